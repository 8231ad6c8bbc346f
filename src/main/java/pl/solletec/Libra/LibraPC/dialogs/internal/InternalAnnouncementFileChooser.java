/*
 * A file chooser for .wav files that remembers the last directory between runs. The constructor
 * first restores that directory from a serialized File in the user's settings folder. It then
 * installs a filter that shows directories and names ending in .wav, and finally hooks the popup
 * menu of the file pane. showOpenDialog writes the current directory back only when the user
 * approves, so a cancelled dialog leaves the saved location as it was.
 */
package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.Component;
import java.awt.HeadlessException;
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
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class InternalAnnouncementFileChooser extends JFileChooser {

    /**
     * Both paths are built once, when the class loads, from the user.home property. The backup and
     * CSV choosers use the same folder but each has its own .dat file.
     */
    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "announcement_file_location.dat");
    /**
     * The comparison is case-sensitive, so the filter rejects a name ending in .WAV.
     */
    private final String CONFIG_FILE_EXT = ".wav";

    private String getFileFilterDescription() {
        return I18UIManager.getString("fileFilter.description", "Pliki WAV");
    }
    private JPopupMenu popup;

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public InternalAnnouncementFileChooser() {

        // Runs before the filter and popup setup. If the settings file is missing or unreadable,
        // the chooser keeps its default directory.
        loadSettings();

        setLocale(Locale.getDefault());
        setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                String name = f.getName();
                // The filter works with the last occurrence of the extension and accepts the file
                // only if that occurrence ends the name. For "a.wav" the index 1 equals 5 - 4, so
                // it passes. For "a.wav.bak" the index 1 is not 9 - 4 = 5, so it fails.
                // Directories always pass.
                int lastIndexOf = name.lastIndexOf(CONFIG_FILE_EXT);
                int nameLength = name.length();
                if (!f.isDirectory() && (lastIndexOf == -1 || lastIndexOf != nameLength - (CONFIG_FILE_EXT.length()))) {
                    return false; } else return true;
            }

            @Override
            public String getDescription() {
                return getFileFilterDescription();
            }
        } );

        // Looks only at the direct children of the chooser and casts each one to JComponent. The
        // hook is installed only on a child that has a component popup menu and is a
        // sun.swing.FilePane.
        for (Component c : this.getComponents())
        {
            if ( ((JComponent)c).getComponentPopupMenu() != null )
            {
                if ( c instanceof sun.swing.FilePane )
                {
                    // The menu is kept in a field so the deferred task below can reach its items.
                    this.popup = ((JComponent)c).getComponentPopupMenu();
                    ((JComponent)c).getComponentPopupMenu().addPopupMenuListener(new PopupMenuListener()
                    {

                        public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {

                            // invokeLater delays the loop until the popup has become visible,
                            // instead of running it while the popup is still being shown.
                            javax.swing.SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run() {

                                    for ( Component c : popup.getComponents() )
                                    {
                                        if ( c instanceof JMenu )
                                        {
                                            // arm and disarm each submenu once the popup is shown
                                            ((JMenu)c).setArmed(true);
                                            ((JMenu)c).setArmed(false);
                                        }
                                    }

                                }
                            });

                        }

                        public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
                        }

                        public void popupMenuCanceled(PopupMenuEvent arg0) {
                        }
                   });
               }
            }
        }
    }

    private void loadSettings() {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
            // Expects the single serialized File that saveSettings writes.
            File dir = (File) ois.readObject();
            setCurrentDirectory(dir);
        } catch (FileNotFoundException e) {
            // nie ma problemu, plik ustawień jeszcze nie istnieje
        } catch (IOException ex) {
            // Logs under InternalConfigFileChooser's logger name, not this class's.
            Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                // ois stays null when opening the file failed, and then there is nothing to close.
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalConfigFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // If mkdir does not create the folder, opening the stream below throws
            // FileNotFoundException, and the IOException catch logs it.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            // Saves the directory being browsed when the dialog closed, not the selected file.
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

    /**
     * Only approval saves the directory. showSaveDialog is not overridden here, so save dialogs
     * leave the stored location unchanged.
     */
    @Override
    public int showOpenDialog(Component parent) throws HeadlessException {
        int result = super.showOpenDialog(parent);
        if (JFileChooser.APPROVE_OPTION == result) {
            saveSettings();
        }
        return result;
    }
}
