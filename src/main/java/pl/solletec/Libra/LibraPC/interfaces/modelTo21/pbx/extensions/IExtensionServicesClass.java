/*
 * Contract for a named services class whose ExtensionServicesClass.ServicesData entries are read
 * and replaced by int index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.ExtensionServicesClass;

public interface IExtensionServicesClass {

	public String getName();

	public void setName(String name);

	public ExtensionServicesClass.ServicesData getServicesData(int index);

	public void setServicesData(int index, ExtensionServicesClass.ServicesData servicesData);
}
