/*
 * Reads per-trunk and per-extension call counters from the connected PBX, shows them in a view and
 * writes them to CSV files. updateView runs on a SwingWorker: it parses the JSON returned by
 * getPbxCallStatistics and pairs each array entry, by index, with the trunk or extension at the
 * same position in PbxModel. It then caches the resulting arrays in the two fields and pushes them
 * to the view. The CSV exports read only those cached arrays, so they write whatever the last
 * successful refresh stored, or just a header before any refresh. resetStatisticsRequest sends a
 * callStats object with empty arrays and a zero key back to the PBX, and does not refresh the view
 * itself.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.callstats;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class CallStatisticsController {

    /**
     * Receives every result; it is set once in the constructor, which also starts the first
     * refresh.
     */
    private ICallStatisticsView view;
    
    /**
     * One table row: location or number, description, incoming calls, answered calls split into
     * the 0–20, 20–40 and over-40 second bands named by the CSV header, and two outgoing counters.
     */
    public static class CallStatisticsData {
        private String no;
        private String desc;
        private int in;
        private int in20;
        private int in40;
        private int in2040;
        private int out;
        private int outr;
        
        public CallStatisticsData(String no, String desc, int in, int in20, int in40, int in2040, int out, int outr) {
            this.no = no;
            this.desc = desc;
            this.in = in;
            this.in20 = in20;
            this.in40 = in40;
            this.in2040 = in2040;
            this.out = out;
            this.outr = outr;
        }
        
        /**
         * Placeholder row with single-space texts and zero counters; updateView then overwrites it
         * field by field.
         */
        public CallStatisticsData() {
            this(" ", " ", 0, 0, 0, 0, 0, 0);
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public int getIn20() {
            return in20;
        }

        public void setIn20(int in20) {
            this.in20 = in20;
        }

        public int getIn2040() {
            return in2040;
        }

        public void setIn2040(int in2040) {
            this.in2040 = in2040;
        }

        public int getIn40() {
            return in40;
        }

        public void setIn40(int in40) {
            this.in40 = in40;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public int getOut() {
            return out;
        }

        public void setOut(int out) {
            this.out = out;
        }

        public int getOutr() {
            return outr;
        }

        public void setOutr(int outr) {
            this.outr = outr;
        }
    }
    
    /**
     * busyView, updateDate and the two update methods are called from inside doInBackground.
     * readyView and the two status methods are called from the done() handlers.
     */
    public interface ICallStatisticsView {
        public void updateCoLinesStatistics(CallStatisticsData[] data);
        public void updateSubscribersStatistics(CallStatisticsData[] data);
        public void updateDate(String date);
        public void busyView();
        public void readyView();
        public void statusGenerateColinesCsv(boolean rVal);
        public void statusGenerateExtsCsv(boolean rVal);
    }
    
    /**
     * These start empty rather than null, so an export requested before the first successful
     * refresh writes only the header line.
     */
    private CallStatisticsData[] coLinesData = new CallStatisticsData[0];
    private CallStatisticsData[] subsData = new CallStatisticsData[0];

    public CallStatisticsController(ICallStatisticsView view) {
        this.view = view;
        updateView();
    }
    
    public void updateViewRequest() {
        updateView();
    }

    public void resetStatisticsRequest() {
        // Nothing happens outside ONLINE mode or without a PBX connection, and nothing is sent
        // unless the confirm dialog returns 0.
        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) {
            if (LibraPC.getController().isPbxConnected()) {
                if (InternalDialog.showConfirm(I18UIManager.getString("RESET_CONFIRM", "Czy wyzerować statystyki?")) == 0) {
                    try {
                        JSONObject root = new JSONObject();
                        JSONObject callStat = new JSONObject();
                        // The payload is {"callStats":{"zero":"","coLines":[],"subscribers":[]}},
                        // with one empty JSONArray instance placed under both keys.
                        callStat.put("zero", "");

                        JSONArray emptyArray = new JSONArray();
                        callStat.put("coLines", emptyArray);
                        callStat.put("subscribers", emptyArray);

                        root.put("callStats", callStat);
                        LibraPC.getController().updatePbxData(root.toJSONString());
                    } catch (PbxOperationException ex) {
                        // A failed update is only logged; the user gets no message and the view
                        // keeps its old counters.
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }
    
    private void updateView() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                // Offline mode, or a missing connection, skips the fetch entirely, yet done()
                // still calls readyView.
                if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE) { // ONLINE PRG
                    
                    view.busyView();

                    if (LibraPC.getController().isPbxConnected()) {
                        try {
                            // The PBX request runs here on the worker thread, not on the Swing
                            // event thread.
                            String jsonStr = LibraPC.getController().getPbxCallStatistics();
                            JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                            // A response without callStats, coLines or subscribers leads to a
                            // NullPointerException further on, which the generic catch below only
                            // logs.
                            root = (JSONObject) root.get("callStats");
                            JSONArray coLinesArray = (JSONArray) root.get("coLines");
                            JSONArray subssArray = (JSONArray) root.get("subscribers");

                            // The zero value is passed to the view as received, converted only
                            // with toString.
                            view.updateDate(root.get("zero").toString());
                            
                            // Array sizes come from PbxModel, not from the JSON: entry i of
                            // coLines is taken to belong to trunk i. If the JSON array is shorter,
                            // get(i) throws before anything is cached; extra JSON entries are
                            // ignored.
                            final CallStatisticsData[] coLinesData = new CallStatisticsData[PbxModel.Instance().getCoLines().size()];
                            final CallStatisticsData[] subsData = new CallStatisticsData[PbxModel.Instance().getExtensions().size()];

                            for (int i = 0; i < coLinesData.length; i++) {
                                String location = PbxModel.Instance().getCoLines().get(i).getLocation();
                                // The trunk's location string is parsed into a CardPortLocation
                                // only to produce the text of the number column.
                                CardPortLocation card = new CardPortLocation(location, true);
                                JSONObject jsonTmp = (JSONObject) coLinesArray.get(i);

                                coLinesData[i] = new CallStatisticsData();
                                coLinesData[i].setNo(card.toNonZeroBasedIndexStringOrVoipOrLink());
                                coLinesData[i].setDesc(PbxModel.Instance().getCoLines().get(i).getDescription());
                                // json-simple returns integral numbers as Long, hence the cast and
                                // intValue; a key missing from the entry makes this line throw.
                                coLinesData[i].setIn(((Long) jsonTmp.get("in")).intValue());
                                coLinesData[i].setIn20(((Long) jsonTmp.get("inr_20")).intValue());
                                coLinesData[i].setIn2040(((Long) jsonTmp.get("inr_20_40")).intValue());
                                coLinesData[i].setIn40(((Long) jsonTmp.get("inr_40")).intValue());
                                coLinesData[i].setOut(((Long) jsonTmp.get("out")).intValue());
                                coLinesData[i].setOutr(((Long) jsonTmp.get("outr")).intValue());
                            }
                            // The trunk rows are published before the extension loop runs, so if
                            // that loop throws, the cache holds new trunk rows next to the
                            // previous extension rows.
                            CallStatisticsController.this.coLinesData = coLinesData;
                            view.updateCoLinesStatistics(coLinesData);

                            // Same index pairing for extensions, with the extension's number and
                            // name as the first two columns.
                            for (int i = 0; i < subsData.length; i++) {
                                JSONObject jsonTmp = (JSONObject) subssArray.get(i);

                                subsData[i] = new CallStatisticsData();
                                subsData[i].setNo(PbxModel.Instance().getExtensions().get(i).getNumber());
                                subsData[i].setDesc(PbxModel.Instance().getExtensions().get(i).getName());
                                subsData[i].setIn(((Long) jsonTmp.get("in")).intValue());
                                subsData[i].setIn20(((Long) jsonTmp.get("inr_20")).intValue());
                                subsData[i].setIn2040(((Long) jsonTmp.get("inr_20_40")).intValue());
                                subsData[i].setIn40(((Long) jsonTmp.get("inr_40")).intValue());
                                subsData[i].setOut(((Long) jsonTmp.get("out")).intValue());
                                subsData[i].setOutr(((Long) jsonTmp.get("outr")).intValue());
                            }
                            CallStatisticsController.this.subsData = subsData;
                            view.updateSubscribersStatistics(subsData);
                        } catch (PbxOperationException ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        } catch (Exception ex) {
                            PLogger.get().log(Level.SEVERE, null, ex);
                        }
                    }   
                }
                return null;
            }

            // Zakończenie pracy związanej z pobieraniem statystyk połączeń.
            @Override
            protected void done() {
                // Runs after doInBackground in every case, including offline, disconnected and
                // failed fetches, so readyView is called even when busyView never was.
                view.readyView();
            }
        };

        worker.execute();
    }

    /**
     * The work runs in a background worker behind a modal progress dialog; both exports use a
     * semicolon as the separator.
     */
    void colinesCsvExportRequestAsync(String filename) {
        this.generateColinesCsvFile(filename, ';');
    }
    
    void extsCsvExportRequestAsync(String filename) {
        this.generateExtsCsvFile(filename, ';');
    }
    
    /**
     * Shows a progress dialog while a worker writes the cached trunk rows as a UTF-8 CSV file,
     * then reports success to the view, or shows a warning if the user cancelled.
     */
    private void generateColinesCsvFile(final String filename, final char separator) {
        // Użycie ProgressContentPanel
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("GENEROWANIE_REKORDOW", "Trwa generowanie rekordów..."));
        
        // Utworzenie zadania wykonywanego w tle.
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {

            @Override
            public Object doInBackground() {
                // Stays false unless the whole file was written; an IOException is swallowed and
                // shows up only as a false status.
                Boolean rVal = false;
                
                double percents = 0;
                        
                // Wyzerowanie paska postępu.
                setProgress(0);
                
                try {
                    // The file at filename is created or overwritten and written in UTF-8,
                    // whatever the platform default encoding.
                    BufferedWriter writer = new BufferedWriter(new FileWriterWithEncoding(filename, "UTF-8"));

                    generateCsvHeader(writer, separator);

                    // With an empty array the loop never runs, so there is no division by zero and
                    // the file holds only the header.
                    int totalCalls = coLinesData.length;

                    for (int i = 0; i < coLinesData.length; i++) {
                        
                        // Checked once per row; a cancel returns false, and done() then shows the
                        // cancellation warning instead of a status.
                        if (isCancelled()) return false;
                        
                        // Cells are written as they are, in the column order of generateCsvHeader.
                        writer.append(coLinesData[i].getNo());
                        writer.append(separator);

                        writer.append(coLinesData[i].getDesc());
                        writer.append(separator);
                        
                        writer.append(String.valueOf(coLinesData[i].getIn()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(coLinesData[i].getIn20()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(coLinesData[i].getIn2040()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(coLinesData[i].getIn40()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(coLinesData[i].getOut()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(coLinesData[i].getOutr()));
                        writer.append(StringToolbox.LINE_SEPARATOR);
                        
                        // Progress counts the rows finished before this one: with 4 rows it
                        // reports 0, 25, 50 and 75, never 100 inside the loop. The clamps keep the
                        // value within 0–100.
                        percents = ((i * 100.0) / totalCalls);
                        
                        if (percents > 100) percents = 100;
                        if (percents < 0) percents = 0;
                        
                        setProgress((int) percents);
                    }     

                    // rVal becomes true only after both flush and close succeed.
                    writer.flush();
                    writer.close();
                    rVal = true;
                } catch (IOException ex) {
                }
                
                return rVal;
            }

            @Override
            public void done() {
                // The progress panel is closed first, whatever the outcome.
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    Object rVal = false;
                    
                    try {
                        // get() returns the Boolean from doInBackground. If get() throws, rVal
                        // stays false and Boolean.valueOf("false") reports failure.
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(CallStatisticsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(CallStatisticsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    view.statusGenerateColinesCsv(Boolean.valueOf(rVal.toString()));
                } else {
                    InternalDialog.showWarning(I18UIManager.getString("GENERATE_CANCELLED", "Anulowano generowanie rekordów"));
                }
            }
        };
        
        // Lets the progress panel follow the worker's setProgress updates; the listener is removed
        // once showModal returns.
        worker.addPropertyChangeListener(content);
        
        // Wyświetlenie root panel'a z callbackiem na zakończenie zadania.
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        
        worker.removePropertyChangeListener(content);
        
    }
    
    /**
     * Extension version of generateColinesCsvFile: same dialog, progress and status handling, but
     * it reads subsData and reports through statusGenerateExtsCsv.
     */
    private void generateExtsCsvFile(final String filename, final char separator) {
        // Użycie ProgressContentPanel
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("GENEROWANIE_REKORDOW", "Trwa generowanie rekordów..."));
        
        // Utworzenie zadania wykonywanego w tle.
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {

            @Override
            public Object doInBackground() {
                Boolean rVal = false;
                
                double percents = 0;
                        
                // Wyzerowanie paska postępu.
                setProgress(0);
                
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriterWithEncoding(filename, "UTF-8"));

                    generateCsvHeader(writer, separator);

                    // Zero extensions means the loop is skipped and the file holds only the
                    // header.
                    int totalCalls = subsData.length;

                    for (int i = 0; i < subsData.length; i++) {
                        
                        if (isCancelled()) return false;

                        writer.append(subsData[i].getNo());
                        writer.append(separator);

                        writer.append(subsData[i].getDesc());
                        writer.append(separator);

                        writer.append(String.valueOf(subsData[i].getIn()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(subsData[i].getIn20()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(subsData[i].getIn2040()));
                        writer.append(separator);
                        
                        writer.append(String.valueOf(subsData[i].getIn40()));
                        writer.append(separator);
                        
                        
                        writer.append(String.valueOf(subsData[i].getOut()));
                        writer.append(separator);

                        writer.append(String.valueOf(subsData[i].getOutr()));
                        writer.append(StringToolbox.LINE_SEPARATOR);

                        // Same progress formula as for trunks: with 10 rows, the last value set is
                        // 90.
                        percents = ((i * 100.0) / totalCalls);

                        if (percents > 100) percents = 100;
                        if (percents < 0) percents = 0;

                        setProgress((int) percents);
                    }

                    writer.flush();
                    writer.close();
                    rVal = true;
                } catch (IOException ex) {
                }
                
                return rVal;
            }

            @Override
            public void done() {
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    Object rVal = false;
                    try {
                        // As for trunks, a failed get() leaves rVal false, so the view is told the
                        // export failed.
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(CallStatisticsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(CallStatisticsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                        
                    view.statusGenerateExtsCsv(Boolean.valueOf(rVal.toString()));
                } else {
                    InternalDialog.showWarning(I18UIManager.getString("GENERATE_CANCELLED", "Anulowano generowanie rekordów"));
                }
            }
        };
        
        worker.addPropertyChangeListener(content);
        
        // Wyświetlenie root panel'a z callbackiem na zakończenie zadania.
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        
        worker.removePropertyChangeListener(content);
        
    }
    
    /**
     * Writes the eight translated column titles, joined by the same separator as the rows and
     * ended with the same line separator. Their order must match the row writes in both
     * generators: location, description, In, In20, In2040, In40, Out, Outr.
     */
    private void generateCsvHeader(BufferedWriter writer, char separator) throws IOException {
        writer.append(I18UIManager.getString("CSV_NO", "Lokalizacja"));
        writer.append(separator);

        writer.append(I18UIManager.getString("CSV_DESC", "Opis"));
        writer.append(separator);
        
        writer.append(I18UIManager.getString("CSV_IN", "Przychodzące"));
        writer.append(separator);
        
        writer.append(I18UIManager.getString("CSV_IN20", "Odebrane <0-20>s"));
        writer.append(separator);
        
        writer.append(I18UIManager.getString("CSV_IN2040", "Odebrane <20-40>s"));
        writer.append(separator);
        
        writer.append(I18UIManager.getString("CSV_IN40", "Odebrane <40-...>s"));
        writer.append(separator);
        
        writer.append(I18UIManager.getString("CSV_OUT", "Wychodzące"));
        writer.append(separator);

        writer.append(I18UIManager.getString("CSV_OUTR", "Wychodzące zaliczone"));
        writer.append(StringToolbox.LINE_SEPARATOR);
    }
}
