/*
 * Builds the VoIP section of a PBX configuration from a parsed JSON object and writes it back out.
 * The constructor copies the dial-format, MSN-type and codec string lists into arrays. It hands
 * the endpoints and operators arrays to Endpoints and VoipOperators, which hold those entries
 * afterwards. Add and remove calls go straight to those two collections, and getJsonString
 * serialises them back alongside fixed option lists.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.voip;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IEndpoints;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IVoipOperators;

public class Voip implements IVoip {
    private String[] codecs;
    private String[] dialFmts;
    private String[] msnTypes;
    private Endpoints endpoints;
    private VoipOperators voipOperators;

    public Voip(JSONObject voipObject){
        // dialFmts is the only optional list, and the three-name default is used when it is
        // absent. msnTypes, codecs, endpoints and operators must be present, or the size or
        // constructor calls fail on null.
        if (voipObject.containsKey("dialFmts")){
            JSONArray jDialFmts = (JSONArray)voipObject.get("dialFmts");
            dialFmts = new String[jDialFmts.size()];
            for (int i=0; i< jDialFmts.size(); i++){
                dialFmts[i] = jDialFmts.get(i).toString();
            }
        } else {
            dialFmts = new String[] { "DTMF",  "RFC 2833", "SIP INFO" };
        }
        JSONArray jmsnTypes = (JSONArray)voipObject.get("msnTypes");
        msnTypes = new String[jmsnTypes.size()];
        for(int i=0; i<jmsnTypes.size(); i++){
            msnTypes[i] = jmsnTypes.get(i).toString();
        }
        codecs = this.getAvailableCodecs((JSONArray) voipObject.get("codecs"));
        this.endpoints = new Endpoints((JSONArray)voipObject.get("endpoints"));
        this.voipOperators = new VoipOperators((JSONArray)voipObject.get("operators"));
    }

    /**
     * Reports only the endpoints' flag, so changes made through the operators collection are not
     * counted here.
     */
    @Override
    public boolean isModified() {
        return this.endpoints.isModified();
    }

    public String getJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"endpoints\": ");
        sb.append(this.endpoints.getJSONArray().toJSONString());
        sb.append(",");
        sb.append("\"operators\": ");
        sb.append(this.voipOperators.getJSONArray().toJSONString());
        sb.append(",");
        // The option lists below are fixed literals and do not come from the arrays read in the
        // constructor.
        sb.append("\"codecs\": [\"none\", \"G.711a\", \"G.711u\", \"GSM\", \"G.726\", \"G.729a\"],");
        sb.append("\"dialFmts\": [\"DTMF\", \"RFC 2833\", \"SIP INFO\"],");
        sb.append("\"msnTypes\": [\"From\", \"Remote-Party-ID\"],");
        sb.append("\"clipSources\": [\"User name\", \"Display name\"]");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Unlike dialFmts and msnTypes, each codec entry is cast to String rather than converted with
     * toString, so a non-string element throws ClassCastException.
     */
    private String[] getAvailableCodecs(JSONArray _jsonCodecs) {
        String[] _codecs = null;
        int _size = _jsonCodecs.size();
        _codecs = new String[_size];
        for (int i = 0; i < _size; i++) {
            _codecs[i] = (String) _jsonCodecs.get(i);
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
        return endpoints;
    }

    @Override
    public void addEndpoint(Endpoint endpoint) {
        endpoints.add(endpoint);
    }

    @Override
    public void removeEndpoint(int index) {
        endpoints.remove(index);
    }

    @Override
    public IVoipOperators getVoipOperators() {
        return voipOperators;
    }

    @Override
    public void addVoipOperator(VoipOperator vo) {
        voipOperators.add(vo);
    }

    @Override
    public void removeVoidOperator(int index) {
        voipOperators.remove(index);
    }
}
