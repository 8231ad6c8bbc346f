/*
 * Connects the VoIP operator settings panel to the PBX model held by the PbxModel singleton.
 * updateView builds one CoLineVoipData snapshot per operator, tags it with a status read from the
 * connected PBX's JSON VoIP report, and passes the list to the view. Each operator is paired with
 * a co-line at the same location, so adding and removing keep the two lists, tariff assignments
 * and transit references in step. Setters write single fields of the operator at a list index
 * straight into the model.
 */
package pl.solletec.Libra.LibraPC.panels.voip.operators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperators;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLine;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.voip.VoipOperator;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class VoipOperatorsController {

    private final IPbxModel model = PbxModel.Instance();
    private final IVoipOperatorsView view;
    /**
     * Parent location of every operator; addCoLineVoip combines it with the operator count to
     * build the new operator's location.
     */
    private final String BASELOCATION = "0.15.0";

    /**
     * Operator ids of the form prefix plus location count as automatic, and recalculateLocations
     * renames them when their location changes.
     */
    private final String ID_PREFIX = "VoIP_";

    /**
     * Maps a device key reported by the PBX to its display status; updateView looks operators up
     * in it by id.
     */
    private HashMap<String, String> voipStatusList;

    /**
     * Returns the position in the operator list whose location equals the given location once it
     * is converted to zero-based form, or -1 when none matches; unconvertible input becomes "ERR",
     * which is compared like any other location.
     */
    public int getId(String location) {
        location = LocationToolbox.toZeroBasedIndexString(location, "ERR");
        for (int i = 0; i < model.getVoip().getVoipOperators().size(); ++i) {
            if (location.equals(model.getVoip().getVoipOperators().get(i).getLocation())) {
                return i;
            }
        }

        return -1;
    }

    public interface IVoipOperatorsView extends IPTab {

        void updateVoipView(ArrayList<CoLineVoipData> coLineVoipDatas);
    }

    /**
     * Read-only snapshot of one operator for the view, with the matching co-line's description and
     * a status string; values are copied when it is built, so later model edits do not show until
     * a new snapshot is made.
     */
    public static class CoLineVoipData {

        private String location;
        private String description;
        private String displayName;
        private String id;
        private String username;
        private String passw;
        private String proxy;
        private String realm;
        private String registrar;
        private Integer regTimeout;
        private String dialplan;

        private Boolean dialFmtRx0;
        private Boolean dialFmtRx1;
        private Boolean dialFmtRx2;

        private Boolean dialFmtTx0;
        private Boolean dialFmtTx1;
        private Boolean dialFmtTx2;

        private String status;

        private Integer msnTypeIdx;

        private Boolean useHashAsSend;

        private Integer clipSource_id;
        private Boolean natKeepAlive;

        private Boolean video;
        private Boolean t38;
        private Boolean t38Reinvite;
        private Boolean sdpNegAllowMediaChange;
        private Integer epIdx;

        private Integer channelsLimit;

        public CoLineVoipData(IVoipOperator voip, String status) {
            // Shown to the user one-based, while the model keeps zero-based locations.
            this.location = LocationToolbox.toNonZeroBasedIndexString(voip.getLocation(), "");
            // Any failure while finding the co-line, for example no co-line at this location,
            // leaves the description empty instead of stopping the snapshot.
            try {
                this.description = PbxModel.Instance().getCoLines().getByLocation(voip.getLocation()).getDescription();
            } catch (Exception e) {
                this.description = "";
            }
            this.displayName = voip.getDisplayName();
            this.id = voip.getId();
            this.username = voip.getUsername();
            this.passw = voip.getPassw();
            this.proxy = voip.getProxy();
            this.realm = voip.getRealm();
            this.registrar = voip.getRegistrar();
            this.regTimeout = voip.getRegTimeout();
            this.dialplan = voip.getDialplan();

            this.dialFmtRx0 = voip.getDialFmtRx0();
            this.dialFmtRx1 = voip.getDialFmtRx1();
            this.dialFmtRx2 = voip.getDialFmtRx2();

            this.dialFmtTx0 = voip.getDialFmtTx0();
            this.dialFmtTx1 = voip.getDialFmtTx1();
            this.dialFmtTx2 = voip.getDialFmtTx2();
            this.status = status;

            this.msnTypeIdx = voip.getMsnType_id();
            this.useHashAsSend = voip.getUseHashAsSend();
            this.clipSource_id = voip.getClipSource_id();
            this.natKeepAlive = voip.getNatKeepAlive();
            this.video = voip.getVideo();
            this.t38 = voip.getT38();
            this.t38Reinvite = voip.getT38Reinvite();
            this.sdpNegAllowMediaChange = voip.getSdpNegAllowMediaChange();
            this.epIdx = voip.getEndpointIdx();

            this.channelsLimit = voip.getChannels();
        }

        public String getDescription() {
            return description;
        }

        public String getDialplan() {
            return dialplan;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Boolean getDialFmtRx0() {
            return dialFmtRx0;
        }

        public Boolean getDialFmtRx1() {
            return dialFmtRx1;
        }

        public Boolean getDialFmtRx2() {
            return dialFmtRx2;
        }

        public Boolean getDialFmtTx0() {
            return dialFmtTx0;
        }

        public Boolean getDialFmtTx1() {
            return dialFmtTx1;
        }

        public Boolean getDialFmtTx2() {
            return dialFmtTx2;
        }

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getPassw() {
            return passw;
        }

        public String getRealm() {
            return realm;
        }

        public Integer getRegTimeout() {
            return regTimeout;
        }

        public String getRegistrar() {
            return registrar;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getProxy() {
            return proxy;
        }

        public Integer getMsnTypeIdx() {
            return msnTypeIdx;
        }

        public Boolean getUseHashAsSend() {
            return useHashAsSend;
        }

        public Integer getClipSource_id() {
            return clipSource_id;
        }

        public Boolean getNatKeepAlive() {
            return natKeepAlive;
        }

        public Boolean getVideo() {
            return video;
        }

        public Boolean getT38() {
            return t38;
        }

        public Boolean getT38Reinvite() {
            return t38Reinvite;
        }

        public Boolean getSdpNegAllowMediaChange() {
            return sdpNegAllowMediaChange;
        }

        public Integer getEpIdx() {
            return epIdx;
        }

        public Integer getChannelsLimit() {
            return channelsLimit;
        }

    }

    public VoipOperatorsController(IVoipOperatorsView view) {
        this(view, true);
    }

    /**
     * Passing false skips the status query here; updateView(false) then needs the status list to
     * have been loaded by an earlier updateView(true).
     */
    public VoipOperatorsController(IVoipOperatorsView view, boolean initialUpdateView) {
        this.view = view;
        if (initialUpdateView) {
            this.voipStatusList = getVoipStatusList();
        }
    }

    /**
     * With includeStatuses true the PBX is queried again before the snapshots are built; otherwise
     * the last loaded statuses are reused.
     */
    public void updateView(boolean includeStatuses) {
        ArrayList<CoLineVoipData> coLineVoipDatas = new ArrayList<CoLineVoipData>();
        if (includeStatuses) {
            this.voipStatusList = getVoipStatusList();
        }

        for (int i = 0; i < model.getVoip().getVoipOperators().size(); i++) {
            IVoipOperator voipOperator = model.getVoip().getVoipOperators().get(i);
            // Used for each operator whose id has no entry in the status list, which covers every
            // operator when the PBX is not connected or its report failed to parse.
            String voipStatus = "UNAVAILABLE";
            if (this.voipStatusList.containsKey(voipOperator.getId())) {
                voipStatus = this.voipStatusList.get(voipOperator.getId());
            }

            coLineVoipDatas.add(new CoLineVoipData(voipOperator, voipStatus));
        }
        view.updateVoipView(coLineVoipDatas);
    }

    /**
     * Expects JSON shaped as an object with "voip" holding a "devices" array, each device carrying
     * "key", "text" and "status"; a device with key "k", text "A" and status 1 maps "k" to "A
     * (1)". Returns an empty map when the PBX is not connected.
     */
    private HashMap<String, String> getVoipStatusList() {
        HashMap<String, String> statusList = new HashMap<String, String>();
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String jsonStr = LibraPC.getController().getPbxVoIP();
                JSONObject js = (JSONObject) JSONValue.parse(jsonStr);
                js = (JSONObject) js.get("voip");
                JSONArray devices = (JSONArray) js.get("devices");
                for (int i = 0; i < devices.size(); ++i) {
                    js = (JSONObject) devices.get(i);
                    String status = js.get("status").toString();
                    String text = (String) js.get("text");
                    String key = (String) js.get("key");
                    // A repeated key keeps the later device's value, and the earlier one is only
                    // reported in the log.
                    String rVal = statusList.put(key, text + " (" + status + ")");
                    if (rVal != null) {
                        PLogger.get().log(Level.SEVERE, "Istnieje więcej niż jeden operator VoIP o Id \"{0}\"", key);
                    }
                }

            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
        return statusList;
    }

    /**
     * Builds a snapshot with a fixed placeholder status instead of consulting the status list; an
     * index outside the operator list throws.
     */
    public CoLineVoipData getCoLineVoipData(int id) {
        return new CoLineVoipData(model.getVoip().getVoipOperators().get(id), "Nie odczytano");
    }

    /**
     * Appends a co-line and an operator at the same new location, with an unused description, an
     * empty id and a default dial plan, plus a tariff assignment; removeCoLineVoip later removes
     * that assignment by co-line index.
     */
    public void addCoLineVoip(int endpointIdx) {
        String location = LocationToolbox.combineLocation(BASELOCATION, model.getVoip().getVoipOperators().size());
        String description = "VoIP #1";
        // Search for an unused description: with "VoIP #1" and "VoIP #2" taken, the loop tries
        // "VoIP #1", "VoIP #2", then "VoIP #3" and stops there.
        int i = 1;
        while (isDescriptionUsed(description)) {
            description = "VoIP #" + String.valueOf(i);
            ++i;
        }
        String id_unique = "";
        String dialPlan = "([1-9]xxxxxxxx|x.S3)";
        model.getCoLines().add(new CoLine(location, description));

        VoipOperator vo = new VoipOperator(location, "", endpointIdx, -1, id_unique, "", "", "", "", 60, dialPlan, 0, "", 0, true, 0, true, false, false, true, false);
        model.getVoip().addVoipOperator(vo);
        model.getTariffication().getAssigments().addAssignment(0);
    }

    /**
     * Builds a text listing every co-line, MSN/DDI entry and ACD entry that sends calls to the
     * selected operator's co-line as a transit receiver, grouped under one heading per kind; an
     * empty string means nothing refers to it.
     */
    public String isCoLineVoipUsedInTransitLM(int selectedIndex) {
        StringBuilder feedbackBuilder = new StringBuilder();
        // Insertion-ordered set so repeated entries are listed once, in the order found; it is
        // cleared after each section so sections stay separate.
        LinkedHashSet<String> usage = new LinkedHashSet<String>();

        final IVoipOperator voipOperator = model.getVoip().getVoipOperators().get(selectedIndex);
        final ICoLine coLine = model.getCoLines().getByLocation(voipOperator.getLocation());
        // Transit references store the co-line's position in the co-line list, so that index is
        // what the entries are compared with.
        final int indexOfCoLine = model.getCoLines().indexOf(coLine);

        for (int i = 0; i < model.getCoLines().size(); ++i) {
            ICoLine itCoLine = model.getCoLines().get(i);
            if (itCoLine.getReceiverType_id() == model.getReceiverTypes().getReceiverTypeId(ReceiverTypes.ReceiverType.TRANSIT)
                    && itCoLine.getReceiver_id() == indexOfCoLine) {
                usage.add("  " + LocationToolbox.toNonZeroBasedIndexString(itCoLine.getLocation(), "?.?.?"));
            }
        }

        if (!usage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("in_colines", "uprawnieniach linii miejskich:"))
                    .append("\n");
        }
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();

        // Each matching MSN/DDI entry is listed as table name followed by its number in
        // parentheses, e.g. "  T (123)".
        for (int i = 0; i < model.getMsnDdiTables().size(); ++i) {
            final MsnDdiTable table = model.getMsnDdiTables().get(i);
            for (int j = 0; j < table.size(); ++j) {
                MsnDdiEntry entry = table.get(j);
                if (entry.getReceiverType_id() == model.getReceiverTypes().getReceiverTypeId(ReceiverTypes.ReceiverType.TRANSIT)
                        && entry.getReceiver_id() == indexOfCoLine) {
                    usage.add("  " + table.getName()
                            .concat(" (").concat(entry.getNumber()).concat(")")
                    );
                }
            }
        }
        if (!usage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("in_msn", "tablicach MSN/DDI:"))
                    .append("\n");
        }
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();

        // Same check and line format as the MSN/DDI scan, over the ACD tables.
        for (int i = 0; i < model.getACDTables().size(); ++i) {
            final ACDTable table = model.getACDTables().get(i);
            for (int j = 0; j < table.size(); ++j) {
                ACDEntry entry = table.get(j);
                if (entry.getReceiverType_id() == model.getReceiverTypes().getReceiverTypeId(ReceiverTypes.ReceiverType.TRANSIT)
                        && entry.getReceiver_id() == indexOfCoLine) {
                    usage.add("  " + table.getName()
                            .concat(" (").concat(entry.getNumber()).concat(")")
                    );
                }
            }
        }
        if (!usage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("in_acd", "tablicach ACD:"))
                    .append("\n");
        }
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();

        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }

        return feedbackBuilder.toString();
    }

    /**
     * Takes the co-line index before anything is removed and passes it to every dependent
     * structure (tariff assignments, co-line bunches, transit receivers in co-lines, ACD and
     * MSN/DDI tables, button sets) while it still names the doomed co-line; only then are the
     * operator and its co-line removed and locations renumbered.
     */
    public void removeCoLineVoip(int id) {
        String loc = model.getVoip().getVoipOperators().get(id).getLocation();
        ICoLine coLine = model.getCoLines().getByLocation(loc);
        int coLineIndex = model.getCoLines().indexOf(coLine);
        model.getTariffication().getAssigments().removeAssignment(coLineIndex);
        model.getCoLineBunches().removeAndReorderColines(coLineIndex);

        System.out.println("updateTransitAssignements [" + coLineIndex + "]");
        model.getCoLines().updateTransitAssignements(coLineIndex);
        model.getACDTables().updateTransitAssignements(coLineIndex);
        model.getMsnDdiTables().updateTransitAssignements(coLineIndex);

        model.getButtonsSets().updateColineAssignements(coLineIndex);

        model.getVoip().removeVoidOperator(id);
        model.getCoLines().remove(coLine);
        // Removal leaves a gap in the operator positions, so each remaining operator and its
        // co-line get a location built from their new list position.
        recalculateLocations();
    }

    /**
     * Exact, case-sensitive comparison against the description of every co-line, not only VoIP
     * ones.
     */
    private boolean isDescriptionUsed(String desc) {
        for (int i = 0; i < model.getCoLines().size(); ++i) {
            ICoLine icl = model.getCoLines().get(i);
            if (icl.getDescription().equals(desc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each operator at position i, builds a new location from its old one and i, and moves
     * both the co-line found at the old location and the operator to it.
     */
    private void recalculateLocations() {
        IVoipOperators ivo = model.getVoip().getVoipOperators();

        for (int i = 0; i < ivo.size(); ++i) {
            String prevLoc = ivo.get(i).getLocation();
            String newLoc = LocationToolbox.combineLocation(prevLoc, i);

            model.getCoLines().getByLocation(prevLoc).setLocation(newLoc); // set coline location accordingly
            ivo.get(i).setLocation(newLoc);            
            
            // Only an id still in the automatic prefix-plus-location form follows the move; an id
            // set by the user is kept as is.
            if(ivo.get(i).getId().equals(ID_PREFIX + prevLoc)){
                ivo.get(i).setId(ID_PREFIX + newLoc);
            }
        }
    }

    public String getAutoId(int index){
        IVoipOperator ivo = model.getVoip().getVoipOperators().get(index);
        if(ivo.getUsername().isEmpty() && ivo.getRegistrar().isEmpty()){
            return "";
        } else {
            return ivo.getUsername() + "@" + ivo.getRegistrar();
        }
        
    }
    
    /**
     * The description lives on the co-line paired with the operator, not on the operator, so it is
     * written there by location.
     */
    public void setDescription(Integer index, String description) {
        IVoipOperator ivo = model.getVoip().getVoipOperators().get(index);
        model.getCoLines().getByLocation(ivo.getLocation()).setDescription(description);
    }

    /**
     * This and the setters below write one field of the operator at the given list index directly
     * into the model; none refreshes the view, and an index outside the list throws.
     */
    public void setDialplan(Integer index, String dialplan) {
        model.getVoip().getVoipOperators().get(index).setDialplan(dialplan);
    }

    public void setDisplayName(Integer index, String displayName) {
        model.getVoip().getVoipOperators().get(index).setDisplayName(displayName);
    }

    public void setDialFmtRx0(Integer index, Boolean dialFmt) {
        model.getVoip().getVoipOperators().get(index).setDialFmtRx0(dialFmt);
    }

    public void setDialFmtRx1(Integer index, Boolean dialFmt) {
        model.getVoip().getVoipOperators().get(index).setDialFmtRx1(dialFmt);
    }

    public void setDialFmtRx2(Integer index, Boolean dialFmt) {
        model.getVoip().getVoipOperators().get(index).setDialFmtRx2(dialFmt);
    }

    public void setDialFmtTx0(Integer index, Boolean dialFmt) {
        model.getVoip().getVoipOperators().get(index).setDialFmtTx0(dialFmt);
    }

    public void setDialFmtTx1(Integer index, Boolean dialFmt) {
        model.getVoip().getVoipOperators().get(index).setDialFmtTx1(dialFmt);
    }

    public void setDialFmtTx2(Integer index, Boolean dialFmt) {
        model.getVoip().getVoipOperators().get(index).setDialFmtTx2(dialFmt);
    }

    public void setId(Integer index, String id) {
        model.getVoip().getVoipOperators().get(index).setId(id);
    }

    public void setPassw(Integer index, String passw) {
        model.getVoip().getVoipOperators().get(index).setPassw(passw);
    }

    public void setRealm(Integer index, String realm) {
        model.getVoip().getVoipOperators().get(index).setRealm(realm);
    }

    public void setRegTimeout(Integer index, Integer regTimeout) {
        model.getVoip().getVoipOperators().get(index).setRegTimeout(regTimeout);
    }

    public void setRegistrar(Integer index, String registrar) {
        model.getVoip().getVoipOperators().get(index).setRegistrar(registrar);
    }

    public void setUsername(Integer index, String username) {
        model.getVoip().getVoipOperators().get(index).setUsername(username);
    }

    public void setProxy(Integer index, String proxy) {
        model.getVoip().getVoipOperators().get(index).setProxy(proxy);
    }

    public void setMsnTypeIdx(Integer index, Integer type) {
        model.getVoip().getVoipOperators().get(index).setMsnType_id(type);
    }

    public void setUseHashAsSend(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setUseHashAsSend(value);
    }

    public void setClipSource_id(Integer index, Integer value) {
        model.getVoip().getVoipOperators().get(index).setClipSource_id(value);
    }

    public void setEndpointIdx(Integer index, Integer value) {
        model.getVoip().getVoipOperators().get(index).setEndpointIdx(value);
    }

    public void setChannelsLimit(Integer index, Integer value) {
        model.getVoip().getVoipOperators().get(index).setChannels(value);
    }

    public void setNatKeepAlive(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setNatKeepAlive(value);
    }

    public void setVideo(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setVideo(value);
    }

    public void setT38(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setT38(value);
    }

    public void setT38Reinvite(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setT38Reinvite(value);
    }

    public void setSdpNegAllowMediaChange(Integer index, Boolean value) {
        model.getVoip().getVoipOperators().get(index).setSdpNegAllowMediaChange(value);
    }

    /**
     * Copies the model's dial format names into a new list, so callers can change the list without
     * touching the model's array.
     */
    public ArrayList<String> getDTMFs() {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(model.getVoip().getDialFmts()));
        return list;
    }

    /**
     * Same copying as getDTMFs, for the MSN type names offered to the view.
     */
    public ArrayList<String> getMsnTypes() {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(model.getVoip().getMsnTypes()));
        return list;
    }

}
