/*
 * Loads the PBX subscriber monitor off the Swing event thread and turns its JSON reply into a
 * filtered, translated and sorted list of rows. getDataRequest starts a SwingWorker whose
 * background step asks the application controller for monitor data, and whose done step hands the
 * reply text to the view through updateView, together with the charged/discharged flags kept on
 * this controller. prepareData parses such text into MonitorData objects, keeping rows by call
 * state and sorting them by location. The view callbacks busyView, readyView and noConnectionView
 * report the request's progress to the view.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.subscribers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorSubscribersController 
{
    

    private final MonitorSubscribersView view;
    /**
     * Filter flags of the latest request; sendDataForUpdateView reads them when the worker
     * finishes and passes them on to the view.
     */
    public boolean charged;
    public boolean discharged;
    
    

    

    public void getDataRequest(boolean charged, boolean discharged)
    {
                                         
        SwingWorker worker = 
        new SwingWorker()
        {

            
        
            // Returns the raw monitor reply, or null when the PBX is not connected or the call
            // throws PbxOperationException, so done() then skips the view update.
            @Override
            public Object doInBackground()
            {
                view.busyView();
                if(LibraPC.getController().isPbxConnected())
                {
                    try
                    {
                        return LibraPC.getController().getPbxMonitor(4);
                    }
                    catch (PbxOperationException ex)
                    {
                        PLogger.get().log(Level.SEVERE, null, ex);
                        return null;
                    }
                }
                else
                {
                    view.noConnectionView();
                    return null;
                }
           }
            
            // Runs on the event thread after the background step; get() wraps any exception thrown
            // in the background step in an ExecutionException, which is logged here while rVal
            // stays null.
            @Override
            public void done()
            {
                Object rVal = null;
                try
                {
                rVal = get();
                } 
                catch (InterruptedException | ExecutionException ex)
                {
                    Logger.getLogger(MonitorSubscribersController.class.getName()).log(Level.SEVERE, null, ex);
                }
                if(rVal != null)
                    sendDataForUpdateView(rVal.toString());
                
                // readyView is shown only while still connected, so a noConnectionView set in the
                // background step is not overwritten.
                if(LibraPC.getController().isPbxConnected())
                    view.readyView();
            } 
        };
        
        worker.execute(); 
        this.charged=charged;
        this.discharged=discharged;
    } 
                                            


    /**
     * Uses the flags stored by the most recent getDataRequest call, not values tied to this
     * particular reply.
     */
    void sendDataForUpdateView(String data)
    {
        view.updateView(data,charged,discharged);
    }
  
    
    /**
     * Expects {"monitor":{"subscribers":[[numA,locA,stat,numB,locB,type,dir],...]}}, with at least
     * seven elements per record; if "monitor" is absent the result is an empty list.
     */
    public ArrayList<MonitorData> prepareData(String dataStr, boolean charged, boolean discharged)
    {
        System.out.println("dataStr="+dataStr);
        ArrayList<MonitorData> lista = new ArrayList<>();
        JSONObject root =       (JSONObject)JSONValue.parse(dataStr);
        JSONObject monitorObj = (JSONObject)root.get("monitor");
        
        
        if(monitorObj!=null)
        {
            JSONArray subscribersArr = (JSONArray)monitorObj.get("subscribers");
            for(int i=0;i<subscribersArr.size();i++)
            {
                JSONArray recordArr = (JSONArray)subscribersArr.get(i);
                // Local holder for one record's strings while they are translated; the final
                // values are copied into a MonitorData.
                class Record
                {
                    public String numA ,locA ,stat , numB ,locB , type ,dir ;
                
                }
                Record record = new Record();
                record.numA=recordArr.get(0).toString();
                record.locA=recordArr.get(1).toString();
                record.stat=recordArr.get(2).toString();
                record.numB=recordArr.get(3).toString();
                record.locB=recordArr.get(4).toString();
                record.type=recordArr.get(5).toString();
                record.dir=recordArr.get(6).toString();
                
                // "-----" in the status column marks an idle subscriber: charged keeps busy rows,
                // discharged keeps idle ones, both true keeps every row with a number, both false
                // keeps none; rows with a blank numA are always dropped.
                if(((charged && !record.stat.equals("-----")) || 
                   (discharged && record.stat.equals("-----"))) && !record.numA.trim().isEmpty())
                {
                    // The localized text replaces the location, so these rows later sort by string
                    // order instead of by number.
                    if(record.locA.equals("Wirt")) {record.locA=I18UIManager.getString("subscriber.virtual","Wirtualny"); };

                    // Any status not listed here, including "-----", is kept exactly as received.
                    if(record.stat.equals("podniesiony")) record.stat=I18UIManager.getString("status.podniesiony","podniesiony");
                    else if(record.stat.equals("wybieranie numeru")) record.stat=I18UIManager.getString("status.wybieranie_numeru","wybieranie numeru");
                    else if(record.stat.equals("dzwonienie do wewnetrznego")) record.stat=I18UIManager.getString("status.dzwonienie_do_wewnetrznego","dzwonienie do wewnętrznego");
                    else if(record.stat.equals("dzwonienie do miejskiego")) record.stat=I18UIManager.getString("status.dzwonienie_do_miejskiego","dzwonienie do miejskiego");
                    else if(record.stat.equals("dzwonek od wewnetrznego")) record.stat=I18UIManager.getString("status.dzwonek_od_wewnetrznego","dzwonek od wewnętrznego");
                    else if(record.stat.equals("dzwonek od miejskiego")) record.stat=I18UIManager.getString("status.dzwonek_od_miejskiego","dzwonek od miejskiego");
                    else if(record.stat.equals("polaczenie wewnetrzne")) record.stat=I18UIManager.getString("status.polaczenie_wewnetrzne","połączenie wewnętrzne");
                    else if(record.stat.equals("polaczenie miejskie")) record.stat=I18UIManager.getString("status.polaczenie_miejskie","połączenie miejskie");
                    else if(record.stat.equals("hold wewnetrzny")) record.stat=I18UIManager.getString("status.hold_wewnetrzny","hold wewnętrzny");
                    else if(record.stat.equals("hold miejski")) record.stat=I18UIManager.getString("status.hold_miejski","hold miejski");
                    else if(record.stat.equals("flash wewnetrzny")) record.stat=I18UIManager.getString("status.flash_wewnetrzny","flash wewnętrzny");
                    else if(record.stat.equals("flash miejski")) record.stat=I18UIManager.getString("status.flash_miejski","flash miejski");
                    else if(record.stat.equals("czekanie na odlozenie")) record.stat=I18UIManager.getString("status.czekanie_na_odlozenie","czekanie na odłożenie");
                    else if(record.stat.equals("blad")) record.stat=I18UIManager.getString("status.blad","błąd");
       

                    // Same mapping for the connection type; unknown types pass through unchanged.
                    if(record.type.equals("lokalna")) record.type=I18UIManager.getString("type.local","lokalna");
                    else if(record.type.equals("miejska")) record.type=I18UIManager.getString("type.CO","miejska");
                    else if(record.type.equals("konferencja")) record.type=I18UIManager.getString("type.conference","konferencja");
                    else if(record.type.equals("nianka")) record.type=I18UIManager.getString("type.babysitter","niańka");
                    else if(record.type.equals("programowanie")) record.type=I18UIManager.getString("type.programming","programowanie");
                    else if(record.type.equals("okolnik")) record.type=I18UIManager.getString("type.okolnik","ok\u00f3lnik");
                    else if(record.type.equals("zamowiony")) record.type=I18UIManager.getString("type.ordered","zam\u00f3wiony");
                    else if(record.type.equals("grupa")) record.type=I18UIManager.getString("type.group","grupa");
                    else if(record.type.equals("DISA")) record.type=I18UIManager.getString("type.DISA","DISA");
                    else if(record.type.equals("infolinia")) record.type=I18UIManager.getString("type.infoline","infolinia");
                    else if(record.type.equals("poczta glosowa")) record.type=I18UIManager.getString("type.voiceMail","poczta głosowa");
                    else if(record.type.equals("blad")) record.type=I18UIManager.getString("type.error","b\u0142\u0105d");
                    lista.add(new MonitorData(record.numA, record.locA, record.stat, record.numB, record.locB, record.type, record.dir));
                }    

        }
                
        

        
        }
        return sortData(lista);
    }
    /**
     * Sorts the given list in place by locA and returns that same list; a null list is returned as
     * null.
     */
    private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data)
    {
        if(data!=null)
        {
        // locations like "1.2.3" are compared by their numeric parts; other text falls back to string order
        Collections.sort(data, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                
                String s1 = ((MonitorData)o1).locA;
                String s2 = ((MonitorData)o2).locA;
                int v1,v2;
                try{
                StringTokenizer st1 = new StringTokenizer(s1,".");
                StringTokenizer st2 = new StringTokenizer(s2,".");
                v1=0;         
                v2=0; 
                // Each dot-separated part is weighted by 100000, 1000, 10, then 0, so "1.2.3"
                // becomes 100000+2000+30=102030 and "1.10" becomes 100000+10000=110000, putting
                // "1.2.3" first; a fourth or later part adds nothing, and a part above 99 reaches
                // into the next part's weight.
                int div = 100000;
                while(st1.hasMoreTokens())
                {
                v1+=Integer.parseInt(st1.nextToken())*div;
                div/=100;
                }
                div = 100000;
                while(st2.hasMoreTokens())
                {
                v2+=Integer.parseInt(st2.nextToken())*div;
                div/=100;
                }
                }
                catch(NumberFormatException e)
                {
                    // If either location has a non-numeric part, such as a translated virtual
                    // label, the two raw strings are compared instead; an empty location has no
                    // tokens and counts as 0.
                    return s1.compareTo(s2);
                }
                
                // With parts of at most two digits the values stay below about ten million, so the
                // subtraction cannot overflow.
                return v1-v2;
                
            }
        });
        }
        
          return data;
    }
    
    /**
     * Inner, non-static class, so each instance belongs to a controller; the fields keep the
     * column order of a JSON record.
     */
    public class MonitorData
    {
        public String numA ;
        public String locA ;
        public String stat;
        public String numB ;
        public String locB ;
        public String type ;
        public String dir ;
        
        public MonitorData(String numA , String locA , String stat , String numB , String locB , String type , String dir )
        {
            this.numA=numA;
            this.locA=locA;
            this.stat=stat;
            this.numB=numB;
            this.locB=locB;
            this.type=type;
            this.dir=dir;
        
        }
    
    
    
    }

    /**
     * Implemented by the panel that shows the monitor; busyView and noConnectionView are called
     * from the worker's background thread, readyView and updateView from done().
     */
    public interface MonitorSubscribersView  
    {
        public void updateView(String dataStr, boolean charged, boolean discharged);
        public void busyView();
        public void readyView();
        public void noConnectionView();
    
    }

    /**
     * The view must be non-null, since both worker steps call it without checking.
     */
    public MonitorSubscribersController(MonitorSubscribersView view)
    {
        this.view=view;
    }
    
}
