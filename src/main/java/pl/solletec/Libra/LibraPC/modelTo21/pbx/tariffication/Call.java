/*
 * Parses one call record from a positional JSON array into public fields: the type, the coline,
 * the numbers, the date, the time and the cost. Neither the position of each field nor the code of
 * each call type is fixed. Calls first passes the server's "callsParams" and "callsTypes" name
 * lists into the two enums, which store each name's list index in pbxIdx. The constructor then
 * reads the array through those indexes. pbxIdx lives on the enum constants, so it is shared by
 * every Call and holds the last lists received.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.CardPortLocation;

public class Call{
    /**
     * Each constant pairs the name the server uses for a call type with the index that name had in
     * the last "callsTypes" list, or EMPTY_IDX before any list arrives.
     */
    public enum CallType{
        
        INTERNAL("internal"),
        OUT("out"),
        IN("in");
        
        private final String jsonKey;
        public static final int EMPTY_IDX = -1;
        
        private int pbxIdx;
        
        private CallType(String jsonKey){
            pbxIdx = EMPTY_IDX;
            this.jsonKey = jsonKey;
        }
        
        private String getJsonKey(){
            return jsonKey;
        }
        
        public int getPbxIdx(){
            return pbxIdx;
        }
        
        /**
         * The match is exact and case-sensitive. An unknown name throws RuntimeException, which
         * stops updateCallTypesFromJson partway and leaves the constants already processed
         * updated.
         */
        public static CallType getByJsonKey(String jsonKey){
            for(CallType callType : CallType.values())
                if( callType.jsonKey.equals(jsonKey))
                    return callType;
            throw new RuntimeException("call type not found, jsonKey:" + jsonKey);
        }
        
        /**
         * Maps a raw type id to the constant whose pbxIdx matches it. When none matches, it falls
         * back to declaration order (0=INTERNAL, 1=OUT, 2=IN), where an id outside 0..2 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static CallType convert(int index){
            for(CallType callType : CallType.values())
                if(callType.pbxIdx != EMPTY_IDX && callType.pbxIdx == index)
                    return callType;
            return CallType.values()[index];
        }
        
        /**
         * Position i in the list becomes the pbxIdx of the named type; for example,
         * ["out","in","internal"] sets OUT=0, IN=1 and INTERNAL=2. Constants missing from the list
         * keep their previous value.
         */
        public static void updateCallTypesFromJson(JSONArray callsArray){
            for(int i=0; i<callsArray.size(); i++){
                getByJsonKey(callsArray.get(i).toString()).pbxIdx = i;
            }
        }
    };
    
    /**
     * Uses the same scheme as CallType, but for the position of each field within a call array.
     */
    public enum CallParams{
        
        TYPE_ID("type_id"),
        COLINE_LOCATION("coline_location"),
        SUBSCRIBER_NUMBER("subscriber_number"),
        NUMBER("number"),
        DDI_NUMBER("DDI_number"),
        DATE("date"),
        TIME("time"),
        COST("cost");
        
        private final String jsonKey;
        public static final int EMPTY_IDX = -1;
        private int pbxIdx;
        
        private CallParams(String jsonKey){
            pbxIdx = EMPTY_IDX;
            this.jsonKey = jsonKey;
        }
        
        private String getJsonKey(){
            return jsonKey;
        }
        
        public int getPbxIdx(){
            return pbxIdx;
        }
        
        /**
         * For example, before any "callsParams" list arrives, DATE reads index 5, its declaration
         * position.
         */
        private int arrayIdx(){
            return pbxIdx == EMPTY_IDX ? ordinal() : pbxIdx;
        }
        
        public static CallParams getByJsonKey(String jsonKey){
            for(CallParams callParams : CallParams.values())
                if( callParams.jsonKey.equals(jsonKey))
                    return callParams;
            throw new RuntimeException("call params not found, jsonKey:" + jsonKey);
        }
        
        private static CallParams convert(int index){
            return CallParams.values()[index];
        }
        
        public static void updateCallParamsFromJson(JSONArray callsArray){
            for(int i=0; i<callsArray.size(); i++){
                getByJsonKey(callsArray.get(i).toString()).pbxIdx = i;
            }
        }
    };
    
    public CallType type;
    public boolean colineVoip;
    public int colineIdx;
    public String subscriberNumber;
    public String number;
    public String ddi_number;
    public Date date;
    public int time;
    public int cost;
    
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * Integer fields are cast to Long because json-simple parses JSON integers as Long, and text
     * fields are cast to String, so a value of any other type throws ClassCastException.
     */
    Call(JSONArray callArray){
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        
        // Fields are read by pbxIdx, falling back to the declaration order of CallParams when no
        // order has been received.
        type = CallType.convert(((Long)callArray.get(CallParams.TYPE_ID.arrayIdx())).intValue());
        
        String locationStr = (String)callArray.get(CallParams.COLINE_LOCATION.arrayIdx());
        // An internal call has no coline, so colineIdx is -1 and colineVoip stays false.
        if(type != CallType.INTERNAL){
            // For a VoIP location, the index is parsed from the text after its first five
            // characters, so "VoIP 12" gives 12. Any other text is passed to CardPortLocation, and
            // its location index is used.
            if(locationStr.startsWith("VoIP")){
                colineVoip = true;
                colineIdx = Integer.parseInt(locationStr.substring(5));
            } else {
                colineVoip = false;
                CardPortLocation cpl = new CardPortLocation(locationStr, true);
                colineIdx = cpl.getLocationIdx();
            }
        } else {
            colineIdx = -1;
        }
        subscriberNumber = (String)callArray.get(CallParams.SUBSCRIBER_NUMBER.arrayIdx());
        number = (String)callArray.get(CallParams.NUMBER.arrayIdx());
        ddi_number = (String)callArray.get(CallParams.DDI_NUMBER.arrayIdx());
        // A date that doesn't parse with DATE_FORMAT is logged at SEVERE and replaced by the
        // current time, so the call is still built.
        try {
            date = dateFormat.parse((String)callArray.get(CallParams.DATE.arrayIdx()));
        } catch (ParseException ex) {
            Logger.getLogger(Call.class.getName()).log(Level.SEVERE, null, ex);
            date = new Date();
        }
        time = ((Long)callArray.get(CallParams.TIME.arrayIdx())).intValue();
        cost = ((Long)callArray.get(CallParams.COST.arrayIdx())).intValue();
    }
}
