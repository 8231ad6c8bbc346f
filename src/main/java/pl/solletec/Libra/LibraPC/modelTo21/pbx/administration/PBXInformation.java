/*
 * Holds the PBX's name, description, firmware details, serial, config version and config type, all
 * read from a JSON object. getJSONObject builds the output object: it adds a type label based on
 * the controller's current PBX type, and it replaces the stored config version with the value from
 * the resource bundle.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.administration;

import java.util.ResourceBundle;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;

public class PBXInformation implements IPBXInformation {

    private String name;
    private String description;
    private String versionFirmware;
    private String dateFirmware;
    private String serial;
    private Integer versionConfig;
    private ConfigType typeConfig;

    public PBXInformation(JSONObject json) {
        name = (String) json.get("name");
        description = (String) json.get("description");
        versionFirmware = (String) json.get("versionFirmware");
        dateFirmware = (String) json.get("dateFirmware");
        serial = (String) json.get("serial");
        // When versionConfig is absent, it defaults to 1. A present value may be a number or
        // numeric text, because it is parsed through toString.
        Object configObj = json.get("versionConfig");
        if(configObj != null)
            versionConfig = Integer.valueOf(configObj.toString());
        else
            versionConfig = 1;
        Object configTypeObj = json.get("typeConfig");
        if(configTypeObj != null)
            typeConfig = ConfigType.values()[Integer.valueOf(configTypeObj.toString())];
        else
            typeConfig = ConfigType.MAIN;
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("name",name);
        // The label depends on the controller's PBX type at the time of the call, not at the time
        // this object was built.
        switch (LibraPC.getController().getPbxType()) {
            case LIBRA:
                json.put("type","Solletec Libra"); break;
            case PROXIMA:
                json.put("type","Solletec Proxima"); break;
            case PROXIMA_PLUS:
                json.put("type","Solletec Proxima plus"); break;
            default:
                json.put("type","Solletec ???"); break;
        }
        json.put("description",description);
        json.put("versionFirmware",versionFirmware);
        json.put("dateFirmware",dateFirmware);
        json.put("serial",serial);
        // The output carries the bundle's compatibleConfigVersion instead of the versionConfig
        // field, so getVersionConfig and the written value can differ.
        json.put("versionConfig",Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion")));
        // typeConfig is written as its ordinal, which is the same form the constructor reads.
        json.put("typeConfig", typeConfig.ordinal());
        return json;
    }

    @Override
    public String getDateFirmware() {
        return dateFirmware;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSerial() {
        return serial;
    }

    @Override
    public Integer getVersionConfig() {
        return versionConfig;
    }

    @Override
    public String getVersionFirmware() {
        return versionFirmware;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void fixVersionFirmware() {
        // Overwrites the stored firmware version with the bundle's minVersionFirmware value. A
        // missing bundle or key throws MissingResourceException.
        versionFirmware = ResourceBundle.getBundle("LibraPC").getString("minVersionFirmware");
    }

    public ConfigType getTypeConfig() {
        return typeConfig;
    }
    public void setTypeConfig(ConfigType typeConfig) {
        this.typeConfig = typeConfig;
    }
}
