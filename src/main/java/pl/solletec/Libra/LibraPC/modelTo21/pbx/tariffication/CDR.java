/*
 * Holds a CDR on/off flag and a port number, read from and written to a JSON object with "active"
 * and "port" keys.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ICDR;

public class CDR implements ICDR {
    
    private boolean active;
    private int port;
    
    /**
     * setDefault restores these same two values.
     */
    public CDR(){
        active = false;
        port = 2300;
    }
    
    /**
     * Each key is read in its own try, so a failure on one key doesn't stop the other from being
     * read. A missing or wrongly typed value leaves its field at the Java default (false or 0),
     * not the 2300 of the no-argument constructor.
     */
    public CDR(JSONObject json){
        try{
            active = (Boolean)json.get("active");
        } catch(Exception e){}
        
        try{
            port = ((Number)json.get("port")).intValue();
        } catch(Exception e){}
    }
    
    
    public JSONObject getJSONObject(){
        JSONObject json = new JSONObject();

        json.put("active", active);
        json.put("port", port);
        
        return json;
    }

    @Override
    public void setDefault(){
        active = false;
        port = 2300;
    }
    
    @Override
    public boolean isActive(){
        return active;
    }
    
    @Override
    public void setActive(boolean active){
        this.active = active;
    }
    
    @Override
    public int getPort(){
        return port;
    }
    
    @Override
    public void setPort(int port){
        this.port = port;
    }
}
