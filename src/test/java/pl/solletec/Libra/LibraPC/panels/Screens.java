package pl.solletec.Libra.LibraPC.panels;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.Gui;
import pl.solletec.Libra.PbxStandIn;
import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.LoginContentPanel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigBaseController;
import pl.solletec.Libra.LibraPC.panels.administration.hardware.HardwareConfigLibraController;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;

/**
 * Test fixture: the program's main window, started once per test class as the launchers start it,
 * offline on a file made from default.json or online on the PBX stand-in, and the screens'
 * controllers reached as their panels hold them.
 */
public class Screens {

    public static File configFile;
    public static File pbxData;
    public static PbxStandIn pbx;

    /** default.json with MAC addresses, so the start asks no question. */
    private static String config() {
        JSONObject config = (JSONObject) JSONValue.parse(PbxModel.getJsonFromResource("/default.json"));
        ((JSONObject) config.get("eth")).put("mac", "00-11-22-33-44-55");
        // n counts slots across all racks, so every slot gets its own MAC: the first slot gets
        // 00-11-22-33-45-00 and the eleventh gets 00-11-22-33-45-0A. %02X pads only to two digits,
        // so from the 257th slot on n would print three.
        int n = 0;
        for (Object rack : (JSONArray) config.get("racks")) {
            for (Object slot : (JSONArray) ((JSONObject) rack).get("slots")) {
                ((JSONObject) slot).put("mac", String.format("00-11-22-33-45-%02X", n++));
            }
        }
        return config.toJSONString();
    }

    public static MainPanelController offline() throws Exception {
        configFile = File.createTempFile("config", ".lcg");
        Files.write(configFile.toPath(), config().getBytes(StandardCharsets.UTF_8));
        LibraPC.main(new String[]{"pbx=LIBRA", "configFile=" + configFile});
        // mainPanel stays null until the start has built it, and the visible menu marks the window
        // as ready to use.
        waitFor(() -> LibraPC.mainPanel != null && LibraPC.mainPanel.menuViewPanel1.isVisible() ? true : null);
        MainPanelController mpc = edt(() -> LibraPC.mainPanel.getController());
        edt(() -> {
            // Like every Swing call here, this runs on the event thread: the hardware screen is
            // opened and CARDS are placed through its controller.
            placeCards(controller(mpc.hardwareConfigShowRequest(), HardwareConfigLibraController.class), CARDS);
            return null;
        });
        return mpc;
    }

    /** A step done on the screens offline before the configuration goes to the stand-in. */
    public interface Step {
        void on(MainPanelController mpc) throws Exception;
    }

    /** The stand-in keeps the configuration with cards made offline; the program logs in to it. */
    public static MainPanelController online(String... standInArgs) throws Exception {
        return online(null, standInArgs);
    }

    public static MainPanelController online(Step prepare, String... standInArgs) throws Exception {
        MainPanelController offline = offline();
        if (prepare != null) {
            prepare.on(offline);
        }
        pbxData = Files.createTempDirectory("pbx-screens").toFile();
        Files.write(new File(pbxData, "config.json").toPath(),
                PbxModel.Instance().getConfigurationAsJsonString().getBytes(StandardCharsets.UTF_8));
        // The configuration is written above, before stop() closes the offline window and deletes
        // configFile. The model still holds it.
        stop();
        List<String> args = new ArrayList<>(Arrays.asList("--data", pbxData.getPath()));
        args.addAll(Arrays.asList(standInArgs));
        pbx = new PbxStandIn(args.toArray(new String[0]));
        LibraPC.main(new String[]{"pbx=LIBRA", "host=127.0.0.1", "port=" + pbx.port});
        LoginContentPanel login = waitFor(() -> LibraPC.mainFrame == null ? null : find(LibraPC.mainFrame, LoginContentPanel.class));
        edt(() -> {
            JPasswordField pass = find(login, JPasswordField.class);
            pass.setText(PbxStandIn.PASSWORD);
            // postActionEvent fires the field's action, as pressing Enter in it does.
            pass.postActionEvent();
            return null;
        });
        waitFor(() -> LibraPC.mainPanel != null && LibraPC.mainPanel.menuViewPanel1.isVisible() ? true : null);
        return edt(() -> LibraPC.mainPanel.getController());
    }

    /** Cards placed in the first rack's first slots before the screens are used. */
    public static final String[] CARDS = {"LOC8", "LOC8", "DSYS4", "VOIP", "LIN4", "GSM2", "BRA2", "PRA1"};

    /** Places cards in the first rack as the hardware screen's save does. */
    public static void placeCards(HardwareConfigLibraController hardware, String... cards) {
        IRacks racks = PbxModel.Instance().getRacks();
        HardwareConfigBaseController.HardwareData data = new HardwareConfigBaseController.HardwareData(racks.size());
        for (int r = 0; r < racks.size(); r++) {
            data.racks[r] = new String[racks.get(r).getCards().size()];
            for (int s = 0; s < data.racks[r].length; s++) {
                ICard card = racks.get(r).get(s);
                // Every slot of every rack is listed. Slots of rack 0 below cards.length take the
                // given type. The others keep their card's type, or "---" when empty, so with
                // CARDS slot 8 keeps what it had.
                data.racks[r][s] = r == 0 && s < cards.length ? cards[s] : card == null ? "---" : card.getCardType().name();
            }
        }
        for (int s = 0; s < cards.length; s++) {
            // subscriber numbers from 100 + 10 * slot, as the wizard for a new card sets them
            hardware.setExtensionCardStartNumber(0, s, 100 + 10 * s, false);
        }
        hardware.updateRackRequestGlobal(data);
    }

    /** Closes the screens (which stops their polling workers) and the main window, then the stand-in. */
    public static void stop() {
        if (LibraPC.mainPanel != null) {
            try {
                // stop() declares no checked exceptions, so a failure on the event thread is
                // rethrown unchecked.
                edt(() -> LibraPC.mainPanel.ptbpMain.closeAllTabs());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (LibraPC.mainFrame != null) {
            LibraPC.mainFrame.dispose();
        }
        // Cleared so that waitFor in the next start sees null until the new window exists.
        LibraPC.mainFrame = null;
        LibraPC.mainPanel = null;
        if (pbx != null) {
            pbx.close();
            pbx = null;
            delete(pbxData);
        }
        if (configFile != null) {
            configFile.delete();
        }
    }

    private static void delete(File dir) {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            // Reverse order deletes a folder's files before the folder itself. Failed deletes are
            // ignored.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (java.io.IOException e) {
            // a temporary folder left behind
        }
    }

    /** The configuration as the program saves it to a file or sends it to the PBX. */
    public static JSONObject saved() {
        return (JSONObject) JSONValue.parse(PbxModel.Instance().getConfigurationAsJsonString());
    }

    /** What the stand-in keeps beside its configuration (data.json of its data folder). */
    public static JSONObject pbxData() throws Exception {
        if (!new File(pbxData, "data.json").exists()) {
            return new JSONObject();
        }
        return (JSONObject) JSONValue.parse(new String(Files.readAllBytes(new File(pbxData, "data.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The controller a screen's panel holds, of the given type. */
    public static <T> T controller(Object panel, Class<T> type) throws Exception {
        // The first fitting field wins, searching from the panel's own class upward.
        // getDeclaredFields has no fixed order, so two fields of the type make the choice
        // arbitrary.
        for (Class<?> c = panel.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return type.cast(f.get(panel));
                }
            }
        }
        throw new AssertionError(type + " not in " + panel.getClass());
    }

    /** Calls a method of a screen's panel or controller by name, as the panel calls it. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                // Matching uses only the name and the argument count, and invoke unboxes arguments
                // for primitive parameters.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        throw new AssertionError(name + " not in " + target.getClass());
    }

    /** A field of a screen's panel, e.g. a text field the user types into. */
    public static Object field(Object panel, String name) throws Exception {
        for (Class<?> c = panel.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(panel);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError(name + " not in " + panel.getClass());
    }

    /** The rows of the first table a panel shows, each row's cells joined by "|". */
    public static List<String> rows(Component panel) throws Exception {
        return edt(() -> {
            JTable table = find(panel, JTable.class);
            List<String> rows = new ArrayList<>();
            // A panel with no table gives an empty list.
            for (int r = 0; table != null && r < table.getRowCount(); r++) {
                StringBuilder sb = new StringBuilder();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    // A null cell shows as "null".
                    sb.append(c > 0 ? "|" : "").append(table.getValueAt(r, c));
                }
                rows.add(sb.toString());
            }
            return rows;
        });
    }

    public static <T> T edt(Callable<T> job) throws Exception {
        // On the event thread the job runs directly, because invokeAndWait throws when called from
        // it.
        if (SwingUtilities.isEventDispatchThread()) {
            return job.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception ex) {
                // Exceptions are carried back and rethrown as they are, not wrapped in
                // InvocationTargetException.
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Polls (on the event thread) until the answer is not null; at most 60 s. */
    public static <T> T waitFor(Callable<T> poll) throws Exception {
        // 600 polls with 100 ms sleeps make about 60 s, plus the time the polls take.
        for (int i = 0; i < 600; i++) {
            T t = edt(poll);
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Closes the message box the program shows (its first button) and gives its message. */
    public static String answer() throws Exception {
        JOptionPane pane = Gui.await(JOptionPane.class, p -> true, 60);
        return edt(() -> {
            find(pane, AbstractButton.class).doClick();
            return String.valueOf(pane.getMessage());
        });
    }

    /** Picks the file in the file chooser the program shows, as the user does. */
    public static void chooseFile(File file) throws Exception {
        JFileChooser chooser = Gui.await(JFileChooser.class, c -> true, 60);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Presses a panel's button as the user does; later than the call, so a message box may follow. */
    public static void click(Object panel, String button) throws Exception {
        AbstractButton b = (AbstractButton) field(panel, button);
        // The click is queued with invokeLater, so a modal box it opens doesn't block the caller,
        // which can then close the box with answer().
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T extends Component> T find(Component root, Class<T> type) {
        return Gui.find(root, type, t -> true);
    }
}
