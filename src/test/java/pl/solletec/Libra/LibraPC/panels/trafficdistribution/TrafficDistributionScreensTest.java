/*
 * Drives the traffic-distribution screens through their controllers in one session shared by the
 * whole class, then checks each edit in the saved configuration or in the PbxModel singleton. Each
 * test opens a screen with a show request on the shared MainPanelController and gets that screen's
 * controller. Inside edt it calls the same request methods the screen's buttons use, then asserts
 * on what edt hands back. All tests share one model, so schemes and tables added by one test stay
 * for later ones; the index-based tests therefore read size() before adding rather than assuming
 * fixed positions. The removal tests keep the screen's order: usage check, then removal, then the
 * "...IdRemoved" event fired at open tabs.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;

import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.abbreviatednumbers.AbbreviatedNumbersController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.accessdeniednumbers.ADTableController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTableController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTableViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.acd.ACDTablesController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemeController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemeViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callingschemes.CallingSchemesController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.callthrough.CallThroughController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.emergencynumbers.EmergencyNumbersController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.lcr.LCRTablesController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTableController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTableViewPanel;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.msnddiincoming.MsnDdiTablesController;
import pl.solletec.Libra.LibraPC.panels.trafficdistribution.smartcallback.SmartCallbackController;

/**
 * Traffic-distribution screens offline: each edit lands in the configuration saved to the file.
 */
public class TrafficDistributionScreensTest {

    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        mpc = Screens.offline();
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    private static String section(String name) {
        // String.valueOf turns a missing section into the text "null", so the contains checks fail
        // as assertions instead of throwing a NullPointerException.
        return String.valueOf(saved().get(name));
    }

    @Test
    public void callingSchemesScreenAddsAScheme() throws Exception {
        assertTrue(edt(() -> controller(mpc.callingSchemesShowRequest(), CallingSchemesController.class).addTrafficSchemeRequest("300", "Noc")));
        // The quotes make the name match only as a whole JSON string: "\"Noc\"" is found in "Noc"
        // but not in "Nocna".
        assertTrue(section("trafficSchemes").contains("\"Noc\""));
    }

    @Test
    public void tableScreensAddTables() throws Exception {
        // Both tables are added before either section is read, so one saved configuration must
        // hold both edits.
        assertTrue(edt(() -> controller(mpc.msnDdiIncomingShowRequest(), MsnDdiTablesController.class).addMSNDDITableRequest("Firma")));
        assertTrue(edt(() -> controller(mpc.acdTableShowRequest(), ACDTablesController.class).addACDTableRequest("Kolejka")));
        assertTrue(section("msnDdi").contains("\"Firma\""));
        assertTrue(section("acd").contains("\"Kolejka\""));
    }

    @Test
    public void lcrScreenAddsAPrefix() throws Exception {
        // The block ends with return null so it yields a value like the other edt lambdas; the
        // addEntryRequest result is not checked, only the saved lcr section.
        edt(() -> {
            // Table index 0 is the first LCR table.
            controller(mpc.lcrTablesShowRequest(), LCRTablesController.class).addEntryRequest(0, "0800");
            return null;
        });
        assertTrue(section("lcr").contains("\"0800\""));
    }

    @Test
    public void callThroughScreenAddsANumber() throws Exception {
        // The controller is fetched in one edt call and used in the next, while the call-through
        // screen stays open.
        CallThroughController ct = edt(() -> controller(mpc.callThroughShowRequest(), CallThroughController.class));
        // && short-circuits: the number on row 0 is set only if adding the row succeeded.
        assertTrue(edt(() -> ct.rowEntryAddRequest() && ct.numberChangeRequest(0, "600")));
        assertTrue(section("callThrough").contains("\"600\""));
    }

    @Test
    public void allowedDeniedScreenAddsAListWithANumber() throws Exception {
        ADTableController ad = edt(() -> controller(mpc.adTableShowRequest(), ADTableController.class));
        // The list is created first, then number "0700" is added to list 0; both values must reach
        // the allowedDenied section.
        assertTrue(edt(() -> ad.rowEntryAddRequest("Komorki") && ad.numberAddRequest(0, "0700")));
        assertTrue(section("allowedDenied").contains("\"Komorki\""));
        assertTrue(section("allowedDenied").contains("\"0700\""));
    }

    @Test
    public void abbreviatedNumbersScreenAddsANumber() throws Exception {
        AbbreviatedNumbersController abbr = edt(() -> controller(mpc.abbreviatedNumbersShowRequest(), AbbreviatedNumbersController.class));
        // addEntryRequest is invoked by name through call, and its result is not asserted; the
        // number change that follows is.
        edt(() -> call(abbr, "addEntryRequest", "10"));
        assertTrue(edt(() -> abbr.numberOutChangeRequest(0, "221234567")));
        assertTrue(section("abbreviates").contains("\"221234567\""));
    }

    @Test
    public void emergencyNumbersScreenChangesANumber() throws Exception {
        edt(() -> call(controller(mpc.emergencyNumbersShowRequest(), EmergencyNumbersController.class), "changeUserNumberRequest", 0, "991"));
        assertTrue(section("emergency").contains("\"991\""));
    }

    @Test
    public void smartCallbackScreenSetsTheInitialKeepAliveTime() throws Exception {
        edt(() -> call(controller(mpc.smartCallbackShowRequest(), SmartCallbackController.class), "updateKeepAliveInitialTimeRequest", 3));
        // The expected value is 3L because assertEquals compares objects, and a Long never equals
        // an Integer, so the stored number must be a Long.
        assertEquals(3L, ((JSONObject) saved().get("smartCallBack")).get("keepAliveInitialTime"));
    }
    /**
     * default.json's scheme has no strategies (-1): removing a later scheme, as the screen does
     * (usage check first), keeps a strategy's SCHEME action and a boss extension on their scheme.
     */
    @Test
    public void schemeReferencesFollowTheirSchemeWhenAnEarlierOneIsRemoved() throws Exception {
        CallingSchemesController cs = edt(() -> controller(mpc.callingSchemesShowRequest(), CallingSchemesController.class));
        IPbxModel m = PbxModel.Instance();
        // The three new schemes get indices first, first + 1 and first + 2. For example, with
        // first = 1: Pierwszy = 1, Drugi = 2, Trzeci = 3.
        int first = m.getTrafficSchemes().size();
        assertTrue(edt(() -> cs.addTrafficSchemeRequest("", "Pierwszy") && cs.addTrafficSchemeRequest("", "Drugi") && cs.addTrafficSchemeRequest("", "Trzeci")));
        // Follows Trzeci's mode-0 strategy index into getStrategies(), down to level 0's ringing
        // time-end action. The test therefore needs a newly added scheme to carry a strategy at
        // mode 0.
        StrategyLevelAction action = m.getStrategies().get(m.getTrafficSchemes().get(first + 2).getOperationModeCallingStrategy(0)).getLevel(0).getRinging().getWhenTimeEnd();
        action.setActionType(StrategyLevelAction.ActionType.SCHEME);
        // The action and extension 0 both point at Drugi. Once Pierwszy is gone, both must drop by
        // one, for example from 2 to 1.
        action.setId(first + 1);
        m.getExtensions().get(0).setTrafficScheme(first + 1);

        // Mirrors the screen, which checks usage before removing: Pierwszy must be referenced
        // nowhere, shown as an empty list "[]".
        assertEquals("[]", String.valueOf(edt(() -> call(cs, "getUsageInCallingSchemes", first))));
        assertTrue(edt(() -> cs.removeSchemeRequest("Pierwszy")));
        assertEquals("Drugi", m.getTrafficSchemes().get(first).getName());
        // getId is compared as an Integer object, so the action must now hold exactly first, the
        // index Drugi moved to.
        assertEquals(Integer.valueOf(first), action.getId());
        assertEquals(Integer.valueOf(first), m.getExtensions().get(0).getTrafficScheme());
    }

    /** A copy of default.json's scheme, which has no strategies, has none either. */
    @Test
    public void schemeWithoutStrategiesIsDuplicated() throws Exception {
        CallingSchemesController cs = edt(() -> controller(mpc.callingSchemesShowRequest(), CallingSchemesController.class));
        // Duplicates scheme 0 under a new name; the copy is then looked up by that name, not by
        // index.
        assertTrue(edt(() -> cs.duplicateSchemeRequest("", "Klasa 1 #1", 0)));
        // -1 is the mode-0 strategy of a scheme with no strategies, so the copy must keep it
        // rather than get a new strategy.
        assertEquals(Integer.valueOf(-1), PbxModel.Instance().getTrafficSchemes().getByName("Klasa 1 #1").getOperationModeCallingStrategy(0));
    }

    /** Beside default.json's scheme, which has no strategies, an unused ACD table is removed as the screen does. */
    @Test
    public void unusedAcdTableIsRemoved() throws Exception {
        ACDTablesController acd = edt(() -> controller(mpc.acdTableShowRequest(), ACDTablesController.class));
        assertTrue(edt(() -> acd.addACDTableRequest("Zbedna")));
        // The ACD usage check prints as "{}" (an empty map), whereas the MSN/DDI check below
        // prints as "[]".
        assertEquals("{}", String.valueOf(edt(() -> call(acd, "isACDTableUsedInTrafficSchemes", "Zbedna"))));
        assertTrue(edt(() -> acd.removeACDTableRequest("Zbedna")));
        // getTableByName returns -1 when no table has that name.
        assertEquals(-1, PbxModel.Instance().getACDTables().getTableByName("Zbedna"));
    }

    /** Beside default.json's scheme, which has no strategies, an unused MSN/DDI table is removed as the screen does. */
    @Test
    public void unusedMsnDdiTableIsRemoved() throws Exception {
        MsnDdiTablesController msn = edt(() -> controller(mpc.msnDdiIncomingShowRequest(), MsnDdiTablesController.class));
        assertTrue(edt(() -> msn.addMSNDDITableRequest("Zbedna")));
        assertEquals("[]", String.valueOf(edt(() -> call(msn, "isMSNDDITableUsedInTrafficSchemes", "Zbedna"))));
        assertTrue(edt(() -> msn.removeMSNDDITableRequest("Zbedna")));
        assertEquals(-1, PbxModel.Instance().getMsnDdiTables().getTableByName("Zbedna"));
    }

    /** An open scheme tab copies modes within its own scheme after an earlier scheme is removed. */
    @Test
    public void schemeTabFollowsItsSchemeWhenAnEarlierOneIsRemoved() throws Exception {
        CallingSchemesController cs = edt(() -> controller(mpc.callingSchemesShowRequest(), CallingSchemesController.class));
        // Rano gets index id and Wieczor gets id + 1.
        int id = PbxModel.Instance().getTrafficSchemes().size();
        assertTrue(edt(() -> cs.addTrafficSchemeRequest("", "Rano") && cs.addTrafficSchemeRequest("", "Wieczor")));
        // The tab is opened for Wieczor's index, id + 1, passed in the parameter array; the tab
        // object is kept so its controller and field can be reached later.
        Object tab = edt(() -> LibraPC.mainPanel.ptbpMain.addTab("Wieczor", CallingSchemeViewPanel.class.getCanonicalName(), false, new Object[]{id + 1}));
        assertEquals(true, edt(() -> {
            // back on the list, as the user removes it there
            mpc.callingSchemesShowRequest();
            cs.removeSchemeRequest("Rano");
            // Fired only after the removal, with the removed index id. Open tabs use it to shift
            // their own scheme index.
            LibraPC.mainPanel.ptbpMain.fireTabsMethod("callingSchemeIdRemoved", new Object[]{id});
            // the copy dialog's "Kopiuj" (mode A to mode B), with the scheme the tab hands it
            return call(controller(tab, CallingSchemeController.class), "settingsCopyModesRequest", field(tab, "callingSchemeId"), 0, 1);
        }));
    }

    /** An open ACD table tab adds to its own table after an earlier table is removed. */
    @Test
    public void acdTableTabFollowsItsTableWhenAnEarlierOneIsRemoved() throws Exception {
        ACDTablesController acd = edt(() -> controller(mpc.acdTableShowRequest(), ACDTablesController.class));
        int id = PbxModel.Instance().getACDTables().size();
        // Jeden, Dwa and Trzy get indices id, id + 1 and id + 2; the tab below opens Dwa at id +
        // 1.
        assertTrue(edt(() -> acd.addACDTableRequest("Jeden") && acd.addACDTableRequest("Dwa") && acd.addACDTableRequest("Trzy")));
        Object tab = edt(() -> LibraPC.mainPanel.ptbpMain.addTab("Tablica ACD: Dwa", ACDTableViewPanel.class.getCanonicalName(), true, new Object[]{id + 1}));
        edt(() -> {
            // back on the list, as the user removes it there
            mpc.acdTableShowRequest();
            acd.removeACDTableRequest("Jeden");
            // After the removal Dwa sits at id and Trzy at id + 1. Without this event, the tab
            // would still hold id + 1 and add its entry to Trzy.
            LibraPC.mainPanel.ptbpMain.fireTabsMethod("acdTableIdRemoved", new Object[]{id});
            // the tab's "Dodaj"
            return controller(tab, ACDTableController.class).addEntryRequest(new ACDTableController.ACDTableData.ACDEntryData("22", ReceiverType.NONE, 0, "", false));
        });
        // Dwa is found by name, not index, and must hold exactly the one entry added through the
        // tab.
        assertEquals(1, PbxModel.Instance().getACDTables().get(PbxModel.Instance().getACDTables().getTableByName("Dwa")).size());
    }

    /** An open MSN/DDI table tab adds to its own table after an earlier table is removed. */
    @Test
    public void msnDdiTableTabFollowsItsTableWhenAnEarlierOneIsRemoved() throws Exception {
        MsnDdiTablesController msn = edt(() -> controller(mpc.msnDdiIncomingShowRequest(), MsnDdiTablesController.class));
        int id = PbxModel.Instance().getMsnDdiTables().size();
        assertTrue(edt(() -> msn.addMSNDDITableRequest("Jeden") && msn.addMSNDDITableRequest("Dwa") && msn.addMSNDDITableRequest("Trzy")));
        Object tab = edt(() -> LibraPC.mainPanel.ptbpMain.addTab("Tablica MSN/DDI: Dwa", MsnDdiTableViewPanel.class.getCanonicalName(), false, new Object[]{id + 1}));
        edt(() -> {
            // back on the list, as the user removes it there
            mpc.msnDdiIncomingShowRequest();
            msn.removeMSNDDITableRequest("Jeden");
            // Same order as the ACD case: remove Jeden, then tell open tabs that index id is gone,
            // so the tab on Dwa moves from id + 1 to id.
            LibraPC.mainPanel.ptbpMain.fireTabsMethod("msnDdiTableIdRemoved", new Object[]{id});
            // the tab's "Dodaj"
            controller(tab, MsnDdiTableController.class).addEntryRequest(new MsnDdiTableController.MsnDdiIncomingEntriesData.MsnDdiIncomingEntryData("500", ReceiverType.NONE, 0, ""));
            // The entry is added without checking the result; success is judged only by Dwa's
            // entry count below.
            return null;
        });
        // Exactly one entry in Dwa shows the tab followed its table; a tab still on id + 1 would
        // have added to Trzy instead.
        assertEquals(1, PbxModel.Instance().getMsnDdiTables().get(PbxModel.Instance().getMsnDdiTables().getTableByName("Dwa")).size());
    }
}
