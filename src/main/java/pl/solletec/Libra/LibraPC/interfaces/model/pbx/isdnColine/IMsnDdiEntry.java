/*
 * Contract for one MSN/DDI table entry: a number string, a receiver type from ReceiverTypes, and a
 * receiver value held as a Pair of Integer and String.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public interface IMsnDdiEntry {

	public String getNumber();
	public void setNumber(String number);

	public ReceiverTypes.ReceiverType getReceiverType();
	public void setReceiverType(ReceiverTypes.ReceiverType receiverType);

	public Pair<Integer, String> getReceiverValue();
	public void setReceiverValue(Pair<Integer, String> receiverValue);
}
