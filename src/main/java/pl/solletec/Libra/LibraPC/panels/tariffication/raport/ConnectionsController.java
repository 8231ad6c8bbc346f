/*
 * Builds the connections report for the view. readFromPbxRequestAsync runs a worker behind a modal
 * progress dialog and fills the shared calls registry page by page. filterChangeRequest then walks
 * that registry and keeps in filteredCalls the calls that pass every criterion. It sums their time
 * and cost and hands the list, the totals and the CO line and billing group choices to the view.
 * Filtering sees only what the last read left in calls, so a read must come first.
 * deleteAllFromPbxRequestAsync, once confirmed, empties the registry in the PBX and, on success,
 * both local lists.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Calls;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TimeToolbox;

/**
 * Connections report: downloads the call registry from the PBX, filters it and gives the view
 * the calls with their total time and cost.
 */
public class ConnectionsController {

    /**
     * Screen driven by this controller; results come back through these callbacks.
     */
    public interface IConnectionsView extends IPTab {

        /**
         * Receives the filtered calls, newest first, and every CO line and billing group mapped to
         * whether it is selected, already sorted. It also gets the total and average time as time
         * strings, the formatted total cost, and offline set to true when the PBX is not
         * connected.
         */
        void updateView(ArrayList<Call> data, Map<String, Boolean> colines, Map<String, Boolean> billingGroups,
                String totalTime, String avgTime, String totalCost, boolean offline);

        /**
         * Told true after a complete read; false when the PBX is not connected or a PBX operation
         * failed.
         */
        void statusReadFromPbx(boolean status);

        /**
         * Told true once the empty registry was written; false when not connected or the write
         * failed.
         */
        void statusDeleteAllFromPbx(boolean status);

        /**
         * Called instead of statusReadFromPbx when the read was cancelled; calls is already empty
         * by then.
         */
        void canceledReadFromPbx();
    }

    private final IConnectionsView view;
    /**
     * Whole registry from the last read. It is cleared at the start of each read, after a cancel
     * and after a successful delete.
     */
    private final Calls calls = new Calls();
    /**
     * Result of the last filter. The same list object goes to the view every time, so the view's
     * list is cleared and refilled by the next filter, read or delete.
     */
    private final ArrayList<Call> filteredCalls = new ArrayList<Call>();

    /**
     * SimpleDateFormat is not thread-safe, which is why formatDate is synchronized.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(Call.DATE_FORMAT);
    /**
     * Labels for the call types; the first serves a null type and any type outside IN, OUT and
     * INTERNAL.
     */
    private static String callTypeStr = "Nieokreślony";
    private static String inStr = "przychodząca";
    private static String outStr = "wychodząca";
    private static String wewStr = "wewnętrzna";

    public ConnectionsController(IConnectionsView view) {
        this.view = view;
    }

    public static String getLocationTypeStringFromCallType(Call.CallType type) {
        if (type == null) {
            return callTypeStr;
        }
        switch (type) {
            case IN:
                return inStr;
            case OUT:
                return outStr;
            case INTERNAL:
                return wewStr;
            default:
                return callTypeStr;
        }
    }

    /**
     * The CO line of a call is the device of party B; an internal call has none and gives "".
     */
    public static String getLocationStringFromCall(Call call) {
        if (call.type == Call.CallType.INTERNAL || call.deviceB == null) {
            return "";
        }
        return call.deviceB;
    }

    public static synchronized String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public void disposeViewRequest() {
    }

    /**
     * Joins the calendar day of one date with the clock time of another; null when either is
     * null.
     */
    public Date createDateFromDateAndTime(Date date, Date time) {
        // Either part missing gives null, which the caller can pass as an open date bound.
        if (date == null || time == null) {
            return null;
        }
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        Calendar calTime = Calendar.getInstance();
        calTime.setTime(time);
        // Only hour, minute and second come from time. Milliseconds are zeroed, so the same day
        // and clock time always give the same value, whatever milliseconds the inputs carried.
        calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
        calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
        calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
        calDate.set(Calendar.MILLISECOND, 0);
        return calDate.getTime();
    }

    /**
     * Keeps only the digits, so "+48 (12) 345" gives 4812345; no digits give -1.
     */
    private static long extractDigitsFromString(String number) {
        try {
            // A string with no digits leaves "", which parseLong rejects, hence -1. So does a
            // digit run too long for a long.
            return Long.parseLong(number.replaceAll("[^\\d]", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Builds a regular expression where '*' is any run of characters, '?' is exactly one, and
     * anything else is literal via Pattern.quote. String.matches needs the whole value to match,
     * so "12*" accepts "12345" but not "512". A null value never matches, not even "*".
     */
    private static boolean matchesTemplate(String value, String template) {
        StringBuilder regex = new StringBuilder();
        for (char c : template.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return value != null && value.matches(regex.toString());
    }

    /**
     * Filters the registry read from the PBX. Each criterion left as null (or -1 for numbers)
     * does not restrict the list. The line and group maps passed to the view list every value
     * seen, with true marking the selected ones.
     */
    public boolean filterChangeRequest(boolean incoming, boolean outgoing, boolean internal, boolean missed,
            int extFrom, int extTo, Date dateStartFrom, Date dateStartTo, String numberTemplate, String ddiNumberTemplate,
            int duration, ArrayList<String> selectedColines, ArrayList<String> selectedBillingGroups) {
        // Time is summed in seconds and cost in hundredths, as the conversions before updateView
        // show.
        long totalTime = 0;
        long avgTime = 0;
        long totalCost = 0;
        Map<String, Boolean> colines = new HashMap<String, Boolean>();
        Map<String, Boolean> billingGroups = new HashMap<String, Boolean>();

        filteredCalls.clear();

        IBillingGroups bgs = PbxModel.Instance().getTariffication().getBillingGroups();
        // Every billing group of the model appears in the view's map, selected or not; a selected
        // name no group has gets no entry.
        for (int i = 0; i < bgs.size(); i++) {
            String name = bgs.get(i).getName();
            billingGroups.put(name, selectedBillingGroups != null && selectedBillingGroups.contains(name));
        }

        for (Call call : calls) {
            boolean shouldAdd = true;
            String locStr = getLocationStringFromCall(call);
            boolean isSelected = false;
            // A null line list allows all lines, but each line seen is still recorded, with false.
            // A non-null list, even an empty one, admits only calls whose line it contains.
            if (selectedColines != null) {
                if (selectedColines.contains(locStr)) {
                    isSelected = true;
                } else {
                    shouldAdd = false;
                }
            }
            // Calls without a line (internal, or no device B) give "" and are not offered as a
            // line choice.
            if (!StringToolbox.isEmptyOrNull(locStr.trim())) {
                colines.put(locStr, isSelected);
            }

            // A call passes when its numberA equals a row number of any selected group. Names no
            // group has add nothing, so an empty selection admits no call.
            if (shouldAdd && selectedBillingGroups != null) {
                shouldAdd = false;
                for (String bgName : selectedBillingGroups) {
                    IBillingGroup bg = bgs.getByName(bgName);
                    if (bg != null) {
                        for (BillingGroup.RowEntry row : bg.getRowEntries()) {
                            if (row.getNumber().equals(call.numberA)) {
                                shouldAdd = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (shouldAdd) {
                // A type outside these three cases leaves the call in.
                switch (call.type) {
                    case IN:
                        shouldAdd = incoming;
                        break;
                    case OUT:
                        shouldAdd = outgoing;
                        break;
                    case INTERNAL:
                        shouldAdd = internal;
                        break;
                    default:
                        break;
                }
            }
            // missed keeps only calls with zero time; when false, time sets no limit here.
            if (shouldAdd && missed) {
                shouldAdd = call.time == 0;
            }
            // Either bound may be -1 alone. The extension is the digits of numberA, so "12 5"
            // gives 125, which passes 100..199. A numberA with no digits fails whenever a bound is
            // set.
            if (shouldAdd && (extFrom >= 0 || extTo >= 0)) {
                long number = extractDigitsFromString(call.numberA);
                if (number < 0 || (extFrom >= 0 && number < extFrom) || (extTo >= 0 && number > extTo)) {
                    shouldAdd = false;
                }
            }
            // Both date bounds are inclusive: a call exactly at dateStartFrom or dateStartTo
            // stays.
            if (shouldAdd && dateStartFrom != null && call.date.compareTo(dateStartFrom) < 0) {
                shouldAdd = false;
            }
            if (shouldAdd && dateStartTo != null && call.date.compareTo(dateStartTo) > 0) {
                shouldAdd = false;
            }
            // The number template is checked against party B's number, the DDI template against
            // ddi_number.
            if (shouldAdd && numberTemplate != null && !matchesTemplate(call.numberB, numberTemplate)) {
                shouldAdd = false;
            }
            if (shouldAdd && ddiNumberTemplate != null && !matchesTemplate(call.ddi_number, ddiNumberTemplate)) {
                shouldAdd = false;
            }
            // A duration of 0 or less sets no minimum; otherwise calls shorter than duration drop
            // out.
            if (shouldAdd && duration > 0 && call.time < duration) {
                shouldAdd = false;
            }
            if (shouldAdd) {
                // Only positive values enter the sums; the call itself is kept either way.
                if (call.cost > 0) {
                    totalCost += call.cost;
                }
                if (call.time > 0) {
                    totalTime += call.time;
                }
                filteredCalls.add(call);
            }
        }
        // Integer average over all kept calls, including those with no time: 3 calls with 100
        // seconds in total give 33. No calls leave it 0.
        if (filteredCalls.size() > 0) {
            avgTime = totalTime / filteredCalls.size();
        }
        // Newest calls first.
        Collections.reverse(filteredCalls);
        // Lines are sorted as dotted numbers and groups as text. The cost is converted from
        // hundredths to units before formatting, e.g. 1250 becomes 12.5.
        view.updateView(filteredCalls, getSorted(colines, true), getSorted(billingGroups, false),
                TimeToolbox.convertSecondsToTimeString(totalTime), TimeToolbox.convertSecondsToTimeString(avgTime),
                CurrencyToolbox.format(totalCost / 100.0f), !LibraPC.getController().isPbxConnected());
        return true;
    }

    /**
     * Locations are ordered by their dot-separated numbers where they have them, names by text.
     */
    private static Map<String, Boolean> getSorted(Map<String, Boolean> map, final boolean locations) {
        // The entries are sorted as a list and then copied into a LinkedHashMap, which keeps that
        // order for the view.
        List<Map.Entry<String, Boolean>> list = new LinkedList<Map.Entry<String, Boolean>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Boolean>>() {
            @Override
            public int compare(Map.Entry<String, Boolean> o1, Map.Entry<String, Boolean> o2) {
                String s1 = o1.getKey();
                String s2 = o2.getKey();
                // Each dot-separated part counts for a factor of 1000, so "1.9" is 1009 and "1.10"
                // is 1010 and sorts after it, where text order would put it first. If either key
                // has a non-numeric part, both keys are compared as text.
                if (locations) {
                    try {
                        long v1 = 0, v2 = 0;
                        StringTokenizer st1 = new StringTokenizer(s1, ".");
                        StringTokenizer st2 = new StringTokenizer(s2, ".");
                        while (st1.hasMoreTokens()) {
                            v1 = v1 * 1000 + Integer.parseInt(st1.nextToken());
                        }
                        while (st2.hasMoreTokens()) {
                            v2 = v2 * 1000 + Integer.parseInt(st2.nextToken());
                        }
                        return Long.compare(v1, v2);
                    } catch (NumberFormatException e) {
                    }
                }
                return s1.compareTo(s2);
            }
        });
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        for (Map.Entry<String, Boolean> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Downloads the whole call registry, one page per request, behind a modal progress dialog.
     */
    public void readFromPbxRequestAsync() {
        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("POBIERANIE_REKORDOW", "Trwa pobieranie rekordów..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {
            @Override
            public Object doInBackground() {
                boolean rVal = false;
                // One record per request, starting at record 0; pageOffset moves by pageCount
                // after each page.
                int pageOffset = 0;
                int pageCount = 1;
                setProgress(0);
                try {
                    // When the PBX is not connected nothing is read and the result stays false.
                    if (LibraPC.getController().isPbxConnected()) {
                        do {
                            // Checked before each page, so a cancel takes effect at the next page;
                            // done then empties calls.
                            if (isCancelled()) {
                                return false;
                            }
                            int before = calls.size();
                            // The page is loaded into calls, whose size and reported total then
                            // drive the progress and the loop.
                            calls.updateFromJsonString(LibraPC.getController().getPbxCallsRegistry(pageOffset, pageCount));
                            pageOffset += pageCount;
                            // Progress is records held over records reported, clamped to 0..100:
                            // 30 of 120 gives 25, and a reported total of 0 shows 100.
                            double percents = calls.getTotalRecords() > 0 ? (calls.size() * 100.0) / calls.getTotalRecords() : 100;
                            setProgress((int) Math.max(0, Math.min(100, percents)));
                            // A page that brings nothing ends the download, so a registry that
                            // reports more calls than it sends does not loop for ever.
                            if (calls.size() == before) {
                                break;
                            }
                        } while (calls.size() < calls.getTotalRecords());
                        // Incoming calls without a caller number get the localized no-CLIP text in
                        // numberB, so the view and the number template see that text instead of an
                        // empty value.
                        for (Call call : calls) {
                            if (call.type == Call.CallType.IN && StringToolbox.isEmptyOrNull(call.numberB)) {
                                call.numberB = I18UIManager.getString("NOCLIP", "brak CLIP");
                            }
                        }
                        rVal = true;
                    }
                } catch (PbxOperationException ex) {
                    Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                return rVal;
            }

            @Override
            public void done() {
                // The progress dialog is closed first, whatever the outcome.
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    boolean rVal = false;
                    try {
                        // Anything but Boolean.TRUE, and any failure of get, counts as false.
                        rVal = Boolean.TRUE.equals(get());
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    view.statusReadFromPbx(rVal);
                } else {
                    // A cancelled read drops its partial registry before the view is told.
                    calls.clear();
                    view.canceledReadFromPbx();
                }
            }
        };
        // Both lists are emptied before the dialog opens, so the registry afterwards holds only
        // what this read brought.
        filteredCalls.clear();
        calls.clear();
        // The dialog content follows the worker's progress while it runs; the listener is detached
        // once showModal returns.
        worker.addPropertyChangeListener(content);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(content);
    }

    public void deleteAllFromPbxRequestAsync() {
        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("PLEASE_WAIT", "Proszę czekać..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
            @Override
            public Object doInBackground() {
                boolean rVal = false;
                try {
                    if (LibraPC.getController().isPbxConnected()) {
                        // Writes an empty callsRegistry list through updatePbxData.
                        LibraPC.getController().updatePbxData("{ \"callsRegistry\":[] }");
                        rVal = true;
                    }
                } catch (PbxOperationException ex) {
                    Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                return rVal;
            }

            @Override
            public void done() {
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    boolean rVal = false;
                    try {
                        rVal = Boolean.TRUE.equals(get());
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // Local lists are emptied only when the write succeeded; after a failure the
                    // report data stays.
                    if (rVal) {
                        filteredCalls.clear();
                        calls.clear();
                    }
                    view.statusDeleteAllFromPbx(rVal);
                }
            }
        };
        // Nothing is sent unless the confirm dialog returns 0.
        if (InternalDialog.showConfirm(I18UIManager.getString("confirm.delete", "Czy chcesz usunąć cały raport połączeń?")) == 0) {
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }
    }
}
