/*
 * Keeps table rows as object arrays in a list and serves them to a JTable. The header array fixes
 * the column count, an optional class array gives per-column types, and a list of column indexes
 * marks which cells can be edited. Methods that add, change or remove rows fire a table event so
 * attached views repaint. Most of them catch and log errors instead of throwing. reOrderNo
 * overwrites column 0 of each row with that row's 1-based position.
 */
package pl.solletec.Libra.LibraLauncher.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class SimpleTableModel extends AbstractTableModel{

    /**
     * When null, every column reports String as its class.
     */
    private Class[]                 columnTypes;
    private String[]                headers;
    /**
     * Column indexes whose cells may be edited; an empty list makes the whole table read-only.
     */
    private List<Integer>           editableCols;
    /**
     * Each array is one row and is kept by reference, so later changes to an array passed to
     * addRow alter the table without firing any event.
     */
    protected ArrayList<Object[]>      data;

    public SimpleTableModel(String[] headers, Integer[] editableCols){
        this(null, headers, editableCols);
    }

    public SimpleTableModel(Class[] columnTypes, String[] headers, Integer[] editableCols){

        this.columnTypes        = columnTypes;
        this.headers            = headers;
        // Arrays.asList gives a fixed-size view backed by the caller's array, and it throws if
        // editableCols is null.
        this.editableCols       = Arrays.asList(editableCols);
        data                    = new ArrayList<>();
    }

    /**
     * Fires no table event, unlike setHeaders.
     */
    public void setColumnTypes(Class[] columnTypes){

        this.columnTypes    = columnTypes;
    }

    public void setHeaders(String[] headers){

        this.headers        = headers;
        // A structure event makes the JTable rebuild its columns from the new header count and
        // names.
        fireTableStructureChanged();
    }

    public void setEditableCols(Integer[] editableCols){

        this.editableCols           = Arrays.asList(editableCols);
    }

    public void setNoEditableCols(){

        this.editableCols           = new ArrayList<>();
    }

    public void removeAllRows(){

        data.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        // Only the headers set the column count; a row array shorter than this makes getValueAt
        // log an error and return null for the missing cells.
        return headers.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try{
            return data.get(rowIndex)[columnIndex];
        }
        catch (Exception ex){

            // An out-of-range row or column lands here, and the view gets null instead of an
            // exception.
            Logger.getLogger(SimpleTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public String getColumnName(int column) {
        return headers[column];
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        // When set, columnTypes needs at least as many entries as there are headers.
        return (columnTypes != null) ? columnTypes[columnIndex] : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // The int column is boxed to Integer, so contains matches the Integer values given to the
        // constructor; for example, editableCols {3} makes only column 3 editable.
        return editableCols.contains(col);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

        try{
            Object[] o              = data.get(row);
            o[col]                  = value;
            data.set(row, o);

            // Only the changed cell is repainted.
            fireTableCellUpdated(row, col);
        }
        catch (Exception ex){
            Logger.getLogger(SimpleTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void addRow(Object[] objects){

        try{
            data.add(objects);
            // Announces the whole table as changed rather than only the new row.
            fireTableDataChanged();
        }
        catch (Exception ex){
            Logger.getLogger(SimpleTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void addRows(List<Object[]> datas){

        try{
            // A null list throws inside addAll; the error is logged and no event is fired.
            data.addAll(datas);
            fireTableDataChanged();
        }
        catch (Exception ex){
            Logger.getLogger(SimpleTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void removeRow(int rowIndex){

        try{
            // Removes by position and shifts later rows up by one; a bad index is logged and no
            // event fires.
            data.remove(rowIndex);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
        catch (Exception ex){
            Logger.getLogger(SimpleTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void reOrderNo(){

        try{
            // No table event is fired here, so callers must repaint or fire one themselves; any
            // exception, such as a zero-length row array, silently ends the loop.
            for (int i=0;i<data.size();i++){

                // Writes 1-based positions: after the second of four rows is removed, the
                // remaining three are numbered 1, 2 and 3.
                data.get(i)[0] = i+1;
            }
        }
        catch (Exception e){};
    }
}
