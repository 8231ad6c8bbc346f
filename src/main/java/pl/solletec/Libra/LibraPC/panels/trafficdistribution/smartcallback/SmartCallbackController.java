/*
 * Fetches the PBX's smart callback entries as JSON, turns each one into a SmartCallbackData row,
 * and pushes the rows with the keep-alive initial time to an ISmartCallbackView. The constructor
 * runs the first refresh at once, so the view must be ready for updateView calls before it builds
 * the controller. Removal requests send a JSON update to the PBX and then refresh the view. The
 * keep-alive initial time is written only into the local PbxModel.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.smartcallback;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class SmartCallbackController {

    private final ISmartCallbackView view;

    static public class SmartCallbackData {
        public String srcNumber;
        public String dstNumber;
        public int keepAliveTime;

        public SmartCallbackData(String srcNumber, String dstNumber, int keepAliveTime) {
            this.srcNumber = srcNumber;
            this.dstNumber = dstNumber;
            this.keepAliveTime = keepAliveTime;
        }
    }

    public interface ISmartCallbackView {
        void updateView(int keepAliveInitialTime, ArrayList<SmartCallbackData> data, boolean offline);
    }

    public SmartCallbackController(ISmartCallbackView view) {
        this.view = view;
        // Calls back into the view during construction, so the view's components must already
        // exist.
        updateView();
    }

    /**
     * When the PBX is disconnected, passes an empty list with offline set to true, so the view does
     * not keep showing its last contents as live.
     */
    private void updateView() {
        ArrayList<SmartCallbackData> data = new ArrayList<>();
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String jsonStr = LibraPC.getController().getPbxSmartCallback();
                // Expects an object holding a smartCallBack array, for example
                // {"smartCallBack":[{"numberSrc":"101","numberDst":"600100200","keepAliveTime":45}]},
                // which yields one row 101 / 600100200 / 45; keepAliveTime goes through toString,
                // so a JSON number or numeric string both parse.
                JSONObject json = (JSONObject)JSONValue.parse(jsonStr);
                JSONArray smartCallBack = (JSONArray)json.get("smartCallBack");
                for(int i = 0; i < smartCallBack.size(); i++) {
                    JSONObject jsonSmartCallBack = (JSONObject)smartCallBack.get(i);
                    data.add( new SmartCallbackData(jsonSmartCallBack.get("numberSrc").toString(),
                            jsonSmartCallBack.get("numberDst").toString(),
                            Integer.valueOf(jsonSmartCallBack.get("keepAliveTime").toString()))
                    );
                }
                // Reached only if the fetch and parsing succeed; on PbxOperationException the
                // error is logged and the view keeps its previous contents.
                view.updateView(PbxModel.Instance().getSmartCallback().keepAliveInitialTime, data, false);
            } catch (PbxOperationException ex) {
                Logger.getLogger(SmartCallbackController.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            view.updateView(PbxModel.Instance().getSmartCallback().keepAliveInitialTime, data, true);
        }
    }

    void removeEntryRequest(String srcNumber, String dstNumber) {

        if (LibraPC.getController().isPbxConnected()) {
            String jsonStr;
            // With both numbers given, the payload names that one pair, escaped so quotes in a
            // number cannot break the JSON, e.g. 101 and 600 give {"smartCallBack": [ {
            // "numberSrc":"101", "numberDst":"600" } ]}; if either is null an empty array is sent,
            // which removeAllEntriesRequest uses.
            if (srcNumber != null && dstNumber != null)
                jsonStr = "{" +
                        "\"smartCallBack\": [ { " +
                        "\"numberSrc\":\"" + JSONValue.escape(srcNumber) + "\", " +
                        "\"numberDst\":\"" + JSONValue.escape(dstNumber) + "\"" +
                        " } ]" +
                        "}";
            else
                jsonStr = "{\"smartCallBack\": []}";
            System.out.println("removeEntryRequest: srcNumber=" + srcNumber + " dstNumber=" + dstNumber + " jsonStr=" + jsonStr);
            try {
                LibraPC.getController().updatePbxData(jsonStr);
            } catch (PbxOperationException ex) {
                Logger.getLogger(SmartCallbackController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
        // Refreshes even when disconnected, so the view then gets the empty offline state.
        updateView();
    }

    public void removeAllEntriesRequest() {
        removeEntryRequest(null, null);
    }

    public void disposeViewRequest() {
    }

    public void updateViewRequest() {
        updateView();
    }

    void updateKeepAliveInitialTimeRequest(int value) {
        // Changes only the local model value; nothing is sent to the PBX here.
        PbxModel.Instance().getSmartCallback().keepAliveInitialTime = value;
    }
}
