/*
 * Keeps a named pickup group's subscriber ids in a TreeSet, so they stay unique and sorted; both
 * constructors give the group its own set.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.TreeSet;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroup;

public class PickupGroup implements IPickupGroup{
	
	private String name;
	private TreeSet<Integer> subscribersId;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public TreeSet<Integer> getSubscribersId() {
		return subscribersId;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setSubscribersId(TreeSet<Integer> data) {
		// Replaces contents when data differs, also when it holds fewer ids; an equal set, such as
		// the group's own, is left as it is.
		if(!subscribersId.equals(data)){
			subscribersId.clear();
			subscribersId.addAll(data);
		}
	}

	/**
	 * Shifts every id at or above extNo down by one, so {2,5,7} with extNo 5 becomes {2,4,6}. The
	 * ids are copied to a list because a set element cannot be changed in place; if extNo-1 is
	 * already present, the shifted id merges with it when added back.
	 */
	@Override
	public void decreaseSubscribersId(int extNo){
		int i, no;
		ArrayList<Integer> subIds = new ArrayList<>(subscribersId);
		for(i = 0; i < subIds.size(); i++){
			if(subIds.get(i) >= extNo){
				no = subIds.get(i) - 1;
				subIds.set(i, no);
			}
		}
		subscribersId.clear();
		subscribersId.addAll(subIds);
	}
	
	public PickupGroup(String name) {
		this.name = name;
		subscribersId = new TreeSet<Integer>();
	}
	
	public PickupGroup(String name, TreeSet<Integer> subscribersId) {
		this.name = name;
		this.subscribersId = new TreeSet<Integer>();
		this.subscribersId.addAll(subscribersId);
	}

}
