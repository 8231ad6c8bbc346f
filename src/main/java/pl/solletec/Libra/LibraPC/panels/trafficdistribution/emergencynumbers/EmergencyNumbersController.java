/*
 * Reads the emergency number entries and the CO line bunches from the shared PbxModel singleton
 * and turns them into plain rows and a list of bunch names for a view. The constructor pushes this
 * data at once, and updateViewRequest pushes it again. The change requests write single edited
 * fields back to the model entry at the same row index.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumber;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class EmergencyNumbersController {
	/**
	 * Mutable row handed to the view; bunch holds the model's bunch index, where -1 maps to the
	 * leading NONE entry of the bunch name list.
	 */
	public class RowData {
		public String prefix;
		public String user;
		public Integer bunch;
		public RowData(String prefix, String user, Integer bunch) {
			this.prefix = prefix;
			this.user = user;
			this.bunch = bunch;
		}
	}

	public interface IEmergencyNumbersView {
		public void updateView(ArrayList<String> bunches, ArrayList<RowData> numbers);
	}

	private final IEmergencyNumbersView view;

	/**
	 * updateView runs inside the constructor, so the view must already accept updateView calls
	 * before this constructor returns.
	 */
	public EmergencyNumbersController(IEmergencyNumbersView view) {
		this.view = view;
		updateView();
	}

	private void updateView() {
		IEmergencyNumbers emergencyNumbers = PbxModel.Instance().getEmergencyNumbers();
		ICoLineBunches coLineBunches = PbxModel.Instance().getCoLineBunches();
		
		// The NONE label goes first, which shifts every bunch name up by one: bunch 0 is at list
		// index 1, bunch 2 at index 3.
		ArrayList<String> bunches = new ArrayList<String>();
		bunches.add(I18UIManager.getString("NONE", "Brak"));
		for(int i = 0; i < coLineBunches.size(); i++) {
			bunches.add(coLineBunches.get(i).getName());
		}
		
		ArrayList<RowData> numbers = new ArrayList<RowData>();
		// Rows keep model order, so row index i in the view addresses emergencyNumbers.get(i) in
		// the change requests below.
		for(int i = 0; i < emergencyNumbers.size(); i++) {
			IEmergencyNumber emergencyNumber = emergencyNumbers.get(i);
			numbers.add(new RowData(emergencyNumber.getPrefix(), emergencyNumber.getUser(), emergencyNumber.getBunch()));
		}
		view.updateView(bunches, numbers);	
	}
	
	/**
	 * Writes only when the new text differs from the stored prefix; an equal value leaves the
	 * model untouched.
	 */
	void changePrefixNumberRequest(int rowIdx, String number) {
		IEmergencyNumbers emergencyNumbers = PbxModel.Instance().getEmergencyNumbers();
		if(!emergencyNumbers.get(rowIdx).getPrefix().equals(number)) {
			emergencyNumbers.get(rowIdx).setPrefix(number);
		}
	}
	
	void changeUserNumberRequest(int rowIdx, String number) {
		IEmergencyNumbers emergencyNumbers = PbxModel.Instance().getEmergencyNumbers();
		if(!emergencyNumbers.get(rowIdx).getUser().equals(number)) {
			emergencyNumbers.get(rowIdx).setUser(number);
		}
	}

	void changeBunchIdxRequest(int rowIdx, int bunchIdx) {
		IEmergencyNumbers emergencyNumbers = PbxModel.Instance().getEmergencyNumbers();
		// The bunchIdx argument is already shifted back by the caller, so -1 stands for the NONE
		// choice.
		if(emergencyNumbers.get(rowIdx).getBunch() != bunchIdx) {
			emergencyNumbers.get(rowIdx).setBunch(bunchIdx);
		}
	}	

	void disposeViewRequest() {
		
	}

	/**
	 * Rebuilds both lists from the model and pushes them to the view again.
	 */
	void updateViewRequest() {
		updateView();
	}
}
