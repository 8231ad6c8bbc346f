/*
 * Builds the VoIP operator list from a JSON array, writes it back in the same order, and looks an
 * operator up by its location.
 */
package pl.solletec.Libra.LibraPC.model.pbx.voip;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperators;

public class VoipOperators extends ArrayList<VoipOperator> implements IVoipOperators {
    public VoipOperators(JSONArray operatorsArray){
        for (int i=0; i<operatorsArray.size(); i++){
            super.add(new VoipOperator((JSONObject)operatorsArray.get(i)));
        }
    }

    public JSONArray getJSONArray(){
        JSONArray jsonArray = new JSONArray();
        for (int i=0; i<this.size(); i++){
            jsonArray.add(this.get(i).getJSONObject());
        }

        return jsonArray;
    }

    @Override
    public IVoipOperator getByLocation(String voipLine) {
        for(VoipOperator vo: this){
            // Returns the first operator whose location equals voipLine, or null when none
            // matches, so callers must check for null.
            if (vo.getLocation().equals(voipLine)){
                return vo;
            }
        }
        return null;
    }
}
