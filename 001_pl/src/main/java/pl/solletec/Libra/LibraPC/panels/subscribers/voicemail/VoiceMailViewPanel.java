/*
 * Tab container that shows the individual and global voice-mail settings panels in a tabbed pane
 * inside a padded border. It creates both panels and refreshes whichever tab the user switches to.
 * On updateView it refreshes both panels while keeping the individual table's selected row. Locale
 * changes retitle the tabs and pass the change on to both panels.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class VoiceMailViewPanel extends javax.swing.JPanel implements IPTab
{
    private VoiceMailIndividualViewPanel voiceMailIndividualViewPanel1;
    private VoiceMailGlobalViewPanel voiceMailGlobalViewPanel1;
    
    public void disposeView()
    {
        
    }
    
    /**
     * The row index is read before refresh and set again afterwards so the selection survives the
     * reload. The same index is restored even if rows moved.
     */
    public void updateView()
    {
        int row = voiceMailIndividualViewPanel1.getSelectedRow();
        voiceMailIndividualViewPanel1.refresh();
        voiceMailIndividualViewPanel1.setSelectedRow(row);
        voiceMailGlobalViewPanel1.refresh();
    }
    
    public VoiceMailViewPanel()
    {
        // initComponents must run first because it creates jtbpMain, which the tabs are added to.
        initComponents();
        voiceMailIndividualViewPanel1 = new VoiceMailIndividualViewPanel();
        voiceMailGlobalViewPanel1 = new VoiceMailGlobalViewPanel();

        jtbpMain.addTab(I18UIManager.getString("settings.individual", "Ustawienia indywidualne"), voiceMailIndividualViewPanel1);
        jtbpMain.addTab(I18UIManager.getString("settings.global", "Ustawienia globalne"), voiceMailGlobalViewPanel1);
        
        jtbpMain.addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent e) {
                // Indexes 0 and 1 follow the order the tabs were added above; only the tab being
                // shown is refreshed.
                switch (jtbpMain.getSelectedIndex()) {
                    case 0:
                        voiceMailIndividualViewPanel1.refresh();
                        break;
                    case 1:
                        voiceMailGlobalViewPanel1.refresh();
                        break;
                }
            }
        });
        // Called after both tabs exist, since updateLocale sets titles at indexes 0 and 1, and
        // setTitleAt throws for an index that is not there.
        updateLocale();
    }

    
// Variables declaration - do not modify
    private JPanel jPanel1;
    private JTabbedPane jtbpMain;
// End of variables declaration

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        jtbpMain = new JTabbedPane();

        setLayout(new BorderLayout());

        // The 12-pixel empty border pads the tabbed pane on every side.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        jPanel1.setLayout(new BorderLayout());

        jPanel1.add(jtbpMain, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    private void updateLocale() {
        jtbpMain.setTitleAt(0, I18UIManager.getString("settings.individual", "Ustawienia indywidualne"));
        jtbpMain.setTitleAt(1, I18UIManager.getString("settings.global", "Ustawienia globalne"));
        voiceMailIndividualViewPanel1.updateLocale();
        voiceMailGlobalViewPanel1.updateLocale();
        updateUI();
    }
    
    /**
     * Finishes any edit in progress in the individual table's spinner and cell editor, so typed
     * values are committed before the caller continues. The null check covers the case where no
     * cell is being edited.
     */
    public void stopTableEditing() {
        voiceMailIndividualViewPanel1.stopEditingSpinner();
        if(voiceMailIndividualViewPanel1.getTable().getCellEditor() != null)
            voiceMailIndividualViewPanel1.getTable().getCellEditor().stopCellEditing();
        
    }

    public void hideLevelImposedComponents() {
    }
}
