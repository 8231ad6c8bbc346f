/*
 * Tests HostController's stored host list and its connect-and-start flow. The class swaps
 * user.home for a temp folder before any test and restores it afterwards. connect asks a
 * PbxStandIn and records the view's callbacks as a space-separated string. The version tests
 * switch user.dir, so versions/31 is either missing or holds an empty LibraPC.jar.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.PbxStandIn;
import pl.solletec.Libra.LibraLauncher.panels.IHostView;

public class HostControllerTest {

    private static String home;

    /** HostController keeps its file under user.home, read once when the class is loaded. */
    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        home = System.getProperty("user.home");
        // A fresh empty folder per run, so no hosts from earlier runs change the size checked
        // below.
        System.setProperty("user.home", Files.createTempDirectory("hosts").toString());
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Test
    public void storedHostsAreAddedEditedRemovedAndKept() {
        // A null view is enough here; only the list methods are called.
        HostController controller = new HostController(null);
        controller.addHost(new HostController.HostData("lab", "127.0.0.1", "8080"));
        controller.addHost(new HostController.HostData("office", "10.0.0.2", "80"));
        // After the two adds, index 1 is "office".
        controller.editHost(1, new HostController.HostData("office", "127.0.0.1", "8081"));
        // Removing index 0 drops "lab", leaving the edited "office" at index 0.
        controller.removeHost(0);

        // A second controller is asked, so the list must outlive the first instance.
        List<HostController.HostData> hosts = new HostController(null).getStoredHosts();
        assertEquals(1, hosts.size());
        assertEquals("office", hosts.get(0).desc);
        // Port 8081 shows that the edit, not the first add, was kept.
        assertEquals("8081", hosts.get(0).port);
    }

    /** Asks the PBX stand-in (its preload.cgi answers config 31); returns the view calls. */
    private static String connect() throws Exception {
        final CountDownLatch ended = new CountDownLatch(1);
        final StringBuilder calls = new StringBuilder();
        try (PbxStandIn pbx = new PbxStandIn()) {
            new HostController(new IHostView() {
                @Override
                public void processStatus(ProcessStatus status) {
                    calls.append(status).append(' ');
                    if (status == ProcessStatus.STOPED) {
                        ended.countDown();
                    }
                }

                @Override
                public void filesNotFoundMessage() {
                    calls.append("filesNotFound ");
                    ended.countDown();
                }

                @Override
                public void faildMessage() {
                    calls.append("failed ");
                    ended.countDown();
                }
            }).getVersionAndExecuteRequest("127.0.0.1", pbx.port);
            ended.await(30, TimeUnit.SECONDS);
        }
        return calls.toString().trim();
    }

    @Test
    public void versionWithoutItsFolderReportsMissingFiles() throws Exception {
        String dir = System.getProperty("user.dir");
        // A new empty folder has no versions/31 for config 31.
        System.setProperty("user.dir", Files.createTempDirectory("launcher").toString());
        try {
            assertEquals("filesNotFound", connect());
        } finally {
            System.setProperty("user.dir", dir);
        }
    }

    /** LibraPC is started from versions/31 and the launcher hears when it has ended. */
    @Test
    public void versionWithItsFolderStartsLibraPC() throws Exception {
        String dir = System.getProperty("user.dir");
        File work = Files.createTempDirectory("launcher").toFile();
        File jar = new File(work, "versions/31/LibraPC.jar");
        jar.getParentFile().mkdirs();
        // An empty file; the test only needs it to exist, and expects STARTED, then STOPED once
        // the started process has ended.
        assertTrue(jar.createNewFile());
        System.setProperty("user.dir", work.toString());
        try {
            assertEquals("STARTED STOPED", connect());
        } finally {
            System.setProperty("user.dir", dir);
        }
    }
}
