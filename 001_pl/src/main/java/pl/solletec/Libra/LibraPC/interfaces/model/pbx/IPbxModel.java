/*
 * Declares the root of a PBX configuration: one getter per configuration area, each returning an
 * interface for that section, beside operations that span sections, such as removals, port lookup
 * by location, validation and change checks against a JSONObject. The whole configuration can be
 * read out as a JSON string, and default JSONObjects are offered for the whole model and for
 * several line types.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

import java.util.ArrayList;
import java.util.Collection;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBooks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBras;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.networking.IPIN;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationModes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording.IExternalRecorder;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IConnectionsSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IVirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ICDR;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

public interface IPbxModel {
	
	public String getConfigurationAsJsonString();
	
	/**
	 * The section getters return interface types, so callers reach each section through its
	 * declared methods rather than a concrete class.
	 */
	public INetwork getNetwork();
	
	public IVoip getVoip();
	
	/**
	 * IRacks is generic in its element type, but this getter returns the raw type, so its elements
	 * come back typed as IRack, the erasure of the bound.
	 */
	public IRacks getRacks();
	
	public IExtensions getExtensions();
	
	public IADTableEntries getADTableEntries();
	
	// access to traffic classes
	public IExtensionsTrafficClasses getExtensionTrafficClasses();
	
	// access to services classes
	public IExtensionsServicesClasses getExtensionServicesClasses();
	
	public IAbbreviatedNumbers getAbbreviatedNumbers();
	
	public IOperationModes getOperationModes();
	
	/**
	 * A boxed Boolean flag kept directly on this model, unlike the section getters around it.
	 */
	public Boolean getWorkModesSwitchingDisable();
	public void setWorkModesSwitchingDisable(Boolean disableSwitching);
	
	public IGwwGroups getGwwGroups();
	public IACDTables getACDTables();
	public ILCRTabs getLCRTabs();
	public IMsnDdiTables getMsnDdiTables();
	
	//list of announcements in PBX
	public IAnnouncements getAnnouncements();
	
	public ICoLines getCoLines();
	public ITrafficSchemes getTrafficSchemes();
	public ICoLineBunches getCoLineBunches();
	public ICallThroughEntries getCallThroughEntries();
	
	public IExtensionsGroups getExtensionsGroups();
	
	public IVoiceMailGlobal getVoiceMailGlobal();
	
	public IStrategies getStrategies();

	public IPhoneBooks getPhoneBooks();
	
	public IButtonsSets getButtonsSets();
	
	public IFuncDialNumbers getFuncDialNumbers();
	public IFuncFlashNumbers getFuncFlashNumbers();
	public IVirtualSubscriberNumbers getVirtualSubscriberNumbers();
	
	public IGsm getGsm();
	
	public IIOCard getIO();
	
	public IIsdnBras getIsdnBras();

	
	/*
	 * operations
	 */
	/**
	 * removes rack at index
	 */
	public boolean removeRackRequest(int rackNumber);
	
	/**
	 * Turns a port into a location String; the lookups below take a location as a String input.
	 */
	public String getLocationAsString(IPort port);
	
	public boolean isValidToAssignExtTrafficName(String sName);
		
	/**
	 * Reports the outcome as a boolean instead of returning the new extension; addExtension
	 * further down takes an Extension that is already built.
	 */
	public boolean createAndAddExtension(String name, int services, String type, String macAddress);
	
	/**
	 * Both lookups take the flag named createIfNotExists; the extension lookup returns IPort and
	 * the CO line lookup returns IColinePort.
	 */
	public IPort getExtensionPortByLocation(String location, boolean createIfNotExists);
	public IColinePort getCoLinePortByLocation(String location, boolean createIfNotExists);
	
	// bunches
	public boolean removeBunch(int colineBunchId);
	// extensions
	public boolean removeExtension(int extensionId);
	// groups
	public boolean removeExtensionsGroup(int groupId);
	
	/**
	 * Like the other remove methods, takes an int number and returns a boolean outcome;
	 * removeExtensionServicesClass instead takes the ExtensionServicesClass object itself.
	 */
	public boolean removeADTableEntry(int entryNumber);
	
	public boolean removeButtonsSet(int setNumber);
	public boolean removePhoneBook(int bookNumber);
	
	/* singles */
	public IPBXInformation getpBXInformation();
	public IRingTonePatterns getRingTonePatterns();
	public ICtiCpr getCtiCpr();
	public ITimesAndLevels getTimesAndLevels();
	
	public IPbxSettings getPbxSettings();

	public IConnectionsSettings getConnectionsSettings();

	public IIsdnPRAs getIsdnPRAs();

	public IConsoles getConsoles();

	public ITariffication getTariffication();

	public boolean isValidExtMoveNumber(String number);

	public boolean isValidVoiceMailGlobalLocalAccessNumber(String number);

	/**
	 * Validation output comes in three forms: this collection of PbxModel.Message, isValid as one
	 * boolean, and hasFatalErrors as a list of strings, with fixFatalErrors as the void
	 * counterpart.
	 */
	public Collection<PbxModel.Message> getValidationMessages();

	public IHolidays getHolidays();

	/**
	 * json-simple JSONObject, a raw HashMap subtype; one default for the whole model and one each
	 * for the CO line, IsdnBra, IsdnPra and Gsm sections.
	 */
	public JSONObject getDefaultJSON();
	public JSONObject getDefaultCoLineJSON();
	public JSONObject getDefaultIsdnBraJSON();
	public JSONObject getDefaultIsdnPraJSON();
	public JSONObject getDefaultGsmJSON();
	
	public IDateTimeSettings getDateTime();
	
	public boolean isHardwareNotSaved();
	public void setHardwareNotSaved(boolean hardwareNotSaved);


	public boolean removeExtensionServicesClass(ExtensionServicesClass espc);

	public boolean isValid();

	public boolean addExtension(Extension e);

	public boolean isPbxDefault();

	public void restoreNetworkAndVoipNetwork(Boolean pbxDefault);

	/**
	 * Despite the name, this returns an ArrayList of strings rather than a boolean.
	 */
	public ArrayList<String> hasFatalErrors();


	public void fixFatalErrors();

	/**
	 * Each is...Changed or are...Changed method takes a JSONObject and returns a boolean for one
	 * area: hardware config, voice mail language, network, ISDN, ISDN subscribers, CDR, VoIP and
	 * CtiCpr.
	 */
	public boolean isHardwareConfigChanged(JSONObject o);

	public boolean isVoiceMailLangChanged(JSONObject o);

	public boolean isNetworkChanged(JSONObject o);

	public boolean isIsdnChanged(JSONObject o);

	public IEmergencyNumbers getEmergencyNumbers();

	/**
	 * The two getters share the ILevel2AllowedTabs type, so the two tab sets are told apart only
	 * by which method is called.
	 */
	public ILevel2AllowedTabs getLevel2AllowedTabs();

	public ILevel2AllowedTabs getLevel2_2AllowedTabs();

	public boolean areIsdnSubscribersChanged(JSONObject o);

	public IPIN getPin();

	public void setPrintsChanged(boolean b);

	public IExternalRecorder getExternalRecorder();

	public IPhoneBooks getGlobalPhoneBooks();

	/**
	 * Looks up by int id and returns the IExtension interface, while addExtension takes the
	 * concrete Extension class.
	 */
	public IExtension getVoipExtensionById(int id);

	public ICDR getCDR();

	public boolean isCDRChanged(JSONObject o);
	public boolean setVoiceMailGlobalLocalAccessNumber(String number);

	public boolean isNewConfigFlag();

	public ReceiverTypes getReceiverTypes();

	public boolean isVoipChanged(JSONObject o);

	public boolean isCtiCprChanged(JSONObject o);

	/**
	 * Returns location strings as an ArrayList, the same String form the location lookups above
	 * take.
	 */
	public ArrayList<String> getBraNonCoLineLocations();

}
