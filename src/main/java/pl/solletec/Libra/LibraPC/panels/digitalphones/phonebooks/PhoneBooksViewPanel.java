/*
 * Swing panel for managing phone books: the user picks a book in a combo box, edits its 32
 * description/number entries in a table, and can add, rename or remove books. A
 * PhoneBooksController created in the constructor with this panel as its view pushes data back
 * through updateBooksList and updateBooksView. Table edits and button actions go out as controller
 * requests, addressed by the selected combo index and the model row. The two combo boxes are
 * filled in the same order, so one index means the same book in both. A UserLevelController
 * disables editing controls and table editing for restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.phonebooks;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Panel for creating and modifing contacts in phone book
 */
public class PhoneBooksViewPanel extends JPanel implements PhoneBooksController.IPhoneBooksView, IPTab {

    /*
     * zmienne
     */
    private PhoneBooksController controller = null;
    /**
     * Decides, per user level, whether the phone book controls stay editable; its level hooks
     * reach into components, so it is only built after initComponents.
     */
    private final UserLevelController ulc;
    /**
     * Kept only as a reference; it is created after the column width defaults are set on
     * jtblPhoneBook.
     */
    private final TableColumnsWidthSaver saver;

    /**
     * Declaration order defines the table's model columns: the ordinal is the column index used by
     * the model, the editors and the header updates.
     */
    private enum ColumnHeader {

        LP("Lp."),
        DESC("Opis"),
        NO("Numer");
        /**
         * Mutable and shared by every panel instance, because enum constants are singletons;
         * updateLocale overwrites it with the translated header.
         */
        private String columnName;

        private ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() {
            return columnName;
        }

        /**
         * Maps a model column index to its constant; any index outside 0..2, such as -1, throws
         * ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return ColumnHeader.values()[columnIndex];
        }

        private void setColumnHeader(String name) {
            this.columnName = name;
        }
    }

    /*
     * Metody
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        // Serves both combo boxes, so the source is taken from the event rather than from a field.
        JComboBox box = (JComboBox) evt.getSource();
        // Get popup menu component
        Object comp = box.getUI().getAccessibleChild(box, 0);
        // Leaves the popup size unchanged when the look and feel does not expose its popup as a
        // JPopupMenu.
        if (!(comp instanceof JPopupMenu)) {
            return;
        }
        // Find width of combo box items
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
        int width = 0;
        // Finds the widest rendered item label in pixels, e.g. items of 80, 140 and 95 px give
        // width = 140.
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }
        }

        // Get preferred size of list
        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
        // Access scroll pane
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
        // Get the preffered size of scroll pane
        Dimension scrollSize = scrollPane.getPreferredSize();

        // The 28 px margin leaves room beyond the text; with width 140 and a 132 px scroll pane,
        // both preferred and maximum width become 168, while a pane already 168 px or wider is
        // left alone.
        if (scrollSize.width < width + 28) {
            // Change preferred size of list
            popupSize.width = width + 28;
            // Change preferred size of scroll pane
            scrollSize.width = popupSize.width;
            scrollPane.setPreferredSize(scrollSize);
            scrollPane.setMaximumSize(scrollSize);
        }
    }

    /**
     * Called by the controller with the current books; removeAllItems fires item events, so
     * jcmbBooksItemStateChanged runs and clears the table before the new items arrive.
     */
    public void updateBooksList(PhoneBooksController.PhoneBookItem[] books) {
        jcmbBooks.removeAllItems();
        jcmbRemoveBook.removeAllItems();
        if (books != null) {
            // Adds each book to both combos in the same order, which lets
            // jcmbBooksItemStateChanged copy a selected index from one to the other.
            for (int i = 0; i < books.length; i++) {
                jcmbBooks.addItem(books[i]);
                jcmbRemoveBook.addItem(books[i]);
            }
            // At 128 or more books the add button is turned off whatever the user level; below
            // that it is only turned on for users allowed to edit, and never turned off here.
            if (books.length >= 128) {
                jbtnAddBook.setEnabled(false);
            } else {
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
                    jbtnAddBook.setEnabled(true);
                }
            }
        } else {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
                jbtnAddBook.setEnabled(true);
            }
        }
    }

    /**
     * Both arrays must be non-null for any data to be loaded; otherwise the table keeps the blank
     * single-space entries set by removeAll.
     */
    public void updateBooksView(String[] desc, String[] no) {
        ((PhoneBookTableModel) jtblPhoneBook.getModel()).removeAll();
        if (desc != null && no != null) {
            ((PhoneBookTableModel) jtblPhoneBook.getModel()).setData(desc, no);
        }
        // The model always reports 32 rows, so the first row is selected after every load.
        if (jtblPhoneBook.getRowCount() > 0) {
            jtblPhoneBook.setRowSelectionInterval(0, 0);
        }
    }

    public void disposeView() {
    }

    /**
     * Captures the selected model row and the combo index before asking the controller to refresh,
     * then tries to restore both.
     */
    public void updateView() {
        if (controller != null) {
            int row = jtblPhoneBook.getSelectedRow();
            if (row >= 0) {
                row = jtblPhoneBook.convertRowIndexToModel(row);
            }
            int com = jcmbBooks.getSelectedIndex();
            controller.refreshPhoneBookRequest();
            // Exceptions are swallowed so that an index the refreshed data no longer has does not
            // abort the refresh.
            try {
                jcmbBooks.setSelectedIndex(com);
            } catch (Exception e) {
            }
            // With no prior selection row is -1, and setRowSelectionInterval(-1, -1) throws
            // IllegalArgumentException, which is ignored here.
            try {
                jtblPhoneBook.setRowSelectionInterval(row, row);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Commits any cell edit in progress; returns true only when no editor is still active
     * afterwards, so a false result means an editor kept its value.
     */
    public boolean stopTableEditing() {
        if (jtblPhoneBook.isEditing()) {
            jtblPhoneBook.getCellEditor().stopCellEditing();
        }
        return !jtblPhoneBook.isEditing();
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Also runs at the end of the constructor, so the fixed texts set in initComponents are
     * replaced by translated strings straight away.
     */
    private void updateLocale() {
        jlblSelectedBook.setText(I18UIManager.getString("jlblSelectedBook.text", "Wybrana książka")); // NOI18N
        jbtnChangeName.setText(I18UIManager.getString("jbtnChangeName.text", "Zmień nazwę")); // NOI18N
        jbtnAddBook.setText(I18UIManager.getString("jbtnAddBook.text", "Dodaj")); // NOI18N
        jbtnRemoveBook.setText(I18UIManager.getString("jbtnRemoveBook.text", "Usuń")); // NOI18N
        // The enum names feed getColumnName, while the header values are set directly on the
        // existing columns so the visible headers change without rebuilding the column model.
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC", "Opis"));
        ColumnHeader.NO.setColumnHeader(I18UIManager.getString("ColumnHeader.NO", "Numer"));
        jtblPhoneBook.getTableHeader().getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(I18UIManager.getString("ColumnHeader.LP", "Lp."));
        jtblPhoneBook.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(I18UIManager.getString("ColumnHeader.DESC", "Opis"));
        jtblPhoneBook.getTableHeader().getColumnModel().getColumn(ColumnHeader.NO.ordinal()).setHeaderValue(I18UIManager.getString("ColumnHeader.NO", "Numer"));
        jtblPhoneBook.setLocale(Locale.getDefault());
        // Refreshes the look of this panel so the new texts and locale are painted.
        updateUI();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /*
     * Klasy prywatne - tabela
     */
    private class PhoneBooksNameTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JTextField jtf = new JTextField();

        public PhoneBooksNameTableCellEditor() {
            // The pattern accepts zero to 21 characters, none of them '%'.
            jtf.setDocument(new PDocument("^([^\\%]){0,21}$"));
        }

        /**
         * Returns the raw text, which the model stores through setValueAt.
         */
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value != null) {
                // A null cell starts the editor empty instead of with the text "null".
                jtf.setText(value.toString());
            } else {
                jtf.setText("");
            }
            return jtf;
        }
    }

    private class PhoneBooksNumberTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JTextField jtf = new JTextField();

        public PhoneBooksNumberTableCellEditor() {
            // The pattern accepts one to 24 characters, each a digit, '#' or '*'.
            jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,24}$"));
        }

        public Object getCellEditorValue() {
            return jtf.getText();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value != null) {
                jtf.setText(value.toString());
            } else {
                jtf.setText("");
            }
            return jtf;
        }
    }

    /*
     * klasa table model
     */
    private class PhoneBookTableModel extends AbstractTableModel {

        /**
         * Fixed-size storage for the 32 rows of the selected book; both arrays are indexed by
         * model row.
         */
        private String[] desc = new String[32];
        private String[] no = new String[32];
        /**
         * Cleared by the user level hook, which makes every column except LP read-only.
         */
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        /**
         * Always 32, whether or not a book is loaded.
         */
        public int getRowCount() {
            return 32;
        }

        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        /**
         * LP shows a 1-based position, e.g. row 0 shows 1; any exception, such as an out-of-range
         * index, yields null instead of propagating.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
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
            // A null value makes toString throw; that exception is swallowed and no update event
            // is fired, so the controller is not told.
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
                // Fires an UPDATE event, which the table model listener in the constructor turns
                // into a controller request.
                fireTableCellUpdated(row, col);
            } catch (Exception e) {
            }
        }

        /**
         * Integer for LP selects the Integer renderer installed in the constructor; the other
         * columns use the String renderer.
         */
        public Class getColumnClass(int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return Integer.class;
                default:
                    return String.class;
            }
        }

        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        /**
         * LP stays read-only at every user level.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            switch (ColumnHeader.convert(columnIndex)) {
                case LP:
                    return false;
                default:
                    return isEditable;
            }
        }

        /**
         * Copies exactly the first 32 entries, so d and n must each hold at least 32 elements or
         * an ArrayIndexOutOfBoundsException escapes.
         */
        public void setData(String[] d, String[] n) {
            for (int i = 0; i < 32; i++) {
                desc[i] = d[i];
                no[i] = n[i];
            }
            fireTableDataChanged();
        }

        /**
         * Blanks each slot to a single space rather than null and fires a row-deleted event per
         * row, while getRowCount still reports 32.
         */
        public void removeAll() {
            for (int i = 0; i < 32; i++) {
                desc[i] = " ";
                no[i] = " ";
                fireTableRowsDeleted(i, i);
            }
        }
    }

    /** Creates new form PhoneBooksViewPanel */
    public PhoneBooksViewPanel() {
        // Must run first: every statement below and the user level hooks use the components it
        // creates.
        initComponents();

        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                // The most restricted level disables all book management controls and makes the
                // table model read-only.
                PhoneBooksViewPanel.this.jbtnAddBook.setEnabled(false);
                PhoneBooksViewPanel.this.jbtnChangeName.setEnabled(false);
                PhoneBooksViewPanel.this.jbtnRemoveBook.setEnabled(false);
                PhoneBooksViewPanel.this.jcmbRemoveBook.setEnabled(false);
                PhoneBooksViewPanel.this.jtxfAddBook.setEnabled(false);
                PhoneBookTableModel tableModel = (PhoneBookTableModel) PhoneBooksViewPanel.this.jtblPhoneBook.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {
                // The middle level applies the same restrictions only when this panel is not
                // editable for it.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
                    this.level1_User1();
                }
            }
        };

        jtblPhoneBook.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Setting min and max width to the same 40 px pins the LP column so resizing cannot change
        // it.
        jtblPhoneBook.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(40);
        jtblPhoneBook.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
        jtblPhoneBook.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);


        jtblPhoneBook.getColumnModel().getColumn(ColumnHeader.NO.ordinal()).setPreferredWidth(90);

        saver = new TableColumnsWidthSaver(jtblPhoneBook, this.getClass().getCanonicalName(), "jtblPhoneBook");

        // Editors are set per column, so the NO and DESC patterns apply regardless of the column
        // class.
        jtblPhoneBook.getColumnModel().getColumn(ColumnHeader.NO.ordinal()).setCellEditor(new PhoneBooksNumberTableCellEditor());
        jtblPhoneBook.getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setCellEditor(new PhoneBooksNameTableCellEditor());

        jtblPhoneBook.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
        jtblPhoneBook.setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());

        jtblPhoneBook.getTableHeader().setFont(new Font(jtblPhoneBook.getTableHeader().getFont().getName(), Font.BOLD, 12));
        jtblPhoneBook.setFont(new Font(jtblPhoneBook.getFont().getName(), jtblPhoneBook.getFont().getStyle(), 12));

        jtblPhoneBook.setRowHeight(25);

        jtblPhoneBook.setHighlighters(HighlighterFactory.createSimpleStriping());



        // Keeps the add button in step with the field: it is enabled only when the controller
        // allows more books, the text is non-empty and the user may edit.
        jtxfAddBook.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                // Uses controller, which is assigned further down, so this listener relies on no
                // text being typed before construction finishes.
                if (controller.canAddMoreBooksRequest()) {
                    if (jtxfAddBook.getText().length() > 0) {
                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
                            jbtnAddBook.setEnabled(true);
                        }
                    } else {
                        jbtnAddBook.setEnabled(false);
                    }
                } else {
                    jbtnAddBook.setEnabled(false);
                }
            }

            public void removeUpdate(DocumentEvent e) {
               if (controller.canAddMoreBooksRequest()) {
                    if (jtxfAddBook.getText().length() > 0) {
                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
                            jbtnAddBook.setEnabled(true);
                        }
                    } else {
                        jbtnAddBook.setEnabled(false);
                    }
                } else {
                    jbtnAddBook.setEnabled(false);
                }

            }

            // Attribute changes do not alter the text, so they need no check.
            public void changedUpdate(DocumentEvent e) {
            }
        });

        // Created after the components and the user level controller exist, because the controller
        // talks to this panel as its view.
        controller = new PhoneBooksController(this);

        jtblPhoneBook.getModel().addTableModelListener(new TableModelListener() {

            // Reacts to every UPDATE event, but reads the value from the selected cell, not from
            // the event's row and column, so it relies on the edited cell being the selected one.
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {
                    int col = jtblPhoneBook.getSelectedColumn();
                    int row = jtblPhoneBook.getSelectedRow();
                    // Nothing is sent when no book is selected or no row is selected.
                    if (controller != null && jcmbBooks.getSelectedIndex() >= 0 && row >= 0) {
                        // Converts view indices to model indices so that sorting or hidden columns
                        // do not send the wrong row or column.
                        row = jtblPhoneBook.convertRowIndexToModel(row);
                        col = jtblPhoneBook.convertColumnIndexToModel(col);
                        switch (ColumnHeader.convert(col)) {
                            case DESC:
                                // Sends the new text with the model row and the book's combo
                                // index, e.g. an edit in row 3 of the second book sends row 3 and
                                // index 1.
                                controller.changePhoneBookDescRequest(jtblPhoneBook.getModel().getValueAt(row, col).toString(), row, jcmbBooks.getSelectedIndex());
                                break;
                            case NO:
                                controller.changePhoneBookNoRequest(jtblPhoneBook.getModel().getValueAt(row, col).toString(), row, jcmbBooks.getSelectedIndex());
                                break;
                            default:
                        }
                    }
                }
            }
        });

        jtblPhoneBook.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
                // Resizing a column commits any edit in progress first.
                stopTableEditing();
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });

        updateLocale();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jlblSelectedBook = new javax.swing.JLabel();
        jcmbBooks = new javax.swing.JComboBox<>();
        jbtnChangeName = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jtxfAddBook = new javax.swing.JTextField();
        jbtnAddBook = new javax.swing.JButton();
        jlblSpacer1 = new javax.swing.JLabel();
        jcmbRemoveBook = new javax.swing.JComboBox<>();
        jbtnRemoveBook = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // A SwingX JXTable, which provides the column control and highlighters used in the
        // constructor.
        jtblPhoneBook = new org.jdesktop.swingx.JXTable();

        setLayout(new java.awt.BorderLayout());

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlTop.setLayout(new java.awt.BorderLayout(2, 2));

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jlblSelectedBook.setText("Wybrana książka");
        jPanel1.add(jlblSelectedBook);

        jcmbBooks.setMinimumSize(new java.awt.Dimension(23, 20));
        jcmbBooks.setPreferredSize(new java.awt.Dimension(132, 20));
        jcmbBooks.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jcmbBooksPopupMenuWillBecomeVisible(evt);
            }
        });
        jcmbBooks.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbBooksItemStateChanged(evt);
            }
        });
        jPanel1.add(jcmbBooks);

        jbtnChangeName.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"))); // NOI18N
        jbtnChangeName.setText("Zmień nazwę");
        // Disabled until a book is selected; jcmbBooksItemStateChanged enables it for users
        // allowed to edit.
        jbtnChangeName.setEnabled(false);
        jbtnChangeName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnChangeNameActionPerformed(evt);
            }
        });
        jPanel1.add(jbtnChangeName);

        jpnlTop.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jtxfAddBook.setColumns(12);
        jtxfAddBook.setDocument(new PDocument(31));
        // Enter in the field presses the add button (see jtxfAddBookKeyPressed).
        jtxfAddBook.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtxfAddBookKeyPressed(evt);
            }
        });
        jPanel2.add(jtxfAddBook);

        jbtnAddBook.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAddBook.setText("Dodaj");
        jbtnAddBook.setEnabled(false);
        jbtnAddBook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddBookActionPerformed(evt);
            }
        });
        jPanel2.add(jbtnAddBook);

        jlblSpacer1.setText("       ");
        jPanel2.add(jlblSpacer1);

        jcmbRemoveBook.setMinimumSize(new java.awt.Dimension(23, 20));
        jcmbRemoveBook.setPreferredSize(new java.awt.Dimension(132, 20));
        jcmbRemoveBook.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jcmbRemoveBookPopupMenuWillBecomeVisible(evt);
            }
        });
        jcmbRemoveBook.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jcmbRemoveBookItemStateChanged(evt);
            }
        });
        jPanel2.add(jcmbRemoveBook);

        jbtnRemoveBook.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemoveBook.setText("Usuń");
        jbtnRemoveBook.setEnabled(false);
        jbtnRemoveBook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnRemoveBookActionPerformed(evt);
            }
        });
        jPanel2.add(jbtnRemoveBook);

        jpnlTop.add(jPanel2, java.awt.BorderLayout.SOUTH);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new java.awt.GridLayout(1, 1));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(4, 50));

        jtblPhoneBook.setModel(new PhoneBookTableModel());
        jtblPhoneBook.setColumnControlVisible(true);
        // The table stays disabled until a book is selected in jcmbBooks.
        jtblPhoneBook.setEnabled(false);
        jtblPhoneBook.setPreferredScrollableViewportSize(new java.awt.Dimension(0, 50));
        // Column order is locked because the model and the listeners rely on view order matching
        // ColumnHeader ordinals.
        jtblPhoneBook.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblPhoneBook);

        jpnlCenter.add(jScrollPane1);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

/**
 * Adds a book named from the text field after checking that the name is non-empty and does not
 * exactly (case-sensitively) match an existing name.
 */
private void jbtnAddBookActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddBookActionPerformed
    if (controller != null) {
        if (StringToolbox.isEmptyOrNull(jtxfAddBook.getText())) {
            InternalDialog.showError(I18UIManager.getString("jtxfAddBook.error.emptyname", "Proszę podać nazwę."), LibraPC.getController().updatePbxTypeString("LibraWeb")); // NOI18N
            return;
        }
        ArrayList<String> bookNames = controller.getPhoneBookNames();
        for (int i = 0; i < bookNames.size(); i++) {
            if (jtxfAddBook.getText().equals(bookNames.get(i))) {
                InternalDialog.showError(I18UIManager.getString("jtxfAddBook.error.message", "Wybrana nazwa już jest zajęta."), LibraPC.getController().updatePbxTypeString("LibraWeb")); // NOI18N
                return;
            }
        }
        controller.addPhoneBookRequest(jtxfAddBook.getText());
        // Clearing the field fires removeUpdate, which turns the add button off because the text
        // is empty.
        jtxfAddBook.setText("");
        // Selects the last combo entry; if the list is empty this becomes setSelectedIndex(-1),
        // which clears the selection.
        jcmbBooks.setSelectedIndex(jcmbBooks.getItemCount() - 1);
        if (jtblPhoneBook.getRowCount() > 0) {
            jtblPhoneBook.setRowSelectionInterval(0, 0);
        }
        // Sets the button from the book count alone, replacing the state the document listener
        // just set.
        if (controller.getPhoneBookNames().size() >= 128) {
            jbtnAddBook.setEnabled(false);
        } else {
            jbtnAddBook.setEnabled(true);
        }
    }
}//GEN-LAST:event_jbtnAddBookActionPerformed

/**
 * Remove is allowed only while a book is selected in the removal combo and the user may edit;
 * otherwise it is turned off.
 */
private void jcmbRemoveBookItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jcmbRemoveBookItemStateChanged
    if (jcmbRemoveBook.getSelectedIndex() >= 0) {
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
            jbtnRemoveBook.setEnabled(true);
        }
    } else {
        jbtnRemoveBook.setEnabled(false);
    }
}//GEN-LAST:event_jcmbRemoveBookItemStateChanged

/**
 * Runs for both DESELECTED and SELECTED events; the enable/disable part runs on each, and losing
 * the selection also blanks the table.
 */
private void jcmbBooksItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jcmbBooksItemStateChanged
    if (jcmbBooks.getSelectedIndex() >= 0) {
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PhoneBooks)) {
            jbtnChangeName.setEnabled(true);
        }
        jtblPhoneBook.setEnabled(true);
    } else {
        jbtnChangeName.setEnabled(false);
        jtblPhoneBook.setEnabled(false);
        ((PhoneBookTableModel) jtblPhoneBook.getModel()).removeAll();
    }
    // Only the SELECTED event loads the book, so a change of selection triggers one controller
    // request rather than two.
    if (evt.getStateChange() == ItemEvent.SELECTED && controller != null && jcmbBooks.getSelectedIndex() >= 0) {
        try {
            controller.changePhoneBookRequest(jcmbBooks.getSelectedIndex());
            // Copies the index into the removal combo, which holds the same books in the same
            // order; an exception here, e.g. when that combo has fewer items, is swallowed.
            jcmbRemoveBook.setSelectedIndex(jcmbBooks.getSelectedIndex());
        } catch (Exception e) {
        }
    }
}//GEN-LAST:event_jcmbBooksItemStateChanged

/**
 * Removes the book chosen in the removal combo, but only if the controller reports it unused and
 * the user confirms.
 */
private void jbtnRemoveBookActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnRemoveBookActionPerformed
    int index = jcmbRemoveBook.getSelectedIndex();
    if (index >= 0) {
        // Sprawdza, czy książka jest gdzieś używana
        String usageInfo = controller.getUsageInfo(index);
        
        // An empty usage string means no references, so deletion goes ahead; otherwise the places
        // that use the book are listed and nothing is removed.
        if (usageInfo.isEmpty()) {
        
            if (JOptionPane.showInternalConfirmDialog(getRootPane().getContentPane(),
                        I18UIManager.getString("jbtnRemoveBook.remove.message", "Czy na pewno chcesz usunąć książkę telefoniczną?"), // NOI18N
                        LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) { // NOI18N
                if (controller != null) {
                    controller.removePhoneBookRequest(index);
               } 
            }
        } else {
            InternalDialog.showUsageInfo(I18UIManager.getString("book_used_in", "Książka jest używana w:"), usageInfo);
        }
    }
}//GEN-LAST:event_jbtnRemoveBookActionPerformed

/**
 * Renames the selected book through a dialog whose field is prefilled with the current name.
 */
private void jbtnChangeNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnChangeNameActionPerformed
    JTextField jtf = new JTextField();
    jtf.setDocument(new PDocument(31));
    jtf.setText(jcmbBooks.getSelectedItem().toString());
    Object[] msg = {I18UIManager.getString("jbtnChangeName.change.message", "Podaj nową nazwę dla wybranej książki."), jtf}; // NOI18N
    String newName = null;
    int res = JOptionPane.showInternalConfirmDialog(getRootPane().getContentPane(), msg,
            I18UIManager.getString("jbtnChangeName.change.title", "Zmiana nazwy"), JOptionPane.OK_CANCEL_OPTION); // NOI18N
    if (res == JOptionPane.OK_OPTION) {
        newName = jtf.getText();
        // An empty name, a cancelled dialog or an unchanged name (checked next) sends no request.
        if (newName != null && newName.length() > 0 && controller != null) {

            if (!newName.equals(jcmbBooks.getSelectedItem().toString())) {

                ArrayList<String> bookNames = controller.getPhoneBookNames();
                // The index is captured before the request, so the duplicate check skips the book
                // being renamed and the same entry can be reselected afterwards.
                int index = jcmbBooks.getSelectedIndex();
                for (int i = 0; i < bookNames.size(); i++) {
                    if (i != index && newName.equals(bookNames.get(i))) {
                        InternalDialog.showError(I18UIManager.getString("jbtnChangeName.error.message", "Wybrana nazwa już jest zajęta."), LibraPC.getController().updatePbxTypeString("LibraWeb")); // NOI18N
                        return;
                    }
                }
                controller.changePhoneBookNameRequest(newName, jcmbBooks.getSelectedIndex());
                // Reselects the captured index so the renamed book stays selected.
                jcmbBooks.setSelectedIndex(index);
            }
        }
    }
}//GEN-LAST:event_jbtnChangeNameActionPerformed

private void jtxfAddBookKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxfAddBookKeyPressed
    // doClick has no effect while the button is disabled, so Enter cannot add a book that the
    // button rules forbid.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        jbtnAddBook.doClick();
    }
}//GEN-LAST:event_jtxfAddBookKeyPressed

/**
 * Widens the book list popup to fit its longest name before it opens.
 */
private void jcmbBooksPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jcmbBooksPopupMenuWillBecomeVisible
    this.changeComboPopupWidth(evt);
}//GEN-LAST:event_jcmbBooksPopupMenuWillBecomeVisible

/**
 * Same widening for the removal combo, which lists the same names.
 */
private void jcmbRemoveBookPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jcmbRemoveBookPopupMenuWillBecomeVisible
    this.changeComboPopupWidth(evt);
}//GEN-LAST:event_jcmbRemoveBookPopupMenuWillBecomeVisible

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbtnAddBook;
    private javax.swing.JButton jbtnChangeName;
    private javax.swing.JButton jbtnRemoveBook;
    /**
     * Raw JComboBox holding the book items; its selected index is the book index passed to the
     * controller.
     */
    private javax.swing.JComboBox jcmbBooks;
    /**
     * Mirrors jcmbBooks item for item; its index is used for usage checks and removal.
     */
    private javax.swing.JComboBox jcmbRemoveBook;
    private javax.swing.JLabel jlblSelectedBook;
    private javax.swing.JLabel jlblSpacer1;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    /**
     * Holds a PhoneBookTableModel, which the casts throughout this class rely on.
     */
    private org.jdesktop.swingx.JXTable jtblPhoneBook;
    private javax.swing.JTextField jtxfAddBook;
    // End of variables declaration//GEN-END:variables
}
