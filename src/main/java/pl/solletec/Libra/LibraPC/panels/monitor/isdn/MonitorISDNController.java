/*
 * Fetches the PBX monitor report off the event thread and turns its ISDN section into MonitorData
 * rows for a MonitorISDNView. getDataRequest runs a SwingWorker. Its background part signals
 * busyView and then reads the report if the PBX is connected, or signals noConnectionView if not.
 * done() runs on the event thread, passes the reply text to view.updateView and calls readyView if
 * the PBX is still connected. The view calls prepareData back with that text, which decodes the
 * letter-coded fields, localizes labels and returns the rows sorted by location.
 */
package pl.solletec.Libra.LibraPC.panels.monitor.isdn;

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

public class MonitorISDNController {

    private final MonitorISDNView view;

    public void getDataRequest() {

        SwingWorker worker = new SwingWorker() {

            @Override
            public Object doInBackground() {
                Object rVal = null;

                // busyView and noConnectionView run on the worker thread, so the view has to hand
                // Swing work to the event thread itself.
                view.busyView();

                if (LibraPC.getController().isPbxConnected()) {
                    try {
                        // On a PbxOperationException the error is logged and rVal stays null, so
                        // done() updates nothing.
                        rVal = LibraPC.getController().getPbxMonitor(25);
                    } catch (PbxOperationException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                } else {
                    view.noConnectionView();
                }

                return rVal;
            }

            @Override
            public void done() {
                Object rVal = null;
                try {
                    // Failures in doInBackground come back as ExecutionException. They are logged,
                    // and the table keeps its rows.
                    rVal = get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MonitorISDNController.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(MonitorISDNController.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (rVal != null) {
                    sendDataForUpdateView(rVal.toString());
                }
                // readyView hides the overlay and restarts the view's timer. Skipping it when
                // disconnected leaves the no-connection message showing.
                if (LibraPC.getController().isPbxConnected()) {
                    view.readyView();
                }
            }
        };
        worker.execute();
    }

    void sendDataForUpdateView(String data) {
        view.updateView(data);
    }

    /**
     * Returns null when data is null or lacks 'isdn' or a tab followed by ']', and the view then
     * keeps its rows. Otherwise it returns a sorted, possibly empty list.
     */
    public ArrayList<MonitorData> prepareData(String data) {
        int startIndexx;
        int endIndexx;
        String[] splittedData;
        ArrayList<MonitorData> lista = new ArrayList<MonitorData>();
        int charValue;
        String[] records;
        if (data != null && data.contains("isdn")) {
            startIndexx = data.indexOf("isdn");
            endIndexx = data.indexOf("\t]");
            splittedData = new String[1000];
            records = new String[20];

            if (!(startIndexx == -1 || endIndexx == -1)) {
                // Takes the text from 9 characters after the start of 'isdn' up to the first
                // tab-and-bracket. Each record end of ']' plus newline then becomes '],'. Each
                // newline, tab, tab, bracket record start is removed, and a newline is put in
                // front first so the first record's start matches too.
                data = data.substring(startIndexx + 9, endIndexx);
                data = data.replaceAll("\\]\n", "\\],\n");
                data = ("\n" + data).replaceAll("\n\t\t\\[", "");

                // Splitting on '],' leaves whatever follows the last record end as the final
                // piece, and the loop skips it.
                splittedData = data.split("],");
                for (int i = 0; i < splittedData.length - 1; i++) {

                    // Quotes are removed. Appending ', ' adds a trailing one-space field that
                    // split keeps, so a record with six comma-separated fields yields seven
                    // entries, the only count accepted.
                    splittedData[i] = splittedData[i].replaceAll("\"", "");
                    // split every line for details
                    records = (splittedData[i] + ", ").split(",");

                    // check if groups was found
                    if (records.length == 7) {
                        // Each coded field is read as little-endian base 16 with 'A' as digit
                        // zero, so 'CB' gives 2 + 1*16 = 18.
                        int value;
                        // first point
                        charValue = 0;
                        value = 0;
                        for (int k = 0; k < records[0].length(); k++) {
                            charValue = records[0].charAt(k);   // read char value
                            charValue -= 65;    // substract decimal value of code char A (basic value)
                            value += charValue * Math.pow(16.0, k);
                        }
                        // The value is split into bits 7 and up, bits 3 to 6 and bits 0 to 2, each
                        // shown counting from 1, so 18 gives '1.3.3'.
                        records[0] = String.format("%d.%d.%d", (value >> 7) + 1, ((value >> 3) & 0x0F) + 1, (value & 0x07) + 1);
                        // These placeholder codes mean no priority and become a single space,
                        // which the view's priority comparator sorts before numbers.
                        if (records[1].compareTo("???") == 0 || records[1].compareTo("PPP") == 0 || records[1].compareTo("????") == 0 || records[1].compareTo("PPPP") == 0) {
                            records[1] = " ";
                        } else {
                            // second point
                            charValue = 0;
                            value = 0;
                            for (int k = 0; k < records[1].length(); k++) {
                                charValue = records[1].charAt(k);   // read char value
                                charValue -= 65;    // substract decimal value of code char A (basic value)
                                value += charValue * Math.pow(16.0, k);
                            }
                            records[1] = Integer.toString(value);
                        }

                        // slip
                        charValue = 0;
                        value = 0;
                        // Slip uses the same decoding and is shown as a plain decimal.
                        for (int k = 0; k < records[3].length(); k++) {
                            charValue = records[3].charAt(k);   // read char value
                            charValue -= 65;    // substract decimal value of code char A (basic value)
                            value += charValue * Math.pow(16.0, k);
                        }
                        records[3] = Integer.toString(value);

                        // type
                        if (records[4].compareTo("1") == 0) {
                            // Only a field of exactly '1' is labelled PRA, and any other value is
                            // labelled BRA.
                            records[4] = I18UIManager.getString("lineType.pra", "PRA");
                        } else {
                            records[4] = I18UIManager.getString("lineType.bra", "BRA");
                        }

                        // sync
                        if (records[2].equals("on")) {
                            // Sync values other than on, off and sync are kept as received.
                            records[2] = I18UIManager.getString("synchronization.on", "on");
                        } else if (records[2].equals("off")) {
                            records[2] = I18UIManager.getString("synchronization.off", "off");
                        } else if (records[2].equals("sync")) {
                            records[2] = I18UIManager.getString("synchronization.sync", "sync");
                        }

                        // The constructor order is location, type, synchronization, priority,
                        // slip, which differs from the field order in records.
                        lista.add(new MonitorData(records[0], records[4], records[2], records[1], records[3]));
                    }
                }
                return sortData(lista);
            }
        }
        return null;
    }

    /**
     * Sorts the list in place by location with the same weighted dotted-number scheme as the
     * view's location comparator, falling back to text order. Returns the same list, or null for
     * null.
     */
    private ArrayList<MonitorData> sortData(ArrayList<MonitorData> data) {
        if (data != null) {
            Collections.sort(data, new Comparator() {

                public int compare(Object o1, Object o2) {
                    String s1 = ((MonitorData) o1).location;
                    String s2 = ((MonitorData) o2).location;

                    int v1;
                    int v2;
                    try {
                        StringTokenizer st1 = new StringTokenizer(s1, ".");
                        StringTokenizer st2 = new StringTokenizer(s2, ".");

                        v1 = 0;
                        v2 = 0;

                        for (int div = 100000; st1.hasMoreTokens();) {
                            v1 += Integer.parseInt(st1.nextToken()) * div;
                            div = div / 100;
                        }

                        for (int div = 100000; st2.hasMoreTokens();) {
                            v2 += Integer.parseInt(st2.nextToken()) * div;
                            div = div / 100;
                        }
                    } catch (Exception e) {
                        return s1.compareTo(s2);
                    }
                    return v1 - v2;
                }
            });
        }
        return data;
    }

    /**
     * An inner class, so each instance is tied to a controller. The public fields are set here and
     * can be overwritten by the table model's setValueAt. getName and setName read and write
     * location.
     */
    public class MonitorData {

        public String location = null;
        public String type = null;
        public String synchronization = null;
        public String priority = null;
        public String slip = null;

        public MonitorData(String location, String type, String synchronization, String priority, String slip) {
            this.location = location;
            this.type = type;
            this.synchronization = synchronization;
            this.priority = priority;
            this.slip = slip;
        }

        public String getName() {
            return location;
        }

        public void setName(String name) {
            this.location = name;
        }
    }

    /**
     * busyView and noConnectionView are called from the worker's background thread. updateView and
     * readyView are called from done() on the event thread.
     */
    public interface MonitorISDNView {

        public void updateView(String data);

        public void busyView();

        public void readyView();

        public void noConnectionView();
    }

    /**
     * The view panel passes itself here, so every callback goes back to that panel.
     */
    public MonitorISDNController(MonitorISDNView view) {
        this.view = view;
    }
}
