package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IColinesCard;
import pl.solletec.Libra.LibraPC.model.pbx.administration.CtiCpr;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBras;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRAs;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.CDR;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Voip;

/**
 * Compares the current in-memory configuration against a JSON root of the original configuration;
 * each is...Changed method rebuilds the original part from the root and compares it with the
 * current field.
 */
public class PbxModel implements IPbxModel{
  
  /**
   * Policz ilosc niepodlaczonych (do subscriberow BRA) linii abonenckich BRA
   * do bazy kierunkowej
   */
  @Override
  public ArrayList<String> getBraNonCoLineLocations() {
    ArrayList<String> locations = new ArrayList<>();
        
    for(int i=0; i<getRacks().size(); ++i) {
      for(IColinesCard c: getRacks().get(i).getColineCards()) {
        for(int j=0; j<c.getPortsNum(); ++j) {
          // Locations are normalised to zero-based strings so they can be matched against
          // IsdnBra.getLocation() and Extension.getLocation() by string equality.
          String location = new CardPortLocation(getRacks().getLocationAsString(c.getPort(j)), false).toZeroBasedIndexString();
          // Only BRA card types contribute ports; any other coline card type falls through the
          // switch without adding.
          switch(c.getCardType()) {
            case BRA1:
            case BRA2:
            case BRA4:
            case BRA6:
            case BRA8:
              locations.add(location); break;
          }
        }
      }
    }
    
    //usuń te które są podłączone do BRA
    for(int i=0; i<getIsdnBras().getColinesBras().size(); ++i) {
      // remove(Object) drops only the first equal entry, so a location listed twice keeps one
      // copy; a location not in the list is ignored.
      locations.remove(((IsdnBra)getIsdnBras().getColinesBras().get(i)).getLocation());
    }
    
    return locations;
  }
  
  /**
   * Policz ile linii abonenckich BRA jest niepodłaczonych do Bena
   * wersja dla modelu oryginalnego
   */
  private ArrayList<String> getBraNonCoLineLocations(JSONObject root) {
    ArrayList<String> locations = new ArrayList<>();

    // The original racks are built from the root with the same flag as in isIsdnChanged, so both
    // sides derive locations the same way.
    Racks orgRacks = new Racks((JSONArray)root.get("racks"), true);
    IsdnBras orgIsdnBras = new IsdnBras((JSONObject)root.get("isdnBra"));
    
    for(int i=0; i<orgRacks.size(); ++i) {
      for(IColinesCard c: ((Rack)orgRacks.get(i)).getColineCards()) {
        for(int j=0; j<c.getPortsNum(); ++j) {
          String location = new CardPortLocation(orgRacks.getLocationAsString(c.getPort(j)), false).toZeroBasedIndexString();
          switch(c.getCardType()) {
            case BRA1:
            case BRA2:
            case BRA4:
            case BRA6:
            case BRA8:
              locations.add(location); break;
          }
        }
      }
    }
    
    //usuń te które są podłączone do BRA
    for(int i=0; i<orgIsdnBras.getColinesBras().size(); ++i) {
      locations.remove(((IsdnBra)orgIsdnBras.getColinesBras().get(i)).getLocation());
    }
    
    return locations;
  }
  
  /**
   * Sprawdź czy zmieniły się ustawienia ISDN (tzn czy cos zmieniono
   * w wartosciach tabeli czy abonentach ktorzy juz do tabeli nalezą)
   */
    @Override
  public boolean isIsdnChanged(JSONObject root) {
    IsdnBras bra = new IsdnBras((JSONObject)root.get("isdnBra"));
    // Both sides are serialised through getJSONObject with their own extensions and racks, so the
    // comparison is on the JSON text, including subscriber data tied to the BRA rows.
    if(!bra.getJSONObject(new Extensions((JSONArray)root.get("subscribers"),
                                         (JSONArray)((JSONObject)root.get("isdnBra")).get("rows")), 
                          new Racks((JSONArray)root.get("racks"), true)).toJSONString()
                 .equals(isdnBras.getJSONObject(extensions, racks).toJSONString())) return true;
    
    IsdnPRAs pra = new IsdnPRAs((JSONArray)root.get("isdnPra"));
    // PRA settings are compared only when the BRA settings match, since a BRA difference already
    // returns true.
    if(!pra.getJSONArray().toJSONString().equals(isdnPRAs.getJSONArray().toJSONString())) return true;
    
    return false;
  }
  
  /**
   * Sprawdź czy zmieniły się ustawienia linii abonenckich ISDN 
   * (które są BRA i niesą zasilane z kart BEN'a)
   * prawdę zwróci gdy zmianie ulegną parametry linii abonenckich
   * z modelu oryginalnego albo gdy takiej linii brak w bieżącym modelu
   */
  @Override
  public boolean areIsdnSubscribersChanged(JSONObject root) {
    Extensions orgExtensions = new Extensions((JSONArray)root.get("subscribers"),
                                              (JSONArray)((JSONObject)root.get("isdnBra")).get("rows"));
    ArrayList<String> orgLocations = getBraNonCoLineLocations(root);
    // Keyed by location, so if several extensions share a location only the last one iterated is
    // kept.
    HashMap<String, Extension> orgBraExtensions = new HashMap();
    for(Extension e: orgExtensions) {
      if(orgLocations.contains(e.getLocation())) orgBraExtensions.put(e.getLocation(), e);
    }
    
    ArrayList<String> locations = getBraNonCoLineLocations();
    HashMap<String, Extension> braExtensions = new HashMap();
    for(Extension e: extensions) {
      if(locations.contains(e.getLocation())) braExtensions.put(e.getLocation(), e);
    }
    
    // Only original locations are walked; a BRA line present in the current model but absent from
    // the original does not count as a change.
    for(String orgLocation: orgBraExtensions.keySet()) {
      Extension orgExt = orgBraExtensions.get(orgLocation);
      Extension ext = braExtensions.get(orgLocation);
      // A line missing from the current model counts as changed, as does one whose BRA settings
      // differ.
      if(ext==null || !ext.equalBraSettings(orgExt)) {
        return true;
      }
    }

    return false;
  }
  
  @Override
  public boolean isCDRChanged(JSONObject root) {
    CDR c = new CDR((JSONObject)root.get("cdr"));
    return !c.getJSONObject().toJSONString().equals(cdr.getJSONObject().toJSONString());
  }
  
  @Override
  public boolean isVoipChanged(JSONObject root) {
    JSONObject voipObj = (JSONObject)root.get("voip");
    JSONArray epArr = (JSONArray)voipObj.get("endpoint");
    
    // The result comes only from the current model's modified flag; the values read from the root
    // do not affect it.
    return voip.isModified();
  }
  
  @Override
  public boolean isCtiCprChanged(JSONObject root) {
    JSONObject pctiObj = (JSONObject)root.get("ctiCommands");
    // Boolean.valueOf on the text is true only for "true" ignoring case; any other value reads as
    // false.
    boolean serverEnabled = Boolean.valueOf((pctiObj.get("serverEnabled")).toString());

    return !ctiCpr.getCtiserverEnabled().equals(serverEnabled);
  }
  @Override
  public void setPrintsChanged(boolean b) {
    printsChanged = b;
  }
  
  @Override
  public boolean setVoiceMailGlobalLocalAccessNumber(String number) {
    // The number is always stored, but forwarding numbers are rewritten only when it is valid, and
    // the previous number advances only then. The method returns true in every case.
    voiceMailGlobal.setLocalAccessNumber(number);
    if(isValidVoiceMailGlobalLocalAccessNumber(number)) {
      extensions.updateFwdNumbers(voiceMailPrevLocalAccessNumber, number);
      voiceMailPrevLocalAccessNumber = number;
    }
    return true;
  }
  
  @Override
  public boolean isNewConfigFlag() {
    return newConfigFlag;
  }
  
//************************************ PRIVATE ********************************//

  private final Racks racks;
  private final Extensions extensions;
  private final Voip voip;
  private final VoiceMailGlobal voiceMailGlobal;
  private final IsdnBras isdnBras;
  private final IsdnPRAs isdnPRAs;
  private final CtiCpr ctiCpr;
  private final CDR cdr;

  private boolean printsChanged = false;
  private String  voiceMailPrevLocalAccessNumber;
  private boolean newConfigFlag = false;
}
