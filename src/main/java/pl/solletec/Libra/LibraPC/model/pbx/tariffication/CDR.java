/*
 * Holds the on/off flag and port for CDR output, loaded from and saved to a JSON object with the
 * keys "active" and "port".
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ICDR;

public class CDR implements ICDR {

    private boolean active;
    private int port;

    @Override
    public void setDefault() {
        active = false;
        // The constructor never calls this, so a freshly parsed object keeps false and 0 for any
        // value missing from the JSON.
        port = 2300;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    @SuppressWarnings("unchecked")
    public CDR(JSONObject json) {
        // A missing or wrongly typed value throws while it is cast or unboxed. The exception is
        // swallowed, so the field keeps its Java default of false or 0.
        try {
            active = (Boolean) json.get("active");
        } catch (Exception e) {
        }
        try {
            port = ((Number) json.get("port")).intValue();
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("active", active);
        json.put("port", port);
        return json;
    }
}
