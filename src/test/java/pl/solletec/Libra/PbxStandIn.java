package pl.solletec.Libra;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: starts the PBX stand-in (stubs/pbx/pbx_standin.py) on free ports with a fresh data
 * folder and stops it on close.
 */
public class PbxStandIn implements AutoCloseable {

    public static final String PASSWORD = "1234";

    public final int port;
    public final int isdnPort;
    public final File data;
    private final Process process;

    public PbxStandIn(String... extraArgs) throws IOException, InterruptedException {
        // With no basedir property the parent of the working directory is used; the script and the
        // jar are both resolved against this root.
        File root = new File(System.getProperty("basedir", "..")).getAbsoluteFile();
        // The ports are only chosen here; the script must bind them itself from the --port and
        // --isdn-port arguments.
        port = freePort();
        isdnPort = freePort();
        data = Files.createTempDirectory("pbx-standin").toFile();
        List<String> cmd = new ArrayList<>(Arrays.asList("python3",
                new File(root, "stubs/pbx/pbx_standin.py").getPath(), "--port", "" + port,
                "--isdn-port", "" + isdnPort, "--data", data.getPath(),
                "--jar", new File(root, "target/LibraPC.jar").getPath()));
        // extraArgs come after the defaults, so a caller such as WebStartLauncherTest can add a
        // second --jar and a --webversion.
        cmd.addAll(Arrays.asList(extraArgs));
        process = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(data, "standin.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        // On timeout the process is destroyed before the exception is thrown, and the message
        // names the log to read.
        close();
        throw new IOException("PBX stand-in did not start: " + new File(data, "standin.log"));
    }

    public static int freePort() throws IOException {
        // Port 0 makes the system choose a free port; the socket is closed on return so the port
        // can be bound again.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Override
    public void close() {
        // destroy() asks the process to end and returns without waiting; the data folder is not
        // removed here.
        process.destroy();
    }
}
