/*
 * Pairs a configuration JSON string with a Throwable; both start null.
 */
package pl.solletec.Libra.LibraPC.panels.main;

class WorkerResponse1 {

    public String configJsonStr = null;
    public Throwable exception = null;
}
