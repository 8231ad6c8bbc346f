/*
 * Callback interface with one no-argument method, done().
 */
package pl.solletec.Libra.LibraPC.panels.main;

public interface IDone {

    public void done();
}
