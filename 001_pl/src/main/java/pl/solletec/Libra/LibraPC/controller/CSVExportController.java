/*
 * Exports the rows and columns a JTable currently shows to a semicolon-separated text file. The
 * user first picks a file in a modal chooser. The table is then copied on the calling thread into
 * a list of string arrays, header first, following view order, sorting and filtering, with an
 * optional renderer that can drop or rewrite columns. A background worker writes that list line by
 * line while a modal progress panel listens to its progress. The view is told the outcome unless
 * the write was cancelled.
 */
package pl.solletec.Libra.LibraPC.controller;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalCallsCsvExportFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class CSVExportController {

    /**
     * Receives the success flag after each finished, non-cancelled write; it is set once in the
     * constructor and shared by every export this controller starts.
     */
    private final ICSVExportableView view;

    /**
     * Optional hook for the three-argument export. renderColumn gets the model column index and
     * the cell text and returns the text to write. columnsToSkip names model column indices to
     * leave out, and by default it skips nothing.
     */
    public static abstract class CSVColumnRenderer {

        public abstract String renderColumn(int modelColumn, String value);

        public Set<Integer> columnsToSkip() {
            return new HashSet();
        }
    }

    public interface ICSVExportableView {

        /**
         * Wywoływany w momencie zakończenia zapisywania pliku.
         * 
         * @param success status zakończenia zapisywania pliku: false - wystąpił
         * błąd, true - zapis pliku wykonany poprawnie.
         */
        public void statusGenerateCsv(Boolean success);
    }

    public CSVExportController(ICSVExportableView view) {
        this.view = view;
    }

    /**
     * Exports without a renderer, so every visible column is written using each cell's toString
     * text.
     */
    public void csvExportRequestAsync(final JPanel parent, JTable jtblTable) {
        csvExportRequestAsync(parent, jtblTable, null);
    }

    public void csvExportRequestAsync(final JPanel parent, JTable jtblTable, CSVColumnRenderer renderer) {
        InternalCallsCsvExportFileChooser fc = new InternalCallsCsvExportFileChooser();
        fc.setDialogType(InternalCallsCsvExportFileChooser.SAVE_DIALOG);
        // Nothing is collected or written unless the chooser closes with OK.
        if (InternalDialog.showModal(parent.getRootPane().getContentPane(), fc, false,
                I18UIManager.getString("CSV_SAVE", "Zapis CSV")) == InternalDialog.ModalResult.OK) {

            // Numery indeksów modelowych kolumn, które zostaną pominięte
            // w eksporcie
            Set<Integer> columnsToSkip = new HashSet();

            if (renderer != null) {
                // The skip set may hold indices of columns that are not visible; the arrays below
                // are sized by counting the kept visible columns.
                columnsToSkip = renderer.columnsToSkip();
            }

            // Example: four visible columns with model index 2 in the skip set give keptColumns 3,
            // so the header and every row array hold exactly three entries.
            int keptColumns = 0;
            for (int i = 0; i < jtblTable.getColumnCount(); i++) {
                if (!columnsToSkip.contains(jtblTable.convertColumnIndexToModel(i))) {
                    keptColumns++;
                }
            }

            // Tworzymy listę tablic. Pierwsza z nich zawiera 
            // nazwy nagłówków.
            final ArrayList<String[]> filteredRows = new ArrayList<String[]>();

            // Tworzenie tablicy zawierającej nagłówki pliku CSV.
            String[] header = new String[keptColumns];

            int headerIndex = 0;

            for (int i = 0; i < jtblTable.getColumnCount(); i++) {
                // Getting model index od this column.
                if (!columnsToSkip.contains(jtblTable.convertColumnIndexToModel(i))) {
                    header[headerIndex++] = jtblTable.getColumnModel().getColumn(i).getHeaderValue().toString();
                }
            }
            filteredRows.add(header);

            // Tworzymy listę rekordów.
            // Uwzględniamy tylko te kolumny, które są widoczne w tabeli.
            TableModel model = jtblTable.getModel();

            // Przeglądaj wiersze tabeli
            for (int i = 0; i < jtblTable.getRowCount(); i++) {
                // Converting through the row sorter reads the model row behind each visible row,
                // so the file follows the on-screen order and holds only rows that pass any
                // filter.
                int modelRow = jtblTable.convertRowIndexToModel(i);

                String[] row = new String[keptColumns];

                // rowIndex advances only for kept columns, so each array is filled densely in view
                // order and ends at keptColumns.
                int rowIndex = 0;

                // Przeglądaj kolumny tabeli
                for (int j = 0; j < jtblTable.getColumnCount(); j++) {
                    int modelColumn = jtblTable.convertColumnIndexToModel(j);

                    if (!columnsToSkip.contains(modelColumn)) {
                        // A null cell value is exported as an empty field.
                        Object value = model.getValueAt(modelRow, modelColumn);
                        row[rowIndex] = value == null ? "" : value.toString();

                        if (renderer != null) {
                            // The renderer sees the text form rather than the cell object, and its
                            // result replaces that text.
                            row[rowIndex] = renderer.renderColumn(modelColumn, row[rowIndex]);
                        }
                        rowIndex++;
                    }
                }

                filteredRows.add(row);
            }

            // The separator is fixed to ';' for every export, and the header array goes out as the
            // first line.
            generateCsvFile(fc.getSelectedFile().toString(), ';', filteredRows);
        }
    }

    private void generateCsvFile(final String sFileName, final char separator, final ArrayList<String[]> filteredRows) {
        ProgressContentPanel content = new ProgressContentPanel(
                I18UIManager.getString("GENEROWANIE_REKORDOW", "Trwa generowanie rekordów...")
        );
        InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {
            @Override
            public Object doInBackground() {
                Boolean rVal = false;

                double percents = 0;
                int i;
                setProgress(0);
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(sFileName));

                    i = 0;
                    // totalRows is at least 1 because the header is always in the list, so the
                    // percentage below never divides by zero.
                    int totalRows = filteredRows.size();
                    for (String[] row : filteredRows) {
                        // sprawdz czy worker zakończony
                        if (isCancelled()) {
                            // Cancellation is checked before each line, so writing stops between
                            // lines and the worker reports false.
                            return false;
                        }

                        i++;

                        for (int j = 0; j < row.length; j++) {
                            writer.append(row[j]);
                            if (j < row.length - 1) {
                                writer.append(separator);
                            }
                        }

                        // Every line, including the last, ends with the separator from
                        // StringToolbox.
                        writer.append(StringToolbox.LINE_SEPARATOR);

                        // Example: a header plus two data rows gives totalRows 3, so progress is
                        // set to 33, 66 and then 100 after each line.
                        percents = i * 100. / totalRows;

                        if (percents > 100.) {
                            percents = 100.;
                        }
                        if (percents < 0.) {
                            percents = 0.;
                        }

                        // Zwiększenie postępu
                        setProgress((int) percents);
                    }
                    writer.flush();
                    writer.close();

                    // This is reached only after flush and close succeed; an IOException anywhere
                    // above leaves rVal false.
                    rVal = true;
                } catch (IOException e) {
                }

                return rVal;
            }

            @Override
            public void done() {
                // fire modal result
                ((ProgressContentPanel) content).close(InternalDialog.ModalResult.OK);

                if (isDone() && (!isCancelled())) {
                    Object rVal = false;
                    try {
                        rVal = get();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(CSVExportController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(CSVExportController.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    // The worker's result is passed on through its text form. If get() threw, rVal
                    // is still false, so the view receives false.
                    view.statusGenerateCsv(Boolean.valueOf(rVal.toString()));
                } else {
                    // On cancellation the view is given no status, only this warning.
                    InternalDialog.showWarning(
                            I18UIManager.getString("GENERATE_CANCELLED", "Anulowano generowanie rekordów"));
                }
            }
        };

        // The panel receives the worker's progress events while the modal dialog is shown, and it
        // is unregistered once showModal returns.
        worker.addPropertyChangeListener(content);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(),
                content, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(content);
    }
}
