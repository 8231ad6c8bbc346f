package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * Interfejs portu Link Coline (czyli E1).
 */
public interface ILinkColinePort extends IColinePort {
}
