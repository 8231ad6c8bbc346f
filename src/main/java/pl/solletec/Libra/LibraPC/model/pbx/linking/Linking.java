/*
 * Holds the linking settings (enable flag, port, slot) and one RemoteSystem per entry of the
 * "remoteSystemCfg" array. getJsonObject writes them back as JSON with the current list of pabx
 * type keys attached.
 */
package pl.solletec.Libra.LibraPC.model.pbx.linking;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLines;

public class Linking {
    public boolean enabled;
    public String portAsString;
    public int slot;

    public ArrayList<RemoteSystem> remoteSystems;

    @SuppressWarnings("unchecked")
    public Linking(JSONObject jsonObj, CoLines colines) {
        enabled = (Boolean) jsonObj.get("enabled");
        portAsString = jsonObj.get("port").toString();
        slot = ((Long) jsonObj.get("slot")).intValue();
        JSONArray remoteSystemArr = (JSONArray) jsonObj.get("remoteSystemCfg");

        remoteSystems = new ArrayList<RemoteSystem>();
        for (int i = 0; i < remoteSystemArr.size(); i++) {
            JSONObject remoteSystemObj = (JSONObject) remoteSystemArr.get(i);
            // Remote system i is paired with the line at location "0.31." followed by i, so the
            // third entry gets "0.31.2".
            remoteSystems.add(new RemoteSystem(remoteSystemObj, colines.getByLocation("0.31." + i)));
        }
    }

    @SuppressWarnings("unchecked")
    public JSONObject getJsonObject() {
        int port;
        try {
            // The port is kept as text; a value that does not parse as an int, such as "abc", is
            // written as 5000.
            port = Integer.parseInt(portAsString);
        } catch (NumberFormatException numberFormatException) {
            port = 5000;
        }

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("enabled", enabled);
        jsonObj.put("port", port);
        jsonObj.put("slot", slot);

        JSONArray remoteSystemArr = new JSONArray();
        for (int i = 0; i < remoteSystems.size(); i++) {
            remoteSystemArr.add(remoteSystems.get(i).getJsonObject());
        }
        jsonObj.put("remoteSystemCfg", remoteSystemArr);
        // Adds the pabx type keys in device order, taken from PabxType.getJsonArray.
        jsonObj.put("pabxTypesText", PabxType.getJsonArray());
        return jsonObj;
    }
}
