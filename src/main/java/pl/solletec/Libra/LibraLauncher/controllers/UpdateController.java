/*
 * Checks for and installs launcher updates from an FTP server, using two SwingWorkers that share
 * one FTP client and two path-to-MD5 tables. checkUpdateFilesRequest hashes the local jars under
 * versions, downloads the server's versions.md5 listing and leaves in remoteFiles only the entries
 * whose hash differs or has no local match, asking the view for confirmation if any remain.
 * updateFilesRequest then downloads every path left in remoteFiles, so it depends on a completed
 * check having filled that table first. Each download goes to a temporary file and replaces the
 * installed jar only when its MD5 matches the listing.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.SocketException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import pl.solletec.Libra.LibraLauncher.panels.IUpdateView;

public class UpdateController {
    
    /**
     * The update server; the system properties libralauncher.updateHost and
     * libralauncher.updatePort point the launcher at another one (e.g. a local FTP server).
     */
    private static final String FTP_HOST = System.getProperty("libralauncher.updateHost", "ftp.updates.example");
    /**
     * Integer.getInteger falls back to the standard FTP port when the property is absent or not a
     * number.
     */
    private static final int FTP_PORT = Integer.getInteger("libralauncher.updatePort", FTP.DEFAULT_PORT);

    /**
     * One client serves both workers; each worker connects, logs in and disconnects on its own.
     */
    private FTPClient fTPClient = new FTPClient();
    /**
     * Keys are jar paths with the leading "versions" segment removed, for example "3/LibraPC.jar";
     * values are lowercase 32-digit hex MD5 sums.
     */
    private Hashtable<String, String> localFiles = new Hashtable<String, String>();
    /**
     * Filled from versions.md5 during the check and then pruned to the files that need
     * downloading; updateFilesRequest reads what is left.
     */
    private Hashtable<String, String> remoteFiles = new Hashtable<String, String>();
    private IUpdateView view;
    
    public UpdateController(IUpdateView view) {
        this.view = view;
    }
    
    /**
     * Appending the separator keeps a sibling such as "versions2/a.jar" from passing as inside
     * "versions", and makes the base directory itself count as outside; canonical paths resolve
     * ".." so "../x.jar" is rejected.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
    
    public void checkUpdateFilesRequest() {
        
        SwingWorker<Boolean, Integer> worker = new SwingWorker<Boolean, Integer>() {
            
            // Recurses through subdirectories and records an MD5 for every file ending in ".jar";
            // other files are ignored.
            protected void generateMD5(File root) {
                
                for (File file : root.listFiles()) {
                    if (file.isDirectory()) {
                        generateMD5(file);
                    } else if (file.getName().endsWith(".jar")) {
                        
                        InputStream is = null;
                        MessageDigest digest = null;
                        byte[] md5sum = null;
                        
                        try {
                            digest = MessageDigest.getInstance("MD5");
                            is = new FileInputStream(file);
                            
                            byte[] buffer = new byte[8192];
                            int read = 0;
                            
                            // read returns -1 at end of stream, which ends the loop.
                            while ((read = is.read(buffer)) > 0) {
                                digest.update(buffer, 0, read);
                            }
                            
                            md5sum = digest.digest();
                            // Signum 1 keeps the digest positive, and the %032x padding keeps
                            // leading zeros, so a digest starting with byte 0x0a prints as "0a..."
                            // rather than "a...".
                            BigInteger bigInt = new BigInteger(1, md5sum);
                            String output = String.format("%032x", bigInt);
                            // String.replace removes every occurrence of "versions/" in the path,
                            // not just the first.
                            localFiles.put(file.toString().replace("versions" + File.separator, ""), output);
                        } catch (Exception ex) {
                            // A jar that fails to hash gets no localFiles entry, so any listing
                            // entry for it stays in remoteFiles and it is downloaded again.
                            Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException ex) {
                                Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            }
            
            @Override
            protected Boolean doInBackground() {
                
                try {
                    // Local hashes are computed only when versions/versions.md5 is absent; when it
                    // exists localFiles stays empty and every listed file counts as an update.
                    File md5File = new File("versions/versions.md5");
                    if (md5File.exists() == false) {
                        // Only subdirectories of versions are scanned, so jars placed directly in
                        // versions are never hashed.
                        File root = new File("versions");
                        if (root.exists() == false) {
                            root.mkdir();
                        }
                        
                        for (File subDir : root.listFiles()) {
                            if (subDir.isDirectory()) {
                                generateMD5(subDir);
                            }
                        }
                    }
                    
                    // Timeouts are in milliseconds: 5 s for data reads and 10 s to connect.
                    fTPClient.setDataTimeout(5000);
                    fTPClient.setConnectTimeout(10000);                    
                    fTPClient.connect(FTP_HOST, FTP_PORT);                    
                    fTPClient.login("FTP_USER", "FTP_PASSWORD");
                    // Passive mode makes the client open the data connection itself.
                    fTPClient.enterLocalPassiveMode();
                    
                    // The listing goes to a temporary file; deleteOnExit is a fallback in case the
                    // explicit delete below is never reached.
                    File file = File.createTempFile("updateLibra", null);
                    file.deleteOnExit();
                    FileOutputStream fos = new FileOutputStream(file);
                    fTPClient.retrieveFile("versions.md5", fos);
                    fos.close();
                    
                    fTPClient.logout();
                    fTPClient.disconnect();
                    
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(file));                    
                    // Each line must hold a hash and then a path; a line with fewer tokens throws
                    // NoSuchElementException, which escapes the IOException handlers and reaches
                    // done as an ExecutionException.
                    while (bufferedReader.ready()) {                        
                        StringTokenizer tokenizer = new StringTokenizer(bufferedReader.readLine());
                        String value = tokenizer.nextToken();
                        // Removing "*" turns a listing path such as "*3/LibraPC.jar" into the same
                        // key form that localFiles uses.
                        String key = tokenizer.nextToken().replace("*", "");                        
                        remoteFiles.put(key, value);
                    }
                    bufferedReader.close();
                    file.delete();
                    
                    // Entries whose hashes match ignoring case are dropped, so what stays is new
                    // or changed files; local files missing from the listing are left alone.
                    for (String remoteKey : localFiles.keySet()) {
                        if (remoteFiles.containsKey(remoteKey)) {
                            if (remoteFiles.get(remoteKey).equalsIgnoreCase(localFiles.get(remoteKey))) {
                                remoteFiles.remove(remoteKey);
                            }
                        }
                    }
                    // True means at least one file needs downloading; all errors and the
                    // up-to-date case fall through to false.
                    if (remoteFiles.isEmpty() == false) {
                        return true;
                    }
                    
                } catch (SocketException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                return false;
            }
            
            @Override
            protected void done() {
                try {
                    if (get()) {
                        // The view is asked for confirmation only when updates exist; failures are
                        // only logged.
                        view.showConfirmMessage();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }
    
    public void updateFilesRequest() {
        
        // Downloads each remaining remoteFiles entry and publishes a running count that process
        // turns into a percentage.
        SwingWorker<Boolean, Integer> worker = new SwingWorker<Boolean, Integer>() {
            
            // Starts at 1 and is replaced with the table size before any progress is published.
            private int FILES_COUNT = 1;
            
            @Override
            protected Boolean doInBackground() {
                
                fTPClient.setDataTimeout(5000);
                fTPClient.setConnectTimeout(10000);
                
                FILES_COUNT = remoteFiles.size();
                view.showUpdateMessage();
                
                try {
                    fTPClient.connect(FTP_HOST, FTP_PORT);
                    fTPClient.login("FTP_USER", "FTP_PASSWORD");
                    fTPClient.enterLocalPassiveMode();
                    // Binary mode stops the jar bytes from being changed by ASCII line-ending
                    // conversion.
                    fTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                    
                    int count = 0;
                    for (String path : remoteFiles.keySet()) {
                        
                        try {
                            
                            File file = new File("versions" + File.separator + path);
                            // Listing paths come from the server, so any path that would resolve
                            // outside versions is logged and skipped.
                            if (!isInsideDirectory(new File("versions"), file)) {
                                Logger.getLogger(UpdateController.class.getName()).log(Level.WARNING, "Skipping file outside versions directory: {0}", path);
                                continue;
                            }
                            
                            file.getParentFile().mkdirs();
                            // The temporary file sits in the target directory, so the final rename
                            // stays on the same file system.
                            File tmpFile = File.createTempFile(file.getName(), null, file.getParentFile());
                            FileOutputStream fos = new FileOutputStream(tmpFile);
                            
                            // Backslashes in listing paths are turned into forward slashes for the
                            // FTP path.
                            boolean rval = fTPClient.retrieveFile(path.replace('\\', '/'), fos);
                            // The count advances for every attempted download, including failed or
                            // rejected ones, but not for skipped paths.
                            count++;
                            publish(count);
                            
                            fos.flush();
                            fos.close();
                            
                            // Only a jar whose MD5 matches its line in versions.md5 is installed.
                            if (rval && remoteFiles.get(path).equalsIgnoreCase(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(tmpFile.toPath())))))) {
                                file.getParentFile().mkdirs();
                                // The old jar is deleted first so the verified download can be
                                // renamed into its place.
                                file.delete();
                                tmpFile.renameTo(file);
                            } else {
                                // A failed transfer or a hash mismatch discards the download and
                                // keeps the installed jar.
                                tmpFile.delete();
                            }
                        } catch (IOException | NoSuchAlgorithmException ex) {
                            Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    // Forcing the count to the total makes the bar reach 100 % even when paths
                    // were skipped.
                    count = FILES_COUNT;
                    publish(count);
                    
                    fTPClient.logout();
                    fTPClient.disconnect();
                    
                    return true;
                    
                } catch (SocketException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                return false;
            }
            
            @Override
            protected void process(List<Integer> chunks) {
                
                try {
                    // Only the newest count matters; for example 3 of 12 files gives 100 * 3 / 12
                    // = 25. With an empty table FILES_COUNT is 0, and the resulting
                    // ArithmeticException is ignored here.
                    view.updateProgressValue(100 * chunks.get(chunks.size() - 1) / FILES_COUNT);
                } catch (Exception ex) {
                }
            }
            
            @Override
            protected void done() {
                
                // The update message is hidden whatever the outcome.
                view.hideUpdateMessage();
                
                try {
                    // get() is called only so that an exception from the background work gets
                    // logged.
                    if (get()) {                        
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(UpdateController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }
}
