/*
 * Connects a co-line privileges view to the singleton PBX model. The view calls the request
 * methods with a position in model.getCoLines(). Each change method writes the value either to
 * that ICoLine or, for ISDN, GSM and VoIP settings, to the matching object that is looked up by
 * the co-line's location. Each update method reads the model and pushes the values back through
 * the ICoLinesPrivilegesView callbacks. The remaining methods build the string and item arrays
 * that fill the view's choice lists. A view passed to the constructor must be non-null before any
 * update or refresh call, because those calls use it directly.
 */
package pl.solletec.Libra.LibraPC.panels.colines.privileges;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationMode;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoints;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.ports.AnalogColineDPort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.AnalogColinePort;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * Every idx, row and colineId parameter below is a position in model.getCoLines(), not a port or
 * card number.
 */
public class CoLinesPrivilegesController {

    /**
     * One table row produced by refreshCoLinesPrivileges. Editing its fields does not reach the
     * model, so every change must go through a request method.
     */
    public static class CoLineData {
        /**
         * Holds the non-zero-based location string, or the VoIP or link label that
         * CardPortLocation produces, not the raw model location.
         */
        public String location;
        public String type;
        public Boolean isAnalog;
        public String description;
        public Integer recordingModeId;
        public ReceiverTypes.ReceiverType receiverType;
        /**
         * receiverId and receiverNumber are the key and value of the co-line's receiver Pair,
         * split into two fields.
         */
        public Integer receiverId;
        public String receiverNumber;
        /**
         * Filled from the co-line's pre-action table, not from a value named msnDdiTable.
         */
        public Integer msnDdiTable;

        public CoLineData(String location, String type, Boolean isAnalog, String description, Integer recordingModeId,
                          ReceiverTypes.ReceiverType receiverType, Integer receiverId, String receiverNumber, Integer msnDdiTable) {
            this.location = location;
            this.type = type;
            this.isAnalog = isAnalog;
            this.description = description;
            this.recordingModeId = recordingModeId;
            this.receiverType = receiverType;
            this.receiverId = receiverId;
            this.receiverNumber = receiverNumber;
            this.msnDdiTable = msnDdiTable;
        }
    }

    /**
     * A digital-output entry: key combines a per-action offset with the output index, and val is
     * the number configured for that action.
     */
    public static class DOutItem {

        public Integer key;
        public String val;

        public DOutItem(Integer key, String val) {
            this.key = key;
            this.val = val;
        }

    };
    /**
     * Set only by the constructor; the update and refresh methods call it without a null check.
     */
    private ICoLinesPrivilegesView view = null;
    /**
     * The singleton is fetched once when the controller is created, and every method reads and
     * writes through it.
     */
    private final IPbxModel model = PbxModel.Instance();

    /**
     * Always returns six labels, one per operation mode 0..5, each tagged by letter; for example,
     * index 2 gives "C: " followed by that mode's name.
     */
    public String[] getOpModeNames() {
        String[] modeNames = new String[6];
        for (int i = 0; i < modeNames.length; i++) {
            IOperationMode mode = model.getOperationModes().getOperationMode(i);
            modeNames[i] = (char) ('A' + i) + ": " + mode.getName();
        }
        return modeNames;
    }

    /**
     * Resolves the card type of the row, then writes the flag to the BRA or PRA co-line that has
     * the same location. Any other card type, including an empty one for an empty slot, leaves the
     * model unchanged. The next five methods follow the same pattern.
     */
    void changeDialplanOutEnabledRequest(int row, boolean selected) {
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanOutEnabled(selected);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanOutEnabled(selected);
        }
    }

    void changeTypeCalledNumberIdxRequest(int row, int selectedIndex) {
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setTypeCalledNumberIdx(selectedIndex);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setTypeCalledNumberIdx(selectedIndex);
        }
    }

    void changeTypeCallingNumberIdxRequest(int row, int selectedIndex) {
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setTypeCallingNumberIdx(selectedIndex);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setTypeCallingNumberIdx(selectedIndex);
        }
    }

    void changeDialplanInEnabledRequest(int row, boolean selected) {
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanInEnabled(selected);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanInEnabled(selected);
        }
    }

    void changeDialplanInRequest(int row, String dialplan) {
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanIn(dialplan);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanIn(dialplan);
        }
    }

    /**
     * Unlike the ISDN-only setters above, the outgoing dial plan also reaches GSM and VoIP
     * operators. A PROC card is reported as "VOIP" by getCardType, so it goes to the VoIP branch.
     */
    void changeDialplanOutRequest(int row, String dialplan) {
        String cardType = getCardType(row);
        String location = model.getCoLines().get(row).getLocation();
        if (cardType.startsWith("BRA")) {
            model.getIsdnBras().getColineByLocation(location).setDialplanOut(dialplan);
        } else if (cardType.startsWith("PRA")) {
            model.getIsdnPRAs().getByLocation(location).setDialplanOut(dialplan);
        } else if (cardType.startsWith("GSM")) {
            model.getGsm().getByLocation(location).setDialPlan(dialplan);
        } else if (cardType.startsWith("VOIP")) {
            model.getVoip().getVoipOperators().getByLocation(location).setDialplan(dialplan);
        }
    }

    /**
     * Returns false and changes nothing when get yields null for idx. The other change and update
     * methods that have this null check behave the same way.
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
     * Always returns true. The whole table and both choice lists are rebuilt by
     * refreshCoLinesPrivileges.
     */
    public boolean updateViewRequest(boolean refreshTable) {
        refreshCoLinesPrivileges(refreshTable);
        return true;
    }

    /**
     * Has no null check, so it always returns true. The next two methods do the same.
     */
    public boolean changeCriterionsTimeStartRequest(int colineId, int id) {
        model.getCoLines().get(colineId).setCriterionsTimeStart(id);
        return true;
    }

    public boolean changeRecordingModeIdRequest(int colineId, int id) {
        model.getCoLines().get(colineId).setRecordingModeId(id);
        return true;
    }

    /**
     * The new dial type is stored first and then passed through updateDialTypeAndStartTimeRequest.
     * On an analog port that call sets the dial type back to 3 right away, and the view gets the
     * corrected values.
     */
    public boolean changeDialTypeRequest(int colineId, int id) {
        model.getCoLines().get(colineId).setDialType(id);
        updateDialTypeAndStartTimeRequest(colineId);
        return true;
    }

    public boolean changeMSNRequest(int idx, String no) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setMsnDdi(no);
            return true;
        }
        return false;
    }

    public boolean changePrefixIntlViewPlusRequest(int idx, String prefix) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlViewPlus(prefix);
            return true;
        }
        return false;
    }

    public boolean changePrefixIntlIncomingRequest(int idx, String prefix) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlIncoming(prefix);
            return true;
        }
        return false;
    }

    public boolean changePrefixIntlViewRequest(int idx, String prefix) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlView(prefix);
            return true;
        }
        return false;
    }

    /**
     * Model-to-view direction: reads the stored prefix and hands it to the view.
     */
    public boolean updatePrefixRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updatePrefix(coLine.getPrefix());
            return true;
        }
        return false;
    }

    public boolean updatePrefixIntlRequest(int idx) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            view.updatePrefixIntl(coLine.getPrefixIntlEnabled(), coLine.getPrefixIntlIncoming(), coLine.getPrefixIntlView(), coLine.getPrefixIntlViewPlus());
            return true;
        }
        return false;
    }

    /**
     * Applies the port-type rules before showing the values. Example: on an AnalogColinePort a
     * stored dial type of 1 becomes 3. On an AnalogColineDPort with dial type 1, the start time is
     * reset to 0. Any other port keeps both values and is shown as OTHER.
     */
    public boolean updateDialTypeAndStartTimeRequest(int idx) {

        ICoLine coLine = model.getCoLines().get(idx);
        CoLinesPriviledgesViewPanel.CoLineType type = CoLinesPriviledgesViewPanel.CoLineType.OTHER;
        if (coLine != null) {
            IPort coLinePortByLocation = model.getCoLinePortByLocation(coLine.getLocation(), true);

            if (coLinePortByLocation instanceof AnalogColinePort) {
                type = CoLinesPriviledgesViewPanel.CoLineType.ANALOG;
                coLine.setDialType(3);
            } else if (coLinePortByLocation instanceof AnalogColineDPort) {
                type = CoLinesPriviledgesViewPanel.CoLineType.DANALOG;
                // Only dial type 3 keeps its start criterion on a D port.
                if (coLine.getDialType() != 3) {
                    coLine.setCriterionsTimeStart(0);
                }
            }
            view.updateDialTypeAndStartTime(coLine.getDialType(), coLine.getCriterionsTimeStart(), type);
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

    public boolean changePrefixIntlEnabledRequest(int idx, boolean enabled) {
        ICoLine coLine = model.getCoLines().get(idx);
        if (coLine != null) {
            coLine.setPrefixIntlEnabled(enabled);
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
     * Tests for analog by substring: the card type name is lower-cased and checked for "lin". A
     * slot with no card gives false.
     */
    public boolean isColineAnalogCardRequest(int idx) {
        CardPortLocation portLocation = new CardPortLocation(model.getCoLines().get(idx).getLocation(), true);
        ICard card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
        if (card != null) {
            return card.getCardType().name().toLowerCase().contains("lin");
        }
        return false;
    }

    public interface ICoLinesPrivilegesView {

        void updateView(ArrayList<CoLineData> coLines, ReceiverTypes receiverTypes, boolean refreshTable);

        void updateMSN(String msn);

        void updateClir(boolean clir);

        void updateTransferCalling(boolean transferCalling);

        void updateDialTypeAndStartTime(int dialType, int criterionsTimeStart, CoLinesPriviledgesViewPanel.CoLineType type);

        void updatePrefix(String prefix);

        void updateDialTypes(String[] dialTypes);

        void updateStartTimes(String[] startTimes);

        void updatePrefixIntl(Boolean prefixIntlEnabled, String prefixIntlIncoming, String prefixIntlView,
                              String prefixIntlViewPlus);
    }

    public CoLinesPrivilegesController(ICoLinesPrivilegesView view) {
        this.view = view;
    }

    /**
     * Returns the extension numbers in model order, so array index i matches extension i.
     */
    public String[] getExtensions() {

        IExtensions ie = model.getExtensions();
        String[] extensions = new String[ie.size()];
        for (int i = 0; i < ie.size(); i++) {
            extensions[i] = ie.get(i).getNumber();
        }
        return extensions;
    }

    /**
     * Returns the group descriptions in model order; index i matches group i.
     */
    public String[] getGwwGroups() {
        IGwwGroups igg = model.getGwwGroups();
        String[] groups = new String[igg.size()];
        for (int i = 0; i < igg.size(); i++) {
            groups[i] = igg.get(i).getDescription();
        }
        return groups;
    }

    public String[] getCoLineClasses() {
        ITrafficSchemes iclc = model.getTrafficSchemes();
        String[] classes = new String[iclc.size()];
        for (int i = 0; i < iclc.size(); i++) {
            classes[i] = iclc.get(i).getName();
        }
        return classes;
    }

    /**
     * Converts a VoIP operator index into a co-line list index by using the operator's location as
     * the common key.
     */
    public int getVoIPColineIndex(int voipIndex) {
        IVoipOperator voipOperator = model.getVoip().getVoipOperators().get(voipIndex);
        return model.getCoLines().indexOf(model.getCoLines().getByLocation(voipOperator.getLocation()));
    }

    /**
     * Looks up the co-line that has exactly this location string and returns its list position.
     */
    public int getColineIndex(String zeroBasedLocation) {
        return model.getCoLines().indexOf(model.getCoLines().getByLocation(zeroBasedLocation));
    }

    Items getCoLinesPraAndVoipOnly() {
        return model.getCoLinesPraAndVoipOnly();
    }

    /**
     * Builds one label for each endpoint from a localized "stack" word and a 1-based counter, for
     * example "... 1", "... 2". No field of the endpoints is read.
     */
    public String[] getEndpointsNames() {
        IEndpoints ieps = model.getVoip().getEndpoints();
        String[] names = new String[ieps.size()];

        for (int i = 0; i < ieps.size(); i++) {
            names[i] = I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1);
        }
        return names;
    }

    /**
     * Returns one label per analog output, in index order.
     */
    String[] getAOuts() {
        ArrayList<String> aOutsList = new ArrayList<>();
        for (int i = 0; i < model.getIO().getAnalogOutputs().size(); i++) {
            IOCard.AnalogOutput aout = model.getIO().getAnalogOutputs().get(i);
            // An empty description falls back to a fixed word plus the 1-based output number, so
            // output 0 is labelled with 1.
            aOutsList.add(aout.getDescription().isEmpty() ? "Wyjście " + (i + 1) : aout.getDescription());
        }
        String[] aOuts = new String[aOutsList.size()];
        for (int i = 0; i < aOutsList.size(); i++) {
            aOuts[i] = aOutsList.get(i);
        }
        return aOuts;
    }

    /**
     * Instance shortcut to GetDOuts using this controller's model.
     */
    DOutItem[] getDOuts() {
        return GetDOuts(model);
    }

    /**
     * Static, so it can be called with any model without a controller. For each output the entries
     * are added in this order: disable, enable, change, temporary. A number that is empty is left
     * out, so an output can add zero to four items.
     */
    public static DOutItem[] GetDOuts(IPbxModel model) {
        ArrayList<DOutItem> dOutsList = new ArrayList<>();
        for (int i = 0; i < model.getIO().getDigitalOutputs().size(); i++) {
            IOCard.DigitalOutput dout = model.getIO().getDigitalOutputs().get(i);
            if (!dout.getNumberDisable().isEmpty()) {
                // Example: output index 1 with only enable "12" and change "13" set yields keys
                // 0x0101 and 0x0301, in that order.
                dOutsList.add(new DOutItem(0x0200 + i, dout.getNumberDisable()));
            }
            if (!dout.getNumberEnable().isEmpty()) {
                dOutsList.add(new DOutItem(0x0100 + i, dout.getNumberEnable()));
            }
            if (!dout.getNumberChange().isEmpty()) {
                dOutsList.add(new DOutItem(0x0300 + i, dout.getNumberChange()));
            }
            if (!dout.getNumberTemporary().isEmpty()) {
                dOutsList.add(new DOutItem(0x0400 + i, dout.getNumberTemporary()));
            }
        }
        DOutItem[] dOuts = new DOutItem[dOutsList.size()];
        for (int i = 0; i < dOutsList.size(); i++) {
            dOuts[i] = dOutsList.get(i);
        }
        return dOuts;
    }

    /**
     * Rebuilds every table row from the model, then sends the start-time and dial-type lists
     * before the row data. The refreshTable flag is passed on to the view without change.
     */
    private void refreshCoLinesPrivileges(boolean refreshTable) {
        ICoLines coLines = model.getCoLines();
        ReceiverTypes receiverTypes = model.getReceiverTypes();

        ArrayList<CoLineData> data = new ArrayList<>();

        for (int i = 0; i < coLines.size(); i++) {
            // Co-lines whose location starts with "0.31." get no row, so the rows sent to the view
            // can be fewer than the co-lines in the model.
            if (!coLines.get(i).getLocation().startsWith("0.31.")) {
                try {
                    CardPortLocation portLocation = new CardPortLocation(coLines.get(i).getLocation(), true);
                    String location = portLocation.toNonZeroBasedIndexStringOrVoipOrLink();
                    String coLineType;
                    boolean isAnalog = false;
                    // Tells VoIP from a card port by comparing the formatted location with the
                    // VoIP label for the same 1-based port number. The link label is checked next,
                    // and only then is the rack slot read.
                    if (LocationToolbox.getVoipLocStr(portLocation.portIdx + 1).equals(location)) {
                        /* voip */
                        coLineType = "VOIP";
                    } else if (LocationToolbox.getLinkLocStr(portLocation.portIdx + 1).equals(location)) {
                        coLineType = "LINK";
                    } else {
                        // Only this branch reads a card, so a non-VOIP, non-LINK location whose
                        // slot holds no card is shown with an empty type and as not analog.
                        ICard card = model.getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
                        isAnalog = card != null && card.getCardType().isAnalogColineCard();
                        coLineType = card != null ? card.getCardType().name() : "";
                    }
                    // The receiver is stored as one Pair and is split here into id and number for
                    // the row.
                    Pair<Integer, String> receiverValue = coLines.get(i).getReceiverValue();
                    data.add(new CoLineData(location,
                            coLineType,
                            isAnalog,
                            coLines.get(i).getDescription(),
                            coLines.get(i).getRecordingModeId(),
                            coLines.get(i).getReceiverType(),
                            receiverValue.key,
                            receiverValue.value,
                            coLines.get(i).getPreActionTable()));

                } catch (InvalidCardPortLocationException ex) {
                    // A location that cannot be parsed is logged and its row is skipped, while the
                    // loop goes on with the next co-line.
                    Logger.getLogger(CoLinesPrivilegesController.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        }
        // Works on a clone, so the text added for display never changes the model's array.
        String[] crits = model.getCoLines().getCriterionsTimeStart().clone();
        for (int i = 0; i < crits.length; i++) {
            // The entry "local" (matched without regard to case) becomes a localized word, and
            // every other entry gets a seconds suffix, so "5" is shown as "5 s".
            if (crits[i].equalsIgnoreCase("local")) {
                crits[i] = I18UIManager.getString("national", "Krajowe");
            } else {
                crits[i] += " s";
            }
        }

        view.updateStartTimes(crits);
        view.updateDialTypes(model.getCoLines().getDialTypes().clone());
        view.updateView(data, receiverTypes, refreshTable);

    }

    /**
     * No null check; the receiver type is stored as given.
     */
    void setReceiverTypeRequest(int coline_id, ReceiverTypes.ReceiverType rt) {
        model.getCoLines().get(coline_id).setReceiverType(rt);
    }

    public ReceiverTypes.ReceiverType getReceiverTypeRequest(int coline_id) {
        return model.getCoLines().get(coline_id).getReceiverType();
    }

    /**
     * Packs id and number into one Pair, the same form that refreshCoLinesPrivileges splits for
     * display.
     */
    void setReceiverValueRequest(int coline_id, int id, String number) {
        model.getCoLines().get(coline_id).setReceiverValue(new Pair<>(id, number));
    }

    /**
     * Reports the card type name in upper case for the prefix checks in the change methods. A PROC
     * card is reported as "VOIP", and an empty slot as "".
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

    /**
     * Analog co-lines offer just two fixed choices: index 0 for none and index 1 for external
     * subscribers.
     */
    String[] getMsnDdiTablesForAnalogColines() {

        String[] tables = new String[2];
        tables[0] = I18UIManager.getString("NONE", "Brak");
        tables[1] = I18UIManager.getString("EXTERNAL_SUBSCRIBERS", "Abonenci zewnętrzni");

        return tables;
    }

    /**
     * The array holds the model's tables between a leading "none" entry and a trailing
     * external-subscribers entry. Example: with three tables the five entries are none, table 0,
     * table 1, table 2, external.
     */
    String[] getMsnDdiTablesForNonAnalogColines() {
        IMsnDdiTables msnDdiTables = model.getMsnDdiTables();
        String[] tables = new String[msnDdiTables.size() + 2];
        tables[0] = I18UIManager.getString("NONE", "Brak");
        int i = 0;
        for (i = 0; i < msnDdiTables.size(); i++) {
            tables[i + 1] = msnDdiTables.get(i).getName();
        }
        // After the loop i equals the table count, so i + 1 is the last slot. With no tables that
        // slot is index 1.
        tables[i + 1] = I18UIManager.getString("EXTERNAL_SUBSCRIBERS", "Abonenci zewnętrzni");

        return tables;
    }

    /**
     * Passes the co-line position straight to the model and returns its string result unchanged.
     * The method below does the same for button sets.
     */
    public String isCoLineUsedInBunches(int coLineIndex) {
        return model.isCoLineUsedInBunches(coLineIndex);
    }

    public String isColineUsedInButtonSets(int coLineIndex) {
        return model.isColineUsedInButtonSets(coLineIndex);
    }
}
