/*
 * Wraps one JSON record for a logged virtual extension as three read-only values: a subscriber id,
 * a location text and a time. All three are set once in the constructor.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.statistics;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.statistics.ILoggedVirtualExtension;

public class LoggedVirtualExtension implements ILoggedVirtualExtension{
    
    public static final int ALWAYS_LOGGED = -1;
    public static final int ONCE_LOGGED = 0;

    private Integer extensionIdx;
    private String location;
    private Integer time;

    
    /**
     * Each value goes through toString, so a numeric field may arrive as a JSON number or as digit
     * text. A missing key throws NullPointerException, and non-numeric text throws
     * NumberFormatException.
     */
    LoggedVirtualExtension(JSONObject loggedObject){
        extensionIdx = Integer.valueOf(loggedObject.get("subscriber_id").toString());
        location = loggedObject.get("localization").toString();
        time = Integer.valueOf(loggedObject.get("time").toString());
    }
    
    @Override
    public Integer getExtensionIdx() {
        return extensionIdx;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public Integer getTime() {
        return time;
    }
    
}
