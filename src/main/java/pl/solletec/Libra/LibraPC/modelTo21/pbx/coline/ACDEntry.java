/*
 * Holds one row of an ACD table: a dialed number mapped to a receiver and a VIP flag. The receiver
 * is given as a receiver-type index plus a receiver index. The type index points into a static
 * list of type keys built once from the enum, so it follows the enum's declaration order. ACDTable
 * creates and serializes these rows, and removeExtensionAssign keeps subscriber references valid
 * when an extension is deleted.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.IACDEntry;

public class ACDEntry implements IACDEntry {

    public static enum ReceiverType {
        NONE("none"),
        SUBSCRIBER("subscriber"),
        GWWGROUP("gwwGroup"),
        TRAFFICSCHEME("trafficScheme"),
        MODEM("modem"),
        PIN("pin"),
        AOUT("aout"),
        DOUT("dout"),
        REJECT("reject"),
        IGNORE("ignore"),
        TRANSIT("transit");

        private String key;

        private ReceiverType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    };

    private String number;
    private Integer receiverType_id;
    private Integer receiver_id;
    private Boolean vip;
    /**
     * Built in enum order, so NONE has index 0, SUBSCRIBER 1 and TRANSIT 10. Stored type ids are
     * positions in this list, so reordering the enum changes what saved ids mean.
     */
    private static final ArrayList<String> receiversTypes;

    static {
        receiversTypes = new ArrayList<String>();
        for (ReceiverType rt : ReceiverType.values()) {
            receiversTypes.add(rt.getKey());
        }
    }

    public ACDEntry(String number, Integer receiverType_id, Integer receiver_id, Boolean vip) {
        this.number = number;
        this.receiverType_id = receiverType_id;
        this.receiver_id = receiver_id;
        this.vip = vip;
    }


    @Override
    public int compareTo(IACDEntry o) {
        // Compares the other entry to this one, so sorting puts numbers in descending string
        // order. For example, "20" comes before "100" because '2' is greater than '1'. A null
        // number throws.
        return o.getNumber().compareTo(this.getNumber());
    }

    public static String[] getReceiversTypes() {
        String[] array = new String[ACDEntry.receiversTypes.size()];
        return ACDEntry.receiversTypes.toArray(array);
    }

    public static ArrayList<String> getReceiversTypesAsList() {
        // Returns the shared static list itself, so a caller that changes it alters the id mapping
        // for every entry.
        return ACDEntry.receiversTypes;
    }

    public void fixEntry() {
        System.out.println("fixEntry: receiverType_id="+this.receiverType_id+" receiver_id="+this.receiver_id);
        // The index of NONE is 0, so this resets the row to having no receiver.
        this.receiverType_id = ACDEntry.receiversTypes.indexOf(ReceiverType.NONE.getKey());
        this.receiver_id = 0;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public Integer getReceiverType_id() {
        return receiverType_id;
    }

    @Override
    public ReceiverType getReceiverType() {
        // Throws IndexOutOfBoundsException if the stored id is outside 0 to 10, and fails on
        // unboxing if the id is null.
        String receiverTypeKey = ACDEntry.receiversTypes.get(this.receiverType_id);
        // IGNORE has no branch below, so it falls through and is reported as NONE.
        if (receiverTypeKey.equals(ReceiverType.SUBSCRIBER.getKey()))
            return ReceiverType.SUBSCRIBER;
        else if (receiverTypeKey.equals(ReceiverType.GWWGROUP.getKey()))
            return ReceiverType.GWWGROUP;
        else if (receiverTypeKey.equals(ReceiverType.TRAFFICSCHEME.getKey()))
            return ReceiverType.TRAFFICSCHEME;
        else if (receiverTypeKey.equals(ReceiverType.MODEM.getKey()))
            return ReceiverType.MODEM;
        else if (receiverTypeKey.equals(ReceiverType.PIN.getKey()))
            return ReceiverType.PIN;
        else if (receiverTypeKey.equals(ReceiverType.AOUT.getKey()))
            return ReceiverType.AOUT;
        else if (receiverTypeKey.equals(ReceiverType.DOUT.getKey()))
            return ReceiverType.DOUT;
        else if (receiverTypeKey.equals(ReceiverType.REJECT.getKey()))
            return ReceiverType.REJECT;
        else if (receiverTypeKey.equals(ReceiverType.TRANSIT.getKey()))
            return ReceiverType.TRANSIT;
        else // NONE, IGNORE
            return ReceiverType.NONE;
    }

    @Override
    public void setReceiverType(ReceiverType rt) {
        // Every enum key is in the list, so this never stores -1.
        this.receiverType_id = ACDEntry.receiversTypes.indexOf(rt.getKey());
    }

    @Override
    public void setReceiverType_id(Integer receiverType_id) {
        this.receiverType_id = receiverType_id;
    }

    @Override
    public Integer getReceiver_id() {
        return receiver_id;
    }

    @Override
    public void setReceiver_id(Integer receiver_id) {
        System.out.println("setReceiver_id: receiverType_id="+this.receiverType_id+" receiver_id="+receiver_id);
        this.receiver_id = receiver_id;
    }


    @Override
    public Boolean getVip() {
        return vip;
    }

    @Override
    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public void removeExtensionAssign(Integer extKey) {
        // Only subscriber receivers refer to extensions; rows of other types are left as they are.
        if (ACDEntry.receiversTypes.get(this.receiverType_id).equals(ReceiverType.SUBSCRIBER.getKey())) {
            // Example with extKey 3: a receiver of 3 becomes NONE with id 0. A receiver of 5
            // becomes 4, so it still points at the same extension once the gap closes. A receiver
            // of 2 stays.
            if (this.receiver_id.compareTo(extKey) == 0) {
                // remove this receiver
                this.receiverType_id = ACDEntry.receiversTypes.indexOf(ReceiverType.NONE.getKey());
                this.receiver_id = 0;
            } else if (this.receiver_id.compareTo(extKey) > 0) {
                // reduce index
                this.receiver_id--;
            }
        }
    }


}
