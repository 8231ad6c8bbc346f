/*
 * Keeps the list of trunk-line bunches loaded from a JSON array, writes it back as JSON array
 * text, and passes every line-index and class-count change on to each bunch.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel;

public class CoLineBunches extends ArrayList<CoLineBunch> implements ICoLineBunches<CoLineBunch> {

    public CoLineBunches(JSONArray extsArray) {
        for (Object obj : extsArray) {
            this.add(new CoLineBunch((JSONObject) obj));
        }
    }

    /**
     * Joins each bunch's JSON with commas; an empty list gives "[]".
     */
    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (this.size() > 0) {

            sb.append(this.get(0).getJSONObject().toJSONString());

            for (int i = 1; i < this.size(); i++) {
                sb.append(",");
                sb.append(this.get(i).getJSONObject().toJSONString());
            }
        }
        sb.append("]");
        
        return sb.toString();
    }
    
    @Override
    public boolean createAndAddBunch(String name) {
        // The new bunch gets one -1 class limit per traffic scheme reported by the PbxModel
        // singleton.
        return this.add(new CoLineBunch(name, PbxModel.Instance().getTrafficSchemes().size()));
    }

    @Override
    public CoLineBunch remove(int bunchKey) {
        CoLineBunch bunch = this.get(bunchKey);
        if(bunch != null){
            // The CoLineBunch argument selects remove(Object), so this does not recurse into
            // remove(int); get has already thrown for a key out of range.
            this.remove(bunch);
        }
        return bunch;
    }
    
    @Override
    public void removeAndReorderColines(Integer coLineIdx) {
        for(CoLineBunch bunch : this){
            bunch.removeAndReorderCoLine(coLineIdx);
        }
    }

    @Override
    public void updateColineClassesCount(int size) {
        for(CoLineBunch bunch : this){
            bunch.updateColineClassesCount(size);
        }
    }

    @Override
    public void removeColineClass(int index){
        for(CoLineBunch bunch : this){
            bunch.removeColineClass(index);
        }
    }
    
}
