/*
 * Holds the list of lines together with two label arrays, time-start criteria and dial types,
 * taken from JSON. Lines are serialized back with the keys CoLine reads, and can be looked up by
 * location or description. Receivers of SUBSCRIBER and TRANSIT lines are indexes into other lists.
 * When extensions or lines are removed or renumbered, the caller must call the matching method
 * here so those indexes stay aligned.
 */
package pl.solletec.Libra.LibraPC.model.pbx.coline;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.model.pbx.ports.AnalogColineDPort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.AnalogColinePort;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class CoLines extends ArrayList<CoLine> implements ICoLines<CoLine> {
	
	private String[] criterionsTimeStart = null;
	private String[] dialTypes = null;
	
	/**
	 * Writes, for each line, the keys the CoLine JSON constructor reads, and asks the model for
	 * the line's port by location.
	 */
	public String getJsonString(IPbxModel model) {
		JSONArray array = new JSONArray();
		for(CoLine coline : this) {
			JSONObject root = new JSONObject();
			root.put("location", coline.getLocation());
			root.put("description", coline.getDescription());
			root.put("prefix", coline.getPrefix());
			root.put("msnDdi", coline.getMsnDdi());
			root.put("receiverType", coline.getReceiverType().ordinal());
			Pair<Integer, String> receiverValue = coline.getReceiverValue();
			root.put("receiverId", receiverValue.key);
			root.put("receiverNumber", receiverValue.value);
			root.put("clir", coline.getClir());
			root.put("transferCalling", coline.getTransferCalling());
			IPort colinePortByLocation = model.getCoLinePortByLocation(coline.getLocation(), true);
			// Only lines on an analog port keep their time-start criterion. Any other port, and a
			// null result (instanceof is false for null), writes 0.
			if(!(colinePortByLocation instanceof AnalogColinePort) && !(colinePortByLocation instanceof AnalogColineDPort)) {
				root.put("criterionTimeStartType", 0);
			} else {
				root.put("criterionTimeStartType", coline.getCriterionsTimeStart());
			}
			root.put("recordingMode", coline.getRecordingModeId());
			root.put("dialingType", coline.getDialType());
			root.put("preActionTable", coline.getPreActionTable());

			root.put("prefixInternationalEnabled", coline.getPrefixIntlEnabled());
			root.put("prefixInternationalIncoming", coline.getPrefixIntlIncoming());
			root.put("prefixInternationalView", coline.getPrefixIntlView());
			root.put("prefixInternationalViewPlus", coline.getPrefixIntlViewPlus());
			array.add(root);
		}
		return array.toJSONString();
	}
	
	/**
	 * Building each CoLine requires CoLine.setDefaultSettings to have run. The label arrays keep
	 * the toString() of each JSON element in order.
	 */
	public CoLines(JSONArray jsonArray, JSONArray jsonCrit, JSONArray jsonDialTypes) {
		int size = jsonCrit.size();
		criterionsTimeStart = new String[size];
		for(int i=0 ; i<size ; ++i) {
			criterionsTimeStart[i] = jsonCrit.get(i).toString();
		}
		size = jsonDialTypes.size();
		this.dialTypes = new String[size];
		for(int i=0 ; i<size ; ++i) {
			this.dialTypes[i] = jsonDialTypes.get(i).toString();
		}
		for(int i=0 ; i<jsonArray.size() ; ++i) {
			this.add(new CoLine((JSONObject) jsonArray.get(i)));
		}
	}
	
	public boolean addDefault(String location, String desc) {
		// Refuses a location that is already present and returns false. getByLocation logs a
		// warning whenever the location is not found, so each successful add also logs one.
		if(getByLocation(location) != null) return false;
		return add(new CoLine(location, desc));
	}

	@Override
	public boolean remove(CoLine e) {
		return super.remove(e);
	}
	
	@Override
	public CoLine remove(int idx) {
		return super.remove(idx);
	}

	@Override
	public CoLine getByLocation(String loc) {
		// Returns the first line whose location matches, or null after logging a warning.
		for(CoLine col : this) {
			if(col.getLocation().equals(loc)) return col;
		}
		PLogger.get().warning("Brak LM o lokalizacji: "+loc);
		return null;
	}

	@Override
	public CoLine getByName(String name) {
		for(CoLine col : this) {
			if(col.getDescription().equals(name)) return col;
		}
		return null;
	}

	@Override
	public int indexOf(CoLine o) {
		return super.indexOf(o);
	}

	@Override
	public String[] getCriterionsTimeStart() {
		return criterionsTimeStart;
	}

	@Override
	public String[] getDialTypes() {
		return dialTypes;
	}
	
	public void removeExtensionAssign(int extKey) {
		for(CoLine col : this) {
			col.removeExtensionAssign(extKey);
		}
	}

	@Override
	public void remove(String location) {
		// When no line has the location, getByLocation returns null and nothing is removed.
		remove(getByLocation(location));
	}
	
	/**
	 * After line coLineIndex is removed, transit receivers pointing above it shift down by one;
	 * for example, removing 2 turns 4 into 3. A receiver equal to coLineIndex is left unchanged,
	 * and removeTransitAssign resets such lines.
	 */
	@Override
	public void updateTransitAssignements(int coLineIndex) {
		for(CoLine col : this) {
			if(col.getReceiverType() == ReceiverType.TRANSIT) {
				Pair<Integer, String> receiverValue = col.getReceiverValue();
				if(receiverValue.key > coLineIndex) {
					receiverValue.key--;
					col.setReceiverValue(receiverValue);
				}
			}
		}
	}

	/**
	 * Uses the same remap rule as CoLineBunch.updateCoLinesIdxs: transit keys missing from the map
	 * are kept.
	 */
	public void updateTransitAssignementsCoLinesIdxs(Map<Integer, Integer> oldNewIdxs) {
		for(CoLine col : this) {
			if(col.getReceiverType() == ReceiverType.TRANSIT) {
				Pair<Integer, String> receiverValue = col.getReceiverValue();
				if(oldNewIdxs.containsKey(receiverValue.key)) {
					receiverValue.key = oldNewIdxs.get(receiverValue.key);
					col.setReceiverValue(receiverValue);
				}
			}
		}
	}

	@Override
	public boolean isColineUsedInTransit(int colineIdx) {
		for(CoLine col : this) {
			if(col.getReceiverType() == ReceiverType.TRANSIT) {
				// The Integer key is unboxed, so this compares by value.
				if(col.getReceiverValue().key == colineIdx) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void removeTransitAssign(int colineIdx) {
		for(CoLine col : this) {
			if(col.getReceiverType() == ReceiverType.TRANSIT) {
				Pair<Integer, String> receiverValue = col.getReceiverValue();
				if(receiverValue.key == colineIdx) {
					// A transit line that pointed at the removed line becomes IGNORE, with
					// receiver (0, "").
					col.setReceiverType(ReceiverType.IGNORE);
					col.setReceiverValue(new Pair<>(0, ""));
				}
			}
		}
	}
}
