/*
 * Lets a global PBX settings panel read and change the shared PBX model, which is taken from the
 * PbxModel singleton when the controller is built. updateViewRequest gathers the current settings,
 * the CDR state and the announcement labels, and pushes them to the view in one call. The setter
 * requests write straight into the model's settings or CDR object and do not refresh the view
 * themselves. setDefaultsRequest is the one write path that reloads defaults and then redraws the
 * view. PbxSettingsData and AnnouncementData are the value holders passed to the view.
 */
package pl.solletec.Libra.LibraPC.panels.settings.global;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncement;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ICDR;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class GlobalSettingsController {

	/**
	 * The view given to the constructor; it is the only target of updateView calls from this
	 * controller.
	 */
	private final IPbxSettingsView view;
	/**
	 * Set from PbxModel.Instance(), so every controller works on the same model object as the rest
	 * of the program.
	 */
	private final IPbxModel model;

	public GlobalSettingsController(final IPbxSettingsView pv) {
		model = PbxModel.Instance();
		view = pv;
	}

	/**
	 * Builds one entry per announcement, in the model's index order, pairing its id with a display
	 * label. The label is the name, plus ": " and the trimmed description when that is not empty.
	 * For example, name "A1" with description " Welcome " becomes "A1: Welcome". A description of
	 * only spaces trims to empty, so the label is just "A1".
	 */
	private ArrayList<AnnouncementData> getAnnouncements() {
		ArrayList<AnnouncementData> announcementsData = new ArrayList<AnnouncementData>();
		IAnnouncements announcements = model.getAnnouncements();
		for (int i = 0; i < announcements.size(); i++) {
			IAnnouncement announcement = announcements.get(i);
			String name = announcements.get(i).getName();
			String desc = announcements.get(i).getDescription().trim();
			if (!StringToolbox.isEmptyOrNull(desc)) {
				name += ": " + desc;
			}
			announcementsData.add(new AnnouncementData(announcement.getId(), name));
		}

		return announcementsData;
	}

	/**
	 * Reads the model afresh on each call, so the view always gets the settings as they are now,
	 * not a cached copy.
	 */
	public void updateViewRequest() {
		view.updateView(new PbxSettingsData(model.getPbxSettings(), model.getCDR()), getAnnouncements());
	}

	public void setBusySignal_idRequest(final Integer busySignal_id) {
		model.getPbxSettings().setBusySignal_id(busySignal_id);
	}

	/**
	 * After storing the id, the same id is used as a position in the getDsysLangs list to log the
	 * chosen language's entry at INFO level. An id outside that list's range makes the list lookup
	 * throw.
	 */
	public void setDsysLangIdRequest(final Integer id) {
		model.getPbxSettings().setDsysLang_id(id);
		PLogger.get().log(Level.INFO, "Zmieniono jezyk na: {0}", model.getPbxSettings().getDsysLangs().get(id));
	}

	public void setRecIncCallsDisaRequest(final Boolean recIncCallsDisa) {
		model.getPbxSettings().setRecIncCallsDisa(recIncCallsDisa);
	}

	public void setRecIncCallsTransferRequest(final Boolean recIncCallsTransfer) {
		model.getPbxSettings().setRecIncCallsTransfer(recIncCallsTransfer);
	}

	public void setRecIncCallsRejectedRequest(final Boolean recIncCallsRejected) {
		model.getPbxSettings().setRecIncCallsRejected(recIncCallsRejected);
	}

	public void setRecOutCallsTransferRequest(final Boolean recOutCallsTransfer) {
		model.getPbxSettings().setRecOutCallsTransfer(recOutCallsTransfer);
	}

	public void setReturnFromHotLine_idRequest(final Integer returnFromHotLine_id) {
		model.getPbxSettings().setReturnFromHotLine_id(returnFromHotLine_id);
	}

	public void setSaveNotAnsweredCallsRequest(final Boolean saveNotAnsweredCalls) {
		model.getPbxSettings().setSaveNotAnsweredCalls(saveNotAnsweredCalls);
	}

	public void setTarrifAtEndSubscriberRequest(final Boolean tarrifAtEndSubscriber) {
		model.getPbxSettings().setTarrifAtEndSubscriber(tarrifAtEndSubscriber);
	}

	public void setVolumeRequest(final Integer volume) {
		model.getPbxSettings().setVolume(volume);
	}

	public void setDialtoneSignal_idRequest(final int dialtoneSignal_id) {
		model.getPbxSettings().setDialtoneSignal_id(dialtoneSignal_id);
	}

	public void setModemNumberRequest(final String number) {
		model.getPbxSettings().setModemNumber(number);
	}

	/**
	 * CDR state and port live on the ICDR object, not on the PBX settings. setDefaultsRequest
	 * resets the two separately.
	 */
	public void setCdrStateRequest(final boolean state) {
		model.getCDR().setActive(state);
	}

	public void setCdrPortRequest(final int port) {
		model.getCDR().setPort(port);
	}

	public void setAocStateRequest(final boolean state) {
		model.getPbxSettings().setAocEnabled(state);
	}

	public void setRingbackSignal_id(final Integer ringbackSignal_id) {
		model.getPbxSettings().setRingbackSignal_id(ringbackSignal_id);
	}

	/**
	 * Replaces the PBX settings with the "pbxSettings" object from the model's default JSON tree
	 * and resets the CDR to its defaults. It then calls updateViewRequest so the panel shows the
	 * reset values. The cast expects that entry to be a JSONObject.
	 */
	public void setDefaultsRequest() {
		JSONObject root = PbxModel.getDefaultJSONObject();
		model.getPbxSettings().setSettings((JSONObject) root.get("pbxSettings"));
		model.getCDR().setDefault();
		updateViewRequest();
	}

	/**
	 * This method and the ones after it up to setVoipLang_id are package-private, so only code in
	 * this package can call them. Like the public setters, they write the model without refreshing
	 * the view.
	 */
	void changeConfRoomAnnouncementIdRequest(Integer confRoomAnnouncement_id) {
		model.getPbxSettings().setConfRoomAnnouncement_id(confRoomAnnouncement_id);
	}

	void changeConfRoomAnnouncementTimeRequest(Integer confRoomAnnouncementTime) {
		model.getPbxSettings().setConfRoomAnnouncementTime(confRoomAnnouncementTime);
	}

	void setConfRoomSkipRequestPinRequest(Boolean confRoomSkipRequestPin) {
		model.getPbxSettings().setConfRoomSkipRequestPin(confRoomSkipRequestPin);
	}

	void setUseMsnDdiNumberForRecording(Boolean useMsnDdiNumberForRecording) {
		model.getPbxSettings().setUseMsnDdiNumberForRecording(useMsnDdiNumberForRecording);
	}

	void setVoipLang_id(Integer voipLang_id) {
		model.getPbxSettings().setVoipLang_id(voipLang_id);
	}

	/**
	 * The view contract: updateView receives a full settings snapshot and the announcement list
	 * built by getAnnouncements.
	 */
	public interface IPbxSettingsView extends IPTab {
		void updateView(PbxSettingsData data, ArrayList<AnnouncementData> announcements);
	}

	/**
	 * Holds an announcement id together with its combined "name: description" label.
	 */
	public static class AnnouncementData {
		public int id;
		public String name;

		AnnouncementData(int id, String name) {
			this.id = id;
			this.name = name;
		}

		/**
		 * Returns only the label, so any component that shows this object through toString shows
		 * the combined text, not the id.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
	
	/**
	 * A snapshot of the PBX settings and CDR values taken when it is constructed. Values changed
	 * in the model later do not appear here until updateViewRequest builds a new one.
	 */
	public static class PbxSettingsData {

		/**
		 * The list fields keep whatever list objects the IPbxSettings getters return at
		 * construction time.
		 */
		private ArrayList<String> returnFromHotLines;
		private Integer returnFromHotLine_id;
		private Integer volume;
		private ArrayList<String> busySignals;
		private Integer busySignal_id;
		private ArrayList<String> dsysLangs;
		private Integer dsysLang_id;
		private Boolean recIncCallsDisa;
		private Boolean recIncCallsTransfer;
		private Boolean recIncCallsRejected;
		private Boolean recOutCallsTransfer;
		private Boolean saveNotAnsweredCalls;
		private Boolean tarrifAtEndSubscriber;
		private ArrayList<String> dialtoneSignals;
		private Integer dialtoneSignal_id;
		private String modemNumber;
		/**
		 * cdrEnabled and cdrPort are the only fields read from the ICDR object; all the others
		 * come from IPbxSettings.
		 */
		private Boolean cdrEnabled;
		private Integer cdrPort;
		private Boolean aocEnabled;
		private ArrayList<String> ringbackSignals;
		private Integer ringbackSignal_id;
		private Boolean confRoomSkipRequestPin;
		private Integer confRoomAnnouncement_id;
		private Integer confRoomAnnouncementTime;
		private Boolean useMsnDdiNumberForRecording;
		private Integer voipLang_id;

		/**
		 * Copies each value through the getters of the settings and CDR objects. Both arguments
		 * must be non-null, since every line reads through one of them.
		 */
		public PbxSettingsData(IPbxSettings ps, ICDR cdr) {
			returnFromHotLines = ps.getReturnFromHotLines();
			returnFromHotLine_id = ps.getReturnFromHotLine_id();
			volume = ps.getVolume();
			busySignals = ps.getBusySignals();
			busySignal_id = ps.getBusySignal_id();
			recIncCallsDisa = ps.getRecIncCallsDisa();
			recIncCallsTransfer = ps.getRecIncCallsTransfer();
			recIncCallsRejected = ps.getRecIncCallsRejected();
			recOutCallsTransfer = ps.getRecOutCallsTransfer();
			saveNotAnsweredCalls = ps.getSaveNotAnsweredCalls();
			tarrifAtEndSubscriber = ps.getTarrifAtEndSubscriber();
			dsysLang_id = ps.getDsysLang_id();
			dsysLangs = ps.getDsysLangs();
			dialtoneSignal_id = ps.getDialtoneSignal_id();
			dialtoneSignals = ps.getDialtoneSignals();
			modemNumber = ps.getModemNumber();
			cdrEnabled = cdr.isActive();
			cdrPort = cdr.getPort();
			aocEnabled = ps.isAocEnabled();
			ringbackSignals = ps.getRingbackSignals();
			ringbackSignal_id = ps.getRingbackSignal_id();
			confRoomSkipRequestPin = ps.getConfRoomSkipRequestPin();
			confRoomAnnouncement_id = ps.getConfRoomAnnouncement_id();
			confRoomAnnouncementTime = ps.getConfRoomAnnouncementTime();
			useMsnDdiNumberForRecording = ps.getUseMsnDdiNumberForRecording();
			voipLang_id = ps.getVoipLang_id();
		}

		public Integer getBusySignal_id() {
			return busySignal_id;
		}

		public ArrayList<String> getBusySignals() {
			return busySignals;
		}

		/**
		 * Matches the id used by the controller's language log, where it serves as a position in
		 * the getDsysLangs list.
		 */
		public Integer getDsysLang_id() {
			return dsysLang_id;
		}

		public ArrayList<String> getDsysLangs() {
			return dsysLangs;
		}

		public Boolean getRecIncCallsDisa() {
			return recIncCallsDisa;
		}

		public Boolean getRecIncCallsTransfer() {
			return recIncCallsTransfer;
		}

		public Boolean getRecIncCallsRejected() {
			return recIncCallsRejected;
		}

		public Boolean getRecOutCallsTransfer() {
			return recOutCallsTransfer;
		}

		public Integer getReturnFromHotLine_id() {
			return returnFromHotLine_id;
		}

		public ArrayList<String> getReturnFromHotLines() {
			return returnFromHotLines;
		}

		public Boolean getSaveNotAnsweredCalls() {
			return saveNotAnsweredCalls;
		}

		public Boolean getTarrifAtEndSubscriber() {
			return tarrifAtEndSubscriber;
		}

		public Integer getVolume() {
			return volume;
		}

		public Integer getDialtoneSignal_id() {
			return dialtoneSignal_id;
		}

		public ArrayList<String> getDialtoneSignals() {
			return dialtoneSignals;
		}

		public String getModemNumber() {
			return modemNumber;
		}

		/**
		 * Reflects the value of the CDR object's isActive() at snapshot time.
		 */
		public Boolean getCdrEnabled() {
			return cdrEnabled;
		}

		public Integer getCdrPort() {
			return cdrPort;
		}

		public Boolean getAocEnabled() {
			return aocEnabled;
		}

		public Integer getRingbackSignal_id() {
			return ringbackSignal_id;
		}

		public ArrayList<String> getRingbackSignals() {
			return ringbackSignals;
		}

		public Boolean getConfRoomSkipRequestPin() {
			return confRoomSkipRequestPin;
		}

		/**
		 * The id of the conference room announcement. It holds a plain id, not an index into the
		 * list from getAnnouncements.
		 */
		public Integer getConfRoomAnnouncement_id() {
			return confRoomAnnouncement_id;
		}

		public Integer getConfRoomAnnouncementTime() {
			return confRoomAnnouncementTime;
		}

		public Boolean getUseMsnDdiNumberForRecording() {
			return useMsnDdiNumberForRecording;
		}

		public Integer getVoipLang_id() {
			return voipLang_id;
		}
	}

}
