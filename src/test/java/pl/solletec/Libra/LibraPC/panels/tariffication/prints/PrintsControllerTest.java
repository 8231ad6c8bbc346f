/*
 * Tests the calls report logic of the prints controller without a screen, using a model rebuilt
 * from the default resource. The REGISTRY page is loaded into the controller's private calls
 * object by reflection, and a view stores what it is given in the test's fields. Filters are
 * applied through filterChangeRequest and the totals are read back from updateView. Billing group
 * details arrive through a one-slot queue that the test polls for up to ten seconds.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.prints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Call;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Calls;
import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;

public class PrintsControllerTest {

    /**
     * Calls registry page as the PBX sends it: outgoing 120 s for 2.50, outgoing 60 s for 1.00,
     * incoming 30 s, internal 15 s and a missed incoming call.
     */
    public static final String REGISTRY = "{\"callsRegistry\":{\"callsTypes\":[\"internal\",\"outgoing\",\"incoming\"],"
            + "\"callsParams\":[\"type_id\",\"subscriber_number_A\",\"device_A\",\"subscriber_number_B\",\"device_B\",\"DDI_number\",\"date\",\"time\",\"cost\"],"
            + "\"callsPerPage\":5,\"callsTotalCount\":5,\"calls\":["
            + "[1,\"100\",\"1.2.1\",\"221234567\",\"1.1.1\",\"\",\"2026-12-01 10:00:00\",120,250],"
            + "[1,\"101\",\"1.2.2\",\"601234567\",\"1.1.2\",\"\",\"2026-12-02 11:00:00\",60,100],"
            + "[2,\"100\",\"1.2.1\",\"221112233\",\"1.1.1\",\"500\",\"2026-12-03 12:00:00\",30,0],"
            + "[0,\"100\",\"1.2.1\",\"101\",\"1.2.2\",\"\",\"2026-12-04 13:00:00\",15,0],"
            + "[2,\"102\",\"1.2.3\",\"\",\"1.3.1\",\"502\",\"2026-12-05 14:00:00\",0,0]]}}";

    private List<Call> shownCalls;
    private String shownTotalTime;
    private String shownAvgTime;
    private String shownTotalCost;
    /**
     * Capacity one: the view offers each billing group details result here and the test polls it
     * from its own thread.
     */
    private final BlockingQueue<List<BillingGroupsDetailsData>> shownGroupDetails = new ArrayBlockingQueue<>(1);

    @Test
    public void connectionsReportSumsTheCallsItWasGiven() throws Exception {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        PrintsController controller = new PrintsController(new View());
        // calls is private, so it is reached by reflection and filled in place with the REGISTRY
        // page the controller then works on.
        Field calls = PrintsController.class.getDeclaredField("calls");
        calls.setAccessible(true);
        ((Calls) calls.get(controller)).updateFromJsonString(REGISTRY);

        // With these flags all five calls pass: times 120+60+30+15+0 = 225 s give 00:03:45, 225 /
        // 5 = 45 s gives the average, and costs 250+100 = 350 give 3.50.
        controller.filterChangeRequest(true, true, true, true, false, null, null, null, null, null, -1, null, null, null);
        assertEquals(5, shownCalls.size());
        assertEquals("00:03:45", shownTotalTime);
        assertEquals("00:00:45", shownAvgTime);
        assertEquals(CurrencyToolbox.format(3.5f), shownTotalCost);

        // Outgoing calls only.
        controller.filterChangeRequest(true, false, true, false, false, null, null, null, null, null, -1, null, null, null);
        // Two outgoing calls: 120+60 = 180 s gives 00:03:00, and the cost stays 2.50+1.00 = 3.50
        // because only outgoing calls carry cost.
        assertEquals(2, shownCalls.size());
        assertEquals("00:03:00", shownTotalTime);
        assertEquals(CurrencyToolbox.format(3.5f), shownTotalCost);
    }

    @Test
    public void numberTemplateWithAPlusSignFilters() throws Exception {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        PrintsController controller = new PrintsController(new View());
        Field calls = PrintsController.class.getDeclaredField("calls");
        calls.setAccessible(true);
        ((Calls) calls.get(controller)).updateFromJsonString(REGISTRY.replace("\"221234567\"", "\"+48221234567\"")
                .replace("\"601234567\"", "\"48601234567\""));

        // The template +48* keeps only +48221234567; 48601234567 has no plus and is left out, so
        // the plus is matched literally.
        controller.filterChangeRequest(true, true, true, true, false, null, null, null, "+48*", null, -1, null, null, null);
        assertEquals(1, shownCalls.size());
        assertEquals("+48221234567", shownCalls.get(0).numberB);
    }

    @Test
    public void billingGroupDetailsListOnlyEachGroupsOwnMembers() throws Exception {
        assertTrue(PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, true));
        // Both groups are added to the model before the controller is built, and
        // refreshBillingGroupsMapRequest runs only after the calls are loaded.
        BillingGroup sales = new BillingGroup("Sales");
        sales.addRowEntry("100");
        BillingGroup support = new BillingGroup("Support");
        support.addRowEntry("101");
        PbxModel.Instance().getTariffication().getBillingGroups().add(sales);
        PbxModel.Instance().getTariffication().getBillingGroups().add(support);
        PrintsController controller = new PrintsController(new View());
        Field calls = PrintsController.class.getDeclaredField("calls");
        calls.setAccessible(true);
        ((Calls) calls.get(controller)).updateFromJsonString(REGISTRY);
        controller.refreshBillingGroupsMapRequest();

        controller.setSetsFilter(true, true, true, false, null, null, null, null, null, -1, null, null,
                new ArrayList<String>(Arrays.asList("Sales", "Support")));
        controller.calculateBillingGroupsDetailsCostsRequest(null, null, null, null);
        // poll returns null if no result comes within ten seconds, and the size check below then
        // throws.
        List<BillingGroupsDetailsData> rows = shownGroupDetails.poll(10, TimeUnit.SECONDS);
        // 100's outgoing, incoming and internal calls under Sales, 101's outgoing call under Support
        assertEquals(4, rows.size());
        for (BillingGroupsDetailsData row : rows) {
            // Each row's subscriber must belong to the group named in that row: 100 for Sales and
            // 101 for Support; 102's missed call belongs to no group.
            assertEquals(row.getSubscriber(), row.getName().equals("Sales") ? "100" : "101");
        }
    }

    private class View implements PrintsController.IPrintsView {
        @Override
        public void updateView(boolean fullRefresh, ArrayList<Call> filteredCalls, Map<String, Boolean> devicesA, Map<String, Boolean> devicesB,
                Map<String, Boolean> billingGroups, String totalTime, String avgTime, String totalCost, boolean pbxDisconnected) {
            // A copy, so the stored list does not follow later changes to the list passed in.
            shownCalls = new ArrayList<Call>(filteredCalls);
            shownTotalTime = totalTime;
            shownAvgTime = avgTime;
            shownTotalCost = totalCost;
        }

        /**
         * The other callbacks are empty because these tests read only updateView and the billing
         * group details.
         */
        public void setCalculatedSubscribersCosts(List<SubscribersData> data) { }
        public void setCalculatedBillingGroupsCosts(List<BillingGroupsData> data) { }
        public void setCalculatedDevicesACosts(List<DevicesAData> data) { }
        public void setCalculatedDevicesBCosts(List<DevicesBData> data) { }
        public void setCalculatedSubscribersDetailsCosts(List<SubscribersDetailsData> data) { }
        /**
         * The only detail callback that is kept; offer drops a result when the slot is already
         * full.
         */
        public void setCalculatedBillingGroupsDetailsCosts(List<BillingGroupsDetailsData> data) { shownGroupDetails.offer(data); }
        public void setCalculatedDevicesADetailsCosts(List<DevicesADetailsData> data) { }
        public void setCalculatedDevicesBDetailsCosts(List<DevicesBDetailsData> data) { }
        public void setCalculatedBillingGroupsSumCosts(List<BillingGroupsData> data) { }
        public void statusReadFromPbx(boolean status) { }
        public void cancelReadFromPbx() { }
        public void showRefreshMessage(boolean visible) { }
        public void refreshSumData() { }
        public void setEnabledFilterBtn(boolean enabled) { }
        public void setCalculatedDdiNumbersCosts(List<DdiNumbersData> data) { }
        public void setCalculatedDdiNumbersDetailsCosts(List<DdiNumbersDetailsData> data) { }
        public void statusDeleteAllFromPbx(boolean status) { }
        public void canceledReadFromPbx() { }
    }
}
