/*
 * Polls the PBX every five seconds on a background SwingWorker, builds one row per CO line
 * describing how that line is recorded, and hands the rows to a view on the Swing event thread.
 * Each pass first fetches custom JSON with the work mode, the license list and the set of CO line
 * locations being recorded. It then walks the model's CO lines, counting dynamic and static
 * recording from the line itself and from the levels of its traffic scheme's strategy. Channel
 * totals go into static fields of RecordingStatusData before the rows are published. startUpdating
 * must run before stopUpdating, which reads the worker it creates.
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

    /**
     * One display row per CO line; instance fields are set only in the constructor, while the
     * static counters hold totals for the latest pass and are shared by every row.
     */
    public static class RecordingStatusData {

        private String location;
        private String type;
        private String description;
        private String schemeName;
        /**
         * Bitmask built in the polling loop: 1 dynamic, 2 static, 3 both, 0 neither.
         */
        private Integer coLineRecordingModeId;
        /**
         * 1 when the line's location appears in the JSON "rec" coLines list, otherwise 0.
         */
        private Integer recordingStatusId;
        private Integer trafficSchemeId;

        /**
         * Overwritten on every pass with that pass's totals, so they describe all lines together,
         * not this row.
         */
        private static Integer licensedChannelsCount = 0;
        private static Integer dynamicChannelsCount = 0;
        private static Integer staticChannelsCount = 0;

        public RecordingStatusData(String location, String type, String description, String schemeName,
                Integer coLineRecordingModeId, Integer recordingStatusId, Integer trafficSchemeId) {
            this.location = location;
            this.type = type;
            this.description = description;
            this.schemeName = schemeName;

            this.coLineRecordingModeId = coLineRecordingModeId;
            this.recordingStatusId = recordingStatusId;
            this.trafficSchemeId =  trafficSchemeId;
        }

        public static Integer getDynamicChannelsCount() {
            return dynamicChannelsCount;
        }

        public static void setDynamicChannelsCount(Integer dynamicChannelsCount) {
            RecordingStatusData.dynamicChannelsCount = dynamicChannelsCount;
        }

        public static Integer getLicensedChannelsCount() {
            return licensedChannelsCount;
        }

        public static void setLicensedChannelsCount(Integer licensedChannelsCount) {
            RecordingStatusData.licensedChannelsCount = licensedChannelsCount;
        }

        public static Integer getStaticChannelsCount() {
            return staticChannelsCount;
        }

        public static void setStaticChannelsCount(Integer staticChannelsCount) {
            RecordingStatusData.staticChannelsCount = staticChannelsCount;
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
         * Holds the CO line's receiver id, which is passed even when the receiver is not a traffic
         * scheme.
         */
        public Integer geTrafficSchemeId() {
            return trafficSchemeId;
        }      

        public String getSchemeName() {
            return schemeName;
        }

    }

    /**
     * setRefreshMessage(true) is called before each pass and setRefreshMessage(false) when its
     * rows arrive, just before updateView.
     */
    public interface IRecordingStatusView extends IPTab {
        void updateView(List<RecordingStatusData> data);
        void setRefreshMessage(boolean refreshing);
    }

    private final IRecordingStatusView view;
    private final IPbxModel model = PbxModel.Instance();
    /**
     * Null until startUpdating runs; each call to startUpdating replaces it.
     */
    private SwingWorker<Object, List<RecordingStatusData>> worker;

    public CoLinesRecordingStatusController(IRecordingStatusView view) {
        this.view = view;
    }

    /**
     * The loop never exits on its own; it ends when cancel(true) interrupts the sleep or the
     * invokeAndWait, which throws InterruptedException out of doInBackground.
     */
    void startUpdating() {
        worker = new SwingWorker<Object, List<RecordingStatusData>>() {
            @Override
            protected Object doInBackground() throws Exception {
                while (true) {
                    // invokeAndWait blocks this thread until the view shows the refreshing state,
                    // so that state appears before the pass starts.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            view.setRefreshMessage(true);
                        }
                    });
                    ArrayList<RecordingStatusData> data = new ArrayList<RecordingStatusData>();
                    HashSet<String> coLinesRec = new HashSet<String>();

                    // These defaults survive when the fetch fails: the PBX exceptions below are
                    // only logged, so the pass goes on with mode 0, zero licensed channels and an
                    // empty recording set, giving every row status 0.
                    Integer currentWorkMode = 0;
                    Integer licensedChannels = 0;
                    Integer dynamicChannels = 0;
                    Integer staticChannels = 0;
                    try {
                        String jsonStr = LibraPC.getController().getPbxCustomData("misc", "license", "rec");
                        JSONObject jsonRoot = (JSONObject)JSONValue.parse(jsonStr);
                        
                        JSONObject jsonMisc = (JSONObject)jsonRoot.get("misc");
                        // Parsing through toString accepts the mode whether the JSON stores it as
                        // a number or a string.
                        currentWorkMode = Integer.valueOf(jsonMisc.get("mode").toString());

                        JSONArray jsonLicenses = (JSONArray)jsonRoot.get("license");
                        // Takes the larger of count and tmpCodeCount from the entry at index 2 of
                        // the license array; for example, count 4 and tmpCodeCount 8 give 8.
                        licensedChannels =
                            Math.max(
                                Integer.valueOf(
                                    ((JSONObject)((JSONObject)jsonLicenses.get(2))).get("count").toString()).intValue(),
                                Integer.valueOf(
                                    ((JSONObject)((JSONObject)jsonLicenses.get(2))).get("tmpCodeCount").toString()).intValue()
                            );

                        JSONObject jsonRec = (JSONObject)jsonRoot.get("rec");
                        // A set makes the per-line contains check below a hash lookup.
                        coLinesRec.addAll((JSONArray)jsonRec.get("coLines"));

                    } catch (PbxOperationException pbxOperationException) {
                        PLogger.get().log(Level.SEVERE, null, pbxOperationException);
                    } catch (PbxNoConnectionException pbxNoConnectionException) {
                        PLogger.get().log(Level.SEVERE, null, pbxNoConnectionException);
                    }
                    for(int i = 0; i < model.getCoLines().size(); ++i) {
                        ICoLine coLine = model.getCoLines().get(i);
                        String location = coLine.getLocation();
                        // The parsed rack and slot indices select the card; when it is null the
                        // type column is left empty.
                        CardPortLocation cardPortLocation = new CardPortLocation(location, true);
                        ICard card = model.getRacks().get(cardPortLocation.rackIdx).get(cardPortLocation.slotIdx);
                        int levelDynamicChannels = 0;
                        int levelStaticChannels = 0;
                        String trafficSchemeName = "";
                        int trafficSchemeRecvTypeId = model.getReceiverTypes().getReceiverTypeId(ReceiverTypes.ReceiverType.TRAFFICSCHEME);
                        // Only lines routed to a traffic scheme add strategy levels; other
                        // receiver types count just the line's own mode.
                        if (coLine.getReceiverType_id() == trafficSchemeRecvTypeId) {
                            TrafficScheme trafficScheme = model.getTrafficSchemes().get(coLine.getReceiver_id());
                            trafficSchemeName = trafficScheme.getName();
                            Integer strategyIdx = trafficScheme.getOperationModeCallingStrategy(currentWorkMode);
                            // -1: no strategy in this mode, so no levels to count
                            List<StrategyLevel> levels = strategyIdx == -1 ? new ArrayList<StrategyLevel>() : model.getStrategies().get(strategyIdx).getStrategyLevels();
                            for(int j = 0; j < levels.size(); ++j) {
                                StrategyLevel level = levels.get(j);
                                Integer recordingMode = level.getRecordingMode_id();
                                // Mode 1 counts as dynamic and 2 as static; any other value adds
                                // nothing.
                                if (recordingMode == 1) {
                                    ++levelDynamicChannels;
                                } else if (recordingMode == 2) {
                                    ++levelStaticChannels;
                                }
                            }
                        }
                        
                        // The line's own mode is added on top of its levels. For example, two
                        // dynamic levels plus a static line give 2 dynamic and 1 static, bitmask
                        // 3, and add 2 and 1 to the pass totals.
                        Integer recordingMode = coLine.getRecordingModeId();
                        if (recordingMode == 1) {
                            ++levelDynamicChannels;
                        } else if (recordingMode == 2) {
                            ++levelStaticChannels;
                        }
                        
                        // bit 1: dynamic recording, bit 2: static recording
                        int coLineRecordingMode = 0;
                        if (levelDynamicChannels > 0) ++coLineRecordingMode;
                        if (levelStaticChannels > 0) coLineRecordingMode += 2;
                        dynamicChannels += levelDynamicChannels;
                        staticChannels += levelStaticChannels;

                        // The displayed location is converted by LocationToolbox, but the
                        // recording status is tested with the raw location, the same form used as
                        // keys in the rec set.
                        data.add(new RecordingStatusData(
                                LocationToolbox.toNonZeroBasedIndexString(location, location), 
                                (card != null)? card.getCardType().name() : "",
                                coLine.getDescription(), trafficSchemeName,
                                coLineRecordingMode,
                                coLinesRec.contains(location) ? 1 : 0,
                                coLine.getReceiver_id()
                          ));
                    }
                    // The totals are stored before publish, so they are already set when process
                    // hands this pass's rows to the view.
                    RecordingStatusData.setLicensedChannelsCount(licensedChannels);
                    RecordingStatusData.setDynamicChannelsCount(dynamicChannels);
                    RecordingStatusData.setStaticChannelsCount(staticChannels);
                    // SwingWorker may merge several publish calls into one process call.
                    publish(data);
                    // Waits 5000 ms between passes; cancellation interrupts this sleep and ends
                    // the worker.
                    Thread.sleep(5000);
                }
            }
            @Override
            protected void process(List<List<RecordingStatusData>> datas) {
                view.setRefreshMessage(false);
                for(List<RecordingStatusData> data : datas) {
                    view.updateView(data);
                }
            }
                
        };      
        worker.execute();
    }

    /**
     * cancel(true) interrupts the background thread, ending the polling loop; a finished worker is
     * left as is.
     */
    void stopUpdating() {
        if (!worker.isDone()) {
            worker.cancel(true);
        }
    }
}
