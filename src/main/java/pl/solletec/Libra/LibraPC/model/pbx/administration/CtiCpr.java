/*
 * Holds two groups of on/off switches read from a pair of JSON objects: the CTI settings, and
 * three CPR flags. Each group is written back to its own JSON object under the keys it was read
 * from. The constructor copies every key into a Boolean field, and the getters and setters expose
 * each field through ICtiCpr. getCtiJSONObject and getCprJSONObject rebuild the two objects from
 * the current field values. No field is checked against or linked to another, so a setter change
 * shows up only when one of the two builders is next called.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;

/**
 *
 * CtiCpr
 */

public class CtiCpr implements ICtiCpr {

    /**
     * Each Cti field mirrors the jsonCti key named by its suffix: Ctic101 holds "c101" and CtiGWW
     * holds "GWW". Adding a switch needs a field, a line in the constructor and a line in
     * getCtiJSONObject, or its value is lost on the round trip.
     */
    private Boolean CtipctiEnabled;
    private Boolean CtiserverEnabled;

    /**
     * Fields are declared in pairs such as Ctic01 and Ctic101, matching keys c01 and c101.
     * JSONObject is a HashMap, so the order of keys in the written JSON does not follow this
     * declaration order.
     */
    private Boolean Ctic01;
    private Boolean Ctic101;

    private Boolean Ctic02;
    private Boolean Ctic102;

    private Boolean Ctic03;
    private Boolean Ctic103;

    private Boolean Ctic04;

    private Boolean Ctic10;
    private Boolean Ctic110;

    private Boolean Ctic11;

    private Boolean Ctic12;

    private Boolean Ctic13;

    private Boolean Ctic14;

    private Boolean Ctic15;
    private Boolean Ctic115;

    private Boolean Ctic16;
    private Boolean Ctic116;

    private Boolean Ctic17;

    private Boolean Ctic18;

    private Boolean Ctic120;
    private Boolean Ctic121;

    private Boolean CtiVM;
    private Boolean CtiVB;
    private Boolean CtiGSM;
    private Boolean CtiDM;
    private Boolean CtiDW;
    private Boolean CtiRW;
    private Boolean CtiGWW;
    private Boolean CtiSMS;
    private Boolean CtiSTER;

    /**
     * The CPR fields do not share their JSON keys' names: Cprclip is "txClip", Cpruus is "txUus"
     * and CprclipUus is "rxClipUus".
     */
    private Boolean Cprclip;
    private Boolean Cpruus;
    private Boolean CprclipUus;
    
    /**
     * Both objects must be non-null. Each value is cast straight to Boolean, so a key absent from
     * the JSON leaves its field null. A value stored as text, for example "true", throws
     * ClassCastException.
     */
    public CtiCpr(JSONObject jsonCti, JSONObject jsonCpr) {
        this.CtipctiEnabled = (Boolean)jsonCti.get("pctiEnabled");
        this.CtiserverEnabled = (Boolean)jsonCti.get("serverEnabled");
        this.Ctic01 = (Boolean)jsonCti.get("c01");
        this.Ctic101 = (Boolean)jsonCti.get("c101");
        this.Ctic02 = (Boolean)jsonCti.get("c02");
        this.Ctic102 = (Boolean)jsonCti.get("c102");
        this.Ctic03 = (Boolean)jsonCti.get("c03");
        this.Ctic103 = (Boolean)jsonCti.get("c103");
        this.Ctic04 = (Boolean)jsonCti.get("c04");
        this.Ctic10 = (Boolean)jsonCti.get("c10");
        this.Ctic110 = (Boolean)jsonCti.get("c110");
        this.Ctic11 = (Boolean)jsonCti.get("c11");
        this.Ctic12 = (Boolean)jsonCti.get("c12");
        this.Ctic13 = (Boolean)jsonCti.get("c13");
        this.Ctic14 = (Boolean)jsonCti.get("c14");
        this.Ctic15 = (Boolean)jsonCti.get("c15");
        this.Ctic115 = (Boolean)jsonCti.get("c115");
        this.Ctic16 = (Boolean)jsonCti.get("c16");
        this.Ctic116 = (Boolean)jsonCti.get("c116");
        this.Ctic17 = (Boolean)jsonCti.get("c17");
        this.Ctic18 = (Boolean)jsonCti.get("c18");
        this.Ctic120 = (Boolean)jsonCti.get("c120");
        this.Ctic121 = (Boolean)jsonCti.get("c121");
        this.CtiVM = (Boolean)jsonCti.get("VM");
        this.CtiVB = (Boolean)jsonCti.get("VB");
        this.CtiGSM = (Boolean)jsonCti.get("GSM");
        this.CtiDM = (Boolean)jsonCti.get("DM");
        this.CtiDW = (Boolean)jsonCti.get("DW");
        this.CtiRW = (Boolean)jsonCti.get("RW");
        this.CtiGWW = (Boolean)jsonCti.get("GWW");
        this.CtiSMS = (Boolean)jsonCti.get("SMS");

        // STER alone is optional: an object without the key gets true, so getCtiJSONObject later
        // writes "STER": true even though the input had no such key. An explicit null under the
        // key is kept as null, because the key is then present.
        if (jsonCti.containsKey("STER")) this.CtiSTER = (Boolean)jsonCti.get("STER");
        else this.CtiSTER = true;

        this.Cprclip = (Boolean)jsonCpr.get("txClip");
        this.Cpruus = (Boolean)jsonCpr.get("txUus");
        this.CprclipUus = (Boolean)jsonCpr.get("rxClipUus");
    }

    /**
     * Writes all 32 CTI keys into a new object on each call, keeping keys whose field is null.
     * Changing the returned object does not touch this instance, and passing it back to the
     * constructor restores the same values.
     */
    public JSONObject getCtiJSONObject() {
        JSONObject json = new JSONObject();
        json.put("pctiEnabled", this.CtipctiEnabled);
        json.put("serverEnabled", this.CtiserverEnabled);
        json.put("c01", this.Ctic01);
        json.put("c101", this.Ctic101);
        json.put("c02", this.Ctic02);
        json.put("c102", this.Ctic102);
        json.put("c03", this.Ctic03);
        json.put("c103", this.Ctic103);
        json.put("c04", this.Ctic04);
        json.put("c10", this.Ctic10);
        json.put("c110", this.Ctic110);
        json.put("c11", this.Ctic11);
        json.put("c12", this.Ctic12);
        json.put("c13", this.Ctic13);
        json.put("c14", this.Ctic14);
        json.put("c15", this.Ctic15);
        json.put("c115", this.Ctic115);
        json.put("c16", this.Ctic16);
        json.put("c116", this.Ctic116);
        json.put("c17", this.Ctic17);
        json.put("c18", this.Ctic18);
        json.put("c120", this.Ctic120);
        json.put("c121", this.Ctic121);
        json.put("VM", this.CtiVM);
        json.put("VB", this.CtiVB);
        json.put("GSM", this.CtiGSM);
        json.put("DM", this.CtiDM);
        json.put("DW", this.CtiDW);
        json.put("RW", this.CtiRW);
        json.put("GWW", this.CtiGWW);
        json.put("SMS", this.CtiSMS);
        json.put("STER", this.CtiSTER);
        return json;
    }

    /**
     * Maps the three CPR fields back to txClip, txUus and rxClipUus in a new object, built
     * separately from the CTI object.
     */
    public JSONObject getCprJSONObject() {
        JSONObject json = new JSONObject();
        json.put("txClip", this.Cprclip);
        json.put("txUus", this.Cpruus);
        json.put("rxClipUus", this.CprclipUus);
        return json;
    }

    /**
     * The getter and setter pair works on the "txClip" value. The setter accepts null, which
     * getCprJSONObject then writes unchanged under its key.
     */
    @Override
    public Boolean getCprclip() {
        return Cprclip;
    }

    @Override
    public void setCprclip(Boolean Cprclip) {
        this.Cprclip = Cprclip;
    }

    /**
     * Holds the "rxClipUus" value as read. It is not derived from the clip and uus flags.
     */
    @Override
    public Boolean getCprclipUus() {
        return CprclipUus;
    }

    @Override
    public void setCprclipUus(Boolean CprclipUus) {
        this.CprclipUus = CprclipUus;
    }

    /**
     * Holds the "txUus" value as read.
     */
    @Override
    public Boolean getCpruus() {
        return Cpruus;
    }

    @Override
    public void setCpruus(Boolean Cpruus) {
        this.Cpruus = Cpruus;
    }

    /**
     * Each CTI getter and setter below touches exactly one field with no validation, so setting
     * one switch never changes another.
     */
    @Override
    public Boolean getCtiDM() {
        return CtiDM;
    }

    @Override
    public void setCtiDM(Boolean CtiDM) {
        this.CtiDM = CtiDM;
    }

    @Override
    public Boolean getCtiDW() {
        return CtiDW;
    }

    @Override
    public void setCtiDW(Boolean CtiDW) {
        this.CtiDW = CtiDW;
    }

    @Override
    public Boolean getCtiGSM() {
        return CtiGSM;
    }

    @Override
    public void setCtiGSM(Boolean CtiGSM) {
        this.CtiGSM = CtiGSM;
    }
    
    @Override
    public Boolean getCtiGWW() {
        return CtiGWW;
    }

    @Override
    public void setCtiGWW(Boolean CtiGWW) {
        this.CtiGWW = CtiGWW;
    }

    @Override
    public Boolean getCtiRW() {
        return CtiRW;
    }

    @Override
    public void setCtiRW(Boolean CtiRW) {
        this.CtiRW = CtiRW;
    }

    @Override
    public Boolean getCtiSMS() {
        return CtiSMS;
    }

    @Override
    public void setCtiSMS(Boolean CtiSMS) {
        this.CtiSMS = CtiSMS;
    }

    @Override
    public Boolean getCtiVB() {
        return CtiVB;
    }

    @Override
    public void setCtiVB(Boolean CtiVB) {
        this.CtiVB = CtiVB;
    }

    @Override
    public Boolean getCtiVM() {
        return CtiVM;
    }

    @Override
    public void setCtiVM(Boolean CtiVM) {
        this.CtiVM = CtiVM;
    }

    @Override
    public Boolean getCtic01() {
        return this.Ctic01;
    }

    @Override
    public void setCtic01(Boolean Ctic01) {
        this.Ctic01 = Ctic01;
    }

    @Override
    public Boolean getCtic101() {
        return this.Ctic101;
    }

    @Override
    public void setCtic101(Boolean Ctic101) {
        this.Ctic101 = Ctic101;
    }

    @Override
    public Boolean getCtic02() {
        return this.Ctic02;
    }

    @Override
    public void setCtic02(Boolean Ctic02) {
        this.Ctic02 = Ctic02;
    }

    @Override
    public Boolean getCtic102() {
        return this.Ctic102;
    }

    @Override
    public void setCtic102(Boolean Ctic102) {
        this.Ctic102 = Ctic102;
    }

    @Override
    public Boolean getCtic03() {
        return this.Ctic03;
    }

    @Override
    public void setCtic03(Boolean Ctic03) {
        this.Ctic03 = Ctic03;
    }

    @Override
    public Boolean getCtic103() {
        return this.Ctic103;
    }

    @Override
    public void setCtic103(Boolean Ctic103) {
        this.Ctic103 = Ctic103;
    }

    @Override
    public Boolean getCtic04() {
        return this.Ctic04;
    }

    @Override
    public void setCtic04(Boolean Ctic04) {
        this.Ctic04 = Ctic04;
    }

    @Override
    public Boolean getCtic10() {
        return this.Ctic10;
    }

    @Override
    public void setCtic10(Boolean Ctic10) {
        this.Ctic10 = Ctic10;
    }

    @Override
    public Boolean getCtic110() {
        return this.Ctic110;
    }

    @Override
    public void setCtic110(Boolean Ctic110) {
        this.Ctic110 = Ctic110;
    }

    @Override
    public Boolean getCtic11() {
        return this.Ctic11;
    }

    @Override
    public void setCtic11(Boolean Ctic11) {
        this.Ctic11 = Ctic11;
    }

    @Override
    public Boolean getCtic12() {
        return this.Ctic12;
    }

    @Override
    public void setCtic12(Boolean Ctic12) {
        this.Ctic12 = Ctic12;
    }

    @Override
    public Boolean getCtic13() {
        return this.Ctic13;
    }

    @Override
    public void setCtic13(Boolean Ctic13) {
        this.Ctic13 = Ctic13;
    }

    @Override
    public Boolean getCtic14() {
        return this.Ctic14;
    }

    @Override
    public void setCtic14(Boolean Ctic14) {
        this.Ctic14 = Ctic14;
    }

    @Override
    public Boolean getCtic15() {
        return this.Ctic15;
    }

    @Override
    public void setCtic15(Boolean Ctic15) {
        this.Ctic15 = Ctic15;
    }

    @Override
    public Boolean getCtic115() {
        return this.Ctic115;
    }

    @Override
    public void setCtic115(Boolean Ctic115) {
        this.Ctic115 = Ctic115;
    }

    @Override
    public Boolean getCtic16() {
        return this.Ctic16;
    }

    @Override
    public void setCtic16(Boolean Ctic16) {
        this.Ctic16 = Ctic16;
    }

    @Override
    public Boolean getCtic116() {
        return this.Ctic116;
    }

    @Override
    public void setCtic116(Boolean Ctic116) {
        this.Ctic116 = Ctic116;
    }

    @Override
    public Boolean getCtic17() {
        return this.Ctic17;
    }

    @Override
    public void setCtic17(Boolean Ctic17) {
        this.Ctic17 = Ctic17;
    }

    @Override
    public Boolean getCtic18() {
        return this.Ctic18;
    }

    @Override
    public void setCtic18(Boolean Ctic18) {
        this.Ctic18 = Ctic18;
    }

    @Override
    public Boolean getCtic120() {
        return this.Ctic120;
    }

    @Override
    public void setCtic120(Boolean Ctic120) {
        this.Ctic120 = Ctic120;
    }

    @Override
    public Boolean getCtic121() {
        return this.Ctic121;
    }

    @Override
    public void setCtic121(Boolean Ctic121) {
        this.Ctic121 = Ctic121;
    }

    /**
     * pctiEnabled and serverEnabled are stored independently; nothing here requires one to be set
     * for the other to take effect.
     */
    @Override
    public Boolean getCtipctiEnabled() {
        return CtipctiEnabled;
    }

    @Override
    public void setCtipctiEnabled(Boolean CtipctiEnabled) {
        this.CtipctiEnabled = CtipctiEnabled;
    }

    @Override
    public Boolean getCtiserverEnabled() {
        return CtiserverEnabled;
    }

    @Override
    public void setCtiserverEnabled(Boolean CtiserverEnabled) {
        this.CtiserverEnabled = CtiserverEnabled;
    }

    /**
     * Returns true for a configuration read without a "STER" key, as set by the constructor.
     */
    @Override
    public Boolean getCtiSTER() {
        return CtiSTER;
    }

    /**
     * Setting null here makes getCtiJSONObject write STER with a null value. The constructor then
     * reads it back as null rather than the default true, because the key is present.
     */
    @Override
    public void setCtiSTER(Boolean CtiSTER) {
        this.CtiSTER = CtiSTER;
    }
}
