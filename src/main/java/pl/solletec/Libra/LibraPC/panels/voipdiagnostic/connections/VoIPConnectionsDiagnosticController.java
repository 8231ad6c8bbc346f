/*
 * Drives a VoIP connections diagnostic panel. It lists the usable endpoints, runs a timed
 * connections test on the PBX in a background SwingWorker, and fetches the VoIP licence limit and
 * the count of registered operators in two more workers. The test worker sends a start command and
 * sleeps for the test time while advancing the progress bar. It then polls until the PBX reports
 * the test finished, downloads call history (plus per-card media history) and keeps only this
 * test's calls between the PBX start and stop timestamps. Connected calls are summed into a
 * TestResults that is published to the view; when the passed count differs from the requested one,
 * zeroed figures and error codes from the PBX report files are shown instead.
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.CODESTATUSES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.REPORTTYPES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.CALLSTATES;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat.ENCODING;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class VoIPConnectionsDiagnosticController
{
  /**
   * Receives every result, progress value and status change; the controller reaches the panel only
   * through this interface.
   */
  private final IVoIPConnectionsDiagnosticView view;

  /**
   * Accumulator for one test run: the worker fills it while walking connected calls, then turns
   * the sums into averages before publishing. Jitter values are divided by 1000 at the end, while
   * loss-period averages are only divided by the call count.
   */
  private class TestResults {
    /**
     * Number of connected test calls counted; the view is given failures as cntServer minus this
     * value.
     */
    private int passed = 0;
    // RX
    private float rx_bandwidth; 
    private int rx_jitter_avg = 0, rx_jitter_min, rx_jitter_max;
    private int rx_loss_avg, rx_loss_min, rx_loss_max;
    private int rx_pkt;
    private int rx_pktloss;
    private boolean rx_lossTypeBurst;
    private boolean rx_lossTypeRandom;
    // TX
    private float tx_bandwidth;
    private int tx_jitter_avg, tx_jitter_min, tx_jitter_max; 
    private int tx_loss_avg, tx_loss_min, tx_loss_max;
    private int tx_pkt;
    private int tx_pktloss;
    private boolean tx_lossTypeBurst;
    private boolean tx_lossTypeRandom;
    // others
    private boolean rtcpFrame;

    /**
     * With zero true the min and max fields start at 0, which suits a failed run whose figures are
     * all shown as zero. With zero false the min fields start at Integer.MAX_VALUE and the max
     * fields at Integer.MIN_VALUE, so the first call's value replaces each of them.
     */
    public TestResults(boolean zero) {
      rx_jitter_min = zero ? 0 : Integer.MAX_VALUE;
      rx_jitter_max = zero ? 0 : Integer.MIN_VALUE;
      rx_loss_avg = 0;
      rx_loss_min = zero ? 0 : Integer.MAX_VALUE;
      rx_loss_max = zero ? 0 : Integer.MIN_VALUE;
      rx_pkt = 0;
      rx_pktloss = 0;
      rx_lossTypeBurst = false;
      rx_lossTypeRandom = false;
      tx_jitter_avg = 0;
      tx_jitter_min = zero ? 0 : Integer.MAX_VALUE;
      tx_jitter_max = zero ? 0 : Integer.MIN_VALUE;
      tx_loss_avg = 0;
      tx_loss_min = zero ? 0 : Integer.MAX_VALUE;
      tx_loss_max = zero ? 0 : Integer.MIN_VALUE;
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
   * setServerTestProgress and setServerExceptionsList are called from the test worker's background
   * thread. setServerTestResults and the receiving-status methods are called from process or done
   * on the Swing event thread.
   */
  public interface IVoIPConnectionsDiagnosticView
  {
    public void setServerMaximumVoipChannels(int _max);

    public void setServerTestRunning(boolean _try);

    /**
     * On success the jitter figures arrive already divided by 1000 and the averages divided by the
     * passed count; failed is cntServer minus passed.
     */
    public void setServerTestResults(int _passed, int _failed, float rx_bandwidth, int rx_jitter_avg, int rx_jitter_min,int rx_jitter_max,int rx_loss_avg, int rx_loss_min, int rx_loss_max, int rx_packet, int rx_packetloss, boolean rx_lossTypeBurst, boolean rx_lossTypeRandom, float txBandwidth,int txJitterAvg, int txJitterMin, int txJitterMax,int txLossAvg, int txLossMin, int txLossMax, int txPacket, int txPacketloss, boolean txLossTypeBurst, boolean txLossTypeRandom, boolean rtcpFrame);

    public void setCurrentLoggedVoipChannels(int _max);

    public void setReceivingStatus(boolean _try);
    
    public void setReceivingException();
    
    public void setServerTestProgress(int progress);
    
    /**
     * Each string is a status number followed by its text, in ascending order of the number.
     */
    public void setServerExceptionsList(String[] exceptions);
    
    /**
     * Each entry's key is the endpoint's index in the PBX model's full endpoint list, and its
     * toString is the display label.
     */
    public void updateEndpoints(List<Map.Entry<Integer,String>> endpoints);
  }
  
  /**
   * Kept between runs while still active; a replacement is built only after the previous worker is
   * done or cancelled.
   */
  private SwingWorker<Boolean,TestResults> workerServer = null;
  private SwingWorker<Integer,Object> workerVoipCh = null, workerVoipLog = null;

  /**
   * Requested number of test calls and test duration in seconds (one sleep of 1000 ms per unit),
   * set by runServerTestRequest and read by the server worker.
   */
  private int cntServer, timeServer;
  private int accPin, cntPin, timePin;
  
  /**
   * True from the start of the test worker's doInBackground until its done runs.
   */
  private boolean serverRunning = false;
  private boolean pinRunning = false;
  
  /**
   * Patterns for the date and time strings in the PBX JSON replies; used only inside the server
   * worker's background code.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
  
  /**
   * Konstruktor.
   * @param _view
   */
  public VoIPConnectionsDiagnosticController(IVoIPConnectionsDiagnosticView _view)
  {
    view = _view;
    // Fills the endpoint list as soon as the view is attached.
    updateEndpoints();
  }
  
  /**
   * Lets code in this package ask for the endpoint list to be rebuilt from the current PBX model.
   */
  void updateEndpointsRequest() {
    updateEndpoints();
  }

  /**
   * Builds the selectable endpoint list from the PBX model, skipping endpoints with no cards. The
   * key keeps the endpoint's position in the full list: with endpoint 0 having no cards and
   * endpoint 1 having some, the only entry is key 1, labelled with the localized stack word and 2.
   */
  private void updateEndpoints() {
    List<Map.Entry<Integer,String>> endpoints = new ArrayList<>();
    
    for (int i=0;i<PbxModel.Instance().getVoip().getEndpoints().size();i++)
    {
      // omijanie endpoint'ów bez kart
      if (PbxModel.Instance().getVoip().getEndpoints().get(i).getCards().size() > 0)
      {
        // toString is overridden so a list or combo box shows only the label instead of key=value.
        endpoints.add(new AbstractMap.SimpleEntry<Integer, String>(i, I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1)) {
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
   * Builds a new test worker only when none exists or the previous one has finished or been
   * cancelled; otherwise the existing worker is left in place.
   */
  private void createServerWorker()
  {
    // Read on the calling thread when the worker is built, then passed to every test command of
    // this run.
    final boolean connectByPbx = !LibraPC.getController().getDirectConnect();
    
    if ((workerServer == null) || workerServer.isDone() || workerServer.isCancelled())
    {
      workerServer = new SwingWorker<Boolean,TestResults>()
      {
        @Override
        protected Boolean doInBackground()
        {
          // Set here so it is true only while the background work runs; done clears it.
          serverRunning = true;
          
          // Scratch calendars reused to parse each PBX date and time pair and combine them into
          // startDate, stopDate or tmpDate. If a parse fails, the calendar keeps its previous
          // value, which at first is the current local time.
          Calendar dateCal = Calendar.getInstance();
          Calendar timeCal = Calendar.getInstance();
          Calendar startDate = Calendar.getInstance();
          Calendar stopDate = Calendar.getInstance();
          Calendar tmpDate = Calendar.getInstance();
          
          // Without a PBX connection the worker returns FALSE at once, and done resets the view.
          if (LibraPC.getController().isPbxConnected() && !isCancelled())
          {
            try
            {
              // Pobranie daty i czasu
              JSONObject root = (JSONObject) (JSONValue.parse(LibraPC.getController().getPbxDateTime()));
              // The start timestamp comes from the PBX clock rather than the local one, so PBX
              // call and report times can be compared against it.
              try {
                JSONObject jobj = (JSONObject) root.get("datetime");
                dateCal.setTime(dateFormat.parse(jobj.get("date").toString()));
                timeCal.setTime(timeFormat.parse(jobj.get("time").toString()));
              } catch (ParseException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
              } catch (NullPointerException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
              }
              
              // Zapisanie startowego timestampa
              startDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DAY_OF_MONTH), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
              
              // uruchomienie testu
              LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx() , 1, 5060, cntServer, timeServer, connectByPbx);
              
              // odczekanie czasu testu i odświeżanie progressbara
              int timestep = 0;
              // Sleeps one second per step for timeServer steps and reports the percentage before
              // each increment, so with timeServer 10 the bar shows 0, 10, and so on up to 90. The
              // body runs at least once; an interrupted sleep from cancel(true) is ignored, and
              // the loop ends through the isCancelled check.
              do {
                try {
                  Thread.sleep(1000);
                } catch (InterruptedException ex) { }
                view.setServerTestProgress(Math.round(100.0f*timestep/timeServer));
                timestep++;
              } while ((timestep < timeServer) && !isCancelled());
              
              boolean finished = false;
              
              if (!isCancelled())
              {
                // oczekiwanie na zakończenie testu, najwyżej 10 prób
                int iter = 0;
                // Polls the test status every 3 seconds, at most 10 times (about 30 seconds),
                // until the role field of voip_calls_test reads 0. Any exception during a poll,
                // including a cast failure on the reply, just counts as one attempt.
                do {
                  try {
                    Thread.sleep(3000);
                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagConnectionsTest(LibraPC.getController().getActiveEndpointIdx(), connectByPbx));
                    finished = (((Number)((JSONObject)root.get("voip_calls_test")).get("role")).intValue() == 0);
                  } catch (Exception ex) { }  
                  iter++;
                } while (!finished && !isCancelled() && iter < 10);
                
                // If completion was never reported, the else branch sends the stop command, which
                // is the start call with 0 in place of 1; the method still returns TRUE in that
                // case.
                if (finished && !isCancelled())
                {
                  // Pobranie daty i czasu
                  root = (JSONObject) (JSONValue.parse(LibraPC.getController().getPbxDateTime()));
                  // The stop timestamp also comes from the PBX clock; together with startDate it
                  // bounds which calls and report entries belong to this run.
                  try {
                    JSONObject jobj = (JSONObject) root.get("datetime");
                    dateCal.setTime(dateFormat.parse(jobj.get("date").toString()));
                    timeCal.setTime(timeFormat.parse(jobj.get("time").toString()));
                  } catch (ParseException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                  } catch (NullPointerException ex) {
                    PLogger.get().log(Level.SEVERE, null, ex);
                  }
                  
                  // Zapisanie stopowego timestampa
                  stopDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DAY_OF_MONTH), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));

                  // pobranie identyfikatora ostatniego pliku historii połączeń
                  root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(),connectByPbx));
                  JSONArray callshistory = (JSONArray) root.get("voip_calls_history_idx");
                  // The id of the last history index entry selects the file whose calls are
                  // downloaded below.
                  int fid = ((Number) ((JSONObject) callshistory.get(callshistory.size() - 1)).get("id")).intValue();
                  IEndpoint ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                  // Maps a call uid to the details recorded by each non-master card of the active
                  // endpoint for the same history file. These replace the main call details when
                  // the main record's ltime is 0.
                  HashMap<Long, JSONObject> mediaMap = new HashMap<>();
                  JSONObject rootMedia, voip_calls_historyMedia;
                  JSONArray callsMedia;
                  for (int i = 0; i < ep.getCards().size(); i++) {
                    // The master card is skipped here; its calls come from the main history
                    // request below.
                    if (i != ep.getMasterCardIdx().intValue()) {
                      rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(),i , fid));
                      voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                      callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                      for (Object callMedia : callsMedia) {
                        long uidMedia = ((Number)((JSONObject) callMedia).get("uid")).longValue();
                        JSONObject detailsMedia = (JSONObject) ((JSONObject) callMedia).get("details");
                        mediaMap.put(uidMedia, detailsMedia);
                      }
                    }
                  }
                  // sciągnięcie połączeń historii połączeń
                  root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), fid, connectByPbx));

                  JSONObject voip_calls_history = (JSONObject) root.get("voip_calls_history");
                  JSONArray calls = (JSONArray) voip_calls_history.get("calls");

                  // jeśli w ostatnim pliku jest za mało połączeń, dołącza poprzedni plik
                  if (calls.size() < cntServer && callshistory.size() > 1 && !isCancelled()) {
                    fid = ((Number) ((JSONObject) callshistory.get(callshistory.size() - 2)).get("id")).intValue();
                    ep = PbxModel.Instance().getVoip().getEndpoints().get(LibraPC.getController().getActiveEndpointIdx());
                    mediaMap = new HashMap<>();
                    for (int i = 0; i < ep.getCards().size(); i++) {
                      if (i != ep.getMasterCardIdx().intValue()) {
                        rootMedia = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipMediaDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(),i , fid));
                        voip_calls_historyMedia = (JSONObject) rootMedia.get("voip_calls_history");
                        callsMedia = (JSONArray) voip_calls_historyMedia.get("calls");
                        for (Object callMedia : callsMedia) {
                          long uidMedia = ((Number)((JSONObject) callMedia).get("uid")).longValue();
                          JSONObject detailsMedia = (JSONObject) ((JSONObject) callMedia).get("details");
                          mediaMap.put(uidMedia, detailsMedia);
                        }
                      }
                    }
                    // sciągnięcie połączeń historii połączeń
                    root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagCallsHistory(LibraPC.getController().getActiveEndpointIdx(), fid, connectByPbx));
                    voip_calls_history = (JSONObject) root.get("voip_calls_history");
                    calls.addAll(0, (JSONArray) voip_calls_history.get("calls"));
                  }
                  
                  view.setServerTestProgress(99);
                  
                  // First pass: keeps only calls whose acc is negative and whose PBX timestamp
                  // lies from startDate to stopDate inclusive. i is decremented after each removal
                  // so the element shifted into slot i is not skipped.
                  for (int i = 0; (i < calls.size()) && !isCancelled(); i++)
                  {
                    if (((Number)((JSONObject)calls.get(i)).get("acc")).intValue() >= 0)
                    {
                      calls.remove(i);
                      i--;
                    } else {  
                      try {
                        dateCal.setTime(dateFormat.parse(((JSONObject)calls.get(i)).get("date").toString()));
                        timeCal.setTime(timeFormat.parse(((JSONObject)calls.get(i)).get("time").toString()));
                      } catch (ParseException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                      } catch (NullPointerException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                      }
                      tmpDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DAY_OF_MONTH), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND));
                      if ((tmpDate.before(startDate)) || (tmpDate.after(stopDate)))
                      {
                        calls.remove(i);
                        i--;
                      }
                    }
                  }

                  // Built with sentinel min and max values so the first connected call sets them.
                  TestResults testResults = new TestResults(false);
                  
                  if (!calls.isEmpty()) {
                    // The last remaining call's acc marks the current test; calls with any other
                    // acc value are then removed.
                    String testId = ((JSONObject)calls.get(calls.size()-1)).get("acc").toString();

                    for (int i = 0;i<calls.size();i++)
                    {
                      if (!((JSONObject)calls.get(i)).get("acc").toString().equals(testId))
                      {
                        calls.remove(i);
                        i--;
                      }
                    }

                    // Walks back from the newest call and stops at the first call that is not
                    // CONNECTED, so only the unbroken run of connected calls at the end of the
                    // list counts as passed. For example, states CONNECTED, other, CONNECTED,
                    // CONNECTED give passed 2.
                    for (int i = calls.size()-1; (i>=0 && !isCancelled() && ((JSONObject)calls.get(i)).get("acc").toString().equals(testId) && (((Number)((JSONObject)calls.get(i)).get("state")).intValue() == CALLSTATES.CONNECTED.ordinal())); i--)
                    {
                      JSONObject details = (JSONObject) ((JSONObject) calls.get(i)).get("details");
                      long uid = ((Number) ((JSONObject) calls.get(i)).get("uid")).longValue();
                      long stopltime = ((Number) details.get("ltime")).longValue();
                      // A main record with ltime 0 falls back to the media card's details for the
                      // same uid, when one was collected.
                      if (stopltime == 0 && mediaMap.get(uid) != null)
                        details = mediaMap.get(uid);
                      JSONObject rx = (JSONObject) details.get("rx");
                      JSONObject tx = (JSONObject) details.get("tx");
                      JSONObject rxJitter = (JSONObject) rx.get("jitter");
                      JSONObject txJitter = (JSONObject) tx.get("jitter");
                      JSONObject rxLossPeriod = (JSONObject) rx.get("lossPeriod");
                      JSONObject txLossPeriod = (JSONObject) tx.get("lossPeriod");

                      // Packet counts, losses and the jitter and loss-period averages are summed
                      // here and divided after the loop.
                      testResults.passed++;
                      testResults.rx_pkt += ((Number) rx.get("pkt")).intValue();
                      testResults.tx_pkt += ((Number) tx.get("pkt")).intValue();
                      testResults.rx_pktloss += ((Number) rx.get("loss")).intValue();
                      testResults.tx_pktloss += ((Number) tx.get("loss")).intValue();
                      testResults.rx_jitter_avg += ((Number) rxJitter.get("avg")).intValue();
                      testResults.tx_jitter_avg += ((Number) txJitter.get("avg")).intValue();
                      testResults.rx_loss_avg += ((Number) rxLossPeriod.get("avg")).intValue();
                      testResults.tx_loss_avg += ((Number) txLossPeriod.get("avg")).intValue();
                      String encoding = details.get("encodingName").toString();
                      // ptime is divided by 1000. With ptime 20 this gives 0.02, and the bandwidth
                      // term becomes 8/0.02 * (brate/0.02*0.02 + 54) = 400 * (brate + 54). The
                      // term is summed over all passed calls, without averaging.
                      float rxptime = (((Number)rx.get("ptime")).intValue())/1000.f;
                      float txptime = (((Number)tx.get("ptime")).intValue())/1000.f;
                      testResults.rx_bandwidth += ((8/rxptime)*(ENCODING.getByEncoding(encoding).getBrate()/0.02f*rxptime+54));
                      testResults.tx_bandwidth += ((8/txptime)*(ENCODING.getByEncoding(encoding).getBrate()/0.02f*txptime+54));
                      // RTCP Sender Report - jak nie ma to false
                      if (!testResults.rtcpFrame)
                        testResults.rtcpFrame = (((Number)tx.get("updateCnt")).intValue() > 0);

                      // ustawianie wartości Min i Max
                      if (((Number)rxJitter.get("max")).intValue() > testResults.rx_jitter_max)
                        testResults.rx_jitter_max = ((Number)rxJitter.get("max")).intValue();
                      if (((Number)rxJitter.get("min")).intValue() < testResults.rx_jitter_min)
                        testResults.rx_jitter_min = ((Number)rxJitter.get("min")).intValue();
                      if (((Number)rxLossPeriod.get("max")).intValue() > testResults.rx_loss_max)
                        testResults.rx_loss_max = ((Number)rxLossPeriod.get("max")).intValue();
                      if (((Number)rxLossPeriod.get("min")).intValue() < testResults.rx_loss_min)
                        testResults.rx_loss_min = ((Number)rxLossPeriod.get("min")).intValue();
                      // Transmit min and max come only from calls whose tx updateCnt is above 0,
                      // while receive min and max use every counted call.
                      if (((Number)tx.get("updateCnt")).intValue() > 0) {
                        if (((Number) txJitter.get("max")).intValue() > testResults.tx_jitter_max)
                          testResults.tx_jitter_max = ((Number) txJitter.get("max")).intValue();
                        if (((Number) txJitter.get("min")).intValue() < testResults.tx_jitter_min)
                          testResults.tx_jitter_min = ((Number) txJitter.get("min")).intValue();
                        if (((Number) txLossPeriod.get("max")).intValue() > testResults.tx_loss_max)
                          testResults.tx_loss_max = ((Number) txLossPeriod.get("max")).intValue();
                        if (((Number) txLossPeriod.get("min")).intValue() < testResults.tx_loss_min)
                          testResults.tx_loss_min = ((Number) txLossPeriod.get("min")).intValue();
                      }
                    }
                  }

                  if (!isCancelled())
                  {
                    // Success needs exactly cntServer passed calls; any other count takes the
                    // failure branch.
                    if ((testResults.passed > 0) && (testResults.passed == cntServer))
                    {
                      view.setServerTestProgress(100);
                      // wyliczanie średnich wartości jitter'a i packet loss'a
                      testResults.rx_jitter_avg /= (1000*testResults.passed);
                      testResults.tx_jitter_avg /= (1000*testResults.passed);
                      // Min and max jitter are scaled by 1000 like the averages but not divided by
                      // the call count.
                      testResults.rx_jitter_max /= 1000;
                      testResults.tx_jitter_max /= 1000;
                      testResults.rx_jitter_min /= 1000;
                      testResults.tx_jitter_min /= 1000;
                      testResults.rx_loss_avg /= testResults.passed;
                      testResults.tx_loss_avg /= testResults.passed;
                      publish(testResults);
                    } else {
                      // Failure publishes all-zero figures but keeps the passed count, so the view
                      // can show how many calls failed.
                      int passed = testResults.passed;
                      testResults = new TestResults(true);
                      testResults.passed = passed;
                      publish(testResults);
                      
                      if (!isCancelled())
                      {
                        try
                        {
                          // Report 0 is requested only to read lastFileId; entries then come from
                          // that file and the one before it.
                          root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), 0, connectByPbx));
                          JSONObject voip_report = (JSONObject)root.get("voip_report");
                          int lastId = ((Number)voip_report.get("lastFileId")).intValue();
                          
                          if (!isCancelled())
                          {
                            try
                            {
                              root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), lastId, connectByPbx));
                              voip_report = (JSONObject)root.get("voip_report");

                              JSONArray entries = (JSONArray)voip_report.get("entries");

                              // The older file's entries are put in front, keeping the two files
                              // in order.
                              root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoipDiagReport(LibraPC.getController().getActiveEndpointIdx(), lastId-1 , connectByPbx));
                              voip_report = (JSONObject)root.get("voip_report");
                              entries.addAll(0, (JSONArray)voip_report.get("entries"));

                              // TreeMap keyed by status number keeps one entry per code, sorted
                              // ascending; a repeated code overwrites the same key.
                              Map<Integer,String> exceptions = new TreeMap<>();

                              for (Object obj : entries)
                              {
                                if (isCancelled())
                                  break;
                                JSONObject entry = (JSONObject)obj;
                               
                                try
                                {
                                  dateCal.setTime(dateFormat.parse(entry.get("date").toString()));
                                  timeCal.setTime(timeFormat.parse(entry.get("time").toString()));
                                } catch (ParseException ex) {
                                  PLogger.get().log(Level.SEVERE, null, ex);
                                } catch (NullPointerException ex) {
                                  PLogger.get().log(Level.SEVERE, null, ex);
                                }
                                tmpDate.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DAY_OF_MONTH), timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE),timeCal.get(Calendar.SECOND));
                                int type = ((Number)entry.get("type")).intValue();

                                // Unlike the call filter, this check is strict, so an entry
                                // stamped exactly at startDate or stopDate is left out; only
                                // CALL_ERROR entries are collected.
                                if ((tmpDate.after(startDate)) && (tmpDate.before(stopDate)) &&
                                                (REPORTTYPES.getById(type) == REPORTTYPES.CALL_ERROR))
                                {
                                  int statusno = ((Number)entry.get("status")).intValue();
                                  String status = CODESTATUSES.getStatus(statusno);
                                  exceptions.put(statusno,status);
                                }
                              }
                              // wypisywanie błędów
                              if (!isCancelled() && !exceptions.isEmpty())
                              {
                                String[] exceptionsList = new String[exceptions.size()];

                                int index = 0;
                                for (Map.Entry<Integer, String> entry : exceptions.entrySet())
                                  exceptionsList[index++] = String.format("%d %s", entry.getKey(),entry.getValue());

                                view.setServerExceptionsList(exceptionsList);
                              }
                            } catch (PbxOperationException | PbxNoConnectionException e) {

                            }
                          }
                        } catch (PbxOperationException ex) {
                          PLogger.get().log(Level.SEVERE, null, ex);
                        } catch (PbxNoConnectionException ex) {
                          PLogger.get().log(Level.SEVERE, null, ex);
                        }
                      }
                      
                      // Reached after the exception list is handled or after a report failure is
                      // logged, so the failure path also ends with the bar at 100.
                      view.setServerTestProgress(100);
                    }
                  }
                } else {
                  // zatrzymanie testu
                  LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx() , 0, 5060, cntServer, timeServer, connectByPbx);
                }
                // FALSE is returned after cancellation during the timed wait, after a
                // PbxOperationException, or when there is no connection.
                return Boolean.TRUE;
              } else if (isCancelled()){
                // zatrzymanie testu
                LibraPC.getController().getPbxVoipDiagRunConnectionsTest(LibraPC.getController().getActiveEndpointIdx() , 0, 5060, cntServer, timeServer, connectByPbx);
              }
              return Boolean.FALSE;
            } catch (PbxOperationException ex) {
              PLogger.get().log(Level.SEVERE, null, ex);
            }
          }
          return Boolean.FALSE;
        }

        // Runs on the event thread with every TestResults published since the last call; each is
        // forwarded, and nothing is shown once the worker is cancelled.
        @Override
        protected void process(List<TestResults> resultsList)
        {
          if (!isCancelled())
            for (TestResults results : resultsList)
            view.setServerTestResults(results.passed, cntServer - results.passed, results.rx_bandwidth, results.rx_jitter_avg,results.rx_jitter_min, results.rx_jitter_max,results.rx_loss_avg, results.rx_loss_min, results.rx_loss_max, results.rx_pkt, results.rx_pktloss, results.rx_lossTypeBurst, results.rx_lossTypeRandom, results.tx_bandwidth,results.tx_jitter_avg, results.tx_jitter_min, results.tx_jitter_max,results.tx_loss_avg, results.tx_loss_min, results.tx_loss_max, results.tx_pkt, results.tx_pktloss, results.tx_lossTypeBurst, results.tx_lossTypeRandom, results.rtcpFrame);
        }

        // Runs on the event thread after doInBackground returns, throws or is cancelled, so the
        // running flag and the progress value of -1 are set in every case.
        @Override
        protected void done()
        {
          serverRunning = false;
          view.setServerTestRunning(false);
          view.setServerTestProgress(-1);
        }
      };
    }
  }

  /**
   * Metoda uruchamiająca test serwera.
   * @param _cnt cnt
   * @param _time time
   */
  public void runServerTestRequest(int _cnt, int _time)
  {
    // The view is told the test is running before the worker exists, so its controls update at
    // once.
    view.setServerTestRunning(true);

    // Stored before the worker is built because doInBackground and process read these fields
    // directly.
    cntServer = _cnt;
    timeServer = _time;
    
    createServerWorker();
    // Only a freshly built worker is PENDING; a worker that is still running is not started again.
    if (workerServer.getState() == SwingWorker.StateValue.PENDING)
      workerServer.execute();
  }
  
  /**
   * Metoda zatrzymująca test
   */
  public void stopServerTestRequest()
  {
    // cancel(true) interrupts the worker thread. doInBackground notices through its isCancelled
    // checks and sends the PBX stop command where it tests for cancellation.
    if (workerServer != null && workerServer.getState() == SwingWorker.StateValue.STARTED)
    {
      workerServer.cancel(true);
    }
  }
  
  /**
   * Metoda zwracająca informację, czy aktualnie prowadzony jest test serwera.
   * @return serverRunning
   */
  public boolean isServerTestRunningRequest()
  {
    return serverRunning;
  }

  /**
   * Metoda zwracająca informację, czy aktualnie prowadzony jest test targetu.
   * @return pinRunning
   */
  public boolean isPinTestRunningRequest()
  {
    return pinRunning;
  }

  /**
   * Starts two independent workers, one for the VoIP channel licence limit and one for the number
   * of registered operators. Each reports to the view on its own, so either may finish first.
   */
  public void getVoipChannelsAndLoggedRequest()
  {
    view.setReceivingStatus(true);

     // pobranie liczby dostepnych linii - licencji
    workerVoipCh = new SwingWorker<Integer,Object>()
    {
      @Override
      protected Integer doInBackground()
      {
        if (LibraPC.getController().isPbxConnected() && !isCancelled())
        {
          JSONObject root;
          try
          {
            // Scans the licence list for the entry described as VoIP channels, compared
            // case-insensitively, and returns its limit. -1 is returned when no such entry exists,
            // when there is no connection, or after a PBX exception.
            root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxLicenses());
            JSONArray licenses = (JSONArray) root.get("license");
            
            for (Object lic : licenses)
              if (((JSONObject)lic).get("description").toString().equalsIgnoreCase("VoIP channels"))
                return ((Number)((JSONObject)lic).get("limit")).intValue();
          } catch (PbxOperationException ex) {
            Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
          } catch (PbxNoConnectionException ex) {
            Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
        return -1;
      }

      @Override
      protected void done()
      {
        if (!isCancelled())
          {
            try
            {
                int val = get();
                // Only a positive value is shown; 0 or -1 makes the view show a receiving error.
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

    // pobranie ilości aktualnie zarejestrowanych operatorów
    workerVoipLog = new SwingWorker<Integer,Object>()
    {
      @Override
      protected Integer doInBackground()
      {
        if (LibraPC.getController().isPbxConnected() && !isCancelled())
        {
          JSONObject root;
          JSONObject json;
          try
          {
            // Counts operator devices whose status is 200. A count of 0 is reported as 1, so only
            // a failure or a missing connection yields -1 and the receiving error.
            root = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxVoIP());
            json = (JSONObject)root.get("voip");
            JSONObject devicesObj = (JSONObject)json.get("devices");
            JSONArray operators = (JSONArray)devicesObj.get("operators");
            int accs = 0;
            for (Object dev : operators)
              if (((Number)((JSONObject)dev).get("status")).intValue() == 200)
                accs++;
            
            if (accs > 0)
              return accs;
            
            else if (accs == 0)
              return 1;
            
          } catch (PbxOperationException ex) {
            Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
          } catch (PbxNoConnectionException ex) {
            Logger.getLogger(VoIPConnectionsDiagnosticController.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
        return -1;
      }

      @Override
      protected void done()
      {
        if (!isCancelled())
          {
            try
            {
                int val = get();
                // Same handling as the licence worker: positive values go to the view, anything
                // else shows the receiving error.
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
   * Cancels all three workers with interruption and drops the references, so a later
   * runServerTestRequest builds a fresh test worker. The test worker's done still runs after
   * cancellation and resets the view, while the other two skip their view updates when cancelled.
   */
  public void disposeRequest()
  {
    if (workerServer != null)
    {
      workerServer.cancel(true);
      workerServer = null;
    }
    
    if (workerVoipCh != null)
    {
      workerVoipCh.cancel(true);
      workerVoipCh = null;
    }
    
    if (workerVoipLog != null)
    {
      workerVoipLog.cancel(true);
      workerVoipLog = null;
    }
  }
}
