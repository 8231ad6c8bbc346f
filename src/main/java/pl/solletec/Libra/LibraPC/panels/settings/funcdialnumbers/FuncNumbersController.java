/*
 * Builds the rows of the function-number tab from the PBX model and pushes them to the view as two
 * lists, dial numbers and FLASH numbers. The dial list is ordered by each entry's display value,
 * and the FLASH list keeps model order. Edits write a new number directly into the model entry at
 * the given index. setDefaultRequest reloads both tables from the default JSON and then refreshes
 * the view.
 */
package pl.solletec.Libra.LibraPC.panels.settings.funcdialnumbers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Kontroler zakładki Numery funkcyjne.
 */
public class FuncNumbersController {

  public interface IFuncNumbersView {
    void updateView(List<FuncNumberData> dial, List<FuncNumberData> flash);
  }
 
  /**
   * This is an inner (non-static) class, so each row is tied to a controller instance. idx is the
   * entry's position in the model, which the change requests expect, not the row's position in the
   * list.
   */
  public class FuncNumberData {

    public int idx;
    public String desc;
    public String num;
    public String usage;
    
    public FuncNumberData(int idx, String desc, String num, String usage) {
      this.idx = idx;
      this.desc = desc;
      this.num = num;
      this.usage = usage;
    }
  }

   
  /*
   * Implementacja kontrolera.
   */
  private final IPbxModel model = PbxModel.Instance();
  private final IFuncNumbersView view;
  
  /**
   * Konstruktor.
   * @param view Widok zakładki.
   */
  public FuncNumbersController(IFuncNumbersView view) {
    this.view = view;
  
    // The view is filled during construction, so the view object must already accept updateView
    // calls when it is passed in. That is also why the field is assigned first.
    updateView();
  }
  
  private void updateView() {
    // The map is keyed by the display value, so two entries with the same value keep only the
    // later index. For example, if indices 3 and 7 both have display 5, only index 7 is shown, and
    // a message is printed.
    HashMap<Integer,FuncNumberData> dataByDisplay = new HashMap<>();
    ArrayList<FuncNumberData> dataDial = new ArrayList<>();
    IFuncDialNumbers funcDialNumbers = model.getFuncDialNumbers();
    for(int i = 0; i < funcDialNumbers.size(); i++) {   
      // Pozycja 59 jest pomijana, gdy centrala nie obsługuje podsłuchu.
      if (PbxLimits.getMAX_WIRETAPPING() > 0 || i != 59) {
        if (dataByDisplay.containsKey(funcDialNumbers.get(i).display))
          System.out.println("duplicated Key:"+funcDialNumbers.get(i).display);
        dataByDisplay.put(funcDialNumbers.get(i).display, new FuncNumberData(i,  funcDialNumbers.get(i).desc, funcDialNumbers.get(i).num, funcDialNumbers.get(i).usage));      
      }
    }
    
    // TreeSet sorts the display keys in ascending order. If indices 0, 1 and 2 have display values
    // 2, 0 and 1, the rows come out as idx 1, 2, 0.
    SortedSet<Integer> keys = new TreeSet<Integer>(dataByDisplay.keySet());
    for (Integer key : keys) { 
      dataDial.add(dataByDisplay.get(key));
    }

    
    // FLASH rows are taken in model order, and no index is skipped.
    ArrayList<FuncNumberData> dataFlash = new ArrayList<>();
    IFuncFlashNumbers funcFlashNumbers = model.getFuncFlashNumbers();
    for(int i = 0; i < funcFlashNumbers.size(); i++) {  
      dataFlash.add(new FuncNumberData(i, funcFlashNumbers.get(i).desc, funcFlashNumbers.get(i).num, funcFlashNumbers.get(i).usage));
    }

    view.updateView(dataDial,dataFlash);
  }


  /**
   * Writes the number into the model entry at model index idx and returns true whatever the input;
   * the caller refreshes the view if needed.
   */
  public boolean dialNumberChangeRequest(int idx, String number) {
    IFuncDialNumbers funcDialNumbers = model.getFuncDialNumbers();
    
    funcDialNumbers.get(idx).num= number;
    
    return true;
  }
  
  public boolean flashNumberChangeRequest(int idx, String number) {
    IFuncFlashNumbers funcFlashNumbers = model.getFuncFlashNumbers();
    
    funcFlashNumbers.get(idx).num= number;
    
    return true;
  }

  public void disposeViewRequest() {
    //Nothing to do.
  }

  void updateViewRequest() {
    updateView();
  }

  void setDefaultRequest() {
    // Reads "functions"/"numbers" and "functionsFlash"/"numbers" from the default JSON. A missing
    // object makes the following get call throw NullPointerException.
    JSONObject root= PbxModel.getDefaultJSONObject();
    JSONObject functionsObj      = (JSONObject) root.get("functions");
    model.getFuncDialNumbers().setSettings((JSONArray) functionsObj.get("numbers"));
  
    JSONObject functionsFlashObj = (JSONObject) root.get("functionsFlash");
    model.getFuncFlashNumbers().setSettings((JSONArray) functionsFlashObj.get("numbers"));

    updateViewRequest();
  }
}
