/*
 * Manages the traffic (calling) schemes in the shared PBX model singleton for a view that shows
 * their names, numbers and fax numbers. Each scheme has six operation-mode slots, each either -1
 * or an index into the model's strategy list; adding a scheme creates one new strategy per mode,
 * and duplicating copies each of the old scheme's strategies. Other parts of the model refer to
 * schemes by list position, so the usage queries scan CO lines, MSN/DDI tables, ACD tables,
 * extensions and other schemes' strategy actions for a given index, and removal shifts those
 * indices. Successful adds, duplicates and removals end by pushing a fresh snapshot to the view.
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficScheme;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class CallingSchemesController
{

    private final IPbxModel model = PbxModel.Instance();
    
    private final IStrategiesView view;
    
    /**
     * Rebuilds the full list of scheme summaries in model order and hands it to the view; list
     * position equals scheme index.
     */
    private void updateView()
    {
        ArrayList<StrategiesData> strategiesData = new ArrayList<StrategiesData>();
        ITrafficSchemes trafficSchemes = model.getTrafficSchemes();
        for(ITrafficScheme its : trafficSchemes)
            strategiesData.add(new StrategiesData(its));
        view.updateView(strategiesData);
    }
    
    /**
     * At most 64 schemes: with 63 it returns true, with 64 false.
     */
    boolean canAddRequest()
    {
        return model.getTrafficSchemes().size() < 64;
    }
    
    /**
     * Read-only summary of one scheme for display; only this class can create it.
     */
    public static class StrategiesData
    {
        public String name;
        public String number;
        public String faxNumber;
        
        private StrategiesData(ITrafficScheme ts)
        {
            this.name = ts.getName();
            this.number = ts.getNumber();
            this.faxNumber = ts.getFax();
        }
    }
    
    public static interface IStrategiesView
    {
        public void updateView(List<StrategiesData> data);
    }

    public CallingSchemesController(IStrategiesView view)
    {
        this.view = view;
    }

    /**
     * Returns false and changes nothing when no scheme has that name; the view is not refreshed
     * here.
     */
    public boolean changeNumberRequest(String name, String value)
    {
        ITrafficScheme its = model.getTrafficSchemes().getByName(name);
        if (its != null)
        {
            its.setNumber(value);
            return true;
        }
        return false;
    }

    public boolean changeFaxNumberRequest(String name, String value)
    {
        ITrafficScheme its = model.getTrafficSchemes().getByName(name);
        if (its != null)
        {
            its.setFax(value);
            return true;
        }
        return false;
    }

    /**
     * Rejects newname if any scheme, including the one being renamed, already has it, so renaming
     * to the same name returns false.
     */
    public boolean changeNameRequest(String oldname, String newname)
    {
        ITrafficSchemes classes = model.getTrafficSchemes();
        for (int i = 0; i < classes.size(); i++)
        {
            if (classes.get(i).getName().equals(newname))
            {
                return false;
            }
        }
        ITrafficScheme its = classes.getByName(oldname);
        its.setName(newname);
        return true;
    }
    
    /**
     * Returns false without adding a scheme only if UTF-8 encoding throws.
     */
    public boolean addTrafficSchemeRequest(String number, String name)
    {
        try
        {
            // shorten the name until it fits in 31 bytes of UTF-8
            while (name.getBytes("UTF-8").length > 31)
            {
                // Drops one character per pass and trims trailing spaces; characters that take
                // several bytes in UTF-8 count for more than one toward the limit, so a name of 20
                // two-byte characters (40 bytes) is cut to 15.
                name = name.substring(0, name.length() - 1).trim();
            }
        } catch (UnsupportedEncodingException ex)
        {
            Logger.getLogger(CallingSchemesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        TrafficScheme createAndAddScheme = model.getTrafficSchemes().createAndAddScheme(number, name);
        // Each of the six modes gets its own new empty strategy appended to the strategy list, and
        // the scheme stores that strategy's index.
        for(int i = 0; i < 6; i++)
        {
            int indexOf = model.getStrategies().addAndGetIndex(new Strategy());
            createAndAddScheme.setOperationModeCallingStrategy(i, indexOf);
        }
        updateView();
        return true;
    }
    
    /**
     * Gives the copy its own strategy for each mode of the old scheme that has one, copied from
     * it; a mode without a strategy (-1) stays without one. The two schemes then share no
     * strategy indices, so editing or removing one does not affect the other.
     */
    public boolean duplicateSchemeRequest(String newNumber, String newName, int oldSchemeId)
    {
        try
        {
            // Same 31-byte UTF-8 truncation as in addTrafficSchemeRequest.
            while (newName.getBytes("UTF-8").length > 31)
            {
                newName = newName.substring(0, newName.length() - 1).trim();
            }
        } catch (UnsupportedEncodingException ex)
        {
            Logger.getLogger(CallingSchemesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        
        // oldSchemeId is a position in the scheme list, read before the new scheme is appended.
        TrafficScheme oldTrafficScheme = model.getTrafficSchemes().get(oldSchemeId);
        TrafficScheme newTrafficScheme = model.getTrafficSchemes().createAndAddScheme(newNumber, newName);
        for(int i = 0; i < 6; i++)
        {
            if (oldTrafficScheme.getOperationModeCallingStrategy(i) == -1)
                continue;
            Strategy strategy = new Strategy();
            // The new strategy takes its settings from the old scheme's strategy for mode i and is
            // appended, so the old strategy's index is untouched.
            strategy.copySettingsFrom(model.getStrategies().get(oldTrafficScheme.getOperationModeCallingStrategy(i)));
            newTrafficScheme.setOperationModeCallingStrategy(i, model.getStrategies().addAndGetIndex(strategy));
        }
        updateView();
        return true;
    }

    /**
     * A negative schemeId always gives false; otherwise any CO line whose receiver is this scheme
     * index counts.
     */
    public boolean isUsedInColines(int schemeId)
    {
        if (schemeId >= 0)
        {
            for (int i = 0; i < model.getCoLines().size(); i++)
            {
                ICoLine coline = model.getCoLines().get(i);
                if (coline.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
                {
                    if (coline.getReceiverValue().key == schemeId)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lists the names of other schemes whose strategies jump to schemeId through a SCHEME action;
     * the scheme itself is skipped and a negative id gives an empty list.
     */
    List<String> getUsageInCallingSchemes(int schemeId)
    {
        List<String> usageList = new ArrayList<String>();
        if (schemeId < 0)
        {
            return usageList;
        }

        for (int i = 0; i < model.getTrafficSchemes().size(); i++)
        {
            if (i != schemeId)
            {
                TrafficScheme scheme = model.getTrafficSchemes().get(i);

                // each scheme is listed at most once
                modes:
                for (int j = 0; j < 1 * 6; j++)
                {
                    Integer sID = scheme.getOperationModeCallingStrategy(j);
                    // -1: no strategy in this mode
                    if (sID == -1)
                        continue;
                    Strategy strategy = model.getStrategies().get(sID);
                    
                    for (StrategyLevel level : strategy.getStrategyLevels())
                    {
                        StrategyLevel.Dialing dialing = level.getDialing();

                        // Checks all 12 per-number dialing actions, then the dialing fallbacks
                        // (busy, invalid number, time end, extra vbox not enabled) and the ringing
                        // fallbacks (busy, time end, extra vbox not enabled) on each level.
                        for (int k = 0; k < 12; k++)
                        {
                            StrategyLevelAction action = dialing.getNumberAction(k);
                            if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                            {
                                if (action.getId() == schemeId)
                                {
                                    usageList.add(scheme.getName());
                                    break modes;
                                }
                            }
                        }

                        StrategyLevelAction action = dialing.getWhenBusy();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }

                        action = dialing.getWhenInvalidNumber();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }

                        action = dialing.getWhenTimeEnd();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }

                        action = dialing.getWhenExtraVboxNotEnabled();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }

                        StrategyLevel.Ringing ringing = level.getRinging();
                        action = ringing.getWhenBusy();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }

                        action = ringing.getWhenTimeEnd();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }

                        action = ringing.getWhenExtraVboxNotEnabled();
                        if (action.getActionType() == StrategyLevelAction.ActionType.SCHEME)
                        {
                            if (action.getId() == schemeId)
                            {
                                usageList.add(scheme.getName());
                                break modes;
                            }
                        }
                    }
                }
            }
        }

        return usageList;
    }

    /**
     * References elsewhere in the model are stored as positional indices, so removing a scheme
     * means shifting those references down. First, the scheme's strategies are removed from the
     * highest index to the lowest. Before each removal, every scheme's slots above that index are
     * decremented, so that indices which have not yet been processed stay valid. Next, the
     * receivers that point to schemes after this one are decremented in the CO lines, the MSN/DDI
     * tables and the ACD tables, and so are the extensions' (boss-secretary) schemes. The scheme
     * itself is removed last, because schemeId has to be computed while the scheme is still in
     * the list; removeTrafficScheme then shifts the strategies' SCHEME actions.
     */
    public boolean removeSchemeRequest(String name)
    {
        TrafficScheme schemeToRemove = model.getTrafficSchemes().getByName(name);
        if (schemeToRemove != null)
        {
            // TreeSet drops repeated indices and keeps them sorted, so pollLast yields the
            // highest; e.g. slots {3, 7, 3} remove strategy 7 and then strategy 3.
            TreeSet<Integer> list = new TreeSet<Integer>();
            for(int i = 0; i < 6; i++)
            {
                Integer operationModeCallingStrategy = schemeToRemove.getOperationModeCallingStrategy(i);
                if(operationModeCallingStrategy != -1)
                    list.add(operationModeCallingStrategy);
            }
            while(list.size() > 0)
            {
                Integer pollLast = list.pollLast();
                for(TrafficScheme trafficScheme : model.getTrafficSchemes())
                {
                    for(int i = 0; i < 6; i++)
                    {
                        Integer operationModeCallingStrategy = trafficScheme.getOperationModeCallingStrategy(i);
                        // Slots that point above the index being removed move down by one,
                        // including slots of the scheme being removed, which then match the later,
                        // lower indices in the set.
                        if(operationModeCallingStrategy > pollLast)
                            trafficScheme.setOperationModeCallingStrategy(i, operationModeCallingStrategy - 1);
                    }
                }
                model.getStrategies().remove((int) pollLast);
            }
            // Taken after the strategies are gone but before the scheme is removed, so it is still
            // the scheme's original position.
            int schemeId = model.getTrafficSchemes().indexOf(schemeToRemove);
            for (int i = 0; i < model.getCoLines().size(); i++)
            {
                ICoLine coline = model.getCoLines().get(i);
                if (coline.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
                {
                    Pair<Integer, String> receiverValue = coline.getReceiverValue();
                    // Only receivers above schemeId shift; one equal to schemeId keeps its value.
                    if (receiverValue.key > schemeId)
                    {
                        receiverValue.key--;
                        coline.setReceiverValue(receiverValue);
                    }
                }
            }
            for(IMsnDdiTable msnDdiTable : model.getMsnDdiTables())
            {
                for(IMsnDdiEntry msnDdiEntry : msnDdiTable)
                {
                    if (msnDdiEntry.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
                    {
                        Pair<Integer, String> receiverValue = msnDdiEntry.getReceiverValue();
                        if (receiverValue.key > schemeId)
                        {
                            receiverValue.key--;
                            msnDdiEntry.setReceiverValue(receiverValue);
                        }
                    }
                }
            }
            for(IACDTable acdTable : model.getACDTables())
            {
                for(IACDEntry acdEntry : acdTable)
                {
                    if (acdEntry.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
                    {
                        Pair<Integer, String> receiverValue = acdEntry.getReceiverValue();
                        if (receiverValue.key > schemeId)
                        {
                            receiverValue.key--;
                            acdEntry.setReceiverValue(receiverValue);
                        }
                    }
                }
            }
            for (int i = 0; i < model.getExtensions().size(); i++)
            {
                IExtension ext = model.getExtensions().get(i);
                // Extension scheme references use the same position rule; a value equal to
                // schemeId is not changed.
                if (ext.getTrafficScheme() > schemeId)
                {
                    ext.setTrafficScheme(ext.getTrafficScheme() - 1);
                }
            }

            model.getTrafficSchemes().removeTrafficScheme(schemeToRemove);
            updateView();
            return true;
        } else
        {
            return false;
        }
    }

    public void updateViewRequest()
    {
        updateView();
    }
    
    /**
     * Returns the 1-based port locations of CO lines routed to scheme classid, sorted as strings
     * and joined with ", ", with a line break after every 12th; returns null when there are none.
     */
    public String usageClassRequest(int classid)
    {
        String ans = "";
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < model.getCoLines().size(); i++)
        {
            ICoLine coLine = model.getCoLines().get(i);
            if (coLine.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
            {
                if (coLine.getReceiverValue().key == classid)
                {
                    list.add(new CardPortLocation(model.getCoLines().get(i).getLocation(), true).toNonZeroBasedIndexString());
                }
            }
        }
        Collections.sort(list);
        for(int i = 0; i < list.size(); i++)
        {
            // Every item, the last included, is followed by a two-character separator (", " or
            // ",\n"), which the final substring removes; e.g. 13 locations break after the 12th
            // and the 13th ends the string.
            ans += list.get(i) + ((i + 1) % 12 == 0 ? ",\n" : ", ");
        }
        
        return list.size() > 0 ? ans.substring(0, ans.length()-2) : null;
    }
    
    /**
     * True if any MSN/DDI entry in any table has scheme classid as its receiver.
     */
    public boolean isUsedByMsnRequest(int classid)
    {
        for(IMsnDdiTable msnDdiTable : model.getMsnDdiTables())
        {
            for(IMsnDdiEntry msnDdiEntry : msnDdiTable)
            {
                if(msnDdiEntry.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
                {
                    if(msnDdiEntry.getReceiverValue().key == classid)
                        return true;
                }
            }
        }
        return false;
    }
    
    /**
     * True if any entry in any ACD table has scheme classid as its receiver.
     */
    public boolean isUsedByAcdRequest(int classid)
    {
        for(IACDTable acdTable : model.getACDTables())
        {
            for(int i = 0; i < acdTable.size(); i++)
            {
                if(acdTable.get(i).getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME)
                {
                    if(acdTable.get(i).getReceiverValue().key == classid)
                        return true;
                }
            }
        }
        return false;
    }
    
    /**
     * True if any extension's traffic scheme equals classid.
     */
    boolean isUsedByBoss(int classid)
    {
        IExtensions exts = model.getExtensions();
        for(int i = 0; i < exts.size(); i++)
        {
            IExtension ext = exts.get(i);
            if(ext.getTrafficScheme() == classid)
                return true;
        }
        return false;
    }

    /**
     * row is the scheme's position in the scheme list; indexOfStrategy is stored as given.
     */
    void setModeStrategy(int row, int mode, int indexOfStrategy)
    {
        model.getTrafficSchemes().get(row).setOperationModeCallingStrategy(mode, indexOfStrategy);
    }
}
