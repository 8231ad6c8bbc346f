/*
 * Models a tariff set: a named list of rows, each pointing at a prefix table by index and carrying
 * a calculation type and a cost. CalculationType maps each type to the index the PBX uses.
 * updateCalculationTypesFromJson must fill that mapping before rows are read from JSON, because
 * each row stores the index and getByPbxIdx resolves it. The same index is written back on save.
 * Display names for the types are replaced when the locale changes.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ISet;

public class Set implements ISet{

    public static enum CalculationType{
        /**
         * The second argument is only the initial display label. updateLocale overwrites it for
         * every constant.
         */
        NONE("none", "Brak"), ONCE("once", "Jednorazowe"), PERSECOND("persecond", "Sekundowe"), PERMINUTE("perminute", "Minutowe");

        public static final int EMPTY_IDX = -1;
        private int pbxIdx = EMPTY_IDX;
        private final String jsonKey;
        private String name;

        CalculationType(String jsonKey, String name){
            this.jsonKey = jsonKey;
            this.name = name;
        }

        public String getJsonKey(){
            return jsonKey;
        }

        public int getPbxIdx(){
            return pbxIdx;
        }

        public String getName() {
            return name;
        }
        private void setName(String name) {
            this.name = name;
        }

        /**
         * The array position becomes pbxIdx. For example, ["none","perminute"] gives NONE=0 and
         * PERMINUTE=1. Unlisted types keep their previous index.
         */
        public static void updateCalculationTypesFromJson(JSONArray calcsArray) {
            for(int i=0; i<calcsArray.size(); ++i){
                String type = calcsArray.get(i).toString();
                getByJsonKey(type).pbxIdx=i;
            }
        }

        /**
         * Before any mapping, every constant holds EMPTY_IDX. Then -1 returns NONE, the first
         * declared, and any other index throws.
         */
        public static CalculationType getByPbxIdx(int pbxIdx){
            for(CalculationType calcType: CalculationType.values()){
                if(calcType.pbxIdx == pbxIdx){
                    return calcType;
                }
            }
            throw new RuntimeException("calculation type not found, pbxIdx:"+pbxIdx);
        }

        public static CalculationType getByJsonKey(String jsonKey){
            for(CalculationType calcType: CalculationType.values()){
                if(calcType.jsonKey.equals(jsonKey)){
                    return calcType;
                }
            }
            throw new RuntimeException("calculation type not found, jsonKey:"+jsonKey);
        }

        /**
         * The TreeMap orders keys by pbxIdx, so the array lists json keys in PBX index order.
         * Types sharing an index collapse into one entry and the later declared one wins. With no
         * mapping loaded, the result is just ["perminute"].
         */
        public static JSONArray getJsonArray(){
            TreeMap<Integer, String> sortedMap = new TreeMap<>();
            for(CalculationType cardType: CalculationType.values()){
                sortedMap.put(cardType.pbxIdx, cardType.jsonKey);
            }
            JSONArray calcsArray = new JSONArray();
            for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
                calcsArray.add(entry.getValue());
            }
            return calcsArray;
        }

        private static void updateLocale() {
            for(CalculationType calcType: CalculationType.values()){
                // The lookup key is the constant's name, such as "PERSECOND", and the current
                // label is passed along with it.
                String value = I18UIManager.getString(calcType.toString(), calcType.name);
                calcType.setName(value);
            }
        }

        /**
         * Each call adds one more listener. From then on, every locale change rewrites the labels
         * of all four types.
         */
        public static void registerI18UIManagerListener() {

            I18UIManager.Instance().addI18UIManagerListener(
                new I18UIManager.I18UIManagerListener() {

                    @Override
                    public void localeChanged(I18UIManager.LocaleEvent evt) {
                        CalculationType.updateLocale();
                    }
                }
            );
        }
    }
    /**
     * This is an inner (non-static) class, so creating one needs an enclosing Set. The outer class
     * changes its private fields directly through the row setters.
     */
    public class SetEntry{
        private Integer prefixTableIdx;
        private CalculationType calculationType;
        private Integer calculationCost;

        public SetEntry(Integer prefixTableIdx){
            this.prefixTableIdx = prefixTableIdx;
            this.calculationType = CalculationType.NONE;
            this.calculationCost = 0;
        }
        @SuppressWarnings("unchecked")
        public SetEntry(JSONObject jsonObj){
            this.prefixTableIdx = Integer.valueOf(jsonObj.get("prefixTable_id").toString());
            int calculationTypeIdx;
            if(jsonObj.containsKey("calculationType_id")){
                calculationTypeIdx = Integer.valueOf(jsonObj.get("calculationType_id").toString());
            } else if (jsonObj.containsKey("calculationType")) {
                calculationTypeIdx = Integer.valueOf(jsonObj.get("calculationType").toString());
            } else {
                throw new NullPointerException();
            }
            this.calculationType = CalculationType.getByPbxIdx(calculationTypeIdx);
            this.calculationCost = Integer.valueOf(jsonObj.get("calculationCost").toString());
        }

        @SuppressWarnings("unchecked")
        public JSONObject getJSONObject(){
            JSONObject json = new JSONObject();
            json.put("prefixTable_id", prefixTableIdx);
            // This is written under the key "calculationType", one of the two forms the JSON
            // constructor accepts, so a saved row can be read back.
            json.put("calculationType", calculationType.getPbxIdx());
            json.put("calculationCost", calculationCost);
            return json;
        }

        public Integer getPrefixTableIdx() {
            return prefixTableIdx;
        }

        public CalculationType getCalculationType() {
            return calculationType;
        }

        public Integer getCalculationCost() {
            return calculationCost;
        }
    }

    private String name;
    private ArrayList<SetEntry> rows;

    public Set(String Name){
        this.name = Name;
        rows = new ArrayList<>();
    }
    @SuppressWarnings("unchecked")
    public Set(JSONObject json){
        name = json.get("name").toString();
        rows = new ArrayList<>();
        JSONArray array = (JSONArray) json.get("rows");
        for(int i = 0; i < array.size(); ++i){
            JSONObject jsonObj = (JSONObject)array.get(i);
            rows.add(new SetEntry(jsonObj));
        }
    }

    @Override
    public String getName(){
        return name;
    }
    @Override
    public void setName(String name){
        this.name = name;
    }

    @Override
    public ArrayList<SetEntry> getRowEntries(){return new ArrayList<>(rows);}

    @Override
    public void addRowEntry(int prefixTableIdx){
        rows.add(new SetEntry(prefixTableIdx));
    }
    @Override
    public void removeRowEntry(int rowIdx){
        // The row is removed by position. An index outside the list throws
        // IndexOutOfBoundsException.
        rows.remove(rowIdx);
    }
    @Override
    public void setPrefixTable(int rowIdx, int prefixTableIdx){
        rows.get(rowIdx).prefixTableIdx = prefixTableIdx;
    }
    @Override
    public void setCalculationType(int rowIdx, CalculationType calcType){
        rows.get(rowIdx).calculationType = calcType;
    }
    @Override
    public void setCalculationCost(int rowIdx, int cost){
        rows.get(rowIdx).calculationCost = cost;
    }


    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < rows.size(); ++i){
            jsonArray.add(rows.get(i).getJSONObject());
        }

        jsonObject.put("rows", jsonArray);

        return jsonObject;
    }

    boolean isUsedDirectionIdx(int directionIdx) {
        for(SetEntry entry: rows){
            // prefixTableIdx is an Integer compared with an int, so it is unboxed and compared by
            // value.
            if(entry.prefixTableIdx == directionIdx){
                return true;
            }
        }
        return false;
    }
    // Drops rows pointing at the removed direction and shifts higher indexes down by one.
    void removeIfUseDirectionIdx(int directionIdx){
        // The iterator's remove is used because removing from the list while looping would throw
        // ConcurrentModificationException. For example, rows pointing at 1, 2 and 3, with 2
        // removed, leave rows pointing at 1 and 2.
        for(Iterator<SetEntry> iter = rows.iterator(); iter.hasNext();){
            SetEntry entry = iter.next();
            if(entry.prefixTableIdx == directionIdx){
                iter.remove();
            } else if( entry.prefixTableIdx > directionIdx ){
                --entry.prefixTableIdx;
            }
        }
    }
}
