/*
 * Tests of the administration screens in one online session, which the class opens once before all
 * tests and closes after them. Each test either drives a screen's controller or sets its named
 * Swing fields, inside edt blocks, and then reads the result back. The result comes from a section
 * of the saved configuration, from the PBX data, or from the rows a screen shows. All tests share
 * the single PbxModel instance and the main panel, and JUnit does not fix their order. So cards
 * placed, extensions added or tabs left open by one test are still there for the tests that run
 * later.
 */
package pl.solletec.Libra.LibraPC.panels.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.answer;
import static pl.solletec.Libra.LibraPC.panels.Screens.call;
import static pl.solletec.Libra.LibraPC.panels.Screens.click;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.find;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.pbxData;
import static pl.solletec.Libra.LibraPC.panels.Screens.rows;
import static pl.solletec.Libra.LibraPC.panels.Screens.saved;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.SubscribersConsolesCreationContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.SubscribersConsolesCreationContentPanel.ConsoleData;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes.ReceiverType;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.administration.datetime.DateTimeController;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigBaseController;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigLibraController;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigLibraViewPanel;
import pl.solletec.Libra.LibraPC.panels.administration.licenses.LicensesController;
import pl.solletec.Libra.LibraPC.panels.administration.manage.ManageController;
import pl.solletec.Libra.LibraPC.panels.administration.network.NetworkController;
import pl.solletec.Libra.LibraPC.panels.administration.pbxinformation.PBXInformationController;
import pl.solletec.Libra.LibraPC.panels.administration.reportofwork.RaportOfWorkController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

/**
 * Administration screens online: settings land in
 * the configuration the program sends, PBX actions on the stand-in.
 */
public class AdministrationScreensTest {

    /**
     * Main panel controller of the session, set once in start and used by every test to open its
     * screen.
     */
    private static MainPanelController mpc;

    @BeforeClass
    public static void start() throws Exception {
        // The session must be online before any test runs, because several screens read the PBX
        // before they show.
        mpc = Screens.online();
    }

    @AfterClass
    public static void stop() {
        // Ends the session opened in start, so later test classes do not find it still running.
        Screens.stop();
    }

    /**
     * Fetches one named section of the saved configuration; it is null if that section was never
     * saved.
     */
    private static JSONObject section(String name) {
        return (JSONObject) saved().get(name);
    }

    @Test
    public void hardwareScreenAddsTheLinesOfANewCard() throws Exception {
        // online the screen reads the PBX's racks behind a progress box before it shows
        SwingUtilities.invokeLater(mpc::hardwareConfigShowRequest);
        // The screen is shown through invokeLater, so the test polls until the panel appears
        // instead of taking a return value.
        HardwareConfigLibraViewPanel panel = waitFor(() -> find(LibraPC.mainPanel, HardwareConfigLibraViewPanel.class));
        // The lambda returns true once no progress panel is left in the frame, and null while one
        // is still showing. This way the cards are only placed after the racks have been read.
        waitFor(() -> find(LibraPC.mainFrame, ProgressContentPanel.class) == null ? true : null);
        edt(() -> {
            // Names nine cards in order for rack 0; the two checks below look for locations that
            // only exist once the new lines have been added.
            Screens.placeCards(controller(panel, HardwareConfigLibraController.class),
                    "LOC8", "LOC8", "DSYS4", "VOIP", "LIN4", "GSM2", "BRA2", "PRA1", "LIN2");
            return null;
        });
        // The line must be findable through the model by its location, and its account must also
        // appear in the saved coLinesAccounts section.
        assertNotNull(PbxModel.Instance().getCoLines().getByLocation("0.8.1"));
        assertTrue(saved().get("coLinesAccounts").toString().contains("1.9.2"));
    }

    /** The user picks a card twice for an empty slot; the second wizard reuses virtual subscribers. */
    @Test
    public void newCardWizardRunAgainKeepsTheLastVirtualChoice() throws Exception {
        // Opens the screen the same way as the test above, waiting first for the panel and then
        // for the progress box to close.
        SwingUtilities.invokeLater(mpc::hardwareConfigShowRequest);
        HardwareConfigLibraViewPanel panel = waitFor(() -> find(LibraPC.mainPanel, HardwareConfigLibraViewPanel.class));
        waitFor(() -> find(LibraPC.mainFrame, ProgressContentPanel.class) == null ? true : null);
        edt(() -> {
            HardwareConfigLibraController hardware = controller(panel, HardwareConfigLibraController.class);
            // The extension 300 has to exist before the wizard's start number points at it.
            PbxModel.Instance().createAndAddExtension("300");
            // The same card start is set twice, first with false and then with true. The second
            // call stands for the rerun wizard, and its choice is the one that must stick.
            hardware.setExtensionCardStartNumber(1, 0, 300, false);
            hardware.setExtensionCardStartNumber(1, 0, 300, true);
            // One entry per existing rack; only rack 1 is given a card, so every other entry is
            // left as it is in data.
            HardwareConfigBaseController.HardwareData data = new HardwareConfigBaseController.HardwareData(PbxModel.Instance().getRacks().size());
            data.racks[1] = new String[]{"LOC4"};
            // Returning the controller's result lets edt hand it back, although the test does not
            // check it.
            return hardware.updateRackRequestGlobal(data);
        });
        // the card's first port goes to the virtual subscriber 300, not to a new 301
        assertEquals("300", PbxModel.Instance().getExtensions().getByLocation("1.0.0").getNumber());
    }

    /** "Create subscribers" ticked, no start number: a console's new assignment keeps OK off. */
    @Test
    public void consolesWizardKeepsOkOffWithoutAStartNumber() throws Exception {
        JButton ok = edt(() -> {
            SubscribersConsolesCreationContentPanel wizard = new SubscribersConsolesCreationContentPanel(
                    new ConsoleData[]{new ConsoleData("1.3.1", true, "1.1.1")}, new String[]{"1.1.1", "1.1.2"});
            ((JCheckBox) field(wizard, "jchbCreate")).setSelected(true);
            ((JTable) field(wizard, "jtblConsole")).getModel().setValueAt("1.1.2", 0, 2);
            // The button is fetched inside edt, after the table edit has taken effect, so the
            // check below sees the state the edit produced.
            return (JButton) field(wizard, "jbtnOK");
        });
        // OK would parse the empty start number
        assertFalse(ok.isEnabled());
    }

    @Test
    public void networkScreenSetsTheAddress() throws Exception {
        // Opens the network screen and changes the address in one edt call; the eth section then
        // has to hold the exact string.
        edt(() -> controller(mpc.networkSettingsShowRequest(), NetworkController.class).ipAddressChangeRequest("127.0.0.120"));
        assertEquals("127.0.0.120", section("eth").get("ip"));
    }

    @Test
    public void licenceCodeIsRefusedAndNothingIsLicensed() throws Exception {
        edt(() -> {
            // Sends a code that the PBX does not accept.
            controller(mpc.licensesShowRequest(), LicensesController.class).setVoipAccountsCodeRequest("1234-5678-9ABC-DEF0");
            return null;
        });
        // The refusal waits for an answer, so the licences are read only after it has been dealt
        // with.
        answer();
        JSONArray licences = (JSONArray) ((JSONObject) JSONValue.parse(LibraPC.getController().getPbxLicenses())).get("license");
        // Every licence entry, not just the first, must have an empty code and a count of 0.
        for (Object licence : licences) {
            assertEquals("", ((JSONObject) licence).get("code"));
            assertEquals(0L, ((JSONObject) licence).get("count"));
        }
    }

    @Test
    public void serverPasswordChangeReachesThePbx() throws Exception {
        Object panel = edt(() -> mpc.changePasswordShowRequest());
        // The current password is entered and the new one is typed twice, identically, so the
        // server button accepts the change.
        edt(() -> {
            ((JPasswordField) field(panel, "jpwfCurrentPass")).setText("1234");
            ((JPasswordField) field(panel, "jpwfNewPass")).setText("Biuro2468");
            ((JPasswordField) field(panel, "jpwfRepeatPass")).setText("Biuro2468");
            return null;
        });
        click(panel, "jbtnServer");
        answer();
        // Builds the expected hash as lowercase hex. With signum 1 the BigInteger stays positive,
        // and %032x pads it back to 32 digits when the digest starts with zero bytes.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("Biuro2468".getBytes())));
        assertEquals(md5, ((JSONObject) pbxData().get("pwd")).get("main"));
    }

    @Test
    public void passwordScreenKeepsTheLevelLockedForALowerUserOnRefresh() throws Exception {
        Object panel = edt(() -> mpc.changePasswordShowRequest());
        JComboBox<?> level = (JComboBox<?>) field(panel, "jcmbLevel");
        try {
            edt(() -> {
                // the lock a user below the installer level gets, then the view refreshed online
                call(field(panel, "ulc"), "level2_User2");
                // false with an empty string stands for an online refresh; the level combo must
                // stay disabled after it.
                call(panel, "updateView", false, "");
                return null;
            });
            assertFalse(level.isEnabled());
        } finally {
            // The tab is closed even when the assertion fails, so later tests don't find this
            // panel still open.
            edt(() -> LibraPC.mainPanel.ptbpMain.closeTab((JPanel) panel));
        }
    }

    @Test
    public void pbxInformationDescriptionKeepsItsLengthLimit() throws Exception {
        Object panel = edt(() -> mpc.pbxInfoShowRequest());
        JTextArea info = (JTextArea) field(panel, "jtxaAddInfo");
        // 250 characters of a.
        String text = String.join("", Collections.nCopies(250, "a"));
        edt(() -> {
            info.setText(text);
            // a paste over one character selected in the middle
            info.select(10, 11);
            // Replacing one selected character with 20 would make 269 characters. The assertion
            // expects the text to stay the same, so the whole paste must be refused rather than
            // cut to fit.
            info.replaceSelection(String.join("", Collections.nCopies(20, "b")));
            return null;
        });
        assertEquals(text, section("pbxInfo").get("description"));
        edt(() -> {
            // text added at the end up to the limit itself
            info.setCaretPosition(250);
            // Appending five characters gives 255, and that text must be saved whole. So 255 is
            // the limit this test relies on.
            info.replaceSelection("ccccc");
            return null;
        });
        assertEquals(text + "ccccc", section("pbxInfo").get("description"));
    }

    @Test
    public void level2ScreensAllowTabs() throws Exception {
        for (int level = 1; level <= 2; level++) {
            // Level 1 opens showLevel2SettingsRequest and level 2 opens
            // showLevel2_2SettingsRequest. Their lists are saved as level2AllowedTabs1 and
            // level2AllowedTabs2.
            Object panel = edt(level == 1 ? mpc::showLevel2SettingsRequest : mpc::showLevel2_2SettingsRequest);
            Map.Entry<?, ?> first = ((Map<?, ?>) field(panel, "checkBoxes")).entrySet().iterator().next();
            JCheckBox box = (JCheckBox) first.getValue();
            edt(() -> {
                box.doClick();
                return null;
            });
            // Compares against whatever state the click left. So the test holds whether the click
            // ticked the box or unticked it, as long as the saved list follows the box.
            assertEquals(box.isSelected(), saved().get("level2AllowedTabs" + level).toString().contains("\"" + first.getKey() + "\""));
        }
    }

    @Test
    public void manageScreenRestartsThePbxAndReconnects() throws Exception {
        ManageController manage = edt(() -> controller(mpc.manageShowRequest(), ManageController.class));
        // Started through invokeLater because the restart waits for the reconnect; answer() picks
        // up the message that follows it.
        SwingUtilities.invokeLater(() -> manage.pbxRestartRequestAsync(false));
        assertEquals("Połączono ponownie.", answer());
        // the PBX reports the restart (type 2) in its report of work
        boolean restarted = false;
        for (Object entry : (JSONArray) ((JSONObject) JSONValue.parse(LibraPC.getController().getPbxCustomData("raport"))).get("raport")) {
            // The OR makes one restart entry anywhere in the report enough.
            restarted |= ((Number) ((JSONObject) entry).get("t")).intValue() == 2;
        }
        assertTrue(restarted);
    }

    @Test
    public void dateSetOnThePbxShowsInTheReportOfWork() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds from now to the target date. For example, if it is 10:00 on the same day, 20
        // minutes give an offset of 1200.
        long offset = (f.parse("2030-06-15 10:20").getTime() - System.currentTimeMillis()) / 1000;
        assertTrue(edt(() -> controller(mpc.dateShowRequest(), DateTimeController.class)
                .setDateTimeRequest(new DateTimeController.DateTimeData(f.parse("2030-06-15 10:20"), f.parse("2030-06-15 10:20")))));
        // A tolerance of 120 seconds covers the time between computing the offset and the PBX
        // storing it.
        assertEquals(offset, ((Number) pbxData().get("clockOffset")).longValue(), 120);

        Object report = edt(() -> mpc.reportOfWorkShowRequest());
        edt(() -> controller(report, RaportOfWorkController.class).refreshRequest());
        // The report loads after the refresh, so the test polls until a row shows the year 2030.
        assertTrue(waitFor(() -> rows((java.awt.Component) report).toString().contains("2030") ? true : null));
    }

    @Test
    public void pbxInformationScreenNamesThePbx() throws Exception {
        edt(() -> {
            controller(mpc.pbxInfoShowRequest(), PBXInformationController.class).setNameRequest("Biuro");
            return null;
        });
        assertEquals("Biuro", section("pbxInfo").get("name"));
    }

    @Test
    public void reportOfWorkKeepsItsSortingOnRefresh() throws Exception {
        Object report = edt(() -> mpc.reportOfWorkShowRequest());
        JTable table = (JTable) field(report, "jtblReport");
        // Sorts column 1 in descending order.
        List<RowSorter.SortKey> keys = Collections.singletonList(new RowSorter.SortKey(1, SortOrder.DESCENDING));
        Comparator<?> byId = edt(() -> {
            table.getRowSorter().setSortKeys(keys);
            return ((TableRowSorter<?>) table.getRowSorter()).getComparator(1);
        });
        edt(() -> controller(report, RaportOfWorkController.class).refreshRequest());
        assertEquals(keys, edt(() -> table.getRowSorter().getSortKeys()));
        // Identity and not equals, so the same comparator object must still be in place after the
        // refresh, not a new one that happens to be equal.
        assertTrue(byId == edt(() -> ((TableRowSorter<?>) table.getRowSorter()).getComparator(1)));
    }

    @Test
    public void dialplanScreenListsTheSubscribers() throws Exception {
        Object panel = edt(() -> mpc.dialplanShowRequest());
        String plan = rows((java.awt.Component) panel).toString();
        // The text of the rows is used as the failure message, so a miss shows what the plan
        // actually listed.
        assertTrue(plan, plan.contains("100") && plan.contains("123"));
    }

    @Test
    public void consoleCommandIsAnsweredByThePbx() throws Exception {
        Object panel = edt(() -> mpc.consoleShowRequest());
        edt(() -> {
            ((JTextField) field(panel, "jtxfCommand")).setText("uptime");
            return null;
        });
        click(panel, "jbtnSendCommand");
        JTextArea console = (JTextArea) field(panel, "jtxaConsole");
        // In (?s) mode the dot also matches line breaks, so a number followed by " s" anywhere in
        // the console text answers the command.
        assertTrue(waitFor(() -> console.getText().matches("(?s).*\\d+ s.*") ? true : null));
    }

    /** Removing a card keeps a transit to a later line (the PRA line) on that line. */
    @Test
    public void transitFollowsItsLineWhenAnEarlierCardIsRemoved() throws Exception {
        ICoLines lines = PbxModel.Instance().getCoLines();
        ICoLine from = lines.getByLocation("0.4.0");
        from.setReceiverType(ReceiverType.TRANSIT);
        // The line at 0.4.0 becomes a transit to whatever index 0.7.0 has before the change.
        from.setReceiverValue(new Pair<>(lines.indexOf(lines.getByLocation("0.7.0")), ""));
        SwingUtilities.invokeLater(mpc::hardwareConfigShowRequest);
        HardwareConfigLibraViewPanel panel = waitFor(() -> find(LibraPC.mainPanel, HardwareConfigLibraViewPanel.class));
        waitFor(() -> find(LibraPC.mainFrame, ProgressContentPanel.class) == null ? true : null);
        edt(() -> {
            // Six cards, with --- in the sixth place, where the first hardware test put GSM2.
            Screens.placeCards(controller(panel, HardwareConfigLibraController.class), "LOC8", "LOC8", "DSYS4", "VOIP", "LIN4", "---");
            return null;
        });
        // The index is read again after the change, so the transit must point at the index 0.7.0
        // has now, not the one it had before.
        assertEquals(lines.indexOf(lines.getByLocation("0.7.0")), (int) from.getReceiverValue().key);
    }
}
