package pl.solletec.Libra.LibraPC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.solletec.Libra.ExitGuard;
import pl.solletec.Libra.Gui;
import pl.solletec.Libra.PbxStandIn;
import pl.solletec.Libra.LibraPC.dialogs.internal.FatalErrorContentPane;
import pl.solletec.Libra.LibraPC.dialogs.internal.LoginContentPanel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.main.menu.MenuViewPanel;
import pl.solletec.Libra.LibraPC.view.MainFrame;

/** LibraPC's start: offline on a configuration file, online on the PBX (stand-in). */
public class LibraPCTest {

    private static String home;
    /**
     * Read when the test instance is built, before main runs, and put back in closeWindow.
     */
    private final LibraPCModel.AppType appType = LibraPC.getController().getAppType();

    /** LibraPC looks for backups and keeps its settings under user.home. */
    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("librapc").toString());
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", home);
    }

    @After
    public void closeWindow() throws Exception {
        // mainFrame is static and outlives the test, so it is disposed on the event thread before
        // the next start.
        Gui.onEdt(() -> {
            if (LibraPC.mainFrame != null) {
                LibraPC.mainFrame.dispose();
            }
        });
        LibraPC.getController().setAppType(appType);
        // each start is a JVM of its own: no serial carries over to the next
        LibraPC.getController().setPbxSerial(null);
    }

    /** default.json as the program fixes it, with the given name and configuration version. */
    @SuppressWarnings("unchecked")
    private static File config(File file, String name, int version) throws Exception {
        // The PBX type is set before default.json is loaded, since the model is built for the
        // current type.
        LibraPC.getController().setPbxType("LIBRA");
        PbxModel.createFromJson(PbxModel.getJsonFromResource("/default.json"), true, false, false);
        PbxModel.Instance().fixFatalErrors();
        // Round trip through text so that name and versionConfig can be changed on the plain JSON.
        JSONObject root = (JSONObject) JSONValue.parse(PbxModel.Instance().getConfigurationAsJsonString());
        ((JSONObject) root.get("pbxInfo")).put("name", name);
        ((JSONObject) root.get("pbxInfo")).put("versionConfig", version);
        Files.write(file.toPath(), root.toJSONString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The main window shows the left menu on the configuration of the given name. */
    private static void awaitMainWindow(String name) throws Exception {
        Gui.await(MenuViewPanel.class, m -> true, 30);
        assertEquals(name, PbxModel.Instance().getpBXInformation().getName());
    }

    private static void login(String password) throws Exception {
        // Only the password field inside the login panel counts, not any other JPasswordField.
        JPasswordField field = Gui.await(JPasswordField.class,
                f -> SwingUtilities.getAncestorOfClass(LoginContentPanel.class, f) != null, 30);
        Gui.onEdt(() -> {
            field.setText(password);
            // postActionEvent acts like pressing Enter in the field.
            field.postActionEvent();
        });
    }

    /** Answers the internal error message of the given text with its button. */
    private static void answer(String message) throws Exception {
        JOptionPane pane = Gui.await(JOptionPane.class, p -> message.equals(p.getMessage()), 30);
        // The button must belong to this pane, not to another dialog open at the time.
        JButton ok = Gui.await(JButton.class, b -> SwingUtilities.getAncestorOfClass(JOptionPane.class, b) == pane, 5);
        Gui.onEdt(ok::doClick);
    }

    @Test
    public void configFileOpensInTheMainWindow() throws Exception {
        File file = config(File.createTempFile("config", ".lcg"), "Biuro 12", 31);
        LibraPC.main(new String[]{"pbx=LIBRA", "lang=pl", "configFile=" + file});
        awaitMainWindow("Biuro 12");
    }

    /** A file of another configuration version is refused with its message, then LibraPC ends. */
    @Test
    public void configFileOfAnotherVersionGetsItsMessage() throws Exception {
        // Version 30 against the 31 the program expects; ExitGuard lets the test see the exit
        // LibraPC makes after the message.
        File file = config(File.createTempFile("config", ".lcg"), "Biuro 12", 30);
        try (ExitGuard exit = new ExitGuard()) {
            LibraPC.main(new String[]{"pbx=LIBRA", "lang=pl", "configFile=" + file});
            JLabel label = Gui.await(JLabel.class, l -> l.getText() != null && l.getText().contains("wersja konfiguracji.")
                    && SwingUtilities.getAncestorOfClass(FatalErrorContentPane.class, l) != null, 30);
            // The OK button of the same error pane as the label.
            JButton ok = Gui.await(JButton.class, b -> SwingUtilities.getAncestorOfClass(FatalErrorContentPane.class, b)
                    == SwingUtilities.getAncestorOfClass(FatalErrorContentPane.class, label), 5);
            Gui.onEdt(ok::doClick);
            assertTrue(exit.awaitExit(10));
        }
    }

    /** A wrong password is refused; the right one logs in and the PBX's configuration is shown. */
    @Test
    public void onlineLoginShowsThePbxConfiguration() throws Exception {
        File data = Files.createTempDirectory("pbx").toFile();
        config(new File(data, "config.json"), "Centrala 7", 31);
        try (PbxStandIn pbx = new PbxStandIn("--data", data.getPath())) {
            LibraPC.main(new String[]{"lang=pl", "host=127.0.0.1", "port=" + pbx.port});
            login("4321");
            // The refusal shows this message; answering it lets the second login go ahead.
            answer("Błąd autoryzacji.");
            login(PbxStandIn.PASSWORD);
            awaitMainWindow("Centrala 7");
            // The PBX name also appears at the end of a label, after a prefix.
            Gui.await(JLabel.class, l -> l.getText() != null && l.getText().endsWith(" Centrala 7"), 5);
        }
    }

    /** Over TLS (serial= given): the program trusts the PBX's certificate by its own keystore. */
    @Test
    public void secureOnlineLoginShowsThePbxConfiguration() throws Exception {
        File data = Files.createTempDirectory("pbx").toFile();
        config(new File(data, "config.json"), "Centrala 9", 31);
        // A second free port for HTTPS; LibraPC is pointed at it, not at pbx.port.
        int https = PbxStandIn.freePort();
        try (PbxStandIn pbx = new PbxStandIn("--data", data.getPath(), "--https-port", "" + https)) {
            LibraPC.main(new String[]{"lang=pl", "host=127.0.0.1", "port=" + https, "serial=00001234"});
            login(PbxStandIn.PASSWORD);
            awaitMainWindow("Centrala 9");
        }
    }

    /** lang=en: the left menu and a screen in English (from the bundles, not the Polish defaults). */
    @Test
    public void englishStartShowsTheMenuAndScreensInEnglish() throws Exception {
        File file = config(File.createTempFile("config", ".lcg"), "Biuro 12", 31);
        LibraPC.main(new String[]{"pbx=LIBRA", "lang=en", "configFile=" + file});
        awaitMainWindow("Biuro 12");
        Gui.await(JXTaskPane.class, p -> "Administration".equals(p.getTitle()), 5);
        // Opens the PBX information screen on the event thread so that one of its labels can be
        // checked.
        Gui.onEdt(LibraPC.mainPanel.getController()::pbxInfoShowRequest);
        Gui.await(JLabel.class, l -> "Serial no.:".equals(l.getText()), 5);
    }

    /** Modem start with a port but no baud base: missing parameters, no window is built. */
    @Test
    public void modemPortWithoutBaudBaseStopsTheStart() throws Exception {
        MainFrame before = LibraPC.mainFrame;
        LibraPC.main(new String[]{"modemNumber=123456", "modemPass=mp", "userPass=up", "modemPort=/dev/ttyS9"});
        // An empty task on the event thread runs only after work already queued there, so a window
        // built late would exist by then.
        Gui.onEdt(() -> {
        });
        // The same frame object, null or not, means no new window was built.
        assertSame(before, LibraPC.mainFrame);
    }
}
