/*
 * Describes one ACD entry: a dialled number, a receiver given by a type and an id, and a VIP flag.
 * Entries are Comparable with one another, so a list of them can be sorted.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;

/** Represents ACDEntry data. */
public interface IACDEntry extends Comparable<IACDEntry> {
    String getNumber();

    Integer getReceiverType_id();
    
    Integer getReceiver_id();

    void setNumber(String _number);

    void setReceiverType_id(Integer _receiverTypeId);
    
    void setReceiver_id(Integer _receiverId);
    
    /**
     * The receiver kind is reachable both as this ACDEntry.ReceiverType enum and as the raw
     * Integer from getReceiverType_id.
     */
    ACDEntry.ReceiverType getReceiverType();

    void setReceiverType(ACDEntry.ReceiverType _receiverType);

    Boolean getVip();

    void setVip(Boolean _vip);
}
