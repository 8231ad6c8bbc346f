/*
 * Declares a named traffic class holding TrafficData entries addressed by int index, plus
 * reIndexTrafficGroupsId, which takes an index and returns nothing.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;

public interface IExtensionTrafficClass {
	
	String getName();
	void setName(String name);
	ExtensionTrafficClass.TrafficData getTrafficData(int idx);
	void setTrafficData(int idx, ExtensionTrafficClass.TrafficData trafficData);
	void reIndexTrafficGroupsId(int idx);
}
