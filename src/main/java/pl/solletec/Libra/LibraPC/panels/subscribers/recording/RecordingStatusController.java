/*
 * Polls the PBX every five seconds on a background SwingWorker and builds one row per extension:
 * its location label, number, name and service class, the three recording modes for the current
 * work mode, and whether it is currently recorded. Each pass first shows a refresh message on the
 * Swing thread. It then reads custom PBX data for the work mode, licensed channel count and
 * recorded subscribers, walks the extension list, and publishes the rows. The view receives the
 * rows on the Swing thread, while the pass's channel totals are stored in static fields of
 * RecordingStatusData.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.recording;

import java.lang.reflect.InvocationTargetException;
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
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Drives an IRecordingStatusView. Call startUpdating to begin polling and stopUpdating to cancel
 * it; stopUpdating reads the worker field that startUpdating sets.
 */
public class RecordingStatusController {

    private final IRecordingStatusView view;
    private final IPbxModel model = PbxModel.Instance();
    /**
     * Holds the worker of the latest startUpdating call, which stopUpdating uses to cancel it.
     */
    private SwingWorker<Object, List<RecordingStatusData>> worker;

    public RecordingStatusController(IRecordingStatusView view) {
        this.view = view;
    }

    /**
     * Creates and starts a fresh worker each time it is called. Published lists reach the view
     * through process, and the loop ends only on an InterruptedException, NumberFormatException or
     * InvocationTargetException reaching the outer catch.
     */
    void startUpdating() {
        worker = new SwingWorker<Object, List<RecordingStatusData>>() {

            @Override
            protected Object doInBackground() {
                try {
                    // Runs until cancelled: cancel(true) interrupts the sleep, and the resulting
                    // InterruptedException ends the loop. A runtime exception in a pass is logged
                    // and polling continues.
                    do {
                        // Blocks the worker until the Swing thread has shown the refresh message.
                        // If interrupted here, the outer catch ends polling.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                view.setRefreshMessage(true);
                            }
                        });
                        try {
                        ArrayList<RecordingStatusData> data = new ArrayList<RecordingStatusData>();
                        HashSet<Long> subscribersRec = new HashSet<Long>();
                        // These values start at zero, so if the PBX read below fails, the pass
                        // still runs with work mode 0, zero licensed channels and no recorded
                        // subscribers.
                        Integer currentWorkMode, licensedChannels, dynamicChannels, staticChannels;
                        currentWorkMode = 0;
                        licensedChannels = 0;
                        dynamicChannels = 0;
                        staticChannels = 0;

                        try {
                            // Requests the misc, license and rec sections together as one JSON
                            // text.
                            String jsonStr = LibraPC.getController().getPbxCustomData("misc", "license", "rec");

                            JSONObject jsonRoot = (JSONObject) JSONValue.parse(jsonStr);
                            JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");
                            currentWorkMode = Integer.valueOf(jsonMisc.get("mode").toString());
                            JSONArray jsonLicenses = (JSONArray) jsonRoot.get("license");
                            // Takes the larger of count and tmpCodeCount from the element at
                            // position 2 of the license array. For example, count 4 and
                            // tmpCodeCount 8 give 8 licensed channels.
                            licensedChannels = Math.max(Integer.valueOf(((JSONObject) jsonLicenses.get(2)).get("count").toString()), Integer.valueOf(((JSONObject) jsonLicenses.get(2)).get("tmpCodeCount").toString()));
                            JSONObject jsonRec = (JSONObject) jsonRoot.get("rec");
                            // json-simple parses JSON integers as Long, which is why membership is
                            // later tested with Long.valueOf(i).
                            subscribersRec.addAll((JSONArray) jsonRec.get("subscribers"));

                            
                        } catch (PbxOperationException | PbxNoConnectionException pbxOperationException) {
                            PLogger.get().log(Level.SEVERE, null, pbxOperationException);
                        }
                        // The list position i is what gets matched against the subscribers set, so
                        // recording status depends on the extension list's order.
                        for (int i = 0; i < model.getExtensions().size(); i++) {
                            IExtension ie = model.getExtensions().get(i);
                            String loc = null;
                            String locations[] = ie.getLocations();
                            // A single location is labelled VoIP or external when its text matches
                            // case-insensitively. Otherwise it is parsed as a card/port and shown
                            // with non-zero-based numbering. Two or more locations get the multi
                            // label.
                            if (locations.length == 1) {
                                if ("VOIP".equalsIgnoreCase(locations[0])) {
                                    loc = "VoIP";
                                } else if ("EXTERNAL".equalsIgnoreCase(locations[0])) {
                                    loc = I18UIManager.getString("external.name", "Zewnętrzny");
                                } else {
                                    CardPortLocation cpl = new CardPortLocation(locations[0], true);
                                    loc = cpl.toNonZeroBasedIndexString();
                                }
                            } else if (locations.length > 1) {
                                loc = I18UIManager.getString("multi.name", "Multi");
                            }
                            // A location that is empty, or that produced an empty label, falls
                            // back to the virtual label.
                            if (loc == null || loc.isEmpty()) {
                                loc = I18UIManager.getString("virtual.name", "Wirtualny");
                            }
                            // The service class is looked up by the extension's class index, and
                            // that same index is stored in the row as serviceClassId.
                            ExtensionServicesClass serviceClass = model.getExtensionServicesClasses().get(ie.getExtensionServicesClassIdx());
                            // The work mode selects which set of services data applies. Mode value
                            // 1 adds to the dynamic total and 2 to the static total; any other
                            // value adds to neither.
                            Integer recordingModeCoIn = serviceClass.getServicesData(currentWorkMode).getRecordingModeCoIn();
                            if (recordingModeCoIn == 1) {
                                dynamicChannels++;
                            } else if (recordingModeCoIn == 2) {
                                staticChannels++;
                            }
                            // Tracing one extension with CoIn 1, CoOut 2 and Int 0 adds one to
                            // dynamicChannels and one to staticChannels.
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
                            
                            // Recording status is 1 when this extension's list position appears in
                            // the subscribers set, and 0 otherwise.
                            data.add(new RecordingStatusData(loc, ie.getNumber(), ie.getName(), serviceClass.getName(), recordingModeCoIn, recordingModeCoOut, recordingModeInt, subscribersRec.contains(Long.valueOf(i)) ? 1 : 0, ie.getExtensionServicesClassIdx()));
                        }
                        // Totals are set once per pass, after every extension has been counted, so
                        // the static getters hold the latest pass's values.
                        RecordingStatusData.setLicensedChannelsCount(licensedChannels);
                        RecordingStatusData.setDynamicChannelsCount(dynamicChannels);
                        RecordingStatusData.setStaticChannelsCount(staticChannels);
                        publish(data);
                        } catch (RuntimeException runtimeException) {
                            PLogger.get().log(Level.SEVERE, null, runtimeException);
                        }
                        Thread.sleep(5000);
                    } while (true);
                } catch (InterruptedException | NumberFormatException | InvocationTargetException e) {
                    PLogger.get().log(Level.SEVERE, null, e);
                }

                return null;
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
     * Cancelling with interruption wakes the worker from its sleep or invokeAndWait, which ends
     * the loop through the outer catch.
     */
    void stopUpdating() {
        if (!worker.isDone()) {
            worker.cancel(true);
        }

    }

    /**
     * Both methods are called on the Swing thread by the worker.
     */
    public interface IRecordingStatusView extends IPTab {

        /**
         * Receives one row per extension, in extension list order.
         */
        void updateView(List<RecordingStatusData> data);

        /**
         * Passed true before each pass starts and false when the pass's rows arrive.
         */
        void setRefreshMessage(boolean refresh);
    }

    /**
     * Holds one display row. The three channel totals are static, so they are shared by all rows
     * and replaced on every pass rather than stored per row.
     */
    public static class RecordingStatusData {

        private String location;
        private String number;
        private String description;
        private String serviceClassName;
        private Integer recordingModeCoInId;
        private Integer recordingModeCoOutId;
        private Integer recordingModeIntId;
        private Integer recordingStatusId;
        private Integer serviceClassId;
        /**
         * These start at zero until the first pass sets them.
         */
        private static Integer licensedChannelsCount = 0;
        private static Integer dynamicChannelsCount = 0;
        private static Integer staticChannelsCount = 0;

        /**
         * Stores the values without checking them; the controller passes mode values as read from
         * the service class and a status of 0 or 1.
         */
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
}
