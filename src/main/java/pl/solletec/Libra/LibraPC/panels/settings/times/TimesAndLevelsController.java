/*
 * Shows and edits two groups of timing settings: ring times and general pbx times, including one
 * on/off flag for line damage. updateView reads the times-and-levels object from the model, copies
 * it into a TimesAndLevelsData snapshot and hands that snapshot to the view. Each setter passes
 * one value straight to the model and leaves the view as it is. The two default requests replace
 * one group in the model from the default JSON and then call updateView, so the panel shows the
 * restored values.
 */
package pl.solletec.Libra.LibraPC.panels.settings.times;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class TimesAndLevelsController {
	
	/**
	 * The panel implements this and receives whole snapshots; it does not read the model itself.
	 */
	public interface ITimesAndLevelsView extends IPTab{
		public void updateView(TimesAndLevelsData data);
	}
	
	/**
	 * Read-only copy of the model's values taken at construction; it has getters only, so changing
	 * a setting means calling the controller, not this object.
	 */
	public static class TimesAndLevelsData{
		
		/**
		 * Ring-time group, reset together by setRingsTimesDefaultRequest.
		 */
		private Integer ringsTimes_internal;
		private Integer ringsTimes_setVolume;
		private Integer ringsTimes_toA;
		private Integer ringsTimes_toB;
		private Integer ringsTimes_voiceMail;
		private Integer ringsTimes_group;
		private Integer ringsTimes_paging;
		
		/**
		 * Pbx-time group, reset together by setPbxTimesDefaultRequest.
		 */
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
		/**
		 * The only flag in the group; it is a Boolean, not a boolean, so it can hold null if the
		 * model returns null.
		 */
		private Boolean pbxTimes_lineDamageEnabled;
		private Integer pbxTimes_logout;
		private Integer pbxTimes_retryCallBusy;
		private Integer pbxTimes_confRoom;

		/**
		 * Reads every getter of ital once; later model changes do not reach the Integer and
		 * Boolean fields copied here.
		 */
		public TimesAndLevelsData(ITimesAndLevels ital) {
			
			this.ringsTimes_internal = ital.getRingsTimes_internal();
			this.ringsTimes_setVolume = ital.getRingsTimes_setVolume();
			this.ringsTimes_toA = ital.getRingsTimes_toA();
			this.ringsTimes_toB = ital.getRingsTimes_toB();
			this.ringsTimes_voiceMail = ital.getRingsTimes_voiceMail();
			this.ringsTimes_group = ital.getRingsTimes_group();
			this.ringsTimes_paging = ital.getRingsTimes_paging();
			
			
			this.pbxTimes_minFlash = ital.getPbxTimes_minFlash();
			this.pbxTimes_maxFlash = ital.getPbxTimes_maxFlash();
			this.pbxTimes_acmLine = ital.getPbxTimes_acmLine();
			this.pbxTimes_dialingTimeout = ital.getPbxTimes_dialingTimeout();
			this.pbxTimes_dontInterfere = ital.getPbxTimes_dontInterfere();
			this.pbxTimes_regularDistrubution = ital.getPbxTimes_regularDistrubution();
			this.pbxTimes_stabilisation = ital.getPbxTimes_stabilisation();
			this.pbxTimes_hold = ital.getPbxTimes_hold();
			this.pbxTimes_bra = ital.getPbxTimes_bra();
			this.pbxTimes_clip = ital.getPbxTimes_clip();
			this.pbxTimes_lineDamage = ital.getPbxTimes_lineDamage();
			this.pbxTimes_lineDamageEnabled = ital.getPbxTimes_lineDamageEnabled();
			this.pbxTimes_logout = ital.getPbxTimes_logout();
			this.pbxTimes_retryCallBusy = ital.getPbxTimes_retryCallBusy();
			this.pbxTimes_confRoom = ital.getPbxTimes_confRoom();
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


		/**
		 * Returns the boxed value as stored, so a caller that unboxes it into a boolean throws
		 * NullPointerException when it is null.
		 */
		public Boolean getPbxTimes_lineDamageEnabled() {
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
	 * Obtained from PbxModel.Instance() once, when the controller is built; all reads and writes
	 * below go through it.
	 */
	private final IPbxModel model = PbxModel.Instance();
	
	private final ITimesAndLevelsView view;	
	
	/**
	 * Takes a new snapshot on every call, so the view gets the model state as it is at that
	 * moment; the view must not be null.
	 */
	public void updateView(){
		this.view.updateView(new TimesAndLevelsData(this.model.getTimesAndLevels()));
	}
	
	/**
	 * Keeps the view for later pushes; nothing is sent to it until updateView runs.
	 */
	public TimesAndLevelsController(ITimesAndLevelsView view) {
		this.view = view;
	}
	
	/**
	 * Like every setter below, this looks up the times-and-levels object in the model on each call
	 * and writes one value without refreshing the view.
	 */
	public void setPbxTimes_acmLine(Integer pbxTimes_acmLine) {
		this.model.getTimesAndLevels().setPbxTimes_acmLine(pbxTimes_acmLine);
	}


	public void setPbxTimes_bra(Integer pbxTimes_bra) {
		this.model.getTimesAndLevels().setPbxTimes_bra(pbxTimes_bra);
	}


	public void setPbxTimes_clip(Integer pbxTimes_clip) {
		this.model.getTimesAndLevels().setPbxTimes_clip(pbxTimes_clip);
	}


	public void setPbxTimes_dialingTimeout(Integer pbxTimes_dialingTimeout) {
		this.model.getTimesAndLevels().setPbxTimes_dialingTimeout(pbxTimes_dialingTimeout);
	}


	public void setPbxTimes_dontInterfere(Integer pbxTimes_dontInterfere) {
		this.model.getTimesAndLevels().setPbxTimes_dontInterfere(pbxTimes_dontInterfere);
	}


	public void setPbxTimes_hold(Integer pbxTimes_hold) {
		this.model.getTimesAndLevels().setPbxTimes_hold(pbxTimes_hold);
	}


	public void setPbxTimes_lineDamage(Integer pbxTimes_lineDamage) {
		this.model.getTimesAndLevels().setPbxTimes_lineDamage(pbxTimes_lineDamage);
	}


	public void setPbxTimes_lineDamageEnabled(Boolean pbxTimes_lineDamageEnabled) {
		this.model.getTimesAndLevels().setPbxTimes_lineDamageEnabled(pbxTimes_lineDamageEnabled);
	}


	public void setPbxTimes_logout(Integer pbxTimes_logout) {
		this.model.getTimesAndLevels().setPbxTimes_logout(pbxTimes_logout);
	}


	public void setPbxTimes_maxFlash(Integer pbxTimes_maxFlash) {
		this.model.getTimesAndLevels().setPbxTimes_maxFlash(pbxTimes_maxFlash);
	}


	public void setPbxTimes_minFlash(Integer pbxTimes_minFlash) {
		this.model.getTimesAndLevels().setPbxTimes_minFlash(pbxTimes_minFlash);
	}


	public void setPbxTimes_regularDistrubution(Integer pbxTimes_regularDistrubution) {
		this.model.getTimesAndLevels().setPbxTimes_regularDistrubution(pbxTimes_regularDistrubution);
	}


	public void setPbxTimes_stabilisation(Integer pbxTimes_stabilisation) {
		this.model.getTimesAndLevels().setPbxTimes_stabilisation(pbxTimes_stabilisation);
	}
	
	/**
	 * This setter and setPbxTimes_confRoom have no access modifier, so only classes in this
	 * package can call them.
	 */
	void setPbxTimes_retryCallBusy(Integer pbxTimes_retryCallBusy) {
		this.model.getTimesAndLevels().setPbxTimes_retryCallBusy(pbxTimes_retryCallBusy);
	}
	
	void setPbxTimes_confRoom(Integer pbxTimes_confRoom) {
		this.model.getTimesAndLevels().setPbxTimes_confRoom(pbxTimes_confRoom);
	}


	public void setRingsTimes_group(Integer ringsTimes_group) {
		this.model.getTimesAndLevels().setRingsTimes_group(ringsTimes_group);
	}


	public void setRingsTimes_internal(Integer ringsTimes_internal) {
		this.model.getTimesAndLevels().setRingsTimes_internal(ringsTimes_internal);
	}


	public void setRingsTimes_paging(Integer ringsTimes_paging) {
		this.model.getTimesAndLevels().setRingsTimes_paging(ringsTimes_paging);
	}


	public void setRingsTimes_setVolume(Integer ringsTimes_setVolume) {
		this.model.getTimesAndLevels().setRingsTimes_setVolume(ringsTimes_setVolume);
	}


	public void setRingsTimes_toA(Integer ringsTimes_toA) {
		this.model.getTimesAndLevels().setRingsTimes_toA(ringsTimes_toA);
	}


	public void setRingsTimes_toB(Integer ringsTimes_toB) {
		this.model.getTimesAndLevels().setRingsTimes_toB(ringsTimes_toB);
	}


	public void setRingsTimes_voiceMail(Integer ringsTimes_voiceMail) {
		this.model.getTimesAndLevels().setRingsTimes_voiceMail(ringsTimes_voiceMail);
	}
	
	/**
	 * Restores only the ring times; the pbx times in the model stay as they are.
	 */
	public void setRingsTimesDefaultRequest(){
		JSONObject root = PbxModel.getDefaultJSONObject();
		// Follows root to "rings" and then "times"; if "rings" is missing, get on null throws
		// NullPointerException, and a value that is not a JSONObject throws ClassCastException.
		this.model.getTimesAndLevels().setRingTimes((JSONObject) ((JSONObject) root.get("rings")).get("times"));
		// Runs after the model write, so the snapshot the view receives already holds the
		// defaults.
		this.updateView();
	}
	
	/**
	 * Restores only the pbx times; the ring times are left untouched.
	 */
	public void setPbxTimesDefaultRequest(){
		JSONObject root = PbxModel.getDefaultJSONObject();
		// Unlike the ring times, these defaults come from the top-level "pbxTimes" key, with no
		// "rings" level in between.
		this.model.getTimesAndLevels().setPbxTimes((JSONObject) root.get("pbxTimes"));
		// Refreshes the view only after setPbxTimes has returned, so the panel shows the restored
		// values rather than the old ones.
		this.updateView();
	}
}
