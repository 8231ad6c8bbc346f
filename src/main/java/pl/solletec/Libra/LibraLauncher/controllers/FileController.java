/*
 * Reads a PBX type and config version from a JSON file off the event thread, then starts
 * LibraPC.jar as a separate Java process from a folder chosen by that version.
 * getVersionAndExecuteRequest stores the file in configFile, where both the background parse and
 * the later done() step read it. doInBackground returns a FilePbxInfo, or null on failure. done()
 * runs on the event thread, chooses the launch arguments from that result and reports progress to
 * the IFileView as ProcessStatus values.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.io.File;
import java.io.FileReader;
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

import pl.solletec.Libra.LibraLauncher.panels.IFileView;
import pl.solletec.Libra.LibraLauncher.tools.StreamGobbler;

public class FileController {
    /**
     * Set on each request and read again later in done(), so a second request made before the
     * first worker finishes changes the file that the first launch passes.
     */
    private File configFile = null;
    private IFileView view = null;

    public FileController(IFileView view) {
        this.view = view;
    }

    public void getVersionAndExecuteRequest(File file) {
        configFile = file;

        final SwingWorker<FilePbxInfo, FilePbxInfo> worker = new SwingWorker<FilePbxInfo, FilePbxInfo>() {
            @Override
            protected FilePbxInfo doInBackground() {
                try {
                    FilePbxInfo info = new FilePbxInfo(FileController.this);
                    FileReader reader = new FileReader(configFile);
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(reader);
                    // If the text does not parse, jsonObject is null; if pbxInfo or versionConfig
                    // is absent, a null is dereferenced below. Both cases land in the
                    // NullPointerException catch and return null.
                    JSONObject pbxInfo = (JSONObject) jsonObject.get("pbxInfo");
                    if (pbxInfo.containsKey("type")) {
                        info.type = pbxInfo.get("type").toString();
                    }
                    // json-simple parses JSON integers as Long. For example, versionConfig 5 gives
                    // version 5 and later the folder versions/5. A non-integer value fails this
                    // cast, and get() in done() reports that as an ExecutionException.
                    Long version = (Long) pbxInfo.get("versionConfig");
                    info.version = version.intValue();

                    reader.close();
                    return info;
                } catch (   IOException ex) {
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NullPointerException ex) {
                    Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Reached only after a logged IO or null-pointer failure; the null result sends
                // done() to the fallback launch from versions/1.
                return null;
            }

            @Override
            protected void done() {
                try {
                    // get() does not block here, because done() runs only after doInBackground has
                    // finished; anything it threw arrives wrapped in ExecutionException.
                    FilePbxInfo info = get();
                    if (info != null) {
                        String pbxType;
                        // The comparisons ignore case, so "solletec proxima" also maps to PROXIMA;
                        // any other value, null included, maps to LIBRA.
                        if ("Solletec Proxima".equalsIgnoreCase(info.type)) {
                            pbxType = "PROXIMA";
                        } else if ("Solletec Proxima plus".equalsIgnoreCase(info.type)) {
                            pbxType = "PROXIMA_PLUS";
                        } else {
                            pbxType = "LIBRA";
                        }
                        List<String> commands = new ArrayList<String>();
                        // For type "Solletec Proxima plus" and file /x/a.json the command becomes
                        // java -jar LibraPC.jar pbx=PROXIMA_PLUS configFile=/x/a.json.
                        commands.addAll(Arrays.asList("java", "-jar", "LibraPC.jar", "pbx="+pbxType));
                        commands.add("configFile=" + configFile.toString());
                        ProcessBuilder processBuilder = new ProcessBuilder(commands);

                        // The folder is built from the launcher's working directory, e.g.
                        // user.dir/versions/5 for version 5; it becomes the child's working
                        // directory, so the relative LibraPC.jar path resolves inside it.
                        processBuilder.directory(new File(System.getProperty("user.dir") + System.getProperty("file.separator")
                                + "versions" + System.getProperty("file.separator") + info.version));

                        // listFiles() returns null when the folder is missing or is not a
                        // directory, so an unknown version shows the not-found message instead of
                        // starting anything.
                        if (processBuilder.directory().listFiles() != null) {
                            try {
                                // STARTED is reported before start() is attempted; an IOException
                                // from start() is only logged.
                                view.processStatus(ProcessStatus.STARTED);
                                Process process = processBuilder.start();
                                StreamGobbler gobblerOut = new StreamGobbler(process.getInputStream(), "Output");
                                StreamGobbler gobblerErr = new StreamGobbler(process.getErrorStream(), "Error");
                                gobblerOut.start();
                                gobblerErr.start();
                                // STOPED comes on the event thread once LibraPC exits; done() does
                                // not wait for it, so the launcher UI keeps responding meanwhile.
                                process.onExit().thenRun(() -> SwingUtilities.invokeLater(() -> view.processStatus(ProcessStatus.STOPED)));
                            } catch (IOException ex) {
                                Logger.getLogger(FileController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else {
                            view.filesNotFoundMessage();
                        }
                    } else {
                        // The parse failed, so ERROR is reported first. A launch from versions/1
                        // then follows, passing the file and the current locale language but no
                        // pbx argument; if it starts, STARTED is reported after ERROR.
                        view.processStatus(ProcessStatus.ERROR);
                        List<String> commands = new ArrayList<String>();
                        commands.addAll(Arrays.asList("java", "-jar", "LibraPC.jar"));
                        commands.add("configFile=" + configFile.toString());
                        commands.add("lang=" + Locale.getDefault().getLanguage());
                        ProcessBuilder processBuilder = new ProcessBuilder(commands);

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
}
