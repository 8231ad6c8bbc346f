/*
 * A traffic scheme holds a number, name, fax and one calling-strategy id for each of six operation
 * modes, filled from JSON or set directly. Mode ids default to -1, and isStrategyUsed compares
 * them to find out whether a strategy is referenced.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficScheme;

public class TrafficScheme implements ITrafficScheme {
    
    private String number = "";
    private String Name = "";
    private String Fax = "";
    private Integer[] callingStrategies = new Integer[6];

    /**
     * "number" is optional and falls back to an empty string, while "name", "fax" and "modes" are
     * required; "modes" needs at least six entries, and a mode without "callingStrategy" keeps its
     * earlier value.
     */
    private void updateFromJson(JSONObject json) {
        if (json.containsKey("number")) {
            number = json.get("number").toString();
        } else {
            number = "";
        }
        Name = json.get("name").toString();
        Fax = json.get("fax").toString();
        
        JSONArray array = (JSONArray) json.get("modes");
        for (int i=0;i<6;i++) {
            JSONObject mode = (JSONObject)array.get(i);
            if (mode.containsKey("callingStrategy")) {
                callingStrategies[i] = Integer.valueOf(mode.get("callingStrategy").toString());
            }
        }
    };

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }
    
    /**
     * id must be 0 to 5, otherwise the array access throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public Integer getOperationModeCallingStrategy(int id) {
        return callingStrategies[id];
    }
    
    @Override
    public void setOperationModeCallingStrategy(int id, Integer strategy) {
        callingStrategies[id] = strategy;
    }

    @Override
    public String getFax() {
        return Fax;
    }

    @Override
    public void setFax(String fax) {
        Fax = fax;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    public TrafficScheme(String number, String name) {
        this.number = number;
        this.Name = name;
        for (int i=0;i<callingStrategies.length;i++) {
            callingStrategies[i] = -1;
        }
    }

    public TrafficScheme(JSONObject json) {
        // The -1 defaults must be set before updateFromJson, because modes lacking a
        // callingStrategy are skipped there.
        for (int i=0;i<callingStrategies.length;i++) {
            callingStrategies[i] = -1;
        }
        updateFromJson(json);
    }

    /**
     * equals compares the Integer values rather than boxed identity.
     */
    @Override
    public boolean isStrategyUsed(Integer strategyId) {
        for (int i=0;i<6;i++) {
            if (this.getOperationModeCallingStrategy(i).equals(strategyId)) {
                return true;
            }
        }
        return false;
    }
}
