/*
 * Checks and applies edits to the linking settings kept in the shared PBX model, and builds
 * snapshots of them for the view. The view asks for a refresh through updateViewRequest, which
 * copies the model into a new LinkingData and hands it to ILinkingView.updateView. Each
 * set…Request writes straight into the Linking object and reports the outcome as a LinkingError.
 * The server list index matches the last part of each server's CO line location, so adding or
 * removing a server also creates, removes or relocates CO lines in the same model.
 */
package pl.solletec.Libra.LibraPC.panels.linking.servers;

import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.linking.Linking;
import pl.solletec.Libra.LibraPC.model.pbx.linking.PabxType;
import pl.solletec.Libra.LibraPC.model.pbx.linking.RemoteSystem;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.IpAddressValidator;

/**
 * Controller of the linked servers list. Changes go straight to the model (Linking); a value
 * a rule rejects returns an error and leaves the model unchanged.
 */
public class LinkingController {

    /**
     * Receives the snapshots that updateViewRequest builds; the panel implements it.
     */
    public interface ILinkingView extends IPTab {

        void updateView(LinkingData data);
    }

    /**
     * Result of a change: OK or the reason for the refusal, which the view turns into a message.
     */
    public enum LinkingError {
        OK, WRONG_PORT, WRONG_ADDRESS, WRONG_SERIAL, DUPLICATE_SERIAL, WRONG_CHANNELS,
        CHANNELS_LICENSE_EXCEEDED, TOO_MANY_SERVERS
    }

    /**
     * Copy of one server's settings for the view.
     */
    public static class RemoteSystemData {

        public boolean enabled;
        public String description;
        public String generatedDescription;
        public PabxType pabxType;
        public String pabxSerial;
        public String address;
        public String port;
        public boolean dynamicAddr;
        public String pwd;
        public int maximumChannels;
        public int reservedChannels;
        public boolean directorySync;
        public boolean phonebookSync;
        public int serviceClassIdx;
        public int[] trafficClassIdx = new int[4];

        /**
         * Takes a one-time copy of the server's fields, so later edits to the model show in the
         * view only after the next updateViewRequest. The port is kept in its text form, and the
         * four traffic class ids go to indexes 0 to 3 in type order.
         */
        RemoteSystemData(RemoteSystem rs) {
            enabled = rs.enabled;
            description = rs.description;
            generatedDescription = rs.getGeneratedDescription();
            pabxType = rs.pabxType;
            pabxSerial = rs.pabxSerial;
            address = rs.address;
            port = rs.portAsString;
            dynamicAddr = rs.dynamicAddr;
            pwd = rs.pwd;
            maximumChannels = rs.maximumChannels;
            reservedChannels = rs.reservedChannels;
            directorySync = rs.directorySync;
            phonebookSync = rs.phonebookSync;
            serviceClassIdx = rs.subscribersServiceClass_id;
            trafficClassIdx[0] = rs.subscribersTrafficClassType1_id;
            trafficClassIdx[1] = rs.subscribersTrafficClassType2_id;
            trafficClassIdx[2] = rs.subscribersTrafficClassType3_id;
            trafficClassIdx[3] = rs.subscribersTrafficClassType4_id;
        }
    }

    /**
     * Snapshot of the whole linking setup for one refresh; a new instance is built on every
     * updateViewRequest.
     */
    public static class LinkingData {

        public boolean enabled;
        public String port;
        public List<RemoteSystemData> remoteSystems = new ArrayList<RemoteSystemData>();
        /**
         * PBX types this PBX knows (with index), in choice order.
         */
        public List<PabxType> pabxTypes = new ArrayList<PabxType>();
        public List<String> serviceClasses = new ArrayList<String>();
        public List<String> trafficClasses = new ArrayList<String>();
    }

    /**
     * Location of the linking CO lines; the server number is the third part.
     */
    static final String LINK_LOCATION = "0.31.";

    private final ILinkingView view;
    /**
     * The PBX model singleton that the rest of the program shares, so changes made here are seen
     * there at once.
     */
    private final IPbxModel model = PbxModel.Instance();

    public LinkingController(ILinkingView view) {
        this.view = view;
    }

    private Linking getLinking() {
        return model.getLinking();
    }

    /**
     * Builds the snapshot in full each time, from the linking flags, the server list and the class
     * names, then pushes it to the view. The view must not keep the old lists between calls.
     */
    public void updateViewRequest() {
        LinkingData data = new LinkingData();
        Linking linking = getLinking();
        data.enabled = linking.enabled;
        data.port = linking.portAsString;
        for (RemoteSystem rs : linking.remoteSystems) {
            data.remoteSystems.add(new RemoteSystemData(rs));
        }
        for (PabxType type : PabxType.values()) {
            // Types whose PBX index is EMPTY_IDX never reach the choice list.
            if (type.getPbxIdx() != PabxType.EMPTY_IDX) {
                data.pabxTypes.add(type);
            }
        }
        // Names are added in model order, so a name's position in serviceClasses equals the class
        // id that setServiceClassRequest stores.
        for (int i = 0; i < model.getExtensionServicesClasses().size(); i++) {
            data.serviceClasses.add(model.getExtensionServicesClasses().get(i).getName());
        }
        for (int i = 0; i < model.getExtensionTrafficClasses().size(); i++) {
            data.trafficClasses.add(model.getExtensionTrafficClasses().get(i).getName());
        }
        view.updateView(data);
    }

    /**
     * TCP port: a number from 1 to 65535.
     */
    static boolean isPortValid(String port) {
        try {
            // Surrounding spaces are ignored: " 5060 " gives 5060 and is valid. "0", "65536" and
            // non-numeric text such as "50a" are refused.
            int p = Integer.parseInt(port.trim());
            return p > 0 && p <= 65535;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    void setLinkingEnabledRequest(boolean enabled) {
        // No check is needed here; enabling linking has no precondition in this controller.
        getLinking().enabled = enabled;
    }

    LinkingError setLinkingPortRequest(String port) {
        if (!isPortValid(port)) {
            return LinkingError.WRONG_PORT;
        }
        // The trimmed text is stored, so the view later shows the port without spaces.
        getLinking().portAsString = port.trim();
        return LinkingError.OK;
    }

    /**
     * Adds a server with default settings; at most MAX_LINKING_REMOTE_SYSTEMS servers.
     */
    LinkingError addRemoteSystemRequest() {
        List<RemoteSystem> systems = getLinking().remoteSystems;
        // The limit is checked before anything is created, so a refused add leaves no CO line
        // behind.
        if (systems.size() >= PbxLimits.MAX_LINKING_REMOTE_SYSTEMS) {
            return LinkingError.TOO_MANY_SERVERS;
        }
        RemoteSystem rs = new RemoteSystem();
        // Server i is joined by a CO line at location 0.31.i (Linking).
        String location = LINK_LOCATION + systems.size();
        model.createAndAddDefaultCoLine(location, rs.getGeneratedDescription());
        // The line just created is looked up again by its location, which ties the server to it.
        rs.assignedCoLine = model.getCoLines().getByLocation(location);
        systems.add(rs);
        return LinkingError.OK;
    }

    /**
     * Removes a server with its CO line; references to the lines (bunches, tariffication, transit,
     * buttons) are renumbered and the lines of the later servers move down one location.
     */
    void removeRemoteSystemRequest(int idx) {
        List<RemoteSystem> systems = getLinking().remoteSystems;
        // A server whose line is missing is still removed from the list; only the line clean-up is
        // skipped.
        ICoLine coLine = model.getCoLines().getByLocation(LINK_LOCATION + idx);
        if (coLine != null) {
            // The line's list index is taken before removal, because each reference update below
            // works by that index.
            int coLineIndex = model.getCoLines().indexOf(coLine);
            model.getTariffication().getAssigments().removeAssignment(coLineIndex);
            model.getCoLineBunches().removeAndReorderColines(coLineIndex);
            model.getCoLines().updateTransitAssignements(coLineIndex);
            model.getACDTables().updateTransitAssignements(coLineIndex);
            model.getMsnDdiTables().updateTransitAssignements(coLineIndex);
            model.getButtonsSets().updateColineAssignements(coLineIndex);
            // The line itself goes last, once no table still points at its index.
            model.getCoLines().remove(coLine);
        }
        // The lines of later servers shift down by one to keep location equal to list index. With
        // three servers and idx 0, "0.31.1" becomes "0.31.0" and "0.31.2" becomes "0.31.1".
        for (int i = idx + 1; i < systems.size(); i++) {
            ICoLine next = model.getCoLines().getByLocation(LINK_LOCATION + i);
            if (next != null) {
                next.setLocation(LINK_LOCATION + (i - 1));
            }
        }
        // The server leaves the list only after the loop, which counts on the old size to reach
        // the last line.
        systems.remove(idx);
    }

    private RemoteSystem get(int idx) {
        return getLinking().remoteSystems.get(idx);
    }

    LinkingError setEnabledRequest(int idx, boolean enabled) {
        RemoteSystem rs = get(idx);
        // Only switching on is checked against the licence; switching off always succeeds.
        if (enabled && !isChannelsLicenseKept(idx, rs.maximumChannels, true)) {
            return LinkingError.CHANNELS_LICENSE_EXCEEDED;
        }
        rs.enabled = enabled;
        return LinkingError.OK;
    }

    void setDescriptionRequest(int idx, String description) {
        get(idx).description = description;
    }

    void setPabxTypeRequest(int idx, PabxType type) {
        get(idx).pabxType = type;
    }

    /**
     * Serial number: digits only, unique among the linked servers.
     */
    LinkingError setSerialRequest(int idx, String serial) {
        String s = serial.trim();
        // The pattern already refuses empty text; leading zeros are kept as typed, so " 0123 " is
        // stored as "0123".
        if (s.isEmpty() || !s.matches("[0-9]+")) {
            return LinkingError.WRONG_SERIAL;
        }
        List<RemoteSystem> systems = getLinking().remoteSystems;
        for (int i = 0; i < systems.size(); i++) {
            // The server's own entry is skipped, so entering its current serial again is accepted.
            if (i != idx && systems.get(i).pabxSerial.equals(s)) {
                return LinkingError.DUPLICATE_SERIAL;
            }
        }
        get(idx).pabxSerial = s;
        return LinkingError.OK;
    }

    /**
     * Server IP address; empty is allowed (e.g. a server with a dynamic address).
     */
    LinkingError setAddressRequest(int idx, String address) {
        String a = address.trim();
        // Any non-empty text must pass IpAddressValidator; the trimmed value is what gets stored.
        if (!a.isEmpty() && !IpAddressValidator.checkString(a)) {
            return LinkingError.WRONG_ADDRESS;
        }
        get(idx).address = a;
        return LinkingError.OK;
    }

    LinkingError setPortRequest(int idx, String port) {
        if (!isPortValid(port)) {
            return LinkingError.WRONG_PORT;
        }
        get(idx).portAsString = port.trim();
        return LinkingError.OK;
    }

    void setDynamicAddrRequest(int idx, boolean dynamicAddr) {
        get(idx).dynamicAddr = dynamicAddr;
    }

    void setPasswordRequest(int idx, String pwd) {
        get(idx).pwd = pwd;
    }

    /**
     * The channels of the enabled servers may not exceed the linking channels licence, when
     * the licence is known (limit -1 means not read from the PBX).
     */
    private boolean isChannelsLicenseKept(int idx, int channels, boolean enabled) {
        int limit = PbxLimits.getMAX_LINK_CHANNELS();
        if (limit < 0) {
            return true;
        }
        // The edited server counts with its new value and only if enabled; every other enabled
        // server adds its current maximum. With a limit of 30 and other servers at 10 and 12,
        // setting 8 gives 30 and passes, while 9 gives 31 and is refused.
        int sum = enabled ? channels : 0;
        List<RemoteSystem> systems = getLinking().remoteSystems;
        for (int i = 0; i < systems.size(); i++) {
            if (i != idx && systems.get(i).enabled) {
                sum += systems.get(i).maximumChannels;
            }
        }
        return sum <= limit;
    }

    LinkingError setMaximumChannelsRequest(int idx, int channels) {
        RemoteSystem rs = get(idx);
        // The maximum may not fall below the reserved count; with 5 reserved, setting 4 is
        // refused.
        if (channels < 0 || channels < rs.reservedChannels) {
            return LinkingError.WRONG_CHANNELS;
        }
        // On a disabled server the new value counts as 0, so the licence can only refuse it
        // through the others.
        if (!isChannelsLicenseKept(idx, channels, rs.enabled)) {
            return LinkingError.CHANNELS_LICENSE_EXCEEDED;
        }
        rs.maximumChannels = channels;
        return LinkingError.OK;
    }

    /**
     * Reserved channels: from 0 to the maximum number of channels.
     */
    LinkingError setReservedChannelsRequest(int idx, int channels) {
        RemoteSystem rs = get(idx);
        // Reserved channels are bounded by the current maximum; raise the maximum first to reserve
        // more.
        if (channels < 0 || channels > rs.maximumChannels) {
            return LinkingError.WRONG_CHANNELS;
        }
        rs.reservedChannels = channels;
        return LinkingError.OK;
    }

    void setDirectorySyncRequest(int idx, boolean sync) {
        get(idx).directorySync = sync;
    }

    void setPhonebookSyncRequest(int idx, boolean sync) {
        get(idx).phonebookSync = sync;
    }

    void setServiceClassRequest(int idx, int classIdx) {
        get(idx).subscribersServiceClass_id = classIdx;
    }

    /**
     * @param type traffic class type 0..3 (subscribersTrafficClassType1..4)
     */
    void setTrafficClassRequest(int idx, int type, int classIdx) {
        RemoteSystem rs = get(idx);
        // Any type other than 0, 1 or 2 falls to the default and sets the fourth traffic class.
        switch (type) {
            case 0:
                rs.subscribersTrafficClassType1_id = classIdx;
                break;
            case 1:
                rs.subscribersTrafficClassType2_id = classIdx;
                break;
            case 2:
                rs.subscribersTrafficClassType3_id = classIdx;
                break;
            default:
                rs.subscribersTrafficClassType4_id = classIdx;
        }
    }
}
