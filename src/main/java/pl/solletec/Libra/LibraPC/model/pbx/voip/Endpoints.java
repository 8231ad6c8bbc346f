/*
 * Wraps a list of Endpoint objects read from a JSON array and tracks whether it has changed since
 * loading. add and remove raise a list-level flag, and isModified also reports any endpoint that
 * reports itself modified.
 */
package pl.solletec.Libra.LibraPC.model.pbx.voip;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoints;

public class Endpoints implements IEndpoints {
  private Boolean modified;
  private final ArrayList<Endpoint> endpoints = new ArrayList();
  
  public Endpoints(JSONArray endpointsArray){
    // Filling the list directly instead of through add keeps a freshly loaded list unmodified.
    modified = false;
    for (int i = 0; i < endpointsArray.size(); i++) {
      endpoints.add(new Endpoint((JSONObject)endpointsArray.get(i))); 
    }
  }
  
  public JSONArray getJSONArray(){
    
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < endpoints.size(); i++) {
      jsonArray.add(endpoints.get(i).getJSONObject());
    }
    
    return jsonArray;
  }

  @Override
  public Boolean isModified() {
    // E.g. with no adds or removes, one edited endpoint still makes this return true.
    if(modified) return true;
    for (Endpoint e : endpoints) {
      if(e.isModified()) return true;
    }
    return false;
  }

  @Override
  public int size() {
    return endpoints.size();
  }

  @Override
  public boolean add(Endpoint e) {
    modified = true;
    return endpoints.add(e);
  }

  @Override
  public IEndpoint get(int index) {
    return endpoints.get(index);
  }

  @Override
  public IEndpoint remove(int index) {
    modified = true;
    return endpoints.remove(index);
  }
  
}
