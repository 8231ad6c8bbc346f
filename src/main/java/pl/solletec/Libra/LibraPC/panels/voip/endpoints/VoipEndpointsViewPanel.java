/*
 * Swing panel that shows VoIP endpoint stacks as tabs and passes user actions to a
 * VoipEndpointsController, which calls back into the view with data. Each stack tab is a
 * JScrollPane wrapping an EndpointPanel. The tab set is rebuilt from scratch by updateView, and a
 * trailing "+" tab with no component can be appended. Adding and removing stacks go through the
 * controller, followed by a deferred refresh. A UserLevelController decides whether the user may
 * edit, which controls the close buttons and the "+" tab.
 */
package pl.solletec.Libra.LibraPC.panels.voip.endpoints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXLabel;
import org.jvnet.substance.api.SubstanceConstants;
import org.jvnet.substance.api.tabbed.TabCloseCallback;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class VoipEndpointsViewPanel extends JPanel implements VoipEndpointsController.IVoipEndpointsView, IPTab
{
    /**
     * Assigned only at the end of the constructor, after the widgets and listeners exist, so the
     * controller's first updateViewRequest calls back into a fully built view.
     */
    private final VoipEndpointsController controller;
    private UserLevelController ulc;

    public VoipEndpointsViewPanel()
    {
        initComponents();

        // Level 1 has nothing to hide. Level 2 falls back to level 1 behaviour when VoipSettings
        // is not editable for the current user.
        ulc = new UserLevelController()
        {
            @Override
            protected void level1_User1()
            {
            }           

            @Override
            protected void level2_User2()
            {
                if (!ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoipSettings))
                {
                    level1_User1();
                }
            }
            
        };

        initTabbedPaneEndpoints();

        updateLocale();

        controller = new VoipEndpointsController(this);
        controller.updateViewRequest();
    }

    public void disposeView()
    {
    }

    public void updateView()
    {
        if(controller!=null)
            controller.updateViewRequest();
    }

    public boolean isTabValid()
    {
        // The "+" tab is added with a null component, so the instanceof check skips it. Only
        // EndpointPanel tabs are validated, and the first invalid one returns false.
        for (int i = 0; i < jtbpEndpoints.getTabCount(); i++)
        {
            Component c = jtbpEndpoints.getComponentAt(i);
            if (c instanceof JScrollPane)
            {
                JScrollPane s = (JScrollPane) c;
                JViewport viewport = s.getViewport();
                EndpointPanel p = (EndpointPanel) viewport.getView();
                if (!p.isTabValid())
                    return false;
            }
        }
        return true;
    }

    public void localeChanged()
    {
        updateLocale();
    }

    public void hideLevelImposedComponents()
    {
        ulc.hideLevelImposedComponents();
    }

    private void initTabbedPaneEndpoints()
    {
        // Both callbacks return NONE, so Substance itself never removes a tab. A confirmed close
        // is handled by the controller and a full rebuild instead.
        jtbpEndpoints.putClientProperty("substancelaf.tabbedpanecloseCallback", new TabCloseCallback()
        {
            public SubstanceConstants.TabCloseKind onAreaClick(final JTabbedPane jtp, final int i, MouseEvent me)
            {
                return SubstanceConstants.TabCloseKind.NONE;
            }

            public SubstanceConstants.TabCloseKind onCloseButtonClick(JTabbedPane jtp, final int i, MouseEvent me)
            {
                // Non-empty usage text means the stack is still referenced. The stack is not
                // removed, and the text is shown read-only in a 150x200 scroll area.
                String info = controller.usageInfoRequest(i);
                if (!StringToolbox.isEmptyOrNull(info))
                {
                    JTextArea area = new JTextArea(info);
                    area.setEditable(false);
                    Object[] objs =
                    {
                        I18UIManager.getString("stack_used_by", "Stos jest używany przez:"),
                        new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                    };
                    ((JScrollPane) objs[1]).setPreferredSize(new Dimension(150, 200));
                    // The internal dialog is parented on the main panel's content pane. Its title
                    // comes from the controller's updatePbxTypeString.
                    JOptionPane.showInternalMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(), objs,
                                                  LibraPC.getController().updatePbxTypeString("LibraWeb"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else if(InternalDialog.showConfirm(I18UIManager.getString("REALLY_REMOVE", "Czy na pewno usunąć stos?"))==JOptionPane.YES_OPTION)
                {
                    // This runs only when nothing uses the stack and the user answered yes to the
                    // confirmation.
                    VoipEndpointsViewPanel.this.closingTab(jtp,i);
                }
                return SubstanceConstants.TabCloseKind.NONE;
            }

            public String getAreaTooltip(JTabbedPane jtp, int i)
            {
                return null;
            }

            public String getCloseButtonTooltip(JTabbedPane jtp, int i)
            {
                return null;
            }
        });
        // Selecting the "+" tab acts as an add command, not a real page.
        jtbpEndpoints.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                int epIdx = jtbpEndpoints.getSelectedIndex();
                if (epIdx >= 0 && jtbpEndpoints.getTitleAt(epIdx).equals("+"))
                {
                    controller.addEndpointRequest();

                    // Deferred because updateView calls removeAll on this same tabbed pane.
                    // Rebuilding inside the selection event would change the tabs while that event
                    // is still being delivered.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            controller.updateViewRequest();
                            // With "+" present, the newest stack sits just before it. For example,
                            // 3 stacks plus "+" gives 4 tabs, so index 2 selects "Stos 3".
                            // Selecting 0 first makes the final call a real selection change even
                            // if that index was already selected.
                            if (jtbpEndpoints.getTabCount() > 2)
                            {
                                jtbpEndpoints.setSelectedIndex(0);
                                jtbpEndpoints.setSelectedIndex(jtbpEndpoints.getTabCount()-2);                                
                            }
                        }
                    });
                }
            }
        });
    }

    private void updateLocale()
    {
        // The label's current text is the fallback when the i18n key has no translation.
        jlblIsModified.setText(I18UIManager.getString("jlblIsModified.text", jlblIsModified.getText()));

        for (int i = 0; i < jtbpEndpoints.getTabCount(); i++)
        {
            // The null-component "+" tab is skipped here as well.
            Component c = jtbpEndpoints.getComponentAt(i);
            if (c instanceof JScrollPane)
            {
                JScrollPane s = (JScrollPane) c;
                JViewport viewport = s.getViewport();
                EndpointPanel p = (EndpointPanel) viewport.getView();
                p.updateLocale();
            }
        }
    }

    /**
     * Partial refresh. Every stack panel gets the free card list, but only the tab at epIdx gets
     * table rows and the master card. This works because stack tabs occupy positions 0..n-1 in
     * data order.
     */
    public void updateCardsView(boolean isModified,int epIdx,
                                List<VoipEndpointsController.CardData> data,
                                List<Integer> freeVoipCardIdxs,
                                Integer masterCardIdx)
    {
        jlblIsModified.setVisible(isModified);
        
        for (int i = 0; i < jtbpEndpoints.getTabCount(); i++)
        {
            Component c = jtbpEndpoints.getComponentAt(i);
            if (c instanceof JScrollPane)
            {
                JScrollPane s = (JScrollPane) c;
                JViewport viewport = s.getViewport();
                EndpointPanel p = (EndpointPanel) viewport.getView();
                p.updateFreeVoipCards(freeVoipCardIdxs);
                if(i==epIdx)
                {
                    p.updateTableView(data,masterCardIdx);
                }
            }
        }
    }

    /**
     * Full rebuild, with one tab per endpoint titled with a 1-based number. Close buttons appear
     * only when there is more than one stack and the user may edit. The "+" tab appears only below
     * 4 stacks. For example, 2 editable stacks gives "Stos 1", "Stos 2", "+", and 4 stacks gives
     * no "+".
     */
    public void updateView(boolean isModified,List<VoipEndpointsController.EndpointData> data,VoipEndpointsController.ProcCardData procData)
    {
        jlblIsModified.setVisible(isModified);

        jtbpEndpoints.removeAll();
        for (int i = 0; i < data.size(); i++)
        {
            // The index passed in matches the tab position, so the panel's requests refer to the
            // right stack.
            EndpointPanel panel = new EndpointPanel(controller, i);
            panel.updateView(data.get(i),procData);
            // add returns the JScrollPane it was given, so the close-button flag is set per tab on
            // that component.
            JComponent c = (JComponent)jtbpEndpoints.add((I18UIManager.getString("stack", "Stos") + " " + (i + 1)), new JScrollPane(panel));
            if(data.size()>1 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoipSettings))
            {
                c.putClientProperty("substancelaf.tabbedpanehasclosebuttons", Boolean.TRUE);
            }
        }
        if (data.size() < 4 && ulc.isPanelEditable(UserLevelController.RestrictedPanel.VoipSettings))
        {
            jtbpEndpoints.addTab("+", null);
        }
    }

    /**
     * Removal is requested by index, then the view is rebuilt later on the event thread and the
     * first tab is selected.
     */
    private void closingTab(final JTabbedPane parentPane, final int indexOfTab)
    {
        controller.removeEndpointRequest(indexOfTab);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                controller.updateViewRequest();
                parentPane.setSelectedIndex(0);
            }
        });

    }

    /**
     * Metoda wymusza zakończenie edycji wszystkich tabel.
     */
    public void stopTableEditing()
    {
        // Only scroll-pane tabs are visited, so the "+" tab is ignored.
        for (int i = 0; i < jtbpEndpoints.getTabCount(); i++)
        {
            Component c = jtbpEndpoints.getComponentAt(i);
            if (c instanceof JScrollPane)
            {
                JScrollPane s = (JScrollPane) c;
                JViewport viewport = s.getViewport();
                EndpointPanel p = (EndpointPanel) viewport.getView();
                p.stopTableEditing();
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        // Tabs fill the centre, and the modification notice sits in a flow panel at the top.
        jtbpEndpoints = new JTabbedPane();
        jPanel1 = new JPanel();
        jlblIsModified = new JXLabel();

        setLayout(new BorderLayout());

        // Scroll layout keeps all stack tabs on one row however many there are.
        jtbpEndpoints.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        add(jtbpEndpoints, BorderLayout.CENTER);

        FlowLayout flowLayout1 = new java.awt.FlowLayout(FlowLayout.CENTER, 10, 10);
        flowLayout1.setAlignOnBaseline(true);
        jPanel1.setLayout(flowLayout1);

        jlblIsModified.setForeground(new Color(255, 51, 0));
        jlblIsModified.setLineWrap(true);
        // Default Polish text, replaced in updateLocale through the jlblIsModified.text key when a
        // translation exists.
        jlblIsModified.setText("Dokonano zmian w konfiguracji Stosów VoIP wymagających wysłania do serwera, aby mozliwy był odczyt danych dynamicznych np.: adresy MAC dane DHCP");
        jPanel1.add(jlblIsModified);

        add(jPanel1, BorderLayout.NORTH);
    }// </editor-fold>

    // Variables declaration - do not modify
    private JPanel jPanel1;
    /**
     * Shown or hidden by updateView and updateCardsView according to the controller's isModified
     * flag.
     */
    private JXLabel jlblIsModified;
    private JTabbedPane jtbpEndpoints;
    // End of variables declaration

    
}
