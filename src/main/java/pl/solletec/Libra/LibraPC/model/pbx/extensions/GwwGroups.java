/*
 * Holds GwwGroup objects in JSON array order, with each group told its position when it is built.
 * It also clears group members whose number points to a removed extension.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class GwwGroups extends ArrayList<GwwGroup> implements IGwwGroups {

	public GwwGroups(JSONArray jArray) {
		for (int i=0; i< jArray.size(); i++) {
			JSONObject group = (JSONObject)jArray.get(i);
			add(new GwwGroup(i,group));
		}
	}

    public JSONArray getJSONObject(){
    	JSONArray jsonGroups = new JSONArray();
    	for (int i=0;i<size();i++){
    		jsonGroups.add(get(i).getJSONObject());
    	}
    	return jsonGroups;
    }

    
    
    /**
     * Looks up the extension by key through the PbxModel singleton. It blanks every member whose
     * number matches, rather than removing it, so each member array keeps its length.
     */
    public void removeExtensionAssign(int extKey) {
    	IExtension extension = PbxModel.Instance().getExtensions().get(extKey);
        for (int i = 0; i < this.size(); i++) {
            GwwGroup.GwwMember[] members = this.get(i).getSubscribers();;
            for (int j = 0; j < members.length; j++) {
                if (members[j].getNumber().equals(extension.getNumber()))
                    members[j].setNumber("");
            }
        }
    }

}
