package pl.solletec.Libra.LibraPC.panels.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalFirmwareFileChooser;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Rack;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
import pl.solletec.Libra.LibraPC.panels.administration.manage.UpgradeInfoContentPanel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.DirToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.TarToolbox;

public class MainPanelController extends I18Controller implements IConnectDisconnect {

    private final InternalFirmwareFileChooser ffc = new InternalFirmwareFileChooser();

    /**
     * Shows a modal progress dialog while the configuration is sent in the background, and returns
     * true only when the dialog closed with OK, which the worker does only after the PBX reported
     * no error.
     */
    private boolean sendConfigToPbx(final String configJsonStr, final boolean isNew, final ConfigType configType) {
        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("upload.message", "Trwa wysyłanie konfiguracji..."));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

            @Override
            public Object doInBackground() {
                boolean rVal = false;
                // Allows up to 5 attempts. A response with "error" true or a PbxOperationException
                // leads to another attempt, while a lost connection ends the loop at once because
                // retrying cannot help.
                int retryCount = 5;
                do {
                    try {
                        String jsonResp = LibraPC.getController().updatePbxConfig(configJsonStr, isNew, configType);
                        JSONObject rootObject = (JSONObject) JSONValue.parse(jsonResp);
                        // Success is the negation of the "error" field, so a response whose
                        // "error" field reads "false" counts as success.
                        rVal = !Boolean.valueOf(rootObject.get("error").toString());
                        if (rVal) {
                            break;
                        }
                    } catch (PbxOperationException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    } catch (PbxNoConnectionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                        break;
                    }
                } while (--retryCount > 0);
                return rVal;
            }

            @Override
            public void done() {
                boolean rVal = false;
                // A cancelled or unfinished worker leaves rVal false, so the dialog closes with
                // CANCEL and sendConfigToPbx returns false.
                if (isDone() && !isCancelled()) {
                    try {
                        rVal = Boolean.parseBoolean(get().toString());
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The modal result chosen here is what showModal returns to the caller, so it
                // carries the upload result out of the dialog.
                if (rVal) {
                    content.close(InternalDialog.ModalResult.OK);
                } else {
                    content.close(InternalDialog.ModalResult.CANCEL);
                }
            }
        };
        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker) == InternalDialog.ModalResult.OK) {
            return true;
        }
        return false;
    }

    /**
     * Wysyła do PBX plik instalacyjny.
     *
     */
    public void firmwareUploadRequestAsync() {
        // Does nothing when no PBX is connected. Otherwise it asks for confirmation, validates the
        // chosen archive by unpacking it, shows the upgrade notes and then starts the upload.
        if (LibraPC.getController().isPbxConnected()) {

            // showConfirm returns 0 for the affirmative answer. Any other answer aborts before a
            // file is chosen.
            if (InternalDialog.showConfirm(I18UIManager.getString("FIRMWARE_UPLOAD_CONFIRM",
                    "Możliwa utrata bilingu,\nproszę zachować aktualną konfigurację centrali.\nCzy kontynuować?"), "LibraWeb") != 0) {
                return;
            }

            ffc.setDialogType(JFileChooser.OPEN_DIALOG);
            if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), ffc, false, I18UIManager.getString("OPEN", "Otwórz")) == InternalDialog.ModalResult.OK) {
                File tarFile = ffc.getSelectedFile();
                //tworzenie katalogu w którym znajdować się będą pliki z archiwum tar
                File untarDir = new File(System.getProperty("user.home") + "/.librapc/tar");
                boolean isInvalidPbxFile = false;
                try {
                    // Clears the directory before unpacking so that files left over from an
                    // earlier archive cannot make a wrong archive pass the check below. The
                    // finally block clears it again afterwards.
                    DirToolbox.deleteDir(untarDir);
                    untarDir.mkdirs();
                    TarToolbox.untar(tarFile, untarDir);

                    //walidacja pliku
                    //zwalidowanie czy wybrany plik to plik serwera
                    File prgFile = new File(untarDir.getCanonicalPath() + "/system/lcent.prg");
                    if (!prgFile.exists()) {
                        isInvalidPbxFile = true;
                    } else {
                        // Takes the first two characters of the locale, e.g. "pl_PL" gives "pl",
                        // so the notes are looked up as doc2/upgrade_pl.html and
                        // doc2/upgrade_pl.jpg.
                        String localeStr = I18UIManager.Instance().getLocale().toString().substring(0, 2);
                        File page = new File(untarDir.getCanonicalPath() + "/doc2/upgrade_" + localeStr + ".html");
                        File image = new File(untarDir.getCanonicalPath() + "/doc2/upgrade_" + localeStr + ".jpg");
                        // A missing page or image is passed to the panel as null instead of
                        // failing the upload.
                        URL pageUrl = null;
                        if (page.exists()) {
                            pageUrl = page.toURI().toURL();
                        }
                        URL imageUrl = null;
                        if (image.exists()) {
                            imageUrl = image.toURI().toURL();
                        }
                        final UpgradeInfoContentPanel modal = new UpgradeInfoContentPanel(pageUrl, imageUrl);
                        //Czy kontynuować dalej?
                        if (InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), modal, true, "LibraWeb") == InternalDialog.ModalResult.OK) {
                            // The upload reads the original tar file, not the unpacked copy, so
                            // deleting untarDir in finally does not affect it.
                            doFirmwareUpload(tarFile);
                        }
                    }
                } catch (FileNotFoundException ex) {
                    isInvalidPbxFile = true;
                    Logger.getLogger(MainPanelController.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    isInvalidPbxFile = true;
                    Logger.getLogger(MainPanelController.class
                            .getName()).log(Level.SEVERE, null, ex);
                } finally {
                    DirToolbox.deleteDir(untarDir);
                }
                if (isInvalidPbxFile) {
                    InternalDialog.showMessage(I18UIManager.getString("INVALID_PBX_FILE", "Nieprawidłowy plik serwera."));
                }
            }
        }
    }

    /**
     * Uploads the firmware in a cancellable worker. On success it saves a backup configuration,
     * counts down the reboot time and restarts the controller. On failure it offers to repeat the
     * whole upload.
     */
    private void doFirmwareUpload(final File file) {

        ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("UPDATE_IN_PROGRESS", "Trwa aktualizacja..."));
        final InternalDialog.Worker worker = new InternalDialog.Worker(content, true, 5000) {
            // Set in the background thread before the upload and read later in done(), where it
            // sizes the restart countdown.
            int seconds;

            @Override
            public Object doInBackground() {
                // With maxTry at 1, the loop body runs exactly once. Raising it adds attempts,
                // each preceded by a cancellation check.
                int maxTry = 1;
                Boolean rVal = false;
                do {
                    if (isCancelled()) {
                        return false;
                    }
                    try {
                        // The reboot time is fetched before the upload starts.
                        seconds = LibraPC.getController().getPbxRebootTime(true);
                        // The worker itself is passed in so the upload can report progress, which
                        // the content panel receives through the property change listener.
                        rVal = LibraPC.getController().uploadPbxFirmware(file, this);
                    } catch (PbxOperationException | PbxNoConnectionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                } while (!rVal && --maxTry > 0);
                return rVal;
            }

            @Override
            public void done() {
                // The progress dialog is closed first so the restart countdown or the retry
                // question is not shown on top of it.
                content.close(InternalDialog.ModalResult.OK);
                if (isDone() && !isCancelled()) {
                    Object rVal = null;
                    try {
                        rVal = get();
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                    if (Boolean.valueOf(rVal.toString())) {
                        // The backup is saved only after a successful upload and before the
                        // restart.
                        LibraPC.getController().saveBackupConfig();
                        showModalPbxRestartDialog(seconds, new IDone() {

                            @Override
                            public void done() {

                                // The restart is posted to the Swing event thread after the
                                // countdown finishes. It uses the DHCP setting of the original PBX
                                // model to decide how to reconnect.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        LibraPC.getController().restart(PbxModel.getOriginalPbxModel().getNetwork().getDhcpEnabled(), true);
                                    }
                                });

                            }
                        });
                    } else {
                        String text = I18UIManager.getString("UPDATE_FAILED_REPEAT",
                                new StringBuilder().append("Aktualizacja oprogramowania nie powiodła się.").append(StringToolbox.LINE_SEPARATOR)
                                .append("Czy chcesz ponowić proces aktualizacji?").toString());
                        if (InternalDialog.showConfirm(text, "LibraWeb") == 0) {
                            // Repeating the upload opens a new dialog and a new worker with the
                            // same file, so each retry needs another confirmation.
                            MainPanelController.this.doFirmwareUpload(file);
                        }
                    }
                }
            }
        };
        worker.addPropertyChangeListener(content);
        // The restart request is registered before the dialog is shown, so the controller knows
        // about it for the whole upload.
        LibraPC.getController().setPbxRestartRequest();
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        // The listener is removed once the modal dialog returns, so the panel no longer receives
        // property changes from this worker.
        worker.removePropertyChangeListener(content);
    }

    /**
     * Shows a progress bar that fills over roughly the given number of seconds. It then closes the
     * bar and calls doneCallback, if one is given, from done().
     */
    public static void showModalPbxRestartDialog(final int seconds, final IDone doneCallback) {
        ProgressContentPanel content = new ProgressContentPanel(String.format(I18UIManager.getString("content.restart", "Proszę czekać...\\nRestart serwera w ciągu %d sekund."), seconds));
        InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {

            @Override
            public Object doInBackground() {
                //dokładność nie jest krytyczna, współczynnik 5 wynika z przyjętego czasu na 200 ms
                double step = 100.0 / (5 * seconds);
                double percents = 0;
                do {
                    percents = percents + step;
                    // The cast truncates, so the bar shows whole percent values, which may reach
                    // or pass 100 on the last tick.
                    setProgress((int) percents);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainPanelController.class
                                .getName()).log(Level.SEVERE, null, ex);
                    }
                } while (percents < 100);
                return null;
            }

            @Override
            public void done() {
                content.close(InternalDialog.ModalResult.OK);
                if (doneCallback != null) {
                    doneCallback.done();
                }
            }
        };
        worker.addPropertyChangeListener(content);
        InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        worker.removePropertyChangeListener(content);
    }

    /**
     *
     * @return tablica 2 stringow
     */
    private String[] getValidationCardsMessage() {
        try {
            String jsonstr = LibraPC.getController().getPbxCards();
            JSONObject root = (JSONObject) JSONValue.parse(jsonstr);

            Racks racks = new Racks((JSONArray) root.get("racks"), true, false);

            StringBuilder sb1 = new StringBuilder();                        //przekroczenia limitów portów
            StringBuilder sb2 = new StringBuilder();                        //przekroczenia limitów kart (PROXIMA, PROXIMA PLUS)

            int loc = 0;
            int loc_cards = 0;
            int dsys = 0;
            int dsys_cards = 0;
            int bra = 0;
            int bra_cards = 0;
            int pra = 0;
            int pra_cards = 0;
            int gsm = 0;
            int gsmo_cards = 0;
            int gsmh_cards = 0;
            int nongsm = 0;
            int lin = 0;
            int lin_cards = 0;
            // These totals are never reset, so they add up ports over all racks for the global
            // checks after the loop.
            int locg = 0;
            int dsysg = 0;
            int brag = 0;
            int prag = 0;
            int gsmg = 0;
            int ling = 0;

            for (int i = 0; i < racks.size(); i++) {
                // Defaults to PWR_OFFLINE when no physical equipment is available. The power type
                // changes the GSM port limit.
                Rack.PwrType rackPwrType = Rack.PwrType.PWR_OFFLINE;
                Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(false);
                if (physicalEquipment != null) {
                    rackPwrType = physicalEquipment.get(i).getPwrType();
                }
                // Resets the per-rack counters so that each rack is checked only against its own
                // cards.
                loc = 0;
                loc_cards = 0;
                dsys = 0;
                dsys_cards = 0;
                bra = 0;
                bra_cards = 0;
                pra = 0;
                pra_cards = 0;
                gsm = 0;
                gsmo_cards = 0;
                gsmh_cards = 0;
                nongsm = 0;
                lin = 0;
                lin_cards = 0;

                for (ICard card : ((Rack) racks.get(i)).getCards()) {
                    //dla każdej karty
                    try {
                        switch (card.getCardType()) {
                            case LOC4:
                            case LOC8: {
                                // The port count comes from a fresh instance of the card type, not
                                // from the card read from the PBX.
                                loc += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                locg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                // nongsm counts every card that is not a GSM card. It decides
                                // below which GSM limit applies.
                                nongsm++;
                                loc_cards++;
                                break;
                            }

                            case BRA1:
                            case BRA2:
                            case BRA4:
                            case BRA6:
                            case BRA8: {
                                bra += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                brag += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                bra_cards++;
                                break;
                            }

                            case DSYS2:
                            case DSYS4:
                            case DSYS8: {
                                dsys += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                dsysg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                dsys_cards++;
                                break;
                            }

                            case GSM2:
                            case GSM4: {
                                gsm += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmo_cards++;
                                break;
                            }

                            case GSMH2:
                            case GSMH4: {
                                gsm += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmg += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                gsmh_cards++;
                                break;
                            }

                            case LIN2:
                            case LIN4:
                            case LIN6:
                            case LIND4: {
                                lin += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                ling += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                lin_cards++;
                                break;
                            }

                            case PRA1: {
                                pra += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                prag += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                                nongsm++;
                                pra_cards++;
                                break;
                            }
                        }
                    } catch (IllegalArgumentException | NullPointerException e) {
                    }
                }
                //jeżeli PROXIMA lub PROXIMA PLUS
                if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
                    // Unit limits for these PBX types: 7 LOC, DSYS, GSM or LIN cards, 4 BRA cards,
                    // and a PRA maximum taken from PbxLimits. GSM and GSMH cards share a single
                    // limit of 7.
                    if (loc_cards > 7) {
                        sb2.append(I18UIManager.getString("limit.loc", "- LOC o")).append(" ").append(loc_cards - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (dsys_cards > 7) {
                        sb2.append(I18UIManager.getString("limit.dsys", "- DSYS o")).append(" ").append(dsys_cards - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if ((gsmo_cards + gsmh_cards) > 7) {
                        sb2.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append((gsmo_cards + gsmh_cards) - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (bra_cards > 4) {
                        sb2.append(I18UIManager.getString("limit.bra", "- BRA o")).append(" ").append(bra_cards - 4).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (pra_cards > PbxLimits.getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS()) {
                        sb2.append(I18UIManager.getString("limit.pra", "- PRA o")).append(" ").append(pra_cards - PbxLimits.getMAX_PRA_CARDS_PROXIMA_PROXIMA_PLUS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }

                    if (lin_cards > 7) {
                        sb2.append(I18UIManager.getString("limit.lin", "- LIN o")).append(" ").append(lin_cards - 7).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }
                }

                //====================rack============================
                //Rack - LOC
                if (loc > PbxLimits.getMAX_LOC_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.loc", "- LOC o")).append(" ").append(loc - PbxLimits.getMAX_LOC_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - DSYS
                if (dsys > PbxLimits.getMAX_DSYS_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.dsys", "- DSYS o")).append(" ").append(dsys - PbxLimits.getMAX_DSYS_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - GSM
                if (nongsm > 0) {
                    //gsmhybrid
                    if (gsm > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsmo_cards)) {
                        sb1.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append(gsm - PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsmo_cards)).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }
                } else {
                    //gsmonly
                    if (gsm > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsmo_cards)) {
                        sb1.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append(gsm - PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsmo_cards)).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                    }
                }
                //Rack - BRA
                if (bra > PbxLimits.getMAX_BRA_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.bra", "- BRA o")).append(" ").append(bra - PbxLimits.getMAX_BRA_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - PRA
                if (pra > PbxLimits.getMAX_PRA_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.pra", "- PRA o")).append(" ").append(pra - PbxLimits.getMAX_PRA_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
                //Rack - LIN
                if (lin > PbxLimits.getMAX_LIN_PORTS()) {
                    sb1.append(I18UIManager.getString("limit.lin", "- LIN o")).append(" ").append(lin - PbxLimits.getMAX_LIN_PORTS()).append(" - ").append(I18UIManager.getString("limit.unit", "jednostka ")).append(String.valueOf(i + 1)).append("\n");
                }
            }

            //====================global==========================
            //Global - LOC
            if (locg > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.loc", "- LOC o")).append(" ").append(locg - PbxLimits.getMAX_LOC_PORTS_GLOBAL()).append("\n");
            }
            //Global - DSYS
            if (dsysg > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.dsys", "- DSYS o")).append(" ").append(dsysg - PbxLimits.getMAX_DSYS_PORTS_GLOBAL()).append("\n");
            }
            //Global - GSM
            if (gsmg > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.gsm", "- GSM o")).append(" ").append(gsmg - PbxLimits.getMAX_GSM_PORTS_GLOBAL()).append("\n");
            }
            //Global - BRA
            if (brag > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.bra", "- BRA o")).append(" ").append(brag - PbxLimits.getMAX_BRA_PORTS_GLOBAL()).append("\n");
            }
            //Global - PRA
            if (prag > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.pra", "- PRA o")).append(" ").append(prag - PbxLimits.getMAX_PRA_PORTS_GLOBAL()).append("\n");
            }
            //Global - LIN
            if (ling > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {
                sb1.append(I18UIManager.getString("limit.lin", "- LIN o")).append(" ").append(ling - PbxLimits.getMAX_LIN_PORTS_GLOBAL()).append("\n");
            }

            return new String[]{sb1.toString(), sb2.toString()};
        } catch (PbxOperationException | PbxNoConnectionException ex) {
            Logger.getLogger(MainPanelController.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        // When the PBX cannot be read, two empty strings are returned, the same result as when no
        // limit is exceeded.
        return new String[]{"", ""};
    }

}
