/*
 * Keeps an ordered list of integer assignments, filled from a JSON array and written back as one.
 * Positions in the list act as ids: the get, set and remove methods address entries by index and
 * ignore indexes outside the list, except removeCoLineAssign.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import java.util.ArrayList;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IAssignments;

@SuppressWarnings("unchecked")
public class Assignments implements IAssignments {

    private final ArrayList<Integer> AssignmentsTable;

    /**
     * Returns the backing list itself, so changes made through it alter this object and what
     * getJSONArray produces.
     */
    public ArrayList<Integer> getAssignmentsTable() {
        return AssignmentsTable;
    }

    public void addAssignment(Integer i) {
        AssignmentsTable.add(i);
    }

    /**
     * The primitive int argument selects ArrayList.remove(int index), so this removes by position
     * rather than by value, and every later entry moves down one place.
     */
    public void removeAssignment(int id) {
        if (id >= 0 && id < AssignmentsTable.size()) {
            AssignmentsTable.remove(id);
        }
    }

    public Integer getAssignment(int id) {
        if (id >= 0 && id < AssignmentsTable.size()) {
            return AssignmentsTable.get(id);
        } else {
            return null;
        }
    }

    public void setAssignment(int id, int i) {
        if (id >= 0 && id < AssignmentsTable.size()) {
            AssignmentsTable.set(id, i);
        }
    }

    /**
     * Removes coline assignation value for given index.
     * 
     * @param coLineId index of colineAssign entry in table.
     */
    void removeCoLineAssign(int coLineId) {
        // This has no bounds check, unlike removeAssignment, so an index outside the list throws
        // IndexOutOfBoundsException.
        AssignmentsTable.remove(coLineId);
    }

    private void updateFormJSON(JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            // Each element must be a Long, which is how json-simple parses whole numbers. Any
            // other element type throws ClassCastException.
            AssignmentsTable.add(((Long) array.get(i)).intValue());
        }
    }

    public JSONArray getJSONArray() {
        JSONArray jsona = new JSONArray();
        for (int i = 0; i < AssignmentsTable.size(); i++) {
            jsona.add(AssignmentsTable.get(i));
        }
        return jsona;
    }

    public Assignments(JSONArray json) {
        AssignmentsTable = new ArrayList<>();
        updateFormJSON(json);
    }
}
