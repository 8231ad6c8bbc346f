/*
 * Shows a table of monitored subscribers that refreshes every 2000 ms while this panel's tab is
 * the selected one. Each timer tick, and the constructor, send a request to
 * MonitorSubscribersController with the states of the two checkboxes. The raw result arrives as a
 * string in updateView(String, boolean, boolean), which has the controller turn it into rows and
 * passes them to the table model. busyView, readyView and noConnectionView show or hide the
 * Stacker message layer and stop or start the timer, so no new request is sent while one is
 * pending. Column order, header text, cell values and sorting all go by the ordinals of
 * ColumnHeader.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.subscribers;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class MonitorSubscribersViewPanel extends javax.swing.JPanel implements IPTab, MonitorSubscribersController.MonitorSubscribersView {
        
    //<editor-fold defaultstate="collapsed" desc="STATIC">
    
    // nazwy kolumn tabeli
    private enum ColumnHeader {
        
        LP("Lp."),LOCATION("Lokalizacja"),NUMBER("Numer abonenta"),STATUS("Status"),NUMBER2("Numer abonenta"),
        LINE("Linia miejska"),TYPE("Rodzaj połączenia"),DIRECTION("Kierunek");
        
        /**
         * Mutable on purpose: updateLocale overwrites it with translated text. Because enum
         * constants are single shared objects, a change shows in every panel instance, not only
         * this one.
         */
        private String columnName;
    
        ColumnHeader(String columnName) {
            this.columnName = columnName;            
        }
        
        private String getColumnHeader() { 
            return columnName;
        }
        
        /**
         * Maps a model column index straight to the constant with that ordinal; an index outside
         * 0..7 throws ArrayIndexOutOfBoundsException.
         */
        private static ColumnHeader convert(int columnIndex) {
            return values()[columnIndex];            
        }
        
        private void setColumnHeader(String name){
            columnName=name;
        }
        
    }
    
    //</editor-fold>
    
     //<editor-fold defaultstate="collapsed" desc="INNER CLASS">
    
    private static class MonitorSubscribersTableModel extends AbstractTableModel {
    
        /**
         * Holds exactly the list passed to setData, not a copy, so removeData clears the caller's
         * list as well.
         */
        private ArrayList<MonitorSubscribersController.MonitorData> data = new ArrayList<MonitorSubscribersController.MonitorData>();
              
        public MonitorSubscribersTableModel() {
                                
        }

        public int getRowCount() {                        
            return data.size();
        }
    
        public int getColumnCount() {            
            return ColumnHeader.values().length;
        }
    
        public Object getValueAt(int rowIndex, int columnIndex) {

            switch(ColumnHeader.convert(columnIndex)) {

                case LP:
                    // The row number is computed from the model row, not stored, and is returned
                    // as a string; the sorter gives this column a numeric comparator so that "10"
                    // sorts after "9".
                    return String.valueOf(rowIndex+1);

                case LOCATION:
                    return data.get(rowIndex).location;

                case NUMBER:
                    return data.get(rowIndex).number;

                case STATUS:
                    return data.get(rowIndex).status;

                case NUMBER2:
                    return data.get(rowIndex).number2;

                case LINE:
                    return data.get(rowIndex).line;

                case TYPE:
                    return data.get(rowIndex).type;

                case DIRECTION:
                    return data.get(rowIndex).direction;

                default:
                    return null;
            }
        }
    
        public String getColumnName(int columnIndex) { 
            return ColumnHeader.convert(columnIndex).getColumnHeader();
        }
 
        /**
         * Every branch returns String.class, with or without data, so all columns are rendered and
         * sorted as strings unless a comparator is set for them.
         */
        public Class getColumnClass(int columnIndex) {
            if(data.size()>0) {
                switch(ColumnHeader.convert(columnIndex)) {

                    case LP: 
                        return String.class;

                    case LOCATION: 
                        return String.class;

                    case NUMBER:
                        return String.class;

                    case STATUS:
                        return String.class;

                    case NUMBER2:
                        return String.class;

                    case LINE: 
                        return String.class;

                    case TYPE: 
                        return String.class;

                    case DIRECTION: 
                        return String.class;

                    default:
                        break;
                }
            }
            return String.class;
        }
    
        /**
         * Reports all columns but LP as editable, yet initComponents makes the whole table
         * non-editable, so the table itself does not open editors.
         */
        public boolean isCellEditable(int row, int col) { 
            ColumnHeader c = ColumnHeader.convert(col);
            return c != ColumnHeader.LP;
        }

        /**
         * Every value is cast to String, so a non-String value throws ClassCastException; LP has
         * no case and is left unchanged, but an update event is still fired.
         */
        public void setValueAt(Object value, int row, int col) {
            switch(ColumnHeader.convert(col)) {

                case LOCATION: 
                    data.get(row).location=(String)value;
                    break;

                case NUMBER:
                    data.get(row).number=(String)value;
                    break;

                case STATUS:
                    data.get(row).status=(String)value;                    
                    break;

                case NUMBER2:
                    data.get(row).number2=(String)value;                    
                    break;

                case LINE: 
                    data.get(row).line=(String)value;                    
                    break;

                case TYPE: 
                    data.get(row).type=(String)value;                    
                    break;

                case DIRECTION: 
                    data.get(row).direction=(String)value;                    
                    break;
            }                        
            fireTableCellUpdated(row, col);
        }
        
        /**
         * Replaces all rows at once; fireTableDataChanged makes the table re-read everything and
         * drops the current selection, which is why updateView saves and restores it around this
         * call.
         */
        public void setData(ArrayList<MonitorSubscribersController.MonitorData> data) {            
            this.data=data;            
            fireTableDataChanged();
        }
        
        public void removeData() {
            data.clear();
            fireTableDataChanged();                        
        }
                    
    } // class MonitorSubscribersTableModel
    
    //</editor-fold>
   
    //<editor-fold defaultstate="collapsed" desc="FIELDS">
    
    private MonitorSubscribersController controller;
    /**
     * Runs on the Swing event thread every 2000 ms; it is stopped in busyView, when the tab is not
     * active, and in disposeView, and is started again in readyView or restarted in updateView.
     */
    private Timer refreshTimer;
    /**
     * Overlay around the table's scroll pane that shows the refresh or no-connection message above
     * the table.
     */
    private Stacker stacker;

    
    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JCheckBox jcbcharged;
    private javax.swing.JCheckBox jcbdischarged;
    private javax.swing.JLabel jlblIncomingArrow;
    private javax.swing.JLabel jlblIncommingCall;
    private javax.swing.JLabel jlblLegend;
    private javax.swing.JLabel jlblOutgoingArrow;
    private javax.swing.JLabel jlblOutgoingCall;
    private javax.swing.JLabel jlblSpace1;
    private javax.swing.JLabel jlblSpace2;
    private javax.swing.JPanel jpnlMain;
    private org.jdesktop.swingx.JXTable jtblMonitorSubscribers;
    // End of variables declaration
    
    //</editor-fold>
          
    public void disposeView() {        
        // The null check allows disposal even if construction failed before the timer was created.
        if(refreshTimer!=null)
            refreshTimer.stop();
    }
  
    /**
     * Called by each timer tick and by the constructor. Restarting the timer first makes the next
     * automatic refresh come a full 2000 ms after this request. The checkbox states are read now,
     * so toggling a checkbox takes effect on the next request, as the checkbox handlers do
     * nothing.
     */
    public void updateView() {
        refreshTimer.restart();
        
        if(controller!=null)                                        
         controller.getDataRequest(jcbcharged.isSelected(), jcbdischarged.isSelected());                
    }

    /**
     * A null result from prepareData leaves the table as it is. Otherwise the first selected view
     * row and the highest selected index are saved, the rows are replaced, and the same index
     * range is selected again. The selection therefore stays on the same row positions, not on the
     * same subscribers; for example, rows 2..4 stay selected even if other subscribers now fill
     * them.
     */
    public void updateView(String data,boolean charged, boolean discharged) {
        ArrayList<MonitorSubscribersController.MonitorData> preparedData = controller.prepareData(data, charged, discharged);
        if(preparedData!=null) {
            int startRowIndex = 0;
            int endRowIndex = 0;
            startRowIndex = jtblMonitorSubscribers.getSelectedRow();
            endRowIndex = jtblMonitorSubscribers.getSelectionModel().getMaxSelectionIndex();
            ((MonitorSubscribersTableModel)jtblMonitorSubscribers.getModel()).setData(preparedData);
            jtblMonitorSubscribers.getSelectionModel().setSelectionInterval(startRowIndex, endRowIndex);
        }            
    }
    
    /**
     * The message is set at once, while showing the layer and stopping the timer are queued on the
     * event thread, so this may be called from any thread and the timer cannot fire while the
     * request is being served.
     */
    public void busyView() {
         stacker.setMessage(I18UIManager.getString("stacker.text","Odświeżanie danych"));
         
         SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               stacker.showMessageLayer();
               refreshTimer.stop();        
           } 
         });
    }

    /**
     * Hides the message layer and starts the timer again, on the event thread; this undoes
     * busyView.
     */
    public void readyView() {
        SwingUtilities.invokeLater(new Runnable() {
           public void run()  {
               stacker.hideMessageLayer();
               refreshTimer.start();
           }
        });
    }

    /**
     * Only shows the message layer; the timer is not touched here, so it stays stopped if busyView
     * stopped it earlier.
     */
    public void noConnectionView() {
        stacker.setMessage(I18UIManager.getString("stacker.text.noconnection", "brak połączenia"));
        SwingUtilities.invokeLater(new Runnable() {
           public void run()  {
               stacker.showMessageLayer();
           }
        });
    }

    public void localeChanged() {
        updateLocale();
    }
    
     /**
      * Reads every translated text, with the Polish default as fallback, writes the column texts
      * into the shared ColumnHeader constants, and then pushes them into the table column headers.
      * NUMBER2 uses the same key and default as NUMBER, so both columns get the same header.
      */
     private void updateLocale() {
        stacker.setMessage(I18UIManager.getString("stacker.text","Odświeżanie danych"));
        
        jcbdischarged.setText(I18UIManager.getString("jcbdischarged.text","Wolni"));
        jcbcharged.setText(I18UIManager.getString("jcbcharged.text","Zajęci"));
        jlblLegend.setText(I18UIManager.getString("jlblLegend.text","Legenda:"));
        jlblIncommingCall.setText(I18UIManager.getString("jlblIncommingCall.text","Połączenie przychodzące"));
        jlblOutgoingCall.setText(I18UIManager.getString("jlblOutgoingCall.text","Połączenie wychodzące"));
               
        ColumnHeader.LP.setColumnHeader(I18UIManager.getString("ColumnHeader.LP","Lp."));
        ColumnHeader.LOCATION.setColumnHeader(I18UIManager.getString("ColumnHeader.LOCATION","Lokalizacja"));
        ColumnHeader.NUMBER.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER","Numer abonenta"));
        ColumnHeader.STATUS.setColumnHeader(I18UIManager.getString("ColumnHeader.STATUS","Status"));
        ColumnHeader.NUMBER2.setColumnHeader(I18UIManager.getString("ColumnHeader.NUMBER","Numer abonenta"));
        ColumnHeader.LINE.setColumnHeader(I18UIManager.getString("ColumnHeader.LINE","Linia miejska"));
        ColumnHeader.TYPE.setColumnHeader(I18UIManager.getString("ColumnHeader.TYPE","Rodzaj połączenia"));
        ColumnHeader.DIRECTION.setColumnHeader(I18UIManager.getString("ColumnHeader.DIRECTION","Kierunek"));
        
        // Columns are looked up by model index among all table columns, hidden ones included, so
        // hiding or moving columns does not change which header each text goes to.
        columnFor(ColumnHeader.LP).setHeaderValue(ColumnHeader.LP.getColumnHeader());
        columnFor(ColumnHeader.LOCATION).setHeaderValue(ColumnHeader.LOCATION.getColumnHeader());
        columnFor(ColumnHeader.NUMBER).setHeaderValue(ColumnHeader.NUMBER.getColumnHeader());
        columnFor(ColumnHeader.STATUS).setHeaderValue(ColumnHeader.STATUS.getColumnHeader());
        columnFor(ColumnHeader.NUMBER2).setHeaderValue(ColumnHeader.NUMBER2.getColumnHeader());
        columnFor(ColumnHeader.LINE).setHeaderValue(ColumnHeader.LINE.getColumnHeader());
        columnFor(ColumnHeader.TYPE).setHeaderValue(ColumnHeader.TYPE.getColumnHeader());
        columnFor(ColumnHeader.DIRECTION).setHeaderValue(ColumnHeader.DIRECTION.getColumnHeader());
    }

    /**
     * Returns null when no column has that model index, so each caller in updateLocale relies on
     * all eight model columns being present.
     */
    private TableColumn columnFor(ColumnHeader header) {
        for (TableColumn column : jtblMonitorSubscribers.getColumns(true))
            if (column.getModelIndex() == header.ordinal())
                return column;
        return null;
    }

    /**
     * Any failure, including a null value whose toString throws, gives null, so the caller can
     * tell numbers from non-numbers.
     */
    private static Integer parseNumber(Object value) {
        try {
            return Integer.valueOf(value.toString().trim());
        } catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * True only when this panel has a tab index and it equals the selected tab index. Otherwise
     * the timer is stopped so that background tabs stop polling, and the tick skips its refresh;
     * restarting polling is left to a later updateView or readyView.
     */
    private boolean checkTabActivity() {
        if((LibraPC.mainPanel.ptbpMain.getTabIndex(this)!=LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()) || LibraPC.mainPanel.ptbpMain.getTabIndex(this)==-1 || LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()==-1) {
            refreshTimer.stop();
            return false;          
        }
        return true;
    }
    
    public void hideLevelImposedComponents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Order matters: components must exist before the header font and columns are set, the
     * controller must exist before the first request, and the stacker must exist before updateView
     * and updateLocale use it.
     */
    public MonitorSubscribersViewPanel() {                
        initComponents();   
        
        Font f = jtblMonitorSubscribers.getTableHeader().getFont();
        jtblMonitorSubscribers.getTableHeader().setFont(new Font(f.getName(), Font.BOLD, f.getSize()));                
        
        // The controller receives this panel as its MonitorSubscribersView, which carries its data
        // and busy/ready state back here.
        controller = new MonitorSubscribersController(this);
        
        // The tick checks the active tab first, so a hidden tab sends no request and its timer is
        // stopped.
        refreshTimer = new Timer(2000, new ActionListener() {           
            public void actionPerformed(ActionEvent e) {                
                if(checkTabActivity())                    
                    updateView();
            }
        });
        refreshTimer.start();
        
        initMonitorSubscribersSetTable();                
        // Placed in the CENTER slot where initComponents put jScrollPane1, and given jScrollPane1
        // to wrap; onHideAction is overridden to do nothing.
        stacker = new Stacker(jScrollPane1) {
            protected void onHideAction() {}
        };
        add(stacker,BorderLayout.CENTER);                
        
        // First fetch, made right away instead of waiting 2000 ms for the first tick. With the
        // default checkbox states it asks for charged=true, discharged=false.
        updateView();
        
        updateLocale();                                           
    }
                          
    private void initMonitorSubscribersSetTable() {
        
       // getColumn(int) here takes view indices, which match model indices only because no column
       // has been moved or hidden yet at construction time.
       jtblMonitorSubscribers.getColumn(0).setPreferredWidth(50);
       jtblMonitorSubscribers.getColumn(0).setMaxWidth(60);
       jtblMonitorSubscribers.getColumn(1).setPreferredWidth(120);
       jtblMonitorSubscribers.getColumn(2).setPreferredWidth(140);
       jtblMonitorSubscribers.getColumn(3).setPreferredWidth(100);
       jtblMonitorSubscribers.getColumn(4).setPreferredWidth(140);
       jtblMonitorSubscribers.getColumn(5).setPreferredWidth(120);
       jtblMonitorSubscribers.getColumn(6).setPreferredWidth(100);
       jtblMonitorSubscribers.getColumn(7).setPreferredWidth(100);
       
       // The comparators are registered by model column index (ordinal), so they keep working
       // after the user moves or hides columns.
       TableRowSorter sorter = new TableRowSorter();
       sorter.setModel(jtblMonitorSubscribers.getModel());
       
       // Compares row numbers as integers. If either value does not parse, the pair counts as
       // equal (0), so they keep their relative order.
       sorter.setComparator(ColumnHeader.LP.ordinal(), new Comparator() {
          public int compare(Object o1, Object o2) {
              int i1, i2;
              try {
                  String s1 =o1.toString();
                  String s2 = o2.toString();
                  i1 = Integer.valueOf(s1.trim());
                  i2 = Integer.valueOf(s2.trim());
                  return i1-i2;
              }
              catch (Exception ex) {
                  return 0;
              }              
          } 
       });
       // Turns dotted numbers into one integer: the first part is multiplied by 100000, and each
       // later part by a factor 100 times smaller (1000, 10, then 0, so a fourth part has no
       // effect). For example, "1.2.3" becomes 102030 and "1.10" becomes 110000, so "1.2.3" sorts
       // first. If any part is not a number, both strings are compared as text.
       sorter.setComparator(ColumnHeader.LOCATION.ordinal(), new Comparator() {
           public int compare(Object o1, Object o2) {
               String s1 = o1.toString();
                StringTokenizer st1;
                String s2 =o2.toString();
                StringTokenizer st2;
                
                try {
                     st1 = new StringTokenizer(s1,".");
                     st2 = new StringTokenizer(s2,".");
                     
                     int v1=0,v2=0;
                     int div=100000;
                     while(st1.hasMoreTokens()) {
                         v1+=Integer.parseInt(st1.nextToken())*div;
                         div/=100;
                     }
                     
                     div=100000;
                     while(st2.hasMoreTokens()) {
                         v2+=Integer.parseInt(st2.nextToken())*div;
                         div/=100;
                     }
                     
                     return v1-v2;
                } 
                catch(Exception e) {                    
                    return s1.compareTo(s2);
                }                                
           }
       });
       // Same integer comparison as the LP column: values that do not parse count as equal to
       // anything.
       sorter.setComparator(ColumnHeader.NUMBER.ordinal(), new Comparator() {            
           public int compare(Object o1, Object o2) {
               int i1, i2;
                try {
                   String s1 =o1.toString();                   
                   String s2 = o2.toString();                   
                    i1 = Integer.valueOf(s1.trim());                   
                    i2 = Integer.valueOf(s2.trim());
                    return i1-i2;
                }
                catch (Exception ex) {
                    return 0;
                }                                              
           }
       
       });
       // Unlike NUMBER, non-numeric values are ordered here. A numeric value sorts before a
       // non-numeric one; for example, "12" against "abc" gives -1, and two non-numeric values
       // count as equal. Only when both parse are they compared as integers.
       sorter.setComparator(ColumnHeader.NUMBER2.ordinal(), new Comparator() {
          
          public int compare(Object o1, Object o2) {
              int i1, i2;
              Integer n1 = parseNumber(o1), n2 = parseNumber(o2);
              if (n1 == null || n2 == null)
                  return n1 != null ? -1 : (n2 != null ? 1 : 0);
              try {
                  String s1 =o1.toString();                   
                  String s2 = o2.toString();
                  i1 = Integer.valueOf(s1.trim());
                  i2 = Integer.valueOf(s2.trim());
                  return i1-i2;
              }
              catch (Exception ex) {
                  return 0;
              }              
          } 
       });
       // Same dotted-number weighting as the LOCATION comparator, for example "3.5" is
       // 300000+5000=305000, with the same fallback to text comparison.
       sorter.setComparator(ColumnHeader.LINE.ordinal(), new Comparator() {            
           public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                StringTokenizer st1;
                String s2 =o2.toString();
                StringTokenizer st2;
                
                try {
                     st1 = new StringTokenizer(s1,".");
                     st2 = new StringTokenizer(s2,".");
                     
                     int v1=0,v2=0;
                     int div=100000;
                     while(st1.hasMoreTokens()) {
                         v1+=Integer.parseInt(st1.nextToken())*div;
                         div/=100;
                     }
                     
                     div=100000;
                     while(st2.hasMoreTokens()) {
                         v2+=Integer.parseInt(st2.nextToken())*div;
                         div/=100;
                     }
                     
                     return v1-v2;
                } 
                catch(Exception e) {                    
                    return s1.compareTo(s2);
                }                              
           }
       
       });
       
       // Removes any active cell editor whenever the sort changes, so an editor is not left over a
       // cell that has moved to another row.
       sorter.addRowSorterListener(new RowSorterListener() {            
            public void sorterChanged(RowSorterEvent e) {
               jtblMonitorSubscribers.removeEditor();
            }
       });
       
       jtblMonitorSubscribers.setRowSorter(sorter);                 
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jtblMonitorSubscribers = new org.jdesktop.swingx.JXTable();
        jpnlMain = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jcbdischarged = new javax.swing.JCheckBox();
        jcbcharged = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jlblLegend = new javax.swing.JLabel();
        jlblSpace1 = new javax.swing.JLabel();
        jlblIncomingArrow = new javax.swing.JLabel();
        jlblIncommingCall = new javax.swing.JLabel();
        jlblSpace2 = new javax.swing.JLabel();
        jlblOutgoingArrow = new javax.swing.JLabel();
        jlblOutgoingCall = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(0, 0));
        setMinimumSize(new java.awt.Dimension(600, 110));
        setPreferredSize(new java.awt.Dimension(600, 110));
        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(2, 400));

        // The model installed here defines the eight columns through ColumnHeader;
        // setColumnControlVisible lets the user hide columns, which is why columnFor searches
        // hidden columns too.
        jtblMonitorSubscribers.setModel(new MonitorSubscribersTableModel());
        jtblMonitorSubscribers.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jtblMonitorSubscribers.setColumnControlVisible(true);
        // Makes the table non-editable as a whole, whatever the model's isCellEditable reports.
        jtblMonitorSubscribers.setEditable(false);
        jtblMonitorSubscribers.setHighlighters(new org.jdesktop.swingx.decorator.Highlighter[] {org.jdesktop.swingx.decorator.HighlighterFactory.createSimpleStriping()});
        jtblMonitorSubscribers.setPreferredScrollableViewportSize(new java.awt.Dimension(0, 200));
        jtblMonitorSubscribers.setRowHeight(25);
        jScrollPane1.setViewportView(jtblMonitorSubscribers);

        // This CENTER slot is later taken by the stacker in the constructor.
        add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jScrollPane1.getAccessibleContext().setAccessibleParent(jScrollPane1);

        jpnlMain.setMinimumSize(new java.awt.Dimension(600, 59));
        jpnlMain.setPreferredSize(new java.awt.Dimension(542, 66));
        jpnlMain.setLayout(new java.awt.BorderLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(700, 33));
        jPanel1.setPreferredSize(new java.awt.Dimension(542, 33));

        jcbdischarged.setText("Wolni");
        jcbdischarged.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jcbdischarged.setPreferredSize(new java.awt.Dimension(205, 23));
        jcbdischarged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbdischargedActionPerformed(evt);
            }
        });
        jPanel1.add(jcbdischarged);

        // Selected by default, so the first request includes the charged ("Zajęci") subscribers
        // but not the discharged ones.
        jcbcharged.setSelected(true);
        jcbcharged.setText("Zajęci");
        jcbcharged.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jcbcharged.setPreferredSize(new java.awt.Dimension(205, 23));
        jcbcharged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jcbchargedActionPerformed(evt);
            }
        });
        jPanel1.add(jcbcharged);

        jpnlMain.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel2.setPreferredSize(new java.awt.Dimension(542, 27));

        jlblLegend.setText("Legenda:");
        jPanel2.add(jlblLegend);

        jlblSpace1.setPreferredSize(new java.awt.Dimension(45, 14));
        jPanel2.add(jlblSpace1);

        // The arrow texts are not in updateLocale and stay the same in every language.
        jlblIncomingArrow.setText("<--");
        jPanel2.add(jlblIncomingArrow);

        jlblIncommingCall.setText("Połączenie przychodzące");
        jPanel2.add(jlblIncommingCall);

        jlblSpace2.setPreferredSize(new java.awt.Dimension(45, 14));
        jPanel2.add(jlblSpace2);

        jlblOutgoingArrow.setText("-->");
        jPanel2.add(jlblOutgoingArrow);

        jlblOutgoingCall.setText("Połączenie wychodzące");
        jPanel2.add(jlblOutgoingCall);

        jpnlMain.add(jPanel2, java.awt.BorderLayout.SOUTH);

        add(jpnlMain, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Empty: the checkbox state is read on the next updateView instead, so a change shows up on
     * the next timer tick at the latest.
     */
    private void jcbchargedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcbchargedActionPerformed
    }//GEN-LAST:event_jcbchargedActionPerformed

    private void jcbdischargedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jcbdischargedActionPerformed
    }//GEN-LAST:event_jcbdischargedActionPerformed
}
