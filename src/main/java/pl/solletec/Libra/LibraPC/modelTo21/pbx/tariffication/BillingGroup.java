/*
 * Models a named group of phone-number rows and converts it to and from a JSON object that has a
 * "name" string and a "rows" array of {"number": ...} objects. Callers address rows by list index
 * to remove or renumber them. removeRowEntryByNumber matches rows by their number text instead,
 * and BillingGroups uses it to clear a number from every group.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IBillingGroup;

public class BillingGroup implements IBillingGroup{

    /**
     * One row holding a single number string; the enclosing group writes number directly, which
     * setRowEntryNumber relies on.
     */
    public class RowEntry {

        private String number;

        public RowEntry() {
            this.number = "";
        }
        
        public RowEntry(String number) {
            this.number = number;
        }

        public RowEntry(JSONObject jsonObj){
            // Because of toString, a numeric JSON value is stored as its text, and a missing
            // "number" key throws NullPointerException.
            this.number = jsonObj.get("number").toString();
        }
        
        public JSONObject getJSONObject(){
            JSONObject json = new JSONObject();
            
            json.put("number", number);
            
            return json;
        }
        
        public String getNumber(){
            return number;
        }
    }
    
    private String name;
    
    private ArrayList<RowEntry> rows;
    
    public BillingGroup(String name) {
        this.name = name;
        this.rows = new ArrayList<>();
    }
    
    public BillingGroup(JSONObject json){
        this.name = json.get("name").toString();
        this.rows = new ArrayList<>();

        JSONArray array = (JSONArray)json.get("rows");
        for(int i=0; i<array.size(); i++){
            rows.add(new RowEntry((JSONObject)array.get(i)));
        }
    }
    
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        
        JSONArray jsonArray = new JSONArray();
        
        for (int i = 0; i < rows.size(); i++) {
            jsonArray.add(rows.get(i).getJSONObject());
        }
        jsonObject.put("rows", jsonArray);

        return jsonObject;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public ArrayList<RowEntry> getRowEntries() {
        // Returns a new list, so callers can't add or remove rows this way, but the RowEntry
        // objects inside are the same ones the group holds.
        return new ArrayList<>(this.rows);
    }

    @Override
    public void removeRowEntry(int rowIdx) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException, and later rows shift down
        // by one.
        this.rows.remove(rowIdx);
    }
    
    @Override
    public void addRowEntry(String number) {
        this.rows.add(new RowEntry(number));
    }
    
    boolean removeRowEntryByNumber(String number){
        boolean removed = false;

        // The iterator's own remove lets matching rows be dropped during the walk. Every row equal
        // to number is removed, not just the first, and the result is true if at least one row
        // went.
        for(Iterator<RowEntry> iter = rows.iterator(); iter.hasNext();){
            if (iter.next().number.equals(number)){
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public void setRowEntryNumber(int idx, String number) {
        this.rows.get(idx).number = number;
    }
}
