/*
 * Builds a dialog body with two tabs that let the user copy scheme settings either from one
 * operation mode to another, or from one level to another within the mode given at construction.
 * The constructor fills the source combos from the controller's active modes and from the selected
 * mode's level names. Each change of source rebuilds the matching destination combo so that it
 * lists every other entry plus an "all" entry. Combo items carry their list position as tag.
 * Pressing Kopiuj reads the open tab, turns mode positions back into mode ids, sends one copy
 * request to the controller and closes the dialog with OK.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

/**
 * Zawartość panelu do kopiowania ustawień między poziomami
 * lub trybami w schemacie
 */
public class SettingsCopyContentPanel extends InternalDialog.ContentPanel {

    private final CallingSchemeController controller;
    private final int schemeId;
    private final int selectedModeId;
    private final int selectedLevelId;
    /**
     * Names of the active modes, in the same order as activeModesMap, so position i here names
     * mode activeModesMap.get(i).
     */
    private final ArrayList<String> modes = new ArrayList<String>();
    private final ArrayList<String> operationModeNames;
    /**
     * Level names of mode selectedModeId only, so the level tab always copies inside that mode.
     */
    private final ArrayList<String> levelNames;
    /**
     * Mode ids of the active modes; it maps a combo tag, which is a position, to the mode id the
     * controller expects.
     */
    private final List<Integer> activeModesMap;
    private JButton jbtnCancel;
    private JButton jbtnOk;
    private JComboBox jcmbFromLevel;
    private JComboBox jcmbFromMode;
    private JComboBox jcmbToLevel;
    private JComboBox jcmbToMode;
    private JLabel jlblFromLevel;
    private JLabel jlblFromMode;
    private JLabel jlblToLevel;
    private JLabel jlblToMode;
    private JPanel jpnlLevels;
    private JPanel jpnlModes;
    private JPanel jpnlOkCancel;
    private JTabbedPane jtbpModesLevels;

    /* ***********************************************************************
     * 
     * Konstruktor
     * 
     **************************************************************************/
    public SettingsCopyContentPanel(CallingSchemeController controller,
                                 int schemeId,
                                 int selectedModeId,
                                 int selectedLevelId) {
        // Must run first, because the widgets created here are relabelled and filled by the lines
        // below.
        initComponents();


        this.controller = controller;
        this.schemeId = schemeId;
        this.selectedModeId = selectedModeId;
        this.selectedLevelId = selectedLevelId;


        // Tab 0 is modes and tab 1 is levels, in the order initComponents adds them; the current
        // titles serve as fallbacks when no translation exists.
        jtbpModesLevels.setTitleAt(0, I18UIManager.getString("TAB0", jtbpModesLevels.getTitleAt(0)));
        jtbpModesLevels.setTitleAt(1, I18UIManager.getString("TAB1", jtbpModesLevels.getTitleAt(1)));
        jlblFromMode.setText(I18UIManager.getString("Z", "z"));
        jlblToMode.setText(I18UIManager.getString("DO", "do"));
        jlblFromLevel.setText(I18UIManager.getString("Z", "z"));
        jlblToLevel.setText(I18UIManager.getString("DO", "do"));
        jbtnOk.setText(I18UIManager.getString("KOPIUJ", "Kopiuj"));
        jbtnCancel.setText(I18UIManager.getString("ANULUJ", "Anuluj"));

        operationModeNames = controller.getOperationModeNames();
        levelNames = controller.getLevelsNames().get(selectedModeId);
        activeModesMap = controller.getActiveModesMap();
        // Example: activeModesMap [0, 2, 5] gives modes holding the names of operation modes 0, 2
        // and 5, at positions 0, 1 and 2.
        for (int i = 0; i < activeModesMap.size(); ++i) {
            Integer mode = activeModesMap.get(i);
            modes.add(operationModeNames.get(mode));
        }

        // Tryby
        for (int i = 0; i < modes.size(); ++i) {
            // The tag is the position in modes, not the mode id; jbtnOkActionPerformed maps it
            // back to the mode id.
            jcmbFromMode.addItem(new TagItem(modes.get(i), new Integer(i)));
        }

        // Turns the mode id back into a position; if selectedModeId is not active, indexOf gives
        // -1, the source combo ends with no selection and the destination mode combo stays empty.
        jcmbFromMode.setSelectedIndex(
            activeModesMap.indexOf(selectedModeId));

        // Poziomy
        for (int i = 0; i < levelNames.size(); ++i) {
            jcmbFromLevel.addItem(new TagItem(levelNames.get(i), new Integer(i)));
        }

        // Level tags run from 0 to n-1 in list order, so the level id doubles as the combo index.
        jcmbFromLevel.setSelectedIndex(selectedLevelId);



        // Adding and selecting items may already fire the source listeners; these calls make the
        // destination combos match the final source selection even when no event fired.
        updateDstModeCombos();
        updateDstLevelCombos();
    }

    /* ***********************************************************************
     * 
     * updateCombos
     * 
     **************************************************************************/
    private void updateDstModeCombos() {
        // Tryby
        jcmbToMode.removeAllItems();
        // With no source selected, the destination list stays empty.
        if (jcmbFromMode.getSelectedItem() != null) {
            for(int i = 0; i < modes.size(); ++i) {
                // Compares tags, not combo indexes. Example: modes [A, B, C] with source tag 1
                // give destinations A (tag 0), C (tag 2) and the all entry, so tags still name the
                // right position although B is skipped.
                if (((Integer) ((TagItem)jcmbFromMode.getSelectedItem()).getTag()).intValue() != i) {
                    jcmbToMode.addItem(new TagItem(modes.get(i), new Integer(i)));
                }
            }
            // Integer.MAX_VALUE is the sentinel tag for copying to every mode;
            // jbtnOkActionPerformed passes it on without mapping it to a mode id.
            jcmbToMode.addItem(new TagItem(I18UIManager.getString("WSZYSTKIE", "wszystkie"),
                new Integer(Integer.MAX_VALUE)));
        }
    }

    /* ***********************************************************************
     * 
     * updateCombos
     * 
     **************************************************************************/
    private void updateDstLevelCombos() {
        // Poziomy
        jcmbToLevel.removeAllItems();
        if (jcmbFromLevel.getSelectedItem() != null) {
            for(int i = 0; i < levelNames.size(); ++i) {
                // Same filtering as for modes: every level except the source, with tags kept as
                // list positions.
                if (((Integer) ((TagItem)jcmbFromLevel.getSelectedItem()).getTag()).intValue() != i) {
                    jcmbToLevel.addItem(new TagItem(levelNames.get(i), new Integer(i)));
                }
            }
            // The MAX_VALUE tag of the all entry reaches settingsCopyLevelsRequest unchanged.
            jcmbToLevel.addItem(new TagItem(I18UIManager.getString("WSZYSTKIE", "wszystkie"),
                new Integer(Integer.MAX_VALUE)));
        }
    }
    

    /* ***********************************************************************
     * 
     * initComponents
     * 
     **************************************************************************/
    private void initComponents() {
        jtbpModesLevels = new JTabbedPane();
        jpnlModes = new JPanel();
        jlblFromMode = new JLabel();
        jcmbFromMode = new JComboBox();
        jlblToMode = new JLabel();
        jcmbToMode = new JComboBox();
        jpnlLevels = new JPanel();
        jlblFromLevel = new JLabel();
        jcmbFromLevel = new JComboBox();
        jlblToLevel = new JLabel();
        jcmbToLevel = new JComboBox();
        jpnlOkCancel = new JPanel();
        jbtnOk = new JButton();
        jbtnCancel = new JButton();

        setLayout(new BorderLayout());

        jpnlModes.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblFromMode.setText("z");
        jpnlModes.add(jlblFromMode);

        jcmbFromMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jcmbFromModeItemStateChanged(evt);
            }
        });
        jpnlModes.add(jcmbFromMode);

        jlblToMode.setText("do");
        jpnlModes.add(jlblToMode);

        jpnlModes.add(jcmbToMode);

        // Added first, so this is tab index 0, which the constructor's setTitleAt calls and the OK
        // handler's switch rely on.
        jtbpModesLevels.addTab("Tryby", jpnlModes);

        jpnlLevels.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblFromLevel.setText("z");
        jpnlLevels.add(jlblFromLevel);

        jcmbFromLevel.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jcmbFromLevelItemStateChanged(evt);
            }
        });
        jpnlLevels.add(jcmbFromLevel);

        jlblToLevel.setText("do");
        jpnlLevels.add(jlblToLevel);

        jpnlLevels.add(jcmbToLevel);

        // Tab index 1, handled by case 1 of the OK handler.
        jtbpModesLevels.addTab("Poziomy", jpnlLevels);

        add(jtbpModesLevels, BorderLayout.CENTER);

        jpnlOkCancel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jbtnOk.setText("Kopiuj");
        jbtnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnOkActionPerformed(evt);
            }
        });
        jpnlOkCancel.add(jbtnOk);

        jbtnCancel.setText("Anuluj");
        jbtnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnCancelActionPerformed(evt);
            }
        });
        jpnlOkCancel.add(jbtnCancel);

        add(jpnlOkCancel, BorderLayout.PAGE_END);
    }

    /* ***********************************************************************
     * 
     * Listenery
     * 
     **************************************************************************/
    private void jcmbFromModeItemStateChanged(ItemEvent evt) {
        // Runs for each item event, deselection included; each call rebuilds the list from
        // scratch, so repeated events leave the same list.
        updateDstModeCombos();
    }

    private void jbtnOkActionPerformed(ActionEvent evt) {
        // The visible tab decides which copy is made; one click sends only one request.
        int selectedIdx = jtbpModesLevels.getSelectedIndex();
        switch(selectedIdx) {
        case 0: // Tryby
            // Tags are positions in the active-mode list; the copy request takes mode ids.
            int fromMode = activeModesMap.get(((Integer)((TagItem) jcmbFromMode.getSelectedItem()).getTag()).intValue());
            int toMode = ((Integer)((TagItem) jcmbToMode.getSelectedItem()).getTag()).intValue();
            // Example: activeModesMap [0, 2, 5] with source tag 1 and destination tag 2 sends
            // fromMode 2 and toMode 5; the all entry sends MAX_VALUE as it is.
            if (toMode != Integer.MAX_VALUE) {
                toMode = activeModesMap.get(toMode);
            }
            controller.settingsCopyModesRequest(schemeId, fromMode, toMode);
            close(InternalDialog.ModalResult.OK);
            break;
        case 1: // poziomy
            // Level positions are sent without mapping, together with the mode the levels belong
            // to.
            int fromLevel = ((Integer)((TagItem) jcmbFromLevel.getSelectedItem()).getTag()).intValue();
            int toLevel = ((Integer)((TagItem) jcmbToLevel.getSelectedItem()).getTag()).intValue();
            controller.settingsCopyLevelsRequest(schemeId, selectedModeId, fromLevel, toLevel);
            close(InternalDialog.ModalResult.OK);
            break;
        }


    }

    private void jbtnCancelActionPerformed(ActionEvent evt) {
        // Closes without sending any copy request.
        close(InternalDialog.ModalResult.CANCEL);
    }

    private void jcmbFromLevelItemStateChanged(ItemEvent evt) {
        updateDstLevelCombos();
    }
}
