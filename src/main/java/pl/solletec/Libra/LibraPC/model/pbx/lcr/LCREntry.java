/*
 * Holds one least-cost-routing row: an incoming number, a primary outgoing number with its
 * line-group id, and an alternate outgoing number with its own group id. It is built from a
 * json-simple object and written back under the same keys, so a parsed row round-trips.
 * removeBunchAssign renumbers the two group ids when a group is deleted.
 */
package pl.solletec.Libra.LibraPC.model.pbx.lcr;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCREntry;

public class LCREntry implements ILCREntry {
    private String numberIn;
    private String numberOut;
    private Integer coLinesBunch_idOut;

    private String numberOutAlter;
    private Integer coLinesBunch_idOutAlter;

    public LCREntry() {
    }

    public LCREntry(JSONObject jsonRow) {
        numberIn = (String) jsonRow.get("numberIn");
        numberOut = (String) jsonRow.get("numberOut");
        // json-simple parses numbers as Long, so the value is narrowed to int; a missing key gives
        // null and the unboxing throws NullPointerException.
        coLinesBunch_idOut = ((Long) jsonRow.get("coLinesGroupOut_id")).intValue();
        numberOutAlter = (String) jsonRow.get("numberOutAlter");
        coLinesBunch_idOutAlter = ((Long) jsonRow.get("coLinesGroupOutAlter_id")).intValue();
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("numberIn", numberIn);
        json.put("numberOut", numberOut);
        // Widened back to long so the written object holds the same Long type the parser produced.
        json.put("coLinesGroupOut_id", (long) coLinesBunch_idOut);
        json.put("numberOutAlter", numberOutAlter);
        json.put("coLinesGroupOutAlter_id", (long) coLinesBunch_idOutAlter);
        return json;
    }

    @Override
    public Integer getCoLinesBunch_idOut() {
        return coLinesBunch_idOut;
    }

    @Override
    public void setCoLinesBunch_idOut(Integer coLinesBunch_idOut) {
        this.coLinesBunch_idOut = coLinesBunch_idOut;
    }

    @Override
    public Integer getCoLinesBunch_idOutAlter() {
        return coLinesBunch_idOutAlter;
    }

    @Override
    public void setCoLinesBunch_idOutAlter(Integer coLinesBunch_idOutAlter) {
        this.coLinesBunch_idOutAlter = coLinesBunch_idOutAlter;
    }

    @Override
    public String getNumberIn() {
        return numberIn;
    }

    @Override
    public void setNumberIn(String numberIn) {
        this.numberIn = numberIn;
    }

    @Override
    public String getNumberOut() {
        return numberOut;
    }

    @Override
    public void setNumberOut(String numberOut) {
        this.numberOut = numberOut;
    }

    @Override
    public String getNumberOutAlter() {
        return numberOutAlter;
    }

    @Override
    public void setNumberOutAlter(String numberOutAlter) {
        this.numberOutAlter = numberOutAlter;
    }

    /**
     * Keeps both group ids consistent after group bunchKey is removed: a match becomes -1, and ids
     * above bunchKey but below 32 shift down by one to close the gap, while ids of 32 and above
     * stay put. With bunchKey 3, id 3 becomes -1, 5 becomes 4, and 2 and 32 are unchanged.
     */
    void removeBunchAssign(Integer bunchKey) {
        if (this.coLinesBunch_idOut.compareTo(bunchKey) == 0) {
            this.coLinesBunch_idOut = -1;
        } else if (this.coLinesBunch_idOut.compareTo(bunchKey) > 0 &&
                this.coLinesBunch_idOut < 32) {
            this.coLinesBunch_idOut--;
        }

        if (this.coLinesBunch_idOutAlter.compareTo(bunchKey) == 0) {
            this.coLinesBunch_idOutAlter = -1;
        } else if (this.coLinesBunch_idOutAlter.compareTo(bunchKey) > 0 &&
                this.coLinesBunch_idOutAlter < 32) {
            this.coLinesBunch_idOutAlter--;
        }
    }
}
