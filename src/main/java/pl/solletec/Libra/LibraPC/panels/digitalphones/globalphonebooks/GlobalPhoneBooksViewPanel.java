/*
 * Swing panel that shows a global phone book as a fixed 5000-row table with a description and a
 * number per row, plus export, import and clear buttons. The controller pushes data in through
 * updatePhoneBookItems, which fills the model's arrays. When a single cell is edited, the model
 * fires a one-cell UPDATE event, and a model listener forwards it to the controller as a
 * description or number change request for the selected row, converted to a model index. A
 * UserLevelController turns table editing and the import and clear buttons on or off. A Stacker
 * overlay around the scroll pane shows a no-connection message.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.globalphonebooks;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.swing.table.TableColumnsWidthSaver;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class GlobalPhoneBooksViewPanel extends javax.swing.JPanel implements GlobalPhoneBooksController.IGlobalPhoneBooksView{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Editor for the description column. Its text field uses a PDocument(21), which per its
	 * comment limits text length, and every document change is routed to updateDocument.
	 */
	private class PhoneBooksNameTableCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private final JTextField jtf = new JTextField();
		/**
		 * Both stay -1 until the first getTableCellEditorComponent call, which records the cell
		 * being edited.
		 */
		int row = -1, column = -1;
		
		public PhoneBooksNameTableCellEditor()
		{
			super();
			
			// set document to limit the text length
			jtf.setDocument(new PDocument(21));
			
			jtf.getDocument().addDocumentListener(new DocumentListener() {
				
				@Override
				public void insertUpdate(DocumentEvent e) {
					updateDocument(e);					
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					updateDocument(e);
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					updateDocument(e);	
				}
			});
		}

		/**
		 * When editing stops, JTable passes this text to the model's setValueAt.
		 */
		@Override
		public Object getCellEditorValue() {
			return jtf.getText();
		}

		/**
		 * The same text field is reused for every cell, and a null cell value is shown as an empty
		 * string.
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			this.row = row;
			this.column = column;
			
			if(value!=null)
				jtf.setText(value.toString());
			else jtf.setText("");
			
			return jtf;
		}
		
		private void updateDocument(DocumentEvent e)
		{
		}		
	}
	
	private final TableColumnsWidthSaver saver;
	private final Stacker stacker;
	private final UserLevelController ulc;
	
	// phone book column header struct	
	private enum ColumnHeader {
		LP("Lp."),
		DESC("Opis"),
		NO("Numer");
		
		private String columnName;
		
		ColumnHeader(String columnName)
		{
			this.columnName = columnName;
		}
		
		private String getColumnHeader(){
			return columnName;
		}
		
		/**
		 * Looks the column up by position, so convert(2) gives NO. An index outside 0..2 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private static ColumnHeader convert(int columnIndex)
		{
			return ColumnHeader.values()[columnIndex];
		}
		
		private void setColumnHeader(String name)
		{
			columnName = name;
		}
	}
	
	/**
	 * The row count is fixed by the array size, not by how much data was loaded. Rows that were
	 * never loaded stay null until clearData or setData fills them.
	 */
	private class PhoneBookTableModel extends AbstractTableModel {
		
		/**
		 * desc and no are parallel arrays: index i of each holds model row i.
		 */
		private final String[] desc = new String[5000];
		private final String[] no = new String[5000];
		
		private boolean isEditable = true;
		
		
		public void setIsEditable(boolean isEditable)
		{
			this.isEditable = isEditable;
		}

		@Override
		public int getRowCount() {
			// Always 5000, the array length.
			return no.length;
		}

		@Override
		public int getColumnCount() {
			return ColumnHeader.values().length;
		}

		/**
		 * LP is computed rather than stored, so model row 0 shows 1. Any exception, such as a bad
		 * index, yields null.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
		try
		 {
			switch(ColumnHeader.convert(columnIndex)){
				case LP:
					return rowIndex+1;
				case DESC:
					return desc[rowIndex];
				case NO:
					return no[rowIndex];
				default: 
					return null;
			}
		 }catch(Exception exc){ 					
			return null; 
		}
		}

		/**
		 * Writes to LP are ignored but still fire a cell update. A null value throws on toString,
		 * the exception is swallowed, and nothing is stored or fired. The one-cell event is what
		 * the panel's listener forwards to the controller.
		 */
		@Override
		public void setValueAt(Object value, int row, int col) {
		try
		 {
			switch(ColumnHeader.convert(col))
			{
				case DESC:
				{
					desc[row] = value.toString();
					break;
				}
				case NO:
				{
					no[row] = value.toString();
					break;
				}
				default: break;
			}
			
			fireTableCellUpdated(row, col);			
		 }catch(Exception exc){}
		}

		/**
		 * LP reports Integer so the sorter and renderer treat it as a number.
		 */
		@Override
		public Class getColumnClass(int columnIndex) {
			switch(ColumnHeader.convert(columnIndex))
			{
				case LP: return Integer.class;
				default: return String.class;
			}
		}

		@Override
		public String getColumnName(int columnIndex) {	
			return ColumnHeader.convert(columnIndex).getColumnHeader();
		}
		
		/**
		 * LP is never editable. The other columns follow the isEditable flag, which level1_User1
		 * clears.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			switch(ColumnHeader.convert(columnIndex))
			{
				case LP: return false;
				default: return isEditable && isEditable;
			}
		}
		
		/**
		 * Copies into the fixed arrays, so rows past d.length keep their earlier values. If the
		 * lengths differ, nothing changes and no event fires. More than 5000 entries makes
		 * arraycopy throw IndexOutOfBoundsException.
		 */
		public void setData(String [] d, String [] n)
		{
			if(d.length==n.length)
			{
				System.arraycopy(d, 0, desc, 0, d.length);
				System.arraycopy(n, 0, no, 0, d.length);	
			}
			else return;
			fireTableDataChanged();
		}
		
		/**
		 * Stores empty strings rather than null, so a later toString on these cells in the panel's
		 * listener has a value to work on.
		 */
		public void clearData()
		{
			for(int i = 0; i < no.length; i++)
			{
				desc[i] = "";
				no[i] = "";
			}
			
			// Fired as an update of rows 0..4999 over all columns, which the model listener does
			// not forward to the controller.
			fireTableRowsUpdated(0, no.length -1);
		}

		/**
		 * Writes a single space into every cell and fires one rows-deleted event per index, 5000
		 * events in all. getRowCount is unchanged afterwards.
		 */
		public void removeAll() {
			for(int i=0;i<no.length;i++){
				desc[i] = " ";
				no[i] = " ";
				fireTableRowsDeleted(i, i);
			}
			
		}	
	}

	/**
	 * Creates new form GlobalPhoneBooksViewPanel
	 */
	public GlobalPhoneBooksViewPanel() { 		
		// Must run first, because every later step uses the fields it creates.
		initComponents();
		
		// The stacker wraps the scroll pane, and its hide action does nothing. Its message layer
		// stays hidden until noConnectionView shows it.
		stacker = new Stacker(jScrollPane1){
			@Override
			protected void onHideAction() {}
		};
		add(stacker, BorderLayout.CENTER);
		stacker.hideMessageLayer();
		
		// level1 disables the table, model editing, import and clear, but export stays enabled.
		// level2 picks level1 or level3 according to isPanelEditable. level3 and level4 only
		// re-enable the table. They do not reset the model flag or the buttons.
		ulc = new UserLevelController() {
			
			@Override
			protected void level1_User1() {
				jtblGlobalPhoneBooks.setEnabled(false);
				((PhoneBookTableModel)jtblGlobalPhoneBooks.getModel()).setIsEditable(false);
				jbtnImport.setEnabled(false);
				jbtnRemoveAll.setEnabled(false);
			}

			@Override
			protected void level2_User2() {
				
				if(!isPanelEditable(RestrictedPanel.GlobalPhonebooks)){
					level1_User1();
				}
				else{
					level3_Admin();
				}
			}

			@Override
			protected void level3_Admin() {
				jtblGlobalPhoneBooks.setEnabled(true);
			}

			@Override
			protected void level4_Solletec() {
				jtblGlobalPhoneBooks.setEnabled(true);
			}
		};
		
		// JTABLE MODEL SETTINGS 
		
		// select mode
		jtblGlobalPhoneBooks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// LP COLUMN
		jtblGlobalPhoneBooks.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setWidth(40);
		// With minimum and maximum both 40, the LP column keeps a fixed width.
		jtblGlobalPhoneBooks.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMinWidth(40);
		jtblGlobalPhoneBooks.getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setMaxWidth(40);
		
		// NUMBER COLUMN
		jtblGlobalPhoneBooks.getColumnModel().getColumn(ColumnHeader.NO.ordinal()).setPreferredWidth(90);
		
		// Created after the column widths are set. It is keyed by this class's canonical name and
		// the table name.
		saver = new TableColumnsWidthSaver(this.jtblGlobalPhoneBooks, this.getClass().getCanonicalName(), "jtblGlobalPhoneBooks");
		
		// set number cell editor
		jtblGlobalPhoneBooks.getColumnModel().getColumn(ColumnHeader.NO.ordinal()).setCellEditor(new NumberCellEditor("^([0-9]|#|\\*){1,24}$"));
		
		// set table name cell editor
		jtblGlobalPhoneBooks.getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setCellEditor(new PhoneBooksNameTableCellEditor());

		
		// set cell renderer and table visuals
		jtblGlobalPhoneBooks.setDefaultRenderer(String.class, new CustomDefaultTableCellRenderer());
		// Both column classes that getColumnClass reports get the same renderer type.
		jtblGlobalPhoneBooks.setDefaultRenderer(Integer.class, new CustomDefaultTableCellRenderer());
		
		jtblGlobalPhoneBooks.getTableHeader().setFont(new Font(jtblGlobalPhoneBooks.getTableHeader().getFont().getName(), Font.BOLD, 12));
		jtblGlobalPhoneBooks.setFont(new Font(jtblGlobalPhoneBooks.getFont().getName(), jtblGlobalPhoneBooks.getFont().getStyle(), 12));
		
		// A fixed 25-pixel row height goes with the 12-point fonts set above.
		jtblGlobalPhoneBooks.setRowHeight(25);
		
		// set table striping
		jtblGlobalPhoneBooks.setHighlighters(HighlighterFactory.createSimpleStriping());
		
		// init controller
		controller = new GlobalPhoneBooksController(this);
		
		
		// update table after row sort
		jtblGlobalPhoneBooks.getRowSorter().addRowSorterListener(new RowSorterListener() {
			
			// Editing is stopped on a later EDT turn, so it runs after the sort has finished.
			@Override
			public void sorterChanged(RowSorterEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						stopTableEditing();		
					}
				});
				
			}
		});
		
		jtblGlobalPhoneBooks.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only UPDATE events of one cell (an edit) are forwarded. fireTableDataChanged
				// from setData and the rows update from clearData cover all columns and are
				// skipped, as the loaded cells may still be null.
				if(e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS)
				{
					// selected row & col in view index
					int col = jtblGlobalPhoneBooks.getSelectedColumn();
					// The event's own row is not used. The edited cell is assumed to be the
					// selected one, read here as view indexes.
					int row = jtblGlobalPhoneBooks.getSelectedRow();
					
					// With no selection (row -1), nothing is forwarded.
					if(controller!=null && row >= 0)
					{
						
						// update data in controller
						row = jtblGlobalPhoneBooks.convertRowIndexToModel(row);
						col = jtblGlobalPhoneBooks.convertColumnIndexToModel(col);
						
						switch(ColumnHeader.convert(col))
						{
							// The value has just been stored by setValueAt, so it is read back
							// from the model and sent with the model row index.
							case DESC: controller.changePhoneBookDescRequest(jtblGlobalPhoneBooks.getModel().getValueAt(row, col).toString(), row); break;
							case NO:   controller.changePhoneBookNoRequest(jtblGlobalPhoneBooks.getModel().getValueAt(row, col).toString(), row); break;
							default: break;
						}
					}					
				}		
			}
		});
		
		// Runs after the columns exist, because it writes their header values.
		updateLocale();
	}
	
	/**
	 * Commits any pending edit, which can send a final change request to the controller.
	 */
	public void disposeView() {
		stopTableEditing();		
	}

	public void updateView() {}
	/////////////////////////
	
	public void stopTableEditing()
	{
		// stopCellEditing commits through setValueAt, which fires the one-cell update that reaches
		// the controller.
		if(jtblGlobalPhoneBooks.getCellEditor()!=null)
			jtblGlobalPhoneBooks.getCellEditor().stopCellEditing();		
	}
	
	public void localeChanged() {
		updateLocale();
	}
	/**
	 * Updates the button texts and the shared enum header names, then copies those names into the
	 * header columns. updateUI refreshes the look.
	 */
	private void updateLocale(){
		
		jbtnExport.setText(I18UIManager.getString("jbtnExport.text", "Eksportuj"));
		jbtnImport.setText(I18UIManager.getString("jbtnImport.text", "Importuj"));
		jbtnRemoveAll.setText(I18UIManager.getString("jbtnRemoveAll.text", "Wyczyść książkę"));
		ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP","Lp."));
		ColumnHeader.DESC.setColumnHeader(I18UIManager.getString("ColumnHeader.DESC","Opis"));
		ColumnHeader.NO.setColumnHeader(I18UIManager.getString("ColumnHeader.NO","Numer"));
		
		jtblGlobalPhoneBooks.getTableHeader().getColumnModel().getColumn(ColumnHeader.DESC.ordinal()).setHeaderValue(ColumnHeader.DESC.getColumnHeader());
		jtblGlobalPhoneBooks.getTableHeader().getColumnModel().getColumn(ColumnHeader.LP.ordinal()).setHeaderValue(ColumnHeader.LP.getColumnHeader());
		jtblGlobalPhoneBooks.getTableHeader().getColumnModel().getColumn(ColumnHeader.NO.ordinal()).setHeaderValue(ColumnHeader.NO.getColumnHeader());
		
		// Uses the JVM default locale, so this follows whatever locale was set before
		// localeChanged was called.
		jtblGlobalPhoneBooks.setLocale(Locale.getDefault());
		
		this.updateUI();
		
	}
	// This method is called from within the constructor to initialize the form.
	// WARNING: Do NOT modify this code. The content of this method is always
	// regenerated by the Form Editor.
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jpnlTop = new javax.swing.JPanel();
		jbtnExport = new javax.swing.JButton();
		jbtnImport = new javax.swing.JButton();
		jbtnRemoveAll = new javax.swing.JButton();		
		jpnlCenter = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jtblGlobalPhoneBooks = new JXTable();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
		setLayout(new java.awt.BorderLayout());

		jpnlTop.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		jbtnExport.setText("Eksportuj");
		jbtnExport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnExportActionPerformed(evt);
			}
		});

		jbtnImport.setText("Importuj");
		jbtnImport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnImportActionPerformed(evt);
			}
		});

		jbtnRemoveAll.setText("Wyczyść książkę");
		jbtnRemoveAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbtnRemoveAllActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(
				jpnlTop);
		jpnlTop.setLayout(jpnlTopLayout);
		jpnlTopLayout
				.setHorizontalGroup(jpnlTopLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTopLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jbtnExport)
										.addGap(5, 5, 5)
										.addComponent(jbtnImport)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												262, Short.MAX_VALUE)
										.addComponent(jbtnRemoveAll)
										.addContainerGap()));
		jpnlTopLayout
				.setVerticalGroup(jpnlTopLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jpnlTopLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jpnlTopLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																jbtnExport)
														.addGroup(
																jpnlTopLayout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				jbtnImport)
																		.addComponent(
																				jbtnRemoveAll)))
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		add(jpnlTop, java.awt.BorderLayout.NORTH);

		jpnlCenter.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 0,
				0, 0));
		jpnlCenter.setLayout(new java.awt.GridLayout(1, 1));

		// The table starts disabled, and only the user-level callbacks enable it.
		jtblGlobalPhoneBooks.setModel(new PhoneBookTableModel());
		jtblGlobalPhoneBooks.setColumnControlVisible(true);
		jtblGlobalPhoneBooks.setEnabled(false);
		// Columns cannot be dragged, but they can still be hidden through the column control, so
		// the listener still converts column indexes.
		jtblGlobalPhoneBooks.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtblGlobalPhoneBooks);

		jpnlCenter.add(jScrollPane1);

		add(jpnlCenter, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Export is handed entirely to the controller.
	 */
	private void jbtnExportActionPerformed(java.awt.event.ActionEvent evt) {
		controller.exportRequest();
	}// GEN-LAST:event_jbtnExportActionPerformed

	/**
	 * Import is handed entirely to the controller. The loaded data comes back through
	 * updatePhoneBookItems.
	 */
	private void jbtnImportActionPerformed(java.awt.event.ActionEvent evt) {
		controller.importRequest();
	}// GEN-LAST:event_jbtnImportActionPerformed

	/**
	 * The local model is cleared before the controller request. clearData fires an all-column
	 * update, which the model listener skips, so no per-row change requests are sent.
	 */
	private void jbtnRemoveAllActionPerformed(java.awt.event.ActionEvent evt) {
		int result = InternalDialog.showConfirm(I18UIManager.getString("RemoveAll", "Czy na pewno chcesz wyczyścić książkę globalną?")); 
		
		if(result == JOptionPane.YES_OPTION)
		{
			((PhoneBookTableModel)jtblGlobalPhoneBooks.getModel()).clearData();
			controller.clearPhoneBookRequest();	
		} 	
		
	}// GEN-LAST:event_jbtnRemoveAllActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton jbtnExport;
	private javax.swing.JButton jbtnImport;
	private javax.swing.JButton jbtnRemoveAll;
	private javax.swing.JPanel jpnlCenter;
	private javax.swing.JPanel jpnlTop;
	private org.jdesktop.swingx.JXTable jtblGlobalPhoneBooks;

	// End of variables declaration//GEN-END:variables
	private final GlobalPhoneBooksController controller;
	
	/**
	 * Delegates to the user-level controller, which chooses the level callback to apply.
	 */
	public void hideLevelImposedComponents() {
		ulc.hideLevelImposedComponents();
}
	
	/**
	 * The view interface receives the numbers first, while setData takes the descriptions first,
	 * so the arguments are swapped here.
	 */
	@Override
	public void updatePhoneBookItems(String [] nos, String [] descs)
	{
		((PhoneBookTableModel)jtblGlobalPhoneBooks.getModel()).setData(descs, nos);
	}
	/**
	 * The message text is set right away, but the layer is shown on a later EDT turn through
	 * invokeLater.
	 */
	@Override
	public void noConnectionView() {
		stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				stacker.showMessageLayer();	
			}
		});
	}
	
	
}
