/*
 * Collects number, passwords, serial port, speed and modem init string and, on connect, passes
 * them all as Strings to V32Controller, which the panel creates with itself as the IV32View
 * callback. The port box is filled once from the controller's port list and, like the speed box,
 * is editable, so a value not in the list can be typed. Labels are built empty and filled by
 * setTexts at construction and on every language change. Results return as a "processStatus"
 * property change or as error dialogs queued on the event dispatch thread; a modem error also
 * shows the modem's reply.
 */
package pl.solletec.Libra.LibraLauncher.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraLauncher.controllers.ProcessStatus;
import pl.solletec.Libra.LibraLauncher.controllers.V32Controller;
import pl.solletec.Libra.LibraLauncher.i18n.I18NEvent;
import pl.solletec.Libra.LibraLauncher.i18n.I18NListener;

/**
 * "V.32" tab: the PBX modem number, passwords, serial port, speed and init
 * string; connects over the modem and starts LibraPC in modem mode.
 */
public class V32View extends JPanel implements IV32View, I18NListener {

    /**
     * Speeds offered in the list; the box is editable, so any other value typed is passed on as
     * text.
     */
    private static final String[] BAUD_RATES = {"9600", "19200", "38400", "57600", "115200"};

    private final V32Controller controller;
    private JLabel jlblNumber;
    private JLabel jlblModemPass;
    private JLabel jlblUserPass;
    private JLabel jlblPort;
    private JLabel jlblBaudBase;
    private JLabel jlblInitString;
    private JTextField jtxtNumber;
    private JPasswordField jpwdModemPass;
    private JPasswordField jpwdUserPass;
    private JComboBox<String> jcmbPort;
    private JComboBox<String> jcmbBaudBase;
    private JTextField jtxtInitString;
    private JButton jbtnConnect;

    public V32View() {
        controller = new V32Controller(this);
        initComponents();
    }

    private ResourceBundle bundle() {
        return ResourceBundle.getBundle("pl/solletec/Libra/LibraLauncher/Bundle");
    }

    private void initComponents() {
        jlblNumber = new JLabel();
        jlblModemPass = new JLabel();
        jlblUserPass = new JLabel();
        jlblPort = new JLabel();
        jlblBaudBase = new JLabel();
        jlblInitString = new JLabel();
        jtxtNumber = new JTextField(18);
        jtxtNumber.setName("jtxtNumber"); // NOI18N
        jpwdModemPass = new JPasswordField(18);
        jpwdModemPass.setName("jpwdModemPass"); // NOI18N
        jpwdUserPass = new JPasswordField(18);
        jpwdUserPass.setName("jpwdUserPass"); // NOI18N
        // The port list is read once here and not refreshed later.
        jcmbPort = new JComboBox<String>(controller.getComPorts().toArray(new String[0]));
        jcmbPort.setEditable(true);
        jcmbPort.setName("jcmbPort"); // NOI18N
        jcmbBaudBase = new JComboBox<String>(BAUD_RATES);
        jcmbBaudBase.setEditable(true);
        jcmbBaudBase.setName("jcmbBaudBase"); // NOI18N
        jtxtInitString = new JTextField(18);
        jtxtInitString.setName("jtxtInitString"); // NOI18N
        jbtnConnect = new JButton();
        jbtnConnect.setName("jbtnConnect"); // NOI18N
        jbtnConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Number, port and speed arrive trimmed; the init string and passwords are passed
                // exactly as typed.
                controller.getVersionAndExecuteRequest(getNumber().trim(),
                        new String(jpwdModemPass.getPassword()), new String(jpwdUserPass.getPassword()),
                        getPort(), getBaudBase(), getInitString());
            }
        });
        setTexts();

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        // Fields and boxes stretch to the width of their column.
        c.fill = GridBagConstraints.HORIZONTAL;
        // Label and input pairs, one per grid row; to add a row, append a pair here and the loop
        // and the button's position follow.
        Object[][] rows = {
            {jlblNumber, jtxtNumber}, {jlblModemPass, jpwdModemPass}, {jlblUserPass, jpwdUserPass},
            {jlblPort, jcmbPort}, {jlblBaudBase, jcmbBaudBase}, {jlblInitString, jtxtInitString}};
        for (int i = 0; i < rows.length; i++) {
            c.gridy = i;
            // gridx stays RELATIVE, so the label goes to column 0 and its input to column 1.
            add((java.awt.Component) rows[i][0], c);
            add((java.awt.Component) rows[i][1], c);
        }
        // The button sits below the last row, in the input column, at natural width and
        // right-aligned.
        c.gridy = rows.length;
        c.gridx = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        add(jbtnConnect, c);
    }

    private void setTexts() {
        ResourceBundle bundle = bundle();
        jlblNumber.setText(bundle.getString("ModemView.jlblNumber.text"));
        jlblModemPass.setText(bundle.getString("ModemView.jlblModemPass.text"));
        jlblUserPass.setText(bundle.getString("ModemView.jlblUserPass.text"));
        jlblPort.setText(bundle.getString("V32View.jlblPort.text"));
        jlblBaudBase.setText(bundle.getString("V32View.jlblBaudBase.text"));
        jlblInitString.setText(bundle.getString("V32View.jlblInitString.text"));
        jbtnConnect.setText(bundle.getString("ModemView.jbtnConnect.text"));
    }

    public String getNumber() {
        return jtxtNumber.getText();
    }

    public void setNumber(String number) {
        jtxtNumber.setText(number);
    }

    public String getPort() {
        // Reads the editor's text instead of the selected item, so a typed port that has not been
        // committed with Enter is still used.
        return String.valueOf(jcmbPort.getEditor().getItem()).trim();
    }

    public void setPort(String port) {
        // An editable combo box accepts a value that is not in its list.
        jcmbPort.setSelectedItem(port);
    }

    public String getBaudBase() {
        return String.valueOf(jcmbBaudBase.getEditor().getItem()).trim();
    }

    public void setBaudBase(String baudBase) {
        jcmbBaudBase.setSelectedItem(baudBase);
    }

    public String getInitString() {
        return jtxtInitString.getText();
    }

    public void setInitString(String initString) {
        jtxtInitString.setText(initString);
    }

    @Override
    public void processStatus(ProcessStatus status) {
        // Null old value, so every call fires.
        firePropertyChange("processStatus", null, status);
    }

    @Override
    public void filesNotFoundMessage() {
        showMessage(bundle().getString("Message.filesNotFound"));
    }

    @Override
    public void faildMessage() {
        showMessage(bundle().getString("Message.failed"));
    }

    @Override
    public void authenticationErrorMessage() {
        showMessage(bundle().getString("Message.authenticationError"));
    }

    @Override
    public void connectionErrorMessage() {
        showMessage(bundle().getString("Message.connectionError"));
    }

    @Override
    public void modemErrorMessage(String modemResponse) {
        // The reply is trimmed of surrounding line breaks and spaces before it fills {0} of the
        // localized message.
        showMessage(MessageFormat.format(bundle().getString("Message.modemError"), modemResponse.trim()));
    }

    /**
     * Queues the dialog on the event dispatch thread; the text was looked up by the caller, the
     * title is looked up when the dialog runs.
     */
    private void showMessage(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(V32View.this, text, bundle().getString("Message.title"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    @Override
    public void languageChanged(I18NEvent evt) {
        setTexts();
    }
}
