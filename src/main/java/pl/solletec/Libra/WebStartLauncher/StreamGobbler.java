package pl.solletec.Libra.WebStartLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Thread that copies the output of the started LibraWeb to the launcher's log. The first line
 * LibraWeb prints means the program has started: the launcher window (always on top)
 * is then hidden until the process ends.
 */
public class StreamGobbler extends Thread {

    /**
     * Uses the launcher's logger name, so the lines go to the log files set up in
     * WebStartLauncher.
     */
    private static final Logger LOGGER = Logger.getLogger(WebStartLauncher.class.getName());

    private final JFrame frame;
    private final InputStream is;
    private final String type;

    public StreamGobbler(JFrame frame, InputStream is, String type) {
        this.frame = frame;
        this.is = is;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // The child's output is decoded with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            boolean first = true;
            while ((line = br.readLine()) != null) {
                LOGGER.log(Level.INFO, "{0}> {1}", new Object[]{type, line});
                // Each gobbler hides the frame on its own first line, so output on either stream
                // is enough.
                if (first) {
                    first = false;
                    // Frame changes run on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            frame.setVisible(false);
                        }
                    });
                }
            }
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
}
