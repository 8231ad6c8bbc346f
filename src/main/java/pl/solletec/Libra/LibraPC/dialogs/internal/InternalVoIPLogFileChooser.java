/*
 * A JFileChooser for VoIP log files: it lists only directories and names ending in ".log",
 * remembers the last approved directory between runs, and adds the ".log" suffix to names typed in
 * a save dialog. The constructor first restores the directory from the settings file, then
 * installs the filter and attaches a listener to the file pane's popup menu. Each approved open or
 * save calls saveSettings, which serialises getCurrentDirectory() into the settings file under the
 * user's home directory. Saving over an existing file first asks for confirmation, and answering
 * No turns the result into CANCEL_OPTION.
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
 * Klasa obsługująca dialog otwierania i zapisu plików logów VoIP.</p>
 */
public class InternalVoIPLogFileChooser extends JFileChooser {

    /**
     * Katalog zawierający pliki z ustawieniami programu.
     */
    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    /**
     * Plik zawierający lokację ostatnio używanych plików.
     */
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "config_file_location.dat");
    /**
     * Suffix checked by both the filter and getSelectedFile. It must match the end of the name
     * exactly, including case.
     */
    private final String VOIP_LOG_FILE_EXT = ".log";

    /**
     * Looked up on each call, so the filter's description follows the current locale; "log VoIP"
     * is the fallback text.
     */
    private String getFileFilterDescription() {
        return I18UIManager.getString("fileFilter.description", "log VoIP");
    }

    public InternalVoIPLogFileChooser() {
        // Runs before the filter is set, so a stored directory becomes the starting folder. If
        // there is no settings file, the chooser keeps its default directory.
        loadSettings();
        setLocale(Locale.getDefault());
        setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                String name = f.getName();
                int lastIndexOf = name.lastIndexOf(VOIP_LOG_FILE_EXT);
                int nameLength = name.length();
                // Directories always pass the filter so the user can still move between folders.
                if (f.isDirectory()) {
                    return true;
                }
                // A file is shown only when its last ".log" sits at the very end. For "call.log",
                // lastIndexOf is 4 and 8 minus 4 is 4, so it passes. For "call.log.bak",
                // lastIndexOf is 4 against 12 minus 4, so it is hidden.
                if (lastIndexOf == -1 || lastIndexOf != nameLength - VOIP_LOG_FILE_EXT.length()) {
                    return false;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return getFileFilterDescription();
            }
        });
        // Scans the chooser's direct children for the file pane that carries a popup menu.
        // jpmnView keeps that menu so the deferred task below can reach its items.
        for (Component c : getComponents()) {
            if (((JComponent) c).getComponentPopupMenu() != null && c instanceof FilePane) {
                jpmnView = ((JComponent) c).getComponentPopupMenu();
                ((JComponent) c).getComponentPopupMenu().addPopupMenuListener(new PopupMenuListener() {
                    @Override
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                        // Arm and disarm every submenu of the file pane popup once it is shown
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Deferred with invokeLater, so it runs after the popup has
                                // finished becoming visible rather than inside the
                                // will-become-visible notification.
                                for (Component c : jpmnView.getComponents()) {
                                    if (c instanceof JMenu) {
                                        ((JMenu) c).setArmed(true);
                                        ((JMenu) c).setArmed(false);
                                    }
                                }
                            }
                        });
                    }

                    // The two remaining callbacks are required by the interface and do nothing.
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
    protected void loadSettings() {
        ObjectInputStream ois = null;
        try {
            // Reads a single serialised File. A missing settings file is skipped silently.
            // Unreadable data or an unknown class is logged at SEVERE and leaves the current
            // directory unchanged.
            ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
            File dir = (File) ois.readObject();
            setCurrentDirectory(dir);
        } catch (FileNotFoundException e) {
        } catch (IOException ex) {
            Logger.getLogger(InternalVoIPLogFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(InternalVoIPLogFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Closing in finally releases the stream on every path. ois stays null when opening
            // failed, hence the null check.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalVoIPLogFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Zapisuje ustawienia aplikacji do pliku.
     */
    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // mkdir creates only the last directory level and its result is not checked. If the
            // directory still does not exist, the FileOutputStream below throws an IOException,
            // which is logged.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            // Rewrites the whole file each time with the chooser's current directory, which after
            // an approved dialog is the folder the user was browsing.
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            File dir = getCurrentDirectory();
            oos.writeObject(dir);
            oos.close();
        } catch (IOException ex) {
            Logger.getLogger(InternalVoIPLogFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalVoIPLogFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public int showOpenDialog(java.awt.Component parent) throws java.awt.HeadlessException {
        // The directory is remembered only on approval. Cancel or error leaves the settings file
        // untouched.
        int rVal = super.showOpenDialog(parent);
        if (JFileChooser.APPROVE_OPTION == rVal) {
            saveSettings();
        }
        return rVal;
    }

    @Override
    public int showSaveDialog(java.awt.Component parent) throws java.awt.HeadlessException {
        int rVal = super.showSaveDialog(parent);
        if (JFileChooser.APPROVE_OPTION == rVal) {
            // getSelectedFile already has ".log" appended here, so the existence check is made
            // against the file that will actually be written: typing "calls" checks "calls.log".
            if (getSelectedFile().exists()) {
                int ans = JOptionPane.showConfirmDialog(parent, I18UIManager.getString("REALLYOVERWRITE", "Czy chcesz nadpisać istniejący plik?"), I18UIManager.getString("SAVING", "Zapis"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                // Answering No skips saving the directory and the caller gets CANCEL_OPTION.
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
        // The suffix is added only in save dialogs and only when the name does not already end in
        // ".log". "calls" becomes "calls.log", while "calls.log" is returned as is. In open
        // dialogs, and when nothing is selected, the value from super is passed through unchanged.
        if (file != null && getDialogType() == JFileChooser.SAVE_DIALOG) {
            String name = file.getName();
            int lastIndexOf = name.lastIndexOf(VOIP_LOG_FILE_EXT);
            int nameLength = name.length();
            if (lastIndexOf == -1 || lastIndexOf != nameLength - VOIP_LOG_FILE_EXT.length()) {
                file = new File(file.toString() + VOIP_LOG_FILE_EXT);
            }
        }
        return file;
    }
    /**
     * Popup menu of the file pane, set in the constructor. It stays null if no child with a popup
     * menu is a FilePane.
     */
    private JPopupMenu jpmnView;
}
