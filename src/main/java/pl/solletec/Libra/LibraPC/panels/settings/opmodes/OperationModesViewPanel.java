/*
 * Builds the Swing tab that edits operation-mode settings: the mode names, a lock on mode
 * switching, one card per day with each mode's hours and on/off state, and copying one day's
 * settings to another day. Two controllers are created with this panel as their view; the panel
 * asks them for data, and they call back the two updateView overloads to fill it. User edits go
 * the other way: name typing goes through setModeName, the lock checkbox through
 * changeWorkModesSwitchingDisableRequest, the copy button through copyOpModes, and the day cards
 * talk to the controllers directly. The shared updating flag separates the two directions, so
 * values written into the widgets by updateView are not sent back as edits.
 */
package pl.solletec.Libra.LibraPC.panels.settings.opmodes;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController.RestrictedPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationMode;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.OperationModesController.OperationModesData;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays.HolidaysController;
import pl.solletec.Libra.LibraPC.panels.settings.opmodes.holidays.HolidaysController.HolidayData;
import pl.solletec.Libra.LibraPC.swing.SimpleDocumentAdapter;

/**
 * "Operation modes" tab: names of modes A-F, mode switch lock, one card
 * OperationModeViewPanel per day (0-6 Mon-Sun, 7 holidays with the list of holidays)
 * and copying one day's settings to another day or to all days.
 */
public class OperationModesViewPanel extends JPanel implements IPTab,
        OperationModesController.IOperationModesView, HolidaysController.IHolidaysView {

    private static final long serialVersionUID = 1L;

    /// Number of the day whose card shows the holiday list.
    private static final int HOLIDAYS_DAY = 7;

    /**
     * Created with this panel as its view; handles mode names, hours, the switching lock, copying
     * and the current weekday.
     */
    private final OperationModesController modesController;
    /**
     * Created with this panel as its view; supplies the holiday list shown on the day 7 card.
     */
    private final HolidaysController holidaysController;
    /**
     * User-level hooks that switch off the editing controls; they also clear levelEditable so
     * later refreshes keep the hour spinners disabled.
     */
    private final UserLevelController ulc;

    /// Day panels; the index is the operation mode day number.
    private final OperationModeViewPanel[] dayPanels = new OperationModeViewPanel[OperationModesController.DAYCOUNT];
    /// Mode name labels on the day cards: [day][mode].
    private final JLabel[][] dayModeLabels = new JLabel[OperationModesController.DAYCOUNT][OperationModesController.MODECOUNT];
    /// Name fields of modes A-F.
    private JTextField[] nameFields;
    /**
     * Labels in front of the name fields; updateLocale rebuilds their text from the translated
     * word plus the mode letter.
     */
    private JLabel[] nameLabels;

    /// Stops changes from reaching the controller while the view is filled with data.
    private boolean updating = false;
    /// False when the user level blocks editing (set by ulc).
    private boolean levelEditable = true;

    /**
     * The order matters. initComponents must run first because the name fields and tabbed pane are
     * used below. The tabs must exist before updateLocale, which sets their titles by index. The
     * ulc must be applied before the first data request, so levelEditable is final when updateView
     * enables the spinners.
     */
    public OperationModesViewPanel() {
        initComponents();

        modesController = new OperationModesController(this);
        holidaysController = new HolidaysController(this);

        for (int day = 0; day < OperationModesController.DAYCOUNT; day++) {
            // Each card gets both controllers and its own day number; its tab title stays empty
            // until updateLocale names it.
            dayPanels[day] = new OperationModeViewPanel(modesController, holidaysController, day);
            jtbpDays.addTab("", createDayTab(day));
        }

        for (int i = 0; i < OperationModesController.MODECOUNT; i++) {
            // The anonymous listener needs a final copy of the loop index to know which mode it
            // belongs to.
            final int mode = i;
            nameFields[i].getDocument().addDocumentListener(new SimpleDocumentAdapter() {
                @Override
                public void executeAction(DocumentEvent e) {
                    // Only the user's typing is forwarded; setText calls from updateView also fire
                    // this listener, but they run while updating is true.
                    if (!updating) {
                        modesController.setModeName(mode, nameFields[mode].getText());
                        // Keeps the letter-and-name labels on every day card in step with each
                        // keystroke.
                        updateDayModeLabels(mode);
                    }
                }
            });
        }

        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                levelEditable = false;
                for (JTextField field : nameFields)
                    field.setEnabled(false);
                jchbSwitchingDisable.setEnabled(false);
                jcmbCopyFrom.setEnabled(false);
                jcmbCopyTo.setEnabled(false);
                jbtnCopy.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                // Level 2 applies the level 1 lock only when the operation modes panel is not
                // marked editable for this user.
                if (!isPanelEditable(RestrictedPanel.OperationModes))
                    level1_User1();
            }
        };
        ulc.hideLevelImposedComponents();

        updateLocale();

        modesController.updateViewRequest();
        holidaysController.updateViewRequest();

        // At the start the PBX's current weekday is shown.
        int currentDay = modesController.getCurrentDayOfWeek();
        // A weekday outside the tab range, such as -1, leaves the first tab selected.
        if (currentDay >= 0 && currentDay < jtbpDays.getTabCount())
            jtbpDays.setSelectedIndex(currentDay);
    }

    /**
     * Day card: a column of mode names beside the day panel. The column's vertical gaps match
     * the rows of OperationModeViewPanel (37 px from the top, rows 20 px high every 18 px), so each
     * name stands level with its row.
     */
    private JPanel createDayTab(int day) {
        // Worked example: label k starts at 37 + k·(20 + 18) px, so mode C (k = 2) sits at 113 px.
        // The labels are trailing-aligned, so the names are right-justified against the day panel.
        JPanel tab = new JPanel();
        GroupLayout layout = new GroupLayout(tab);
        tab.setLayout(layout);

        GroupLayout.ParallelGroup hLabels = layout.createParallelGroup(Alignment.TRAILING);
        GroupLayout.SequentialGroup vLabels = layout.createSequentialGroup().addGap(37, 37, 37);
        for (int mode = 0; mode < OperationModesController.MODECOUNT; mode++) {
            JLabel label = new JLabel();
            dayModeLabels[day][mode] = label;
            hLabels.addComponent(label);
            // The 18 px gap goes only between labels, not above the first one, which already has
            // the 37 px offset.
            if (mode > 0)
                vLabels.addGap(18, 18, 18);
            vLabels.addComponent(label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE);
        }

        // Only the day panel has an unbounded maximum, so any extra width goes to it and the label
        // column keeps its preferred width.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(hLabels)
                .addComponent(dayPanels[day], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(vLabels)
                .addComponent(dayPanels[day], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        return tab;
    }

    /* ===============================
     *         VIEW
     * ===============================
     */
    @Override
    public void updateView(OperationModesData data, boolean switchingDisabled) {
        updating = true;
        // The finally block clears updating even if filling fails, so later user edits still reach
        // the controller.
        try {
            jchbSwitchingDisable.setSelected(switchingDisabled);

            for (int mode = 0; mode < OperationModesController.MODECOUNT; mode++) {
                // Text is replaced only when it differs, so a field that already shows the model's
                // name is not rewritten.
                if (!nameFields[mode].getText().equals(data.modes[mode].name))
                    nameFields[mode].setText(data.modes[mode].name);
                updateDayModeLabels(mode);
            }

            for (int day = 0; day < OperationModesController.DAYCOUNT; day++) {
                OperationModeViewPanel panel = dayPanels[day];
                // Changes set here must not go back to the controller.
                panel.removeChangeListeners();
                for (int mode = 0; mode < OperationModesController.MODECOUNT; mode++) {
                    boolean active = data.modes[mode].isActive.get(day);
                    // Each list is indexed by day; a null time leaves the spinner at the value it
                    // already shows.
                    if (data.modes[mode].startTimes.get(day) != null)
                        panel.getStartSpinner(mode).setValue(data.modes[mode].startTimes.get(day));
                    if (data.modes[mode].stopTimes.get(day) != null)
                        panel.getStopSpinner(mode).setValue(data.modes[mode].stopTimes.get(day));
                    panel.getCheckBox(mode).setSelected(active);
                    // Hours of a switched-off mode are not editable.
                    panel.getStartSpinner(mode).setEnabled(active && levelEditable);
                    panel.getStopSpinner(mode).setEnabled(active && levelEditable);
                }
                // Listeners come back only after every mode of this day is set, so no part-filled
                // state reaches the controller.
                panel.addChangeListeners();
            }
        } finally {
            updating = false;
        }
    }

    /**
     * Holiday list on the card of day 7: an empty entry (month or day -1) shows as "--.--",
     * the rest as dd.mm. The position in the list is the holiday's index in the model.
     */
    @Override
    public void updateView(ArrayList<HolidayData> data) {
        // The selection is read before clear() because clearing the model drops it; the cast
        // expects the holiday list to use a DefaultListModel.
        DefaultListModel listModel = (DefaultListModel) dayPanels[HOLIDAYS_DAY].getJlstHolidays().getModel();
        int selected = dayPanels[HOLIDAYS_DAY].getJlstHolidays().getSelectedIndex();
        listModel.clear();
        for (HolidayData holiday : data) {
            // Either field at -1 marks an unset entry, which still takes a row, so row positions
            // stay equal to model indexes.
            if (holiday.getMonth() == -1 || holiday.getDay() == -1)
                listModel.addElement("--.--");
            else
                listModel.addElement(String.format("%02d.%02d", holiday.getDay(), holiday.getMonth()));
        }
        // The old selection is restored only if that row still exists; for example, a selection of
        // 3 is dropped when the list shrinks to 2 entries.
        if (selected >= 0 && selected < listModel.size())
            dayPanels[HOLIDAYS_DAY].getJlstHolidays().setSelectedIndex(selected);
    }

    private void updateDayModeLabels(int mode) {
        // The letter comes from the mode index: mode 2 gives "C: " followed by the field's text.
        String text = ((char) ('A' + mode)) + ": " + nameFields[mode].getText();
        for (int day = 0; day < OperationModesController.DAYCOUNT; day++)
            if (dayModeLabels[day][mode] != null)
                dayModeLabels[day][mode].setText(text);
    }

    /* ===============================
     *         IPTab
     * ===============================
     */
    @Override
    public void disposeView() {
    }

    @Override
    public void updateView() {
        // Both controllers are asked again; each answers through its own updateView overload.
        modesController.updateViewRequest();
        holidaysController.updateViewRequest();
    }

    @Override
    public void localeChanged() {
        updateLocale();
    }

    @Override
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    private void updateLocale() {
        TitledBorder border = (TitledBorder) jpnlNames.getBorder();
        // Each lookup is given the text already shown as its second argument, so the current text
        // is what is passed along for a key.
        border.setTitle(I18UIManager.getString("jpnlOpModesNames", border.getTitle()));
        for (int mode = 0; mode < OperationModesController.MODECOUNT; mode++)
            nameLabels[mode].setText(I18UIManager.getString("jlblOpMode", "Tryb") + " " + ((char) ('A' + mode)) + ":");
        jchbSwitchingDisable.setText(I18UIManager.getString("jchbSwitchingDisable", jchbSwitchingDisable.getText()));

        border = (TitledBorder) jpnlCopy.getBorder();
        border.setTitle(I18UIManager.getString("jpnlOpModesCopy", border.getTitle()));
        jlblCopyFrom.setText(I18UIManager.getString("jlblCopyFrom", jlblCopyFrom.getText()));
        jlblCopyTo.setText(I18UIManager.getString("jlblCopyTo", jlblCopyTo.getText()));
        jbtnCopy.setText(I18UIManager.getString("jbtnCopy", jbtnCopy.getText()));

        // Day names: card and list positions match the operation mode day numbers.
        int from = jcmbCopyFrom.getSelectedIndex();
        int to = jcmbCopyTo.getSelectedIndex();
        DefaultComboBoxModel fromModel = new DefaultComboBoxModel();
        DefaultComboBoxModel toModel = new DefaultComboBoxModel();
        for (OperationMode.DayType day : OperationMode.DayType.values()) {
            // Tab, combo position and DayType ordinal are all the same number, which is what
            // copyOpModes receives.
            jtbpDays.setTitleAt(day.ordinal(), day.getName());
            fromModel.addElement(day.getName());
            toModel.addElement(day.getName());
        }
        // The last entry of the "to" list (number DAYCOUNT) means all days.
        toModel.addElement(I18UIManager.getString("ALL_DAYS", "wszystkie dni"));
        jcmbCopyFrom.setModel(fromModel);
        jcmbCopyTo.setModel(toModel);
        // -1 means nothing is selected yet, as on the first call from the constructor. "From" then
        // defaults to the first day, and "to" defaults to index DAYCOUNT, the all-days entry when
        // DayType has DAYCOUNT values.
        jcmbCopyFrom.setSelectedIndex(from >= 0 ? from : 0);
        jcmbCopyTo.setSelectedIndex(to >= 0 ? to : OperationModesController.DAYCOUNT);

        // The null check skips any card not yet created.
        for (OperationModeViewPanel panel : dayPanels)
            if (panel != null)
                panel.updateLocale();
        updateUI();
    }

    private void jchbSwitchingDisableActionPerformed(java.awt.event.ActionEvent evt) {
        // The lock request is sent only outside a view refresh, the same guard used for the name
        // fields.
        if (!updating)
            modesController.changeWorkModesSwitchingDisableRequest(jchbSwitchingDisable.isSelected());
    }

    private void jbtnCopyActionPerformed(java.awt.event.ActionEvent evt) {
        // Raw combo indexes are passed; a "to" index of DAYCOUNT stands for every day.
        modesController.copyOpModes(jcmbCopyFrom.getSelectedIndex(), jcmbCopyTo.getSelectedIndex());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Only the widgets are built here; the constructor wires them to the controllers
        // afterwards.
        jpnlNames = new JPanel();
        jchbSwitchingDisable = new JCheckBox();
        jpnlCopy = new JPanel();
        jlblCopyFrom = new JLabel();
        jcmbCopyFrom = new JComboBox();
        jlblCopyTo = new JLabel();
        jcmbCopyTo = new JComboBox();
        jbtnCopy = new JButton();
        jtbpDays = new JTabbedPane();

        nameLabels = new JLabel[OperationModesController.MODECOUNT];
        nameFields = new JTextField[OperationModesController.MODECOUNT];
        for (int i = 0; i < OperationModesController.MODECOUNT; i++) {
            // The Polish default texts shown here are replaced by translations in updateLocale.
            nameLabels[i] = new JLabel("Tryb " + ((char) ('A' + i)) + ":");
            nameFields[i] = new JTextField();
            nameFields[i].setColumns(12);
        }

        jpnlNames.setBorder(BorderFactory.createTitledBorder("Nazwy trybów pracy"));
        GroupLayout jpnlNamesLayout = new GroupLayout(jpnlNames);
        jpnlNames.setLayout(jpnlNamesLayout);
        // Three columns of two modes: A/D, B/E, C/F.
        GroupLayout.SequentialGroup hNames = jpnlNamesLayout.createSequentialGroup().addContainerGap();
        GroupLayout.SequentialGroup vNames = jpnlNamesLayout.createSequentialGroup().addContainerGap();
        // Column col holds modes col and col+3, so column 0 has A over D. Because the layout
        // indexes six fields, MODECOUNT must be at least six.
        for (int col = 0; col < 3; col++) {
            if (col > 0)
                hNames.addPreferredGap(ComponentPlacement.UNRELATED);
            hNames.addGroup(jpnlNamesLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(nameLabels[col])
                    .addComponent(nameLabels[col + 3]))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(jpnlNamesLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(nameFields[col], GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameFields[col + 3], GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE));
        }
        hNames.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        // Row 0 holds A, B and C, and row 1 holds D, E and F; baseline alignment lines up each
        // label with its field.
        for (int row = 0; row < 2; row++) {
            if (row > 0)
                vNames.addPreferredGap(ComponentPlacement.RELATED);
            GroupLayout.ParallelGroup line = jpnlNamesLayout.createParallelGroup(Alignment.BASELINE);
            for (int col = 0; col < 3; col++)
                line.addComponent(nameLabels[row * 3 + col])
                    .addComponent(nameFields[row * 3 + col], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            vNames.addGroup(line);
        }
        vNames.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        jpnlNamesLayout.setHorizontalGroup(hNames);
        jpnlNamesLayout.setVerticalGroup(vNames);

        jchbSwitchingDisable.setText("Blokada przełączania trybów pracy");
        jchbSwitchingDisable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jchbSwitchingDisableActionPerformed(evt);
            }
        });

        jpnlCopy.setBorder(BorderFactory.createTitledBorder("Kopiowanie ustawień"));
        jlblCopyFrom.setText("Kopiuj z:");
        jlblCopyTo.setText("do:");
        jbtnCopy.setText("Kopiuj");
        jbtnCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnCopyActionPerformed(evt);
            }
        });

        GroupLayout jpnlCopyLayout = new GroupLayout(jpnlCopy);
        jpnlCopy.setLayout(jpnlCopyLayout);
        jpnlCopyLayout.setHorizontalGroup(jpnlCopyLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblCopyFrom)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jcmbCopyFrom, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jlblCopyTo)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jcmbCopyTo, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jbtnCopy)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jpnlCopyLayout.setVerticalGroup(jpnlCopyLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlCopyLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jlblCopyFrom)
                    .addComponent(jcmbCopyFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblCopyTo)
                    .addComponent(jcmbCopyTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbtnCopy))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Only the tabbed day pane can grow in height (preferred 330); the names panel, checkbox
        // and copy panel stay at their preferred heights.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jpnlNames, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jchbSwitchingDisable)
                    .addComponent(jtbpDays, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(jpnlCopy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlNames, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jchbSwitchingDisable)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jtbpDays, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jpnlCopy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration - do not modify
    private JButton jbtnCopy;
    private JCheckBox jchbSwitchingDisable;
    private JComboBox jcmbCopyFrom;
    private JComboBox jcmbCopyTo;
    private JLabel jlblCopyFrom;
    private JLabel jlblCopyTo;
    private JPanel jpnlCopy;
    private JPanel jpnlNames;
    /**
     * Tab index equals the day number, including the holiday card at index 7.
     */
    private JTabbedPane jtbpDays;
    // End of variables declaration
}
