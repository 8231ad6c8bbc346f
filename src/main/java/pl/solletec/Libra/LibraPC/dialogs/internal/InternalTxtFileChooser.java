/*
 * A Swing file chooser for ".txt" console files that restores and persists its last directory via
 * a per-user serialized File. Loading happens once in the constructor; saving happens after each
 * approved open or save, except when the user declines to overwrite an existing file. The filter
 * passes directories and names ending exactly in ".txt", and save dialogs get the suffix appended
 * by getSelectedFile before the overwrite check. Only the internal FilePane child's popup menu is
 * hooked, so its submenus are armed and disarmed after each showing.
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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

import sun.swing.FilePane;

/**
 * <p>
 * Klasa obsługująca dialog otwierania i zapisu pliku konsoli LibraPC.</p>
 */
public class InternalTxtFileChooser extends JFileChooser {

    /**
     * Katalog zawierający pliki z ustawieniami programu.
     */
    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    /**
     * Plik zawierający lokację ostatnio używanych plików.
     */
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "console_file_location.dat");
    /**
     * Both the filter and getSelectedFile use this value's length() rather than a literal, so they
     * follow any change to the suffix.
     */
    private final String CONFIG_FILE_EXT = ".txt";

    /**
     * Translated through I18UIManager, falling back to the Polish label when the key has no
     * translation.
     */
    private String getFileFilterDescription() {
        return I18UIManager.getString("fileFilter.description", "pliki tekstowe");
    }

    /**
     * super() runs implicitly first, so the child components scanned below already exist.
     */
    public InternalTxtFileChooser() {
        // Restores the remembered directory; if the settings file is absent, the chooser starts in
        // its default directory.
        loadSettings();
        setLocale(Locale.getDefault());
        setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                String name = f.getName();
                // For "log.txt" (length 7), the index 3 equals 7 - 4, so the file is accepted;
                // "log.TXT" gives -1.
                int lastIndexOf = name.lastIndexOf(CONFIG_FILE_EXT);
                int nameLength = name.length();
                // Directories are accepted before the suffix test so the user can navigate into
                // them.
                if (f.isDirectory()) {
                    return true;
                }
                // Rejects names where ".txt" appears only in the middle, e.g. "a.txt.bak" (length
                // 9): index 1 differs from 5.
                if (lastIndexOf == -1 || lastIndexOf != nameLength - CONFIG_FILE_EXT.length()) {
                    return false;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return getFileFilterDescription();
            }
        });
        for (Component c : getComponents()) {
            // Restricted to sun.swing.FilePane, an internal JDK class, so only the file list's
            // popup menu is hooked.
            if (((JComponent) c).getComponentPopupMenu() != null && c instanceof FilePane) {
                // Stored in a field because the anonymous Runnable reads it later, when it runs on
                // the event queue.
                jpmnView = ((JComponent) c).getComponentPopupMenu();
                ((JComponent) c).getComponentPopupMenu().addPopupMenuListener(new PopupMenuListener() {
                    @Override
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                        // Arm and disarm every submenu of the file pane popup once it is shown
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Iterates the stored popup's direct children; submenus nested
                                // deeper are not visited.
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
        ObjectInputStream ois = null;
        try {
            // A missing file is caught silently in the first branch; I/O and class errors are
            // logged, and the default directory remains.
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
            // Creates only the last directory level, so the parent home folder has to exist
            // already.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            // Replaces the file contents with the directory currently shown, so earlier values are
            // lost.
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
        // Only APPROVE_OPTION stores the directory; any other result returns as is.
        int rVal = super.showOpenDialog(parent);
        if (JFileChooser.APPROVE_OPTION == rVal) {
            saveSettings();
        }
        return rVal;
    }

    @Override
    public int showSaveDialog(java.awt.Component parent) throws java.awt.HeadlessException {
        // getSelectedFile here already carries the ".txt" suffix, so the existence test checks the
        // real target name.
        int rVal = super.showSaveDialog(parent);
        if (JFileChooser.APPROVE_OPTION == rVal) {
            // A new file skips the prompt and saves settings directly.
            if (getSelectedFile().exists()) {
                int ans = JOptionPane.showConfirmDialog(parent, I18UIManager.getString("REALLYOVERWRITE", "Czy chcesz nadpisać istniejący plik?"), I18UIManager.getString("SAVING", "Zapis"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Answering No skips saving the directory and returns CANCEL_OPTION, so the
                // caller leaves the existing file untouched.
                if (ans == JOptionPane.YES_OPTION) {
                    saveSettings();
                } else {
                    rVal = JFileChooser.CANCEL_OPTION;
                }
            } else {
                saveSettings();
            }
        }
        return rVal;
    }

    @Override
    public File getSelectedFile() {
        File file = super.getSelectedFile();
        // A null selection and open dialogs are returned as they are, so opened files keep their
        // real names.
        if (file != null && getDialogType() == JFileChooser.SAVE_DIALOG) {
            String name = file.getName();
            int lastIndexOf = name.lastIndexOf(CONFIG_FILE_EXT);
            int nameLength = name.length();
            // "notes" (length 5) gives -1, so the suffix is appended; "notes.txt" (index 5, length
            // 9) is kept.
            if (lastIndexOf == -1 || lastIndexOf != nameLength - CONFIG_FILE_EXT.length()) {
                // Appends to the whole path, so "/home/u/notes" becomes "/home/u/notes.txt".
                file = new File(file.toString() + CONFIG_FILE_EXT);
            }
        }
        return file;
    }
    /**
     * Assigned in the constructor only when a FilePane child with a popup menu is found; it stays
     * null otherwise.
     */
    private JPopupMenu jpmnView;
}
