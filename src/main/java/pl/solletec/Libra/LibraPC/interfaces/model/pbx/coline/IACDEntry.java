/*
 * Declares one ACD entry, keyed by a number string and holding a receiver type, a receiver value
 * pair and a VIP flag. Entries are Comparable with each other, so collections of them can be
 * sorted or kept in ordered structures.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public interface IACDEntry extends Comparable<IACDEntry> {

    String getNumber();
    void setNumber(String number);

    ReceiverTypes.ReceiverType getReceiverType();
    void setReceiverType(ReceiverTypes.ReceiverType receiverType);

    Pair<Integer, String> getReceiverValue();
    void setReceiverValue(Pair<Integer, String> receiverValue);

    Boolean getVip();
    void setVip(Boolean vip);
}
