/*
 * Upgrades a PBX configuration, held as a json-simple tree, in place from its stored config
 * version to the compatible version read from the application resource bundle. convert reads the
 * stored version, returns if it already matches and rejects a higher one. Otherwise it enters a
 * fall-through switch at the step for the stored version, so every later step runs in order up to
 * version 20, and then the 20-to-21 step runs. Each step changes the same root, and several steps
 * read keys that earlier steps created, so the order must be kept. Finally, backslash escapes in
 * string values are normalised and the new version is written.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.emergencynumbers.EmergencyNumbers;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.MacAddressToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * All members are static and there are no fields, so each conversion works only on the root it is
 * given. Two steps also reach outside the tree: one queries the connected PBX through the
 * application controller, and one asks the user through a dialog.
 */
public class PbxModelConverter {

    /**
     * Signals a stored config version above the compatible one. convert rethrows it unwrapped, so
     * a caller can tell a newer file apart from a conversion that failed.
     */
    public static class ConfigTooHighEception extends Exception {

    }

    /**
     * Checked type declared in convert's throws clause next to the other two exception types.
     */
    public static class ConversionCancelledEception extends Exception {

    }

    /**
     * Carries only the message text of the failure it replaces; the full stack trace is in the
     * SEVERE log record that convert writes just before throwing it.
     */
    public static class ConversionEception extends Exception {

        public ConversionEception(String error) {
            super(error);
        }

    }

    /**
     * Walks the tree depth-first. Arrays are visited element by element and objects key by key.
     * Only String values stored under object keys are rewritten. A bare String reached from an
     * array is passed to the recursive call, matches neither branch and is left as it is.
     */
    private static void fixStrings(Object o) {
        if (o instanceof JSONArray){
            JSONArray jArray = (JSONArray)o;
            for (int i=0;i<jArray.size();i++){
                fixStrings(jArray.get(i));
            }
        }
        else
        if (o instanceof JSONObject){
            JSONObject jObject = (JSONObject)o;
            Set keys = jObject.keySet();
            // Replacing the value of a key that already exists is not a structural change to the
            // underlying HashMap, so calling put inside this keySet loop does not disturb the
            // iteration.
            for (Object key : keys){
                Object item = jObject.get(key);
                if (item instanceof String){
                    String stringValue = (String)item;
                    // Null and empty strings skip the rewrite, so blank defaults written by the
                    // steps stay exactly as they are.
                    if (!StringToolbox.isEmptyOrNull(stringValue)){
                        // First every run of backslashes is reduced to one, then a backslash run
                        // before a double quote or before a slash is dropped. Example: a, three
                        // backslashes, quote, b becomes a, one backslash, quote, b here and a,
                        // quote, b after the next line. x, two backslashes, slash, y ends as x,
                        // slash, y. A backslash before any other character survives as a single
                        // backslash.
                        stringValue = stringValue.replaceAll("\\\\{1,}","\\\\");
                        stringValue = stringValue.replaceAll("\\\\{0,}\"","\"");
                        stringValue = stringValue.replaceAll("\\\\{0,}/","/");
                        jObject.put(key, stringValue);
                    }
                }
                else
                    fixStrings(item);
            }
        }
    }

    /**
     * Converts root in place. The tree must hold a readable config version, and the bundle key
     * compatibleConfigVersion must parse as an int; otherwise the call ends in ConversionEception.
     * On success, root holds every key the steps add, and its version equals the compatible value.
     * Changes are not rolled back, so a caller that needs the untouched tree after a failure must
     * keep its own copy.
     */
    public static void convert(JSONObject root) throws ConfigTooHighEception,
            ConversionEception, ConversionCancelledEception {

        Integer versionConfig = null;

        try {
            // compareTo below unboxes this Integer, so a null result would throw and be reported
            // through the generic catch as a ConversionEception.
            versionConfig = PbxModel.getVersionConfig(root);
            // The bundle value is read as text and then parsed. A missing key or a non-numeric
            // entry throws, and the generic catch below turns that into a ConversionEception.
            int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
            int compareResult = versionConfig.compareTo(compatibleConfigVersion);
            // Equal versions return at once: no step runs, strings are not normalised and the
            // version field is not rewritten.
            if (compareResult == 0) {
                return;
            }
            // Example: a stored version 22 against a compatible 21 gives a positive result, so the
            // conversion is refused before anything in root changes.
            if (compareResult > 0) {
                throw new ConfigTooHighEception();
            }
        } catch (ConfigTooHighEception ex) {
            throw ex;
        } catch (Exception ex) {
            // Logged with a null message, so the text in the log comes from the exception itself.
            // The thrown ConversionEception keeps only getMessage(), which is null for exceptions
            // created without a message.
            Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
            throw new ConversionEception(ex.getMessage());
        }

        try {
            // The cases have no break until case 20, so entering at the stored version runs that
            // step and every later one. Example: version 12 runs 12→13, 13→14 and 14→16, then
            // 16→17 through 19→20, and stops at case 20. Version 1 runs every step in the switch.
            switch (versionConfig) {
                case 1:
                    convertFrom1To2(root);
                case 2:
                    convertFrom2To3(root);
                case 3:
                    convertFrom3To4(root);
                case 4:
                    convertFrom4To5(root);
                case 5:
                    convertFrom5To6(root);
                case 6:
                    convertFrom6To7(root);
                case 7:
                    convertFrom7To8(root);
                case 8:
                    convertFrom8To9(root);
                case 9:
                    convertFrom9To10(root);
                case 10:
                    convertFrom10To11(root);
                case 11:
                    convertFrom11To12(root);
                case 12:
                    convertFrom12To13(root);
                case 13:
                    convertFrom13To14(root);
                // Case 14 calls convertFrom14To16 and then falls straight into case 16. There is
                // no case 15, so a stored version of 15 goes to default.
                case 14:
                    convertFrom14To16(root);
                case 16:
                    convertFrom16To17(root);
                case 17:
                    convertFrom17To18(root);
                case 18:
                    convertFrom18To19(root);
                case 19:
                    convertFrom19To20(root);
                // A config already at version 20 runs no step in the switch but still gets the
                // 20→21 step below.
                case 20:
                    break;
                // Reached by any version without a case, such as 0, a negative value or 15. The
                // ConversionEception thrown here is caught by the catch below and rethrown as a
                // new ConversionEception with the same message.
                default:
                    throw new ConversionEception("Unexpected version config.");
            }
            // Outside the switch, so it runs for every accepted version from 1 to 20. It can show
            // a confirmation dialog, so convert may wait for user input.
            convertFrom20To21(root);
            // Runs after all steps, so strings written or copied by any step are normalised too.
            fixStrings(root);
            // Read again because the earlier local belongs to the first try block. The version is
            // written only after every step and the string pass have finished without an
            // exception.
            int compatibleConfigVersion = Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion"));
            PbxModel.setVersionConfig(root, compatibleConfigVersion);
        } catch (Exception ex) {
            Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
            throw new ConversionEception(ex.getMessage());
        }
    }

    /*
     * Krok konwersji z konfiguracji 1 do 2.
     * pbxInfo/versionConfig = 2
     * pbxSettings/modemNumber = ''
     * zmiana nazwy sterowników z STEROWNIK1 na PROC
     * pbxSettings/dialtoneSignal_id = 0
     * isdnPra/X/dialplan = "(x.S3)"
     * isdnBra/X/dialplan = "(x.S3)"
     * voip/msnTypes[0] - From
     * voip/keepEchoCancellerState = false
     * voip/operators[X]/msnType_id = 0
     * infolines/X/levels/X/numbers -> uzupełnione do 12
     * infolines/X/levels -> uzupełnione do 20
     * infolines -> uzupełnione do 8
     * voiceMail/lang_id -> 1
     * defaults/isdnPra/dialplan = "(x.S3)"
     * defaults/isdnBra/dialplan = "(x.S3)"
     */
    private static void convertFrom1To2(JSONObject root) {
        // Zmiana wersji konfiguracji:
        JSONObject pbxInfoObj = (JSONObject) root.get("pbxInfo");
        // This is the only step that writes an intermediate version; convert overwrites the field
        // with the compatible version at the end anyway.
        pbxInfoObj.put("versionConfig", 2);

        // Zmiana STEROWNIK1 -> PROC i usunięcie STEROWNIK2
        JSONArray cardsArr = (JSONArray) root.get("cards");
        // Slots point at cards by their position in this list, as the renumbering loop further
        // down shows. The removed card's position is therefore remembered. If several cards are
        // STEROWNIK2, the last one's position is kept.
        int sterownik2Idx = -1;

        for (int i = 0; i < cardsArr.size(); i++) {
            JSONObject item = (JSONObject) cardsArr.get(i);
            if (((item.get("type").toString()).equals("STEROWNIK1"))) {
                item.put("type", "PROC");
            } else if (((item.get("type").toString()).equals("STEROWNIK2"))) {
                sterownik2Idx = i;
            }
        }
        // remove receives an int, so it removes by position and shifts every later card one place
        // down.
        cardsArr.remove(sterownik2Idx);

        // Nowe pole modemNumber w pbxSettings i new pole dialtoneSignal_id
        JSONObject pbxSettingsObj = (JSONObject) root.get("pbxSettings");
        pbxSettingsObj.put("modemNumber", "");
        // dialtoneSignal_id 0 selects the first entry of the dialtoneSignals list created next.
        pbxSettingsObj.put("dialtoneSignal_id", 0);

        JSONArray dialtoneSignals = new JSONArray();
        dialtoneSignals.addAll(Arrays.asList("350 Hz + 440 Hz","425 Hz"));
        pbxSettingsObj.put("dialtoneSignals", dialtoneSignals);

        JSONArray isdnNumberingPlanTypes = new JSONArray();
        isdnNumberingPlanTypes.addAll(Arrays.asList("unknown", "national", "international"));
        // Stored at the root. convertFrom17To18 later puts this same array object under
        // isdnNumberTypes as well.
        root.put("isdnNumberingPlanTypes", isdnNumberingPlanTypes);

        // Nowe pole numberingPlan_id oraz dialplan w isdnPra
        JSONArray apbxIsdnPras = (JSONArray) root.get("isdnPra");
        // Every PRA row gets the same three values as defaults/isdnPra further down.
        // convertFrom6To7 later splits dialplan and isDialplanEnabled into sending and receiving
        // keys and removes the old pair.
        for (int i = 0; i < apbxIsdnPras.size(); i++) {
            ((JSONObject) apbxIsdnPras.get(i)).put("dialplan", "(x.S3)");
            ((JSONObject) apbxIsdnPras.get(i)).put("isDialplanEnabled", false);
            ((JSONObject) apbxIsdnPras.get(i)).put("numberingPlan_id", 0);
        }

        // Nowe pole numberingPlan_id oraz dialplan w isdnBra
        JSONObject pbxIsdnBras = (JSONObject) root.get("isdnBra");
        JSONArray apbxIsdnBras = (JSONArray) pbxIsdnBras.get("rows");
        // BRA rows sit under isdnBra/rows, whereas the PRA rows are the isdnPra array itself.
        for (int i = 0; i < apbxIsdnBras.size(); i++) {
            ((JSONObject) apbxIsdnBras.get(i)).put("dialplan", "(x.S3)");
            ((JSONObject) apbxIsdnBras.get(i)).put("isDialplanEnabled", false);
            ((JSONObject) apbxIsdnBras.get(i)).put("numberingPlan_id", 0);
        }

        // Nowe pole keepEchoCancellerState oraz msnType w voip
        JSONObject pbxVoipObj = (JSONObject) root.get("voip");
        pbxVoipObj.put("keepEchoCancellerState", false);

        JSONArray pbxVoipMsnTypes = new JSONArray();
        // msnType_id 0, given to every operator below, selects the first entry of this list.
        pbxVoipMsnTypes.addAll(Arrays.asList("From", "Remote-Party-ID"));

        pbxVoipObj.put("msnTypes", pbxVoipMsnTypes);

        JSONArray apbxVoipOperators = (JSONArray) pbxVoipObj.get("operators");
        for (int i = 0; i < apbxVoipOperators.size(); i++) {
            ((JSONObject) apbxVoipOperators.get(i)).put("msnType_id", 0);
        }

        // infolines/X/levels/X/numbers -> uzupełnij do 12
        // infolines/X/levels -> uzupełnij do 20
        JSONArray apbxInfolines = (JSONArray) root.get("infolines");
        // Padding works in three layers: each existing level's numbers are padded to 12, each
        // infoline's levels to 20, and the infoline list to 8. Every loop starts at the current
        // size, so a list already at or above its target is left untouched. Existing entries are
        // only appended to and never changed.
        for (int i = 0; i < apbxInfolines.size(); i++) {
            JSONArray apbxLevel = (JSONArray) ((JSONObject) apbxInfolines.get(i)).get("levels");
            for (int j = 0; j < apbxLevel.size(); j++) {
                JSONArray apbxNumbers = (JSONArray) ((JSONObject) apbxLevel.get(j)).get("numbers");
                // Uzupełnij numery do 12
                for (int k = apbxNumbers.size(); k < 12; k++) {
                    // Filler number entry with action_id 0, id 0 and an empty number string.
                    JSONObject pbxNumberObj = new JSONObject();

                    pbxNumberObj.put("id", 0);
                    pbxNumberObj.put("action_id", 0);
                    pbxNumberObj.put("number", "");

                    apbxNumbers.add(pbxNumberObj);
                }
            }
            // Uzupełnij poziomy do 20
            for (int j = apbxLevel.size(); j < 20; j++) {
                JSONObject pbxLevelObj = new JSONObject();

                // Default action for every busy and timeout branch of a new level: action_id 0
                // with id 0, which config9ConvertInfolineById later maps to a GWW action.
                JSONObject when = new JSONObject();
                when.put("id", 0);
                when.put("action_id", 0);

                JSONObject intSubscriber = new JSONObject();
                intSubscriber.put("time", 20);
                JSONArray subscribersGroups_id = new JSONArray();
                // The new level's extension-group list holds a single group 0, stored as Long like
                // the numbers json-simple parses.
                subscribersGroups_id.addAll(Arrays.asList(new Long[]{0L}));
                intSubscriber.put("subscribersGroups_id", subscribersGroups_id);
                intSubscriber.put("whenTimeEnd", when);
                intSubscriber.put("whenBusy", when);

                pbxLevelObj.put("intSubscriber", intSubscriber);
                pbxLevelObj.put("whenGwwBusy", when);
                pbxLevelObj.put("gwwGroup_id", 0);

                // Ringing time of 20, the same value as the dialing time in intSubscriber above.
                pbxLevelObj.put("time", 20);

                JSONObject pbxNumberObj = new JSONObject();
                pbxNumberObj.put("id", 0);
                pbxNumberObj.put("action_id", 0);
                pbxNumberObj.put("number", "");

                JSONArray aNumbers = new JSONArray();
                // Twelve entries, matching the padding target used for numbers on existing levels.
                for (int k = 0; k < 12; k++) {
                    aNumbers.add(pbxNumberObj);
                }
                pbxLevelObj.put("numbers", aNumbers);
                pbxLevelObj.put("whenTimeEnd", when);
                pbxLevelObj.put("announcement_id", 0);

                apbxLevel.add(pbxLevelObj);
            }
        }

        // Stwórz brakujące infolinie

        for (int i = apbxInfolines.size(); i < 8; i++) {
            JSONArray apbxLevels = new JSONArray();
            for (int j = 0; j < 20; j++) {
                JSONObject pbxLevelObj = new JSONObject();

                JSONObject when = new JSONObject();
                when.put("id", 0);
                when.put("action_id", 0);

                JSONObject intSubscriber = new JSONObject();
                intSubscriber.put("time", 20);
                JSONArray subscribersGroups_id = new JSONArray();
                subscribersGroups_id.addAll(Arrays.asList(new Long[]{0L}));
                intSubscriber.put("subscribersGroups_id", subscribersGroups_id);
                intSubscriber.put("whenTimeEnd", when);
                intSubscriber.put("whenBusy", when);

                pbxLevelObj.put("intSubscriber", intSubscriber);
                pbxLevelObj.put("whenGwwBusy", when);
                pbxLevelObj.put("gwwGroup_id", 0);

                pbxLevelObj.put("time", 20);

                JSONObject pbxNumberObj = new JSONObject();
                pbxNumberObj.put("id", 0);
                pbxNumberObj.put("action_id", 0);
                pbxNumberObj.put("number", "");

                JSONArray aNumbers = new JSONArray();
                for (int k = 0; k < 12; k++) {
                    aNumbers.add(pbxNumberObj);
                }
                pbxLevelObj.put("numbers", aNumbers);
                pbxLevelObj.put("whenTimeEnd", when);
                pbxLevelObj.put("announcement_id", 0);

                apbxLevels.add(pbxLevelObj);
            }
            JSONObject infoline = new JSONObject();
            infoline.put("levels", apbxLevels);
            // Missing infolines are named with their 1-based position. Example: with 3 stored
            // infolines, the loop adds infolines 4 to 8, each with 20 default levels built as in
            // the padding loop above.
            infoline.put("name", "Infolinia " + String.valueOf(i +1));

            apbxInfolines.add(infoline);
        }

        // Existing racks keep their slots, get their position as order and get status 1. Racks
        // added below get status 0.
        JSONArray apbxRacksObj = (JSONArray) root.get("racks");
        for (int i = 0; i < apbxRacksObj.size(); i++) {
            JSONObject pbxRackObj = (JSONObject) apbxRacksObj.get(i);
            pbxRackObj.put("order", i);
            pbxRackObj.put("status", 1);
            JSONArray slotsArray = (JSONArray) pbxRackObj.get("slots");
            for (int j = 0; j < slotsArray.size(); j++) {
                JSONObject slotObj = (JSONObject) slotsArray.get(j);
                // Renumbering after the card removal above. Example: with the removed card at
                // position 5, a slot with card_id 7 becomes 6 and one with 5 becomes 4, while 4
                // and -1 stay unchanged.
                Integer cardIdx = Integer.valueOf(slotObj.get("card_id").toString());
                if (cardIdx >= sterownik2Idx) {
                    slotObj.put("card_id", cardIdx - 1);
                }
            }
        }

        // Pads the rack list to 4. Each new rack gets 16 slots with card_id -1 and its position as
        // order. Example: with 2 stored racks, racks with order 2 and 3 are added.
        for (int i = apbxRacksObj.size(); i < 4; i++) {
            JSONArray slots = new JSONArray();
            JSONObject slot = new JSONObject();
            slot.put("card_id", -1);
            for (int j = 0; j < 16; j++) {
                slots.add(slot);
            }
            JSONObject rack = new JSONObject();
            rack.put("slots", slots);
            rack.put("order", i);
            rack.put("status", 0);
            apbxRacksObj.add(rack);
        }

        // Dodaj parametry voiceMail/lang_id i voiceMail/langs
        JSONObject voiceMailObj = (JSONObject) root.get("voiceMail");
        // lang_id is a position in the langs list set just below.
        voiceMailObj.put("lang_id", 1);

        JSONArray avoiceMailLang = new JSONArray();
        // Zawsze przyjmujemy EN
        avoiceMailLang.addAll(Arrays.asList("PL","EN","RU"));
        voiceMailObj.put("langs", avoiceMailLang);

        // Uzupełnij dodaniem domyślnych wartości pbxDefaults
        JSONObject pbxDefaultsObj = (JSONObject) root.get("defaults");

        // The defaults objects get the same three keys and values that every converted PRA and BRA
        // row received above.
        JSONObject pbxDefaultsIsdnPraObj = (JSONObject) pbxDefaultsObj.get("isdnPra");
        pbxDefaultsIsdnPraObj.put("dialplan", "(x.S3)");
        pbxDefaultsIsdnPraObj.put("isDialplanEnabled", false);
        pbxDefaultsIsdnPraObj.put("numberingPlan_id", 0);

        JSONObject pbxDefaultsIsdnBraObj = (JSONObject) pbxDefaultsObj.get("isdnBra");
        pbxDefaultsIsdnBraObj.put("dialplan", "(x.S3)");
        pbxDefaultsIsdnBraObj.put("isDialplanEnabled", false);
        pbxDefaultsIsdnBraObj.put("numberingPlan_id", 0);

        // Stwórz nowe pole z numerami alarmowymi
        JSONObject emergencyNumbersObj = new JSONObject();
        // bunch_id 0 and 16 rows in all: four fixed numbers followed by twelve empty pairs.
        // convertFrom4To5 always runs after this step in the fall-through and replaces the whole
        // emergencyNumbers object, so this table does not survive a full conversion.
        emergencyNumbersObj.put("bunch_id",0);
        JSONArray emergencyNumbersArr = new JSONArray();
        JSONObject row;
        // 112
        row = new JSONObject();
        row.put("user","112");
        row.put("pbx","112");
        emergencyNumbersArr.add(row);
        // 997
        row = new JSONObject();
        row.put("user","997");
        row.put("pbx","997");
        emergencyNumbersArr.add(row);
        // 998
        row = new JSONObject();
        row.put("user","998");
        row.put("pbx","998");
        emergencyNumbersArr.add(row);
        // 999
        row = new JSONObject();
        row.put("user","999");
        row.put("pbx","999");
        emergencyNumbersArr.add(row);
        // Pozostałe jako puste
        for (int i=0;i<12;i++) {
            row = new JSONObject();
            row.put("user","");
            row.put("pbx","");
            emergencyNumbersArr.add(row);
        }
        emergencyNumbersObj.put("numbers",emergencyNumbersArr);
        root.put("emergencyNumbers", emergencyNumbersObj);


        JSONObject tarifficationObj = (JSONObject) root.get("tariffication");
        // Adds an empty billingGroups list to the existing tariffication object.
        tarifficationObj.put("billingGroups", new JSONArray());


        JSONArray level2AllowedTabsArr = new JSONArray();
        root.put("level2AllowedTabs", level2AllowedTabsArr);
    }

    /**
     * Adds a VoIP network block, dial types, PIN settings, three card types, the pin receiver type
     * and a first mpr block. It reads pbxInfo/serial and needs the voip, cards, acd and
     * msnDdiIncoming entries to exist already.
     */
    private static void convertFrom2To3(JSONObject root) {

        // Stwórz voip/eth
        JSONObject pbxInfoObj = (JSONObject) root.get("pbxInfo");

        JSONObject voipEthObj = new JSONObject();
        // The VoIP MAC is produced from the serial by MacAddressToolbox. convertFrom12To13 later
        // gives this MAC to a rack slot and copies the rest of this eth block into the first
        // endpoint.
        String serial = pbxInfoObj.get("serial").toString();
        String macStr = MacAddressToolbox.generateVoipMacAddressFromSerial(serial);
        // Fixed default address, gateway, mask, DNS and port values. convertFrom12To13 later
        // carries port over as httpPort and takes the DNS into a two-entry list.
        voipEthObj.put("ip", "192.168.1.251");
        voipEthObj.put("gate", "192.168.1.1");
        voipEthObj.put("mask", "255.255.255.0");
        voipEthObj.put("dns", "8.8.8.8");
        voipEthObj.put("mac", macStr);
        voipEthObj.put("port", 80);
        // dhcp is stored here as the string false, not as a Boolean. convertFrom12To13 copies the
        // value unchanged into the first endpoint card.
        voipEthObj.put("dhcp", "false");

        JSONObject voipObj = (JSONObject) root.get("voip");
        voipObj.put("eth", voipEthObj);

        // Stwórz dialTypes jako kolejną tablicę
        JSONArray dialTypesArr = new JSONArray();
        dialTypesArr.add("66/34");
        dialTypesArr.add("50/50");
        dialTypesArr.add("60/40");
        // convertFrom9To10 uses 3 as the fallback dialType_id for lines whose class has none;
        // position 3 in this list holds DTMF.
        dialTypesArr.add("DTMF");
        root.put("dialTypes", dialTypesArr);

        // Stwórz konfigurację PIN-u
        JSONObject pin = new JSONObject();
        // Four PBX entries, with descriptions numbered 1 to 4, bunch -1 and an empty prefix; the
        // extension list starts empty.
        JSONArray pabx = new JSONArray();
        for (int i = 0; i < 4; i++) {
            JSONObject pabxEntry = new JSONObject();
            pabxEntry.put("description", "Libra " + String.valueOf(i + 1));
            pabxEntry.put("bunch", -1);
            pabxEntry.put("prefix", "");
            pabx.add(pabxEntry);
        }
        pin.put("pabx", pabx);
        JSONArray extension = new JSONArray();
        pin.put("extension", extension);
        root.put("pin", pin);

        // Dodaj karty VOIP, LIND4 i MPR
        JSONArray cardsArr = (JSONArray) root.get("cards");
        // New card types are appended at the end, so the existing cards keep their positions and
        // slot card_id references to them stay valid.
        JSONObject cardsRow = new JSONObject();
        cardsRow.put("type", "VOIP");
        cardsArr.add(cardsRow);
        // teraz dodaj LIND4
        cardsRow = new JSONObject();
        cardsRow.put("type", "LIND4");
        cardsArr.add(cardsRow);
        // i dodaj MPR
        cardsRow = new JSONObject();
        cardsRow.put("type", "MPR");
        cardsArr.add(cardsRow);

        // Dodaj typ odbiorcy pin w gałęziach acd i msnDdiIncoming
        JSONObject acdObj = (JSONObject) root.get("acd");
        JSONArray receiversTypesArr = (JSONArray) acdObj.get("receiversTypes");
        // The same pin type is appended to both the ACD and the incoming MSN/DDI receiver-type
        // lists, giving each list one more position at its end.
        receiversTypesArr.add("pin");

        JSONObject msnDdiIncomingObj = (JSONObject) root.get("msnDdiIncoming");
        receiversTypesArr = (JSONArray) msnDdiIncomingObj.get("receiversTypes");
        receiversTypesArr.add("pin");

        // Dodaj konfigurację MPR-a
        JSONObject mprObject = new JSONObject();

        // This mpr block does not last: convertFrom3To4 replaces it with the IOCard default, and
        // convertFrom4To5 then writes these same four values again.
        mprObject.put("audi1Level", 5);
        mprObject.put("audo1Level", 5);
        mprObject.put("audo2Level", 5);
        mprObject.put("gpio8OutDir", false);

        root.put("mpr", mprObject);

    }

    /**
     * Adds recordingMode_id 0 to every line-class mode and every service-class service, replaces
     * mpr with the IOCard default and adds pbxSettings/remoteAccess. convertFrom9To10 reads the
     * mode values when it builds strategies, and convertFrom14To16 copies the service values into
     * three direction keys.
     */
    private static void convertFrom3To4(JSONObject root) {
        // Dodaj we wszystkie obiekty określających strategię połączenie pole recordingMode_id
        JSONArray coLinesClasses = (JSONArray)root.get("coLinesClasses");
        for (int i=0;i<coLinesClasses.size();i++){
            JSONObject coLinesClass = (JSONObject)coLinesClasses.get(i);
            JSONArray modes = (JSONArray)coLinesClass.get("modes");
            for (int j=0;j<modes.size();j++){
                JSONObject mode = (JSONObject)modes.get(j);
                // Stored as an Integer, whereas json-simple parses numbers as Long.
                // convertFrom9To10 reads this key through toString(), which accepts both types.
                mode.put("recordingMode_id", new Integer(0));
            }
        }

        JSONArray subscribersServiceClasses = (JSONArray)root.get("subscribersServiceClasses");
        for (int i=0;i<subscribersServiceClasses.size();i++){
            JSONObject subscribersServiceClass = (JSONObject)subscribersServiceClasses.get(i);
            JSONArray services = (JSONArray)subscribersServiceClass.get("services");
            for (int j=0;j<services.size();j++){
                JSONObject service = (JSONObject)services.get(j);
                service.put("recordingMode_id", new Integer(0));
            }
        }

        // Dodaj konfigurację MPR-a na podstawie domyślnej karty IO
        IOCard ioCard = new IOCard();
        // Overwrites the mpr block from convertFrom2To3; convertFrom4To5 overwrites it in turn.
        JSONObject mprObject = ioCard.getJSONObject();
        root.put("mpr", mprObject);

        // Dodaj nowe pole w konfiguracji pbxSettings - remoteAccess
        JSONObject pbxSettingsObj = (JSONObject) root.get("pbxSettings");
        pbxSettingsObj.put("remoteAccess", false);

    }

    /**
     * Builds the emergency-number table from the access-to-function prefix, extends the receiver
     * and CTI settings and adds SIP dial formats per operator and per subscriber. It also renames
     * MPR cards to IO and resets mpr.
     */
    private static void convertFrom4To5(JSONObject root) {
        // Numery alarmowe - stwórz nowy obiekt na podstawie tych, co są używane aktualnie
        JSONObject pbxSettings = (JSONObject) root.get("pbxSettings");
        JSONArray accessToFunctions = (JSONArray) pbxSettings.get("accessToFunctions");
        // Parsed through toString(), so the stored id may be an Integer or a Long. It is then used
        // as a position in accessToFunctions, and a position outside the list throws and fails the
        // conversion.
        Integer accessToFunction_id = Integer.valueOf(pbxSettings.get("accessToFunction_id").toString());

        String accessStr = accessToFunctions.get(accessToFunction_id).toString();
        EmergencyNumbers emergencyNumbers;
        // Only a * or # entry is passed to EmergencyNumbers; any other entry, such as normal,
        // gives an empty prefix. The result replaces the table from convertFrom1To2.
        if (("*".equals(accessStr)) || ("#".equals(accessStr))) {
            emergencyNumbers = new EmergencyNumbers(accessStr);
        } else {
            emergencyNumbers = new EmergencyNumbers("");
        }
        root.put("emergencyNumbers", emergencyNumbers.getJSONObject());

        // Dodaj typy odbiorców aout i dout w msnDdiIncoming
        JSONObject msnDdiIncoming = (JSONObject) root.get("msnDdiIncoming");
        JSONArray receiversTypes = (JSONArray) msnDdiIncoming.get("receiversTypes");
        receiversTypes.add("aout");
        receiversTypes.add("dout");

        // Dodaj STER CTI
        JSONObject ctiCommands = (JSONObject) root.get("ctiCommands");
        ctiCommands.put("STER", Boolean.FALSE);

        JSONObject gsm = (JSONObject)root.get("gsm");
        gsm.put("coLineGsmIO_id", -1);

        JSONObject voip = (JSONObject)root.get("voip");
        // Three dial formats. The dialFmtRx and dialFmtTx arrays below each hold three Booleans,
        // one for each position of this list.
        JSONArray dialFmts = new JSONArray();
        String[] newtypes = {"DTMF", "RFC 2833", "SIP INFO"};
        dialFmts.addAll(Arrays.asList(newtypes));
        voip.put("dialFmts", dialFmts);

        // Dodaj SIP per operator
        JSONArray voipOperators = (JSONArray) voip.get("operators");
        for (int i = 0; i < voipOperators.size(); i++) {
            JSONObject voipOperator = (JSONObject)voipOperators.get(i);
            JSONArray dialFmtRx = new JSONArray();
            dialFmtRx.addAll(Arrays.asList(new Boolean[]{true, true, true}));
            voipOperator.put("dialFmtRx", dialFmtRx);

            JSONArray dialFmtTx = new JSONArray();
            // Sending starts with only the first format, DTMF, switched on, while receiving
            // accepts all three.
            dialFmtTx.addAll(Arrays.asList(new Boolean[]{true, false, false}));
            voipOperator.put("dialFmtTx", dialFmtTx);

            voipOperator.put("natKeepAlive", true);
        }

        // Dodaj SIP per SW
        JSONArray subscribers = (JSONArray) root.get("subscribers");
        for (int i = 0; i < subscribers.size(); i++) {
            JSONObject subscriber = (JSONObject) subscribers.get(i);
            // Every subscriber must already have a voip object. It gets the same receive and send
            // defaults as the operators above.
            JSONObject subscriberVoip = (JSONObject) subscriber.get("voip");
            // domyślnie dla abonentów ustaw RX i TX od razu tak, by móc używać
            // tych typów
            JSONArray dialFmtRx = new JSONArray();
            dialFmtRx.addAll(Arrays.asList(new Boolean[]{true, true, true}));
            subscriberVoip.put("dialFmtRx", dialFmtRx);

            JSONArray dialFmtTx = new JSONArray();
            dialFmtTx.addAll(Arrays.asList(new Boolean[]{true, false, false}));
            subscriberVoip.put("dialFmtTx", dialFmtTx);
        }

        // Each card whose type is MPR is renamed IO in place, so slots that point at it by
        // position still reach the same card.
        JSONArray cardsArr = (JSONArray) root.get("cards");
        for (Object cardObj: cardsArr){
            JSONObject jo = (JSONObject)cardObj;
            if ((jo.get("type").toString()).equals("MPR")){
                jo.put("type", "IO");
            }
        }

        // Ustawienia MPR

        JSONObject mprObject = new JSONObject();

        // Replaces the mpr block from convertFrom3To4 with four fixed values. Every config
        // converted from version 4 or lower ends with this form.
        mprObject.put("audi1Level", 5);
        mprObject.put("audo1Level", 5);
        mprObject.put("audo2Level", 5);
        mprObject.put("gpio8OutDir", false);

        root.put("mpr", mprObject);
    }

    /**
     * Makes no change; case 5 calls it and falls through to the 6→7 step.
     */
    private static void convertFrom5To6(JSONObject root) {
    }

    /**
     * Splits each ISDN row's single dialplan into sending and receiving copies, fills missing eth
     * and voip settings and writes a new voip blocking block.
     */
    private static void convertFrom6To7(JSONObject root) {

        JSONObject isdbBras = (JSONObject) root.get("isdnBra");
        JSONArray isdnBrasArray = (JSONArray) isdbBras.get("rows");
        for (int i = 0; i < isdnBrasArray.size(); i++) {
            // The cast and unboxing require isDialplanEnabled to be a Boolean on every BRA row.
            // convertFrom1To2 adds it as false for configs coming from version 1.
            boolean enabled = (Boolean) ((JSONObject) isdnBrasArray.get(i)).get("isDialplanEnabled");
            // The old values are read first and removed only after both new pairs are written.
            // Example: dialplan (x.S3) with false gives dialplanSending and dialplanReceiving of
            // (x.S3), with both enabled flags false.
            String dialplan = ((JSONObject) isdnBrasArray.get(i)).get("dialplan").toString();
            ((JSONObject) isdnBrasArray.get(i)).put("dialplanSending", dialplan);
            ((JSONObject) isdnBrasArray.get(i)).put("dialplanReceiving", dialplan);
            ((JSONObject) isdnBrasArray.get(i)).put("isDialplanSendingEnabled", enabled);
            ((JSONObject) isdnBrasArray.get(i)).put("isDialplanReceivingEnabled", enabled);
            ((JSONObject) isdnBrasArray.get(i)).remove("isDialplanEnabled");
            ((JSONObject) isdnBrasArray.get(i)).remove("dialplan");
        }

        JSONArray isdnPrasArray = (JSONArray) root.get("isdnPra");
        for (int i = 0; i < isdnPrasArray.size(); i++) {
            boolean enabled = (Boolean) ((JSONObject) isdnPrasArray.get(i)).get("isDialplanEnabled");
            String dialplan = ((JSONObject) isdnPrasArray.get(i)).get("dialplan").toString();
            ((JSONObject) isdnPrasArray.get(i)).put("dialplanSending", dialplan);
            ((JSONObject) isdnPrasArray.get(i)).put("dialplanReceiving", dialplan);
            ((JSONObject) isdnPrasArray.get(i)).put("isDialplanSendingEnabled", enabled);
            ((JSONObject) isdnPrasArray.get(i)).put("isDialplanReceivingEnabled", enabled);
            ((JSONObject) isdnPrasArray.get(i)).remove("isDialplanEnabled");
            ((JSONObject) isdnPrasArray.get(i)).remove("dialplan");
        }

        // Eth and voip defaults are added only when the key is absent. Values already stored,
        // including keepEchoCancellerState from convertFrom1To2, are kept.
        JSONObject ethObject = (JSONObject) root.get("eth");

        if (!ethObject.containsKey("remoteAccess")) {
            ethObject.put("remoteAccess", Boolean.FALSE);
        }

        if (!ethObject.containsKey("accessSolletecService")) {
            ethObject.put("accessSolletecService", Boolean.FALSE);
        }

        if (!ethObject.containsKey("addressMojaCentrala")) {
            ethObject.put("addressMojaCentrala", "www.pbx-portal.example");
        }

        if (!ethObject.containsKey("addressVoipDiag")) {
            ethObject.put("addressVoipDiag", "www.pbx-portal.example");
        }

        JSONObject voipObject = (JSONObject) root.get("voip");

        if (!voipObject.containsKey("keepEchoCancellerState")) {
            voipObject.put("keepEchoCancellerState", Boolean.FALSE);
        }

        if (!voipObject.containsKey("pnpProvisioning")) {
            voipObject.put("pnpProvisioning", Boolean.FALSE);
        }

        if (!voipObject.containsKey("provisioningInterval")) {
            voipObject.put("provisioningInterval", 60);
        }

        if (!voipObject.containsKey("autoTest")) {
            voipObject.put("autoTest", Boolean.FALSE);
        }

        if (!voipObject.containsKey("autoTestInterval")) {
            voipObject.put("autoTestInterval", 10);
        }

        // Unlike the keys above, blocking is always replaced by these five counters, even when
        // voip already has one. convertFrom12To13 later copies it into the first endpoint.
        JSONObject blockingObject = new JSONObject();
        blockingObject.put("blockPeriod", 20);
        blockingObject.put("countTime", 5);
        blockingObject.put("regsAuthFailedCnt", 300);
        blockingObject.put("regsNoUserCnt", 300);
        blockingObject.put("syntaxExceptionCnt", 200);
        voipObject.put("blocking", blockingObject);

    }

    /**
     * Makes no change; case 7 calls it and falls through to the 8→9 step.
     */
    private static void convertFrom7To8(JSONObject root) {

    }

    /**
     * Adds two card types and 35 announcements, copies forwarding and line-group keys under new
     * names, introduces LCR tables and turns abbreviated numbers into numberIn/numberOut pairs. It
     * creates function, flash and virtual A-B numbers from the access-to-function prefix. It also
     * shifts every announcement id above 63 by 35, the number of announcements appended here.
     */
    private static void convertFrom8To9(JSONObject root) {

        JSONArray cardsArr = (JSONArray) root.get("cards");
        JSONObject cardsRow = new JSONObject();
        cardsRow.put("type", "UNKNOWN");
        cardsArr.add(cardsRow);
        cardsRow = new JSONObject();
        cardsRow.put("type", "NONE");
        cardsArr.add(cardsRow);

        JSONObject defaultsObject = (JSONObject) root.get("defaults");
        // Appends 35 default announcements to defaults/announcements, named 65 to 99, each with
        // size 0.
        JSONArray announcementsArray = (JSONArray) defaultsObject.get("announcements");
        JSONObject announcementObject;

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 65");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 66");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 67");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 68");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 69");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 70");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 71");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 72");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 73");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 74");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 75");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 76");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 77");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 78");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 79");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 80");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 81");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 82");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 83");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 84");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 85");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 86");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 87");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 88");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 89");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 90");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 91");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 92");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 93");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 94");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 95");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 96");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 97");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 98");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        announcementObject = new JSONObject();
        announcementObject.put("name", "Zapowiedz 99");
        announcementObject.put("size", 0);
        announcementsArray.add(announcementObject);

        JSONArray subscribersArray = (JSONArray) root.get("subscribers");
        for (int i = 0; i < subscribersArray.size(); i++) {
            JSONObject subscriberObject = (JSONObject) subscribersArray.get(i);
            JSONObject moveRingsObject = (JSONObject) subscriberObject.get("moveRings");
            // The old moveRings values are copied under new names, and the same object is then
            // also stored as fwd. fwd and moveRings therefore refer to one object that holds both
            // the old and the new keys. Later edits through fwd, as in convertFrom14To16, also
            // show under moveRings.
            moveRingsObject.put("all_calls", moveRingsObject.get("absolutely"));
            moveRingsObject.put("busy", moveRingsObject.get("whenBusy"));
            moveRingsObject.put("no_answer", moveRingsObject.get("whenNotAnwser"));
            moveRingsObject.put("time_to_answer", moveRingsObject.get("timeToAnwser"));
            subscriberObject.put("fwd", moveRingsObject);
            JSONObject voipObject = (JSONObject) subscriberObject.get("voip");
            // Each subscriber's voip object gets mwi and video set to false.
            voipObject.put("mwi", Boolean.FALSE);
            voipObject.put("video", Boolean.FALSE);
        }

        // Wyznaczenie tablicy 1. Dla poprzedniego ustawienia enabled "true" to pierwsza tablica
        Long lcrGroupCO0Id = 0L;
        JSONObject lcrObject = (JSONObject) root.get("lcr");
        // The cast and unboxing require lcr/enabled to be a Boolean. Example: enabled true gives
        // groupCO0 LCR table 1 in every traffic entry below; false gives 0.
        Boolean lcrEnabled = (Boolean) lcrObject.get("enabled");
        if (lcrEnabled) {
            lcrGroupCO0Id = 1L;
        }
        // Wszystkim wierszom LCR przypisz tablicę 1
        JSONArray rowsArray = (JSONArray) lcrObject.get("rows");
        for (int i = 0; i < rowsArray.size(); i++) {
            JSONObject rowObject = (JSONObject) rowsArray.get(i);
            rowObject.put("tab", 1L);
        }

        JSONArray subscribersTrafficClassesArray = (JSONArray) root.get("subscribersTrafficClasses");
        for (int i = 0; i < subscribersTrafficClassesArray.size(); i++) {
            JSONObject subscribersTrafficClassObject = (JSONObject) subscribersTrafficClassesArray.get(i);
            JSONArray trafficsArray = (JSONArray) subscribersTrafficClassObject.get("traffics");
            for (int j = 0; j < trafficsArray.size(); j++) {
                JSONObject trafficObject = (JSONObject) trafficsArray.get(j);

                // Przepisz grupy linii do nowych kluczy
                JSONObject bunchesIdObject = (JSONObject) trafficObject.get("bunches_id");
                // The new group keys are written into the existing bunches_id object, which is
                // then also stored as groupCO_id, so both keys refer to one object holding the old
                // and new names.
                bunchesIdObject.put("concreteCO", bunchesIdObject.get("to80xxx"));
                bunchesIdObject.put("groupCO0", bunchesIdObject.get("to0"));
                bunchesIdObject.put("groupCO1", bunchesIdObject.get("to81"));
                bunchesIdObject.put("groupCO2", bunchesIdObject.get("to82"));
                bunchesIdObject.put("groupCO3", bunchesIdObject.get("to83"));
                bunchesIdObject.put("groupCO4", bunchesIdObject.get("to84"));
                trafficObject.put("groupCO_id", bunchesIdObject);

                // Tablice LCR: 0 wszędzie poza groupCO0
                JSONObject lcrTabIdObject = new JSONObject();
                lcrTabIdObject.put("concreteCO", 0L);
                lcrTabIdObject.put("groupCO0", lcrGroupCO0Id);
                lcrTabIdObject.put("groupCO1", 0L);
                lcrTabIdObject.put("groupCO2", 0L);
                lcrTabIdObject.put("groupCO3", 0L);
                lcrTabIdObject.put("groupCO4", 0L);
                trafficObject.put("lcrTab_id", lcrTabIdObject);

                JSONObject acmObject = (JSONObject) trafficObject.get("acm");
                Long announcementId = (Long) acmObject.get("announcement_id");
                // Ids above 63 move up by 35. Example: 64 becomes 99, while 63 stays 63. The same
                // shift is applied below to line-class modes, connections and infoline levels.
                if (announcementId > 63L) {
                    acmObject.put("announcement_id", (announcementId + 35L));
                }
            }
        }

        JSONObject pbxSettingsObject = (JSONObject) root.get("pbxSettings");
        // Here the id is cast to Long, so it must be a number as parsed from JSON. The chosen
        // entry becomes the function prefix, and normal is mapped to no prefix.
        int accessToFunctionId = ((Long) pbxSettingsObject.get("accessToFunction_id")).intValue();
        JSONArray accessToFunctionsArray = (JSONArray) pbxSettingsObject.get("accessToFunctions");
        String accessToFunction = accessToFunctionsArray.get(accessToFunctionId).toString();
        if ("normal".equals(accessToFunction)) {
            accessToFunction = "";
        }
        String numerInFormat;
        // Abbreviated-number codes use the sign the prefix does not use: a # prefix gives *NN, and
        // any other prefix gives #NN. Example: prefix * and position 5 give #05.
        if ("#".equals(accessToFunction)) {
            numerInFormat = "*%02d";
        } else {
            numerInFormat = "#%02d";
        }

        // Numery skrócone: puste usuń, pozostałe zamień na pary numberIn/numberOut
        JSONObject abbrNumbersObject = (JSONObject) root.get("abbrNumbers");
        JSONArray numbersArray = (JSONArray) abbrNumbersObject.get("numbers");
        // The loop walks backwards, so removing an empty entry never shifts an entry still to be
        // visited. numberIn is built from the position before any removal. Example with prefix *:
        // the entries empty and 123 become one pair, numberIn #02 and numberOut 123.
        for (int i = numbersArray.size()-1; i >= 0; i--) {
            String numberOutStr = numbersArray.get(i).toString();
            if (StringToolbox.isEmptyOrNull(numberOutStr)) {
                numbersArray.remove(i);
            } else {
                JSONObject numberObject = new JSONObject();
                numberObject.put("numberIn", String.format(numerInFormat, i + 1));
                numberObject.put("numberOut", numberOutStr);
                numbersArray.set(i, numberObject);
            }
        }

        JSONObject pbxTimesObject = (JSONObject) root.get("pbxTimes");
        // dialingTimeout is set to 4 in pbxTimes.
        pbxTimesObject.put("dialingTimeout", 4);

        // Domyślne numery funkcji z przedrostkiem dostępu do funkcji
        JSONArray functionNumbersArray = new JSONArray();
        // Builds 60 function numbers in a fixed order, each made of the prefix plus a code; some
        // codes appear more than once as separate entries. Example: prefix * gives *701, and
        // prefix normal gives 701. convertFrom9To10 checks this list's size before appending to
        // it.
        JSONObject functionNumberObject;

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "701");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "708");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "71");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "71");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "710");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "710");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "72");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "730");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "730");
        functionNumbersArray.add(functionNumberObject);


        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "73000");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "73001");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "731");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "732");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "733");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "734");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "734");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "735");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "736");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "736");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "737");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "737");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "737");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "740");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "741");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "742");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "743");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "744");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "745");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "746");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "747");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "748");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "749");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "760");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "761");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "762");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "763");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "766");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "77");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "780");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "781");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "782");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "783");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "784");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "785");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "79");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "80");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        // This entry alone is a bare 0 without the prefix.
        functionNumberObject.put("number", "0");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "81");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "82");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "83");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "84");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "89");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "90");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "91");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "92");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "94");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "94");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "95");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "96");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", accessToFunction + "75");
        functionNumbersArray.add(functionNumberObject);

        root.put("functionNumbers", functionNumbersArray);

        // Five flash-function numbers: the first three carry the prefix, and the last two are the
        // bare 3 and 0.
        JSONArray functionFlashNumbersArray = new JSONArray();
        JSONObject functionFlashNumberObject;

        functionFlashNumberObject = new JSONObject();
        functionFlashNumberObject.put("number", accessToFunction + "7");
        functionFlashNumbersArray.add(functionFlashNumberObject);

        functionFlashNumberObject = new JSONObject();
        functionFlashNumberObject.put("number", accessToFunction + "1");
        functionFlashNumbersArray.add(functionFlashNumberObject);

        functionFlashNumberObject = new JSONObject();
        functionFlashNumberObject.put("number", accessToFunction + "4");
        functionFlashNumbersArray.add(functionFlashNumberObject);

        functionFlashNumberObject = new JSONObject();
        functionFlashNumberObject.put("number", "3");
        functionFlashNumbersArray.add(functionFlashNumberObject);

        functionFlashNumberObject = new JSONObject();
        functionFlashNumberObject.put("number", "0");
        functionFlashNumbersArray.add(functionFlashNumberObject);

        root.put("functionFlashNumbers", functionFlashNumbersArray);

        // Numery abonentów wirtualnych a-b
        JSONArray virtualNumbersAbArray = new JSONArray();
        JSONObject virtualNumberAbObject;

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9999");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9998");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9997");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9996");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9995");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9994");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9993");
        virtualNumbersAbArray.add(virtualNumberAbObject);

        // Seven fixed numbers from *9999 down to *9993. convertFrom9To10 later removes the third
        // and fourth entries and appends *9992.
        root.put("virtualNumbersAb", virtualNumbersAbArray);

        JSONArray coLinesClassesArray = (JSONArray) root.get("coLinesClasses");
        for (int i = 0; i < coLinesClassesArray.size(); i++) {
            JSONObject coLinesClassObject = (JSONObject) coLinesClassesArray.get(i);
            JSONArray modesArray = (JSONArray) coLinesClassObject.get("modes");
            for (int j = 0; j < modesArray.size(); j++) {
                JSONObject modeObject = (JSONObject) modesArray.get(j);
                // The mode's forwardAnnouncement_id, console/callingAnnouncement_id and
                // strategy/disa/announcement_id must be Long values. Each is shifted in the same
                // way as the traffic ids.
                Long forwardAnnouncementId = (Long) modeObject.get("forwardAnnouncement_id");
                if (forwardAnnouncementId > 63L) {
                    modeObject.put("forwardAnnouncement_id", (forwardAnnouncementId + 35L));
                }

                JSONObject consoleObject = (JSONObject) modeObject.get("console");
                Long callingAnnouncementId = (Long) consoleObject.get("callingAnnouncement_id");
                if (callingAnnouncementId > 63L) {
                    consoleObject.put("callingAnnouncement_id", (callingAnnouncementId + 35L));
                }

                JSONObject strategyObject = (JSONObject) modeObject.get("strategy");

                JSONObject disaObject = (JSONObject) strategyObject.get("disa");
                Long announcementId = (Long) disaObject.get("announcement_id");
                if (announcementId > 63L) {
                    disaObject.put("announcement_id", (announcementId + 35L));
                }
            }
        }

        JSONObject connectionsObject = (JSONObject) root.get("connections");
        // The three announcement ids in connections get the same shift by 35 above 63.
        Long orderAnnouncementId = (Long) connectionsObject.get("orderAnnouncement_id");
        if (orderAnnouncementId > 63L) {
            connectionsObject.put("orderAnnouncement_id", (orderAnnouncementId + 35L));
        }
        Long wakeUpAnnouncementId = (Long) connectionsObject.get("wakeUpAnnouncement_id");
        if (wakeUpAnnouncementId > 63L) {
            connectionsObject.put("wakeUpAnnouncement_id", (wakeUpAnnouncementId + 35L));
        }
        Long forwardAnnouncementId = (Long) connectionsObject.get("forwardAnnouncement_id");
        if (forwardAnnouncementId > 63L) {
            connectionsObject.put("forwardAnnouncement_id", (forwardAnnouncementId + 35L));
        }

        JSONArray infolinesArray = (JSONArray) root.get("infolines");
        for (int i = 0; i < infolinesArray.size(); i++) {
            JSONObject infolineObject = (JSONObject) infolinesArray.get(i);
            JSONArray levelsArray = (JSONArray) infolineObject.get("levels");
            for (int j = 0; j < levelsArray.size(); j++) {
                JSONObject levelObject = (JSONObject) levelsArray.get(j);
                // Infoline ids are read through toString(), because levels padded by
                // convertFrom1To2 store Integer values while parsed levels store Long. The shifted
                // value is written back as an Integer.
                Integer announcementId = Integer.valueOf(levelObject.get("announcement_id").toString());
                if (announcementId > 63) {
                    levelObject.put("announcement_id", (announcementId.intValue() + 35));
                }
            }
        }
    }

    /**
     * For each line class, builds one traffic scheme whose six operation modes point at calling
     * strategies built from the class's console, DISA, infoline or welcome settings. It then
     * points every external line at its scheme. It also wraps ACD and MSN/DDI rows into named
     * tables, aliases line groups, adds receiver and action type lists and adjusts virtual
     * numbers, ring types and recording flags.
     */
    private static void convertFrom9To10(JSONObject root) {
        // W pliku functionNumbers dodaj wiersz  {"number":"*75"}
        JSONArray functionNumbersArray = (JSONArray) root.get("functionNumbers");
        // Only a list of exactly 59 entries gets *75. The 60-entry list built by convertFrom8To9
        // already ends with the prefix plus 75 and is left as it is.
        if (functionNumbersArray.size() == 59) {
            JSONObject functionNumberObject = new JSONObject();
            functionNumberObject.put("number", "*75");
            functionNumbersArray.add(functionNumberObject);
            root.put("functionNumbers", functionNumbersArray);
        }

        // Tabele ACD
        JSONObject jsonACD = (JSONObject) root.get("acd");
        // The ACD rows are wrapped into one table named Default that holds the same rows array,
        // and the rows key stays in place. An acd object without rows gets no tables key.
        if (jsonACD.containsKey("rows")) {
            JSONArray jsonACDTables = new JSONArray();
            JSONObject jsonACDTable = new JSONObject();
            jsonACDTable.put("name", "Default");
            jsonACDTable.put("rows", (JSONArray) jsonACD.get("rows"));
            jsonACDTables.add(jsonACDTable);
            jsonACD.put("tables", jsonACDTables);
        }
        JSONObject jsonMSN = (JSONObject) root.get("msnDdiIncoming");
        boolean nonEmptyMsnDdi = false;
        // Incoming MSN/DDI rows go into a new root key msnDdi, holding one Default table. The flag
        // records this, so external lines below get msnDdiTable_id 0 only when that table exists.
        if (jsonMSN.containsKey("rows")) {
            JSONArray jsonMSNTables = new JSONArray();
            JSONObject jsonMSNTable = new JSONObject();
            jsonMSNTable.put("name", "Default");
            jsonMSNTable.put("rows", (JSONArray) jsonMSN.get("rows"));
            jsonMSNTables.add(jsonMSNTable);
            JSONObject jsonNewMSN = new JSONObject();
            jsonNewMSN.put("tables", jsonMSNTables);
            root.put("msnDdi", jsonNewMSN);
            nonEmptyMsnDdi = true;
        }

        // Grupy linii zostają takie same jak bunches.
        JSONArray coLinesBunches = (JSONArray) root.get("coLinesBunches");
        // coLinesGroups is the same array object as coLinesBunches, not a copy.
        root.put("coLinesGroups", coLinesBunches);

        // Nowa lista typów odbiorców i akcji strategii
        root.put("receiversTypes", (JSONArray) JSONValue.parse("[\"none\", \"subscriber\", \"gwwGroup\", \"trafficScheme\", \"modem\", \"pin\", \"aout\", \"dout\", \"reject\"]"));
        root.put("callingStrategiesActions", (JSONArray) JSONValue.parse("[\"disconnect\", \"gww\", \"level\", \"scheme\"]"));

        // Schematy ruchowe - zakładamy, że można
        // wykasować wcześnie istniejące schematy
        TrafficSchemes trafficSchemes = new TrafficSchemes(null, (JSONArray) root.get("criterionsTimeStart"), (JSONArray) root.get("dialTypes"));
        trafficSchemes.clear();

        // Strategie dzwonienia tworzone na podstawie klas linii
        Strategies strategies = new Strategies();

        int idf = 0;
        Iterator coLinesClasses = ((JSONArray)root.get("coLinesClasses")).iterator();
        while (coLinesClasses.hasNext()){
            System.out.println("idf="+ idf);
            idf++;
            JSONObject clc = (JSONObject)coLinesClasses.next();
            // Each scheme takes the class name and fax setting; its modes are filled by position
            // from the class's modes array.
            TrafficScheme trafficScheme = new TrafficScheme("", clc.get("name").toString());
            trafficScheme.setFax(clc.get("fax").toString());
            JSONArray modes = (JSONArray)clc.get("modes");
            for (int i=0;i<modes.size();i++){
                JSONObject clcMode = (JSONObject)modes.get(i);
                // Parsed through toString(). When true, selected levels below get ACD/MSN table 0;
                // which levels get it depends on the strategy type.
                Boolean acdEnabled = Boolean.valueOf(clcMode.get("acdEnabled").toString());
                JSONObject clcModeStrategy = (JSONObject)clcMode.get("strategy");
                JSONObject jsonConsole = (JSONObject)clcMode.get("console");
                JSONObject jsonDisa = (JSONObject)clcModeStrategy.get("disa");
                // coLinesStrategy_id selects the case: 0 console, 1 DISA, 2 infoline, 3 welcome
                // announcement. A value outside 0 to 3 matches no case and leaves the mode as it
                // was.
                switch (Integer.valueOf(clcModeStrategy.get("coLinesStrategy_id").toString())){
                    case 0: // konsola
                        // One-level strategy with no ringing announcement (-1), the console's
                        // calling time and GWW group, and a busy branch that goes to that same GWW
                        // group.
                        Strategy consStrategy = new Strategy (strategies.createNewName("Stanowisko operatorskie"));
                        StrategyLevel consLevel = consStrategy.getLevel(0);
                        consLevel.setForwardAnnouncement_id(Integer.valueOf(clcMode.get("forwardAnnouncement_id").toString()));
                        if (acdEnabled)
                            consLevel.setAcdMsnTable(0);
                        consLevel.setRecordingMode_id(Integer.valueOf(clcMode.get("recordingMode_id").toString()));
                        consLevel.getRinging().setAnnouncementIdx(-1);
                        consLevel.getRinging().setTime(Integer.valueOf(jsonConsole.get("callingTime").toString()));
                        consLevel.getRinging().setGwwGroupIdx(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        consLevel.getRinging().getWhenBusy().setActionType(StrategyLevelAction.ActionType.GWW);
                        consLevel.getRinging().getWhenBusy().setId(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        trafficScheme.setOperationModeCallingStrategy(i, strategies.addAndGetIndex(consStrategy));
                        break;
                    case 1: // DISA
                        Strategy disaStrategy = new Strategy (strategies.createNewName("DISA"));
                        StrategyLevel disaLevel = disaStrategy.getLevel(0);
                        disaLevel.setForwardAnnouncement_id(Integer.valueOf(clcMode.get("forwardAnnouncement_id").toString()));
                        if (acdEnabled)
                            disaLevel.setAcdMsnTable(0);
                        disaLevel.setRecordingMode_id(Integer.valueOf(clcMode.get("recordingMode_id").toString()));
                        // Dialing is enabled unless digitalReading is true. Ringing plays the DISA
                        // announcement for the DISA time, and the dialable extension groups come
                        // from the DISA subscriber groups.
                        disaLevel.getRinging().setDialingEnabled(!Boolean.valueOf(jsonDisa.get("digitalReading").toString()));
                        disaLevel.getRinging().setAnnouncementIdx(Integer.valueOf(jsonDisa.get("announcement_id").toString()));
                        disaLevel.getRinging().setTime(Integer.valueOf(jsonDisa.get("time").toString()));
                        JSONArray jsonDisaGroups = (JSONArray)jsonDisa.get("subscribersGroups_id");
                        Integer groupsIdxs[] = new Integer[jsonDisaGroups.size()];
                        for (int j=0;j<groupsIdxs.length;j++)
                            groupsIdxs[j] = Integer.valueOf(jsonDisaGroups.get(j).toString());
                        disaLevel.getDialing().setExtensionsGroupsIdxs(groupsIdxs);

                        // A second level is built from the console settings, so the DISA level is
                        // at position 0 and the console level follows it. The DISA level's console
                        // branches below target position 1.
                        consLevel = disaStrategy.addLevel();
                        consLevel.setForwardAnnouncement_id(Integer.valueOf(clcMode.get("forwardAnnouncement_id").toString()));
                        consLevel.setRecordingMode_id(Integer.valueOf(clcMode.get("recordingMode_id").toString()));
                        consLevel.getRinging().setGwwGroupIdx(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        consLevel.getRinging().setAnnouncementIdx(Integer.valueOf(jsonConsole.get("callingAnnouncement_id").toString()));
                        consLevel.getRinging().setTime(Integer.valueOf(jsonConsole.get("callingTime").toString()));
                        consLevel.getRinging().getWhenBusy().setActionType(StrategyLevelAction.ActionType.GWW);
                        consLevel.getRinging().getWhenBusy().setId(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        // consoleAtEnd sends the DISA level's ringing timeout to level 1, the
                        // console level; otherwise that branch keeps its default.
                        if (Boolean.valueOf(jsonDisa.get("consoleAtEnd").toString())){
                            disaLevel.getRinging().getWhenTimeEnd().setActionType(StrategyLevelAction.ActionType.LEVEL);
                            disaLevel.getRinging().getWhenTimeEnd().setId(1);
                        }
                        // consoleWhenBusy sends both the dialing busy branch and the dialing
                        // timeout branch of the DISA level to level 1.
                        if (Boolean.valueOf(jsonDisa.get("consoleWhenBusy").toString())){
                            disaLevel.getDialing().getWhenBusy().setActionType(StrategyLevelAction.ActionType.LEVEL);
                            disaLevel.getDialing().getWhenBusy().setId(1);
                            disaLevel.getDialing().getWhenTimeEnd().setActionType(StrategyLevelAction.ActionType.LEVEL);
                            disaLevel.getDialing().getWhenTimeEnd().setId(1);
                        }
                        // An invalid dialed number goes to the last level, computed from the level
                        // count after the console level was added.
                        disaLevel.getDialing().setWhenInvalidNumber(new StrategyLevelAction(StrategyLevelAction.ActionType.LEVEL, disaStrategy.getStrategyLevels().size()-1));
                        trafficScheme.setOperationModeCallingStrategy(i, strategies.addAndGetIndex(disaStrategy));
                        break;
                    case 2: // infolinia
                        // Each call converts the infoline again with config9ConvertInfolineById,
                        // which adds a new strategy and returns its position.
                        Integer infolineId = Integer.valueOf(clcModeStrategy.get("infoline_id").toString());
                        int strategyIndex = config9ConvertInfolineById(root, strategies, infolineId);
                        Strategy byName = strategies.get(strategyIndex);
                        int indexOfByName = strategies.indexOf(byName);
                        Strategy infolineStrategy;
                        // If that position is already used by a stored scheme or by an earlier
                        // mode of this scheme, a copy is added and used instead, so the settings
                        // written below change only this mode's strategy. Example: infoline_id 2
                        // gives the copy name Infolinia #3 - kopia.
                        if (trafficSchemes.isStrategyUsed(indexOfByName) || trafficScheme.isStrategyUsed(indexOfByName)){
                            Strategy copyOfByName = new Strategy("Infolinia #"+(infolineId+1)+" - kopia");
                            copyOfByName.copySettingsFrom(byName);
                            StrategyLevel infolineLevel = copyOfByName.getLevel(0);
                            if (acdEnabled)
                                infolineLevel.setAcdMsnTable(0);
                            trafficScheme.setOperationModeCallingStrategy(i, strategies.addAndGetIndex(copyOfByName));
                            infolineStrategy = copyOfByName;
                        }
                        else{
                            trafficScheme.setOperationModeCallingStrategy(i, indexOfByName);
                            infolineStrategy = byName;
                        }
                        //poziom konsoli to ostatni poziom strategii
                        int indexConsoleLevel = infolineStrategy.getStrategyLevels().size()-1;
                        consLevel = infolineStrategy.getLevel(indexConsoleLevel);
                        consLevel.setForwardAnnouncement_id(Integer.valueOf(clcMode.get("forwardAnnouncement_id").toString()));
                        if (acdEnabled)
                            consLevel.setAcdMsnTable(0);
                        consLevel.getRinging().setAnnouncementIdx(Integer.valueOf(jsonConsole.get("callingAnnouncement_id").toString()));
                        consLevel.getRinging().setTime(Integer.valueOf(jsonConsole.get("callingTime").toString()));
                        consLevel.getRinging().setGwwGroupIdx(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        consLevel.getRinging().getWhenBusy().setActionType(StrategyLevelAction.ActionType.GWW);
                        consLevel.getRinging().getWhenBusy().setId(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        //tryb nagrywania ustawiany na wszystkich poziomach strategii
                        for (StrategyLevel level : infolineStrategy.getStrategyLevels()){
                            level.setRecordingMode_id(Integer.valueOf(clcMode.get("recordingMode_id").toString()));
                        }
                        break;
                    case 3: // zapowiedź powitalna
                        // Welcome-announcement strategy: set up like the console case, except that
                        // ringing plays the console's calling announcement instead of none.
                        Strategy waStrategy = new Strategy (strategies.createNewName("Zapowiedź powitalna"));
                        StrategyLevel waLevel = waStrategy.getLevel(0);
                        waLevel.setForwardAnnouncement_id(Integer.valueOf(clcMode.get("forwardAnnouncement_id").toString()));
                        if (acdEnabled)
                            waLevel.setAcdMsnTable(0);
                        waLevel.setRecordingMode_id(Integer.valueOf(clcMode.get("recordingMode_id").toString()));
                        waLevel.getRinging().setAnnouncementIdx(Integer.valueOf(jsonConsole.get("callingAnnouncement_id").toString()));
                        waLevel.getRinging().setTime(Integer.valueOf(jsonConsole.get("callingTime").toString()));
                        waLevel.getRinging().setGwwGroupIdx(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        waLevel.getRinging().getWhenBusy().setActionType(StrategyLevelAction.ActionType.GWW);
                        waLevel.getRinging().getWhenBusy().setId(Integer.valueOf(jsonConsole.get("gwwGroup_id").toString()));
                        trafficScheme.setOperationModeCallingStrategy(i, strategies.addAndGetIndex(waStrategy));
                        break;
                };
            }
            // Positions 0 to 5 are checked. Any mode whose strategy index is still -1 gets its own
            // new strategy with an empty name, so no mode of the scheme is left without a
            // strategy.
            for (int i=0;i<6;i++){
                if (trafficScheme.getOperationModeCallingStrategy(i) == -1){
                    Strategy emptyStrategy = new Strategy("");
                    trafficScheme.setOperationModeCallingStrategy(i, strategies.addAndGetIndex(emptyStrategy));
                }
            }
            trafficSchemes.add(trafficScheme);
        }
        // Written only after every class has been processed. callingStrategies receives every
        // strategy added above, including the copies and the empty ones.
        root.put("trafficSchemes", trafficSchemes.getJSONObject());
        root.put("callingStrategies", strategies.getJsonArray());

        // Linie zewnętrze mają bazować nie na klasach ruchowych a na schematach
        // Dokładamy te linie do schematów
        Iterator coLines = ((JSONArray)root.get("coLines")).iterator();
        while (coLines.hasNext()){
            JSONObject jsono = (JSONObject)coLines.next();
            // Receiver type 3 (trafficScheme), with receiver_id equal to the line's old class
            // position, points the line at the scheme built from that class, because schemes were
            // added in class order.
            jsono.put("receiverType_id", 3);
            jsono.put("receiver_id", Integer.valueOf(jsono.get("coLinesClass_id").toString()));
            if (nonEmptyMsnDdi)
                jsono.put("msnDdiTable_id", 0);
            // The class is looked up by that same position so that its dial type and start-time
            // criterion can be copied to the line.
            JSONObject clClass = (JSONObject)((JSONArray)root.get("coLinesClasses")).get(Integer.valueOf(jsono.get("coLinesClass_id").toString()));
            // A class without dialType_id gives 3. The value is parsed through toString(), so both
            // Integer and Long values work.
            jsono.put("dialType_id", Integer.valueOf(clClass.containsKey("dialType_id")?clClass.get("dialType_id").toString():"3"));
            // Copied as stored; it is null when the class has no criterionsTimeStart_id key.
            jsono.put("criterionsTimeStart_id", clClass.get("criterionsTimeStart_id"));
        }

        // Numery abonentów wirtualnych A B: usuń pozycje 3 i 4, dodaj *9992
        JSONArray virtualNumbersAb = (JSONArray) root.get("virtualNumbersAb");
        // With the seven numbers from convertFrom8To9, removing position 2 twice drops *9997 and
        // *9996; *9992 is then appended, leaving six entries. A list shorter than four only gets
        // *9992 appended.
        if (virtualNumbersAb.size() >= 4){
            virtualNumbersAb.remove(2);
            virtualNumbersAb.remove(2);
        }
        JSONObject virtualNumberAbObject = new JSONObject();
        virtualNumberAbObject.put("number", "*9992");
        virtualNumbersAb.add(virtualNumberAbObject);

        // ustawienie dzwonienia traffic przejmuje wartość disa
        JSONObject ringTypes = (JSONObject)root.get("ringTypes");
        ((JSONObject)ringTypes.get("analogType_id")).put("traffic", ((JSONObject)ringTypes.get("analogType_id")).get("disa"));
        ((JSONObject)ringTypes.get("dsysType_id")).put("traffic", ((JSONObject)ringTypes.get("dsysType_id")).get("disa"));

        // recIncCallsDisa zmienia się w recIncCallsTraffic
        JSONObject pbxSettings = (JSONObject)root.get("pbxSettings");
        // The new traffic recording flag takes the value of the old DISA flag, which also stays in
        // pbxSettings.
        pbxSettings.put("recIncCallsTraffic", pbxSettings.get("recIncCallsDisa"));
    }

    /**
     * Appends two card types after all existing ones and sets pvsipPnP to false in every
     * subscriber's voip object.
     */
    private static void convertFrom10To11(JSONObject root) {
        JSONArray cardsArr = (JSONArray) root.get("cards");
        JSONObject cardsRow = new JSONObject();
        cardsRow.put("type", "DSYS2");
        cardsArr.add(cardsRow);

        cardsRow = new JSONObject();
        cardsRow.put("type", "BRA1");
        cardsArr.add(cardsRow);

        JSONArray subscribers = (JSONArray) root.get("subscribers");
        for (int i = 0; i < subscribers.size(); i++) {
            JSONObject subscriber = (JSONObject) subscribers.get(i);
            JSONObject subscriberVoip = (JSONObject) subscriber.get("voip");
            subscriberVoip.put("pvsipPnP", false);
        }
    }

    /**
     * Every external line gets international prefix handling enabled, with 00 as both the incoming
     * and the displayed prefix.
     */
    private static void convertFrom11To12(JSONObject root) {
        JSONArray coLines = (JSONArray) root.get("coLines");
        for (int i = 0; i < coLines.size(); i++) {
            JSONObject coLine = (JSONObject) coLines.get(i);
            coLine.put("prefixIntlEnabled", true);
            coLine.put("prefixIntlIncoming", "00");
            coLine.put("prefixIntlView", "00");
        }
    }

    /**
     * Moves VoIP settings to a per-slot model. Every rack slot gets a MAC, every subscriber and
     * operator gets endpoint id 0, and the single voip network and server settings are copied into
     * one endpoint with 16 card entries. It needs voip/eth from convertFrom2To3 and reads
     * pbxInfo/serial.
     */
    private static void convertFrom12To13(JSONObject root) {
        JSONObject pbxInfoObj = (JSONObject) root.get("pbxInfo");

        // Dodaj kartę VOIP64
        JSONArray cardsArr = (JSONArray) root.get("cards");
        JSONObject cardsRow = new JSONObject();
        cardsRow.put("type", "VOIP64");
        cardsArr.add(cardsRow);

        // pbxTimes/retryCallBusy = 10
        JSONObject pbxTimesObj = (JSONObject) root.get("pbxTimes");
        pbxTimesObj.put("retryCallBusy", 10);


        JSONArray subscribersArr = (JSONArray) root.get("subscribers");
        for (int i = 0; i < subscribersArr.size(); i++) {
            JSONObject subscriberObj = (JSONObject) subscribersArr.get(i);
            JSONObject voipObj = (JSONObject) subscriberObj.get("voip");
            voipObj.put("epId", 0);
        }

        JSONObject voipObj = (JSONObject) root.get("voip");
        JSONObject oldEthObj = (JSONObject) voipObj.get("eth");

        int voipCardSlotIdx = -1;
        JSONArray racksArr = (JSONArray) root.get("racks");

        // Wygeneruj adresy MAC dla wszystkich gniazd
        JSONObject rackObj = (JSONObject) racksArr.get(0);
        JSONArray slotsArr = (JSONArray) rackObj.get("slots");
        // The number of MACs requested is the rack count times the slot count of the first rack.
        // Example: 4 racks of 16 slots ask for 64 addresses.
        String[] macs = MacAddressToolbox.generateVoipMacAddressesFromSerial(pbxInfoObj.get("serial").toString(), racksArr.size()*slotsArr.size());

        int macIdx = 0;
        for (int i = 0; i < racksArr.size(); i++) {
            rackObj = (JSONObject) racksArr.get(i);
            slotsArr = (JSONArray) rackObj.get("slots");
            for (int j = 0; j < slotsArr.size(); j++) {
                JSONObject slotObj = (JSONObject) slotsArr.get(j);
                int cardId = Integer.valueOf(slotObj.get("card_id").toString());
                // A slot with card_id 15 keeps the MAC of the old voip eth block. Its flat
                // position, rack times 16 plus slot, is remembered for the first endpoint card; if
                // several slots match, the last one wins.
                if (cardId == 15) {
                    voipCardSlotIdx = (i * 16 + j);
                    slotObj.put("mac", oldEthObj.get("mac"));
                }
                else
                slotObj.put("mac", macs[macIdx]);
                // macIdx advances for every slot, including one that kept the old MAC, so the slot
                // at flat position n always gets generated address n.
                macIdx++;
            }
        }

        // Przejdz przez wszystkie operatory SIP i dla każdego ustaw wartości
        // epId = 0 oraz channels = -1;
        JSONArray operatorsArr = (JSONArray) voipObj.get("operators");
        // Every SIP operator gets endpoint id 0 and channels -1.
        for (int i = 0; i < operatorsArr.size(); i++) {
            JSONObject operatorObj = (JSONObject) operatorsArr.get(i);
            operatorObj.put("epId", 0);
            operatorObj.put("channels", -1);
        }

        // Ustawienia voip przenoszone do pierwszego endpointa
        JSONArray endpointsArr = new JSONArray();
        JSONObject endpointObj = new JSONObject();
        // Endpoint values are copied from voip; the same keys also remain in the voip object.
        endpointObj.put("allowRtpSourceAddressSwitching", voipObj.get("allowRtpSourceAddressSwitching"));
        endpointObj.put("autoTest", voipObj.get("autoTest"));
        endpointObj.put("autoTestInterval", voipObj.get("autoTestInterval"));
        endpointObj.put("blocking", voipObj.get("blocking"));
        endpointObj.put("codecsOrder", voipObj.get("codecsOrder"));
        endpointObj.put("disconnectIdleCallsTimeout", voipObj.get("disconnectIdleCallsTimeout"));
        JSONObject newEthObj = new JSONObject();
        // The single DNS value becomes a two-entry list whose second server is empty, and the old
        // port value becomes httpPort.
        JSONArray dnsArr = new JSONArray();
        dnsArr.add(oldEthObj.get("dns"));
        dnsArr.add("");
        newEthObj.put("dns", dnsArr);
        newEthObj.put("gate", oldEthObj.get("gate"));
        newEthObj.put("httpPort", oldEthObj.get("port"));
        newEthObj.put("mask", oldEthObj.get("mask"));
        endpointObj.put("eth", newEthObj);
        endpointObj.put("keepEchoCancellerState", voipObj.get("keepEchoCancellerState"));
        endpointObj.put("pnpProvisioning", voipObj.get("pnpProvisioning"));
        endpointObj.put("portSip", voipObj.get("portSip"));
        endpointObj.put("provisioningInterval", voipObj.get("provisioningInterval"));
        endpointObj.put("publicIp", voipObj.get("publicIp"));
        endpointObj.put("regsRealm", voipObj.get("regsRealm"));
        endpointObj.put("stunHost", voipObj.get("stunHost"));
        JSONArray epCardsArr = new JSONArray();
        // Sixteen card entries, each with slot -1, 128 RTP ports and DHCP on with an empty
        // address.
        for (int i = 0; i < 16; i++) {
            JSONObject epCardObj = new JSONObject();
            epCardObj.put("slot", -1);
            epCardObj.put("portRtpCnt", 128);
            JSONObject epCardEthObj = new JSONObject();
            epCardEthObj.put("dhcp", true);
            epCardEthObj.put("ip", "");
            epCardObj.put("eth", epCardEthObj);
            epCardsArr.add(epCardObj);
        }

        JSONObject firstEpCardObj = (JSONObject) epCardsArr.get(0);
        firstEpCardObj.put("portRtp", voipObj.get("portRtp"));
        // If a slot with card_id 15 was found, the first card takes that slot's flat position and
        // the old eth dhcp and ip. Otherwise, the first card gets slot 15 and keeps the DHCP
        // defaults. portRtp is copied in both cases.
        if (voipCardSlotIdx > -1) {
            oldEthObj.get("mac");
            firstEpCardObj.put("slot", voipCardSlotIdx);
            JSONObject firstEpCardEthObj = (JSONObject) firstEpCardObj.get("eth");
            firstEpCardEthObj.put("dhcp", oldEthObj.get("dhcp"));
            firstEpCardEthObj.put("ip", oldEthObj.get("ip"));
        } else {
            // Ustaw wirtualny obietkt
            firstEpCardObj.put("slot", 15);
        }
        endpointObj.put("cards", epCardsArr);
        endpointObj.put("masterCardId", 0);
        endpointsArr.add(endpointObj);

        // After this step, endpoints holds exactly one endpoint; convertFrom14To16 later adds
        // chanG729 to each endpoint.
        voipObj.put("endpoints", endpointsArr);
    }

    /**
     * Appends *85 and *86 with a fixed * sign, whatever function prefix convertFrom8To9 used.
     */
    private static void convertFrom13To14(JSONObject root) {
        // W pliku functionNumbers dodaj wiersze {"number":"*85"} i {"number":"*86"}
        JSONArray functionNumbersArray = (JSONArray) root.get("functionNumbers");
        JSONObject functionNumberObject;

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*85");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*86");
        functionNumbersArray.add(functionNumberObject);

        root.put("functionNumbers", functionNumbersArray);
    }

    private static void convertFrom14To15(JSONObject root) {
        JSONArray level2_2AllowedTabsArray = new JSONArray();
        root.put("level2_2AllowedTabs", level2_2AllowedTabsArray);
    }


    /**
     * Adds a root announcements list, CTI, ring-type and recording settings,
     * forwarding-unavailable defaults, new function numbers, and new keys for each VoIP endpoint
     * and operator. convert calls it for case 14, and control then falls into case 16.
     */
    private static void convertFrom14To16(JSONObject root) {
        // Nowa tablica 99 zapowiedzi z pustym opisem

        JSONArray announcementsArray = new JSONArray();
        JSONObject announcementObject;
        for (int i = 0; i < 99; i++) {
            announcementObject = new JSONObject();
            announcementObject.put("description", "");
            announcementsArray.add(announcementObject);
        }
        // This root list is separate from defaults/announcements, which convertFrom8To9 extended.
        root.put("announcements", announcementsArray);

        // CTI server enabled
        JSONObject ctiCommandsObject = (JSONObject) root.get("ctiCommands");
        ctiCommandsObject.put("serverEnabled", true);
        ctiCommandsObject.put("c18", true);

        JSONObject ringTypesObject = (JSONObject) root.get("ringTypes");
        JSONObject analogType_idObject = (JSONObject) ringTypesObject.get("analogType_id");
        // transferReturn 7 is added to both the analog and the dsys ring-type tables.
        analogType_idObject.put("transferReturn", 7);
        JSONObject dsysType_idObject = (JSONObject) ringTypesObject.get("dsysType_id");
        dsysType_idObject.put("transferReturn", 7);

        JSONArray coLinesArray = (JSONArray) root.get("coLines");
        for (int i = 0; i < coLinesArray.size(); i++) {
            JSONObject coLineObject = (JSONObject) coLinesArray.get(i);
            coLineObject.put("recordingMode_id", 0);
        }

        JSONArray subscribers = (JSONArray) root.get("subscribers");
        for (int i = 0; i < subscribers.size(); i++) {
            JSONObject subscriber = (JSONObject) subscribers.get(i);
            JSONObject subscriberFwd = (JSONObject) subscriber.get("fwd");
            // fwd is the object shared with moveRings since convertFrom8To9, so the new
            // unavailable keys appear under both.
            subscriberFwd.put("unavailable", "");
            subscriberFwd.put("time_unavailable", 5);
        }

        // Rejestrowanie dla każdego kierunku ma być takie samo
        JSONArray subscribersServiceClassesArray = (JSONArray) root.get("subscribersServiceClasses");
        for (int i = 0; i < subscribersServiceClassesArray.size(); i++) {
            JSONObject subscribersServiceClassObject = (JSONObject) subscribersServiceClassesArray.get(i);
            JSONArray servicesArray = (JSONArray) subscribersServiceClassObject.get("services");
            for (int j = 0; j < servicesArray.size(); j++) {
                JSONObject serviceObject = (JSONObject) servicesArray.get(j);
                // Domyślna wartość dla nagrań zakazanych jest fałszywa
                serviceObject.put("recordingForbidden", false);
                // Dotychczasowy tryb nagrywania kopiowany dla wszystkich kierunków
                serviceObject.put("recordingModeCoIn_id", serviceObject.get("recordingMode_id"));
                // recordingMode_id itself is kept. For configs from version 3 or lower, it was
                // added as 0 by convertFrom3To4.
                serviceObject.put("recordingModeCoOut_id", serviceObject.get("recordingMode_id"));
                serviceObject.put("recordingModeInt_id", serviceObject.get("recordingMode_id"));
            }
        }

        // The empty level2_2AllowedTabs list and workModesSwitchingDisable false are both placed
        // at the root.
        JSONArray level2_2AllowedTabsArray = new JSONArray();
        root.put("level2_2AllowedTabs", level2_2AllowedTabsArray);

        root.put("workModesSwitchingDisable", false);

        // connections/forwardCoAnnouncement_id = 108
        JSONObject connectionsObject = (JSONObject) root.get("connections");
        connectionsObject.put("forwardCoAnnouncement_id", 108);

        // Dodaj nowe numery funkcji
        JSONArray functionNumbersArray = (JSONArray) root.get("functionNumbers");
        JSONObject functionNumberObject;

        // Five fixed * numbers are appended; *738 appears three times as separate entries.
        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*764");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*765");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*738");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*738");
        functionNumbersArray.add(functionNumberObject);

        functionNumberObject = new JSONObject();
        functionNumberObject.put("number", "*738");
        functionNumbersArray.add(functionNumberObject);

        root.put("functionNumbers", functionNumbersArray);

        // Dla każdego endpointa jako chanG729 powinna zostać wpisana wartość 0
        JSONObject voipObject = (JSONObject) root.get("voip");
        JSONArray endpointsArray = (JSONArray) voipObject.get("endpoints");
        for (int i = 0; i < endpointsArray.size(); i++) {
            JSONObject endpointObject = (JSONObject) endpointsArray.get(i);
            endpointObject.put("chanG729", 0);
        }

        // W operatorach pojawi się nowy wpis: sdpNegAllowMediaChange
        JSONArray operatorsArray = (JSONArray) voipObject.get("operators");
        for (int i = 0; i < operatorsArray.size(); i++) {
            JSONObject operatorObject = (JSONObject) operatorsArray.get(i);
            operatorObject.put("sdpNegAllowMediaChange", true);
        }
    }

    /**
     * Runs only when the application controller reports a connected PBX; otherwise the config
     * passes to the next step unchanged. It compares each stored slot with the device's card
     * report and rewrites card_id for two specific mismatches.
     */
    private static void convertFrom16To17(JSONObject root) {
        // Przy połączeniu z centralą popraw typy kart na podstawie jej odczytu
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String dataJsonStr = LibraPC.getController().getPbxCards();

                JSONObject dataRoot = (JSONObject) JSONValue.parse(dataJsonStr);
                JSONArray dataRacksArray = (JSONArray) dataRoot.get("racks");
                JSONArray racksArray = (JSONArray) root.get("racks");
                // Only racks and slots present in both the device report and the config are
                // compared; extra entries on either side are ignored.
                for (int i = 0; i < Math.min(dataRacksArray.size(), racksArray.size()); i++) {
                    JSONObject dataRackObject = (JSONObject) dataRacksArray.get(i);
                    JSONArray dataSlotsArray = (JSONArray) dataRackObject.get("slots");
                    JSONObject rackObject = (JSONObject) racksArray.get(i);
                    JSONArray slotsArray = (JSONArray) rackObject.get("slots");
                    for (int j = 0; j < Math.min(dataSlotsArray.size(), slotsArray.size()); j++) {
                        JSONObject dataSlotObject = (JSONObject) dataSlotsArray.get(j);
                        Integer dataCardId = Integer.valueOf(dataSlotObject.get("cardTypeId").toString());
                        JSONObject slotObject = (JSONObject) slotsArray.get(j);
                        Integer cardId = Integer.valueOf(slotObject.get("card_id").toString());
                        // && binds tighter than ||, so this reads as (stored 10 and device 23) or
                        // (stored 11 and device 24). Only then is the device's id written into the
                        // slot.
                        if ((cardId == 10) && (dataCardId == 23)
                                || (cardId == 11) && (dataCardId == 24)) {
                            slotObject.put("card_id", dataCardId);
                        }
                    }
                }
            } catch (PbxOperationException ex) {
                // Both PBX exceptions are logged and not rethrown, so the conversion continues
                // with the slots as they were; other runtime exceptions still reach convert.
                Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (PbxNoConnectionException ex) {
                Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Adds aocEnabled false and, for every ISDN row, called and calling number types derived from
     * the old numbering plan.
     */
    private static void convertFrom17To18(JSONObject root) {
        JSONObject pbxSettings = (JSONObject) root.get("pbxSettings");
        pbxSettings.put("aocEnabled", false);

        JSONArray isdnNumberingPlanTypes = (JSONArray) root.get("isdnNumberingPlanTypes");
        // isdnNumberTypes is the same array object as isdnNumberingPlanTypes, not a copy.
        root.put("isdnNumberTypes", isdnNumberingPlanTypes);

        JSONObject isdnBraObject = (JSONObject) root.get("isdnBra");
        JSONArray rowsArray = (JSONArray) isdnBraObject.get("rows");
        for (int i = 0; i < rowsArray.size(); i++) {
            JSONObject rowObject = (JSONObject) rowsArray.get(i);
            Integer numberingPlan_id = Integer.valueOf(rowObject.get("numberingPlan_id").toString());
            // Typ numeru wywoływanego przejmuje dotychczasowy plan numeracji,
            // typ numeru wywołującego = 0
            rowObject.put("typeCalledNumber_id", numberingPlan_id);
            rowObject.put("typeCallingNumber_id", 0);
        }

        JSONArray isdnPraArray = (JSONArray) root.get("isdnPra");
        for (int i = 0; i < isdnPraArray.size(); i++) {
            JSONObject praObject = (JSONObject) isdnPraArray.get(i);
            // PRA rows follow the same rule as the BRA rows above. Example: numberingPlan_id 2
            // gives typeCalledNumber_id 2 and typeCallingNumber_id 0.
            Integer numberingPlan_id = Integer.valueOf(praObject.get("numberingPlan_id").toString());
            praObject.put("typeCalledNumber_id", numberingPlan_id);
            praObject.put("typeCallingNumber_id", 0);
        }
    }

    /**
     * Makes no change; case 18 calls it and falls through to the 19→20 step.
     */
    private static void convertFrom18To19(JSONObject root) {

    }

    /**
     * Adds a cost limit to each subscriber, a plus-view prefix to each external line and table_id
     * to each strategy level. It also adds PRA monitoring defaults, VoIP prompt languages and the
     * cost-limit announcement id. It reads callingStrategies, which convertFrom9To10 created for
     * configs from version 9 or lower.
     */
    private static void convertFrom19To20(JSONObject root) {
        JSONArray subscribers = (JSONArray) root.get("subscribers");
        for (int i = 0; i < subscribers.size(); i++) {
            JSONObject subscriberObj = (JSONObject) subscribers.get(i);

            // A new cost-limit object for each subscriber: limit 0, no blocking and no
            // announcement when the limit is reached, and reset day 0.
            JSONObject costObj = new JSONObject();
            costObj.put("isBlockedOutgoingCallsWhenLimitReached", false);
            costObj.put("isPlayAnnouncementWhenLimitReached", false);
            costObj.put("limit", 0);
            costObj.put("resetDay", 0);
            subscriberObj.put("costsLimit", costObj);
        }

        Iterator coLines = ((JSONArray) root.get("coLines")).iterator();
        while (coLines.hasNext()) {
            JSONObject jsono = (JSONObject) coLines.next();
            // prefixIntlViewPlus 00 for every external line, next to the prefixes added in
            // convertFrom11To12.
            jsono.put("prefixIntlViewPlus", "00");
        }

        JSONArray callingStrategiesArray = (JSONArray) root.get("callingStrategies");
        for (int i = 0; i < callingStrategiesArray.size(); i++) {
            JSONObject callingStrategyObject = (JSONObject) callingStrategiesArray.get(i);
            JSONArray levelsArray = (JSONArray) callingStrategyObject.get("levels");
            for (int j = 0; j < levelsArray.size(); j++) {
                JSONObject levelObject = (JSONObject) levelsArray.get(j);
                // table_id copies each level's acdTable value; a level without acdTable gets null.
                levelObject.put("table_id", levelObject.get("acdTable"));
            }
        }

        JSONArray isdnPraArray = (JSONArray) root.get("isdnPra");
        for (int i = 0; i < isdnPraArray.size(); i++) {
            JSONObject isdnPraObject = (JSONObject) isdnPraArray.get(i);
            // PRA monitoring starts switched off: priority 0, work mode and both MSN/DDI ids at
            // -1, and both enable flags false.
            isdnPraObject.put("monitorPriority", 0);
            isdnPraObject.put("monitorWorkMode_id", -1);
            isdnPraObject.put("monitorMsnDdiBefore_id", -1);
            isdnPraObject.put("monitorMsnDdiAfter_id", -1);
            isdnPraObject.put("isMonitorWorkModeEnabled", false);
            isdnPraObject.put("isMonitorMsnDdiEnabled", false);
        }

        JSONObject pbxSettingsObject = (JSONObject) root.get("pbxSettings");
        // voipLang_id 0 selects PL, the first entry of this list.
        JSONArray voipLangsArray = new JSONArray();
        voipLangsArray.add("PL");
        voipLangsArray.add("EN");
        pbxSettingsObject.put("voipLangs", voipLangsArray);
        pbxSettingsObject.put("voipLang_id", 0);

        JSONObject connectionsObject = (JSONObject) root.get("connections");
        // costsLimitAnnouncement_id starts at -1.
        connectionsObject.put("costsLimitAnnouncement_id", -1);
    }

    /**
     * Moves useMsnDdiNumberForRecording from service classes to pbxSettings after asking the user.
     * The search goes class by class, then service by service, for the first service with the flag
     * true whose class at least one subscriber uses. The dialog appears at most once per
     * conversion, and the method returns right after it, whatever the answer.
     */
    private static void convertFrom20To21(JSONObject root){
        JSONArray subscribers = (JSONArray) root.get("subscribers");
        JSONArray subscribersServiceClasses = (JSONArray) root.get("subscribersServiceClasses");
        for (int serviceClassId = 0; serviceClassId < subscribersServiceClasses.size(); serviceClassId++) {
            JSONObject subscribersServiceClass = (JSONObject) subscribersServiceClasses.get(serviceClassId);
            JSONArray services = (JSONArray) subscribersServiceClass.get("services");
            for (int jj = 0; jj < services.size(); jj++) {
                JSONObject service = (JSONObject) services.get(jj);
                // Services without the key, or with it false, are skipped. The value is read
                // through toString(), so a Boolean true and the string true both count.
                if (service.containsKey("useMsnDdiNumberForRecording")) {
                    Boolean useMsnDdiNumberForRecording = Boolean.valueOf(service.get("useMsnDdiNumberForRecording").toString());
                    if (useMsnDdiNumberForRecording) {
                        for (int kk = 0; kk < subscribers.size(); kk++) {
                            JSONObject subscriber = (JSONObject) subscribers.get(kk);
                            // A class counts as used when a subscriber's
                            // subscribersServiceClass_id equals the class's position. Example: the
                            // third class is used by a subscriber whose id is 2.
                            if (Integer.parseInt(subscriber.get("subscribersServiceClass_id").toString()) == serviceClassId) {
                                // Klasa używana przez abonenta - zapytaj użytkownika
                                if (InternalDialog.showConfirm(I18UIManager.getString("SET_USEMSNDDI_FOR_RECORDING","Czy używać numerów MSN/DDI abonentów w nagraniach?")) == JOptionPane.OK_OPTION) {
                                    JSONObject pbxSettings = (JSONObject) root.get("pbxSettings");
                                    // Only an OK answer writes true into pbxSettings; any other
                                    // answer leaves pbxSettings without the key. In both cases,
                                    // the service keeps its own key.
                                    pbxSettings.put("useMsnDdiNumberForRecording", useMsnDdiNumberForRecording);
                                }
                                // Returns after the first used class, so the question is asked
                                // only once and later classes with the flag are never examined.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }





    /**
     * Turns one stored infoline into a new calling strategy, adds it to strategies and returns its
     * position. Levels from 0 up to the highest level that another level refers to are converted,
     * and one extra empty level is appended as the console level. Every action that targets the
     * console is pointed at that extra level.
     */
    private static int config9ConvertInfolineById(JSONObject root, Strategies strategies, int infolineId){
        // In the stored infoline data, action_id 2 marks a jump to the console level; those
        // targets are rewritten to the extra level appended at the end.
        final int ACTION_ID_LEVEL = 2;

        // Maps the stored action_id by position: 0 is GWW, 1 and 2 are LEVEL, 3 and 4 are
        // DISCONNECT. An action_id outside 0 to 4 throws ArrayIndexOutOfBoundsException, which
        // convert reports as ConversionEception.
        StrategyLevelAction.ActionType[] actionTypes = new StrategyLevelAction.ActionType[] {
            StrategyLevelAction.ActionType.GWW,
            StrategyLevelAction.ActionType.LEVEL,
            StrategyLevelAction.ActionType.LEVEL,
            StrategyLevelAction.ActionType.DISCONNECT,
            StrategyLevelAction.ActionType.DISCONNECT
        };

        JSONArray jsonInfolines = (JSONArray)root.get("infolines");
        ArrayList<String> infolinesWithConsole = new ArrayList<>();

        // infolineId is a position in root/infolines.
        JSONObject jsonInfoline = (JSONObject) jsonInfolines.get(infolineId);

        Strategy infolineStrategy = new Strategy (strategies.createNewName("Infolinia"));
        // The new strategy is emptied so that its levels come only from the addLevel calls below.
        infolineStrategy.clear();

        JSONArray jsonInfolineLevels = (JSONArray)jsonInfoline.get("levels");
        // Finds the highest level that another level jumps to through action_id 1. Example: if
        // level 0 jumps to level 3 and nothing targets a higher level, levels 0 to 3 are converted
        // and the console level lands at position 4. Level 0 is converted even when no level is
        // referenced.
        int maxUsedLevelId = 0;
        for (int levelId=0; levelId < jsonInfolineLevels.size(); levelId++){
            if (config9IsInfolineLevelUsedInInfoline(jsonInfolineLevels, levelId))
                if (levelId > maxUsedLevelId)
                    maxUsedLevelId = levelId;
        }
        for (int levelId=0; levelId <= maxUsedLevelId; levelId++){
            JSONObject jsonInfolineLevel = (JSONObject) jsonInfolineLevels.get(levelId);
            StrategyLevel level = infolineStrategy.addLevel();
            // Every converted level uses forward announcement 99.
            level.setForwardAnnouncement_id(99);
            level.getRinging().setAnnouncementIdx(Integer.valueOf(jsonInfolineLevel.get("announcement_id").toString()));
            level.getRinging().setGwwGroupIdx(Integer.valueOf(jsonInfolineLevel.get("gwwGroup_id").toString()));
            level.getRinging().setTime(Integer.valueOf(jsonInfolineLevel.get("time").toString()));
            int action_id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenGwwBusy")).get("action_id").toString());
            int id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenGwwBusy")).get("id").toString());
            // A console jump gets the position of the appended level, one past the last converted
            // level. Other actions keep their stored id.
            if (action_id == ACTION_ID_LEVEL) //przejście do poziomu konsoli (ostatniego)
                id=maxUsedLevelId+1;
            level.getRinging().setWhenBusy(new StrategyLevelAction(actionTypes[action_id], id));

            action_id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenTimeEnd")).get("action_id").toString());
            id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenTimeEnd")).get("id").toString());
            if (action_id == ACTION_ID_LEVEL)
                id=maxUsedLevelId+1;
            level.getRinging().setWhenTimeEnd(new StrategyLevelAction(actionTypes[action_id], id));

            level.getRinging().setDialingEnabled(true);

            JSONArray jsonInfolineLevelNumbers = (JSONArray)jsonInfolineLevel.get("numbers");
            // Each stored number keeps its position, and its action is mapped in the same way as
            // the ringing actions above.
            for (int i=0;i<jsonInfolineLevelNumbers.size();i++){
                JSONObject jsonInfolineLevelNumber = (JSONObject)jsonInfolineLevelNumbers.get(i);
                level.getDialing().setNumber(i, jsonInfolineLevelNumber.get("number").toString());

                action_id = Integer.valueOf(jsonInfolineLevelNumber.get("action_id").toString());
                id = Integer.valueOf(jsonInfolineLevelNumber.get("id").toString());
                if (action_id == ACTION_ID_LEVEL)
                    id=maxUsedLevelId+1;
                level.getDialing().setNumberAction(i, new StrategyLevelAction(actionTypes[action_id], id));
            }
            JSONObject jsonIntSubscriber = (JSONObject)jsonInfolineLevel.get("intSubscriber");
            // The old intSubscriber block supplies the dialing time, the busy and timeout actions
            // and the extension groups.
            level.getDialing().setTime(Integer.valueOf(jsonIntSubscriber.get("time").toString()));
            action_id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenBusy")).get("action_id").toString());
            id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenBusy")).get("id").toString());
            if (action_id == ACTION_ID_LEVEL)
                id=maxUsedLevelId+1;
            level.getDialing().setWhenBusy(new StrategyLevelAction(actionTypes[action_id], id));

            action_id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenTimeEnd")).get("action_id").toString());
            id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenTimeEnd")).get("id").toString());
            if (action_id == ACTION_ID_LEVEL)
                id=maxUsedLevelId+1;
            level.getDialing().setWhenTimeEnd(new StrategyLevelAction(actionTypes[action_id], id));

            JSONArray jsonGroups = (JSONArray)jsonIntSubscriber.get("subscribersGroups_id");
            Integer[] groups = new Integer[jsonGroups.size()];
            for (int i=0;i<jsonGroups.size();i++)
                groups[i] = Integer.valueOf(jsonGroups.get(i).toString());
            level.getDialing().setExtensionsGroupsIdxs(groups);

            //nieprawidłowy numer -> poziom konsoli
            level.getDialing().setWhenInvalidNumber(new StrategyLevelAction(StrategyLevelAction.ActionType.LEVEL,maxUsedLevelId+1));
        }
        infolinesWithConsole.add(infolineStrategy.getName());
        // Appended after the loop, so its position is maxUsedLevelId + 1, the value the rewritten
        // actions point at. The caller fills in its console settings.
        infolineStrategy.addLevel(); //level konsoli

        // Returns the position in strategies at which the new strategy was added.
        return strategies.addAndGetIndex(infolineStrategy);
    }

    /**
     * Reports whether any other level of the same infoline targets levelId through action_id 1. It
     * checks five action places: whenGwwBusy, whenTimeEnd, intSubscriber whenBusy, intSubscriber
     * whenTimeEnd, and each number. A level that points only at itself does not count.
     */
    private static boolean config9IsInfolineLevelUsedInInfoline(JSONArray jsonInfolineLevels, int levelId){
        // Here the constant is 1, the jump to a given level, unlike the 2 that
        // config9ConvertInfolineById treats as a console jump.
        final int ACTION_ID_LEVEL = 1;
        boolean used = false;
        for (int testedLevelId=0; testedLevelId < jsonInfolineLevels.size(); testedLevelId++){
            if (testedLevelId != levelId){
                JSONObject jsonInfolineLevel = (JSONObject) jsonInfolineLevels.get(testedLevelId);

                Integer action_id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenGwwBusy")).get("action_id").toString());
                Integer id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenGwwBusy")).get("id").toString());
                // The Integer values are unboxed for these comparisons, so equal numbers match
                // even outside the Integer cache range.
                if (action_id == ACTION_ID_LEVEL && id == levelId){
                    used=true;
                    break;
                }
                else{
                    // Each nested else checks the next action place only if the earlier ones did
                    // not match; the first match stops the search.
                    action_id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenTimeEnd")).get("action_id").toString());
                    id = Integer.valueOf(((JSONObject) jsonInfolineLevel.get("whenTimeEnd")).get("id").toString());
                    if (action_id == ACTION_ID_LEVEL && id == levelId){
                        used=true;
                        break;
                    }
                    else{
                        JSONObject jsonIntSubscriber = (JSONObject) jsonInfolineLevel.get("intSubscriber");
                        action_id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenBusy")).get("action_id").toString());
                        id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenBusy")).get("id").toString());
                        if (action_id == ACTION_ID_LEVEL && id == levelId){
                            used=true;
                            break;
                        }
                        else{
                            action_id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenTimeEnd")).get("action_id").toString());
                            id = Integer.valueOf(((JSONObject) jsonIntSubscriber.get("whenTimeEnd")).get("id").toString());
                            if (action_id == ACTION_ID_LEVEL && id == levelId){
                                used=true;
                                break;
                            }
                            else{
                                JSONArray jsonInfolineLevelNumbers = (JSONArray)jsonInfolineLevel.get("numbers");
                                for (int testedNumber=0; testedNumber < jsonInfolineLevelNumbers.size(); testedNumber++){
                                    JSONObject jsonInfolineLevelNumber = (JSONObject)jsonInfolineLevelNumbers.get(testedNumber);
                                    action_id = Integer.valueOf(jsonInfolineLevelNumber.get("action_id").toString());
                                    id = Integer.valueOf(jsonInfolineLevelNumber.get("id").toString());
                                    if (action_id == ACTION_ID_LEVEL && id == levelId){
                                        used=true;
                                        break;
                                    }
                                }
                                // The inner break leaves only the numbers loop, so this second
                                // break is what stops the outer level loop.
                                if (used)
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // false when no other level refers to levelId, which includes an infoline with a single
        // level.
        return used;
    }

}
