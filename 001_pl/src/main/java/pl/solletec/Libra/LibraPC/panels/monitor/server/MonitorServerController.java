/*
 * Fetches a monitor snapshot from the PBX off the Swing event thread and turns it into display
 * fields for a view. getDataRequest runs the fetch in a SwingWorker, reports busy, no-connection
 * and ready states to the view, and passes the result text to the view's updateView. The view then
 * calls prepareData to cut the server record into fields, with the operation-mode number replaced
 * by its name from the model returned by PbxModel.Instance().
 */
package pl.solletec.Libra.LibraPC.panels.monitor.server;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class MonitorServerController
{
    /**
     * Set once by the constructor; it receives every callback this controller makes.
     */
    private final MonitorServerView view;
    private IPbxModel model = PbxModel.Instance();
    
    public void getDataRequest()
    {
        // doInBackground runs on a worker thread, and done runs afterwards on the event dispatch
        // thread.
        SwingWorker worker = new SwingWorker()
        {
            @Override
            public Object doInBackground()
            {
                // Reported first, so the view pauses its refresh timer while this request is
                // outstanding.
                view.busyView();
                if(LibraPC.getController().isPbxConnected())
                {
                    try
                    {
                        return LibraPC.getController().getPbxMonitor(1);
                    }
                    catch(PbxOperationException ex)
                    {
                        // A failed request is only logged; the method then returns null and done
                        // skips the update.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
                else
                    view.noConnectionView();
                return null;
            }
            
             @Override
             public void done()
             {
                Object rVal = null;
                try
                {
                    // If the worker failed or was interrupted, the exception is logged and rVal
                    // stays null.
                    rVal = get();
                }
                catch(InterruptedException ex)
                {
                    Logger.getLogger(MonitorServerController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch(ExecutionException ex)
                {
                    Logger.getLogger(MonitorServerController.class.getName()).log(Level.SEVERE, null, ex);
                }
                if(rVal != null)
                    sendDataForUpdateView(rVal.toString());
                // readyView resumes refreshing, so it is called only while still connected;
                // otherwise the view keeps the state set earlier.
                if(LibraPC.getController().isPbxConnected())
                    view.readyView();
             }
        };
        worker.execute();
    }
    
    void sendDataForUpdateView(String data)
    {
        view.updateView(data);
    }

    /**
     * Returns null for null input, for input without "server", or when the closing tab-bracket is
     * missing. Otherwise it needs at least three comma-separated fields in the first record, with
     * an integer third field; if not, it throws.
     */
    public String[] prepareData(String data)
    {
        if(data != null && data.contains("server"))
        {
            int startIndexx = data.indexOf("server");
            int endIndexx = data.indexOf("\t]");
            String[] splittedData = new String[100];
            String[] records = new String[20];
            
            if(startIndexx == -1 || endIndexx == -1)
                return null;

            // Keeps text from 11 characters past the start of "server" up to the first tab
            // followed by a closing bracket.
            data = data.substring(startIndexx + 11, endIndexx);
            
            data = data.replaceAll("\\]\n", "\\],\n");
            data = ("\n" + data).replaceAll("\n\t\t\\[", "");

            splittedData = data.split("],");
            splittedData[0] = splittedData[0].replaceAll("\"","");
            // The appended ", " adds a trailing " " element that split keeps because it is not
            // empty: "a,b,1,7, " gives five elements.
            records = (splittedData[0] + ", ").split(",");
            // The numeric mode field becomes the mode's name; a non-integer value throws
            // NumberFormatException.
            records[2] = model.getOperationModes().getOperationMode(Integer.parseInt(records[2])).getName();
            
            return records;
        }
        return null;
    }

    public MonitorServerController(MonitorServerView view)
    {
        this.view = view;
    }

    public interface MonitorServerView
    {
        void updateView(String data);
        void busyView();
        void readyView();
        void noConnectionView();
    }
}
