/*
 * Shows the MSN/DDI tables as rows in a JXTable, each with a name, an entry count and edit, remove
 * and duplicate buttons, plus a text field and button for adding a table. The panel builds an
 * MsnDdiTablesController with itself as the view, and the controller fills the table through
 * updateView(List, Integer). User actions become controller requests. A rename first goes into the
 * model through setValueAt, which records the old name, and then a model listener asks the
 * controller to accept it. Column positions come from the ColumnHeader enum ordinals, and the
 * user-level controller turns off adding and editing for restricted users.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTablesController.IMsnDdiTablesView;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTablesController.MsnDdiTableData;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.ButtonCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;

public class MsnDdiTablesViewPanel extends javax.swing.JPanel implements IMsnDdiTablesView, IPTab {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the constructor sets it; the no-argument updateView checks for null before
     * using it.
     */
    private MsnDdiTablesController controller = null;
    /**
     * Built in the constructor after initComponents, because its level hooks disable components
     * and change the table model that initComponents creates.
     */
    private final UserLevelController ulc;
    /**
     * Created in initMSNDDIClasses with this class's canonical name and the key
     * "jtblMSNDDITables".
     */
    private TableColumnsWidthSaver saver;
    /**
     * Localized label used as the add field's placeholder text and as the prefix of tab titles in
     * the form "<label>: <name>". Tab open, rename and close all build their titles from this
     * prefix, and updateLocale replaces it.
     */
    private String MSN_TABLE = I18UIManager.getString("MSN_TABLE", "Tablica MSN/DDI");

    public void localeChanged() {
    	updateLocale();
	}
    
    /**
     * Searches every column, hidden ones included through getColumns(true), so a column the user
     * has hidden with the column control is still found. Returns null when no column has that
     * model index.
     */
    private static TableColumn getModelColumn(org.jdesktop.swingx.JXTable table, int modelIndex) {
        for (TableColumn c : table.getColumns(true))
            if (c.getModelIndex() == modelIndex)
                return c;
        return null;
    }

    /**
     * Updates the enum texts, which getColumnName and the button cells read. The header value of
     * each existing TableColumn is also set directly, because a column that already exists does
     * not ask the model for its header again.
     */
    private void updateLocale() {
    	MSN_TABLE = I18UIManager.getString("MSN_TABLE", "Tablica MSN/DDI");
    	
    	jbtnAdd.setText(I18UIManager.getString("jbtnAdd.text", "Dodaj"));
        
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("jtblMSNDDITables.LP", "Lp."));
        ColumnHeader.COPY.setColumnHeader(I18UIManager.getString("jtblMSNDDITables.COPY", "Duplikuj"));
        ColumnHeader.COUNT.setColumnHeader(I18UIManager.getString("jtblMSNDDITables.COUNT", "Liczba wpisów"));
        ColumnHeader.EDIT.setColumnHeader(I18UIManager.getString("jtblMSNDDITables.EDIT", "Edytuj"));
        ColumnHeader.NAME.setColumnHeader(I18UIManager.getString("jtblMSNDDITables.NAME", "Nazwa"));
        ColumnHeader.REMOVE.setColumnHeader(I18UIManager.getString("jtblMSNDDITables.REMOVE", "Usuń"));

        getModelColumn(jtblMSNDDITables, ColumnHeader.LP.ordinal()).setHeaderValue(
        	I18UIManager.getString("jtblMSNDDITables.LP", "Lp."));
        getModelColumn(jtblMSNDDITables, ColumnHeader.COPY.ordinal()).setHeaderValue(
            	I18UIManager.getString("jtblMSNDDITables.COPY", "Duplikuj"));
        getModelColumn(jtblMSNDDITables, ColumnHeader.COUNT.ordinal()).setHeaderValue(
            	I18UIManager.getString("jtblMSNDDITables.COUNT", "Liczba wpisów"));
        getModelColumn(jtblMSNDDITables, ColumnHeader.EDIT.ordinal()).setHeaderValue(
            	I18UIManager.getString("jtblMSNDDITables.EDIT", "Edytuj"));
        getModelColumn(jtblMSNDDITables, ColumnHeader.NAME.ordinal()).setHeaderValue(
            	I18UIManager.getString("jtblMSNDDITables.NAME", "Nazwa"));
        getModelColumn(jtblMSNDDITables, ColumnHeader.REMOVE.ordinal()).setHeaderValue(
            	I18UIManager.getString("jtblMSNDDITables.REMOVE", "Usuń"));
    	// Makes the header take the new header values at once.
    	jtblMSNDDITables.getTableHeader().resizeAndRepaint();

        // wymuszanie zmiany jezyka w tabeli
    	jtblMSNDDITables.setLocale(Locale.getDefault());
    	updateUI();
	}

	@Override
	public void hideLevelImposedComponents() {
		// Delegates to the user-level controller built in the constructor.
		ulc.hideLevelImposedComponents();
	}
	
	/**
	 * Each ordinal is a model column index: LP=0, NAME=1, COUNT=2, EDIT=3, REMOVE=4, COPY=5. The
	 * header text can be changed, and enum constants are singletons, so setColumnHeader changes
	 * the text for every instance of this panel.
	 */
	private enum ColumnHeader {        
		LP("Lp."),              
		NAME("Nazwa"), 
		COUNT("Liczba wpisów"), 
		EDIT("Edytuj"),
		REMOVE("Usuń"), 
		COPY("Duplikuj");
		
		private String columnName;
		
		private ColumnHeader(String columnName) {
			this.columnName = columnName;
		}
		
		private String getColumnHeader() {
			return columnName;
		}
		
		/**
		 * An index outside 0..5 throws ArrayIndexOutOfBoundsException; getValueAt and setValueAt
		 * catch it and do nothing.
		 */
		private static ColumnHeader convert(int columnIndex) {
			return ColumnHeader.values()[columnIndex];
		}
		
		private void setColumnHeader(String name) {
			this.columnName = name;
		}
	};
    
	/**
	 * Editor for the NAME column. It refuses to commit a name that another row already has.
	 */
	private class MSNDDITableNameTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JTextField jtf = new JTextField();
        
        public MSNDDITableNameTableCellEditor() {
            // Gives the field the same PDocument(31) document that the add field gets.
            jtf.setDocument(new PDocument(31));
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

        // nie mozna zmienic nazwy na nazwe juz zajeta
        @Override
        public boolean stopCellEditing() {
            // Returning false keeps the editor open so the user can correct the name after the
            // error dialog.
            if (verify(jtblMSNDDITables)) {
                return super.stopCellEditing();
            }
            InternalDialog.showError(
            		I18UIManager.getString("NAMEALREADYUSED", "Wybrana nazwa już jest zajęta."), 
            		I18UIManager.getString("BADNAME", "Błędna nazwa"));
            return false;
        }

        /**
         * Compares the edited text with equals against every other row of the editing column. The
         * edited row itself is skipped, so keeping the current name passes. Example: rows "A" and
         * "B", editing row 1 to "A": row 0 matches and the method returns false.
         */
        private boolean verify(JTable table) {
            int rindex = table.getEditingRow();
            int cindex = table.getEditingColumn();
            for (int i = 0; i < table.getRowCount(); i++) {
                if (i != rindex) {
                	Object a = getCellEditorValue();
                	Object b = table.getValueAt(i, cindex);
                    if (a.equals(b)) {
                        return false;
                    }
                }
            }
            return true;
        }

    }	
    
    /**
     * Holds one MsnDdiTableData per row. The constructor and updateView cast the table's model to
     * this class, and that works because initComponents sets an instance of it.
     */
    private class MSNDDITablesTableModel extends AbstractTableModel {
        
        private List<MsnDdiTableData> data = new ArrayList<MsnDdiTableData>();
        /**
         * Name of the row before the most recent NAME edit. The model listener reads it to undo a
         * refused rename or to rename the open tab.
         */
        private String oldName;
        /**
         * Controls the NAME, REMOVE and COPY columns; level1_User1 sets it to false.
         */
        private boolean isEditable = true;
        
        public void setData(List<MsnDdiTableData> data) {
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
            // The button columns return their header text as the cell value. A bad row or column
            // index is caught and gives null.
            try {
                switch (ColumnHeader.convert(columnIndex)) {   
                    case LP: return rowIndex + 1;                
                    case NAME:   return data.get(rowIndex).getName();                    
                    case COUNT: return data.get(rowIndex).getCount();                    
                    case EDIT: return ColumnHeader.EDIT.getColumnHeader();                    
                    case REMOVE: return ColumnHeader.REMOVE.getColumnHeader();                    
                    case COPY: return ColumnHeader.COPY.getColumnHeader();                    
                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            try {
                switch (ColumnHeader.convert(col)) { 
                    case NAME:
                    	oldName = data.get(row).getName();                   	
                        data.get(row).setName(value.toString());
                        break;
                }
                fireTableCellUpdated(row, col);
            } catch (Exception ex) {
            }

        }

        /**
         * Integer for LP and COUNT, so those columns use the Integer default renderer set in
         * initMSNDDIClasses.
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            return columnIndex == ColumnHeader.LP.ordinal() 
            	|| columnIndex == ColumnHeader.COUNT.ordinal() ? Integer.class : String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
        	if (columnIndex == ColumnHeader.LP.ordinal() 
        	  || columnIndex == ColumnHeader.COUNT.ordinal()) 
        		return false;
        	if (columnIndex == ColumnHeader.EDIT.ordinal()) 
        		return true;
            return isEditable;
        }
        
        public void setIsEditable(boolean isEditable) {
        	this.isEditable = isEditable;
        }
        
        public String getOldName() {
        	return oldName;
        }
        
        /**
         * Writes the stored old name back into the row and fires no table event.
         */
        public void undoName(int row) {
        	data.get(row).setName(oldName);
        }
    
        /**
         * Fires a full data-changed event for each added row.
         */
        public boolean addRow(MsnDdiTableData rowData) {
            boolean rVal = data.add(rowData);
            if (rVal) {
                fireTableDataChanged();
            }
            return rVal;
        }

        /**
         * An invalid index throws inside data.remove, which is caught, and the method returns
         * false.
         */
        public boolean removeRow(int index) {
            try {
                data.remove(index);
                fireTableRowsDeleted(index, index);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        
        /**
         * Removes from the front one row at a time, and each removal fires its own rows-deleted
         * event.
         */
        public void removeAllRows() {
            try {
            	while (data.size() > 0) {
            		removeRow(0);
            	}
            } catch (Exception ex) {
            	
            }
        }
        
    }
    
    /**
     * Creates new form MsnDdiTablesViewPanel
     */
    public MsnDdiTablesViewPanel() {
        // Must run first, because everything below uses the components it creates.
        initComponents();
        // Inicjalizacja kontrolera poziomu uzytkownika
	    ulc = new UserLevelController() {
	      @Override
	      protected void level1_User1() {
	    	  jtxfAdd.setEnabled(false);
	    	  jbtnAdd.setEnabled(false);
	    	  MSNDDITablesTableModel tableModel = (MSNDDITablesTableModel) jtblMSNDDITables.getModel();
	    	  tableModel.setIsEditable(false);	      
	      }
	      @Override
	      protected void level2_User2() {
	    	  if(!isPanelEditable(RestrictedPanel.MsnDdiTables)) {
	    		  level1_User1();
	    	  }
	      }
	    };
	    
        // The columns get their editors and renderers before the controller is created and can
        // start sending data.
        initMSNDDIClasses();
        controller = new MsnDdiTablesController(this);
        // Handles only UPDATE events for one real cell. fireTableDataChanged also sends UPDATE,
        // but with column -1 (ALL_COLUMNS), so the col >= 0 test filters it out.
        jtblMSNDDITables.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE) {
                    int col = e.getColumn();
                    int row = e.getFirstRow();
                    if (col >= 0 && row >= 0) {
                        switch(ColumnHeader.convert(col)) {
                        
                            case NAME://nazwa
                            	// The event's row is a model index, so the name is read from the
                            	// model and not from the view.
                            	String newv = jtblMSNDDITables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();
                                String oldv = ((MSNDDITablesTableModel)jtblMSNDDITables.getModel()).getOldName();
                                // If the controller refuses, the model gets the old name back. If
                                // it accepts, a tab titled "<label>: old" is renamed to "<label>:
                                // new".
                                if (!controller.changeNameRequest(oldv, newv)) 
                                    ((MSNDDITablesTableModel)jtblMSNDDITables.getModel()).undoName(row);
                                else // zmiana nazwy otwartej zakladki
                                	LibraPC.mainPanel.ptbpMain.renameTab(MSN_TABLE + ": " + oldv, MSN_TABLE + ": " + newv);
                                break;
                        }
                    }
                }
            }
        });

        updateLocale();
        
    }
    
    /**
     * Sets column widths, creates the width saver, and installs the button editors and renderers,
     * the name editor, fonts and striping.
     */
    private void initMSNDDIClasses() {
    	TableColumnModel cm = jtblMSNDDITables.getColumnModel();
        
    	// getColumn here takes view indexes, which match the enum ordinals only while columns keep
    	// model order; initComponents turns off reordering.
    	cm.getColumn(ColumnHeader.LP.ordinal()).setPreferredWidth(40);
    	cm.getColumn(ColumnHeader.LP.ordinal()).setMinWidth(20);
    	cm.getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(60);   
        // obsluga przycisku edit
    	cm.getColumn(ColumnHeader.EDIT.ordinal()).setMaxWidth(132);
    	cm.getColumn(ColumnHeader.EDIT.ordinal()).setMinWidth(20);
    	cm.getColumn(ColumnHeader.EDIT.ordinal()).setPreferredWidth(96);
        // obsluga przycisku delete
    	cm.getColumn(ColumnHeader.REMOVE.ordinal()).setMaxWidth(132);
    	cm.getColumn(ColumnHeader.REMOVE.ordinal()).setMinWidth(20);    	
    	cm.getColumn(ColumnHeader.REMOVE.ordinal()).setPreferredWidth(96);   
        // obsluga przycisku duplicate
    	cm.getColumn(ColumnHeader.COPY.ordinal()).setMaxWidth(132);
    	cm.getColumn(ColumnHeader.COPY.ordinal()).setMinWidth(20);    	
    	cm.getColumn(ColumnHeader.COPY.ordinal()).setPreferredWidth(96);
        
        saver = new TableColumnsWidthSaver(jtblMSNDDITables, 
        		this.getClass().getCanonicalName(), "jtblMSNDDITables");

        // obsluga przycisku edit
        jtblMSNDDITables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/edit.png") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selected row is a view index. It is checked against the row count and
				// converted to a model index before the name is read. The new tab gets the model
				// row in its argument array.
				int row = jtblMSNDDITables.getSelectedRow();
				int rowcount = jtblMSNDDITables.getRowCount();
				if (row >= 0 && row < rowcount) {
					row = jtblMSNDDITables.convertRowIndexToModel(row);
                    LibraPC.mainPanel.ptbpMain.addTab(MSN_TABLE + ": " + jtblMSNDDITables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString(), MsnDdiTableViewPanel.class.getCanonicalName(), false, new Object[]{row});
                }
			}
        });
        jtblMSNDDITables.getColumnModel().getColumn(ColumnHeader.EDIT.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/edit.png"));

        // obsluga przycisku delete
        jtblMSNDDITables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/remove.png") {
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = jtblMSNDDITables.getSelectedRow();
				int rowcount = jtblMSNDDITables.getRowCount();
				if (row >= 0 && row < rowcount) {
					row = jtblMSNDDITables.convertRowIndexToModel(row);
					// The name is the key for the three usage checks and for the removal request.
					String name = jtblMSNDDITables.getModel().getValueAt(row, ColumnHeader.NAME.ordinal()).toString();
					// sprawdzenie, czy tablica nie jest uzywana w uprawnieniach linii miejskich
					List<String> msnddiTableUsedInCoLines = controller.isMSNDDITableUsedInColines(name);
					List<String> msnddiTableUsedInPraMonitoring = controller.isMSNDDITableUsedInPraMonitoring(name);
					// Pobranie schematow dzwonienia zawierajacych
					// usuwana tablice MSN-DDI
					Collection<String> msnddiTableUsedInTrafficSchemes = controller.isMSNDDITableUsedInTrafficSchemes(name);
					// Removal goes ahead only when the table is used in none of the three places.
					if (msnddiTableUsedInCoLines.isEmpty() 
					 && msnddiTableUsedInPraMonitoring.isEmpty() 
					 && msnddiTableUsedInTrafficSchemes.isEmpty()) {
	                    // The open tab for this table is closed before the removal request is
	                    // sent. Other tabs are then told the removed model row index through
	                    // "msnDdiTableIdRemoved".
	                    LibraPC.mainPanel.ptbpMain.closeTab(MSN_TABLE + ": " + name);
	                    System.out.println("MSN_TABLE name=" + name);
	    				controller.removeMSNDDITableRequest(name);
	    				LibraPC.mainPanel.ptbpMain.fireTabsMethod("msnDdiTableIdRemoved", new Object[]{row});
					}
					else {
						// Builds one block for each place where the table is in use: a localized
						// heading, then one entry per line. The text goes into a read-only text
						// area inside a 450x300 scroll pane, shown in an error dialog.
						StringBuilder info = new StringBuilder();
						
						if (!msnddiTableUsedInCoLines.isEmpty()) {
							info.append(I18UIManager.getString("INCOLINES", "W uprawnieniach linii miejskich:"))
								.append('\n');
							for(String s: msnddiTableUsedInCoLines)
								info.append(s)
								    .append('\n');
						}
						if (!msnddiTableUsedInPraMonitoring.isEmpty()) {
							info.append(I18UIManager.getString("INPRAMONITORING", "W uprawnieniach linii miejskich (monitorowanie awarii łącza PRA):"))
							    .append('\n');
							for(String s: msnddiTableUsedInPraMonitoring)
								info.append(s)
								    .append('\n');
						}
						if (!msnddiTableUsedInTrafficSchemes.isEmpty()) {
							info.append(I18UIManager.getString("INTRAFFICSCHEMES", "W schematach dzwonienia:"))
							    .append('\n');
							for(String s: msnddiTableUsedInTrafficSchemes)
								info.append(s)
								    .append('\n');
						}
						JTextArea area = new JTextArea(info.toString());
						area.setEditable(false);
						Object[] objs = { 
							I18UIManager.getString("TABLEISUSED", "Tablica jest używana:"),
							new JScrollPane(area,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED)	
						};
						((JScrollPane)objs[1]).setPreferredSize(new Dimension(450, 300));
			    		JOptionPane.showInternalMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(), objs, LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.ERROR_MESSAGE);
	
					}
                }
			}
        });
        jtblMSNDDITables.getColumnModel().getColumn(ColumnHeader.REMOVE.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/remove.png"));
 
        // obsluga przycisku duplicat
        jtblMSNDDITables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setCellEditor(new ButtonCellEditor("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png") {
			@Override
			public void actionPerformed(ActionEvent e) {
            	// Duplicating is allowed only when the controller reports that a table can be
            	// added.
            	if (controller.canAddRequest()) {
    				int row = jtblMSNDDITables.getSelectedRow();
    				int rowcount = jtblMSNDDITables.getRowCount();
    				if (row >= 0 && row < rowcount) {
    					row = jtblMSNDDITables.convertRowIndexToModel(row);
    					// Szukanie wolnego numeru z nazwy
    					int copynr = 1;
    					String name = jtblMSNDDITables.getModel()
    							.getValueAt(row, ColumnHeader.NAME.ordinal())
    							.toString();
    					// lowest number from 1 up not yet used as "<name> #<copynr>"
    					for (int i = 0; i < rowcount; i++)
    						if (jtblMSNDDITables.getModel()
    								.getValueAt(i, ColumnHeader.NAME.ordinal())
    								.toString()
    								.equals(name + " #" + copynr)) {
    							copynr++;
    							i = -1;
    						}
    					// Sends the new name and the model row of the source table.
    					controller.duplicateMSNDDITableRequest(
    							jtblMSNDDITables.getModel()
    							.getValueAt(row, ColumnHeader.NAME.ordinal())
    							.toString() + " #" + String.valueOf(copynr), row);
    				}
            	}
			}
        });
        jtblMSNDDITables.getColumnModel().getColumn(ColumnHeader.COPY.ordinal()).setCellRenderer(new ButtonCellRenderer("/pl/solletec/Libra/LibraPC/gui/icons/duplicate.png"));

        // Column 1 is NAME, so this editor enforces unique names.
        jtblMSNDDITables.getColumnModel().getColumn(1).setCellEditor(new MSNDDITableNameTableCellEditor());

        // Covers both column classes that getColumnClass returns.
        jtblMSNDDITables.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
        jtblMSNDDITables.setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());

        // Single selection, so the button handlers' getSelectedRow points to exactly one table.
        jtblMSNDDITables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Font f = jtblMSNDDITables.getFont();
        jtblMSNDDITables.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, 12));
        jtblMSNDDITables.setFont(new Font(f.getName(), f.getStyle(), 12));
        jtblMSNDDITables.setRowHeight(25);
        jtblMSNDDITables.setHighlighters(HighlighterFactory.createSimpleStriping());
        // The repaint is deferred to a later event-queue pass so the new renderers and settings
        // take effect.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jtblMSNDDITables.repaint();
            }
        });
        
        // Same PDocument(31) document as the name editor. The field starts with the placeholder
        // label that the focus handlers clear and restore.
        jtxfAdd.setDocument(new PDocument(31));
        jtxfAdd.setText(MSN_TABLE);
    }

    @Override
    public void disposeView() {
        
    }

    @Override
    public void updateView() {
        // The list-taking updateView is the view callback that actually fills the table.
        if (controller != null) {
            controller.updateViewRequest();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jpnlTop = new javax.swing.JPanel();
        jtxfAdd = new javax.swing.JTextField();
        jbtnAdd = new javax.swing.JButton();
        jpnlCenter = new javax.swing.JPanel();
        jscpMSNDDITables = new javax.swing.JScrollPane();
        jtblMSNDDITables = new org.jdesktop.swingx.JXTable();
        jpnlBottom = new javax.swing.JPanel();
        jlblTotal = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jpnlTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 7, 12, 12));
        jpnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jtxfAdd.setColumns(12);
        jtxfAdd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtxfAddFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtxfAddFocusLost(evt);
            }
        });
        jpnlTop.add(jtxfAdd);

        jbtnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/add.png"))); // NOI18N
        jbtnAdd.setText("Dodaj");
        jbtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnAddActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnAdd);

        add(jpnlTop, java.awt.BorderLayout.NORTH);

        jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 12, 12, 12));
        jpnlCenter.setLayout(new java.awt.BorderLayout());

        jscpMSNDDITables.setDoubleBuffered(true);

        // The model is set here, so every later cast to MSNDDITablesTableModel depends on this
        // line.
        jtblMSNDDITables.setModel(new MSNDDITablesTableModel());
        jtblMSNDDITables.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
        jtblMSNDDITables.setColumnControlVisible(true);
        jtblMSNDDITables.setDoubleBuffered(true);
        jtblMSNDDITables.setRowHeight(25);
        // With reordering off, view column positions stay in enum order, which initMSNDDIClasses
        // relies on.
        jtblMSNDDITables.getTableHeader().setReorderingAllowed(false);
        jscpMSNDDITables.setViewportView(jtblMSNDDITables);

        jpnlCenter.add(jscpMSNDDITables, java.awt.BorderLayout.CENTER);

        add(jpnlCenter, java.awt.BorderLayout.CENTER);

        jpnlBottom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jlblTotal.setFont(new java.awt.Font("Tahoma", 1, 13));
        // Placeholder only; updateView replaces it with the localized total.
        jlblTotal.setText("Łącznie 0 wpisów (Zużycie pamięci: 0%)");
        jpnlBottom.add(jlblTotal);

        add(jpnlBottom, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Counts the rows whose name begins with the typed text. When the count is above zero, "
     * #<count>" is appended. Example: typed "T" with rows "T" and "T #1" gives 2, so the request
     * is "T #2". A row named "Tx" would also be counted.
     */
    private void jbtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbtnAddActionPerformed
    	if (controller.canAddRequest()) {
			// Szukanie wolnego numeru z nazwy
			int copynr = 0;
			String name = jtxfAdd.getText();
			for (int i = 0; i < jtblMSNDDITables.getRowCount(); i++)
				if (jtblMSNDDITables.getValueAt(i, ColumnHeader.NAME.ordinal()).toString().startsWith(name))
					copynr++;
			if (copynr > 0)
				controller.addMSNDDITableRequest(name + " #" + String.valueOf(copynr));
			else
				controller.addMSNDDITableRequest(name);
    	}
    }//GEN-LAST:event_jbtnAddActionPerformed

    /**
     * Clears the field only when it still holds the placeholder, compared after trimming.
     */
    private void jtxfAddFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfAddFocusGained
    	if (jtxfAdd.getText().trim().equals(MSN_TABLE))
    		jtxfAdd.setText("");
    }//GEN-LAST:event_jtxfAddFocusGained

    /**
     * Puts the placeholder back when the field is left blank or holds only spaces.
     */
    private void jtxfAddFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtxfAddFocusLost
    	if (jtxfAdd.getText().trim().length() < 1)
    		jtxfAdd.setText(MSN_TABLE);
    }//GEN-LAST:event_jtxfAddFocusLost

    @Override
    @SuppressWarnings("unchecked")
    public void updateView(List<MsnDdiTableData> msnDdiTableDatas, Integer totalCount) {
        // The selected view row is remembered before the rows are rebuilt.
        int selectedRow = jtblMSNDDITables.getSelectedRow();
        MSNDDITablesTableModel tableModel = (MSNDDITablesTableModel)jtblMSNDDITables.getModel();
        tableModel.removeAllRows();
        for (MsnDdiTableData msnDdiTableData: msnDdiTableDatas) {
        	tableModel.addRow(msnDdiTableData);
        }
        // setRowSelectionInterval throws for -1 (nothing was selected) or for a row beyond the new
        // count. In that case the first row is selected if there is one.
        try {
            jtblMSNDDITables.setRowSelectionInterval(selectedRow, selectedRow);
        } catch (Exception e) {
            if (jtblMSNDDITables.getRowCount() > 0) {
                jtblMSNDDITables.setRowSelectionInterval(0, 0);
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	// Add is enabled only below 100 rows and only when the user level allows editing
            	// this panel; at 100 rows or more it is disabled.
            	if (jtblMSNDDITables.getRowCount() < 100) {
            		if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.MsnDdiTables))
            			jbtnAdd.setEnabled(true);
            	} else
            		jbtnAdd.setEnabled(false);
                jtblMSNDDITables.repaint();
            }
        });
        // The percentage is totalCount * 100 / 1000, cut to an int. Example: 250 gives 25 and 999
        // gives 99. "%%" prints a literal percent sign.
        jlblTotal.setText(String.format(I18UIManager.getString("TOTAL_COUNT", "Łącznie %d wpisów (Zużycie pamięci: %d%%)"), totalCount, new Integer((int)(totalCount * 100f / 1000f))));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jbtnAdd;
    private javax.swing.JLabel jlblTotal;
    private javax.swing.JPanel jpnlBottom;
    private javax.swing.JPanel jpnlCenter;
    private javax.swing.JPanel jpnlTop;
    private javax.swing.JScrollPane jscpMSNDDITables;
    /**
     * Its model is always the MSNDDITablesTableModel set in initComponents, and column identity
     * follows ColumnHeader ordinals.
     */
    private org.jdesktop.swingx.JXTable jtblMSNDDITables;
    /**
     * Input for a new table name, shared by the add button handler and the placeholder focus
     * handlers.
     */
    private javax.swing.JTextField jtxfAdd;
    // End of variables declaration//GEN-END:variables

}
