/*
 * Runs the LAN/WAN VoIP diagnostics for the PBX behind a Swing panel. A request picks the tests. A
 * SwingWorker then starts each chosen test on the PBX through LibraPC's controller, polls the JSON
 * report about once or twice a second, and publishes progress and results to the view on the event
 * thread. The worker first reports IP and MAC collisions, then runs gateway, public IP, DNS, link
 * speed, TCP and UDP forwarding and UDP blocking in that order, each only when its flag is set.
 * Finished results are kept in lastResults, which the save and summary methods turn into localized
 * text. The test flags, port range and running state are fields shared by the request methods and
 * the worker.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Created with one view and driven from the event thread through the request methods. It keeps at
 * most one worker in the worker field and builds a new one only after the previous one is finished
 * or cancelled.
 */
public class VoIPLanWanDiagnosticController {

    /**
     * Callbacks the controller uses to show state. Progress and result setters are only called
     * from the worker's process and done, so they run on the event thread. The list and autotest
     * setters are called from the constructor and the request methods.
     */
    public interface IVoIPLanWanDiagnosticView {

        /**
         * Shown once from the constructor using endpoint 0's setting; later changes go back to the
         * model through setAutotestsEnabledRequest.
         */
        public void setAutotestEnabled(boolean enabled);

        /**
         * Receives endpoint 0's interval as stored in the model, with no unit conversion here.
         */
        public void setAutotestInterval(int time);

        /**
         * Gets true from runTestsRequest before the worker exists, and false from done, including
         * after a cancel.
         */
        public void setRunning(boolean run);

        /**
         * Parallel arrays with one slot per card of the active endpoint: whether a collision was
         * found, the card's slot index, and the other device's MAC. The MAC gets the time in
         * parentheses when the reported date is today, and is empty when nothing was found.
         */
        public void setIPCollisionResult(boolean[] nFound, int[] nSlotIdx, String[] sMac);

        /**
         * Same layout as the IP collision call, but the text is the other device's IP address
         * instead of a MAC.
         */
        void setMACCollisionResult(boolean[] nFound, int[] nSlotIdx, String[] sIp);

        /**
         * Gets the gateway IP (empty on timeout), the success flag, the tested card's slot index,
         * and a message. The message is the IP again on success, a status name or empty on
         * failure, or TIMEDOUT.
         */
        void setGatewayResult(String nGatewayIP, boolean nGatewayStatus, int gatewaySlotIdx, String msg);

        /**
         * Each progress setter gets a percent computed from the poll count and that test's pass
         * limit. The divisors differ per test, so steps range from about 3 per pass down to under
         * 1.
         */
        void setGatewayProgress(int precent);

        /**
         * sDNSIP lists each server's address, with " - status" added for servers that failed or
         * when the test timed out.
         */
        void setDNSResult(boolean nDNSStatus, String sDNSIP);

        void setDNSProgress(int precent);

        /**
         * The text is the IP found, or a status name when the lookup failed or timed out.
         */
        void setPublicIPResult(boolean nPublicIPStatus, String sPublicIP);

        void setPublicIPProgress(int precent);

        /**
         * sPorts lists only the ports that failed, with consecutive ports joined into ranges, such
         * as 5060-5062, 5070. It is empty when none failed.
         */
        void setPortForwardingTCPResult(boolean nTCPStatus, String sPorts);

        void setPortForwardingTCPProgress(int precent);

        void setPortForwardingUDPResult(boolean nUDPStatus, String sPorts);

        void setPortForwardingUDPProgress(int precent);

        /**
         * The text holds the speed in kbit/s with a derived call count on success, or a status
         * name on failure.
         */
        void setLinkSpeedDownloadResult(boolean nDownloadStatus, String sDownloadSpeed);

        void setLinkSpeedDownloadProgress(int precent);

        void setLinkSpeedUploadResult(boolean nUploadStatus, String sUploadSpeed);

        void setLinkSpeedUploadProgress(int precent);

        /**
         * Gets the success flag and the compressed failed-port list only. The tested range travels
         * in the result but is only used by the save and summary methods.
         */
        void setBlockingUDPResult(boolean nBlockingStatus, String sBlockingPorts);

        void setBlockingUDPProgress(int precent);

        /**
         * Each key is the endpoint's index in the model, and each entry's toString is its display
         * label.
         */
        void updateEndpoints(List<Map.Entry<Integer, String>> listOfEndpoints);

        /**
         * Card labels in group.position form, in the endpoint's card order, so the chosen position
         * is the cardIdx passed back to runTestsRequest.
         */
        void updateCards(List<String> listOfCards);

        /**
         * Called from done when the run returned FALSE, or ended with an exception, without being
         * cancelled.
         */
        public void setException();
    }
    private final IVoIPLanWanDiagnosticView view;

    /**
     * One published item. An Integer first parameter marks progress. Otherwise the layout depends
     * on the type: GATEWAY is IP, Boolean, slot, message; BLOCKING_UDP is Boolean, ports, range;
     * the collisions are boolean[], int[], String[]; the others are Boolean, text.
     */
    private class TestResult {

        /**
         * Holds the varargs in the order passed; process, saveToFileRequest and
         * getLastResultRequest all read them by position.
         */
        private Object[] params;
        private TestType testType;

        /**
         * Copies the varargs into a new array, so the caller's array is not shared. Arrays passed
         * as elements, such as the collision arrays, are still the same objects.
         */
        public TestResult(TestType t, Object... param) {
            params = new Object[param.length];
            System.arraycopy(param, 0, params, 0, param.length);
            testType = t;
        }

        /**
         * An index past the end gives null instead of an exception. A caller asking for a position
         * this type does not carry therefore gets null.
         */
        public Object getParam(int nIdx) {
            if (nIdx < params.length && params.length >= 0) {
                return params[nIdx];
            }
            return null;
        }

        public TestType getType() {
            return testType;
        }
    }

    /**
     * One constant per kind of item the worker publishes. The two collision types only ever carry
     * results, never progress.
     */
    private enum TestType {
        IPCOLLISION,
        MACCOLLISION,
        GATEWAY,
        DNS,
        PUBLICIP,
        PORT_FORWARDING_TCP,
        PORT_FORWARDING_UDP,
        LINKSPEED_DOWNLOAD,
        LINKSPEED_UPLOAD,
        BLOCKING_UDP
    }
    /**
     * The current background run. It is null before the first request and after
     * disposeViewRequest.
     */
    private SwingWorker<Boolean, TestResult> worker = null;
    /**
     * Tests the next run performs. The worker reads these fields when it reaches each test, not
     * once at start, so writing them while a run is active changes the tests that run has still
     * ahead.
     */
    private boolean gatewayTest, dnsTest, publicIpTest, downloadTest, uploadTest, tcpTest, udpTest, blockTest;
    /**
     * Ends of the UDP blocking range. The worker splits it into chunks of 100 ports and starts one
     * PBX test per chunk.
     */
    private int blockPortStart, blockPortStop;
    /**
     * True from the start of doInBackground until done runs; isRunningRequest returns it.
     */
    private boolean running = false;
    /**
     * Final results of the latest run in the order the view received them, excluding progress
     * items. It is emptied once the first report of a new run has parsed.
     */
    private final List<TestResult> lastResults;

    /**
     * Binds the new worker to cardIdx and to the connection mode read now. If a worker is still
     * running it is kept unchanged, together with its own cardIdx, and no new one is made.
     */
    private void createTestWorker(final int cardIdx) {
        // Read once so every PBX call of this run goes by the same route, even if the setting
        // changes mid-run.
        final boolean connectByPbx = !LibraPC.getController().getDirectConnect();
        // A worker that is done or cancelled cannot be executed again, so a fresh one is needed
        // for each run.
        if (worker == null || worker.isDone() || worker.isCancelled()) {
            worker = new SwingWorker<Boolean, TestResult>() {

                @Override
                protected Boolean doInBackground() {
                    // Set on the background thread. The view was already switched to running by
                    // runTestsRequest.
                    running = true;
                    // Without a connection nothing is fetched and the method returns FALSE, which
                    // makes done call setException.
                    if (LibraPC.getController().isPbxConnected()) {
                        try {
                            // One report for the active endpoint carries the state of every test.
                            // Each poll below fetches the whole report again and reads only its
                            // own section.
                            String jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                            JSONObject voip_test = (JSONObject) root.get("voip_test");
                            // Cleared only after the first report parsed, so a run that fails
                            // before this point keeps the previous results for saving.
                            lastResults.clear();
                            // DETECT IP ADDRESS COLLISION
                            JSONArray ipCollisionArray = (JSONArray) voip_test.get("IPcollision");
                            // Cards come from the live model. The collision arrays are read by the
                            // same index, so they must hold at least one entry per card.
                            IEndpoint ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                            ICards cards = ep.getCards();                          
                            // Parallel arrays sized to the card count. With no cards they stay
                            // empty and the view gets empty arrays.
                            boolean[] foundArray = new boolean[cards.size()];
                            int[] slotArray = new int[cards.size()];
                            String[] macArray = new String[cards.size()];
                            for (int i = 0; i < cards.size(); i++) {
                                JSONObject ipCollision = (JSONObject) ipCollisionArray.get(i);
                                // Any collision the PBX reports is marked found, whatever its
                                // date. The date only decides whether the time is appended.
                                if ((Boolean) ipCollision.get("found")) {
                                    try {
                                        // The date is read as day-month-year. If it falls on
                                        // today's local date, the text becomes the MAC followed by
                                        // the time in parentheses; an older date shows the MAC
                                        // alone.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        Calendar collisionCalendar = Calendar.getInstance();
                                        collisionCalendar.setTime(dateFormat.parse(ipCollision.get("date").toString()));
                                        Calendar localCalendar = Calendar.getInstance();
                                        // Year, month and day are compared one by one, so the time
                                        // of day on either calendar plays no part.
                                        if (collisionCalendar.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR) && collisionCalendar.get(Calendar.MONTH) == localCalendar.get(Calendar.MONTH) && collisionCalendar.get(Calendar.DAY_OF_MONTH) == localCalendar.get(Calendar.DAY_OF_MONTH)) {
                                            foundArray[i] = Boolean.TRUE;
                                            slotArray[i] = cards.get(i).getSlotIdx();
                                            macArray[i] = ipCollision.get("MAC").toString() + " (" + ipCollision.get("time").toString() + ")";
                                        } else {
                                            foundArray[i] = Boolean.TRUE;
                                            slotArray[i] = cards.get(i).getSlotIdx();
                                            macArray[i] = ipCollision.get("MAC").toString();
                                        }
                                    } catch (ParseException ex) {
                                        foundArray[i] = Boolean.TRUE;
                                        slotArray[i] = cards.get(i).getSlotIdx();
                                        macArray[i] = ipCollision.get("MAC").toString();
                                    }
                                } else {
                                    // With no collision the slot is still filled, so the view can
                                    // label every card's row.
                                    foundArray[i] = Boolean.FALSE;
                                    slotArray[i] = cards.get(i).getSlotIdx();
                                    macArray[i] = "";
                                }
                            }
                            // Published before any selected test runs, so collisions are shown
                            // even when no test flag is set.
                            publish(new TestResult(TestType.IPCOLLISION, foundArray, slotArray, macArray));
                            // DETECT MAC ADDRESS COLLISION
                            JSONArray macCollisionArray = (JSONArray) voip_test.get("MACcollision");
                            // New arrays are needed: the IP collision arrays now belong to the
                            // published item, which process may still be reading on the event
                            // thread.
                            foundArray = new boolean[cards.size()];
                            slotArray = new int[cards.size()];
                            String[] ipArray = new String[cards.size()];
                            for (int i = 0; i < cards.size(); i++) {
                                JSONObject macCollision = (JSONObject) macCollisionArray.get(i);
                                // Same date rule as for IP collisions, with the other device's IP
                                // in place of a MAC.
                                if ((Boolean) macCollision.get("found")) {
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        Calendar collisionCalendar = Calendar.getInstance();
                                        collisionCalendar.setTime(dateFormat.parse(macCollision.get("date").toString()));
                                        Calendar localCalendar = Calendar.getInstance();
                                        if (collisionCalendar.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR) && collisionCalendar.get(Calendar.MONTH) == localCalendar.get(Calendar.MONTH) && collisionCalendar.get(Calendar.DAY_OF_MONTH) == localCalendar.get(Calendar.DAY_OF_MONTH)) {
                                            foundArray[i] = Boolean.TRUE;
                                            slotArray[i] = cards.get(i).getSlotIdx();
                                            ipArray[i] = macCollision.get("IP").toString() + " (" + macCollision.get("time").toString() + ")";
                                        } else {
                                            foundArray[i] = Boolean.TRUE;
                                            slotArray[i] = cards.get(i).getSlotIdx();
                                            ipArray[i] = macCollision.get("IP").toString();
                                        }
                                    } catch (ParseException ex) {
                                        foundArray[i] = Boolean.TRUE;
                                        slotArray[i] = cards.get(i).getSlotIdx();
                                        ipArray[i] = macCollision.get("IP").toString();
                                    }
                                } else {
                                    foundArray[i] = Boolean.FALSE;
                                    slotArray[i] = cards.get(i).getSlotIdx();
                                    ipArray[i] = "";
                                }
                            }
                            publish(new TestResult(TestType.MACCOLLISION, foundArray, slotArray, ipArray));
                            // Each test is skipped once the worker is cancelled. These checks
                            // between tests are how a cancel ends the run early.
                            if (gatewayTest && !isCancelled()) {
                                // Starts the gateway test for the chosen card. Its state then
                                // shows in later reports under Gateway, with one entry per card.
                                LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 2, connectByPbx); //gateway test
                                boolean isPending;
                                // Counts passes for the limit of 30. Each pass sleeps one second,
                                // and a pass that still sees status 1 sleeps one more, so the wait
                                // tops out near a minute.
                                int iter = 0;
                                do {
                                    isPending = false;
                                    // Progress goes from round(100 x 1 / 30) = 3 on the first pass
                                    // to 100 on the thirtieth. Math.round gives an int that boxes
                                    // to Integer, which is how process tells progress from a
                                    // result.
                                    publish(new TestResult(TestType.GATEWAY, Math.round((100.0f * (iter + 1)) / 30)));
                                    // An interrupt from cancel(true) only cuts this sleep short.
                                    // The loop ends through its isCancelled() condition.
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                    try {
                                        // Each pass fetches the full report again rather than
                                        // asking for one test, then walks down to the Gateway
                                        // section.
                                        jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                        root = (JSONObject) JSONValue.parse(jsonStr);
                                        voip_test = (JSONObject) root.get("voip_test");
                                        JSONObject json = (JSONObject) voip_test.get("Gateway");
                                        JSONArray cardsArray = (JSONArray) json.get("cards");
                                        // cardIdx indexes the report's card entries and the
                                        // model's card list alike, so both must be in the same
                                        // order.
                                        JSONObject cardObject = (JSONObject) cardsArray.get(cardIdx);
                                        System.out.println("staytus=" + cardObject.get("status").toString());
                                        // The code treats status 1 as still running for this card;
                                        // any other value is final.
                                        if (((Number) cardObject.get("status")).intValue() == 1) {
                                            isPending = true;
                                        }
                                        if (!isPending) {
                                            System.out.println("cardIdx=" + cardIdx);
                                            cardObject = (JSONObject) cardsArray.get(cardIdx);
                                            int tmpStatus = ((Number) cardObject.get("status")).intValue();
                                            // Success only when the code equals the OK constant's
                                            // ordinal, so that enum's order must match the codes
                                            // the PBX sends.
                                            Boolean status = tmpStatus == RESULTSTATUSES.OK.ordinal();
                                            // On success the message repeats the gateway IP.
                                            // Otherwise it is the status name, or empty for a code
                                            // getById does not know.
                                            String msg = (tmpStatus == RESULTSTATUSES.OK.ordinal()) ? (json.get("IP").toString()) : (RESULTSTATUSES.getById(tmpStatus) == null ? "" : RESULTSTATUSES.getById(tmpStatus).toString());
                                            // The IP string comes first so process treats this
                                            // item as a result, not progress.
                                            publish(new TestResult(TestType.GATEWAY, json.get("IP").toString(), status, cards.get(cardIdx).getSlotIdx(), msg));
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                            }
                                        }
                                    } catch (PbxNoConnectionException ex) {
                                    } catch (PbxOperationException ex) {
                                    } catch (Exception exc) {
                                    }
                                    iter++;
                                } while (isPending && iter < 30 && !isCancelled());
                                // Once the loop has used all 30 passes, a failed result with an
                                // empty IP and TIMEDOUT is published. getLastResultRequest turns
                                // an empty IP into an empty line.
                                if (iter >= 30) {
                                    publish(new TestResult(TestType.GATEWAY, "", Boolean.FALSE, cards.get(cardIdx).getSlotIdx(), "TIMEDOUT"));
                                }
                            }
                            if (publicIpTest && !isCancelled()) {
                                // Starts the public IP lookup; it reports one overall status under
                                // PublicIp rather than per card.
                                LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 4, connectByPbx); //public ip test
                                int iter = 0;
                                // Starts at 1 so the loop keeps going until a report gives a final
                                // code. A failed fetch leaves the last value in place.
                                int status = 1;
                                do {
                                    // Up to 90 passes. Progress is round(100 x (iter+1) / 90),
                                    // giving 1 on the first pass and 50 on the forty-fifth.
                                    publish(new TestResult(TestType.PUBLICIP, new Integer(Math.round((100.0f * (iter + 1)) / 90))));
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                    try {
                                        jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                        root = (JSONObject) JSONValue.parse(jsonStr);
                                        voip_test = (JSONObject) root.get("voip_test");
                                        JSONObject json = (JSONObject) voip_test.get("PublicIp");
                                        status = ((Number) json.get("status")).intValue();
                                        if (status != 1) {
                                            // A successful lookup still counts as failed when the
                                            // IP differs from the public IP stored for endpoint 0
                                            // in the original model. The text then shows the IP
                                            // that was found.
                                            if (status == RESULTSTATUSES.OK.ordinal() && !json.get("IP").toString().equals(PbxModel.getOriginalPbxModel().getVoip().getEndpoints().get(0).getPublicIp())) {
                                                publish(new TestResult(TestType.PUBLICIP, Boolean.FALSE, (status == RESULTSTATUSES.OK.ordinal()) ? (json.get("IP").toString()) : (RESULTSTATUSES.getById(status) == null ? "" : RESULTSTATUSES.getById(status).toString())));
                                            } else {
                                                // Otherwise success means status OK, with the IP as
                                                // text, or the status name on failure.
                                                publish(new TestResult(TestType.PUBLICIP, (status == RESULTSTATUSES.OK.ordinal()), (status == RESULTSTATUSES.OK.ordinal()) ? (json.get("IP").toString()) : (RESULTSTATUSES.getById(status) == null ? "" : RESULTSTATUSES.getById(status).toString())));
                                            }
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                            }
                                        }
                                    } catch (PbxNoConnectionException ex) {
                                    } catch (PbxOperationException ex) {
                                    } catch (Exception exc) {
                                    }
                                    iter++;
                                } while (status == 1 && iter < 90 && !isCancelled());
                                // After all 90 passes, the name of the last status read is
                                // published as a failure.
                                if (iter >= 90) {
                                    publish(new TestResult(TestType.PUBLICIP, Boolean.FALSE, RESULTSTATUSES.getById(status).toString()));
                                }
                            }
                            if (dnsTest && !isCancelled()) {
                                // Starts the DNS test. The report lists one entry per configured
                                // server under DNS.
                                LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 3, connectByPbx); //dns test
                                int iter = 0;
                                // dnsSize is the server count of the latest report and sets both
                                // the limit of ten passes per server and the progress divisor.
                                // dnsArraySize is reset to it on every pass and counts down as
                                // finished servers are seen.
                                int dnsArraySize = 1;
                                int dnsSize = 1;
                                String[] dnsAddress = null;
                                String[] dnsStatus = null;
                                boolean[] dnsState = null;
                                // Starts true and is ANDed with every stored server's outcome, so
                                // one failed server fails the test.
                                boolean state = true;
                                do {
                                    try {
                                        // Before any report has parsed, dnsSize is 1, so the first
                                        // progress is round(100 / 10) = 10. With three servers the
                                        // second pass shows round(200 / 30) = 7.
                                        publish(new TestResult(TestType.DNS, new Integer(Math.round((100.0f * (iter + 1)) / (10 * dnsSize)))));
                                    } catch (Exception exc) {
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                    try {
                                        jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                        root = (JSONObject) JSONValue.parse(jsonStr);
                                        voip_test = (JSONObject) root.get("voip_test");
                                        JSONArray jsonArray = (JSONArray) voip_test.get("DNS");
                                        dnsArraySize = dnsSize = jsonArray.size();
                                        // The arrays are allocated from the first report that
                                        // parses and reused afterwards. Each pass overwrites the
                                        // slots it reaches.
                                        if(dnsAddress == null) {
                                            dnsAddress = new String[dnsArraySize];
                                            dnsStatus = new String[dnsArraySize];
                                            dnsState = new boolean[dnsArraySize];
                                        }                                                       
                                        // Finished servers are stored from the end backwards. With
                                        // two finished servers, the report's first goes to index 1
                                        // and its second to index 0.
                                        for(Object obj : jsonArray) {
                                            JSONObject json = (JSONObject) obj;
                                            if (((Number) json.get("status")).intValue() != 1) {
                                                --dnsArraySize;
                                                dnsAddress[dnsArraySize] = json.get("IP").toString();
                                                dnsStatus[dnsArraySize] = (RESULTSTATUSES.getById(((Number) json.get("status")).intValue()) == null ? "" : RESULTSTATUSES.getById(((Number) json.get("status")).intValue()).toString());
                                                dnsState[dnsArraySize] = ((Number) json.get("status")).intValue() == RESULTSTATUSES.OK.ordinal();
                                            } else {
                                                // The first server still at status 1 ends this pass
                                                // after an extra second. That leaves dnsArraySize
                                                // above zero, so the loop polls again.
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException ex) {
                                                }
                                                break;
                                            }
                                        }
                                    } catch (PbxNoConnectionException ex) {
                                    } catch (PbxOperationException ex) {
                                    } catch (Exception exc) {
                                    }
                                    iter++;
                                } while(iter < 10 * dnsSize && dnsArraySize > 0 && !isCancelled());
                                StringBuilder stringBuilder;
                                // Timed out: every stored server is listed as address - status and
                                // the test fails.
                                if (iter >= 10*dnsSize) {
                                    stringBuilder = new StringBuilder();
                                    // Entries are joined with ", " and the last one is appended
                                    // after the loop without a separator.
                                    for (int i = 0; i < dnsAddress.length - 1; ++i) {
                                        stringBuilder.append(dnsAddress[i]).append(" - ").append(dnsStatus[i]).append(", ");
                                    }
                                    stringBuilder.append(dnsAddress[dnsAddress.length - 1]).append(" - ").append(dnsStatus[dnsStatus.length - 1]);
                                    publish(new TestResult(TestType.DNS, Boolean.FALSE, stringBuilder.toString()));
                                } else {
                                    // Otherwise servers that passed show the address only and
                                    // failed ones show address - status; the overall flag comes
                                    // from the AND below.
                                    stringBuilder = new StringBuilder();
                                    for (int i = 0; i < dnsAddress.length - 1; ++i) {
                                        if(dnsState[i]) {
                                            stringBuilder.append(dnsAddress[i]).append(", ");
                                        } else {
                                            stringBuilder.append(dnsAddress[i]).append(" - ").append(dnsStatus[i]).append(", ");
                                        }
                                    }
                                    if(dnsState[dnsState.length - 1]) {
                                        stringBuilder.append(dnsAddress[dnsAddress.length-1]);
                                    } else {
                                        stringBuilder.append(dnsAddress[dnsAddress.length - 1]).append(" - ").append(dnsStatus[dnsStatus.length - 1]); 
                                    }                                    
                                    for(int i = 0; i < dnsState.length; ++i) {
                                        state &= dnsState[i];
                                    }
                                    publish(new TestResult(TestType.DNS, state, stringBuilder.toString()));
                                }                               
                            }
                            // With both directions selected, one link speed run feeds both rows
                            // from the same report, so the test is started once, not twice.
                            if (downloadTest && uploadTest && !isCancelled()) {
                                LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 7, connectByPbx); //LINKSPEED test
                                int iter = 0;
                                int status = 1;
                                do {
                                    // Both rows advance together, from 2 on the first pass to 50
                                    // at pass 25 of 50.
                                    publish(new TestResult(TestType.LINKSPEED_DOWNLOAD, new Integer(Math.round((100.0f * (iter + 1)) / 50))));
                                    publish(new TestResult(TestType.LINKSPEED_UPLOAD, new Integer(Math.round((100.0f * (iter + 1)) / 50))));
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                    try {
                                        jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                        root = (JSONObject) JSONValue.parse(jsonStr);
                                        voip_test = (JSONObject) root.get("voip_test");
                                        JSONObject json = (JSONObject) voip_test.get("LinkSpeed");
                                        status = ((Number) json.get("status")).intValue();
                                        if (status != 1) {
                                            // Packets per second times pktEthSize times 8, divided
                                            // by 1000, gives kbit/s. For example, 1000 packets of
                                            // 1250 bytes per second give 1000 x 1250 x 8 / 1000 =
                                            // 10000.
                                            int pktEthSize = ((Number) json.get("pktEthSize")).intValue();
                                            int pktDownPerSec = ((Number) json.get("pktDownPerSec")).intValue();
                                            int pktUpPerSec = ((Number) json.get("pktUpPerSec")).intValue();                                           
                                            int speed = pktDownPerSec * pktEthSize * 8 / 1000; // result in kbits/s                                            
                                            // The second number in the G711aConn text is the speed
                                            // divided by 85 with integer division, so 10000 kbit/s
                                            // shows 117.
                                            publish(new TestResult(TestType.LINKSPEED_DOWNLOAD, status == RESULTSTATUSES.OK.ordinal(), status == RESULTSTATUSES.OK.ordinal() ? String.format(I18UIManager.getString("G711aConn", "%d kbit/s (%d połączeń kodekiem G.711a)"), speed, speed / 85) : (RESULTSTATUSES.getById(status) == null ? "" : RESULTSTATUSES.getById(status).toString())));
                                            // Same formula with the upload packet rate. Both rows
                                            // use the same status code, so they pass or fail
                                            // together.
                                            speed = pktUpPerSec * pktEthSize * 8 / 1000; // result in kbits/s
                                            publish(new TestResult(TestType.LINKSPEED_UPLOAD, status == RESULTSTATUSES.OK.ordinal(), status == RESULTSTATUSES.OK.ordinal() ? String.format(I18UIManager.getString("G711aConn", "%d kbit/s (%d połączeń kodekiem G.711a)"), speed, speed / 85) : (RESULTSTATUSES.getById(status) == null ? "" : RESULTSTATUSES.getById(status).toString())));
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                            }
                                        }
                                    } catch (PbxNoConnectionException ex) {
                                    } catch (PbxOperationException ex) {
                                    } catch (Exception exc) {
                                    }
                                    iter++;
                                } while (status == 1 && iter < 50 && !isCancelled());
                                // After 50 passes both rows get the name of the last status read
                                // as a failure.
                                if (iter >= 50) {
                                    publish(new TestResult(TestType.LINKSPEED_DOWNLOAD, Boolean.FALSE, RESULTSTATUSES.getById(status).toString()));
                                    publish(new TestResult(TestType.LINKSPEED_UPLOAD, Boolean.FALSE, RESULTSTATUSES.getById(status).toString()));
                                }
                            } else {
                                // Download alone still starts the same link speed test but reads
                                // only pktDownPerSec and fills only the download row.
                                if (downloadTest && !isCancelled()) {
                                    LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 7, connectByPbx); //LINKSPEED Download test
                                    int iter = 0;
                                    int status = 1;
                                    do {
                                        publish(new TestResult(TestType.LINKSPEED_DOWNLOAD, new Integer(Math.round((100.0f * (iter + 1)) / 50))));
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ex) {
                                        }
                                        try {
                                            jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);

                                            root = (JSONObject) JSONValue.parse(jsonStr);
                                            voip_test = (JSONObject) root.get("voip_test");
                                            JSONObject json = (JSONObject) voip_test.get("LinkSpeed");
                                            status = ((Number) json.get("status")).intValue();
                                            if (status != 1) {
                                                int pktEthSize = ((Number) json.get("pktEthSize")).intValue();
                                                        int pktDownPerSec = ((Number) json.get("pktDownPerSec")).intValue();
                                                        // Same kbit/s formula as in the combined branch, so
                                                        // 1000 packets of 1250 bytes per second give 10000.
                                                        int speed = pktDownPerSec * pktEthSize * 8 / 1000; // result in kbits/s
                                                publish(new TestResult(TestType.LINKSPEED_DOWNLOAD, status == RESULTSTATUSES.OK.ordinal(), status == RESULTSTATUSES.OK.ordinal() ? String.format(I18UIManager.getString("G711aConn", "%d kbit/s (%d połączeń kodekiem G.711a)"), speed, speed / 85) : (RESULTSTATUSES.getById(status) == null ? "" : RESULTSTATUSES.getById(status).toString())));
                                            } else {
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException ex) {
                                                }
                                            }
                                        } catch (PbxNoConnectionException ex) {
                                        } catch (PbxOperationException ex) {
                                        } catch (Exception exc) {
                                        }
                                        iter++;
                                    } while (status == 1 && iter < 50 && !isCancelled());
                                    if (iter >= 50) {
                                        publish(new TestResult(TestType.LINKSPEED_DOWNLOAD, Boolean.FALSE, RESULTSTATUSES.getById(status).toString()));
                                    }
                                } else {
                                    // Reached only when download is not selected; upload alone
                                    // reads only pktUpPerSec and fills only the upload row.
                                    if (uploadTest && !isCancelled()) {
                                        LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 7, connectByPbx); //LINKSPEED Upload test
                                        int iter = 0;
                                        int status = 1;
                                        do {
                                            publish(new TestResult(TestType.LINKSPEED_UPLOAD, new Integer(Math.round((100.0f * (iter + 1)) / 50))));
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                            }
                                            try {
                                                jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                                root = (JSONObject) JSONValue.parse(jsonStr);
                                                voip_test = (JSONObject) root.get("voip_test");
                                                JSONObject json = (JSONObject) voip_test.get("LinkSpeed");
                                                status = ((Number) json.get("status")).intValue();
                                                if (status != 1) {
                                                    int pktEthSize = ((Number) json.get("pktEthSize")).intValue();
                                                    int pktUpPerSec = ((Number) json.get("pktUpPerSec")).intValue();
                                                    // Upload speed by the same formula. The G711aConn
                                                    // count is again speed / 85 with integer division.
                                                    int speed = pktUpPerSec * pktEthSize * 8 / 1000; // result in kbits/s
                                                    publish(new TestResult(TestType.LINKSPEED_UPLOAD, status == RESULTSTATUSES.OK.ordinal(), status == RESULTSTATUSES.OK.ordinal() ? String.format(I18UIManager.getString("G711aConn", "%d kbit/s (%d połączeń kodekiem G.711a)"), speed, speed / 85)  : (RESULTSTATUSES.getById(status) == null ? "" : RESULTSTATUSES.getById(status).toString())));
                                                } else {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException ex) {
                                                    }
                                                }
                                            } catch (PbxNoConnectionException ex) {
                                            } catch (PbxOperationException ex) {
                                            } catch (Exception exc) {
                                            }
                                            iter++;
                                        } while (status == 1 && iter < 50 && !isCancelled());
                                        if (iter >= 50) {
                                            publish(new TestResult(TestType.LINKSPEED_UPLOAD, Boolean.FALSE, RESULTSTATUSES.getById(status).toString()));
                                        }
                                    }
                                }
                            }                            
                            // TCP
                            if (tcpTest && !isCancelled()) {
                                // Starts the TCP forwarding check. The report holds an overall
                                // status plus one entry per port under PortForwardingTcp.
                                LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 6, connectByPbx); //PortForwardingTcp test
                                int iter = 0;
                                // A TreeMap keeps ports in ascending order, which the range
                                // compression below relies on.
                                Map<Integer, Boolean> tcpPorts = new TreeMap<>();
                                // Cleared as soon as the overall status is final, which ends the
                                // loop after that pass.
                                boolean forwardPending = true;                                
                                do {
                                    // Up to 30 passes; progress rises about 3 per pass, from 3 to
                                    // 100.
                                    publish(new TestResult(TestType.PORT_FORWARDING_TCP, new Integer(Math.round((100.0f * (iter + 1)) / 30))));
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                    try {
                                        jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                        root = (JSONObject) JSONValue.parse(jsonStr);
                                        voip_test = (JSONObject) root.get("voip_test");
                                        JSONObject json = (JSONObject) voip_test.get("PortForwardingTcp");
                                        // When the overall status is final the port map is rebuilt
                                        // from scratch. A port still at status 1 ends the reading
                                        // after one more second, so ports listed after it are not
                                        // recorded.
                                        if (((Number) json.get("status")).intValue() != 1) {
                                            JSONArray jsonArray = (JSONArray) json.get("ports");
                                            forwardPending = false;
                                            tcpPorts.clear();
                                            for(Object obj : jsonArray) {
                                                json = (JSONObject)obj;
                                                if (((Number) json.get("status")).intValue() != 1) {
                                                    // A port maps to true when its status equals OK. A
                                                    // repeated port number keeps the last value read.
                                                    tcpPorts.put(((Number) json.get("port")).intValue(), ((Number) json.get("status")).intValue() == RESULTSTATUSES.OK.ordinal());
                                                } else {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException ex) {
                                                    }
                                                    break;
                                                }
                                            }                                           
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                            }
                                        }
                                    } catch (PbxNoConnectionException ex) {
                                    } catch (PbxOperationException ex) {
                                    } catch (Exception exc) {
                                    }
                                    ++iter;
                                } while (iter < 30 && forwardPending && !isCancelled());
                                // Passes only when every recorded port passed; an empty map
                                // therefore passes unless the loop timed out.
                                boolean forwardingStatus = true;
                                for(Boolean value : tcpPorts.values()) {
                                    forwardingStatus &= value;
                                }
                                // Fails when the loop used all 30 passes.
                                forwardingStatus &= (iter < 30);
                                StringBuilder stringBuilder = new StringBuilder();
                                List<Integer> ports = new ArrayList<>();
                                boolean serie = false;
                                // Only failed ports are listed in the text, in ascending order
                                // from the TreeMap.
                                for(Map.Entry<Integer, Boolean> entry : tcpPorts.entrySet()) {
                                    if(!entry.getValue()) {
                                        ports.add(entry.getKey());
                                    }
                                }
                                // Consecutive failed ports collapse into first-last. For 5060,
                                // 5061, 5062, 5070 the loop writes 5060- at the first pair and
                                // skips 5061. It writes 5062, at the gap, and the last port is
                                // added below, giving 5060-5062, 5070.
                                for(int i = 0; i < ports.size() - 1; ++i) {
                                    if(ports.get(i+1) - ports.get(i) > 1) {
                                        stringBuilder.append(ports.get(i)).append(", ");
                                        serie = false;
                                    } else {
                                        if(!serie) {
                                            serie = true;
                                            stringBuilder.append(ports.get(i)).append("-");
                                        }
                                    }
                                }
                                // The last port closes an open range or ends the list. With no
                                // failed ports the text stays empty.
                                if(ports.size() > 0) {
                                    stringBuilder.append(ports.get(ports.size() - 1));
                                }
                                publish(new TestResult(TestType.PORT_FORWARDING_TCP, forwardingStatus, stringBuilder.toString()));                              
                            }
                            // UDP
                            if (udpTest && !isCancelled()) {
                                // Starts the UDP forwarding check, read from PortForwardingUdp in
                                // the same way as the TCP check.
                                LibraPC.getController().getPbxVoipDiagRunTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 5, connectByPbx); //PortForwardingUdp test
                                int iter = 0;
                                Map<Integer, Boolean> udpPorts = new TreeMap<>();
                                boolean forwardPending = true;
                                do {
                                    // Up to 300 passes. Progress is round(100 x (iter+1) / 300),
                                    // so it shows 0 on the first pass, 1 on the second and 50 at
                                    // pass 150.
                                    publish(new TestResult(TestType.PORT_FORWARDING_UDP, new Integer(Math.round((100.0f * (iter + 1)) / 300))));
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                    }
                                    try {
                                        jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                        root = (JSONObject) JSONValue.parse(jsonStr);
                                        voip_test = (JSONObject) root.get("voip_test");
                                        JSONObject json = (JSONObject) voip_test.get("PortForwardingUdp");
                                        if (((Number) json.get("status")).intValue() != 1) {
                                            JSONArray jsonArray = (JSONArray) json.get("ports");
                                            forwardPending = false;
                                            // The map is rebuilt only from the final report, so
                                            // ports from earlier passes never linger.
                                            udpPorts.clear();
                                            for(Object obj : jsonArray) {
                                                json = (JSONObject) obj;
                                                if (((Number) json.get("status")).intValue() != 1) {
                                                    udpPorts.put(((Number) json.get("port")).intValue(), ((Number) json.get("status")).intValue() == RESULTSTATUSES.OK.ordinal());
                                                } else {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException ex) {
                                                    }
                                                    break;
                                                }
                                            }
                                        } else {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                            }
                                        }
                                    } catch (PbxNoConnectionException e) {
                                    } catch (PbxOperationException e) {
                                    } catch (Exception ex) {
                                    }
                                    ++iter;
                                } while (iter < 300 && forwardPending && !isCancelled());
                                boolean forwardingStatus = true;
                                for(Boolean value : udpPorts.values()) {
                                    forwardingStatus &= value;
                                }
                                // Fails when the loop used all 300 passes.
                                forwardingStatus &= (iter < 300);
                                StringBuilder stringBuilder = new StringBuilder();
                                List<Integer> ports = new ArrayList<>();
                                boolean serie = false;
                                for(Map.Entry<Integer, Boolean> entry : udpPorts.entrySet()) {
                                    if(!entry.getValue()) {
                                        ports.add(entry.getKey());
                                    }
                                }
                                // Same range compression as the TCP check, for example 7000, 7001,
                                // 7003 becomes 7000-7001, 7003.
                                for(int i = 0; i < ports.size() - 1; ++i) {
                                    if(ports.get(i+1) - ports.get(i) > 1) {
                                        stringBuilder.append(ports.get(i)).append(", ");
                                        serie = false;
                                    } else {
                                        if(!serie) {
                                            serie = true;
                                            stringBuilder.append(ports.get(i)).append("-");
                                        }
                                    }
                                }
                                if(ports.size() > 0) {
                                    stringBuilder.append(ports.get(ports.size() - 1));
                                }
                                publish(new TestResult(TestType.PORT_FORWARDING_UDP, forwardingStatus, stringBuilder.toString()));                    
                            }
                            // UDP BLOCKING PORTS
                            if (blockTest && !isCancelled()) {
                                // Holds the chunk boundaries; consecutive pairs become the start
                                // and end of each PBX test.
                                List<Integer> portsMap = new ArrayList<>();
                                // Collects port outcomes from every chunk and is never cleared
                                // between chunks, so the final text covers the whole range.
                                Map<Integer, Boolean> udpPorts = new TreeMap<>();
                                boolean blockPending = true;
                                int iter = 0, index;

                                // Splits the range into 100-port chunks. Ports 10000 to 10250 give
                                // boundaries 10000, 10100, 10200, 10250, that is three tests; a
                                // span of 100 or less is one test from start to stop.
                                if (blockPortStop - blockPortStart <= 100) {
                                    portsMap.add(blockPortStart);
                                    portsMap.add(blockPortStop);
                                } else {
                                    int div = (blockPortStop - blockPortStart) / 100;
                                    for (int i = 0; i <= div; i++) {
                                        portsMap.add(blockPortStart + (i * 100));
                                    }
                                    portsMap.add(blockPortStop);
                                }
                                // Each chunk is started and polled to its end, up to 65 passes,
                                // before the next one is sent; a cancel stops between chunks.
                                for (index = 0; index < portsMap.size() - 1 && !isCancelled(); index++) {
                                    // Unlike the other tests this call takes the chunk bounds and
                                    // no card index.
                                    LibraPC.getController().getPbxVoipDiagRunBlockTest(LibraPC.getController().getActiveEndpointIdx(), 8, portsMap.get(index), portsMap.get(index + 1), connectByPbx); //PortBlockingUdp test
                                    iter = 0;
                                    blockPending = true;
                                    do {
                                        // Progress moves per chunk, not per pass. With four
                                        // boundaries it shows 25 during the first chunk, 50 during
                                        // the second and 75 during the third.
                                        publish(new TestResult(TestType.BLOCKING_UDP, new Integer(Math.round((100.0f * (index + 1)) / portsMap.size()))));
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ex) {
                                        }
                                        try {
                                            jsonStr = LibraPC.getController().getPbxVoipDiagTests(LibraPC.getController().getActiveEndpointIdx(), connectByPbx);
                                            root = (JSONObject) JSONValue.parse(jsonStr);
                                            voip_test = (JSONObject) root.get("voip_test");
                                            JSONObject json = (JSONObject) voip_test.get("PortBlockingUdp");
                                            if (((Number) json.get("status")).intValue() != 1) {
                                                JSONArray jsonArray = (JSONArray) json.get("ports");
                                                blockPending = false;
                                                // Ports are added as they come. Reading stops at the
                                                // first port still at status 1, without the extra
                                                // sleep the forwarding checks use.
                                                for(Object obj : jsonArray) {
                                                    json = (JSONObject) obj;
                                                    if (((Number) json.get("status")).intValue() != 1) {
                                                        udpPorts.put(((Number) json.get("port")).intValue(), ((Number) json.get("status")).intValue() == RESULTSTATUSES.OK.ordinal());
                                                    } else {
                                                        break;
                                                    }
                                                }
                                            } else {
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException ex) {
                                                }
                                            }
                                        } catch (PbxNoConnectionException e) {
                                        } catch (PbxOperationException e) {
                                        } catch (Exception ex) {
                                        }
                                        ++iter;
                                    } while (iter < 65 && blockPending && !isCancelled());
                                }
                                // True only when every port from every chunk passed.
                                boolean blockingStatus = true;
                                for(Boolean value : udpPorts.values()) {
                                    blockingStatus &= value;
                                }
                                // iter is reset for each chunk, so only the last chunk's pass
                                // count is checked here.
                                blockingStatus &= (iter < 65);
                                StringBuilder stringBuilder = new StringBuilder();
                                List<Integer> ports = new ArrayList<>();
                                boolean serie = false;
                                for(Map.Entry<Integer, Boolean> entry : udpPorts.entrySet()) {
                                    if(!entry.getValue()) {
                                        ports.add(entry.getKey());
                                    }
                                }
                                for(int i = 0; i < ports.size() - 1; ++i) {
                                    if(ports.get(i+1) - ports.get(i) > 1) {
                                        stringBuilder.append(ports.get(i)).append(", ");
                                        serie = false;
                                    } else {
                                        if(!serie) {
                                            serie = true;
                                            stringBuilder.append(ports.get(i)).append("-");
                                        }
                                    }
                                }
                                if(ports.size() > 0) {
                                    stringBuilder.append(ports.get(ports.size() - 1));
                                }
                                // The third parameter carries the tested range as start - stop;
                                // process ignores it, while the save and summary text show it.
                                publish(new TestResult(TestType.BLOCKING_UDP, blockingStatus, stringBuilder.toString(), String.format("%d - %d", blockPortStart, blockPortStop)));                                   
                            }
                            // TRUE reaches done through get() and means the run got past the first
                            // report.
                            return Boolean.TRUE;
                        } catch (PbxOperationException ex) {                            
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }
                    return Boolean.FALSE;
                }

                // Runs on the event thread once doInBackground returns or the worker is cancelled.
                // After cancel(true) it can run while the background thread is still finishing its
                // current step.
                @Override
                protected void done() {
                    boolean rVal = false;
                    // Cleared along with the view flag, so isRunningRequest is false from the
                    // moment done runs.
                    running = false;
                    view.setRunning(false);
                    try {
                        // a cancelled worker has no result to fetch
                        rVal = isCancelled() || get();
                    } catch (InterruptedException ex) {
                        // An interrupted wait leaves rVal false, so the view shows the error
                        // state.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        // An exception thrown out of doInBackground arrives here and leaves rVal
                        // false.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                    // After a cancel, tests that keep running on the PBX are stopped with the same
                    // codes used to start them: 5 for UDP forwarding, 6 for TCP forwarding and 8
                    // for UDP blocking. The other tests get no stop call.
                    if (isCancelled()) {
                        // Reads the flags as they are now, so a request that changed them during
                        // the run changes which stop calls are sent.
                        if (udpTest && LibraPC.getController().isPbxConnected()) {
                            try {
                                LibraPC.getController().getPbxVoipDiagStopTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 5, connectByPbx);
                            } catch (PbxOperationException ex) {
                                Logger.getLogger(VoIPLanWanDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (PbxNoConnectionException ex) {
                                Logger.getLogger(VoIPLanWanDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        if (tcpTest && LibraPC.getController().isPbxConnected()) {
                            try {
                                LibraPC.getController().getPbxVoipDiagStopTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 6, connectByPbx);
                            } catch (PbxOperationException ex) {
                                Logger.getLogger(VoIPLanWanDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (PbxNoConnectionException ex) {
                                Logger.getLogger(VoIPLanWanDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        if (blockTest && LibraPC.getController().isPbxConnected()) {
                            try {
                                LibraPC.getController().getPbxVoipDiagStopTest(LibraPC.getController().getActiveEndpointIdx(), cardIdx, 8, connectByPbx);
                            } catch (PbxOperationException ex) {
                                Logger.getLogger(VoIPLanWanDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (PbxNoConnectionException ex) {
                                Logger.getLogger(VoIPLanWanDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                    // A cancelled run counts as success here, so only a failed or unconnected run
                    // shows the error.
                    if (!rVal) {
                        view.setException();
                    }
                }

                @Override
                protected void process(List<TestResult> chunks) {
                    // Runs on the event thread with one or more published items batched together,
                    // handled in publish order.
                    chunks.stream().forEach((result) -> {
                        // Progress is recognized by an Integer first parameter. Results start with
                        // a String, a Boolean or an array, so a result must never put an Integer
                        // first.
                        if (result.getParam(0) instanceof Integer) {
                            switch (result.getType()) {
                                case GATEWAY:
                                    view.setGatewayProgress((Integer) result.getParam(0));
                                    break;
                                case DNS:
                                    view.setDNSProgress((Integer) result.getParam(0));
                                    break;
                                case PUBLICIP:
                                    view.setPublicIPProgress((Integer) result.getParam(0));
                                    break;
                                case PORT_FORWARDING_TCP:
                                    view.setPortForwardingTCPProgress((Integer) result.getParam(0));
                                    break;
                                case PORT_FORWARDING_UDP:
                                    view.setPortForwardingUDPProgress((Integer) result.getParam(0));
                                    break;
                                case LINKSPEED_DOWNLOAD:
                                    view.setLinkSpeedDownloadProgress((Integer) result.getParam(0));
                                    break;
                                case LINKSPEED_UPLOAD:
                                    view.setLinkSpeedUploadProgress((Integer) result.getParam(0));
                                    break;
                                case BLOCKING_UDP:
                                    view.setBlockingUDPProgress((Integer) result.getParam(0));
                                    break;
                            }
                        } else { //else result available
                            switch (result.getType()) {
                                case GATEWAY:
                                    // getParam(0) may be the empty IP of a timeout; toString keeps
                                    // it as an empty string.
                                    view.setGatewayResult(result.getParam(0).toString(), (Boolean) result.getParam(1), (Integer) result.getParam(2), (String) result.getParam(3));
                                    break;
                                case DNS:
                                    view.setDNSResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case PUBLICIP:
                                    view.setPublicIPResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case PORT_FORWARDING_TCP:
                                    view.setPortForwardingTCPResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case PORT_FORWARDING_UDP:
                                    view.setPortForwardingUDPResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case LINKSPEED_DOWNLOAD:
                                    view.setLinkSpeedDownloadResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case LINKSPEED_UPLOAD:
                                    view.setLinkSpeedUploadResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case BLOCKING_UDP:
                                    view.setBlockingUDPResult((Boolean) result.getParam(0), result.getParam(1).toString());
                                    break;
                                case IPCOLLISION:
                                    view.setIPCollisionResult((boolean[]) result.getParam(0), (int[]) result.getParam(1), (String[]) result.getParam(2));
                                    break;
                                case MACCOLLISION:
                                    view.setMACCollisionResult((boolean[]) result.getParam(0), (int[]) result.getParam(1), (String[]) result.getParam(2));
                                    break;
                            }
                            // Only results are stored, in the order they reached the view. Each
                            // run adds exactly one IP and one MAC collision item.
                            lastResults.add(result);
                        }
                    });
                }
            };
        }
    }

    /**
     * Fills the endpoint and card lists, clears the test flags and shows endpoint 0's autotest
     * settings, so the view must accept these calls during construction.
     */
    public VoIPLanWanDiagnosticController(IVoIPLanWanDiagnosticView view) {
        this.view = view;
        updateEndpoints();
        // Cards come from the active endpoint, which need not be the first endpoint listed.
        updateCards(LibraPC.getController().getActiveEndpointIdx());
        udpTest = tcpTest = uploadTest = downloadTest = publicIpTest = dnsTest = gatewayTest = false;
        // Autotest settings always come from endpoint 0, the same endpoint the setters below
        // change.
        view.setAutotestEnabled(PbxModel.Instance().getVoip().getEndpoints().get(0).getAutoTest());
        view.setAutotestInterval(PbxModel.Instance().getVoip().getEndpoints().get(0).getAutoTestInterval());
        lastResults = new ArrayList<>();
    }
    
    /**
     * Lists only endpoints that have at least one card and keeps each one's model index as the
     * key. With cards on endpoints 0 and 2, the entries are keyed 0 and 2 and labelled 1 and 3, so
     * list position is not the index.
     */
    private void updateEndpoints() {
        List<Map.Entry<Integer, String>> endpoints = new ArrayList<>();
        for (int i = 0; i < PbxModel.Instance().getVoip().getEndpoints().size(); i++) {
            if (PbxModel.Instance().getVoip().getEndpoints().get(i).getCards().size() > 0) {
                // The label is the localized stack word followed by the one-based index.
                endpoints.add(new AbstractMap.SimpleEntry<Integer, String>(i, I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1)) {

                    // A plain SimpleEntry would print key=value; this override makes a list or
                    // combo box show only the label.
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
     * Labels each card as slot / 16 + 1 and slot % 16 + 1 joined by a dot: slot 0 is 1.1, slot 17
     * is 2.2 and slot 35 is 3.4.
     */
    private void updateCards(int epIdx) {
        List<String> cards = new ArrayList<>();
        IEndpoint ep = PbxModel.Instance().getVoip().getEndpoints().get(epIdx);
        for (int i = 0; i < ep.getCards().size(); i++) {
            ICard c = ep.getCards().get(i);
            cards.add(String.valueOf(c.getSlotIdx() / 16 + 1) + "." + String.valueOf(c.getSlotIdx() % 16 + 1));
        }
        view.updateCards(cards);
    }

    /**
     * Writes the selection into the shared fields, then runs the worker from createTestWorker if
     * it is new. While a run is active, the new flags go into the fields that run still reads, no
     * second run starts and cardIdx is ignored.
     */
    public void runTestsRequest(boolean nGatewayTest, boolean nDNSTest, boolean nPublicIPTest, boolean nDownloadTest, boolean nUploadTest, boolean nForwardingTCPTest, boolean nForwardingUDPTest, boolean nBlockingUDPTest, int blockPortStart, int blockPortStop, int cardIdx) {
        // The view is marked running before the worker exists, so it shows as running even while
        // execute waits for a thread.
        view.setRunning(true);
        gatewayTest = nGatewayTest;
        dnsTest = nDNSTest;
        publicIpTest = nPublicIPTest;
        downloadTest = nDownloadTest;
        uploadTest = nUploadTest;
        tcpTest = nForwardingTCPTest;
        udpTest = nForwardingUDPTest;
        blockTest = nBlockingUDPTest;
        this.blockPortStart = blockPortStart;
        this.blockPortStop = blockPortStop;
        createTestWorker(cardIdx);
        // A worker that already ran is never PENDING, so execute is called at most once per
        // worker.
        if (worker.getState() == SwingWorker.StateValue.PENDING) {
            worker.execute();
        }
    }

    /**
     * Writes each stored result as localized text in stored order, replacing the file. getBytes
     * encodes with the platform default charset, and an I/O failure is logged, leaving whatever
     * was already written.
     */
    public void saveToFileRequest(File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            for (TestResult result : lastResults) {
                switch (result.getType()) {
                    case GATEWAY:
                        StringBuilder sb = new StringBuilder();
                        String ipAddress = (String) result.getParam(0);
                        Boolean status = (Boolean) result.getParam(1);
                        Integer slot = (Integer) result.getParam(2);
                        String msg = (String) result.getParam(3);
                        // The gateway entry spans two lines, address then status with the card
                        // label. Gateway and collision entries use \r\n inside but no closing
                        // break, while the single-line entries end with \n.
                        sb.append(String.format(I18UIManager.getString("GATEWAY1", "Adres IP bramki sieciowej: %s"), ipAddress));
                        sb.append("\r\n");
                        // The card label uses the same slot / 16 + 1 . slot % 16 + 1 form as
                        // updateCards, so slot 17 prints as 2.2.
                        sb.append("  - ").append(String.format(I18UIManager.getString("GATEWAY2", "status: %s %s dla karty %s"), status?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), msg, String.valueOf(slot / 16 + 1) + "." + String.valueOf(slot % 16 + 1)));
                        outputStream.write(sb.toString().getBytes());
                        break;
                    case DNS:
                        outputStream.write(String.format(I18UIManager.getString("DNS", "Adresy IP dostępnych serwerów DNS: %s %s")+"\n", (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case PUBLICIP:
                        outputStream.write(String.format(I18UIManager.getString("PUBLICIP", "Publiczny adres IP: %s %s")+"\n", (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case PORT_FORWARDING_TCP:
                        outputStream.write(String.format(I18UIManager.getString("PORT_FORWARDING_TCP", "Przekierowanie używanych portów TCP: %s %s")+"\n",  (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case PORT_FORWARDING_UDP:
                        outputStream.write(String.format(I18UIManager.getString("PORT_FORWARDING_UDP", "Przekierowanie używanych portów UDP: %s %s")+"\n",  (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case LINKSPEED_DOWNLOAD:
                        outputStream.write(String.format(I18UIManager.getString("LINKSPEED_DOWNLOAD", "Szybkość łącza - pobieranie: %s %s")+"\n",  (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case LINKSPEED_UPLOAD:
                        outputStream.write(String.format(I18UIManager.getString("LINKSPEED_UPLOAD", "Szybkość łącza - wysyłanie: %s %s")+"\n",  (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case BLOCKING_UDP:
                        // This format takes the tested range first, then the OK or ERROR word and
                        // the failed ports.
                        outputStream.write(String.format(I18UIManager.getString("BLOCKING_UDP", "Odblokowanie portów UDP (%s): %s %s")+"\n",  result.getParam(2).toString(), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString()).getBytes());
                        break;
                    case IPCOLLISION:
                        sb = new StringBuilder();
                        boolean[] foundArray = (boolean[]) result.getParam(0);
                        int[] slotArray = (int[]) result.getParam(1);
                        String[] macArray = (String[]) result.getParam(2);
                        for(int j=0; j<foundArray.length; j++) {
                            if (j>0) {
                                sb.append("\r\n");
                            }
                            String slotStr = String.valueOf(slotArray[j] / 16 + 1) + "." + String.valueOf(slotArray[j] % 16 + 1);
                            // For collisions found means a problem, so true prints the ERROR word
                            // and false prints OK, the opposite of the other entries.
                            sb.append(String.format(I18UIManager.getString("IPCOLLISION", "Kolizja adresu IP z innym urządzeniem sieciowym: %s %s dla karty %s"), foundArray[j]?I18UIManager.getString("ERROR", "BŁĄD"):I18UIManager.getString("OK", "OK"), macArray[j], slotStr));
                        }
                        outputStream.write(sb.toString().getBytes());
                        break;
                    case MACCOLLISION:   
                        sb = new StringBuilder();
                        foundArray = (boolean[]) result.getParam(0);
                        slotArray = (int[]) result.getParam(1);
                        String[] ipArray = (String[]) result.getParam(2);
                        for(int j=0; j<foundArray.length; j++) {
                            if (j>0) {
                                sb.append("\r\n");
                            }
                            String slotStr = String.valueOf(slotArray[j] / 16 + 1) + "." + String.valueOf(slotArray[j] % 16 + 1);
                            sb.append(String.format(I18UIManager.getString("MACCOLLISION", "Kolizja adresu MAC z innym urządzeniem sieciowym: %s %s dla karty %s"), foundArray[j]?I18UIManager.getString("ERROR", "BŁĄD"):I18UIManager.getString("OK", "OK"), ipArray[j], slotStr));
                        }
                        outputStream.write(sb.toString().getBytes());
                        break;
                }
            }
        } catch (FileNotFoundException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            PLogger.get().log(Level.SEVERE, null, ex);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                }
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Refills the view's card list for the endpoint at epIdx, for callers in this package.
     */
    void updateCardsRequest(int epIdx) {
        updateCards(epIdx);
    }

    /**
     * Builds one string per stored result, in the same order and wording as saveToFileRequest.
     * Only the blocking entry keeps a trailing newline.
     */
    public String[] getLastResultRequest() {
        String[] results = new String[lastResults.size()];
        int i = 0;
        for (TestResult result : lastResults) {
            switch (result.getType()) {
                case GATEWAY:
                    StringBuilder sb = new StringBuilder();
                    String ipAddress = (String) result.getParam(0);
                    // When StringToolbox.isEmptyOrNull accepts the IP, as for the timeout result,
                    // this entry is the empty builder's text. The array therefore keeps one entry
                    // per stored result.
                    if(!StringToolbox.isEmptyOrNull(ipAddress)) {
                        Boolean status = (Boolean) result.getParam(1);
                        Integer slot = (Integer) result.getParam(2);
                        String msg = (String) result.getParam(3);                       
                        sb.append(String.format(I18UIManager.getString("GATEWAY1", "Adres IP bramki sieciowej: %s"), ipAddress));                            
                        sb.append("\r\n");
                        String slotStr = String.valueOf(slot / 16 + 1) + "." + String.valueOf(slot % 16 + 1);
                        sb.append("  - ").append(String.format(I18UIManager.getString("GATEWAY2", "status: %s %s dla karty %s"), status?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), msg, slotStr));                                                        
                    }
                    results[i] = sb.toString();
                    break;
                case DNS:
                    results[i] = String.format(I18UIManager.getString("DNS", "Adresy IP dostępnych serwerów DNS: %s %s"), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case PUBLICIP:          
                    results[i] = String.format(I18UIManager.getString("PUBLICIP", "Publiczny adres IP: %s %s"), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case PORT_FORWARDING_TCP:
                    results[i] = String.format(I18UIManager.getString("PORT_FORWARDING_TCP", "Przekierowanie używanych portów TCP: %s %s"), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case PORT_FORWARDING_UDP:
                    results[i] = String.format(I18UIManager.getString("PORT_FORWARDING_UDP", "Przekierowanie używanych portów UDP: %s %s"), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case LINKSPEED_DOWNLOAD:
                    results[i] = String.format(I18UIManager.getString("LINKSPEED_DOWNLOAD", "Szybkość łącza - pobieranie: %s %s"), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case LINKSPEED_UPLOAD:
                    results[i] = String.format(I18UIManager.getString("LINKSPEED_UPLOAD", "Szybkość łącza - wysyłanie: %s %s"), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case BLOCKING_UDP:
                    results[i] = String.format(I18UIManager.getString("BLOCKING_UDP", "Odblokowanie portów UDP (%s): %s %s")+"\n",  result.getParam(2).toString(), (Boolean) result.getParam(0)?I18UIManager.getString("OK", "OK"):I18UIManager.getString("ERROR", "BŁĄD"), result.getParam(1).toString());
                    break;
                case IPCOLLISION:
                    sb = new StringBuilder();
                    boolean[] foundArray = (boolean[]) result.getParam(0);
                    int[] slotArray = (int[]) result.getParam(1);
                    String[] macArray = (String[]) result.getParam(2);
                    for(int j=0; j<foundArray.length; j++) {
                        if (j>0) {
                            sb.append("\r\n");
                        }
                        String slotStr = String.valueOf(slotArray[j] / 16 + 1) + "." + String.valueOf(slotArray[j] % 16 + 1);
                        sb.append(String.format(I18UIManager.getString("IPCOLLISION", "Kolizja adresu IP z innym urządzeniem sieciowym: %s %s dla karty %s"), foundArray[j]?I18UIManager.getString("ERROR", "BŁĄD"):I18UIManager.getString("OK", "OK"), macArray[j], slotStr));
                    }
                    results[i] = sb.toString();
                    break;
                case MACCOLLISION:
                    sb = new StringBuilder();
                    foundArray = (boolean[]) result.getParam(0);
                    slotArray = (int[]) result.getParam(1);
                    String[] ipArray = (String[]) result.getParam(2);
                    for(int j=0; j<foundArray.length; j++) {
                        if (j>0) {
                            sb.append("\r\n");
                        }
                        String slotStr = String.valueOf(slotArray[j] / 16 + 1) + "." + String.valueOf(slotArray[j] % 16 + 1);
                        sb.append(String.format(I18UIManager.getString("MACCOLLISION", "Kolizja adresu MAC z innym urządzeniem sieciowym: %s %s dla karty %s"), foundArray[j]?I18UIManager.getString("ERROR", "BŁĄD"):I18UIManager.getString("OK", "OK"), ipArray[j],  slotStr));
                    }
                    results[i] = sb.toString();
                    break;
            }
            ++i;
        }
        return results;
    }

    /**
     * Changes only endpoint 0 of the current model, the endpoint the constructor reads.
     */
    public void setAutotestsEnabledRequest(boolean enabled) {
        PbxModel.Instance().getVoip().getEndpoints().get(0).setAutoTest(enabled);
    }

    public void setAutotestIntervalRequest(int time) {
        PbxModel.Instance().getVoip().getEndpoints().get(0).setAutoTestInterval(time);
    }

    /**
     * Returns the field the worker sets. It turns true only once doInBackground has started, which
     * can be later than the view's running state.
     */
    public boolean isRunningRequest() {
        return running;
    }

    /**
     * Cancels only a STARTED worker. cancel(true) interrupts its sleeps, and done then sends the
     * stop calls for the forwarding and blocking tests.
     */
    public void stopTestRequest() {
        if ((worker != null) && (worker.getState() == SwingWorker.StateValue.STARTED)) {
            worker.cancel(true);
        }
    }

    /**
     * Cancels any existing worker, started or not, and drops it so the next request builds a new
     * one.
     */
    public void disposeViewRequest() {
        if (worker != null) {
            worker.cancel(true);
            worker = null;
        }
    }

    /**
     * Rebuilds the view's endpoint list from the current model, for callers in this package.
     */
    void updateEndpointsRequest() {
        updateEndpoints();
    }
}
