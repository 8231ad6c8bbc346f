/*
 * Holds two lists parsed from a JSON object: extensions (description, number, PABX index) and
 * PABXs (bunch, description). It edits them in place and writes them back to JSON under the same
 * keys. Extensions are looked up by number and PABXs by their list position. removeBunchAssign
 * keeps every PABX's bunch reference consistent after a bunch is removed.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.networking;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.networking.IPIN;

@SuppressWarnings("unchecked")
public class PIN implements IPIN {

  public static class PABX {
    private Integer bunch;
    private String description;

    public PABX (Integer bunch, String description) {
      this.bunch = bunch;
      this.description = description;
    }

    public Integer getBunch() {
      return bunch;
    }

    public void setBunch(Integer bunch) {
      this.bunch = bunch;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }
    /**
     * Clears a reference to the removed bunch and shifts higher ones down by one, so bunches 2, 3
     * and 5 with key 3 become 2, -1 and 4; -1 marks no bunch.
     */
    private void removeBunchAssign(int bunchKey) {
      if(this.bunch == bunchKey) {
        this.bunch = -1;
      } else if(this.bunch > bunchKey) {
        this.bunch--;
      }
    }
  }


  public static class Extension {
    private String description;
    private String number;
    private Integer pabx;

    public Extension (String description, String number, Integer pabx) {
      this.description = description;
      this.number = number;
      this.pabx = pabx;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public String getNumber() {
      return number;
    }

    public void setNumber(String number) {
      this.number = number;
    }

    public Integer getPabx() {
      return pabx;
    }

    public void setPabx(Integer pabx) {
      this.pabx = pabx;
    }

  }

  private ArrayList<Extension> extensions = new ArrayList<>();
  private ArrayList<PABX> pabxs = new ArrayList<>();

  /**
   * Reads the "extension" array and then the "pabx" array, so both must be present. Numeric fields
   * pass through toString before Integer.valueOf, so both a number parsed as Long and a numeric
   * string are accepted.
   */
  public PIN(JSONObject json) {
    JSONArray jsonExtensions = (JSONArray) json.get("extension");
    for (int i = 0; i < jsonExtensions.size(); i++) {
      JSONObject jsonExtension = (JSONObject) jsonExtensions.get(i);
      extensions.add(new Extension((String)jsonExtension.get("description"), (String)jsonExtension.get("number"), Integer.valueOf(jsonExtension.get("pabx").toString())));
    }

    JSONArray jsonPabxs = (JSONArray) json.get("pabx");
    for (int i = 0; i < jsonPabxs.size(); i++) {
      JSONObject jsonPabx = (JSONObject) jsonPabxs.get(i);
      pabxs.add(new PABX(Integer.valueOf(jsonPabx.get("bunch").toString()), (String)jsonPabx.get("description")));
    }
  }

  /**
   * Builds the same key layout the constructor reads, so a PIN rebuilt from this output has the
   * same content in the same order.
   */
  public JSONObject getJSONObject() {
    JSONObject json = new JSONObject();
    JSONArray jsonExtensions = new JSONArray();
    for (Extension e : extensions) {
      JSONObject jsonExtension = new JSONObject();
      jsonExtension.put("description", e.getDescription());
      jsonExtension.put("number", e.getNumber());
      jsonExtension.put("pabx", e.getPabx());
      jsonExtensions.add(jsonExtension);
    }
    json.put("extension", jsonExtensions);

    JSONArray jsonPabxs = new JSONArray();
    for (PABX p : pabxs) {
      JSONObject jsonPabx = new JSONObject();
      jsonPabx.put("bunch", p.getBunch());
      jsonPabx.put("description", p.getDescription());
      jsonPabxs.add(jsonPabx);
    }
    json.put("pabx", jsonPabxs);

    return json;
  }

  /**
   * Returns the live list, so changes made through it alter this PIN and what getJSONObject
   * writes.
   */
  @Override
  public ArrayList<Extension> getExtensions() {
    return this.extensions;
  }

  @Override
  public ArrayList<PABX> getPabxs() {
    return pabxs;
  }

  @Override
  public void addExtension(String description, String number, Integer pabx) {
    extensions.add(new Extension(description, number, pabx));
  }

  /**
   * Searches linearly by number and gives the index of the first matching extension, or -1 when
   * none matches.
   */
  @Override
  public int indexOfExtension(String number) {
    for (Extension e : this.extensions) {
      if (e.getNumber().equals(number)) 
        return extensions.indexOf(e);
    }
    return -1;
  }
  
  @Override
  public boolean canAddExtension(String number) {
    return indexOfExtension(number) == -1;
  }

  /**
   * The number must already be present; an unknown number passes -1 to the list.
   */
  @Override
  public void removeExtension(String number) {
    extensions.remove(indexOfExtension(number));

  }

  /**
   * Same precondition as removeExtension: the number must exist.
   */
  @Override
  public void setExtensionDescription(String description, String number) {
    extensions.get(indexOfExtension(number)).setDescription(description);

  }

  /**
   * Here pabx is the PABX's position in the list, not a bunch value.
   */
  @Override
  public void setPABXBunch(Integer bunch, Integer pabx) {
    pabxs.get(pabx).setBunch(bunch);

  }

  @Override
  public void setPABXDescription(String description, Integer pabx) {
    pabxs.get(pabx).setDescription(description);

  }

  /**
   * Call this after bunch bunchKey is deleted, so every PABX drops or renumbers its link as
   * PABX.removeBunchAssign describes.
   */
  public void removeBunchAssign(int bunchKey) {
    for(PABX pabx : pabxs) {
      pabx.removeBunchAssign(bunchKey);
    }
  }

}
