/*
 * Swing editor for one calling scheme. A mode combo picks an operation mode, the list on the left
 * shows that mode's levels, and the area on the right edits the selected level's general, ringing,
 * dialing and queue settings. Data comes in through updateView from CallingSchemeController, which
 * replaces the cached strategies and lookup lists and rebuilds the combo models; fillLevels and
 * then fillLevel copy the selected level into the controls. Each control's listener sends one
 * change to the controller for the current mode and level and sets dirty. The cached level data is
 * left as it was, except in the numbers table, so a mode or level switch while dirty asks the
 * controller for a full refresh instead of showing stale values. The filling flag is held while
 * controls are set from code, so those updates are not sent back as changes.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemeController.AnnouncementData;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemeController.StrategyData;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemeController.StrategyLevelData;

/**
 * Editing of one calling scheme: for each operation mode a list of levels, and for the selected
 * level the ringing, dialing and queue settings.
 */
public class CallingSchemeViewPanel extends JPanel implements IPTab, CallingSchemeController.IStrategyView {

    /**
     * Row count of the numbers table: the table reads indices 0 to 11 of a level's dialing_numbers
     * and dialing_numbersActionsIdxs arrays, and has no rows when no level is selected.
     */
    private static final int NUMBERS_NUM = 12;

    /**
     * Assigned last in the constructor, so it is still null while the components and listeners are
     * built; canSend and commitDesc check for null before using it.
     */
    private final CallingSchemeController controller;
    /**
     * Passed to many controller requests to name the scheme this tab edits; callingSchemeIdRemoved
     * lowers it when an earlier scheme is deleted, so the tab keeps pointing at the same scheme.
     */
    private Integer callingSchemeId;
    /**
     * Gives this panel its own hook methods for the user levels; the anonymous subclass in the
     * constructor disables editing for users without rights to calling schemes.
     */
    private final UserLevelController ulc;

    /**
     * Position in this array is the recording mode value: fillLevel selects the combo entry at
     * recordingMode_id, and the listener sends the selected index back. updateLocale overwrites
     * the entries in place, and updateView builds the combo model from the array each time it
     * runs.
     */
    private final String[] recordingModes = {"Brak", "Niski priorytet", "Wysoki priorytet", "Mieszany priorytet"};
    /**
     * Message texts for the error dialogs and the licence label; updateLocale reads them again
     * with their current value as the fallback.
     */
    private String LEVEL_USED = I18UIManager.getString("LEVEL_USED", "Poziom jest używany przez inny poziom tego trybu i nie może zostać usunięty.");
    private String LAST_LEVEL = I18UIManager.getString("LAST_LEVEL", "Schemat musi mieć co najmniej jeden poziom.");
    private String NO_QUEUE_LICENSE = I18UIManager.getString("NO_QUEUE_LICENSE", "Brak licencji na kolejkowanie");

    /**
     * Indexed by operation mode id, with a null entry for a mode that has no strategy; each entry
     * holds that mode's level list. updateView replaces the whole list, and getLevelData,
     * fillLevels, commitDesc and the numbers table read from it.
     */
    private ArrayList<StrategyData> strategies = new ArrayList<StrategyData>();
    /**
     * The size of acdTables is the boundary between ACD and MSN entries in the ACD/MSN combo, both
     * when an entry is selected in fillLevel and when it is turned back into a table number in the
     * listener.
     */
    private ArrayList<String> acdTables = new ArrayList<String>();
    private ArrayList<String> msnTables = new ArrayList<String>();
    /**
     * Announcement lists that feed the announcement combos; entries are matched by id through
     * selectById, not by position.
     */
    private ArrayList<AnnouncementData> announcementsNone = new ArrayList<AnnouncementData>();
    private ArrayList<AnnouncementData> announcementsEmbedded = new ArrayList<AnnouncementData>();
    private ArrayList<AnnouncementData> announcementsNoneToMelodia4 = new ArrayList<AnnouncementData>();
    /**
     * Outer index is the mode id, so each mode has its own list of action names; fillLevels loads
     * the selected mode's lists into the action combos and the numbers table editor.
     */
    private ArrayList<ArrayList<String>> actionsWithExtraVbox = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<String>> actionsWithoutExtraVbox = new ArrayList<ArrayList<String>>();
    /**
     * Display names indexed by mode id; only names of modes that have a strategy reach the mode
     * combo.
     */
    private ArrayList<String> operationModeNames = new ArrayList<String>();
    /**
     * Mode id of each entry of the mode combo; modes without a strategy are left out.
     */
    private final List<Integer> modeIds = new ArrayList<Integer>();
    /**
     * Starts at -1 before the first updateView; the value 0 blocks switching the queue on, and any
     * other value, or null, does not.
     */
    private Integer queueLicenseCount = -1;

    /**
     * Set while the controls are being filled, so their listeners send nothing to the controller.
     */
    private boolean filling = false;
    /**
     * Set after a change was sent; the view data is read again from the controller before another
     * level or mode is shown.
     */
    private boolean dirty = false;
    /**
     * Mode and level whose description is shown in the description field.
     */
    private int descMode = -1;
    private int descLevel = -1;

    /**
     * Builds the components first, because the user-level hooks and the listeners refer to them.
     * Listeners are added before the controller exists, and they stay silent until it does,
     * because canSend needs a non-null controller. The first data load is requested only at the
     * end.
     */
    public CallingSchemeViewPanel(Integer callingSchemeId) {
        this.callingSchemeId = callingSchemeId;
        initComponents();

        // Hook methods called by the user-level controller: the first switches all level inputs,
        // the three level buttons and table editing off; the second does the same only when this
        // user may not edit the calling schemes panel.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                setEditable(jpnlLevel, false);
                jbtnAddLevel.setEnabled(false);
                jbtnRemoveLevel.setEnabled(false);
                jbtnCopy.setEnabled(false);
                numbersModel.editable = false;
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.CallingSchemes)) {
                    level1_User1();
                }
            }
        };

        initListeners();
        updateLocale();

        controller = new CallingSchemeController(this, callingSchemeId);
        controller.updateViewRequest();
    }

    /**
     * Walks the whole component tree under c and switches combos, check boxes, spinners, text
     * fields and lists on or off. Buttons and the numbers table are not touched, which is why the
     * hooks disable the buttons and set numbersModel.editable separately. It recurses into every
     * child, including the matched ones, so the text field inside a spinner follows the spinner.
     */
    private static void setEditable(JComponent c, boolean editable) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JComboBox || child instanceof JCheckBox || child instanceof JSpinner
                    || child instanceof JTextField || child instanceof JList) {
                child.setEnabled(editable);
            }
            if (child instanceof JComponent) {
                setEditable((JComponent) child, editable);
            }
        }
    }

    /**
     * Maps the combo position to a mode id through modeIds. Example: strategies [S0, null, S2]
     * give modeIds [0, 2], so selecting the second combo entry returns mode 2. It returns -1 when
     * nothing is selected or the combo is empty.
     */
    private int getMode() {
        int i = jcmbMode.getSelectedIndex();
        return (i >= 0 && i < modeIds.size()) ? modeIds.get(i) : -1;
    }

    private int getLevel() {
        return jlstLevels.getSelectedIndex();
    }

    /**
     * Returns null instead of throwing for every case where no level can be shown: no mode, no
     * level selected, a mode without a strategy, or a list selection that runs past the level
     * list.
     */
    private StrategyLevelData getLevelData() {
        int mode = getMode();
        int level = getLevel();
        if (mode < 0 || level < 0 || strategies.get(mode) == null || level >= strategies.get(mode).levels.size()) {
            return null;
        }
        return strategies.get(mode).levels.get(level);
    }

    /**
     * Shared guard of all listeners: nothing is sent while controls are being filled, before the
     * controller exists, or while no level is selected.
     */
    private boolean canSend() {
        return !filling && controller != null && getLevelData() != null;
    }

    // <editor-fold defaultstate="collapsed" desc="IStrategyView">
    @Override
    public void updateView(ArrayList<StrategyData> sd, ArrayList<String> acdTablesData, ArrayList<String> msnTablesData,
            ArrayList<AnnouncementData> announcementsData, ArrayList<AnnouncementData> announcementsNoneData, ArrayList<AnnouncementData> announcementsEmbeddedData,
            ArrayList<AnnouncementData> announcementsNoneToMelodia4Data,
            ArrayList<String> gwwGroupsData,
            ArrayList<ArrayList<String>> actionsDataWithExtraVbox, ArrayList<ArrayList<String>> actionsDataWithoutExtraVbox, ArrayList<String> extensionsGroupsData, Integer queueLicenseCount, ArrayList<String> operationModeNames) {
        // Keeps the previous mode and level before the models are replaced, so that the same mode
        // id and level position stay selected after a refresh. dirty is cleared because the cached
        // data now matches the controller again. filling is held so that the combo model and
        // selection changes below do not fire change requests.
        filling = true;
        dirty = false;
        int oldMode = getMode();
        int oldLevel = getLevel();

        this.strategies = sd;
        this.acdTables = acdTablesData;
        this.msnTables = msnTablesData;
        this.announcementsNone = announcementsNoneData;
        this.announcementsEmbedded = announcementsEmbeddedData;
        this.announcementsNoneToMelodia4 = announcementsNoneToMelodia4Data;
        this.actionsWithExtraVbox = actionsDataWithExtraVbox;
        this.actionsWithoutExtraVbox = actionsDataWithoutExtraVbox;
        this.operationModeNames = operationModeNames;
        this.queueLicenseCount = queueLicenseCount;

        // ACD/MSN table: -1 none, ACD tables by index, MSN tables by index plus 10000.
        ArrayList<String> tables = new ArrayList<String>();
        tables.add(I18UIManager.getString("NONE", "Brak"));
        for (String s : acdTables) {
            tables.add("ACD: " + s);
        }
        for (String s : msnTables) {
            tables.add("MSN/DDI: " + s);
        }
        // Each combo gets a new model built from the lists just received, so entries always match
        // the latest controller data; the selections are set afterwards in fillLevel.
        jcmbAcdMsnTable.setModel(new DefaultComboBoxModel(tables.toArray()));
        jcmbForwardAnnouncement.setModel(new DefaultComboBoxModel(announcementsEmbedded.toArray()));
        jcmbRingingAnnouncement.setModel(new DefaultComboBoxModel(announcementsNoneToMelodia4.toArray()));
        jcmbGwwGroup.setModel(new DefaultComboBoxModel(gwwGroupsData.toArray()));
        jcmbQueueFirstAnnouncement.setModel(new DefaultComboBoxModel(announcementsNone.toArray()));
        jcmbQueueWaitingAnnouncement.setModel(new DefaultComboBoxModel(announcementsNone.toArray()));
        jcmbQueueNextAnnouncement.setModel(new DefaultComboBoxModel(announcementsNone.toArray()));
        jcmbRecordingMode.setModel(new DefaultComboBoxModel(recordingModes));
        DefaultListModel<String> groups = new DefaultListModel<String>();
        for (String g : extensionsGroupsData) {
            groups.addElement(g);
        }
        jlstExtensionsGroups.setModel(groups);

        // Rebuilds the mapping from combo position to mode id, skipping null strategies; for sd of
        // size 3 with sd[1] null, the combo lists operationModeNames 0 and 2.
        modeIds.clear();
        ArrayList<String> modes = new ArrayList<String>();
        for (int i = 0; i < sd.size(); i++) {
            if (sd.get(i) != null) {
                modeIds.add(i);
                modes.add(operationModeNames.get(i));
            }
        }
        jcmbMode.setModel(new DefaultComboBoxModel(modes.toArray()));
        // Restores the previous mode by id. If that mode is gone, the first listed mode is used,
        // and if no mode has a strategy the index stays -1 and the selection is cleared.
        int modeIdx = modeIds.indexOf(oldMode);
        if (modeIdx < 0 && !modeIds.isEmpty()) {
            modeIdx = 0;
        }
        jcmbMode.setSelectedIndex(modeIdx);

        // The warning shows only for a count of exactly 0; null, -1 and positive counts leave the
        // label empty.
        if (queueLicenseCount != null && queueLicenseCount == 0) {
            jlblQueueLicense.setText(NO_QUEUE_LICENSE);
        } else {
            jlblQueueLicense.setText("");
        }
        // filling is released before fillLevels, which sets and clears it again around its own
        // updates and then fills the level editor.
        filling = false;
        fillLevels(oldLevel);
    }
    // </editor-fold>

    private void fillLevels(int selectLevel) {
        // Rebuilds the level list for the selected mode and then selects selectLevel, or the first
        // level when selectLevel is out of range. The action combos and the numbers table action
        // editor are rebuilt here, not in updateView, because the action lists differ per mode.
        filling = true;
        DefaultListModel<String> levels = new DefaultListModel<String>();
        int mode = getMode();
        if (mode >= 0 && strategies.get(mode) != null) {
            ArrayList<StrategyLevelData> l = strategies.get(mode).levels;
            for (int i = 0; i < l.size(); i++) {
                // Entries are numbered from 1 and get the description appended only when it is not
                // blank, e.g. level index 2 with description "Night" is shown as the level word
                // followed by "3: Night".
                String name = I18UIManager.getString("LEVEL", "Poziom") + " " + (i + 1);
                if (l.get(i).desc != null && !l.get(i).desc.trim().isEmpty()) {
                    name += ": " + l.get(i).desc;
                }
                levels.addElement(name);
            }
            ArrayList<String> actions = actionsWithExtraVbox.get(mode);
            ArrayList<String> actionsNoVbox = actionsWithoutExtraVbox.get(mode);
            for (JComboBox c : new JComboBox[]{jcmbRingingWhenTimeEnd, jcmbRingingWhenBusy,
                jcmbDialingWhenBusy, jcmbDialingWhenTimeEnd, jcmbDialingWhenInvalidNumber}) {
                c.setModel(new DefaultComboBoxModel(actions.toArray()));
            }
            jcmbRingingWhenExtraVboxNotEnabled.setModel(new DefaultComboBoxModel(actionsNoVbox.toArray()));
            jcmbDialingWhenExtraVboxNotEnabled.setModel(new DefaultComboBoxModel(actionsNoVbox.toArray()));
            // Column 2 gets a new combo editor built from this mode's action list; setValueAt
            // turns the chosen name back into an index with indexOf on the same list.
            jtblNumbers.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(actions.toArray())));
        }
        jlstLevels.setModel(levels);
        // Example: selectLevel 5 with three levels falls back to 0, and an empty list gives -1,
        // which leaves the list without a selection and makes fillLevel hide the tabs.
        if (selectLevel < 0 || selectLevel >= levels.size()) {
            selectLevel = levels.size() > 0 ? 0 : -1;
        }
        if (selectLevel >= 0) {
            // This selection fires the list listener, but filling is still set, so the listener
            // neither commits the description nor reloads.
            jlstLevels.setSelectedIndex(selectLevel);
        }
        filling = false;
        fillLevel();
    }

    /**
     * Finds the entry whose AnnouncementData id equals id, with a null id matched against -1. When
     * there is no match it falls back to the first entry, or clears the selection when the combo
     * is empty.
     */
    private static void selectById(JComboBox combo, Integer id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (((AnnouncementData) combo.getItemAt(i)).id == (id != null ? id : -1)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
    }

    /**
     * Selects by position with the same fallback as selectById: a null or out-of-range index
     * selects the first entry, or nothing when the combo is empty.
     */
    private static void selectIndex(JComboBox combo, Integer idx) {
        if (idx != null && idx >= 0 && idx < combo.getItemCount()) {
            combo.setSelectedIndex(idx);
        } else {
            combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
        }
    }

    /**
     * Null-safe unboxing for the level fields, which may be missing: null reads as 0 here and as
     * false in the Boolean overload.
     */
    private static int value(Integer i) {
        return i != null ? i : 0;
    }

    private static boolean value(Boolean b) {
        return b != null && b;
    }

    /**
     * Fills the level editor from the selected level.
     */
    private void fillLevel() {
        StrategyLevelData d = getLevelData();
        // Remembers which mode and level the description field belongs to, so that commitDesc can
        // still save an edit to that level after the list selection has already moved on.
        descMode = getMode();
        descLevel = d != null ? getLevel() : -1;
        // The remove button needs both a selected level and edit rights to this panel; the add and
        // copy buttons are only switched off by the user-level hook.
        jbtnRemoveLevel.setEnabled(d != null && ulc.isPanelEditable(UserLevelController.RestrictedPanel.CallingSchemes));
        // With no level to show, the tabbed area is hidden while the general fields above it stay
        // visible.
        if (d == null) {
            jtbpLevel.setVisible(false);
            return;
        }
        jtbpLevel.setVisible(true);
        filling = true;

        jtxfDesc.setText(d.desc);
        // Table numbers are stored as -1 for none, the ACD index, or 10000 plus the MSN index.
        // Example with 3 ACD tables: 10001 selects 1 + 3 + 1 = 5, the second MSN entry; 2 selects
        // 3, the third ACD entry; null reads as 0 and selects the first ACD entry.
        int table = value(d.acdMsnTable);
        if (table >= 10000) {
            selectIndex(jcmbAcdMsnTable, 1 + acdTables.size() + table - 10000);
        } else {
            selectIndex(jcmbAcdMsnTable, table + 1);
        }
        selectIndex(jcmbRecordingMode, d.recordingMode_id);
        jchbRecordedExternal.setSelected(value(d.recordedExternal));
        selectById(jcmbForwardAnnouncement, d.forwardAnnouncement_id);

        selectById(jcmbRingingAnnouncement, d.ringing_announcementIdx);
        jspnRingingTime.setValue(value(d.ringing_time));
        selectIndex(jcmbGwwGroup, value(d.ringing_gwwGroupIdx) + 1);
        selectIndex(jcmbRingingWhenTimeEnd, d.ringing_whenTimeEndIdx);
        selectIndex(jcmbRingingWhenBusy, d.ringing_whenGwwBusyIdx);
        selectIndex(jcmbRingingWhenExtraVboxNotEnabled, d.ringing_whenExtraVboxNotEnabledIdx);
        jchbDialingEnabled.setSelected(value(d.ringing_dialingEnabled));
        jchbQueueEnabled.setSelected(value(d.ringing_queueEnabled));

        // The numbers table has no copy of its own; it reads from getLevelData on every call, so
        // announcing a data change is enough to show the new level's numbers.
        numbersModel.fireTableDataChanged();
        selectIndex(jcmbDialingWhenBusy, d.dialing_subscriberWhenBusyIdx);
        selectIndex(jcmbDialingWhenTimeEnd, d.dialing_subscriberWhenTimeEndIdx);
        selectIndex(jcmbDialingWhenInvalidNumber, d.dialing_subscriberWhenInvalidNumberIdx);
        selectIndex(jcmbDialingWhenExtraVboxNotEnabled, d.dialing_subscriberWhenExtraVboxNotEnabledIdx);
        jspnDialingTime.setValue(value(d.dialing_subscriberTime));
        // Only group indices that exist in the current group list are selected; null or
        // out-of-range entries are dropped, and an empty result clears the selection.
        ArrayList<Integer> sel = new ArrayList<Integer>();
        for (Integer g : d.dialing_subscriberExtensionsGroupsIdxs) {
            if (g != null && g >= 0 && g < jlstExtensionsGroups.getModel().getSize()) {
                sel.add(g);
            }
        }
        int[] selIdx = new int[sel.size()];
        for (int i = 0; i < selIdx.length; i++) {
            selIdx[i] = sel.get(i);
        }
        jlstExtensionsGroups.setSelectedIndices(selIdx);

        jchbAnnouncePosition.setSelected(value(d.queue_announcePosition));
        jchbAnnounceTime.setSelected(value(d.queue_announceTime));
        selectById(jcmbQueueFirstAnnouncement, d.queue_firstAnnouncementId);
        jspnQueueFirstTime.setValue(value(d.queue_firstAnnouncementTime));
        selectById(jcmbQueueWaitingAnnouncement, d.queue_waitingAnnouncementId);
        jspnQueueWaitingTime.setValue(value(d.queue_waitingAnnouncementTime));
        selectById(jcmbQueueNextAnnouncement, d.queue_nextAnnouncementId);
        jspnQueueNextTime.setValue(value(d.queue_nextAnnouncementTime));
        jchbQueueLimit.setSelected(value(d.queue_limitEnabled));
        jspnQueueLimit.setValue(value(d.queue_limit));
        jchbQueueTimeLimit.setSelected(value(d.queue_timeLimitEnabled));
        jspnQueueTimeLimit.setValue(value(d.queue_timeLimit));
        jchbEachCall.setSelected(value(d.queue_eachCallEnabled));

        // Editable users get every input switched back on and then narrowed again: the dialing and
        // queue tabs follow their check boxes, and the limit spinners follow their own check
        // boxes. For other users nothing is switched on here, so the inputs stay as the user-level
        // hook left them.
        if (ulc.isPanelEditable(UserLevelController.RestrictedPanel.CallingSchemes)) {
            setEditable(jpnlLevel, true);
            // Tab positions 1 and 2 are the dialing and queue tabs, in the order initComponents
            // adds them.
            jtbpLevel.setEnabledAt(1, jchbDialingEnabled.isSelected());
            jtbpLevel.setEnabledAt(2, jchbQueueEnabled.isSelected());
            // Without a queue licence (0) a queue cannot be switched on; -1 means the count is
            // unknown (no connection) and does not block it.
            if (queueLicenseCount != null && queueLicenseCount == 0 && !jchbQueueEnabled.isSelected()) {
                jchbQueueEnabled.setEnabled(false);
            }
            jspnQueueLimit.setEnabled(jchbQueueLimit.isSelected());
            jspnQueueTimeLimit.setEnabled(jchbQueueTimeLimit.isSelected());
        }
        filling = false;
    }

    // <editor-fold defaultstate="collapsed" desc="Listeners">
    private interface Sender {
        /**
         * One change request for one control, called with the mode id and level that are current
         * when the event fires.
         */
        void send(int mode, int level);
    }

    /**
     * Wraps s in an action listener that sends only when canSend allows it and then marks the view
     * dirty. Only combos and check boxes get a listener; any other component passed in is left
     * without one.
     */
    private void onAction(JComponent c, final Sender s) {
        ActionListener l = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (canSend()) {
                    s.send(getMode(), getLevel());
                    dirty = true;
                }
            }
        };
        if (c instanceof JComboBox) {
            ((JComboBox) c).addActionListener(l);
        } else if (c instanceof JCheckBox) {
            ((JCheckBox) c).addActionListener(l);
        }
    }

    /**
     * Same as onAction for spinners, whose value changes come as change events.
     */
    private void onChange(final JSpinner spinner, final Sender s) {
        spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (canSend()) {
                    s.send(getMode(), getLevel());
                    dirty = true;
                }
            }
        });
    }

    private static int num(JSpinner spinner) {
        return ((Number) spinner.getValue()).intValue();
    }

    /**
     * Reads the id of the selected AnnouncementData; with nothing selected it returns -1, the same
     * value that selectById matches for a null id.
     */
    private static Integer announcementId(JComboBox combo) {
        Object o = combo.getSelectedItem();
        return o != null ? ((AnnouncementData) o).id : -1;
    }

    /**
     * Adds all listeners once, from the constructor. The mode and level listeners decide between
     * refilling from the cached data and asking the controller for fresh data; every other
     * listener sends one change request.
     */
    private void initListeners() {
        // A mode switch while dirty asks the controller for fresh data instead of refilling from
        // the cache. updateView reads the selected mode before it replaces the models, so if the
        // controller answers with updateView the newly picked mode stays selected. Without pending
        // changes the cached data is used, and the first level of the new mode is selected.
        jcmbMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!filling) {
                    if (dirty) {
                        dirty = false;
                        controller.updateViewRequest();
                    } else {
                        fillLevels(0);
                    }
                }
            }
        });
        // Ignores the intermediate events of a running selection gesture, so each user selection
        // is handled once.
        jlstLevels.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!filling && !e.getValueIsAdjusting()) {
                    // Saves the description typed for the previously shown level first; descMode
                    // and descLevel still point at that level, while getLevel already returns the
                    // new one.
                    commitDesc();
                    if (dirty) {
                        dirty = false;
                        controller.updateViewRequest();
                    } else {
                        fillLevel();
                    }
                }
            }
        });
        // The description is sent both on Enter and when the field loses focus, and commitDesc
        // skips the request when the text is unchanged.
        jtxfDesc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                commitDesc();
            }
        });
        jtxfDesc.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commitDesc();
            }
        });
        // Turns the combo position back into a table number, the inverse of the mapping in
        // fillLevel.
        onAction(jcmbAcdMsnTable, new Sender() {
            public void send(int mode, int level) {
                int idx = jcmbAcdMsnTable.getSelectedIndex();
                int table = -1;
                // Example with 3 ACD tables: position 5 gives 10000 + 5 - 1 - 3 = 10001, position
                // 2 gives table 1, and position 0 keeps -1 for none.
                if (idx > acdTables.size()) {
                    table = 10000 + idx - 1 - acdTables.size();
                } else if (idx > 0) {
                    table = idx - 1;
                }
                controller.changeACDMSNTableRequest(mode, level, table);
            }
        });
        // Sends the combo position, which is the recording mode value given by the order of
        // recordingModes.
        onAction(jcmbRecordingMode, new Sender() {
            public void send(int mode, int level) {
                controller.changeRecordingMode(mode, level, jcmbRecordingMode.getSelectedIndex());
            }
        });
        onAction(jchbRecordedExternal, new Sender() {
            public void send(int mode, int level) {
                controller.changeRecordedExternal(mode, level, jchbRecordedExternal.isSelected());
            }
        });
        onAction(jcmbForwardAnnouncement, new Sender() {
            public void send(int mode, int level) {
                controller.changeForwardAnnouncementRequest(mode, level, announcementId(jcmbForwardAnnouncement));
            }
        });
        onAction(jcmbRingingAnnouncement, new Sender() {
            public void send(int mode, int level) {
                controller.announcementIdxChangeRequest(mode, callingSchemeId, level, announcementId(jcmbRingingAnnouncement));
            }
        });
        onChange(jspnRingingTime, new Sender() {
            public void send(int mode, int level) {
                controller.setRingingTime(mode, level, num(jspnRingingTime));
            }
        });
        onAction(jcmbGwwGroup, new Sender() {
            public void send(int mode, int level) {
                controller.gwwGroupIdxChangeRequest(mode, callingSchemeId, level, jcmbGwwGroup.getSelectedIndex());
            }
        });
        onAction(jcmbRingingWhenTimeEnd, new Sender() {
            public void send(int mode, int level) {
                controller.whenTimeendIdxChangeRequest(mode, callingSchemeId, level, jcmbRingingWhenTimeEnd.getSelectedIndex());
            }
        });
        onAction(jcmbRingingWhenBusy, new Sender() {
            public void send(int mode, int level) {
                controller.whenGwwBusyIdxChangeRequest(mode, callingSchemeId, level, jcmbRingingWhenBusy.getSelectedIndex());
            }
        });
        onAction(jcmbRingingWhenExtraVboxNotEnabled, new Sender() {
            public void send(int mode, int level) {
                controller.whenExtraVboxNotEnabledChangeRequest(mode, callingSchemeId, level, jcmbRingingWhenExtraVboxNotEnabled.getSelectedIndex());
            }
        });
        // Besides sending the change, the dialing tab is enabled or disabled at once, without
        // waiting for a refresh.
        onAction(jchbDialingEnabled, new Sender() {
            public void send(int mode, int level) {
                controller.changeDialingEnabledRequest(mode, level, jchbDialingEnabled.isSelected());
                jtbpLevel.setEnabledAt(1, jchbDialingEnabled.isSelected());
            }
        });
        // Also enables or disables the queue tab at once. A check box that was disabled in
        // fillLevel for lack of a licence cannot fire this.
        onAction(jchbQueueEnabled, new Sender() {
            public void send(int mode, int level) {
                controller.changeQueueEnabledRequest(mode, level, jchbQueueEnabled.isSelected());
                jtbpLevel.setEnabledAt(2, jchbQueueEnabled.isSelected());
            }
        });
        onAction(jcmbDialingWhenBusy, new Sender() {
            public void send(int mode, int level) {
                controller.subscriberWhenBusyIdxChangeRequest(mode, callingSchemeId, level, jcmbDialingWhenBusy.getSelectedIndex());
            }
        });
        onAction(jcmbDialingWhenTimeEnd, new Sender() {
            public void send(int mode, int level) {
                controller.subscriberWhenTimeEndIdxChangeRequest(mode, callingSchemeId, level, jcmbDialingWhenTimeEnd.getSelectedIndex());
            }
        });
        onAction(jcmbDialingWhenInvalidNumber, new Sender() {
            public void send(int mode, int level) {
                controller.whenInvalidNumberIdxChangeRequest(mode, callingSchemeId, level, jcmbDialingWhenInvalidNumber.getSelectedIndex());
            }
        });
        onAction(jcmbDialingWhenExtraVboxNotEnabled, new Sender() {
            public void send(int mode, int level) {
                controller.whenExtraVboxNotEnabled0ChangeRequest(mode, callingSchemeId, level, jcmbDialingWhenExtraVboxNotEnabled.getSelectedIndex());
            }
        });
        onChange(jspnDialingTime, new Sender() {
            public void send(int mode, int level) {
                controller.subscriberTimeChangeRequest(mode, callingSchemeId, level, num(jspnDialingTime));
            }
        });
        // A list is not covered by onAction, so the selected positions are boxed into an Integer
        // array here and sent together with the same guards and dirty flag.
        jlstExtensionsGroups.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting() && canSend()) {
                    int[] sel = jlstExtensionsGroups.getSelectedIndices();
                    Integer[] groups = new Integer[sel.length];
                    for (int i = 0; i < sel.length; i++) {
                        groups[i] = sel[i];
                    }
                    controller.subscriberExtensionsGroupsChangeRequest(getMode(), callingSchemeId, getLevel(), groups);
                    dirty = true;
                }
            }
        });
        onAction(jchbAnnouncePosition, new Sender() {
            public void send(int mode, int level) {
                controller.setAnnounceQueuePosition(mode, level, jchbAnnouncePosition.isSelected());
            }
        });
        onAction(jchbAnnounceTime, new Sender() {
            public void send(int mode, int level) {
                controller.setAnnounceTime(mode, level, jchbAnnounceTime.isSelected());
            }
        });
        onAction(jcmbQueueFirstAnnouncement, new Sender() {
            public void send(int mode, int level) {
                controller.changeQueueFirstAnnouncementRequest(mode, level, announcementId(jcmbQueueFirstAnnouncement));
            }
        });
        onChange(jspnQueueFirstTime, new Sender() {
            public void send(int mode, int level) {
                controller.changeFirstAnnouncementTimeRequest(mode, level, num(jspnQueueFirstTime));
            }
        });
        onAction(jcmbQueueWaitingAnnouncement, new Sender() {
            public void send(int mode, int level) {
                controller.changeQueueWaitingAnnouncementRequest(mode, level, announcementId(jcmbQueueWaitingAnnouncement));
            }
        });
        onChange(jspnQueueWaitingTime, new Sender() {
            public void send(int mode, int level) {
                controller.changeWaitingAnnouncementTimeRequest(mode, level, num(jspnQueueWaitingTime));
            }
        });
        onAction(jcmbQueueNextAnnouncement, new Sender() {
            public void send(int mode, int level) {
                controller.changeQueueNextAnnouncementRequest(mode, level, announcementId(jcmbQueueNextAnnouncement));
            }
        });
        onChange(jspnQueueNextTime, new Sender() {
            public void send(int mode, int level) {
                controller.changeNextAnnouncementTimeRequest(mode, level, num(jspnQueueNextTime));
            }
        });
        // The limit spinner is switched on or off together with the check box, matching what
        // fillLevel does for editable users.
        onAction(jchbQueueLimit, new Sender() {
            public void send(int mode, int level) {
                controller.setQueueLimitEnabled(mode, level, jchbQueueLimit.isSelected());
                jspnQueueLimit.setEnabled(jchbQueueLimit.isSelected());
            }
        });
        onChange(jspnQueueLimit, new Sender() {
            public void send(int mode, int level) {
                controller.setQueueLimit(mode, level, num(jspnQueueLimit));
            }
        });
        onAction(jchbQueueTimeLimit, new Sender() {
            public void send(int mode, int level) {
                controller.setQueueTimeLimitEnabled(mode, level, jchbQueueTimeLimit.isSelected());
                jspnQueueTimeLimit.setEnabled(jchbQueueTimeLimit.isSelected());
            }
        });
        onChange(jspnQueueTimeLimit, new Sender() {
            public void send(int mode, int level) {
                controller.setQueueTimeLimit(mode, level, num(jspnQueueTimeLimit));
            }
        });
        onAction(jchbEachCall, new Sender() {
            public void send(int mode, int level) {
                controller.setEachCallEnabled(mode, level, jchbEachCall.isSelected());
            }
        });
        // Adds a level to the current mode, asks the controller for fresh data, and then selects
        // the last entry of the level list.
        jbtnAddLevel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int mode = getMode();
                if (mode >= 0) {
                    controller.addLevel(mode);
                    controller.updateViewRequest();
                    fillLevels(jlstLevels.getModel().getSize() - 1);
                }
            }
        });
        // A level cannot be removed when it is the only one in the list or when the controller
        // reports it as used; both cases show an error dialog and send nothing.
        jbtnRemoveLevel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int mode = getMode();
                int level = getLevel();
                if (mode < 0 || level < 0) {
                    return;
                }
                if (jlstLevels.getModel().getSize() <= 1) {
                    InternalDialog.showError(LAST_LEVEL);
                } else if (controller.isLevelUsed(mode, level)) {
                    InternalDialog.showError(LEVEL_USED);
                } else {
                    controller.removeLevel(mode, level);
                    controller.updateViewRequest();
                }
            }
        });
        // Opens the copy dialog for the selected mode and level as a modal dialog on the main
        // panel; fresh data is requested only when the dialog ends with OK.
        jbtnCopy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int mode = getMode();
                int level = getLevel();
                if (mode >= 0 && level >= 0) {
                    SettingsCopyContentPanel content = new SettingsCopyContentPanel(controller, callingSchemeId, mode, level);
                    if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true,
                            I18UIManager.getString("SettingsCopyContentPanel", "Kopiowanie ustawień")) == InternalDialog.ModalResult.OK) {
                        controller.updateViewRequest();
                    }
                }
            }
        });
    }

    /**
     * Writes the description field back to the level recorded in descMode and descLevel. The
     * bounds checks cover data replaced since that level was shown, such as a removed level or a
     * mode that lost its strategy.
     */
    private void commitDesc() {
        if (filling || controller == null || descMode < 0 || descLevel < 0 || descMode >= strategies.size()
                || strategies.get(descMode) == null || descLevel >= strategies.get(descMode).levels.size()) {
            return;
        }
        StrategyLevelData d = strategies.get(descMode).levels.get(descLevel);
        // A null stored description never equals the field text, so an empty field for a level
        // with a null description still sends a request.
        if (!jtxfDesc.getText().equals(d.desc)) {
            controller.descChangeRequest(descMode, callingSchemeId, descLevel, jtxfDesc.getText());
            // Fresh data is requested right away, since the level list entries show the
            // description.
            controller.updateViewRequest();
        }
    }
    // </editor-fold>

    /**
     * The 12 numbers chosen by the caller at the dialing stage, each with its action.
     */
    private class NumbersTableModel extends AbstractTableModel {

        /**
         * Cleared by the user-level hook; when false, no cell can be edited.
         */
        boolean editable = true;

        @Override
        public int getRowCount() {
            // Twelve rows whenever a level is selected, so the table is empty exactly when
            // fillLevel hides the tabs.
            return getLevelData() != null ? NUMBERS_NUM : 0;
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return I18UIManager.getString("NUMBERS_LP", "Lp.");
                case 1:
                    return I18UIManager.getString("NUMBERS_NUMBER", "Numer");
                default:
                    return I18UIManager.getString("NUMBERS_ACTION", "Akcja");
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            StrategyLevelData d = getLevelData();
            if (d == null) {
                return null;
            }
            switch (columnIndex) {
                case 0:
                    // Column 0 shows the 1-based row number, column 1 the stored number, and
                    // column 2 the action name at the stored index in this mode's action list. An
                    // index outside that list, including one that is null and read as 0 on an
                    // empty list, shows as an empty cell.
                    return String.valueOf(rowIndex + 1);
                case 1:
                    return d.dialing_numbers[rowIndex];
                default:
                    ArrayList<String> actions = actionsWithExtraVbox.get(getMode());
                    int a = value(d.dialing_numbersActionsIdxs[rowIndex]);
                    return (a >= 0 && a < actions.size()) ? actions.get(a) : "";
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The row number column is never editable.
            return editable && columnIndex > 0;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Edits made while filling, before the controller exists, with no level selected, or
            // with a null value are dropped.
            if (!canSend() || aValue == null) {
                return;
            }
            StrategyLevelData d = getLevelData();
            if (columnIndex == 1) {
                controller.numberChangeRequest(getMode(), callingSchemeId, getLevel(), rowIndex, aValue.toString().trim());
                // Unlike the other inputs, the edit is also written into the cached level, so the
                // cell keeps the new value before any refresh; the number is trimmed both for the
                // request and the cache.
                d.dialing_numbers[rowIndex] = aValue.toString().trim();
            } else if (columnIndex == 2) {
                // The chosen action name is turned back into its position in this mode's action
                // list; a name not in the list sends nothing and leaves the cached index
                // unchanged.
                int a = actionsWithExtraVbox.get(getMode()).indexOf(aValue.toString());
                if (a >= 0) {
                    controller.numberActionChangeRequest(getMode(), callingSchemeId, getLevel(), rowIndex, a);
                    d.dialing_numbersActionsIdxs[rowIndex] = a;
                }
            }
            // dirty is set even when an action name was not found, so the next mode or level
            // switch reloads from the controller.
            dirty = true;
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    /**
     * Looks up every text with its current text as the fallback, so a missing key keeps the text
     * already shown. Labels are found through the labels list and check boxes by their component
     * names, which serve as the keys.
     */
    private void updateLocale() {
        for (int i = 0; i < recordingModes.length; i++) {
            // The recording mode names use the keys RECORDING_MODE0 to RECORDING_MODE3, in array
            // order.
            recordingModes[i] = I18UIManager.getString("RECORDING_MODE" + i, recordingModes[i]);
        }
        LEVEL_USED = I18UIManager.getString("LEVEL_USED", LEVEL_USED);
        LAST_LEVEL = I18UIManager.getString("LAST_LEVEL", LAST_LEVEL);
        NO_QUEUE_LICENSE = I18UIManager.getString("NO_QUEUE_LICENSE", NO_QUEUE_LICENSE);
        for (JLabel l : labels) {
            l.setText(I18UIManager.getString(l.getName(), l.getText()));
        }
        for (JCheckBox c : new JCheckBox[]{jchbRecordedExternal, jchbDialingEnabled, jchbQueueEnabled, jchbAnnouncePosition,
            jchbAnnounceTime, jchbQueueLimit, jchbQueueTimeLimit, jchbEachCall}) {
            c.setText(I18UIManager.getString(c.getName(), c.getText()));
        }
        jbtnAddLevel.setText(I18UIManager.getString("jbtnAddLevel.text", "Dodaj poziom"));
        jbtnRemoveLevel.setText(I18UIManager.getString("jbtnRemoveLevel.text", "Usuń poziom"));
        jbtnCopy.setText(I18UIManager.getString("jbtnCopy.text", "Kopiuj ustawienia"));
        jtbpLevel.setTitleAt(0, I18UIManager.getString("TAB_RINGING", "Dzwonienie"));
        jtbpLevel.setTitleAt(1, I18UIManager.getString("TAB_DIALING", "Wybieranie numeru"));
        jtbpLevel.setTitleAt(2, I18UIManager.getString("TAB_QUEUE", "Kolejka"));
    }

    /**
     * Ends a running cell edit by calling stopCellEditing, which passes the typed value through
     * setValueAt before the caller changes anything else.
     */
    public void stopTableEditing() {
        if (jtblNumbers.getCellEditor() != null) {
            jtblNumbers.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void disposeView() {
        // Hands the closing of this view over to the controller.
        controller.disposeViewRequest();
    }

    @Override
    public void updateView() {
        // May be called before the constructor has assigned the controller, hence the null check.
        if (controller != null) {
            controller.updateViewRequest();
        }
    }

    /**
     * Called on the open tabs when the scheme at id is removed: a scheme removed before this one
     * moves it down one place.
     */
    public void callingSchemeIdRemoved(int id) {
        // Example: for a tab at 5, removing scheme 2 makes it 4; removing scheme 5 or 7 leaves it
        // at 5.
        if (id < callingSchemeId) {
            callingSchemeId--;
        }
    }

    @Override
    public void localeChanged() {
        // A running cell edit is committed first, so it is not lost when the texts are replaced.
        stopTableEditing();
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        // Passes the request to the user-level controller set up in the constructor.
        ulc.hideLevelImposedComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Components">
    private final ArrayList<JLabel> labels = new ArrayList<JLabel>();

    /**
     * Creates a label whose name is its translation key and registers it in labels, so
     * updateLocale translates it; labels made with plain new JLabel are not translated.
     */
    private JLabel label(String name, String text) {
        JLabel l = new JLabel(text);
        l.setName(name);
        labels.add(l);
        return l;
    }

    /**
     * The name set here is the translation key used by updateLocale.
     */
    private static JCheckBox checkBox(String name, String text) {
        JCheckBox c = new JCheckBox(text);
        c.setName(name);
        return c;
    }

    /**
     * Integer spinner starting at 0 with range 0 to max and a step of 1.
     */
    private static JSpinner spinner(int max) {
        return new JSpinner(new SpinnerNumberModel(0, 0, max, 1));
    }

    /**
     * Adds rows of label/component pairs to a two-column form.
     */
    private static JPanel form(Object... items) {
        // Items come in pairs of label and field, so an odd count makes the items[i + 1] access
        // run past the end. Labels are right-aligned in column 0 and fields left-aligned in column
        // 1 on one row per pair.
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.WEST;
        int row = 0;
        for (int i = 0; i < items.length; i += 2) {
            c.gridy = row++;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.EAST;
            // A null label leaves column 0 of that row empty, which puts a lone check box or
            // status label in the field column.
            if (items[i] != null) {
                p.add((JComponent) items[i], c);
            }
            c.gridx = 1;
            c.weightx = 1;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            p.add((JComponent) items[i + 1], c);
        }
        // A last empty panel with vertical weight takes up the spare height, keeping the rows at
        // the top.
        c.gridy = row;
        c.weighty = 1;
        p.add(new JPanel(), c);
        return p;
    }

    /**
     * Builds the whole layout: the mode combo on top, and a split pane with the level list and its
     * buttons on the left and the general settings above three tabs on the right. numbersModel and
     * labels are field initializers, so they exist before this method runs even though they are
     * declared further down.
     */
    private void initComponents() {
        jcmbMode = new JComboBox();
        jlstLevels = new JList<String>();
        jbtnAddLevel = new JButton("Dodaj poziom");
        jbtnRemoveLevel = new JButton("Usuń poziom");
        jbtnCopy = new JButton("Kopiuj ustawienia");
        jtxfDesc = new JTextField(20);
        jcmbAcdMsnTable = new JComboBox();
        jcmbRecordingMode = new JComboBox();
        jchbRecordedExternal = checkBox("jchbRecordedExternal.text", "Nagrywanie zewnętrzne");
        jcmbForwardAnnouncement = new JComboBox();
        jcmbRingingAnnouncement = new JComboBox();
        jspnRingingTime = spinner(999);
        jcmbGwwGroup = new JComboBox();
        jcmbRingingWhenTimeEnd = new JComboBox();
        jcmbRingingWhenBusy = new JComboBox();
        jcmbRingingWhenExtraVboxNotEnabled = new JComboBox();
        jchbDialingEnabled = checkBox("jchbDialingEnabled.text", "Wybieranie numeru przez dzwoniącego");
        jchbQueueEnabled = checkBox("jchbQueueEnabled.text", "Kolejkowanie");
        jtblNumbers = new JXTable();
        jcmbDialingWhenBusy = new JComboBox();
        jcmbDialingWhenTimeEnd = new JComboBox();
        jcmbDialingWhenInvalidNumber = new JComboBox();
        jcmbDialingWhenExtraVboxNotEnabled = new JComboBox();
        jspnDialingTime = spinner(999);
        jlstExtensionsGroups = new JList<String>();
        jchbAnnouncePosition = checkBox("jchbAnnouncePosition.text", "Zapowiadaj pozycję w kolejce");
        jchbAnnounceTime = checkBox("jchbAnnounceTime.text", "Zapowiadaj czas oczekiwania");
        jcmbQueueFirstAnnouncement = new JComboBox();
        jspnQueueFirstTime = spinner(999);
        jcmbQueueWaitingAnnouncement = new JComboBox();
        jspnQueueWaitingTime = spinner(999);
        jcmbQueueNextAnnouncement = new JComboBox();
        jspnQueueNextTime = spinner(999);
        jchbQueueLimit = checkBox("jchbQueueLimit.text", "Limit rozmów w kolejce:");
        jspnQueueLimit = spinner(999);
        jchbQueueTimeLimit = checkBox("jchbQueueTimeLimit.text", "Limit czasu w kolejce [s]:");
        jspnQueueTimeLimit = spinner(9999);
        jchbEachCall = checkBox("jchbEachCall.text", "Zapowiedź dla każdego połączenia");
        jlblQueueLicense = new JLabel("");
        jtbpLevel = new JTabbedPane();
        jpnlLevel = new JPanel(new BorderLayout());

        setLayout(new BorderLayout());

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 12));
        top.add(label("jlblMode.text", "Tryb pracy:"));
        top.add(jcmbMode);
        add(top, BorderLayout.NORTH);

        // Single selection keeps getLevel meaning exactly one level.
        jlstLevels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel left = new JPanel(new BorderLayout(0, 6));
        left.add(new JScrollPane(jlstLevels), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new java.awt.GridLayout(0, 1, 0, 4));
        buttons.add(jbtnAddLevel);
        buttons.add(jbtnRemoveLevel);
        buttons.add(jbtnCopy);
        left.add(buttons, BorderLayout.SOUTH);

        jtxfDesc.setDocument(new PDocument(31));
        JPanel general = form(
                label("jlblDesc.text", "Opis poziomu:"), jtxfDesc,
                label("jlblAcdMsnTable.text", "Tablica ACD / MSN/DDI:"), jcmbAcdMsnTable,
                label("jlblRecordingMode.text", "Nagrywanie:"), jcmbRecordingMode,
                null, jchbRecordedExternal,
                label("jlblForwardAnnouncement.text", "Zapowiedź przed przekazaniem:"), jcmbForwardAnnouncement);
        general.setBorder(BorderFactory.createTitledBorder(""));

        JPanel ringing = form(
                label("jlblRingingAnnouncement.text", "Zapowiedź / melodia:"), jcmbRingingAnnouncement,
                label("jlblRingingTime.text", "Czas dzwonienia [s]:"), jspnRingingTime,
                label("jlblGwwGroup.text", "Grupa GWW:"), jcmbGwwGroup,
                label("jlblRingingWhenTimeEnd.text", "Po upływie czasu:"), jcmbRingingWhenTimeEnd,
                label("jlblRingingWhenBusy.text", "Gdy grupa zajęta:"), jcmbRingingWhenBusy,
                label("jlblRingingWhenExtraVboxNotEnabled.text", "Gdy skrzynka nieaktywna:"), jcmbRingingWhenExtraVboxNotEnabled,
                null, jchbDialingEnabled,
                null, jchbQueueEnabled,
                null, jlblQueueLicense);

        // Sorting and column reordering are off, so a view row and column always match the model
        // row and column used by setValueAt and getValueAt.
        jtblNumbers.setModel(numbersModel);
        jtblNumbers.setRowHeight(22);
        jtblNumbers.setSortable(false);
        jtblNumbers.getTableHeader().setReorderingAllowed(false);
        JTextField numberField = new JTextField();
        // The pattern allows an empty value or 1 to 16 characters, each a digit, # or *.
        numberField.setDocument(new PDocument("^$|^([0-9]|#|\\*){1,16}$"));
        jtblNumbers.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(numberField));
        jtblNumbers.getColumnModel().getColumn(0).setMaxWidth(40);
        JScrollPane numbersScroll = new JScrollPane(jtblNumbers);
        numbersScroll.setPreferredSize(new java.awt.Dimension(380, 300));
        // Several extension groups can be picked at once; the selection listener sends all
        // selected positions.
        jlstExtensionsGroups.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane groupsScroll = new JScrollPane(jlstExtensionsGroups);
        groupsScroll.setPreferredSize(new java.awt.Dimension(200, 100));
        JPanel dialingRight = form(
                label("jlblDialingWhenBusy.text", "Gdy abonent zajęty:"), jcmbDialingWhenBusy,
                label("jlblDialingWhenTimeEnd.text", "Po upływie czasu:"), jcmbDialingWhenTimeEnd,
                label("jlblDialingWhenInvalidNumber.text", "Gdy błędny numer:"), jcmbDialingWhenInvalidNumber,
                label("jlblDialingWhenExtraVboxNotEnabled.text", "Gdy skrzynka nieaktywna:"), jcmbDialingWhenExtraVboxNotEnabled,
                label("jlblDialingTime.text", "Czas dzwonienia do abonenta [s]:"), jspnDialingTime,
                label("jlblExtensionsGroups.text", "Grupy abonentów:"), groupsScroll);
        JPanel dialing = new JPanel(new BorderLayout(12, 0));
        dialing.add(numbersScroll, BorderLayout.WEST);
        dialing.add(dialingRight, BorderLayout.CENTER);

        JPanel queue = form(
                null, jchbAnnouncePosition,
                null, jchbAnnounceTime,
                label("jlblQueueFirst.text", "Pierwsza zapowiedź:"), jcmbQueueFirstAnnouncement,
                label("jlblQueueFirstTime.text", "po [s]:"), jspnQueueFirstTime,
                label("jlblQueueWaiting.text", "Muzyka oczekiwania:"), jcmbQueueWaitingAnnouncement,
                label("jlblQueueWaitingTime.text", "przez [s]:"), jspnQueueWaitingTime,
                label("jlblQueueNext.text", "Kolejna zapowiedź:"), jcmbQueueNextAnnouncement,
                label("jlblQueueNextTime.text", "co [s]:"), jspnQueueNextTime,
                jchbQueueLimit, jspnQueueLimit,
                jchbQueueTimeLimit, jspnQueueTimeLimit,
                null, jchbEachCall);

        // Tab order matters: positions 1 and 2 are enabled and disabled by the dialing and queue
        // check boxes.
        jtbpLevel.addTab("Dzwonienie", new JScrollPane(ringing));
        jtbpLevel.addTab("Wybieranie numeru", new JScrollPane(dialing));
        jtbpLevel.addTab("Kolejka", new JScrollPane(queue));

        jpnlLevel.add(general, BorderLayout.NORTH);
        jpnlLevel.add(jtbpLevel, BorderLayout.CENTER);

        // jpnlLevel holds both the general fields and the tabs, so a single setEditable call on it
        // covers every level input.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, jpnlLevel);
        split.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        split.setDividerLocation(220);
        add(split, BorderLayout.CENTER);
    }

    /**
     * Shared by the table in initComponents and by the user-level hook, which clears its editable
     * flag.
     */
    private final NumbersTableModel numbersModel = new NumbersTableModel();
    private JButton jbtnAddLevel;
    private JButton jbtnCopy;
    private JButton jbtnRemoveLevel;
    private JCheckBox jchbAnnouncePosition;
    private JCheckBox jchbAnnounceTime;
    private JCheckBox jchbDialingEnabled;
    private JCheckBox jchbEachCall;
    private JCheckBox jchbQueueEnabled;
    private JCheckBox jchbQueueLimit;
    private JCheckBox jchbQueueTimeLimit;
    private JCheckBox jchbRecordedExternal;
    private JComboBox jcmbAcdMsnTable;
    private JComboBox jcmbDialingWhenBusy;
    private JComboBox jcmbDialingWhenExtraVboxNotEnabled;
    private JComboBox jcmbDialingWhenInvalidNumber;
    private JComboBox jcmbDialingWhenTimeEnd;
    private JComboBox jcmbForwardAnnouncement;
    private JComboBox jcmbGwwGroup;
    private JComboBox jcmbMode;
    private JComboBox jcmbQueueFirstAnnouncement;
    private JComboBox jcmbQueueNextAnnouncement;
    private JComboBox jcmbQueueWaitingAnnouncement;
    private JComboBox jcmbRecordingMode;
    private JComboBox jcmbRingingAnnouncement;
    private JComboBox jcmbRingingWhenBusy;
    private JComboBox jcmbRingingWhenExtraVboxNotEnabled;
    private JComboBox jcmbRingingWhenTimeEnd;
    private JLabel jlblQueueLicense;
    private JList<String> jlstExtensionsGroups;
    private JList<String> jlstLevels;
    private JPanel jpnlLevel;
    private JSpinner jspnDialingTime;
    private JSpinner jspnQueueFirstTime;
    private JSpinner jspnQueueLimit;
    private JSpinner jspnQueueNextTime;
    private JSpinner jspnQueueTimeLimit;
    private JSpinner jspnQueueWaitingTime;
    private JSpinner jspnRingingTime;
    private JXTable jtblNumbers;
    private JTabbedPane jtbpLevel;
    private JTextField jtxfDesc;
    // </editor-fold>
}
