/*
 * Loads the PBX call registry into one shared Calls list and turns it into per-subscriber,
 * per-billing-group, per-co-line and per-DDI cost reports for an IPrintsView.
 * readFromPbxRequestAsync pages the registry in and builds the selection maps, setSetsFilter
 * stores the active criteria, and each calculate method runs a SwingWorker that filters the calls,
 * fills view rows and overwrites the shared summary before done() hands the rows to the view.
 * filterChangeRequest applies criteria it is given directly and refills filteredCalls for the call
 * list view. subscribersMap, coLineSet and ddiNumbersMap stay null until a read runs against a
 * connected PBX, so the methods that read them need that read first. Costs are kept in hundredths
 * and divided by 100 only for display.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Calls;
import pl.solletec.Libra.LibraPC.panels.tariffication.raport.ConnectionsController;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TimeToolbox;

/**
 * One controller instance serves one view; all report workers share its calls list, filter fields
 * and summary object, so a second report started before the first finishes overwrites the same
 * summary.
 */
public class PrintsController
{
    /**
     * Callbacks from the controller to its view. showRefreshMessage(true) is called from inside
     * doInBackground, on a worker thread, while the row setters, refreshSumData and
     * setEnabledFilterBtn are called from done() on the Swing event thread.
     */
    public interface IPrintsView
    {
        void setCalculatedSubscribersCosts(List<SubscribersData> data);
        void setCalculatedBillingGroupsCosts(List<BillingGroupsData> data);
        void setCalculatedCoLinesCosts(List<CoLinesData> data);
        void setCalculatedSubscribersDetailsCosts(List<SubscribersDetailsData> data);
        void setCalculatedBillingGroupsDetailsCosts(List<BillingGroupsDetailsData> data);
        void setCalculatedCoLinesDetailsCosts(List<CoLinesDetailsData> data);
        void setCalculatedBillingGroupsSumCosts(List<BillingGroupsData> data);
        void statusReadFromPbx(boolean success);
        void cancelReadFromPbx();
        void showRefreshMessage(boolean show);
        void refreshSumData();
        void setEnabledFilterBtn(boolean state);
        void setCalculatedDdiNumbersCosts(List<DdiNumbersData> data);
        void setCalculatedDdiNumbersDetailsCosts(List<DdiNumbersDetailsData> data);
        /**
         * The calls list handed over here is the controller's own filteredCalls, which is cleared
         * and refilled on the next filter change and cleared on a new read or a delete-all.
         */
        void updateView(boolean showReading, ArrayList<Call> calls, Map<String, Boolean> colines, Map<String, Boolean> billingGroups, String totalTime, String averageTime, String totalCost, boolean isPbxDisconnected);
        void statusDeleteAllFromPbx(boolean status);
        void canceledReadFromPbx();
    }

    private final IPrintsView view;
    /**
     * Every record read from the PBX; every report iterates this list and none of them change it,
     * except the read that replaces missing incoming numbers.
     */
    private final Calls calls = new Calls();
    /**
     * Subscriber number to selected flag; created as a TreeMap during a read, so keys come out in
     * string order and every entry starts as false.
     */
    private Map<String, Boolean> subscribersMap = null;
    private Map<String, Boolean> billingGroupsMap = null;
    /**
     * Co-line location strings of every non-internal call seen during a read, in sorted order.
     */
    private Set<String> coLineSet = null;
    /**
     * DDI number to selected flag; only non-empty DDI numbers from a read are put in, so an empty
     * DDI is never a key.
     */
    private Map<String, Boolean> ddiNumbersMap = null;
    /**
     * Filled by setDateParameters before each report; only the two DDI reports that follow
     * connectionType read dateFrom and dateTo, the others filter dates through the stored filter
     * bounds.
     */
    private Date dateFrom = new Date();
    private Date dateTo = new Date();
    /**
     * Chooses in setDateParameters whether the range is the current month, the previous month or
     * the dates passed in.
     */
    private PERIOD_TYPE periodType = PERIOD_TYPE.CURRENT;
    /**
     * Read only by calculateDdiCostsRequest and calculateDdiDetailsCostsRequest to pick the call
     * type they count.
     */
    private CONNECTION_TYPE connectionType = CONNECTION_TYPE.OUT;
    private final PrintsController.MapsBackup subscribersMapsBackup = new PrintsController.MapsBackup();
    /**
     * Receives a copy of billingGroupsMap each time the billing-group details report finishes.
     */
    private final PrintsController.MapsBackup billingMapsBackup = new PrintsController.MapsBackup();
    /**
     * Shared totals object; each report overwrites all five fields at the end of its background
     * work, so it holds the totals of the report that finished last.
     */
    private final Summary summary = new Summary();

    // Filter sets
    private boolean _set_incoming = false;
    private boolean _set_outgoing = false;
    private boolean _set_internal = false;
    private boolean _set_unanswered = false;
    /**
     * A null map or list means that criterion is not applied; a non-null one admits only the keys
     * it holds and, for the maps, only those mapped to true.
     */
    private Map<String, Boolean> _set_selectedExtensionNumbers = null;
    private ArrayList<String> _set_selectedColines = null;
    private Map<String, Boolean> _set_selectedDdiNumbers = null;
    private ArrayList<String> _set_selectedBillingGroups = null;
    private Date _set_dateStartFrom = null;
    private Date _set_dateStartTo = null;
    private String _set_numberTemplate = null;
    /**
     * Minimum call length in seconds; zero or a negative value such as the default -1 turns the
     * check off.
     */
    private int _set_duration = -1;
    
    /**
     * Sets current filter sets
     * @param _incoming
     * @param _outgoing
     * @param _internal
     * @param _missed
     * @param _extensionNumbers
     * @param _from_date
     * @param _to_date
     * @param _number_tmpl
     * @param ddiMap
     * @param _duration
     * @param _colines
     * @param _billingGroups
     */
    void setSetsFilter(boolean _incoming, boolean _outgoing, boolean _internal, boolean _missed, Map<String, Boolean> _extensionNumbers, Date _from_date, Date _to_date,
            String _number_tmpl, Map<String, Boolean> ddiMap, int _duration, ArrayList<String> _colines, ArrayList<String> _billingGroups) {
        // The maps and lists are stored by reference, so later changes the caller makes to them
        // change what the next report filters.
        _set_incoming = _incoming;
        _set_outgoing = _outgoing;
        _set_internal = _internal;
        _set_unanswered = _missed;
        _set_selectedExtensionNumbers = _extensionNumbers;
        _set_selectedColines = _colines;
        _set_selectedDdiNumbers = ddiMap;
        _set_selectedBillingGroups = _billingGroups;
        _set_dateStartFrom = _from_date;
        _set_dateStartTo = _to_date;
        _set_numberTemplate = _number_tmpl;
        _set_duration = _duration;
    }
    
    /**
     * Return true if call matches filter criteria.
     * @param call
     * @return 
     */
    private boolean callMatchesSetsFilter(Call call) {
        // Criteria run in a fixed order and each runs only while the call still matches, so the
        // first failing criterion decides. For example, an outgoing call with time 0 and
        // _set_unanswered true passes only if _set_outgoing is true and then the time test.
        boolean shouldAdd = true;
        // Internal calls get an empty location string, so a non-null co-line selection rejects
        // them unless it contains the empty string.
        String locStr = getLocationStringFromCall(call);
        if (_set_selectedColines != null) {
            if (_set_selectedColines.indexOf(locStr) < 0) {
                shouldAdd = false;
            }
        }
        // A call passes if its subscriber number equals a row number in any of the named groups;
        // names the model does not know are skipped, so a list holding only unknown names rejects
        // every call.
        if (shouldAdd && _set_selectedBillingGroups != null) {
            shouldAdd = false;
            for(String bgName : _set_selectedBillingGroups) {
                IBillingGroup bg = PbxModel.Instance().getTariffication().getBillingGroups().getByName(bgName);
                if(bg != null) {
                    ArrayList<BillingGroup.RowEntry> rows = bg.getRowEntries();
                    for (BillingGroup.RowEntry row : rows) {
                        if (row.getNumber().equals(call.subscriberNumber)) {
                            shouldAdd = true;
                            break;
                        }
                    }
                }
            }
        }
        if (shouldAdd) {
            // Call types other than IN, OUT and INTERNAL fall to default and are not limited by
            // the three type flags.
            switch (call.type) {
            case IN:
                if (!_set_incoming)
                    shouldAdd = false;
                break;
            case OUT:
                if (!_set_outgoing)
                    shouldAdd = false;
                break;
            case INTERNAL:
                if (!_set_internal)
                    shouldAdd = false;
                break;
            default:
                break;
            }
        }
        // The unanswered flag only narrows: when set, a call still passes only if its time is
        // exactly 0.
        if (shouldAdd && _set_unanswered) {
            shouldAdd = call.time == 0;
        }
        // The raw subscriber number is the key here, while filterChangeRequest looks up the
        // digits-only form; a key that is absent or mapped to false rejects the call.
        if (shouldAdd && _set_selectedExtensionNumbers != null) {
            String subscriberNumber = call.subscriberNumber;
            System.out.println(subscriberNumber +" -> "+_set_selectedExtensionNumbers.get(subscriberNumber));
            if (!_set_selectedExtensionNumbers.containsKey(subscriberNumber) || !_set_selectedExtensionNumbers.get(subscriberNumber)) {
                shouldAdd = false;
            }
        }
        // Both date bounds are inclusive: a call whose date equals the bound passes because only a
        // strictly earlier or later date rejects it.
        if (shouldAdd && _set_dateStartFrom != null) {
            if (call.date.compareTo(_set_dateStartFrom) < 0)
                shouldAdd = false;
        }
        if (shouldAdd && _set_dateStartTo != null) {
            if (call.date.compareTo(_set_dateStartTo) > 0)
                shouldAdd = false;
        }
        if (shouldAdd && _set_numberTemplate != null) {
            // Turns the user's number template into a whole-string regex. "*" becomes ".*" and "?"
            // becomes ".", so "22*" matches "221234" and "2?3" matches "213". Every other
            // character, '+' too, stands for itself.
            if (!call.number.matches(templateRegex(_set_numberTemplate)))
                shouldAdd = false;
        }
        // The DDI number must be a key of the selection and mapped to true.
        if (shouldAdd && _set_selectedDdiNumbers != null) {
            if (!_set_selectedDdiNumbers.containsKey(call.ddi_number) || _set_selectedDdiNumbers.get(call.ddi_number) == false)
                shouldAdd = false;
        }
        // With _set_duration 30, a call of 29 seconds is rejected and one of 30 seconds passes.
        if (shouldAdd && _set_duration > 0) {
            if (call.time < _set_duration)
                shouldAdd = false;
        }
        return shouldAdd;
    }


    /**
     * Stores current map state or storing work backup map.
     */
    private class MapsBackup {
        private Map<String, Boolean> backupMap = new TreeMap<>();
        private boolean backupCreated = false;
        /**
         * Takes a raw Map; any exception while copying, such as a null argument or a null key
         * rejected by the TreeMap, ends in false.
         */
        public boolean createBackupMap(Map map) {
            try {
                backupMap.clear();
                backupMap.putAll(map);
                backupCreated = true;
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        @SuppressWarnings("unchecked")
        public boolean restoreBackupMap(Map map) {
            if(backupCreated) {
                try {
                    map.clear();
                    map.putAll(backupMap);
                    backupMap.clear();
                    backupCreated = false;
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }
        public boolean isBackupCreated() {
            return backupCreated;
        }
        public void setBackupCreated(boolean backupCreated) {
            this.backupCreated = backupCreated;
        }
    }

    /**
     * Pseudo-subscriber numbers from 9995 to 9999 with the label shown when no extension has that
     * number. Descriptions are mutable enum state, so a change made by one controller is seen by
     * all.
     */
    private static enum VIRT_FUNCTIONS {
        TRANSIT_LM(9999, "-"),
        DISA_TAKE(9998, "DISA"),
        INFOLINIA_TAKE(9997, "Infolinia"),
        OPERATOR_TAKE(9996, "-"),
        DIALER_NUMBER(9995, "-");

        private String desc;
        private int number;

        VIRT_FUNCTIONS(int number, String desc) {
            this.desc = desc;
            this.number = number;
        }
        
        public String getDesc() {
            return desc;
        }
        
        public int getNumber() {
            return number;
        }
        
        public void setDesc(String desc) {
            this.desc = desc;
        }
        
        @Override
        public String toString() {
            // Prints as number and description joined by a colon, for example 9998:DISA.
            return number+":"+desc;
        }
    }
    
    /**
     * Builds the controller and immediately pushes a first list to the view, so the view must be
     * ready to take updateView calls before it is passed in.
     */
    public PrintsController(IPrintsView view)
    {
        this.view = view;
        // Overwrites two shared enum labels with the current locale's text each time a controller
        // is created; the other constants keep their fixed labels.
        VIRT_FUNCTIONS.DISA_TAKE.setDesc(I18UIManager.getString("VIRT_FUNCTIONS.DISA_TAKE", "DISA"));
        VIRT_FUNCTIONS.INFOLINIA_TAKE.setDesc(I18UIManager.getString("VIRT_FUNCTIONS.INFOLINIA_TAKE", "Infolinia"));
        // calls is still empty here, so the first update gives the view an empty list with zero
        // totals.
        updateView();
    }

    /**
     * Returns the live map, not a copy, and null before the first read from a connected PBX.
     */
    public Map<String, Boolean> getSubscribersMapRequest()
    {
        return subscribersMap;
    }
    public Map<String, Boolean> getBillingGroupsMapRequest()
    {
        return billingGroupsMap;
    }
    Map<String, Boolean> getDdiMapRequest() {
        return ddiNumbersMap;
    }
    /**
     * Replaces the contents in place, so every holder of the map reference sees the new selection.
     */
    void selectDdiMapRequest(Map<String, Boolean> map) {
        ddiNumbersMap.clear();
        ddiNumbersMap.putAll(map);
    }
    /**
     * Collects the keys flagged true in the map's own iteration order, which is string order for
     * the TreeMap a read creates.
     */
    public List<String> getSelectedSubscribersRequest()
    {
        List<String> rVal = new ArrayList<String>();
        Iterator it = subscribersMap.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            // The Boolean value is unboxed for the comparison.
            if((Boolean)entry.getValue() == true)
            {
                rVal.add(entry.getKey().toString());
            }
        }
        return rVal;
    }
    public List<String> getSelectedBillingGroupsRequest()
    {
        List<String> rVal = new ArrayList<String>();
        Iterator it = billingGroupsMap.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            if((Boolean)entry.getValue() == true)
            {
                rVal.add(entry.getKey().toString());
            }
        }
        return rVal;
    }
    public void setPeriodTypeRequest(PERIOD_TYPE period_type)
    {
        this.periodType = period_type;
    }
    public void setConnectionTypeRequest(CONNECTION_TYPE connection_type)
    {
        this.connectionType = connection_type;
    }
    /**
     * Rebuilds the group map from the PBX model with every group unselected, creating the map if
     * none exists; two groups with the same name end up as one key.
     */
    public void refreshBillingGroupsMapRequest()
    {
        if(billingGroupsMap != null)
        {
            billingGroupsMap.clear();
        }
        else
        {
            billingGroupsMap = new TreeMap<String, Boolean>();
        }
        for(int i = 0; i < PbxModel.Instance().getTariffication().getBillingGroups().size(); i++)
        {
            billingGroupsMap.put(PbxModel.Instance().getTariffication().getBillingGroups().get(i).getName(), false);
        }
    }
    /**
     * Clears every selection flag but keeps the subscriber keys.
     */
    public void refreshSubscribersMapRequest()
    {
        Iterator it = subscribersMap.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            entry.setValue(false);
        }
    }
    /**
     * Replaces the subscriber selection in place with the given map's entries.
     */
    public void selectSubscribersMapRequest(Map<String, Boolean> map)
    {
        subscribersMap.clear();
        subscribersMap.putAll(map);
    }
    /**
     * Replaces the billing-group selection in place with the given map's entries.
     */
    public void selectBillingGroupsMapRequest(Map<String, Boolean> map)
    {
        billingGroupsMap.clear();
        billingGroupsMap.putAll(map);
    }

    /**
     * One row per selected subscriber with call count, summed seconds and cost. The date arguments
     * only shape dateFrom and dateTo, which this report does not read; its date range comes from
     * the stored filter.
     */
    public void calculateSubscribersCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<SubscribersData> viewData = new ArrayList<SubscribersData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                // Rows come from the stored subscriber selection's true keys; without a selection
                // every subscriber seen in the read is used when any type flag is on; otherwise
                // the list stays empty and the summary shows zeros.
                List<String> selectedSubscribers = new ArrayList<String>();
                if(_set_selectedExtensionNumbers != null) {
                    for(String sub : _set_selectedExtensionNumbers.keySet()) {
                        if(_set_selectedExtensionNumbers.get(sub)) {
                            selectedSubscribers.add(sub);
                        }
                    }
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedSubscribers.addAll(subscribersMap.keySet());
                }
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                if(selectedSubscribers.size() > 0) {
                    // The four arrays run parallel to selectedSubscribers, so position i in each
                    // belongs to the same subscriber.
                    int[] callsCountTotal = new int[selectedSubscribers.size()];
                    int[] callsCountAnswered = new int[selectedSubscribers.size()];
                    int[] callsTime = new int[selectedSubscribers.size()];
                    float[] callsCost = new float[selectedSubscribers.size()];
                    int index;
                    for(Call call : calls)
                    {
                        if(callMatchesSetsFilter(call)) {
                            index = selectedSubscribers.indexOf(call.subscriberNumber);
                            callsCountTotal[index]++;
                            if(call.time > 0) {
                                callsCountAnswered[index]++;
                            }
                            // Negative times or costs add nothing, so a record with cost -5 leaves
                            // its subscriber's total unchanged.
                            callsTime[index] += (call.time > 0 ? call.time : 0);
                            callsCost[index] += (call.cost > 0 ? call.cost : 0);
                        }
                    }
                    for(int i = 0; i < selectedSubscribers.size(); i++)
                    {
                        // Description comes from the extension name, then from a VIRT_FUNCTIONS
                        // number, then stays "-". For example, "9998" with no extension gets the
                        // DISA label and a non-numeric number keeps "-".
                        IExtension ext = PbxModel.Instance().getExtensions().getByNumber(selectedSubscribers.get(i));
                        String desc = "-";
                        if(ext != null) {
                            desc = ext.getName();
                        } else {
                            try {
                                int number = Integer.parseInt(selectedSubscribers.get(i));
                                for (VIRT_FUNCTIONS virt_functions : VIRT_FUNCTIONS.values()) {
                                    if(number == virt_functions.getNumber()) {
                                        desc = virt_functions.getDesc();
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) { }
                        }
                        // Cost is summed in hundredths and divided only here, so 1234 becomes
                        // 12.34 in the row.
                        viewData.add(new SubscribersData(selectedSubscribers.get(i), desc, callsCountTotal[i], callsTime[i], callsCost[i] / 100.0f));
                        sumCallsTotal += callsCountTotal[i];
                        sumCallsAnswered += callsCountAnswered[i];
                        sumTimes += (callsTime[i] > 0 ? callsTime[i] : 0);
                        sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
                    }
                }

                // Unanswered is derived, not counted: 10 calls of which 7 have time above 0 give 3
                // unanswered.
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                // Two decimals follow the default locale's decimal separator, because
                // String.format without a locale uses it.
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedSubscribersCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * One row per call that passes the stored filter, without grouping. Answered and unanswered
     * counts are not computed here, so they are written as -1.
     */
    public void calculateSubscribersDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<SubscribersDetailsData> viewData = new ArrayList<SubscribersDetailsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedSubscribers = new ArrayList<String>();
                if(_set_selectedExtensionNumbers != null) {
                    for(String sub : _set_selectedExtensionNumbers.keySet()) {
                        if(_set_selectedExtensionNumbers.get(sub)) {
                            selectedSubscribers.add(sub);
                        }
                    }
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedSubscribers.addAll(subscribersMap.keySet());
                }
                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;

                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        // The same extension, then VIRT_FUNCTIONS, then "-" lookup as in the
                        // summary report, done once per call.
                        IExtension ext = PbxModel.Instance().getExtensions().getByNumber(call.subscriberNumber);
                        String desc = "-";
                        if(ext != null) {
                            desc = ext.getName();
                        } else {
                            try {
                                int number = Integer.parseInt(call.subscriberNumber);
                                for (VIRT_FUNCTIONS virt_functions : VIRT_FUNCTIONS.values()) {
                                    if(number == virt_functions.getNumber()) {
                                        desc = virt_functions.getDesc();
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) { }
                        }
                        viewData.add(new SubscribersDetailsData(call.type, call.subscriberNumber, desc,
                                call.number, call.ddi_number, call.date, (call.time > 0 ? call.time : 0), call.cost / 100.0f));
                        // sumTime adds call.time as recorded, while the row shows negative times
                        // as 0.
                        sumCalls++;
                        sumTime += call.time;
                        sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                    }
                }
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1); // N/A
                summary.callsUnanswered = String.format("%d", -1); // N/A
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedSubscribersDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * Collects the unique member numbers of the chosen groups, counts each member's calls once,
     * then writes a row per group and member. A subscriber in two groups therefore gets a row in
     * each group, and its calls count twice in the summary.
     */
    public void calculateBillingGroupsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<BillingGroupsData> viewData = new ArrayList<BillingGroupsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedGroups = new ArrayList<String>();
                List<String> selectedSubscribers = new ArrayList<String>();
                // Groups come from the stored selection; without one every group name from
                // billingGroupsMap is used when any type flag is on; otherwise no rows are made.
                if(_set_selectedBillingGroups != null) {
                    selectedGroups.addAll(_set_selectedBillingGroups);
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedGroups.addAll(billingGroupsMap.keySet());
                }
                for(String group : selectedGroups)
                {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(group);
                    if(billingGroup != null)
                    {
                        for(BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries())
                        {
                            // contains keeps each member number once even when it belongs to
                            // several groups.
                            if(!selectedSubscribers.contains(rowEntry.getNumber()))
                            {
                                selectedSubscribers.add(rowEntry.getNumber());
                            }
                        }
                    }
                }
                int[] callsCountTotal = new int[selectedSubscribers.size()];
                int[] callsCountAnswered = new int[selectedSubscribers.size()];
                int[] callsTime = new int[selectedSubscribers.size()];
                float[] callsCost = new float[selectedSubscribers.size()];
                int index;
                // Sorting happens before any count is written, so the array positions used here
                // and in the second pass follow the sorted list.
                Collections.sort(selectedSubscribers);
                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        index = selectedSubscribers.indexOf(call.subscriberNumber);
                        // Calls from subscribers outside all chosen groups pass the filter but are
                        // not counted.
                        if(index >= 0)
                        {
                            callsCountTotal[index]++;
                            if(call.time > 0) {
                                callsCountAnswered[index]++;
                            }
                            callsTime[index] += (call.time > 0 ? call.time : 0);
                            callsCost[index] += (call.cost > 0 ? call.cost : 0);
                        }
                    }
                }
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                // Rows follow the order of selectedGroups and, inside a group, the order of its
                // row entries.
                for(int i = 0; i < selectedGroups.size(); i++)
                {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(selectedGroups.get(i));
                    for(BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries())
                    {
                        index = selectedSubscribers.indexOf(rowEntry.getNumber());
                        if(index >= 0)
                        {
                            viewData.add(new BillingGroupsData(selectedGroups.get(i), selectedSubscribers.get(index),
                                    callsCountTotal[index], callsTime[index], callsCost[index] / 100.0f));
                            sumCallsTotal += callsCountTotal[index];
                            sumCallsAnswered += callsCountAnswered[index];
                            sumTimes += (callsTime[index] > 0 ? callsTime[index] : 0);
                            sumCosts += (callsCost[index] > 0 ? callsCost[index] : 0) / 100.0f;
                        }
                    }
                }
                // update summary data
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedBillingGroupsCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * One row per matching call, labelled with a group name, filled group by group; each group's
     * pass scans the whole call list, so the work grows with groups times calls.
     */
    public void calculateBillingGroupsDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<BillingGroupsDetailsData> viewData = new ArrayList<BillingGroupsDetailsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                ArrayList<String> selectedGroups = new ArrayList<String>();
                Set<String> selectedSubscribers = new TreeSet<>();
                if(_set_selectedBillingGroups != null) {
                    selectedGroups.addAll(_set_selectedBillingGroups);
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedGroups.addAll(billingGroupsMap.keySet());
                }
                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;

                for(String group : selectedGroups)
                {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(group);
                    if(billingGroup != null)
                    {
                        for(BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries())
                        {
                            // The TreeSet keeps member numbers unique and is not cleared between
                            // groups.
                            selectedSubscribers.add(rowEntry.getNumber());
                        }

                        for(Call call : calls)
                        {
                            // The cheap set lookup runs before callMatchesSetsFilter, so the full
                            // filter only runs for group members.
                            if(selectedSubscribers.contains(call.subscriberNumber) && callMatchesSetsFilter(call))
                            {
                                viewData.add(new BillingGroupsDetailsData(call.type, group, call.subscriberNumber,
                                        call.number, call.ddi_number, call.date, (call.time), call.cost / 100.0f));
                                sumCalls++;
                                sumTime += call.time;
                                sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                            }
                        }
                    }
                }
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1); // N/A
                summary.callsUnanswered = String.format("%d", -1); // N/A
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if(this.get())
                    {
                        view.setCalculatedBillingGroupsDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // After the report the current billing-group selection is copied into
                // billingMapsBackup, replacing any earlier copy.
                billingMapsBackup.createBackupMap(billingGroupsMap);
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * Same routine as calculateSubscribersCostsRequest; which subscribers appear depends on the
     * stored filter, not on this method.
     */
    public void calculateAllSubscribersCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        calculateSubscribersCostsRequest(fromDate, fromTime, toDate, toTime);
    }

    /**
     * Same routine as calculateSubscribersDetailsCostsRequest.
     */
    public void calculateAllSubscribersDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        calculateSubscribersDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
    }

    /**
     * Same counting as calculateBillingGroupsCostsRequest, but rows are per group with an empty
     * subscriber field and the group's summed count, seconds and cost.
     */
    public void calculateAllBillingGroupsSumCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<BillingGroupsData> viewData = new ArrayList<BillingGroupsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedGroups = new ArrayList<String>();
                List<String> selectedSubscribers = new ArrayList<String>();
                if(_set_selectedBillingGroups != null) {
                    selectedGroups.addAll(_set_selectedBillingGroups);
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedGroups.addAll(billingGroupsMap.keySet());
                }
                for(String group : selectedGroups)
                {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(group);
                    if(billingGroup != null)
                    {
                        for(BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries())
                        {
                            if(!selectedSubscribers.contains(rowEntry.getNumber()))
                            {
                                selectedSubscribers.add(rowEntry.getNumber());
                            }
                        }
                    }
                }
                int[] callsCountTotal = new int[selectedSubscribers.size()];
                int[] callsCountAnswered = new int[selectedSubscribers.size()];
                int[] callsTime = new int[selectedSubscribers.size()];
                float[] callsCost = new float[selectedSubscribers.size()];
                int index;
                Collections.sort(selectedSubscribers);
                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        index = selectedSubscribers.indexOf(call.subscriberNumber);
                        if(index >= 0)
                        {
                            callsCountTotal[index]++;
                            if(call.time > 0) {
                                callsCountAnswered[index]++;
                            }
                            callsTime[index] += (call.time > 0 ? call.time : 0);
                            callsCost[index] += (call.cost > 0 ? call.cost : 0);
                        }
                    }
                }
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                for(int i = 0; i < selectedGroups.size(); i++)
                {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(selectedGroups.get(i));
                    float costs = 0;
                    int times = 0;
                    int callsTotal = 0;
                    for(BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries())
                    {
                        index = selectedSubscribers.indexOf(rowEntry.getNumber());
                        if(index >= 0)
                        {
                            callsTotal += callsCountTotal[index];
                            times += (callsTime[index] > 0 ? callsTime[index] : 0);
                            // Costs are divided by 100 while summing, so the row gets the display
                            // amount directly, unlike the per-member report that divides in the
                            // constructor call.
                            costs += (callsCost[index] > 0 ? callsCost[index] : 0) / 100.0f;
                            
                            sumCallsTotal += callsCountTotal[index];
                            sumCallsAnswered += callsCountAnswered[index];
                            sumTimes += (callsTime[index] > 0 ? callsTime[index] : 0);
                            sumCosts += (callsCost[index] > 0 ? callsCost[index] : 0) / 100.0f;
                        }
                    }
                    // One row per group even when no member had calls, so such a group shows 0
                    // calls, 0 seconds and 0.0 cost.
                    viewData.add(new BillingGroupsData(selectedGroups.get(i), "", callsTotal, times, costs));
                }
                // update summary data
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if(this.get())
                    {
                        view.setCalculatedBillingGroupsSumCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * Runs the grouped per-member billing report, not the per-call details report.
     */
    public void calculateAllBillingGroupsDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        calculateBillingGroupsCostsRequest(fromDate, fromTime, toDate, toTime);
    }

    /**
     * One row per co-line with count, seconds and cost. With no stored co-line selection every
     * co-line seen in the read is used, whatever the type flags are.
     */
    public void calculateAllCoLinesCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<CoLinesData> viewData = new ArrayList<CoLinesData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedColines = new ArrayList<String>();
                if(_set_selectedColines != null) {
                    selectedColines.addAll(_set_selectedColines);
                } else {
                    selectedColines.addAll(coLineSet);
                }
                int[] callsCountTotal = new int[selectedColines.size()];
                int[] callsCountAnswered = new int[selectedColines.size()];
                int[] callsTime = new int[selectedColines.size()];
                float[] callsCost = new float[selectedColines.size()];
                int index;
                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        // A call whose location string cannot be built is skipped without being
                        // counted.
                        try {
                            String loc = getLocationStringFromCall(call);
                            // Calls on co-lines outside the chosen list pass the filter but are
                            // not counted.
                            index = selectedColines.indexOf(loc);
                            if (index >= 0) {
                                callsCountTotal[index]++;
                                if (call.time > 0) {
                                    callsCountAnswered[index]++;
                                }
                                callsTime[index] += (call.time > 0 ? call.time : 0);
                                callsCost[index] += (call.cost > 0 ? call.cost : 0);
                            }
                        } catch (InvalidCardPortLocationException ex) {
                        }
                    }
                }
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                for(int i = 0; i < selectedColines.size(); i++)
                {
                    viewData.add(new CoLinesData(selectedColines.get(i),
                                callsCountTotal[i], callsTime[i], callsCost[i] / 100.0f));
                    sumCallsTotal += callsCountTotal[i];
                    sumCallsAnswered += callsCountAnswered[i];
                    sumTimes += (callsTime[i] > 0 ? callsTime[i] : 0);
                    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
                }
                // update summary data
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedCoLinesCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * One row per matching call on a chosen co-line, labelled with its location string; answered
     * and unanswered are written as -1.
     */
    public void calculateAllCoLinesDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<CoLinesDetailsData> viewData = new ArrayList<CoLinesDetailsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedColines = new ArrayList<String>();
                if(_set_selectedColines != null) {
                    selectedColines.addAll(_set_selectedColines);
                } else {
                    selectedColines.addAll(coLineSet);
                }
                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;

                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        // A call whose location cannot be built is left out of the rows and the
                        // totals.
                        try {
                            String loc = getLocationStringFromCall(call);
                            if (selectedColines.contains(loc)) {
                                viewData.add(new CoLinesDetailsData(call.type, loc, call.subscriberNumber,
                                        call.number, call.ddi_number, call.date, (call.time), call.cost / 100.0f));
                                sumCalls++;
                                sumTime += call.time;
                                sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                            }
                        } catch (InvalidCardPortLocationException ex) {
                        }
                    }
                }
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1); // N/A
                summary.callsUnanswered = String.format("%d", -1); // N/A
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedCoLinesDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * Sets dateFrom and dateTo from periodType. CURRENT gives day 1 at 00:00:00.000 to the month's
     * last day at 23:59:59, PREV does the same for the month before, and PERIOD joins each date's
     * day with the time-of-day of its time argument.
     */
    private void setDateParameters(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        Calendar dateCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Both bounds start at the current moment, so a period type without a case leaves them
        // there.
        dateFrom = new Date();
        dateTo = new Date();
        switch(periodType)
        {
            case CURRENT:
                // Year and month are read from the calendar before the set, so the month stays the
                // current one; milliseconds are cleared separately because this set call leaves
                // them alone.
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),1,0,0,0);
                calendar.set(Calendar.MILLISECOND, 0);
                dateFrom = calendar.getTime();
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
                dateTo = calendar.getTime();
                break;
            case PREV:
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),1,0,0,0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The day is already 1 before going back a month, so the shift cannot overflow
                // into another month as day 31 would in a 30-day month.
                calendar.add(Calendar.MONTH, -1);
                dateFrom = calendar.getTime();
                // getActualMaximum now refers to the previous month, so a 28-day month ends on day
                // 28 at 23:59:59.
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.getActualMaximum(Calendar.DAY_OF_MONTH),23,59,59);
                dateTo = calendar.getTime();
                break;
            case PERIOD:
                // Only year, month and day are taken from fromDate and only hours, minutes and
                // seconds from fromTime.
                dateCalendar.setTime(fromDate);
                timeCalendar.setTime(fromTime);
                calendar.set(dateCalendar.get(Calendar.YEAR),dateCalendar.get(Calendar.MONTH),
                        dateCalendar.get(Calendar.DAY_OF_MONTH),timeCalendar.get(Calendar.HOUR_OF_DAY),
                        timeCalendar.get(Calendar.MINUTE),timeCalendar.get(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, 0);
                dateFrom = calendar.getTime();
                dateCalendar.setTime(toDate);
                timeCalendar.setTime(toTime);
                // The millisecond field stays 0 from the earlier set, so dateTo also ends on a
                // whole second.
                calendar.set(dateCalendar.get(Calendar.YEAR),dateCalendar.get(Calendar.MONTH),
                        dateCalendar.get(Calendar.DAY_OF_MONTH),timeCalendar.get(Calendar.HOUR_OF_DAY),
                        timeCalendar.get(Calendar.MINUTE),timeCalendar.get(Calendar.SECOND));
                dateTo = calendar.getTime();
                break;
        }
    }
    
    /**
     * Returns the shared object itself; its fields change whenever a report worker finishes its
     * background work.
     */
    public Summary getSumRequest() {
        return summary;
    }

    /**
     * Clears both call lists, then shows a modal progress dialog whose worker reads the registry
     * one record per request. New records are scanned once each to fill the subscriber, co-line
     * and DDI maps; the billing-group map is filled from the model after the last page.
     */
    public void readFromPbxRequestAsync()
    {
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("POBIERANIE_REKORDOW", "Trwa pobieranie rekordów..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {
            @Override
            public Object doInBackground() {
                Boolean rVal = false;
                int pageOffset = 0;
                // One record per request; pageOffset advances by pageCount, so each request asks
                // for the next record.
                int pageCount = 1;
                double percents = 0;
                setProgress(0);
                try {
                    if(LibraPC.getController().isPbxConnected()) {
                        // Fresh maps are created before paging, so selections from an earlier read
                        // are dropped.
                        subscribersMap = new TreeMap<String, Boolean>();
                        billingGroupsMap = new TreeMap<String, Boolean>();
                        coLineSet = new TreeSet<String>();
                        ddiNumbersMap = new TreeMap<>();
                        int scanIndex = 0;
                        // A do-while asks for at least one page even when the registry turns out
                        // to be empty.
                        do {
                            // Cancellation is checked only between pages, so a request in progress
                            // finishes first.
                            if (isCancelled()) {
                                return false;
                            }
                            calls.updateFromJsonString(LibraPC.getController().getPbxCallsRegistry(pageOffset, pageCount));
                            pageOffset += pageCount;
                            // Progress is loaded over total times 100, cut to 0..100: 37 of 200
                            // records give 18.5, stored as 18 by the int cast. With a total of 0
                            // the division gives NaN, neither bound catches it, and the cast
                            // yields 0.
                            percents = (double) calls.size() * 100.0 / (double) calls.getTotalRecords();
                            if (percents > 100.0) {
                                percents = 100.0;
                            }
                            if (percents < 0.0) {
                                percents = 0.0;
                            }
                            // scanIndex carries over between pages, so only records added since
                            // the last page are scanned.
                            for (; scanIndex < calls.size(); scanIndex++) {
                                subscribersMap.put(calls.get(scanIndex).subscriberNumber, false);

                                // Internal calls have no co-line, so they would only add the empty
                                // location string.
                                if(calls.get(scanIndex).type != Call.CallType.INTERNAL) {
                                    try {
                                        coLineSet.add(getLocationStringFromCall(calls.get(scanIndex)));
                                    } catch (InvalidCardPortLocationException ex) {
                                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                                if(!calls.get(scanIndex).ddi_number.isEmpty()) {
                                    ddiNumbersMap.put(calls.get(scanIndex).ddi_number, false);
                                }
                                // Incoming calls with no caller number get a locale text in place,
                                // so later number-template filters match against that text.
                                if (calls.get(scanIndex).type == Call.CallType.IN && calls.get(scanIndex).number.isEmpty()) {
                                    calls.get(scanIndex).number = I18UIManager.getString("NOCLIP", "brak CLIP");
                                }
                            }
                            setProgress((int) percents);
                        } while (calls.size() < calls.getTotalRecords());
                        for (int i = 0; i < PbxModel.Instance().getTariffication().getBillingGroups().size(); i++) {
                            billingGroupsMap.put(PbxModel.Instance().getTariffication().getBillingGroups().get(i).getName(), false);
                        }
                        rVal = true;
                    }
                    // A disconnected PBX returns false without touching the maps; a
                    // PbxOperationException is logged and also returns false.
                    return rVal;
                } catch (PbxOperationException ex) {
                    Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                return rVal;
            }
            @Override
            public void done() {
                // The dialog closes first; when not cancelled the view gets the result, and a
                // failed get() leaves it false.
                content.close(InternalDialog.ModalResult.OK);
                if(isDone() && !isCancelled())
                {
                    Object rVal = false;
                    try {
                        rVal = this.get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // toString then Boolean.valueOf turns the Object result into a boolean, so
                    // anything but "true" counts as failure.
                    view.statusReadFromPbx(Boolean.valueOf(rVal.toString()));
                } else {
                    // On cancel the partly read calls are dropped, but the maps built so far are
                    // kept.
                    calls.clear();
                    view.cancelReadFromPbx();
                }
            }
        };
        // Both lists are emptied before the dialog opens, so the view's list is empty while
        // reading.
        filteredCalls.clear();
        calls.clear();
        worker.addPropertyChangeListener(content);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        // The progress panel stops listening once showModal returns.
        worker.removePropertyChangeListener(content);
    }
    
    /**
     * The changed flag is only passed to the model when calls are loaded; with an empty list the
     * call does nothing.
     */
    public void setChangedState(boolean isChanged) {
        if(calls.size() > 0)
            PbxModel.Instance().setPrintsChanged(isChanged);
    }
    
    /**
     * Per-DDI totals over the chosen DDI numbers in ddiNumbersMap, limited by connectionType and
     * the dateFrom..dateTo range from setDateParameters instead of the stored filter.
     */
    void calculateDdiCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<DdiNumbersData> viewData = new ArrayList<DdiNumbersData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                Call.CallType callType = null;
                // A connection type other than IN, INTERNAL or OUT leaves callType null, which
                // then counts only calls with time 0.
                switch(connectionType) {
                    case IN:
                        callType = Call.CallType.IN;
                        break;
                    case INTERNAL:
                        callType = Call.CallType.INTERNAL;
                        break;
                    case OUT:
                        callType = Call.CallType.OUT;
                        break;
                }
                // The arrays are sized to all DDI keys, but only the first ddiNumbersList.size()
                // positions are used and reported.
                int[] callsCountTotal = new int[ddiNumbersMap.size()];
                int[] callsCountAnswered = new int[ddiNumbersMap.size()];
                int[] callsTime = new int[ddiNumbersMap.size()];
                float[] callsCost = new float[ddiNumbersMap.size()];
                int index;
                List<String> ddiNumbersList = new ArrayList<>();
                for(String ddiNumber : ddiNumbersMap.keySet()) {
                    if(ddiNumbersMap.get(ddiNumber) == true) {
                        ddiNumbersList.add(ddiNumber);
                    }
                }
                for(Call call : calls)
                {
                    // And binds tighter than or, so this is an inclusive range: strictly inside,
                    // or equal to either bound.
                    if(call.date.after(dateFrom) && call.date.before(dateTo) ||
                            call.date.equals(dateFrom) || call.date.equals(dateTo))
                    {
                        index = ddiNumbersList.indexOf(call.ddi_number);
                        if(index >= 0) {
                            if(callType != null && callType == call.type) {
                                callsCountTotal[index]++;
                                if(call.time > 0) {
                                    callsCountAnswered[index]++;
                                }
                                callsTime[index] += (call.time > 0 ? call.time : 0);
                                callsCost[index] += (call.cost > 0 ? call.cost : 0);
                            } else if (callType == null && call.time == 0) {
                                callsCountTotal[index]++;
                                if(call.time > 0) {
                                    callsCountAnswered[index]++;
                                }
                                callsTime[index] += (call.time > 0 ? call.time : 0);
                                callsCost[index] += (call.cost > 0 ? call.cost : 0);
                            }
                        }
                    }
                }
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                for(int i = 0; i < ddiNumbersList.size(); i++)
                {
                    viewData.add(new DdiNumbersData(ddiNumbersList.get(i),
                                callsCountTotal[i], callsTime[i], callsCost[i] / 100.0f));
                    sumCallsTotal += callsCountTotal[i];
                    sumCallsAnswered += callsCountAnswered[i];
                    sumTimes += (callsTime[i] > 0 ? callsTime[i] : 0);
                    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
                }
                // update summary data
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedDdiNumbersCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }
    
    /**
     * One row per call on a chosen DDI number inside dateFrom..dateTo, using the same
     * connectionType rule as calculateDdiCostsRequest.
     */
    void calculateDdiDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<DdiNumbersDetailsData> viewData = new ArrayList<DdiNumbersDetailsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                Call.CallType callType = null;
                switch(connectionType) {
                    case IN:
                        callType = Call.CallType.IN;
                        break;
                    case INTERNAL:
                        callType = Call.CallType.INTERNAL;
                        break;
                    case OUT:
                        callType = Call.CallType.OUT;
                        break;
                }
                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;
                List<String> ddiNumbersList = new ArrayList<>();
                for(String ddiNumber : ddiNumbersMap.keySet()) {
                    if(ddiNumbersMap.get(ddiNumber) == true) {
                        ddiNumbersList.add(ddiNumber);
                    }
                }
                for(Call call : calls)
                {
                    if(call.date.after(dateFrom) && call.date.before(dateTo) ||
                            call.date.equals(dateFrom) || call.date.equals(dateTo))
                    {
                        String ddiNumber = call.ddi_number;
                        if(ddiNumbersList.contains(ddiNumber)) {
                            if(callType != null && callType == call.type) {
                                viewData.add(new DdiNumbersDetailsData(ddiNumber, call.subscriberNumber,
                                        call.number, call.date, (call.time), call.cost / 100.0f));
                                sumCalls++;
                                sumTime += call.time;
                                sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                            } else if (callType == null && call.time == 0) {
                                // Calls counted under the null-type rule have time 0, so their row
                                // shows 0 seconds.
                                viewData.add(new DdiNumbersDetailsData(ddiNumber, call.subscriberNumber,
                                        call.number, call.date, 0, call.cost / 100.0f));
                                sumCalls++;
                                sumTime += call.time;
                                sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                            }
                        }
                    }
                }
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1); // N/A
                summary.callsUnanswered = String.format("%d", -1); // N/A
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if(this.get())
                    {
                        view.setCalculatedDdiNumbersDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }
    
    /**
     * Per-DDI totals under the stored filter. Without a stored DDI selection every DDI seen in the
     * read is used when any type flag is on; since a read never stores an empty DDI, calls without
     * one are not counted then.
     */
    void calculateAllDdiCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<DdiNumbersData> viewData = new ArrayList<DdiNumbersData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedDdi = new ArrayList<String>();
                if(_set_selectedDdiNumbers != null) {
                    for(String sub : _set_selectedDdiNumbers.keySet()) {
                        if(_set_selectedDdiNumbers.get(sub)) {
                            selectedDdi.add(sub);
                        }
                    }
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedDdi.addAll(ddiNumbersMap.keySet());
                }
                int[] callsCountTotal = new int[selectedDdi.size()];
                int[] callsCountAnswered = new int[selectedDdi.size()];
                int[] callsTime = new int[selectedDdi.size()];
                float[] callsCost = new float[selectedDdi.size()];
                int index;
                // Each call is first checked against the stored filter, which also applies the
                // stored DDI selection, and then placed by its DDI's position in selectedDdi.
                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        index = selectedDdi.indexOf(call.ddi_number);
                        if(index >= 0) {
                            callsCountTotal[index]++;
                            if(call.time > 0) {
                                callsCountAnswered[index]++;
                            }
                            callsTime[index] += (call.time > 0 ? call.time : 0);
                            callsCost[index] += (call.cost > 0 ? call.cost : 0);
                        }
                    }
                }
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                for(int i = 0; i < selectedDdi.size(); i++)
                {
                    viewData.add(new DdiNumbersData(selectedDdi.get(i), callsCountTotal[i],
                                callsTime[i], callsCost[i] / 100.0f));
                    sumCallsTotal += callsCountTotal[i];
                    sumCallsAnswered += callsCountAnswered[i];
                    sumTimes += (callsTime[i] > 0 ? callsTime[i] : 0);
                    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
                }
                // update summary data
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if((boolean)(this.get()))
                    {
                        view.setCalculatedDdiNumbersCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * One row per call that passes the stored filter and whose DDI is in the chosen list; answered
     * and unanswered are written as -1.
     */
    void calculateAllDdiDetailsCostsRequest(Date fromDate, Date fromTime, Date toDate, Date toTime)
    {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>()
        {
            private List<DdiNumbersDetailsData> viewData = new ArrayList<DdiNumbersDetailsData>();

            @Override
            protected Boolean doInBackground()
            {
                view.showRefreshMessage(true);
                List<String> selectedDdi = new ArrayList<String>();
                if(_set_selectedDdiNumbers != null) {
                    for(String sub : _set_selectedDdiNumbers.keySet()) {
                        if(_set_selectedDdiNumbers.get(sub)) {
                            selectedDdi.add(sub);
                        }
                    }
                } else if (_set_incoming || _set_outgoing || _set_internal) {
                    selectedDdi.addAll(ddiNumbersMap.keySet());
                }
                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;

                for(Call call : calls)
                {
                    if(callMatchesSetsFilter(call)) {
                        String ddiNumber = call.ddi_number;
                        if(selectedDdi.contains(ddiNumber)) {
                            viewData.add(new DdiNumbersDetailsData(ddiNumber, call.subscriberNumber, call.number,
                                    call.date, (call.time), call.cost / 100.0f));
                            sumCalls++;
                            sumTime += call.time;
                            sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                        }
                    }
                }
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1); // N/A
                summary.callsUnanswered = String.format("%d", -1); // N/A
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            @Override
            protected void done()
            {
                view.showRefreshMessage(false);
                try
                {
                    if(this.get())
                    {
                        view.setCalculatedDdiNumbersDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (ExecutionException ex)
                {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    private static String templateRegex(String template)
    {
        // Each literal character goes through Pattern.quote, so regex symbols such as '.' or '('
        // match only themselves. An empty template gives an empty pattern, which matches only an
        // empty number.
        StringBuilder regex = new StringBuilder();
        for (char c : template.toCharArray())
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        return regex.toString();
    }

    /**
     * Drops every non-digit and parses the rest: "+48 22-123" gives 4822123. No digits, or more
     * digits than a long holds, gives 0, and leading zeros are lost, so "0123" becomes 123.
     */
    private long extractDigitsFromString(String subscriberNumber)
    {
        try { return Long.parseLong(subscriberNumber.replaceAll("[^\\d]", "")); } catch (NumberFormatException e) { return 0; }
    }

    /**
     * Calls that passed the last filterChangeRequest; the same list object is given to the view.
     */
    ArrayList<Call> filteredCalls = new ArrayList<>();
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so this one shared instance is
     * used only through the synchronized formatDate.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds both the default label and the last label returned by
     * getLocationTypeStringFromCallType.
     */
    private static String callTypeStr = "Nieokreślony";
    private static String inStr = "przychodząca";
    private static String outStr = "wychodząca";
    private static String wewStr = "wewnętrzna";

    /**
     * Each call adds one more listener, and every locale change then reloads the shared static
     * labels.
     */
    public static void registerI18UIManagerListener(){
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener(){
            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt){
                updateLocale();
            }
        });
    }
    /**
     * Also resets callTypeStr, so the default label follows the new locale until a type is next
     * converted.
     */
    static void updateLocale() {
        callTypeStr = I18UIManager.getString("NIEOKRESLONY", "Nieokreślony");
        inStr = I18UIManager.getString("PRZYCHODZACA", "przychodząca");
        outStr = I18UIManager.getString("WYCHODZACA", "wychodząca");
        wewStr = I18UIManager.getString("WEWNETRZNA", "wewnętrzna");
    }
    private void updateView() {
        // Passes all three type flags and unanswered as true with no other criteria, so only calls
        // with time 0 reach the view.
        filterChangeRequest(false, true, true, true, true, null, null, null, null, null, -1, null, null);
    }
    public void updateViewRequest() {
        updateView();
    }

    public void disposeViewRequest()
    {
        
    }


    /**
     * Filters all loaded calls with the criteria passed in, rebuilds filteredCalls and sends it to
     * the view with the co-line and billing-group check lists, total and average time and total
     * cost. It does not touch the stored set filter and always returns true.
     */
    public boolean filterChangeRequest(boolean showReading, boolean _incoming, boolean _outgoing, boolean _internal,
            boolean _unanswered, Map<String, Boolean> _selectedNumbers, Date _from_date, Date _to_date,
            String _number_tmpl, Map<String, Boolean>_selectedDdi, int _duration, ArrayList<String> _selectedColines, ArrayList<String> _selectedBillingGroups)
    {
        long totalTimeInSeconds = 0;
        long avgTimeInSeconds = 0;
        long totalCost = 0;
        Map<String, Boolean> colines = new HashMap<>();
        Map<String, Boolean> billingGroups = new HashMap<>();
        filteredCalls.clear();
        IBillingGroups bgs = PbxModel.Instance().getTariffication().getBillingGroups();
        // Every group known to the model gets an entry, selected only if its name is in the given
        // list.
        for(int i = 0; i < bgs.size(); i++)
        {
            String name = bgs.get(i).getName();
            boolean isSelected = false;
            if(_selectedBillingGroups != null) {
                isSelected = _selectedBillingGroups.contains(name);
            }
            billingGroups.put(name, isSelected);
        }
        for(int i = 0; i < calls.size(); i++) {
            Call call = calls.get(i);
            boolean shouldAdd = true;
            // Internal calls give an empty location here as in callMatchesSetsFilter.
            String locStr = getLocationStringFromCall(call);
            Boolean isSelected = false;
            if(_selectedColines != null) {
                if(_selectedColines.indexOf(locStr) >= 0) {
                    isSelected = true;
                } else {
                    shouldAdd = false;
                }
            }
            // Every non-empty location of every loaded call is listed, even for calls rejected by
            // later criteria, so the check list shows all co-lines and not only the matching ones.
            if (!StringToolbox.isEmptyOrNull(locStr.trim())) {
                colines.put(locStr, isSelected);
            }
            if (shouldAdd && _selectedBillingGroups != null) {
                shouldAdd = false;
                for(String bgName : _selectedBillingGroups) {
                    IBillingGroup bg = bgs.getByName(bgName);
                    if(bg != null) {
                        ArrayList<BillingGroup.RowEntry> rows = bg.getRowEntries();
                        for (BillingGroup.RowEntry row : rows) {
                            if (row.getNumber().equals(call.subscriberNumber)) {
                                shouldAdd = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (shouldAdd) {
                switch (call.type) {
                case IN:
                    if (!_incoming)
                        shouldAdd = false;
                    break;
                case OUT:
                    if (!_outgoing)
                        shouldAdd = false;
                    break;
                case INTERNAL:
                    if (!_internal)
                        shouldAdd = false;
                    break;
                default:
                    break;
                }
            }
            if (shouldAdd && _unanswered) {
                shouldAdd = call.time == 0;
            }
            if (shouldAdd && _selectedNumbers!= null) {
                // Looks up the digits-only form, so a selection key "123" matches subscriber
                // "0123"; callMatchesSetsFilter looks up the raw string instead.
                String subscriberNumber = String.valueOf(extractDigitsFromString(call.subscriberNumber));
                if (!_selectedNumbers.containsKey(subscriberNumber) || _selectedNumbers.get(subscriberNumber) == false) {
                    shouldAdd = false;
                }
            }
            if (shouldAdd && _from_date != null) {
                if (call.date.compareTo(_from_date) < 0)
                    shouldAdd = false;
            }
            if (shouldAdd && _to_date != null) {
                if (call.date.compareTo(_to_date) > 0)
                    shouldAdd = false;
            }
            if (shouldAdd && _number_tmpl != null) {
                if (!call.number.matches(templateRegex(_number_tmpl)))
                    shouldAdd = false;
            }
            if (shouldAdd && _selectedDdi != null) {
                if (!_selectedDdi.containsKey(call.ddi_number) || _selectedDdi.get(call.ddi_number) == false)
                    shouldAdd = false;
            }
            if (shouldAdd && _duration > 0) {
                if (call.time < _duration)
                    shouldAdd = false;
            }
            if (shouldAdd) {
                // Cost stays in hundredths as a long and is divided by 100 only when formatted;
                // negative costs are left out.
                if (call.cost > 0)
                    totalCost += call.cost;
                totalTimeInSeconds += call.time;
                filteredCalls.add(call);
            }
        }
        // The size check avoids dividing by zero; the average is integer division, so 125 seconds
        // over 2 calls gives 62.
        if (filteredCalls.size() > 0)
            avgTimeInSeconds = totalTimeInSeconds / filteredCalls.size();
        view.updateView(showReading, filteredCalls, getSortedColines(colines), getSortedBillingGroups(billingGroups),
                TimeToolbox.convertSecondsToTimeString(totalTimeInSeconds), TimeToolbox.convertSecondsToTimeString(avgTimeInSeconds),
                CurrencyToolbox.format(totalCost / 100.0f), !LibraPC.getController().isPbxConnected());
        return true;
    }

    private Map<String, Boolean> getSortedColines(Map<String, Boolean> colines)
    {
        // The entries are compared by their toString form, so o1 and o2 are whole map entries, not
        // bare keys.
        List list = new LinkedList(colines.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                String s1 = o1.toString();
                String s2 = o2.toString();
                int v1, v2;
                try {
                    StringTokenizer st1 = new StringTokenizer(s1, ".");
                    StringTokenizer st2 = new StringTokenizer(s2, ".");
                    v1 = 0;
                    v2 = 0;
                    // Parts are weighted 100000, 1000 and 10, and integer division makes the
                    // weight 0 from the fourth part on.
                    int div = 100000;
                    while(st1.hasMoreTokens()) {
                        v1 += Integer.parseInt(st1.nextToken())*div;
                        div /= 100;
                    }
                    div = 100000;
                    while(st2.hasMoreTokens()) {
                        v2 += Integer.parseInt(st2.nextToken())*div;
                        div /= 100;
                    }

                } catch (Exception e) {
                    // Any part that does not parse as an integer sends the comparison to plain
                    // string order.
                    return s1.compareTo(s2);
                }
                return v1 - v2;
            }
        });

        // A LinkedHashMap keeps insertion order, so the view receives the entries in the sorted
        // order; the incoming HashMap has no order of its own.
        Map result = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
    
    private Map<String, Boolean> getSortedBillingGroups(Map<String, Boolean> billingGroups)
    {
        List list = new LinkedList(billingGroups.entrySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                // For HashMap entries toString is the key, "=" and the value, so the order is by
                // group name.
                String s1 = o1.toString();
                String s2 = o2.toString();
                return s1.compareTo(s2);
            }
        });

        Map result = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Asks for confirmation, then sends the PBX an empty callsRegistry array in a modal worker.
     * The local lists are cleared only when the PBX update reports success; a cancelled worker
     * sends the view nothing.
     */
    void deleteAllFromPbxRequestAsync()
    {
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("PLEASE_WAIT",
                "Proszę czekać..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
            @Override
            public Object doInBackground() {
                Boolean rVal = false;
                try {
                    if(LibraPC.getController().isPbxConnected()) {
                        // A disconnected PBX leaves the result false, so the local lists stay as
                        // they are.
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
                if(isDone() && !isCancelled())
                {
                    Object rVal = false;
                    try {
                        rVal = this.get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(ConnectionsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // Same Object to boolean conversion as in the read: anything but "true", or a
                    // failed get(), counts as failure.
                    boolean bVal = Boolean.valueOf(rVal.toString());
                    if(bVal) {
                        filteredCalls.clear();
                        calls.clear();
                    }
                    view.statusDeleteAllFromPbx(bVal);
                }
            }
        };
        // The dialog and worker are built first, but only a confirmation result of 0 shows them
        // and starts the delete.
        if(0 == InternalDialog.showConfirm(I18UIManager.getString("confirm.delete", "Czy chcesz usunąć cały raport połączeń?"))) {
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }
    }

    /**
     * Takes the year, month and day of date and the hours, minutes, seconds and milliseconds of
     * time; returns null if either is null.
     */
    public Date createDateFromDateAndTime(Date date, Date time) {
        if(date != null && time != null) {
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            Calendar calTime = Calendar.getInstance();
            calTime.setTime(time);
            calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
            calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
            calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
            calDate.set(Calendar.MILLISECOND, calTime.get(Calendar.MILLISECOND));
            return calDate.getTime();
        }
        return null;
    }

    /**
     * Internal calls get an empty string. A VoIP co-line gives "1.16." plus its index plus one, so
     * index 0 becomes "1.16.1"; other co-lines get CardPortLocation's text for colineIdx. Several
     * callers catch InvalidCardPortLocationException around this method.
     */
    public static String getLocationStringFromCall(Call call) {
        String locStr = "";
        if (call.type != Call.CallType.INTERNAL) {
            if (call.colineVoip) {
                locStr = "1.16."+(call.colineIdx+1);
            } else {
                CardPortLocation cpl = new CardPortLocation(call.colineIdx);
                locStr = cpl.toNonZeroBasedIndexString();
            }
        }
        return locStr;
    }
    /**
     * Stores the label in the shared callTypeStr before returning it, so a type without a case
     * returns the label given by the previous call or set by updateLocale.
     */
    public static String getLocationTypeStringFromCallType(Call.CallType type) {
        switch(type) {
        case IN:
            callTypeStr = inStr;
            break;
        case OUT:
            callTypeStr = outStr;
            break;
        case INTERNAL:
            callTypeStr = wewStr;
            break;
        }
        return callTypeStr;
    }
    /**
     * Synchronized so only one thread uses the shared SimpleDateFormat at a time.
     */
    public static synchronized String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
