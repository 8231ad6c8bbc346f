/*
 * Dials a PBX over an ISDN modem on a SwingWorker thread, asks it for preload.cgi and reads the
 * config version and pabx type from the JSON reply. Failures become version codes. In done(), on
 * the event thread, the type is mapped to a pbx argument and LibraPC.jar is started in
 * versions/<version> with the modem credentials. The controller passes itself to the connection as
 * its IConnectDisconnect callback, whose methods only print. Progress reaches the view as
 * CONNECTING, CONNECTED, STARTED, STOPED after the child exits, or ERROR.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraLauncher.panels.IISDNView;
import pl.solletec.Libra.LibraLauncher.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraLauncher.pbx.PbxOperationException;
import pl.solletec.Libra.LibraLauncher.pbx.modem.IConnectDisconnect;
import pl.solletec.Libra.LibraLauncher.pbx.modem.IsdnPbxConnection;
import pl.solletec.Libra.LibraLauncher.tools.StreamGobbler;

/**
 * Dials the PBX over an ISDN modem, reads version and type, and launches the matching LibraPC.
 */
public class ISDNController implements IConnectDisconnect {
    /**
     * Set only by the constructor; every status change and message of a request goes to this view.
     */
    private IISDNView view = null;

    public ISDNController(IISDNView view) {
        this.view = view;
    }

    /**
     * Returns at once; the three strings are used both to open the modem connection and as
     * arguments for the launched client.
     */
    public void getVersionAndExecuteRequest(final String modemNumber, final String modemPass, final String userPass) {
        // Captured under the interface type because inside the anonymous worker below, this would
        // be the worker, not the controller.
        final IConnectDisconnect connectDisconnect = this;
        final SwingWorker<IsdnPbxInfo, IsdnPbxInfo> worker = new SwingWorker<IsdnPbxInfo, IsdnPbxInfo>() {
            @Override
            protected IsdnPbxInfo doInBackground() {
                // Version codes: -2 = authentication failed, -1 = connection failed or modem
                // disconnected, null = any other failure, above 0 = a usable version.
                IsdnPbxInfo info = new IsdnPbxInfo(ISDNController.this);
                // Starts as null so the finally block can tell whether a connection was ever
                // created.
                IsdnPbxConnection pbxConnection = null;

                try {
                    // Called from the worker thread, not the event thread.
                    view.processStatus(ProcessStatus.CONNECTING);
                    // Built inside the try, so a constructor that throws leaves pbxConnection null
                    // and nothing is disconnected.
                    pbxConnection = new IsdnPbxConnection(modemNumber, modemPass, userPass, connectDisconnect);
                    String jsonStr = new String(pbxConnection.queryPbx("preload.cgi", null, false));
                    Logger.getLogger(FileController.class.getName()).info(jsonStr);
                    // A reply that is not a JSON object, or that lacks "config" or "pabx", throws
                    // an exception that no handler here catches; finally still runs, and get() in
                    // done() then throws ExecutionException.
                    JSONObject obj = (JSONObject) JSONValue.parse(jsonStr);
                    // For example, a reply of {"config":"4","pabx":"Solletec Proxima"} gives
                    // version 4, and done() later launches with pbx=PROXIMA in versions/4.
                    info.version = Integer.valueOf(obj.get("config").toString());
                    info.type = obj.get("pabx").toString();
                } catch (PbxAuthenticationException ex) {
                    Logger.getLogger(ISDNController.class.getName()).log(Level.SEVERE, null, ex);
                    // done() checks for -2 and shows the authentication message instead of
                    // launching.
                    info.version = -2;
                } catch (PbxOperationException ex) {
                    Logger.getLogger(ISDNController.class.getName()).log(Level.SEVERE, null, ex);
                    // The connection errors are recognised only by message text; any other
                    // PbxOperationException leaves the version null.
                    if (ex.getMessage().contains("Couldn't connect")) {
                        info.version = -1;
                    } else if (ex.getMessage().contains("modem disconnected")) {
                        info.version = -1;
                    }
                } finally {
                    if (pbxConnection != null) {
                        // The modem line is always released, even after a failure.
                        pbxConnection.activeDisconnect();
                    }
                    // CONNECTED is reported even when the query failed.
                    view.processStatus(ProcessStatus.CONNECTED);
                }
                // The handled failures still return this object, so done() tells them apart only
                // by the version value.
                return info;
            }

            @Override
            protected void done() {
                try {
                    // doInBackground either returns its info object or throws, so get() yields a
                    // non-null info or raises ExecutionException.
                    IsdnPbxInfo info = get();
                    // A null version (any other failure) goes to the last branch.
                    if (info != null && info.version != null && info.version > 0) {
                        // Matching ignores case; any other type, null included, falls back to
                        // LIBRA.
                        String pbxType;
                        if ("Solletec Proxima".equalsIgnoreCase(info.type)) {
                            pbxType = "PROXIMA";
                        } else if ("Solletec Proxima plus".equalsIgnoreCase(info.type)) {
                            pbxType = "PROXIMA_PLUS";
                        } else {
                            pbxType = "LIBRA";
                        }
                        List<String> commands = new ArrayList<String>();
                        commands.addAll(Arrays.asList("java", "-jar", "LibraPC.jar", "pbx="+ pbxType));
                        commands.add("modemNumber=" + modemNumber);
                        // The passwords are passed on the command line of the child process.
                        commands.add("modemPass=" + modemPass);
                        commands.add("userPass=" + userPass);
                        commands.add("lang=" + Locale.getDefault().getLanguage());
                        ProcessBuilder processBuilder = new ProcessBuilder(commands);

                        // For example, with user.dir /opt/app and version 7, the child runs in
                        // /opt/app/versions/7, where the relative LibraPC.jar is looked up.
                        processBuilder.directory(new File(System.getProperty("user.dir") + System.getProperty("file.separator")
                                + "versions" + System.getProperty("file.separator") + info.version));
                        // Only this branch merges stderr into stdout, which leaves the Error
                        // gobbler an empty stream; the fallback launch below keeps the two
                        // separate.
                        processBuilder.redirectErrorStream(true);

                        // A version with no matching folder gives null here, so the
                        // files-not-found message is shown and no process starts.
                        if (processBuilder.directory().listFiles() != null) {
                            try {
                                // STARTED is sent before start(); if start() throws, the
                                // IOException is only logged, and neither ERROR nor STOPED
                                // follows.
                                view.processStatus(ProcessStatus.STARTED);
                                Process process = processBuilder.start();
                                StreamGobbler gobblerOut = new StreamGobbler(process.getInputStream(), "Output");
                                StreamGobbler gobblerErr = new StreamGobbler(process.getErrorStream(), "Error");
                                gobblerOut.start();
                                gobblerErr.start();
                                // The exit callback may run off the event thread, so the status
                                // update is posted back with invokeLater.
                                process.onExit().thenRun(() -> SwingUtilities.invokeLater(() -> view.processStatus(ProcessStatus.STOPED)));
                            } catch (IOException ex) {
                                Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            view.filesNotFoundMessage();
                        }
                    } else if (info.version != null && info.version == -2) {
                        view.authenticationErrorMessage();
                        view.processStatus(ProcessStatus.ERROR);
                    } else if (info.version != null && info.version == -1) {
                        // Reached for both "Couldn't connect" and "modem disconnected" failures,
                        // which share code -1.
                        view.connectionErrorMessage();
                        view.processStatus(ProcessStatus.ERROR);
                    } else {
                        // Any other non-positive version reports failure and still launches the
                        // version 1 client without a pbx argument.
                        view.faildMessage();
                        // When the fallback client starts, STARTED follows this ERROR, so the
                        // view's last status is STARTED.
                        view.processStatus(ProcessStatus.ERROR);
                        List<String> commands = new ArrayList<String>();
                        commands.addAll(Arrays.asList("java", "-jar", "LibraPC.jar"));
                        commands.add("modemNumber=" + modemNumber);
                        commands.add("modemPass=" + modemPass);
                        commands.add("userPass=" + userPass);
                        commands.add("lang=" +Locale.getDefault().getLanguage());
                        ProcessBuilder processBuilder = new ProcessBuilder(commands);

                        // The folder is fixed at 1 whatever the PBX reported.
                        processBuilder.directory(new File(System.getProperty("user.dir") + System.getProperty("file.separator")
                                + "versions" + System.getProperty("file.separator") + "1"));

                        if (processBuilder.directory().listFiles() != null) {
                            try {
                                view.processStatus(ProcessStatus.STARTED);
                                Process process = processBuilder.start();
                                StreamGobbler gobblerOut = new StreamGobbler(process.getInputStream(), "Output");
                                StreamGobbler gobblerErr = new StreamGobbler(process.getErrorStream(), "Error");
                                gobblerOut.start();
                                gobblerErr.start();
                                process.onExit().thenRun(() -> SwingUtilities.invokeLater(() -> view.processStatus(ProcessStatus.STOPED)));
                            } catch (IOException ex) {
                                Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            view.filesNotFoundMessage();
                        }
                    }
                } catch (InterruptedException ex) {
                    // Either exception from get() reports ERROR without calling any of the view's
                    // message methods.
                    view.processStatus(ProcessStatus.ERROR);
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    view.processStatus(ProcessStatus.ERROR);
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        // A SwingWorker runs only once, so each request builds and executes a new one.
        worker.execute();
    }

    @Override
    public void connect() {
        // Only prints to stdout; it changes no state and sends no status to the view.
        System.out.println("modem connected 1");
    }

    @Override
    public void disconnect() {
        // Only prints; the view hears of a dropped line only through the -1 code set in
        // doInBackground.
        System.out.println("modem disconnected");
    }
}
