/*
 * Shows and edits which subscribers belong to which pickup groups as a grid of check boxes. A
 * fixed row-header table lists each subscriber's running number, number and description, and a
 * scrolling table beside it has one Boolean column per group, with rows kept aligned with the row
 * header. PickupGroupsController drives the panel: updateExtensions fills the subscriber rows, and
 * updateGroupsView then builds the group columns and ticks the members, so it must run after the
 * rows exist. Each cell change, group addition, removal and rename is passed back to the
 * controller. A combo box mirrors the group columns by model index, and group names are edited in
 * a floating text field placed on the window's layered pane.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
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
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class PickupGroupsViewPanel extends JPanel implements IGroupsView, IPTab {

    private static final long serialVersionUID = 1L;
    /**
     * Created in the constructor; updateView does nothing while it is still null.
     */
    private PickupGroupsController controller = null;
    /**
     * Assigned in the constructor before the controller exists, because initTable and
     * updateGroupsView dereference it.
     */
    private final UserLevelController ulc;
    /**
     * Prefix of default group names; jbtnAddActionPerformed appends a number to it and parses that
     * number back out of existing names.
     */
    private final String GROUP_NAME =
            I18UIManager.getString("GROUP_NAME", "Grupa pickup");
    /**
     * Row i of both tables stands for element i of this list, so its order is the only link
     * between table rows and ExtensionData.idx values.
     */
    private ArrayList<Pair<String, ExtensionData>> extensionsData = null;
    /**
     * Listener do zdarze\u0144 myszki w aplikacji. Je\u015bli widoczne jest pole
     * edycji nazwy grupy (otwierane klikni\u0119ciem w nag\u0142\u00f3wek tabeli),
     * a klikni\u0119to poza nim, ukrywa je.
     */
    private final AWTEventListener mouseListener;
    /**
     * The applet's or main frame's layered pane, chosen in the constructor; the name editor lives
     * in its popup layer until disposeView removes it.
     */
    private final JLayeredPane layeredPane;

    /**
     * Metoda zmieniaj\u0105ca szeroko\u015b\u0107 rozwijanej listy JComboBox'a tak, aby
     * mie\u015bci\u0142a najd\u0142u\u017cszy element listy. Korzysta z dost\u0119pu do listy
     * rozwijanej JComboBox'a przez interfejs ComboPopup.
     *
     * @param evt - zdarzenie rozwijania listy
     */
    private void changeComboPopupWidth(final PopupMenuEvent evt) {
        // Measures every list item with the panel's font and, when the popup's scroll pane is
        // narrower than the widest item plus 28 pixels, sets its preferred and maximum width to
        // that sum; e.g. widest item 140 px and pane 150 px gives 168 px. The combo box itself
        // keeps its 150 px width.
        JComboBox box = (JComboBox) evt.getSource();
        Object comp = box.getUI().getAccessibleChild(box, 0);

        // The popup is taken as the UI's first accessible child; if that child is not a popup menu
        // the popup is left as it is.
        if (!(comp instanceof JPopupMenu)) {
            return;
        }
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(getFont());
        int width = 0;
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            if (fm.stringWidth(
                    ((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width) {
                width = fm.stringWidth(
                        ((ComboPopup) comp).getList().getModel().getElementAt(i).toString());
            }
        }

        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
        Dimension scrollSize = scrollPane.getPreferredSize();

        if (scrollSize.width < width + 28) {
            popupSize.width = width + 28;
            scrollSize.width = popupSize.width;
            scrollPane.setPreferredSize(scrollSize);
            scrollPane.setMaximumSize(scrollSize);
        }
    }

    /**
     * Undoes what the constructor registered outside this panel: the toolkit-wide listener would
     * otherwise go on seeing every mouse press in the application, and the editor would stay in
     * the shared layered pane.
     */
    public void disposeView() {
        if (jtxfColumnName.isVisible()) {
            jtxfColumnName.setVisible(false);
        }
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
        layeredPane.remove(jtxfColumnName);
    }

    /**
     * Replaces every component made by initComponents, including both tables and their models; the
     * name editor, the popup menu and their listeners are field-initialised and survive. The
     * controller is then asked to reload data into the new tables.
     */
    public void updateView() {
        if (controller != null) {
            removeAll();
            initComponents();
            updateLocale();
            // The ulc overrides read the component fields when called, so here they act on the
            // freshly created buttons and model.
            ulc.hideLevelImposedComponents();
            jtxfColumnName.setDocument(new PDocument(31));
            controller.refreshGroupsRequest();
        }
    }

    /**
     * Keeps the same row selected in both tables; isFixedTable says which table changed and is
     * copied onto the other. The row also goes into ROW_SELECTED for restoring after the grid is
     * rebuilt.
     */
    private void checkSelection(boolean isFixedTable) {
        int fixedSelectedIndex = jtblFixedGroups.getSelectedRow();
        int selectedIndex = jtblGroups.getSelectedRow();
        // Equal rows end the exchange: selecting a row in the other table fires its listener,
        // which calls back here and finds both indexes equal.
        if (fixedSelectedIndex != selectedIndex) {
            try {
                if (isFixedTable) {
                    jtblGroups.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
                    jtblGroups.scrollRowToVisible(fixedSelectedIndex);
                    jtblFixedGroups.scrollRowToVisible(fixedSelectedIndex);

                    ROW_SELECTED = fixedSelectedIndex;
                } else {
                    jtblFixedGroups.setRowSelectionInterval(selectedIndex, selectedIndex);
                    jtblGroups.scrollRowToVisible(selectedIndex);
                    jtblFixedGroups.scrollRowToVisible(selectedIndex);

                    ROW_SELECTED = selectedIndex;
                }
            } catch (Exception e) {
                jtblFixedGroups.clearSelection();
            }
        }
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Pushes translated texts into buttons, menu items and headers; called from the constructor,
     * updateView and localeChanged.
     */
    private void updateLocale() {
        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usu\u0144"));
        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));

        jmniAll.setText(I18UIManager.getString("jmniAll.text", "Wszyscy"));
        jmniNone.setText(I18UIManager.getString("jmniNone.text", "Nikt"));
        jmniRevers.setText(I18UIManager.getString("jmniRevers.text", "Odwr\u00f3\u0107"));

        // The names are stored in the enum constants, so they are shared by every instance of this
        // panel.
        FixedColumn.DESC.setColumnName(I18UIManager.getString("FixedColumn.DESC", "Opis"));
        FixedColumn.LP.setColumnName(I18UIManager.getString("FixedColumn.LP", "Lp."));
        FixedColumn.NO.setColumnName(I18UIManager.getString("FixedColumn.NO", "Numer abonenta"));
        // Header values are set by hand because each existing table column holds its own header
        // value, taken when the columns were created.
        jtblFixedGroups.getTableHeader().getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setHeaderValue(FixedColumn.DESC.getColumnName());
        jtblFixedGroups.getTableHeader().getColumnModel().getColumn(FixedColumn.LP.ordinal()).setHeaderValue(FixedColumn.LP.getColumnName());
        jtblFixedGroups.getTableHeader().getColumnModel().getColumn(FixedColumn.NO.ordinal()).setHeaderValue(FixedColumn.NO.getColumnName());
        jtblFixedGroups.getTableHeader().resizeAndRepaint();
        jtblGroups.setLocale(Locale.getDefault());

        jtblFixedGroups.getTableHeader().resizeAndRepaint();

        // <Tooltips>
        jbtnRemove.setToolTipText(I18UIManager.getString("jbtnRemove.tooltip", "Usu\u0144 wybran\u0105 grup\u0119"));
        jbtnAdd.setToolTipText(I18UIManager.getString("jbtnAdd.tooltip", "Dodaj now\u0105 grup\u0119"));
        // </Tooltips>

        updateUI();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }


    /*
     * Methods for converting between Subscriber index (ExtensionData.idx) and index
     * of the table row.
     */
    private int convertSubscriberIdxToRowSubscriberIdx(int subscriberIdx) {
        // Linear search for the row whose ExtensionData.idx matches; the first match wins and -1
        // means no row has it. updateGroupsView calls this once per group member, so the cost
        // grows with members times subscribers.
        for (int i = 0; i < extensionsData.size(); i++) {
            Pair<String, ExtensionData> get = extensionsData.get(i);
            if (get.value.idx == subscriberIdx) {
                return i;
            }
        }
        return -1;
    }

    private int convertRowSubscriberIdxToSubscriberIdx(int rowSubscriberIdx) {
        // Direct lookup by row position; a row outside the list throws IndexOutOfBoundsException.
        // It holds only while both tables stay unsorted.
        return extensionsData.get(rowSubscriberIdx).value.idx;
    }

    /**
     * Draws a Boolean cell as a centred check box. One check box and panel are reused for every
     * cell of the column it is installed on, so each call resets the tick and the background. The
     * check box background is fully transparent so the panel's colour, normal or selected, shows
     * through.
     */
    private class GroupsCheckBoxTableCellRenderer implements TableCellRenderer {

        private final JCheckBox jCheckBox = new JCheckBox();
        private final JPanel jPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        public GroupsCheckBoxTableCellRenderer() {
            jPanel.setOpaque(true);

            jCheckBox.setOpaque(true);
            jCheckBox.setBackground(new Color(0, 0, 0, 0));
            jPanel.add(jCheckBox);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Cells of GroupsTableModel are Boolean, which is the only model this renderer is
            // installed on.
            jCheckBox.setSelected((Boolean) value);

            if (isSelected) {
                jPanel.setBackground(table.getSelectionBackground());
            } else {
                jPanel.setBackground(table.getBackground());
            }
            return jPanel;
        }

    }//end: class GroupsCheckBoxTableCellRenderer

    /**
     * Declaration order fixes the row-header column indexes through ordinal(): LP is 0, NO is 1,
     * DESC is 2. The names are mutable and replaced by updateLocale.
     */
    private enum FixedColumn {

        LP("Lp"),
        NO("Numer abonenta"),
        DESC("Opis");
        private String columnName;

        FixedColumn(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnName() {
            return columnName;
        }

        private void setColumnName(String name) {
            this.columnName = name;
        }

        private static FixedColumn convert(int columnIndex) {

            // Maps a model column index to its constant; an index outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            return FixedColumn.values()[columnIndex];
        }
    }

    /*
     * Inner classes:
     * GroupsFixedTableModel, GroupsTableModel
     */
    private class GroupsFixedTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * Each row is an array in FixedColumn order: running number, subscriber number,
         * description.
         */
        private final ArrayList<Object[]> data = new ArrayList<>();

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public int getColumnCount() {
            return FixedColumn.values().length;
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            try {
                // Out-of-range cells read as null instead of throwing.
                return data.get(rowIndex)[columnIndex];
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return FixedColumn.convert(columnIndex).getColumnName();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == FixedColumn.LP.ordinal()) {
                return Integer.class;
            } else {
                return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // The row header is read-only; only GroupsTableModel cells can be edited.
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            Object[] o = data.get(row);
            o[col] = value;
            data.set(row, o);
            fireTableCellUpdated(row, col);
        }

        public boolean addRow(Object[] o) {
            boolean ans = false;
            ArrayList<Object> al = new ArrayList<>();
            // Prepends the 1-based position the row will take, so callers pass only number and
            // description; with two rows present the new row starts with "3". A full data change
            // is fired, not a row insert.
            al.add(String.valueOf((getRowCount() + 1)));
            al.addAll(Arrays.asList(o));

            ans = data.add(al.toArray());

            fireTableDataChanged();
            return ans;
        }

        public boolean removeRow(int row) {
            try {
                // An index out of range is reported by returning false rather than by throwing.
                data.remove(row);
                fireTableRowsDeleted(row, row);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public void removeAllRows() {
            try {
                // Removes from the front one row at a time, firing a delete event for each.
                while (data.size() > 0) {
                    this.removeRow(0);
                }
            } catch (Exception e) {
            }
        }
    } //end: class GroupsFixedTableModel

    /**
     * Holds the membership grid: one header per pickup group and one Boolean array per subscriber
     * row, where cell [row][col] is true when that subscriber belongs to group col. The model
     * column index is the group index used by the combo box and the controller, and at most 32
     * columns are allowed.
     */
    private class GroupsTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private final ArrayList<String> headers = new ArrayList<>();
        private final ArrayList<Boolean[]> data = new ArrayList<>();
        /**
         * One flag for all cells; level1_User1 clears it so the check boxes cannot be toggled.
         */
        private boolean isEditable = true;

        public void setIsEditable(boolean isEditable) {
            this.isEditable = isEditable;
        }

        @Override
        public int getRowCount() {
            try {
                return data.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int getColumnCount() {
            try {
                return headers.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            try {
                return data.get(rowIndex)[columnIndex];
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getColumnName(int columnIndex) {
            return headers.get(columnIndex);
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            return Boolean.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return isEditable;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Writes into the stored row array in place. The cell-updated event is what
            // tableModelListener turns into a controller.changeGroupState call, so each edit from
            // a click or from the popup menu reaches the controller.
            Boolean[] o = data.get(row);
            o[col] = (Boolean) value;
            data.set(row, o);
            fireTableCellUpdated(row, col);
        }

        public boolean addColumn(String head, boolean bFireTableStructureChanged) {
            // A 33rd column is refused with false. Every existing row is rebuilt one element
            // longer with the new cell false, so [true, false] becomes [true, false, false].
            if (this.getColumnCount() < 32) {
                this.headers.add(head);
                ArrayList<Boolean> new_data = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    new_data.addAll(Arrays.asList(data.get(i)));
                    new_data.add(false);
                    data.remove(i);
                    Boolean[] b = new Boolean[new_data.size()];
                    new_data.toArray(b);
                    data.add(i, b);
                    new_data.clear();
                }
                // Deferring the structure event lets updateGroupsView add many columns and rebuild
                // the view once after the last.
                if (bFireTableStructureChanged) {
                    fireTableStructureChanged();
                }
                return true;
            } else {
                return false;
            }
        }

        public boolean removeColumn(int index) {
            try {
                // Drops the header and the cell at index from every row, so later groups shift
                // left: removing 1 from [A, B, C] leaves [A, C] with C at 1. A bad index fails
                // here, before any row changes, and returns false.
                this.headers.remove(index);
                ArrayList<Boolean> new_data = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    new_data.addAll(Arrays.asList(data.get(i)));
                    new_data.remove(index);
                    Boolean[] b = new Boolean[new_data.size()];
                    new_data.toArray(b);
                    data.remove(i);
                    data.add(i, b);
                    new_data.clear();
                }
                fireTableStructureChanged();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public void changeColumnName(int index, String name) {
            try {
                // Changes only the header text and fires no event, so callers also set the visible
                // column title themselves.
                this.headers.set(index, name);
            } catch (Exception e) {
            }
        }

        public boolean addRow(Boolean[] o) {
            boolean ans = false;
            ArrayList<Boolean> al = new ArrayList<>();
            al.addAll(Arrays.asList(o));

            // Stores the caller's array itself; updateGroupsView's checklist rows become the
            // model's rows. Its length is not checked against the header count.
            ans = data.add(o);

            fireTableDataChanged();
            return ans;
        }

        public boolean removeRow(int row) {
            try {
                data.remove(row);
                fireTableRowsDeleted(row, row);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public void removeAllData() {
            try {
                // Clears rows and headers alike, leaving a model with no columns.
                while (data.size() > 0) {
                    this.removeRow(0);
                }
                this.headers.clear();
            } catch (Exception e) {
            }
        }
    } //end: class GroupsTableModel

    /*
     * Listeners, methods for table
     */
    private final ListSelectionListener fixedListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            // A selection change in either table is mirrored onto the other through
            // checkSelection.
            checkSelection(true);
        }
    };
    private final ListSelectionListener groupsListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            checkSelection(false);
        }
    };
    private final TableModelListener tableModelListener = new TableModelListener() {

        public void tableChanged(TableModelEvent e) {
            // Forwards single-cell edits only. fireTableDataChanged and fireTableStructureChanged
            // also arrive as UPDATE events but carry column -1 (and row -1 for structure), so
            // rebuilding the grid sends nothing. An edit at row 2, column 1 sends
            // extensionsData[2]'s idx, group 1 and the new value.
            if (e.getType() == TableModelEvent.UPDATE) {
                int exid = e.getLastRow();
                int groupid = e.getColumn();
                if (exid >= 0 && groupid > -1) {
                    controller.changeGroupState(convertRowSubscriberIdxToSubscriberIdx(exid), groupid, (Boolean) jtblGroups.getModel().getValueAt(exid, groupid));
                }
            }
        }
    };
    /**
     * Listener myszki dla nag\u0142\u00f3wk\u00f3w tabeli. Po klikni\u0119ciu w nag\u0142\u00f3wek
     * kolumny otwiera pole edycji nazwy grupy.
     */
    private final MouseAdapter mouseAdapterHeader = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            // Deferred until the current press is fully dispatched, so the toolkit-wide listener
            // has already handled this press and cannot hide the editor just shown.
            SwingUtilities.invokeLater(() -> {
                groupsTableHeaderMousePressed(e);
            });
        }
    };
    /**
     * Listener myszki dla JXTable. Wy\u015bwietla menu zmiany wszystkich p\u00f3l w
     * wybranej kolumnie na TRUE/FALSE lub ich odwr\u00f3cenia - dost\u0119pne po
     * klikni\u0119ciu w kolumn\u0119 prawym przyciskiem myszy.
     */
    private final MouseAdapter mouseAdapterTable = new MouseAdapter() {

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) //if right click
            {
                // Selects the clicked column first because the menu actions work on the selected
                // column; read-only users get the selection but no menu.
                int col = jtblGroups.columnAtPoint(e.getPoint());
                jtblGroups.setColumnSelectionInterval(col, col);
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
                    jpmnRowValues.show(jtblGroups, e.getX(), e.getY());
                }
            }
        }
    };
    /**
     * Commits the name editor when it loses focus; the Enter handler in the constructor runs the
     * same steps, so a change to one belongs in both.
     */
    private FocusAdapter focusAdapterPopup = new FocusAdapter() {

        public void focusLost(FocusEvent e) {
            // A temporary loss, such as switching to another window, keeps the editor open and
            // uncommitted.
            if (e.isTemporary()) {
                return;
            }

            // The controller checks the text against the group names, given the index of the group
            // being renamed; a taken name leaves everything unchanged and shows an error.
            if (!controller.existsGroupNameRequest(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX)) {
                // The title is set on the view column found from the model index, and the model
                // header separately because changeColumnName fires no event.
                jtblGroups.getColumnExt(jtblGroups.convertColumnIndexToView(COLUMN_EDITOR_INDEX)).setTitle(jtxfColumnName.getText());
                ((GroupsTableModel) jtblGroups.getModel()).changeColumnName(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                // Removing and reinserting the item keeps its position; the previous selection is
                // restored, falling back to item 0 if none is left selected.
                int selindex = jcmbGroups.getSelectedIndex();
                jcmbGroups.removeItemAt(COLUMN_EDITOR_INDEX);
                jcmbGroups.insertItemAt(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX);
                jcmbGroups.setSelectedIndex(selindex);
                if (jcmbGroups.getSelectedIndex() == -1 && jcmbGroups.getItemCount() > 0) {
                    jcmbGroups.setSelectedIndex(0);
                }
                jtxfColumnName.setVisible(false);
                // The controller is told only after the table, model and combo box already show
                // the new name.
                controller.changeGroupRequest(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
            } else {
                InternalDialog.showError(I18UIManager.getString("error.message", "Wybrana nazwa ju\u017c jest zaj\u0119ta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
            }
        }
    };

    /**
     * Components are built first because the listeners, ulc and controller set up below all refer
     * to them.
     */
    public PickupGroupsViewPanel() {
        initComponents();

        /*
         * Ukrywa pole edycji nazwy grupy po klikni\u0119ciu poza nim.
         */
        mouseListener = e -> {
            // Sees mouse events from the whole application, not only this panel. A press anywhere
            // except on the editor itself or on a component inside a popup menu, such as the
            // right-click menu items, hides a visible editor.
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;

                if ((me).getID() == MouseEvent.MOUSE_PRESSED) {
                    Container parent = me.getComponent().getParent();
                    if (!(parent instanceof JPopupMenu) && jtxfColumnName != me.getComponent() && jtxfColumnName.isVisible()) {
                        jtxfColumnName.setVisible(false);
                    }
                }
            }
        };
        // Only button and enter/exit mouse events are delivered, not motion; disposeView removes
        // the listener again.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        jtxfColumnName.setVisible(false);

        // The editor is hosted by whichever top-level container exists, the applet when set,
        // otherwise the main frame.
        if (LibraPC.applet != null) {
            layeredPane = LibraPC.applet.getLayeredPane();
        } else {
            layeredPane = LibraPC.mainFrame.getLayeredPane();
        }
        // The popup layer lies above normal window content, which lets the editor cover the table
        // header it edits.
        layeredPane.add(jtxfColumnName, JLayeredPane.POPUP_LAYER);

        layeredPane.validate();
        // The lowest user level loses every editing control; level two does the same only when the
        // panel is not editable for it.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {

                jbtnAdd.setEnabled(false);
                jbtnRemove.setEnabled(false);
                jcmbGroups.setEnabled(false);

                GroupsTableModel tableModel = (GroupsTableModel) jtblGroups.getModel();
                tableModel.setIsEditable(false);
            }

            @Override
            protected void level2_User2() {

                if (!isPanelEditable(RestrictedPanel.PickupGroups)) {
                    level1_User1();
                }
            }
        };

        // The editor gets a fresh PDocument here and again in updateView.
        jtxfColumnName.setDocument(new PDocument(31));

        controller = new PickupGroupsController(this);
        controller.refreshGroupsRequest();

        jpmnRowValues.add(jmniAll);
        jpmnRowValues.add(jmniNone);
        jpmnRowValues.add(jmniRevers);

        // The menu actions work on the selected view column; jtblGroups.setValueAt converts to
        // model indexes, and each row's write fires its own cell update, so a column of N rows
        // makes N changeGroupState calls.
        jmniAll.addActionListener((ActionEvent e) -> {

            int col = jtblGroups.getSelectedColumn();
            if (col > -1) {
                for (int i = 0; i < jtblGroups.getRowCount(); i++) {
                    jtblGroups.setValueAt(true, i, col);
                }
            }
        });

        jmniNone.addActionListener((ActionEvent e) -> {

            int col = jtblGroups.getSelectedColumn();
            if (col > -1) {
                for (int i = 0; i < jtblGroups.getRowCount(); i++) {
                    jtblGroups.setValueAt(false, i, col);
                }
            }
        });

        jmniRevers.addActionListener((ActionEvent e) -> {

            int col = jtblGroups.getSelectedColumn();
            if (col > -1) {
                for (int i = 0; i < jtblGroups.getRowCount(); i++) {
                    // Any value not equal to true, false included, becomes true; true becomes
                    // false.
                    if (jtblGroups.getValueAt(i, col).equals(true)) {
                        jtblGroups.setValueAt(false, i, col);
                    } else {
                        jtblGroups.setValueAt(true, i, col);
                    }
                }
            }
        });

        jtxfColumnName.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // Enter commits like focusAdapterPopup does on focus loss.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {

                    if (!controller.existsGroupNameRequest(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX)) {
                        jtblGroups.getColumnExt(jtblGroups.convertColumnIndexToView(COLUMN_EDITOR_INDEX)).setTitle(jtxfColumnName.getText());
                        ((GroupsTableModel) jtblGroups.getModel()).changeColumnName(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                        int selindex = jcmbGroups.getSelectedIndex();
                        jcmbGroups.removeItemAt(COLUMN_EDITOR_INDEX);
                        jcmbGroups.insertItemAt(jtxfColumnName.getText(), COLUMN_EDITOR_INDEX);
                        jcmbGroups.setSelectedIndex(selindex);
                        if (jcmbGroups.getSelectedIndex() == -1 && jcmbGroups.getItemCount() > 0) {
                            jcmbGroups.setSelectedIndex(0);
                        }
                        jtxfColumnName.setVisible(false);
                        controller.changeGroupRequest(COLUMN_EDITOR_INDEX, jtxfColumnName.getText());
                    } else {
                        // the error dialog takes focus; don't let focusLost report the error again
                        jtxfColumnName.removeFocusListener(focusAdapterPopup);
                        InternalDialog.showError(I18UIManager.getString("error.message", "Wybrana nazwa ju\u017c jest zaj\u0119ta."), LibraPC.getController().updatePbxTypeString("LibraWeb"));
                        jtxfColumnName.addFocusListener(focusAdapterPopup);
                    }
                }
            }
        });

        jtxfColumnName.addFocusListener(focusAdapterPopup);
        updateLocale();
    }

    // Configures fonts, column widths, listeners and the fixed row header of both tables.
    private void initTable() {

        // Both tables and headers get 12-point fonts from the groups table's font family.
        Font f = jtblGroups.getFont();
        jtblGroups.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblGroups.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblFixedGroups.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblFixedGroups.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));

        // Equal row heights keep row i of the row header beside row i of the groups table;
        // different heights would misalign subscribers and their check boxes.
        jtblGroups.setRowHeight(25);
        jtblFixedGroups.setRowHeight(25);
        // Sorting either table would break the shared row order of both tables and of
        // extensionsData that the index conversions rely on.
        jtblGroups.setSortable(false);
        jtblGroups.setSortsOnUpdates(false);
        jtblFixedGroups.setSortable(false);
        jtblFixedGroups.setSortsOnUpdates(false);

        // One row at a time, which is what checkSelection mirrors between the tables.
        jtblGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblFixedGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// jtblFixedGroups
        // LP
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.LP.ordinal()).setMinWidth(20);
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.LP.ordinal()).setPreferredWidth(30);
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.LP.ordinal()).setMaxWidth(80);
        // NO
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.NO.ordinal()).setMinWidth(60);
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.NO.ordinal()).setPreferredWidth(120);
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.NO.ordinal()).setMaxWidth(220);
        // DESC
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setMinWidth(60);
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setPreferredWidth(180);
        jtblFixedGroups.getColumnModel().getColumn(FixedColumn.DESC.ordinal()).setMaxWidth(220);
        jtblFixedGroups.getColumn(FixedColumn.DESC.ordinal()).setResizable(false);

        // initTable runs on every updateGroupsView, so each listener is removed before it is
        // added; that keeps one registration and one controller call per edit.
        jtblFixedGroups.getSelectionModel().removeListSelectionListener(fixedListener);
        jtblFixedGroups.getSelectionModel().addListSelectionListener(fixedListener);
        jtblGroups.getSelectionModel().removeListSelectionListener(groupsListener);
        jtblGroups.getSelectionModel().addListSelectionListener(groupsListener);
        jtblGroups.getModel().removeTableModelListener(tableModelListener);
        jtblGroups.getModel().addTableModelListener(tableModelListener);
        // As the scroll pane's row header the fixed table scrolls vertically with the groups table
        // but stays in place horizontally; its header fills the upper-left corner above it.
        JViewport vp = new JViewport();
        vp.setView(jtblFixedGroups);
        vp.setPreferredSize(jtblFixedGroups.getPreferredSize());
        jscpTables.setRowHeaderView(vp);
        jscpTables.setCorner(JScrollPane.UPPER_LEFT_CORNER, jtblFixedGroups.getTableHeader());

        jtblGroups.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblFixedGroups.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});

        jtblGroups.setHorizontalScrollEnabled(true);

        jtblGroups.getTableHeader().removeMouseListener(mouseAdapterHeader);
        jtblGroups.removeMouseListener(mouseAdapterTable);
        // The header editor and the right-click menu are installed only for users allowed to edit
        // this panel.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
            jtblGroups.getTableHeader().addMouseListener(mouseAdapterHeader);
            jtblGroups.addMouseListener(mouseAdapterTable);
        }

    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates fresh tables and models on every call; initTable must run afterwards to attach
        // listeners and the row header.
        jtblGroups = new JXTable();
        jtblFixedGroups = new JXTable();
        jpnlTop = new JPanel();
        jPanel2 = new JPanel();
        jcmbGroups = new JComboBox<>();
        jSeparator1 = new JSeparator();
        jbtnRemove = new JButton();
        jPanel3 = new JPanel();
        jbtnAdd = new JButton();
        jpnlTables = new JPanel();
        jscpTables = new JScrollPane(jtblGroups);

        jtblGroups.setBorder(BorderFactory.createEtchedBorder());
        jtblGroups.setModel(new GroupsTableModel());
        // Auto-resize off plus horizontal scrolling lets many group columns keep their packed
        // widths.
        jtblGroups.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        // The column control lets users hide group columns, which is why view columns are
        // converted to model indexes before being used as group indexes.
        jtblGroups.setColumnControlVisible(true);
        jtblGroups.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblGroups.setRowHeight(25);
        jtblGroups.setSortable(false);
        jtblGroups.setSortsOnUpdates(false);
        // With reordering off, view order equals model order apart from hidden columns.
        jtblGroups.getTableHeader().setReorderingAllowed(false);

        jtblFixedGroups.setBorder(BorderFactory.createEtchedBorder());
        jtblFixedGroups.setModel(new GroupsFixedTableModel());
        jtblFixedGroups.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        jtblFixedGroups.setRowHeight(25);
        jtblFixedGroups.getTableHeader().setReorderingAllowed(false);

        setMinimumSize(new Dimension(385,
                100));
        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jpnlTop.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jcmbGroups.setDoubleBuffered(true);
        // The combo box has a fixed 150-pixel width; long names are handled by widening only its
        // popup.
        jcmbGroups.setMaximumSize(new Dimension(150, 20));
        jcmbGroups.setMinimumSize(new Dimension(150, 20));
        jcmbGroups.setPreferredSize(new Dimension(150, 20));
        jcmbGroups.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbGroupsPopupMenuWillBecomeVisible(evt);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });
        jPanel2.add(jcmbGroups);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new Dimension(5, 0));
        jPanel2.add(jSeparator1);

        jbtnRemove.setIcon(new ImageIcon(getClass().getResource(
                "/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemove.setText("Usu\u0144");
        jbtnRemove.setToolTipText("Usu\u0144 wybran\u0105 grup\u0119");
        jbtnRemove.setDoubleBuffered(true);
        jbtnRemove.setFocusable(false);
        jbtnRemove.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnRemove.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveActionPerformed(evt);
            }
        });
        jPanel2.add(jbtnRemove);

        jpnlTop.add(jPanel2, BorderLayout.EAST);

        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource(
                "/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setToolTipText("Dodaj now\u0105 grup\u0119");
        jbtnAdd.setDoubleBuffered(true);
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jPanel3.add(jbtnAdd);

        jpnlTop.add(jPanel3, BorderLayout.WEST);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlTables.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlTables.setLayout(new BorderLayout());
        jpnlTables.add(jscpTables, BorderLayout.CENTER);

        add(jpnlTables, BorderLayout.CENTER);

    }

    private void jbtnAddActionPerformed(ActionEvent evt) {
        // Next free default number: one more than the largest number ending a default name. With
        // "Grupa pickup 1", "Grupa pickup 3" and "Sales", count becomes 4 and the new group is
        // "Grupa pickup 4".
        int count = 1;
        if (controller.canAddNewGroupRequest()) {
            for (int i = 0; i < jtblGroups.getModel().getColumnCount(); i++) {

                String colName = jtblGroups.getModel().getColumnName(i).toLowerCase();
                // is this a default-named group ("<GROUP_NAME> <number>")?
                if (colName.startsWith(GROUP_NAME.toLowerCase() + " ")) {
                    try {
                        // Skips to the last whitespace-separated token, which holds the number in
                        // a default name.
                        StringTokenizer st = new StringTokenizer(colName);
                        for (int j = st.countTokens(); j > 1; j--) {
                            st.nextToken();
                        }
                        // A default-prefixed name not ending in a number is ignored.
                        int c = Integer.parseInt(st.nextToken());
                        if (c >= count) {
                            count = c + 1;
                        }
                    } catch (NumberFormatException e1) {
                    }
                }
            }
            // addColumn returns false at 32 columns; only a column actually added gets a combo
            // item.
            if (((GroupsTableModel) jtblGroups.getModel()).addColumn(GROUP_NAME + " " + String.valueOf(count), true)) {
                jcmbGroups.addItem(jtblGroups.getColumnName(jtblGroups.getColumnCount() - 1));
            }

            // The structure change rebuilds the table columns with default renderers, so the check
            // box renderer is installed again on every column.
            for (int i = 0; i < jtblGroups.getColumnCount(); i++) {
                jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
            }

            // The controller receives the name of the last column, which is the one just added.
            controller.addGroupRequest(jtblGroups.getColumnName(jtblGroups.getColumnCount() - 1));

            // restore fixed table selected row
            try {
                // Restores the remembered row; -1 or a row past the end throws, and row 0 is
                // selected instead when any row exists.
                jtblFixedGroups.setRowSelectionInterval(ROW_SELECTED, ROW_SELECTED);
            } catch (Exception e) {
                if (jtblFixedGroups.getRowCount() > 0) {
                    jtblFixedGroups.setRowSelectionInterval(0, 0);
                }
            }

            // open the name editor for the newly added column
            SwingUtilities.invokeLater(() -> {

                // Scrolls to the new column and feeds a synthetic left press at its x position to
                // groupsTableHeaderMousePressed, which opens the name editor on it.
                jtblGroups.scrollColumnToVisible(jtblGroups.getColumnCount() - 1);
                Point p = jtblGroups.getCellRect(0, jtblGroups.getColumnCount() - 1, true).getLocation();
                try {
                    groupsTableHeaderMousePressed(new MouseEvent(jtblGroups.getTableHeader(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis() + 10, MouseEvent.BUTTON1_MASK, p.x, p.y, 1, false));
                } catch (Exception e) {
                    // EMPTY
                }
            });

            // The remove button and the row header show only while at least one group exists; for
            // read-only users the remove button is left as it was.
            if (jcmbGroups.getItemCount() > 0) {
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
                    jbtnRemove.setEnabled(true);
                    jtblFixedGroups.setVisible(true);
                }
            } else {
                jbtnRemove.setEnabled(false);
                jtblFixedGroups.setVisible(false);
            }

            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
                jbtnAdd.setEnabled(controller.canAddNewGroupRequest());
            }
        }
    }

    private void jbtnRemoveActionPerformed(ActionEvent evt) {
        // The combo index is the model column index and the group index known to the controller.
        int index = jcmbGroups.getSelectedIndex();

        if (index > -1) {

            // a group used in traffic classes can't be removed; list those classes instead
            String[] list = controller.trafficClassesUsedListRequest(index);

            // A group listed in any traffic class is kept, and the classes are shown one per line.
            if (list.length > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(
                        I18UIManager.getString("jbtnRemove.usedtraffic.message", "Grupa Pickup jest u\u017cywana w klasach ruchu:"))
                        .append("\n");
                for (String s : list) {
                    sb.append("- ").append(s).append("\n");
                }

                InternalDialog.showError(sb.toString(), LibraPC.getController().updatePbxTypeString("LibraWeb"));
            } else {
                // The controller is told first, while index still names the group; removing the
                // column then shifts later groups down by one in the model and the combo box
                // alike.
                controller.removeGroupRequest(index);
                ((GroupsTableModel) jtblGroups.getModel()).removeColumn(index);
                jcmbGroups.removeItemAt(index);
                // The structure change from removeColumn resets renderers, so they are installed
                // again.
                for (int i = 0; i < jtblGroups.getColumnCount(); i++) {
                    jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
                }
            }

        }

        // Same button and row-header state rules as after adding a group.
        if (jcmbGroups.getItemCount() > 0) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
                jbtnRemove.setEnabled(true);
                jtblFixedGroups.setVisible(true);
            }
        } else {
            jbtnRemove.setEnabled(false);
            jtblFixedGroups.setVisible(false);
        }

        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
            jbtnAdd.setEnabled(controller.canAddNewGroupRequest());
        }
    }

    private void jcmbGroupsPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        changeComboPopupWidth(evt);
    }

    /**
     * Rebuilds all group columns from data: clears model and combo box, adds one column per group,
     * then one row of ticks per subscriber. The subscriber rows must already be in the row header,
     * as only its row count sizes the grid.
     */
    @Override
    public void updateGroupsView(ArrayList<GroupData> data) {
        ((GroupsTableModel) jtblGroups.getModel()).removeAllData();
        jcmbGroups.removeAllItems();
        int subscribersNum = jtblFixedGroups.getRowCount();
        int groupsNum = data.size();
        Boolean[][] checklist = new Boolean[subscribersNum][groupsNum];
        // Listeners and the row header are attached here, before data is added; the events fired
        // while building carry column -1 and never reach the controller.
        initTable();

        // fire the structure change only after the last column
        for (int i = 0; i < data.size(); i++) {
            boolean bFireTableChanged = false;
            if (i == data.size() - 1) {
                bFireTableChanged = true;
            }
            ((GroupsTableModel) jtblGroups.getModel()).addColumn(data.get(i).name, bFireTableChanged);
            jcmbGroups.addItem(data.get(i).name);
        }

        // A new Boolean array holds nulls, so every cell is set to false before members are
        // ticked.
        for (int rowSubscriberIdx = 0; rowSubscriberIdx < subscribersNum; rowSubscriberIdx++) {
            for (int colGroupIdx = 0; colGroupIdx < groupsNum; colGroupIdx++) {
                checklist[rowSubscriberIdx][colGroupIdx] = false;
            }
        }

        // If extensionsData has idx values [10, 12, 15] and group 0 lists members {15, 10}, rows 2
        // and 0 are ticked in column 0.
        for (int colGroupIdx = 0; colGroupIdx < groupsNum; colGroupIdx++) {
            int subscribersInGroupNum = data.get(colGroupIdx).subscribersIdxs.length;
            for (int subscriberInGroupIdx = 0; subscriberInGroupIdx < subscribersInGroupNum; subscriberInGroupIdx++) {
                int subscriberIdx = data.get(colGroupIdx).subscribersIdxs[subscriberInGroupIdx];
                // Each member idx is expected to occur in extensionsData; its row is ticked in
                // this group's column.
                int rowSubscriberIdx = convertSubscriberIdxToRowSubscriberIdx(subscriberIdx);
                checklist[rowSubscriberIdx][colGroupIdx] = true;
            }
        }

        // Rows are added after all columns so each row array matches the header count.
        for (int rowSubscriberIdx = 0; rowSubscriberIdx < subscribersNum; rowSubscriberIdx++) {
            ((GroupsTableModel) jtblGroups.getModel()).addRow(checklist[rowSubscriberIdx]);
        }

        // Renderers are installed after the final structure change, which would otherwise reset
        // them.
        for (int i = 0; i < jtblGroups.getColumnCount(); i++) {
            jtblGroups.getColumn(i).setCellRenderer(new GroupsCheckBoxTableCellRenderer());
        }

        // restore fixed table selected row
        try {
            // Restores the remembered row; -1 or a row past the end throws, and row 0 is selected
            // instead when any row exists.
            jtblFixedGroups.setRowSelectionInterval(ROW_SELECTED, ROW_SELECTED);
        } catch (Exception e) {
            if (jtblFixedGroups.getRowCount() > 0) {
                jtblFixedGroups.setRowSelectionInterval(0, 0);
            }
        }

        // Sizes each column to fit its header and content.
        jtblGroups.packAll();

        if (data.size() > 0) {
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
                jbtnRemove.setEnabled(true);
            }
            jtblFixedGroups.setVisible(true);
        } else {
            jbtnRemove.setEnabled(false);
            jtblFixedGroups.setVisible(false);
        }

        // Checks controller because this can be called before the constructor has assigned the
        // field.
        if (controller != null && ulc.isPanelEditable(UserLevelController.RestrictedPanel.PickupGroups)) {
            jbtnAdd.setEnabled(controller.canAddNewGroupRequest());
        }
    }

    /**
     * Stores the subscriber list as the row order and clears the group model, headers included;
     * each groups-table row starts as a one-element placeholder until updateGroupsView rebuilds
     * the grid.
     */
    @Override
    public void updateExtensions(ArrayList<Pair<String, ExtensionData>> data) {
        extensionsData = data;
        ((GroupsTableModel) jtblGroups.getModel()).removeAllData();
        for (int i = 0; i < data.size(); i++) {
            ((GroupsTableModel) jtblGroups.getModel()).addRow(new Boolean[]{true});
            ((GroupsFixedTableModel) jtblFixedGroups.getModel())
                    .addRow(new Object[]{data.get(i).value.number, data.get(i).value.desc});
        }
        // Selecting row 0 fires groupsListener, which selects the same row in the row header.
        if (jtblGroups.getRowCount() > 0) {
            jtblGroups.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Floating group-name editor, created once and reused across updateView rebuilds; 32 is its
     * width in columns.
     */
    private JTextField jtxfColumnName = new JTextField(32);
    /**
     * Right-click menu holding the fill-all, clear-all and invert actions for one column.
     */
    private JPopupMenu jpmnRowValues = new JPopupMenu();
    /**
     * Model index of the group being renamed; set on each header press and read when the name is
     * committed.
     */
    private int COLUMN_EDITOR_INDEX = 0;
    /**
     * Last row selected through checkSelection, -1 until then; restored after the grid is rebuilt.
     */
    private int ROW_SELECTED = -1;
    /**
     * The Polish texts are initial values, replaced by updateLocale.
     */
    private final JMenuItem jmniAll = new JMenuItem("Wszyscy");
    private final JMenuItem jmniNone = new JMenuItem("Nikt");
    private final JMenuItem jmniRevers = new JMenuItem("Odwr\u00f3\u0107");
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSeparator jSeparator1;
    private JButton jbtnAdd;
    private JButton jbtnRemove;
    private JComboBox jcmbGroups;
    private JPanel jpnlTables;
    private JPanel jpnlTop;
    private JScrollPane jscpTables;
    private JXTable jtblFixedGroups;
    private JXTable jtblGroups;

    /**
     * Opens the name editor over a header column on a left press: selects the group in the combo
     * box, records its model index and places the editor, filled with the current name, on the
     * layered pane with focus.
     */
    private void groupsTableHeaderMousePressed(MouseEvent e) {
        int col = jtblGroups.columnAtPoint(e.getPoint());
        // columnAtPoint gives -1 to the right of the last column, which opens nothing.
        if (col > -1 && e.getButton() == MouseEvent.BUTTON1) {
            // the model column is the group's index, also while the user hides columns
            jcmbGroups.setSelectedIndex(jtblGroups.convertColumnIndexToModel(col));
            COLUMN_EDITOR_INDEX = jtblGroups.convertColumnIndexToModel(col);
            jtxfColumnName.setText(jtblGroups.getColumnName(col));
            Rectangle r = jtblGroups.getTableHeader().getHeaderRect(col);
            // The header rectangle's x is converted to layered-pane coordinates; y of -1 puts the
            // editor one pixel above the header's top edge.
            Point p = SwingUtilities.convertPoint(jtblGroups.getTableHeader(), (int) r.getLocation().getX(), -1, layeredPane);
            int w1 = layeredPane.getWidth();
            int w2 = jtxfColumnName.getPreferredSize().width;
            // keep the editor inside the layered pane
            if (p.x + w2 + 10 > w1) {
                // Shifts the editor left so its right edge ends 15 pixels inside the pane; with
                // pane width 800, x 700 and editor width 200, x becomes 585 and the editor ends at
                // 785.
                p.x += (w1 - (p.x + w2)) - 15;
            }
            jtxfColumnName.setBounds(p.x, p.y, jtxfColumnName.getPreferredSize().width, jtxfColumnName.getPreferredSize().height);
            jtxfColumnName.setVisible(true);
            // Focus is requested so typing goes straight to the editor and a later click elsewhere
            // triggers the focus-loss commit.
            jtxfColumnName.requestFocus(true);
        }
    }
}
