/*
 * These tests drive the subscriber screens of a program that Screens.online starts once. The
 * set-up hook runs on the offline controller before the program goes online: it adds subscriber
 * 150 and sets its device to VOIP. Each test calls controllers, private handlers (by name through
 * call) or dispatched mouse and key events on the event-dispatch thread. It checks the result in
 * PbxModel, in the sent configuration (saved, savedHas) or in the PBX-side data (pbxData). All
 * tests share one model and one set of open tabs. A test therefore computes indices from current
 * sizes, and any test that hides a column shows it again afterwards.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.chooseFile;
import static pl.solletec.Libra.LibraPC.panels.Screens.click;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.pbxData;
import static pl.solletec.Libra.LibraPC.panels.Screens.rows;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.panels.subscribers.boss.BossController;
import pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer.CallTransferController;
import pl.solletec.Libra.LibraPC.panels.subscribers.consoles.ConsolesController;
import pl.solletec.Libra.LibraPC.panels.subscribers.extensioncosts.ExtensionCostsBreakdownController;
import pl.solletec.Libra.LibraPC.panels.subscribers.groups.ExtensionsGroupsController;
import pl.solletec.Libra.LibraPC.panels.subscribers.groups.PickupGroupsController;
import pl.solletec.Libra.LibraPC.panels.subscribers.gww.GwwGroupsController;
import pl.solletec.Libra.LibraPC.panels.subscribers.locks.LocksController;
import pl.solletec.Libra.LibraPC.panels.subscribers.loggedvirtualextensions.LoggedVirtualExtensionsController;
import pl.solletec.Libra.LibraPC.panels.subscribers.privileges.PrivilegesController;
import pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.PrivilegesServiceClassesController;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.PrivilegesTrafficClassesController;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass.PrivilegesTrafficClassViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass.PrivilegesTrafficModeClassController.AnnouncementData;
import pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass.PrivilegesTrafficModeClassViewPanel;
import pl.solletec.Libra.LibraPC.panels.subscribers.voicemail.VoiceMailGlobalController;

/**
 * Subscriber screens online: settings land in the configuration the program sends, the lock,
 * virtual login and cost actions on the PBX stand-in.
 */
public class SubscribersScreensTest {

    /**
     * Main panel controller from the online start-up, shared by all tests.
     */
    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        // the PBX has a VoIP subscriber 150, made on the privileges screen
        mpc = Screens.online(offline -> edt(() -> {
            // The index for setDeviceRequest is looked up after adding 150, since it depends on
            // where the model places the new subscriber.
            PrivilegesController privileges = controller(offline.extensionsPrivilegesShowRequest(), PrivilegesController.class);
            privileges.extensionAddRequest("150");
            return call(privileges, "setDeviceRequest", extensions().indexOf(extensions().getByNumber("150")), "VOIP");
        }));
    }

    @AfterClass
    public static void stop() {
        Screens.stop();
    }

    /**
     * Shorthand for the shared model's subscriber list, which all tests read and change.
     */
    private static IExtensions extensions() {
        return PbxModel.Instance().getExtensions();
    }

    /**
     * Searches the text of the whole sent configuration, so a quoted value matches under any key.
     */
    private static boolean savedHas(String text) {
        return saved().toString().contains(text);
    }

    @Test
    public void privilegesScreenNamesASubscriber() throws Exception {
        // Controllers take the subscriber's list index, not its number, so the index of 101 is
        // looked up first.
        int ext = extensions().indexOf(extensions().getByNumber("101"));
        edt(() -> controller(mpc.extensionsPrivilegesShowRequest(), PrivilegesController.class).nameChangeRequest(ext, "Recepcja"));
        assertEquals("Recepcja", extensions().getByNumber("101").getName());
        assertTrue(savedHas("\"Recepcja\""));
    }

    /** The user hides the delete column, which the export leaves out anyway, and exports. */
    @Test
    public void privilegesExportWithTheDeleteColumnHidden() throws Exception {
        // The panel's table and button are reached by field name, since the test acts on them as a
        // user would.
        Object panel = edt(() -> mpc.extensionsPrivilegesShowRequest());
        JXTable table = (JXTable) field(panel, "jtblPrivileges");
        TableColumnExt delete = edt(() -> {
            // the delete column is the model's last
            for (Object c : table.getColumns(true)) {
                // getColumns(true) includes hidden columns, and a model index equal to the column
                // count minus one picks the last model column; if none matches, null is returned.
                if (((TableColumnExt) c).getModelIndex() == table.getModel().getColumnCount() - 1) {
                    ((TableColumnExt) c).setVisible(false);
                    return (TableColumnExt) c;
                }
            }
            return null;
        });
        // The finally block shows the column again, so tests that run later see the full table.
        try {
            File file = new File(pbxData, "privileges.csv");
            click(panel, "jbtnCsvExport");
            chooseFile(file);
            // Waits until the file exists and has more lines than the table has rows: with 5 rows
            // it needs at least 6 lines, the first of which is compared below.
            List<String> lines = waitFor(() -> {
                List<String> l = file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : null;
                return l != null && l.size() > table.getRowCount() ? l : null;
            });
            // one field per column the user sees
            assertEquals((int) edt(table::getColumnCount), lines.get(0).split(";", -1).length);
        } finally {
            edt(() -> {
                delete.setVisible(true);
                return null;
            });
        }
    }

    @Test
    public void consolesScreenAddsAConsole() throws Exception {
        edt(() -> controller(mpc.consolesShowRequest(), ConsolesController.class).addConsole("Konsola"));
        // The sent configuration holds the console under the given name with " #1" appended.
        assertTrue(savedHas("\"Konsola #1\""));
    }

    @Test
    public void classesScreensAddClasses() throws Exception {
        assertTrue(edt(() -> controller(mpc.trafficClassesShowRequest(), PrivilegesTrafficClassesController.class).addTrafficClassRequest("Nocna")));
        assertTrue(edt(() -> controller(mpc.servicesClassesShowRequest(), PrivilegesServiceClassesController.class).addServiceRequest("Goscie")));
        assertTrue(savedHas("\"Nocna\""));
        assertTrue(savedHas("\"Goscie\""));
    }

    /** Removing a class closes the class's own tab (a tab that holds its panel in a scroll pane). */
    @Test
    public void trafficClassTabClosesWhenItsClassIsRemoved() throws Exception {
        PrivilegesTrafficClassesController classes = edt(() -> controller(mpc.trafficClassesShowRequest(), PrivilegesTrafficClassesController.class));
        // The new class's id is the list size before adding: with 4 classes, "Zmiana" gets id 4.
        int id = PbxModel.Instance().getExtensionTrafficClasses().size();
        assertTrue(edt(() -> classes.addTrafficClassRequest("Zmiana")));
        // A tab for that class is opened by the view panel's class name, with the id as its
        // argument.
        edt(() -> LibraPC.mainPanel.ptbpMain.addTab("Zmiana", PrivilegesTrafficClassViewPanel.class.getCanonicalName(), true, new Object[]{id}));
        // back on the list, as the user removes it there
        edt(() -> {
            // The list screen is shown again before removing, so the removal goes through the same
            // screen a user would use.
            mpc.trafficClassesShowRequest();
            classes.removeTrafficClassRequest("Zmiana");
            // Every open tab is told which class id went away.
            LibraPC.mainPanel.ptbpMain.fireTabsMethod("trafficClassIdRemoved", new Object[]{id});
            return null;
        });
        // Returns null while a "Zmiana" tab is still listed, so the test only ends once the tab
        // has closed.
        waitFor(() -> Arrays.asList(LibraPC.mainPanel.ptbpMain.getTabsTitleList()).contains("Zmiana") ? null : true);
    }

    /** Removing a class before an open class's tab leaves that tab on its own class. */
    @Test
    public void trafficClassTabFollowsItsClassWhenAnEarlierOneIsRemoved() throws Exception {
        PrivilegesTrafficClassesController classes = edt(() -> controller(mpc.trafficClassesShowRequest(), PrivilegesTrafficClassesController.class));
        int id = PbxModel.Instance().getExtensionTrafficClasses().size();
        // "Pierwsza" gets id and "Druga" gets id + 1, and the tab is opened on "Druga".
        assertTrue(edt(() -> classes.addTrafficClassRequest("Pierwsza") && classes.addTrafficClassRequest("Druga")));
        PrivilegesTrafficClassViewPanel tab = (PrivilegesTrafficClassViewPanel) edt(() -> LibraPC.mainPanel.ptbpMain.addTab("Druga", PrivilegesTrafficClassViewPanel.class.getCanonicalName(), true, new Object[]{id + 1}));
        edt(() -> {
            mpc.trafficClassesShowRequest();
            classes.removeTrafficClassRequest("Pierwsza");
            // The earlier class "Pierwsza" is removed; the tab on "Druga" must then refresh and
            // close without throwing.
            LibraPC.mainPanel.ptbpMain.fireTabsMethod("trafficClassIdRemoved", new Object[]{id});
            tab.updateView();
            return LibraPC.mainPanel.ptbpMain.closeTab(tab);
        });
    }

    /** A shorter announcement list than the chosen position: the choice made after it still counts. */
    @Test
    public void trafficModeTakesAnAnnouncementAfterTheListShrinks() throws Exception {
        // Mode panel for mode 0 of traffic class 0, whose settings the assertion below reads.
        PrivilegesTrafficModeClassViewPanel mode = edt(() -> new PrivilegesTrafficModeClassViewPanel(0));
        JComboBox<?> announce = (JComboBox<?>) field(mode, "jcmbAnnounce");
        int id = edt(() -> {
            // The last announcement is chosen first. The list is then cut to its first two items,
            // so the chosen position no longer exists. Item 1 is chosen after that, and its id is
            // returned for the check.
            announce.setSelectedIndex(announce.getItemCount() - 1);
            mode.setAnnouncementList(new AnnouncementData[]{(AnnouncementData) announce.getItemAt(0), (AnnouncementData) announce.getItemAt(1)});
            announce.setSelectedIndex(1);
            return ((AnnouncementData) announce.getItemAt(1)).id;
        });
        // Mode 0 of class 0 must hold the id of the announcement chosen after the list shrank.
        assertEquals(id, (int) PbxModel.Instance().getExtensionTrafficClasses().get(0).getTrafficData(0).getAcm_announcement_id());
    }

    /** The user checks and unchecks a group with two clicks on its row: the class keeps the group. */
    @Test
    public void trafficModeGroupClickedTwiceStaysChecked() throws Exception {
        PrivilegesTrafficModeClassViewPanel mode = edt(() -> new PrivilegesTrafficModeClassViewPanel(0));
        JList<?> groups = (JList<?>) field(mode, "jlstGroups");
        // Two clicks on the same row, each a press followed by a release.
        for (int i = 0; i < 2; i++) {
            edt(() -> {
                // The click lands one pixel inside row 0's top-left corner so it hits that row;
                // only the press carries the button-down mask.
                Point p = groups.indexToLocation(0);
                groups.dispatchEvent(new MouseEvent(groups, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x + 1, p.y + 1, 1, false, MouseEvent.BUTTON1));
                groups.dispatchEvent(new MouseEvent(groups, MouseEvent.MOUSE_RELEASED, 0, 0, p.x + 1, p.y + 1, 1, false, MouseEvent.BUTTON1));
                return null;
            });
        }
        // After two clicks, the groups of mode 0 in class 0 are expected to be exactly [0].
        assertEquals(Arrays.asList(0), PbxModel.Instance().getExtensionTrafficClasses().get(0).getTrafficData(0).getGroups_id());
    }

    @Test
    public void groupsScreensAddGroupsWithAMember() throws Exception {
        ExtensionsGroupsController groups = edt(() -> controller(mpc.extGroupsShowRequest(), ExtensionsGroupsController.class));
        PickupGroupsController pickup = edt(() -> controller(mpc.pickupGroupsShowRequest(), PickupGroupsController.class));
        // The new groups take the next indices in their lists, read before adding because earlier
        // tests may have added groups.
        int group = PbxModel.Instance().getExtensionsGroups().size();
        int pickupGroup = PbxModel.Instance().getPickupGroups().size();
        // Adding each group and putting subscriber 0 into it short-circuit, so a failed step makes
        // the assertion fail.
        assertTrue(edt(() -> groups.addGroupRequest("Handel") && groups.changeExtensionGroupState(0, group, true)
                && pickup.addGroupRequest("Biuro") && pickup.changeGroupState(0, pickupGroup, true)));
        assertTrue(savedHas("\"Handel\""));
        assertTrue(savedHas("\"Biuro\""));
        // Both new groups must now report as not empty, since subscriber 0 is a member.
        assertTrue(edt(() -> !groups.isGroupEmptyRequest(group) && !pickup.isGroupEmptyRequest(pickupGroup)));
    }

    /** The user hides the column of group {@code hidden}, then renames the group shown after it by its header. */
    private static void renameAfterAHiddenColumn(Object panel, int hidden, String name) throws Exception {
        JXTable table = (JXTable) field(panel, "jtblGroups");
        JTextField editor = (JTextField) field(panel, "jtxfColumnName");
        edt(() -> {
            // getColumnExt(int) takes a view index. After the column is hidden, header position
            // hidden shows the next group: with hidden = 3, the header rectangle at 3 belongs to
            // group 4.
            table.getColumnExt(hidden).setVisible(false);
            Rectangle r = table.getTableHeader().getHeaderRect(hidden);
            // The private header handler is called directly with a press two pixels inside that
            // rectangle, which opens the name editor for the group shown there.
            call(panel, "groupsTableHeaderMousePressed", new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
            editor.setText(name);
            // Each key listener is given Enter, which commits the typed name.
            for (KeyListener k : editor.getKeyListeners()) {
                k.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
            return null;
        });
    }

    @Test
    public void pickupGroupRenameWithAColumnHidden() throws Exception {
        Object panel = edt(() -> mpc.pickupGroupsShowRequest());
        PickupGroupsController pickup = controller(panel, PickupGroupsController.class);
        int first = PbxModel.Instance().getPickupGroups().size();
        // The refresh makes the two new groups appear as table columns before one is hidden.
        assertTrue(edt(() -> pickup.addGroupRequest("Pierwsza") && pickup.addGroupRequest("Druga") && pickup.refreshGroupsRequest()));
        renameAfterAHiddenColumn(panel, first, "Trzecia");
        // The hidden group keeps its name, and the group shown after it takes the new one.
        assertEquals("Pierwsza", PbxModel.Instance().getPickupGroups().get(first).getName());
        assertEquals("Trzecia", PbxModel.Instance().getPickupGroups().get(first + 1).getName());
    }

    @Test
    public void extensionGroupRenameWithAColumnHidden() throws Exception {
        Object panel = edt(() -> mpc.extGroupsShowRequest());
        ExtensionsGroupsController groups = controller(panel, ExtensionsGroupsController.class);
        int first = PbxModel.Instance().getExtensionsGroups().size();
        assertTrue(edt(() -> groups.addGroupRequest("Pierwsza") && groups.addGroupRequest("Druga") && groups.refreshGroupsRequest()));
        renameAfterAHiddenColumn(panel, first, "Trzecia");
        assertEquals("Pierwsza", PbxModel.Instance().getExtensionsGroups().get(first).getName());
        assertEquals("Trzecia", PbxModel.Instance().getExtensionsGroups().get(first + 1).getName());
    }

    @Test
    public void callTransferScreenForwardsAllCalls() throws Exception {
        edt(() -> {
            // All calls of 102 are forwarded to 103, which must then be in the model and in the
            // sent configuration.
            controller(mpc.callTransferShowRequest(), CallTransferController.class).setFwdAllCalls("102", "103");
            return null;
        });
        assertEquals("103", extensions().getByNumber("102").getFwdAllCalls());
        assertTrue(savedHas("\"103\""));
    }

    @Test
    public void gwwScreenAddsAGroup() throws Exception {
        edt(() -> {
            // A group entry with number 500 and name "Sekretariat" is added; the name must reach
            // the sent configuration.
            controller(mpc.gwwGroupsShowRequest(), GwwGroupsController.class).addEntry("500", "Sekretariat");
            return null;
        });
        assertTrue(savedHas("\"Sekretariat\""));
    }

    @Test
    public void voiceMailScreenSetsTheAccessNumber() throws Exception {
        Object panel = edt(() -> mpc.voiceMailShowRequest());
        // The access number is set on the global panel held in the screen's field, through that
        // panel's own controller.
        assertTrue(edt(() -> controller(field(panel, "voiceMailGlobalViewPanel1"), VoiceMailGlobalController.class).changeLocalAccessNumberRequest("190")));
        assertTrue(saved().get("voiceMailGlobal").toString().contains("\"190\""));
    }

    @Test
    public void bossScreenAssignsTheFirstScheme() throws Exception {
        int ext = extensions().indexOf(extensions().getByNumber("104"));
        // addBossRequest is reached by name through call with the subscriber's index.
        edt(() -> call(controller(mpc.extensionBossShowRequest(), BossController.class), "addBossRequest", ext));
        // The subscriber's entry is at the same index in the "subscribersAccounts" array, and its
        // "trafficScheme" must be 0.
        assertEquals(0, ((Number) ((JSONObject) ((JSONArray) saved().get("subscribersAccounts")).get(ext)).get("trafficScheme")).intValue());
    }

    @Test
    public void locksScreenLocksAPhoneOnThePbx() throws Exception {
        int ext = extensions().indexOf(extensions().getByNumber("105"));
        // The lock request is asynchronous, so the PBX-side "locks" data is polled until it
        // contains true.
        edt(() -> call(controller(mpc.extensionLocksShowRequest(), LocksController.class), "changeLockStatusRequestAsync", ext, "105", true));
        assertTrue(waitFor(() -> pbxData().get("locks").toString().contains("true") ? true : null));
    }

    @Test
    public void loggedVirtualExtensionsScreenLogsThemOff() throws Exception {
        // The PBX data is given one virtual login on 101, so the screen has exactly one row to
        // show.
        LibraPC.getController().updatePbxData("{\"subscribersVirtual\":[{\"subscriber_id\":0,\"device_type\":0,\"device_id\":1,\"device_number\":\"101\",\"time\":60}]}");
        Component panel = edt(() -> mpc.loggedVirtualExtensionsShowRequest());
        // Returns null while the table is empty; once rows appear there must be exactly one.
        assertEquals(1, waitFor(() -> rows(panel).isEmpty() ? null : rows(panel)).size());
        edt(() -> {
            controller(panel, LoggedVirtualExtensionsController.class).logoffRequest();
            return null;
        });
        // Both checks run right after logoffRequest without waiting: the PBX list must be empty
        // and the table must have no rows.
        assertEquals("[]", pbxData().get("subscribersVirtual").toString());
        assertTrue(rows(panel).isEmpty());
    }

    @Test
    public void costsScreenSetsTheCurrentCostOnThePbx() throws Exception {
        edt(() -> {
            // Sets the current cost of 106 to 25 on the PBX.
            controller(mpc.extensionCostsBreakdownShowRequest(), ExtensionCostsBreakdownController.class).setCostsCurrent("106", 25);
            return null;
        });
        // The stored cost is compared as a Long 25L, the type the assertion expects from the JSON
        // object.
        assertEquals(25L, ((JSONObject) pbxData().get("costs")).get("106"));
    }

    /** Limits set on the cost limits screen; the user opens one subscriber's privileges, then another's. */
    @Test
    public void privilegesShowTheLimitOfTheSelectedSubscriber() throws Exception {
        // Limits for 111 and 112 are set, and 111's privileges are opened first, so the second
        // opening must replace the shown subscriber.
        edt(() -> {
            ExtensionCostsBreakdownController costs = controller(mpc.extensionCostsBreakdownShowRequest(), ExtensionCostsBreakdownController.class);
            costs.setCostsLimit("111", 1234);
            costs.setCostsLimit("112", 5670);
            return mpc.extensionsPrivilegesByNumberShowRequest("111");
        });
        Object panel = edt(() -> mpc.extensionsPrivilegesByNumberShowRequest("112"));
        // The limit 5670 is expected as "56.70", two decimal places; a comma decimal separator is
        // changed to a dot, so the check does not depend on locale.
        assertEquals("56.70", edt(() -> ((JTextField) field(panel, "jtxfCostsLimit")).getText().replace(',', '.')));
    }

    @Test
    public void voipStatusScreenListsTheVoipSubscriber() throws Exception {
        Component panel = edt(() -> mpc.voipExtensionsStatusShowRequest());
        // Waits until the table has rows; their text must include 150, the VoIP subscriber added
        // in set-up.
        assertTrue(waitFor(() -> rows(panel).isEmpty() ? null : rows(panel)).toString().contains("150"));
    }

    @Test
    public void recordingStatusScreenListsAllSubscribers() throws Exception {
        Component recording = edt(() -> mpc.extensionsRecordingStatusShowRequest());
        edt(() -> {
            JComboBox<?> filter = (JComboBox<?>) field(recording, "jcmbFilter");
            // The filter's last entry is chosen so that the table lists every subscriber.
            filter.setSelectedIndex(filter.getItemCount() - 1);
            return null;
        });
        // Returns null while the table is empty; the row count must then equal the model's number
        // of subscribers.
        assertEquals(extensions().size(), (int) waitFor(() -> rows(recording).isEmpty() ? null : rows(recording).size()));
    }
}
