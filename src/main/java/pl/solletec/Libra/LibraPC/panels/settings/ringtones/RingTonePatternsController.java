/*
 * Shows and edits the ring tone pattern settings: which pattern is picked for each call type, kept
 * separately for analog and dsys phones. updateViewRequest reads the ring tone pattern object from
 * the model, copies it into a RingTonePatternsData snapshot and passes that snapshot to the view's
 * updateView. The per-field setters write straight into the model and do not refresh the view. The
 * two default requests load the default JSON, overwrite one family of settings in the model, then
 * rebuild the view from the result.
 */
package pl.solletec.Libra.LibraPC.panels.settings.ringtones;

import java.util.ArrayList;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class RingTonePatternsController {
	
	/**
	 * Implemented by the panel; updateView receives a finished snapshot, so the panel never reads
	 * the model itself.
	 */
	public interface IRingTonePatternsView extends IPTab{
		public void updateView(RingTonePatternsData data);
	}
	
	/**
	 * Read-only snapshot taken at construction; later setter calls on the model do not change the
	 * Integer fields already copied here.
	 */
	public static class RingTonePatternsData{
		
		/**
		 * Copies every value from irtp in one pass; the two lists are kept as the references the
		 * getters returned, with no copy made here, so they reflect whatever later happens to
		 * those list objects.
		 */
		public RingTonePatternsData(IRingTonePatterns irtp) {
			this.analogTypes = irtp.getAnalogTypes();
			this.analogType_id_internal = irtp.getAnalogType_id_internal();
			this.analogType_id_coLine = irtp.getAnalogType_id_coLine();
			this.analogType_id_alarm = irtp.getAnalogType_id_alarm();
			this.analogType_id_group = irtp.getAnalogType_id_group();
			this.analogType_id_disa = irtp.getAnalogType_id_disa();
			this.analogType_id_door = irtp.getAnalogType_id_door();
			this.analogType_id_voiceMail = irtp.getAnalogType_id_voiceMail();
			this.analogType_id_transferReturn = irtp.getAnalogType_id_transferReturn();
			this.dsysTypes = irtp.getDsysTypes();
			this.dsysType_id_internal = irtp.getDsysType_id_internal();
			this.dsysType_id_coLine = irtp.getDsysType_id_coLine();
			this.dsysType_id_alarm = irtp.getDsysType_id_alarm();
			this.dsysType_id_group = irtp.getDsysType_id_group();
			this.dsysType_id_disa = irtp.getDsysType_id_disa();
			this.dsysType_id_door = irtp.getDsysType_id_door();
			this.dsysType_id_voiceMail = irtp.getDsysType_id_voiceMail();
			this.dsysType_id_transferReturn = irtp.getDsysType_id_transferReturn();
		}


		public Integer getAnalogType_id_alarm() {
			return analogType_id_alarm;
		}


		public Integer getAnalogType_id_coLine() {
			return analogType_id_coLine;
		}


		public Integer getAnalogType_id_disa() {
			return analogType_id_disa;
		}


		public Integer getAnalogType_id_door() {
			return analogType_id_door;
		}


		public Integer getAnalogType_id_group() {
			return analogType_id_group;
		}


		public Integer getAnalogType_id_internal() {
			return analogType_id_internal;
		}


		public Integer getAnalogType_id_voiceMail() {
			return analogType_id_voiceMail;
		}
		
		public Integer getAnalogType_id_transferReturn() {
			return analogType_id_transferReturn;
		}
		
		/**
		 * Gives back the stored list reference itself, so a caller that edits it edits the list
		 * taken from the model.
		 */
		public ArrayList<String> getAnalogTypes() {
			return analogTypes;
		}


		public Integer getDsysType_id_alarm() {
			return dsysType_id_alarm;
		}


		public Integer getDsysType_id_coLine() {
			return dsysType_id_coLine;
		}


		public Integer getDsysType_id_disa() {
			return dsysType_id_disa;
		}


		public Integer getDsysType_id_door() {
			return dsysType_id_door;
		}


		public Integer getDsysType_id_group() {
			return dsysType_id_group;
		}


		public Integer getDsysType_id_internal() {
			return dsysType_id_internal;
		}


		public Integer getDsysType_id_voiceMail() {
			return dsysType_id_voiceMail;
		}
		
		public Integer getDsysType_id_transferReturn() {
			return dsysType_id_transferReturn;
		}
		
		public ArrayList<String> getDsysTypes() {
			return dsysTypes;
		}


		private ArrayList<String> analogTypes;
		private Integer analogType_id_internal;
		private Integer analogType_id_coLine;
		private Integer analogType_id_alarm;
		private Integer analogType_id_group;
		private Integer analogType_id_disa;
		private Integer analogType_id_door;
		private Integer analogType_id_voiceMail;
		private Integer analogType_id_transferReturn;
		private ArrayList<String> dsysTypes;
		private Integer dsysType_id_internal;
		private Integer dsysType_id_coLine;
		private Integer dsysType_id_alarm;
		private Integer dsysType_id_group;
		private Integer dsysType_id_disa;
		private Integer dsysType_id_door;
		private Integer dsysType_id_voiceMail;
		private Integer dsysType_id_transferReturn;
	}
	
	/**
	 * Obtained from PbxModel.Instance() once, when the controller is built; every later read and
	 * write goes through this reference.
	 */
	private final IPbxModel model = PbxModel.Instance();
	
	private final IRingTonePatternsView view;	
	
	/**
	 * Builds a new snapshot on each call, so the view always gets the model's values as they stand
	 * at that moment.
	 */
	public void updateViewRequest(){
		this.view.updateView(new RingTonePatternsData(this.model.getRingTonePatterns()));
	}
	
	/**
	 * The view must not be null, because updateViewRequest calls it with no check.
	 */
	public RingTonePatternsController(IRingTonePatternsView view) {
		this.view = view;
	}
	
	/**
	 * Like the other per-field setters, this fetches the pattern object from the model again on
	 * each call and does not refresh the view; the panel is expected to already show the value it
	 * just sent.
	 */
	public void setAnalogType_id_alarmRequest(Integer analogType_id_alarm){
		this.model.getRingTonePatterns().setAnalogType_id_alarm(analogType_id_alarm);
	}
	
	public void setAnalogType_id_coLineRequest(Integer analogType_id_coLine){
		this.model.getRingTonePatterns().setAnalogType_id_coLine(analogType_id_coLine);
	}
	
	public void setAnalogType_id_disaRequest(Integer analogType_id_disa){
		this.model.getRingTonePatterns().setAnalogType_id_disa(analogType_id_disa);
	}
	
	public void setAnalogType_id_doorRequest(Integer analogType_id_door){
		this.model.getRingTonePatterns().setAnalogType_id_door(analogType_id_door);
	}
	
	public void setAnalogType_id_groupRequest(Integer analogType_id_group){
		this.model.getRingTonePatterns().setAnalogType_id_group(analogType_id_group);
	}
	
	public void setAnalogType_id_internalRequest(Integer analogType_id_internal){
		this.model.getRingTonePatterns().setAnalogType_id_internal(analogType_id_internal);
	}
	
	public void setAnalogType_id_voiceMailRequest(Integer analogType_id_voiceMail){
		this.model.getRingTonePatterns().setAnalogType_id_voiceMail(analogType_id_voiceMail);
	}
	
	/**
	 * Unlike the other setters, this one and its dsys counterpart carry no Request suffix, so
	 * callers must use these exact names.
	 */
	public void setAnalogType_id_transferReturn(Integer analogType_id_transferReturn){
		this.model.getRingTonePatterns().setAnalogType_id_transferReturn(analogType_id_transferReturn);
	}
	
	public void setDsysType_id_alarmRequest(Integer dsysType_id_alarm){
		this.model.getRingTonePatterns().setDsysType_id_alarm(dsysType_id_alarm);
	}
	
	public void setDsysType_id_coLineRequest(Integer dsysType_id_coLine){
		this.model.getRingTonePatterns().setDsysType_id_coLine(dsysType_id_coLine);
	}
	
	public void setDsysType_id_disaRequest(Integer dsysType_id_disa){
		this.model.getRingTonePatterns().setDsysType_id_disa(dsysType_id_disa);
	}
	
	public void setDsysType_id_doorRequest(Integer dsysType_id_door){
		this.model.getRingTonePatterns().setDsysType_id_door(dsysType_id_door);
	}
	
	public void setDsysType_id_groupRequest(Integer dsysType_id_group){
		this.model.getRingTonePatterns().setDsysType_id_group(dsysType_id_group);
	}
	
	public void setDsysType_id_internalRequest(Integer dsysType_id_internal){
		this.model.getRingTonePatterns().setDsysType_id_internal(dsysType_id_internal);
	}
	
	public void setDsysType_id_voiceMailRequest(Integer dsysType_id_voiceMail){
		this.model.getRingTonePatterns().setDsysType_id_voiceMail(dsysType_id_voiceMail);
	}
	
	public void setDsysType_id_transferReturn(Integer dsysType_id_transferReturn){
		this.model.getRingTonePatterns().setDsysType_id_transferReturn(dsysType_id_transferReturn);
	}
	
	/**
	 * Restores only the analog family; the dsys values in the model are left as they are.
	 */
	public void setAnalogTypeDefaultRequest(){
		JSONObject root = PbxModel.getDefaultJSONObject();
		// Follows root to "rings" and then "types"; if "rings" is missing, get on null throws
		// NullPointerException, and a value that is not a JSONObject throws ClassCastException.
		this.model.getRingTonePatterns().setAnalogType((JSONObject) ((JSONObject) root.get("rings")).get("types"));
		// Runs after the model write, so the snapshot sent to the view already holds the defaults.
		this.updateViewRequest();
	}
	
	public void setDsysTypeDefaultRequest(){
		JSONObject root = PbxModel.getDefaultJSONObject();
		// Reads the same "rings"/"types" object as the analog reset; setDsysType decides which
		// part of it to apply.
		this.model.getRingTonePatterns().setDsysType((JSONObject) ((JSONObject) root.get("rings")).get("types"));
		this.updateViewRequest();
	}
}
