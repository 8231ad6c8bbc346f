/*
 * Swing panel that edits which co-lines belong to which bunch, shown as a two-part grid. A fixed,
 * read-only table lists the co-lines with a row number, location and name. Beside it, a scrolling
 * checkbox table has one column per bunch and one row per co-line. updateView pushes the
 * controller's lists into both table models and rebuilds columns, renderers and the bunch combo
 * box. User actions go back to the controller as requests: checkbox toggles, renaming a bunch
 * through a floating text field placed over its header, and the add and remove buttons. The
 * constructor registers a toolkit-wide mouse listener and puts the text field in the window's
 * layered pane, so disposeView must be called when the panel is discarded.
 */
package pl.solletec.Libra.LibraPC.panels.colines.bunches;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;

/**
 * Panel definiujący wyświetlanie danych dla tabeli grup pęczków.
 */
public class CoLineBunchesViewPanel extends JPanel implements CoLineBunchesController.ICoLineBunchesView, IPTab
{
    /**
     * Metoda służąca do zmiany języka interfejsu użytkownika.
     */
    public void localeChanged()
    {
        // Delegates to updateLocale, which also runs once at the end of the constructor.
        updateLocale();
    }//end localeChanged

    /**
     * Metoda służąca do ustawiania wartości napisów w kontrolkach
     * i tłumaczenia na wybrany przez użytkownika język.
     */
    private void updateLocale()
    {
        // Each key is paired with the same Polish text that initComponents and the field
        // initialisers use, so the labels match before and after a translation is applied.
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usuń"));
        jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        jmniReverse.setText(I18UIManager.getString("jmniReverse.text", "Odwróć"));
        jbtnAdd.setToolTipText(I18UIManager.getString("jbtnAdd.tooltip", "Dodaj nową grupę"));
        jbtnRemove.setToolTipText(I18UIManager.getString("jbtnRemove.tooltip", "Usuń wybraną grupę"));
        // FixedTableColumn is a static enum, so the new header names are shared by every instance
        // of this panel and returned by getColumnName whenever the table later rebuilds its
        // columns.
        FixedTableColumn.LP.setColumnHeader(I18UIManager.getString("jtblFixedCoLineBunches.LP", "Lp"));
        FixedTableColumn.LOCATION.setColumnHeader(I18UIManager.getString("jtblFixedCoLineBunches.LOCATION", "Lokalizacja"));
        FixedTableColumn.NAME.setColumnHeader(I18UIManager.getString("jtblFixedCoLineBunches.NAME", "Nazwa"));
        // TableColumn objects that already exist keep the header value they were created with, so
        // changing the enum alone would not relabel the columns on screen; each header value is
        // therefore also set directly.
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LP.ordinal()).setHeaderValue(
                I18UIManager.getString("jtblFixedCoLineBunches.LP", "Lp"));
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LOCATION.ordinal()).setHeaderValue(
                I18UIManager.getString("jtblFixedCoLineBunches.LOCATION", "Lokalizacja"));
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.NAME.ordinal()).setHeaderValue(
                I18UIManager.getString("jtblFixedCoLineBunches.NAME", "Nazwa"));
        // Header text can change width between languages, so the header is re-measured and
        // repainted before the table is revalidated.
        jtblFixedCoLineBunches.getTableHeader().resizeAndRepaint();
        jtblFixedCoLineBunches.revalidate();
        jtblCoLineBunches.setLocale(Locale.getDefault());
        // Reinstalls the look-and-feel delegates so the components pick up the new text and
        // locale.
        updateUI();
    }//end updateLocale

    /**
     * Definiuje strukturę tabeli z danymi grup pęczków interkomowych.
     * Nazwy kolumn podlegają tłumaczeniu na wybrany język.
     */
    private static enum FixedTableColumn
    {
        LP("Lp."),
        LOCATION("Lokalizacja"),
        NAME("Nazwa");

        /**
         * Not final, because setColumnHeader replaces the construction-time name with the
         * translated one.
         */
        private String columnName;

        private FixedTableColumn(String columnName)
        {
            this.columnName = columnName;
        }//end constructor FixedTableColumn

        private String getColumnName()
        {
            return columnName;
        }//end getColumnName

        private void setColumnHeader(String name)
        {
            columnName = name;
        }//end setColumnHeader

        /**
         * Maps a column index to its constant by array position; an index outside 0 to 2 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static FixedTableColumn convert(int columnIndex)
        {
            return FixedTableColumn.values()[columnIndex];
        }//end convert
    }//end enum FixedTableColumn

    /**
     * Ukrywa komponenty zależne od poziomu uprawnień użytkownika.
     */
    public void hideLevelImposedComponents()
    {
        ulc.hideLevelImposedComponents();
    }//end hideLevelImposedComponents

    /**
     * Metoda służąca do zmiany szerokości list rozwijalnych w polach wyboru
     * (dotyczy to list rozwijalnych pola wyboru grupy pęczków).
     * @param evt Zdarzenie otwarcia listy rozwijalnej elementu pola wyboru
     */
    private void changeComboPopupWidth(PopupMenuEvent evt)
    {
        JComboBox box = (JComboBox) evt.getSource();
        // The combo UI exposes its popup as accessible child 0; when that child is not a
        // JPopupMenu, the method does nothing.
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (comp instanceof JPopupMenu)
        {
            FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
            int width = 0;

            for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++)
            {
                if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width)
                    width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }//end for

            Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
            // The popup's first child is the scroll pane that wraps the item list, and its size is
            // what sets the visible drop-down width.
            JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
            Dimension scrollSize = scrollPane.getPreferredSize();
            // The 28 pixels leave margin for the scroll bar and list insets beyond the text width
            // itself.
            if (scrollSize.width < width + 28)
            {
                popupSize.width = width + 28;
                scrollSize.width = popupSize.width;
                scrollPane.setPreferredSize(scrollSize);
                scrollPane.setMaximumSize(scrollSize);
            }//end if
        }//end if
    }//end changeComboPopupWidth

    /**
     * Definiuje statyczny model danych tabeli zawierającej spinacze grup pęczków.
     */
    private static class FixedCoLineBunchesTableModel extends AbstractTableModel
    {
        private ArrayList<CoLineBunchesController.CoLineData> data;

        public FixedCoLineBunchesTableModel()
        {
            data = new ArrayList<CoLineBunchesController.CoLineData>();
        }//end contructor FixedCoLineBunchesTableModel

        /**
         * Keeps the caller's list reference rather than copying it; fireTableDataChanged leaves
         * the three columns in place and only reloads rows.
         */
        private void setData(ArrayList<CoLineBunchesController.CoLineData> data)
        {
            this.data = data;
            fireTableDataChanged();
        }//end setData

        @Override
        public int getRowCount()
        {
            return data.size();
        }//end getRowCount

        @Override
        public int getColumnCount()
        {
            return FixedTableColumn.values().length;
        }//end getColumnCount

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            switch (FixedTableColumn.convert(columnIndex))
            {
                case LP:
                    // Row number is 1-based and padded with a leading space, so row 0 shows " 1";
                    // it is computed from the row index, not stored in the data.
                    return " " + String.valueOf(rowIndex + 1);
                case LOCATION:
                    return data.get(rowIndex).location;
                case NAME:
                    return data.get(rowIndex).name;
            }//end switch
            // Unreachable for the three valid constants, but the switch has no default, so the
            // method still needs a return.
            return null;
        }//end getValueAt

        @Override
        public String getColumnName(int columnIndex)
        {
            return FixedTableColumn.convert(columnIndex).getColumnName();
        }//end getColumnName

        @Override
        public Class getColumnClass(int columnIndex)
        {
            // With no rows, every column reports String; otherwise the location and name classes
            // come from the first row's values.
            if (data.size() > 0)
            {
                switch (FixedTableColumn.convert(columnIndex))
                {
                    case LP:
                        return Integer.class;
                    case LOCATION:
                        return data.get(0).location.getClass();
                    case NAME:
                        return data.get(0).name.getClass();
                }//end switch
            }//end if
            return String.class;
        }//end getColumnClass

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }//end isCellEditable

        /**
         * Writes are ignored, which fits with isCellEditable always returning false.
         */
        @Override
        public void setValueAt(Object value, int row, int col)
        {
        }//end setValueAt
    }//end FixedCoLineBunchesTableModel

    /**
     * Definiuje model danych tabeli zawierającej definicję grup pęczków interkomowych.
     * Za flagę edytowalności tabeli odpowiada zmienna isEditable.
     */
    private class CoLineBunchesTableModel extends AbstractTableModel
    {
        /**
         * Starts editable; the user-level controller's level1_User1 switches it off, which makes
         * every checkbox read-only.
         */
        private boolean isEditable = true;
        private ArrayList<CoLineBunchesController.CoLineBunchData> data;

        public CoLineBunchesTableModel()
        {
            data = new ArrayList<CoLineBunchesController.CoLineBunchData>();
        }

        /**
         * Fires a structure change because the number of bunches, and so of columns, may differ;
         * JTable then recreates its columns, which is why updateView reapplies the renderers
         * afterwards.
         */
        private void setData(ArrayList<CoLineBunchesController.CoLineBunchData> data)
        {
            this.data = data;
            fireTableStructureChanged();
        }//end setData

        @Override
        public int getRowCount()
        {
            // Row count comes from the first bunch's array alone, so with no bunches the grid has
            // zero rows even when co-lines exist, and the arrays are expected to be equally long.
            if (data.size() > 0)
                return data.get(0).coLinesSelections.length;
            else
                return 0;
        }//end getRowCount

        @Override
        public int getColumnCount()
        {
            return data.size();
        }//end getColumnCount

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // An index past a bunch's array, or past the bunch list, yields null instead of an
            // exception reaching the renderer.
            try
            {
                return data.get(columnIndex).coLinesSelections[rowIndex];
            }
            catch (Exception e)
            {
                return null;
            }
        }//end getValueAt

        @Override
        public String getColumnName(int columnIndex)
        {
            return data.get(columnIndex).name;
        }//end getColumnName

        @Override
        public Class getColumnClass(int columnIndex)
        {
            return Boolean.class;
        }//end getColumnClass

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return isEditable;
        }//end isCellEditable

        public void setIsEditable(boolean isEditable)
        {
            this.isEditable = isEditable;
        }//end setIsEditable

        @Override
        public void setValueAt(Object value, int row, int col)
        {
            // Writes straight into the bunch's array, which is the same list the panel holds as
            // bunchData. The cell-updated event then reaches the constructor's model listener,
            // which forwards the change to the controller.
            data.get(col).coLinesSelections[row] = (Boolean) value;
            fireTableCellUpdated(row, col);
        }//end setValueAt

        /**
         * Appends a bunch with one FALSE entry per existing row and fires a structure change so
         * the table creates the new column.
         */
        public void addColumn(String name)
        {
            // When no bunch exists yet, getRowCount is 0, so the new column gets an empty array.
            Boolean[] selections = new Boolean[getRowCount()];
            for (int i = 0; i < selections.length; i++)
                selections[i] = Boolean.FALSE;
            data.add(new CoLineBunchesController.CoLineBunchData(name, selections));
            fireTableStructureChanged();
        }//end addColumn
    }//end class CoLineBunchesTableModel

    /**
     * Synchronizuje zaznaczenie wiersza między tabelą stałą a tabelą grup pęczków.
     * @param isFixedTable Flaga wybrana, gdy zmiana zaznaczenia pochodzi z tabeli stałej.
     * Na tej podstawie wybierana jest tabela, z której przenoszony jest zaznaczony indeks.
     */
    private void checkSelection(boolean isFixedTable)
    {
        int fixedSelectedIndex = jtblFixedCoLineBunches.getSelectedRow();
        int selectedIndex = jtblCoLineBunches.getSelectedRow();
        if (fixedSelectedIndex != selectedIndex)
        {
            try
            {
                if (isFixedTable)
                {
                    jtblCoLineBunches.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
                    jtblCoLineBunches.scrollRowToVisible(fixedSelectedIndex);
                    jtblFixedCoLineBunches.scrollRowToVisible(fixedSelectedIndex);
                }//end if
                else
                {
                    jtblFixedCoLineBunches.setRowSelectionInterval(selectedIndex, selectedIndex);
                    jtblCoLineBunches.scrollRowToVisible(selectedIndex);
                    jtblFixedCoLineBunches.scrollRowToVisible(selectedIndex);
                }//end else
            }//end try
            catch (Exception e)
            {
                jtblFixedCoLineBunches.clearSelection();
            }//end catch
        }//end if
    }//end checkSelection

    /**
     * Attached to the fixed table's selection model; it is removed before being added in
     * initFixedCoLineBunchesTable, so repeated initialisation registers it only once.
     */
    private final ListSelectionListener fixedListener = new ListSelectionListener()
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            checkSelection(true);
        }//end valueChanged
    };//end fixedListener

    /**
     * Counterpart for the grid's selection model, registered the same remove-then-add way in
     * initCoLineBunchesTable.
     */
    private final ListSelectionListener groupsListener = new ListSelectionListener()
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            checkSelection(false);
        }//end valueChanged
    };//end groupsListener

    /**
     * Toolkit-wide listener created in the constructor; the toolkit holds it, and through it this
     * panel, until disposeView removes it.
     */
    private final AWTEventListener mouseListener;
    /**
     * Layered pane of the applet or of the main frame, taken once in the constructor; the rename
     * field floats on its popup layer.
     */
    private final JLayeredPane layeredPane;
    /**
     * Floating editor for a bunch name, shown over the clicked header by columnClick and hidden by
     * Enter or by a mouse press elsewhere.
     */
    private JTextField jtxfColumnName = new JTextField(32);
    /**
     * Right-click menu for the grid; its three items act on every row of the currently selected
     * column.
     */
    private JPopupMenu jpmnRowValues = new JPopupMenu();
    private final JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private final JMenuItem jmniNone = new JMenuItem("Nikt");
    private final JMenuItem jmniReverse = new JMenuItem("Odwróć");
    private final CheckBoxCellRenderer checkBoxCellRenderer = new CheckBoxCellRenderer();
    private final CoLineBunchesController controller;
    private final UserLevelController ulc;
    /**
     * Last bunch list passed to updateView. Its indices are the grid's model column indices, the
     * combo item indices and the indices sent to the controller.
     */
    private ArrayList<CoLineBunchesController.CoLineBunchData> bunchData = new ArrayList<CoLineBunchesController.CoLineBunchData>();
    private ArrayList<CoLineBunchesController.CoLineData> coLineData = new ArrayList<CoLineBunchesController.CoLineData>();
    /**
     * Model index of the column whose header was last clicked, or -1 before any click; the rename
     * and duplicate-name check use it.
     */
    private int selectedColIdx = -1;

    /**
     * Definiuje zachowanie w momencie, gdy
     * pole tekstowe identyfikatora grupy pęczków interkomowych
     * utraci zaznaczenie.
     */
    private FocusAdapter focusAdapterPopup = new FocusAdapter()
    {
        @Override
        public void focusLost(FocusEvent e)
        {
            if (!e.isTemporary())
            {
                changeCoLineBunchColumnName(jtxfColumnName.getText().trim());
            }//end if
        }//end focusLost
    };//end focusAdapterPopup

    /**
     * Tworzy panel zawierający widoki danych dla tabeli grup pęczków.
     */
    public CoLineBunchesViewPanel()
    {
        initComponents();
        mouseListener = new AWTEventListener()
        {
            @Override
            public void eventDispatched(AWTEvent e)
            {
                // Hides the rename field on any mouse press that lands outside it. Presses on
                // components inside a JPopupMenu are exempt, so choosing a menu item does not
                // close the field.
                if (e instanceof MouseEvent)
                {
                    MouseEvent me = (MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED)
                    {
                        Container parent = me.getComponent().getParent();
                        if (!(parent instanceof JPopupMenu))
                        {
                            if (jtxfColumnName != me.getComponent())
                            {
                                if (jtxfColumnName.isVisible())
                                {
                                    jtxfColumnName.setVisible(false);
                                }//end if
                            }//end if
                        }//end if
                    }//end if
                }//end if
            }//end eventDispatched
        };//end mouseListener
        // Registered on the toolkit rather than on a component, so it sees presses in every
        // window; the mask limits it to mouse button events.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        jtxfColumnName.setVisible(false);

        if (LibraPC.applet != null)
            layeredPane = LibraPC.applet.getLayeredPane();
        else
            layeredPane = LibraPC.mainFrame.getLayeredPane();
        // The popup layer lets the field be positioned freely over the table header, above the
        // panel's normal content.
        layeredPane.add(jtxfColumnName, JLayeredPane.POPUP_LAYER);
        layeredPane.validate();
        // Level-specific restrictions. level1_User1 disables add, remove and the combo, and makes
        // the grid read-only. level2_User2 applies the same restrictions unless the bunches panel
        // is marked editable for this user.
        ulc = new UserLevelController()
        {
            @Override
            protected void level1_User1()
            {
                jbtnAdd.setEnabled(false);
                jcmbBunches.setEnabled(false);
                jbtnRemove.setEnabled(false);
                CoLineBunchesTableModel tableModel = (CoLineBunchesTableModel) jtblCoLineBunches.getModel();
                tableModel.setIsEditable(false);
            }//end level1_User1

            @Override
            protected void level2_User2()
            {
                if (isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunches))
                    return;
                level1_User1();
            }//end level2_User2
        };//end ulc

        // initTableViewPort must follow the two table initialisers, because it sizes the row
        // header from the fixed table's preferred size.
        initCoLineBunchesColumnNameTextField();
        initCoLineBunchesPopupMenu();
        initFixedCoLineBunchesTable();
        initCoLineBunchesTable();
        initTableViewPort();

        // Attached to the model object, which setData keeps, so it survives every updateView.
        // Structure-change and full data-change events carry a row or column of -1 and are
        // skipped; only single-cell updates reach the controller.
        jtblCoLineBunches.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int column = e.getColumn();
                if ((row >= 0) && (column >= 0))
                {
                    TableModel model = (TableModel) e.getSource();
                    // The cell value is converted back to a boolean through its text, so
                    // Boolean.TRUE gives true and every other value gives false.
                    String dataStr = model.getValueAt(row, column).toString().trim();
                    changeCoLinesSelection(column, row, Boolean.parseBoolean(dataStr));
                }//end if
            }//end tableChanged
        });//end jtblCoLineBunches.getModel().addTableModelListener

        // Header presses open the rename field only when the user may edit this panel; columnClick
        // itself then filters for the left button.
        jtblCoLineBunches.getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunches))
                {
                    columnClick(e);
                }//end if
            }//end mousePressed
        });//end jtblCoLineBunches.getTableHeader().addMouseListener

        jtblCoLineBunches.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // A right-click first selects the column under the pointer, because the All, None
                // and Reverse items read the selected column.
                if (e.getButton() == MouseEvent.BUTTON3)
                {
                    int col = jtblCoLineBunches.columnAtPoint(e.getPoint());
                    jtblCoLineBunches.setColumnSelectionInterval(col, col);
                    jpmnRowValues.show(jtblCoLineBunches, e.getX(), e.getY());
                }//end if
            }//end mousePressed
        });//end jtblCoLineBunches.addMouseListener

        controller = new CoLineBunchesController(this);

        updateLocale();
    }//end constructor CoLineBunchesViewPanel

    /**
     * Obsługuje zdarzenie kliknięcia na nagłówek tabeli grup pęczków z przyciskiem myszy.
     * W przypadku kliknięcia lewym przyciskiem w obszarze nagłówka
     * nad kolumną wyświetlane jest pole edycyjne pozwalające
     * zmienić nazwę grupy pęczków.
     * @param e zdarzenie kliknięcia na nagłówek kolumny z przyciskiem myszy
     */
    private void columnClick(MouseEvent e)
    {
        int col = jtblCoLineBunches.columnAtPoint(e.getPoint());
        if (((col >= 0) && (e.getButton() == MouseEvent.BUTTON1)))
        {
            selectedColIdx = jtblCoLineBunches.convertColumnIndexToModel(col);
            // Assumes the combo items are in the same order as the table model columns, which
            // updateCoLineBunchesRemoveComboBox builds from the same list.
            jcmbBunches.setSelectedIndex(selectedColIdx);
            // The field starts with the current header text, so pressing Enter without changes
            // resubmits the existing name.
            jtxfColumnName.setText(jtblCoLineBunches.getColumnName(col));
            Rectangle r = jtblCoLineBunches.getTableHeader().getHeaderRect(col);
            Point p = SwingUtilities.convertPoint(jtblCoLineBunches.getTableHeader(), (int) r.getLocation().getX(), -1, layeredPane);
            int w1 = layeredPane.getWidth();
            int w2 = jtxfColumnName.getPreferredSize().width;
            if (p.x + w2 + 10 > w1)
            {
                p.x += w1 - (p.x + w2) - 15;
            }//end if
            jtxfColumnName.setBounds(p.x, p.y, jtxfColumnName.getPreferredSize().width, jtxfColumnName.getPreferredSize().height);
            jtxfColumnName.setVisible(true);
            // Focus is needed so that a later permanent focus loss triggers focusAdapterPopup and
            // commits the edit.
            jtxfColumnName.requestFocus(true);
        }//end if
    }//end columnClick

    /**
     * Ustawia renderer pól wyboru
     * dla wszystkich kolumn tabeli grup pęczków.
     */
    private void updateCoLineBunchesTableRenderersAndEditors()
    {
        for (int i = 0; i < jtblCoLineBunches.getColumnCount(); i++)
        {
            jtblCoLineBunches.getColumn(i).setCellRenderer(checkBoxCellRenderer);
        }//end for
    }//end updateCoLineBunchesTableRenderersAndEditors

    /**
     * Ustawia komponent do usuwania grupy pęczków interkomowych
     * do aktualizacji wszystkich dostępnych grup interkomowych.
     * Zaznaczony element pozostaje niezmieniony.
     */
    private void updateCoLineBunchesRemoveComboBox()
    {
        int idx = jcmbBunches.getSelectedIndex();
        jcmbBunches.removeAllItems();
        for (CoLineBunchesController.CoLineBunchData item : bunchData)
        {
            jcmbBunches.addItem(item.name);
        }//end for
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunches))
        {
            if (jcmbBunches.getItemCount() > 0)
                jbtnRemove.setEnabled(true);
            else
                jbtnRemove.setEnabled(false);
        }//end if
        if ((idx == -1) && (jcmbBunches.getItemCount() > 0))
        {
            idx = 0;
        }//end if
        try
        {
            jcmbBunches.setSelectedIndex(idx);
        }
        catch (Exception e)
        {
        }
    }//end updateCoLineBunchesRemoveComboBox

    /**
     * Inicjalizuje tabelę nazw grup pęczków.
     */
    private void initFixedCoLineBunchesTable()
    {
        Font f = jtblFixedCoLineBunches.getFont();
        jtblFixedCoLineBunches.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblFixedCoLineBunches.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblFixedCoLineBunches.setRowHeight(25);
        jtblFixedCoLineBunches.setSortable(false);
        jtblFixedCoLineBunches.setSortsOnUpdates(false);
        jtblFixedCoLineBunches.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LP.ordinal()).setMinWidth(30);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LP.ordinal()).setPreferredWidth(30);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LP.ordinal()).setMaxWidth(40);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.NAME.ordinal()).setMinWidth(60);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.NAME.ordinal()).setPreferredWidth(180);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.NAME.ordinal()).setMaxWidth(220);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LOCATION.ordinal()).setMinWidth(60);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LOCATION.ordinal()).setPreferredWidth(120);
        jtblFixedCoLineBunches.getColumnModel().getColumn(FixedTableColumn.LOCATION.ordinal()).setMaxWidth(220);
        jtblFixedCoLineBunches.getSelectionModel().removeListSelectionListener(fixedListener);
        jtblFixedCoLineBunches.getSelectionModel().addListSelectionListener(fixedListener);
        // Index 2 is NAME's ordinal, so only the name column is locked against resizing.
        jtblFixedCoLineBunches.getColumn(2).setResizable(false);
    }//end initFixedCoLineBunchesTable

    /**
     * Inicjalizuje tabelę grup pęczków.
     */
    private void initCoLineBunchesTable()
    {
        Font f = jtblCoLineBunches.getFont();
        jtblCoLineBunches.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblCoLineBunches.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblCoLineBunches.setRowHeight(25);
        jtblCoLineBunches.setSortable(false);
        jtblCoLineBunches.setSortsOnUpdates(false);
        jtblCoLineBunches.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblCoLineBunches.getSelectionModel().removeListSelectionListener(groupsListener);
        jtblCoLineBunches.getSelectionModel().addListSelectionListener(groupsListener);
    }//end initCoLineBunchesTable

    /**
     * Definiuje zachowanie się pola tekstowego, które
     * jest umieszczane nad tabelą z identyfikatorami grupy pęczków interkomowych.
     * W przypadku zakończenia edycji identyfikatora
     * pole to jest ukrywane i wprowadzone zmiany są zachowywane.
     */
    private void initCoLineBunchesColumnNameTextField()
    {
        jtxfColumnName.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    changeCoLineBunchColumnName(jtxfColumnName.getText().trim());
                    jtxfColumnName.setVisible(false);
                }//end if
            }//end keyPressed
        });//end jtxfColumnName.addKeyListener
        jtxfColumnName.addFocusListener(focusAdapterPopup);
        jtxfColumnName.setDocument(new PDocument(31));
    }//end initCoLineBunchesColumnNameTextField

    /**
     * Definiuje zachowanie menu kontekstowego wyświetlanego w tabeli grup pęczków.
     */
    private void initCoLineBunchesPopupMenu()
    {
        jpmnRowValues.add(jmniAll);
        jpmnRowValues.add(jmniNone);
        jpmnRowValues.add(jmniReverse);

        jmniAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int col = jtblCoLineBunches.getSelectedColumn();
                jtblCoLineBunches.removeEditor();
                if (col >= 0)
                {
                    for (int i = 0; i < jtblCoLineBunches.getRowCount(); i++)
                    {
                        jtblCoLineBunches.setValueAt(true, i, col);
                    }//end for
                }//end if
            }//end actionPerformed
        });//end jmniAll.addActionListener

        jmniNone.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int col = jtblCoLineBunches.getSelectedColumn();
                jtblCoLineBunches.removeEditor();
                if (col >= 0)
                {
                    for (int i = 0; i < jtblCoLineBunches.getRowCount(); i++)
                    {
                        jtblCoLineBunches.setValueAt(false, i, col);
                    }//end for
                }//end if
            }//end actionPerformed
        });//end jmniNone.addActionListener

        jmniReverse.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                int col = jtblCoLineBunches.getSelectedColumn();
                jtblCoLineBunches.removeEditor();
                if (col >= 0)
                {
                    for (int i = 0; i < jtblCoLineBunches.getRowCount(); i++)
                    {
                        // A cell equal to Boolean.TRUE becomes false; every other value becomes
                        // true.
                        if (jtblCoLineBunches.getValueAt(i, col).equals(true))
                        {
                            jtblCoLineBunches.setValueAt(false, i, col);
                        }//end if
                        else
                        {
                            jtblCoLineBunches.setValueAt(true, i, col);
                        }//end else
                    }//end for
                }//end if
            }//end actionPerformed
        });//end jmniReverse.addActionListener
    }//end initCoLineBunchesPopupMenu

    /**
     * Inicjalizuje widok łączący statyczną tabelę identyfikatorów grup pęczków
     * z tabelą zawierającą zaznaczenie wybranych spinaczy.
     */
    private void initTableViewPort()
    {
        JViewport vp = new JViewport();
        vp.setView(jtblFixedCoLineBunches);
        vp.setPreferredSize(jtblFixedCoLineBunches.getPreferredSize());
        jscpTables.setViewportView(jtblCoLineBunches);
        jscpTables.setRowHeaderView(vp);
        jscpTables.setCorner(JScrollPane.UPPER_LEFT_CORNER, jtblFixedCoLineBunches.getTableHeader());
    }//end initTableViewPort

    /**
     * Aktualizuje widok danymi grup pęczków i spinaczy.
     */
    @Override
    public void updateView(ArrayList<CoLineBunchesController.CoLineBunchData> bunchData, ArrayList<CoLineBunchesController.CoLineData> coLineData, boolean canAddBunch)
    {
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLineBunches))
            jbtnAdd.setEnabled(canAddBunch);
        int idx = jtblCoLineBunches.getSelectedRow();
        this.bunchData = bunchData;
        this.coLineData = coLineData;
        FixedCoLineBunchesTableModel fixedTableModel = (FixedCoLineBunchesTableModel) jtblFixedCoLineBunches.getModel();
        fixedTableModel.setData(this.coLineData);
        CoLineBunchesTableModel tableModel = (CoLineBunchesTableModel) jtblCoLineBunches.getModel();
        tableModel.setData(this.bunchData);
        initFixedCoLineBunchesTable();
        initCoLineBunchesTable();
        initTableViewPort();
        updateCoLineBunchesTableRenderersAndEditors();
        updateCoLineBunchesRemoveComboBox();
        if (jtblCoLineBunches.getRowCount() > 0)
        {
            if (idx > -1 && idx < jtblCoLineBunches.getRowCount())
                jtblCoLineBunches.setRowSelectionInterval(idx, idx);
            else
                jtblCoLineBunches.setRowSelectionInterval(0, 0);
        }//end if
    }//end updateView

    /**
     * Wywołuje metodę aktualizującą nazwę grupy pęczków.
     * @param name Nowa nazwa grupy pęczków.
     */
    private void changeCoLineBunchColumnName(String name)
    {
        if (controller != null)
        {
            if (isBunchNameAlreadyExists(selectedColIdx, name))
            {
                // The warning dialog takes focus from the field; detaching the listener stops that
                // focus loss from committing the same duplicate name again and raising a second
                // warning.
                jtxfColumnName.removeFocusListener(focusAdapterPopup);
                InternalDialog.showWarning(I18UIManager.getString("BUNCH_EXISTS", "Istnieje wiązka o podanej nazwie."));
                jtxfColumnName.addFocusListener(focusAdapterPopup);
                return;
            }//end if
            if (controller.bunchNameChangeRequest(selectedColIdx, name))
            {
            }//end if
            else
            {
            }
        }//end if
    }//end changeCoLineBunchColumnName

    /**
     * Wywołuje metodę aktualizującą zaznaczenie elementu w tabeli grup pęczków.
     * @param bunchIdx Indeks wybranej grupy
     * @param coLineIdx Indeks spinacza
     * @param selected Status zaznaczenia
     */
    private void changeCoLinesSelection(int bunchIdx, int coLineIdx, boolean selected)
    {
        if (controller != null)
        {
            if (controller.bunchCoLineSelectionChangeRequest(bunchIdx, coLineIdx, selected))
            {
            }//end if
            else
            {
            }
        }//end if
    }//end changeCoLinesSelection

    /**
     * Ukrywa pole tekstowe używane do edycji zawartości nagłówka
     * grupy pęczków interkomowych w momencie rezygnacji z korzystania z panelu
     * konfiguracji pęczków. Funkcja kończy także nasłuchiwanie zdarzeń myszy.
     */
    public void disposeView()
    {
        if (jtxfColumnName.isVisible())
            jtxfColumnName.setVisible(false);
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
        layeredPane.remove(jtxfColumnName);
    }//end disposeView

    /**
     * Zleca kontrolerowi odświeżenie widoku.
     */
    public void updateView()
    {
        controller.updateViewRequest();
    }//end updateView

    /**
     * Sprawdza, czy nazwa stworzonej grupy pęczków nie jest identyczna z nazwą już istniejącą.
     * @param idx Indeks grupy pęczków
     * @param name Nazwa grupy pęczków
     * @return Informacja, czy wiązka już istnieje.
     */
    private boolean isBunchNameAlreadyExists(int idx, String name)
    {
        for (int i = 0; i < bunchData.size(); i++)
        {
            if (i != idx)
            {
                if (name.equals(bunchData.get(i).name))
                    return true;
            }//end if
        }//end for
        return false;
    }//end isBunchNameAlreadyExists

    /**
     * Tworzy i rozmieszcza komponenty panelu.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jtblCoLineBunches = new JXTable();
        jtblFixedCoLineBunches = new JXTable();
        jpnlTop = new JPanel();
        jPanel2 = new JPanel();
        jcmbBunches = new JComboBox<>();
        jSeparator1 = new JSeparator();
        jbtnRemove = new JButton();
        jPanel3 = new JPanel();
        jbtnAdd = new JButton();
        jpnlCenter = new JPanel();
        jpnlTables = new JPanel();
        jscpTables = new JScrollPane();

        jtblCoLineBunches.setBorder(BorderFactory.createEtchedBorder());
        jtblCoLineBunches.setModel(new CoLineBunchesTableModel());
        jtblCoLineBunches.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        // The column control lets the user hide grid columns, which is why header clicks convert
        // view indices to model indices.
        jtblCoLineBunches.setColumnControlVisible(true);
        jtblCoLineBunches.setHighlighters(new Highlighter[]
                {
                    HighlighterFactory.createSimpleStriping()
                });
        jtblCoLineBunches.setRowHeight(25);
        jtblCoLineBunches.setSortable(false);
        jtblCoLineBunches.setSortsOnUpdates(false);
        jtblCoLineBunches.getTableHeader().setReorderingAllowed(false);
        jtblFixedCoLineBunches.setBorder(BorderFactory.createEtchedBorder());
        jtblFixedCoLineBunches.setModel(new FixedCoLineBunchesTableModel());
        jtblFixedCoLineBunches.setHighlighters(new Highlighter[]
                {
                    HighlighterFactory.createSimpleStriping()
                });
        jtblFixedCoLineBunches.setRowHeight(25);
        jtblFixedCoLineBunches.setSortable(false);
        jtblFixedCoLineBunches.setSortsOnUpdates(false);
        jtblFixedCoLineBunches.getTableHeader().setReorderingAllowed(false);
        setMinimumSize(new Dimension(385, 100));
        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlTop.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jcmbBunches.setDoubleBuffered(true);
        jcmbBunches.setMaximumSize(new Dimension(100, 20));
        jcmbBunches.setMinimumSize(new Dimension(100, 20));
        jcmbBunches.setPreferredSize(new Dimension(100, 20));
        jcmbBunches.addPopupMenuListener(new PopupMenuListener()
        {
            @Override
            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
            {
                jcmbBunchesPopupMenuWillBecomeVisible(evt);
            }
        });

        jPanel2.add(jcmbBunches);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new Dimension(5, 0));

        jPanel2.add(jSeparator1);

        jbtnRemove.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png")));
        jbtnRemove.setText("Usuń");
        jbtnRemove.setToolTipText("Usuń wybraną grupę");
        jbtnRemove.setDoubleBuffered(true);
        jbtnRemove.setFocusable(false);
        jbtnRemove.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnRemove.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnRemove.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jbtnRemoveActionPerformed(evt);
            }
        });

        jPanel2.add(jbtnRemove);

        jpnlTop.add(jPanel2, BorderLayout.EAST);

        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setToolTipText("Dodaj nową grupę");
        jbtnAdd.setDoubleBuffered(true);
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnAdd.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jbtnAddActionPerformed(evt);
            }
        });

        jPanel3.add(jbtnAdd);

        jpnlTop.add(jPanel3, BorderLayout.WEST);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(1, 12, 10, 12));
        jpnlCenter.setLayout(new BorderLayout());

        jpnlTables.setLayout(new BorderLayout());

        jpnlTables.add(jscpTables, BorderLayout.CENTER);

        jpnlCenter.add(jpnlTables, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Builds a default name from the translated prefix and the number bunchData.size() + i,
     * raising i until no bunch has that name. Example: with 3 bunches it first tries the prefix
     * followed by 4, then 5. After a successful request, a deferred task scrolls to the last
     * column and opens the rename field on it.
     */
    private void jbtnAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnAddActionPerformed
    {//GEN-HEADEREND:event_jbtnAddActionPerformed
        if (controller != null)
        {
            int i = 0;
            String name = "";
            do
            {
                ++i;
                name = I18UIManager.getString("bunch.name", "Nowa wiązka") + String.valueOf(bunchData.size() + i);
            }
            while (isBunchNameAlreadyExists(-1, name));
            if (controller.bunchAddRequest(name))
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Deferred with invokeLater so it runs after the events already queued and
                        // reads the column count at that later time.
                        jtblCoLineBunches.scrollColumnToVisible(jtblCoLineBunches.getColumnCount() - 1);
                        Point p = jtblCoLineBunches.getCellRect(0, jtblCoLineBunches.getColumnCount() - 1, true).getLocation();
                        // A synthetic left-button press on the header at the last column's x
                        // position reuses columnClick to open the rename field there.
                        columnClick(new MouseEvent(jtblCoLineBunches.getTableHeader(),
                                MouseEvent.MOUSE_PRESSED,
                                System.currentTimeMillis() + 10L,
                                MouseEvent.BUTTON1_MASK,
                                p.x,
                                p.y,
                                1,
                                false));
                    }//end run
                });//end SwingUtilities.invokeLater
            }//end if
        }//end if
    }//GEN-LAST:event_jbtnAddActionPerformed

    /**
     * The combo index is used directly as the bunch index for bunchData and for the controller. A
     * bunch in use elsewhere is not removed: its usage is shown and the handler stops. Otherwise
     * the user must confirm with Yes before the request is sent.
     */
    private void jbtnRemoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jbtnRemoveActionPerformed
    {//GEN-HEADEREND:event_jbtnRemoveActionPerformed
        if (controller != null)
        {
            final int bunchKey = jcmbBunches.getSelectedIndex();
            if (bunchKey >= 0)
            {
                String usageInfo = controller.getBunchUsageInfo(bunchKey);
                // A null or empty usage text means the bunch is not referenced anywhere, and
                // removal goes on to the confirmation dialog.
                if (usageInfo != null && !"".equals(usageInfo))
                {
                    InternalDialog.showUsageInfo(I18UIManager.getString("bunch_is_used", "Wiązka jest używana w:"), usageInfo);
                    return;
                }//end if
                else if (javax.swing.JOptionPane.showInternalConfirmDialog(
                    this.getRootPane().getContentPane(),
                    I18UIManager.getString("REALLYDELE1", "Czy na pewno chcesz usunąć wiązkę \"") + bunchData.get(bunchKey).name + I18UIManager.getString("REALLYDELE2", "\"?"),
                    LibraPC.getController().updatePbxTypeString("LibraWeb"),
                    javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION)
                {
                    return;
                }
                if (controller.bunchRemoveRequest(bunchKey))
                {
                }//end if
                else
                {
                }
            }//end if
        }//end if
    }//GEN-LAST:event_jbtnRemoveActionPerformed

    /**
     * Runs just before the combo's list opens, so the width is computed from the items it
     * currently holds.
     */
    private void jcmbBunchesPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_jcmbBunchesPopupMenuWillBecomeVisible
    {//GEN-HEADEREND:event_jcmbBunchesPopupMenuWillBecomeVisible
        changeComboPopupWidth(evt);
    }//GEN-LAST:event_jcmbBunchesPopupMenuWillBecomeVisible
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    private JButton jbtnAdd;
    private JButton jbtnRemove;
    private JComboBox jcmbBunches;
    private JPanel jpnlCenter;
    private JPanel jpnlTables;
    private JPanel jpnlTop;
    private JScrollPane jscpTables;
    private JXTable jtblCoLineBunches;
    private JXTable jtblFixedCoLineBunches;
    // End of variables declaration//GEN-END:variables

}//end CoLineBunchesViewPanel
