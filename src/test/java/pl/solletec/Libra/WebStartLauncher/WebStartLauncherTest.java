package pl.solletec.Libra.WebStartLauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.junit.Test;

import pl.solletec.Libra.ExitGuard;
import pl.solletec.Libra.Gui;
import pl.solletec.Libra.PbxStandIn;

public class WebStartLauncherTest {

    /** Stands for LibraWeb in the jar the PBX serves: writes the arguments it was started with. */
    public static class LibraWeb {

        /**
         * The path is relative to the working directory, and the test later reads args.txt from
         * cache/7.5, so the launcher must start the jar with that cache folder as its working
         * directory.
         */
        public static void main(String[] args) throws IOException {
            Files.write(Paths.get("args.txt"), Arrays.asList(args));
        }
    }

    /** preload.cgi -> the JNLP's jar into cache/<webversion>/ -> java -jar on it, online. */
    @Test
    public void jarOfThePbxVersionIsDownloadedAndStartedOnline() throws Exception {
        File home = Files.createTempDirectory("webstart").toFile();
        File jar = new File(home, "LibraWeb.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, LibraWeb.class.getName());
        // Resource name of the nested class, for example
        // pl/solletec/Libra/WebStartLauncher/WebStartLauncherTest$LibraWeb.class. It is the only
        // entry, which suffices because main uses only JDK classes.
        String entry = LibraWeb.class.getName().replace('.', '/') + ".class";
        // The class bytes come from the test classpath, and the Main-Class attribute lets java
        // -jar start LibraWeb.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
                InputStream in = LibraWeb.class.getResourceAsStream("/" + entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        // Both values are saved before being changed, so the finally block can hand later tests
        // the original home and look and feel.
        String userHome = System.getProperty("user.home");
        LookAndFeel laf = UIManager.getLookAndFeel();
        int port;
        // Set before the launcher runs, so its .webstartlauncher/cache tree is created under the
        // temporary home.
        System.setProperty("user.home", home.getPath());
        // The web version 7.5 names both the cache folder cache/7.5 and the jar LibraWeb__V7.5.jar
        // that the last assertions check.
        try (PbxStandIn pbx = new PbxStandIn("--jar", jar.getPath(), "--webversion", "7.5");
                ExitGuard exit = new ExitGuard()) {
            // Copied out because pbx is scoped to the try block, yet the final argument check
            // needs the port.
            port = pbx.port;
            String[] args = {"pbx=LIBRA", "host=127.0.0.1", "port=" + port};
            // on the event thread: the look and feel left by other tests may ask for it
            Gui.onEdt(() -> WebStartLauncher.main(args));
            // the launcher closes itself when LibraWeb has ended
            assertTrue(exit.awaitExit(30));
        } finally {
            System.setProperty("user.home", userHome);
            // Frame disposal and the look-and-feel reset are Swing work, so they run on the event
            // thread like the launcher itself.
            Gui.onEdt(() -> {
                for (Frame f : Frame.getFrames()) {
                    if (f instanceof WebStartLauncher) {
                        f.dispose();
                    }
                }
                try {
                    UIManager.setLookAndFeel(laf);
                } catch (UnsupportedLookAndFeelException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
        File cache = new File(home, ".webstartlauncher/cache/7.5");
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(cache, "LibraWeb__V7.5.jar").toPath()));
        // Expected arguments: the launcher passes on its own three unchanged, in order, and
        // appends launcher= with the version string from the WebStartLauncher resource bundle.
        assertEquals(Arrays.asList("pbx=LIBRA", "host=127.0.0.1", "port=" + port,
                "launcher=" + ResourceBundle.getBundle("WebStartLauncher").getString("version")),
                Files.readAllLines(new File(cache, "args.txt").toPath()));
    }
}
