/*
 * Provides one shared java.util.logging logger named "LibraPC" for the whole program. A static
 * initializer, run when the class is first used, sets the logger to record every level. It also
 * attaches two text file handlers in ~/.librapc/<version>, where the version comes from the
 * "LibraPC" resource bundle. log.txt is appended across runs, while run.txt is truncated at each
 * start. If a file cannot be opened, the error goes to the logger and startup continues.
 */
package pl.solletec.Libra.LibraPC;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class PLogger {
    
    private PLogger() {
    }
    
    private static final Logger logger = Logger.getLogger("LibraPC");
    
    static {
        logger.setLevel(Level.ALL);
        try {
            File loggerPath = new File(
                    System.getProperty("user.home") + "/.librapc/"
                    + ResourceBundle.getBundle("LibraPC").getString("version")
                    );
            // The result of mkdirs is ignored; a missing directory surfaces as an IOException from
            // the FileHandler below.
            loggerPath.mkdirs();

            FileHandler txtFileHandler = new FileHandler(loggerPath + "/log.txt", true);
            txtFileHandler.setFormatter(new SimpleFormatter());
            logger.addHandler(txtFileHandler);

            FileHandler txtFileHandler2 = new FileHandler(loggerPath + "/run.txt", false);
            txtFileHandler2.setFormatter(new SimpleFormatter());
            logger.addHandler(txtFileHandler2);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Nie mozna uzyc pliku logowania", e);
        }
        
        // This message is written once, after the handlers are set up, so it reaches every file
        // that opened.
        logger.info("Uruchomiono program - logowanie rozpoczete");
    }
    
    /**
     * Zwraca loger
     * @return logger
     */
    public static Logger get() {
        return logger;
    }
}
