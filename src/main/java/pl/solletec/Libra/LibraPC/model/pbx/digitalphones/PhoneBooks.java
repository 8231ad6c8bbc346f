/*
 * Keeps phone books as a list that is built from a JSON array and written back as a JSON string of
 * names and rows. Unlike GlobalPhoneBooks, it has no CSV import or export.
 */
package pl.solletec.Libra.LibraPC.model.pbx.digitalphones;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBook;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBooks;

public class PhoneBooks extends ArrayList<PhoneBook> implements IPhoneBooks<PhoneBook> {

    /**
     * Clears the list first, then casts each element to JSONObject and wraps it in a PhoneBook.
     */
    private void updateFromJson(JSONArray array){
        this.clear();
        for(int i=0;i<array.size();i++){
            JSONObject json = (JSONObject)array.get(i);
            this.add(new PhoneBook(json));
        }
    }
    
    public String getJsonString(){
        JSONArray array = new JSONArray();
        for(IPhoneBook book:this){
            JSONObject root = new JSONObject();
            root.put("name", book.getName());
            JSONArray rows = new JSONArray();
            // The row count follows the length of the description array, and null fields are
            // written as empty strings.
            for(int i=0;i<book.getDesc().length;i++){
                JSONObject row = new JSONObject();
                row.put("description", book.getDesc(i)==null?new String() : book.getDesc(i));
                row.put("number", book.getNo(i)==null? new String(): book.getNo(i));
                rows.add(row);
            }
            root.put("rows", rows);
            array.add(root);
        }
        return array.toJSONString();
    }
    
    public PhoneBooks(JSONArray json){
        super();
        this.updateFromJson(json);
    }
     @Override
    public boolean remove(PhoneBook e) {
        return super.remove(e);
    }

    /**
     * Returns the first book whose name equals the argument, or null when none does.
     */
    @Override
    public PhoneBook getByName(String name) {
        for(PhoneBook book:this){
            if(book.getName().equals(name))
                return book;
        }
        return null;
    }
    
}
