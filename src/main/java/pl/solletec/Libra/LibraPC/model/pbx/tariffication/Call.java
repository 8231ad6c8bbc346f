/*
 * Turns one positional JSON row of call data into a Call. The two nested enums record, as static
 * per-constant state, the positions the PBX reports. updateCallParamsFromJson maps each field name
 * to its column in the row. updateCallTypesFromJson maps each call type to the id the PBX uses for
 * it. Both should run before rows are parsed. Until they do, declaration order stands in for both
 * mappings.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;

public class Call {

    public static enum CallType {

        INTERNAL("internal"), OUT("outgoing"), IN("incoming");
        private final String jsonKey;
        public static final int EMPTY_IDX = -1;
        /**
         * This is stored on the enum constant, so it is shared by every Call parsed afterwards in
         * the process.
         */
        private int pbxIdx = EMPTY_IDX;

        private String getJsonKey() {
            return jsonKey;
        }

        public int getPbxIdx() {
            return pbxIdx;
        }

        private CallType(String jsonKey){
            this.jsonKey = jsonKey;
        }

        /**
         * The match is exact and case-sensitive. An unknown key throws a RuntimeException rather
         * than returning null.
         */
        public static CallType getByJsonKey(String jsonKey){
            for (CallType callType : CallType.values()) {
                if (callType.jsonKey.equals(jsonKey)) {
                    return callType;
                }
            }
            throw new RuntimeException("call type not found, jsonKey:"+jsonKey);
        }

        private static CallType convert(int apiOrdinal){
            // The type_id value is looked up through pbxIdx; if no type has that index it is used
            // as an ordinal into the enum declaration order, and an out-of-range id throws
            // ArrayIndexOutOfBoundsException.
            for (CallType callType : CallType.values()) {
                if (callType.pbxIdx == apiOrdinal) {
                    return callType;
                }
            }
            return CallType.values()[apiOrdinal];
        }

        /**
         * The array position becomes the type's id. For example,
         * ["incoming","outgoing","internal"] gives IN=0, OUT=1 and INTERNAL=2, so a type_id of 0
         * then decodes as IN. A type absent from the array keeps its earlier index, and a repeated
         * key keeps the later position.
         */
        public static void updateCallTypesFromJson(JSONArray callsArray) {
            for(int i=0; i<callsArray.size(); ++i){
                getByJsonKey(callsArray.get(i).toString()).pbxIdx=i;
            }
        }
    }
    public CallType type;
    public String numberA;
    public String deviceA;
    public String numberB;
    public String deviceB;
    public String ddi_number;
    public Date date;
    public int time;
    public int cost;
    /**
     * This is the pattern the constructor uses to parse the date column, for example "2020-01-31
     * 14:05:09".
     */
    public final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";


    /**
     * Declaration order is the column order of a call row until updateCallParamsFromJson records
     * each field's column in pbxIdx, which the Call constructor then uses.
     */
    public static enum CallParams {

        TYPE_ID("type_id"),
        NUMBER_A("subscriber_number_A"),
        DEVICE_A("device_A"),
        NUMBER_B("subscriber_number_B"),
        DEVICE_B("device_B"),
        DDI_NUMBER("DDI_number"),
        DATE("date"),
        TIME("time"),
        COST("cost");
        private final String jsonKey;
        public static final int EMPTY_IDX = -1;
        private int pbxIdx = EMPTY_IDX;

        private String getJsonKey() {
            return jsonKey;
        }

        public int getPbxIdx() {
            return pbxIdx;
        }

        private CallParams(String jsonKey){
            this.jsonKey = jsonKey;
        }

        public static CallParams getByJsonKey(String jsonKey){
            for (CallParams callParams : CallParams.values()) {
                if (callParams.jsonKey.equals(jsonKey)) {
                    return callParams;
                }
            }
            throw new RuntimeException("call params not found, jsonKey:"+jsonKey);
        }

        private static CallParams convert(int apiOrdinal){
            return CallParams.values()[apiOrdinal];
        }

        /**
         * The same position-to-index rule applies as for call types. For example, if "time" is the
         * fourth entry, TIME.pbxIdx becomes 3 and the constructor reads time from column 3.
         */
        public static void updateCallParamsFromJson(JSONArray callsArray){
            for(int i=0; i<callsArray.size(); ++i){
                getByJsonKey(callsArray.get(i).toString()).pbxIdx=i;
            }
        }
    }

    /**
     * For example, before any mapping TIME resolves to its ordinal, 7. After a mapping puts it at
     * position 3, it resolves to 3.
     */
    private static int column(CallParams param) {
        return param.getPbxIdx() == CallParams.EMPTY_IDX ? param.ordinal() : param.getPbxIdx();
    }

    Call(JSONArray call) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        // A row is a positional array: the TYPE_ID column holds the type id as a Long.
        this.type = CallType.convert( (int)(long)( (Long) call.get( column(CallParams.TYPE_ID) ) ) );
        this.numberA = (String) call.get( column(CallParams.NUMBER_A) );
        this.deviceA = (String) call.get( column(CallParams.DEVICE_A) );
        this.numberB = (String) call.get( column(CallParams.NUMBER_B) );
        this.deviceB = (String) call.get( column(CallParams.DEVICE_B) );
        this.ddi_number = (String) call.get( column(CallParams.DDI_NUMBER) );

        // An unparsable date is logged at SEVERE and replaced with the current time, so the row is
        // still accepted.
        try {
            this.date = dateFormat.parse( (String) call.get( column(CallParams.DATE) ) );
        } catch (ParseException ex) {
            Logger.getLogger(Call.class.getName()).log(Level.SEVERE, null, ex);
            this.date = new Date();
        }
        // Both columns must hold Long values. The narrowing to int keeps only the low 32 bits, so
        // larger values wrap around.
        this.time = (int)(long)( (Long) call.get( column(CallParams.TIME) ) );
        this.cost = (int)(long)( (Long) call.get( column(CallParams.COST) ) );
    }
}
