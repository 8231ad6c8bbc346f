/*
 * Holds the application-wide PBX configuration as a current working model and a separate
 * "original" baseline model, each built with new PbxModel from a JSON tree. Alongside them it
 * keeps snapshots of the serial, the "eth" network settings and every slot MAC address. Loading
 * goes through createFromJson: check the root, optionally keep the old network, convert the tree,
 * optionally take snapshots, build a trial model, then install the current instance and, if asked,
 * the original. All of this static state is shared. Accessors throw ModelNotExistsException until
 * their field is set, and a failed install clears every field.
 */
package pl.solletec.Libra.LibraPC.model.pbx;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.abbreviatednumbers.AbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.administration.Announcements;
import pl.solletec.Libra.LibraPC.model.pbx.administration.CtiCpr;
import pl.solletec.Libra.LibraPC.model.pbx.administration.DateTimeSettings;
import pl.solletec.Libra.LibraPC.model.pbx.administration.Level2AllowedTabs;
import pl.solletec.Libra.LibraPC.model.pbx.administration.PBXInformation;
import pl.solletec.Libra.LibraPC.model.pbx.administration.PbxSettings;
import pl.solletec.Libra.LibraPC.model.pbx.administration.RingTonePatterns;
import pl.solletec.Libra.LibraPC.model.pbx.administration.TimesAndLevels;
import pl.solletec.Libra.LibraPC.model.pbx.adtables.ADTableEntries;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTables;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CallThroughEntries;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLineBunches;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLines;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonsSets;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.GlobalPhoneBooks;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.PhoneBooks;
import pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers.EmergencyNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Consoles;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.gsm.Gsm;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBras;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRAs;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTables;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCRTabs;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.Holidays;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationModes;
import pl.solletec.Libra.LibraPC.model.pbx.recording.ExternalRecorder;
import pl.solletec.Libra.LibraPC.model.pbx.settings.ConnectionsSettings;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncFlashNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.VirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.CDR;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariffication;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Voip;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PbxModel implements IPbxModel {
    /**
     * Holds the MAC strings gathered by saveImportantOriginalSettings, rack by rack and slot by
     * slot within each rack.
     */
    public static class OriginalVoipNetwork {

        public String[] macs;

        public OriginalVoipNetwork(String[] macs) {
            this.macs = macs;
        }
    }

    /**
     * Pairs a message text with a severity; equality and hashing both use the text and the type.
     */
    public static class Message {

        public enum MessageType {

            MSG_INFO,
            MSG_QUESTION,
            MSG_WARNING,
            MSG_ERROR
        };

        public Message(String msg, MessageType msgType) {
            this.msgBody = msg;
            this.msgType = msgType;
        }
        private String msgBody;
        private MessageType msgType;

        public String getMsgBody() {
            return msgBody;
        }

        public MessageType getMsgType() {
            return msgType;
        }

        @Override
        public String toString() {
            return msgBody;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Message) {
                Message m = (Message) obj;
                // Two messages are equal only when text and type both match, so the same text as a
                // warning and as an error are different messages.
                if (msgBody.equals(m.getMsgBody()) && msgType == m.getMsgType()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares, with multiplier 89, so equal
            // messages get equal hashes; a null field adds 0.
            int hash = 3;
            hash = 89 * hash + (this.msgBody != null ? this.msgBody.hashCode() : 0);
            hash = 89 * hash + (this.msgType != null ? this.msgType.hashCode() : 0);
            return hash;
        }
    }

    /**
     * Callback notified by the static actionPerformed whenever Create installs a new current
     * model.
     */
    public interface PbxModelActionListener {

        public enum PbxModelAction {

            MODEL_INSTANTIATED
        };

        void actionPerformed(PbxModelAction action);
    }

    /**
     * Message templates with %s and %d placeholders that callers fill in; the format field is
     * mutable because updateLocale replaces it with translated text.
     */
    public static enum FixFatalErrorsMsgType {
        MSG_01("Abonent %s nie posiada przypisanej klasy ruchu, zostanie przypisana klasa domyślna"),
        MSG_02("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejącej wiązki, zostanie przypisana opcja Brak"),
        MSG_03("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejacej tablicy w polu 'Ograniczenia', zostanie przypisana opcja Brak"),
        MSG_04("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejącej grupy abonenckiej, przypisanie zostanie usunięte"),
        MSG_05("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejącej GWW w polu 'Przechwytywanie GWW', zostanie przypisana opcja Brak"),
        MSG_06("Z powodu braku wiązek zostanie wyczyszczona tablica LCR"),
        MSG_07("Wpis nr %d w tablicy LCR dla prefiksu serwera posiada przypisanie do nieistniejącej wiązki, przypisana zostanie wiązka domyślna"),
        MSG_08("Wpis nr %d w tablicy LCR dla prefiksu alternatywnego posiada przypisanie do nieistniejącej wiązki, przypisana zostanie opcja Brak"),
        MSG_09("Wpis dla numeru '%s' w tablicy Call Through posiada przypisanie do nieistniejącej wiązki, wpis zostanie usunięty."),
        MSG_10("W GWW o numerze wybierczym %s zostanie usunięty wpis z nieistniejącym abonentem o numerze %s."),
        MSG_11("Z powodu braku klasy, w uprawnieniach linii mieskich dla lokalizacji '%s' zostanie przypisana klasa domyślna."),
        MSG_12("Schemat dzwonienia '%s' w trybie '%s' posiada w stanowisku operatorskim przypisanie do nieistniejącej GWW, zostanie przypisana opcja Brak"),
        MSG_13("Wpis nr %d w tablicy ACD posiada przypisanie do nieistniejącego abonenta, w polu 'Odbiorca' przypisana zostanie opcja Brak"),
        MSG_14("Wpis nr %d w tablicy ACD posiada przypisanie do nieistniejącej GWW, w polu 'Odbiorca' przypisana zostanie opcja Brak"),
        MSG_15("Wpis nr %d w tablicy ACD posiada przypisanie do nieistniejącej klasy linii miejskich, w polu 'Odbiorca' przypisana zostanie opcja Brak"),
        MSG_16("Infolinia '%s' na poziomie '%s' posiada przypisanie do nieistniejącej GWW, w polu 'W tym czasie dzwoń do' przypisana zostanie opcja Brak"),
        MSG_17("Hasło Voip abonenta %s nie spełnia wymagań, zostanie wygenerowane nowe hasło"),
        MSG_18("Wpis nr %d w tablicy ACD nie posiada prefixu, wpis zostanie usuniety"),
        MSG_19("pierwszy kodek VoIP nie posiada poprawnej wartości, zostanie przypisany kodek G.711a"),
        MSG_20("Abonent '%s' posiada nieprawidłowe przeniesienie bazwarunkowe, przeniesienie zostanie skasowane"),
        MSG_21("Abonent '%s' posiada nieprawidłowe przeniesienie 'gdy zajęty', przeniesienie zostanie skasowane"),
        MSG_22("Abonent '%s' posiada nieprawidłowe przeniesienie 'gdy nie odbiera', przeniesienie zostanie skasowane"),
        MSG_23("Abonent '%s' posiada nieprawidłowe przeniesienie 'gdy niedostępny', przeniesienie zostanie skasowane");
        private String format;

        FixFatalErrorsMsgType(String format) {
            this.format = format;
        }

        /**
         * Only returns the field, but the throws clause still forces every caller to handle
         * Exception.
         */
        public String getFormat() throws Exception {
            return format;
        }

        /**
         * Looks up each constant by its name, with the current format as fallback, so a key
         * missing in the new locale keeps the previous locale's text rather than the built-in
         * default.
         */
        private static void updateLocale() {
            for (FixFatalErrorsMsgType mt : FixFatalErrorsMsgType.values()) {
                String value = I18UIManager.getString(mt.toString(), mt.format);
                mt.format = value;
            }
        }

        /**
         * Translations follow locale changes only after this is called; each call adds one more
         * listener, so calling it twice runs updateLocale twice per change.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    FixFatalErrorsMsgType.updateLocale();
                }
            });
        }
    }
    /**
     * Shared by all models and notified in insertion order; a listener added twice is called
     * twice, and removeActionListener drops only its first occurrence.
     */
    private static ArrayList<PbxModelActionListener> pbxModelActionListeners = new ArrayList<PbxModelActionListener>();
    /**
     * Current working model, replaced by Create and set to null when a load fails after
     * conversion.
     */
    private static PbxModel instance = null;
    /**
     * Baseline model, built from the same root as the current one but as a separate object, and
     * only when updateOriginal is true.
     */
    private static PbxModel originalPbxModel = null;
    /**
     * Together with originalVoipNetwork and originalSerial, filled by
     * saveImportantOriginalSettings.
     */
    private static Network originalNetwork = null;
    private static OriginalVoipNetwork originalVoipNetwork = null;
    private static String originalSerial = null;
    private final Racks racks;
    private final Extensions extensions;
    private final ADTableEntries adTableEntries;
    private final ExtensionsTrafficClasses extensionsTrafficClasses;
    private final ExtensionsServicesClasses extensionsServicesClasses;
    private final ExtensionsGroups extensionsGroups;
    private final Network network;
    private final DateTimeSettings dateTime;
    private final ButtonsSets buttonsSets;
    private final Voip voip;
    private final AbbreviatedNumbers abbreviatedNumbers;
    private final OperationModes operationModes;
    private final Holidays holidays;
    private final GwwGroups gwwGroups;
    private final ReceiverTypes receiverTypes;
    private final CoLines coLines;
    private TrafficSchemes trafficSchemes;
    private CoLineBunches coLineBunches;
    private final CallThroughEntries callThroughEntries;
    private final LCRTabs lcrTabs;
    private ACDTables acdTables;
    private MsnDdiTables msnDdiTables;
    private final Announcements announcements;
    private final VoiceMailGlobal voiceMailGlobal;
    private Strategies strategies;
    private final PhoneBooks phoneBooks;
    private final GlobalPhoneBooks globalPhoneBooks;
    private final FuncDialNumbers funcDialNumbers;
    private final FuncFlashNumbers funcFlashNumbers;
    private final VirtualSubscriberNumbers virtualSubscriberNumbers;
    private final Gsm gsm;
    private IOCard mpr;
    private final IsdnBras isdnBras;
    private final IsdnPRAs isdnPRAs;
    private final PBXInformation pBXInformation;
    private final RingTonePatterns ringTonePatterns;
    private final CtiCpr ctiCpr;
    private final TimesAndLevels timesAndLevels;
    private final PbxSettings pbxSettings;
    private final ConnectionsSettings connectionsSettings;
    private final Consoles consoles;
    private final Tariffication tariffication;
    private final JSONObject defaults;
    private final JSONArray cards;
    private final EmergencyNumbers emergencyNumbers;
    private final Level2AllowedTabs level2AllowedTabs;
    private final Level2AllowedTabs level2_2AllowedTabs;
    private final PIN pin;
    private final ExternalRecorder externalRecorder;
    private final CDR cdr;
    private boolean workModesSwitchingDisable;
    private boolean hardwareNotSaved = false;
    private boolean printsChanged = false;
    private boolean valid = true;
    private boolean isAnyRackPoweredOff = false;
    private String voiceMailPrevLocalAccessNumber;
    /**
     * Set by Create from its isNew argument before listeners are notified, so listeners already
     * see the value.
     */
    private boolean newConfigFlag = false;

    public static void addActionListener(PbxModelActionListener pmal) {
        pbxModelActionListeners.add(pmal);
    }

    public static void removeActionListener(PbxModelActionListener pmal) {
        pbxModelActionListeners.remove(pmal);
    }

    /**
     * Runs listeners on the caller's thread; a listener that adds or removes listeners during the
     * callback makes the ArrayList iteration throw ConcurrentModificationException.
     */
    private static void actionPerformed(PbxModelActionListener.PbxModelAction action) {
        PLogger.get().info("PbxModel action performed");
        for (PbxModelActionListener pmal : pbxModelActionListeners) {
            pmal.actionPerformed(action);
        }
    }

    /**
     * Callers that cannot handle the exception should test isInstanced first.
     */
    public synchronized static IPbxModel Instance() throws ModelNotExistsException {
        if (instance == null) {
            throw new ModelNotExistsException();
        }
        return instance;
    }

    public synchronized static boolean isInstanced() {
        return instance != null;
    }

    public synchronized static IPbxModel getOriginalPbxModel() throws ModelNotExistsException {
        if (originalPbxModel == null) {
            throw new ModelNotExistsException();
        }
        return originalPbxModel;
    }

    /**
     * This accessor and the two below throw the same exception as Instance without declaring it,
     * so callers get no compile-time reminder.
     */
    public synchronized static INetwork getOriginalNetwork() {
        if (originalNetwork == null) {
            throw new ModelNotExistsException();
        }
        return originalNetwork;
    }

    public synchronized static OriginalVoipNetwork getOriginalVoipNetwork() {
        if (originalVoipNetwork == null) {
            throw new ModelNotExistsException();
        }
        return originalVoipNetwork;
    }

    public synchronized static String getOriginalSerial() {
        if (originalSerial == null) {
            throw new ModelNotExistsException();
        }
        return originalSerial;
    }

    /**
     * Writes the current model to JSON text and parses it back, so the copy is built from a
     * freshly parsed tree; the copy is not installed anywhere and no listener is notified.
     */
    public synchronized static IPbxModel clonePbxModel() throws ModelNotExistsException {
        if (instance == null) {
            throw new ModelNotExistsException();
        }
        String jsonStr = instance.getConfigurationAsJsonString();
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        return new PbxModel(root);
    }

    /**
     * Uses the default tree with isNew true and the network not skipped, so it takes the full
     * conversion, trial and install path of createFromJson.
     */
    public synchronized static boolean createDefault(boolean updateOriginal) {
        return createFromJson(getDefaultJSONObject(), updateOriginal, false, true);
    }

    /**
     * Text that is not JSON parses to null, which getVersionConfig turns into
     * InvalidJsonException.
     */
    public static Integer getConfigVersion(String jsonStr) throws InvalidJsonException {
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        return PbxModel.getVersionConfig(root);
    }

    /**
     * For "pbxInfo": {"versionConfig": 7} it returns 7, and with the key absent it returns 1; a
     * non-numeric value, a missing pbxInfo or a null root all end in InvalidJsonException.
     */
    public static Integer getVersionConfig(JSONObject root) throws InvalidJsonException {
        try {
            JSONObject pbxInfo = (JSONObject) root.get("pbxInfo");
            Object configObj = pbxInfo.get("versionConfig");
            Integer config = 1;
            if (configObj != null) {
                config = Integer.valueOf(configObj.toString());
            }
            return config;
        } catch (Exception e) {
            throw new InvalidJsonException();
        }
    }

    /**
     * Edits the tree in place; the root must already hold a pbxInfo object.
     */
    public static void setVersionConfig(JSONObject root, Integer version) {
        JSONObject pbxInfo = (JSONObject) root.get("pbxInfo");
        pbxInfo.put("versionConfig", version);
    }

    /**
     * JSONValue.parse yields null for malformed text, which the overload below refuses with false.
     */
    public synchronized static boolean createFromJson(String jsonStr, boolean updateOriginal,
            boolean skipNetwork, boolean isNew) {
        return createFromJson((JSONObject) JSONValue.parse(jsonStr), updateOriginal, skipNetwork, isNew);
    }

    public synchronized static boolean createFromJson(JSONObject root, boolean updateOriginal,
            boolean skipNetwork, boolean isNew) {
        // Text that is not JSON (no root) or JSON without "eth" is no configuration: refused, as
        // the prints below would throw on it.
        if (root == null || root.get("eth") == null) {
            return false;
        }
        // These prints require "eth" to hold an "ip" entry; without it a NullPointerException
        // leaves the method before any state changes.
        System.out.println("createFromJson: 1 ipaddress=" + ((JSONObject) root.get("eth")).get("ip").toString());

        System.out.println("createFromJson: updateOriginal=" + updateOriginal + " skipNetwork=" + skipNetwork + " isNew=" + isNew);
        // keep the network settings of the original configuration
        if (skipNetwork) {
            // Swaps in the network from the last snapshot, so the loaded file keeps the connection
            // settings of the running configuration; a snapshot must exist.
            root.put("eth", originalNetwork.getJsonObject());
        }


        System.out.println("createFromJson: 2 ipaddress=" + ((JSONObject) root.get("eth")).get("ip").toString());
        try {
            // Upgrades the tree in place to the current format. Each caught failure returns false
            // while the previous instance and originals are still untouched; only a cancelled or
            // too-new conversion shows a dialog to the user.
            PbxModelConverter.convert(root);
            System.out.println("createFromJson: 3 ipaddress=" + ((JSONObject) root.get("eth")).get("ip").toString());

            // The snapshot is taken after conversion, so serial, network and MACs are read from
            // the upgraded tree.
            if (updateOriginal) {
                PbxModel.saveImportantOriginalSettings(root);
                System.out.println("createFromJson: 4 ipaddress=" + ((JSONObject) root.get("eth")).get("ip").toString());
            }

        } catch (PbxModelConverter.ConversionCancelledEception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            InternalDialog.showError(I18UIManager.getString("CONVERSION_CANCELLED", "Konwersja anulowana przez użytkownika."));
            return false;
        } catch (PbxModelConverter.ConfigTooHighEception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            InternalDialog.showError(I18UIManager.getString("TOO_HIGH_VERSION", "Zbyt wysoka wersja konfiguracji."));
            return false;
        } catch (PbxModelConverter.ConversionEception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        // trial construction to check that the configuration can be loaded
        PbxModel pbxModel;
        try {
            // Catches a tree that converts but cannot be loaded before the working model is
            // replaced; only the snapshots from the step above may have changed by this point.
            pbxModel = new PbxModel(root);
            System.out.println("createFromJson: versionConfig=" + pbxModel.getpBXInformation().getVersionConfig());
        } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        try {
            // Create and CreateOriginal each build their own PbxModel from the same root, so the
            // working model and the baseline are distinct objects.
            if (Create(root, isNew) != null) {
                // Without updateOriginal, the baseline and snapshots from the earlier load stay in
                // place.
                if (updateOriginal == false) {
                    return true;
                }
                if (CreateOriginal(root) != null) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only when Create or CreateOriginal throws, since both otherwise return a new
        // object; the previously loaded model is gone as well, and Instance throws until the next
        // successful load.
        instance = null;
        originalPbxModel = null;
        originalNetwork = null;
        originalVoipNetwork = null;
        originalSerial = null;
        return false;
    }

    /**
     * Unlike createDefault, this skips conversion and the trial model and leaves the baseline and
     * snapshots as they were; only a failure clears them.
     */
    public synchronized static boolean loadDefaultInstance() {
        try {
            JSONObject root = getDefaultJSONObject();

            if (Create(root, true) != null) {

                return true;
            }

        } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        instance = null;
        originalPbxModel = null;
        originalNetwork = null;
        originalVoipNetwork = null;
        originalSerial = null;
        return false;
    }

    /**
     * Sizes one buffer from file.length() and decodes the bytes read into it as UTF-8.
     */
    public static String readFile(File file) throws UnsupportedEncodingException, IOException, FileNotFoundException {
        try (FileInputStream fis = new FileInputStream(file)) {
            int fileLen = (int) file.length();
            byte data[] = new byte[fileLen];
            fis.read(data, 0, fileLen);
            String jsonStr = new String(data, "UTF-8");
            return jsonStr;
        }
    }

    /**
     * A snapshot requested here is taken from the running model before the file is read, so it
     * needs an installed instance. If updateOriginal is also true, createFromJson overwrites that
     * snapshot with one from the file.
     */
    public static boolean createFromFile(File file, boolean updateOriginal, boolean skipNetwork,
            boolean saveImportantOriginalSettings) {
        try {
            if (saveImportantOriginalSettings) {
                PbxModel.saveImportantOriginalSettings((JSONObject) JSONValue.parse(PbxModel.Instance().
                        getConfigurationAsJsonString()));
            }
            String jsonStr = readFile(file);
            // An empty file is refused before parsing; the file is always loaded with isNew false.
            if (StringToolbox.isEmptyOrNull(jsonStr)) {
                return false;
            }
            return createFromJson(jsonStr, updateOriginal, skipNetwork, false);
        } catch (IOException ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Failures are logged and swallowed, so the fields set before the failing step stay updated
     * while the later ones keep their older values.
     */
    private static void saveImportantOriginalSettings(JSONObject root) {

        try {
            originalSerial = ((JSONObject) root.get("pbxInfo")).get("serial").toString();
            originalNetwork = new Network((JSONObject) root.get("eth"));
            JSONArray racksArr = (JSONArray) root.get("racks");
            // An empty racks array throws here, so originalVoipNetwork keeps its old value while
            // serial and network are already replaced.
            JSONObject rackObj = (JSONObject) racksArr.get(0);
            JSONArray slotsArr = (JSONArray) rackObj.get("slots");
            // Sized as rack count times the first rack's slot count; with 2 racks of 8 slots there
            // are 16 entries, rack 1 slot 0 landing at index 8. A later rack with more slots
            // overruns the array, and one with fewer leaves trailing nulls.
            String[] macs = new String[racksArr.size() * slotsArr.size()];
            int idx = 0;
            for (int i = 0; i < racksArr.size(); i++) {
                rackObj = (JSONObject) racksArr.get(i);
                slotsArr = (JSONArray) rackObj.get("slots");
                for (int j = 0; j < slotsArr.size(); j++) {
                    JSONObject slotObject = (JSONObject) slotsArr.get(j);
                    macs[idx] = slotObject.get("mac").toString();
                    idx++;
                }
            }
            originalVoipNetwork = new OriginalVoipNetwork(macs);

        } catch (Exception e) {
            PLogger.get().log(Level.WARNING, "Error while saving original network settings.", e);
        }
    }

    /**
     * Replaces the working model even when one already exists, and notifies listeners only after
     * the field is set, so a listener calling Instance gets the new model.
     */
    private static IPbxModel Create(JSONObject root, boolean isNew) {
        instance = new PbxModel(root);
        instance.newConfigFlag = isNew;
        actionPerformed(PbxModelActionListener.PbxModelAction.MODEL_INSTANTIATED);
        return instance;
    }

    /**
     * Always returns a new object unless construction throws; the null check in callers only
     * guards against that path.
     */
    private static IPbxModel CreateOriginal(JSONObject root) {
        System.out.println("CreateOriginal 1");
        originalPbxModel = new PbxModel(root);
        System.out.println("CreateOriginal 2" + (originalPbxModel != null));
        return originalPbxModel;
    }

    /**
     * Takes snapshots and rebuilds only the baseline from a tree used as given, without
     * conversion; the working model and listeners are untouched, and unlike the loaders this
     * method is not synchronized.
     */
    public static boolean reCreateOriginal(JSONObject root) {
        PbxModel.saveImportantOriginalSettings(root);

        System.out.println("reCreateOriginal 1");
        return PbxModel.CreateOriginal(root) != null;
    }

}
