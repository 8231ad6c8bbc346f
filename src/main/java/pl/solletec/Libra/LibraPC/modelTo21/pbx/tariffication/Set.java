/*
 * Models one named tariff set as an ordered list of rows, and converts it to and from json-simple
 * objects. Each row ties a prefix table index to a calculation type and an integer cost. The
 * nested CalculationType enum holds global mutable state: the position each type has in the PBX's
 * calculationTypes array. updateCalculationTypesFromJson must load those positions before any row
 * is parsed from JSON, because rows store the position and not the key. Rows are edited by list
 * index through Set's setters. The package-private direction methods let the owning collection
 * keep prefix table references in line when a prefix table is removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ISet;

public class Set implements ISet
{
    private String name;
    private ArrayList<SetEntry> rows;

    /**
     * Each constant pairs a fixed JSON key with a display name that updateLocale can replace.
     * Because enum constants are singletons, pbxIdx and name are shared by every Set in the
     * program.
     */
    public static enum CalculationType
    {
        NONE("none", "Brak"),
        ONCE("once", "Jednorazowe"),
        PERSECOND("persecond", "Sekundowe"),
        PERMINUTE("perminute", "Minutowe");

        /**
         * Marks a type whose position was not supplied by the last updateCalculationTypesFromJson
         * call.
         */
        public static final int EMPTY_IDX = -1;
        private int pbxIdx = EMPTY_IDX; //index used by PBX
        private final String jsonKey;
        private String name;

        private CalculationType(String jsonKey, String name)
        {
            this.jsonKey = jsonKey;
            this.name = name;
        }

        public String getJsonKey()
        {
            return jsonKey;
        }

        public int getPbxIdx()
        {
            return pbxIdx;
        }

        public String getName()
        {
            return name;
        }

        private void setName(String name)
        {
            this.name = name;
        }

        /**
         * Sets each type's pbxIdx to its position in the array, e.g. ["none","perminute"] gives
         * NONE 0 and PERMINUTE 1. Types absent from the array keep their previous index. An
         * unknown key throws from getByJsonKey partway through, and the assignments already made
         * stay in place.
         */
        public static void updateCalculationTypesFromJson(JSONArray calcsArray)
        {
            for (int i = 0; i < calcsArray.size(); ++i)
            {
                String type = calcsArray.get(i).toString();
                getByJsonKey(type).pbxIdx = i;
            }
        }

        /**
         * Returns the first constant in declaration order with that index, so if several still
         * hold EMPTY_IDX, -1 resolves to the earliest of them. If nothing matches, it throws.
         */
        public static CalculationType getByPbxIdx(int pbxIdx)
        {
            for (CalculationType calcType : CalculationType.values())
            {
                if (calcType.pbxIdx == pbxIdx)
                {
                    return calcType;
                }
            }
            throw new RuntimeException("calculation type not found, pbxIdx:" + pbxIdx);
        }

        /**
         * Matches the JSON key exactly and case-sensitively; anything else, including null,
         * throws.
         */
        public static CalculationType getByJsonKey(String jsonKey)
        {
            for (CalculationType calcType : CalculationType.values())
            {
                if (calcType.jsonKey.equals(jsonKey))
                {
                    return calcType;
                }
            }
            throw new RuntimeException("calculation type not found, jsonKey:" + jsonKey);
        }

        /**
         * Rebuilds the array in pbxIdx order, so loading the result with
         * updateCalculationTypesFromJson restores the same positions. Types that share an index
         * collide as keys: with only ["once","none"] loaded, PERSECOND and PERMINUTE both map to
         * -1 and the later one overwrites. The result is then ["perminute","once","none"].
         */
        public static JSONArray getJsonArray()
        {

            TreeMap<Integer, String> sortedMap = new TreeMap<Integer, String>();
            for (CalculationType calcType : CalculationType.values())
            {
                sortedMap.put(calcType.pbxIdx, calcType.jsonKey);
            }

            JSONArray calcsArray = new JSONArray();
            for (Map.Entry<Integer, String> entry : sortedMap.entrySet())
            {
                calcsArray.add(entry.getValue());
            }

            return calcsArray;
        }

        /**
         * Replaces every display name with the I18UIManager string looked up under the constant's
         * name, passing the current name as the second argument.
         */
        private static void updateLocale()
        {
            for (CalculationType calcType : CalculationType.values())
            {
                String value = I18UIManager.getString(calcType.toString(), calcType.name);
                calcType.setName(value);
            }
        }

        /**
         * Hooks updateLocale to locale-change events of the shared I18UIManager instance. Until
         * such an event arrives, the names set in the constructors stay.
         */
        public static void registerI18UIManagerListener()
        {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener()
            {

                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt)
                {
                    updateLocale();
                }
            });
        }
    }

    /**
     * Inner class, so entries are created through a Set instance; Set's setters write its fields
     * directly by row index.
     */
    public class SetEntry
    {
        private Integer prefixTableIdx;
        private CalculationType calculationType;
        private Integer calculationCost;

        /**
         * A new row starts with no calculation and zero cost for the given prefix table.
         */
        public SetEntry(Integer prefixTableIdx)
        {
            this.prefixTableIdx = prefixTableIdx;
            calculationType = CalculationType.NONE;
            calculationCost = 0;
        }

        /**
         * Values are read through toString and Integer.valueOf, so both JSON numbers and numeric
         * strings are accepted, and a missing key throws NullPointerException. calculationType_id
         * is resolved against the current pbxIdx mapping, so an unloaded or stale mapping yields
         * the wrong type or throws.
         */
        public SetEntry(JSONObject jsonObj)
        {
            prefixTableIdx = Integer.valueOf(jsonObj.get("prefixTable_id").toString());
            int calculationTypeIdx = Integer.valueOf(jsonObj.get("calculationType_id").toString());
            calculationType = CalculationType.getByPbxIdx(calculationTypeIdx);
            calculationCost = Integer.valueOf(jsonObj.get("calculationCost").toString());
        }

        /**
         * Writes the type as its current pbxIdx, the inverse of the JSON constructor, so the
         * mapping in effect at export time decides the stored number.
         */
        public JSONObject getJSONObject()
        {
            JSONObject json = new JSONObject();
            json.put("prefixTable_id", prefixTableIdx);
            json.put("calculationType_id", calculationType.getPbxIdx());
            json.put("calculationCost", calculationCost);
            return json;
        }

        public Integer getPrefixTableIdx()
        {
            return prefixTableIdx;
        }

        public CalculationType getCalculationType()
        {
            return calculationType;
        }

        public Integer getCalculationCost()
        {
            return calculationCost;
        }
    }

    public Set(String Name)
    {
        this.name = Name;
        rows = new ArrayList<SetEntry>();
    }

    /**
     * Expects a name and a rows array. Rows keep their array order, and that order is the row
     * index used by the setters below.
     */
    public Set(JSONObject json)
    {
        name = json.get("name").toString();
        rows = new ArrayList<SetEntry>();

        JSONArray array = (JSONArray) json.get("rows");
        for (int i = 0; i < array.size(); ++i)
        {
            JSONObject jsonObj = (JSONObject) array.get(i);
            rows.add(new SetEntry(jsonObj));
        }

    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns a copy of the list, so adding to or removing from the copy leaves this set
     * unchanged, but the entries inside are the same objects.
     */
    public ArrayList<SetEntry> getRowEntries()
    {
        return new ArrayList<SetEntry>(rows);
    }

    public void addRowEntry(int prefixTableIdx)
    {
        rows.add(new SetEntry(prefixTableIdx));
    }

    /**
     * Takes an index, not an entry. An out-of-range index throws IndexOutOfBoundsException here
     * and in the setters that follow.
     */
    public void removeRowEntry(int rowIdx)
    {
        rows.remove(rowIdx);
    }

    public void setPrefixTable(int rowIdx, int prefixTableIdx)
    {
        rows.get(rowIdx).prefixTableIdx = prefixTableIdx;
    }

    public void setCalculationType(int rowIdx, CalculationType calcType)
    {
        rows.get(rowIdx).calculationType = calcType;
    }

    public void setCalculationCost(int rowIdx, int cost)
    {
        rows.get(rowIdx).calculationCost = cost;
    }

    public JSONObject getJSONObject()
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("name", name);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < rows.size(); ++i)
        {
            jsonArray.add(rows.get(i).getJSONObject());
        }
        jsonObject.put("rows", jsonArray);
        return jsonObject;
    }

    /**
     * Returns true as soon as any row references the given prefix table index.
     */
    boolean isUsedDirectionIdx(int directionIdx)
    {
        for (SetEntry entry : rows)
        {
            if (entry.prefixTableIdx.intValue() == directionIdx)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes rows that point at the removed prefix table and shifts higher references down by
     * one, so they line up with a list that has lost that position. For example, rows at 1, 3, 5
     * with 3 removed become 1, 4. Deleting through the iterator avoids
     * ConcurrentModificationException during the loop.
     */
    void removeIfUseDirectionIdx(int directionIdx)
    {
        Iterator<SetEntry> iter = rows.iterator();
        while (iter.hasNext())
        {
            SetEntry entry = iter.next();
            if (entry.prefixTableIdx.intValue() == directionIdx)
            {
                iter.remove();
            }
            else if (entry.prefixTableIdx.intValue() > directionIdx)
            {
                entry.prefixTableIdx--;
            }
        }
    }
}
