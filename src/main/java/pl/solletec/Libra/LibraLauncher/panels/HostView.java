/*
 * Shows an address row (host text, port spinner, add and connect buttons) above a table of saved
 * hosts from HostController, which the panel creates with itself as the IHostView callback. Each
 * add, edit or remove goes to the controller and is followed by reloadHosts, which rebuilds every
 * row from the controller's list in order, so a table row index matches the list position passed
 * to the controller. Selecting a row copies its host and port into the address row; connect, or a
 * double click on a data cell, passes those fields to the controller. Results return as a
 * "processStatus" property change or as queued error dialogs.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraLauncher.controllers.HostController;
import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;
import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;
import pl.solletec.Libra.LibraLauncher.tools.ButtonCellEditor;
import pl.solletec.Libra.LibraLauncher.tools.ButtonCellRenderer;
import pl.solletec.Libra.LibraLauncher.tools.SimpleTableModel;

/**
 * "Host" tab: PBX address and port, saved hosts (add, edit,
 * remove) and the online start of LibraPC.
 */
public class HostView extends JPanel implements IHostView, I18NListener {

    /**
     * Model column indexes; headers(), the row arrays in reloadHosts and the reads in editHost and
     * the selection listener must all use this order.
     */
    private static final int COL_DESC = 0;
    private static final int COL_HOST = 1;
    private static final int COL_PORT = 2;
    private static final int COL_EDIT = 3;
    private static final int COL_REMOVE = 4;

    private final HostController controller;
    private SimpleTableModel hostsModel;
    private JLabel jlblHost;
    private JLabel jlblPort;
    private JTextField jtxtHost;
    private JSpinner jspnPort;
    private JButton jbtnConnect;
    private JButton jbtnAdd;
    private JTable jtblHosts;

    public HostView() {
        controller = new HostController(this);
        initComponents();
        // Needs hostsModel, which initComponents creates.
        reloadHosts();
    }

    private ResourceBundle bundle() {
        return ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle");
    }

    /**
     * The two button columns get empty titles.
     */
    private String[] headers() {
        ResourceBundle bundle = bundle();
        return new String[]{
            bundle.getString("HostView.header.desc"),
            bundle.getString("HostView.header.host"),
            bundle.getString("HostView.header.port"),
            "", ""};
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        ResourceBundle bundle = bundle();
        jlblHost = new JLabel(bundle.getString("HostView.jlblHost.text"));
        jlblPort = new JLabel(bundle.getString("HostView.jlblPort.text"));
        jtxtHost = new JTextField(18);
        jtxtHost.setName("jtxtHost"); // NOI18N
        // Defaults to port 80 and accepts 1 to 65535 in steps of 1.
        jspnPort = new JSpinner(new SpinnerNumberModel(80, 1, 65535, 1));
        // The "#" pattern drops grouping, so 8080 shows as 8080 and not as 8,080.
        jspnPort.setEditor(new JSpinner.NumberEditor(jspnPort, "#"));
        jspnPort.setName("jspnPort"); // NOI18N
        jbtnConnect = new JButton(bundle.getString("HostView.jbtnConnect.text"));
        jbtnConnect.setName("jbtnConnect"); // NOI18N
        jbtnAdd = new JButton(bundle.getString("HostView.jbtnAdd.text"));
        jbtnAdd.setName("jbtnAdd"); // NOI18N

        hostsModel = new SimpleTableModel(headers(), new Integer[]{COL_EDIT, COL_REMOVE});
        jtblHosts = new JTable(hostsModel);
        jtblHosts.setName("jtblHosts"); // NOI18N
        jtblHosts.setRowHeight(26);
        // Single selection keeps getSelectedRow pointing at exactly one host.
        jtblHosts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // columnAtPoint and getColumn use view indexes; with reordering off these equal the COL_
        // constants.
        jtblHosts.getTableHeader().setReorderingAllowed(false);
        setButtonColumns();

        jbtnConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnConnectActionPerformed(evt);
            }
        });
        jbtnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jtblHosts.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                int row = jtblHosts.getSelectedRow();
                // Skips the intermediate events of a drag, and row -1, which is reported when no
                // row is selected.
                if (!evt.getValueIsAdjusting() && row >= 0) {
                    setHost((String) hostsModel.getValueAt(row, COL_HOST));
                    // The port is stored in the model as text and parsed back to Integer for the
                    // spinner.
                    setPort(Integer.valueOf((String) hostsModel.getValueAt(row, COL_PORT)));
                }
            }
        });
        jtblHosts.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                int col = jtblHosts.columnAtPoint(evt.getPoint());
                // Button columns are left to their cell editors; any other column, including -1
                // for a point outside all columns, connects on a double click. The null event is
                // never read by the handler.
                if (evt.getClickCount() == 2 && col != COL_EDIT && col != COL_REMOVE) {
                    jbtnConnectActionPerformed(null);
                }
            }
        });

        JPanel jpnlAddress = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // One row, left to right: gridx and gridy stay RELATIVE, so each component is placed after
        // the previous one.
        c.insets = new Insets(2, 2, 2, 6);
        c.anchor = GridBagConstraints.WEST;
        jpnlAddress.add(jlblHost, c);
        // Only the host field takes spare width.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        jpnlAddress.add(jtxtHost, c);
        // Reset so the following components keep their natural size.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        jpnlAddress.add(jlblPort, c);
        jpnlAddress.add(jspnPort, c);
        jpnlAddress.add(jbtnAdd, c);
        jpnlAddress.add(jbtnConnect, c);

        JScrollPane jscrlHosts = new JScrollPane(jtblHosts);
        jscrlHosts.setPreferredSize(new java.awt.Dimension(560, 160));

        setLayout(new BorderLayout(0, 8));
        add(jpnlAddress, BorderLayout.NORTH);
        add(jscrlHosts, BorderLayout.CENTER);
    }

    /**
     * Puts button renderers and editors on the edit and remove columns; each editor reads the
     * editing row, stops editing and then acts on that row. languageChanged runs this again after
     * setting new headers.
     */
    private void setButtonColumns() {
        ResourceBundle bundle = bundle();
        jtblHosts.getColumnModel().getColumn(COL_EDIT).setCellRenderer(new ButtonCellRenderer(ButtonCellRenderer.BUTTON_EDIT));
        jtblHosts.getColumnModel().getColumn(COL_EDIT).setCellEditor(new ButtonCellEditor(ButtonCellEditor.BUTTON_EDIT) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The row must be read before fireEditingStopped, because JTable drops the editor
                // and sets its editing row back to -1 once editing stops.
                int row = jtblHosts.getEditingRow();
                fireEditingStopped();
                editHost(row);
            }
        });
        jtblHosts.getColumnModel().getColumn(COL_REMOVE).setCellRenderer(new ButtonCellRenderer(ButtonCellRenderer.BUTTON_REMOVE));
        jtblHosts.getColumnModel().getColumn(COL_REMOVE).setCellEditor(new ButtonCellEditor(ButtonCellEditor.BUTTON_REMOVE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblHosts.getEditingRow();
                fireEditingStopped();
                removeHost(row);
            }
        });
        jtblHosts.getColumnModel().getColumn(COL_EDIT).setPreferredWidth(110);
        jtblHosts.getColumnModel().getColumn(COL_REMOVE).setPreferredWidth(110);
    }

    /**
     * Empties the model and re-adds one row per stored host in list order, with the localized
     * button captions as the last two cell values; a null list leaves the table empty.
     */
    private void reloadHosts() {
        ResourceBundle bundle = bundle();
        hostsModel.removeAllRows();
        List<HostController.HostData> hosts = controller.getStoredHosts();
        if (hosts != null) {
            for (HostController.HostData h : hosts) {
                hostsModel.addRow(new Object[]{h.desc, h.ip, h.port,
                    bundle.getString("HostView.button.edit"), bundle.getString("HostView.button.remove")});
            }
        }
    }

    private void jbtnConnectActionPerformed(ActionEvent evt) {
        // The host is trimmed of surrounding spaces; the port comes straight from the spinner.
        controller.getVersionAndExecuteRequest(getHost().trim(), getPort());
    }

    private void jbtnAddActionPerformed(ActionEvent evt) {
        // The description prompt starts with the current host text; null means the dialog was
        // cancelled, while an empty answer is still saved.
        String desc = JOptionPane.showInputDialog(this, bundle().getString("HostView.descQuestion"), getHost());
        if (desc != null) {
            // The new entry takes the address row's values, not those of the selected table row.
            controller.addHost(new HostController.HostData(desc, getHost().trim(), getPort().toString()));
            reloadHosts();
        }
    }

    private void editHost(int row) {
        // -1 when the table had no editing row.
        if (row < 0) {
            return;
        }
        ResourceBundle bundle = bundle();
        JTextField desc = new JTextField((String) hostsModel.getValueAt(row, COL_DESC));
        JTextField host = new JTextField((String) hostsModel.getValueAt(row, COL_HOST));
        JSpinner port = new JSpinner(new SpinnerNumberModel(Integer.parseInt((String) hostsModel.getValueAt(row, COL_PORT)), 1, 65535, 1));
        port.setEditor(new JSpinner.NumberEditor(port, "#"));
        // JOptionPane lays out an Object[] message one element under another, so labels and
        // editors alternate.
        Object[] fields = {
            bundle.getString("HostView.header.desc"), desc,
            bundle.getString("HostView.header.host"), host,
            bundle.getString("HostView.header.port"), port};
        if (JOptionPane.showConfirmDialog(this, fields, bundle.getString("HostView.editTitle"),
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // Replaces the entry at the same index; the host is trimmed, the description is not.
            controller.editHost(row, new HostController.HostData(desc.getText(), host.getText().trim(), port.getValue().toString()));
            reloadHosts();
        }
    }

    private void removeHost(int row) {
        if (row < 0) {
            return;
        }
        // The description fills the {0} placeholder of the localized question.
        String question = MessageFormat.format(bundle().getString("HostView.removeQuestion"), hostsModel.getValueAt(row, COL_DESC));
        if (JOptionPane.showConfirmDialog(this, question, bundle().getString("Message.title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            controller.removeHost(row);
            reloadHosts();
        }
    }

    public String getHost() {
        return jtxtHost.getText();
    }

    public void setHost(String host) {
        jtxtHost.setText(host);
    }

    /**
     * The spinner model was built from int arguments, so its value is an Integer.
     */
    public Integer getPort() {
        return (Integer) jspnPort.getValue();
    }

    public void setPort(Integer port) {
        jspnPort.setValue(port);
    }

    @Override
    public void processStatus(ProcessStatus status) {
        // Null old value, so every status is delivered.
        firePropertyChange("processStatus", null, status);
    }

    @Override
    public void filesNotFoundMessage() {
        showMessage("Message.filesNotFound");
    }

    @Override
    public void faildMessage() {
        showMessage("Message.failed");
    }

    /**
     * Takes a bundle key; both the text and the title are looked up when the queued dialog runs on
     * the event dispatch thread.
     */
    private void showMessage(final String key) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(HostView.this, bundle().getString(key),
                        bundle().getString("Message.title"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    @Override
    public void languageChanged(I18NEvent evt) {
        ResourceBundle bundle = bundle();
        jlblHost.setText(bundle.getString("HostView.jlblHost.text"));
        jlblPort.setText(bundle.getString("HostView.jlblPort.text"));
        jbtnConnect.setText(bundle.getString("HostView.jbtnConnect.text"));
        jbtnAdd.setText(bundle.getString("HostView.jbtnAdd.text"));
        // Headers are replaced first; the button columns are then set up again and the rows
        // reloaded, which re-reads the button captions stored in the cells.
        hostsModel.setHeaders(headers());
        setButtonColumns();
        reloadHosts();
    }
}
