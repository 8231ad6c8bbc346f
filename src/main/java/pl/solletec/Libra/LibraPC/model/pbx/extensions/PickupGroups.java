/*
 * Holds the pickup groups read from a JSON array of objects, each with a name and a
 * subscribersAccounts array, and getJsonString writes the same shape back. Groups are found by
 * name or by list position. removeExtensionAssign takes an extension out of every group and
 * renumbers the ids above it.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroups;

public class PickupGroups extends ArrayList<PickupGroup> implements IPickupGroups<PickupGroup>{

	private static final long serialVersionUID = 1L;

	public PickupGroups(JSONArray json) {
		updateFromJson(json);
	}

	private void updateFromJson(JSONArray array) {
		this.clear();
		TreeSet<Integer> subscribersList = new TreeSet<Integer>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject ext = (JSONObject) array.get(i);
			subscribersList.clear();
			JSONArray subs = (JSONArray) ext.get("subscribersAccounts");
			// Each id goes through toString and Integer.valueOf, so both 3 and "3" give 3;
			// duplicate ids collapse in the set.
			for (int j = 0; j < subs.size(); j++)
				subscribersList.add(Integer.valueOf(subs.get(j).toString()));
			// PickupGroup copies the set, so it can be reused for the next entry
			this.add(new PickupGroup(ext.get("name").toString(), subscribersList));
		}
	}

	@SuppressWarnings("unchecked")
	public String getJsonString() {
		
		JSONArray array = new JSONArray();
		for (int i = 0; i < size(); i++) {
			PickupGroup group = get(i);
			JSONObject root = new JSONObject();
			root.put("name", group.getName());
			JSONArray ids = new JSONArray();
			for(Integer id : group.getSubscribersId())
				ids.add(id);
			root.put("subscribersAccounts", ids);
			array.add(root);
		}
		return array.toJSONString();
	}

	@Override
	public boolean remove(PickupGroup e) {
		return super.remove(e);
	}

	@Override
	public PickupGroup getByName(String name) {
		for(PickupGroup group : this)
			if(group.getName().equals(name))
				return group;
		return null;
	}

	@Override
	public PickupGroup getById(int id) {
		// Any exception, including an index outside the list, yields null instead of propagating.
		try {
			return super.get(id);
		}catch(Exception e) {
			return null;
		}
		
	}

	@Override
	public void removeExtensionAssign(int extKey) {
		for(IPickupGroup ext : this) {
			// Removing extKey before renumbering keeps it from becoming extKey-1 and merging:
			// {3,5,8} with extKey 5 becomes {3,8}, then {3,7}.
			ext.getSubscribersId().remove(extKey);
			ext.decreaseSubscribersId(extKey);
		}
	}

}
