/*
 * Reads the state of the first SD card from the PBX and drives its formatting on behalf of a view
 * implementing ISDCardStatusView. updateViewRequest fetches the "sd" custom data on a SwingWorker
 * thread, turns it into SDCardData and hands it to the view's updateView from done().
 * sdCard1FormatAsync sends the format command, then polls the same "sd" data once per second
 * inside a modal progress dialog, first for the formatting status and then for the card status,
 * and finally calls the view's formattingDone. Both status enums are decoded by ordinal, so the
 * order of their constants must match the numbers found in the "status" fields.
 */
package pl.solletec.Libra.LibraPC.panels.recording;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

/**
 * Holds only the view reference; every request builds a new worker, so no card state is kept
 * between calls.
 */
public class SDCardStatusController {

    private final ISDCardStatusView view;

    public SDCardStatusController(ISDCardStatusView view) {
        this.view = view;
    }

    /**
     * Klasa przechowująca statusy SD
     */
    public static enum SDCardStatus {

        /**
         * The position of each constant is the status number it stands for (OK is 0, NO_CARD 1,
         * INITIALIZING 2, and so on up to FILESYSTEM_PARAM_CRC_ERROR at 8), because card statuses
         * are looked up with values()[n]; inserting or reordering constants changes which status a
         * number maps to.
         */
        OK("Karta SD - OK", "Karta SD jest aktywna", "Karta SD jest poprawnie zainicjowana i jest aktywna"),
        NO_CARD(
                "Karta SD - brak",
                "Brak karty SD",
                "Brak kart SD w gnieździe karty lub uszkodzone gniazdo karty lub uszkodzona karta SD"),
        INITIALIZING(
                "Karta SD - brak", "Inicjowanie karty SD", "Trwa proces inicjowania karty SD"),
        CARD_UNSUPPORTED(
                "Karta SD - uszkodzona",
                "Nieobsługiwany typ karty SD",
                "Karta SD jest nieobsługiwana (pojemność karty jest mniejsza od kilku MB lub karta identyfikuje się nieprawidłowo "
                + "lub jest uszkodzona)"),
        CARD_ERROR(
                "Karta SD - uszkodzona",
                "Błąd inicjalizacji karty SD",
                "Błąd niskopoziomowy podczas procesu inicjalizacji karty SD lub karta jest uszkodzona lub uszkodzone jest gniazdo karty SD"),
        NO_FILESYSTEM(
                "Karta SD - uszkodzona",
                "Nieprawidłowy format plików",
                "Format plików na karcie SD jest nieprawidłowy (brak jest znacznika nowego systemu plików lub karta SD ma system plików FAT)"),
        SEQ_ERROR(
                "Karta SD - uszkodzona",
                "Błąd odczytu plików",
                "Błąd przy inicjalizacji karty SD lub błąd przy odczycie sekwencji klastrów"),
        FILESYSTEM_PARAM_ERROR(
                "Karta SD - uszkodzona",
                "Błąd systemu plików",
                "Błąd parametrów systemu plików karty SD"),
        FILESYSTEM_PARAM_CRC_ERROR(
                "Karta SD - uszkodzona",
                "Błąd CRC",
                "Błędy CRC systemu plików (błędy w pliku nagłówkowym karty SD)");
        /**
         * msg is the short text, msgX the detailed text and hintX its tooltip; they are not final
         * because updateLocale overwrites them in place, which changes the text for every user of
         * the constant at once.
         */
        private String msg;
        private String msgX;
        private String hintX;

        private SDCardStatus(String msg, String msgX, String hintX) {
            this.msg = msg;
            this.msgX = msgX;
            this.hintX = hintX;
        }

        public String getMsg() {
            return msg;
        }

        public String getMsgX() {
            return msgX;
        }

        public String getHintX() {
            return hintX;
        }

        /**
         * Each text is looked up under the constant's name plus a suffix, e.g. NO_CARD_msg,
         * NO_CARD_msgX and NO_CARD_hintX, with the text currently held as the second argument, and
         * the result is stored back into the constant.
         */
        private static void updateLocale() {
            for (SDCardStatus item : SDCardStatus.values()) {
                //msg
                String localized = I18UIManager.getString(item.name() + "_msg", item.msg);
                item.msg = localized;
                localized = I18UIManager.getString(item.name() + "_msgX", item.msgX);
                item.msgX = localized;
                localized = I18UIManager.getString(item.name() + "_hintX", item.hintX);
                item.hintX = localized;
            }
        }

        /**
         * Registering does not touch the texts itself; they are replaced only when a locale event
         * arrives and calls updateLocale.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                @Override
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    SDCardStatus.updateLocale();
                }
            });
        }
    }

    /**
     * Result of one read of the card: its status and its capacity in whole mebibytes, filled in by
     * updateViewRequest.
     */
    public static class SDCardData {

        private SDCardStatus card1Status;
        private Long card1Capacity;

        public Long getCard1Capacity() {
            return card1Capacity;
        }

        public void setCard1Capacity(Long card1Capacity) {
            this.card1Capacity = card1Capacity;
        }

        public SDCardStatus getCard1Status() {
            return card1Status;
        }

        public void setCard1Status(SDCardStatus card1Status) {
            this.card1Status = card1Status;
        }

    }

    /**
     * The PBX read runs off the event thread, while done() runs on the event thread, so the view
     * is updated there. Any failure during the read is logged and becomes a null result, and a
     * null result leaves the view unchanged.
     */
    void updateViewRequest() {
        SwingWorker<SDCardData, Object> worker = new SwingWorker<SDCardData, Object>() {

            @Override
            protected SDCardData doInBackground() throws Exception {
                try {
                    String jsonStr = LibraPC.getController().getPbxCustomData("sd");
                    JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                    // Only the first entry of the "sd" array is read.
                    JSONObject sdObject = (JSONObject) ((JSONArray) root.get("sd")).get(0);
                    SDCardData sdCardData = new SDCardData();
                    // The status number indexes SDCardStatus.values(); a number outside 0 to 8
                    // throws and ends in the catch below.
                    sdCardData.setCard1Status(SDCardStatus.values()[Integer.valueOf(sdObject.get("status").toString())]);
                    JSONObject cardObject = (JSONObject) sdObject.get("card");
                    long blockCount = Long.valueOf(cardObject.get("blockCount").toString());
                    long blockSize = Long.valueOf(cardObject.get("blockSize").toString());
                    // Capacity is block count times block size in bytes, reduced to mebibytes by
                    // integer division, e.g. 7744512 blocks of 512 bytes give 3965190144 bytes,
                    // which becomes 3781 (3781.5 truncated).
                    long sizeB = blockCount * blockSize;
                    sizeB /= 1024 * 1024;
                    sdCardData.setCard1Capacity(sizeB);
                    return sdCardData;
                } catch (Exception ex) {
                    Logger.getLogger(SDCardStatusController.class.getName()).log(Level.SEVERE, null, ex);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    SDCardData sDCardData = get();
                    if (sDCardData != null) {
                        view.updateView(sDCardData);
                    }
                } catch (Exception ex) {
                    Logger.getLogger(SDCardStatusController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Klasa zawierająca statusy formatowania
     */
    public enum SDFormattingStatus {

        NOT_STARTED("NOT_STARTED"),
        STARTING("STARTING"),
        FORMATTING("FORMATTING"),
        ERROR("ERROR"),
        OK("OK");

        /**
         * Konstruktor klasy enum
         *
         * @param msg komunikat opisujący bieżący stan formatowania SDCard0
         */
        private SDFormattingStatus(String msg) {
            this.msg = msg;
        }

        /**
         * Komunikat opisujący bieżący stan formatowania SDCard0
         */
        private String msg;

        /**
         * Zwraca komunikat opisujący bieżący stan formatowania SDCard0
         *
         * @return zbudowany String z komunikatem opisującym stan SD
         */
        public String getMsg() {
            return msg;
        }
    }

    /**
     * Only when the PBX connection is up is anything sent; otherwise an error dialog is shown. The
     * worker runs through a modal InternalDialog with a progress panel and returns TRUE only when
     * the command was accepted, formatting reported OK and the card then reported OK.
     */
    void sdCard1FormatAsync() {
        int size = 0;
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("FORMATTING", "Formatowanie karty SD..."));

        if (LibraPC.getController().isPbxConnected()) {
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, size) {
                @Override
                public Object doInBackground() throws java.lang.InterruptedException {
                    Boolean rVal = Boolean.FALSE;
                    try {
                        String doPbxFormatSDCard = LibraPC.getController().doPbxFormatSDCard(0);
                        System.out.println("doPbxFormatSDCard=" + doPbxFormatSDCard);
                        // The reply's "error" flag is negated: error false starts the polling,
                        // error true makes the worker return FALSE without polling.
                        rVal = !(Boolean) ((JSONObject) JSONValue.parse(doPbxFormatSDCard)).get("error");
                        if (rVal) {
                            // Polls once per second until the formatting status is ERROR or OK;
                            // NOT_STARTED, STARTING and FORMATTING fall through the switch and
                            // keep the loop going, with no limit on rounds.
                            check_formatting_status_loop:
                            while (true) {
                                String jsonStr = LibraPC.getController().getPbxCustomData("sd");
                                System.out.println("petla pobieranie postepu formatowania=" + jsonStr);
                                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                                JSONObject sdObject = (JSONObject) ((JSONArray) root.get("sd")).get(0);
                                JSONObject formattingObject = (JSONObject) sdObject.get("formatting");
                                // Formatting statuses are decoded by ordinal too: 0 NOT_STARTED, 1
                                // STARTING, 2 FORMATTING, 3 ERROR, 4 OK.
                                SDFormattingStatus status = SDFormattingStatus.values()[Integer.valueOf(formattingObject.get("status").toString())];
                                switch (status) {
                                    case ERROR:
                                        rVal = Boolean.FALSE;
                                        break check_formatting_status_loop;
                                    case OK:
                                        rVal = Boolean.TRUE;
                                        break check_formatting_status_loop;
                                }
                                Thread.sleep(1000);
                            }
                            if (rVal == Boolean.TRUE) {
                                // After a successful format the result is reset to FALSE and set
                                // back to TRUE only if the card itself reports OK, so a card
                                // ending in any status other than OK or INITIALIZING counts as a
                                // failed format.
                                rVal = Boolean.FALSE;
                                check_sd_status_loop:
                                while (true) {
                                    String jsonStr = LibraPC.getController().getPbxCustomData("sd");
                                    System.out.println("petla 2 pobieranie postepu formatowania=" + jsonStr);
                                    JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                                    JSONObject sdObject = (JSONObject) ((JSONArray) root.get("sd")).get(0);
                                    SDCardStatus status = SDCardStatus.values()[Integer.valueOf(sdObject.get("status").toString())];
                                    switch (status) {
                                        case OK:
                                            rVal = Boolean.TRUE;
                                            break check_sd_status_loop;
                                        // INITIALIZING breaks only the switch, not the loop, so
                                        // polling continues while the card starts up again.
                                        case INITIALIZING:
                                            break;
                                        default:
                                            break check_sd_status_loop;
                                    }
                                    Thread.sleep(1000);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(SDCardStatusController.class.getName()).log(Level.SEVERE, null, ex);

                    }
                    return rVal;
                }

                @Override
                public void done() {
                    // The progress panel is closed first, whatever the outcome. formattingDone
                    // runs for both TRUE and FALSE results, after the error message for FALSE, so
                    // the view re-reads the card either way; it is skipped when get() throws or
                    // the worker was cancelled.
                    this.content.close(InternalDialog.ModalResult.OK);
                    if (isDone()) {
                        if (!isCancelled()) {
                            try {
                                Boolean rVal = (Boolean) get();
                                if (!rVal) {
                                    InternalDialog.showError(I18UIManager.getString("FORMAT_ERROR", "Wystąpił błąd."));
                                }
                                view.formattingDone();
                            } catch (InterruptedException ex) {
                                Logger.getLogger(SDCardStatusController.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (ExecutionException ex) {
                                Logger.getLogger(SDCardStatusController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            };

            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        } else {
            InternalDialog.showError(I18UIManager.getString("NO_CONNECTION", "Brak połaczenia z serwerem."));
        }
    }

    /**
     * updateView is called from a SwingWorker done() method, hence on the event thread;
     * formattingDone is called once a format attempt has finished.
     */
    public static interface ISDCardStatusView extends IPTab {

        public void updateView(SDCardData d);

        public void formattingDone();
    }

}
