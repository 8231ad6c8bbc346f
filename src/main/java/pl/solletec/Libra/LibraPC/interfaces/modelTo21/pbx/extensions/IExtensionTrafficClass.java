/*
 * Contract for a named traffic class whose ExtensionTrafficClass.TrafficData entries are read and
 * replaced by int index. It also declares a reIndexTrafficGroupsId operation that takes an int
 * index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionTrafficClass;

public interface IExtensionTrafficClass {

	public String getName();

	public void setName(String name);

	public ExtensionTrafficClass.TrafficData getTrafficData(int index);

	public void setTrafficData(int index, ExtensionTrafficClass.TrafficData trafficData);

	public void reIndexTrafficGroupsId(int index);
}
