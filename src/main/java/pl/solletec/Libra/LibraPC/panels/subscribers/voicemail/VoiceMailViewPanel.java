/*
 * Hosts the three voice mail panels (individual, extra, global) as tabs inside a padded tabbed
 * pane and passes the tab-container calls on to them. Switching tabs refreshes only the panel
 * being shown, while updateView refreshes all three and restores the selected row of the two table
 * panels. Titles are set at creation and again on a locale change by tab index, so positions 0 to
 * 2 must keep the order in which the panels are added.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class VoiceMailViewPanel extends JPanel implements IPTab {

    private VoiceMailIndividualViewPanel voiceMailIndividualViewPanel1;
    private VoiceMailGlobalViewPanel voiceMailGlobalViewPanel1;
    private ExtraVoiceMailViewPanel extraVoiceMailViewPanel1;
    private JPanel jPanel1;
    private JTabbedPane jtbpMain;
    @Override
    public void disposeView() {
    }
    public void updateView()
    {
        // The row index is read before refresh and set back after it, so the same row position
        // stays selected when data is reloaded; the global panel has no row to keep.
        int row = voiceMailIndividualViewPanel1.getSelectedRow();
        voiceMailIndividualViewPanel1.refresh();
        voiceMailIndividualViewPanel1.setSelectedRow(row);
        voiceMailGlobalViewPanel1.refresh();
        row = extraVoiceMailViewPanel1.getSelectedRow();
        extraVoiceMailViewPanel1.refresh();
        extraVoiceMailViewPanel1.setSelectedRow(row);
    }

    public VoiceMailViewPanel() {
        // Must run first, because the tabbed pane it creates receives the panels added below.
        initComponents();
        voiceMailIndividualViewPanel1 = new VoiceMailIndividualViewPanel();
        voiceMailGlobalViewPanel1 = new VoiceMailGlobalViewPanel();
        extraVoiceMailViewPanel1 = new ExtraVoiceMailViewPanel();

        jtbpMain.addTab(I18UIManager.getString("settings.individual", " Ustawienia poczty indywidualnej"), voiceMailIndividualViewPanel1);
        jtbpMain.addTab(I18UIManager.getString("settings.extra", "Ustawienia poczty extra"), extraVoiceMailViewPanel1);
        jtbpMain.addTab(I18UIManager.getString("settings.global", "Ustawienia globalne"), voiceMailGlobalViewPanel1);
        jtbpMain.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
                public void stateChanged(ChangeEvent evt) {
            // Cases follow the addTab order above; an index of -1, meaning no tab is selected,
            // matches no case.
            switch(jtbpMain.getSelectedIndex())
            {
                case 0:
                    voiceMailIndividualViewPanel1.refresh();
                    break;
                case 1:
                    extraVoiceMailViewPanel1.refresh();
                    break;
                case 2:
                    voiceMailGlobalViewPanel1.refresh();
                    break;
            }
                }
        });
        // Runs after all three tabs exist, since setTitleAt on a missing index throws.
        updateLocale();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jtbpMain = new javax.swing.JTabbedPane();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(jtbpMain, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    @Override
    public void hideLevelImposedComponents() {

    }

    @Override
    public boolean isTabValid() {
        // The global panel takes no part in the validity check.
        return voiceMailIndividualViewPanel1.isTabValid() && extraVoiceMailViewPanel1.isTabValid();
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    private void updateLocale()
    {
        jtbpMain.setTitleAt(0, I18UIManager.getString("settings.individual", " Ustawienia poczty indywidualnej"));
        jtbpMain.setTitleAt(1, I18UIManager.getString("settings.extra", "Ustawienia poczty extra"));
        jtbpMain.setTitleAt(2,I18UIManager.getString("settings.global", "Ustawienia globalne"));
        voiceMailIndividualViewPanel1.updateLocale();
        voiceMailGlobalViewPanel1.updateLocale();
        extraVoiceMailViewPanel1.updateLocale();
        updateUI();
    }

    /**
     * Commits edits still in progress: first the spinner of the individual panel, then any open
     * cell editor of each table; a table with no active editor is left as it is.
     */
    public void stopTableEditing() {
        voiceMailIndividualViewPanel1.stopEditingSpinner();
        if (voiceMailIndividualViewPanel1.getTable().getCellEditor() != null)
        {
            voiceMailIndividualViewPanel1.getTable().getCellEditor().stopCellEditing();
        }
        if (extraVoiceMailViewPanel1.getTable().getCellEditor() != null)
        {
            extraVoiceMailViewPanel1.getTable().getCellEditor().stopCellEditing();
        }
    }
}
