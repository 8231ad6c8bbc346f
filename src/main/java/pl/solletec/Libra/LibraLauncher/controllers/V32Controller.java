/*
 * Connects to a telephone exchange through a dial-up modem to read its configuration version and
 * exchange type, then starts the matching LibraPC.jar from versions/<version> with the same
 * connection settings. The background step stores its outcome in a Response, using negative
 * version codes for failures (-2 authentication, -3 modem, -1 other or not yet set), and done maps
 * that code to a view message or a process launch. The view moves through CONNECTING, CONNECTED
 * and then STARTED, STOPED or ERROR. The class also serves as the modem's connect/disconnect
 * listener and lists serial ports for selection.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import gnu.io.CommPortIdentifier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraLauncher.panels.IV32View;
import pl.solletec.Libra.LibraLauncher.pbx.PbxAuthenticationException;
import pl.solletec.Libra.LibraLauncher.pbx.PbxOperationException;
import pl.solletec.Libra.LibraLauncher.pbx.modem.IConnectDisconnect;
import pl.solletec.Libra.LibraLauncher.pbx.modem.V32ModemConnectException;
import pl.solletec.Libra.LibraLauncher.pbx.modem.V32PbxConnection;
import pl.solletec.Libra.LibraLauncher.tools.StreamGobbler;

public class V32Controller implements IConnectDisconnect {

    private IV32View view = null;

    public V32Controller(IV32View view) {
        this.view = view;
    }

    public void getVersionAndExecuteRequest(
            final String modemNumber,
            final String modemPass,
            final String userPass,
            final String modemPort,
            final String modemBaudBase,
            final String modemInitString) {

        // Inside the anonymous worker "this" would be the worker itself, so the controller is
        // captured here to pass as the connection's listener.
        final IConnectDisconnect connectDisconnect = this;
        SwingWorker worker = new SwingWorker() {

            // Carries the result from doInBackground to done; version -1 is both the default and
            // the code for a general failure.
            class Response {

                public int version = -1;
                public String pbxType = "";
                public String message = "";
                public String modemResponse = "";
            }

            private Response resp = new Response();

            @Override
            protected Object doInBackground() {

                try {
                    view.processStatus(ProcessStatus.CONNECTING);

                    V32PbxConnection pbxConnection = null;
                    try {
                        // Integer.valueOf throws NumberFormatException for a non-numeric baud
                        // rate; done never calls get(), so that exception is not shown and the
                        // untouched version -1 leads to the connection error message. A reply
                        // without "config" or "pabx" behaves the same way.
                        pbxConnection = new V32PbxConnection(modemNumber, modemPass, userPass,
                                modemPort, Integer.valueOf(modemBaudBase), modemInitString, connectDisconnect);

                        // The reply is expected to be a JSON object whose "config" holds the
                        // version number and whose "pabx" holds the exchange name.
                        String jsonStr = new String(pbxConnection.queryPbx("preload.cgi", null, false));
                        Logger.getLogger(V32Controller.class.getName()).info(jsonStr);

                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                        resp.version = Integer.valueOf(root.get("config").toString());
                        resp.pbxType = root.get("pabx").toString();
                        
                    } finally {
                        // The connection is closed whether or not the query succeeded.
                        if (pbxConnection != null) {
                            pbxConnection.activeDisconnect();
                        }
                    }

                } catch (PbxAuthenticationException ex) {
                    Logger.getLogger(V32Controller.class.getName()).log(Level.SEVERE, null, ex);
                    resp.message = ex.getMessage();
                    resp.version = -2;
                    return null;

                } catch (V32ModemConnectException ex) {
                    Logger.getLogger(V32Controller.class.getName()).log(Level.SEVERE, null, ex);
                    resp.message = ex.getMessage();
                    resp.modemResponse = ex.getModemResponse();
                    resp.version = -3;
                    return null;

                } catch (PbxOperationException ex) {
                    Logger.getLogger(V32Controller.class.getName()).log(Level.SEVERE, null, ex);
                    resp.message = ex.getMessage();
                    resp.version = -1;
                    return null;
                    
                } finally {
                    // CONNECTED is reported in every outcome, including failures; done then moves
                    // the status on to STARTED or ERROR.
                    view.processStatus(ProcessStatus.CONNECTED);
                }
                return null;
            }

            @Override
            protected void done() {

                    
                    final int version = resp.version;
                    // Only a positive version launches the program from the directory named after
                    // it.
                    if (version > 0) {

                        String pbxType = null;

                        // Names are compared ignoring case; any other name, including an empty
                        // one, selects LIBRA.
                        if ("Solletec Proxima".equalsIgnoreCase(resp.pbxType)) {
                            pbxType = "PROXIMA";
                        } else if ("Solletec Proxima plus".equalsIgnoreCase(resp.pbxType)) {
                            pbxType = "PROXIMA_PLUS";
                        } else {
                            pbxType = "LIBRA";
                        }

                        List<String> commands = new ArrayList<String>();
                        // Settings are passed as key=value arguments, and the language comes from
                        // the launcher's default locale.
                        commands.addAll(Arrays.asList("java", "-jar", "LibraPC.jar", "pbx=" + pbxType));

                        commands.add("modemNumber=" + modemNumber);
                        commands.add("modemPass=" + modemPass);
                        commands.add("userPass=" + userPass);
                        commands.add("modemPort=" + modemPort);
                        commands.add("modemBaudBase=" + modemBaudBase);
                        commands.add("lang=" + Locale.getDefault().getLanguage());

                        ProcessBuilder processBuilder = new ProcessBuilder(commands);
                        // For example version 7 runs in <user.dir>/versions/7.
                        processBuilder.directory(new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "versions" + System.getProperty("file.separator") + version));
                        // With stderr merged into stdout, the "Error" gobbler's stream carries
                        // nothing.
                        processBuilder.redirectErrorStream(true);

                        // listFiles returns null when the version directory does not exist, and
                        // the user is told the files are missing.
                        if (processBuilder.directory().listFiles() != null) {
                            try {                                
                                view.processStatus(ProcessStatus.STARTED);
                                Process process = processBuilder.start();

                                StreamGobbler gobblerOut = new StreamGobbler(process.getInputStream(), "Output");
                                StreamGobbler gobblerErr = new StreamGobbler(process.getErrorStream(), "Error");

                                gobblerOut.start();
                                gobblerErr.start();

                                // When the child process exits, STOPED is reported on the event
                                // dispatch thread.
                                process.onExit().thenRun(() -> SwingUtilities.invokeLater(() -> view.processStatus(ProcessStatus.STOPED)));
                                
                            } catch (IOException ex) {
                                Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {                            
                            view.filesNotFoundMessage();
                        }

                    } else if (version == -3) {
                        // The modem's own reply is shown to help diagnose the dial-up failure.
                        view.modemErrorMessage(resp.modemResponse);
                        view.processStatus(ProcessStatus.ERROR);
                    
                    } else if (version == -2) {                        
                        view.authenticationErrorMessage();
                        view.processStatus(ProcessStatus.ERROR);
                    } else if (version == -1) {                        
                        view.connectionErrorMessage();
                        view.processStatus(ProcessStatus.ERROR);
                    } else {

                        // Reached when the reported version is 0 or below -3: the failure message
                        // and ERROR are shown, and the program is then still started from
                        // versions/1, without a pbx= argument and without merging stderr.
                        view.faildMessage();
                        view.processStatus(ProcessStatus.ERROR);
                        
                        List<String> commands = new ArrayList<String>();
                        commands.addAll(Arrays.asList("java", "-jar", "LibraPC.jar"));

                        commands.add("modemNumber=" + modemNumber);
                        commands.add("modemPass=" + modemPass);
                        commands.add("userPass=" + userPass);
                        commands.add("modemPort=" + modemPort);
                        commands.add("modemBaudBase=" + modemBaudBase);
                        commands.add("lang=" + Locale.getDefault().getLanguage());

                        ProcessBuilder processBuilder = new ProcessBuilder(commands);
                        processBuilder.directory(new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "versions" + System.getProperty("file.separator") + 1));
                        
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
            }
        };
        worker.execute();
    }

    @Override
    public void connect() {
        // Listener callbacks only print to standard output.
        System.out.println("modem connected 2");
    }

    @Override
    public void disconnect() {
        System.out.println("modem disconnected");
    }

    /**
     * Loads the serial library before enumerating ports and keeps only serial ports, so the list
     * may be empty.
     */
    public ArrayList<String> getComPorts() {
        ArrayList<String> ports = new ArrayList<String>();
        V32PbxConnection.initRxTxLib();
        Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier.getPortIdentifiers();
        while (portEnum.hasMoreElements()) {
            CommPortIdentifier portIdentifier = portEnum.nextElement();

            if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                ports.add(portIdentifier.getName());
            }
        }
        return ports;
    }
}
