/*
 * Swing panel that shows the PIN network as four tabs, one PABXViewPanel for each PABX. It creates
 * its own PINController and asks it for the first refresh. Each updateView rebuilds every tab's
 * title, bunch combo box and extension table from the PINData snapshot. Edits to a tab title are
 * stored back as that PABX's description.
 */
package pl.solletec.Libra.LibraPC.panels.networking;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.swing.PJTabbedPane;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;

public class PINViewPanel extends JPanel implements PINController.IPINView {

    private static final long serialVersionUID = 1L;
    private final String NONE = I18UIManager.getString("NONE", "<Brak>");
    private final String DELETE = I18UIManager.getString("DELETE", "Usuń");
    /**
     * The fixed count of four means updateView reads PABX entries 0 to 3, so the PIN data must
     * contain at least four.
     */
    private final PABXViewPanel[] panels = new PABXViewPanel[4];

    private final PINController controller;
    private final UserLevelController ulc = new UserLevelController();
    
    private final PJTabbedPane pJTabbedPane = new PJTabbedPane() {
        private static final long serialVersionUID = 1L;

        @Override
        public String tabTitleChanged(int tabIndex, String tabTitle) {
            // The tab index is passed as the PABX index. An empty title is stored empty but shown
            // as NONE.
            controller.setPABXDescription(tabTitle, tabIndex);
            return tabTitle.isEmpty() ? NONE : tabTitle;
        }

        @Override
        protected String processTabTitleBeforeEditing(String titleAt) {
            return titleAt;
        }

        @Override
        protected boolean canEdit() {
            // Tab titles can be edited only when the user level allows the PIN panel to be edited.
            return ulc.isPanelEditable(UserLevelController.RestrictedPanel.PIN);
        }
    };

    private javax.swing.JTabbedPane jtbpTabbedPane;

    public PINViewPanel() {
        initComponents();

        // The controller must exist before the tabs are built, because each PABXViewPanel receives
        // it.
        controller = new PINController(this);

        for (int i = 0; i < panels.length; i++) {
            panels[i] = new PABXViewPanel(i, controller);
            jtbpTabbedPane.add(NONE, panels[i]);
        }

        // The first fill runs only after all four tabs exist, since updateView indexes panels and
        // tabs 0 to 3.
        controller.updateViewRequest();
    }

    @Override
    public void updateView(PINController.PINData data) {

        for (int i = 0; i < panels.length; i++) {
            PINController.PINData.PABXData pabxData = data.getPabxDatas().get(i);
            jtbpTabbedPane.setTitleAt(i, !pabxData.getDescription().isEmpty() ? pabxData.getDescription() : NONE);
            JComboBox jcmbBunches = panels[i].getJcmbBunch();

            jcmbBunches.removeAllItems();
            jcmbBunches.addItem(NONE);
            for (PINController.PINData.CoLineBunchData bunchData : data.getCoLineBunchDatas()) {
                jcmbBunches.addItem(bunchData.getDescription());
            }
            // Entry 0 of the combo box is NONE, so the bunch index is shifted by one. Bunch -1
            // selects NONE and bunch 0 selects the first bunch.
            jcmbBunches.setSelectedIndex(pabxData.getBunch() + 1);

            SimpleTableModel stm = (SimpleTableModel) panels[i].getJtblExtensions().getModel();
            stm.removeAllRows();
            if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.PIN)) {
                // The limit of 1000 counts extensions across all PABXs, so reaching it disables
                // adding on every tab at once.
                if (data.getExtensionDatas().size() >= 1000) {
                    panels[i].forceJbtnAddDisable();
                } else {
                    panels[i].trySetJbtnAddEnabled();
                }
            }
        }

        // Each PABX keeps its own running counter, which gives a 1-based row number within its
        // tab. Extensions on PABXs 0, 1, 0 are numbered 1, 1, 2. Every extension's pabx must be
        // between 0 and 3.
        int[] count = {0, 0, 0, 0};
        for (PINController.PINData.ExtensionData ed : data.getExtensionDatas()) {
            SimpleTableModel stm = (SimpleTableModel) panels[ed.getPabx()].getJtblExtensions().getModel();
            stm.addRow(new String[]{String.valueOf(++count[ed.getPabx()]), ed.getNumber(), ed.getDescription(), DELETE});
        }

    }

    private void initComponents() {
        jtbpTabbedPane = pJTabbedPane;

        setLayout(new java.awt.BorderLayout());

        add(jtbpTabbedPane, java.awt.BorderLayout.CENTER);

    }

    @Override
    public void disposeView() {

    }

    /**
     * The no-argument refresh from IPTab goes through the controller so that a new snapshot is
     * built and the updating flag is set.
     */
    @Override
    public void updateView() {
        controller.updateViewRequest();
    }

    @Override
    public void localeChanged() {

    }

    @Override
    public void hideLevelImposedComponents() {
        
    }
}
