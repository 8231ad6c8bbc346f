/*
 * Answers requests from a groups panel by reading and changing extension groups in the shared PBX
 * model, which is fetched from PbxModel.Instance() when the controller is built. Groups are
 * addressed by their position in the model's group list, and the list is capped at 32 entries.
 * Deleting a group also strips its index from the six traffic data slots of every extension
 * traffic class. Usage checks and text reports look for a group index in the dialing lists of
 * calling strategy levels and in traffic classes, and they link strategies back to the traffic
 * scheme modes that call them. refreshGroupsRequest pushes a number-sorted extension list and
 * every group's members to the view.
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
import pl.solletec.Libra.LibraPC.toolbox.Pair;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class ExtensionsGroupsController
{
    /**
     * This is the package-level IGroupsView. It is set only by the constructor, and refreshGroups
     * calls it, so a non-null view must be passed in.
     */
    private IGroupsView view = null;
    /**
     * Captured once when the controller is built; every request reads and writes this same model
     * instance.
     */
    private IPbxModel model = PbxModel.Instance( );
            

    /**
     * Returns false without touching the model once 32 groups exist; otherwise returns whatever
     * the group list's add reports. Name clashes are not checked here.
     */
    public boolean addGroupRequest( String name ) {
        if ( canAddNewGroupRequest() )
            return model.getExtensionsGroups().add( new ExtensionsGroup( name ) );
        return false;
    }
    
    /**
     * Removes the group at list index gid. Only when the model reports success does it clear
     * references to that group from every traffic class; the model's result is returned unchanged.
     */
    public boolean removeGroupRequest( int gid ) {
        boolean rVal = model.removeExtensionsGroup(gid);
        if ( rVal ) {
            IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
            for ( int i = 0; i < trafficClasses.size(); ++i ) {
                // Slots 0 to 5 of each traffic class are cleared, the same six slots that the
                // usage checks below scan.
                for ( int j = 0; j < 6; ++j ) {
                    // The Integer cast selects the remove-by-value overload, so the value gid is
                    // dropped rather than the element at position gid.
                    trafficClasses.get(i).getTrafficData(j).getGroups_id().remove( (Integer)gid );
                }
                // Runs once per class, after gid has been removed from all six of its slots.
                trafficClasses.get(i).reIndexTrafficGroupsId(gid);
            }
        }
        return rVal;
    }
    
    /**
     * Looks the group up by list position and always returns true; name uniqueness is left to
     * existsGroupNameRequest.
     */
    public boolean changeGroupRequest( int gid, String name ) {
        model.getExtensionsGroups().get(gid).setName(name);
        return true;
    }    
    
    /**
     * Adds or removes one extension id in the member list of the group found by getById; always
     * returns true.
     */
    public boolean changeExtensionGroupState( Integer extensionid, Integer gid, Boolean state ) {
        IExtensionsGroup group = model.getExtensionsGroups().getById( gid );
        // The contains check keeps an id from being listed twice when the same extension is
        // switched on again.
        if ( state ) {
            if ( !group.getSubscribersId().contains( extensionid ) )
                group.getSubscribersId().add( extensionid );
        } else
            group.getSubscribersId().remove( extensionid );
        return true;
    }
    
    public boolean refreshGroupsRequest() {
        refreshGroups( );
        return true;
    }
    
    /**
     * With 31 groups this returns true; with 32 it returns false.
     */
    public boolean canAddNewGroupRequest( ) {
        return model.getExtensionsGroups().size() < 32;
    }
    
    /**
     * Case-insensitive name clash test that skips the group at index gid, so a rename can keep its
     * own name. Example with groups Sales and Support and the name sales: gid 0 gives false, gid 1
     * gives true, and any gid outside the list range is checked against all groups.
     */
    public boolean existsGroupNameRequest( String name, int gid ) {
        IExtensionsGroups groups = model.getExtensionsGroups();
        for ( int i = 0; i < groups.size(); ++i ) {
            if ( groups.get(i).getName().equalsIgnoreCase( name ) && gid != i )
                return true;
        }
        return false;
    }
    
    /**
     * True when the group at list index gid has no member ids.
     */
    public boolean isGroupEmptyRequest( int gid ) {
        return model.getExtensionsGroups().get(gid).getSubscribersId().size() <= 0;
    }
    
    /**
     * Walks every level of every calling strategy and returns true at the first level whose
     * dialing group list holds gid.
     */
    public boolean isGroupUsedInInfolinesRequest( int gid ) {
        for ( int i = 0; i < model.getStrategies().size(); ++i ) {
            IStrategy infoline = model.getStrategies().get(i);
            for ( int j = 0; j < infoline.getStrategyLevels().size(); ++j ) {
                StrategyLevel.Dialing dialing = infoline.getStrategyLevels().get(j).getDialing();
                // Comparing the int gid with the Integer id unboxes id, so values are compared,
                // not references.
                for ( Integer id : dialing.cloneExtensionsGroupsIdxs() ) {
                    if ( gid == id )
                        return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Single-level form of the dialing scan, used by infolinesUsedListRequest2.
     */
    private boolean isGroupUsedInInfolineLevel( IStrategyLevel level,  int gid ) {
        for ( Integer id : level.getDialing().cloneExtensionsGroupsIdxs() ) {
            if ( gid == id )
                return true;
        }
        return false;
    }
    
    /**
     * Builds a multi-line report of where the group at index is dialed. It writes one line for
     * each traffic scheme mode whose calling strategy has at least one level using the group.
     */
    public String infolinesUsedListRequest2( int index ) {
        // strategy index -> 1-based numbers of the levels dialing the group
        Map<Integer, List<Integer>> gwwStrategies = new HashMap<>();
        
        IStrategies strategies = model.getStrategies();
        
        for ( int i = 0; i < strategies.size(); ++i ) {
            List<Integer> gwwLevels = new ArrayList<>();
            IStrategyLevels levels = strategies.get(i).getStrategyLevels();
            for ( int ilev = 0; ilev < levels.size(); ++ilev ) {
                IStrategyLevel level = levels.get(ilev);
                if ( isGroupUsedInInfolineLevel( level, index ) ) {
                    // Levels are reported 1-based: a group on the first and third levels gives 1
                    // and 3.
                    gwwLevels.add(ilev+1);
                }
            }
            // Strategies that never dial the group stay out of the map, so containsKey below
            // selects only the relevant modes.
            if ( !gwwLevels.isEmpty() ) {
                gwwStrategies.put(i, gwwLevels);
            }
        }
        
        StringBuilder sb = new StringBuilder();
        // Output follows scheme order and, within each scheme, modes A to F. A strategy called by
        // two modes yields two lines.
        for ( int i = 0; i < model.getTrafficSchemes().size(); ++i ) {
            for ( int j = 0; j < 6; ++j ) {
                Integer strategyId = model.getTrafficSchemes().get(i).getOperationModeCallingStrategy(j);
                // A strategy id that matches no key, including null, adds no line.
                if ( gwwStrategies.containsKey( strategyId ) ) {
                    sb.append( " - \"" ).append( model.getTrafficSchemes().get(i).getName() ).append( "\", " );
                    // The mode slot becomes a letter: j 0 gives A, j 2 gives C, j 5 gives F.
                    sb.append( I18UIManager.getString("MODE_TRAFFIC_SCHEME","tryb ") ).append( (char)('A' + j)).append( ", " );
                    sb.append( I18UIManager.getString("LEVELS","poziom(y): ") );
                    
                    // Example: scheme Day has mode B calling strategy 1, and levels 1 and 3 of
                    // that strategy dial the group. The line holds the quoted name Day, the mode
                    // letter B, and levels 1 and 3 joined with a comma.
                    sb.append(StringToolbox.arrayToString(gwwStrategies.get(strategyId).toArray(),",",false));
                    sb.append("\n");
                }
            }
        }
        
        
        return sb.toString();
    }
    
    /**
     * Lists one entry for each strategy level whose dialing holds gid. Each entry is labelled with
     * the name of a traffic scheme that calls the strategy.
     */
    public String[] infolinesUsedListRequest( int gid ) {
        ArrayList< String > list = new ArrayList<>();
        
        for ( int i = 0; i < model.getStrategies().size(); ++i ) {
            // Stays as the placeholder when no scheme mode calls strategy i.
            String trafficSchemeName = "???";
            IStrategy infoline = model.getStrategies().get(i);
            
            for ( int j = 0; j < model.getTrafficSchemes().size(); ++j )
                for ( int k = 0; k < 6; ++k ) {
                    Integer operationModeCallingStrategy = model.getTrafficSchemes().get(j).getOperationModeCallingStrategy(k);
                    if ( i == operationModeCallingStrategy ) {
                        trafficSchemeName = model.getTrafficSchemes().get(j).getName();
                        break;
                    }
                }
            
            for ( int j = 0; j < infoline.getStrategyLevels().size(); ++j ) {
                for ( Integer id : infoline.getStrategyLevels().get(j).getDialing().cloneExtensionsGroupsIdxs() ) {
                    if ( gid == id ) {
                        StringBuilder sb = new StringBuilder();
                        
                        sb.append( trafficSchemeName ).append(" - ");
                        
                        // Levels are counted from 0 here: level 0 gets the start-level label, and
                        // level 2 gets the level label followed by 2.
                        if ( j > 0 ) {
                            sb.append( I18UIManager.getString("infoline.level", "Poziom") ).append(" ");
                            sb.append( j );
                        } else
                            sb.append( I18UIManager.getString("infoline.startlevel", "Poziom startowy") );
                        list.add(sb.toString());
                    }
                }
            }
        }
        // A zero-length array is returned when nothing matches.
        String[] rVal = new String[list.size()];
        return list.toArray( rVal );
    }
    
    /**
     * True as soon as any of the six traffic data slots of any extension traffic class lists gid.
     */
    public boolean isGroupUsedTrafficClassesRequest( int gid ) {
        for ( int i = 0; i < model.getExtensionTrafficClasses().size(); ++i ) {
            IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
            for ( int j = 0; j < 6; ++j ) {
                if ( traffic.getTrafficData(j).getGroups_id().contains(gid) )
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Collects the names of the traffic classes that reference gid in any of their six slots.
     */
    public String[] trafficClassesUsedListRequest( int gid ) {
        ArrayList< String > list = new ArrayList<>();
        for ( int i = 0; i < model.getExtensionTrafficClasses().size(); ++i ) {
            IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
            for ( int j = 0; j < 6; ++j ) {
                if ( traffic.getTrafficData(j).getGroups_id().contains(gid) ) {
                    list.add( traffic.getName() );
                    // Setting j to 6 ends the slot loop, so a class that lists gid in several
                    // slots is named once.
                    j = 6;
                }
            }
        }
        String[] rVal = new String[list.size()];
        return list.toArray( rVal );
    }
    
    /**
     * Sends the extension list first and then the groups, both read from the current model state.
     */
    private void refreshGroups() {
        ArrayList< Pair< String, ExtensionData > > extensions = new ArrayList<>();
        // Each pair is keyed by extension number. Its ExtensionData keeps i, the extension's
        // position in the model list, so the link to the model survives the sort.
        for ( int i = 0; i < model.getExtensions().size(); ++i ) 
            extensions.add( new Pair(model.getExtensions().get(i).getNumber(), new ExtensionData(i, model.getExtensions().get(i).getNumber() , model.getExtensions().get(i).getName() ) ));
        // After sorting, the view's list is ordered by number, not by model position.
        extensions.sort( Pair.KeyComparator );
        view.updateExtensions( extensions );
        
        ArrayList<GroupData> data = new ArrayList<>();
        for ( int i = 0; i < model.getExtensionsGroups().size(); ++i ) {
            String name = model.getExtensionsGroups().get(i).getName();
            // Member ids are copied into a new int array of the same size, and each Integer is
            // unboxed in iteration order.
            int[] subsid = new int[model.getExtensionsGroups().get(i).getSubscribersId().size()];
            int subsidIdx = 0;
            for ( Integer idx : model.getExtensionsGroups().get(i).getSubscribersId() )
                subsid[subsidIdx++] = idx;
            // Groups are added in list order, so view entry i matches the gid i that the other
            // requests take.
            data.add( new GroupData( name, subsid ) );
        }
        view.updateGroupsView( data );
    }
    
    /**
     * Stores the view that refreshGroups reports to; the model is already set by the field
     * initializer.
     */
    public ExtensionsGroupsController( IGroupsView view ) { this.view = view; }
}
