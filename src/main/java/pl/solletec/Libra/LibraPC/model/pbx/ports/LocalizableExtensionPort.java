package pl.solletec.Libra.LibraPC.model.pbx.ports;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizableExtensionPort;

/**
 * Abstract base shared by the analog and digital extension port classes.
 */
public abstract class LocalizableExtensionPort extends ExtensionPort implements ILocalizableExtensionPort
{
    // Port wymagający lokalizacji: cyfrowy lub analogowy
}
