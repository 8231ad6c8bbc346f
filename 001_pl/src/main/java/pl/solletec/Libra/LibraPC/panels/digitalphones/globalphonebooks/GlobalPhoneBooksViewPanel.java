/*
 * Shows the first global phone book as an editable table with a description column and a number
 * column, plus buttons for CSV export, CSV import and clearing. The constructor builds the widgets
 * and then creates a GlobalPhoneBooksController. That controller immediately calls back into
 * updatePhoneBookItems or noConnectionView, so every widget and the stacker must exist before it
 * is created. Edits flow one way: a cell editor writes into PhoneBookTableModel, the model fires a
 * single-cell update, and a model listener forwards the new text to the controller by model row. A
 * UserLevelController switches the table and buttons between read-only and editable according to
 * the user level.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.globalphonebooks;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class GlobalPhoneBooksViewPanel
        extends JPanel
        implements GlobalPhoneBooksController.IGlobalPhoneBooksView {

    private static final long serialVersionUID = 1L;
    private final GlobalPhoneBooksController controller;
    private final UserLevelController ulc;
    private final TableColumnsWidthSaver saver;
    /**
     * Holds the scroll pane and takes the table's place in the panel's center; noConnectionView
     * sets its message and shows its message layer.
     */
    private Stacker stacker;
    private JScrollPane jScrollPane1;
    private JButton jbtnExport;
    private JButton jbtnImport;
    private JButton jbtnRemoveAll;
    private JPanel jpnlCenter;
    private JPanel jpnlTop;
    private JXTable jtblGlobalPhoneBooks;

    /**
     * Edits descriptions in a plain text field whose document upper-cases every insertion. Each
     * change is copied into the model as it is typed, rather than only when editing stops.
     */
    private class PhoneBooksNameTableCellEditor
            extends AbstractCellEditor
            implements TableCellEditor {

        private JTextField jtf = new JTextField();
        /**
         * Model coordinates of the cell being edited; both stay -1 until the table first asks for
         * the editor component.
         */
        int row = -1, column = -1;

        public PhoneBooksNameTableCellEditor() {
            // The pattern handed to PDocument matches 1 to 24 upper-case letters, digits, spaces
            // or the marks . , # * ? !. The override upper-cases input before passing it on, so
            // typing abc is inserted as ABC.
            jtf.setDocument(new PDocument("^[A-Z0-9\\.\\,\\#\\*\\?\\! ]{1,24}") {

                @Override
                public void insertString(int offs, String str, AttributeSet attributes)
                        throws BadLocationException {
                    super.insertString(offs, str.toUpperCase(), attributes);
                }
            });

            // Every insert or removal is written straight into the model, so each keystroke
            // becomes a setValueAt call and, through the panel's table model listener, a
            // controller request.
            jtf.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void insertUpdate(DocumentEvent e) {
                    updateDocument(e);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    updateDocument(e);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    updateDocument(e);
                }
            });
        }

        /**
         * The table writes this value through setValueAt once more when editing stops; it equals
         * what the document listener has already stored.
         */
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            // Remembered so the document listener knows which model cell to update. The view
            // indices the table passes in are converted to model indices.
            this.row = table.convertRowIndexToModel(row);
            this.column = table.convertColumnIndexToModel(column);
            // Row and column must be set before setText, because setText fires document events
            // that write the shown text back into this cell. Null cells, which are slots never
            // loaded, start as an empty field.
            if (value != null) {
                jtf.setText(value.toString());
            } else {
                jtf.setText("");
            }
            return jtf;
        }

        /**
         * Writes to the remembered model coordinates, not to the table's current selection.
         */
        private void updateDocument(DocumentEvent e) {
            jtblGlobalPhoneBooks.getModel().
                    setValueAt(jtf.getText(), row, column);
        }
    }

    /**
     * Gives the column order: each constant's ordinal is its model column index, and convert maps
     * an index back through values()[index], throwing ArrayIndexOutOfBoundsException outside 0 to
     * 2. Header text is mutable state on the constant, shared by every panel instance, and
     * updateLocale replaces it.
     */
    private enum ColumnHeader {

        LP("Lp."),
        DESC("Opis"),
        NO("Numer");
        private String columnName;

        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return this.columnName;
        }

        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }

        private void setColumnHeader(String name) {
            columnName = name;
        }
    }

    /**
     * Backs the table with two parallel arrays of 3000 slots. The row count is always 3000
     * whatever was loaded, and slots never set hold null.
     */
    private class PhoneBookTableModel
            extends AbstractTableModel {

        private String[] desc = new String[3000];
        private String[] no = new String[3000];
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            return no.length;
        }

        @Override
        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Any index outside the arrays or columns lands in the catch and yields null. LP is
            // computed, not stored, so row index 0 shows 1.
            try {
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        return rowIndex + 1;
                    case DESC:
                        return desc[rowIndex];
                    case NO:
                        return no[rowIndex];
                    default:
                        return null;
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // A null value throws at toString and is swallowed before any event fires. LP stores
            // nothing but still fires a cell update.
            try {
                switch (ColumnHeader.convert(col)) {
                    case DESC:
                        desc[row] = value.toString();
                        break;
                    case NO:
                        no[row] = value.toString();
                        break;
                    default:
                        break;
                }

                // This single-cell event is what the panel's model listener turns into a
                // controller request.
                fireTableCellUpdated(row, col);
            } catch (Exception e) {
            }
        }

        /**
         * Integer for LP and String otherwise, matching the two default renderers installed in the
         * constructor.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // LP is never editable; the other columns follow isEditable, which level1_User1
            // clears.
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return false;
                default:
                    return isEditable ? isEditable : false;
            }
        }

        /**
         * Arrays of different length are ignored and no event fires. Equal arrays overwrite slots
         * from 0 and leave later slots unchanged; for example, 10 entries change rows 0 to 9 only.
         * More than 3000 entries make System.arraycopy throw, and nothing here catches it.
         */
        public void setData(String[] d, String[] n) {
            if (d.length == n.length) {
                System.arraycopy(d, 0, desc, 0, d.length);
                System.arraycopy(n, 0, no, 0, d.length);
                // This event spans all columns, so the panel's listener does not echo loaded data
                // back to the controller.
                fireTableDataChanged();
            }
        }

        /**
         * Blanks every slot to an empty string. The rows-updated event spans all columns, so the
         * controller is not told per cell and must be cleared separately, as
         * jbtnRemoveAllActionPerformed does.
         */
        public void clearData() {
            for (int i = 0; i < no.length; i++) {
                desc[i] = "";
                no[i] = "";
            }
            fireTableRowsUpdated(0, no.length - 1);
        }

        public void removeAll() {
            for (int i = 0; i < no.length; i++) {
                desc[i] = " ";
                no[i] = " ";
                fireTableRowsDeleted(i, i);
            }
        }
    }

    /** Creates new form GlobalPhoneBooksViewPanel */
    public GlobalPhoneBooksViewPanel() {
        // Must run first, because the stacker, the column setup and the controller all use the
        // table and scroll pane it creates.
        this.initComponents();
        // BorderLayout keeps one component per region, so adding the stacker at CENTER replaces
        // jpnlCenter from initComponents in the layout.
        stacker = new Stacker(jScrollPane1) {

            @Override
            protected void onHideAction() {
            }
        };
        this.add(stacker, BorderLayout.CENTER);
        // level1 makes the table read-only and disables import and clearing, while export stays
        // available. level2 picks level1 or level3 by whether the GlobalPhonebooks panel is
        // editable. level3 and level4 only re-enable the table.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jtblGlobalPhoneBooks.setEnabled(false);
                ((PhoneBookTableModel) jtblGlobalPhoneBooks.getModel()).
                        setIsEditable(false);
                jbtnImport.setEnabled(false);
                jbtnRemoveAll.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.GlobalPhonebooks)) {
                    level1_User1();
                } else {
                    level3_Admin();
                }
            }

            @Override
            protected void level3_Admin() {
                jtblGlobalPhoneBooks.setEnabled(true);
            }

            @Override
            protected void level4_Solletec() {
                jtblGlobalPhoneBooks.setEnabled(true);
            }
        };
        jtblGlobalPhoneBooks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Equal width, minimum and maximum pin the LP column at 40 pixels.
        jtblGlobalPhoneBooks.getColumnModel().
                getColumn(ColumnHeader.LP.ordinal()).setWidth(40);
        jtblGlobalPhoneBooks.getColumnModel().
                getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblGlobalPhoneBooks.getColumnModel().
                getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);
        jtblGlobalPhoneBooks.getColumnModel().
                getColumn(ColumnHeader.NO.ordinal()).setPreferredWidth(90);
        saver = new TableColumnsWidthSaver(jtblGlobalPhoneBooks, this.getClass().
                getCanonicalName(), "jtblGlobalPhoneBooks");

        // The number pattern accepts 1 to 24 characters that are digits, '#' or '*', for example
        // *12#.
        jtblGlobalPhoneBooks.getColumnModel().
                getColumn(ColumnHeader.NO.ordinal()).
                setCellEditor(new NumberCellEditor("^([0-9]|#|\\*){1,24}$"));
        jtblGlobalPhoneBooks.getColumnModel().
                getColumn(ColumnHeader.DESC.ordinal()).
                setCellEditor(new PhoneBooksNameTableCellEditor());
        jtblGlobalPhoneBooks.
                setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
        jtblGlobalPhoneBooks.
                setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());
        jtblGlobalPhoneBooks.getTableHeader().
                setFont(new Font(jtblGlobalPhoneBooks.getTableHeader().getFont().
                        getName(), Font.BOLD, 12));
        jtblGlobalPhoneBooks.
                setFont(new Font(jtblGlobalPhoneBooks.getFont().
                        getName(), jtblGlobalPhoneBooks.getFont().
                                getStyle(), 12));
        jtblGlobalPhoneBooks.setRowHeight(25);
        jtblGlobalPhoneBooks.
                setHighlighters(new Highlighter[]{HighlighterFactory.
                                createSimpleStriping()});
        // Created only after all widgets and the stacker exist, because its constructor calls
        // updatePhoneBookItems or noConnectionView on this panel. It is also created before the
        // listener below is registered.
        controller = new GlobalPhoneBooksController(this);

        jtblGlobalPhoneBooks.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // Only single-cell updates, which come from setValueAt, are forwarded; whole-table
                // loads and clears carry ALL_COLUMNS and are skipped. The target cell is taken
                // from the table's current selection, converted to model indices, not from the
                // event.
                if (e.getType() == TableModelEvent.UPDATE
                        && e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                    int col = jtblGlobalPhoneBooks.getSelectedColumn();
                    int row = jtblGlobalPhoneBooks.getSelectedRow();
                    // Nothing is forwarded without a selected row. The value is read back from the
                    // model, where the edit has already stored it.
                    if (controller != null && row >= 0) {
                        row = jtblGlobalPhoneBooks.convertRowIndexToModel(row);
                        col = jtblGlobalPhoneBooks.convertColumnIndexToModel(col);
                        switch (ColumnHeader.convert(col)) {
                            case DESC:
                                controller.
                                        changePhoneBookDescRequest(jtblGlobalPhoneBooks.
                                                getModel().
                                                getValueAt(row, col).
                                                toString(), row);
                        	break;
                            case NO:
                                controller.
                                        changePhoneBookNoRequest(jtblGlobalPhoneBooks.
                                                getModel().
                                                getValueAt(row, col).
                                                toString(), row);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });

        // Runs last so the localized header text is applied to columns that already exist.
        updateLocale();
    }

    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
    }

    @Override
    public void stopTableEditing() {
        // Committing the active editor makes the table write its value through setValueAt, so
        // pending text reaches the model and, via the listener, the controller.
        if (this.jtblGlobalPhoneBooks.getCellEditor() != null) {
            this.jtblGlobalPhoneBooks.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    /**
     * The enum header text is updated first and then copied into each TableColumn's header value,
     * since the header draws that value rather than asking the model again. updateUI then
     * refreshes the panel.
     */
    private void updateLocale() {
        jbtnExport.setText(I18UIManager.getString("jbtnExport.text", "Eksportuj"));
        jbtnImport.setText(I18UIManager.getString("jbtnImport.text", "Importuj"));
        jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll.text", "Wyczyść książkę"));

        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC", "Opis"));
        ColumnHeader.NO.setColumnHeader(I18UIManager.getString("ColumnHeader.NO", "Numer"));

        jtblGlobalPhoneBooks.getTableHeader().getColumnModel().
                getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.
                getColumnHeader());
        jtblGlobalPhoneBooks.getTableHeader().getColumnModel().
                getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.
                getColumnHeader());
        jtblGlobalPhoneBooks.getTableHeader().getColumnModel().
                getColumn(ColumnHeader.NO.ordinal()).setHeaderValue(ColumnHeader.NO.
                getColumnHeader());
        jtblGlobalPhoneBooks.setLocale(Locale.getDefault());

        this.updateUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jpnlTop = new JPanel();
        jbtnExport = new JButton();
        jbtnImport = new JButton();
        jbtnRemoveAll = new JButton();
        jpnlCenter = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtblGlobalPhoneBooks = new JXTable();

        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEtchedBorder());

        jbtnExport.setText("Eksportuj");
        jbtnExport.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnExportActionPerformed(evt);
            }
        });

        jbtnImport.setText("Importuj");
        jbtnImport.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnImportActionPerformed(evt);
            }
        });

        jbtnRemoveAll.setText("Wyczyść książkę");
        jbtnRemoveAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveAllActionPerformed(evt);
            }
        });

        GroupLayout jpnlTopLayout = new GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        // Export and import sit at the left, and the stretchable gap pushes the clear button to
        // the right edge.
        jpnlTopLayout.
                setHorizontalGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                        addGroup(jpnlTopLayout.createSequentialGroup().
                                addContainerGap().
                                addComponent(jbtnExport).
                                addGap(5, 5, 5).
                                addComponent(jbtnImport).
                                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                        262, Short.MAX_VALUE).
                                addComponent(jbtnRemoveAll).addContainerGap()));
        jpnlTopLayout.
                setVerticalGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                        addGroup(jpnlTopLayout.createSequentialGroup().
                                addContainerGap().
                                addGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                        addComponent(jbtnExport).
                        addGroup(jpnlTopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                        addComponent(jbtnImport).
                                        addComponent(jbtnRemoveAll))).addContainerGap(-1, Short.MAX_VALUE)));

        this.add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        jpnlCenter.setLayout(new GridLayout(1, 1));

        // The constructor and the button handlers cast getModel() back to this class.
        jtblGlobalPhoneBooks.setModel(new PhoneBookTableModel());
        jtblGlobalPhoneBooks.setColumnControlVisible(true);
        // Starts disabled and becomes enabled only when the user level handler calls level3_Admin
        // or level4_Solletec, directly or through level2.
        jtblGlobalPhoneBooks.setEnabled(false);
        // With reordering off, view column indices stay equal to the ColumnHeader ordinals used to
        // look up columns for widths, editors and headers.
        jtblGlobalPhoneBooks.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblGlobalPhoneBooks);

        jpnlCenter.add(jScrollPane1);

        this.add(jpnlCenter, BorderLayout.CENTER);
    }

    private void jbtnExportActionPerformed(ActionEvent evt)
    {
        controller.exportRequest();
    }

    private void jbtnImportActionPerformed(ActionEvent evt)
    {
        controller.importRequest();
    }

    /**
     * The model is blanked for the display, then the controller clears the stored book. The
     * model's clear event is not forwarded, so both steps are needed.
     */
    private void jbtnRemoveAllActionPerformed(ActionEvent evt)
    {
        if (InternalDialog.showConfirm(I18UIManager.getString(
                "RemoveAll",
                "Czy na pewno chcesz wyczyścić książkę globalną?")) == JOptionPane.OK_OPTION) {
            ((PhoneBookTableModel) jtblGlobalPhoneBooks.getModel()).clearData();
            controller.clearPhoneBookRequest();
        }
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * The arguments are swapped into setData's description-then-number order.
     */
    @Override
    public void updatePhoneBookItems(String[] numbers, String[] descriptions) {
        ((PhoneBookTableModel) jtblGlobalPhoneBooks.getModel()).setData(descriptions, numbers);
    }

    /**
     * The message is set at once, but the layer is shown later on the event thread, after the
     * current work finishes, including a panel constructor that reached here through the
     * controller.
     */
    @Override
    public void noConnectionView() {
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection","brak połączenia"));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                stacker.showMessageLayer();
            }
        });
    }
}
