/*
 * Shows one LCR table of a tab as an editable Swing table and turns each user action into a
 * request on LCRTablesController. Data flows in through updateView, which rebuilds the rows from
 * the controller's entry list and maps bunch ids to names through the shared coLineBunches list.
 * Data flows out through the model listener, the row delete button, the Add and Remove-all
 * buttons, and the Enter key in the prefix field, each passing tabIdx. Cell editors are rebuilt
 * whenever the bunch list or the language changes. A UserLevelController can turn all editing off.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.lcr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class LCRTablePanel extends javax.swing.JPanel {

    /**
     * Receives every edit request from this panel; it is null only after the no-argument
     * constructor.
     */
    private final LCRTablesController controller;
    private final TableColumnsWidthSaver saver;
    private final UserLevelController ulc;
    /**
     * Passed with every controller request so the controller knows which table this panel edits.
     */
    private final int tabIdx;
    /**
     * Bunch names indexed by bunch id, so position 0 is id 0; updateView refreshes it before rows
     * and editors are rebuilt.
     */
    private ArrayList<String> coLineBunches;

    /** Poszerza listę rozwijaną combo boxa do szerokości najdłuższej pozycji */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        // Runs from the combo's popup listener just before the list appears; the event source is
        // the combo whose popup is widened.
        JComboBox box = (JComboBox) evt.getSource();
        //Pobierz okienko listy z boxa
        Object comp = box.getUI().getAccessibleChild(box, 0);
        // The UI delegate's first accessible child is expected to be the popup; with any other
        // look and feel the method returns and leaves the width alone.
        if (!(comp instanceof JPopupMenu)) {
            return;
        }
        //Metryki czcionki do pomiaru szerokości tekstu
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(this.getFont());
        // Holds the widest item text in pixels, measured with this panel's font; for example,
        // items of 40 px and 90 px leave 90.
        int width = 0;
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            //Jeżeli szerokość tekstu pozycji większa niż dotychczasowa maksymalna
            if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                //Zapamiętaj nową największą szerokość
                width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }
        }
        //Oblicz nowy rozmiar okienka
        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
        //Oblicz rozmiar których zajmie okienko
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
        // The scroll pane inside the popup sets its visible width, so that pane is resized. With a
        // widest item of 90 px, a pane narrower than 118 px grows to 118; a wider pane is left as
        // is.
        Dimension scrollSize = scrollPane.getPreferredSize();
        //Jeżeli nowa szerokość jest większa niż obecna
        if (scrollSize.width < width + 28) {
            //Ustal nową szerokość dla okienka
            popupSize.width = width + 28;
            //Ustal nowe wymiary dla paska scrollowanego
            scrollSize.width = popupSize.width;
            // Preferred and maximum are set to the same width, and later openings only compare
            // against this grown size, so the popup never shrinks back.
            scrollPane.setPreferredSize(scrollSize);
            scrollPane.setMaximumSize(scrollSize);
        }
    }

    //Dostęp do UserLevelControllera z wewnątrz kontekstu
    public void hideLevelImposedComponents() {
        // Runs the access-level hooks defined in the controller constructor, which may disable the
        // prefix field, both buttons and table editing.
        ulc.hideLevelImposedComponents();
    }

    //Enum pól danych i ich nazw
    private enum Columns {

        /**
         * Declaration order must match the table's column order, because ordinal() is used as the
         * column index throughout. The two constants share the text "Wiązka LM", but their
         * translation keys differ since updateLocale looks them up by constant name.
         */
        LP("Lp."), USERPREFIX("Prefiks użytkownika"), PBXPREFIX("Prefiks serwera"), PBXLMBUNCH("Wiązka LM"),
        ALTPREFIX("Prefiks alternatywny"), ALTLMBUNCH("Wiązka LM"), DELETE("Usuń");
        /**
         * Mutable and static through the enum, so a translation written here is seen by every
         * panel; a missing key keeps the last name.
         */
        String columnName;

        Columns(String in) {
            columnName = in;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String in) {
            columnName = in;
        }

        /**
         * Returns the header texts in ordinal order; the model built from this array therefore has
         * its columns in the same order as the constants.
         */
        public static String[] valuesStr() {
            return new String[]{LP.getColumnName(), USERPREFIX.getColumnName(), PBXPREFIX.getColumnName(),
                        PBXLMBUNCH.getColumnName(), ALTPREFIX.getColumnName(), ALTLMBUNCH.getColumnName(), DELETE.getColumnName()};
        }

        /**
         * Turns a column index back into a constant; an index outside 0 to 6 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Columns convert(int i) {
            return values()[i];
        }
    }

    //Dodaj kolumne DELETE
    private class LCRTableModel extends SimpleTableModel {

        public LCRTableModel(String[] colNames, Integer[] editableCols) {
            super(colNames, editableCols);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // The delete column always returns the current translated label, whatever is stored,
            // so a language change updates the button text without reloading rows.
            if (columnIndex == Columns.DELETE.ordinal()) {
                return I18UIManager.getString("delete_str", "Usuń");
            } else {
                return super.getValueAt(rowIndex, columnIndex);
            }
        }
    }

    //Przetłumacz panel dla odpowiedniego języka
    public void localeChanged() {
        //Zakończenie edycji tabeli przed zmianą języka
        stopTableEditing();
        //Zmień język
        updateLocale();
    }

    /** Zmień język panelu */
    private void updateLocale() {
        //Pobierz nazwy kolumn dla aktualnej Locale
        for (Columns col : Columns.values()) {
            // The constant name, such as "PBXLMBUNCH", is the lookup key, and the current name is
            // the fallback.
            col.setColumnName(I18UIManager.getString(col.name(), col.getColumnName()));
        }
        //Tłumaczenie na język aktualnego Locale
        //Przyciski
        jbtnAddLCREntry.setText(I18UIManager.getString("jbtnAddLCREntry", jbtnAddLCREntry.getText()));
        jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll", jbtnRemoveAll.getText()));
        //Nagłówki kolumn tabeli
        for (int i = 0; i < jtblLCRTable.getColumnCount(); i++) {
            // Headers are reassigned by view column index, which matches the enum because column
            // reordering is switched off in initComponents.
            jtblLCRTable.getColumnModel().getColumn(i).setHeaderValue(Columns.convert(i).getColumnName());
        }
        //Teksty
        jlblLegend1.setText(I18UIManager.getString("jlblLegend1", jlblLegend1.getText()));
        jlblLegend2.setText(I18UIManager.getString("jlblLegend2", jlblLegend2.getText()));
        jlblLegend3.setText(I18UIManager.getString("jlblLegend3", jlblLegend3.getText()));
        jlblLegend4.setText(I18UIManager.getString("jlblLegend4", jlblLegend4.getText()));
        //Combo boxy w tabeli
        setCoLineBunchesCellEditors();
        jtblLCRTable.setLocale(Locale.getDefault());
        // Reapplies the look and feel to the panel and its children after the texts change.
        updateUI();
    }

    /**
     * Returns true when no edit is open afterwards and false when the editor refused to stop, for
     * example after a prefix conflict in the user-prefix column.
     */
    public boolean stopTableEditing() {
        if (jtblLCRTable.isEditing()) {
            // For the user-prefix column this runs verify and may show the conflict dialog.
            jtblLCRTable.getCellEditor().stopCellEditing();
        }
        return !jtblLCRTable.isEditing();
    }

    //Edytor komórki prefiksu użytkownika
    private class LCRTableLCRTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * One field is reused for every cell this editor edits; its text is the edited value.
         */
        private JTextField jtf;

        public LCRTableLCRTableCellEditor() {
            jtf = new javax.swing.JTextField();
            // The pattern allows up to twenty characters, each a digit, '#' or '*'.
            jtf.setDocument(new PDocument("^([0-9]|#|\\*|){1,20}$"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Loads the current cell text, so editing starts from the stored prefix.
            jtf.setText(value.toString());
            return jtf;
        }

        @Override
        //sprawdza czy zaden numer tabeli LCR nie dubluje sie
        public boolean stopCellEditing() {
            // Only a prefix not found in another row may be committed; otherwise the error is
            // shown and the editor stays open.
            if (verify(jtblLCRTable)) {
                return super.stopCellEditing();
            } else {
                InternalDialog.showError(I18UIManager.getString("prefixConflict_str", "Konflikt prefiksów. Wpisz inny prefiks."));
                return false;
            }
        }

        /**
         * Compares the typed text with the same column in every other view row using exact string
         * equality. With rows "11" and "22", changing row 1 to "11" matches row 0 and fails.
         * Leaving row 0 as "11" passes because the editing row is skipped.
         */
        private boolean verify(JTable table) {
            int editingRow = table.getEditingRow();
            int editingCol = table.getEditingColumn();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (row != editingRow) {
                    if (getCellEditorValue().equals(table.getValueAt(row, editingCol))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    //Edytor komórek prefiksu serwera i prefiksu alternatywnego
    private class LCRTablePrefixTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * Shared by the server and alternative prefix columns; each column gets its own instance.
         */
        private JTextField jtf;

        public LCRTablePrefixTableCellEditor() {
            jtf = new javax.swing.JTextField();
            // The first character may be a digit, '#', '*', 'p' or ','; up to nineteen more may
            // also include '-', so '-' can never lead and the total is at most twenty. There is no
            // duplicate check here, so these prefixes may repeat across rows.
            jtf.setDocument(new PDocument("(^([0-9]|#|\\*|p|\\,){1}$)|"
                    + "(^([0-9]|#|\\*|p|\\,){1}([0-9]|#|\\*|p|\\-|\\,){0,19}$)"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Loads the current cell text into the field before editing.
            jtf.setText(value.toString());
            return jtf;
        }
    }

    //Umieszcza dane wpisów LCR w tabeli
    public void updateView(LCRTablesController.LCREntriesData data) {

        //blokuje zapis szerokosci kolumn
        saver.setSaveEnabled(false);

        //usuwa wszystkie wiersze z tabeli
        SimpleTableModel tableModel = (SimpleTableModel) jtblLCRTable.getModel();
        // Rebuilding the rows changes the model, so saving column widths stays off until the
        // rebuild ends.
        tableModel.removeAllRows();

        //update co lines bunches
        coLineBunches = this.controller.getCoLineBunches();
        setCoLineBunchesCellEditors();

        for (int i = 0; i < data.list.size(); i++) {

            LCRTablesController.LCREntriesData.LCREntryData entry = data.list.get(i);
            // The first cell is the 1-based row number as a string; with three rows already added,
            // the next row gets "4".
            tableModel.addRow(new String[]{String.valueOf(tableModel.getRowCount() + 1), entry.numberIn, entry.numberOut,
                        getCoLineBunch(entry.coLinesBunch_idOut), entry.numberOutAlter,
                        getCoLineBunch(entry.coLinesBunch_idOutAlter), I18UIManager.getString("delete_str", "Usuń")});
        }


        // Selects the first row, if any, so a row is always selected after loading.
        if (jtblLCRTable.getRowCount() > 0) {
            jtblLCRTable.setRowSelectionInterval(0, 0);
        }

        //odblokowuje zapis szerokosci kolumn
        saver.setSaveEnabled(true);
    }

    /** Mapuj id na nazwę wiązki */
    private String getCoLineBunch(Integer i) {
        // Ids 0 to 31 index the bunch list; any other id, such as 32 or a negative one, shows the
        // translated "none" text. An id below 32 must therefore exist in the list.
        String retVal;
        if (i >= 0 && i < 32) {
            retVal = coLineBunches.get(i);
        } else {
            retVal = I18UIManager.getString("none_str", "Brak");
        }
        return retVal;
    }

    /** Mapuje nazwę wiązki na id */
    private Integer getCoLineBunchId(String s) {
        // Reverses getCoLineBunch. A name not in the list, including the translated "none" text,
        // gives 32, which getCoLineBunch displays as "none" again. indexOf returns the first
        // match, so an id survives the round trip only when bunch names are unique.
        int retVal = coLineBunches.indexOf(s);
        if (retVal < 0) {
            retVal = 32;
        }
        return retVal;
    }

    /** Ustawia edytory komórek tabeli */
    private void setCoLineBunchesCellEditors() {
        //Pola tekstowe odpowiednio dla Prefix

        jtblLCRTable.getColumnModel().getColumn(Columns.USERPREFIX.ordinal()).setCellEditor(new LCRTableLCRTableCellEditor());
        // New editor instances are created on each call, so any editor open at that moment is
        // replaced.
        jtblLCRTable.getColumnModel().getColumn(Columns.PBXPREFIX.ordinal()).setCellEditor(new LCRTablePrefixTableCellEditor());
        jtblLCRTable.getColumnModel().getColumn(Columns.ALTPREFIX.ordinal()).setCellEditor(new LCRTablePrefixTableCellEditor());

        //Combo box wybór wiązki Prefix Serwer
        JComboBox combo1 = new JComboBox(coLineBunches.toArray());
        combo1.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        jtblLCRTable.getColumnModel().getColumn(Columns.PBXLMBUNCH.ordinal()).setCellEditor(new DefaultCellEditor(combo1));

        //Combo box wybór wiązki Prefix Alternatywny
        ArrayList<String> coLineBunches2 = new ArrayList<String>();
        // Puts "none" first, so choosing it maps through getCoLineBunchId to id 32.
        coLineBunches2.add(I18UIManager.getString("none_str", "Brak"));
        coLineBunches2.addAll(coLineBunches);
        JComboBox combo2 = new JComboBox(coLineBunches2.toArray());
        combo2.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        jtblLCRTable.getColumnModel().getColumn(Columns.ALTLMBUNCH.ordinal()).setCellEditor(new DefaultCellEditor(combo2));
    }

    /** Konstruktor bez kontrolera */
    public LCRTablePanel() {
        initComponents();
        // With this constructor, controller, saver and ulc stay null and tabIdx is -1, so
        // updateView, the buttons and hideLevelImposedComponents need the other constructor.
        controller = null;
        saver = null;
        ulc = null;
        tabIdx = -1;
    }

    /** Creates new form LCRTablePanel */
    public LCRTablePanel(LCRTablesController ctrl, int idx) {
        // Must run first, because every widget used below is created here.
        initComponents();
        controller = ctrl;
        tabIdx = idx;

        //blokuje edycję zależnie od poziomu dostępu zalogowanego użytkownika
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                // Lowest access level: the prefix field and both buttons are disabled, and the
                // model is told no column is editable.
                jtxfPrefix.setEnabled(false);
                jbtnAddLCREntry.setEnabled(false);
                jbtnRemoveAll.setEnabled(false);
                SimpleTableModel stm = (SimpleTableModel) jtblLCRTable.getModel();
                stm.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                // The second level falls back to the read-only setup only when the LCR tables
                // panel is restricted for it.
                if (!isPanelEditable(RestrictedPanel.LCRTables)) {
                    level1_User1();
                }
            }
        };


        // Loaded before setCoLineBunchesCellEditors, which builds the combos from this list.
        coLineBunches = controller.getCoLineBunches();

        // settings for Column LP.
        jtblLCRTable.getColumnModel().getColumn(Columns.LP.ordinal()).setPreferredWidth(40);
        jtblLCRTable.getColumnModel().getColumn(Columns.LP.ordinal()).setMinWidth(40);
        jtblLCRTable.getColumnModel().getColumn(Columns.LP.ordinal()).setWidth(40);
        jtblLCRTable.getColumnModel().getColumn(Columns.LP.ordinal()).setMaxWidth(50);

        jtblLCRTable.getTableHeader().setFont(jtblLCRTable.getTableHeader().getFont().deriveFont(Font.BOLD));

        // Single selection matters because the delete button acts on the one selected row.
        jtblLCRTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jtblLCRTable.setHighlighters(new Highlighter[]{
                    HighlighterFactory.createSimpleStriping()});

        // Installs the prefix and bunch editors for the initial bunch list.
        setCoLineBunchesCellEditors();

        //Przycisk usunięcia na końcu wiersza
        jtblLCRTable.getColumnModel().getColumn(Columns.DELETE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // Clicking the button cell selects its row first, so getSelectedRow is that row. The view
        // index is converted because the sorter may reorder rows, and the same model index goes to
        // the controller. Other rows keep their numbers.
        jtblLCRTable.getColumnModel().getColumn(Columns.DELETE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

            @Override
            public void actionPerformed(ActionEvent e) {
                int row = jtblLCRTable.getSelectedRow();
                if (row >= 0 && row < jtblLCRTable.getRowCount()) {
                    int modelRow = jtblLCRTable.convertRowIndexToModel(row);
                    //remove row from tabel
                    ((SimpleTableModel) jtblLCRTable.getModel()).removeRow(modelRow);
                    jtblLCRTable.clearSelection();
                    //remove row from table config data
                    LCRTablePanel.this.controller.removeEntryRequest(tabIdx, modelRow);
                }
            }
        });


        jtblLCRTable.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                // These indices come from the model event, so they are model indices. Events with
                // no single row or column (-1) are ignored, as they carry no one-cell change.
                int row = e.getFirstRow();
                int column = e.getColumn();
                if (row >= 0 && column >= 0) {
                    TableModel model = (TableModel) e.getSource();
                    // The value is trimmed before it reaches the controller, so surrounding spaces
                    // are never stored.
                    String dataStr = model.getValueAt(row, column).toString().trim();
                    if (column == Columns.USERPREFIX.ordinal()) {               //numberIn
                        LCRTablePanel.this.controller.setNumberInRequest(tabIdx, row, dataStr);
                    } else if (column == Columns.PBXPREFIX.ordinal()) {         //numberOut
                        LCRTablePanel.this.controller.setNumberOutRequest(tabIdx, row, dataStr);
                    } else if (column == Columns.PBXLMBUNCH.ordinal()) {      //coLinesBunch_idOut
                        // Bunch columns hold names, so they are converted back to ids; an unknown
                        // name becomes 32.
                        LCRTablePanel.this.controller.setCoLinesBunch_idOutRequest(tabIdx, row, getCoLineBunchId(dataStr));
                    } else if (column == Columns.ALTPREFIX.ordinal()) {      //numberOutAlter
                        LCRTablePanel.this.controller.setNumberOutAlterRequest(tabIdx, row, dataStr);
                    } else if (column == Columns.ALTLMBUNCH.ordinal()) {   //coLinesBunch_idOutAlter
                        LCRTablePanel.this.controller.setCoLinesBunch_idOutAlterRequest(tabIdx, row, getCoLineBunchId(dataStr));
                    }
                }
            }
        });


        //Obsługa sortowania Tabeli
        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblLCRTable.getModel());
        // Sorts the row-number strings as integers, so "2" comes before "10", whereas string order
        // would put "10" first. A non-numeric value would make Integer.valueOf throw.
        sorter.setComparator(Columns.LP.ordinal(), new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                Integer i1 = Integer.valueOf((String) o1);
                Integer i2 = Integer.valueOf((String) o2);
                return i1.compareTo(i2);
            }
        });
        jtblLCRTable.setRowSorter(sorter);

        //Zapisywanie i ustawienie szerokości kolumn
        jtblLCRTable.packAll();
        //Preferowana szerokość kolumny DELETE: 80px
        jtblLCRTable.getColumn(6).setPreferredWidth(80);
        saver = new TableColumnsWidthSaver(jtblLCRTable, getClass().getCanonicalName(), "jtblLCRTable");

        // Własny renderer komórek tabeli
        jtblLCRTable.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());

        // Runs last so headers and texts are translated once all columns and editors exist; this
        // rebuilds the cell editors a second time.
        updateLocale();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jlblLegend2 = new javax.swing.JLabel();
        jlblLegend1 = new javax.swing.JLabel();
        jbtnRemoveAll = new javax.swing.JButton();
        jtxfPrefix = new javax.swing.JTextField();
        jbtnAddLCREntry = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtblLCRTable = new org.jdesktop.swingx.JXTable();
        jlblLegend3 = new javax.swing.JLabel();
        jlblLegend4 = new javax.swing.JLabel();

        jlblLegend2.setFont(new java.awt.Font("Courier New", 0, 12));
        jlblLegend2.setText(", - połączenie wewnętrzne");

        jlblLegend1.setFont(new java.awt.Font("Courier New", 0, 12));
        jlblLegend1.setText("Legenda:");

        jbtnRemoveAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
        jbtnRemoveAll.setText("Usuń wszystkie");
        jbtnRemoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveAllActionPerformed(evt);
            }
        });

        // The pattern allows up to twenty characters, each a digit, '#', '*' or ','.
        jtxfPrefix.setDocument(new PDocument("^([0-9]|#|\\*|\\,){1,20}$"));
        jtxfPrefix.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfPrefixKeyPressed(evt);
            }
        });

        jbtnAddLCREntry.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAddLCREntry.setText("Dodaj");
        jbtnAddLCREntry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddLCREntryActionPerformed(evt);
            }
        });

        jtblLCRTable.setModel(new LCRTableModel(Columns.valuesStr(), new Integer[] {1,2,3,4,5,6,7}));
        // The column control lets the user hide or show columns from the table corner.
        jtblLCRTable.setColumnControlVisible(true);
        jtblLCRTable.setRowHeight(25);
        // Keeps view column positions equal to enum ordinals, which header translation and editor
        // installation rely on.
        jtblLCRTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblLCRTable);

        jlblLegend3.setFont(new java.awt.Font("Courier New", 0, 12));
        jlblLegend3.setText("p - pauza na LM");

        jlblLegend4.setFont(new java.awt.Font("Courier New", 0, 12));
        jlblLegend4.setText("- - czekaj na początek połączenia");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jlblLegend4)
                            .addComponent(jlblLegend3)
                            .addComponent(jlblLegend2)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jtxfPrefix, javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jbtnAddLCREntry)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 59, Short.MAX_VALUE)
                        .addComponent(jbtnRemoveAll))
                    .addComponent(jlblLegend1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtnRemoveAll)
                    .addComponent(jtxfPrefix, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnAddLCREntry))
                .addGap(12, 12, 12)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jlblLegend1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblLegend2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblLegend3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblLegend4)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jbtnAddLCREntryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnAddLCREntryActionPerformed
        final String prefix = jtxfPrefix.getText();
        // The capacity check runs first, then the duplicate check; the field is cleared only when
        // the controller accepts the new prefix.
        if (controller.canAddMoreEntriesRequest()) {
            if (!controller.existsPrefix(tabIdx, prefix)) {
                controller.addEntryRequest(tabIdx, prefix);
                jtxfPrefix.setText("");
            } else {
                InternalDialog.showError(I18UIManager.getString("alreadyExists_str", "Istnieje już wpis o podanym prefiksie."));
            }
        } else {
            // The %s in the translated message is filled with 2048.
            InternalDialog.showError(String.format(I18UIManager.getString("tooManyEntries_str", "Liczba wpisów nie może przekraczać %s!"),
                    String.valueOf(2048)));
        }

        //Zaznaczenie ostatniego wpisu
        if (jtblLCRTable.getRowCount() > 0) {
            jtblLCRTable.setRowSelectionInterval(jtblLCRTable.getRowCount() - 1, jtblLCRTable.getRowCount() - 1);
        }
    }//GEN-LAST:event_jbtnAddLCREntryActionPerformed

    private void jbtnRemoveAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveAllActionPerformed
        // Entries are removed in the controller, and then a view refresh is requested so
        // updateView rebuilds the now-empty table.
        controller.removeAllEntriesRequest(tabIdx);
        controller.updateViewRequest();
    }//GEN-LAST:event_jbtnRemoveAllActionPerformed

    private void jtxfPrefixKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxfPrefixKeyPressed
        // Enter with a non-empty field acts like pressing Add, going through the same capacity and
        // duplicate checks.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {        // [ENTER]
            if (jtxfPrefix.getText().length() > 0) {
                jbtnAddLCREntry.doClick();
            }
        }
    }//GEN-LAST:event_jtxfPrefixKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnAddLCREntry;
    private javax.swing.JButton jbtnRemoveAll;
    private javax.swing.JLabel jlblLegend1;
    private javax.swing.JLabel jlblLegend2;
    private javax.swing.JLabel jlblLegend3;
    private javax.swing.JLabel jlblLegend4;
    /**
     * A SwingX table, needed for the striping, packAll and column-control calls used in the
     * constructor.
     */
    private org.jdesktop.swingx.JXTable jtblLCRTable;
    private javax.swing.JTextField jtxfPrefix;
    // End of variables declaration//GEN-END:variables
}
