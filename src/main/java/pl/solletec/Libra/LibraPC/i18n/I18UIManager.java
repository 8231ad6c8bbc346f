/*
 * Singleton that picks the UI language, loads translated strings and tells listeners when the
 * locale changes. The start locale is the system default if it is Polish, English or Russian, and
 * English otherwise. It can be replaced by a Locale serialized into lang.dat under the user's
 * home, which loadLocaleFromFile reads and changeLocale rewrites. Each locale change copies texts
 * into Swing's UIManager. The static getString builds a property key from the calling class's name
 * and caches results per language. Bundles are read from the jar when running from one, and
 * otherwise from a working-directory "i18n" tree, where missing keys are appended to the en, pl
 * and ru files.
 */
package pl.solletec.Libra.LibraPC.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.jdesktop.swingx.plaf.UIManagerExt;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Klasa singleton - zarządza internacjonalizacją aplikacji.
 *
 */
public final class I18UIManager {

    /**
     * Null means the jar check has not run yet; after the first isUseJarI18 call it holds the
     * cached answer for the whole run.
     */
    private static Boolean bUseJarI18 = null;

    // <editor-fold defaultstate="collapsed" desc="useJarI18 method">
    public static boolean isUseJarI18() {
        // The class's resource URL starts with "jar:" only when LibraPC.class is loaded from a
        // jar, so this check picks between the jar and the directory lookups in getResourceBundle
        // and getString.
        if (bUseJarI18 == null) {
            String sRes = LibraPC.class.getResource("LibraPC.class").toString();
            bUseJarI18 = sRes.startsWith("jar:");
            System.out.println("I18UIManager: isUseJarI18()=" + bUseJarI18);
        }
        return (bUseJarI18);
    }
    // </editor-fold>
    
    private static final HashMap<String, String> STRINGS_HASH_MAP = new HashMap<>();

    // <editor-fold defaultstate="collapsed" desc="SETTINGS_DIRECTORY">
    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SETTINGS_FILE">
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "lang.dat");
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="LocaleEvent">
    /**
     * Klasa zdarzenia dla klasy implementującej 
     * I18UIManagerListener
     */
    public class LocaleEvent extends EventObject {

        /**
         * Both locales are fixed when the event is built; oldLocale equals newLocale when
         * loadLocaleFromFile forces a refresh without a real change.
         */
        private final Locale oldLocale;
        private final Locale newLocale;

        /**
         * LocaleEvent is an inner, non-static class, so it can only be created with an enclosing
         * I18UIManager instance, as changeLocale does.
         */
        public LocaleEvent(Object source, Locale oldLocale, Locale newLocale) {

            super(source);
            this.oldLocale = oldLocale;
            this.newLocale = newLocale;

        }

        public Locale getOldLocale() {
            return oldLocale;
        }

        public Locale getNewLocale() {
            return newLocale;
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="I18UIManagerListener">
    /**
     * Interfejs dla słuchaczy zmian w locale. 
     */
    public interface I18UIManagerListener {

        /**
         * Called synchronously inside changeLocale after Locale.setDefault and the UIManager
         * refresh, so the new texts are already in place.
         */
        public void localeChanged(LocaleEvent evt);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="fireLocaleChange">
    private void fireLocaleChange(LocaleEvent evt) {

        // Listeners are called in the order they were added. A listener must not add or remove
        // listeners during this loop, because ArrayList.forEach then throws
        // ConcurrentModificationException.
        listeners.forEach((listener) -> {
            listener.localeChanged(evt);
        });

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="listeners">
    private final ArrayList<I18UIManagerListener> listeners = new ArrayList<>();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="addI18UIManagerListener">
    /**
     * Dodaje nowego słuchacza zmian w locale.
     * @param listener Interfejs nasłuchujący zmian w locale.
     */
    public void addI18UIManagerListener(I18UIManagerListener listener) {

        // The contains check uses equals, so adding the same listener twice still notifies it only
        // once.
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="removeI18UIManagerListener">
    /**
     * Usuwa słuchanie zmian w locale.
     * @param listener Interfejs nasłuchujący zmian w locale.
     */
    public void removeI18UIManagerListener(I18UIManagerListener listener) {

        // Removing a listener that was never added does nothing.
        if (listeners.contains(listener) == true) {
            listeners.remove(listener);
        }

    }
    // </editor-fold>

    private static I18UIManager instance = null;

    /**
     * Never null after the constructor; getString reads its language to build cache keys and
     * bundle names.
     */
    private Locale locale = null;

    private I18UIManager() {

        // Only these three languages are kept from the system default, because the directory mode
        // writes only i18n_en, i18n_pl and i18n_ru files. For example, a German default becomes
        // Locale.ENGLISH.
        if (Locale.getDefault().getLanguage().equals("pl")
                || Locale.getDefault().getLanguage().equals("en")
                || Locale.getDefault().getLanguage().equals("ru")) {

            locale = Locale.getDefault();

        } else {

            locale = Locale.ENGLISH;

        }

        // Fills UIManager before any Swing dialog can use the default texts.
        updateProperties();

    }

    /**
     * Created on the first call and then reused. getString also calls this, so the first lookup
     * builds the manager if nothing else has.
     */
    public static I18UIManager Instance() {

        if (instance == null) {
            instance = new I18UIManager();
        }

        return (instance);
    }

    public void loadLocaleFromFile() {

        // loadSettings writes the field directly and tells no listeners; it keeps the
        // constructor's locale if lang.dat is absent or unreadable.
        loadSettings();

        // The locale passed here equals the field, so forceChange=true is what makes UIManager
        // refresh and listeners fire. Since nothing differs, the file is not written back.
        changeLocale(locale, true);

    }

    // <editor-fold defaultstate="collapsed" desc="changeLocale">
    public void changeLocale(Locale locale, boolean forceChange) {
        // Settings are saved only when the locale really differs, so a forced refresh with the
        // same locale leaves lang.dat untouched.
        boolean needSaveSettings = false;
        if (forceChange || !this.locale.equals(locale)) {
            if (!this.locale.equals(locale)) {
                needSaveSettings = true;
            }
            System.out.println("I18UIManager locale changed: " + locale.toString());
            Locale oldLocale = this.locale;
            this.locale = locale;
            // The JVM default is also changed so that ResourceBundle.getBundle fallbacks and other
            // default-locale code follow the choice.
            Locale.setDefault(locale);

            // UIManager texts are refreshed before listeners run, so listeners that rebuild
            // components get the new strings.
            updateProperties();

            fireLocaleChange(new LocaleEvent(this, oldLocale, this.locale));

            if (needSaveSettings) {
                saveSettings();
            }

        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getLocale">
    public Locale getLocale() {
        return locale;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getCommonResourceBundle">
    @Deprecated
    public ResourceBundle getCommonResourceBundle() {

        // A fixed base name, resolved through getResourceBundle into
        // "<base>_<language>.properties" in jar mode.
        String baseName = "pl/platan/Libra/LibraPC/i18n";
        return (getResourceBundle(baseName));
    }
    // </editor-fold>

    private ResourceBundle getResourceBundle(String baseName) {
        // In jar mode an IOException while parsing is logged and null is returned. A missing file
        // is not caught here and reaches the caller as MissingResourceException.
        if (isUseJarI18()) {
            try {
                // Inside a jar only the exact "_language" file is read, with no fallback chain; a
                // missing resource leads to a MissingResourceException.
                String propertiesFile = "/"  + baseName + "_" + locale.getLanguage() + ".properties";
                InputStream propertiesStream = getClass().getResourceAsStream(propertiesFile);
                if (propertiesStream == null) {
                    throw new MissingResourceException(propertiesFile, baseName, "");
                }
                return (new PropertyResourceBundle(propertiesStream));
            } catch (IOException ex) {
                PLogger.get().severe(ex.toString());
            }
            return (null);
        } else {
            File file = new File("i18n");
            try {
                // A new URLClassLoader over the relative "i18n" directory is built on each call,
                // so bundle files created or appended in that directory are seen by later calls.
                // getBundle applies the normal fallback chain, unlike the jar branch.
                URL[] urls = {file.toURI().toURL()};
                ClassLoader loader = new URLClassLoader(urls);
                return (ResourceBundle.getBundle(baseName, locale, loader));
            } catch (MalformedURLException ex) {
                Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            return (null);
        }
    }

    /**
     * Delegates with the type-string update turned on; getString detects this extra frame so the
     * real caller still decides the key.
     */
    public static synchronized String getString(String key, String defaultValue) {
        return (getString(key, defaultValue, true));
    }
    
    /**
     * Synchronized on the class, so lookups and additions to the shared STRINGS_HASH_MAP do not
     * overlap. When nothing is found, rVal keeps defaultValue.
     */
    public static synchronized String getString(String key, String defaultValue, boolean updatePbxTypeStr) {
        String rVal = defaultValue;
        ResourceBundle i18n;
        /* the calling class determines the bundle's package and the key prefix */
        try {
            // Frame 1 is this method. Frame 2 is its caller, unless the caller is the two-argument
            // getString overload, which has the same class and method name; in that case frame 3
            // is used.
            StackTraceElement stackElem1 = Thread.currentThread().getStackTrace()[1];
            StackTraceElement stackElem2 = Thread.currentThread().getStackTrace()[2];
            StackTraceElement stackElem;
            if (stackElem2.getClassName().equals(stackElem1.getClassName())
                    && stackElem2.getMethodName().equals(stackElem1.getMethodName()))
                stackElem = Thread.currentThread().getStackTrace()[3];
            else
                stackElem = stackElem2;
            String className = stackElem.getClassName();

            // If the caller class cannot be loaded, the ClassNotFoundException handler below is
            // reached and the default value is returned uncached.
            String packName = Class.forName(className).getPackage().getName();
            String packPath = packName.replace('.', '/');
            // Example: caller com.x.ui.MainFrame$1 and key "title" give packPath "com/x/ui" and
            // "MainFrame.1.title". The replaceAll below turns that into "MainFrame.title", so all
            // anonymous classes of MainFrame share one entry.
            String propertyKeyPrefix = className.substring((packName.length() + 1)).replace('$', '.');
            String propertyKey = propertyKeyPrefix + "." + key;
            /* drop numeric segments (anonymous class numbers) from the key */
            propertyKey = propertyKey.replaceAll("\\.(\\d{1,3}\\.)+", ".");

            // The language is part of the cache key, so after a locale change lookups miss the
            // cache and read the new bundle. Entries for the old language stay in the map.
            String stringsKey = packPath + "/" + propertyKey + "_" + Instance().locale.getLanguage();
            if (STRINGS_HASH_MAP.containsKey(stringsKey)) {
                rVal = STRINGS_HASH_MAP.get(stringsKey);
            } else {
                String dirPath = "i18n/" + packPath;
                // In jar mode missing files or keys are only logged and the default is returned.
                // Nothing is written.
                if (isUseJarI18()) {
                    try {
                        // Example: package com.x.ui in Polish reads "/com/x/ui/i18n_pl.properties"
                        // from the classpath.
                        i18n = Instance().getResourceBundle(packPath + "/i18n");
                        try {
                            // This inner handler covers a bundle that exists but lacks the key.
                            // The outer handler below covers a package with no bundle file for the
                            // current language.
                            rVal = i18n.getString(propertyKey);
                        } catch (MissingResourceException ex) {
                            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                            String msg = "Nie znaleziono wpisu: "
                                    + StringToolbox.LINE_SEPARATOR + propertyKey
                                    + StringToolbox.LINE_SEPARATOR + "w pliku tłumaczeń, w pakiecie: "
                                    + StringToolbox.LINE_SEPARATOR + packPath.replace('/', '.');
                            PLogger.get().log(Level.WARNING, msg);
                        }
                    } catch (MissingResourceException ex) {
                        Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                        String msg = "Nie znaleziono plików tłumaczeń w pakiecie: "
                                + StringToolbox.LINE_SEPARATOR + packPath.replace('/', '.');
                        PLogger.get().log(Level.WARNING, msg);
                    }
                } else {
                    // In directory mode a missing bundle creates the package directory and three
                    // empty language files. The lookup is then retried, so the bundle exists for
                    // the key lookup below.
                    try {
                        i18n = Instance().getResourceBundle(packPath + "/i18n");
                    } catch (MissingResourceException e) {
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
                        rVal = i18n.getString(propertyKey);
                    } catch (MissingResourceException e) {
                        System.out.println("MISSING_PROPERTY:" + propertyKey + "=" + defaultValue);
                        // Newlines and tabs become literal \n and \t sequences, so each appended
                        // property stays on one line of the .properties file.
                        defaultValue = defaultValue.replace("\n", "\\n");
                        defaultValue = defaultValue.replace("\t", "\\t");
                        try {
                            // Each file is opened for appending in UTF-8. The en and ru entries
                            // are prefixed "EN_" and "RU_", while the pl entry keeps the default
                            // text unchanged, so untranslated entries stand out in those two
                            // files.
                            PrintWriter pw = new PrintWriter(new FileWriterWithEncoding(dirPath + "/i18n_en.properties", "UTF-8", true));
                            pw.println(propertyKey + "=EN_" + StringToolbox.unicodeEscape(defaultValue));
                            pw.close();
                            pw = new PrintWriter(new FileWriterWithEncoding(dirPath + "/i18n_pl.properties", "UTF-8", true));
                            pw.println(propertyKey + "=" + StringToolbox.unicodeEscape(defaultValue));
                            pw.close();
                            pw = new PrintWriter(new FileWriterWithEncoding(dirPath + "/i18n_ru.properties", "UTF-8", true));
                            pw.println(propertyKey + "=RU_" + StringToolbox.unicodeEscape(defaultValue));
                            pw.close();
                        } catch (IOException ex) {
                            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // rVal still holds the default here, and that default is what gets cached
                        // below. Later calls in this run return it without reading the appended
                        // file.
                        ResourceBundle.clearCache();
                    }
                }
            }
            // A missing key in jar mode also caches the default, so the warning is logged only
            // once per key and language.
            STRINGS_HASH_MAP.put(stringsKey, rVal);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Applied after caching, so the cache holds the plain translated text and this update runs
        // again on every call.
        if (updatePbxTypeStr)
            rVal = LibraPC.getController().updatePbxTypeString(rVal);
        return (rVal);
    }

    private void updateProperties() {

        // May be null in jar mode if parsing failed; the broad catch below then absorbs the
        // NullPointerException.
        ResourceBundle i18n = getCommonResourceBundle();

        // All copies share one try, so the first missing key stops the rest. Entries put before it
        // stay in UIManager, and the others keep their previous values.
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
            UIManager.put("OptionPane.yesButtonText", i18n.getString("OptionPane.yesButtonText"));
            UIManager.put("OptionPane.noButtonText", i18n.getString("OptionPane.noButtonText"));
            UIManager.put("OptionPane.cancelButtonText", i18n.getString("OptionPane.cancelButtonText"));

        } catch (Exception exc) { //NOPMD

            //ignoruj wyjątki (ResourceBundle)

        }
        /* utworzenie tłumaczeń SWINGx */
        UIManagerExt.addResourceBundle("org/jdesktop/swingx/plaf/basic/resources/DatePicker_ru.properties");
        // The SwingX Russian resources are registered on every refresh, whatever the current
        // language.
        UIManagerExt.addResourceBundle("org/jdesktop/swingx/plaf/basic/resources/swingx_ru.properties");

    }

    // <editor-fold defaultstate="collapsed" desc="loadLocale">
    private void loadSettings() {

        ObjectInputStream ois = null;

        try {

            // Reads back the single Locale object that saveSettings serialized into lang.dat.
            ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));

            Locale loadLocale = (Locale) ois.readObject();

            // Only the field is set; the caller (loadLocaleFromFile) applies it through
            // changeLocale.
            locale = loadLocale;

        } catch (FileNotFoundException fNFE) { //NOPMD

            //ignore

        } catch (IOException | ClassNotFoundException ex) {

            // Corrupt or incompatible file contents are logged, and the locale stays as it was.
            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);

        } finally {

            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {

                Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
            }


        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="saveLocale">
    protected void saveSettings() {
        ObjectOutputStream oos = null;
        try {
            if (!SETTINGS_DIRECTORY.exists()) {

                // mkdir creates only the last directory level, so this relies on the user's home
                // directory existing.
                SETTINGS_DIRECTORY.mkdir();

            }

            // Overwrites lang.dat with the serialized current locale, the format loadSettings
            // expects.
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));

            oos.writeObject(locale);

            oos.close();

        } catch (IOException ex) {
            Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(I18UIManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    // </editor-fold>
}
