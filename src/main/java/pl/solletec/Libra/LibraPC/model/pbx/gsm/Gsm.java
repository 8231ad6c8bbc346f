/*
 * Groups the GSM lines and SMS settings and converts them to and from JSON: the constructor splits
 * the object into its interfaces array and sms object, and getJsonObject writes those two keys
 * back.
 */
package pl.solletec.Libra.LibraPC.model.pbx.gsm;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;

/**
 * Model Gsm.
 *
 */
public class Gsm implements IGsm {

    /**
     * Kolekcja linii GSM.
     */
    private final GsmLines gsmLines;

    /**
     * Sms.
     */
    private GsmSms gsmSms;

    /**
     * Konstruktor.
     *
     * @param gsmObject obiekt json.
     */
    public Gsm(JSONObject gsmObject) {
        gsmLines = new GsmLines((JSONArray) gsmObject.get("interfaces"));
        updateSmsFromJson((JSONObject)gsmObject.get("sms"));
    }

    /**
     * Replaces the SMS object instead of changing it, so a reference taken earlier from getGsmSms
     * keeps the old settings.
     */
    @Override
    public void updateSmsFromJson(JSONObject smsObj)
    {
        gsmSms=new GsmSms(smsObj);
    }

    public JSONObject getJsonObject() {
        JSONObject gsmObject = new JSONObject();
        gsmObject.put("interfaces", gsmLines.getJsonArray());
        gsmObject.put("sms", gsmSms.getJsonObject());
        return gsmObject;
    }

    /**
     * Kolekcja linii GSM.
     *
     * @return
     */
    @Override
    public IGsmLines getGsmLines() {
        return gsmLines;
    }

    /**
     * Sms.
     *
     * @return
     */
    @Override
    public GsmSms getGsmSms() {
        return gsmSms;
    }

    /**
     * Szukanie linii.
     *
     * @param location linia.
     * @return
     */
    @Override
    public IGsmLine getByLocation(String location) {
        // Returns null, after a logged warning, when no line has that location.
        return gsmLines.getByLocation(location);
    }

}
