/*
 * Holds a named extension group as two sorted sets of extension ids, the second one for pin
 * subscribers. The name in WSZYSCY_PL is stored as that literal and shown through I18UIManager's
 * translation, and setName maps the translated text back to it. Stored names therefore stay the
 * same whatever the UI language. When an extension is deleted, the decrease methods shift ids at
 * or above it down by one.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;
import java.util.TreeSet;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsGroup;

public class ExtensionsGroup implements IExtensionsGroup {

    public static final String WSZYSCY_PL = "Wszyscy";

    private String name;
    /**
     * Both sets are handed out live by their getters, so callers' edits change the group.
     */
    private TreeSet<Integer> subscribersId;
    private TreeSet<Integer> pinSubscribersId;

    @Override
    public String getName() {
	if (this.name.equals("Wszyscy")) {
	    return I18UIManager.getString("Wszyscy", "Wszyscy");
	} else {
	    return name;
	}
    }

    @Override
    public TreeSet<Integer> getSubscribersId() {
	return subscribersId;
    }

    @Override
    public TreeSet<Integer> getPinSubscribersId() {
	return pinSubscribersId;
    }

    @Override
    public void setName(String name) {
	if (name.equals(I18UIManager.getString("Wszyscy", "Wszyscy"))) {
	    this.name = "Wszyscy";
	} else {
	    this.name = name;
	}

    }

    @Override
    public void setSubscribersId(TreeSet<Integer> data) {
	// Replaces the set when data differs, also when it holds fewer ids; an equal set, such as
	// the group's own, is left as it is.
	if (this.subscribersId.equals(data) == false) {
	    this.subscribersId.clear();
	    this.subscribersId.addAll(data);
	}
    }

    @Override
    public void setPinSubscribersId(TreeSet<Integer> pinSubscribersId) {
	if (this.pinSubscribersId.equals(pinSubscribersId) == false) {
	    this.pinSubscribersId.clear();
	    this.pinSubscribersId.addAll(pinSubscribersId);
	}
    }

    /**
     * Copies the ids to a list because set elements can't be changed in place, then shifts every
     * id at or above extNo down by one and rebuilds the set. Ids that collide merge: {1,3,4} with
     * extNo 3 gives {1,2,3}, while {2,3} gives {2}.
     */
    @Override
    public void decreaseSubscribersId(int extNo) {
	ArrayList<Integer> subIds = new ArrayList<Integer>(subscribersId);
	for (int i = 0; i < subIds.size(); i++) {
	    if (subIds.get(i) >= extNo) {
		Integer no = subIds.get(i) - 1;
		subIds.set(i, no);
	    }
	}
	subscribersId.clear();
	subscribersId.addAll(subIds);
    }

    @Override
    public void decreasePinSubscribersId(int extNo) {
	ArrayList<Integer> pinIds = new ArrayList<Integer>(pinSubscribersId);
	for (int i = 0; i < pinIds.size(); i++) {
	    if (pinIds.get(i) >= extNo) {
		Integer no = pinIds.get(i) - 1;
		pinIds.set(i, no);
	    }
	}
	pinSubscribersId.clear();
	pinSubscribersId.addAll(pinIds);
    }

    public ExtensionsGroup(String name) {
	this.name = name;
	this.subscribersId = new TreeSet<Integer>();
	this.pinSubscribersId = new TreeSet<Integer>();
    }

    /**
     * Copies both given sets, so later changes by the caller do not reach the group.
     */
    public ExtensionsGroup(String name, TreeSet<Integer> subscribersId, TreeSet<Integer> pinSubscribersId) {
	this.name = name;
	this.subscribersId = new TreeSet<Integer>();
	this.subscribersId.addAll(subscribersId);
	this.pinSubscribersId = new TreeSet<Integer>();
	this.pinSubscribersId.addAll(pinSubscribersId);
	}
}
