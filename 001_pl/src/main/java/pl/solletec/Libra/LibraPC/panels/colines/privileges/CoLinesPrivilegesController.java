/*
 * Connects the co-line privileges screen to the shared PBX model. Change requests write one
 * setting into the co-line chosen by its index, and update requests read one setting back and push
 * it to the view. refreshCoLinesPrivileges builds one CoLineData row per co-line, along with the
 * start-time and dial-type option lists, and hands them to the view. ISDN, GSM and VoIP settings
 * are sent to the matching sub-model by a card type, which is found from the co-line's rack and
 * slot. The remaining getters build parallel label arrays for the view's choice lists.
 */
package pl.solletec.Libra.LibraPC.panels.colines.privileges;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationMode;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoints;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class CoLinesPrivilegesController {

    /**
     * Pairs a numeric key with its display text for one digital-output action; GetDOuts produces
     * these.
     */
    public static class DOutItem {
        public Integer key;
        public String val;
        public DOutItem(Integer key, String val) {
            this.key = key;
            this.val = val;
        }
    }

    /**
     * Set only by the constructor; every update*Request and the refresh dereference it, so a
     * controller must be built with a view.
     */
    private ICoLinesPrivilegesView view = null;
    private IPbxModel model = PbxModel.Instance();

    /**
     * Always labels exactly six operation modes, prefixing each name with a letter from 'A'
     * upward, e.g. index 2 gives "C: " followed by that mode's name.
     */
    public String[] getOpModeNames() {
        String[] modeNames = new String[6];
        for (int i = 0; i < modeNames.length; i++) {
            IOperationMode mode = model.getOperationModes().getOperationMode(i);
            modeNames[i] = (char)('A' + i) + ": " + mode.getName();
        }
        return modeNames;
    }
    
    /**
     * parameter row = id of coline
     */
    void changeDialplanOutEnabledRequest(int row, boolean selected) {
        // getCardType upper-cases its result, so the upper-case prefixes below match. Types other
        // than BRA and PRA fall through without any change.
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanOutEnabled(selected);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanOutEnabled(selected);    
        }
    }

    /**
     * parameter row = id of coline
     */
    void changeTypeCalledNumberIdxRequest(int row, int selectedIndex) {
        // Same dispatch as changeDialplanOutEnabledRequest: the card-type prefix picks the ISDN
        // BRA or PRA line at this co-line's location, and other types are ignored.
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setTypeCalledNumberIdx(selectedIndex);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setTypeCalledNumberIdx(selectedIndex);
        }
    }

    /**
     * parameter row = id of coline
     */
    void changeTypeCallingNumberIdxRequest(int row, int selectedIndex) {
        // Same BRA/PRA dispatch by card-type prefix; the index is stored unchanged on the ISDN
        // line found by location.
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setTypeCallingNumberIdx(selectedIndex);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setTypeCallingNumberIdx(selectedIndex);
        }
    }

    /**
     * parameter row = id of coline
     */
    void changeDialplanInEnabledRequest(int row, boolean selected) {
        // Only BRA and PRA lines carry this flag; for any other card type the request changes
        // nothing.
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanInEnabled(selected);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanInEnabled(selected);
        }
    }

    /**
     * parameter row = id of coline
     */
    void changeDialplanInRequest(int row, String trim) {
        // Only BRA and PRA lines carry an inbound dial plan; for other card types the text is
        // dropped.
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanIn(trim);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanIn(trim);
        }
    }

    /**
     * parameter row = id of coline
     */
    void changeDialplanOutRequest(int row, String trim) {
        // Unlike the other dial-plan requests, this one also reaches GSM and VOIP lines. Each
        // branch looks the line up in its own sub-model by the same location string.
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanOut(trim);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanOut(trim);
        } else if (cardType.startsWith("GSM")) {
            model.getGsm().getByLocation(location).setDialPlan(trim);
        } else if (cardType.startsWith("VOIP")) {
            model.getVoip().getVoipOperators().getByLocation(location).setDialplan(trim);
        }
    }

    /**
     * One table row as the view receives it, built by refreshCoLinesPrivileges. location is the
     * one-based text, the raw text for a VoIP location that does not parse, or "0.0.0"; type is
     * the card type, with PROC reported as "VOIP".
     */
    public static class CoLineData {

        String location;
        String type;
        String description;

        Integer recordingModeId;
        Integer receiverType_id;
        Integer receiver_id;

        Integer msnDdiTable;

        public CoLineData(String location, String type, String description, Integer recordingModeId, Integer receiverType_id, Integer receiver_id, Integer msnDdiTable) {
            this.location = location;
            this.type = type;
            this.description = description;
            this.recordingModeId = recordingModeId;
            this.receiverType_id = receiverType_id;
            this.receiver_id = receiver_id;
            this.msnDdiTable = msnDdiTable;
        }

        public Integer getReceiverType_id() {
            return receiverType_id;
        }

        public void setReceiverType_id(Integer receiverType_id) {
            this.receiverType_id = receiverType_id;
        }

        public Integer getReceiver_id() {
            return receiver_id;
        }

        public void setReceiver_id(Integer receiver_id) {
            this.receiver_id = receiver_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public Integer getRecordingModeId() {
            return recordingModeId;
        }

        public void setRecordingModeId(Integer recordingModeId) {
            this.recordingModeId = recordingModeId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer getMsnDdiTable() {
            return msnDdiTable;
        }

        public void setMsnDdiTable(Integer msnDdiTable) {
            this.msnDdiTable = msnDdiTable;
        }
    };

    /**
     * Returns false only when the co-line list yields null for idx; otherwise the description is
     * stored and true is returned.
     */
    public boolean changeDescriptionRequest(int idx, String newdesc) {
        ICoLines coLines = model.getCoLines();
        ICoLine coLine = coLines.get(idx);
        if (coLine != null) {
            coLine.setDescription(newdesc);
            return true;
        }
        return false;
    }

    public boolean changePrefixRequest(int idx, String newprefix) {
        ICoLines coLines = model.getCoLines();
        ICoLine coLine = coLines.get(idx);
        if (coLine != null) {
            coLine.setPrefix(newprefix);
            return true;
        }
        return false;
    }

    /**
     * parameter refreshTable = There two types of update : auto (refresh table and contros), manual
     * parameter refreshTable = true call only from model/view structural change
     * parameter refreshTable = flase call from some slave event.
     */
    public boolean updateViewRequest(boolean refreshTable) {
        refreshCoLinesPrivileges(refreshTable);
        return true;
    }
    
    /**
     * Unlike the description and prefix requests, the three setters below have no null check and
     * always return true.
     */
    public boolean changeCriterionsTimeStartRequest(int colineId, int id) {
        model.getCoLines().get(colineId).setCriterionsTimeStart(id);
        return true;
    }
    
    public boolean changeRecordingModeIdRequest(int colineId, int id) {
        model.getCoLines().get(colineId).setRecordingModeId(id);
        return true;
    }
    
    public boolean changeDialTypeRequest(int colineId, int id) {
        model.getCoLines().get(colineId).setDialType(id);
        return true;
    }

    /**
     * Stores the MSN/DDI number text on the co-line; returns false when no co-line is found at
     * idx.
     */
    public boolean changeMSNRequest(int idx, String no) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setMsnDdi(no);
            return true;
        }
        return false;
    }
    
    /**
     * parameter idx = index linei
     * parameter prefix = konkretny format "." ":" "/"
     */
    public boolean changePrefixIntlViewPlusRequest(int idx, String prefix) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlViewPlus(prefix);
            return true;
        }
        return false;
    }
    
    /**
     * parameter idx = index linei
     * parameter prefix = konkretny format "." ":" "/"
     */
    public boolean changePrefixIntlIncomingRequest(int idx, String prefix) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlIncoming(prefix);
            return true;
        }
        return false;
    }

    /**
     * parameter idx = index linei
     * parameter prefix = konkretny format "." ":" "/"
     */
    public boolean changePrefixIntlViewRequest(int idx, String prefix) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlView(prefix);
            return true;
        }
        return false;
    }

    /**
     * Reads the start-time index from the model and pushes it to the view; the view field must be
     * set.
     */
    public boolean updateStartTimeRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updateStartTime(coLine.getCriterionsTimeStart());
            return true;
        }
        return false;
    }

    public boolean updatePrefixRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updatePrefix(coLine.getPrefix());
            return true;
        }
        return false;
    }
    
    /**
     * parameter idx = index linei
     */
    public boolean updatePrefixIntlRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updatePrefixIntl(coLine.getPrefixIntlEnabled(), coLine.getPrefixIntlIncoming(),
                coLine.getPrefixIntlView(), coLine.getPrefixIntlViewPlus());
            return true;
        }
        return false;
    }

    public boolean updateDialTypeRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updateDialType(coLine.getDialType());
            return true;
        }
        return false;
    }

    public boolean updateMSNRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updateMSN(coLine.getMsnDdi());
            return true;
        }
        return false;
    }

    /**
     * The CLIR and transfer setters below follow the same pattern: they write the flag and return
     * false only when no co-line is found.
     */
    public boolean changeClirRequest(int idx, boolean clir) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setClir(clir);
            return true;
        }
        return false;
    }

    public boolean changeTransferCallingRequest(int idx, boolean transferCalling) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setTransferCalling(transferCalling);
            return true;
        }
        return false;
    }

    /**
     * parameter idx = row in table
     * parameter prefixIntlEnabled = enabled
     */
    public boolean changePrefixIntlEnabledRequest(int idx, boolean prefixIntlEnabled) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlEnabled(prefixIntlEnabled);
            return true;
        }
        return false;
    }

    public boolean updateClirRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updateClir(coLine.getClir());
            return true;
        }
        return false;
    }

    public boolean updateTransferCallRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updateTransferCalling(coLine.getTransferCalling());
            return true;
        }
        return false;
    }

    /**
     * Treats the line as analog when the lower-cased card-type name contains "lin". An empty slot
     * gives false. The location is parsed here without a catch, so a parse failure reaches the
     * caller.
     */
    public boolean isColineAnalogCardRequest(int idx) {
        CardPortLocation portLocation = new CardPortLocation(model.getCoLines().get(idx).getLocation(), true);
        ICard card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
        if (card != null) {
            return card.getCardType().name().toLowerCase().contains("lin");
        }
        return false;
    }

    /**
     * The only constructor; the view passed here receives every later update.
     */
    public CoLinesPrivilegesController(ICoLinesPrivilegesView view) {
        this.view = view;
    }

    /**
     * znajduje numery wewnętrzne
     */
    public String[] getExtensions() {
        // Array positions follow model order, so a list index chosen in the view equals the
        // extension's model index.
        IExtensions ie = model.getExtensions();
        String[] extensions = new String[ie.size()];
        for (int i = 0; i < ie.size(); ++i) {
            extensions[i] = ie.get(i).getNumber();
        }
        return extensions;
    }

    public String[] getGwwGroups() {
        IGwwGroups igg = model.getGwwGroups();
        String[] groups = new String[igg.size()];
        for (int i = 0; i < igg.size(); ++i) {
            groups[i] = igg.get(i).getDescription();
        }
        return groups;
    }

    /**
     * Gives one traffic-scheme name per scheme, in model order.
     */
    public String[] getCoLineClasses() {
        ITrafficSchemes iclc = model.getTrafficSchemes();
        String[] classes = new String[iclc.size()];
        for (int i = 0; i < iclc.size(); ++i) {
            classes[i] = iclc.get(i).getName();
        }
        return classes;
    }

    /**
     * @param voipIndex - indeks operatora
     * @return indeks lini z kartą voip
     */
    public int getVoIPColineIndex(int voipIndex) {
        // Finds the operator by its index, then the co-line at the same location, and returns that
        // co-line's position in the co-line list.
        IVoipOperator voipOperator = model.getVoip().getVoipOperators().get(voipIndex);
        return model.getCoLines().indexOf(model.getCoLines().getByLocation(voipOperator.getLocation()));
    }

    /**
     * @param zeroBasedLocation - location linii
     * @return indeks lini
     */
    public int getColineIndex(String zeroBasedLocation) {
        // Expects the location in the zero-based form that the co-lines store, not the one-based
        // text shown in the table.
        return model.getCoLines().indexOf(model.getCoLines().getByLocation(zeroBasedLocation));
    }

    /**
     * Builds choice items for co-lines on PRA cards or on processor (VOIP) cards only. Each item
     * keeps the co-line's model index i as its value, so a selection maps straight back to the
     * co-line list.
     */
    Items getCoLinesPraAndVoipOnly() {
        ICard card = null;
        ICoLines ico = model.getCoLines();
        Items colines = new Items();
        for (int i = 0; i < ico.size(); i++) {
            card = null;
            try {
                CardPortLocation portLocation = new CardPortLocation(ico.get(i).getLocation(), true);
                portLocation.toNonZeroBasedIndexString();

                card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
            } catch (InvalidCardPortLocationException e) {
                if (ico.get(i).getLocation().toLowerCase().contains("voip")) {
                    ico.get(i).getLocation();
                } else {
                    String location = "0.0.0";
                }
            }

            // card is reset per row, so a row whose location fails to parse has an empty type and
            // is skipped.
            String cardType = (card == null) ? "" : ((card.getCardType() == Card.CardType.PROC) ? "VOIP" : card.getCardType().name());
            if (cardType.toUpperCase().startsWith("VOIP") || cardType.toUpperCase().startsWith("PRA")) {
                // The label is the localized "LM" word plus the one-based location, with "???"
                // passed to the toolbox as fallback text.
                colines.add(new Item(I18UIManager.getString("COLINE", "LM") + " " + LocationToolbox.toNonZeroBasedIndexString(ico.get(i).getLocation(), "???"), i));
            }
        }
        return colines;
    }

    public String[] getEndpointsNames() {
        IEndpoints ieps = model.getVoip().getEndpoints();
        String[] names = new String[ieps.size()];
        for (int i = 0; i < ieps.size(); ++i) {
            // The names come only from the position, as "Stack 1", "Stack 2" and so on; no
            // endpoint data is read.
            names[i] = I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1);
        }
        return names;
    }

    String[] getPINExtensions() {
        ArrayList<PIN.Extension> exts = model.getPin().getExtensions();
        String[] pinExtensions = new String[exts.size()];
        for (int i = 0; i < exts.size(); i++) {
            pinExtensions[i] = exts.get(i).getNumber();
        }
        return pinExtensions;
    }

    String[] getAOuts() {
        ArrayList<String> aOutsList = new ArrayList<String>();

        for (int i = 0; i < model.getIO().getAnalogOutputs().size(); i++) {
            IOCard.AnalogOutput aout = (IOCard.AnalogOutput) model.getIO().getAnalogOutputs().get(i);
            // An output with an empty description gets a numbered default label, one-based, e.g.
            // the third output becomes "Wyjście 3".
            aOutsList.add(aout.getDescription().isEmpty() ? "Wyjście " + (i + 1) : aout.getDescription());
        }

        String[] aOuts = new String[aOutsList.size()];
        for (int i = 0; i < aOutsList.size(); i++) {
            aOuts[i] = aOutsList.get(i);
        }
        return aOuts;
    }

    /**
     * Instance shortcut for GetDOuts using this controller's model.
     */
    DOutItem[] getDOuts() {
        return GetDOuts(model);
    }

    public static DOutItem[] GetDOuts(IPbxModel model) {
        ArrayList<DOutItem> dOutsList = new ArrayList<>();

        // Each output can yield up to four items, one per non-empty number. The key is a fixed
        // base plus the output index: disable 512, enable 256, change 768, temporary 1024. For
        // output 3, the enable number gets key 259 and the disable number gets key 515. The ranges
        // stay apart while there are fewer than 256 outputs.
        for (int i = 0; i < model.getIO().getDigitalOutputs().size(); i++) {

            IOCard.DigitalOutput dout = (IOCard.DigitalOutput) model.getIO().getDigitalOutputs().get(i);
            if (!dout.getNumberDisable().isEmpty()) {
                dOutsList.add(new DOutItem(512 + i, dout.getNumberDisable()));
            }

            if (!dout.getNumberEnable().isEmpty()) {
                dOutsList.add(new DOutItem(256 + i, dout.getNumberEnable()));
            }

            if (!dout.getNumberChange().isEmpty()) {
                dOutsList.add(new DOutItem(768 + i, dout.getNumberChange()));
            }

            if (!dout.getNumberTemporary().isEmpty()) {
                dOutsList.add(new DOutItem(1024 + i, dout.getNumberTemporary()));
            }
        }

        DOutItem[] dOuts = new DOutItem[dOutsList.size()];
        for (int i = 0; i < dOutsList.size(); i++) {
            dOuts[i] = dOutsList.get(i);
        }
        return dOuts;
    }

    /**
     * Rebuilds the whole view state. It builds one row per co-line in model order, so row i
     * matches co-line index i. It then sends the start times and dial types, and passes
     * refreshTable through to updateView.
     */
    private void refreshCoLinesPrivileges(boolean refreshTable) {
        ICoLines coLines = model.getCoLines();
        ReceiverTypes receiverTypes = model.getReceiverTypes();
        ICard card = null;
        ArrayList<CoLineData> data = new ArrayList<CoLineData>();
        for (int i = 0; i < coLines.size(); i++) {
            String location;
            card = null;
            try {
                // Parsing with the true flag reads the stored zero-based location, and the display
                // text is converted to one-based. If parsing fails, VoIP locations keep their raw
                // text and all others show "0.0.0".
                CardPortLocation portLocation = new CardPortLocation(coLines.get(i).getLocation(), true);
                location = portLocation.toNonZeroBasedIndexString();
                card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
            } catch (InvalidCardPortLocationException e) {
                if (coLines.get(i).getLocation().toLowerCase().contains("voip")) {
                    location = coLines.get(i).getLocation();
                } else {
                    location = "0.0.0";
                }
            }

            // As in the list builder, card is cleared per row, so a row whose location does not
            // parse gets an empty type.
            String cardType = (card == null) ? "" : ((card.getCardType() == Card.CardType.PROC) ? "VOIP" : card.getCardType().name());
            data.add(new CoLineData(location, cardType, coLines.get(i).getDescription(), 
                    coLines.get(i).getRecordingModeId(), 
                    coLines.get(i).getReceiverType_id(), 
                    coLines.get(i).getReceiver_id(),
                    coLines.get(i).getMsnDdiTable()));
        }
        // Working on a copy keeps the model's array unchanged. "local" in any case becomes the
        // localized "national" text, and every other entry gets a seconds suffix, e.g. "10"
        // becomes "10 s".
        String[] crits = model.getCoLines().getCriterionsTimeStart().clone();
        for (int i = 0; i < crits.length; i++) {
            if (crits[i].equalsIgnoreCase("local")) {
                crits[i] = I18UIManager.getString("national", "Krajowe");
            } else {
                crits[i] += " s";
            }
        }
        // The start times and dial types go to the view before updateView delivers the rows.
        view.updateStartTimes(crits);
        view.updateDialTypes(model.getCoLines().getDialTypes().clone());

        view.updateView(data, receiverTypes, refreshTable);
    }

    void setReceiverTypeRequest(int coline_id, ReceiverTypes.ReceiverType rt) {
        // Converts the chosen receiver type to its numeric id through the model's receiver-type
        // table before storing it.
        model.getCoLines().get(coline_id).setReceiverType_id(model.getReceiverTypes().getReceiverTypeId(rt));
    }

    void setReceiver_idRequest(int coline_id, int id) {
        model.getCoLines().get(coline_id).setReceiver_id(id);
    }

    ReceiverTypes.ReceiverType getReceiverType(int id) {
        return model.getReceiverTypes().getReceiverType(id);
    }

    /**
     * parameter int idx - id colini
     */
    String getCardType(int idx) {
        CardPortLocation cardPortLocation = new CardPortLocation(model.getCoLines().get(idx).getLocation(), true);
        ICard card = model.getRacks().get(cardPortLocation.rackIdx).get(cardPortLocation.slotIdx);
        String cardType = "";

        if (card != null) {
            if (card.getCardType() == Card.CardType.PROC) {
                cardType = "VOIP";
            } else {
                cardType = card.getCardType().name();
            }
        }
        return cardType.toUpperCase();
    }

    void setMsnDdiTable(int coline_id, Integer msnDdiTable) {
        model.getCoLines().get(coline_id).setMsnDdiTable(msnDdiTable);
    }

    String[] getMsnDdiTables() {
        IMsnDdiTables msnDdiTables = model.getMsnDdiTables();
        // Index 0 is the localized "none" entry, so model table i appears at i + 1. For example,
        // two tables give a three-entry array.
        String[] tables = new String[msnDdiTables.size() + 1];
        tables[0] = I18UIManager.getString("NONE", "Brak");
        for (int i = 0; i < msnDdiTables.size(); ++i) {
            tables[i + 1] = msnDdiTables.get(i).getName();
        }
        return tables;
    }

    /**
     * Returns one newline-prefixed, indented bunch name per bunch that selects this co-line, e.g.
     * "\n  A\n  B". It returns the empty string when no bunch uses the line, so callers can test
     * for emptiness.
     */
    public String isCoLineUsedInBunches(int coLineIndex) {
        String result = "";
        ICoLineBunches coLineBunches = model.getCoLineBunches();
        for (int i = 0; i < coLineBunches.size(); i++) {
            ICoLineBunch iclb = coLineBunches.get(i);
            if (iclb.isCoLineSelected(coLineIndex)) {
                result += "\n  " + iclb.getName();
            }
        }
        return result;
    }

    /**
     * Collects the names of button sets that have a CO_LINE button whose id equals coLineIndex.
     * The linked set lists each set name once, in first-seen order, even when a set has several
     * such buttons. Each line in the result ends with a newline; no match gives "".
     */
    public String isColineUsedInButtonSets(int coLineIndex) {
        StringBuilder feedbackBuilder = new StringBuilder();
        LinkedHashSet<String> usage = new LinkedHashSet<>(); // w taki sposób, żeby nie pokazywał 3 razy tego samego
        for (int i = 0; i < model.getButtonsSets().size(); i++) {
            IButtonsSet set = model.getButtonsSets().get(i);
            for (Button button : set.cloneButtons()) {
                ButtonType buttonType = button.getButtonType();
                if (buttonType.getActionType() == ButtonType.ActionType.CO_LINE) {
                    if (buttonType.getId() == coLineIndex) {
                        usage.add("  " + set.getName()); // tutaj bez końca linii
                    }
                }
            }
        }
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n"); // tutaj z końcem linii
        }
        return feedbackBuilder.toString();
    }

    /**
     * Callbacks the controller pushes data through: updateView carries the rows, updateStartTimes
     * and updateDialTypes carry the option lists, and the single-value methods answer the
     * update*Request calls.
     */
    public interface ICoLinesPrivilegesView {

        public void updateView(ArrayList<CoLineData> coLines, ReceiverTypes receiverTypes, boolean refreshTable);

        public void updateMSN(String no);

        public void updateClir(boolean clir);

        public void updateTransferCalling(boolean transferCalling);

        public void updateDialType(int dialType);

        public void updateStartTime(int startTime);

        public void updatePrefix(String prefix);

        public void updateDialTypes(String[] dialTypes);

        public void updateStartTimes(String[] startTimes);

        public void updatePrefixIntl(Boolean prefixIntlEnabled, String prefixIntlIncoming, String prefixIntlView, String prefixIntlViewPlus);

    }
}
