/*
 * Swing settings panel for an MPR card: nine tables across seven tabs show audio ports, digital
 * ports, time control, school bells, phone notifications and allowed numbers, and a grid shows
 * live digital port states. MPRCardController pushes a full MPRData snapshot through updateView,
 * which clears and refills every table. Each table's model listener turns one edited cell into one
 * controller setter call, keyed by row and column. Custom cell editors restrict input by regex,
 * clamp numbers or block edits. A background SwingWorker polls port states every 2.5 seconds while
 * this panel's tab is selected, and clicks on output checkboxes are written back through the
 * controller.
 */
package pl.solletec.Libra.LibraPC.panels.settings.mprcard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.AnalogInputData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.AnalogOutputData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.DialerData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.DialerNumberData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.DigitalInputData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.DigitalOutputData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.SMSNumberData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.SchoolRingsData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.TimeControlData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardController.MPRData.TimeData;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * View half of the MPR card screen. The controller calls updateView with data. The hosting code
 * drives the lifecycle through updateView(), localeChanged, hideLevelImposedComponents and
 * disposeView. Table edits, combo and spinner changes, and output checkbox clicks all flow back to
 * the controller as individual setter calls.
 */
public class MPRCardViewPanel extends javax.swing.JPanel implements MPRCardController.IMPRCardView, IMPRCardViewPanel {
    private static final long                serialVersionUID          = 1L;
    /**
     * Assigned near the end of the constructor, after initTables has installed listeners that use
     * it. Those listeners read the field only when an edit event actually runs, not when they are
     * created.
     */
    private final MPRCardController          controller;
    /**
     * Text-field editor whose PDocument is built from the phone-number pattern: 1 to 16
     * characters, each a digit, # or *. Unlike PatternCellEditor it keeps no row or column state,
     * so it cannot support the usage check that the digital output number columns need.
     */
    private class PrivilegesNumberTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long        serialVersionUID = 1L;
        private JTextField               jtf              = new JTextField();

        public PrivilegesNumberTableCellEditor() {
            jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        }

        @Override
        public Object getCellEditorValue() {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                final int row, final int column) {
            // The single field is reused for every cell and refilled from the cell's current
            // value, so the value must not be null here.
            jtf.setText(value.toString());
            return jtf;
        }
    }
    /**
     * Polish header labels serve as fallbacks; updateLocale replaces each header through
     * I18UIManager, keyed by table name plus column index. The position of each label fixes the
     * case number used for that column in the table listeners in initTables.
     */
    private final String[]                   audioInputsColumns        = {"Lp.", "Nazwa", "Poziom sygnału"};
    /**
     * Column 4 (signal source) and column 5 (time limit) are linked: the limit is shown and
     * editable only while the source is the phone entry, signalSources[0].
     */
    private final String[]                   audioOutputsColumns       = {"Lp.", "Nazwa", "Poziom sygnału",
            "Kod funkcji", "Źródło sygnału", "Limit czasowy (sek.)"};
    private final String[]                   digitalInputsColumns      = {"Lp.", "Nazwa", "Funkcja"};
    /**
     * Columns 2 to 5 hold the four control numbers (enable, disable, change, temporary) that
     * checkUsageOnEmpty guards. Column 6 holds the temporary on-time in seconds.
     */
    private final String[]                   digitalOutputsColumns     = {"Lp.", "Nazwa", "Włączenie",
            "Wyłączenie", "Przełączenie", "Włączenie chwilowe", "Czas włączenia (sek.)"};
    /**
     * Eleven columns: row number, output, on time, off time, then Monday through Sunday as Boolean
     * columns 4 to 10. Only columns 4 to 10 are reached by the right-click popup and the row and
     * column select actions.
     */
    private final String[]                   digitalOutputsDrivingColumns = {"Lp.", "Wyjście", "Godzina włączenia",
            "Godzina wyłączenia", "pon.", "wt.", "śr.", "czw.", "piąt.", "sob.", "ndz."};
    /**
     * Ten columns with the day flags at 3 to 9, one position earlier than in the time control
     * table, because this table has a ring length column instead of on and off times.
     */
    private final String[]                   schoolBellModeColumns     = {"Lp.", "Wyjście", "Czas dzwonka (sek.)",
            "pon.", "wt.", "śr.", "czw.", "piąt.", "sob.", "ndz."};
    private final String[]                   schoolBellTimesColumns    = {"Lp.", "Godzina włączenia"};
    private final String[]                   notificationsNumbersColumns = {"Lp.", "Numer telefonu", "Potwierdzenie"};
    private final String[]                    smsAllowedNumbersColumns  = {"Lp.", "Numer telefonu"};
    /**
     * Filled in the constructor with "1" through "10". The level column listeners parse the chosen
     * text back with Integer.valueOf, so choosing "7" sends level 7 to the controller.
     */
    private final String[]                   signalLevels              = new String[10];
    /**
     * Translated in place by the keys recordingMode0 to recordingMode2. The audio input listener
     * maps the text back to its index with indexOf, so text not found in this array yields -1.
     */
    private final String[]                   recordingModes            = {"Wyłączone", "Niski priorytet",
            "Wysoki priorytet"};
    /**
     * 100 entries: index 0 is the phone label, and indexes 1 to 99 hold announcements 0 to 98
     * shifted by one. updateView shows signalSources[getSignal()] and the listener sends indexOf,
     * so signal 0 means phone and signal 5 is the announcement at list position 4.
     */
    private final String[]                   signalSources             = new String[100];
    /**
     * Indexed by the digital input mode. updateView shows digitalInputsFunctions[mode], and the
     * listener sends the chosen entry's position back as the mode, so the order here must match
     * the mode numbering.
     */
    private final String[]                   digitalInputsFunctions    = {"Brak", "Powiadamianie telefoniczne",
            "Powiadamianie SMS", "Powiadamianie telefoniczne i SMS"};
    /**
     * The first 99 announcements, unshifted. The combo index is used directly as the dialer's
     * typeInfo, both when updateView selects it and when the item listener reports it.
     */
    private final String[]                   notificationsAnnouncements = new String[99];
    /**
     * Publishes Boolean[] port snapshots from a background thread. It is created and started as
     * the last step of the constructor and cancelled in disposeView.
     */
    private final SwingWorker<Object, Boolean[]> worker;
    /**
     * One shared instance, so that addOrRemoveItemListeners and the listener itself can detach
     * exactly the object they attached.
     */
    private final PortStateItemListener      portStateItemListener     = new PortStateItemListener();
    /**
     * Checkbox arrays in port order, index 0 being port 1. updateView sets tooltips by index, so
     * it relies on the data having at most eight digital inputs and eight digital outputs.
     */
    private final JCheckBox[]                dInputs;
    private final JCheckBox[]                dOutputs;
    /**
     * Applies user-level restrictions. Its level1_User1 casts every table model to
     * SimpleTableModel, so it may only be used after initTables has replaced the placeholder
     * models.
     */
    private final UserLevelController ulc;
    /**
     * Last snapshot received in updateView. checkUsageOnEmpty reads the usage flags of the digital
     * outputs from it, so updateView must have run before any digital output number edit is
     * committed.
     */
    MPRData                           data;

    /**
     * Construction order matters. Components exist only after initComponents, and the checkbox
     * arrays and listeners need them. Level restrictions and header translation need the real
     * table models from initTables. The controller and the worker come last because they drive
     * updateView and updatePortStatus on this finished view.
     */
    public MPRCardViewPanel() {
        initComponents();

        // Localizes the recording modes before any table uses them; updateLocale repeats the same
        // lookup later.
        for (int i = 0; i < recordingModes.length; i++) {
            recordingModes[i] = I18UIManager.getString("recordingMode" + i, recordingModes[i]);
        }

        for (int i = 0; i < signalLevels.length; i++) {
            signalLevels[i] = String.valueOf(i + 1);
        }

        // Each of the two loops reads announcements up to list index 98, so GetAnnouncements must
        // return at least 99 entries.
        signalSources[0] = I18UIManager.getString("PHONE", "Telefon");
        final List<String> announcements = MPRCardController.GetAnnouncements();
        for (int i = 1; i < signalSources.length; i++) {
            signalSources[i] = announcements.get(i - 1);
        }
        for (int i = 0; i < notificationsAnnouncements.length; i++) {
            notificationsAnnouncements[i] = announcements.get(i);
        }
        // Replaces the single placeholder entry set in initComponents with the real announcement
        // list.
        jcmbNotificationsAnnouncement.setModel(new DefaultComboBoxModel<>(notificationsAnnouncements));

        // Built only after initComponents, because before that these fields are still null and the
        // arrays would hold nulls.
        dInputs = new JCheckBox[]{jchbInput1, jchbInput2, jchbInput3, jchbInput4,
                jchbInput5, jchbInput6, jchbInput7, jchbInput8};

        dOutputs = new JCheckBox[]{jchbOutput1, jchbOutput2, jchbOutput3, jchbOutput4,
                jchbOutput5, jchbOutput6, jchbOutput7, jchbOutput8};

        // Attached before the worker starts, so clicks on output boxes reach the controller.
        // updatePortStatus detaches the listener only for the moment it applies polled states.
        addOrRemoveItemListeners(true);

        initTables();

        // Anonymous level policy. Level 1 makes all nine tables read-only through
        // setNoEditableCols and disables the notification controls, the port 8 combo and every
        // output checkbox. Level 2 applies level 1 only when the MPRCard restricted panel is not
        // editable for the current user.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                JTable[] tables = {jtblAudioInputs, jtblAudioOutputs, jtblDigitalInputs,
                        jtblDigitalOutputs, jtblControl, jtblSchoolBellMode, jtblSchoolBellTimes,
                        jtblNotificationsNumbers, jtblSMSAllowedNumbers};
                for (JTable table: tables) {
                    SimpleTableModel model = (SimpleTableModel) table.getModel();
                    model.setNoEditableCols();
                }

                jcmbPort8Direction.setEnabled(false);
                jspnNotificationsRingTime.setEnabled(false);
                jcmbNotificationsAnnouncement.setEnabled(false);
                jcmbNotificationsBunch.setEnabled(false);
                jchbNotifyOnlyOne.setEnabled(false);
                jchbOutput1.setEnabled(false);
                jchbOutput2.setEnabled(false);
                jchbOutput3.setEnabled(false);
                jchbOutput4.setEnabled(false);
                jchbOutput5.setEnabled(false);
                jchbOutput6.setEnabled(false);
                jchbOutput7.setEnabled(false);
                jchbOutput8.setEnabled(false);

            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(RestrictedPanel.MPRCard)) {
                    level1_User1();
                }
            }
        };
        // Runs here because the table models cast in level1_User1 only exist after initTables.
        ulc.hideLevelImposedComponents();
        // Runs after initTables, so the header translation loop walks the real columns and not the
        // column-less placeholder models from initComponents.
        updateLocale();

        // The controller gets this view, and the first snapshot it supplies arrives through
        // updateView.
        controller = new MPRCardController(this);

        controller.updateViewRequest();

        // Polling loop. It publishes the port states only while this panel's tab is selected, yet
        // it sleeps every cycle regardless, so a newly selected tab shows states within about 2.5
        // seconds. The loop has no exit of its own: cancel(true) in disposeView interrupts the
        // sleep, and the resulting InterruptedException ends doInBackground.
        worker = new SwingWorker<Object, Boolean[]>() {
            @Override
            protected Object doInBackground() throws Exception {
                while (true) {
                    if (isCurrentTabActive()) {
                        // getMprPorts runs on the worker thread; publish hands its array to
                        // process on the event dispatch thread.
                        publish(controller.getMprPorts());
                    }
                    Thread.sleep(2500);
                }
            }

            @Override
            protected void process(final List<Boolean[]> chunks) {
                // process receives every array published since its last run and applies only the
                // first of that batch; updatePortStatus expects at least 16 entries.
                updatePortStatus(chunks.get(0));
            }
        };
        worker.execute();
    }

    // Clearing a number that is still in use restores the original value and shows where it is used.
    private Object checkUsageOnEmpty(Object cellEditorValue, Object origValue,
            final boolean isSelected, final int row, final int column) {
        // Collects three usage flags and three texts for the edited column: 2 is enable, 3 is
        // disable, 4 is change, 5 is temporary. Positions 0, 1 and 2 of each array pair with the
        // used_in_coline, used_in_acd and used_in_msn texts below. Any other column leaves all
        // flags false, so the edited value passes through unchanged.
        boolean usedInColine = false;
        boolean usedInAcd = false;
        boolean usedInMsn = false;
        String usedInColineStr = "";
        String usedInAcdStr = "";
        String usedInMsnStr = "";
        // row is the model row stored by PatternCellEditor, so it indexes data.getDigitalOutputs()
        // correctly even when the view is sorted.
        if (column == 2) {
            usedInColine = data.getDigitalOutputs().get(row).numberEnableUsage[0];
            usedInAcd = data.getDigitalOutputs().get(row).numberEnableUsage[1];
            usedInMsn = data.getDigitalOutputs().get(row).numberEnableUsage[2];
            usedInColineStr = data.getDigitalOutputs().get(row).numberEnableUsageStr[0];
            usedInAcdStr = data.getDigitalOutputs().get(row).numberEnableUsageStr[1];
            usedInMsnStr = data.getDigitalOutputs().get(row).numberEnableUsageStr[2];
        } else if (column == 3) {
            usedInColine = data.getDigitalOutputs().get(row).numberDisableUsage[0];
            usedInAcd = data.getDigitalOutputs().get(row).numberDisableUsage[1];
            usedInMsn = data.getDigitalOutputs().get(row).numberDisableUsage[2];
            usedInColineStr = data.getDigitalOutputs().get(row).numberDisableUsageStr[0];
            usedInAcdStr = data.getDigitalOutputs().get(row).numberDisableUsageStr[1];
            usedInMsnStr = data.getDigitalOutputs().get(row).numberDisableUsageStr[2];
        } else if (column == 4) {
            usedInColine = data.getDigitalOutputs().get(row).numberChangeUsage[0];
            usedInAcd = data.getDigitalOutputs().get(row).numberChangeUsage[1];
            usedInMsn = data.getDigitalOutputs().get(row).numberChangeUsage[2];
            usedInColineStr = data.getDigitalOutputs().get(row).numberChangeUsageStr[0];
            usedInAcdStr = data.getDigitalOutputs().get(row).numberChangeUsageStr[1];
            usedInMsnStr = data.getDigitalOutputs().get(row).numberChangeUsageStr[2];
        } else if (column == 5) {
            usedInColine = data.getDigitalOutputs().get(row).numberTemporaryUsage[0];
            usedInAcd = data.getDigitalOutputs().get(row).numberTemporaryUsage[1];
            usedInMsn = data.getDigitalOutputs().get(row).numberTemporaryUsage[2];
            usedInColineStr = data.getDigitalOutputs().get(row).numberTemporaryUsageStr[0];
            usedInAcdStr = data.getDigitalOutputs().get(row).numberTemporaryUsageStr[1];
            usedInMsnStr = data.getDigitalOutputs().get(row).numberTemporaryUsageStr[2];
        }

        // Example: clearing column 3 in row 0 while numberDisableUsage[1] is true returns the old
        // number, and the dialog lists the ACD text followed by numberDisableUsageStr[1]. A
        // non-empty new number is accepted even when the old one was in use.
        if (usedInColine || usedInAcd || usedInMsn) {
            // The anonymous Runnable can capture only effectively final locals, and the originals
            // are reassigned in the branches above.
            final boolean usedInColine1 = usedInColine;
            final boolean usedInAcd1 = usedInAcd;
            final boolean usedInMsn1 = usedInMsn;
            final String usedInColineStr1 = usedInColineStr;
            final String usedInAcdStr1 = usedInAcdStr;
            final String usedInMsnStr1 = usedInMsnStr;
            // Trimming first means a cell holding only spaces counts as cleared, just like an
            // empty one.
            if (StringToolbox.isEmptyOrNull(cellEditorValue.toString().trim())) {
                // Returning the value the editor was opened with leaves the model and the
                // controller holding the old number.
                cellEditorValue = origValue;

                // The dialog is deferred with invokeLater until the current getCellEditorValue
                // call, made while editing stops, has returned and the table has taken the
                // restored value.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        String info = "";
                        if (usedInColine1) {
                            info += I18UIManager.getString("used_in_coline", "uprawnieniach linii miejskich");
                            info += "\n" + usedInColineStr1;
                        }

                        if (usedInAcd1) {
                            info += I18UIManager.getString("used_in_acd", "tablicy ACD");
                            info += "\n" + usedInAcdStr1;
                        }

                        if (usedInMsn1) {
                            info += I18UIManager.getString("used_in_msn", "tablicy MSN/DDI");
                            info += "\n" + usedInMsnStr1;
                        }

                        InternalDialog.showUsageInfo(
                                I18UIManager.getString("usage_DO_used_in", "Wyjście portu cyfrowego jest używane w:"),
                                info);
                    }
                });
            }
        }

        return cellEditorValue;
    }

    /**
     *
     * @return true only when current tab index is equal to selected tab index,
     * and current tab index is not equal to -1
     */
    private boolean isCurrentTabActive() {
        // Example: if this panel is not in the tab pane, getTabIndex gives -1; with no tab
        // selected, getSelectecTabIndex also gives -1. The equality alone would then be true, and
        // the two -1 checks reject that case. This method is called from the worker thread on
        // every cycle.
        return LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()
                && LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1
                && LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1;
    }

    @SuppressWarnings({"unchecked", "serial"})
    private void initTables() {
        // The Integer array goes to the model as the editable column indices; column 0, the
        // 1-based row number, is never listed.
        jtblAudioInputs.setModel(new SimpleTableModel(audioInputsColumns, new Integer[]{1, 2}));
        jtblAudioInputs.getTableHeader().setFont(
                jtblAudioInputs.getTableHeader().getFont().deriveFont(Font.BOLD));
        // The row number column is pinned to 35 pixels in every table, as are the checkbox day
        // columns further down.
        jtblAudioInputs.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblAudioInputs.getColumnModel().getColumn(0).setMaxWidth(35);
        // Names allow 0 to 31 characters, none of them a percent sign.
        jtblAudioInputs.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([^\\%]){0,31}$"));
        jtblAudioInputs.getColumnModel().getColumn(2).setCellEditor(
                new DefaultCellEditor(new JComboBox(signalLevels)));
        // Every listener in this method has the same shape. It uses the event's first row and
        // column and ignores events that report -1 for either, which is how Swing marks header
        // rows, whole-row inserts and structure changes. Only single-cell edits therefore reach
        // the controller, and each is converted from the String stored in the model.
        jtblAudioInputs.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setAudioInputName(row, value);
                            break;
                        case 2:
                            // Level cells only ever hold "1" to "10" from signalLevels, so
                            // Integer.valueOf succeeds.
                            controller.setAudioInputSignalLevel(row, Integer.valueOf(value));
                            break;
                        case 3:
                            controller.setAudioInputRecordingMode(row, Arrays.asList(recordingModes).indexOf(value));
                            break;
                        case 4:
                            controller.setAudioInputNumber(row, value);
                            break;
                    }
                }
            }
        });

        // Columns 1 to 5 are editable; column 3 uses the phone-number pattern and an ellipsis
        // renderer, because codes of up to 16 characters may not fit the column.
        jtblAudioOutputs.setModel(new SimpleTableModel(audioOutputsColumns, new Integer[]{1, 2, 3, 4, 5}));
        jtblAudioOutputs.getTableHeader().setFont(
                jtblAudioOutputs.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblAudioOutputs.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblAudioOutputs.getColumnModel().getColumn(0).setMaxWidth(35);
        jtblAudioOutputs.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([^\\%]){0,31}$"));
        jtblAudioOutputs.getColumnModel().getColumn(2).setCellEditor(
                new DefaultCellEditor(new JComboBox(signalLevels)));
        jtblAudioOutputs.getColumnModel().getColumn(3).setCellEditor(
                new PatternCellEditor("^([0-9]|#|\\*){1,16}$"));
        jtblAudioOutputs.getColumnModel().getColumn(4).setCellEditor(
                new DefaultCellEditor(new JComboBox(signalSources)));
        // Limit is 1 to 120 seconds with 30 as the fallback; the editor refuses to edit unless the
        // source column to its left shows the phone entry.
        jtblAudioOutputs.getColumnModel().getColumn(5).setCellEditor(
                new TimeLimitCellEditor(1, 120, 30));
        jtblAudioOutputs.getColumnModel().getColumn(3).setCellRenderer(
                new AutoEllipsisToolTipLabelRenderer());
        jtblAudioOutputs.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setAudioOutputName(row, value);
                            break;
                        case 2:
                            controller.setAudioOutputSignalLevel(row, Integer.valueOf(value));
                            break;
                        case 3:
                            controller.setAudioOutputNumber(row, value);
                            break;
                        case 4:
                            // Choosing an announcement (indexOf of 1 or more) clears the limit
                            // cell. Choosing the phone entry while the limit is empty restores
                            // "30", so a phone source always has a limit to show.
                            controller.setAudioOutputSignal(row, Arrays.asList(signalSources).indexOf(value));
                            if (!value.equals(signalSources[0])) {
                                model.setValueAt("", row, col + 1);
                            } else if (model.getValueAt(row, col + 1).toString().isEmpty()) {
                                model.setValueAt("30", row, col + 1);
                            }
                            break;
                        case 5:
                            // Any text that is not a number, including the empty limit left by a
                            // non-phone source, is sent as 30.
                            Integer val = 30;
                            try {
                                val = Integer.valueOf(value);
                            } catch (NumberFormatException nfe) {
                            }
                            controller.setAudioOutputLimitTime(row, val);
                            break;
                    }
                }
            }
        });

        // Uses ExtendedSimpleTableModel so that row 7 (port 8) can be locked when port 8 works as
        // an output.
        jtblDigitalInputs.setModel(new ExtendedSimpleTableModel(digitalInputsColumns, new Integer[]{1, 2}));
        jtblDigitalInputs.getTableHeader().setFont(
                jtblDigitalInputs.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblDigitalInputs.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblDigitalInputs.getColumnModel().getColumn(0).setMaxWidth(35);
        jtblDigitalInputs.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([^\\%]){0,31}$"));
        jtblDigitalInputs.getColumnModel().getColumn(2).setCellEditor(
                new DefaultCellEditor(new JComboBox(digitalInputsFunctions)));
        jtblDigitalInputs.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setDigitalInputName(row, value);
                            break;
                        case 2:
                            controller.setDigitalInputFunction(row, Arrays.asList(digitalInputsFunctions)
                                    .indexOf(value));
                            break;
                    }
                }
            }
        });

        // Uses ExtendedSimpleTableModel so that row 7 (port 8) can be locked when port 8 works as
        // an input.
        jtblDigitalOutputs.setModel(new ExtendedSimpleTableModel(digitalOutputsColumns, new Integer[]{1, 2,
                                    3, 4, 5, 6}));
        jtblDigitalOutputs.getTableHeader().setFont(
                jtblDigitalOutputs.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblDigitalOutputs.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblDigitalOutputs.getColumnModel().getColumn(0).setMaxWidth(35);
        jtblDigitalOutputs.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([^\\%]){0,31}$"));
        // The four number columns share the phone-number pattern, and each wraps the result in
        // checkUsageOnEmpty. value, isSelected, row and column are the fields that
        // PatternCellEditor stored when editing began, with row already converted to the model
        // index.
        jtblDigitalOutputs.getColumnModel().getColumn(2).setCellEditor(
                new PatternCellEditor("^([0-9]|#|\\*){1,16}$") {
            @Override
            public Object getCellEditorValue() {
                return checkUsageOnEmpty(super.getCellEditorValue(), value, isSelected, row, column);
            }
        });
        jtblDigitalOutputs.getColumnModel().getColumn(3).setCellEditor(
                new PatternCellEditor("^([0-9]|#|\\*){1,16}$") {
            @Override
            public Object getCellEditorValue() {
                return checkUsageOnEmpty(super.getCellEditorValue(), value, isSelected, row, column);
            }
        });
        jtblDigitalOutputs.getColumnModel().getColumn(4).setCellEditor(
                new PatternCellEditor("^([0-9]|#|\\*){1,16}$") {
            @Override
            public Object getCellEditorValue() {
                return checkUsageOnEmpty(super.getCellEditorValue(), value, isSelected, row, column);
            }
        });
        jtblDigitalOutputs.getColumnModel().getColumn(5).setCellEditor(
                new PatternCellEditor("^([0-9]|#|\\*){1,16}$") {
            @Override
            public Object getCellEditorValue() {
                return checkUsageOnEmpty(super.getCellEditorValue(), value, isSelected, row, column);
            }
        });
        // Temporary on-time is 1 to 255 seconds with 5 as the fallback. The pattern allows three
        // digits, because "255" has three, and the clamp handles values such as 999.
        jtblDigitalOutputs.getColumnModel().getColumn(6).setCellEditor(
                new NumberRangeCellEditor(1, 255, 5));
        jtblDigitalOutputs.getColumnModel().getColumn(2).setCellRenderer(
                new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getColumnModel().getColumn(3).setCellRenderer(
                new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getColumnModel().getColumn(4).setCellRenderer(
                new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getColumnModel().getColumn(5).setCellRenderer(
                new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setDigitalOutputName(row, value);
                            break;
                        case 2:
                            controller.setDigitalOutputNumberEnable(row, value);
                            break;
                        case 3:
                            controller.setDigitalOutputNumberDisable(row, value);
                            break;
                        case 4:
                            controller.setDigitalOutputNumberChange(row, value);
                            break;
                        case 5:
                            controller.setDigitalOutputNumberTemporary(row, value);
                            break;
                        case 6:
                            // Column 6 only receives text from NumberRangeCellEditor, which always
                            // returns a number string, so Integer.valueOf succeeds here.
                            controller.setDigitalOutputTimeTemporary(row, Integer.valueOf(value));
                            break;
                    }
                }
            }
        });

        // Column classes are passed explicitly: four String columns, then seven Boolean day
        // columns. The days render as checkboxes, and their values arrive in the listener as
        // "true" or "false".
        jtblControl.setModel(new SimpleTableModel(new Class[]{String.class, String.class, String.class,
                    String.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class,
                    Boolean.class, Boolean.class}, digitalOutputsDrivingColumns,
                new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        jtblControl.getTableHeader().setFont(jtblControl.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblControl.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(0).setMaxWidth(35);
        // Each of the seven day columns is pinned to 35 pixels so the checkboxes stay compact.
        jtblControl.getColumnModel().getColumn(4).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(4).setMaxWidth(35);
        jtblControl.getColumnModel().getColumn(5).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(5).setMaxWidth(35);
        jtblControl.getColumnModel().getColumn(6).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(6).setMaxWidth(35);
        jtblControl.getColumnModel().getColumn(7).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(7).setMaxWidth(35);
        jtblControl.getColumnModel().getColumn(8).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(8).setMaxWidth(35);
        jtblControl.getColumnModel().getColumn(9).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(9).setMaxWidth(35);
        jtblControl.getColumnModel().getColumn(10).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(10).setMaxWidth(35);
        // The time pattern accepts "-", "", "7", "07:30" or "12:". It rejects "123" or "7:300",
        // because each part allows at most two digits.
        jtblControl.getColumnModel().getColumn(2).setCellEditor(
                new PatternCellEditor("^(-|\\d{0,2}(:\\d{0,2})?)$"));
        jtblControl.getColumnModel().getColumn(3).setCellEditor(
                new PatternCellEditor("^(-|\\d{0,2}(:\\d{0,2})?)$"));
        jtblControl.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();
                    switch (col) {
                        case 1:
                            // The output name is mapped back to its position in
                            // controller.getDigitalOutputs(). A name missing from that array is
                            // sent as -1.
                            controller.setControlOutput(row, Arrays.asList(controller
                                    .getDigitalOutputs()).indexOf(value));
                            break;
                        case 2:
                            controller.setControlTimeOn(row, value);
                            break;
                        case 3:
                            controller.setControlTimeOff(row, value);
                            break;
                        case 4:
                            controller.setControlDay(row, MPRData.D_MON, Boolean.valueOf(value));
                            break;
                        case 5:
                            controller.setControlDay(row, MPRData.D_TUE, Boolean.valueOf(value));
                            break;
                        case 6:
                            controller.setControlDay(row, MPRData.D_WED, Boolean.valueOf(value));
                            break;
                        case 7:
                            controller.setControlDay(row, MPRData.D_THU, Boolean.valueOf(value));
                            break;
                        case 8:
                            controller.setControlDay(row, MPRData.D_FRI, Boolean.valueOf(value));
                            break;
                        case 9:
                            controller.setControlDay(row, MPRData.D_SAT, Boolean.valueOf(value));
                            break;
                        case 10:
                            controller.setControlDay(row, MPRData.D_SUN, Boolean.valueOf(value));
                            break;
                    }
                }
            }
        });

        // School bell mode has one row. The output and the ring length are sent without a row
        // index, and only the day flags carry one.
        jtblSchoolBellMode.setModel(new SimpleTableModel(new Class[]{String.class, String.class, String.class,
                    Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class,
                    Boolean.class}, schoolBellModeColumns, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9}));
        jtblSchoolBellMode.getTableHeader().setFont(jtblSchoolBellMode.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblSchoolBellMode.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(0).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(3).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(3).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(4).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(4).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(5).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(5).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(6).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(6).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(7).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(7).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(8).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(8).setMaxWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(9).setPreferredWidth(35);
        jtblSchoolBellMode.getColumnModel().getColumn(9).setMaxWidth(35);
        // Ring length is 1 to 60 seconds with 5 as the fallback. Two digits are allowed, so "99"
        // is clamped to 60.
        jtblSchoolBellMode.getColumnModel().getColumn(2).setCellEditor(
                new NumberRangeCellEditor(1, 60, 5));
        jtblSchoolBellMode.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setSchoolBellOutput(Arrays.asList(controller.getDigitalOutputs()).indexOf(
                                    value));
                            break;
                        case 2:
                            controller.setSchoolBellTimeRing(Integer.valueOf(value));
                            break;
                        case 3:
                            controller.setSchoolBellDay(row, MPRData.D_MON, Boolean.valueOf(value));
                            break;
                        case 4:
                            controller.setSchoolBellDay(row, MPRData.D_TUE, Boolean.valueOf(value));
                            break;
                        case 5:
                            controller.setSchoolBellDay(row, MPRData.D_WED, Boolean.valueOf(value));
                            break;
                        case 6:
                            controller.setSchoolBellDay(row, MPRData.D_THU, Boolean.valueOf(value));
                            break;
                        case 7:
                            controller.setSchoolBellDay(row, MPRData.D_FRI, Boolean.valueOf(value));
                            break;
                        case 8:
                            controller.setSchoolBellDay(row, MPRData.D_SAT, Boolean.valueOf(value));
                            break;
                        case 9:
                            controller.setSchoolBellDay(row, MPRData.D_SUN, Boolean.valueOf(value));
                            break;
                    }
                }
            }
        });

        jtblSchoolBellTimes.setModel(new SimpleTableModel(schoolBellTimesColumns, new Integer[]{1}));
        jtblSchoolBellTimes.getTableHeader().setFont(jtblSchoolBellTimes.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblSchoolBellTimes.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblSchoolBellTimes.getColumnModel().getColumn(0).setMaxWidth(35);
        // Ring times use the same time pattern as the time control table, so "-" or "08:00" are
        // accepted.
        jtblSchoolBellTimes.getColumnModel().getColumn(1).setCellEditor(
                new PatternCellEditor("^(-|\\d{0,2}(:\\d{0,2})?)$"));
        jtblSchoolBellTimes.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setSchoolBellTime(row, value);
                            break;
                    }
                }
            }
        });

        jtblNotificationsNumbers.setModel(new SimpleTableModel(notificationsNumbersColumns, new Integer[]{1,
                                    2}));
        jtblNotificationsNumbers.getTableHeader().setFont(
                jtblNotificationsNumbers.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblNotificationsNumbers.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblNotificationsNumbers.getColumnModel().getColumn(0).setMaxWidth(35);
        // Notified numbers are 1 to 15 digits with no # or *; the confirmation column holds 1 to 4
        // digits.
        jtblNotificationsNumbers.getColumnModel().getColumn(1).setCellEditor(
                new PatternCellEditor("^([0-9]){1,15}$"));
        jtblNotificationsNumbers.getColumnModel().getColumn(2).setCellEditor(
                new PatternCellEditor("^([0-9]){1,4}$"));
        jtblNotificationsNumbers.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setDialerNumber(row, value);
                            break;
                        case 2:
                            controller.setDialerConfirm(row, value);
                            break;
                    }
                }
            }
        });

        jtblSMSAllowedNumbers.setModel(new SimpleTableModel(smsAllowedNumbersColumns, new Integer[]{1}));
        jtblSMSAllowedNumbers.getTableHeader().setFont(jtblSMSAllowedNumbers.getTableHeader()
                .getFont().deriveFont(Font.BOLD));
        jtblSMSAllowedNumbers.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblSMSAllowedNumbers.getColumnModel().getColumn(0).setMaxWidth(35);
        // Allowed numbers use the same 1 to 15 digit pattern as the notified numbers.
        jtblSMSAllowedNumbers.getColumnModel().getColumn(1).setCellEditor(
                new PatternCellEditor("^([0-9]){1,15}$"));
        jtblSMSAllowedNumbers.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(
                    final TableModelEvent e) {
                final int row = e.getFirstRow();
                final int col = e.getColumn();
                if ((row >= 0) && (col >= 0)) {
                    final TableModel model = (TableModel) e.getSource();
                    final String value = model.getValueAt(row, col).toString();

                    switch (col) {
                        case 1:
                            controller.setSMSNumber(row, value);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Every lookup passes the current text as the fallback, so a key without a translation leaves
     * the text unchanged. Tab titles use the keys TAB0 to TAB6, in the order the tabs are added in
     * initComponents.
     */
    private void updateLocale() {
        for (int i = 0; i < jtbpMain.getTabCount(); i++) {
            jtbpMain.setTitleAt(i, I18UIManager.getString("TAB" + i, jtbpMain.getTitleAt(i)));
        }

        // A new DefaultComboBoxModel selects its first entry, so the shown port 8 direction starts
        // at index 0 until the next updateView selects the stored mode.
        jcmbPort8Direction.setModel(new DefaultComboBoxModel<>(new String[]{
                    I18UIManager.getString("IN", "Wejście"), I18UIManager.getString("OUT", "Wyjście")}));

        // The casts depend on initComponents giving these nine panels titled borders.
        TitledBorder border = (TitledBorder) jpnlAudioInputs.getBorder();
        border.setTitle(I18UIManager.getString("jpnlAudioInputs", border.getTitle()));

        border = (TitledBorder) jpnlAudioOutputs.getBorder();
        border.setTitle(I18UIManager.getString("jpnlAudioOutputs", border.getTitle()));

        border = (TitledBorder) jpnlDigitalInputs.getBorder();
        border.setTitle(I18UIManager.getString("jpnlDigitalInputs", border.getTitle()));

        border = (TitledBorder) jpnlDigitalOutputs.getBorder();
        border.setTitle(I18UIManager.getString("jpnlDigitalOutputs", border.getTitle()));

        border = (TitledBorder) jpnlControl.getBorder();
        border.setTitle(I18UIManager.getString("jpnlControl", border.getTitle()));

        border = (TitledBorder) jpnlSchoolBellMode.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSchoolBellMode", border.getTitle()));

        border = (TitledBorder) jpnlSchoolBellTimes.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSchoolBellTimes", border.getTitle()));

        border = (TitledBorder) jpnlNotificationsNumbers.getBorder();
        border.setTitle(I18UIManager.getString("jpnlNotificationsNumbers", border.getTitle()));

        border = (TitledBorder) jpnlSMSAllowedNumbers.getBorder();
        border.setTitle(I18UIManager.getString("jpnlSMSAllowedNumbers", border.getTitle()));

        jlblPort8Direction.setText(I18UIManager.getString("jlblPort8Direction", jlblPort8Direction.getText()));
        jlblNotificationsRingTime.setText(I18UIManager.getString("jlblNotificationsRingTime",
                jlblNotificationsRingTime.getText()));
        jlblNotificationsAnnouncement.setText(I18UIManager.getString("jlblNotificationsAnnouncement",
                jlblNotificationsAnnouncement.getText()));
        jlblNotificationsBunch.setText(I18UIManager.getString("jlblNotificationsBunch",
                jlblNotificationsBunch.getText()));
        jchbNotifyOnlyOne.setText(I18UIManager.getString("jchbNotifyOnlyOne", jchbNotifyOnlyOne.getText()));
        jlblInputs.setText(I18UIManager.getString("jlblInputs", jlblInputs.getText()));
        jlblOutputs.setText(I18UIManager.getString("jlblOutputs", jlblOutputs.getText()));
        jlblPortStatusInfo.setText(I18UIManager.getString("jlblPortStatusInfo", jlblPortStatusInfo.getText()));

        // Functions are translated in place, and a new combo editor is then built from the array.
        // DefaultComboBoxModel copies the array when it is created, so the old editor would keep
        // the old texts.
        for (int i = 0; i < digitalInputsFunctions.length; i++) {
            digitalInputsFunctions[i] = I18UIManager.getString("digitalInputsFunctions" + i,
                    digitalInputsFunctions[i]);
        }
        for (int i = 0; i < recordingModes.length; i++) {
            recordingModes[i] = I18UIManager.getString("recordingMode" + i, recordingModes[i]);
        }
        jtblDigitalInputs.getColumnModel().getColumn(2).setCellEditor(
                new DefaultCellEditor(new JComboBox(digitalInputsFunctions)));

        // Maps each table to its key prefix. Headers are then looked up as prefix plus column
        // index, for example jtblControl4 for the Monday column, with the current header text as
        // the fallback.
        Map<JTable, String> tables = new HashMap<>();
        tables.put(jtblAudioInputs, "jtblAudioInputs");
        tables.put(jtblAudioOutputs, "jtblAudioOutputs");
        tables.put(jtblControl, "jtblControl");
        tables.put(jtblDigitalInputs, "jtblDigitalInputs");
        tables.put(jtblDigitalOutputs, "jtblDigitalOutputs");
        tables.put(jtblNotificationsNumbers, "jtblNotificationsNumbers");
        tables.put(jtblSMSAllowedNumbers, "jtblSMSAllowedNumbers");
        tables.put(jtblSchoolBellMode, "jtblSchoolBellMode");
        tables.put(jtblSchoolBellTimes, "jtblSchoolBellTimes");
        for (JTable table: tables.keySet()) {
            TableColumnModel columnModel = table.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn column = columnModel.getColumn(i);
                column.setHeaderValue(I18UIManager.getString(tables.get(table) + String.valueOf(i),
                        (String) column.getHeaderValue()));
            }
        }

        jmniSelectRow.setText(I18UIManager.getString("jmniSelectRow", jmniSelectRow.getText()));
        jmniDeselectRow.setText(I18UIManager.getString("jmniDeselectRow", jmniDeselectRow.getText()));
        jmniInvertRow.setText(I18UIManager.getString("jmniInvertRow", jmniInvertRow.getText()));
        jmniSelectColumn.setText(I18UIManager.getString("jmniSelectColumn", jmniSelectColumn.getText()));
        jmniDeselectColumn.setText(I18UIManager.getString("jmniDeselectColumn", jmniDeselectColumn.getText()));
        jmniInvertColumn.setText(I18UIManager.getString("jmniInvertColumn", jmniInvertColumn.getText()));
        jlblSmsFormat.setText(I18UIManager.getString("jlblSmsFormat", jlblSmsFormat.getText()));
        jlblPortDirectionInfo.setText(I18UIManager.getString("jlblPortDirectionInfo", jlblPortDirectionInfo.getText()));

        // Refreshes this panel's look-and-feel delegates after the text changes.
        updateUI();
    }

    @Override
    public void updateView(final MPRData data) {
        // Each call replaces the whole view. Tooltips and combo lists are rebuilt, then every
        // table is emptied with removeAllRows and refilled with 1-based row numbers in column 0.
        this.data = data;

        //Ustawianie opisów checkboxów
        for (int i = 0; i < data.getDigitalInputs().size(); i++) {
            dInputs[i].setToolTipText(data.getDigitalInputs().get(i).getDescription());
        }

        for (int i = 0; i < data.getDigitalOutputs().size(); i++) {
            dOutputs[i].setToolTipText(data.getDigitalOutputs().get(i).description);
        }

        //Ustawianie spisu wiązek
        jcmbNotificationsBunch.setModel(new DefaultComboBoxModel<>(controller.getCoLineBunches()));
        // Output selection editors are rebuilt on each refresh from the controller's current
        // output list; the listeners map a chosen name back to its index in that same list.
        jtblControl.getColumnModel().getColumn(1).setCellEditor(
                new DefaultCellEditor(new JComboBox(controller.getDigitalOutputs())));
        jtblSchoolBellMode.getColumnModel().getColumn(1).setCellEditor(
                new DefaultCellEditor(new JComboBox(controller.getDigitalOutputs())));

        ArrayList<AnalogInputData> analogInputs = data.getAnalogInputs();
        SimpleTableModel stm = (SimpleTableModel) jtblAudioInputs.getModel();
        stm.removeAllRows();
        for (int i = 0; i < analogInputs.size(); i++) {
            AnalogInputData ain = analogInputs.get(i);
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        ain.getDescription(),
                        ain.getSignalLevel().toString()});
        }

        ArrayList<AnalogOutputData> analogOutputs = data.getAnalogOutputs();
        stm = (SimpleTableModel) jtblAudioOutputs.getModel();
        stm.removeAllRows();
        for (int i = 0; i < analogOutputs.size(); i++) {
            AnalogOutputData aout = analogOutputs.get(i);
            // The limit cell is filled only when the source is 0 (phone) and left empty otherwise,
            // matching what TimeLimitCellEditor and the source column listener enforce.
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        aout.getDescription(),
                        aout.getSignalLevel().toString(),
                        aout.getNumber(),
                        signalSources[aout.getSignal()],
                        (aout.getSignal() == 0 ? aout.getLimitTime().toString() : "")});
        }

        ArrayList<DigitalInputData> digitalInputs = data.getDigitalInputs();
        stm = (SimpleTableModel) jtblDigitalInputs.getModel();
        stm.removeAllRows();
        for (int i = 0; i < digitalInputs.size(); i++) {
            DigitalInputData din = digitalInputs.get(i);
            // The mode indexes digitalInputsFunctions directly, so it must lie between 0 and 3.
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        din.getDescription(),
                        digitalInputsFunctions[din.getMode()]});
        }

        // If the index changes, selecting it fires the combo's item events, which send the same
        // direction back to the controller and apply the row locks. The switch below applies the
        // locks again for the case where no event fires.
        jcmbPort8Direction.setSelectedIndex(data.getPort8Mode());

        // Index 0 is the IN entry: port 8 acts as an input, so output row 7 is locked and no input
        // row is. Index 1 (OUT) reverses this. Passing -1 clears the lock, because no real row has
        // that index.
        switch (data.getPort8Mode()) {
            case 0:
                ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(-1);
                ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(7);
                break;
            case 1:
                ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(7);
                ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(-1);
                break;
        }

        ArrayList<DigitalOutputData> digitalOutputs = data.getDigitalOutputs();
        stm = (SimpleTableModel) jtblDigitalOutputs.getModel();
        stm.removeAllRows();
        for (int i = 0; i < digitalOutputs.size(); i++) {
            DigitalOutputData dout = digitalOutputs.get(i);
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        dout.description,
                        dout.numberEnable,
                        dout.numberDisable,
                        dout.numberChange,
                        dout.numberTemporary,
                        (dout.timeTemporary).toString()});
        }

        ArrayList<TimeControlData> timeControls = data.getTimeControls();
        stm = (SimpleTableModel) jtblControl.getModel();
        stm.removeAllRows();
        for (int i = 0; i < timeControls.size(); i++) {
            TimeControlData control = timeControls.get(i);
            stm.addRow(new Object[]{
                        Integer.valueOf(i + 1).toString(),
                        controller.getDigitalOutputs()[control.getOutput()],
                        control.getTimeOn().toString(),
                        control.getTimeOff().toString(),
                        control.isDayEnabled(MPRData.D_MON),
                        control.isDayEnabled(MPRData.D_TUE),
                        control.isDayEnabled(MPRData.D_WED),
                        control.isDayEnabled(MPRData.D_THU),
                        control.isDayEnabled(MPRData.D_FRI),
                        control.isDayEnabled(MPRData.D_SAT),
                        control.isDayEnabled(MPRData.D_SUN)});
        }

        SchoolRingsData schoolRings = data.getSchoolRings();

        stm = (SimpleTableModel) jtblSchoolBellMode.getModel();
        stm.removeAllRows();
        // Finds the first output flagged as a school ring and stores its index plus one. Example:
        // if output 3 (i = 2) is flagged, entry 3 of controller.getDigitalOutputs() is shown. With
        // no flagged output, entry 0 is shown.
        int schoolRingOutputIndex = 0;
        for (int i = 0; i < data.getDigitalOutputs().size(); i++) {
            if (data.getDigitalOutputs().get(i).isSchoolRing()) {
                schoolRingOutputIndex = i + 1;
                break;
            }
        }
        stm.addRow(new Object[]{
                    "1",
                    controller.getDigitalOutputs()[schoolRingOutputIndex],
                    schoolRings.getTimeRing().toString(),
                    schoolRings.isDayEnabled(MPRData.D_MON),
                    schoolRings.isDayEnabled(MPRData.D_TUE),
                    schoolRings.isDayEnabled(MPRData.D_WED),
                    schoolRings.isDayEnabled(MPRData.D_THU),
                    schoolRings.isDayEnabled(MPRData.D_FRI),
                    schoolRings.isDayEnabled(MPRData.D_SAT),
                    schoolRings.isDayEnabled(MPRData.D_SUN)});

        // Ring times are rebuilt as one row per TimeData, shown through its toString.
        stm = (SimpleTableModel) jtblSchoolBellTimes.getModel();
        stm.removeAllRows();
        for (int i = 0; i < schoolRings.getTimes().size(); i++) {
            TimeData ringTime = schoolRings.getTimes().get(i);
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        ringTime.toString()});
        }

        DialerData dialer = data.getDialer();

        // Setting these controls can fire their change and item listeners, which send the same
        // values straight back to the controller.
        jspnNotificationsRingTime.setValue(dialer.getTimeRing());
        jcmbNotificationsAnnouncement.setSelectedIndex(dialer.getTypeInfo());
        // JComboBox throws IllegalArgumentException for an index outside its list; it is swallowed
        // here, so an unknown bunch leaves the previous selection.
        try {
            jcmbNotificationsBunch.setSelectedIndex(dialer.getBunch());
        } catch(Exception e) {
        }
        jchbNotifyOnlyOne.setSelected(dialer.isDialerOnlyOne());

        stm = (SimpleTableModel) jtblNotificationsNumbers.getModel();
        stm.removeAllRows();
        for (int i = 0; i < dialer.getDialerNumbers().size(); i++) {
            DialerNumberData dialerNumber = dialer.getDialerNumbers().get(i);
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        dialerNumber.getNumber(),
                        dialerNumber.getConfirm()});
        }

        ArrayList<SMSNumberData> smsNumbers = data.getSmsNumbers();
        stm = (SimpleTableModel) jtblSMSAllowedNumbers.getModel();
        stm.removeAllRows();
        for (int i = 0; i < smsNumbers.size(); i++) {
            stm.addRow(new String[]{
                        Integer.valueOf(i + 1).toString(),
                        smsNumbers.get(i).getNumber()});
        }
    }

    /**
     * Array layout: indexes 0 to 7 are inputs 1 to 8, indexes 8 to 15 are outputs 1 to 8. The
     * output listener is detached while states are applied, so that showing a polled state is not
     * sent back to the controller as a user click.
     */
    private void updatePortStatus(final Boolean[] digitalPortsStatus) {
        addOrRemoveItemListeners(false);

        jchbInput1.setSelected(digitalPortsStatus[0]);
        jchbInput2.setSelected(digitalPortsStatus[1]);
        jchbInput3.setSelected(digitalPortsStatus[2]);
        jchbInput4.setSelected(digitalPortsStatus[3]);
        jchbInput5.setSelected(digitalPortsStatus[4]);
        jchbInput6.setSelected(digitalPortsStatus[5]);
        jchbInput7.setSelected(digitalPortsStatus[6]);
        jchbInput8.setSelected(digitalPortsStatus[7]);

        jchbOutput1.setSelected(digitalPortsStatus[8]);
        jchbOutput2.setSelected(digitalPortsStatus[9]);
        jchbOutput3.setSelected(digitalPortsStatus[10]);
        jchbOutput4.setSelected(digitalPortsStatus[11]);
        jchbOutput5.setSelected(digitalPortsStatus[12]);
        jchbOutput6.setSelected(digitalPortsStatus[13]);
        jchbOutput7.setSelected(digitalPortsStatus[14]);
        jchbOutput8.setSelected(digitalPortsStatus[15]);

        addOrRemoveItemListeners(true);
    }

    /**
     * stopCellEditing commits a pending edit through the model, so the value reaches the table
     * listeners and the controller instead of being lost.
     */
    public void stopTableEditing() {
        JTable tables[] = {jtblAudioInputs, jtblAudioOutputs,
            jtblControl, jtblDigitalInputs, jtblDigitalOutputs, jtblNotificationsNumbers, jtblSMSAllowedNumbers,
            jtblSchoolBellMode, jtblSchoolBellTimes};
        for (JTable table : tables) {
            if (table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    /**
     * Builds the component tree: seven tabs with the audio ports, digital ports, time control,
     * school bells, phone notifications, allowed numbers and port status grid, in that order. Each
     * table gets an empty placeholder model, which initTables replaces. The popup menu items and
     * the combo, spinner and checkbox handlers are wired to the private methods further down.
     */
    private void initComponents() {
        jppmTimeControl = new javax.swing.JPopupMenu();
        jmniSelectRow = new javax.swing.JMenuItem();
        jmniDeselectRow = new javax.swing.JMenuItem();
        jmniInvertRow = new javax.swing.JMenuItem();
        jmniSelectColumn = new javax.swing.JMenuItem();
        jmniDeselectColumn = new javax.swing.JMenuItem();
        jmniInvertColumn = new javax.swing.JMenuItem();
        jtbpMain = new javax.swing.JTabbedPane();
        jpnlAudioPorts = new javax.swing.JPanel();
        jpnlAudioInputs = new javax.swing.JPanel();
        jscpAudioInputs = new javax.swing.JScrollPane();
        // Each table greys out a whole row when the model reports column 1 of that row as not
        // editable, which makes the locked port 8 row and read-only rows visibly inactive.
        jtblAudioInputs = new org.jdesktop.swingx.JXTable(){
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
            Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
            if (!getModel().isCellEditable(rowIndex, 1)) {
                c.setForeground(Color.GRAY);
            }

            return c;
        }
    }

    ;
jpnlAudioOutputs = new javax.swing.JPanel();
jscpAudioOutputs = new javax.swing.JScrollPane();
jtblAudioOutputs = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlDigitalPorts = new javax.swing.JPanel();
jpnlPort8Direction = new javax.swing.JPanel();
jlblPort8Direction = new javax.swing.JLabel();
jcmbPort8Direction = new javax.swing.JComboBox<>();
jlblPortDirectionInfo = new javax.swing.JLabel();
jpnlDigitalInputs = new javax.swing.JPanel();
jscpDigitalInputs = new javax.swing.JScrollPane();
jtblDigitalInputs = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlDigitalOutputs = new javax.swing.JPanel();
jscpDigitalOutputs = new javax.swing.JScrollPane();
jtblDigitalOutputs = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlTimeControl = new javax.swing.JPanel();
jpnlControl = new javax.swing.JPanel();
jscpControl = new javax.swing.JScrollPane();
jtblControl = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlSchoolBell = new javax.swing.JPanel();
jpnlSchoolBellMode = new javax.swing.JPanel();
jscpSchoolBellMode = new javax.swing.JScrollPane();
jtblSchoolBellMode = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlSchoolBellTimes = new javax.swing.JPanel();
jscpSchoolBellTimes = new javax.swing.JScrollPane();
jtblSchoolBellTimes = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlPhoneNotifications = new javax.swing.JPanel();
jpnlNotificationsSettings = new javax.swing.JPanel();
jpnlNotificationsRingTime = new javax.swing.JPanel();
jlblNotificationsRingTime = new javax.swing.JLabel();
jspnNotificationsRingTime = new javax.swing.JSpinner();
jpnlNotificationsAnnouncement = new javax.swing.JPanel();
jlblNotificationsAnnouncement = new javax.swing.JLabel();
jcmbNotificationsAnnouncement = new javax.swing.JComboBox<>();
jpnlNotificationsBunch = new javax.swing.JPanel();
jlblNotificationsBunch = new javax.swing.JLabel();
jcmbNotificationsBunch = new javax.swing.JComboBox<>();
jpnlNotificationsNumbers = new javax.swing.JPanel();
jscpNotificationsNumbers = new javax.swing.JScrollPane();
jtblNotificationsNumbers = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlNotifyOnlyOne = new javax.swing.JPanel();
jchbNotifyOnlyOne = new javax.swing.JCheckBox();
jpnlSMSCommands = new javax.swing.JPanel();
jpnlSMSAllowedNumbers = new javax.swing.JPanel();
jscpSMSAllowedNumbers = new javax.swing.JScrollPane();
jtblSMSAllowedNumbers = new org.jdesktop.swingx.JXTable(){
@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    if (!getModel().isCellEditable(rowIndex, 1)) {
        c.setForeground(Color.GRAY);
    }
    return c;
}
}

;
jpnlInfo = new javax.swing.JPanel();
jlblSmsFormat = new javax.swing.JLabel();
jpnlPortStatus = new javax.swing.JPanel();
jpnlDigitalPortStatus = new javax.swing.JPanel();
jlblEmpty = new javax.swing.JLabel();
jlblInOut1 = new javax.swing.JLabel();
jlblInOut2 = new javax.swing.JLabel();
jlblInOut3 = new javax.swing.JLabel();
jlblInOut4 = new javax.swing.JLabel();
jlblInOut5 = new javax.swing.JLabel();
jlblInOut6 = new javax.swing.JLabel();
jlblInOut7 = new javax.swing.JLabel();
jlblInOut8 = new javax.swing.JLabel();
jlblInputs = new javax.swing.JLabel();
jchbInput1 = new javax.swing.JCheckBox();
jchbInput2 = new javax.swing.JCheckBox();
jchbInput3 = new javax.swing.JCheckBox();
jchbInput4 = new javax.swing.JCheckBox();
jchbInput5 = new javax.swing.JCheckBox();
jchbInput6 = new javax.swing.JCheckBox();
jchbInput7 = new javax.swing.JCheckBox();
jchbInput8 = new javax.swing.JCheckBox();
jlblOutputs = new javax.swing.JLabel();
jchbOutput1 = new javax.swing.JCheckBox();
jchbOutput2 = new javax.swing.JCheckBox();
jchbOutput3 = new javax.swing.JCheckBox();
jchbOutput4 = new javax.swing.JCheckBox();
jchbOutput5 = new javax.swing.JCheckBox();
jchbOutput6 = new javax.swing.JCheckBox();
jchbOutput7 = new javax.swing.JCheckBox();
jchbOutput8 = new javax.swing.JCheckBox();
jlblPortStatusInfo = new javax.swing.JLabel();

jmniSelectRow.setText("Zaznacz wiersz");
jmniSelectRow.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    jmniSelectRowActionPerformed(evt);
}
});
jppmTimeControl.add(jmniSelectRow);

jmniDeselectRow.setText("Odznacz wiersz");
jmniDeselectRow.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    jmniDeselectRowActionPerformed(evt);
}
});
jppmTimeControl.add(jmniDeselectRow);

jmniInvertRow.setText("Odwróć wiersz");
jmniInvertRow.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    jmniInvertRowActionPerformed(evt);
}
});
jppmTimeControl.add(jmniInvertRow);

jmniSelectColumn.setText("Zaznacz kolumnę");
jmniSelectColumn.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    jmniSelectColumnActionPerformed(evt);
}
});
jppmTimeControl.add(jmniSelectColumn);

jmniDeselectColumn.setText("Odznacz kolumnę");
jmniDeselectColumn.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    jmniDeselectColumnActionPerformed(evt);
}
});
jppmTimeControl.add(jmniDeselectColumn);

jmniInvertColumn.setText("Odwróć kolumnę");
jmniInvertColumn.addActionListener(new java.awt.event.ActionListener() {
public void actionPerformed(java.awt.event.ActionEvent evt) {
    jmniInvertColumnActionPerformed(evt);
}
});
jppmTimeControl.add(jmniInvertColumn);

setPreferredSize(new java.awt.Dimension(650, 400));
setLayout(new java.awt.BorderLayout());

jtbpMain.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
jtbpMain.setPreferredSize(new java.awt.Dimension(650, 400));

jpnlAudioPorts.setPreferredSize(new java.awt.Dimension(650, 400));
jpnlAudioPorts.setLayout(new javax.swing.BoxLayout(jpnlAudioPorts, javax.swing.BoxLayout.PAGE_AXIS));

jpnlAudioInputs.setBorder(javax.swing.BorderFactory.createTitledBorder("Wejścia:"));
jpnlAudioInputs.setLayout(new java.awt.BorderLayout(5, 5));

jtblAudioInputs.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
// Column reordering is switched off on every table, so a view column index matches the column
// positions the listeners and editors switch on.
jtblAudioInputs.getTableHeader().setReorderingAllowed(false);
jscpAudioInputs.setViewportView(jtblAudioInputs);

jpnlAudioInputs.add(jscpAudioInputs, java.awt.BorderLayout.CENTER);

jpnlAudioPorts.add(jpnlAudioInputs);

jpnlAudioOutputs.setBorder(javax.swing.BorderFactory.createTitledBorder("Wyjścia:"));
jpnlAudioOutputs.setLayout(new java.awt.BorderLayout(5, 5));

jtblAudioOutputs.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblAudioOutputs.getTableHeader().setReorderingAllowed(false);
jscpAudioOutputs.setViewportView(jtblAudioOutputs);

jpnlAudioOutputs.add(jscpAudioOutputs, java.awt.BorderLayout.CENTER);

jpnlAudioPorts.add(jpnlAudioOutputs);

jtbpMain.addTab("Porty audio", jpnlAudioPorts);

jpnlDigitalPorts.setPreferredSize(new java.awt.Dimension(650, 400));
jpnlDigitalPorts.setLayout(new javax.swing.BoxLayout(jpnlDigitalPorts, javax.swing.BoxLayout.PAGE_AXIS));

jpnlPort8Direction.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

jlblPort8Direction.setText("Kierunek portu nr 8:");
jpnlPort8Direction.add(jlblPort8Direction);

// Placeholder entries; updateLocale replaces them with translated IN and OUT texts in the same
// order, which the index-based direction logic depends on.
jcmbPort8Direction.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Wejście", "Wyjście" }));
jcmbPort8Direction.addItemListener(new java.awt.event.ItemListener() {
public void itemStateChanged(java.awt.event.ItemEvent evt) {
    jcmbPort8DirectionItemStateChanged(evt);
}
});
jpnlPort8Direction.add(jcmbPort8Direction);

jlblPortDirectionInfo.setFont(new java.awt.Font("Tahoma", 1, 11));
jlblPortDirectionInfo.setText("Zmiana kierunku portu nr 8 wymaga zmiany położenia zworki na karcie I/O");
jpnlPort8Direction.add(jlblPortDirectionInfo);

jpnlDigitalPorts.add(jpnlPort8Direction);

jpnlDigitalInputs.setBorder(javax.swing.BorderFactory.createTitledBorder("Wejścia:"));
jpnlDigitalInputs.setLayout(new java.awt.BorderLayout(5, 5));

jtblDigitalInputs.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblDigitalInputs.getTableHeader().setReorderingAllowed(false);
jscpDigitalInputs.setViewportView(jtblDigitalInputs);

jpnlDigitalInputs.add(jscpDigitalInputs, java.awt.BorderLayout.CENTER);

jpnlDigitalPorts.add(jpnlDigitalInputs);

jpnlDigitalOutputs.setBorder(javax.swing.BorderFactory.createTitledBorder("Wyjścia:"));
jpnlDigitalOutputs.setLayout(new java.awt.BorderLayout(5, 5));

jtblDigitalOutputs.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblDigitalOutputs.getTableHeader().setReorderingAllowed(false);
jscpDigitalOutputs.setViewportView(jtblDigitalOutputs);

jpnlDigitalOutputs.add(jscpDigitalOutputs, java.awt.BorderLayout.CENTER);

jpnlDigitalPorts.add(jpnlDigitalOutputs);

jtbpMain.addTab("Porty cyfrowe", jpnlDigitalPorts);

jpnlTimeControl.setPreferredSize(new java.awt.Dimension(650, 400));
jpnlTimeControl.setLayout(new javax.swing.BoxLayout(jpnlTimeControl, javax.swing.BoxLayout.PAGE_AXIS));

jpnlControl.setBorder(javax.swing.BorderFactory.createTitledBorder("Czasy załączeń i wyłączeń wyjść cyfrowych:"));
jpnlControl.setLayout(new java.awt.BorderLayout(5, 5));

jtblControl.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblControl.getTableHeader().setReorderingAllowed(false);
// The right-click handler opens the select/deselect/invert popup over the day cells of the time
// control table.
jtblControl.addMouseListener(new java.awt.event.MouseAdapter() {
public void mousePressed(java.awt.event.MouseEvent evt) {
    jtblControlMousePressed(evt);
}
});
jscpControl.setViewportView(jtblControl);

jpnlControl.add(jscpControl, java.awt.BorderLayout.CENTER);

jpnlTimeControl.add(jpnlControl);

jtbpMain.addTab("Sterowanie czasowe", jpnlTimeControl);

jpnlSchoolBell.setLayout(new javax.swing.BoxLayout(jpnlSchoolBell, javax.swing.BoxLayout.PAGE_AXIS));

jpnlSchoolBellMode.setBorder(javax.swing.BorderFactory.createTitledBorder("Tryb pracy dzwonka szkolnego:"));
jpnlSchoolBellMode.setPreferredSize(new java.awt.Dimension(14, 80));
jpnlSchoolBellMode.setLayout(new java.awt.BorderLayout(5, 5));

jtblSchoolBellMode.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblSchoolBellMode.getTableHeader().setReorderingAllowed(false);
jscpSchoolBellMode.setViewportView(jtblSchoolBellMode);

jpnlSchoolBellMode.add(jscpSchoolBellMode, java.awt.BorderLayout.CENTER);

jpnlSchoolBell.add(jpnlSchoolBellMode);

jpnlSchoolBellTimes.setBorder(javax.swing.BorderFactory.createTitledBorder("Czasy włączania dzwonka szkolnego:"));
jpnlSchoolBellTimes.setLayout(new java.awt.BorderLayout(5, 5));

jtblSchoolBellTimes.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblSchoolBellTimes.getTableHeader().setReorderingAllowed(false);
jscpSchoolBellTimes.setViewportView(jtblSchoolBellTimes);

jpnlSchoolBellTimes.add(jscpSchoolBellTimes, java.awt.BorderLayout.CENTER);

jpnlSchoolBell.add(jpnlSchoolBellTimes);

jtbpMain.addTab("Dzwonki szkolne", jpnlSchoolBell);

jpnlPhoneNotifications.setLayout(new javax.swing.BoxLayout(jpnlPhoneNotifications, javax.swing.BoxLayout.PAGE_AXIS));

jpnlNotificationsSettings.setLayout(new javax.swing.BoxLayout(jpnlNotificationsSettings, javax.swing.BoxLayout.PAGE_AXIS));

jpnlNotificationsRingTime.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

jlblNotificationsRingTime.setText("Czas powiadamiania (min.):");
jpnlNotificationsRingTime.add(jlblNotificationsRingTime);

// Ring time starts at 15 and is limited to 1 to 80 in steps of 1; the values are Integers, which
// the change handler casts.
jspnNotificationsRingTime.setModel(new javax.swing.SpinnerNumberModel(15, 1, 80, 1));
jspnNotificationsRingTime.addChangeListener(new javax.swing.event.ChangeListener() {
public void stateChanged(javax.swing.event.ChangeEvent evt) {
    jspnNotificationsRingTimeStateChanged(evt);
}
});
jpnlNotificationsRingTime.add(jspnNotificationsRingTime);

jpnlNotificationsSettings.add(jpnlNotificationsRingTime);

jpnlNotificationsAnnouncement.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

jlblNotificationsAnnouncement.setText("Podstawiana zapowiedź słowna:");
jpnlNotificationsAnnouncement.add(jlblNotificationsAnnouncement);

jcmbNotificationsAnnouncement.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Zapowiedź 1" }));
jcmbNotificationsAnnouncement.addItemListener(new java.awt.event.ItemListener() {
public void itemStateChanged(java.awt.event.ItemEvent evt) {
    jcmbNotificationsAnnouncementItemStateChanged(evt);
}
});
jpnlNotificationsAnnouncement.add(jcmbNotificationsAnnouncement);

jpnlNotificationsSettings.add(jpnlNotificationsAnnouncement);

jpnlNotificationsBunch.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

jlblNotificationsBunch.setText("Wiązka:");
jpnlNotificationsBunch.add(jlblNotificationsBunch);

jcmbNotificationsBunch.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Brak" }));
jcmbNotificationsBunch.addItemListener(new java.awt.event.ItemListener() {
public void itemStateChanged(java.awt.event.ItemEvent evt) {
    jcmbNotificationsBunchItemStateChanged(evt);
}
});
jpnlNotificationsBunch.add(jcmbNotificationsBunch);

jpnlNotificationsSettings.add(jpnlNotificationsBunch);

jpnlPhoneNotifications.add(jpnlNotificationsSettings);

jpnlNotificationsNumbers.setBorder(javax.swing.BorderFactory.createTitledBorder("Powiadamiane numery:"));
jpnlNotificationsNumbers.setLayout(new java.awt.BorderLayout(5, 5));

jtblNotificationsNumbers.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblNotificationsNumbers.getTableHeader().setReorderingAllowed(false);
jscpNotificationsNumbers.setViewportView(jtblNotificationsNumbers);

jpnlNotificationsNumbers.add(jscpNotificationsNumbers, java.awt.BorderLayout.CENTER);

jpnlPhoneNotifications.add(jpnlNotificationsNumbers);

jpnlNotifyOnlyOne.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

jchbNotifyOnlyOne.setText("Powiadamiaj tylko jednego");
jchbNotifyOnlyOne.addItemListener(new java.awt.event.ItemListener() {
public void itemStateChanged(java.awt.event.ItemEvent evt) {
    jchbNotifyOnlyOneItemStateChanged(evt);
}
});
jpnlNotifyOnlyOne.add(jchbNotifyOnlyOne);

jpnlPhoneNotifications.add(jpnlNotifyOnlyOne);

jtbpMain.addTab("Powiadamianie telefoniczne", jpnlPhoneNotifications);

jpnlSMSCommands.setPreferredSize(new java.awt.Dimension(650, 400));
jpnlSMSCommands.setLayout(new javax.swing.BoxLayout(jpnlSMSCommands, javax.swing.BoxLayout.PAGE_AXIS));

jpnlSMSAllowedNumbers.setBorder(javax.swing.BorderFactory.createTitledBorder("Tablica uprawnionych numerów miejskich do sterowania urządzeniami zewnętrznymi (MSN/DDI/SMS/DISA/INFOLINIA):"));
jpnlSMSAllowedNumbers.setLayout(new java.awt.BorderLayout(5, 5));

jtblSMSAllowedNumbers.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {

    }
));
jtblSMSAllowedNumbers.getTableHeader().setReorderingAllowed(false);
jscpSMSAllowedNumbers.setViewportView(jtblSMSAllowedNumbers);

jpnlSMSAllowedNumbers.add(jscpSMSAllowedNumbers, java.awt.BorderLayout.CENTER);

jlblSmsFormat.setText("<html>Format SMS: <b>STERxy</b><br />gdzie:<br />x : numer wyjścia 1 do 8<br />y : 0 - wyłacz, 1 - włącz, 2 - włącz na czas zdefiniowany w konfiguracji</html>");

javax.swing.GroupLayout jpnlInfoLayout = new javax.swing.GroupLayout(jpnlInfo);
jpnlInfo.setLayout(jpnlInfoLayout);
jpnlInfoLayout.setHorizontalGroup(
    jpnlInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jpnlInfoLayout.createSequentialGroup()
    .addContainerGap()
    .addComponent(jlblSmsFormat, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addContainerGap(401, Short.MAX_VALUE))
);
jpnlInfoLayout.setVerticalGroup(
    jpnlInfoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jpnlInfoLayout.createSequentialGroup()
    .addContainerGap()
    .addComponent(jlblSmsFormat, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
);

jpnlSMSAllowedNumbers.add(jpnlInfo, java.awt.BorderLayout.SOUTH);

jpnlSMSCommands.add(jpnlSMSAllowedNumbers);

jtbpMain.addTab("Uprawnione numery", jpnlSMSCommands);

jpnlPortStatus.setPreferredSize(new java.awt.Dimension(650, 400));

jpnlDigitalPortStatus.setBorder(javax.swing.BorderFactory.createEtchedBorder());
// A three-row, nine-column grid: a header row (blank, then 1 to 8), an inputs row and an outputs
// row, each led by a label.
jpnlDigitalPortStatus.setLayout(new java.awt.GridLayout(3, 9, 2, 2));

jlblEmpty.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
jlblEmpty.setMinimumSize(new java.awt.Dimension(50, 14));
jlblEmpty.setPreferredSize(new java.awt.Dimension(50, 14));
jpnlDigitalPortStatus.add(jlblEmpty);

jlblInOut1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut1.setText("1");
jpnlDigitalPortStatus.add(jlblInOut1);

jlblInOut2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut2.setText("2");
jpnlDigitalPortStatus.add(jlblInOut2);

jlblInOut3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut3.setText("3");
jpnlDigitalPortStatus.add(jlblInOut3);

jlblInOut4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut4.setText("4");
jpnlDigitalPortStatus.add(jlblInOut4);

jlblInOut5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut5.setText("5");
jpnlDigitalPortStatus.add(jlblInOut5);

jlblInOut6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut6.setText("6");
jpnlDigitalPortStatus.add(jlblInOut6);

jlblInOut7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut7.setText("7");
jpnlDigitalPortStatus.add(jlblInOut7);

jlblInOut8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jlblInOut8.setText("8");
jpnlDigitalPortStatus.add(jlblInOut8);

jlblInputs.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
jlblInputs.setText("Wejścia");
jlblInputs.setMinimumSize(new java.awt.Dimension(50, 14));
jlblInputs.setPreferredSize(new java.awt.Dimension(50, 14));
jpnlDigitalPortStatus.add(jlblInputs);

// Input checkboxes are disabled, so they only display polled states; output checkboxes stay
// enabled so clicks reach PortStateItemListener.
jchbInput1.setEnabled(false);
jchbInput1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput1);

jchbInput2.setEnabled(false);
jchbInput2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput2);

jchbInput3.setEnabled(false);
jchbInput3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput3);

jchbInput4.setEnabled(false);
jchbInput4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput4);

jchbInput5.setEnabled(false);
jchbInput5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput5);

jchbInput6.setEnabled(false);
jchbInput6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput6);

jchbInput7.setEnabled(false);
jchbInput7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput7);

jchbInput8.setEnabled(false);
jchbInput8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbInput8);

jlblOutputs.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
jlblOutputs.setText("Wyjścia");
jlblOutputs.setMinimumSize(new java.awt.Dimension(50, 14));
jlblOutputs.setPreferredSize(new java.awt.Dimension(50, 14));
jpnlDigitalPortStatus.add(jlblOutputs);

jchbOutput1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput1);

jchbOutput2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput2);

jchbOutput3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput3);

jchbOutput4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput4);

jchbOutput5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput5);

jchbOutput6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput6);

jchbOutput7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput7);

jchbOutput8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
jpnlDigitalPortStatus.add(jchbOutput8);

jlblPortStatusInfo.setFont(new java.awt.Font("Courier New", 0, 11));
jlblPortStatusInfo.setText("Zmiana stanu wybranego wyjścia następuje po kliknięciu myszką na odpowiednią kontrolkę.");

javax.swing.GroupLayout jpnlPortStatusLayout = new javax.swing.GroupLayout(jpnlPortStatus);
jpnlPortStatus.setLayout(jpnlPortStatusLayout);
jpnlPortStatusLayout.setHorizontalGroup(
    jpnlPortStatusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jpnlPortStatusLayout.createSequentialGroup()
    .addContainerGap()
    .addGroup(jpnlPortStatusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addComponent(jpnlDigitalPortStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 425, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addComponent(jlblPortStatusInfo))
    .addContainerGap(143, Short.MAX_VALUE))
);
jpnlPortStatusLayout.setVerticalGroup(
    jpnlPortStatusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jpnlPortStatusLayout.createSequentialGroup()
    .addContainerGap()
    .addComponent(jpnlDigitalPortStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    .addComponent(jlblPortStatusInfo)
    .addContainerGap(221, Short.MAX_VALUE))
);

// Seventh tab, index 6, so its title key in updateLocale is TAB6.
jtbpMain.addTab("Status wejść i wyjść cyfrowych", jpnlPortStatus);

add(jtbpMain, java.awt.BorderLayout.CENTER);
}

  /**
   * Only output boxes carry the listener. Calls come in pairs (false, then true) in
   * updatePortStatus, which keeps exactly one registration per box; a second add without a remove
   * would register it twice.
   */
  private void addOrRemoveItemListeners(final boolean add) {
      if (add) {
          for (JCheckBox jchb : dOutputs) {
              jchb.addItemListener(portStateItemListener);
          }
      } else {
          for (JCheckBox jchb : dOutputs) {
              jchb.removeItemListener(portStateItemListener);
          }
      }
  }

  /**
   * Sends the new direction and then locks row 7 in the opposite table. Repainting both tables
   * refreshes the grey rendering, which depends on the row locks.
   */
  private void jcmbPort8DirectionItemStateChanged(final java.awt.event.ItemEvent evt) {
      controller.setPort8Direction(jcmbPort8Direction.getSelectedIndex());

      switch (jcmbPort8Direction.getSelectedIndex()) {
          case 0:
              ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(-1);
              ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(7);
              break;
          case 1:
              ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(7);
              ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(-1);
              break;
      }
      jtblDigitalInputs.repaint();
      jtblDigitalOutputs.repaint();
  }

  private void jspnNotificationsRingTimeStateChanged(final javax.swing.event.ChangeEvent evt) {
      // The spinner's model holds Integers, so the cast matches the values it produces.
      controller.setNotificationRingTime((Integer) jspnNotificationsRingTime.getValue());
  }

  private void jcmbNotificationsAnnouncementItemStateChanged(final java.awt.event.ItemEvent evt) {
      // The index is sent as the announcement type, the same number updateView selects from the
      // dialer data.
      controller.setNotificationAnnouncement(jcmbNotificationsAnnouncement.getSelectedIndex());
  }

  private void jcmbNotificationsBunchItemStateChanged(final java.awt.event.ItemEvent evt) {
      // getSelectedIndex gives -1 when nothing is selected, and that value is passed on unchanged.
      controller.setNotificationBunch(jcmbNotificationsBunch.getSelectedIndex());
  }

  private void jchbNotifyOnlyOneItemStateChanged(final java.awt.event.ItemEvent evt) {
      controller.setNotifyOnlyOne(jchbNotifyOnlyOne.isSelected());
  }

  /**
   * Acts on the row chosen through the popup. removeEditor drops an open cell editor first, so it
   * cannot write its value over the new ones. Columns 4 to the end are the seven day flags, each
   * set through the table and so reported to the controller.
   */
  private void jmniSelectRowActionPerformed(final java.awt.event.ActionEvent evt) {
      final int row = jtblControl.getSelectedRow();
      jtblControl.removeEditor();
      if (row >= 0) {
          for (int i = 4; i < jtblControl.getColumnCount(); i++) {
              jtblControl.setValueAt(true, row, i);
          }
      }
  }

  /**
   * Clears the seven day flags of the selected row, with the same editor handling as the select
   * action.
   */
  private void jmniDeselectRowActionPerformed(final java.awt.event.ActionEvent evt) {
      final int row = jtblControl.getSelectedRow();
      jtblControl.removeEditor();
      if (row >= 0) {
          for (int i = 4; i < jtblControl.getColumnCount(); i++) {
              jtblControl.setValueAt(false, row, i);
          }
      }
  }

  /**
   * Flips each day flag of the selected row; each cell must hold a Boolean, which the Boolean
   * column classes ensure.
   */
  private void jmniInvertRowActionPerformed(final java.awt.event.ActionEvent evt) {
      final int row = jtblControl.getSelectedRow();
      jtblControl.removeEditor();
      if (row >= 0) {
          for (int i = 4; i < jtblControl.getColumnCount(); i++) {
              final Boolean b = (Boolean) jtblControl.getValueAt(row, i);
              jtblControl.setValueAt(!b, row, i);
          }
      }
  }

  /**
   * Sets the selected day column in every row. The popup selects the clicked cell first, so the
   * column is one of the day columns.
   */
  private void jmniSelectColumnActionPerformed(final java.awt.event.ActionEvent evt) {
      final int col = jtblControl.getSelectedColumn();
      jtblControl.removeEditor();
      if (col >= 0) {
          for (int i = 0; i < jtblControl.getRowCount(); i++) {
              jtblControl.setValueAt(true, i, col);
          }
      }
  }

  /**
   * Clears the selected day column in every row.
   */
  private void jmniDeselectColumnActionPerformed(final java.awt.event.ActionEvent evt) {
      final int col = jtblControl.getSelectedColumn();
      jtblControl.removeEditor();
      if (col >= 0) {
          for (int i = 0; i < jtblControl.getRowCount(); i++) {
              jtblControl.setValueAt(false, i, col);
          }
      }
  }

  /**
   * Flips the selected day column in every row, cell by cell.
   */
  private void jmniInvertColumnActionPerformed(final java.awt.event.ActionEvent evt) {
      final int col = jtblControl.getSelectedColumn();
      jtblControl.removeEditor();
      if (col >= 0) {
          for (int i = 0; i < jtblControl.getRowCount(); i++) {
              final Boolean b = (Boolean) jtblControl.getValueAt(i, col);
              jtblControl.setValueAt(!b, i, col);
          }
      }
  }

  private void jtblControlMousePressed(final java.awt.event.MouseEvent evt) {
      // Only a right click (BUTTON3) on an editable day cell, model column 4 or higher, selects
      // that single cell and opens the popup. Clicks on other columns do nothing, so the menu
      // actions never reach the time or output columns.
      if (evt.getButton() == MouseEvent.BUTTON3) {
          final int row = jtblControl.rowAtPoint(evt.getPoint());
          final int col = jtblControl.columnAtPoint(evt.getPoint());

          if (jtblControl.convertColumnIndexToModel(col) >= 4 && jtblControl.isCellEditable(row, col)) {
              jtblControl.setRowSelectionInterval(row, row);
              jtblControl.setColumnSelectionInterval(col, col);

              jppmTimeControl.show(jtblControl, evt.getX(), evt.getY());
          }
      }
  }

  public void disposeView() {
      // The worker is stopped first so no further poll updates the view. Pending cell edits are
      // then committed, so they reach the controller before it is told to dispose.
      worker.cancel(true);
      stopTableEditing();
      controller.disposeViewRequest();
  }

  public void updateView() {
      // Asks the controller for fresh data, which returns through updateView(MPRData).
      controller.updateViewRequest();
  }

  public void localeChanged() {
      updateLocale();
  }

  public void hideLevelImposedComponents() {
      ulc.hideLevelImposedComponents();
  }

  /**
   * Components created in initComponents; the JComboBox fields are raw types and hold the String
   * models set there and in updateLocale.
   */
  private JCheckBox jchbInput1;
  private JCheckBox jchbInput2;
  private JCheckBox jchbInput3;
  private JCheckBox jchbInput4;
  private JCheckBox jchbInput5;
  private JCheckBox jchbInput6;
  private JCheckBox jchbInput7;
  private JCheckBox jchbInput8;
  private JCheckBox jchbNotifyOnlyOne;
  private JCheckBox jchbOutput1;
  private JCheckBox jchbOutput2;
  private JCheckBox jchbOutput3;
  private JCheckBox jchbOutput4;
  private JCheckBox jchbOutput5;
  private JCheckBox jchbOutput6;
  private JCheckBox jchbOutput7;
  private JCheckBox jchbOutput8;
  private JComboBox jcmbNotificationsAnnouncement;
  private JComboBox jcmbNotificationsBunch;
  private JComboBox jcmbPort8Direction;
  private JLabel jlblEmpty;
  private JLabel jlblInOut1;
  private JLabel jlblInOut2;
  private JLabel jlblInOut3;
  private JLabel jlblInOut4;
  private JLabel jlblInOut5;
  private JLabel jlblInOut6;
  private JLabel jlblInOut7;
  private JLabel jlblInOut8;
  private JLabel jlblInputs;
  private JLabel jlblNotificationsAnnouncement;
  private JLabel jlblNotificationsBunch;
  private JLabel jlblNotificationsRingTime;
  private JLabel jlblOutputs;
  private JLabel jlblPort8Direction;
  private JLabel jlblPortDirectionInfo;
  private JLabel jlblPortStatusInfo;
  private JLabel jlblSmsFormat;
  private JMenuItem jmniDeselectColumn;
  private JMenuItem jmniDeselectRow;
  private JMenuItem jmniInvertColumn;
  private JMenuItem jmniInvertRow;
  private JMenuItem jmniSelectColumn;
  private JMenuItem jmniSelectRow;
  private JPanel jpnlAudioInputs;
  private JPanel jpnlAudioOutputs;
  private JPanel jpnlAudioPorts;
  private JPanel jpnlControl;
  private JPanel jpnlDigitalInputs;
  private JPanel jpnlDigitalOutputs;
  private JPanel jpnlDigitalPortStatus;
  private JPanel jpnlDigitalPorts;
  private JPanel jpnlInfo;
  private JPanel jpnlNotificationsAnnouncement;
  private JPanel jpnlNotificationsBunch;
  private JPanel jpnlNotificationsNumbers;
  private JPanel jpnlNotificationsRingTime;
  private JPanel jpnlNotificationsSettings;
  private JPanel jpnlNotifyOnlyOne;
  private JPanel jpnlPhoneNotifications;
  private JPanel jpnlPort8Direction;
  private JPanel jpnlPortStatus;
  private JPanel jpnlSMSAllowedNumbers;
  private JPanel jpnlSMSCommands;
  private JPanel jpnlSchoolBell;
  private JPanel jpnlSchoolBellMode;
  private JPanel jpnlSchoolBellTimes;
  private JPanel jpnlTimeControl;
  private JPopupMenu jppmTimeControl;
  private JScrollPane jscpAudioInputs;
  private JScrollPane jscpAudioOutputs;
  private JScrollPane jscpControl;
  private JScrollPane jscpDigitalInputs;
  private JScrollPane jscpDigitalOutputs;
  private JScrollPane jscpNotificationsNumbers;
  private JScrollPane jscpSMSAllowedNumbers;
  private JScrollPane jscpSchoolBellMode;
  private JScrollPane jscpSchoolBellTimes;
  private JSpinner jspnNotificationsRingTime;
  private JXTable jtblAudioInputs;
  private JXTable jtblAudioOutputs;
  private JXTable jtblControl;
  private JXTable jtblDigitalInputs;
  private JXTable jtblDigitalOutputs;
  private JXTable jtblNotificationsNumbers;
  private JXTable jtblSMSAllowedNumbers;
  private JXTable jtblSchoolBellMode;
  private JXTable jtblSchoolBellTimes;
  private JTabbedPane jtbpMain;

  /**
   * Adds row-level locking to SimpleTableModel. A listed row is never editable, and other rows
   * fall back to the column rules given at construction.
   */
  private class ExtendedSimpleTableModel extends SimpleTableModel {
      private static final long serialVersionUID = 1L;
      /**
       * Starts with -1, which matches no real row, so no row is locked until setNonEditableRows is
       * called.
       */
      private List<Integer> nonEditableRows = Arrays.asList(new Integer[]{-1});

      public ExtendedSimpleTableModel(final Class[] columnTypes, final String[] headers, final Integer[] editableCols) {
          super(columnTypes, headers, editableCols);
      }

      public ExtendedSimpleTableModel(final String[] headers, final Integer[] editableCols) {
          super(headers, editableCols);
      }

      /**
       * Replaces the locked set. Passing -1 unlocks every row; passing 7 locks the port 8 row.
       */
      public void setNonEditableRows(final Integer... rows) {
          nonEditableRows = Arrays.asList(rows);
      }

      public boolean isRowNonEditable(final Integer row) {
          return nonEditableRows.contains(row);
      }

      @Override
      public boolean isCellEditable(final int row, final int col) {
          return nonEditableRows.contains(row) ? false : super.isCellEditable(row, col);
      }

  }

  /**
   * Text-field editor whose PDocument is built from a regex or a maximum length. It remembers the
   * original value, the selection flag, the model row and the column of the current edit so that
   * subclasses and the digital output wrappers can use them.
   */
  private class PatternCellEditor extends AbstractCellEditor implements TableCellEditor {
      private static final long        serialVersionUID = 1L;
      private JTextField               jtxf             = new JTextField();
      protected Object value;
      protected boolean isSelected;
      int row;
      int column;

      public PatternCellEditor(final String pattern)
      {
          jtxf.setDocument(new PDocument(pattern));
      }

      /**
       * Length-based variant; the document gets a maximum length instead of a pattern.
       */
      public PatternCellEditor(final int maxLen) {
          jtxf.setDocument(new PDocument(maxLen));
      }

      @Override
      public Object getCellEditorValue() {
          return jtxf.getText();
      }

      @Override
      public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
              final int row, final int column) {
          this.value = value;
          this.isSelected = isSelected;
          // row is converted to the model index, while column stays the view index. Column
          // reordering is switched off on these tables, so the two agree for checkUsageOnEmpty's
          // column switch.
          this.row = table.convertRowIndexToModel(row);
          this.column = column;
          jtxf.setText(value.toString());
          return jtxf;
      }
  }

  // Digits only; the value is clamped to [min, max], unparsable input falls back to the default.
  private class NumberRangeCellEditor extends PatternCellEditor {
      private static final long        serialVersionUID = 1L;
      private final Integer            min;
      private final Integer            max;
      private final Integer            deflt;

      /**
       * The pattern allows up to as many digits as max has. Example: max 255 gives the pattern
       * with {1,3}, and max 60 gives {1,2}.
       */
      public NumberRangeCellEditor(final Integer min, final Integer max, final Integer deflt)
      {
          super("^\\d{1," + (max.toString().length()) + "}$");
          this.min = min;
          this.max = max;
          this.deflt = deflt;
      }

      @Override
      public Object getCellEditorValue() {
          // Example with min 1, max 255, default 5: "300" returns "255", "0" returns "1", and
          // empty text fails to parse and returns "5". The result is always a number string within
          // the range.
          final String toString = super.getCellEditorValue().toString();
          Integer value = null;
          try {
              value = Integer.valueOf(toString);
          } catch (NumberFormatException numberFormatException) {
              value = deflt;
          }
          if (value > max) {
              return max.toString();
          } else if (value < min) {
              return min.toString();
          } else {
              return value.toString();
          }
      }
  }

  /**
   * Range editor that refuses to edit when the signal source column to its left is not the phone
   * entry.
   */
  private class TimeLimitCellEditor extends NumberRangeCellEditor {
      private static final long serialVersionUID = 1L;
      /**
       * Handshake flag: set when editing is refused, then consumed by the next getCellEditorValue,
       * which returns "" instead of a number.
       */
      boolean                   editorDisabled   = false;

      public TimeLimitCellEditor(final Integer min, final Integer max, final Integer deflt)
      {
          super(min, max, deflt);
      }

      @Override
      public Object getCellEditorValue() {
          if (editorDisabled) {
              editorDisabled = false;
              return "";
          }
          return super.getCellEditorValue();
      }

      @Override
      public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
              final int row, final int column) {
          // Checks the source column next to this cell. For a non-phone source it returns an empty
          // label, so nothing can be typed, and the edit commits "".
          if (!table.getValueAt(row, column - 1).toString().equals(signalSources[0])) {
              editorDisabled = true;
              return new JLabel();
          } else {
              return super.getTableCellEditorComponent(table, value, isSelected, row, column);
          }
      }

  }

  /**
   * Turns a click on output box 1 to 8 into a controller write for that port. The box is then set
   * back to its previous state, so it only shows the new state once a later poll reports it.
   */
  private class PortStateItemListener implements ItemListener {
      @Override
      public void itemStateChanged(final ItemEvent evt) {
          int port = 0;
          final JCheckBox jchb = (JCheckBox) evt.getItemSelectable();
          if (jchb == jchbOutput1) {
              port = 1;
          } else if (jchb == jchbOutput2) {
              port = 2;
          } else if (jchb == jchbOutput3) {
              port = 3;
          } else if (jchb == jchbOutput4) {
              port = 4;
          } else if (jchb == jchbOutput5) {
              port = 5;
          } else if (jchb == jchbOutput6) {
              port = 6;
          } else if (jchb == jchbOutput7) {
              port = 7;
          } else if (jchb == jchbOutput8) {
              port = 8;
          }
          // Port stays 0 for any other source; only output boxes carry this listener, so 0 is not
          // expected.
          if (port > 0) {
              controller.setMprPorts(port, evt.getStateChange() == ItemEvent.SELECTED);
              // Detached while reverting, so the revert does not fire this listener again and send
              // the opposite state. Example: ticking output 3 sends port 3 on, the box returns to
              // unticked, and the next poll ticks it if the port really switched.
              jchb.removeItemListener(this);
              jchb.setSelected(evt.getStateChange() != ItemEvent.SELECTED);
              jchb.addItemListener(this);
          }
      }
  }
}
