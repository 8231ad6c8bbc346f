/*
 * Holds one least-cost-routing row: an incoming number and two outgoing routes, the primary "out"
 * and the alternative "outAlter", each made of a number and a co-line bunch id. The JSON
 * constructor reads the nested route objects, and getJSONObject writes the same shape back with
 * the bunch ids as Long. removeBunchAssign keeps both bunch ids consistent when a bunch is deleted
 * from the list it indexes.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.lcr;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr.ILCREntry;

public class LCREntry implements ILCREntry {

    /**
     * All fields start as null, so getJSONObject and removeBunchAssign throw a
     * NullPointerException until both bunch ids have been set.
     */
    public LCREntry() {};

    public LCREntry(JSONObject jsonRow) {
        numberIn = (String) jsonRow.get("numberIn");

        JSONObject jsonOut =  (JSONObject) jsonRow.get("out");
        numberOut = (String) jsonOut.get("number");
        // The "out" and "outAlter" objects and their coLinesBunch_id values must all be present,
        // or the cast and intValue throw; json-simple supplies integers as Long.
        coLinesBunch_idOut = ((Long) jsonOut.get("coLinesBunch_id")).intValue();

        JSONObject jsonOutAlter =  (JSONObject) jsonRow.get("outAlter");
        numberOutAlter = (String) jsonOutAlter.get("number");
        coLinesBunch_idOutAlter = ((Long) jsonOutAlter.get("coLinesBunch_id")).intValue();
    };

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("numberIn", numberIn);

        JSONObject jsonOut = new JSONObject();
        jsonOut.put("number", numberOut);
        // The Integer is unboxed and then widened to long to match the Long type the constructor
        // reads back.
        jsonOut.put("coLinesBunch_id", (long) coLinesBunch_idOut.intValue());
        json.put("out", jsonOut);

        JSONObject jsonOutAlter = new JSONObject();
        jsonOutAlter.put("number", numberOutAlter);
        jsonOutAlter.put("coLinesBunch_id", (long) coLinesBunch_idOutAlter.intValue());
        json.put("outAlter", jsonOutAlter);

        return json;
    };

    public Integer getCoLinesBunch_idOut() {
        return coLinesBunch_idOut;
    }

    public void setCoLinesBunch_idOut(Integer coLinesBunch_idOut) {
        this.coLinesBunch_idOut = coLinesBunch_idOut;
    }

    public Integer getCoLinesBunch_idOutAlter() {
        return coLinesBunch_idOutAlter;
    }

    public void setCoLinesBunch_idOutAlter(Integer coLinesBunch_idOutAlter) {
        this.coLinesBunch_idOutAlter = coLinesBunch_idOutAlter;
    }

    private String numberIn;
    private String numberOut;
    private Integer coLinesBunch_idOut;
    private String numberOutAlter;
    private Integer coLinesBunch_idOutAlter;

    public String getNumberIn() {
        return numberIn;
    }

    public void setNumberIn(String numberIn) {
        this.numberIn = numberIn;
    }

    public String getNumberOut() {
        return numberOut;
    }

    public void setNumberOut(String numberOut) {
        this.numberOut = numberOut;
    }

    public String getNumberOutAlter() {
        return numberOutAlter;
    }

    public void setNumberOutAlter(String numberOutAlter) {
        this.numberOutAlter = numberOutAlter;
    }

    // Clears references to the removed bunch and shifts higher bunch ids (below 32) down by one.
    void removeBunchAssign(Integer bunchKey) {
        // Trace with bunchKey 3: an id of 3 becomes -1, 5 becomes 4, 40 stays 40 because ids of 32
        // and above are not shifted, and 1 or -1 stays unchanged. A null id throws in compareTo.
        if(coLinesBunch_idOut.compareTo(bunchKey) == 0){
            coLinesBunch_idOut = -1;
        } else if(coLinesBunch_idOut.compareTo(bunchKey) > 0 && coLinesBunch_idOut < 32) {
            coLinesBunch_idOut--;
        }

        // The same rule is applied to the alternative route on its own, so the two routes can end
        // up in different states.
        if(coLinesBunch_idOutAlter.compareTo(bunchKey) == 0){
            coLinesBunch_idOutAlter = -1;
        } else if (coLinesBunch_idOutAlter.compareTo(bunchKey) > 0 && coLinesBunch_idOutAlter < 32) {
            coLinesBunch_idOutAlter--;
        }
    }
}
