package pl.solletec.Libra.LibraPC.model.pbx.linking;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Known PABX types. pbxIdx is not fixed; it is the position of the type in the list received from
 * the device.
 */
public enum PabxType {
    // Pamiętać dać unikalne nazwy, tak jak poniżej jest LIBRA i PROXIMA.
    LIBRA("Libra", "Libra"),
    PROXIMA("Proxima", "Proxima"),
    PROXIMA_PLUS("ProximaPlus", "ProximaPlus");

    public static final int EMPTY_IDX = -1;

    private final String jsonKey;
    private String name;
    /**
     * EMPTY_IDX (-1) means the type was absent from the last list sent by the device.
     */
    private int pbxIdx = EMPTY_IDX;

    PabxType(String jsonKey, String name) {
        this.jsonKey = jsonKey;
        this.name = name;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    // indeks przypisany do aplikacji konfiguracyjnej.
    public int getPbxIdx() {
        return pbxIdx;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * Dopasowuje przychodzacy typ z dostepnymi w PabxType.
     */
    public static void updatePabxTypeFromJson(JSONArray array) {
        for (PabxType type : PabxType.values()) {
            type.pbxIdx = EMPTY_IDX;
        }
        for (int i = 0; i < array.size(); ++i) {
            String type = array.get(i).toString();
            // An unknown key throws, so every incoming type must have a constant here. Types not
            // present in the array are left at EMPTY_IDX.
            getByJsonKey(type).pbxIdx = i;
        }
    }


    public static PabxType getByPbxIdx(int pbxIdx) {
        for (PabxType type : PabxType.values()) {
            if (type.pbxIdx == pbxIdx) {
                return type;
            }
        }
        // Throws for any index that was not assigned by updatePabxTypeFromJson, including
        // EMPTY_IDX unless some type still has it.
        throw new RuntimeException("Pabx type not found, pbxIdx:" + pbxIdx);
    }

    public static PabxType getByJsonKey(String jsonKey) {
        for (PabxType type : PabxType.values()) {
            if (type.jsonKey.equals(jsonKey)) {
                return type;
            }
        }
        throw new RuntimeException("Pabx type not found, jsonKey:" + jsonKey);
    }

    @SuppressWarnings("unchecked")
    public static JSONArray getJsonArray() {
        // Sorting by pbxIdx rebuilds the device order. Types absent from the device list
        // (EMPTY_IDX) are left out.
        TreeMap<Integer, String> sortedMap = new TreeMap<Integer, String>();
        for (PabxType type : PabxType.values()) {
            if (type.pbxIdx != EMPTY_IDX) {
                sortedMap.put(type.pbxIdx, type.jsonKey);
            }
        }

        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
            array.add(entry.getValue());
        }

        return array;
    }

    private static void updateLocale() {
        for (PabxType type : PabxType.values()) {
            // Looks up the translation by constant name, using the current display name as the
            // fallback.
            String value = I18UIManager.getString(type.toString(), type.name, false);
            type.setName(value);
        }
    }

    public static void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(evt -> updateLocale());
    }
}
