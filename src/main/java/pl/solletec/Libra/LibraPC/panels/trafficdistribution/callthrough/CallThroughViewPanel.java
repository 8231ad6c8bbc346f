/*
 * Shows the call-through entries as an editable table with a number column, an outgoing-bunch
 * column and a delete-button column, and serves as the view half of CallThroughController. Data
 * flows one way into the table through updateView. User edits go back the other way: a table-model
 * listener sends number and bunch edits to the controller, and the delete button and the add
 * button send their own requests. selectedRowId is shared by the listeners and always holds a
 * model row index, or -1. A UserLevelController subclass can turn off adding and editing for
 * restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callthrough;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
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

public class CallThroughViewPanel extends javax.swing.JPanel implements CallThroughController.ICallThroughView {
	

	private static final long serialVersionUID = 1L;

	/**
	 * Default text of the warning shown when the controller rejects an add request; updateLocale
	 * replaces it with the localized text.
	 */
	private String overflowErrorStr = "Brak zdefiniowanych wiązek lub przekroczono maksymalną ilość wpisów.";
	/**
	 * initComponents builds the table model from these defaults, which runs before updateLocale
	 * swaps in the localized header names.
	 */
	private String[] headers = {"Numer", "Wiązka", "Usuń"};

	private final CallThroughController controller;
	private final UserLevelController ulc;
	
	/**
	 * Holds a model row index, not a view index, so it stays valid when the sorter reorders rows;
	 * -1 means no row.
	 */
	private int selectedRowId = -1;
	/**
	 * The position of a name in this list is the bunch index sent to the controller, so the combo
	 * items and the indexes must come from the same updateView call.
	 */
	private ArrayList<String> bunchesNames;
	
	private TableColumnsWidthSaver saver;
	
	/**
	 * Number-column editor whose text field gets a PDocument built with a pattern of one to
	 * sixteen digits.
	 */
	private class CallThroughTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;

		private JTextField jtf = new JTextField();
		
		public CallThroughTableCellEditor() {
			jtf.setDocument(new PDocument("^([0-9]){1,16}$"));
		}
		
		@Override
		public Object getCellEditorValue() {
			return jtf.getText();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		    jtf.setText(value.toString());
		    return jtf;
	    }
		
		@Override
		public boolean stopCellEditing() {
			return super.stopCellEditing();
		}
		
	}
	
	/**
	 * The order matters: initComponents creates the table and button that initCallThroughTable and
	 * the user-level overrides use. The controller is assigned after the table listeners exist, so
	 * until then the change* helpers see a null controller and do nothing.
	 */
	public CallThroughViewPanel() {
        initComponents();
        initCallThroughTable();
        
        controller = new CallThroughController(this);
        
        ulc = new UserLevelController() {
			
			@Override
			protected void level1_User1() {
				// The lowest level disables adding and makes every column read-only through the
				// model.
				jbtnAdd.setEnabled(false);
				
				SimpleTableModel stm = (SimpleTableModel)jtblCallThrough.getModel();
				stm.setNoEditableCols();
			}
			
			@Override
			protected void level2_User2() {
				// Level 2 acts like level 1 only when the call-through panel is not marked
				// editable for it.
				if(!isPanelEditable(UserLevelController.RestrictedPanel.CallThrough)) {
					level1_User1();
				}
			}
		};
		
		updateLocale();
    }
	
	private void initCallThroughTable() {
		Font f = jtblCallThrough.getFont();
		jtblCallThrough.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
		jtblCallThrough.setRowHeight(25);
		jtblCallThrough.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblCallThrough.setHighlighters(HighlighterFactory.createSimpleStriping());
		
		saver = new TableColumnsWidthSaver(jtblCallThrough, this.getClass().getCanonicalName(), "jtblCallThrough");
		
		// Only single-cell updates reach the controller. Row inserts and full-table changes carry
		// column -1 (ALL_COLUMNS), so they reset the selection and return early. This way, filling
		// the table in updateView sends nothing back to the controller.
		jtblCallThrough.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				
				final int row = e.getFirstRow();
				final int column = e.getColumn();
						
				if(row >= 0 && column >= 0) {
					selectedRowId = row;
				} else {
					selectedRowId = -1;
					return;
				}
				
				final TableModel model = jtblCallThrough.getModel();
				// The event's row is a model index, so it is read straight from the model. For
				// example, picking "B" in row 3 of column 1 calls changeBunchIdx(3,
				// bunchesNames.indexOf("B")), and an unknown name gives -1. Edits in column 2 are
				// ignored.
				final String dataStr = model.getValueAt(selectedRowId, column).toString().trim();
	            if (column == 0) {
	                // Zmiana numeru
	            	changeNumber(selectedRowId, dataStr);
	            }
	            else if (column == 1) {
	                // Zmiana wiązki CO
	            	changeBunchIdx(selectedRowId, bunchesNames.indexOf(dataStr));
	            }
			}
		});
		
		// The view row is converted to a model row so that later controller calls address the
		// right entry after sorting.
		jtblCallThrough.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(e.getValueIsAdjusting()) return;
				
				int tableRow = jtblCallThrough.getSelectedRow();
				if(tableRow >= 0) {
					final int modelRow = jtblCallThrough.convertRowIndexToModel(tableRow);
					selectedRowId = modelRow;
				} else {
					selectedRowId = -1; 
				}
			}
		});
		
		// Numbers are stored as strings, so without this comparator "10" would sort before "9". A
		// value that does not parse as an int compares as 0, and that includes digit strings
		// longer than an int can hold, such as the 16 digits the editor accepts.
		TableRowSorter sorter = new TableRowSorter();
		sorter.setModel(jtblCallThrough.getModel());
		// Sortowanie numerow jako liczb; niepoprawne wartosci licza sie jako 0
		sorter.setComparator(0, new Comparator() {
			
			@Override
			public int compare(Object o1, Object o2) {
				Integer i1 = 0;
				Integer i2 = 0;
 				try{i1 = Integer.valueOf((String)o1);} catch(Exception e){}
				try{i2 = Integer.valueOf((String)o2);} catch(Exception e){}
				return i1.compareTo(i2);
			}
		});
		jtblCallThrough.setRowSorter(sorter);

		jtblCallThrough.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
	}
	
	/**
	 * Called on every updateView, because the combo items depend on the current bunch names.
	 */
	private void updateCallThroughTableRenderersAndEditors(ArrayList<String> bunchesNames) {
		//A - Numer do przekierowania
		jtblCallThrough.getColumnModel().getColumn(0).setCellEditor(new CallThroughTableCellEditor());
		
        JComboBox combo = new JComboBox(bunchesNames.toArray());
        // Widens the dropdown each time it opens, so that long bunch names are not cut off.
        combo.addPopupMenuListener(new PopupMenuListener() { 
	      @Override 
	      public void popupMenuWillBecomeVisible(PopupMenuEvent e) { 
	         changeComboPopupWidth(e); 
	      } 
	      @Override 
	      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { } 
			
	      @Override 
	      public void popupMenuCanceled(PopupMenuEvent e) { }
		});
        
		//B - Wiazka wychodzaca
		jtblCallThrough.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
		
		//C - Przycisk usuwania
        jtblCallThrough.getColumnModel().getColumn(2).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
        jtblCallThrough.getColumnModel().getColumn(2).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The clicked row is the selected view row. It is converted to a model row,
				// removed from the table first, and only then reported to the controller with that
				// same model index. clearSelection sets selectedRowId back to -1 through the
				// selection listener.
				int row = jtblCallThrough.getSelectedRow();
				int rowcount = jtblCallThrough.getRowCount();
				if(row >= 0 && row < rowcount) {
					final int modelRow = jtblCallThrough.convertRowIndexToModel(row);
            		selectedRowId = modelRow;
            		((SimpleTableModel)jtblCallThrough.getModel()).removeRow(modelRow);
            		jtblCallThrough.clearSelection();
            		removeRowEntry(modelRow);
				}
			}
		});
	}

	/**
	 * Like the two helpers below, it forwards the request only when the controller exists and
	 * ignores a false result.
	 */
	private void removeRowEntry(int rowId) {
		if(controller != null) {
			if(!controller.rowEntryRemoveRequest(rowId)) {
				//TODO: Error msg
			}
		}
	}
	
	private void changeNumber(int rowId, String number) {
		if(controller != null) {
			if(!controller.numberChangeRequest(rowId, number)) {
				//TODO: Error msg
			}
		}
	}
	
	private void changeBunchIdx(int rowId, int bunchIdx) {
		if(controller != null) {
			if(!controller.bunchCoLineSelectionChangeRequest(rowId, bunchIdx)) {
				//TODO: Error msg
			}
		}
	}
	
	@Override
	public void updateView(ArrayList<String> bunchesNames, ArrayList<CallThroughController.CallThroughData> data) {
		// Every row is rebuilt from the controller's data, and each bunch index is turned into its
		// name. The third cell holds the localized delete label. Once the rows are filled, the
		// first row is selected so that selectedRowId points at a valid entry.
		this.bunchesNames = bunchesNames;
		SimpleTableModel tableModel = (SimpleTableModel)jtblCallThrough.getModel();
		tableModel.removeAllRows();
		for(CallThroughController.CallThroughData ctd : data) {
			tableModel.addRow(new Object[] {ctd.number, bunchesNames.get(ctd.bunchIdx), I18UIManager.getString("USUN", "Usuń")});
		}
		updateCallThroughTableRenderersAndEditors(bunchesNames);
		
		updateLocale();
		
		if(jtblCallThrough.getRowCount() > 0) {
			jtblCallThrough.setRowSelectionInterval(0, 0);
		}
	}
	
	@Override
	public void enableAddButton(boolean state) {
		// Disabling is always allowed; enabling happens only when the user level allows editing
		// this panel. For example, a call with state true on a restricted level leaves the button
		// disabled.
		if(!state || (ulc != null && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CallThrough))) {
			jbtnAdd.setEnabled(state);
		}
	}
	
	public void disposeView() {
		controller.disposeViewRequest();
	}
	
	public void updateView() {
		controller.updateViewRequest();
	}
	
	/**
	 * After the texts are relocalized, the controller is asked to resend its data so the
	 * delete-column cells, which updateView fills, pick up the new language.
	 */
	public void localeChanged() {
		updateLocale();
		controller.updateViewRequest();
	}
	
	/**
	 * Refreshes the headers, the warning text and the button label, then sets the table locale to
	 * the JVM default.
	 */
	private void updateLocale() {
		headers = new String[] {
				I18UIManager.getString("NUMER", "Numer"),
				I18UIManager.getString("WIAZKA", "Wiązka"),
				I18UIManager.getString("USUN", "Usuń")
		};
		
		overflowErrorStr = I18UIManager.getString("OVERFLOW_ERROR", "Brak zdefiniowanych wiązek lub przekroczono maksymalną ilość wpisów.");
		
		jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
		
		jtblCallThrough.getColumnModel().getColumn(0).setHeaderValue(headers[0]);
		jtblCallThrough.getColumnModel().getColumn(1).setHeaderValue(headers[1]);
		jtblCallThrough.getColumnModel().getColumn(2).setHeaderValue(headers[2]);
		
		jtblCallThrough.setLocale(Locale.getDefault());
	}
	
	/**
	 * Commits any open cell edit so that its change reaches the controller through the model
	 * listener.
	 */
	public void stopTableEditing() {
		if(jtblCallThrough.getCellEditor() != null) {
			jtblCallThrough.getCellEditor().stopCellEditing();
		}
	}

    /**
     * Builds the layout: the add button goes in a top strip and the table sits in a scroll pane in
     * the centre, with header reordering turned off so that the column indexes used throughout
     * stay fixed.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        jbtnAdd = new JButton();
        jPanel2 = new JPanel();
        jscpCallThrough = new JScrollPane();
        jtblCallThrough = new JXTable();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        jbtnAdd.setFocusable(false);
        jbtnAdd.setHorizontalTextPosition(SwingConstants.RIGHT);
        jbtnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jPanel1.add(jbtnAdd);

        add(jPanel1, BorderLayout.NORTH);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jPanel2.setLayout(new BorderLayout());

        jtblCallThrough.setModel(new SimpleTableModel(headers,new Integer[] {0, 1, 2}));
        jtblCallThrough.setColumnControlVisible(true);
        jtblCallThrough.setRowHeight(25);
        jtblCallThrough.getTableHeader().setReorderingAllowed(false);
        jscpCallThrough.setViewportView(jtblCallThrough);

        jPanel2.add(jscpCallThrough, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);
    }

    private void jbtnAddActionPerformed(ActionEvent evt) {                                        
        // A pending edit is committed before the add request, so it is not lost when the
        // controller changes the rows.
        stopTableEditing();
        if(controller != null) {
        	if(!controller.rowEntryAddRequest()) {
        		InternalDialog.showWarning(overflowErrorStr);
        	} else {
        		// On success, the code scrolls to the last view row, selects it and opens its
        		// number cell for editing.
        		int row = jtblCallThrough.getRowCount()-1;
        		jtblCallThrough.scrollRowToVisible(row);
        		jtblCallThrough.setRowSelectionInterval(row, row);
        		jtblCallThrough.editCellAt(row, 0);
        	}
        }
    }                                       

    //Komponenty GUI
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbtnAdd;
    private JScrollPane jscpCallThrough;
    private JXTable jtblCallThrough;
    
	/**
	 * Hides or shows components according to the user level, through the UserLevelController
	 * subclass set up in the constructor.
	 */
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}
	
	/**
	 * Finds the popup as the combo UI's first accessible child and returns if that is not a
	 * JPopupMenu. It then measures the widest item in the panel's font. When the popup's scroll
	 * pane is narrower than that width plus 28, its preferred and maximum widths are set to width
	 * plus 28. For example, with a widest item of 120 px and a scroll pane 100 px wide, the scroll
	 * pane becomes 148 px wide.
	 */
	private void changeComboPopupWidth(PopupMenuEvent evt) { 
		JComboBox box = (JComboBox)evt.getSource(); 
		Object comp = box.getUI().getAccessibleChild(box, 0); 
		if (!(comp instanceof JPopupMenu)) {
			return; 
		}
					
		ComboPopup popup = (ComboPopup) comp; 
		FontMetrics fm = popup.getList().getFontMetrics(this.getFont()); 
		int width = 0; 
		for (int i=0;i<popup.getList().getModel().getSize();i++) { 
			if (fm.stringWidth(popup.getList().getModel().getElementAt(i).toString()) > width) { 
				width = fm.stringWidth(popup.getList().getModel().getElementAt(i).toString()); 
			} 
		} 
		Dimension popupSize = popup.getList().getPreferredSize(); 
		JComponent scrollPane = (JComponent)((Container)comp).getComponent(0); 
		Dimension scrollSize = scrollPane.getPreferredSize(); 
		if (scrollSize.width < width+28) { 
			popupSize.width = width + 28; 
			scrollSize.width = popupSize.width; 
			scrollPane.setPreferredSize(scrollSize); 
			scrollPane.setMaximumSize(scrollSize); 
		}
	}
}
