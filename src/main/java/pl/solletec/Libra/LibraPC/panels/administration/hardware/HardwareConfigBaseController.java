/*
 * Edits the cards placed in each rack of a PBX model, records a pending change operation per slot,
 * and strips from the model whatever depends on a card that is taken out. A table edit enters
 * through updateCard, which may warn about slots next to a VoIP card, then sorts the old and new
 * card names by prefix. It then asks for confirmation or opens a numbering wizard, and records
 * NOTHING, REMOVE_CARD, REMOVE_LOCATION or EXTEND_CARD in the shared HardwareChangeModel. Each
 * recorded operation is followed by updateRackRequestLocal, which passes the view's current
 * HardwareData and the local model to the subclass's updateRack. The protected remove helpers take
 * the model to edit and check the same change model to decide whether a slot's CO lines, ISDN, GSM
 * or extension devices go. HardwareData snapshots of card names, with "---" for an empty slot,
 * carry rack contents to and from the view and detect unsaved edits.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.SubscribersConsolesCreationContentPanel.ConsoleData;
import pl.solletec.Libra.LibraPC.dialogs.internal.SubscribersCreationContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBra;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.HardwareChangeModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Base controller for hardware configuration panels.
 */

public abstract class HardwareConfigBaseController {

    /**
     * Passed with the key of the same name to I18UIManager.getString in updateCard when a card and
     * a VoIP card end up in neighbouring slots.
     */
    private static final String CARD_AFTER_VOIP_WARNING = "Slot za kartą VoIP powinien zostać nieobsadzony.";

    /**
     * Rack contents as strings: one row per rack, one entry per slot, in the form
     * getHardwareDataForRack builds, so a view snapshot and a model snapshot can be compared slot
     * by slot.
     */
    public static class HardwareData {

        public String[][] racks;

        /**
         * Only the outer array is allocated; every row stays null until a caller assigns it, as
         * updateRacks and isHardwareConfigChanged do with getHardwareDataForRack.
         */
        public HardwareData(int racksNum) {
            racks = new String[racksNum][];
        }

        /**
         * Loops over this object's row and slot counts and returns false at the first differing
         * string. Any exception also gives false: a null row or slot here, a shorter or missing
         * row in the other object, or a null argument. Though private, it is reachable from the
         * enclosing controller, and isHardwareConfigChanged passes a HardwareData, so this
         * overload is chosen over Object.equals.
         */
        private boolean equals(HardwareData anotherObject) {
            for (int i = 0; i < racks.length; i++) {
                for (int j = 0; j < racks[i].length; j++) {
                    try {
                        if (racks[i][j].equals(anotherObject.racks[i][j])) {
                            continue;
                        }
                        return false;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
            return true;
        }
    };

    /**
     * The controller pushes rack contents through updateRacks and reads the user's edited grid
     * back through getHardwareData before each change operation.
     */
    public interface IHardwareConfigBaseView {

        public void updateRacks(HardwareData hardwareData);

        public void updateAvailableCardsIdsOdd(ArrayList<String> ids);

        public void updateAvailableCardsIdsEven(ArrayList<String> ids);

        public void updateRacksStatus(ArrayList<Boolean> values);

        public void updateVisibleRacks(int visibleRacksNum);

        public void connectionStatus(boolean connected);

        public HardwareData getHardwareData();

        public void updateRacksOverloadStatus(ArrayList<Boolean> values);
    }

    /**
     * Created on first use from PbxModel.clonePbxModel(). All slot queries, snapshots and wizard
     * lookups read this model unless a subclass replaces it with setModelLocal.
     */
    private IPbxModel modelLocal = null;
    /**
     * Created on first use from PbxModel.Instance(). isColineCardUsed reads this model rather than
     * the local one.
     */
    private IPbxModel modelGlobal = null;
    /**
     * Holds the per-slot operations that the whole card-change flow writes and the remove helpers
     * read. It is reset by disposeViewRequest.
     */
    private HardwareChangeModel changeModel = null;
    private final HardwareConfigBaseController.IHardwareConfigBaseView view;

    protected IPbxModel getModelLocal() {
        if (modelLocal == null) {
            setModelLocal(PbxModel.clonePbxModel());
        }
        return modelLocal;
    }

    protected void setModelLocal(IPbxModel model) {
        modelLocal = model;
    }

    protected IPbxModel getModelGlobal() {
        if (modelGlobal == null) {
            setModelGlobal(PbxModel.Instance());
        }
        return modelGlobal;
    }

    protected void setModelGlobal(IPbxModel model) {
        modelGlobal = model;
    }

    /**
     * Built lazily with the rack limit from PbxLimits. All callers go through this getter, so they
     * share one instance.
     */
    protected HardwareChangeModel getChangeModel() {
        if (changeModel == null) {
            setChangeModel(new HardwareChangeModel(PbxLimits.getMAX_RACKS_NUM(), 15));
        }
        return changeModel;
    }

    protected void setChangeModel(HardwareChangeModel model) {
        changeModel = model;
    }

    protected HardwareConfigBaseController(IHardwareConfigBaseView view) {
        this.view = view;
    }

    /**
     * Location uses zero-based numbers and the display name one-based ones: rack 0, card 2, port 3
     * gives location "0.2.3" and a name ending in "1.3.4".
     */
    protected void addCoLineCard(IPbxModel model, int rack, int card, int port) {
        model.createAndAddDefaultCoLine(String.format("%d.%d.%d", rack, card, port),
                String.format("Linia analogowa %d.%d.%d", rack + 1, card + 1, port + 1));
    }

    /**
     * The CO line is created only when addDefault returns true for the location. A false result
     * leaves the CO line list unchanged.
     */
    protected void addGsmCard(IPbxModel model, int rack, int card, int port) {
        if (model.getGsm().getGsmLines().addDefault(String.format("%d.%d.%d", rack, card, port))) {
            model.createAndAddDefaultCoLine(String.format("%d.%d.%d", rack, card, port), String.format("GSM %d.%d.%d", rack + 1, card + 1, port + 1));
        }
    }

    /**
     * Same pairing as addGsmCard: a PRA entry that addDefault does not accept gets no CO line.
     */
    protected void addIsdnPraCard(IPbxModel model, int rack, int card, int port) {
        if (model.getIsdnPRAs().addDefault(String.format("%d.%d.%d", rack, card, port))) {
            model.createAndAddDefaultCoLine(String.format("%d.%d.%d", rack, card, port),
                    String.format("ISDN Pra %d.%d.%d", rack + 1, card + 1, port + 1));
        }
    }

    /**
     * Skipped when the slot is marked EXTEND_CARD, so enlarging a card keeps its lines. Otherwise
     * extension devices on the card go first, then every BRA whose location starts with
     * "rack.card." goes along with its CO line. The trailing dot keeps rack 1 card 1 ("1.1.") from
     * also matching card 10 ("1.10.").
     */
    protected void removeBraCard(IPbxModel model, int rack, int card) {
        if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            this.removeExtensionsDevicesByLocation(model, rack, card);

            for (int k = 0; k < model.getIsdnBras().getColinesBras().size(); k++) {
                if (model.getIsdnBras().getColinesBras().get(k).getLocation().startsWith(String.valueOf(rack) + "." + String.valueOf(card) + ".")) {
                    IIsdnBra bra = (IIsdnBra) model.getIsdnBras().getColinesBras().get(k);
                    // The CO line is found by the BRA's exact location string, not by the BRA's
                    // index.
                    ICoLine coLine = model.getCoLines().getByLocation(bra.getLocation());
                    int idx = model.getCoLines().indexOf(coLine);

                    // Every table that refers to CO lines by index is cleared before the line
                    // leaves the list, and its indexes above idx move down by one. After removal
                    // the index would point at the next line. If no CO line was found (idx < 0),
                    // only the list removals below run.
                    if (idx >= 0) {
                        // odznaczenie odpowiednich liczb
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }

                        model.getCoLineBunches().removeAndReorderColines(idx);

                        model.getTariffication().removeCoLineAssign(idx);
                        model.getCoLines().removeTransitAssign(idx);
                        model.getACDTables().removeCoLineAssign(idx);
                        model.getMsnDdiTables().removeCoLineAssign(idx);
                        model.getCoLines().updateTransitAssignements(idx);
                        model.getACDTables().updateTransitAssignements(idx);
                        model.getMsnDdiTables().updateTransitAssignements(idx);
                    }

                    model.getCoLines().remove(coLine);
                    model.getIsdnBras().getColinesBras().remove(bra);

                    // Removing the BRA shifted the next entry into index k. Stepping back makes
                    // the loop's k++ examine that entry.
                    k--;
                }
            }
        }
    }

    /**
     * Removes every CO line whose location lies on the card, unless the slot is marked
     * EXTEND_CARD. Each line's index tables are cleared in the same order as in removeBraCard.
     */
    protected void removeColineCard(IPbxModel model, int rack, int card) {
        if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            for (int k = 0; k < model.getCoLines().size(); k++) {
                if (model.getCoLines().get(k).getLocation().startsWith(String.valueOf(rack) + "." + String.valueOf(card) + ".")) {
                    ICoLine coLine = model.getCoLines().get(k);
                    // coLine was read from position k, so this lookup finds it and idx is the
                    // index the bunch, tariff, transit, ACD and MSN/DDI tables use for it.
                    int idx = model.getCoLines().indexOf(coLine);

                    if (idx >= 0) {
                        // odznaczenie odpowiednich liczb
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }

                        model.getCoLineBunches().removeAndReorderColines(idx);

                        model.getTariffication().removeCoLineAssign(idx);
                        model.getCoLines().removeTransitAssign(idx);
                        model.getACDTables().removeCoLineAssign(idx);
                        model.getMsnDdiTables().removeCoLineAssign(idx);
                        model.getCoLines().updateTransitAssignements(idx);
                        model.getACDTables().updateTransitAssignements(idx);
                        model.getMsnDdiTables().updateTransitAssignements(idx);
                    }

                    model.getCoLines().remove(coLine);

                    // Steps back because the list shrank and the next CO line now sits at k.
                    k--;
                }
            }
        }
    }

    /**
     * Acts only when the slot's operation is REMOVE_LOCATION. REMOVE_CARD, EXTEND_CARD and NOTHING
     * leave the extension devices in place.
     */
    protected void removeExtensionCard(IPbxModel model, int rack, int card) {
        // tego typu karty mogą być tylko zastępowane (chyba,
        // że żaden extension nie jest na niej), bo inaczej zostało by
        // zawieszone pozostałe przy życiu
        // - nie może być w ogóle usuwana
        // - jeżeli podmieniona na kartę jakąkolwiek to usuwa wszytskie
        // extensions będące fizycznie na nowej karcie,
        // tak żeby wartosc extensiom automatycznie przydzieliło
        // w kreatorze po założeniu karty

        switch (getChangeModel().getOperation(rack, card)) {
            case REMOVE_LOCATION:
                this.removeExtensionsDevicesByLocation(model, rack, card);

                // Consoles are kept but lose their location when the card's JSON key starts with
                // "dsys", compared case-insensitively.
                if (model.getRacks().get(rack).get(card).getCardType().getJsonKey().toLowerCase().startsWith("dsys")) // sprawdzić czy startsWith
                {
                    for (int k = 0; k < model.getConsoles().size(); k++) {
                        if (model.getConsoles().get(k).getLocation().startsWith(String.valueOf(rack) + "." + String.valueOf(card) + ".")) {
                            model.getConsoles().get(k).setLocation("");
                            // The console is not removed, so stepping back re-checks the same
                            // entry. Its location is now empty and no longer matches the prefix,
                            // so the loop moves on.
                            k--;
                        }
                    }
                }
                break;
            default:
                // nop.
                break;
        }
    }

    /**
     * Devices are gathered into a separate list and removed only after the loop over getDevices()
     * ends, so the device collection is not changed while it is iterated. Every extension is
     * visited, even those with no device on the card.
     */
    private void removeExtensionsDevicesByLocation(IPbxModel model, int rack, int card) {
        for (int k = 0; k < model.getExtensions().size(); k++) {
            ArrayList<AbstractDevice> devsToRemove = new ArrayList<>();
            for (AbstractDevice dev : model.getExtensions().get(k).getDevices()) {
                if (dev.getLocation().startsWith(String.valueOf(rack) + "." + String.valueOf(card) + ".")) {
                    devsToRemove.add(dev);
                }
            }

            model.getExtensions().get(k).removeDevices(devsToRemove);
        }
    }

    /**
     * Drops each GSM line on the card, its CO line by location, and the CO line's index table
     * entries, unless the slot is marked EXTEND_CARD. It also keeps the SMS GSM line index aligned
     * with the shrinking list.
     */
    protected void removeGsmCard(IPbxModel model, int rack, int card) {
        if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            for (int k = 0; k < model.getGsm().getGsmLines().size(); k++) {
                if (model.getGsm().getGsmLines().get(k).getLocation().startsWith(String.valueOf(rack) + "." + String.valueOf(card) + ".")) {
                    IGsmLine gsmLine = model.getGsm().getGsmLines().get(k);
                    ICoLine coLine = model.getCoLines().getByLocation(gsmLine.getLocation());
                    int idx = model.getCoLines().indexOf(coLine);

                    if (idx >= 0) {
                        // odznaczenie odpowiednich liczb
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }

                        model.getCoLineBunches().removeAndReorderColines(idx);

                        model.getTariffication().removeCoLineAssign(idx);
                        model.getCoLines().removeTransitAssign(idx);
                        model.getACDTables().removeCoLineAssign(idx);
                        model.getMsnDdiTables().removeCoLineAssign(idx);
                        model.getCoLines().updateTransitAssignements(idx);
                        model.getACDTables().updateTransitAssignements(idx);
                        model.getMsnDdiTables().updateTransitAssignements(idx);
                    }

                    model.getCoLines().remove(coLine);
                    model.getGsm().getGsmLines().remove(gsmLine);

                    // coLineGsm_id refers to a GSM line position. Removing that line resets it to
                    // -1, and removing an earlier line shifts it down. For example, with
                    // coLineGsm_id 3, removing k=1 gives 2, and removing k=5 leaves it at 3.
                    if (k == model.getGsm().getGsmSms().coLineGsm_id) {
                        model.getGsm().getGsmSms().coLineGsm_id = -1;
                    } else if (k < model.getGsm().getGsmSms().coLineGsm_id) {
                        model.getGsm().getGsmSms().coLineGsm_id--;
                    }

                    k--;
                }
            }
        }
    }

    /**
     * Removes PRA entries on the card together with their CO lines and index table entries, unless
     * the slot is marked EXTEND_CARD.
     */
    protected void removePraCard(IPbxModel model, int rack, int card) {
        if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            for (int k = 0; k < model.getIsdnPRAs().size(); k++) {
                if (model.getIsdnPRAs().get(k).getLocation().startsWith(String.valueOf(rack) + "." + String.valueOf(card) + ".")) {
                    ICoLine coLine = model.getCoLines().getByLocation(model.getIsdnPRAs().get(k).getLocation());
                    int idx = model.getCoLines().indexOf(coLine);

                    if (idx >= 0) {
                        // odznaczenie odpowiednich liczb
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }

                        model.getCoLineBunches().removeAndReorderColines(idx);

                        model.getTariffication().removeCoLineAssign(idx);
                        model.getCoLines().removeTransitAssign(idx);
                        model.getACDTables().removeCoLineAssign(idx);
                        model.getMsnDdiTables().removeCoLineAssign(idx);
                        model.getCoLines().updateTransitAssignements(idx);
                        model.getACDTables().updateTransitAssignements(idx);
                        model.getMsnDdiTables().updateTransitAssignements(idx);
                    }

                    model.getCoLines().remove(coLine);
                    // Removed by position k, which still addresses this PRA because only the CO
                    // line list has changed since the match.
                    model.getIsdnPRAs().remove(k);

                    k--;
                }
            }
        }
    }

    /**
     * Unbinds the slot from every VoIP endpoint without checking the change model. Slots are
     * numbered rack * 16 + card, so rack 1, card 4 is slot 20. Card positions are the same
     * numbering that getHardwareDataForRack and isColineCardUsed use.
     */
    protected void removeVoipCard(IPbxModel model, int rack, int card) {
        for (int i = 0; i < model.getVoip().getEndpoints().size(); i++) {
            IEndpoint ep = model.getVoip().getEndpoints().get(i);

            int j = ep.getCards().size();
            // Iterates from the last card down, so removing entry j leaves positions below j,
            // which are still to be checked, unchanged.
            while (j-- > 0) {
                ICard voipCard = ep.getCards().get(j);
                if (voipCard.getSlotIdx() == rack * 16 + card) {
                    ep.getCards().remove(j);
                }
            }
        }
    }

    /**
     * Sets the unsaved-hardware flag on both the local and the global model, so both report the
     * same state.
     */
    protected void setSaveStateRequest(boolean enabled) {
        getModelLocal().setHardwareNotSaved(enabled);
        getModelGlobal().setHardwareNotSaved(enabled);
    }

    /**
     * Builds a snapshot of the local model's racks in the view's format and reports a change when
     * HardwareData.equals finds any differing slot string. A comparison that throws inside equals
     * also counts as a change.
     */
    protected boolean isHardwareConfigChanged(HardwareData hwData) {
        IRacks modelRacks = getModelLocal().getRacks();
        HardwareData hwDataOrig = new HardwareData(modelRacks.size());

        // first we must collect all data from Rack objects to
        // HardwareData object, than we compare HardwareData
        // objects with their equals method
        for (int i = 0; i < hwDataOrig.racks.length; i++) {
            hwDataOrig.racks[i] = getHardwareDataForRack(modelRacks.get(i));
        }

        // finally, we can compare
        return !hwData.equals(hwDataOrig);
    }

    /**
     * The parameters are the enabled flags for racks 0 to 5 in order. A stored status of 1 means
     * enabled and any other value means disabled, matching setRacksEnabledStatusRequestGlobal,
     * which writes 1 or 0. The first mismatch returns true.
     */
    protected boolean isRackEnabledChanged(boolean rack0, boolean rack1, boolean rack2, boolean rack3, boolean rack4, boolean rack5) {
        // racks hold the equipment read from the PBX; offline there is no rack state to compare
        if (racks == null) {
            return false;
        }
        // rack 0
        boolean rack0Orig = racks.get(0).getStatus() == 1 ? true : false;
        if (rack0 != rack0Orig) {
            return true;
        }

        // rack 1
        boolean rack1Orig = racks.get(1).getStatus() == 1 ? true : false;
        if (rack1 != rack1Orig) {
            return true;
        }

        // rack 2
        boolean rack2Orig = racks.get(2).getStatus() == 1 ? true : false;
        if (rack2 != rack2Orig) {
            return true;
        }

        // rack 3
        boolean rack3Orig = racks.get(3).getStatus() == 1 ? true : false;
        if (rack3 != rack3Orig) {
            return true;
        }

        // rack 4
        boolean rack4Orig = racks.get(4).getStatus() == 1 ? true : false;
        if (rack4 != rack4Orig) {
            return true;
        }

        // rack 5
        boolean rack5Orig = racks.get(5).getStatus() == 1 ? true : false;
        if (rack5 != rack5Orig) {
            return true;
        }

        return false;
    }

    /**
     * Rebuilds the view's grid from the local model, one row per model rack, so edits applied by
     * updateRack become visible.
     */
    protected void updateRacks() {
        IRacks modelRacks = getModelLocal().getRacks();
        HardwareData hwData = new HardwareData(modelRacks.size());

        for (int i = 0; i < hwData.racks.length; i++) {
            hwData.racks[i] = getHardwareDataForRack(modelRacks.get(i));
        }

        view.updateRacks(hwData);
    }

    /**
     * Receives the model to change and the view's grid. The two request methods below differ only
     * in which model they pass.
     */
    protected abstract void updateRack(IPbxModel model, HardwareData hwData);

    /**
     * The return value is true in every case, whatever updateRack did.
     */
    public boolean updateRackRequestGlobal(HardwareData hwData) {
        updateRack(getModelGlobal(), hwData);
        return true;
    }

    public boolean updateRackRequestLocal(HardwareData hwData) {
        updateRack(getModelLocal(), hwData);
        return true;
    }

    /**
     * Returns a text listing each place that still refers to the card: VoIP endpoints bound to its
     * slot, plus transit rights, MSN/DDI tables and ACD tables referring to its CO line. An empty
     * string means none was found.
     */
    protected String isColineCardUsed(int rack, int card) {
        StringBuilder sb = new StringBuilder();

        // powinno byc uzyte modelGlobal, a nie modelLocal
        int colineCardIdx = rack * 16 + card;
        for (int i = 0; i < getModelGlobal().getVoip().getEndpoints().size(); i++) {
            IEndpoint ep = getModelGlobal().getVoip().getEndpoints().get(i);

            for (int j = 0; j < ep.getCards().size(); j++) {
                if (ep.getCards().get(j).getSlotIdx() == colineCardIdx) {
                    // Endpoints are listed one-based. The break stops after the first matching
                    // card, so each endpoint appears at most once.
                    sb.append("- Stos VoIP ").append(i + 1).append("." + "\n");
                    break;
                }
            }
        }

        // jeżeli zablokowana linia jest w uprawnieniach Linii miejskich,
        // to proszę - brak możliwości
        // - powinno byc uzyte modelGlobal, a nie modelLocal
        ICoLine byLocation = getModelGlobal().getCoLines().getByLocation(rack + "." + card + ".0");
        // Only the CO line at port 0 of the card, "rack.card.0", is looked up. Its index is passed
        // to the three table checks exactly as indexOf returns it.
        int colineIdx = getModelGlobal().getCoLines().indexOf(byLocation);
        if (getModelGlobal().getCoLines().isColineUsedInTransit(colineIdx)) {
            sb.append("- uprawnienia Linii miejskich.\n");
        }

        if (getModelGlobal().getMsnDdiTables().isColineUsed(colineIdx)) {
            sb.append("- tablice MSN/DDI.\n");
        }

        if (getModelGlobal().getACDTables().isColineUsed(colineIdx)) {
            sb.append("- tablice ACD.\n");
        }

        return sb.toString();
    }

    /**
     * Returns false when the slot already has any pending operation, and also when the lookup
     * throws, for example on an empty slot. Otherwise the card type name decides. So after a first
     * edit, later edits of the same slot stop treating it as an extension card.
     */
    public boolean isExtensionCardRequest(int rack, int card) {
        try {
            if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.NOTHING) {
                return false;
            }

            final String ct = getModelLocal().getRacks().get(rack).get(card).getCardType().name();
            return isExtensionCardRequest(ct);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Case-insensitive prefix test on the trimmed name, applied to the cell text the user chose.
     */
    public boolean isExtensionCardRequest(final String card) {
        return card.toLowerCase().trim().startsWith("loc");
    }

    /**
     * Same guards as the rack/card form of isExtensionCardRequest: a pending operation or a failed
     * lookup gives false.
     */
    public boolean isDsysCardRequest(int rack, int card) {
        try {
            if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.NOTHING) {
                return false;
            }

            final String ct = getModelLocal().getRacks().get(rack).get(card).getCardType().name();
            return this.isDsysCardRequest(ct);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDsysCardRequest(final String card) {
        return card.toLowerCase().trim().startsWith("dsys");
    }

    /**
     * Same guards as the other rack/card queries: a pending operation or a failed lookup gives
     * false.
     */
    public boolean isColineCardRequest(int rack, int card) {
        try {
            if (getChangeModel().getOperation(rack, card) != HardwareChangeModel.OPERATION.NOTHING) {
                return false;
            }

            final String ct = getModelLocal().getRacks().get(rack).get(card).getCardType().name();
            return this.isColineCardRequest(ct);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A card counts as carrying CO lines when its trimmed, lower-cased name starts with one of
     * these five prefixes. VoIP is included, so a VoIP card also goes through the usage check in
     * cardChangeToOtherCard.
     */
    public boolean isColineCardRequest(String card) {
        card = card.toLowerCase().trim();
        return card.startsWith("voip") || card.startsWith("bra") || card.startsWith("lin") || card.startsWith("gsm") || card.startsWith("pra");
    }

    public boolean isVoipCardRequest(String card) {
        return card.toLowerCase().trim().startsWith("voip");
    }

    /**
     * Unlike the neighbouring queries, this does not catch exceptions thrown by the rack or slot
     * lookup.
     */
    public boolean isEmptySlotRequest(int rack, int card) {
        return getModelLocal().getRacks().get(rack).get(card) == null;
    }

    /**
     * An exact, case-sensitive match on the card type name. Any exception, such as an empty slot,
     * gives false.
     */
    public boolean isSameCardRequest(int rack, int card, final String cardName) {
        try {
            final String name = getModelLocal().getRacks().get(rack).get(card).getCardType().name();
            return name.equals(cardName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Two names share a type when they are identical or when their first non-digit runs match. For
     * example, ABC8 and ABC16 both yield ABC and count as the same type, while an empty slot never
     * matches.
     */
    public boolean isSameTypeRequest(int rack, int card, final String cardName) {
        try {
            final pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard c = getModelLocal().getRacks().get(rack).get(card);
            if (c == null) {
                return false;
            }
            if (c.getCardType().name().equals(cardName)) {
                return true;
            }

            // Digits are delimiters, so tokens are the runs of non-digit characters, and a name
            // made only of digits has no token.
            final StringTokenizer tokenizer1 = new StringTokenizer(c.getCardType().name(), "0123456789");
            final StringTokenizer tokenizer2 = new StringTokenizer(cardName, "0123456789");

            if (!tokenizer1.hasMoreElements() || !tokenizer2.hasMoreElements()) {
                return false;
            }

            final String name1 = tokenizer1.nextToken();
            final String name2 = tokenizer2.nextToken();

            return name1.equals(name2);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the new name has strictly more ports than the installed card of the same type, or
     * when the names are identical. The port count is the text after the first non-digit run. Only
     * NumberFormatException is caught, so other exceptions reach the caller.
     */
    public boolean hasMorePortsRequest(int rack, int card, final String cardName) {
        try {
            final pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard c = getModelLocal().getRacks().get(rack).get(card);
            if (c == null) {
                return false;
            }
            if (c.getCardType().name().equals(cardName)) {
                return true;
            }

            final StringTokenizer tokenizer1 = new StringTokenizer(c.getCardType().name(), "0123456789");
            final StringTokenizer tokenizer2 = new StringTokenizer(cardName, "0123456789");

            if (!tokenizer1.hasMoreElements() || !tokenizer2.hasMoreElements()) {
                return false;
            }

            final String name1 = tokenizer1.nextToken();
            final String name2 = tokenizer2.nextToken();

            // For ABC8 the prefix ABC is cut off and "8" parses to 8. A name whose prefix is not
            // at the start, or one with text after the digits, fails to parse and returns false.
            final int ports1 = Integer.parseInt(c.getCardType().name().substring(name1.length()));
            final int ports2 = Integer.parseInt(cardName.substring(name2.length()));

            return ports2 > ports1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The grid is read from the view before the operation is stored. updateRack then applies that
     * grid to the local model with the new operation already in place. The result is that of
     * setOperation alone.
     */
    public boolean setChangeOperationRequest(int rack, int card, HardwareChangeModel.OPERATION operation) {
        HardwareData hwData = this.view.getHardwareData();

        boolean result = getChangeModel().setOperation(rack, card, operation);
        updateRackRequestLocal(hwData);
        return result;
    }

    /**
     * Stores the numbering chosen in the wizard for this slot. Used by both wizards after the user
     * confirms.
     */
    public boolean setExtensionCardStartNumber(int rack, int card, int startNo, boolean virtualExt) {
        return getChangeModel().setExtensionStartNumber(rack, card, startNo, virtualExt);
    }

    /**
     * The array position is taken as the port, so consoles [unchecked, checked] record only port
     * 1. Only checked entries are stored, and the method returns true in every case.
     */
    public boolean setConsoleRequest(int rack, int card, ConsoleData[] consoles) {
        // może być tylko 1 w jednym miejscu :-)
        int port = 0;
        for (ConsoleData con : consoles) {
            if (con.getConsole()) {
                getChangeModel().setConsole(rack, card, port, con.getAssign());
            }
            // Counts every entry, checked or not, so ports stay aligned with array positions.
            port++;
        }
        return true;
    }

    public boolean isPbxConnectedRequest() {
        return LibraPC.getController().isPbxConnected();
    }

    /**
     * Lists every port of every extension card as a one-based "rack.card.port" string, with the
     * extension number in parentheses when one exists there. Cards for which the rack returns no
     * location string are left out.
     */
    public String[] getExtLocationsRequest() {
        ArrayList<String> locations = new ArrayList<>();
        for (int i = 0; i < getModelLocal().getRacks().size(); i++) {
            IRack rack = getModelLocal().getRacks().get(i);
            final List<IExtensionsCard> cards = rack.getExtensionCards();
            for (int j = 0; j < cards.size(); j++) {
                final IExtensionsCard card = cards.get(j);
                String racklocStr = rack.getLocationAsString(card, false);
                if (racklocStr != null) {
                    for (int k = 0; k < card.getPortsNum(); k++) {
                        String location = String.valueOf(i + 1) + "." + racklocStr + "." + String.valueOf(k + 1);
                        // Extensions are stored under zero-based locations, so the one-based
                        // string is converted before the lookup.
                        final IExtension ext = getModelLocal().getExtensions().getByLocation(LocationToolbox.toZeroBasedIndexString(location, location));
                        if (ext != null) {
                            locations.add(location + " (" + ext.getNumber() + ")");
                        } else {
                            locations.add(location);
                        }
                    }
                }
            }
        }

        getModelLocal().getConsoles().forEach((console) -> {
            // Console locations are stored zero-based and converted to one-based before the
            // remove. A conversion that cannot be done falls back to "0.0.0", which no one-based
            // entry equals.
            locations.remove(LocationToolbox.toNonZeroBasedIndexString(console.getLocation(), "0.0.0"));
        });

        String[] locs = new String[locations.size()];
        locs = locations.toArray(locs);
        return locs;
    }

    /**
     * For a "dsys" type, returns one entry per port that has no extension on it, with one-based
     * locations, for the console checkboxes in the wizard. Any other type gives null.
     */
    public ConsoleData[] createConsolesDataRequest(int rack, int card, String type) {
        PLogger.get().log(Level.INFO, "createConsolesDataRequest: rack={0} card={1} type={2}", new Object[]{rack, card, type});

        if (type.toLowerCase().startsWith("dsys")) {
            // The port count is whatever follows the first four characters, so a type "dsys4"
            // gives 4. A non-numeric remainder throws NumberFormatException to the caller.
            int ports = Integer.parseInt(type.substring(4));
            PLogger.get().log(Level.INFO, "createConsolesDataRequest: ports={0}", ports);
            List<ConsoleData> lconsoles = new ArrayList<>();
            for (int i = 0; i < ports; i++) {
                // The extension lookup uses the zero-based location, while the entry shown to the
                // user uses the one-based one.
                if (getModelLocal().getExtensions().getByLocation(String.format("%d.%d.%d", rack, card, i)) == null) // jeżeli nie istnieje Extension na Dsys to daj checkboxa w kreatorze
                {
                    final ConsoleData consoleData = new ConsoleData();
                    consoleData.setLocation(String.format("%d.%d.%d", rack + 1, card + 1, i + 1));
                    lconsoles.add(consoleData);
                    PLogger.get().log(Level.INFO, "createConsolesDataRequest: consoleData={0}", consoleData.toString());
                }
            }

            final ConsoleData[] consoles = new ConsoleData[lconsoles.size()];
            lconsoles.toArray(consoles);
            return consoles;
        } else {
            return null;
        }
    }

    /**
     * Drops every pending slot operation and clears the unsaved flag on both models, so leaving
     * the view discards unapplied edits.
     */
    public void disposeViewRequest() {
        getChangeModel().resetOperations();

        // informuje o nie zachowanej configuracji
        getModelLocal().setHardwareNotSaved(false);
        getModelGlobal().setHardwareNotSaved(false);
    }

    /**
     * Returns the configured rack limit, not the number of racks in either model.
     */
    public int getRacksCountRequest() {
        return PbxLimits.getMAX_RACKS_NUM();
    }

    /**
     * Writes 1 for enabled and 0 for disabled, index by index. It goes through PbxModel.Instance()
     * directly, so a model installed with setModelGlobal is not changed.
     */
    public void setRacksEnabledStatusRequestGlobal(List<Boolean> statusList) {
        // update na model globalny:
        final IPbxModel pbxModel = PbxModel.Instance();

        for (int i = 0; i < statusList.size(); i++) {
            pbxModel.getRacks().get(i).setStatus(statusList.get(i) ? 1 : 0);
        }
    }

    /**
     * Always builds 16 entries, one per slot index 0 to 15. PROC gets a fixed name and every other
     * type uses its toString.
     */
    protected String[] getHardwareDataForRack(IRack rack) {
        String[] cards = new String[16];
        for (int i = 0; i < cards.length; i++) {
            final pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(i);

            if (null != card) {
                switch (card.getCardType()) {
                    case PROC:
                        cards[i] = "PROC";
                        break;
                    default:
                        cards[i] = card.getCardType().toString();
                        break;
                }
            } else {
                // "---" marks an empty slot. updateCard compares neighbouring cells against this
                // same text.
                cards[i] = "---";
            }
        }

        return cards;
    }

    /**
     * Equipment state read from the PBX, which isRackEnabledChanged compares against. It stays
     * null until something assigns it.
     */
    protected Racks racks;

    protected IRacks getRacks() {
        return this.racks;
    }

    /**
     * Entry point for a cell edit: c is the new card name, slotIdx the slot, and rackIdx the rack.
     * The VoIP warnings only inform; the edit always proceeds to the change logic below.
     */
    public void updateCard(String c, int slotIdx, JTable table, int row, int col, int rackIdx) {
        if (isVoipCardRequest(c)) {
            // A VoIP card in slots 0 to 12 warns when the next column is not empty.
            if ((slotIdx < 13) && ((table.getModel().getValueAt(row, col + 1).toString().equalsIgnoreCase("---")) == false)) {
                InternalDialog.showWarning(I18UIManager.getString("CARD_AFTER_VOIP_WARNING", CARD_AFTER_VOIP_WARNING));
            }
        } else if ((slotIdx > 0) && (slotIdx < 15) && ((slotIdx & 1) != 0)) {
            if ((c.equalsIgnoreCase("---") == false) && isVoipCardRequest(table.getModel().getValueAt(row, col - 1).toString())) {
                InternalDialog.showWarning(I18UIManager.getString("CARD_AFTER_VOIP_WARNING", CARD_AFTER_VOIP_WARNING));
            }
        }

        // An empty slot records no operation here. It only opens the numbering wizard for
        // extension or dsys cards.
        if (isEmptySlotRequest(rackIdx, slotIdx) == false) {
            cardChangeFromNonEmptySlot(rackIdx, slotIdx, c, table, col);
        } else // empty slot
        {
            if (isExtensionCardRequest(c)) {
                newExtensionCardWizard(c, rackIdx, slotIdx);
            } else if (isDsysCardRequest(c)) {
                newDsysCardWizard(c, rackIdx, slotIdx);
            }
        }
    }

    /**
     * Opens the numbering panel. Only an OK result stores the start number and the
     * virtual-extension flag for the slot, and the card name is not consulted.
     */
    public void newExtensionCardWizard(String c, int rackIdx, int slotIdx) {
        SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), modal, true, I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {
            this.setExtensionCardStartNumber(rackIdx, slotIdx, modal.getNumber(), modal.isUseVirtual());
        }
    }

    /**
     * Uses the same panel and stores the same settings as newExtensionCardWizard.
     */
    public void newDsysCardWizard(String c, int rackIdx, int slotIdx) {
        SubscribersCreationContentPanel modal = new SubscribersCreationContentPanel();
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), modal, true, I18UIManager.getString("wizard", "Kreator")) == InternalDialog.ModalResult.OK) {
            this.setExtensionCardStartNumber(rackIdx, slotIdx, modal.getNumber(), modal.isUseVirtual());
        }
    }

    /**
     * Choosing the name already installed records NOTHING, which cancels any operation stored
     * earlier for the slot.
     */
    public void cardChangeFromNonEmptySlot(int rackIdx, int slotIdx, String c, JTable table, int col) {
        // istniejąca karta
        if (isSameCardRequest(rackIdx, slotIdx, c)) // s=15; r=3 ; ericsson, jsic -ericsson
        {
            setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.NOTHING);
        } else {
            cardChangeToOtherCard(rackIdx, slotIdx, c, table, col);
        }
    }

    /**
     * Same-type choices go to cardChangeToSameType. Otherwise, an installed extension or dsys card
     * is marked REMOVE_LOCATION without a prompt. Any other card needs confirmation and is marked
     * REMOVE_CARD, and a refusal puts the old value back in the cell.
     */
    public void cardChangeToOtherCard(int rackIdx, int slotIdx, String c, JTable table, int col) {
        // jeżeli remove, a nie insert
        if (isSameTypeRequest(rackIdx, slotIdx, c)) // s=15; r=3 ; 44g do 68g, 4/8jsic->jsic2lan
        {
            cardChangeToSameType(rackIdx, slotIdx, c, table, col);
        } else // zmiana na inny
        {
            // usuń jeżeli:
            // slot nie jest zajęty przez extension card - dotyczy STS raczej
            // uwaga, nie konfuz ciąg dalszy tego else niżej :-)
            if (isExtensionCardRequest(rackIdx, slotIdx)) {
                // Reached only when the slot had no pending operation, because
                // isExtensionCardRequest returns false otherwise. A slot edited twice therefore
                // falls through to the confirmation branch.
                setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.REMOVE_LOCATION);

                if (isExtensionCardRequest(c)) {
                    newExtensionCardWizard(c, rackIdx, slotIdx);
                } else if (isDsysCardRequest(c)) {
                    newDsysCardWizard(c, rackIdx, slotIdx);
                }
            } else if (isDsysCardRequest(rackIdx, slotIdx)) {
                setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.REMOVE_LOCATION);

                if (isExtensionCardRequest(c)) {
                    newExtensionCardWizard(c, rackIdx, slotIdx);
                } else if (isDsysCardRequest(c)) {
                    newDsysCardWizard(c, rackIdx, slotIdx);
                }
            } else {
                // usuń jeżeli slot nie jest zajęty przez coline card używanej
                boolean canRemoveCard = true;

                // Also false when an operation is already pending, so such a slot gets the plain
                // confirmation instead of the usage report.
                if (isColineCardRequest(rackIdx, slotIdx)) {
                    // 1. sprawdz czy karta jest uzyta
                    String colineCardUsed = isColineCardUsed(rackIdx, slotIdx);
                    // Asks only when something still refers to the card. An unused CO line card is
                    // marked REMOVE_CARD without a prompt.
                    if (StringToolbox.isEmptyOrNull(colineCardUsed) == false) {
                        // 2. jeżeli jest to ostrzeż, a jeżeli nie to false
                        int ans = JOptionPane.showInternalConfirmDialog(table.getRootPane().getContentPane(),
                                String.format(
                                        I18UIManager.getString("extensioncard.remove_coline",
                                                "Karta jest używana przez:\n%s\n\nCzy na pewno chcesz zmienić kartę?"),
                                        colineCardUsed), I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                                JOptionPane.OK_CANCEL_OPTION);

                        if (ans != JOptionPane.OK_OPTION) {
                            canRemoveCard = false;
                        }
                    }
                } else {
                    // Cards that carry no CO lines, and slots with a pending operation, always ask
                    // once.
                    int ans = JOptionPane.showInternalConfirmDialog(table.getRootPane().getContentPane(),
                            I18UIManager.getString("extensioncard.remove.change", "Czy na pewno chcesz zmienić kartę?"),
                            I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                            JOptionPane.OK_CANCEL_OPTION);

                    if (ans != JOptionPane.OK_OPTION) {
                        canRemoveCard = false;
                    }
                }

                // On refusal, restoreValue puts the previous name back in the table column and no
                // operation is recorded.
                if (canRemoveCard) {
                    setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.REMOVE_CARD);

                    if (isExtensionCardRequest(c)) {
                        newExtensionCardWizard(c, rackIdx, slotIdx);
                    } else if (isDsysCardRequest(c)) {
                        newDsysCardWizard(c, rackIdx, slotIdx);
                    }
                } else {
                    // przywróc poprzednia wartosc
                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                }
            }
        }
    }

    /**
     * For a larger card of the same type, EXTEND_CARD makes the CO line, GSM, PRA and BRA remove
     * helpers keep the slot's entries. Otherwise extension and dsys cards are marked
     * REMOVE_LOCATION without a prompt, and other cards are marked REMOVE_CARD only after
     * confirmation.
     */
    public void cardChangeToSameType(int rackIdx, int slotIdx, String c, JTable table, int col) {
        if (hasMorePortsRequest(rackIdx, slotIdx, c)) // s=15; r=3 ; 4/8jsic -> 8jsic // np istniejaca karta to 8jsic, a w edytowanym kratce jest 16jsic
        {
            // Identical names also satisfy hasMorePortsRequest, but cardChangeFromNonEmptySlot has
            // already sent those to NOTHING.
            setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.EXTEND_CARD);

            if (isExtensionCardRequest(c)) {
                newExtensionCardWizard(c, rackIdx, slotIdx);
            } else if (isDsysCardRequest(c)) {
                newDsysCardWizard(c, rackIdx, slotIdx);
            }
        } else {
            // Reached for a same-type card that is not larger, for example ABC16 to ABC8, and also
            // when a port count fails to parse.
            if (isExtensionCardRequest(rackIdx, slotIdx)) {
                setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.REMOVE_LOCATION);
            } else if (isDsysCardRequest(rackIdx, slotIdx)) {
                setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.REMOVE_LOCATION);
            } else {
                int ans = JOptionPane.showInternalConfirmDialog(table.getRootPane().getContentPane(),
                        I18UIManager.getString("extensioncard.remove.change", "Czy na pewno chcesz zmienić kartę?"),
                        I18UIManager.getString("extensioncard.remove.title", "Obsada"),
                        JOptionPane.OK_CANCEL_OPTION);

                if (ans == JOptionPane.OK_OPTION) {
                    setChangeOperationRequest(rackIdx, slotIdx, HardwareChangeModel.OPERATION.REMOVE_CARD);
                } else {
                    // przywróc poprzednia wartosc
                    ((HardwareConfigTableModel) table.getModel()).restoreValue(col);
                }
            }
        }
    }
}
