/*
 * Asks a PBX over HTTP for its config version and type, then starts LibraPC.jar from the matching
 * versions folder with pbx, host, port and language arguments. Saved hosts are kept as a
 * serialized ArrayList of HostData in hosts.dat under the user's home. Each add, edit or remove
 * loads the whole list, changes it and writes it all back. The network call runs in a SwingWorker,
 * and its done() step on the event thread reports ProcessStatus values and messages to the
 * IHostView.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.util.OS;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraLauncher.panels.IHostView;
import pl.solletec.Libra.LibraLauncher.tools.StreamGobbler;

public class HostController {

    /**
     * Entries are stored with Java serialization, so renaming or retyping these fields can make
     * hosts.dat files written earlier unreadable.
     */
    public static class HostData implements Serializable {
        public String desc;
        public String ip;
        public String port;

        public HostData(String desc, String ip, String port) {
            this.desc = desc;
            this.ip = ip;
            this.port = port;
        }
    }

    /**
     * Resolved once when the class loads, giving <home>/.libralauncher; saveHostsToFile creates
     * the folder on first save if it is absent.
     */
    private final static String SETTINGS_DIRECTORY = System.getProperty("user.home")+"/.libralauncher";
    private final String dirPath = SETTINGS_DIRECTORY;
    private final String fileName = "hosts.dat";
    private IHostView view = null;

    public HostController(IHostView view) {
        this.view = view;
    }


    public void getVersionAndExecuteRequest(final String ip, final int port) {

        final SwingWorker<HashMap<String, String>, Integer> worker = new SwingWorker<HashMap<String, String>, Integer>() {
            @Override
            protected HashMap<String, String> doInBackground() {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    URL url = new URL(String.format("http://%s:%d/preload.cgi", ip, port));
                    HttpURLConnection http = (HttpURLConnection)url.openConnection();
                    // Connecting and reading each give up after 3 seconds with an IOException,
                    // which is logged and makes the worker return null.
                    http.setConnectTimeout(3000);
                    http.setReadTimeout(3000);
                    http.connect();
                    InputStreamReader reader = new InputStreamReader(http.getInputStream());
                    JSONObject obj = (JSONObject) JSONValue.parse(reader);
                    // A missing config or pabx key, or a body that does not parse, throws
                    // NullPointerException here, which is caught below. toString keeps a number as
                    // its text, so 3 becomes "3".
                    String configStr = obj.get("config").toString();
                    String pabxStr = obj.get("pabx").toString();

                    reader.close();
                    http.disconnect();
                    map.put("config", configStr);
                    map.put("pabx", pabxStr);
                    return map;
                } catch (IOException ex) {
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NullPointerException ex) {
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    HashMap<String, String> map = get();
                    // config must parse as an integer. A value of zero or below counts as failure,
                    // as a null map does, and shows the failed message followed by ERROR.
                    if (map != null && Integer.valueOf(map.get("config")) > 0) {
                        // Any pabx value other than the two Proxima names, compared ignoring case,
                        // keeps LIBRA.
                        String pbxStr = "LIBRA";
                        if ("Solletec Proxima".equalsIgnoreCase(map.get("pabx"))) {
                            pbxStr = "PROXIMA";
                        } else if ("Solletec Proxima plus".equalsIgnoreCase(map.get("pabx"))) {
                            pbxStr = "PROXIMA_PLUS";
                        }

                        List<String> commands = new ArrayList<String>();
                        // Unlike the file and ISDN paths, this one launches with javaw on Windows
                        // (no console window); other systems have no javaw and use java.
                        commands.addAll(Arrays.asList(OS.isWindows() ? "javaw" : "java", "-jar", "LibraPC.jar"));
                        commands.add("pbx="+pbxStr);
                        commands.add("host="+ip);
                        commands.add("port="+port);
                        commands.add("lang="+Locale.getDefault().getLanguage());
                        ProcessBuilder processBuilder = new ProcessBuilder(commands);

                        // config "3" selects <user.dir>/versions/3 as the child's working
                        // directory, where the relative LibraPC.jar path is resolved.
                        processBuilder.directory(new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "versions" +
                                System.getProperty("file.separator") + map.get("config")));
                        // With stderr merged into stdout, the Output gobbler receives both
                        // streams, and the process's separate error stream reads as empty.
                        processBuilder.redirectErrorStream(true);

                        // listFiles() is null when that version folder does not exist, and then
                        // the files-not-found message is shown instead of starting the process.
                        if (processBuilder.directory().listFiles() != null) {
                            try {
                                view.processStatus(ProcessStatus.STARTED);
                                Process process = processBuilder.start();
                                StreamGobbler gobblerOut = new StreamGobbler(process.getInputStream(), "Output");
                                StreamGobbler gobblerErr = new StreamGobbler(process.getErrorStream(), "Error");
                                gobblerOut.start();
                                gobblerErr.start();
                                // STOPED is posted back to the event thread when the process
                                // exits, without done() waiting for it.
                                process.onExit().thenRun(() -> SwingUtilities.invokeLater(() -> view.processStatus(ProcessStatus.STOPED)));
                            } catch (IOException ex) {
                                Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            view.filesNotFoundMessage();
                        }
                    } else {
                        view.faildMessage();
                        view.processStatus(ProcessStatus.ERROR);
                    }
                } catch (InterruptedException ex) {
                    view.processStatus(ProcessStatus.ERROR);
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    view.processStatus(ProcessStatus.ERROR);
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<HostData> loadHostsFromFile() {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(dirPath+"/"+fileName));
            return (ArrayList<HostData>)ois.readObject();
        } catch (FileNotFoundException ex) {
        } catch (IOException | ClassNotFoundException ex) {
            Logger.getLogger(HostController.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try { if (ois != null) ois.close(); } catch (IOException ex) {
                Logger.getLogger(HostController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }

    /**
     * Overwrites hosts.dat with the whole list each time; a failure to write is only logged and
     * does not reach the caller.
     */
    protected void saveHostsToFile(List<HostData> data) {
        ObjectOutputStream oos = null;
        try {
            File f = new File(dirPath);
            if (!f.exists()) { f.mkdirs(); }
            oos = new ObjectOutputStream(new FileOutputStream(dirPath+"/"+fileName));
            oos.writeObject(data);
            oos.close();
        } catch (IOException ex) {
            Logger.getLogger(HostController.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try { if (oos != null) oos.close(); } catch (IOException ex) {
                Logger.getLogger(HostController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Appends to the stored list, or starts a new list when the file is missing or unreadable.
     */
    public void addHost(HostData hostData) {
        List<HostData> data = loadHostsFromFile();

        if (data == null) {
            data = new ArrayList<HostData>();
        }
        data.add(hostData);
        saveHostsToFile(data);
    }

    /**
     * idx follows the stored order returned by getStoredHosts. The size check only skips a missing
     * or empty list, so idx must still be within range.
     */
    public void editHost(int idx, HostData hostData) {
        List<HostData> data = loadHostsFromFile();
        if (data != null && data.size() > 0) {
            data.set(idx, hostData);
            saveHostsToFile(data);
        }
    }

    /**
     * Removes by position; later entries shift down one before the list is rewritten.
     */
    public void removeHost(int idx) {
        List<HostData> data = loadHostsFromFile();
        if (data != null && data.size() > 0) {
            data.remove(idx);
            saveHostsToFile(data);
        }
    }

    /**
     * Reads the file on every call and can return null, as loadHostsFromFile does.
     */
    public List<HostData> getStoredHosts() {
        return loadHostsFromFile();
    }
}
