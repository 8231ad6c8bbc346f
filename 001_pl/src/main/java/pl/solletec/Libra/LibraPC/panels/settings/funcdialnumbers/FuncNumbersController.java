/*
 * Reads the PBX model's dial and flash function-number lists, turns them into rows for a view, and
 * writes edited numbers back. The constructor takes the model singleton and pushes a first
 * snapshot to the view at once, so the view must be able to take updateView while it is still
 * building this controller. Dial rows are reordered by their display key, so each row carries idx,
 * its position in the model list, which the change requests use to find the entry to update.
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
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class FuncNumbersController
{
    public interface IFuncNumbersView
    {
        void updateView(List<FuncNumberData> dataDial, List<FuncNumberData> dataFlash);
    }
    
    /**
     * Row snapshot handed to the view; idx is the entry's index in the model list it came from,
     * not its row position.
     */
    public class FuncNumberData
    {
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
    
    private final IPbxModel model;
    
    private final IFuncNumbersView view;
    
    public FuncNumbersController(IFuncNumbersView view)
    {
        model = PbxModel.Instance();
        this.view = view;
        updateView();
    }
    
    private void updateView() 
    {
        HashMap<Integer, FuncNumberData> temp = new HashMap<>();
        
        List<FuncNumberData> dataDial = new ArrayList<>();
        
        IFuncDialNumbers funcDialNumbers = model.getFuncDialNumbers();
        
        for (int i = 0; i < funcDialNumbers.size(); i++) 
        {
            // Index 59 is left out of the dial rows, so its entry is neither shown nor reachable
            // through the view's edits.
            if (i != 59) 
            {
                // Entries sharing a display value collide in the map: the message is printed and
                // the later entry replaces the earlier, so only one of them becomes a row.
                if (temp.containsKey(funcDialNumbers.get(i).display)) 
                {
                    System.out.println("duplicated Key:" + funcDialNumbers.get(i).display);
                }
                temp.put(funcDialNumbers.get(i).display, new FuncNumberData(i, funcDialNumbers.get(i).desc, funcDialNumbers.get(i).num, funcDialNumbers.get(i).usage));
            }
        }
        // Sorting the keys orders rows by display ascending; e.g. entries 0, 1, 2 with display 3,
        // 1, 2 yield rows whose idx are 1, 2, 0.
        SortedSet<Integer> keys = new TreeSet<>(temp.keySet());
        for (Integer key : keys) 
        {
            dataDial.add(temp.get(key));
        }
        
        List<FuncNumberData> dataFlash = new ArrayList<>();
        
        IFuncFlashNumbers funcFlashNumbers = model.getFuncFlashNumbers();
        
        // Flash rows keep model order, so their idx equals their row position.
        for (int i = 0; i < funcFlashNumbers.size(); i++) 
        {
            dataFlash.add(new FuncNumberData(i, funcFlashNumbers.get(i).desc, funcFlashNumbers.get(i).num, funcFlashNumbers.get(i).usage));
        }
        
        view.updateView(dataDial, dataFlash);
    }
    
    /**
     * Writes the number straight into the model entry at idx; it returns true in every case and
     * does not refresh the view.
     */
    public boolean dialNumberChangeRequest(int idx, String number)
    {
        IFuncDialNumbers funcDialNumbers = model.getFuncDialNumbers();
        
        funcDialNumbers.get(idx).num = number;
        
        return true;
    }
    
    public boolean flashNumberChangeRequest(int idx, String number)
    {
        IFuncFlashNumbers funcFlashNumbers = model.getFuncFlashNumbers();
        
        funcFlashNumbers.get(idx).num = number;
        
        return true;
    }
    
    public void disposeViewRequest() {}
    
    void updateViewRequest() {
        updateView();
    }

    /**
     * Replaces both lists from the default JSON's functionNumbers and functionFlashNumbers arrays,
     * then rebuilds the rows so the tables show the defaults.
     */
    void setDefaultRequest() {
        JSONObject root = PbxModel.getDefaultJSONObject();
        model.getFuncDialNumbers().setSettings((JSONArray)root.get("functionNumbers"));
        model.getFuncFlashNumbers().setSettings((JSONArray)root.get("functionFlashNumbers"));
        updateViewRequest();
    }
    
}
