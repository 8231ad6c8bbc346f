/*
 * Holds one alternative emergency number entry: a prefix, a user number and the index of a bunch,
 * read from and written to the JSON keys numberIn, numberOut and coLinesGroupOut_id.
 * removeBunchAssign keeps the index in step when a bunch is deleted from its list.
 */
package pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumber;

/**
 * Numer alternatywnych połączeń alarmowych - per wiązka
 */
public class EmergencyNumber implements IEmergencyNumber {
    
    
    private String prefix;
    private String user;
    private Integer bunch;

    
    
    /**
     * Every key must be present, because toString on a missing value throws NullPointerException.
     * The bunch id is parsed from its text, so a JSON number and a numeric string both work.
     */
    public EmergencyNumber(JSONObject json) {
        this.prefix = json.get("numberIn").toString();
        this.user = json.get("numberOut").toString();
        this.bunch = Integer.valueOf(json.get("coLinesGroupOut_id").toString());
    }
    
    public EmergencyNumber(String prefix, String user, Integer bunch) {
        this.prefix = prefix;
        this.user = user;
        this.bunch = bunch;
    }
    
    /**
     * -1 marks an entry with no bunch, the same neutral value removeBunchAssign sets.
     */
    public EmergencyNumber() {
        this.prefix = "";
        this.user = "";
        this.bunch = -1;
    }
    
    
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        json.put("numberIn", this.prefix);
        json.put("numberOut", this.user);
        json.put("coLinesGroupOut_id", this.bunch);
        return json;
    }   
 
    
    @Override
    public Integer getBunch() {
        return bunch;
    }
    @Override
    public void setBunch(Integer bunch) {
        this.bunch = bunch;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    @Override
    public String getUser() {
        return user;
    }    
    @Override
    public void setUser(String user) {
        this.user = user;
    }
    
    
    /**
     * Przy usuwaniu wiązki trzeba przepiąć do neutralnej wartości asocjacje z numerami alternatywnymi/alarmowymi
     * @param bunchKey - referencja do usuwanej wiązki
     */
    void removeBunchAssign(int bunchKey) {
        // Indexes above the removed one shift down by one so they still point at the same bunch.
        // For example, removing bunch 2 turns 2 into -1 and 5 into 4, and leaves 1 as it is. A
        // null bunch throws NullPointerException here on unboxing.
        if (this.bunch==bunchKey) {
            this.bunch = -1;
        } else if (this.bunch>bunchKey) this.bunch--;
    }
}
