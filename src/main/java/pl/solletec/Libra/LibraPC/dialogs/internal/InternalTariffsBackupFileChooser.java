/*
 * A Swing file chooser for tariff backup files with the ".json" suffix, which remembers its last
 * directory in a per-user settings file. The constructor restores that directory before anything
 * else, and each approved open or save serializes the current directory back. The filter passes
 * directories and names that end exactly in ".json". For save dialogs, getSelectedFile completes
 * the name with the suffix, and showSaveDialog asks before overwriting; declining turns the result
 * into CANCEL_OPTION without saving settings. Child popup menus get a listener that arms and
 * disarms their submenus after they appear.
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
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Dialog otwarcia pliku kopii tabeli taryfowej
 * 
 */
public class InternalTariffsBackupFileChooser extends JFileChooser {
    
    /**
     * Same folder as the other choosers here; the settings file name below keeps this chooser's
     * directory separate from theirs.
     */
    private static final File SETTINGS_DIRECTORY = new File( System.getProperty( "user.home" ) + "/.librapc" );
    /**
     * Contains one serialized File written by saveSettings and read back by loadSettings.
     */
    private static final File SETTINGS_FILE = new File( SETTINGS_DIRECTORY, "tariffsbackup_file_location.dat" );
    
    /**
     * The literal 5 in accept and getSelectedFile is this suffix's length and must follow any
     * change to it.
     */
    private final String TARIFFSBACKUP_FILE_EXT = ".json";
    
    
    /**
     * Holds whichever matching child popup menu was found last; the deferred task iterates this
     * field.
     */
    private JPopupMenu popup;
    /**
     * Creates a new InternalTariffsBackupFileChooser object.
     */
    public InternalTariffsBackupFileChooser() {
        super();
        // Restores the stored directory first; a missing settings file is silently ignored, and
        // other read errors are logged.
        loadSettings();

        // Unlike the firmware chooser, no updateUI call follows, so the UI built by super() stays
        // in place.
        setLocale( Locale.getDefault() );

        // --- Rozszerzenie pliku ---
        setFileFilter( new FileFilter() {
            
            @Override
            public boolean accept( File f ) {
                String selectedFileName = f.getName();
                int extStart, extEnd, dotIndex;
                // For "tariffs.json" (length 12) the index is 7, equal to 12 - 5, so the file is
                // accepted; "tariffs.JSON" gives -1 and is rejected.
                dotIndex = selectedFileName.lastIndexOf( TARIFFSBACKUP_FILE_EXT );
                extStart = dotIndex;
                extEnd = selectedFileName.length();
                // Directories always pass so browsing works; "a.json.bak" (length 10, index 1, not
                // 5) is hidden.
                if( !f.isDirectory() && ( ( dotIndex == -1 ) || ( extStart != extEnd - 5 ) ) ) {
                    return false;
                }
                return true;
            }
            @Override
            public String getDescription() {
				return I18UIManager.getString("TARIFFS_FILE", "plik kopii taryfikatora");
            }
        } );
        // --------------------------
        
        for( Component c : this.getComponents() ){
            // Every direct child is cast to JComponent; only those that already have a popup menu
            // are hooked.
            if( ((JComponent) c).getComponentPopupMenu() != null ){
                // If several children have popup menus, this is overwritten each time, and every
                // listener works on the last one stored.
                popup = ((JComponent) c).getComponentPopupMenu();
                ((JComponent) c).getComponentPopupMenu().addPopupMenuListener( new PopupMenuListener() {

                    public void popupMenuWillBecomeVisible( PopupMenuEvent e) {

                        // Postponed until the popup has become visible; a direct call inside this
                        // callback would run before it is shown.
                        SwingUtilities.invokeLater( new Runnable(){
                            public void run(){

                                for( Component c : popup.getComponents() ){
                                    if( c instanceof JMenu ) {
                                        // uzbrojenie i rozbrojenie podmenu wymusza jego odświeżenie
                                        ((JMenu)c).setArmed( true );
                                        ((JMenu)c).setArmed( false );
                                    }
                                }

                            }
                        } );
                    }
                    public void popupMenuWillBecomeInvisible( PopupMenuEvent e) {
                    }
                    public void popupMenuCanceled( PopupMenuEvent e ) {
                    }
                } );
            }
        }
    }

    /**
     * Wczytuje ustawienia przechowywania dialogu z dysku
     */
    private void loadSettings() {
        // Declared before the try so that finally can close it on both the success path and the
        // error path.
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream( new FileInputStream( SETTINGS_FILE ) );
            // Expects the File that saveSettings serialized; an unknown class is logged as
            // ClassNotFoundException and the default directory is kept.
            File dir = (File) ois.readObject();
            this.setCurrentDirectory( dir );
        } catch (FileNotFoundException ex) {
            // System nie posiada jeszcze pliku z ustawieniami

        } catch (IOException ex) {
            Logger.getLogger( InternalTariffsBackupFileChooser.class.getName() ).log( Level.SEVERE, null, ex );
        } catch (ClassNotFoundException ex) {
            Logger.getLogger( InternalTariffsBackupFileChooser.class.getName() ).log( Level.SEVERE, null, ex );
        } finally {
            try {
                if (null != ois) ois.close();
            } catch (IOException ex) {
                Logger.getLogger( InternalTariffsBackupFileChooser.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
    }
    
    
    /**
     * Zapisuje ustawienia dialogu na dysk
     */
    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // Only the final folder is created; if the home directory is missing, the
            // FileOutputStream fails and the error is only logged.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            // Overwrites the previous settings, so the file always holds just the latest
            // directory.
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            File dir = getCurrentDirectory();
            oos.writeObject(dir);
            oos.close();
        } catch (IOException ex) {
    		Logger.getLogger( InternalTariffsBackupFileChooser.class.getName() ).log( Level.SEVERE, null, ex);
        } finally {
        	try {
				if (null != oos) oos.close();
			} catch (IOException ex) {
	    		Logger.getLogger( InternalTariffsBackupFileChooser.class.getName() ).log( Level.SEVERE, null, ex);
			}
        }
    }
    
    /**
     * Shows an "Open" file chooser dialog.
     */
    @Override
    public int showOpenDialog( Component parent ) throws HeadlessException {
        // Persists the directory only when the user approves; cancel or close leaves the stored
        // one as it was.
        int rVal = super.showOpenDialog( parent );
        if (JFileChooser.APPROVE_OPTION == rVal) {
            saveSettings();
        }
        return rVal;
    }
    
    
    /**
     * Shows a "Save" file chooser dialog.
     */
    @Override
    public int showSaveDialog( Component parent ) throws HeadlessException {
        // Approval is followed by the existence check on the suffixed name, e.g. "backup" is
        // checked as "backup.json".
        int rVal = super.showSaveDialog( parent );
        if (JFileChooser.APPROVE_OPTION == rVal) {
            // Czy plik istnieje ?
            if (getSelectedFile().exists()) {
                int ans = JOptionPane.showConfirmDialog(
                        parent,
                        I18UIManager.getString("REALLYOVERWRITE", "Czy chcesz nadpisać istniejący plik?"),
                        I18UIManager.getString("SAVING", "Zapis"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (ans == JOptionPane.YES_OPTION) {
                    saveSettings();
                }
                else {
                    // The early return skips saveSettings, so a declined overwrite leaves the
                    // remembered directory unchanged.
                    return JFileChooser.CANCEL_OPTION;
                }
            } else {
                saveSettings();
            }
        } // if dialog ma zostac zatwierdzone
        
        return rVal;
    }
    
    /**
     * Returns the selected file. This can be set either by the
     * programmer via setSelectedFile or by a user action, such as
     * either typing the filename into the UI or selecting the
     * file from a list in the UI.
     * @see #setSelectedFile
     * @return the selected file
     */
    @Override
    public File getSelectedFile() {
        File file = super.getSelectedFile();
        
        // A null selection and open dialogs pass through untouched; only a save dialog gets the
        // suffix.
        if (file != null && this.getDialogType() == JFileChooser.SAVE_DIALOG ) {
            String selectedFileName = file.getName();
            int extStart, extEnd, dotIndex;
            dotIndex = selectedFileName.lastIndexOf( TARIFFSBACKUP_FILE_EXT );
            extStart = dotIndex;
            extEnd = selectedFileName.length();
            // Appends when ".json" is missing or not at the very end: for "b.json.old" (length 10)
            // the index 2 differs from 5.
            if( ( dotIndex == -1 ) || ( extStart != extEnd - 5) ) {
                // Uses the full path string, so the file stays in the chosen folder, e.g. "/x/b"
                // becomes "/x/b.json".
                selectedFileName = file.toString() + TARIFFSBACKUP_FILE_EXT;
                file = new File( selectedFileName );
            }
        }
        return file;
    }
    
}
