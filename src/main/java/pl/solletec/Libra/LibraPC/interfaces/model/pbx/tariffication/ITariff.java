/*
 * One tariff: a name plus a list of Tariff.Activity entries. The list can be read and written by
 * index, replaced as a whole, or changed with add and remove.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariff;

public interface ITariff {
	void setName(String name);
	String getName();

	void setActivity(Tariff.Activity activity, final int id);
	Tariff.Activity getActivity(final int id);
	
	ArrayList<Tariff.Activity> getActivities();
	/**
	 * Takes an array, while getActivities returns an ArrayList.
	 */
	void setActivities(Tariff.Activity[] activities);
	
	void addActivity(Tariff.Activity activity);
	void removeActivity(Tariff.Activity activity);
	/**
	 * Removes by position, while the overload above removes by object.
	 */
	void removeActivity(final int index);
}
