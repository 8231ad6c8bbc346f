/*
 * Drives the hardware configuration screen of a rack-based PBX. It turns the view's per-slot card
 * choices into model changes, checks those choices against PbxLimits, and builds the front-panel
 * port grids shown for each rack. Card edits go through updateRack, which compares each slot's old
 * and new card type and calls removeCard and then addCard, so extensions, consoles and lines
 * follow the card. Live equipment arrives from LibraPC.getController().getPbxCards() as JSON with
 * a "racks" array. updateRacksDataAndPowerStates parses it on a worker and fills the view in
 * done(); offlineUpdateRacksSlotImagesAndPowerStates does the same on the calling thread.
 * changeRackPowerState sets two volatile fields that the next updateViewRackPowerStates reads to
 * choose between a full reload and a panel-only refresh.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IPortsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel.ItemType;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

/**
 * Relies on the base controller for the change, local and global models (getChangeModel,
 * getModelLocal, setModel*), for the inherited racks field and getRacks(), and for the per-line
 * add and remove helpers used by addCard and removeCard. Work here runs through the base models
 * and the LibraPC controller rather than through fields of its own, apart from the two
 * power-refresh flags and the view.
 */
public class HardwareConfigLibraController extends HardwareConfigBaseController
{

    /**
     * Index of the rack whose power was last switched by changeRackPowerState.
     * updateViewRackPowerStates uses it directly as an index into the power-state array parsed
     * from the PBX, so it must be below the number of racks the PBX reports. It is volatile so
     * that a write made outside the synchronized methods is visible to the thread that later reads
     * it under the lock.
     */
    private volatile int rackFullRefresh = 0;
    /**
     * Set to true only by a successful power-on request and set to false by a power-off request.
     * updateViewRackPowerStates clears it after it has done the full reload that waits for the
     * rack named in rackFullRefresh to report ACTIVATED.
     */
    private volatile boolean fullRefresh = false;
    /**
     * Consulted before every navigation in portClickRequest. A click opens a settings panel only
     * when the current user level may edit that kind of panel; otherwise the click is ignored.
     */
    private final UserLevelController ulc = new UserLevelController();
    /**
     * The same view object is passed to the base constructor. It is kept here with the narrower
     * IHardwareConfigLibraView type so that updateView and updateRacksPowerStates can be called
     * without a cast.
     */
    private final IHardwareConfigLibraView view;

    /**
     * Sends a power command to the PBX as {"rack_pwr":{"rack":rack,"action":a}}, where a is 1 to
     * power on and 0 to power off. For example, rack 2 switched on gives "rack" 2 and "action" 1
     * (json-simple does not fix key order). The refresh flags change only after updatePbxData
     * returns without throwing. A PbxOperationException is logged, the flags stay as they were,
     * and the method returns false.
     */
    boolean changeRackPowerState(int rack, boolean powerEnabled)
    {
        try {
            JSONObject object = new JSONObject();
            object.put("rack", rack);
            object.put("action", (powerEnabled) ? 1 : 0);
            JSONObject root = new JSONObject();
            root.put("rack_pwr", object);
            LibraPC.getController().updatePbxData(root.toJSONString());
            // Storing powerEnabled, rather than only ever setting true, means that a power-off
            // request also cancels any full reload still pending from an earlier power-on.
            fullRefresh = powerEnabled;
            rackFullRefresh = rack;
            return true;

        } catch (PbxOperationException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Polls the PBX for rack power states and does nothing while the PBX is disconnected. It
     * fetches the card JSON, stores it as physical equipment, maps each rack's "status" to a
     * RackPowerState and publishes the array to the LibraPC controller. It then either reloads the
     * whole view or only repaints the front panels. It is synchronized on this controller, so it
     * cannot overlap updateView or updateRacksDataAndPowerStates on the same instance.
     */
    synchronized void updateViewRackPowerStates()
    {
        if (LibraPC.getController().isPbxConnected() == true) {
            try {
                String jsonStr = LibraPC.getController().getPbxCards();
                LibraPC.getController().setPhysicalEquipment(jsonStr);
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                JSONArray racksArr = (JSONArray) root.get("racks");

                RackPowerState[] rackPowerStates = new RackPowerState[racksArr.size()];
                for (int i = 0; i < racksArr.size(); i++) {
                    JSONObject rack = (JSONObject) racksArr.get(i);
                    // "status" is used as an ordinal into RackPowerState.values(); for example,
                    // "0" selects the first constant. A value at or above the number of constants
                    // throws ArrayIndexOutOfBoundsException, which the PbxOperationException
                    // handler below does not catch.
                    rackPowerStates[i] = RackPowerState.values()[Integer.valueOf(rack.get("status").toString())];
                }
                LibraPC.getController().setRacksPowerState(rackPowerStates);

                // The full reload waits until the rack that was powered on reports ACTIVATED.
                // Until then each poll takes the else branch and only repaints the panels, and
                // fullRefresh stays true for the next poll. A rackFullRefresh at or beyond the
                // reported rack count throws here once fullRefresh is set. updateViewRequest
                // re-enters this object's lock, which Java allows because the lock is already held
                // by this thread.
                if (fullRefresh && rackPowerStates[rackFullRefresh] == RackPowerState.ACTIVATED) {
                    updateViewRequest(false);
                    fullRefresh = false;
                } else {
                    // Passes on the JSON already fetched, so no second PBX request is made. That
                    // method stores and parses the same string again and pushes the port grid and
                    // power states to the view.
                    offlineUpdateRacksSlotImagesAndPowerStates(jsonStr);
                }

            } catch (PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Creates the model entries for a card that has just been placed in a slot. The port count
     * comes from the card type: 4 or 8 extensions for LOC4 and LOC8, 4 or 8 extension-or-console
     * ports for DSYS4 and DSYS8, 2, 4 or 6 line ports for the LIN types, 4 for LIND4, 2 or 4 GSM
     * ports, and a single PRA port. The starting extension number and the virtual-reuse flag are
     * read from the change model for this exact rack and slot. Types with no case here, such as
     * BRA*, VOIP and IO, add nothing in this method.
     */
    private void addCard(IPbxModel model, Card.CardType newCardType, int rackIdx, int cardIdx)
    {
        switch (newCardType) {
            case LOC4:
                addExtensions(model, rackIdx, cardIdx, 4, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case LOC8:
                addExtensions(model, rackIdx, cardIdx, 8, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx),getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;

            // DSYS ports are handled per port, because the change model may assign a console to
            // some ports of the card and extensions to the rest.
            case DSYS4:
                addExtensionsOrConsoles(model,rackIdx, cardIdx, 4, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case DSYS8:
                addExtensionsOrConsoles(model,rackIdx, cardIdx, 8, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            // Calls the inherited helper once for each line port, passing the port index n, so a
            // LIN2 card produces calls for ports 0 and 1.
            case LIN2:
                for (int n = 0; n < 2; n++) {
                    addCoLineCard(model, rackIdx, cardIdx, n);
                }
                break;
            case LIN4:
                for (int n = 0; n < 4; n++) {
                    addCoLineCard(model,rackIdx, cardIdx, n);
                }
                break;
            case LIN6:
                for (int n = 0; n < 6; n++) {
                    addCoLineCard(model,rackIdx, cardIdx, n);
                }
                break;
            case LIND4:
                for (int n = 0; n < 4; n++) {
                    addCoLineCard(model,rackIdx, cardIdx, n);
                }
                break;
            // GSM and GSMH cards of the same size share a branch; only the port count (2 or 4)
            // differs between the branches.
            case GSM2:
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
            // A PRA1 card is registered as a single port with index 0.
            case PRA1:
                addIsdnPraCard(model,rackIdx, cardIdx, 0);
                break;
        }
    }

    /**
     * Adds one extension per port only when the starting number is positive; a start number of
     * zero or less creates no extensions for the card. Every port is given the same start number,
     * and addExtension moves past numbers that are already taken. For example, start 200 with no
     * existing extensions gives port 0 the number 200, then port 1 finds 200 holding a device and
     * takes 201. Port n is registered as location "rack.card.n".
     */
    private void addExtensions(IPbxModel model, int rackIdx, int cardIdx, int ports, int number, boolean useVirtual, Card.CardType cardType)
    {
        if (number > 0) {
            for (int n = 0; n < ports; n++) {
                addExtension(model, number, useVirtual, cardType, rackIdx, cardIdx, n);

            }
        }
    }

    /**
     * Finds the first usable number at or above the given one and attaches this port as a device
     * of that extension. A number is skipped while an extension with it exists, unless useVirtual
     * is set and that extension has no devices. A free number gets a new extension; a reusable one
     * gets its device list replaced. The device location is the zero-based "rack.card.port"
     * string; for example, rack 0, card 3, port 2 gives "0.3.2". The number only grows inside the
     * loop, so it cannot pass below the starting value.
     */
    private void addExtension(IPbxModel model, int number, boolean useVirtual, Card.CardType cardType, int rackIdx, int cardIdx, int n)
    {
        if (number > 0) {
            IExtension byNumber;
            // skip numbers already in use; with useVirtual an existing extension without devices is reused
            while ((byNumber = model.getExtensions().getByNumber(String.valueOf(number))) != null
                    && (!useVirtual || !byNumber.getDevices().isEmpty())) {
                number++;
            }

            // A null lookup means the loop stopped on an unused number. The extension is created
            // by number and then looked up again, so that the device is attached to the object the
            // model actually holds.
            if (byNumber == null) {
                model.createAndAddExtension(String.valueOf(number));
                model.getExtensions().getByNumber(String.valueOf(number)).addDevice(cardType, String.format("%d.%d.%d", rackIdx, cardIdx, n));

            } else {
                // This branch is reached only with useVirtual and an extension that had no
                // devices. Clearing the list first means the extension ends with exactly this port
                // as its device.
                byNumber.removeAllDevices();
                byNumber.addDevice(cardType, String.format("%d.%d.%d", rackIdx, cardIdx, n));

            }
        }
    }
    
    /**
     * Handles each DSYS port separately. A port with a console assignment in the change model
     * becomes a Console, whatever the start number. Any other port becomes an extension through
     * addExtension, but only when the start number is positive. Consoles do not use up extension
     * numbers, so the next extension port starts its search from the same number again.
     */
    private void addExtensionsOrConsoles(IPbxModel model,int rackIdx, int cardIdx, int ports, int number, boolean useVirtual, Card.CardType cardType) {
        for (int n = 0; n < ports; n++) {
            if(getChangeModel().getConsole(rackIdx,cardIdx,n) != null) {
                    // The console's own location is zero-based ("0.2.1" for rack 0, card 2, port
                    // 1), while its display name adds one to each part ("Konsola 1.3.2" for the
                    // same port). The subscriber location comes from the change model, converted
                    // with LocationToolbox.toZeroBasedIndexString using "0.0.0" as the fallback.
                    Console c = new Console(String.format("%d.%d.%d", rackIdx, cardIdx, n), String.format("Konsola %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1), true, LocationToolbox.toZeroBasedIndexString(getChangeModel().getConsole(rackIdx,cardIdx,n), "0.0.0"), -1);
                    // The button-set name is the localized prefix followed by the number of the
                    // extension found at the console's subscriber location. The getByLocation
                    // result is used without a null check, so an extension must already exist at
                    // that location or a NullPointerException is thrown here.
                    String buttonsName = I18UIManager.getString("CONSOLE_AB", "Konsola ab.") + model.getExtensions().getByLocation(c.getSubscriberLocation()).getNumber();
                    boolean buttonsExists = false;
                    // Searches the button sets of the PbxModel.Instance() singleton, not of the
                    // model parameter, comparing names. The position of the first match becomes
                    // the console's button-set id, so ids are list positions and depend on the
                    // order of the list.
                    for(int i = 0;i<PbxModel.Instance().getButtonsSets().size();i++){
                        if(PbxModel.Instance().getButtonsSets().get(i).getName().equals(buttonsName) ){
                            c.setButtonSet_id(i);
                            buttonsExists = true;
                            break;
                        }

                    }
                    // When no set has this name, one is appended and its id is the last index
                    // (size - 1), which keeps ids equal to list positions.
                    if(buttonsExists == false) {
                        PbxModel.Instance().getButtonsSets().createAndAddButtonsSet(buttonsName);
                        c.setButtonSet_id(PbxModel.Instance().getButtonsSets().size() - 1);
                    }
                    // The console goes into the model passed in, while any new button set was
                    // added to the singleton above.
                    model.getConsoles().add(c);
                    
        } else
            if (number > 0) {
                addExtension(model, number, useVirtual, cardType, rackIdx, cardIdx, n);
            }
        }
    }

    /**
     * Reverses addCard for the card that is leaving a slot, grouping types by family and calling
     * the inherited remover for that family. BRA and VOIP cards have removers here even though
     * addCard creates nothing for them. Types with no case, such as IO and PROC, remove nothing.
     */
    private void removeCard(IPbxModel model, Card.CardType prevCardType, int rackIdx, int cardIdx)
    {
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
                removeColineCard(model,rackIdx, cardIdx);
                break;
            case GSM2:
            case GSMH2:
            case GSM4:
            case GSMH4:
                removeGsmCard(model,rackIdx, cardIdx);
                break;
            case PRA1:
                removePraCard(model,rackIdx, cardIdx);
                break;
            case BRA2:
            case BRA4:
            case BRA6:
            case BRA8:
                removeBraCard(model,rackIdx, cardIdx);
                break;
            case VOIP:
            case VOIP64:
                removeVoipCard(model,rackIdx, cardIdx);
        }
    }

   /**
    * Applies the card grid the user edited, given as data.racks[rack][slot] holding CardType
    * names, with "---" for an empty slot. The model is first grown to the number of racks in data.
    * Each slot whose type changed has its old entries removed while the old card is still in
    * place; then the new card is installed and its entries are added. Racks beyond the data are
    * dropped at the end. A slot whose type did not change is left alone, so its extensions keep
    * their numbers and settings.
    */
   @Override
    protected void updateRack(IPbxModel model, HardwareData data)
    {

   
        // Appends empty Rack objects until the model has at least as many racks as data. For
        // example, 2 model racks and 4 data rows add racks 2 and 3.
        for (int i = model.getRacks().size(); i < data.racks.length; i++) {
            model.getRacks().add(new Rack());
        }

        int rackIdx;
        for (rackIdx = 0; rackIdx < data.racks.length; rackIdx++) {
            // A null row leaves the matching model rack exactly as it was; the trimming loop at
            // the end still counts that row, so the rack is not removed.
            if (data.racks[rackIdx] == null) {
                continue;
            }
            // The slot count comes from the data row, so the model rack's get and swapCard must
            // accept every index the view sends.
            for (int cardIdx = 0; cardIdx < data.racks[rackIdx].length; cardIdx++) {
                ICard prevCard = model.getRacks().get(rackIdx).get(cardIdx);
                if (prevCard != null) {
                    Card.CardType prevCardType = prevCard.getCardType();
                    if (!"---".equals(data.racks[rackIdx][cardIdx])) {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // CardType constant, and this method does not catch it.
                        Card.CardType newCardType = Card.CardType.valueOf(data.racks[rackIdx][cardIdx]);
                        // An unchanged type skips both remove and add, so the card's existing
                        // extensions, lines and consoles are kept.
                        if (newCardType != prevCardType) {
                            removeCard(model, prevCardType, rackIdx, cardIdx);
                            model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(newCardType));

                            addCard(model, newCardType, rackIdx, cardIdx);
                        }
                    } else {
                        // The slot was cleared in the view, so the old card's entries are removed
                        // and the slot is set to null.
                        removeCard(model, prevCardType, rackIdx, cardIdx);
                        model.getRacks().get(rackIdx).swapCard(cardIdx, null);
                    }
                } else if (!"---".equals(data.racks[rackIdx][cardIdx])) {
                    // A previously empty slot receives a new card instance, and addCard then
                    // creates its port entries as for a changed card.
                    model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(Card.CardType.valueOf(data.racks[rackIdx][cardIdx])));
                    addCard(model, Card.CardType.valueOf(data.racks[rackIdx][cardIdx]), rackIdx, cardIdx);
                }
            }
        }
        // usun nadmiarowe szafy
        for (int i = model.getRacks().size()-1; i >=rackIdx; i--) {
            // After the main loop rackIdx equals data.racks.length, so every model rack at that
            // index or above is removed, working from the end so that lower indices stay valid.
            // For example, 4 model racks and 2 data rows remove index 3, then index 2.
            model.getRacks().remove(i);
        }
        
    }
    
    /**
     * Hands the view to the base controller as well, so both levels address the same screen.
     */
    public HardwareConfigLibraController(IHardwareConfigLibraView v)
    {
        super(v);
        view = v;
    }

    /**
     * Starts a reload: the local, global and change models are set to null, then the card choice
     * lists and racks are rebuilt. The rest depends on the connection: when connected, the PBX is
     * queried on a worker that later sets the connection status; when disconnected, the view is
     * told so at once and no port grid is sent. The method is synchronized with the other refresh
     * methods of this object.
     */
    private synchronized void updateView(boolean showProgress)
    {

        setModelLocal(null);
        setModelGlobal(null);
        setChangeModel(null);
        updateAvailableCardsIds();
        updateRacks();
        if (LibraPC.getController().isPbxConnected() == true) {
            // Passes false for skipRacksStatus, so a full reload also updates the racks' enabled
            // flags in the view, unlike refreshPbxFrontPanelsRequest.
            updateRacksDataAndPowerStates(showProgress, false);
        } else {
            view.connectionStatus(false);
        }
    }

    /**
     * Builds the two card-type choice lists for the slot editors. Both begin with "---" for an
     * empty slot and follow the enum declaration order. The odd list leaves out VOIP64, PROC,
     * DSYS2, BRA1, NONE and UNKNOWN. The even list leaves out the same types and also VOIP, so
     * VOIP can only be picked from the odd list. Which slots count as odd or even is decided by
     * the view.
     */
    private void updateAvailableCardsIds()
    {
        ArrayList<String> cardsIds = new ArrayList<String>();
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
                    break;
            }
        }
        view.updateAvailableCardsIdsOdd(cardsIds);
        // A new list is built rather than clearing the first one, so the list already given to
        // updateAvailableCardsIdsOdd is not changed afterwards.
        cardsIds = new ArrayList<>();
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
                    break;
            }
        }
        view.updateAvailableCardsIdsEven(cardsIds);
    }

    /**
     * Opens the settings panel that belongs to a clicked port. It returns quietly when the main
     * panel controller is missing or any index is negative. Slot 15 is handled as the processor
     * whatever card it holds. Port cards open a panel only when the port exists, its index is
     * below the card's port count and the user level allows that panel. Cards without ports open
     * VoIP or network settings by type.
     */
    public void portClickRequest(int rackIdx, int slotIdx, int portIdx)
    {
        MainPanelController mainFrameController = LibraPC.mainPanel.getController();
        if (mainFrameController == null || rackIdx < 0 || slotIdx < 0 || portIdx < 0) {
            return;
        }
        // The card is fetched before the slot-15 test. A rack index beyond getRacks() therefore
        // throws here, even for a processor click.
        ICard card = getRacks().get(rackIdx).get(slotIdx);
        if (slotIdx == 15) {
            // procesor
            if (portIdx == 1 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
                mainFrameController.networkSettingsShowRequest();
            }
        } else if (card != null) {
            if (card instanceof IPortsCard) {
                IPortsCard portsCard = (IPortsCard) card;
                ILocalizablePort localizablePort = portsCard.getPort(portIdx);
                if (localizablePort != null) {
                    // The location string from getRacks().getLocationAsString is passed unchanged
                    // to the privileges and line panels.
                    String location = getRacks().getLocationAsString(localizablePort);
                    switch (card.getCardType()) {
                        case LOC4:
                            if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                mainFrameController.extensionsPrivilegesShowRequest(location, false);
                            }
                            break;
                        case LOC8:
                            if (portIdx < 8 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                mainFrameController.extensionsPrivilegesShowRequest(location, false);
                            }
                            break;
                        case DSYS4:
                            if (portIdx < 4) {
                                // Consoles are stored under zero-based "r.c.p" locations, as built
                                // in addExtensionsOrConsoles. The port location is converted with
                                // toZeroBasedIndexString (fallback "") before the lookup. A port
                                // that holds a console opens the console panel; otherwise the port
                                // is treated as an extension.
                                if (getModelLocal().getConsoles().getConsoleByLocation(LocationToolbox.toZeroBasedIndexString(location, "")) != null) {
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
                                if (getModelLocal().getConsoles().getConsoleByLocation(LocationToolbox.toZeroBasedIndexString(location, "")) != null) {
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
                            // Every line-type card checks the same CoLinesPriviledges permission;
                            // the branches differ only in how many port indexes they accept.
                            if (portIdx < 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case LIN4:
                            if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case LIN6:
                            if (portIdx < 6 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case LIND4:
                            if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case GSM2:
                        case GSMH2:
                            if (portIdx < 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case GSM4:
                        case GSMH4:
                            if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case PRA1:
                            // PRA1 accepts only port index 0.
                            if (portIdx < 1 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case BRA2:
                            if (portIdx < 2 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case BRA4:
                            if (portIdx < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case BRA6:
                            if (portIdx < 6 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                        case BRA8:
                            if (portIdx < 8 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                mainFrameController.coLinesPrivilegesShowRequest(location);
                            }
                            break;
                    }
                }
            } else {
                // Cards that are not IPortsCard ignore the port index. VOIP and VOIP64 open the
                // VoIP general settings, PROC opens network settings, and any other type does
                // nothing.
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

    /**
     * Builds the tooltip text for a front-panel position. It returns " " for negative indexes,
     * unknown types and port indexes beyond the card's port count. Slot 15 shows the Ethernet
     * label on port 1 and the processor label on every other port. Port cards show the type name
     * and location, so LOC8 port 5 gives "LOC8 " followed by that port's location. Cards without
     * ports show their type name, or the localized processor label for PROC.
     */
    public String getPortHintRequest(int rackIdx, int slotIdx, int portIdx)
    {
        // A single space is the result for every position that matches no case.
        String hint = " ";
        try {
            if (rackIdx < 0 || slotIdx < 0 || portIdx < 0) {
                return hint;
            }
            ICard card = getRacks().get(rackIdx).get(slotIdx);
            if (slotIdx == 15) {
                // procesor
                if (portIdx == 1) {
                    hint = I18UIManager.getString("hint.eth", "ETH");
                } else {
                    hint = I18UIManager.getString("hint.proc", "STEROWNIK");
                }

            } else if (card != null) {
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
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // A NullPointerException or IndexOutOfBoundsException thrown during the lookup, for
            // example from a rack index beyond getRacks().size(), also produces " ", so a missing
            // rack or card never fails the tooltip.
            hint = " ";
        }
        return hint;

    }

    /**
     * Repaints only the front panels, with a progress dialog. skipRacksStatus is true, so the
     * racks' enabled flags in the view are not replaced. When the PBX is disconnected it does
     * nothing, and the connection status is not updated either.
     */
    public void refreshPbxFrontPanelsRequest()
    {
        if (LibraPC.getController().isPbxConnected() == true) {
            updateRacksDataAndPowerStates(true, true);
        }
    }

    /**
     * Public entry to the synchronized updateView. It is also called from
     * updateViewRackPowerStates while that method holds the same lock.
     */
    public void updateViewRequest(boolean showProgress)
    {
        updateView(showProgress);
    }

    /**
     * Checks a proposed layout given as one list of card-type names per rack, six racks in all. It
     * returns the limit messages, each ending in a newline, or an empty string when every limit
     * holds. Per rack it sums port counts for LOC, DSYS, LIN, PRA, BRA and GSM cards and card
     * counts for VOIP, VOIP64 and IO, then compares them with PbxLimits. Per-rack messages come
     * first, then the global totals. Names that are not CardType constants are skipped without a
     * message.
     */
    public String validateCardsRequest(List<Object> cards_rack1, List<Object> cards_rack2, List<Object> cards_rack3, List<Object> cards_rack4, List<Object> cards_rack5, List<Object> cards_rack6)
    {
        // rack1
        int loc1_count = 0;
        int bra1_count = 0;
        int pra1_count = 0;

        // For each rack: the GSM port total includes every GSM and GSMH card. The plain GSM card
        // count includes only GSM2 and GSM4. The GSM4-only count feeds the VoIP limit. The
        // GSM4-plus-GSMH4 count enforces the one-card rule. nongsm counts every card of any other
        // family and decides which GSM limit applies.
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

        // rack2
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

        // rack3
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

        // rack4 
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

        // rack5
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

        // rack6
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

        // Collects all messages in order; an empty builder is what marks the layout as valid.
        StringBuilder sb = new StringBuilder("");
        // List elements are read through toString(). Empty strings and "---" are empty slots. For
        // port-based cards a throwaway instance is created only to read getPortsNum(), so each
        // total follows the card classes. For example, LOC4 plus LOC8 adds 12 to the LOC total if
        // those classes report 4 and 8.
        for (Object ocard : cards_rack1) {
            String scard = ocard.toString();
            if (scard.length() <= 0 || scard.equals("---")) {
                continue;
            }

            try {
                Card.CardType card = Card.CardType.valueOf(scard);
                switch (card) {
                    case LOC4:
                    case LOC8:
                        // The cast assumes createCardInstance returns a PortsCard for every
                        // port-based type counted here.
                        loc1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm1_count++;
                        break;
                    case DSYS4:
                    case DSYS8:
                        dsys1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm1_count++;
                        break;
                    case LIN2:
                    case LIN4:
                    case LIN6:
                    case LIND4:
                        lin1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm1_count++;
                        break;
                    // GSM2 raises both the GSM card count and the GSM port total, while GSMH2
                    // below adds ports only.
                    case GSM2:
                        gsm1_card_count++;
                        gsm1_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH2:
                        gsm1_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    // GSM4 raises all three GSM card counters as well as the port total; GSMH4
                    // raises only the GSM4-plus-GSMH4 counter and the ports.
                    case GSM4:
                        gsm1_card_count++;
                        gsm4_1_card_count++;
                        gsm4_gsmh4_1_card_count++;
                        gsm1_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH4:
                        gsm4_gsmh4_1_card_count++;
                        gsm1_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case PRA1:
                        pra1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm1_count++;
                        break;
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        bra1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm1_count++;
                        break;
                    // VOIP, VOIP64 and IO are counted as cards rather than ports, and each also
                    // counts toward nongsm.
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
                    // Remaining types such as PROC, DSYS2 and BRA1 change no counter, so they do
                    // not affect any limit.
                    default:
                        break;

                }
            } catch (IllegalArgumentException e) {
            }
        }
        // Same tally for the second rack's list into its own counters. Each of the six loops
        // repeats the same switch, so a new card type must be added to all of them.
        for (Object ocard : cards_rack2) {
            String scard = ocard.toString();

            if (scard.length() <= 0 || scard.equals("---")) {
                continue;
            }

            try {
                Card.CardType card = Card.CardType.valueOf(scard);
                switch (card) {
                    case LOC4:
                    case LOC8:
                        loc2_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm2_count++;
                        break;
                    case DSYS4:
                    case DSYS8:
                        dsys2_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm2_count++;
                        break;
                    case LIN2:
                    case LIN4:
                    case LIN6:
                    case LIND4:
                        lin2_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm2_count++;
                        break;
                    case GSM2:
                        gsm2_card_count++;
                        gsm2_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH2:
                        gsm2_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSM4:
                        gsm2_card_count++;
                        gsm4_2_card_count++;
                        gsm4_gsmh4_2_card_count++;
                        gsm2_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH4:
                        gsm4_gsmh4_2_card_count++;
                        gsm2_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case PRA1:
                        pra2_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm2_count++;
                        break;
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        bra2_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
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
                    default:
                        break;

                }
            } catch (IllegalArgumentException e) {
            }
        }

        // Same tally for the third rack's list.
        for (Object ocard : cards_rack3) {
            String scard = ocard.toString();

            if (scard.length() <= 0 || scard.equals("---")) {
                continue;
            }

            try {
                Card.CardType card = Card.CardType.valueOf(scard);
                switch (card) {
                    case LOC4:
                    case LOC8:
                        loc3_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm3_count++;
                        break;
                    case DSYS4:
                    case DSYS8:
                        dsys3_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm3_count++;
                        break;
                    case LIN2:
                    case LIN4:
                    case LIN6:
                    case LIND4:
                        lin3_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm3_count++;
                        break;
                    case GSM2:
                        gsm3_card_count++;
                        gsm3_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH2:
                        gsm3_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSM4:
                        gsm3_card_count++;
                        gsm4_3_card_count++;
                        gsm4_gsmh4_3_card_count++;
                        gsm3_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH4:
                        gsm4_gsmh4_3_card_count++;
                        gsm3_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case PRA1:
                        pra3_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm3_count++;
                        break;
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        bra3_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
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
                    default:
                        break;

                }
            } catch (IllegalArgumentException e) {
            }
        }

        // Same tally for the fourth rack's list. The counter gsm4_card_count here belongs to rack
        // 4, not to GSM4 cards; those are counted in gsm4_4_card_count.
        for (Object ocard : cards_rack4) {
            String scard = ocard.toString();

            if (scard.length() <= 0 || scard.equals("---")) {
                continue;
            }

            try {
                Card.CardType card = Card.CardType.valueOf(scard);
                switch (card) {
                    case LOC4:
                    case LOC8:
                        loc4_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm4_count++;
                        break;
                    case DSYS4:
                    case DSYS8:
                        dsys4_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm4_count++;
                        break;
                    case LIN2:
                    case LIN4:
                    case LIN6:
                    case LIND4:
                        lin4_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm4_count++;
                        break;
                    case GSM2:
                        gsm4_card_count++;
                        gsm4_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH2:
                        gsm4_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSM4:
                        gsm4_card_count++;
                        gsm4_4_card_count++;
                        gsm4_gsmh4_4_card_count++;
                        gsm4_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH4:
                        gsm4_gsmh4_4_card_count++;
                        gsm4_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case PRA1:
                        pra4_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm4_count++;
                        break;
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        bra4_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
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
                    default:
                        break;

                }
            } catch (IllegalArgumentException e) {
            }
        }

        // Same tally for the fifth rack's list.
        for (Object ocard : cards_rack5) {
            String scard = ocard.toString();

            if (scard.length() <= 0 || scard.equals("---")) {
                continue;
            }

            try {
                Card.CardType card = Card.CardType.valueOf(scard);
                switch (card) {
                    case LOC4:
                    case LOC8:
                        loc5_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm5_count++;
                        break;
                    case DSYS4:
                    case DSYS8:
                        dsys5_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm5_count++;
                        break;
                    case LIN2:
                    case LIN4:
                    case LIN6:
                    case LIND4:
                        lin5_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm5_count++;
                        break;
                    case GSM2:
                        gsm5_card_count++;
                        gsm5_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH2:
                        gsm5_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSM4:
                        gsm5_card_count++;
                        gsm4_5_card_count++;
                        gsm4_gsmh4_5_card_count++;
                        gsm5_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH4:
                        gsm4_gsmh4_5_card_count++;
                        gsm5_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case PRA1:
                        pra5_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm5_count++;
                        break;
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        bra5_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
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
                    default:
                        break;

                }
            } catch (IllegalArgumentException e) {
            }
        }
        // Same tally for the sixth rack's list.
        for (Object ocard : cards_rack6) {
            String scard = ocard.toString();

            if (scard.length() <= 0 || scard.equals("---")) {
                continue;
            }

            try {
                Card.CardType card = Card.CardType.valueOf(scard);
                switch (card) {
                    case LOC4:
                    case LOC8:
                        loc6_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm6_count++;
                        break;
                    case DSYS4:
                    case DSYS8:
                        dsys6_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm6_count++;
                        break;
                    case LIN2:
                    case LIN4:
                    case LIN6:
                    case LIND4:
                        lin6_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm6_count++;
                        break;
                    case GSM2:
                        gsm6_card_count++;
                        gsm6_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH2:
                        gsm6_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSM4:
                        gsm6_card_count++;
                        gsm4_6_card_count++;
                        gsm4_gsmh4_6_card_count++;
                        gsm6_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case GSMH4:
                        gsm4_gsmh4_6_card_count++;
                        gsm6_port_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        break;
                    case PRA1:
                        pra6_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                        nongsm6_count++;
                        break;
                    case BRA2:
                    case BRA4:
                    case BRA6:
                    case BRA8:
                        bra6_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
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
                    default:
                        break;

                }
            } catch (IllegalArgumentException e) {
            }
        }

        // rack1
        Rack.PwrType rackPwrType = Rack.PwrType.PWR_OFFLINE;
        // Physical equipment is read once for all six racks. When it is null every rack is checked
        // as PWR_OFFLINE. When it is present, entries 0 to 5 are each read, so it must hold six
        // racks.
        Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(false);
        if (physicalEquipment != null) {
            // The rack's power type affects only the GSM and VoIP limits; the other checks use
            // fixed limits.
            rackPwrType = physicalEquipment.get(0).getPwrType();
        }
        // Per-rack messages use the form "<limit text> - <unit word> 1." followed by a newline.
        // The number is the one-based rack, fixed in each rack block.
        if (loc1_count > PbxLimits.getMAX_LOC_PORTS()) {
            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (dsys1_count > PbxLimits.getMAX_DSYS_PORTS()) {
            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // The GSM port limit depends on whether other cards share the rack. With at least one
        // non-GSM card the mixed limit applies; in a GSM-only rack the GSM-only limit applies.
        // Both limits take the rack's power type and its plain GSM card count. For example, two
        // GSM4 cards alone use getMAX_GSM_PORTS_ONLY_GSM(pwr, 2) against 8 ports, if each GSM4
        // reports 4.
        if (nongsm1_count > 0) {
            if (gsm1_port_count > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm1_card_count)) {
                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }

        } else if (gsm1_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm1_card_count)) {
            // tylko z karta/mi gsm
            sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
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
        // A rack may hold at most one GSM4 or GSMH4 card in total; this limit is the fixed value
        // 1, not one read from PbxLimits.
        if (gsm4_gsmh4_1_card_count > 1) {
            sb.append(I18UIManager.getString("limit.gsm4_gsmh4", "Przekroczono dopuszczalną ilość wyposażeń GSM4 i GSMH4")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // VOIP and VOIP64 share one limit, which depends on the rack's power type and on its GSM4
        // card count (GSMH4 cards are not included).
        if (voip1_count + voip64_1_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_1_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (io1_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }

        // rack2
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        // The power type is reset to PWR_OFFLINE before each rack, so a rack never inherits the
        // previous rack's value.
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
        } else if (gsm2_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm2_card_count)) {
            // tylko z karta/mi gsm
            sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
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
        if (voip2_count + voip64_2_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_2_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }
        if (io2_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 2.").append("\n");
        }

        // rack3
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        // Rack 3 repeats the rack-1 checks with its own counters and power type.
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
        } else if (gsm3_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm3_card_count)) {
            // tylko z karta/mi gsm
            sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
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
        if (voip3_count + voip64_3_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_3_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }
        if (io3_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 3.").append("\n");
        }

        // rack4
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        // Rack 4 repeats the same checks.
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
        } else if (gsm4_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm4_card_count)) {
            // tylko z karta/mi gsm
            sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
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
        if (voip4_count + voip64_4_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_4_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }
        if (io4_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 4.").append("\n");
        }

        // rack5
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        // Rack 5 repeats the same checks.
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
        } else if (gsm5_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm5_card_count)) {
            // tylko z karta/mi gsm
            sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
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
        if (voip5_count + voip64_5_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_5_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }
        if (io5_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 5.").append("\n");
        }

        // rack6
        rackPwrType = Rack.PwrType.PWR_OFFLINE;
        // Rack 6 repeats the same checks.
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
        } else if (gsm6_port_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm6_card_count)) {
            // tylko z karta/mi gsm
            sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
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
        if (voip6_count + voip64_6_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_6_card_count)) {
            sb.append(I18UIManager.getString("limit.voip", "Przekroczono dopuszczalną ilość wyposażeń VoIP")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }
        if (io6_count > PbxLimits.getMAX_IO_CARDS()) {
            sb.append(I18UIManager.getString("limit.io", "Przekroczono dopuszczalną ilość wyposażeń I/O")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 6.").append("\n");
        }

        // global
        if (loc1_count + loc2_count + loc3_count + loc4_count + loc5_count + loc6_count > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.loc", "Przekroczono globalny limit portów abonenckich")).append(".\n");
        }
        if (dsys1_count + dsys2_count + dsys3_count + dsys4_count + dsys5_count + dsys6_count > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.dsys", "Przekroczono globalny limit systemowych portów abonenckich")).append(".\n");
        }
        if (gsm1_port_count + gsm2_port_count + gsm3_port_count + gsm4_port_count + gsm5_port_count + gsm6_port_count > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.gsm", "Przekroczono globalny limit wyposażeń linii miejskich GSM")).append(".\n");
        }
        if (bra1_count + bra2_count + bra3_count + bra4_count + bra5_count + bra6_count > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.bra", "Przekroczono globalny limit wyposażeń linii miejskich BRA")).append(".\n");
        }
        if (pra1_count + pra2_count + pra3_count + pra4_count + pra5_count + pra6_count > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.pra", "Przekroczono globalny limit wyposażeń linii miejskich PRA")).append(".\n");
        }
        if (lin1_count + lin2_count + lin3_count + lin4_count + lin5_count + lin6_count > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.lin", "Przekroczono globalny limit wyposażeń linii miejskich analogowych")).append(".\n");
        }
        // The global VoIP check counts VOIP and VOIP64 cards together against a single limit.
        if (voip1_count + voip2_count + voip3_count + voip4_count + voip5_count + voip6_count + voip64_1_count + voip64_2_count + voip64_3_count + voip64_4_count + voip64_5_count + voip64_6_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.voip_voip64", "Przekroczono globalny limit wyposażeń VoIP i VoIP64")).append(".\n");
        }
        if (io1_count + io2_count + io3_count + io4_count + io5_count + io6_count > PbxLimits.getMAX_IO_CARDS_GLOBAL()) {
            sb.append(I18UIManager.getString("globallimit.io", "Przekroczono globalny limit wyposażeń I/O")).append(".\n");
        }
        // An empty string means no limit was exceeded.
        return sb.toString();
    }

    /**
     * Synchronous form of the worker in updateRacksDataAndPowerStates, run on the calling thread
     * with JSON that has already been fetched. It stores and parses the JSON, replaces the
     * inherited racks field, copies each rack's status from the local model, publishes power
     * states and sends the port grid. It does not call updateRacksStatus, connectionStatus or
     * updateVisibleRacks.
     */
    private void offlineUpdateRacksSlotImagesAndPowerStates(String jsonStr)
    {
        LibraPC.getController().setPhysicalEquipment(jsonStr);
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);

        JSONArray racksJson = (JSONArray) root.get("racks");
        // The rack objects are rebuilt from the "racks" array of the PBX reply; the two boolean
        // arguments are passed as false here and in the worker.
        Racks rackss = new Racks(racksJson, false, false);

        racks = rackss;

        // sczytac status
        for (int i = 0; i < Math.min(racks.size(), getModelLocal().getRacks().size()); i++) {
            // Status is copied from the local model rather than read from the JSON. The Math.min
            // bound keeps a difference in rack count between the reply and the model from
            // throwing.
            racks.get(i).setStatus(getModelLocal().getRacks().get(i).getStatus());
        }

        // moc
        RackPowerState[] racksPowerStates = new RackPowerState[racksJson.size()];
        for (int i = 0; i < racksJson.size(); i++) {
            JSONObject rackJson = (JSONObject) racksJson.get(i);
            // Power states are decoded exactly as in updateViewRackPowerStates, with "status" used
            // as a RackPowerState ordinal.
            racksPowerStates[i] = RackPowerState.values()[Integer.valueOf(rackJson.get("status").toString())];
        }
        LibraPC.getController().setRacksPowerState(racksPowerStates);

        ArrayList<ItemType[][]> data = new ArrayList<>();

        // Compares the reported equipment with the configured racks of the PbxModel.Instance()
        // singleton. The returned keys are matched below as one-based "rack.slot" strings; for
        // example, rack index 0, slot index 3 gives "1.4".
        Set<String> notConfiguredList = racks.subtractEquipment(PbxModel.Instance().getRacks(), true);

        for (int i = 0; i < getRacks().size(); i++) {
            // Each rack gets 16 slots of 8 positions. Slots with no card keep all 8 entries null,
            // and the view receives them as null.
            ItemType[][] rackData = new ItemType[16][8]; // slot, port/pin
            IRack rack = getRacks().get(i);
            for (int j = 0; j < 16; j++) {
                ICard card = rack.get(j);
                if (card != null) {
                    boolean notConfigured = false;
                    if (notConfiguredList.contains(i + 1 + "." + (j + 1))) {
                        notConfigured = true;
                    }

                    switch (card.getCardType()) {
                        case LOC4:
                            // Each case first fills all 8 positions with a base value,
                            // PORT_DISABLED for extension and line cards, then overwrites the
                            // first N ports. For example, LIN6 gives positions 0–5 enabled (or
                            // not-configured) and 6–7 disabled. A card reported as not configured
                            // marks all its ports that way.
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case LOC8:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case DSYS4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case DSYS8:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case LIN2:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case LIN4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case LIN6:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case LIND4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case GSM2:
                        case GSMH2:
                            // GSM cards leave unused positions null rather than disabled, put
                            // their ports at the start, and use position 7 as the GSM LED. For
                            // example, GSM2 gives ports at 0–1, nothing at 2–6 and the LED at 7.
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured == true) ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM);
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                            break;

                        case GSM4:
                        case GSMH4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM);
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                            break;

                        case PRA1:
                            // PRA1 has one port at position 0 and the shared PRA/VoIP LED at
                            // position 7; VOIP and VOIP64 below use the same layout.
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                            break;

                        case BRA2:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case BRA4:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case BRA6:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case BRA8:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            break;

                        case VOIP:
                        case VOIP64:
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                            break;

                        case IO:
                            // IO cards have ports at 0–3 and jack entries at 4–6; position 7 stays
                            // null. Both groups switch to their not-configured variants together.
                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured == true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                            preparePbxFrontPanelItems(rackData[j], 4, 3, (notConfigured == true) ? ItemType.PORT_IO_JACK_NOT_CONFIGURED : ItemType.PORT_IO_JACK);
                            break;
                    }
                }
            }
            data.add(rackData);
        }

        view.updateView(data); // odswiez porty i diody ef,pwr,rdy
        // Sends the power states parsed from this same JSON, so the power display matches the port
        // grid just sent.
        view.updateRacksPowerStates(racksPowerStates); // odswiez status i sygnalizacje szaf
    }

    /**
     * Fetches the PBX equipment on an InternalDialog.Worker and updates the whole front-panel view
     * when it finishes. With showProgress a modal progress panel wraps the worker and is closed at
     * the end of done(); without it the worker is started directly. skipRacksStatus leaves the
     * racks' enabled flags in the view unchanged. On failure, disconnection or cancellation the
     * view only receives connectionStatus(false).
     */
    private synchronized void updateRacksDataAndPowerStates(boolean showProgress, boolean skipRacksStatus)
    {
        // The panel exists only when progress is wanted; done() and the start-up branch below both
        // check for null before using it.
        ProgressContentPanel content = (showProgress) ? new ProgressContentPanel(I18UIManager.getString("update", "Trwa pobieranie informacji o obsadzie...")) : null;
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 3000L) {
            // Filled by doInBackground and read by done(), so the power states sent to the view
            // are the ones parsed in the same run.
            private RackPowerState[] racksPowerStates = null;

            @Override
            public Object doInBackground()
            {
                Boolean rVal = false;
                if (LibraPC.getController().isPbxConnected() == true) {
                    try {
                        String jsonStr = LibraPC.getController().getPbxCards();
                        LibraPC.getController().setPhysicalEquipment(jsonStr);
                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);

                        JSONArray racksJson = (JSONArray) root.get("racks");
                        Racks rackss = new Racks(racksJson, false, false);

                        racks = rackss;

                        // sczytac status
                        for (int i = 0; i < Math.min(racks.size(), getModelLocal().getRacks().size()); i++) {
                            racks.get(i).setStatus(getModelLocal().getRacks().get(i).getStatus());
                        }

                        // moc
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
                // Cancellation is checked only after the work is done, so a cancelled run has
                // already replaced racks and published power states but still reports false.
                if (isCancelled()) {
                    return false;
                }
                return rVal;
            }

            @Override
            public void done()
            {
                Object rVal = null;
                if (isDone() && !isCancelled()) {
                    try {
                        rVal = get();

                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // The result is parsed from its string form, so only a value whose text is
                    // "true" (any letter case) counts as success.
                    if (rVal != null && Boolean.valueOf(rVal.toString())) {
                        ArrayList<ItemType[][]> data = new ArrayList<>();

                        Set<String> notConfiguredList = racks.subtractEquipment(PbxModel.Instance().getRacks(), true);

                        for (int i = 0; i < getRacks().size(); i++) {
                            ItemType[][] rackData = new ItemType[16][8]; // slot, port/pin
                            IRack rack = getRacks().get(i);
                            for (int j = 0; j < 16; j++) {
                                ICard card = rack.get(j);
                                if (card != null) {
                                    
                                    // Keys are one-based "rack.slot", matching the set returned by
                                    // subtractEquipment.
                                    boolean notConfigured = notConfiguredList.contains(i + 1 + "." + (j + 1));
                                    
                                    switch (card.getCardType()) {
                                        case LOC4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case LOC8:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case DSYS4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case DSYS8:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case LIN2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case LIN4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case LIN6:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case LIND4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case GSM2:
                                        case GSMH2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured==true) ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM);
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                                            break;

                                        case GSM4:
                                        case GSMH4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_GSM_NOT_CONFIGURED : ItemType.PORT_GSM);
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_GSM);
                                            break;

                                        case PRA1:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                                            break;

                                        case BRA2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case BRA4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case BRA6:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 6, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case BRA8:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            break;

                                        case VOIP:
                                        case VOIP64:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            preparePbxFrontPanelItems(rackData[j], 7, 1, ItemType.LED_PRA_VOIP);
                                            break;

                                        case IO:
                                            preparePbxFrontPanelItems(rackData[j], 0, 8, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, (notConfigured==true) ? ItemType.PORT_NOT_CONFIGURED : ItemType.PORT_ENABLED);
                                            preparePbxFrontPanelItems(rackData[j], 4, 3, (notConfigured==true) ? ItemType.PORT_IO_JACK_NOT_CONFIGURED : ItemType.PORT_IO_JACK);
                                            break;
                                    }
                                } // if
                            } // for j
                            data.add(rackData);
                        } // for i
                        // One flag per rack in the order of the racks field: status 1 gives TRUE,
                        // and any other status gives FALSE.
                        ArrayList<Boolean> enabledList = new ArrayList<>();
                        racks.forEach((rack) -> {
                            enabledList.add((rack.getStatus() == 1) ? Boolean.TRUE : Boolean.FALSE);
                        });

                        view.updateView(data);
                        if (!skipRacksStatus) {
                            view.updateRacksStatus(enabledList);
                        }
                        view.connectionStatus(true);
                        // The number of rack panels shown comes from the licensed rack limit, not
                        // from how many racks the PBX reported.
                        view.updateVisibleRacks(PbxLimits.getMAX_RACKS_LIC());

                        view.updateRacksPowerStates(racksPowerStates);

                    } else {
                        view.connectionStatus(false);
                    }
                } else {
                    view.connectionStatus(false);
                }
                // The progress panel is closed on every path through done(), including failures,
                // as long as it is still showing.
                if (content != null && content.isShowing()) {
                    content.close(InternalDialog.ModalResult.OK);
                }
            }

        };
        if (content != null) {
            // The worker is handed to InternalDialog.showModal together with the progress panel,
            // and the dialog runs it; without a panel it is started with execute().
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, false, "LibraWeb", worker);

        } else {
            worker.execute();
        }
    }

    /**
     * Writes portType into items[startIdx] through items[startIdx + portsNum - 1]; for example,
     * (7, 1) sets only index 7. A null portType blanks those positions. The range must lie within
     * the array, which holds 8 positions in every caller here, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    protected void preparePbxFrontPanelItems(ItemType[] items, int startIdx, int portsNum, ItemType portType)
    {
        for (int i = startIdx; i < startIdx + portsNum; i++) {
            items[i] = portType;
        }
    }

    /**
     * Interfejs widoku ekranu konfiguracji sprzętu dla LIBRA PBX
     *
     */
    public interface IHardwareConfigLibraView extends IHardwareConfigBaseView
    {

        /**
         * Receives one ItemType[16][8] per rack, in getRacks() order, indexed by slot and then
         * port or pin position; null entries mean no item at that position.
         */
        void updateView(ArrayList<ItemType[][]> data);

        /**
         * Receives one power state per rack, in the order of the PBX reply's "racks" array.
         */
        void updateRacksPowerStates(RackPowerState[] racksPowerStates);
    }
}
