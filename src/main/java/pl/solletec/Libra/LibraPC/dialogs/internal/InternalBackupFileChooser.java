/*
 * A file chooser for .lbk backup files that remembers its last directory. In save mode it adds the
 * extension and asks before overwriting an existing file. The constructor restores the directory,
 * installs a filter for directories and names ending in .lbk, and hooks the popup of the file
 * pane. showSaveDialog relies on getSelectedFile adding the extension, so the existence check is
 * made against the name that will actually be written. Both show methods save the directory only
 * when the user approves.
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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class InternalBackupFileChooser extends JFileChooser {

    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    /**
     * This settings file is separate from those of the other choosers, so each chooser remembers
     * its own location.
     */
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "backup_file_location.dat");
    /**
     * The extension is matched case-sensitively at the end of the name, both in the filter and in
     * getSelectedFile.
     */
    private final String BACKUP_FILE_EXT = ".lbk";

    private String getFileFilterDescription() {
        return I18UIManager.getString("fileFilter.description", "backup serwera Libra");
    }
    private JPopupMenu popupMenu;

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public InternalBackupFileChooser() {

        loadSettings();

        setLocale(Locale.getDefault());
        setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                String name = f.getName();
                // Example: "backup.lbk" has index 6 and length 10, and 10 - 4 = 6, so it passes.
                // "backup.lbk.old" keeps index 6, but 14 - 4 = 10, so it fails. Directories always
                // pass.
                int lastIndexOf = name.lastIndexOf(BACKUP_FILE_EXT);
                int nameLength = name.length();
                if (!f.isDirectory() && (lastIndexOf == -1 || lastIndexOf != nameLength - (BACKUP_FILE_EXT.length()))) {
                    return false; } else return true;
            }

            @Override
            public String getDescription() {
                return getFileFilterDescription();
            }
        } );

        // Searches the direct children for one that has a component popup menu and is a
        // sun.swing.FilePane, and keeps its menu in popupMenu for the deferred task.
        for (Component c : this.getComponents())
        {
            if ( ((JComponent)c).getComponentPopupMenu() != null )
            {
                if ( c instanceof sun.swing.FilePane )
                {
                    this.popupMenu = ((JComponent)c).getComponentPopupMenu();
                    ((JComponent)c).getComponentPopupMenu().addPopupMenuListener(new PopupMenuListener()
                    {

                        @Override
                        public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {

                            // invokeLater runs the loop after the popup has become visible.
                            javax.swing.SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
                                public void run() {

                                    for ( Component c : popupMenu.getComponents() )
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

                        @Override
                        public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
                        }

                        @Override
                        public void popupMenuCanceled(PopupMenuEvent arg0) {
                        }
                   });
               }
            }
        }
    }

    /**
     * Protected, so a subclass may override it. It is called from the constructor, so an override
     * runs before the subclass's own fields are initialised.
     */
    protected void loadSettings() {
        ObjectInputStream ois = null;
        try {
            // A missing file goes to the silent FileNotFoundException branch. Other read errors
            // and an unknown class are logged as SEVERE.
            ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
            File dir = (File) ois.readObject();
            setCurrentDirectory(dir);
        } catch (FileNotFoundException e) {
            // nie ma problemu, plik ustawień jeszcze nie istnieje
        } catch (IOException ex) {
            Logger.getLogger(InternalBackupFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(InternalBackupFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalBackupFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // If mkdir fails, the FileOutputStream below throws and the error is logged instead of
            // being written.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            // Saves the directory being browsed, not the chosen file.
            File dir = getCurrentDirectory();
            oos.writeObject(dir);
            oos.close();
        } catch (IOException ex) {
            Logger.getLogger(InternalBackupFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalBackupFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public int showOpenDialog(Component parent) throws HeadlessException {
        // Saving only on approval keeps the previous location when the user cancels.
        int result = super.showOpenDialog(parent);
        if (JFileChooser.APPROVE_OPTION == result) {
            saveSettings();
        }
        return result;
    }

    @Override
    public int showSaveDialog(Component parent) throws HeadlessException {
        // The dialog type is SAVE_DIALOG from here on, so the getSelectedFile call below returns
        // the name with .lbk added.
        int result = super.showSaveDialog(parent);

        if (JFileChooser.APPROVE_OPTION == result) {
            // Checks the name with the extension added. For example, typing "backup" checks
            // whether "backup.lbk" exists.
            if (getSelectedFile().exists())
            {
                int ans;

                ans = JOptionPane.showConfirmDialog(parent, I18UIManager.getString("REALLYOVERWRITE", "Czy chcesz nadpisa\u0107 istniej\u0105cy plik?"), I18UIManager.getString("SAVING", "Zapis"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                // Answering No skips saving the directory and returns CANCEL_OPTION, so the
                // existing file is left alone.
                if (ans == JOptionPane.YES_OPTION) {
                    saveSettings();
                } else {
                    result = JFileChooser.CANCEL_OPTION;
                }
            }
            else
            {
                // The file does not exist yet, so no question is asked and the directory is saved
                // directly.
                saveSettings();
            }
        }
        return result;
    }

    /**
     * Changes the result only in save dialogs; open dialogs get the chosen file unchanged. A name
     * that does not end in .lbk gets the extension added: "backup" becomes "backup.lbk", and
     * "backup.zip" becomes "backup.zip.lbk".
     */
    @Override
    public File getSelectedFile() {

        File file = super.getSelectedFile();

        if ((file != null) && (getDialogType() == JFileChooser.SAVE_DIALOG)) {
            String name = file.getName();
            int lastIndexOf = name.lastIndexOf(BACKUP_FILE_EXT);
            int nameLength = name.length();
            if (lastIndexOf == -1 || lastIndexOf != nameLength - (BACKUP_FILE_EXT.length())) {
                // toString keeps the full path, so the new File stays in the same directory.
                return new File(file.toString() + BACKUP_FILE_EXT);
            }
        }
        return file;
    }

}
