/*
 * Loads the PBX call registry into a shared Calls list and turns it into cost reports per
 * subscriber, billing group, device A, device B and DDI number, either as summed rows or as one
 * row per call. readFromPbxRequestAsync must succeed first, because it creates the subscriber,
 * device, DDI and billing-group collections that the selection and calculate methods read. Filters
 * reach the calculate methods through setSetsFilter and callMatchesSetsFilter. The exceptions are
 * calculateDdiCostsRequest and calculateDdiDetailsCostsRequest, which use the period and
 * connection type with setDateParameters instead. Each calculate method runs on a SwingWorker,
 * overwrites the shared Summary and hands its rows to IPrintsView in done(), while
 * filterChangeRequest filters synchronously and passes filteredCalls and the device and group
 * choice maps straight to the view.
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
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Calls;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TimeToolbox;

public class PrintsController {
    private final IPrintsView view;
    /**
     * Every downloaded call record. It is filled page by page in readFromPbxRequestAsync, emptied
     * on a cancelled read or after a successful delete, and iterated by every calculation and by
     * filterChangeRequest.
     */
    private final Calls calls               = new Calls();
    /**
     * Number A of every downloaded call, mapped to its selected flag. It stays null until
     * readFromPbxRequestAsync replaces it with a TreeMap, so getSelectedSubscribersRequest,
     * refreshSubscribersMapRequest and selectSubscribersMapRequest need a prior read.
     */
    private Map<String, Boolean>    subscribersMap  = null;
    /**
     * Billing group names from the model, mapped to a selected flag. It is created by
     * readFromPbxRequestAsync or refreshBillingGroupsMapRequest, and the billing-group
     * calculations read its keys as the all-groups fallback.
     */
    private Map<String, Boolean>    billingGroupsMap = null;
    /**
     * Distinct device A and device B values seen during the read, kept sorted by TreeSet. The
     * device calculations fall back to them when no device list was set through setSetsFilter.
     */
    private Set<String>   deviceASet   = null;
    private Set<String>   deviceBSet   = null;
    /**
     * Non-empty DDI numbers of the downloaded calls, each with a selected flag. The per-DDI
     * methods count only its true keys, and the all-DDI methods take every key as their fallback.
     */
    private Map<String, Boolean>    ddiNumbersMap   = null;
    
    /**
     * Report range written by setDateParameters at the start of every calculate method. Only the
     * two per-DDI methods compare call dates against it.
     */
    private Date dateFrom       = new Date();
    private Date dateTo         = new Date();
    /**
     * Chooses the branch taken in setDateParameters; CURRENT until setPeriodTypeRequest changes
     * it.
     */
    private PERIOD_TYPE period_type     = PERIOD_TYPE.CURRENT;
    /**
     * Mapped to a Call.CallType by calculateDdiCostsRequest and calculateDdiDetailsCostsRequest to
     * keep only calls of one direction.
     */
    private CONNECTION_TYPE connection_type = CONNECTION_TYPE.OUT;
    /**
     * Snapshots of a selection map that can be written back once; billingMapsBackup is refreshed
     * after each billing-group details run.
     */
    private final MapsBackup subscribersMapsBackup = new MapsBackup();
    private final MapsBackup billingMapsBackup = new MapsBackup();
    
    /**
     * One Summary shared by all workers. Each run overwrites all five strings, and the view reads
     * it through getSumRequest after refreshSumData.
     */
    private final Summary summary = new Summary();

    /**
     * Filter snapshot stored by setSetsFilter and read by callMatchesSetsFilter and the calculate
     * methods. A null collection or date means no restriction on that field, and a duration of
     * zero or less means no minimum length.
     */
    private boolean                   _set_incoming               = false;
    private boolean                   _set_outgoing               = false;
    private boolean                   _set_internal               = false;
    private boolean                   _set_unanswered             = false;
    private Map<String, Boolean>      _set_selectedExtensionNumbers      = null;
    private ArrayList<String>         _set_selectedDevicesA         = null;
    private ArrayList<String>         _set_selectedDevicesB         = null;
    private Map<String, Boolean>      _set_selectedDdiNumbers      = null;
    private ArrayList<String>         _set_selectedBillingGroups     = null;
    private Date                      _set_dateStartFrom          = null;
    private Date                      _set_dateStartTo            = null;
    private String                    _set_numberTemplate         = null;
    private int                       _set_duration               = -1;
    
    /**
     * Only assigns references, so later changes the caller makes to the passed maps and lists
     * change what the next calculation filters. The lists are searched with indexOf and therefore
     * equals, so device and group names must match exactly.
     */
    void setSetsFilter(boolean incoming, boolean outgoing, boolean internal, boolean unanswered, 
                       Map<String, Boolean> selectedExtensionNumbers, Date dateStartFrom, Date dateStartTo, 
                       String numberTemplate, Map<String, Boolean> selectedDdiNumbers, int duration,
                       ArrayList<String> selectedDevicesA, ArrayList<String> selectedDevicesB, ArrayList<String> selectedBillingGroups) {
        _set_incoming = incoming;
        _set_outgoing = outgoing;
        _set_internal = internal;
        _set_unanswered = unanswered;
        
        _set_selectedExtensionNumbers = selectedExtensionNumbers;
        _set_selectedDevicesA = selectedDevicesA;
        _set_selectedDevicesB = selectedDevicesB;
        _set_selectedDdiNumbers = selectedDdiNumbers;
        _set_selectedBillingGroups = selectedBillingGroups;
        _set_dateStartFrom = dateStartFrom;
        _set_dateStartTo = dateStartTo;
        _set_numberTemplate = numberTemplate;
        _set_duration = duration;
    }
    /**
     * Applies the stored filter to one call. Every calculate method uses it except the two per-DDI
     * ones driven by connection_type. The device checks always run; each later check runs only
     * while the call still passes, so the first failing test decides. Example: with _set_incoming
     * and _set_unanswered true and a minimum duration of 30, an incoming call of 0 seconds passes
     * the type and unanswered tests but fails the duration test, since 0 < 30.
     */
    private boolean callMatchesSetsFilter(Call call) {
        boolean shouldAdd = true;
            
        // A null list leaves the device unrestricted. A non-null empty list rejects every call,
        // because indexOf then always returns -1.
        if (_set_selectedDevicesA != null) {
            if (_set_selectedDevicesA.indexOf(call.deviceA) < 0) {
                shouldAdd = false;
            }
        }
        if (_set_selectedDevicesB != null) {
            if (_set_selectedDevicesB.indexOf(call.deviceB) < 0) {
                shouldAdd = false;
            }
        }            
                   
        if (shouldAdd) {
            // Group membership means number A equals the number of some row in any selected group.
            // The flag starts false and the loop sets it true on the first matching row, so an
            // empty group list rejects all calls and group names the model does not know are
            // passed over.
            if (_set_selectedBillingGroups != null) {
                shouldAdd = false;                    
                for (String bgName : _set_selectedBillingGroups) {
                    // The group is looked up by name through the model singleton again for every
                    // call and every selected group; a name without a group yields null.
                    IBillingGroup bg = PbxModel.Instance().getTariffication().getBillingGroups().getByName(bgName);
                    if (bg != null) {
                        ArrayList<BillingGroup.RowEntry> rows = bg.getRowEntries();
                        for (BillingGroup.RowEntry row : rows) {
                            if (row.getNumber().equals(call.numberA)) {
                                shouldAdd = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (shouldAdd) {
            // The switch has no default, so a call type other than IN, OUT or INTERNAL keeps its
            // result unchanged here.
            switch (call.type) {
                case IN:
                    if (!_set_incoming) {
                        shouldAdd = false;
                    }
                    break;
                case OUT:
                    if (!_set_outgoing) {
                        shouldAdd = false;
                    }
                    break;
                case INTERNAL:
                    if (!_set_internal) {
                        shouldAdd = false;
                    }
                    break;
            }
        }
        // The unanswered flag narrows the result instead of widening it: with incoming and
        // unanswered both set, only incoming calls with a time of exactly 0 remain.
        if (shouldAdd && _set_unanswered) {
            shouldAdd = call.time == 0;
        }

        // containsKey is tested first, so a number absent from the map is rejected before get()
        // can return null and fail when unboxed; a key mapped to false is rejected as well.
        if (shouldAdd && _set_selectedExtensionNumbers != null) {
                String subscriberNumber = call.numberA;
                System.out.println(subscriberNumber + " -> " + _set_selectedExtensionNumbers.get(subscriberNumber));
                if (!_set_selectedExtensionNumbers.containsKey(subscriberNumber) || !_set_selectedExtensionNumbers.get(subscriberNumber))
                    shouldAdd = false;
        }

        // Both bounds are inclusive: a call dated exactly at _set_dateStartFrom or
        // _set_dateStartTo passes, since only compareTo results below or above zero reject it.
        if (shouldAdd) {
            if (_set_dateStartFrom != null)
                   if (call.date.compareTo(_set_dateStartFrom) < 0) shouldAdd = false;
        }

        if (shouldAdd) {
            if (_set_dateStartTo!= null)
                   if (call.date.compareTo(_set_dateStartTo) > 0)   shouldAdd = false;
        }

        if (shouldAdd) {
            // The template is a wildcard pattern where '*' means any run of characters and '?'
            // exactly one, matching the whole number. For example "12*" matches "12345" but not
            // "312". Every other character, '+' and '.' too, stands for itself.
            if (_set_numberTemplate != null) {
                // templateRegex rebuilds the regex for every call and String.matches compiles it
                // again each time; only number B is matched.
                if (!call.numberB.matches(templateRegex(_set_numberTemplate)))
                    shouldAdd = false;
            }
        }
            
        // Same rule as the extension check: the DDI number must be present and mapped to true, and
        // containsKey first keeps a missing key from reaching the unboxing.
        if (shouldAdd && _set_selectedDdiNumbers != null) {
            if (!_set_selectedDdiNumbers.containsKey(call.ddi_number) || !_set_selectedDdiNumbers.get(call.ddi_number))
                shouldAdd = false;
        }

        if (shouldAdd) {
            // Minimum length in seconds, inclusive: with _set_duration 60, a 60-second call passes
            // and a 59-second call is dropped.
            if (_set_duration > 0) {
                if (call.time < _set_duration) 
                    shouldAdd = false;
            }
        }
        
        return shouldAdd;
    }
    /**
     * Holds a sorted copy of a selection map and a flag. restoreBackupMap writes the copy back
     * only once per createBackupMap and then discards it. Both methods report failure by returning
     * false instead of throwing.
     */
    private class MapsBackup {
        private Map<String, Boolean> backupMap = new TreeMap<String, Boolean>();
        private boolean backupCreated = false;

        /**
         * Replaces any earlier backup. A null argument makes putAll throw, which is caught; the
         * method then returns false with the old backup already cleared and the flag left as it
         * was.
         */
        public boolean createBackupMap(Map map) {
            try {
                backupMap.clear();
                backupMap.putAll(map);
                this.backupCreated = true;
                return true;
            } catch (Exception e) {
                return false;
            }                
        }
        
        /**
         * The target is cleared before the copy, so it ends up holding exactly the backup entries.
         * Without a backup the target is left untouched and false is returned.
         */
        public boolean restoreBackupMap(Map map) {
            if (this.backupCreated) {
                try {
                    map.clear();
                    map.putAll(backupMap);
                    backupMap.clear();
                    this.backupCreated = false;
                    return true;                
                } catch (Exception e) {
                    return false;
                } 
            }
            return false;
        }

        public boolean isBackupCreated() {
            return backupCreated;
        }

        public void setBackupCreated(boolean backupCreated) {
            this.backupCreated = backupCreated;
        }                
    };
    
    /**
     * Fixed subscriber numbers that have no extension, each paired with a display text that the
     * subscriber reports show in place of an extension name. The text is mutable and enum
     * constants are shared, so the descriptions localized by the constructor apply to every
     * PrintsController in the process.
     */
    private enum VIRT_FUNCTIONS {
        TRANSIT_LM(9999, "-"),
        DISA_TAKE(9998, "DISA"),
        INFOLINIA_TAKE(9997, "Infolinia"),
        OPERATOR_TAKE(9996, "-"),
        DIALER_NUMBER(9995, "-");
        
        private String desc;
        private int number;

        private VIRT_FUNCTIONS(int number, String desc) {
            this.desc = desc;
            this.number = number;            
        }

        public String getDesc() {
            return desc;
        }

        public int getNumber() {
            return number;
        }

        /**
         * The only setter; the number stays fixed, and the subscriber lookups match on it.
         */
        public void setDesc(String desc) {
            this.desc = desc;
        }   
        
        /**
         * Yields the number, a colon and the current description.
         */
        @Override
        public String toString() {
            return number + ":" + desc;
        }
    };
    
    /**
     * Callbacks the controller drives. showRefreshMessage(true) is called from inside
     * doInBackground, on the worker thread. The set...Costs methods, refreshSumData and
     * setEnabledFilterBtn are called from the SwingWorkers' done(), on the event dispatch thread.
     */
    public interface IPrintsView {
        void setCalculatedSubscribersCosts(List<SubscribersData> data);
        void setCalculatedBillingGroupsCosts(List<BillingGroupsData> data);
        void setCalculatedDevicesACosts(List<DevicesAData> data);
        void setCalculatedDevicesBCosts(List<DevicesBData> data);
        
        void setCalculatedSubscribersDetailsCosts(List<SubscribersDetailsData> data);
        void setCalculatedBillingGroupsDetailsCosts(List<BillingGroupsDetailsData> data);
        void setCalculatedDevicesADetailsCosts(List<DevicesADetailsData> data);
        void setCalculatedDevicesBDetailsCosts(List<DevicesBDetailsData> data);
        
        void setCalculatedBillingGroupsSumCosts(List<BillingGroupsData> data);
        void statusReadFromPbx(boolean status);
        void cancelReadFromPbx();
        void showRefreshMessage(boolean visible);
        void refreshSumData();
        void setEnabledFilterBtn(boolean enabled);
        void setCalculatedDdiNumbersCosts(List<DdiNumbersData> data);
        void setCalculatedDdiNumbersDetailsCosts(List<DdiNumbersDetailsData> data);
        void updateView(boolean fullRefresh, ArrayList<Call> filteredCalls, Map<String, Boolean> devicesA, Map<String, Boolean> devicesB, Map<String, Boolean> billingGroups, String totalTime, String avgTime, String totalCost, boolean pbxDisconnected);
        void statusDeleteAllFromPbx(boolean status);
        void canceledReadFromPbx();
    };
    
    /**
     * Replaces two descriptions with localized strings, falling back to the literals given.
     */
    public PrintsController(IPrintsView view) {
        this.view = view;
        VIRT_FUNCTIONS.DISA_TAKE.setDesc(I18UIManager.getString("VIRT_FUNCTIONS.DISA_TAKE", "DISA"));
        VIRT_FUNCTIONS.INFOLINIA_TAKE.setDesc(I18UIManager.getString("VIRT_FUNCTIONS.INFOLINIA_TAKE", "Infolinia"));
    }
    
    public Map<String, Boolean> getSubscribersMapRequest() {
        return subscribersMap;
    }    
    
    public Map<String, Boolean> getBillingGroupsMapRequest() {
        return billingGroupsMap;
    }
    
    /**
     * Returns the live map rather than a copy, so changes made through the result alter the
     * selection that the per-DDI methods read.
     */
    Map<String, Boolean> getDdiMapRequest() {
        return ddiNumbersMap;
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so maps handed out earlier
     * by getDdiMapRequest see the new selection. It needs a prior read, since ddiNumbersMap starts
     * as null.
     */
    void selectDdiMapRequest(Map<String, Boolean> map) {
        ddiNumbersMap.clear();
        ddiNumbersMap.putAll(map);
    }    

    /**
     * Returns the keys marked true in the TreeMap's ascending string order, so "100" comes before
     * "20".
     */
    public List<String> getSelectedSubscribersRequest() {
        List<String> rVal = new ArrayList<String>();
        for (Iterator it = subscribersMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if ((Boolean) entry.getValue()) {
                rVal.add(entry.getKey().toString());
            }
        }
        return rVal;
    }

    /**
     * Same as getSelectedSubscribersRequest but for group names, also in ascending order, because
     * both places that create the map use a TreeMap.
     */
    public List<String> getSelectedBillingGroupsRequest() {
        List<String> rVal = new ArrayList<String>();
        for (Iterator it = billingGroupsMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if ((Boolean) entry.getValue()) {
                rVal.add(entry.getKey().toString());
            }
        }
        return rVal;
    }

    /**
     * Takes effect at the next calculate call, when setDateParameters reads it.
     */
    public void setPeriodTypeRequest(PERIOD_TYPE period_type) {
        this.period_type = period_type;
    }

    /**
     * Read only by the two per-DDI methods.
     */
    public void setConnectionTypeRequest(CONNECTION_TYPE connection_type) {
        this.connection_type = connection_type;
    }

    /**
     * Creates the map when it is absent, so unlike the subscriber methods this also works before a
     * read. Every group currently in the model is listed as unselected, and names no longer in the
     * model disappear.
     */
    public void refreshBillingGroupsMapRequest() {
        if (billingGroupsMap != null) {
            billingGroupsMap.clear();
        } else {
            billingGroupsMap = new TreeMap<String, Boolean>();
        }
        for (int i=0; i<PbxModel.Instance().getTariffication().getBillingGroups().size(); i++) {
            billingGroupsMap.put(PbxModel.Instance().getTariffication().getBillingGroups().get(i).getName(), false);
        }
    }
    
    /**
     * Keeps every number but clears all selections. Writing through entry.setValue changes values
     * without altering the map's structure during iteration.
     */
    public void refreshSubscribersMapRequest() {
        for (Iterator it = subscribersMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.setValue(Boolean.FALSE);
        }
    }
    
    /**
     * Copies into the existing map, which keeps references obtained from getSubscribersMapRequest
     * valid.
     */
    public void selectSubscribersMapRequest(Map<String, Boolean> map) {
        subscribersMap.clear();
        subscribersMap.putAll(map);
    }

    public void selectBillingGroupsMapRequest(Map<String, Boolean> map) {
        billingGroupsMap.clear();
        billingGroupsMap.putAll(map);
    }
    
    /**
     * Builds one row per subscriber with call count, total time and cost. The subscriber list is
     * the true entries of the stored extension selection. Without a selection and with any type
     * flag set, it is every number A from the read; otherwise it is empty and the summary reports
     * zeros.
     */
    public void calculateSubscribersCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            // Filled on the worker thread and handed to the view only from done(), after the
            // worker has finished writing it.
            private List<SubscribersData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                // Called on the worker thread, not on the event dispatch thread.
                view.showRefreshMessage(true);
                
                List<String> selectedSubscribers = new ArrayList<String>();
                // Uses the selection given to setSetsFilter, not the flags held in subscribersMap.
                if (_set_selectedExtensionNumbers != null) {
                    for (String sub : _set_selectedExtensionNumbers.keySet()) {
                        if (_set_selectedExtensionNumbers.get(sub)) 
                            selectedSubscribers.add(sub);
                    }
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedSubscribers.addAll(subscribersMap.keySet());

                // Totals over all selected subscribers for the Summary. Times are seconds, as
                // convertSecondsToTimeString turns them into text.
                float sumCosts = 0;
                int sumTimes = 0;
                int sumCallsTotal = 0;
                int sumCallsAnswered = 0;
                // Skipping the arrays for an empty list leaves every total at zero.
                if (selectedSubscribers.size() > 0) {
                    int[] callsCountTotal = new int[selectedSubscribers.size()];
                    int[] callsCountAnswered = new int[selectedSubscribers.size()];
                    int[] callsTime = new int[selectedSubscribers.size()];
                    float[] callsCost = new float[selectedSubscribers.size()];
                    
                    for (Call call : calls) {
                        if (callMatchesSetsFilter(call)) {                                
                            // Relies on each filtered call's number A being in the list. With an
                            // extension selection, the filter itself demands a true entry; without
                            // one, the list holds every number A collected during the read.
                            int index = selectedSubscribers.indexOf(call.numberA);
                            callsCountTotal[index]++;
                            // A call counts as answered only with a positive time; the remainder
                            // forms the unanswered total below.
                            if (call.time > 0) {
                                callsCountAnswered[index]++;;
                            }
                            // Negative times and costs add zero, so they cannot lower a total.
                            callsTime[index] += (call.time > 0 ? call.time : 0);
                            callsCost[index] += (call.cost > 0 ? call.cost : 0);
                        }
                    }

                    for (int i=0; i < selectedSubscribers.size(); i++) {           
                        // The row text is the extension name. Failing that, it is the description
                        // of the VIRT_FUNCTIONS constant whose number equals the parsed subscriber
                        // number, and otherwise "-". A non-numeric number keeps "-" because the
                        // parse failure is ignored.
                        IExtension ext = PbxModel.Instance().getExtensions().getByNumber(selectedSubscribers.get(i));
                        String desc = "-";
                        if (ext != null) {
                            desc = ext.getName();
                        } else {
                            try {
                                int number = Integer.parseInt(selectedSubscribers.get(i));
                                for (VIRT_FUNCTIONS virt_functions : VIRT_FUNCTIONS.values()) {
                                    if (number == virt_functions.getNumber()) {
                                        desc = virt_functions.getDesc();
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {}
                        }
                        // Costs are kept in hundredths and divided by 100 for display: 1234
                        // becomes 12.34.
                        viewData.add(new SubscribersData(selectedSubscribers.get(i), desc, callsCountTotal[i], callsTime[i], callsCost[i]/100.0f));

                        sumCallsTotal += callsCountTotal[i];
                        sumCallsAnswered += callsCountAnswered[i];
                        sumTimes += callsTime[i] > 0 ? callsTime[i] : 0;
                        sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
                    }
                }
                // Unanswered is derived: 10 calls with 7 answered gives "3". The cost is printed
                // with two decimals in the default locale, so the decimal mark follows that
                // locale.
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }
            
            // Runs on the event dispatch thread. get() rethrows a failure in doInBackground as an
            // ExecutionException, which is logged and leaves the view without rows. Either way,
            // the refresh message is hidden and the filter button is enabled again.
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedSubscribersCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();        
    }
    
    /**
     * Emits one row per call that passes callMatchesSetsFilter, with the same name lookup as the
     * summed subscriber report.
     */
    public void calculateSubscribersDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<SubscribersDetailsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                List<String> selectedSubscribers = new ArrayList<String>();
                if (_set_selectedExtensionNumbers != null) {
                    for (String sub : _set_selectedExtensionNumbers.keySet()) {
                        if (_set_selectedExtensionNumbers.get(sub)) 
                            selectedSubscribers.add(sub);
                    }
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedSubscribers.addAll(subscribersMap.keySet());

                float sumCosts = 0;
                // Long accumulators. Unlike the row, the time sum adds call.time as stored.
                long sumTime = 0;
                long sumCalls = 0;
                for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {                                
                        IExtension ext = PbxModel.Instance().getExtensions().getByNumber(call.numberA);
                        String desc = "-";
                        if (ext != null) {
                            desc = ext.getName();
                        } else {
                            try {
                                int number = Integer.parseInt(call.numberA);
                                for (VIRT_FUNCTIONS virt_functions : VIRT_FUNCTIONS.values()) {
                                    if (number == virt_functions.getNumber()) {
                                        desc = virt_functions.getDesc();
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {}
                        }
                        // Row time is clamped at zero; the cost is converted from hundredths
                        // without clamping.
                        viewData.add(new SubscribersDetailsData(call.type, call.numberA, desc, call.numberB, call.ddi_number, call.date, call.time > 0 ? call.time : 0, call.cost / 100.0f));
                        sumCalls++;
                        sumTime += call.time;
                        sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                    }                    
                }
                // Details runs do not split answered and unanswered calls, so -1 is stored in both
                // fields.
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1);
                summary.callsUnanswered = String.format("%d", -1);                
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedSubscribersDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();        
    }
    
    /**
     * Reports cost per group member. Members of all selected groups are merged into one sorted
     * list without duplicates and counted once. Rows are then emitted per group and member, so a
     * number in two selected groups appears under both and adds to the totals twice.
     */
    public void calculateBillingGroupsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<BillingGroupsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);                
                // The stored group list wins over billingGroupsMap's flags. The fallback to every
                // group name applies only when some type flag is set; otherwise there are no
                // groups and the report is empty.
                List<String> selectedGroups = new ArrayList<>();
                List<String> selectedSubscribers = new ArrayList<String>();
                if (_set_selectedBillingGroups != null) {
                    selectedGroups.addAll(_set_selectedBillingGroups);
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedGroups.addAll(billingGroupsMap.keySet());

                for (String group : selectedGroups) {
                    // Groups the model no longer knows contribute no members.
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(group);
                    if (billingGroup != null) {
                        for (BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries()) {
                            if (!selectedSubscribers.contains(rowEntry.getNumber())) {
                                selectedSubscribers.add(rowEntry.getNumber());
                            }
                        }
                    }
                }

                // The arrays are sized before sorting but indexed only after it, so each slot
                // belongs to the number at that position in the sorted list.
                int[] callsCountTotal = new int[selectedSubscribers.size()];
                int[] callsCountAnswered = new int[selectedSubscribers.size()];
                int[] callsTime = new int[selectedSubscribers.size()];
                float[] callsCost = new float[selectedSubscribers.size()];

                // Must come before the counting loop: the indices that indexOf returns there, and
                // in the row loop below, refer to this sorted order.
                Collections.sort(selectedSubscribers);

                for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {
                        int index = selectedSubscribers.indexOf(call.numberA);
                        // Filtered calls whose number A belongs to no selected group are ignored.
                        if (index >= 0) {
                            callsCountTotal[index]++;
                            if (call.time > 0) {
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

                // Walks the groups in selection order, and each group's members in row order, to
                // emit the rows.
                for (int i=0; i<selectedGroups.size(); i++) {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(selectedGroups.get(i));
                    for (BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries()) {
                        int index = selectedSubscribers.indexOf(rowEntry.getNumber());
                        if (index >= 0) {
                            // Member cost is converted from hundredths per row. The summary sum
                            // converts the same per-member hundredths separately.
                            viewData.add(new BillingGroupsData(selectedGroups.get(i), selectedSubscribers.get(index), callsCountTotal[index], callsTime[index], callsCost[index]/100.0f));
                            sumCallsTotal += callsCountTotal[index];
                            sumCallsAnswered += callsCountAnswered[index];
                            sumTimes += callsTime[index] > 0 ? callsTime[index] : 0;
                            sumCosts += (callsCost[index] > 0 ? callsCost[index] : 0) / 100.0f;        
                        }
                    }
                }
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
        
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedBillingGroupsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * Lists filtered calls per billing group, each group with the calls of its own members.
     */
    public void calculateBillingGroupsDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);

        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private final List<BillingGroupsDetailsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                // Groups are chosen as in calculateBillingGroupsCostsRequest: the stored list or,
                // without it and with any type flag set, every known group name.
                ArrayList<String> selectedGroups = new ArrayList<>();
                if (_set_selectedBillingGroups != null) {
                    selectedGroups.addAll(_set_selectedBillingGroups);
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedGroups.addAll(billingGroupsMap.keySet());

                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;
                for (String group : selectedGroups) {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(group);
                    if (billingGroup != null) {
                        // A TreeSet per group gives logarithmic membership tests during the pass
                        // over all calls.
                        Set<String> selectedSubscribers = new TreeSet<String>();
                        for (BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries()) {
                            selectedSubscribers.add(rowEntry.getNumber());
                        }
                        // Scans all calls once per group, so a call whose number A belongs to two
                        // selected groups produces a row in each.
                        for (Call call : calls) {
                            if (selectedSubscribers.contains(call.numberA)) {
                                if (callMatchesSetsFilter(call)) {                                
                                    // Stores call.time as it is and the cost in currency units;
                                    // the cost sum below skips negative costs.
                                    viewData.add(new BillingGroupsDetailsData(call.type, group, call.numberA, call.numberB, call.ddi_number, call.date, call.time, call.cost/100.0f));
                                    sumCalls++;
                                    sumTime += call.time;
                                    sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
                                }
                            }
                        }
                    }
                }
                summary.callsTotal = String.format("%d", sumCalls);
                summary.callsAnswered = String.format("%d", -1);
                summary.callsUnanswered = String.format("%d", -1);                
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
                summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedBillingGroupsDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Runs after every attempt, successful or not, and snapshots the current group
                // selection into billingMapsBackup.
                billingMapsBackup.createBackupMap(billingGroupsMap);
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute(); 
    }
    
    /**
     * Same computation as calculateSubscribersCostsRequest.
     */
    public void calculateAllSubscribersCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        calculateSubscribersCostsRequest(fromDate, fromTime, toDate, toTime);
    }
    
    /**
     * Same computation as calculateSubscribersDetailsCostsRequest.
     */
    public void calculateAllSubscribersDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        calculateSubscribersDetailsCostsRequest(fromDate, fromTime, toDate, toTime);
    }    

    /**
     * One row per selected group with the group's call count, time and cost; the member column is
     * an empty string. Members shared by several groups are counted once per group, both in the
     * rows and in the summary.
     */
    public void calculateAllBillingGroupsSumCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<BillingGroupsData> viewData = new ArrayList<>();

            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                List<String> selectedGroups = new ArrayList<String>();
                List<String> selectedSubscribers = new ArrayList<String>();
                if (_set_selectedBillingGroups != null) {
                    selectedGroups.addAll(_set_selectedBillingGroups);
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedGroups.addAll(billingGroupsMap.keySet());

                for (String group : selectedGroups) {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(group);
                    if (billingGroup != null) {
                        for (BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries()) {
                            if (!selectedSubscribers.contains(rowEntry.getNumber())) {
                                selectedSubscribers.add(rowEntry.getNumber());
                            }
                        }
                    }
                }

                int[] callsCountTotal = new int[selectedSubscribers.size()];
                int[] callsCountAnswered = new int[selectedSubscribers.size()];
                int[] callsTime = new int[selectedSubscribers.size()];
                float[] callsCost = new float[selectedSubscribers.size()];

                Collections.sort(selectedSubscribers);

                for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {
                        int index = selectedSubscribers.indexOf(call.numberA);
                        if (index >= 0) {
                            callsCountTotal[index]++;
                            if (call.time > 0) {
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
                
                for (int i=0; i<selectedGroups.size(); i++) {
                    IBillingGroup billingGroup = PbxModel.Instance().getTariffication().getBillingGroups().getByName(selectedGroups.get(i));
                    // Group subtotals, reset for each group. The cost is already converted to
                    // currency units here, so the row is built without dividing again.
                    float costs = 0;
                    int times = 0;
                    int callsTotal = 0;
                    for (BillingGroup.RowEntry rowEntry : billingGroup.getRowEntries()) {
                        int index = selectedSubscribers.indexOf(rowEntry.getNumber());
                        if (index >= 0) {
                            callsTotal += callsCountTotal[index];
                            times += callsTime[index] > 0 ? callsTime[index] : 0;
                            costs += (callsCost[index] > 0 ? callsCost[index] : 0) / 100.0f;                    
                            
                            sumCallsTotal += callsCountTotal[index];
                            sumCallsAnswered += callsCountAnswered[index];
                            sumTimes += callsTime[index] > 0 ? callsTime[index] : 0;
                            sumCosts += (callsCost[index] > 0 ? callsCost[index] : 0) / 100.0f;        
                        }
                    }
                    // Example: members with 300 and 450 hundredths give a group cost of 3.00 +
                    // 4.50 = 7.50.
                    viewData.add(new BillingGroupsData(selectedGroups.get(i), "", callsTotal, times, costs));
                }
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedBillingGroupsSumCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }

    /**
     * Delegates to calculateBillingGroupsCostsRequest, so the rows are per group member.
     */
    public void calculateAllBillingGroupsDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        calculateBillingGroupsCostsRequest(fromDate, fromTime, toDate, toTime);
    }


    /**
     * Sums calls per device A. The device list is the one given to setSetsFilter or, without it,
     * every device A from the read in sorted order. Unlike the subscriber report, this fallback
     * does not depend on the type flags.
     */
    public void calculateAllDevicesACostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
	setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<DevicesAData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
		
                List<String> selectedDevicesA = new ArrayList<String>();
                if (_set_selectedDevicesA != null ) {
                    selectedDevicesA.addAll(_set_selectedDevicesA);
                }
                else
                    selectedDevicesA.addAll(deviceASet);

                int[] callsCountTotal = new int[selectedDevicesA.size()];
                int[] callsCountAnswered = new int[selectedDevicesA.size()];
                int[] callsTime = new int[selectedDevicesA.size()];
                float[] callsCost = new float[selectedDevicesA.size()];

                // Each filtered call costs one linear indexOf search through the device list.
                for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {                                	                    
			// A call for which this block throws InvalidCardPortLocationException is skipped and
			// not counted.
			try {
			    int index = selectedDevicesA.indexOf(call.deviceA);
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
                // Rows keep the list order: sorted when taken from deviceASet, the caller's order
                // when given to setSetsFilter. Devices with no calls still get a row of zeros.
                for (int i=0; i<selectedDevicesA.size(); i++) {
		    viewData.add(new DevicesAData(selectedDevicesA.get(i), callsCountTotal[i], callsTime[i], callsCost[i]/100.0f));
		    sumCallsTotal += callsCountTotal[i];
		    sumCallsAnswered += callsCountAnswered[i];
		    sumTimes += callsTime[i] > 0 ? callsTime[i] : 0;
		    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;        
		}
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);                
		return true;
            }
        
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDevicesACosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }    

    /**
     * Mirror of calculateAllDevicesACostsRequest keyed on device B, with deviceBSet as the
     * fallback list.
     */
    public void calculateAllDevicesBCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
	setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<DevicesBData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
		
                List<String> selectedDevicesB = new ArrayList<String>();
                if (_set_selectedDevicesB != null ) {
                    selectedDevicesB.addAll(_set_selectedDevicesB);
                }
                else
                    selectedDevicesB.addAll(deviceBSet);

                int[] callsCountTotal = new int[selectedDevicesB.size()];
                int[] callsCountAnswered = new int[selectedDevicesB.size()];
                int[] callsTime = new int[selectedDevicesB.size()];
                float[] callsCost = new float[selectedDevicesB.size()];

                for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {                                	                    
			try {
			    int index = selectedDevicesB.indexOf(call.deviceB);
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
                for (int i=0; i<selectedDevicesB.size(); i++) {
		    viewData.add(new DevicesBData(selectedDevicesB.get(i), callsCountTotal[i], callsTime[i], callsCost[i]/100.0f));
		    sumCallsTotal += callsCountTotal[i];
		    sumCallsAnswered += callsCountAnswered[i];
		    sumTimes += callsTime[i] > 0 ? callsTime[i] : 0;
		    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
		}
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);                
		return true;
            }
        
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDevicesBCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }    

    
    /**
     * One row per filtered call whose device A is in the device list; the list is built as in
     * calculateAllDevicesACostsRequest.
     */
    public void calculateAllDevicesADetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
	setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private final List<DevicesADetailsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                List<String> selectedDevicesA = new ArrayList<String>();
                if (_set_selectedDevicesA != null ) {
                    selectedDevicesA.addAll(_set_selectedDevicesA);
                }
                else
                    selectedDevicesA.addAll(deviceASet);

                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;
		for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {                                	                    
			try {
			    if (selectedDevicesA.contains(call.deviceA)) {
				viewData.add(new DevicesADetailsData(call.type, call.deviceA, call.numberA, call.numberB, call.ddi_number, call.date, call.time, call.cost/100.0f));
				sumCalls++;
				sumTime += call.time;
				sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
			    }
                        } catch (InvalidCardPortLocationException ex) {
                            
                        }
                    }
		}
		summary.callsTotal = String.format("%d", sumCalls);
		summary.callsAnswered = String.format("%d", -1);
		summary.callsUnanswered = String.format("%d", -1);                
		summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
		summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDevicesADetailsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute(); 
    }

    /**
     * One row per filtered call whose device B is in the device list, with the same fallback to
     * every device B from the read.
     */
    public void calculateAllDevicesBDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
	setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private final List<DevicesBDetailsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                List<String> selectedDevicesB = new ArrayList<String>();
                if (_set_selectedDevicesB != null ) {
                    selectedDevicesB.addAll(_set_selectedDevicesB);
                }
                else
                    selectedDevicesB.addAll(deviceBSet);

                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;
		for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {                                	                    
			try {
			    if (selectedDevicesB.contains(call.deviceB)) {
				viewData.add(new DevicesBDetailsData(call.type, call.deviceB, call.numberA, call.numberB, call.ddi_number, call.date, call.time, call.cost/100.0f));
				sumCalls++;
				sumTime += call.time;
				sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
			    }
                        } catch (InvalidCardPortLocationException ex) {
                            
                        }                        
                    }
		}
		summary.callsTotal = String.format("%d", sumCalls);
		summary.callsAnswered = String.format("%d", -1);
		summary.callsUnanswered = String.format("%d", -1);                
		summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
		summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDevicesBDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();
    }
    
    /**
     * Sets dateFrom and dateTo from period_type. Both start as the current moment, so a period
     * type the switch does not handle leaves a zero-length range at the time of the call.
     */
    private void setDateParameters(Date fromDate, Date fromTime, Date toDate, Date toTime) {
        Calendar dateCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        
        Calendar calendar = Calendar.getInstance();
        dateFrom = new Date();
        dateTo = new Date();
        
        switch (period_type) {
	case CURRENT:
            // The start is the first day of the current month at 00:00:00.000. The end is the last
            // day found by getActualMaximum at 23:59:59, so a 30-day month runs from day 1 to day
            // 30. The millisecond set to zero stays zero for the end, since the six-field set does
            // not touch it.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dateFrom = calendar.getTime();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
            dateTo = calendar.getTime();
            break;
	case PREV:
            // Moving to day 1 first and then one month back yields day 1 of the previous month.
            // getActualMaximum then returns that month's own length for the end day.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.MONTH, -1);
            dateFrom = calendar.getTime();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
            dateTo = calendar.getTime();
            break;
	case PERIOD:
            // Joins the day of one Date with the clock time of another. Seconds come from the time
            // value, and the milliseconds are forced to zero; that zero carries over to dateTo as
            // well.
            dateCalendar.setTime(fromDate);
            timeCalendar.setTime(fromTime);
            calendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH), timeCalendar.get(Calendar.HOUR_OF_DAY), timeCalendar.get(Calendar.MINUTE), timeCalendar.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, 0);
            dateFrom = calendar.getTime();

            dateCalendar.setTime(toDate);
            timeCalendar.setTime(toTime);
            calendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH), timeCalendar.get(Calendar.HOUR_OF_DAY), timeCalendar.get(Calendar.MINUTE), timeCalendar.get(Calendar.SECOND));
            dateTo = calendar.getTime();
            break;
        }                
    }
        
    /**
     * Returns the shared instance, which the next calculation overwrites.
     */
    public Summary getSumRequest() {
        return summary;
    }    

    /**
     * Downloads the whole call registry behind a modal progress dialog. The lists are cleared on
     * the calling thread before the dialog opens. The worker then fetches pages until the loaded
     * count reaches the total the registry reports, rebuilding the subscriber, device, DDI and
     * billing-group collections as it goes. Without a PBX connection, nothing is fetched and false
     * is reported.
     */
    public void readFromPbxRequestAsync() {
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("POBIERANIE_REKORDOW", "Trwa pobieranie rekordów..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {
            @Override
            public Object doInBackground() {
                Boolean rVal = false;
                int pageOffset = 0;
                // Records are requested in pages of one, with the offset advanced by the page size
                // on each pass.
                int pageCount = 1;
                double percents = 0;

		setProgress(0);
		try {
		    // Nothing is created without a connection, so the collections keep their previous
		    // values, which are null on the first call.
		    if (LibraPC.getController().isPbxConnected()) {
			// New collections on every read: selections from an earlier read are discarded, and
			// references obtained from the getters before now no longer reflect the controller.
			subscribersMap  = new TreeMap<>();
			billingGroupsMap = new TreeMap<>();
			deviceASet   = new TreeSet<>();
			deviceBSet   = new TreeSet<>();
			ddiNumbersMap   = new TreeMap<>();

			int scanIndex = 0;
			do {
			    // Cancellation is checked once per page. A cancelled read returns false, and
			    // done() clears the partial calls.
			    if (isCancelled()) {
				return false;
			    }

			    calls.updateFromJsonString(LibraPC.getController().getPbxCallsRegistry(pageOffset, pageCount));
			    pageOffset += pageCount;
			    // Progress is the share of records loaded: 50 of 200 gives 25. It is clamped to
			    // 0..100. With a reported total of 0, the division gives infinity, clamped to 100,
			    // or NaN, which the int cast turns into 0.
			    percents = (calls.size() * 100.0) / calls.getTotalRecords();
			    if (percents > 100) percents = 100;
			    if (percents < 0) percents = 0;

			    // scanIndex persists between pages, so indices scanned in an earlier pass are not
			    // visited again.
			    for (; scanIndex < calls.size() ; scanIndex++) {
				subscribersMap.put(calls.get(scanIndex).numberA, Boolean.FALSE);
				deviceASet.add(calls.get(scanIndex).deviceA);
				deviceBSet.add(calls.get(scanIndex).deviceB);
				// Empty DDI numbers are left out of the selection map.
				if (!calls.get(scanIndex).ddi_number.isEmpty())
				    ddiNumbersMap.put(calls.get(scanIndex).ddi_number, Boolean.FALSE);
				// An incoming call without a calling number gets a localized placeholder as number
				// B. Template filtering and the reports then treat that placeholder as an ordinary
				// number.
				if (calls.get(scanIndex).type == Call.CallType.IN && calls.get(scanIndex).numberB.isEmpty()) {
				    calls.get(scanIndex).numberB = I18UIManager.getString("NOCLIP", "brak CLIP");
				}
			    }

			    setProgress((int) percents);

			} while (calls.size() < calls.getTotalRecords());
			// Group names come from the model, not from the calls, and all start unselected.
			for (int i=0; i<PbxModel.Instance().getTariffication().getBillingGroups().size(); i++) {
			    billingGroupsMap.put(PbxModel.Instance().getTariffication().getBillingGroups().get(i).getName(), Boolean.FALSE);
			}
			rVal = true;
		    }
		} catch (PbxOperationException ex) {
		    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
		}
		return rVal;
            }
            
            @Override
            public void done() {
                // The progress dialog closes first in every case.
                content.close(InternalDialog.ModalResult.OK);
                // A finished, uncancelled read forwards the worker's Boolean to the view, and
                // false is reported if get() throws. A cancelled run drops the partial list and
                // calls only cancelReadFromPbx.
                if (isDone() && !isCancelled()) {
                    Object rVal = false;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    view.statusReadFromPbx(Boolean.valueOf(rVal.toString()));
                } else {
                    calls.clear();
                    view.cancelReadFromPbx();
                }
            }
        };
        // Emptied before the dialog opens so that records from an earlier read do not mix with the
        // new pages.
        filteredCalls.clear();
        calls.clear();
        worker.addPropertyChangeListener(content);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(content);
    }
    
    /**
     * Marks the model as changed only while some calls are loaded; with an empty list the call has
     * no effect.
     */
    public void setChangedState(boolean changed) {
            if (calls.size() > 0) {
	    PbxModel.Instance().setPrintsChanged(changed);
        }
    }

    /**
     * Sums the selected DDI numbers over the period from setDateParameters, without using the
     * stored sets filter. A connection_type of IN, INTERNAL or OUT keeps only calls of that type.
     * Any other value leaves callType null, which keeps only calls with zero time.
     */
    void calculateDdiCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<DdiNumbersData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);                

                Call.CallType callType = null;
                // connection_type is read once on the worker thread; the chosen type holds for the
                // rest of the run.
                switch (connection_type) {
                    case IN: callType = Call.CallType.IN;
                        break;
                    case INTERNAL: callType = Call.CallType.INTERNAL;
                        break;
                    case OUT: callType = Call.CallType.OUT;
                        break;
                }    
		// Sized by all DDI numbers, but only the first ddiNumbersList.size() slots, one per
		// selected number, are filled and read.
		int[] callsCountTotal = new int[ddiNumbersMap.size()];
                int[] callsCountAnswered = new int[ddiNumbersMap.size()];
                int[] callsTime = new int[ddiNumbersMap.size()];
                float[] callsCost = new float[ddiNumbersMap.size()];
		List<String> ddiNumbersList = new ArrayList<>();
		
		// Only true entries are reported, in the map's sorted key order.
		for (String ddiNumber : ddiNumbersMap.keySet()) {
		    if (ddiNumbersMap.get(ddiNumber)) {
			ddiNumbersList.add(ddiNumber);
		    }
		}
		    
		for (Call call : calls) {
                    // Inclusive range: after and before exclude the ends, so the equals tests add
                    // calls dated exactly at dateFrom or dateTo.
                    if ((call.date.after(dateFrom) && call.date.before(dateTo)) || call.date.equals(dateFrom) || call.date.equals(dateTo))
                    {
                        int index = ddiNumbersList.indexOf(call.ddi_number);
                        if (index >= 0) {
                            if (callType != null && callType == call.type) {
				    callsCountTotal[index]++;
				    if (call.time > 0) 
					callsCountAnswered[index]++;
				    callsTime[index] += (call.time > 0 ? call.time : 0);
				    callsCost[index] += (call.cost > 0 ? call.cost : 0);
				}
				else if (callType == null && call.time == 0) {
				    callsCountTotal[index]++;
				    if (call.time > 0) 
					callsCountAnswered[index]++;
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
                // One row per selected DDI number, including numbers with no calls.
                for (int i=0; i<ddiNumbersList.size(); i++) {
		    viewData.add(new DdiNumbersData(ddiNumbersList.get(i), callsCountTotal[i], callsTime[i], callsCost[i]/100.0f));
		    sumCallsTotal += callsCountTotal[i];
		    sumCallsAnswered += callsCountAnswered[i];		    
		    sumTimes += callsTime[i] > 0 ? callsTime[i] : 0;
		    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
		}
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
		return true;
            }

            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDdiNumbersCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();        
    }

    /**
     * Row-per-call variant of calculateDdiCostsRequest with the same type and date rules.
     */
    void calculateDdiDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<DdiNumbersDetailsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                Call.CallType callType = null;
                switch (connection_type) {
                    case IN: callType = Call.CallType.IN;
                        break;
                    case INTERNAL: callType = Call.CallType.INTERNAL;
                        break;
                    case OUT: callType = Call.CallType.OUT;
                        break;
                }    
		float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;
		List<String> ddiNumbersList = new ArrayList<>();
		
		for (String ddiNumber : ddiNumbersMap.keySet()) {
		    if (ddiNumbersMap.get(ddiNumber)) {
			ddiNumbersList.add(ddiNumber);
		    }
		}

		for (Call call : calls) {
                    if ((call.date.after(dateFrom) && call.date.before(dateTo)) || call.date.equals(dateFrom) || call.date.equals(dateTo))
                    {
			String ddiNumber = call.ddi_number;
			if (ddiNumbersList.contains(ddiNumber)) {
                            if (callType != null && callType == call.type) {
				viewData.add(new DdiNumbersDetailsData(ddiNumber, call.numberA, call.numberB, call.date, call.time, call.cost/100.0f));
				sumCalls++;
				sumTime += call.time;
				sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
			    }
			    else if (callType == null && call.time == 0) {
				// Calls taken through the null-type branch always have zero time, so 0 is passed
				// directly.
				viewData.add(new DdiNumbersDetailsData(ddiNumber, call.numberA, call.numberB, call.date, 0, call.cost/100.0f));
				sumCalls++;
				sumTime += call.time;
				sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
			    }							    
                        }                        
                    }
		}
		summary.callsTotal = String.format("%d", sumCalls);
		summary.callsAnswered = String.format("%d", -1);
		summary.callsUnanswered = String.format("%d", -1);                
		summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
		summary.costsTotal = String.format("%1.2f", sumCosts);
		return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDdiNumbersDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();                
    }

    /**
     * Sums per DDI number using the stored sets filter rather than connection_type and the period.
     * The number list is the true entries of the stored DDI selection or, without one and with any
     * type flag set, every DDI number from the read.
     */
    void calculateAllDdiCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime) {
        setDateParameters(fromDate, fromTime, toDate, toTime);
	    
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<DdiNumbersData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                List<String> selectedDdi = new ArrayList<String>();

                // The stored DDI selection wins over the flags held in ddiNumbersMap.
                if (_set_selectedDdiNumbers != null) {
                    for (String sub : _set_selectedDdiNumbers.keySet()) {
                        if (_set_selectedDdiNumbers.get(sub))
                            selectedDdi.add(sub);
                    }
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedDdi.addAll(ddiNumbersMap.keySet());


                int[] callsCountTotal = new int[selectedDdi.size()];
                int[] callsCountAnswered = new int[selectedDdi.size()];
                int[] callsTime = new int[selectedDdi.size()];
                float[] callsCost = new float[selectedDdi.size()];

                for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {        
                        // Filtered calls whose DDI number is not in the list are skipped.
                        int index = selectedDdi.indexOf(call.ddi_number);
                        if (index >= 0) {
                            callsCountTotal[index]++;
                            if (call.time > 0) {
                                callsCountAnswered[index]++;;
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
                for (int i=0; i<selectedDdi.size(); i++) {
                    viewData.add(new DdiNumbersData(selectedDdi.get(i), callsCountTotal[i], callsTime[i], callsCost[i]/100.0f));
                    sumCallsTotal += callsCountTotal[i];
                    sumCallsAnswered += callsCountAnswered[i];
                    
                    sumTimes += callsTime[i] > 0 ? callsTime[i] : 0;
                    sumCosts += (callsCost[i] > 0 ? callsCost[i] : 0) / 100.0f;
                }
                summary.callsTotal = String.format("%d", sumCallsTotal);
                summary.callsAnswered = String.format("%d", sumCallsAnswered);
                summary.callsUnanswered = String.format("%d", sumCallsTotal - sumCallsAnswered);
                summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTimes);
                summary.costsTotal = String.format("%1.2f", sumCosts);
                return true;
            }

            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDdiNumbersCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute();        
    }

    /**
     * Row-per-call variant of calculateAllDdiCostsRequest, with the same selection rule.
     */
    void calculateAllDdiDetailsCostsRequest(final Date fromDate, final Date fromTime, final Date toDate, final Date toTime){
	setDateParameters(fromDate, fromTime, toDate, toTime);	
        
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            private List<DdiNumbersDetailsData> viewData = new ArrayList<>();
            @Override
            protected Boolean doInBackground() {
                view.showRefreshMessage(true);
                List<String> selectedDdi = new ArrayList<String>();
                if (_set_selectedDdiNumbers != null) {
                    for (String sub : _set_selectedDdiNumbers.keySet()) {
                        if (_set_selectedDdiNumbers.get(sub))
                            selectedDdi.add(sub);
                    }
                }
                else if (_set_incoming || _set_outgoing || _set_internal)
                    selectedDdi.addAll(ddiNumbersMap.keySet());

                float sumCosts = 0;
                long sumTime = 0;
                long sumCalls = 0;
		for (Call call : calls) {
                    if (callMatchesSetsFilter(call)) {
			String ddiNumber = call.ddi_number;
			if (selectedDdi.contains(ddiNumber)) {
			    viewData.add(new DdiNumbersDetailsData(ddiNumber, call.numberA, call.numberB, call.date, call.time, call.cost/100.0f));
			    sumCalls++;
			    sumTime += call.time;
			    sumCosts += (call.cost > 0 ? call.cost : 0) / 100.0f;
			}
                    }
		}
		summary.callsTotal = String.format("%d", sumCalls);
		summary.callsAnswered = String.format("%d", -1);
		summary.callsUnanswered = String.format("%d", -1);                
		summary.timeTotal = TimeToolbox.convertSecondsToTimeString(sumTime);
		summary.costsTotal = String.format("%1.2f", sumCosts);                
                return true;
            }
            
            @Override
            protected void done() {
                view.showRefreshMessage(false);
                try {
                    if (get()) {
                        view.setCalculatedDdiNumbersDetailsCosts(viewData);
                        view.refreshSumData();
                    }
                } catch (InterruptedException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }   
                view.setEnabledFilterBtn(true);
                System.gc();
            }
        };
        worker.execute(); 
    }
    
    /**
     * Quotes every ordinary character with Pattern.quote and turns '*' into ".*" and '?' into ".",
     * so the template "1?3*" becomes \Q1\E.\Q3\E.* and String.matches applies it to the whole
     * number.
     */
    private static String templateRegex(String template) {
        StringBuilder regex = new StringBuilder();
        for (char c : template.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return regex.toString();
    }

    /**
     * Drops every non-digit and parses the rest: "ab12-3" gives 123. A string without digits, or
     * one whose digits exceed the long range, throws NumberFormatException and yields 0.
     */
    private long extractDigitsFromString(String subscriberNumber) {
        try {
            return Long.parseLong(subscriberNumber.replaceAll("[^\\d]", ""));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }    
    
    /**
     * Calls that passed the last filterChangeRequest, in reverse of their order in calls. The view
     * receives this list object itself, and both the read and the delete clear it.
     */
    ArrayList<Call> filteredCalls = new ArrayList<>();
    /**
     * One shared formatter. formatDate is synchronized because SimpleDateFormat keeps mutable
     * state while formatting.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Call type labels. updateLocale replaces them with localized strings, and
     * getLocationTypeStringFromCallType stores the chosen one in callTypeStr.
     */
    private static String callTypeStr = "Nieokreślony";
    private static String inStr = "przychodząca";
    private static String outStr = "wychodząca";
    private static String wewStr = "wewnętrzna";
    
    /**
     * Each call registers one more listener, and every registered listener calls updateLocale when
     * the locale changes.
     */
    public static void registerI18UIManagerListener() {
	I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

	    @Override
	    public void localeChanged(I18UIManager.LocaleEvent evt) {
		updateLocale();
	    }
	});
    }

    /**
     * Reloads the four labels from I18UIManager, falling back to the literals.
     */
    static void updateLocale() {
	callTypeStr = I18UIManager.getString("NIEOKRESLONY", "Nieokreślony");
	inStr = I18UIManager.getString("PRZYCHODZACA", "przychodząca");
	outStr = I18UIManager.getString("WYCHODZACA", "wychodząca");
	wewStr = I18UIManager.getString("WEWNETRZNA", "wewnętrzna");
    }
    
    /**
     * Re-runs filterChangeRequest without a full refresh, with all three type flags and
     * missedCalls set and every other restriction off.
     */
    private void updateView() {
        filterChangeRequest(false, true, true, true, true, null, null, null, null, null, -1, null, null, null);
    }
    
    public void updateViewRequest() {
        updateView();
    }
    
    public void disposeViewRequest() {
        
    }

    /**
     * Filters synchronously on the calling thread, with the same tests and order as
     * callMatchesSetsFilter but taking the criteria as arguments; it neither reads nor stores the
     * _set_ fields. Besides filteredCalls, it builds the device A, device B and billing-group maps
     * that the view offers as choices, each flag telling whether that entry is selected. It always
     * returns true.
     */
    public boolean filterChangeRequest(boolean fullRefresh, boolean inCalls, boolean outCalls, boolean internalCalls, boolean missedCalls, Map<String, Boolean> selectedExtensions, Date dateStartFrom, Date dateStartTo, String numberTemplate, Map<String, Boolean> selectedDdiNumbers, int duration,
	    ArrayList<String> selectedDevicesA, ArrayList<String> selectedDevicesB, ArrayList<String> selectedBillingGroups) {
            long totalTimeInSeconds = 0;
            long avgTimeInSeconds = 0;
            // Sum of positive costs in hundredths, converted to currency units only when
            // formatted.
            long totalCost = 0;
	    Map<String, Boolean> devicesA = new HashMap<>();
	    Map<String, Boolean> devicesB = new HashMap<>();
	    Map<String, Boolean> billingGroups = new HashMap<>();
            
            filteredCalls.clear();

	    // Every group in the model is offered, and it is marked selected when its name is in
	    // selectedBillingGroups.
	    IBillingGroups bgs = PbxModel.Instance().getTariffication().getBillingGroups();
	    for (int i=0; i < bgs.size(); i++) {
		String name = bgs.get(i).getName();
		boolean isSelected = false;
		if (selectedBillingGroups != null) {
		    isSelected = selectedBillingGroups.contains(name);
		}
		billingGroups.put(name, isSelected);
	    }
            
            System.out.println("filterChangeRequest: calls.size()=" + calls.size());
	    // Walks calls by index in their stored order.
	    for (int i=0; i<calls.size(); i++) {
		Call call = calls.get(i);
                
                boolean shouldAdd = true;
                Boolean isSelected = false;

		// The device maps are filled from every call before any test can reject it, so the view
		// lists all devices, not just those of matching calls. Empty and null devices are left
		// out.
		if (selectedDevicesA != null) {
		    if (selectedDevicesA.contains(call.deviceA)) {
			isSelected = true;
		    }
		    else shouldAdd = false;                    
		}
		if (!StringToolbox.isEmptyOrNull(call.deviceA)) {
		    devicesA.put(call.deviceA, isSelected);
                }
		
                isSelected = false;
		if (selectedDevicesB != null) {
		    if (selectedDevicesB.contains(call.deviceB)) {
			isSelected = true;
		    }
		    else shouldAdd = false;                    
		}
		if (!StringToolbox.isEmptyOrNull(call.deviceB)) {
		    devicesB.put(call.deviceB, isSelected);
                }
		
                if (shouldAdd) {
                    if (selectedBillingGroups != null) {
                        shouldAdd = false;                    
                        for (String bgName : selectedBillingGroups) {
                            IBillingGroup bg = bgs.getByName(bgName);
                            if (bg != null) {
                                ArrayList<BillingGroup.RowEntry> rows = bg.getRowEntries();
                                for (BillingGroup.RowEntry row : rows) {
                                    if (row.getNumber().equals(call.numberA)) {
                                        shouldAdd = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (shouldAdd) {
                    switch (call.type) {
                        case IN:
                            if (!inCalls) {
                                shouldAdd = false;
                            }
                            break;
                        case OUT:
                            if (!outCalls) {
                                shouldAdd = false;
                            }
                            break;
                        case INTERNAL:
                            if (!internalCalls) {
                                shouldAdd = false;
                            }
                            break;
                    }
                }
                if (shouldAdd && missedCalls) {
                    shouldAdd = call.time == 0;
                }

                // The containsKey test keeps a missing number from reaching an unboxed null.
                if (shouldAdd && selectedExtensions != null) {
                        String subscriberNumber = call.numberA;
                        if (!selectedExtensions.containsKey(subscriberNumber) || !selectedExtensions.get(subscriberNumber))
                            shouldAdd = false;
                }
                
                if (shouldAdd) {
                    if (dateStartFrom != null)
                           if (call.date.compareTo(dateStartFrom) < 0) shouldAdd = false;
                }
                
                if (shouldAdd) {
                    if (dateStartTo != null)
                           if (call.date.compareTo(dateStartTo) > 0)   shouldAdd = false;
                }
                
                // The same whole-string wildcard match on number B as in callMatchesSetsFilter.
                if (shouldAdd) {
                    if (numberTemplate != null) {
                        if (!call.numberB.matches(templateRegex(numberTemplate)))
                            shouldAdd = false;
                    }
                }
                
                if (shouldAdd && selectedDdiNumbers != null) {
                        if (!selectedDdiNumbers.containsKey(call.ddi_number) || !selectedDdiNumbers.get(call.ddi_number))
                            shouldAdd = false;
                }
                
                if (shouldAdd) {
                    if (duration > 0) {
                        if (call.time < duration) 
                            shouldAdd = false;
                    }
                }

                // Negative costs are left out of the total, while every time adds to the time sum
                // as stored.
                if (shouldAdd) {
                    if (call.cost > 0) {
                        totalCost += call.cost;
                    }
                    totalTimeInSeconds += call.time;
                    filteredCalls.add(call);                    
                }
            }
            // Integer average with truncation: 3 calls lasting 100 seconds in total give 33. With
            // no matching calls it stays 0, and no division by zero occurs.
            if (filteredCalls.size() > 0) {
                avgTimeInSeconds = totalTimeInSeconds / filteredCalls.size();
            }
            // The view receives the calls in reverse of their order in calls.
            Collections.reverse(filteredCalls);
            // The last argument tells the view whether the PBX is disconnected; it is true when
            // there is no connection.
            view.updateView(fullRefresh, filteredCalls, getSortedDevicesA(devicesA), getSortedDevicesB(devicesB), getSortedBillingGroups(billingGroups), TimeToolbox.convertSecondsToTimeString(totalTimeInSeconds), TimeToolbox.convertSecondsToTimeString(avgTimeInSeconds), CurrencyToolbox.format(totalCost/100.0f), !LibraPC.getController().isPbxConnected());
            return true;
    }
    
    /**
     * Sorts the entries and copies them into a LinkedHashMap, so iteration follows the sort. The
     * comparator works on each entry's toString form.
     */
    private Map<String, Boolean> getSortedDevicesA(Map<String, Boolean> devicesA) {
	List list = new LinkedList(devicesA.entrySet());
	// Dotted numeric locations are ordered by value, anything else as plain text
	Collections.sort(list, new Comparator() {
	    @Override
	    public int compare(Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();
		int v1, v2;
		try {
		    StringTokenizer st1 = new StringTokenizer(s1,".");
		    StringTokenizer st2 = new StringTokenizer(s2,".");
		    v1=0; v2=0;
		    // Each dot-separated part is multiplied by a divisor that drops a hundredfold per
		    // part: 100000, 1000, 10, then 0. So "1.2.3" gives 102030, and a fourth part adds
		    // nothing.
		    int div = 100000;
		    while (st1.hasMoreTokens()) {
			v1+=Integer.parseInt(st1.nextToken()) * div;
			div /= 100;
		    }
		    div = 100000;
		    while (st2.hasMoreTokens()) {
			v2+=Integer.parseInt(st2.nextToken()) * div;
			div /= 100;
		    }
		} catch (Exception e) {
		    // If any part fails to parse as an int, the comparison falls back to plain string
		    // order.
		    return s1.compareTo(s2);
		}
		return v1 - v2;
	    }
	});

	// Raw types: keys and values are copied unchanged.
	Map result = new LinkedHashMap();
	for (Iterator it = list.iterator(); it.hasNext();) {
	    Map.Entry entry = (Map.Entry) it.next();
	    result.put(entry.getKey(), entry.getValue());
	}
	return result;
    }

    /**
     * Same ordering as getSortedDevicesA, applied to the device B map.
     */
    private Map<String, Boolean> getSortedDevicesB(Map<String, Boolean> devicesB) {
	List list = new LinkedList(devicesB.entrySet());
	Collections.sort(list, new Comparator() {
	    @Override
	    public int compare(Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();
		int v1, v2;
		try {
		    StringTokenizer st1 = new StringTokenizer(s1,".");
		    StringTokenizer st2 = new StringTokenizer(s2,".");
		    v1=0; v2=0;
		    int div = 100000;
		    while (st1.hasMoreTokens()) {
			v1+=Integer.parseInt(st1.nextToken()) * div;
			div /= 100;
		    }
		    div = 100000;
		    while (st2.hasMoreTokens()) {
			v2+=Integer.parseInt(st2.nextToken()) * div;
			div /= 100;
		    }
		} catch (Exception e) {
		    return s1.compareTo(s2);
		}
		return v1 - v2;
	    }
	});

	Map result = new LinkedHashMap();
	for (Iterator it = list.iterator(); it.hasNext();) {
	    Map.Entry entry = (Map.Entry) it.next();
	    result.put(entry.getKey(), entry.getValue());
	}
	return result;
    }

    /**
     * Orders group entries by their string form and keeps that order in a LinkedHashMap.
     */
    private Map<String, Boolean> getSortedBillingGroups(Map<String, Boolean> billingGroups) {
	List list = new LinkedList(billingGroups.entrySet());
	Collections.sort(list, new Comparator() {
	    @Override
	    public int compare(Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();
		return s1.compareTo(s2);
	    }
	});

	Map result = new LinkedHashMap();
	for (Iterator it = list.iterator(); it.hasNext();) {
	    Map.Entry entry = (Map.Entry) it.next();
	    result.put(entry.getKey(), entry.getValue());
	}
	return result;
    }

    /**
     * After the user confirms, sends an empty callsRegistry array to the PBX behind a modal
     * dialog. The local calls and filteredCalls are cleared only when the update succeeded. The
     * view is told the outcome unless the run was cancelled.
     */
    void deleteAllFromPbxRequestAsync() {
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("PLEASE_WAIT", "Proszę czekać..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
            @Override
            public Object doInBackground() {
                Boolean rVal = false;
                try {
                    if (LibraPC.getController().isPbxConnected()) {
                        // Empties the registry by sending an update with an empty array. A
                        // PbxOperationException is logged and reported as false.
                        LibraPC.getController().updatePbxData("{ \"callsRegistry\":[] }");
                        rVal = true;
                    }
                } catch (PbxOperationException ex) {
                    Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                }
                return rVal;
            }
            
            @Override
            public void done() {
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    Object rVal = false;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(PrintsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // The worker's Object result is read back as a Boolean through its string
                    // form, so any result other than true counts as failure.
                    boolean bVal = Boolean.valueOf(rVal.toString());
                    if (bVal) {
			filteredCalls.clear();
			calls.clear();
		    }
                    view.statusDeleteAllFromPbx(bVal);
                }
            }
        };
        // Only a return value of 0 from showConfirm opens the dialog and runs the worker; any
        // other answer does nothing.
        int result = InternalDialog.showConfirm(I18UIManager.getString("confirm.delete", "Czy chcesz usunąć cały raport połączeń?"));
        if (result == 0)
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
    }    

    /**
     * Takes the day from date and the clock time, milliseconds included, from time, and returns
     * null when either is null. Unlike setDateParameters, it keeps the milliseconds of time.
     */
    public Date createDateFromDateAndTime(Date date, Date time) {
            if (date != null && time != null) {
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
            else
                return null;
    }
    
    /**
     * Maps the three known types to the current localized labels and returns the label it stored
     * in callTypeStr.
     */
    public static String getLocationTypeStringFromCallType(Call.CallType type) {
        switch (type) {
            case IN: callTypeStr = inStr;
                break;
            case OUT: callTypeStr = outStr;
                break;
            case INTERNAL: callTypeStr = wewStr;
                break;
        }
        return callTypeStr;
    }    
        
    /**
     * Synchronized because the single static SimpleDateFormat must not be used by several threads
     * at once.
     */
    public static synchronized String formatDate( Date date ) {
        return dateFormat.format( date );
    }
}
