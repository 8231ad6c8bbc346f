/*
 * Connects a GWW group view to the shared PBX model: it copies the model's groups into plain data
 * objects for display and edits the model's group list in place. Groups are referred to by their
 * position in that list, and the setters take that same position. Traffic classes, ACD and MSN/DDI
 * tables, CO lines and strategy levels also store that position. Removal therefore clears
 * references to the removed group and shifts higher ones down before deleting it, and isGWWUsed
 * searches those same places to report usage as localized text lines. ICD groups are read
 * separately from the connected PBX as JSON.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.gww;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategy;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevels;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Holds no state of its own besides the view and the model singleton, so each call works on the
 * model as it stands at that moment.
 */
public class GwwGroupsController {

    /**
     * Implemented by the panel that shows the groups; it receives a freshly built data object each
     * time an update is requested.
     */
    public static interface IGwwGroupsView extends IPTab {

        public void updateView(GwwGroupsController.GwwGroupsData data);
    }

    /**
     * Copies the group fields out of the model, so the view reads plain public fields rather than
     * the model objects.
     */
    public static class GwwGroupsData {

        /**
         * Filled in model order, so position i here is the same group index the controller's
         * setters and removeGWWRequest expect.
         */
        public ArrayList<GwwGroupData> list = new ArrayList<>();

        public static class GwwGroupData {

            public Integer id;
            public String number;
            public String description;
            public Boolean ucd;
            public Boolean autoReserve;
            public Boolean ringingType;
            public Integer memoTime;
            /**
             * Has one slot per model slot, including unused ones; a slot with an empty number
             * counts as unused.
             */
            public GwwMemberData[] subscribers;

            public static class GwwMemberData {

                public String number;
                public Integer delay;

                /**
                 * Copies number and delay from a model member.
                 */
                public GwwMemberData(GwwGroup.GwwMember gwwMember) {
                    number = gwwMember.getNumber();
                    delay = gwwMember.getDelay();
                }

                public GwwMemberData(String number, Integer delay) {
                    this.number = number;
                    this.delay = delay;
                }
            }

            /**
             * Reads every field through the IGwwGroup getters at construction time; later model
             * changes are not reflected until new data is built.
             */
            public GwwGroupData(IGwwGroup igg) {
                this.id = igg.getId();
                this.number = igg.getNumber();
                this.description = igg.getDescription();
                this.ucd = igg.getUcd();
                this.autoReserve = igg.getAutoReserve();
                this.ringingType = igg.getRingingType();
                this.memoTime = igg.getMemoTime();
                // Sized from the model's subscriber array and filled slot by slot, so slot i here
                // matches slot i passed to setSubscriber.
                this.subscribers = new GwwMemberData[igg.getSubscribers().length];
                for (int i = 0; i < this.subscribers.length; i++) {
                    this.subscribers[i] = new GwwMemberData(igg.getSubscriber(i));
                }
            }

            /**
             * Counts only slots with a non-empty number; for slots "201", "", "202" the result is
             * 2.
             */
            public int getSubscribersCount() {
                int count = 0;
                for (GwwMemberData gmd : subscribers) {
                    if (!gmd.number.isEmpty()) {
                        count++;
                    }
                }
                return count;
            }
        }

        /**
         * Walks the model collection by index from 0 to size()-1.
         */
        public GwwGroupsData(IGwwGroups igg) {
            for (int i = 0; i < igg.size(); i++) {
                list.add(new GwwGroupData(igg.get(i)));
            }
        }
    }
    /**
     * Shared singleton model; every read and edit below goes straight to it.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IGwwGroupsView view;

    public GwwGroupsController(IGwwGroupsView view) {
        this.view = view;
    }

    /**
     * Builds a new snapshot on every call and pushes it to the view.
     */
    public void updateViewRequest() {
        view.updateView(getGwwGroupsData());
    }

    public GwwGroupsData getGwwGroupsData() {
        return new GwwGroupsData(model.getGwwGroups());
    }

    /**
     * Returns an empty list when the PBX is not connected. Otherwise it expects an object whose
     * "icdGroups" entry is an array of arrays, and turns each inner element into a string:
     * {"icdGroups":[[1,2],[3]]} gives [["1","2"],["3"]]. Any exception during parsing is logged,
     * and the groups added before it stay in the result.
     */
    public ArrayList<ArrayList<String>> getIcdGroups() {
        ArrayList<ArrayList<String>> list = new ArrayList<>();
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String icdGroupsStr = LibraPC.getController().getPbxIcdGroups();
                JSONObject root = (JSONObject) JSONValue.parse(icdGroupsStr);
                JSONArray icdGroups = (JSONArray) root.get("icdGroups");
                for (int i = 0; i < icdGroups.size(); i++) {
                    JSONArray icdGr = (JSONArray) icdGroups.get(i);
                    ArrayList<String> icdSet = new ArrayList<>();
                    for (int j = 0; j < icdGr.size(); j++) {
                        icdSet.add(icdGr.get(j).toString());
                    }
                    list.add(icdSet);
                }
            } catch (Exception ex) {
                PLogger.get().severe(ex.toString());
            }
        }
        return list;
    }

    public void addEntry(String number, String description) {
        // The id is the current group count, so with 5 groups the new one gets id 5, its position
        // after the append.
        Integer id = model.getGwwGroups().size();
        // New groups start with ucd and autoReserve off, ringingType on, memoTime 0 and no number
        // members set here.
        GwwGroup gwwGroup = new GwwGroup(id, number, description, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, 0);
        model.getGwwGroups().add(gwwGroup);
    }

    /**
     * An index of -1 does nothing, so a caller may pass a "nothing selected" value straight
     * through.
     */
    public void duplicateEntry(int index) {
        if (index != -1) {
            GwwGroup gg = model.getGwwGroups().get(index);
            // The id here is the count plus one, e.g. 6 when 5 groups exist.
            Integer id = model.getGwwGroups().size() + 1;
            String numberStr = "";
            // An empty source number stays empty. Otherwise the number is parsed, falling back to
            // 100 if it is not numeric, and increased until no group or extension uses it. With
            // source "200" and 200 and 201 taken, the copy gets "202". Parsing drops leading
            // zeros, so "0200" starts at 200.
            if (!gg.getNumber().isEmpty()) {
                Integer number = 100;
                try {
                    number = Integer.valueOf(gg.getNumber());
                } catch (NumberFormatException nfe) {

                }
                while (isNumberUsed(number)) {
                    number++;
                }
                numberStr = number.toString();
            }
            String description = gg.getDescription();
            // Appends " #2", " #3", and so on to the original description until the result is
            // unused, e.g. "Sales" becomes "Sales #2" when both "Sales" exists and "Sales #2" does
            // not.
            int post = 2;
            while (isDescriptionUsed(description)) {
                description = gg.getDescription() + " #" + post;
                post++;
            }
            try {
                // Cuts the description one character at a time, trimming trailing spaces, until
                // its UTF-8 form is at most 31 bytes. Bytes rather than characters are counted, so
                // multi-byte letters shorten it sooner. UTF-8 is a standard charset every JVM
                // supports, so the catch only logs.
                while (description.getBytes("UTF-8").length > 31) {
                    description = description.substring(0, description.length() - 1).trim();
                }
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(GwwGroupsController.class.getName()).log(Level.SEVERE, null, ex);
            }
            GwwGroup newgg = new GwwGroup(
                    id,
                    numberStr,
                    description,
                    gg.getUcd(),
                    gg.getAutoReserve(),
                    gg.getRingingType(),
                    gg.getMemoTime()
            );
            // Passes each member of the source to the same slot of the new group, keeping the
            // member order and delays.
            for (int i = 0; i < gg.getSubscribers().length; i++) {
                newgg.setSubscriber(i, gg.getSubscriber(i));
            }
            // The copy goes to the end of the list, after the source and all other groups.
            model.getGwwGroups().add(newgg);
        }
    }

    /**
     * Exact, case-sensitive comparison against every group's description.
     */
    private boolean isDescriptionUsed(String desc) {
        for (IGwwGroup group : model.getGwwGroups()) {
            if (group.getDescription().equals(desc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same suffix scheme as duplicateEntry ("base", "base #2", ...) but without the byte limit.
     */
    public String getUnusedDescription(String base) {
        String description = base;
        int post = 2;
        while (isDescriptionUsed(description)) {
            description = base + " #" + post;
            post++;
        }
        return description;
    }

    /**
     * Compares the decimal string of the number with group numbers and with extension numbers, so
     * a stored "0200" does not match 200.
     */
    private boolean isNumberUsed(Integer number) {
        for (IGwwGroup group : model.getGwwGroups()) {
            if (group.getNumber().equals(number.toString())) {
                return true;
            }
        }
        for (int i = 0; i < model.getExtensions().size(); i++) {
            IExtension extension = model.getExtensions().get(i);
            if (extension.getNumber().equals(number.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns one localized line per reference to the group at this list position, each ending in
     * a newline; an empty string means nothing refers to it. Traffic classes, ACD, MSN/DDI and CO
     * lines are matched by index, and call forwarding by the group's number.
     */
    public String isGWWUsed(int index) {
        StringBuilder sb = new StringBuilder();
        IExtensionsTrafficClasses extTraffCls = model.getExtensionTrafficClasses();
        for (int i = 0; i < extTraffCls.size(); i++) {
            ExtensionTrafficClass extTraffCl = extTraffCls.get(i);
            // Each traffic class has six modes shown as letters from 'A'; mode 2 prints as 'C'.
            for (int mode = 0; mode < 6; mode++) {
                ExtensionTrafficClass.TrafficData trafData = extTraffCl.getTrafficData(mode);
                if (trafData.getInterceptgww_id() == index) {
                    sb.append(I18UIManager.getString("TRAFFIC_CLASS", "- klasa ruchu '")).append(extTraffCl.getName()).append(I18UIManager.getString("MODE", "', tryb ")).append((char) ('A' + mode)).append("\n");
                }
            }
        }

        IExtensions extensions = model.getExtensions();
        String gwwNumber = model.getGwwGroups().get(index).getNumber();
        // A group without a number cannot be a forwarding target, and extensions without a number
        // are skipped. Any of the four forwarding targets matching the group number reports that
        // extension.
        if (!gwwNumber.isEmpty()) {
            for (int i = 0; i < extensions.size(); i++) {
                IExtension iext = extensions.get(i);
                if (!iext.getNumber().isEmpty()
                        && (iext.getFwdAllCalls().equals(gwwNumber)
                        || iext.getFwdBusy().equals(gwwNumber)
                        || iext.getFwdNoAnwser().equals(gwwNumber)
                        || iext.getFwdUnavailable().equals(gwwNumber))) {
                    sb.append(I18UIManager.getString("MOVE_RING_FOR", "- przeniesienie wywołania dla ab. o numerze ")).append(iext.getNumber()).append("\n");
                }
            }
        }

        for (IACDTable iacde : model.getACDTables()) {
            for (int i = 0; i < iacde.size(); i++) {
                IACDEntry entry = iacde.get(i);
                // The receiver type id is resolved through the ACD receiver type names, and only
                // "gwwGroup" receivers are compared with the index. The reported number is the
                // entry's 1-based position within its table.
                if (ACDEntry.getReceiversTypes()[entry.getReceiverType_id()].equals("gwwGroup") && entry.getReceiver_id() == index) {
                    sb.append(I18UIManager.getString("ACD", "- ACD #")).append(String.valueOf(i + 1)).append("\n");
                }
            }
        }

        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msnDdiEntry : msnDdiTable) {
                if (MsnDdiEntry.getReceiversTypes()[msnDdiEntry.getReceiverType_id()].equals("gwwGroup") && msnDdiEntry.getReceiver_id() == index) {
                    // The 1-based position is found with indexOf on the table.
                    sb.append(I18UIManager.getString("MSN_DDI", "- MSN/DDI #")).append(String.valueOf(msnDdiTable.indexOf(msnDdiEntry) + 1)).append("\n");
                }
            }
        }

        ICoLines coLines = model.getCoLines();
        for (int i = 0; i < coLines.size(); i++) {
            ICoLine coline = coLines.get(i);
            // The CO line's type comes from the model's receiver types, and its location is
            // printed 1-based with "?.?.?" as the fallback text.
            if (model.getReceiverTypes().getReceiverType(coline.getReceiverType_id()) == ReceiverTypes.ReceiverType.GWWGROUP) {
                if (coline.getReceiver_id() == index) {
                    sb.append(I18UIManager.getString("COLINE", "- linia miejska ")).append(LocationToolbox.toNonZeroBasedIndexString(coline.getLocation(), "?.?.?")).append("\n");
                }
            }
        }

// check Levels Infolines
        Map< Integer, List< Integer>> gwwStrategies = new HashMap<Integer, List<Integer>>();
        // Maps a strategy index to the 1-based numbers of its levels that refer to the group;
        // strategies with no such level are left out. A match at level positions 0 and 3 of
        // strategy 2 gives {2: [1, 4]}.
        IStrategies strategies = model.getStrategies();
        for (int i = 0; i < strategies.size(); ++i) {
            List<Integer> gwwLevels = new ArrayList<Integer>();
            IStrategyLevels levels = strategies.get(i).getStrategyLevels();
            for (int ilev = 0; ilev < levels.size(); ++ilev) {
                IStrategyLevel level = levels.get(ilev);
                if (isGwwUsedInInfolineLevel(level, index)) {
                    gwwLevels.add((ilev + 1));
                }
            }
            if (!gwwLevels.isEmpty()) {
                gwwStrategies.put(i, gwwLevels);
            }
        }
// check Traffic Scheme 
        for (int i = 0; i < model.getTrafficSchemes().size(); ++i) {
            // Checks each scheme's six operation modes; a strategy is reported only through the
            // schemes and modes that call it, so a matching strategy that no scheme uses adds no
            // line.
            for (int j = 0; j < 6; ++j) {
                Integer strategyId = model.getTrafficSchemes().get(i).getOperationModeCallingStrategy(j);
                if (gwwStrategies.containsKey(strategyId)) {
                    sb.append(I18UIManager.getString("TRAFFIC_SCHEME", "- schemat dzwonienia "));
                    sb.append("\"").append(model.getTrafficSchemes().get(i).getName()).append("\", ");
                    sb.append(I18UIManager.getString("MODE_TRAFFIC_SCHEME", "tryb ")).append((char) ('A' + j)).append(", ");
                    sb.append(I18UIManager.getString("LEVELS", "poziom(y): "));
                    // Lists the level numbers found for that strategy, joined with ",".
                    sb.append(StringToolbox.arrayToString(gwwStrategies.get(strategyId).toArray(), ",", false));
                    sb.append("\n");
                }

            }
        }

        return sb.toString();
    }

    /**
     * True if the level rings this group directly or if any of its ringing or dialing actions is a
     * GWW action with this id. The id is compared only when the type is GWW, because other action
     * types use the id for other things.
     */
    private boolean isGwwUsedInInfolineLevel(IStrategyLevel level, int gwwIndex) {
        StrategyLevel.Ringing ringing = level.getRinging();
        if (ringing.getGwwGroupIdx() == gwwIndex) {
            return true;
        }

        StrategyLevelAction whenGwwBusy = ringing.getWhenBusy();
        if ((whenGwwBusy.getActionType() == StrategyLevelAction.ActionType.GWW) && (whenGwwBusy.getId() == gwwIndex)) {
            return true;
        }
        StrategyLevelAction whenTimeEnd = ringing.getWhenTimeEnd();
        if ((whenTimeEnd.getActionType() == StrategyLevelAction.ActionType.GWW) && (whenTimeEnd.getId() == gwwIndex)) {
            return true;
        }

        StrategyLevel.Dialing dialing = level.getDialing();
        if ((dialing.getWhenBusy().getActionType() == StrategyLevelAction.ActionType.GWW) && (dialing.getWhenBusy().getId() == gwwIndex)) {
            return true;
        }
        if ((dialing.getWhenTimeEnd().getActionType() == StrategyLevelAction.ActionType.GWW) && (dialing.getWhenTimeEnd().getId() == gwwIndex)) {
            return true;
        }
        if ((dialing.getWhenInvalidNumber().getActionType() == StrategyLevelAction.ActionType.GWW) && (dialing.getWhenInvalidNumber().getId() == gwwIndex)) {
            return true;
        }

        // Checks every dialing number entry in the array the level returns.
        StrategyLevel.Number[] cloneNumbers = dialing.cloneNumbers();
        for (int i = 0; i < cloneNumbers.length; ++i) {
            StrategyLevelAction numberAction = cloneNumbers[i].getAction();
            if ((numberAction.getActionType() == StrategyLevelAction.ActionType.GWW) && (numberAction.getId() == gwwIndex)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears every reference to the removed group and decrements every reference above it, then
     * deletes the group. Removal shifts later groups down by one, so removing index 2 turns
     * reference 3 into 2, clears reference 2 and leaves reference 1 alone. Always returns true.
     */
    public boolean removeGWWRequest(int index) {
        IExtensionsTrafficClasses extTraffCls = model.getExtensionTrafficClasses();
        for (int i = 0; i < extTraffCls.size(); i++) {
            ExtensionTrafficClass extTraffCl = extTraffCls.get(i);
            for (int mode = 0; mode < 6; mode++) {
                ExtensionTrafficClass.TrafficData trafData = extTraffCl.getTrafficData(mode);
                if (trafData.getInterceptgww_id() == index) {
                    // -1 marks a traffic class mode with no intercept group.
                    trafData.setInterceptgww_id(-1);
                } else if (trafData.getInterceptgww_id() > index) {
                    trafData.setInterceptgww_id((int) trafData.getInterceptgww_id() - 1);
                }
            }
        }

        for (IACDTable iacde : model.getACDTables()) {
            for (int i = 0; i < iacde.size(); i++) {
                IACDEntry entry = iacde.get(i);
                if (ACDEntry.getReceiversTypes()[entry.getReceiverType_id()].equals("gwwGroup")) {
                    if (entry.getReceiver_id() == index) {
                        // The ACD entry is reset to receiver type 0 and receiver 0, and the change
                        // is logged with the entry's position.
                        entry.setReceiverType_id(0);
                        entry.setReceiver_id(0);
                        PLogger.get().log(Level.INFO, "Usunięcie przypisania GWW dla ACD #{0}", i);
                    } else if (entry.getReceiver_id() > index) {
                        entry.setReceiver_id(entry.getReceiver_id() - 1);
                        PLogger.get().log(Level.INFO, "Przeindeksowanie GWW dla ACD #{0}", i);
                    }
                }
            }
        }

        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msnDdiEntry : msnDdiTable) {
                if (MsnDdiEntry.getReceiversTypes()[msnDdiEntry.getReceiverType_id()].equals("gwwGroup")) {
                    if (msnDdiEntry.getReceiver_id() == index) {
                        msnDdiEntry.setReceiverType_id(0);
                        msnDdiEntry.setReceiver_id(0);
                    } else if (msnDdiEntry.getReceiver_id() >= index) {
                        msnDdiEntry.setReceiver_id(msnDdiEntry.getReceiver_id() - 1);
                    }
                }
            }
        }

        ICoLines coLines = model.getCoLines();
        for (int i = 0; i < coLines.size(); i++) {
            ICoLine coline = coLines.get(i);
            if (model.getReceiverTypes().getReceiverType(coline.getReceiverType_id()) == ReceiverTypes.ReceiverType.GWWGROUP) {
                if (coline.getReceiver_id() == index) {
                    // A CO line that pointed at the removed group is reset to receiver type 0 and
                    // receiver 0.
                    coline.setReceiverType_id(0);
                    coline.setReceiver_id(0);
                } else if (coline.getReceiver_id() > index) {
                    coline.setReceiver_id(coline.getReceiver_id() - 1);
                }
            }
        }

// check Levels Infolines
        IStrategies infolines = model.getStrategies();
        for (int i = 0; i < infolines.size(); ++i) {
            IStrategy infoline = infolines.get(i);
            IStrategyLevels levels = infoline.getStrategyLevels();
            for (int ilev = 0; ilev < levels.size(); ++ilev) {
                IStrategyLevel level = levels.get(ilev);
                // Gathers every action of the level that may name a GWW group: two ringing
                // actions, three dialing actions and twelve dialing number actions.
                ArrayList<StrategyLevelAction> actions = new ArrayList<>();

                actions.add(level.getRinging().getWhenBusy());
                actions.add(level.getRinging().getWhenTimeEnd());
                actions.add(level.getDialing().getWhenBusy());
                actions.add(level.getDialing().getWhenTimeEnd());
                actions.add(level.getDialing().getWhenInvalidNumber());
                for (int j = 0; j < 12; ++j) {
                    actions.add(level.getDialing().getNumberAction(j));
                }

                // Only GWW actions are changed. A match becomes a disconnect with id 0, and higher
                // ids drop by one.
                for (StrategyLevelAction action : actions) {
                    if (action.getActionType() == StrategyLevelAction.ActionType.GWW) {
                        if (action.getId() == index) {
                            action.setActionType(StrategyLevelAction.ActionType.DISCONNECT);
                            action.setId(0);
                        } else if (action.getId() > index) {
                            action.setId(action.getId() - 1);
                        }
                    }
                }
                // The ringing group index is a plain position, set to -1 when it pointed at the
                // removed group.
                if (level.getRinging().getGwwGroupIdx() == index) {
                    level.getRinging().setGwwGroupIdx(-1);
                } else if (level.getRinging().getGwwGroupIdx() > index) {
                    level.getRinging().setGwwGroupIdx(level.getRinging().getGwwGroupIdx() - 1);
                }
            }
        }
        // The group is removed only after all references are fixed, so the decrements above match
        // the new positions.
        model.getGwwGroups().remove(index);
        return true;
    }

    /**
     * The index is the group's list position, the same as in GwwGroupsData.list.
     */
    public void setAutoReserve(int index, Boolean autoReserve) {
        model.getGwwGroups().get(index).setAutoReserve(autoReserve);
    }

    public void setDescription(int index, String description) {
        model.getGwwGroups().get(index).setDescription(description);
    }

    public void setNumber(int index, String number) {
        model.getGwwGroups().get(index).setNumber(number);
    }

    public void setRingingType(int index, Boolean ringingType) {
        model.getGwwGroups().get(index).setRingingType(ringingType);
    }

    public void setMemoTime(int index, Integer memoTime) {
        model.getGwwGroups().get(index).setMemoTime(memoTime);
    }

    /**
     * Stores a new member in slot member of the group. A null number empties the slot with delay
     * 0; otherwise the given number and delay are used.
     */
    public void setSubscriber(int index, int member, GwwGroupsData.GwwGroupData.GwwMemberData gwwMemberData) {
        if (gwwMemberData.number != null) {
            model.getGwwGroups().get(index).setSubscriber(member, new GwwGroup.GwwMember(
                    gwwMemberData.number,
                    gwwMemberData.delay
            ));
        } else {
            model.getGwwGroups().get(index).setSubscriber(member, new GwwGroup.GwwMember(
                    "",
                    0
            ));
        }
    }

    public void setUcd(int index, Boolean ucd) {
        model.getGwwGroups().get(index).setUcd(ucd);
    }

    /**
     * Returns every extension number, trimmed, plus a leading empty entry, sorted as strings. The
     * empty entry sorts first, and "100" comes before "20".
     */
    public String[] getExtensions() {
        IExtensions ie = model.getExtensions();
        String[] extensions = new String[ie.size() + 1];
        extensions[0] = "";
        for (int i = 0; i < ie.size(); i++) {
            extensions[i + 1] = ie.get(i).getNumber().trim();
        }
        Arrays.sort(extensions);
        return extensions;
    }

    /**
     * True while the list holds at most 63 groups.
     */
    public boolean isGWWCountLT64() {
        return model.getGwwGroups().size() < 64;
    }
}
