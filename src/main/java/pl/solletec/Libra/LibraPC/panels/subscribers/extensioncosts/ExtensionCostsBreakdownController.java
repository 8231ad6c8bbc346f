/*
 * Feeds a per-extension cost-limit table and applies edits made in it. getCostDatas asks the
 * connected PBX for current costs as JSON keyed by extension number, then pairs each model
 * extension with its cost in an ExtensionCostsData row for updateCostsView. Limit, reset day and
 * the two limit-reached flags are written to the model extension found by number. setCostsCurrent
 * sends new current costs to the PBX as JSON through updatePbxData instead. Money values arrive as
 * whole hundredths and are divided by 100 for display.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ExtensionCostsBreakdownController {

    private final IPbxModel model;
    private final IExtensionCostsView view;

    public ExtensionCostsBreakdownController(IExtensionCostsView view) {
        this.model = PbxModel.Instance();
        this.view = view;
    }

    public interface IExtensionCostsView extends IPTab, IContainsTable {

        void updateCostsView(ArrayList<ExtensionCostsData> d);

        void statusGenerateCsv(Boolean status);
    }

    /**
     * Display row for one extension; the constructor derives all money fields from hundredths, and
     * the setters let the table change values in place.
     */
    public static class ExtensionCostsData {

        private IPbxModel model = PbxModel.Instance();
        private Integer lp;
        private String location;
        private String number;
        private String description;
        private Double costsCurrent;
        private Double limit;
        /**
         * Raw current cost in hundredths as passed in; setCostsCurrent on the row changes only the
         * displayed amount, never this.
         */
        private final Integer used;
        private Double left;
        private Integer resetDay;
        private Boolean isBlockedOutgoingCallsWhenLimitReached;
        private Boolean isPlayAnnouncementWhenLimitReached;

        /**
         * lp is the extension's one-based position in the model list; used is its current cost in
         * hundredths.
         */
        public ExtensionCostsData(Integer lp, IExtension ext, Integer used) {

            this.lp = lp;

            String locStr;

            // Exactly one location is shown in one-based form; zero or several locations both give
            // "Multi".
            if (ext.getLocations().length == 1) {
                locStr = LocationToolbox.toNonZeroBasedIndexString(ext.getLocations()[0], "?.?.?");
            } else {
                locStr = "Multi";
            }

            this.location = locStr;

            this.number = ext.getNumber();
            this.description = ext.getName();
            // Example: a limit of 5000 and used 1250 give limit 50.0, costsCurrent 12.5 and left
            // 37.5; left turns negative once used passes the limit.
            this.limit = ((double) ext.getCostsLimitLimit()) / 100;
            this.used = used;
            this.costsCurrent = ((double) used) / 100;
            Double dleft = ((double) ext.getCostsLimitLimit() - used) / 100;
            this.left = dleft;
            this.resetDay = ext.getCostsLimitResetDay();
            this.isBlockedOutgoingCallsWhenLimitReached = ext.getCostsLimitIsBlockedOutgoingCallsWhenLimitReached();
            this.isPlayAnnouncementWhenLimitReached = ext.getCostsLimitIsPlayAnnouncementWhenLimitReached();
        }

        public void setModel(IPbxModel model) {
            this.model = model;
        }

        public Integer getLp() {
            return lp;
        }

        public void setLp(Integer lp) {
            this.lp = lp;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Double getCostsCurrent() {
            return costsCurrent;
        }

        public void setCostsCurrent(Double costsCurrent) {
            this.costsCurrent = costsCurrent;
        }

        public Double getLimit() {
            return limit;
        }

        /**
         * Takes the value in hundredths and stores it divided by 100, then recomputes left from
         * the current cost: 3000 with costsCurrent 12.5 gives limit 30.0 and left 17.5. A positive
         * value also turns blocking on, as setCostsLimit does in the model.
         */
        public void setLimit(Double value) {
            this.limit = value / 100;
            this.left = this.limit - this.costsCurrent;
            if (value > 0) {
                this.setIsBlockedOutgoingCallsWhenLimitReached(Boolean.TRUE);
            }
        }

        public Double getLeft() {
            return left;
        }

        public void setLeft(Double left) {
            this.left = left;
        }

        public Integer getResetDay() {
            return resetDay;
        }

        public void setResetDay(Integer resetDay) {
            this.resetDay = resetDay;
        }

        public Boolean getIsBlockedOutgoingCallsWhenLimitReached() {
            return isBlockedOutgoingCallsWhenLimitReached;
        }

        public void setIsBlockedOutgoingCallsWhenLimitReached(Boolean isBlockedOutgoingCallsWhenLimitReached) {
            this.isBlockedOutgoingCallsWhenLimitReached = isBlockedOutgoingCallsWhenLimitReached;
        }

        public Boolean getIsPlayAnnouncementWhenLimitReached() {
            return isPlayAnnouncementWhenLimitReached;
        }

        public void setIsPlayAnnouncementWhenLimitReached(Boolean isPlayAnnouncementWhenLimitReached) {
            this.isPlayAnnouncementWhenLimitReached = isPlayAnnouncementWhenLimitReached;
        }
    }

    public void updateViewRequest() {
        // Rebuilds all rows on each call, querying the PBX again when connected.
        view.updateCostsView(getCostDatas());
    }

    private ArrayList<ExtensionCostsData> getCostDatas() {

        IExtensions extensions = model.getExtensions();
        ArrayList<ExtensionCostsData> costDatas = new ArrayList<ExtensionCostsData>();
        HashMap<String, Integer> costs = new HashMap<String, Integer>();

        // Costs are fetched only when connected; otherwise the map stays empty and every numbered
        // extension gets used 0 after a warning.
        if (LibraPC.getController().isPbxConnected()) {
            try {
                // Expects an object with a "subscribersCostsLimits" array whose entries carry
                // "number" and "costsCurrent"; a non-numeric cost stops the loop through
                // NumberFormatException, keeping the entries already read.
                JSONObject root = (JSONObject) JSONValue.parse(LibraPC.getController().getExtensionCosts());
                JSONArray subscribers_costs_limits = (JSONArray) root.get("subscribersCostsLimits");
                for (int i = 0; i < subscribers_costs_limits.size(); i++) {
                    JSONObject elem = (JSONObject) subscribers_costs_limits.get(i);
                    costs.put(elem.get("number").toString(), Integer.valueOf(elem.get("costsCurrent").toString()));
                }
            } catch (NumberFormatException | PbxNoConnectionException | PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }

        for (int i = 0; i < extensions.size(); i++) {
            IExtension ext = extensions.get(i);
            String number = ext.getNumber();
            // Extensions without a number get no row, yet lp still uses i+1, so row numbers can
            // skip values.
            if (number.isEmpty()) {
                continue;
            }
            if (costs.containsKey(number)) {
                costDatas.add(new ExtensionCostsData((i + 1), ext, costs.get(number)));
            } else {
                PLogger.get().log(Level.WARNING, "Brak informacji o abonencie {0}", number);
                costDatas.add(new ExtensionCostsData((i + 1), ext, 0));
            }
        }
        return costDatas;
    }

    /**
     * all is the limit in hundredths; an unknown number changes nothing. A positive limit also
     * enables blocking and sets the outgoing tariff flag in the first six traffic data entries of
     * the class at the extension's traffic class index, which any extension with the same index
     * also uses. Zero or less changes only the limit.
     */
    public void setCostsLimit(String number, Integer all) {
        IExtension extension = model.getExtensions().getByNumber(number);
        if (extension != null) {
            extension.setCostsLimitLimit(all);
            if (all > 0) {
                extension.setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(Boolean.TRUE);

                ExtensionTrafficClass trafficClass = model.getExtensionTrafficClasses().get(extension.getExtensionTrafficClassIdx());
                for (int j = 0; j < 6; j++) {
                    trafficClass.getTrafficData(j).setTarrif_outgoing(Boolean.TRUE);
                }
            }
        }
    }

    /**
     * These three setters require the number to belong to a model extension, since getByNumber's
     * result is used directly.
     */
    public void setCostsLimitResetDay(String number, Integer resetDay) {
        model.getExtensions().getByNumber(number).setCostsLimitResetDay(resetDay);
    }

    public void setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(String number, Boolean isBlockedWhenZero) {
        model.getExtensions().getByNumber(number).setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(isBlockedWhenZero);
    }

    public void setCostsLimitIsPlayAnnouncementWhenLimitReached(String number, Boolean isPlayAnnouncement) {
        model.getExtensions().getByNumber(number).setCostsLimitIsPlayAnnouncementWhenLimitReached(isPlayAnnouncement);
    }

    public void setCostsCurrent(String number, Integer used) {
        // Single-number form, wrapping the number in a one-element list.
        setCostsCurrent(Arrays.asList(new String[]{number}), used);
    }

    /**
     * Sends one update giving every listed number the same used value in hundredths, under
     * "subscribers_costs_limit" with entries "number" and "costs_current". Nothing is sent when
     * disconnected, PBX errors are logged rather than thrown, and the model is not changed here.
     */
    public void setCostsCurrent(List<String> numbers, Integer used) {
        if (LibraPC.getController().isPbxConnected()) {
            try {

                JSONArray subscribers_costs_limits = new JSONArray();

                for (String number : numbers) {
                    JSONObject subscriber_costs_limit = new JSONObject();
                    subscriber_costs_limit.put("number", number);
                    subscriber_costs_limit.put("costs_current", used);
                    subscribers_costs_limits.add(subscriber_costs_limit);
                }
                JSONObject root = new JSONObject();
                root.put("subscribers_costs_limit", subscribers_costs_limits);
                System.out.println(root.toJSONString());
                LibraPC.getController().updatePbxData(root.toJSONString());
            } catch (PbxNoConnectionException | PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Copies from srcNumber each setting whose flag is true onto every listed destination; an
     * unknown source does nothing and unknown destinations are skipped. Copying a limit sets no
     * other flags or traffic data, unlike setCostsLimit.
     */
    void settingsCopyRequest(String srcNumber, ArrayList<String> dstNumbers, boolean limit, boolean resetDay, boolean blockWhenLimitReached, boolean playAnnouncement) {

        IExtension srcExt = model.getExtensions().getByNumber(srcNumber);

        if (srcExt != null) {

            for (String dstNumber : dstNumbers) {

                IExtension dstExt = model.getExtensions().getByNumber(dstNumber);

                if (dstExt != null) {

                    if (limit) {
                        dstExt.setCostsLimitLimit(srcExt.getCostsLimitLimit());
                    }
                    if (resetDay) {
                        dstExt.setCostsLimitResetDay(srcExt.getCostsLimitResetDay());
                    }
                    if (blockWhenLimitReached) {
                        dstExt.setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(srcExt.getCostsLimitIsBlockedOutgoingCallsWhenLimitReached());
                    }
                    if (playAnnouncement) {
                        dstExt.setCostsLimitIsPlayAnnouncementWhenLimitReached(srcExt.getCostsLimitIsPlayAnnouncementWhenLimitReached());
                    }
                }
            }
        }
    }
}
