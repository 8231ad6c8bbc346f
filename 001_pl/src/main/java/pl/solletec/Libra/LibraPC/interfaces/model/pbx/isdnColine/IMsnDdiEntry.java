/*
 * Contract for one entry that links a number string to a receiver, given as Integer ids and also
 * as the nested MsnDdiEntry.ReceiverType type.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;

public interface IMsnDdiEntry {

    String getNumber();

    Integer getReceiverType_id();

    Integer getReceiver_id();

    void setNumber(String number);

    void setReceiverType_id(Integer receiverTypeId);

    void setReceiver_id(Integer receiverId);

    MsnDdiEntry.ReceiverType getReceiverType();

    /**
     * @param receiverType the receiverType to set
     */
    void setReceiverType(MsnDdiEntry.ReceiverType receiverType);
}
