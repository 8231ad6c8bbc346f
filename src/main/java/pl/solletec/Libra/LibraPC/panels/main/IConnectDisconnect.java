/*
 * Declares connect() and disconnect(boolean flush) operations.
 */
package pl.solletec.Libra.LibraPC.panels.main;

public interface IConnectDisconnect {

    public void connect();

    public void disconnect(boolean flush);
}
