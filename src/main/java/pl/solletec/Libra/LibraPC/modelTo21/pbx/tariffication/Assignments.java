/*
 * Holds an ordered list of integers addressed by position, loaded from a JSON array of numbers and
 * written back as one. The public index-based accessors skip out-of-range positions instead of
 * throwing.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IAssignments;

public class Assignments implements IAssignments{
    
    /**
     * getAssignmentsTable returns this list itself, so any change a caller makes is seen by every
     * other method here.
     */
    private ArrayList<Integer> AssignmentsTable = new ArrayList<>();
    
    @Override
    public ArrayList<Integer> getAssignmentsTable(){
        return AssignmentsTable;
    }
    
    @Override
    public void addAssignment(Integer i){
        AssignmentsTable.add(i);
    }
    
    @Override
    public void removeAssignment(int id){
        if(id>=0 && id<AssignmentsTable.size())
            AssignmentsTable.remove(id);
    }
    
    @Override
    public Integer getAssignment(int id){
        // Returns null rather than throwing when id is outside 0..size-1.
        if(id>=0 && id<AssignmentsTable.size())
            return AssignmentsTable.get(id);
        else
            return null;
    }
        
    @Override
    public void setAssignment(int id, int i){
        if(id>=0 && id<AssignmentsTable.size())
            AssignmentsTable.set(id, i);
    }
    
    /**
     * Removes by position with no range check, and later entries shift down by one, so the entry
     * at index 3 moves to index 2.
     */
    void removeCoLineAssign(int coLineId){
        AssignmentsTable.remove(coLineId);
    }
    
    private void updateFormJSON(JSONArray array){
        for(int i=0; i<array.size(); i++){
            // Each element is cast to Long, the type json-simple uses for integer numbers, so any
            // other element type throws ClassCastException.
            AssignmentsTable.add(Integer.valueOf(((Long)array.get(i)).intValue()));
        }
    }
        
    public JSONArray getJSONArray(){
        JSONArray jsona = new JSONArray();
        for(int i=0; i<AssignmentsTable.size(); i++){
            jsona.add(AssignmentsTable.get(i));
        }
        return jsona;
    }
    
    public Assignments (JSONArray json){
        updateFormJSON(json);
    }
}
