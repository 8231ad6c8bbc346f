/*
 * Starts the launcher's main against a local pyftpdlib FTP server run by python3, serving a temp
 * folder. Before the class, the update host and port properties point at that server and user.home
 * is swapped for a temp folder. Each test writes a server jar, its versions.md5 and a local jar
 * through jars, starts main, and inspects the Swing windows through Gui. After each test,
 * closeLauncher disposes the launcher frames and deletes versions/.
 */
package pl.solletec.Libra.LibraLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.Gui;
import pl.solletec.Libra.PbxStandIn;

/**
 * The launcher's window: the update check at its start (versions.md5 on the update FTP server
 * against the jars in versions/, the working folder's, here target/versions) and its language.
 */
public class LibraLauncherTest {

    private static final File VERSIONS = new File("versions");
    private static File server;
    private static File log;
    private static Process ftp;
    private static String home;

    @BeforeClass
    public static void startFtpServer() throws Exception {
        server = Files.createTempDirectory("updates").toFile();
        log = File.createTempFile("ftp", ".log");
        int port = PbxStandIn.freePort();
        // The server's output goes to the log file, which closedSessions reads to know when the
        // launcher has finished a session.
        ftp = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1", "-p", "" + port,
                "-u", "FTP_USER", "-P", "FTP_PASSWORD", "-d", server.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        // Polls for up to about 10 s (100 tries, 100 ms apart) until the port accepts; if it never
        // does, the loop ends without error and the tests fail later.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // Set before any test calls LibraLauncher.main, so the launcher started in the tests finds
        // these values.
        System.setProperty("libralauncher.updateHost", "127.0.0.1");
        System.setProperty("libralauncher.updatePort", "" + port);
        // The real home is kept so stopFtpServer can restore it for later test classes.
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("launcher").toString());
    }

    @AfterClass
    public static void stopFtpServer() {
        ftp.destroy();
        System.setProperty("user.home", home);
    }

    @After
    public void closeLauncher() throws Exception {
        Gui.onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof LibraLauncher) {
                    f.dispose();
                }
            }
        });
        // versions/ is relative to the working folder, so each test starts without local jars.
        FileUtils.deleteDirectory(VERSIONS);
    }

    /** Offers 31/LibraPC.jar with the given content on the server, the launcher has its own. */
    private static File jars(String remote, String local) throws Exception {
        File jar = new File(server, "31/LibraPC.jar");
        jar.getParentFile().mkdirs();
        Files.write(jar.toPath(), remote.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 keeps the digest positive, and %032x pads it with zeros, so a
        // digest that starts with byte 0x0a still gives 32 hex digits beginning with "0a".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(jar.toPath()))));
        // One line per jar, in the form "<md5> *31/LibraPC.jar".
        Files.write(new File(server, "versions.md5").toPath(), (md5 + " *31/LibraPC.jar\n").getBytes(StandardCharsets.UTF_8));
        File own = new File(VERSIONS, "31/LibraPC.jar");
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), local.getBytes(StandardCharsets.UTF_8));
        return own;
    }

    @Test
    public void changedJarIsOfferedAndDownloaded() throws Exception {
        // The two contents differ, so the local jar's MD5 does not match the server's line.
        File own = jars("LibraPC 3.2", "LibraPC 3.1");
        LibraLauncher.main(new String[0]);
        // The button is matched by the look and feel's "yes" text, so the test does not depend on
        // the launcher's language.
        JButton yes = Gui.await(JButton.class, b -> isLaunchers(b) && SwingUtilities.getAncestorOfClass(JOptionPane.class, b) != null
                && b.getText().equals(UIManager.getString("OptionPane.yesButtonText")), 30);
        Gui.onEdt(yes::doClick);
        // Waits up to about 10 s for the download to replace the local file.
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(own.toPath()), StandardCharsets.UTF_8).equals("LibraPC 3.2"); i++) {
            Thread.sleep(100);
        }
        assertEquals("LibraPC 3.2", new String(Files.readAllBytes(own.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sameJarIsNotOffered() throws Exception {
        jars("LibraPC 3.1", "LibraPC 3.1");
        // Sessions counted before main, so the loop below waits for a new one.
        int sessions = closedSessions();
        LibraLauncher.main(new String[0]);
        // the check has read versions.md5 and given its answer to the event thread
        for (int i = 0; i < 100 && closedSessions() == sessions; i++) {
            Thread.sleep(100);
        }
        // Gives the answer a moment to reach the event thread before looking for a dialog.
        Thread.sleep(500);
        JOptionPane offered = null;
        try {
            // await throws AssertionError after 1 s when no dialog is found; it is swallowed, so
            // offered stays null.
            offered = Gui.await(JOptionPane.class, LibraLauncherTest::isLaunchers, 1);
        } catch (AssertionError notShown) {
        }
        assertNull(offered);
    }

    @Test
    public void languageSwitchRetitlesTheTabs() throws Exception {
        jars("LibraPC 3.1", "LibraPC 3.1");
        LibraLauncher.main(new String[0]);
        JComboBox<?> language = Gui.await(JComboBox.class, c -> "jcmbLanguage".equals(c.getName()), 30);
        JTabbedPane tabs = Gui.await(JTabbedPane.class, t -> SwingUtilities.getWindowAncestor(t) instanceof LibraLauncher, 5);
        // Each row holds a combo box item and the expected title of tab 1 in that language.
        for (String[] names : new String[][]{{"Русский", "Файл конфигурации"}, {"English", "Config file"}, {"Polski", "Plik konfiguracji"}}) {
            // invokeAndWait returns only after the selection's listeners ran, so the title is read
            // after they have finished.
            Gui.onEdt(() -> language.setSelectedItem(names[0]));
            assertEquals(names[1], tabs.getTitleAt(1));
        }
    }

    /** In a dialog of the launcher's window. */
    private static boolean isLaunchers(Component c) {
        return SwingUtilities.getWindowAncestor(c) instanceof JDialog
                && SwingUtilities.getWindowAncestor(c).getOwner() instanceof LibraLauncher;
    }

    private static int closedSessions() throws IOException {
        // The limit -1 keeps trailing empty parts, so the count equals the occurrences: a log
        // ending in two "FTP session closed" lines splits into 3 parts, giving 2.
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("FTP session closed", -1).length - 1;
    }
}
