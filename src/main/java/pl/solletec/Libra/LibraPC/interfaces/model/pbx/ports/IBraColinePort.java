package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * The interface of the object wrapping some of a bra co line port's information, 
 * which aren't loaded from STS but rather stored only on a client computer.
 */
// TODO: are additional informations really necessity here? Maybe bra is more like a "group" of extensions than '1' digital co line.
public interface IBraColinePort extends ILocalizableColinePort {}
