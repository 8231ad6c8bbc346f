/*
 * Shows a table of call transfers for each subscriber and passes cell edits to a
 * CallTransferController, which checks numbers and supplies the data. The constructor builds the
 * form, creates the controller and a UserLevelController, fits editors, renderers, listeners and a
 * row sorter to the table, then translates the texts and asks the controller for data.
 * updateView(list) rebuilds every row from the controller's CallTransferData. A model listener
 * turns each edited cell into one controller setter call, keyed by the extension number in model
 * column 2. The voice mail button and the filter field work on the same table through
 * view-to-model row conversion.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class CallTransferViewPanel extends javax.swing.JPanel implements CallTransferController.ICallTransferView {

    // <editor-fold defaultstate="collapsed" desc=" Vars ">
    private final CallTransferController controller;
    private final UserLevelController ulc;

    /**
     * Choices for the two time columns: sixteen entries from 5 to 80 seconds in steps of 5. The
     * model listener reads a time back by its first two characters, so each entry keeps at most
     * two digits before " s".
     */
    private final String[] times = new String[] {
        "5 s",
        "10 s",
        "15 s",
        "20 s",
        "25 s",
        "30 s",
        "35 s",
        "40 s",
        "45 s",
        "50 s",
        "55 s",
        "60 s",
        "65 s",
        "70 s",
        "75 s",
        "80 s"
    };

    /**
     * Column titles indexed by model column; the array is handed to the table model in
     * initComponents, then overwritten in place with translations by updateLocale.
     */
    private String[] headers = {
        "Lp.",
        "Lokalizacja",
        "Nr",
        "Opis",
        "Bezwarunkowe",
        "Gdy zajęty",
        "Gdy nie odbiera",
        "Czas",
        "Gdy niedostępny",
        "Czas"
    };

    /**
     * Keeps the column widths of the table under a key built from this class's canonical name and
     * the table name.
     */
    private final TableColumnsWidthSaver saver;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Update Translations ">
    public void localeChanged() {
        // Public entry for a language switch; it reapplies every translated text at once.
        updateLocale();
    }

    /** Updates translated texts */
    private void updateLocale() {
        // Resets the filter field to the translated placeholder, so any phrase typed there is lost
        // on a language change.
        jtxfFilter.setText(I18UIManager.getString("jtxfFilter", StringToolbox.ENTER_SEARCH_PHRASE));
        jbtnFilter.setText(I18UIManager.getString("jbtnFilter", jbtnFilter.getText()));
        jbtnResetCallTransfer.setText(I18UIManager.getString("jbtnResetCallTransfer.text", "Zerowanie przeniesień"));
        jbtnSetVoiceMailTransfer.setText(I18UIManager.getString("jbtnSetVoiceMailTransfer.text", "Ustaw przeniesienia na pocztę"));
        headers[0] = I18UIManager.getString("headers.item1", "Lp.");
        headers[1] = I18UIManager.getString("headers.item2", "Lokalizacja");
        headers[2] = I18UIManager.getString("headers.item3", "Nr");
        headers[3] = I18UIManager.getString("headers.item4", "Opis");
        headers[4] = I18UIManager.getString("headers.item5", "Bezwarunkowe");
        headers[5] = I18UIManager.getString("headers.item6", "Gdy zajęty");
        headers[6] = I18UIManager.getString("headers.item7", "Gdy nie odbiera");
        headers[7] = I18UIManager.getString("headers.item8", "Czas");
        headers[8] = I18UIManager.getString("headers.item9", "Gdy niedostępny");
        headers[9] = I18UIManager.getString("headers.item10", "Czas");

        // getColumns(true) includes columns hidden through the column control, so those get
        // translated titles too; each title is picked by model index, which stays right even when
        // a column is hidden.
        for (Object column : jtblCallTransferTable.getColumns(true)) {
            TableColumn tc = (TableColumn) column;
            tc.setHeaderValue(headers[tc.getModelIndex()]);
        }

        // The header is resized and the panel repainted so that longer translated titles are laid
        // out again.
        jtblCallTransferTable.setLocale(Locale.getDefault());
        jtblCallTransferTable.getTableHeader().resizeAndRepaint();
        updateUI();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Other Methods ">
    public void hideLevelImposedComponents() {
        // Hides or locks parts of the panel by the user's level through the level1/level2
        // overrides set in the constructor.
        ulc.hideLevelImposedComponents();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Custom Cell Editors and Renderers ">
    /** Table cell number editor */
    private class CallTransferNumberTableCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor {

        private JTextField jtf = new JTextField();

        /** Creates new instance */
        public CallTransferNumberTableCellEditor() {
            // The field gets a PDocument built from a pattern that matches 1 to 16 characters,
            // each a digit, # or *.
            jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // One text field is shared by every cell of the column it edits; it is refilled from
            // the cell value each time editing starts.
            jtf.setText(value.toString());
            return jtf;
        }
    }

    /** Table Time To Answerr Cell editor */
    private class TimeToAnswerCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * Shown in place of the combo box when the row has no forwarding number, so no time can be
         * chosen there.
         */
        final JLabel label = new JLabel();
        final JComboBox comboBox = new JComboBox(times);
        /**
         * Set when editing starts on a row without a number; getCellEditorValue reads it once and
         * clears it.
         */
        boolean emptyTime = false;

        /** Creates new instance */
        public TimeToAnswerCellEditor() {
            comboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Choosing an item ends editing at once, so the choice is written to the model
                    // without leaving the cell.
                    fireEditingStopped();
                }
            });
        }

        @Override
        public Object getCellEditorValue() {
            // For a row without a number the time cell is written back as "" rather than the combo
            // box's default "5 s".
            if (emptyTime) {
                emptyTime = false;
                return "";
            }

            return comboBox.getSelectedItem();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Reads the forwarding number from the column to the left (view column 6 for 7, 8 for
            // 9); header reordering is off, so that neighbour is always the matching number
            // column.
            if (table.getValueAt(row, column - 1).toString().trim().isEmpty()) {
                comboBox.setSelectedItem(times[0]);
                emptyTime = true;
                return label;
            }

            comboBox.setSelectedItem(value);
            return comboBox;
        }
    }

    /** Table cell renderer */
    private class CallTransferTableCellRenderer implements TableCellRenderer {

        private JLabel renderer = new JLabel();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            renderer.setText(value.toString());

            // The label is shared by all cells, so both colours are reset on every call; otherwise
            // a red foreground from one cell would carry over to the next.
            if (isSelected) {
                renderer.setBackground(table.getSelectionBackground());
                renderer.setForeground(table.getSelectionForeground());
            } else {
                renderer.setBackground(table.getBackground());
                renderer.setForeground(table.getForeground());
            }

            // Column checks use the view index; each number column is coloured red when the
            // matching controller check rejects the trimmed value.
            if (column == 4) {
                if (!controller.isValidFwdAllCalls(value.toString().trim())) {
                    renderer.setForeground(Color.RED);
                }
            } else if (column == 5) {
                if (!controller.isValidFwdBusy(value.toString().trim())) {
                    renderer.setForeground(Color.RED);
                }
            } else if (column == 6) {
                if (!controller.isValidFwdNoAnwser(value.toString().trim())) {
                    renderer.setForeground(Color.RED);
                }
            } else if (column == 8) {
                if (!controller.isValidFwdUnavailable(value.toString().trim())) {
                    renderer.setForeground(Color.RED);
                }
            }

            return renderer;
        }
    }

    @Override
    public void updateView(ArrayList<CallTransferController.CallTransferData> list) {
        // The whole model is cleared and rebuilt, so the row numbers in column 0 always run 1..n
        // in the order of the list.
        SimpleTableModel tableModel = (SimpleTableModel) jtblCallTransferTable.getModel();
        tableModel.removeAllRows();


        for (int i = 0; i < list.size(); i++) {
            CallTransferController.CallTransferData ctd = list.get(i);

            String[] locs = ctd.getLocations();
            String loc;

            // A subscriber without locations is shown as the translated "VIRTUAL" text; otherwise
            // locations are joined with commas.
            if ((locs == null) || (locs.length == 0)) {
                loc = I18UIManager.getString("VIRTUAL", "Wirtualny");
            } else {
                loc = StringToolbox.arrayToString(locs, ",", false);
            }

            // A time is shown only when its number is set: a no-answer number with time 15 gives
            // "15 s", an empty number gives "" whatever the stored time.
            String tta = ctd.getFwdNoAnwser().isEmpty() ? "" : ctd.getFwdTimeToAnwser().toString() + " s";
            String tu = ctd.getFwdUnavailable().isEmpty() ? "" : ctd.getFwdTimeUnavailable().toString() + " s";

            tableModel.addRow(new String[] {
                String.valueOf(i + 1),
                loc,
                ctd.getNumber(),
                ctd.getDescription(),
                ctd.getFwdAllCalls(),
                ctd.getFwdBusy(),
                ctd.getFwdNoAnwser(),
                tta,
                ctd.getFwdUnavailable(),
                tu
            });
        }

        // packAll widens columns to fit the new contents before the first row is selected.
        jtblCallTransferTable.packAll();

        if (jtblCallTransferTable.getRowCount() > 0) {
            // Selecting the first row fires the selection listener, which enables the voice mail
            // button when the panel is editable.
            jtblCallTransferTable.setRowSelectionInterval(0, 0);
        }
    }

    public void disposeView() {
    }

    public void updateView() {
        // Asks the controller for fresh data; the rows are filled by updateView(list).
        controller.updateViewRequest();
    }
    // </editor-fold>

    /** Stops table edition */
    public boolean stopTableEditing() {
        if (jtblCallTransferTable.isEditing()) {
            // stopCellEditing can refuse, leaving the editor active, so the result is read from
            // isEditing afterwards: true means no cell is still being edited.
            jtblCallTransferTable.getCellEditor().stopCellEditing();
        }

        return !jtblCallTransferTable.isEditing();
    }

    // <editor-fold defaultstate="collapsed" desc=" Constructor ">
    /** Creates new form CallTransferViewPanel */
    public CallTransferViewPanel() {
        // The form must exist first, since everything below configures jtblCallTransferTable and
        // its buttons.
        initComponents();

        controller = new CallTransferController(this);

        // Level 1 makes the table read-only and disables both buttons; level 2 applies the same
        // limits only when the CallTransfer panel is not editable for that user.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                SimpleTableModel stm = (SimpleTableModel) jtblCallTransferTable.getModel();
                stm.setNoEditableCols();
                jbtnResetCallTransfer.setEnabled(false);
                jbtnSetVoiceMailTransfer.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.CallTransfer)) {
                    level1_User1();
                }
            }
        };

        // jxtable configuration
        jtblCallTransferTable.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
        jtblCallTransferTable.getTableHeader().setFont(jtblCallTransferTable.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblCallTransferTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jtblCallTransferTable.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        // The "Lp." column is kept narrow: 30 pixels wide and at most 40.
        jtblCallTransferTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        jtblCallTransferTable.getColumnModel().getColumn(0).setWidth(30);
        jtblCallTransferTable.getColumnModel().getColumn(0).setMaxWidth(40);

        // Made after column 0 gets its fixed sizes and before the editors are fitted.
        saver = new TableColumnsWidthSaver(jtblCallTransferTable, getClass().getCanonicalName(), "jtblCallTransferTable");

        // set editors for table cell
        jtblCallTransferTable.getColumnModel().getColumn(4).setCellEditor(new CallTransferNumberTableCellEditor());
        jtblCallTransferTable.getColumnModel().getColumn(4).setCellRenderer(new CallTransferTableCellRenderer());
        jtblCallTransferTable.getColumnModel().getColumn(5).setCellEditor(new CallTransferNumberTableCellEditor());
        jtblCallTransferTable.getColumnModel().getColumn(5).setCellRenderer(new CallTransferTableCellRenderer());
        jtblCallTransferTable.getColumnModel().getColumn(6).setCellEditor(new CallTransferNumberTableCellEditor());
        jtblCallTransferTable.getColumnModel().getColumn(6).setCellRenderer(new CallTransferTableCellRenderer());
        jtblCallTransferTable.getColumnModel().getColumn(7).setCellEditor(new TimeToAnswerCellEditor());
        jtblCallTransferTable.getColumnModel().getColumn(8).setCellEditor(new CallTransferNumberTableCellEditor());
        jtblCallTransferTable.getColumnModel().getColumn(8).setCellRenderer(new CallTransferTableCellRenderer());
        jtblCallTransferTable.getColumnModel().getColumn(9).setCellEditor(new TimeToAnswerCellEditor());

        // TableModelListener passing edited call transfers to the controller
        jtblCallTransferTable.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Also reached on removeAllRows and addRow during updateView; those events are not
                // UPDATE or carry column -1, so they are dropped below.
                if (jtblCallTransferTable.getRowCount() <= 0) {
                    return;
                }

                if (jtblCallTransferTable.getSelectedRow() < 0) {
                    return;
                }

                // The edited row is taken from the event, which already gives a model index so
                // it stays correct while sorting or filtering is active; an update that arrives
                // with no selected row is dropped.
                int row = e.getFirstRow();
                int column = e.getColumn();

                if (row < 0 || column < 0) {
                    return;
                }

                if (e.getType() == TableModelEvent.UPDATE) {
                    TableModel model = (TableModel) e.getSource();
                    String dataStr = model.getValueAt(row, column).toString().trim();
                    // The extension number in model column 2 identifies the subscriber for every
                    // controller setter.
                    String extNum = model.getValueAt(row, 2).toString().trim();

                    if (column == 4) {
                        controller.setFwdAllCalls(extNum, dataStr);
                    } else if (column == 5) {
                        controller.setFwdBusy(extNum, dataStr);
                    } else if (column == 6) {
                        controller.setFwdNoAnwser(extNum, dataStr);

                        // Clearing the no-answer number also clears its time and resets the stored
                        // time to 5. The setValueAt fires this listener again for column 7 with
                        // "", which fails to parse and leaves the controller untouched.
                        if (dataStr.isEmpty()) {
                            model.setValueAt("", row, column + 1);
                            controller.setFwdTimeToAnwser(extNum, 5);
                        } else {
                            String str = (String) model.getValueAt(row, column + 1);

                            // A new number without a time gets "5 s"; that write fires column 7 in
                            // turn, which parses 5 and stores it once more.
                            if ((str == null) || str.isEmpty()) {
                                model.setValueAt("5 s", row, column + 1);
                                controller.setFwdTimeToAnwser(extNum, 5);
                            }
                        }
                    } else if (column == 7) {
                        try {
                            // The time is parsed from its first two characters: "5 s" gives "5 "
                            // trimmed to 5, "80 s" gives 80; an empty or unparsable value throws
                            // and changes nothing.
                            controller.setFwdTimeToAnwser(extNum, Integer.valueOf(dataStr.substring(0, 2).trim()));
                        } catch (Exception ex) {
                        }
                    } else if (column == 8) {
                        controller.setFwdUnavailable(extNum, dataStr);

                        // Same pairing as columns 6 and 7, for the unavailable number in 8 and its
                        // time in 9.
                        if (dataStr.isEmpty()) {
                            model.setValueAt("", row, column + 1);
                            controller.setFwdTimeUnavailable(extNum, 5);
                        } else {
                            String str = (String) model.getValueAt(row, column + 1);

                            if ((str == null) || str.isEmpty()) {
                                model.setValueAt("5 s", row, column + 1);
                                controller.setFwdTimeUnavailable(extNum, 5);
                            }
                        }
                    } else if (column == 9) {
                        try {
                            controller.setFwdTimeUnavailable(extNum, Integer.valueOf(dataStr.substring(0, 2).trim()));
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });

        jtblCallTransferTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The voice mail button follows the selection only for users allowed to edit this
                // panel; for others it stays as the level rules left it.
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CallTransfer)) {
                    jbtnSetVoiceMailTransfer.setEnabled(jtblCallTransferTable.getSelectedRow() != -1);
                }
            }
        });


        // One sorter serves both sorting and the filter set by jbtnFilterActionPerformed, which
        // reads it back with getRowSorter.
        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblCallTransferTable.getModel());


        // Lp.
        sorter.setComparator(0, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                // Row numbers are compared as integers, so "10" sorts after "9" rather than after
                // "1".
                Integer i1 = Integer.valueOf((String) o1);
                Integer i2 = Integer.valueOf((String) o2);
                return i1.compareTo(i2);
            }
        });

        // Lokalizacja
        sorter.setComparator(1, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();

                try {
                    // A dotted location is turned into one number, each part scaled 100 times less
                    // than the one before: "1.2.3" gives 1*100000 + 2*1000 + 3*10 = 102030. A
                    // fourth part adds nothing because div has reached 0 by then.
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");

                    int v1 = 0;
                    int v2 = 0;

                    int div = 100000;

                    while (st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken()) * div;
                        div /= 100;
                    }

                    div = 100000;

                    while (st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken()) * div;
                        div /= 100;
                    }

                    return v1 - v2;
                } catch (Exception ex) {
                    // Texts that do not parse as dotted numbers, such as the virtual label or a
                    // comma-joined list like "1.2,1.3", fall back to plain string order.
                    return s1.compareTo(s2);
                }
            }
        });

        jtblCallTransferTable.setRowSorter(sorter);

        updateLocale();
        // Translation runs before the data request so the headers and placeholder are in the
        // current language when rows appear.
        updateView();
    }
    // </editor-fold>

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jpnlTop = new javax.swing.JPanel();
        jtxfFilter = new javax.swing.JTextField();
        jbtnFilter = new javax.swing.JButton();
        jscpTable = new javax.swing.JScrollPane();
        jtblCallTransferTable = new org.jdesktop.swingx.JXTable();
        jpnlBottom = new javax.swing.JPanel();
        jpnlButtons = new javax.swing.JPanel();
        jbtnResetCallTransfer = new javax.swing.JButton();
        jbtnSetVoiceMailTransfer = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout(8, 8));

        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jtxfFilter.setText("Wpisz wyszukiwaną frazę...");
        jtxfFilter.setForeground(java.awt.SystemColor.controlShadow);
        jtxfFilter.setMinimumSize(new java.awt.Dimension(100, 20));
        jtxfFilter.setPreferredSize(new java.awt.Dimension(200, 20));
        jtxfFilter.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfFilterFocusLost(evt);
            }
        });
        jtxfFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfFilterKeyPressed(evt);
            }
        });
        jpnlTop.add(jtxfFilter);

        jbtnFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filter.png"))); // NOI18N
        jbtnFilter.setText("Filtruj");
        jbtnFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnFilterActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnFilter);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        // The second array lists columns 4 to 9, the same columns that get custom editors in the
        // constructor.
        jtblCallTransferTable.setModel(new SimpleTableModel(headers,
            new Integer[] {4, 5, 6, 7, 8, 9}));
        jtblCallTransferTable.setColumnControlVisible(true);
        jtblCallTransferTable.setRowHeight(25);
        // Column reordering is off; the time editor and renderer rely on view columns staying at
        // their model positions.
        jtblCallTransferTable.getTableHeader().setReorderingAllowed(false);
        jscpTable.setViewportView(jtblCallTransferTable);

        add(jscpTable, java.awt.BorderLayout.CENTER);

        jpnlBottom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jpnlButtons.setLayout(new java.awt.GridLayout(0, 1, 8, 8));

        jbtnResetCallTransfer.setText("Zerowanie przeniesień");
        jbtnResetCallTransfer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnResetCallTransferActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnResetCallTransfer);

        jbtnSetVoiceMailTransfer.setText("Ustaw przeniesienia na pocztę");
        // Starts disabled; the selection listener enables it once a row is selected.
        jbtnSetVoiceMailTransfer.setEnabled(false);
        jbtnSetVoiceMailTransfer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSetVoiceMailTransferActionPerformed(evt);
            }
        });
        jpnlButtons.add(jbtnSetVoiceMailTransfer);

        jpnlBottom.add(jpnlButtons);

        add(jpnlBottom, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc=" EDT ">
    private void jbtnResetCallTransferActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnResetCallTransferActionPerformed
        // All resetting is left to the controller; the panel only passes on the click.
        controller.resetCallTransfersRequest();
    }//GEN-LAST:event_jbtnResetCallTransferActionPerformed

    private void jbtnSetVoiceMailTransferActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnSetVoiceMailTransferActionPerformed
        int[] selectedRows = jtblCallTransferTable.getSelectedRows();

        if (selectedRows.length > 0) {
            String windowTitle = "";

            // One selected row names its extension in the title, several rows give only their
            // count, e.g. "... dla 3 abonentów".
            if (selectedRows.length == 1) {
                windowTitle = I18UIManager.getString("CallTransferVoiceMailDialog.title", "Przeniesienie na pocztę dla abonenta o numerze") + " " + jtblCallTransferTable.getModel().getValueAt(jtblCallTransferTable.convertRowIndexToModel(selectedRows[0]), 2);
            } else {
                windowTitle = I18UIManager.getString("CallTransferVoiceMailDialog.title2", "Przeniesienie na pocztę dla") + " " + selectedRows.length + " " + I18UIManager.getString("CallTransferVoiceMailDialog.title3", "abonentów");
            }

            CallTransferVoiceMailDialog ctvmd = new CallTransferVoiceMailDialog();
            // The dialog is modal, so the values below are read only after the user closes it.
            InternalDialog.ModalResult modalResult = InternalDialog.showModal(this.getRootPane().getContentPane(), ctvmd, true, windowTitle);

            if (modalResult == InternalDialog.ModalResult.OK) {
                // A bit mask of the chosen transfer kinds: 1 all calls, 2 busy, 4 no answer, 8
                // unavailable. A value of 5 sets all calls and no answer, the latter with the
                // no-answer time from the dialog.
                int selectedValues = ctvmd.getSelectedValues();
                int whenNotAnsweringTime = ctvmd.getWhenNotAnsweringTime();
                int whenUnavailableTime = ctvmd.getWhenUnavailableTime();

                for (int row : selectedRows) {
                    // The view row from getSelectedRows is converted to a model row and read from
                    // model column 2, so filtered, sorted rows or hidden columns still map to the
                    // right extension.
                    String extNum = jtblCallTransferTable.getModel().getValueAt(jtblCallTransferTable.convertRowIndexToModel(row), 2).toString().trim();

                    // all calls
                    if ((selectedValues & 1) != 0) {
                        // Every chosen kind is pointed at the controller's voice mail number.
                        controller.setFwdAllCalls(extNum, controller.getVoiceMailNumber());
                    }

                    // when busy
                    if ((selectedValues & 2) != 0) {
                        controller.setFwdBusy(extNum, controller.getVoiceMailNumber());
                    }

                    // when not answering
                    if ((selectedValues & 4) != 0) {
                        controller.setFwdNoAnwser(extNum, controller.getVoiceMailNumber());
                        controller.setFwdTimeToAnwser(extNum, whenNotAnsweringTime);
                    }

                    // when unavailable
                    if ((selectedValues & 8) != 0) {
                        controller.setFwdUnavailable(extNum, controller.getVoiceMailNumber());
                        controller.setFwdTimeUnavailable(extNum, whenUnavailableTime);
                    }
                }

                // refresh view
                controller.updateViewRequest();
            }
        }
    }//GEN-LAST:event_jbtnSetVoiceMailTransferActionPerformed

    private void jtxfFilterKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfFilterKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter in the field acts like pressing the filter button.
            jbtnFilter.doClick();
        }
    }//GEN-LAST:event_jtxfFilterKeyPressed

    private void jtxfFilterFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusGained

        // The placeholder is cleared only when the field still holds exactly the translated
        // placeholder, compared trimmed and without case, so a real phrase is kept.
        if (jtxfFilter.getText().trim().equalsIgnoreCase(I18UIManager.getString("jtxfFilter", StringToolbox.ENTER_SEARCH_PHRASE))) {
            jtxfFilter.setText("");
            jtxfFilter.setForeground(SystemColor.controlText);
        }
    }//GEN-LAST:event_jtxfFilterFocusGained

    private void jtxfFilterFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfFilterFocusLost

        // A blank field gets the placeholder back, in the grey shadow colour that marks it as a
        // hint.
        if (jtxfFilter.getText().trim().length() < 1) {
            jtxfFilter.setText(I18UIManager.getString("jtxfFilter", StringToolbox.ENTER_SEARCH_PHRASE));
            jtxfFilter.setForeground(SystemColor.controlShadow);
        }
    }//GEN-LAST:event_jtxfFilterFocusLost

    private void jbtnFilterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnFilterActionPerformed

        TableRowSorter rowSorter = (TableRowSorter) jtblCallTransferTable.getRowSorter();

        // A new filter replaces the old one on each click; it reads the text field each time it
        // runs, so later sorts or model updates reapply whatever text is then in the field.
        rowSorter.setRowFilter(new RowFilter() {

            @Override
            public boolean include(RowFilter.Entry entry) {
                // While the field holds the placeholder every row passes, so filtering with the
                // hint text shows the whole table.
                if (jtxfFilter.getText().equals(I18UIManager.getString("jtxfFilter", StringToolbox.ENTER_SEARCH_PHRASE))) {
                    return true;
                }

                // Matches the phrase anywhere in the extension number, ignoring case; an empty
                // field matches every row.
                if (entry.getStringValue(2).toLowerCase().contains(jtxfFilter.getText().toLowerCase())) {
                    return true;
                }

                return false;
            }
        });
    }//GEN-LAST:event_jbtnFilterActionPerformed
    // </editor-fold>

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jbtnFilter;
    private javax.swing.JButton jbtnResetCallTransfer;
    private javax.swing.JButton jbtnSetVoiceMailTransfer;
    private javax.swing.JPanel jpnlBottom;
    private javax.swing.JPanel jpnlButtons;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpTable;
    /**
     * A JXTable, which supplies the packAll, getColumns, column control and highlighter calls used
     * above.
     */
    private org.jdesktop.swingx.JXTable jtblCallTransferTable;
    private javax.swing.JTextField jtxfFilter;
    // End of variables declaration//GEN-END:variables
}
