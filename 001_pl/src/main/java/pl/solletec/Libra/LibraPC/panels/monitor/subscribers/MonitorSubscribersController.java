/*
 * Fetches a subscriber monitor report from the PBX off the Swing event thread and turns its text
 * into sorted table rows. getDataRequest starts a SwingWorker that asks the controller for monitor
 * 4 when the PBX is connected. When the worker finishes, it passes the result's text to the view
 * together with the charged/discharged flags stored in this object. prepareData is a separate
 * public step: it cuts out the subscribers block, splits it into seven-field records and filters
 * them by the flags. It also rewrites letter-coded locations as dotted numbers, localizes status
 * and type words and returns the rows ordered by location.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.subscribers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * Between calls it keeps only the view reference and the last filter flags; report text is never
 * stored.
 */
public class MonitorSubscribersController {

    private final MonitorSubscribersView view;

    /**
     * Flags from the latest getDataRequest call; sendDataForUpdateView forwards these fields,
     * while prepareData takes its own flags as parameters.
     */
    public boolean charged;
    public boolean discharged;

    /**
     * busyView and noConnectionView are called from the worker's background thread, while
     * updateView and readyView are called from done(), which SwingWorker runs on the event
     * dispatch thread.
     */
    public interface MonitorSubscribersView {
        void updateView(String data, boolean charged, boolean discharged);

        void busyView();

        void readyView();

        void noConnectionView();
    }

    public MonitorSubscribersController(MonitorSubscribersView view) {
        this.view = view;
    }

    public void getDataRequest(boolean charged, boolean discharged) {

        // Raw SwingWorker: whatever doInBackground returns reaches done() through get().
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object doInBackground() {

                // Called before the connection check, so every request first switches the view to
                // busy.
                view.busyView();

                if (LibraPC.getController().isPbxConnected()) {
                    try {
                        // Only the toString() text of this result is used later, in done().
                        return LibraPC.getController().getPbxMonitor(4);
                    } catch (PbxOperationException ex) {
                        // After logging, execution falls through to return null, so done() skips
                        // the view update.
                        PLogger.get().log(
                                Level.SEVERE, null, ex);
                    }
                } else {
                    view.noConnectionView();
                }

                return null;
            }

            @Override
            public void done() {

                Object rVal = null;

                try {
                    // A failure inside doInBackground comes back here wrapped in
                    // ExecutionException; both caught exceptions are logged and leave rVal null.
                    rVal = get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MonitorSubscribersController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(MonitorSubscribersController.class.getName()).log(Level.SEVERE, null, ex);
                }

                if (rVal != null) {
                    sendDataForUpdateView(rVal.toString());
                }

                // When the PBX is no longer connected, readyView is skipped and the view keeps the
                // state set by noConnectionView.
                if (LibraPC.getController().isPbxConnected()) {
                    view.readyView();
                }

            }
        };
        worker.execute();

        // These are stored after execute() returns; sendDataForUpdateView reads the fields when
        // done() later runs.
        this.charged = charged;
        this.discharged = discharged;
    }

    void sendDataForUpdateView(String data) {

        view.updateView(data, charged, discharged);

    }

    /**
     * Returns null when data is null, lacks "subscribers" or lacks the "\t]" end marker; otherwise
     * returns a sorted list, which may be empty.
     */
    public ArrayList<MonitorData> prepareData(String data, boolean charged, boolean discharged) {

        ArrayList<MonitorData> lista = new ArrayList<MonitorData>();

        if (data != null) {
            if (data.contains("subscribers")) {

                int startIndexx, endIndexx;

                startIndexx = data.indexOf("subscribers");
                // This finds the first "\t]" anywhere in the text; it must lie at or after
                // startIndexx + 16, since substring throws otherwise.
                endIndexx = data.indexOf("\t]");

                String[] splittedData = new String[1000];
                String[] records = new String[20];

                if (startIndexx != -1 && endIndexx != -1) {

                    // Skips 16 characters from the keyword: the 11 letters of "subscribers" and
                    // the 5 characters after it.
                    data = data.substring(startIndexx + 16, endIndexx);
                    // Puts a comma after every bracket that ends a line, so each record ends with
                    // "]," for the split below.
                    data = data.replaceAll("\\]\n", "\\],\n");
                    // Removes the opening bracket that starts each record line; the prepended
                    // newline lets the first record match the same pattern.
                    data = ("\n" + data).replaceAll("\n\t\t\\[", "");

                    // split takes a regex, and a lone ']' is literal there; the loop bound leaves
                    // out the last piece.
                    splittedData = data.split("],");
                    for (int i = 0; i < splittedData.length - 1; i++) {

                        splittedData[i] = splittedData[i].replaceAll("\"", "");
                        // The appended ", " keeps a trailing empty field from being dropped by
                        // split, so a seven-field record yields 8 tokens with records[7] as
                        // filler.
                        records = (splittedData[i] + ", ").split(",");

                        if (records.length == 8) {
                            // With charged, rows whose status is not "-----" pass; with
                            // discharged, rows whose status is "-----" pass; with both false
                            // nothing is kept.
                            if ((charged && !(records[2].equals("-----"))) || (discharged && records[2].equals("-----"))) {

                                // Rows with an empty or single-space number are skipped.
                                if (!records[1].equals("") && !records[1].equals(" ")) {

                                    if (!records[0].equals("VoIP")) {
                                        if (!records[0].equals("Wirt")) {
                                            int charValue = 0;
                                            int value = 0;

                                            // letters 'A'.. encode hex digits, least significant first
                                            for (int k = 0; k < records[0].length(); k++) {
                                                charValue = records[0].charAt(k);
                                                charValue -= 65;
                                                value += (charValue * (Math.pow(16, k)));
                                            }
                                            // The value is split into three bit fields, each shown
                                            // plus one: bits 7 and up, four bits from bit 3 and
                                            // the low three bits. Example: "ABC" gives 0 + 1*16 +
                                            // 2*256 = 528, shown as "5.3.1".
                                            records[0] = String.format("%d.%d.%d", (value >> 7) + 1, ((value >> 3) & 0xF) + 1, (value & 7) + 1);
                                        }
                                    }

                                    if (!records[4].equals("PPP") && !records[4].equals("PPPP")) {
                                        if (!records[4].equals("") && !records[4].equals("VoIP")) {

                                            int charValue = 0;
                                            int value = 0;

                                            for (int k = 0; k < records[4].length(); k++) {
                                                charValue = records[4].charAt(k);
                                                charValue -= 65;
                                                value += (charValue * (Math.pow(16, k)));
                                            }

                                            String[] records_4 = new String[20];
                                            // Only the first space-separated token is decoded; any
                                            // second token is appended unchanged after the dotted
                                            // form.
                                            records_4 = records[4].split(" ");

                                            value = 0;
                                            for (int k = 0; k < records_4[0].length(); k++) {
                                                charValue = records_4[0].charAt(k);
                                                charValue -= 65;
                                                value += (charValue * (Math.pow(16, k)));
                                            }

                                            // With more than two tokens, records[4] keeps its raw
                                            // text.
                                            if (records_4.length == 1) {
                                                records[4] = String.format("%d.%d.%d", (value >> 7) + 1, ((value >> 3) & 0xF) + 1, (value & 7) + 1);
                                            } else if (records_4.length == 2) {
                                                records[4] = String.format("%d.%d.%d", (value >> 7) + 1, ((value >> 3) & 0xF) + 1, (value & 7) + 1) + " " + records_4[1];
                                            }
                                        }
                                    } else {
                                        // "PPP" and "PPPP" lines are shown as blank.
                                        records[4] = "";
                                    }

                                    // This runs after decoding, which skipped "Wirt", so the label
                                    // replaces the raw marker.
                                    if (records[0].equals("Wirt")) {
                                        records[0] = I18UIManager.getString("subscriber.virtual", "Wirtualny");
                                    }
                                    // Each known raw status is replaced by I18UIManager's string
                                    // for its key, with the given fallback; unknown values stay as
                                    // they are.
                                    if (records[2].equals("zajety")) {
                                        records[2] = I18UIManager.getString("status.engaged", "zajęty");
                                    } else if (records[2].equals("rozmowa")) {
                                        records[2] = I18UIManager.getString("status.conversation", "rozmowa");
                                    } else if (records[2].equals("podniesiony")) {
                                        records[2] = I18UIManager.getString("status.pickedUp", "podniesiony");
                                    } else if (records[2].equals("dzwoni")) {
                                        records[2] = I18UIManager.getString("status.calling", "dzwoni");
                                    } else if (records[2].equals("dzwonek")) {
                                        records[2] = I18UIManager.getString("status.ring", "dzwonek");
                                    } else if (records[2].equals("hold wewnetrzny")) {
                                        records[2] = I18UIManager.getString("status.localHold", "hold wewnętrzny");
                                    } else if (records[2].equals("hold miejski")) {
                                        records[2] = I18UIManager.getString("status.COHold", "hold miejski");
                                    } else if (records[2].equals("hold konferencyjny")) {
                                        records[2] = I18UIManager.getString("status.conferenceHold", "hold konferencyjny");
                                    } else if (records[2].equals("odloz telefon")) {
                                        records[2] = I18UIManager.getString("status.putOffPhone", "odłóż telefon");
                                    } else if (records[2].equals("blad")) {
                                        records[2] = I18UIManager.getString("status.error", "błąd");
                                    }

                                    // The type column is mapped the same way; unmatched values
                                    // pass through unchanged.
                                    if (records[5].equals("lokalna")) {
                                        records[5] = I18UIManager.getString("type.local", "lokalna");
                                    } else if (records[5].equals("miejska")) {
                                        records[5] = I18UIManager.getString("type.CO", "miejska");
                                    } else if (records[5].equals("konferencja")) {
                                        records[5] = I18UIManager.getString("type.conference", "konferencja");
                                    } else if (records[5].equals("nianka")) {
                                        records[5] = I18UIManager.getString("type.babysitter", "niańka");
                                    } else if (records[5].equals("programowanie")) {
                                        records[5] = I18UIManager.getString("type.programming", "programowanie");
                                    } else if (records[5].equals("okolnik")) {
                                        records[5] = I18UIManager.getString("type.okolnik", "okólnik");
                                    } else if (records[5].equals("zamowiony")) {
                                        records[5] = I18UIManager.getString("type.ordered", "zamówiony");
                                    } else if (records[5].equals("grupa")) {
                                        records[5] = I18UIManager.getString("type.group", "grupa");
                                    } else if (records[5].equals("DISA")) {
                                        records[5] = I18UIManager.getString("type.DISA", "DISA");
                                    } else if (records[5].equals("infolinia")) {
                                        records[5] = I18UIManager.getString("type.infoline", "infolinia");
                                    } else if (records[5].equals("poczta glosowa")) {
                                        records[5] = I18UIManager.getString("type.voiceMail", "poczta głosowa");
                                    } else if (records[5].equals("blad")) {
                                        records[5] = I18UIManager.getString("type.error", "bląd");
                                    }

                                    // Only the first seven tokens are used; the filler token
                                    // records[7] is dropped.
                                    lista.add(new MonitorData(records[0], records[1], records[2], records[3], records[4], records[5], records[6]));
                                }
                            }
                        }
                    }
                    return sortData(lista);
                }
            }
        }

        return null;
    }

    private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data) {
        if (data != null) {
            // Compares locations as dotted numbers, weighting the first part by 100000, the second
            // by 1000, the third by 10 and any fourth by 0. Decoded parts stay at most 16 and 8,
            // so these weights do not overlap.
            Collections.sort(data, new Comparator() {
                public int compare(Object o1, Object o2) {
                    String s1 = ((MonitorData) o1).location;
                    String s2 = ((MonitorData) o2).location;

                    StringTokenizer st1;
                    StringTokenizer st2;
                    int div, v1, v2;

                    try {
                        st1 = new StringTokenizer(s1, ".");
                        st2 = new StringTokenizer(s2, ".");
                        v1 = 0;
                        v2 = 0;

                        // Example: "5.3.1" gives 500000 + 3000 + 10 = 503010, and "1.12.8" gives
                        // 100000 + 12000 + 80 = 112080, so "1.12.8" sorts first.
                        div = 100000;
                        while (st1.hasMoreTokens()) {
                            v1 += Integer.parseInt(st1.nextToken()) * div;
                            div /= 100;
                        }

                        div = 100000;
                        while (st2.hasMoreTokens()) {
                            v2 += Integer.parseInt(st2.nextToken()) * div;
                            div /= 100;
                        }
                    } catch (Exception e) {
                        // A part that is not a number, as in the virtual-subscriber label or
                        // "VoIP", makes parseInt throw, and the pair is then ordered as plain
                        // strings.
                        return s1.compareTo(s2);
                    }
                    return v1 - v2;
                }
            });
        }
        return data;
    }

    /**
     * Inner, not static, so each instance is tied to a controller; prepareData creates them from
     * the seven record fields in order, and sortData orders them by location.
     */
    public class MonitorData {

        public String location = null;
        public String number = null;
        public String status = null;
        public String number2 = null;
        public String line = null;
        public String type = null;
        public String direction = null;

        public MonitorData(String location, String number, String status, String number2, String line, String type, String direction) {
            this.location = location;
            this.number = number;
            this.status = status;
            this.number2 = number2;
            this.line = line;
            this.type = type;
            this.direction = direction;
        }

    }

}
