/*
 * Fetches the PBX work report as JSON, turns each entry into a displayable row and hands the rows
 * to a view, and exports a view-supplied table model as CSV. The refresh path asks LibraPC's
 * controller for the report string. parseJson then reads the "raport" array, drops rows the
 * current user level may not see, and builds a RaportRow for each remaining entry. A RaportRow
 * picks a template by event code t and fills it from the numeric fields p1 to p3 and the text
 * fields n1 to n3. Templates and argument texts live in mutable statics that the two
 * registerI18UIManagerListener methods replace when I18UIManager fires an event, so rows built
 * before that use the Polish literals. LinkStatus and SdCardStatus turn status indexes from the
 * report into constants that select argument texts.
 */
package pl.solletec.Libra.LibraPC.panels.administration.reportofwork;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.CardSlotLocation;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.IntToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Holds the per-instance visibility filter and the view callback; construction already performs
 * the first load when a PBX is connected.
 */
public class RaportOfWorkController {

    /**
     * Maps an event code t to the single p1 value for which rows with that code are hidden, with
     * Integer.MAX_VALUE standing for any p1. Because this is a HashMap, a second add for the same
     * code replaces the first, so one code holds either one p1 or the wildcard.
     */
    static class Events extends HashMap<Integer, Integer> {

        public void add(Integer t) {
            // Wildcard entry: contains then matches this code whatever p1 is.
            put(t, Integer.MAX_VALUE);
        }

        public void add(Integer t, Integer value) {
            put(t, value);
        }

        /**
         * True when t is registered and its stored value is either the wildcard or equal to value;
         * e.g. after add(2, 9), contains(2, 9) is true and contains(2, 3) false, while after
         * add(25), contains(25, x) is true for every x. An unregistered t gives false.
         */
        public boolean contains(Integer t, Integer value) {
            Integer val = get(t);
            return val != null && (val.equals(Integer.MAX_VALUE) || val.equals(value));
        }

    }
    /**
     * Filled once in the constructor and read by parseJson for every row, so it has to be
     * populated before the first refresh.
     */
    private final Events eventsVisibleOnlyInSolletecLevel = new Events();
    /**
     * Receives the enableRefreshCmd and updateView callbacks; assigned only by the constructor.
     */
    private IRaportOfWorkView view = null;

    /**
     * Link states, each tied to the key used for it in PBX JSON. Event 72 picks a constant with
     * convert, which goes by declaration order; pbxIdx is a separate value written by
     * updateLinkStatusesFromJson.
     */
    public static enum LinkStatus {
        NO_LINK("no_link"), LINK_10_HD("link_10_hd"), LINK_10_FD("link_10_fd"), LINK_100_HD("link_100_hd"), LINK_100_FD("link_100_fd");

        private final String jsonKey;
        /**
         * Marks an index that has not been set; equal to the initial pbxIdx.
         */
        public static final int EMPTY_IDX = -1;
        /**
         * Mutable state on a shared enum constant: every user of LinkStatus sees the last value
         * written by updateLinkStatusesFromJson, and -1 until then.
         */
        private int pbxIdx = -1;

        private LinkStatus(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public int getPbxIdx() {
            return pbxIdx;
        }

        /**
         * Linear, case-sensitive search over all constants. A key that matches nothing, including
         * null (equals then returns false), throws a RuntimeException that names the key.
         */
        public static LinkStatus getByJsonKey(String jsonKey) {
            for (LinkStatus link : values()) {
                if (link.jsonKey.equals(jsonKey)) {
                    return link;
                }
            }
            throw new RuntimeException("link status not found, jsonKey:" + jsonKey);
        }

        /**
         * Returns the constant at that declaration position, e.g. 0 gives NO_LINK and 4 gives
         * LINK_100_FD; any index outside 0..4, including -1, throws
         * ArrayIndexOutOfBoundsException.
         */
        private static LinkStatus convert(int index) {
            return values()[index];
        }

        /**
         * Stores each element's position as the pbxIdx of the constant whose key equals the
         * element's toString, so ["no_link","link_100_fd"] sets NO_LINK to 0 and LINK_100_FD to 1
         * and leaves the others untouched. A repeated key keeps its last position; an unknown key
         * throws partway through, and the indexes written before it remain.
         */
        public static void updateLinkStatusesFromJson(JSONArray linksArray) {
            for (int i = 0; i < linksArray.size(); i++) {
                LinkStatus.getByJsonKey(linksArray.get(i).toString()).pbxIdx = i;
            }
        }
    }

    /**
     * SD card states with their JSON keys, built like LinkStatus; event 75 maps p1 to a constant
     * by declaration order, so 0 is REMOVED and 1 is INSERTED.
     */
    public static enum SdCardStatus {
        REMOVED("removed"), INSERTED("inserted");

        private final String jsonKey;
        public static final int EMPTY_IDX = -1;
        /**
         * Shared mutable index, -1 until updateStatusesFromJson sets it.
         */
        private int pbxIdx = -1;

        private SdCardStatus(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        private String getJsonKey() {
            return jsonKey;
        }

        public int getPbxIdx() {
            return pbxIdx;
        }

        /**
         * Same exact-match lookup as LinkStatus.getByJsonKey; no match, null included, throws a
         * RuntimeException naming the key.
         */
        public static SdCardStatus getByJsonKey(String jsonKey) {
            for (SdCardStatus val : values()) {
                if (val.jsonKey.equals(jsonKey)) {
                    return val;
                }
            }
            throw new RuntimeException("sd card status not found, jsonKey:" + jsonKey);
        }

        /**
         * Declaration-order lookup; any value other than 0 or 1 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static SdCardStatus convert(int index) {
            return values()[index];
        }

        /**
         * Records each key's position in the array as pbxIdx; a repeated key keeps its last
         * position, and an unknown key throws after the earlier entries have been written.
         */
        public static void updateStatusesFromJson(JSONArray statusesArray) {
            for (int i = 0; i < statusesArray.size(); i++) {
                SdCardStatus.getByJsonKey(statusesArray.get(i).toString()).pbxIdx = i;
            }
        }
    }

    /**
     * Callbacks the controller drives: enableRefreshCmd only from the constructor when a PBX is
     * connected, and updateView after every successful refresh, with rows already filtered by user
     * level.
     */
    public interface IRaportOfWorkView {

        public void enableRefreshCmd();

        /**
         * Can receive an empty array when the report has no entries or every entry was filtered
         * out.
         */
        public void updateView(RaportRow[] row);
    }

    /**
     * Registers the restricted events before calling refresh, because parseJson consults that
     * filter. Without a PBX connection nothing is loaded and the refresh command is not enabled
     * here; later loads go through refreshRequest.
     */
    public RaportOfWorkController(IRaportOfWorkView view) {
        this.view = view;
        // visible only in Solletec level
        eventsVisibleOnlyInSolletecLevel.add(2, 9);
        // Wildcard entries: codes 25, 79 and 85 are hidden for any p1, whereas code 2 above is
        // hidden only when p1 is 9.
        eventsVisibleOnlyInSolletecLevel.add(25);
        eventsVisibleOnlyInSolletecLevel.add(79);
        eventsVisibleOnlyInSolletecLevel.add(85);
        // refresh checks the connection again, but this check also gates enableRefreshCmd, so a
        // disconnected start leaves the view's refresh command as the view set it.
        if (LibraPC.getController().isPbxConnected() == true) {
            view.enableRefreshCmd();
            refresh();
        }
    }

    /**
     * Reloads the report from the PBX; returns true when the view was updated.
     */
    public boolean refreshRequest() {

        return refresh();
    }

    /**
     * Writes the model to the file on a new thread and returns at once; nothing about the outcome
     * is reported back. The first line holds the column names and each later line one model row,
     * with cells separated by ';', lines ended by the platform line.separator, and all text
     * encoded as UTF-8. For example, columns A and B with one row x, y produce "A;B" and then
     * "x;y".
     */
    public void csvExportRequest(final File file, final TableModel model) {
        Thread t = new Thread(() -> {
            // Try-with-resources closes the stream, and the file with it, on both normal and
            // exceptional exit; an existing file is overwritten because FileOutputStream is opened
            // without append.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                for (int i = 0; i < model.getColumnCount(); i++) {
                    bos.write(model.getColumnName(i).getBytes("UTF-8"));

                    // A separator goes only between columns, so no line ends with ';'.
                    if (i < model.getColumnCount() - 1) {
                        bos.write(';');
                    }
                }
                bos.write(System.getProperty("line.separator").getBytes("UTF-8"));
                for (int i = 0; i < model.getRowCount(); i++) {
                    for (int j = 0; j < model.getColumnCount(); j++) {
                        // Each cell is written through toString, so every cell must be non-null; a
                        // null cell throws NullPointerException, which the two catch clauses do
                        // not cover.
                        bos.write(model.getValueAt(i, j).toString().getBytes("UTF-8"));

                        if (j < model.getColumnCount() - 1) {
                            bos.write(';');
                        }
                    }
                    bos.write(System.getProperty("line.separator").getBytes("UTF-8"));
                }
                bos.flush();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * Loads only while the PBX is connected and returns true only after the view has received the
     * parsed rows. A PbxOperationException from fetching the report is logged and gives false with
     * the view unchanged. Exceptions that parseJson throws on malformed content are not caught
     * here and reach the caller.
     */
    private boolean refresh() {
        boolean rVal = false;
        if (LibraPC.getController().isPbxConnected() == true) {
            String jsonStr;
            try {
                jsonStr = LibraPC.getController().getPbxReport();
                RaportRow row[] = parseJson(jsonStr);
                // Runs on the calling thread, after every RaportRow has been built.
                view.updateView(row);
                rVal = true;
            } catch (PbxOperationException ex) {
                Logger.getLogger(RaportOfWorkController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return rVal;
    }

    /**
     * Expects a JSON object whose "raport" array holds objects with the keys dt, t, p1, p2 and p3,
     * which json-simple delivers as Long, and n1, n2 and n3, which are read through toString. A
     * missing key or a value of another type makes a cast, unboxing or toString throw, which
     * aborts the whole parse. Text that json-simple cannot parse gives a null root, so root.get
     * throws. An empty array gives an empty result.
     */
    private RaportRow[] parseJson(String jsonStr) {
        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
        JSONArray raport = (JSONArray) root.get("raport");
        ArrayList<RaportRow> raportRows = new ArrayList<>();
        for (int i = 0; i < raport.size(); i++) {
            JSONObject row = (JSONObject) raport.get(i);
            String dt = (String) row.get("dt");
            // intValue keeps only the low 32 bits of a long outside int range.
            Integer t = ((Long) row.get("t")).intValue();
            Integer p1 = ((Long) row.get("p1")).intValue();
            String n1 = row.get("n1").toString();
            Integer p2 = ((Long) row.get("p2")).intValue();
            String n2 = row.get("n2").toString();
            Integer p3 = ((Long) row.get("p3")).intValue();
            String n3 = row.get("n3").toString();
            // The level is read from the global controller on each iteration, not once per parse.
            UserLevelController.UserLevel userLevel = LibraPC.getController().getUserLevel();
            // SOLLETEC_4 sees every row; any other level drops rows listed in
            // eventsVisibleOnlyInSolletecLevel. The second operand's level check is always true when
            // reached, so the effective rule is "SOLLETEC_4 or not restricted".
            if (userLevel == UserLevelController.UserLevel.SOLLETEC_4
                    || (userLevel != UserLevelController.UserLevel.SOLLETEC_4
                    && !eventsVisibleOnlyInSolletecLevel.contains(t, p1))) {
                // Rows keep the JSON array order; filtering only removes entries.
                raportRows.add(new RaportRow(dt, t, p1, n1, p2, n2, p3, n3));
            }
        }
        // The array has exactly one slot per row that passed the filter.
        RaportRow[] data = new RaportRow[raportRows.size()];
        for (int i = 0; i < raportRows.size(); i++) {
            data[i] = raportRows.get(i);
        }

        return data;
    }

    /**
     * One report entry turned into display strings: date is dt as received, id is t in decimal,
     * and desc is the filled template. All text pieces below are static and shared by every row;
     * they start as Polish literals and are replaced by updateLocale.
     */
    public static class RaportRow {

        /**
         * Argument texts placed into RaportType templates; each one belongs to the event code in
         * its name.
         */
        private static String RAPORT_04_ARG_01 = "abonenta";
        private static String RAPORT_05_ARG_01 = "abonenta";
        private static String RAPORT_06_ARG_01 = "zakończony błędem";
        private static String RAPORT_06_ARG_02 = "nowy program";
        private static String RAPORT_40_ARG_01 = "podstawowej";
        private static String RAPORT_40_ARG_02 = "tymczasowej";
        private static String RAPORT_59_YELLOW = "żółty";
        private static String RAPORT_59_RED = "czerwony";
        private static String RAPORT_59_BLUE = "niebieski";
        private static String RAPORT_59_ALARM = "alarm";
        private static String RAPORT_59_CANCELLED = "odwołany";
        private static String RAPORT_72_ARG_01 = "kabel sieciowy odłączony";
        private static String RAPORT_72_ARG_02 = "połączenie 10Mb/s Half Duplex";
        private static String RAPORT_72_ARG_03 = "połączenie 10Mb/s Full Duplex";
        private static String RAPORT_72_ARG_04 = "połączenie 100Mb/s Half Duplex";
        private static String RAPORT_72_ARG_05 = "połączenie 100Mb/s Full Duplex";
        private static String RAPORT_75_ARG_01 = "zainstalowana";
        private static String RAPORT_75_ARG_02 = "wyjęta";
        private static String RAPORT_79_ARG_00 = "nieznana";
        private static String RAPORT_79_ARG_01 = "nieudana próba startu karty";
        private static String RAPORT_79_ARG_02 = "przeładowanie konfiguracji";
        private static String RAPORT_79_ARG_03 = "wydana komenda";
        private static String RAPORT_79_ARG_04 = "brak komunikacji po SPI";
        private static String RAPORT_79_ARG_05 = "błąd protokołu komunikacyjnego";
        /**
         * Prefix for entries whose event code has no case in the constructor's switch.
         */
        private static String RAPORT_UNKNOWN_ARG_01 = "Nieznany kod zdarzenia:";
        /**
         * Co-line location templates, each taking one %s: the first pair serves
         * getCoLineLocationString and the LOCATION3 pair serves getCoLineLocationString3.
         */
        private static String RAPORT_COLINE_LOCATION_ARG_01 = "port VoIP numer %s";
        private static String RAPORT_COLINE_LOCATION_ARG_02 = "linię miejską %s";
        private static String RAPORT_COLINE_LOCATION3_ARG_01 = "porcie VoIP numer %s";
        private static String RAPORT_COLINE_LOCATION3_ARG_02 = "linii miejskiej %s";
        /**
         * VoIP template used by getSubscriberLocationString with the subscriber name and by
         * getSubscriberDeviceString with an empty string.
         */
        private static String RAPORT_EXT_LOCATION_ARG_01 = "%s [port VoIP]";

        /**
         * One description template per event code or sub-variant; letter and number suffixes mark
         * variants that the RaportRow constructor selects from p1, p2, p3, n1 or n3. Placeholders
         * are positional %s filled in the order each switch case passes its arguments, so a
         * translated template must keep the same order, and any placeholder beyond the passed
         * arguments makes String.format throw.
         */
        public static enum RaportType {
            RAPORT_01("Włączenie zasilania serwera (jednostek: %s)") // list of units
            /* CPU reset: */
            , RAPORT_02_00("Restart serwera")
            , RAPORT_02_01("Restart serwera po zadziałaniu watchdog'a (%s)")
            , RAPORT_02_02("Restart serwera po wykryciu braku komunikacji z zasilaczem jednostki %s") // unit number
            , RAPORT_02_03("Restart serwera po zmianie firmware'u")
            , RAPORT_02_04("Restart serwera po zmianie konfiguracji z poziomu programu konfiguracyjnego")
            , RAPORT_02_05("Restart serwera po zmianie licencji z poziomu programu konfiguracyjnego")
            , RAPORT_02_06("Restart serwera po wybraniu polecenia restartu z poziomu programu konfiguracyjnego")
            , RAPORT_02_07("Restart serwera po zmianie konfiguracji z poziomu programu serwera")
            , RAPORT_02_08("Restart serwera po wygaśnięciu licencji tymczasowej")
            , RAPORT_02_09("Restart serwera po wybraniu polecenia restartu z terminala")
            , RAPORT_02_10("Restart serwera po wybraniu przycisku RESET na karcie procesorowej")
            /* Server factory reset: */
            , RAPORT_03("Przywrócenie ustawień domyślnych serwera")
            , RAPORT_04("Ustawienie daty w serwerze przez %s")  // from LibraWeb: -1, else subscriber's name: n1
            , RAPORT_05("Ustawienie czasu w serwerze przez %s") // from LibraWeb: -1, else subscriber's name: n1
            , RAPORT_06("Upgrade serwera - %s")
            , RAPORT_08("Wybrany tryb A (%s) przez abonenta %s")
            , RAPORT_09("Wybrany tryb B (%s) przez abonenta %s")
            , RAPORT_10("Wybrany tryb C (%s) przez abonenta %s")
            , RAPORT_11("Wybrany tryb D (%s) przez abonenta %s")
            , RAPORT_12("Wybrany tryb E (%s) przez abonenta %s")
            , RAPORT_13("Wybrany tryb F (%s) przez abonenta %s")
            , RAPORT_14("Regulacja dzwonka (%s) przez abonenta %s")
            , RAPORT_15("Włączono usługę 'Niańka' (%s) przez abonenta %s")
            , RAPORT_16("Bezwarunkowe przeniesienie dzwonka na 'TEL' (%s) przez abonenta %s (jestem tam)")
            , RAPORT_17("Bezwarunkowe przeniesienie dzwonka z 'TEL' (%s) przez abonenta %s (jestem tu)")
            , RAPORT_18("Nieudana próba wejścia w tryb programowania serwera przez abonenta %s (%s)")
            , RAPORT_19("Wejście w tryb programowania serwera przez abonenta %s (%s)")
            , RAPORT_20("Ustawiono budzenie jednokrotne przez abonenta %s (%s)")
            , RAPORT_21("Ustawiono budzenie wielokrotne przez abonenta %s (%s)")
            , RAPORT_22("Kasowanie ustawionych budzeń przez abonenta %s (%s)")
            , RAPORT_23("Odwołano usługę 'Nie przeszkadzać' przez abonenta %s (%s)")
            , RAPORT_24("Włączono usługę 'Nie przeszkadzać' przez abonenta %s (%s)")
            , RAPORT_25("Znaleziono abonenta %s z niezwolnionymi flagami 0x%s -> 0x%s") // subs name: n1, bitfield: p2, bitfield: p3
            , RAPORT_26("Znaleziono niezwolnioną dekadę przydzieloną abonentowi %s [%s] w łączniku %s")
            , RAPORT_27a("Wybrano wiązkę linii miejskich o numerze %s przez abonenta %s (%s)")
            , RAPORT_27b("Nie udało się wybrać wiązki linii miejskich przez abonenta %s (%s)")
            , RAPORT_28a("Wybrano konkretną linię miejską przez abonenta %s (%s)")
            , RAPORT_28b("Nie udało się wybrać konkretnej linii miejskiej przez abonenta %s (%s)")
            , RAPORT_29("Rezerwacja abonenta wewnętrznego %s przez abonenta %s")
            , RAPORT_30("Programowanie prywatnego numeru skróconego %s przez abonenta %s (%s)")
            , RAPORT_31a("Wybieranie prywatnego numeru skróconego %s przez abonenta %s (%s)") // n3 empty, subs name: n2
            , RAPORT_31b("Wybieranie globalnego numeru skróconego %s przez abonenta %s (%s)") // n3 not empty, number name: n3
            , RAPORT_32a("Próba wybrania funkcji tranzytowej") // p1 == -1
            , RAPORT_32b("Próba wybrania funkcji tranzytowej na konto abonenta %s") // subs name: n1
            , RAPORT_33a("Wybrano funkcję tranzytową przez linię miejską %s") // n1 empty, co-line: p2
            , RAPORT_33b("Wybrano funkcję tranzytową na konto abonenta %s przez linię miejską %s") // n1 not empty, subs name: n1, co-line: p2
            , RAPORT_34("Abonent %s wybrał zwrotne połączenie miejskie przez linię miejską %s") // subs name: n1, co-line: p2
            , RAPORT_35("Przeniesienie dzwonienia 'Gdy zajęty' na 'TEL' przez abonenta %s (%s)")
            , RAPORT_36("Przeniesienie dzwonienia 'Gdy nie odbiera' na 'TEL' przez abonenta %s (%s)")
            , RAPORT_37("Zerowanie zamówień")
            , RAPORT_40("Przesłanie konfiguracji %s do serwera") // form: p1, 0: basic, 1: temporary
            , RAPORT_41a("Włączenie zasilania kart w jednostce %s")                     // unit number: p2
            , RAPORT_41b("Włączenie zasilania kart w jednostce %s przez abonenta %s")   // unit number: p2, subs name: n3
            , RAPORT_41c("Wyłączenie zasilania kart w jednostce %s")                    // unit number: p2
            , RAPORT_41d("Wyłączenie zasilania kart w jednostce %s przez abonenta %s")  // unit number: p2, subs name: n3
            , RAPORT_42("Powtórzenie ostatnio wybranego numeru miejskiego przez abonenta %s (%s)")
            , RAPORT_43("Zamówienie połączenia z ostatnio wybranym numerem miejskim przez abonenta %s, przez wiązke %s (%s)")
            , RAPORT_44("Zamówienie połączenia z numerem miejskim przez abonenta %s, przez wiązke %s (%s)")
            , RAPORT_45("Zamówienie połączenia z numerem miejskim o wybranej godzinie przez abonenta %s, przez wiązke %s (%s)")
            , RAPORT_46a("Wybrano numer alarmowy przez abonenta %s, przez linię miejską %s") // subs name: n1, co-line address: p2
            , RAPORT_46b("Nie udało się wybrac numeru alarmowego przez abonenta %s") // subs name: n1
            , RAPORT_47("Zablokowanie aparatu dla połączeń miejskich przez abonenta %s (%s)")
            , RAPORT_48("Odblokowanie aparatu dla połączeń miejskich przez abonenta %s (%s)")
            , RAPORT_49("Zajęcie linii miejskiej z pominieciem blokady przez abonenta %s (%s)")
            , RAPORT_50("Zmiana kodu blokady dla aparatu przez abonenta %s (%s)")
            , RAPORT_51("Zalogowanie abonenta %s do grupy %s [GWW %s] (%s)") // grp name n3, grp id p2, grp ww name n2, subs name n1 
            , RAPORT_52("Wylogowanie abonenta %s z grupy [GWW %s] (%s)") // grp name n3, grp id p2, grp ww name n2, subs name n1 
            , RAPORT_53("Przejęcie połączenia z abonentem %s przez abonenta %s") // subs name n2, subs name n1
            , RAPORT_54("Przejecie połączenia miejskiego na %s przez abonenta %s") // co-line p2, subs name: n1
            , RAPORT_55("Przekazanie połączenia z abonenta %s zajętemeu abonentowi wewnętrznemu %s") // subs name: n1, subs name: n2
            , RAPORT_56("Zalogowanie wyposażenia %s na koncie abonenta wewnętrznego %s") // device: p1, n1, subs name: n2
            , RAPORT_57("Wylogowanie wyposażenia %s z konta abonenta wewnętrznego %s") // device: p1, n1, subs name: n2

            /* Alarms: */
            , RAPORT_59("Alarm %s (lokalizacja %s)") // location: p1, alarm masks: p2, p3 (16: yellow, 32: red, 64: blue)
            , RAPORT_61("Zalogowanie %s abonenta %s do wszystkich grup GWW, w których został zdefiniowany")
            , RAPORT_62("Wylogowanie %s abonenta %s ze wszystkich grup GWW, w których został zdefiniowany")

            /* LAN related: */
            , RAPORT_72("Sieć LAN: %s") // status (see enum LinkStatus)
            , RAPORT_73("Zmiana ustawień sieciowych LAN")
            , RAPORT_74("Zmiana statusu  portu VoIP %s na %s") // port: p1, status: p2 (index into sipRespCodes)

            /* SD-related: */
            , RAPORT_75("Karta SD: %s") // status (0: removed, 1: inserted)
            /* Card reset: */
            , RAPORT_79("Restart karty w slocie %s: %s") // p1: slot, p2: reason
            /* SD card: */
            , RAPORT_80a("Karta SD: sformatowano kartę")
            , RAPORT_80b("Karta SD: błąd podczas formatowania")
            /* Call through: */
            , RAPORT_81("Wybrano funkcję CallThrough przez %s") // co-line: p2
            /* Connect mojacentrala.pl: */
            , RAPORT_82("Mojacentrala.pl: Zalogowanie użytkownika o adresie IP: %s") // p1, p2: IP address
            , RAPORT_83("Mojacentrala.pl: Wylogowanie użytkownika o adresie IP: %s") // p1, p2: IP address
            /* SD card Errors: */
            , RAPORT_84a("Nadmierna ilość błędów podczas odczytu z karty SD") // p1 = 0
            , RAPORT_84b("Nadmierna ilość błędów podczas zapisu na kartę SD") // p1 = 1 
            /* NAND Flash errors: */
            , RAPORT_85a("Blok NAND %s - bad-block") // p1 = 0, block num p2
            , RAPORT_85b("Blok NAND %s - odświeżenie") // p1 = 1, block num p2
            /* LibraEco: */
            , RAPORT_86a("Wyłączono automatyczną zmianę trybów pracy serwera przez abonenta %s") // subs name n1, p2 = 0 : auto mode off
            , RAPORT_86b("Włączono automatyczną zmianę trybów pracy serwera przez abonenta %s") // subs name n1, p2 != 0 : auto mode on
            , RAPORT_87("Przeniesienie dzwonienia 'Gdy nieosiągalny' na 'TEL' przez abonenta %s (%s)")

            ;
            /**
             * Not final: updateLocale overwrites it on the shared enum constant, so a locale
             * change affects every row built afterwards, while rows already built keep their desc.
             */
            private String format;

            RaportType(String format) {
                this.format = format;
            }

            public String getFormat() {
                return this.format;
            }

            /**
             * Looks each template up in I18UIManager under the constant's name, e.g. "RAPORT_27a"
             * (toString is not overridden), and passes the current format as the default argument.
             */
            private static void updateLocale() {
                for (RaportType rt : RaportType.values()) {
                    String value = I18UIManager.getString(rt.toString(), rt.format);
                    rt.format = value;
                }
            }

            /**
             * Adds a listener that rebuilds every template on each I18UIManager event; until one
             * fires, the literals above are in effect.
             */
            public static void registerI18UIManagerListener() {
                I18UIManager.Instance().addI18UIManagerListener((evt) -> {
                    RaportType.updateLocale();
                });
            }

        }

        /**
         * Texts for event 74, indexed directly by p2: index 0 is "[100], Trying" and index 5 is
         * "[200], OK", followed by further SIP status and error messages. An index outside the
         * array throws ArrayIndexOutOfBoundsException, which the constructor's catch logs, leaving
         * desc null.
         */
        private static final String sipRespCodes[] = new String[]{
            "[100], Trying",
            "[180], Ringing",
            "[181], Call Is Being Forwarded",
            "[182], Queued",
            "[183], Session Progress",

            "[200], OK",
            "[202], Accepted",

            "[300], Multiple Choices",
            "[301], Moved Permanently",
            "[302], Moved Temporarily",
            "[305], Use Proxy",
            "[380], Alternative Service",

            "[400], Bad Request",
            "[401], Unauthorized",
            "[402], Payment Required",
            "[403], Forbidden",
            "[404], Not Found",
            "[405], Method Not Allowed",
            "[406], Not Acceptable",
            "[407], Proxy Authentication Required",
            "[408], Request Timeout",
            "[410], Gone",
            "[413], Request Entity Too Large",
            "[414], Request URI Too Long",
            "[415], Unsupported Media Type",
            "[416], Unsupported URI Scheme",
            "[420], Bad Extension",
            "[421], Extension Required",
            "[422], Session Timer Too Small",
            "[423], Interval Too Brief",
            "[480], Temporarily Unavailable",
            "[481], Call/Transaction Does Not Exist",
            "[482], Loop Detected",
            "[483], Too Many Hops",
            "[484], Address Incompleted",
            "[485], Ambiguous",
            "[486], Busy Here",
            "[487], Request Terminated",
            "[488], Not Acceptable Here",
            "[489], Bad Event",
            "[490], Request Updated",
            "[491], Request Pending",
            "[493], Undecipherable",

            "[500], Internal Server Error",
            "[501], Not Implemented",
            "[502], Bad Gateway",
            "[503], Service Unavailable",
            "[504], Server Timeout",
            "[505], Version Not Supported",
            "[513], Message Too Large",

            "[580], Precondition Failure",

            "[600], Busy Everywhere",
            "[603], Decline",
            "[604], Does Not Exist Anywhere",
            "[606], Not Acceptable",
            "[0], Unknown/Not Logged In",
            "",
            "Object is busy",
            "Object with the same type exists",
            "SIP stack shutting down",
            "SIP object is not initialized.",

            /* SIP Parser Errors */
            "Invalid message/syntax error",
            "Expecting request message",
            "Expecting response message",
            "Message too long",
            "Partial message",

            /* SIP URI Errors */
            "Invalid/unexpected SIP status code",
            "Invalid URI",
            "Invalid URI scheme",
            "Missing Request-URI",
            "Invalid Request URI",
            "URI is too long",
            "Missing required header(s)",
            "Invalid header field",
            "Invalid Via header",
            "Multiple Via headers in response",
            "Missing message body",
            "Invalid/unexpected method",
            /* SIP Transport Errors */
            "Unsupported transport",
            "Transmit buffer already pending",
            "Rx buffer overflow",
            "Buffer destroyed",
            "Unsuitable transport selected",
            "Transport not available for use",
            /* SIP Transaction Errors */
            "Transaction has been destroyed",
            "No transaction is associated with the object (expecting stateful processing)",

            /* SIP Authentication Errors */
            "URI scheme mismatch",
            "URI user part mismatch",
            "URI password part mismatch",
            "URI host part mismatch",
            "URI port mismatch",
            "URI transport param mismatch",
            "URI ttl param mismatch",
            "URI user param mismatch",
            "URI method param mismatch",
            "URI maddr param mismatch",
            "URI other param mismatch",
            "URI header parameter mismatch",
            "Credential failed to authenticate",
            "No suitable credential",
            "Invalid/unsupported digest algorithm",
            "Invalid/unsupported digest qop",
            "Unsupported authentication scheme",
            "No previous challenge",
            "No suitable authorization header",
            "Account or credential not found",
            "Account or credential is disabled",
            "Invalid authorization realm",
            "Invalid authorization digest",
            "Maximum number of stale retries exceeded",
            "Invalid nonce value in authentication challenge",
            "Invalid AKA credential",
            "No challenge is found",
            /* SIP Presence Errors */
            "Missing From/To tag parameter",
            "Expecting REFER request",
            "Not associated with REFER subscription",
            "INVITE session already terminated",
            "Invalid INVITE session state",
            /* SIP SSL Errors */
            "Unknown TLS error",
            "Invalid SSL protocol method",
            "Error loading/verifying SSL CA list file",
            "Error loading SSL certificate chain file",
            "Error adding private key from SSL certificate file",
            "Error setting SSL cipher list",
            "Error creating SSL context",
            "Error creating SSL connection object",
            "Unknown error when performing SSL connect()",
            "Unknown error when performing SSL accept()",
            "Unknown error when sending SSL data",
            "Unknown error when reading SSL data",
            "SSL negotiation has timed out"
        };

        /**
         * Public fields read directly by users of the row; desc stays null when the selected case
         * has no branch for the given sub-code, or when building the text throws.
         */
        public String date, id, desc;

        /**
         * Builds desc from the event code t: each case picks a RaportType template and fills it
         * from p1 to p3 and n1 to n3, often first turning a port or card number into a location
         * string. No Exception escapes the constructor; it is logged instead, and date and id are
         * set before anything that could throw.
         */
        public RaportRow(String date, Integer t, Integer p1, String n1, Integer p2, String n2, Integer p3, String n3) {
            try {
                this.date = date;
                this.id = String.valueOf(t);

                // A field equal to 65535 is rewritten to -1 before any case runs, so the later
                // tests see -1 for it: p1 == -1 in events 4, 5 and 32, p2 != -1 in events 27 and
                // 28, p3 == -1 in event 46 and p3 >= 0 in event 41.
                if (p1 == 65535) {
                    p1 = -1;
                }
                if (p2 == 65535) {
                    p2 = -1;
                }
                if (p3 == 65535) {
                    p3 = -1;
                }

                // Codes without a case, such as 7, 38 or 60, fall through to default.
                switch (t) {
                    // Bits 0 to 5 of p1 mark units 1 to 6; e.g. p1 = 5 (binary 101) lists "1, 3".
                    // Higher bits are ignored, a p1 with none of these bits set gives an empty
                    // list, and -1 lists all six units.
                    case 1: {
                        String units = "";
                        for (int ii = 0; ii < 6; ii++) {
                            if ((p1 & (1 << ii)) != 0) {
                                units += (units.isEmpty() ? "" : ", ");
                                units += String.valueOf(ii + 1);
                            }
                        }
                        desc = String.format(RaportType.RAPORT_01.getFormat(), units);
                    }
                    break;
                    // p1 selects the restart reason 0 to 10; only reasons 1 and 2 use p2, which is
                    // printed as given. Any other p1 leaves desc null.
                    case 2: {
                        switch (p1) {
                            case 0:
                                desc = String.format(RaportType.RAPORT_02_00.getFormat());
                                break;
                            case 1:
                                desc = String.format(RaportType.RAPORT_02_01.getFormat(), p2.toString());
                                break;
                            case 2:
                                desc = String.format(RaportType.RAPORT_02_02.getFormat(), p2.toString());
                                break;
                            case 3:
                                desc = String.format(RaportType.RAPORT_02_03.getFormat());
                                break;
                            case 4:
                                desc = String.format(RaportType.RAPORT_02_04.getFormat());
                                break;
                            case 5:
                                desc = String.format(RaportType.RAPORT_02_05.getFormat());
                                break;
                            case 6:
                                desc = String.format(RaportType.RAPORT_02_06.getFormat());
                                break;
                            case 7:
                                desc = String.format(RaportType.RAPORT_02_07.getFormat());
                                break;
                            case 8:
                                desc = String.format(RaportType.RAPORT_02_08.getFormat());
                                break;
                            case 9:
                                desc = String.format(RaportType.RAPORT_02_09.getFormat());
                                break;
                            case 10:
                                desc = String.format(RaportType.RAPORT_02_10.getFormat());
                                break;
                        }
                    }
                    break;
                    case 3:     // Factory default server restore
                        desc = String.format(RaportType.RAPORT_03.getFormat());
                        break;
                    case 4: {
                        String arg1;
                        // A p1 of -1, 65535 in the report, means no subscriber, and the text then
                        // comes from the controller's updatePbxTypeString; otherwise the
                        // subscriber text is built from p1 and n1.
                        if (p1 == -1) {
                            arg1 = LibraPC.getController().updatePbxTypeString("LibraWeb");
                        } else {
                            // Before updateLocale runs, RAPORT_04_ARG_01 has no %s, so the
                            // location string is dropped; after it runs the one %s takes the
                            // number and location.
                            arg1 = String.format(RAPORT_04_ARG_01, getSubscriberLocationString(p1, n1));
                        }
                        desc = String.format(RaportType.RAPORT_04.getFormat(), arg1);
                        break;
                    }
                    // Same selection as event 4, with RAPORT_05_ARG_01 and the time template.
                    case 5: {
                        String arg1;
                        if (p1 == -1) {
                            arg1 = LibraPC.getController().updatePbxTypeString("LibraWeb");
                        } else {
                            arg1 = String.format(RAPORT_05_ARG_01, getSubscriberLocationString(p1, n1));
                        }
                        desc = String.format(RaportType.RAPORT_05.getFormat(), arg1);
                        break;
                    }
                    case 6: {
                        String arg1;
                        // A p1 of 2 or more picks RAPORT_06_ARG_01; 0, 1 and negative values, -1
                        // included, pick RAPORT_06_ARG_02.
                        if (p1 > 1) {
                            arg1 = RAPORT_06_ARG_01;
                        } else {
                            arg1 = RAPORT_06_ARG_02;
                        }
                        desc = String.format(RaportType.RAPORT_06.getFormat(), arg1);
                        break;
                    }
                    // Events 8 to 24 pass n3 first and the subscriber location second, and the
                    // templates decide where each lands: RAPORT_08 to RAPORT_17 put n3 in the
                    // parentheses and the location at the end, while RAPORT_18 to RAPORT_24 put n3
                    // first and the location in the parentheses.
                    case 8: {   // a mode
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_08.getFormat(), n3, arg1);
                    }
                    break;
                    case 9: {   // b mode
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_09.getFormat(), n3, arg1);
                    }
                    break;
                    case 10: {  // c mode
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_10.getFormat(), n3, arg1);
                    }
                    break;
                    case 11: {   // d mode
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_11.getFormat(), n3, arg1);
                    }
                    break;
                    case 12: {  // e mode
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_12.getFormat(), n3, arg1);
                    }
                    break;
                    case 13: {  // f mode
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_13.getFormat(), n3, arg1);
                    }
                    break;
                    case 14: {  // ring volume
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_14.getFormat(), n3, arg2);
                    }
                    break;
                    case 15: {  // nanny
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_15.getFormat(), n3, arg2);
                    }
                    break;
                    case 16: {  // unconditional forward to 'TEL'
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_16.getFormat(), n3, arg2);
                    }
                    break;
                    case 17: {  // unconditional forward from 'TEL'
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_17.getFormat(), n3, arg2);
                    }
                    break;
                    case 18: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_18.getFormat(), n3, arg1);
                    }
                    break;
                    case 19: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_19.getFormat(), n3, arg1);
                    }
                    break;
                    case 20: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_20.getFormat(), n3, arg1);
                    }
                    break;
                    case 21: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_21.getFormat(), n3, arg1);
                    }
                    break;
                    case 22: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_22.getFormat(), n3, arg1);
                    }
                    break;
                    case 23: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_23.getFormat(), n3, arg1);
                    }
                    break;
                    case 24: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_24.getFormat(), n3, arg1);
                    }
                    break;
                    // p2 and p3 are printed as at least eight uppercase hex digits, e.g. 18
                    // becomes 00000012; a field that arrived as 65535 was turned into -1 and
                    // prints as FFFFFFFF.
                    case 25: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_25.getFormat(), arg1,
                                String.format("%08X", p2), String.format("%08X", p3));
                    }
                    break;
                    case 26: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_26.getFormat(), arg1, p2.toString());
                    }
                    break;
                    // p2 is a zero-based bundle number shown one-based, so p2 = 0 prints 1; -1,
                    // from 65535, selects the failure template, which has no number.
                    case 27: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        if (p2 != -1) {
                            desc = String.format(RaportType.RAPORT_27a.getFormat(), n3, String.valueOf(p2 + 1), arg1);
                        } else {
                            desc = String.format(RaportType.RAPORT_27b.getFormat(), n3, arg1);
                        }
                    }
                    break;
                    // Uses the same -1 test on p2 as event 27 to choose between the success and
                    // failure templates.
                    case 28: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        if (p2 != -1) {
                            desc = String.format(RaportType.RAPORT_28a.getFormat(), n3, String.valueOf(p2 + 1), arg1);
                        } else {
                            desc = String.format(RaportType.RAPORT_28b.getFormat(), n3, arg1);
                        }
                    }
                    break;
                    // Passes n2 first, then the location of the subscriber taken from p1 and n1.
                    case 29: {
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_29.getFormat(), n2, arg2);
                    }
                    break;
                    // The zero-based p2 is shown one-based, followed by n3 and the subscriber
                    // location.
                    case 30: {  // set private number
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_30.getFormat(), String.valueOf(p2 + 1), n3, arg2);
                    }
                    break;
                    // When StringToolbox.isEmptyOrNull(n3) holds, the private variant uses p2 and
                    // n2; otherwise the global variant uses p3 and n3. Both numbers are shown
                    // one-based.
                    case 31: {  // call a number
                        String arg2 = getSubscriberLocationString(p1, n1);
                        if (StringToolbox.isEmptyOrNull(n3)) {
                            desc = String.format(RaportType.RAPORT_31a.getFormat(), String.valueOf(p2 + 1), n2, arg2);
                        } else {
                            desc = String.format(RaportType.RAPORT_31b.getFormat(), String.valueOf(p3 + 1), n3, arg2);
                        }
                    }
                    break;
                    // A p1 of -1 means no subscriber account and gives the template without
                    // arguments.
                    case 32: {  // callthrough
                        if (p1 == -1) {
                            desc = String.format(RaportType.RAPORT_32a.getFormat());
                        } else {
                            String arg1 = getSubscriberLocationString(p1, n1);
                            desc = String.format(RaportType.RAPORT_32b.getFormat(), arg1);
                        }
                    }
                    break;
                    // Both variants take the co-line from p2; n1 decides whether a subscriber name
                    // is included and is used as given, not turned into a location.
                    case 33: {  // callthrough call
                        String arg2 = getCoLineLocationString(p2);
                        if (StringToolbox.isEmptyOrNull(n1)) {
                            desc = String.format(RaportType.RAPORT_33a.getFormat(), arg2);
                        } else {
                            desc = String.format(RaportType.RAPORT_33b.getFormat(), n1, arg2);
                        }
                    }
                    break;
                    // Subscriber from p1 and n1 first, co-line from p2 second.
                    case 34: {  // callthrough connect back
                        String arg1 = getSubscriberLocationString(p1, n1);
                        String arg2 = getCoLineLocationString(p2);
                        desc = String.format(RaportType.RAPORT_34.getFormat(), arg1, arg2);
                    }
                    break;
                    case 35: {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_35.getFormat(), n3, arg1);
                    }
                    break;
                    case 36: {  // forward on no answer
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_36.getFormat(), n3, arg1);
                    }
                    break;
                    case 37: {  // zerowanie zamowień
                        desc = String.format(RaportType.RAPORT_37.getFormat());
                    }
                    break;
                    // Only p1 values 0 and 1 produce a description; any other value leaves desc
                    // null.
                    case 40:
                        if (p1 == 0) {
                            desc = String.format(RaportType.RAPORT_40.getFormat(), RAPORT_40_ARG_01);
                        } else if (p1 == 1) {
                            desc = String.format(RaportType.RAPORT_40.getFormat(), RAPORT_40_ARG_02);
                        }
                        break;
                    // Here the subscriber comes from p3 and n3, and only when p3 is not negative
                    // and n3 is non-empty; otherwise the variants without a subscriber are used. A
                    // p1 of 1 or 0 chooses between the two template pairs, any other p1 leaves
                    // desc null, and p2 is a zero-based unit shown one-based.
                    case 41: {  // unit power on/off
                        String arg1 = null;
                        if (p3 >= 0 && !n3.isEmpty()) {
                            arg1 = getSubscriberLocationString(p3, n3);
                        }
                        if (p1 == 1) {
                            if (arg1 == null) {
                                desc = String.format(RaportType.RAPORT_41a.getFormat(), String.valueOf(p2 + 1));
                            } else {
                                desc = String.format(RaportType.RAPORT_41b.getFormat(), String.valueOf(p2 + 1), arg1);
                            }
                        } else if (p1 == 0) {
                            if (arg1 == null) {
                                desc = String.format(RaportType.RAPORT_41c.getFormat(), String.valueOf(p2 + 1));
                            } else {
                                desc = String.format(RaportType.RAPORT_41d.getFormat(), String.valueOf(p2 + 1), arg1);
                            }
                        }
                    }
                    break;
                    case 42: {  // last number redial
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_42.getFormat(), n3, arg1);
                    }
                    break;
                    // Events 43 to 45 pass n3, the subscriber location and the one-based p2, in
                    // that order.
                    case 43: {  // request local-call on last dialed number
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_43.getFormat(), n3, arg1, String.valueOf(p2 + 1));
                    }
                    break;
                    case 44: {  // request local-call connect to
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_44.getFormat(), n3, arg1, String.valueOf(p2 + 1));
                    }
                    break;
                    case 45: {  // delayed local-call request
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_45.getFormat(), n3, arg1, String.valueOf(p2 + 1));
                    }
                    break;
                    // Failure is signalled by p3 being -1, from 65535, and p2 is then not read;
                    // otherwise p2 gives the co-line.
                    case 46: {  // choose emergency number
                        String arg1 = getSubscriberLocationString(p1, n1);
                        if (p3 == -1) {
                            desc = String.format(RaportType.RAPORT_46b.getFormat(), arg1);
                        } else {
                            String arg2 = getCoLineLocationString(p2);
                            desc = String.format(RaportType.RAPORT_46a.getFormat(), arg1, arg2);
                        }
                    }
                    break;
                    // Events 47 to 50 pass n3 first and the subscriber location second, as events
                    // 18 to 24 do.
                    case 47: {  // block device for local-calls
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_47.getFormat(), n3, arg1);
                    }
                    break;
                    case 48: {  // unblock device for local-calls
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_48.getFormat(), n3, arg1);
                    }
                    break;
                    case 49: {  // bypassing block for local-calls
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_49.getFormat(), n3, arg1);
                    }
                    break;
                    case 50: {  // changing device lock code
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_50.getFormat(), n3, arg1);
                    }
                    break;
                    // Passes four arguments in order: n3, the subscriber location, n2 and p2 shown
                    // one-based.
                    case 51: {  // logging into ww group
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_51.getFormat(), n3, arg1, n2,
                                String.valueOf(p2 + 1));
                    }
                    break;
                    case 52: {  // logging out of ww group
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_52.getFormat(), n3, arg1, n2,
                                String.valueOf(p2 + 1));
                    }
                    break;
                    // The location string is built from p1 and n1, while n2 is passed as the other
                    // party's name without location.
                    case 53:  // taking over other subscribers call
                    {
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_53.getFormat(), n2, arg2);
                    }
                    break;
                    // Uses getCoLineLocationString3, whose templates differ from those of
                    // getCoLineLocationString used by events 33, 34, 46 and 81.
                    case 54:  // taking over local line call
                    {
                        String arg1 = getCoLineLocationString3(p2);
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_54.getFormat(), arg1, arg2);
                    }
                    break;
                    // Both parties go through getSubscriberLocationString, the first from p1 and
                    // n1 and the second from p2 and n2.
                    case 55:  // transferring call to internal subscriber
                    {
                        String arg1 = getSubscriberLocationString(p1, n1);
                        String arg2 = getSubscriberLocationString(p2, n2);
                        desc = String.format(RaportType.RAPORT_55.getFormat(), arg1, arg2);
                    }
                    break;
                    // The device text built from p1 and n1 comes first and n2 second; event 57
                    // builds its text the same way.
                    case 56: {
                        String arg1 = getSubscriberDeviceString(p1, n1);
                        desc = String.format(RaportType.RAPORT_56.getFormat(), arg1, n2);
                    }
                    break;
                    case 57: {
                        String arg1 = getSubscriberDeviceString(p1, n1);
                        desc = String.format(RaportType.RAPORT_57.getFormat(), arg1, n2);
                    }
                    break;
                    // p1 gives the location, which is empty for VoIP lines, and p2 with p3 carry
                    // the alarm bit masks decoded by getAlarmType.
                    case 59: {
                        String arg1 = getCoLineLocationString2(p1);
                        String arg2 = getAlarmType(p2, p3);
                        desc = String.format(RaportType.RAPORT_59.getFormat(), arg2, arg1);
                    }
                    break;
                    // n3 first, then the subscriber location, as in event 62.
                    case 61: {  // logging into all ww groups
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_61.getFormat(), n3, arg2);
                    }
                    break;
                    case 62: {  // logging out of all ww groups (if any logged in)
                        String arg2 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_62.getFormat(), n3, arg2);
                    }
                    break;
                    // The status index is p2, mapped by LinkStatus.convert through declaration
                    // order (0 is NO_LINK, up to 4 for LINK_100_FD). An index outside 0..4, -1
                    // included, throws inside convert, and the outer catch leaves desc null.
                    case 72: {  // lan status
                        String arg1 = "";
                        switch (LinkStatus.convert(p2)) {
                            case NO_LINK:
                                arg1 = RAPORT_72_ARG_01;
                                break;
                            case LINK_10_HD:
                                arg1 = RAPORT_72_ARG_02;
                                break;
                            case LINK_10_FD:
                                arg1 = RAPORT_72_ARG_03;
                                break;
                            case LINK_100_HD:
                                arg1 = RAPORT_72_ARG_04;
                                break;
                            case LINK_100_FD:
                                arg1 = RAPORT_72_ARG_05;
                        }
                        desc = String.format(RaportType.RAPORT_72.getFormat(), arg1);
                    }
                    break;
                    case 73: {  // lan configuration changed
                        desc = String.format(RaportType.RAPORT_73.getFormat());
                    }
                    break;
                    // p1 is a zero-based VoIP port shown one-based; p2 indexes sipRespCodes
                    // directly.
                    case 74: {  // voip port status changed (sip response codes)
                        String arg1 = String.valueOf(p1 + 1);
                        String arg2 = sipRespCodes[p2];
                        desc = String.format(RaportType.RAPORT_74.getFormat(), arg1, arg2);
                    }
                    break;
                    // p1 = 0 maps to REMOVED and p1 = 1 to INSERTED through SdCardStatus.convert;
                    // other values throw and leave desc null.
                    case 75: {  // sd card status
                        String arg1 = "";
                        switch (SdCardStatus.convert(p1)) {
                            case INSERTED:
                                arg1 = RAPORT_75_ARG_01;
                                break;
                            case REMOVED:
                                arg1 = RAPORT_75_ARG_02;
                        }
                        desc = String.format(RaportType.RAPORT_75.getFormat(), arg1);
                    }
                    break;
                    // p2 values 0 to 5 select the reason text, and any other value keeps an empty
                    // reason. p1 is passed to CardSlotLocation, whose toString supplies the slot
                    // text.
                    case 79: {  // card reboot
                        String arg2 = "";
                        switch (p2) {
                            case 0: {
                                arg2 = RAPORT_79_ARG_00;
                            }
                            break;
                            case 1: {
                                arg2 = RAPORT_79_ARG_01;
                            }
                            break;
                            case 2: {
                                arg2 = RAPORT_79_ARG_02;
                            }
                            break;
                            case 3: {
                                arg2 = RAPORT_79_ARG_03;
                            }
                            break;
                            case 4: {
                                arg2 = RAPORT_79_ARG_04;
                            }
                            break;
                            case 5: {
                                arg2 = RAPORT_79_ARG_05;
                            }
                            break;
                        }
                        CardSlotLocation csl = new CardSlotLocation(p1);
                        desc = String.format(RaportType.RAPORT_79.getFormat(), csl.toString(), arg2);
                    }
                    break;
                    // p1 values 0 and 1 choose the success and error texts; any other value leaves
                    // desc null.
                    case 80: {  // sd card format
                        switch (p1) {
                            case 0:
                                desc = String.format(RaportType.RAPORT_80a.getFormat());
                                break;
                            case 1:
                                desc = String.format(RaportType.RAPORT_80b.getFormat());
                                break;
                        }
                    }
                    break;
                    // Co-line from p2, formatted as in events 33 and 34.
                    case 81: {  // callthrough on
                        String arg1 = getCoLineLocationString(p2);
                        desc = String.format(RaportType.RAPORT_81.getFormat(), arg1);
                    }
                    break;
                    // The IP address is packed into p1 and p2; see getIpAddress for the byte
                    // order.
                    case 82: {  // log in mojacentrala.pl
                        desc = String.format(RaportType.RAPORT_82.getFormat(), getIpAddress(p1, p2));
                    }
                    break;
                    case 83: {  // log out mojacentrala.pl
                        desc = String.format(RaportType.RAPORT_83.getFormat(), getIpAddress(p1, p2));
                    }
                    break;
                    // Same p1 selection as event 80, here between the read and write variants.
                    case 84: {  // SD card Errors
                        switch (p1) {
                            case 0:
                                desc = String.format(RaportType.RAPORT_84a.getFormat());
                                break;
                            case 1:
                                desc = String.format(RaportType.RAPORT_84b.getFormat());
                                break;
                        }
                    }
                    break;
                    // p1 picks the bad-block or the refresh text, and p2, the block number, is
                    // printed as given.
                    case 85: {  // Nand errors: bad-block, refresh
                        switch (p1) {
                            case 0:
                                desc = String.format(RaportType.RAPORT_85a.getFormat(), p2.toString());
                                break;
                            case 1:
                                desc = String.format(RaportType.RAPORT_85b.getFormat(), p2.toString());
                                break;
                        }
                    }
                    break;
                    // Any p2 other than 0, -1 included, selects the 86b template.
                    case 86: {  // LibraEco
                        String arg2 = getSubscriberLocationString(p1, n1);
                        if (p2 == 0) {
                            desc = String.format(RaportType.RAPORT_86a.getFormat(), arg2);
                        } else {
                            desc = String.format(RaportType.RAPORT_86b.getFormat(), arg2);
                        }
                    }
                    break;
                    case 87: {  // forward when unreachable
                        String arg1 = getSubscriberLocationString(p1, n1);
                        desc = String.format(RaportType.RAPORT_87.getFormat(), n3, arg1);
                    }
                    break;

                    // Shows the raw code and all six fields so an unlisted event still appears.
                    // RAPORT_UNKNOWN_ARG_01 is concatenated into the format string, so a % in its
                    // translated text is read as a format directive.
                    default:
                        desc = String.format(RAPORT_UNKNOWN_ARG_01 + " %s (%s, %s, %s, %s, %s, %s)", t.toString(),
                                p1.toString(), n1, p2.toString(), n2, p3.toString(), n3);
                        break;
                }
            } catch (Exception ex) {
                // desc stays null after an exception, because each path assigns it only once, from
                // its final format call.
                Logger.getLogger(RaportOfWorkController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        /**
         * Reads the address as four bytes, low byte of p2, high byte of p2, low byte of p1, then
         * high byte of p1; e.g. p2 = 0xA8C0 and p1 = 0x0101 give 192.168.1.1. Bits above the low
         * 16 are dropped by the masks.
         */
        private String getIpAddress(Integer p1, Integer p2) {
            return String.valueOf(p2 & 0xff) + "."
                    + String.valueOf((p2 & 0xff00) >> 8) + "."
                    + String.valueOf(p1 & 0xff) + "."
                    + String.valueOf((p1 & 0xff00) >> 8);
        }

        /**
         * The VoIP case is chosen by IntToolbox.isBitSet(p2, 16), and the low 15 bits (mask
         * 0x7fff) hold the port. A VoIP port is shown as index + 1, so low bits of 3 print port 4;
         * any other line goes through CardPortLocation and its toNonZeroBasedIndexString.
         */
        private String getCoLineLocationString(Integer p2) {
            String rVal;
            boolean isVoip = IntToolbox.isBitSet(p2, 16);
            if (isVoip) {
                rVal = String.format(RAPORT_COLINE_LOCATION_ARG_01,
                        (p2 & 0x7fff) + 1);
            } else {
                CardPortLocation cpl = new CardPortLocation(p2 & 0x7fff);
                rVal = String.format(RAPORT_COLINE_LOCATION_ARG_02,
                        cpl.toNonZeroBasedIndexString());
            }

            return rVal;
        }

        /**
         * Same flag test, this time on p1, but a VoIP line yields an empty string, so the alarm
         * text then shows an empty location.
         */
        private String getCoLineLocationString2(Integer p1) {
            String rVal = "";
            boolean isVoip = IntToolbox.isBitSet(p1, 16);
            if (!isVoip) {
                CardPortLocation cpl = new CardPortLocation(p1 & 0x7fff);
                rVal = cpl.toNonZeroBasedIndexString();
            }
            return rVal;
        }

        /**
         * Decodes p2 exactly as getCoLineLocationString does, using the LOCATION3 templates
         * instead.
         */
        private String getCoLineLocationString3(Integer p2) {
            String rVal;
            boolean isVoip = IntToolbox.isBitSet(p2, 16);
            if (isVoip) {
                rVal = String.format(RAPORT_COLINE_LOCATION3_ARG_01,
                        (p2 & 0x7fff) + 1);
            } else {
                CardPortLocation cpl = new CardPortLocation(p2 & 0x7fff);
                rVal = String.format(RAPORT_COLINE_LOCATION3_ARG_02,
                        cpl.toNonZeroBasedIndexString());
            }

            return rVal;
        }

        /**
         * An alarm bit counts as active when it is set in both p2 and p3; only the low byte of the
         * mask takes part.
         */
        private boolean isAlarm(Integer p2, Integer p3, Integer alarm) {
            boolean rVal;
            rVal = (p2 & alarm & 0xff) != 0;
            rVal = rVal && ((p3 & alarm & 0xff) != 0);
            return rVal;
        }

        /**
         * Cancelled means the bit is clear in p2 but set in p3; a bit that is clear in p3 is
         * neither active nor cancelled.
         */
        private boolean isAlarmCancelled(Integer p2, Integer p3, Integer alarm) {
            boolean rVal;
            rVal = (p2 & alarm & 0xff) == 0;
            rVal = rVal && ((p3 & alarm & 0xff) != 0);
            return rVal;
        }

        /**
         * Lists the active alarms first, in the order yellow, red, blue, then the cancelled ones,
         * each after the first preceded by ", " plus the alarm word. E.g. p2 = 0x30 and p3 = 0x70
         * give yellow and red active and blue cancelled: yellow, then the joiner and red, then the
         * joiner, blue and the cancelled word. When no bit matches, the result is empty.
         */
        private String getAlarmType(Integer p2, Integer p3) {
            String rVal = "";
            boolean isYellow = isAlarm(p2, p3, 0x10);
            boolean isYellowCancelled = isAlarmCancelled(p2, p3, 0x10);
            boolean isRed = isAlarm(p2, p3, 0x20);
            boolean isRedCancelled = isAlarmCancelled(p2, p3, 0x20);
            boolean isBlue = isAlarm(p2, p3, 0x40);
            boolean isBlueCancelled = isAlarmCancelled(p2, p3, 0x40);
            if (isYellow) {
                if (!rVal.isEmpty()) {
                    rVal += ", " + RAPORT_59_ALARM + " ";
                }
                rVal += RAPORT_59_YELLOW;
            }
            if (isRed) {
                if (!rVal.isEmpty()) {
                    rVal += ", " + RAPORT_59_ALARM + " ";
                }
                rVal += RAPORT_59_RED;
            }
            if (isBlue) {
                if (!rVal.isEmpty()) {
                    rVal += ", " + RAPORT_59_ALARM + " ";
                }
                rVal += RAPORT_59_BLUE;
            }
            if (isYellowCancelled) {
                if (!rVal.isEmpty()) {
                    rVal += ", " + RAPORT_59_ALARM + " ";
                }
                rVal += RAPORT_59_YELLOW + " " + RAPORT_59_CANCELLED;
            }
            if (isRedCancelled) {
                if (!rVal.isEmpty()) {
                    rVal += ", " + RAPORT_59_ALARM + " ";
                }
                rVal += RAPORT_59_RED + " " + RAPORT_59_CANCELLED;
            }
            if (isBlueCancelled) {
                if (!rVal.isEmpty()) {
                    rVal += ", " + RAPORT_59_ALARM + " ";
                }
                rVal += RAPORT_59_BLUE + " " + RAPORT_59_CANCELLED;
            }
            return rVal;
        }

        /**
         * When IntToolbox.isBitSet(p1, 16) holds, n1 goes through RAPORT_EXT_LOCATION_ARG_01;
         * otherwise the result is "n1 [location]", with the location built by CardPortLocation
         * from the low 15 bits of p1. n1 is used verbatim, so an empty name leaves a leading space
         * before the bracketed part.
         */
        private String getSubscriberLocationString(Integer p1, String n1) {
            String rVal;
            boolean isVoip = IntToolbox.isBitSet(p1, 16);
            if (isVoip) {
                rVal = String.format(RAPORT_EXT_LOCATION_ARG_01,
                        n1);
            } else {
                CardPortLocation cpl = new CardPortLocation(p1 & 0x7fff);
                rVal = String.format("%s [%s]",
                        n1, cpl.toNonZeroBasedIndexString());
            }
            return rVal;
        }

        /**
         * Returns only the device part: a VoIP device gets the template filled with an empty
         * string, a card-port device gets n1 if present, or else its bracketed card-port location.
         * The final trim removes the leading space both card-port formats add and the space left
         * at the start of the VoIP template, e.g. "%s [port VoIP]" with "" becomes "[port VoIP]".
         */
        private String getSubscriberDeviceString(Integer p1, String n1) {
            String rVal;
            boolean isVoip = IntToolbox.isBitSet(p1, 16);
            if (isVoip) {
                rVal = String.format(RAPORT_EXT_LOCATION_ARG_01, "");
            } else {
                if (StringToolbox.isEmptyOrNull(n1)) {
                    CardPortLocation cpl = new CardPortLocation(p1 & 0x7fff);
                    rVal = String.format(" [%s]",
                            cpl.toNonZeroBasedIndexString());
                } else {
                    rVal = String.format(" %s",
                            n1);
                }
            }
            return rVal.trim();
        }

        /**
         * Decodes the same byte layout as getIpAddress: low then high byte of myIP2, then low then
         * high byte of myIP1, each masked to 0..255.
         */
        private String getIPAddressString(int myIP1, int myIP2) {
            int d = ((myIP1 >> 8) & 0x00ff);
            int c = ((myIP1) & 0x00ff);
            int b = ((myIP2 >> 8) & 0x00ff);
            int a = ((myIP2) & 0x00ff);
            return String.format("%d.%d.%d.%d", a, b, c, d);
        }

        /**
         * Each int carries two MAC bytes, low byte first; the output is six uppercase hex pairs
         * joined by '-', so macl = 0x2211 starts the address with 11-22.
         */
        private String getMACAddressString(int macl, int mach, int macc) {
            int a = ((macl) & 0x00ff);
            int b = ((macl >> 8) & 0x00ff);
            int c = ((mach) & 0x00ff);
            int d = ((mach >> 8) & 0x00ff);
            int e = ((macc) & 0x00ff);
            int f = ((macc >> 8) & 0x00ff);
            return String.format("%02x-%02x-%02x-%02x-%02x-%02x", a, b, c, d, e, f).toUpperCase();
        }

        /**
         * The Polish texts are fallbacks used when no translation exists. The defaults for
         * RAPORT_04/05_ARG_01 here hold one %s (number and location), unlike the initial field
         * values.
         */
        private static void updateLocale() {
            RAPORT_04_ARG_01 = I18UIManager.getString("RAPORT_04_ARG_01", "abonenta %s");
            RAPORT_05_ARG_01 = I18UIManager.getString("RAPORT_05_ARG_01", "abonenta %s");
            RAPORT_06_ARG_01 = I18UIManager.getString("RAPORT_06_ARG_01", "zakończony błędem");
            RAPORT_06_ARG_02 = I18UIManager.getString("RAPORT_06_ARG_02", "nowy program");
            // These two pass the current field value as the default argument instead of a literal.
            RAPORT_40_ARG_01 = I18UIManager.getString("RAPORT_40_ARG_01", RAPORT_40_ARG_01);
            RAPORT_40_ARG_02 = I18UIManager.getString("RAPORT_40_ARG_02", RAPORT_40_ARG_02);
            RAPORT_59_YELLOW = I18UIManager.getString("RAPORT_59_YELLOW", "żółty");
            RAPORT_59_RED = I18UIManager.getString("RAPORT_59_RED", "czerwony");
            RAPORT_59_BLUE = I18UIManager.getString("RAPORT_59_BLUE", "niebieski");
            RAPORT_59_ALARM = I18UIManager.getString("RAPORT_59_ALARM", "alarm");
            RAPORT_59_CANCELLED = I18UIManager.getString("RAPORT_59_CANCELLED", "odwołany");
            RAPORT_72_ARG_01 = I18UIManager.getString("RAPORT_72_ARG_01", "kabel sieciowy odłączony");
            RAPORT_72_ARG_02 = I18UIManager.getString("RAPORT_72_ARG_02", "połączenie 10Mb/s Half Duplex");
            RAPORT_72_ARG_03 = I18UIManager.getString("RAPORT_72_ARG_03", "połączenie 10Mb/s Full Duplex");
            RAPORT_72_ARG_04 = I18UIManager.getString("RAPORT_72_ARG_04", "połączenie 100Mb/s Half Duplex");
            RAPORT_72_ARG_05 = I18UIManager.getString("RAPORT_72_ARG_05", "połączenie 100Mb/s Full Duplex");
            RAPORT_75_ARG_01 = I18UIManager.getString("RAPORT_75_ARG_01", "zainstalowana");
            RAPORT_75_ARG_02 = I18UIManager.getString("RAPORT_75_ARG_02", "wyjęta");
            RAPORT_79_ARG_00 = I18UIManager.getString("RAPORT_79_ARG_00", "nieznana");
            RAPORT_79_ARG_01 = I18UIManager.getString("RAPORT_79_ARG_01", "nieudana próba startu karty");
            RAPORT_79_ARG_02 = I18UIManager.getString("RAPORT_79_ARG_02", "przeładowanie konfiguracji");
            RAPORT_79_ARG_03 = I18UIManager.getString("RAPORT_79_ARG_03", "wydana komenda");
            RAPORT_79_ARG_04 = I18UIManager.getString("RAPORT_79_ARG_04", "brak komunikacji po SPI");
            RAPORT_79_ARG_05 = I18UIManager.getString("RAPORT_79_ARG_05", "błąd protokołu komunikacyjnego");
            RAPORT_UNKNOWN_ARG_01 = I18UIManager.getString("RAPORT_UNKNOWN_ARG_01", "Nieznany kod zdarzenia:");
            RAPORT_COLINE_LOCATION_ARG_01 = I18UIManager.getString("RAPORT_COLINE_LOCATION_ARG_01", "port VoIP numer %s");
            RAPORT_COLINE_LOCATION_ARG_02 = I18UIManager.getString("RAPORT_COLINE_LOCATION_ARG_02", "linię miejską %s");
            RAPORT_COLINE_LOCATION3_ARG_01 = I18UIManager.getString("RAPORT_COLINE_LOCATION3_ARG_01", "porcie VoIP numer %s");
            RAPORT_COLINE_LOCATION3_ARG_02 = I18UIManager.getString("RAPORT_COLINE_LOCATION3_ARG_02", "linii miejskiej %s");
            RAPORT_EXT_LOCATION_ARG_01 = I18UIManager.getString("RAPORT_EXT_LOCATION_ARG_01", "%s [port VoIP]");
        }

        /**
         * Adds a listener that calls updateLocale on each I18UIManager event; until one fires,
         * rows use the initial field values.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener((evt) -> {
                RaportRow.updateLocale();
            });
        }

    }

}
