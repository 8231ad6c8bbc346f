/*
 * Declares a GwwGroup with description, number, ringing type, auto reserve, Ucd and memo time
 * settings, plus GwwMember entries. Its id has no setter.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;

public interface IGwwGroup {

	Boolean getAutoReserve();
	String getDescription();
	Integer getId();
	String getNumber();
	Boolean getRingingType();
	GwwGroup.GwwMember getSubscriber(int idx);
	/**
	 * Members are read as a whole array, or one at a time by int index through getSubscriber and
	 * setSubscriber.
	 */
	GwwGroup.GwwMember[] getSubscribers();
	Boolean getUcd();
	void setAutoReserve(Boolean autoReserve);
	void setDescription(String description);
	void setNumber(String number);
	void setRingingType(Boolean ringingType);
	void setSubscriber(int idx, GwwGroup.GwwMember subscriber);
	void setUcd(Boolean ucd);
	Integer getMemoTime();
	void setMemoTime(Integer memoTime);
}
