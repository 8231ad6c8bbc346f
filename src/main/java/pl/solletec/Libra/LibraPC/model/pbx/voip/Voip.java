/*
 * Holds the VoIP part of the PBX configuration read from one JSON object. The dialFmts, msnTypes
 * and codecs lists become string arrays, and the endpoints and operators are each handed to their
 * own collection class. getJsonString writes the endpoints, the operators and a caller-supplied
 * subscribers array. These are followed by fixed lists of codecs, dial formats, MSN types and CLIP
 * sources rather than the arrays read in. isModified asks only the endpoints.
 */
package pl.solletec.Libra.LibraPC.model.pbx.voip;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoints;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperators;

public class Voip implements IVoip{
    
    private String[] codecs;
    private String [] dialFmts;
    private String [] msnTypes; 

    private Endpoints endpoints;
    private VoipOperators voipOperators;
    
    /**
     * Konstruktor wymaga podania obiektu JSON
     */
    public Voip(JSONObject voipObject) {

        // dialFmts and msnTypes are copied with toString, so any element type is accepted, but a
        // null element throws NullPointerException and a missing key throws before the loop.
        JSONArray jDialFmts = (JSONArray)voipObject.get("dialFmts");
        dialFmts = new String[jDialFmts.size()];
        for (int i = 0; i < jDialFmts.size(); i++ ) {
            dialFmts[i] = jDialFmts.get(i).toString();
        }

        JSONArray jmsnTypes = (JSONArray)voipObject.get("msnTypes");
        msnTypes = new String[jmsnTypes.size()];
        for (int i = 0; i < jmsnTypes.size(); i++ ) {
            msnTypes[i] = jmsnTypes.get(i).toString();
        }

        // Codec names are cast to String, so unlike the lists above a non-string element throws
        // ClassCastException.
        codecs = getAvailableCodecs((JSONArray)voipObject.get("codecs"));
        
        endpoints = new Endpoints((JSONArray)voipObject.get("endpoints"));
        voipOperators = new VoipOperators((JSONArray)voipObject.get("operators"));
    }

    @Override
    public boolean isModified() {
        // Changes to the operators are not counted here.
        return endpoints.isModified();
    }
        
    /**
     * Builds the text by hand in a fixed key order, and subscribersJsonArray must not be null. The
     * four trailing lists are literal text, so the parsed codecs, dialFmts and msnTypes never
     * reach this output.
     */
    public String getJsonString(JSONArray subscribersJsonArray) {
            
        StringBuilder sb = new StringBuilder();
            
            sb.append("{");
            sb.append("\"endpoints\": "); 
            sb.append(endpoints.getJSONArray().toJSONString());
            sb.append(",");
            sb.append("\"operators\": "); 
            sb.append(voipOperators.getJSONArray().toJSONString());
            sb.append(",");
            sb.append("\"subscribers\": "); 
            sb.append(subscribersJsonArray.toJSONString());
            sb.append(",");
            sb.append("\"codecs\": [\"none\", \"G.711a\", \"G.711u\", \"GSM\", \"G.726\", \"G.729a\"],");
            sb.append("\"dialFmts\": [\"DTMF\", \"RFC 2833\", \"SIP INFO\"],");
            sb.append("\"msnTypes\": [\"From\", \"Remote-Party-ID\"],");
            sb.append("\"clipSources\": [\"User name\", \"Display name\"]");
            sb.append("}");     
        
        return sb.toString();
    }
    
    /**
     * Pobiera listę kodeków z JSON
     * @return Tablica kodeków
     */
    private String[] getAvailableCodecs(JSONArray _jsonCodecs) {
        // The null start value is replaced at once by an array sized to the input; an empty input
        // gives an empty array.
        String[] _codecs = null;       
        int _size = _jsonCodecs.size();
        _codecs = new String[_size];
        for (int i = 0; i < _size; i++) {
            _codecs[i] = (String)_jsonCodecs.get(i);
        }
        return _codecs;
    }
        
    @Override
    public String[] getCodecs() {
        return codecs;
    }
    
    @Override
    public String[] getDialFmts() {
        return dialFmts;
    }
    
    @Override
    public String[] getMsnTypes() {
        return msnTypes;
    }
    
    @Override
    public IEndpoints getEndpoints() {
        return this.endpoints;
    }
    
    @Override
    public void addEndpoint(Endpoint endpoint) {
        this.endpoints.add(endpoint);
    }
    
    @Override
    public void removeEndpoint(int index) {
        this.endpoints.remove(index);
    }
    
    @Override
    public IVoipOperators getVoipOperators() {
       return this.voipOperators;
    }
    
    @Override
    public void addVoipOperator(VoipOperator vo) {
        this.voipOperators.add(vo);
    }
    
    @Override
    public void removeVoidOperator(int index) {
        this.voipOperators.remove(index);
    }


}
