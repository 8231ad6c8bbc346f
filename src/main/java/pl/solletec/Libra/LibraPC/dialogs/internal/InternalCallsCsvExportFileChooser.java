/*
 * A file chooser for .csv export files that remembers its last directory and follows language
 * changes. It registers itself with I18UIManager when it is built and unregisters when the user
 * approves or cancels. In between, each locale change rebuilds its UI. Loading settings, the
 * filter and adding the extension in save mode work as in the backup chooser. Here, though, the
 * directory is saved after both open and save approvals, and no overwrite question is asked.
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

public class InternalCallsCsvExportFileChooser extends JFileChooser implements I18UIManager.I18UIManagerListener {

    /**
     * Reaguje na zmianę języka w aplikacji.
     */
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt) {
        // updateUI reinstalls the look-and-feel delegate, so the chooser's texts are read again in
        // the new language.
        this.updateUI();
    }

    /**
     * The folder is shared with the other choosers, but this chooser has its own .dat file.
     */
    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "csv_file_location.dat");
    /**
     * The comparison is case-sensitive, so "DATA.CSV" is neither shown by the filter nor left
     * unchanged in a save dialog.
     */
    private final String CSV_FILE_EXT = ".csv";
    
    private String getFileFilterDescription() {
        // The filter's getDescription calls this every time, so the description follows the
        // current language.
        return I18UIManager.getString("fileFilter.description", "plik eksportu (*.csv)");
    }
    private JPopupMenu popup;

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public InternalCallsCsvExportFileChooser() {
        
        // The registration lasts until approveSelection or cancelSelection runs.
        I18UIManager.Instance().addI18UIManagerListener(this);

        loadSettings();

        setLocale(Locale.getDefault());
        setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                String name = f.getName();
                // Example: for "data.csv" the index 4 equals 8 - 4, so it passes. For
                // "data.csv.txt" the index 4 is not 12 - 4 = 8, so it fails. Directories always
                // pass.
                int lastIndexOf = name.lastIndexOf(CSV_FILE_EXT);
                int nameLength = name.length();
                if (!f.isDirectory() && (lastIndexOf == -1 || lastIndexOf != nameLength - (CSV_FILE_EXT.length()))) {
                    return false; } else return true;
            }

            @Override
            public String getDescription() {
                return getFileFilterDescription();
            }
        } );

        // Unlike the other two choosers, this one does not check for sun.swing.FilePane: every
        // direct child with a component popup menu gets the listener. The popup field ends up
        // holding the last menu found, and every installed listener loops over that menu.
        for (Component c : this.getComponents())
        {
            if ( ((JComponent)c).getComponentPopupMenu() != null )
            {
                    this.popup = ((JComponent)c).getComponentPopupMenu();
                    ((JComponent)c).getComponentPopupMenu().addPopupMenuListener(new PopupMenuListener()
                    {

                        @Override
                        public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {

                            // invokeLater runs the loop after the popup has become visible.
                            javax.swing.SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override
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

    private void loadSettings() {
        ObjectInputStream ois = null;
        try {
            // Expects a single serialized File. A missing settings file is ignored without
            // logging, and other failures are logged as SEVERE.
            ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
            File dir = (File) ois.readObject();
            setCurrentDirectory(dir);
        } catch (FileNotFoundException e) {
            // nie ma problemu, plik ustawień jeszcze nie istnieje
        } catch (IOException ex) {
            Logger.getLogger(InternalCallsCsvExportFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(InternalCallsCsvExportFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalCallsCsvExportFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // If mkdir fails, the stream constructor below throws and the error is logged.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            // Saves the directory being browsed, not the exported file.
            File dir = getCurrentDirectory();
            oos.writeObject(dir);
            oos.close();
        } catch (IOException ex) {
            Logger.getLogger(InternalCallsCsvExportFileChooser.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(InternalCallsCsvExportFileChooser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public int showOpenDialog(Component parent) throws HeadlessException {
        int result = super.showOpenDialog(parent);
        if (JFileChooser.APPROVE_OPTION == result) {
            saveSettings();
        }
        return result;
    }

    @Override
    public int showSaveDialog(Component parent) throws HeadlessException {
        // Approval saves the directory straight away. Unlike the backup chooser, no check is made
        // for an existing file.
        int result = super.showSaveDialog(parent);

        if (JFileChooser.APPROVE_OPTION == result) {
            saveSettings();
        }
        return result;
    }

    @Override
    public File getSelectedFile() {

        File file = super.getSelectedFile();

        // Only save dialogs add the extension. "calls" becomes "calls.csv", "calls.txt" becomes
        // "calls.txt.csv", and "calls.csv" stays as it is.
        if (file != null && getDialogType() == JFileChooser.SAVE_DIALOG) {
            String name = file.getName();
            int lastIndexOf = name.lastIndexOf(CSV_FILE_EXT);
            int nameLength = name.length();
            if (lastIndexOf == -1 || lastIndexOf != nameLength - (CSV_FILE_EXT.length())) {
                // toString keeps the full path, so the new File stays in the chosen directory.
                return new File(file.toString() + CSV_FILE_EXT);
            }
        }
        return file;
    }
    
    @Override
    public void approveSelection() {
        // Unregisters before the selection completes, so later language changes no longer reach
        // this chooser. cancelSelection does the same on the other way out.
        I18UIManager.Instance().removeI18UIManagerListener(this);
        super.approveSelection();
    }

    @Override
    public void cancelSelection() {
        I18UIManager.Instance().removeI18UIManagerListener(this);
        super.cancelSelection();
    }
}
