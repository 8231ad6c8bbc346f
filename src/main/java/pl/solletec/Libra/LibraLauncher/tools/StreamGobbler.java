package pl.solletec.Libra.LibraLauncher.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread that copies the output of the started process (LibraPC) to the launcher's output,
 * each line prefixed with the stream type ("Output" or "Error").
 */
public class StreamGobbler extends Thread {

    private final InputStream is;
    private final String type;

    public StreamGobbler(InputStream is, String type) {
        this.is = is;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // Decodes with the platform default charset and reads until the process closes the
            // stream.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                // Both stream types print to standard output; type "Error" and line "x" give
                // "Error> x".
                System.out.println(type + "> " + line);
            }
        } catch (IOException ex) {
            Logger.getLogger(StreamGobbler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
