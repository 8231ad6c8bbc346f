/*
 * Holds each launcher setting as a public field with its default value, and SettingsController
 * serializes the whole object to store and restore them.
 */
package pl.solletec.Libra.LibraLauncher.controllers;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

class SettingsObject implements Serializable {

    public Locale Locale_ = Locale.getDefault();
    public File Directory_ = null;
    public String TCPHost_ = "192.168.1.250";
    public Integer TCPPort_ = new Integer(80);
    public String ISDNModemNumber_ = "";
    public String V32ModemNumber_ = "";
    public String V32ModemPort_ = "COM1";
    public Integer V32ModemBaudBase_ = new Integer(115200);
    public String V32ModemInitString_ = "";
}
