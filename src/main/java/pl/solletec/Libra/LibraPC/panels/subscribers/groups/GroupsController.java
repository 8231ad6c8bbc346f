/*
 * Serves a groups panel against the shared PBX model from PbxModel.Instance(). It adds, renames
 * and deletes extension groups addressed by list position, at most 32 of them, and switches
 * extensions in and out of a group. Deleting a group also removes its index from the six traffic
 * data slots of every extension traffic class. Usage checks and reports look for a group index in
 * the dialing lists of calling strategy levels and in traffic classes. The refresh path sends the
 * extensions as number and name arrays in model order, then every group as a nested GroupData,
 * through the nested IGroupsView.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategy;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevels;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroup;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class GroupsController
{
    /**
     * Within this class, IGroupsView means the nested interface below, not the package-level one.
     * refreshGroups calls it, so the view must be non-null.
     */
    private IGroupsView view = null;
    /**
     * Fetched once when the controller is created and shared by all requests.
     */
    private IPbxModel model = PbxModel.Instance();

    /**
     * The view parameter is the nested IGroupsView type.
     */
    public GroupsController( IGroupsView view )
    {
        this.view = view;
    }

    /**
     * Nested view contract: extensions arrive as two-element arrays holding the number and then
     * the name, and groups arrive as this class's own GroupData.
     */
    public interface IGroupsView
    {
        /**
         * Index i in the list is extension i of the model, because refreshGroups adds extensions
         * in model order without sorting.
         */
        public void updateExtensions( ArrayList<String[]> extensions );
        public void updateGroupsView( ArrayList<GroupData> groups );
    } 
    
    /**
     * Inner, non-static class, so each instance belongs to a GroupsController. Inside this class,
     * the name GroupData means this type rather than the package-level GroupData.
     */
    public class GroupData
    {
        private String name = null;
        /**
         * Holds the group's member extension ids as ints; it is null when the name-only
         * constructor is used.
         */
        private int[] subscribers_names = null;

        /**
         * Leaves the member array null, so callers of getSubscribers_names must allow for null.
         */
        public GroupData( String name )
        {
            this.name = name;
            this.subscribers_names = null;
        }

        public GroupData( String name, int[] subscribers_names )
        {
            this.name = name;
            this.subscribers_names = subscribers_names;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int[] getSubscribers_names() { return subscribers_names; }
        public void setSubscribers_names(int[] subscribers_names) { this.subscribers_names = subscribers_names; }
    }
    
    /**
     * Returns false without changing the model once 32 groups exist; otherwise returns the group
     * list's add result. Names are not checked for clashes here.
     */
    public boolean addGroupRequest( String name )
    {
        if ( canAddNewGroupRequest() )
        {
            return model.getExtensionsGroups().add( new ExtensionsGroup( name ) );
        }
        return false;
    }
    
    /**
     * Deletes the group at list index gid. Only if the model reports success does it remove that
     * index from every traffic class; the model's result is passed back.
     */
    public boolean removeGroupRequest( int gid )
    {
        boolean rVal = model.removeExtensionsGroup(gid);
        
        if ( rVal ) {
            IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
            for ( int i = 0; i < trafficClasses.size(); ++i )
            {
                // Each traffic class has six traffic data slots, 0 to 5, and all of them are
                // cleared.
                for ( int j = 0; j < 6; ++j )
                {
                    // The Integer cast picks the remove-by-value overload, so the number gid is
                    // removed, not the element at position gid.
                    trafficClasses.get(i).getTrafficData(j).getGroups_id().remove( (Integer)gid );
                }
                // Called once per class, only after gid is gone from all six slots.
                trafficClasses.get(i).reIndexTrafficGroupsId(gid);
            }
        }
        
        return rVal;
    }
    
    /**
     * Looks the group up by list position and always returns true.
     */
    public boolean changeGroupRequest( int gid, String name )
    {
        model.getExtensionsGroups().get(gid).setName( name );
        return true;
    }    
    
    /**
     * Switches one extension id in or out of the member list of the group returned by getById;
     * always returns true.
     */
    public boolean changeExtensionGroupState( Integer extensionid, Integer gid, Boolean state )
    {
        IExtensionsGroup group = model.getExtensionsGroups().getById( gid );
        if ( state )
        {
            // Skipping ids that are already present keeps the member list free of repeats when an
            // extension is switched on twice.
            if ( !group.getSubscribersId().contains( extensionid ) )
            {
                group.getSubscribersId().add( extensionid );
            }
        }
        else
        {
            // Because extensionid is an Integer, a List remove here matches by value, not by
            // position.
            group.getSubscribersId().remove( extensionid );
        }
        return true;
    }
    
    public boolean refreshGroupsRequest()
    {
        refreshGroups( );
        return true;
    }
    
    /**
     * Cap of 32 groups: 31 existing gives true, 32 gives false.
     */
    public boolean canAddNewGroupRequest( )
    {
        return model.getExtensionsGroups().size() < 32;
    }
    
    /**
     * Case-insensitive name clash check that ignores the group at index gid, so a group may keep
     * its own name. Example with groups Sales and Support and the name SALES: gid 0 returns false,
     * gid 1 returns true, and a gid outside the list compares against every group.
     */
    public boolean existsGroupNameRequest( String name, int gid )
    {
        IExtensionsGroups groups = model.getExtensionsGroups();
        for ( int i = 0; i < groups.size(); ++i )
        {
            if ( groups.get(i).getName().equalsIgnoreCase( name ) && gid != i )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the group at list index gid has no members.
     */
    public boolean isGroupEmptyRequest( int gid )
    {
        return model.getExtensionsGroups().get(gid).getSubscribersId().size() <= 0;
    }
    
    /**
     * Returns true at the first level of any calling strategy whose dialing group list holds gid,
     * and false after checking them all.
     */
    public boolean isGroupUsedInInfolinesRequest( int gid )
    {
        for ( int i = 0; i < model.getStrategies().size(); ++i )
        {
            IStrategy infoline = model.getStrategies().get(i);
            for ( int j = 0; j < infoline.getStrategyLevels().size(); ++j )
            {
                StrategyLevel.Dialing dialing = infoline.getStrategyLevels().get(j).getDialing();
                for ( Integer id : dialing.cloneExtensionsGroupsIdxs() )
                {
                    // The Integer id is unboxed, so the test compares values.
                    if ( gid == id )
                        return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Per-level form of the dialing check, used by infolinesUsedListRequest2.
     */
    private boolean isGroupUsedInInfolineLevel( IStrategyLevel level,  int gid )
    {
        for ( Integer id : level.getDialing().cloneExtensionsGroupsIdxs() )
        {
            if ( gid == id )
                return true;
        }
        return false;
    }
    
    /**
     * Produces one text line for each traffic scheme mode whose calling strategy dials the group
     * at index on at least one level, with those level numbers.
     */
    public String infolinesUsedListRequest2( int index )
    {
        // strategy index -> 1-based numbers of the levels dialing the group
        Map<Integer, List<Integer>> gwwStrategies = new HashMap<>();
        
        IStrategies strategies = model.getStrategies();

        for ( int i = 0; i < strategies.size(); ++i )
        {
            List<Integer> gwwLevels = new ArrayList<>();
            IStrategyLevels levels = strategies.get(i).getStrategyLevels();
            for ( int ilev = 0; ilev < levels.size(); ++ilev )
            {
                IStrategyLevel level = levels.get(ilev);
                if ( isGroupUsedInInfolineLevel( level, index ) )
                {
                    // Stored 1-based: the first level is recorded as 1.
                    gwwLevels.add(ilev+1);
                }
            }
            // Only strategies that dial the group are put in the map, so the lookup below skips
            // every other mode.
            if ( !gwwLevels.isEmpty() )
            {
                gwwStrategies.put(i, gwwLevels);
            }
        }
        
        StringBuilder sb = new StringBuilder();
        // Lines come out in scheme order and then mode order, and a strategy used by several modes
        // is listed once per mode.
        for ( int i = 0; i < model.getTrafficSchemes().size(); ++i )
        {
            for ( int j = 0; j < 6; ++j )
            {
                Integer strategyId = model.getTrafficSchemes().get(i).getOperationModeCallingStrategy(j);
                // An id absent from the map, including null, writes nothing.
                if ( gwwStrategies.containsKey( strategyId ) )
                {
                    sb.append( " - \"" ).append( model.getTrafficSchemes().get(i).getName() ).append( "\", " );
                    // Mode slot j is shown as a letter counted from A, so slot 3 appears as D.
                    sb.append( I18UIManager.getString("MODE_TRAFFIC_SCHEME","tryb ") ).append( (char)('A' + j)).append( ", " );
                    sb.append( I18UIManager.getString("LEVELS","poziom(y): ") );

                    // Example: if mode A of scheme Night calls strategy 0 and levels 2 and 4 of
                    // that strategy dial the group, the line names Night, mode A and the levels 2
                    // and 4 joined with a comma.
                    sb.append(StringToolbox.arrayToString(gwwStrategies.get(strategyId).toArray(),",",false));
                    sb.append("\n");
                }
            }
        }
        
        
        return sb.toString();
    }
    
    /**
     * Returns one entry for each strategy level whose dialing holds gid, prefixed by the name of a
     * traffic scheme that calls that strategy.
     */
    public String[] infolinesUsedListRequest( int gid )
    {
        ArrayList< String > list = new ArrayList<>();
        
        for ( int i = 0; i < model.getStrategies().size(); ++i )
        {
            // Kept as the placeholder when no scheme mode calls strategy i.
            String trafficSchemeName = "???";
            IStrategy infoline = model.getStrategies().get(i);
            
            // Searches every scheme's six mode slots for one that calls strategy i.
            for ( int j = 0; j < model.getTrafficSchemes().size(); ++j )
                for ( int k = 0; k < 6; ++k )
                {
                    Integer operationModeCallingStrategy = model.getTrafficSchemes().get(j).getOperationModeCallingStrategy(k);
                    if ( i == operationModeCallingStrategy )
                    {
                        trafficSchemeName = model.getTrafficSchemes().get(j).getName();
                        break;
                    }
                }
            
            for ( int j = 0; j < infoline.getStrategyLevels().size(); ++j )
            {
                for ( Integer id : infoline.getStrategyLevels().get(j).getDialing().cloneExtensionsGroupsIdxs() )
                {
                    if ( gid == id )
                    {
                        StringBuilder sb = new StringBuilder();
                        
                        sb.append( trafficSchemeName ).append(" - ");
                        
                        // Levels count from 0 here: level 0 is shown with the start-level label,
                        // and level 1 with the level label and 1.
                        if ( j > 0 )
                        {
                            sb.append( I18UIManager.getString("infoline.level", "Poziom") ).append(" ");
                            sb.append( j );
                        }
                        else
                            sb.append( I18UIManager.getString("infoline.startlevel", "Poziom startowy") );
                        list.add(sb.toString());
                    }
                }
            }
        }
        // Empty array when no level uses gid.
        String[] rVal = new String[list.size()];
        return list.toArray( rVal );
    }
    
    /**
     * True once any of the six traffic data slots of any extension traffic class contains gid.
     */
    public boolean isGroupUsedTrafficClassesRequest( int gid )
    {
        for ( int i = 0; i < model.getExtensionTrafficClasses().size(); ++i )
        {
            IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
            for ( int j = 0; j < 6; ++j )
            {
                if ( traffic.getTrafficData(j).getGroups_id().contains(gid) )
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Names each traffic class that lists gid in at least one of its six slots.
     */
    public String[] trafficClassesUsedListRequest( int gid )
    {
        ArrayList< String > list = new ArrayList<>();
        for ( int i = 0; i < model.getExtensionTrafficClasses().size(); ++i )
        {
            IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
            for ( int j = 0; j < 6; ++j )
            {
                if ( traffic.getTrafficData(j).getGroups_id().contains(gid) )
                {
                    list.add( traffic.getName() );
                    // Forcing j to 6 ends the slot loop, so each class name is added at most once.
                    j = 6;
                }
            }
        }
        String[] rVal = new String[list.size()];
        return list.toArray( rVal );
    }
    
    /**
     * Pushes the extensions and then the groups to the view from the current model state.
     */
    private void refreshGroups()
    {
        ArrayList< String[] > extensions = new ArrayList<>();
        for ( int i = 0; i < model.getExtensions().size(); ++i )
        {
            // Each entry holds the number and then the name, in model order, so list index equals
            // the extension's model index.
            extensions.add( new String[]{ model.getExtensions().get(i).getNumber() , model.getExtensions().get(i).getName() } );
        }
        view.updateExtensions( extensions );
        
        ArrayList<GroupData> data = new ArrayList<>();
        for ( int i = 0; i < model.getExtensionsGroups().size(); ++i )
        {
            String name = model.getExtensionsGroups().get(i).getName();
            // Member ids are unboxed into a new int array sized to the member list.
            int[] subsid = new int[model.getExtensionsGroups().get(i).getSubscribersId().size()];
            int subsidIdx = 0;
            for ( Integer idx : model.getExtensionsGroups().get(i).getSubscribersId() )
                subsid[subsidIdx++] = idx;
            // Creates the inner GroupData bound to this controller, and appends groups in list
            // order so view entry i is group index i.
            data.add( new GroupData( name, subsid ) );
        }
        view.updateGroupsView( data );
    }
    
}
