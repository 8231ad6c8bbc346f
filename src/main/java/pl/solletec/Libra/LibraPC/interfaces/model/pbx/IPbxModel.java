/*
 * Declares the root of the PBX configuration model, through which callers reach every
 * configuration section. It exposes one accessor per area (network, VoIP, linking, racks,
 * extensions, co-lines, ISDN, GSM, I/O, tables, groups, phone books, tariffication and
 * administration settings). On top of these sit whole-model operations: JSON serialisation and
 * default JSON templates, creating and removing items, port lookup by location text, validation
 * with fatal-error detection and repair, and a family of checks that take a JSONObject
 * configuration and return a boolean per area. Most section accessors return interfaces, but a few
 * return concrete model classes and one returns a Swing-layer Items object.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBras;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationModes;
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
import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.SmartCallback;
import pl.solletec.Libra.LibraPC.model.pbx.Validation;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailboxes;
import pl.solletec.Libra.LibraPC.model.pbx.linking.Linking;
import pl.solletec.Libra.LibraPC.swing.Items;

public interface IPbxModel {

    /**
     * Returns the configuration as a String, whereas getDefaultJSON and the per-type default
     * methods below return JSONObject values.
     */
    String getConfigurationAsJsonString();

    INetwork getNetwork();

    /**
     * Returns the concrete Linking class rather than an interface, as getExtraVoiceMailboxes and
     * getSmartCallback also do.
     */
    Linking getLinking();

    IVoip getVoip();

    /**
     * IRacks is generic but is used here as a raw type, so through this accessor get and
     * listIterator yield elements typed only by the IRack bound, and unchecked warnings can arise
     * on use.
     */
    IRacks getRacks();

    IExtensions getExtensions();

    ExtraVoiceMailboxes getExtraVoiceMailboxes();

    IADTableEntries getADTableEntries();

    IExtensionsTrafficClasses getExtensionTrafficClasses();

    IExtensionsServicesClasses getExtensionServicesClasses();

    IAbbreviatedNumbers getAbbreviatedNumbers();

    IOperationModes getOperationModes();

    /**
     * Boxed Boolean, so the getter may return null and the setter accepts null.
     */
    Boolean getWorkModesSwitchingDisable();

    void setWorkModesSwitchingDisable(Boolean workModesSwitchingDisable);

    IGwwGroups getGwwGroups();

    IACDTables getACDTables();

    ILCRTabs getLCRTabs();

    IMsnDdiTables getMsnDdiTables();

    IAnnouncements getAnnouncements();

    ICoLines getCoLines();

    ITrafficSchemes getTrafficSchemes();

    ICoLineBunches getCoLineBunches();

    ICallThroughEntries getCallThroughEntries();

    IExtensionsGroups getExtensionsGroups();

    IPickupGroups getPickupGroups();

    IVoiceMailGlobal getVoiceMailGlobal();

    IStrategies getStrategies();

    IPhoneBooks getPhoneBooks();

    IButtonsSets getButtonsSets();

    IFuncDialNumbers getFuncDialNumbers();

    IFuncFlashNumbers getFuncFlashNumbers();

    IVirtualSubscriberNumbers getVirtualSubscriberNumbers();

    IGsm getGsm();

    IIOCard getIO();

    IIsdnBras getIsdnBras();

    /**
     * Removal of a rack goes through this boolean-returning request by rack index, not through
     * IRacks.remove, which returns the removed IRack.
     */
    boolean removeRackRequest(int rackIdx);

    String getLocationAsString(IPort port);

    boolean isValidToAssignExtTrafficName(String text);

    /**
     * Creation helpers return a boolean; createAndAddExtension takes a location String, while
     * addExtension further down takes a ready Extension object.
     */
    boolean createAndAddDefaultCoLine(String serviceName, String dialNumber);

    boolean createAndAddExtension(String location);

    /**
     * Both port lookups take a location String and an onlyInsertedAndEnabled flag and return
     * IPort; IRacks.getExtensionPortByLocation is a similar lookup with a narrower onlyInserted
     * flag and an ILocalizablePort result.
     */
    IPort getExtensionPortByLocation(String extLoc, boolean onlyInsertedAndEnabled);

    IPort getCoLinePortByLocation(String coLineLoc, boolean onlyInsertedAndEnabled);

    /**
     * Each of these removals takes an int row position rather than the item itself and returns a
     * boolean; removeExtensionServicesClass instead takes the ExtensionServicesClass object.
     */
    boolean removeBunch(int selectedRow);

    boolean removeExtension(int selectedRow);

    boolean removeExtensionsGroup(int selectedRow);

    boolean removePickupGroup(int selectedRow);

    boolean removeADTableEntry(int selectedRow);

    boolean removeButtonsSet(int selectedRow);

    boolean removePhoneBook(int selectedRow);

    IPBXInformation getpBXInformation();

    IRingTonePatterns getRingTonePatterns();

    ICtiCpr getCtiCpr();

    ITimesAndLevels getTimesAndLevels();

    IPbxSettings getPbxSettings();

    IConnectionsSettings getConnectionsSettings();

    IIsdnPRAs getIsdnPRAs();

    IConsoles getConsoles();

    ITariffication getTariffication();

    /**
     * The isValid... checks take raw text and return a boolean, so a caller can test input before
     * applying it.
     */
    boolean isValidExtMoveNumber(String text);

    boolean isValidVoiceMailGlobalLocalAccessNumber(String text);

    /**
     * Validation is exposed in three forms: this collection of Validation.Message, the boolean
     * isValid, and hasFatalErrors, which returns an ArrayList<String> rather than a boolean
     * despite its name; fixFatalErrors returns nothing.
     */
    Collection<Validation.Message> getValidationMessages();

    IHolidays getHolidays();

    /**
     * getDefaultJSON has per-type companions for a co-line, an ISDN BRA, an ISDN PRA and a GSM
     * entry, each returning a separate JSONObject.
     */
    JSONObject getDefaultJSON();

    JSONObject getDefaultCoLineJSON();

    JSONObject getDefaultIsdnBraJSON();

    JSONObject getDefaultIsdnPraJSON();

    JSONObject getDefaultGsmJSON();

    IDateTimeSettings getDateTime();

    /**
     * setHardwareNotSaved and setPrintsChanged both take a boolean flag and return nothing; no
     * matching getters are declared.
     */
    void setHardwareNotSaved(boolean value);

    boolean removeExtensionServicesClass(ExtensionServicesClass extensionServicesClass);

    boolean isValid();

    boolean addExtension(Extension extension);

    boolean isPbxDefault();

    /**
     * The mode flag is a boxed Boolean, so null is a possible argument.
     */
    void restoreNetworkAndVoipNetwork(Boolean isIPMMode);

    ArrayList<String> hasFatalErrors();

    void fixFatalErrors();

    /**
     * Each is...Changed method, including areIsdnSubscribersChanged, isCDRChanged, isVoipChanged
     * and isCtiCprChanged below, takes a JSONObject config and answers with a boolean for one
     * area: hardware, voice-mail language, network, ISDN, linking, ISDN subscribers, CDR, VoIP or
     * CTI/CPR.
     */
    boolean isHardwareConfigChanged(JSONObject config);

    boolean isVoiceMailLangChanged(JSONObject config);

    boolean isNetworkChanged(JSONObject config);

    boolean isIsdnChanged(JSONObject config);

    boolean isLinkingChanged(JSONObject config);

    boolean areIsdnSubscribersChanged(JSONObject config);

    IEmergencyNumbers getEmergencyNumbers();

    /**
     * Two level-2 accessors return the same ILevel2AllowedTabs type as separate objects.
     */
    ILevel2AllowedTabs getLevel2AllowedTabs();

    ILevel2AllowedTabs getLevel2_2AllowedTabs();

    void setPrintsChanged(boolean printsNotSaved);

    IExternalRecorder getExternalRecorder();

    /**
     * Global phone books share the IPhoneBooks type with getPhoneBooks but have their own
     * accessor.
     */
    IPhoneBooks getGlobalPhoneBooks();

    IExtension getVoipExtensionById(int idx);

    ICDR getCDR();

    SmartCallback getSmartCallback();

    boolean isCDRChanged(JSONObject config);

    /**
     * Takes the same String form that isValidVoiceMailGlobalLocalAccessNumber checks, and returns
     * a boolean.
     */
    boolean setVoiceMailGlobalLocalAccessNumber(String num);

    boolean isNewConfigFlag();

    ReceiverTypes getReceiverTypes();

    boolean isVoipChanged(JSONObject config);

    boolean isCtiCprChanged(JSONObject config);

    /**
     * Keyed by Integer, so callers look entries up with an int index that is autoboxed.
     */
    HashMap<Integer, CardLocItem> getBraNonCoLineLocations();

    /**
     * Both usage checks return a String rather than a boolean and take the co-line index; note the
     * differing capitalisation of CoLine and Coline in the two names.
     */
    String isCoLineUsedInBunches(int coLineIdx);

    String isColineUsedInButtonSets(int coLineIdx);

    /**
     * Returns the Swing-layer Items type, so this model method depends on the UI package.
     */
    Items getCoLinesPraAndVoipOnly();
}
