/*
 * Drives a VoIP diagnostics screen by pulling JSON from the PBX controller on Swing background
 * workers and pushing parsed results to an IVoIPStatisticsDiagnosticsView. There are four
 * independent workers: the list of connected calls, a once-per-second live sample of one selected
 * call, an aggregated history over a chosen time window, and the date of the earliest history
 * entry. Each public request builds a fresh worker only when the previous one is absent or
 * finished (or cancelled it first), then starts it if it is still PENDING. The history worker
 * reads the fromCal, toCal and testCall fields set by getCallsHistoryRequest, and the live-call
 * worker reads the uid field set by executeCurrentCallStatRequest. disposeRequest cancels and
 * drops all workers.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Holds one slot per worker kind; a null slot means no worker exists yet or it was dropped by
 * disposeRequest, and the create methods treat null, done and cancelled alike as "build a new
 * one".
 */
public class VoIPStatisticsDiagnosticsController {

    /**
     * Sole output channel: every parsed result, progress value and state change ends up as a call
     * on this view.
     */
    private final IVoIPStatisticsDiagnosticsView view;

    /**
     * Running mean used by the history plot maps: div counts how many values were merged into one
     * timestamp and avg is their mean, with the sign carrying whether the point marks call starts
     * (positive) or call ends (negative).
     */
    private class Average {
        private int div;
        private float avg;

        public Average(int div, float avg) {
            this.div = div;
            this.avg = avg;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public int getDiv() {
            return div;
        }

        public void setDiv(int div) {
            this.div = div;
        }

    }

    /**
     * Callbacks the controller drives; process and done run on the Swing event thread, while
     * setStatCallsDetails, clearStatCallsPlot and setStatCallsReceiving are also called from
     * request methods and the history worker body.
     */
    public interface IVoIPStatisticsDiagnosticsView {

        void addCurrentCallsData(VoIPCurrentCallsData data);

        void clearCurrentCallsData();

        void setCurrentCallsSelectedItem();

        void addCurrentCallDetails(int time, VoIPCurrentCallData entry);

        void clearCurrentCallPlot();

        void disconnectedCurrentCall();

        void setStatCallsReceiving(boolean enabled);

        void setStatCallsReceivingProgress(int progress);

        void clearStatCallsPlot();

        /**
         * Receives the summed history totals: connection count, then rx packets, loss, jitter
         * min/max, loss min/max, then the same seven-value block for tx minus the count.
         */
        void setStatCallsDetails(int connections,
                int rxPackets, int rxLoss, int rxJitterMin,
                int rxJitterMax, int rxLossMin, int rxLossMax,
                int txPackets, int txLoss, int txJitterMin,
                int txJitterMax, int txLossMin, int txLossMax);

        /**
         * Each array holds consecutive periods covering fromCal to toCal, each carrying the
         * bandwidth level that applied during it, in kbit/s after the division by 1000.
         */
        void setStatCallsBandwidths(VoIPStatisticsTimePeriodValue[] bandwidthDownload, VoIPStatisticsTimePeriodValue[] bandwidthUpload);

        /**
         * Each array starts with a zero point at fromCal, followed by one point per timestamp
         * holding the running sum of merged averages.
         */
        void setStatCallsJitters(VoIPStatisticsTimeValue[] jitterDownload, VoIPStatisticsTimeValue[] jitterUpload);

        void setStatCallsLoss(VoIPStatisticsTimeValue[] lossDownload, VoIPStatisticsTimeValue[] lossUpload);

        void setFirstCallDate(Calendar cal);

        void setStatCallsException();

        /**
         * Keys are endpoint indexes in the PbxModel list, so a gap in keys means an endpoint
         * without cards was left out.
         */
        void updateEndpoints(List<Map.Entry<Integer, String>> endpoints);
    }

    /**
     * Only one worker per kind is kept; replacing a reference without cancelling would leave the
     * old worker publishing to the same view.
     */
    private SwingWorker<Void, VoIPCurrentCallsData> currentCallsWorker;
    private SwingWorker<Void, VoIPCurrentCallData> currentCallWorker;
    private SwingWorker<Boolean, Integer> historyCallsWorker;
    private SwingWorker<Boolean, Calendar> firstCallWorker;
    /**
     * Bounds of the history window, both exclusive: an entry must fall strictly after fromCal and
     * strictly before toCal to count. These objects are mutated in place, never replaced.
     */
    private final Calendar fromCal;
    private final Calendar toCal;
    /**
     * Selects which history entries are counted: true keeps only entries whose acc is negative,
     * false keeps only those with acc zero or above.
     */
    private boolean testCall;
    /**
     * Uid of the call the live-call worker follows; the worker reads this field on every poll
     * rather than a copy taken at start.
     */
    private long uid;

    /**
     * Workers are not started here; only the endpoint list is pushed to the view immediately so
     * its selector is filled before any request.
     */
    public VoIPStatisticsDiagnosticsController(IVoIPStatisticsDiagnosticsView view) {
        this.currentCallsWorker = null;
        this.currentCallWorker = null;
        this.historyCallsWorker = null;
        this.firstCallWorker = null;
        this.view = view;
        this.fromCal = Calendar.getInstance();
        this.toCal = Calendar.getInstance();
        this.testCall = false;
        this.uid = 0;
        updateEndpoints();
    }

    /**
     * Package-level entry that lets the view ask for the endpoint list again, for example after
     * PBX data changes.
     */
    void updateEndpointsRequest() {
        updateEndpoints();
    }

    /**
     * Builds entries only for endpoints that have at least one card; for index 0 with cards the
     * label is the localized "stack" text followed by 1, because the shown number is the index
     * plus one.
     */
    private void updateEndpoints() {
        List<Map.Entry<Integer, String>> endpoints = new ArrayList<>();
        for (int i = 0; i < PbxModel.Instance().getVoip().getEndpoints().size(); i++) {
            if (PbxModel.Instance().getVoip().getEndpoints().get(i).getCards().size() > 0) {
                endpoints.add(new AbstractMap.SimpleEntry<Integer, String>(i,
                        I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1)) {
                    // Overriding toString on the anonymous entry makes list or combo widgets
                    // display just the label instead of the default "key=value" form.
                    @Override
                    public String toString() {
                        return getValue().toString();
                    }

                });
            }
        }
        view.updateEndpoints(endpoints);
    }

    /**
     * Builds the connected-calls worker only when none is running; if the old one is still STARTED
     * nothing is created, so executeCurrentCallsListRequest sees a non-PENDING state and does not
     * start a second fetch.
     */
    private void createCurrentCallsWorker() {
        // Read once when the worker is built, so a change to direct-connect mode only applies to
        // the next worker.
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();

        if (currentCallsWorker == null || currentCallsWorker.isDone() || currentCallsWorker.isCancelled()) {
            currentCallsWorker = new SwingWorker<Void, VoIPCurrentCallsData>() {
                @Override
                protected Void doInBackground() {
                    if (LibraPC.getController().isPbxConnected()) {
                        try {
                            // One request returns the whole call list for the active endpoint; a
                            // failed connection check above makes the worker return without
                            // touching the view.
                            String jsonStr = LibraPC.getController().getPbxVoipDiagCurrentCalls(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                            JSONObject voipcalls = (JSONObject) root.get("voip_calls");
                            JSONArray calls = (JSONArray) voipcalls.get("calls");
                            for (Object call : calls) {
                                int uid = ((Number) ((JSONObject) call).get("uid")).intValue();
                                String dst = ((JSONObject) call).get("dst").toString();
                                String src = ((JSONObject) call).get("src").toString();
                                String remote = ((JSONObject) call).get("remote").toString();
                                String date = ((JSONObject) call).get("date").toString()
                                        + " "
                                        + ((JSONObject) call).get("time").toString();
                                int state = ((Number) ((JSONObject) call).get("state")).intValue();
                                int dir = ((Number) ((JSONObject) call).get("dir")).intValue();
                                // The state and dir numbers are used as ordinal indexes into the
                                // enums, so a number outside the enum size throws out of
                                // doInBackground, since only PbxOperationException is caught;
                                // calls in any other state are skipped.
                                if (CALLSTATES.values()[state] == CALLSTATES.CONNECTED) {
                                    publish(new VoIPCurrentCallsData(uid, CALLSTATES.values()[state],
                                            CALLDIRECTIONS.values()[dir], src, dst, remote, date));
                                }
                                // Checked after each call so cancellation stops publishing
                                // promptly even on a long list.
                                if (isCancelled()) {
                                    break;
                                }
                            }
                        } catch (PbxOperationException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // Not reached on cancellation, so a disposed or replaced worker never changes
                    // the view's selection.
                    if (!isCancelled()) {
                        view.setCurrentCallsSelectedItem();
                    }
                }

                @Override
                protected void process(List<VoIPCurrentCallsData> chunks) {
                    // Runs on the event thread with whatever batch SwingWorker coalesced from
                    // publish calls, preserving their order.
                    chunks.forEach(data -> view.addCurrentCallsData(data));
                }

            };
        }
    }

    /**
     * Unlike the calls list, a running live-call worker is cancelled and replaced, so selecting
     * another call switches the plot to it.
     */
    private void createCurrentCallWorker() {
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();
        // Repeats cancel(true), which also interrupts the worker thread's sleep, until the old
        // worker reports both cancelled and done; only then is the slot free for a new instance.
        if (currentCallWorker != null && currentCallWorker.getState() == SwingWorker.StateValue.STARTED) {
            do {
                currentCallWorker.cancel(true);
            } while (!currentCallWorker.isCancelled() || !currentCallWorker.isDone());
        }

        if (currentCallWorker == null || currentCallWorker.isDone() || currentCallWorker.isCancelled()) {
            currentCallWorker = new SwingWorker<Void, VoIPCurrentCallData>() {
                // Sample counter used as the plot's x value; it is advanced only in process on the
                // event thread, one step per delivered sample.
                private int time = 0;

                @Override
                protected Void doInBackground() {
                    // Previous cumulative loss counters, kept so each sample can report loss since
                    // the prior second instead of the total.
                    int oldLossRx = 0;
                    int oldLossTx = 0;

                    if (LibraPC.getController().isPbxConnected()) {
                        try {
                            // The three-argument call is made first with 0 and then with the
                            // selected uid, and again with 0 after the polling loop ends, so every
                            // run is bracketed by a 0 request.
                            LibraPC.getController().getPbxVoipDiagCurrentCall(LibraPC.getController().getActiveEndpointIdx(), 0, connectByPbx);
                            LibraPC.getController().getPbxVoipDiagCurrentCall(LibraPC.getController().getActiveEndpointIdx(), uid, connectByPbx);
                        } catch (PbxOperationException | PbxNoConnectionException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                        // Polls once per second until cancelled or until the followed uid
                        // disappears from the returned call list.
                        while (!isCancelled()) {
                            boolean connected = false;
                            try {
                                String jsonStr = LibraPC.getController().getPbxVoipDiagCurrentCall(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                                JSONObject voipcalls = (JSONObject) root.get("voip_calls");
                                JSONArray calls = (JSONArray) voipcalls.get("calls");
                                for (Object call : calls) {
                                    int calluid = ((Number) ((JSONObject) call).get("uid")).intValue();
                                    // The uid field is long and calluid is int, so the comparison
                                    // widens calluid; a uid outside int range never matches.
                                    if (uid == calluid) {
                                        connected = true;
                                        break;
                                    }
                                }
                                // Leaving by break rather than cancellation lets done() run its
                                // non-cancelled branch and tell the view the call has ended.
                                if (!connected) {
                                    break;
                                }
                                JSONObject voipdetails = (JSONObject) root.get("voip_call_details");
                                JSONArray entries = (JSONArray) voipdetails.get("entries");
                                for (Object call : entries) {
                                    String encoding = ((JSONObject) call).get("encodingName").toString();
                                    JSONObject rx = (JSONObject) ((JSONObject) call).get("rx");
                                    JSONObject tx = (JSONObject) ((JSONObject) call).get("tx");
                                    JSONObject rxJitter = (JSONObject) rx.get("jitter");
                                    JSONObject txJitter = (JSONObject) tx.get("jitter");
                                    JSONObject rxLossPeriod = (JSONObject) rx.get("lossPeriod");
                                    JSONObject txLossPeriod = (JSONObject) tx.get("lossPeriod");
                                    JSONObject rxLossType = (JSONObject) rx.get("lossType");
                                    JSONObject txLossType = (JSONObject) tx.get("lossType");
                                    String rxAddress = rx.get("address").toString();
                                    int rxpackets = ((Number) rx.get("pkt")).intValue();
                                    // ptime arrives as an integer and is divided by 1000f to get
                                    // seconds, so 20000 becomes 0.02; the jitter and loss-period
                                    // values below use integer division by 1000 and truncate, so
                                    // 1999 becomes 1.
                                    float rxptime = ((Number) rx.get("ptime")).intValue() / 1000f;
                                    int rxloss = ((Number) rx.get("loss")).intValue();
                                    int rxloss_min = ((Number) rxLossPeriod.get("min")).intValue() / 1000;
                                    int rxloss_max = ((Number) rxLossPeriod.get("max")).intValue() / 1000;
                                    int rxloss_avg = ((Number) rxLossPeriod.get("avg")).intValue() / 1000;
                                    int rxjitter = ((Number) rxJitter.get("last")).intValue() / 1000;
                                    int rxjitter_min = ((Number) rxJitter.get("min")).intValue() / 1000;
                                    int rxjitter_max = ((Number) rxJitter.get("max")).intValue() / 1000;
                                    int rxjitter_avg = ((Number) rxJitter.get("avg")).intValue() / 1000;
                                    boolean rxLossBurst = (boolean) rxLossType.get("burst");
                                    boolean rxLossRandom = (boolean) rxLossType.get("random");
                                    String txAddress = tx.get("address").toString();
                                    int txpackets = ((Number) tx.get("pkt")).intValue();
                                    float txptime = ((Number) tx.get("ptime")).intValue() / 1000f;
                                    int txloss = ((Number) tx.get("loss")).intValue();
                                    int txloss_min = ((Number) txLossPeriod.get("min")).intValue() / 1000;
                                    int txloss_max = ((Number) txLossPeriod.get("max")).intValue() / 1000;
                                    int txloss_avg = ((Number) txLossPeriod.get("avg")).intValue() / 1000;
                                    int txjitter = ((Number) txJitter.get("last")).intValue() / 1000;
                                    int txjitter_min = ((Number) txJitter.get("min")).intValue() / 1000;
                                    int txjitter_max = ((Number) txJitter.get("max")).intValue() / 1000;
                                    int txjitter_avg = ((Number) txJitter.get("avg")).intValue() / 1000;
                                    boolean txLossBurst = (boolean) txLossType.get("burst");
                                    boolean txLossRandom = (boolean) txLossType.get("random");
                                    // RTCP is reported as present whenever the tx side has at
                                    // least one update count.
                                    boolean rtcp = (((Number) tx.get("updateCnt")).intValue() > 0) ? true : false;
                                    // Bits per second from the encoding rate and packet time: with
                                    // getBrate() 160 and ptime 0.02, 160 / 0.02 * 0.02 = 160, plus
                                    // 54 gives 214, times 8 / 0.02 gives 85600. Unlike the history
                                    // code, ptime 0 is not guarded here.
                                    float rxbandwidth = 8f / rxptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02f * rxptime) + 54f);
                                    float txbandwidth = 8f / txptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02f * txptime) + 54f);
                                    // The per-second loss value is the absolute change from the
                                    // previous sample, e.g. cumulative loss 12 then 15 gives 3;
                                    // while time is still 0 the delta is forced to 0, because no
                                    // earlier sample has been processed yet.
                                    publish(new VoIPCurrentCallData(
                                            ENCODING.getByEncoding(encoding).getName(),
                                            rxAddress, rxbandwidth, rxpackets,
                                            rxjitter, rxjitter_avg, rxjitter_min, rxjitter_max,
                                            (time == 0) ? 0 : Math.abs(rxloss - oldLossRx), rxloss, rxloss_avg, rxloss_min, rxloss_max,
                                            rxLossBurst, rxLossRandom,
                                            txAddress, txbandwidth, txpackets,
                                            txjitter, txjitter_avg, txjitter_min, txjitter_max,
                                            (time == 0) ? 0 : Math.abs(txloss - oldLossTx), txloss, txloss_avg, txloss_min, txloss_max,
                                            txLossBurst, txLossRandom, rtcp)
                                    );
                                    // Updated after publishing so the next entry's delta is
                                    // measured against this one.
                                    oldLossRx = rxloss;
                                    oldLossTx = txloss;
                                }
                                try {
                                    // An interrupt from cancel(true) lands here; it is only
                                    // logged, and the while condition then sees isCancelled and
                                    // ends the loop.
                                    Thread.sleep(1000);
                                } catch (InterruptedException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                }
                            } catch (PbxOperationException ex) {
                                PLogger.get().log(Level.SEVERE, null, ex);
                            } catch (PbxNoConnectionException ex) {
                                PLogger.get().log(Level.SEVERE, null, ex);
                            } catch (Exception ex) {
                                // Any failure, including a malformed JSON field, is logged and the
                                // loop retries on the next pass; the sleep above is skipped in
                                // that case, so the retry is immediate.
                                PLogger.get().log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                    // Sends the 0 request again after polling ends, whether the loop stopped by
                    // cancellation or by the call disappearing.
                    if (LibraPC.getController().isPbxConnected()) {
                        try {
                            LibraPC.getController().getPbxVoipDiagCurrentCall(LibraPC.getController().getActiveEndpointIdx(), 0, connectByPbx);
                        } catch (PbxNoConnectionException | PbxOperationException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }
                    return null;
                }

                @Override
                protected void done() {
                    // Cancelled workers stay silent, so replacing the followed call does not show
                    // a disconnect for the old one.
                    if (!isCancelled()) {
                        view.disconnectedCurrentCall();
                    }
                }

                @Override
                protected void process(List<VoIPCurrentCallData> chunks) {
                    // Each sample gets the current counter as its x position, so samples are
                    // numbered 0, 1, 2 in arrival order.
                    for (VoIPCurrentCallData data : chunks) {
                        view.addCurrentCallDetails(time, data);
                        ++time;
                    }
                }
            };
        }
    }

    /**
     * Like the live-call worker, a running history worker is cancelled and replaced, so a new time
     * window restarts the aggregation.
     */
    private void createHistoryCallsWorker() {
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();
        if (historyCallsWorker != null && historyCallsWorker.getState() == SwingWorker.StateValue.STARTED) {
            do {
                historyCallsWorker.cancel(true);
            } while (!historyCallsWorker.isCancelled() || !historyCallsWorker.isDone());
        }

        if (historyCallsWorker == null || historyCallsWorker.isDone() || historyCallsWorker.isCancelled()) {
            historyCallsWorker = new SwingWorker<Boolean, Integer>() {
                @Override
                protected Boolean doInBackground() {
                    // Index and call entries carry date as dd-MM-yyyy and time as HH:mm:ss in
                    // separate fields; both are parsed and merged into dateCal with milliseconds
                    // zeroed.
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    Date date, time;
                    Calendar dateCal = Calendar.getInstance();
                    Calendar timeCal = Calendar.getInstance();

                    if (LibraPC.getController().isPbxConnected() && !isCancelled()) {
                        // Resets the totals and plot before fetching, so a run that finds nothing
                        // leaves the view showing zeros.
                        view.setStatCallsDetails(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                        view.clearStatCallsPlot();
                        try {
                            JSONObject root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), connectByPbx));
                            // The index lists history record ids with their date and time; each id
                            // is fetched in full later.
                            JSONArray callshistory = (JSONArray) root.get("voip_calls_history_idx");
                            // 0 marks the start of the progress bar once the index has been read.
                            publish(0);
                            List<Integer> ids = new ArrayList<>();
                            int last_id = 0;
                            for (Object callshistory_item : callshistory) {
                                if (isCancelled()) {
                                    break;
                                }
                                int id = ((Number) ((JSONObject) callshistory_item).get("id")).intValue();
                                // Remembered on every item, so after the loop it holds the id of
                                // the last index entry.
                                last_id = id;
                                String jsonDate = ((JSONObject) callshistory_item).get("date").toString();
                                String jsonTime = ((JSONObject) callshistory_item).get("time").toString();
                                try {
                                    date = dateFormat.parse(jsonDate);
                                    dateCal.setTime(date);
                                    time = timeFormat.parse(jsonTime);
                                    timeCal.setTime(time);
                                    // Date fields come from the date-only parse and hour, minute
                                    // and second from the time-only parse; the same dateCal object
                                    // is reused for every entry.
                                    dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
                                    dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
                                    dateCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
                                    dateCal.set(Calendar.MILLISECOND, 0);
                                    // Only index records strictly inside the window are selected;
                                    // a parse failure logs and skips just that record.
                                    if (dateCal.before(toCal) && dateCal.after(fromCal)) {
                                        ids.add(id);
                                    }
                                } catch (ParseException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                }
                            }
                            // With no index record in the window, the last record is still
                            // fetched, since calls inside the window may be stored in it.
                            if (ids.isEmpty()) {
                                ids.add(last_id);
                            }
                            if (ids.size() > 0 && !isCancelled()) {
                                // Finds the smallest and largest selected id and then also adds id
                                // - 1 and id + 1, so the neighbouring records are fetched too:
                                // selected ids 5, 6, 7 become 5, 6, 7, 4, 8.
                                int min = ids.get(0);
                                int max = ids.get(0);
                                for (Integer id : ids) {
                                    if (min > id) {
                                        min = id;
                                    } else if (max < id) {
                                        max = id;
                                    }
                                }
                                min -= 1;
                                ids.add(min);
                                max += 1;
                                ids.add(max);

                                // Minimums start at Integer.MAX_VALUE and maximums at
                                // Integer.MIN_VALUE so the first counted call sets both.
                                int rxSumPackets = 0, rxSumLoss = 0, rxSumLoss_Min = Integer.MAX_VALUE, rxSumLoss_Max = Integer.MIN_VALUE, rxSumJitter_Min = Integer.MAX_VALUE, rxSumJitter_Max = Integer.MIN_VALUE;
                                int txSumPackets = 0, txSumLoss = 0, txSumLoss_Min = Integer.MAX_VALUE, txSumLoss_Max = Integer.MIN_VALUE, txSumJitter_Min = Integer.MAX_VALUE, txSumJitter_Max = Integer.MIN_VALUE;
                                int connections = 0;
                                // Each map is keyed by second-resolution timestamps in sorted
                                // order; a timestamp gains a positive value at a call start and a
                                // negative one at a call end, and calls sharing a timestamp are
                                // merged.
                                SortedMap<Date, Float> download_map = new TreeMap<>();
                                SortedMap<Date, Float> upload_map = new TreeMap<>();
                                SortedMap<Date, Average> rxjitter_map = new TreeMap<>();
                                SortedMap<Date, Average> txjitter_map = new TreeMap<>();
                                SortedMap<Date, Average> rxloss_map = new TreeMap<>();
                                SortedMap<Date, Average> txloss_map = new TreeMap<>();
                                for (Integer id : ids) {
                                    if (isCancelled()) {
                                        break;
                                    }

                                    // The active endpoint is looked up again for every record id,
                                    // and its master card is skipped when gathering media records.
                                    IEndpoint ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                                    HashMap<Long, JSONObject> mediaMap = new HashMap<>();
                                    for (int i = 0; i < ep.getCards().size(); i++) {
                                        if (i == ep.getMasterCardIdx()) {
                                            continue;
                                        }
                                        // Each non-master card is asked for its media history of
                                        // this record id; the results are merged into one map by
                                        // call uid.
                                        JSONObject rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), i, id));
                                        JSONObject voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                                        JSONArray callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                                        callsMedia.forEach((callMedia) -> {
                                            long uidMedia = ((Number) ((JSONObject) callMedia).get("uid")).longValue();
                                            JSONObject detailsMedia = (JSONObject) ((JSONObject) callMedia).get("details");
                                            // HashMap.put replaces an earlier entry, so when two
                                            // cards report the same uid the later card's details
                                            // win.
                                            mediaMap.put(uidMedia, detailsMedia);
                                        });
                                    }

                                    // Reuses root for the full record; the index root is no longer
                                    // needed after ids were built.
                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), id, connectByPbx));
                                    JSONObject voip_calls_history = (JSONObject) root.get("voip_calls_history");
                                    JSONArray calls = (JSONArray) voip_calls_history.get("calls");
                                    // Progress is the position of this id in ids, scaled to 100
                                    // and rounded: the third of five ids gives 60.
                                    publish(Math.round(100f * (ids.indexOf(id) + 1) / ids.size()));
                                    for (Object call : calls) {
                                        String jsonDate = ((JSONObject) call).get("date").toString();
                                        String jsonTime = ((JSONObject) call).get("time").toString();
                                        long startltime = ((Number) ((JSONObject) call).get("ltime")).longValue();
                                        int acc = ((Number) ((JSONObject) call).get("acc")).intValue();
                                        // This local uid shadows the controller's uid field for
                                        // the rest of the loop; it is the key into mediaMap.
                                        long uid = ((Number) ((JSONObject) call).get("uid")).longValue();

                                        // Keeps one class of entries per run: with testCall set
                                        // only acc < 0 entries are processed, otherwise only acc
                                        // >= 0 ones.
                                        if ((testCall && acc >= 0) || (!testCall && acc < 0)) {
                                            continue;
                                        }
                                        try {
                                            date = dateFormat.parse(jsonDate);
                                            dateCal.setTime(date);
                                            time = timeFormat.parse(jsonTime);
                                            timeCal.setTime(time);
                                            dateCal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
                                            dateCal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
                                            dateCal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
                                            dateCal.set(Calendar.MILLISECOND, 0);
                                        } catch (ParseException ex) {
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                            // A parse failure stops processing the rest of this
                                            // record's calls, not just this entry.
                                            break;
                                        }
                                        // Calls starting exactly on fromCal or toCal are excluded,
                                        // matching the exclusive bounds used for the index.
                                        if (dateCal.before(toCal) && dateCal.after(fromCal)) {
                                            JSONObject details = (JSONObject) ((JSONObject) call).get("details");
                                            long stopltime = ((Number) details.get("ltime")).longValue();
                                            // A history entry with a stop ltime of 0 has no final
                                            // details of its own. In that case the per-card media
                                            // record with the same uid is used when one exists.
                                            // The stopltime is then taken from that record too,
                                            // so the end offset stays stopltime - startltime.
                                            if (stopltime == 0 && mediaMap.get(uid) != null) {
                                                details = mediaMap.get(uid);
                                                stopltime = ((Number) details.get("ltime")).longValue();
                                            }

                                            String encoding = details.get("encodingName").toString();
                                            JSONObject rx = (JSONObject) details.get("rx");
                                            JSONObject tx = (JSONObject) details.get("tx");
                                            JSONObject rxJitter = (JSONObject) rx.get("jitter");
                                            JSONObject txJitter = (JSONObject) tx.get("jitter");
                                            JSONObject rxLossPeriod = (JSONObject) rx.get("lossPeriod");
                                            JSONObject txLossPeriod = (JSONObject) tx.get("lossPeriod");
                                            int rxpackets = ((Number) rx.get("pkt")).intValue();
                                            float rxptime = ((Number) rx.get("ptime")).intValue() / 1000f;
                                            int rxloss = ((Number) rx.get("loss")).intValue();
                                            int rxloss_min = ((Number) rxLossPeriod.get("min")).intValue() / 1000;
                                            int rxloss_max = ((Number) rxLossPeriod.get("max")).intValue() / 1000;
                                            int rxloss_avg = ((Number) rxLossPeriod.get("avg")).intValue() / 1000;
                                            int rxjitter_min = ((Number) rxJitter.get("min")).intValue() / 1000;
                                            int rxjitter_max = ((Number) rxJitter.get("max")).intValue() / 1000;
                                            int rxjitter_avg = ((Number) rxJitter.get("avg")).intValue() / 1000;
                                            int txpackets = ((Number) tx.get("pkt")).intValue();
                                            float txptime = ((Number) tx.get("ptime")).intValue() / 1000f;
                                            int txloss = ((Number) tx.get("loss")).intValue();
                                            int txloss_min = ((Number) txLossPeriod.get("min")).intValue() / 1000;
                                            int txloss_max = ((Number) txLossPeriod.get("max")).intValue() / 1000;
                                            int txloss_avg = ((Number) txLossPeriod.get("avg")).intValue() / 1000;
                                            int txjitter_min = ((Number) txJitter.get("min")).intValue() / 1000;
                                            int txjitter_max = ((Number) txJitter.get("max")).intValue() / 1000;
                                            int txjitter_avg = ((Number) txJitter.get("avg")).intValue() / 1000;
                                            // ptime 0 gives bandwidth 0 here instead of dividing
                                            // by zero; the formula is the same as in the live-call
                                            // worker.
                                            float rxbandwidth = (rxptime > 0f) ? 8f / rxptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02f * rxptime) + 54f) : 0f;
                                            float txbandwidth = (txptime > 0f) ? 8f / txptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02f * txptime) + 54f) : 0f;
                                            // Counts every call that passes the filters, whether
                                            // or not it has full details.
                                            connections++;
                                            // values are added at the call start and subtracted at its end,
                                            // so the running sum gives the load over time
                                            if (!download_map.containsKey(dateCal.getTime())) {
                                                download_map.put(dateCal.getTime(), rxbandwidth / 1000);
                                            } else {
                                                float downloadSum = download_map.get(dateCal.getTime()) + (rxbandwidth / 1000);
                                                download_map.put(dateCal.getTime(), downloadSum);
                                            }
                                            if (!upload_map.containsKey(dateCal.getTime())) {
                                                upload_map.put(dateCal.getTime(), txbandwidth / 1000);
                                            } else {
                                                float uploadSum = upload_map.get(dateCal.getTime()) + (txbandwidth / 1000);
                                                upload_map.put(dateCal.getTime(), uploadSum);
                                            }
                                            if (!rxjitter_map.containsKey(dateCal.getTime())) {
                                                rxjitter_map.put(dateCal.getTime(), new Average(1, rxjitter_avg));
                                            } else {
                                                float avg = rxjitter_map.get(dateCal.getTime()).getAvg();
                                                int div = rxjitter_map.get(dateCal.getTime()).getDiv() + 1;
                                                // Folds the new value into the running mean: avg 10
                                                // with div becoming 2 and new value 20 gives 10 *
                                                // 0.5 + 20 / 2 = 15.
                                                rxjitter_map.get(dateCal.getTime()).setAvg(avg * (1 - (1f / div)) + rxjitter_avg / (float) div);
                                                rxjitter_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            if (!txjitter_map.containsKey(dateCal.getTime())) {
                                                txjitter_map.put(dateCal.getTime(), new Average(1, txjitter_avg));
                                            } else {
                                                float avg = txjitter_map.get(dateCal.getTime()).getAvg();
                                                int div = txjitter_map.get(dateCal.getTime()).getDiv() + 1;
                                                txjitter_map.get(dateCal.getTime()).setAvg(avg * (1 - (1f / div)) + txjitter_avg / (float) div);
                                                txjitter_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            if (!rxloss_map.containsKey(dateCal.getTime())) {
                                                rxloss_map.put(dateCal.getTime(), new Average(1, rxloss_avg));
                                            } else {
                                                float avg = rxloss_map.get(dateCal.getTime()).getAvg();
                                                int div = rxloss_map.get(dateCal.getTime()).getDiv() + 1;
                                                rxloss_map.get(dateCal.getTime()).setAvg(avg * (1 - (1f / div)) + rxloss_avg / (float) div);
                                                rxloss_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            if (!txloss_map.containsKey(dateCal.getTime())) {
                                                txloss_map.put(dateCal.getTime(), new Average(1, txloss_avg));
                                            } else {
                                                float avg = txloss_map.get(dateCal.getTime()).getAvg();
                                                int div = txloss_map.get(dateCal.getTime()).getDiv() + 1;
                                                txloss_map.get(dateCal.getTime()).setAvg(avg * (1 - (1f / div)) + txloss_avg / (float) div);
                                                txloss_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            // Moves dateCal from the start to the end of the call
                                            // by the ltime difference in milliseconds: start 1000
                                            // and stop 61000 puts the end point 60 seconds later.
                                            dateCal.add(Calendar.MILLISECOND, (int) (stopltime - startltime));

                                            if (!download_map.containsKey(dateCal.getTime())) {
                                                download_map.put(dateCal.getTime(), -rxbandwidth / 1000);
                                            } else {
                                                float downloadSum = download_map.get(dateCal.getTime()) - (rxbandwidth / 1000);
                                                download_map.put(dateCal.getTime(), downloadSum);
                                            }
                                            if (!upload_map.containsKey(dateCal.getTime())) {
                                                upload_map.put(dateCal.getTime(), -txbandwidth / 1000);
                                            } else {
                                                float uploadSum = upload_map.get(dateCal.getTime()) - (txbandwidth / 1000);
                                                upload_map.put(dateCal.getTime(), uploadSum);
                                            }
                                            if (!rxjitter_map.containsKey(dateCal.getTime())) {
                                                rxjitter_map.put(dateCal.getTime(), new Average(1, -rxjitter_avg));
                                            } else {
                                                // End points are stored negative, so the magnitude
                                                // is taken before merging and the result is negated
                                                // again; two calls ending together with averages 4
                                                // and 6 give -5.
                                                float avg = Math.abs(rxjitter_map.get(dateCal.getTime()).getAvg());
                                                int div = rxjitter_map.get(dateCal.getTime()).getDiv() + 1;
                                                rxjitter_map.get(dateCal.getTime()).setAvg(-(avg * (1 - (1f / div)) + rxjitter_avg / (float) div));
                                                rxjitter_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            if (!txjitter_map.containsKey(dateCal.getTime())) {
                                                txjitter_map.put(dateCal.getTime(), new Average(1, -txjitter_avg));
                                            } else {
                                                float avg = Math.abs(txjitter_map.get(dateCal.getTime()).getAvg());
                                                int div = txjitter_map.get(dateCal.getTime()).getDiv() + 1;
                                                txjitter_map.get(dateCal.getTime()).setAvg(-(avg * (1 - (1f / div)) + txjitter_avg / (float) div));
                                                txjitter_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            if (!rxloss_map.containsKey(dateCal.getTime())) {
                                                rxloss_map.put(dateCal.getTime(), new Average(1, -rxloss_avg));
                                            } else {
                                                float avg = Math.abs(rxloss_map.get(dateCal.getTime()).getAvg());
                                                int div = rxloss_map.get(dateCal.getTime()).getDiv() + 1;
                                                rxloss_map.get(dateCal.getTime()).setAvg(-(avg * (1 - (1f / div)) + rxloss_avg / (float) div));
                                                rxloss_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            if (!txloss_map.containsKey(dateCal.getTime())) {
                                                txloss_map.put(dateCal.getTime(), new Average(1, -txloss_avg));
                                            } else {
                                                float avg = Math.abs(txloss_map.get(dateCal.getTime()).getAvg());
                                                int div = txloss_map.get(dateCal.getTime()).getDiv() + 1;
                                                txloss_map.get(dateCal.getTime()).setAvg(-(avg * (1 - (1f / div)) + txloss_avg / (float) div));
                                                txloss_map.get(dateCal.getTime()).setDiv(div);
                                            }
                                            ///////// sum all details
                                            rxSumPackets += rxpackets;
                                            rxSumLoss += rxloss;
                                            txSumPackets += txpackets;
                                            txSumLoss += txloss;
                                            // Unlike the plot maps, these totals ignore timestamps
                                            // and take the extremes across all counted calls.
                                            if (rxjitter_min < rxSumJitter_Min) {
                                                rxSumJitter_Min = rxjitter_min;
                                            }
                                            if (rxjitter_max > rxSumJitter_Max) {
                                                rxSumJitter_Max = rxjitter_max;
                                            }
                                            if (rxloss_min < rxSumLoss_Min) {
                                                rxSumLoss_Min = rxloss_min;
                                            }
                                            if (rxloss_max > rxSumLoss_Max) {
                                                rxSumLoss_Max = rxloss_max;
                                            }
                                            if (txjitter_min < txSumJitter_Min) {
                                                txSumJitter_Min = txjitter_min;
                                            }
                                            if (txjitter_max > txSumJitter_Max) {
                                                txSumJitter_Max = txjitter_max;
                                            }
                                            if (txloss_min < txSumLoss_Min) {
                                                txSumLoss_Min = txloss_min;
                                            }
                                            if (txloss_max > txSumLoss_Max) {
                                                txSumLoss_Max = txloss_max;
                                            }
                                        }
                                    }
                                }
                                // Completes the progress bar even if the loop was cut short by
                                // cancellation.
                                publish(100);
                                // The bandwidth and upload maps always gain entries together, so
                                // checking the download map alone guarantees both have at least
                                // one key for the get(0) calls below.
                                if (download_map.size() > 0 && !isCancelled()) {
                                    view.setStatCallsDetails(connections, rxSumPackets, rxSumLoss, rxSumJitter_Min, rxSumJitter_Max, rxSumLoss_Min, rxSumLoss_Max,
                                            txSumPackets, txSumLoss, txSumJitter_Min, txSumJitter_Max, txSumLoss_Min, txSumLoss_Max);

                                    List<Map.Entry<Date, Float>> listaBandwidth = new ArrayList<>();
                                    download_map.entrySet().forEach(entry -> {
                                        listaBandwidth.add(entry);
                                    });
                                    List<VoIPStatisticsTimePeriodValue> lista_stat = new ArrayList<>();
                                    // Turns the start/end deltas into contiguous periods: the
                                    // first runs from fromCal to the first timestamp at 0, each
                                    // next one carries the running sum, and the last reaches
                                    // toCal.
                                    lista_stat.add(new VoIPStatisticsTimePeriodValue(fromCal.getTime(), listaBandwidth.get(0).getKey(), 0));
                                    float suma = 0;
                                    // One call of 85.6 kbit/s between t1 and t2 yields periods
                                    // from-t1 at 0, t1-t2 at 85.6 and t2-to at 0.
                                    for (int i = 0; i < listaBandwidth.size() - 1; i++) {
                                        suma += listaBandwidth.get(i).getValue();
                                        lista_stat.add(new VoIPStatisticsTimePeriodValue(listaBandwidth.get(i).getKey(), listaBandwidth.get(i + 1).getKey(), suma));
                                    }
                                    suma += listaBandwidth.get(listaBandwidth.size() - 1).getValue();
                                    lista_stat.add(new VoIPStatisticsTimePeriodValue(listaBandwidth.get(listaBandwidth.size() - 1).getKey(), toCal.getTime(), suma));

                                    VoIPStatisticsTimePeriodValue[] downloadArray = lista_stat.toArray(new VoIPStatisticsTimePeriodValue[0]);

                                    listaBandwidth.clear();
                                    upload_map.entrySet().forEach(entry -> {
                                        listaBandwidth.add(entry);
                                    });
                                    lista_stat.clear();
                                    // Same period construction as for download, reusing the
                                    // cleared lists.
                                    lista_stat.add(new VoIPStatisticsTimePeriodValue(fromCal.getTime(), listaBandwidth.get(0).getKey(), 0));
                                    suma = 0;
                                    for (int i = 0; i < listaBandwidth.size() - 1; i++) {
                                        suma += listaBandwidth.get(i).getValue();
                                        lista_stat.add(new VoIPStatisticsTimePeriodValue(listaBandwidth.get(i).getKey(), listaBandwidth.get(i + 1).getKey(), suma));
                                    }
                                    suma += listaBandwidth.get(listaBandwidth.size() - 1).getValue();
                                    lista_stat.add(new VoIPStatisticsTimePeriodValue(listaBandwidth.get(listaBandwidth.size() - 1).getKey(), toCal.getTime(), suma));
                                    VoIPStatisticsTimePeriodValue[] uploadArray = lista_stat.toArray(new VoIPStatisticsTimePeriodValue[0]);

                                    view.setStatCallsBandwidths(downloadArray, uploadArray);

                                    // Jitter and loss plots are points, not periods: a zero at
                                    // fromCal, then the running sum of the merged averages, so one
                                    // call with average 4 from t1 to t2 gives 0, 4 at t1 and 0 at
                                    // t2.
                                    List<VoIPStatisticsTimeValue> lista_stat2 = new ArrayList<>();
                                    lista_stat2.add(new VoIPStatisticsTimeValue(fromCal.getTime(), 0));
                                    suma = 0;
                                    for (Map.Entry<Date, Average> entry : rxjitter_map.entrySet()) {
                                        suma += entry.getValue().getAvg();
                                        lista_stat2.add(new VoIPStatisticsTimeValue(entry.getKey(), suma));
                                    }
                                    VoIPStatisticsTimeValue[] rxJitterArray = lista_stat2.toArray(new VoIPStatisticsTimeValue[0]);
                                    lista_stat2.clear();
                                    lista_stat2.add(new VoIPStatisticsTimeValue(fromCal.getTime(), 0));
                                    suma = 0;
                                    for (Map.Entry<Date, Average> entry : txjitter_map.entrySet()) {
                                        suma += entry.getValue().getAvg();
                                        lista_stat2.add(new VoIPStatisticsTimeValue(entry.getKey(), suma));
                                    }
                                    VoIPStatisticsTimeValue[] txJitterArray = lista_stat2.toArray(new VoIPStatisticsTimeValue[0]);
                                    view.setStatCallsJitters(rxJitterArray, txJitterArray);

                                    lista_stat2.clear();
                                    lista_stat2.add(new VoIPStatisticsTimeValue(fromCal.getTime(), 0));
                                    suma = 0;
                                    for (Map.Entry<Date, Average> entry : rxloss_map.entrySet()) {
                                        suma += entry.getValue().getAvg();
                                        lista_stat2.add(new VoIPStatisticsTimeValue(entry.getKey(), suma));
                                    }
                                    VoIPStatisticsTimeValue[] rxLossArray = lista_stat2.toArray(new VoIPStatisticsTimeValue[0]);
                                    lista_stat2.clear();
                                    lista_stat2.add(new VoIPStatisticsTimeValue(fromCal.getTime(), 0));
                                    suma = 0;
                                    for (Map.Entry<Date, Average> entry : txloss_map.entrySet()) {
                                        suma += entry.getValue().getAvg();
                                        lista_stat2.add(new VoIPStatisticsTimeValue(entry.getKey(), suma));
                                    }
                                    VoIPStatisticsTimeValue[] txLossArray = lista_stat2.toArray(new VoIPStatisticsTimeValue[0]);
                                    view.setStatCallsLoss(rxLossArray, txLossArray);
                                }
                                // True is returned whenever the aggregation ran, even when no call
                                // matched and the view kept its zeroed state.
                                return true;
                            }
                        } catch (PbxOperationException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }
                    // Reached when the PBX is not connected, the worker was already cancelled, or
                    // a PbxOperationException was caught; done() then reports an error state.
                    return false;
                }

                @Override
                protected void process(List<Integer> chunks) {
                    // Progress values arrive in batches; each is passed on in order so the last
                    // one shown is the latest.
                    chunks.forEach(value -> {
                        view.setStatCallsReceivingProgress(value);
                    });
                }

                @Override
                protected void done() {
                    // Only a true result from get() clears the receiving state; a false result or
                    // an exception thrown out of doInBackground leads to setStatCallsException,
                    // and cancelled workers change nothing.
                    boolean exception = true;
                    if (!isCancelled()) {
                        try {
                            exception = !get();
                            if (!exception) {
                                view.setStatCallsReceiving(false);
                            }
                        } catch (InterruptedException | ExecutionException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }
                    if (exception) {
                        if (isCancelled()) {
                            return;
                        } else {
                            view.setStatCallsException();
                        }
                    }
                }

            };
        }
    }

    /**
     * Builds the window from separate date and time pickers: year, month and day come from the
     * date values, hour, minute and second from the time values.
     */
    public void getCallsHistoryRequest(Date fromDate, Date fromTime, Date toDate, Date toTime, boolean testCall) {

        Calendar fromDateCal = Calendar.getInstance();
        fromDateCal.setTime(fromDate);
        Calendar fromTimeCal = Calendar.getInstance();
        fromTimeCal.setTime(fromTime);
        Calendar toDateCal = Calendar.getInstance();
        toDateCal.setTime(toDate);
        Calendar toTimeCal = Calendar.getInstance();
        toTimeCal.setTime(toTime);
        fromCal.set(fromDateCal.get(Calendar.YEAR), fromDateCal.get(Calendar.MONTH), fromDateCal.get(Calendar.DAY_OF_MONTH),
                fromTimeCal.get(Calendar.HOUR_OF_DAY), fromTimeCal.get(Calendar.MINUTE), fromTimeCal.get(Calendar.SECOND));
        toCal.set(toDateCal.get(Calendar.YEAR), toDateCal.get(Calendar.MONTH), toDateCal.get(Calendar.DAY_OF_MONTH),
                toTimeCal.get(Calendar.HOUR_OF_DAY), toTimeCal.get(Calendar.MINUTE), toTimeCal.get(Calendar.SECOND));
        // Stored before the worker is built because the worker reads the field while running, not
        // a value passed to it.
        this.testCall = testCall;
        createHistoryCallsWorker();
        // A worker that could not be replaced is not PENDING, so the receiving state is only
        // turned on when a run actually starts.
        if (historyCallsWorker.getState() == SwingWorker.StateValue.PENDING) {
            view.setStatCallsReceiving(true);
            historyCallsWorker.execute();
        }
    }

    /**
     * Clears the list only when a new fetch starts, so a request made while one is running leaves
     * the current list intact.
     */
    public void executeCurrentCallsListRequest() {
        createCurrentCallsWorker();
        if (currentCallsWorker.getState() == SwingWorker.StateValue.PENDING) {
            view.clearCurrentCallsData();
            currentCallsWorker.execute();
        }
    }

    /**
     * The uid is stored before the old worker is cancelled and a new one built, so the new worker
     * follows the new call from its first poll.
     */
    public void executeCurrentCallStatRequest(int uid) {
        this.uid = uid;
        createCurrentCallWorker();
        // The plot is cleared on every request, even if no new worker could be started.
        view.clearCurrentCallPlot();
        if (currentCallWorker.getState() == SwingWorker.StateValue.PENDING) {
            currentCallWorker.execute();
        }
    }

    /**
     * Turns the receiving state on first; done() turns it off only after a successful lookup.
     */
    public void findFirstHistoryCallsRequest() {
        view.setStatCallsReceiving(true);
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();

        if (firstCallWorker != null && firstCallWorker.getState() == SwingWorker.StateValue.STARTED) {
            do {
                firstCallWorker.cancel(true);
            } while (!firstCallWorker.isCancelled() || !firstCallWorker.isDone());
        }

        if (firstCallWorker == null || firstCallWorker.isDone() || firstCallWorker.isCancelled()) {
            firstCallWorker = new SwingWorker<Boolean, Calendar>() {
                @Override
                protected Boolean doInBackground() {
                    Date date;
                    Date time;
                    Calendar calendar = Calendar.getInstance();
                    // Default of one day ago; it is only published if the index has an entry, in
                    // which case it is overwritten.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

                    if (LibraPC.getController().isPbxConnected() && !isCancelled()) {

                        try {
                            JSONObject root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), connectByPbx));
                            JSONArray callshistory = (JSONArray) root.get("voip_calls_history_idx");
                            // Only the first index entry is used, so the reported date is that of
                            // the entry the PBX lists first.
                            if (!isCancelled() && callshistory.size() > 0) {
                                JSONObject object = (JSONObject) callshistory.get(0);
                                String dateS = object.get("date").toString();
                                String timeS = object.get("time").toString();
                                try {
                                    date = dateFormat.parse(dateS);
                                    time = timeFormat.parse(timeS);
                                    calendar.setTime(date);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(time);
                                    cal.set(Calendar.MILLISECOND, 0);
                                    calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                                    calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                                    calendar.set(Calendar.SECOND, cal.get(Calendar.SECOND));

                                    // Published rather than returned so the view is updated on the
                                    // event thread through process.
                                    publish(calendar);

                                    return true;
                                } catch (ParseException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                }
                            }

                        } catch (PbxNoConnectionException | PbxOperationException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }

                    }
                    return false;
                }

                @Override
                protected void process(List<Calendar> chunks) {
                    // Skips the update when the worker was cancelled between publish and delivery.
                    if (!isCancelled()) {
                        chunks.forEach(cal -> {
                            view.setFirstCallDate(cal);
                        });
                    }
                }

                @Override
                protected void done() {
                    // Same result handling as the history worker: success ends the receiving
                    // state, failure reports an error, cancellation is silent.
                    boolean exception = true;
                    if (!isCancelled()) {
                        try {
                            exception = !get();
                            if (!exception) {
                                view.setStatCallsReceiving(false);
                            }
                        } catch (InterruptedException | ExecutionException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }
                    if (exception) {
                        if (isCancelled()) {
                            return;
                        } else {
                            view.setStatCallsException();
                        }
                    }
                }

            };
            // Started here directly, unlike the other workers whose request methods check for
            // PENDING before executing.
            firstCallWorker.execute();
        }
    }

    /**
     * Cancels each worker with interruption and drops its reference, so the next request of any
     * kind builds a fresh worker.
     */
    public void disposeRequest() {
        if (currentCallsWorker != null) {
            currentCallsWorker.cancel(true);
            currentCallsWorker = null;
        }
        if (currentCallWorker != null) {
            currentCallWorker.cancel(true);
            currentCallWorker = null;
        }
        if (historyCallsWorker != null) {
            historyCallsWorker.cancel(true);
            historyCallsWorker = null;
        }
        if (firstCallWorker != null) {
            firstCallWorker.cancel(true);
            firstCallWorker = null;
        }
    }
}
