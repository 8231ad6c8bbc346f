/*
 * Fetches the PBX's licence table as JSON, caches each licence's permanent and temporary code,
 * count, countdown, period and limit in fields, and pushes them to an ILicensesView. It also
 * submits new licence codes and can restart the PBX. Every submission goes through setCodeRequest,
 * which runs on a SwingWorker, sends a 15-slot array with only the edited slot filled, re-reads
 * the table and judges acceptance by whether that slot's count changed. The codes and counts
 * written by updateView are the baseline each submission compares against, so the comparison only
 * means something once a refresh has finished. Results reach the view through its message methods:
 * the EQUALS, ERROR and WRONG outcomes are followed by a fresh updateView, while acceptance only
 * shows the restart message.
 */
package pl.solletec.Libra.LibraPC.panels.administration.licenses;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.RestartReason;
import pl.solletec.Libra.LibraPC.panels.main.IDone;
import pl.solletec.Libra.LibraPC.panels.main.MainPanelController;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;

/**
 * All PBX access here goes through LibraPC.getController(). The cached fields are written only in
 * the synchronous reset at the start of updateView and in its worker's done(). The setters read
 * them as the baseline for the next submission.
 */
public class LicensesController {

    /**
     * Liczba pozycji w tablicy licencji wysyłanej do centrali
     */
    public static final int LICENSES_COUNT = 15;

    /**
     * Each constant's ordinal is the position of its licence in the PBX's "license" array, both
     * when reading and when building the array sent by setCodeRequest. Reordering or inserting
     * constants therefore shifts every wire position. The 15 constants match LICENSES_COUNT, and
     * WIRETAPPING at ordinal 14 is the last slot.
     */
    public enum JSON_LICENSE_ARRAY_INDEX {
        VOIP_ACCOUNTS,
        VOIP_CHANNELS,
        REC_CHANNELS,
        REC_CODEC,
        VOIP_VIDEO,
        QUEUING,
        T38,
        CONF_ROOM,
        TAPI,
        G729_CHANNELS,
        /**
         * Slot 10 is read by no screen.
         */
        RESERVED,
        SUBSCR_EXTERNAL,
        LINK_CHANNELS,
        ADDITIONAL_VIRTUAL_EXTENSIONS,
        WIRETAPPING;
    }

    /**
     * Outcome of one setCodeRequest. EQUALS means the entered code, minus hyphens, matches the
     * stored one ignoring case. OK means the slot's count read back differs from the count before
     * the request, and WRONG means it is unchanged. ERROR means the PBX was not connected or an
     * operation exception was logged. done() maps each outcome to one view message.
     */
    public enum LICENSE_ERROR_CODE { EQUALS, WRONG, ERROR, OK }

    /**
     * Target of every result. It is set once in the constructor and is only called from done() or
     * an invokeLater runnable, both of which run on the Swing event thread.
     */
    private ILicensesView   view;

    /**
     * Zmienne okreslajace co nalezy ustawic w kontrolkach
     */
    private String voipAccountsCode = null, voipVideoCode = null, voipChannelsCode = null,
                    recChannelsCode = null, recCodecCode = null, queueCode = null, t38Code = null,
                    confRoomCode = null, tapiCode = null, g729Code = null,
                    subscrExternalCode = null, linkChannelsCode = null, addVirtExtsCode = null,
                    wiretappingCode = null;

    /**
     * Temporary counterparts of the code fields above, filled from each slot's "tmpCode" key and
     * used as the baseline by the Tmp setters. Like the permanent codes, they are null until the
     * first successful refresh, and a null baseline never produces EQUALS because
     * equalsIgnoreCase(null) is false.
     */
    private String voipAccountsCodeTmp = null, voipVideoCodeTmp = null, voipChannelsCodeTmp = null,
                    recChannelsCodeTmp = null, recCodecCodeTmp = null, queueCodeTmp = null, t38CodeTmp = null,
                    confRoomCodeTmp = null, tapiCodeTmp = null, g729CodeTmp = null,
                    subscrExternalCodeTmp = null, linkChannelsCodeTmp = null, addVirtExtsCodeTmp = null,
                    wiretappingCodeTmp = null;

    /**
     * Permanent counts from each slot's "count" key, which setCodeRequest compares with the count
     * read back after sending a code; they stay 0 until the first refresh. recCodecType takes the
     * "count" value of the REC_CODEC slot and is handed to the view as a codec type.
     */
    private int     voipAccountsCount = 0, voipVideoCount = 0, voipChannelsCount = 0,
                    recChannelsCount = 0, recCodecType = 0, queueCount = 0, t38Count = 0,
                    confRoomCount = 0, tapiCount = 0, g729Count = 0,
                    subscrExternalCount = 0, linkChannelsCount = 0, addVirtExtsCount = 0,
                    wiretappingCount = 0;

    /**
     * Temporary counts from "tmpCodeCount", the baseline for the Tmp setters. Example: if
     * queueCountTmp is 2 and after sending a temporary code the PBX reports tmpCodeCount 5 for
     * QUEUING, the request yields OK; a reported value of 2 yields WRONG.
     */
    private int     voipAccountsCountTmp = 0, voipVideoCountTmp = 0, voipChannelsCountTmp = 0,
                    recChannelsCountTmp = 0, recCodecCountTmp = 0, queueCountTmp = 0, t38CountTmp = 0,
                    confRoomCountTmp = 0, tapiCountTmp = 0, g729CountTmp = 0,
                    subscrExternalCountTmp = 0, linkChannelsCountTmp = 0, addVirtExtsCountTmp = 0,
                    wiretappingCountTmp = 0;

    /**
     * Read from the root "licenseTmpToken" key on each successful refresh and passed to the view
     * as its last argument.
     */
    private String tokenTmp = null;

    /**
     * Text shown after a non-modem restart once the restart dialog completes. It is looked up when
     * the controller is constructed, not at display time.
     */
    private final String RECONNECTED = I18UIManager.getString("RECONNECTED", "Połączono ponownie.");

    /**
     * Only stores the view and fetches nothing. The view gets no data, and every baseline keeps
     * its default, until updateViewRequest or another path runs updateView.
     */
    public LicensesController(ILicensesView view) {
        this.view = view;
    }

    /**
     * Public entry point for a refresh. It returns at once, because updateView only zeroes the
     * timing fields and starts a background fetch.
     */
    public void updateViewRequest() {
        updateView();
    }

    /**
     * Shared path for all 26 setters. newCode is the user's entry, prevCode and prevCount are the
     * cached baseline for the slot, and jsonIdx is the slot's ordinal. The two keys choose between
     * the permanent pair ("code", "count") and the temporary pair ("tmpCode", "tmpCodeCount"). The
     * baseline arguments are read when a setter is called, so they reflect the latest refresh that
     * had finished by then.
     */
    public void setCodeRequest(final String newCode, final String prevCode, final int prevCount, final int jsonIdx,
            final String jsonCodeKey, final String jsonCountKey) {
        // The PBX round trip runs in doInBackground off the event thread, and the outcome is
        // handled in done(). Each call creates and starts its own worker.
        SwingWorker<LICENSE_ERROR_CODE, Object> worker = new SwingWorker<LICENSE_ERROR_CODE, Object>() {
            @Override
            protected LICENSE_ERROR_CODE doInBackground() {
                // Hyphens are stripped only from the new code, and case is ignored: "AB12-CD34"
                // against a stored "ab12cd34" returns EQUALS without contacting the PBX. A null
                // newCode throws here, which reaches done() as an ExecutionException and shows
                // errorMessage.
                if(newCode.replaceAll("-", "").equalsIgnoreCase(prevCode)) {
                    return LICENSE_ERROR_CODE.EQUALS;
                } else {
                    /**
                     * Połączona? To wysyłaj zapytanie
                     */
                    if(LibraPC.getController().isPbxConnected()) {
                        /**
                         * Obsługa przezentacji licencji (JOSN)
                         */
                        JSONObject json = new JSONObject();
                        // The payload has the form {"license": [...]} with LICENSES_COUNT entries,
                        // so the PBX always receives a full-length array in which every slot but
                        // one is an empty object.
                        JSONArray array = new JSONArray();
                        // The code goes out exactly as typed, hyphens included; only the EQUALS
                        // test above removes them.
                        JSONObject jcode = new JSONObject();

                        jcode.put(jsonCodeKey, newCode);

                        /**
                         * Tablica licencji z dodanym kodem na odpowiednim
                         * miejscu.
                         */
                        for(int i=0; i < LICENSES_COUNT; ++i) {
                            // Example: for T38 jsonIdx is 6, so positions 0 to 5 and 7 to 14 hold
                            // {} and position 6 holds {"code": newCode} or {"tmpCode": newCode}. A
                            // jsonIdx of LICENSES_COUNT or more would leave every slot empty.
                            if(i == jsonIdx) {
                                array.add(jcode);
                            } else {
                                array.add(new JSONObject());
                            }
                        }

                        // json.toString() serialises the map through json-simple, producing the
                        // JSON text handed to updatePbxData.
                        json.put("license", array);

                        // The send and the re-read run in order inside one try. The table is
                        // fetched again only after updatePbxData returns, so the count read back
                        // reflects how the PBX handled the code. Either checked exception skips
                        // the comparison and falls through to ERROR.
                        try {
                            /**
                             * To lecim do LIBRA!
                             */
                            LibraPC.getController().updatePbxData(json.toString());
                            /**
                             * Odbieramy odpowiedź
                             */
                            JSONObject jsonRVal = (JSONObject)JSONValue.parse(LibraPC.getController().getPbxLicenses());
                            /**
                             * Odbieramy listę licencji
                             */
                            JSONArray arrayRVal = (JSONArray)jsonRVal.get("license");
                            // json-simple parses whole numbers as Long, hence the cast to Number
                            // and intValue(). A reply without the key, a shorter array or a
                            // non-object reply throws an unchecked exception here. done() receives
                            // that as an ExecutionException and shows errorMessage without
                            // refreshing.
                            int countRVal = ((Number)((JSONObject)arrayRVal.get(jsonIdx)).get(jsonCountKey)).intValue();

                            /**
                             * rozpoznajemy czy licencja zsotała zaakcetpowana
                             * : )
                             */
                            if(prevCount != countRVal)
                                return LICENSE_ERROR_CODE.OK;
                            else
                                return LICENSE_ERROR_CODE.WRONG;
                        } catch (PbxOperationException ex) {
                            // Logged with no message text. Control then leaves the try and reaches
                            // the ERROR return below.
                            Logger.getLogger(LicensesController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        catch (PbxNoConnectionException ex) {
                            // Handled like the operation failure: the exception is logged and the
                            // result is ERROR, so the view shows errorMessage and then refreshes.
                            Logger.getLogger(LicensesController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    // Reached when the PBX is not connected, in which case nothing is sent, or
                    // after either logged exception.
                    return LICENSE_ERROR_CODE.ERROR;
                }
            }

            // Runs on the event thread after doInBackground finishes. get() rethrows any unchecked
            // exception from the background code as an ExecutionException.
            @Override
            protected void done() {
                try {
                    LICENSE_ERROR_CODE rVal = get();
                    // EQUALS, ERROR and WRONG each show their message and then refresh, so the
                    // cached fields and the controls return to what the PBX reports. OK only shows
                    // restartMessage and leaves the cached values as they were before the request.
                    switch(rVal) {
                        case EQUALS:
                            view.equalsCodeMessage();
                            updateView();
                            break;
                        case ERROR:
                            view.errorMessage();
                            updateView();
                            break;
                        case WRONG:
                            view.wrongCodeMessage();
                            updateView();
                            break;
                        // No updateView here, so the baseline keeps its pre-request values until a
                        // later refresh, such as the one showModalAndRestartRequest starts.
                        case OK:
                            view.restartMessage();
                            break;
                    }
                } catch (InterruptedException ex) {
                    // Neither exception path refreshes the view, unlike the enumerated outcomes
                    // above.
                    view.errorMessage();
                } catch (ExecutionException ex) {
                    view.errorMessage();
                }
            }
        };

        // execute() schedules the worker and returns immediately; the outcome arrives only through
        // done().
        worker.execute();
    }

    /**
     * Zmiana kodu licencji
     *
     * @param code
     */
    public void setVoipAccountsCodeRequest(String code) {
        // Each setter in this group differs only in the cached fields and the slot ordinal it
        // passes, and all of them use the permanent keys "code" and "count". Passing another
        // licence's fields would compare against the wrong baseline and misjudge acceptance.
        setCodeRequest(code, voipAccountsCode, voipAccountsCount,
                JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal(), "code", "count");
    }

    /**
     * VOIP_VIDEO is ordinal 4. The setters are not in slot order, so the enum constant, not a
     * setter's place in the file, decides the slot.
     */
    void setVoipVideoCodeRequest(String code) {
        setCodeRequest(code, voipVideoCode, voipVideoCount,
                JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal(), "code", "count");
    }

    void setQueueCodeRequest(String code) {
        setCodeRequest(code, queueCode, queueCount,
                JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal(), "code", "count");
    }

    void setT38CodeRequest(String code) {
        setCodeRequest(code, t38Code, t38Count,
                JSON_LICENSE_ARRAY_INDEX.T38.ordinal(), "code", "count");
    }

    void setConfRoomCodeRequest(String code) {
        setCodeRequest(code, confRoomCode, confRoomCount,
                JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal(), "code", "count");
    }

    /**
     * Public, like the accounts and recording-channel setters; the other setters are
     * package-private.
     */
    public void setVoipChannelsCodeRequest(String code) {
        setCodeRequest(code, voipChannelsCode, voipChannelsCount,
                JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal(), "code", "count");
    }

    public void setRecChannelsCodeRequest(String code) {
        setCodeRequest(code, recChannelsCode, recChannelsCount,
                JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal(), "code", "count");
    }

    void setTapiCodeRequest(String code) {
        setCodeRequest(code, tapiCode, tapiCount,
                JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal(), "code", "count");
    }

    void setG729CodeRequest(String code) {
        setCodeRequest(code, g729Code, g729Count,
                JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal(), "code", "count");
    }

    void setSubscrExternalCodeRequest(String code) {
        setCodeRequest(code, subscrExternalCode, subscrExternalCount,
                JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal(), "code", "count");
    }

    void setLinkChannelsCodeRequest(String code) {
        setCodeRequest(code, linkChannelsCode, linkChannelsCount,
                JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal(), "code", "count");
    }

    void setAddidionalVirtualExtensionsCodeRequest(String code) {
        setCodeRequest(code, addVirtExtsCode, addVirtExtsCount,
                JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal(), "code", "count");
    }

    /**
     * Archiver access is stored in the WIRETAPPING slot, ordinal 14, the last entry of the array.
     */
    void setArchiverAccessEnabledCodeRequest(String code) {
        setCodeRequest(code, wiretappingCode, wiretappingCount,
                JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal(), "code", "count");
    }

    /**
     * Tymczasowa zmiana kodu licencji
     * @param code
     */
    public void setVoipAccountsTmpCodeRequest(String code) {
        // The temporary group matches the permanent setters, except that the baseline comes from
        // the Tmp fields and the keys are "tmpCode" and "tmpCodeCount". The payload therefore
        // carries the code under "tmpCode", and acceptance is judged on tmpCodeCount.
        setCodeRequest(code, voipAccountsCodeTmp, voipAccountsCountTmp,
                JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setVoipVideoTmpCodeRequest(String code) {
        setCodeRequest(code, voipVideoCodeTmp, voipVideoCountTmp,
                JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setQueueTmpCodeRequest(String code) {
        setCodeRequest(code, queueCodeTmp, queueCountTmp,
                JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setT38TmpCodeRequest(String code) {
        setCodeRequest(code, t38CodeTmp, t38CountTmp,
                JSON_LICENSE_ARRAY_INDEX.T38.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setConfRoomTmpCodeRequest(String code) {
        setCodeRequest(code, confRoomCodeTmp, confRoomCountTmp,
                JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal(), "tmpCode", "tmpCodeCount");
    }

    public void setVoipChannelsTmpCodeRequest(String code) {
        setCodeRequest(code, voipChannelsCodeTmp, voipChannelsCountTmp,
                JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal(), "tmpCode", "tmpCodeCount");
    }

    public void setRecChannelsTmpCodeRequest(String code) {
        setCodeRequest(code, recChannelsCodeTmp, recChannelsCountTmp,
                JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setTapiTmpCodeRequest(String code) {
        setCodeRequest(code, tapiCodeTmp, tapiCountTmp,
                JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setG729TmpCodeRequest(String code) {
        setCodeRequest(code, g729CodeTmp, g729CountTmp,
                JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setSubscrExternalTmpCodeRequest(String code) {
        setCodeRequest(code, subscrExternalCodeTmp, subscrExternalCountTmp,
                JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setLinkChannelsTmpCodeRequest(String code) {
        setCodeRequest(code, linkChannelsCodeTmp, linkChannelsCountTmp,
                JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal(), "tmpCode", "tmpCodeCount");
    }

    void setAddidionalVirtualExtensionsTmpCodeRequest(String code) {
        setCodeRequest(code, addVirtExtsCodeTmp, addVirtExtsCountTmp,
                JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal(), "tmpCode", "tmpCodeCount");
    }

    /**
     * Uses the same WIRETAPPING slot as the permanent archiver setter, only with the temporary
     * keys.
     */
    void setArchiverAccessEnabledTmpCodeRequest(String code) {
        setCodeRequest(code, wiretappingCodeTmp, wiretappingCountTmp,
                JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal(), "tmpCode", "tmpCodeCount");
    }


    /**
     * Restarts the PBX for a licence change. With delayedRestart false it also shows a modal
     * countdown dialog and runs the follow-up in IDone.done() when that dialog finishes. Does
     * nothing when the PBX is not connected.
     */
    public void showModalAndRestartRequest(final boolean delayedRestart) {
        if(!LibraPC.getController().isPbxConnected()) {
            return;
        }

        try {
            // Stays 0 for a delayed restart; in that case no dialog is shown and the value is
            // never used.
            int seconds = 0;
            // Starts an asynchronous refresh before the restart command. The fetch runs on its own
            // worker, so its result may arrive before or after the restart is issued.
            updateView();

            if(!delayedRestart) {
                // The reboot time is read before doPbxRestart is called and is then passed to the
                // dialog as its seconds argument.
                seconds = LibraPC.getController().getPbxRebootTime(false);
            }

            // Issued in both modes with RestartReason.LICENSE. If this throws, no dialog is shown
            // and the failure is only logged.
            LibraPC.getController().doPbxRestart(delayedRestart, RestartReason.LICENSE);

            if(!delayedRestart)
            {
                // The callback runs when the dialog finishes, and what it does depends on the
                // application type.
                MainPanelController.showModalPbxRestartDialog(seconds, new IDone(){
                    @Override
                    public void done() {
                        try {
                            // Half-second pause before the follow-up. An interruption is logged
                            // and the follow-up still runs.
                            Thread.sleep(500);
                        }
                        catch (InterruptedException ex) {
                            PLogger.get().log(Level.SEVERE, ex.toString());
                        }

                        // In the DESKTOP_MODEM application type, an active modem connection is
                        // dropped and no message is shown; an inactive modem leads to no action at
                        // all.
                        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.DESKTOP_MODEM) {
                            if (LibraPC.getController().isModemActive()) {
                                LibraPC.getController().disconnectModem();
                            }
                        }
                        else
                        {
                            // Every other application type gets an informational internal dialog
                            // on the main panel's content pane. It shows the RECONNECTED text
                            // under a title built by updatePbxTypeString from "LibraWeb".
                            JOptionPane.showInternalMessageDialog(LibraPC.mainPanel.getRootPane().getContentPane(), RECONNECTED,
                                   LibraPC.getController().updatePbxTypeString("LibraWeb"), JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                });
            }
        }
        catch (PbxOperationException ex) {
            // Failures from the reboot-time or restart calls are logged with the exception text
            // only; this method shows the user no error message.
            PLogger.get().log(Level.SEVERE, ex.toString());
        }
    }

    /**
     * Per-licence timing and limit values. The Countdown fields come from "tmpCodeCountdown", the
     * Period fields from "tmpCodePeriod", and the L fields from "limit". Only the comparison of L
     * with the count reaches the view: a limit of 8 with a count of 10 passes true, while 10 and
     * 10 pass false.
     */
    private int voipAccountsCountdownTmp = 0, voipAccountsPeriodTmp = 0, voipAccountsL = 0,
                voipVideoCountdownTmp = 0, voipVideoPeriodTmp = 0, voipVideoL = 0,
                voipChannelsCountdownTmp = 0, voipChannelsPeriodTmp = 0, voipChannelsL = 0,
                recChannelsCountdownTmp = 0, recChannelsPeriodTmp = 0, recChannelsL = 0,
                recCodecCountdownTmp = 0, recCodecPeriodTmp = 0, recCodecL = 0,
                queueCountdownTmp = 0, queuePeriodTmp = 0, queueL = 0,
                t38CountdownTmp = 0, t38PeriodTmp = 0, t38L = 0,
                confRoomCountdownTmp = 0, confRoomPeriodTmp = 0, confRoomL = 0,
                tapiCountdownTmp = 0, tapiPeriodTmp = 0, tapiL = 0,
                g729CountdownTmp = 0, g729PeriodTmp = 0, g729L = 0,
                subscrExternalCountdownTmp = 0, subscrExternalPeriodTmp = 0, subscrExternalL = 0,
                linkChannelsCountdownTmp = 0, linkChannelsPeriodTmp = 0, linkChannelsL = 0,
                addVirtExtsCountdownTmp = 0, addVirtExtsPeriodTmp = 0, addVirtExtsL = 0,
                wiretappingCountdownTmp = 0, wiretappingPeriodTmp = 0, wiretappingL = 0;

    /**
     * Aktualizowanie informacji o licencjach
     */
    private void updateView() {

        /**
         * Ponowne ustawianie czasów
         */
        voipAccountsCountdownTmp = 0; voipAccountsPeriodTmp = 0; voipAccountsL = 0;
        // Zeroed synchronously, before the fetch starts, so a new refresh never carries over
        // timing values from an earlier response. The code and count fields are not reset here and
        // keep their old values if the fetch fails.
        voipVideoCountdownTmp = 0; voipVideoPeriodTmp = 0; voipVideoL = 0;
        voipChannelsCountdownTmp = 0; voipChannelsPeriodTmp = 0; voipChannelsL = 0;
        recChannelsCountdownTmp = 0; recChannelsPeriodTmp = 0; recChannelsL = 0;
        recCodecCountdownTmp = 0; recCodecPeriodTmp = 0; recCodecL = 0;
        queueCountdownTmp = 0; queuePeriodTmp = 0; queueL = 0;
        t38CountdownTmp = 0; t38PeriodTmp = 0; t38L = 0;
        confRoomCountdownTmp = 0; confRoomPeriodTmp = 0; confRoomL = 0;
        tapiCountdownTmp = 0; tapiPeriodTmp = 0; tapiL = 0;
        g729CountdownTmp = 0; g729PeriodTmp = 0; g729L = 0;
        subscrExternalCountdownTmp = 0; subscrExternalPeriodTmp = 0; subscrExternalL = 0;
        linkChannelsCountdownTmp = 0; linkChannelsPeriodTmp = 0; linkChannelsL = 0;
        addVirtExtsCountdownTmp = 0; addVirtExtsPeriodTmp = 0; addVirtExtsL = 0;
        wiretappingCountdownTmp = 0; wiretappingPeriodTmp = 0; wiretappingL = 0;

        // The fetch runs off the event thread. done() then parses the reply, fills every cached
        // field and schedules a single view update.
        SwingWorker<String, String> worker = new SwingWorker<String, String>() {
            @Override
            protected String doInBackground() {
                // When the PBX is not connected the worker returns null, and done() then leaves
                // all fields and the view unchanged.
                if(LibraPC.getController().isPbxConnected()) {
                    try {
                        // Returns the raw JSON text; setCodeRequest uses the same call for its
                        // read-back.
                        return LibraPC.getController().getPbxLicenses();
                    }
                    catch (PbxOperationException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                    }
                }
                // Null also follows a logged PbxOperationException, with the same effect as no
                // connection.
                return null;
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows failures of the background step. Every exception in this
                    // method, including parse failures below, ends in the empty catch at the
                    // bottom, which leaves the view as it was.
                    String jsonStr = get();
                    if(jsonStr != null) {
                        // Expected shape: a root object with a "license" array and a
                        // "licenseTmpToken" value. A reply that is not a JSON object fails the
                        // cast and ends the refresh through the outer catch.
                        JSONObject root = (JSONObject)JSONValue.parse(jsonStr);
                        JSONArray array = (JSONArray)root.get("license");
                        // Calling toString() on an absent key throws NullPointerException. Without
                        // "licenseTmpToken", no licence field is updated and the view is not
                        // called.
                        tokenTmp = root.get("licenseTmpToken").toString();

                        // VoIP Accounts
                        try {
                            // Each licence is parsed in its own try with the same seven keys. Only
                            // IndexOutOfBoundsException, raised when the array is too short for
                            // the slot's ordinal, is handled here, by resetting that licence to ""
                            // and zeros. A 12-entry array, for example, resets LINK_CHANNELS,
                            // ADDITIONAL_VIRTUAL_EXTENSIONS and WIRETAPPING. A missing key or a
                            // non-object slot aborts the whole refresh instead, leaving earlier
                            // licences updated and later ones untouched.
                            voipAccountsCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("code").toString();
                            voipAccountsCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("count")).intValue();
                            voipAccountsCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("tmpCode").toString();
                            voipAccountsCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("tmpCodeCount")).intValue();
                            voipAccountsCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("tmpCodeCountdown")).intValue();
                            voipAccountsPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("tmpCodePeriod")).intValue();
                            // The limit is used only for the L < count flag computed when the view
                            // is updated.
                            voipAccountsL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_ACCOUNTS.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e) {
                            // Ustawienie wartości domyślnych
                            voipAccountsCode = ""; voipAccountsCount = 0;
                            // With these defaults the view sees an empty licence, and the setters
                            // get an empty baseline code and a count of 0. An entry that is empty
                            // or made only of hyphens then matches that baseline and yields
                            // EQUALS.
                            voipAccountsCodeTmp = ""; voipAccountsCountTmp = 0;
                            voipAccountsCountdownTmp = 0; voipAccountsPeriodTmp = 0; voipAccountsL = 0;
                        }

                        // VoIP Video
                        try {
                            // The blocks run in this reading order, not slot order. This decides
                            // which licences are already updated when a later block aborts the
                            // refresh.
                            voipVideoCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("code").toString();
                            voipVideoCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("count")).intValue();
                            voipVideoCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("tmpCode").toString();
                            voipVideoCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("tmpCodeCount")).intValue();
                            voipVideoCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("tmpCodeCountdown")).intValue();
                            voipVideoPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("tmpCodePeriod")).intValue();
                            voipVideoL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_VIDEO.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e) {
                            // Ustawienie wartości domyślnych
                            voipVideoCode = ""; voipVideoCount = 0;
                            voipVideoCodeTmp = ""; voipVideoCountTmp = 0;
                            voipVideoCountdownTmp = 0; voipVideoPeriodTmp = 0; voipVideoL = 0;
                        }

                        // VoIP Channels
                        try {
                            voipChannelsCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("code").toString();
                            voipChannelsCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("count")).intValue();
                            voipChannelsCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("tmpCode").toString();
                            voipChannelsCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
                            voipChannelsCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("tmpCodeCountdown")).intValue();
                            voipChannelsPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("tmpCodePeriod")).intValue();
                            voipChannelsL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.VOIP_CHANNELS.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e) {
                            // Ustawienie wartości domyślnych
                            voipChannelsCode = ""; voipChannelsCount = 0;
                            voipChannelsCodeTmp = ""; voipChannelsCountTmp = 0;
                            voipChannelsCountdownTmp = 0; voipChannelsPeriodTmp = 0; voipChannelsL = 0;
                        }

                        // Rec Channels
                        try {
                            recChannelsCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("code").toString();
                            recChannelsCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("count")).intValue();
                            recChannelsCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("tmpCode").toString();
                            recChannelsCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
                            recChannelsCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("tmpCodeCountdown")).intValue();
                            recChannelsPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("tmpCodePeriod")).intValue();
                            recChannelsL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CHANNELS.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            recChannelsCode = ""; recChannelsCount = 0;
                            recChannelsCodeTmp = ""; recChannelsCountTmp = 0;
                            recChannelsCountdownTmp = 0; recChannelsPeriodTmp = 0; recChannelsL = 0;
                        }

                        // Rec Codec
                        try {
                            recCodecCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("code").toString();
                            // The REC_CODEC slot's "count" goes into recCodecType, which the view
                            // receives as its codec type. No setter in this class sends a code for
                            // this slot.
                            recCodecType = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("count")).intValue();
                            recCodecCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("tmpCode").toString();
                            recCodecCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("tmpCodeCount")).intValue();
                            recCodecCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("tmpCodeCountdown")).intValue();
                            recCodecPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("tmpCodePeriod")).intValue();
                            recCodecL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.REC_CODEC.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            recCodecCode = ""; recCodecType = 0;
                            recCodecCodeTmp = ""; recCodecCountTmp = 0;
                            recCodecCountdownTmp = 0; recCodecPeriodTmp = 0; recCodecL = 0;
                        }

                        // Queue
                        try {
                            queueCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("code").toString();
                            queueCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("count")).intValue();
                            queueCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("tmpCode").toString();
                            queueCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("tmpCodeCount")).intValue();
                            queueCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("tmpCodeCountdown")).intValue();
                            queuePeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("tmpCodePeriod")).intValue();
                            queueL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.QUEUING.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            queueCode = ""; queueCount = 0;
                            queueCodeTmp = ""; queueCountTmp = 0;
                            queueCountdownTmp = 0; queuePeriodTmp = 0; queueL = 0;
                        }

                        // T.38
                        try {
                            t38Code = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("code").toString();
                            t38Count = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("count")).intValue();
                            t38CodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("tmpCode").toString();
                            t38CountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("tmpCodeCount")).intValue();
                            t38CountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("tmpCodeCountdown")).intValue();
                            t38PeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("tmpCodePeriod")).intValue();
                            t38L = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.T38.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            t38Code = ""; t38Count = 0;
                            t38CodeTmp = ""; t38CountTmp = 0;
                            t38CountdownTmp = 0; t38PeriodTmp = 0; t38L = 0;
                        }

                        // Conf Room
                        try {
                            confRoomCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("code").toString();
                            confRoomCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("count")).intValue();
                            confRoomCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("tmpCode").toString();
                            confRoomCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("tmpCodeCount")).intValue();
                            confRoomCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("tmpCodeCountdown")).intValue();
                            confRoomPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("tmpCodePeriod")).intValue();
                            confRoomL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.CONF_ROOM.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            confRoomCode = ""; confRoomCount = 0;
                            confRoomCodeTmp = ""; confRoomCountTmp = 0;
                            confRoomCountdownTmp = 0; confRoomPeriodTmp = 0; confRoomL = 0;
                        }

                        // TAPI
                        try {
                            tapiCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("code").toString();
                            tapiCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("count")).intValue();
                            tapiCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("tmpCode").toString();
                            tapiCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("tmpCodeCount")).intValue();
                            tapiCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("tmpCodeCountdown")).intValue();
                            tapiPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("tmpCodePeriod")).intValue();
                            tapiL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.TAPI.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            tapiCode = ""; tapiCount = 0;
                            tapiCodeTmp = ""; tapiCountTmp = 0;
                            tapiCountdownTmp = 0; tapiPeriodTmp = 0; tapiL = 0;
                        }

                        // G.729
                        try {
                            g729Code = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("code").toString();
                            g729Count = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("count")).intValue();
                            g729CodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("tmpCode").toString();
                            g729CountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
                            g729CountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("tmpCodeCountdown")).intValue();
                            g729PeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("tmpCodePeriod")).intValue();
                            g729L = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.G729_CHANNELS.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Ustawienie wartości domyślnych
                            g729Code = ""; g729Count = 0;
                            g729CodeTmp = ""; g729CountTmp = 0;
                            g729CountdownTmp = 0; g729PeriodTmp = 0; g729L = 0;
                        }

                        // Subscr External
                        try {
                            subscrExternalCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("code").toString();
                            subscrExternalCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("count")).intValue();
                            subscrExternalCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("tmpCode").toString();
                            subscrExternalCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("tmpCodeCount")).intValue();
                            subscrExternalCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("tmpCodeCountdown")).intValue();
                            subscrExternalPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("tmpCodePeriod")).intValue();
                            subscrExternalL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.SUBSCR_EXTERNAL.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Set the default values
                            subscrExternalCode = ""; subscrExternalCount = 0;
                            subscrExternalCodeTmp = ""; subscrExternalCountTmp = 0;
                            subscrExternalCountdownTmp = 0; subscrExternalPeriodTmp = 0; subscrExternalL = 0;
                        }

                        // Link Channels
                        try {
                            linkChannelsCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("code").toString();
                            linkChannelsCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("count")).intValue();
                            linkChannelsCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("tmpCode").toString();
                            linkChannelsCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("tmpCodeCount")).intValue();
                            linkChannelsCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("tmpCodeCountdown")).intValue();
                            linkChannelsPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("tmpCodePeriod")).intValue();
                            linkChannelsL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.LINK_CHANNELS.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Set the default values
                            linkChannelsCode = ""; linkChannelsCount = 0;
                            linkChannelsCodeTmp = ""; linkChannelsCountTmp = 0;
                            linkChannelsCountdownTmp = 0; linkChannelsPeriodTmp = 0; linkChannelsL = 0;
                        }

                        // Additional Virtual Extensions
                        try {
                            addVirtExtsCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("code").toString();
                            addVirtExtsCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("count")).intValue();
                            addVirtExtsCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("tmpCode").toString();
                            addVirtExtsCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("tmpCodeCount")).intValue();
                            addVirtExtsCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("tmpCodeCountdown")).intValue();
                            addVirtExtsPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("tmpCodePeriod")).intValue();
                            addVirtExtsL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.ADDITIONAL_VIRTUAL_EXTENSIONS.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Set the default values
                            addVirtExtsCode = ""; addVirtExtsCount = 0;
                            addVirtExtsCodeTmp = ""; addVirtExtsCountTmp = 0;
                            addVirtExtsCountdownTmp = 0; addVirtExtsPeriodTmp = 0; addVirtExtsL = 0;
                        }

                        // Wiretapping (archiver access)
                        try {
                            // Wiretapping is parsed last, so an abort in any earlier block leaves
                            // these fields at their previous values.
                            wiretappingCode = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("code").toString();
                            wiretappingCount = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("count")).intValue();
                            wiretappingCodeTmp = ((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("tmpCode").toString();
                            wiretappingCountTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("tmpCodeCount")).intValue();
                            wiretappingCountdownTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("tmpCodeCountdown")).intValue();
                            wiretappingPeriodTmp = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("tmpCodePeriod")).intValue();
                            wiretappingL = ((Number)((JSONObject)array.get(JSON_LICENSE_ARRAY_INDEX.WIRETAPPING.ordinal())).get("limit")).intValue();
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // Set the default values
                            wiretappingCode = ""; wiretappingCount = 0;
                            wiretappingCodeTmp = ""; wiretappingCountTmp = 0;
                            wiretappingCountdownTmp = 0; wiretappingPeriodTmp = 0; wiretappingL = 0;
                        }

                        // The view call is queued on the event thread again even though done()
                        // already runs there. It therefore executes after done() returns and reads
                        // the fields at that moment.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // The arguments follow ILicensesView's order, in which archiver
                                // access (the wiretapping fields) comes sixth in each group, after
                                // queue. Each limit flag is true when the PBX's limit is below the
                                // count, and recCodecType is boxed to Integer.
                                view.updateView(voipAccountsCode, voipVideoCode, voipChannelsCode, recChannelsCode,
                                                queueCode, wiretappingCode, t38Code, confRoomCode,
                                                tapiCode, g729Code, subscrExternalCode, linkChannelsCode,
                                                addVirtExtsCode,
                                                voipAccountsCodeTmp, voipVideoCodeTmp, voipChannelsCodeTmp, recChannelsCodeTmp,
                                                queueCodeTmp, wiretappingCodeTmp, t38CodeTmp, confRoomCodeTmp,
                                                tapiCodeTmp, g729CodeTmp, subscrExternalCodeTmp, linkChannelsCodeTmp,
                                                addVirtExtsCodeTmp,
                                                voipAccountsCount, voipVideoCount, voipChannelsCount, recChannelsCount,
                                                queueCount, wiretappingCount, t38Count, confRoomCount,
                                                tapiCount, g729Count, subscrExternalCount, linkChannelsCount,
                                                addVirtExtsCount,
                                                voipAccountsCountTmp, voipVideoCountTmp, voipChannelsCountTmp, recChannelsCountTmp,
                                                queueCountTmp, wiretappingCountTmp, t38CountTmp, confRoomCountTmp,
                                                tapiCountTmp, g729CountTmp, subscrExternalCountTmp, linkChannelsCountTmp,
                                                addVirtExtsCountTmp,
                                                voipAccountsCountdownTmp, voipVideoCountdownTmp, voipChannelsCountdownTmp, recChannelsCountdownTmp,
                                                queueCountdownTmp, wiretappingCountdownTmp, t38CountdownTmp, confRoomCountdownTmp,
                                                tapiCountdownTmp, g729CountdownTmp, subscrExternalCountdownTmp, linkChannelsCountdownTmp,
                                                addVirtExtsCountdownTmp,
                                                voipAccountsPeriodTmp, voipVideoPeriodTmp, voipChannelsPeriodTmp, recChannelsPeriodTmp,
                                                queuePeriodTmp, wiretappingPeriodTmp, t38PeriodTmp, confRoomPeriodTmp,
                                                tapiPeriodTmp, g729PeriodTmp, subscrExternalPeriodTmp, linkChannelsPeriodTmp,
                                                addVirtExtsPeriodTmp,
                                                voipAccountsL < voipAccountsCount, voipVideoL < voipVideoCount, voipChannelsL < voipChannelsCount, recChannelsL < recChannelsCount,
                                                queueL < queueCount, wiretappingL < wiretappingCount, t38L < t38Count, confRoomL < confRoomCount,
                                                tapiL < tapiCount, g729L < g729Count, subscrExternalL < subscrExternalCount, linkChannelsL < linkChannelsCount,
                                                addVirtExtsL < addVirtExtsCount,
                                                recCodecType, tokenTmp);
                            }
                        });
                    }
                } catch (Exception ex) {
                }
            }
        };

        // Returns before any data arrives, and callers have no handle to wait on this refresh.
        worker.execute();
    }

    /**
     * This is implemented by the licences panel. Every method is called on the event thread. The
     * argument groups follow the same licence order each time: VoIP accounts, VoIP video, VoIP
     * channels, recording channels, queue, archiver access, T.38, conference room, TAPI, G.729,
     * external subscribers, link channels and additional virtual extensions.
     */
    public interface ILicensesView {
        /**
         * Takes seven groups of 13 values: permanent code, temporary code, permanent count,
         * temporary count, countdown, period and limit flag, followed by the codec type and the
         * temporary token. A code is "" for a licence whose slot the PBX's array lacks. A limit
         * flag is true when the limit value is smaller than the count.
         */
        void updateView( String voipAccounts, String voipVideo, String voipChannels, String recChannels,
                         String queue, String archiverAccessEnabled, String t38, String conferenceRooms,
                         String tapi, String g729, String subscrExternal, String linkChannels,
                         String addAgents,
                         String voipAccountsTmp, String voipVideoTmp, String voipChannelsTmp, String recChannelsTmp,
                         String queueTmp, String archiverAccessEnabledTmp, String t38Tmp, String conferenceRoomsTmp,
                         String tapiTmp, String g729Tmp, String subscrExternalTmp, String linkChannelsTmp,
                         String addAgentsTmp,
                         int voipAccountsCount, int voipVideoCount, int voipChannelsCount, int recChannelsCount,
                         int queueCount, int archiverAccessEnabledCount, int t38Count, int conferenceRoomsCount,
                         int tapiCount, int g729Count, int subscrExternalCount, int linkChannelsCount,
                         int addAgentsCount,
                         int voipAccountsCountTmp, int voipVideoCountTmp, int voipChannelsCountTmp, int recChannelsCountTmp,
                         int queueCountTmp, int archiverAccessEnabledCountTmp, int t38CountTmp, int conferenceRoomsCountTmp,
                         int tapiCountTmp, int g729CountTmp, int subscrExternalCountTmp, int linkChannelsCountTmp,
                         int addAgentsCountTmp,
                         int voipAccountsCountdownTmp, int voipVideoCountdownTmp, int voipChannelsCountdownTmp, int recChannelsCountdownTmp,
                         int queueCountdownTmp, int archiverAccessEnabledCountdownTmp, int t38CountdownTmp, int conferenceRoomsCountdownTmp,
                         int tapiCountdownTmp, int g729CountdownTmp, int subscrExternalCountdownTmp, int linkChannelsCountdownTmp,
                         int addAgentsCountdownTmp,
                         int voipAccountsPeriodTmp, int voipVideoPeriodTmp, int voipChannelsPeriodTmp, int recChannelsPeriodTmp,
                         int queuePeriodTmp, int archiverAccessEnabledPeriodTmp, int t38PeriodTmp, int conferenceRoomsPeriodTmp,
                         int tapiPeriodTmp, int g729PeriodTmp, int subscrExternalPeriodTmp, int linkChannelsPeriodTmp,
                         int addAgentsPeriodTmp,
                         boolean voipAccountsLimit, boolean voipVideoLimit, boolean voipChannelsLimit, boolean recChannelsLimit,
                         boolean queueLimit, boolean archiverAccessEnabledLimit, boolean t38Limit, boolean conferenceRoomsLimit,
                         boolean tapiLimit, boolean g729Limit, boolean subscrExternalLimit, boolean linkChannelsLimit,
                         boolean addAgentsLimit,
                         Integer recCodecType, String tokenTmp);
        /**
         * Called when the entered code, with hyphens removed and case ignored, equals the stored
         * one; a refresh follows.
         */
        void equalsCodeMessage();
        /**
         * Called for the ERROR outcome, followed by a refresh, and for any worker exception, with
         * no refresh.
         */
        void errorMessage();
        /**
         * Called when the count read back equals the count before the request; a refresh follows.
         */
        void wrongCodeMessage();
        /**
         * Called for the OK outcome; no refresh follows from this class.
         */
        void restartMessage();
    }
}
