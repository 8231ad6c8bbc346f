/*
 * Streams text from the PBX "console" custom-data channel into the view and sends typed commands
 * back through the same channel. startUpdating polls on a SwingWorker in the background and
 * publishes each piece of output, which process() forwards to the view on the Swing thread.
 * stopUpdating reads the worker field that startUpdating assigns, so it must run after
 * startUpdating.
 */
package pl.solletec.Libra.LibraPC.panels.administration.console;

import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class ConsoleController {
    private final IConsoleView view;
    /**
     * Replaced on each startUpdating call. Only the most recent worker can be stopped.
     */
    private SwingWorker<String, String> worker = null;
    
    public interface IConsoleView extends IPTab {
        void updateView(String text);
    }
    
    public ConsoleController(IConsoleView view) {
        this.view = view;
    }
    
    void startUpdating() {
        // The loop has no exit condition. It ends when cancel(true) interrupts the sleep or when
        // an exception other than a PBX one leaves doInBackground. A reply that is not {"console":
        // text} counts as no output. A PBX error skips the pause, so the next poll follows at
        // once.
        worker = new SwingWorker<String, String>() {
            @Override
            protected String doInBackground() throws Exception {
                while (true) {
                    try {
                        String consoleStr = LibraPC.getController().getPbxCustomData("console");
                        Object consoleJson = consoleStr == null ? null : JSONValue.parse( consoleStr );
                        Object consoleObj = consoleJson instanceof JSONObject ? ((JSONObject)consoleJson).get( "console" ) : null;
                        String console = consoleObj == null ? null : consoleObj.toString();
                        
                        if (console != null) {
                            publish(console);
                        }
                        
                        // poll again right away while output keeps coming
                        if (StringToolbox.isEmptyOrNull(console)) {
                            Thread.sleep(2000);
                        }
                    } catch (PbxOperationException | PbxNoConnectionException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
            }
            
            @Override
            protected void process(List<String> list) {
                // Chunks arrive in batches but are passed to the view one by one, in publish
                // order.
                list.forEach(s -> view.updateView(s));
            }
        };
        worker.execute();
    }
    
    void stopUpdating() {
        if (!worker.isDone()) {
            worker.cancel(true);
        }
    }
    
    /**
     * Wraps the command as {"console": command}. Failures are only logged, so the caller gets no
     * signal.
     */
    void sendCommand(String command) {
        JSONObject json = new JSONObject();
        json.put( "console", command );
        
        try {
            LibraPC.getController().updatePbxCustomData( "console", json.toJSONString() );
        } catch (PbxNoConnectionException | PbxOperationException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }
}
