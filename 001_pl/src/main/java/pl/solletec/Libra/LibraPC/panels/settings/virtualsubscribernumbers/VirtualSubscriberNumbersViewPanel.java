/*
 * Shows virtual subscriber numbers in a two-column table of description and number, where only the
 * number can be edited. The constructor builds the table before it creates the controller, because
 * the controller's constructor immediately calls back updateView(List) to fill it. When a number
 * cell is edited, the table model fires a cell update. A listener then passes the trimmed text and
 * the model row index to the controller, which writes it into the PBX model entry at that index.
 * Both edits and selection changes set selectedRowId. The user-level controller can make the table
 * read-only.
 */
package pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class VirtualSubscriberNumbersViewPanel extends JPanel implements VirtualSubscriberNumbersController.IVirtualSubscriberNumbersView, IPTab {

	private final VirtualSubscriberNumbersController controller;
	private TableColumnsWidthSaver saver;

	private final UserLevelController ulc;
	private List<VirtualSubscriberNumbersController.VirtualSubscriberNumberData> data;

	/**
	 * Keeps its cells in a column-major String array whose rows hold descriptions and numbers.
	 */
	public static class NumbersTableModel extends I18AbstractTableModel {

		public enum Column {

			DESC("Nazwa"),
			NUM("Numer");
			/**
			 * Headers live on the enum constants, so every NumbersTableModel instance shares them,
			 * and a locale update changes them all.
			 */
			private String columnName;

			Column(String columnName) {
				this.columnName = columnName;
			}

			private String getColumnName() {
				return columnName;
			}

			private void setColumnHeader(String name) {
				this.columnName = name;
			}

			/**
			 * Maps a column index straight to the constant at that ordinal. An index outside 0..1
			 * throws ArrayIndexOutOfBoundsException.
			 */
			private static Column convert(int columnIndex) {
				return Column.values()[columnIndex];
			}

			/**
			 * Looks up each header under the constant's name (for example "NUM"), passing the
			 * current header as the second argument, and stores the result as the new header.
			 */
			private static void updateLocale() {
				for (Column type : values()) {
					String columnName = I18UIManager.getString(type.toString(), type.columnName);
					type.setColumnHeader(columnName);
				}
			}

			/**
			 * Each call adds one more listener to I18UIManager.
			 */
			public static void registerI18UIManagerListener() {
				I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

					public void localeChanged(I18UIManager.LocaleEvent evt) {
						updateLocale();
					}
				});
			}
		}
		/**
		 * data[0] holds descriptions and data[1] holds numbers; both must have the same length. It
		 * starts with zero rows.
		 */
		private String[][] data = new String[2][0];
		private boolean isEditable = true;

		public int getRowCount() {
			return data[0].length;
		}

		public int getColumnCount() {
			return Column.values().length;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (Column.convert(columnIndex)) {
				case DESC:
					return data[0][rowIndex];
				case NUM:
					return data[1][rowIndex];
				default:
					return null;
			}
		}

		@Override
		public String getColumnName(int columnIndex) {
			return Column.convert(columnIndex).getColumnName();
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			return String.class;
		}

		/**
		 * Only the NUM column can be edited, and only while isEditable is true.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			Column c = Column.convert(col);
			if (isEditable && ((c == Column.NUM))) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Casts value to String. The cell-updated event fired afterwards is what starts the
		 * panel's write-back of NUM edits to the controller.
		 */
		@Override
		public void setValueAt(Object value, int row, int col) {
			switch (Column.convert(col)) {
				case DESC:
					data[0][row] = (String) value;
					break;
				case NUM:
					data[1][row] = (String) value;
					break;
			}
			fireTableCellUpdated(row, col);
		}

		/**
		 * Fires no event, so it only affects later isCellEditable checks.
		 */
		public void setIsEditable(boolean isEditable) {
			this.isEditable = isEditable;
		}

		/**
		 * Keeps the given array by reference, and the data-changed event makes the table reload
		 * every row.
		 */
		public void setData(String[][] data) {
			this.data = data;
			fireTableDataChanged();
		}
	}

	/**
	 * Model row index of the current row, or -1 when no row is selected.
	 */
	private int selectedRowId = -1;
	private JScrollPane jscpNumbers;
	private JXTable jtblNumbers;

	public VirtualSubscriberNumbersViewPanel() {
		initComponents();
		initNumbersTable();
		this.ulc = new UserLevelController() {

			@Override
			protected void level1_User1() {
				// Makes the whole number column read-only for this level.
				NumbersTableModel ntm = (NumbersTableModel) ((NumbersTableModel) jtblNumbers.getModel());
				ntm.setIsEditable(false);
			}

			@Override
			protected void level2_User2() {
				// At this level the table stays editable only if the ExtVirtualNumbers panel is
				// allowed to be edited; otherwise it falls back to level 1 and becomes read-only.
				if (!isPanelEditable(RestrictedPanel.ExtVirtualNumbers)) {
					level1_User1();
				}
			}
		};
		controller = new VirtualSubscriberNumbersController(this);
		updateLocale();
	}

	private void initNumbersTable() {
		jtblNumbers.getColumnModel().getColumn(NumbersTableModel.Column.DESC.ordinal()).setPreferredWidth(400);
		jtblNumbers.getColumnModel().getColumn(NumbersTableModel.Column.NUM.ordinal()).setPreferredWidth(50);
		jtblNumbers.getTableHeader().setFont(new Font(jtblNumbers.getTableHeader().getFont().getName(), Font.BOLD, 12));
		jtblNumbers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtblNumbers.setHighlighters(new Highlighter[]{HighlighterFactory.createSimpleStriping()});
		// The editor is given a pattern that matches 1 to 16 characters, each a digit, '#' or '*'.
		// For example, "12#*" matches, but an empty string or 17 digits does not.
		jtblNumbers.getColumnModel().getColumn(NumbersTableModel.Column.NUM.ordinal()).setCellEditor(new NumberCellEditor("^([0-9]|#|\\*){1,16}$"));
		jtblNumbers.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
		saver = new TableColumnsWidthSaver(jtblNumbers, VirtualSubscriberNumbersViewPanel.this.getClass().getCanonicalName(), "jtblNumbers");

		jtblNumbers.getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				// A single-cell update carries its row and column. A whole-table change from
				// setData carries column -1, so it goes to the else branch and nothing is written
				// back.
				int row = e.getFirstRow();
				int column = e.getColumn();
				if (row >= 0 && column >= 0) {
					selectedRowId = row;
					TableModel model = (TableModel) e.getSource();
					// The value is trimmed only for the controller. For example, " 12 " stays " 12
					// " in the table model, but the controller receives "12".
					String dataStr = model.getValueAt(selectedRowId, column).toString().trim();
					if (column == NumbersTableModel.Column.NUM.ordinal()) {
						changeNumber(selectedRowId, dataStr);
					}
				} else {
					selectedRowId = -1;
				}
			}
		});
		jtblNumbers.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while a selection is still changing are skipped. The view
				// row is converted to a model row because JXTable can sort rows, so the two
				// indices may differ.
				if (!e.getValueIsAdjusting()) {
					int tableRow = jtblNumbers.getSelectedRow();
					if (tableRow >= 0) {
						int modelRow = jtblNumbers.convertRowIndexToModel(tableRow);
						selectedRowId = modelRow;
					} else {
						selectedRowId = -1;
					}
				}
			}
		});
	}

	/**
	 * rowId is a model row index, which matches the position in the controller's list because
	 * updateView(List) builds the table rows in list order.
	 */
	private void changeNumber(int rowId, String dataStr) {
		if (!controller.numberChangeRequest(rowId, dataStr)) {
		}
	}

	private void updateLocale() {
	}

	/**
	 * Ends any edit in progress, so a number typed but not yet confirmed is stored and written
	 * back through the cell-updated listener.
	 */
	public void stopTableEditing() {
		if (jtblNumbers.getCellEditor() != null) {
			jtblNumbers.getCellEditor().stopCellEditing();
		}
	}

	private void initComponents() {
		jscpNumbers = new JScrollPane();
		jtblNumbers = new JXTable();

		setLayout(new BorderLayout());

		jtblNumbers.setModel(new NumbersTableModel());
		jtblNumbers.setColumnControlVisible(true);
		jtblNumbers.setRowHeight(25);
		jscpNumbers.setViewportView(jtblNumbers);

		add(jscpNumbers, BorderLayout.CENTER);
	}

	/**
	 * Turns the list into column-major arrays; for example, 3 entries give a String[2][3].
	 * Selecting row 0 afterwards fires the selection listener, which sets selectedRowId to 0.
	 */
	public void updateView(List<VirtualSubscriberNumbersController.VirtualSubscriberNumberData> data) {
		this.data = data;

		NumbersTableModel tableModel = (NumbersTableModel) jtblNumbers.getModel();

		String[][] tableData = new String[2][this.data.size()];

		for (int i = 0; i < tableData[0].length; i++) {
			tableData[0][i] = this.data.get(i).desc;
			tableData[1][i] = this.data.get(i).num;
		}
		tableModel.setData(tableData);
		if (jtblNumbers.getRowCount() > 0) {
			jtblNumbers.setRowSelectionInterval(0, 0);
		}
	}

	public void disposeView() {
		controller.disposeViewRequest();
	}

	/**
	 * The controller answers by calling updateView(List) on this panel with fresh data.
	 */
	public void updateView() {
		controller.updateViewRequest();
	}

	/**
	 * Reloads the data from the controller after the locale update.
	 */
	public void localeChanged() {
		updateLocale();
		controller.updateViewRequest();
	}

	public void hideLevelImposedComponents() {
		this.ulc.hideLevelImposedComponents();
	}
}
