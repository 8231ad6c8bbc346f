/*
 * Shows one table row per console, lets the user edit each row's location, description,
 * auto-pickup flag, subscriber location and button set, and pushes every edit to a
 * ConsolesController that this panel creates with itself as the view. The constructor builds the
 * widgets first, then the controller, the user-level rules, the column renderers and editors, a
 * model listener that forwards cell updates to the controller, and a sorter, and last asks the
 * controller to refresh the view. updateView rebuilds all rows from a list of console data. The
 * setColumn* methods refill the combo editors for the location, subscriber and button-set columns.
 * Adding and removing rows goes through the controller first and changes the table only when it
 * accepts.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.consoles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CheckBoxCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ConsolesViewPanel extends JPanel implements ConsolesController.IConsolesView {

    private final ConsolesController controller;    
    private final UserLevelController ulc;
    /**
     * Polish defaults that updateLocale overwrites with localized text; the model column order
     * this array fixes (1 location, 4 subscriber location, 5 button set, 6 remove) is the one
     * every index in this class relies on.
     */
    private String[] headers = {"Lp.", "Lokalizacja", "Opis", "Auto. podn. słuch.", "Lok. ab.", "Zest. przycisków", "Usuń"};    

    private final TableColumnsWidthSaver saver;
    
    private JComboBox comboSubscribers;
    private JComboBox comboLocations;    
    private JScrollPane jScrollPane1;
    private JButton jbtnAddConsole;
    private JXTable jtblConsoles;    
    
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }
            
    /**
     * Scans view rows in order and compares the column 1 text without regard to case; the first
     * match is selected and scrolled into view. A null location or no match leaves the selection
     * as it is.
     */
    public void changeRowSelectionByLocation(String location) {
    	if (location != null) {
            for (int i = 0; i < jtblConsoles.getRowCount(); i++) {
                if (jtblConsoles.getValueAt(i, 1).toString().equalsIgnoreCase(location)) {
                    jtblConsoles.setRowSelectionInterval(i, i);
                    jtblConsoles.scrollRowToVisible(i);                    
                    return;
                }
            }            
    	}
    }
        
    /**
     * Declares column 0 as Integer and column 3 as Boolean so they are typed as numbers and flags;
     * every other column falls back to the SimpleTableModel class.
     */
    private static class ConsolesTableModel extends SimpleTableModel {

        public ConsolesTableModel(String[] headers, Integer[] editableCols) {
            super(headers, editableCols);
        }
        
        @Override
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == 0)
                return Integer.class;
            if (columnIndex == 3)
                return Boolean.class;
            return super.getColumnClass(columnIndex);
        }        
    }
    
    /**
     * Widens a combo's popup so its longest item fits: it measures each item with this panel's
     * font, then adds 28 px. For example, a widest item of 150 px gives 178 px, applied only if
     * the scroll pane is narrower, so the popup is never made smaller.
     */
    private void changeComboPopupWidth(PopupMenuEvent evt) {
        JComboBox box = (JComboBox) evt.getSource();
        Object comp = box.getUI().getAccessibleChild(box, 0);
        // Returns quietly when the UI's first accessible child is not a popup menu, since the
        // casts below need a ComboPopup.
        if (!(comp instanceof JPopupMenu)) {
            return;
        }
        FontMetrics fm = ((ComboPopup) comp).getList().getFontMetrics(this.getFont());
        int width = 0;
        for (int i = 0; i < ((ComboPopup) comp).getList().getModel().getSize(); i++) {
            if (fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString()) > width)                
                width = fm.stringWidth(((ComboPopup) comp).getList().getModel().getElementAt(i).toString());            
        }
        Dimension popupSize = ((ComboPopup) comp).getList().getPreferredSize();
        JComponent scrollPane = (JComponent) ((Container) comp).getComponent(0);
        Dimension scrollSize = scrollPane.getPreferredSize();
        if (scrollSize.width < (width + 28)) {
            popupSize.width = width + 28;            
            scrollSize.width = popupSize.width;
            scrollPane.setPreferredSize(scrollSize);
            scrollPane.setMaximumSize(scrollSize);
        }
    }
        
    /**
     * initComponents must run first, because the user-level rules, the column setup and the
     * listeners below all use jtblConsoles and jbtnAddConsole.
     */
    public ConsolesViewPanel() {
        initComponents();

        controller = new ConsolesController(this);

        ulc = new UserLevelController() {

            // The lowest level disables adding and turns off editing for every column.
            @Override
            protected void level1_User1() {
                jbtnAddConsole.setEnabled(false);
                SimpleTableModel stm = (SimpleTableModel)jtblConsoles.getModel();
                stm.setNoEditableCols();
            }

            @Override
            protected void level2_User2() {
                // Level two gets the read-only treatment only when the consoles panel is marked
                // not editable for it.
                if (isPanelEditable(UserLevelController.RestrictedPanel.Consoles) == false)
                    level1_User1();
            }
        };
        jtblConsoles.getTableHeader().setFont(jtblConsoles.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblConsoles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtblConsoles.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
        // Column 0 holds only the row number, so it is kept narrow and capped at 40 px.
        jtblConsoles.getColumnModel().getColumn(0).setPreferredWidth(30);
        jtblConsoles.getColumnModel().getColumn(0).setWidth(30);
        jtblConsoles.getColumnModel().getColumn(0).setMaxWidth(40);
        // Created after the column 0 widths are set; it receives the table plus the class name and
        // table name as its key.
        saver = new TableColumnsWidthSaver(jtblConsoles, this.getClass().getCanonicalName(), "jtblConsoles");
        jtblConsoles.getColumnModel().getColumn(2).setCellEditor(new DescCellEditor());
        jtblConsoles.getColumnModel().getColumn(3).setCellRenderer(new CheckBoxCellRenderer());
        jtblConsoles.getColumnModel().getColumn(6).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblConsoles.getColumnModel().getColumn(6).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The remove button lives in column 6, so the row being edited is the one whose
                // button was clicked; that view index is checked and then mapped to a model index,
                // because sorting can reorder the view.
                int row = jtblConsoles.getEditingRow();
                if (row < 0 || row >= jtblConsoles.getRowCount()) {
                    return;
                }
                row = jtblConsoles.convertRowIndexToModel(row);
                // Selection is cleared before the row goes away so it does not point at a removed
                // or shifted row.
                jtblConsoles.clearSelection();
                // The table changes only if the controller accepts the removal; the rows are then
                // renumbered and the combo lists refreshed, since freed locations and button sets
                // can be offered again.
                if (controller.removeEntryRequest(row)) {   
                    ((SimpleTableModel)jtblConsoles.getModel()).removeRow(row);
                    ((SimpleTableModel)jtblConsoles.getModel()).reOrderNo();
                    controller.setButtonsListRequest();
                    controller.setLocationsListRequest(); 
            		controller.setSubscribersListRequest();
                    jbtnAddConsole.setEnabled(controller.canAddMoreConsolesRequest());
                }                
            }
        });
        jtblConsoles.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int column = e.getColumn();

                // Skips events with a negative row or column, such as header changes or changes
                // that span all columns, because the handlers below need one concrete cell. The
                // row is a model index because the event comes from the model.
                if (row < 0 || column < 0) {
                    return;
                }

                if (e.getType() == TableModelEvent.UPDATE) {

                    TableModel model = (TableModel) e.getSource();
                	String dataStr;
                    // An empty cell is written back as the localized "none" text. That write fires
                    // another update event, which comes back here with a non-null value.
                    if (model.getValueAt(row, column) == null) {
                    	dataStr = I18UIManager.getString("location.none", "Brak");
                    	model.setValueAt(dataStr, row, column);
                    }
                    else
                    	dataStr = model.getValueAt(row, column).toString().trim();

                    // Remembered so the selection can be restored after the controller calls
                    // below, which can disturb it.
                    int idx = jtblConsoles.getSelectedRow();

                    if (column == 1)
                        controller.setLocationRequest(row, LocationToolbox.toZeroBasedIndexString(dataStr, ""));
                    else if (column == 2) {
                        controller.setDescriptionRequest(row, dataStr);
                    }
                    else if (column == 3) {
                        // Boolean.valueOf gives true only for "true" in any case; any other text
                        // gives false.
                        controller.setAutoSpeakerRequest(row, Boolean.valueOf(dataStr));
                    }        
                    else if (column == 4) {
                        String loc = "";
                        // Subscriber entries are shown as the location followed by a space and
                        // more text; only the part before the first space is kept, e.g. "3.2
                        // Reception" gives "3.2", and text with no space is used whole.
                        int indexOf = dataStr.indexOf(' ');
                        if (indexOf == -1)
                            loc = dataStr;
                        else
                            loc = dataStr.substring(0, indexOf);
                        controller.setSubscriberLocationRequest(row, LocationToolbox.toZeroBasedIndexString(loc, ""));
                    }
                    else if (column == 5) {
                    	// The cell shows the button set name; the controller maps it back to its
                    	// id.
                    	controller.setButtonSet_idRequest(row, controller.getButtonSetId(dataStr));
                    }
                    // A change in either location column changes which locations and subscribers
                    // are still free, so both combo lists are rebuilt.
                    if (column == 1 || column == 4) {
                        controller.setLocationsListRequest();
                        controller.setSubscribersListRequest();
                    }
                    if (idx >= 0)
                        jtblConsoles.setRowSelectionInterval(idx, idx);
                }
            }
        });

        final TableRowSorter sorter = new TableRowSorter();
        sorter.setModel(jtblConsoles.getModel());
        // Column 0 can hold an Integer (from updateView) or a String (from the add button), so
        // both values are compared as text parsed to integers. If either fails to parse, plain
        // string order is used.
        sorter.setComparator(0, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();

                try {
                    Integer int1 = Integer.parseInt(s1);
                    Integer int2 = Integer.parseInt(s2);
                    return int1.compareTo(int2);
                } catch (NumberFormatException ex) {

                    return s1.compareTo(s2);
                }
            }
        });
        // Weights each dot-separated part of a location by 100000, 1000, 10 and then 0. So "1.2"
        // gives 102000 and "1.10" gives 110000, which puts 1.2 before 1.10, where string order
        // would not. Text that fails to parse, such as the "none" label, makes both values compare
        // as plain strings.
        sorter.setComparator(1, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();

                try {

                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");

                    int v1 = 0;
                    int v2 = 0;

                    int div = 100000;
                    while (st1.hasMoreTokens()) {
                        v1 += (Integer.parseInt(st1.nextToken()) * div);
                        // Integer division takes the weight from 10 to 0, so any fourth or later
                        // part adds nothing.
                        div /= 100;
                    }

                    div = 100000;
                    while (st2.hasMoreTokens()) {
                        v2 += (Integer.parseInt(st2.nextToken()) * div);
                        div /= 100;
                    }

                    return v1 - v2;

                } catch (Exception ex) {

                    return s1.compareTo(s2);
                }
            }
        });
        jtblConsoles.setRowSorter(sorter);
        
        jtblConsoles.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());

        updateLocale();

        initColumnLocations();
        initColumnSubscribers();
        
        controller.updateViewRequest();
        
    }

    @Override
    public void updateView(ArrayList<ConsolesController.ConsoleData> consoleDatas) {
        // Clears the table, builds every row first, then adds them in one call. Row numbers are
        // one-based Integers, and a negative button set id is shown as the "none" text.
        SimpleTableModel tableModel = (SimpleTableModel) jtblConsoles.getModel();
        tableModel.removeAllRows();

        String remove = I18UIManager.getString("console.remove", "Usuń");
        String none = I18UIManager.getString("location.none", "Brak");

        ArrayList<Object[]> tableData = new ArrayList<>();
        for (int i = 0; i < consoleDatas.size(); i++) {
            ConsolesController.ConsoleData consoleData = consoleDatas.get(i);
            tableData.add(new Object[]{
                        new Integer(i + 1),
                        LocationToolbox.toNonZeroBasedIndexString(consoleData.getLocation(), none),
                        consoleData.getDescription(),
                        consoleData.getAutoSpeaker(),
                        consoleData.getSubscriberLocation(),
                        consoleData.getButtonSet_id() < 0 ? none : consoleData.getButtonSet(),
                        remove});
        }
        tableModel.addRows(tableData);
        
        // The combo lists depend on which consoles exist, so they are requested again after the
        // rows are replaced.
        controller.setLocationsListRequest();  
        controller.setSubscribersListRequest();
        controller.setButtonsListRequest();                
        
        if (tableModel.getRowCount() > 0)        
            jtblConsoles.setRowSelectionInterval(0, 0);
        
        // The add button is re-enabled only for users allowed to edit this panel, so a refresh
        // cannot undo the lowest level's restriction.
        if (controller != null && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Consoles)) {
            jbtnAddConsole.setEnabled(controller.canAddMoreConsolesRequest());
        }
    }

    public void disposeView() {

    }

    public void updateView() {
        controller.updateViewRequest();
    }

    public void localeChanged() {
        updateLocale();
    }

    /**
     * Refills the header texts and assigns each column its header by model index. getColumns(true)
     * includes hidden columns, so they also show the right text when shown again.
     */
    private void updateLocale() {
        jbtnAddConsole.setText(I18UIManager.getString("jbtnAddConsole.text", "Dodaj nową konsolę"));
        headers[0] = I18UIManager.getString("headers.item1", "Lp.");
        headers[1] = I18UIManager.getString("headers.item2", "Lokalizacja");
        headers[2] = I18UIManager.getString("headers.item3", "Opis");
        headers[3] = I18UIManager.getString("headers.item4", "Autom. podn. słuch.");
        headers[4] = I18UIManager.getString("headers.item5", "Lok. ab.");        
        headers[5] = I18UIManager.getString("headers.item6", "Zest. przycisków");
        headers[6] = I18UIManager.getString("headers.item7", "Usuń");
        for (TableColumn column : jtblConsoles.getColumns(true)) {
            column.setHeaderValue(headers[column.getModelIndex()]);
        }
        jtblConsoles.setLocale(I18UIManager.Instance().getLocale());
        jtblConsoles.getTableHeader().resizeAndRepaint();
        updateUI();

    }

    /**
     * Commits any edit in progress; the committed value reaches the controller through the model
     * listener.
     */
    public void stopTableEditing() {
        if (jtblConsoles.getCellEditor() != null) {
            jtblConsoles.getCellEditor().stopCellEditing();
        }
    }

    private void initComponents() {

	jScrollPane1 = new JScrollPane();
        jtblConsoles = new JXTable();
        jbtnAddConsole = new JButton();
        
        // Columns 1 to 6 are editable; column 0, the row number, never is.
        jtblConsoles.setModel(new ConsolesTableModel(
            headers,
            new Integer[]{1, 2, 3, 4, 5, 6}
        ) );
        jtblConsoles.setColumnControlVisible(true);
        jtblConsoles.setHighlighters(new Highlighter[] { HighlighterFactory.createSimpleStriping() });
        jtblConsoles.setRowHeight(25);
        jtblConsoles.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblConsoles);

        jbtnAddConsole.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAddConsole.setText("Dodaj nową konsolę");
        jbtnAddConsole.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnAddConsoleActionPerformed(evt);
            }
        });

        // Places the add button above the table with 12 px margins; the table takes all spare
        // width and height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(
                	layout.createSequentialGroup()
                    	.addGap(12, 12, 12)
                    	.addGroup(
                        	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            	.addGroup(
                            	    layout.createSequentialGroup()
                                    	.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                              		.addGap(12, 12, 12)
                                	)
                            	.addGroup(
                                	layout.createSequentialGroup()
                                    	.addComponent(jbtnAddConsole)        	
                                    	.addContainerGap(503, Short.MAX_VALUE)
                                	)
                            )
                    )
            );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(12, 12, 12)
                    .addComponent(jbtnAddConsole)
                    .addGap(12, 12, 12)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                    .addGap(12, 12, 12))
            );
    }

    /**
     * Asks the controller to create a console with the localized default name; only on success is
     * a row appended, built from the controller's last console in the same form as updateView. The
     * last row is selected and the add button updated whether or not the console was created.
     */
    private void jbtnAddConsoleActionPerformed(ActionEvent evt) {
        if (controller.addConsole(I18UIManager.getString("console.name", "Konsola"))) {
            SimpleTableModel tableModel = (SimpleTableModel) jtblConsoles.getModel();
            String remove = I18UIManager.getString("console.remove", "Usuń");
            String none = I18UIManager.getString("location.none", "Brak");
            ConsolesController.ConsoleData consoleData = controller.getLastConsoleRequest();
            tableModel.addRow(new Object[]{
                        String.valueOf(tableModel.getRowCount() + 1),
                        LocationToolbox.toNonZeroBasedIndexString(consoleData.getLocation(), none),
                        consoleData.getDescription(), consoleData.getAutoSpeaker(), 
                        consoleData.getSubscriberLocation(), 
                		consoleData.getButtonSet_id() < 0 ? none : consoleData.getButtonSet(),                        
                        remove});
            controller.setButtonsListRequest();
            controller.setLocationsListRequest();
            controller.setSubscribersListRequest();
        }
        if (jtblConsoles.getRowCount() > 0) 
            jtblConsoles.setRowSelectionInterval(jtblConsoles.getRowCount() - 1, jtblConsoles.getRowCount() - 1);
            
        jbtnAddConsole.setEnabled(controller.canAddMoreConsolesRequest());
    }
    
    /**
     * Edits the description column through a text field whose document is a PDocument built with
     * 31. The field is reused for every row and loaded with the cell's current text.
     */
    private class DescCellEditor extends AbstractCellEditor implements TableCellEditor {
    	
    	private JTextField jtf;
    	
    	public DescCellEditor() {
    		jtf = new JTextField();
    		jtf.setDocument(new PDocument(31));
    	}
    	
		@Override
		public Object getCellEditorValue() {
			return (Object)jtf.getText();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			jtf.setText(value.toString());
			return jtf;
		}
    }
        
    /**
     * Uses one combo for the location column across all rows; setColumnLocations replaces its
     * items. Closing the popup stops editing, so a chosen item is committed at once and reaches
     * the model listener.
     */
    private void initColumnLocations() {
    	comboLocations = new JComboBox();
    	comboLocations.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (jtblConsoles.getCellEditor() != null) 
                    jtblConsoles.getCellEditor().stopCellEditing();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    	
    	// Decorated before being wrapped in the cell editor, so typing in the cell auto-completes
    	// against the current items.
    	AutoCompleteDecorator.decorate(comboLocations);
    	
    	ComboBoxCellEditor comboeditor = new ComboBoxCellEditor(comboLocations);
    	jtblConsoles.getColumnModel().getColumn(1).setCellEditor(comboeditor);
    	
    }
    
    @Override
    public void setColumnLocations(Object[] objs) {
    	// Replaces all items; an empty array leaves the combo with nothing to choose.
    	comboLocations.removeAllItems();
    	for (Object o : objs) {
    		comboLocations.addItem(o);
    	}
    }
    
    /**
     * Mirrors initColumnLocations for the subscriber-location column, column 4, which the model
     * listener trims to the part before the first space.
     */
    private void initColumnSubscribers() {
    	comboSubscribers = new JComboBox();
    	comboSubscribers.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                changeComboPopupWidth(e);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (jtblConsoles.getCellEditor() != null) 
                    jtblConsoles.getCellEditor().stopCellEditing();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    	
    	AutoCompleteDecorator.decorate(comboSubscribers);
    	
    	ComboBoxCellEditor comboeditor = new ComboBoxCellEditor(comboSubscribers);
    	jtblConsoles.getColumnModel().getColumn(4).setCellEditor(comboeditor);    	 
    	
    }
    
    @Override
    public void setColumnSubscribers(Object[] objs) {
    	comboSubscribers.removeAllItems();
    	for (Object o : objs) {
    		comboSubscribers.addItem(o);
    	}
    }
    
    /**
     * Builds a new combo from the button set names on each call and sets a new editor on the
     * column whose model index is 5, even when that column is hidden. DefaultCellEditor stops
     * editing when the combo fires an action, so the popup listener only adjusts the width.
     */
    @Override
    public void setColumnButtons(Object[] objs) {
        JComboBox combo = new JComboBox(objs);
        combo.addPopupMenuListener(new PopupMenuListener() {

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
        for (TableColumn column : jtblConsoles.getColumns(true)) {
            if (column.getModelIndex() == 5)
                column.setCellEditor(new DefaultCellEditor(combo));
        }
    }

}
