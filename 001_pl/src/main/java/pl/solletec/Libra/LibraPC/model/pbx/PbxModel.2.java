package pl.solletec.Libra.LibraPC.model.pbx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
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
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTables;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CallThroughEntries;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLine;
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
import pl.solletec.Libra.LibraPC.model.pbx.gsm.GsmLine;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBras;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRA;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRAs;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTables;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.NumberType;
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
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Voip;
import pl.solletec.Libra.LibraPC.toolbox.MacAddressToolbox;

public class PbxModel implements IPbxModel {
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
	private String voiceMailPrevLocalAccessNumber;
	
    public static JSONObject getDefaultJSONObject() {
    	// The template is read from the classpath on every call. A missing or unreadable resource
    	// gives null, and the cast then yields a null root, so the "voip" lookup fails.
    	JSONObject root = (JSONObject) JSONValue.parse(getJsonFromResource("/default.json"));
        // set template 
        if (LibraPC.getController().getPbxType()==LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType()==LibraPCModel.PbxType.PROXIMA_PLUS) {
            JSONObject voipObject = (JSONObject) root.get("voip");
            voipObject.put("regsRealm","solletec.proxima");
        }
        
        return root;
    }

    /**
     * Returns the resource as a single string with line breaks removed, read as UTF-8. It returns
     * null after logging if reading fails, and the reader is never closed.
     */
    public static String getJsonFromResource(String resource) {
        try {
            URL url=PbxModel.class.getResource(resource);
            InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb=new StringBuilder();
            String inputLine;

            // readLine strips the line terminators, so the lines are joined directly. JSON parsing
            // still works because whitespace between tokens is not needed.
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
	 * Builds the whole model from one configuration object. Sections wrapped in try fall back to
	 * defaults after a warning; any other missing or malformed section aborts construction.
	 */
	private PbxModel(JSONObject root) {
		// The card types are updated from the configuration before any rack is built, so Racks
		// below sees the types from this file.
		Card.CardType.updateCardsTypesFromJson((JSONArray) root.get("cards"));
		this.cards = (JSONArray) root.get("cards");
		try {
			// Action types are loaded before the strategies are parsed. If the list is absent or
			// malformed, the fixed list of four actions is used instead, so Strategies still has
			// known types.
			StrategyLevelAction.ActionType.updateActionTypesFromJson((JSONArray) root.get("callingStrategiesActions"));
		} catch (Exception e) {
			PLogger.get().log(Level.WARNING,"config: callingStrategiesActions");
			StrategyLevelAction.ActionType.updateActionTypesFromJson((JSONArray) JSONValue.parse("[ \"disconnect\", \"gww\", \"level\", \"scheme\" ]"));
		}

		// The defaults are read before the line classes get their default settings and before
		// Announcements, which take values from them.
		defaults = getDefaultsJsonValues();
		
		CoLine.setDefaultSettings((JSONObject) defaults.get("coLine"));
		IsdnPRA.setDefaultSettings((JSONObject) defaults.get("isdnPra"));
		IsdnBra.setDefaultSettings((JSONObject) defaults.get("isdnBra"));
		GsmLine.setDefaultSettings((JSONObject) defaults.get("gsm"));
		
		
		this.announcements = new Announcements((JSONArray) defaults.get("announcements"), (JSONArray) root.get("announcements"));

		this.racks = new Racks((JSONArray) root.get("racks"),true);
		this.network = new Network((JSONObject) root.get("eth"));
		this.pBXInformation = new PBXInformation((JSONObject) root.get("pbxInfo"));
		this.dateTime = new DateTimeSettings((JSONObject) root.get("dateTime"));
		this.voip = new Voip((JSONObject) root.get("voip"));
		this.abbreviatedNumbers = new AbbreviatedNumbers((JSONObject) root.get("abbrNumbers"));
		this.operationModes = new OperationModes((JSONArray) root.get("workModes"));
		// This key must be present: a missing value throws a NullPointerException and stops
		// construction. Any text other than "true" (ignoring case) gives false.
		this.workModesSwitchingDisable = Boolean.valueOf(root.get("workModesSwitchingDisable").toString());
		this.holidays = new Holidays((JSONArray) root.get("holidays"));
		this.gwwGroups = new GwwGroups((JSONArray) root.get("gwwGroups"));
		this.extensionsTrafficClasses = new ExtensionsTrafficClasses((JSONArray) root.get("subscribersTrafficClasses"));
		this.extensionsServicesClasses = new ExtensionsServicesClasses((JSONArray) root.get("subscribersServiceClasses"));
		// The ISDN BRA rows are passed in as well as the subscribers. A missing "isdnBra" object
		// fails here, before IsdnBras itself is built.
		this.extensions = new Extensions(
				(JSONArray) root.get("subscribers"),
				(JSONArray) (((JSONObject)root.get("isdnBra")).get("rows")) );
		this.receiverTypes = new ReceiverTypes((JSONArray) root.get("receiversTypes"));
		this.coLines = new CoLines((JSONArray) root.get("coLines"),(JSONArray) root.get("criterionsTimeStart"),(JSONArray) root.get("dialTypes"));
		try {
			// If the traffic schemes fail to parse, an empty set is built from a null array. This
			// keeps trafficSchemes non-null, because the class count below depends on it.
			this.trafficSchemes = new TrafficSchemes((JSONArray) root.get("trafficSchemes"),(JSONArray) root.get("criterionsTimeStart"),(JSONArray) root.get("dialTypes"));
		} catch (Exception e) {
			PLogger.get().log(Level.WARNING,"config: trafficSchemes");
			this.trafficSchemes = new TrafficSchemes(null, (JSONArray) root.get("criterionsTimeStart"),(JSONArray) root.get("dialTypes"));
		}
		try {
			// "coLinesGroups" is tried first. Any failure falls back to the key "coLinesBunches",
			// and no second fallback exists.
			this.coLineBunches = new CoLineBunches((JSONArray) root.get("coLinesGroups"));
		} catch (Exception e) {
			PLogger.get().log(Level.WARNING,"config: coLinesGroups");
			this.coLineBunches = new CoLineBunches((JSONArray) root.get("coLinesBunches"));
		}
			
		// This must run after both trafficSchemes and coLineBunches exist, since the class count
		// of each bunch follows the number of traffic schemes.
		this.coLineBunches.updateColineClassesCount(this.trafficSchemes.size());
		this.callThroughEntries = new CallThroughEntries((JSONArray) root.get("callThrough"));
		this.adTableEntries = new ADTableEntries((JSONArray) root.get("adTables"));
		try {
			this.acdTables = new ACDTables((JSONObject) root.get("acd"));
			// The tables are sorted inside the try, so a failure while sorting also replaces them
			// with empty tables.
			this.acdTables.sort();
		} catch (Exception e) {
			PLogger.get().log(Level.WARNING,"config: acd");
			this.acdTables = new ACDTables();
		}
		this.lcrTabs = new LCRTabs((JSONObject) root.get("lcr"));
		try {
			// If "msnDdi" fails, the tables start empty and one table is built from
			// "msnDdiIncoming". If that also fails, the error is ignored and the set stays empty.
			this.msnDdiTables = new MsnDdiTables((JSONObject) root.get("msnDdi"));
		} catch (Exception e) {
			PLogger.get().log(Level.WARNING,"config: msnDdi");
			this.msnDdiTables = new MsnDdiTables();
			try {
				this.msnDdiTables.add(new MsnDdiTable((JSONObject) root.get("msnDdiIncoming")));
			} catch (Exception e1) {
			}
		}
		this.extensionsGroups = new ExtensionsGroups((JSONArray) root.get("subscribersGroups"));
		this.voiceMailGlobal = new VoiceMailGlobal((JSONObject) root.get("voiceMail"));
				
		try {
			this.strategies = new Strategies((JSONArray) root.get("callingStrategies"));
		} catch (Exception e) {
			PLogger.get().log(Level.WARNING,"config: callingStrategies");
			this.strategies = new Strategies();
		}
		this.phoneBooks = new PhoneBooks((JSONArray) root.get("phoneBooks"));
        if(root.containsKey("phoneBooksGlobal")) {
            this.globalPhoneBooks = new GlobalPhoneBooks((JSONArray) root.get("phoneBooksGlobal"));
        } else this.globalPhoneBooks = new GlobalPhoneBooks();
		this.buttonsSets = new ButtonsSets((JSONArray) root.get("buttonSets"));
		this.funcDialNumbers = new FuncDialNumbers((JSONArray) root.get("functionNumbers"));
		this.funcFlashNumbers = new FuncFlashNumbers((JSONArray) root.get("functionFlashNumbers"));
		this.virtualSubscriberNumbers = new VirtualSubscriberNumbers((JSONArray) root.get("virtualNumbersAb"));
		this.gsm = new Gsm((JSONObject) root.get("gsm"));
		
		try {
			this.mpr = new IOCard((JSONObject) root.get("mpr"));
		} catch (Exception e) {
			this.mpr = new IOCard();
		}
		this.isdnBras = new IsdnBras((JSONObject) root.get("isdnBra"));
		this.isdnPRAs = new IsdnPRAs((JSONArray) root.get("isdnPra"));
		
		this.ringTonePatterns = new RingTonePatterns((JSONObject) root.get("ringTypes"));
		this.ctiCpr = new CtiCpr((JSONObject) root.get("ctiCommands"), (JSONObject) root.get("cprCommands"));
		this.timesAndLevels = new TimesAndLevels((JSONObject) root.get("ringsTimes"), (JSONObject) root.get("pbxTimes"));
	    this.pbxSettings = new PbxSettings((JSONObject) root.get("pbxSettings"));
	    this.connectionsSettings = new ConnectionsSettings((JSONObject) root.get("connections"));
	    this.consoles = new Consoles((JSONArray) root.get("consoles"));
	    this.tariffication = new Tariffication((JSONObject) root.get("tariffication"));
	    // Number types are updated only after IsdnBras and IsdnPRAs are constructed, so those
	    // constructors do not see the new types.
	    NumberType.updateNumberTypeFromJson((JSONArray) root.get("isdnNumberTypes"));
	    if (root.containsKey("emergencyNumbers")) {
	        this.emergencyNumbers = new EmergencyNumbers((JSONObject) root.get("emergencyNumbers"));
	    } else this.emergencyNumbers = new EmergencyNumbers();

	    this.level2AllowedTabs= new Level2AllowedTabs((JSONArray) root.get("level2AllowedTabs"));
		this.level2_2AllowedTabs = new Level2AllowedTabs((JSONArray) root.get("level2_2AllowedTabs"));
		
		if (root.containsKey("pin")) {
			this.pin = new PIN((JSONObject) root.get("pin"));
		} else {
			// Without a "pin" key, a built-in set with no extensions and four PBX entries is used.
			// Each entry has bunch -1 and an empty prefix.
			this.pin = new PIN((JSONObject)JSONValue.parse(
"{\"extension\" : [], \"pabx\" : [{\"bunch\" : -1, \"description\" : \"PBX 1\", \"prefix\" : \"\"},"
+ "{\"bunch\" : -1, \"description\" : \"PBX 2\", \"prefix\" : \"\"},"
+ "{\"bunch\" : -1, \"description\" : \"PBX 3\", \"prefix\" : \"\"},"
+ "{\"bunch\" : -1, \"description\" : \"PBX 4\", \"prefix\" : \"\"}]}"));					
		}
		// This must follow the PIN setup, because groups are checked against the number of PIN
		// extensions; that number is 0 with the built-in set.
		this.extensionsGroups.checkPinExtensions(this.pin.getExtensions().size());
		
		if (root.containsKey("recorderExternal")) {
			this.externalRecorder = new ExternalRecorder((JSONObject) root.get("recorderExternal"));
		} else {
			this.externalRecorder = new ExternalRecorder();
		}
		
		if (root.containsKey("cdr")) {
			this.cdr = new CDR((JSONObject) root.get("cdr"));
		} else {
			this.cdr = new CDR();
		}
		
		// The local access number as loaded is kept here, so a later change can be compared
		// against it.
		voiceMailPrevLocalAccessNumber = this.voiceMailGlobal.getLocalAccessNumber();
		
		
		int racksNum = racks.size();
		// The slot count is read from the first rack only, so every rack is taken to have the same
		// number of slots. An empty rack list fails here with an index error.
		int slotsNum = racks.get(0).getCards().size();
		String serial = getOriginalSerial();
		// Every slot of every rack is given one generated address, so the array holds
		// racksNum*slotsNum entries. For example, 2 racks of 8 slots give 16 addresses, indexed in
		// rack-major order.
		String[] macs = MacAddressToolbox.generateVoipMacAddressesFromSerial(serial, racksNum*slotsNum);
		// slots without a MAC address get one generated from the serial number
		int macIdx = 0;
		for(int i=0; i<racksNum; i++) {
			for(int j=0; j<slotsNum; j++) {
				// A missing address and the all-zero address are both treated as unset and
				// replaced. Any other stored value is kept as it is.
				if(racks.get(i).getMac(j)==null||"00-00-00-00-00-00".equals(racks.get(i).getMac(j))) {
					racks.get(i).setMac(j,macs[macIdx]);
				}	
				// The index advances for every slot, not only for the slots that get an address.
				// Each slot therefore always maps to the same generated address, whatever its
				// neighbours hold.
				macIdx++;
			}
		}
	}

}
