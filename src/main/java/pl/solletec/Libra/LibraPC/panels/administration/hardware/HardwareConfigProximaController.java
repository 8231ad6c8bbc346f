/*
 * Turns the user's slot choices for this exchange type into model changes, checks them against
 * card and port limits, and draws the front panel from equipment read from the exchange.
 * updateRack walks the slot values of the first rack. For each changed card it removes the old
 * card's extensions, lines or consoles, swaps in the new card, and creates entries for it.
 * updateView resets the base models and, when connected, calls updateRacksData. That method
 * fetches card data in a background worker and then builds per-rack grids of port and LED states
 * for the view. Port clicks and hints map a slot and port back to a card location, rotating GSM2
 * ports the same way the grid draws them.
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
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

/**
 * Adds the slot layout of this exchange type to the base hardware controller. The inherited racks,
 * change model and local model are the state every method here reads or replaces.
 */
public class HardwareConfigProximaController extends HardwareConfigBaseController {

    /**
     * Permission checker consulted before every panel-open request in portClickRequest; when it
     * denies editing, the click does nothing.
     */
    private final UserLevelController ulc = new UserLevelController();
    /**
     * Kept with its narrower type because updateView(data) is declared only on the sub-interface;
     * the base controller receives the same object through the constructor.
     */
    private final IHardwareConfigProximaView view;

    /**
     * Creates the model entries a newly placed card needs; updateRack calls it after the new card
     * instance is in the slot. Extension and system cards take their start number and virtual flag
     * from the change model for that slot. Line, GSM and PRA cards add one base-helper entry per
     * port index. Types with no case here, such as BRA, VOIP or IO, get no entries from this
     * method.
     */
    private void addCard(final IPbxModel model, Card.CardType newCardType, int rackIdx, int cardIdx) {
        switch (newCardType) {
            case LOC4:
                addExtensions(model, rackIdx, cardIdx, 4, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case LOC8:
                addExtensions(model, rackIdx, cardIdx, 8, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case DSYS2:
                addExtensionsOrConsoles(model, rackIdx, cardIdx, 2, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case DSYS4:
                addExtensionsOrConsoles(model, rackIdx, cardIdx, 4, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case DSYS8:
                addExtensionsOrConsoles(model, rackIdx, cardIdx, 8, getChangeModel().getExtensionStartNumber(rackIdx, cardIdx), getChangeModel().getExtensionUseVirtual(rackIdx, cardIdx), newCardType);
                break;
            case LIN2:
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
            // LIND4 is handled exactly like LIN4: four line entries, port indices 0 to 3.
            case LIND4:
                for (int n = 0; n < 4; n++) {
                    addCoLineCard(model, rackIdx, cardIdx, n);
                }
                break;
            case GSM2:
                for (int n = 0; n < 2; n++) {
                    addGsmCard(model, rackIdx, cardIdx, n);
                }
                break;
            case GSM4:
                for (int n = 0; n < 4; n++) {
                    addGsmCard(model, rackIdx, cardIdx, n);
                }
                break;
            // A PRA card gets a single entry at port index 0.
            case PRA1:
                addIsdnPraCard(model, rackIdx, cardIdx, 0);
                break;
            default:
        }
    }

    /**
     * A start number of zero or less means no numbering was chosen, and then no extensions are
     * created. Every port passes the same start number, and addExtension skips past the ports
     * already filled because those now carry devices. Example: start 200, four ports, nothing
     * existing gives 200, 201, 202, 203 at locations r.c.0 to r.c.3.
     */
    private void addExtensions(final IPbxModel model, int rackIdx, int cardIdx, int ports, int number, boolean useVirtual, Card.CardType cardType) {
        if (number > 0) {
            for (int n = 0; n < ports; n++) {
                addExtension(model, number, useVirtual, cardType, rackIdx, cardIdx, n);
            }
        }
    }

    /**
     * Picks the number to bind to the port and attaches a device of the card's type at the
     * zero-based location "rack.card.port". The passed number is only a start point; the number
     * actually used may be higher.
     */
    private void addExtension(final IPbxModel model, int number, boolean useVirtual, Card.CardType cardType, int rackIdx, int cardIdx, int n) {
        if (number > 0) {
            IExtension byNumber;
            // Scans upward while the number is taken. With useVirtual set, an existing extension
            // that has no devices ends the scan and is reused; otherwise every taken number is
            // skipped. Example: start 100, where 100 has a device and 101 has none: with
            // useVirtual the scan stops at 101, without it continues to the first number not in
            // use, such as 102.
            while ((byNumber = model.getExtensions().getByNumber(String.valueOf(number))) != null) {
                if (useVirtual && byNumber.getDevices().isEmpty()) {
                    break;
                }
                number++;
            }
            // The scan ended on a free number. The extension is created first and then looked up
            // again by number to receive the device.
            if (byNumber == null) {
                model.createAndAddExtension(String.valueOf(number));
                model.getExtensions().getByNumber(String.valueOf(number)).
                        addDevice(cardType,
                                String.format("%d.%d.%d", rackIdx, cardIdx, n));
            } else {
                // Reuse branch: the extension is cleared of devices and then given this port's
                // device.
                byNumber.removeAllDevices();
                byNumber.addDevice(cardType, String.format("%d.%d.%d", rackIdx, cardIdx, n));
            }
        }
    }

    /**
     * Each port of a system card becomes either a console, when the change model holds a console
     * entry for that port, or an extension numbered as in addExtensions. The start number is
     * checked per port rather than once, so consoles are still created when no extension numbering
     * is set.
     */
    private void addExtensionsOrConsoles(final IPbxModel model, int rackIdx, int cardIdx, int ports, int number, boolean useVirtual, Card.CardType cardType) {
        for (int n = 0; n < ports; n++) {
            if (getChangeModel().getConsole(rackIdx, cardIdx, n) != null) {
                // The console id is the zero-based port location. The label shows the same
                // position one-based, e.g. rack 0, card 2, port 1 is labelled 1.3.2. The
                // subscriber location is converted to zero-based form, with "0.0.0" as fallback.
                Console c = new Console(String.format("%d.%d.%d", rackIdx, cardIdx, n),
                        String.format("Konsola %d.%d.%d", rackIdx + 1, cardIdx + 1, n + 1),
                        true,
                        LocationToolbox.toZeroBasedIndexString(getChangeModel().getConsole(rackIdx, cardIdx, n), "0.0.0"),
                        -1);
                // The buttons set name is the localized prefix followed by the number of the
                // extension at the console's subscriber location. That extension must already
                // exist in the passed model, because its number is read without a null check.
                String buttonsName = I18UIManager.getString("CONSOLE_AB", "Konsola ab.")  + model.getExtensions().getByLocation(c.getSubscriberLocation()).getNumber();
                boolean buttonsExists = false;
                // Searches the buttons sets of the global model instance by name. The console
                // stores the matching list position, so consoles tied to the same subscriber
                // number share one set.
                for (int i = 0; i < PbxModel.Instance().getButtonsSets().size(); i++) {
                    if (PbxModel.Instance().getButtonsSets().get(i).getName().equals(buttonsName)) {
                        c.setButtonSet_id(i);
                        buttonsExists = true;
                        break;
                    }
                }
                // With no match, a new set is appended; right after the append, its position is
                // size minus one.
                if (!buttonsExists) {
                    PbxModel.Instance().getButtonsSets().createAndAddButtonsSet(buttonsName);
                    c.setButtonSet_id(PbxModel.Instance().getButtonsSets().size() - 1);
                }
                // The console goes into the passed model, while the buttons set was added to the
                // global instance.
                model.getConsoles().add(c);
            } else if (number > 0) {
                addExtension(model, number, useVirtual, cardType, rackIdx, cardIdx, n);
            }
        }
    }

    /**
     * Dispatches on the type that occupied the slot before the change, so the matching base helper
     * drops the extensions, lines or ports tied to that slot. It must run while the old type is
     * still known, which is why updateRack calls it before swapping the card. IO and the other
     * unlisted types get no removal call.
     */
    private void removeCard(IPbxModel model, Card.CardType prevCardType, int rackIdx, int cardIdx) {
        switch (prevCardType) {
            case LOC4:
            case LOC8:
            case DSYS2:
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
            case GSM4:
                removeGsmCard(model, rackIdx, cardIdx);
                break;
            case PRA1:
                removePraCard(model, rackIdx, cardIdx);
                break;
            case BRA1:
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
        }
    }

    /**
     * Applies the slot values in data to the model. Each value is a card type name, or "---" for
     * an empty slot. The rack list is first grown to the number of rows in data. Only row 0 is
     * then processed, and every rack after the first is removed at the end, so the model leaves
     * with one rack.
     */
    @Override
    protected void updateRack(final IPbxModel model, HardwareData data) {
        // Growing first guarantees that get(rackIdx) finds a rack even when the model started
        // empty.
        for (int i = model.getRacks().size(); i < data.racks.length; i++) {
            model.getRacks().add(new Rack());
        }
        int rackIdx = 0;
        if (data.racks[rackIdx] != null) {
            // The loop stops one short of the row length, so the last entry of the row is never
            // applied here.
            for (int cardIdx = 0; cardIdx < data.racks[rackIdx].length - 1; cardIdx++) {
                ICard prevCard = model.getRacks().get(rackIdx).get(cardIdx);
                if (prevCard != null) {
                    Card.CardType prevCardType = prevCard.getCardType();
                    if (!"---".equals(data.racks[rackIdx][cardIdx])) {
                        // valueOf throws IllegalArgumentException for a name outside the enum, so
                        // slot values must come from the lists built in updateAvailableCardsIds.
                        Card.CardType newCardType = Card.CardType.valueOf(data.racks[rackIdx][cardIdx]);
                        // When the type is unchanged, nothing is touched, and existing extension
                        // numbers and consoles for the slot are kept.
                        if (newCardType != prevCardType) {
                            // Order matters: old entries are removed while the old type is known,
                            // the new card is installed, and only then are entries created for the
                            // new type at the same locations.
                            removeCard(model, prevCardType, rackIdx, cardIdx);
                            model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(newCardType));
                            addCard(model, newCardType, rackIdx, cardIdx);
                        }
                    } else {
                        // "---" on an occupied slot first removes the card's entries and then
                        // leaves the slot null.
                        removeCard(model, prevCardType, rackIdx, cardIdx);
                        model.getRacks().get(rackIdx).swapCard(cardIdx, null);
                    }
                } else {
                    // An empty slot receiving a type is installed and populated; an empty slot
                    // that stays "---" is left untouched.
                    if (!"---".equals(data.racks[rackIdx][cardIdx])) {
                        model.getRacks().get(rackIdx).swapCard(cardIdx, Card.createCardInstance(Card.CardType.valueOf(data.racks[rackIdx][cardIdx])));
                        addCard(model, Card.CardType.valueOf(data.racks[rackIdx][cardIdx]), rackIdx, cardIdx);
                    }

                }

            }
        }
        // Removes racks from the end down to index 1, leaving only rack 0 in the model.
        for (int i = model.getRacks().size() - 1; i >= rackIdx + 1; i--) {
            model.getRacks().remove(i);
        }
    }

    /**
     * The base keeps the view as its base interface; this class also keeps the typed reference for
     * updateView(data).
     */
    public HardwareConfigProximaController(IHardwareConfigProximaView view) {
        super(view);
        this.view = view;
    }

    /**
     * Clears the local, global and change models held by the base, then rebuilds the card choices
     * and rack layout before any equipment is read. When the exchange is not connected, the view
     * only gets a disconnected status and no worker starts.
     */
    private void updateView() {
        setModelLocal(null);
        setModelGlobal(null);
        setChangeModel(null);
        updateAvailableCardsIds();
        updateRacks();

        if (LibraPC.getController().isPbxConnected()) {
            // Passing false means the rack enable states are pushed to the view as well.
            updateRacksData(false);
        } else {
            view.connectionStatus(false);
        }
    }

    /**
     * Fills the card type lists offered for odd and even slots; even slots
     * additionally exclude VOIP.
     */
    private void updateAvailableCardsIds() {
        // "---" is always the first choice; it is the empty-slot marker that updateRack and
        // validateCardsRequest recognise.
        ArrayList<String> cardsIds = new ArrayList<>();
        cardsIds.add("---");
        // Types in the excluded cases are never offered; all other enum constants follow "---" in
        // declaration order.
        for (Card.CardType type : Card.CardType.values()) {
            switch (type) {
                case LOC8:
                case DSYS8:
                case LIN4:
                case LIN6:
                case LIND4:
                case GSM4:
                case BRA6:
                case BRA8:
                case VOIP64:
                case PROC:
                case NONE:
                case UNKNOWN:
                case GSMH2:
                case GSMH4:
                    break;
                default:
                    cardsIds.add(type.name());
            }
        }
        view.updateAvailableCardsIdsOdd(cardsIds);
        // A fresh list is built so the first list, already handed to the view, is left as it is.
        cardsIds = new ArrayList<>();
        cardsIds.add("---");

        for (Card.CardType type : Card.CardType.values()) {
            switch (type) {
                case LOC8:
                case DSYS8:
                case LIN4:
                case LIN6:
                case LIND4:
                case GSM4:
                case BRA6:
                case BRA8:
                case VOIP:
                case VOIP64:
                case PROC:
                case NONE:
                case UNKNOWN:
                case GSMH2:
                case GSMH4:
                    break;
                default:
                    cardsIds.add(type.name());
            }
        }
        view.updateAvailableCardsIdsEven(cardsIds);
    }

    /**
     * Opens the settings panel for the clicked front-panel item. It acts only when the main panel
     * controller exists, all indices are non-negative, and the user level allows editing that
     * panel. Slot 7 is handled on its own: its port 0 opens network settings regardless of the
     * card there, and its other ports do nothing.
     */
    public void portClickRequest(int rackIdx, int slotIdx, int portIdx) {
        MainPanelController mainFrameController = LibraPC.mainPanel.getController();
        if (mainFrameController != null && rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
            // The card is looked up before the slot check, so rackIdx must already name an
            // existing rack.
            ICard card = getRacks().get(rackIdx).get(slotIdx);
            if (slotIdx == 7) {
                if (portIdx == 0) {
                    if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Network)) {
                        mainFrameController.networkSettingsShowRequest();
                    }
                }
            } else {
                if (card != null) {
                    if (card instanceof IPortsCard) {
                        IPortsCard portsCard = (IPortsCard) card;
                        switch (card.getCardType()) {
                            case GSM2:
                                // GSM2 draws its two ports at grid positions 2 and 3, with LEDs at
                                // 0 and 1 (see updateRacksData), so clicks are rotated by two.
                                // Position 2 becomes port 0 and 3 becomes port 1. Positions 0 and
                                // 1 become 2 and 3, which then fail the portIdx < 2 check, so
                                // clicking an LED does nothing.
                                portIdx = (portIdx + 2) % 4;
                                break;
                            default:
                                break;
                        }
                        ILocalizablePort localizablePort = portsCard.getPort(portIdx);
                        if (localizablePort != null) {
                            // The location string identifies the port to the panel that is opened.
                            String location = getRacks().getLocationAsString(localizablePort);
                            switch (card.getCardType()) {
                                // Only the port card types listed below react; a LOC8, DSYS8, LIN4
                                // or other unlisted port card ignores the click.
                                case LOC4:
                                    if (portIdx < 4) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.Privileges)) {
                                            mainFrameController.extensionsPrivilegesShowRequest(location, false);
                                        }
                                    }
                                    break;
                                case DSYS2:
                                    if (portIdx < 2) {
                                        // A system port can carry a console or an extension. The
                                        // console list is keyed by zero-based location, so the
                                        // location is converted, with "" as fallback, before
                                        // lookup. A hit opens the consoles panel; otherwise the
                                        // extension privileges panel opens.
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
                                case DSYS4:
                                    if (portIdx < 4) {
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
                                // Line cards open the line privileges panel for the location. Each
                                // case bounds the port index by the port count in the type's name,
                                // e.g. 2 for LIN2 and 1 for PRA1.
                                case LIN2:
                                    if (portIdx < 2) {
                                        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CoLinesPriviledges)) {
                                            mainFrameController.coLinesPrivilegesShowRequest(location);
                                        }
                                    }
                                    break;
                                case GSM2:
                                    if (portIdx < 2) {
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
                                case BRA1:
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
                            }
                        }
                    } else {
                        // Cards without ports open a panel chosen by type alone, whatever port was
                        // clicked; any other type does nothing.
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
                            case IO:
                                if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.MPRCard)) {
                                    mainFrameController.mprCardShowRequest();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * @return String with hint
     */
    public String getPortHintRequest(int rackIdx, int slotIdx, int portIdx) {
        // A single space is the fallback hint whenever nothing applies, including negative
        // indices, unknown types and out-of-range ports.
        String hint = " ";
        try {
            if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                final ICard card = getRacks().get(rackIdx).get(slotIdx);

                // Only port 0 of slot 7 has a hint; its other ports keep the fallback.
                if (slotIdx == 7) {
                    if (portIdx == 0) {
                        hint = I18UIManager.getString("hint.eth", "ETH");
                    }
                } else {
                    if (card != null) {
                        if (card instanceof IPortsCard) {
                            final IPortsCard portsCard = (IPortsCard) card;
                            switch (card.getCardType()) {
                                case GSM2:
                                    // Same rotation as in portClickRequest, so the hint describes
                                    // the port the click would open; LED positions 0 and 1 become
                                    // 2 and 3 and get no hint.
                                    portIdx = (portIdx + 2) % 4;
                                    break;
                                default:
                                    break;
                            }
                            ILocalizablePort localizablePort = portsCard.getPort(portIdx);
                            if (localizablePort != null) {
                                String location = getRacks().getLocationAsString(localizablePort);

                                // The hint is the type name followed by the location. Each case
                                // bounds the port index by the count in the type's name, e.g.
                                // index 5 on a LOC4 keeps the fallback.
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
                                    case DSYS2:
                                        if (portIdx < 2) {
                                            hint = "DSYS2 " + location;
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
                                    case GSM4:
                                        if (portIdx < 4) {
                                            hint = "GSM4 " + location;
                                        }
                                        break;
                                    case PRA1:
                                        if (portIdx < 1) {
                                            hint = "PRA1 " + location;
                                        }
                                        break;
                                    case BRA1:
                                        if (portIdx < 1) {
                                            hint = "BRA1 " + location;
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
                            // Cards without ports show their type name only; the controller card
                            // shows a localized text instead.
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
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException npe) {
            hint = " ";
        }
        return hint;
    }

    /**
     * Reads equipment again but passes true, so rack enable states in the view are left unchanged.
     * When disconnected, nothing happens, not even a status update.
     */
    public void refreshPbxFrontPanelsRequest() {
        if (LibraPC.getController().isPbxConnected()) {
            updateRacksData(true);
        }
    }

    /**
     * Public entry that resets the models and redraws; see updateView.
     */
    public void updateViewRequest() {
        updateView();
    }

    /**
     * Checks the card names chosen for rack 1 against card-count and port limits. It returns one
     * localized message line per exceeded limit, or an empty string when none is exceeded. Each
     * entry is converted with toString. Empty strings and "---" are skipped, and names outside the
     * enum are silently ignored.
     */
    public String validateCardsRequest(List<Object> cards_rack1) {
        // data for validation
        int loc1_cards_count = 0;
        int bra1_cards_count = 0;
        int pra1_cards_count = 0;
        int gsm1_cards_count = 0;
        int dsys1_cards_count = 0;
        int lin1_cards_count = 0;

        // The *_count totals hold ports for port cards and cards for VOIP and IO, while the
        // *_cards_count totals hold cards.
        int loc1_count = 0;
        int bra1_count = 0;
        int pra1_count = 0;
        int gsm1_count = 0;
        // Counts cards that are not GSM; it decides which GSM port limit applies below.
        int nongsm1_count = 0;
        int dsys1_count = 0;
        int lin1_count = 0;
        int voip64_1_count = 0;
        int io1_count = 0;
        int loc2_count = 0;
        int bra2_count = 0;
        int pra2_count = 0;
        int gsm2_count = 0;
        int nongsm2_count = 0;
        int dsys2_count = 0;
        int lin2_count = 0;
        int voip64_2_count = 0;
        int io2_count = 0;
        int loc3_count = 0;
        int bra3_count = 0;
        int pra3_count = 0;
        int gsm3_count = 0;
        int nongsm3_count = 0;
        int dsys3_count = 0;
        int lin3_count = 0;
        int voip64_3_count = 0;
        int io3_count = 0;
        int loc4_count = 0;
        int bra4_count = 0;
        int pra4_count = 0;
        int gsm4_count = 0;
        int nongsm4_count = 0;
        int dsys4_count = 0;
        int lin4_count = 0;
        int voip64_4_count = 0;
        int io4_count = 0;
        int loc5_count = 0;
        int bra5_count = 0;
        int pra5_count = 0;
        int gsm5_count = 0;
        int nongsm5_count = 0;
        int dsys5_count = 0;
        int lin5_count = 0;
        int voip64_5_count = 0;
        int io5_count = 0;
        int loc6_count = 0;
        int bra6_count = 0;
        int pra6_count = 0;
        int gsm6_count = 0;
        int nongsm6_count = 0;
        int dsys6_count = 0;
        int lin6_count = 0;
        int voip64_6_count = 0;
        int io6_count = 0;

        StringBuilder sb = new StringBuilder("");

        //rack 1        
        for (Object ocard : cards_rack1) {
            // Entries must be non-null, since toString is called on each one.
            String scard = ocard.toString();
            if (scard.length() > 0 && !scard.equals("---")) {
                try {
                    final Card.CardType card = Card.CardType.valueOf(scard);

                    switch (card) {
                        case LOC4:
                        case LOC8:
                            // A temporary card instance of the chosen type is created only to read
                            // its port count, so the total grows by that type's ports, not by one.
                            // The cast requires these types to produce PortsCard instances.
                            loc1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                            nongsm1_count++;
                            loc1_cards_count++;
                            break;
                        case DSYS2:
                        case DSYS4:
                        case DSYS8:
                            dsys1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                            nongsm1_count++;
                            dsys1_cards_count++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIN6:
                        case LIND4:
                            lin1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                            nongsm1_count++;
                            lin1_cards_count++;
                            break;
                        // GSM cards do not raise the non-GSM counter, so a rack of GSM cards alone
                        // keeps it at zero.
                        case GSM2:
                        case GSM4:
                            gsm1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                            gsm1_cards_count++;
                            break;
                        case PRA1:
                            pra1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                            nongsm1_count++;
                            pra1_cards_count++;
                            break;
                        case BRA1:
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra1_count += ((PortsCard) PortsCard.createCardInstance(card)).getPortsNum();
                            nongsm1_count++;
                            bra1_cards_count++;
                            break;
                        // VOIP and IO are counted per card, not per port.
                        case VOIP:
                        case VOIP64:
                            voip64_1_count++;
                            nongsm1_count++;
                            break;
                        case IO:
                            io1_count++;
                            nongsm1_count++;
                            break;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException iae) {
                }
            }
        }

        // card count limits for PROXIMA and PROXIMA_PLUS
        if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA
                || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
            // Card-count limits apply only to the two exchange types tested above and are strictly
            // greater-than. For example, eight LOC cards of any size produce the message, while
            // seven pass. DSYS, GSM and LIN cards allow seven, BRA allows four, and PRA takes its
            // limit from PbxLimits.
            if (loc1_cards_count > 7) {
                sb.append(I18UIManager.getString("limit.loc_cards", "Przekroczono dopuszczalną ilość modułów portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
            if (dsys1_cards_count > 7) {

                sb.append(I18UIManager.getString("limit.dsys_cards", "Przekroczono dopuszczalną ilość modułów systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
            if (gsm1_cards_count > 7) {

                sb.append(I18UIManager.getString("limit.gsm_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
            if (bra1_cards_count > 4) {

                sb.append(I18UIManager.getString("limit.bra_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich BRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
            if (pra1_cards_count > PbxLimits.getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS()) {

                sb.append(I18UIManager.getString("limit.pra_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich PRA")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
            if (lin1_cards_count > 7) {

                sb.append(I18UIManager.getString("limit.lin_cards", "Przekroczono dopuszczalną ilość modułów linii miejskich analogowych")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
        }
        // Port limits apply to every exchange type. Each message ends with the unit suffix " -
        // <unit> 1." and a newline.
        if (loc1_count > PbxLimits.getMAX_LOC_PORTS()) {

            sb.append(I18UIManager.getString("limit.loc", "Przekroczono dopuszczalną ilość portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (dsys1_count > PbxLimits.getMAX_DSYS_PORTS()) {

            sb.append(I18UIManager.getString("limit.dsys", "Przekroczono dopuszczalną ilość systemowych portów abonenckich")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        // With at least one non-GSM card, the ordinary GSM port limit applies; with only GSM
        // cards, the separate GSM-only limit is used. Both are queried with PWR_OFFLINE and 0.
        if (nongsm1_count > 0) {
            if (gsm1_count > PbxLimits.getMAX_GSM_PORTS(Rack.PwrType.PWR_OFFLINE, 0)) {

                sb.append(I18UIManager.getString("limit.gsm", "Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM")).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
            }
        } else {
            if (gsm1_count > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(Rack.PwrType.PWR_OFFLINE, 0)) {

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
        // The VOIP limit is compared with the number of VOIP and VOIP64 cards, not ports.
        if (voip64_1_count > PbxLimits.getMAX_VOIP_VOIP64_CARDS(Rack.PwrType.PWR_OFFLINE, 0)) {

            sb.append(I18UIManager.getString("limit.voip",
                    "Przekroczono dopuszczalną ilość wyposażeń VoIP")).
                    append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }
        if (io1_count > PbxLimits.getMAX_IO_CARDS()) {

            sb.append(I18UIManager.getString("limit.io",
                    "Przekroczono dopuszczalną ilość wyposażeń I/O"))
                    .append(" - ").append(I18UIManager.getString("limit.unit", "jednostka")).append(" 1.").append("\n");
        }

        // Global limits compare the sums of the six per-rack counters; their messages carry no
        // unit suffix.
        if ((loc1_count + loc2_count + loc3_count + loc4_count + loc5_count + loc6_count) > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.loc", "Przekroczono globalny limit portów abonenckich")).append(".\n");
        }
        if ((dsys1_count + dsys2_count + dsys3_count + dsys4_count + dsys5_count + dsys6_count) > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.dsys", "Przekroczono globalny limit systemowych portów abonenckich")).append(".\n");
        }
        if ((gsm1_count + gsm2_count + gsm3_count + gsm4_count + gsm5_count + gsm6_count) > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.gsm", "Przekroczono globalny limit wyposażeń linii miejskich GSM")).append(".\n");
        }
        if ((bra1_count + bra2_count + bra3_count + bra4_count + bra5_count + bra6_count) > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.bra", "Przekroczono globalny limit wyposażeń linii miejskich BRA")).append(".\n");
        }
        if ((pra1_count + pra2_count + pra3_count + pra4_count + pra5_count + pra6_count) > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.pra", "Przekroczono globalny limit wyposażeń linii miejskich PRA")).append(".\n");
        }
        if ((lin1_count + lin2_count + lin3_count + lin4_count + lin5_count + lin6_count) > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.lin", "Przekroczono globalny limit wyposażeń linii miejskich analogowych")).append(".\n");
        }
        if ((io1_count + io2_count + io3_count + io4_count + io5_count + io6_count) > PbxLimits.getMAX_IO_CARDS_GLOBAL()) {

            sb.append(I18UIManager.getString("globallimit.io", "Przekroczono globalny limit wyposażeń I/O")).append(".\n");
        }
        // Empty when no limit was exceeded, which callers can test to accept the configuration.
        return sb.toString();
    }

    /**
     * Reads card equipment from the exchange in a worker run under a modal progress dialog, then
     * redraws the front panel. skipRacksStatus set to true leaves the rack enable states in the
     * view unchanged.
     */
    private void updateRacksData(final boolean skipRacksStatus) {
        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("update", "Trwa pobieranie informacji o obsadzie..."));
        final InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 3000L) {
            @Override
            public Object doInBackground() {
                // Stays false if the connection is gone by the time the worker runs.
                Boolean rVal = false;
                if (LibraPC.getController().isPbxConnected()) {
                    try {
                        // The raw JSON is handed to the application controller as physical
                        // equipment and also parsed here; its top-level object must hold a "racks"
                        // array.
                        String jsonStr = LibraPC.getController().getPbxCards();
                        LibraPC.getController().setPhysicalEquipment(jsonStr);
                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                        Racks rackss = new Racks((JSONArray) root.get("racks"), false, false);
                        // Replaces the inherited racks, which done() and the port click and hint
                        // methods then read.
                        HardwareConfigProximaController.this.racks = rackss;
                        rVal = true;

                    } catch (PbxOperationException ex) {
                        // The failure is logged, and false makes done() report a disconnected
                        // state.
                        PLogger.get().log(Level.SEVERE, null, ex);
                        rVal = false;
                    }
                }
                // A cancelled worker reports false whatever the fetch produced.
                if (isCancelled()) {
                    return false;
                } else {
                    return rVal;
                }
            }

            @Override
            public void done() {
                // A worker that is not done, or was cancelled, only sets the disconnected status.
                if (isDone() && !isCancelled()) {
                    Object rVal = null;
                    try {
                        // If get() throws, rVal stays null and the result is treated as failure.
                        rVal = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    if (rVal != null && Boolean.valueOf(rVal.toString())) {
                        ArrayList<PbxProximaFrontPanel.ItemType [][]> data = new ArrayList<>();
                        // Compares the fetched racks with the configured global racks. The
                        // returned strings are matched against one-based "rack.slot" keys; for
                        // example, slot index 2 of the first rack is "1.3".
                        Set<String> notConfiguredList = racks.subtractEquipment(PbxModel.Instance().getRacks(), true);
                        for (int i =0; i< getRacks().size(); i++) {//rackCount
                            // One grid per rack: 8 slots by 4 items. Entries not set below stay
                            // null, so a slot with no card or with an unlisted type stays all
                            // null.
                            final PbxProximaFrontPanel.ItemType [][] rackData = new PbxProximaFrontPanel.ItemType[8][4];
                            IRack rack = getRacks().get(i);
                            for (int j=0; j< 8; j++) { //cards
                                final ICard card = rack.get(j);
                                if (card != null) {  
                                    boolean notConfigured =  notConfiguredList.contains((i+1) + "." + (j+1));
                                    switch (card.getCardType()) {
                                        case LOC4:
                                            // Each case first sets all four items to a base value,
                                            // either PORT_DISABLED or null, and then overwrites
                                            // the items the card uses. A slot found in the
                                            // not-configured set gets the not-configured variant.
                                            // For example, a configured DSYS2 gives items 0 and 1
                                            // PORT_ENABLED and items 2 and 3 PORT_DISABLED.
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                        case DSYS2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);                                            
                                            break;
                                        case DSYS4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                        case LIN2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                        case GSM2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, null);
                                            // GSM2 puts its ports at items 2 and 3 and its LEDs at
                                            // 0 and 1; this layout is why port clicks and hints
                                            // rotate GSM2 indices by two.
                                            preparePbxFrontPanelItems(rackData[j], 2, 2, notConfigured?PbxProximaFrontPanel.ItemType.PORT_GSM_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_GSM);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, PbxProximaFrontPanel.ItemType.LED_GSM);
                                            break;
                                        case PRA1:
                                            // PRA1 uses item 0 as the port and item 1 as an LED,
                                            // and leaves items 2 and 3 null; VOIP cards below are
                                            // drawn the same way.
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            preparePbxFrontPanelItems(rackData[j], 1, 1, PbxProximaFrontPanel.ItemType.LED_PRA);
                                            break;
                                        case BRA1:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                        case BRA2:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 2, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                        case BRA4:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                        case VOIP:
                                        case VOIP64:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, null);
                                            preparePbxFrontPanelItems(rackData[j], 0, 1, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            preparePbxFrontPanelItems(rackData[j], 1, 1, PbxProximaFrontPanel.ItemType.LED_PRA);
                                            break;
                                        case IO:
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, PbxProximaFrontPanel.ItemType.PORT_DISABLED);
                                            preparePbxFrontPanelItems(rackData[j], 0, 4, notConfigured?PbxProximaFrontPanel.ItemType.PORT_NOT_CONFIGURED:PbxProximaFrontPanel.ItemType.PORT_ENABLED);
                                            break;
                                    }

                                }
                            }
                            data.add(rackData);
                        }
                        final ArrayList<Boolean> enabledList = new ArrayList<>();
                        // One flag per rack in iteration order, true only when the rack status
                        // equals 1.
                        racks.forEach(rack1 -> {
                            enabledList.add(((IRack) rack1).getStatus() == 1 ? true : false);
                        });
                        // The grids are pushed before the optional rack status and before the
                        // connected flag.
                        view.updateView(data);
                        if (!skipRacksStatus) {
                            view.updateRacksStatus(enabledList);
                        }
                        view.connectionStatus(true);
                    } else {
                        view.connectionStatus(false);
                    }
                } else {
                    view.connectionStatus(false);
                }

                // The progress dialog is closed on every outcome, provided it is still showing.
                if (content != null && content.isShowing()) {
                    content.close(InternalDialog.ModalResult.OK);
                }

            }
        };
        // Shows the progress dialog modally over the main panel's content pane and runs the worker
        // with it.
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(),
                content, true, "LibraWeb", worker);
    }
    
    /**
     * Writes portType into items[startIdx] through items[startIdx + portsNum - 1]; null is allowed
     * and clears those items. startIdx + portsNum must not exceed the array length, 4 for the
     * grids built here. For example, (items, 2, 2, PORT_GSM) sets items 2 and 3.
     */
    protected void preparePbxFrontPanelItems(PbxProximaFrontPanel.ItemType [] items, int startIdx, int portsNum, PbxProximaFrontPanel.ItemType portType) {
        for (int i=startIdx; i< startIdx + portsNum; i++) {
            items[i] = portType;
        }
    }

    /**
     * Defines methods of view
     */
    public static interface IHardwareConfigProximaView extends HardwareConfigBaseController.IHardwareConfigBaseView {

        /**
         * Receives one grid per rack in rack order, each 8 slots by 4 items, with null wherever no
         * item was set.
         */
        public void updateView(ArrayList<PbxProximaFrontPanel.ItemType [][]> data);
   }

}
