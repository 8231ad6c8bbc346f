/*
 * Empty marker interface with no members.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

public interface IHardwareConfigViewPanel {
}
