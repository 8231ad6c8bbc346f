/*
 * Holds one traffic scheme: a number, a name, a fax string and a calling strategy id for each of
 * six operation modes. Both constructors first fill all six slots with -1. It is built from a
 * number and name or from a JSON object, and TrafficSchemes writes it back with the same keys.
 */
package pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution.ITrafficScheme;

public class TrafficScheme implements ITrafficScheme {

    private String number = "";
    private String Name = "";
    private String Fax = "";
    private Integer[] callingStrategies = new Integer[6];
    /**
     * "number" is optional and defaults to empty, but "name" and "fax" must be present, since
     * toString on a missing value throws NullPointerException. "workModes" needs at least six
     * objects, and only the first six are read.
     */
    private void updateFromJson(JSONObject json)
    {
        if (json.containsKey("number"))
            number = json.get("number").toString();
        else
            number = "";
        Name = json.get("name").toString();
        Fax = json.get("fax").toString();
        JSONArray array = (JSONArray) json.get("workModes");
        for(int ii = 0; ii < 6; ++ii)
        {
            JSONObject object = (JSONObject) array.get(ii);
            callingStrategies[ii] = Integer.valueOf(object.get("callingStrategy_id").toString());
        }
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * category must be 0 to 5, otherwise ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public Integer getOperationModeCallingStrategy(int category) {
        return callingStrategies[category];
    }

    @Override
    public void setOperationModeCallingStrategy(int category, Integer strategy) {
        this.callingStrategies[category] = strategy;
    }

    @Override
    public String getFax() {
        return Fax;
    }

    @Override
    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }
    
    public TrafficScheme(String number, String Name) {
        this.number = number;
        this.Name = Name;
        for (int i = 0; i < callingStrategies.length; i++) {
            callingStrategies[i] = -1;
        }
    }
    /**
     * The -1 fill is replaced in all six slots once updateFromJson completes.
     */
    public TrafficScheme(JSONObject json) {
        for (int i = 0; i < callingStrategies.length; i++) {
            callingStrategies[i] = -1;
        }
        updateFromJson(json);
    }
    /**
     * Uses equals, so values are compared rather than Integer instances.
     */
    @Override
    public boolean isStrategyUsed(Integer strategyId) {
        for(int ii = 0; ii < 6; ++ii)
        {
            if (getOperationModeCallingStrategy(ii).equals(strategyId))
                return true;
        }
        return false;
    }
}
