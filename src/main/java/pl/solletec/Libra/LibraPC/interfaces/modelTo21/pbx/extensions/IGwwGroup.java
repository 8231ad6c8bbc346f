/*
 * Contract for a GwwGroup record with an Integer id that has no setter, a number, a description, a
 * memo time and three Boolean flags: auto reserve, ringing type and ucd. GwwGroup.GwwMember
 * subscribers are read either as a whole array or one at a time by int index, but can only be
 * written one at a time by index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.GwwGroup;

public interface IGwwGroup {

	public Boolean getAutoReserve();

	public String getDescription();

	public Integer getId();

	public String getNumber();

	public Boolean getRingingType();

	public GwwGroup.GwwMember getSubscriber(int index);

	public GwwGroup.GwwMember[] getSubscribers();

	public Boolean getUcd();

	public void setAutoReserve(Boolean autoReserve);

	public void setDescription(String description);

	public void setNumber(String number);

	public void setRingingType(Boolean ringingType);

	public void setSubscriber(int index, GwwGroup.GwwMember subscriber);

	public void setUcd(Boolean ucd);

	public Integer getMemoTime();

	public void setMemoTime(Integer memo_time);

}
