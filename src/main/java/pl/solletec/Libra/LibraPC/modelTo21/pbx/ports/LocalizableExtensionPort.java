package pl.solletec.Libra.LibraPC.modelTo21.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizableExtensionPort;

/**
 * Port wewnętrzny, któremu można przypisać lokalizację.
 */
public abstract class LocalizableExtensionPort extends ExtensionPort implements ILocalizableExtensionPort {

	/**
	 * Adds no state; the extension port classes that extend it implement ILocalizableExtensionPort
	 * through it.
	 */
	public LocalizableExtensionPort() {
	}
}//end LocalizableExtensionPort
