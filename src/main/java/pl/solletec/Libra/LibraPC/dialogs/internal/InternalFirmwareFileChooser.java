/*
 * A Swing file chooser for .pbx files that remembers the last directory between runs. The
 * constructor restores that directory from a serialized File under the user's home directory, and
 * every approved open or save writes the current directory back. The filter shows directories and
 * names ending exactly in ".pbx". In a save dialog, getSelectedFile adds the suffix when it is
 * missing, so showSaveDialog checks for an existing file under the completed name. Declining the
 * overwrite prompt returns CANCEL_OPTION and leaves the stored directory unchanged.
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
 * Dialog otwarcia pliku firmware
 * 
 */
public class InternalFirmwareFileChooser extends JFileChooser {
   
    /**
     * Settings folder shared with the other choosers in this package; only the file name below
     * differs per chooser.
     */
    private static final File SETTINGS_DIRECTORY = new File( System.getProperty( "user.home" ) + "/.librapc" );
    /**
     * Holds a single Java-serialized File: the directory the chooser showed when the user last
     * approved a dialog.
     */
    private static final File SETTINGS_FILE = new File( SETTINGS_DIRECTORY, "firmware_file_location.dat" );
    
    /**
     * Matching is case-sensitive and uses the literal length 4 in accept and getSelectedFile, so
     * those checks must change together with this value.
     */
    private final String FIRMWARE_FILE_EXT = ".pbx";

    /**
     * Looks the label up through I18UIManager, with the Polish text as the fallback when no
     * translation is found.
     */
    private String getFileFilterDescription() {
        return I18UIManager.getString("fileFilter.description", "oprogramowanie serwera Libra");
    }
    
    /**
     * Last child popup menu found in the constructor; the listener reads this field when it runs,
     * not the menu it was attached to.
     */
    private JPopupMenu popup;
    /**
     * Creates a new InternalFirmwareFileChooser object.
     */
    public InternalFirmwareFileChooser() {
        super();
        // Runs before setLocale and updateUI, so the restored directory is already in place when
        // the UI delegate is rebuilt; on any read failure the default directory stays.
        loadSettings();

        setLocale( Locale.getDefault() );
        // Rebuilds the look-and-feel delegate after the locale change, so the child components
        // scanned for popup menus below are the ones this call creates.
        updateUI();
        // Directories must pass so the user can still navigate; any other file passes only when
        // ".pbx" is its last four characters.
        setFileFilter( new FileFilter() {
            
            @Override
            public boolean accept( File f ) {
                String selectedFileName = f.getName();
                int extStart, extEnd, dotIndex;
                // lastIndexOf finds the last occurrence: for "fw.pbx" (length 6) it gives 2, which
                // equals 6 - 4, so the file is accepted.
                dotIndex = selectedFileName.lastIndexOf( FIRMWARE_FILE_EXT );
                extStart = dotIndex;
                extEnd = selectedFileName.length();
                // "fw.pbx.old" (length 10) gives index 2, not 6, so it is rejected; "FW.PBX" gives
                // -1 and is rejected too.
                if( !f.isDirectory() && ( ( dotIndex == -1 ) || ( extStart != extEnd - 4 ) ) ) {
                    return false;
                }
                return true;
            }
            @Override
            public String getDescription() {
                return getFileFilterDescription();
            }
        } );
        
        // The cast assumes every direct child is a JComponent; only children that already carry a
        // component popup menu get the listener.
        for( Component c : this.getComponents() ){
            if( ((JComponent) c).getComponentPopupMenu() != null ){
                popup = ((JComponent) c).getComponentPopupMenu();
                ((JComponent) c).getComponentPopupMenu().addPopupMenuListener( new PopupMenuListener() {

                    public void popupMenuWillBecomeVisible( PopupMenuEvent e) {

                        // Deferred to the event queue so that the submenus are armed and disarmed
                        // after the popup has actually been laid out and shown.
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
        // Kept outside the try so the finally block can close the stream whichever catch branch
        // ran.
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream( new FileInputStream( SETTINGS_FILE ) );
            // The cast expects exactly what saveSettings writes; a file of another type ends in a
            // logged ClassCastException only if it is an IOException or ClassNotFoundException,
            // otherwise it propagates.
            File dir = (File) ois.readObject();
            this.setCurrentDirectory( dir );
        } catch (FileNotFoundException ex) {
            // System nie posiada jeszcze pliku z ustawieniami

        } catch (IOException ex) {
            // Corrupt or unreadable settings are logged, and the chooser keeps its default
            // directory.
            Logger.getLogger( InternalFirmwareFileChooser.class.getName() ).log( Level.SEVERE, null, ex );
        } catch (ClassNotFoundException ex) {
            Logger.getLogger( InternalFirmwareFileChooser.class.getName() ).log( Level.SEVERE, null, ex );
        } finally {
            try {
                if (null != ois) ois.close();
            } catch (IOException ex) {
                Logger.getLogger( InternalFirmwareFileChooser.class.getName() ).log( Level.SEVERE, null, ex );
            }
        }
    }
    
    
    /**
     * Zapisuje ustawienia dialogu na dysk
     */
    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            // mkdir creates only the last folder level, so the user's home directory must already
            // exist; otherwise the stream below fails and the error is logged.
            if (!SETTINGS_DIRECTORY.exists()) {
                SETTINGS_DIRECTORY.mkdir();
            }
            // Truncates and rewrites the file each time, so only the most recent directory is
            // kept.
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            File dir = getCurrentDirectory();
            oos.writeObject(dir);
            oos.close();
        } catch (IOException ex) {
    		Logger.getLogger( InternalFirmwareFileChooser.class.getName() ).log( Level.SEVERE, null, ex);
        } finally {
        	try {
				if (null != oos) oos.close();
			} catch (IOException ex) {
	    		Logger.getLogger( InternalFirmwareFileChooser.class.getName() ).log( Level.SEVERE, null, ex);
			}
        }
    }
    
    /**
     * Shows an "Open" file chooser dialog.
     */
    @Override
    public int showOpenDialog( Component parent ) throws HeadlessException {
        System.out.println( "fdfdf1" );
        // The stored directory is updated only on approval; cancelling or closing the dialog
        // leaves the previous value on disk.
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
        System.out.println( "fdfdf2" );
        // On approval the overwrite check uses the completed file name from getSelectedFile, e.g.
        // "fw" is checked as "fw.pbx".
        int rVal = super.showSaveDialog( parent );
        // The confirm dialog's answer is checked against YES only, so closing the prompt window
        // counts the same as No.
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
                    // Returns early without saving settings, so the caller sees a cancel even
                    // though the file dialog was approved.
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
        // May be null when nothing is selected; that case and open dialogs return the value
        // unchanged.
        File file = super.getSelectedFile();
        
        // The suffix is added only for save dialogs, because an opened file must keep its real
        // name.
        if (file != null && this.getDialogType() == JFileChooser.SAVE_DIALOG ) {
            String selectedFileName = file.getName();
            int extStart, extEnd, dotIndex;
            dotIndex = selectedFileName.lastIndexOf( FIRMWARE_FILE_EXT );
            extStart = dotIndex;
            extEnd = selectedFileName.length();
            // Same end-of-name test as the filter, e.g. "fw.pbx.old" fails because its index 2 is
            // not 10 - 4.
            if( ( dotIndex == -1 ) || ( extStart != extEnd - 4) ) {
                // Builds from the full path, so "/tmp/fw" becomes "/tmp/fw.pbx" in the same
                // folder; "fw.pbx.old" becomes "fw.pbx.old.pbx".
                selectedFileName = file.toString() + FIRMWARE_FILE_EXT;
                file = new File( selectedFileName );
            }
        }
        return file;
    }
    
}
