/*
 * Container that accepts only VoIP coline ports; add reports success as a boolean.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

public interface IVoipColinesPorts<E extends IVoipColinePort> {
    boolean add(E colinePort);
}
