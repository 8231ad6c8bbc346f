/*
 * One ACD entry: a number, a receiver given as a type id and an id, and a boxed VIP flag; entries
 * are Comparable to one another, so lists of them can be sorted.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.coline.ACDEntry;

public interface IACDEntry extends Comparable<IACDEntry> {

    public abstract String getNumber();

    public abstract Integer getReceiverType_id();

    public abstract Integer getReceiver_id();

    public abstract void setNumber(String number);

    public abstract void setReceiverType_id(Integer receiverType_id);

    public abstract void setReceiver_id(Integer receiver_id);

	/**
	 * Second view of the receiver type, as an ACDEntry.ReceiverType value instead of the raw
	 * Integer id.
	 */
	public abstract ACDEntry.ReceiverType getReceiverType();

	public abstract void setReceiverType(ACDEntry.ReceiverType receiverType);

	public abstract Boolean getVip();

	public abstract void setVip(Boolean vip);

}
