/*
 * Swing panel that shows the emergency numbers in a three-column table (prefix, target number,
 * bunch) and sends each cell edit to EmergencyNumbersController. The controller fills the panel
 * through updateView, which stores the bunch names, rebuilds the bunch combo editor and replaces
 * the table model's rows. A committed edit changes the shared RowData, fires a cell update, and
 * the model listener reads the value back and calls the matching controller request. Bunch cells
 * show names, while the model keeps indexes offset by the leading NONE entry. User level rules can
 * switch the table model to read-only.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers.EmergencyNumbersController.IEmergencyNumbersView;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers.EmergencyNumbersController.RowData;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class EmergencyNumbersViewPanel extends JPanel implements IEmergencyNumbersView, IPTab {

	private static final long serialVersionUID = 1L;

	/**
	 * Declaration order fixes the column indexes used by the table model and the column model;
	 * each constant's string is its default header.
	 */
	public static enum Column {
		PREFIX("Funkcja"), USER("Numer docelowy"), BUNCH("Wi\u0105zka");
	
		private String columnName;
	
		private Column(String columnName) {
			this.columnName = columnName;
		}
	
		private String getColumnName() {
			return columnName;
		}
		
		private void setColumnHeader(String name) {
			this.columnName = name;
		}
	
		/**
		 * An index outside 0..2 throws ArrayIndexOutOfBoundsException.
		 */
		private static Column convert(int columnIndex) {
			return Column.values()[columnIndex];
		}
	
		/**
		 * Looks up a translation keyed by the constant name, for example "BUNCH". It falls back to
		 * the current header, so after an earlier change the fallback is the previous translation.
		 */
		private static void updateLocale() {
			for (Column type : Column.values()) {
				String columnName = I18UIManager.getString(type.toString(), type.getColumnName());
				type.setColumnHeader(columnName);
			}
		}
		
		public static void registerI18UIManagerListener() {
			I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
				public void localeChanged(I18UIManager.LocaleEvent evt) {
					Column.updateLocale();
				}
			});
		}
	}

	/**
	 * Applies the current default locale to the table and refreshes the panel's UI delegates.
	 */
	private void updateLocale() {
		jtblEmergencyNumbers.setLocale(Locale.getDefault());
		this.updateUI();
	}
	
	/**
	 * Inner class, so the bunch column reads the enclosing panel's bunches field, which updateView
	 * replaces.
	 */
	public class EmergencyNumbersTableModel extends I18AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private ArrayList<RowData> data = new ArrayList<RowData>();
		private boolean isEditable = true;
		
		public EmergencyNumbersTableModel() {
		}
	
		public int getRowCount() {
			return data.size();
		}
	
		public int getColumnCount() {
			return Column.values().length;
		}
	
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (Column.convert(columnIndex)) {
			case PREFIX:
				return data.get(rowIndex).prefix;
			case USER:
				return data.get(rowIndex).user;
			case BUNCH:
				// Shifts by one past the NONE entry: bunch 2 shows bunches.get(3), and bunch -1
				// shows the NONE label.
				return bunches.get(data.get(rowIndex).bunch + 1);
			default:
				return null;
			}
		}
	
		public String getColumnName(int columnIndex) {
			return Column.convert(columnIndex).getColumnName();
		}
	
		@SuppressWarnings("rawtypes")
		public Class getColumnClass(int columnIndex) {
			return String.class;
		}
	
		public boolean isCellEditable(int row, int col) {
			// The call is kept only for its range check; apart from that, every cell is editable
			// until setIsEditable(false).
			Column.convert(col);
			if(!isEditable) {
				return false;
			}
			return true;
		}
	
		public void setValueAt(Object value, int row, int col) {
			switch (Column.convert(col)) {
				case PREFIX:
					data.get(row).prefix = (String) value;
					break;
				case USER:
					data.get(row).user = (String) value;
					break;
				case BUNCH:
					// Reverse mapping: the name at list index 3 gives bunch 2, NONE gives -1, and
					// a name missing from the list gives -2.
					data.get(row).bunch = bunches.indexOf(value.toString()) - 1;
			}
			// This event carries a real row and column, so the panel's model listener forwards the
			// change to the controller.
			fireTableCellUpdated(row, col);
		}
		
		public void setIsEditable(boolean isEditable) {
			this.isEditable = isEditable;
		}
		
		/**
		 * Keeps the list without copying it. The data-changed event has column -1, so the listener
		 * only clears selectedRowId.
		 */
		public void setData(ArrayList<RowData> data) {
			this.data = data;
			fireTableDataChanged();
		}
	};

	private class EmergencyNumberTableCellEditor extends
			AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;

		private JTextField jtf = new JTextField();

		/**
		 * The regex is handed to a PDocument that becomes the text field's document.
		 */
		public EmergencyNumberTableCellEditor(String regex) {
			jtf.setDocument(new PDocument(regex));
		}

		public Object getCellEditorValue() {
			return jtf.getText();
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			// Starts editing from the cell's current text.
			jtf.setText(value.toString());
			return jtf;
		}
	}

	private final EmergencyNumbersController controller;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedRowId = -1;
	private ArrayList<RowData> numbers = new ArrayList<RowData>();
	private ArrayList<String> bunches = new ArrayList<String>();
	private TableColumnsWidthSaver saver;
	
	public EmergencyNumbersViewPanel() {
		initComponents();
		initEmergencyNumbersTable();
		// Created after the table is set up, because the controller constructor calls updateView
		// at once. During that call the controller field is still null, which is why the
		// forwarding methods check it.
		this.controller = new EmergencyNumbersController(this);
		updateLocale();
		// level1 makes the whole table read-only; level2 does so only when the EmergencyNumbers
		// panel is not editable.
		UserLevelController ulc = new UserLevelController() {
			protected void level1_User1() {
				EmergencyNumbersTableModel model = (EmergencyNumbersTableModel)jtblEmergencyNumbers.getModel();
				model.setIsEditable(false);
			}
			protected void level2_User2() {
				if (!isPanelEditable(UserLevelController.RestrictedPanel.EmergencyNumbers))
					level1_User1();
			}
		};
		ulc.hideLevelImposedComponents();
	}

	private void initEmergencyNumbersTable() {
		this.jtblEmergencyNumbers.getColumnModel().getColumn(Column.USER.ordinal()).setPreferredWidth(150);
		this.jtblEmergencyNumbers.getColumnModel().getColumn(Column.PREFIX.ordinal()).setPreferredWidth(200);

		// bunches is still empty here; updateView installs a combo that holds the real names.
		this.jtblEmergencyNumbers.getColumnModel().getColumn(Column.BUNCH.ordinal()).setCellEditor(new DefaultCellEditor(new JComboBox(bunches.toArray())));
		this.saver = new TableColumnsWidthSaver(jtblEmergencyNumbers, this.getClass().getCanonicalName(), "jtblEmergencyNumbers");
		jtblEmergencyNumbers.getTableHeader().setFont(new java.awt.Font(jtblEmergencyNumbers.getTableHeader().getFont().getName(), java.awt.Font.BOLD, 12));
		jtblEmergencyNumbers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblEmergencyNumbers.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
		
		// The prefix allows 1 to 16 characters from digits, # and *; the target number allows up
		// to 20.
		jtblEmergencyNumbers.getColumnModel().getColumn(Column.PREFIX.ordinal()).setCellEditor(new EmergencyNumberTableCellEditor("^([0-9]|#|\\*){1,16}$"));
		jtblEmergencyNumbers.getColumnModel().getColumn(Column.USER.ordinal()).setCellEditor(new EmergencyNumberTableCellEditor("^([0-9]|#|\\*){1,20}$"));
		jtblEmergencyNumbers.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int row = e.getFirstRow();
				int column = e.getColumn();
				
				// Single-cell updates from setValueAt pass this check; whole-table changes report
				// column -1 and reset the selection id.
				if (row >= 0 && column >= 0) {
					selectedRowId = row;
					TableModel model = (TableModel) e.getSource();
					// The value is read back trimmed; for the bunch column it is the display name,
					// which is turned back into an index minus one.
					String dataStr = model.getValueAt(selectedRowId, column).toString().trim();
					
					if (column == Column.USER.ordinal())
						changeUserNumber(selectedRowId, dataStr);
					else if (column == Column.PREFIX.ordinal())
						changePrefixNumber(selectedRowId, dataStr);
					else if (column == Column.BUNCH.ordinal())
						changeBunch(row, bunches.indexOf(dataStr) - 1);
				}
				else {
					selectedRowId = -1;
				}
			}
		});

		jtblEmergencyNumbers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
				    int tableRow = jtblEmergencyNumbers.getSelectedRow();
				    if(tableRow >= 0) {
					    // JXTable rows can be sorted, so the view row is converted to the model
					    // row the controller expects.
					    int modelRow = jtblEmergencyNumbers.convertRowIndexToModel(tableRow);
					    selectedRowId = modelRow;
				    } 
				    else {
				    	selectedRowId = -1;
				    }
				}
			}
		});
	}

	private void changePrefixNumber(int rowIdx, String number) {
		if(controller != null) {
			controller.changePrefixNumberRequest(rowIdx, number);
		}
	}
	
	private void changeUserNumber(int rowIdx, String number) {
		if(controller != null) {
			controller.changeUserNumberRequest(rowIdx, number);
		}
	}
	
	private void changeBunch(int rowIdx, Integer bunch) {
		if(controller != null) {
			controller.changeBunchIdxRequest(rowIdx, bunch);
		}
	}
	
	/**
	 * Rebuilding the editor on every call keeps the combo in line with the latest bunch names.
	 */
	public void updateView(ArrayList<String> bunches, ArrayList<RowData> numbers) {
		this.bunches = bunches;
		jtblEmergencyNumbers.getColumnModel().getColumn(Column.BUNCH.ordinal()).setCellEditor(new DefaultCellEditor(new JComboBox(bunches.toArray())));

		this.numbers = numbers;
		EmergencyNumbersTableModel tableModel = (EmergencyNumbersTableModel)jtblEmergencyNumbers.getModel();
		tableModel.setData(this.numbers);

		// Selects the first row after each refresh when there is one.
		if (jtblEmergencyNumbers.getRowCount() > 0)
			jtblEmergencyNumbers.setRowSelectionInterval(0, 0);
	}
	
	/**
	 * Commits any edit in progress so it reaches the controller before the view goes away.
	 */
	public void disposeView(){
		stopTableEditing();
		if(controller != null) {
			controller.disposeViewRequest();
		}
	}
	
	public void updateView() {
		if(controller != null) {
			controller.updateViewRequest();
		}
	}

	/**
	 * Re-reading through the controller fetches the NONE label again in the new language.
	 */
	public void localeChanged() {
		if(controller != null) {
			controller.updateViewRequest();
		}
	}

	public void hideLevelImposedComponents() {

	}

	public void stopTableEditing() {
		if (jtblEmergencyNumbers.getCellEditor() != null) 
			jtblEmergencyNumbers.getCellEditor().stopCellEditing();
	}
	
	private JScrollPane jscpEmergencyNumbers;
	private JXTable jtblEmergencyNumbers;

	private void initComponents() {
		jscpEmergencyNumbers = new JScrollPane();
		jtblEmergencyNumbers = new JXTable();

		setLayout(new BorderLayout());

		// Other methods cast getModel() to EmergencyNumbersTableModel, so this model must stay
		// installed.
		jtblEmergencyNumbers.setModel(new EmergencyNumbersTableModel());
		jtblEmergencyNumbers.setColumnControlVisible(true);
		jtblEmergencyNumbers.setRowHeight(25);
		// With reordering off, column-model indexes keep matching the Column ordinals used when
		// installing editors and handling events.
		jtblEmergencyNumbers.getTableHeader().setReorderingAllowed(false);

		jscpEmergencyNumbers.setViewportView(jtblEmergencyNumbers);

		add(jscpEmergencyNumbers, BorderLayout.CENTER);
	}
}
