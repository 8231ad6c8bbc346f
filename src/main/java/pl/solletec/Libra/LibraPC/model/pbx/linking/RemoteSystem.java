/*
 * Holds one remote system's linking settings, read from a json-simple object field by field and
 * written back under the same keys by getJsonObject. The pabx type is stored in JSON as an index
 * into the device's type list and resolved through PabxType, so PabxType.updatePabxTypeFromJson
 * must run before construction and before writing. The no-argument constructor fills a new entry
 * from the first default remote system in PbxModel's default JSON, with no assigned line.
 */
package pl.solletec.Libra.LibraPC.model.pbx.linking;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLine;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class RemoteSystem {
    /**
     * Line paired with this system by the caller; it is not written to JSON, and the no-argument
     * constructor leaves it null.
     */
    public ICoLine assignedCoLine;
    public String address;
    public String description;
    public boolean directorySync;
    public boolean dynamicAddr;
    public boolean enabled;
    public int maximumChannels;
    public String pabxSerial;
    public PabxType pabxType;
    public boolean phonebookSync;
    // trzymamy jako String. Konwertujemy na int dopiero w getJsonObject
    public String portAsString;
    public String pwd;
    public int reservedChannels;
    public int subscribersServiceClass_id;
    public int subscribersTrafficClassType1_id;
    public int subscribersTrafficClassType2_id;
    public int subscribersTrafficClassType3_id;
    public int subscribersTrafficClassType4_id;

    static JSONObject getDefaultRemoteSystemCfgObj() {
        JSONObject defaultObj = (JSONObject) PbxModel.getDefaultJSONObject().get("defaults");
        JSONObject defaultLinkingObj = (JSONObject) defaultObj.get("linking");
        JSONArray defaultRemoteSystemCfgArr = (JSONArray) defaultLinkingObj.get("remoteSystemCfg");
        return (JSONObject) defaultRemoteSystemCfgArr.get(0);
    }

    public RemoteSystem() {
        this(getDefaultRemoteSystemCfgObj(), null);
    }

    public RemoteSystem(JSONObject jsonObj, CoLine assignedCoLine) {
        this.assignedCoLine = assignedCoLine;
        address = jsonObj.get("address").toString();
        description = jsonObj.get("description").toString();
        directorySync = (Boolean) jsonObj.get("directorySync");
        dynamicAddr = (Boolean) jsonObj.get("dynamicAddr");
        enabled = (Boolean) jsonObj.get("enabled");
        // Numbers arrive as Long from json-simple and are narrowed to int; a missing key or a
        // non-Long value throws.
        maximumChannels = ((Long) jsonObj.get("maximumChannels")).intValue();
        pabxSerial = jsonObj.get("pabxSerial").toString();
        // getByPbxIdx throws RuntimeException when no type holds this index, so an index outside
        // the loaded type list makes construction fail.
        pabxType = PabxType.getByPbxIdx(((Long) jsonObj.get("pabxType")).intValue());
        phonebookSync = (Boolean) jsonObj.get("phonebookSync");
        portAsString = jsonObj.get("port").toString();
        pwd = jsonObj.get("pwd").toString();
        reservedChannels = ((Long) jsonObj.get("reservedChannels")).intValue();
        // The JSON key says Services while the field says Service; getJsonObject writes the same
        // key back, so reading and writing stay consistent.
        subscribersServiceClass_id = ((Long) jsonObj.get("subscribersServicesClass_id")).intValue();
        subscribersTrafficClassType1_id = ((Long) jsonObj.get("subscribersTrafficClassType1_id")).intValue();
        subscribersTrafficClassType2_id = ((Long) jsonObj.get("subscribersTrafficClassType2_id")).intValue();
        subscribersTrafficClassType3_id = ((Long) jsonObj.get("subscribersTrafficClassType3_id")).intValue();
        subscribersTrafficClassType4_id = ((Long) jsonObj.get("subscribersTrafficClassType4_id")).intValue();
    }

    @SuppressWarnings("unchecked")
    public JSONObject getJsonObject() {
        int port;
        try {
            port = Integer.parseInt(portAsString);
        } catch (NumberFormatException numberFormatException) {
            // A port that does not parse as an int, such as "50a0", is written as 5000, while
            // "5060" is written as 5060.
            port = 5000;
        }

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("address", address);
        jsonObj.put("description", description);
        jsonObj.put("directorySync", directorySync);
        jsonObj.put("dynamicAddr", dynamicAddr);
        jsonObj.put("enabled", enabled);
        jsonObj.put("maximumChannels", maximumChannels);
        jsonObj.put("pabxSerial", pabxSerial);
        // Writes the type's current position in the device list, which can differ from the index
        // read if updatePabxTypeFromJson ran again since.
        jsonObj.put("pabxType", pabxType.getPbxIdx());
        jsonObj.put("phonebookSync", phonebookSync);
        jsonObj.put("port", port);
        jsonObj.put("pwd", pwd);
        jsonObj.put("reservedChannels", reservedChannels);
        jsonObj.put("subscribersServicesClass_id", subscribersServiceClass_id);
        jsonObj.put("subscribersTrafficClassType1_id", subscribersTrafficClassType1_id);
        jsonObj.put("subscribersTrafficClassType2_id", subscribersTrafficClassType2_id);
        jsonObj.put("subscribersTrafficClassType3_id", subscribersTrafficClassType3_id);
        jsonObj.put("subscribersTrafficClassType4_id", subscribersTrafficClassType4_id);
        return jsonObj;
    }


    /**
     * Falls back to the type name and serial joined by a dash when the description is empty or
     * null, so type name Libra and serial 123 give Libra-123. The name follows the locale that
     * PabxType applies.
     */
    public String getGeneratedDescription() {
        if (StringToolbox.isEmptyOrNull(description)) {
            return pabxType.getName() + "-" + pabxSerial;
        } else {
            return description;
        }
    }
}
