/*
 * Builds the rows of the GSM free-minutes table and writes edits back. getFreeMinutesDatas gathers
 * each line's outgoing time from the PBX JSON status, either passed in or fetched, into a map
 * keyed by line id. Each configured GSM line with a matching id becomes a FreeMinutesData row, and
 * the finished list goes to the view through updateFreeMinutesView. The allotment is held in
 * seconds in the model, shown in minutes, and multiplied back by setAll. The allotment, zero day
 * and blocking flag are written to the model, while the used time is sent to the PBX as JSON.
 */
package pl.solletec.Libra.LibraPC.panels.gsm.freemins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;

public class FreeMinutesController {

	public interface IFreeMinutesView extends IPTab, IContainsTable {

		public void updateFreeMinutesView(ArrayList<FreeMinutesData> freeMinutesDatas);
	}

	public static class FreeMinutesData {

		/**
		 * Each row reads the singleton model only while it is being built. setModel afterwards
		 * does not change fields that are already filled.
		 */
		private IPbxModel model = PbxModel.Instance();
		private Integer lp;
		private String location;
		private String description;
		private Integer all;
		private String used;
		private Integer dayZero;
		private Boolean isBlockedWhenZero;

		public FreeMinutesData(Integer lp, IGsmLine gsmLine, Integer used) {
			// The description and port text come from the co-line found at the GSM line's
			// location.
			ICoLine coLine = model.getCoLines().getByLocation(gsmLine.getLocation());
			this.lp = lp;
			this.location = model.getLocationAsString(model.getCoLinePortByLocation(coLine.getLocation(), true));
			this.description = coLine.getDescription();
			// stored in seconds, shown in minutes
			this.all = gsmLine.getAll() / 60;
			// Negative values are clamped to 0 before formatting, for example 125 becomes "02:05".
			// The allotment uses integer division, so 150 stored becomes 2.
			used = used < 0 ? 0 : used;
			this.used = String.format("%02d:%02d", used / 60, used % 60);
			this.dayZero = gsmLine.getDayZero();
			this.isBlockedWhenZero = gsmLine.getIsBlockedWhenZero();
		}

		public Integer getAll() {
			return all;
		}

		public Integer getDayZero() {
			return dayZero;
		}

		public String getDescription() {
			return description;
		}

		public Boolean getIsBlockedWhenZero() {
			return isBlockedWhenZero;
		}

		public String getLocation() {
			return location;
		}

		public Integer getLp() {
			return lp;
		}

		public String getUsed() {
			return used;
		}

		public void setModel(IPbxModel model) {
			this.model = model;
		}

		public void setLp(Integer lp) {
			this.lp = lp;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setAll(Integer all) {
			this.all = all;
		}

		public void setUsed(String used) {
			this.used = used;
		}

		public void setDayZero(Integer dayZero) {
			this.dayZero = dayZero;
		}

		public void setIsBlockedWhenZero(Boolean isBlockedWhenZero) {
			this.isBlockedWhenZero = isBlockedWhenZero;
		}
	}
	private final IPbxModel model = PbxModel.Instance();
	private final IFreeMinutesView view;

	public FreeMinutesController(IFreeMinutesView view) {
		this.view = view;
	}

	public void updateViewRequest() {
		view.updateFreeMinutesView(getFreeMinutesDatas());
	}

	public void updateViewRequest(JSONArray pbxGsmStatus) {
		view.updateFreeMinutesView(getFreeMinutesDatas(pbxGsmStatus));
	}

	private ArrayList<FreeMinutesData> getFreeMinutesDatas() {
		return getFreeMinutesDatas(null);
	}

	/**
	 * Builds the rows for lines with known usage; without a given status the
	 * status is fetched from the connected PBX.
	 */
	private ArrayList<FreeMinutesData> getFreeMinutesDatas(JSONArray pbxGsmStatus) {
		IGsmLines gsmLines = model.getGsm().getGsmLines();
		String loc;
		ArrayList<FreeMinutesData> freeMinutesDatas = new ArrayList<FreeMinutesData>();
		HashMap<String, Integer> usedMinutes = new HashMap<String, Integer>();
		// When the PBX is not connected, even a status that was passed in is ignored. The map
		// stays empty, so every line is logged as missing and the list comes back empty.
		if (LibraPC.getController().isPbxConnected()) {
			try {
				JSONArray status_gsm;
				if (pbxGsmStatus != null) {
					status_gsm = pbxGsmStatus;
				} else {
					// The fetched text must be a JSON object whose "status_gsm" array holds
					// objects with "id" and "outgoingTime".
					JSONObject root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxGsmStatus());
					status_gsm = (JSONArray) root.get("status_gsm");
				}
				for (int i = 0; i < status_gsm.size(); i++) {
					JSONObject elem = (JSONObject) status_gsm.get(i);
					// If an id appears twice, the later element's time replaces the earlier one.
					usedMinutes.put(elem.get("id").toString(), Integer.valueOf(elem.get("outgoingTime").toString()));
				}
			} catch (Exception ex) {
				PLogger.get().log(Level.SEVERE, null, ex);
			}
		}

		for (int i = 0; i < gsmLines.size(); i++) {
			IGsmLine gsmLine = gsmLines.get(i);
			loc = gsmLine.getLocation();
			if (usedMinutes.containsKey(loc)) {
				// The row number is the 1-based position in the model's line list, not in the
				// result, so skipped lines leave gaps: matches at positions 0 and 2 give rows
				// numbered 1 and 3.
				freeMinutesDatas.add(new FreeMinutesData(i + 1, gsmLine, usedMinutes.get(loc)));
			} else {
				PLogger.get().log(Level.WARNING, "Brak informacji o linii GSM {0}", loc);
			}
		}
		return freeMinutesDatas;
	}

	public void setAll(String location, Integer all) {
		IGsmLine coline = model.getGsm().getGsmLines().getByLocation(location);
		if (coline != null)
			coline.setAll(all * 60);
	}

	public void setDayZero(String location, Integer dayZero) {
		IGsmLine coLine = model.getGsm().getGsmLines().getByLocation(location);
		// The zero day is written to the model, unlike the used time, which goes to the PBX.
		coLine.setDayZero(dayZero);
	}

	public void setIsBlockedWhenZero(String location, Boolean isBlockedWhenZero) {
		IGsmLine coLine = model.getGsm().getGsmLines().getByLocation(location);
		coLine.setIsBlockedWhenZero(isBlockedWhenZero);
	}

	public void setUsed(String location, Integer used) {
		// The used time is sent only while connected and is never stored in the model. It is
		// dropped when offline, and the next refresh shows whatever the PBX reports. The payload
		// is {"gsm_number":{"id":location,"outgoingTime":used}}.
		if (LibraPC.getController().isPbxConnected()) {
			try {
				JSONObject gsm_number = new JSONObject();
				gsm_number.put("id", location);
				gsm_number.put("outgoingTime", used);
				JSONObject root = new JSONObject();
				root.put("gsm_number", gsm_number);
				LibraPC.getController().updatePbxData(root.toJSONString());
			} catch (Exception ex) {
				PLogger.get().log(Level.SEVERE, null, ex);
			}
		}
	}
}
