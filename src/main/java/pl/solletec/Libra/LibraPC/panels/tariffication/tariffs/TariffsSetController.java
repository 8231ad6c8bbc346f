package pl.solletec.Libra.LibraPC.panels.tariffication.tariffs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ISets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariff;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariff;

/**
 * Controller of one tariff set (one tab): its table of activities.
 * The prefix set number in the view is shifted by one: 0 means no set (-1 in the model).
 * Times in the view read "H:mm,H:mm" (from, to).
 */
public class TariffsSetController {

    public interface ITariffsSetView {

        void updatePrefixes(String[] list);

        void updateTable(int[] activity_id, int[] day_id, String[] time, int[] prefix_id);
    }

    private final ITariffsSetView view;
    /**
     * Position of the tariff in model.getTariffs(); getTariff looks it up again on every call
     * rather than keeping the object.
     */
    private final int id;
    private final ITariffication model = PbxModel.Instance().getTariffication();

    public TariffsSetController(ITariffsSetView view, int id) {
        this.view = view;
        this.id = id;
        // The view gets its prefix list and table during construction, so it must accept updates
        // before this constructor returns.
        refresh();
    }

    private ITariff getTariff() {
        return model.getTariffs().get(id);
    }

    private void refresh() {
        ISets sets = model.getSets();
        String[] names = new String[sets.size()];
        for (int i = 0; i < sets.size(); i++) {
            names[i] = sets.get(i).getName();
        }
        // The set list must reach the view before the rows, as the rows point into it
        // by number.
        view.updatePrefixes(names);

        ArrayList<Tariff.Activity> activities = getTariff().getActivities();
        int[] activity_id = new int[activities.size()];
        int[] day_id = new int[activities.size()];
        String[] time = new String[activities.size()];
        int[] prefix_id = new int[activities.size()];
        for (int i = 0; i < activities.size(); i++) {
            Tariff.Activity a = activities.get(i);
            activity_id[i] = a.getActivity_id();
            day_id[i] = a.getDay_id();
            // Joined as from,end, for example "8:00,16:30", which is the form changeTimeRequest
            // splits again.
            time[i] = a.getFromTime() + "," + a.getEndTime();
            // A set id outside the current list shows as "none".
            int setId = a.getSet_id();
            // Model set 2 shows as 3, and -1 shows as 0.
            prefix_id[i] = (setId >= 0 && setId < sets.size()) ? setId + 1 : 0;
        }
        view.updateTable(activity_id, day_id, time, prefix_id);
    }

    /**
     * Like the other change requests, this returns false and changes nothing when getActivity
     * gives null for the row.
     */
    public boolean changeActivityRequest(int row, int activityId) {
        Tariff.Activity a = getTariff().getActivity(row);
        if (a == null) {
            return false;
        }
        a.setActivity_id(activityId);
        return true;
    }

    public boolean changeDayRequest(int row, int dayId) {
        Tariff.Activity a = getTariff().getActivity(row);
        if (a == null) {
            return false;
        }
        a.setDay_id(dayId);
        return true;
    }

    /**
     * @param time time as "H:mm,H:mm", e.g. "8:00,16:30"
     */
    public boolean changeTimeRequest(int row, String time) {
        Tariff.Activity a = getTariff().getActivity(row);
        if (a == null) {
            return false;
        }
        // StringTokenizer skips empty parts, so ",16:30" gives one token and is refused; the time
        // format itself is not checked.
        StringTokenizer st = new StringTokenizer(time, ",");
        if (st.countTokens() != 2) {
            return false;
        }
        a.setFromTime(st.nextToken().trim());
        a.setEndTime(st.nextToken().trim());
        return true;
    }

    /**
     * @param prefixId set number from the view's list, 0 = none
     */
    public boolean changePrefixRequest(int row, int prefixId) {
        Tariff.Activity a = getTariff().getActivity(row);
        if (a == null) {
            return false;
        }
        // Undoes the view shift: 0 stores -1 (none) and 3 stores set 2; the number is not checked
        // against the set list.
        a.setSet_id(prefixId - 1);
        return true;
    }

    /**
     * Swaps two activities; false when either number is outside the list.
     */
    public boolean swapTariffsRequest(int row1, int row2) {
        ArrayList<Tariff.Activity> activities = getTariff().getActivities();
        if (row1 < 0 || row2 < 0 || row1 >= activities.size() || row2 >= activities.size()) {
            return false;
        }
        Collections.swap(activities, row1, row2);
        return true;
    }
}
