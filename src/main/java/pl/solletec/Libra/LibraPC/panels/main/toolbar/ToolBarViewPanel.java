/*
 * Builds the main window's top toolbar and forwards its button clicks to MainPanelController.
 * initView picks the buttons for the application type: TCP buttons for online mode, modem buttons
 * for modem mode, or file Open/Save for offline mode. After a click, each handler calls the
 * controller and then queues a task on the event thread that clears the button's rollover
 * highlight. The panel paints a logo and three flag images at its right edge. A mouse listener on
 * the toolbar repeats the same position arithmetic to detect clicks on a flag (locale change) or
 * on a small hotspot (task-pane animation). Labels come from I18UIManager with Polish fallbacks
 * and are reloaded by updateLocale; a UserLevelController hides buttons by user level.
 */
package pl.solletec.Libra.LibraPC.panels.main.toolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

public final class ToolBarViewPanel extends JPanel implements MainPanelController.IToolBarView {

    /**
     * Null until initView stores it. The modem connect handler and several queued tasks call it
     * without a null check, so initView must run before the buttons can be clicked.
     */
    private MainPanelController controller = null;
    /**
     * Anonymous subclass built in the constructor; its level hooks hide toolbar buttons for
     * restricted users.
     */
    private final UserLevelController ulc;
    /**
     * Logo at the far right edge. Its width sets the x position of every flag in paint and in the
     * click hit-test, so replacing it in setPBXLogo moves the flags too.
     */
    private BufferedImage image = null;
    /**
     * Flag images read once in the constructor; paint and the mouse listener place them side by
     * side to the left of the logo.
     */
    private BufferedImage enimage = null;
    private BufferedImage plimage = null;
    private BufferedImage ruimage = null;

    private String RESTART = I18UIManager.getString("wizard.restart", "Czy wysłać konfigurację i uruchomić ponownie serwer?");
    private String WIZARD = I18UIManager.getString("wizard.title", "Kreator");
    /**
     * Reassigned by updateLocale. The connect button's label is compared with this string to
     * choose between connect and disconnect, so the label doubles as the connection state.
     */
    private String CONNECT = I18UIManager.getString("CONNECT", "Połącz");
    private String DISCONNECT = I18UIManager.getString("DISCONNECT", "Rozłącz");

    // Variables declaration - do not modify
    private JButton jbtnCopy;
    private JButton jbtnCut;
    private JButton jbtnHelp;
    private JButton jbtnModemConnect;
    private JButton jbtnModemDownload;
    private JButton jbtnModemUpload;
    private JButton jbtnNew;
    private JButton jbtnOpen;
    private JButton jbtnPaste;
    private JButton jbtnSave;
    private JButton jbtnTcpDownload;
    private JButton jbtnTcpUpload;
    private JLabel jlblPBXName;
    private JLabel jlblPBXSerial;
    private JPanel jpnlPBXInfo;
    private JToolBar.Separator jsprAdmin;
    private JToolBar.Separator jsprEdit;
    private JToolBar.Separator jsprFile;
    private JToolBar.Separator jsprNew;
    private JToolBar jtbrMenu;
    // End of variables declaration
    /** Creates new form ToolBarViewPanel */
    public ToolBarViewPanel() {
        // Must run before updateLocale, which sets text on the buttons created here.
        initComponents();
        updateLocale();

        // Restores the connect label after updateLocale. With a non-Polish locale, initComponents
        // leaves "Połącz", which differs from the localized CONNECT, so updateLocale switches the
        // label to DISCONNECT; this line puts CONNECT back.
        jbtnModemConnect.setText(CONNECT);

        try {
            // An IOException on any read skips the remaining reads, and the images not yet read
            // stay null.
            image = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/libra_logo.png"));
            plimage = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/pl.gif"));
            enimage = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/en.gif"));
            ruimage = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/ru.gif"));

        } catch (IOException ex) {
            Logger.getLogger(ToolBarViewPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The listener is attached to jtbrMenu, but getWidth and getHeight here resolve to this
        // panel. The two coordinate systems line up only because jtbrMenu is the only child and
        // fills BorderLayout.CENTER.
        jtbrMenu.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {


                Point p = e.getPoint();

                // The rectangles repeat the paint formulas. Example: panel width 1000, logo width
                // 120, flags 16 wide each. The pl flag starts at 1000-120-48-20=812, en at 828 and
                // ru at 844. The ru flag ends at 860, 15 px left of the logo at 875.
                Point pl1 = new Point(getWidth() - image.getWidth() - plimage.getWidth() - enimage.getWidth() - ruimage.getWidth() - 20, getHeight() / 2 - plimage.getHeight() / 2);
                Point pl2 = new Point(pl1);
                pl2.x += plimage.getWidth();
                pl2.y += plimage.getHeight();

                Point en1 = new Point(getWidth() - image.getWidth() - enimage.getWidth() - ruimage.getWidth() - 20, getHeight() / 2 - enimage.getHeight() / 2);
                Point en2 = new Point(en1);
                en2.x += enimage.getWidth();
                en2.y += enimage.getHeight();

                Point ru1 = new Point(getWidth() - image.getWidth() - ruimage.getWidth() - 20, getHeight() / 2 - ruimage.getHeight() / 2);
                Point ru2 = new Point(ru1);
                ru2.x += ruimage.getWidth();
                ru2.y += ruimage.getHeight();

                // The animation hotspot is a fixed 10x10 square 133 px from the right edge,
                // aligned with the logo's top. It does not depend on the logo's width.
                Point anim1 = new Point(getWidth() - 133, getHeight() / 2 - image.getHeight() / 2);
                Point anim2 = new Point(anim1);
                anim2.x += 10;
                anim2.y += 10;

                // Strict comparisons exclude the border pixels of each rectangle. The first
                // matching branch wins, and a click outside every rectangle does nothing.
                if (p.x > pl1.x && p.x < pl2.x && p.y > pl1.y && p.y < pl2.y) {
                    controller.changeLocaleRequest("pl_PL");
                } else if (p.x > en1.x && p.x < en2.x && p.y > en1.y && p.y < en2.y) {
                    controller.changeLocaleRequest("en_US");
                } else if (p.x > ru1.x && p.x < ru2.x && p.y > ru1.y && p.y < ru2.y) {
                    controller.changeLocaleRequest("ru_RU");
                } else if (p.x > anim1.x && p.x < anim2.x && p.y > anim1.y && p.y < anim2.y) {
                    controller.changeTaskPaneAnimationRequest();
                }
            }
        });
        // The level1 hook hides New, the edit separator and both upload buttons; the level2 hook
        // hides only New.
        ulc = new UserLevelController() {

            @Override
            protected void level1_User1() {
                jbtnNew.setVisible(false);
                jsprEdit.setVisible(false);
                jbtnTcpUpload.setVisible(false);
                jbtnModemUpload.setVisible(false);
            }

            @Override
            protected void level2_User2() {
                jbtnNew.setVisible(false);
            }
        };
        // Applied once at construction; the interface method below lets the controller apply it
        // again later.
        ulc.hideLevelImposedComponents();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    @Override
    public void paint(Graphics g) {
        // The toolbar is painted first so the logo and flags are drawn over it.
        super.paint(g);

        // Flags are drawn only when the logo loaded, because their x positions are computed from
        // the logo's width.
        if (image != null) {
            g.drawImage(image, getWidth() - image.getWidth() - 5, getHeight() / 2 - image.getHeight() / 2, null);
            if (plimage != null) {
                // These x formulas must stay equal to the hit-test rectangles in the mouse
                // listener, or clicks will miss the drawn flags.
                g.drawImage(plimage, getWidth() - image.getWidth() - plimage.getWidth() - enimage.getWidth() - ruimage.getWidth() - 20, getHeight() / 2 - plimage.getHeight() / 2, null);
            }
            if (enimage != null) {
                g.drawImage(enimage, getWidth() - image.getWidth() - enimage.getWidth() - ruimage.getWidth() - 20, getHeight() / 2 - enimage.getHeight() / 2, null);
            }
            if (ruimage != null) {
                g.drawImage(ruimage, getWidth() - image.getWidth() - ruimage.getWidth() - 20, getHeight() / 2 - ruimage.getHeight() / 2, null);
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jbtnNew = new JButton();
        jsprNew = new JToolBar.Separator();
        jbtnOpen = new JButton();
        jbtnSave = new JButton();
        jsprFile = new JToolBar.Separator();
        jbtnTcpDownload = new JButton();
        jbtnTcpUpload = new JButton();
        jsprAdmin = new JToolBar.Separator();
        jbtnCopy = new JButton();
        jbtnCut = new JButton();
        jbtnPaste = new JButton();
        jsprEdit = new JToolBar.Separator();
        jbtnHelp = new JButton();
        jbtnModemConnect = new JButton();
        jbtnModemDownload = new JButton();
        jbtnModemUpload = new JButton();
        jpnlPBXInfo = new JPanel();
        jlblPBXSerial = new JLabel();
        jlblPBXName = new JLabel();
        jtbrMenu = new JToolBar();

        // Generated setup. The Polish texts set here are overwritten by updateLocale right after
        // construction.
        jbtnNew.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/fileopen.png"))); // NOI18N
        jbtnNew.setText("Nowa");
        jbtnNew.setToolTipText("Nowa konfiguracja");
        jbtnNew.setDoubleBuffered(true);
        jbtnNew.setFocusable(false);
        jbtnNew.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnNew.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnNewActionPerformed(evt);
            }
        });

        jbtnOpen.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/fileopen.png"))); // NOI18N
        jbtnOpen.setText("Otwórz");
        jbtnOpen.setToolTipText("Otwórz");
        jbtnOpen.setDoubleBuffered(true);
        jbtnOpen.setFocusable(false);
        jbtnOpen.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnOpen.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnOpen.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnOpenActionPerformed(evt);
            }
        });

        jbtnSave.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/filesave.png"))); // NOI18N
        jbtnSave.setText("Zapisz");
        jbtnSave.setToolTipText("Zapisz");
        jbtnSave.setDoubleBuffered(true);
        jbtnSave.setFocusable(false);
        jbtnSave.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnSaveActionPerformed(evt);
            }
        });

        jbtnTcpDownload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_download.png"))); // NOI18N
        jbtnTcpDownload.setText("Odśwież");
        jbtnTcpDownload.setToolTipText("Odśwież");
        jbtnTcpDownload.setDoubleBuffered(true);
        // Download, upload and edit buttons start disabled; the setEnabled*Command methods switch
        // them on when the controller allows.
        jbtnTcpDownload.setEnabled(false);
        jbtnTcpDownload.setFocusable(false);
        jbtnTcpDownload.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnTcpDownload.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnTcpDownload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnTcpDownloadActionPerformed(evt);
            }
        });

        jbtnTcpUpload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_upload.png"))); // NOI18N
        jbtnTcpUpload.setText("Akceptuj zmiany");
        jbtnTcpUpload.setToolTipText("Akceptuj zmiany");
        jbtnTcpUpload.setDoubleBuffered(true);
        jbtnTcpUpload.setEnabled(false);
        jbtnTcpUpload.setFocusable(false);
        jbtnTcpUpload.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnTcpUpload.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnTcpUpload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnTcpUploadActionPerformed(evt);
            }
        });

        // Copy, Cut and Paste get no action listener, unlike the other buttons.
        jbtnCopy.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/editcopy.png"))); // NOI18N
        jbtnCopy.setText("Kopiuj");
        jbtnCopy.setToolTipText("Kopiuj");
        jbtnCopy.setDoubleBuffered(true);
        jbtnCopy.setEnabled(false);
        jbtnCopy.setFocusable(false);
        jbtnCopy.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnCopy.setVerticalTextPosition(SwingConstants.BOTTOM);

        jbtnCut.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/editcut.png"))); // NOI18N
        jbtnCut.setText("Wytnij");
        jbtnCut.setToolTipText("Wytnij");
        jbtnCut.setDoubleBuffered(true);
        jbtnCut.setEnabled(false);
        jbtnCut.setFocusable(false);
        jbtnCut.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnCut.setVerticalTextPosition(SwingConstants.BOTTOM);

        jbtnPaste.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/editpaste.png"))); // NOI18N
        jbtnPaste.setText("Wklej");
        jbtnPaste.setToolTipText("Wklej");
        jbtnPaste.setDoubleBuffered(true);
        jbtnPaste.setEnabled(false);
        jbtnPaste.setFocusable(false);
        jbtnPaste.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnPaste.setVerticalTextPosition(SwingConstants.BOTTOM);

        jbtnHelp.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_info.png"))); // NOI18N
        jbtnHelp.setText("O serwerze");
        jbtnHelp.setToolTipText("O serwerze");
        jbtnHelp.setDoubleBuffered(true);
        jbtnHelp.setFocusable(false);
        jbtnHelp.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnHelp.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnHelpActionPerformed(evt);
            }
        });

        jbtnModemConnect.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_modem.png"))); // NOI18N
        jbtnModemConnect.setText("Połącz");
        jbtnModemConnect.setDoubleBuffered(true);
        jbtnModemConnect.setFocusable(false);
        jbtnModemConnect.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnModemConnect.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnModemConnect.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnModemConnectActionPerformed(evt);
            }
        });

        jbtnModemDownload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_download.png"))); // NOI18N
        jbtnModemDownload.setText("Odśwież");
        jbtnModemDownload.setToolTipText("Odśwież");
        jbtnModemDownload.setDoubleBuffered(true);
        jbtnModemDownload.setEnabled(false);
        jbtnModemDownload.setFocusable(false);
        jbtnModemDownload.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnModemDownload.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnModemDownload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnModemDownloadActionPerformed(evt);
            }
        });

        jbtnModemUpload.setIcon(new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/icon_upload.png"))); // NOI18N
        jbtnModemUpload.setText("Akceptuj zmiany");
        jbtnModemUpload.setToolTipText("Akceptuj zmiany");
        jbtnModemUpload.setDoubleBuffered(true);
        jbtnModemUpload.setEnabled(false);
        jbtnModemUpload.setFocusable(false);
        jbtnModemUpload.setHorizontalTextPosition(SwingConstants.CENTER);
        jbtnModemUpload.setVerticalTextPosition(SwingConstants.BOTTOM);
        jbtnModemUpload.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnModemUploadActionPerformed(evt);
            }
        });

        // The PBX info panel stacks the serial and name labels vertically; initView adds it only
        // in online and modem modes.
        jpnlPBXInfo.setLayout(new BoxLayout(jpnlPBXInfo, BoxLayout.PAGE_AXIS));

        jlblPBXSerial.setText("Nr seryjny:");
        jpnlPBXInfo.add(jlblPBXSerial);

        jlblPBXName.setText("Dane serwera:");
        jpnlPBXInfo.add(jlblPBXName);

        // The panel and the toolbar share a minimum height of 59 px. The fixed 800x59 preferred
        // size sets the toolbar's height that the flags are centred on.
        setMinimumSize(new Dimension(800, 59));
        setLayout(new BorderLayout());

        jtbrMenu.setFloatable(false);
        jtbrMenu.setRollover(true);
        jtbrMenu.setMinimumSize(new Dimension(800, 59));
        jtbrMenu.setPreferredSize(new Dimension(800, 59));
        add(jtbrMenu, BorderLayout.CENTER);
    }

    /**
     * Sends the configuration over TCP via the controller, passing false. The queued task runs
     * after this event finishes: it refreshes the PBX info labels and clears the hover highlight
     * so the button is not left drawn as hovered.
     */
    private void jbtnTcpUploadActionPerformed(ActionEvent evt) {
        System.out.println("jbtnTcpUploadActionPerformed");
        if (controller != null) {
            controller.tcpConfigUploadRequest(false);
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                controller.updateToolbarPBXInfo();
                jbtnTcpUpload.getModel().setRollover(false);
                jbtnTcpUpload.repaint();
            }
        });
    }

    /**
     * Asks the controller to download the configuration over TCP, then resets the rollover state
     * on a later event-thread turn.
     */
    private void jbtnTcpDownloadActionPerformed(ActionEvent evt) {
        System.out.println("jbtnTcpDownloadActionPerformed");
        if (controller != null) {
            controller.tcpConfigDownloadRequest();
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnTcpDownload.getModel().setRollover(false);
                jbtnTcpDownload.repaint();
            }
        });
    }

    /**
     * Requests opening a configuration file. The rollover reset is queued so it runs after any
     * dialog the controller opens has closed.
     */
    private void jbtnOpenActionPerformed(ActionEvent evt) {
        if (controller != null) {
            controller.configOpenFromFileRequest();
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnOpen.getModel().setRollover(false);
                jbtnOpen.repaint();
            }
        });
    }

    /**
     * The boolean result does not change what follows; the call runs for its side effect, and the
     * rollover reset is queued either way.
     */
    private void jbtnSaveActionPerformed(ActionEvent evt) {
        if (controller != null && !controller.configSaveToFileRequest()) {
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnSave.getModel().setRollover(false);
                jbtnSave.repaint();
            }
        });
    }

    /**
     * Requests a new configuration. As with Save, the result is ignored and only the rollover
     * reset follows.
     */
    private void jbtnNewActionPerformed(ActionEvent evt) {
        if (controller != null && !controller.configCreateNewRequest()) {
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnNew.getModel().setRollover(false);
                jbtnNew.repaint();
            }
        });
    }

    /**
     * Asks the controller to show the server information, then resets the rollover state.
     */
    private void jbtnHelpActionPerformed(ActionEvent evt) {
        if (controller != null) {
            controller.pbxInfoShowRequest();
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnHelp.getModel().setRollover(false);
                jbtnHelp.repaint();
            }
        });

    }

    /**
     * The current label decides the action: CONNECT means disconnected, so a connect is offered;
     * any other label offers disconnect. Only a confirm result of 0 goes ahead. The label itself
     * is changed later through setEnabledModemConnectCommand.
     */
    private void jbtnModemConnectActionPerformed(ActionEvent evt) {
        if (jbtnModemConnect.getText().equals(CONNECT)) {
            if (InternalDialog.showConfirm(I18UIManager.getString("CONFIRM_MODEM_CONNECT", "Czy połączyć modem?")) == 0) {
                controller.modemConnectRequest();
            }
        } else {
            if (InternalDialog.showConfirm(I18UIManager.getString("CONFIRM_MODEM_DISCONNECT", "Czy rozłączyć modem?")) == 0) {
                controller.modemDisconnectRequest();
            }
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnModemConnect.getModel().setRollover(false);
                jbtnModemConnect.repaint();
            }
        });
    }

    /**
     * Asks the controller to download the configuration through the modem, then resets the
     * rollover state.
     */
    private void jbtnModemDownloadActionPerformed(ActionEvent evt) {
        if (controller != null) {
            controller.modemConfigDownloadRequest();
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jbtnModemDownload.getModel().setRollover(false);
                jbtnModemDownload.repaint();
            }
        });
    }

    /**
     * Modem counterpart of the TCP upload. It refreshes the PBX info in the queued task, so it
     * needs a non-null controller when that task runs.
     */
    private void jbtnModemUploadActionPerformed(ActionEvent evt) {
        if (controller != null) {
            controller.modemConfigUploadRequest1();
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                controller.updateToolbarPBXInfo();

                jbtnModemUpload.getModel().setRollover(false);
                jbtnModemUpload.repaint();
            }
        });
    }

    /**
     * Buttons are added to jtbrMenu here rather than in initComponents, so the toolbar shows
     * nothing until this runs. An application type that matches no case leaves the toolbar empty.
     */
    @Override
    public void initView(MainPanelController controller) {
        this.controller = controller;

        switch (LibraPC.getController().getAppType()) {
            // Online: New, the separator, the TCP download and upload buttons, Help, then the PBX
            // info panel.
            case ONLINE: {
                jtbrMenu.add(jbtnNew);
                jtbrMenu.add(jsprEdit);
                jtbrMenu.add(jbtnTcpDownload);
                jtbrMenu.add(jbtnTcpUpload);
                jtbrMenu.add(jsprAdmin);
                jtbrMenu.add(jbtnHelp);

                // TCP transfer buttons start disabled until setEnabledDownloadCommand or
                // setEnabledUploadCommand enables them.
                jbtnTcpDownload.setEnabled(false);
                jbtnTcpUpload.setEnabled(false);
                jtbrMenu.add(new JToolBar.Separator());
                jtbrMenu.add(jpnlPBXInfo);

                break;
            }
            // Modem mode puts the connect toggle where online mode has New and uses the modem
            // transfer buttons.
            case DESKTOP_MODEM: {
                jtbrMenu.add(jbtnModemConnect);
                jtbrMenu.add(jsprEdit);
                jtbrMenu.add(jbtnModemDownload);
                jtbrMenu.add(jbtnModemUpload);
                jtbrMenu.add(jsprFile);
                jtbrMenu.add(jbtnHelp);

                jbtnModemDownload.setEnabled(false);
                jbtnModemUpload.setEnabled(false);
                jtbrMenu.add(new JToolBar.Separator());
                jtbrMenu.add(jpnlPBXInfo);

                break;
            }
            // Offline mode offers only file Open, Save and Help, and shows no PBX info panel.
            case DESKTOP_OFFLINE: {
                jtbrMenu.add(jbtnOpen);
                jtbrMenu.add(jbtnSave);
                jtbrMenu.add(jsprFile);
                jtbrMenu.add(jbtnHelp);

                break;
            }
        }
    }

    @Override
    public void setPBXSerial(String serial) {
        // A null serial becomes empty, so the label shows only the localized prefix and a space.
        if (serial == null) {
            serial = "";
        }
        // The prefix is fetched again on every call, so the label follows the current locale.
        jlblPBXSerial.setText(I18UIManager.getString("PBX_SERIAL", "Nr seryjny:") + ' ' + serial);
    }

    @Override
    public void setPBXName(String name) {
        // A null name is treated like an empty one, leaving just the prefix.
        if (name == null) {
            name = "";
        }
        jlblPBXName.setText(I18UIManager.getString("PBX_NAME", "Dane serwera:") + ' ' + name);
    }

    @Override
    public void setPBXLogo(LibraPCModel.PbxType pbxType, int sterType) {

        try {
            // PROXIMA with sterType 2 uses the same plus logo as PROXIMA_PLUS; any other type uses
            // the default logo.
            switch (pbxType) {
                case PROXIMA:

                    if (sterType == 2) {
                        image = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/proxima_plus_logo.png"));
                    } else {
                        image = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/proxima_logo.png"));
                    }

                    break;
                case PROXIMA_PLUS:

                    image = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/proxima_plus_logo.png"));

                    break;
                default:
                    image = ImageIO.read(this.getClass().getResourceAsStream("/pl/solletec/Libra/LibraPC/gui/icons/libra_logo.png"));
                    break;
            }

            // Repaint is needed because paint reads image, and a logo of a different width moves
            // the flags and their click areas. On IOException the previous logo stays and no
            // repaint happens.
            repaint();
        } catch (IOException ex) {
            Logger.getLogger(ToolBarViewPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void setEnabledSaveTofileCommand(boolean enabled) {
        // Has the same effect as setEnabledSaveCommand; both drive the single Save button.
        jbtnSave.setEnabled(enabled);
    }

    @Override
    public void setEnabledUploadCommand(boolean enabled) {
        // The TCP upload button is set first whatever the mode; the branch below then also sets
        // the mode's own button.
        jbtnTcpUpload.setEnabled(enabled);
        // Online mode uses the TCP button, other modes the modem one
        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {
            jbtnTcpUpload.setEnabled(enabled);
        } else {
            jbtnModemUpload.setEnabled(enabled);
        }
    }

    @Override
    public void setEnabledSaveCommand(boolean enabled) {
        jbtnSave.setEnabled(enabled);
    }

    @Override
    public void setEnabledDownloadCommand(boolean enabled) {
        // Online mode uses the TCP button, other modes the modem one
        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {
            jbtnTcpDownload.setEnabled(enabled);
        } else {
            jbtnModemDownload.setEnabled(enabled);
        }
    }

    @Override
    public void setEnabledNewCommand(boolean enabled) {
        // Only reachable in online mode, where New is on the toolbar, unless a user-level hook has
        // hidden it.
        jbtnNew.setEnabled(enabled);
    }

    @Override
    public void updateLocale() {
        // The old CONNECT text is kept so the connect button's label can be compared with the
        // previous language's wording after CONNECT is reloaded.
        String prevConnect = CONNECT;

        {
            CONNECT = I18UIManager.getString("CONNECT", "Połącz");
            DISCONNECT = I18UIManager.getString("DISCONNECT", "Rozłącz");

            // Each key has a Polish fallback used when I18UIManager has no entry for it.
            jbtnNew.setText(I18UIManager.getString("jbtnNew.text", "Nowa"));
            jbtnNew.setToolTipText(I18UIManager.getString("jbtnNew.tooltip", "Nowa konfiguracja"));

            jbtnOpen.setText(I18UIManager.getString("jbtnOpen.text", "Otwórz"));
            jbtnOpen.setToolTipText(I18UIManager.getString("jbtnOpen.tooltip", "Otwórz"));

            jbtnSave.setText(I18UIManager.getString("jbtnSave.text", "Zapisz"));
            jbtnSave.setToolTipText(I18UIManager.getString("jbtnSave.tooltip", "Zapisz"));

            jbtnTcpDownload.setText(I18UIManager.getString("jbtnDownload.text", "Odśwież"));
            jbtnTcpDownload.setToolTipText(I18UIManager.getString("jbtnDownload.tooltip", "Odśwież"));

            jbtnTcpUpload.setText(I18UIManager.getString("jbtnUpload.text", "Akceptuj zmiany"));
            jbtnTcpUpload.setToolTipText(I18UIManager.getString("jbtnUpload.tooltip", "Akceptuj zmiany"));

            jbtnCopy.setText(I18UIManager.getString("jbtnCopy.text", "Kopiuj"));
            jbtnCopy.setToolTipText(I18UIManager.getString("jbtnCopy.tooltip", "Kopiuj"));

            jbtnCut.setText(I18UIManager.getString("jbtnCut.text", "Wytnij"));
            jbtnCut.setToolTipText(I18UIManager.getString("jbtnCut.tooltip", "Wytnij"));

            jbtnPaste.setText(I18UIManager.getString("jbtnPaste.text", "Wklej"));
            jbtnPaste.setToolTipText(I18UIManager.getString("jbtnPaste.tooltip", "Wklej"));

            jbtnHelp.setText(I18UIManager.getString("jbtnHelp.text", "Pomoc"));
            jbtnHelp.setToolTipText(I18UIManager.getString("jbtnHelp.tooltip", "Pomoc"));

            // XXX: That's the hack, we assume ModemConnect button is indicating 
            // initial state. 
            if (jbtnModemConnect.getText().equals(prevConnect)) {
                jbtnModemConnect.setText(CONNECT);
            } else {
                jbtnModemConnect.setText(DISCONNECT);
            }

            // The modem buttons copy the TCP texts just set, so both pairs share the jbtnDownload
            // and jbtnUpload keys.
            jbtnModemDownload.setText(jbtnTcpDownload.getText());
            jbtnModemDownload.setToolTipText(jbtnTcpDownload.getToolTipText());

            jbtnModemUpload.setText(jbtnTcpUpload.getText());
            jbtnModemUpload.setToolTipText(jbtnTcpUpload.getToolTipText());

            // Clearing re-renders the prefixes in the new language, but the shown serial and name
            // are dropped until setPBXSerial and setPBXName are called again.
            setPBXSerial("");
            setPBXName("");
        }

        // Reinstalls the look-and-feel delegates so components sized for the old texts are laid
        // out again.
        updateUI();
    }

    /**
     * Enabled means a live modem link, so the label shows DISCONNECT and the next click in
     * jbtnModemConnectActionPerformed offers to disconnect.
     */
    @Override
    public void setEnabledModemConnectCommand(boolean enabled) {
        if (enabled) {
            jbtnModemConnect.setText(DISCONNECT);
        } else {
            jbtnModemConnect.setText(CONNECT);
        }
    }
}
