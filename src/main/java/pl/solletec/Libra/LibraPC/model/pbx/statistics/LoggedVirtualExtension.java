/*
 * Holds one logged-in record for a virtual extension, read once from a JSON object and then only
 * exposed through read-only getters. Four fields are parsed as integers and the device number is
 * kept as a string.
 */
package pl.solletec.Libra.LibraPC.model.pbx.statistics;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtension;

@SuppressWarnings("unchecked")
public class LoggedVirtualExtension implements ILoggedVirtualExtension{
    public final static int ALWAYS_LOGGED = -1;
    public final static int ONCE_LOGGED = 0;
    private final int extensionWhoIdx;
    private final int deviceOnType;
    private final int deviceOnId;
    private final String deviceOnNumber;
    private final int time;

    /**
     * Each value is read by its key, turned into text and, except for the device number, parsed as
     * an integer. A missing key therefore throws NullPointerException, and a non-numeric value
     * throws NumberFormatException.
     */
    LoggedVirtualExtension(JSONObject loggedObject){
        this.extensionWhoIdx = Integer.valueOf(loggedObject.get("subscriber_id").toString());
        this.deviceOnType = Integer.valueOf(loggedObject.get("device_type").toString());
        this.deviceOnId = Integer.valueOf(loggedObject.get("device_id").toString());
        this.deviceOnNumber = loggedObject.get("device_number").toString();
        this.time = Integer.valueOf(loggedObject.get("time").toString());
    }

    /**
     * @return the extensionWhoIdx
     */
    @Override
    public int getExtensionWhoIdx() {
        return extensionWhoIdx;
    }

    /**
     * @return the deviceOnType
     */
    @Override
    public int getDeviceOnType() {
        return deviceOnType;
    }

    /**
     * @return the deviceOnId
     */
    @Override
    public int getDeviceOnId() {
        return deviceOnId;
    }

    /**
     * @return the deviceOnNumber
     */
    @Override
    public String getDeviceOnNumber() {
        return deviceOnNumber;
    }

    /**
     * @return the time
     */
    @Override
    public int getTime() {
        return time;
    }
}
