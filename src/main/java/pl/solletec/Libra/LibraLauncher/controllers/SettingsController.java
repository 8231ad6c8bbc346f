/*
 * Keeps the launcher's settings in one serializable SettingsObject. The constructor tries to read
 * that object back from launcher.dat in a .librapc folder under the user's home directory. The
 * getters and setters only read and change its fields in memory. save writes the whole object back
 * to disk, so changes made through the setters are lost unless save is called afterwards.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

public class SettingsController {

    private static final File SETTINGS_DIRECTORY = new File(System.getProperty("user.home") + "/.librapc");
    private static final File SETTINGS_FILE = new File(SETTINGS_DIRECTORY, "launcher.dat");
    /**
     * Starts with the defaults from SettingsObject, so those stay in use whenever the constructor
     * cannot load the file.
     */
    private SettingsObject settingsObject = new SettingsObject();

    public SettingsController() {
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(SETTINGS_FILE));
            // Any exception here, such as a missing file on first run or stored data that is not a
            // SettingsObject, is caught below and leaves the defaults in place.
            settingsObject = (SettingsObject) ois.readObject();

            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
            }

        } catch (Exception ex) {
        }
    }

//Directory
    public File getDirectory() {
        // Returns null until a directory has been set, because SettingsObject starts this field as
        // null.
        return settingsObject.Directory_;
    }

    public void setDirectory(File Directory_) {
        settingsObject.Directory_ = Directory_;
    }

//Locale
    public Locale getLocale() {
        return settingsObject.Locale_;
    }

    public void setLocale(Locale Locale_) {
        settingsObject.Locale_ = Locale_;
    }

//TCPHost
    public String getTCPHost() {
        return settingsObject.TCPHost_;
    }

    public void setTCPHost(String Host_) {
        settingsObject.TCPHost_ = Host_;
    }

//TCPPort
    public Integer getTCPPort() {
        return settingsObject.TCPPort_;
    }

    public void setTCPPort(Integer Port_) {
        settingsObject.TCPPort_ = Port_;
    }

//ISDNModemNumber
    public String getISDNModemNumber() {
        return settingsObject.ISDNModemNumber_;
    }

    public void setISDNModemNumber(String ModemNumber) {
        settingsObject.ISDNModemNumber_ = ModemNumber;
    }
//V32ModemNumber

    public String getV32ModemNumber() {
        return settingsObject.V32ModemNumber_;
    }

    public void setV32ModemNumber(String ModemNumber) {
        settingsObject.V32ModemNumber_ = ModemNumber;
    }

//V32ModemPort
    public String getV32ModemPort() {
        return settingsObject.V32ModemPort_;
    }

    public void setV32ModemPort(String ModemPort) {
        settingsObject.V32ModemPort_ = ModemPort;
    }
//V32ModemBaudBase

    public Integer getV32ModemBaudBase() {
        return settingsObject.V32ModemBaudBase_;
    }

    public void setV32ModemBaudBase(Integer ModemBaudBase) {
        settingsObject.V32ModemBaudBase_ = ModemBaudBase;
    }
//V32ModemInitString

    public String getV32ModemInitString() {
        return settingsObject.V32ModemInitString_;
    }

    public void setV32ModemInitString(String ModemInitString) {
        settingsObject.V32ModemInitString_ = ModemInitString;
    }

    public void save() {
        ObjectOutputStream oos = null;

        try {
            // Creates the .librapc folder when it is missing, because FileOutputStream does not
            // create parent directories. When the folder already exists, mkdirs just returns
            // false.
            SETTINGS_DIRECTORY.mkdirs();
            oos = new ObjectOutputStream(new FileOutputStream(SETTINGS_FILE));
            // Writes the whole object in one call and replaces any earlier file. An IOException
            // goes to the outer catch and prints a message rather than reaching the caller.
            oos.writeObject(settingsObject);

            try {
                if (oos != null) {
                    oos.flush();
                    oos.close();
                }
            } catch (IOException ex) {
                System.out.println("OOUP1");
            }

        } catch (IOException ex) {
            System.out.println("OOUP");
        }
    }
}
