package pl.solletec.Libra.LibraPC.model.pbx;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBooks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.networking.IPIN;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationModes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IVirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoip;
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

/**
 * Aggregate of every PBX configuration section. It serialises them all into one JSON document for
 * the client and exposes each section through the IPbxModel getters.
 */
public class PbxModel implements IPbxModel {
    private final Racks racks;
    private final Extensions extensions;
    private final Network network;
    private final Voip voip;

    private final ADTableEntries adTableEntries;
    private final ExtensionsTrafficClasses extensionsTrafficClasses;
    private final ExtensionsServicesClasses extensionsServicesClasses;
    private final ExtensionsGroups extensionsGroups;
    private final DateTimeSettings dateTime;
    private final AbbreviatedNumbers abbreviatedNumbers;
    private final EmergencyNumbers emergencyNumbers;
    private final Level2AllowedTabs level2AllowedTabs;
    private final Level2AllowedTabs level2_2AllowedTabs;
    private final PIN pin;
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
    private final PhoneBooks phoneBooks;
    private final GlobalPhoneBooks globalPhoneBooks;
    private final ButtonsSets buttonsSets;
    private Strategies strategies;
    private final FuncDialNumbers funcDialNumbers;
    private final FuncFlashNumbers funcFlashNumbers;
    private final VirtualSubscriberNumbers virtualSubscriberNumbers;
    private final Gsm gsm;
    private IOCard mpr;
    private final IsdnBras isdnBras;
    private final IsdnPRAs isdnPRAs;
    private final JSONArray cards;
    private final RingTonePatterns ringTonePatterns;
    private final CtiCpr ctiCpr;
    private final TimesAndLevels timesAndLevels;
    private final PbxSettings pbxSettings;
    private final ConnectionsSettings connectionsSettings;
    private final PBXInformation pBXInformation;
    private final Consoles consoles;
    private final Tariffication tariffication;
    private final JSONObject defaults;
    private final ExternalRecorder externalRecorder;
    private final CDR cdr;
    private boolean workModesSwitchingDisable;

    /**
     * Builds the document by string concatenation rather than through a JSONObject. Each section's
     * JSON text is pasted in unchanged, so every getJsonString() and toJSONString() result must
     * already be a complete, valid JSON value. Any section field that is null makes this throw a
     * NullPointerException, and no partial output is returned.
     */
    @Override
    public String getConfigurationAsJsonString() {
        StringBuilder sb = new StringBuilder();
        // Every entry below ends with a comma, so an entry added or moved anywhere above the final
        // one must keep its trailing comma.
        sb.append("{");
        sb.append("\"announcements\": " + announcements.getJsonString() + ","); //advertisements
        sb.append("\"receiversTypes\": " + receiverTypes.getJsonObject().toJSONString() + ",");
        sb.append("\"cards\": " + cards.toJSONString() + ",");
        sb.append("\"defaults\": " + defaults.toJSONString() + ",");
        sb.append("\"eth\": " + network.getJsonObject().toJSONString() + ",");
        sb.append("\"voip\": " + voip.getJsonString() + ",");
        sb.append("\"buttonSets\": " + buttonsSets.getJsonString() + ",");
        // These four type names are fixed here and do not come from any model object.
        sb.append("\"buttonSetsTypes\": [\"none\", \"subscriber\", \"coLine\", \"mprDout\"],"); // static constant
        sb.append("\"workModes\": " + operationModes.getJSONOBject().toJSONString() + ",");
        // Appended as the bare literal true or false, which is already valid JSON.
        sb.append("\"workModesSwitchingDisable\": " + workModesSwitchingDisable + ",");
        sb.append("\"holidays\": " + holidays.getJSONObject().toJSONString() + ","); //holidays
        sb.append("\"subscribers\": " + extensions.getJsonArray().toJSONString() + ",");
        sb.append("\"subscribersGroups\": " + extensionsGroups.getJsonString() + ",");
        // Always an empty array; no model object supplies this key.
        sb.append("\"acmTypes\": " + "[]"+ ",");
        sb.append("\"subscribersTrafficClasses\": " + extensionsTrafficClasses.getJsonString() + ",");
        sb.append("\"subscribersServiceClasses\": " + extensionsServicesClasses.getJsonString() + ",");

        sb.append("\"gwwGroups\": " + gwwGroups.getJSONObject().toJSONString() + ","); //gwwGroups
        sb.append("\"coLines\": " + coLines.getJsonString() + ",");
        // Unlike the other sections, this one is rendered from the extensions and racks as well.
        // The ISDN BRA output therefore reflects their current state at the time of the call.
        sb.append("\"isdnBra\": " + isdnBras.getJSONObject(extensions, racks).toJSONString() + ",");
        sb.append("\"isdnPra\": " + isdnPRAs.getJSONArray().toJSONString() + ",");
        // The trafficSchemes object feeds three separate keys here and below. It is the same
        // instance for all three, so they are consistent within one call.
        sb.append("\"criterionsTimeStart\": " + trafficSchemes.getCriterionsTimeStartJSONObject().toJSONString() + ","); //criterionsTimeStart
        sb.append("\"dialTypes\": " + trafficSchemes.getDialTypesJSONObject().toJSONString() + ","); // dialTypes
        sb.append("\"trafficSchemes\": " + trafficSchemes.getJSONObject().toJSONString() + ",");
        // Action types come from the StrategyLevelAction.ActionType type, not from the configured
        // strategies, so this list does not change with the configuration.
        sb.append("\"callingStrategiesActions\": " + StrategyLevelAction.ActionType.getJsonArray().toJSONString() + ","); // call actions
        sb.append("\"callingStrategies\": " + strategies.getJsonArray().toJSONString() + ","); // calling strategies
        sb.append("\"coLinesGroups\": " + coLineBunches.getJsonString() + ","); //coLines groups
        sb.append("\"lcr\": " + lcrTabs.getJsonString() + ","); // lcr tabs
        sb.append("\"acd\": " + acdTables.getJsonString() + ","); // acdTables
        sb.append("\"abbrNumbers\": " + abbreviatedNumbers.getJsonString() + ","); //ABBR
        // The card type list is static and is written under the same "cards" key as the configured
        // cards above. Any reader that keeps only one value per key will see only one of the two
        // arrays.
        sb.append("\"cards\": " + Card.CardType.getJsonArray().toJSONString() + ","); // static card types
        sb.append("\"racks\": " + racks.getJsonString() + ","); // racks
        sb.append("\"adTables\": " + adTableEntries.getJsonString() + ","); //AD Tables
        sb.append("\"msnDdi\": " + msnDdiTables.getJsonString() + ","); //MSN DDI
        sb.append("\"dateTime\": " + dateTime.getJSONObject().toJSONString() + ","); //dateTime
        sb.append("\"callThrough\": " + callThroughEntries.getJSONArray().toJSONString() + ","); //Call through
        sb.append("\"voiceMail\": " + voiceMailGlobal.getJsonString() + ","); //Voice mail
        // Always an empty array; no model object supplies this key.
        sb.append("\"callsRegistry\": " + "[]" + ","); // Calls registry

        sb.append("\"phoneBooks\": " + phoneBooks.getJsonString() + ","); //Phone books
        sb.append("\"phoneBooksGlobal\": " + globalPhoneBooks.getJsonString() + ","); // Global phone books
        sb.append("\"functionNumbers\": " + funcDialNumbers.getJSONArray().toJSONString() + ","); // Func numbers
        sb.append("\"functionFlashNumbers\": " + funcFlashNumbers.getJSONArray().toJSONString() + ","); // Func flash numbers

        sb.append("\"virtualNumbersAb\": " + virtualSubscriberNumbers.getJSONArray().toJSONString() + ","); // Virtual Subscribers
        sb.append("\"gsm\": " + gsm.getJsonObject().toJSONString() + ",");// gsm
        // The IOCard held in mpr is emitted under "mpr", while getIO() exposes the same object.
        sb.append("\"mpr\": " + mpr.getJSONObject().toJSONString() + ",");// mpr

        sb.append("\"pbxSettings\": " + pbxSettings.getJSONObject().toJSONString() + ","); // PBX settings
        sb.append("\"ringTypes\": " + ringTonePatterns.getJSONObject().toJSONString() + ","); // ring Types
        sb.append("\"ctiCommands\": " + ctiCpr.getCtiJSONObject().toJSONString() + ","); // ctiCommands
        sb.append("\"cprCommands\": " + ctiCpr.getCprJSONObject().toJSONString() + ","); // cprCommands
        sb.append("\"ringsTimes\": " + timesAndLevels.getJSONObjectRingTimes().toJSONString() + ","); // ring times and levels
        sb.append("\"pbxTimes\": " + timesAndLevels.getJSONObjectPBXTimes().toJSONString() + ","); // PBX times and levels

        sb.append("\"connections\": " + connectionsSettings.getJsonObject().toJSONString() + ","); // connections
        sb.append("\"pbxInfo\": " + pBXInformation.getJSONObject().toJSONString() + ","); // PBX Information

        sb.append("\"consoles\": " + consoles.getJSONArray().toJSONString() + ",");

        sb.append("\"tariffication\": " + tariffication.getJSONObject().toJSONString() + ","); // Tariffication
        // ISDN number types come from the NumberType type rather than from configuration.
        sb.append("\"isdnNumberTypes\": " + NumberType.getJsonArray().toJSONString() + ","); // ISDN number types

        sb.append("\"emergencyNumbers\": " + emergencyNumbers.getJSONObject().toJSONString() + ","); // emergency Numbers
        // Level 2 and level 2.2 tabs are two separate instances of the same type, each written
        // under its own key.
        sb.append("\"level2AllowedTabs\": " + level2AllowedTabs.getJSONArray().toJSONString() + ","); // level 2 pbx
        sb.append("\"level2_2AllowedTabs\": " + level2_2AllowedTabs.getJSONArray().toJSONString() + ","); // level 2.2 pbx

        sb.append("\"pin\": " + pin.getJSONObject().toJSONString() + ","); // PIN
        sb.append("\"recorderExternal\": " + externalRecorder.getJSONObject().toJSONString() + ","); // external Recorder
        sb.append("\"cdr\": " + cdr.getJSONObject().toJSONString() + ","); // External cdr

        // A fixed closing entry with no trailing comma. It lets every real section above end with
        // a comma, so entries can be reordered or added without special-casing the last one.
        // Clients should ignore this key.
        sb.append("\"zzz\": \"last element\"");
        sb.append("}");
        return sb.toString();
    }

    @Override
    public INetwork getNetwork () {
        return this.network;
    }

    @Override
    public IVoip getVoip() {
        return this.voip;
    }

    @Override
    public IRacks getRacks () {
        return this.racks;
    }

    @Override
    public IExtensions getExtensions () {
        return this.extensions;
    }

    @Override
    public IADTableEntries getADTableEntries () {
        return this.adTableEntries;
    }

    @Override
    public IExtensionsTrafficClasses getExtensionTrafficClasses () {
        return this.extensionsTrafficClasses;
    }

    @Override
    public IExtensionsServicesClasses getExtensionServicesClasses () {
        return this.extensionsServicesClasses;
    }

    @Override
    public IAbbreviatedNumbers getAbbreviatedNumbers () {
        return this.abbreviatedNumbers;
    }

    @Override
    public IEmergencyNumbers getEmergencyNumbers () {
        return this.emergencyNumbers;
    }

    @Override
    public ILevel2AllowedTabs getLevel2AllowedTabs() {
        return this.level2AllowedTabs;
    }

    @Override
    public ILevel2AllowedTabs getLevel2_2AllowedTabs() {
        return this.level2_2AllowedTabs;
    }

    @Override
    public IPIN getPin() {
        return this.pin;
    }

    @Override
    public IOperationModes getOperationModes () {
        return this.operationModes;
    }

    /**
     * The field is a primitive boolean, so the value is boxed on return and this getter never
     * returns null.
     */
    @Override
    public Boolean getWorkModesSwitchingDisable () {
        return this.workModesSwitchingDisable;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    @Override
    public void setWorkModesSwitchingDisable ( Boolean workModesSwitchingDisable ) {
        this.workModesSwitchingDisable = workModesSwitchingDisable;
    }

    @Override
    public IHolidays getHolidays () {
        return this.holidays;
    }

    @Override
    public IGwwGroups getGwwGroups () {
        return this.gwwGroups;
    }

    /**
     * Returns the concrete ReceiverTypes class rather than an interface, unlike most getters here.
     */
    @Override
    public ReceiverTypes getReceiverTypes () {
        return this.receiverTypes;
    }

    @Override
    public CoLines getCoLines () {
        return this.coLines;
    }

    @Override
    public ITrafficSchemes getTrafficSchemes () {
        return this.trafficSchemes;
    }

    @Override
    public ICoLineBunches getCoLineBunches () {
        return this.coLineBunches;
    }

    @Override
    public ICallThroughEntries getCallThroughEntries () {
        return this.callThroughEntries;
    }

    @Override
    public IACDTables getACDTables () {
        return this.acdTables;
    }

    @Override
    public ILCRTabs getLCRTabs () {
        return this.lcrTabs;
    }

    @Override
    public IMsnDdiTables getMsnDdiTables () {
        return this.msnDdiTables;
    }

    @Override
    public IAnnouncements getAnnouncements () {
        return this.announcements;
    }

    @Override
    public IExtensionsGroups getExtensionsGroups () {
        return this.extensionsGroups;
    }

    @Override
    public IVoiceMailGlobal getVoiceMailGlobal () {
        return this.voiceMailGlobal;
    }

    @Override
    public IStrategies getStrategies () {
        return this.strategies;
    }

    @Override
    public IPhoneBooks getPhoneBooks () {
        return this.phoneBooks;
    }

    /**
     * Global phone books are exposed through the same IPhoneBooks interface as the per-user phone
     * books, but they are a separate object.
     */
    @Override
    public IPhoneBooks getGlobalPhoneBooks () {
        return this.globalPhoneBooks;
    }

    @Override
    public IButtonsSets getButtonsSets () {
        return this.buttonsSets;
    }

    @Override
    public IFuncDialNumbers getFuncDialNumbers () {
        return this.funcDialNumbers;
    }

    @Override
    public IFuncFlashNumbers getFuncFlashNumbers () {
        return this.funcFlashNumbers;
    }

    @Override
    public IVirtualSubscriberNumbers getVirtualSubscriberNumbers () {
        return this.virtualSubscriberNumbers;
    }

    @Override
    public IGsm getGsm () {
        return this.gsm;
    }

    /**
     * Returns the IOCard stored in the mpr field; the JSON output names this section "mpr".
     */
    @Override
    public IIOCard getIO () {
        return this.mpr;
    }

    /**
     * Returns the concrete IsdnBras class; the BRA JSON is built from it together with extensions
     * and racks.
     */
    @Override
    public IsdnBras getIsdnBras () {
        return this.isdnBras;
    }

    @Override
    public IIsdnPRAs getIsdnPRAs () {
        return this.isdnPRAs;
    }

    @Override
    public IPBXInformation getpBXInformation () {
        return this.pBXInformation;
    }

    @Override
    public IRingTonePatterns getRingTonePatterns () {
        return this.ringTonePatterns;
    }

    @Override
    public ICtiCpr getCtiCpr () {
        return this.ctiCpr;
    }

    @Override
    public ITimesAndLevels getTimesAndLevels () {
        return this.timesAndLevels;
    }

    @Override
    public IPbxSettings getPbxSettings () {
        return this.pbxSettings;
    }
}
