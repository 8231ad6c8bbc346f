/*
 * Threads block in pend until post wakes all of them; a post made while none wait is not
 * remembered.
 */
package pl.solletec.Libra.LibraPC.toolbox;

/**
 * Semafor binarny.
 */
public class BinarySemaphore {

    public synchronized void pend() throws InterruptedException {
        wait();
    }

    public synchronized void pend(long timeout) throws InterruptedException {
        wait(timeout);
    }

    public synchronized void post() {
        notifyAll();
    }

}
