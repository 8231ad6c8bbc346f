/*
 * Holds a PBX's GSM settings: flags, line indexes, a fixed set of numbers and a list of
 * per-location GSM lines. The constructor reads them all from a JSON object and getJsonObject
 * writes them back under the same keys, so a read followed by a write round-trips the data.
 * Setters change the in-memory state that the next getJsonObject call will serialize. Line lookups
 * by location are handed to the owned GsmLines list.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.gsm;

import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsmLines;

public class Gsm implements IGsm {

    /**
     * Fixed size of the numbers array; getJsonObject always writes exactly this many entries, with
     * null for empty slots.
     */
    public static final int NUMBERS_NUM = 4;
    private Boolean restartPbx;
    private Boolean endFreeMins;
    private Integer coLineGsmIdx;
    private Integer coLineGsmIO_id;
    private final String[] numbers;
    private Boolean flashSms;
    private final GsmLines gsmLines;

    public Gsm(JSONObject gsmObject) {
        // Boolean.valueOf gives true only for the text "true" in any case, so "yes" or "1" become
        // false; a missing key throws here because toString is called on null.
        restartPbx = Boolean.valueOf(gsmObject.get("restartPbx").toString());
        endFreeMins = Boolean.valueOf(gsmObject.get("endFreeMins").toString());
        coLineGsmIdx = Integer.valueOf(gsmObject.get("coLineGsm_id").toString());
        // A missing key (NullPointerException) or non-numeric text (NumberFormatException) both
        // end in the catch below.
        try{
            coLineGsmIO_id = Integer.valueOf(gsmObject.get("coLineGsmIO_id").toString());
        }catch(Exception e){
            // missing or invalid value means no IO line assigned
            coLineGsmIO_id = -1;
        }
        numbers = new String[NUMBERS_NUM];
        JSONArray numbersArray = (JSONArray) gsmObject.get("numbers");
        // Slots not filled by the JSON array stay null, so a two-element array leaves slots 2 and
        // 3 null.
        for (int i = 0; i < numbersArray.size(); i++) {
            // A JSON null is kept as null rather than turned into the text "null".
            numbers[i] = numbersArray.get(i) == null ? null : numbersArray.get(i).toString();
        }
        flashSms = Boolean.valueOf(gsmObject.get("flashSms").toString());
        if(gsmObject.get("rows")!=null)
            this.gsmLines = new GsmLines((JSONArray) gsmObject.get("rows"));
        else
            this.gsmLines = new GsmLines();
    }

    public JSONObject getJsonObject() {
        JSONObject gsmObject = new JSONObject();
        gsmObject.put("restartPbx", restartPbx);
        gsmObject.put("endFreeMins", endFreeMins);
        gsmObject.put("coLineGsm_id", coLineGsmIdx);
        gsmObject.put("coLineGsmIO_id", coLineGsmIO_id);
        JSONArray numbersArray = new JSONArray();
        // Null slots are written as JSON nulls, keeping each number at its index.
        numbersArray.addAll(Arrays.asList(numbers));
        gsmObject.put("numbers", numbersArray);
        gsmObject.put("flashSms", flashSms);
        // The line list is re-serialized on every call, so edits made through getGsmLines are
        // included.
        gsmObject.put("rows", gsmLines.getJsonArray());
        return gsmObject;
    }

    @Override
    public Boolean isRestartPbx() {
        return restartPbx;
    }

    @Override
    public Boolean isEndFreeMins() {
        return endFreeMins;
    }

    @Override
    public Integer getCoLineGsmIdx() {
        return coLineGsmIdx;
    }

    @Override
    public String[] cloneNumbers() {
        // Returns a copy, so changing the returned array does not change this object; use
        // setNumber for that.
        return numbers.clone();
    }

    @Override
    public Boolean isFlashSms() {
        return flashSms;
    }

    @Override
    public void setRestartPbx(final Boolean selected) {
        this.restartPbx = selected;
    }

    @Override
    public void setEndFreeMins(final Boolean selected) {
        this.endFreeMins = selected;
    }

    @Override
    public void setCoLineGsmIdx(final Integer idx) {
        this.coLineGsmIdx = idx;
    }

    @Override
    public void setNumber(final int numberIdx, final String number) {
        // numberIdx must be from 0 to NUMBERS_NUM - 1, otherwise ArrayIndexOutOfBoundsException is
        // thrown.
        this.numbers[numberIdx] = number;
    }

    @Override
    public void setFlashSms(final Boolean selected) {
        this.flashSms = selected;
    }

    @Override
    public IGsmLines getGsmLines() {
        // Returns the live list, not a copy; adding or removing lines changes what getJsonObject
        // writes.
        return this.gsmLines;
    }
    @Override
    public Integer getCoLineGsmIO_id(){
        return this.coLineGsmIO_id;
    }
    @Override
    public void setCoLineGsmIO_id(Integer coLineGsmIO_id){
        this.coLineGsmIO_id = coLineGsmIO_id;
    }

    @Override
    public IGsmLine getByLocation(String location) {
        // Returns null when no line matches.
        return this.gsmLines.getByLocation(location);
    }
}
