/*
 * Table of Integer assignments addressed by line port index: append with addAssignment, then read,
 * replace or remove entries by index, or fetch the whole ArrayList.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.ArrayList;

public interface IAssignments {

	ArrayList<Integer> getAssignmentsTable();
	void addAssignment(Integer assignment);
	void removeAssignment(int linePort);
	Integer getAssignment(int linePort);
	void setAssignment(int linePort, int assignment);

}
