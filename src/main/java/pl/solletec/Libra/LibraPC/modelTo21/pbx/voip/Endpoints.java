/*
 * Holds the list of endpoints and converts it to and from a JSON array, one object per endpoint in
 * list order, without padding. It keeps its own modified flag for list changes and also asks each
 * endpoint, so card changes inside any endpoint are reported too.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.voip;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IEndpoints;

public class Endpoints implements IEndpoints {
  private Boolean modified;
  private final ArrayList<Endpoint> endpoints = new ArrayList();
  
  public Endpoints(JSONArray endpointsArray){
    modified = false;
    for (int i = 0; i < endpointsArray.size(); i++) {
      // Each element must be a JSON object, and one endpoint with a missing required key makes the
      // whole constructor throw.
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
    // True after add, remove or clear on this list, or when any endpoint reports changed cards.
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
  public boolean isEmpty() {
    return endpoints.isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return endpoints.contains(o);
  }

  @Override
  public Object[] toArray() {
    return endpoints.toArray();
  }

  @Override
  public Object[] toArray(Object[] a) {
    return endpoints.toArray(a);
  }

  @Override
  public boolean add(Endpoint e) {
    modified = true;
    return endpoints.add(e);
  }

  @Override
  public boolean remove(Object o) {
    modified = true;
    return endpoints.remove(o);
  }

  @Override
  public void clear() {
    modified = true;
    endpoints.clear();
  }

  @Override
  public IEndpoint get(int index) {
    // Returns the stored Endpoint itself, so changes made through it affect later getJSONArray
    // output.
    return endpoints.get(index);
  }

  @Override
  public IEndpoint remove(int index) {
    modified = true;
    return endpoints.remove(index);
  }

  @Override
  public int indexOf(Object o) {
    return endpoints.indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {
    return endpoints.lastIndexOf(o);
  }
  
}
