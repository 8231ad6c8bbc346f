package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording.IExternalRecorder;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IConnectionsSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ICDR;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.administration.DateTimeSettings;
import pl.solletec.Libra.LibraPC.model.pbx.adtables.ADTableEntries;
import pl.solletec.Libra.LibraPC.model.pbx.adtables.ADTableEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTables;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CallThroughEntries;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLineBunches;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLines;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonsSets;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.PhoneBooks;
import pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers.EmergencyNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Consoles;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroup;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTables;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCRTabs;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.model.pbx.ports.VoipColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.VoipExtensionPort;
import pl.solletec.Libra.LibraPC.model.pbx.recording.ExternalRecorder;
import pl.solletec.Libra.LibraPC.model.pbx.settings.ConnectionsSettings;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.CDR;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariffication;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.CardPortLocationValidator;

public class PbxModel implements IPbxModel {

    private final Racks racks;

    private final Extensions extensions;

    private final ADTableEntries adTableEntries;

    private final ExtensionsTrafficClasses extensionsTrafficClasses;

    private final ExtensionsGroups extensionsGroups;

    private final DateTimeSettings dateTime;


    private final ButtonsSets buttonsSets;

    private final GwwGroups gwwGroups;

    private final CoLines coLines;

    private CoLineBunches coLineBunches;

    private final CallThroughEntries callThroughEntries;

    private final LCRTabs lcrTabs;

    private ACDTables acdTables;

    private MsnDdiTables msnDdiTables;

    private Strategies strategies;

    private final PhoneBooks phoneBooks;

    private final ConnectionsSettings connectionsSettings;

    private final Consoles consoles;

    private final Tariffication tariffication;

    private final EmergencyNumbers emergencyNumbers;

    private final PIN pin;

    private final ExternalRecorder externalRecorder;

    private final CDR cdr;

    @Override
    public IConnectionsSettings getConnectionsSettings() {
        return connectionsSettings;
    }

    @Override
    public IConsoles getConsoles() {
        return consoles;
    }

    @Override
    public ITariffication getTariffication() {
        return tariffication;
    }

    @Override
    public IDateTimeSettings getDateTime() {
        return dateTime;
    }

    @Override
    public IExternalRecorder getExternalRecorder() {
        return externalRecorder;
    }

    @Override
    public ICDR getCDR() {
        return cdr;
    }

    @Override
    public String getLocationAsString(IPort port) {
        if (port != null) {
            if (port instanceof IVoipExtensionPort) {
                // Both VoIP port kinds have no rack position, so they share a fixed label; a port
                // of no known kind, or a null port, gives null.
                return "VoIP";
            } else if (port instanceof IVoipColinePort) {
                return "VoIP";
            } else if (port instanceof ILocalizablePort) {
                ILocalizablePort localizablePort = (ILocalizablePort) port;
                return racks.getLocationAsString(localizablePort);
            }
        }
        return null;
    }

    @Override
    public boolean removeRackRequest(int rackId) {
        // Always returns true; the rack lookup's result is not used.
        boolean rVal = true;
        getRacks().get(rackId);
        return rVal;
    }

    @Override
    public boolean isValidToAssignExtTrafficName(String name) {
        // Returns false when any traffic class already has this exact name, comparing
        // case-sensitively; a null name never matches, so it returns true.
        for (int i = 0; i < extensionsTrafficClasses.size(); i++) {
            if (extensionsTrafficClasses.get(i).getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean createAndAddExtension(String extNum, int endpointIdx, String defaultVoipPass, String defaultVoipAdminPass) {
        Extension ext = new Extension(extNum);
        boolean rVal = extensions.add(ext);
        if (rVal) {
            ext.setVoipEndpointIdx(endpointIdx);
            ext.setVoipPass(defaultVoipPass);
            ext.setVoipAdminPass(defaultVoipAdminPass);
            // Group 0 receives every extension added here; an empty group list makes this lookup
            // fail after the extension is already in the list.
            ExtensionsGroup extGrp = extensionsGroups.get(0);
            TreeSet<Integer> subscribersId = extGrp.getSubscribersId();
            // The new extension's index in the list is added to the first extensions group, so
            // that group must exist. The set is written back through the setter after the change.
            subscribersId.add(extensions.indexOf(ext));
            extGrp.setSubscribersId(subscribersId);
            ext.setName(I18UIManager.getString("EXT_NUM", "Nr wew: ") + extNum);
        }
        return rVal;
    }

    @Override
    public boolean addExtension(Extension ext) {
        // The group is updated only when the list accepts the extension; a refused add leaves
        // groups unchanged and returns false.
        if (extensions.add(ext)) {
            ExtensionsGroup extGrp = extensionsGroups.get(0);
            TreeSet<Integer> subscribersId = extGrp.getSubscribersId();
            subscribersId.add(extensions.indexOf(ext));
            extGrp.setSubscribersId(subscribersId);
            return true;
        }
        return false;
    }

    @Override
    public IPort getExtensionPortByLocation(String location, boolean zeroBasedIndex) {
        // "VOIP" is matched exactly and case-sensitively and returns a new port each call; any
        // failure of the rack lookup is logged and gives null.
        if ("VOIP".equals(location)) {
            return new VoipExtensionPort();
        } else if (CardPortLocationValidator.checkString(location)) {
            try {
                return racks.getExtensionPortByLocation(location, zeroBasedIndex);
            } catch (Exception e) {
                PLogger.get().log(Level.SEVERE, "NIEPOPRAWNA LOKALIZACJA DLA ABONENTA {0}", location);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same lookup as the instance method, but against the racks passed in rather than this model's
     * racks.
     */
    public static IPort getExtensionPortByLocation(IRacks orgRacks, String location, boolean zeroBasedIndex) {
        if ("VOIP".equals(location)) {
            return new VoipExtensionPort();
        } else if (CardPortLocationValidator.checkString(location)) {
            try {
                return orgRacks.getExtensionPortByLocation(location, zeroBasedIndex);
            } catch (Exception e) {
                PLogger.get().log(Level.SEVERE, "NIEPOPRAWNA LOKALIZACJA DLA ABONENTA {0}", location);
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public IExtension getVoipExtensionById(int id) {
        // extId counts only VoIP accounts, so id is a position among VoIP extensions in list
        // order, not an index into the whole list. Example: with extensions [analog, VoIP, VoIP],
        // id 1 returns the third one.
        int extId = 0;
        for (IExtension ext : extensions) {
            if (ext.isVoipAccount()) {
                if (extId == id) {
                    return ext;
                }
                extId++;
            }
        }
        return null;
    }

    @Override
    public IColinePort getCoLinePortByLocation(String location, boolean zeroBasedIndex) {
        CardPortLocation cpl = null;
        try {
            cpl = new CardPortLocation(location, zeroBasedIndex);
        } catch (InvalidCardPortLocationException ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        // A location whose zero-based form starts with "0.15." yields a new VoIP line port rather
        // than a rack lookup. An unparsable location is logged and gives null before this test.
        if (cpl.toZeroBasedIndexString().startsWith("0.15.")) {
            return new VoipColinePort();
        } else if (CardPortLocationValidator.checkString(location)) {
            return racks.getColinePortByLocation(location, zeroBasedIndex);
        } else {
            return null;
        }
    }

    @Override
    public boolean removeBunch(int bunchKey) {
        boolean rVal = false;

        // References to the bunch are cleared from every table before the bunch itself is removed,
        // so no entry is left pointing at a missing bunch key.
        lcrTabs.removeBunchAssign(bunchKey);
        callThroughEntries.removeBunchAssign(bunchKey);
        extensionsTrafficClasses.removeBunchAssign(bunchKey);
        emergencyNumbers.removeBunchAssign(bunchKey);
        pin.removeBunchAssign(bunchKey);
        connectionsSettings.removeBunchAssign(bunchKey);

        // The dialer stores a bunch index, so removing a bunch below it shifts it down by one to
        // keep it pointing at the same bunch; a dialer set to the removed bunch itself keeps its
        // value.
        if (getIO().getDialer().getBunch() > bunchKey) {
            getIO().getDialer().setBunch(getIO().getDialer().getBunch() - 1);
        }

        if (coLineBunches.remove(bunchKey) != null) {
            rVal = true;
        }
        return rVal;
    }

    @Override
    public boolean removeExtension(int extKey) {
        boolean rVal = true;

        // Every assignment to the extension is cleared while extKey still names it; the extension
        // is removed only at the end.
        buttonsSets.removeExtensionAssign(extKey);
        extensionsGroups.removeExtensionAssign(extKey);
        gwwGroups.removeExtensionAssign(extKey);
        extensions.removeExtensionAssign(extKey);

        msnDdiTables.removeExtensionAssign(extKey);
        acdTables.removeExtensionAssign(extKey);
        consoles.removeExtensionAssign(extKey);
        coLines.removeExtensionAssign(extKey);
        // The extension is looked up by extKey before the removal, so its number is read while it
        // is still present; moving this after the remove would read a different extension or go
        // out of range.
        tariffication.removeExtensionAssign(extensions.get(extKey).getNumber());

        // A null result from the removal marks the call as failed, though the assignments above
        // have already been cleared.
        if (extensions.remove(extKey) == null) {
            rVal = false;
        }

        return rVal;
    }

    @Override
    public boolean removeExtensionsGroup(int id) {
        extensionsTrafficClasses.removeExtensionsGroupAssign(id);
        strategies.removeExtensionsGroupAssign(id);
        // The group is looked up by id, not by position, before removal; its assignments in
        // traffic classes and strategies are cleared first.
        boolean rVal = extensionsGroups.remove(extensionsGroups.getById(id));
        return rVal;
    }

    @Override
    public boolean removePhoneBook(int id) {
        extensions.removeExtensionsPhoneBook(id);
        // Extensions lose the phone book assignment before the phone book itself is removed.
        boolean rVal = phoneBooks.remove(phoneBooks.get(id));
        return rVal;
    }

    @Override
    public boolean removeADTableEntry(int entryKey) {
        boolean rVal = false;
        ADTableEntry entry = adTableEntries.get(entryKey);
        // An unknown key leaves the traffic classes untouched and returns false.
        if (entry != null) {
            extensionsTrafficClasses.removeADTableAssign(entryKey);
            rVal = adTableEntries.remove(entry);
        }
        return rVal;
    }

    @Override
    public boolean removeButtonsSet(int buttonsSetKey) {
        // Assignments are cleared even when the key is out of range; that case is reported as
        // false through the caught exception.
        extensions.removeButtonsSetAssign(buttonsSetKey);
        consoles.removeButtonsSetAssign(buttonsSetKey);
        try {
            buttonsSets.remove(buttonsSetKey);
            return true;
        } catch (IndexOutOfBoundsException ex) {
            return false;
        }
    }
}
