/*
 * A named, ordered list of MsnDdiEntry rows that converts to and from a JSON object holding a name
 * and a numbers array. It also clears or shifts receiver ids across its rows when an extension or
 * a DOUT is removed, handing the extension case to each entry.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class MsnDdiTable extends ArrayList<MsnDdiEntry> implements IMsnDdiTable {
	private String name;
	
	public MsnDdiTable(String name){
		this.name = name;
	}
	
	public MsnDdiTable(String name, IMsnDdiTable table) {
		this.name = name;
		for(MsnDdiEntry entry : table){
			// Copies each row into a new MsnDdiEntry, so edits to rows of the copy do not reach
			// the source table.
			add(new MsnDdiEntry(entry.getNumber(), entry.getReceiverType(), entry.getReceiverValue()));
		}			
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MsnDdiTable(JSONObject json){
		this.name = json.get("name").toString();
		JSONArray jsonRows = (JSONArray)json.get("numbers");
		for(int i=0; i<jsonRows.size(); i++){
			JSONObject jsonRow= (JSONObject)jsonRows.get(i);
			// receiverType is stored as the enum ordinal, so the order of the ReceiverType
			// constants must stay fixed. An ordinal outside values() throws
			// ArrayIndexOutOfBoundsException.
			add(new MsnDdiEntry(
					(String)jsonRow.get("number"),
					ReceiverType.values()[Integer.parseInt(jsonRow.get("receiverType").toString())],
					new Pair(
							Integer.parseInt(jsonRow.get("receiverId").toString()),
							jsonRow.get("receiverNumber").toString()
							)
			));
		}
	}

	@Override
	public String getName() {
		return name;
	}


	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * Writes the same keys the JSON constructor reads, with receiverType as its ordinal.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject(){
		JSONObject json = new JSONObject();
		json.put("name", this.name);
		JSONArray jsonRows = new JSONArray();
		for(int i=0; i < size(); i++){
			JSONObject jsonRow = new JSONObject();
			jsonRow.put("number", get(i).getNumber());
			jsonRow.put("receiverType", get(i).getReceiverType().ordinal());
			Pair<Integer, String> receiverValue = get(i).getReceiverValue();
			jsonRow.put("receiverId", receiverValue.key);
			jsonRow.put("receiverNumber", receiverValue.value);
			jsonRows.add(jsonRow);
		}		
		json.put("numbers", jsonRows);
		return json;
	}


	/**
	 * Remove given extension from table records. If any higher extension is present decrease their id by one.
	 */
	public void removeExtensionAssign(Integer extKey) {
		// Each entry renumbers itself, so a single pass with the same extKey covers every row.
		for(int i=0; i<size(); i++){
			get(i).removeExtensionAssign(extKey);
		}
		
	}


	@Override
	public void removeDoutAssignementIfExists(Integer id) {
		// Unlike extension removal, other DOUT ids are not shifted. A matching row is reset to
		// NONE with id 0 and an empty number.
		for(MsnDdiEntry entry : this){
			if(entry.getReceiverType() == ReceiverType.DOUT){
				if(entry.getReceiverValue().key.equals(id)){
					entry.setReceiverType(ReceiverType.NONE);
					entry.setReceiverValue(new Pair<Integer, String>(0,""));
				}
			}
		}
	}
}
