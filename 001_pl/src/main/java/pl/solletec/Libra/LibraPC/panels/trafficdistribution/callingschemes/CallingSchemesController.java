/*
 * Connects a strategies view to the shared PBX model for traffic (calling) schemes. It lists the
 * schemes, adds, renames, duplicates and removes them, and reports where a scheme is referenced.
 * The code treats each scheme as having six operation-mode slots. Each slot holds either an index
 * into the model's shared strategies list or -1 for no strategy. Removing a scheme deletes its
 * strategies and lowers every stored strategy index and every TRAFFICSCHEME receiver id above the
 * removed ones, so all remaining references stay valid. Add, duplicate and remove push a fresh
 * snapshot to the view; the rename and number changes do not.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficScheme;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;

public class CallingSchemesController {
    /**
     * Every request reads and changes this singleton directly, so edits made here are seen by
     * every other controller using the model.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IStrategiesView view;
    
    /**
     * Builds new snapshot objects holding copies of each scheme's name, number and fax, in the
     * model's iteration order, and hands the whole list to the view.
     */
    private void updateView() {
        ArrayList<StrategiesData> strategiesData = new ArrayList<StrategiesData>();
        ITrafficSchemes trafficSchemes = model.getTrafficSchemes();
        for (ITrafficScheme its : trafficSchemes) {
            strategiesData.add(new StrategiesData(its));
        }
        view.updateView(strategiesData);
    }
    
    /**
     * Limits the model to 64 schemes; addTrafficSchemeRequest does not check this itself, so
     * callers must ask first.
     */
    boolean canAddRequest() {
        return (model.getTrafficSchemes().size() < 64);
    }
    
    /**
     * Filled once at construction; assigning to these fields later does not change the model.
     */
    public static class StrategiesData {
        public String name;
        public String number;
        public String faxNumber;
        private StrategiesData(ITrafficScheme ts) {
            name = ts.getName();
            number = ts.getNumber();
            faxNumber = ts.getFax();
        }
    }
    
    public interface IStrategiesView {
        void updateView(List<StrategiesData> strategiesData);
    }
    
    public CallingSchemesController(IStrategiesView view) {
        this.view = view;
    }
    
    /**
     * Returns false when no scheme has that name. The view is not refreshed.
     */
    public boolean changeNumberRequest(String name, String number) { // same name so no check of duplication
        ITrafficScheme its = model.getTrafficSchemes().getByName(name);
        if(its != null){
            its.setNumber(number);
            return true;
        }
        return false;
    }
    
    /**
     * Same name lookup as changeNumberRequest, but it writes the fax number. The value is not
     * checked against other schemes.
     */
    public boolean changeFaxNumberRequest(String name, String number) {
        ITrafficScheme its = model.getTrafficSchemes().getByName(name);
        if(its != null){
            its.setFax(number);
            return true;
        }
        return false;
    }
    
    /**
     * Any existing match rejects the rename, including oldname itself, so renaming a scheme to its
     * current name returns false.
     */
    public boolean changeNameRequest(String oldname, String newname) {
        // check for duplicates
        ITrafficSchemes classes = model.getTrafficSchemes();
        for (int i=0; i<classes.size(); i++) {
            if(classes.get(i).getName().equals(newname))
                return false;
        }
        ITrafficScheme its = classes.getByName(oldname);
        its.setName(newname);
        return true;
    }
    
    /** Removes extra chars if string is too long
     * @param number
     * @param name
     * @return */
    public boolean addTrafficSchemeRequest(String number, String name) {
        try {
            // Trims by UTF-8 byte length rather than character count: it drops the last character,
            // then trims whitespace, and repeats until the name is at most 31 bytes. For example,
            // 20 two-byte characters are 40 bytes; five passes leave 15 characters, which is 30
            // bytes.
            while(name.getBytes("UTF-8").length > 31){
                name = name.substring(0,name.length()-1).trim();
            }
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset every Java platform must support, so this branch only guards the
            // checked exception. Nothing is added to the model.
            Logger.getLogger(CallingSchemesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        TrafficScheme createAndAddScheme = model.getTrafficSchemes().createAndAddScheme(number, name);
        // Gives each of the six modes its own new empty strategy, appended to the shared list. A
        // fresh scheme therefore has no -1 slots and shares no strategy with another scheme.
        for(int i=0; i<6; i++) {
            int indexOf = model.getStrategies().addAndGetIndex(new Strategy(""));
            createAndAddScheme.setOperationModeCallingStrategy(i, indexOf);
        }
        updateView();
        return true;
    }
    
    /** Removes extra chars if string is too long
     * @param newNumber
     * @param newName
     * @param oldSchemeId
     * @return 
     */
    public boolean duplicateSchemeRequest(String newNumber, String newName, int oldSchemeId) {
        try {
            while(newName.getBytes("UTF-8").length > 31){
                newName = newName.substring(0,newName.length()-1).trim();
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(CallingSchemesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        // oldSchemeId is a position in the schemes list, not a name.
        TrafficScheme oldTrafficScheme = model.getTrafficSchemes().get(oldSchemeId);
        TrafficScheme newTrafficScheme = model.getTrafficSchemes().createAndAddScheme(newNumber, newName);
        // Copies settings into new strategies instead of reusing the old indices, so later edits
        // to one scheme do not change the other. A mode without a strategy (-1) stays without one.
        for(int j=0; j<6; j++){
            if(oldTrafficScheme.getOperationModeCallingStrategy(j)==-1) continue;
            Strategy strategy = new Strategy("");
            // The new strategy's slot index comes from addAndGetIndex, so the copy is stored at
            // the end of the strategies list.
            strategy.copySettingsFrom(model.getStrategies().get(oldTrafficScheme.getOperationModeCallingStrategy(j)));
            newTrafficScheme.setOperationModeCallingStrategy(j, model.getStrategies().addAndGetIndex(strategy));
        }
        updateView();
        return true;
    }
    
    /**
     * Negative ids return false without scanning. A coline counts only when its receiver type is
     * TRAFFICSCHEME and its receiver id equals the scheme's index.
     */
    public boolean isUsedInColines(int schemeId) {
        if(schemeId>=0){
            for (int i=0; i<model.getCoLines().size(); i++) {
                ICoLine coline = model.getCoLines().get(i);
                if (coline.getReceiverType_id() == ReceiverTypes.ReceiverType.TRAFFICSCHEME.ordinal() &&
                        coline.getReceiver_id() == schemeId) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the names of other schemes whose strategies route to schemeId. It checks the 12
     * dialing number actions of each level, the dialing busy, invalid-number and time-end actions,
     * and the ringing busy and time-end actions. A negative id gives an empty list.
     */
    List<String> getUsageInCallingSchemes(int schemeId) {
        List<String> usageList = new ArrayList<String>();
        if(schemeId<0) return usageList;
        for (int i=0; i<model.getTrafficSchemes().size(); i++) { // check all traffic schemes
            if(i==schemeId) continue; // don't check itself
            TrafficScheme scheme = model.getTrafficSchemes().get(i);
            // The first match breaks out of the mode and level loops through this label, so each
            // referring scheme's name is added at most once.
            schemeFound:{
                for(int j=0; j<6; j++) { // check all operation mode strategies in scheme
                    Integer operationModeCallingStrategy = scheme.getOperationModeCallingStrategy(j);
                    if(operationModeCallingStrategy==-1) continue; // no strategy in this mode
                    Strategy strategy = model.getStrategies().get(operationModeCallingStrategy);
                    for (StrategyLevel level: strategy.getStrategyLevels()) { // check all levels in strategy
                        // dialing
                        StrategyLevel.Dialing dialing = level.getDialing();
                         for (int k = 0; k < 12; k++) {
                             StrategyLevelAction action = dialing.getNumberAction(k);
                             if(action.getActionType()==StrategyLevelAction.ActionType.SCHEME &&
                                     action.getId() == schemeId){ // check if any dialing number has action target this scheme
                                 usageList.add(scheme.getName());
                                 break schemeFound;
                             }
                         }
                         StrategyLevelAction action = dialing.getWhenBusy();
                         if(action.getActionType()==StrategyLevelAction.ActionType.SCHEME &&
                                     action.getId() == schemeId){ // or any dialing function (onbusy etc...) target this scheme
                             usageList.add(scheme.getName());
                             break schemeFound;
                         }
                         action = dialing.getWhenInvalidNumber();
                         if(action.getActionType()==StrategyLevelAction.ActionType.SCHEME &&
                                     action.getId() == schemeId){
                             usageList.add(scheme.getName());
                             break schemeFound;
                         }
                         action = dialing.getWhenTimeEnd();
                         if(action.getActionType()==StrategyLevelAction.ActionType.SCHEME &&
                                     action.getId() == schemeId){
                             usageList.add(scheme.getName());
                             break schemeFound;
                         }

                         // ringing
                         StrategyLevel.Ringing ringing = level.getRinging();
                         action = ringing.getWhenBusy();
                         if(action.getActionType()==StrategyLevelAction.ActionType.SCHEME &&
                                     action.getId() == schemeId){ // check if any ringing target this scheme
                             usageList.add(scheme.getName());
                             break schemeFound;
                         }
                         action = ringing.getWhenTimeEnd();
                         if(action.getActionType()==StrategyLevelAction.ActionType.SCHEME &&
                                     action.getId() == schemeId){
                             usageList.add(scheme.getName());
                             break schemeFound;
                         }
                    }
                }
            }
        }
        return usageList;
    }
    
    /**
     * Removes scheme and all of its modes
     * @param name name of scheme to remove
     * @return */
    public boolean removeSchemeRequest(String name) {
        // An unknown name returns false and the view is not refreshed.
        TrafficScheme schemeToRemove = model.getTrafficSchemes().getByName(name);
        if (schemeToRemove != null) {
            // create set of indexes of strategies
                TreeSet<Integer> list = new TreeSet<Integer>();
                for(int i=0; i<6; i++) {   // loop operation modes
                    Integer operationModeCallingStrategy = schemeToRemove.getOperationModeCallingStrategy(i);
                    if(operationModeCallingStrategy!=-1)
                        list.add(operationModeCallingStrategy); // get its strategy
                }
                // fix list after removing strategies (shift indexes)
                while(list.size()>0) {
                    // Removing the highest index first keeps the lower indices still in the set
                    // correct, because a removal only shifts entries above it. With {3,7}, 7 goes
                    // first; then 3, so a former index 8 ends up as 6.
                    Integer pollLast = list.pollLast(); // get last element
                    
                    for (TrafficScheme trafficScheme : model.getTrafficSchemes()) { // for all schemes
                        for(int i=0; i<6; i++) {   //for all modes in each scheme
                            Integer operationModeCallingStrategy = trafficScheme.getOperationModeCallingStrategy(i);
                            // -1 is never greater than a stored strategy index, so empty modes
                            // keep -1. All schemes are scanned, including the one being removed.
                            if(operationModeCallingStrategy>pollLast) {
                                trafficScheme.setOperationModeCallingStrategy(i, operationModeCallingStrategy-1); // decrement if greater
                            }
                        }
                    }

                    // Uses the int overload so the strategy at this position is removed, not an
                    // element equal to an Integer.
                    model.getStrategies().remove(pollLast.intValue()); // remove strategy at that index
                }
            
            // fix receltype-receiver after delete this trafficscheme
                int schemeId = model.getTrafficSchemes().indexOf(schemeToRemove);
                
                // colines
                for (int i=0; i<model.getCoLines().size(); i++) {
                    ICoLine coline = model.getCoLines().get(i);
                    // Only receivers of type TRAFFICSCHEME hold scheme indices; receivers of other
                    // types are left alone.
                    if (coline.getReceiverType_id() == ReceiverTypes.ReceiverType.TRAFFICSCHEME.ordinal() &&
                            coline.getReceiver_id() > schemeId) {
                        coline.setReceiver_id(coline.getReceiver_id()-1);
                    }
                }
                // ddi
                for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
                    for (IMsnDdiEntry msnDdiEntry : msnDdiTable) {
                        if (msnDdiEntry.getReceiverType_id() == ReceiverTypes.ReceiverType.TRAFFICSCHEME.ordinal() &&
                             msnDdiEntry.getReceiver_id() > schemeId) {
                            msnDdiEntry.setReceiver_id(msnDdiEntry.getReceiver_id()-1);
                        }
                    }
                }
                // acd
                for (IACDTable acdTable : model.getACDTables()) {
                    for (IACDEntry acdEntry : acdTable) {
                        if (acdEntry.getReceiverType_id() == ReceiverTypes.ReceiverType.TRAFFICSCHEME.ordinal() &&
                                acdEntry.getReceiver_id() > schemeId) {
                           acdEntry.setReceiver_id(acdEntry.getReceiver_id() - 1);
                        }
                     }
                }

                // Remove traffic scheme
                model.getTrafficSchemes().removeTrafficScheme(schemeToRemove);
            updateView();
            return true;
        }
        return false;
    }
    
    public void updateViewRequest() {
        updateView();
    }
    
    /**
     * Collects the one-based card/port labels of colines routed to this scheme and sorts them as
     * strings. They are joined with ", ", and every 12th label ends in ",\n" instead. The final
     * two-character separator is cut off, so labels A and B give "A, B". The method returns null
     * when no coline matches.
     */
    public String usageClassRequest(int classid){
        String ans = "";
        ArrayList<String> list = new ArrayList<String>();
        for (int i=0; i<model.getCoLines().size(); i++) {
            ICoLine coLine = model.getCoLines().get(i);
            if(coLine.getReceiverType_id()==ReceiverTypes.ReceiverType.TRAFFICSCHEME.ordinal() &&
                    coLine.getReceiver_id()==classid){
                // The second argument to CardPortLocation is passed as true, and the label is
                // produced by toNonZeroBasedIndexString.
                list.add(new CardPortLocation(model.getCoLines().get(i).getLocation(), true).toNonZeroBasedIndexString());
            }
        }
        Collections.sort(list);
        for (int i=0; i<list.size(); i++) {
           ans+=list.get(i)+((i+1)%12==0?",\n":", "); 
        }
        return list.size()>0?ans.substring(0, ans.length()-2):null;
    }
    
    /**
     * Compares the receiver type with the literal 3, not the enum ordinal. It stops at the first
     * MSN/DDI entry in any table that matches both fields.
     */
    public boolean isUsedByMsnRequest(int classid) {
        for (IMsnDdiTable msnDdiTable : model.getMsnDdiTables()) {
            for (IMsnDdiEntry msnDdiEntry : msnDdiTable) {
                if (msnDdiEntry.getReceiverType_id() == 3 &&
                    msnDdiEntry.getReceiver_id() == classid) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Walks every ACD table by position and returns on the first entry with receiver type 3 and
     * the given id.
     */
    public boolean isUsedByAcdRequest(int classid) {
        for (IACDTable acdTable : model.getACDTables()) {
            for(int i=0; i<acdTable.size(); i++) {
                if(acdTable.get(i).getReceiverType_id()==3 &&
                        acdTable.get(i).getReceiver_id()==classid) {
                    return true;
                }
            }
        }
        return false;
    }

    void setModeStrategy(int row, int mode, int indexOfStrategy) {
        // row is the scheme index, mode is one of the six mode columns, and indexOfStrategy is a
        // strategies-list index or -1. Nothing is range-checked here and the view is not
        // refreshed.
        model.getTrafficSchemes().get(row).setOperationModeCallingStrategy(mode, indexOfStrategy); // set strategy index to strategyies table (mode in columns and scheme in rows)
    }
}
