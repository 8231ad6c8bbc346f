/*
 * Connects a GWW groups view to the shared PBX model singleton. It builds GwwGroupsData snapshots
 * from the model for the view, writes edits back to the model by group list index, and creates,
 * duplicates and removes groups. Other parts of the model (traffic classes, ACD tables, MSN/DDI
 * tables, CO lines and strategy levels) refer to groups by list index. isGWWUsed therefore reports
 * those references as localized text, and removeGWWRequest clears or shifts them before it removes
 * a group. It also fetches ICD groups as JSON from a connected PBX and lists extension numbers for
 * selection.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.gww;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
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
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class GwwGroupsController
{
    /**
     * View side of the controller; updateView receives a freshly built snapshot each time
     * updateViewRequest runs.
     */
    public static interface IGwwGroupsView extends IPTab
    {
        public void updateView( GwwGroupsController.GwwGroupsData ggd );
    }

    /**
     * Snapshot of the model's groups held in plain public fields; values are read through getters
     * at construction, so later model edits only show up in a newly built snapshot.
     */
    public static class GwwGroupsData
    {
        public static class GwwGroupData
        {
            /**
             * One member slot of a group: its number and its ringing delay.
             */
            public static class GwwMemberData
            {
                public String number;
                public Integer delay;

                public GwwMemberData( GwwGroup.GwwMember gwwMember )
                {
                    number = gwwMember.getNumber();
                    delay = gwwMember.getDelay();
                }

                public GwwMemberData( String number, Integer delay )
                {
                    this.number = number;
                    this.delay = delay;
                }
            }

            public Integer id;
            public String number;
            public String description;
            public Boolean ucd;
            public Boolean autoReserve;
            public Boolean ringingType;
            public Integer memoTime;
            public GwwMemberData[] subscribers;

            public GwwGroupData( IGwwGroup igg )
            {
                id = igg.getId();
                number = igg.getNumber();
                description = igg.getDescription();
                ucd = igg.getUcd();
                autoReserve = igg.getAutoReserve();
                ringingType = igg.getRingingType();
                memoTime = igg.getMemoTime();
                // The array is sized from getSubscribers().length but filled through
                // getSubscriber(i), so each slot, empty ones included, gets a GwwMemberData.
                subscribers = new GwwMemberData[igg.getSubscribers().length];
                for ( int i = 0; i < subscribers.length; ++i )
                {
                    subscribers[i] = new GwwMemberData( igg.getSubscriber( i ) );
                }
            }

            /**
             * Counts only slots whose number is non-empty; empty numbers mark free slots, e.g.
             * numbers ["101", "", "102"] give 2. Every number must be non-null here.
             */
            public int getSubscribersCount()
            {
                int count = 0;
                for ( GwwMemberData gmd : subscribers )
                {
                    if ( !gmd.number.isEmpty() )
                    {
                        ++count;
                    }
                }
                return count;
            }
        }

        /**
         * Filled in model order, so position i in this list is the same index the controller's
         * setters and removeGWWRequest take.
         */
        public ArrayList<GwwGroupData> list = new ArrayList<GwwGroupData>();

        public GwwGroupsData( IGwwGroups igg )
        {
            for ( int i = 0; i < igg.size(); ++i )
            {
                list.add( new GwwGroupData( igg.get( i ) ) );
            }
        }
    }
    /**
     * Singleton model shared with the rest of the application; every method here reads and mutates
     * it directly.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IGwwGroupsView view;

    public GwwGroupsController( IGwwGroupsView panel )
    {
        this.view = panel;
    }

    /**
     * Rebuilds the whole snapshot from the model and pushes it to the view.
     */
    public void updateViewRequest()
    {
        view.updateView( getGwwGroupsData() );
    }

    public GwwGroupsData getGwwGroupsData()
    {
        return new GwwGroupsData( model.getGwwGroups() );
    }
    
    /**
     * Returns one list of strings per ICD group, or an empty list when the PBX is not connected.
     * The reply is expected as an object whose "icdGroups" key holds an array of arrays; each
     * element becomes its toString(), e.g. {"icdGroups":[[1,2],[3]]} gives [["1","2"],["3"]].
     */
    public ArrayList<ArrayList<String>> getIcdGroups() {
        ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
        if ( LibraPC.getController().isPbxConnected() )
        {
            try
            {
                String icdGroupsStr = LibraPC.getController().getPbxIcdGroups();
                JSONObject root = (JSONObject) JSONValue.parse(icdGroupsStr);
                JSONArray icdGroups = (JSONArray) root.get("icdGroups");
                for (int i = 0; i < icdGroups.size(); ++i) {
                    JSONArray icdGr = (JSONArray) icdGroups.get(i);
                    ArrayList<String> icdSet = new ArrayList<String>();
                    for(int j = 0; j < icdGr.size(); ++j) {
                        icdSet.add(icdGr.get(j).toString());
                    }
                    list.add(icdSet);
                }
            }
            catch (PbxNoConnectionException | PbxOperationException ex)
            {
                // Logged only; the list built so far is returned, which is empty if the fetch
                // itself threw.
                PLogger.get().severe( ex.toString() );
            }
        }
        return list;
    }

    public void addEntry( String number, String description )
    {
        // The id is the current group count, so it equals the new group's list position once
        // appended. Defaults follow the constructor order used in duplicateEntry: ucd false,
        // autoReserve false, ringingType true, memoTime 0.
        Integer id = model.getGwwGroups().size();
        GwwGroup gwwGroup = new GwwGroup( id, number, description, false, false, true, 0 );
        model.getGwwGroups().add( gwwGroup );
    }

    public void duplicateEntry( int index )
    {
        // -1 means nothing is selected, and nothing is added.
        if ( index != -1 )
        {
            GwwGroup gg = model.getGwwGroups().get( index );
            Integer id = model.getGwwGroups().size() + 1;

            // A source group without a number yields a copy without a number.
            String numberStr = "";
            if ( !gg.getNumber().isEmpty() )
            {
                // 100 is the starting point when the source number is not a decimal integer. The
                // loop then counts up past every number held by a group or an extension; e.g.
                // source "200" with 200 and 201 taken gives "202".
                Integer number = 100;
                try
                {
                    number = Integer.valueOf( gg.getNumber() );
                }
                catch ( NumberFormatException nfe )
                {
                }
                while ( isNumberUsed( number ) )
                {
                    number++;
                }
                numberStr = number.toString();
            }

            String description = gg.getDescription();
            int post = 2;
            // Suffixes are always built from the source description, not accumulated: "Sales"
            // becomes "Sales #2", then "Sales #3", and so on, until the text is unused.
            while ( isDescriptionUsed( description ) )
            {
                description = gg.getDescription() + " #" + post;
                ++post;
            }
            
            // description may take at most 31 bytes in UTF-8
            try {
                // Drops one trailing character at a time and trims whitespace until the UTF-8
                // encoding fits in 31 bytes; characters such as Polish letters take 2 bytes each,
                // so fewer than 31 of them may remain.
                while (description.getBytes("UTF-8").length > 31) {
                    description = description.substring(0, description.length()-1).trim();
                }
            } catch (UnsupportedEncodingException ex) {
                // Java guarantees UTF-8 support, so this branch is not reached in practice; the
                // description is then left as it was.
                Logger.getLogger(GwwGroupsController.class.getName()).log(Level.SEVERE, null, ex);
            }
                        
            // The copy keeps the source's ucd, autoReserve, ringingType and memoTime settings.
            GwwGroup newgg = new GwwGroup( id, numberStr, description,
                    gg.getUcd(), gg.getAutoReserve(), gg.getRingingType(), gg.getMemoTime() );
            // Fills the copy slot by slot with the source's member objects, keeping their
            // positions.
            for ( int i = 0; i < gg.getSubscribers().length; i++ )
            {
                newgg.setSubscriber( i, gg.getSubscriber( i ) );
            }
            model.getGwwGroups().add( newgg );
        }
    }

    /**
     * Exact, case-sensitive match against every group; each group description must be non-null.
     */
    private boolean isDescriptionUsed( String desc )
    {
        for ( IGwwGroup group : model.getGwwGroups() )
        {
            if ( group.getDescription().equals( desc ) )
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Uses the same " #n" suffix scheme as duplicateEntry, starting from the given base and with
     * no byte limit; e.g. base "Group", with "Group" and "Group #2" taken, returns "Group #3".
     */
    public String getUnusedDescription( String base ) {
        String description = base;
        int post = 2;
        while ( isDescriptionUsed( description ))
        {
            description = base + " #" + post;
            ++post;
        }
        return description;
    }

    /**
     * Compares decimal strings, so a stored "0100" does not match 100. It checks extension numbers
     * as well, so a generated group number never repeats an extension number.
     */
    private boolean isNumberUsed( Integer number )
    {
        for ( IGwwGroup group : model.getGwwGroups() )
        {
            if ( group.getNumber().equals( number.toString() ) )
            {
                return true;
            }
        }
        for ( int i = 0; i < model.getExtensions().size(); ++i )
        {
            IExtension extension = model.getExtensions().get( i );
            if ( extension.getNumber().equals( number.toString() ) )
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Lists every place that refers to the group at this list index, one localized line per
     * reference, and returns an empty string when there are none. Default texts are Polish and are
     * used when I18UIManager has no translation.
     */
    public String isGWWUsed( int index )
    {
        StringBuilder sb = new StringBuilder();
        
        IExtensionsTrafficClasses extTraffCls = model.getExtensionTrafficClasses();
        for (int i = 0; i < extTraffCls.size(); i++) {
            ExtensionTrafficClass extTraffCl = extTraffCls.get( i );
            // Each traffic class has six modes, reported as letters A to F.
            for (int mode = 0; mode < 6; mode++) {
                ExtensionTrafficClass.TrafficData trafData = extTraffCl.getTrafficData(mode);
                // Intercept groups are stored as group list indices, so they are compared with
                // index directly.
                if (trafData.getInterceptGroup_id() == index) {
                    sb.append(I18UIManager.getString("TRAFFIC_CLASS", "- klasa ruchu '"));
                    sb.append(extTraffCl.getName());
                    sb.append(I18UIManager.getString("MODE", "', tryb "));
                    sb.append((char)('A'+mode));
                    sb.append("\n");
                }
            }
        }
        
        IExtensions extensions = model.getExtensions();
        // Call forwarding refers to a group by number, not by index. A group with an empty number
        // is skipped so it cannot match empty forwarding fields.
        String gwwNumber = model.getGwwGroups().get(index).getNumber();
        if (!gwwNumber.isEmpty()) {
            for (int i = 0; i < extensions.size(); i++) {
                IExtension iext = extensions.get(i);
                // Extensions without a number are skipped; they cannot forward to the group.
                if (iext.getNumber().isEmpty())
                    continue;
                if (iext.getFwdAllCalls().equals(gwwNumber) || iext.getFwdBusy().equals(gwwNumber)  || iext.getFwdNoAnwser().equals(gwwNumber) || iext.getFwdUnavailable().equals(gwwNumber)) {
                    sb.append(I18UIManager.getString("MOVE_RING_FOR", "- przeniesienie wywołania dla ab. o numerze "));
                    sb.append(iext.getNumber());
                    sb.append("\n");
                }
            }
        }
        for (IACDTable iacde : model.getACDTables()) {
            for (int i = 0; i < iacde.size(); i++) {
                IACDEntry entry = iacde.get(i);
                // The reported ACD number is the entry's 1-based position within its table; the
                // table itself is not named.
                if (entry.getReceiverType() == ReceiverTypes.ReceiverType.GWWGROUP && entry.getReceiverValue().key == index)
                {
                    sb.append(I18UIManager.getString("ACD", "- ACD #"));
                    sb.append(String.valueOf(i+1));
                    sb.append("\n");
                }
            }
        }
        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msnDdiEntry : msnDdiTable) {
                if (msnDdiEntry.getReceiverType() == ReceiverTypes.ReceiverType.GWWGROUP && msnDdiEntry.getReceiverValue().key == index) {
                    sb.append(I18UIManager.getString("MSN_DDI", "- MSN/DDI #"));
                    // indexOf gives the position of the first equal entry, shown 1-based.
                    sb.append(String.valueOf(msnDdiTable.indexOf(msnDdiEntry) + 1));
                    sb.append("\n");
                }
            }
        }
        
        ICoLines coLines = model.getCoLines();
        for (int i = 0; i<coLines.size(); i++) {
            ICoLine coline = coLines.get(i);
            if (coline.getReceiverType() == ReceiverTypes.ReceiverType.GWWGROUP && coline.getReceiverValue().key == index) {
                sb.append(I18UIManager.getString("COLINE", "- linia miejska ") );
                // The location is formatted by LocationToolbox, with "?.?.?" passed as fallback
                // text.
                sb.append(LocationToolbox.toNonZeroBasedIndexString(coline.getLocation(), "?.?.?"));
                sb.append("\n");
            }
        }
        
        // First pass: for each strategy, collect the 1-based level numbers that use this group,
        // keyed by strategy position. Second pass: report each traffic scheme mode whose calling
        // strategy is one of those keys. E.g. strategy 2 using the group at levels 1 and 3 gives
        // {2:[1,3]}, and a scheme "Day" using strategy 2 in mode B yields a line ending "B,
        // poziom(y): 1,3".
        Map<Integer, List<Integer>> gwwStrategies = new HashMap<Integer, List<Integer>>(); //<Strategy index, GWW levels>
        IStrategies strategies = model.getStrategies();
        for (int i = 0; i < strategies.size(); i++) {
            List<Integer> gwwLevels = new ArrayList<Integer>();
            IStrategyLevels levels = strategies.get(i).getStrategyLevels();
            for (int ilev = 0; ilev<levels.size(); ilev++) {
                IStrategyLevel level = levels.get(ilev);
                if (StrategyLevel.IsGwwUsedInInfolineLevel(level, StrategyLevelAction.ActionType.GWW, index)) {
                    gwwLevels.add(ilev + 1);
                }
            }
            if (!gwwLevels.isEmpty())
                gwwStrategies.put(i, gwwLevels);
        }
        for (int i = 0; i < model.getTrafficSchemes().size(); i++) {
            // Six operation modes per scheme, reported as A to F.
            for (int j = 0; j < 6; j++) {
                Integer strategyId = model.getTrafficSchemes().get(i).getOperationModeCallingStrategy(j);
                if (gwwStrategies.containsKey(strategyId)) {
                    sb.append(I18UIManager.getString("TRAFFIC_SCHEME", "- schemat dzwonienia ")).append("\"").append(model.getTrafficSchemes().get(i).getName()).append("\", ")
                        .append(I18UIManager.getString("MODE_TRAFFIC_SCHEME", "tryb ")).append((char)('A'+j)).append(", ")
                        .append(I18UIManager.getString("LEVELS", "poziom(y): ")).append(StringToolbox.arrayToString(gwwStrategies.get(strategyId).toArray(), ",", false))
                        .append("\n");
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Fixes every index-based reference first, then removes the group, because the list positions
     * above index move down by one. References equal to index are cleared, and larger ones are
     * decremented. E.g. removing index 2 from groups 0 to 4 clears references to 2, turns 3 into 2
     * and 4 into 3, and leaves 0 and 1. Returns true on every path.
     */
    public boolean removeGWWRequest( int index )
    {
        IExtensionsTrafficClasses extTraffCls = model.getExtensionTrafficClasses();
        for (int i = 0; i < extTraffCls.size(); i++) {
            ExtensionTrafficClass extTraffCl = extTraffCls.get( i );
            for (int mode = 0; mode < 6; mode++) {
                ExtensionTrafficClass.TrafficData trafData = extTraffCl.getTrafficData(mode);
                if (trafData.getInterceptGroup_id() == index) {
                    // -1 marks a traffic mode with no intercept group.
                    trafData.setInterceptGroup_id(-1);
                } else if (trafData.getInterceptGroup_id() > index) {
                    trafData.setInterceptGroup_id(trafData.getInterceptGroup_id()-1);
                }
            }
        }
        
        for (IACDTable iacde : model.getACDTables())
        {
            for (int i = 0; i < iacde.size(); i++)
            {
                IACDEntry entry = iacde.get(i);
                if (entry.getReceiverType() == ReceiverTypes.ReceiverType.GWWGROUP)
                {
                    Pair<Integer,String> receiverValue = entry.getReceiverValue();
                    if (receiverValue.key == index)
                    {
                        // The entry loses its receiver: type NONE with the value (0, "").
                        entry.setReceiverType(ReceiverTypes.ReceiverType.NONE);
                        entry.setReceiverValue(new Pair<>(0, ""));
                        PLogger.get().log( Level.INFO, "Usunięcie przypisania GWW dla ACD #{0}", i );
                    }
                    else if (receiverValue.key > index)
                    {
                        // The Pair is decremented in place and then set back on the entry.
                        receiverValue.key--;
                        entry.setReceiverValue(receiverValue);
                        PLogger.get().log( Level.INFO, "Przeindeksowanie GWW dla ACD #{0}", i );
                    }
                }
            }
        }

        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msnDdiEntry : msnDdiTable) {
                if (msnDdiEntry.getReceiverType() == ReceiverTypes.ReceiverType.GWWGROUP) {
                    Pair<Integer, String> receiverValue = msnDdiEntry.getReceiverValue();
                    if (receiverValue.key == index) {
                        msnDdiEntry.setReceiverType(ReceiverTypes.ReceiverType.NONE);
                        msnDdiEntry.setReceiverValue(new Pair<>(0, ""));
                    } else if (receiverValue.key >= index) {
                        receiverValue.key--;
                        msnDdiEntry.setReceiverValue(receiverValue);
                    }
                }
            }
        }
        
        ICoLines coLines = model.getCoLines();
        for (int i = 0; i<coLines.size(); i++) {
            ICoLine coline = coLines.get(i);
            // CO lines get the same clear-or-shift treatment as ACD and MSN/DDI entries.
            if (coline.getReceiverType() == ReceiverTypes.ReceiverType.GWWGROUP) {
                Pair<Integer,String> receiverValue = coline.getReceiverValue();
                if (receiverValue.key == index) {
                    coline.setReceiverType(ReceiverTypes.ReceiverType.NONE);
                    coline.setReceiverValue(new Pair<>(0, ""));
                } else if (receiverValue.key > index) {
                    receiverValue.key--;
                    coline.setReceiverValue(receiverValue);
                }
            }
        }
        
        IStrategies infolines = model.getStrategies();
        for (int i = 0; i<infolines.size(); i++) {
            IStrategy infoline = infolines.get(i);
            IStrategyLevels levels = infoline.getStrategyLevels();
            for (int ilev=0; ilev<levels.size(); ilev++) {
                IStrategyLevel level = levels.get(ilev);
                // Gathers the nineteen action slots of a level (three ringing, four dialing and
                // twelve per-digit number actions) so one loop can treat them all.
                ArrayList<StrategyLevelAction> actions = new ArrayList<StrategyLevelAction>();
                actions.add(level.getRinging().getWhenBusy());
                actions.add(level.getRinging().getWhenTimeEnd());
                actions.add(level.getRinging().getWhenExtraVboxNotEnabled());
                actions.add(level.getDialing().getWhenBusy());
                actions.add(level.getDialing().getWhenTimeEnd());
                actions.add(level.getDialing().getWhenInvalidNumber());
                actions.add(level.getDialing().getWhenExtraVboxNotEnabled());
                for (int j=0; j<12; j++)
                    actions.add(level.getDialing().getNumberAction(j));
                for (StrategyLevelAction action : actions) {
                    if (action.getActionType() == StrategyLevelAction.ActionType.GWW) {
                        if (action.getId() == index) {
                            // An action that pointed at the removed group becomes a disconnect
                            // with id 0.
                            action.setActionType(StrategyLevelAction.ActionType.DISCONNECT);
                            action.setId(0);
                        } else if (action.getId() > index) {
                            action.setId(action.getId()-1);
                        }
                    }
                }
                // The ringing group index is a separate field from the actions; -1 there means no
                // group.
                if (level.getRinging().getGwwGroupIdx() == index)
                    level.getRinging().setGwwGroupIdx(-1);
                else if (level.getRinging().getGwwGroupIdx() > index)
                    level.getRinging().setGwwGroupIdx(level.getRinging().getGwwGroupIdx()-1);
            }
        }
        
        // Removed only after every reference above has been adjusted against the old positions.
        model.getGwwGroups().remove( index );

        return true;
    }

    public void setAutoReserve( int index, Boolean autoReserve )
    {
        // All setters address a group by its current list position and write straight to the
        // model.
        model.getGwwGroups().get( index ).setAutoReserve( autoReserve );
    }

    public void setDescription( int index, String description )
    {
        model.getGwwGroups().get( index ).setDescription( description );
    }

    public void setNumber( int index, String number )
    {
        model.getGwwGroups().get( index ).setNumber( number );
    }

    public void setRingingType( int index, Boolean ringingType )
    {
        model.getGwwGroups().get( index ).setRingingType( ringingType );
    }

    public void setMemoTime( int index, Integer memoTime )
    {
        model.getGwwGroups().get( index ).setMemoTime( memoTime );
    }

    public void setSubscriber(
            int index,
            int member,
            GwwGroupsData.GwwGroupData.GwwMemberData gwwMemberData )
    {
        // A null number turns the slot into an empty member with delay 0, which
        // getSubscribersCount treats as free.
        if ( gwwMemberData.number != null )
        {
            model.getGwwGroups().get( index ).setSubscriber(
                    member,
                    new GwwGroup.GwwMember( gwwMemberData.number, gwwMemberData.delay ) );
        }
        else
        {
            model.getGwwGroups().get( index ).setSubscriber(
                    member,
                    new GwwGroup.GwwMember( "", 0 ) );
        }
    }

    public void setUcd( int index, Boolean ucd )
    {
        model.getGwwGroups().get( index ).setUcd( ucd );
    }

    /**
     * Numbers are trimmed and sorted as strings, so "100" sorts before "20". The "---" entry is
     * inserted after sorting, so it stays first as the no-choice option.
     */
    public ArrayList<String> getExtensions() {
        ArrayList<String> extensions = new ArrayList<String>();
        IExtensions ie = model.getExtensions();
        for (int i = 0; i<ie.size(); i++) {
            extensions.add(ie.get(i).getNumber().trim());
        }
        Collections.sort(extensions);
        extensions.add(0, "---");
        return extensions;
    }
    
    public boolean isGWWCountLT64() {
        // The limit of 64 is checked only here; addEntry and duplicateEntry add without checking
        // it.
        return model.getGwwGroups().size() < 64;
    }
}
