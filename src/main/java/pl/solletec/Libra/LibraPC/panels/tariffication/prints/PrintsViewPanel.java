/*
 * Builds a two-tab Swing panel: a filtered list of calls with totals, CSV export and printing, and
 * a tab of cost summaries by subscriber, billing group, device or DDI number. applyFilter reads
 * every filter control and hands the values to PrintsController, which was constructed with this
 * panel as its view. Results come back through the IPrintsView methods: updateView replaces the
 * `calls` list behind CallsTableModel, and the setCalculated… methods turn summary data into rows
 * of reportModel through showReport. calculateReport records shownReport and shownDetails, and
 * showReport records detailsColumn; the Print report button reads all three, so a print always
 * reflects the last calculated report. The constructor must run initComponents before the
 * controller exists, which is why several helpers check `controller` for null.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.gui.PDocument;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.JSpinnerValidator;
import pl.solletec.Libra.LibraPC.swing.table.CurrencyCellRenderer;
import pl.solletec.Libra.LibraPC.swing.table.SimpleTableModel;
import pl.solletec.Libra.LibraPC.toolbox.TimeToolbox;

/**
 * Connections report and summary prints: the filtered list of calls read from the PBX, CSV
 * export and cost summaries (subscribers, billing groups, devices, DDI numbers) with printing.
 */
public class PrintsViewPanel extends JPanel implements IPTab, PrintsController.IPrintsView, CSVExportController.ICSVExportableView {

    /**
     * Summary kinds; each has a total version and, except the group sum, a detailed one.
     */
    private enum Report {
        SUBSCRIBERS("Abonenci"),
        BILLING_GROUPS("Grupy rozliczeniowe"),
        BILLING_GROUPS_SUM("Grupy rozliczeniowe - suma"),
        DEVICES_A("Urządzenia A"),
        DEVICES_B("Urządzenia B"),
        DDI("Numery DDI"),
        DDI_PERIOD("Numery DDI - okres rozliczeniowy");

        /**
         * Not final, because updateLocale overwrites it with the translated text. Enum constants
         * are shared by every instance of the panel, so a relabel made by one panel is seen by
         * all. toString returns it, so the report combo and the printed header both show this
         * text.
         */
        private String title;

        Report(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Declaration order is the calls-table column order. getColumnClass, getValueAt, the cost
     * renderer in initTables and the header relabel in updateLocale all find a column by
     * ordinal(), so moving a constant moves its column.
     */
    private enum CallsColumn {
        TYPE("Typ"),
        DEVICE_A("Urządzenie A"),
        NUMBER_A("Abonent"),
        DATE("Data"),
        NUMBER_B("Numer"),
        DEVICE_B("Urządzenie B"),
        DDI_NUMBER("Numer DDI"),
        TIME("Czas trwania"),
        COST("Koszt");

        private String title;

        CallsColumn(String title) {
            this.title = title;
        }
    }

    /**
     * Index order must stay aligned with PERIOD_TYPE and CONNECTION_TYPE, because calculateReport
     * turns a combo's selected index straight into values()[index]. The arrays are final but their
     * elements are replaced by translations in updateLocale.
     */
    private final String[] periods = {"Bieżący miesiąc", "Poprzedni miesiąc", "Okres z filtra"};
    private final String[] connectionTypes = {"wychodzące", "przychodzące", "wewnętrzne", "nieodebrane"};

    private final PrintsController controller;
    private final CSVExportController csvExportController;
    private final UserLevelController ulc;
    private final CallsTableModel callsModel = new CallsTableModel();
    /**
     * Starts with one blank header and no rows. showReport later replaces both the headers and the
     * rows for each calculated summary.
     */
    private final SimpleTableModel reportModel = new SimpleTableModel(new String[]{""}, new Integer[0]);

    /**
     * Backs CallsTableModel directly. It is always replaced by a new list and never changed in
     * place, so each replacement must be followed by fireTableDataChanged.
     */
    private ArrayList<Call> calls = new ArrayList<Call>();
    /**
     * Each key maps to whether it is selected. LinkedHashMap keeps insertion order, so
     * selectFromMap and mergeSelection keep the order the maps were built in.
     */
    private Map<String, Boolean> devicesA = new LinkedHashMap<String, Boolean>();
    private Map<String, Boolean> devicesB = new LinkedHashMap<String, Boolean>();
    private Map<String, Boolean> billingGroups = new LinkedHashMap<String, Boolean>();
    /**
     * Set by calculateReport before the request is sent. It stays null until the first
     * calculation, and the Print report handler does nothing while it is null.
     */
    private Report shownReport = null;
    private boolean shownDetails = false;
    /**
     * Column whose value groups the rows of a detailed print into sections.
     */
    private int detailsColumn = -1;

    /**
     * First lookup with a built-in default. updateLocale looks each one up again, using the
     * current text as the fallback.
     */
    private String SERVER_CONNECT_ERROR = I18UIManager.getString("SERVER_CONNECT_ERROR", "Nie można połączyć się z serwerem.");
    private String CSV_EXPORT_ERROR = I18UIManager.getString("CSV_EXPORT_ERROR", "Zapis do pliku nie powiódł się.");
    private String CALCULATING = I18UIManager.getString("CALCULATING", "Trwa obliczanie zestawienia...");

    /**
     * initComponents runs first because the filter controls and listeners must exist. During that
     * call `controller` is still null, which is why updateFilterControls, filterChanged and
     * updateView check it. initTables and updateLocale come after, because both touch the tables
     * and the combo models.
     */
    public PrintsViewPanel() {
        initComponents();
        controller = new PrintsController(this);
        csvExportController = new CSVExportController(this);
        // Level hooks: level 1 disables the server delete button outright. Level 2 applies the
        // same restriction only when the Connections panel is not editable for the user.
        ulc = new UserLevelController() {
            @Override
            protected void level1_User1() {
                jbtnDelete.setEnabled(false);
            }

            @Override
            protected void level2_User2() {
                if (!isPanelEditable(UserLevelController.RestrictedPanel.Connections)) {
                    level1_User1();
                }
            }
        };
        initTables();
        updateLocale();
        updateFilterControls();
        // Shows the (empty) list and sets the buttons for the current connection state.
        applyFilter(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Tables">
    private class CallsTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return calls.size();
        }

        @Override
        public int getColumnCount() {
            return CallsColumn.values().length;
        }

        @Override
        public String getColumnName(int column) {
            return CallsColumn.values()[column].title;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // COST is reported as Float so the table treats it as a number rather than as text.
            // Every other column is a String.
            return CallsColumn.values()[columnIndex] == CallsColumn.COST ? Float.class : String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Each column is computed on demand from the Call at that row, so the cost divisor and
            // the time clamp below apply only to what is shown, never to the stored call.
            Call call = calls.get(rowIndex);
            switch (CallsColumn.values()[columnIndex]) {
                case TYPE:
                    return PrintsController.getLocationTypeStringFromCallType(call.type);
                case DEVICE_A:
                    return call.deviceA;
                case NUMBER_A:
                    return call.numberA;
                case DATE:
                    return PrintsController.formatDate(call.date);
                case NUMBER_B:
                    return call.numberB;
                case DEVICE_B:
                    return call.deviceB;
                case DDI_NUMBER:
                    return call.ddi_number;
                case TIME:
                    // A zero or negative time is shown as zero seconds. For example, a missed call
                    // with time -5 displays the same as time 0.
                    return TimeToolbox.convertSecondsToTimeString(call.time > 0 ? call.time : 0);
                default:
                    // Only COST reaches the default branch. The stored cost is divided by 100, so
                    // a cost of 1234 displays as 12.34.
                    return call.cost / 100.0f;
            }
        }
    }

    /**
     * The header font is read once before the model is set and reused for both tables, so both
     * headers get the same bold font.
     */
    private void initTables() {
        Font f = jtblCalls.getTableHeader().getFont();
        jtblCalls.setModel(callsModel);
        jtblCalls.getTableHeader().setFont(f.deriveFont(Font.BOLD));
        // Column reordering is off, which keeps view column positions equal to the CallsColumn
        // ordinals used by getColumn(c.ordinal()).
        jtblCalls.getTableHeader().setReorderingAllowed(false);
        jtblCalls.setRowHeight(22);
        jtblCalls.setColumnControlVisible(true);
        jtblCalls.setHighlighters(HighlighterFactory.createSimpleStriping());
        jtblCalls.getColumnModel().getColumn(CallsColumn.COST.ordinal()).setCellRenderer(new CurrencyCellRenderer("-", false));

        jtblReport.setModel(reportModel);
        jtblReport.getTableHeader().setFont(f.deriveFont(Font.BOLD));
        jtblReport.getTableHeader().setReorderingAllowed(false);
        jtblReport.setRowHeight(22);
        // Sorting is turned off so the user cannot reorder rows away from the order showReport
        // produced. A detailed print groups rows by that order.
        jtblReport.setSortable(false);
        jtblReport.setColumnControlVisible(true);
        jtblReport.setHighlighters(HighlighterFactory.createSimpleStriping());
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Filter">
    private void updateFilterControls() {
        // The missed-calls option only makes sense combined with at least one call type. With no
        // type ticked it is cleared and disabled, so it can never be sent alone.
        boolean anyType = jchbIn.isSelected() || jchbOut.isSelected() || jchbInternal.isSelected();
        jchbMissed.setEnabled(anyType);
        if (!anyType) {
            jchbMissed.setSelected(false);
        }
        // The subscriber and DDI Select buttons also need the controller to already hold a map to
        // choose from. During construction the controller is still null, so both stay disabled.
        jbtnSelectSubscribers.setEnabled(jchbSubscribers.isSelected() && controller != null && controller.getSubscribersMapRequest() != null);
        jbtnSelectDevicesA.setEnabled(jchbDevicesA.isSelected());
        jbtnSelectDevicesB.setEnabled(jchbDevicesB.isSelected());
        jbtnSelectBillingGroups.setEnabled(jchbBillingGroups.isSelected());
        jbtnSelectDdi.setEnabled(jchbDdi.isSelected() && controller != null && controller.getDdiMapRequest() != null);
        xdtpFrom.setEnabled(jchbDate.isSelected());
        xdtpTo.setEnabled(jchbDate.isSelected());
        jspnFrom.setEnabled(jchbDate.isSelected());
        jspnTo.setEnabled(jchbDate.isSelected());
        jtxfTemplate.setEnabled(jchbTemplate.isSelected());
        jspnDuration.setEnabled(jchbDuration.isSelected());
        // The period and connection-type combos matter only for the DDI_PERIOD report. The details
        // box is disabled for the group sum, the one report with no detailed version.
        boolean ddiPeriod = jcmbReport.getSelectedItem() == Report.DDI_PERIOD;
        jcmbPeriod.setEnabled(ddiPeriod);
        jcmbConnectionType.setEnabled(ddiPeriod);
        jchbDetails.setEnabled(jcmbReport.getSelectedItem() != Report.BILLING_GROUPS_SUM);
    }

    /**
     * Any change of a filter control marks the report as not confirmed until Filter is pressed.
     */
    private void filterChanged() {
        updateFilterControls();
        if (controller != null) {
            controller.setChangedState(true);
        }
    }

    /**
     * Returns the keys whose value is true, in map order. An empty map or one with nothing ticked
     * gives an empty list, not null; null is reserved in applyFilter for a criterion that is
     * switched off. Values must be non-null because they are unboxed.
     */
    private static ArrayList<String> selected(Map<String, Boolean> map) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, Boolean> e : map.entrySet()) {
            if (e.getValue()) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /**
     * The day comes from the date picker and the time of day from the spinner. The controller
     * merges the two into one Date.
     */
    private Date getDateFrom() {
        return controller.createDateFromDateAndTime(xdtpFrom.getDate(), ((SpinnerDateModel) jspnFrom.getModel()).getDate());
    }

    private Date getDateTo() {
        return controller.createDateFromDateAndTime(xdtpTo.getDate(), ((SpinnerDateModel) jspnTo.getModel()).getDate());
    }

    /**
     * Applies the filter to the list and stores it for the reports.
     */
    private void applyFilter(boolean fullRefresh) {
        // Each unticked criterion is sent as null, or as -1 for duration. Subscriber and DDI maps
        // come from the controller, while device and group selections come from the panel's own
        // maps.
        Map<String, Boolean> subscribers = jchbSubscribers.isSelected() ? controller.getSubscribersMapRequest() : null;
        Map<String, Boolean> ddi = jchbDdi.isSelected() ? controller.getDdiMapRequest() : null;
        Date dateFrom = null;
        Date dateTo = null;
        if (jchbDate.isSelected()) {
            dateFrom = getDateFrom();
            dateTo = getDateTo();
        }
        String template = jchbTemplate.isSelected() ? jtxfTemplate.getText() : null;
        int duration = -1;
        if (jchbDuration.isSelected()) {
            // Only the spinner's time of day counts. It is formatted as HH:mm:ss and handed to
            // TimeToolbox to become a number of seconds.
            duration = TimeToolbox.getSecondsFromTimeString(new SimpleDateFormat("HH:mm:ss").format(((SpinnerDateModel) jspnDuration.getModel()).getDate()));
        }
        ArrayList<String> devA = jchbDevicesA.isSelected() ? selected(devicesA) : null;
        ArrayList<String> devB = jchbDevicesB.isSelected() ? selected(devicesB) : null;
        ArrayList<String> groups = jchbBillingGroups.isSelected() ? selected(billingGroups) : null;

        // The same values are first stored as the confirmed filter and then sent with the refresh
        // request. After that the changed flag is cleared, because the shown data now matches the
        // controls.
        controller.setSetsFilter(jchbIn.isSelected(), jchbOut.isSelected(), jchbInternal.isSelected(), jchbMissed.isSelected(),
                subscribers, dateFrom, dateTo, template, ddi, duration, devA, devB, groups);
        controller.filterChangeRequest(fullRefresh, jchbIn.isSelected(), jchbOut.isSelected(), jchbInternal.isSelected(), jchbMissed.isSelected(),
                subscribers, dateFrom, dateTo, template, ddi, duration, devA, devB, groups);
        controller.setChangedState(false);
    }

    /**
     * The result is rebuilt over the original keys in their original order. A key the dialog did
     * not return becomes false, and keys the dialog adds are ignored. On cancel it returns null
     * and does not call filterChanged, so callers keep their old map.
     */
    private Map<String, Boolean> selectFromMap(Map<String, Boolean> map, String title) {
        SelectionContentPanel content = new SelectionContentPanel();
        content.setList(map);
        if (InternalDialog.showModal(getRootPane().getContentPane(), content, true, title) == InternalDialog.ModalResult.OK) {
            Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
            Map<String, Boolean> selectedMap = content.getSelectedMap();
            for (String key : map.keySet()) {
                result.put(key, Boolean.TRUE.equals(selectedMap.get(key)));
            }
            filterChanged();
            return result;
        }
        return null;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="IPrintsView">
    @Override
    public void updateView(boolean fullRefresh, ArrayList<Call> filteredCalls, Map<String, Boolean> devicesA, Map<String, Boolean> devicesB,
            Map<String, Boolean> billingGroups, String totalTime, String avgTime, String totalCost, boolean pbxDisconnected) {
        // The incoming list is copied into a new list, so later changes to the caller's list do
        // not reach the table.
        this.calls = new ArrayList<Call>(filteredCalls);
        // Selections of devices and groups are kept in the maps the controller rebuilt; a device
        // chosen before stays chosen when it is still in the registry.
        this.devicesA = mergeSelection(this.devicesA, devicesA);
        this.devicesB = mergeSelection(this.devicesB, devicesB);
        this.billingGroups = mergeSelection(this.billingGroups, billingGroups);
        callsModel.fireTableDataChanged();
        jlblTotalTimeValue.setText(totalTime);
        jlblAverageTimeValue.setText(avgTime);
        jlblTotalCostValue.setText(totalCost);
        // Read needs a PBX connection. Delete also needs the user level to allow editing of the
        // Connections panel, matching the restriction set up in the constructor.
        jbtnRead.setEnabled(!pbxDisconnected);
        jbtnDelete.setEnabled(!pbxDisconnected && ulc.isPanelEditable(UserLevelController.RestrictedPanel.Connections));
        jbtnCsvExport.setEnabled(!calls.isEmpty());
        jbtnPrintCalls.setEnabled(!calls.isEmpty());
        updateFilterControls();
    }

    /**
     * Keys come only from `fresh`, so an entry missing from the new data is dropped. A key that is
     * true in either map stays true. Example: old {A:true, B:true} and fresh {A:false, C:false}
     * give {A:true, C:false}. Values in `fresh` must be non-null because they are unboxed.
     */
    private static Map<String, Boolean> mergeSelection(Map<String, Boolean> old, Map<String, Boolean> fresh) {
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        for (Map.Entry<String, Boolean> e : fresh.entrySet()) {
            result.put(e.getKey(), e.getValue() || Boolean.TRUE.equals(old.get(e.getKey())));
        }
        return result;
    }

    @Override
    public void statusReadFromPbx(boolean status) {
        if (status) {
            applyFilter(true);
        } else {
            InternalDialog.showWarning(SERVER_CONNECT_ERROR);
            jbtnRead.setEnabled(false);
            jbtnDelete.setEnabled(false);
        }
    }

    @Override
    public void cancelReadFromPbx() {
        // Both cancel callbacks end the same way: the list is emptied and the time and cost totals
        // are reset to zero text.
        canceledReadFromPbx();
    }

    @Override
    public void canceledReadFromPbx() {
        calls = new ArrayList<Call>();
        callsModel.fireTableDataChanged();
        jlblTotalTimeValue.setText("00:00:00");
        jlblTotalCostValue.setText("0,00");
    }

    @Override
    public void statusDeleteAllFromPbx(boolean status) {
        if (status) {
            applyFilter(true);
        } else {
            InternalDialog.showWarning(SERVER_CONNECT_ERROR);
        }
    }

    @Override
    public void showRefreshMessage(final boolean visible) {
        // The label change is queued on the Swing event thread, so this method can be called from
        // any thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jlblStatus.setText(visible ? CALCULATING : "");
            }
        });
    }

    @Override
    public void refreshSumData() {
        // The summary uses the string "-1" for a count that is not available, and such a count is
        // shown as "-". Print report is enabled only when the summary table has rows.
        Summary s = controller.getSumRequest();
        jlblCallsTotalValue.setText(s.callsTotal);
        jlblCallsAnsweredValue.setText("-1".equals(s.callsAnswered) ? "-" : s.callsAnswered);
        jlblCallsUnansweredValue.setText("-1".equals(s.callsUnanswered) ? "-" : s.callsUnanswered);
        jlblReportTimeValue.setText(s.timeTotal);
        jlblReportCostValue.setText(s.costsTotal);
        jbtnPrintReport.setEnabled(reportModel.getRowCount() > 0);
    }

    @Override
    public void setEnabledFilterBtn(boolean enabled) {
        jbtnCalculate.setEnabled(enabled);
    }

    /**
     * Records which column groups a detailed print; -1 means no grouping. The rows list is sorted
     * in place before it reaches the model.
     */
    private void showReport(String[] headers, List<Object[]> rows, final int detailsColumn) {
        this.detailsColumn = detailsColumn;
        if (detailsColumn >= 0) {
            // A detailed print splits pages by the groups of this column in sorted order, so the
            // rows must come in that order too.
            java.util.Collections.sort(rows, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] o1, Object[] o2) {
                    // Values are compared as text, so "10" sorts before "9" and a null cell sorts
                    // as "null". Collections.sort is stable, so rows within one group keep the
                    // order the data arrived in. This order matches the string comparator that
                    // print gives the printer.
                    return String.valueOf(o1[detailsColumn]).compareTo(String.valueOf(o2[detailsColumn]));
                }
            });
        }
        reportModel.setHeaders(headers);
        reportModel.removeAllRows();
        reportModel.addRows(rows);
        // The currency renderer is attached to any column whose header equals the translated COST
        // text. The headers and this check must therefore use the same key and fallback.
        for (int i = 0; i < headers.length; i++) {
            if (I18UIManager.getString("COST", "Koszt").equals(headers[i])) {
                jtblReport.getColumnModel().getColumn(i).setCellRenderer(new CurrencyCellRenderer("-", false));
            }
        }
    }

    /**
     * Short form of the I18UIManager lookup, where the second argument is the fallback text.
     */
    private String h(String key, String text) {
        return I18UIManager.getString(key, text);
    }

    /**
     * A null or non-positive duration is shown as zero seconds.
     */
    private static String time(Integer t) {
        return TimeToolbox.convertSecondsToTimeString(t != null && t > 0 ? t : 0);
    }

    /**
     * A missing date becomes an empty cell rather than a formatted placeholder.
     */
    private static String date(Date d) {
        return d != null ? PrintsController.formatDate(d) : "";
    }

    /**
     * Five columns, one row per subscriber. With detailsColumn -1 the rows are neither sorted nor
     * grouped.
     */
    @Override
    public void setCalculatedSubscribersCosts(List<SubscribersData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (SubscribersData d : data) {
            rows.add(new Object[]{d.getSubscriber(), d.getDescription(), d.getCalls(), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("SUBSCRIBER", "Abonent"), h("DESCRIPTION", "Opis"), h("CALLS", "Liczba rozmów"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, -1);
    }

    /**
     * Rows are sorted by subscriber (column 0), and a detailed print starts a new section for each
     * subscriber.
     */
    @Override
    public void setCalculatedSubscribersDetailsCosts(List<SubscribersDetailsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (SubscribersDetailsData d : data) {
            rows.add(new Object[]{d.getSubscriber(), d.getDescription(), PrintsController.getLocationTypeStringFromCallType(d.getType()),
                d.getNumber(), d.getDdiNumber(), date(d.getDate()), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("SUBSCRIBER", "Abonent"), h("DESCRIPTION", "Opis"), h("TYPE", "Typ"), h("NUMBER", "Numer"),
            h("DDI_NUMBER", "Numer DDI"), h("DATE", "Data"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, 0);
    }

    /**
     * detailsColumn is 0 here too, so rows are sorted by group name. shownDetails is false for
     * this report, so print does not group them, and the column only sets the row order.
     */
    @Override
    public void setCalculatedBillingGroupsCosts(List<BillingGroupsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (BillingGroupsData d : data) {
            rows.add(new Object[]{d.getName(), d.getSubscriber(), d.getCalls(), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("GROUP", "Grupa"), h("SUBSCRIBER", "Abonent"), h("CALLS", "Liczba rozmów"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, 0);
    }

    /**
     * Group totals only. The details box is disabled for this report, and there is no sorting or
     * grouping.
     */
    @Override
    public void setCalculatedBillingGroupsSumCosts(List<BillingGroupsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (BillingGroupsData d : data) {
            rows.add(new Object[]{d.getName(), d.getCalls(), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("GROUP", "Grupa"), h("CALLS", "Liczba rozmów"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, -1);
    }

    @Override
    public void setCalculatedBillingGroupsDetailsCosts(List<BillingGroupsDetailsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (BillingGroupsDetailsData d : data) {
            rows.add(new Object[]{d.getName(), d.getSubscriber(), PrintsController.getLocationTypeStringFromCallType(d.getType()),
                d.getNumber(), d.getDdiNumber(), date(d.getDate()), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("GROUP", "Grupa"), h("SUBSCRIBER", "Abonent"), h("TYPE", "Typ"), h("NUMBER", "Numer"),
            h("DDI_NUMBER", "Numer DDI"), h("DATE", "Data"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, 0);
    }

    /**
     * One row per device A, left in the order it arrived.
     */
    @Override
    public void setCalculatedDevicesACosts(List<DevicesAData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DevicesAData d : data) {
            rows.add(new Object[]{d.getLocation(), d.getCalls(), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("DEVICE_A", "Urządzenie A"), h("CALLS", "Liczba rozmów"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, -1);
    }

    /**
     * Same layout as the device A summary, but for device B.
     */
    @Override
    public void setCalculatedDevicesBCosts(List<DevicesBData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DevicesBData d : data) {
            rows.add(new Object[]{d.getLocation(), d.getCalls(), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("DEVICE_B", "Urządzenie B"), h("CALLS", "Liczba rozmów"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, -1);
    }

    /**
     * Sorted and grouped by device A. The columns match the subscriber and group detail reports,
     * with the device first.
     */
    @Override
    public void setCalculatedDevicesADetailsCosts(List<DevicesADetailsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DevicesADetailsData d : data) {
            rows.add(new Object[]{d.getLocation(), d.getSubscriber(), PrintsController.getLocationTypeStringFromCallType(d.getType()),
                d.getNumber(), d.getDdiNumber(), date(d.getDate()), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("DEVICE_A", "Urządzenie A"), h("SUBSCRIBER", "Abonent"), h("TYPE", "Typ"), h("NUMBER", "Numer"),
            h("DDI_NUMBER", "Numer DDI"), h("DATE", "Data"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, 0);
    }

    /**
     * Sorted and grouped by device B.
     */
    @Override
    public void setCalculatedDevicesBDetailsCosts(List<DevicesBDetailsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DevicesBDetailsData d : data) {
            rows.add(new Object[]{d.getLocation(), d.getSubscriber(), PrintsController.getLocationTypeStringFromCallType(d.getType()),
                d.getNumber(), d.getDdiNumber(), date(d.getDate()), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("DEVICE_B", "Urządzenie B"), h("SUBSCRIBER", "Abonent"), h("TYPE", "Typ"), h("NUMBER", "Numer"),
            h("DDI_NUMBER", "Numer DDI"), h("DATE", "Data"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, 0);
    }

    /**
     * One row per DDI number, unsorted.
     */
    @Override
    public void setCalculatedDdiNumbersCosts(List<DdiNumbersData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DdiNumbersData d : data) {
            rows.add(new Object[]{d.getDdiNumber(), d.getCalls(), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("DDI_NUMBER", "Numer DDI"), h("CALLS", "Liczba rozmów"), h("TIME", "Czas"), h("COST", "Koszt")}, rows, -1);
    }

    /**
     * Sorted and grouped by DDI number. This detail report has six columns and no call-type
     * column.
     */
    @Override
    public void setCalculatedDdiNumbersDetailsCosts(List<DdiNumbersDetailsData> data) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (DdiNumbersDetailsData d : data) {
            rows.add(new Object[]{d.getDdiNumber(), d.getSubscriber(), d.getNumber(), date(d.getDate()), time(d.getTime()), d.getCost()});
        }
        showReport(new String[]{h("DDI_NUMBER", "Numer DDI"), h("SUBSCRIBER", "Abonent"), h("NUMBER", "Numer"), h("DATE", "Data"),
            h("TIME", "Czas"), h("COST", "Koszt")}, rows, 0);
    }

    /**
     * Only a failed export is reported. Success is silent.
     */
    @Override
    public void statusGenerateCsv(Boolean status) {
        if (!status) {
            InternalDialog.showError(CSV_EXPORT_ERROR);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Actions">
    private void calculateReport() {
        // Runs in order: read the report choice, confirm the filter, capture the date range,
        // record what is being shown, disable Calculate, then send one controller request.
        Report report = (Report) jcmbReport.getSelectedItem();
        if (report == null) {
            return;
        }
        // The details box must be both ticked and enabled. A tick left over from another report is
        // ignored when the group sum is chosen.
        boolean details = jchbDetails.isSelected() && jchbDetails.isEnabled();
        // The reports work on the filter confirmed last; the current controls are applied first.
        applyFilter(false);
        // A cleared date picker falls back to the current date. The time always comes from its
        // spinner, and the range is sent whether or not the date filter is ticked.
        Date fromDate = xdtpFrom.getDate() != null ? xdtpFrom.getDate() : new Date();
        Date fromTime = ((SpinnerDateModel) jspnFrom.getModel()).getDate();
        Date toDate = xdtpTo.getDate() != null ? xdtpTo.getDate() : new Date();
        Date toTime = ((SpinnerDateModel) jspnTo.getModel()).getDate();
        // shownReport and shownDetails are set before the request, so the Print report button uses
        // this choice once results arrive.
        shownReport = report;
        shownDetails = details;
        jbtnCalculate.setEnabled(false);
        switch (report) {
            case SUBSCRIBERS:
                if (details) {
                    controller.calculateSubscribersDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
                } else {
                    controller.calculateSubscribersCostsRequest(fromDate, fromTime, toDate, toTime);
                }
                break;
            case BILLING_GROUPS:
                if (details) {
                    controller.calculateBillingGroupsDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
                } else {
                    controller.calculateBillingGroupsCostsRequest(fromDate, fromTime, toDate, toTime);
                }
                break;
            case BILLING_GROUPS_SUM:
                controller.calculateAllBillingGroupsSumCostsRequest(fromDate, fromTime, toDate, toTime);
                break;
            case DEVICES_A:
                if (details) {
                    controller.calculateAllDevicesADetailsCostsRequest(fromDate, fromTime, toDate, toTime);
                } else {
                    controller.calculateAllDevicesACostsRequest(fromDate, fromTime, toDate, toTime);
                }
                break;
            case DEVICES_B:
                if (details) {
                    controller.calculateAllDevicesBDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
                } else {
                    controller.calculateAllDevicesBCostsRequest(fromDate, fromTime, toDate, toTime);
                }
                break;
            case DDI:
                if (details) {
                    controller.calculateAllDdiDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
                } else {
                    controller.calculateAllDdiCostsRequest(fromDate, fromTime, toDate, toTime);
                }
                break;
            case DDI_PERIOD:
                // The DDI period report needs the controller's DDI map. Without it no request is
                // sent and the Calculate button is enabled again at once.
                if (controller.getDdiMapRequest() == null) {
                    jbtnCalculate.setEnabled(true);
                    return;
                }
                // Math.max maps "no selection" (index -1) to the first constant, CURRENT or OUT.
                // Any other index selects the enum constant at the same position as its combo
                // item.
                controller.setPeriodTypeRequest(PERIOD_TYPE.values()[Math.max(0, jcmbPeriod.getSelectedIndex())]);
                controller.setConnectionTypeRequest(CONNECTION_TYPE.values()[Math.max(0, jcmbConnectionType.getSelectedIndex())]);
                if (details) {
                    controller.calculateDdiDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
                } else {
                    controller.calculateDdiCostsRequest(fromDate, fromTime, toDate, toTime);
                }
                break;
        }
    }

    /**
     * A date range is added under the title only when the date filter is ticked and both pickers
     * hold a date. Column widths are the table's current on-screen widths, passed as floats.
     */
    private void print(JXTable table, String title, boolean details, int detailsColumn, String[] summaryTitles, String[] summary) {
        PrinterController printer = new PrinterController();
        printer.setHeaderTitle(title);
        if (jchbDate.isSelected() && xdtpFrom.getDate() != null && xdtpTo.getDate() != null) {
            printer.setHeaderTitleDetails(PrintsController.formatDate(getDateFrom()) + " - " + PrintsController.formatDate(getDateTo()));
        }
        printer.setTable(table);
        float[] widths = new float[table.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = table.getColumnModel().getColumn(i).getWidth();
        }
        printer.setColumnsWidth(widths);
        // Grouping is switched on only for a detailed report with a valid column. It uses plain
        // String order, the same order showReport sorted the rows in.
        if (details && detailsColumn >= 0) {
            printer.setDetails(true);
            printer.setDetailsColumn(detailsColumn);
            printer.setDetailsComparator(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
        }
        printer.setSummaryTitle(summaryTitles);
        printer.setSummary(summary);
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(printer);
        // If the user cancels the print dialog, nothing is printed. A printing failure is only
        // logged and is not shown to the user.
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException ex) {
                Logger.getLogger(PrintsViewPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void initActions() {
        // Every filter checkbox marks the filter as changed and refreshes which controls are
        // enabled.
        ActionListener filterListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filterChanged();
            }
        };
        for (JCheckBox c : new JCheckBox[]{jchbIn, jchbOut, jchbInternal, jchbMissed, jchbSubscribers, jchbDevicesA, jchbDevicesB,
            jchbBillingGroups, jchbDdi, jchbDate, jchbTemplate, jchbDuration}) {
            c.addActionListener(filterListener);
        }
        // Changing the report only updates which controls are enabled. It does not mark the filter
        // as changed.
        jcmbReport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateFilterControls();
            }
        });
        jbtnRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.readFromPbxRequestAsync();
            }
        });
        jbtnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.deleteAllFromPbxRequestAsync();
            }
        });
        // Toggles the filter panel and sets the button text to match the new visibility.
        jbtnShowFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jpnlFilter.setVisible(!jpnlFilter.isVisible());
                jbtnShowFilter.setText(jpnlFilter.isVisible() ? h("UKRYJ_SELECKCJE", "Ukryj selekcję") : h("POKAZ_SELEKCJE", "Pokaż selekcję"));
            }
        });
        // Filter confirms the current controls with a full refresh.
        jbtnRefresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyFilter(true);
            }
        });
        // The export takes the calls table as it is currently shown.
        jbtnCsvExport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                csvExportController.csvExportRequestAsync(PrintsViewPanel.this, jtblCalls);
            }
        });
        // Subscriber and DDI selections are kept by the controller. The panel only passes the
        // result on, and a cancelled dialog (null) leaves them unchanged.
        jbtnSelectSubscribers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Map<String, Boolean> map = selectFromMap(controller.getSubscribersMapRequest(), h("title.SelectSubscribers", "Wybór abonentów"));
                if (map != null) {
                    controller.selectSubscribersMapRequest(map);
                }
            }
        });
        jbtnSelectDdi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Map<String, Boolean> map = selectFromMap(controller.getDdiMapRequest(), h("title.SelectDdi", "Wybór numerów DDI"));
                if (map != null) {
                    controller.selectDdiMapRequest(map);
                }
            }
        });
        // Device selections live only in this panel's maps. applyFilter reads them through
        // selected().
        jbtnSelectDevicesA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Map<String, Boolean> map = selectFromMap(devicesA, h("title.SelectDevicesA", "Wybór urządzeń A"));
                if (map != null) {
                    devicesA = map;
                }
            }
        });
        jbtnSelectDevicesB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Map<String, Boolean> map = selectFromMap(devicesB, h("title.SelectDevicesB", "Wybór urządzeń B"));
                if (map != null) {
                    devicesB = map;
                }
            }
        });
        // Billing groups are kept locally and are also passed to the controller when it holds a
        // groups map of its own.
        jbtnSelectBillingGroups.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Map<String, Boolean> map = selectFromMap(billingGroups, h("title.SelectBillingGroupsContentPanel", "Wybór grup rozliczeniowych"));
                if (map != null) {
                    billingGroups = map;
                    if (controller.getBillingGroupsMapRequest() != null) {
                        controller.selectBillingGroupsMapRequest(map);
                    }
                }
            }
        });
        jbtnCalculate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                calculateReport();
            }
        });
        // Prints the calls table with the three totals exactly as their labels currently read.
        jbtnPrintCalls.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                print(jtblCalls, h("tabs.connectionsstat", "Raport połączeń"), false, -1,
                        new String[]{jlblTotalTime.getText(), jlblAverageTime.getText(), jlblTotalCost.getText()},
                        new String[]{jlblTotalTimeValue.getText(), jlblAverageTimeValue.getText(), jlblTotalCostValue.getText()});
            }
        });
        // Prints the last calculated report with its recorded details flag and column, not the
        // report currently chosen in the combo.
        jbtnPrintReport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (shownReport == null) {
                    return;
                }
                print(jtblReport, shownReport.toString(), shownDetails, detailsColumn,
                        new String[]{jlblCallsTotal.getText(), jlblCallsAnswered.getText(), jlblCallsUnanswered.getText(), jlblReportTime.getText(), jlblReportCost.getText()},
                        new String[]{jlblCallsTotalValue.getText(), jlblCallsAnsweredValue.getText(), jlblCallsUnansweredValue.getText(), jlblReportTimeValue.getText(), jlblReportCostValue.getText()});
            }
        });
    }
    // </editor-fold>

    private void updateLocale() {
        // Every lookup passes the current text as its fallback, so a missing key keeps the text
        // from the previous language.
        PrintsController.updateLocale();
        SERVER_CONNECT_ERROR = h("SERVER_CONNECT_ERROR", SERVER_CONNECT_ERROR);
        CSV_EXPORT_ERROR = h("CSV_EXPORT_ERROR", CSV_EXPORT_ERROR);
        CALCULATING = h("CALCULATING", CALCULATING);
        for (Report r : Report.values()) {
            // The key is built from the constant name, for example "Report.DDI_PERIOD".
            r.title = h("Report." + r.name(), r.title);
        }
        for (CallsColumn c : CallsColumn.values()) {
            c.title = h("CallsColumn." + c.name(), c.title);
            // The header is set by ordinal, which relies on columns not being reordered.
            jtblCalls.getColumnModel().getColumn(c.ordinal()).setHeaderValue(c.title);
        }
        for (int i = 0; i < periods.length; i++) {
            periods[i] = h("PERIOD" + i, periods[i]);
        }
        for (int i = 0; i < connectionTypes.length; i++) {
            connectionTypes[i] = h("CONNECTION_TYPE" + i, connectionTypes[i]);
        }
        // The combo models hold copies of the arrays: rebuilt, keeping the selection.
        int period = jcmbPeriod.getSelectedIndex(), connectionType = jcmbConnectionType.getSelectedIndex();
        // setSelectedIndex(-1) on the new model clears the selection when nothing was chosen
        // before.
        jcmbPeriod.setModel(new javax.swing.DefaultComboBoxModel(periods));
        jcmbConnectionType.setModel(new javax.swing.DefaultComboBoxModel(connectionTypes));
        jcmbPeriod.setSelectedIndex(period);
        jcmbConnectionType.setSelectedIndex(connectionType);
        jbtnShowFilter.setText(jpnlFilter.isVisible() ? h("UKRYJ_SELECKCJE", "Ukryj selekcję") : h("POKAZ_SELEKCJE", "Pokaż selekcję"));
        // Every component added by `named` is a JLabel, JButton or JCheckBox. Any other type would
        // fail the JCheckBox cast. The name serves as the translation key, and all Select buttons
        // share one key.
        for (JComponent c : texts) {
            String text = h(c.getName(), c instanceof JLabel ? ((JLabel) c).getText() : c instanceof JButton ? ((JButton) c).getText() : ((JCheckBox) c).getText());
            if (c instanceof JLabel) {
                ((JLabel) c).setText(text);
            } else if (c instanceof JButton) {
                ((JButton) c).setText(text);
            } else {
                ((JCheckBox) c).setText(text);
            }
        }
        // Tab indices follow the addTab order in initComponents.
        jtbpMain.setTitleAt(0, h("TAB_CALLS", "Połączenia"));
        jtbpMain.setTitleAt(1, h("TAB_REPORTS", "Zestawienia"));
        jtblCalls.getTableHeader().repaint();
        jtblCalls.setLocale(Locale.getDefault());
        xdtpFrom.setLocale(Locale.getDefault());
        xdtpTo.setLocale(Locale.getDefault());
    }

    @Override
    public void disposeView() {
        controller.disposeViewRequest();
    }

    @Override
    public void updateView() {
        // `controller` is null only while the constructor is still inside initComponents.
        if (controller != null) {
            applyFilter(true);
        }
    }

    @Override
    public void localeChanged() {
        // The refresh comes after relabelling, so the list is rebuilt under the new locale.
        updateLocale();
        applyFilter(true);
    }

    @Override
    public void hideLevelImposedComponents() {
        // The level controller decides what to hide, using the hooks defined in the constructor.
        ulc.hideLevelImposedComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Components">
    private final ArrayList<JComponent> texts = new ArrayList<JComponent>();

    /**
     * Records the component for relabelling in updateLocale, using the name as its translation
     * key.
     */
    private <T extends JComponent> T named(T c, String name) {
        c.setName(name);
        texts.add(c);
        return c;
    }

    private static JPanel row(JComponent... components) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        for (JComponent c : components) {
            p.add(c);
        }
        return p;
    }

    /**
     * The spinner holds today's date with the given time of day and steps by minutes. It has no
     * bounds, and the validator applies an HH:mm:ss check.
     */
    private static JSpinner timeSpinner(int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        JSpinner spinner = new JSpinner(new SpinnerDateModel(cal.getTime(), null, null, Calendar.MINUTE));
        spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm:ss"));
        JSpinnerValidator.addTimeHH_mm_ssValidator(spinner);
        return spinner;
    }

    /**
     * The call-type boxes start ticked and every other criterion unticked. Both dates are today,
     * with times 00:00:00 and 23:59:59, so ticking the date filter selects the whole day.
     */
    private void initComponents() {
        jbtnRead = named(new JButton("Odczytaj z serwera"), "jbtnRead.text");
        jbtnDelete = named(new JButton("Kasuj z serwera"), "jbtnDelete.text");
        // Not registered with `named`, because its text depends on the filter panel's visibility
        // and is set in updateLocale.
        jbtnShowFilter = new JButton("Ukryj selekcję");
        jbtnCsvExport = named(new JButton("Eksport do pliku CSV"), "jbtnCsvExport.text");
        jbtnPrintCalls = named(new JButton("Drukuj"), "jbtnPrint.text");
        jbtnRefresh = named(new JButton("Filtruj"), "jbtnRefresh.text");
        jchbOut = named(new JCheckBox("wychodzące", true), "jchbOut.text");
        jchbIn = named(new JCheckBox("przychodzące", true), "jchbIn.text");
        jchbInternal = named(new JCheckBox("wewnętrzne", true), "jchbInternal.text");
        jchbMissed = named(new JCheckBox("tylko nieodebrane"), "jchbMissed.text");
        jchbSubscribers = named(new JCheckBox("Abonenci:"), "jchbSubscribers.text");
        jbtnSelectSubscribers = named(new JButton("Wybierz"), "jbtnSelect.text");
        jchbDevicesA = named(new JCheckBox("Urządzenia A:"), "jchbDevicesA.text");
        jbtnSelectDevicesA = named(new JButton("Wybierz"), "jbtnSelect.text");
        jchbDevicesB = named(new JCheckBox("Urządzenia B:"), "jchbDevicesB.text");
        jbtnSelectDevicesB = named(new JButton("Wybierz"), "jbtnSelect.text");
        jchbBillingGroups = named(new JCheckBox("Grupy rozliczeniowe:"), "jchbBillingGroups.text");
        jbtnSelectBillingGroups = named(new JButton("Wybierz"), "jbtnSelect.text");
        jchbDdi = named(new JCheckBox("Numery DDI:"), "jchbDdi.text");
        jbtnSelectDdi = named(new JButton("Wybierz"), "jbtnSelect.text");
        jchbDate = named(new JCheckBox("Data rozpoczęcia rozmowy:"), "jchbDate.text");
        xdtpFrom = new JXDatePicker();
        xdtpTo = new JXDatePicker();
        xdtpFrom.setDate(new Date());
        xdtpTo.setDate(new Date());
        jspnFrom = timeSpinner(0, 0, 0);
        jspnTo = timeSpinner(23, 59, 59);
        jchbTemplate = named(new JCheckBox("Szablon numeru:"), "jchbTemplate.text");
        jtxfTemplate = new JTextField(16);
        jtxfTemplate.setDocument(new PDocument(16));
        jchbDuration = named(new JCheckBox("Czas trwania rozmowy ponad:"), "jchbDuration.text");
        jspnDuration = timeSpinner(0, 0, 0);

        jtblCalls = new JXTable();
        jtblReport = new JXTable();
        jlblTotalTime = named(new JLabel("Sumaryczny czas trwania rozmów:"), "jlblTotalTime.text");
        jlblTotalTimeValue = new JLabel("00:00:00");
        jlblAverageTime = named(new JLabel("Średni czas trwania rozmów:"), "jlblAverageTime.text");
        jlblAverageTimeValue = new JLabel("00:00:00");
        jlblTotalCost = named(new JLabel("Sumaryczny koszt rozmów:"), "jlblTotalCost.text");
        jlblTotalCostValue = new JLabel("0,00");

        // The report combo holds the enum constants and shows their titles through toString.
        jcmbReport = new JComboBox(Report.values());
        jchbDetails = named(new JCheckBox("Szczegółowe"), "jchbDetails.text");
        jcmbPeriod = new JComboBox(periods);
        jcmbConnectionType = new JComboBox(connectionTypes);
        jbtnCalculate = named(new JButton("Oblicz"), "jbtnCalculate.text");
        jbtnPrintReport = named(new JButton("Drukuj"), "jbtnPrint.text");
        jbtnPrintReport.setEnabled(false);
        jlblStatus = new JLabel("");
        jlblCallsTotal = named(new JLabel("Liczba rozmów:"), "jlblCallsTotal.text");
        jlblCallsTotalValue = new JLabel("0");
        jlblCallsAnswered = named(new JLabel("Odebrane:"), "jlblCallsAnswered.text");
        jlblCallsAnsweredValue = new JLabel("0");
        jlblCallsUnanswered = named(new JLabel("Nieodebrane:"), "jlblCallsUnanswered.text");
        jlblCallsUnansweredValue = new JLabel("0");
        jlblReportTime = named(new JLabel("Czas rozmów:"), "jlblReportTime.text");
        jlblReportTimeValue = new JLabel("00:00:00");
        jlblReportCost = named(new JLabel("Koszt rozmów:"), "jlblReportCost.text");
        jlblReportCostValue = new JLabel("0.00");

        setLayout(new BorderLayout());

        JPanel top = new JPanel(new BorderLayout());
        top.add(row(jbtnRead, jbtnDelete, jbtnShowFilter, jbtnCsvExport, jbtnPrintCalls), BorderLayout.NORTH);

        jpnlFilter = new JPanel(new GridBagLayout());
        jpnlFilter.setBorder(BorderFactory.createEmptyBorder(0, 12, 6, 12));
        // One shared set of constraints is used for every row: gridx stays 0 and gridy keeps its
        // default RELATIVE, so each add goes below the previous one and stretches horizontally.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        jpnlFilter.add(row(named(new JLabel("Typy rozmów:"), "jlblType.text"), jchbOut, jchbIn, jchbInternal, jchbMissed), c);
        jpnlFilter.add(row(jchbSubscribers, jbtnSelectSubscribers, jchbDevicesA, jbtnSelectDevicesA, jchbDevicesB, jbtnSelectDevicesB), c);
        jpnlFilter.add(row(jchbBillingGroups, jbtnSelectBillingGroups, jchbDdi, jbtnSelectDdi), c);
        jpnlFilter.add(row(jchbDate, named(new JLabel("Od"), "jlblFrom.text"), xdtpFrom, jspnFrom, named(new JLabel("Do"), "jlblTo.text"), xdtpTo, jspnTo), c);
        jpnlFilter.add(row(jchbTemplate, jtxfTemplate, named(new JLabel("Znaki specjalne: * - dowolny ciąg znaków, ? - dowolny znak"), "jlblSpecialMarks.text")), c);
        jpnlFilter.add(row(jchbDuration, jspnDuration, jbtnRefresh), c);
        top.add(jpnlFilter, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);

        JPanel callsPanel = new JPanel(new BorderLayout());
        JScrollPane callsScroll = new JScrollPane(jtblCalls);
        callsScroll.setPreferredSize(new java.awt.Dimension(700, 260));
        callsPanel.add(callsScroll, BorderLayout.CENTER);
        // A single column with as many rows as are added.
        JPanel callsSum = new JPanel(new java.awt.GridLayout(0, 1));
        callsSum.add(row(jlblTotalTime, jlblTotalTimeValue, jlblAverageTime, jlblAverageTimeValue));
        callsSum.add(row(jlblTotalCost, jlblTotalCostValue));
        callsPanel.add(callsSum, BorderLayout.SOUTH);

        JPanel reportPanel = new JPanel(new BorderLayout());
        JPanel reportTop = new JPanel(new java.awt.GridLayout(0, 1));
        reportTop.add(row(named(new JLabel("Zestawienie:"), "jlblReport.text"), jcmbReport, jchbDetails, jbtnCalculate, jbtnPrintReport, jlblStatus));
        reportTop.add(row(named(new JLabel("Okres:"), "jlblPeriod.text"), jcmbPeriod, named(new JLabel("Rozmowy:"), "jlblConnectionType.text"), jcmbConnectionType));
        reportPanel.add(reportTop, BorderLayout.NORTH);
        JScrollPane reportScroll = new JScrollPane(jtblReport);
        reportScroll.setPreferredSize(new java.awt.Dimension(700, 200));
        reportPanel.add(reportScroll, BorderLayout.CENTER);
        JPanel reportSum = new JPanel(new java.awt.GridLayout(0, 1));
        reportSum.add(row(jlblCallsTotal, jlblCallsTotalValue, jlblCallsAnswered, jlblCallsAnsweredValue, jlblCallsUnanswered, jlblCallsUnansweredValue));
        reportSum.add(row(jlblReportTime, jlblReportTimeValue, jlblReportCost, jlblReportCostValue));
        reportPanel.add(reportSum, BorderLayout.SOUTH);

        jtbpMain = new JTabbedPane();
        jtbpMain.addTab("Połączenia", callsPanel);
        jtbpMain.addTab("Zestawienia", reportPanel);
        jtbpMain.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        add(jtbpMain, BorderLayout.CENTER);

        // The server, export and print buttons start disabled. updateView enables them according
        // to the connection state and the list contents.
        jbtnRead.setEnabled(false);
        jbtnDelete.setEnabled(false);
        jbtnCsvExport.setEnabled(false);
        jbtnPrintCalls.setEnabled(false);
        // Listeners are attached last, because they refer to fields assigned above.
        initActions();
    }

    /**
     * Assigned only in initComponents and null before it runs.
     */
    private JButton jbtnCalculate;
    private JButton jbtnCsvExport;
    private JButton jbtnDelete;
    private JButton jbtnPrintCalls;
    private JButton jbtnPrintReport;
    private JButton jbtnRead;
    private JButton jbtnRefresh;
    private JButton jbtnSelectBillingGroups;
    private JButton jbtnSelectDdi;
    private JButton jbtnSelectDevicesA;
    private JButton jbtnSelectDevicesB;
    private JButton jbtnSelectSubscribers;
    private JButton jbtnShowFilter;
    private JCheckBox jchbBillingGroups;
    private JCheckBox jchbDate;
    private JCheckBox jchbDdi;
    private JCheckBox jchbDetails;
    private JCheckBox jchbDevicesA;
    private JCheckBox jchbDevicesB;
    private JCheckBox jchbDuration;
    private JCheckBox jchbIn;
    private JCheckBox jchbInternal;
    private JCheckBox jchbMissed;
    private JCheckBox jchbOut;
    private JCheckBox jchbSubscribers;
    private JCheckBox jchbTemplate;
    private JComboBox jcmbConnectionType;
    private JComboBox jcmbPeriod;
    private JComboBox jcmbReport;
    private JLabel jlblAverageTime;
    private JLabel jlblAverageTimeValue;
    private JLabel jlblCallsAnswered;
    private JLabel jlblCallsAnsweredValue;
    private JLabel jlblCallsTotal;
    private JLabel jlblCallsTotalValue;
    private JLabel jlblCallsUnanswered;
    private JLabel jlblCallsUnansweredValue;
    private JLabel jlblReportCost;
    private JLabel jlblReportCostValue;
    private JLabel jlblReportTime;
    private JLabel jlblReportTimeValue;
    private JLabel jlblStatus;
    private JLabel jlblTotalCost;
    private JLabel jlblTotalCostValue;
    private JLabel jlblTotalTime;
    private JLabel jlblTotalTimeValue;
    private JPanel jpnlFilter;
    private JSpinner jspnDuration;
    private JSpinner jspnFrom;
    private JSpinner jspnTo;
    private JXTable jtblCalls;
    private JXTable jtblReport;
    private JTabbedPane jtbpMain;
    private JTextField jtxfTemplate;
    private JXDatePicker xdtpFrom;
    private JXDatePicker xdtpTo;
    // </editor-fold>
}
