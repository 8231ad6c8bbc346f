/*
 * Declares a named services class whose ServicesData entries are read and replaced by int index.
 * The valid index range is not defined here.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

public interface IExtensionServicesClass {

	String getName();
	void setName(String name);
	ExtensionServicesClass.ServicesData getServicesData(int idx);
	void setServicesData(int idx, ExtensionServicesClass.ServicesData servicesData);
}
