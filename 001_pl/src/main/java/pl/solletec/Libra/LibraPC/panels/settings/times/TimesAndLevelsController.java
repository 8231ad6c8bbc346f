/*
 * Bridges a times-and-levels settings view and the PBX model's times-and-levels object. updateView
 * copies the model's current values into a TimesAndLevelsData snapshot and hands it to the view.
 * Each setter fetches the model object again and writes one value to it without refreshing the
 * view, so the view shows new model values only after updateView runs again. The two default
 * requests are the exceptions: each replaces one section of the model from the default JSON and
 * then refreshes the view itself.
 */
package pl.solletec.Libra.LibraPC.panels.settings.times;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class TimesAndLevelsController {

	public static interface ITimesAndLevelsView extends IPTab {
		void updateView(TimesAndLevelsData ital);
	}

	/**
	 * Read-only snapshot passed to the view. Every value is copied once in the constructor, so
	 * later changes to the model do not show here until a new snapshot is built.
	 */
	public static class TimesAndLevelsData {
		/**
		 * Fields are boxed types, so a null returned by the model's getters is kept and passed on
		 * to the view unchanged.
		 */
		private Integer ringsTimes_internal;
		private Integer ringsTimes_setVolume;
		private Integer ringsTimes_toA;
		private Integer ringsTimes_toB;
		private Integer ringsTimes_voiceMail;
		private Integer ringsTimes_group;
		private Integer ringsTimes_door;
		private Integer ringsTimes_paging;
		private Integer pbxTimes_minFlash;
		private Integer pbxTimes_maxFlash;
		private Integer pbxTimes_acmLine;
		private Integer pbxTimes_dialingTimeout;
		private Integer pbxTimes_dontInterfere;
		private Integer pbxTimes_regularDistrubution;
		private Integer pbxTimes_stabilisation;
		private Integer pbxTimes_hold;
		private Integer pbxTimes_bra;
		private Integer pbxTimes_clip;
		private Integer pbxTimes_lineDamage;
		private Boolean pbxTimes_lineDamageEnabled;
		private Integer pbxTimes_logout;
		private Integer pbxTimes_retryCallBusy;
		private Integer pbxTimes_confRoom;

		/**
		 * Copies all 23 values from the given model object. ital must not be null, or the first
		 * getter call throws a NullPointerException.
		 */
		public TimesAndLevelsData(ITimesAndLevels ital) {
			ringsTimes_internal = ital.getRingsTimes_internal();
			ringsTimes_setVolume = ital.getRingsTimes_setVolume();
			ringsTimes_toA = ital.getRingsTimes_toA();
			ringsTimes_toB = ital.getRingsTimes_toB();
			ringsTimes_voiceMail = ital.getRingsTimes_voiceMail();
			ringsTimes_group = ital.getRingsTimes_group();
			ringsTimes_door = ital.getRingsTimes_door();
			ringsTimes_paging = ital.getRingsTimes_paging();
			
			pbxTimes_minFlash = ital.getPbxTimes_minFlash();
			pbxTimes_maxFlash = ital.getPbxTimes_maxFlash();
			pbxTimes_acmLine = ital.getPbxTimes_acmLine();
			pbxTimes_dialingTimeout = ital.getPbxTimes_dialingTimeout();
			pbxTimes_dontInterfere = ital.getPbxTimes_dontInterfere();
			pbxTimes_regularDistrubution = ital.getPbxTimes_regularDistrubution();
			pbxTimes_stabilisation = ital.getPbxTimes_stabilisation();
			pbxTimes_hold = ital.getPbxTimes_hold();
			pbxTimes_bra = ital.getPbxTimes_bra();
			pbxTimes_clip = ital.getPbxTimes_clip();
			pbxTimes_lineDamage = ital.getPbxTimes_lineDamage();
			pbxTimes_lineDamageEnabled = ital.getPbxTimes_lineDamageEnabled();
			pbxTimes_logout = ital.getPbxTimes_logout();
			pbxTimes_retryCallBusy = ital.getPbxTimes_retryCallBusy();
			pbxTimes_confRoom = ital.getPbxTimes_confRoom();
		}

		public Integer getPbxTimes_acmLine() {
			return pbxTimes_acmLine;
		}

		public Integer getPbxTimes_bra() {
			return pbxTimes_bra;
		}

		public Integer getPbxTimes_clip() {
			return pbxTimes_clip;
		}

		public Integer getPbxTimes_regularDistrubution() {
			return pbxTimes_regularDistrubution;
		}

		public Integer getPbxTimes_dialingTimeout() {
			return pbxTimes_dialingTimeout;
		}

		public Integer getPbxTimes_dontInterfere() {
			return pbxTimes_dontInterfere;
		}

		public Integer getPbxTimes_hold() {
			return pbxTimes_hold;
		}
		
		public Integer getPbxTimes_lineDamage() {
			return pbxTimes_lineDamage;
		}
		
		public Boolean getPbxTimes_lineDamageEnabled(){
			return pbxTimes_lineDamageEnabled;
		}

		public Integer getPbxTimes_logout() {
			return pbxTimes_logout;
		}

		public Integer getPbxTimes_maxFlash() {
			return pbxTimes_maxFlash;
		}

		public Integer getPbxTimes_minFlash() {
			return pbxTimes_minFlash;
		}

		public Integer getPbxTimes_stabilisation() {
			return pbxTimes_stabilisation;
		}
		
		public Integer getPbxTimes_retryCallBusy() {
			return pbxTimes_retryCallBusy;
		}
		
		public Integer getPbxTimes_confRoom() {
			return pbxTimes_confRoom;
		}

		public Integer getRingsTimes_door() {
			return ringsTimes_door;
		}

		public Integer getRingsTimes_group() {
			return ringsTimes_group;
		}

		public Integer getRingsTimes_internal() {
			return ringsTimes_internal;
		}

		public Integer getRingsTimes_paging() {
			return ringsTimes_paging;
		}

		public Integer getRingsTimes_setVolume() {
			return ringsTimes_setVolume;
		}

		public Integer getRingsTimes_toA() {
			return ringsTimes_toA;
		}

		public Integer getRingsTimes_toB() {
			return ringsTimes_toB;
		}

		public Integer getRingsTimes_voiceMail() {
			return ringsTimes_voiceMail;
		}
	}

	/**
	 * Obtained from PbxModel.Instance() when the controller is created. Every read, write and
	 * default reset in this controller goes through it.
	 */
	private final IPbxModel model = PbxModel.Instance();

	private final ITimesAndLevelsView view;

	/**
	 * Does not fill the view; updateView must be called before the view shows any values.
	 */
	public TimesAndLevelsController(ITimesAndLevelsView view) {
		this.view = view;
	}

	/**
	 * Builds a new snapshot on each call, so the view always gets the model's values as of this
	 * call.
	 */
	public void updateView() {
		view.updateView(new TimesAndLevelsData(model.getTimesAndLevels()));
	}

	/**
	 * Writes straight into the model. The view is not refreshed, so whatever the view already
	 * shows is left as it is.
	 */
	public void setPbxTimes_acmLine(Integer pbxTimes_acmLine) {
		model.getTimesAndLevels().setPbxTimes_acmLine(pbxTimes_acmLine);
	}

	public void setPbxTimes_bra(Integer pbxTimes_bra) {
		model.getTimesAndLevels().setPbxTimes_bra(pbxTimes_bra);
	}

	public void setPbxTimes_clip(Integer pbxTimes_clip) {
		model.getTimesAndLevels().setPbxTimes_clip(pbxTimes_clip);
	}

	public void setPbxTimes_dialingTimeout(Integer pbxTimes_dialingTimeout) {
		model.getTimesAndLevels().setPbxTimes_dialingTimeout(pbxTimes_dialingTimeout);
	}

	public void setPbxTimes_dontInterfere(Integer pbxTimes_dontInterfere) {
		model.getTimesAndLevels().setPbxTimes_dontInterfere(pbxTimes_dontInterfere);
	}

	public void setPbxTimes_hold(Integer pbxTimes_hold) {
		model.getTimesAndLevels().setPbxTimes_hold(pbxTimes_hold);
	}
	
	public void setPbxTimes_lineDamage(Integer pbxTimes_lineDamage) {
		model.getTimesAndLevels().setPbxTimes_lineDamage(pbxTimes_lineDamage);
	}
	
	public void setPbxTimes_lineDamageEnabled(Boolean pbxTimes_lineDamageEnabled) {
		model.getTimesAndLevels().setPbxTimes_lineDamageEnabled(pbxTimes_lineDamageEnabled);
	}

	public void setPbxTimes_logout(Integer pbxTimes_logout) {
		model.getTimesAndLevels().setPbxTimes_logout(pbxTimes_logout);
	}

	public void setPbxTimes_maxFlash(Integer pbxTimes_maxFlash) {
		model.getTimesAndLevels().setPbxTimes_maxFlash(pbxTimes_maxFlash);
	}

	public void setPbxTimes_minFlash(Integer pbxTimes_minFlash) {
		model.getTimesAndLevels().setPbxTimes_minFlash(pbxTimes_minFlash);
	}

	public void setPbxTimes_regularDistrubution(Integer pbxTimes_regularDistrubution) {
		model.getTimesAndLevels().setPbxTimes_regularDistrubution(pbxTimes_regularDistrubution);
	}

	public void setPbxTimes_stabilisation(Integer pbxTimes_stabilisation) {
		model.getTimesAndLevels().setPbxTimes_stabilisation(pbxTimes_stabilisation);
	}
	
	/**
	 * Package-private, unlike most other setters here, so only classes in this package can call
	 * it.
	 */
	void setPbxTimes_retryCallBusy(Integer pbxTimes_retryCallBusy) {
		model.getTimesAndLevels().setPbxTimes_retryCallBusy(pbxTimes_retryCallBusy);
	}
	
	void setPbxTimes_confRoom(Integer pbxTimes_confRoom) {
		model.getTimesAndLevels().setPbxTimes_confRoom(pbxTimes_confRoom);
	}

	public void setRingsTimes_door(Integer ringsTimes_door) {
		model.getTimesAndLevels().setRingsTimes_door(ringsTimes_door);
	}

	public void setRingsTimes_group(Integer ringsTimes_group) {
		model.getTimesAndLevels().setRingsTimes_group(ringsTimes_group);
	}

	public void setRingsTimes_internal(Integer ringsTimes_internal) {
		model.getTimesAndLevels().setRingsTimes_internal(ringsTimes_internal);
	}

	public void setRingsTimes_paging(Integer ringsTimes_paging) {
		model.getTimesAndLevels().setRingsTimes_paging(ringsTimes_paging);
	}

	public void setRingsTimes_setVolume(Integer ringsTimes_setVolume) {
		model.getTimesAndLevels().setRingsTimes_setVolume(ringsTimes_setVolume);
	}

	public void setRingsTimes_toA(Integer ringsTimes_toA) {
		model.getTimesAndLevels().setRingsTimes_toA(ringsTimes_toA);
	}

	public void setRingsTimes_toB(Integer ringsTimes_toB) {
		model.getTimesAndLevels().setRingsTimes_toB(ringsTimes_toB);
	}

	public void setRingsTimes_voiceMail(Integer ringsTimes_voiceMail) {
		model.getTimesAndLevels().setRingsTimes_voiceMail(ringsTimes_voiceMail);
	}

	/**
	 * Loads the default JSON and passes its "ringsTimes" object to the model, leaving the pbx
	 * times untouched. If that key is absent the model receives null. If the key holds something
	 * other than a JSON object, the cast throws ClassCastException before the model is changed.
	 */
	public void setRingsTimesDefaultRequest() {
		JSONObject root = PbxModel.getDefaultJSONObject();
		model.getTimesAndLevels().setRingTimes((JSONObject) root.get("ringsTimes"));
		// Runs after the model is updated, so the view receives the default values rather than the
		// previous ones.
		updateView();
	}

	/**
	 * Same flow as the ring-times reset, but only the "pbxTimes" section is replaced. The ring
	 * times keep their current values.
	 */
	public void setPbxTimesDefaultRequest() {
		JSONObject root = PbxModel.getDefaultJSONObject();
		model.getTimesAndLevels().setPbxTimes((JSONObject) root.get("pbxTimes"));
		updateView();
	}

}
