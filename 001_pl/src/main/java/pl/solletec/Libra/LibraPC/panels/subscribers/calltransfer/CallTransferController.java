/*
 * Bridges a call-transfer view and the shared PBX model obtained from PbxModel.Instance(). A
 * refresh request walks the model's extensions, copies each one with a non-empty number into a
 * CallTransferData snapshot, and hands the list to the view's updateView. The per-field setters
 * find an extension by its number and write the new forwarding value straight into the model, so
 * the view shows it only after another refresh. A reset clears forwarding on every numbered
 * extension and then refreshes the view itself, while the validators and the voice-mail lookup
 * delegate to the model.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class CallTransferController {

    /**
     * Implemented by the tab that shows the list; updateView receives a newly built list on each
     * refresh request.
     */
    public interface ICallTransferView extends IPTab {

        void updateView(ArrayList<CallTransferData> callTransfers);
    }

    /**
     * Read-only snapshot of one extension's forwarding settings. Every field is set once in the
     * constructor, so a snapshot does not follow later setter calls on the model.
     */
    public static class CallTransferData {

        // location
        private String location;
        // nr (opis)
        private String number;
        private String description;

        // Przekierowanie Zawsze
        private String fwdAllCalls;

        // Przekierowanie gdy zajety
        private String fwdBusy;

        // Przekierowanie gdy nie odbiera
        private String fwdNoAnwser;

        // Czas oczekiwania przed przekierowaniem gdy nie odbiera
        private Integer fwdTimeToAnwser;

        // Przekierowanie gdy niedostepny
        private String fwdUnavailable;

        // Czas oczekiwania przed przekierowaniem gdy niedostepny
        private Integer fwdTimeUnavailable;

        /**
         * The location string comes from asking the model for the extension's port at its location
         * and then formatting that port; the boolean argument is passed through unchanged.
         */
        public CallTransferData(IExtension extension, IPbxModel model) {
            this.location = model.getLocationAsString(
                    model.getExtensionPortByLocation(extension.getLocation(), true));
            this.number = extension.getNumber();
            this.description = extension.getName();
            this.fwdAllCalls = extension.getFwdAllCalls();
            this.fwdBusy = extension.getFwdBusy();
            this.fwdNoAnwser = extension.getFwdNoAnwser();
            this.fwdTimeToAnwser = extension.getFwdTimeToAnwser();
            this.fwdUnavailable = extension.getFwdUnavailable();
            this.fwdTimeUnavailable = extension.getFwdTimeUnavailable();
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getFwdAllCalls() {
            return fwdAllCalls;
        }

        public Integer getFwdTimeToAnwser() {
            return fwdTimeToAnwser;
        }

        public Integer getFwdTimeUnavailable() {
            return fwdTimeUnavailable;
        }

        public String getFwdBusy() {
            return fwdBusy;
        }

        public String getFwdNoAnwser() {
            return fwdNoAnwser;
        }

        public String getFwdUnavailable() {
            return fwdUnavailable;
        }

        public String getNumber() {
            return number;
        }
    }
    private final IPbxModel model;
    private final ICallTransferView view;

    public CallTransferController(ICallTransferView view) {
        this.model = PbxModel.Instance();
        this.view = view;
    }

    public void updateViewRequest() {
        view.updateView(getCallTransferDataList());
    }

    /**
     * Extensions with an empty number are skipped, so the list keeps the model's order but can be
     * shorter than the model's extension count.
     */
    private ArrayList<CallTransferData> getCallTransferDataList() {
        IExtensions extensions = model.getExtensions();

        ArrayList<CallTransferData> list = new ArrayList<>();

        for (int i = 0; i < extensions.size (); i++) {
            IExtension extension = extensions.get(i);

            if (!extension.getNumber().isEmpty()) {
                list.add(new CallTransferData(extension, model));
            }
        }

        return list;
    }

    /**
     * Looks the extension up by number on every call rather than holding a reference, so callers
     * identify rows by the number shown in the snapshot.
     */
    public void setFwdAllCalls(String extNum, String fwdAllCalls) {
        model.getExtensions().getByNumber(extNum).setFwdAllCalls(fwdAllCalls);
    }

    public void setFwdBusy(String extNum, String fwdBusy) {
        model.getExtensions().getByNumber(extNum).setFwdBusy(fwdBusy);
    }

    public void setFwdNoAnwser(String extNum, String fwdNoAnswer) {
        model.getExtensions().getByNumber(extNum).setFwdNoAnwser(fwdNoAnswer);
    }

    public void setFwdTimeToAnwser(String extNum, Integer timeToAnwser) {
        model.getExtensions().getByNumber(extNum).setFwdTimeToAnwser(timeToAnwser);
    }

    public void setFwdUnavailable(String extNum, String fwdUnavailable) {
        model.getExtensions().getByNumber(extNum).setFwdUnavailable(fwdUnavailable);
    }

    public void setFwdTimeUnavailable(String extNum, Integer timeUnavailable) {
        model.getExtensions().getByNumber(extNum).setFwdTimeUnavailable(timeUnavailable);
    }

    /**
     * Targets become empty strings and both wait times become 5, which is the first entry in the
     * voice-mail dialog's time list. Only extensions with a number are touched, the same filter
     * used when building the list.
     */
    public void resetCallTransfersRequest() {
        IExtensions extensions = model.getExtensions();

        for (int i = 0; i < extensions.size (); i++) {
            IExtension extension = extensions.get(i);

            if (!extension.getNumber().isEmpty()) {
                extension.setFwdAllCalls("");
                extension.setFwdTimeToAnwser(5);
                extension.setFwdBusy("");
                extension.setFwdNoAnwser("");
                extension.setFwdUnavailable("");
                extension.setFwdTimeUnavailable(5);
            }
        }
    	
    	// Refreshing after the writes gives the view new snapshots; the ones it already held still
    	// show the old values.
    	updateViewRequest();
    }

	public String getVoiceMailNumber() {
		return model.getVoiceMailGlobal().getLocalAccessNumber();
	}

	/**
	 * All four validators use the same model check, so each forwarding kind accepts the same set
	 * of numbers.
	 */
	boolean isValidFwdAllCalls(String number) {
		return model.isValidExtMoveNumber(number);
	}
	
	boolean isValidFwdBusy(String number) {
		return model.isValidExtMoveNumber(number);
	}

	boolean isValidFwdNoAnwser(String number) {
		return model.isValidExtMoveNumber(number);
	}
	
	boolean isValidFwdUnavailable(String number) {
		return model.isValidExtMoveNumber(number);
	}
}
