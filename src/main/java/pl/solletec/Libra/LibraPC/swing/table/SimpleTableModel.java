/*
 * Holds table rows as Object arrays in a list, along with headers, optional column classes and a
 * list of editable column indexes. Row and cell changes fire matching TableModel events so
 * attached tables repaint. Most accessors catch exceptions, log them at SEVERE through PLogger and
 * continue, so a bad index returns null or does nothing instead of throwing. The column count
 * comes from headers, not from the rows, so each row array needs at least that many entries.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.swing.table.AbstractTableModel;

import pl.solletec.Libra.LibraPC.PLogger;

public class SimpleTableModel extends AbstractTableModel {
    /**
     * Each array is one row indexed by model column and is stored as given, so a caller holding
     * the array shares it with the model.
     */
    protected ArrayList<Object[]> data; 
        
    private Class[] columnTypes;
    private String[] headers;
    /**
     * Matched with List.contains on boxed Integer values, so indexes compare by value.
     */
    private List<Integer> editableCols;
    
    public SimpleTableModel(String[] headers,Integer[] editableCols){
        // Null column types make every column report String.class.
        this( null, headers, editableCols );
    }
         
    public SimpleTableModel(Class[] columnTypes,final String[] headers,final Integer[] editableCols){
        this.columnTypes = columnTypes;
        this.headers = headers;
        // Arrays.asList gives a fixed-size view backed by the caller's array, so later writes to
        // that array show through here.
        this.editableCols = Arrays.asList( editableCols );
        
        data = new ArrayList<>();
    }
    
    public void setColumnTypes(final Class[] columnTypes){
    	// Unlike setHeaders, this fires no event.
    	this.columnTypes = columnTypes;
    }
    
    public void setHeaders(final String[] headers){
    	this.headers = headers;
    	// A structure-changed event makes a JTable rebuild its columns from the new headers.
    	this.fireTableStructureChanged();
    }
    
    public void setEditableCols(Integer[] editableCols){
    	this.editableCols = Arrays.asList( editableCols );
    }
    
    public void setNoEditableCols(){
    	this.editableCols = new ArrayList<>();
    }
    
    public void removeAllRows(){
    	this.data.clear();
    	this.fireTableDataChanged();
    }
    
    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try{
            // An out-of-range row or column throws here; it is caught and logged, and null is
            // returned.
            return data.get(rowIndex)[columnIndex];
        }catch(Exception ex){
        	PLogger.get().log(Level.SEVERE, ex.toString(), ex);
        	return null;
        }
    }
    
    @Override
    public String getColumnName(int column){
        return headers[column];
    }
    
    @Override
    public Class getColumnClass(int columnIndex) {
    	return columnTypes!=null?columnTypes[columnIndex]:String.class;
    }
     
    @Override
    public boolean isCellEditable(int row, int col) {
        return editableCols.contains( col );
    }
     
    @Override
    public void setValueAt(Object value, int row, int col) {
        try{
            Object[] o = data.get(row);
            // The value is written into the stored array in place; on a bad index the error is
            // logged and no update event fires.
            o[col] = value;
            data.set(row,o);
            fireTableCellUpdated(row, col);
        }catch(Exception ex){
        	PLogger.get().log(Level.SEVERE, ex.toString(), ex);
        }
    }
     
    public void addRow(final Object[] objects){
        try{
            data.add( objects );
            // Fires a whole-table change even for one appended row.
            fireTableDataChanged();
        }catch(Exception ex){
        	PLogger.get().log(Level.SEVERE, ex.toString(), ex);
        }
    }
    
    public void addRows(final List<Object[]> datas){
        try{
            data.addAll( datas );
            fireTableDataChanged();
        }catch(Exception ex){
        	PLogger.get().log(Level.SEVERE, ex.toString(), ex);
        }
    }
    
    public void removeRow(final int rowIndex){
        try{
            data.remove( rowIndex );
            fireTableRowsDeleted(rowIndex, rowIndex);
        }catch(Exception ex){
        	PLogger.get().log(Level.SEVERE, ex.toString(), ex);
        }
    }
    
    /**
     * Rewrites column 0 of every row as its 1-based position: after removing the second of three
     * rows, the remaining two get 1 and 2. No event is fired, and an exception stops the
     * renumbering without being logged.
     */
    public void reOrderNo(){
    	try{
	    	for( int i=0; i<data.size(); i++ ){
	            data.get( i )[0] = (i + 1);
	        }
    	}catch(Exception ex){
    	}
    }
}
