/*
 * Connects the global phone book panel to the phone book list held by the PbxModel singleton,
 * working on its first entry. When the PBX is connected, the constructor loads that entry into the
 * view; otherwise it switches the view to its no-connection message. After that, the view calls
 * the request methods for export, import, clearing and per-row edits. One file chooser serves both
 * export and import, so each request sets its dialog type before showing it.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.globalphonebooks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalCallsCsvExportFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.GlobalPhoneBooks;

public class GlobalPhoneBooksController {

    private final IGlobalPhoneBooksView view;
    /**
     * Fetched once when the controller is built; every request works on phoneBooks.get(0).
     */
    private final GlobalPhoneBooks phoneBooks = (GlobalPhoneBooks) PbxModel.Instance().getGlobalPhoneBooks();
    private final InternalCallsCsvExportFileChooser tfc = new InternalCallsCsvExportFileChooser();

    public GlobalPhoneBooksController(IGlobalPhoneBooksView view) {
        this.view = view;

        if (LibraPC.getController().isPbxConnected()) {
            // A connected PBX with no phone books leaves the view's table as it is, and no message
            // is shown.
            if (phoneBooks != null && phoneBooks.size() > 0) {
                view.updatePhoneBookItems(phoneBooks.get(0).getNo(), phoneBooks.get(0).getDesc());
            }
        } else {
            this.view.noConnectionView();
        }
    }

    /*
     * Request methods
     */
    public void exportRequest() {
        // The shared chooser is switched to save mode here and to open mode in importRequest.
        tfc.setDialogType(JFileChooser.SAVE_DIALOG);
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), tfc, false,
                I18UIManager.getString("ZAPISZ","Zapisz")) == InternalDialog.ModalResult.OK) {
            File file = tfc.getSelectedFile();
            if (file != null) {
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(file.toString());
                    String csvStr = phoneBooks.getCSVString();
                    // The CSV text is written as UTF-8 bytes and replaces the chosen file's
                    // contents; an IOException is only logged.
                    fos.write(csvStr.getBytes("UTF-8"));
                    fos.close();
                } catch (IOException ex) {
                    Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    public void importRequest() {
        tfc.setDialogType(JFileChooser.OPEN_DIALOG);
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), tfc, false,
                I18UIManager.getString("OTWORZ","Otwórz")) == InternalDialog.ModalResult.OK) {
            File file = tfc.getSelectedFile();
            if (file != null) {
                try {
                    // The view is refreshed only if updateFromCSV returns without throwing, so
                    // after either exception the table keeps its previous entries.
                    phoneBooks.updateFromCSV(file);

                    view.updatePhoneBookItems(phoneBooks.get(0).getNo(), phoneBooks.get(0).getDesc());

                    InternalDialog.showMessage(I18UIManager.getString("IMPORT_OK",
                            "Zakończono import globalnej książki telefonicznej.\\nW celu jej uaktywnienia "
                            + "proszę potwierdzić przyciskiem -Akceptuj zmiany-"));

                } catch (GlobalPhoneBooks.CSVImportException ex) {
                    InternalDialog.showError(I18UIManager.getString("IMPORT_NOT_OK",
                            "Błąd podczas importu książki globalnej."));
                } catch (IOException ex) {
                    InternalDialog.showError(I18UIManager.getString("IMPORT_ERROR",
                            "Błąd podczas odczytu pliku CSV."));
                    Logger.getLogger(PbxModel.class.
                            getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * row is a model row index from the panel and is used as the same index in the first phone
     * book.
     */
    public void changePhoneBookDescRequest(String desc, int row) {
        phoneBooks.get(0).setDesc(desc, row);
    }

    public void changePhoneBookNoRequest(String no, int row) {
        phoneBooks.get(0).setNo(no, row);
    }

    public void clearPhoneBookRequest() {
        // The count comes from the description array, and both descriptions and numbers are set to
        // empty strings for that many indices.
        int length = phoneBooks.get(0).getDesc().length;
        for (int i = 0; i < length; i++) {
            phoneBooks.get(0).setDesc("", i);
            phoneBooks.get(0).setNo("", i);
        }

        InternalDialog.showMessage(I18UIManager.getString("CLEAR_OK",
                "Wyczyszczono globalną książkę telefoniczną.\\nW celu uaktywnienia proszę potwierdzić "
                + "przyciskiem -Akceptuj zmiany-"));
    }

    public interface IGlobalPhoneBooksView
            extends IPTab {

        void updatePhoneBookItems(String[] numbers, String[] descriptions);

        void noConnectionView();
    }
}
