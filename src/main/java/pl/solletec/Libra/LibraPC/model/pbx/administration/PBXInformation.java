/*
 * Holds identification data for the exchange, read from a JSON object and written back by
 * getJSONObject with a type label chosen from the PBX type the global controller reports. Serial,
 * firmware date and the config version read at construction never change. Name, description and
 * config type can be set, and the firmware version can only be replaced by the bundle's minimum
 * firmware entry. The written config version always comes from the LibraPC resource bundle, not
 * from the value read.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import java.util.ResourceBundle;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;

/**
 *
 * Informacja o centrali
 */

public class PBXInformation implements IPBXInformation {
    private String name;
    private String description;
    private String versionFirmware;
    private final String dateFirmware;
    private final String serial;
    /**
     * Keeps the version read from the input, or 1 when the key is missing. getJSONObject does not
     * write this value back.
     */
    private final Integer versionConfig;
    private ConfigType typeConfig;

    public PBXInformation(JSONObject json) {
        this.name = (String)json.get("name");
        this.description = (String)json.get("description");
        this.versionFirmware = (String)json.get("versionFirmware");
        this.dateFirmware = (String)json.get("dateFirmware");
        this.serial = (String)json.get("serial");
        Object configObj = json.get("versionConfig");
        // Parsed through toString, so a JSON number and numeric text both work.
        if (configObj != null) this.versionConfig = Integer.valueOf(configObj.toString());
        else this.versionConfig = Integer.valueOf(1);
        Object configTypeObj = json.get("typeConfig");
        // The stored number is an index into ConfigType.values(), so 0 is the first constant. A
        // value past the last constant throws ArrayIndexOutOfBoundsException, and a missing key
        // gives MAIN.
        if (configTypeObj != null) this.typeConfig = ConfigType.values()[Integer.valueOf(configTypeObj.toString())];
        else this.typeConfig = ConfigType.MAIN;
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("name", this.name);
        // Each of the three known PBX types gets its own fixed label, and any other type gets a
        // placeholder label. A new PbxType constant therefore needs its own case here.
        switch (LibraPC.getController().getPbxType()) {
            case LIBRA:
                json.put("type", "Solletec Libra");
                break;
            case PROXIMA:
                json.put("type", "Solletec Proxima");
                break;
            case PROXIMA_PLUS:
                json.put("type", "Solletec Proxima plus");
                break;
            default:
                json.put("type", "Solletec ???");
        }
        json.put("description", this.description);
        json.put("versionFirmware", this.versionFirmware);
        json.put("dateFirmware", this.dateFirmware);
        json.put("serial", this.serial);
        // Reads compatibleConfigVersion from the LibraPC bundle on each call. The entry must be
        // integer text, or Integer.valueOf throws NumberFormatException.
        json.put("versionConfig", Integer.valueOf(ResourceBundle.getBundle("LibraPC").getString("compatibleConfigVersion")));
        // Written as the enum ordinal to match the constructor's index lookup. Reordering or
        // inserting ConfigType constants therefore changes what stored numbers mean.
        json.put("typeConfig", this.typeConfig.ordinal());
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

    /**
     * Replaces the firmware version with the minVersionFirmware entry from the LibraPC bundle. A
     * missing entry makes ResourceBundle throw MissingResourceException.
     */
    public void fixVersionFirmware() {
        this.versionFirmware = ResourceBundle.getBundle("LibraPC").getString("minVersionFirmware");
    }

    public ConfigType getTypeConfig() {
        return typeConfig;
    }

    public void setTypeConfig(ConfigType typeConfig) {
        this.typeConfig = typeConfig;
    }
}
