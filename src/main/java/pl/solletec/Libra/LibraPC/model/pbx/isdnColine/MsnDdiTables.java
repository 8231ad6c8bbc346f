/*
 * Holds every MSN/DDI table and serializes them as a JSON object with a tables array. Its other
 * methods keep the TRANSIT entries of all tables in line with co-line indexes. They clear entries
 * of a removed co-line, shift or remap the rest, and report whether a co-line is still referenced.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class MsnDdiTables extends ArrayList<MsnDdiTable> implements IMsnDdiTables {
	public MsnDdiTables(JSONObject jsonMsnDdi){
		JSONArray jsonMsnDdiTables = (JSONArray)jsonMsnDdi.get("tables");
		for(int i=0; i<jsonMsnDdiTables.size();i++){
			add(new MsnDdiTable((JSONObject)jsonMsnDdiTables.get(i)));
		}
	}
	public MsnDdiTables(){}
	
	@SuppressWarnings("unchecked")
	public String getJsonString(){
		JSONObject json = new JSONObject();
		JSONArray jsonMsnDdiTables = new JSONArray();
		for(MsnDdiTable msnDdiTable : this){
			// Each table is written through MsnDdiTable.getJSONObject, so the parsed string can be
			// fed back to the JSON constructor.
			jsonMsnDdiTables.add(msnDdiTable.getJSONObject());
		}
		json.put("tables", jsonMsnDdiTables);
		return json.toJSONString();
	}


	/**
	 * Remove given extension from all tables.If any higher extension is present decrease their id by one.
	 */
	public void removeExtensionAssign(Integer extKey) {
		for(MsnDdiTable msnDdiTable : this){
			msnDdiTable.removeExtensionAssign(extKey);
		}
	}
	
	
	@Override
	public int getTableByName(String name){
		// Returns the index of the first table whose name equals the given one, or -1 when none
		// does.
		for(int i=0; i < this.size(); i++){
			if(this.get(i).getName().equals(name)){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public int indexOf(MsnDdiTable o) {
		for(int i=0; i<this.size();i++){			
			// Compares by identity, not equals. ArrayList equality compares contents, so two
			// tables with the same rows would both match under equals.
			if(this.get(i)==o){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void updateTransitAssignements(int coLineIndex) {
		// Shifts TRANSIT keys above coLineIndex down by one once that co-line is gone. With
		// coLineIndex 2, keys 1, 3 and 4 become 1, 2 and 3. A key equal to 2 is left alone;
		// removeCoLineAssign clears those.
		for(MsnDdiTable t : this){
			for(MsnDdiEntry col : t){
				if(col.getReceiverType()==ReceiverType.TRANSIT){
					Pair<Integer,String> receiverValue = col.getReceiverValue();
					if(receiverValue.key>coLineIndex){
						receiverValue.key--;
						col.setReceiverValue(receiverValue);
					}
				}
			}
		}
	}
	
	
	/* 
	 * Update transit assigns to co-lines basing oldNewId map.
	 */
	public void updateTransitAssignementsCoLinesIdxs(Map<Integer, Integer> oldNewIdxs) {
		for(MsnDdiTable t : this){
			for(MsnDdiEntry col : t){
				if(col.getReceiverType()==ReceiverType.TRANSIT){
					Pair<Integer,String> receiverValue = col.getReceiverValue();
					// Each key is looked up once by its old value, so a swap map such as 1 to 2
					// and 2 to 1 exchanges the two without chaining. Keys absent from the map stay
					// as they are.
					if(oldNewIdxs.containsKey(receiverValue.key)){
						receiverValue.key = oldNewIdxs.get(receiverValue.key);
						col.setReceiverValue(receiverValue);
					}
				}
			}
		}
	}

	@Override
	public void removeCoLineAssign(int coLineId) {
		for(MsnDdiTable t : this){
			for(MsnDdiEntry col : t){
				if(col.getReceiverType()==ReceiverType.TRANSIT){
					// The Integer key is unboxed for the == comparison with the int coLineId, so
					// the values compare numerically.
					if(col.getReceiverValue().key == coLineId){
						col.setReceiverType(ReceiverType.NONE);
						col.setReceiverValue(new Pair<Integer, String>(0, ""));
					}
				}
			}
		}
	}
	
	
	@Override
	public boolean isColineUsed(int coLineId) {
		for(MsnDdiTable t : this){
			for(MsnDdiEntry col : t){
				// Returns true at the first TRANSIT row pointing at coLineId in any table, and
				// false when none does.
				if(col.getReceiverType()==ReceiverType.TRANSIT){
					if(col.getReceiverValue().key == coLineId){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
}
