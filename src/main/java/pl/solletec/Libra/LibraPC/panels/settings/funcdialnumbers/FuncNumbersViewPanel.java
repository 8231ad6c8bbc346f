/*
 * Swing panel with two tables, one for dial function numbers and one for FLASH function numbers,
 * each backed by a FuncNumbersTableModel that holds a string matrix of description, number and
 * usage format. The controller fills both tables through updateView. An edit in the number column
 * goes through setValueAt, which fires a cell-updated event; the table-model listener then maps
 * the row through dataDial or dataFlash to the model index and hands the new number to the
 * controller. A user-level controller can make both tables read-only, and the two buttons reset
 * the codes to defaults after a confirmation or print the usage and description of every row.
 */
package pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18AbstractTableModel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersController.FuncNumberData;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersController.IFuncNumbersView;
import pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers.FuncNumbersViewPanel.FuncNumbersTableModel.Column;
import pl.solletec.Libra.LibraPC.swing.table.CustomDefaultTableCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.NumberCellEditor;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class FuncNumbersViewPanel extends JPanel implements IFuncNumbersView, IPTab
{
    /**
     * Assigned last in the constructor; its own constructor already calls updateView on this
     * panel.
     */
    private final FuncNumbersController controller;
    private final UserLevelController ulc;
    
    /**
     * Row snapshots from the last updateView; model row i of a table matches element i here, and
     * its idx locates the entry in the model list.
     */
    private List<FuncNumberData> dataDial;
    private List<FuncNumberData> dataFlash;
    
    public static class FuncNumbersTableModel extends I18AbstractTableModel
    {
        public enum Column
        {
            /**
             * Header texts start as these strings and are replaced by updateLocale; ordinal()
             * serves as the column index in initFuncNumbersTable, the listeners and printing, so
             * the order of the constants matters.
             */
            DESC    ("Nazwa funkcji"),
            NUM     ("Numer wybierczy"),
            USAGE   ("Składnia");
            
            private String columnName;
          
            private Column(String columnName)
            {
                this.columnName = columnName;
            }

            private String getColumnName() {
                return columnName;
            }

            private void setColumnHeader(String name) {
                columnName = name;
            }
          
            /**
             * Maps a column index to its constant by position; an index outside 0..2 throws
             * ArrayIndexOutOfBoundsException.
             */
            private static Column convert(int columnIndex)
            {
                return Column.values()[columnIndex];
            }

            /**
             * Looks up each header under the constant's name, falling back to the current header;
             * since enum constants are shared, the new names apply to every table using this model
             * class.
             */
            private static void updateLocale() 
            {
                for (Column type : Column.values())
                {
                    String columnName = I18UIManager.getString(type.toString(), type.columnName);
                    type.setColumnHeader(columnName);
                }
            }
            
            /**
             * Header texts follow locale changes only after this is called; each call adds another
             * listener.
             */
            public static void registerI18UIManagerListener()
            {
                I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                    @Override
                    public void localeChanged(I18UIManager.LocaleEvent evt) {
                        Column.updateLocale();
                    }
                });
            }
        };
        
        /**
         * Data matrix is 3xN, where N is number of rows. 1st row is name, 2nd is number, 3rd is usage.
         */
        private String [][] data;
        private boolean isEditable;
        
        {
            // Starts with zero rows, so the table is empty until setData supplies the 3xN matrix.
            data = new String[2][0];
            isEditable = true;
        }
        
        @Override
        public int getRowCount() {
            return data[0].length;
        }

        /**
         * 
         * @return Number of visible columns
         */
        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) 
        {    
            switch (Column.convert(columnIndex))
            {
                case DESC:
                    return data[0][rowIndex];
                case NUM:
                    return data[1][rowIndex];
                case USAGE:
                    // The usage cell applies the format to the number: format "%s*" with number
                    // "51" gives "51*"; with no format the bare number is shown, and with no
                    // number the cell is blank.
                    String num = data[1][rowIndex];
                    if (!StringToolbox.isEmptyOrNull(num))
                    {
                        String format = data[2][rowIndex];
                        if (!StringToolbox.isEmptyOrNull(format))
                            return String.format(format, num);
                        else
                            return num;
                    }
                    else
                        return "";
                default:
                    return null;
            }
        }
        
        @Override
        public String getColumnName(int columnIndex)
        {
            return Column.convert(columnIndex).getColumnName();
        }
        
        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) 
        {   
            Column c = Column.convert(col);
            // Only the number column is editable, and only while isEditable is true.
            if (isEditable && c == Column.NUM)
            {
                return true;
            }
            return false;
        }
        
        @Override
        public void setValueAt(Object value, int row, int col)
        {
            switch (Column.convert(col))
            {
                case DESC:
                    data[0][row] = (String) value;
                    break;
                case NUM:
                    data[1][row] = (String) value;
                    break;
                default:
                    break;
            }
            // A USAGE write is ignored but still fires an update event; the table listeners act on
            // such events only for the number column.
            fireTableCellUpdated(row, col);
        }
        
        public void setIsEditable(boolean isEditable)
        {
            this.isEditable = isEditable;
        }
        
        public void setData(String [][] data)
        {
            // The matrix is kept by reference; fireTableDataChanged makes the table reread every
            // cell and reset its row count.
            this.data = data;
            fireTableDataChanged();
        }
    }
    
    /**
     * Model row last selected or edited in the dial (1) and flash (2) tables, or -1 when there is
     * none.
     */
    private int selectedRowId1;
    private int selectedRowId2;
    
    {
        selectedRowId1 = -1;
        selectedRowId2 = -1;
    }
    
    /**
     * Creates new form FuncNumbersViewPanel
     */
    public FuncNumbersViewPanel()
    {
        initComponents();
        
        // The tables sit in one shared panel rather than each in its own scroll pane, so Swing
        // does not install their headers; they are placed in the header panels here.
        jpnlDialTableHeader.add(jtblDialNumbers.getTableHeader(), BorderLayout.CENTER);
        jpnlFlashTableHeader.add(jtblFlashNumbers.getTableHeader(), BorderLayout.CENTER);
        
        // Widths, editors and listeners must be in place before the controller is created, because
        // its constructor fills the tables.
        initFuncNumbersTable(jtblDialNumbers); 
        initDialNumbersTable();
        
        initFuncNumbersTable(jtblFlashNumbers);
        initFlashNumbersTable();
        
        // Level 1 makes both tables read-only; level 2 does the same unless the FuncsDialNumbers
        // panel is editable at that level.
        ulc = new UserLevelController()
        {
            @Override
            protected void level1_User1()
            {
                FuncNumbersTableModel dntm = (FuncNumbersTableModel) jtblDialNumbers.getModel();
                dntm.setIsEditable(false);
                
                FuncNumbersTableModel fntm = (FuncNumbersTableModel) jtblFlashNumbers.getModel();
                fntm.setIsEditable(false);
            }
            
            @Override
            protected void level2_User2()
            {
                if(!isPanelEditable(RestrictedPanel.FuncsDialNumbers))
                    level1_User1();
            }
        };
        
        // The controller's constructor calls updateView here, while this field is still null;
        // setData's data-changed event reports column -1, so the listeners do not reach
        // changeDialNumber or changeFlashNumber during this call.
        controller = new FuncNumbersController(this);
        
        updateLocale();
    }

    /**
     * Setup shared by both tables: widths by Column ordinal, a bold header, single selection,
     * striping, an editor on the number column and a common renderer.
     */
    private void initFuncNumbersTable(JXTable table)
    {
        table.getColumnModel().getColumn(Column.DESC.ordinal()).setPreferredWidth(400);
        table.getColumnModel().getColumn(Column.NUM.ordinal()).setPreferredWidth(50);
        table.getColumnModel().getColumn(Column.USAGE.ordinal()).setPreferredWidth(50);
        
        table.getTableHeader().setFont(new Font(table.getTableHeader().getFont().getName(), Font.BOLD, 12));
        
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        table.setHighlighters(HighlighterFactory.createSimpleStriping());
        
        TableColumn th = table.getColumnModel().getColumn(Column.NUM.ordinal());
        // The pattern admits 1 to 16 characters, each a digit, # or *.
        th.setCellEditor(new NumberCellEditor("^([0-9]|#|\\*){1,16}$"));
        
        table.setDefaultRenderer(Object.class, new CustomDefaultTableCellRenderer());
    }
    
    private void initDialNumbersTable()
    {
        // Runs after each model change: a cell edit arrives with row and column at least 0, while
        // a whole-table event from setData carries column -1 and resets the stored row to -1.
        jtblDialNumbers.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                //From model coordinates
                int row = e.getFirstRow();
                int column = e.getColumn();
                
                if(row >= 0 && column >= 0)
                {
                    selectedRowId1 = row;
                    TableModel model = (TableModel)e.getSource();
                    // The value is read back from the model and trimmed before being sent on; for
                    // the number column it is the value just written by setValueAt.
                    String dataStr = model.getValueAt(selectedRowId1, column).toString().trim();
                    
                    if(column == Column.NUM.ordinal())
                    {
                        changeDialNumber(selectedRowId1, dataStr);
                    }
                }
                else
                    selectedRowId1 = -1;
            }
        });
        
        // Waits until the selection settles, then stores the selected row converted to model
        // coordinates.
        jtblDialNumbers.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                if(!e.getValueIsAdjusting())
                {
                    int tableRow = jtblDialNumbers.getSelectedRow();
                    if(tableRow >= 0)
                    {
                        int modelRow = jtblDialNumbers.convertRowIndexToModel(tableRow);
                        selectedRowId1 = modelRow;
                    }
                    else
                        selectedRowId1 = -1;
                }
            }
        });
    }
    
    private void initFlashNumbersTable()
    {
        // Same handling as the dial table, with number edits sent through changeFlashNumber and
        // the dataFlash snapshot.
        jtblFlashNumbers.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                //From model coordinates
                int row = e.getFirstRow();
                int column = e.getColumn();
                
                if(row >= 0 && column >= 0)
                {
                    selectedRowId2 = row;
                    TableModel model = (TableModel)e.getSource();
                    String dataStr = model.getValueAt(selectedRowId2, column).toString().trim();

                    if(column == Column.NUM.ordinal())
                    {
                        changeFlashNumber(selectedRowId2, dataStr);
                    }
                }
                else
                    selectedRowId2 = -1;
            }
        });
        
        jtblFlashNumbers.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                if(!e.getValueIsAdjusting())
                {
                    int tableRow = jtblFlashNumbers.getSelectedRow();
                    if(tableRow >= 0)
                    {
                        int modelRow = jtblFlashNumbers.convertRowIndexToModel(tableRow);
                        selectedRowId2 = modelRow;
                    }
                    else
                        selectedRowId2 = -1;
                }
            }
        });
    }
    
    @Override
    public void updateView(List<FuncNumberData> dataDial, List<FuncNumberData> dataFlash) 
    {
        // Copies each snapshot into a new 3xN matrix (description, number, usage format), replaces
        // the table data, and selects the first row when there is one, which sets the stored row
        // to 0 through the selection listener.
        this.dataDial = dataDial;
        FuncNumbersTableModel tableModel1 = (FuncNumbersTableModel) jtblDialNumbers.getModel();
        String[][] tableData1 = new String[3][this.dataDial.size()];
        
        for (int i = 0; i < tableData1[0].length; i++) 
        {
            tableData1[0][i] = this.dataDial.get(i).desc;
            tableData1[1][i] = this.dataDial.get(i).num;
            tableData1[2][i] = this.dataDial.get(i).usage;
        }
        tableModel1.setData(tableData1);
        
        if(jtblDialNumbers.getRowCount() > 0)
        {
            jtblDialNumbers.setRowSelectionInterval(0, 0);
        }
        
        this.dataFlash = dataFlash;
        FuncNumbersTableModel tableModel2 = (FuncNumbersTableModel) jtblFlashNumbers.getModel();
        String[][] tableData2 = new String[3][this.dataFlash.size()];
        
        for (int i = 0; i < tableData2[0].length; i++) 
        {
            tableData2[0][i] = this.dataFlash.get(i).desc;
            tableData2[1][i] = this.dataFlash.get(i).num;
            tableData2[2][i] = this.dataFlash.get(i).usage;
        }
        tableModel2.setData(tableData2);
        
        if(jtblFlashNumbers.getRowCount() > 0)
        {
            jtblFlashNumbers.setRowSelectionInterval(0, 0);
        }
    }
    
    private void changeDialNumber(int rowId, String dataStr) 
    {
        // Translates the row into the model-list index through the dataDial snapshot, so rows
        // reordered by display still update the right entry.
        if (!controller.dialNumberChangeRequest(dataDial.get(rowId).idx, dataStr))
        {
            
        }
    }
    
    private void changeFlashNumber(int rowId, String dataStr) 
    {
        // Flash rows keep model order, so idx here equals rowId.
        if (!controller.flashNumberChangeRequest(dataFlash.get(rowId).idx, dataStr))
        {
            
        }
    }
    
    @Override
    public void disposeView()
    {
        // Only forwards to the controller; no listeners or table state are released here.
        controller.disposeViewRequest();
    }
    
    @Override
    public void updateView()
    {
        controller.updateViewRequest();
    }
    
    @Override
    public void localeChanged()
    {
        // Refreshes the button and label texts, then rebuilds the rows from the model.
        updateLocale();
        controller.updateViewRequest();
    }
    
    @Override
    public void hideLevelImposedComponents() 
    {
        ulc.hideLevelImposedComponents();
    }
    
    private void updateLocale() 
    { 
        // Each text is looked up by key, with the text currently shown as the fallback.
        jbtnDefault.setText(I18UIManager.getString("jbtnDefault.text", jbtnDefault.getText()));
        jbtnPrint.setText(I18UIManager.getString("jbtnPrint.text", jbtnPrint.getText()));
        jlblDialFuncs.setText(I18UIManager.getString("jlblDialFuncs.text", jlblDialFuncs.getText()));
        jlblFlashFuncs.setText(I18UIManager.getString("jlblFlashFuncs.text", jlblFlashFuncs.getText()));
    }

    /**
     * Asks any active cell editor to finish, so a value still being edited can reach setValueAt
     * and the model listener before the caller goes on.
     */
    public void stopTableEditing() {
        if (jtblDialNumbers.getCellEditor() != null) {
            jtblDialNumbers.getCellEditor().stopCellEditing();
        }
        if (jtblFlashNumbers.getCellEditor() != null) {
            jtblFlashNumbers.getCellEditor().stopCellEditing();
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jpnlTop = new JPanel();
        jbtnDefault = new JButton();
        jbtnPrint = new JButton();
        jscpTables = new JScrollPane();
        jpnlTables = new JPanel();
        jpnlDialTableHeader = new JPanel();
        jPanel2 = new JPanel();
        jlblDialFuncs = new JLabel();
        jtblDialNumbers = new JXTable();
        jpnlSeparator = new JPanel();
        jpnlFlashTableHeader = new JPanel();
        jPanel1 = new JPanel();
        jlblFlashFuncs = new JLabel();
        jtblFlashNumbers = new JXTable();

        setLayout(new BorderLayout());

        jpnlTop.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jbtnDefault.setText("Ustaw domyślne kody");
        jbtnDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnDefaultActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnDefault);

        jbtnPrint.setText("Drukuj");
        jbtnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtnPrintActionPerformed(evt);
            }
        });
        jpnlTop.add(jbtnPrint);

        add(jpnlTop, BorderLayout.NORTH);

        jpnlTables.setLayout(new BoxLayout(jpnlTables, BoxLayout.PAGE_AXIS));

        jpnlDialTableHeader.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblDialFuncs.setFont(new Font("Tahoma", 1, 12));
        jlblDialFuncs.setText("Numery wybiercze:");
        jPanel2.add(jlblDialFuncs);

        jpnlDialTableHeader.add(jPanel2, BorderLayout.NORTH);

        jpnlTables.add(jpnlDialTableHeader);

        // Each table gets its own model instance; sorting is off, so view rows and model rows keep
        // the same order.
        jtblDialNumbers.setModel(new FuncNumbersTableModel());
        jtblDialNumbers.setColumnControlVisible(true);
        jtblDialNumbers.setRowHeight(25);
        jtblDialNumbers.setSortable(false);
        jpnlTables.add(jtblDialNumbers);

        // The empty 15-pixel top border spaces the flash table's heading away from the dial table
        // above it.
        jpnlSeparator.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
        jpnlSeparator.setLayout(new BorderLayout());

        jpnlFlashTableHeader.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblFlashFuncs.setFont(new Font("Tahoma", 1, 12));
        jlblFlashFuncs.setText("Funkcje FLASH:");
        jPanel1.add(jlblFlashFuncs);

        jpnlFlashTableHeader.add(jPanel1, BorderLayout.NORTH);

        jpnlSeparator.add(jpnlFlashTableHeader, BorderLayout.CENTER);

        jpnlTables.add(jpnlSeparator);

        jtblFlashNumbers.setModel(new FuncNumbersTableModel());
        jtblFlashNumbers.setColumnControlVisible(true);
        jtblFlashNumbers.setRowHeight(25);
        jtblFlashNumbers.setSortable(false);
        jpnlTables.add(jtblFlashNumbers);

        jscpTables.setViewportView(jpnlTables);

        add(jscpTables, BorderLayout.CENTER);
    }

    private void jbtnPrintActionPerformed(ActionEvent evt) {
        ArrayList<String[]> printDataDial = new ArrayList<>();
        for (int row = 0; row < jtblDialNumbers.getRowCount(); row++) 
        {
            // Each dial row gives a {usage text, description} pair read through the model's USAGE
            // and DESC columns; a row with no number gets the localized "NONE" text.
            String num = jtblDialNumbers.getModel().getValueAt(jtblDialNumbers.convertRowIndexToModel(row), Column.USAGE.ordinal()).toString().trim();
            String desc = jtblDialNumbers.getModel().getValueAt(jtblDialNumbers.convertRowIndexToModel(row), Column.DESC.ordinal()).toString().trim();
            
            if (StringToolbox.isEmptyOrNull(num))
            {
                num = I18UIManager.getString("NONE", "brak");
            }

            printDataDial.add(new String[]
            {
                num, desc
            });
        }
        
        ArrayList<String[]> printDataFlash = new ArrayList<>();
        for (int row = 0; row < jtblFlashNumbers.getRowCount(); row++) 
        {
            // Flash rows get no fallback, so a row without a number prints an empty usage string.
            String num = jtblFlashNumbers.getModel().getValueAt(jtblFlashNumbers.convertRowIndexToModel(row), Column.USAGE.ordinal()).toString().trim();
            String desc = jtblFlashNumbers.getModel().getValueAt(jtblFlashNumbers.convertRowIndexToModel(row), Column.DESC.ordinal()).toString().trim();

            printDataFlash.add(new String[]
            {
                num, desc
            });
        }
        
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        PrinterController printer = new PrinterController(printDataDial, printDataFlash);
        printerJob.setPrintable(printer);
        // Printing runs only when the user confirms the print dialog; a PrinterException is logged
        // and not shown to the user.
        if (printerJob.printDialog()) 
        {
            try 
            {
                printerJob.print();
            } 
            catch (PrinterException ex) 
            {
                Logger.getLogger(FuncNumbersViewPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void jbtnDefaultActionPerformed(ActionEvent evt) {
        // The defaults are applied only when the user answers Yes; any other answer leaves the
        // model unchanged.
        if (InternalDialog.showConfirm(I18UIManager.getString("SET_DEFAULT", "Czy ustawić domyślne kody dla funkcji?")) == JOptionPane.YES_OPTION)
        {
            controller.setDefaultRequest();
        }
    }

    
    // Variables declaration
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbtnDefault;
    private JButton jbtnPrint;
    private JLabel jlblDialFuncs;
    private JLabel jlblFlashFuncs;
    private JPanel jpnlDialTableHeader;
    private JPanel jpnlFlashTableHeader;
    private JPanel jpnlSeparator;
    private JPanel jpnlTables;
    private JPanel jpnlTop;
    private JScrollPane jscpTables;
    private JXTable jtblDialNumbers;
    private JXTable jtblFlashNumbers;
}
