package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * The interface of the object wrapping some of a localizable co line port's information, 
 * which aren't loaded from STS but rather stored only on a client computer.
 */
public interface ILocalizableColinePort extends IColinePort, ILocalizablePort {}
