/*
 * Turns the cards reported by a connected exchange into a first, default configuration, driven
 * step by step by a wizard view. The constructor reads the card list once, counts extension-card
 * ports and collects port locations and console candidates into a WizardModel. It then pushes the
 * candidates to the view. The view's setters update that model and re-run validation to enable or
 * disable the next step. createConfigurationRequest then reads the cards again and writes racks,
 * extensions, co-lines, DDI entries, consoles, MAC addresses and tariffs into the shared PbxModel
 * singleton.
 */
package pl.solletec.Libra.LibraPC.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.WizardModel;
import pl.solletec.Libra.LibraPC.model.WizardNumber;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.PhoneBook;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.MacAddressToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Each request method either changes the wizard model and reports through view.enableNextStep
 * whether the data now validates, or builds the final configuration from that model.
 */
public class WizardController {

    private IWizardView view = null;
    private WizardModel model = null;
    private boolean extensionsValid = true;
    /**
     * Physical extension ports summed by card type in the constructor; the setters add the virtual
     * extension count to it and keep the total at or below 1000.
     */
    private int extensionCardsPortsNum = 0;

    /**
     * One row of the console table shown by the view: a one-based port location, whether that port
     * is used as a console, and the location it is assigned to.
     */
    public static class ConsoleData {

        private String location;
        private Boolean console;
        private String assign;

        /**
         * A single space, not an empty string, marks an unset location or assignment, matching the
         * " " passed for new rows in the controller's constructor.
         */
        public ConsoleData() {
            this.location = " ";
            this.console = false;
            this.assign = " ";
        }

        public ConsoleData(String location, Boolean console, String assign) {
            this.location = location;
            this.console = console;
            this.assign = assign;
        }

        public String getAssign() {
            return assign;
        }

        public void setAssign(String assign) {
            this.assign = assign;
        }

        public Boolean getConsole() {
            return console;
        }

        public void setConsole(Boolean console) {
            this.console = console;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            // Prints "Console " when the flag is set and "Abonent " otherwise; a null console flag
            // would throw on unboxing.
            return location + " " + (console ? "Console " : "Abonent ") + assign;
        }

    }

    /**
     * Callback side of the wizard, implemented by the UI that owns this controller.
     */
    public interface IWizardView {

        void updateConsoleData(ArrayList<ConsoleData> data);

        void enableNextStep(boolean enable);
    }

    /**
     * Does nothing beyond creating the model when no exchange is connected, so the view then gets
     * no console data and the port count stays 0.
     */
    public WizardController(IWizardView view) {
        this.view = view;
        this.model = new WizardModel();
        if (LibraPC.getController().isPbxConnected()) {

            try {
                String jsonstr = LibraPC.getController().getPbxCards();
                // Objects representation
                JSONObject root = (JSONObject) JSONValue.parse(jsonstr);
                // The boolean passed to Racks is also passed the same way in
                // createConfigurationRequest.
                Racks racks = new Racks((JSONArray) root.get("racks"), true);

                ArrayList<ConsoleData> data = new ArrayList<ConsoleData>();

                // Walks every rack, with no licence limit here, so the port count and locations
                // cover all racks the exchange reports.
                for (int rackId = 0; rackId < racks.size(); rackId++) {
                    for (IExtensionsCard c : racks.get(rackId).getExtensionCards()) {

                        // Only LOC and DSYS types add to the port count; any other extension card
                        // type adds nothing, even though its ports are still listed as locations
                        // below.
                        switch (c.getCardType()) {
                            case LOC4:
                                extensionCardsPortsNum += 4;
                                break;
                            case LOC8:
                                extensionCardsPortsNum += 8;
                                break;
                            case DSYS2:
                                extensionCardsPortsNum += 2;
                                break;
                            case DSYS4:
                                extensionCardsPortsNum += 4;
                                break;
                            case DSYS8:
                                extensionCardsPortsNum += 8;
                                break;
                        }

                        for (int i = 0; i < c.getPortsNum(); i++) {
                            // Locations here are one-based strings for display, while
                            // createConfigurationRequest uses the zero-based form of the same
                            // port.
                            String location =
                                    new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toNonZeroBasedIndexString();

                            // Only digital system-phone ports become console candidates and rows
                            // in the console table, each starting unassigned.
                            if (c.getCardType().equals(Card.CardType.DSYS2)
                                    || c.getCardType().equals(Card.CardType.DSYS4)
                                    || c.getCardType().equals(Card.CardType.DSYS8)) {
                                model.addDsysLocation(location);
                                data.add(new ConsoleData(location, false, " "));
                            }
                            // Every extension port, DSYS included, is offered as a selectable
                            // extension location.
                            model.addExtLocation(location);
                        }
                    }
                }

                PLogger.get().info("extensionCardsPortsNum=" + extensionCardsPortsNum);

                // Network restore defaults to on only in the ONLINE app type; the view can change
                // it later through setNetworkConfigRequest.
                model.setRestoreNetwork(LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE);
                view.updateConsoleData(data);
            } catch (PbxOperationException ex) {
                // On failure, the model keeps whatever locations were added before the exception
                // and the view is not updated.
                Logger.getLogger(WizardController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Expected to run once, at the end of the wizard, after the setters have filled the model. It
     * re-reads the cards instead of reusing the constructor's results, and it clears and rebuilds
     * the racks in PbxModel. Other PbxModel lists are only appended to.
     */
    public void createConfigurationRequest() {
        if (LibraPC.getController().isPbxConnected()) {

            try {
                String jsonstr = LibraPC.getController().getPbxCards();
                // Objects representation
                JSONObject root = (JSONObject) JSONValue.parse(jsonstr);
                Racks racks = new Racks((JSONArray) root.get("racks"), true);

                // Empties the singleton's rack list so that the rackId indexes used with
                // get(rackId) below line up with the parsed racks.
                while (PbxModel.Instance().getRacks().size() > 0) {
                    PbxModel.Instance().getRacks().remove(0);
                }

                // colineId counts co-line ports added across all racks, and it is the index passed
                // to the first line bunch.
                int rackId, colineId = 0;
                // Racks within the licensed count get status 1 and have their extensions and
                // co-lines created. For example, with 3 racks found and a licence for 2, racks 0
                // and 1 are filled here and rack 2 is handled by the loop after this one.
                for (rackId = 0; rackId < racks.size() && rackId < PbxLimits.getMAX_RACKS_LIC(); rackId++) {
                    PbxModel.Instance().getRacks().add(racks.get(rackId));
                    PbxModel.Instance().getRacks().get(rackId).setStatus(1);

                    for (IExtensionsCard c : racks.get(rackId).getExtensionCards()) {
                        for (int i = 0; i < c.getPortsNum(); i++) {
                            String location =
                                    new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toZeroBasedIndexString();

                            // Each port gets a placeholder number "0", which is replaced by
                            // sequential numbering once virtual extensions are added and console
                            // ports are removed.
                            Extension ext = new Extension("0");
                            ext.setLocation(location);

                            // Auto-answer marks digital system-phone ports; the numbering step
                            // later gives each such extension its own phone book and buttons set.
                            if (c.getCardType().equals(Card.CardType.DSYS2)
                                    || c.getCardType().equals(Card.CardType.DSYS4)
                                    || c.getCardType().equals(Card.CardType.DSYS8)) {
                                ext.setAutoAnswer(true);
                            }

                            model.addExtension(ext);
                        }
                    }

                    for (IColinesCard c : racks.get(rackId).getColineCards()) {
                        for (int i = 0; i < c.getPortsNum(); i++) {
                            String location =
                                    new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toZeroBasedIndexString();
                            // The zero-based location keys the co-line, while the one-based form
                            // only appears in its default name, for example "Analog line "
                            // followed by the port text.
                            String locationd =
                                    new CardPortLocation(racks.getLocationAsString(c.getPort(i)), false).toNonZeroBasedIndexString();

                            // GSM ports are also added to the GSM line list and PRA ports to the
                            // ISDN PRA list, before the common co-line entry for the port is
                            // created.
                            switch (c.getCardType()) {
                                case LIN2:
                                case LIN4:
                                case LIN6:
                                    PbxModel.Instance().getCoLines().addDefault(location, I18UIManager.getString("ANALOG_LINE", "Analog line ") + locationd);
                                    break;
                                case LIND4:
                                    PbxModel.Instance().getCoLines().addDefault(location, I18UIManager.getString("ANALOG_LINE", "Analog line ") + locationd);
                                    break;
                                case GSM2:
                                case GSMH2:
                                case GSM4:
                                case GSMH4:
                                    PbxModel.Instance().getGsm().getGsmLines().addDefault(location);
                                    PbxModel.Instance().getCoLines().addDefault(location, I18UIManager.getString("GSM", "GSM ") + locationd);
                                    break;
                                case PRA1:
                                    PbxModel.Instance().getIsdnPRAs().addDefault(location);
                                    PbxModel.Instance().getCoLines().addDefault(location, I18UIManager.getString("ISDN_PRA", "ISDN PRA ") + locationd);
                                    break;
                                // continue skips the bunch and tariff steps below for BRA ports,
                                // so they do not advance colineId; card types not listed in the
                                // switch still reach those steps.
                                case BRA1:
                                case BRA2:
                                case BRA4:
                                case BRA6:
                                case BRA8:
                                    //BRA - ignore
                                    continue;
                            }
                            // Every co-line that is kept is selected in the first bunch and gets a
                            // tariff assignment to bunch 0.
                            PbxModel.Instance().getCoLineBunches().get(0).setCoLineSelection(colineId, true);
                            int bunch_id = 0;
                            PbxModel.Instance().getTariffication().getAssigments().addAssignment(bunch_id);
                            colineId++;
                        }

                    }
                }

                // Racks beyond the licensed limit are added with status 0
                for (; rackId < racks.size() && rackId < PbxLimits.getMAX_RACKS_NUM(); rackId++) {
                    // Racks past the licence but within the hardware maximum are still kept in
                    // PbxModel, at status 0, without any extensions or co-lines.
                    PbxModel.Instance().getRacks().add(racks.get(rackId));
                    PbxModel.Instance().getRacks().get(rackId).setStatus(0);
                }

                // Virtual extensions have no location, so they never match a console location
                // below.
                for (int i = 0; i < model.getVirtualExtensionsCount(); i++) {
                    Extension ext = new Extension("0");
                    model.addExtension(ext);
                }

                // Ports chosen as consoles stop being extensions. Removal goes by the index found
                // at that moment, so each lookup sees the list after earlier removals.
                for (Console c : model.getConsole()) {
                    int id = model.getExtensionIdByLocation(c.getLocation());
                    if (id >= 0) {
                        model.removeExtension(id);
                    }
                }

                // bookId counts phone books and buttons sets created here; the console step reuses
                // it for any buttons sets it adds.
                int bookId = 0;
                for (int i = 0; i < model.getExtensions().size(); i++) {
                    // Numbers are given in list order from the start number. For example, with a
                    // start of 100 and three extensions, they get 100, 101 and 102, and incNumber
                    // leaves the start number at 103 in the model.
                    model.getExtension(i).setNumber(model.getStartExtensionsNumber().getNumberStr());
                    model.getExtension(i).setName(
                            I18UIManager.getString("INTERNAL_NUM", "Internal num.: ") + model.getStartExtensionsNumber().getNumberStr());

                    // If only the second of those extensions is auto-answer, it gets book and set
                    // index 0 and creates "Book 1" and "Set 1"; the next auto-answer extension
                    // would get index 1.
                    if (model.getExtension(i).getAutoAnswer()) {
                        model.getExtension(i).setBookIdx(bookId);
                        model.getExtension(i).setButtonsSetIdx(bookId);

                        PbxModel.Instance().getPhoneBooks().add(new PhoneBook("Book " + (bookId + 1)));
                        PbxModel.Instance().getButtonsSets().createAndAddButtonsSet("Set " + (bookId + 1));
                        bookId++;
                    }
                    model.getStartExtensionsNumber().incNumber();
                }

                if (model.isDdi()) {
                    // The same empty check is repeated when extensions are added to PbxModel, so
                    // only one "Default" table is created.
                    if (PbxModel.Instance().getMsnDdiTables().isEmpty()) {
                       PbxModel.Instance().getMsnDdiTables().add(new MsnDdiTable("Default"));
                    }

                    // count is the number of DDI values handed out so far, capped by the requested
                    // DDI count.
                    int count = 0;
                    for (int i = 0; i < model.getExtensions().size(); i++) {
                        if (count < model.getCountDDINumber()) {

                            try {
                                WizardNumber extNum = new WizardNumber(model.getExtension(i).getNumber());
                                // Only extensions whose number shares the start DDI pattern and is
                                // at least the start value get a DDI. For example, with a DDI base
                                // of 5551200, a start of 100 and a count of 2, extension 99 is
                                // skipped, 100 gets 5551200, 101 gets 5551201, and the loop stops
                                // at 102.
                                if (extNum.getPattern().equals(model.getStartDDINumber().getPattern())
                                        && extNum.getNumber() >= model.getStartDDINumber().getNumber()) {
                                    model.getExtension(i).setMsnDdi(String.valueOf(model.getDDINumber() + count));
                                    count++;
                                }
                            } catch (Exception e) {
                                // A number that WizardNumber cannot parse is logged and skipped
                                // without using up a DDI value.
                                PLogger.get().log(Level.WARNING, "", e);
                            }
                        } else {
                            break;
                        }
                    }
                }

                // Extensions are copied into PbxModel in model order, so the index stored in each
                // DDI entry is the extension's position in that list.
                int gwwCount = 0;
                for (Extension e : model.getExtensions()) {
                    PbxModel.Instance().addExtension(e);

                    if (e.getNumber().length() > 0) {
                        if (model.isDdi()) {
                            if (PbxModel.Instance().getMsnDdiTables().isEmpty()) {
PbxModel.Instance().getMsnDdiTables().add(new MsnDdiTable("Default"));
                            }
                            try {
                                // The copy in PbxModel is found again by number, so its DDI
                                // matches the model's even if addExtension stored a different
                                // object.
                                PbxModel.Instance().getExtensions().getByNumber(e.getNumber()).setMsnDdi(e.getMsnDdi());
                                if (e.getMsnDdi().length() > 0) {
                                    // The DDI entry is only added when one was given, and always
                                    // to the first table; the value 1 is passed unchanged for
                                    // every entry.
                                    PbxModel.Instance().getMsnDdiTables().get(0).add(new MsnDdiEntry(String.valueOf(e.getMsnDdi()), 1, model.getExtensions().indexOf(e)));
                                }
                            } catch (Exception ex) {
                                PLogger.get().log(Level.WARNING, "", ex);
                            }
                        }

                        // Only the first eight extensions that have a number become members of the
                        // first GWW group, each with the same 0 as the second value.
                        if (gwwCount < 8) {
                            PbxModel.Instance().getGwwGroups().get(0).setSubscriber(gwwCount,
                                    new GwwGroup.GwwMember(e.getNumber(), 0));
                            gwwCount++;
                        }
                    }
                }

                // Console locations are turned into one-based text only for the description shown
                // to the user.
                for (Console c : model.getConsole()) {
                    c.setDescription(I18UIManager.getString("CONSOLE", "Konsola ")
                            + new CardPortLocation(c.getLocation(), true).toNonZeroBasedIndexString());
                    // A console whose subscriber port is still an extension gets a buttons set
                    // named after that extension's number; otherwise its own description names the
                    // set.
                    int extid = model.getExtensionIdByLocation(c.getSubscriberLocation());
                    String buttonsName;
                    if (extid >= 0) {
                        buttonsName = I18UIManager.getString("CONSOLE_EXT", "Konsola ab. ") + model.getExtension(extid).getNumber();
                    } else {
                        buttonsName = c.getDescription();
                    }
                    // Consoles that would share a buttons-set name reuse the first set with that
                    // name instead of creating a duplicate.
                    boolean buttonsExists = false;
                    for (int i = 0; i < PbxModel.Instance().getButtonsSets().size(); i++) {
                        if (PbxModel.Instance().getButtonsSets().get(i).getName().equals(buttonsName)) {
                            c.setButtonSet_id(i);
                            buttonsExists = true;
                            break;
                        }
                    }
                    if (!buttonsExists) {

                        PbxModel.Instance().getButtonsSets().createAndAddButtonsSet(buttonsName);
                        // A new set takes the value of bookId, which continues the count started
                        // by the phone-book loop.
                        c.setButtonSet_id(bookId);
                        bookId++;
                    }

                    PbxModel.Instance().getConsoles().add(c);
                }

                // Restoring the network passes the remote-access choice on to PbxModel.
                if (model.isRestoreNetwork()) {

                    PbxModel.Instance().restoreNetworkAndVoipNetwork(model.isRemoteAccess());

                }

                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {

                    int racksNum = PbxModel.Instance().getRacks().size();
                    // The slot count is taken from the first rack and applied to every rack, so
                    // racksNum times slotsNum MACs are generated and indexed in rack-major order.
                    int slotsNum = PbxModel.Instance().getRacks().get(0).getCards().size();
                    // generate MAC's from serial number
                    String serial = PbxModel.getOriginalSerial();
                    String[] macs = MacAddressToolbox.generateVoipMacAddressesFromSerial(serial, racksNum * slotsNum);
                    // fill all MAC's that are null or zero
                    int macIdx = 0;
                    for (int i = 0; i < racksNum; i++) {

                        for (int j = 0; j < slotsNum; j++) {

                            // This pass checks the freshly parsed racks for a missing or all-zero
                            // MAC, but it writes the generated value into the racks held by
                            // PbxModel at the same rack and slot.
                            if (racks.get(i).getMac(j) == null || "00-00-00-00-00-00".equals(racks.get(i).getMac(j))) {
                                PbxModel.Instance().getRacks().get(i).setMac(j, macs[macIdx]);
                            }

                            macIdx++;
                        }
                    }
                    // if restoring network then use original MAC's where they are set, generated ones otherwise
                    if (model.isRestoreNetwork()) {
                        // With a restore, the Ethernet MAC comes from the original network, and
                        // each VoIP slot keeps its original MAC unless that is empty or all zeros.
                        // For example, if slot 2 had no original MAC, it takes generated entry 2.
                        PbxModel.Instance().getNetwork().setMacAddress(PbxModel.getOriginalNetwork().getMacAddress());

                        macIdx = 0;
                        for (int i = 0; i < racksNum; i++) {

                            for (int j = 0; j < slotsNum; j++) {

                                String mac = PbxModel.getOriginalVoipNetwork().macs[macIdx];
                                if (StringToolbox.isEmptyOrNull(mac) || "00-00-00-00-00-00".equals(mac)) {
                                    mac = macs[macIdx];
                                }

                                PbxModel.Instance().getRacks().get(i).setMac(j, mac);
                                macIdx++;
                            }
                        }
                    } else {
                        // generate ethernet MAC from serial number
                        String macStr = MacAddressToolbox.generateEthMacAddressFromSerial(serial);
                        PLogger.get().info(macStr);
                        // Without a restore, the Ethernet MAC and every slot MAC are replaced by
                        // values derived from the original serial.
                        PbxModel.Instance().getNetwork().setMacAddress(macStr);

                        macIdx = 0;
                        for (int i = 0; i < racksNum; i++) {
                            for (int j = 0; j < slotsNum; j++) {
                                PbxModel.Instance().getRacks().get(i).setMac(j, macs[macIdx]);
                                macIdx++;
                            }
                        }
                    }
                    
                }
                
                try {
                    System.out.println("Reading tariffication");
                    // The default tariff tables come from a JSON resource packaged with the
                    // application, read as UTF-8.
                    URL url = getClass().getResource("/tariffication_biznes.json");
                    InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8");
                    BufferedReader br = new BufferedReader( isr );
                    StringBuilder sb = new StringBuilder();
                    String inputLine;
                    // Lines are joined without their line breaks, which JSON parsing does not
                    // need.
                    while( ( inputLine = br.readLine() ) != null ) {
                        sb.append(inputLine);
                    }
                    
                    // An empty resource leaves the tariff tables unchanged; otherwise prefix
                    // tables, sets and tariffs are imported from the "tariffication" object in
                    // that order.
                    if (!StringToolbox.isEmptyOrNull(sb.toString())) {
                        JSONObject tariff_root = (JSONObject) JSONValue.parse(sb.toString());
                        JSONObject tarifficationObject = (JSONObject) tariff_root.get("tariffication");

                        PbxModel.Instance().getTariffication().getPrefixTables().importFromJson((JSONArray) tarifficationObject.get("prefixTables"));
                        PbxModel.Instance().getTariffication().getSets().importFromJson((JSONArray) tarifficationObject.get("sets"));
                        PbxModel.Instance().getTariffication().getTariffs().importFromJson((JSONArray) tarifficationObject.get("tariffs"));
                    }
                                    
                    br.close();
                    isr.close(); 
                    System.out.println("Read tariffication");
                } catch (IOException ex) {

                    // A read failure is logged, and the configuration built so far stays in
                    // PbxModel.
                    PLogger.get().log(Level.SEVERE, null, ex);
                }                
            } catch (PbxOperationException ex) {
                Logger.getLogger(WizardController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Returns the one-based locations collected in the constructor, for the view to choose from.
     */
    public List<String> getExtLocationsRequest() {
        return model.getExtLocations();
    }

    public void setStartExtensionsNumberRequest(String nr) {
        model.setStartExtensionsNumber(nr);
        // The total of physical ports and virtual extensions may not exceed 1000, whatever
        // validateData says. For example, 24 ports plus 977 virtual extensions gives 1001, which
        // disables the next step.
        if (extensionCardsPortsNum + model.getVirtualExtensionsCount() <= 1000) {
            view.enableNextStep(model.validateData());
        } else {
            view.enableNextStep(false);
        }
    }

    /**
     * The same 1000 limit as setStartExtensionsNumberRequest, checked against the new count before
     * validation.
     */
    public void setVirtualExtensionsCountRequest(int count) {
        model.setVirtualExtensionsCount(count);
        if (extensionCardsPortsNum + count <= 1000) {
            view.enableNextStep(model.validateData());
        } else {
            view.enableNextStep(false);
        }
    }

    /**
     * Each DDI setter stores its value and re-runs the full model validation to update the view.
     */
    public void setDDIRequest(boolean b) {
        model.setDdi(b);
        view.enableNextStep(model.validateData());
    }

    public void setDDINumberRequest(long nr) {
        model.setDDINumber(nr);
        view.enableNextStep(model.validateData());
    }

    public void setStartDDINumberRequest(String nr) {
        model.setStartDDINumber(nr);
        view.enableNextStep(model.validateData());
    }

    /**
     * Counts above 1000 are refused and leave the model unchanged, and the view is not notified;
     * the caller learns this from the false result.
     */
    public boolean setCountDDINumberRequest(int nr) {
        if (nr > 1000) {
            return false;
        }
        model.setCountDDINumber(nr);
        view.enableNextStep(model.validateData());
        return true;
    }

    /**
     * The view sends one-based locations; both are stored zero-based, matching the extension
     * locations, and the console starts with a blank description.
     */
    public void addConsoleRequest(String location, String extLocation) {
        model.addConsole(new Console(
                new CardPortLocation(location, false).toZeroBasedIndexString(),
                " ", true,
                new CardPortLocation(extLocation, false).toZeroBasedIndexString(),
                0));
    }

    /**
     * Overrides the default that the constructor set from the app type.
     */
    public void setNetworkConfigRequest(boolean b) {
        model.setRestoreNetwork(b);
    }

    public void setRemoteAccessConfigRequest(boolean b) {
        model.setRemoteAccess(b);
    }

    /**
     * True only for the ONLINE app type, the same case that triggers MAC generation.
     */
    public boolean isAppletRequest() {
        return (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE);
    }

    public boolean isExtensionsValid() {
        return extensionsValid;
    }

    /**
     * Lists each console location that some row names as its assignment, one per line, or returns
     * null when there are none. Each console is compared with every row, itself included, so a
     * location is printed once for each matching row; for example, a console at "1-1" named by two
     * rows appears twice.
     */
    public String validConsolesRequest(List<ConsoleData> data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (ConsoleData console : data) {
            for (ConsoleData assign : data) {
                if (console.getConsole()) {
                    if (console.getLocation().equals(assign.getAssign())) {
                        stringBuilder.append(console.getLocation()).append("\n");
                    }

                }
            }
        }
        // The StringBuilder is empty only when no match was found, so null means the console data
        // passed this check.
        if (stringBuilder.length() < 1) {
            return null;
        }
        return stringBuilder.toString();
    }
}
