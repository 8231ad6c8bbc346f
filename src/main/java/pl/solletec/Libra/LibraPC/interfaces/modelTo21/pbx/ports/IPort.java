/*
 * Root of the port hierarchy; it and its subtypes here declare no methods.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

@SuppressWarnings("all")
public interface IPort {

}
