/*
 * Holds a named group of lines: the indexes of its member lines, total outgoing and incoming
 * limits, and one incoming limit per line class, with -1 as the unset value. A bunch is built
 * empty for a given class count or from JSON, and getJSONObject writes back the same keys the JSON
 * constructor reads. The index lists hold positions in other collections, so CoLineBunches pushes
 * line removals, renumberings and class count changes into each bunch to keep them aligned.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;

public class CoLineBunch implements ICoLineBunch {
	private String name;
	private ArrayList<Integer> coLinesIdxs;
	private Integer limitOut;
	private Integer limitIn;
	/**
	 * One incoming limit per line class, indexed by class id; new slots hold -1.
	 */
	private ArrayList<Integer> itsLimitsIn;

	public CoLineBunch(String name, Integer colineClassesCount) {
		this.name = name;
		this.coLinesIdxs = new ArrayList<>();
		limitOut = -1;
		limitIn = -1;
		itsLimitsIn = new ArrayList<>();
		for (int i = 0; i < colineClassesCount; ++i) {
			itsLimitsIn.add(-1);
		}
	}
	
	public CoLineBunch(JSONObject bunchObject) {
		// A class count of 0 leaves itsLimitsIn empty, so the JSON array alone decides how many
		// classes this bunch knows.
		this(bunchObject.get("name").toString(), 0);

		// coLines_id and timeLimitsIncomingTrafficSchemes are required; a missing total limit
		// keeps the -1 set by the delegated constructor.
		JSONArray coLinesAnalogIdxArray = (JSONArray) bunchObject.get("coLines_id");
		for (int i = 0; i < coLinesAnalogIdxArray.size(); ++i) {
			this.coLinesIdxs.add(Integer.valueOf(coLinesAnalogIdxArray.get(i).toString()));
		}
		if(bunchObject.containsKey("timeLimitOutgoingTotal")) {
			limitOut = Integer.valueOf(bunchObject.get("timeLimitOutgoingTotal").toString());
		}
		if(bunchObject.containsKey("timeLimitIncomingTotal")) {
			limitIn = Integer.valueOf(bunchObject.get("timeLimitIncomingTotal").toString());
		}
		JSONArray jsonLimitsInCoLineClasses = (JSONArray) bunchObject.get("timeLimitsIncomingTrafficSchemes");
		for(int i=0 ; i<jsonLimitsInCoLineClasses.size() ; ++i) {
			itsLimitsIn.add(Integer.valueOf(jsonLimitsInCoLineClasses.get(i).toString()));
		}
	}
	
	JSONObject getJSONObject() {
		JSONObject json = new JSONObject();
		json.put("name", name);
		JSONArray jsonCoLines_id = new JSONArray();
		jsonCoLines_id.addAll(coLinesIdxs);
		json.put("coLines_id", jsonCoLines_id);
		json.put("timeLimitOutgoingTotal", limitOut);
		json.put("timeLimitIncomingTotal", limitIn);
		JSONArray jsonLimitsInCoLineClasses = new JSONArray();
		jsonLimitsInCoLineClasses.addAll(itsLimitsIn);
		json.put("timeLimitsIncomingTrafficSchemes", jsonLimitsInCoLineClasses);
		return json;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Integer[] cloneCoLinesIdxs() {
		Integer[] intArray = new Integer[coLinesIdxs.size()];
		return coLinesIdxs.toArray(intArray);
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean isCoLineSelected(Integer coLineIdx) {
		return coLinesIdxs.contains(coLineIdx);
	}

	@Override
	public void setCoLineSelection(Integer coLineIdx, boolean selected) {
		// Adds only when the index is absent and removes only when present, so this path never
		// creates duplicates. Because coLineIdx is an Integer, remove picks remove(Object), which
		// drops the value rather than the element at that position.
		boolean oldSelected = false;

		if (coLinesIdxs.indexOf(coLineIdx) >= 0) {
			oldSelected = true;
		}
		if (oldSelected != selected) {
			if (selected) {
				coLinesIdxs.add(coLineIdx);
			} else {
				coLinesIdxs.remove(coLineIdx);
			}
		}
	}

	/**
	 * Drops any entry equal to the removed index, then decrements every index above it. Example:
	 * removing 2 turns [1,2,4] into [1,3].
	 */
	@Override
	public void removeAndReorderCoLine(Integer coLineIdx) {
		// remove(Object) returns true while an equal element was found, so this empty loop strips
		// every copy of the index.
		while (coLinesIdxs.remove(coLineIdx)) {
		}
		for (int i = 0; i < coLinesIdxs.size(); ++i) {
			if (coLinesIdxs.get(i) >= coLineIdx) {
				coLinesIdxs.set(i, coLinesIdxs.get(i) - 1);
			}
		}
	}

	@Override
	public Integer getLimitIn() {
		return limitIn;
	}

	@Override
	public void setLimitIn(Integer limit) {
		limitIn = limit;
	}

	@Override
	public Integer getLimitOut() {
		return limitOut;
	}

	@Override
	public void setLimitOut(Integer limit) {
		limitOut = limit;
	}
	
	@Override
	public Integer[] getItsLimitsIn() {
		Integer[] intArray = new Integer[itsLimitsIn.size()];
		return itsLimitsIn.toArray(intArray);
	}
	
	@Override
	public void setItsLimitIn(Integer coLineClassId, Integer limit) {
		// coLineClassId must lie in 0..size-1 or set throws IndexOutOfBoundsException; only
		// updateColineClassesCount grows the list.
		itsLimitsIn.set(coLineClassId, limit);
	}
	
	/**
	 * Pads with -1 or trims from the end to reach size. For example, [5,7] with size 4 becomes
	 * [5,7,-1,-1], and with size 1 becomes [5].
	 */
	void updateColineClassesCount(int size) {
		while(itsLimitsIn.size() < size) {
			itsLimitsIn.add(-1);
		}
		while(itsLimitsIn.size() > size) {
			itsLimitsIn.remove(itsLimitsIn.size()-1);
		}
	}
	
	/**
	 * Unlike trimming, this removes the chosen class and moves the limits of later classes one
	 * slot left.
	 */
	void removeColineClass(int index) {
		itsLimitsIn.remove(index);
	}

    /**
     * Indexes missing from the map stay unchanged, and each entry is mapped once. With 1→2 and
     * 2→3, an entry of 1 ends as 2, not 3.
     */
    public void updateCoLinesIdxs(Map<Integer, Integer> oldNewIdxs) {
		for(int i=0; i<coLinesIdxs.size(); ++i)
			if(oldNewIdxs.containsKey(coLinesIdxs.get(i)))
				coLinesIdxs.set(i, oldNewIdxs.get(coLinesIdxs.get(i)));
	}
}
