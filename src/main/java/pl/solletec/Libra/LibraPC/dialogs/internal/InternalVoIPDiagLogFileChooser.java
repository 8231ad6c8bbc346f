/*
 * A Swing file chooser for ".log" diagnosis files that remembers its last directory across runs
 * through a serialized File in the user's settings folder. The constructor loads that directory,
 * then installs a ".log" extension filter as the only choice, and each approved open or save
 * stores the current directory again. In save dialogs, getSelectedFile appends ".log" when the
 * name lacks it; unlike the other choosers here, showSaveDialog asks no overwrite question. The
 * FilePane popup menu is hooked to arm and disarm its submenus after it appears.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

import sun.swing.FilePane;

/**
 * Klasa odpowiedzialna za okno wyboru pliku podczas zapisu i odczytu logów
 * "VoIP Diagnosis".
 *
 */
public class InternalVoIPDiagLogFileChooser extends JFileChooser {

    /**
     * Katalog zawierający pliki z ustawieniami programu.
     */
    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    /**
     * Plik zawierający lokację ostatnio używanych plików.
     */
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "voipdiag_file_location.dat");
    /**
     * Set in the constructor from the FilePane child and read by the deferred Runnable; it stays
     * null if no such child has a popup menu.
     */
    private JPopupMenu jpmnView;
    
    /**
     * Instance initializers run before the constructor body, so this label is ready when the
     * filter is built.
     */
    private final String FILE_DESC = 
            I18UIManager.getString("fileFilter.description.log", "Pliki LibraVoIP");

    public InternalVoIPDiagLogFileChooser() {
        // A missing settings file is ignored, and other read errors are logged; either way, the
        // default directory is kept.
        loadSettings();
        setLocale(Locale.getDefault());
        // Removes the "All Files" entry, leaving the ".log" filter as the only one the user can
        // pick.
        setAcceptAllFileFilterUsed(false);
        // FileNameExtensionFilter accepts directories and compares the extension without regard to
        // case, so "TRACE.LOG" is listed.
        setFileFilter(new FileNameExtensionFilter(FILE_DESC, "log"));
        for (Component c : getComponents()) {
            // Only the internal sun.swing.FilePane child is hooked; every child is still cast to
            // JComponent before the check.
            if (((JComponent) c).getComponentPopupMenu() != null && c instanceof FilePane) {
                jpmnView = ((JComponent) c).getComponentPopupMenu();
                ((JComponent) c).getComponentPopupMenu().addPopupMenuListener(new PopupMenuListener() {
                    @Override
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                        // Arm and disarm every submenu of the file pane popup once it is shown
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                // Walks only the direct children of the stored popup, touching the
                                // JMenu entries.
                                for (Component c : jpmnView.getComponents()) {
                                    if (c instanceof JMenu) {
                                        ((JMenu) c).setArmed(true);
                                        ((JMenu) c).setArmed(false);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    }

                    @Override
                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }
                });
            }
        }
    }

    /**
     * Wczytuje opcje aplikacji z pliku.
     */
    private void loadSettings() {
        // Declared outside the try so that finally can close it after any outcome.
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
            File dir = (File) ois.readObject();
            setCurrentDirectory(dir);
        } catch (FileNotFoundException e) {
        } catch (IOException ex) {
            Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Zapisuje ustawienia aplikacji do pliku.
     */
    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // mkdir adds just the final folder, so a missing home directory makes the write below
            // fail with a logged error.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            // Truncates the old settings, leaving only the directory from this approval.
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            File dir = getCurrentDirectory();
            oos.writeObject(dir);
            oos.close();
        } catch (IOException ex) {
            Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public int showOpenDialog(java.awt.Component parent) throws java.awt.HeadlessException {
        // The directory is persisted on approval only; cancel or close changes nothing on disk.
        int rVal = super.showOpenDialog(parent);
        if (JFileChooser.APPROVE_OPTION == rVal) {
            saveSettings();
        }
        return rVal;
    }

    @Override
    public int showSaveDialog(java.awt.Component parent) throws java.awt.HeadlessException {
        // No overwrite confirmation here; an approved save of an existing file returns
        // APPROVE_OPTION directly.
        int rVal = super.showSaveDialog(parent);
        if (JFileChooser.APPROVE_OPTION == rVal) {
            // Stores the directory for every approval, whether or not the chosen file already
            // exists.
            saveSettings();
        } 
        return rVal;
    }

    @Override
    public File getSelectedFile() {
        File file = super.getSelectedFile();
        // Null selections and open dialogs return unchanged; only save dialogs get the suffix.
        if (file != null && getDialogType() == JFileChooser.SAVE_DIALOG) {
            getFileFilter();
            String name = file.getName();
            // Lower-casing makes the test case-insensitive, so "Trace.LOG" keeps its name just as
            // the filter accepts it.
            int lastIndexOf = name.toLowerCase().lastIndexOf(".log");
            int nameLength = name.length();
            // For "trace" (length 5) the index is -1, so the suffix is added; "a.log.1" (length 7)
            // gives index 1, not 3, and also gets it.
            if (lastIndexOf == -1 || lastIndexOf != nameLength - 4) {
                // Appends lower-case ".log" to the full path, e.g. "/logs/trace" becomes
                // "/logs/trace.log".
                file = new File(file.toString() + ".log");
            }
        }
        return file;
    }
}
