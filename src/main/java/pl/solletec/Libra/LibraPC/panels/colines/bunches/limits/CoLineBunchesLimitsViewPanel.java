/*
 * Shows per-bunch call limits in an editable Swing table and sends each edited cell to
 * CoLineBunchesLimitsController. Each refresh builds a new table model with one column per bunch
 * and rows for outgoing calls, total incoming calls and one incoming row per traffic scheme,
 * showing -1 as an empty cell. A listener on that model turns edits into controller calls, sending
 * -1 for an empty cell. A NumberRangeCellEditor on every bunch column limits input to 0..9999.
 * UserLevelController decides whether cells can be edited, both through its level callbacks and on
 * every refresh.
 */
package pl.solletec.Libra.LibraPC.panels.colines.bunches.limits;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;

@SuppressWarnings("serial")
public class CoLineBunchesLimitsViewPanel extends JPanel implements CoLineBunchesLimitsController.ICoLineBunchesLimitsView {

    private final CoLineBunchesLimitsController controller;
    private UserLevelController ulc;

    /**
     * Columns 0 and 1 (row number and row label) are never editable; bunch columns stay editable
     * until setNoEditableCols locks the whole model, which cannot be undone on that instance.
     */
    private class CoLineBunchesLimitsTableModel extends SimpleTableModel {

        private boolean editable = true;

        public CoLineBunchesLimitsTableModel(String[] headers) {
            super(headers, new Integer[0]);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return editable ? col >= 2 : false;
        }

        @Override
        public void setNoEditableCols() {
            editable = false;
        }
    };

    /**
     * Header texts live in the enum constants and are overwritten by updateLocale, so the
     * translated names are shared by every panel instance.
     */
    private static enum Headers {

        LP("Lp."), TYPE("Typ");
        String name;

        private Headers(String name) {
            this.name = name;
        }
    }

    /**
     * Text editor whose field uses a PDocument built from a pattern or a maximum length; the
     * edited value is returned as plain text.
     */
    private class PatternCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;
        private JTextField jtxf = new JTextField();

        public PatternCellEditor(String pattern) {
            jtxf.setDocument(new PDocument(pattern));
        }

        public PatternCellEditor(int maxLen) {
            jtxf.setDocument(new PDocument(maxLen));
        }

        @Override
        public Object getCellEditorValue() {
            return jtxf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // One text field is reused for every cell, so it is reloaded with the cell's current
            // value each time editing starts.
            jtxf.setText(value.toString());
            return jtxf;
        }
    };

    /**
     * Editor for limit cells: the pattern allows an empty field or up to as many digits as max
     * has, and getCellEditorValue clamps the number into [min, max].
     */
    private class NumberRangeCellEditor extends PatternCellEditor {

        private static final long serialVersionUID = 1L;
        private final Integer min;
        private final Integer max;
        private final Integer deflt;

        public NumberRangeCellEditor(Integer min, Integer max, Integer deflt) {
            // For max 9999 the pattern becomes ^(\d{1,4})?$, so at most four digits can be typed.
            super("^(\\d{1," + max.toString().length() + "})?$");
            this.min = min;
            this.max = max;
            this.deflt = deflt;
        }

        @Override
        public Object getCellEditorValue() {
            String toString = super.getCellEditorValue().toString();
            // An empty field is returned as empty text, which the table listener turns into -1.
            if (toString.isEmpty()) {
                return toString;
            }
            Integer value = null;
            try {
                value = Integer.valueOf(toString);
            } catch (NumberFormatException numberFormatException) {
                // Text that does not parse falls back to deflt before clamping.
                value = deflt;
            }

            // Out-of-range numbers are replaced by the nearest bound: with min 10 and max 99, "5"
            // returns "10" and "150" returns "99".
            if (value > max) {
                return max.toString();
            }
            if (value < min) {
                return min.toString();
            }
            return value.toString();
        }
    }

    public CoLineBunchesLimitsViewPanel() {
        initComponents();

        // level1 locks every cell of the current model; level2 does the same only when the panel
        // is not marked editable for the user.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                SimpleTableModel tableModel = (SimpleTableModel) jtblBunchesLimits.getModel();
                tableModel.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.CoLineBunchesLimits)) {
                    level1_User1();
                }
            }
        };
        // Translations are applied before the controller is created, because the first
        // updateViewRequest builds the headers from the enum names.
        updateLocale();

        controller = new CoLineBunchesLimitsController(this);
        controller.updateViewRequest();
    }

    private void updateLocale() {

        jtblBunchesLimits.setLocale(Locale.getDefault());

        Headers.LP.name = I18UIManager.getString("Headers.LP", Headers.LP.name);
        Headers.TYPE.name = I18UIManager.getString("Headers.TYPE", Headers.TYPE.name);

        jlblInfo.setText(I18UIManager.getString("jlblInfo", jlblInfo.getText()));
    }

    /**
     * Commits any edit in progress so its value reaches the model; returns false if the editor
     * refused to stop and the table is still editing.
     */
    public boolean stopTableEditing() {
        if (jtblBunchesLimits.isEditing()) {
            jtblBunchesLimits.getCellEditor().stopCellEditing();
        }
        return !jtblBunchesLimits.isEditing();
    }

    @Override
    public void updateView(ArrayList<CoLineBunchesLimitsController.CoLineBunchLimitsData> limits, ArrayList<CoLineBunchesLimitsController.CoLineClassData> coLineClassData) {
        // Two fixed columns plus one per bunch, and two fixed rows plus one per traffic scheme;
        // with 3 bunches and 2 schemes the table is 5 columns by 4 rows.
        final int COLUMNS = 2 + limits.size();
        final int ROWS = 2 + coLineClassData.size();

        String[] headers = new String[COLUMNS];
        headers[0] = Headers.LP.name;
        headers[1] = Headers.TYPE.name;

        for (int col = 2; col < COLUMNS; ++col)
            headers[col] = limits.get(col - 2).name;

        CoLineBunchesLimitsTableModel tableModel = new CoLineBunchesLimitsTableModel(headers);
        // A new model is built on every refresh, so the edit lock must be applied again here; a
        // lock set on the previous model does not carry over.
        if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunchesLimits)) {
            tableModel.setNoEditableCols();
        }
        
        for (int row = 0; row < ROWS; ++row)
        {
            ArrayList<Object> rowData = new ArrayList<Object>();
            // Column 0 shows a one-based row number.
            rowData.add((new Integer(row + 1)).toString());

            if (row == 0)
            {
                rowData.add(I18UIManager.getString("OUTGOING", "Poł. wych."));
                for (int bunch = 0; bunch < limits.size(); ++bunch) {
                    Integer limit = limits.get(bunch).limitOut;
                    // A limit of -1 is shown as an empty cell.
                    rowData.add(limit != -1 ? limit.toString() : "");
                }
            }
            else if (row == 1)
            {
                rowData.add(I18UIManager.getString("INCOMING", "Poł. przych. łącznie"));
                for (int bunch = 0; bunch < limits.size(); ++bunch) {
                    Integer limit = limits.get(bunch).limitIn;
                    rowData.add(limit != -1 ? limit.toString() : "");
                }
            }
            else
            {
                rowData.add(I18UIManager.getString("INCOMING_SRP", "Poł. przych. na") + " " + coLineClassData.get(row - 2).name);
                for (int bunch = 0; bunch < limits.size(); ++bunch) {
                    // Per-scheme rows read itsLimitsIn at row - 2, so each bunch's array needs an
                    // entry for every scheme.
                    Integer limit = limits.get(bunch).itsLimitsIn[row - 2];
                    rowData.add(limit != -1 ? limit.toString() : "");
                }
            }

            tableModel.addRow(rowData.toArray());
        }

        jtblBunchesLimits.setModel(tableModel);
        // The listener is attached only after the rows are added and the model is set, so filling
        // the table sends nothing back to the controller.
        jtblBunchesLimits.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {
                    int col = e.getColumn();
                    // model events already carry model row indices
                    int row = e.getFirstRow();
                    if (col >= 2 && row >= 0) {
                        // Reads the cell text back; an empty cell is sent as -1, which shows as
                        // empty again on the next refresh.
                        String value = jtblBunchesLimits.getModel().getValueAt(row, col).toString();
                        if (value.isEmpty()) {
                            value = "-1";
                        }
                        switch (row) {
                            case 0:
                                controller.setLimitOut(col - 2, Integer.valueOf(value));
                                break;
                            case 1:
                                controller.setLimitIn(col - 2, Integer.valueOf(value));
                                break;
                            default:
                                // Rows from 2 map to scheme row - 2, and columns from 2 map to
                                // bunch col - 2; an edit at row 3, column 4 sets scheme 1's
                                // incoming limit on bunch 2.
                                controller.setItsLimitIn(row - 2, col - 2, Integer.valueOf(value));
                                break;
                        }
                    }
                }
            }
        });

        // Editors are attached after setModel, because setting the model rebuilds the table's
        // columns from the new headers.
        for (int col = 2; col < COLUMNS; ++col) {
            // Each bunch column accepts 0..9999, with 0 used for text that does not parse.
            jtblBunchesLimits.getColumnModel().getColumn(col).setCellEditor(new NumberRangeCellEditor(0, 9999, 0));
        }

        jtblBunchesLimits.getTableHeader().setFont(jtblBunchesLimits.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblBunchesLimits.getColumnModel().getColumn(0).setPreferredWidth(40);
        jtblBunchesLimits.getColumnModel().getColumn(0).setMinWidth(40);
        jtblBunchesLimits.getColumnModel().getColumn(0).setWidth(40);
        jtblBunchesLimits.getColumnModel().getColumn(0).setMaxWidth(50);
        jtblBunchesLimits.getColumnModel().getColumn(1).setPreferredWidth(200);
        jtblBunchesLimits.packAll();
        jtblBunchesLimits.repaint();
        updateUI();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jtblBunchesLimits = new org.jdesktop.swingx.JXTable();
        jlblInfo = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setToolTipText("");

        jtblBunchesLimits.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblBunchesLimits.setColumnControlVisible(true);
        jtblBunchesLimits.setHighlighters(new Highlighter[] {
            HighlighterFactory.createSimpleStriping()
        });
        jtblBunchesLimits.setHorizontalScrollEnabled(true);
        jtblBunchesLimits.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblBunchesLimits);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jlblInfo.setFont(new java.awt.Font("Tahoma", 1, 13));
        // Default label text; updateLocale passes it to I18UIManager as the fallback for the
        // translated text.
        jlblInfo.setText("Pozostawienie pustego pola pozwala na ilość połączeń, jaką umożliwia operator na danej linii.");
        add(jlblInfo, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jlblInfo;
    private org.jdesktop.swingx.JXTable jtblBunchesLimits;
    // End of variables declaration//GEN-END:variables

    @Override
    public void updateView() {
        // Refreshes by asking the controller, which calls back into updateView with fresh lists.
        controller.updateViewRequest();
    }

    @Override
    public void disposeView() {
    }

    @Override
    public void localeChanged() {
    }

    @Override
    public void hideLevelImposedComponents() {
        // Delegates hiding of level-restricted components to the UserLevelController built in the
        // constructor.
        ulc.hideLevelImposedComponents();
    }
}
