/*
 * Builds the application's main window, sized 675x539 and centered on screen, and holds the main
 * panel in its content pane. Closing the window calls closeWindow, which starts a background
 * thread to disconnect the modem through the controller, waits until the modem reports inactive,
 * disposes the frame and ends the JVM.
 */
package pl.solletec.Libra.LibraPC.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.panels.main.MainPanel;

/**
 * Main application's view.
 */
public class MainFrame extends JFrame {

    /** GUI constructor. */
    public MainFrame() {
        initComponents();
    }

    /**
     * Adds main panel to window main accessor.
     * 
     * @param mainPane main application's panel
     */
    public void addMainPanel(MainPanel mainPane) {
        getContentPane().add(mainPane, BorderLayout.CENTER);
    }

    /** Handles frame closing event. */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeWindow();
    }

    /** Initializes GUI. */
    private void initComponents() {//GEN-BEGIN:initComponents
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        setTitle("LibraWeb");
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer division centers the frame: on a 1920x1080 screen x = (1920 - 675) / 2 = 622 and
        // y = (1080 - 539) / 2 = 270.
        setBounds((dim.width - 675) / 2, (dim.height - 539) / 2, 675, 539);
    }//GEN-END:initComponents

    /** Cleans up, terminates threads and closes application. */
    public void closeWindow() {
        try {
            // The disconnect runs on its own thread so that this thread can poll the modem state,
            // and its exceptions are ignored.
            Thread modemDisconnectThread = new Thread(new Runnable() {

                public void run() {
                    try {
                        LibraPC.getController().disconnectModem();
                    } catch (Exception ex) {    // do nothing
                    }
                }
            });
            modemDisconnectThread.start();
            // The do-while sleeps 100 ms before the first check, then keeps checking until
            // isModemActive returns false.
            do {
                Thread.sleep(100);
            } while (LibraPC.getController().isModemActive());

            dispose();
        } catch (Exception ex) {    // do nothing
        }

        // Exit is reached even when the wait or dispose threw, because the catch above is empty.
        System.exit(0);
    }
}
