/*
 * Upgrades a parsed PBX configuration tree in place, from its stored config version to the version
 * named by the compatibleConfigVersion key of the LibraPC resource bundle. The public convert
 * method reads the tree's version and stops when it already matches. It rejects a newer tree and
 * asks the user to confirm. It then runs the per-version step methods as a falling-through chain,
 * so each step sees the output of the one before. The step methods edit the shared JSON tree
 * directly, mostly by copying values under new key names, wrapping bare arrays into objects and
 * adding defaults. A final pass normalises backslash escapes in string values, and the new version
 * is stamped last.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * This class has functions for configuration compatibilities.
 *
 */
public class PbxModelConverter {

    /**
     * Thrown by convert when the tree declares a version above the bundle's compatible version. It
     * is thrown before the dialog and before any step runs, so the tree is still unchanged when it
     * reaches the caller.
     */
    public static class ConfigTooHighEception extends Exception {
    }

    /**
     * Thrown by convert when the confirmation dialog returns anything other than OK. At that point
     * only the version has been read, so the tree has not been modified.
     */
    public static class ConversionCancelledEception extends Exception {
    }

    /**
     * Wraps a NumberFormatException, an InvalidJsonException or an unexpected version found by
     * convert. Only the message text of the underlying problem is passed on, not the exception
     * itself, so its stack trace is available only in the log that convert writes before throwing.
     */
    public static class ConversionEception extends Exception {

        public ConversionEception(String msg) {
            super(msg);
        }
    }

    /**
     * Recursively walks arrays and objects and rewrites each non-empty string value held under an
     * object key. Strings stored directly as array elements reach the recursion but are neither
     * array nor object, so they stay as they are. Numbers, booleans and nulls are skipped the same
     * way. The unchecked warning comes from putting values into the raw JSONObject map.
     */
    @SuppressWarnings("unchecked")
    private static void fixStrings(Object o) {

        if (o instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) o;
            for (int i = 0; i < jsonArray.size(); i++) {
                fixStrings(jsonArray.get(i));
            }
        } else if (o instanceof JSONObject) {
            JSONObject theObject = (JSONObject) o;
            Set<Object> keySet = theObject.keySet();
            keySet.forEach((key) -> {
                Object object = theObject.get(key);
                if (object instanceof String) {
                    String s = (String) object;
                    if (!StringToolbox.isEmptyOrNull(s)) {
                        s = s.replaceAll("\\\\{1,}", "\\\\"); // \\... > \ (jeden lub wiecej slash zamieniany na jeden)
                        s = s.replaceAll("\\\\{0,}\"", "\""); // \" > " (ilosc slash nie ma znaczenia)
                        s = s.replaceAll("\\\\{0,}/", "/"); // \/ > /
                        // The value is written back under the same key, so the object keeps the
                        // same set of keys and only the string changes.
                        theObject.put(key, s);
                    }
                } else {
                    // Every value that is not a string, including nested objects and arrays, is
                    // passed to the recursion. A null value matches neither instanceof test there
                    // and is left alone.
                    fixStrings(object);
                }
            });

        }
    }

    /**
     * Convert JSON object while the configuration version is lower than in the
     * constant library bundle.
     *
     * @param jsonParsed JSON object which is converted to higher version.
     * @throws PbxModelConverter.ConfigTooHighEception
     * @throws PbxModelConverter.ConversionEception
     * @throws PbxModelConverter.ConversionCancelledEception
     * @see ResourceBundle
     */
    public static void convert(JSONObject jsonParsed) throws ConfigTooHighEception, PbxModelConverter.ConversionEception, ConversionCancelledEception {

        // Declared outside the try so that the switch further down can dispatch on the value read
        // inside it.
        Integer versionConfig = null;

        try {

            // Reads the version stored in the tree. An InvalidJsonException from this call is
            // caught below and turned into a ConversionEception carrying the same message.
            versionConfig = PbxModel.getVersionConfig(jsonParsed);

            // The bundle holds the target version as text. A non-numeric entry raises
            // NumberFormatException, which the catch below also wraps into ConversionEception.
            final int COMPATIBLE_CONFIG_VERSION = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));

            // compareTo returns 0 when the versions are equal, a positive value when the tree is
            // newer and a negative value when it is older. For example, a tree at 24 against a
            // bundle value of 31 gives a negative result and goes on to the confirmation dialog.
            int compareResult = versionConfig.compareTo(COMPATIBLE_CONFIG_VERSION);
            if (compareResult == 0) {
                // Returning here leaves the tree untouched. It also skips the dialog, the string
                // clean-up and the version write.
                return;
            } else if (compareResult > 0) {
                throw new PbxModelConverter.ConfigTooHighEception();
            }

        } catch (NumberFormatException | InvalidJsonException ex) {

            // The full stack trace is logged here because the exception thrown next carries only
            // the message text.
            Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
            throw new PbxModelConverter.ConversionEception(ex.getMessage());
        }

        // The user is asked only when a conversion is actually needed. Declining aborts before any
        // step method touches the tree.
        if (InternalDialog.showConfirm(I18UIManager.getString("DO_CONVERSION_ASK", "Czy przeprowadzić konwersję konfiguracji?")) != JOptionPane.OK_OPTION) {
            throw new ConversionCancelledEception();
        }

        // Only NumberFormatException and ConversionEception are caught in this block. A
        // ClassCastException or NullPointerException raised by a step on a tree without the
        // expected keys propagates to the caller as it is.
        try {

            // The cases have no break until 30, so a tree at version N runs every step from N up
            // to 30 in order. For example, version 27 runs 27 to 28, 28 to 29 and 29 to 30 and
            // then leaves the switch. The Integer is unboxed for the switch. Any value outside 21
            // to 30, such as one below 21, reaches default.
            switch (versionConfig) {
                case 21:
                    convertFrom21To22(jsonParsed);
                case 22:
                    convertFrom22To23(jsonParsed);
                case 23:
                    convertFrom23To24(jsonParsed);
                case 24:
                    convertFrom24To25(jsonParsed);
                case 25:
                    convertFrom25To26(jsonParsed);
                case 26:
                    convertFrom26To27(jsonParsed);
                case 27:
                    convertFrom27To28(jsonParsed);
                case 28:
                    convertFrom28To29(jsonParsed);
                case 29:
                    convertFrom29To30(jsonParsed);
                case 30:
                    break;
                default:
                    // Thrown inside the try, so the catch below logs it and wraps it again in a
                    // new ConversionEception with the same message.
                    throw new PbxModelConverter.ConversionEception("Unexpected version config.");
            }

            // This is the only step outside the switch. It runs for every tree that got this far,
            // including one that started at version 30.
            convertFrom30To31(jsonParsed);

            // The string clean-up runs after all steps, so values that the steps copied or created
            // from literals are normalised as well.
            fixStrings(jsonParsed);

            // The version is written only after every step and the clean-up have succeeded. An
            // exception in an earlier step leaves the old version number in the tree, while the
            // edits already made stay in place.
            final int COMPATIBLE_CONFIG_VERSION = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
            PbxModel.setVersionConfig(jsonParsed, COMPATIBLE_CONFIG_VERSION);

        } catch (NumberFormatException | PbxModelConverter.ConversionEception ex) {

            Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
            throw new PbxModelConverter.ConversionEception(ex.getMessage());
        }
    }

    /**
     * Upgrade PbxModel configs from version 21 to 22.
     */
    private static void convertFrom21To22(JSONObject root) {

        // ringbackSignal_id
        JSONObject pbxSettings = (JSONObject) root.get("pbxSettings");
        // The 21 to 22 step restructures most sections of the tree. Its usual pattern copies a
        // value under its new key and leaves the old key in place. Several bare arrays are
        // replaced by objects that hold the same array instance. Each pbxSettings default in this
        // first group is written only when the key is absent, so values a config already carries
        // are kept.
        if (!pbxSettings.containsKey("ringbackSignal_id")) {
            pbxSettings.put("ringbackSignal_id", 0);
        }

        // confRoomSkipRequestPin
        if (!pbxSettings.containsKey("confRoomSkipRequestPin")) {
            pbxSettings.put("confRoomSkipRequestPin", true);

        }
        // confRoomAnnouncement_id
        if (!pbxSettings.containsKey("confRoomAnnouncement_id")) {
            pbxSettings.put("confRoomAnnouncement_id", 99);
        }
        // confRoomAnnouncementTime
        if (!pbxSettings.containsKey("confRoomAnnouncementTime")) {
            pbxSettings.put("confRoomAnnouncementTime", 30);
        }

        // aocEnabled
        if (!pbxSettings.containsKey("aocEnabled")) {
            pbxSettings.put("aocEnabled", false);
        }

        // useMsnDdiNumberForRecording
        if (!pbxSettings.containsKey("useMsnDdiNumberForRecording")) {
            pbxSettings.put("useMsnDdiNumberForRecording", false);
        }

        // voipLang_id
        if (!pbxSettings.containsKey("voipLang_id")) {
            pbxSettings.put("voipLang_id", 0);
        }

        // Subscriber Devices Types Text
        JSONArray subscribersDevicesTypesText = new JSONArray();
        // The position of each name in this list matches the numeric type written into the
        // devices.types entries built in the subscriber pass below, so the order of these add
        // calls must not change.
        subscribersDevicesTypesText.add("none"); // 0
        subscribersDevicesTypesText.add("analog"); // 1
        subscribersDevicesTypesText.add("dsys"); // 2
        subscribersDevicesTypesText.add("voip"); // 3
        subscribersDevicesTypesText.add("external"); // 4
        subscribersDevicesTypesText.add("isdn"); // 5
        subscribersDevicesTypesText.add("virtual"); // 6
        root.put("subscribersDevicesTypesText", subscribersDevicesTypesText);

        // cardTypes
        root.put("cardTypes", root.get("cards"));
        // The CO lines below look their card types up by these indexes.
        Card.CardType.updateCardsTypesFromJson((JSONArray) root.get("cardTypes"));

        // callingStrategiesActionTypesText
        root.put("callingStrategiesActionTypesText", root.get("callingStrategiesActions"));

        // cprCommands
        JSONObject cprCommandsObj = (JSONObject) root.get("cprCommands");
        // The old clip, clipUus and uus entries remain beside the new names. Each new key refers
        // to the same value object as its old key.
        cprCommandsObj.put("txClip", cprCommandsObj.get("clip"));
        cprCommandsObj.put("rxClipUus", cprCommandsObj.get("clipUus"));
        cprCommandsObj.put("txUus", cprCommandsObj.get("uus"));

        // Announcements
        JSONArray announcementsArr = (JSONArray) root.get("announcements");
        // The announcements key changes from a bare array to an object whose descriptions key
        // holds that same array instance.
        JSONObject announcementsObj = new JSONObject();
        announcementsObj.put("descriptions", announcementsArr);
        root.put("announcements", announcementsObj);

        // Eth
        JSONObject ethObj = (JSONObject) root.get("eth");
        ethObj.put("addressVoipDiagnostics", ethObj.get("addressVoipDiag"));

        // Each slot gets cardTypeId copied from card_id. The CO line pass below reads cardTypeId
        // and the subscriber pass reads card_id, so this loop must run before both of them.
        JSONArray racksArr = (JSONArray) root.get("racks");
        for (int i = 0; i < racksArr.size(); i++) {

            JSONObject rackObj = (JSONObject) racksArr.get(i);
            JSONArray slotsArr = (JSONArray) rackObj.get("slots");
            for (int j = 0; j < slotsArr.size(); j++) {

                JSONObject slotObj = (JSONObject) slotsArr.get(j);
                slotObj.put("cardTypeId", slotObj.get("card_id"));
            }
        }

        // Sync Date Time
        JSONObject dateTimeObj = (JSONObject) root.get("dateTime");
        // Precondition: isSyncEnabled and isSyncModeClip must both be present as booleans, because
        // the casts unbox them directly.
        boolean isSyncEnabled = (boolean) dateTimeObj.get("isSyncEnabled");
        boolean isSyncModeClip = (boolean) dateTimeObj.get("isSyncModeClip");
        boolean clipActive = false;
        boolean sntpActive = false;
        // Sync enabled in CLIP mode activates only the clip source. Sync enabled without CLIP mode
        // activates only SNTP. Disabled sync leaves both inactive, so the two sources are never
        // active together.
        if (isSyncEnabled) {
            if (isSyncModeClip) {
                clipActive = true;
            } else {
                sntpActive = true;
            }
        }
        // json-simple parses whole numbers as Long, hence the cast before narrowing to int. The
        // clip and SNTP sources both take this one interval as their period.
        int syncInterval = ((Long) dateTimeObj.get("syncInterval")).intValue();

        JSONObject clipObj = new JSONObject();
        clipObj.put("active", clipActive);
        clipObj.put("period", syncInterval);

        JSONObject sntpObj = new JSONObject();
        sntpObj.put("active", sntpActive);
        sntpObj.put("period", syncInterval);
        sntpObj.put("server", dateTimeObj.get("sntpServer").toString());
        int timeZone = ((Long) dateTimeObj.get("timeZone")).intValue();
        sntpObj.put("timeZone", timeZone);
        sntpObj.put("useDaylightSavingTime", (boolean) dateTimeObj.get("autoSwitchTime"));

        JSONObject syncDateTimeObj = new JSONObject();
        syncDateTimeObj.put("clip", clipObj);
        syncDateTimeObj.put("sntp", sntpObj);

        root.put("syncDateTime", syncDateTimeObj);

        // Abbreviates
        JSONObject abbrNumbersObj = (JSONObject) root.get("abbrNumbers");
        JSONArray numbersArr = (JSONArray) abbrNumbersObj.get("numbers");

        JSONObject abbreviatesObj = new JSONObject();
        abbreviatesObj.put("numbersNonRestrictive", abbrNumbersObj.get("nonrestrictive"));
        abbreviatesObj.put("numbers", numbersArr);

        root.put("abbreviates", abbreviatesObj);
        // abbrNumbers is the only old root key this step removes. Its nonrestrictive flag and its
        // numbers array now live under abbreviates.
        root.remove("abbrNumbers");

        // Work Modes
        JSONArray workModesArr = (JSONArray) root.get("workModes");
        JSONObject workModesObj = new JSONObject();
        // isSwitchingDisable is taken from the separate root key workModesSwitchingDisable, which
        // itself stays on the root.
        workModesObj.put("isSwitchingDisable", root.get("workModesSwitchingDisable"));

        JSONArray modesArr = new JSONArray();
        // Unlike most sections, each mode is rebuilt as a new object. name becomes description,
        // and each times entry becomes a day whose start is copied to hourBeg and whose stop is
        // copied to hourEnd. None of the old mode objects are reused.
        for (int i = 0; i < workModesArr.size(); i++) {

            JSONObject workModeOld = (JSONObject) workModesArr.get(i);

            JSONObject modeObj = new JSONObject();
            modeObj.put("description", workModeOld.get("name"));

            JSONArray timesArr = (JSONArray) workModeOld.get("times");
            JSONArray daysArr = new JSONArray();

            for (int j = 0; j < timesArr.size(); j++) {

                JSONObject timeOld = (JSONObject) timesArr.get(j);
                JSONObject dayObj = new JSONObject();
                dayObj.put("hourBeg", timeOld.get("start"));
                dayObj.put("hourEnd", timeOld.get("stop"));
                daysArr.add(dayObj);
            }
            modeObj.put("days", daysArr);
            modesArr.add(modeObj);
        }
        workModesObj.put("modes", modesArr);

        // This overwrites the old workModes array with the new object. From here on,
        // root.workModes holds the object form with isSwitchingDisable and modes.
        root.put("workModes", workModesObj);

        // Holidays
        JSONArray holidaysArr = (JSONArray) root.get("holidays");
        JSONObject holidaysObj = new JSONObject();
        holidaysObj.put("days", holidaysArr);

        root.put("holidays", holidaysObj);

        // GWW
        JSONArray gwwGroupsArr = (JSONArray) root.get("gwwGroups");
        // Each GWW subscriber gets number copied from nr. The groups array then becomes
        // gww.groups, while the old gwwGroups key still refers to the same array.
        for (int i = 0; i < gwwGroupsArr.size(); i++) {
            JSONObject gwwGroupObj = (JSONObject) gwwGroupsArr.get(i);
            JSONArray subscribersArr = (JSONArray) gwwGroupObj.get("subscribers");
            for (int j = 0; j < subscribersArr.size(); j++) {
                JSONObject subscriberObj = (JSONObject) subscribersArr.get(j);
                subscriberObj.put("number", subscriberObj.get("nr"));
            }
        }
        JSONObject gwwObj = new JSONObject();
        gwwObj.put("groups", gwwGroupsArr);
        root.put("gww", gwwObj);

        // Subscribers Traffic Classes
        JSONArray subscribersTrafficClassesArr = (JSONArray) root.get("subscribersTrafficClasses");
        // Each class's traffics array is edited in place and then also published as workModes, so
        // both keys share one array. Later steps, 24 to 25 and 30 to 31, edit these entries
        // through workModes, and the changes show under traffics as well.
        for (int i = 0; i < subscribersTrafficClassesArr.size(); i++) {
            JSONObject subscribersTrafficClassObj = (JSONObject) subscribersTrafficClassesArr.get(i);
            JSONArray trafficsArr = (JSONArray) subscribersTrafficClassObj.get("traffics");
            for (int j = 0; j < trafficsArr.size(); j++) {
                JSONObject trafficObj = (JSONObject) trafficsArr.get(j);
                trafficObj.put("allowedDeniedTable_id", trafficObj.get("adTable_id"));
                trafficObj.put("autoCoLinesBlockadeType", trafficObj.get("autoCoLock"));
                trafficObj.put("billing", trafficObj.get("tariff"));
                trafficObj.put("coLinesAccessType", trafficObj.get("groupCO_id"));
                trafficObj.put("coLinesOrderType", trafficObj.get("trunkRoundRobin"));
                trafficObj.put("groupsRingTo", trafficObj.get("groups_id"));

                // The acm object gains type copied from acmType_id and is stored again as hotLine,
                // so acm and hotLine refer to the same object.
                JSONObject acmObj = (JSONObject) trafficObj.get("acm");
                acmObj.put("type", acmObj.get("acmType_id"));
                trafficObj.put("hotLine", acmObj);

                trafficObj.put("interceptGww_id", trafficObj.get("interceptGWW_id"));
                trafficObj.put("lcrTables", trafficObj.get("lcrTab_id"));
            }
            subscribersTrafficClassObj.put("workModes", trafficsArr);
        }

        // Subscribers Services Classes
        JSONArray subscribersServiceClassesArr = (JSONArray) root.get("subscribersServiceClasses");
        for (int i = 0; i < subscribersServiceClassesArr.size(); i++) {
            JSONObject subscribersServiceClassObj = (JSONObject) subscribersServiceClassesArr.get(i);
            JSONArray servicesArr = (JSONArray) subscribersServiceClassObj.get("services");
            for (int j = 0; j < servicesArr.size(); j++) {
                JSONObject serviceObj = (JSONObject) servicesArr.get(j);

                serviceObj.put("breakByEntryOnThird", serviceObj.get("breakByOntryOnThird"));
                serviceObj.put("changeWorkMode", serviceObj.get("changeMode"));
                serviceObj.put("conferenceRoomHandoffs", serviceObj.get("confRoomHandoff"));
                serviceObj.put("conferenceRoomReservation", serviceObj.get("confRoomReservation"));
                serviceObj.put("controlMpr", serviceObj.get("controlIO"));
                serviceObj.put("notOffering", serviceObj.get("offering"));
                serviceObj.put("pabxProgrammingMode", serviceObj.get("pabxPrgMode"));
                serviceObj.put("recordingModeExternalIncoming", serviceObj.get("recordingModeCoIn_id"));
                serviceObj.put("recordingModeExternalOutgoing", serviceObj.get("recordingModeCoOut_id"));
                serviceObj.put("recordingModeInternal", serviceObj.get("recordingModeInt_id"));
            }
            subscribersServiceClassObj.put("workModes", servicesArr);
        }
        // As with the traffic classes, each class's services array is also exposed as workModes.
        // The whole class list is then published under the new root key
        // subscribersServicesClasses, which shares its array with subscribersServiceClasses.
        root.put("subscribersServicesClasses", subscribersServiceClassesArr);

        // Isdn Bra
        JSONObject isdnBraObj = (JSONObject) root.get("isdnBra");
        JSONArray directionsTypesText = new JSONArray();
        directionsTypesText.add("user_st");
        directionsTypesText.add("net_st");
        directionsTypesText.add("qsig_master");
        directionsTypesText.add("qsig_slave");
        isdnBraObj.put("directionsTypesText", directionsTypesText);

        JSONArray rowsArr = (JSONArray) isdnBraObj.get("rows");
        for (int i = 0; i < rowsArr.size(); i++) {
            JSONObject rowObj = (JSONObject) rowsArr.get(i);
            rowObj.put("directionType", rowObj.get("direction_id"));
            rowObj.put("typeCalledNumber", rowObj.get("typeCalledNumber_id"));
            rowObj.put("typeCallingNumber", rowObj.get("typeCallingNumber_id"));
        }
        // interfaces shares its array with rows. The BRA branch of the subscriber pass below
        // searches interfaces by location, so this assignment must come before that pass.
        isdnBraObj.put("interfaces", rowsArr);

        JSONArray isdnNumbersTypesText = new JSONArray();
        isdnNumbersTypesText.add("unknown");
        isdnNumbersTypesText.add("national");
        isdnNumbersTypesText.add("international");
        root.put("isdnNumbersTypesText", isdnNumbersTypesText);

        // Zliczenie kont VoIP
        JSONObject voipObj = (JSONObject) root.get("voip");
        JSONArray subscribersArr = (JSONArray) root.get("subscribers");
        // In the subscriber pass, a slot's card_id is used as a position in this cards array.
        JSONArray cardsArr = (JSONArray) root.get("cards");
        racksArr = (JSONArray) root.get("racks");

        // Subscribers New
        JSONObject dsysPhonesObj = new JSONObject();

        // Intercom functions
        JSONArray intercomFunctionsTextArr = new JSONArray();
        intercomFunctionsTextArr.add("speakerphone");
        intercomFunctionsTextArr.add("circular");
        dsysPhonesObj.put("intercomFunctionsText", intercomFunctionsTextArr);

        // Phones list
        JSONArray phonesArr = new JSONArray();
        //Voip subscribers
        JSONArray voipSubscribersArr = new JSONArray();

        JSONArray subscribersAccountsArr = new JSONArray();
        // Builds one subscribersAccounts entry for each old subscriber, in the same order, so an
        // account's position equals the old subscriber's position. Alongside, the loop fills
        // voip.subscribers and dsysPhones.phones. Each device entry's id points to a position in
        // one of those lists, or is computed from the location.
        for (int i = 0; i < subscribersArr.size(); i++) {

            JSONObject subscriberObj = (JSONObject) subscribersArr.get(i);
            // The location is read with toString, so the key must be present on every subscriber.
            // Its text chooses the device branch further down.
            String locStr = subscriberObj.get("location").toString();

            JSONObject subscribersAccountObj = new JSONObject();
            subscribersAccountObj.put("trafficScheme", -1);

            JSONObject digitalObj = (JSONObject) subscriberObj.get("digital");

            subscribersAccountObj.put("acdTable", subscriberObj.get("acdTable"));
            subscribersAccountObj.put("canEditPhoneBookGlobal", digitalObj.get("canEditPhoneGlobal"));
            subscribersAccountObj.put("canEditPhoneBookLocal", digitalObj.get("canEditPhone"));
            subscribersAccountObj.put("clir", subscriberObj.get("clir"));
            subscribersAccountObj.put("costsLimit", subscriberObj.get("costsLimit"));
            subscribersAccountObj.put("description", subscriberObj.get("description"));
            subscribersAccountObj.put("doorphone", subscriberObj.get("doorphone"));

            JSONObject fwdObj = (JSONObject) subscriberObj.get("fwd");

            JSONObject forwardingObj = new JSONObject();
            forwardingObj.put("allCalls", fwdObj.get("all_calls"));
            forwardingObj.put("busy", fwdObj.get("busy"));
            forwardingObj.put("noAnswer", fwdObj.get("no_answer"));
            forwardingObj.put("timeToAnswer", fwdObj.get("time_to_answer"));

            // The unavailable forwarding time is parsed from its text form and raised to at least
            // 5. For example, 3 becomes 5, while 10 stays 10.
            int timeUnavailable = Integer.parseInt(fwdObj.get("time_unavailable").toString());
            if (timeUnavailable < 5) {
                timeUnavailable = 5;
            }
            forwardingObj.put("timeUnavailable", timeUnavailable);
            forwardingObj.put("unavailable", fwdObj.get("unavailable"));

            subscribersAccountObj.put("forwarding", forwardingObj);

            subscribersAccountObj.put("ledsButtonsSet_id", digitalObj.get("buttonSet_id"));
            subscribersAccountObj.put("lockCode", subscriberObj.get("lockCode"));
            subscribersAccountObj.put("msnDdi", subscriberObj.get("msnDdi"));
            subscribersAccountObj.put("number", subscriberObj.get("number"));
            subscribersAccountObj.put("phoneBookGlobal_id", digitalObj.get("phoneBookGlobal_id"));
            subscribersAccountObj.put("phoneBookLocal_id", digitalObj.get("phoneBook_id"));
            subscribersAccountObj.put("subscribersServicesClass_id", subscriberObj.get("subscribersServiceClass_id"));
            subscribersAccountObj.put("subscribersTrafficClass_id", subscriberObj.get("subscribersTrafficClass_id"));

            JSONObject voiceMailObj = (JSONObject) subscriberObj.get("voiceMail");
            JSONObject callBackObj = (JSONObject) voiceMailObj.get("callBack");
            // callBack gains afterHangUp copied from afterHandUp. The whole old voiceMail object
            // is then reused as voiceMailPersonalBox, so the subscriber's voiceMail key and the
            // account's voiceMailPersonalBox key share one object.
            callBackObj.put("afterHangUp", callBackObj.get("afterHandUp"));

            subscribersAccountObj.put("voiceMailPersonalBox", voiceMailObj);

            // Subscribers Devices
            JSONObject devicesObj = new JSONObject();
            devicesObj.put("ringingType", false);

            JSONArray typesArr = new JSONArray();

            // Jezeli nie ma zdefiniowanego polozenia
            if (StringToolbox.isEmptyOrNull(locStr)) {

                JSONObject typeObj = new JSONObject();
                typeObj.put("delay", 0);
                typeObj.put("id", -1);
                typeObj.put("number", "");
                typeObj.put("type", 6); // virtual
                typesArr.add(typeObj);

            } else // Jezeli konto VoIP
                if ("VOIP".equals(locStr)) {

                    JSONObject extVoipObj = (JSONObject) subscriberObj.get("voip");
                    extVoipObj.put("username", subscribersAccountObj.get("number"));
                    // The subscriber's own voip object gets username from the account number and
                    // is appended to the shared VoIP list. The device id is the index it landed
                    // at, so the third VOIP subscriber met in the loop gets id 2.
                    voipSubscribersArr.add(extVoipObj);

                    // Ustawia ostatni element dodany do kont VoIP
                    JSONObject typeObj = new JSONObject();
                    typeObj.put("delay", 0);
                    typeObj.put("id", voipSubscribersArr.size() - 1);
                    typeObj.put("number", "");
                    typeObj.put("type", 3); // voip
                    typesArr.add(typeObj);

                } else // Standardowe polozenie
                {

                    Integer[] splitedLocation = LocationToolbox.splitLocation(locStr);
                    // When the location text cannot be split, splitLocation returns null, no
                    // device entry is added, and the account ends up with four none entries.
                    if (splitedLocation != null) {

                        JSONObject rackObj = (JSONObject) racksArr.get(splitedLocation[0]);
                        JSONArray slotsArr = (JSONArray) rackObj.get("slots");
                        JSONObject slotObj = (JSONObject) slotsArr.get(splitedLocation[1]);
                        // Rack and slot are taken from the split location as positions in racks
                        // and in that rack's slots. A card_id of -1 maps the subscriber to a
                        // virtual device.
                        int cardId = ((Long) slotObj.get("card_id")).intValue();

                        if (cardId == -1) {

                            JSONObject typeObj = new JSONObject();
                            typeObj.put("delay", 0);
                            typeObj.put("id", -1);
                            typeObj.put("number", "");
                            typeObj.put("type", 6); // virtual
                            typesArr.add(typeObj);

                        } else {

                            JSONObject cardObj = (JSONObject) cardsArr.get(cardId);
                            // card_id is used as a position in the old cards array, and that
                            // card's type text picks the device kind. A type text not listed in
                            // the switch adds no entry.
                            String typeStr = cardObj.get("type").toString();

                            switch (typeStr) {
                                case "LOC4":
                                case "LOC8":

                                    JSONObject typeObj = new JSONObject();
                                    typeObj.put("delay", 0);
                                    // For analog cards, the device id is computed from the
                                    // location text itself rather than from a position in any
                                    // list.
                                    typeObj.put("id", LocationToolbox.fromZeroBasedIndexStringToId(locStr));
                                    typeObj.put("number", "");
                                    typeObj.put("type", 1); // analog
                                    typesArr.add(typeObj);

                                    break;

                                case "DSYS4":
                                case "DSYS8":
                                case "DSYS2":

                                    // New Subscribers
                                    JSONObject phoneObj = new JSONObject();
                                    // Each digital subscriber creates one dsysPhones entry that
                                    // carries its location and a default intercom function of 0.
                                    // The old handset flag is copied to headset. The device id set
                                    // below is the entry's index, so the first digital subscriber
                                    // gets 0.
                                    phoneObj.put("autoSpeaker", digitalObj.get("autoSpeaker"));
                                    phoneObj.put("headset", digitalObj.get("handset"));
                                    phoneObj.put("intercomFunction", 0);
                                    phoneObj.put("phoneLocation", locStr);
                                    phonesArr.add(phoneObj);

                                    typeObj = new JSONObject();
                                    typeObj.put("delay", 0);
                                    typeObj.put("id", phonesArr.size() - 1);
                                    typeObj.put("number", "");
                                    typeObj.put("type", 2); // dsys
                                    typesArr.add(typeObj);

                                    break;

                                case "BRA2":
                                case "BRA8":
                                case "BRA4":
                                case "BRA6":
                                case "BRA1":

                                    // Looks for the first BRA interface whose location text equals
                                    // this subscriber's. When none matches, idx stays -1 and no
                                    // isdn entry is added.
                                    int idx = -1;
                                    JSONArray interfacesArr = (JSONArray) isdnBraObj.get("interfaces");
                                    for (int j = 0; j < interfacesArr.size(); j++) {
                                        JSONObject interfaceObj = (JSONObject) interfacesArr.get(j);
                                        String locStr2 = interfaceObj.get("location").toString();
                                        if (locStr.equals(locStr2)) {
                                            idx = j;
                                            break;
                                        }
                                    }
                                    if (idx > -1) {
                                        typeObj = new JSONObject();
                                        typeObj.put("delay", 0);
                                        typeObj.put("id", idx);
                                        typeObj.put("number", "");
                                        typeObj.put("type", 5); // isdn
                                        typesArr.add(typeObj);
                                    }

                                    break;
                            }
                        }
                    }
                }

            // Dodaje brakujace elementy, zeby bylo ich 4
            for (int j = typesArr.size(); j < 4; j++) {
                JSONObject typeObj = new JSONObject();
                typeObj.put("delay", 0);
                typeObj.put("id", -1);
                typeObj.put("number", "");
                typeObj.put("type", 0); // none
                typesArr.add(typeObj);
            }
            devicesObj.put("types", typesArr);

            subscribersAccountObj.put("devices", devicesObj);

            subscribersAccountsArr.add(subscribersAccountObj);
        }

        dsysPhonesObj.put("phones", phonesArr);
        root.put("dsysPhones", dsysPhonesObj);

        // The assembled VoIP list replaces voip.subscribers, and the new account list becomes
        // subscribersAccounts. The old root subscribers key is kept.
        voipObj.put("subscribers", voipSubscribersArr);
        root.put("subscribersAccounts", subscribersAccountsArr);

        JSONArray operatorsArr = (JSONArray) voipObj.get("operators");
        for (int i = 0; i < operatorsArr.size(); i++) {
            JSONObject operatorObj = (JSONObject) operatorsArr.get(i);
            // Set unconditionally, so any value the operator already had is overwritten with
            // false.
            operatorObj.put("sdpNegSkipInactiveMedia", false);
        }

        JSONArray endpointsArr = (JSONArray) voipObj.get("endpoints");
        for (int i = 0; i < endpointsArr.size(); i++) {

            JSONObject endpointObj = (JSONObject) endpointsArr.get(i);
            JSONObject blockingObj = (JSONObject) endpointObj.get("blocking");

            // The blocking defaults are added only where the key is missing, so per-endpoint
            // settings already present survive. The default list of user agents has five slots,
            // the last two empty.
            if (!blockingObj.containsKey("maliciousUas")) {
                JSONArray maliciousUasArr = new JSONArray();
                maliciousUasArr.add("friendly-scanner");
                maliciousUasArr.add("sipcli/");
                maliciousUasArr.add("VaxSIPUserAgent");
                maliciousUasArr.add("");
                maliciousUasArr.add("");
                blockingObj.put("maliciousUas", maliciousUasArr);
            }

            if (!blockingObj.containsKey("maliciousUaCnt")) {
                blockingObj.put("maliciousUaCnt", 1);
            }

            if (!blockingObj.containsKey("callNoAccountCnt")) {
                blockingObj.put("callNoAccountCnt", 50);
            }
        }

        // Co Lines
        JSONObject pinObj = (JSONObject) root.get("pin");
        // The PIN extension list is read once and used by all three receiver remappings below: CO
        // lines, ACD rows and MSN/DDI rows.
        JSONArray pinExtensionArr = (JSONArray) pinObj.get("extension");

        JSONArray coLinesArr = (JSONArray) root.get("coLines");
        for (int i = 0; i < coLinesArr.size(); i++) {

            JSONObject coLineObj = (JSONObject) coLinesArr.get(i);
            // msnDdiTable_id becomes preActionTable, except when the line sits on an analog CO
            // line card. In that case -1 is stored instead.
            int msnDdiTableId = Integer.parseInt(coLineObj.get("msnDdiTable_id").toString());

            // Sprawdzenie czy tablica MSN/DDI dotyczy lini analogowej
            String location = coLineObj.get("location").toString();
            Integer[] splitedLocation = LocationToolbox.splitLocation(location);
            JSONArray racksArr1 = (JSONArray) root.get("racks");

            // Both rack and slot positions are bounds-checked here. A location that does not
            // split, or that points outside the racks or slots, keeps the original table id.
            if (splitedLocation != null && splitedLocation[0] >= 0 && splitedLocation[0] < racksArr1.size()) {
                JSONObject rackObj = (JSONObject) racksArr1.get(splitedLocation[0]);
                JSONArray slotsArr = (JSONArray) rackObj.get("slots");
                if (splitedLocation[1] >= 0 && splitedLocation[1] < slotsArr.size()) {
                    JSONObject slotObj = (JSONObject) slotsArr.get(splitedLocation[1]);
                    // Reads the cardTypeId written by the slot loop earlier in this method and
                    // resolves it through the card types loaded from cardTypes.
                    int cardTypeId = Integer.parseInt(slotObj.get("cardTypeId").toString());

                    if (Card.CardType.getByPbxIdx(cardTypeId).isAnalogColineCard()) {
                        msnDdiTableId = -1;
                    }
                }
            }

            coLineObj.put("preActionTable", msnDdiTableId);
            coLineObj.put("criterionTimeStartType", coLineObj.get("criterionsTimeStart_id"));
            coLineObj.put("dialingType", coLineObj.get("dialType_id"));
            coLineObj.put("prefixInternationalEnabled", coLineObj.get("prefixIntlEnabled"));
            coLineObj.put("prefixInternationalIncoming", coLineObj.get("prefixIntlIncoming"));
            coLineObj.put("prefixInternationalView", coLineObj.get("prefixIntlView"));
            coLineObj.put("prefixInternationalViewPlus", coLineObj.get("prefixIntlViewPlus"));

            long rcvTypeId = Long.parseLong(coLineObj.get("receiverType_id").toString());
            int rcvId = Integer.parseInt(coLineObj.get("receiver_id").toString());
            String rcvNumber = "";

            // Receiver codes are remapped. Code 5 takes the number text of pin.extension at
            // receiver_id, becomes 11 and gets id 0. Codes above 5 shift down by one, so 6 becomes
            // 5 and 10 becomes 9. Codes below 5 are kept. For example, type 5 with receiver_id 2
            // takes the number of the third PIN extension.
            if (rcvTypeId == 5) {
                JSONObject pinExtensionObj = (JSONObject) pinExtensionArr.get(rcvId);
                rcvNumber = pinExtensionObj.get("number").toString();
                rcvTypeId = 11;
                rcvId = 0;
            } else if (rcvTypeId > 5) {
                rcvTypeId--; // Trzeba ominac, aby typ byl odpowiedni
            }

            coLineObj.put("receiverType", rcvTypeId);
            coLineObj.put("receiverId", rcvId);
            coLineObj.put("receiverNumber", rcvNumber);
            coLineObj.put("recordingMode", coLineObj.get("recordingMode_id"));
        }
        // coLinesAccounts and coLines now share the same array, with the new keys added to each
        // line.
        root.put("coLinesAccounts", coLinesArr);

        root.put("criterionsTimeStartTypesText", root.get("criterionsTimeStart"));
        root.put("dialTypesText", root.get("dialTypes"));

        JSONArray trafficSchemesArr = (JSONArray) root.get("trafficSchemes");
        for (int i = 0; i < trafficSchemesArr.size(); i++) {
            JSONObject trafficSchemeObj = (JSONObject) trafficSchemesArr.get(i);
            JSONArray trafficSchemeModesArr = (JSONArray) trafficSchemeObj.get("modes");
            for (int j = 0; j < trafficSchemeModesArr.size(); j++) {
                JSONObject modeObj = (JSONObject) trafficSchemeModesArr.get(j);
                modeObj.put("callingStrategy_id", modeObj.get("callingStrategy"));
            }
            // Each traffic scheme's modes array, after callingStrategy is copied to
            // callingStrategy_id, is also exposed as workModes on the same scheme.
            trafficSchemeObj.put("workModes", trafficSchemeModesArr);
        }

        JSONArray coLinesGroupsArr = (JSONArray) root.get("coLinesGroups");
        for (int i = 0; i < coLinesGroupsArr.size(); i++) {
            JSONObject coLinesGroupObj = (JSONObject) coLinesGroupsArr.get(i);
            coLinesGroupObj.put("timeLimitIncomingTotal", coLinesGroupObj.get("limitInTotal"));
            coLinesGroupObj.put("timeLimitOutgoingTotal", coLinesGroupObj.get("limitOutTotal"));
            coLinesGroupObj.put("timeLimitsIncomingTrafficSchemes", coLinesGroupObj.get("limitsInCoLineClasses"));
        }

        JSONArray callThroughArr = (JSONArray) root.get("callThrough");
        for (int i = 0; i < callThroughArr.size(); i++) {
            JSONObject callThroughObj = (JSONObject) callThroughArr.get(i);
            callThroughObj.put("numberIn", callThroughObj.get("number"));
            callThroughObj.put("coLinesGroupOut_id", callThroughObj.get("coLinesBunch_id"));
        }
        JSONObject callThroughObj = new JSONObject();
        callThroughObj.put("numbers", callThroughArr);
        // callThrough changes from an array to an object. The array, with numberIn and
        // coLinesGroupOut_id added to each entry, moves under numbers.
        root.put("callThrough", callThroughObj);

        // AD Tables
        JSONArray adTablesArr = (JSONArray) root.get("adTables");
        for (int i = 0; i < adTablesArr.size(); i++) {

            JSONObject adTableObj = (JSONObject) adTablesArr.get(i);
            JSONArray adTableNumbersArr = (JSONArray) adTableObj.get("numbers");

            for (int j = 0; j < adTableNumbersArr.size(); j++) {
                String numberStr = adTableNumbersArr.get(j).toString();
                JSONObject numberObj = new JSONObject();
                numberObj.put("number", numberStr);
                // Each plain number in an allowed/denied table is replaced in its own slot by an
                // object holding the number as text. For example, the entry 123 becomes an object
                // whose number is 123. adTables and allowedDenied.tables then share the changed
                // array.
                adTableNumbersArr.set(j, numberObj);
            }
        }
        JSONObject allowedDeniedObj = new JSONObject();
        allowedDeniedObj.put("tables", adTablesArr);

        root.put("allowedDenied", allowedDeniedObj);

        // ACD
        JSONObject acdObj = (JSONObject) root.get("acd");
        JSONArray tablesArr = (JSONArray) acdObj.get("tables");
        for (int i = 0; i < tablesArr.size(); i++) {

            JSONObject tableObj = (JSONObject) tablesArr.get(i);
            JSONArray acdRowsArr = (JSONArray) tableObj.get("rows");

            for (int j = 0; j < acdRowsArr.size(); j++) {

                JSONObject rowObj = (JSONObject) acdRowsArr.get(j);

                // This is the same receiver remapping as for CO lines. Afterwards each ACD table
                // exposes its rows array also as numbers.
                long rcvTypeId = Long.parseLong(rowObj.get("receiverType_id").toString());
                int rcvId = Integer.parseInt(rowObj.get("receiver_id").toString());
                String rcvNumber = "";

                if (rcvTypeId == 5) {
                    JSONObject pinExtensionObj = (JSONObject) pinExtensionArr.get(rcvId);
                    rcvNumber = pinExtensionObj.get("number").toString();
                    rcvTypeId = 11;
                    rcvId = 0;
                } else if (rcvTypeId > 5) {
                    rcvTypeId--; // Trzeba ominac, aby typ byl odpowiedni
                }

                rowObj.put("receiverType", rcvTypeId);
                rowObj.put("receiverId", rcvId);
                rowObj.put("receiverNumber", rcvNumber);
            }
            tableObj.put("numbers", acdRowsArr);
        }

        // LCR
        JSONObject lcrObj = (JSONObject) root.get("lcr");

        JSONArray lcrRowsArr = (JSONArray) lcrObj.get("rows");
        for (int i = 0; i < lcrRowsArr.size(); i++) {
            JSONObject rowObj = (JSONObject) lcrRowsArr.get(i);
            rowObj.put("table", rowObj.get("tab"));

            // The nested out and outAlter objects are flattened into fields on the row, so both
            // must be present as objects on every LCR row. The rows array is then also exposed as
            // lcr.numbers.
            JSONObject outObj = (JSONObject) rowObj.get("out");
            rowObj.put("numberOut", outObj.get("number"));
            rowObj.put("coLinesGroupOut_id", outObj.get("coLinesBunch_id"));

            JSONObject outAlterObj = (JSONObject) rowObj.get("outAlter");
            rowObj.put("numberOutAlter", outAlterObj.get("number"));
            rowObj.put("coLinesGroupOutAlter_id", outAlterObj.get("coLinesBunch_id"));
        }
        lcrObj.put("numbers", lcrRowsArr);

        // MSN / DDI
        JSONObject msnDdiObj = (JSONObject) root.get("msnDdi");

        JSONArray msnDdiTablesArr = (JSONArray) msnDdiObj.get("tables");
        for (int i = 0; i < msnDdiTablesArr.size(); i++) {

            JSONObject tableObj = (JSONObject) msnDdiTablesArr.get(i);

            JSONArray msnDdiRowsArr = (JSONArray) tableObj.get("rows");
            for (int j = 0; j < msnDdiRowsArr.size(); j++) {

                JSONObject rowObj = (JSONObject) msnDdiRowsArr.get(j);

                // This is the same receiver remapping as for CO lines. Afterwards each MSN/DDI
                // table's rows array is also exposed as numbers.
                long rcvTypeId = Long.parseLong(rowObj.get("receiverType_id").toString());
                int rcvId = Integer.parseInt(rowObj.get("receiver_id").toString());
                String rcvNumber = "";

                if (rcvTypeId == 5) {
                    JSONObject pinExtensionObj = (JSONObject) pinExtensionArr.get(rcvId);
                    rcvNumber = pinExtensionObj.get("number").toString();
                    rcvTypeId = 11;
                    rcvId = 0;
                } else if (rcvTypeId > 5) {
                    rcvTypeId--; // Trzeba ominac, aby typ byl odpowiedni
                }

                rowObj.put("receiverType", rcvTypeId);
                rowObj.put("receiverId", rcvId);
                rowObj.put("receiverNumber", rcvNumber);
            }
            tableObj.put("numbers", msnDdiRowsArr);
        }

        // Subscribers Groups
        JSONArray subscribersGroupsArr = (JSONArray) root.get("subscribersGroups");
        for (int i = 0; i < subscribersGroupsArr.size(); i++) {
            JSONObject subscribersGroupObj = (JSONObject) subscribersGroupsArr.get(i);
            // The group's subscribers_id list becomes its subscribersAccounts list as the same
            // array instance.
            subscribersGroupObj.put("subscribersAccounts", subscribersGroupObj.get("subscribers_id"));
        }

        // Voice Mail Global
        JSONObject voiceMailGlobalObj = new JSONObject();

        JSONObject voiceMailObj = (JSONObject) root.get("voiceMail");

        boolean removeMsgByDefault = (boolean) voiceMailObj.get("removeMsgByDefault");
        // Boolean flags become numeric modes stored as Long, like parsed JSON numbers.
        // removeMsgByDefault true gives eraseMessagesMode 1 and false gives 0. orderFromNews is
        // inverted: true gives listenMessagesMode 0 and false gives 1.
        voiceMailGlobalObj.put("eraseMessagesMode", removeMsgByDefault ? 1l : 0l);
        voiceMailGlobalObj.put("language", voiceMailObj.get("lang_id"));
        voiceMailGlobalObj.put("languageText", voiceMailObj.get("langs"));
        boolean orderFromNews = (boolean) voiceMailObj.get("orderFromNews");
        voiceMailGlobalObj.put("listenMessagesMode", orderFromNews ? 0l : 1l);
        voiceMailGlobalObj.put("localAccessNumber", voiceMailObj.get("localAccessNumber"));
        voiceMailGlobalObj.put("maxKeepMessageStorageTime", voiceMailObj.get("maxMsgOldDays"));
        voiceMailGlobalObj.put("maxMessageTime", voiceMailObj.get("maxMsgTime"));
        voiceMailGlobalObj.put("maxMessages", voiceMailObj.get("maxMsgLimit"));
        // maxMsgNewDays is parsed from its text form into a Long, so it may be stored as a number
        // or as numeric text. Anything else raises NumberFormatException, which convert wraps.
        voiceMailGlobalObj.put("maxNewMessageStorageTime", Long.valueOf(voiceMailObj.get("maxMsgNewDays").toString()));
        voiceMailGlobalObj.put("maxPersonalWelcomeMessageTime", voiceMailObj.get("maxWelcomeMsgTime"));
        voiceMailGlobalObj.put("maxPersonalWelcomeMessages", voiceMailObj.get("maxPersonalMsgLimit"));
        voiceMailGlobalObj.put("remoteAccessNumber", voiceMailObj.get("remoteAccessNumber"));

        root.put("voiceMailGlobal", voiceMailGlobalObj);

        // Calling Strategies
        JSONArray callingStrategiesArr = (JSONArray) root.get("callingStrategies");
        // Every action reference gets actionType_id copied from action_id. In dialing these are
        // each number plus whenBusy, whenInvalidNumber and whenTimeEnd. In ringing they are
        // whenBusy and whenTimeEnd. Each of these nested objects must exist on every level.
        for (int i = 0; i < callingStrategiesArr.size(); i++) {

            JSONObject callingStrategyObj = (JSONObject) callingStrategiesArr.get(i);
            JSONArray levelsArr = (JSONArray) callingStrategyObj.get("levels");

            for (int j = 0; j < levelsArr.size(); j++) {

                JSONObject levelObj = (JSONObject) levelsArr.get(j);

                JSONObject dialingObj = (JSONObject) levelObj.get("dialing");
                JSONArray dialingNumbersArr = (JSONArray) dialingObj.get("numbers");

                for (int k = 0; k < dialingNumbersArr.size(); k++) {
                    JSONObject numberObj = (JSONObject) dialingNumbersArr.get(k);
                    numberObj.put("actionType_id", numberObj.get("action_id"));
                }

                JSONObject whenBusyObj = (JSONObject) dialingObj.get("whenBusy");
                whenBusyObj.put("actionType_id", whenBusyObj.get("action_id"));

                JSONObject whenInvalidNumberObj = (JSONObject) dialingObj.get("whenInvalidNumber");
                whenInvalidNumberObj.put("actionType_id", whenInvalidNumberObj.get("action_id"));

                JSONObject whenTimeEndObj = (JSONObject) dialingObj.get("whenTimeEnd");
                whenTimeEndObj.put("actionType_id", whenTimeEndObj.get("action_id"));

                levelObj.put("forwardingAnnouncement_id", levelObj.get("forwardAnnouncement_id"));
                levelObj.put("recordingMode", levelObj.get("recordingMode_id"));

                JSONObject ringingObj = (JSONObject) levelObj.get("ringing");

                whenBusyObj = (JSONObject) ringingObj.get("whenBusy");
                whenBusyObj.put("actionType_id", whenBusyObj.get("action_id"));

                whenTimeEndObj = (JSONObject) ringingObj.get("whenTimeEnd");
                whenTimeEndObj.put("actionType_id", whenTimeEndObj.get("action_id"));
            }
        }

        // Phone Books
        root.put("phoneBooksLocals", root.get("phoneBooks"));
        // Both new phone book keys share the old arrays. Step 25 to 26 pads the rows reached
        // through phoneBooksGlobals, so for a tree that went through this step the padding also
        // shows under phoneBooksGlobal.
        root.put("phoneBooksGlobals", root.get("phoneBooksGlobal"));

        // LEDs Buttons Sets
        JSONArray buttonSetsArr = (JSONArray) root.get("buttonSets");
        for (int i = 0; i < buttonSetsArr.size(); i++) {
            JSONObject buttonSetObj = (JSONObject) buttonSetsArr.get(i);
            JSONArray buttonSetRowsArr = (JSONArray) buttonSetObj.get("rows");
            for (int j = 0; j < buttonSetRowsArr.size(); j++) {
                JSONObject rowObj = (JSONObject) buttonSetRowsArr.get(j);
                rowObj.put("type", rowObj.get("type_id"));
            }
        }

        JSONArray buttonSetsTypesArr = (JSONArray) root.get("buttonSetsTypes");
        // GWW is appended after the existing button set type names, so its code is the old list
        // length. The same array becomes ledsButtonsSets.ledTypesText, which step 23 to 24 extends
        // again.
        buttonSetsTypesArr.add("GWW");

        JSONObject ledsButtonsSetsObj = new JSONObject();
        ledsButtonsSetsObj.put("ledTypesText", buttonSetsTypesArr);
        ledsButtonsSetsObj.put("sets", buttonSetsArr);
        root.put("ledsButtonsSets", ledsButtonsSetsObj);

        // Functions
        JSONObject functionsObj = new JSONObject();
        functionsObj.put("numbers", root.get("functionNumbers"));
        root.put("functions", functionsObj);

        // Functions flash
        JSONObject functionsFlashObj = new JSONObject();
        functionsFlashObj.put("numbers", root.get("functionFlashNumbers"));
        root.put("functionsFlash", functionsFlashObj);

        // Special Tariffication
        JSONObject specialTarifficationObj = new JSONObject();
        specialTarifficationObj.put("numbers", root.get("virtualNumbersAb"));
        root.put("specialTariffication", specialTarifficationObj);

        // GSM
        JSONObject gsmObj = (JSONObject) root.get("gsm");
        // gsm.interfaces shares its array with rows. Step 30 to 31 adds gain fields to each entry
        // through interfaces.
        gsmObj.put("interfaces", gsmObj.get("rows"));
        gsmObj.put("coLineGsmMpr_id", gsmObj.get("coLineGsmIO_id"));

        // MPR
        JSONObject mprObj = (JSONObject) root.get("mpr");
        JSONArray ainArr = (JSONArray) mprObj.get("ain");
        for (int i = 0; i < ainArr.size(); i++) {
            JSONObject ainObj = (JSONObject) ainArr.get(i);
            ainObj.put("recordingMode", ainObj.get("recordingMode_id"));
        }
        // The audio input array gains recordingMode and is exposed again as audioInputs. The
        // digital input and output arrays below follow the same in-place pattern.
        mprObj.put("audioInputs", mprObj.get("ain"));
        mprObj.put("audioOutputs", mprObj.get("aout"));

        mprObj.put("authenticationNumbers", mprObj.get("tabAuthNumbers"));

        JSONObject dialerObj = (JSONObject) mprObj.get("dialer");
        dialerObj.put("coLinesGroup_id", dialerObj.get("bunch"));

        JSONArray dinArr = (JSONArray) mprObj.get("din");
        for (int i = 0; i < dinArr.size(); i++) {
            JSONObject dinObj = (JSONObject) dinArr.get(i);
            dinObj.put("portMode", dinObj.get("mode"));
        }
        mprObj.put("digitalInputs", dinArr);

        JSONArray doutArr = (JSONArray) mprObj.get("dout");
        for (int i = 0; i < doutArr.size(); i++) {
            JSONObject doutObj = (JSONObject) doutArr.get(i);
            doutObj.put("portMode", doutObj.get("mode"));
        }
        mprObj.put("digitalOutputs", doutArr);

        mprObj.put("portModesText", mprObj.get("portModes"));

        JSONObject schoolRingsObj = (JSONObject) mprObj.get("schoolRings");
        schoolRingsObj.put("times", schoolRingsObj.get("time"));

        // Isdn Pra
        JSONArray isdnPraArr = (JSONArray) root.get("isdnPra");
        for (int i = 0; i < isdnPraArr.size(); i++) {
            JSONObject isdnPraObj = (JSONObject) isdnPraArr.get(i);
            // requirementChannel is forced to false on every PRA entry. The array is then wrapped
            // into an object that replaces the isdnPra key.
            isdnPraObj.put("requirementChannel", false);
            isdnPraObj.put("typeCalledNumber", isdnPraObj.get("typeCalledNumber_id"));
            isdnPraObj.put("typeCallingNumber", isdnPraObj.get("typeCallingNumber_id"));
        }
        JSONObject isdnPraObj = new JSONObject();
        isdnPraObj.put("interfaces", isdnPraArr);
        root.put("isdnPra", isdnPraObj);

        // Ring Types
        JSONObject ringTypesObj = (JSONObject) root.get("ringTypes");
        ringTypesObj.put("analogPatternsTypesText", ringTypesObj.get("analogTypes"));
        ringTypesObj.put("analogRingsTypes", ringTypesObj.get("analogType_id"));
        ringTypesObj.put("dsysPatternsTypesText", ringTypesObj.get("dsysTypes"));
        ringTypesObj.put("dsysRingsTypes", ringTypesObj.get("dsysType_id"));

        JSONObject ringsTimesObj = (JSONObject) root.get("ringsTimes");
        ringsTimesObj.put("ordering", ringsTimesObj.get("paging"));

        JSONObject ringsObj = new JSONObject();
        // The existing ringTypes and ringsTimes objects, after their new keys are added, are
        // nested under the new rings key. Both old root keys still refer to them.
        ringsObj.put("types", ringTypesObj);
        ringsObj.put("times", ringsTimesObj);

        root.put("rings", ringsObj);

        // Pbx Times
        JSONObject pbxTimesObj = (JSONObject) root.get("pbxTimes");
        pbxTimesObj.put("autoLogout", pbxTimesObj.get("logout"));
        pbxTimesObj.put("coLineDamage", pbxTimesObj.get("lineDamage"));
        pbxTimesObj.put("coLineDamageEnabled", pbxTimesObj.get("lineDamageEnabled"));
        pbxTimesObj.put("conferenceRoom", pbxTimesObj.get("confRoom"));
        pbxTimesObj.put("delayHotLine", pbxTimesObj.get("acmLine"));
        pbxTimesObj.put("doNotDisturb", pbxTimesObj.get("dontInterfere"));
        pbxTimesObj.put("firstClip", pbxTimesObj.get("clip"));
        pbxTimesObj.put("onActiveBra", pbxTimesObj.get("bra"));

        // PBX Settings
        JSONObject pbxSettingsObj = (JSONObject) root.get("pbxSettings");
        pbxSettingsObj.put("billingIncomingCallsNotAnswered", pbxSettingsObj.get("saveNotAnsweredCalls"));
        // billingIncomingCallsRejected and phonePassword receive fixed values rather than copies.
        // Every other entry in this block repeats an old pbxSettings value under a new name.
        pbxSettingsObj.put("billingIncomingCallsRejected", false);
        pbxSettingsObj.put("billingIncomingCallsTraffic", pbxSettingsObj.get("recIncCallsTraffic"));
        pbxSettingsObj.put("billingIncomingCallsTransfer", pbxSettingsObj.get("recIncCallsTransfer"));
        pbxSettingsObj.put("billingOutgoingCallsAtAccEnd", pbxSettingsObj.get("tarrifAtEndSubscriber"));
        pbxSettingsObj.put("billingOutgoingCallsTransfer", pbxSettingsObj.get("recOutCallsTransfer"));
        pbxSettingsObj.put("busySignal", pbxSettingsObj.get("busySignal_id"));
        pbxSettingsObj.put("busySignalText", pbxSettingsObj.get("busySignals"));
        pbxSettingsObj.put("conferenceRoomAnnouncementTime", pbxSettingsObj.get("confRoomAnnouncementTime"));
        pbxSettingsObj.put("conferenceRoomAnnouncement_id", pbxSettingsObj.get("confRoomAnnouncement_id"));
        pbxSettingsObj.put("conferenceRoomSkipRequestPin", pbxSettingsObj.get("confRoomSkipRequestPin"));
        pbxSettingsObj.put("dialtoneSignal", pbxSettingsObj.get("dialtoneSignal_id"));
        pbxSettingsObj.put("dialtoneSignalText", pbxSettingsObj.get("dialtoneSignals"));
        pbxSettingsObj.put("dsysLanguage", pbxSettingsObj.get("dsysLang_id"));
        pbxSettingsObj.put("dsysLanguageText", pbxSettingsObj.get("dsysLangs"));
        pbxSettingsObj.put("phonePassword", "12345678");
        pbxSettingsObj.put("returnFromHotLine", pbxSettingsObj.get("returnFromHotLine_id"));
        pbxSettingsObj.put("returnFromHotLineText", pbxSettingsObj.get("returnFromHotLines"));
        pbxSettingsObj.put("ringbackSignal", pbxSettingsObj.get("ringbackSignal_id"));
        pbxSettingsObj.put("ringbackSignalText", pbxSettingsObj.get("ringbackSignals"));
        pbxSettingsObj.put("voipLanguage", pbxSettingsObj.get("voipLang_id"));
        pbxSettingsObj.put("voipLanguageText", pbxSettingsObj.get("voipLangs"));

        // Connections
        JSONObject connectionsObj = (JSONObject) root.get("connections");
        connectionsObj.put("forwardByCoLineClip", connectionsObj.get("forwardByCoClip"));
        connectionsObj.put("forwardingExternalAnnouncement_id", connectionsObj.get("forwardCoAnnouncement_id"));
        connectionsObj.put("forwardingInternalAnnouncement_id", connectionsObj.get("forwardAnnouncement_id"));

        JSONObject repetitionObj = new JSONObject();
        repetitionObj.put("amount", connectionsObj.get("repetitionAmount"));
        repetitionObj.put("announcement_id", connectionsObj.get("orderAnnouncement_id"));
        repetitionObj.put("timeOnDetect425Hz", connectionsObj.get("waiting400hz"));
        repetitionObj.put("timeOnSubscriber", connectionsObj.get("reconnetionTime"));
        repetitionObj.put("timeRepeat", connectionsObj.get("repetitionTime"));
        // The five repetition settings are grouped into a new object. Their original flat keys
        // stay on connections.
        connectionsObj.put("repetition", repetitionObj);

        boolean showNrAndDescr = (boolean) connectionsObj.get("showNrAndDescr");
        // Inverted mapping: showNrAndDescr true gives mode 0 and false gives mode 1. The flag must
        // be present as a boolean.
        connectionsObj.put("showNumberAndDescriptionMode", showNrAndDescr ? 0 : 1);

        JSONObject transitAccessObj = new JSONObject();
        transitAccessObj.put("coLinesGroup_id", connectionsObj.get("outBunch_id"));
        transitAccessObj.put("connectionTime", connectionsObj.get("connectingTime"));
        transitAccessObj.put("number", connectionsObj.get("accessNumber"));
        transitAccessObj.put("password", connectionsObj.get("password"));
        transitAccessObj.put("subscriberAccNumberAndCode", connectionsObj.get("passwordExtNoCode"));
        connectionsObj.put("transitAccess", transitAccessObj);

        // Dsys Consoles
        JSONArray consoleArr = (JSONArray) root.get("consoles");
        for (int i = 0; i < consoleArr.size(); i++) {
            JSONObject consoleObj = (JSONObject) consoleArr.get(i);
            consoleObj.put("consoleLocation", consoleObj.get("location"));
            consoleObj.put("phoneLocation", consoleObj.get("subscriberLocation"));
            consoleObj.put("ledsButtonsSet_id", consoleObj.get("buttonSet_id"));
        }
        // dsysConsoles shares its array with consoles after each console gains its three renamed
        // keys.
        root.put("dsysConsoles", consoleArr);

        // Tariffication
        JSONObject tarifficationObj = (JSONObject) root.get("tariffication");
        JSONArray activityTextArr = new JSONArray();
        activityTextArr.add("none");
        activityTextArr.add("day");
        activityTextArr.add("time");
        // The activity and day name lists are created fresh, overwriting any activityText or
        // dayText already on tariffication.
        tarifficationObj.put("activityText", activityTextArr);
        tarifficationObj.put("calculationTypeText", tarifficationObj.get("calculationTypes"));
        JSONArray dayTextArr = new JSONArray();
        dayTextArr.add("st");
        dayTextArr.add("su");
        dayTextArr.add("ho");
        tarifficationObj.put("dayText", dayTextArr);

        JSONArray setsArr = (JSONArray) tarifficationObj.get("sets");
        for (int i = 0; i < setsArr.size(); i++) {
            JSONObject setObj = (JSONObject) setsArr.get(i);
            JSONArray tariffSetRowsArr = (JSONArray) setObj.get("rows");
            for (int j = 0; j < tariffSetRowsArr.size(); j++) {
                JSONObject rowObj = (JSONObject) tariffSetRowsArr.get(j);
                rowObj.put("calculationType", rowObj.get("calculationType_id"));
            }
        }

        JSONArray tariffsArr = (JSONArray) tarifficationObj.get("tariffs");
        for (int i = 0; i < tariffsArr.size(); i++) {
            JSONObject tariffObj = (JSONObject) tariffsArr.get(i);
            JSONArray activitiesArr = (JSONArray) tariffObj.get("activities");
            for (int j = 0; j < activitiesArr.size(); j++) {
                JSONObject activityObj = (JSONObject) activitiesArr.get(j);
                activityObj.put("activity", activityObj.get("activity_id"));
                activityObj.put("day", activityObj.get("day_id"));
                activityObj.put("set", activityObj.get("set_id"));
            }
        }

        // Emergency Numbers
        JSONObject emergencyNumbersObj = (JSONObject) root.get("emergencyNumbers");
        JSONArray emergencyNumbersArr = (JSONArray) emergencyNumbersObj.get("numbers");
        for (int i = 0; i < emergencyNumbersArr.size(); i++) {
            JSONObject numberObj = (JSONObject) emergencyNumbersArr.get(i);
            numberObj.put("coLinesGroupOut_id", numberObj.get("bunchOut"));
        }
        // emergency refers to the same object as emergencyNumbers, after each number gains
        // coLinesGroupOut_id copied from bunchOut.
        root.put("emergency", emergencyNumbersObj);

        // Level 2 Allowed Tabs
        root.put("level2AllowedTabs1", root.get("level2AllowedTabs"));
        root.put("level2AllowedTabs2", root.get("level2_2AllowedTabs"));

        // Recorder External
        JSONObject recorderExternalObj = (JSONObject) root.get("recorderExternal");
        // locations refers to the same value as location_ids.
        recorderExternalObj.put("locations", recorderExternalObj.get("location_ids"));
    }

    /**
     * Upgrade PbxModel configs from version 22 to 23.
     */
    private static void convertFrom22To23(JSONObject root) {

        // voip
        JSONObject voipObj = (JSONObject) root.get("voip");

        // operators
        JSONArray operatorsArr = (JSONArray) voipObj.get("operators");
        // Requires voip.operators. The flag is set unconditionally, so any existing value is
        // overwritten with false.
        for (int i = 0; i < operatorsArr.size(); i++) {
            JSONObject operatorObj = (JSONObject) operatorsArr.get(i);
            operatorObj.put("changePrefixTwoZerosToPlus", false);
        }
    }

    /**
     * Upgrade PbxModel configs from version 23 to 24.
     */
    private static void convertFrom23To24(JSONObject root) {

        // voip
        JSONObject voipObj = (JSONObject) root.get("voip");

        // operators
        JSONArray operatorsArr = (JSONArray) voipObj.get("operators");
        for (int i = 0; i < operatorsArr.size(); i++) {
            JSONObject operatorObj = (JSONObject) operatorsArr.get(i);
            // Same unconditional pattern as the 22 to 23 step, here for the telephone-event flag.
            operatorObj.put("sdpNegSkipTelephoneEvent", false);
        }

        // extraVoiceMail
        JSONObject extraVoiceMailObj = new JSONObject();

        // extraVoiceMail is created with an empty account list and replaces any extraVoiceMail
        // already present.
        JSONArray accountsArr = new JSONArray();

        extraVoiceMailObj.put("accounts", accountsArr);
        root.put("extraVoiceMail", extraVoiceMailObj);

        // LEDs Buttons Sets
        JSONObject ledsButtonsSetsObj = (JSONObject) root.get("ledsButtonsSets");

        JSONArray ledTypesTextArr = (JSONArray) ledsButtonsSetsObj.get("ledTypesText");
        // linkSubscriber is appended after the existing LED type names, so its code is the
        // previous list length. For a tree that came through 21 to 22, it follows GWW.
        ledTypesTextArr.add("linkSubscriber");

        JSONArray setsArr = (JSONArray) ledsButtonsSetsObj.get("sets");
        for (int i = 0; i < setsArr.size(); i++) {
            JSONObject setObj = (JSONObject) setsArr.get(i);
            JSONArray rowsArr = (JSONArray) setObj.get("rows");
            for (int j = 0; j < rowsArr.size(); j++) {
                JSONObject rowObj = (JSONObject) rowsArr.get(j);
                // Each button row gets buttonNumber, ledId and ledType copied from older keys and
                // an empty ledNumber. For a tree from 21 to 22, type was itself copied from
                // type_id.
                rowObj.put("buttonNumber", rowObj.get("number"));
                rowObj.put("ledId", rowObj.get("id"));
                rowObj.put("ledNumber", "");
                rowObj.put("ledType", rowObj.get("type"));
            }
        }

        // maxVboxMessages, maxVboxExtraMessages
        JSONObject voiceMailGlobalObj = (JSONObject) root.get("voiceMailGlobal");
        voiceMailGlobalObj.put("maxVboxMessages", voiceMailGlobalObj.get("maxMessages"));
        // maxVboxMessages inherits the old maxMessages limit, while the extra box limit starts at
        // 25 as a Long.
        voiceMailGlobalObj.put("maxVboxExtraMessages", 25l);

        // callingStrategiesActionTypesText
        JSONArray callingStrategiesActionTypesTextArr = (JSONArray) root.get("callingStrategiesActionTypesText");
        // mailbox is appended to the action type names, so its code equals the previous list
        // length.
        callingStrategiesActionTypesTextArr.add("mailbox");

        // CallingStrategies
        JSONArray callingStrategiesArr = (JSONArray) root.get("callingStrategies");
        for (int i = 0; i < callingStrategiesArr.size(); i++) {

            JSONObject callingStrategyObj = (JSONObject) callingStrategiesArr.get(i);
            JSONArray levelsArr = (JSONArray) callingStrategyObj.get("levels");

            for (int j = 0; j < levelsArr.size(); j++) {

                JSONObject levelObj = (JSONObject) levelsArr.get(j);

                JSONObject dialingObj = (JSONObject) levelObj.get("dialing");
                // A new fallback object is created for each level and for each of dialing and
                // ringing, so no two places share one. Every new fallback starts with action type
                // 0 and id 0.
                JSONObject whenExtraVboxNotEnabledObj = new JSONObject();
                whenExtraVboxNotEnabledObj.put("actionType_id", 0);
                whenExtraVboxNotEnabledObj.put("id", 0);

                dialingObj.put("whenExtraVboxNotEnabled", whenExtraVboxNotEnabledObj);

                JSONObject ringingObj = (JSONObject) levelObj.get("ringing");
                JSONObject ringingWhenExtraVboxNotEnabledObj = new JSONObject();
                ringingWhenExtraVboxNotEnabledObj.put("actionType_id", 0);
                ringingWhenExtraVboxNotEnabledObj.put("id", 0);

                ringingObj.put("whenExtraVboxNotEnabled", ringingWhenExtraVboxNotEnabledObj);

            }

        }

    }

    /**
     * Upgrade PbxModel configs from version 24 to 25.
     */
    private static void convertFrom24To25(JSONObject root) {

        // linking
        JSONObject linkingObj = (JSONObject) root.get("linking");
        if (linkingObj == null) {

            // linking is added only when missing. The literal gives defaults with linking
            // disabled, port 5000, slot -1, an empty remote list and two PBX type names. Step 26
            // to 27 extends that name list.
            String tmpStr = "{\"enabled\":false,\"pabxTypesText\":[\"Libra\",\"Proxima\"],\"port\":5000,\"remoteSystemCfg\":[],\"slot\":-1}";
            // JSONValue.parse returns the parsed object typed as Object. It is stored as it is,
            // without a cast.
            Object parsedLinkingObj = JSONValue.parse(tmpStr);

            root.put("linking", parsedLinkingObj);
        }

        // subscribersTrafficClasses
        JSONArray subscribersTrafficClassesArr = (JSONArray) root.get("subscribersTrafficClasses");
        for (int i = 0; i < subscribersTrafficClassesArr.size(); i++) {
            JSONObject subscribersTrafficClassObj = (JSONObject) subscribersTrafficClassesArr.get(i);
            JSONArray workModesArr = (JSONArray) subscribersTrafficClassObj.get("workModes");
            for (int j = 0; j < workModesArr.size(); j++) {
                JSONObject workModeObj = (JSONObject) workModesArr.get(j);
                // Only missing values are set, so existing class types are kept. New ones default
                // to 0 as a Long.
                if (!workModeObj.containsKey("subscribersTrafficClassType")) {
                    workModeObj.put("subscribersTrafficClassType", 0l);
                }
            }
        }
    }

    /**
     * Upgrade PbxModel configs from version 25 to 26.
     */
    private static void convertFrom25To26(JSONObject root) {

        // phoneBooksGlobals
        JSONArray phoneBooksGlobalsArr = (JSONArray) root.get("phoneBooksGlobals");
        for (int i = 0; i < phoneBooksGlobalsArr.size(); i++) {
            JSONObject phoneBooksGlobalObj = (JSONObject) phoneBooksGlobalsArr.get(i);
            JSONArray rowsArr = (JSONArray) phoneBooksGlobalObj.get("rows");
            // Pads each global phone book to 5000 rows with blank description and number. For
            // example, a book with 1200 rows gains 3800, and one with 5000 or more rows is left
            // alone.
            for (int j = rowsArr.size(); j < 5000; j++) {
                JSONObject rowObj = new JSONObject();
                rowObj.put("description", "");
                rowObj.put("number", "");
                rowsArr.add(rowObj);
            }
        }

    }

    /**
     * Upgrade PbxModel configs from version 26 to 27.
     */
    private static void convertFrom26To27(JSONObject root) {

        // linking
        JSONObject linkingObj = (JSONObject) root.get("linking");
        // Requires linking, which step 24 to 25 guarantees for trees that passed through it. One
        // more PBX type name is appended to the end of the list.
        JSONArray pabxTypesTextArr = (JSONArray) linkingObj.get("pabxTypesText");
        pabxTypesTextArr.add("ProximaPlus");

        // receiverNumber
        // msnDdi
        JSONObject msnDdiObj = (JSONObject) root.get("msnDdi");
        JSONArray tablesArr = (JSONArray) msnDdiObj.get("tables");
        for (int i = 0; i < tablesArr.size(); i++) {
            JSONObject tableObj = (JSONObject) tablesArr.get(i);
            JSONArray numbersArr = (JSONArray) tableObj.get("numbers");
            for (int j = 0; j < numbersArr.size(); j++) {
                JSONObject numberObj = (JSONObject) numbersArr.get(j);
                // receiverNumber is added as an empty string only where it is absent. Entries
                // converted by 21 to 22 already carry it, because numbers there shares its array
                // with the rows that received it. The ACD tables and CO line accounts below follow
                // the same rule.
                if (!numberObj.containsKey("receiverNumber")) {
                    numberObj.put("receiverNumber", "");
                }
            }
        }

        // acd
        JSONObject acdObj = (JSONObject) root.get("acd");
        JSONArray acdTablesArr = (JSONArray) acdObj.get("tables");
        for (int i = 0; i < acdTablesArr.size(); i++) {
            JSONObject tableObj = (JSONObject) acdTablesArr.get(i);
            JSONArray numbersArr = (JSONArray) tableObj.get("numbers");
            for (int j = 0; j < numbersArr.size(); j++) {
                JSONObject numberObj = (JSONObject) numbersArr.get(j);
                if (!numberObj.containsKey("receiverNumber")) {
                    numberObj.put("receiverNumber", "");
                }
            }
        }

        // coLinesAccounts
        JSONArray coLinesAccountsArr = (JSONArray) root.get("coLinesAccounts");
        for (int i = 0; i < coLinesAccountsArr.size(); i++) {
            JSONObject coLinesAccountObj = (JSONObject) coLinesAccountsArr.get(i);
            if (!coLinesAccountObj.containsKey("receiverNumber")) {
                coLinesAccountObj.put("receiverNumber", "");
            }
        }
    }

    /**
     * Upgrade PbxModel configs from version 27 to 28.
     */
    private static void convertFrom27To28(JSONObject root) {

        JSONObject ctiCommandsObj = (JSONObject) root.get("ctiCommands");

        // Requires ctiCommands. Six command flags are set to false, overwriting any values already
        // present.
        ctiCommandsObj.put("c101", false);
        ctiCommandsObj.put("c102", false);
        ctiCommandsObj.put("c103", false);
        ctiCommandsObj.put("c110", false);
        ctiCommandsObj.put("c115", false);
        ctiCommandsObj.put("c116", false);

    }

    /**
     * Upgrade PbxModel configs from version 28 to 29.
     */
    private static void convertFrom28To29(JSONObject root) {

        JSONObject ctiCommandsObj = (JSONObject) root.get("ctiCommands");

        // Same unconditional pattern as the 27 to 28 step, for two more command flags.
        ctiCommandsObj.put("c120", false);
        ctiCommandsObj.put("c121", false);

    }

    /**
     * Upgrade PbxModel configs from version 29 to 30.
     */
    private static void convertFrom29To30(JSONObject root) {

    }

    /**
     * Upgrade PbxModel configs from version 30 to 31.
     */
    private static void convertFrom30To31(JSONObject root) {

        // smartCallBack 
        JSONObject smartCallBackObj = new JSONObject();
        // smartCallBack is replaced unconditionally with a new object whose keep-alive initial
        // time is 3.
        smartCallBackObj.put("keepAliveInitialTime", 3);

        root.put("smartCallBack", smartCallBackObj);

        // Pickup Groups
        JSONArray pickupGroupsArr = new JSONArray();

        // pickupGroups becomes an empty list, replacing any existing value.
        root.put("pickupGroups", pickupGroupsArr);

        // Subscribers traffic classes
        JSONArray subscribersTrafficClassesArr = (JSONArray) root.get("subscribersTrafficClasses");
        for (int i = 0; i < subscribersTrafficClassesArr.size(); i++) {

            JSONObject subscribersTrafficClassObj = (JSONObject) subscribersTrafficClassesArr.get(i);
            JSONArray workModesArr = (JSONArray) subscribersTrafficClassObj.get("workModes");
            for (int j = 0; j < workModesArr.size(); j++) {

                JSONObject workModeObj = (JSONObject) workModesArr.get(j);
                // interceptGww_id is copied into interceptGroup_id on each work mode, and the old
                // key stays. For a tree from 21 to 22, these work modes are the same entries as
                // the class's traffics.
                workModeObj.put("interceptGroup_id", workModeObj.get("interceptGww_id"));

            }

        }

        // GSM
        JSONObject gsmObj = (JSONObject) root.get("gsm");
        JSONArray interfacesArr = (JSONArray) gsmObj.get("interfaces");
        for (int i = 0; i < interfacesArr.size(); i++) {
            JSONObject interfaceObj = (JSONObject) interfacesArr.get(i);
            // Each GSM interface gets fixed microphone and speaker gain defaults, which overwrite
            // any values already present.
            interfaceObj.put("gainMicrophoneOther", 2);
            interfaceObj.put("gainMicrophoneSim800f", 2);
            interfaceObj.put("gainMicrophoneSim900", 5);
            interfaceObj.put("gainSpeakerOther", 30);
            interfaceObj.put("gainSpeakerSim800f", 30);
            interfaceObj.put("gainSpeakerSim900", 60);
        }

        // The literal holds the full default SMS settings: flags, a language index of 0, a
        // three-item languageText list, four empty numbers and three-item message template lists.
        // The puts right after the parse replace six of these defaults with values from the gsm
        // object.
        String strObj = "{\n"
                + "\t\"accessNumber\": \"\",\n"
                + "\t\"coLineGsmIO_id\": -1,\n"
                + "\t\"coLineGsm_id\": -1,\n"
                + "\t\"isCallIncomingNoRespond\": false,\n"
                + "\t\"isCallOutgoingNoRespondWithDdi\": false,\n"
                + "\t\"isCallOutgoingNoRespondWithoutDdi\": false,\n"
                + "\t\"isFlashSms\": false,\n"
                + "\t\"isNotificationAlarmIO\": false,\n"
                + "\t\"isNotificationEndFreeMinutes\": false,\n"
                + "\t\"isNotificationRestartPbx\": false,\n"
                + "\t\"language\": 0,\n"
                + "\t\"languageText\": [\"PL\", \"EN\", \"RU\"],\n"
                + "\t\"numbers\": [\"\", \"\", \"\", \"\"],\n"
                + "     \"callIncomingNoRespondMessage\": [\"Nieodebrane po\u0142\u0105czenie z numeru <1> o godz. <2>. Aby oddzwoni\u0107, wybierz numer <3>.\", \"Missed call from number <1> at <2>. In order to call back dial <3>.\", \"\u041f\u0440\u043e\u043f\u0443\u0449\u0435\u043d\u044b\u0439 \u0432\u0445\u043e\u0434\u044f\u0449\u0438\u0439 \u0437\u0432\u043e\u043d\u043e\u043a c \u043d\u043e\u043c\u0435\u0440a <1> \u0432 <2>. \u0427\u0442\u043e\u0431\u044b \u043f\u0435\u0440\u0435\u0437\u0432\u043e\u043d\u0438\u0442\u044c, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 <3>.\"],\n"
                + "     \"callOutgoingNoRespondWithDdiMessage\": [\"Nieodebrane po\u0142\u0105czenie z numeru <1> o godz. <2>. Aby oddzwoni\u0107, wybierz numer <3>.\", \"Missed call from number <1> at <2>. In order to call back dial <3>.\", \"\u041f\u0440\u043e\u043f\u0443\u0449\u0435\u043d\u044b\u0439 \u0432\u0445\u043e\u0434\u044f\u0449\u0438\u0439 \u0437\u0432\u043e\u043d\u043e\u043a c \u043d\u043e\u043c\u0435\u0440a <1> \u0432 <2>. \u0427\u0442\u043e\u0431\u044b \u043f\u0435\u0440\u0435\u0437\u0432\u043e\u043d\u0438\u0442\u044c, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 <3>.\"],\n"
                + "     \"callOutgoingNoRespondWithoutDdiMessage\": [\"Nieodebrane po\u0142\u0105czenie z numeru <1> o godz. <2>. Aby oddzwoni\u0107, wybierz numer <3>, a potem wybierz numer <4>.\", \"Missed call from number <1> at <2>. In order to call back dial <3> and then dial <4>.\", \"\u041f\u0440\u043e\u043f\u0443\u0449\u0435\u043d\u044b\u0439 \u0432\u0445\u043e\u0434\u044f\u0449\u0438\u0439 \u0437\u0432\u043e\u043d\u043e\u043a c \u043d\u043e\u043c\u0435\u0440a <1> \u0432 <2>. \u0427\u0442\u043e\u0431\u044b \u043f\u0435\u0440\u0435\u0437\u0432\u043e\u043d\u0438\u0442\u044c, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 <3>, \u0430 \u043f\u043e\u0442\u043e\u043c \u0432\u044b\u0431\u0435\u0440\u044b\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 <4>.\"],\n"
                + "     \"flashSmsMessage\": [\"Dzwoni numer <1>.\", \"Calling <1>.\", \"\u0417\u0432\u043e\u043d\u0438\u0442 <1>.\"],\n"
                + "     \"notificationAlarmIOMessage\": [\"Serwer PBX Acmetel <1> (<2>). Zwarcie wej\u015bcia na karcie I/O <3> (<4>).\", \"Acmetel <1> (<2>) PBX Server. Short circuit on <3> (<4>) I/O card's input.\", \"C\u0435\u0440\u0432\u0435\u0440 ATC Acmetel <1> (<2>). \u041a\u043e\u0440\u043e\u0442\u043a\u043e\u0435 \u0437\u0430\u043c\u044b\u043a\u0430\u043d\u0438\u0435 \u0432\u0445\u043e\u0434\u0430 \u043d\u0430 \u043f\u043b\u0430\u0442\u0435 I/O <3> (<4>).\"],\n"
                + "     \"notificationEndFreeMinutesMessage\": [\"Serwer PBX Acmetel <1> (<2>). Przekroczony limit darmowych minut na linii miejskiej GSM <3>.\", \"Acmetel <1> (<2>) PBX Server. Free minutes limit on <3> GSM line exceeded.\", \"C\u0435\u0440\u0432\u0435\u0440 ATC Acmetel <1> (<2>). \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d\u0438\u0435 \u043b\u0438\u043c\u0438\u0442\u0430 \u0431\u0435\u0441\u043f\u043b\u0430\u0442\u043d\u044b\u0445 \u043c\u0438\u043d\u0443\u0442 \u043d\u0430 \u043b\u0438\u043d\u0438\u0438 GSM <3>.\"],\n"
                + "     \"notificationRestartPbxMessage\": [\"Serwer PBX Acmetel <1> (<2>). Wy\u0142\u0105czenie: <3> (<4>). W\u0142\u0105czenie: <5>.\", \"Acmetel <1> (<2>) PBX Server. Shutdown: <3> (<4>). Turned on: <5>.\", \"C\u0435\u0440\u0432\u0435\u0440 ATC Acmetel <1> (<2>). B\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435: <3> (<4>). B\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435: <5>.\"]\n"
                + "}";
        JSONObject smsObject = (JSONObject) JSONValue.parse(strObj);
        smsObject.put("coLineGsm_id", gsmObj.get("coLineGsm_id"));
        // coLineGsmIO_id is taken from gsm.coLineGsmMpr_id. For a tree from 21 to 22, that key was
        // copied from gsm.coLineGsmIO_id.
        smsObject.put("coLineGsmIO_id", gsmObj.get("coLineGsmMpr_id"));
        smsObject.put("isFlashSms", gsmObj.get("flashSms"));
        smsObject.put("isNotificationEndFreeMinutes", gsmObj.get("endFreeMins"));
        smsObject.put("isNotificationRestartPbx", gsmObj.get("restartPbx"));
        smsObject.put("numbers", gsmObj.get("numbers"));
        gsmObj.put("sms", smsObject);

        // subscribers account 
        JSONArray subscribersAccountsArr = (JSONArray) root.get("subscribersAccounts");
        for (int i = 0; i < subscribersAccountsArr.size(); i++) {

            JSONObject subscribersAccountObj = (JSONObject) subscribersAccountsArr.get(i);

            // Every account needs devices.types. Step 21 to 22 always writes exactly four entries
            // there.
            JSONObject devicesObj = (JSONObject) subscribersAccountObj.get("devices");
            JSONArray typesArr = (JSONArray) devicesObj.get("types");

            for (int j = 0; j < typesArr.size(); j++) {
                JSONObject typeObj = (JSONObject) typesArr.get(j);
                // All device entries, none entries included, get externalIsSms false and
                // externalNumber copied from number.
                typeObj.put("externalIsSms", false);
                typeObj.put("externalNumber", typeObj.get("number"));

                int devType = Integer.parseInt(typeObj.get("type").toString());
                // Flash
                if (devType == 4) {
                    typeObj.put("externalFlashChar", typeObj.get("id"));
                    typeObj.put("id", -1);
                }
            }
        }

        // Functions
        JSONObject functionsObj = (JSONObject) root.get("functions");
        // Requires functions.numbers. One new number entry is appended at the end, and no check is
        // made for an equal entry already in the list.
        JSONArray numbersArr = (JSONArray) functionsObj.get("numbers");
        JSONObject numberObj = new JSONObject();
        numberObj.put("number", "*710");
        numbersArr.add(numberObj);

    }
}
