/*
 * Keeps a call-through view in step with the shared PBX model singleton by copying bunch names and
 * call-through entries into plain lists and pushing them to the view. Adding is enabled only while
 * fewer than NUM_CALL_THROUGH entries exist. Add and remove requests change the model's entry list
 * and then refresh the whole view, whereas number and bunch edits change one entry in place
 * without a refresh. The view can ask for a fresh copy through updateViewRequest.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callthrough;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class CallThroughController {

    private final ICallThroughView view;
    /**
     * Shared model singleton; every read and change in this controller goes through it.
     */
    private final IPbxModel model = PbxModel.Instance();
    /**
     * Upper limit on call-through entries; the add button is enabled only below it, e.g. 127
     * entries enabled, 128 disabled.
     */
    private final int NUM_CALL_THROUGH = 128;
    
    /**
     * Snapshot of one entry handed to the view; changing its fields does not change the model.
     */
    public static class CallThroughData {
        public String number;
        public Integer bunchIdx;
        
        public CallThroughData(String number, Integer bunchIdx) {
            this.number = number;
            this.bunchIdx = bunchIdx;
        }
    }

    /* *************************************************************************
     *
     * Interfejs widoku
     *
     ****************************************************************************/
    public interface ICallThroughView extends IPTab {

        void updateView(ArrayList<String> bunchesNames,
            ArrayList<CallThroughData> data);

        void enableAddButton(boolean enabled);
    }

    public CallThroughController(ICallThroughView view) {
        this.view = view;
        // The view is filled during construction, so it must already accept updateView and
        // enableAddButton calls when it is passed in.
        updateView();
    }

    /* *************************************************************************
     *
     * updateView
     *
     ****************************************************************************/
    private void updateView() {
        // Names are collected in the model's bunch order, so position i names bunches.get(i).
        ArrayList<String> bunchesNames = new ArrayList<String>();
        ICoLineBunches bunches = model.getCoLineBunches();
        for(int i = 0; i < bunches.size(); ++i) {
            ICoLineBunch bunch = bunches.get(i);
            bunchesNames.add(bunch.getName());
        }

        ArrayList<CallThroughData> data = new ArrayList<CallThroughData>();
        ICallThroughEntries entries = model.getCallThroughEntries();
        for (int i = 0; i < entries.size(); ++i) {
            ICallThroughEntry entry = entries.get(i);
            data.add(createCallThroughData(entry));
        }
        view.updateView(bunchesNames, data);
        view.enableAddButton(data.size() < NUM_CALL_THROUGH);
    }

    /* **************************************************************************
     *
     * rowEntryAddRequest
     *
     ****************************************************************************/
    public boolean rowEntryAddRequest() {
        // A new row needs room below the limit and at least one bunch, because it is created with
        // an empty number and bunch index 0.
        if (model.getCallThroughEntries().size() < NUM_CALL_THROUGH
            && model.getCoLineBunches().size() >= 1) {
            model.getCallThroughEntries().createAndAddRowEntry("", 0);
            updateView();
            return true;
        } else {
            // Resets the button only from the limit: with no bunches but room left, the button
            // stays enabled while the request returns false.
            view.enableAddButton(
                model.getCallThroughEntries().size() < NUM_CALL_THROUGH);

            return false;
        }
    }

    /* **************************************************************************
     *
     * rowEntryRemoveRequest
     *
     ****************************************************************************/
    public boolean rowEntryRemoveRequest(int ctKey) {
        // The view is refreshed only when removeEntry returns true; otherwise it is left as it is.
        boolean rVal = model.getCallThroughEntries().removeEntry(ctKey);
        if (rVal) {
            updateView();
        }

        return rVal;
    }

    /* **************************************************************************
     *
     * numberChangeRequest
     *
     ****************************************************************************/
    public boolean numberChangeRequest(int ctKey, String number) {
        // A missing entry for ctKey is ignored; the method returns true either way and does not
        // refresh the view.
        ICallThroughEntry ct = model.getCallThroughEntries().get(ctKey);
        if (ct != null) {
            ct.setNumber(number);
        }
        return true;
    }

    /* **************************************************************************
     *
     * bunchCoLineSelectionChangeRequest
     *
     ****************************************************************************/
    public boolean bunchCoLineSelectionChangeRequest(int ctKey, int bunchIdx) {
        // Same pattern as numberChangeRequest: sets the bunch index in place, ignores a missing
        // entry and always returns true.
        ICallThroughEntry ct = model.getCallThroughEntries().get(ctKey);
        if (ct != null) {
            ct.setBunchIdx(bunchIdx);
        }
        return true;
    }

    /* **************************************************************************
     *
     * Cykl życiowy widoku
     *
     ****************************************************************************/
    public void disposeViewRequest() { }
    
    /**
     * Rebuilds both lists from the model and resets the add button.
     */
    public void updateViewRequest() { updateView(); }  
    
    private CallThroughData createCallThroughData(ICallThroughEntry ctEntry) {
        // Copies the number and bunch index at call time, so later model edits do not reach
        // existing CallThroughData objects.
        return new CallThroughData(ctEntry.getNumber(), ctEntry.getBunchIdx());
    }
}
