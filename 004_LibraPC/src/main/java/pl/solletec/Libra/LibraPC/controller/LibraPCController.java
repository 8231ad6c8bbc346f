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
 * Główny kontroler aplikacji (singleton).
 *
 * Przechowuje stan sesji w LibraPCModel (metody get/set odzwierciedlają model) i prowadzi całą
 * komunikację z serwerem przez połączenie z pakietu pbx (TCP, TCP/TLS, modem, karta VoIP).
 *
 * Strony serwera wywoływane przez kontroler:
 *  get_profile.cgi, get_config.cgi, set_config.cgi, get_data.cgi, set_data.cgi,
 *  get_files.cgi, get_file.cgi, upload_file.cgi, delete_files.cgi,
 *  upload_announcement.cgi, delete_announcement.cgi, upload_firmware.cgi,
 *  get_reboot_time.cgi, restart.cgi, get_newest_firmware.cgi, update_online.cgi,
 *  get_update_progress.cgi, get_update_status.cgi, get_calls_registry.cgi, get_monitor.cgi,
 *  mypbx_ping.cgi, format_sd.cgi, voip_diag.cgi
 */
public class LibraPCController {

    public static String MSG_VOIP_CONFIG_CHANGED = "Zmieniono konfigurację VoIP.\nAby uruchomić diagnostykę, należy najpierw wysłać konfigurację do serwera.";

    private static final String KEY_PHYSICAL_RACKS = "racks";

    // czas restartu serwera [s], gdy serwer go nie podał
    private static final int DEFAULT_REBOOT_TIME = 60;

    private static LibraPCController instance = null;

    private final LibraPCModel model = new LibraPCModel();

    private PbxConnection pbxConnection = null;

    // połączenia bezpośrednie z kartami VoIP: adres:port -> połączenie
    private final HashMap<String, VoipConnection> voipConnections = new HashMap<>();

    private LibraPCController() {
    }

    public static synchronized LibraPCController getInstance() {
        if (instance == null) {
            instance = new LibraPCController();
        }
        return instance;
    }

    public static void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                MSG_VOIP_CONFIG_CHANGED = I18UIManager.getString("MSG_VOIP_CONFIG_CHANGED", MSG_VOIP_CONFIG_CHANGED);
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="stan sesji (LibraPCModel)">
    public LibraPCModel.AppType getAppType() {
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

    public String getLauncherVersion() {
        return model.getLauncherVersion();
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

    public String getModemPort() {
        return model.getModemPort();
    }

    public void setModemPort(String port) {
        model.setModemPort(port);
    }

    public int getModemBaudBase() {
        return model.getModemBaudBase();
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
     * Poziom użytkownika podany przez serwer przy logowaniu. Przed zalogowaniem (poziom -1) jest to
     * poziom instalatora: komponenty ukrywane są dla niższych poziomów dopiero po zalogowaniu.
     */
    public UserLevelController.UserLevel getUserLevel() {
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

    public int getEndpointIdxToAdd() {
        return model.getEndpointIdxToAdd();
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
     * Hasło użytkownika jest jednym z haseł fabrycznych.
     */
    public boolean isObsoletePassword() {
        return Arrays.asList(model.getObsoletePasswords()).contains(model.getUserPass());
    }

    /**
     * Obsada odczytana z serwera ({"racks":[...]}) zapamiętana jako tekst JSON.
     */
    public void setPhysicalEquipment(String pbxCardsJson) {
        model.setPhysicalEquipment(pbxCardsJson);
    }

    /**
     * @param forceVOIPCardType jak w konstruktorze Racks
     * @return obsada odczytana z serwera albo null, gdy nie jest znana (np. praca offline)
     */
    public Racks getPhysicalEquipment(boolean forceVOIPCardType) {
        String json = model.getPhysicalEquipment();
        if (json == null) {
            return null;
        }
        try {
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
     * @param fromPhysicalEquipment gdy true, stany zasilania są najpierw odczytywane z zapamiętanej
     * obsady serwera
     * @return stany zasilania szaf albo null, gdy nie są znane
     */
    public RackPowerState[] getRacksPowerStates(boolean fromPhysicalEquipment) {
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
     * Nazwa produktu w tekstach zależy od typu serwera: dla Proximy "Libra" zmienia się na
     * "Proxima" lub "ProximaPlus".
     */
    public String updatePbxTypeString(String str) {
        if (str == null) {
            return null;
        }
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

    // <editor-fold defaultstate="collapsed" desc="połączenie z serwerem">
    public boolean isPbxConnected() {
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
        return (conn instanceof ModemPbxConnection) && ((ModemPbxConnection) conn).isModemActive();
    }

    public void disconnectModem() throws PbxNoConnectionException {
        PbxConnection conn = pbxConnection;
        if (!(conn instanceof ModemPbxConnection)) {
            throw new PbxNoConnectionException();
        }
        ((ModemPbxConnection) conn).activeDisconnect();
    }

    private PbxConnection getConnection() throws PbxNoConnectionException {
        if (!isPbxConnected()) {
            throw new PbxNoConnectionException();
        }
        return pbxConnection;
    }

    /**
     * Nawiązuje połączenie z serwerem (TCP, TCP/TLS gdy podano numer seryjny, modem), ustala
     * poziom użytkownika i pobiera konfigurację.
     *
     * @return konfiguracja serwera (JSON)
     * @throws ConfigVersionException konfiguracja serwera jest nowsza niż obsługiwana
     */
    public String pbxConnectAndGetConfig(InternalDialog.Worker worker) throws PbxOperationException, ConfigVersionException {
        closeConnection();
        PbxConnection conn;
        switch (model.getAppType()) {
            case ONLINE:
                if (model.getPbxSerial() != null) {
                    // adresy testowe (test.*) pracują bez sprawdzania certyfikatu (LibraPC.main)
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
                throw new PbxOperationException("No PBX connection in " + model.getAppType() + " mode.");
        }
        try {
            // poziom użytkownika: serwer rozpoznaje go po haśle
            JSONObject profile = (JSONObject) JSONValue.parse(toString(conn.queryPbx("get_profile.cgi", null, true, false, worker)));
            int level = ((Number) profile.get("level")).intValue();
            if (model.getAppType() == LibraPCModel.AppType.DESKTOP_MODEM) {
                UserLevelController.UserLevel userLevel = UserLevelController.UserLevel.convert(level);
                if (userLevel != UserLevelController.UserLevel.ADMIN_3 && userLevel != UserLevelController.UserLevel.SOLLETEC_4) {
                    throw new PbxModemPrivilegesException();
                }
            }
            model.setLevel(level);

            String configJsonStr = toString(conn.queryPbx("get_config.cgi", null, true, true, worker));
            JSONObject root = (JSONObject) JSONValue.parse(configJsonStr);
            if (root == null) {
                throw new PbxOperationException("Invalid configuration received.");
            }
            JSONObject pbxInfo = (JSONObject) root.get("pbxInfo");
            Object versionConfig = pbxInfo.get("versionConfig");
            int compatible = Integer.parseInt(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
            if (versionConfig != null && Integer.parseInt(versionConfig.toString()) > compatible) {
                throw new ConfigVersionException("PBX configuration version " + versionConfig + " > " + compatible);
            }
            model.setPbxConfigVersion(versionConfig == null ? 1 : Integer.valueOf(versionConfig.toString()));
            if (pbxInfo.get("versionFirmware") != null) {
                model.setPbxFirmwareVersion(pbxInfo.get("versionFirmware").toString());
            }
            if (pbxInfo.get("type") != null) {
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
        if (isModemActive()) {
            ((ModemPbxConnection) pbxConnection).activeDisconnect();
        }
        pbxConnection = null;
        voipConnections.clear();
    }

    /**
     * Restart aplikacji: zamyka połączenie z serwerem i uruchamia aplikację od nowa z tymi samymi
     * parametrami (aplet: stop() i start(), po aktualizacji serwera przeładowanie strony, bo serwer
     * ma nową wersję aplikacji). Aplikacja okienkowa jest zamykana, gdy serwer pracuje z DHCP
     * (adres po restarcie nie jest znany), po aktualizacji oprogramowania serwera oraz poza pracą
     * online.
     *
     * @param dhcpEnabled serwer pobiera adres z DHCP
     * @param pbxUpdated oprogramowanie serwera zostało zaktualizowane
     */
    public void restart(boolean dhcpEnabled, boolean pbxUpdated) {
        PLogger.get().log(Level.INFO, "restart dhcp={0} updated={1}", new Object[]{dhcpEnabled, pbxUpdated});
        try {
            closeConnection();
        } catch (RuntimeException ex) {
            PLogger.get().log(Level.WARNING, null, ex);
        }
        if (LibraPC.applet != null) {
            if (pbxUpdated) {
                LibraPC.applet.getAppletContext().showDocument(LibraPC.applet.getDocumentBase());
            } else {
                LibraPC.applet.stop();
                LibraPC.applet.start();
            }
            return;
        }
        if (model.getAppType() == LibraPCModel.AppType.ONLINE && !dhcpEnabled && !pbxUpdated && LibraPC.args != null) {
            List<String> cmd = new ArrayList<>();
            cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            // started with -cp, the jar manifest's Add-Exports no longer applies
            cmd.add("--add-exports=java.desktop/sun.swing=ALL-UNNAMED");
            cmd.add("-cp");
            cmd.add(System.getProperty("java.class.path"));
            cmd.add(LibraPC.class.getName());
            cmd.addAll(Arrays.asList(LibraPC.args));
            try {
                new ProcessBuilder(cmd).inheritIO().start();
            } catch (IOException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        if (LibraPC.mainFrame != null) {
            LibraPC.mainFrame.dispose();
        }
        System.exit(0);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="pomocnicze">
    private static String toString(byte[] data) {
        return (data == null) ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private String query(String page, String params) throws PbxOperationException, PbxNoConnectionException {
        return toString(getConnection().queryPbx(page, params, true, true, null));
    }

    private String getData(String... names) throws PbxOperationException, PbxNoConnectionException {
        return query("get_data.cgi", "name=" + String.join(",", names));
    }

    private static String responseString(PbxConnection.PbxResponse response) {
        return response.code + " " + response.message;
    }

    /**
     * Dane wysyłane do serwera są kompresowane (LZ77; wynik jest sprawdzany przez rozpakowanie)
     * i szyfrowane: każdy bajt jest sumowany (XOR) z kolejnym bajtem skrótu MD5 hasła użytkownika
     * (16 bajtów, cyklicznie). Długość danych przed kompresją serwer dostaje osobno.
     */
    public byte[] compressAndEncrypt(byte[] data) throws Lz77Toolbox.DataCorruptedException {
        byte[] compressed = Lz77Toolbox.compress(data);
        if (!Arrays.equals(Lz77Toolbox.decompress(compressed, data.length), data)) {
            throw new Lz77Toolbox.DataCorruptedException("compression check failed");
        }
        byte[] key;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            key = md5.digest(model.getUserPass().getBytes("ISO-8859-1"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        for (int i = 0; i < compressed.length; i++) {
            compressed[i] ^= key[i % key.length];
        }
        return compressed;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="konfiguracja i dane serwera">
    public String getPbxConfig(InternalDialog.Worker worker) throws PbxOperationException, PbxNoConnectionException {
        String configJsonStr = toString(getConnection().queryPbx("get_config.cgi", null, true, true, worker));
        if (configJsonStr != null && !configJsonStr.isEmpty()) {
            model.setConfigType(configJsonStr);
        }
        return configJsonStr;
    }

    /**
     * @return odpowiedź serwera {"error":bool}
     */
    public String updatePbxConfig(String jsonStr, boolean isNew, ConfigType configType) throws PbxOperationException, PbxNoConnectionException {
        return getConnection().updatePbx("set_config.cgi", "new=" + (isNew ? 1 : 0) + "&type=" + configType.ordinal(), jsonStr);
    }

    /**
     * Serwer porównuje bieżący model z konfiguracją, którą ma: restart jest potrzebny, gdy zmieniła
     * się obsada, sieć, ISDN, sieciowanie, VoIP, CDR, CTI lub język poczty głosowej.
     */
    public boolean isResetRequired() throws PbxOperationException, PbxNoConnectionException {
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
     * Zapis danych bieżących serwera (hasła, data, blokady, ...).
     *
     * @return odpowiedź serwera {"error":bool[,"message":...]}
     */
    public String updatePbxData(String jsonStr) throws PbxOperationException, PbxNoConnectionException {
        return getConnection().updatePbx("set_data.cgi", null, jsonStr);
    }

    public String updatePbxCustomData(String name, String jsonStr) throws PbxOperationException, PbxNoConnectionException {
        return getConnection().updatePbx("set_data.cgi", "name=" + encode(name), jsonStr);
    }

    /**
     * @return obiekt JSON z sekcjami o podanych nazwach
     */
    public String getPbxCustomData(String... names) throws PbxOperationException, PbxNoConnectionException {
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
        return query("get_monitor.cgi", "type=" + type + "&" + params);
    }

    public String doMypbxPing() throws PbxOperationException, PbxNoConnectionException {
        return query("mypbx_ping.cgi", null);
    }

    public String doPbxFormatSDCard(int card) throws PbxOperationException, PbxNoConnectionException {
        return query("format_sd.cgi", "card=" + card);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="pliki, zapowiedzi, oprogramowanie">
    /**
     * @param type announcements, billing, vmail_announcements, vmail_records
     * @return {"files":[{"name":...,"size":...}]}
     */
    public String getPbxFilesList(String type) throws PbxOperationException, PbxNoConnectionException {
        return query("get_files.cgi", "type=" + encode(type));
    }

    public byte[] getPbxFileDownload(String path) throws PbxOperationException, PbxNoConnectionException {
        return getConnection().queryPbx("get_file.cgi", "path=" + encode(path), true, true, null);
    }

    public String uploadPbxFile(String path, File file) throws PbxOperationException, PbxNoConnectionException {
        PbxConnection.PbxResponse response = getConnection().uploadFile("upload_file.cgi", "path=" + encode(path), file, null);
        if (response.code != 200) {
            throw new PbxOperationException(responseString(response));
        }
        return responseString(response);
    }

    private String deletePbxFiles(String type) throws PbxOperationException, PbxNoConnectionException {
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
     * @param id numer zapowiedzi, od 1
     * @return kod odpowiedzi HTTP i komunikat, np. "200 OK"
     */
    public String uploadPbxAnnouncement(int id, File file) throws PbxOperationException, PbxNoConnectionException {
        return responseString(getConnection().uploadFile("upload_announcement.cgi", "id=" + id, file, null));
    }

    /**
     * @param idx pozycja zapowiedzi na liście serwera, od 0
     * @return {"error":bool}
     */
    public String deletePbxAnnouncement(int idx) throws PbxOperationException, PbxNoConnectionException {
        return query("delete_announcement.cgi", "id=" + idx);
    }

    public Boolean uploadPbxFirmware(File file, InternalDialog.Worker worker) throws PbxOperationException, PbxNoConnectionException {
        PbxConnection.PbxResponse response = getConnection().uploadFile("upload_firmware.cgi", null, file, worker);
        PLogger.get().log(Level.INFO, "uploadPbxFirmware: {0}", responseString(response));
        return response.code == 200;
    }

    /**
     * Zapisuje bieżącą konfigurację w ~/.librapc/backup_<mac>.lcg; po aktualizacji serwera (serwer
     * z konfiguracją domyślną) jest ona wczytywana przy logowaniu.
     */
    public void saveBackupConfig() {
        try {
            String mac = PbxModel.getOriginalPbxModel().getNetwork().getMacAddress();
            File dir = new File(System.getProperty("user.home") + "/.librapc");
            dir.mkdirs();
            File backup = new File(dir, "backup_" + mac + ".lcg");
            try (FileOutputStream fos = new FileOutputStream(backup)) {
                fos.write(PbxModel.Instance().getConfigurationAsJsonString().getBytes("UTF-8"));
            }
            PLogger.get().log(Level.INFO, "backup saved: {0}", backup.getAbsolutePath());
        } catch (IOException | ModelNotExistsException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @param afterUpdate czas restartu po aktualizacji oprogramowania
     * @return czas restartu serwera w sekundach
     */
    public int getPbxRebootTime(boolean afterUpdate) {
        try {
            JSONObject root = (JSONObject) JSONValue.parse(query("get_reboot_time.cgi", "update=" + (afterUpdate ? 1 : 0)));
            return ((Number) root.get("rebootTime")).intValue();
        } catch (PbxOperationException | RuntimeException ex) {
            PLogger.get().log(Level.WARNING, "reboot time", ex);
            return DEFAULT_REBOOT_TIME;
        }
    }

    public String doPbxRestart(boolean delayedRestart, RestartReason restartReason) throws PbxOperationException, PbxNoConnectionException {
        return query("restart.cgi", "delayed=" + (delayedRestart ? 1 : 0) + "&reason=" + restartReason.ordinal());
    }

    public String getNewestPbxFirmwareVersion() throws PbxOperationException, PbxNoConnectionException {
        return query("get_newest_firmware.cgi", null);
    }

    public String doPbxUpdateOnlineAsync() throws PbxOperationException, PbxNoConnectionException {
        return query("update_online.cgi", null);
    }

    public String doPbxServiceUpdateOnlineAsync(String resourcePath) throws PbxOperationException, PbxNoConnectionException {
        return query("update_online.cgi", "path=" + encode(resourcePath));
    }

    public String getPbxUpdateOnlineProgress() throws PbxOperationException, PbxNoConnectionException {
        return query("get_update_progress.cgi", null);
    }

    public String getPbxUpdateOnlineStatus() throws PbxOperationException, PbxNoConnectionException {
        return query("get_update_status.cgi", null);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="diagnostyka VoIP">
    /**
     * Diagnostyka jest dostępna, gdy konfiguracja VoIP w aplikacji nie różni się od wysłanej.
     */
    public boolean isVoipDiagnosticsAvailable() {
        try {
            return !PbxModel.Instance().getVoip().isModified();
        } catch (ModelNotExistsException ex) {
            return false;
        }
    }

    /**
     * Zapytanie diagnostyki VoIP: przez serwer (parametr ep) albo bezpośrednio do karty VoIP punktu
     * końcowego (adres karty i port http z konfiguracji serwera).
     */
    private String queryVoipDiag(int endpointIdx, int cardIdx, String params, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        if (connectByPbx) {
            return query("voip_diag.cgi", "ep=" + endpointIdx + (cardIdx >= 0 ? "&card=" + cardIdx : "") + "&" + params);
        }
        IEndpoint endpoint = PbxModel.getOriginalPbxModel().getVoip().getEndpoints().get(endpointIdx);
        int card = cardIdx >= 0 ? cardIdx : endpoint.getMasterCardIdx();
        String ip = endpoint.getCards().get(card).getIpAddress();
        int port = endpoint.getHttpPort();
        VoipConnection conn;
        synchronized (voipConnections) {
            conn = voipConnections.get(ip + ":" + port);
            if (conn == null) {
                conn = new VoipConnection(ip, port);
                voipConnections.put(ip + ":" + port, conn);
            }
        }
        return toString(conn.queryPbx("voip_diag.cgi", params, true, true, null));
    }

    public String getPbxVoipDiagTests(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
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
     * Historia połączeń karty mediów (innej niż główna) punktu końcowego; rodzaj połączenia jak w
     * ustawieniu getDirectConnect().
     */
    public String getPbxVoipMediaDiagCallsHistory(int endpointIdx, int cardIdx, long fileId) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, cardIdx, "cmd=calls_history&fid=" + fileId, !model.getDirectConnect());
    }

    public String getPbxVoipDiagCurrentCalls(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=current_calls", connectByPbx);
    }

    public String getPbxVoipDiagCurrentCall(int endpointIdx, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=current_call", connectByPbx);
    }

    /**
     * Wskazanie połączenia, którego statystyki zbiera serwer (0 kończy zbieranie).
     */
    public String getPbxVoipDiagCurrentCall(int endpointIdx, long uid, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=current_call&uid=" + uid, connectByPbx);
    }

    /**
     * Log sygnalizacji VoIP od pozycji next: {"voip_log":{"next":...,"text":...}}
     */
    public String getPbxVoipDiagLog(int endpointIdx, long next, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=log&next=" + next, connectByPbx);
    }

    /**
     * Komenda terminala karty VoIP; jej wynik pojawia się w logu.
     */
    public String getPbxVoipDiagCommand(int endpointIdx, String command, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=command&text=" + encode(command), connectByPbx);
    }

    public String getPbxVoipDiagReport(int endpointIdx, long fileId, boolean connectByPbx) throws PbxOperationException, PbxNoConnectionException {
        return queryVoipDiag(endpointIdx, -1, "cmd=report&fid=" + fileId, connectByPbx);
    }
    // </editor-fold>
}
