/*
 * Lists the ISDN number types, each with a JSON key, a display name and a pbxIdx learned at
 * runtime from the order of keys in a JSON array. Every constant starts at EMPTY_IDX, so
 * getByPbxIdx can only find a real index after updateNumberTypeFromJson has run. getJsonArray
 * writes the keys back in pbxIdx order. Display names are replaced by localized strings on each
 * locale change, once registerI18UIManagerListener has been called.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum NumberType {

    UNKNOWN("unknown", "Uniwersalny"),
    NATIONAL("national", "Krajowy"),
    INTERNATIONAL("international", "Międzynarodowy"),
    ;

    public static final int EMPTY_IDX = -1;

    NumberType(String jsonKey, String name) {
        this.jsonKey = jsonKey;
        this.name = name;
    }

    private final String jsonKey;
    /**
     * Enum constants are single shared instances, so this index is global state for the whole
     * application.
     */
    private int pbxIdx = EMPTY_IDX;
    private String name;

    public String getJsonKey() {
        return jsonKey;
    }

    public int getPbxIdx() {
        return pbxIdx;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public static void updateNumberTypeFromJson(JSONArray array) {
        for(int i = 0; i < array.size(); ++i) {
            String type = array.get(i).toString();
            // Array position becomes pbxIdx: ["national","unknown"] sets NATIONAL to 0 and UNKNOWN
            // to 1, while INTERNATIONAL keeps its earlier value. An unrecognised key throws after
            // the earlier positions have already been assigned.
            getByJsonKey(type).pbxIdx = i;
        }
    };

    public static NumberType getByPbxIdx(int pbxIdx) {
        // Searches in declaration order, so asking for EMPTY_IDX returns the first type whose
        // index is still unset.
        for(NumberType type:NumberType.values()) {
            if(type.pbxIdx == pbxIdx)
                return type;
        }
        throw new RuntimeException("Number type not found, pbxIdx:" + pbxIdx);
    }

    public static NumberType getByJsonKey(String jsonKey) {
        for(NumberType type:NumberType.values()) {
            if(type.jsonKey.equals(jsonKey))
                return type;
        }
        throw new RuntimeException("Number type not found, jsonKey:" + jsonKey);
    }

    public static JSONArray getJsonArray() {
        TreeMap<Integer, String> sortedNames = new TreeMap<Integer, String>();
        for(NumberType name : NumberType.values()) {
            // Types that share an index collapse to the last one put, and unset types at -1 sort
            // first. Continuing the example above, the map becomes {-1:international, 0:national,
            // 1:unknown}, which gives ["international","national","unknown"].
            sortedNames.put(name.pbxIdx, name.jsonKey);
        }
        JSONArray array = new JSONArray();
        for(Map.Entry<Integer, String> entry : sortedNames.entrySet()) {
            array.add(entry.getValue());
        }
        return array;
    }

    private static void updateLocale() {
        for(NumberType numType : NumberType.values()){
            // The constant's name is the lookup key, and the current display name is the fallback
            // when no translation is found.
            String number = I18UIManager.getString(numType.toString(), numType.name);
            numType.setName(number);
        }
    }

    public static void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
            @Override public void localeChanged(I18UIManager.LocaleEvent evt) {
                updateLocale();
            }
        });
    }

}
