/*
 * Mediates between a hardware configuration view and the PBX model. It turns the view's per-rack
 * grid of card names into changes to a working model (modelLocal) or the shared instance
 * (modelGlobal), and adds or removes the extensions, consoles, co-lines, GSM, ISDN and VoIP
 * entries tied to each slot. A HardwareChangeModel holds per-slot choices (operation, extension
 * start number, console assignment) that updateRack reads and then resets, so those setters must
 * run before the rack update they are meant to affect. Live equipment is read from the PBX as
 * JSON, parsed into the racks field and sent to the view as a 16-by-8 item grid per rack, together
 * with rack power states. validateCardsRequest checks proposed layouts against PbxLimits per rack
 * and in total, and the remaining request methods answer view queries and route port clicks to
 * other panels.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IPortsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsole;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBra;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.HardwareChangeModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel.ItemType;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.SubscribersConsolesCreationContentPanel.ConsoleData;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;

/**
 * Each controller serves one view, given at construction. updateViewRackPowerStates, updateView
 * and updateRacksDataAndPowerStates are synchronized on the controller, so these entry points do
 * not run at the same time on one instance; the worker they start runs its own code outside that
 * lock.
 */
public class HardwareConfigLibraController {
    
    /**
     * Zero-based rack index whose power-on is awaited. updateViewRackPowerStates reads it only
     * while fullRefresh is true. Both fields are volatile because changeRackPowerState writes them
     * without the lock that updateViewRackPowerStates holds, so the polling thread sees the latest
     * request.
     */
    private volatile int rackFullRefresh = 0;
    /**
     * Set true when a rack is switched on and cleared after the poll that sees that rack ACTIVATED
     * has rebuilt the view. A power-off request sets it false, which cancels any full refresh
     * still pending from an earlier power-on.
     */
    private volatile boolean fullRefresh = false;
    /**
     * Consulted before every navigation in portClickRequest, so a click opens a panel only when
     * the user level may edit it.
     */
    private final UserLevelController ulc = new UserLevelController();
    
    /**
     * Sends a rack power command as JSON through the PBX controller; switching rack 2 on sends
     * {"rack_pwr":{"rack":2,"action":1}}, and switching it off sends action 0. Returns true when
     * updatePbxData throws no PbxOperationException, and false after logging the exception
     * otherwise.
     */
    boolean changeRackPowerState(int rack, boolean powerEnabled){
        try {
            JSONObject object = new JSONObject();
            object.put("rack", rack);
            object.put("action", (powerEnabled ? 1 : 0));
            JSONObject root = new JSONObject();
            root.put("rack_pwr", object);
            LibraPC.getController().updatePbxData(root.toJSONString());
            // Set only after the command has been accepted, so a failed request leaves an earlier
            // pending refresh as it was. On power-on the next polls wait for this rack to report
            // ACTIVATED and then do a full view rebuild.
            fullRefresh = powerEnabled;
            rackFullRefresh = rack;
            return true;
        } catch (PbxOperationException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
        return false;
    }
    
    /**
     * Polls the PBX card list, stores it as physical equipment and publishes per-rack power
     * states; does nothing while no PBX is connected. Each call ends in exactly one of two
     * redraws: a full updateViewRequest once a pending power-on has completed, or the lighter
     * offline redraw built from the same JSON.
     */
    synchronized void updateViewRackPowerStates(){
        if (LibraPC.getController().isPbxConnected()){
            try {
                String jsonStr = LibraPC.getController().getPbxCards();
                LibraPC.getController().setPhysicalEquipment(jsonStr);
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                JSONArray racks = (JSONArray) root.get("racks");
                // One power state per entry of the JSON "racks" array, in array order, so index i
                // is rack i as the PBX lists it.
                RackPowerState []rackPowerStates = new RackPowerState[racks.size()];
                for (int i = 0; i < racks.size(); i++){
                    JSONObject rack = (JSONObject) racks.get(i);
                    // The "status" value is used as an ordinal into RackPowerState.values(): a
                    // status of "2" selects the third constant. A value outside the enum's range
                    // throws ArrayIndexOutOfBoundsException, which this method does not catch.
                    rackPowerStates[i] = RackPowerState.values()[Integer.valueOf(rack.get("status").toString())];
                }
                LibraPC.getController().setRacksPowerState(rackPowerStates);
                // rackFullRefresh indexes the array just built, so the rack number given to
                // changeRackPowerState must be a valid index into the PBX's rack list. Example:
                // after changeRackPowerState(1, true), polls that still report racks[1] not
                // ACTIVATED take the offline redraw; the first one that reports ACTIVATED calls
                // updateViewRequest(false) and clears fullRefresh.
                if (fullRefresh && rackPowerStates[rackFullRefresh] == RackPowerState.ACTIVATED){
                    updateViewRequest(false);
                    fullRefresh = false;
                } else {
                    // Reuses the JSON already fetched, so this redraw makes no second PBX request.
                    offlineUpdateRacksSlotImagesAndPowerStates(jsonStr);
                }
            } catch (PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Creates the model entries that a newly placed card needs, chosen by its type and its
     * zero-based rack and slot. Extension and DSYS cards take their start number from changeModel,
     * line cards add one entry per port, and PRA1 adds a single entry at port 0. Types without a
     * case here (VOIP, VOIP64, the BRA cards, IO, PROC and others) add nothing. updateRack calls
     * it after the new card has been swapped into the slot.
     */
    private void addCard(IPbxModel model, Card.CardType newCardType, int rackIdx, int cardIdx) {
        switch (newCardType) {
            case LOC4:
                // The start number comes from changeModel for this slot; addExtensions skips the
                // whole card when it is not positive.
                addExtensions(model, rackIdx, cardIdx, 4, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
                break;
            case LOC8:
                addExtensions(model, rackIdx, cardIdx, 8, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
                break;
            case DSYS4:
                // DSYS cards go through addExtensionsOrConsoles, so ports that changeModel marks
                // as consoles become consoles instead of extensions.
                addExtensionsOrConsoles(model, rackIdx, cardIdx, 4, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
                break;
            case DSYS8:
                addExtensionsOrConsoles(model, rackIdx, cardIdx, 8, changeModel.getExtensionStartNumber(rackIdx, cardIdx));
                break;
            case LIN2:
                // One co-line per port, each located at "rack.card.port" with zero-based parts.
                for (int n = 0; n < 2; n++) {
                    addCoLineCard(model, rackIdx, cardIdx, n);
                }
                break;
            case LIN4:
                for (int n = 0; n < 4; n++) {
                    addCoLineCard(model, rackIdx, cardIdx, n);
                }
                break;
            case LIN6:
                for (int n = 0; n < 6; n++) {
                    addCoLineCard(model, rackIdx, cardIdx, n);
                }
                break;
            case LIND4:
                for (int n = 0; n < 4; n++) {
                    addCoLineCard(model, rackIdx, cardIdx, n);
                }
                break;
            case GSM2:
            // GSMH2 takes the same path as GSM2, and GSMH4 below the same as GSM4.
            case GSMH2:
                for (int n = 0; n < 2; n++) {
                    addGsmCard(model, rackIdx, cardIdx, n);
                }
                break;
            case GSM4:
            case GSMH4:
                for (int n = 0; n < 4; n++) {
                    addGsmCard(model, rackIdx, cardIdx, n);
                }
                break;
            case PRA1:
                addIsdnPraCard(model, rackIdx, cardIdx, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Creates one extension for each port whose zero-based location "rack.card.port" has none yet,
     * numbering upward from number. The while loop skips numbers in use; number is not advanced
     * after a creation, so the next port's loop finds it taken and moves on. Example: start 100
     * with 101 in use and four free ports gives 100, 102, 103, 104. A port that already has an
     * extension keeps it and uses up no number. A start number of zero or less adds nothing.
     */
    private void addExtensions(IPbxModel model, int rackIdx, int cardIdx, int ports, int number) {
        if (number > 0) {
            for (int n = 0; n < ports; n++) {
                // Advances past every number already held by an extension, including the one
                // created for the previous port.
                while (model.getExtensions().getByNumber(String.valueOf(number)) != null) {
                    number++;
                }
                // Existing extensions at this location are kept, which is what lets a card change
                // from LOC4 to LOC8 keep the first four subscribers.
                if (model.getExtensions().getByLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n)) == null) {
                    // The new extension is looked up by number on the next line to attach its
                    // location, so createAndAddExtension must make it findable by getByNumber at
                    // once. Both password arguments get separately generated default values.
                    model.createAndAddExtension(String.valueOf(number), 0, RandomizeToolbox.generateDefaultVoipPass(), RandomizeToolbox.generateDefaultVoipPass());
                    model.getExtensions().getByNumber(String.valueOf(number)).setLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n));
                }
            }
        }
    }

    /**
     * For each port, builds a console when changeModel holds a console assignment for it, and
     * otherwise uses the same extension numbering as addExtensions. Unlike addExtensions, the
     * start-number check is made per port, so with a number of zero or less consoles are still
     * created while extension ports are skipped.
     */
    private void addExtensionsOrConsoles(IPbxModel model, int rackIdx, int cardIdx, int ports, int number) {
        for (int n = 0; n < ports; n++) {
            if (changeModel.getConsole(rackIdx, cardIdx, n) != null) {
                // Console location is zero-based (rack 1, card 2, port 0 gives "1.2.0") while its
                // display name is one-based ("2.3.1"). The assigned subscriber location from
                // changeModel is converted to zero-based, with "0.0.0" as the fallback.
                Console c = new Console(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("Konsola %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1), true, LocationToolbox.toZeroBasedIndexString(changeModel.getConsole(rackIdx, cardIdx, n), "0.0.0"), -1);
                // The button set is named after the number of the extension at the console's
                // subscriber location, so that extension must exist in model when this runs.
                String buttonsName = I18UIManager.getString("CONSOLE_AB", "Konsola ab.") + model.getExtensions().getByLocation(c.getSubscriberLocation()).getNumber();
                boolean buttonsExists = false;
                // Button sets are always read and created on PbxModel.Instance(), even when model
                // is the local copy. A set with the same name is reused by its list index, so
                // assigning a console to the same subscriber again does not add a second set.
                for (int i = 0; i < PbxModel.Instance().getButtonsSets().size(); i++) {
                    if (PbxModel.Instance().getButtonsSets().get(i).getName().equals(buttonsName)) {
                        c.setButtonSet_id(i);
                        buttonsExists = true;
                        break;
                    }
                }
                if (!buttonsExists) {
                    PbxModel.Instance().getButtonsSets().createAndAddButtonsSet(buttonsName);
                    // The newly created set is taken to be the last element of the list, hence
                    // size() - 1.
                    c.setButtonSet_id(PbxModel.Instance().getButtonsSets().size() - 1);
                }
                model.getConsoles().add(c);
            } else {
                // Same numbering rule as addExtensions: skip numbers in use, then create only
                // where the port has no extension yet.
                if (number > 0) {
                    while (model.getExtensions().getByNumber(String.valueOf(number)) != null) {
                        number++;
                    }
                    if (model.getExtensions().getByLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n)) == null) {
                        model.createAndAddExtension(String.valueOf(number), 0, RandomizeToolbox.generateDefaultVoipPass(), RandomizeToolbox.generateDefaultVoipPass());
                        model.getExtensions().getByNumber(String.valueOf(number)).setLocation(String.format("%d.%d.%d", rackIdx, cardIdx, n));
                    }
                }
            }
        }
    }

    /**
     * Adds a default co-line at the port's zero-based location with a one-based display name: rack
     * 0, card 2, port 1 gives location "0.2.1" and a name ending in "1.3.2". A tariff assignment
     * is appended only when addDefault reports the line was added, so each new co-line gets
     * exactly one assignment and an existing one gets none.
     */
    private void addCoLineCard(IPbxModel model, int rackIdx, int cardIdx, int n) {
        if (model.getCoLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("Linia analogowa %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1))) {
            model.getTariffication().getAssigments().addAssignment(0);
        }
    }

    /**
     * The GSM line is added first; only when that succeeds are the matching co-line and its tariff
     * assignment added, so the GSM list, the co-line list and the tariff assignments grow
     * together.
     */
    private void addGsmCard(IPbxModel model, int rackIdx, int cardIdx, int n) {
        if (model.getGsm().getGsmLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n))) {
            model.getCoLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("GSM %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1));
            model.getTariffication().getAssigments().addAssignment(0);
        }
    }

    /**
     * Same pattern as addGsmCard for an ISDN PRA entry, with a co-line name prefixed "ISDN Pra".
     */
    private void addIsdnPraCard(IPbxModel model, int rackIdx, int cardIdx, int n) {
        if (model.getIsdnPRAs().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n))) {
            model.getCoLines().addDefault(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("ISDN Pra %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1));
            model.getTariffication().getAssigments().addAssignment(0);
        }
    }

    /**
     * Removes every ISDN BRA entry on the slot, together with its co-line, its selection in each
     * co-line bunch and its tariff assignment. When the slot's pending operation is EXTEND_CARD
     * nothing is removed, so the existing lines survive a change to another card of the same
     * family.
     */
    private void removeBraCard(IPbxModel model, int rackIdx, int cardIdx) {
        if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            // The loop bound is re-read each pass because entries are removed inside the loop.
            for (int k = 0; k < model.getIsdnBras().getColinesBras().size(); k++) {
                // The trailing dot keeps card 1 from matching card 13: "0.13.2" does not start
                // with "0.1.".
                if (((IsdnBra) model.getIsdnBras().getColinesBras().get(k)).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                    IIsdnBra bra = (IIsdnBra) model.getIsdnBras().getColinesBras().get(k);
                    ICoLine coLine = model.getCoLines().getByLocation(bra.getLocation());
                    // idx is -1 when no co-line has this location; the bunch and tariff updates
                    // are then skipped, while the BRA entry is still removed.
                    int idx = model.getCoLines().indexOf(coLine);
                    if (idx >= 0) {
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            // Selections are cleared in every bunch while idx still names this
                            // co-line, that is before removeAndReorderColines(idx) is called.
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }
                        model.getCoLineBunches().removeAndReorderColines(idx);
                    }
                    model.getCoLines().remove(coLine);
                    // The tariff assignment is removed at the co-line's former index, only when
                    // the co-line was found.
                    if (idx >= 0) model.getTariffication().removeCoLineAssign(idx);
                    model.getIsdnBras().getColinesBras().remove(bra);
                    // Steps back so the entry that moved into position k after the removal is
                    // tested too.
                    k--;
                }
            }
        }
    }

    /**
     * Dispatches on the card type that used to be in the slot to remove its dependent entries. It
     * must run before the slot is swapped, since removeExtensionCard reads the slot's current card
     * to decide whether consoles are involved. IO, PROC and other types have no dependents here.
     */
    private void removeCard(IPbxModel model, Card.CardType prevCardType, int rackIdx, int cardIdx) {
        switch (prevCardType) {
            case LOC4:
            case LOC8:
            case DSYS4:
            case DSYS8:
                removeExtensionCard(model, rackIdx, cardIdx);
                break;
            case LIN2:
            case LIN4:
            case LIN6:
            case LIND4:
                removeColineCard(model, rackIdx, cardIdx);
                break;
            case GSM2:
            case GSMH2:
            case GSM4:
            case GSMH4:
                removeGsmCard(model, rackIdx, cardIdx);
                break;
            case PRA1:
                removePraCard(model, rackIdx, cardIdx);
                break;
            case BRA2:
            case BRA4:
            case BRA6:
            case BRA8:
                removeBraCard(model, rackIdx, cardIdx);
                break;
            case VOIP:
            case VOIP64:
                removeVoipCard(model, rackIdx, cardIdx);
                break;
            default:
                break;
        }
    }

    /**
     * Removes analog co-lines on the slot (LIN and LIND cards) with their bunch selections and
     * tariff assignments, unless the pending operation is EXTEND_CARD. The co-line here is taken
     * straight from position k of the co-line list rather than looked up by location.
     */
    private void removeColineCard(IPbxModel model, int rackIdx, int cardIdx) {
        if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            for (int k = 0; k < model.getCoLines().size(); k++) {
                // Same "rack.card." prefix test as for BRA, so card 1 never matches card 13.
                if (model.getCoLines().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                    ICoLine coLine = model.getCoLines().get(k);
                    int idx = model.getCoLines().indexOf(coLine);
                    if (idx >= 0) {
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }
                        model.getCoLineBunches().removeAndReorderColines(idx);
                    }
                    model.getCoLines().remove(coLine);
                    model.getTariffication().removeCoLineAssign(k);
                    // Revisits k, which now holds the co-line that followed the removed one.
                    k--;
                }
            }
        }
    }

    /**
     * Handles extension and DSYS cards according to the slot's pending operation. REMOVE_LOCATION
     * keeps extensions and consoles but clears their location; REMOVE_EXTENSION deletes them. Any
     * other operation leaves them untouched, so subscribers keep their old locations.
     */
    private void removeExtensionCard(IPbxModel model, int rackIdx, int cardIdx) {
        switch (changeModel.getOperation(rackIdx, cardIdx)) {
            case REMOVE_LOCATION:
                // Scans all extensions, since those on the slot need not be contiguous in the
                // list.
                for (int k = 0; k < model.getExtensions().size(); k++) {
                    if (model.getExtensions().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                        model.getExtensions().get(k).setLocation("");
                        // Revisits index k; its location is now empty, so the prefix test fails
                        // and the loop moves on, making the decrement cost one extra check without
                        // repeating the change.
                        k--;
                    }
                }
                // Reads the card still in the slot, which is why removeCard must come before
                // swapCard in updateRack. The card's JSON key is compared case-insensitively
                // against "dsys"; for other cards consoles are not touched.
                if (model.getRacks().get(rackIdx).get(cardIdx).getCardType().getJsonKey().toLowerCase().startsWith("dsys")) {
                    for (int k = 0; k < model.getConsoles().size(); k++) {
                        if (model.getConsoles().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                            model.getConsoles().get(k).setLocation("");
                            k--;
                        }
                    }

                }
                break;
            case REMOVE_EXTENSION:
                for (int k = 0; k < model.getExtensions().size(); k++) {
                    if (model.getExtensions().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                        // removeExtension(k) shifts later extensions down by one, so k is
                        // decremented to test the one that took its place.
                        model.removeExtension(k);
                        k--;
                    }
                }
                if (model.getRacks().get(rackIdx).get(cardIdx).getCardType().getJsonKey().toLowerCase().startsWith("dsys")) {
                    for (int k = 0; k < model.getConsoles().size(); k++) {
                        if (model.getConsoles().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                            // Consoles on a DSYS slot are deleted with the same step-back pattern.
                            model.getConsoles().remove(k);
                            k--;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the GSM lines on the slot with their co-lines, bunch selections and tariff
     * assignments, unless the pending operation is EXTEND_CARD. It also keeps the model's
     * coLineGsmIdx pointing at the same GSM line after the list shrinks.
     */
    private void removeGsmCard(IPbxModel model, int rackIdx, int cardIdx) {
        if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            for (int k = 0; k < model.getGsm().getGsmLines().size(); k++) {
                if (model.getGsm().getGsmLines().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                    IGsmLine gsmLine = model.getGsm().getGsmLines().get(k);
                    // The co-line is found by the GSM line's location, which addGsmCard gave to
                    // both entries.
                    ICoLine coLine = model.getCoLines().getByLocation(gsmLine.getLocation());
                    int idx = model.getCoLines().indexOf(coLine);
                    if (idx >= 0) {
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }
                        model.getCoLineBunches().removeAndReorderColines(idx);
                    }
                    model.getCoLines().remove(coLine);
                    if (idx >= 0) model.getTariffication().removeCoLineAssign(idx);
                    model.getGsm().getGsmLines().remove(gsmLine);
                    // Adjusts the stored GSM index against the removed position k: if it pointed
                    // at the removed line it becomes -1, and if it pointed further down the list
                    // it moves up by one. Example: stored 3, removing k = 1 gives 2; removing k =
                    // 3 gives -1; removing k = 5 leaves 3.
                    if (k == model.getGsm().getCoLineGsmIdx()) {
                        model.getGsm().setCoLineGsmIdx(-1);
                    } else if (k < model.getGsm().getCoLineGsmIdx()) {
                        model.getGsm().setCoLineGsmIdx(model.getGsm().getCoLineGsmIdx() - 1);
                    }
                    k--;
                }
            }
        }
    }

    /**
     * Same removal pattern for ISDN PRA entries, skipped for EXTEND_CARD; the PRA entry itself is
     * removed by index k after its co-line.
     */
    private void removePraCard(IPbxModel model, int rackIdx, int cardIdx) {
        if (changeModel.getOperation(rackIdx, cardIdx) != HardwareChangeModel.OPERATION.EXTEND_CARD) {
            for (int k = 0; k < model.getIsdnPRAs().size(); k++) {
                if (model.getIsdnPRAs().get(k).getLocation().startsWith(String.valueOf(rackIdx) + "." + String.valueOf(cardIdx) + ".")) {
                    ICoLine coLine = model.getCoLines().getByLocation(model.getIsdnPRAs().get(k).getLocation());
                    int idx = model.getCoLines().indexOf(coLine);
                    if (idx >= 0) {
                        for (int l = 0; l < model.getCoLineBunches().size(); l++) {
                            if (model.getCoLineBunches().get(l).isCoLineSelected(idx)) {
                                model.getCoLineBunches().get(l).setCoLineSelection(idx, false);
                            }
                        }
                        model.getCoLineBunches().removeAndReorderColines(idx);
                    }
                    model.getCoLines().remove(coLine);
                    if (idx >= 0) model.getTariffication().removeCoLineAssign(idx);
                    model.getIsdnPRAs().remove(k);
                    k--;
                }
            }
        }
    }

    /**
     * Detaches the VoIP card from every endpoint that refers to it. Endpoint cards are identified
     * by a flat slot index rack * 16 + card, so rack 2, card 5 is 37. Unlike the other removals it
     * does not consult the pending operation.
     */
    private void removeVoipCard(IPbxModel model, int rackIdx, int cardIdx) {
        for (int i = 0; i < model.getVoip().getEndpoints().size(); i++) {
            IEndpoint ep = model.getVoip().getEndpoints().get(i);
            // Walking backwards lets remove(j) run without skipping the element that would shift
            // into position j.
            for (int j = ep.getCards().size() - 1; j >= 0; j--) {
                ICard c = ep.getCards().get(j);
                if (c.getSlotIdx() == (rackIdx * 16 + cardIdx)) {
                    ep.getCards().remove(j);
                }
            }
        }
    }

    /**
     * Sets the hardware-not-saved flag on both the working model and the shared instance, so
     * either can report pending hardware edits.
     */
    void setSaveStateRequest(boolean enabled) {
        modelLocal.setHardwareNotSaved(enabled);
        modelGlobal.setHardwareNotSaved(enabled);
    }

    /**
     * Rebuilds modelLocal's slot-name grid in the same form the view produces and compares it with
     * the view's grid. Returns true on any difference, and also when HardwareData.equals cannot
     * compare the two grids.
     */
    boolean isHardwareConfigChanged(HardwareData hwData) {
        IRacks modelRacks = modelLocal.getRacks();
        HardwareData hwDataOrig = new HardwareData(modelRacks.size());
        // One row per rack of the working model; the view's grid is compared only over its own
        // racks and slots, since equals iterates over the receiver.
        for (int i = 0; i < hwDataOrig.racks.length; i++) {
            hwDataOrig.racks[i] = getHardwareDataForRack(modelRacks.get(i));
        }
        return !hwData.equals(hwDataOrig);
    }

    // rack status 1 means the rack is enabled
    boolean isRackEnabledChanged(boolean rack0, boolean rack1, boolean rack2, boolean rack3, boolean rack4, boolean rack5) {
        // Compares each flag with the status of the matching entry in racks, the equipment last
        // read from the PBX, and returns true at the first mismatch. Exactly six racks are
        // checked, so racks must be loaded and hold at least six entries.
        boolean rack0Orig = racks.get(0).getStatus() == 1;
        if (rack0 != rack0Orig) {
            return true;
        }
        boolean rack1Orig = racks.get(1).getStatus() == 1;
        if (rack1 != rack1Orig) {
            return true;
        }
        boolean rack2Orig = racks.get(2).getStatus() == 1;
        if (rack2 != rack2Orig) {
            return true;
        }
        boolean rack3Orig = racks.get(3).getStatus() == 1;
        if (rack3 != rack3Orig) {
            return true;
        }
        boolean rack4Orig = racks.get(4).getStatus() == 1;
        if (rack4 != rack4Orig) {
            return true;
        }
        boolean rack5Orig = racks.get(5).getStatus() == 1;
        if (rack5 != rack5Orig) {
            return true;
        }
        return false;
    }

    /**
     * Grid of card names indexed racks[rack][slot], as produced by getHardwareDataForRack and by
     * the view: a CardType name such as "LOC8", "PROC", or "---" for an empty slot. updateRack
     * skips a rack whose row is null.
     */
    public static class HardwareData {

        public String racks[][];

        /**
         * Only the outer array is allocated; each rack's slot array must be assigned before equals
         * or updateRack reads it.
         */
        public HardwareData(int racksNum) {
            racks = new String[racksNum][];
        }

        /**
         * A private overload of equals, not an override of Object.equals, so code calling
         * equals(Object) on HardwareData gets the inherited behaviour. It compares entry by entry
         * over this object's dimensions and treats any exception, such as a null entry here or a
         * shorter or missing row in anotherObject, as a difference. Extra racks or slots in
         * anotherObject are ignored.
         */
        private boolean equals(HardwareData anotherObject) {
            for (int i = 0; i < racks.length; i++) {
                for (int j = 0; j < racks[i].length; j++) {
                    try {
                        if (!racks[i][j].equals(anotherObject.racks[i][j])) {
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Contract the controller uses to push data to the view. getHardwareData is the only method
     * that reads from it, used by setChangeOperationRequest to reapply the user's current grid.
     */
    public interface IHardwareConfigView {

        /**
         * Receives the configured card names per rack from modelLocal, in the form
         * getHardwareDataForRack produces.
         */
        void updateRacks(HardwareData hwData);

        /**
         * Option list that includes VOIP; the list for updateAvailableCardsIdsEven omits it. Both
         * start with the "---" marker.
         */
        void updateAvailableCardsIdsOdd(ArrayList<String> cardsIds);

        void updateAvailableCardsIdsEven(ArrayList<String> cardsIds);

        /**
         * One 16 x 8 ItemType grid per rack of the live equipment, indexed [slot][item]; items the
         * controller does not set stay null.
         */
        void updateView(ArrayList<PbxLibraFrontPanel.ItemType[][]> data);

        /**
         * One flag per live rack, true when that rack's status is 1.
         */
        void updateRacksStatus(ArrayList<Boolean> enabledList);

        /**
         * Called with PbxLimits.getMAX_RACKS_LIC() after each successful fetch.
         */
        void updateVisibleRacks(int count);

        /**
         * True after a successful fetch; false when the PBX is disconnected, the fetch fails or
         * the worker is cancelled.
         */
        void connectionStatus(boolean connected);

        HardwareData getHardwareData();

        void updateRacksOverloadStatus(ArrayList<Boolean> overloadStatus);

        /**
         * Power states indexed like the PBX's JSON "racks" array.
         */
        void updateRacksPowerStates(RackPowerState[] powerStates);
    }

    /**
     * Working model edited through the view. updateView replaces it with PbxModel.clonePbxModel(),
     * so local edits not yet applied to the shared model do not survive a refresh.
     */
    private IPbxModel modelLocal = PbxModel.clonePbxModel();
    /**
     * Shared model instance; updateRackRequestGlobal applies the view's grid here directly.
     */
    private IPbxModel modelGlobal = PbxModel.Instance();
    /**
     * Live equipment parsed from the PBX JSON; null until the first successful fetch. Port clicks,
     * port hints, the front-panel grids and isRackEnabledChanged read it instead of the configured
     * models.
     */
    private Racks racks;
    private IHardwareConfigView view;
    /**
     * Pending per-slot choices for the next updateRack. They are reset at the end of each
     * updateRack and in disposeViewRequest, and sized with PbxLimits.getMAX_RACKS_NUM() racks.
     */
    private HardwareChangeModel changeModel = new HardwareChangeModel(PbxLimits.getMAX_RACKS_NUM(), 15);

    /**
     * Only stores the view; nothing is loaded until updateViewRequest is called.
     */
    public HardwareConfigLibraController(IHardwareConfigView view) {
        this.view = view;
    }

    /**
     * Reloads the working model, pushes the card option lists and the configured layout to the
     * view, then starts the background equipment fetch if a PBX is connected, or only reports the
     * disconnected state otherwise. The configured layout is pushed first, so the view shows the
     * model even when the fetch later fails.
     */
    private synchronized void updateView(boolean showProgress) {
        modelLocal = PbxModel.clonePbxModel();
        updateAvailableCardsIds();
        updateRacks();
        if (LibraPC.getController().isPbxConnected()) {
            updateRacksDataAndPowerStates(showProgress, false);
        } else {
            view.connectionStatus(false);
        }
    }

    /**
     * Sends modelLocal's slot-name grid to the view; the same grid is rebuilt by
     * isHardwareConfigChanged for comparison.
     */
    private void updateRacks() {
        IRacks modelRacks = modelLocal.getRacks();
        HardwareData hwData = new HardwareData(modelRacks.size());
        for (int i = 0; i < hwData.racks.length; i++) {
            hwData.racks[i] = getHardwareDataForRack(modelRacks.get(i));
        }
        view.updateRacks(hwData);
    }

    /**
     * Builds two option lists for the view, each starting with the "---" empty-slot marker and
     * followed by CardType names in declaration order. Both omit VOIP64, PROC, DSYS2, BRA1, NONE
     * and UNKNOWN; the second also omits VOIP. The names are the ones updateRack later parses with
     * CardType.valueOf.
     */
    private void updateAvailableCardsIds() {
        ArrayList<String> cardsIds = new ArrayList<String>();
        // "---" is the same marker getHardwareDataForRack writes for an empty slot and updateRack
        // reads as "remove the card".
        cardsIds.add("---");
        for (Card.CardType type : Card.CardType.values()) {
            switch (type) {
                case VOIP64:
                case PROC:
                case DSYS2:
                case BRA1:
                case NONE:
                case UNKNOWN:
                    break;
                default:
                    cardsIds.add(type.name());
            }
        }
        view.updateAvailableCardsIdsOdd(cardsIds);
        // A fresh list is built for the second call instead of changing the first, which was
        // already handed to the view.
        cardsIds = new ArrayList<String>();
        cardsIds.add("---");
        for (Card.CardType type : Card.CardType.values()) {
            switch (type) {
                case VOIP:
                case VOIP64:
                case PROC:
                case DSYS2:
                case BRA1:
                case NONE:
                case UNKNOWN:
                    break;
                default:
                    cardsIds.add(type.name());
            }
        }
        view.updateAvailableCardsIdsEven(cardsIds);
    }

    /**
     * Applies the grid to the shared model. Always returns true; updateRack has no failure result,
     * and a card name that is not a CardType constant throws from valueOf instead.
     */
    public boolean updateRackRequestGlobal(HardwareData data) {
        updateRack(modelGlobal, data);
        return true;
    }

    /**
     * Applies the grid to modelLocal only; the shared instance stays as it is until
     * updateRackRequestGlobal is called.
     */
    public boolean updateRackRequestLocal(HardwareData data) {
        updateRack(modelLocal, data);
        return true;
    }

    /**
     * True when any endpoint of the shared model refers to the card at flat slot index rackno * 16
     * + slot; rack 1, slot 3 is index 19. Reads modelGlobal, so changes held only in modelLocal do
     * not count.
     */
    boolean isVoipCardUsed(int rackno, int slot) {
        for (int i = 0; i < modelGlobal.getVoip().getEndpoints().size(); i++) {
            IEndpoint ep = modelGlobal.getVoip().getEndpoints().get(i);
            for (int j = 0; j < ep.getCards().size(); j++) {
                if (ep.getCards().get(j).getSlotIdx() == (rackno * 16 + slot)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the view whether the slot holds an extension (LOC) card with no decision recorded yet:
     * once changeModel holds any operation other than NOTHING for the slot, the answer is false.
     * An empty slot makes getCardType fail on null, and the catch turns that, like a bad index,
     * into false.
     */
    public boolean isExtensionCardRequest(int rackno, int slot) {
        try {
            if (changeModel.getOperation(rackno, slot) != HardwareChangeModel.OPERATION.NOTHING) {
                return false;
            }
            String ct = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
            return isExtensionCardRequest(ct);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Case-insensitive prefix test after trimming: " loc8" and "LOC4" match, "DSYS4" does not.
     */
    public boolean isExtensionCardRequest(String card) {
        return card.toLowerCase().trim().startsWith("loc");
    }

    /**
     * Same check as the extension variant, for DSYS cards in modelLocal.
     */
    public boolean isDsysCardRequest(int rackno, int slot) {
        try {
            if (changeModel.getOperation(rackno, slot) != HardwareChangeModel.OPERATION.NOTHING) {
                return false;
            }
            String ct = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
            return isDsysCardRequest(ct);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDsysCardRequest(String card) {
        return card.toLowerCase().trim().startsWith("dsys");
    }

    /**
     * Same check for VoIP cards; the string test below matches both VOIP and VOIP64.
     */
    public boolean isVoipCardRequest(int rackno, int slot) {
        try {
            if (changeModel.getOperation(rackno, slot) != HardwareChangeModel.OPERATION.NOTHING) {
                return false;
            }
            String ct = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
            return isVoipCardRequest(ct);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isVoipCardRequest(String card) {
        return card.toLowerCase().trim().startsWith("voip");
    }

    /**
     * True when the working model has no card in the slot. Unlike the other queries it has no try
     * block, so an out-of-range rack or slot propagates to the caller.
     */
    public boolean isEmptySlotRequest(int rackno, int slot) {
        return modelLocal.getRacks().get(rackno).get(slot) == null;
    }

    /**
     * Exact CardType name comparison against modelLocal; an empty slot or bad index gives false.
     */
    public boolean isSameCardRequest(int rackno, int slot, String cardName) {
        try {
            String name = modelLocal.getRacks().get(rackno).get(slot).getCardType().name();
            return name.equals(cardName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares the alphabetic prefix before the first digit of both names, using StringTokenizer
     * with the digits as delimiters. Example: LIN2 and LIN6 both give "LIN" and match; LIN4 and
     * LIND4 give "LIN" and "LIND" and do not; VOIP and VOIP64 both give "VOIP" and match. An empty
     * slot gives false, as does a name with no non-digit characters, which yields no token.
     */
    public boolean isSameTypeRequest(int rackno, int slot, String cardName) {
        try {
            pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = modelLocal.getRacks().get(rackno).get(slot);
            if (card == null) {
                return false;
            }
            if (card.getCardType().name().equals(cardName)) {
                return true;
            }
            StringTokenizer tokenizer1 = new StringTokenizer(card.getCardType().name(), "0123456789");
            StringTokenizer tokenizer2 = new StringTokenizer(cardName, "0123456789");
            if (!tokenizer1.hasMoreElements() || !tokenizer2.hasMoreElements()) {
                return false;
            }
            String name1 = tokenizer1.nextToken();
            String name2 = tokenizer2.nextToken();
            if (!name1.equals(name2)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true for the same name, or when the number after the first alphabetic token of
     * cardName is larger than that of the slot's card. Example: slot LIN2 and cardName LIN6 give
     * ports 2 and 6, so true; LIN6 to LIN4 gives false. The prefixes are not compared, so GSM2
     * against GSMH4 compares 2 with 4. A name with no numeric tail, such as PROC, makes parseInt
     * throw, which yields false.
     */
    public boolean hasMorePortsRequest(int rackno, int slot, String cardName) {
        try {
            pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = modelLocal.getRacks().get(rackno).get(slot);
            if (card == null) {
                return false;
            }
            if (card.getCardType().name().equals(cardName)) {
                return true;
            }
            StringTokenizer tokenizer1 = new StringTokenizer(card.getCardType().name(), "0123456789");
            StringTokenizer tokenizer2 = new StringTokenizer(cardName, "0123456789");
            if (!tokenizer1.hasMoreElements() || !tokenizer2.hasMoreElements()) {
                return false;
            }
            String name1 = tokenizer1.nextToken();
            String name2 = tokenizer2.nextToken();
            // The port count is everything after the first token: "LIND4" minus "LIND" leaves "4".
            int ports1 = Integer.parseInt(card.getCardType().name().substring(name1.length()));
            int ports2 = Integer.parseInt(cardName.substring(name2.length()));
            if (ports2 <= ports1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records the operation for one slot and at once reapplies the view's current grid to
     * modelLocal, so the operation takes effect on this update; updateRack then resets all
     * recorded operations. The returned value is changeModel's answer, while the local update runs
     * in either case.
     */
    public boolean setChangeOperationRequest(int rackno, int cardno, HardwareChangeModel.OPERATION operation) {
        HardwareData hwData = view.getHardwareData();
        // The grid is read from the view before updateRack runs, so it carries whatever card
        // change the user has just selected.
        boolean rVal = changeModel.setOperation(rackno, cardno, operation);
        updateRackRequestLocal(hwData);
        return rVal;
    }

    /**
     * Only stored here; addCard reads it when updateRack next places an extension or DSYS card in
     * this slot.
     */
    public boolean setExtensionCardStartNumber(int rack, int card, int number) {
        return changeModel.setExtensionStartNumber(rack, card, number);
    }

    /**
     * Stores a console assignment for each entry flagged as a console, taking the entry's position
     * in data as the port number, so the third entry refers to port 2. Entries not flagged still
     * advance the port. Always returns true.
     */
    public boolean setConsoleRequest(int rack, int card, ConsoleData data[]) {
        int port = 0;
        for (ConsoleData con : data) {
            if (con.getConsole()) {
                changeModel.setConsole(rack, card, port, con.getAssign());
            }
            port++;
        }
        return true;
    }

    public boolean isPbxConnectedRequest() {
        return LibraPC.getController().isPbxConnected();
    }

    /**
     * Opens the panel that edits whatever is behind a clicked port of the live front panel,
     * subject to the user level. The card is taken from racks, the live equipment, not from
     * modelLocal. Slot 15 is handled on its own: only its port 1 does anything, opening network
     * settings. For port cards each type accepts only ports below its port count, and non-port
     * cards open VoIP or network settings.
     */
    public void portClickRequest(int rackIdx, int slotIdx, int portIdx) {
        MainPanelController mainFrameController = LibraPC.mainPanel.getController();
        if (mainFrameController != null && rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
            // getRacks() returns the racks field, which is null until the first successful fetch;
            // the card is looked up before the slot-15 test, so slot 15 also needs a rack entry.
            pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = getRacks().get(rackIdx).get(slotIdx);
            if (slotIdx == 15) {
                if (portIdx == 1) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
                        mainFrameController.networkSettingsShowRequest();
                    }
                }
            } else {
                if (card != null) {
                    if (card instanceof IPortsCard) {
                        IPortsCard portsCard = (IPortsCard) card;
                        ILocalizablePort localizablePort = portsCard.getPort(portIdx);
                        if (localizablePort != null) {
                            // The location text comes from the live racks and is passed as it is
                            // to the other panels; only the console lookup below converts it.
                            String location = getRacks().getLocationAsString(localizablePort);
                            switch (card.getCardType()) {
                                case LOC4:
                                    // Port indices at or beyond the card's port count are ignored,
                                    // so a click on a disabled item of the 8-wide grid opens
                                    // nothing.
                                    if (portIdx < 4) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                            mainFrameController.extensionsPrivilegesShowRequest(location, false);
                                        }
                                    }
                                    break;
                                case LOC8:
                                    if (portIdx < 8) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                            mainFrameController.extensionsPrivilegesShowRequest(location, false);
                                        }
                                    }
                                    break;
                                case DSYS4:
                                    if (portIdx < 4) {
                                        // Console locations in the model are zero-based, so the
                                        // location is converted before the lookup. A DSYS port
                                        // with a console opens the console panel; otherwise it
                                        // opens extension privileges like a LOC port.
                                        if (modelLocal.getConsoles().getConsoleByLocation(LocationToolbox.toZeroBasedIndexString(location, "")) != null) {
                                            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Consoles)) {
                                                mainFrameController.consolesShowRequest(location);
                                            }
                                        } else {
                                            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                                mainFrameController.extensionsPrivilegesShowRequest(location, false);
                                            }
                                        }
                                    }
                                    break;
                                case DSYS8:
                                    if (portIdx < 8) {
                                        if (modelLocal.getConsoles().getConsoleByLocation(LocationToolbox.toZeroBasedIndexString(location, "")) != null) {
                                            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Consoles)) {
                                                mainFrameController.consolesShowRequest(location);
                                            }
                                        } else {
                                            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                                mainFrameController.extensionsPrivilegesShowRequest(location, false);
                                            }
                                        }
                                    }
                                    break;
                                case LIN2:
                                    if (portIdx < 2) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case LIN4:
                                    if (portIdx < 4) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case LIN6:
                                    if (portIdx < 6) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case LIND4:
                                    if (portIdx < 4) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case GSM2:
                                case GSMH2:
                                    if (portIdx < 2) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case GSM4:
                                case GSMH4:
                                    if (portIdx < 4) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case PRA1:
                                    if (portIdx < 1) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case BRA2:
                                    if (portIdx < 2) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case BRA4:
                                    if (portIdx < 4) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case BRA6:
                                    if (portIdx < 6) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case BRA8:
                                    if (portIdx < 8) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Cards that are not IPortsCard: VOIP and VOIP64 open VoIP settings and
                        // PROC opens network settings whatever portIdx is; other types do nothing.
                        switch (card.getCardType()) {
                            case VOIP:
                            case VOIP64:
                                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoipSettings)) {
                                    mainFrameController.voipGeneralSettingsShowRequest();
                                }
                                break;
                            case PROC:
                                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
                                    mainFrameController.networkSettingsShowRequest();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds tooltip text for a port of the live front panel: the card type followed by the port's
     * location, or a fixed label for VOIP, VOIP64, PROC and IO cards. Slot 15 always yields the
     * processor label, except port 1, which yields the Ethernet label. A single space is returned
     * for negative indices, empty slots, ports beyond a card's count and unmapped types.
     */
    public String getPortHintRequest(int rackIdx, int slotIdx, int portIdx) {
        // This default is returned unchanged for every case that sets no other text.
        String hint = " ";
        try {
            if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = getRacks().get(rackIdx).get(slotIdx);
                // Slot 15 is labelled from its index alone, whatever card the equipment reports
                // there.
                if (slotIdx == 15) {
                    if (portIdx == 1) {
                        hint = I18UIManager.getString("hint.eth", "ETH");
                    } else {
                        hint = I18UIManager.getString("hint.proc", "STEROWNIK");
                    }
                } else {
                    if (card != null) {
                        if (card instanceof IPortsCard) {
                            IPortsCard portsCard = (IPortsCard) card;
                            ILocalizablePort localizablePort = portsCard.getPort(portIdx);
                            if (localizablePort != null) {
                                String location = getRacks().getLocationAsString(localizablePort);
                                switch (card.getCardType()) {
                                    case LOC4:
                                        if (portIdx < 4) {
                                            hint = "LOC4 " + location;
                                        }
                                        break;
                                    case LOC8:
                                        if (portIdx < 8) {
                                            hint = "LOC8 " + location;
                                        }
                                        break;
                                    case DSYS4:
                                        if (portIdx < 4) {
                                            hint = "DSYS4 " + location;
                                        }
                                        break;
                                    case DSYS8:
                                        if (portIdx < 8) {
                                            hint = "DSYS8 " + location;
                                        }
                                        break;
                                    case LIN2:
                                        if (portIdx < 2) {
                                            hint = "LIN2 " + location;
                                        }
                                        break;
                                    case LIN4:
                                        if (portIdx < 4) {
                                            hint = "LIN4 " + location;
                                        }
                                        break;
                                    case LIN6:
                                        if (portIdx < 6) {
                                            hint = "LIN6 " + location;
                                        }
                                        break;
                                    case LIND4:
                                        if (portIdx < 4) {
                                            hint = "LIND4 " + location;
                                        }
                                        break;
                                    case GSM2:
                                        if (portIdx < 2) {
                                            hint = "GSM2 " + location;
                                        }
                                        break;
                                    case GSMH2:
                                        if (portIdx < 2) {
                                            hint = "GSMH2 " + location;
                                        }
                                        break;
                                    case GSM4:
                                        if (portIdx < 4) {
                                            hint = "GSM4 " + location;
                                        }
                                        break;
                                    case GSMH4:
                                        if (portIdx < 4) {
                                            hint = "GSMH4 " + location;
                                        }
                                        break;
                                    case PRA1:
                                        if (portIdx < 1) {
                                            hint = "PRA1 " + location;
                                        }
                                        break;
                                    case BRA2:
                                        if (portIdx < 2) {
                                            hint = "BRA2 " + location;
                                        }
                                        break;
                                    case BRA4:
                                        if (portIdx < 4) {
                                            hint = "BRA4 " + location;
                                        }
                                        break;
                                    case BRA6:
                                        if (portIdx < 6) {
                                            hint = "BRA6 " + location;
                                        }
                                        break;
                                    case BRA8:
                                        if (portIdx < 8) {
                                            hint = "BRA8 " + location;
                                        }
                                        break;
                                }
                            }
                        } else {
                            switch (card.getCardType()) {
                                case VOIP:
                                    hint = "VOIP";
                                    break;
                                case VOIP64:
                                    hint = "VOIP64";
                                    break;
                                case PROC:
                                    hint = I18UIManager.getString("hint.proc", "STEROWNIK");
                                    break;
                                case IO:
                                    hint = "IO";
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            hint = " ";
        } catch (IndexOutOfBoundsException e) {
            hint = " ";
        }
        return hint;
    }

    /**
     * Lists one-based "rack.slot.port" locations of every extension-card port in modelLocal,
     * adding " (number)" when an extension is assigned there, and then drops entries equal to a
     * console location. Example: rack index 0, slot text "3" from the rack, port index 1 and
     * extension 205 give "1.3.2 (205)". Cards for which the rack returns no location text are
     * skipped.
     */
    public String[] getExtLocationsRequest() {
        ArrayList<String> locations = new ArrayList<String>();
        for (int i = 0; i < modelLocal.getRacks().size(); i++) {
            IRack rack = modelLocal.getRacks().get(i);
            List<IExtensionsCard> cards = rack.getExtensionCards();
            for (int j = 0; j < cards.size(); j++) {
                IExtensionsCard card = cards.get(j);
                // The slot part comes from the rack itself; only rack and port are turned
                // one-based here.
                String racklocStr = rack.getLocationAsString(card, false);
                if (racklocStr != null) {
                    for (int k = 0; k < card.getPortsNum(); k++) {
                        String location = String.valueOf(i + 1) + "." + racklocStr + "." + String.valueOf(k + 1);
                        // Extensions are stored under zero-based locations, so the one-based text
                        // is converted for the lookup, with the text itself as the fallback.
                        IExtension ext = modelLocal.getExtensions().getByLocation(LocationToolbox.toZeroBasedIndexString(location, location));
                        if (ext != null) {
                            locations.add(location + " (" + ext.getNumber() + ")");
                        } else {
                            locations.add(location);
                        }
                    }
                }
            }
        }
        for (IConsole console : modelLocal.getConsoles()) {
            // Console locations are turned into one-based text for comparison. List.remove(Object)
            // drops the first element equal to it, and an entry carrying a number suffix is not
            // equal to the plain location.
            locations.remove(LocationToolbox.toNonZeroBasedIndexString(console.getLocation(), "0.0.0"));
        }
        String locs[] = new String[locations.size()];
        locs = locations.toArray(locs);
        return locs;
    }

    /**
     * Refetches live equipment under a progress dialog with skipRacksStatus set, so
     * view.updateRacksStatus is not called and the view keeps its rack-enabled flags. Does nothing
     * while disconnected.
     */
    public void refreshPbxFrontPanelsRequest() {
        if (LibraPC.getController().isPbxConnected()) {
            updateRacksDataAndPowerStates(true, true);
        }
    }

    /**
     * For a DSYS type, returns one ConsoleData per port that has no extension in modelLocal,
     * carrying the port's one-based location. Example: "DSYS8" gives 8 ports through substring(4);
     * for rack 0, card 2 with extensions on ports 0 and 1 the result holds "1.3.3" to "1.3.8".
     * Returns null for any other type; a DSYS name with no numeric tail makes parseInt throw.
     */
    public ConsoleData[] createConsolesDataRequest(int rack, int card, String type) {
        PLogger.get().log(Level.INFO, "createConsolesDataRequest: rack={0} card={1} type={2}", new Object[]{rack, card, type});
        if (type.toLowerCase().startsWith("dsys")) {
            int ports = Integer.parseInt(type.substring(4));
            PLogger.get().log(Level.INFO, "createConsolesDataRequest: ports={0}", ports);
            List<ConsoleData> lconsoles = new ArrayList<ConsoleData>();
            for (int i = 0; i < ports; i++) {
                // Ports are tested at the zero-based location, while ConsoleData receives the
                // one-based form.
                if (modelLocal.getExtensions().getByLocation(String.format("%d.%d.%d", rack, card, i)) == null) {
                    ConsoleData consoleData = new ConsoleData();
                    consoleData.setLocation(String.format("%d.%d.%d", rack + 1, card + 1, i + 1));
                    lconsoles.add(consoleData);
                    PLogger.get().log(Level.INFO, "createConsolesDataRequest: consoleData={0}", consoleData.toString());
                }
            }
            ConsoleData[] consoles = new ConsoleData[lconsoles.size()];
            lconsoles.toArray(consoles);
            return consoles;
        } else {
            return null;
        }
    }

    /**
     * Discards pending slot operations and clears the unsaved flag on both models; modelLocal
     * itself stays as it is until the next updateView replaces it.
     */
    public void disposeViewRequest() {
        changeModel.resetOperations();
        modelLocal.setHardwareNotSaved(false);
        modelGlobal.setHardwareNotSaved(false);
    }

    /**
     * Public entry to updateView; showProgress decides whether the equipment fetch runs under a
     * modal progress dialog.
     */
    public void updateViewRequest(boolean showProgress) {
        updateView(showProgress);
    }

    /**
     * Checks six proposed rack layouts, each a list of card names, against PbxLimits and returns
     * one line per exceeded limit, or an empty string when everything fits. Each rack is tallied
     * in its own loop and checked in its own block, then the totals over all racks are checked
     * against the global limits. Names that are empty, "---", not a CardType constant, or of a
     * type with no case (such as PROC) are ignored.
     */
    public String validateCardsRequest(List<Object> cards_rack1, List<Object> cards_rack2, List<Object> cards_rack3, List<Object> cards_rack4, List<Object> cards_rack5, List<Object> cards_rack6) {
        // Per rack N from 1 to 6: locN, dsysN, linN, braN and praN count ports; gsmN_port_count
        // counts ports of all four GSM types; gsmN_card_count counts GSM2 and GSM4 cards only;
        // gsm4_N counts GSM4 only; gsm4_gsmh4_N counts GSM4 and GSMH4; nongsmN counts every
        // non-GSM card; voip, voip64 and io count cards. Note that gsm4_card_count belongs to rack
        // 4 and is not the GSM4 counter.
        int loc1_count = 0;
        int bra1_count = 0;
        int pra1_count = 0;
        int gsm1_port_count = 0;
        int nongsm1_count = 0;
        int gsm1_card_count = 0;
        int gsm4_1_card_count = 0;
        int gsm4_gsmh4_1_card_count = 0;
        int dsys1_count = 0;
        int lin1_count = 0;
        int voip1_count = 0;
        int voip64_1_count = 0;
        int io1_count = 0;
        int loc2_count = 0;
        int bra2_count = 0;
        int pra2_count = 0;
        int gsm2_port_count = 0;
        int nongsm2_count = 0;
        int gsm2_card_count = 0;
        int gsm4_2_card_count = 0;
        int gsm4_gsmh4_2_card_count = 0;
        int dsys2_count = 0;
        int lin2_count = 0;
        int voip2_count = 0;
        int voip64_2_count = 0;
        int io2_count = 0;
        int loc3_count = 0;
        int bra3_count = 0;
        int pra3_count = 0;
        int gsm3_port_count = 0;
        int nongsm3_count = 0;
        int gsm3_card_count = 0;
        int gsm4_3_card_count = 0;
        int gsm4_gsmh4_3_card_count = 0;
        int dsys3_count = 0;
        int lin3_count = 0;
        int voip3_count = 0;
        int voip64_3_count = 0;
        int io3_count = 0;
        int loc4_count = 0;
        int bra4_count = 0;
        int pra4_count = 0;
        int gsm4_port_count = 0;
        int nongsm4_count = 0;
        int gsm4_card_count = 0;
        int gsm4_4_card_count = 0;
        int gsm4_gsmh4_4_card_count = 0;
        int dsys4_count = 0;
        int lin4_count = 0;
        int voip4_count = 0;
        int voip64_4_count = 0;
        int io4_count = 0;
        int loc5_count = 0;
        int bra5_count = 0;
        int pra5_count = 0;
        int gsm5_port_count = 0;
        int nongsm5_count = 0;
        int gsm5_card_count = 0;
        int gsm4_5_card_count = 0;
        int gsm4_gsmh4_5_card_count = 0;
        int dsys5_count = 0;
        int lin5_count = 0;
        int voip5_count = 0;
        int voip64_5_count = 0;
        int io5_count = 0;
        int loc6_count = 0;
        int bra6_count = 0;
        int pra6_count = 0;
        int gsm6_port_count = 0;
        int nongsm6_count = 0;
        int gsm6_card_count = 0;
        int gsm4_6_card_count = 0;
        int gsm4_gsmh4_6_card_count = 0;
        int dsys6_count = 0;
        int lin6_count = 0;
        int voip6_count = 0;
        int voip64_6_count = 0;
        int io6_count = 0;
        StringBuilder sb = new StringBuilder("");
        // Rack 1 tally; the five loops that follow repeat it for racks 2 to 6 with their own
        // counters.
        for (Object ocard : cards_rack1) {
            String scard = ocard.toString();
            // Skips blank entries and the empty-slot marker before parsing.
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    // valueOf throws IllegalArgumentException for a name that is not a constant;
                    // the empty catch below then skips the entry.
                    Card.CardType card = Card.CardType.valueOf(scard);
                    switch (card) {
                        case LOC4:
                        case LOC8:
                            // Port counts come from a throwaway card instance; two LOC8 and one
                            // LOC4 add 8 + 8 + 4 = 20 when the instances report those port counts.
                            loc1_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm1_count++;
                            break;
                        case DSYS4:
                        case DSYS8:
                            dsys1_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm1_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin1_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm1_count++;
                            break;
                        case GSM2:
                            // GSM2 counts as a card for the GSM port limit; GSMH2 below adds only
                            // its ports, so it never raises the card count that the limit is
                            // computed from.
                            gsm1_card_count++;
                            gsm1_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH2:
                            gsm1_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSM4:
                            // GSM4 enters three counters: the GSM card count, the GSM4 count that
                            // the VoIP limit depends on, and the GSM4/GSMH4 count that is limited
                            // to one per rack.
                            gsm1_card_count++;
                            gsm4_1_card_count++;
                            gsm4_gsmh4_1_card_count++;
                            gsm1_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH4:
                            // GSMH4 counts toward the one-per-rack GSM4/GSMH4 limit but not toward
                            // the GSM card count or the VoIP limit.
                            gsm4_gsmh4_1_card_count++;
                            gsm1_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case PRA1:
                            pra1_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm1_count++;
                            break;
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra1_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm1_count++;
                            break;
                        case VOIP:
                            voip1_count++;
                            nongsm1_count++;
                            break;
                        case VOIP64:
                            voip64_1_count++;
                            nongsm1_count++;
                            break;
                        case IO:
                            io1_count++;
                            nongsm1_count++;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // Rack 2 tally, identical in structure to rack 1.
        for (Object ocard : cards_rack2) {
            String scard = ocard.toString();
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    Card.CardType card = Card.CardType.valueOf(scard);
                    switch (card) {
                        case LOC4:
                        case LOC8:
                            loc2_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm2_count++;
                            break;
                        case DSYS4:
                        case DSYS8:
                            dsys2_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm2_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin2_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm2_count++;
                            break;
                        case GSM2:
                            gsm2_card_count++;
                            gsm2_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH2:
                            gsm2_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSM4:
                            gsm2_card_count++;
                            gsm4_2_card_count++;
                            gsm4_gsmh4_2_card_count++;
                            gsm2_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH4:
                            gsm4_gsmh4_2_card_count++;
                            gsm2_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case PRA1:
                            pra2_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm2_count++;
                            break;
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra2_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm2_count++;
                            break;
                        case VOIP:
                            voip2_count++;
                            nongsm2_count++;
                            break;
                        case VOIP64:
                            voip64_2_count++;
                            nongsm2_count++;
                            break;
                        case IO:
                            io2_count++;
                            nongsm2_count++;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        }
        for (Object ocard : cards_rack3) {
            String scard = ocard.toString();
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    Card.CardType card = Card.CardType.valueOf(scard);
                    switch (card) {
                        case LOC4:
                        case LOC8:
                            loc3_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm3_count++;
                            break;
                        case DSYS4:
                        case DSYS8:
                            dsys3_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm3_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin3_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm3_count++;
                            break;
                        case GSM2:
                            gsm3_card_count++;
                            gsm3_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH2:
                            gsm3_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSM4:
                            gsm3_card_count++;
                            gsm4_3_card_count++;
                            gsm4_gsmh4_3_card_count++;
                            gsm3_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH4:
                            gsm4_gsmh4_3_card_count++;
                            gsm3_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case PRA1:
                            pra3_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm3_count++;
                            break;
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra3_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm3_count++;
                            break;
                        case VOIP:
                            voip3_count++;
                            nongsm3_count++;
                            break;
                        case VOIP64:
                            voip64_3_count++;
                            nongsm3_count++;
                            break;
                        case IO:
                            io3_count++;
                            nongsm3_count++;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        }
        for (Object ocard : cards_rack4) {
            String scard = ocard.toString();
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    Card.CardType card = Card.CardType.valueOf(scard);
                    switch (card) {
                        case LOC4:
                        case LOC8:
                            loc4_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm4_count++;
                            break;
                        case DSYS4:
                        case DSYS8:
                            dsys4_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm4_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin4_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm4_count++;
                            break;
                        case GSM2:
                            gsm4_card_count++;
                            gsm4_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH2:
                            gsm4_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSM4:
                            gsm4_card_count++;
                            gsm4_4_card_count++;
                            gsm4_gsmh4_4_card_count++;
                            gsm4_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH4:
                            gsm4_gsmh4_4_card_count++;
                            gsm4_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case PRA1:
                            pra4_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm4_count++;
                            break;
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra4_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm4_count++;
                            break;
                        case VOIP:
                            voip4_count++;
                            nongsm4_count++;
                            break;
                        case VOIP64:
                            voip64_4_count++;
                            nongsm4_count++;
                            break;
                        case IO:
                            io4_count++;
                            nongsm4_count++;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        }
        for (Object ocard : cards_rack5) {
            String scard = ocard.toString();
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    Card.CardType card = Card.CardType.valueOf(scard);
                    switch (card) {
                        case LOC4:
                        case LOC8:
                            loc5_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm5_count++;
                            break;
                        case DSYS4:
                        case DSYS8:
                            dsys5_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm5_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin5_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm5_count++;
                            break;
                        case GSM2:
                            gsm5_card_count++;
                            gsm5_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH2:
                            gsm5_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSM4:
                            gsm5_card_count++;
                            gsm4_5_card_count++;
                            gsm4_gsmh4_5_card_count++;
                            gsm5_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH4:
                            gsm4_gsmh4_5_card_count++;
                            gsm5_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case PRA1:
                            pra5_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm5_count++;
                            break;
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra5_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm5_count++;
                            break;
                        case VOIP:
                            voip5_count++;
                            nongsm5_count++;
                            break;
                        case VOIP64:
                            voip64_5_count++;
                            nongsm5_count++;
                            break;
                        case IO:
                            io5_count++;
                            nongsm5_count++;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        }
        for (Object ocard : cards_rack6) {
            String scard = ocard.toString();
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    Card.CardType card = Card.CardType.valueOf(scard);
                    switch (card) {
                        case LOC4:
                        case LOC8:
                            loc6_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm6_count++;
                            break;
                        case DSYS4:
                        case DSYS8:
                            dsys6_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm6_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin6_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm6_count++;
                            break;
                        case GSM2:
                            gsm6_card_count++;
                            gsm6_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH2:
                            gsm6_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSM4:
                            gsm6_card_count++;
                            gsm4_6_card_count++;
                            gsm4_gsmh4_6_card_count++;
                            gsm6_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case GSMH4:
                            gsm4_gsmh4_6_card_count++;
                            gsm6_port_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            break;
                        case PRA1:
                            pra6_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm6_count++;
                            break;
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra6_count += ((PortsCard) (PortsCard.createCardInstance(card))).getPortsNum();
                            nongsm6_count++;
                            break;
                        case VOIP:
                            voip6_count++;
                            nongsm6_count++;
                            break;
                        case VOIP64:
                            voip64_6_count++;
                            nongsm6_count++;
                            break;
                        case IO:
                            io6_count++;
                            nongsm6_count++;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // GSM and VoIP limits depend on the rack's power type from the last physical equipment
        // read; with no equipment PWR_OFFLINE is assumed. Racks are looked up by index 0 to 5, so
        // the equipment must hold six racks.
        Rack.PwrType rackPwrType = Rack.PwrType.PWR_OFFLINE;
        Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(false);
        if (physicalEquipment != null) {
            rackPwrType = physicalEquipment.get(0).getPwrType();
        }
        // Each message is a localized text, the localized unit word and the one-based rack number,
        // ending with a newline.
        if (loc1_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (dsys1_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // A rack holding any non-GSM card uses getMAX_GSM_PORTS; a rack of only GSM cards, or an
        // empty one, uses getMAX_GSM_PORTS_ONLY_GSM. Both take the GSM card count, which leaves
        // out GSMH2 and GSMH4.
        if (nongsm1_count > 0) {
            if (gsm1_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm1_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
        } else {
            if (gsm1_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm1_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
        }
        if (bra1_count > PbxLimits.getMAX_BRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (pra1_count > PbxLimits.getMAX_PRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (lin1_count > PbxLimits.getMAX_LIN_PORTS()) {
            sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // At most one GSM4 or GSMH4 per rack: one GSM4 plus one GSMH4 in the same rack gives a
        // count of 2 and adds this message.
        if (gsm4_gsmh4_1_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // VOIP and VOIP64 share one per-rack limit, which also depends on the number of GSM4 cards
        // (not GSMH4) in the rack.
        if ((voip1_count + voip64_1_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_1_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (io1_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // The power type is reset before reading rack 2's, so missing equipment again yields
        // PWR_OFFLINE; the same happens for each later rack.
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        if (physicalEquipment != null) {
            rackPwrType = physicalEquipment.get(1).getPwrType();
        }
        if (loc2_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (dsys2_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (nongsm2_count > 0) {
            if (gsm2_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm2_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
            }
        } else {
            if (gsm2_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm2_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
            }
        }
        if (bra2_count > PbxLimits.getMAX_BRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (pra2_count > PbxLimits.getMAX_PRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (lin2_count > PbxLimits.getMAX_LIN_PORTS()) {
            sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (gsm4_gsmh4_2_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if ((voip2_count + voip64_2_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_2_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (io2_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        if (physicalEquipment != null) {
            rackPwrType = physicalEquipment.get(2).getPwrType();
        }
        if (loc3_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (dsys3_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (nongsm3_count > 0) {
            if (gsm3_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm3_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
            }
        } else {
            if (gsm3_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm3_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
            }
        }
        if (bra3_count > PbxLimits.getMAX_BRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (pra3_count > PbxLimits.getMAX_PRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (lin3_count > PbxLimits.getMAX_LIN_PORTS()) {
            sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (gsm4_gsmh4_3_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if ((voip3_count + voip64_3_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_3_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (io3_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        if (physicalEquipment != null) {
            rackPwrType = physicalEquipment.get(3).getPwrType();
        }
        if (loc4_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (dsys4_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (nongsm4_count > 0) {
            if (gsm4_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm4_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
            }
        } else {
            if (gsm4_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm4_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
            }
        }
        if (bra4_count > PbxLimits.getMAX_BRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (pra4_count > PbxLimits.getMAX_PRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (lin4_count > PbxLimits.getMAX_LIN_PORTS()) {
            sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (gsm4_gsmh4_4_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if ((voip4_count + voip64_4_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_4_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (io4_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        if (physicalEquipment != null) {
            rackPwrType = physicalEquipment.get(4).getPwrType();
        }
        if (loc5_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (dsys5_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (nongsm5_count > 0) {
            if (gsm5_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm5_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
            }
        } else {
            if (gsm5_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm5_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
            }
        }
        if (bra5_count > PbxLimits.getMAX_BRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (pra5_count > PbxLimits.getMAX_PRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (lin5_count > PbxLimits.getMAX_LIN_PORTS()) {
            sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (gsm4_gsmh4_5_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if ((voip5_count + voip64_5_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_5_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (io5_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        if (physicalEquipment != null) {
            rackPwrType = physicalEquipment.get(5).getPwrType();
        }
        if (loc6_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (dsys6_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (nongsm6_count > 0) {
            if (gsm6_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm6_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
            }
        } else {
            if (gsm6_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm6_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
            }
        }
        if (bra6_count > PbxLimits.getMAX_BRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.bra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (pra6_count > PbxLimits.getMAX_PRA_PORTS()) {
            sb.append(I18UIManager.getString("limit.pra", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (lin6_count > PbxLimits.getMAX_LIN_PORTS()) {
            sb.append(I18UIManager.getString("limit.lin", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (gsm4_gsmh4_6_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if ((voip6_count + voip64_6_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_6_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (io6_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        // Global limits sum the per-rack counts over all six racks; these messages carry no rack
        // number.
        if ((loc1_count + loc2_count + loc3_count + loc4_count + loc5_count + loc6_count) > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.loc", "Przekroczono globalny limit portów abonenckich")).append(".").append("\n");
        }
        if ((dsys1_count + dsys2_count + dsys3_count + dsys4_count + dsys5_count + dsys6_count) > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.dsys", "Przekroczono globalny limit systemowych portów abonenckich")).append(".").append("\n");
        }
        if ((gsm1_port_count + gsm2_port_count + gsm3_port_count + gsm4_port_count + gsm5_port_count + gsm6_port_count) > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.gsm", "Przekroczono globalny limit wyposażeń linii miejskich GSM")).append(".").append("\n");
        }
        if ((bra1_count + bra2_count + bra3_count + bra4_count + bra5_count + bra6_count) > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.bra", "Przekroczono globalny limit wyposażeń linii miejskich BRA")).append(".").append("\n");
        }
        if ((pra1_count + pra2_count + pra3_count + pra4_count + pra5_count + pra6_count) > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.pra", "Przekroczono globalny limit wyposażeń linii miejskich PRA")).append(".").append("\n");
        }

        if ((lin1_count + lin2_count + lin3_count + lin4_count + lin5_count + lin6_count) > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.lin", "Przekroczono globalny limit wyposażeń linii miejskich analogowych")).append(".").append("\n");
        }
        // VOIP and VOIP64 cards share one global limit, as they share the per-rack one.
        if ((voip1_count + voip2_count + voip3_count + voip4_count + voip5_count + voip6_count + voip64_1_count + voip64_2_count + voip64_3_count + voip64_4_count + voip64_5_count + voip64_6_count) > PbxLimits.getMAX_VOIP_VOIP64_CARDS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.voip_voip64", "Przekroczono globalny limit wyposażeń VoIP i VoIP64")).append(".").append("\n");
        }
        if ((io1_count + io2_count + io3_count + io4_count + io5_count + io6_count) > PbxLimits.getMAX_IO_CARDS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.io", "Przekroczono globalny limit wyposażeń I/O")).append(".").append("\n");
        }
        // Every message ends with a newline, so an empty result means the layout passed every
        // check.
        return sb.toString();
    }

    /**
     * Reports PbxLimits.getMAX_RACKS_NUM(), whereas the worker passes getMAX_RACKS_LIC() to
     * updateVisibleRacks.
     */
    public int getRacksCountRequest() {
        return PbxLimits.getMAX_RACKS_NUM();
    }

    /**
     * Writes status 1 for true and 0 for false into the shared model's racks by list position; the
     * list must not be longer than the model's rack list. The local variable hides the field and
     * fetches PbxModel.Instance() again.
     */
    public void setRacksEnabledStatusRequestGlobal(List<Boolean> list) {
        IPbxModel modelGlobal = PbxModel.Instance();
        for (int i = 0; i < list.size(); i++) {
            modelGlobal.getRacks().get(i).setStatus((list.get(i) ? 1 : 0));
        }
    }

    /**
     * Produces the 16 slot names of one rack for HardwareData: "---" for an empty slot, "PROC" for
     * the processor card and CardType.toString() for the others. updateRack parses these names
     * back with CardType.valueOf, which accepts only constant names, and isHardwareConfigChanged
     * compares them with the view's own grid.
     */
    private String[] getHardwareDataForRack(IRack rack) {
        String cards[] = new String[16];
        for (int i = 0; i < cards.length; i++) {
            pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(i);
            if (card != null) {
                switch (card.getCardType()) {
                    case PROC:
                        cards[i] = "PROC";
                        break;
                    default:
                        cards[i] = card.getCardType().toString();
                }
            } else {
                cards[i] = "---";
            }
        }
        return cards;
    }
    
    /**
     * Brings model's racks in line with the grid. For each slot it compares the old card type with
     * the requested name and, on a change, removes the old card's dependents, swaps the card and
     * adds the new card's dependents. A slot whose type is unchanged is left alone with its
     * extensions and lines. Racks missing from the model are appended first, and a null rack row
     * in the grid is skipped.
     */
    private void updateRack(IPbxModel model, HardwareData data) {
        // Appends empty racks so every grid row has a model rack to index.
        for (int i = model.getRacks().size(); i < data.racks.length; i++) {
            model.getRacks().add(new Rack());
        }
        int rackIdx = 0;
        for (rackIdx = 0; rackIdx < data.racks.length; rackIdx++) {
            // A null row leaves that rack as it is; the loop still counts it, so later rows keep
            // their rack indices.
            if (data.racks[rackIdx] != null) {
                for (int cardIdx = 0; cardIdx < data.racks[rackIdx].length; cardIdx++) {
                    pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard prevCard = model.getRacks().get(rackIdx).get(cardIdx);
                    if (prevCard != null) {
                        Card.CardType prevCardType = prevCard.getCardType();
                        // An unchanged type does nothing. LOC4 to LOC8 runs removeCard, which
                        // keeps or clears extensions depending on the slot's operation, and then
                        // addCard, which fills only ports that have no extension yet.
                        if (!"---".equals(data.racks[rackIdx][cardIdx])) {
                            Card.CardType newCardType = Card.CardType.valueOf(data.racks[rackIdx][cardIdx]);
                            if (newCardType != prevCardType) {
                                // Order matters: removeCard reads the old card still in the slot,
                                // and addCard runs once the new card is in place.
                                removeCard(model, prevCardType, rackIdx, cardIdx);
                                model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(newCardType));
                                addCard(model, newCardType, rackIdx, cardIdx);
                            }
                        } else {
                            // Choosing "---" removes the old card's dependents and then empties
                            // the slot.
                            removeCard(model, prevCardType, rackIdx, cardIdx);
                            model.getRacks().get(rackIdx).swapCard(cardIdx, null);
                        }
                    } else {
                        // An empty slot that receives a card only needs the swap and the new
                        // dependents; there is nothing to remove.
                        if (!"---".equals(data.racks[rackIdx][cardIdx])) {
                            model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(Card.CardType.valueOf(data.racks[rackIdx][cardIdx])));
                            addCard(model, Card.CardType.valueOf(data.racks[rackIdx][cardIdx]), rackIdx, cardIdx);
                        }
                    }
                }
            }
        }
        // Removes model racks beyond the grid's length, starting just past the last grid row.
        for (; rackIdx < model.getRacks().size(); rackIdx++) {
            model.getRacks().remove(rackIdx);
        }
        // Clears the pending operations so they apply to this update only;
        // setChangeOperationRequest relies on this.
        changeModel.resetOperations();
    }

    private IRacks getRacks() {
        return racks;
    }

    /**
     * Fills items[startIdx] up to items[startIdx + portsNum - 1] with one type; (row, 7, 1,
     * LED_GSM) sets only index 7. Callers first fill all eight items as a background and then
     * overwrite the used range, so later calls win.
     */
    private void preparePbxFrontPanelItems(ItemType[] items, int startIdx, int portsNum, ItemType portType) {
        for (int i = startIdx; i < (startIdx + portsNum); i++) {
            items[i] = portType;
        }
    }
    
    /**
     * Redraws the front panel from JSON already fetched by updateViewRackPowerStates, without a
     * worker or progress dialog: it stores the equipment, rebuilds racks, copies each rack's
     * enabled status from modelLocal, publishes power states and sends the item grids. Unlike the
     * worker path it does not send rack status flags, connection state or the visible rack count
     * to the view.
     */
    private void offlineUpdateRacksSlotImagesAndPowerStates(String jsonStr){
        RackPowerState []racksPowerStates = null;
        LibraPC.getController().setPhysicalEquipment(jsonStr);
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        JSONArray racksJson = (JSONArray) root.get("racks");
        Racks equipment = new Racks(racksJson, false);
        // Replaces racks, so port clicks and hints use this fetch straight away.
        racks = equipment;
        for (int i = 0; i < Math.min(racks.size(), modelLocal.getRacks().size()); i++) {
            // The configured enabled status comes from modelLocal, not from the JSON, for racks
            // present in both lists.
            racks.get(i).setStatus(modelLocal.getRacks().get(i).getStatus());
        }
        // Built the same way as in updateViewRackPowerStates: each JSON status is an ordinal into
        // RackPowerState.values().
        racksPowerStates = new RackPowerState[racksJson.size()];
        for (int i = 0; i < racksJson.size(); i++) {
            JSONObject rackJson = (JSONObject) racksJson.get(i);
            racksPowerStates[i] = RackPowerState.values()[Integer.valueOf(rackJson.get("status").toString())];
        }
        LibraPC.getController().setRacksPowerState(racksPowerStates);
        ArrayList<ItemType[][]> data = new ArrayList<ItemType[][]>();
        // Set returned by subtractEquipment against the shared model's racks. Each live slot is
        // then looked up by its one-based "rack.slot" key, and a hit switches its ports to the
        // not-configured look.
        Set<String> notConfiguredList = racks.subtractEquipment(PbxModel.Instance().getRacks(), true);
        for (int i = 0; i < getRacks().size(); i++) {
            // 16 slots by 8 items per rack; slots without a card keep a row of nulls.
            ItemType[][] rackData = new ItemType[16][8];
            IRack rack = getRacks().get(i);
            for (int j = 0; j < 16; j++) {
                pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(j);
                if (card != null) {
                    // i + 1 is added as integers before string concatenation starts, so rack 0,
                    // slot 2 gives the key "1.3".
                    boolean notConfigured = notConfiguredList.contains(i + 1 + "." + (j + 1));
                    switch (card.getCardType()) {
                        case LOC4:
                            // A background of eight disabled ports, then the first four set
                            // according to configuration; items 4 to 7 stay disabled.
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case LOC8:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case DSYS4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case DSYS8:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case LIN2:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case LIN4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case LIN6:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case LIND4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case GSM2:
                        case GSMH2:
                            // GSM, PRA, VoIP and IO cards start from null items rather than
                            // disabled ports, so unused positions stay null; item 7 carries the
                            // card's LED.
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM));
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                            break;
                        case GSM4:
                        case GSMH4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM));
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                            break;
                        case PRA1:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                            break;
                        case BRA2:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case BRA4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case BRA6:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case BRA8:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            break;
                        case VOIP:
                        case VOIP64:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                            break;
                        case IO:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            // IO layout: four ports at items 0 to 3 and three jacks at items 4 to
                            // 6, while item 7 stays null.
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                            preparePbxFrontPanelItems(rackData[j], 4, 3, (notConfigured ? ItemType.PORT_IO_JACK_NOT_CONFIGURED : ItemType.PORT_IO_JACK));
                            break;
                    }
                }
            }
            data.add(rackData);
        }
        // The grids go out before the power states, the same order as in the worker path.
        view.updateView(data);
        view.updateRacksPowerStates(racksPowerStates);
    }

    /**
     * Fetches live equipment in an InternalDialog.Worker and then renders it. doInBackground reads
     * and parses the PBX card list into racks and power states; done turns racks into the
     * front-panel grids and sends them with connection, rack status, visible-rack and power-state
     * updates. With showProgress the worker runs under a modal progress dialog, otherwise it is
     * started directly. A failed fetch or a cancellation is reported as disconnected.
     */
    private synchronized void updateRacksDataAndPowerStates(boolean showProgress, boolean skipRacksStatus) {
        
        // A null content means no dialog; done checks this.content before closing anything.
        ProgressContentPanel content = (showProgress ? new ProgressContentPanel(I18UIManager.getString("update", "Trwa pobieranie informacji o obsadzie...")) : null);
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 3000L) {

            // Filled in doInBackground and read in done, so it is kept on the worker rather than
            // in a local variable.
            private RackPowerState []racksPowerStates = null;
            
            @Override
            public Object doInBackground() {
                Boolean rVal = false;
                // When the PBX is not connected at this point, rVal stays false and done reports
                // the disconnected state.
                if (LibraPC.getController().isPbxConnected()) {
                    try {
                        // The card list is stored as physical equipment before parsing, the same
                        // step as in updateViewRackPowerStates.
                        String jsonStr = LibraPC.getController().getPbxCards();
                        LibraPC.getController().setPhysicalEquipment(jsonStr);
                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                        JSONArray racksJson = (JSONArray) root.get("racks");
                        Racks equipment = new Racks(racksJson, false);
                        // racks is assigned here in the background method and read later by done,
                        // port clicks and hints.
                        racks = equipment;
                        // Enabled status per rack comes from modelLocal, for racks present in both
                        // lists.
                        for (int i = 0; i < Math.min(racks.size(), modelLocal.getRacks().size()); i++) {
                            ((Rack) racks.get(i)).setStatus(modelLocal.getRacks().get(i).getStatus());
                        }
                        // Each JSON status is an ordinal into RackPowerState.values(), as in the
                        // polling path.
                        racksPowerStates = new RackPowerState[racksJson.size()];
                        for (int i = 0; i < racksJson.size(); i++) {
                            JSONObject rackJson = (JSONObject) racksJson.get(i);
                            racksPowerStates[i] = RackPowerState.values()[Integer.valueOf(rackJson.get("status").toString())];
                        }
                        LibraPC.getController().setRacksPowerState(racksPowerStates);
                        rVal = true;
                    } catch (PbxOperationException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                        rVal = false;
                    }
                }
                // A cancelled worker returns false even when the fetch succeeded.
                if (isCancelled()) {
                    return false;
                }
                return rVal;
            }

            @Override
            public void done() {
                // get() is called only when the worker finished without cancellation. An
                // InterruptedException or ExecutionException leaves rVal null, which the next
                // check treats as a failed fetch.
                if (isDone() && !isCancelled()) {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // rVal's text is "true" only for a successful, uncancelled fetch.
                    if ((rVal != null) && Boolean.valueOf(rVal.toString())) {
                        ArrayList<ItemType[][]> data = new ArrayList<ItemType[][]>();
                        // Same not-configured lookup as in the offline redraw, against the shared
                        // model's racks.
                        Set<String> notConfiguredList = racks.subtractEquipment(PbxModel.Instance().getRacks(), true);
                        for (int i = 0; i < getRacks().size(); i++) {
                            ItemType[][] rackData = new ItemType[16][8];
                            IRack rack = getRacks().get(i);
                            for (int j = 0; j < 16; j++) {
                                pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard card = rack.get(j);
                                if (card != null) {
                                    // Same one-based "rack.slot" key as in the offline redraw, so
                                    // rack 1, slot 0 gives "2.1".
                                    boolean notConfigured = notConfiguredList.contains(i + 1 + "." + (j + 1));
                                    switch (card.getCardType()) {
                                        case LOC4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case LOC8:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case DSYS4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case DSYS8:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case LIN2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case LIN4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case LIN6:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case LIND4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case GSM2:
                                        case GSMH2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM));
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                                            break;
                                        case GSM4:
                                        case GSMH4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM));
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                                            break;
                                        case PRA1:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                                            break;
                                        case BRA2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case BRA4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case BRA6:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case BRA8:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            break;
                                        case VOIP:
                                        case VOIP64:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                                            break;
                                        case IO:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED));
                                            preparePbxFrontPanelItems(rackData[j], 4, 3, (notConfigured ? ItemType.PORT_IO_JACK_NOT_CONFIGURED : ItemType.PORT_IO_JACK));
                                            break;
                                    }
                                }
                            }
                            data.add(rackData);
                        }
                        // One enabled flag per live rack, built from the status copied from
                        // modelLocal in doInBackground.
                        ArrayList<Boolean> enabledList = new ArrayList<Boolean>();
                        for (Rack rack : racks) {
                            // Status 1 means enabled; any other value, including 0, gives false.
                            enabledList.add((rack.getStatus() != 1 ? Boolean.FALSE : Boolean.TRUE));
                        }
                        view.updateView(data);
                        // Skipped for refreshPbxFrontPanelsRequest, which passes true.
                        if (!skipRacksStatus) {
                            view.updateRacksStatus(enabledList);
                        }
                        view.connectionStatus(true);
                        // The visible rack count comes from PbxLimits.getMAX_RACKS_LIC().
                        view.updateVisibleRacks(PbxLimits.getMAX_RACKS_LIC());
                        view.updateRacksPowerStates(racksPowerStates);
                    } else {
                        view.connectionStatus(false);
                    }
                } else {
                    view.connectionStatus(false);
                }
                // Closes the progress dialog on every outcome, success or not, if it is still
                // showing.
                if (this.content != null && this.content.isShowing()) {
                    this.content.close(InternalDialog.ModalResult.OK);
                }
            }
        };
        // With a dialog, InternalDialog.showModal runs the worker; without one, execute() starts
        // it directly.
        if (content != null) {
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, false, "LibraWeb", worker);
        } else {
            worker.execute();
        }
    }
}
