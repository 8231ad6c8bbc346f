/*
 * Keeps the program's current language as a lazily created singleton and turns it into translated
 * text, both for Swing's built-in dialog labels and for strings looked up per calling class. The
 * locale starts from the JVM default, restricted to Polish, English or Russian, can be replaced
 * from a serialized settings file, and each effective change updates the default locale, reloads
 * the UIManager labels, notifies registered listeners and, if the value differs, saves it back.
 * Translations come from classpath resources when the program runs from a jar, and otherwise from
 * an "i18n" directory next to the working directory. In directory mode, a missing bundle or key is
 * added to the en, pl and ru property files so the catalogue grows as the program runs.
 */
package pl.solletec.Libra.LibraPC.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.UIManagerExt;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Klasa pomocnicza obsługująca zmianę języków w programie
 * 
 */
public final class I18UIManager {
	
	/**
	 * Null until the first isUseJarI18 call, then holds the cached answer for the rest of the run.
	 */
	private static Boolean bUseJarI18 = null;
	public static boolean isUseJarI18() {
		if (bUseJarI18 == null) {
			// The name is resolved relative to the class's own package, and the URL begins with
			// "jar:" only when the class was loaded from inside a jar archive.
			String resourceStr = LibraPC.class.getResource("LibraPC.class").toString();
			bUseJarI18 = resourceStr.startsWith("jar:");
                        System.out.println("I18UIManager: isUseJarI18()="+bUseJarI18);
		}
		return bUseJarI18;
	}
	
	/**
	 * Both settings paths are fixed at class load from the user's home directory; the file holds
	 * one serialized Locale.
	 */
	private static final File SETTINGS_DIRECTORY = new File (System.getProperty("user.home") + "/.librapc");
	private static final File SETTINGS_FILE = new File (SETTINGS_DIRECTORY, "lang.dat");
	
//eventy
	public class LocaleEvent extends EventObject {
		public LocaleEvent(Object source, Locale oldLocale, Locale newLocale) {
			super(source);
			this.oldLocale = oldLocale;
			this.newLocale = newLocale;
		}

		private Locale oldLocale;
		private Locale newLocale;
		public Locale getOldLocale() { return oldLocale; }
		public Locale getNewLocale() { return newLocale; }
	}
		
	
	public interface I18UIManagerListener {  
		public void localeChanged(LocaleEvent e); 
	}
	/**
	 * Listeners run in registration order on the caller's thread, iterating the ArrayList
	 * directly, so a listener must not add or remove listeners from inside localeChanged.
	 */
	private void fireLocaleChange( LocaleEvent evt ) {
		for( I18UIManagerListener l : listeners ) {
			l.localeChanged( evt );
		}
	}

	private final ArrayList<I18UIManagerListener> listeners =
		new ArrayList<I18UIManagerListener>();
	
	public void addI18UIManagerListener( I18UIManagerListener listener ) {
		// The contains check keeps each listener registered at most once, so it is notified once
		// per change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeI18UIManagerListener( I18UIManagerListener listener ) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

//Singleton
	private static I18UIManager instance = null;	
	
	//jeśli Inicjalizacja plików zasobów jest ignorowana,
	//to zmianę locale należy wykonać ręcznie jako pierwszą metodę
	private I18UIManager() {
		// Only pl, en and ru are accepted from the JVM default; for example a German default
		// ("de") falls back to Locale.ENGLISH.
		if (Locale.getDefault().getLanguage().equals("pl")
			|| Locale.getDefault().getLanguage().equals("en")
			|| Locale.getDefault().getLanguage().equals("ru")) {
			locale = Locale.getDefault();
		} else {
			locale = Locale.ENGLISH;
		}
		// Must follow the locale assignment, because updateProperties reads the bundle for the
		// current locale.
		updateProperties();
	}
	
	public static I18UIManager Instance() {
		// Created on the first call; every later call returns that same object, so listeners and
		// locale are shared program-wide.
		if (instance == null) instance = new I18UIManager();
		return instance;
	}
	
	
//profile
	private Locale locale = null;
	
	//wczytuje locale z pliku ustawień i wymusza jego zastosowanie
	public void loadLocaleFromFile() {
		// loadSettings may replace the locale field directly; forcing the change then applies it
		// even though the field already equals the argument, and because nothing differs, the
		// settings file is not rewritten.
		loadSettings();
		changeLocale(locale, true);
	}
	
	//parametr "forceChange" pozwala wywołać zmianę properties na nowym obiekcie   
	public void changeLocale(Locale locale, boolean forceChange) {
            // Settings are written only when the locale really differs, so a forced reapply of the
            // same locale does no disk write.
            boolean needSaveSettings = false;
                // The argument must not be null: a null fails the equals test and then throws at
                // the toString call below.
                if (forceChange || !this.locale.equals(locale)) {
                    if (!this.locale.equals(locale)) { needSaveSettings = true; }
                    System.out.println("I18UIManager locale changed: "+locale.toString());
                    Locale oldLocale = this.locale;
                    this.locale = locale;
                    // The JVM default is set before bundles are reloaded and listeners are told,
                    // so listeners that query strings already see the new language.
                    Locale.setDefault(this.locale);
                    updateProperties();

                    fireLocaleChange(new LocaleEvent(this, oldLocale, this.locale));

                    if (needSaveSettings) { saveSettings(); } 

                }
	}
	
	//zwróć locale
	public Locale getLocale() {
		return locale;
	}

	@Deprecated
	public ResourceBundle getCommonResourceBundle() {	
		// This base name is shared by the UIManager labels set in updateProperties.
		final String baseName = "pl/platan/Libra/LibraPC/i18n";
		return getResourceBundle(baseName);
	}

	/**
	 * Returns null when the jar resource cannot be read; a missing jar resource is thrown as
	 * MissingResourceException, and in directory mode getBundle's own MissingResourceException
	 * also reaches the caller.
	 */
	private ResourceBundle getResourceBundle(final String baseName) {
		if (isUseJarI18()) {
				try {
					// Builds a path such as "/pl/solletec/Libra/LibraPC/i18n_pl.properties"; only
					// the language is used, never country or variant.
					final String propertiesFile = "/"+baseName+"_"+locale.getLanguage()+".properties";
					if (getClass().getResource(propertiesFile) == null) {
						throw new MissingResourceException("Can't find bundle " + propertiesFile, baseName, "");
					}
					return new PropertyResourceBundle( getClass().getResourceAsStream(propertiesFile) );
				} catch (IOException ex) {
					PLogger.get().severe(ex.toString());
				}
		} else {
			// Relative path, resolved against the process's working directory; a fresh
			// URLClassLoader over it is built on every call.
			final File file = new File ("i18n");
			try {
				final URL[] urls = {file.toURI().toURL()};
				final ClassLoader loader = new URLClassLoader(urls);
				// Unlike the jar branch, getBundle applies normal locale fallback, including
				// country and variant candidates.
				return ResourceBundle.getBundle(baseName, locale, loader);
			} catch (MalformedURLException ex) {
				Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return null;
                
	}

	//zwróć String z pliku właściwości
	public static String getString(String key, String defaultValue) {
            // The default is returned unchanged whenever the lookup cannot find a value, after
            // passing through the controller's updatePbxTypeString like any found value.
            String rVal = defaultValue;
            // Index 0 is getStackTrace itself and 1 is this method, so index 2 is the class that
            // called getString.
            String className = Thread.currentThread().getStackTrace()[2].getClassName();
            try {
                String packName = Class.forName(className).getPackage().getName();
                String packPath = packName.replace('.', '/');
                // For example, caller pl.x.Foo$Inner$1 with key "title" gives packName "pl.x",
                // prefix "Foo.Inner.1" and key "Foo.Inner.1.title".
                String propertyKeyPrefix = className.substring(packName.length() + 1).replace('$', '.');
                String propertyKey = propertyKeyPrefix + "." + key;
                //usuń numery klas anonimowych z klucza
                propertyKey = propertyKey.replaceAll("\\.(\\d{1,3}\\.)+", ".");
                // Same relative layout that the directory-mode class loader reads from, so written
                // files are found by later lookups.
                String dirPath = "i18n/" + packPath;

                ResourceBundle i18n = null;
                if (isUseJarI18()) {
                    try {
                        // The jar bundle is loaded through getResourceAsStream; a missing file
                        // is reported as MissingResourceException.
                        i18n = Instance().getResourceBundle(packPath + "/i18n");
                        try {
                            // In jar mode a missing key is only logged and the default returned;
                            // no property file is written.
                            rVal = i18n.getString(propertyKey);
                        } catch (MissingResourceException ex) {
                            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                            String msg = "Nie znaleziono wpisu: "+StringToolbox.LINE_SEPARATOR + propertyKey + StringToolbox.LINE_SEPARATOR +
                                    "w pliku tłumaczeń, w pakiecie: " + StringToolbox.LINE_SEPARATOR + packPath.replace('/', '.');
                            PLogger.get().log(Level.WARNING, msg);
                        }
                    } catch (MissingResourceException ex) {
                        Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                        String msg = "Nie znaleziono plików tłumaczeń w pakiecie: " +
                                StringToolbox.LINE_SEPARATOR + packPath.replace('/', '.');
                        PLogger.get().log(Level.WARNING, msg);
                    }
                } else {
                    try {
                        i18n = Instance().getResourceBundle(packPath + "/i18n");
                    } catch (MissingResourceException e) {
                        // Creates empty en, pl and ru files so the retry below finds a bundle
                        // instead of failing again.
                        File dir = new File(dirPath);
                        dir.mkdirs();
                        try {
                            File file = new File(dirPath + "/i18n_en.properties");
                            file.createNewFile();
                            file = new File(dirPath + "/i18n_pl.properties");
                            file.createNewFile();
                            file = new File(dirPath + "/i18n_ru.properties");
                            file.createNewFile();
                        } catch (IOException ex) {
                            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        i18n = Instance().getResourceBundle(packPath + "/i18n");
                    }

                    try {
                        // Fails with a NullPointerException if getResourceBundle returned null.
                        rVal = i18n.getString(propertyKey);
                    } catch (MissingResourceException e) {
                        // rVal was set to the original default before the escaping below, so the
                        // caller still receives real newlines and tabs.
                        System.out.println((new StringBuilder()).append("MISSING_PROPERTY:").append(propertyKey).append("=").append(defaultValue).toString());
                        // Newlines and tabs become literal backslash sequences so each appended
                        // entry stays on one properties line.
                        defaultValue = defaultValue.replace("\n", "\\n");
                        defaultValue = defaultValue.replace("\t", "\\t");
                        try {
                            PrintWriter pw = new PrintWriter(new FileWriter(dirPath + "/i18n_en.properties", true));
                            // English gets an "EN_" prefix and Russian an "RU_" prefix before the
                            // default text, while Polish stores it as is.
                            pw.println((new StringBuilder()).append(propertyKey).append("=EN_").append(StringToolbox.unicodeEscape(defaultValue)).toString());
                            pw.close();
                            pw = new PrintWriter(new FileWriter(dirPath + "/i18n_pl.properties", true));
                            pw.println((new StringBuilder()).append(propertyKey).append("=").append(StringToolbox.unicodeEscape(defaultValue)).toString());
                            pw.close();
                            pw = new PrintWriter(new FileWriter(dirPath + "/i18n_ru.properties", true));
                            pw.println((new StringBuilder()).append(propertyKey).append("=RU_").append(StringToolbox.unicodeEscape(defaultValue)).toString());
                            pw.close();
                        } catch (IOException ex) {
                            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Dropping cached bundles makes the next lookup reread the files just
                        // appended to.
                        ResourceBundle.clearCache();
                    }
                }
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            return LibraPC.getController().updatePbxTypeString(rVal);
        }

        //funkcja pomocnicza
	private void updateProperties() {
		// If the bundle is null or any key is missing, the exception stops the block and the
		// remaining UIManager entries keep their previous values.
		ResourceBundle i18n = getCommonResourceBundle();   

		//aby w pliku common*.properties nie musieć ręcznie tłumaczyć TLF buttonów w FileChooser
		//należy je nadpisać ustawiając domyślne properties (UIManager)
		try {
			UIManager.put("FileChooser.openDialogTitleText", i18n.getString("FileChooser.openDialogTitleText"));
			UIManager.put("FileChooser.saveDialogTitleText", i18n.getString("FileChooser.saveDialogTitleText"));
			UIManager.put("FileChooser.acceptAllFileFilterText", i18n.getString("FileChooser.acceptAllFileFilterText"));
			UIManager.put("FileChooser.lookInLabelText", i18n.getString("FileChooser.lookInLabelText"));
			UIManager.put("FileChooser.saveInLabelText", i18n.getString("FileChooser.saveInLabelText"));
			UIManager.put("FileChooser.saveButtonText", i18n.getString("FileChooser.saveButtonText"));
			UIManager.put("FileChooser.openButtonText", i18n.getString("FileChooser.openButtonText"));
			UIManager.put("FileChooser.directoryOpenButtonText", i18n.getString("FileChooser.directoryOpenButtonText"));
			UIManager.put("FileChooser.cancelButtonText", i18n.getString("FileChooser.cancelButtonText"));
			UIManager.put("FileChooser.updateButtonText", i18n.getString("FileChooser.updateButtonText"));
			UIManager.put("FileChooser.helpButtonText", i18n.getString("FileChooser.helpButtonText"));
			UIManager.put("FileChooser.fileNameLabelText", i18n.getString("FileChooser.fileNameLabelText"));
			UIManager.put("FileChooser.filesOfTypeLabelText", i18n.getString("FileChooser.filesOfTypeLabelText"));
			UIManager.put("FileChooser.upFolderToolTipText", i18n.getString("FileChooser.upFolderToolTipText"));
			UIManager.put("FileChooser.homeFolderToolTipText", i18n.getString("FileChooser.homeFolderToolTipText"));
			UIManager.put("FileChooser.newFolderToolTipText", i18n.getString("FileChooser.newFolderToolTipText"));
			UIManager.put("FileChooser.listViewButtonToolTipText", i18n.getString("FileChooser.listViewButtonToolTipText"));
			UIManager.put("FileChooser.detailsViewButtonToolTipText", i18n.getString("FileChooser.detailsViewButtonToolTipText"));
			UIManager.put("FileChooser.newFolderActionLabelText", i18n.getString("FileChooser.newFolderActionLabelText"));
			UIManager.put("FileChooser.listViewActionLabelText", i18n.getString("FileChooser.listViewActionLabelText"));
			UIManager.put("FileChooser.refreshActionLabelText", i18n.getString("FileChooser.refreshActionLabelText"));
			UIManager.put("FileChooser.detailsViewActionLabelText", i18n.getString("FileChooser.detailsViewActionLabelText"));
			UIManager.put("FileChooser.viewMenuLabelText", i18n.getString("FileChooser.viewMenuLabelText"));
			
			UIManager.put("FileChooser.cancelButtonToolTipText", i18n.getString("FileChooser.cancelButtonToolTipText"));
			UIManager.put("FileChooser.saveButtonToolTipText", i18n.getString("FileChooser.saveButtonToolTipText"));
			UIManager.put("FileChooser.openButtonToolTipText", i18n.getString("FileChooser.openButtonToolTipText"));
			
			UIManager.put("OptionPane.yesButtonText",i18n.getString("OptionPane.yesButtonText"));
			UIManager.put("OptionPane.noButtonText",i18n.getString("OptionPane.noButtonText"));
			UIManager.put("OptionPane.cancelButtonText",i18n.getString("OptionPane.cancelButtonText"));
		} catch (Exception e) {}
		
		// Both SwingX Russian bundles are registered on every call, whatever the current locale.
		UIManagerExt.addResourceBundle("org/jdesktop/swingx/plaf/basic/resources/DatePicker_ru.properties");
		UIManagerExt.addResourceBundle("org/jdesktop/swingx/plaf/basic/resources/swingx_ru.properties");
	}
	
	//wczytaj ustawienia jezykowe z pliku
	private void loadSettings() {
		ObjectInputStream ois = null;
        try {
			// A missing file leaves the locale untouched; any other read or class failure is
			// logged and also leaves it untouched.
			ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
			locale = (Locale)ois.readObject();
		} catch (FileNotFoundException ex) {
			//plik z ustawieniami nie istnieje
		} catch (IOException ex) {
			Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			try {
				if (ois != null) ois.close();
			} catch (IOException ex) {
				Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
	
	//zapisz ustawienia jezykowe do pliku
	protected void saveSettings() {
		ObjectOutputStream oos = null;
		try {
			//tworzenie katalogu ustawien jesli nie istnieje	
			if (!SETTINGS_DIRECTORY.exists()) { SETTINGS_DIRECTORY.mkdir(); }
	        oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
	        // Writes the current field, so it must run after changeLocale has assigned the new
	        // locale.
	        oos.writeObject(locale);
	        oos.close();
		} catch (IOException ex) {
			Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			try {
				if (oos != null) oos.close();
			} catch (IOException ex) {
				Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}


} //class I18UIManager
