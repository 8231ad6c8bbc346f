/*
 * A named tariff holding an ordered ArrayList of Tariff.Activity entries, which can be replaced
 * from an array, read or set by index, appended, or removed by value or by index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication.Tariff;

public interface ITariff {

	String getName();
	void setName(String name);

	Tariff.Activity getActivity(int i);
	void setActivity(Tariff.Activity a, int i);
	ArrayList<Tariff.Activity> getActivities();
	void setActivities(Tariff.Activity[] a);
	void addActivity(Tariff.Activity a);
	void removeActivity(Tariff.Activity a);
	void removeActivity(int atIndex);
	
}
