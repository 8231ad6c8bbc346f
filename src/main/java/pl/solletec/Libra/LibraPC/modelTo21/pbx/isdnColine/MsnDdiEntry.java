/*
 * Maps one number to a receiver, storing the receiver type as an integer index into a static list
 * of the ReceiverType keys. That list is filled in enum declaration order, so index and ordinal
 * match, e.g. 0 is none and 3 is trafficScheme. getReceiverType and setReceiverType convert
 * between that index and the enum through the list. removeExtensionAssign adjusts subscriber
 * references when subscriber ids shift.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IMsnDdiEntry;

public class MsnDdiEntry implements IMsnDdiEntry {

    private String number;
    private Integer receiverType_id;
    private Integer receiver_id;

    public enum ReceiverType{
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

        private ReceiverType(String obj) {
            key = obj;
        }

        public String getKey(){
            return this.key;
        }
    }
    
    /**
     * Lista kluczy typów odbiorców, indeksowana przez receiverType_id
     */
    private static final ArrayList<String> receiversTypes = new ArrayList<String>();
    
    static {
        // Runs once at class load; the order of values() fixes what each receiverType_id means, so
        // reordering the enum constants changes the type a stored id refers to.
        for(ReceiverType rt : ReceiverType.values()){
            receiversTypes.add(rt.getKey());
        }
    }
    
    /**
     * Konstruktor
     * 
     * @param number
     * @param receiverType_id
     * @param receiver_id
     */
    public MsnDdiEntry(String number, Integer receiverType_id, Integer receiver_id) {
        this.number = number;
        this.receiverType_id = receiverType_id;
        this.receiver_id = receiver_id;
        
    }

    /**
     * Returns a new array on each call, so changing it does not affect the mapping.
     */
    public static String[] getReceiversTypes(){
        String[] array = new String[receiversTypes.size()];
        return receiversTypes.toArray(array);
    }
    
    /**
     * Returns the shared static list itself; it must not be modified, since every index conversion
     * in this class reads it.
     */
    public static ArrayList<String> getReceiversTypesAsList(){
        return receiversTypes;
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
    public void setReceiverType_id(Integer receiverType_id) {
        this.receiverType_id = receiverType_id;
    }

    @Override
    public Integer getReceiver_id() {
        return receiver_id;
    }

    @Override
    public void setReceiver_id(Integer receiver_id) {
        this.receiver_id = receiver_id;
    }

    /**
     * Zwraca typ odbiorcy odpowiadający receiverType_id
     */
    @Override
    public ReceiverType getReceiverType() {
        // receiverType_id must be non-null and within 0..10, one per enum key, or this throws. The
        // chain maps the key back to its constant, and none (index 0) is reached through the final
        // else.
        String receiverTypeKey = receiversTypes.get(receiverType_id);
        
        if(receiverTypeKey.equals( ReceiverType.SUBSCRIBER.getKey())){
            return ReceiverType.SUBSCRIBER;
            
        }else if(receiverTypeKey.equals( ReceiverType.GWWGROUP.getKey())){
            return ReceiverType.GWWGROUP;
            
        }else if(receiverTypeKey.equals( ReceiverType.TRAFFICSCHEME.getKey())){
            return ReceiverType.TRAFFICSCHEME;
            
        }else if(receiverTypeKey.equals( ReceiverType.MODEM.getKey())){
            return ReceiverType.MODEM;
            
        }else if(receiverTypeKey.equals( ReceiverType.PIN.getKey())){
            return ReceiverType.PIN;
            
        }else if(receiverTypeKey.equals( ReceiverType.AOUT.getKey())){
            return ReceiverType.AOUT;
            
        }else if(receiverTypeKey.equals( ReceiverType.DOUT.getKey())){
            return ReceiverType.DOUT;
        }else if(receiverTypeKey.equals( ReceiverType.REJECT.getKey())){
            return ReceiverType.REJECT;
        }else if(receiverTypeKey.equals( ReceiverType.IGNORE.getKey())){
            return ReceiverType.IGNORE;
        }else if(receiverTypeKey.equals( ReceiverType.TRANSIT.getKey())){
            return ReceiverType.TRANSIT;
        }else{
            return ReceiverType.NONE;
        }
    }

    @Override
    public void setReceiverType(ReceiverType rt) {
        // Every enum key is in the list, so indexOf always finds it and returns the ordinal, e.g.
        // REJECT gives 8.
        receiverType_id = receiversTypes.indexOf(rt.getKey());
    }
    
    //Metoda pomocnicza
    
    public void removeExtensionAssign(Integer extKey){
        
        // Acts only on subscriber entries, and receiver_id must be non-null. With extKey 3,
        // receiver_id 3 is cleared to type none and id 0, receiver_id 5 becomes 4, and receiver_id
        // 2 is unchanged. Ids above extKey thus close the gap left at extKey.
        if(receiversTypes.get(receiverType_id).equals(ReceiverType.SUBSCRIBER.key)){
            if(this.receiver_id.compareTo(extKey) == 0){
                receiverType_id = receiversTypes.indexOf(ReceiverType.NONE.key);
                this.receiver_id = 0;
            }else if(this.receiver_id.compareTo(extKey) > 0){
                this.receiver_id --;
            }
        }
    }
}
