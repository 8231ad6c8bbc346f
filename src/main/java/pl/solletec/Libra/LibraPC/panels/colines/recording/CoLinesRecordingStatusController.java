/*
 * Polls the PBX every five seconds on a background SwingWorker, builds a recording-status row for
 * each CO line and hands each snapshot to a view. Each pass turns on the view's refresh message on
 * the Swing thread and reads the work mode, recording licences and recorded line locations from
 * PBX custom data. It then walks the model's CO lines, counting dynamic and static recording on
 * each line and on the levels of its traffic scheme's strategy for the current mode. Rows are
 * published to the view, while the channel totals go into static fields of RecordingStatusData
 * that are shared by all rows.
 */
package pl.solletec.Libra.LibraPC.panels.colines.recording;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class CoLinesRecordingStatusController {

    private final IRecordingStatusView view;
    private final IPbxModel model;
    /**
     * Created and started by startUpdating; stopUpdating dereferences it, so startUpdating must
     * have run first.
     */
    private SwingWorker<Object, List<RecordingStatusData>> worker;

    public static class RecordingStatusData {
        
        /**
         * Totals for the whole snapshot, not per row; each polling pass overwrites them just
         * before publishing, and the view reads them through the static getters.
         */
        private static Integer licensedChannelsCount = 0;
        private static Integer dynamicChannelsCount = 0;
        private static Integer staticChannelsCount = 0;
        
        private String location;
        private String type;
        private String description;
        private String schemeName;
        private Integer coLineRecordingModeId;
        private Integer recordingStatusId;
        private Integer trafficSchemeId;
        
        /**
         * coLineRecordingModeId carries the flags computed in the polling loop (0 to 3);
         * recordingStatusId is 1 when the line's location appears in the PBX "rec" list, otherwise
         * 0.
         */
        public RecordingStatusData(String location, String type, String description, String schemeName, Integer coLineRecordingModeId, Integer recordingStatusId, Integer trafficSchemeId) {
            this.location = location;
            this.type = type;
            this.description = description;
            this.schemeName = schemeName;
            this.coLineRecordingModeId = coLineRecordingModeId;
            this.recordingStatusId = recordingStatusId;
            this.trafficSchemeId = trafficSchemeId;
        }

        public static Integer getDynamicChannelsCount() {
            return dynamicChannelsCount;
        }

        public static void setDynamicChannelsCount(Integer aDynamicChannelsCount) {
            dynamicChannelsCount = aDynamicChannelsCount;
        }

        public static Integer getLicensedChannelsCount() {
            return licensedChannelsCount;
        }

        public static void setLicensedChannelsCount(Integer aLicensedChannelsCount) {
            licensedChannelsCount = aLicensedChannelsCount;
        }

        public static Integer getStaticChannelsCount() {
            return staticChannelsCount;
        }

        public static void setStaticChannelsCount(Integer aStaticChannelsCount) {
            staticChannelsCount = aStaticChannelsCount;
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getType() {
            return type;
        }

        public Integer getCoLineRecordingModeId() {
            return coLineRecordingModeId;
        }

        public Integer getRecordingStatusId() {
            return recordingStatusId;
        }

        /**
         * Holds the line's receiver value key, which is stored for every line whatever its
         * receiver type, not only for traffic schemes.
         */
        public Integer geTrafficSchemeId() {
            return trafficSchemeId;
        }

        public String getSchemeName() {
            return schemeName;
        }
        
    }
    
    /**
     * The model is the PbxModel singleton, shared with the rest of the application rather than
     * owned here.
     */
    public CoLinesRecordingStatusController(IRecordingStatusView view) {
        this.view = view;
        this.model = PbxModel.Instance();
    }

    /**
     * Each call creates a new worker and replaces the field. The loop only ends through
     * cancellation (the sleep then throws InterruptedException) or an uncaught exception.
     */
    void startUpdating() {
        worker = new SwingWorker<Object, List<RecordingStatusData>>() {

            @Override
            protected Object doInBackground() throws Exception {
                while (true) {
                    
                    // invokeAndWait blocks this thread until the view shows the refresh message;
                    // process turns it off again when the rows arrive.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        
                        @Override
                        public void run() {
                            view.setRefreshMessage(true);
                        }
                        
                    });
                    
                    ArrayList<RecordingStatusData> data = new ArrayList<>();
                    
                    HashSet<String> coLinesRec = new HashSet<>();
                    
                    // These defaults are kept when the read below fails with a PBX exception: mode
                    // 0, no licensed channels and an empty recorded set. Other exceptions, such as
                    // a ClassCastException from unexpected JSON, are not caught here and end the
                    // polling loop.
                    Integer currentWorkMode = new Integer(0);
                    
                    Integer licensedChannels = new Integer(0);
                    Integer dynamicChannels = new Integer(0);
                    Integer staticChannels = new Integer(0);
                    
                    try {
                        // Requests the three sections in one call; the reply is a single JSON
                        // object with "misc", "license" and "rec" keys.
                        final String jsonStr = LibraPC.getController().getPbxCustomData("misc", "license", "rec");
                        final JSONObject jsonRoot = (JSONObject) JSONValue.parse(jsonStr);
                        final JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");
                        currentWorkMode = Integer.valueOf(jsonMisc.get("mode").toString());
                        final JSONArray jsonLicenses = (JSONArray) jsonRoot.get("license");
                        // Only the entry at index 2 is read, and the larger of its two counts
                        // wins, e.g. count 4 and tmpCodeCount 8 give 8 licensed channels.
                        licensedChannels = Math.max(Integer.valueOf(((JSONObject) jsonLicenses.get(2)).get("count").toString()), Integer.valueOf(((JSONObject) jsonLicenses.get(2)).get("tmpCodeCount").toString()));
                        final JSONObject jsonRec = (JSONObject) jsonRoot.get("rec");
                        // A set gives constant-time lookups of each line's location below and
                        // collapses duplicate entries.
                        coLinesRec.addAll((JSONArray)jsonRec.get("coLines"));
                    } 
                    catch (PbxOperationException | PbxNoConnectionException pbxOperationException) {
                        PLogger.get().log(Level.SEVERE, null, pbxOperationException);
                    }
                    
                    // The size is read again on every iteration, so the loop follows the model's
                    // current list.
                    for (int i = 0; i < model.getCoLines().size(); i++) {
                        final ICoLine coLine = model.getCoLines().get(i);
                        
                        int levelDynamicChannels = 0;
                        int levelStaticChannels = 0;
                        String trafficSchemeName = "";
                        
                        if(coLine.getReceiverType() == ReceiverTypes.ReceiverType.TRAFFICSCHEME){
                            // The receiver value key of a traffic-scheme line is used as the index
                            // into the model's scheme list.
                            final TrafficScheme trafficScheme = model.getTrafficSchemes().get(coLine.getReceiverValue().key);
                            trafficSchemeName = trafficScheme.getName();
                            // The calling strategy depends on the PBX work mode read above. With
                            // the default mode 0 after a failed read, the strategy for mode 0 is
                            // counted; a mode without a strategy (-1) has no levels to count.
                            final Integer strategyIdx = trafficScheme.getOperationModeCallingStrategy(currentWorkMode);
                            final List<StrategyLevel> levels = strategyIdx == -1 ? new ArrayList<StrategyLevel>() : model.getStrategies().get(strategyIdx).getStrategyLevels();
                            // Only recording mode 1 (dynamic) and 2 (static) are counted; any
                            // other value adds nothing.
                            for (int j = 0; j < levels.size(); j++) {
                                StrategyLevel level = levels.get(j);
                                Integer recordingMode = level.getRecordingMode_id();
                                if(recordingMode == 1){
                                    levelDynamicChannels++;
                                }else if(recordingMode == 2){
                                    levelStaticChannels++;
                                }
                            }
                        }
                        
                        // The line's own recording mode adds to the same counts. For example,
                        // levels with modes 1, 1 and 2 plus a line mode of 1 give 3 dynamic and 1
                        // static, so the flags are 1 + 2 = 3.
                        Integer recordingMode = coLine.getRecordingModeId();
                        if(recordingMode == 1){
                            levelDynamicChannels++;
                        }else if(recordingMode == 2){
                            levelStaticChannels++;
                        }
                        
                        // Flags: 1 = dynamic recording used, 2 = static recording used
                        int coLineRecordingMode = 0;
                        if(levelDynamicChannels > 0){
                            coLineRecordingMode += 1;
                        }
                        if(levelStaticChannels > 0){
                            coLineRecordingMode += 2;
                        }
                        
                        // Totals are added before the row is built, so a line whose row is dropped
                        // by the catch below still counts.
                        dynamicChannels += levelDynamicChannels;
                        staticChannels += levelStaticChannels;
                    
                        final String location = coLine.getLocation();
                        final CardPortLocation cardPortLocation = new CardPortLocation(location,true);
                        try{
                            // Rack and slot indexes come from the parsed location. Any exception
                            // in this block, such as an index out of range, skips this line's row
                            // without logging it.
                            final ICard card = model.getRacks().get(cardPortLocation.rackIdx).get(cardPortLocation.slotIdx);
                            String cardType = "";
                            if(card != null){
                                cardType = card.getCardType().name();
                            }
                            // Lines located at "0.15." are shown as VoIP
                            if(location.startsWith("0.15.")){
                                cardType = "VOIP";
                            }
                            // The displayed location is produced by LocationToolbox, while the raw
                            // location is what gets matched against the recorded set.
                            data.add(new RecordingStatusData(LocationToolbox.toNonZeroBasedIndexStringOrVoip(location, location), cardType, coLine.getDescription(), trafficSchemeName, coLineRecordingMode, (coLinesRec.contains(location)) ? 1 : 0, coLine.getReceiverValue().key));
                        }catch(Exception e){ }
                    }
                    
                    // Totals are stored before publish so that process finds values from this pass
                    // or a later one when it updates the view.
                    RecordingStatusData.setLicensedChannelsCount(licensedChannels);
                    RecordingStatusData.setDynamicChannelsCount(dynamicChannels);
                    RecordingStatusData.setStaticChannelsCount(staticChannels);
                    
                    publish(data);
                    // cancel(true) from stopUpdating normally interrupts the worker here, which
                    // ends doInBackground.
                    Thread.sleep(5000);
                }
            }

            @Override
            protected void process(List<List<RecordingStatusData>> datas) {
                view.setRefreshMessage(false);
                for (List<RecordingStatusData> data : datas) {
                    view.updateView(data);
                }
            }

        };
        worker.execute();
    }

    /**
     * Skips cancelling a worker that has already finished, for example one that ended on an
     * exception.
     */
    void stopUpdating() {
        if (!worker.isDone()) {
            worker.cancel(true);
        }
    }

    /**
     * setRefreshMessage(true) is called before each polling pass and setRefreshMessage(false) when
     * results arrive; updateView receives one full list of rows per pass.
     */
    public interface IRecordingStatusView extends IPTab {

        void updateView(List<RecordingStatusData> data);

        void setRefreshMessage(boolean refreshing);

    }
}
