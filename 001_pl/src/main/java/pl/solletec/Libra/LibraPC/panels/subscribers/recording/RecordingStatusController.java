/*
 * Periodically rebuilds a table of call-recording settings, one row per extension, on a background
 * SwingWorker and hands it to a view. Each pass marks the view as refreshing on the event thread.
 * It then reads the PBX custom data sections misc, license and rec as JSON and walks the model's
 * extensions to build rows and count recording channels. The rows are published, and process()
 * clears the refresh flag and passes them to the view. Channel totals live in static fields of
 * RecordingStatusData, shared by every row and overwritten each pass.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.recording;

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
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class RecordingStatusController {

    private final IRecordingStatusView view;
    private final IPbxModel model = PbxModel.Instance();
    /**
     * Assigned only by startUpdating, so stopUpdating must not be called before it: a null worker
     * there throws NullPointerException.
     */
    private SwingWorker<Object, List<RecordingStatusData>> worker;

    public RecordingStatusController(IRecordingStatusView view) {
        this.view = view;
    }

    void startUpdating() {
        worker = new SwingWorker<Object, List<RecordingStatusData>>() {

            @Override
            protected Object doInBackground() throws Exception {

                // Polls every 5 seconds until cancelled. The loop only ends when the sleep or
                // invokeAndWait is interrupted by cancel(true), or when invokeAndWait fails.
                // A runtime exception in a pass is logged and polling continues.
                while (true) {
                    // invokeAndWait blocks the worker until the view has shown its refresh
                    // message, so the message is up before the pass starts gathering data.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        @Override
                        public void run() {
                            view.setRefreshMessage(true);
                        }
                    });

                    try {
                    List<RecordingStatusData> data = new ArrayList<>();

                    HashSet<Long> subscribersRec = new HashSet<>();
                    // These zero defaults stand whenever fetching the PBX data throws one of the
                    // two caught exceptions. The pass then still builds rows, using work mode 0,
                    // zero licensed channels and no extension marked as recorded.
                    Integer currentWorkMode = 0;
                    Integer licensedChannels = 0;
                    Integer dynamicChannels = 0;
                    Integer staticChannels = 0;

                    try {
                        // The reply is parsed as a JSON object expected to hold the keys misc,
                        // license and rec; a missing key or wrong shape raises a RuntimeException
                        // that the outer catch logs, skipping this pass.
                        Object jsonObj = JSONValue.parse(LibraPC.getController().getPbxCustomData("misc", "license", "rec"));

                        JSONObject jsonRoot = (JSONObject) jsonObj;
                        JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");
                        currentWorkMode = Integer.valueOf(jsonMisc.get("mode").toString());

                        JSONArray jsonLicenses = (JSONArray) jsonRoot.get("license");
                        // Only the entry at position 2 of the license array is read, and the
                        // larger of its count and tmpCodeCount wins; for example count 4 and
                        // tmpCodeCount 8 give 8.
                        licensedChannels = Integer.valueOf(((JSONObject) jsonLicenses.get(2)).get("count").toString());
                        licensedChannels = Math.max(licensedChannels, Integer.valueOf(((JSONObject) jsonLicenses.get(2)).get("tmpCodeCount").toString()));

                        JSONObject jsonRec = (JSONObject) jsonRoot.get("rec");
                        // json-simple parses integral JSON numbers as Long, which is why the set
                        // holds Long values and the later lookup uses Long.valueOf(i).
                        subscribersRec.addAll((JSONArray) jsonRec.get("subscribers"));

                    } catch (PbxOperationException pbxOperationException) {
                        PLogger.get().log(Level.SEVERE, null, pbxOperationException);
                    } catch (PbxNoConnectionException pbxNoConnectionException) {
                        PLogger.get().log(Level.SEVERE, null, pbxNoConnectionException);
                    }

                    // The loop index i, the extension's position in the model list, is the value
                    // matched against the rec subscribers, so that list refers to extensions by
                    // position, not by number.
                    for (int i = 0; i < model.getExtensions().size(); i++) {
                        IExtension ie = model.getExtensions().get(i);

                        String location = ie.getLocation();
                        if (StringToolbox.isEmptyOrNull(location)) {
                            // Extensions without a location show a localized label, with the given
                            // text as its fallback.
                            location = I18UIManager.getString("VIRTUAL", "Wirtualny");
                        } else {
                            location = LocationToolbox.toNonZeroBasedIndexString(location, location);
                        }
                        // The service class is taken by the extension's class index, and its
                        // services data is chosen by the work mode read from the PBX.
                        ExtensionServicesClass serviceClass = model.getExtensionServicesClasses().get(ie.getExtensionServicesClassIdx());

                        // Each of the three recording modes counts on its own: 1 adds a dynamic
                        // channel, 2 a static one, any other value nothing. For example, CoIn 1,
                        // CoOut 2 and Int 0 add one of each. A null mode fails on unboxing and the
                        // outer catch drops the whole pass.
                        Integer recordingModeCoIn = serviceClass.getServicesData(currentWorkMode).getRecordingModeCoIn();
                        if (recordingModeCoIn == 1) {
                            dynamicChannels++;
                        } else if (recordingModeCoIn == 2) {
                            staticChannels++;
                        }

                        Integer recordingModeCoOut = serviceClass.getServicesData(currentWorkMode).getRecordingModeCoOut();
                        if (recordingModeCoOut == 1) {
                            dynamicChannels++;
                        } else if (recordingModeCoOut == 2) {
                            staticChannels++;
                        }

                        Integer recordingModeInt = serviceClass.getServicesData(currentWorkMode).getRecordingModeInt();
                        if (recordingModeInt == 1) {
                            dynamicChannels++;
                        } else if (recordingModeInt == 2) {
                            staticChannels++;
                        }

                        // The recording status column is 1 when this extension's index appears in
                        // the rec subscribers, otherwise 0.
                        data.add(new RecordingStatusData(location, ie.getNumber(), ie.getName(), serviceClass.getName(),
                                recordingModeCoIn, recordingModeCoOut, recordingModeInt,
                                subscribersRec.contains(Long.valueOf(i)) ? 1 : 0, ie.getExtensionServicesClassIdx()));
                    }
                    // The totals are set before publish so they are already in place when process
                    // hands these rows to the view.
                    RecordingStatusData.setLicensedChannelsCount(licensedChannels);
                    RecordingStatusData.setDynamicChannelsCount(dynamicChannels);
                    RecordingStatusData.setStaticChannelsCount(staticChannels);
                    // Each pass publishes its whole list as one chunk; SwingWorker may merge
                    // several chunks into a single process call.
                    publish(new List[]{data});
                    } catch (RuntimeException runtimeException) {
                        PLogger.get().log(Level.SEVERE, null, runtimeException);
                    }
                    // The sleep sits outside the try, so the InterruptedException from
                    // cancel(true) is not swallowed and ends doInBackground.
                    Thread.sleep(5000L);
                }
            }

            @Override
            protected void process(List<List<RecordingStatusData>> datas) {
                // Runs on the event thread. It hides the refresh message, then applies every
                // pending list in publish order, so the last one shown is the newest.
                view.setRefreshMessage(false);
                for (List<RecordingStatusData> data : datas) {
                    view.updateView(data);
                }
            }
        };
        worker.execute();
    }

    void stopUpdating() {
        if (!worker.isDone()) {
            // cancel(true) interrupts the worker thread so a sleeping or waiting pass stops at
            // once; a worker that has already finished is left alone.
            worker.cancel(true);
        }
    }

    /**
     * One table row, with values fixed at construction, plus class-wide channel totals that
     * describe the whole table rather than any single row.
     */
    public static class RecordingStatusData {

        /**
         * Written by the worker thread at the end of each pass and read by the view; the latest
         * pass's values replace the previous ones.
         */
        private static Integer licensedChannelsCount = 0;
        private static Integer dynamicChannelsCount = 0;
        private static Integer staticChannelsCount = 0;
        private String location;
        private String number;
        private String description;
        private String serviceClassName;
        private Integer recordingModeCoInId;
        private Integer recordingModeCoOutId;
        private Integer recordingModeIntId;
        private Integer recordingStatusId;
        private Integer serviceClassId;

        public RecordingStatusData(String location, String number, String description, String serviceClassName, Integer recordingModeCoInId, Integer recordingModeCoOutId, Integer recordingModeIntId, Integer recordingStatusId, Integer serviceClassId) {
            this.location = location;
            this.number = number;
            this.description = description;
            this.serviceClassName = serviceClassName;
            this.recordingModeCoInId = recordingModeCoInId;
            this.recordingModeCoOutId = recordingModeCoOutId;
            this.recordingModeIntId = recordingModeIntId;
            this.recordingStatusId = recordingStatusId;
            this.serviceClassId = serviceClassId;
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

        public String getNumber() {
            return number;
        }

        public Integer getRecordingModeCoInId() {
            return recordingModeCoInId;
        }

        public Integer getRecordingModeCoOutId() {
            return recordingModeCoOutId;
        }

        public Integer getRecordingModeIntId() {
            return recordingModeIntId;
        }

        public Integer getRecordingStatusId() {
            return recordingStatusId;
        }

        public Integer getServiceClassId() {
            return serviceClassId;
        }

        public String getServiceClassName() {
            return serviceClassName;
        }
    }

    /**
     * Both methods are invoked on the event thread: setRefreshMessage(true) through invokeAndWait
     * before a pass, and setRefreshMessage(false) then updateView from process.
     */
    public interface IRecordingStatusView extends IPTab {

        void updateView(List<RecordingStatusData> data);

        void setRefreshMessage(boolean refreshing);
    }
}
