/*
 * Keeps the traffic-scheme list together with two string lists, start-time criteria and dial
 * types, copied from JSON arrays. Adding or removing a scheme here reaches into the PbxModel
 * singleton: add reports the new count to the co-line bunches, and removal drops the co-line class
 * and the strategy assignments at the removed position. List positions therefore act as scheme ids
 * elsewhere. getJSONObject writes schemes in the shape TrafficScheme reads.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.ModelNotExistsException;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel;

public class TrafficSchemes extends ArrayList<TrafficScheme> implements ITrafficSchemes {
    private static final long serialVersionUID = 1L;

    private String[] criterionsTimeStart = null;
    private String[] dialTypes = null;

    /**
     * Each scheme becomes number, name, fax and a "modes" array of six objects holding
     * callingStrategy, the same keys TrafficScheme.updateFromJson reads.
     */
    public JSONArray getJSONObject() {
        JSONArray array = new JSONArray();
        for (TrafficScheme coline : this) {
            JSONObject root = new JSONObject();
            root.put("number", coline.getNumber());
            root.put("name", coline.getName());
            root.put("fax", coline.getFax());
            
            JSONArray modes = new JSONArray();
            for (int i=0;i<6;i++){
                JSONObject mode = new JSONObject();
                mode.put("callingStrategy", coline.getOperationModeCallingStrategy(i));
                modes.add(mode);                
            }
            
            root.put("modes", modes);
            array.add(root);
        }
        return array;
    }
    
    public JSONArray getCriterionsTimeStartJSONObject() {
        JSONArray json = new JSONArray();
        json.addAll(Arrays.asList(criterionsTimeStart));
        return json;
    }
    
    public JSONArray getDialTypesJSONObject() {
        JSONArray json = new JSONArray();
        json.addAll(Arrays.asList(dialTypes));
        return json;
    }
    
    @Override
    public boolean add(TrafficScheme e) {
        boolean rVal = super.add(e);
        if (rVal) {
            try {
                if (PbxModel.Instance().getCoLineBunches()!=null) {
                    PbxModel.Instance().getCoLineBunches().updateColineClassesCount(this.size());
                }
            } catch (ModelNotExistsException ex) {
                    PLogger.get().log(Level.WARNING,"TrafficSchemes:add: ModelNotExistsException msg={0}",
                            ex.getMessage());
            }
        }
        return rVal;
    }

    @Override
    public boolean removeTrafficScheme(TrafficScheme e) {
        // The index is taken before removal, while the scheme is still in the list; TrafficScheme
        // defines no equals, so indexOf matches this instance. removeColineClass and
        // removeTrafficSchemeAssign then both use that index.
        int index = super.indexOf(e);
        boolean rVal = super.remove(e);  
        if (rVal) {
            if (PbxModel.Instance().getCoLineBunches()!=null) {
                PbxModel.Instance().getCoLineBunches().removeColineClass(index);
            }
            PbxModel.Instance().getStrategies().removeTrafficSchemeAssign(index);
        }
        return rVal ;
    }

    /**
     * Returns the first scheme with the name, or null without logging.
     */
    @Override
    public TrafficScheme getByName(String name) {
        for (TrafficScheme list: this) {
            if (list.getName().equals(name)) return list;
        }
        return null;
    }

    /**
     * super.add bypasses the overridden add, so building the list does not notify PbxModel. A null
     * array yields one default scheme with an empty number.
     */
    private TrafficSchemes(JSONArray jsonArray) {
        if (null==jsonArray) {
            super.add(new TrafficScheme("","Traffic scheme #1"));
        }
        else for (int i=0;i<jsonArray.size();i++) {
            super.add(new TrafficScheme((JSONObject)jsonArray.get(i)));
        }
    }

    /**
     * jsonCrit and jsonDialTypes must not be null; each element is stored as its toString value.
     */
    public TrafficSchemes(JSONArray jsonArray, JSONArray jsonCrit, JSONArray jsonDialTypes) {
        this(jsonArray);
        
        int size = jsonCrit.size();
        this.criterionsTimeStart = new String[size];
        for (int i=0;i<size;i++) {
            criterionsTimeStart[i] = jsonCrit.get(i).toString();
        }
        
        size = jsonDialTypes.size();
        this.dialTypes = new String[size];
        for (int i=0;i<size;i++) {
            dialTypes[i] = jsonDialTypes.get(i).toString();
        }
    }

    @Override
    public TrafficScheme createAndAddScheme(String number, String name) {
        TrafficScheme trafficScheme = new TrafficScheme(number, name);
        this.add(trafficScheme);
        return trafficScheme;
    }

    @Override
    public String[] getCriterionsTimeStart() {
        // Returns the internal array, so changes made by the caller show up in later JSON output.
        return criterionsTimeStart;
    }

    @Override
    public String[] getDialTypes() {
        return dialTypes;
    }

    @Override
    public boolean isStrategyUsed(Integer strategyId) {
        for (TrafficScheme ts: this) {
            for (int i=0;i<6;i++) {
                if (ts.getOperationModeCallingStrategy(i).equals(strategyId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
