/*
 * Mediates between the connection settings view and the IConnectionsSettings section of the PBX
 * model. updateView gathers a ConnectionsSettingsData copy of the settings, a bunch name list
 * headed by a localized "none" entry, and an announcement list, then hands all three to
 * IConnectionsSettingsView.updateView. It runs on construction, on each locale change, on explicit
 * request and after defaults are loaded. The change...Request methods write single values back to
 * the model without refreshing the view. Because of the "none" entry, view bunch index equals
 * model index plus one; createConnectionsSettingsData and changeOutBunchIdxRequest apply this
 * shift in opposite directions.
 */
package pl.solletec.Libra.LibraPC.panels.settings.calls;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IConnectionsSettings;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * This class represents controller (in terms of MVC) for the connections settings
 * view.
 */
public class CallSettingsController extends I18Controller {
	
	/**
	 * List item pairing an announcement's model id with its display text. toString returns only
	 * the text, so anything that renders items through toString shows the name and not the id.
	 */
	public static class AnnouncementData {
		public int id;
		public String name;
		AnnouncementData (int id, String name) {
			this.id =id;
			this.name = name;
		}
		public String toString() { return name; }
	}
	
	/**
	 * Rebuilds all lists on a locale switch so the localized "none" bunch entry is fetched again
	 * in the new language.
	 */
	@Override
	public void localeChanged(I18UIManager.LocaleEvent evt) {
		updateView();
	}
	
	/**
	 * Data class contains data (copy) for view.
	 */
	public class ConnectionsSettingsData {

		public String accessNumber;
		public String password;
		public Boolean passwordExtNoCode;
		/**
		 * Already shifted by one relative to the model, and connectingTime has -1 replaced by 0;
		 * see createConnectionsSettingsData.
		 */
		public Integer outBunchIdx;
		public Integer connectingTime;
		public Integer repetitionAmount;
		public Integer repetitionTime;
		public Integer waiting400hz;
		public Integer reconnetionTime;
		public Integer orderAnnouncementIdx;
		public Boolean showNrAndDescr;
		public Boolean forwardByCoClip;
		public Boolean showLedWhenNoanswered;
		public Integer wakeUpAnnouncementIdx;
		public Integer forwardAnnouncementIdx;
		public Integer forwardCoAnnouncementIdx;
		public Integer costsLimitAnnouncement_id;

		public ConnectionsSettingsData(String accessNumber, String password, Boolean passwordExtNoCode,
		    Integer outBunchIdx, Integer connectingTime, Integer repetitionAmount, Integer repetitionTime,
		    Integer waiting400hz, Integer reconnetionTime, Integer orderAnnouncementIdx, Boolean showNrAndDescr,
		    Boolean forwardByCoClip, Boolean showLedWhenNoanswered, Integer wakeUpAnnouncementIdx,
		    Integer forwardAnnouncementIdx, Integer forwardCoAnnouncementIdx, Integer costsLimitAnnouncement_id) {

			this.accessNumber = accessNumber;
			this.password = password;
			this.passwordExtNoCode = passwordExtNoCode;
			this.outBunchIdx = outBunchIdx;
			this.connectingTime = connectingTime;
			this.repetitionAmount = repetitionAmount;
			this.repetitionTime = repetitionTime;
			this.waiting400hz = waiting400hz;
			this.reconnetionTime = reconnetionTime;
			this.orderAnnouncementIdx = orderAnnouncementIdx;
			this.showNrAndDescr = showNrAndDescr;
			this.forwardByCoClip = forwardByCoClip;
			this.showLedWhenNoanswered = showLedWhenNoanswered;
			this.wakeUpAnnouncementIdx = wakeUpAnnouncementIdx;
			this.forwardAnnouncementIdx = forwardAnnouncementIdx;
			this.forwardCoAnnouncementIdx = forwardCoAnnouncementIdx;
			this.costsLimitAnnouncement_id = costsLimitAnnouncement_id;
		}

	}
	
	// upper, common path to locale strings
	private final String commonLocalePath = "controller.settings.ConnectionsSettingsController.";

	// view referenced in dependency injection way
	private final IConnectionsSettingsView view;

	// model
	private final IPbxModel model;
	
	/**
	 * The view is assigned before updateView runs because updateView pushes data to it
	 * immediately, so the view passed in must already accept updateView calls.
	 */
	public CallSettingsController(IConnectionsSettingsView view) {
		this.model = PbxModel.Instance();
		this.view = view;
		
		updateView();
	}
	
	private void updateView() {

		// name of bunches from model
		ResourceBundle i18n = I18UIManager.Instance().getCommonResourceBundle();
		// Index 0 is the localized "none" entry, followed by the bunches in model order; e.g.
		// model bunch 2 appears at index 3.
		ArrayList<String> bunchesNames = new ArrayList<String>();
		ICoLineBunches bunches = model.getCoLineBunches();
		// insert empty bunch
		bunchesNames.add(i18n.getString(commonLocalePath + "bunch_none_str"));
		for (int i = 0; i < bunches.size(); i++) {
			bunchesNames.add(bunches.get(i).getName());
		}
		
		// Announcements get no leading empty entry, so their list index matches the model order
		// directly.
		ArrayList<AnnouncementData> announcementsNames = new ArrayList<AnnouncementData>();
		IAnnouncements announcements = model.getAnnouncements();
		for (int i = 0; i < announcements.size(); i++) {
			String name = announcements.get(i).getName();
			// The description is trimmed before the emptiness test, so whitespace-only text adds
			// no suffix; a name "A" with description " hello " becomes "A: hello". The description
			// must be non-null here because trim is called on it directly.
			String desc = announcements.get(i).getDescription().trim();
			if (!StringToolbox.isEmptyOrNull(desc))
				name += ": " + desc;
			announcementsNames.add(new AnnouncementData(announcements.get(i).getId(), name));
		}

		// update view
		view.updateView(createConnectionsSettingsData(model.getConnectionsSettings()), bunchesNames, announcementsNames);
	}

	public void changePasswordExtNoCodeRequest(boolean selected) {
		model.getConnectionsSettings().setPasswordExtNoCode(selected);
	}

	public void changeOutBunchIdxRequest(int selectedIndex) {
		// offset because the first record is "empty" bunch, which has -1 index in model
		--selectedIndex;
		// For example, selecting index 0 stores -1 ("none"), and selecting index 3 stores 2.
		model.getConnectionsSettings().setOutBunchIdx(selectedIndex);
	}

	public void changeConnectingTimeRequest(int value) {
		model.getConnectionsSettings().setConnectingTime(value);
	}

	public void changeShowNrAndDescrRequest(boolean selected) {
		model.getConnectionsSettings().setShowNrAndDescr(selected);

	}

	public void changeForwardByCoClipRequest(boolean selected) {
		model.getConnectionsSettings().setForwardByCoClip(selected);

	}

	public void changeRepetitionAmountRequest(int value) {
		model.getConnectionsSettings().setRepetitionAmount(value);
	}

	public void changeRepetitionTimeRequest(int value) {
		model.getConnectionsSettings().setRepetitionTime(value);
	}

	public void changeWaiting400hzRequest(int value) {
		model.getConnectionsSettings().setWaiting400hz(value);
	}

	public void changeReconnetionTimeRequest(int value) {
		model.getConnectionsSettings().setReconnetionTime(value);
	}

	/**
	 * Announcement indices are stored unchanged, since the announcement list has no prepended
	 * entry.
	 */
	public void changeOrderAnnouncementIdxRequest(int selectedIndex) {
		model.getConnectionsSettings().setOrderAnnouncementIdx(selectedIndex);
	}

	public void changeForwardAnnouncementIdxRequest(int selectedIndex) {
		model.getConnectionsSettings().setForwardAnnouncementIdx(selectedIndex);
	}

	/**
	 * Package-private, unlike its siblings, so only classes in this package can call it; the index
	 * goes into the model's costsLimitAnnouncement_id setter as is.
	 */
	void changeCostsLimitExceededAnnouncementIdxRequest(int selectedIndex) {
		model.getConnectionsSettings().setCostsLimitAnnouncement_id(selectedIndex);
	}
	
	public void changeForwardCoAnnouncementIdxRequest(int selectedIndex) {
		model.getConnectionsSettings().setForwardCoAnnouncementIdx(selectedIndex);
	}

	public void changeWakeUpAnnouncementIdxRequest(int selectedIndex) {
		model.getConnectionsSettings().setWakeUpAnnouncementIdx(selectedIndex);
	}

	public void changeShowLedWhenNoansweredRequest(boolean selected) {
		model.getConnectionsSettings().setShowLedWhenNoanswered(selected);
	}

	public void changeAccessNumberRequest(String number) {
		model.getConnectionsSettings().setAccessNumber(number);

	}

	public void changePasswordRequest(String pass) {
		model.getConnectionsSettings().setPassword(pass);
	}

	/**
	 * Detaches the controller from the locale notifications that drive localeChanged, so a closed
	 * view is not refreshed on later locale changes; call it when the view is disposed.
	 */
	public void disposeViewRequest() {
		this.removeI18Listener();
	}

	public void updateViewRequest() {
		updateView();
	}
	
	/**
	 * Interface for view for which this class is controller...
	 *
	 */
	public interface IConnectionsSettingsView {

		/**
		 * Updates the view with given parameter data.
		 * @param data Connections data object
		 * @param bunches Bunches str array
		 * @param announcements Annonuncements str array
		 */
		public void updateView(ConnectionsSettingsData data, ArrayList<String> bunches, ArrayList<AnnouncementData> announcements);
	}

	/**
	 * Converts model values to view form: a connectingTime of -1 becomes 0 while other values pass
	 * through, and outBunchIdx gets +1, so model -1 ("none") selects list index 0.
	 */
	private ConnectionsSettingsData createConnectionsSettingsData(IConnectionsSettings data) {
		int connectingTime = data.getConnectingTime();
		if (connectingTime == -1)
			connectingTime = 0;

		return new ConnectionsSettingsData(data.getAccessNumber(), data.getPassword(), data.getPasswordExtNoCode(),
		    data.getOutBunchIdx() + 1, connectingTime, data.getRepetitionAmount(), data.getRepetitionTime(),
		    data.getWaiting400hz(), data.getReconnetionTime(), data.getOrderAnnouncementIdx(), data.getShowNrAndDescr(),
		    data.getForwardByCoClip(), data.getShowLedWhenNoanswered(), data.getWakeUpAnnouncementIdx(),
		    data.getForwardAnnouncementIdx(), data.getForwardCoAnnouncementIdx(),
		    data.getCostsLimitAnnouncement_id());
	}

	/**
	 * Replaces the connection settings with the "connections" object from the model's default
	 * JSON, then refreshes the view so the restored values appear; other sections of the default
	 * object are not touched here.
	 */
	public void setCallSettingsDefaultRequest() {
		JSONObject root = PbxModel.getDefaultJSONObject();
		model.getConnectionsSettings().setConnectionsDefault((JSONObject) root.get("connections"));
        updateView();
	}

}
