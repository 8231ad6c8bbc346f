/*
 * Blocks callers on this object's monitor until post wakes every waiting thread; a post made while
 * nobody waits has no effect.
 */
package pl.solletec.Libra.LibraLauncher.tools;

public class BinarySemaphore {

    public synchronized void pend() throws InterruptedException {
        wait();
    }

    public synchronized void pend(long ms) throws InterruptedException {
        wait(ms);
    }

    public synchronized void post() {
        notifyAll();
    }
}
