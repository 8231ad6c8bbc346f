package pl.solletec.Libra;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: while open, System.exit does not end the test JVM; the program's call throws a
 * SecurityException in its own thread and is counted here.
 */
@SuppressWarnings("removal")
public class ExitGuard extends SecurityManager implements AutoCloseable {

    /**
     * Field initialisers run before the constructor body, so this holds the manager that was in
     * place before this guard.
     */
    private final SecurityManager previous = System.getSecurityManager();
    private final CountDownLatch exited = new CountDownLatch(1);

    public ExitGuard() {
        System.setSecurityManager(this);
    }

    /**
     * The empty overrides allow everything else, including close setting the previous manager
     * back.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        // JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too; only Runtime.exit is stopped
        if (!StackWalker.getInstance().walk(s -> s.anyMatch(
                f -> f.getClassName().equals("java.lang.Runtime") && f.getMethodName().equals("exit")))) {
            return;
        }
        // Counted before throwing, so awaitExit reports the call even though the exit is refused.
        exited.countDown();
        throw new SecurityException("System.exit(" + status + ") in a test");
    }

    /** True when the program called System.exit within the given time. */
    public boolean awaitExit(long seconds) throws InterruptedException {
        return exited.await(seconds, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        System.setSecurityManager(previous);
    }
}
