package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * Interfejs portu BRA
 */
public interface IBraPort extends ILocalizablePort {
    
}
