/*
 * Holds the PBX extension groups as an ordered list, loaded from and written back to a JSON array
 * of objects that each have a name, a subscribers_id list and an optional pin_id list. The
 * constructor fills the list through updateFromJson, and getJsonString rebuilds the same shape.
 * Index 0 is treated specially in both directions. Lookups go by name or by list index, and the
 * remove-assign methods pass an extension key to every group.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsGroup;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsGroups;

public class ExtensionsGroups extends ArrayList<ExtensionsGroup> implements IExtensionsGroups<ExtensionsGroup>{
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	private void updateFromJson(JSONArray array) {
		this.clear();
		TreeSet<Integer> subscribersList = new TreeSet<Integer>();
		TreeSet<Integer> pinSubscribersList = new TreeSet<Integer>();
		
		for(int i = 0; i < array.size(); i++){
			JSONObject ext = (JSONObject)array.get(i);

			subscribersList.clear();
			pinSubscribersList.clear();
			JSONArray subs = (JSONArray)ext.get("subscribers_id");
			for(int j=0; j < subs.size(); j++){
				// Going through toString lets an id arrive as a JSON number or a numeric string.
				// The TreeSet sorts ids and drops duplicates, e.g. [3, 1, 3] becomes {1, 3}.
				subscribersList.add(Integer.valueOf(subs.get(j).toString()));
			}
			
			// Without pin_id the group is built with an empty pin set.
			if(ext.containsKey("pin_id")) {
				JSONArray pins = (JSONArray)ext.get("pin_id");
				for(int j=0; j < pins.size(); j++){
					pinSubscribersList.add(Integer.valueOf(pins.get(j).toString()));
				}
			}
			
			// the first group always holds all extensions under a fixed name
			if(i==0) this.add(new ExtensionsGroup("Wszyscy", subscribersList, pinSubscribersList));
			else this.add(new ExtensionsGroup(ext.get("name").toString(), subscribersList, pinSubscribersList));
		}
	}

	@SuppressWarnings("unchecked")
	public String getJsonString() {
		JSONArray array = new JSONArray();
		for(int i = 0; i < this.size(); i++){
			ExtensionsGroup group = this.get(i);
			JSONObject root = new JSONObject();
			// The stored name of group 0 is ignored on output, matching how that group is read.
			if(i==0) root.put("name", "Wszyscy");
			else root.put("name", group.getName());
			
			JSONArray ids = new JSONArray();
			for(Integer id: group.getSubscribersId()){
				ids.add(id);
			}
			root.put("subscribers_id", ids);
			
			JSONArray pinIds = new JSONArray();
			for(Integer id: group.getPinSubscribersId()){
				pinIds.add(id);
			}
			root.put("pin_id", pinIds);
			
			array.add(root);

		}
		return array.toJSONString();
	}
	
	@Override
	public boolean remove(ExtensionsGroup e) {
		return super.remove(e);
	}
	
	@Override
	public ExtensionsGroup getByName(String name) {
		for(ExtensionsGroup group: this){
			// Case-sensitive; returns the first matching group, or null when none matches.
			if(group.getName().equals(name))return group;
		}
		return null;
	}

	@Override
	public ExtensionsGroup getById(int id) {
		// The id is a list index, not a stored key; an out-of-range index yields null instead of
		// an exception.
		try {
			return super.get(id);
		} catch (Exception e) { }
		return null;
	}

	@Override
	public void removeExtensionAssign(int extKey) {
		for (IExtensionsGroup ext : this) {
			ext.getSubscribersId().remove(extKey);
			ext.decreaseSubscribersId(extKey);
		}
	}
	
	@Override
	public void removePinExtensionAssign(int extKey) {
		for (IExtensionsGroup ext : this) {
			ext.getPinSubscribersId().remove(extKey);
			ext.decreasePinSubscribersId(extKey);
		}
	}

	public ExtensionsGroups(JSONArray json) {
		updateFromJson(json);
	}

	/**
	 * Needs group 0 to exist. When its pin set size differs from size, ids 0 to size-1 are added
	 * to that set.
	 */
	public void checkPinExtensions(int size) {		
		if (get(0).getPinSubscribersId().size() != size) {
			for (int i = 0; i < size; i++) {
				get(0).getPinSubscribersId().add(i);
			}
		}		
	}
}
