/*
 * Declares one MSN/DDI table row: a number and its receiver. The receiver is given as an Integer
 * type id and a receiver id, and its type is also exposed as a nested MsnDdiEntry.ReceiverType
 * value.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.MsnDdiEntry;

public interface IMsnDdiEntry {
    public String getNumber();
    public Integer getReceiverType_id();
    public Integer getReceiver_id();
    public void setNumber(String number);
    public void setReceiverType_id(Integer receiverType_id);
    public void setReceiver_id(Integer receiver_id);
    public MsnDdiEntry.ReceiverType getReceiverType();
    public void setReceiverType(MsnDdiEntry.ReceiverType receiverType);
}
