/*
 * Reads the PBX model's virtual subscriber numbers into a list of description/number pairs and
 * pushes that list to the view. This happens once in the constructor and again on each
 * updateViewRequest. numberChangeRequest writes one edited number back into the model entry at the
 * given index.
 */
package pl.solletec.Libra.LibraPC.panels.settings.virtualsubscribernumbers;

import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IVirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class VirtualSubscriberNumbersController {

	private final IVirtualSubscriberNumbersView view;

	public interface IVirtualSubscriberNumbersView {
		void updateView(List<VirtualSubscriberNumberData> data);
	}

	/**
	 * Non-static inner class, so each instance is tied to a controller instance.
	 */
	public class VirtualSubscriberNumberData {
		public String desc;
		public String num;

		public VirtualSubscriberNumberData(String desc, String num) {
			this.desc = desc;
			this.num = num;
		}
	}

	private final IPbxModel model = PbxModel.Instance();

	/**
	 * Calls the view during construction, so the view must already be able to display a list when
	 * it passes itself in.
	 */
	public VirtualSubscriberNumbersController(IVirtualSubscriberNumbersView view) {
		this.view = view;
		updateView();
	}

	private void updateView() {
		ArrayList<VirtualSubscriberNumberData> data = new ArrayList<VirtualSubscriberNumberData>();
		IVirtualSubscriberNumbers virtualSubscriberNumbers = model.getVirtualSubscriberNumbers();
		for (int i = 0; i < virtualSubscriberNumbers.size(); i++) {
			data.add(new VirtualSubscriberNumberData(virtualSubscriberNumbers.get(i).desc, virtualSubscriberNumbers.get(i).num));
		}
		view.updateView(data);
	}

	/**
	 * idx must be a valid index in the model's list; the new number is written straight into that
	 * model entry. Always returns true.
	 */
	public boolean numberChangeRequest(int idx, String number) {
		IVirtualSubscriberNumbers virtualSubscriberNumbers = model.getVirtualSubscriberNumbers();
		virtualSubscriberNumbers.get(idx).num = number;
		return true;
	}

	public void disposeViewRequest() {
	}

	void updateViewRequest() {
		updateView();
	}
}
