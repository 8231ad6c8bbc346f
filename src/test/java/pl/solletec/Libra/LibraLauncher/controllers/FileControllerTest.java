package pl.solletec.Libra.LibraLauncher.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.SwingUtilities;

import org.junit.Test;

import pl.solletec.Libra.LibraLauncher.panels.IFileView;

public class FileControllerTest {

    /** A config file of the given type and configuration version. */
    private static File config(String type, int version) throws Exception {
        File config = File.createTempFile("config", ".lcg");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"pbxInfo\":{\"type\":\"" + type + "\",\"versionConfig\":" + version + "}}").getBytes("UTF-8"));
        return config;
    }

    /**
     * Starts LibraPC on the file as the config-file tab does; returns the view calls, with
     * "answered" where a task posted to the event thread at STARTED ran.
     */
    private static String start(File config) throws Exception {
        final CountDownLatch ended = new CountDownLatch(1);
        final StringBuilder calls = new StringBuilder();
        new FileController(new IFileView() {
            @Override
            public void processStatus(ProcessStatus status) {
                calls.append(status).append(' ');
                if (status == ProcessStatus.STARTED) {
                    SwingUtilities.invokeLater(() -> calls.append("answered "));
                }
                if (status == ProcessStatus.STOPED) {
                    ended.countDown();
                }
            }

            @Override
            public void filesNotFoundMessage() {
                calls.append("filesNotFound");
                ended.countDown();
            }
        }).getVersionAndExecuteRequest(config);
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        return calls.toString().trim();
    }

    /** The config file names a configuration version that has no versions/<n> folder here. */
    @Test
    public void configFileOfUnknownVersionReportsMissingFiles() throws Exception {
        assertEquals("filesNotFound", start(config("Solletec Proxima", 987654)));
    }

    /** Stands for versions/<n>/LibraPC.jar: writes the arguments it was started with. */
    public static class LibraPCArgs {
        public static void main(String[] args) throws Exception {
            Files.write(Paths.get("args.txt"), Arrays.asList(args));
        }
    }

    /** LibraPC starts offline on the file; the launcher's event thread answers while it runs. */
    @Test
    public void configFileStartsLibraPCOfflineOnIt() throws Exception {
        File work = Files.createTempDirectory("launcher").toFile();
        File version = new File(work, "versions/31");
        version.mkdirs();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, LibraPCArgs.class.getName());
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH,
                LibraPCArgs.class.getProtectionDomain().getCodeSource().getLocation().toString());
        new JarOutputStream(new FileOutputStream(new File(version, "LibraPC.jar")), manifest).close();
        File config = config("Solletec Proxima", 31);
        String dir = System.getProperty("user.dir");
        System.setProperty("user.dir", work.toString());
        try {
            assertEquals("STARTED answered STOPED", start(config));
        } finally {
            System.setProperty("user.dir", dir);
        }
        assertEquals(Arrays.asList("pbx=PROXIMA", "configFile=" + config),
                Files.readAllLines(new File(version, "args.txt").toPath()));
    }
}
