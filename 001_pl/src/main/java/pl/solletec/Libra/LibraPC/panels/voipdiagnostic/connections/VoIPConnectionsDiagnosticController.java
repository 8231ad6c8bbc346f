/*
 * Runs two kinds of VoIP call test on the PBX in SwingWorkers, reads two status figures, and sends
 * all results to an IVoIPConnectionsDiagnosticView. Each test worker takes the PBX clock time,
 * starts the test, shows one-second progress for the requested duration, then polls until the PBX
 * reports the test finished. It then reads the PBX call history, keeps the calls of the latest run
 * inside the time window, and publishes aggregated TestResults to process. When too few calls
 * connect, it also reads the diagnostic report and lists the distinct error statuses. The run
 * methods set fields that running workers read live.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.connections;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;
import javax.swing.SwingWorker.StateValue;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.CODESTATUSES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.REPORTTYPES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.CALLSTATES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.ENCODING;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Holds only test parameters, running flags and worker handles. Every PBX read goes through
 * LibraPC.getController() or PbxModel, and every output goes to the view passed to the
 * constructor.
 */
public class VoIPConnectionsDiagnosticController {

    /**
     * The progress setters and the exception-list setters are called directly from worker threads.
     * Results arrive through process, and the running flags through done, both on the Swing event
     * thread.
     */
    private final VoIPConnectionsDiagnosticController.IVoIPConnectionsDiagnosticView view;
    /**
     * Accumulator for one test run, filled in doInBackground and handed to process through
     * publish. Packet counts, jitter avg, loss-period avg and bandwidth are summed per counted
     * call; the avg sums become means only after the loop, while the min and max fields track
     * extremes across calls.
     */
    private class TestResults {

        /**
         * Number of connected calls aggregated; the failed count the view receives is the
         * requested count minus this value.
         */
        private int passed = 0;
        private float rx_bandwidth;
        private int rx_jitter_avg = 0;
        private int rx_jitter_min;
        private int rx_jitter_max;
        private int rx_loss_avg;
        private int rx_loss_min;
        private int rx_loss_max;
        private int rx_pkt;
        private int rx_pktloss;
        private boolean rx_lossTypeBurst;
        private boolean rx_lossTypeRandom;
        private float tx_bandwidth;
        private int tx_jitter_avg;
        private int tx_jitter_min;
        private int tx_jitter_max;
        private int tx_loss_avg;
        private int tx_loss_min;
        private int tx_loss_max;
        private int tx_pkt;
        private int tx_pktloss;
        private boolean tx_lossTypeBurst;
        private boolean tx_lossTypeRandom;
        /**
         * Becomes true at the first aggregated call whose tx updateCnt is above zero, and no later
         * call clears it.
         */
        private boolean rtcpFrame;

        /**
         * With zero true every field starts at 0; this form is published when there are no usable
         * figures. With zero false the minima start at Integer.MAX_VALUE and the maxima at
         * Integer.MIN_VALUE, so in the aggregation loop the first real value always replaces them.
         */
        public TestResults(boolean zero) {
            rx_jitter_min = (zero) ? 0 : Integer.MAX_VALUE;
            rx_jitter_max = (zero) ? 0 : Integer.MIN_VALUE;
            rx_loss_avg = 0;
            rx_loss_min = (zero) ? 0 : Integer.MAX_VALUE;
            rx_loss_max = (zero) ? 0 : Integer.MIN_VALUE;
            rx_pkt = 0;
            rx_pktloss = 0;
            rx_lossTypeBurst = false;
            rx_lossTypeRandom = false;
            tx_jitter_avg = 0;
            tx_jitter_min = (zero) ? 0 : Integer.MAX_VALUE;
            tx_jitter_max = (zero) ? 0 : Integer.MIN_VALUE;
            tx_loss_avg = 0;
            tx_loss_min = (zero) ? 0 : Integer.MAX_VALUE;
            tx_loss_max = (zero) ? 0 : Integer.MIN_VALUE;
            tx_pkt = 0;
            tx_pktloss = 0;
            tx_lossTypeBurst = false;
            tx_lossTypeRandom = false;
            rx_bandwidth = 0;
            tx_bandwidth = 0;
            rtcpFrame = false;
        }
    }

    /**
     * Callback surface for the panel. The server and pin result setters take the same flattened
     * TestResults fields in the same order, with failed computed by the caller as requested count
     * minus passed.
     */
    public interface IVoIPConnectionsDiagnosticView {

        public void setServerMaximumVoipChannels(int maximumVoipChannels);

        public void setServerTestRunning(boolean running);

        /**
         * Jitter figures arrive already divided by 1000, and the avg figures already divided by
         * passed when passed is positive; bandwidth is a sum over the counted calls, not a mean.
         */
        public void setServerTestResults(int passed, int failed,
                float rx_bandwidth,
                int rx_jitter_avg, int rx_jitter_min, int rx_jitter_max,
                int rx_loss_avg, int rx_loss_min, int rx_loss_max,
                int rx_pkt, int rx_pktloss, boolean rx_lossTypeBurst, boolean rx_lossTypeRandom,
                float tx_bandwidth,
                int tx_jitter_avg, int tx_jitter_min, int tx_jitter_max,
                int tx_loss_avg, int tx_loss_min, int tx_loss_max,
                int tx_pkt, int tx_pktloss, boolean tx_lossTypeBurst, boolean tx_lossTypeRandom,
                boolean rtcpFrame);

        public void setPinTestRunning(boolean running);

        public void setPinTestResults(int passed, int failed,
                float rx_bandwidth,
                int rx_jitter_avg, int rx_jitter_min, int rx_jitter_max,
                int rx_loss_avg, int rx_loss_min, int rx_loss_max,
                int rx_pkt, int rx_pktloss, boolean rx_lossTypeBurst, boolean rx_lossTypeRandom,
                float tx_bandwidth,
                int tx_jitter_avg, int tx_jitter_min, int tx_jitter_max,
                int tx_loss_avg, int tx_loss_min, int tx_loss_max,
                int tx_pkt, int tx_pktloss, boolean tx_lossTypeBurst, boolean tx_lossTypeRandom,
                boolean rtcpFrame);

        public void setPinList(String[] pinList);

        public void setCurrentLoggedVoipChannels(int currentVoipChannels);

        public void setReceivingStatus(boolean receiving);

        public void setReceivingException();

        /**
         * Receives values from 0 upward during the wait, 99 while the history is analysed, 100 at
         * the end of a completed run, and -1 from done when the worker ends.
         */
        public void setServerTestProgress(int progress);

        public void setPinTestProgress(int progress);

        public void setServerExceptionsList(String[] exceptionsList);

        public void setPinExceptionsList(String[] exceptionsList);

        /**
         * Each entry's key is the index in the full endpoint list, so keys can skip values where
         * an endpoint has no cards.
         */
        public void updateEndpoints(List<Map.Entry<Integer, String>> newEndpoints);
    }
    /**
     * A SwingWorker can execute only once, so these are replaced with new instances when the
     * previous worker is absent, done or cancelled.
     */
    private SwingWorker<Boolean, TestResults> workerServer = null;
    private SwingWorker<Boolean, TestResults> workerPin = null;
    /**
     * Recreated on every getVoipChannelsAndLoggedRequest call; the field exists so disposeRequest
     * can cancel the latest one.
     */
    private SwingWorker<Integer, Object> workerVoipCh = null;
    private SwingWorker<Integer, Object> workerVoipLog = null;
    /**
     * Requested call count and duration in seconds for the server test. runServerTestRequest
     * writes them, and the worker reads them during the wait, in the pass rule and in process.
     */
    private int cntServer;
    private int timeServer;
    /**
     * Index of the VoIP operator for the chosen PABX in the operator list. runPinTestRequest
     * resets it to -1, and a negative value makes the pin worker return false without starting a
     * test.
     */
    private int accPin;
    private int cntPin;
    private int timePin;
    /**
     * Set true on the worker thread when doInBackground starts and false in done on the event
     * thread, so it reads false in the gap between execute and the start of the background work.
     */
    private boolean serverRunning = false;
    private boolean pinRunning = false;
    /**
     * Parse the separate date and time strings found in the PBX datetime reply, call history
     * entries and report entries. Both workers share these two instances.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Pushes the endpoint list to the view during construction, so the view must already accept
     * updateEndpoints when it is passed in.
     */
    public VoIPConnectionsDiagnosticController(IVoIPConnectionsDiagnosticView _view) {
        view = _view;
        updateEndpoints();
    }

    /**
     * Lets code in this package run the endpoint scan again on demand.
     */
    void updateEndpointsRequest(){
        updateEndpoints();
    }

    /**
     * Lists only endpoints with at least one card. Each entry is keyed by the endpoint's index and
     * labelled with the localized "stack" text plus the 1-based index. Example: endpoints 0, 1 and
     * 2 with 2, 0 and 1 cards give entries (0, label 1) and (2, label 3). Each entry overrides
     * toString to return only the label, so a list or combo box shows the label instead of
     * SimpleEntry's key=value text.
     */
    private void updateEndpoints() {
        List<Map.Entry<Integer, String>> endpoints = new ArrayList<>();
        // Reads the live PbxModel.Instance(), unlike the pin methods, which use the original PBX
        // model.
        for (int i = 0; i < PbxModel.Instance().getVoip().getEndpoints().size(); i++) {
            if (PbxModel.Instance().getVoip().getEndpoints().get(i).getCards().size() > 0) {
                endpoints.add(new AbstractMap.SimpleEntry<Integer, String>(i, I18UIManager.getString("stack", "Stos") + " "+String.valueOf(i + 1)) {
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
     * Builds a fresh server worker only when there is none or the last one is done or cancelled.
     * Otherwise the existing worker stays, and runServerTestRequest does not execute it again
     * because it is no longer PENDING.
     */
    private void createServerWorker(){
        if (workerServer == null ||  workerServer.isDone() ||  workerServer.isCancelled()){
        workerServer = new SwingWorker<Boolean, TestResults>(){

            @Override
            protected Boolean doInBackground() {
                // Set here instead of in runServerTestRequest, so the flag is true only while this
                // thread is working.
                serverRunning = true;
                // dateCal and timeCal hold the last parsed date and time, startDate and stopDate
                // bracket the test in PBX time, and tmpDate is reused for each call or report
                // entry. All start at the local time of creation, and dateCal and timeCal keep
                // that value if the first parse fails.
                Calendar dateCal = Calendar.getInstance();
                Calendar timeCal = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar stopDate = Calendar.getInstance();
                Calendar tmpDate = Calendar.getInstance();
                JSONObject root;
                JSONObject jobj;
                if (LibraPC.getController().isPbxConnected() && !isCancelled()) {
                    try {
                        // Taking the window ends from the PBX clock puts them on the same clock as
                        // the call and report timestamps they are compared with later.
                        root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxDateTime());
                        try {
                            jobj = (JSONObject) root.get("datetime");
                            // Date and time come as separate dd-MM-yyyy and HH:mm:ss strings. A
                            // missing reply object or key raises a NullPointerException, which is
                            // logged like a parse error, and the previous Calendar values are left
                            // in place.
                            dateCal.setTime(dateFormat.parse(jobj.get("date").toString()));
                            timeCal.setTime(timeFormat.parse(jobj.get("time").toString()));
                        } catch (ParseException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        } catch (NullPointerException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                        // Joins the date fields and time fields into one Calendar. This
                        // six-argument set leaves the millisecond field untouched.
                        startDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                        // Starts the test on the active endpoint with 1 as the second argument,
                        // followed by 5060, cntServer, timeServer and false. The same call with 0
                        // as the second argument is sent on the paths that end the run early.
                        LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 1, 5060, cntServer, timeServer, false);
                        boolean finished;
                        int timestep = 0;
                        // Sleeps one second per step for timeServer steps and reports the share of
                        // steps done. Example: timeServer 4 gives 0, 25, 50 and 75 over four
                        // seconds. A do-while runs at least once, so a time of 0 still waits one
                        // second, and 0/0 in float is NaN, which Math.round turns into 0. The
                        // interrupt from cancel(true) is swallowed here; the loop ends through
                        // isCancelled.
                        do {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            view.setServerTestProgress(Math.round(100 * (float) timestep / (float) timeServer));
                            timestep++;
                        } while (timestep < timeServer && !isCancelled());
                        // A cancellation during the wait skips polling and goes to the else branch
                        // further down, which sends the 0 run call and returns false.
                        if (!isCancelled()) {
                            // Polls every three seconds, up to ten times (about 30 seconds), until
                            // voip_calls_test.role is 0. Any exception, including a malformed
                            // reply, a missing key or the interrupt from cancel(true), counts as
                            // not finished; the loop stops early only when cancelled.
                            int iter = 0;
                            do {
                                try {
                                    Thread.sleep(3000);
                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagConnectionsTest(LibraPC.getController().getActiveEndpointIdx()));
                                    finished = ((Number) ((JSONObject) root.get("voip_calls_test")).get("role")).intValue() == 0;
                                } catch (Exception ex) {
                                    finished = false;
                                }
                                iter++;
                            } while (!finished && !isCancelled() && iter<10);
                            if (finished && !isCancelled()) {
                                // The stop time is read only after the PBX reports the end, so
                                // calls that complete late in the run still fall inside the
                                // window.
                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxDateTime());
                                try {
                                    jobj = (JSONObject) root.get("datetime");
                                    dateCal.setTime(dateFormat.parse(jobj.get("date").toString()));
                                    timeCal.setTime(timeFormat.parse(jobj.get("time").toString()));
                                } catch (ParseException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                } catch (NullPointerException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                }
                                stopDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                                // The history index lists history ids. The id of its last element,
                                // fid, selects the newest set of calls, which is read below
                                // together with the media details for the same id.
                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx()));
                                JSONArray callshistory = (JSONArray) root.get("voip_calls_history_idx");
                                int fid = ((Number) ((JSONObject) callshistory.get(callshistory.size() - 1)).get("id")).intValue();
                                // The endpoint at the active index decides how many cards are
                                // queried and which card index is skipped as master.
                                IEndpoint ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                                // Maps each call uid to the details a non-master card reports
                                // under the same history id. Cards are visited in index order, so
                                // if two cards report one uid, the later card's details win.
                                HashMap<Long, JSONObject> mediaMap = new HashMap<>();
                                for (int i = 0; i < ep.getCards().size(); i++) {
                                    if (i != ep.getMasterCardIdx()) {
                                        JSONObject rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), i, fid));
                                        JSONObject voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                                        JSONArray callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                                        for (Object callMedia : callsMedia) {
                                            long uidMedia = ((Number) ((JSONObject) callMedia).get("uid")).longValue();
                                            jobj = (JSONObject) ((JSONObject) callMedia).get("details");
                                            mediaMap.put(uidMedia, jobj);
                                        }
                                    }
                                }
                                // The main call list for fid. Later steps change this parsed array
                                // in place by prepending and removing entries.
                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), fid));
                                JSONObject voip_calls_history = (JSONObject) root.get("voip_calls_history");
                                JSONArray calls = (JSONArray) voip_calls_history.get("calls");
                                // When the newest id holds fewer calls than requested and an older
                                // id exists, the calls of the second-to-last id are placed in
                                // front of the current ones. Example: cntServer 10 with 4 calls
                                // under the newest id adds the previous id's calls ahead of those
                                // 4. The media map is then rebuilt from that older id only.
                                if (calls.size() < cntServer && callshistory.size() > 1 && !isCancelled()) {
                                    fid = ((Number) ((JSONObject) callshistory.get(callshistory.size() - 2)).get("id")).intValue();
                                    ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                                    mediaMap = new HashMap<>();
                                    for (int i = 0; i < ep.getCards().size(); i++) {
                                        if (i != ep.getMasterCardIdx()) {
                                            JSONObject rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), i, fid));
                                            JSONObject voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                                            JSONArray callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                                            for (Object callMedia : callsMedia) {
                                                long uidMedia = ((Number) ((JSONObject) callMedia).get("uid")).longValue();
                                                jobj = (JSONObject) ((JSONObject) callMedia).get("details");
                                                mediaMap.put(uidMedia, jobj);
                                            }
                                        }
                                    }
                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), fid));
                                    voip_calls_history = (JSONObject) root.get("voip_calls_history");
                                    // addAll at index 0 inserts the older id's calls before the
                                    // newest id's calls in the same array.
                                    calls.addAll(0, (JSONArray) voip_calls_history.get("calls"));
                                }
                                // 99 tells the view the wait is over and the history is being
                                // analysed; 100 follows once the results and any exception list
                                // have been sent.
                                view.setServerTestProgress(99);
                                // Keeps only calls whose acc is negative and whose PBX timestamp
                                // lies within the start-stop window. Each removal is followed by
                                // i-- so the element that shifts into position i is not skipped.
                                // Example: calls with acc -2, 0 and -2, all inside the window,
                                // leave the two -2 calls.
                                for (int i = 0; i < calls.size() && !isCancelled(); i++) {
                                    if (((Number) ((JSONObject) calls.get(i)).get("acc")).intValue() >= 0) {
                                        calls.remove(i);
                                        i--;
                                    } else {
                                        try {
                                            // A call whose date or time cannot be parsed keeps the
                                            // previous values in dateCal and timeCal, so its
                                            // window check uses those values.
                                            dateCal.setTime(dateFormat.parse(((JSONObject) calls.get(i)).get("date").toString()));
                                            timeCal.setTime(timeFormat.parse(((JSONObject) calls.get(i)).get("time").toString()));
                                        } catch (ParseException ex) {
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                        } catch (NullPointerException ex) {
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                        }
                                        tmpDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                                        // before and after are strict, so a call stamped exactly
                                        // at startDate or stopDate is kept.
                                        if (tmpDate.before(startDate) || tmpDate.after(stopDate)) {
                                            calls.remove(i);
                                            i--;
                                        }
                                    }
                                }
                                // The non-zero form starts the minima and maxima at the extremes,
                                // ready for the comparisons below.
                                TestResults testResults = new TestResults(false);
                                if (!calls.isEmpty()) {
                                    // The acc of the newest remaining call identifies the run to
                                    // count. Calls with any other acc, compared as strings, are
                                    // removed, so only calls of that latest run remain.
                                    String testId = ((JSONObject) calls.get(calls.size()-1)).get("acc").toString();
                                    for (int i = 0; i < calls.size(); i++) {
                                        if (!(((JSONObject) calls.get(i)).get("acc").toString()).equals(testId)) {
                                            calls.remove(i);
                                            i--;
                                        }
                                    }
                                    // Walks from the newest call backward and stops at the first
                                    // call whose state is not CONNECTED, so only an unbroken run
                                    // of connected calls at the end counts. Example: states from
                                    // oldest to newest CONNECTED, another state, CONNECTED,
                                    // CONNECTED give passed 2.
                                    for (int i = calls.size()-1; i >= 0 && !isCancelled() && ((JSONObject) calls.get(i)).get("acc").toString().equals(testId) && ((Number) ((JSONObject) calls.get(i)).get("state")).intValue() == CALLSTATES.CONNECTED.ordinal(); i--) {
                                        jobj = (JSONObject) ((JSONObject) calls.get(i)).get("details");
                                        long uid = ((Number) ((JSONObject) calls.get(i)).get("uid")).longValue();
                                        long stopltime = ((Number) jobj.get("ltime")).longValue();
                                        // When the call's own details have an ltime of 0 and a
                                        // non-master card reported the same uid, that card's
                                        // details supply all the figures below.
                                        if (stopltime == 0 && mediaMap.get(uid) != null) {
                                            jobj = mediaMap.get(uid);
                                        }
                                        JSONObject rx = (JSONObject) jobj.get("rx");
                                        JSONObject tx = (JSONObject) jobj.get("tx");

                                        JSONObject rxJitter = (JSONObject) rx.get("jitter");
                                        JSONObject txJitter = (JSONObject) tx.get("jitter");
                                        JSONObject rxLossPeriod = (JSONObject) rx.get("lossPeriod");
                                        JSONObject txLossPeriod = (JSONObject) tx.get("lossPeriod");

                                        // Packets, lost packets, jitter avg and loss-period avg
                                        // are summed here as reported, and are divided only after
                                        // the loop.
                                        testResults.passed++;
                                        testResults.rx_pkt += ((Number) rx.get("pkt")).intValue();
                                        testResults.tx_pkt += ((Number) tx.get("pkt")).intValue();
                                        testResults.rx_pktloss += ((Number) rx.get("loss")).intValue();
                                        testResults.tx_pktloss += ((Number) tx.get("loss")).intValue();
                                        testResults.rx_jitter_avg += ((Number) rxJitter.get("avg")).intValue();
                                        testResults.tx_jitter_avg += ((Number) txJitter.get("avg")).intValue();
                                        testResults.rx_loss_avg += ((Number) rxLossPeriod.get("avg")).intValue();
                                        testResults.tx_loss_avg += ((Number) txLossPeriod.get("avg")).intValue();

                                        String encoding = jobj.get("encodingName").toString();
                                        // ptime is divided by 1000 in float arithmetic; a ptime of
                                        // 20 gives 0.02.
                                        float rxptime = (float) ((Number) (Number) rx.get("ptime")).intValue() / (float) 1000;
                                        float txptime = (float) ((Number) (Number) tx.get("ptime")).intValue() / (float) 1000;

                                        // Adds 8 / ptime * (brate / 0.02 * ptime + 54) per call.
                                        // With ptime 0.02 the middle term brate / 0.02 * 0.02
                                        // equals brate, so a call adds 400 * (brate + 54); for
                                        // example, a brate of 160 adds 85600. A ptime of 0 makes
                                        // the float division give infinity rather than throw.
                                        testResults.rx_bandwidth += 8 / rxptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02F) * rxptime + 54);
                                        testResults.tx_bandwidth += 8 / txptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02F) * txptime + 54);

                                        if (!testResults.rtcpFrame) {
                                            testResults.rtcpFrame = ((Number) tx.get("updateCnt")).intValue() > 0;
                                        }
                                        // The rx minima and maxima are updated from every counted
                                        // call.
                                        if (((Number) rxJitter.get("max")).intValue() > testResults.rx_jitter_max) {
                                            testResults.rx_jitter_max = ((Number) rxJitter.get("max")).intValue();
                                        }
                                        if (((Number) rxJitter.get("min")).intValue() < testResults.rx_jitter_min) {
                                            testResults.rx_jitter_min = ((Number) rxJitter.get("min")).intValue();
                                        }
                                        if (((Number) rxLossPeriod.get("max")).intValue() > testResults.rx_loss_max) {
                                            testResults.rx_loss_max = ((Number) rxLossPeriod.get("max")).intValue();
                                        }
                                        if (((Number) rxLossPeriod.get("min")).intValue() < testResults.rx_loss_min) {
                                            testResults.rx_loss_min = ((Number) rxLossPeriod.get("min")).intValue();
                                        }
                                        // The tx jitter and loss-period extremes are taken only
                                        // from calls whose tx updateCnt is above zero; other calls
                                        // leave the tx min and max fields unchanged.
                                        if (((Number) tx.get("updateCnt")).intValue() > 0) {
                                            if (((Number) txJitter.get("max")).intValue() > testResults.tx_jitter_max) {
                                                testResults.tx_jitter_max = ((Number) txJitter.get("max")).intValue();
                                            }
                                            if (((Number) txJitter.get("min")).intValue() < testResults.tx_jitter_min) {
                                                testResults.tx_jitter_min = ((Number) txJitter.get("min")).intValue();
                                            }
                                            if (((Number) txLossPeriod.get("max")).intValue() > testResults.tx_loss_max) {
                                                testResults.tx_loss_max = ((Number) txLossPeriod.get("max")).intValue();
                                            }
                                            if (((Number) txLossPeriod.get("min")).intValue() < testResults.tx_loss_min) {
                                                testResults.tx_loss_min = ((Number) txLossPeriod.get("min")).intValue();
                                            }
                                        }
                                    }
                                }
                                if (!isCancelled()) {
                                    // The server test is reported as passed only when every
                                    // requested call was counted: passed must be positive and
                                    // equal to cntServer.
                                    if (testResults.passed > 0 && testResults.passed == cntServer) {
                                        view.setServerTestProgress(100);
                                        // The jitter sums become means with integer division by
                                        // 1000 times passed. Example: two calls with avg 3000 and
                                        // 5000 give 8000 / 2000 = 4. The minima and maxima are
                                        // only divided by 1000, and the loss-period sums by
                                        // passed.
                                        testResults.rx_jitter_avg = testResults.rx_jitter_avg / (1000 * testResults.passed);
                                        testResults.tx_jitter_avg = testResults.tx_jitter_avg / (1000 * testResults.passed);
                                        testResults.rx_jitter_max = testResults.rx_jitter_max / 1000;
                                        testResults.tx_jitter_max = testResults.tx_jitter_max / 1000;
                                        testResults.rx_jitter_min = testResults.rx_jitter_min / 1000;
                                        testResults.tx_jitter_min = testResults.tx_jitter_min / 1000;
                                        testResults.rx_loss_avg = testResults.rx_loss_avg / testResults.passed;
                                        testResults.tx_loss_avg = testResults.tx_loss_avg / testResults.passed;
                                        // publish queues the object for process on the event
                                        // thread, and this thread does not touch it again.
                                        publish(new TestResults[]{testResults});
                                    } else {
                                        // On any shortfall the figures are replaced by zeros but
                                        // the passed count is kept, so the view gets the passed
                                        // and failed counts without partial statistics.
                                        int passed = testResults.passed;
                                        testResults = new TestResults(true);
                                        testResults.passed = passed;
                                        publish(new TestResults[]{testResults});
                                        if (!isCancelled()) {
                                            try {
                                                // A report request with id 0 returns lastFileId, the
                                                // newest report id. The entries for that id and for
                                                // the id before it are then read, with the older
                                                // entries placed first.
                                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), 0));
                                                JSONObject voip_report = (JSONObject) root.get("voip_report");
                                                int lastId = ((Number) voip_report.get("lastFileId")).intValue();
                                                if (!isCancelled()) {
                                                    try {
                                                        root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), lastId));
                                                        voip_report = (JSONObject) root.get("voip_report");
                                                        JSONArray entries = (JSONArray) voip_report.get("entries");
                                                        root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), lastId - 1));
                                                        voip_report = (JSONObject) root.get("voip_report");
                                                        entries.addAll(0, (JSONArray) voip_report.get("entries"));
                                                        // A TreeMap keyed by status number removes repeated
                                                        // statuses and sorts the result in ascending order.
                                                        // Example: CALL_ERROR entries with statuses 7, 3 and
                                                        // 7 produce two lines, "3 …" and "7 …", each
                                                        // followed by the text from CODESTATUSES.getStatus.
                                                        Map<Integer, String> exceptions = new TreeMap<>();
                                                        for (Object obj : entries) {
                                                            if (isCancelled()) {
                                                                break;
                                                            }
                                                            JSONObject entry = (JSONObject) obj;
                                                            try {
                                                                dateCal.setTime(dateFormat.parse(entry.get("date").toString()));
                                                                timeCal.setTime(timeFormat.parse(entry.get("time").toString()));
                                                            } catch (ParseException ex) {
                                                                PLogger.get().log(Level.SEVERE, null, ex);
                                                            } catch (NullPointerException ex) {
                                                                PLogger.get().log(Level.SEVERE, null, ex);
                                                            }
                                                            tmpDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                                                            int type = ((Number) entry.get("type")).intValue();
                                                            // This window is strict at both ends, unlike the
                                                            // call filter, so an entry stamped exactly at
                                                            // startDate or stopDate is left out.
                                                            if (tmpDate.after(startDate) && tmpDate.before(stopDate) && REPORTTYPES.getById(type) == REPORTTYPES.CALL_ERROR) {
                                                                int statusno = ((Number) entry.get("status")).intValue();
                                                                String status = CODESTATUSES.getStatus(statusno);
                                                                exceptions.put(statusno, status);
                                                            }
                                                        }
                                                        // No list is sent when no CALL_ERROR entry fell
                                                        // inside the window.
                                                        if (!isCancelled() && !exceptions.isEmpty()) {
                                                            String[] exceptionsList = new String[exceptions.size()];
                                                            int i = 0;
                                                            for (Map.Entry<Integer, String> entry : exceptions.entrySet()) {
                                                                exceptionsList[i++] = String.format("%d %s", entry.getKey(), entry.getValue());
                                                            }
                                                            view.setServerExceptionsList(exceptionsList);
                                                        }
                                                    } catch (PbxOperationException ex) {
                                                    } catch (PbxNoConnectionException ex) {
                                                    }
                                                }
                                            } catch (PbxOperationException ex) {
                                                // Failures while reading lastFileId are logged.
                                                // Failures while reading the entries are dropped
                                                // without logging by the inner catch.
                                                PLogger.get().log(Level.SEVERE, null, ex);
                                            } catch (PbxNoConnectionException ex) {
                                                PLogger.get().log(Level.SEVERE, null, ex);
                                            }
                                        }
                                        // Progress 100 is sent after the report lookup, so the
                                        // view sees completion only once the exception list has
                                        // been sent.
                                        view.setServerTestProgress(100);
                                    }
                                }
                            } else {
                                // Reached when polling ran out of tries or was cancelled. The run
                                // call is repeated with 0 as the second argument, and true is
                                // still returned.
                                LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 0, 5060, cntServer, timeServer, false);
                            }
                            return true;
                        } else {
                            // Reached only after a cancellation during the wait, so this check
                            // always holds here; the 0 run call is sent before false is returned.
                            if (isCancelled()) {
                                LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 0, 5060, cntServer, timeServer, false);
                            }
                            return false;
                        }
                    } catch (PbxOperationException ex) {
                        // Only PbxOperationException is caught. A runtime exception from the JSON
                        // handling above ends doInBackground, and SwingWorker keeps it for get,
                        // which done does not call.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
                return false;
            }

            @Override
            protected void process(List<VoIPConnectionsDiagnosticController.TestResults> chunks) {
                if (!isCancelled()) {
                    for (TestResults results : chunks) {
                        view.setServerTestResults(results.passed, (cntServer - results.passed),
                                results.rx_bandwidth,
                                results.rx_jitter_avg, results.rx_jitter_min, results.rx_jitter_max,
                                results.rx_loss_avg, results.rx_loss_min, results.rx_loss_max,
                                results.rx_pkt, results.rx_pktloss, results.rx_lossTypeBurst, results.rx_lossTypeRandom,
                                results.tx_bandwidth,
                                results.tx_jitter_avg, results.tx_jitter_min, results.tx_jitter_max,
                                results.tx_loss_avg, results.tx_loss_min, results.tx_loss_max,
                                results.tx_pkt, results.tx_pktloss, results.tx_lossTypeBurst, results.tx_lossTypeRandom,
                                results.rtcpFrame);
                    }
                }
            }

            @Override
            protected void done() {
                serverRunning = false;
                view.setServerTestRunning(false);
                view.setServerTestProgress(-1);
            }

        };
        }
    }
    /**
     * Uses the same reuse rule as createServerWorker. The pin worker repeats the server worker's
     * steps with accPin, cntPin and timePin, and differs in its start arguments, its pass rule and
     * the cancellation cleanup after analysis.
     */
    private void createPinWorker(){
        if (workerPin == null ||  workerPin.isDone() ||  workerPin.isCancelled()){
        workerPin = new SwingWorker<Boolean, TestResults>() {

            @Override
            protected Boolean doInBackground() {
                pinRunning = true;
                Calendar dateCal = Calendar.getInstance();
                Calendar timeCal = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar stopDate = Calendar.getInstance();
                Calendar tmpDate = Calendar.getInstance();
                JSONObject root;
                JSONObject jobj;
                if (LibraPC.getController().isPbxConnected() && accPin >= 0 && !isCancelled()) {
                    try {
                        root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxDateTime());
                        try {
                            jobj = (JSONObject) root.get("datetime");
                            dateCal.setTime(dateFormat.parse(jobj.get("date").toString()));
                            timeCal.setTime(timeFormat.parse(jobj.get("time").toString()));
                        } catch (ParseException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        } catch (NullPointerException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                        startDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                        // Starts the test with 3 as the second argument, the operator index in the
                        // position where the server test passes 5060, then cntPin, timePin and
                        // true.
                        LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 3, accPin, cntPin, timePin, true);
                        boolean finished;
                        int timestep = 0;
                        do {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            // Same one-second progress loop as the server worker, scaled by
                            // timePin.
                            view.setPinTestProgress(Math.round(100 * (float) timestep / (float) timePin));
                            timestep++;
                        } while (timestep < timePin && !isCancelled());
                        if (!isCancelled()) {
                            int iter = 0;
                            do {
                                try {
                                    Thread.sleep(3000);
                                    // Same poll of voip_calls_test.role: at most ten tries three
                                    // seconds apart, with any exception counted as not finished.
                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagConnectionsTest(LibraPC.getController().getActiveEndpointIdx()));
                                    finished = ((Number) ((JSONObject) root.get("voip_calls_test")).get("role")).intValue() == 0;
                                } catch (Exception ex) {
                                    finished = false;
                                }
                                iter++;
                            } while (!finished && !isCancelled() && iter <10);
                            if (finished && !isCancelled()) {
                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxDateTime());
                                try {
                                    jobj = (JSONObject) root.get("datetime");
                                    dateCal.setTime(dateFormat.parse(jobj.get("date").toString()));
                                    timeCal.setTime(timeFormat.parse(jobj.get("time").toString()));
                                } catch (ParseException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                } catch (NullPointerException ex) {
                                    PLogger.get().log(Level.SEVERE, null, ex);
                                }
                                stopDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx()));
                                JSONArray callshistory = (JSONArray) root.get("voip_calls_history_idx");
                                // fid again names the newest history id from the index; its calls
                                // and media details are read below.
                                int fid =  ((Number) ((JSONObject) callshistory.get(callshistory.size() - 1)).get("id")).intValue();

                                IEndpoint ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                                HashMap<Long, JSONObject> mediaMap = new HashMap<>();
                                for (int i = 0; i < ep.getCards().size(); i++) {
                                    if (i != ep.getMasterCardIdx()) {
                                        JSONObject rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), i, fid));
                                        JSONObject voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                                        JSONArray callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                                        for (Object callMedia : callsMedia) {
                                            long uidMedia = ((Number) ((JSONObject) callMedia).get("uid")).longValue();
                                            jobj = (JSONObject) ((JSONObject) callMedia).get("details");
                                            mediaMap.put(uidMedia, jobj);
                                        }
                                    }
                                }
                                
                                root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), fid));
                                JSONObject  voip_calls_history = (JSONObject) root.get("voip_calls_history");
                                JSONArray calls = (JSONArray) voip_calls_history.get("calls");
                                // Same fallback as the server worker: when the newest id holds
                                // fewer than cntPin calls and an older id exists, that id's calls
                                // are placed in front and the media map is rebuilt from it.
                                if (calls.size() < cntPin && callshistory.size() > 1 && !isCancelled()) {
                                    fid = ((Number) ((JSONObject) callshistory.get(callshistory.size() - 2)).get("id")).intValue();
                                    ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                                    mediaMap = new HashMap<>();
                                    for (int i = 0; i < ep.getCards().size(); i++) {
                                        if (i != ep.getMasterCardIdx()) {
                                            JSONObject rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), i, fid));
                                            JSONObject voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                                            JSONArray callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                                            for (Object callMedia : callsMedia) {
                                                long uidMedia = ((Number) ((JSONObject) callMedia).get("uid")).longValue();
                                                jobj = (JSONObject) ((JSONObject) callMedia).get("details");
                                                mediaMap.put(uidMedia, jobj);
                                            }
                                        }
                                    }
                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), fid));
                                    voip_calls_history = (JSONObject) root.get("voip_calls_history");
                                    calls.addAll(0, (JSONArray) voip_calls_history.get("calls"));
                                }

                                view.setPinTestProgress(99);
                                // Same filter as the server worker: negative acc only, and
                                // timestamps within the window including both ends.
                                for (int i = 0; i < calls.size() && !isCancelled(); i++) {
                                    if (((Number) ((JSONObject) calls.get(i)).get("acc")).intValue() >= 0) {
                                        calls.remove(i);
                                        i--;
                                    } else {
                                        try {
                                            dateCal.setTime(dateFormat.parse(((JSONObject) calls.get(i)).get("date").toString()));
                                            timeCal.setTime(timeFormat.parse(((JSONObject) calls.get(i)).get("time").toString()));
                                        } catch (ParseException ex) {
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                        } catch (NullPointerException ex) {
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                        }
                                        tmpDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                                        if (tmpDate.before(startDate) || tmpDate.after(stopDate)) {
                                            calls.remove(i);
                                            i--;
                                        }
                                    }
                                }
                                TestResults testResults = new TestResults(false);
                                if (!calls.isEmpty()) {
                                    // The acc of the newest remaining call selects the run; only
                                    // calls with the same acc string remain.
                                    String testId = ((JSONObject) calls.get(calls.size() - 1)).get("acc").toString();
                                    for (int i = 0; i < calls.size(); i++) {
                                        if (!(((JSONObject) calls.get(i)).get("acc").toString()).equals(testId)) {
                                            calls.remove(i);
                                            i--;
                                        }
                                    }
                                    // Backward walk over the unbroken run of CONNECTED calls at
                                    // the end of the list, as in the server worker.
                                    for (int i = calls.size()-1; i >= 0 && !isCancelled() && ((JSONObject) calls.get(i)).get("acc").toString().equals(testId) && ((Number) ((JSONObject) calls.get(i)).get("state")).intValue() == CALLSTATES.CONNECTED.ordinal(); i--) {
                                        jobj = (JSONObject) ((JSONObject) calls.get(i)).get("details");
                                        long uid = ((Number) ((JSONObject) calls.get(i)).get("uid")).longValue();
                                        long stopltime = ((Number) jobj.get("ltime")).longValue();
                                        // Same substitution as the server worker: card details
                                        // replace the call's own details when its ltime is 0 and
                                        // the uid is in the media map.
                                        if (stopltime == 0 && mediaMap.get(uid) != null) {
                                            jobj = mediaMap.get(uid);
                                        }
                                        JSONObject rx = (JSONObject) jobj.get("rx");
                                        JSONObject tx = (JSONObject) jobj.get("tx");                                        
                                        JSONObject rxJitter = (JSONObject) rx.get("jitter");
                                        JSONObject txJitter = (JSONObject) tx.get("jitter");
                                        JSONObject rxLossPeriod = (JSONObject) rx.get("lossPeriod");
                                        JSONObject txLossPeriod = (JSONObject) tx.get("lossPeriod");

                                        testResults.passed++;
                                        testResults.rx_pkt += ((Number)rx.get("pkt")).intValue();
                                        testResults.tx_pkt += ((Number)tx.get("pkt")).intValue();
                                        testResults.rx_pktloss += ((Number)rx.get("loss")).intValue();
                                        testResults.tx_pktloss += ((Number)tx.get("loss")).intValue();
                                        testResults.rx_jitter_avg += ((Number)rxJitter.get("avg")).intValue();
                                        testResults.tx_jitter_avg += ((Number)txJitter.get("avg")).intValue();
                                        testResults.rx_loss_avg += ((Number)rxLossPeriod.get("avg")).intValue();
                                        testResults.tx_loss_avg += ((Number)txLossPeriod.get("avg")).intValue();

                                        String encoding = jobj.get("encodingName").toString();
                                        float rxptime = (float) ((Number)(Number) rx.get("ptime")).intValue() / (float) 1000;
                                        float txptime = (float) ((Number)(Number) tx.get("ptime")).intValue() / (float) 1000;

                                        // Same per-call formula as the server worker, 8 / ptime *
                                        // (brate / 0.02 * ptime + 54), summed over the counted
                                        // calls.
                                        testResults.rx_bandwidth += 8 / rxptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02F) * rxptime + 54);
                                        testResults.tx_bandwidth += 8 / txptime * ((ENCODING.getByEncoding(encoding).getBrate() / 0.02F) * txptime + 54);
                                        if (!testResults.rtcpFrame) {
                                            testResults.rtcpFrame = ((Number) tx.get("updateCnt")).intValue() > 0;
                                        }
                                        if (((Number)rxJitter.get("max")).intValue() > testResults.rx_jitter_max) {
                                            testResults.rx_jitter_max = ((Number)rxJitter.get("max")).intValue();
                                        }
                                        if (((Number)rxJitter.get("min")).intValue() < testResults.rx_jitter_min) {
                                            testResults.rx_jitter_min = ((Number)rxJitter.get("min")).intValue();
                                        }
                                        if (((Number)rxLossPeriod.get("max")).intValue() > testResults.rx_loss_max) {
                                            testResults.rx_loss_max = ((Number)rxLossPeriod.get("max")).intValue();
                                        }
                                        if (((Number)rxLossPeriod.get("min")).intValue() < testResults.rx_loss_min) {
                                            testResults.rx_loss_min = ((Number)rxLossPeriod.get("min")).intValue();
                                        }
                                        // As in the server worker, tx extremes come only from
                                        // calls with tx updateCnt above zero.
                                        if (((Number) tx.get("updateCnt")).intValue() > 0) {
                                            if (((Number)txJitter.get("max")).intValue() > testResults.tx_jitter_max) {
                                                testResults.tx_jitter_max = ((Number)txJitter.get("max")).intValue();
                                            }
                                            if (((Number)txJitter.get("min")).intValue() < testResults.tx_jitter_min) {
                                                testResults.tx_jitter_min = ((Number)txJitter.get("min")).intValue();
                                            }
                                            if (((Number)txLossPeriod.get("max")).intValue() > testResults.tx_loss_max) {
                                                testResults.tx_loss_max = ((Number)txLossPeriod.get("max")).intValue();
                                            }
                                            if (((Number)txLossPeriod.get("min")).intValue() < testResults.tx_loss_min) {
                                                testResults.tx_loss_min = ((Number)txLossPeriod.get("min")).intValue();
                                            }
                                        }
                                    }
                                }
                                if (!isCancelled()) {
                                    // Unlike the server test, any positive passed count publishes
                                    // averaged figures, even when fewer than cntPin calls
                                    // connected.
                                    if (testResults.passed > 0) {
                                        testResults.rx_jitter_avg = testResults.rx_jitter_avg / (1000 * testResults.passed);
                                        testResults.tx_jitter_avg = testResults.tx_jitter_avg / (1000 * testResults.passed);
                                        testResults.rx_jitter_max = testResults.rx_jitter_max / 1000;
                                        testResults.tx_jitter_max = testResults.tx_jitter_max / 1000;
                                        testResults.rx_jitter_min = testResults.rx_jitter_min / 1000;
                                        testResults.tx_jitter_min = testResults.tx_jitter_min / 1000;
                                        testResults.rx_loss_avg = testResults.rx_loss_avg / testResults.passed;
                                        testResults.tx_loss_avg = testResults.tx_loss_avg / testResults.passed;
                                        publish(new TestResults[]{testResults});
                                    } else {
                                        // Nothing was counted, so all-zero results are published;
                                        // passed is 0 in both forms, so no count is lost.
                                        publish(new TestResults[]{new TestResults(true)});
                                    }
                                    // The report is read whenever some requested calls did not
                                    // connect, including after a partial pass whose figures were
                                    // already published. Example: cntPin 5 and passed 3 publish
                                    // averaged figures and then look up the error statuses.
                                    if (cntPin - testResults.passed > 0 && !isCancelled()) {
                                        try {
                                            // Same two-step report read as the server worker:
                                            // lastFileId from id 0, then the entries of that id
                                            // and the previous one, with the older entries first.
                                            root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), 0));
                                            JSONObject voip_report = (JSONObject) root.get("voip_report");
                                            int lastId = ((Number) voip_report.get("lastFileId")).intValue();
                                            if (!isCancelled()) {
                                                JSONArray entries;
                                                try {
                                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), lastId));
                                                    voip_report = (JSONObject) root.get("voip_report");
                                                    entries = (JSONArray) voip_report.get("entries");
                                                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), lastId - 1));
                                                    voip_report = (JSONObject) root.get("voip_report");
                                                    entries.addAll(0, (JSONArray) voip_report.get("entries"));
                                                    Map<Integer, String> exceptions = new TreeMap<>();
                                                    for (Object obj : entries) {
                                                        if (isCancelled()) {
                                                            break;
                                                        }
                                                        JSONObject entry = (JSONObject) obj;
                                                        try {
                                                            dateCal.setTime(dateFormat.parse(entry.get("date").toString()));
                                                            timeCal.setTime(timeFormat.parse(entry.get("time").toString()));
                                                        } catch (ParseException ex) {
                                                            PLogger.get().log(Level.SEVERE, null, ex);
                                                        } catch (NullPointerException ex) {
                                                            PLogger.get().log(Level.SEVERE, null, ex);
                                                        }
                                                        tmpDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                                                        int type = ((Number) entry.get("type")).intValue();
                                                        // Strict window and CALL_ERROR type, as in the
                                                        // server worker; the TreeMap keeps one line per
                                                        // status number in ascending order.
                                                        if (tmpDate.after(startDate) && tmpDate.before(stopDate) && REPORTTYPES.getById(type) == REPORTTYPES.CALL_ERROR) {
                                                            int statusno = ((Number) entry.get("status")).intValue();
                                                            String status = CODESTATUSES.getStatus(statusno);
                                                            exceptions.put(statusno, status);
                                                        }
                                                    }
                                                    if (!isCancelled() && !exceptions.isEmpty()) {
                                                        String[] exceptionsList = new String[exceptions.size()];
                                                        int i = 0;
                                                        for (Map.Entry<Integer, String> entry : exceptions.entrySet()) {
                                                            exceptionsList[i++] = String.format("%d %s", entry.getKey(), entry.getValue());
                                                        }
                                                        view.setPinExceptionsList(exceptionsList);
                                                    }
                                                } catch (PbxOperationException ex) {
                                                } catch (PbxNoConnectionException ex) {
                                                }
                                            }
                                        } catch (PbxOperationException ex) {
                                            // lastFileId failures are logged; entry-read failures
                                            // are dropped without logging by the inner catch.
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                        } catch (PbxNoConnectionException ex) {
                                            PLogger.get().log(Level.SEVERE, null, ex);
                                        }
                                    }
                                    // Sent after the optional report lookup, unless the worker was
                                    // cancelled.
                                    view.setPinTestProgress(100);
                                }
                                // Unlike the server worker, a cancellation during history analysis
                                // also sends the 0 run call with the pin arguments.
                                if(isCancelled()){
                                    LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 0, accPin, cntPin, timePin, true);
                                }
                            } else {
                                // Reached when polling ran out of tries or was cancelled; the 0
                                // run call is sent with the same pin arguments, and true is
                                // returned.
                                LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 0, accPin, cntPin, timePin, true);
                            }
                            return true;
                        } else {
                            // Reached only after a cancellation during the wait, so this check
                            // always holds.
                            if(isCancelled()){
                                LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), 0, accPin, cntPin, timePin, true);
                            }
                            return false;
                        }
                    } catch (PbxOperationException ex) {
                        // As in the server worker, only PbxOperationException is caught, and done
                        // does not call get to surface other exceptions.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
                return false;
            }

            @Override
            protected void process(List<VoIPConnectionsDiagnosticController.TestResults> chunks) {
                if (!isCancelled()) {
                    for (TestResults results : chunks) {
                        // failed is computed as cntPin minus passed, using the value of cntPin at
                        // display time.
                        view.setPinTestResults(results.passed, (cntPin - results.passed),
                                results.rx_bandwidth,
                                results.rx_jitter_avg, results.rx_jitter_min, results.rx_jitter_max,
                                results.rx_loss_avg, results.rx_loss_min, results.rx_loss_max,
                                results.rx_pkt, results.rx_pktloss, results.rx_lossTypeBurst, results.rx_lossTypeRandom,
                                results.tx_bandwidth,
                                results.tx_jitter_avg, results.tx_jitter_min, results.tx_jitter_max,
                                results.tx_loss_avg, results.tx_loss_min, results.tx_loss_max,
                                results.tx_pkt, results.tx_pktloss, results.tx_lossTypeBurst, results.tx_lossTypeRandom,
                                results.rtcpFrame);
                    }
                }
            }

            @Override
            protected void done() {
                // Same reset as the server worker's done: the flag is cleared, the view leaves the
                // running state and progress becomes -1.
                pinRunning = false;
                view.setPinTestRunning(false);
                view.setPinTestProgress(-1);
            }
        };
        }
    }

    /**
     * Marks the view as running first, then stores cnt and time and executes the worker only if it
     * was freshly built. If a server worker is still running, no new one starts, but cnt and time
     * are overwritten and that worker reads the new values. Example: a second request with cnt 5
     * during a run started with cnt 10 makes the running test's pass rule and failed count use 5.
     */
    public void runServerTestRequest(int cnt, int time) {
        view.setServerTestRunning(true);
        cntServer = cnt;
        timeServer = time;
        createServerWorker();
        if (workerServer.getState() == StateValue.PENDING) {
            workerServer.execute();
        }
    }

    /**
     * The pin index counts only PABXs with a bunch of 0 or more and a VoIP operator on one of its
     * co-lines. This is the same filter as
     * getPinListRequest, so the index matches the list shown to the user.
     */
    public void runPinTestRequest(int pin, int cnt, int time) {
        // The view shows running even when the index turns out to be invalid; the catch below
        // switches it back.
        view.setPinTestRunning(true);
        timePin = time;
        cntPin = cnt;
        // Reset before the lookup, so a PABX without a matching operator leaves -1 and the worker
        // starts nothing.
        accPin = -1;
        // Keeps each PABX whose bunch index is non-negative and one of whose co-lines has a
        // location with a VoIP operator. The break stops at the first match, so each PABX is added
        // at most once.
        List<PIN.PABX> pabxs = new ArrayList<>();
        for (PIN.PABX p : PbxModel.getOriginalPbxModel().getPin().getPabxs()) {
            if (p.getBunch() >= 0) {
                for (Integer colineId : PbxModel.getOriginalPbxModel().getCoLineBunches().get(p.getBunch()).cloneCoLinesIdxs()) {
                    String loc = PbxModel.getOriginalPbxModel().getCoLines().get(colineId).getLocation();
                    if (PbxModel.getOriginalPbxModel().getVoip().getVoipOperators().getByLocation(loc) != null) {
                        pabxs.add(p);
                        break;
                    }
                }
            }
        }
        try{
        // pin indexes the filtered list, not the full PABX list. An index outside it throws
        // IndexOutOfBoundsException, which the catch turns back into a stopped state. The same
        // catch also covers such exceptions from the lookups and the worker start below.
        PIN.PABX pabx = pabxs.get(pin);
        // Takes the first co-line in the bunch whose location has an operator, and stores that
        // operator's position in the operator list; this is the value the pin worker sends to the
        // PBX.
        for (Integer colineId : PbxModel.getOriginalPbxModel().getCoLineBunches().get(pabx.getBunch()).cloneCoLinesIdxs()) {
            String loc = PbxModel.getOriginalPbxModel().getCoLines().get(colineId).getLocation();
            IVoipOperator operator = PbxModel.getOriginalPbxModel().getVoip().getVoipOperators().getByLocation(loc);
            if (operator != null) {
                accPin = PbxModel.getOriginalPbxModel().getVoip().getVoipOperators().indexOf(operator);
                break;
            }
        }
        // As with the server test, a pin worker that is still running is kept and not executed
        // again, while timePin, cntPin and accPin are overwritten under it.
        createPinWorker();
        if (workerPin.getState() == StateValue.PENDING) {
            workerPin.execute();
        }
        }catch(IndexOutOfBoundsException ex){
            view.setPinTestRunning(false);
        }
    }

    /**
     * Cancels only a worker that has started; a PENDING one is left alone. cancel(true) interrupts
     * the sleeping thread, and the worker checks isCancelled between steps, while done resets the
     * view.
     */
    public void stopServerTestRequest(){
        if(workerServer != null && workerServer.getState() == StateValue.STARTED){
            workerServer.cancel(true);
        }
    }

    public void stopPinTestRequest(){
         if(workerPin != null && workerPin.getState() == StateValue.STARTED){
            workerPin.cancel(true);
        }
    }

    /**
     * Returns the flag set on the worker thread, so it can still read false just after
     * runServerTestRequest.
     */
    public boolean isServerTestRunningRequest(){
        return serverRunning;
    }

    public boolean isPinTestRunningRequest(){
        return pinRunning;
    }

    /**
     * Starts two independent one-shot workers: one reads the licensed channel limit and the other
     * counts registered devices. Each calls setReceivingStatus(false) on its own success and
     * setReceivingException on its own failure, so the view can receive both outcomes. New workers
     * are created on every call, and earlier ones are not cancelled.
     */
    public void getVoipChannelsAndLoggedRequest() {
        view.setReceivingStatus(true);
        workerVoipCh = new SwingWorker<Integer, Object>() {
            @Override
            protected Integer doInBackground() {
                if (LibraPC.getController().isPbxConnected() && !isCancelled()) {
                    JSONObject root;
                    JSONArray licenses;
                    try {
                        // Returns the limit of the first license whose description is "VoIP
                        // channels", ignoring case. It returns -1 when there is no such license,
                        // the PBX is disconnected, or a PBX exception is caught.
                        root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxLicenses());
                        licenses = (JSONArray) root.get("license");
                        for (Object lic : licenses) {
                            if (((JSONObject) lic).get("description").toString().equalsIgnoreCase("VoIP channels")) {
                                return ((Number)((JSONObject) lic).get("limit")).intValue();
                            }
                        }
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (PbxNoConnectionException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                return -1;
            }

            @Override
            protected void done() {
                if (!isCancelled()) {
                    try {
                        // done runs after completion, so get does not block. A runtime exception
                        // from doInBackground arrives as ExecutionException and is shown as a
                        // receiving error, and a limit of 0 is treated as an error too, because
                        // only positive values are accepted.
                        int val = get();
                        if (val > 0) {
                            view.setReceivingStatus(false);
                            view.setServerMaximumVoipChannels(val);
                        } else {
                            view.setReceivingException();
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                        view.setReceivingException();
                    } catch (ExecutionException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                        view.setReceivingException();
                    }
                }
            }
        };
        workerVoipCh.execute();

        workerVoipLog = new SwingWorker<Integer, Object>() {
            @Override
            protected Integer doInBackground() {
                if (LibraPC.getController().isPbxConnected() && !isCancelled()) {
                    JSONObject root;
                    JSONObject json;
                    JSONArray devices;
                    try {
                        // Counts devices whose status number is 200. Example: statuses 200, 200
                        // and another value give 2.
                        root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoIP());
                        json = (JSONObject) root.get("voip");
                        devices = (JSONArray) json.get("devices");
                        int accs = 0;
                        for (Object dev : devices) {
                            if (((Number)((JSONObject) dev).get("status")).intValue() == 200) {
                                accs++;
                            }
                        }
                        // A count of zero is returned as 1, so done shows a count instead of an
                        // error. The else-if always holds here, because the count cannot be
                        // negative.
                        if (accs > 0) {
                            return accs;
                        } else if (accs == 0) {
                            return 1;
                        }
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (PbxNoConnectionException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                return -1;
            }

            @Override
            protected void done() {
                if (!isCancelled()) {
                    try {
                        // Only positive values reach setCurrentLoggedVoipChannels; the -1 returned
                        // for a disconnected PBX or a failed request becomes a receiving error.
                        int val = get();
                        if (val > 0) {
                            view.setReceivingStatus(false);
                            view.setCurrentLoggedVoipChannels(val);
                        } else {
                            view.setReceivingException();
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                        view.setReceivingException();
                    } catch (ExecutionException ex) {
                        Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                        view.setReceivingException();
                    }
                }
            }
        };
        workerVoipLog.execute();
    }

     /**
      * Builds the pin selector labels with the same filter as runPinTestRequest, so position i in
      * this list is the pin index that method expects. Each label is the PABX description followed
      * by the registrar of the first matching operator, in parentheses.
      */
     public void getPinListRequest(){
        List<String> pins = new ArrayList<>();
        for(PIN.PABX pabx : PbxModel.getOriginalPbxModel().getPin().getPabxs()){
            if(pabx.getBunch() >= 0){
                for (Integer colineId : PbxModel.getOriginalPbxModel().getCoLineBunches().get(pabx.getBunch()).cloneCoLinesIdxs()) {
                    String loc = PbxModel.getOriginalPbxModel().getCoLines().get(colineId).getLocation();
                    IVoipOperator operator = PbxModel.getOriginalPbxModel().getVoip().getVoipOperators().getByLocation(loc);
                    if(operator != null){
                        pins.add(pabx.getDescription()+" ("+operator.getRegistrar()+")");
                        break;
                    }
                }
            }
        }
        // toArray with a zero-length array returns an empty array, not null, when no PABX
        // qualifies.
        view.setPinList(pins.toArray(new String[0]));
    }

    /**
     * Cancels all four workers with interruption and drops the references, so a later run builds
     * new test workers. Cancelled test workers still run done, which resets the view; cancelled
     * status workers skip their done updates.
     */
    public void disposeRequest(){
        if(workerServer != null){
            workerServer.cancel(true);
            workerServer = null;
        }
        if(workerPin != null){
            workerPin.cancel(true);
            workerPin = null;
        }
        if(workerVoipCh != null){
            workerVoipCh.cancel(true);
            workerVoipCh = null;
        }
        if(workerVoipLog != null){
            workerVoipLog.cancel(true);
            workerVoipLog = null;
        }
    }
}
