/*
 * A Swing view for managing named billing groups and the subscriber numbers in each. Groups appear
 * as tabs, and the selected group's entries appear in a sortable table with a remove button on
 * each row; combos and buttons add or remove groups and numbers. User actions are turned into
 * BillingGroupsController request calls, and the controller pushes state back through updateView
 * and updateGroup, which rebuild the tabs, combos and table model. The shared data list is indexed
 * by tab position, so tab i, jcmbRemove item i and data element i must describe the same group. A
 * global AWT mouse listener is registered in the constructor and is removed only by disposeView.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.billinggroups;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.SystemColor;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableRowSorter;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class BillingGroupsViewPanel extends JPanel implements IPTab, BillingGroupsController.IBillingGroupsView
{
    /**
     * Placeholder shown in jtxfAdd. It is detected by string equality, so a group whose name
     * equals this text can never be added.
     */
    private String ENTER_GROUP_NAME = I18UIManager.getString("ENTER_GROUP_NAME", "Wpisz nazwę grupy...");
    private String DELETE_CONFIRM = I18UIManager.getString("DELETE_CONFIRM", "Czy na pewno usunąć?");

    private final BillingGroupsController controller;

    /**
     * Kept in a field so disposeView can remove this exact instance from the Toolkit.
     */
    private final AWTEventListener mouseListener;

    /**
     * Inline editor that temporarily replaces a tab's component while that group is being renamed.
     */
    private JTextField jtxfSetsName = new JTextField(16);

    /**
     * Replaced wholesale by updateView. It supplies the candidates for the add-number combo.
     */
    private ArrayList<BillingGroupsController.SubscriberData> subscribers = new ArrayList<BillingGroupsController.SubscriberData>();
    /**
     * Held by reference from the controller, and element i belongs to tab i. updateGroup
     * overwrites single elements in place.
     */
    private ArrayList<BillingGroupsController.BillingGroupData> data = new ArrayList<BillingGroupsController.BillingGroupData>();

    /**
     * Tab index being renamed, or -1 when none. changeGroupName resets it, so when Enter, focus
     * loss and an outside click all fire for one edit, only the first one commits.
     */
    private int currentlyEditedGroupNameIdx = -1;
    /**
     * Tab component saved before the editor is installed; changeGroupName puts it back whether or
     * not the rename is accepted.
     */
    Component originalTabComponent;

    private TableColumnsWidthSaver saver;
    private final UserLevelController ulc;

    public BillingGroupsViewPanel() {
        initComponents();

        // The level1 hook disables every editing control. The level2 hook does the same only when
        // the BillingGroups panel is not editable for this user.
        ulc = new UserLevelController()
        {
            @Override
            protected void level1_User1() {
                jtxfAdd.setEnabled(false);
                jcmbNewNumber.setEnabled(false);
                jcmbRemove.setEnabled(false);
                jbtnAdd.setEnabled(false);
                jbtnNumberAdd.setEnabled(false);
                jbtnRemove.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.BillingGroups))
                    level1_User1();                
            }
            
        };

        jtxfSetsName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    changeGroupName();
                }
            }
        });
        // Commits the tab name being edited when the mouse is pressed anywhere outside the editor
        mouseListener = new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                if (e instanceof MouseEvent) {
                    MouseEvent me = (MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                        // Commits only when three things hold: the press is not on the editor
                        // itself, a rename is in progress, and the editor is still the component
                        // of that tab. For example, with tab 2 being renamed, a click on the table
                        // calls changeGroupName, but a click inside the editor does not.
                        if (jtxfSetsName != me.getComponent() && currentlyEditedGroupNameIdx > -1 &&
                            jtbpGroups.getTabComponentAt(currentlyEditedGroupNameIdx) == jtxfSetsName) {

                            changeGroupName();
                        }
                    }
                }
            }
        };
        // The Toolkit listener receives mouse presses from every window of the application, not
        // just this panel. That is why disposeView must remove it.
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);

        jtxfSetsName.setDocument(new PDocument(32));
        // Leaving the editor commits the name as well. After an Enter commit the index is already
        // -1, so the focus loss that follows does nothing.
        jtxfSetsName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                changeGroupName();
                super.focusLost(e);
            }
        });
        jtbpGroups.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Renaming starts only for users allowed to edit this panel and only on a double
                // click. The bounds test ignores double clicks in the tab content area.
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.BillingGroups)) {
                    if (e.getClickCount() >= 2) {
                        final int index = jtbpGroups.getSelectedIndex();
                        Rectangle bounds = jtbpGroups.getBoundsAt(index);
                        if (bounds.contains(e.getPoint())) {
                            currentlyEditedGroupNameIdx = index;
                            if (index >= 0) {
                                originalTabComponent = jtbpGroups.getTabComponentAt(index);
                                jtbpGroups.setTabComponentAt(index, jtxfSetsName);
                                jtxfSetsName.setText(jtbpGroups.getTitleAt(index));

                                // Deferred until the current mouse event is finished. Selecting
                                // the neighbouring tab and then this one fires ChangeEvents, so
                                // jtbpGroupsStateChanged refreshes the details before the editor
                                // requests focus. For index 0 only the direct selection runs, and
                                // it fires no change because that tab is already selected.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (index > 0)
                                            jtbpGroups.setSelectedIndex(index - 1);

                                        jtbpGroups.setSelectedIndex(index);

                                        jtxfSetsName.requestFocus();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        // Order matters here. The table model comes from initComponents, initDetailsTable installs
        // the renderer and sorter on it, and updateLocale needs those columns. The controller is
        // created last, which is why handlers such as jbtnAddActionPerformed check it for null.
        initAddTextField();
        initDetailsTable();
        updateLocale();

        controller = new BillingGroupsController(this);
    }

    /**
     * Asks the controller to accept the new name. The tab title changes only if the request
     * returns true, but the original tab component is restored in both cases and the edit index is
     * cleared.
     */
    private void changeGroupName() {
        if (currentlyEditedGroupNameIdx >= 0) {
            String newSetName = jtxfSetsName.getText();
            if (controller.changeGroupNameRequest(currentlyEditedGroupNameIdx,
                                                  newSetName)) {

                jtbpGroups.setTitleAt(currentlyEditedGroupNameIdx, newSetName);
            }
            jtbpGroups.setTabComponentAt(currentlyEditedGroupNameIdx,
                                         originalTabComponent);
        }
        currentlyEditedGroupNameIdx = -1;
    }

    /**
     * The order of the constants is the model column order: each ordinal is used directly as a
     * model column index. convert indexes values(), so an index outside 0..3 throws
     * ArrayIndexOutOfBoundsException. The header texts live on the shared enum constants, so
     * changing one changes it for every table using this enum.
     */
    public enum    ColumnHeader
    {
        LP     ("Lp."),
        NUMBER ("Numer"),
        DESC   ("Opis"),
        REMOVE ("Usuń");

        private String columnName;
        ColumnHeader(String columnName) {
            this.columnName = columnName;
        }

        private String getColumnHeader() { return columnName; }
        private void setColumnHeader(String columnName) { this.columnName = columnName; }

        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];
        }

        /**
         * Looks up each header by its constant name, for example "LP". The fallback is the current
         * text, so after one locale change the fallback is the previous translation rather than
         * the built-in default.
         */
        private static void updateLocale() {
            for(ColumnHeader header: values()) {
                String value = I18UIManager.getString(header.toString(), header.columnName);
                header.setColumnHeader(value);
            }
        }

        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    ColumnHeader.updateLocale();
                }
            });
        }
    }

    /**
     * Table model holding only the rows of the currently selected group; updateGroupDetails swaps
     * the list whenever the tab or group content changes.
     */
    public class BillingGroupEntriesTableModel extends I18AbstractTableModel
    {
        private ArrayList<BillingGroupsController.BillingGroupData.RowEntry> data = new ArrayList<BillingGroupsController.BillingGroupData.RowEntry>();

        /**
         * A removed index above -1 sends a single-row deletion event so the table and sorter
         * update just that row. Any other value triggers a full refresh. The list is stored as the
         * same reference the caller passed.
         */
        private void setData(ArrayList<BillingGroupsController.BillingGroupData.RowEntry> data, int removedRowIdx) {
            this.data = data;
            if (removedRowIdx > -1)
                fireTableRowsDeleted(removedRowIdx, removedRowIdx);
            else
                fireTableDataChanged();
        }

        public int getRowCount() {
            return data.size();
        }

        public int getColumnCount() {
            return ColumnHeader.values().length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            try {
                // Any exception, such as a bad row or column index, is turned into a null cell
                // value instead of propagating into painting.
                switch (ColumnHeader.convert(columnIndex)) {
                    case LP:
                        // Position in the model as text, 1-based: row 0 shows "1". Its sorting is
                        // fixed by the comparator in initDetailsTable.
                        return String.valueOf(rowIndex + 1);
                    case NUMBER:
                        return data.get(rowIndex).number;
                    case DESC:
                        return data.get(rowIndex).desc;
                    case REMOVE:
                        // The remove column shows its own header text, which the button renderer
                        // and editor use as the cell value.
                        return ColumnHeader.REMOVE.getColumnHeader();
                    default:
                        return null;
                }
            } catch(Exception e) { return null; }
        }

        /**
         * Cell edits are discarded; changes reach the data only through controller requests.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) { }
        
        @Override public String getColumnName(int column) {
            return ColumnHeader.values()[column].getColumnHeader();
        }

        /**
         * Only the remove column is editable, and only for users allowed to edit, so only they can
         * reach the button editor's action.
         */
        @Override public boolean isCellEditable(int rowIndex, int columnIndex) {
            ColumnHeader c = ColumnHeader.convert(columnIndex);
            if (c == ColumnHeader.REMOVE)
                return ulc.isPanelEditable(UserLevelController.RestrictedPanel.BillingGroups);
            else
                return false;
        }
    }

    private void initDetailsTable() {
        jtblDetails.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Font f = jtblDetails.getFont();
        jtblDetails.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblDetails.setFont(new Font(f.getName(), f.getStyle(), 12));

        jtblDetails.setRowHeight(25);
        jtblDetails.setHighlighters(new Highlighter[]{ HighlighterFactory.createSimpleStriping() });

        saver = new TableColumnsWidthSaver(jtblDetails, this.getClass().getCanonicalName(), "jtblDetails");

        // The model index of the remove column is used as the column model index here. This holds
        // at setup time because initComponents disables header reordering.
        jtblDetails.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        // The selected row is a view index, and the sorter may reorder rows, so it is converted to
        // a model index before the controller is asked to remove it.
        jtblDetails.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
            public void actionPerformed(ActionEvent e) {
                int row = jtblDetails.getSelectedRow();
                int rowcount = jtblDetails.getRowCount();
                if (row >= 0 && row < rowcount) {
                    int modelRow = jtblDetails.convertRowIndexToModel(row);
                    removeRowEntry(modelRow);
                }
            }


        });

        // The LP column holds numeric strings. Parsing them to Integer makes "10" sort after "9";
        // a plain string comparison would place it before "2". Other columns use the sorter's
        // default ordering.
        TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblDetails.getModel());
        sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {

            public int compare(Object o1, Object o2) {
                Integer i1 = Integer.valueOf((String) o1);
                Integer i2 = Integer.valueOf((String) o2);
                return i1.compareTo(i2);
            }

        });

        jtblDetails.setRowSorter(sorter);   
    }


    /**
     * Keeps the Add button in step with the typed name. The button is enabled only when the
     * trimmed text is non-empty, there are fewer than 64 groups, the text is not the placeholder,
     * and no existing group has exactly that name. For example, with groups "A" and "B", typing "
     * A " trims to "A" and leaves the button disabled. The text turns grey whenever the
     * placeholder is shown.
     */
    private void initAddTextField() {
        jtxfAdd.getDocument().addDocumentListener(new DocumentListener() {

            private void documentChanged(DocumentEvent e) {
                boolean newBtnState = false;
                String newName = jtxfAdd.getText().trim();
                if (newName.length() > 0) {
                    if (data.size() < 64) {
                        if (!newName.equals(ENTER_GROUP_NAME)) {
                            boolean nameExists = false;
                            for(BillingGroupsController.BillingGroupData entry: data) {
                                if (entry.name.equals(newName)) {
                                    nameExists = true;
                                    break;
                                }
                            }
                            if (!nameExists)
                                newBtnState = true;
                        }
                    }
                }

                if (newName.equals(ENTER_GROUP_NAME))
                    jtxfAdd.setForeground(SystemColor.controlShadow);
                else
                    jtxfAdd.setForeground(SystemColor.controlText);

                // Users without edit rights never have the button enabled by typing.
                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.BillingGroups))
                    jbtnAdd.setEnabled(newBtnState);
            }

            public void insertUpdate(DocumentEvent e) { documentChanged(e); }
            public void removeUpdate(DocumentEvent e) { documentChanged(e); }
            public void changedUpdate(DocumentEvent e) { documentChanged(e); }
        });
    }

    /**
     * getColumns(true) also returns columns hidden through the column control, so a header or
     * width can be set even when the user has hidden that column. Returns null when no column has
     * that model index.
     */
    private static TableColumn getModelColumn(JXTable table, int modelIndex) {
        for (TableColumn c : table.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    /**
     * Applies the localized header texts and fixes the LP column at 40 px and the remove column at
     * 90 px, then translates the three button labels. Called before the controller exists and
     * again on every locale change.
     */
    private void updateLocale() {
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.NUMBER.ordinal()).setHeaderValue(ColumnHeader.NUMBER.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setHeaderValue(ColumnHeader.REMOVE.getColumnHeader());

        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setWidth(40);
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setMinWidth(40);
        getModelColumn(jtblDetails, ColumnHeader.LP.ordinal()).setMaxWidth(40);

        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setMaxWidth(90);
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setMinWidth(90);
        getModelColumn(jtblDetails, ColumnHeader.REMOVE.ordinal()).setPreferredWidth(90);

        jtblDetails.repaint();

        jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        jbtnNumberAdd.setText(I18UIManager.getString("jbtnNumberAdd.text", "Dodaj"));
        jbtnRemove.setText(I18UIManager.getString("jbtnRemove.text", "Usuń"));

        jtblDetails.setLocale(Locale.getDefault());
    }

    /**
     * rowIdx is a model index. data is read after the controller request returns; if the group
     * still has rows, the first view row is selected.
     */
    private void removeRowEntry(int rowIdx) {
        int groupIdx = jtbpGroups.getSelectedIndex();
        if (groupIdx > -1) {
            controller.removeRowEntryRequest(groupIdx, rowIdx);
            if (data.get(groupIdx).rows.size() > 0) {
                jtblDetails.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * data is assigned before the tabs are rebuilt because adding the first tab selects it, and
     * jtbpGroupsStateChanged then reads data for that index. Only tab 0 gets jpnlSetDetails, since
     * a Swing component can have just one parent; the other tabs are added with a null component.
     * Clearing jcmbRemove fires its action event, which disables Remove. Adding the first item
     * selects it and re-enables Remove for editors. An empty list leaves no tabs and empty combos.
     */
    public void updateView(ArrayList<BillingGroupsController.SubscriberData> subscribers,
                           ArrayList<BillingGroupsController.BillingGroupData> data) {
        this.subscribers = subscribers;
        this.data = data;

        jcmbNewNumber.removeAllItems();
        jcmbRemove.removeAllItems();
        jtbpGroups.removeAll();
        BillingGroupsController.BillingGroupData billingGroupData;
        if (data.size() > 0) {
            billingGroupData = data.get(0);
            jtbpGroups.addTab(billingGroupData.name, jpnlSetDetails);
            jcmbRemove.addItem(billingGroupData.name);
            for (int i = 1; i < data.size(); ++i) {
                billingGroupData = data.get(i);
                jtbpGroups.addTab(billingGroupData.name, null);
                jcmbRemove.addItem(billingGroupData.name);
            }
        }
    }

    public void updateGroup(int groupIdx,
                            BillingGroupsController.BillingGroupData data,
                            int removedRowIdx) {
        // If another tab is selected, selecting this group lets jtbpGroupsStateChanged refresh
        // everything. If the group is already shown, the details are refreshed directly so a
        // single-row removal can be reported to the table.
        this.data.set(groupIdx, data);
        if (groupIdx != jtbpGroups.getSelectedIndex()) {
            jtbpGroups.setSelectedIndex(groupIdx);
        } else {
            updateGroupDetails(removedRowIdx);
        }

    }
    
    /**
     * The add-number combo is rebuilt first, then the table model receives the selected group's
     * rows, and the first view row is selected if any exist.
     */
    private void updateGroupDetails(int removedRowIdx) {
        updateNewNumberComboAndButton();

        int groupIdx = jtbpGroups.getSelectedIndex();
        if (groupIdx > -1) {
            BillingGroupEntriesTableModel tableModel = (BillingGroupEntriesTableModel) jtblDetails.getModel();
            tableModel.setData(data.get(groupIdx).rows, removedRowIdx);
            
            if (jtblDetails.getRowCount() > 0)
                jtblDetails.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Offers only subscribers whose number is not yet in the selected group, drops duplicates
     * using SubscriberData.equals, and sorts by its natural ordering. For example, subscribers
     * 101, 102 and 103 with 102 already in the group give a combo of 101 and 103. Adding is
     * enabled only when at least one candidate remains and the group has fewer than 200 rows.
     */
    private void updateNewNumberComboAndButton() {
        boolean canAddNewRowEntry = false;
        jcmbNewNumber.removeAllItems();
        ArrayList<BillingGroupsController.SubscriberData> comboItems = new ArrayList<BillingGroupsController.SubscriberData>();
        int groupIdx = jtbpGroups.getSelectedIndex();
        if (groupIdx > -1) {
            ArrayList<BillingGroupsController.BillingGroupData.RowEntry> rows = data.get(groupIdx).rows;
            boolean canAdd = true;
            for(BillingGroupsController.SubscriberData entry: subscribers) {
                canAdd = true;
                for(BillingGroupsController.BillingGroupData.RowEntry row: rows) {
                    if (row.number.equals(entry.number)) {
                        canAdd = false;
                        break;
                    }
                }
                if (canAdd && !comboItems.contains(entry))
                    comboItems.add(entry);
            }
            Collections.sort(comboItems);
            for(BillingGroupsController.SubscriberData item: comboItems)
                jcmbNewNumber.addItem(item);

            if (jcmbNewNumber.getItemCount() > 0 && rows.size() < 200)
                canAddNewRowEntry = true;
        }

        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.BillingGroups)) {
            jbtnNumberAdd.setEnabled(canAddNewRowEntry);
            jcmbNewNumber.setEnabled(canAddNewRowEntry);
        }
    }

    /**
     * Widens a combo's popup so the longest item fits. Each item is measured with this panel's
     * font, and 28 px is added. For example, a widest item of 180 px gives 208, which replaces a
     * preferred width of 191; the popup is never narrowed. Returns early when the combo UI does
     * not expose a JPopupMenu as accessible child 0.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (!(comp instanceof JPopupMenu))
            return;

        ComboPopup popup = (ComboPopup)comp;

        FontMetrics fm = popup.getList().getFontMetrics( this.getFont() );
        int width = 0;
        for (int i = 0; i < popup.getList().getModel().getSize(); i++)
        {
            if (fm.stringWidth (popup.getList().getModel().getElementAt(i).toString()) > width)
                width = fm.stringWidth (popup.getList().getModel().getElementAt(i).toString());
        }

        Dimension popupSize = popup.getList().getPreferredSize();
        JComponent scrollPane =  (JComponent)((Container)comp).getComponent(0);
        Dimension sbSize = scrollPane.getPreferredSize();
        if (sbSize.width < width + 28)
        {
            popupSize.width =  width + 28;
            sbSize.width = popupSize.width;
            scrollPane.setPreferredSize(sbSize);
            scrollPane.setMaximumSize(sbSize);
        }
    }

    /**
     * Must be called when the panel is discarded; otherwise the Toolkit keeps referencing the
     * listener and, through it, this panel.
     */
    public void disposeView() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
    }

    /**
     * Asks the controller to push fresh data, which arrives through updateView(subscribers, data).
     */
    public void updateView() {
        controller.updateViewRequest();
    }

    /**
     * Texts are updated before the data reload so rebuilt components pick up the new headers.
     */
    public void localeChanged() {
        updateLocale();
        controller.updateViewRequest();
    }

    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbtnAdd;
    private JButton jbtnNumberAdd;
    private JButton jbtnRemove;
    private JComboBox jcmbNewNumber;
    private JComboBox jcmbRemove;
    private JPanel jpnlCenter;
    private JPanel jpnlInnerTop;
    private JPanel jpnlSetDetails;
    private JPanel jpnlTop;
    private JScrollPane jscpTables;
    private JXTable jtblDetails;
    private JTabbedPane jtbpGroups;
    private JTextField jtxfAdd;
    /**
     * Builds the fixed layout: the group add/remove bar at the top and the tabbed pane in the
     * centre. The details panel, which holds the add-number row and the table, is created here but
     * is only placed into a tab later by updateView. The table model set here is the one
     * initDetailsTable and updateGroupDetails rely on.
     */
    private void initComponents() {

        jpnlSetDetails = new JPanel();
        jscpTables = new JScrollPane();
        jtblDetails = new JXTable();
        jpnlInnerTop = new JPanel();
        jcmbNewNumber = new JComboBox<>();
        jbtnNumberAdd = new JButton();
        jpnlTop = new JPanel();
        jPanel1 = new JPanel();
        jtxfAdd = new JTextField();
        jbtnAdd = new JButton();
        jPanel2 = new JPanel();
        jcmbRemove = new JComboBox<>();
        jbtnRemove = new JButton();
        jpnlCenter = new JPanel();
        jtbpGroups = new JTabbedPane();

        jpnlSetDetails.setLayout(new BorderLayout());

        jtblDetails.setModel(new BillingGroupEntriesTableModel());
        jtblDetails.setColumnControlVisible(true);
        jtblDetails.setRowHeight(25);
        // Header reordering is off so view column positions keep matching model indices.
        jtblDetails.getTableHeader().setReorderingAllowed(false);
        jscpTables.setViewportView(jtblDetails);

        jpnlSetDetails.add(jscpTables, BorderLayout.CENTER);

        jpnlInnerTop.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));

        jcmbNewNumber.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbNewNumberPopupMenuWillBecomeVisible(evt);
            }
        });

        jbtnNumberAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnNumberAdd.setText("Dodaj");
        jbtnNumberAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnNumberAddActionPerformed(evt);
            }
        });

        GroupLayout jpnlInnerTopLayout = new GroupLayout(jpnlInnerTop);
        jpnlInnerTop.setLayout(jpnlInnerTopLayout);
        jpnlInnerTopLayout.setHorizontalGroup(
            jpnlInnerTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlInnerTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jcmbNewNumber, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnNumberAdd)
                .addGap(207, 207, 207))
        );
        jpnlInnerTopLayout.setVerticalGroup(
            jpnlInnerTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlInnerTopLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnNumberAdd)
                .addComponent(jcmbNewNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlSetDetails.add(jpnlInnerTop, BorderLayout.NORTH);

        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 7, 12, 7));
        jpnlTop.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        jtxfAdd.setColumns(17);
        jtxfAdd.setDocument(new PDocument(31));
        // The field starts grey with the placeholder text, the same state jtxfAddFocusLost
        // restores for a blank field.
        jtxfAdd.setForeground(SystemColor.controlShadow);
        jtxfAdd.setText(ENTER_GROUP_NAME);
        jtxfAdd.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jtxfAdd.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxfAddKeyPressed(evt);
            }
        });
        jPanel1.add(jtxfAdd);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        // Stays disabled until the document listener validates a name.
        jbtnAdd.setEnabled(false);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jPanel1.add(jbtnAdd);

        jpnlTop.add(jPanel1, BorderLayout.WEST);

        jcmbRemove.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                jcmbRemovePopupMenuWillBecomeVisible(evt);
            }
        });
        // Each selection or content change of the remove combo re-evaluates the Remove button.
        jcmbRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcmbRemoveActionPerformed(evt);
            }
        });

        jbtnRemove.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"))); // NOI18N
        jbtnRemove.setText("Usuń");
        jbtnRemove.setEnabled(false);
        jbtnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnRemoveActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(53, Short.MAX_VALUE)
                .addComponent(jcmbRemove, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jbtnRemove)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jbtnRemove)
                .addComponent(jcmbRemove, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jpnlTop.add(jPanel2, BorderLayout.EAST);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new BorderLayout());

        // Scrolling tabs keep a single row of tabs however many groups exist.
        jtbpGroups.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpGroups.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jtbpGroupsStateChanged(evt);
            }
        });
        jpnlCenter.add(jtbpGroups, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);
    }

/**
 * Clears the placeholder on focus so the user starts typing into an empty field.
 */
private void jtxfAddFocusGained(FocusEvent evt) {
    if (jtxfAdd.getText().equals(ENTER_GROUP_NAME))
        jtxfAdd.setText("");
    jtxfAdd.setForeground(SystemColor.controlText);
}

/**
 * A temporary focus loss, such as switching windows, keeps the text. A permanent loss with blank
 * text restores the placeholder. The colour is set to grey on every focus loss, even when a real
 * name remains.
 */
private void jtxfAddFocusLost(FocusEvent evt) {
    if (!evt.isTemporary())
        if (jtxfAdd.getText().trim().equals(""))
            jtxfAdd.setText(ENTER_GROUP_NAME);
    jtxfAdd.setForeground(SystemColor.controlShadow);
}

/**
 * Enter simulates a button press; doClick on a disabled button does nothing, so the same
 * validation applies to the keyboard.
 */
private void jtxfAddKeyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        jbtnAdd.doClick();
    }
}

/**
 * After the request, the last tab is selected, then the field is reset to the placeholder with all
 * text selected so the next keystroke replaces it.
 */
private void jbtnAddActionPerformed(ActionEvent evt) {
    if (controller != null) {
        controller.addGroupRequest(jtxfAdd.getText().trim());
        jtbpGroups.setSelectedIndex(jtbpGroups.getTabCount() - 1);
    }
    jtxfAdd.setText(ENTER_GROUP_NAME);
    jtxfAdd.selectAll();
}

/**
 * The removed group is the one chosen in jcmbRemove, whose item order matches the tab order. After
 * removal the first remaining tab, if any, is selected.
 */
private void jbtnRemoveActionPerformed(ActionEvent evt) {
    if (controller != null) {
        if (JOptionPane.showInternalConfirmDialog(getRootPane().getContentPane(), DELETE_CONFIRM, LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

            int groupIdx = jcmbRemove.getSelectedIndex();
            if (groupIdx > -1) {
                controller.removeGroupRequest(groupIdx);
                if (jtbpGroups.getTabCount() > 0)
                    jtbpGroups.setSelectedIndex(0);
            }
        }
    }
}

private void jtbpGroupsStateChanged(ChangeEvent evt) {
    // At 20 tabs Add is switched off here, in addition to the 64-group check in the document
    // listener.
    if (jtbpGroups.getTabCount() >= 20)
        jbtnAdd.setEnabled(false);

    int setIdx = jtbpGroups.getSelectedIndex();
    if (setIdx > -1) {
        // During updateView the remove combo is one item behind the tabs. This check skips syncing
        // it until it holds an item for every tab; for example, after the first addTab there is 1
        // tab but 0 items.
        if(jcmbRemove.getItemCount() >= jtbpGroups.getTabCount())
            jcmbRemove.setSelectedIndex(setIdx);

        updateGroupDetails(-1);

        int entriesNum = data.get(setIdx).rows.size();

        // Model row 0 is converted to its view position because the sorter may have placed it
        // elsewhere.
        if(entriesNum > 0)
            jtblDetails.setRowSelectionInterval(jtblDetails.convertRowIndexToView(0), jtblDetails.convertRowIndexToView(0));
    }
}

private void jcmbNewNumberPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
    changeComboPopupWidth(evt);
}

/**
 * Adds the number chosen in the combo to the selected group, then selects the last model row as it
 * appears in the sorted view.
 */
private void jbtnNumberAddActionPerformed(ActionEvent evt) {
    if (controller != null) {
        int groupIdx = jtbpGroups.getSelectedIndex();
        BillingGroupsController.SubscriberData item = (BillingGroupsController.SubscriberData) jcmbNewNumber.getSelectedItem();
        String number = item.number;
        if (groupIdx > -1) {
            controller.addRowEntryRequest(groupIdx, number);
            int entriesNum = data.get(groupIdx).rows.size();
        
            if(entriesNum > 0)
                jtblDetails.setRowSelectionInterval(jtblDetails.convertRowIndexToView(entriesNum -1 ), jtblDetails.convertRowIndexToView(entriesNum -1));
        }
    }
}

/**
 * An empty combo always disables Remove; a non-empty one enables it only for users allowed to edit
 * the panel.
 */
private void jcmbRemoveActionPerformed(ActionEvent evt) {
    if (jcmbRemove.getItemCount() > 0) {
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.BillingGroups))
            jbtnRemove.setEnabled(true);
    } else {
        jbtnRemove.setEnabled(false);
    }
}

private void jcmbRemovePopupMenuWillBecomeVisible(PopupMenuEvent evt) {
    changeComboPopupWidth(evt);
}

    
}
