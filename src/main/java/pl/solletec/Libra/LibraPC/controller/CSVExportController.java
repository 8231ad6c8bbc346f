package pl.solletec.Libra.LibraPC.controller;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.commons.io.output.FileWriterWithEncoding;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalCallsCsvExportFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Eksport danych z tabeli do pliku CSV
 * Umożliwia przetwarzanie wartości komórek i pomijanie wybranych kolumn, poprzez CSVColumnRenderer,
 * który nie musi być zaimplementowany
 *
 */
public class CSVExportController {

	public static abstract class CSVColumnRenderer {
		
		/**
		 * Metoda do implementacji poza controllerem, przetwarza wartość komórki przed zapisem
		 * @param columnIndex indeks kolumny w modelu tabeli
		 * @param columnValue wartość komórki
		 * @return wartość zapisywana do pliku
		 */
		public abstract String renderColumn(int columnIndex, String columnValue);
		
		/**
		 * Kolumny które nie mają być wyświetlane w eksporcie
		 * @return indeksy kolumn modelu do pominięcia
		 */
		public Set<Integer> columnsToSkip() {
			return new HashSet<Integer>();
		}
	}

	public interface ICSVExportableView {
		// Informuje o zakończeniu generowania pliku CSV
		void statusGenerateCsv(Boolean bSuccessful);
	}

	private final ICSVExportableView view;

	/**
	 * 
	 * @param view Referencja do widoku odbierającego odpowiedzi klasy (np. informacji o zakończeniu zapisu)
	 */
	public CSVExportController(ICSVExportableView view) {
		this.view = view;
	}

	/**
	 * Rozpoczęcie procesu zapisu zawartości tabeli do pliku CSV
	 * @param parent Contener nadrzędny do okna zapisu pliku
	 * @param jtblTable Tabela z danymi do zapisu
	 */
	public void csvExportRequestAsync(JPanel parent, JTable jtblTable) {
		csvExportRequestAsync(parent, jtblTable, null);
	}

	/**
	 * Rozpoczęcie procesu zapisu zawartości tabeli do pliku CSV
	 * @param parent Contener nadrzędny do okna zapisu pliku
	 * @param jtblTable Tabela z danymi do zapisu
	 * @param renderer Implementacja konwertera danych i kolumn do zapisu
	 */
	public void csvExportRequestAsync(JPanel parent, JTable jtblTable, CSVColumnRenderer renderer) {
		InternalCallsCsvExportFileChooser fc = new InternalCallsCsvExportFileChooser();
		fc.setDialogType(InternalCallsCsvExportFileChooser.SAVE_DIALOG);
		if (InternalDialog.showModal(parent.getRootPane().getContentPane(), fc, false,
				I18UIManager.getString("CSV_SAVE", "Zapis CSV")) == InternalDialog.ModalResult.OK) {

			Set<Integer> columnsToSkip = new HashSet<Integer>();
			if (renderer != null) columnsToSkip = renderer.columnsToSkip(); 

			ArrayList<String[]> filteredRows = new ArrayList<String[]>();

			// Header and rows are sized by the visible columns that are not skipped; the skip set
			// may also name hidden columns.
			int keptColumns = 0;
			for (int i = 0; i < jtblTable.getColumnCount(); i++) {
				if (!columnsToSkip.contains(jtblTable.convertColumnIndexToModel(i))) {
					keptColumns++;
				}
			}
			String[] header = new String[keptColumns];
			int headerIndex = 0;
			for (int i = 0; i < jtblTable.getColumnCount(); i++) {
				// Skip indexes are model indexes, so each view column is converted first; the
				// export follows the user's column order while the filter stays stable after
				// columns are dragged.
				if (!columnsToSkip.contains(jtblTable.convertColumnIndexToModel(i))) {
					header[headerIndex++] = jtblTable.getColumnModel().getColumn(i).getHeaderValue().toString();
				}
			}
			filteredRows.add(header);
			
			TableModel model = jtblTable.getModel();
			for (int i = 0; i < jtblTable.getRowCount(); i++) {
				// Rows are iterated in view order and mapped to the model, so the file matches the
				// current sort and filter, not the model's storage order.
				int modelRow = jtblTable.convertRowIndexToModel(i);
				String[] row = new String[keptColumns];
				int rowIndex = 0;
				for (int j = 0; j < jtblTable.getColumnCount(); j++) {
					int modelColumn = jtblTable.convertColumnIndexToModel(j);
					if (!columnsToSkip.contains(modelColumn)) {
						// A null cell value is exported as an empty string.
						row[rowIndex] = Objects.toString(model.getValueAt(modelRow, modelColumn), "");
						if (renderer != null) {
							row[rowIndex] = renderer.renderColumn(modelColumn, row[rowIndex]);
						}
						rowIndex++;
					}
				}
				filteredRows.add(row);
			}
			
			// The separator is fixed to ';' and values are written unquoted, so a cell containing
			// ';' or a line break shifts columns in the output.
			generateCsvFile(fc.getSelectedFile().toString(), ';', filteredRows);
		}
	}

	/**
	 * Dialog i proces zapisu tabeli do pliku
	 * @param sFileName Nazwa wyjściowego pliku danych
	 * @param separator Separator pól kolumnowych
	 * @param filteredRows Wiersze do zapisu, pierwszy to nagłówek
	 */
	private void generateCsvFile(String sFileName, char separator, ArrayList<String[]> filteredRows) {

		ProgressContentPanel content = new ProgressContentPanel(
				I18UIManager.getString("GENEROWANIE_REKORDOW", "Trwa generowanie rekordów..."));

		InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 1500) {

			@Override
			public Object doInBackground() {

				Boolean rVal = false;
				double percents = 0;
				setProgress(0);

				// The file is always written as UTF-8, whatever the platform default;
				// try-with-resources closes it even on early return after cancel.
				try (BufferedWriter writer = new BufferedWriter(new FileWriterWithEncoding(sFileName, "UTF-8"))) {

					int i = 0;
					int totalRows = filteredRows.size();

					for (String[] row : filteredRows) {
						
						// Cancellation is checked once per row, so at most one more row is written
						// after a cancel, and the partial file is left on disk.
						if (isCancelled()) {
							return false;
						}
						
						i++;

						for (int j = 0; j < row.length; j++) {
							writer.append(row[j]);
							if (j < row.length - 1) {
								writer.append(separator);
							}
						}
						writer.append(StringToolbox.LINE_SEPARATOR);

						// Progress counts the header as a row: with a header and 3 data rows, the
						// steps are 25, 50, 75 and 100.
						percents = (double) i * (double) 100 / (double) totalRows;
						if (percents > 100) {
							percents = 100;
						}
						if (percents < 0) {
							percents = 0;
						}

						setProgress((int) percents);

					}

					writer.flush();

					rVal = true;

				} catch (IOException ex) {
					// Błąd zapisu lub zamknięcia pliku
					rVal = false;
				}
				return rVal;
			}

			@Override
			public void done() {
				content.close(InternalDialog.ModalResult.OK);
				Object rVal = false;
				// On cancel, view.statusGenerateCsv is never called; the view only hears about
				// finished runs.
				if (!isDone() || isCancelled()) {
					InternalDialog.showWarning(I18UIManager.getString("GENERATE_CANCELLED", "Anulowano generowanie rekordów"));
				} else {
					try {
						rVal = get();
					} catch (InterruptedException | ExecutionException ex) {
						Logger.getLogger(CSVExportController.class.getName()).log(Level.SEVERE, null, ex);
					}
					view.statusGenerateCsv(Boolean.valueOf(rVal.toString()));
				}
			}
		};

		worker.addPropertyChangeListener(content);
		// The modal call blocks until the worker finishes, so the listener is removed only after
		// the final progress event.
		InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
		worker.removePropertyChangeListener(content);

	}

}
