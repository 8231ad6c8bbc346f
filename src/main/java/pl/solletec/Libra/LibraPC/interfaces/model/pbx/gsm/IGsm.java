/*
 * Contract exposing GSM lines and SMS data, a line lookup by location string, and an SMS refresh
 * from a JSON object.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.model.pbx.gsm.GsmSms;

public interface IGsm {
	
	public IGsmLines getGsmLines();
	public GsmSms getGsmSms();
	public IGsmLine getByLocation(String Location);
	public void updateSmsFromJson(final JSONObject json);

}
