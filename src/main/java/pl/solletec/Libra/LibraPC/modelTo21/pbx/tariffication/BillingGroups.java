/*
 * Keeps the billing groups in JSON order and serialises them back to an array of group objects.
 * Groups are looked up by name. Removing a number walks every group, so no group keeps a row with
 * that number.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IBillingGroups;

public class BillingGroups extends ArrayList<BillingGroup> implements IBillingGroups<BillingGroup>{

    public BillingGroups(JSONArray jsonArray){
        for(int i=0; i<jsonArray.size(); i++){
            this.add(new BillingGroup((JSONObject)jsonArray.get(i)));
        }
    }
    
    public JSONArray getJSONArray(){
        JSONArray jsona = new JSONArray();
        for(int i=0; i<this.size(); i++){
            jsona.add(this.get(i).getJSONObject());
        }
        return jsona;
    }
    
    @Override
    public BillingGroup getByName(String name){
        // Returns the first group whose name matches, or null; adding a group doesn't check that
        // its name is unique.
        for(BillingGroup t : this)
            if(t.getName().equals(name))
                return t;
        return null;
    }
    
    @Override
    public boolean remove(BillingGroup e){
        // BillingGroup doesn't override equals, so this removes only that exact instance, not
        // another group with the same name.
        return super.remove(e);
    }
    
    @Override
    public boolean removeAllByNumber(String number){
        boolean removed = false;
        
        for (BillingGroup t : this) {
            if(t.removeRowEntryByNumber(number))
                removed = true;
        }
        return removed;
    }
    
    void removeExtensionAssign(String number){
        removeAllByNumber(number);
    }
}
