/*
 * Keeps the extension traffic classes and converts them between this list and a JSON array. In
 * that array each class has a name and a traffics array of per-index settings: time limits,
 * intercept and AD table ids, CLIP and tariff options, trunk group and LCR selections, group ids
 * and ACM data. updateFromJson runs from the constructor, and getJsonString writes the same nested
 * shape for indices 0 to 5. Exact-name lookup feeds getIdxByClassName, and the remove-assign
 * methods clear references to a group or AD table entry across every class.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsTrafficClasses;

@SuppressWarnings("serial")
public class ExtensionsTrafficClasses extends ArrayList<ExtensionTrafficClass> implements IExtensionsTrafficClasses<ExtensionTrafficClass>{

	public ExtensionsTrafficClasses(JSONArray json)
	{
		updateFromJson(json);
	}

	/**
	 * Clears first, then appends one class per element once all its traffics are parsed. A failure
	 * part-way leaves only the classes already completed.
	 */
	private void updateFromJson(JSONArray array)
	{
		this.clear();
		for (int i = 0; i < array.size(); i++) {
			JSONObject trafficlass = (JSONObject) array.get(i);
			ExtensionTrafficClass extensionTrafficClass = new ExtensionTrafficClass(trafficlass.get("name").toString());
			
			JSONArray traffics = (JSONArray)trafficlass.get("traffics");
			// Entry j of traffics fills traffic data slot j of the new class.
			for(int j = 0; j < traffics.size(); j++){
				JSONObject traffic = (JSONObject)traffics.get(j);

				// Numbers are cast to Long because json-simple parses JSON integers as Long. A
				// value given as a string or decimal throws ClassCastException, a missing key
				// throws NullPointerException on intValue(), and values beyond int range keep only
				// their low 32 bits.
				extensionTrafficClass.getTrafficData(j).setLimittimein(((Long)traffic.get("limitTimeIn")).intValue());
				extensionTrafficClass.getTrafficData(j).setLimittimeout(((Long)traffic.get("limitTimeOut")).intValue());

				extensionTrafficClass.getTrafficData(j).setInterceptgww_id(((Long)traffic.get("interceptGWW_id")).intValue());
				extensionTrafficClass.getTrafficData(j).setAdtable_id(((Long)traffic.get("adTable_id")).intValue());
				extensionTrafficClass.getTrafficData(j).setTrunkRoundRobin(((Long)traffic.get("trunkRoundRobin")).intValue());
				extensionTrafficClass.getTrafficData(j).setAutocolock((Boolean)traffic.get("autoCoLock"));
				
				// The nested objects clip, fsk, tariff, groupCO_id, lcrTab_id and acm must all be
				// present, or the get calls that follow throw NullPointerException.
				JSONObject clip = (JSONObject)traffic.get("clip");
				extensionTrafficClass.getTrafficData(j).setClip_prefix(clip.get("prefix").toString());
				JSONObject clip_fsk = (JSONObject)clip.get("fsk");
				extensionTrafficClass.getTrafficData(j).setClip_fsk_datatime((Boolean)clip_fsk.get("dataTime"));
				extensionTrafficClass.getTrafficData(j).setClip_fsk_number((Boolean)clip_fsk.get("number"));
				extensionTrafficClass.getTrafficData(j).setClip_fsk_desc((Boolean)clip_fsk.get("desc"));

				JSONObject tariff = (JSONObject)traffic.get("tariff");
				extensionTrafficClass.getTrafficData(j).setTarrif_incoming((Boolean)tariff.get("incoming"));
				extensionTrafficClass.getTrafficData(j).setTarrif_internal((Boolean)tariff.get("internal"));
				extensionTrafficClass.getTrafficData(j).setTarrif_outgoing((Boolean)tariff.get("outgoing"));
				
				// groupCO_id and lcrTab_id share the inner keys concreteCO and groupCO0 to
				// groupCO4. They map to the plain setters and the Lcr setters respectively.
				JSONObject bunches = (JSONObject)traffic.get("groupCO_id");
				extensionTrafficClass.getTrafficData(j).setConcreteCO(((Long)bunches.get("concreteCO")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO0(((Long)bunches.get("groupCO0")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO1(((Long)bunches.get("groupCO1")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO2(((Long)bunches.get("groupCO2")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO3(((Long)bunches.get("groupCO3")).intValue());
				extensionTrafficClass.getTrafficData(j).setGroupCO4(((Long)bunches.get("groupCO4")).intValue());

				JSONObject lcr = (JSONObject)traffic.get("lcrTab_id");
				extensionTrafficClass.getTrafficData(j).setLcrConcreteCO(((Long)lcr.get("concreteCO")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO0(((Long)lcr.get("groupCO0")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO1(((Long)lcr.get("groupCO1")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO2(((Long)lcr.get("groupCO2")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO3(((Long)lcr.get("groupCO3")).intValue());
				extensionTrafficClass.getTrafficData(j).setLcrGroupCO4(((Long)lcr.get("groupCO4")).intValue());
				
				
				// The groups_id array is copied in order into an Integer array of the same length,
				// e.g. [2, 5] becomes {2, 5}.
				JSONArray groups = (JSONArray)traffic.get("groups_id");
				Integer[] alist= new Integer[groups.size()];
				for(int k = 0; k < groups.size(); k++){
					alist[k] = ((Long)groups.get(k)).intValue();
				}
				extensionTrafficClass.getTrafficData(j).setGroups_id(alist);

				JSONObject acm = (JSONObject)traffic.get("acm");
				extensionTrafficClass.getTrafficData(j).setAcm_announcement_id(((Long)acm.get("announcement_id")).intValue());
				extensionTrafficClass.getTrafficData(j).setAcm_id(((Long)acm.get("acmType_id")).intValue());
				extensionTrafficClass.getTrafficData(j).setAcm_time(((Long)acm.get("time")).intValue());
				extensionTrafficClass.getTrafficData(j).setAcm_number(acm.get("number").toString());
			}
			this.add(extensionTrafficClass);
		}
	}
	
	/**
	 * Writes exactly six traffic objects per class, indices 0 to 5, regardless of how many entries
	 * were read. The keys match the ones updateFromJson expects, so the output can be read back.
	 */
	@SuppressWarnings("unchecked")
	public String getJsonString() {
		JSONArray array = new JSONArray();
		for(ExtensionTrafficClass ex: this){
			JSONObject root = new JSONObject();
			root.put("name", ex.getName());
			JSONArray	traffics = new JSONArray();
			for(int i = 0; i < 6; i++){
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
				tariff.put("incoming", ex.getTrafficData(i).getTarrif_incoming());
				tariff.put("outgoing", ex.getTrafficData(i).getTarrif_outgoing());
				tariff.put("internal", ex.getTrafficData(i).getTarrif_internal());
				traffic.put("tariff", tariff);
				
				JSONObject bunches = new JSONObject();
				bunches.put("concreteCO", ex.getTrafficData(i).getConcreteCO());
				bunches.put("groupCO0", ex.getTrafficData(i).getGroupCO0());
				bunches.put("groupCO1", ex.getTrafficData(i).getGroupCO1());
				bunches.put("groupCO2", ex.getTrafficData(i).getGroupCO2());
				bunches.put("groupCO3", ex.getTrafficData(i).getGroupCO3());
				bunches.put("groupCO4", ex.getTrafficData(i).getGroupCO4());
				traffic.put("groupCO_id", bunches);

				JSONObject lcr = new JSONObject();
				lcr.put("concreteCO", ex.getTrafficData(i).getLcrConcreteCO());
				lcr.put("groupCO0", ex.getTrafficData(i).getLcrGroupCO0());
				lcr.put("groupCO1", ex.getTrafficData(i).getLcrGroupCO1());
				lcr.put("groupCO2", ex.getTrafficData(i).getLcrGroupCO2());
				lcr.put("groupCO3", ex.getTrafficData(i).getLcrGroupCO3());
				lcr.put("groupCO4", ex.getTrafficData(i).getLcrGroupCO4());
				traffic.put("lcrTab_id", lcr);
				
				JSONArray groups = new JSONArray();
				// Group ids are written in the order getGroups_id yields them.
				for(Integer g: ex.getTrafficData(i).getGroups_id()){
					groups.add(g);
				}
				traffic.put("groups_id", groups);
				
				JSONObject acm = new JSONObject();
				acm.put("acmType_id", ex.getTrafficData(i).getAcm_id());
				acm.put("number", ex.getTrafficData(i).getAcm_number());
				acm.put("announcement_id", ex.getTrafficData(i).getAcm_announcement_id());
				acm.put("time", ex.getTrafficData(i).getAcm_time());
				traffic.put("acm", acm);
				
				traffic.put("limitTimeIn", ex.getTrafficData(i).getLimittimein());
				traffic.put("limitTimeOut", ex.getTrafficData(i).getLimittimeout());

				traffic.put("interceptGWW_id", ex.getTrafficData(i).getInterceptgww_id());
				traffic.put("adTable_id", ex.getTrafficData(i).getAdtable_id());
				traffic.put("trunkRoundRobin", ex.getTrafficData(i).getTrunkRoundRobin());
				traffic.put("autoCoLock", ex.getTrafficData(i).getAutocolock());
				
				traffics.add(traffic);
			}
			root.put("traffics", traffics);
			array.add(root);
		}
		return array.toJSONString();
	}
	
	/**
	 * Delegates to ArrayList.remove(Object), which removes the first element equal to e and
	 * reports whether one was found.
	 */
	@Override
	public boolean remove(ExtensionTrafficClass e) {
		return super.remove(e);
	}

	/**
	 * Exact, case-sensitive match, unlike the service class lookup. Returns the first match, or
	 * null.
	 */
	@Override
	public ExtensionTrafficClass getByClassName(String name) {
		for (ExtensionTrafficClass trafficClass : this) {
			if(trafficClass.getName().equals(name)) return trafficClass;
		}
		return null;
	}

	@Override
	public Integer getIdxByClassName(String extensionTrafficClassName) {
		// When no class matches, indexOf(null) returns -1, unless a null element is stored in the
		// list.
		return this.indexOf(this.getByClassName(extensionTrafficClassName));
	}
	
	@Override
	public void removeExtensionsGroupAssign(int key) {
		for (int i = 0; i < this.size(); i++) {
			for (int j = 0; j < 6; j++) {
				// boxed so the group id is removed by value, not by index
				this.get(i).getTrafficData(j).getGroups_id().remove((Integer) key);
			}
		}
	}
	
	/**
	 * Passes the key to each class. Which of its data counts as an assignment is decided by
	 * ExtensionTrafficClass.removeADTableAssign.
	 */
	public void removeADTableAssign(int adTableEntryKey) {
		for (ExtensionTrafficClass trafficClass : this) {
			trafficClass.removeADTableAssign(adTableEntryKey);
		}
	}
}
