/*
 * Holds the list of line bunches: loaded from a JSON array and written back as a JSON array
 * string. It forwards line and class index changes to every bunch, so all of them stay aligned
 * with the lines and traffic schemes they refer to.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class CoLineBunches extends ArrayList<CoLineBunch> implements ICoLineBunches<CoLineBunch> {

	public CoLineBunches(JSONArray extsArray) {
		super();
		for (Object obj : extsArray) {
			this.add(new CoLineBunch((JSONObject)obj));
		}
	}

	/**
	 * Joins each bunch's JSON object with commas inside brackets; an empty list gives "[]".
	 */
	public String getJsonString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (size() > 0) {
			sb.append(get(0).getJSONObject().toJSONString());
			for (int i = 1; i < size(); ++i) {
				sb.append(",");
				sb.append(get(i).getJSONObject().toJSONString());
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public boolean createAndAddBunch(String name) {
		// The new bunch gets one -1 incoming limit per traffic scheme currently held by the
		// PbxModel singleton.
		return add(new CoLineBunch(name, PbxModel.Instance().getTrafficSchemes().size()));
	}
	@Override
	public CoLineBunch remove(int bunchKey) {
		CoLineBunch bunch = get(bunchKey);
		if(bunch != null) {
			remove(bunch);
		}
		return bunch;
	}

	@Override
	public void removeAndReorderColines(Integer coLineIdx) {
		for(CoLineBunch bunch : this) {
			bunch.removeAndReorderCoLine(coLineIdx);
		}
	}
	
	@Override
	public void updateColineClassesCount(int size) {
		for(CoLineBunch bunch : this) {
			bunch.updateColineClassesCount(size);
		}
	}
	
	@Override
	public void removeColineClass(int index) {
		for(CoLineBunch bunch : this) {
			bunch.removeColineClass(index);
		}
	}

	public void updateCoLinesIdxs(Map<Integer, Integer> oldNewIdxs) {
		forEach(bunch -> bunch.updateCoLinesIdxs(oldNewIdxs));
	}
}
