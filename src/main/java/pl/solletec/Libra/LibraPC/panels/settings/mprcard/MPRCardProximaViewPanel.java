/*
 * Builds a tabbed Swing editor for an I/O card's settings: the names and dialling codes of the
 * digital inputs and outputs, weekly time switching of outputs, the school-bell schedule,
 * phone-notification options, permitted caller numbers, and a live view of sixteen port states.
 * Data comes in through updateView, which refills every table and control from an MPRData
 * snapshot. It goes back out through table-model listeners and widget handlers, each passing one
 * edited field to the matching MPRCardProximaController setter. A SwingWorker polls the controller
 * for port states every 2.5 seconds while this panel's tab is selected, and shows them on the
 * event thread with the output listeners detached. A UserLevelController subclass locks tables and
 * controls for restricted levels, and disposeView stops the poller, commits open edits and
 * releases the controller, in that order.
 */
package pl.solletec.Libra.LibraPC.panels.settings.mprcard;

import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_FRI;
import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_MON;
import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_SAT;
import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_SUN;
import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_THU;
import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_TUE;
import static pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.D_WED;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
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
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.DialerData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.DialerNumberData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.DigitalInputData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.DigitalOutputData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.SMSNumberData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.SchoolRingsData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.TimeControlData;
import pl.solletec.Libra.LibraPC.panels.settings.mprcard.MPRCardProximaController.MPRData.TimeData;
import pl.solletec.Libra.LibraPC.swing.table.AutoEllipsisToolTipLabelRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;

/**
 * Implements two interfaces: the controller's view callback, updateView with an MPRData argument,
 * and the settings-panel calls (updateView, localeChanged, disposeView,
 * hideLevelImposedComponents). All Swing fields declared at the bottom are created in
 * initComponents, so any code that touches them must run after that call in the constructor.
 */
public class MPRCardProximaViewPanel extends JPanel implements MPRCardProximaController.IMPRCardView, IMPRCardViewPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Created near the end of the constructor, with this panel as its view. Every table listener,
     * widget handler, popup action and the poller calls into it, so none of them may deliver a
     * real edit before it is assigned.
     */
    private final MPRCardProximaController controller;

    private class PrivilegesNumberTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;
        private JTextField jtf = new JTextField();

        public PrivilegesNumberTableCellEditor()
        {
            jtf.setDocument(new PDocument("^([0-9]|#|\\*){1,16}$"));
        }

        @Override
        public Object getCellEditorValue()
        {
            return jtf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            jtf.setText(value.toString());
            return jtf;
        }
    }

    private final String[] audioInputsColumns = new String[] { "Lp.", "Nazwa", "Poziom sygnału" };
    private final String[] audioOutputsColumns = new String[] { "Lp.", "Nazwa", "Poziom sygnału", "Kod funkcji", "Źródło sygnału", "Limit czasowy (sek.)" };
    /**
     * These header arrays also serve as fallback labels. updateLocale looks each header up by a
     * key built from the table name and the column index, so reordering an array changes which
     * translation key each header gets.
     */
    private final String[] digitalInputsColumns = new String[] { "Lp.", "Nazwa", "Funkcja" };
    /**
     * Columns 2 to 5 hold dialling codes and column 6 holds a time in seconds. The
     * jtblDigitalOutputs listener dispatches by these positions, so this order must match the
     * switch there.
     */
    private final String[] digitalOutputsColumns = new String[] { "Lp.", "Nazwa", "Włączenie", "Wyłączenie", "Przełączenie", "Włączenie chwilowe", "Czas włączenia (sek.)" };
    /**
     * Columns 4 to 10 are Monday to Sunday as Boolean cells. The popup actions and the mouse
     * handler treat every model column from 4 upward as a day column, so no non-day column may be
     * added after them.
     */
    private final String[] digitalOutputsDrivingColumns = new String[] { "Lp.", "Wyjście", "Godzina włączenia", "Godzina wyłączenia", "pon.", "wt.", "śr.", "czw.", "piąt.", "sob.", "ndz." };
    /**
     * This table uses the same day layout shifted one column left: columns 3 to 9 are Monday to
     * Sunday, because it has a single ring-time column instead of on and off times.
     */
    private final String[] schoolBellModeColumns = new String[] { "Lp.", "Wyjście", "Czas dzwonka (sek.)", "pon.", "wt.", "śr.", "czw.", "piąt.", "sob.", "ndz." };
    private final String[] schoolBellTimesColumns = new String[] { "Lp.", "Godzina włączenia" };
    private final String[] notificationsNumbersColumns = new String[] { "Lp.", "Numer telefonu", "Potwierdzenie" };
    private final String[] smsAllowedNumbersColumns = new String[] { "Lp.", "Numer telefonu" };

    private final String[] signalLevels = new String[10];
    private final String[] recordingModes = new String[] { "Wyłączone", "Niski priorytet", "Wysoki priorytet" };
    private final String[] signalSources = new String[100];
    /**
     * The array position of each text is the function code sent to the controller. The
     * digital-input listener turns the chosen text back into its index, and updateView uses the
     * stored mode as an index into this array, so a mode outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] digitalInputsFunctions = new String[] { "Brak", "Powiadamianie telefoniczne", "Powiadamianie SMS", "Powiadamianie telefoniczne i SMS" };
    /**
     * Filled from the first 99 announcements in the constructor and used as the announcement
     * combo's items. The combo index therefore equals the announcement's position in that list, in
     * both directions.
     */
    private final String[] notificationsAnnouncements = new String[99];

    /**
     * Runs for the panel's whole lifetime. Only disposeView stops it, by cancelling with
     * interruption.
     */
    private final SwingWorker<Object, Boolean[]> worker;
    /**
     * A single shared instance, attached only to the eight output checkboxes. Sharing it lets
     * addOrRemoveItemListeners and the listener itself detach and re-attach the very same object.
     */
    private final PortStateItemListener portStateItemListener = new PortStateItemListener();
    /**
     * Index i holds the checkbox for port i + 1. updateView sets tooltips by the same index, so
     * each of the input and output lists it receives must have at most eight entries, or the array
     * access throws.
     */
    private final JCheckBox[] dInputs;
    private final JCheckBox[] dOutputs;

    /**
     * Holds the per-level restrictions defined in the constructor. It is kept as a field so
     * hideLevelImposedComponents can apply them again later.
     */
    private final UserLevelController ulc;

    /**
     * The order of construction matters. Components come first, then the lookup arrays, checkbox
     * arrays, listeners and table models. Next come the level hooks, whose casts need the models
     * from initTables, then localisation. The controller and the poller come last, because the
     * listeners and the worker call the controller.
     */
    public MPRCardProximaViewPanel()
    {
        initComponents();

        for (int i = 0; i < recordingModes.length; i++)
        {
            recordingModes[i] = I18UIManager.getString("recordingMode" + i, recordingModes[i]);
        }

        for (int i = 0; i < signalLevels.length; i++)
        {
            signalLevels[i] = String.valueOf(i + 1);
        }

        signalSources[0] = I18UIManager.getString("PHONE", "Telefon");
        // The shared announcement list must hold at least 99 entries. Both loops below read
        // indices 0 to 98, and a shorter list makes get throw IndexOutOfBoundsException during
        // construction.
        List<String> announcements = MPRCardController.GetAnnouncements();

        for (int i = 1; i < signalSources.length; i++)
        {
            signalSources[i] = announcements.get(i - 1);
        }

        for (int i = 0; i < notificationsAnnouncements.length; i++)
        {
            notificationsAnnouncements[i] = announcements.get(i);
        }

        // Replaces the one-item placeholder model from initComponents. updateView later selects an
        // entry by index in this list.
        jcmbNotificationsAnnouncement.setModel(new DefaultComboBoxModel<>(notificationsAnnouncements));

        // Must be built before addOrRemoveItemListeners, which iterates dOutputs. It must also
        // come before any updateView or updatePortStatus call that indexes into these arrays.
        dInputs = new JCheckBox[] { jchbInput1, jchbInput2, jchbInput3, jchbInput4, jchbInput5, jchbInput6, jchbInput7, jchbInput8 };
        dOutputs = new JCheckBox[] { jchbOutput1, jchbOutput2, jchbOutput3, jchbOutput4, jchbOutput5, jchbOutput6, jchbOutput7, jchbOutput8 };

        // Attaches the port listener once. From here on, every detach in updatePortStatus and
        // PortStateItemListener is paired with a re-attach.
        addOrRemoveItemListeners(true);

        // Replaces the empty DefaultTableModels created in initComponents with
        // SimpleTableModel-based models, each with fixed editable columns, cell editors and a
        // listener. The ExtendedSimpleTableModel casts in updateView and the port 8 handler depend
        // on the two port tables getting that subclass here.
        initTables();

        // Level hooks. level1_User1 makes every table read-only and disables port 8 direction, the
        // notification controls and the output switches. level2_User2 applies the same lock only
        // when the MPRCard panel is not editable at that level.
        ulc = new UserLevelController()
        {
            @Override
            protected void level1_User1()
            {
                // The cast to SimpleTableModel succeeds only because initTables has already
                // replaced every model. The DefaultTableModels from initComponents would make it
                // throw ClassCastException.
                for (JTable table : new JTable[] { jtblDigitalInputs, jtblDigitalOutputs, jtblControl, jtblSchoolBellMode,
                        jtblSchoolBellTimes, jtblNotificationsNumbers, jtblSMSAllowedNumbers })
                {
                    SimpleTableModel model = (SimpleTableModel) table.getModel();
                    model.setNoEditableCols();
                }

                // The input checkboxes are already disabled in initComponents. Only the eight
                // output switches need disabling here, so restricted users cannot drive ports from
                // the status tab.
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
            protected void level2_User2()
            {
                // When the panel is not editable for this level, it falls back to the full
                // level-one lock; otherwise nothing is disabled.
                if (!isPanelEditable(UserLevelController.RestrictedPanel.MPRCard))
                {
                    level1_User1();
                }
            }
        };

        // Runs once the level hooks above exist. hideLevelImposedComponents further down repeats
        // the same call.
        ulc.hideLevelImposedComponents();

        // Runs after initTables, so the column headers of the real models and the rebuilt function
        // editor are the ones translated.
        updateLocale();

        // The controller receives this panel as its view and is asked for data straight away. The
        // fields, tables and arrays updateView needs are all in place by now.
        controller = new MPRCardProximaController(this);
        controller.updateViewRequest();

        // Poller. doInBackground loops until cancelled and publishes one Boolean[] of port states
        // per cycle, but only while this tab is selected. process runs on the event dispatch
        // thread and applies the delivered snapshot to the checkboxes.
        worker = new SwingWorker<Object, Boolean[]>()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                // The loop has no exit of its own. cancel(true) interrupts the worker thread, the
                // InterruptedException thrown by Thread.sleep leaves doInBackground, and the
                // worker finishes.
                while (true)
                {
                    // Skips the controller call while another tab is shown, so a hidden panel
                    // costs only the sleep.
                    if (isCurrentTabActive())
                    {
                        // Wrapping the array in a Boolean[][] hands publish exactly one chunk: the
                        // whole snapshot of sixteen port states.
                        publish(new Boolean[][] { controller.getMprPorts() });
                    }

                    // Waits 2500 ms between polls. A clicked output box returns to its old look
                    // until a later poll reports the port's new state.
                    Thread.sleep(2500);
                }
            }

            @Override
            protected void process(List<Boolean[]> chunks)
            {
                // Runs on the event dispatch thread, so changing checkboxes here is allowed.
                // chunks holds the snapshots published since the previous call.
                updatePortStatus(chunks.get(0));
            }

        };

        worker.execute();
    }

    /**
     * True only when the main tab pane contains this panel and has it selected. The -1 checks stop
     * a panel that is not in the pane from matching when nothing is selected, where both indexes
     * would be -1 and compare equal.
     */
    private boolean isCurrentTabActive()
    {
        return LibraPC.mainPanel.ptbpMain.getTabIndex(this) == LibraPC.mainPanel.ptbpMain.getSelectecTabIndex()
                && LibraPC.mainPanel.ptbpMain.getTabIndex(this) != -1 && LibraPC.mainPanel.ptbpMain.getSelectecTabIndex() != -1;
    }

    /**
     * Sets up each of the seven tables: model, bold header, narrow fixed row-number column, cell
     * editors and a change listener. Each listener reacts only to single-cell updates, reads the
     * new value back from the model as text, and calls the controller setter chosen by column. The
     * row passes straight through as the entry index.
     */
    private void initTables()
    {
        /********** jtblDigitalInputs **********/

        jtblDigitalInputs.setModel(new ExtendedSimpleTableModel(digitalInputsColumns, new Integer[] { 1, 2 }));
        // Applies a bold header and a fixed 35-pixel first column for the read-only row number.
        // The same pair of settings repeats for every table below.
        jtblDigitalInputs.getTableHeader().setFont(jtblDigitalInputs.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblDigitalInputs.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblDigitalInputs.getColumnModel().getColumn(0).setMaxWidth(35);
        // Names are 0 to 31 characters with the percent sign excluded, as given to the editor's
        // PDocument.
        jtblDigitalInputs.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([^\\%]){0,31}$"));
        // Function cells are edited with a combo of the function texts. The listener maps the
        // chosen text back to its code with indexOf.
        jtblDigitalInputs.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(digitalInputsFunctions)));

        jtblDigitalInputs.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                // TableModelEvent uses -1 for "all columns" and for the header row. The test
                // therefore ignores events that do not concern one cell, such as structure
                // changes.
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    // The value is read from the model rather than the event and turned into text,
                    // so a null cell here would throw NullPointerException.
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
                        case 1:
                            controller.setDigitalInputName(row, value);
                            break;
                        case 2:
                            // Example: choosing the fourth function text yields code 3. Text that
                            // is not in the array yields -1, which is passed to the controller
                            // unchanged.
                            controller.setDigitalInputFunction(row, Arrays.asList(digitalInputsFunctions).indexOf(value));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /********** jtblDigitalOutputs **********/

        jtblDigitalOutputs.setModel(new ExtendedSimpleTableModel(digitalOutputsColumns, new Integer[] { 1, 2, 3, 4, 5, 6 }));
        jtblDigitalOutputs.getTableHeader().setFont(jtblDigitalOutputs.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblDigitalOutputs.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblDigitalOutputs.getColumnModel().getColumn(0).setMaxWidth(35);
        jtblDigitalOutputs.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([^\\%]){0,31}$"));
        // Dialling codes take 1 to 16 characters from digits, '#' and '*'. The same pattern
        // applies to all four code columns.
        jtblDigitalOutputs.getColumnModel().getColumn(2).setCellEditor(new PatternCellEditor("^([0-9]|#|\\*){1,16}$"));
        jtblDigitalOutputs.getColumnModel().getColumn(3).setCellEditor(new PatternCellEditor("^([0-9]|#|\\*){1,16}$"));
        jtblDigitalOutputs.getColumnModel().getColumn(4).setCellEditor(new PatternCellEditor("^([0-9]|#|\\*){1,16}$"));
        jtblDigitalOutputs.getColumnModel().getColumn(5).setCellEditor(new PatternCellEditor("^([0-9]|#|\\*){1,16}$"));
        // Whole seconds, clamped to 1..255, with 5 used when the text is not a number (see
        // NumberRangeCellEditor).
        jtblDigitalOutputs.getColumnModel().getColumn(6).setCellEditor(new NumberRangeCellEditor(1, 255, 5));
        // Codes can be wider than their columns, so these four columns use the ellipsis label
        // renderer, which shows the full text as a tooltip.
        jtblDigitalOutputs.getColumnModel().getColumn(2).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getColumnModel().getColumn(3).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getColumnModel().getColumn(4).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());
        jtblDigitalOutputs.getColumnModel().getColumn(5).setCellRenderer(new AutoEllipsisToolTipLabelRenderer());

        jtblDigitalOutputs.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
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
                            // Integer.valueOf relies on the column 6 editor, which always returns
                            // a digit string between 1 and 255.
                            controller.setDigitalOutputTimeTemporary(row, Integer.valueOf(value));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /********** jtblControl **********/

        jtblControl.setModel(new SimpleTableModel(new Class[] { String.class, String.class, String.class, String.class,
                Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class }, digitalOutputsDrivingColumns, new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
        // The class array marks columns 4 to 10 as Boolean, the type the day-column casts in the
        // popup actions expect. The editable columns 1 to 10 leave only the row number locked.
        jtblControl.getTableHeader().setFont(jtblControl.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblControl.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblControl.getColumnModel().getColumn(0).setMaxWidth(35);
        // The seven day columns are held at 35 pixels, like the number column, leaving the
        // remaining width to the output name and times.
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
        // Times accept '-' alone, or up to two digits with an optional colon and up to two more,
        // so '7', '07:' and '07:30' all pass. The text goes to the controller as typed.
        jtblControl.getColumnModel().getColumn(2).setCellEditor(new PatternCellEditor("^(-|\\d{0,2}(:\\d{0,2})?)$"));
        jtblControl.getColumnModel().getColumn(3).setCellEditor(new PatternCellEditor("^(-|\\d{0,2}(:\\d{0,2})?)$"));

        jtblControl.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
                        case 1:
                            // The output is chosen by name. Its position in
                            // controller.getDigitalOutputs() is the number stored, which matches
                            // how updateView finds the name from getOutput().
                            controller.setControlOutput(row, Arrays.asList(controller.getDigitalOutputs()).indexOf(value));
                            break;
                        case 2:
                            controller.setControlTimeOn(row, value);
                            break;
                        case 3:
                            controller.setControlTimeOff(row, value);
                            break;
                        case 4:
                            // Columns 4 to 10 map to D_MON through D_SUN. The cell holds a Boolean
                            // whose text is "true" or "false", so Boolean.valueOf restores the
                            // checkbox state.
                            controller.setControlDay(row, D_MON, Boolean.valueOf(value));
                            break;
                        case 5:
                            controller.setControlDay(row, D_TUE, Boolean.valueOf(value));
                            break;
                        case 6:
                            controller.setControlDay(row, D_WED, Boolean.valueOf(value));
                            break;
                        case 7:
                            controller.setControlDay(row, D_THU, Boolean.valueOf(value));
                            break;
                        case 8:
                            controller.setControlDay(row, D_FRI, Boolean.valueOf(value));
                            break;
                        case 9:
                            controller.setControlDay(row, D_SAT, Boolean.valueOf(value));
                            break;
                        case 10:
                            controller.setControlDay(row, D_SUN, Boolean.valueOf(value));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /********** jtblSchoolBellMode **********/

        jtblSchoolBellMode.setModel(new SimpleTableModel(new Class[] { String.class, String.class, String.class, Boolean.class,
                Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class },
                schoolBellModeColumns, new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 }));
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
        // Ring time in seconds, clamped to 1..60 with a default of 5. The pattern allows at most
        // two digits because 60 has two.
        jtblSchoolBellMode.getColumnModel().getColumn(2).setCellEditor(new NumberRangeCellEditor(1, 60, 5));

        jtblSchoolBellMode.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
                        case 1:
                            // The bell mode table always has one row, so the output and ring-time
                            // setters take no row. The output index is the name's position in
                            // getDigitalOutputs(), the same array updateView uses to pick the
                            // shown name.
                            controller.setSchoolBellOutput(Arrays.asList(controller.getDigitalOutputs()).indexOf(value));
                            break;
                        case 2:
                            controller.setSchoolBellTimeRing(Integer.valueOf(value));
                            break;
                        case 3:
                            // Day columns start at 3 here because this table has no switch-off
                            // column.
                            controller.setSchoolBellDay(row, D_MON, Boolean.valueOf(value));
                            break;
                        case 4:
                            controller.setSchoolBellDay(row, D_TUE, Boolean.valueOf(value));
                            break;
                        case 5:
                            controller.setSchoolBellDay(row, D_WED, Boolean.valueOf(value));
                            break;
                        case 6:
                            controller.setSchoolBellDay(row, D_THU, Boolean.valueOf(value));
                            break;
                        case 7:
                            controller.setSchoolBellDay(row, D_FRI, Boolean.valueOf(value));
                            break;
                        case 8:
                            controller.setSchoolBellDay(row, D_SAT, Boolean.valueOf(value));
                            break;
                        case 9:
                            controller.setSchoolBellDay(row, D_SUN, Boolean.valueOf(value));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /********** jtblSchoolBellTimes **********/

        jtblSchoolBellTimes.setModel(new SimpleTableModel(schoolBellTimesColumns, new Integer[] { 1 }));
        jtblSchoolBellTimes.getTableHeader().setFont(jtblSchoolBellTimes.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblSchoolBellTimes.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblSchoolBellTimes.getColumnModel().getColumn(0).setMaxWidth(35);
        // Uses the same partial-time pattern as the on and off columns of the control table.
        jtblSchoolBellTimes.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^(-|\\d{0,2}(:\\d{0,2})?)$"));

        jtblSchoolBellTimes.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
                        case 1:
                            controller.setSchoolBellTime(row, value);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /********** jtblNotificationsNumbers **********/

        jtblNotificationsNumbers.setModel(new SimpleTableModel(notificationsNumbersColumns, new Integer[] { 1, 2 }));
        jtblNotificationsNumbers.getTableHeader().setFont(jtblNotificationsNumbers.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblNotificationsNumbers.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblNotificationsNumbers.getColumnModel().getColumn(0).setMaxWidth(35);
        // Notification numbers are 1 to 15 digits only; unlike the output codes, '#' and '*' are
        // not accepted.
        jtblNotificationsNumbers.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([0-9]){1,15}$"));
        // The confirmation value is 1 to 4 digits and is sent to the controller as text.
        jtblNotificationsNumbers.getColumnModel().getColumn(2).setCellEditor(new PatternCellEditor("^([0-9]){1,4}$"));

        jtblNotificationsNumbers.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
                        case 1:
                            controller.setDialerNumber(row, value);
                            break;
                        case 2:
                            controller.setDialerConfirm(row, value);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /********** jtblSMSAllowedNumbers **********/

        jtblSMSAllowedNumbers.setModel(new SimpleTableModel(smsAllowedNumbersColumns, new Integer[] { 1 }));
        jtblSMSAllowedNumbers.getTableHeader().setFont(jtblSMSAllowedNumbers.getTableHeader().getFont().deriveFont(Font.BOLD));
        jtblSMSAllowedNumbers.getColumnModel().getColumn(0).setPreferredWidth(35);
        jtblSMSAllowedNumbers.getColumnModel().getColumn(0).setMaxWidth(35);
        // Allowed numbers follow the same 1-to-15-digit rule as the notification numbers.
        jtblSMSAllowedNumbers.getColumnModel().getColumn(1).setCellEditor(new PatternCellEditor("^([0-9]){1,15}$"));

        jtblSMSAllowedNumbers.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (row >= 0 && col >= 0)
                {
                    TableModel model = (TableModel) e.getSource();
                    String value = model.getValueAt(row, col).toString();

                    switch (col)
                    {
                        case 1:
                            controller.setSMSNumber(row, value);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Re-applies translations. Each lookup falls back to the text currently shown, so a missing
     * key keeps whatever text the widget already has, including an earlier translation. Called
     * from the constructor and from localeChanged.
     */
    private void updateLocale()
    {
        for (int i = 0; i < jtbpMain.getTabCount(); i++)
        {
            // Keys run from TAB0 to TAB5, in the order the six tabs are added in initComponents.
            jtbpMain.setTitleAt(i, I18UIManager.getString("TAB" + i, jtbpMain.getTitleAt(i)));
        }

        // Index 0 is input and index 1 is output. updateView and the port 8 handler both rely on
        // that order when mapping the direction to blocked rows.
        jcmbPort8Direction.setModel(new DefaultComboBoxModel<>(new String[] { I18UIManager.getString("IN", "Wejście"),
            I18UIManager.getString("OUT", "Wyjście") }));

        // Each titled border keeps its current title as the fallback. The casts rely on
        // initComponents giving these panels titled borders.
        TitledBorder border = (TitledBorder) jpnlDigitalInputs.getBorder();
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
        jlblNotificationsRingTime.setText(I18UIManager.getString("jlblNotificationsRingTime", jlblNotificationsRingTime.getText()));
        jlblNotificationsAnnouncement.setText(I18UIManager.getString("jlblNotificationsAnnouncement", jlblNotificationsAnnouncement.getText()));
        jlblNotificationsBunch.setText(I18UIManager.getString("jlblNotificationsBunch", jlblNotificationsBunch.getText()));
        jchbNotifyOnlyOne.setText(I18UIManager.getString("jchbNotifyOnlyOne", jchbNotifyOnlyOne.getText()));
        jlblInputs.setText(I18UIManager.getString("jlblInputs", jlblInputs.getText()));
        jlblOutputs.setText(I18UIManager.getString("jlblOutputs", jlblOutputs.getText()));
        jlblPortStatusInfo.setText(I18UIManager.getString("jlblPortStatusInfo", jlblPortStatusInfo.getText()));

        for (int i = 0; i < digitalInputsFunctions.length; i++)
        {
            // Translated in place, so the combo editor built next and the listener's indexOf use
            // the same strings.
            digitalInputsFunctions[i] = I18UIManager.getString("digitalInputsFunctions" + i, digitalInputsFunctions[i]);
        }

        for (int i = 0; i < recordingModes.length; i++)
        {
            recordingModes[i] = I18UIManager.getString("recordingMode" + i, recordingModes[i]);
        }

        // A new editor is needed because the earlier JComboBox was built from the old array
        // contents.
        jtblDigitalInputs.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(digitalInputsFunctions)));

        // Each table maps to its key prefix. For example, the Monday header of the control table
        // uses the key jtblControl4. Iteration order does not matter, because each table is
        // handled on its own.
        Map<JTable, String> tables = new HashMap<>();
        tables.put(jtblControl, "jtblControl");
        tables.put(jtblDigitalInputs, "jtblDigitalInputs");
        tables.put(jtblDigitalOutputs, "jtblDigitalOutputs");
        tables.put(jtblNotificationsNumbers, "jtblNotificationsNumbers");
        tables.put(jtblSMSAllowedNumbers, "jtblSMSAllowedNumbers");
        tables.put(jtblSchoolBellMode, "jtblSchoolBellMode");
        tables.put(jtblSchoolBellTimes, "jtblSchoolBellTimes");

        for (JTable table : tables.keySet())
        {
            TableColumnModel columnModel = table.getColumnModel();

            for (int i = 0; i < columnModel.getColumnCount(); i++)
            {
                TableColumn column = columnModel.getColumn(i);
                // The header value is cast to String; every header starts from one of the String
                // arrays above.
                column.setHeaderValue(I18UIManager.getString(tables.get(table)+String.valueOf(i), (String)column.getHeaderValue()));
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

        // Refreshes this panel's look-and-feel delegate after the text changes.
        updateUI();
    }

    /**
     * Rebuilds every widget from a controller snapshot. It needs at most eight inputs and outputs,
     * input modes valid for the function array, output indexes valid for getDigitalOutputs(), and
     * an announcement index below 99. Setters that fire listeners, such as the port 8 combo, the
     * ring-time spinner, the announcement combo and the notify checkbox, pass each loaded value
     * back to the controller when it differs from what was shown.
     */
    @Override
    public void updateView(MPRData data)
    {
        for (int i = 0; i < data.getDigitalInputs().size(); i++)
        {
            dInputs[i].setToolTipText(data.getDigitalInputs().get(i).getDescription());
        }

        for (int i = 0; i < data.getDigitalOutputs().size(); i++)
        {
            dOutputs[i].setToolTipText(data.getDigitalOutputs().get(i).getDescription());
        }

        // Bunch names come from the controller on each refresh. The model is replaced before
        // dialer.getBunch() is selected further down.
        jcmbNotificationsBunch.setModel(new DefaultComboBoxModel(controller.getCoLineBunches()));

        // The output-name editors of both tables are rebuilt on every refresh from the
        // controller's current output names.
        jtblControl.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(controller.getDigitalOutputs())));
        jtblSchoolBellMode.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(controller.getDigitalOutputs())));

        ArrayList<DigitalInputData> digitalInputs = data.getDigitalInputs();
        SimpleTableModel stm = (SimpleTableModel)jtblDigitalInputs.getModel();
        // Rows are cleared and re-added rather than updated, so row index i always equals list
        // position i. The listeners pass that index to the controller as the entry index.
        stm.removeAllRows();
        for(int i=0; i<digitalInputs.size(); i++)
        {
            DigitalInputData din = digitalInputs.get(i);
            // Column 0 is the 1-based row number. The mode code indexes the function texts, so
            // mode 2 shows the third text.
            stm.addRow(new String[] {   Integer.valueOf(i+1).toString(),
                                        din.getDescription(),
                                        digitalInputsFunctions[din.getMode().intValue()]  });
        }
        // Only 0 or 1 fit the two-item combo; any other index makes setSelectedIndex throw
        // IllegalArgumentException.
        jcmbPort8Direction.setSelectedIndex(data.getPort8Mode());
        // Mode 0 means port 8 is an input. The eighth output row (index 7) becomes read-only, and
        // no input row is blocked because -1 matches no row. Mode 1 does the reverse.
        switch (data.getPort8Mode())
        {
            case 0:
                ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(-1);
                ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(7);
                break;
            case 1:
                ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(7);
                ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(-1);
                break;
        }

        // The output rows are rebuilt after the blocked row was chosen. Blocking is by row index,
        // so the blocking survives the rebuild.
        ArrayList<DigitalOutputData> digitalOutputs = data.getDigitalOutputs();
        stm = (SimpleTableModel)jtblDigitalOutputs.getModel();
        stm.removeAllRows();
        for(int i=0; i<digitalOutputs.size(); i++)
        {
            DigitalOutputData dout = digitalOutputs.get(i);
            stm.addRow(new String[] {   Integer.valueOf(i+1).toString(),
                                        dout.getDescription(),
                                        dout.getNumberEnable(),
                                        dout.getNumberDisable(),
                                        dout.getNumberChange(),
                                        dout.getNumberTemporary(),
                                        dout.getTimeTemporary().toString()  });
        }

        ArrayList<TimeControlData> timeControls = data.getTimeControls();
        stm = (SimpleTableModel)jtblControl.getModel();
        stm.removeAllRows();
        for(int i=0; i<timeControls.size(); i++)
        {
            TimeControlData control = timeControls.get(i);
            // The row mixes types: text for the number, output name and times, and Boolean for the
            // seven days. The output index picks the name from getDigitalOutputs().
            stm.addRow(new Object[] {   Integer.valueOf(i+1).toString(),
                                        controller.getDigitalOutputs()[control.getOutput().intValue()],
                                        control.getTimeOn().toString(),
                                        control.getTimeOff().toString(),
                                        control.isDayEnabled(D_MON),
                                        control.isDayEnabled(D_TUE),
                                        control.isDayEnabled(D_WED),
                                        control.isDayEnabled(D_THU),
                                        control.isDayEnabled(D_FRI),
                                        control.isDayEnabled(D_SAT),
                                        control.isDayEnabled(D_SUN)  });
        }

        SchoolRingsData schoolRings = data.getSchoolRings();
        stm = (SimpleTableModel)jtblSchoolBellMode.getModel();
        stm.removeAllRows();
        // Finds the first output flagged as a school ring; its name is at position i + 1 in
        // getDigitalOutputs(), and position 0 is shown when no output is flagged. Example: if only
        // the third output (i = 2) is flagged, entry 3 is shown.
        int schoolRingOutputIndex = 0;
        for (int i = 0; i < data.getDigitalOutputs().size(); i++)
        {
            if (data.getDigitalOutputs().get(i).isSchoolRing())
            {
                schoolRingOutputIndex = i + 1;
                break;
            }
        }
        // The bell mode table always holds exactly this one row, which is why its listener ignores
        // the row for output and ring time.
        stm.addRow(new Object[] {   "1",
                                    controller.getDigitalOutputs()[schoolRingOutputIndex],
                                    schoolRings.getTimeRing().toString(),
                                    schoolRings.isDayEnabled(D_MON),
                                    schoolRings.isDayEnabled(D_TUE),
                                    schoolRings.isDayEnabled(D_WED),
                                    schoolRings.isDayEnabled(D_THU),
                                    schoolRings.isDayEnabled(D_FRI),
                                    schoolRings.isDayEnabled(D_SAT),
                                    schoolRings.isDayEnabled(D_SUN)  });

        // Each ring time becomes one row in list order, with its text taken from
        // TimeData.toString().
        stm = (SimpleTableModel)jtblSchoolBellTimes.getModel();
        stm.removeAllRows();
        for (int i = 0; i < schoolRings.getTimes().size(); i++)
        {
            TimeData ringTime = schoolRings.getTimes().get(i);
            stm.addRow(new String[] { Integer.valueOf(i+1).toString(), ringTime.toString() });
        }

        DialerData dialer = data.getDialer();
        // setValue fires the spinner's change listener when the value differs, so the loaded ring
        // time also goes back to setNotificationRingTime.
        jspnNotificationsRingTime.setValue(dialer.getTimeRing());
        // The type index selects the announcement at the same position as in the list loaded by
        // the constructor.
        jcmbNotificationsAnnouncement.setSelectedIndex(dialer.getTypeInfo());
        try
        {
            jcmbNotificationsBunch.setSelectedIndex(dialer.getBunch());
        }
        catch (Exception e)
        {
            // a bunch index outside the current list leaves the selection unchanged
        }
        // setSelected fires the checkbox's item listener only on a real state change, which sends
        // the value back to setNotifyOnlyOne.
        jchbNotifyOnlyOne.setSelected(dialer.isDialerOnlyOne());

        // The notification table shows each number with its confirmation value in list order, so
        // row i is dialer number i.
        stm = (SimpleTableModel)jtblNotificationsNumbers.getModel();
        stm.removeAllRows();
        for (int i = 0; i < dialer.getDialerNumbers().size(); i++)
        {
            DialerNumberData dialerNumber = dialer.getDialerNumbers().get(i);
            stm.addRow(new String[] { Integer.valueOf(i+1).toString(), dialerNumber.getNumber(), dialerNumber.getConfirm() });
        }

        // The SMS table is filled the same way, one number per row in list order.
        ArrayList<SMSNumberData> smsNumbers = data.getSmsNumbers();
        stm = (SimpleTableModel)jtblSMSAllowedNumbers.getModel();
        stm.removeAllRows();
        for (int i = 0; i < smsNumbers.size(); i++)
        {
            stm.addRow(new String[] { Integer.valueOf(i+1).toString(), smsNumbers.get(i).getNumber() });
        }

    }

    /**
     * Mirrors a polled snapshot. Indices 0 to 7 are inputs 1 to 8 and indices 8 to 15 are outputs
     * 1 to 8, so the array needs at least 16 non-null entries, since unboxing a null throws
     * NullPointerException. The output listeners are detached first, so these programmatic changes
     * are not sent back to the controller as switch commands.
     */
    private void updatePortStatus(Boolean[] digitalPortsStatus)
    {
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

        // Re-attaches the port listener, so only user clicks made after this point reach the
        // controller.
        addOrRemoveItemListeners(true);
    }

    /**
     * Commits any open cell edit in all seven tables. Each committed value goes through the
     * table's listener to the controller, like a normal edit.
     */
    public void stopTableEditing()
    {
        JTable[] tables = new JTable[] { jtblControl, jtblDigitalInputs, jtblDigitalOutputs, jtblNotificationsNumbers,
            jtblSMSAllowedNumbers, jtblSchoolBellMode, jtblSchoolBellTimes };
        for (JTable table : tables)
        {
            if (table.getCellEditor() != null)
            {
                // AbstractCellEditor.stopCellEditing notifies the table, which stores
                // getCellEditorValue() into the model. For NumberRangeCellEditor that is the
                // clamped number.
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    /**
     * Only the output checkboxes carry the port listener. Removing a listener that is not attached
     * does nothing, but adding it twice registers it twice, so calls must stay paired as they are
     * here.
     */
    private void addOrRemoveItemListeners(boolean add)
    {
        if (add)
        {
            for (JCheckBox jchb : dOutputs)
            {
                jchb.addItemListener(portStateItemListener);
            }
        }
        else
        {
            for (JCheckBox jchb : dOutputs)
            {
                jchb.removeItemListener(portStateItemListener);
            }
        }
    }

    /**
     * Creates and lays out every component with placeholder texts that updateLocale translates
     * later. Tables start with empty DefaultTableModels that initTables replaces. The last tab
     * shows a 3-by-9 grid of port indicators.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jppmTimeControl = new JPopupMenu();
        jmniSelectRow = new JMenuItem();
        jmniDeselectRow = new JMenuItem();
        jmniInvertRow = new JMenuItem();
        jmniSelectColumn = new JMenuItem();
        jmniDeselectColumn = new JMenuItem();
        jmniInvertColumn = new JMenuItem();
        jtbpMain = new JTabbedPane();
        jpnlDigitalPorts = new JPanel();
        jpnlPort8Direction = new JPanel();
        jlblPort8Direction = new JLabel();
        jcmbPort8Direction = new JComboBox();
        jlblPortDirectionInfo = new JLabel();
        jpnlDigitalInputs = new JPanel();
        jscpDigitalInputs = new JScrollPane();
        // Every table overrides prepareRenderer to draw in grey any row whose column 1 the model
        // reports as non-editable. For the two port tables, that is the row blocked by the port 8
        // direction.
        jtblDigitalInputs = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlDigitalOutputs = new JPanel();
        jscpDigitalOutputs = new JScrollPane();
        jtblDigitalOutputs = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlTimeControl = new JPanel();
        jpnlControl = new JPanel();
        jscpControl = new JScrollPane();
        jtblControl = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlSchoolBell = new JPanel();
        jpnlSchoolBellMode = new JPanel();
        jscpSchoolBellMode = new JScrollPane();
        jtblSchoolBellMode = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlSchoolBellTimes = new JPanel();
        jscpSchoolBellTimes = new JScrollPane();
        jtblSchoolBellTimes = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlPhoneNotifications = new JPanel();
        jpnlNotificationsSettings = new JPanel();
        jpnlNotificationsRingTime = new JPanel();
        jlblNotificationsRingTime = new JLabel();
        jspnNotificationsRingTime = new JSpinner();
        jpnlNotificationsAnnouncement = new JPanel();
        jlblNotificationsAnnouncement = new JLabel();
        jcmbNotificationsAnnouncement = new JComboBox();
        jpnlNotificationsBunch = new JPanel();
        jlblNotificationsBunch = new JLabel();
        jcmbNotificationsBunch = new JComboBox();
        jpnlNotificationsNumbers = new JPanel();
        jscpNotificationsNumbers = new JScrollPane();
        jtblNotificationsNumbers = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlNotifyOnlyOne = new JPanel();
        jchbNotifyOnlyOne = new JCheckBox();
        jpnlSMSCommands = new JPanel();
        jpnlSMSAllowedNumbers = new JPanel();
        jscpSMSAllowedNumbers = new JScrollPane();
        jtblSMSAllowedNumbers = new JXTable(){
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (!getModel().isCellEditable(rowIndex, 1))
                {
                    c.setForeground(Color.GRAY);
                }

                return c;
            }
        };
        jpnlInfo = new JPanel();
        jlblSmsFormat = new JLabel();
        jpnlPortStatus = new JPanel();
        jpnlDigitalPortStatus = new JPanel();
        jlblEmpty = new JLabel();
        jlblInOut1 = new JLabel();
        jlblInOut2 = new JLabel();
        jlblInOut3 = new JLabel();
        jlblInOut4 = new JLabel();
        jlblInOut5 = new JLabel();
        jlblInOut6 = new JLabel();
        jlblInOut7 = new JLabel();
        jlblInOut8 = new JLabel();
        jlblInputs = new JLabel();
        jchbInput1 = new JCheckBox();
        jchbInput2 = new JCheckBox();
        jchbInput3 = new JCheckBox();
        jchbInput4 = new JCheckBox();
        jchbInput5 = new JCheckBox();
        jchbInput6 = new JCheckBox();
        jchbInput7 = new JCheckBox();
        jchbInput8 = new JCheckBox();
        jlblOutputs = new JLabel();
        jchbOutput1 = new JCheckBox();
        jchbOutput2 = new JCheckBox();
        jchbOutput3 = new JCheckBox();
        jchbOutput4 = new JCheckBox();
        jchbOutput5 = new JCheckBox();
        jchbOutput6 = new JCheckBox();
        jchbOutput7 = new JCheckBox();
        jchbOutput8 = new JCheckBox();
        jlblPortStatusInfo = new JLabel();

        // These six menu items act on jtblControl only. The row actions change day columns 4
        // onward of the selected row; the column actions change every row of the selected column.
        jmniSelectRow.setText("Zaznacz wiersz");
        jmniSelectRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmniSelectRowActionPerformed(evt);
            }
        });
        jppmTimeControl.add(jmniSelectRow);

        jmniDeselectRow.setText("Odznacz wiersz");
        jmniDeselectRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmniDeselectRowActionPerformed(evt);
            }
        });
        jppmTimeControl.add(jmniDeselectRow);

        jmniInvertRow.setText("Odwróć wiersz");
        jmniInvertRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmniInvertRowActionPerformed(evt);
            }
        });
        jppmTimeControl.add(jmniInvertRow);

        jmniSelectColumn.setText("Zaznacz kolumnę");
        jmniSelectColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmniSelectColumnActionPerformed(evt);
            }
        });
        jppmTimeControl.add(jmniSelectColumn);

        jmniDeselectColumn.setText("Odznacz kolumnę");
        jmniDeselectColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmniDeselectColumnActionPerformed(evt);
            }
        });
        jppmTimeControl.add(jmniDeselectColumn);

        jmniInvertColumn.setText("Odwróć kolumnę");
        jmniInvertColumn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmniInvertColumnActionPerformed(evt);
            }
        });
        jppmTimeControl.add(jmniInvertColumn);

        setPreferredSize(new Dimension(650, 400));
        setLayout(new BorderLayout());

        jtbpMain.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        jtbpMain.setPreferredSize(new Dimension(650, 400));

        jpnlDigitalPorts.setPreferredSize(new Dimension(650, 400));
        jpnlDigitalPorts.setLayout(new BoxLayout(jpnlDigitalPorts, BoxLayout.PAGE_AXIS));

        jpnlPort8Direction.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblPort8Direction.setText("Kierunek portu nr 8:");
        jpnlPort8Direction.add(jlblPort8Direction);

        // Placeholder items; updateLocale replaces this model with translated ones in the same
        // order.
        jcmbPort8Direction.setModel(new DefaultComboBoxModel<>(new String[] { "Wejście", "Wyjście" }));
        // A combo fires a deselect event and then a select event for one change, so the handler
        // can run twice. It reads the current index each time, so both calls send the same
        // direction.
        jcmbPort8Direction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbPort8DirectionItemStateChanged(evt);
            }
        });
        jpnlPort8Direction.add(jcmbPort8Direction);

        jlblPortDirectionInfo.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jlblPortDirectionInfo.setText("Zmiana kierunku portu nr 8 wymaga zmiany położenia zworki na karcie I/O");
        jpnlPort8Direction.add(jlblPortDirectionInfo);

        jpnlDigitalPorts.add(jpnlPort8Direction);

        jpnlDigitalInputs.setBorder(BorderFactory.createTitledBorder("Wejścia:"));
        jpnlDigitalInputs.setLayout(new BorderLayout(5, 5));

        jtblDigitalInputs.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Column reordering is turned off, so view and model column indexes stay equal; the popup
        // actions pass view indexes to setValueAt.
        jtblDigitalInputs.getTableHeader().setReorderingAllowed(false);
        jscpDigitalInputs.setViewportView(jtblDigitalInputs);

        jpnlDigitalInputs.add(jscpDigitalInputs, BorderLayout.CENTER);

        jpnlDigitalPorts.add(jpnlDigitalInputs);

        jpnlDigitalOutputs.setBorder(BorderFactory.createTitledBorder("Wyjścia:"));
        jpnlDigitalOutputs.setLayout(new BorderLayout(5, 5));

        jtblDigitalOutputs.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblDigitalOutputs.getTableHeader().setReorderingAllowed(false);
        jscpDigitalOutputs.setViewportView(jtblDigitalOutputs);

        jpnlDigitalOutputs.add(jscpDigitalOutputs, BorderLayout.CENTER);

        jpnlDigitalPorts.add(jpnlDigitalOutputs);

        jtbpMain.addTab("Porty cyfrowe", jpnlDigitalPorts);

        jpnlTimeControl.setPreferredSize(new Dimension(650, 400));
        jpnlTimeControl.setLayout(new BoxLayout(jpnlTimeControl, BoxLayout.PAGE_AXIS));

        jpnlControl.setBorder(BorderFactory.createTitledBorder("Czasy załączeń i wyłączeń wyjść cyfrowych:"));
        jpnlControl.setLayout(new BorderLayout(5, 5));

        jtblControl.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblControl.getTableHeader().setReorderingAllowed(false);
        // A right-button press on the control table can open the day popup; the checks are in
        // jtblControlMousePressed.
        jtblControl.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jtblControlMousePressed(evt);
            }
        });
        jscpControl.setViewportView(jtblControl);

        jpnlControl.add(jscpControl, BorderLayout.CENTER);

        jpnlTimeControl.add(jpnlControl);

        jtbpMain.addTab("Sterowanie czasowe", jpnlTimeControl);

        jpnlSchoolBell.setLayout(new BoxLayout(jpnlSchoolBell, BoxLayout.PAGE_AXIS));

        jpnlSchoolBellMode.setBorder(BorderFactory.createTitledBorder("Tryb pracy dzwonka szkolnego:"));
        // A preferred height of 80 pixels leaves room for the header and the single bell-mode row.
        jpnlSchoolBellMode.setPreferredSize(new Dimension(14, 80));
        jpnlSchoolBellMode.setLayout(new BorderLayout(5, 5));

        jtblSchoolBellMode.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblSchoolBellMode.getTableHeader().setReorderingAllowed(false);
        jscpSchoolBellMode.setViewportView(jtblSchoolBellMode);

        jpnlSchoolBellMode.add(jscpSchoolBellMode, BorderLayout.CENTER);

        jpnlSchoolBell.add(jpnlSchoolBellMode);

        jpnlSchoolBellTimes.setBorder(BorderFactory.createTitledBorder("Czasy włączania dzwonka szkolnego:"));
        jpnlSchoolBellTimes.setLayout(new BorderLayout(5, 5));

        jtblSchoolBellTimes.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblSchoolBellTimes.getTableHeader().setReorderingAllowed(false);
        jscpSchoolBellTimes.setViewportView(jtblSchoolBellTimes);

        jpnlSchoolBellTimes.add(jscpSchoolBellTimes, BorderLayout.CENTER);

        jpnlSchoolBell.add(jpnlSchoolBellTimes);

        jtbpMain.addTab("Dzwonki szkolne", jpnlSchoolBell);

        jpnlPhoneNotifications.setLayout(new BoxLayout(jpnlPhoneNotifications, BoxLayout.PAGE_AXIS));

        jpnlNotificationsSettings.setLayout(new BoxLayout(jpnlNotificationsSettings, BoxLayout.PAGE_AXIS));

        jpnlNotificationsRingTime.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblNotificationsRingTime.setText("Czas powiadamiania (min.):");
        jpnlNotificationsRingTime.add(jlblNotificationsRingTime);

        // Default 15 minutes, allowed range 1 to 80 in steps of 1. Every change, including changes
        // made by updateView, reaches the controller through this listener.
        jspnNotificationsRingTime.setModel(new SpinnerNumberModel(15, 1, 80, 1));
        jspnNotificationsRingTime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jspnNotificationsRingTimeStateChanged(evt);
            }
        });
        jpnlNotificationsRingTime.add(jspnNotificationsRingTime);

        jpnlNotificationsSettings.add(jpnlNotificationsRingTime);

        jpnlNotificationsAnnouncement.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblNotificationsAnnouncement.setText("Podstawiana zapowiedź słowna:");
        jpnlNotificationsAnnouncement.add(jlblNotificationsAnnouncement);

        // Placeholder replaced in the constructor by the 99 announcement names.
        jcmbNotificationsAnnouncement.setModel(new DefaultComboBoxModel<>(new String[] { "Zapowiedź 1" }));
        jcmbNotificationsAnnouncement.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbNotificationsAnnouncementItemStateChanged(evt);
            }
        });
        jpnlNotificationsAnnouncement.add(jcmbNotificationsAnnouncement);

        jpnlNotificationsSettings.add(jpnlNotificationsAnnouncement);

        jpnlNotificationsBunch.setLayout(new FlowLayout(FlowLayout.LEFT));

        jlblNotificationsBunch.setText("Wiązka:");
        jpnlNotificationsBunch.add(jlblNotificationsBunch);

        // Placeholder replaced on every updateView by controller.getCoLineBunches().
        jcmbNotificationsBunch.setModel(new DefaultComboBoxModel<>(new String[] { "Brak" }));
        jcmbNotificationsBunch.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcmbNotificationsBunchItemStateChanged(evt);
            }
        });
        jpnlNotificationsBunch.add(jcmbNotificationsBunch);

        jpnlNotificationsSettings.add(jpnlNotificationsBunch);

        jpnlPhoneNotifications.add(jpnlNotificationsSettings);

        jpnlNotificationsNumbers.setBorder(BorderFactory.createTitledBorder("Powiadamiane numery:"));
        jpnlNotificationsNumbers.setLayout(new BorderLayout(5, 5));

        jtblNotificationsNumbers.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblNotificationsNumbers.getTableHeader().setReorderingAllowed(false);
        jscpNotificationsNumbers.setViewportView(jtblNotificationsNumbers);

        jpnlNotificationsNumbers.add(jscpNotificationsNumbers, BorderLayout.CENTER);

        jpnlPhoneNotifications.add(jpnlNotificationsNumbers);

        jpnlNotifyOnlyOne.setLayout(new FlowLayout(FlowLayout.LEFT));

        jchbNotifyOnlyOne.setText("Powiadamiaj tylko jednego");
        jchbNotifyOnlyOne.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jchbNotifyOnlyOneItemStateChanged(evt);
            }
        });
        jpnlNotifyOnlyOne.add(jchbNotifyOnlyOne);

        jpnlPhoneNotifications.add(jpnlNotifyOnlyOne);

        jtbpMain.addTab("Powiadamianie telefoniczne", jpnlPhoneNotifications);

        jpnlSMSCommands.setPreferredSize(new Dimension(650, 400));
        jpnlSMSCommands.setLayout(new BoxLayout(jpnlSMSCommands, BoxLayout.PAGE_AXIS));

        jpnlSMSAllowedNumbers.setBorder(BorderFactory.createTitledBorder("Tablica uprawnionych numerów miejskich do sterowania urządzeniami zewnętrznymi (MSN/DDI/SMS/DISA/INFOLINIA):"));
        jpnlSMSAllowedNumbers.setLayout(new BorderLayout(5, 5));

        jtblSMSAllowedNumbers.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblSMSAllowedNumbers.getTableHeader().setReorderingAllowed(false);
        jscpSMSAllowedNumbers.setViewportView(jtblSMSAllowedNumbers);

        jpnlSMSAllowedNumbers.add(jscpSMSAllowedNumbers, BorderLayout.CENTER);

        jlblSmsFormat.setText("<html>Format SMS: <b>STERxy</b><br />" +
"gdzie:<br />" +
"x : numer wyjścia 1 do 8<br />" +
"y : 0 - wyłacz, 1 - włącz, 2 - włącz na czas zdefiniowany w konfiguracji</html>");

        GroupLayout jpnlInfoLayout = new GroupLayout(jpnlInfo);
        jpnlInfo.setLayout(jpnlInfoLayout);
        jpnlInfoLayout.setHorizontalGroup(
            jpnlInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlInfoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblSmsFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(401, Short.MAX_VALUE))
        );
        jpnlInfoLayout.setVerticalGroup(
            jpnlInfoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlInfoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlblSmsFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jpnlSMSAllowedNumbers.add(jpnlInfo, BorderLayout.SOUTH);

        jpnlSMSCommands.add(jpnlSMSAllowedNumbers);

        jtbpMain.addTab("Uprawnione numery", jpnlSMSCommands);

        jpnlPortStatus.setPreferredSize(new Dimension(650, 400));

        jpnlDigitalPortStatus.setBorder(BorderFactory.createEtchedBorder());
        // A grid of 3 rows by 9 columns, filled row by row in add order. Row one is a blank corner
        // and labels 1 to 8, row two is the inputs label and eight input boxes, and row three is
        // the outputs label and eight output boxes.
        jpnlDigitalPortStatus.setLayout(new GridLayout(3, 9, 2, 2));

        jlblEmpty.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblEmpty.setMinimumSize(new Dimension(50, 14));
        jlblEmpty.setPreferredSize(new Dimension(50, 14));
        jpnlDigitalPortStatus.add(jlblEmpty);

        jlblInOut1.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut1.setText("1");
        jpnlDigitalPortStatus.add(jlblInOut1);

        jlblInOut2.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut2.setText("2");
        jpnlDigitalPortStatus.add(jlblInOut2);

        jlblInOut3.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut3.setText("3");
        jpnlDigitalPortStatus.add(jlblInOut3);

        jlblInOut4.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut4.setText("4");
        jpnlDigitalPortStatus.add(jlblInOut4);

        jlblInOut5.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut5.setText("5");
        jpnlDigitalPortStatus.add(jlblInOut5);

        jlblInOut6.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut6.setText("6");
        jpnlDigitalPortStatus.add(jlblInOut6);

        jlblInOut7.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut7.setText("7");
        jpnlDigitalPortStatus.add(jlblInOut7);

        jlblInOut8.setHorizontalAlignment(SwingConstants.CENTER);
        jlblInOut8.setText("8");
        jpnlDigitalPortStatus.add(jlblInOut8);

        jlblInputs.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblInputs.setText("Wejścia");
        jlblInputs.setMinimumSize(new Dimension(50, 14));
        jlblInputs.setPreferredSize(new Dimension(50, 14));
        jpnlDigitalPortStatus.add(jlblInputs);

        // The input boxes are disabled; they only display the states set by updatePortStatus.
        jchbInput1.setEnabled(false);
        jchbInput1.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput1);

        jchbInput2.setEnabled(false);
        jchbInput2.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput2);

        jchbInput3.setEnabled(false);
        jchbInput3.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput3);

        jchbInput4.setEnabled(false);
        jchbInput4.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput4);

        jchbInput5.setEnabled(false);
        jchbInput5.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput5);

        jchbInput6.setEnabled(false);
        jchbInput6.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput6);

        jchbInput7.setEnabled(false);
        jchbInput7.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput7);

        jchbInput8.setEnabled(false);
        jchbInput8.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbInput8);

        jlblOutputs.setHorizontalAlignment(SwingConstants.TRAILING);
        jlblOutputs.setText("Wyjścia");
        jlblOutputs.setMinimumSize(new Dimension(50, 14));
        jlblOutputs.setPreferredSize(new Dimension(50, 14));
        jpnlDigitalPortStatus.add(jlblOutputs);

        // The output boxes stay enabled so that clicks reach PortStateItemListener, unless
        // level1_User1 disables them.
        jchbOutput1.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput1);

        jchbOutput2.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput2);

        jchbOutput3.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput3);

        jchbOutput4.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput4);

        jchbOutput5.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput5);

        jchbOutput6.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput6);

        jchbOutput7.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput7);

        jchbOutput8.setHorizontalAlignment(SwingConstants.CENTER);
        jpnlDigitalPortStatus.add(jchbOutput8);

        jlblPortStatusInfo.setFont(new Font("Courier New", 0, 11)); // NOI18N
        jlblPortStatusInfo.setText("Zmiana stanu wybranego wyjścia następuje po kliknięciu myszką na odpowiednią kontrolkę.");

        GroupLayout jpnlPortStatusLayout = new GroupLayout(jpnlPortStatus);
        jpnlPortStatus.setLayout(jpnlPortStatusLayout);
        jpnlPortStatusLayout.setHorizontalGroup(
            jpnlPortStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlPortStatusLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jpnlPortStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlDigitalPortStatus, GroupLayout.PREFERRED_SIZE, 425, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlblPortStatusInfo))
                .addContainerGap(143, Short.MAX_VALUE))
        );
        jpnlPortStatusLayout.setVerticalGroup(
            jpnlPortStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnlPortStatusLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jpnlDigitalPortStatus, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlblPortStatusInfo)
                .addContainerGap(221, Short.MAX_VALUE))
        );

        jtbpMain.addTab("Status wejść i wyjść cyfrowych", jpnlPortStatus);

        add(jtbpMain, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends the new port 8 direction, then blocks row 7 on the side the port no longer belongs to.
     * This is the same mapping updateView applies. The handler also runs when updateView changes
     * the selected index.
     */
    private void jcmbPort8DirectionItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jcmbPort8DirectionItemStateChanged
    {//GEN-HEADEREND:event_jcmbPort8DirectionItemStateChanged
        controller.setPort8Direction(jcmbPort8Direction.getSelectedIndex());
        switch (jcmbPort8Direction.getSelectedIndex())
        {
            case 0:
                ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(-1);
                ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(7);
                break;
            case 1:
                ((ExtendedSimpleTableModel) jtblDigitalInputs.getModel()).setNonEditableRows(7);
                ((ExtendedSimpleTableModel) jtblDigitalOutputs.getModel()).setNonEditableRows(-1);
                break;
        }
        // The repaints make the prepareRenderer overrides redraw the newly blocked and unblocked
        // rows in their new colours.
        jtblDigitalInputs.repaint();
        jtblDigitalOutputs.repaint();
    }//GEN-LAST:event_jcmbPort8DirectionItemStateChanged

    /**
     * The value is an Integer because the spinner's SpinnerNumberModel was built with int
     * arguments.
     */
    private void jspnNotificationsRingTimeStateChanged(ChangeEvent evt)//GEN-FIRST:event_jspnNotificationsRingTimeStateChanged
    {//GEN-HEADEREND:event_jspnNotificationsRingTimeStateChanged
        controller.setNotificationRingTime((Integer) jspnNotificationsRingTime.getValue());
    }//GEN-LAST:event_jspnNotificationsRingTimeStateChanged

    /**
     * Sends the announcement's position in the loaded list; getSelectedIndex gives -1 when nothing
     * is selected.
     */
    private void jcmbNotificationsAnnouncementItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jcmbNotificationsAnnouncementItemStateChanged
    {//GEN-HEADEREND:event_jcmbNotificationsAnnouncementItemStateChanged
        controller.setNotificationAnnouncement(jcmbNotificationsAnnouncement.getSelectedIndex());
    }//GEN-LAST:event_jcmbNotificationsAnnouncementItemStateChanged

    /**
     * Sends the bunch's position in the list most recently loaded from the controller.
     */
    private void jcmbNotificationsBunchItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jcmbNotificationsBunchItemStateChanged
    {//GEN-HEADEREND:event_jcmbNotificationsBunchItemStateChanged
        controller.setNotificationBunch(jcmbNotificationsBunch.getSelectedIndex());
    }//GEN-LAST:event_jcmbNotificationsBunchItemStateChanged

    private void jchbNotifyOnlyOneItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jchbNotifyOnlyOneItemStateChanged
    {//GEN-HEADEREND:event_jchbNotifyOnlyOneItemStateChanged
        controller.setNotifyOnlyOne(jchbNotifyOnlyOne.isSelected());
    }//GEN-LAST:event_jchbNotifyOnlyOneItemStateChanged

    /**
     * Sets every day of the selected row to true. Each setValueAt fires the model listener, so
     * seven setControlDay calls reach the controller.
     */
    private void jmniSelectRowActionPerformed(ActionEvent evt)//GEN-FIRST:event_jmniSelectRowActionPerformed
    {//GEN-HEADEREND:event_jmniSelectRowActionPerformed
        int row = jtblControl.getSelectedRow();
        // Discards any open cell editor first, so it cannot later write its old value over the
        // cells changed here.
        jtblControl.removeEditor();
        if (row >= 0)
        {
            // Columns from 4 up to the table's column count are the Boolean day columns.
            for (int i = 4; i < jtblControl.getColumnCount(); i++)
            {
                jtblControl.setValueAt(true, row, i);
            }
        }
    }//GEN-LAST:event_jmniSelectRowActionPerformed

    private void jmniDeselectRowActionPerformed(ActionEvent evt)//GEN-FIRST:event_jmniDeselectRowActionPerformed
    {//GEN-HEADEREND:event_jmniDeselectRowActionPerformed
        int row = jtblControl.getSelectedRow();
        jtblControl.removeEditor();
        if (row >= 0)
        {
            for (int i = 4; i < jtblControl.getColumnCount(); i++)
            {
                jtblControl.setValueAt(false, row, i);
            }
        }
    }//GEN-LAST:event_jmniDeselectRowActionPerformed

    private void jmniInvertRowActionPerformed(ActionEvent evt)//GEN-FIRST:event_jmniInvertRowActionPerformed
    {//GEN-HEADEREND:event_jmniInvertRowActionPerformed
        int row = jtblControl.getSelectedRow();
        jtblControl.removeEditor();
        if (row >= 0)
        {
            for (int i = 4; i < jtblControl.getColumnCount(); i++)
            {
                // Reads the current Boolean and stores its negation; the cast assumes only Boolean
                // cells from column 4 onward.
                Boolean b = (Boolean) jtblControl.getValueAt(row, i);
                jtblControl.setValueAt(!b, row, i);
            }
        }
    }//GEN-LAST:event_jmniInvertRowActionPerformed

    /**
     * The mouse handler opens the menu only on a day column, so col is a Boolean column here.
     * Every row of it is set.
     */
    private void jmniSelectColumnActionPerformed(ActionEvent evt)//GEN-FIRST:event_jmniSelectColumnActionPerformed
    {//GEN-HEADEREND:event_jmniSelectColumnActionPerformed
        int col = jtblControl.getSelectedColumn();
        jtblControl.removeEditor();
        if (col >= 0)
        {
            // Each row update fires its own listener call, so a table with n rows sends n
            // setControlDay calls for the chosen day.
            for (int i = 0; i < jtblControl.getRowCount(); i++)
            {
                jtblControl.setValueAt(true, i, col);
            }
        }
    }//GEN-LAST:event_jmniSelectColumnActionPerformed

    private void jmniDeselectColumnActionPerformed(ActionEvent evt)//GEN-FIRST:event_jmniDeselectColumnActionPerformed
    {//GEN-HEADEREND:event_jmniDeselectColumnActionPerformed
        int col = jtblControl.getSelectedColumn();
        jtblControl.removeEditor();
        if (col >= 0)
        {
            for (int i = 0; i < jtblControl.getRowCount(); i++)
            {
                jtblControl.setValueAt(false, i, col);
            }
        }
    }//GEN-LAST:event_jmniDeselectColumnActionPerformed

    private void jmniInvertColumnActionPerformed(ActionEvent evt)//GEN-FIRST:event_jmniInvertColumnActionPerformed
    {//GEN-HEADEREND:event_jmniInvertColumnActionPerformed
        int col = jtblControl.getSelectedColumn();
        jtblControl.removeEditor();
        if (col >= 0)
        {
            for (int i = 0; i < jtblControl.getRowCount(); i++)
            {
                // The same negation per row as the row inversion, applied down the selected
                // column.
                Boolean b = (Boolean) jtblControl.getValueAt(i, col);
                jtblControl.setValueAt(!b, i, col);
            }
        }
    }//GEN-LAST:event_jmniInvertColumnActionPerformed

    /**
     * Opens the popup only for right-button presses on an editable day cell, first selecting that
     * exact cell so the menu actions read it through getSelectedRow and getSelectedColumn.
     * Example: right-clicking the Wednesday box of the third row selects row 2, column 6, and
     * Select row then sets columns 4 to 10 of row 2.
     */
    private void jtblControlMousePressed(MouseEvent evt)//GEN-FIRST:event_jtblControlMousePressed
    {//GEN-HEADEREND:event_jtblControlMousePressed
        if (evt.getButton() == MouseEvent.BUTTON3)
        {
            int row = jtblControl.rowAtPoint(evt.getPoint());
            int col = jtblControl.columnAtPoint(evt.getPoint());
            // The day test uses the model column. Cells the model reports as non-editable get no
            // popup.
            if (jtblControl.convertColumnIndexToModel(col) >= 4 && jtblControl.isCellEditable(row, col))
            {
                jtblControl.setRowSelectionInterval(row, row);
                jtblControl.setColumnSelectionInterval(col, col);
                jppmTimeControl.show(jtblControl, evt.getX(), evt.getY());
            }

        }
    }//GEN-LAST:event_jtblControlMousePressed

    /**
     * Shutdown order: stop the poller, commit pending table edits while the controller is still
     * live, then tell the controller to release the view.
     */
    public void disposeView()
    {
        worker.cancel(true);
        stopTableEditing();
        controller.disposeViewRequest();
    }

    /**
     * Asks the controller for a fresh snapshot, as the constructor does.
     */
    public void updateView()
    {
        controller.updateViewRequest();
    }

    /**
     * Runs updateLocale again so the texts follow the new language.
     */
    public void localeChanged()
    {
        updateLocale();
    }

    /**
     * Applies the level restrictions defined in the constructor again.
     */
    public void hideLevelImposedComponents()
    {
        ulc.hideLevelImposedComponents();
    }

    /**
     * A text-field editor whose PDocument receives either a regular expression or a maximum
     * length. The edited value is returned as plain text. It displays value.toString(), so a cell
     * must not hold null when editing starts.
     */
    private class PatternCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;
        private JTextField jtxf = new JTextField();

        public PatternCellEditor(String pattern)
        {
            jtxf.setDocument(new PDocument(pattern));
        }

        public PatternCellEditor(int maxLen)
        {
            jtxf.setDocument(new PDocument(maxLen));
        }

        @Override
        public Object getCellEditorValue()
        {
            return jtxf.getText();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // One text field is reused for every cell of the column, so each edit starts by
            // overwriting the previous cell's text.
            jtxf.setText(value.toString());
            return jtxf;
        }
    }

    /**
     * A numeric editor. The pattern allows from one digit up to as many digits as max has, and
     * getCellEditorValue turns the text into a clamped number string. Example with min 1, max 255
     * and default 5: '300' gives '255', '0' gives '1', and empty text gives '5'.
     */
    private class NumberRangeCellEditor extends PatternCellEditor
    {
        private static final long serialVersionUID = 1L;

        private final Integer min;
        private final Integer max;
        private final Integer deflt;

        public NumberRangeCellEditor(Integer min, Integer max, Integer deflt)
        {
            // Builds the pattern from the number of digits in max; for example, 60 gives one to
            // two digits.
            super("^\\d{1," + max.toString().length() + "}$");
            this.min = min;
            this.max = max;
            this.deflt = deflt;
        }

        @Override
        public Object getCellEditorValue()
        {
            String toString = super.getCellEditorValue().toString();
            Integer value = null;
            try
            {
                value = Integer.valueOf(toString);
            }
            catch (NumberFormatException numberFormatException)
            {
                // Text that does not parse, including empty text, falls back to the default before
                // clamping.
                value = deflt;
            }

            // Returns a String rather than an Integer, so the table listeners' toString and
            // Integer.valueOf see plain digits.
            if (value > max)
            {
                return max.toString();
            }
            if (value < min)
            {
                return min.toString();
            }

            return value.toString();
        }
    }

    private class TimeLimitCellEditor extends NumberRangeCellEditor
    {
        private static final long serialVersionUID = 1L;
        boolean editorDisabled = false;

        public TimeLimitCellEditor(Integer min, Integer max, Integer deflt)
        {
            super(min, max, deflt);
        }

        @Override
        public Object getCellEditorValue()
        {
            if (editorDisabled)
            {
                editorDisabled = false;
                return "";
            }
            else
            {
                return super.getCellEditorValue();
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if (!table.getValueAt(row, column - 1).toString().equals(signalSources[0]))
            {
                editorDisabled = true;
                return new JLabel();
            }
            else
            {
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        }
    }

    /**
     * Model for the two port tables, which can also block whole rows. A listed row is read-only in
     * every column; other rows follow SimpleTableModel's editable-column rule. The prepareRenderer
     * overrides draw blocked rows in grey.
     */
    private class ExtendedSimpleTableModel extends SimpleTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Starts with -1, which matches no row, so every row follows the column rule until
         * setNonEditableRows is called.
         */
        private List<Integer> nonEditableRows = Arrays.asList(new Integer[] { -1 });

        public ExtendedSimpleTableModel(Class[] columnTypes, String[] headers, Integer[] editableCols)
        {
            super(columnTypes, headers, editableCols);
        }

        public ExtendedSimpleTableModel(String[] headers, Integer[] editableCols)
        {
            super(headers, editableCols);
        }

        /**
         * Replaces the whole list on each call. Pass -1 to unblock all rows; setNonEditableRows(7)
         * blocks only the eighth row, port 8.
         */
        public void setNonEditableRows(Integer... rows)
        {
            nonEditableRows = Arrays.asList(rows);
        }

        public boolean isRowNonEditable(Integer row)
        {
            return nonEditableRows.contains(row);
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return nonEditableRows.contains(row) ? false : super.isCellEditable(row, col);
        }
    }

    /**
     * Handles clicks on the output boxes. It finds the port number 1 to 8 by object identity and
     * sends the requested on or off state to the controller. It then puts the box back to its
     * previous state with itself detached, so the click does not look applied until a later poll
     * reports the port's state.
     */
    private class PortStateItemListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent evt)
        {
            // Stays 0 for any box that is not one of the eight outputs, and then nothing is sent.
            int port = 0;
            JCheckBox jchb = (JCheckBox) evt.getItemSelectable();
            if (jchb == jchbOutput1)
            {
                port = 1;
            }
            else if (jchb == jchbOutput2)
            {
                port = 2;
            }
            else if (jchb == jchbOutput3)
            {
                port = 3;
            }
            else if (jchb == jchbOutput4)
            {
                port = 4;
            }
            else if (jchb == jchbOutput5)
            {
                port = 5;
            }
            else if (jchb == jchbOutput6)
            {
                port = 6;
            }
            else if (jchb == jchbOutput7)
            {
                port = 7;
            }
            else if (jchb == jchbOutput8)
            {
                port = 8;
            }

            if (port > 0)
            {
                // SELECTED means the user asked to switch the output on; DESELECTED means off.
                controller.setMprPorts(port, evt.getStateChange() == ItemEvent.SELECTED);
                jchb.removeItemListener(this);
                // Restores the state from before the click. For example, ticking output 3 sends
                // (3, true) and the box shows unticked again.
                jchb.setSelected(evt.getStateChange() != ItemEvent.SELECTED);
                jchb.addItemListener(this);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox jchbInput1;
    private JCheckBox jchbInput2;
    private JCheckBox jchbInput3;
    private JCheckBox jchbInput4;
    private JCheckBox jchbInput5;
    private JCheckBox jchbInput6;
    private JCheckBox jchbInput7;
    private JCheckBox jchbInput8;
    private JCheckBox jchbNotifyOnlyOne;
    /**
     * Outputs 1 to 8 in order. dOutputs holds them in the same order, and PortStateItemListener
     * maps each one to its port by identity.
     */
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
    private JScrollPane jscpControl;
    private JScrollPane jscpDigitalInputs;
    private JScrollPane jscpDigitalOutputs;
    private JScrollPane jscpNotificationsNumbers;
    private JScrollPane jscpSMSAllowedNumbers;
    private JScrollPane jscpSchoolBellMode;
    private JScrollPane jscpSchoolBellTimes;
    private JSpinner jspnNotificationsRingTime;
    private JXTable jtblControl;
    private JXTable jtblDigitalInputs;
    private JXTable jtblDigitalOutputs;
    private JXTable jtblNotificationsNumbers;
    private JXTable jtblSMSAllowedNumbers;
    private JXTable jtblSchoolBellMode;
    private JXTable jtblSchoolBellTimes;
    private JTabbedPane jtbpMain;
    // End of variables declaration//GEN-END:variables
}
