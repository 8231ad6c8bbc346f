/*
 * Keeps one named phone book of up to 3000 entries in two parallel arrays: slot i of the
 * description array pairs with slot i of the number array. It is built either empty from a name or
 * from a JSON object with "name" and a "rows" array of objects carrying "description" and
 * "number". Slots that are never set stay null.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones.IPhoneBook;

public class GlobalPhoneBook implements IPhoneBook {

    /**
     * Fixes both array lengths, so serialisers that loop over getDesc().length always write 3000
     * rows.
     */
    private final int SIZE = 3000;

    private String Name;
    private String[] Desc = new String[SIZE];
    private String[] No = new String[SIZE];

    private void updateFormJSON(JSONObject json) {
        this.Name = json.get("name").toString();
        JSONArray array = (JSONArray) json.get("rows");
        // Rows beyond SIZE are skipped, and fewer rows leave the remaining slots null.
        for (int i = 0; i < array.size() && i < SIZE; i++) {
            JSONObject obj = (JSONObject) array.get(i);
            this.Desc[i] = obj.get("description").toString();
            this.No[i] = obj.get("number").toString();
        }
    }

    @Override
    public String[] getDesc() {
        // Returns the live array, so writing into it changes this book.
        return Desc;
    }

    @Override
    public String getDesc(int index) {
        // An index at or above SIZE yields null instead of throwing.
        if(index<SIZE){
            return Desc[index];
        }else{
            return null;
        }
    }

    @Override
    public void setDesc(String[] Desc) {
        // An array of more than SIZE entries is ignored entirely instead of being truncated; a
        // shorter one overwrites only the leading slots.
        if (Desc.length <= SIZE) {
            for (int i = 0; i < Desc.length; i++) {
                String old = this.Desc[i];
                this.Desc[i] = Desc[i];
            }
        }
    }

    @Override
    public void setDesc(String desc, int index) {
        if (index < SIZE) {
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
        // Uses the same all-or-nothing length rule as setDesc(String[]).
        if (No.length <= SIZE) {
            for (int i = 0; i < No.length; i++) {
                String old = this.No[i];
                this.No[i] = No[i];
            }
        }
    }

    @Override
    public void setNo(String No, int index) {
        if (index < SIZE) {
            String old = this.No[index];
            this.No[index] = No;
        }
    }

    public GlobalPhoneBook(String Name) {
        this.Name = Name;
    }

    public GlobalPhoneBook(JSONObject json) {
        updateFormJSON(json);
    }
}
