/*
 * Shows, describes, uploads and deletes PBX announcements for a settings tab. When the PBX is
 * connected, updateViewRequest fetches announcement JSON on a SwingWorker background thread. Its
 * done() step then combines that JSON with the model's JSON array and passes the result to the
 * view as AnnouncementsData. When not connected, it uses the model directly. Entries of size -1
 * are counted as static and kept out of the shown list, and that count is copied into
 * staticEntriesCount. Upload and delete each run inside a modal progress dialog through
 * InternalDialog.Worker, which turns the server reply into success or an error dialog.
 */
package pl.solletec.Libra.LibraPC.panels.settings.announcements;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncement;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.administration.Announcements;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class AnnouncementsController {

    /**
     * Result of an upload, taken from the prefix of the server reply; UNKNOWN covers any other
     * prefix and any exception.
     */
    private static enum UploadStatus {

        OK, BAD_FORMAT, TOO_BIG, UNKNOWN
    };

    public static class AnnouncementsData {

        public static class AnnouncementData {

            private static final int HEADERLENGTH = 60;
            private static final int BYTESPERSEC = 8000;
            private static final int BYTESPERMIN = 8000 * 60;

            public Integer id;
            public String name;
            public String desc;
            public Integer size;
            public String length;

            public AnnouncementData(IAnnouncement announcement) {
                id = announcement.getId();
                name = announcement.getName();
                desc = announcement.getDescription();
                size = announcement.getSize();
                // Removes the header and then splits the rest at 8000 bytes per second, cutting
                // off any fraction of a second. Example: 1,440,060 bytes gives 1,440,000, which is
                // 3 minutes with 0 remaining, so "03:00". Example: 8,060 bytes gives "00:01". A
                // size of zero or less is left as is, so -1 gives 0 and 0, which is "00:00".
                int iSize = size > 0 ? size - HEADERLENGTH : size;
                int iLengthMin = iSize / BYTESPERMIN;
                iSize -= iLengthMin * BYTESPERMIN;
                int iLengthSec = iSize / BYTESPERSEC;

                length = String.format("%02d:%02d", iLengthMin, iLengthSec);
            }
        }

        public ArrayList<AnnouncementData> list;
        /**
         * Static entries are only counted here; they are never added to the list.
         */
        public int staticEntriesCount = 0;

        public AnnouncementsData(IAnnouncements announcements) {
            list = new ArrayList<AnnouncementData>(announcements.size());
            for (int i = 0; i < announcements.size(); ++i) {
                AnnouncementData announcementData = new AnnouncementData(announcements.get(i));
                // A size of -1 marks a static entry.
                if (announcementData.size == -1) {
                    staticEntriesCount++;
                } else {
                    list.add(announcementData);
                }
            }
        }
    }

    private final IPbxModel model = PbxModel.Instance();

    private final IAnnouncementsView view;

    /**
     * Public and overwritten on every updateViewRequest, both online and offline.
     */
    public int staticEntriesCount;

    public AnnouncementsController(IAnnouncementsView view) {
        this.view = view;
    }

    public void updateViewRequest() {
        //update announcements
        if (LibraPC.getController().isPbxConnected()) {
            SwingWorker<JSONObject, Object> worker = new SwingWorker<JSONObject, Object>() {
                @Override
                protected JSONObject doInBackground() {
                    // busyView and readyView are called on the worker thread, not on the Swing
                    // event thread.
                    view.busyView();
                    String rootStr = null;
                    try {
                        rootStr = LibraPC.getController().getPbxAnnouncements();
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (PbxNoConnectionException ex) {
                        Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        // Runs whether the fetch succeeds or throws, so the view always leaves its
                        // busy state.
                        view.readyView();
                    }
                    // The parsed root object becomes the worker result, which done() reads through
                    // get().
                    return (JSONObject) JSONValue.parse(rootStr);
                }

                @Override
                protected void done() {
                    try {
                        // done() runs on the Swing event thread; get() returns the doInBackground
                        // result, or throws ExecutionException if that method failed.
                        JSONObject root = get();
                        // The server's "announcements" array and the model's current JSON array
                        // are both passed to Announcements, which builds the list that is shown.
                        Announcements announcements = new Announcements((JSONArray) root.get("announcements"), model.getAnnouncements().getJsonArray());
                        AnnouncementsData announcementsData = new AnnouncementsData(announcements);
                        staticEntriesCount = announcementsData.staticEntriesCount;
                        view.updateView(announcementsData);
                    } catch (InterruptedException ex) {
                        PLogger.get().log(Level.SEVERE, ex.toString());
                    } catch (ExecutionException ex) {
                        PLogger.get().log(Level.SEVERE, ex.toString());
                    }
                    super.done();
                }
            };
            worker.execute();
        } else {
            //do not use pbx data
            AnnouncementsData announcementsData = new AnnouncementsData(model.getAnnouncements());
            staticEntriesCount = announcementsData.staticEntriesCount;
            view.updateView(announcementsData);
        }
    }

    public void changeDescriptionRequest(Integer id, String desc) {
        model.getAnnouncements().get(id).setDescription(desc);
    }

    public void setAnnouncementRequest(final Integer id, final File file) {
        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("FILE_SEND", "Wysyłanie pliku..."));
        if (LibraPC.getController().isPbxConnected()) {
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

                @Override
                public Object doInBackground() {
                    UploadStatus rVal = UploadStatus.UNKNOWN;
                    try {
                        // The server is sent id + 1, so id 0 is uploaded as 1.
                        String sResponse = LibraPC.getController().uploadPbxAnnouncement(id + 1, file);
                        System.out.println(sResponse);
                        // Reply prefixes 403, 406 and 200 map to TOO_BIG, BAD_FORMAT and OK;
                        // anything else stays UNKNOWN.
                        if (sResponse.startsWith("403")) {
                            rVal = UploadStatus.TOO_BIG;
                        } else if (sResponse.startsWith("406")) {
                            rVal = UploadStatus.BAD_FORMAT;
                        } else if (sResponse.startsWith("200")) {
                            rVal = UploadStatus.OK;
                        }
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    return rVal;
                }

                @Override
                public void done() {
                    // The progress dialog is closed before any error dialog is shown.
                    content.close(InternalDialog.ModalResult.OK);
                    if (isDone() && !isCancelled()) {
                        Object rVal = null;
                        try {
                            rVal = get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        // OK has no case in the switch, so a successful upload shows nothing.
                        UploadStatus uploadStatus = (UploadStatus) rVal;
                        switch (uploadStatus) {
                            case BAD_FORMAT:
                                InternalDialog.showError(I18UIManager.getString("UPLOAD_BAD_FORMAT", "Wgrywanie nie powiodło się.\nNieprawidłowy format."));
                                break;
                            case TOO_BIG:
                                InternalDialog.showError(I18UIManager.getString("UPLOAD_TOO_BIG", "Wgrywanie nie powiodło się.\nBrak miejsca."));
                                break;
                            case UNKNOWN:
                                InternalDialog.showError(I18UIManager.getString("UPLOAD_ERROR", "Wgrywanie nie powiodło się."));
                                break;
                        }
                    }
                }
            };

            // The progress content is shown modally over the main panel's content pane, with the
            // worker passed along to it.
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        } else {
            InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połaczenia z serwerem."));
        }
    }

    /**
     * Unlike upload, the id is sent to the server without adding 1.
     */
    void delAnnouncementRequest(int id) {
        final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("PLEASE_WAIT", "Proszę czekać..."));
        if (LibraPC.getController().isPbxConnected()) {
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

                @Override
                public Object doInBackground() {
                    Boolean rVal = false;
                    try {
                        String jsonStr = LibraPC.getController().deletePbxAnnouncement(id);
                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                        // Success means the reply's "error" field is false.
                        rVal = !(Boolean) root.get("error");
                        System.out.println("rVal=" + rVal);
                        System.out.println(jsonStr);
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    return rVal;
                }

                @Override
                public void done() {
                    content.close(InternalDialog.ModalResult.OK);
                    if (isDone() && !isCancelled()) {
                        Object rVal = null;
                        try {
                            rVal = get();
                        } catch (InterruptedException | ExecutionException ex) {
                            Logger.getLogger(AnnouncementsController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // The result is turned into a string and then a boolean, so any value
                        // other than "true" counts as failure and shows the error.
                        boolean bVal = Boolean.valueOf(rVal.toString());
                        if (!bVal)
                            InternalDialog.showError(I18UIManager.getString("DELETE_ERROR","Kasowanie nie powiodło się. \n Brak zapowiedzi lub zapowiedź jest aktualnie odtwarzana"));
                    }
                }
            };

            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        } else {
            InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połaczenia z serwerem."));
        }
    }

    /**
     * busyView and readyView bracket the background fetch in updateViewRequest and are called from
     * the worker thread.
     */
    public interface IAnnouncementsView extends IPTab {

        public void updateView(AnnouncementsData data);

        public void busyView();

        public void readyView();
    }
}
