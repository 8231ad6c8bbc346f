/*
 * Drives a ping monitor panel. getDataRequest asks the PBX connection in the background for a ping
 * result and passes the result text to the view. While the request runs, a 500 ms Swing timer
 * toggles the view between busy and ready, and it stops once the view reports its tab inactive.
 * prepareStrData and prepareArrData turn the result text into fields by searching for fixed
 * markers at fixed offsets. busyViewNow carries the busy/ready toggle between timer ticks, and
 * stopRefresh, set when the tab goes inactive, keeps a late result out of the view.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.ping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;
import javax.swing.Timer;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorPingController {
    private final MonitorPingView view;
    /**
     * Created in the constructor but not started there; it is started in doInBackground on the
     * worker thread and stopped in done() or checkTabActivity.
     */
    private Timer refreshTimer;    
    /**
     * Flipped on every setView call, so consecutive timer ticks alternate between the busy and
     * ready views.
     */
    private boolean busyViewNow;
    /**
     * Cleared when a request starts and set when the tab becomes inactive; done() skips the view
     * update while it is set.
     */
    private boolean stopRefresh;

    /**
     * The param text is appended after "ping=" and sent with monitor code 2.
     */
    public void getDataRequest(final String param)
    { 
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object doInBackground(){
                if(LibraPC.getController().isPbxConnected()){
                    // The timer starts before the blocking call, so the view keeps toggling while
                    // the PBX answers.
                    refreshTimer.start();
                    stopRefresh=false;
                    try {
                        return LibraPC.getController().getPbxMonitor(2, "ping="+param);
                    } catch (PbxOperationException ex) {                        
                        // On failure the worker returns null, so done() skips the view update.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }                
                }
                else{
                    // This runs on the worker thread, not the Swing event thread.
                    view.noConnectionView();
                }
                
                return null;
        }
        @Override
        public void done(){
            Object rVal = null;
            try {
                // get() yields the value returned by doInBackground; if it throws, the exception
                // is logged and rVal stays null.
                rVal = get();
            } catch (InterruptedException ex) {
                Logger.getLogger(MonitorPingController.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(MonitorPingController.class.getName()).log(Level.SEVERE, null, ex);
            }
            if(rVal!=null)
                if(!stopRefresh)
                    sendDataForUpdateView(rVal.toString());
            // The ready view is restored and the timer stopped only while the connection is still
            // up, after any update has been sent.
            if(LibraPC.getController().isPbxConnected())
            {
                view.readyView();
                refreshTimer.stop();                
            }
        }   
    };
    worker.execute();
}
    
    private void sendDataForUpdateView(String data) {
        view.updateView(data);
    }
    
    public String[] prepareStrData(String data){
        String[] lista=new String[9];
        
        int startIndex=0;
        int endIndex=0;
        
        if(data!=null && data.contains("ping")){
            
            startIndex=data.indexOf("ip");
            endIndex=data.indexOf("\"", startIndex + 6);
            if(startIndex!=-1 && 
               endIndex!=-1 && 
               startIndex<endIndex ) lista[0]=data.substring(startIndex + 6, endIndex);
            for(int i=1; i<9; i++){
                startIndex=data.indexOf("\":", endIndex);
                endIndex=data.indexOf(",", startIndex);
                if(startIndex!=-1 && 
                   endIndex!=-1 && 
                   startIndex<endIndex ) lista[i]=data.substring(startIndex + 3, endIndex);
            }
        }
        else{
            return null;
        }
        return lista;
    }
    
    /**
     * Uses the same scan as prepareStrData, but the loop index picks each label, so index 8 falls
     * to the default "Status" label. Afterwards, per-packet time and TTL rows are appended.
     * Returns null when data is null, lacks "ping" or has no "rows" section.
     */
    public ArrayList<MonitorData> prepareArrData(String data){
        ArrayList <MonitorData> lista = new ArrayList<>();
        String value=null;
        int startIndex=0;
        int endIndex=0;
        
        if(data!=null && data.contains("ping")){
            
            startIndex=data.indexOf("ip");
            endIndex  =data.indexOf("\"", startIndex + 6);
            if( startIndex!=-1 && 
                endIndex!=-1 && 
                startIndex<endIndex ){
                value=data.substring(startIndex + 6, endIndex);
                lista.add(new MonitorData(I18UIManager.getString("IPAdress.text", "Adres IP"), value));
            }
            
            for(int i=1; i<9; i++){                
                startIndex=data.indexOf("\":", endIndex);
                endIndex=data.indexOf(",", startIndex);
                if(startIndex!=-1 && 
                    endIndex!=-1 && 
                    startIndex<endIndex ) {
                    value=data.substring(startIndex + 3, endIndex);
                    switch(i)
                    {
                        case 1:
                            lista.add(new MonitorData(I18UIManager.getString("BytesNumber.text", "Liczba bajtów"), value));
                            break;
                        case 2:
                            lista.add(new MonitorData(I18UIManager.getString("MinimumTime.text", "Czas minimalny [ms]"), value));
                            break;
                        case 3:
                            lista.add(new MonitorData(I18UIManager.getString("AverageTime.text", "Czas średni [ms]"), value));
                            break;
                        case 4:
                            lista.add(new MonitorData(I18UIManager.getString("MaximumTime.text", "Czas maksymalny [ms]"), value));
                            break;
                        case 5:
                            lista.add(new MonitorData(I18UIManager.getString("SentPacketsNumber.text", "Liczba wysłanych pakietów"), value));
                            break;
                        case 6:
                            lista.add(new MonitorData(I18UIManager.getString("ReceivedPacketsNumber.text", "Liczba odebranych pakietów"), value));
                            break;
                        case 7:
                            lista.add(new MonitorData(I18UIManager.getString("NotReceivedPacketsNumber.text", "Liczba nieodebranych pakietów"), value));
                            break;
                        default:
                            lista.add(new MonitorData("Status", value));
                            break;
                    }
                }                       
            }
            
            //Czas i TTL /////////////////////////////////////////////////////////////////      
            //pocięcie danych wejściowych, by zachować tylko czas i TTL poszczególnych pakietów
            startIndex=data.indexOf("rows");
            // The rows section ends at the first "]" after "rows".
            endIndex  =data.indexOf("]", startIndex);
            String[] divided_data=new String[1000];
            String[] rowData=new String[2];
            if( startIndex!=-1 && 
                endIndex!=-1 ){ 
                // Cuts 9 characters after "rows" and 2 before the bracket, leaving only the row
                // objects; if that range is too short, the result is empty.
                data=(startIndex + 9 <= endIndex - 2) ? data.substring(startIndex + 9, endIndex - 2) : "";                
                // A comma is added after each "}" that ends a line, so every row ends in "}," and
                // can be split on that marker.
                data=data.replaceAll("\\}\n", "\\},\n");
                
                // The leading newline lets the first row match the newline, two-tab and "{" prefix
                // that is stripped on the next line.
                data = "\n" + data;
                data = data.replaceAll("\n\t\t\\{", "");
                divided_data=data.split("},");
                
                // The piece after the last "}," is skipped.
                for(int i=0; i<divided_data.length-1; i++){
                    divided_data[i]=divided_data[i].replaceAll("\"time\": ", "");
                    divided_data[i]=divided_data[i].replaceAll(" \"ttl\": ", "");
                    // A row such as "time": 12, "ttl": 64 has become 12,64 here, and the appended
                    // ", " makes it split into three parts, "12", "64" and " ", which the length
                    // check below expects.
                    rowData=(divided_data[i]+", ").split(",");
                    // A time of -1 shows dashes for both time and TTL.
                    if(rowData[0].equals("-1")){
                        rowData[0]="-----";
                        rowData[1]="-----";
                    }
                    if(rowData.length==3){
                        // Packets are numbered from 1 in the labels.
                        lista.add(new MonitorData(I18UIManager.getString("Time.text", "Czas [ms]")+" ("+Integer.toString(i + 1)+")", rowData[0]));
                        lista.add(new MonitorData(I18UIManager.getString("TTL.text", "TTL [ms]")+" ("+Integer.toString(i + 1)+")", rowData[1]));                       
                    }
                }    
            }
            else return null;
            //////////////////////////////////////////////////////////////////////
        }
        else{
            return null;
        }
        return lista;
    }
    
    private void setView(){
        busyViewNow=!busyViewNow;
        
        if(busyViewNow)
            view.busyView();
        else
            view.readyView();
        
    }
    
    /**
     * Because setView flips the flag, forcing it to false first makes setView call busyView.
     */
    private void checkTabActivity(){
        if(!view.checkTabActivity()){
            refreshTimer.stop();
            busyViewNow=false;
            stopRefresh=true;
            setView();
        }
       
    }
    
    
    /**
     * A label and value pair for one displayed row.
     */
    public class MonitorData {
        public String parameter = null;
        public String value = null;
        
        public MonitorData(String parameter, String value) {
            this.parameter = parameter;
            this.value = value;
        }
        
    
    }
    
    /**
     * Callbacks through which the controller drives the panel and asks whether its tab is active.
     */
    public interface MonitorPingView{
        public void updateView(String data);
             
        public void busyView();
        public void readyView();
        public void noConnectionView();
        public boolean checkTabActivity();
    }
    
    public MonitorPingController(MonitorPingView view){
        this.view=view;        
        // Each 500 ms tick first checks tab activity, then toggles the busy/ready view.
        refreshTimer=new Timer(500,new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    checkTabActivity();                                
                                    setView();
                                }
        });

    }

}
