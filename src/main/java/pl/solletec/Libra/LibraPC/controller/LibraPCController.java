/*
 * Singleton that keeps the session state in a LibraPCModel and sends PBX requests through one
 * stored PbxConnection, plus a cache of direct VoipConnection objects keyed by address and port.
 * pbxConnectAndGetConfig must run first: it drops any earlier connections, builds a connection for
 * the app type, reads the user level from get_profile.cgi and the configuration from
 * get_config.cgi, and stores the connection only when every check passes. Later requests go
 * through getConnection, which throws PbxNoConnectionException when nothing is stored or a modem
 * line has dropped. Most of them then pass through query or getData, which decode the PBX's byte
 * answers as UTF-8. restart tears the session down before relaunching or exiting.
 */
package pl.solletec.Libra.LibraPC.controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.pbx.PbxConnection;
import pl.solletec.Libra.LibraPC.pbx.PbxModemPrivilegesException;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.pbx.VoipConnection;
import pl.solletec.Libra.LibraPC.pbx.modem.IsdnPbxConnection;
import pl.solletec.Libra.LibraPC.pbx.modem.ModemPbxConnection;
import pl.solletec.Libra.LibraPC.pbx.modem.V32PbxConnection;
import pl.solletec.Libra.LibraPC.pbx.network.SecureTcpPbxConnection;
import pl.solletec.Libra.LibraPC.pbx.network.TcpPbxConnection;
import pl.solletec.Libra.LibraPC.toolbox.Lz77Toolbox;

/**
 * Main controller of the application (singleton).
 *
 * Keeps the session state in LibraPCModel (the get/set methods mirror the model) and does all
 * communication with the PBX through a connection from the pbx package (TCP, TCP/TLS, modem, VoIP card).
 *
 * PBX pages the controller calls:
 *  get_profile.cgi, get_config.cgi, set_config.cgi, get_data.cgi, set_data.cgi,
 *  get_files.cgi, get_file.cgi, upload_file.cgi, delete_files.cgi,
 *  upload_announcement.cgi, delete_announcement.cgi, upload_firmware.cgi,
 *  get_reboot_time.cgi, restart.cgi, get_newest_firmware.cgi, update_online.cgi,
 *  get_update_progress.cgi, get_update_status.cgi, get_calls_registry.cgi, get_monitor.cgi,
 *  mypbx_ping.cgi, format_sd.cgi, voip_diag.cgi
 */
public class LibraPCController {

    /**
     * Default text, not final, so the listener from registerI18UIManagerListener can overwrite it
     * on each locale change; the current text is passed there as the second argument of the
     * lookup.
     */
    public static String MSG_VOIP_CONFIG_CHANGED = "Zmieniono konfigurację VoIP.\nAby uruchomić diagnostykę, należy najpierw wysłać konfigurację do serwera.";

    /**
     * Key of the array inside the stored equipment JSON that getPhysicalEquipment hands to Racks.
     */
    private static final String KEY_PHYSICAL_RACKS = "racks";

    // PBX restart time [s] when the PBX gives none
    private static final int DEFAULT_REBOOT_TIME = 60;

    /**
     * Created lazily in getInstance; the synchronized method ensures that concurrent first calls
     * build only one controller.
     */
    private static LibraPCController instance = null;

    /**
     * Holds all session state; the getters and setters below forward to it.
     */
    private final LibraPCModel model = new LibraPCModel();

    /**
     * Set only at the end of a successful pbxConnectAndGetConfig and cleared by closeConnection;
     * null means offline.
     */
    private PbxConnection pbxConnection = null;

    // direct connections to VoIP cards: address:port -> connection
    private final HashMap<String, VoipConnection> voipConnections = new HashMap<>();

    private LibraPCController() {
    }

    public static synchronized LibraPCController getInstance() {
        // Lazy creation under the class lock; every later call returns the same object.
        if (instance == null) {
            instance = new LibraPCController();
        }
        return instance;
    }

    /**
     * Must be called once; after that, each locale change reloads MSG_VOIP_CONFIG_CHANGED under
     * its own key name.
     */
    public static void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                MSG_VOIP_CONFIG_CHANGED = I18UIManager.getString("MSG_VOIP_CONFIG_CHANGED", MSG_VOIP_CONFIG_CHANGED);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="session state (LibraPCModel)">
    public LibraPCModel.AppType getAppType() {
        // These accessors, down to setPbxRestartRequest, are straight pass-throughs to the model
        // with no checks of their own.
        return model.getAppType();
    }

    public void setAppType(LibraPCModel.AppType type) {
        model.setAppType(type);
    }

    public LibraPCModel.PbxType getPbxType() {
        return model.getPbxType();
    }

    public void setPbxType(LibraPCModel.PbxType pbxType) {
        model.setPbxType(pbxType);
    }

    public boolean setPbxType(String type) {
        return model.setPbxType(type);
    }

    public String getPbxAddress() {
        return model.getPbxAddress();
    }

    public void setPbxAddress(String address) {
        model.setPbxAddress(address);
    }

    public int getPbxPort() {
        return model.getPbxPort();
    }

    public void setPbxPort(int port) {
        model.setPbxPort(port);
    }

    public String getPbxSerial() {
        return model.getPbxSerial();
    }

    public void setPbxSerial(String serial) {
        model.setPbxSerial(serial);
    }

    public void setLauncherVersion(String version) {
        model.setLauncherVersion(version);
    }

    public String getConfigFile() {
        return model.getConfigFile();
    }

    public void setConfigFile(String file) {
        model.setConfigFile(file);
    }

    public String getModemNumber() {
        return model.getModemNumber();
    }

    public void setModemNumber(String number) {
        model.setModemNumber(number);
    }

    public String getModemPass() {
        return model.getModemPass();
    }

    public void setModemPass(String pass) {
        model.setModemPass(pass);
    }

    public void setModemPort(String port) {
        model.setModemPort(port);
    }

    public void setModemBaudBase(int baudBase) {
        model.setModemBaudBase(baudBase);
    }

    public String getUserPass() {
        return model.getUserPass();
    }

    public void setUserPass(String pass) {
        model.setUserPass(pass);
    }

    public Boolean isManufMode() {
        return model.isManufMode();
    }

    public void setManufMode(Boolean manufMode) {
        model.setManufMode(manufMode);
    }

    public Boolean getHeapStatus() {
        return model.getHeapStatus();
    }

    public void setHeapStatus(Boolean heapStatus) {
        model.setHeapStatus(heapStatus);
    }

    public int getLevel() {
        return model.getLevel();
    }

    /**
     * User level the PBX gave at login. Before login (level -1) it is the
     * installer level: components are hidden for lower levels only after login.
     */
    public UserLevelController.UserLevel getUserLevel() {
        // A negative level means no login has happened yet, and ADMIN_3 is returned in that case.
        // Example: level -1 gives ADMIN_3, while level 2 goes through convert.
        if (model.getLevel() < 0) {
            return UserLevelController.UserLevel.ADMIN_3;
        }
        return UserLevelController.UserLevel.convert(model.getLevel());
    }

    public ConfigType getConfigType() {
        return model.getConfigType();
    }

    public void setConfigType(ConfigType configType) {
        model.setConfigType(configType);
    }

    public Boolean isTemporaryConfig() {
        return model.isTemporaryConfig();
    }

    public boolean getDirectConnect() {
        return model.getDirectConnect();
    }

    public void setDirectConnect(boolean directConnect) {
        model.setDirectConnect(directConnect);
    }

    public int getActiveEndpointIdx() {
        return model.getActiveEndpointIdx();
    }

    public void setActiveEndpointIdx(int endpointIdx) {
        model.setActiveEndpointIdx(endpointIdx);
    }

    public void setEndpointIdxToAdd(int endpointIdx) {
        model.setEndpointIdxToAdd(endpointIdx);
    }

    public Integer getRecordingChannels() {
        return model.getRecordingChannels();
    }

    public void setPbxRestartRequest() {
        model.setPbxRestartRequest();
    }

    /**
     * The user password is one of the factory passwords.
     */
    public boolean isObsoletePassword() {
        // Uses equals for the check, so only an exact match of the password with an entry in the
        // model's list counts. A null password matches only if the list itself holds null.
        return Arrays.asList(model.getObsoletePasswords()).contains(model.getUserPass());
    }

    /**
     * Equipment read from the PBX ({"racks":[...]}) kept as JSON text.
     */
    public void setPhysicalEquipment(String pbxCardsJson) {
        model.setPhysicalEquipment(pbxCardsJson);
    }

    /**
     * @param forceVOIPCardType as in the Racks constructor
     * @return equipment read from the PBX, or null when unknown (e.g. offline)
     */
    public Racks getPhysicalEquipment(boolean forceVOIPCardType) {
        // The model keeps only the raw JSON text, so every call parses it again and builds a new
        // Racks.
        String json = model.getPhysicalEquipment();
        if (json == null) {
            return null;
        }
        try {
            // A malformed text makes JSONValue.parse return null, or gives something that is not
            // an object. The NullPointerException or ClassCastException that follows is caught
            // below as a RuntimeException.
            JSONObject root = (JSONObject) JSONValue.parse(json);
            return new Racks((JSONArray) root.get(KEY_PHYSICAL_RACKS), forceVOIPCardType, false);
        } catch (RuntimeException ex) {
            PLogger.get().log(Level.WARNING, "physical equipment", ex);
            return null;
        }
    }

    public void setRacksPowerState(RackPowerState[] racksPowerState) {
        model.setRacksPowerState(racksPowerState);
    }

    /**
     * @param fromPhysicalEquipment when true, the power states are read first from the kept
     * equipment of the PBX
     * @return power states of the racks, or null when unknown
     */
    public RackPowerState[] getRacksPowerStates(boolean fromPhysicalEquipment) {
        // Refreshes the model's power states from the stored equipment text before returning. On
        // failure, the error is logged and whatever the model then holds is returned.
        if (fromPhysicalEquipment && model.getPhysicalEquipment() != null) {
            try {
                model.setRacksPowerState(model.getPhysicalEquipment());
            } catch (RuntimeException ex) {
                PLogger.get().log(Level.WARNING, "racks power states", ex);
            }
        }
        return model.getRacksPowerState();
    }

    /**
     * The product name in texts depends on the PBX type: on a Proxima "Libra" becomes
     * "Proxima" or "ProximaPlus".
     */
    public String updatePbxTypeString(String str) {
        // Null passes through unchanged, so callers can feed in optional texts.
        if (str == null) {
            return null;
        }
        // String.replace swaps every literal occurrence, also inside longer words, for the two
        // types listed; any other PBX type returns the text unchanged.
        switch (model.getPbxType()) {
            case PROXIMA:
                return str.replace("Libra", "Proxima");
            case PROXIMA_PLUS:
                return str.replace("Libra", "ProximaPlus");
            default:
                return str;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="connection to the PBX">
    public boolean isPbxConnected() {
        // The field is read into a local once, so the null check and the instanceof test see the
        // same object even if the field is replaced meanwhile. A non-modem connection counts as
        // connected as soon as it is stored; a modem connection only while its line is active.
        PbxConnection conn = pbxConnection;
        if (conn == null) {
            return false;
        }
        if (conn instanceof ModemPbxConnection) {
            return ((ModemPbxConnection) conn).isModemActive();
        }
        return true;
    }

    public boolean isModemActive() {
        PbxConnection conn = pbxConnection;
        // False when offline and for any non-modem connection.
        return (conn instanceof ModemPbxConnection) && ((ModemPbxConnection) conn).isModemActive();
    }

    public void disconnectModem() throws PbxNoConnectionException {
        PbxConnection conn = pbxConnection;
        // Also thrown for TCP connections, which have no modem line to hang up.
        if (!(conn instanceof ModemPbxConnection)) {
            throw new PbxNoConnectionException();
        }
        ((ModemPbxConnection) conn).activeDisconnect();
    }

    /**
     * Single gate for PBX requests: it throws instead of returning null, so a dropped modem line
     * is never used as a connection.
     */
    private PbxConnection getConnection() throws PbxNoConnectionException {
        if (!isPbxConnected()) {
            throw new PbxNoConnectionException();
        }
        return pbxConnection;
    }

    /**
     * Connects to the PBX (TCP, TCP/TLS when a serial number is given, modem), sets
     * the user level and downloads the configuration.
     *
     * @return PBX configuration (JSON)
     * @throws ConfigVersionException the PBX configuration is newer than supported
     */
    public String pbxConnectAndGetConfig(InternalDialog.Worker worker) throws PbxOperationException, ConfigVersionException {
        // Drops the earlier modem line and the cached VoIP connections first. A failed attempt
        // therefore leaves the controller offline rather than still on the old PBX.
        closeConnection();
        PbxConnection conn;
        switch (model.getAppType()) {
            case ONLINE:
                // A serial number selects the TLS connection; without one, plain TCP is used.
                if (model.getPbxSerial() != null) {
                    // test addresses (test.*) skip the certificate check (LibraPC.main)
                    if (!model.getPbxAddress().startsWith("test.")) {
                        SecureTcpPbxConnection.setupUnsignedCertificate();
                    }
                    conn = new SecureTcpPbxConnection();
                } else {
                    conn = new TcpPbxConnection();
                }
                break;
            case DESKTOP_MODEM:
                // no modem port (the launcher's ISDN tab): the ISDN link; with a port: the V.32 modem
                if (model.getModemPort() == null) {
                    conn = new IsdnPbxConnection(model.getModemNumber(), LibraPC.mainPanel.getController());
                } else {
                    conn = new V32PbxConnection(model.getModemNumber(), model.getModemPort(), model.getModemBaudBase(),
                            LibraPC.mainPanel.getController());
                }
                break;
            default:
                // Other app types have no PBX link, so the attempt fails before any connection
                // object exists.
                throw new PbxOperationException("No PBX connection in " + model.getAppType() + " mode.");
        }
        try {
            // user level: the PBX knows it by the password
            JSONObject profile = (JSONObject) JSONValue.parse(toString(conn.queryPbx("get_profile.cgi", null, true, false, worker)));
            // The profile must carry a numeric level. A missing key or a value of another type
            // throws a RuntimeException, which the catch below rethrows after hanging up a modem
            // line.
            int level = ((Number) profile.get("level")).intValue();
            // Over a modem, only the two levels compared here may log in. Any other level is
            // refused with PbxModemPrivilegesException before the level is stored.
            if (model.getAppType() == LibraPCModel.AppType.DESKTOP_MODEM) {
                UserLevelController.UserLevel userLevel = UserLevelController.UserLevel.convert(level);
                if (userLevel != UserLevelController.UserLevel.ADMIN_3 && userLevel != UserLevelController.UserLevel.SOLLETEC_4) {
                    throw new PbxModemPrivilegesException();
                }
            }
            // Stored only after the modem privilege check, so a refused login does not change the
            // model's level.
            model.setLevel(level);

            String configJsonStr = toString(conn.queryPbx("get_config.cgi", null, true, true, worker));
            JSONObject root = (JSONObject) JSONValue.parse(configJsonStr);
            // Unparseable text makes JSONValue.parse return null, and that is rejected here as an
            // invalid configuration.
            if (root == null) {
                throw new PbxOperationException("Invalid configuration received.");
            }
            JSONObject pbxInfo = (JSONObject) root.get("pbxInfo");
            Object versionConfig = pbxInfo.get("versionConfig");
            // The highest supported version comes from the LibraPC resource bundle key
            // compatibleConfigVersion. A missing key or a value that is not a number throws a
            // RuntimeException.
            int compatible = Integer.parseInt(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
            // Only a newer configuration is refused; equal or older versions load. Example:
            // versionConfig 7 with compatible 6 throws ConfigVersionException, while versionConfig
            // 6 passes.
            if (versionConfig != null && Integer.parseInt(versionConfig.toString()) > compatible) {
                throw new ConfigVersionException("PBX configuration version " + versionConfig + " > " + compatible);
            }
            // A PBX that reports no versionConfig is treated as version 1.
            model.setPbxConfigVersion(versionConfig == null ? 1 : Integer.valueOf(versionConfig.toString()));
            if (pbxInfo.get("versionFirmware") != null) {
                model.setPbxFirmwareVersion(pbxInfo.get("versionFirmware").toString());
            }
            if (pbxInfo.get("type") != null) {
                // Matching is exact apart from letter case. A type that matches none of the three
                // names leaves the PBX type already in the model.
                String pabx = pbxInfo.get("type").toString();
                if ("Solletec Proxima plus".equalsIgnoreCase(pabx)) {
                    model.setPbxType("PROXIMA_PLUS");
                } else if ("Solletec Proxima".equalsIgnoreCase(pabx)) {
                    model.setPbxType("PROXIMA");
                } else if ("Solletec Libra".equalsIgnoreCase(pabx)) {
                    model.setPbxType("LIBRA");
                }
            }
            model.setConfigType(configJsonStr);
            // Stored only after every check has passed, so isPbxConnected stays false after a
            // rejected login.
            pbxConnection = conn;
            return configJsonStr;
        } catch (PbxOperationException | ConfigVersionException | RuntimeException ex) {
            if (conn instanceof ModemPbxConnection) {
                ((ModemPbxConnection) conn).activeDisconnect();
            }
            throw ex;
        }
    }

    private void closeConnection() {
        // Only an active modem line is hung up explicitly; other connections are just dropped by
        // clearing the field.
        if (isModemActive()) {
            ((ModemPbxConnection) pbxConnection).activeDisconnect();
        }
        pbxConnection = null;
        // The cached direct VoIP connections point at the old session's card addresses, so they
        // are discarded too.
        voipConnections.clear();
    }

    /**
     * Restarts the application: closes the PBX connection and starts the application again with the same
     * parameters (applet: stop() and start(); after a PBX update the page is reloaded, since the PBX
     * has a new version of the application). The desktop application is closed when the PBX uses DHCP
     * (its address after the restart is unknown), after a PBX firmware update and when not working
     * online.
     *
     * @param dhcpEnabled the PBX takes its address from DHCP
     * @param pbxUpdated the PBX firmware was updated
     */
    public void restart(boolean dhcpEnabled, boolean pbxUpdated) {
        PLogger.get().log(Level.INFO, "restart dhcp={0} updated={1}", new Object[]{dhcpEnabled, pbxUpdated});
        try {
            // Failures while closing are only logged, so the restart still goes ahead.
            closeConnection();
        } catch (RuntimeException ex) {
            PLogger.get().log(Level.WARNING, null, ex);
        }
        // In an applet, the JVM stays alive and nothing below runs. After a firmware update the
        // applet's document is reopened; otherwise the applet is stopped and started again.
        if (LibraPC.applet != null) {
            if (pbxUpdated) {
                LibraPC.applet.getAppletContext().showDocument(LibraPC.applet.getDocumentBase());
            } else {
                LibraPC.applet.stop();
                LibraPC.applet.start();
            }
            return;
        }
        // A new process is launched only for an ONLINE session with a fixed address, no firmware
        // update and known program arguments. In every other case the application just exits.
        if (model.getAppType() == LibraPCModel.AppType.ONLINE && !dhcpEnabled && !pbxUpdated && LibraPC.args != null) {
            List<String> cmd = new ArrayList<>();
            // The command line is built in this order: the running JVM's java binary, its JVM
            // options, the extra export, the current class path, the main class and the original
            // program arguments.
            cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            // started with -cp, the jar manifest's Add-Exports no longer applies
            cmd.add("--add-exports=java.desktop/sun.swing=ALL-UNNAMED");
            cmd.add("-cp");
            cmd.add(System.getProperty("java.class.path"));
            cmd.add(LibraPC.class.getName());
            cmd.addAll(Arrays.asList(LibraPC.args));
            try {
                // inheritIO makes the child write to this process's console and streams. The child
                // is not waited for, because this JVM exits right after.
                new ProcessBuilder(cmd).inheritIO().start();
            } catch (IOException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        if (LibraPC.mainFrame != null) {
            LibraPC.mainFrame.dispose();
        }
        // Every non-applet path ends here with status 0, whether or not the relaunch started.
        System.exit(0);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="helpers">
    private static String toString(byte[] data) {
        // Null input maps to null, so callers can tell a missing body from an empty one.
        return (data == null) ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        // Form encoding turns spaces into '+' and reserved characters into percent escapes. It is
        // used below for the file paths, data names and terminal commands.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private String query(String page, String params) throws PbxOperationException, PbxNoConnectionException {
        // Fails with PbxNoConnectionException when offline, because the connection comes from
        // getConnection.
        return toString(getConnection().queryPbx(page, params, true, true, null));
    }

    private String getData(String... names) throws PbxOperationException, PbxNoConnectionException {
        // Section names are joined with commas and not encoded. Example: getData("misc", "dhcp")
        // sends name=misc,dhcp to get_data.cgi.
        return query("get_data.cgi", "name=" + String.join(",", names));
    }

    private static String responseString(PbxConnection.PbxResponse response) {
        // Formats a status line; for example, code 200 with message OK gives "200 OK".
        return response.code + " " + response.message;
    }

    /**
     * Data sent to the PBX is compressed (LZ77; the result is checked by decompressing it)
     * and encrypted: each byte is XORed with the next byte of the MD5 digest of the user password
     * (16 bytes, cyclically). The PBX gets the length before compression separately.
     */
    public byte[] compressAndEncrypt(byte[] data) throws Lz77Toolbox.DataCorruptedException {
        // Round-trip check: decompressing with the original length must give back the input
        // exactly. Otherwise the method throws, and nothing is encrypted.
        byte[] compressed = Lz77Toolbox.compress(data);
        if (!Arrays.equals(Lz77Toolbox.decompress(compressed, data.length), data)) {
            throw new Lz77Toolbox.DataCorruptedException("compression check failed");
        }
        byte[] key;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The key is the 16-byte MD5 digest of the user password encoded as ISO-8859-1.
            // getBytes replaces characters outside that charset before hashing.
            key = md5.digest(model.getUserPass().getBytes("ISO-8859-1"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            // MD5 and ISO-8859-1 must exist on every Java platform, so these checked exceptions
            // are wrapped as an unchecked error.
            throw new IllegalStateException(ex);
        }
        for (int i = 0; i < compressed.length; i++) {
            // XORs the compressed array in place, with the key index wrapping every 16 bytes.
            // Example: index 17 uses key[1] and index 16 uses key[0].
            compressed[i] ^= key[i % key.length];
        }
        return compressed;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="PBX configuration and data">
    public String getPbxConfig(InternalDialog.Worker worker) throws PbxOperationException, PbxNoConnectionException {
        // A null or empty answer leaves the model's configuration type unchanged, but it is still
        // returned.
        String configJsonStr = toString(getConnection().queryPbx("get_config.cgi", null, true, true, worker));
        if (configJsonStr != null && !configJsonStr.isEmpty()) {
            model.setConfigType(configJsonStr);
        }
        return configJsonStr;
    }

    /**
     * @return PBX answer {"error":bool}
     */
    public String updatePbxConfig(String jsonStr, boolean isNew, ConfigType configType) throws PbxOperationException, PbxNoConnectionException {
        // isNew is sent as new=1 or new=0, and the type as the enum's ordinal. Reordering the
        // ConfigType constants therefore changes the number sent.
        return getConnection().updatePbx("set_config.cgi", "new=" + (isNew ? 1 : 0) + "&type=" + configType.ordinal(), jsonStr);
    }

    /**
     * The PBX compares the current model with the configuration it has: a restart is needed when
     * the equipment, network, ISDN, linking, VoIP, CDR, CTI or voice mail language changed.
     */
    public boolean isResetRequired() throws PbxOperationException, PbxNoConnectionException {
        // Downloads the configuration again, which also updates the model's configuration type,
        // and compares it with PbxModel.Instance(). The checks stop at the first change found.
        JSONObject root = (JSONObject) JSONValue.parse(getPbxConfig(null));
        IPbxModel pbxModel = PbxModel.Instance();
        return pbxModel.isHardwareConfigChanged(root)
                || pbxModel.isNetworkChanged(root)
                || pbxModel.isIsdnChanged(root)
                || pbxModel.areIsdnSubscribersChanged(root)
                || pbxModel.isLinkingChanged(root)
                || pbxModel.isVoipChanged(root)
                || pbxModel.isCDRChanged(root)
                || pbxModel.isCtiCprChanged(root)
                || pbxModel.isVoiceMailLangChanged(root);
    }

    /**
     * Saves the PBX's current data (passwords, date, locks, ...).
     *
     * @return PBX answer {"error":bool[,"message":...]}
     */
    public String updatePbxData(String jsonStr) throws PbxOperationException, PbxNoConnectionException {
        // Without a name parameter, the whole body goes to set_data.cgi as one request.
        return getConnection().updatePbx("set_data.cgi", null, jsonStr);
    }

    public String updatePbxCustomData(String name, String jsonStr) throws PbxOperationException, PbxNoConnectionException {
        // The section name is URL-encoded into the name parameter.
        return getConnection().updatePbx("set_data.cgi", "name=" + encode(name), jsonStr);
    }

    /**
     * @return JSON object with the sections of the given names
     */
    public String getPbxCustomData(String... names) throws PbxOperationException, PbxNoConnectionException {
        // Names are joined with commas and not encoded, so each one must not contain commas or
        // reserved URL characters.
        return getData(names);
    }

    public String getPbxMisc() throws PbxOperationException, PbxNoConnectionException {
        return getData("misc");
    }

    public String getPbxCards() throws PbxOperationException, PbxNoConnectionException {
        return getData("racks");
    }

    public String getPbxLicenses() throws PbxOperationException, PbxNoConnectionException {
        return getData("license");
    }

    public String getPbxDateTime() throws PbxOperationException, PbxNoConnectionException {
        return getData("datetime");
    }

    public String getPbxDhcp() throws PbxOperationException, PbxNoConnectionException {
        return getData("dhcp");
    }

    public String getPbxExtensionLocks() throws PbxOperationException, PbxNoConnectionException, UnsupportedEncodingException {
        // Sends the same request as getData("locks"), but decodes by charset name, which is why
        // UnsupportedEncodingException is declared.
        return new String(getConnection().queryPbx("get_data.cgi", "name=locks", true, true, null), "UTF-8");
    }

    public String getPbxGsmStatus() throws PbxOperationException, PbxNoConnectionException {
        return getData("status_gsm");
    }

    public String getPbxIcdGroups() throws PbxOperationException, PbxNoConnectionException {
        return getData("icdGroups");
    }

    public String getPbxLoggedInVirtual() throws PbxOperationException, PbxNoConnectionException {
        return getData("subscribersVirtual");
    }

    public String getPbxCallStatistics() throws PbxOperationException, PbxNoConnectionException {
        return getData("callStats");
    }

    public String getExtensionCosts() throws PbxOperationException, PbxNoConnectionException {
        return getData("subscribersCostsLimits");
    }

    public String getPbxPwd() throws PbxOperationException, PbxNoConnectionException {
        return getData("pwd");
    }

    public String getPbxReport() throws PbxOperationException, PbxNoConnectionException {
        return getData("raport");
    }

    public String getPbxSmartCallback() throws PbxOperationException, PbxNoConnectionException {
        return getData("smartCallBack");
    }

    public String getPbxMypbxInfo() throws PbxOperationException, PbxNoConnectionException {
        return getData("mypbx");
    }

    public String getPbxVoIP() throws PbxOperationException, PbxNoConnectionException {
        return getData("voip");
    }

    public String getPbxAnnouncements() throws PbxOperationException, PbxNoConnectionException {
        return getData("announcements");
    }

    public String getPbxCallsRegistry(int offset, int count) throws PbxOperationException, PbxNoConnectionException {
        return query("get_calls_registry.cgi", "offset=" + offset + "&count=" + count);
    }

    public String getPbxMonitor(int type) throws PbxOperationException, PbxNoConnectionException {
        return query("get_monitor.cgi", "type=" + type);
    }

    public String getPbxMonitor(int type, String params) throws PbxOperationException, PbxNoConnectionException {
        // params is appended after an ampersand exactly as given, so the caller must pass
        // name=value pairs that are already encoded.
        return query("get_monitor.cgi", "type=" + type + "&" + params);
    }

    public String doMypbxPing() throws PbxOperationException, PbxNoConnectionException {
        return query("mypbx_ping.cgi", null);
    }

    public String doPbxFormatSDCard(int card) throws PbxOperationException, PbxNoConnectionException {
        return query("format_sd.cgi", "card=" + card);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="files, announcements, firmware">
    /**
     * @param type announcements, billing, vmail_announcements, vmail_records
     * @return {"files":[{"name":...,"size":...}]}
     */
    public String getPbxFilesList(String type) throws PbxOperationException, PbxNoConnectionException {
        // The type is URL-encoded before it goes into the query.
        return query("get_files.cgi", "type=" + encode(type));
    }

    public byte[] getPbxFileDownload(String path) throws PbxOperationException, PbxNoConnectionException {
        // Unlike query, returns the raw bytes undecoded, so binary files are not altered by UTF-8
        // decoding.
        return getConnection().queryPbx("get_file.cgi", "path=" + encode(path), true, true, null);
    }

    public String uploadPbxFile(String path, File file) throws PbxOperationException, PbxNoConnectionException {
        PbxConnection.PbxResponse response = getConnection().uploadFile("upload_file.cgi", "path=" + encode(path), file, null);
        // Any code other than 200 becomes a PbxOperationException carrying the formatted status,
        // so callers see only successful answers.
        if (response.code != 200) {
            throw new PbxOperationException(responseString(response));
        }
        return responseString(response);
    }

    private String deletePbxFiles(String type) throws PbxOperationException, PbxNoConnectionException {
        // The type is not encoded; only the fixed names passed by the three wrappers below reach
        // this method.
        return query("delete_files.cgi", "type=" + type);
    }

    public String deletePbxVmailRecords() throws PbxOperationException, PbxNoConnectionException {
        return deletePbxFiles("vmail_records");
    }

    public String deletePbxVmailAnnouncement() throws PbxOperationException, PbxNoConnectionException {
        return deletePbxFiles("vmail_announcements");
    }

    public String deletePbxBilling() throws PbxOperationException, PbxNoConnectionException {
        return deletePbxFiles("billing");
    }

    /**
     * @param id announcement number, from 1
     * @return HTTP response code and message, e.g. "200 OK"
     */
    public String uploadPbxAnnouncement(int id, File file) throws PbxOperationException, PbxNoConnectionException {
        // Unlike uploadPbxFile, the status is not checked: any code, error codes included, is
        // returned as text for the caller to inspect.
        return responseString(getConnection().uploadFile("upload_announcement.cgi", "id=" + id, file, null));
    }

    /**
     * @param idx position of the announcement in the PBX's list, from 0
     * @return {"error":bool}
     */
    public String deletePbxAnnouncement(int idx) throws PbxOperationException, PbxNoConnectionException {
        // The index here starts at 0, while uploads use ids starting at 1; both are sent in a
        // parameter named id.
        return query("delete_announcement.cgi", "id=" + idx);
    }

    public Boolean uploadPbxFirmware(File file, InternalDialog.Worker worker) throws PbxOperationException, PbxNoConnectionException {
        // The worker is passed on to the upload; the other two uploads pass null.
        PbxConnection.PbxResponse response = getConnection().uploadFile("upload_firmware.cgi", null, file, worker);
        PLogger.get().log(Level.INFO, "uploadPbxFirmware: {0}", responseString(response));
        // Only code 200 counts as success; the status is logged either way.
        return response.code == 200;
    }

    /**
     * Saves the current configuration in ~/.librapc/backup_<mac>.lcg; after a PBX update (a PBX
     * with the default configuration) it is loaded at login.
     */
    public void saveBackupConfig() {
        try {
            // The file name uses the MAC address from the original PBX model, while the content is
            // the configuration of PbxModel.Instance().
            String mac = PbxModel.getOriginalPbxModel().getNetwork().getMacAddress();
            File dir = new File(System.getProperty("user.home") + "/.librapc");
            // The result of mkdirs is ignored. A missing directory shows up as an IOException from
            // FileOutputStream, which is logged below.
            dir.mkdirs();
            File backup = new File(dir, "backup_" + mac + ".lcg");
            // Overwrites any earlier backup for the same MAC. try-with-resources closes the stream
            // even when the write fails.
            try (FileOutputStream fos = new FileOutputStream(backup)) {
                fos.write(PbxModel.Instance().getConfigurationAsJsonString().getBytes("UTF-8"));
            }
            PLogger.get().log(Level.INFO, "backup saved: {0}", backup.getAbsolutePath());
        } catch (IOException | ModelNotExistsException ex) {
            // Failures are only logged; callers get no signal that the backup was not written.
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @param afterUpdate restart time after a firmware update
     * @return PBX restart time in seconds
     */
    public int getPbxRebootTime(boolean afterUpdate) {
        try {
            // afterUpdate is sent as update=1 or update=0.
            JSONObject root = (JSONObject) JSONValue.parse(query("get_reboot_time.cgi", "update=" + (afterUpdate ? 1 : 0)));
            return ((Number) root.get("rebootTime")).intValue();
        } catch (PbxOperationException | RuntimeException ex) {
            PLogger.get().log(Level.WARNING, "reboot time", ex);
            return DEFAULT_REBOOT_TIME;
        }
    }

    public String doPbxRestart(boolean delayedRestart, RestartReason restartReason) throws PbxOperationException, PbxNoConnectionException {
        // delayed is sent as 1 or 0 and the reason as its RestartReason ordinal, so the order of
        // the constants matters.
        return query("restart.cgi", "delayed=" + (delayedRestart ? 1 : 0) + "&reason=" + restartReason.ordinal());
    }

    public String getNewestPbxFirmwareVersion() throws PbxOperationException, PbxNoConnectionException {
        return query("get_newest_firmware.cgi", null);
    }

    public String doPbxUpdateOnlineAsync() throws PbxOperationException, PbxNoConnectionException {
        return query("update_online.cgi", null);
    }

    public String doPbxServiceUpdateOnlineAsync(String resourcePath) throws PbxOperationException, PbxNoConnectionException {
        // Same page as doPbxUpdateOnlineAsync, with the resource path added as an encoded path
        // parameter.
        return query("update_online.cgi", "path=" + encode(resourcePath));
    }

    public String getPbxUpdateOnlineProgress() throws PbxOperationException, PbxNoConnectionException {
        return query("get_update_progress.cgi", null);
    }

    public String getPbxUpdateOnlineStatus() throws PbxOperationException, PbxNoConnectionException {
        return query("get_update_status.cgi", null);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="VoIP diagnostics">
    /**
     * Diagnostics are available when the VoIP configuration in the application equals the one sent.
     */
    public boolean isVoipDiagnosticsAvailable() {
        try {
            // Available when the current model's VoIP section is not modified. Without a model it
            // reports false instead of throwing.
            return !PbxModel.Instance().getVoip().isModified();
        } catch (ModelNotExistsException ex) {
            return false;
        }
    }

    /**
     * VoIP diagnostics request: through the PBX (parameter ep) or directly to the VoIP card of the
     * endpoint (card address and http port from the PBX configuration).
     */
    private String queryVoipDiag(int endpointIdx, int cardIdx, String params, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        if (connectByPbx) {
            // Through the PBX, the endpoint index goes in ep, and card is added only when cardIdx
            // >= 0. Example: endpoint 2, card -1 and params cmd=tests send ep=2&cmd=tests.
            return query("voip_diag.cgi", "ep=" + endpointIdx + (cardIdx >= 0 ? "&card=" + cardIdx : "") + "&" + params);
        }
        // Direct mode reads the card addresses and HTTP port from the original PBX model rather
        // than the edited one.
        IEndpoint endpoint = PbxModel.getOriginalPbxModel().getVoip().getEndpoints().get(endpointIdx);
        // cardIdx -1 selects the endpoint's master card. A direct request carries only params,
        // without ep or card.
        int card = cardIdx >= 0 ? cardIdx : endpoint.getMasterCardIdx();
        String ip = endpoint.getCards().get(card).getIpAddress();
        int port = endpoint.getHttpPort();
        VoipConnection conn;
        // Lookup and insert run under one lock, so concurrent diagnostics for the same
        // address:port share a single VoipConnection.
        synchronized (voipConnections) {
            conn = voipConnections.get(ip + ":" + port);
            if (conn == null) {
                conn = new VoipConnection(ip, port);
                voipConnections.put(ip + ":" + port, conn);
            }
        }
        // The request goes to the card itself, not through getConnection, so the state of the PBX
        // connection is not checked.
        return toString(conn.queryPbx("voip_diag.cgi", params, true, true, null));
    }

    public String getPbxVoipDiagTests(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        // These wrappers pass cardIdx -1: through the PBX no card parameter is sent, and in direct
        // mode the master card is used. A card index that a test needs travels as test_card inside
        // params instead.
        return queryVoipDiag(endpointIdx, -1, "cmd=tests", connectByPbx);
    }

    public String getPbxVoipDiagRunTest(int endpointIdx, int cardIdx, int test, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=run_test&test_card=" + cardIdx + "&test=" + test, connectByPbx);
    }

    public String getPbxVoipDiagStopTest(int endpointIdx, int cardIdx, int test, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=stop_test&test_card=" + cardIdx + "&test=" + test, connectByPbx);
    }

    public String getPbxVoipDiagRunBlockTest(int endpointIdx, int test, int portFrom, int portTo, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=run_block_test&test=" + test + "&from=" + portFrom + "&to=" + portTo, connectByPbx);
    }

    public String getPbxVoipDiagRunConnectionsTest(int endpointIdx, int type, int port, int count, int time, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=run_conn_test&type=" + type + "&port=" + port + "&count=" + count + "&time=" + time, connectByPbx);
    }

    public String getPbxVoipDiagConnectionsTest(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=conn_test", connectByPbx);
    }

    public String getPbxVoipDiagCallsHistory(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=calls_history", connectByPbx);
    }

    public String getPbxVoipDiagCallsHistory(int endpointIdx, long fileId, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=calls_history&fid=" + fileId, connectByPbx);
    }

    /**
     * Calls history of an endpoint's media card (other than the main one); connection kind as in
     * getDirectConnect().
     */
    public String getPbxVoipMediaDiagCallsHistory(int endpointIdx, int cardIdx, long fileId) throws PbxOperationException, PbxNoConnectionException {
        // The only caller with a real card index. connectByPbx comes from the session's
        // direct-connect flag, so in direct mode the given card is queried.
        return queryVoipDiag(endpointIdx, cardIdx, "cmd=calls_history&fid=" + fileId, !model.getDirectConnect());
    }

    public String getPbxVoipDiagCurrentCalls(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=current_calls", connectByPbx);
    }

    public String getPbxVoipDiagCurrentCall(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=current_call", connectByPbx);
    }

    /**
     * Selects the connection whose statistics the PBX collects (0 stops collecting).
     */
    public String getPbxVoipDiagCurrentCall(int endpointIdx, long uid, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=current_call&uid=" + uid, connectByPbx);
    }

    /**
     * VoIP signalling log from position next: {"voip_log":{"next":...,"text":...}}
     */
    public String getPbxVoipDiagLog(int endpointIdx, long next, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        // next is the log position to continue from; the answer's own next value is meant for the
        // following call.
        return queryVoipDiag(endpointIdx, -1, "cmd=log&next=" + next, connectByPbx);
    }

    /**
     * VoIP card terminal command; its result shows in the log.
     */
    public String getPbxVoipDiagCommand(int endpointIdx, String command, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        // The terminal command is free text, so it is URL-encoded into the text parameter.
        return queryVoipDiag(endpointIdx, -1, "cmd=command&text=" + encode(command), connectByPbx);
    }

    public String getPbxVoipDiagReport(int endpointIdx, long fileId, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=report&fid=" + fileId, connectByPbx);
    }
    // </editor-fold>
}
