/*
 * Maps an incoming number to the index of the co-line bunch its calls go out through. It is read
 * from and written to JSON under "numberIn" and "coLinesGroupOut_id", and removeBunchAssign keeps
 * the index in step when a bunch is deleted.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntry;

public class CallThroughEntry implements ICallThroughEntry {
    //Number incoming
    private String number;
    //Co Line Bunch destination
    private Integer bunchIdx;

    //region Constructor
    public CallThroughEntry(JSONObject ctObject) {
        number = ctObject.get("numberIn").toString();
        // Parsing the text accepts the id either as a JSON number or as a string; non-numeric text
        // throws NumberFormatException.
        bunchIdx = Integer.valueOf(ctObject.get("coLinesGroupOut_id").toString());
    }

    CallThroughEntry(String number, Integer bunchIdx) {
        this.number = number;
        this.bunchIdx = bunchIdx;
    }
    //endregion

    //region Public
    public JSONObject getJSONObject() {
        JSONObject jsono = new JSONObject();
        jsono.put("numberIn", number);
        jsono.put("coLinesGroupOut_id", bunchIdx);
        return jsono;
    }
    //endregion

    //region Get/Set methods
    @Override
    public String getNumber() { return number; }
    @Override
    public Integer getBunchIdx() { return bunchIdx; }
    @Override
    public void setNumber(String number) { this.number = number; }
    @Override
    public void setBunchIdx(Integer bunchIdx) { this.bunchIdx = bunchIdx; }
    //endregion

    void removeBunchAssign(Integer bunchIdx) {
        // Shifts the index down after bunch bunchIdx is removed, e.g. removing 1 turns 3 into 2.
        // An entry equal to the removed index is left unchanged.
        if (this.bunchIdx > bunchIdx)
            this.bunchIdx--;
    }
}
