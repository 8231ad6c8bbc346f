/*
 * Holds a preselection's name, prefix and tariff id. It is built from JSON or from given values
 * and written back to a JSON object with "name", "prefix" and "tariff_id" keys.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IPreselection;

public class Preselection implements IPreselection {
    
    private String Name;
    private String Prefix;
    private Integer Tariff_Id;
    
    @Override
    public void setName(String name){
        Name = name;
    }
    
    @Override
    public String getName(){
        return Name;
    }
    
    @Override
    public void setPrefix(String prefix){
        Prefix = prefix;
    }
    
    @Override
    public String getPrefix(){
        return Prefix;
    }
    
    @Override
    public void setTariffId(Integer id){
        Tariff_Id = id;
    }
    
    @Override
    public Integer getTariffId(){
        return Tariff_Id;
    }
    
    private void updateFromJson(JSONObject json){
        Name = json.get("name").toString();
        Prefix = json.get("prefix").toString();
        // tariff_id must be a JSON integer, which json-simple delivers as Long. A missing key
        // here, or a missing name or prefix above, throws NullPointerException.
        Tariff_Id = ((Long)json.get("tariff_id")).intValue();
    }
    
    
    
    /**
     * The tariff id is written as an Integer, and json-simple parses it back as Long, which is the
     * type updateFromJson expects.
     */
    public JSONObject getJSONObject(){
        JSONObject json = new JSONObject();

        json.put("name", Name);
        json.put("prefix", Prefix);
        json.put("tariff_id", Tariff_Id);
        
        return json;
    }
    
    public Preselection(JSONObject json){
        updateFromJson(json);
    }
    
    /**
     * With no prefix or id given, the prefix is empty and the tariff id is -1, the same id the
     * two-argument form uses.
     */
    public Preselection(String name){
        this(name, "", (Integer)(-1));
    }
    
    public Preselection(String name, String prefix){
        this(name, prefix, (Integer)(-1));
    }
    
    public Preselection(String name, String prefix, Integer id){
        Name = name;
        Prefix = prefix;
        Tariff_Id = id;
    }
}
