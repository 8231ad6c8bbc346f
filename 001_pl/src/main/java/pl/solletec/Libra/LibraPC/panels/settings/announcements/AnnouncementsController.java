/*
 * Loads, shows, describes, uploads and deletes pbx announcements for an announcements view.
 * updateViewRequest fetches the list from the pbx on a SwingWorker when connected, or reads the
 * local pbx model when offline; either way it wraps the entries in AnnouncementsData, records how
 * many size -1 entries were left out, and hands the data to the view. Uploads and deletions run as
 * InternalDialog workers behind a modal progress panel: doInBackground talks to the pbx and
 * returns a status, done closes the panel and shows an error dialog on failure. When no pbx
 * connection exists, upload and delete only show a "NO_CONNECTION" error.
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncement;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.administration.Announcements;
import pl.solletec.Libra.LibraPC.panels.tariffication.raport.ConnectionsController;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

public class AnnouncementsController {

	/**
	 * An interface that gives a view the ability to comunicate with the
	 * announcements controller.
	 */
	public static interface IAnnouncementsView extends IPTab {
		public abstract void updateView(AnnouncementsData data);

		public abstract void busyView();

		public abstract void readyView();
	}

	/**
	 * Internal class that facilitate list of announcements.
	 * 
	 */
	public static class AnnouncementsData {
		public static class AnnouncementData {
			private static final int HEADERLENGTH = 60;
			/**
			 * Playback length is estimated from file size at 8000 bytes per second, after the
			 * 60-byte header is removed.
			 */
			private static final int BYTESPERSEC = 8000;
			private static final int BYTESPERMIN = BYTESPERSEC * 60;
			public Integer id;
			public String name;
			public String desc;
			public Integer size;
			public String length;

			/**
			 * AnnouncementData constructor.
			 * 
			 * Pull data from pbx model.
			 * 
			 * @param ia
			 *            IAnnouncement implementator
			 */
			public AnnouncementData(IAnnouncement ia) {
				id = ia.getId();
				name = ia.getName();
				desc = ia.getDescription();
				size = ia.getSize();

				// parsing announcement length to format [mm:ss]
				int iSize = (size > 0) ? size - HEADERLENGTH : size;
				// Example: size 960060 gives 960000 data bytes, 2 minutes, 0 left, so "02:00";
				// size 100060 gives 100000 bytes, 0 minutes and 12 whole seconds (12.5 truncated),
				// so "00:12".
				int iLengthMin = iSize / BYTESPERMIN;
				iSize -= (iLengthMin * BYTESPERMIN);
				int iLengthSec = iSize / BYTESPERSEC;
				length = String.format("%02d:%02d", iLengthMin, iLengthSec);
			}
		}

		public ArrayList<AnnouncementData> list;
		/**
		 * Counts entries whose size is -1; these are kept out of list, so list positions do not
		 * match announcement ids.
		 */
		public int staticEntriesCount = 0;

		/**
		 * AnnouncementsData constructor.
		 * 
		 * Pull data from pbx model.
		 * 
		 * @param ia
		 *            IAnnouncements implementator
		 */
		public AnnouncementsData(IAnnouncements ia) {
			list = new ArrayList<AnnouncementData>(ia.size());

			for (int i = 0; i < ia.size(); i++) {
				AnnouncementData ad = new AnnouncementData(ia.get(i));
				// A size of -1 marks an entry that is counted but not shown.
				if (ad.size == -1) {
					++staticEntriesCount;
				} else {
					list.add(ad);
				}
			}
		}
	}

	private final IPbxModel model = PbxModel.Instance();

	private final IAnnouncementsView view;
	/**
	 * Copied from the latest AnnouncementsData on each update, so it holds the count from the most
	 * recent successful refresh.
	 */
	public int staticEntriesCount;

	/**
	 * Controller constructor.
	 * 
	 * @param view
	 *            Panel that want to communicate with controller.
	 */
	public AnnouncementsController(IAnnouncementsView view) {
		this.view = view;
	}

	/**
	 * Prepare data and order view to update announcements list.
	 */
	public void updateViewRequest() {
		// The connected branch returns at once and the view is updated later on the event thread
		// from done; the offline branch updates the view synchronously.
		if (LibraPC.getController().isPbxConnected()) {
			// asynchronous announcements pbx update
			SwingWorker<JSONObject, Object> worker = new SwingWorker<JSONObject, Object>() {
				@Override
				protected JSONObject doInBackground() {
					// The view is held busy only while the pbx request runs; readyView is called
					// in finally, before the response is parsed.
					view.busyView();

					// reading announcements from pbx
					String rootStr = null;
					try {
						rootStr = LibraPC.getController()
								.getPbxAnnouncements();
					} catch (PbxOperationException ex) {
						Logger.getLogger(
								AnnouncementsController.class.getName()).log(
								Level.SEVERE, null, ex);
					} catch (PbxNoConnectionException ex) {
						Logger.getLogger(
								AnnouncementsController.class.getName()).log(
								Level.SEVERE, null, ex);
					} finally {
						view.readyView();
					}
					// If either pbx exception was caught, rootStr is still null when it is passed
					// to the parser.
					return (JSONObject) JSONValue.parse(rootStr);
				}

				@Override
				protected void done() {
					try {
						JSONObject root = get();

						// parsing and preparing announcements data
						Announcements announcements = new Announcements(
								(JSONArray) root.get("announcements"),
								model.getAnnouncements().getJsonArray());
						// The pbx's "announcements" array and the model's current JSON array are
						// both passed to the Announcements constructor, and the result is wrapped
						// for the view.
						AnnouncementsData ad = new AnnouncementsData(
								announcements);
						staticEntriesCount = ad.staticEntriesCount;
						view.updateView(ad);

					} catch (InterruptedException ex) {
						PLogger.get().log(Level.SEVERE, ex.toString());
					} catch (ExecutionException ex) {
						PLogger.get().log(Level.SEVERE, ex.toString());
					}
					super.done();
				}
			};
			worker.execute();

		} else { // offline mode: parsing and preparing model data
			AnnouncementsData ad = new AnnouncementsData(
					model.getAnnouncements());
			staticEntriesCount = ad.staticEntriesCount;
			view.updateView(ad);
		}
	}

	/**
	 * Update announcement description.
	 * 
	 * @param id
	 *            announcement id
	 * @param desc
	 *            new announcement description
	 */
	public void changeDescriptionRequest(Integer id, String desc) {
		// The id is used as an index into the model's announcements, not as a position in
		// AnnouncementsData.list.
		model.getAnnouncements().get(id).setDescription(desc);
	}

	/**
	 * Sent file to pbx.
	 * 
	 * @param id
	 *            Announcement id to place into
	 * @param file
	 *            File to place into
	 */
	public void setAnnouncementRequest(final Integer id, final File file) {
		ProgressContentPanel content = new ProgressContentPanel(
				I18UIManager.getString("FILE_SEND", "Wysyłanie pliku..."));

		if (LibraPC.getController().isPbxConnected()) {
			InternalDialog.Worker worker = new InternalDialog.Worker(content,
					false, 0) {

				@Override
				public Object doInBackground() {
					//  Return value
					UploadStatus rVal = UploadStatus.UNKNOWN;

					try {
						// The pbx upload call receives id + 1, whereas delAnnouncementRequest
						// passes id unchanged.
						String sResponse = LibraPC.getController().uploadPbxAnnouncement(id+1, file);
						System.out.println(sResponse);
						// Only the leading status code of the response is checked; any other
						// response, or a PbxOperationException, leaves the status UNKNOWN.
						if (sResponse.startsWith("403")) {
							rVal = UploadStatus.TOO_BIG;
						} else if (sResponse.startsWith("406")) {
							rVal = UploadStatus.BAD_FORMAT;
						} else if (sResponse.startsWith("200")) {
							rVal = UploadStatus.OK;
						}
					} catch (PbxOperationException ex) {
						Logger.getLogger(ConnectionsController.class.getName())
								.log(Level.SEVERE, null, ex);
					}

					return rVal;
				}

				@Override
				// update gui from uiThread
				public void done() {
					content.close(InternalDialog.ModalResult.OK);

					// Nothing is shown if the worker was cancelled.
					if (!isDone() || isCancelled()) {
						return;
					}

					Object rVal = null;
					try {
						rVal = get();
					} catch (InterruptedException ex) {
						Logger.getLogger(ConnectionsController.class.getName())
								.log(Level.SEVERE, null, ex);
					} catch (ExecutionException ex) {
						Logger.getLogger(ConnectionsController.class.getName())
								.log(Level.SEVERE, null, ex);
					}

					UploadStatus uploadStatus = (UploadStatus) rVal;
					// OK has no case, so a successful upload closes the progress panel without a
					// message.
					switch (uploadStatus) {
					case BAD_FORMAT:
						InternalDialog.showError(I18UIManager
								.getString(
										"UPLOAD_BAD_FORMAT",
										"Wgrywanie nie powiodło się.\nNieprawidłowy format."));
						break;
					case TOO_BIG:
						InternalDialog.showError(I18UIManager.getString(
								"UPLOAD_TOO_BIG",
								"Wgrywanie nie powiodło się.\nBrak miejsca."));
						break;
					case UNKNOWN:
						InternalDialog.showError(I18UIManager.getString(
								"UPLOAD_ERROR", "Wgrywanie nie powiodło się."));
						break;
					}
				}
			};

			InternalDialog.showModal(
					LibraPC.mainPanel.getRootPane().getContentPane(), content,
					true, "LibraWeb", worker);
		} else {
			InternalDialog
					.showError(I18UIManager.getString("NO_CONNECTION",
							"Brak połaczenia z serwerem."));
		}
	}

	/**
	 * Result that the upload worker hands from doInBackground to done.
	 */
	private enum UploadStatus {
		OK, BAD_FORMAT, TOO_BIG, UNKNOWN
	}

	/**
	 * Asks the pbx to delete announcement id and shows an error if the pbx reports one or the call
	 * fails.
	 */
	void delAnnouncementRequest(final int id) {
		ProgressContentPanel content = new ProgressContentPanel(
				I18UIManager.getString("PLEASE_WAIT", "Proszę czekać..."));

		if (LibraPC.getController().isPbxConnected()) {
			InternalDialog.Worker worker = new InternalDialog.Worker(content,
					false, 0) {

				@Override
				public Object doInBackground() {
					// Return value
					Boolean rVal = false;

					try {
						String jsonStr = LibraPC.getController()
								.deletePbxAnnouncement(id);
						JSONObject root = (JSONObject) JSONValue
								.parse(jsonStr);
						// The JSON "error" flag is inverted, so true means the deletion succeeded;
						// if the call throws, the status stays false.
						rVal = !(Boolean) root.get("error");
						System.out.println("rVal="+rVal);
						System.out.println(jsonStr);
					} catch (PbxOperationException ex) {
						Logger.getLogger(ConnectionsController.class.getName())
								.log(Level.SEVERE, null, ex);
					}

					return rVal;
				}

				@Override
				// update gui from uiThread
				public void done() {
					content.close(InternalDialog.ModalResult.OK);

					if (!isDone() || isCancelled()) {
						return;
					}

					Object rVal = null;
					try {
						rVal = get();
					} catch (InterruptedException ex) {
						Logger.getLogger(ConnectionsController.class.getName())
								.log(Level.SEVERE, null, ex);
					} catch (ExecutionException ex) {
						Logger.getLogger(ConnectionsController.class.getName())
								.log(Level.SEVERE, null, ex);
					}

					// The Boolean result is read back through its string form; false, including
					// after a failed call, shows the delete error.
					boolean bVal = Boolean.valueOf(rVal.toString());
					if (!bVal) {
						InternalDialog.showError(I18UIManager
								.getString(
										"DELETE_ERROR",
										"Kasowanie nie powiodło się. \n Brak zapowiedzi lub zapowiedź jest aktualnie odtwarzana"));
					}
				}
			};

			InternalDialog.showModal(
					LibraPC.mainPanel.getRootPane().getContentPane(), content,
					true, "LibraWeb", worker);
		} else {
			InternalDialog
					.showError(I18UIManager.getString("NO_CONNECTION",
							"Brak połaczenia z serwerem."));
		}
	}
}
