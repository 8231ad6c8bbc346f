package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.ArrayList;

/**
 * Assignments are tariff group ids held in an ArrayList; removeAssignment takes an index, not an
 * id.
 */
public interface IAssignments {

	//get assignments array
	ArrayList<Integer> getAssignmentsTable();
	//adds assignment to an array
	void addAssignment(Integer tariffGroupId);
	//removes assignment from an array
	void removeAssignment(final int assign);
	//get assignment by its index
	Integer getAssignment(final int assign);
	//set assignment;
	void setAssignment(final int index, final int value);
}
