/*
 * Two no-argument callbacks; IsdnPbxConnection's constructor takes one.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

public interface IConnectDisconnect {

    public void connect();

    public void disconnect();
}
