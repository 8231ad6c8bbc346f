/*
 * Loads one page of the call register from a JSON string, keeping the page size and total record
 * count next to the parsed calls.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ICalls;

public class Calls extends ArrayList<Call> implements ICalls<Call> {

    private int recordsPerPage = 0;
    private int totalRecords = 0;
    
    public Calls(){
        clear();
    }
    
    private void updateFromJson(JSONArray callsArray) {
        for (Object obj : callsArray) {
            super.add(new Call((JSONArray) obj));
        }
    }
    
    /**
     * Order matters here: the types and params lists must reach the enums before any Call is
     * built, because each Call reads its fields through those indexes. Calls are appended, so
     * loading twice into the same object keeps the calls from the first load too.
     */
    @Override
    public void updateFromJsonString(String jsonStr) {
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        JSONObject callsRegistryObject = (JSONObject)root.get("callsRegistry");
        
        Call.CallType.updateCallTypesFromJson((JSONArray)callsRegistryObject.get("callsTypes"));
        Call.CallParams.updateCallParamsFromJson((JSONArray)callsRegistryObject.get("callsParams"));
        
        // Both counts go through toString, so either a JSON number or digit text parses.
        recordsPerPage = Integer.valueOf(callsRegistryObject.get("callsPerPage").toString());
        totalRecords = Integer.valueOf(callsRegistryObject.get("callsTotalCount").toString());
        
        updateFromJson((JSONArray)callsRegistryObject.get("calls"));
    }
    
    public int getRecordsPerPage(){
        return recordsPerPage;
    }
    
    public int getTotalRecords(){
        return totalRecords;
    }
}
