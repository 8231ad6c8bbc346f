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
 * Okna modalne wyświetlane wewnątrz głównego okna aplikacji (JInternalFrame w warstwie
 * DEFAULT_LAYER, tej samej co komunikaty JOptionPane, więc komunikat pokazuje się nad oknem),
 * tak samo w aplecie jak i w aplikacji desktopowej.
 *
 * Zawartość okna to {@link ContentPanel}, który sam zamyka okno metodą close(ModalResult);
 * showModal czeka (pętla zdarzeń) aż to nastąpi i zwraca wynik.
 */
public class InternalDialog {

    /** Wynik okna modalnego. */
    public enum ModalResult {
        OK, CANCEL, YES, NO
    }

    /**
     * Panel zawartości okna modalnego.
     */
    public static class ContentPanel extends JPanel {

        private ModalResult modalResult = ModalResult.CANCEL;
        private boolean closed = true;
        private InternalDialog dialog = null;

        public ContentPanel() {
            super(new BorderLayout());
        }

        /**
         * Zamyka okno, w którym panel jest wyświetlany, z podanym wynikiem.
         */
        public void close(final ModalResult modalResult) {
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        close(modalResult);
                    }
                });
                return;
            }
            if (closed) {
                return;
            }
            this.modalResult = modalResult;
            closed = true;
            if (dialog != null) {
                dialog.dispose();
            }
        }

        public ModalResult getModalResult() {
            return modalResult;
        }
    }

    /**
     * Zadanie wykonywane w tle, w czasie gdy wyświetlany jest jego panel (content). Zadanie samo
     * zamyka panel w done().
     */
    public static abstract class Worker extends SwingWorker<Object, Object> {

        protected final ContentPanel content;
        private final boolean cancelable;
        private final long cancelDelay;

        /**
         * @param content panel wyświetlany w czasie pracy zadania
         * @param cancelable czy użytkownik może przerwać zadanie zamykając okno
         * @param cancelDelay po ilu milisekundach od startu można przerwać zadanie
         */
        public Worker(ContentPanel content, boolean cancelable, long cancelDelay) {
            this.content = content;
            this.cancelable = cancelable;
            this.cancelDelay = cancelDelay;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /** Postęp operacji 0-100 (np. wysyłania pliku). */
        public void updateProgress(int progress) {
            setProgress(Math.max(0, Math.min(100, progress)));
        }
    }

    private final Runnable disposer;
    private final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();

    private InternalDialog(Runnable disposer) {
        this.disposer = disposer;
    }

    private void dispose() {
        disposer.run();
        loop.exit();
    }

    /**
     * Pokazuje panel w oknie modalnym.
     *
     * @param parent kontener (content pane) okna głównego
     * @param content zawartość okna
     * @param closable czy okno ma przycisk zamknięcia (zamknięcie = CANCEL)
     * @param title tytuł okna
     * @return wynik, z jakim panel został zamknięty
     */
    public static ModalResult showModal(Container parent, ContentPanel content, boolean closable, String title) {
        return showModal(parent, content, closable, title, null);
    }

    /**
     * Pokazuje panel w oknie modalnym i uruchamia zadanie; zadanie zamyka panel w done().
     */
    public static ModalResult showModal(final Container parent, final ContentPanel content, final boolean closable,
            final String title, final Worker worker) {
        if (!SwingUtilities.isEventDispatchThread()) {
            return onEdt(new Callable<ModalResult>() {

                @Override
                public ModalResult call() {
                    return showModal(parent, content, closable, title, worker);
                }
            });
        }

        final JInternalFrame frame = new JInternalFrame(title, false, false, false, false);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().add(content, BorderLayout.CENTER);
        frame.addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                if (worker == null) {
                    content.close(ModalResult.CANCEL);
                } else if (worker.isCancelable()) {
                    worker.cancel(true);
                    content.close(ModalResult.CANCEL);
                }
            }
        });
        if (closable) {
            if (worker != null && worker.cancelDelay > 0) {
                Timer timer = new Timer((int) worker.cancelDelay, e -> frame.setClosable(worker.isCancelable() && !worker.isDone()));
                timer.setRepeats(false);
                timer.start();
            } else {
                frame.setClosable(worker == null || worker.isCancelable());
            }
        }

        content.modalResult = ModalResult.CANCEL;
        content.closed = false;

        JRootPane rootPane = parent == null ? null : SwingUtilities.getRootPane(parent);
        if (rootPane == null || !rootPane.isShowing()) {
            // brak widocznego okna głównego: zwykłe modalne okno dialogowe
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
            if (!content.closed) {
                d.setVisible(true);
            }
            content.dialog = null;
            return content.getModalResult();
        }

        final JLayeredPane layeredPane = rootPane.getLayeredPane();
        // przezroczysta warstwa blokująca mysz dla okien pod spodem
        final JPanel blocker = new JPanel();
        blocker.setOpaque(false);
        blocker.addMouseListener(new MouseAdapter() {
        });
        blocker.setBounds(0, 0, layeredPane.getWidth(), layeredPane.getHeight());
        layeredPane.add(blocker, JLayeredPane.DEFAULT_LAYER, 0);

        frame.pack();
        Dimension size = frame.getSize();
        size.width = Math.min(size.width, Math.max(layeredPane.getWidth(), 200));
        size.height = Math.min(size.height, Math.max(layeredPane.getHeight(), 100));
        frame.setSize(size);
        frame.setLocation(Math.max(0, (layeredPane.getWidth() - size.width) / 2),
                Math.max(0, (layeredPane.getHeight() - size.height) / 2));
        layeredPane.add(frame, JLayeredPane.DEFAULT_LAYER, 0);
        frame.setVisible(true);
        try {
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
            dialog.loop.enter();
        }
        content.dialog = null;
        return content.getModalResult();
    }

    /**
     * Pokazuje okno wyboru pliku; OK gdy plik został zatwierdzony.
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
        return rVal == JFileChooser.APPROVE_OPTION ? ModalResult.OK : ModalResult.CANCEL;
    }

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

    private static void message(final Object msg, final String title, final int type) {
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
     * Pytanie Tak/Nie.
     *
     * @return JOptionPane.YES_OPTION (0) gdy potwierdzono
     */
    public static int showConfirm(String msg) {
        return showConfirm(msg, defaultTitle());
    }

    public static int showConfirm(final String msg, final String title) {
        Integer rVal = SwingUtilities.isEventDispatchThread() ? confirm(msg, title, true) : onEdt(() -> confirm(msg, title, true));
        return rVal == null ? JOptionPane.CLOSED_OPTION : rVal;
    }

    /**
     * Pytanie Tak/Nie z domyślną odpowiedzią Nie.
     *
     * @return JOptionPane.YES_OPTION (0) gdy potwierdzono
     */
    public static int showConfirmDefaultNo(final String msg) {
        final String title = defaultTitle();
        Integer rVal = SwingUtilities.isEventDispatchThread() ? confirm(msg, title, false) : onEdt(() -> confirm(msg, title, false));
        return rVal == null ? JOptionPane.CLOSED_OPTION : rVal;
    }

    private static int confirm(String msg, String title, boolean defaultYes) {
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
     * Informacja o miejscach użycia elementu (np. abonenta), którego nie można usunąć.
     *
     * @param header nagłówek
     * @param usageInfo lista miejsc użycia, wiersz po wierszu
     */
    public static void showUsageInfo(String header, String usageInfo) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JLabel(header), BorderLayout.NORTH);
        JTextArea area = new JTextArea(usageInfo);
        area.setEditable(false);
        area.setRows(Math.min(12, Math.max(3, usageInfo == null ? 3 : usageInfo.split("\n").length)));
        area.setColumns(40);
        panel.add(new JScrollPane(area), BorderLayout.CENTER);
        message(panel, defaultTitle(), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Tekst wielowierszowy dla etykiety: znaki nowej linii (także zapisane jako "\n" w
     * tłumaczeniach) stają się podziałami wierszy.
     */
    static String toHtml(String text) {
        if (text == null) {
            return "";
        }
        String s = text.replace("\\n", "\n").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + s.replace("\n", "<br>") + "</html>";
    }
}
