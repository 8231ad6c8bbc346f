/*
 * Tabbed Swing panel that shows one LCRTablePanel per LCR table. It creates its controller, adds a
 * tab for each table label, then asks the controller for data, which comes back through
 * updateView. Locale, hiding and edit-stopping calls are passed on to every tab.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.lcr;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class LCRTablesViewPanel extends JPanel implements LCRTablesController.ILCRTablesView
{

    LCRTablesController controller;

    /** Creates new form LCRTablesViewPanel */
    public LCRTablesViewPanel()
    {
        // The controller is created first because the tab labels come from it and each tab panel
        // is given it.
        this.controller = new LCRTablesController(this);
        initComponents();

        ArrayList<String> lcrTabs = controller.getLcrTabs();
        for (int i = 0; i < lcrTabs.size(); i++)
        {
            jtbpTabs.addTab(lcrTabs.get(i), new LCRTablePanel(controller, i));
        }
        // Runs after all tabs exist, so updateView can fill each one.
        controller.updateViewRequest();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jtbpTabs = new JTabbedPane();

        setLayout(new BorderLayout());
        add(jtbpTabs, BorderLayout.CENTER);
    }

    @Override
    public void updateView(LCRTablesController.LCREntriesData[] data)
    {
        for (int i = 0; i < jtbpTabs.getTabCount(); i++)
        {
            LCRTablePanel panel = (LCRTablePanel) jtbpTabs.getComponentAt(i);
            // Tab i gets data[i]; both follow the same table order.
            panel.updateView(data[i]);
        }
    }

    public void disposeView()
    {
    }

    public void updateView()
    {
        controller.updateViewRequest();
    }

    public void localeChanged()
    {
        for (int i = 0; i < jtbpTabs.getTabCount(); i++)
        {
            LCRTablePanel panel = (LCRTablePanel) jtbpTabs.getComponentAt(i);
            panel.localeChanged();
        }
        controller.updateViewRequest();
    }

    public void hideLevelImposedComponents()
    {
        for (int i = 0; i < jtbpTabs.getTabCount(); i++)
        {
            LCRTablePanel panel = (LCRTablePanel) jtbpTabs.getComponentAt(i);
            panel.hideLevelImposedComponents();
        }
    }

    /**
     * Asks every tab to stop editing, even after one reports editing, and returns true if any tab
     * did.
     */
    public boolean stopTableEditing()
    {
        boolean isEditing = false;
        for (int i = 0; i < jtbpTabs.getTabCount(); i++)
        {
            LCRTablePanel panel = (LCRTablePanel) jtbpTabs.getComponentAt(i);
            if (panel.stopTableEditing())
            {
                isEditing = true;
            }
        }
        return isEditing;
    }

    private JTabbedPane jtbpTabs;
}
