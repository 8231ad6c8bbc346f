/*
 * Provides a file chooser for Libra server configuration files with the .lcg extension that
 * reopens in the folder used last. The constructor first restores the last folder from a
 * serialized File under ~/.librapc. It then sets a filter that shows only folders and .lcg files,
 * and hooks the view popup menu of the chooser's file pane. After an approved open, or an approved
 * save the user did not back out of at the overwrite prompt, the current folder is written back to
 * that file. In save dialogs a selected name lacking .lcg gets it appended, so the overwrite check
 * and callers see the final name.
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

import sun.swing.FilePane;

/**
 * Okno dialogowe wybrania pliku konfiguracji
 * 
 */
public class InternalConfigFileChooser extends JFileChooser {

	/**
	 * Settings live in a .librapc folder in the user's home; the one file in it holds the
	 * serialized current directory.
	 */
	private static final File SETTINGS_DIRECTORY = new File( System.getProperty( "user.home" ) + "/.librapc" );
	private static final File SETTINGS_FILE = new File( SETTINGS_DIRECTORY, "config_file_location.dat" );

	/**
	 * Both the filter and getSelectedFile check this by position: a name matches only when it ends
	 * with these four characters.
	 */
	private final String CONFIG_FILE_EXT = ".lcg";

	private String getFileFilterDescription() {
		return I18UIManager.getString("fileFilter.description", "konfiguracja serwera Libra");
	}

    /**
     * Popup menu of the file pane, kept so the deferred refresh in the listener can reach its
     * submenus; if several panes had popups, the last one found would be kept.
     */
    private JPopupMenu jpmnView;

	/**
	 * Creates a new InternalConfigFileChooser, which remembers the folder used last
	 */
    public InternalConfigFileChooser() {
        super();
        // Runs right after super() so the restored folder is the starting directory before the
        // filter and menu hooks are set up; on first run nothing is read and the default directory
        // stays.
        loadSettings();

        setLocale( Locale.getDefault() );

        setFileFilter( new FileFilter() {

			public boolean accept( File f ) {
				int extStart, extEnd, dotIndex;
				String selectedFileName = f.getName();
				// The last .lcg counts only if it starts four characters before the end: "a.lcg"
				// has index 1 = 5 - 4 and is shown, while "a.lcg.bak" has index 1, not 9 - 4, and
				// is hidden. Directories always pass so the user can navigate.
				dotIndex = selectedFileName.lastIndexOf( CONFIG_FILE_EXT );
				extStart = dotIndex ;
				extEnd = selectedFileName.length();
				if( !f.isDirectory() && ( ( dotIndex == -1 ) ||
					( extStart != extEnd - 4 ) ) ) {
					return false;
				}
				return true;
			}

			public String getDescription() {
				return getFileFilterDescription();
			}
        } );

        // Scans the chooser's direct children for the file pane that owns a popup menu, so its
        // submenus can be refreshed each time that menu opens.
        for( Component c : this.getComponents() ){
            if( ((JComponent) c).getComponentPopupMenu() != null ){
                if( c instanceof FilePane ){
                    jpmnView = ((JComponent) c).getComponentPopupMenu();
                    ((JComponent) c).getComponentPopupMenu().addPopupMenuListener( new PopupMenuListener() {

                        public void popupMenuWillBecomeVisible( PopupMenuEvent e) {

                            // Queued on the event thread so the refresh runs after the current
                            // popup event has been handled.
                            SwingUtilities.invokeLater( new Runnable(){
                                public void run(){

                                    for( Component c : jpmnView.getComponents() ){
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
    }



	 /**
     * Wczytuje ustawienia przechowywania dialogu z dysku
     */
    protected void loadSettings() {
        ObjectInputStream ois = null;
    	try {
    		ois = new ObjectInputStream( new FileInputStream(SETTINGS_FILE ) );
    		// The stored object is read back as a File; any read or class error is logged below
    		// and the chooser keeps its default directory.
    		File dir = (File)ois.readObject();
    		this.setCurrentDirectory( dir );
    	} catch (FileNotFoundException ex) {
    		// System nie posiada jeszcze pliku z ustawieniami

    	} catch (IOException ex) {
    		Logger.getLogger(InternalConfigFileChooser.class.getName()).log( Level.SEVERE, null, ex);
    	} catch (ClassNotFoundException ex) {
    		Logger.getLogger(InternalConfigFileChooser.class.getName()).log( Level.SEVERE, null, ex);
    	} finally {
    		try {
				if (null != ois) ois.close();
			} catch (IOException ex) {
				Logger.getLogger(InternalConfigFileChooser.class.getName()).log( Level.SEVERE, null, ex);
			}
    	}
    }

    /**
     * Zapisuje ustawienia dialogu na dysk
     */
    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            if (!SETTINGS_DIRECTORY.exists()) {
            	// Creates the settings folder on first save so the stream below can open the file;
            	// earlier content of the file is overwritten.
            	SETTINGS_DIRECTORY.mkdir();
            }
            oos = new ObjectOutputStream( new FileOutputStream(SETTINGS_FILE) );
            File dir = getCurrentDirectory();
            // Stores the directory the chooser is showing, not the chosen file, so the next dialog
            // opens in the same folder.
            oos.writeObject( dir );
            oos.close();
        } catch (IOException ex) {
    		Logger.getLogger(InternalConfigFileChooser.class.getName()).log( Level.SEVERE, null, ex);
        } finally {
        	try {
				if (null != oos) oos.close();
			} catch (IOException ex) {
	    		Logger.getLogger(InternalConfigFileChooser.class.getName()).log( Level.SEVERE, null, ex);
			}
        }
    }

    /**
     * Pokazuje okienko dialogowe otwierania.
     * Jezeli plik zostal wybrany, przechowuje ustawienia dialogu
     */
    @Override
    public int showOpenDialog( Component parent ) throws HeadlessException {
    	int rVal = super.showOpenDialog( parent );
    	// Settings are saved only on approve; cancel or error leaves the stored folder unchanged.
    	if (JFileChooser.APPROVE_OPTION == rVal) {
    		saveSettings();
    	}
    	return rVal;
    }


    /**
     * Pokazuje okienko dialogowe zapisu.
     * Jezeli plik zostal wybrany, przechowuje ustawienia dialogu
     */
    @Override
    public int showSaveDialog( Component parent ) throws HeadlessException {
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
    				// Declining the overwrite reports a cancel to the caller and skips saving the
    				// folder, though the selection stays set in the chooser.
    				return JFileChooser.CANCEL_OPTION;
    			}
    		} else {
    			saveSettings();
    		}
    	} // if dialog ma zostac zatwierdzone

    	return rVal;
    }

    /**
     * Zwraca wybrany plik lub null, jeśli żadnego pliku nie wybrano
     * @return wybrany plik
     */
    @Override
    public File getSelectedFile() {
    	File file = super.getSelectedFile();
    	// Only save dialogs get the extension added; open dialogs return the file as picked.
    	if (file != null && this.getDialogType() == JFileChooser.SAVE_DIALOG ) {
    		String selectedFileName = file.getName();
    		int extStart, extEnd, dotIndex;
    		dotIndex = selectedFileName.lastIndexOf( CONFIG_FILE_EXT  );
    		extStart = dotIndex ;
    		extEnd = selectedFileName.length();
    		// Same end-of-name check as the filter: "srv" becomes "srv.lcg" and "srv.lcg.bak"
    		// becomes "srv.lcg.bak.lcg". The full path string is reused, so the folder is kept.
    		if( ( dotIndex == -1 ) ||  ( extStart != extEnd - 4 ) ) {
    			selectedFileName = file.toString() + CONFIG_FILE_EXT;
    			file = new File(selectedFileName);
    		}
    	}
    	return file;
    }
}
