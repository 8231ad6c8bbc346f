/*
 * The application's top-level Swing panel: a toolbar on top, then a horizontal split with a
 * scrollable menu on the left and, on the right, a vertical split of a tabbed pane above a
 * verification panel. The constructor builds the components, passes the toolbar, menu and
 * verification panels to a new MainPanelController, and sets Substance and lafwidget look-and-feel
 * options. As the controller's view, the panel delegates tab operations to ptbpMain and shows or
 * hides the menu by moving the horizontal divider. Locale changes from I18UIManager are forwarded
 * to the tabbed pane.
 */
package pl.solletec.Libra.LibraPC.panels.main;

import javax.swing.UIManager;

import org.jvnet.lafwidget.LafWidgetRepository;
import org.jvnet.lafwidget.utils.LafConstants;
import org.jvnet.substance.SubstanceLookAndFeel;
import org.jvnet.substance.api.SubstanceConstants;
import org.jvnet.substance.api.combo.WidestComboPopupPrototype;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class MainPanel extends javax.swing.JPanel implements MainPanelController.IMainPanelView {

    private MainPanelController controller;

    public MainPanelController getController() {
        return controller;
    }

    /**
     * initComponents must run before the controller is created, because the controller receives
     * references to the toolbar, menu and verification panels.
     */
    public MainPanel() {
        initComponents();
        // Makes each scroll step move the menu 16 pixels.
        jscpMenuViewPanel.getVerticalScrollBar().setUnitIncrement(16);
        // The menu starts hidden, which matches the divider at 0 set in initComponents.
        menuViewPanel1.setVisible(false);
        controller = new MainPanelController(this, toolBarViewPanel1, menuViewPanel1, verificationViewPanel1);
        ptbpMain.putClientProperty("substancelaf.tabbedPaneContentBorderKind", SubstanceConstants.TabContentPaneBorderKind.SINGLE_FULL);
        // Stops the lafwidget repository from installing these three tab widgets.
        LafWidgetRepository.getRepository().addToIgnoreWidgets("org.jvnet.lafwidget.tabbed.TabPagerWidget");
        LafWidgetRepository.getRepository().addToIgnoreWidgets("org.jvnet.lafwidget.tabbed.TabHoverPreviewWidget");
        LafWidgetRepository.getRepository().addToIgnoreWidgets("org.jvnet.lafwidget.tabbed.TabOverviewDialogWidget");
        // Włącz używanie prawego przycisku myszy
        UIManager.put("lafwidgets.textEditContextMenu", Boolean.TRUE);
        // Wyłącz animacje
        UIManager.put("lafwidgets.animationKind", LafConstants.AnimationKind.NONE);
        // Podpowiedzi ComboBox mają szerkość najdłuższego elementu
        UIManager.put("substancelaf.comboPopupPrototype", new WidestComboPopupPrototype());
        // Wyświetl użycie pamięci przez aplikację
        if (controller.getHeapStatus()) {
            // Added only when the controller reports that heap status should be shown.
            SubstanceLookAndFeel.setWidgetVisible(this.getRootPane(), Boolean.TRUE, SubstanceConstants.SubstanceWidgetType.TITLE_PANE_HEAP_STATUS);
        }
        // Keeps open tabs in step with language switches by forwarding each locale change to the
        // tabbed pane.
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                ptbpMain.fireLocaleChanged();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // jsppHorizontal, menuViewPanel1 and ptbpMain are not created here but by their field
        // initializers, which run before the constructor body, so they already exist when this
        // method configures them.
        jpnlToolBar = new javax.swing.JPanel();
        toolBarViewPanel1 = new pl.solletec.Libra.LibraPC.panels.main.toolbar.ToolBarViewPanel();
        jscpMenuViewPanel = new javax.swing.JScrollPane();
        jsppVertical = new javax.swing.JSplitPane();
        verificationViewPanel1 = new pl.solletec.Libra.LibraPC.panels.main.verification.VerificationViewPanel();

        setLayout(new java.awt.BorderLayout());

        jpnlToolBar.setLayout(new java.awt.BorderLayout());
        jpnlToolBar.add(toolBarViewPanel1, java.awt.BorderLayout.CENTER);

        add(jpnlToolBar, java.awt.BorderLayout.NORTH);

        jsppHorizontal.setBorder(null);
        // Divider 0 hides the menu side; setVisibleLeftMenu moves it back.
        jsppHorizontal.setDividerLocation(0);
        jsppHorizontal.setDividerSize(7);
        jsppHorizontal.setDoubleBuffered(true);
        jsppHorizontal.setOneTouchExpandable(true);

        jscpMenuViewPanel.setMinimumSize(new java.awt.Dimension(290, 320));
        jscpMenuViewPanel.setPreferredSize(new java.awt.Dimension(290, 441));
        jscpMenuViewPanel.setViewportView(menuViewPanel1);

        jsppHorizontal.setLeftComponent(jscpMenuViewPanel);

        jsppVertical.setBorder(null);
        jsppVertical.setDividerSize(7);
        // 0 is JSplitPane.VERTICAL_SPLIT, so the tabbed pane and the verification panel are
        // stacked top and bottom.
        jsppVertical.setOrientation(0);
        // A weight of 1.0 gives all extra height to the tabbed pane, so the verification panel
        // keeps its size when the window grows.
        jsppVertical.setResizeWeight(1.0);

        ptbpMain.setDoubleBuffered(true);
        ptbpMain.setOpaque(true);
        jsppVertical.setTopComponent(ptbpMain);

        verificationViewPanel1.setMinimumSize(new java.awt.Dimension(100, 70));
        // On a vertical split, the right component is the bottom one.
        jsppVertical.setRightComponent(verificationViewPanel1);

        // On a horizontal split, the bottom component is the right one, next to the menu.
        jsppHorizontal.setBottomComponent(jsppVertical);

        add(jsppHorizontal, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public final javax.swing.JSplitPane jsppHorizontal = new javax.swing.JSplitPane();
    private javax.swing.JSplitPane jsppVertical;
    public final pl.solletec.Libra.LibraPC.panels.main.menu.MenuViewPanel menuViewPanel1 = new pl.solletec.Libra.LibraPC.panels.main.menu.MenuViewPanel();
    public final pl.solletec.Libra.LibraPC.gui.PTabbedPane ptbpMain = new pl.solletec.Libra.LibraPC.gui.PTabbedPane();
    private pl.solletec.Libra.LibraPC.panels.main.toolbar.ToolBarViewPanel toolBarViewPanel1;
    private pl.solletec.Libra.LibraPC.panels.main.verification.VerificationViewPanel verificationViewPanel1;

    // End of variables declaration//GEN-END:variables
    private javax.swing.JPanel jpnlToolBar;
    private javax.swing.JScrollPane jscpMenuViewPanel;

    @Override
    public void initView() {
    }

    /**
     * A negative divider location makes JSplitPane size the left side to its preferred width, 290
     * for the menu scroll pane, while 0 collapses it.
     */
    @Override
    public void setVisibleLeftMenu(boolean isVisible) {
        menuViewPanel1.setVisible(isVisible);
        if (isVisible) {
            jsppHorizontal.setDividerLocation(-1);
        } else {
            jsppHorizontal.setDividerLocation(0);
        }
    }

    @Override
    public Object showTab(String title, String className, boolean scroll) {
        return ptbpMain.addTab(title, className, scroll);
    }

    @Override
    public Object showTab(String tittle, String className, String closemsg, boolean scroll) {
        return ptbpMain.addTab(tittle, null, className, closemsg, null, scroll);
    }

    @Override
    public void closeTabs() {
        ptbpMain.closeAllTabs();
    }

    @Override
    public Object showTab(String title, String className, boolean scroll, Object... params) {
        return ptbpMain.addTab(title, className, scroll, params);
    }

    @Override
    public Object reloadTab(String title, String className, boolean scroll) {
        return ptbpMain.addOrReloadTab(title, className, scroll);
    }

    @Override
    public void hideLevelImposedComponents() {
        menuViewPanel1.hideLevelImposedComponents();
    }
}
