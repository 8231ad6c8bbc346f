/*
 * Models a named group of trunk lines, stored as indexes into the line list, with total incoming
 * and outgoing limits and one incoming limit per line class. A bunch is built either from JSON or
 * from a name and a class count, and getJSONObject writes back the same keys that the JSON
 * constructor reads. The remaining methods keep the stored indexes and the per-class list in step
 * when lines or classes are deleted elsewhere; -1 is the value both limits and every new class
 * entry start with.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.coline;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline.ICoLineBunch;

public class CoLineBunch implements ICoLineBunch {
    private String name;
    private ArrayList<Integer> coLinesIdxs;
    private Integer limitOut;
    private Integer limitIn;
    private ArrayList<Integer> itsLimitsIn;
    
    /**
     * Fills one -1 entry per class, so setItsLimitIn is valid for indexes 0 to
     * colineClassesCount-1.
     */
    public CoLineBunch(String name, Integer colineClassesCount) {
        this.name = name;
        this.coLinesIdxs = new ArrayList<Integer>();
        this.limitOut = -1;
        this.limitIn = -1;
        this.itsLimitsIn = new ArrayList<Integer>();
        for (int i = 0; i < colineClassesCount; i++) {
            this.itsLimitsIn.add(new Integer(-1));
        }
    }
    
    /**
     * Passing 0 leaves itsLimitsIn empty, so it holds only what "limitsInCoLineClasses" supplies.
     * The "coLines_id" array is required, since its size is read without a check.
     */
    public CoLineBunch(JSONObject bunchObject) {
        this(bunchObject.get("name").toString(), 0);

        JSONArray coLinesAnalogIdxArray = (JSONArray) bunchObject.get("coLines_id");
        for (int i = 0; i < coLinesAnalogIdxArray.size(); i++) {
            this.coLinesIdxs.add( Integer.valueOf( coLinesAnalogIdxArray.get(i).toString() ) );
        }

        // Absent limit keys keep the -1 set by the delegated constructor.
        if (bunchObject.containsKey("limitOutTotal")) {
            this.limitOut = Integer.valueOf(bunchObject.get("limitOutTotal").toString());
        }
        if (bunchObject.containsKey("limitInTotal")) {
            this.limitIn = Integer.valueOf(bunchObject.get("limitInTotal").toString());
        }

        if (bunchObject.containsKey("limitsInCoLineClasses")) {
            JSONArray jsonLimitsInCoLineClasses = (JSONArray) bunchObject.get("limitsInCoLineClasses");
            for (int i = 0; i < jsonLimitsInCoLineClasses.size(); i++) {
                this.itsLimitsIn.add( Integer.valueOf(jsonLimitsInCoLineClasses.get(i).toString() ) );
            }
        }
        
    }
    
    /**
     * Writes every key, including the limits that are still -1, so a bunch read back through the
     * JSON constructor has the same state; the lists are copied into new arrays.
     */
    JSONObject getJSONObject(){
        JSONObject rootObject = new JSONObject();
        rootObject.put("name", name);
        
        JSONArray jsonCoLines_id = new JSONArray();
        jsonCoLines_id.addAll(coLinesIdxs);
        rootObject.put("coLines_id", jsonCoLines_id);
        
        rootObject.put("limitOutTotal", limitOut);
        rootObject.put("limitInTotal", limitIn);
        
        JSONArray jsonLimitsInCoLineClasses = new JSONArray();
        jsonLimitsInCoLineClasses.addAll(itsLimitsIn);
        rootObject.put("limitsInCoLineClasses", jsonLimitsInCoLineClasses);
        
        return rootObject;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public Integer[] cloneCoLinesIdxs(){
        Integer[] intArray = new Integer[coLinesIdxs.size()];
        return coLinesIdxs.toArray(intArray);
    }
    
    @Override
    public void setName(String name){
        this.name = name;
    }
    
    @Override
    public boolean isCoLineSelected(Integer coLineIdx){
        return coLinesIdxs.contains(coLineIdx);
    }
    
    @Override
    public void setCoLineSelection(Integer coLineIdx, boolean selected){
        boolean oldSelected = false;
        // Adding only when the index is absent keeps the list free of duplicates; new selections
        // go to the end.
        if( this.coLinesIdxs.indexOf(coLineIdx) >=0 ) oldSelected = true;
        if(oldSelected != selected)
        {
            if(selected){
                this.coLinesIdxs.add(coLineIdx);
            }else{
                // coLineIdx is an Integer, so this calls remove(Object) and deletes by value, not
                // by position.
                this.coLinesIdxs.remove(coLineIdx);
            }
        }
    }
    
    /**
     * Renumbers after a line is deleted: with coLineIdx 3, stored 5 becomes 4. The entry equal to
     * coLineIdx is removed, so a bunch holding the deleted line no longer refers to it.
     */
    @Override
    public void removeAndReorderCoLine(Integer coLineIdx){
        for(int i=0; i<coLinesIdxs.size(); i++){
            // Uses equals because both sides are Integer objects, where == would compare
            // references.
            if(coLinesIdxs.get(i).equals(coLineIdx)){
                // The post-decrement makes the next pass recheck slot i, which now holds the
                // element that shifted into it.
                coLinesIdxs.remove(i--);
            }else if(coLinesIdxs.get(i) > coLineIdx){
                //numer miejskie jest przesunięte o 1 w liście
                coLinesIdxs.set(i, coLinesIdxs.get(i)-1);
            }
        }
    }
    
    @Override
    public Integer getLimitIn(){
        return this.limitIn;
    }
    
    @Override
    public void setLimitIn(Integer limit){
        this.limitIn = limit;
    }
    
    @Override
    public Integer getLimitOut(){
        return this.limitOut;
    }
    
    @Override
    public void setLimitOut(Integer limit){
        this.limitOut = limit;
    }
    
    @Override
    public Integer[] getItsLimitsIn(){
        Integer[] intArray = new Integer[itsLimitsIn.size()];
        return itsLimitsIn.toArray(intArray);
    }

    @Override
    public void setItsLimitIn(Integer coLineClassId, Integer limit){
        this.itsLimitsIn.set(coLineClassId, limit);
    }
    
    /**
     * Pads with -1 or trims from the end to reach size; for example, [5] with size 3 becomes [5,
     * -1, -1].
     */
    void updateColineClassesCount(int size) {
        for( ; itsLimitsIn.size() < size; ){
            itsLimitsIn.add(new Integer(-1));
        }
        for( ; itsLimitsIn.size() > size; ){
            itsLimitsIn.remove( itsLimitsIn.size() - 1 );
        }
    }
    
    /**
     * Removes one class in the middle, so later classes shift down one index, unlike trimming in
     * updateColineClassesCount.
     */
    void removeColineClass(int index){
        itsLimitsIn.remove(index);
    }
}
