/*
 * Holds two groups of Boolean switches, one read from a CTI JSON object and one from a CPR JSON
 * object. Each group is written back out as its own JSON object, under the same keys it was read
 * from. Every field has a plain getter and setter. The groups are never mixed: getCtiJSONObject
 * covers only the CTI fields, and getCprJSONObject covers only the three CPR ones.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ICtiCpr;

public class CtiCpr implements ICtiCpr {

    /**
     * The fields use the boxed Boolean type, so a key absent from the input leaves its field null
     * rather than false, and that null is written back unchanged.
     */
    private Boolean CtipctiEnabled;
    private Boolean CtiserverEnabled;
    private Boolean Ctic01;
    private Boolean Ctic02;
    private Boolean Ctic03;
    private Boolean Ctic04;
    private Boolean Ctic10;
    private Boolean Ctic11;
    private Boolean Ctic12;
    private Boolean Ctic13;
    private Boolean Ctic14;
    private Boolean Ctic15;
    private Boolean Ctic16;
    private Boolean Ctic17;
    private Boolean Ctic18;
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
     * These three fields come from the second constructor argument and go out only through
     * getCprJSONObject.
     */
    private Boolean Cprclip;
    private Boolean Cpruus;
    private Boolean CprclipUus;

    /**
     * Both arguments must be non-null. Each value is cast to Boolean, so a key holding any other
     * JSON type, such as the string "true", throws ClassCastException, while a missing key simply
     * yields null.
     */
    public CtiCpr(JSONObject jsonCti, JSONObject jsonCpr) {
        CtipctiEnabled = (Boolean) jsonCti.get("pctiEnabled");
        CtiserverEnabled = (Boolean) jsonCti.get("serverEnabled");
        Ctic01 = (Boolean) jsonCti.get("c01");
        Ctic02 = (Boolean) jsonCti.get("c02");
        Ctic03 = (Boolean) jsonCti.get("c03");
        Ctic04 = (Boolean) jsonCti.get("c04");
        Ctic10 = (Boolean) jsonCti.get("c10");
        Ctic11 = (Boolean) jsonCti.get("c11");
        Ctic12 = (Boolean) jsonCti.get("c12");
        Ctic13 = (Boolean) jsonCti.get("c13");
        Ctic14 = (Boolean) jsonCti.get("c14");
        Ctic15 = (Boolean) jsonCti.get("c15");
        Ctic16 = (Boolean) jsonCti.get("c16");
        Ctic17 = (Boolean) jsonCti.get("c17");
        Ctic18 = (Boolean) jsonCti.get("c18");
        CtiVM = (Boolean) jsonCti.get("VM");
        CtiVB = (Boolean) jsonCti.get("VB");
        CtiGSM = (Boolean) jsonCti.get("GSM");
        CtiDM = (Boolean) jsonCti.get("DM");
        CtiDW = (Boolean) jsonCti.get("DW");
        CtiRW = (Boolean) jsonCti.get("RW");
        CtiGWW = (Boolean) jsonCti.get("GWW");
        CtiSMS = (Boolean) jsonCti.get("SMS");
        // STER is the only key with a fallback. When it is absent, the field becomes true rather
        // than null, so a CTI object without STER is written back with STER set to true.
        if(jsonCti.containsKey("STER"))
            CtiSTER = (Boolean) jsonCti.get("STER");
        else
            CtiSTER = true;

        // The CPR keys are read from jsonCpr, not jsonCti. If the arguments were swapped, every
        // field would end up null except STER, which would fall back to true.
        Cprclip = (Boolean) jsonCpr.get("clip");
        Cpruus = (Boolean) jsonCpr.get("uus");
        CprclipUus = (Boolean) jsonCpr.get("clipUus");
    }

    /**
     * Builds a fresh object on each call holding the 24 CTI keys. Their order is not guaranteed,
     * because the JSON object is a hash map.
     */
    public JSONObject getCtiJSONObject() {
        JSONObject json = new JSONObject();
        json.put("pctiEnabled", CtipctiEnabled);
        json.put("serverEnabled", CtiserverEnabled);
        json.put("c01", Ctic01);
        json.put("c02", Ctic02);
        json.put("c03", Ctic03);
        json.put("c04", Ctic04);
        json.put("c10", Ctic10);
        json.put("c11", Ctic11);
        json.put("c12", Ctic12);
        json.put("c13", Ctic13);
        json.put("c14", Ctic14);
        json.put("c15", Ctic15);
        json.put("c16", Ctic16);
        json.put("c17", Ctic17);
        json.put("c18", Ctic18);
        json.put("VM", CtiVM);
        json.put("VB", CtiVB);
        json.put("GSM", CtiGSM);
        json.put("DM", CtiDM);
        json.put("DW", CtiDW);
        json.put("RW", CtiRW);
        json.put("GWW", CtiGWW);
        json.put("SMS", CtiSMS);
        // STER is present in the output after every construction, since the constructor always
        // assigns it. It can only be null if it was set that way through setCtiSTER.
        json.put("STER", CtiSTER);
        return json;
    }

    /**
     * Returns a new object holding only clip, uus and clipUus, so changing that object does not
     * alter this instance.
     */
    public JSONObject getCprJSONObject() {
        JSONObject json = new JSONObject();
        json.put("clip", Cprclip);
        json.put("uus", Cpruus);
        json.put("clipUus", CprclipUus);
        return json;
    }

    @Override
    public Boolean getCprclip() {
        return Cprclip;
    }

    @Override
    public void setCprclip(Boolean Cprclip) {
        this.Cprclip = Cprclip;
    }

    @Override
    public Boolean getCprclipUus() {
        return CprclipUus;
    }

    @Override
    public void setCprclipUus(Boolean CprclipUus) {
        this.CprclipUus = CprclipUus;
    }

    @Override
    public Boolean getCpruus() {
        return Cpruus;
    }

    @Override
    public void setCpruus(Boolean Cpruus) {
        this.Cpruus = Cpruus;
    }

    /**
     * Getters return the stored value as is, so callers must handle null for any key that was
     * missing from the input.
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

    /**
     * The numbered c-fields match the JSON keys c01 to c04 and c10 to c18 one to one. There are no
     * fields for c05 to c09.
     */
    @Override
    public Boolean getCtic01() {
        return Ctic01;
    }

    @Override
    public void setCtic01(Boolean Ctic01) {
        this.Ctic01 = Ctic01;
    }

    @Override
    public Boolean getCtic02() {
        return Ctic02;
    }

    @Override
    public void setCtic02(Boolean Ctic02) {
        this.Ctic02 = Ctic02;
    }

    @Override
    public Boolean getCtic03() {
        return Ctic03;
    }

    @Override
    public void setCtic03(Boolean Ctic03) {
        this.Ctic03 = Ctic03;
    }

    @Override
    public Boolean getCtic04() {
        return Ctic04;
    }

    @Override
    public void setCtic04(Boolean Ctic04) {
        this.Ctic04 = Ctic04;
    }

    @Override
    public Boolean getCtic10() {
        return Ctic10;
    }

    @Override
    public void setCtic10(Boolean Ctic10) {
        this.Ctic10 = Ctic10;
    }

    @Override
    public Boolean getCtic11() {
        return Ctic11;
    }

    @Override
    public void setCtic11(Boolean Ctic11) {
        this.Ctic11 = Ctic11;
    }

    @Override
    public Boolean getCtic12() {
        return Ctic12;
    }

    @Override
    public void setCtic12(Boolean Ctic12) {
        this.Ctic12 = Ctic12;
    }

    @Override
    public Boolean getCtic13() {
        return Ctic13;
    }

    @Override
    public void setCtic13(Boolean Ctic13) {
        this.Ctic13 = Ctic13;
    }

    @Override
    public Boolean getCtic14() {
        return Ctic14;
    }

    @Override
    public void setCtic14(Boolean Ctic14) {
        this.Ctic14 = Ctic14;
    }

    @Override
    public Boolean getCtic15() {
        return Ctic15;
    }

    @Override
    public void setCtic15(Boolean Ctic15) {
        this.Ctic15 = Ctic15;
    }

    @Override
    public Boolean getCtic16() {
        return Ctic16;
    }

    @Override
    public void setCtic16(Boolean Ctic16) {
        this.Ctic16 = Ctic16;
    }

    @Override
    public Boolean getCtic17() {
        return Ctic17;
    }

    @Override
    public void setCtic17(Boolean Ctic17) {
        this.Ctic17 = Ctic17;
    }

    @Override
    public Boolean getCtic18() {
        return Ctic18;
    }

    @Override
    public void setCtic18(Boolean Ctic18) {
        this.Ctic18 = Ctic18;
    }

    /**
     * Like every CTI field except STER, pctiEnabled and serverEnabled have no default and are null
     * when their key was missing.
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

    @Override
    public Boolean getCtiSTER() {
        return CtiSTER;
    }

    /**
     * This setter is the only way STER can become null after construction.
     */
    @Override
    public void setCtiSTER(Boolean CtiSTER) {
        this.CtiSTER = CtiSTER;
    }
}
