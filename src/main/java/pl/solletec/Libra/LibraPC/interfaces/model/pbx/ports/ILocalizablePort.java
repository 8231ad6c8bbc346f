package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * All ports, not deriving from this interface (directly or indirectly) should consider itself as a "local" port, 
 * if not stated explicitly during development process.
 */
public interface ILocalizablePort extends IPort {}
