package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * The interface of an extension port with an information about its special location, 
 * which isn't receivable from STS, but rather stored only on client computer. 
 */
public interface ILocalizableExtensionPort extends IExtensionPort, ILocalizablePort {}
