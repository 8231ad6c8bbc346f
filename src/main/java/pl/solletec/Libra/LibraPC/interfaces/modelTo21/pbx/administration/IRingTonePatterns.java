/*
 * Declares ring pattern choices for eight call kinds (alarm, coLine, disa, door, group, internal,
 * voiceMail, transferReturn), each held twice: once as an analog type id and once as a dsys type
 * id. Each family also exposes one string list, getAnalogTypes or getDsysTypes, shared by all
 * eight of its ids. setAnalogType and setDsysType each take one JSONObject per family, alongside
 * the sixteen per-field setters.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public interface IRingTonePatterns {
	Integer getAnalogType_id_alarm();

	Integer getAnalogType_id_coLine();

	Integer getAnalogType_id_disa();

	Integer getAnalogType_id_door();

	Integer getAnalogType_id_group();

	Integer getAnalogType_id_internal();

	Integer getAnalogType_id_voiceMail();
	
	Integer getAnalogType_id_transferReturn();

	/**
	 * There is one list getter per family and no list setter, so the type lists are read-only
	 * through this interface.
	 */
	ArrayList<String> getAnalogTypes();

	Integer getDsysType_id_alarm();

	Integer getDsysType_id_coLine();

	Integer getDsysType_id_disa();

	Integer getDsysType_id_door();

	Integer getDsysType_id_group();

	Integer getDsysType_id_internal();

	Integer getDsysType_id_voiceMail();
	
	Integer getDsysType_id_transferReturn();

	ArrayList<String> getDsysTypes();

	void setAnalogType_id_alarm(Integer value);

	void setAnalogType_id_coLine(Integer value);

	void setAnalogType_id_disa(Integer value);

	void setAnalogType_id_door(Integer value);

	void setAnalogType_id_group(Integer value);

	void setAnalogType_id_internal(Integer value);

	void setAnalogType_id_voiceMail(Integer value);
	
	void setAnalogType_id_transferReturn(Integer value);

	void setDsysType_id_alarm(Integer value);

	void setDsysType_id_coLine(Integer value);

	void setDsysType_id_disa(Integer value);

	void setDsysType_id_door(Integer value);

	void setDsysType_id_group(Integer value);

	void setDsysType_id_internal(Integer value);

	void setDsysType_id_voiceMail(Integer value);
	
	void setDsysType_id_transferReturn(Integer value);

	/**
	 * These setters are singular while the list getters are plural, so a search for one spelling
	 * misses the other.
	 */
	void setAnalogType(JSONObject analogType);

	void setDsysType(JSONObject dsysType);
}
