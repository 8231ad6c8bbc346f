/*
 * One call-through row: a number and the index of the coline bunch it uses, stored in JSON under
 * "number" and "coLinesBunch_id".
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICallThroughEntry;

public class CallThroughEntry implements ICallThroughEntry {

    private String number;
    private Integer bunchIdx;

    public CallThroughEntry(JSONObject ctObject) {
        this.number = ctObject.get("number").toString();
        // Parsing through toString accepts the id as either a JSON number or a numeric string. A
        // missing key throws.
        this.bunchIdx = Integer.valueOf(ctObject.get("coLinesBunch_id").toString());
    }

    /**
     * Package-private; used by CallThroughEntries.createAndAddRowEntry.
     */
    CallThroughEntry(String number, Integer bunchIdx) {
        this.number = number;
        this.bunchIdx = bunchIdx;
    }

    public JSONObject getJSONObject() {
        JSONObject jsono = new JSONObject();
        jsono.put("number", this.number);
        // Written as an Integer. The reading constructor goes through toString, so the value reads
        // back unchanged.
        jsono.put("coLinesBunch_id", this.bunchIdx);
        return jsono;
    }

    @Override
    public String getNumber() {
        return this.number;
    }

    @Override
    public Integer getBunchIdx() {
        return this.bunchIdx;
    }

    @Override
    public void setNumber(String number) {
         this.number = number;
    }

    @Override
    public void setBunchIdx(Integer bunchIdx) {
        this.bunchIdx = bunchIdx;
    }

    /**
     * Shifts the bunch index down when a bunch before it is removed
     * @param bunchIdx index of removed bunch
     */
    void removeBunchAssign(Integer bunchIdx) {
        // Rows on the removed bunch itself are dropped by CallThroughEntries before this runs. For
        // example, when bunch 2 is removed, bunch 4 becomes 3 and bunch 1 stays.
        if (this.bunchIdx > bunchIdx) {
            --this.bunchIdx;
        }
    }
}
