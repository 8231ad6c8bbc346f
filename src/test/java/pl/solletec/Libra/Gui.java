package pl.solletec.Libra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds a showing component in the program's windows (dialogs, internal frames),
 * waiting for it as a user would.
 */
public final class Gui {

    private Gui() {
    }

    /** The first showing component of the type that passes the test; fails after the given time. */
    public static <T extends Component> T await(Class<T> type, Predicate<T> test, long seconds) throws Exception {
        // The do-while searches at least once, even for 0 seconds. For example, 1 second gives
        // about ten searches 100 ms apart.
        long end = System.currentTimeMillis() + seconds * 1000;
        AtomicReference<T> found = new AtomicReference<>();
        do {
            // Must not be called from the event thread, where invokeAndWait throws an Error.
            // invokeAndWait returns only after the search, so found is settled before it is read.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    T c = find(w, type, test);
                    if (c != null) {
                        found.set(c);
                        return;
                    }
                }
            });
            if (found.get() != null) {
                return found.get();
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        // On timeout, the internal frames and option panes that are showing are listed for the
        // failure message. Each predicate returns false, so find visits every one instead of
        // stopping at the first.
        StringBuilder shown = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                find(w, JInternalFrame.class, f -> {
                    shown.append(" [").append(f.getTitle());
                    for (Component c : f.getContentPane().getComponents()) {
                        shown.append(' ').append(c.getClass().getSimpleName());
                    }
                    shown.append(']');
                    return false;
                });
                find(w, JOptionPane.class, p -> {
                    shown.append(" [").append(p.getMessage()).append(']');
                    return false;
                });
            }
        });
        throw new AssertionError("not shown: " + type.getSimpleName() + "; shown:" + shown);
    }

    /** The first showing component of the type below c (or c) that passes the test, or null. */
    public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
        // A component that is not showing has no showing children, so its whole subtree is
        // skipped.
        if (!c.isShowing()) {
            return null;
        }
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
