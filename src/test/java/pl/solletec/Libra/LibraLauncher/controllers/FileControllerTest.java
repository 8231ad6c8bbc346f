package pl.solletec.Libra.LibraLauncher.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import pl.solletec.Libra.LibraLauncher.panels.IFileView;

public class FileControllerTest {

    /** The config file names a configuration version that has no versions/<n> folder here. */
    @Test
    public void configFileOfUnknownVersionReportsMissingFiles() throws Exception {
        File config = File.createTempFile("config", ".lcg");
        config.deleteOnExit();
        Files.write(config.toPath(), "{\"pbxInfo\":{\"type\":\"Solletec Proxima\",\"versionConfig\":987654}}".getBytes("UTF-8"));
        final CountDownLatch reported = new CountDownLatch(1);
        final StringBuilder calls = new StringBuilder();
        new FileController(new IFileView() {
            @Override
            public void processStatus(ProcessStatus status) {
                calls.append(status).append(' ');
            }

            @Override
            public void filesNotFoundMessage() {
                calls.append("filesNotFound");
                reported.countDown();
            }
        }).getVersionAndExecuteRequest(config);
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertEquals("filesNotFound", calls.toString());
    }
}
