/*
 * Holds the settings of one GSM line, identified by its location, and converts them to and from a
 * JSON object with the same keys. Defaults are class-wide static values loaded by
 * setDefaultSettings. The location-only constructor and setGainDefaults copy from them, and the
 * JSON constructor uses the stored dial plan when its own key is absent. setDefaultSettings must
 * therefore run first, or the copied fields are null. Changing the defaults later does not alter
 * lines already built until their gains are reset.
 */
package pl.solletec.Libra.LibraPC.model.pbx.gsm;

import java.util.HashMap;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;

public class GsmLine implements IGsmLine {

    //
    //Bazy
    //
    public static HashMap<String, String> OprCodesMapping = new HashMap<String, String>() {{
        put("26001", "Plus");
        put("26002", "T-Mobile");
        put("26003", "Orange");
        put("26004", "CenterNet");
        put("26005", "Orange (UMTS)");
        put("26006", "Play");
        put("26007", "Netia");
        put("26012", "Cyfrowy Polsat");
        put("26017", "Aero 2");
        put("26098", "Play");
    }};

    //
    //Konstruktory
    //
    /**
     * Konstruktor.
     *
     * @param lineObject obiekt json.
     */
    public GsmLine(JSONObject lineObject) {

        // Numeric keys are read through toString and Integer.valueOf, so they may be JSON numbers
        // or numeric strings; a missing key makes toString throw NullPointerException.
        location = (lineObject.get("location")).toString();
        all = Integer.valueOf((lineObject.get("all")).toString());
        dayZero = Integer.valueOf((lineObject.get("dayZero")).toString());
        // Unlike the numeric keys, a missing isBlockedWhenZero does not throw: the cast passes
        // null through and the field is stored as null, while a string value throws
        // ClassCastException.
        isBlockedWhenZero = (Boolean) (lineObject.get("isBlockedWhenZero"));
        gainMicrophoneOther = Integer.valueOf((lineObject.get("gainMicrophoneOther")).toString());
        gainMicrophoneSim800f = Integer.valueOf((lineObject.get("gainMicrophoneSim800f")).toString());
        gainMicrophoneSim900 = Integer.valueOf((lineObject.get("gainMicrophoneSim900")).toString());
        gainSpeakerOther = Integer.valueOf((lineObject.get("gainSpeakerOther")).toString());
        gainSpeakerSim800f = Integer.valueOf((lineObject.get("gainSpeakerSim800f")).toString());
        gainSpeakerSim900 = Integer.valueOf((lineObject.get("gainSpeakerSim900")).toString());

        // dialplan is the only optional key; without it the line takes the class-wide default,
        // which is null if setDefaultSettings has not run yet.
        if (lineObject.containsKey("dialplan"))
            dialPlan = (lineObject.get("dialplan")).toString();
        else
            dialPlan=dialplanDefault;
    }

    /**
     * Konstruktor domyślny.
     *
     * @param location lokalizacja
     */
    public GsmLine(String location) {
        // Every field except location is copied from the static defaults, so a line built before
        // setDefaultSettings holds nulls that end up in the map getJsonObject returns.
        this.location = location;
        all = allDefault;
        dayZero = dayZeroDefault;
        isBlockedWhenZero = isBlockedWhenZeroDefault;
        dialPlan = dialplanDefault;
        gainMicrophoneOther = gainMicrophoneOtherDefault;
        gainMicrophoneSim800f = gainMicrophoneSim800fDefault;
        gainMicrophoneSim900 = gainMicrophoneSim900Default;
        gainSpeakerOther = gainSpeakerOtherDefault;
        gainSpeakerSim800f = gainSpeakerSim800fDefault;
        gainSpeakerSim900 = gainSpeakerSim900Default;
    }

    //
    //Metody publiczne
    //
    public static void setDefaultSettings(JSONObject gsmObj) {
        // all and dayZero are cast straight to Long, the type the json-simple parser gives whole
        // numbers, so a string value here throws ClassCastException; the gain keys go through
        // toString and accept either form.
        allDefault = ((Long) gsmObj.get("all")).intValue();
        dayZeroDefault = ((Long) gsmObj.get("dayZero")).intValue();
        // Without a dialplan key the default falls back to the fixed pattern below, so after a
        // successful call dialplanDefault is never null.
        if (gsmObj.containsKey("dialplan"))
            dialplanDefault = (gsmObj.get("dialplan")).toString();
        else
            dialplanDefault = "(112|[1-9]xxxxxxxx|00x.S3|[1-9]x.S3|*x.S3|x.S5)";
        isBlockedWhenZeroDefault = (Boolean) (gsmObj.get("isBlockedWhenZero"));
        gainMicrophoneOtherDefault = Integer.valueOf((gsmObj.get("gainMicrophoneOther")).toString());
        gainMicrophoneSim800fDefault = Integer.valueOf((gsmObj.get("gainMicrophoneSim800f")).toString());
        gainMicrophoneSim900Default = Integer.valueOf((gsmObj.get("gainMicrophoneSim900")).toString());
        gainSpeakerOtherDefault = Integer.valueOf((gsmObj.get("gainSpeakerOther")).toString());
        gainSpeakerSim800fDefault = Integer.valueOf((gsmObj.get("gainSpeakerSim800f")).toString());
        gainSpeakerSim900Default = Integer.valueOf((gsmObj.get("gainSpeakerSim900")).toString());
    }

    /**
     * Pobiera obiekt JSON.
     *
     * @return obiekt json.
     */
    public JSONObject getJsonObject() {
        // Writes every field under the key the JSON constructor reads, dialplan included in lower
        // case, so while no numeric field is null the result parses back to the same settings.
        JSONObject lineObject = new JSONObject();
        lineObject.put("location", location);
        lineObject.put("all", all);
        lineObject.put("dayZero", dayZero);
        lineObject.put("isBlockedWhenZero", isBlockedWhenZero);
        lineObject.put("dialplan", dialPlan);
        lineObject.put("gainMicrophoneOther", gainMicrophoneOther);
        lineObject.put("gainMicrophoneSim800f", gainMicrophoneSim800f);
        lineObject.put("gainMicrophoneSim900", gainMicrophoneSim900);
        lineObject.put("gainSpeakerOther", gainSpeakerOther);
        lineObject.put("gainSpeakerSim800f", gainSpeakerSim800f);
        lineObject.put("gainSpeakerSim900", gainSpeakerSim900);
        return lineObject;
    }

    /**
     * Umiejscowienie.
     *
     * @return lokalizacja
     */
    @Override
    public String getLocation() {
        return location;
    }

    /**
     * Pobiera tryb wykrywania zprzełożonych.
     *
     * @return tryb wykrywania zprzełożonych.
     */
    @Override
    public Integer getAll() {
        return all;
    }

    /**
     * Pobiera tryb wykrywania zprzełożonych w dzień w który nie zostaną wykryte
     * żadne sygnały przełożonych.
     *
     * @return
     */
    @Override
    public Integer getDayZero() {
        return dayZero;
    }

    /**
     * dayZero==2 to wytłumienie wychodzących połączeń GSM
     *
     * @return false gsm aktywna
     */
    @Override
    public Boolean getIsBlockedWhenZero() {
        return isBlockedWhenZero;
    }

    //
    //Metody publiczne (Set)
    //
    @Override
    public void setAll(Integer all) {
        this.all = all;
    }

    @Override
    public void setDayZero(Integer dayZero) {
        this.dayZero = dayZero;
    }

    @Override
    public void setIsBlockedWhenZero(Boolean isBlockedWhenZero) {
        this.isBlockedWhenZero = isBlockedWhenZero;
    }

    @Override
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String getDialPlan() {
        return dialPlan;
    }

    @Override
    public void setDialPlan(String dialPlan) {
        this.dialPlan = dialPlan;
    }

    @Override
    public Integer getGainMicrophoneOther() {
        return gainMicrophoneOther;
    }

    @Override
    public void setGainMicrophoneOther(Integer value) {
        gainMicrophoneOther = value;
    }

    @Override
    public Integer getGainMicrophoneSim800f() {
        return gainMicrophoneSim800f;
    }

    @Override
    public void setGainMicrophoneSim800f(Integer value) {
        gainMicrophoneSim800f = value;
    }

    @Override
    public Integer getGainMicrophoneSim900() {
        return gainMicrophoneSim900;
    }

    @Override
    public void setGainMicrophoneSim900(Integer value) {
        gainMicrophoneSim900 = value;
    }

    @Override
    public Integer getGainSpeakerOther() {
        return gainSpeakerOther;
    }

    @Override
    public void setGainSpeakerOther(Integer value) {
        gainSpeakerOther = value;
    }

    @Override
    public Integer getGainSpeakerSim800f() {
        return gainSpeakerSim800f;
    }

    @Override
    public void setGainSpeakerSim800f(Integer value) {
        gainSpeakerSim800f = value;
    }

    @Override
    public Integer getGainSpeakerSim900() {
        return gainSpeakerSim900;
    }

    @Override
    public void setGainSpeakerSim900(Integer value) {
        gainSpeakerSim900 = value;
    }

    /**
     * Resets only the six gain values to the current static defaults; all, dayZero,
     * isBlockedWhenZero, dialPlan and location keep their values.
     */
    @Override
    public void setGainDefaults() {
        gainMicrophoneOther = gainMicrophoneOtherDefault;
        gainMicrophoneSim800f = gainMicrophoneSim800fDefault;
        gainMicrophoneSim900 = gainMicrophoneSim900Default;
        gainSpeakerOther = gainSpeakerOtherDefault;
        gainSpeakerSim800f = gainSpeakerSim800fDefault;
        gainSpeakerSim900 = gainSpeakerSim900Default;
    }
    //
    //Pola
    //

    /**
     * Lokalizacja
     */
    private String location;

    /**
     * Tryb wykrywania zprzełożonych.
     */
    private Integer all;

    /**
     * Tryb wykrywania przełożonych w dzień.
     */
    private Integer dayZero;

    /**
     * dayZero==2 to wytłumienie wychodzących połączeń GSM
     */
    private Boolean isBlockedWhenZero;

    /**
     * Plan wybierania numerów
     */
    private String dialPlan;

    /**
     * Separate microphone and speaker gains for the Other, Sim800f and Sim900 variants; all six
     * are stored and serialized, and none of the code here chooses among them.
     */
    private Integer gainMicrophoneOther;
    private Integer gainMicrophoneSim800f;
    private Integer gainMicrophoneSim900;
    private Integer gainSpeakerOther;
    private Integer gainSpeakerSim800f;
    private Integer gainSpeakerSim900;

    //
    //Pola statyczne
    //
    private static Integer allDefault;
    private static Integer dayZeroDefault;
    private static String dialplanDefault;
    private static Boolean isBlockedWhenZeroDefault;

    /**
     * Like the other static defaults these stay null until setDefaultSettings runs, and
     * setGainDefaults copies exactly these six.
     */
    private static Integer gainMicrophoneOtherDefault;
    private static Integer gainMicrophoneSim800fDefault;
    private static Integer gainMicrophoneSim900Default;
    private static Integer gainSpeakerOtherDefault;
    private static Integer gainSpeakerSim800fDefault;
    private static Integer gainSpeakerSim900Default;
}
