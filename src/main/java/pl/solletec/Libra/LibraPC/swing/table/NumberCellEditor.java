/*
 * Edits a cell as a borderless text field whose PDocument is built from a caller-given pattern.
 * Each text change is written straight into the table model rather than waiting for editing to
 * stop. getTableCellEditorComponent records the table and the cell's model coordinates before
 * loading the text. The document listener then uses them through documentUpdate, which subclasses
 * may override.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableCellEditor;

import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;

public class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {  
	/**
	 * Null and -1 until getTableCellEditorComponent first runs; documentUpdate relies on all three
	 * being set.
	 */
	protected JTable table=null;
	protected int modelRow = -1;
	protected int modelColumn = -1;
	private final JTextField jtxf;
	
	protected void documentUpdate(final DocumentEvent paramDocumentEvent){
		// Stores the raw text as a String, so the model's cell receives every intermediate text,
		// such as "1" then "12".
		this.table.getModel().setValueAt(this.jtxf.getText(), this.modelRow, this.modelColumn);
	}
	
    public NumberCellEditor(final String pattern) {
        this.jtxf = new JTextField();
        this.jtxf.setDocument(new PDocument(pattern));
        this.jtxf.setBorder(BorderFactory.createEmptyBorder());
        this.jtxf.getDocument().addDocumentListener(new SimpleDocumentAdapter(){
			@Override
			public void executeAction(DocumentEvent paramDocumentEvent) {
				documentUpdate(paramDocumentEvent);
			}
		});
    }

    @Override
    public Object getCellEditorValue( ) {
    	return this.jtxf.getText();
    }
    
    @Override
    public Component getTableCellEditorComponent( final JTable table, final Object value, final boolean isSelected, final int row, final int column){
    	this.table = table;
    	// View indexes are converted to model indexes so that sorting or moved columns do not send
    	// updates to the wrong cell.
    	modelRow = table.convertRowIndexToModel(row);
        modelColumn = table.convertColumnIndexToModel(column);
    	
    	// This must come after the table and indices are set, because setText fires
    	// documentUpdate. An empty cell may hold null (a global phone book row past the imported
    	// entries).
    	this.jtxf.setText(value == null ? "" : value.toString());
    	
        return this.jtxf;
    }
      
}
