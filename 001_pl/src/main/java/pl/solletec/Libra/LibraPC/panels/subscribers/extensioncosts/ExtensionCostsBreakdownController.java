/*
 * Builds and edits the per-extension cost-limit table of a PBX panel. The controller reads
 * extensions from the shared PbxModel singleton and, when the PBX is connected, fetches current
 * costs as JSON from the LibraPC controller, joins them to extensions by number and hands the
 * resulting rows of ExtensionCostsData to the view. The limit setters write straight onto the
 * model's extensions, while setCostsCurrent sends new usage values back to the PBX as JSON instead
 * of changing the model. Amounts travel as integer hundredths in the model and in the JSON, and
 * only the row objects divide them by 100 for display.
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
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ExtensionCostsBreakdownController {

    // kopiuje wybrane ustawienia limitu kosztow z abonenta zrodlowego do abonentow docelowych
    void settingsCopyRequest(String srcNumber, ArrayList<String> dstNumbers, boolean limit, boolean resetDay,
            boolean blockWhenLimitReached, boolean playAnnouncement) {
        IExtension srcExt = model.getExtensions().getByNumber(srcNumber);
        // An unknown source number makes the whole call do nothing. Unknown destination numbers
        // are skipped without notice. A source that also appears among the destinations just
        // rewrites its own values.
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

    /**
     * Implemented by the panel. updateCostsView receives a complete list rebuilt from the model
     * and the PBX on every refresh, not an incremental change.
     */
    public interface IExtensionCostsView extends IPTab, IContainsTable {

        public void updateCostsView(ArrayList<ExtensionCostsData> costsData);

        public void statusGenerateCsv(Boolean status);
    }

    /**
     * One table row: a snapshot of an extension's limit settings and its current usage, in
     * currency units. Its setters change only the row, never the model extension it was built
     * from.
     */
    public static class ExtensionCostsData {

        private IPbxModel model = PbxModel.Instance();
        private Integer lp;
        private String location;
        private String number;
        private String description; // nazwa abonenta
        private Double costsCurrent;
        private Double limit;
        private Double left; // pozostalo
        private Integer resetDay; // dzień reset limitu
        private Boolean isBlockedOutgoingCallsWhenLimitReached; // czy blokować rozmowy wychodzące po przekroczeniu limitu
        private Boolean isPlayAnnouncementWhenLimitReached; // czy odtwarzać zapowiedź po przekroczeniu limitu

        /**
         * lp is the one-based row number and used is the current cost in hundredths, so the
         * constructor needs a non-null limit and a non-null used, because both are unboxed.
         */
        public ExtensionCostsData(Integer lp, IExtension ext, Integer used) {

            this.lp = lp;

            // The location is shown as a one-based index string, with "Error" given as the second
            // argument.
            location = LocationToolbox.toNonZeroBasedIndexString(
                    ext.getLocation(), "Error");
            number = ext.getNumber();
            description = ext.getName();

            // Example: a limit of 5000 and used of 1234 give limit 50.0, costsCurrent 12.34 and
            // left 37.66. left goes negative once usage exceeds the limit.
            limit = ext.getCostsLimitLimit().intValue() / 100.0;
            costsCurrent = used.intValue() / 100.0;
            Double dleft = (ext.getCostsLimitLimit().intValue() - used.intValue()) / 100.0;
            left = dleft;
            resetDay = ext.getCostsLimitResetDay();
            isBlockedOutgoingCallsWhenLimitReached = ext.getCostsLimitIsBlockedOutgoingCallsWhenLimitReached();
            isPlayAnnouncementWhenLimitReached = ext.getCostsLimitIsPlayAnnouncementWhenLimitReached();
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
         * Unlike getLimit, the value here is taken in hundredths. left is recomputed from the
         * stored costsCurrent, so setLimit(2500.0) with costsCurrent 10.0 gives limit 25.0 and
         * left 15.0. A positive limit also switches blocking on, matching setCostsLimit. Zero or a
         * negative limit leaves the blocking flag unchanged.
         */
        public void setLimit(Double value) {
            limit = value / 100.0;
            left = limit - costsCurrent;
            if (value > 0) {
                setIsBlockedOutgoingCallsWhenLimitReached(true);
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

    private final IPbxModel model = PbxModel.Instance();
    private final IExtensionCostsView view;

    public ExtensionCostsBreakdownController(IExtensionCostsView view) {
        this.view = view;
    }

    /**
     * Rebuilds the whole row list on each call and pushes it to the view.
     */
    public void updateViewRequest() {

        view.updateCostsView(getCostDatas());

    }

    /**
     * Joins the model's extensions with the costs reported by the PBX, keyed by extension number.
     */
    private ArrayList<ExtensionCostsData> getCostDatas() {
        IExtensions extensions = model.getExtensions();

        ArrayList<ExtensionCostsData> costDatas = new ArrayList<>();

        HashMap<String, Integer> costs = new HashMap<>();

        // Without a connection the costs map stays empty, so every row shows zero usage and a
        // warning is logged for each number.
        if (LibraPC.getController().isPbxConnected()) {
            try {
                // Expects a root object holding "subscribers_costs_limits", an array of objects
                // with "number" and "costs_current". Any parse or cast failure is logged, and
                // entries already put in the map are kept.
                JSONObject root = (JSONObject) JSONValue.parse(LibraPC.getController().getExtensionCosts());

                JSONArray subscribers_costs_limits = (JSONArray) root.get("subscribers_costs_limits");

                for (int i = 0; i < subscribers_costs_limits.size(); i++) {
                    JSONObject elem = (JSONObject) subscribers_costs_limits.get(i);
                    // If a number appears twice, the later entry wins. costs_current must be an
                    // integer, so a value such as 12.5 makes Integer.valueOf throw and stops the
                    // loop.
                    costs.put(elem.get("number").toString(), Integer.valueOf(elem.get("costs_current").toString()));
                }
            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }
        }

        // lp is the model index plus one, not a count of rows added. Extensions with an empty
        // number are skipped, so they leave gaps in the numbering.
        for (int i = 0; i < extensions.size(); ++i) {
            IExtension ext = extensions.get(i);

            String number = ext.getNumber();

            if (!number.isEmpty()) {
                if (costs.containsKey(number)) {
                    costDatas.add(new ExtensionCostsData(i + 1, ext, costs.get(number)));
                } else {
                    PLogger.get().log(Level.WARNING, "Brak informacji o abonencie {0}", number);
                    costDatas.add(new ExtensionCostsData(i + 1, ext, 0));
                }

            }

        }
        return costDatas;
    }

    /**
     * all is in hundredths. A positive limit also turns on blocking at the limit and sets the
     * outgoing tariff flag in all six traffic data entries of the extension's traffic class. Zero
     * or a negative value only stores the limit. Unknown numbers are ignored.
     */
    public void setCostsLimit(String number, Integer all) {
        IExtension extension = model.getExtensions().getByNumber(number);
        if (extension != null) {
            extension.setCostsLimitLimit(all);
            if (all > 0) {
                extension.setCostsLimitIsBlockedOutgoingCallsWhenLimitReached(true);
                ExtensionTrafficClass trafficClass = (ExtensionTrafficClass) model.getExtensionTrafficClasses().get(extension.getExtensionTrafficClassIdx());
                for (int j = 0; j < 6; ++j) {
                    trafficClass.getTrafficData(j).setTarrif_outgoing(true);
                }
            }
        }
    }

    /**
     * Unlike setCostsLimit, this setter and the two below do no null check, so the number must
     * already exist in the model.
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

        setCostsCurrent(Arrays.asList(number), used);

    }

    /**
     * Sends one message that sets the same costs_current on every listed number. For example,
     * numbers 101 and 102 with used 0 produce two array entries under "subscribers_costs_limit".
     * Nothing is sent while the PBX is disconnected, and failures are only logged. The model is
     * untouched, so the view sees the change only after the next updateViewRequest reads the costs
     * back.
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

            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
            }

        }
    }

}
