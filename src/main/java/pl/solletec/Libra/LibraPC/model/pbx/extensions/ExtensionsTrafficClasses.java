/*
 * Holds the PBX's extension traffic classes as a list and converts them to and from JSON. The
 * constructor rebuilds the list from a JSON array in which every class has a name and a workModes
 * array; entry j of that array is copied field by field into the class's traffic data j.
 * getJsonString walks the list the other way and always writes six work modes per class. The other
 * methods find classes by name, or sweep every class to drop or report references to ring groups,
 * allowed/denied table entries and bunches. Usage is reported as a map from list index to the list
 * each class returns.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;

public class ExtensionsTrafficClasses extends ArrayList<ExtensionTrafficClass>
		implements IExtensionsTrafficClasses<ExtensionTrafficClass> {

	/**
	 * Everything is read here, so a malformed entry throws from the constructor and no object is
	 * returned.
	 */
	public ExtensionsTrafficClasses(JSONArray json) {
		updateFromJson(json);
	}

	@SuppressWarnings("unchecked")
	private void updateFromJson(JSONArray array) {
		this.clear();
		for (int i = 0; i < array.size(); i++) {
			JSONObject trafficlass = (JSONObject) array.get(i);
			// A missing name key throws NullPointerException from toString before any mode is
			// read.
			ExtensionTrafficClass extensionTrafficClass = new ExtensionTrafficClass(
					trafficlass.get("name").toString());
			JSONArray traffics = (JSONArray) trafficlass.get("workModes");
			// Modes are matched by position: workModes[j] fills getTrafficData(j), so the order of
			// the JSON array decides which mode gets which settings.
			for (int j = 0; j < traffics.size(); j++) {
				JSONObject traffic = (JSONObject) traffics.get(j);
				// json-simple parses whole numbers as Long, so each numeric field is cast to Long
				// and narrowed with intValue; a missing key throws NullPointerException, and a
				// fractional value, parsed as Double, throws ClassCastException.
				extensionTrafficClass.getTrafficData(j)
						.setLimittimein(
								((Long) traffic.get("limitTimeIn")).intValue());
				extensionTrafficClass
						.getTrafficData(j)
						.setLimittimeout(
								((Long) traffic.get("limitTimeOut")).intValue());
				extensionTrafficClass
						.getTrafficData(j)
						.setInterceptGroup_id(
								((Long) traffic.get("interceptGroup_id"))
										.intValue());
				// The JSON key names differ from the setters here: allowedDeniedTable_id feeds
				// setAdtable_id and, next, coLinesOrderType feeds setTrunkRoundRobin;
				// getJsonString writes them back under the same keys.
				extensionTrafficClass
						.getTrafficData(j)
						.setAdtable_id(
								((Long) traffic.get("allowedDeniedTable_id"))
										.intValue());
				extensionTrafficClass
						.getTrafficData(j)
						.setTrunkRoundRobin(
								((Long) traffic.get("coLinesOrderType"))
										.intValue());
				extensionTrafficClass
						.getTrafficData(j)
						.setSubscribersTrafficClassType(
								((Long) traffic
										.get("subscribersTrafficClassType"))
										.intValue());
				// Boolean fields are cast without a null check, so a missing key passes null to
				// the setter.
				extensionTrafficClass
						.getTrafficData(j)
						.setAutocolock(
								(Boolean) traffic.get("autoCoLinesBlockadeType"));

				// clip
				JSONObject clip = (JSONObject) traffic.get("clip");
				// The clip object and its nested fsk object must both be present, or the chained
				// get throws NullPointerException.
				extensionTrafficClass.getTrafficData(j)
						.setClip_prefix(clip.get("prefix").toString());
				JSONObject clip_fsk = (JSONObject) clip.get("fsk");
				extensionTrafficClass
						.getTrafficData(j)
						.setClip_fsk_datatime(
								(Boolean) clip_fsk.get("dataTime"));
				extensionTrafficClass.getTrafficData(j).setClip_fsk_number(
						(Boolean) clip_fsk.get("number"));
				extensionTrafficClass.getTrafficData(j).setClip_fsk_desc(
						(Boolean) clip_fsk.get("desc"));

				// billing
				JSONObject tariff = (JSONObject) traffic.get("billing");
				extensionTrafficClass.getTrafficData(j).setTarrif_incoming(
						(Boolean) tariff.get("incoming"));
				extensionTrafficClass.getTrafficData(j).setTarrif_internal(
						(Boolean) tariff.get("internal"));
				extensionTrafficClass.getTrafficData(j).setTarrif_outgoing(
						(Boolean) tariff.get("outgoing"));

				// bunch access
				JSONObject bunches = (JSONObject) traffic
						.get("coLinesAccessType");
				// coLinesAccessType and lcrTables use the same six key names, concreteCO and
				// groupCO0 to groupCO4, but feed separate setters, the second set carrying the Lcr
				// prefix.
				extensionTrafficClass.getTrafficData(j).setConcreteCO(
						((Long) bunches.get("concreteCO")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO0(
						((Long) bunches.get("groupCO0")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO1(
						((Long) bunches.get("groupCO1")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO2(
						((Long) bunches.get("groupCO2")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO3(
						((Long) bunches.get("groupCO3")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO4(
						((Long) bunches.get("groupCO4")).intValue());

				// lcr tables
				JSONObject lcr = (JSONObject) traffic.get("lcrTables");
				extensionTrafficClass.getTrafficData(j).setLcrConcreteCO(
						((Long) lcr.get("concreteCO")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO0(
						((Long) lcr.get("groupCO0")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO1(
						((Long) lcr.get("groupCO1")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO2(
						((Long) lcr.get("groupCO2")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO3(
						((Long) lcr.get("groupCO3")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO4(
						((Long) lcr.get("groupCO4")).intValue());

				// group assign
				JSONArray groups = (JSONArray) traffic.get("groupsRingTo");
				// The ring-to group ids are copied into a new array sized to the JSON array, so an
				// empty groupsRingTo gives a zero-length array.
				Integer alist[] = new Integer[groups.size()];
				for (int k = 0; k < groups.size(); k++) {
					alist[k] = ((Long) groups.get(k)).intValue();
				}
				extensionTrafficClass.getTrafficData(j).setGroups_id(alist);

				// hot line
				JSONObject hotLine = (JSONObject) traffic.get("hotLine");
				// In hotLine, the type key maps to setAcm_id; number goes through toString, so a
				// numeric JSON value is stored as its decimal text.
				extensionTrafficClass.getTrafficData(j).setAcm_announcement_id(
						((Long) hotLine.get("announcement_id")).intValue());
				extensionTrafficClass.getTrafficData(j).setAcm_id(
						((Long) hotLine.get("type")).intValue());
				extensionTrafficClass.getTrafficData(j).setAcm_time(
						((Long) hotLine.get("time")).intValue());
				extensionTrafficClass.getTrafficData(j).setAcm_number(
						hotLine.get("number").toString());
			}
			this.add(extensionTrafficClass);
		}
	}

	/**
	 * Builds one object per class with its name and a workModes array of exactly six entries,
	 * modes 0 to 5, however many modes the source JSON held. Key order inside each object is not
	 * fixed, since json-simple's JSONObject is a HashMap.
	 */
	@SuppressWarnings("unchecked")
	public String getJsonString() {
		JSONArray array = new JSONArray();
		for (ExtensionTrafficClass ex : this) {
			JSONObject root = new JSONObject();
			root.put("name", ex.getName());
			JSONArray traffics = new JSONArray();
			for (int i = 0; i < 6; i++) {
				JSONObject traffic = new JSONObject();
				JSONObject clip = new JSONObject();
				clip.put("prefix", ex.getTrafficData(i).getClip_prefix());
				JSONObject fsk = new JSONObject();
				fsk.put("number", ex.getTrafficData(i).getClip_fsk_number());
				fsk.put("dataTime", ex.getTrafficData(i).getClip_fsk_datatime());
				fsk.put("desc", ex.getTrafficData(i).getClip_fsk_desc());
				clip.put("fsk", fsk);
				traffic.put("clip", clip);

				JSONObject tariff = new JSONObject();
				tariff.put("incoming", ex.getTrafficData(i)
						.getTarrif_incoming());
				tariff.put("outgoing", ex.getTrafficData(i)
						.getTarrif_outgoing());
				tariff.put("internal", ex.getTrafficData(i).getTarrif_internal());
				traffic.put("billing", tariff);

				// bunch access
				JSONObject bunches = new JSONObject();
				bunches.put("concreteCO", ex.getTrafficData(i).getConcreteCO());
				bunches.put("groupCO0", ex.getTrafficData(i).getGroupCO0());
				bunches.put("groupCO1", ex.getTrafficData(i).getGroupCO1());
				bunches.put("groupCO2", ex.getTrafficData(i).getGroupCO2());
				bunches.put("groupCO3", ex.getTrafficData(i).getGroupCO3());
				bunches.put("groupCO4", ex.getTrafficData(i).getGroupCO4());
				traffic.put("coLinesAccessType", bunches);

				// lcr tables
				JSONObject lcr = new JSONObject();
				lcr.put("concreteCO", ex.getTrafficData(i).getLcrConcreteCO());
				lcr.put("groupCO0", ex.getTrafficData(i).getLcrGroupCO0());
				lcr.put("groupCO1", ex.getTrafficData(i).getLcrGroupCO1());
				lcr.put("groupCO2", ex.getTrafficData(i).getLcrGroupCO2());
				lcr.put("groupCO3", ex.getTrafficData(i).getLcrGroupCO3());
				lcr.put("groupCO4", ex.getTrafficData(i).getLcrGroupCO4());
				traffic.put("lcrTables", lcr);

				// group ring to assign
				JSONArray groups = new JSONArray();
				// Each stored group id is written as a number into the groupsRingTo array.
				for (Integer g : ex.getTrafficData(i).getGroups_id()) {
					groups.add(g);
				}
				traffic.put("groupsRingTo", groups);

				JSONObject hotLine = new JSONObject();
				hotLine.put("type", ex.getTrafficData(i).getAcm_id());
				hotLine.put("number", ex.getTrafficData(i).getAcm_number());
				hotLine.put("announcement_id", ex.getTrafficData(i)
						.getAcm_announcement_id());
				hotLine.put("time", ex.getTrafficData(i).getAcm_time());
				traffic.put("hotLine", hotLine);
				traffic.put("limitTimeIn", ex.getTrafficData(i).getLimittimein());
				traffic.put("limitTimeOut", ex.getTrafficData(i)
						.getLimittimeout());
				traffic.put("interceptGroup_id", ex.getTrafficData(i)
						.getInterceptGroup_id());
				traffic.put("allowedDeniedTable_id", ex.getTrafficData(i)
						.getAdtable_id());
				traffic.put("coLinesOrderType", ex.getTrafficData(i)
						.getTrunkRoundRobin());
				traffic.put("autoCoLinesBlockadeType", ex.getTrafficData(i)
						.getAutocolock());
				traffic.put("subscribersTrafficClassType", ex.getTrafficData(i)
						.getSubscribersTrafficClassType());
				traffics.add(traffic);
			}
			root.put("workModes", traffics);
			array.add(root);
		}
		// Returns compact JSON text; an empty list gives [].
		return array.toJSONString();
	}

	/**
	 * Delegates to ArrayList.remove(Object), which drops only the first entry equal to e and
	 * reports whether one was found.
	 */
	@Override
	public boolean remove(ExtensionTrafficClass e) {
		return super.remove(e);
	}

	/**
	 * Linear search that returns the first class whose name equals the argument, or null when none
	 * does.
	 */
	@Override
	public ExtensionTrafficClass getByClassName(String name) {
		for (ExtensionTrafficClass trafficClass : this)
			if (trafficClass.getName().equals(name))
				return trafficClass;
		return null;
	}

	/**
	 * When no class matches, indexOf receives null and returns -1, unless a null element was added
	 * to the list.
	 */
	@Override
	public Integer getIdxByClassName(String extensionTrafficClassName) {
		return indexOf(getByClassName(extensionTrafficClassName));
	}

	/**
	 * Walks modes 0 to 5 of every class. Boxing key with Integer.valueOf makes remove match the
	 * group id by value; a plain int passed to a List would remove by position instead.
	 */
	@Override
	public void removeExtensionsGroupAssign(int key) {
		for (int i = 0; i < size(); i++) {
			for (int j = 0; j < 6; j++) {
				get(i).getTrafficData(j).getGroups_id()
						.remove(Integer.valueOf(key));
			}
		}
	}

	/**
	 * Passes the table entry key to every class; what each class clears is decided by
	 * ExtensionTrafficClass.
	 */
	public void removeADTableAssign(int adTableEntryKey) {
		for (ExtensionTrafficClass trafficClass : this)
			trafficClass.removeADTableAssign(adTableEntryKey);
	}

	/**
	 * Passes the bunch index to every class in list order.
	 */
	public void removeBunchAssign(Integer bunchIdx) {
		for (ExtensionTrafficClass trafficClass : this)
			trafficClass.removeBunchAssign(bunchIdx);
	}

	/**
	 * Only classes whose returned list is non-empty appear. For example, if class 2 reports [0, 3]
	 * for key and all the others report nothing, the result is {2=[0, 3]}; an unused key gives an
	 * empty map. Keys are list indexes, so they shift when classes are removed.
	 */
	@Override
	public Map<Integer, List<Integer>> getADTableEntryUsage(int key) {
		Map<Integer, List<Integer>> usedTrafficClassesMap = new HashMap<Integer, List<Integer>>();
		for (int i = 0; i < size(); i++) {
			ExtensionTrafficClass trafficClass = get(i);
			List<Integer> opModesList = trafficClass.getADTableEntryUsage(key);
			if (opModesList.size() > 0)
				usedTrafficClassesMap.put(i, opModesList);
		}
		return usedTrafficClassesMap;
	}

	/**
	 * Same shape as getADTableEntryUsage, built from each class's bunch usage for key.
	 */
	@Override
	public Map<Integer, List<Integer>> getBunchUsage(int key) {
		Map<Integer, List<Integer>> usedTrafficClassesMap = new HashMap<Integer, List<Integer>>();
		for (int i = 0; i < size(); i++) {
			ExtensionTrafficClass trafficClass = get(i);
			List<Integer> opModesList = trafficClass.getBunchUsage(key);
			if (opModesList.size() > 0)
				usedTrafficClassesMap.put(i, opModesList);
		}
		return usedTrafficClassesMap;
	}

}
