/*
 * Downloads a versioned set of jar files from a server given on the command line and then runs one
 * of them as a separate Java process, showing progress in a small always-on-top window. main
 * parses key=value arguments into the static fields pbx, host, port and racks, then builds the
 * window on the event thread. The constructor starts a background SwingWorker that reads a JSON
 * descriptor, picks a cache folder from its webversion, reads an XML descriptor for that version
 * and saves each listed jar into the folder. Every label change is posted back to the event thread
 * with invokeLater. When all jars are present, a second worker starts "java -jar" with the same
 * arguments, waits for the child to end and then closes the window, which exits the JVM.
 */
package pl.solletec.Libra.WebStartLauncher;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WebStartLauncher extends javax.swing.JFrame {
    /**
     * Milliseconds, applied in httpGet as both the connect and the read timeout, so each of the
     * two stages of a request may take up to 45 seconds.
     */
    private final int MAX_TIMEOUT = 45000;
    /**
     * Kept in a field so the anonymous SwingWorker and Runnable classes can reach the window,
     * since inside them this refers to the inner object.
     */
    private final JFrame frame = this;
    /**
     * Set by main from the command line before the window is created, and read by the constructor
     * and both workers; pbx, host and port are required by main's check, racks may stay null.
     */
    private static String pbx = null;
    private static String host = null;
    private static String port = null;
    private static String racks = null;
    
    static {
        // Runs once when the class loads; every Logger.getLogger call in this class uses the same
        // name, so the handlers added here receive all of the class's log records.
        Logger logger = Logger.getLogger(WebStartLauncher.class.getName());
        logger.setLevel(Level.ALL);
        try{
            // Logs go to the folder .webstartlauncher/<version> in the user's home, with version
            // taken from the WebStartLauncher resource bundle; mkdirs changes nothing when the
            // folder already exists.
            File loggerPath = new File(System.getProperty("user.home") + "/.webstartlauncher/" + ResourceBundle.getBundle("WebStartLauncher").getString("version"));
            loggerPath.mkdirs();
            // log.txt is opened in append mode and grows across runs, while run.txt below is
            // opened with append false and is truncated, so it holds only the current run.
            FileHandler txtFileHandler = new FileHandler(loggerPath + "/log.txt" , true);
            txtFileHandler.setFormatter(new SimpleFormatter());
            logger.addHandler(txtFileHandler);
            FileHandler txtFileHandler2 = new FileHandler(loggerPath + "/run.txt" , false);
            txtFileHandler2.setFormatter(new SimpleFormatter());
            logger.addHandler(txtFileHandler2);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Nie mozna uzyc pliku logowania", e);
        }
        logger.info("Uruchomiono launcher - logowanie rozpoczete");
    }
    
    /**
     * Depth-first: children are deleted before their directory because File.delete fails on a
     * non-empty directory; the first failure stops the walk and returns false, leaving the
     * remaining entries in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    
    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; the added
     * separator keeps a sibling such as /c/abcd from matching the base /c/abc. Example: dir
     * /home/u/cache and file /home/u/cache/../x give /home/u/x, which lacks the prefix
     * /home/u/cache/, so the result is false. The directory itself also gives false, and an I/O
     * error is treated as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Buffers the whole response body in memory. An HTTP error status makes getInputStream throw
     * IOException, which reaches the caller; the finally block disconnects on success and on
     * failure alike.
     */
    private byte[] httpGet(URL url) throws IOException{
        HttpURLConnection http = null;
        try{
            SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy HH:mm:ss zzz", Locale.US);
            http = (HttpURLConnection)url.openConnection();
            http.setConnectTimeout(MAX_TIMEOUT); // timeout
            http.setReadTimeout(MAX_TIMEOUT); // timeout

            // Reading a header opens the connection; both values are only printed to the console
            // and are not used to check the body.
            String contentLengthStr = http.getHeaderField("Content-Length");
            String lastModifiedStr = http.getHeaderField("Last-Modified");
            
            System.out.println("\"Content-Length\"=" + contentLengthStr);
            System.out.println("\"Last-Modified\"=" + lastModifiedStr);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream is = http.getInputStream();
            byte[] buf = new byte[4096];

            int byteRead;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((byteRead = is.read(buf)) != -1) {
                bos.write(buf, 0, byteRead);
            }

            try { bos.close(); } catch (IOException e) {}
            is.close();

            return bos.toByteArray();
        }
        finally{
            if(http != null){
                http.disconnect();
            }
        }
    }
    
    /**
     * Returns the body of /preload.cgi decoded with the platform default charset, or null after
     * logging any I/O failure; the worker treats null as an unreachable server.
     */
    private String getPreloadCgi(){
        String addr = "http://" + host + ":" + port + "/preload.cgi";
        byte[] bytes = null;
        try {
            bytes = httpGet(new URL(addr));
        } catch (IOException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(bytes != null){
            return new String(bytes);
        }
        else{
            return null;
        }
    }
    
    private String getLibraWebCgi(String verStr){
        // verStr is the webversion value from the JSON descriptor and is inserted into the path as
        // it stands.
        String addr = "http://" + host + ":" + port + "/admin/LibraApplet-" + verStr + ".cgi";
        byte[] bytes = null;
        try {
            bytes = httpGet(new URL(addr));
        } catch (IOException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(bytes != null){
            return new String(bytes);
        }
        else{
            return null;
        }
    }
    
    /**
     * Returns the href of every jar element whose direct parent is named resources, in document
     * order; jar elements under any other parent are skipped. An empty list means no such element,
     * and null means parsing failed, which the worker treats as a failed download. A jar without
     * href yields an empty string, as DOM getAttribute returns.
     */
    private List<String> getJarsList(String xmlStr){
        try {
            List<String> jarsList = new ArrayList<String>();
            
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs from the server response
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Together with the features above, this keeps the parser from loading external DTDs
            // or expanding entity references in the server response.
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            // The string is re-encoded as UTF-8 bytes because the parser reads from a byte stream.
            InputStream xmlStream = new ByteArrayInputStream(xmlStr.getBytes(StandardCharsets.UTF_8));
            Document doc = dBuilder.parse(xmlStream);

            //optional, but recommended
            doc.getDocumentElement().normalize();
            
            // getElementsByTagName searches the whole tree, so nesting is checked below. Example:
            // <resources><jar href="a.jar"/></resources> adds "a.jar" to the list.
            NodeList nList = doc.getElementsByTagName("jar");
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    if("resources".equals(nNode.getParentNode().getNodeName())){
                        Element eElement = (Element) nNode;
                        jarsList.add(eElement.getAttribute("href"));
                    }
                }
            }
            
            return jarsList;
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SAXException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        } catch (DOMException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return null;
    }
    
    /**
     * A file that exists and is non-empty counts as already downloaded and is not requested again;
     * an empty file is downloaded again. Returns false, after logging, on any I/O or URL error.
     */
    private boolean saveJar(String href, File file){
        try {
            if(file.exists() == true && file.length() != 0){
                return true;
            }
            
            // Needed because href may hold subfolders, such as lib/x.jar, below the working
            // folder.
            file.getParentFile().mkdirs(); // Will create parent directories if not exists
            String addr = "http://" + host + ":" + port + "/admin/" + href;
            byte[] bytes = null;
            bytes = httpGet(new URL(addr));
            if(bytes != null){
                // FileOutputStream replaces any existing empty file of the same name.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.close();
            }

            return true;
        } catch (MalformedURLException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
    
    
    /**
     * Creates new form WebStartLauncher
     */
    public WebStartLauncher() {
        // Must run first, because it creates the labels this constructor configures.
        initComponents();
        
        // pbx cannot be null here, since main returns before building the window when it is
        // missing; a value outside the three tested ones keeps the title set in initComponents.
        if(pbx.equalsIgnoreCase("LIBRA")){
            setTitle("LibraWeb - JavaWebStart");
        }
        else if(pbx.equalsIgnoreCase("PROXIMA")){
            setTitle("ProximaWeb - JavaWebStart");
        }
        else if(pbx.equalsIgnoreCase("PROXIMA_PLUS")){
            setTitle("ProximaPlusWeb - JavaWebStart");
        }
        
        jlblLauncherVersion.setText("v" + ResourceBundle.getBundle("WebStartLauncher").getString("version"));
        jlblDownloadProgress.setVisible(false);
        
        ImageIcon busyImage = new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/WebStartLauncher/images/busy.gif"));
        jlblPbxWebVersion.setIcon(busyImage);
        jlblDownloadProgress.setIcon(busyImage);
        
        ImageIcon iconImage = new javax.swing.ImageIcon(getClass().getResource("/pl/solletec/Libra/WebStartLauncher/images/icon.png"));
        setIconImage(iconImage.getImage());
        
        //center window on screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the size fixed by pack in initComponents, based on the 450x168 preferred size, so
        // the window is centred.
        this.setLocation(dim.width/2-this.getSize().width/2, dim.height/2-this.getSize().height/2);
        
        // All network and disk work runs on this worker's thread; each label change is wrapped in
        // invokeLater because Swing components are touched only on the event thread. The returned
        // value is always null and is not read.
        SwingWorker w1 = new SwingWorker() {
        //////////////////////////////////////////////////////////////////////////////////////////
        @Override
        protected Object doInBackground() {
            
            // One cache folder in the user's home is shared by all web versions, separate from the
            // launcher's versioned log folder.
            File cacheDir = new File(System.getProperty("user.home") + "/.webstartlauncher/" + "cache");
            cacheDir.mkdirs();
            String jsonStr = getPreloadCgi();
            // On failure the worker only shows a message and stops; the window stays open until
            // the user closes it.
            if(jsonStr == null){
                System.out.println("Nie mo\u017cna po\u0142\u0105czy\u0107 si\u0119 z serwerem PBX.");
                
                SwingUtilities.invokeLater(new Runnable() { 
                    @Override public void run() {
                        // GUI changes
                        jlblPbxWebVersion.setIcon(null);
                        jlblPbxWebVersion.setText("Unable connect to PBX server.");
                    }
                });
            }
            else{
                // The descriptor must be a JSON object; each of the four values is turned into
                // text with toString, so numeric values work as well as strings.
                JSONObject root = (JSONObject)JSONValue.parse(jsonStr);

                final String pabx = root.get("pabx").toString();
                final String serial = root.get("serial").toString();
                final String firmware = root.get("firmware").toString();
                final String webVersion = root.get("webversion").toString();

                // The version string from the server names the subfolder and is checked before
                // anything is created. Example: a webversion of "../x" resolves to a sibling of
                // the cache folder, fails isInsideDir, and the worker reports a failure and stops.
                File workingDir = new File(cacheDir, webVersion);
                if(!isInsideDir(cacheDir, workingDir)){
                    System.out.println("B\u0142\u0105d po\u0142\u0105czenia z serwerem PBX.");
                    SwingUtilities.invokeLater(new Runnable() { 
                        @Override public void run() {
                            // GUI changes
                            jlblPbxWebVersion.setIcon(null);
                            jlblPbxWebVersion.setText("Failed connect to PBX server.");
                        }
                    });
                    return null;
                }
                workingDir.mkdirs();
                
                // The pabx text is matched case-insensitively to pick the name shown in the label;
                // any other text gets the generic name.
                final String appName;
                if(pabx.equalsIgnoreCase("Solletec Libra")){
                    appName = "Libra";
                }
                else if(pabx.equalsIgnoreCase("Solletec Proxima")){
                    appName = "Proxima";
                }
                else if(pabx.equalsIgnoreCase("Solletec Proxima plus")){
                    appName = "ProximaPlus";
                }
                else{
                    appName = "Solletec";
                }
                
                // The locals are final so this Runnable can capture them.
                SwingUtilities.invokeLater(new Runnable() { 
                    @Override public void run() {
                        // GUI changes
                        jlblPbxWebVersion.setIcon(null);
                        jlblPbxWebVersion.setText(pabx + " [" + serial + "] v" + firmware + " (" + appName + "Web v" + webVersion + ")");
                        jlblDownloadProgress.setVisible(true);
                    }
                });

                String xmlStr = getLibraWebCgi(webVersion);
                if(xmlStr != null){
                    // Stays true only if the list parsed and every jar was saved; an empty list
                    // leaves it true, so launching goes ahead with nothing downloaded.
                    boolean bJarsDownloaded = true;
                    List<String> jarsList = getJarsList(xmlStr);
                    if(jarsList == null){
                        bJarsDownloaded = false;
                    }
                    else{
                        for (final String href : jarsList) {
                            System.out.println("pobieranie: " + href);
                            // href is final so the Runnable can capture it for the progress label.
                            SwingUtilities.invokeLater(new Runnable() { @Override public void run() { jlblDownloadProgress.setText("downloading: " + href + "..."); } });
                            // Each href is resolved against the working folder and must stay
                            // inside it before saveJar runs; the first failure ends the loop, and
                            // jars already saved stay in the cache for later runs.
                            File jarFile = new File(workingDir, href);
                            if(!isInsideDir(workingDir, jarFile) || saveJar(href, jarFile) == false){
                                bJarsDownloaded = false;
                                break;
                            }
                        }
                    }

                    if(bJarsDownloaded == false){
                        System.out.println("B\u0142\u0105d po\u0142\u0105czenia z serwerem PBX.");
                        SwingUtilities.invokeLater(new Runnable() { 
                            @Override public void run() {
                                // GUI changes
                                jlblDownloadProgress.setIcon(null);
                                jlblDownloadProgress.setText("Failed connect to PBX server.");
                            }
                        });
                        return null;
                    }

                    System.out.println("pobieranie zako\u0144czone");

                    // The launch label is set on the event thread, which then starts w2 so the
                    // wait for the child process happens off the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override public void run() {
                            // GUI changes
                            if(pbx.equalsIgnoreCase("LIBRA")){
                                jlblDownloadProgress.setText("Launching LibraWeb...");
                            }
                            else if(pbx.equalsIgnoreCase("PROXIMA")){
                                jlblDownloadProgress.setText("Launching ProximaWeb...");
                            }
                            else if(pbx.equalsIgnoreCase("PROXIMA_PLUS")){
                                jlblDownloadProgress.setText("Launching ProximaPlusWeb...");
                            }
                            else{
                                jlblDownloadProgress.setText("Launching SolletecWeb...");
                            }

                            SwingWorker w2 = new SwingWorker() {
                            //////////////////////////////////////////////////////////////////////////////////////////
                                @Override
                                protected Object doInBackground() {
                                    ArrayList<String> commands = new ArrayList<String>();
                                    commands.add("java");
                                    commands.add("-jar");
                                    // The jar path is a fixed prefix plus the server's web version
                                    // and must match a jar saved at the top of the working folder,
                                    // or the child fails to start.
                                    commands.add(workingDir.getPath() + File.separator + "LibraWeb__V" + webVersion + ".jar");
                                    // The child receives the same key=value arguments main parsed,
                                    // plus the launcher version; racks is passed only when it was
                                    // given.
                                    commands.add("pbx=" + pbx);                                 // pbx
                                    commands.add("host=" + host);                               // host
                                    commands.add("port=" + port);                               // port
                                    if(racks != null) commands.add("racks=" + racks);           // racks
                                    commands.add("launcher=" + ResourceBundle.getBundle("WebStartLauncher").getString("version"));       // launcher version

                                    try {
                                        // The command is passed as an array, so no shell splits or
                                        // interprets it; "java" is looked up on the PATH and the
                                        // child runs in the working folder.
                                        Process p = Runtime.getRuntime().exec(commands.toArray(new String[commands.size()]), null, workingDir);

                                        // The child's output and error streams are each passed to
                                        // a StreamGobbler, both started before waitFor.
                                        StreamGobbler gobblerOut = new StreamGobbler(frame, p.getInputStream(), "Output");
                                        StreamGobbler gobblerErr = new StreamGobbler(frame, p.getErrorStream(), "Error");

                                        gobblerOut.start();
                                        gobblerErr.start();

                                        // Blocks this worker thread until the child exits, so the
                                        // launcher window stays open while the child runs.
                                        p.waitFor();
                                    } catch (IOException ex) {
                                        Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(WebStartLauncher.class.getName()).log(Level.SEVERE, null, ex);
                                    }

                                    // Runs after the child ends or after exec or the wait fails;
                                    // the closing event reaches formWindowClosing, which exits the
                                    // JVM.
                                    SwingUtilities.invokeLater(new Runnable() { 
                                        @Override public void run() {
                                            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                                        }
                                    });

                                    return null;
                                }
                            }; //EO: SwingWorker w2 = new SwingWorker()
                            ///////////////////////////////////////////////////////////////////////////////////////////////////////
                            w2.execute();
                        }
                    });
                }
                else{
                    System.out.println("B\u0142\u0105d po\u0142\u0105czenia z serwerem PBX.");
                    SwingUtilities.invokeLater(new Runnable() { 
                        @Override public void run() {
                            // GUI changes
                            jlblDownloadProgress.setIcon(null);
                            jlblDownloadProgress.setText("Failed connect to PBX server.");
                        }
                    });
                }
            }
            
            return null;
        }
        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        };
        
        w1.execute();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jlblPbxWebVersion = new javax.swing.JLabel();
        jlblDownloadProgress = new javax.swing.JLabel();
        jlblLauncherVersion = new javax.swing.JLabel();

        // Closing the window ends the JVM both through this setting and through formWindowClosing.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("SolletecWeb - JavaWebStart");
        // Keeps the small launcher window above other windows while it is open.
        setAlwaysOnTop(true);
        setName("frameMain"); // NOI18N
        setPreferredSize(new java.awt.Dimension(450, 168));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jlblPbxWebVersion.setText("Waiting for PBX server...");

        jlblDownloadProgress.setText("downloading:...");

        jlblLauncherVersion.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jlblLauncherVersion.setText("v[-]");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(48, 48, 48)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jlblDownloadProgress)
                    .addComponent(jlblPbxWebVersion))
                .addContainerGap(261, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jlblLauncherVersion)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(51, 51, 51)
                .addComponent(jlblPbxWebVersion)
                .addGap(30, 30, 30)
                .addComponent(jlblDownloadProgress)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 29, Short.MAX_VALUE)
                .addComponent(jlblLauncherVersion)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    /**
     * Called through the window listener both when the user closes the window and for the event
     * sent by w2; in the failure paths the window stays until the user closes it.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {                                   
        System.out.println("formWindowClosing");
        System.exit(0);
    }                                  

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Uses Nimbus when installed; otherwise the default look and feel stays, and any error
            // is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(WebStartLauncher.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(WebStartLauncher.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(WebStartLauncher.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(WebStartLauncher.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // Each argument is split at its first '=' only, so values may contain '='. Example:
        // "host=a=b" sets host to "a=b". An argument without '=' gets a null value, unknown keys
        // are ignored, and for a repeated key the last value wins.
        for(String arg : args){
            String[] keyVal = arg.split("=", 2);
            if (keyVal.length < 2) {
                keyVal = new String[]{keyVal[0], null};
            }
            if(keyVal[0].equals("pbx")){
                pbx = keyVal[1];
            }
            else if(keyVal[0].equals("host")){
                host = keyVal[1];
            }
            else if(keyVal[0].equals("port")){
                port = keyVal[1];
            }
            else if(keyVal[0].equals("racks")){
                racks = keyVal[1];
            }
        }
        
        // Without pbx, host and port the launcher logs the problem and returns without showing a
        // window; racks is optional.
        if(pbx == null || pbx.isEmpty() || host == null || host.isEmpty() || port == null || port.isEmpty()){
            java.util.logging.Logger.getLogger(WebStartLauncher.class.getName()).log(java.util.logging.Level.SEVERE, "Missed params.");
            return;
        }
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // The window is built and shown on the event thread, as Swing requires.
            public void run() {
                                    
                new WebStartLauncher().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JLabel jlblDownloadProgress;
    private javax.swing.JLabel jlblLauncherVersion;
    private javax.swing.JLabel jlblPbxWebVersion;
    // End of variables declaration                   
}
