/*
 * Holds one ACD table row: a dialled number, where calls to it go (a receiver type plus an id and
 * number pair) and a VIP flag. The pair is stored as two fields and handed out as a fresh Pair on
 * each call, so callers must write changes back through setReceiverValue. removeExtensionAssign
 * keeps subscriber ids in step when an extension is deleted.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class ACDEntry implements IACDEntry {
    //region Fields
    private String number;
    private ReceiverTypes.ReceiverType receiverType;
    private Integer receiverId;
    private String receiverNumber;
    private Boolean vip;
    //endregion

    //region Constructor
    public ACDEntry(String number,
             ReceiverTypes.ReceiverType receiverType,
             Pair<Integer, String> receiverValue,
             Boolean vip) {
        this.number = number;
        this.receiverType = receiverType;
        // A null receiverValue throws NullPointerException here.
        this.receiverId = receiverValue.key;
        this.receiverNumber = receiverValue.value;
        this.vip = vip;
    }
    //endregion

    @Override
    public int compareTo(IACDEntry o) {
        // Compares the other entry to this one, so sorting puts numbers in descending string
        // order, e.g. "9" before "12" before "100". A null number throws.
        return o.getNumber().compareTo(this.getNumber());
    }

    //region Public
    public void fixEntry() {
        // Clears the receiver to NONE with id 0 and an empty number, keeping the number and the
        // VIP flag.
        this.receiverType = ReceiverTypes.ReceiverType.NONE;
        this.receiverId = 0;
        this.receiverNumber = "";
    }
    //endregion

    //region Get/Set methods
    @Override
    public String getNumber() { return number; }
    @Override
    public void setNumber(String number) { this.number = number; }

    @Override
    public ReceiverTypes.ReceiverType getReceiverType() { return receiverType; }
    @Override
    public void setReceiverType(ReceiverTypes.ReceiverType rt) { this.receiverType = rt; }

    @Override
    public Pair<Integer, String> getReceiverValue() { return new Pair<>(this.receiverId, this.receiverNumber); }
    @Override
    public void setReceiverValue(Pair<Integer, String> value) {
        this.receiverId = value.key;
        this.receiverNumber = value.value;
    }

    @Override
    public Boolean getVip() { return vip; }
    @Override
    public void setVip(Boolean vip) { this.vip = vip; }
    //endregion

    public void removeExtensionAssign(Integer extKey) {
        // Only subscriber receivers refer to extension ids. The row pointing at the removed
        // extension is cleared, and ids above it drop by one, e.g. removing 3 turns 5 into 4 and
        // leaves 2 alone.
        if (this.receiverType == ReceiverTypes.ReceiverType.SUBSCRIBER) {
            if (this.receiverId.compareTo(extKey) == 0) {
                this.receiverType = ReceiverTypes.ReceiverType.NONE;
                this.receiverId = 0;
                this.receiverNumber = "";
            } else if (this.receiverId.compareTo(extKey) > 0) {
                this.receiverId--;
            }
        }
    }

}
