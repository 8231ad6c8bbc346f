/*
 * Keeps the list of traffic schemes together with two string lists, criterion start times and dial
 * types, read from separate JSON arrays. Adding or removing a scheme here keeps the coline bunches
 * of the shared PbxModel in step. Their class count follows the list size, and a removal deletes
 * the class and the strategy assignments at the removed index. Loading uses super.add, so no such
 * update runs while the list is built. getJSONObject writes schemes with the keys the JSON
 * constructor reads back.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class TrafficSchemes extends ArrayList<TrafficScheme>  implements ITrafficSchemes  {
	private static final long serialVersionUID = 1L;
        private String criterionsTimeStart[] = null;
        private String dialTypes[] = null;
        
        /**
         * Always writes six workModes per scheme, matching the six slots TrafficScheme reads.
         */
        public JSONArray getJSONObject()
        {
            JSONArray array = new JSONArray();
            for(TrafficScheme coline: this)
            {
                JSONObject root = new JSONObject();
                root.put("number", coline.getNumber());
                root.put("name", coline.getName());
                root.put("fax", coline.getFax());
                JSONArray modes =  new JSONArray();
                for(int ii = 0; ii < 6; ++ii)
                {
                    JSONObject mode =  new JSONObject();
                    mode.put("callingStrategy_id", coline.getOperationModeCallingStrategy(ii));
                    modes.add(mode);
                }
                
                root.put("workModes",  modes);
                array.add(root);
            }

            return array;
        }
        /**
         * criterionsTimeStart and dialTypes are set by the public constructor, the only way to
         * create an instance, since the private one is called only from it.
         */
        public JSONArray getCriterionsTimeStartJSONObject()
        {
            JSONArray json = new JSONArray();
            json.addAll(Arrays.asList(criterionsTimeStart));
            return json;
        }
        public JSONArray getDialTypesJSONObject()
        {
            JSONArray json = new JSONArray();
            json.addAll(Arrays.asList(dialTypes));
            return json;
        }

    /**
     * The bunch update runs only when the element was added. If the model does not exist, a
     * warning is logged and the scheme stays in the list.
     */
    @Override
    public boolean add(TrafficScheme e) {
        boolean rVal = super.add(e);
        if(rVal) {
            try {
                if (PbxModel.Instance().getCoLineBunches() != null) {
                    PbxModel.Instance().getCoLineBunches().updateColineClassesCount(this.size());
                }
            } catch (ModelNotExistsException ex) {
                PLogger.get().log(Level.WARNING, "TrafficSchemes:add: ModelNotExistsException msg={0}", ex.getMessage());
            }
        }
        return rVal;
    }

    /**
     * The index is taken before removal because the bunch class and strategy assignments are
     * addressed by position. indexOf uses equals, which TrafficScheme does not override, so e must
     * be the same instance. ModelNotExistsException is not caught here, so it reaches the caller
     * after the scheme is already removed.
     */
    @Override
    public boolean removeTrafficScheme(TrafficScheme e) {
        int index = super.indexOf(e);
        boolean rVal = super.remove(e);
        if(rVal) {
            if (PbxModel.Instance().getCoLineBunches() != null) {
                PbxModel.Instance().getCoLineBunches().removeColineClass(index);
            }
            PbxModel.Instance().getStrategies().removeTrafficSchemeAssign(index);
        }
        return rVal;
    }

    /**
     * Returns the first scheme with an equal name, or null if none matches.
     */
    @Override
    public TrafficScheme getByName(String name) {
    	for(TrafficScheme list: this) {
            if(list.getName().equals(name)) {
                return list;
            }
	}
        return null;
    }
    
    /**
     * A null array gives one default scheme with an empty number and all six strategies -1.
     */
    private TrafficSchemes(JSONArray jsonArray)
    {
        if (jsonArray == null)
        {
            super.add(new TrafficScheme("","Traffic scheme #1"));
        } else {
            for(int ii = 0; ii < jsonArray.size(); ++ii)
            {
                super.add(new TrafficScheme((JSONObject)jsonArray.get(ii)));
            }
        }
    }
    /**
     * jsonCrit and jsonDialTypes must not be null, and each element is stored as its toString.
     */
    public TrafficSchemes(JSONArray jsonArray, JSONArray jsonCrit, JSONArray jsonDialTypes)
    {
        this(jsonArray);
        int size = jsonCrit.size();
        criterionsTimeStart = new String[size];
        for (int ii = 0; ii < size; ++ii)
            criterionsTimeStart[ii] = jsonCrit.get(ii).toString();
        size = jsonDialTypes.size();
        dialTypes = new String[size];
        for (int ii = 0; ii < size; ++ii)
            dialTypes[ii] = jsonDialTypes.get(ii).toString();
        

    }

    /**
     * Goes through the overridden add, unlike loading, so the coline bunch count is updated.
     */
    @Override
    public TrafficScheme createAndAddScheme(String number, String name) {
        TrafficScheme trafficScheme = new TrafficScheme(number, name);
        this.add(trafficScheme);
        return trafficScheme;
    }

    /**
     * Returns the stored array itself, so writing into it changes what
     * getCriterionsTimeStartJSONObject later outputs.
     */
    @Override
    public String[] getCriterionsTimeStart() {
        return criterionsTimeStart;
    }

    @Override
    public String[] getDialTypes() {
        return dialTypes;
    }

    /**
     * Applies the per-scheme six-slot test to every scheme and returns true on the first match.
     */
    @Override
    public boolean isStrategyUsed(Integer strategyId) {
       for (TrafficScheme ts : this) {
            for(int ii = 0; ii < 6; ++ii)
            {
                if (ts.getOperationModeCallingStrategy(ii).equals(strategyId))
                    return true;
            }
       }
       return false;
    }
}
