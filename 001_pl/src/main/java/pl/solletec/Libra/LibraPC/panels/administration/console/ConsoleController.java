/*
 * Polls the PBX console output in a background SwingWorker and forwards each chunk to the view; it
 * also sends typed commands back to the PBX. startUpdating must run before stopUpdating, since the
 * worker field is null until then.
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

public class ConsoleController {

    private final IConsoleView view;
    /**
     * Set by startUpdating; stopUpdating relies on it being non-null.
     */
    private SwingWorker<String, String> worker = null;

    public interface IConsoleView extends IPTab {

        void updateView(String text);
    }

    public ConsoleController(IConsoleView view) {
        this.view = view;
    }

    void startUpdating() {
        worker = new SwingWorker<String, String>() {

            @Override
            protected String doInBackground() throws Exception {
                // Loops until cancelled. Each pass fetches the "console" custom data and, if it
                // parses to a JSON object with a "console" entry, publishes that text, then sleeps
                // 5 seconds. PBX errors are only logged, so polling goes on; an interrupt during
                // the sleep, as from cancel(true), ends the loop.
                while (true) {
                    try {
                        String consoleStr = LibraPC.getController().getPbxCustomData("console");
                        Object consoleJson = consoleStr == null ? null : JSONValue.parse(consoleStr);
                        Object console = consoleJson instanceof JSONObject ? ((JSONObject) consoleJson).get("console") : null;
                        if (console != null) {
                            publish(console.toString());
                        }
                    } catch (PbxOperationException pbxOperationException) {
                        PLogger.get().log(Level.SEVERE, null, pbxOperationException);
                    } catch (PbxNoConnectionException pbxNoConnectionException) {
                        PLogger.get().log(Level.SEVERE, null, pbxNoConnectionException);
                    }
                    Thread.sleep(5000);
                }
            }

            @Override
            protected void process(List<String> chunks) {
                for (String s : chunks) {
                    view.updateView(s);
                }
            }
        };

        worker.execute();
    }

    void stopUpdating() {
        if (!worker.isDone()) {
            // cancel(true) interrupts the worker thread, which stops it at the next sleep.
            worker.cancel(true);
        }
    }

    void sendCommand(String command) {
        // Wraps the command as {"console":command} and stores it under the same "console" key that
        // is polled. Errors are logged and not reported to the caller.
        JSONObject json = new JSONObject();
        json.put("console", command);
        try {
            LibraPC.getController().updatePbxCustomData("console", json.toJSONString());
        } catch (Exception ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }
}
