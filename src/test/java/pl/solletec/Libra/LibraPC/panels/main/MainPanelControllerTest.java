/*
 * Covers requests of the main window that act on the whole configuration. They open modal dialogs
 * or end the program, so the tests start them with SwingUtilities.invokeLater and answer the
 * dialogs from the test thread through Screens.answer, chooseFile and click. Waits poll with
 * waitFor until a file, a panel or a model value appears. The wizard and firmware tests watch the
 * program exit through ExitGuard, then end the LibraPC process it relaunches. After that they
 * inspect the files in Screens.pbxData.
 */
package pl.solletec.Libra.LibraPC.panels.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.solletec.Libra.LibraPC.panels.Screens.answer;
import static pl.solletec.Libra.LibraPC.panels.Screens.chooseFile;
import static pl.solletec.Libra.LibraPC.panels.Screens.click;
import static pl.solletec.Libra.LibraPC.panels.Screens.controller;
import static pl.solletec.Libra.LibraPC.panels.Screens.edt;
import static pl.solletec.Libra.LibraPC.panels.Screens.field;
import static pl.solletec.Libra.LibraPC.panels.Screens.find;
import static pl.solletec.Libra.LibraPC.panels.Screens.waitFor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.ExitGuard;
import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.dialogs.internal.WizardContentPanel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.Screens;
import pl.solletec.Libra.LibraPC.panels.administration.manage.UpgradeInfoContentPanel;
import pl.solletec.Libra.LibraPC.panels.administration.pbxinformation.PBXInformationController;

/**
 * The main window's own requests on the whole configuration: file open/save, backup, the new
 * configuration wizard and the firmware upload. Each test starts the window (the last two end it).
 */
public class MainPanelControllerTest {

    /**
     * Runs before any window starts, so every test writes under the same fresh temporary home.
     */
    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        // backups, the firmware's staging folder and the saved configuration go under user.home
        System.setProperty("user.home", Files.createTempDirectory("librapc").toString());
    }

    @After
    public void stop() {
        // Each test starts its own window, so each one is closed after its test.
        Screens.stop();
    }

    /**
     * Sets the PBX name on the information screen, which gives each test a value it can find again
     * after saving, backing up or reopening.
     */
    private static void name(MainPanelController mpc, String name) throws Exception {
        edt(() -> {
            controller(mpc.pbxInfoShowRequest(), PBXInformationController.class).setNameRequest(name);
            return null;
        });
    }

    @Test
    public void savedConfigFileOpensWithItsEdit() throws Exception {
        MainPanelController mpc = Screens.offline();
        name(mpc, "Zapisana");
        File file = new File(Files.createTempDirectory("config").toFile(), "saved.lcg");
        // Started with invokeLater instead of edt, because the request opens a file chooser that
        // chooseFile answers from this thread. Waiting on the event thread would never return.
        SwingUtilities.invokeLater(mpc::configSaveToFileRequest);
        chooseFile(file);
        // Waits until the saved file has content before the name is changed.
        waitFor(() -> file.length() > 0 ? true : null);

        // The name now differs from the file, so only a successful reopen can bring back
        // "Zapisana".
        name(mpc, "Inna");
        SwingUtilities.invokeLater(mpc::configOpenFromFileRequest);
        answer(); // the configuration is overwritten
        chooseFile(file);
        answer(); // network settings skipped
        // waitFor returns the name only once the model holds it, which lets the open finish on the
        // event thread first.
        assertEquals("Zapisana", waitFor(() -> PbxModel.Instance().getpBXInformation().getName().equals("Zapisana") ? "Zapisana" : null));
    }

    @Test
    public void backupIsATarHoldingTheConfiguration() throws Exception {
        MainPanelController mpc = Screens.online();
        name(mpc, "Kopia");
        File backup = new File(Files.createTempDirectory("backup").toFile(), "backup.lbk");
        click(edt(mpc::manageShowRequest), "jbtnSaveBackup");
        chooseFile(backup);
        // Waits for a non-empty file and for the progress panel to close, so the tar is read only
        // once complete.
        waitFor(() -> backup.length() > 0 && find(LibraPC.mainFrame, ProgressContentPanel.class) == null ? true : null);
        String config = null;
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new FileInputStream(backup))) {
            // Scans every entry. If "tar/config.lcg" is missing, config stays null and the parse
            // below fails the test.
            for (TarArchiveEntry e = tar.getNextEntry(); e != null; e = tar.getNextEntry()) {
                if (e.getName().equals("tar/config.lcg")) {
                    config = new String(tar.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        assertEquals("Kopia", ((JSONObject) ((JSONObject) JSONValue.parse(config)).get("pbxInfo")).get("name"));
    }

    /** The stand-in's configuration after the program has sent it. */
    private static JSONObject pbxConfig() throws Exception {
        // Reads config.json from the Screens.pbxData folder as UTF-8 and parses it as one JSON
        // object.
        return (JSONObject) JSONValue.parse(new String(Files.readAllBytes(new File(Screens.pbxData, "config.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The program's restart path ends it; after a configuration was sent it starts a new LibraPC, ended here. */
    private static void awaitRestart(ExitGuard exit, int seconds) throws Exception {
        // Fails if the program does not exit within the given seconds.
        assertTrue(exit.awaitExit(seconds));
        // Destroys each child process whose command line contains the LibraPC class name, so the
        // relaunched program does not outlive the test.
        ProcessHandle.current().children().filter(p -> p.info().arguments().map(a -> String.join(" ", a).contains(LibraPC.class.getName())).orElse(false))
                .forEach(ProcessHandle::destroy);
    }

    @Test
    public void wizardSendsTheNewConfigurationToThePbx() throws Exception {
        MainPanelController mpc = Screens.online();
        // The guard is closed when the block ends, even if a step inside throws.
        try (ExitGuard exit = new ExitGuard()) {
            SwingUtilities.invokeLater(mpc::configCreateNewRequest);
            answer(); // the configuration is overwritten
            WizardContentPanel wizard = waitFor(() -> find(LibraPC.mainFrame, WizardContentPanel.class));
            // The start number is set before Next is clicked, so later pages are built from 300.
            edt(() -> {
                ((JTextField) field(wizard, "jtxfStartNumber")).setText("300");
                // Clicks Next until it is disabled, which leaves the wizard on its last page for
                // Finish.
                for (AbstractButton next = (AbstractButton) field(wizard, "jbtnNext"); next.isEnabled(); ) {
                    next.doClick();
                }
                return null;
            });
            click(wizard, "jbtnFinish");
            answer(); // send and restart
            awaitRestart(exit, 60);
        }
        // the stand-in's cards got subscribers numbered from the wizard's first number
        assertTrue(pbxConfig().get("subscribersAccounts").toString().contains("\"number\":\"300\""));
    }

    @Test
    public void firmwareUploadRestartsThePbx() throws Exception {
        MainPanelController mpc = Screens.online();
        // A minimal firmware archive holding one entry, "system/lcent.prg", with a five-byte body.
        File firmware = File.createTempFile("firmware", ".pbx");
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(firmware))) {
            byte[] prg = "lcent".getBytes(StandardCharsets.UTF_8);
            TarArchiveEntry entry = new TarArchiveEntry("system/lcent.prg");
            // A tar header carries the entry size, so the size must be set before putArchiveEntry
            // and must match the bytes written.
            entry.setSize(prg.length);
            tar.putArchiveEntry(entry);
            tar.write(prg);
            tar.closeArchiveEntry();
        }
        try (ExitGuard exit = new ExitGuard()) {
            click(edt(mpc::manageShowRequest), "jbtnUploadFirmware");
            answer(); // billing may be lost: go on
            chooseFile(firmware);
            UpgradeInfoContentPanel notes = waitFor(() -> find(LibraPC.mainFrame, UpgradeInfoContentPanel.class));
            // The read box is ticked before Yes, so the upload can start.
            click(notes, "jchbReaded");
            click(notes, "jbtnYes");
            awaitRestart(exit, 60);
        }
        // A non-empty firmware.bin in the PBX data shows the upload arrived before the program
        // exited.
        assertTrue(new File(Screens.pbxData, "firmware.bin").length() > 0);
    }
}
