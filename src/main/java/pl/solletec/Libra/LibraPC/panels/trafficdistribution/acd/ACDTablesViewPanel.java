/*
 * Lists ACD tables in a JXTable with an editable name column and per-row edit, remove and
 * duplicate buttons, plus a text field and button for adding a new table. ACDTablesController
 * pushes rows in through updateView(list, totalCount), and every user action goes back to it as a
 * request. A name edit first passes the editor's duplicate check. The model then keeps the old
 * name and fires a cell update, and a model listener asks the controller to rename, either
 * reverting the name or renaming the matching main tab. Tab titles are built as ACD_TABLE + ": " +
 * name wherever tabs are opened, renamed or closed, and model column indices equal ColumnHeader
 * ordinals throughout.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnModelExt;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class ACDTablesViewPanel extends JPanel implements ACDTablesController.IACDTablesView, IPTab {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Assigned in the constructor after the widgets and columns are set up, so it is still null
	 * while they are built; updateView() checks for that.
	 */
	private ACDTablesController controller = null;
	private final UserLevelController ulc;
	
	private TableColumnsWidthSaver saver;
	/**
	 * Prefix of every tab title and the placeholder text of jtxfAdd; the focus handlers compare
	 * the field against it, and updateLocale reloads it.
	 */
	private String ACD_TABLE = I18UIManager.getString("ACD_TABLE", "Tablica ACD");

	public void localeChanged() {
		updateLocale();		
	}
	
	/**
	 * Updates two places: the static enum strings, which feed getColumnName and the
	 * EDIT/COPY/REMOVE button cell values, and the header value already copied into each
	 * TableColumn. Because the enum is static, the strings are shared by every instance of this
	 * panel.
	 */
	private void updateLocale() {
		ACD_TABLE = I18UIManager.getString("ACD_TABLE", "Tablica ACD");
		jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
		
		ColumnHeader.LP.setColumnHeader(I18UIManager.getString("jtblACDTables.LP", "Lp."));
		ColumnHeader.COPY.setColumnHeader(I18UIManager.getString("jtblACDTables.COPY", "Duplikuj"));
		ColumnHeader.COUNT.setColumnHeader(I18UIManager.getString("jtblACDTables.COUNT", "Liczba wpisów"));
		ColumnHeader.EDIT.setColumnHeader(I18UIManager.getString("jtblACDTables.EDIT", "Edytuj"));
		ColumnHeader.NAME.setColumnHeader(I18UIManager.getString("jtblACDTables.NAME", "Nazwa"));
		ColumnHeader.REMOVE.setColumnHeader(I18UIManager.getString("jtblACDTables.REMOVE", "Usuń"));
		
		// columnFor searches getColumns(true), so columns hidden through the column control are
		// relabelled too.
		columnFor(ColumnHeader.LP).setHeaderValue(I18UIManager.getString("jtblACDTables.LP", "Lp."));
		columnFor(ColumnHeader.COPY).setHeaderValue(I18UIManager.getString("jtblACDTables.COPY", "Duplikuj"));
		columnFor(ColumnHeader.COUNT).setHeaderValue(I18UIManager.getString("jtblACDTables.COUNT", "Liczba wpisów"));
		columnFor(ColumnHeader.EDIT).setHeaderValue(I18UIManager.getString("jtblACDTables.EDIT", "Edytuj"));
		columnFor(ColumnHeader.NAME).setHeaderValue(I18UIManager.getString("jtblACDTables.NAME", "Nazwa"));
		columnFor(ColumnHeader.REMOVE).setHeaderValue(I18UIManager.getString("jtblACDTables.REMOVE", "Usuń"));
		jtblACDTables.getTableHeader().resizeAndRepaint();
		
		jtblACDTables.setLocale(Locale.getDefault());
		
		updateUI();
	}
	
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
	}

	/**
	 * Returns null when no column has the header's model index, and updateLocale dereferences the
	 * result directly, so all six model columns must be present in the column model.
	 */
	private TableColumn columnFor(ColumnHeader header) {
		for (TableColumn c : ((TableColumnModelExt) jtblACDTables.getColumnModel()).getColumns(true)) {
			if (c.getModelIndex() == header.ordinal()) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Declaration order is the model column order: each ordinal is the model column index used by
	 * getValueAt, setValueAt and the column setup.
	 */
	private static enum ColumnHeader {
		LP("Lp."),
		NAME("Nazwa"),
		COUNT("Liczba wpisów"),
		EDIT("Edytuj"),
		REMOVE("Usuń"),
		COPY("Duplikuj");

		private String columnName;

		ColumnHeader(String columnName) {
			this.columnName = columnName;
		}

		private String getColumnHeader() {
			return columnName;
		}
		
		/**
		 * values()[i] throws for an index outside 0..5; getValueAt catches that, and the model
		 * listener returns early for negative columns.
		 */
		private static ColumnHeader convert(int columnIndex) {
			return values()[columnIndex];
		}

		private void setColumnHeader(String name) {
			columnName = name;
		}
	}

	private class ACDTableNameTableCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor {
		private JTextField jtf = new JTextField();
		
		public ACDTableNameTableCellEditor() {
			jtf.setDocument(new PDocument(31));
		}
		
		@Override
		public Object getCellEditorValue() {
			return jtf.getText();
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// The value must be non-null, since toString() is called on it.
			jtf.setText(value.toString());
			return jtf;
		}
		/**
		 * Returning false after the error dialog keeps the editor open, so setValueAt is not
		 * reached until the name is unique.
		 */
		@Override
		public boolean stopCellEditing() {		
			if (verify(ACDTablesViewPanel.this.jtblACDTables)) {
				return super.stopCellEditing();
			}
			InternalDialog.showError(I18UIManager.getString("NAMEALREADYUSED", "Wybrana nazwa już jest zajęta."),
			I18UIManager.getString("BADNAME", "Błędna nazwa"));
			return false;
		}

		// The new name must not match the name of any other row
		private boolean verify(JTable table) {
			// Rows and columns here are view indices, which JTable.getValueAt converts. The
			// comparison is exact and case-sensitive: with rows "A" and "B", changing row 1 to "A"
			// fails, while leaving it as "B" passes because the row being edited is skipped.
			int editingRow = table.getEditingRow();
			int editingCol = table.getEditingColumn();

			for(int row=0; row < table.getRowCount(); row++) {
				if (row != editingRow && getCellEditorValue().equals(table.getValueAt(row, editingCol))) {
					return false;
				}
			}
			return true;
		}
	}
	

	
  	/**
  	 * Covers the raw Class returned by getColumnClass.
  	 */
  	@SuppressWarnings("rawtypes")

	private class ACDTablesTableModel extends AbstractTableModel {	
  		
		/**
		 * setData keeps the caller's list itself, and addRow and removeRow then change that list.
		 */
		private List<ACDTablesController.ACDTableData> data = new ArrayList<>();
		/**
		 * Name overwritten by the last NAME edit. The model listener reads it as the previous
		 * name, and undoName restores it.
		 */
		private String oldName;
		/**
		 * Applies only to the NAME, REMOVE and COPY columns. EDIT stays clickable so restricted
		 * users can still open a table, and LP and COUNT are never editable.
		 */
		private boolean isEditable = true;

		public void setData(List<ACDTablesController.ACDTableData> data) {
			this.data = data;
			fireTableDataChanged();
		}
		
		@Override
		public int getRowCount() {
			return data.size();
		}

		@Override
		public int getColumnCount() {
			return ColumnHeader.values().length;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			try {
				switch (ColumnHeader.convert(columnIndex)) {
				case LP:
					return rowIndex + 1;
				case NAME:
					return data.get(rowIndex).getName();
				case COUNT:
					return data.get(rowIndex).getCount();
				case EDIT:
					return ColumnHeader.EDIT.getColumnHeader();
				case COPY:
					return ColumnHeader.COPY.getColumnHeader();
				case REMOVE:
					return ColumnHeader.REMOVE.getColumnHeader();
				default:
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}
		
		@Override
		public void setValueAt(Object value, int row, int col) {
			try {
				switch (ColumnHeader.convert(col)) { 
				case LP:
					break;
				case NAME:
					oldName = data.get(row).getName();
					data.get(row).setName(value.toString());
					break;
				case COUNT:
					break;
				case COPY:
					break;
				case EDIT:
					break;
				case REMOVE:
					break;
				default:
					break;
				}
				fireTableCellUpdated(row, col);
			} catch (Exception e) {
			}
		}

		/**
		 * LP and COUNT report Integer, so they use the Integer renderer set in initACDClasses; the
		 * other columns use the String renderer.
		 */
		@Override
		public Class getColumnClass(int columnIndex) {
			if (columnIndex==ColumnHeader.LP.ordinal() || columnIndex==ColumnHeader.COUNT.ordinal()) {
				return Integer.class;
			} else {
				return String.class;
			}
		}

		@Override
		public String getColumnName(int columnIndex) {
			return ColumnHeader.convert(columnIndex).getColumnHeader();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex==ColumnHeader.LP.ordinal() || columnIndex==ColumnHeader.COUNT.ordinal()) {
				return false;
			} else if (columnIndex==ColumnHeader.EDIT.ordinal()) {
				return true;
			}
			return this.isEditable;
		}
		
		public void setIsEditable(boolean isEditable) {
			this.isEditable = isEditable;
		}
		
		public String getOldName() {
			return oldName;
		}
		
		/**
		 * No event is fired here, so reverting does not re-enter the model listener that calls it.
		 */
		public void undoName(int row) {
			data.get(row).setName(oldName);
		}
		
		/**
		 * Fires a full data-changed event for each added row.
		 */
		public boolean addRow(ACDTablesController.ACDTableData o) {
			boolean rVal = data.add(o);
			if (rVal) {
				fireTableDataChanged();
			}
			return rVal;
		}
		
		/**
		 * Returns false instead of throwing when the index is out of range.
		 */
		public boolean removeRow(int index) {
			try {
				data.remove(index);
				fireTableRowsDeleted(index, index);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		/**
		 * Removes from index 0 until the list is empty, firing one delete event per row.
		 */
		public void removeAllRows() {
			try {
				while (data.size() > 0) {
					removeRow(0);
				}
			} catch (Exception e) { 
			}
		}
	}  	
	
	/**
	 * Order matters: initComponents creates the widgets the user-level overrides touch and sets
	 * the model they cast. initACDClasses configures the columns before the controller exists, and
	 * updateLocale runs last because it needs every column.
	 */
	public ACDTablesViewPanel() {
		initComponents();
		ulc = new UserLevelController() {
			
			@Override
			protected void level1_User1() {
				jtxfAdd.setEnabled(false);
				jbtnAdd.setEnabled(false);
				final ACDTablesTableModel tableModel = (ACDTablesTableModel) jtblACDTables.getModel();
				tableModel.setIsEditable(false);
			}
			
			@Override
			protected void level2_User2() {
				if (!isPanelEditable(RestrictedPanel.ACDTables)) {
					level1_User1();
				}
			}
		};
		initACDClasses();
		controller = new ACDTablesController(this);
		
		jtblACDTables.getModel().addTableModelListener(new TableModelListener() {		
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only UPDATE events matter. fireTableDataChanged also sends UPDATE but with
				// column ALL_COLUMNS (-1), so reloads are skipped by the negative check below.
				if (e.getType() == TableModelEvent.UPDATE) {
					int col = e.getColumn();
					int row = e.getFirstRow();
					if (col < 0 || row < 0) {
						return;
					}
					// Row and column come from the event. The model fires updates with model
					// indices, so the row is used as is.
					switch (ColumnHeader.convert(col)) {
					case NAME:
						String newv = jtblACDTables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();
						String oldv = ((ACDTablesTableModel) jtblACDTables.getModel()).getOldName();
						// When the controller refuses the rename, the model name is reverted.
						// Otherwise the open tab titled with the old name gets the new one.
						if (!controller.changeNameRequest(oldv, newv)) {
							((ACDTablesTableModel) jtblACDTables.getModel()).undoName(row);
						} else {
							LibraPC.mainPanel.ptbpMain.renameTab(ACD_TABLE + ": " + oldv, ACD_TABLE + ": " + newv);
						}
						break;
					default:
						break;
					}
				}
			}
		});

		updateLocale();
	}

	/**
	 * Fixes the widths of the narrow columns: LP is 20 to 60 (preferred 40), and each button
	 * column is 20 to 132 (preferred 96).
	 */
	private void initACDClasses() {
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(20);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(60);
		
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setMaxWidth(132);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setMinWidth(20);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setPreferredWidth(96);
		
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setMaxWidth(132);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setMinWidth(20);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setPreferredWidth(96);
		
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setMaxWidth(132);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setMinWidth(20);
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setPreferredWidth(96);

		// Created after the default widths are set.
		saver = new TableColumnsWidthSaver(jtblACDTables, this.getClass().getCanonicalName(), "jtblACDTables");
		
		// Each button handler acts on the selected row: single selection is set further down, and
		// the bounds check skips the -1 given when nothing is selected. The row is converted to a
		// model index so a sorted view still addresses the right data.
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {

			@Override
			public void actionPerformed(ActionEvent e) {
				int row = jtblACDTables.getSelectedRow(), rowcount = jtblACDTables.getRowCount();
				if (row >= 0 && row < rowcount) {
					row = jtblACDTables.convertRowIndexToModel(row);
					// Opens a tab for ACDTableViewPanel titled with the table name, passing the
					// model row index as its argument.
					LibraPC.mainPanel.ptbpMain.addTab(ACD_TABLE + ": " + jtblACDTables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString(), 
							ACDTableViewPanel.class.getCanonicalName(), true, new Object[] {row});
				}
				
			}
		});
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));
		
		// Removes the table only when it is used neither in traffic schemes nor in extensions. In
		// that case the table's tab is closed first, the controller removes the table, and the
		// model row is then broadcast to all tabs as "acdTableIdRemoved".
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {

			@Override
			public void actionPerformed(ActionEvent e) {
				int row = jtblACDTables.getSelectedRow(), rowcount = jtblACDTables.getRowCount();
				if (row >= 0 && row < rowcount) {
					row = jtblACDTables.convertRowIndexToModel(row);
					String name = jtblACDTables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();
					Map<String, Map<Integer, List<Integer>>> map1 = controller.isACDTableUsedInTrafficSchemes(name);
					List<String> list1 = controller.isACDTableUsedInExtensions(name);
					if (map1.isEmpty() && list1.isEmpty()) {
						LibraPC.mainPanel.ptbpMain.closeTab(ACD_TABLE + ": " + name);
						controller.removeACDTableRequest(name);
						LibraPC.mainPanel.ptbpMain.fireTabsMethod("acdTableIdRemoved", new Object[] {row});
					} else {
						// The table is still in use: list where, instead of removing it
						String info = "";
						
						if (!map1.isEmpty()) {
							info += "\n" + I18UIManager.getString("usage.in_calling_schemes", "schematach dzwonienia:");
							// Mode keys are shown as letters from 'A' and levels as 1-based
							// numbers. For example, {"S1": {1: [0, 2]}} gives "  S1:" followed by
							// "    tryb B poziom(y): 1, 3". Each levels list must hold at least
							// one entry.
							for (Map.Entry<String, Map<Integer, List<Integer>>> entry1 : map1.entrySet()) {
								info += "\n" + "  " + entry1.getKey() + ":";
								for (Map.Entry<Integer, List<Integer>> entry2 : entry1.getValue().entrySet()) {
									List<Integer> levelsList = entry2.getValue();
									info += "\n" + "    " + I18UIManager.getString("usage.mode", "tryb") + " " + (char)('A' + entry2.getKey()) + " "
											+ I18UIManager.getString("usage.levels", "poziom(y):") + " " + String.valueOf(levelsList.get(0) + 1);
									for (int i = 1; i < levelsList.size(); i++) {
										info += ", " + String.valueOf(levelsList.get(i) + 1);
									}
								}
							}
							info += "\n";
						}

						if (!list1.isEmpty()) {
							info += "\n" + I18UIManager.getString("usage.in_subscribers", "uprawnieniach abonentów:");
							for (String extNum : list1) {
								info += "\n" + "  " + extNum;
							}
						}
						// At least one of the two sections ran, so info always starts with "\n";
						// this drops it.
						info = info.substring("\n".length());
						JTextArea area = new JTextArea(info);
						area.setEditable(false);
						// Message content is a label above a read-only text area in a 450 by 300
						// scroll pane that always shows its vertical scrollbar.
						Object objs[] = {
								I18UIManager.getString("usage_acd_used_in", "Tablica jest używana w:"),
								new JScrollPane(area, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
						};
						((JScrollPane) objs[1]).setPreferredSize(new Dimension(450, 300));
						
						JOptionPane.showInternalMessageDialog(
								LibraPC.mainPanel.getRootPane().getContentPane(),
								objs,
								LibraPC.getController().updatePbxTypeString("LibraWeb"),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
		
		// Duplicates only when the controller allows adding another table.
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png") {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (controller.canAddRequest()) {
					int row = jtblACDTables.getSelectedRow(), rowcount = jtblACDTables.getRowCount();
					if (row >= 0 && row < rowcount) {
						row = jtblACDTables.convertRowIndexToModel(row);
						int copynr = 1;
						String name = jtblACDTables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();
						// copynr is the lowest number from 1 up for which no row is already named
						// "<name> #<copynr>"; a taken number restarts the scan with the next one.
						for (int i = 0; i < rowcount; i++) {
							if (jtblACDTables.getModel().getValueAt(i, ColumnHeader.NAME.ordinal()).toString().equals(name + " #" + copynr)) {
								copynr++;
								i = -1;
							}
						}
						// Passes the source's model row together with the new name.
						controller.duplicateACDTableRequest(jtblACDTables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString() + " #" + String.valueOf(copynr), row);
					}
				}
			}
		});
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"));
		
		jtblACDTables.getColumnModel().getColumn(ColumnHeader.NAME.ordinal()).setCellEditor(new ACDTableNameTableCellEditor());
		
		
					// Single selection keeps getSelectedRow pointing at the row whose button was
					// clicked.
					jtblACDTables.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
				jtblACDTables.setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());
						jtblACDTables.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
				// Keeps the table's font family but sets the size to 12, with a bold header.
				Font f = jtblACDTables.getFont();
			jtblACDTables.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
		jtblACDTables.setFont(new Font(f.getName(), f.getStyle(), 12));
	jtblACDTables.setRowHeight(25);
jtblACDTables.setHighlighters(new Highlighter[] {HighlighterFactory.createSimpleStriping()});
SwingUtilities.invokeLater(new Runnable() {public void run() {jtblACDTables.repaint();}});
		// Starts the add field with the placeholder, which the focus handlers clear and restore.
		jtxfAdd.setDocument(new PDocument(31));
	jtxfAdd.setText(ACD_TABLE);
	}

	public void disposeView() {
	}

	/**
	 * Asks the controller for fresh data, which comes back through updateView(list, totalCount).
	 */
	public void updateView() {
		if (controller != null) {
			controller.updateViewRequest();
		}
	}

    /**
     * Builds three areas: the add field and button on top, the scrollable table in the centre, and
     * the total label at the bottom. Column reordering is disabled.
     */
    private void initComponents() {
        jpnlTop = new JPanel();
        jtxfAdd = new JTextField();
        jbtnAdd = new JButton();
        jpnlCenter = new JPanel();
        jscpACDTables = new JScrollPane();
        jtblACDTables = new JXTable();
        jpnlBottom = new JPanel();
        jlblTotal = new JLabel();

        setLayout(new BorderLayout());

        jpnlTop.setBorder(BorderFactory.createEmptyBorder(12, 7, 12, 12));
        jpnlTop.setLayout(new FlowLayout(0, 5, 0));

        jtxfAdd.setColumns(12);
        jtxfAdd.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jpnlTop.add(jtxfAdd);

        jbtnAdd.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png")));
        jbtnAdd.setText("Dodaj");
        jbtnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlCenter.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new BorderLayout());

        jscpACDTables.setDoubleBuffered(true);

        jtblACDTables.setModel(new ACDTablesTableModel());
        jtblACDTables.setAutoResizeMode(JXTable.AUTO_RESIZE_NEXT_COLUMN);
        jtblACDTables.setColumnControlVisible(true);
        jtblACDTables.setDoubleBuffered(true);
        jtblACDTables.setRowHeight(25);
        jtblACDTables.getTableHeader().setReorderingAllowed(false);
        jscpACDTables.setViewportView(jtblACDTables);

        jpnlCenter.add(jscpACDTables, BorderLayout.CENTER);

        add(jpnlCenter, BorderLayout.CENTER);

        jpnlBottom.setLayout(new FlowLayout(0));

        // Style 1 is Font.BOLD.
        jlblTotal.setFont(new Font("Tahoma", 1, 13));
        jlblTotal.setText("Łącznie 0 wpisów (Zużycie pamięci: 0%)");
        jpnlBottom.add(jlblTotal);

        add(jpnlBottom, BorderLayout.PAGE_END);
    }

    /**
     * Counts rows whose name starts with the typed text and appends " #<count>" when the count is
     * positive. For example, typing "ACD" with rows "ACD" and "ACD #1" requests "ACD #2". Any row
     * starting with the text counts, "ACDX" included, and the text is not trimmed.
     */
    private void jbtnAddActionPerformed(ActionEvent evt)
    {
        if (controller.canAddRequest()) {
            int copynr = 0;
            String name = jtxfAdd.getText();
            for (int i = 0; i < jtblACDTables.getRowCount(); i++) {
                if (jtblACDTables.getValueAt(i, ColumnHeader.NAME.ordinal()).toString().startsWith(name)) copynr++;
            }
            if (copynr > 0)
                controller.addACDTableRequest((new StringBuilder()).append(name).append(" #").append(String.valueOf(copynr)).toString());
            else
                controller.addACDTableRequest(name);
        }
    }

    /**
     * Clears the placeholder on focus so typing starts empty, comparing the trimmed text with the
     * placeholder.
     */
    private void jtxfAddFocusGained(FocusEvent evt)
    {
        if (jtxfAdd.getText().trim().equals(ACD_TABLE))
            jtxfAdd.setText("");
    }

    /**
     * Restores the placeholder when the field is left blank or holds only whitespace.
     */
    private void jtxfAddFocusLost(FocusEvent evt)
    {
        if (jtxfAdd.getText().trim().length() < 1)
            jtxfAdd.setText(ACD_TABLE);
    }

    private JButton jbtnAdd;
    private JLabel jlblTotal;
    private JPanel jpnlBottom;
    private JPanel jpnlCenter;
    private JPanel jpnlTop;
    private JScrollPane jscpACDTables;
    private JXTable jtblACDTables;
    private JTextField jtxfAdd;

	/**
	 * Reloads every row while keeping the selected view index. setRowSelectionInterval throws for
	 * -1 or for an index past the new row count, and in that case the first row is selected if any
	 * rows exist.
	 */
	@Override
	public void updateView(List<ACDTablesController.ACDTableData> acdTableDatas, Integer totalCount) {
		int selectedRow = jtblACDTables.getSelectedRow();
		ACDTablesTableModel tableModel = (ACDTablesTableModel) jtblACDTables.getModel();
		tableModel.removeAllRows();
		for (ACDTablesController.ACDTableData o : acdTableDatas) {
			tableModel.addRow(o);
		}
		try {
			jtblACDTables.setRowSelectionInterval(selectedRow, selectedRow);
		} catch (Exception e) {
			if (jtblACDTables.getRowCount() > 0) {
				jtblACDTables.setRowSelectionInterval(0, 0);
			}
		}
		// Runs after the current event: the add button is disabled at 100 rows or more, and below
		// that it is enabled only if the user level allows editing.
		SwingUtilities.invokeLater(new Runnable() {						
			@Override
			public void run() {
				if (jtblACDTables.getRowCount() < 100) {
					if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.ACDTables)) {
						jbtnAdd.setEnabled(true);
					}
				} else {
					jbtnAdd.setEnabled(false);
				}
				jtblACDTables.repaint();
			}
		});
		// Memory use is totalCount * 100 / 1000, truncated to an int; for example, 250 entries
		// shows 25%.
		jlblTotal.setText(String.format(I18UIManager.getString("TOTAL_COUNT", "Łącznie %d wpisów (Zużycie pamięci: %d%%)"),
				totalCount, new Integer((int) (1.0f * totalCount * 100 / 1000))));
	}
}
