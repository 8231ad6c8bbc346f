/*
 * Keeps one named phone book of 32 entries in two parallel arrays: slot i of the description array
 * pairs with slot i of the number array. It behaves like the 3000-entry global book, but with the
 * limit 32 written inline. It is built empty from a name or from a JSON object whose "rows"
 * entries carry "description" and "number".
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IPhoneBook;

public class PhoneBook implements IPhoneBook {

    private String Name;
    private String[] Desc = new String[32];
    private String[] No = new String[32];

    private void updateFormJSON(JSONObject json) {
        this.Name = json.get("name").toString();
        JSONArray array = (JSONArray) json.get("rows");
        // At most 32 rows are read; extra rows are ignored, and missing rows leave their slots
        // null.
        for (int i = 0; i < array.size() && i < 32; i++) {
            JSONObject obj = (JSONObject) array.get(i);
            this.Desc[i] = obj.get("description").toString();
            this.No[i] = obj.get("number").toString();
        }
    }

    @Override
    public String[] getDesc() {
        // The live array is returned, so callers that write into it modify this book.
        return Desc;
    }

    @Override
    public String getDesc(int index) {
        // An index of 32 or more returns null instead of throwing.
        if(index<32){
            return Desc[index];
        }else{
            return null;
        }
    }

    @Override
    public void setDesc(String[] Desc) {
        // An array of more than 32 entries is ignored entirely; a shorter one overwrites only the
        // leading slots.
        if (Desc.length <= 32) {
            for (int i = 0; i < Desc.length; i++) {
                String old = this.Desc[i];
                this.Desc[i] = Desc[i];
            }
        }
    }

    @Override
    public void setDesc(String desc, int index) {
        if (index < 32) {
            String old = this.Desc[index];
            this.Desc[index] = desc;
        }
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String Name) {
        String old = this.Name;
        this.Name = Name;
    }

    @Override
    public String[] getNo() {
        return No;
    }

    @Override
    public String getNo(int index) {
        return No[index];
    }

    @Override
    public void setNo(String[] No) {
        // Follows the same rule as the array form of setDesc: a longer array changes nothing.
        if (No.length <= 32) {
            for (int i = 0; i < No.length; i++) {
                String old = this.No[i];
                this.No[i] = No[i];
            }
        }
    }

    @Override
    public void setNo(String No, int index) {
        // Indexes of 32 or more are silently ignored.
        if (index < 32) {
            String old = this.No[index];
            this.No[index] = No;
        }
    }

    public PhoneBook(String Name) {
        this.Name = Name;
    }

    public PhoneBook(JSONObject json) {
        updateFormJSON(json);
    }
}
