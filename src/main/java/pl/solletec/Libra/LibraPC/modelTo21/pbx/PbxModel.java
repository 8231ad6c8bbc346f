/*
 * Holds the program's in-memory PBX configuration: one tree of section objects built from a single
 * JSON document. It also keeps a second "original" model and the serial, network and per-slot MAC
 * addresses captured from the configuration that was loaded. JSON enters through createFromJson,
 * createFromFile, createDefault or loadDefaultInstance. createFromJson converts the tree in place,
 * can record the originals, overwrites fixed value lists, test-builds a model, then installs it as
 * the shared instance and, if asked, as the original. getConfigurationAsJsonString writes a model
 * back as JSON text, which clonePbxModel parses again into a detached copy. The constructor reads
 * the saved original serial, so originals must be recorded before any model is built.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.InvalidJsonException;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.adtables.IADTableEntries;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IPhoneBooks;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.networking.IPIN;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.opmodes.IOperationModes;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.recording.IExternalRecorder;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IConnectionsSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IVirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.abbreviatednumbers.AbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.Announcements;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.CtiCpr;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.DateTimeSettings;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.Level2AllowedTabs;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.PBXInformation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.PbxSettings;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.RingTonePatterns;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.TimesAndLevels;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.adtables.ADTableEntries;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.ACDTables;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.CallThroughEntries;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.CoLine;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.CoLineBunches;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.CoLines;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones.ButtonsSets;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones.GlobalPhoneBooks;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones.PhoneBooks;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.emergencynumbers.EmergencyNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.Consoles;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionsGroups;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.gsm.Gsm;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.gsm.GsmLine;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnBra;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnBras;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnPRA;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.IsdnPRAs;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.MsnDdiTables;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.NumberType;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.lcr.LCRTabs;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.opmodes.Holidays;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.opmodes.OperationModes;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ports.VoipExtensionPort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.recording.ExternalRecorder;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.ConnectionsSettings;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.FuncFlashNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.VirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.CDR;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.Tariffication;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.voip.Voip;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.CardPortLocationValidator;
import pl.solletec.Libra.LibraPC.toolbox.MacAddressToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Single implementation of IPbxModel here; its static part manages the shared instance and
 * originals, and its instance part owns the section objects of one configuration.
 */
public class PbxModel implements IPbxModel {
    /**
     * Snapshot of the MAC address of every slot, flattened rack by rack, taken by
     * saveImportantOriginalSettings from the configuration that was being loaded.
     */
    public static class OriginalVoipNetwork {
        /**
         * Index is rack × slotsPerRack + slot, where slotsPerRack is the slot count of the first
         * rack; with 8 slots per rack, rack 1 slot 3 is entry 11.
         */
        public String[] macs;
        public OriginalVoipNetwork(String[] macs) {
            this.macs = macs;
        }
    }
    
    /**
     * Value object pairing a text with a severity; two messages with the same body and type are
     * equal, so duplicates can be found with equals or in hash-based collections.
     */
    public static class Message {

        public enum MessageType {
            MSG_INFO, MSG_QUESTION, MSG_WARNING, MSG_ERROR
        }
        private String msgBody;
        private MessageType msgType;
        
        public Message(String msg, MessageType msgType) {
            this.msgBody = msg;
            this.msgType = msgType;
        }
        
        public String getMsgBody() {
            return msgBody;
        }

        public MessageType getMsgType() {
            return msgType;
        }
        
        /**
         * Returns only the body, so a Message printed or shown in a list displays its text without
         * the type.
         */
        @Override
        public String toString() {
            return msgBody;
        }
        
        /**
         * Equal only to another Message with equal body text and the same enum constant; this
         * object's body is dereferenced, so a null body throws NullPointerException here.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof Message) {
                Message m = (Message)obj;
                if(msgBody.equals(m.getMsgBody()) && msgType == m.getMsgType())
                    return true;
            }
            return false;
        }

        /**
         * Folds body and type into one value with multiplier 89 from a start of 3, using 0 for a
         * null part; equal messages get equal codes because equal bodies hash alike and the type
         * is the same constant.
         */
        @Override
        public int hashCode() {
            int hash = 3;
            hash = 89 * hash + (this.msgBody != null ? this.msgBody.hashCode() : 0);
            hash = 89 * hash + (this.msgType != null ? this.msgType.hashCode() : 0);
            return hash;
        }
    }

    /**
     * Callback for code that must react when a new shared model is installed; MODEL_INSTANTIATED
     * is the only action, and it is fired from Create only, not from CreateOriginal or
     * clonePbxModel.
     */
    public static interface PbxModelActionListener {
        public enum PbxModelAction {
            MODEL_INSTANTIATED
        };
        void actionPerformed(PbxModelAction action);
    }
    /**
     * Static list shared by all models, so listeners stay registered across model replacements
     * until removed.
     */
    private static ArrayList<PbxModelActionListener> pbxModelActionListeners = new ArrayList<PbxModelActionListener>();
    /**
     * No duplicate check: a listener added twice is called twice for each event.
     */
    public static void addActionListener(PbxModelActionListener pmal) {
        pbxModelActionListeners.add(pmal);
    }
    /**
     * ArrayList.remove drops only the first registration that equals the argument.
     */
    public static void removeActionListener(PbxModelActionListener pmal) {
        pbxModelActionListeners.remove(pmal);
    }
    /**
     * Listeners run synchronously, in registration order, on the calling thread; when reached
     * through Create the class lock is held and instance already holds the new model. Adding or
     * removing listeners from inside a callback would change the list during the for-each loop and
     * throw ConcurrentModificationException.
     */
    private static void actionPerformed(PbxModelActionListener.PbxModelAction action) {
        PLogger.get().info("PbxModel action performed");
        for(PbxModelActionListener pmal : pbxModelActionListeners) {
            pmal.actionPerformed(action);
        }
    }
    
    /**
     * The shared current model; null until a create method succeeds, and reset to null when
     * installing a new one fails.
     */
    private static PbxModel instance = null;
    /**
     * Throws instead of returning null, so callers either check isInstanced first or handle
     * ModelNotExistsException.
     */
    public static synchronized IPbxModel Instance() throws ModelNotExistsException {
        if(instance == null)
            throw new ModelNotExistsException();
        return instance;
    }
    /**
     * Lets callers test for a model without catching ModelNotExistsException.
     */
    public static synchronized boolean isInstanced() {
        return instance != null;
    }
    
    /**
     * Model built from the configuration as it was loaded, kept beside the editable instance; set
     * only when createFromJson runs with updateOriginal or through reCreateOriginal.
     */
    private static PbxModel originalPbxModel = null;
    /**
     * Filled by saveImportantOriginalSettings from the "eth" section; the serial below comes from
     * pbxInfo.serial in the same call.
     */
    private static Network  originalNetwork = null;
    private static OriginalVoipNetwork originalVoipNetwork = null;
    /**
     * The constructor reads this through getOriginalSerial to generate MAC addresses, so it must
     * be set before any PbxModel is built, including clones and the original.
     */
    private static String   originalSerial = null;
    
    /**
     * Each original getter throws ModelNotExistsException while its value is unset instead of
     * returning null.
     */
    public static synchronized IPbxModel getOriginalPbxModel() throws ModelNotExistsException {
        if(originalPbxModel == null)
            throw new ModelNotExistsException();
        return originalPbxModel;
    }
    
    /**
     * ModelNotExistsException is thrown here with no throws clause, so it is unchecked and callers
     * are not forced to handle it.
     */
    public static synchronized INetwork getOriginalNetwork() {
        if(originalNetwork == null)
            throw new ModelNotExistsException();
        return originalNetwork;
    }
    
    public static synchronized OriginalVoipNetwork getOriginalVoipNetwork() {
        if(originalVoipNetwork == null)
            throw new ModelNotExistsException();
        return originalVoipNetwork;
    }
        
    public static synchronized String getOriginalSerial() {
        if(originalSerial == null)
            throw new ModelNotExistsException();
        return originalSerial;
    }
    
    /**
     * Deep-copies the current model by writing it to JSON text and parsing that text into a new
     * PbxModel. The copy is neither stored as the instance or original nor announced to listeners.
     * The constructor still refreshes the static card, action and number type tables from the
     * copied data. The copy depends on getConfigurationAsJsonString writing every key the
     * constructor requires.
     */
    public static synchronized IPbxModel clonePbxModel() throws ModelNotExistsException {
        if(instance == null)
            throw new ModelNotExistsException();
        String jsonStr = instance.getConfigurationAsJsonString();
        JSONObject root = (JSONObject)JSONValue.parse(jsonStr);
        return new PbxModel(root);
    }
    
    /**
     * Loads the bundled default configuration through the same path as a file: conversion,
     * value-list overlay and trial build, with isNew set.
     */
    public static synchronized boolean createDefault(boolean updateOriginal) {
        return createFromJson(getDefaultJSONObject(), updateOriginal, true);
    }
    
    /**
     * Example: text whose pbxInfo holds "versionConfig": 21 gives 21; a pbxInfo without that key
     * gives 1.
     */
    public static Integer getConfigVersion(String jsonStr) throws InvalidJsonException {
        JSONObject root = (JSONObject)JSONValue.parse(jsonStr);
        return getVersionConfig(root);
    }
    
    /**
     * Defaults to 1 when versionConfig is absent. A missing pbxInfo, a non-object value or a
     * non-numeric version all end in InvalidJsonException, because every exception inside is
     * replaced by it. Both numbers and numeric strings are accepted, since the value goes through
     * toString before Integer.valueOf.
     */
    public static Integer getVersionConfig(JSONObject root) throws InvalidJsonException {
        Integer config = 1;
        try {
            JSONObject pbxInfo = (JSONObject)root.get("pbxInfo");
            Object configObj = pbxInfo.get("versionConfig");
            if(configObj != null)
                config = Integer.valueOf(configObj.toString());
        }
        catch(Exception e) {
            throw new InvalidJsonException();
        }
        return config;
    }
    
    /**
     * Overwrites pbxInfo.versionConfig in place; pbxInfo must exist, because a missing one throws
     * NullPointerException here.
     */
    public static void setVersionConfig(JSONObject root, Integer version) {
        JSONObject pbxInfo = (JSONObject)root.get("pbxInfo");
        pbxInfo.put("versionConfig", version);
    }
    
    /**
     * The text must hold a JSON object at top level; a top-level array fails the cast with
     * ClassCastException, which is not caught here.
     */
    public static synchronized boolean createFromJson(String jsonStr, boolean updateOriginal, boolean isNew) {
        JSONObject root = (JSONObject)JSONValue.parse(jsonStr);
        return createFromJson(root, updateOriginal, isNew);
    }
    
    /**
     * The order of steps matters: conversion runs first so that the saved originals and the
     * overlay both see the current layout, and originals are saved before any PbxModel is built
     * because the constructor reads originalSerial. A cancelled or failed conversion, or a
     * too-high version, returns false with the shared state untouched. A failure in the overlay or
     * the trial build returns false, keeps the previous instance and keeps any originals already
     * saved. A failure while installing clears every static field.
     */
    public static synchronized boolean createFromJson(JSONObject root, boolean updateOriginal, boolean isNew) {
        // konwertowanie modelu, jesli to konieczne
        try {
            // Converts root in place to the layout this class reads; the three exception types
            // below are its ways of refusing, and only the first two show an error dialog.
            PbxModelConverter.convert(root);

            // Runs only after a successful conversion, so serial, network and MACs are read from
            // the converted layout.
            if(updateOriginal)
                saveImportantOriginalSettings(root);
        } catch (PbxModelConverter.ConversionCancelledEception ex) {
            // Each dialog text is looked up through I18UIManager, with the second argument used
            // when no translation exists.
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
        
        // wczytywanie domyslnych ustawien
        try {
            // Fixed value lists and default blocks that, through the copies below, replace the
            // matching keys of every configuration loaded here, so these choices come from the
            // program rather than from the file. The text is parsed anew on each call.
            String defaultsStr =
"{\n" +
"	\"acmTypes\": [\"none\", \"now\", \"delayed\", \"disa\"],\n" +
"	\"buttonSetsTypes\": [\"none\", \"subscriber\", \"coLine\", \"mprDout\"],\n" +
"	\"callingStrategiesActions\": [\"disconnect\", \"gww\", \"level\", \"scheme\"],\n" +
"	\"cards\": [{\n" +
"		\"type\": \"LOC4\"\n" +
"	}, {\n" +
"		\"type\": \"LOC8\"\n" +
"	}, {\n" +
"		\"type\": \"DSYS4\"\n" +
"	}, {\n" +
"		\"type\": \"DSYS8\"\n" +
"	}, {\n" +
"		\"type\": \"LIN2\"\n" +
"	}, {\n" +
"		\"type\": \"LIN4\"\n" +
"	}, {\n" +
"		\"type\": \"LIN6\"\n" +
"	}, {\n" +
"		\"type\": \"PRA1\"\n" +
"	}, {\n" +
"		\"type\": \"BRA2\"\n" +
"	}, {\n" +
"		\"type\": \"BRA8\"\n" +
"	}, {\n" +
"		\"type\": \"GSM2\"\n" +
"	}, {\n" +
"		\"type\": \"GSM4\"\n" +
"	}, {\n" +
"		\"type\": \"PROC\"\n" +
"	}, {\n" +
"		\"type\": \"BRA4\"\n" +
"	}, {\n" +
"		\"type\": \"BRA6\"\n" +
"	}, {\n" +
"		\"type\": \"VOIP\"\n" +
"	}, {\n" +
"		\"type\": \"LIND4\"\n" +
"	}, {\n" +
"		\"type\": \"IO\"\n" +
"	}, {\n" +
"		\"type\": \"UNKNOWN\"\n" +
"	}, {\n" +
"		\"type\": \"NONE\"\n" +
"	}, {\n" +
"		\"type\": \"BRA1\"\n" +
"	}, {\n" +
"		\"type\": \"DSYS2\"\n" +
"	}, {\n" +
"		\"type\": \"VOIP64\"\n" +
"	}, {\n" +
"		\"type\": \"GSMH2\"\n" +
"	}, {\n" +
"		\"type\": \"GSMH4\"\n" +
"	}],\n" +
"	\"criterionsTimeStart\": [\"local\", \"25\", \"35\", \"45\", \"55\", \"65\", \"75\", \"k5\", \"k10\", \"k15\", \"k20\", \"k25\", \"k30\", \"k35\", \"k40\"],\n" +
"	\"dateTime\": {\n" +
"		\"autoSwitchTime\": true,\n" +
"		\"isSyncEnabled\": false,\n" +
"		\"isSyncModeClip\": false,\n" +
"		\"sntpServer\": \"\",\n" +
"		\"syncInterval\": 120,\n" +
"		\"timeZone\": 1\n" +
"	},\n" +
"	\"defaults\": {\n" +
"		\"announcements\": [{\n" +
"			\"name\": \"Zapowiedz 1\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 2\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 3\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 4\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 5\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 6\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 7\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 8\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 9\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 10\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 11\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 12\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 13\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 14\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 15\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 16\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 17\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 18\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 19\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 20\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 21\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 22\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 23\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 24\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 25\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 26\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 27\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 28\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 29\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 30\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 31\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 32\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 33\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 34\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 35\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 36\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 37\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 38\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 39\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 40\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 41\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 42\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 43\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 44\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 45\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 46\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 47\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 48\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 49\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 50\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 51\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 52\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 53\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 54\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 55\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 56\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 57\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 58\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 59\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 60\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 61\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 62\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 63\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 64\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 65\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 66\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 67\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 68\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 69\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 70\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 71\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 72\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 73\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 74\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 75\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 76\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 77\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 78\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 79\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 80\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 81\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 82\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 83\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 84\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 85\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 86\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 87\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 88\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 89\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 90\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 91\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 92\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 93\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 94\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 95\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 96\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 97\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 98\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Zapowiedz 99\",\n" +
"			\"size\": 0\n" +
"		}, {\n" +
"			\"name\": \"Melodia 1\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Melodia 2\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Melodia 3\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Melodia 4\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Sygnal zwrotny\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Ext. audio\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Marszruta\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Trzy tony\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Zamowione budzenie\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Prosze czekac, bedzie rozmowa\",\n" +
"			\"size\": -1\n" +
"		}, {\n" +
"			\"name\": \"Brak zdefiniowanego zacisku\",\n" +
"			\"size\": -1\n" +
"		}],\n" +
"		\"coLine\": {\n" +
"			\"clir\": false,\n" +
"			\"description?\": \"# + lokalizacja np. #1.5.2\",\n" +
"			\"location?\": \"na podstawie slotu\",\n" +
"			\"msnDdi\": \"\",\n" +
"			\"msnDdiTable_id\": 0,\n" +
"			\"prefix\": \"\",\n" +
"			\"prefixIntlEnabled\": true,\n" +
"			\"prefixIntlIncoming\": \"\",\n" +
"			\"prefixIntlView\": \"\",\n" +
"			\"prefixIntlViewPlus\": \"00\",\n" +
"			\"receiverType_id\": -1,\n" +
"			\"receiver_id\": -1,\n" +
"			\"transferCalling\": false\n" +
"		},\n" +
"		\"gsm\": {\n" +
"			\"all\": 0,\n" +
"			\"dayZero\": -1,\n" +
"			\"dialplan\": \"\",\n" +
"			\"isBlockedWhenZero\": true,\n" +
"			\"location?\": \"na podstawie slotu\"\n" +
"		},\n" +
"		\"isdnBra\": {\n" +
"			\"dialplanReceiving\": \"(x.S3)\",\n" +
"			\"dialplanSending\": \"(x.S3)\",\n" +
"			\"direction_id\": 0,\n" +
"			\"isConnectAckEnabled\": false,\n" +
"			\"isDialplanReceivingEnabled\": false,\n" +
"			\"isDialplanSendingEnabled\": false,\n" +
"			\"isRedirectingNumberEnabled\": false,\n" +
"			\"location?\": \"na podstawie slotu\",\n" +
"			\"multipointMode\": false,\n" +
"			\"permanentMode\": 0,\n" +
"			\"syncPriority\": 16,\n" +
"			\"tei\": -1,\n" +
"			\"terms\": 1,\n" +
"			\"typeCalledNumber_id\": 0,\n" +
"			\"typeCallingNumber_id\": 0\n" +
"		},\n" +
"		\"isdnPra\": {\n" +
"			\"channels\": 0,\n" +
"			\"dialplanReceiving\": \"(x.S3)\",\n" +
"			\"dialplanSending\": \"(x.S3)\",\n" +
"			\"isConnectAckEnabled\": false,\n" +
"			\"isCrcSyncEnabled\": false,\n" +
"			\"isDialplanReceivingEnabled\": false,\n" +
"			\"isDialplanSendingEnabled\": false,\n" +
"			\"isMasterModeEnabled\": false,\n" +
"			\"isMonitorMsnDdiEnabled\": false,\n" +
"			\"isMonitorWorkModeEnabled\": false,\n" +
"			\"isNetSideEnabled\": false,\n" +
"			\"isRedirectingNumberEnabled\": false,\n" +
"			\"location?\": \"na podstawie slotu\",\n" +
"			\"monitorCounter\": 30,\n" +
"			\"monitorMsnDdiAfter_id\": -1,\n" +
"			\"monitorMsnDdiBefore_id\": -1,\n" +
"			\"monitorPriority\": 0,\n" +
"			\"monitorWorkMode_id\": -1,\n" +
"			\"requirementChannel\": false,\n" +
"			\"syncPriority\": 0,\n" +
"			\"typeCalledNumber_id\": 0,\n" +
"			\"typeCallingNumber_id\": 0\n" +
"		}\n" +
"	},\n" +
"	\"dialTypes\": [\"66/34\", \"50/50\", \"60/40\", \"DTMF\"],\n" +
"	\"isdnBra\": {\n" +
"		\"directions\": [\"user_st\", \"net_st\", \"qsig_master\", \"qsig_slave\"]\n" +
"	},\n" +
"	\"isdnNumberTypes\": [\"unknown\", \"national\", \"international\"],\n" +
"	\"mpr\": {\n" +
"		\"portModes\": [\"none\", \"dialer\", \"sms\", \"dialer&sms\", \"schoolrings\"]\n" +
"	},\n" +
"	\"pbxSettings\": {\n" +
"		\"busySignals\": [\"A\", \"B\", \"C\"],\n" +
"		\"dialtoneSignals\": [\"350 Hz + 440 Hz\", \"425 Hz\"],\n" +
"		\"dsysLangs\": [\"PL\", \"EN\", \"CR\", \"RU\"],\n" +
"		\"returnFromHotLines\": [\"#\", \"*\"],\n" +
"		\"ringbackSignals\": [\"440 Hz + 480 Hz\", \"425 Hz\"],\n" +
"		\"voipLangs\": [\"PL\", \"EN\"]\n" +
"	},\n" +
"	\"receiversTypes\": [\"none\", \"subscriber\", \"gwwGroup\", \"trafficScheme\", \"modem\", \"pin\", \"aout\", \"dout\", \"reject\", \"ignore\", \"transit\"],\n" +
"	\"recordingModes\": [\"off\", \"lowPriority\", \"highPriority\"],\n" +
"	\"ringTypes\": {\n" +
"		\"analogTypes\": [\"0.25d / 0.25p / 0.75d / 3.75p\", \"1d / 4p\", \"0.25d / 0.25p\", \"0.5d / 0.5p\", \"0.75d / 0.25p / 0.25d / 3.75p\", \"0.25d / 0.25p / 0.25d / 0.25p / 0.5d / 0.25p / 0.5d / 0.25p\", \"0.25d / 0.75p\", \"0.5d / 0.5p / 0.5d / 0.5p / 3p\"],\n" +
"		\"dsysTypes\": [\"0.5d / 0.25p / 0.5d / 3.75p\", \"1.25d / 3.75p\", \"0.125d / 0.125p / 0.125d / 0.125p / 0.125d / 4.35p\", \"0.25d / 0.25p / 0.25d / 0.25p / 0.25d / 3.75p\", \"0.25d / 0.25p / 0.25d / 1.75p\", \"0.255d / 0.256p / 0.255d / 0.256p / 0.255d / 4.35p\", \"0.125d / 0.13p / 0.125d / 0.13p / 0.125d / 4.5p\", \"0.125d / 0.125p / 0.5d / 0.125p / 0.125d / 4p\"]\n" +
"	},\n" +
"	\"tariffication\": {\n" +
"		\"activities\": [\"none\", \"day\", \"time\"],\n" +
"		\"calculationTypes\": [\"none\", \"once\", \"persecond\", \"perminute\"],\n" +
"		\"days\": [\"st\", \"su\", \"ho\"]\n" +
"	},\n" +
"	\"voiceMail\": {\n" +
"		\"langs\": [\"PL\", \"EN\", \"RU\"]\n" +
"	},\n" +
"	\"voip\": {\n" +
"		\"clipSources\": [\"User name\", \"Display name\"],\n" +
"		\"clirTypes\": [\"Remote-Party-ID\", \"P-Asserted-Identity\"],\n" +
"		\"codecs\": [\"none\", \"G.711a\", \"G.711u\", \"GSM\", \"G.726\", \"G.729a\"],\n" +
"		\"dialFmts\": [\"DTMF\", \"RFC 2833\", \"SIP INFO\"],\n" +
"		\"flashChars\": [\"#\", \"*\", \"A\", \"B\", \"C\", \"D\", \"none\"],\n" +
"		\"msnTypes\": [\"From\", \"Remote-Party-ID\"],\n" +
"		\"t38FaxRates\": [2400, 4800, 7200, 9600, 12000, 14400]\n" +
"	}\n" +
"}";
            // JSONValue.parse builds a fresh tree on each call, so the arrays placed into root are
            // not shared with trees from other calls.
            JSONObject defaultsObj = (JSONObject)JSONValue.parse(defaultsStr);
          
            // Top-level lists are replaced outright, while nested lists such as isdnBra.directions
            // are put into root's existing objects so the rest of those sections stays as loaded.
            root.put("acmTypes", defaultsObj.get("acmTypes"));
            root.put("buttonSetsTypes", defaultsObj.get("buttonSetsTypes"));
            root.put("callingStrategiesActions", defaultsObj.get("callingStrategiesActions"));
            root.put("callingStrategiesActions", defaultsObj.get("callingStrategiesActions"));
            root.put("cards",                   defaultsObj.get("cards"));
            root.put("criterionsTimeStart",     defaultsObj.get("criterionsTimeStart"));
            //TODO: Tutaj nie moga byc defaulty, bo nadpisze juz wczytane ustawienia z pliku!
            root.put("defaults",                defaultsObj.get("defaults"));
            root.put("dialTypes",               defaultsObj.get("dialTypes"));
            root.put("dialTypes",               defaultsObj.get("dialTypes"));
            
            // root must already hold isdnBra, mpr, pbxSettings, ringTypes, tariffication,
            // voiceMail and voip objects; a missing one throws NullPointerException, which the
            // catch below turns into a false return.
            JSONObject isdnBraObjd = (JSONObject)root.get("isdnBra");
            JSONObject isdnBraObjs = (JSONObject)defaultsObj.get("isdnBra");
            isdnBraObjd.put("directions", isdnBraObjs.get("directions"));

            root.put("isdnNumberTypes", defaultsObj.get("isdnNumberTypes"));

            JSONObject mprObjd = (JSONObject)root.get("mpr");
            JSONObject mprObjs = (JSONObject)defaultsObj.get("mpr");
            mprObjd.put("portModes", mprObjs.get("portModes"));
            
            JSONObject pbxSettingsObjd = (JSONObject)root.get("pbxSettings");
            JSONObject pbxSettingsObjs = (JSONObject)defaultsObj.get("pbxSettings");
            pbxSettingsObjd.put("busySignals", pbxSettingsObjs.get("busySignals"));
            pbxSettingsObjd.put("dialtoneSignals", pbxSettingsObjs.get("dialtoneSignals"));
            pbxSettingsObjd.put("dsysLangs", pbxSettingsObjs.get("dsysLangs"));
            pbxSettingsObjd.put("returnFromHotLines", pbxSettingsObjs.get("returnFromHotLines"));
            pbxSettingsObjd.put("ringbackSignals", pbxSettingsObjs.get("ringbackSignals"));
            pbxSettingsObjd.put("voipLangs", pbxSettingsObjs.get("voipLangs"));
            
            root.put("receiversTypes", defaultsObj.get("receiversTypes"));
            root.put("recordingModes", defaultsObj.get("recordingModes"));
            
            JSONObject ringTypesObjd = (JSONObject)root.get("ringTypes");
            JSONObject ringTypesObjs = (JSONObject)defaultsObj.get("ringTypes");
            ringTypesObjd.put("analogTypes", ringTypesObjs.get("analogTypes"));
            ringTypesObjd.put("dsysTypes", ringTypesObjs.get("dsysTypes"));
            
            JSONObject tarifficationObjd = (JSONObject)root.get("tariffication");
            JSONObject tarifficationObjs = (JSONObject)defaultsObj.get("tariffication");
            tarifficationObjd.put("activities", tarifficationObjs.get("activities"));
            tarifficationObjd.put("calculationTypes", tarifficationObjs.get("calculationTypes"));
            tarifficationObjd.put("days", tarifficationObjs.get("days"));
            
            JSONObject voiceMailObjd = (JSONObject)root.get("voiceMail");
            JSONObject voiceMailObjs = (JSONObject)defaultsObj.get("voiceMail");
            voiceMailObjd.put("langs", voiceMailObjs.get("langs"));
            
            JSONObject voipObjd = (JSONObject)root.get("voip");
            JSONObject voipObjs = (JSONObject)defaultsObj.get("voip");
            voipObjd.put("clipSources", voipObjs.get("clipSources"));
            voipObjd.put("clirTypes", voipObjs.get("clirTypes"));
            voipObjd.put("codecs", voipObjs.get("codecs"));
            voipObjd.put("dialFmts", voipObjs.get("dialFmts"));
            voipObjd.put("flashChars", voipObjs.get("flashChars"));
            voipObjd.put("msnTypes", voipObjs.get("msnTypes"));
            voipObjd.put("t38FaxRates", voipObjs.get("t38FaxRates"));
            
            // Trial build: any exception from the constructor lands in the catch below and returns
            // false before the shared instance is touched. The object is then dropped; only its
            // configuration version is printed.
            PbxModel pbxModel = new PbxModel(root);
            System.out.println("createFromJson: versionConfig=" + pbxModel.getpBXInformation().getVersionConfig());
        }
        catch(Exception ex) {
             Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
             return false;
        }
        
        try {
            // Create and CreateOriginal return freshly constructed objects, so failure shows up as
            // an exception caught below rather than as null.
            if(Create(root, isNew) != null) {
                if(!updateOriginal)
                    return true;
                // The original is a second PbxModel object built from the same root after the
                // instance.
                if(CreateOriginal(root) != null)
                    return true;
            }
        }
        catch(Exception ex) {
             Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Reached when installing fails: all shared state is cleared so no mismatched instance and
        // original survive, and Instance() throws until a later create succeeds.
        instance = null;
        originalPbxModel = null;
        originalNetwork = null;
        originalVoipNetwork = null;
        originalSerial = null;
        return false;
    }
    
    /**
     * Installs the bundled defaults directly, without conversion, value-list overlay or saving
     * originals. originalSerial must therefore already be set by an earlier load for the
     * constructor to succeed. Any failure clears all shared state, originals included.
     */
    public static synchronized boolean loadDefaultInstance() {
        try {
            JSONObject root = getDefaultJSONObject();
            if(Create(root, true) != null) {
                return true;
            }
        }
        catch(Exception ex) {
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
     * Decodes the file's bytes as UTF-8; the buffer is sized from File.length() at the moment of
     * the call.
     */
    public static String readFile(File file) throws UnsupportedEncodingException, IOException, FileNotFoundException  {
        try (FileInputStream fis = new FileInputStream(file)) {
            int fileLen = (int)file.length();
            byte[] data = new byte[fileLen];
            fis.read(data, 0, fileLen);
            return new String(data, "UTF-8");
        }
    }
    
    /**
     * With saveImportantOriginalSettings set, originals are first taken from the current
     * instance's JSON, so they describe the model in memory before the file replaces it. If
     * updateOriginal is also set, createFromJson saves them again from the file after conversion.
     * With no instance, Instance() throws the unchecked ModelNotExistsException, which escapes
     * because only IOException is caught. An empty file returns false and changes nothing. Other
     * loads pass isNew as false.
     */
    public static boolean createFromFile(File file, boolean updateOriginal, boolean saveImportantOriginalSettings) {
        try {
            if(saveImportantOriginalSettings)
                saveImportantOriginalSettings((JSONObject)JSONValue.parse(PbxModel.Instance().getConfigurationAsJsonString()));

            String jsonStr = readFile(file);
            if(StringToolbox.isEmptyOrNull(jsonStr))
                return false;

            return createFromJson(jsonStr, updateOriginal, false);
        } catch (IOException ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    /**
     * Records serial, network and every slot's MAC from root, assigning each field as soon as it
     * is read. An exception partway, such as a slot without "mac", leaves serial and network
     * updated but originalVoipNetwork from the previous call. The exception is only logged as a
     * warning.
     */
    private static void saveImportantOriginalSettings(JSONObject root) {
        try {
            originalSerial = ((JSONObject)root.get("pbxInfo")).get("serial").toString();
            originalNetwork = new Network((JSONObject)root.get("eth"));
            
            JSONArray racksArr = (JSONArray)root.get("racks");
            JSONObject rackObj = (JSONObject)racksArr.get(0);
            JSONArray slotsArr = (JSONArray)rackObj.get("slots");
            // The array size assumes every rack has as many slots as the first. For example, 2
            // racks of 8 slots give 16 entries. A later rack with more slots runs past the array,
            // and the catch logs the resulting exception.
            int rackCount = racksArr.size();
            int slotCount = slotsArr.size();
            String[] macs = new String[rackCount*slotCount];
            int idx = 0;
            for(int i=0; i<racksArr.size(); i++) {
                rackObj = (JSONObject)racksArr.get(i);
                slotsArr = (JSONArray)rackObj.get("slots");
                for(int j=0; j<slotsArr.size(); j++) {
                    JSONObject slotObject = (JSONObject)slotsArr.get(j);
                    macs[idx] = slotObject.get("mac").toString();
                    idx++;
                }
            }
            originalVoipNetwork = new OriginalVoipNetwork(macs);
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "Error while saving original network settings.", e);
        }
    }
    
    /**
     * Assigns instance before notifying, so listeners that call Instance() get the new model; a
     * constructor exception leaves the previous instance in place and reaches the caller.
     */
    private static IPbxModel Create(JSONObject root, boolean isNew) {
        instance = new PbxModel(root);
        actionPerformed(PbxModelActionListener.PbxModelAction.MODEL_INSTANTIATED);
        return instance;
    }
    
    /**
     * Builds the original without notifying listeners; the two printouts go to standard output.
     */
    private static IPbxModel CreateOriginal(JSONObject root)
    {
        System.out.println("CreateOriginal 1");
        originalPbxModel = new PbxModel(root);
        System.out.println("CreateOriginal 2" + (originalPbxModel != null));
        return originalPbxModel;
    }
    
    /**
     * Refreshes the originals from root without conversion or value-list overlay. Serial, network
     * and MACs are saved first because the constructor reads originalSerial. The result is true
     * whenever construction does not throw.
     */
    public static boolean reCreateOriginal(JSONObject root ) {
        saveImportantOriginalSettings(root);
        System.out.println("reCreateOriginal 1");
        return CreateOriginal(root) != null;
    }
    
    /**
     * Parses the bundled default configuration afresh on every call. For the PROXIMA and
     * PROXIMA_PLUS PBX types it sets voip.regsRealm. This needs LibraPC's controller to exist and
     * the resource to contain a voip object.
     */
    public static JSONObject getDefaultJSONObject() {
        JSONObject root = (JSONObject)JSONValue.parse(getJsonFromResource("/defaultTo21.json"));
        if(LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA ||
                LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
            JSONObject voipObject = (JSONObject)root.get("voip");
            voipObject.put("regsRealm", "solletec.proxima");
        }
        return root;
    }
    
    /**
     * Reads a classpath resource as UTF-8 and joins its lines without separators. Valid JSON
     * cannot hold a raw line break inside a string, so the parsed result is unchanged. Logs an
     * IOException and returns null.
     */
    public static String getJsonFromResource(String resource) {
        try {
            URL url = PbxModel.class.getResource(resource);
            InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            return sb.toString();
        } catch (IOException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * Section objects, each built once from its part of the JSON root in the constructor; the
     * fields left non-final are those assigned inside try/catch fallbacks.
     */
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
    /**
     * Defaults block of the bundled resource, not of the loaded file; it is written back unchanged
     * under "defaults".
     */
    private final JSONObject defaults;
    /**
     * The card type array from root, kept so it can be written out again.
     */
    private final JSONArray cards;
    private final EmergencyNumbers emergencyNumbers;
    private final Level2AllowedTabs level2AllowedTabs;
    private final Level2AllowedTabs level2_2AllowedTabs;
    private final PIN pin;
    private final ExternalRecorder externalRecorder;
    private final CDR cdr;
    
    /**
     * Read from workModesSwitchingDisable in the JSON and written back as a plain true or false.
     */
    private boolean workModesSwitchingDisable;
    
    /**
     * Local voicemail access number as it was when this model was built, kept apart from
     * voiceMailGlobal, whose value can change later.
     */
    private String voiceMailPrevLocalAccessNumber;
        
    /**
     * Builds every section from root in a fixed order. It also updates static tables shared across
     * the program: card types, strategy action types, ISDN number types and per-line default
     * settings. Constructing any PbxModel, clones and originals included, therefore resets those
     * tables to this root's values. Required sections throw when absent, and the creating method
     * treats that as an invalid configuration; optional ones fall back to defaults. Construction
     * ends by filling missing slot MACs from the original serial.
     */
    private PbxModel(JSONObject root) {
        // Runs first so the card type table matches this root before racks and cards are parsed.
        Card.CardType.updateCardsTypesFromJson((JSONArray)root.get("cards"));
        cards = (JSONArray)root.get("cards");
        try {
            // A missing or malformed action list falls back to the four built-in action names, the
            // same list the overlay in createFromJson writes.
            StrategyLevelAction.ActionType.updateActionTypesFromJson((JSONArray)root.get("callingStrategiesActions"));
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "config: callingStrategiesActions");
            StrategyLevelAction.ActionType.updateActionTypesFromJson((JSONArray)JSONValue.parse("[ \"disconnect\", \"gww\", \"level\", \"scheme\" ]"));
        }
        // Must run before any line section is built, because CoLine, IsdnPRA, IsdnBra and GsmLine
        // keep these blocks as static defaults for lines created afterwards.
        defaults = getDefaultsJsonValues();
        CoLine.setDefaultSettings((JSONObject)defaults.get("coLine"));
        IsdnPRA.setDefaultSettings((JSONObject)defaults.get("isdnPra"));
        IsdnBra.setDefaultSettings((JSONObject)defaults.get("isdnBra"));
        GsmLine.setDefaultSettings((JSONObject)defaults.get("gsm"));
        
        announcements       = new Announcements((JSONArray)defaults.get("announcements"), (JSONArray)root.get("announcements"));
        racks               = new Racks((JSONArray)root.get("racks"), true);
        network             = new Network((JSONObject)root.get("eth"));
        pBXInformation      = new PBXInformation((JSONObject)root.get("pbxInfo"));
        dateTime            = new DateTimeSettings((JSONObject)root.get("dateTime"));
        voip                = new Voip((JSONObject)root.get("voip"));
        abbreviatedNumbers  = new AbbreviatedNumbers((JSONObject)root.get("abbrNumbers"));
        operationModes      = new OperationModes((JSONArray)root.get("workModes"));
        // new Boolean(String) gives true only for "true" in any letter case, so other text becomes
        // false; a missing key makes toString throw NullPointerException.
        workModesSwitchingDisable = new Boolean(root.get("workModesSwitchingDisable").toString());
        holidays            = new Holidays((JSONArray)root.get("holidays"));
        gwwGroups           = new GwwGroups((JSONArray)root.get("gwwGroups"));
        extensionsTrafficClasses    = new ExtensionsTrafficClasses((JSONArray)root.get("subscribersTrafficClasses"));
        extensionsServicesClasses   = new ExtensionsServicesClasses((JSONArray)root.get("subscribersServiceClasses"));
        // Extensions also receive isdnBra.rows, so isdnBra must be an object here.
        extensions          = new Extensions((JSONArray)root.get("subscribers"), (JSONArray)((JSONObject)root.get("isdnBra")).get("rows"));
        receiverTypes       = new ReceiverTypes((JSONArray)root.get("receiversTypes"));
        // Line sections receive the time-start criteria and dial type lists from root together
        // with their own entries.
        coLines             = new CoLines((JSONArray)root.get("coLines"), (JSONArray)root.get("criterionsTimeStart"), (JSONArray)root.get("dialTypes"));
        try { 
            // On failure the schemes are built from null while keeping criteria and dial types, so
            // trafficSchemes is never null afterwards.
            trafficSchemes      = new TrafficSchemes((JSONArray)root.get("trafficSchemes"), (JSONArray)root.get("criterionsTimeStart"), (JSONArray)root.get("dialTypes"));
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "config: trafficSchemes");
            trafficSchemes      = new TrafficSchemes(null, (JSONArray)root.get("criterionsTimeStart"), (JSONArray)root.get("dialTypes"));
        }
        try { 
            // Reads coLinesGroups, the key this class writes back; if that fails, coLinesBunches
            // is tried, and a failure there propagates out of the constructor.
            coLineBunches       = new CoLineBunches((JSONArray)root.get("coLinesGroups")); 
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "config: coLinesGroups");
            coLineBunches       = new CoLineBunches((JSONArray)root.get("coLinesBunches"));
        }
        // Must follow the traffic schemes step: bunches are told how many schemes exist, so 3
        // schemes give a count of 3.
        coLineBunches.updateColineClassesCount(trafficSchemes.size());
        callThroughEntries  = new CallThroughEntries((JSONArray)root.get("callThrough"));
        adTableEntries      = new ADTableEntries((JSONArray)root.get("adTables"));
        try { 
            acdTables           = new ACDTables((JSONObject)root.get("acd")); 
            // Sorting happens only on the successful path; the empty fallback has nothing to sort.
            acdTables.sort();
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "config: acd");
            acdTables = new ACDTables();
        }
        lcrTabs             = new LCRTabs((JSONObject)root.get("lcr"));
        try { 
            // Fallback: an empty table set, plus one table built from msnDdiIncoming when that key
            // parses; a failure there is ignored and leaves the set empty.
            msnDdiTables        = new MsnDdiTables((JSONObject)root.get("msnDdi")); 
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "config: msnDdi");
            msnDdiTables = new MsnDdiTables();
            try {
                msnDdiTables.add(new MsnDdiTable((JSONObject)root.get("msnDdiIncoming")));
            }
            catch(Exception inner_e) {}
        }
        extensionsGroups    = new ExtensionsGroups((JSONArray)root.get("subscribersGroups"));
        voiceMailGlobal     = new VoiceMailGlobal((JSONObject)root.get("voiceMail"));
        try { 
            // A missing or malformed strategies list yields an empty set of strategies instead of
            // a failed load.
            strategies          = new Strategies((JSONArray)root.get("callingStrategies")); 
        }
        catch(Exception e) {
            PLogger.get().log(Level.WARNING, "config: callingStrategies");
            strategies          = new Strategies(); 
        }
        phoneBooks          = new PhoneBooks((JSONArray)root.get("phoneBooks"));
        // The optional sections in this part use the same pattern: built from root when the key
        // exists, otherwise from the no-argument constructor.
        if(root.containsKey("phoneBooksGlobal"))
            globalPhoneBooks    = new GlobalPhoneBooks((JSONArray)root.get("phoneBooksGlobal"));
        else
            globalPhoneBooks    = new GlobalPhoneBooks();
        buttonsSets         = new ButtonsSets((JSONArray)root.get("buttonSets"));
        funcDialNumbers     = new FuncDialNumbers((JSONArray)root.get("functionNumbers"));
        funcFlashNumbers    = new FuncFlashNumbers((JSONArray)root.get("functionFlashNumbers"));
        virtualSubscriberNumbers    = new VirtualSubscriberNumbers((JSONArray)root.get("virtualNumbersAb"));
        gsm                 = new Gsm((JSONObject)root.get("gsm"));
        try { 
            // This input/output card section is returned by getIO; any failure gives a default
            // IOCard.
            mpr                = new IOCard((JSONObject)root.get("mpr")); 
        }
        catch(Exception e) {
            mpr = new IOCard();
        }
        isdnBras            = new IsdnBras((JSONObject)root.get("isdnBra"));
        isdnPRAs            = new IsdnPRAs((JSONArray)root.get("isdnPra"));
        ringTonePatterns    = new RingTonePatterns((JSONObject)root.get("ringTypes"));
        ctiCpr              = new CtiCpr((JSONObject)root.get("ctiCommands"), (JSONObject)root.get("cprCommands"));
        timesAndLevels      = new TimesAndLevels((JSONObject)root.get("ringsTimes"), (JSONObject)root.get("pbxTimes"));
        pbxSettings         = new PbxSettings((JSONObject)root.get("pbxSettings"));
        connectionsSettings = new ConnectionsSettings((JSONObject)root.get("connections"));
        consoles            = new Consoles((JSONArray)root.get("consoles"));
        tariffication       = new Tariffication((JSONObject)root.get("tariffication"));
        // Refreshes the static ISDN number type list from root, which the serialized output later
        // reads back.
        NumberType.updateNumberTypeFromJson((JSONArray)root.get("isdnNumberTypes"));
        if(root.containsKey("emergencyNumbers"))
            emergencyNumbers = new EmergencyNumbers((JSONObject)root.get("emergencyNumbers"));
        else
            emergencyNumbers = new EmergencyNumbers();
        level2AllowedTabs = new Level2AllowedTabs((JSONArray)root.get("level2AllowedTabs"));
        level2_2AllowedTabs = new Level2AllowedTabs((JSONArray)root.get("level2_2AllowedTabs"));
        // Without a pin section, four PBX entries are created, each with bunch -1 and an empty
        // prefix, and no extensions.
        if(root.containsKey("pin"))
            pin = new PIN((JSONObject)root.get("pin"));
        else
            pin = new PIN((JSONObject)JSONValue.parse("{\"extension\" : [], \"pabx\" : [{\"bunch\" : -1, \"description\" : \"PBX 1\", \"prefix\" : \"\"},{\"bunch\" : -1, \"description\" : \"PBX 2\", \"prefix\" : \"\"},{\"bunch\" : -1, \"description\" : \"PBX 3\", \"prefix\" : \"\"},{\"bunch\" : -1, \"description\" : \"PBX 4\", \"prefix\" : \"\"}]}"));
        // Runs after pin is built so the groups are checked against the number of PIN extensions,
        // which is 0 with the fallback above.
        extensionsGroups.checkPinExtensions(pin.getExtensions().size());
        if(root.containsKey("recorderExternal"))
            externalRecorder = new ExternalRecorder((JSONObject)root.get("recorderExternal"));
        else
            externalRecorder = new ExternalRecorder();
        if(root.containsKey("cdr"))
            cdr = new CDR((JSONObject)root.get("cdr"));
        else
            cdr = new CDR();
        
        voiceMailPrevLocalAccessNumber = voiceMailGlobal.getLocalAccessNumber();
        
        // Generowanie adresow MAC dla kart VoIP
        int racksNum = racks.size();
        // The slot count comes from the first rack only, and every rack is treated as having that
        // many.
        int slotsNum = racks.get(0).getCards().size();
        // Throws ModelNotExistsException when no original serial was saved, making the whole
        // construction fail.
        String serial = getOriginalSerial();
        // One address is generated per slot position, and macIdx advances for every slot,
        // including those that keep their MAC. A slot's generated address therefore depends only
        // on its position: with 8 slots per rack, rack 1 slot 2 uses entry 10.
        String[] macs = MacAddressToolbox.generateVoipMacAddressesFromSerial(serial, racksNum*slotsNum);
        int macIdx = 0;
        for(int i=0; i<racksNum; i++) {
            for(int j=0; j<slotsNum; j++) {
                // Only slots with no MAC or an all-zero MAC get a generated one; stored addresses
                // are kept.
                if(racks.get(i).getMac(j) == null || 
                        "00-00-00-00-00-00".equals(racks.get(i).getMac(j)))
                    racks.get(i).setMac(j, macs[macIdx]);
                macIdx++;
            }
        }
    }
    
    /**
     * Parses the bundled resource again on each call, so the returned object is separate from any
     * other model's defaults.
     */
    private JSONObject getDefaultsJsonValues() {
        JSONObject default_root = getDefaultJSONObject();
        return (JSONObject)default_root.get("defaults");
    }

    /**
     * Builds the JSON text by concatenation, each section followed by a comma. acmTypes and
     * callsRegistry are always written as empty arrays and buttonSetsTypes as a fixed list;
     * loading through createFromJson puts the value lists back. The output must contain every key
     * the constructor requires, because clonePbxModel rebuilds a model from it.
     */
    @Override
    public String getConfigurationAsJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"announcements\": ");
        sb.append(announcements.getJsonString());
        sb.append(",");
        sb.append("\"receiversTypes\": ");
        sb.append(receiverTypes.getJsonObject().toJSONString());
        sb.append(",");
        sb.append("\"cards\": ");
        sb.append(cards.toJSONString());
        sb.append(",");
        sb.append("\"defaults\": ");
        sb.append(defaults.toJSONString());
        sb.append(",");
        sb.append("\"eth\": ");
        sb.append(network.getJsonObject().toJSONString());
        sb.append(",");
        sb.append("\"voip\": ");
        sb.append(voip.getJsonString());
        sb.append(",");
        sb.append("\"buttonSets\": ");
        sb.append(buttonsSets.getJsonString());
        sb.append(",");
        sb.append("\"buttonSetsTypes\": [\"none\", \"subscriber\", \"coLine\", \"mprDout\"],");
        sb.append("\"workModes\": ");
        sb.append(operationModes.getJSONOBject().toJSONString());
        sb.append(",");
        sb.append("\"workModesSwitchingDisable\": ");
        sb.append(this.workModesSwitchingDisable);
        sb.append(",");
        sb.append("\"holidays\": ");
        sb.append(holidays.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"subscribers\": ");
        sb.append(extensions.getJsonArray().toJSONString());
        sb.append(",");
        sb.append("\"subscribersGroups\": ");
        sb.append(extensionsGroups.getJsonString());
        sb.append(",");
        sb.append("\"acmTypes\": ");
        sb.append("[]");
        sb.append(",");
        sb.append("\"subscribersTrafficClasses\": ");
        sb.append(extensionsTrafficClasses.getJsonString());
        sb.append(",");
        sb.append("\"subscribersServiceClasses\": ");
        sb.append(extensionsServicesClasses.getJsonString());
        sb.append(",");
        sb.append("\"gwwGroups\": ");
        sb.append(gwwGroups.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"coLines\": ");
        sb.append(coLines.getJsonString());
        sb.append(",");
        sb.append("\"isdnBra\": ");
        // isdnBra is assembled from the extensions and racks as they are now, not only from what
        // was read.
        sb.append(isdnBras.getJSONObject(extensions, racks).toJSONString());
        sb.append(",");
        sb.append("\"isdnPra\": ");
        sb.append(isdnPRAs.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"criterionsTimeStart\": ");
        // criterionsTimeStart and dialTypes come from trafficSchemes, which received them during
        // construction.
        sb.append(trafficSchemes.getCriterionsTimeStartJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"dialTypes\": ");
        sb.append(trafficSchemes.getDialTypesJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"trafficSchemes\": ");
        sb.append(trafficSchemes.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"callingStrategiesActions\": ");
        // Comes from a static table, so it reflects the most recently constructed PbxModel rather
        // than necessarily this one.
        sb.append(StrategyLevelAction.ActionType.getJsonArray().toJSONString());
        sb.append(",");
        sb.append("\"callingStrategies\": ");
        sb.append(strategies.getJsonArray().toJSONString());
        sb.append(",");
        sb.append("\"coLinesGroups\": ");
        sb.append(coLineBunches.getJsonString());
        sb.append(",");
        sb.append("\"lcr\": ");
        sb.append(lcrTabs.getJsonString());
        sb.append(",");
        sb.append("\"acd\": ");
        sb.append(acdTables.getJsonString());
        sb.append(",");
        sb.append("\"abbrNumbers\": ");
        sb.append(abbreviatedNumbers.getJsonString());
        sb.append(",");
        sb.append("\"cards\": ");
        // Also a static table, filled by the most recently constructed PbxModel.
        sb.append(Card.CardType.getJsonArray().toJSONString());
        sb.append(",");
        sb.append("\"racks\": ");
        sb.append(racks.getJsonString());
        sb.append(",");
        sb.append("\"adTables\": ");
        sb.append(adTableEntries.getJsonString());
        sb.append(",");
        sb.append("\"msnDdi\": ");
        sb.append(msnDdiTables.getJsonString());
        sb.append(",");
        sb.append("\"dateTime\": ");
        sb.append(dateTime.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"callThrough\": ");
        sb.append(callThroughEntries.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"voiceMail\": ");
        sb.append(voiceMailGlobal.getJsonString());
        sb.append(",");
        sb.append("\"callsRegistry\": ");
        sb.append("[]");
        sb.append(",");
        sb.append("\"phoneBooks\": ");
        sb.append(phoneBooks.getJsonString());
        sb.append(",");
        sb.append("\"phoneBooksGlobal\": ");
        sb.append(globalPhoneBooks.getJsonString());
        sb.append(",");
        sb.append("\"functionNumbers\": ");
        sb.append(funcDialNumbers.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"functionFlashNumbers\": ");
        sb.append(funcFlashNumbers.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"virtualNumbersAb\": ");
        sb.append(virtualSubscriberNumbers.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"gsm\": ");
        sb.append(gsm.getJsonObject().toJSONString());
        sb.append(",");
        
        sb.append("\"mpr\": ");
        sb.append(mpr.getJSONObject().toJSONString());
        sb.append(",");
        
        sb.append("\"pbxSettings\": ");
        sb.append(pbxSettings.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"ringTypes\": ");
        sb.append(ringTonePatterns.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"ctiCommands\": ");
        sb.append(ctiCpr.getCtiJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"cprCommands\": ");
        sb.append(ctiCpr.getCprJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"ringsTimes\": ");
        sb.append(timesAndLevels.getJSONObjectRingTimes().toJSONString());
        sb.append(",");
        sb.append("\"pbxTimes\": ");
        sb.append(timesAndLevels.getJSONObjectPBXTimes().toJSONString());
        sb.append(",");
        sb.append("\"connections\": ");
        sb.append(connectionsSettings.getJsonObject().toJSONString());
        sb.append(",");
        sb.append("\"pbxInfo\": ");
        sb.append(pBXInformation.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"consoles\": ");
        sb.append(consoles.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"tariffication\": ");
        sb.append(tariffication.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"isdnNumberTypes\": ");
        // Static as well, refreshed by each constructor call.
        sb.append(NumberType.getJsonArray().toJSONString());
        sb.append(",");
        sb.append("\"emergencyNumbers\": ");
        sb.append(emergencyNumbers.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"level2AllowedTabs\": ");
        sb.append(level2AllowedTabs.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"level2_2AllowedTabs\": ");
        sb.append(level2_2AllowedTabs.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"pin\": ");
        sb.append(pin.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"recorderExternal\": ");
        sb.append(externalRecorder.getJSONObject().toJSONString());
        sb.append(",");
        sb.append("\"cdr\": ");
        sb.append(cdr.getJSONObject().toJSONString());
        sb.append(",");
        // Fixed last entry so every section above can end with a comma and the text stays valid
        // JSON; the constructor never reads it.
        sb.append("\"zzz\": \"last element\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The getters hand out the live section objects, so callers edit this model directly and
     * changes appear in the next serialized output.
     */
    @Override
    public INetwork getNetwork() {
        return network;
    }

    @Override
    public IVoip getVoip() {
        return voip;
    }

    @Override
    public IRacks getRacks() {
        return racks;
    }

    @Override
    public IExtensions getExtensions() {
        return extensions;
    }
    
    @Override
    public IADTableEntries getADTableEntries() {
        return adTableEntries;
    }

    @Override
    public IExtensionsTrafficClasses getExtensionTrafficClasses() {
        return extensionsTrafficClasses;
    }

    @Override
    public IExtensionsServicesClasses getExtensionServicesClasses() {
        return extensionsServicesClasses;
    }

    @Override
    public IAbbreviatedNumbers getAbbreviatedNumbers() {
        return abbreviatedNumbers;
    }
    
    @Override
    public IEmergencyNumbers getEmergencyNumbers() {
        return emergencyNumbers;
    }
    
    @Override
    public ILevel2AllowedTabs getLevel2AllowedTabs() {
        return level2AllowedTabs;
    }
    
    @Override
    public ILevel2AllowedTabs getLevel2_2AllowedTabs() {
        return level2_2AllowedTabs;
    }
    
    @Override
    public IPIN getPin() {
        return pin;
    }

    @Override
    public IOperationModes getOperationModes() {
        return operationModes;
    }

    /**
     * Boxes the stored primitive on return.
     */
    @Override
    public Boolean getWorkModesSwitchingDisable() {
        return workModesSwitchingDisable;
    }

    /**
     * Unboxed on assignment, so passing null throws NullPointerException.
     */
    @Override
    public void setWorkModesSwitchingDisable(Boolean workModesSwitchingDisable) {
        this.workModesSwitchingDisable = workModesSwitchingDisable;
    }

    @Override
    public IHolidays getHolidays() {
        return holidays;
    }

    @Override
    public IGwwGroups getGwwGroups() {
        return gwwGroups;
    }

    /**
     * Returns the concrete class rather than an interface, as do getCoLines and getIsdnBras.
     */
    @Override
    public ReceiverTypes getReceiverTypes() {
        return receiverTypes;
    }

    @Override
    public CoLines getCoLines() {
        return coLines;
    }

    @Override
    public ITrafficSchemes getTrafficSchemes() {
        return trafficSchemes;
    }
    
    @Override
    public ICoLineBunches getCoLineBunches() {
        return coLineBunches;
    }

    @Override
    public ICallThroughEntries getCallThroughEntries() {
        return callThroughEntries;
    }

    @Override
    public IACDTables getACDTables() {
        return acdTables;
    }

    @Override
    public ILCRTabs getLCRTabs() {
        return lcrTabs;
    }

    @Override
    public IMsnDdiTables getMsnDdiTables() {
        return msnDdiTables;
    }

    @Override
    public IAnnouncements getAnnouncements() {
        return announcements;
    }

    @Override
    public IExtensionsGroups getExtensionsGroups() {
        return extensionsGroups;
    }

    @Override
    public IVoiceMailGlobal getVoiceMailGlobal() {
        return voiceMailGlobal;
    }

    @Override
    public IStrategies getStrategies() {
        return strategies;
    }

    @Override
    public IPhoneBooks getPhoneBooks() {
        return phoneBooks;
    }

    @Override
    public IPhoneBooks getGlobalPhoneBooks() {
        return globalPhoneBooks;
    }

    @Override
    public IButtonsSets getButtonsSets() {
        return buttonsSets;
    }

    @Override
    public IFuncDialNumbers getFuncDialNumbers() {
        return funcDialNumbers;
    }

    @Override
    public IFuncFlashNumbers getFuncFlashNumbers() {
        return funcFlashNumbers;
    }

    @Override
    public IVirtualSubscriberNumbers getVirtualSubscriberNumbers() {
        return virtualSubscriberNumbers;
    }

    @Override
    public IGsm getGsm() {
        return gsm;
    }

    /**
     * Returns the input/output card section held in mpr.
     */
    @Override
    public IIOCard getIO() {
        return mpr;
    }

    @Override
    public IsdnBras getIsdnBras() {
        return isdnBras;
    }

    @Override
    public IIsdnPRAs getIsdnPRAs() {
        return isdnPRAs;
    }

    @Override
    public IPBXInformation getpBXInformation() {
        return pBXInformation;
    }

    @Override
    public IRingTonePatterns getRingTonePatterns() {
        return ringTonePatterns;
    }

    @Override
    public ICtiCpr getCtiCpr() {
        return ctiCpr;
    }

    @Override
    public ITimesAndLevels getTimesAndLevels() {
        return timesAndLevels;
    }

    @Override
    public IPbxSettings getPbxSettings() {
        return pbxSettings;
    }

    @Override
    public IConnectionsSettings getConnectionsSettings() {
        return connectionsSettings;
    }

    @Override
    public IConsoles getConsoles() {
        return consoles;
    }

    @Override
    public ITariffication getTariffication() {
        return tariffication;
    }

    @Override
    public IDateTimeSettings getDateTime() {
        return dateTime;
    }
    
    @Override
    public IExternalRecorder getExternalRecorder() {
        return externalRecorder;
    }
    
    /**
     * The literal "VOIP" yields a new VoipExtensionPort on each call, without a rack lookup. Other
     * text is first checked by CardPortLocationValidator, then resolved by the given racks with
     * zeroBasedIndex passed through. A lookup exception is logged as severe. Both an invalid
     * format and a failed lookup return null.
     */
    public static IPort getExtensionPortByLocation(IRacks orgRacks, String location, boolean zeroBasedIndex) {
        if("VOIP".equals(location)) {
            return new VoipExtensionPort();
        }
        
        if(CardPortLocationValidator.checkString(location)) {
            try {
                return orgRacks.getExtensionPortByLocation(location, zeroBasedIndex);
            }
            catch(Exception e) {
                PLogger.get().log(Level.SEVERE, "NIEPOPRAWNA LOKALIZACJA DLA ABONENTA {0}", location);
            }
        }
        return null;
    }
    
    /**
     * Maps 0 to 7 onto the letters A to H, so 3 gives "D"; any other value, negative ones
     * included, gives an empty string.
     */
    public static String idxToOpModeLetter(int idx) {
        switch(idx) {
            case 0: return "A";
            case 1: return "B";
            case 2: return "C";
            case 3: return "D";
            case 4: return "E";
            case 5: return "F";
            case 6: return "G";
            case 7: return "H";
        }
        return "";
    }
}
