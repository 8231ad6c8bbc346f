/*
 * Feeds a GSM settings view from the model's IGsm and writes the view's edits back. Construction
 * and updateViewRequest first send the line choices, sorted by co-line description with a "none"
 * entry first, and then the current settings. Each change request writes one value straight to the
 * model. Selector indices are one higher than the model values, so 0 means "none".
 */
package pl.solletec.Libra.LibraPC.panels.gsm.settings;

import java.util.ArrayList;
import java.util.Collections;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class GsmSettingsController {

	/**
	 * A selector entry whose idx is the 1-based position of the line in the model list, with 0 for
	 * "none". Sorting compares names only, so idx still maps the entry back after reordering.
	 */
	public static class GsmLine implements Comparable<GsmLine> {

		public int idx;
		public String name;

		public GsmLine(int idx, String name) {
			this.idx = idx;
			this.name = name;
		}

		@Override
		public int compareTo(GsmLine o) {
			return this.name.compareTo(o.name);
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	/**
	 * A non-static inner class, so an instance needs a controller. Its public fields carry the
	 * shifted indices and the four numbers to the view.
	 */
	public class GsmSettingsData {

		public Boolean restartPbx;
		public Boolean endFreeMins;
		public Integer coLineGsmIdx;
		public Integer coLineGsmIO_id;
		public String number1;
		public String number2;
		public String number3;
		public String number4;
		public Boolean flashSms;

		public GsmSettingsData(Boolean restartPbx, Boolean endFreeMins, Integer coLineGsmIdx, Integer coLineGsmIO_id, String number1, String number2, String number3, String number4, Boolean flashSms) {
			this.restartPbx = restartPbx;
			this.endFreeMins = endFreeMins;
			this.coLineGsmIdx = coLineGsmIdx;
			this.coLineGsmIO_id = coLineGsmIO_id;
			this.number1 = number1;
			this.number2 = number2;
			this.number3 = number3;
			this.number4 = number4;
			this.flashSms = flashSms;
		}
	}
	private final String commonLocalePath = "controller.gsm.GsmSettingsController.";
	private final IGsmSettingsView view;
	private final IPbxModel model = PbxModel.Instance();

	/**
	 * updateView runs inside the constructor, so the view must accept updates before this returns.
	 */
	public GsmSettingsController(IGsmSettingsView view) {
		this.view = view;
		updateView();
	}

	private void updateView() {
		updateGsmLines();
		updateData();
	}

	private void updateGsmLines() {
		ArrayList<GsmLine> data = new ArrayList();
		IGsmLines gsmLines = model.getGsm().getGsmLines();
		ICoLines coLines = model.getCoLines();
		for (int i = 0; i < gsmLines.size(); i++) {
			String location = gsmLines.get(i).getLocation();
			data.add(new GsmLine(i + 1, coLines.getByLocation(location).getDescription()));
		}
		// The list is sorted before "none" is added, so "none" stays first whatever its translated
		// text is.
		Collections.sort(data);
		// "none" entry always first, with index 0
		data.add(0, new GsmLine(0, I18UIManager.getString("gsm_none_str", "Brak")));
		view.updateGsmLines(data);
	}

	/**
	 * A model index of -1 becomes 0, which selects the "none" entry, and 2 becomes 3. cloneNumbers
	 * must return at least four numbers.
	 */
	private void updateData() {
		IGsm gsm = model.getGsm();
		String numbers[] = gsm.cloneNumbers();
		// indices are shifted by one, 0 is the "none" entry
		GsmSettingsData data = new GsmSettingsData(gsm.isRestartPbx(),
				gsm.isEndFreeMins(),
				gsm.getCoLineGsmIdx() + 1,
				gsm.getCoLineGsmIO_id() + 1,
				numbers[0],
				numbers[1],
				numbers[2],
				numbers[3],
				gsm.isFlashSms());
		view.updateData(data);
	}

	public void updateViewRequest() {
		updateView();
	}

	public void numberChangeRequest(int numberIdx, String number) {
		model.getGsm().setNumber(numberIdx, number);
	}

	public void pbxRestartChangeRequest(boolean selected) {
		model.getGsm().setRestartPbx(selected);
	}

	public void endFreeMinsChangeRequest(boolean selected) {
		model.getGsm().setEndFreeMins(selected);
	}

	/**
	 * idx is stored as given, while updateData shows the model value plus one. A caller passing
	 * the view's selection must subtract one first for the value to round-trip, for example
	 * selection 3 is stored as 2.
	 */
	public void coLineGsmIdxChangeRequest(int idx) {
		model.getGsm().setCoLineGsmIdx(idx);
	}

	/**
	 * The same one-step shift applies as for coLineGsmIdxChangeRequest.
	 */
	public void coLineGsmIO_idChangeRequest(int idx) {
		model.getGsm().setCoLineGsmIO_id(idx);
	}

	public void flashSmsChangeRequest(boolean selected) {
		model.getGsm().setFlashSms(selected);
	}

	public interface IGsmSettingsView {

		public void updateGsmLines(ArrayList<GsmLine> gsmLines);

		public void updateData(GsmSettingsData data);
	}
}
