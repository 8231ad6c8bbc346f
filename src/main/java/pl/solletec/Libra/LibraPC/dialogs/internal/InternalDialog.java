package pl.solletec.Libra.LibraPC.dialogs.internal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;

/**
 * Modal windows shown inside the main application window (JInternalFrame in the
 * DEFAULT_LAYER, the same as JOptionPane messages, so a message shows above the window),
 * the same in the applet and in the desktop application.
 *
 * The window holds a {@link ContentPanel}, which closes the window itself with close(ModalResult);
 * showModal waits (event loop) until then and returns the result.
 */
public class InternalDialog {

    /** Result of a modal window. */
    public enum ModalResult {
        OK, CANCEL, YES, NO
    }

    /**
     * Content panel of a modal window.
     */
    public static class ContentPanel extends JPanel {

        /**
         * closed starts as true, so close() called before showModal does nothing. showModal sets
         * it to false when the window is built.
         */
        private ModalResult modalResult = ModalResult.CANCEL;
        private boolean closed = true;
        private InternalDialog dialog = null;

        public ContentPanel() {
            super(new BorderLayout());
        }

        /**
         * Closes the window showing the panel, with the given result.
         */
        public void close(final ModalResult modalResult) {
            // A worker thread may call this. Re-posting to the EDT means the fields and the window
            // are only touched on that thread.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        close(modalResult);
                    }
                });
                return;
            }
            // Only the first close counts. For example, a close button pressed after done() has
            // already closed the panel cannot replace its result.
            if (closed) {
                return;
            }
            this.modalResult = modalResult;
            closed = true;
            if (dialog != null) {
                // dialog is non-null only while showModal is waiting, so a close after showModal
                // has returned only records the result.
                dialog.dispose();
            }
        }

        public ModalResult getModalResult() {
            return modalResult;
        }
    }

    /**
     * Background task run while its panel (content) is shown. The task itself
     * closes the panel in done().
     */
    public static abstract class Worker extends SwingWorker<Object, Object> {

        protected final ContentPanel content;
        private final boolean cancelable;
        private final long cancelDelay;

        /**
         * @param content panel shown while the task runs
         * @param cancelable whether the user may cancel the task by closing the window
         * @param cancelDelay milliseconds after the start before the task may be cancelled
         */
        public Worker(ContentPanel content, boolean cancelable, long cancelDelay) {
            this.content = content;
            this.cancelable = cancelable;
            this.cancelDelay = cancelDelay;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /** Progress 0-100 of the operation (e.g. a file upload). */
        public void updateProgress(int progress) {
            // SwingWorker.setProgress throws for values outside 0-100, so the value is clamped
            // first: 120 becomes 100 and -5 becomes 0.
            setProgress(Math.max(0, Math.min(100, progress)));
        }
    }

    private final Runnable disposer;
    private final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();

    private InternalDialog(Runnable disposer) {
        this.disposer = disposer;
    }

    private void dispose() {
        // The window is removed before the loop exits, so by the time showModal returns the frame
        // and blocker are gone.
        disposer.run();
        loop.exit();
    }

    /**
     * Shows the panel in a modal window.
     *
     * @param parent container (content pane) of the main window
     * @param content window content
     * @param closable whether the window has a close button (close = CANCEL)
     * @param title window title
     * @return the result the panel was closed with
     */
    public static ModalResult showModal(Container parent, ContentPanel content, boolean closable, String title) {
        return showModal(parent, content, closable, title, null);
    }

    /**
     * Shows the panel in a modal window and runs the task; the task closes the panel in done().
     */
    public static ModalResult showModal(final Container parent, final ContentPanel content, final boolean closable,
            final String title, final Worker worker) {
        if (!SwingUtilities.isEventDispatchThread()) {
            // The calling thread blocks until the dialog closes. If the call throws, null is
            // returned.
            return onEdt(new Callable<ModalResult>() {

                @Override
                public ModalResult call() {
                    return showModal(parent, content, closable, title, worker);
                }
            });
        }

        final JInternalFrame frame = new JInternalFrame(title, false, false, false, false);
        // Every close request goes through the listener below. With a worker that cannot be
        // cancelled, the request is ignored and the window stays.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().add(content, BorderLayout.CENTER);
        frame.addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                if (worker == null) {
                    content.close(ModalResult.CANCEL);
                } else if (worker.isCancelable()) {
                    // cancel(true) also interrupts the background thread. The panel is closed
                    // here, because done() may report a cancelled task differently.
                    worker.cancel(true);
                    content.close(ModalResult.CANCEL);
                }
            }
        });
        if (closable) {
            if (worker != null && worker.cancelDelay > 0) {
                // The Timer fires once on the EDT. With cancelDelay 3000, the close button appears
                // after 3 s, but only if the task is still running by then.
                Timer timer = new Timer((int) worker.cancelDelay, e -> frame.setClosable(worker.isCancelable() && !worker.isDone()));
                timer.setRepeats(false);
                timer.start();
            } else {
                frame.setClosable(worker == null || worker.isCancelable());
            }
        }

        // The panel is reset before the worker starts, so a reused panel does not carry over an
        // earlier result or closed state.
        content.modalResult = ModalResult.CANCEL;
        content.closed = false;

        JRootPane rootPane = parent == null ? null : SwingUtilities.getRootPane(parent);
        if (rootPane == null || !rootPane.isShowing()) {
            // no visible main window: a plain modal dialog
            final JDialog d = new JDialog((java.awt.Frame) null, title, true);
            d.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            d.setContentPane(frame.getContentPane());
            d.pack();
            d.setLocationRelativeTo(null);
            content.dialog = new InternalDialog(() -> {
                d.setVisible(false);
                d.dispose();
            });
            if (worker != null) {
                worker.execute();
            }
            // This skips showing a panel that has already closed, because otherwise setVisible
            // would wait for a close that never comes.
            if (!content.closed) {
                d.setVisible(true);
            }
            content.dialog = null;
            return content.getModalResult();
        }

        final JLayeredPane layeredPane = rootPane.getLayeredPane();
        // transparent layer that blocks the mouse for the windows below
        final JPanel blocker = new JPanel();
        blocker.setOpaque(false);
        // The empty listener makes Swing deliver mouse events to the blocker, so they stop
        // reaching components below it.
        blocker.addMouseListener(new MouseAdapter() {
        });
        // The size is taken once; the blocker does not follow later resizes of the pane.
        blocker.setBounds(0, 0, layeredPane.getWidth(), layeredPane.getHeight());
        // Index 0 puts the blocker in front within DEFAULT_LAYER. The frame, also added at index 0
        // later, ends up in front of the blocker.
        layeredPane.add(blocker, JLayeredPane.DEFAULT_LAYER, 0);

        frame.pack();
        Dimension size = frame.getSize();
        // The frame is shrunk to fit the pane, but never below 200x100. A 300-wide frame stays 300
        // in an 800-wide pane, and becomes 200 in a 150-wide pane.
        size.width = Math.min(size.width, Math.max(layeredPane.getWidth(), 200));
        size.height = Math.min(size.height, Math.max(layeredPane.getHeight(), 100));
        frame.setSize(size);
        // This centers the frame and never places it at a negative position: (800 - 300) / 2 =
        // 250.
        frame.setLocation(Math.max(0, (layeredPane.getWidth() - size.width) / 2),
                Math.max(0, (layeredPane.getHeight() - size.height) / 2));
        layeredPane.add(frame, JLayeredPane.DEFAULT_LAYER, 0);
        frame.setVisible(true);
        try {
            // A veto is ignored, and the frame is then shown unselected.
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
        }

        InternalDialog dialog = new InternalDialog(() -> {
            frame.setVisible(false);
            layeredPane.remove(frame);
            layeredPane.remove(blocker);
            layeredPane.repaint();
        });
        content.dialog = dialog;
        if (worker != null) {
            worker.execute();
        }
        if (!content.closed) {
            // enter() blocks this call but keeps dispatching events, so the EDT stays responsive
            // until dispose() calls exit().
            dialog.loop.enter();
        }
        content.dialog = null;
        return content.getModalResult();
    }

    /**
     * Shows the file chooser; OK when a file was approved.
     */
    public static ModalResult showModal(final Container parent, final JFileChooser chooser, final boolean closable, final String title) {
        if (!SwingUtilities.isEventDispatchThread()) {
            return onEdt(new Callable<ModalResult>() {

                @Override
                public ModalResult call() {
                    return showModal(parent, chooser, closable, title);
                }
            });
        }
        chooser.setDialogTitle(title);
        int rVal;
        if (chooser.getDialogType() == JFileChooser.SAVE_DIALOG) {
            rVal = chooser.showSaveDialog(parent);
        } else {
            rVal = chooser.showOpenDialog(parent);
        }
        // Cancel, error and a declined overwrite all map to CANCEL.
        return rVal == JFileChooser.APPROVE_OPTION ? ModalResult.OK : ModalResult.CANCEL;
    }

    /**
     * This must not be called on the EDT, because invokeAndWait throws an Error there. Callers
     * check the thread first.
     */
    private static <T> T onEdt(Callable<T> callable) {
        final AtomicReference<T> result = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                @Override
                public void run() {
                    try {
                        result.set(callable.call());
                    } catch (Exception ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
            });
        } catch (Exception ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        }
        // The result is null when the callable threw or returned null. showConfirm maps null to
        // CLOSED_OPTION.
        return result.get();
    }

    private static Component parentComponent() {
        if (LibraPC.mainPanel != null && LibraPC.mainPanel.getRootPane() != null) {
            return LibraPC.mainPanel.getRootPane().getContentPane();
        }
        return null;
    }

    private static String defaultTitle() {
        return LibraPC.getController().updatePbxTypeString("LibraWeb");
    }

    private static void message(final Object text, final String title, final int type) {
        // "\n" written in a text (as in toHtml) is a line break
        final Object msg = text instanceof String ? ((String) text).replace("\\n", "\n") : text;
        onEdtVoid(() -> {
            Component parent = parentComponent();
            if (parent != null) {
                JOptionPane.showInternalMessageDialog(parent, msg, title, type);
            } else {
                JOptionPane.showMessageDialog(null, msg, title, type);
            }
        });
    }

    private static void onEdtVoid(final Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            onEdt(() -> {
                r.run();
                return null;
            });
        }
    }

    public static void showError(String msg) {
        showError(msg, defaultTitle());
    }

    public static void showError(String msg, String title) {
        message(msg, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(String msg) {
        message(msg, defaultTitle(), JOptionPane.WARNING_MESSAGE);
    }

    public static void showMessage(String msg) {
        message(msg, defaultTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Yes/No question.
     *
     * @return JOptionPane.YES_OPTION (0) when confirmed
     */
    public static int showConfirm(String msg) {
        return showConfirm(msg, defaultTitle());
    }

    public static int showConfirm(final String msg, final String title) {
        Integer rVal = SwingUtilities.isEventDispatchThread() ? confirm(msg, title, true) : onEdt(() -> confirm(msg, title, true));
        return rVal == null ? JOptionPane.CLOSED_OPTION : rVal;
    }

    /**
     * Yes/No question with No as default.
     *
     * @return JOptionPane.YES_OPTION (0) when confirmed
     */
    public static int showConfirmDefaultNo(final String msg) {
        final String title = defaultTitle();
        Integer rVal = SwingUtilities.isEventDispatchThread() ? confirm(msg, title, false) : onEdt(() -> confirm(msg, title, false));
        return rVal == null ? JOptionPane.CLOSED_OPTION : rVal;
    }

    private static int confirm(String msg, String title, boolean defaultYes) {
        // The return value is an index into options: 0 is Yes, 1 is No, and -1 means the window
        // was closed. This matches YES_OPTION and NO_OPTION.
        Object[] options = {UIManager.getString("OptionPane.yesButtonText"), UIManager.getString("OptionPane.noButtonText")};
        Object initial = defaultYes ? options[0] : options[1];
        Component parent = parentComponent();
        if (parent != null) {
            return JOptionPane.showInternalOptionDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, initial);
        }
        return JOptionPane.showOptionDialog(null, msg, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, initial);
    }

    /**
     * Tells where an item (e.g. a subscriber) that cannot be removed is used.
     *
     * @param header header
     * @param usageInfo places of use, one per line
     */
    public static void showUsageInfo(String header, String usageInfo) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JLabel(header), BorderLayout.NORTH);
        JTextArea area = new JTextArea(usageInfo);
        area.setEditable(false);
        // The row count is clamped to 3-12. One line gives 3 rows, 20 lines give 12 rows, and the
        // rest scroll.
        area.setRows(Math.min(12, Math.max(3, usageInfo == null ? 3 : usageInfo.split("\n").length)));
        area.setColumns(40);
        panel.add(new JScrollPane(area), BorderLayout.CENTER);
        message(panel, defaultTitle(), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Multi-line text for a label: newlines (also written as "\n" in
     * translations) become line breaks.
     */
    static String toHtml(String text) {
        if (text == null) {
            return "";
        }
        // "&" is escaped before "<" and ">", so the entities added here are not escaped twice. For
        // example, "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
        String s = text.replace("\\n", "\n").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + s.replace("\n", "<br>") + "</html>";
    }
}
