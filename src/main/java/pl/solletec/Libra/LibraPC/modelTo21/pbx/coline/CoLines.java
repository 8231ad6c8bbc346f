/*
 * Holds the trunk lines together with two label arrays, time criteria and dial types, read from
 * JSON at construction. getJsonString writes each line under the same keys that CoLine's JSON
 * constructor reads. Lines are found by location or by description, and the renumbering methods
 * keep receiver ids consistent after an extension or a line is deleted.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.ReceiverTypes;

public class CoLines extends ArrayList<CoLine> implements ICoLines<CoLine>{
    
    private String[] criterionsTimeStart = null;
    private String[] dialTypes = null;

    public String getJsonString(){
        JSONArray array = new JSONArray();
        
        for(CoLine coline : this){
            JSONObject root = new JSONObject();
            root.put("location", coline.getLocation());
            root.put("description", coline.getDescription());
            root.put("prefix", coline.getPrefix());
            root.put("msnDdi", coline.getMsnDdi());
            
            root.put("receiverType_id", coline.getReceiverType_id());
            root.put("receiver_id", coline.getReceiver_id());
            
            root.put("clir", coline.getClir());
            root.put("transferCalling", coline.getTransferCalling());
            
            root.put("criterionsTimeStart_id", coline.getCriterionsTimeStart());
            root.put("recordingMode_id", coline.getRecordingModeId());
            
            root.put("dialType_id", coline.getDialType());
            
            root.put("msnDdiTable_id", coline.getMsnDdiTable());
            
            root.put("prefixIntlEnabled", coline.getPrefixIntlEnabled());
            root.put("prefixIntlIncoming", coline.getPrefixIntlIncoming());
            root.put("prefixIntlView", coline.getPrefixIntlView());
            root.put("prefixIntlViewPlus", coline.getPrefixIntlViewPlus());
            
            array.add(root);
        }
        
        return array.toJSONString();
    }
    
    /**
     * All three arrays must be non-null; label entries are stored through toString, and lines are
     * added in array order.
     */
    public CoLines(JSONArray jsonArray, JSONArray jsonCrit, JSONArray jsonDialTypes){
        int size;
        
        size = jsonCrit.size();
        this.criterionsTimeStart  = new String[ size ];
        for(int i=0; i<size; i++){
            this.criterionsTimeStart[i] = jsonCrit.get(i).toString();
        }
        
        size = jsonDialTypes.size();
        this.dialTypes = new String[size];
        for(int i=0; i<size; i++){
            this.dialTypes[i] = jsonDialTypes.get(i).toString();
        }
        
        for(int i=0; i< jsonArray.size(); i++){
            super.add( new CoLine( (JSONObject)jsonArray.get(i)) );
        }
    }
    
    @Override
    public boolean addDefault(String location, String desc){
        
        // Rejects a duplicate location with false. getByLocation logs its warning whenever no
        // match exists, which is the case on every add that succeeds.
        if(null != getByLocation( location ) )
            return false;
        
        return add(new CoLine(location, desc));
    }
    
    @Override
    public boolean remove(CoLine e){
        return super.remove(e);
    }

    @Override
    public CoLine getByLocation(String loc) {
        for(CoLine col : this){
            if(col.getLocation().equals(loc)) return col;
        }
        PLogger.get().warning("Brak LM o lokalizacji: " + loc);
        return null;
    }

    @Override
    public CoLine getByName(String name) {
        for(CoLine col : this){
            if(col.getDescription().equals(name)) return col;
        }
        return null;
    }

    @Override
    public int indexOf(CoLine o) {
        return super.indexOf(o);
    }

    @Override
    public String[] getCriterionsTimeStart() {
        return criterionsTimeStart;
    }

    @Override
    public String[] getDialTypes() {
        return dialTypes;
    }

    public void removeExtensionAssign(int extKey){
        for(CoLine col : this)
            col.removeExtensionAssign(extKey);
    }

    @Override
    public void remove(String location) {
        this.remove(getByLocation(location));
    }
    
    /**
     * Call after deleting the line at coLineIndex: transit receivers above it shift down by one,
     * e.g. 4 becomes 3 when coLineIndex is 2; those on the deleted line become IGNORE with id 0.
     */
    @Override
    public void updateTransitAssignements(int coLineIndex){
        
        for(CoLine col : this){
            // The Integer getters compare numerically here because the other side is an int, which
            // unboxes them.
            if(col.getReceiverType_id() == ReceiverTypes.ReceiverType.TRANSIT.ordinal()){
                if(col.getReceiver_id() > coLineIndex ){
                    col.setReceiver_id(col.getReceiver_id() - 1);
                } else if(col.getReceiver_id() == coLineIndex){
                    col.setReceiverType_id(ReceiverTypes.ReceiverType.IGNORE.ordinal());
                    col.setReceiver_id(0);
                }
            }
        }
    }
}
