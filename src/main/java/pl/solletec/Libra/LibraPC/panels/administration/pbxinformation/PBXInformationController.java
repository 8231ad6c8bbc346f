/*
 * Gathers exchange details for an information view and sends a hardware and license order request
 * to a remote order server. updateViewRequest shows data from the local model at once. If the
 * exchange is connected, a SwingWorker then fetches DHCP, card and license data in the background
 * and finishes the view update on the event thread. The Racks it builds is kept in the racks
 * field, which teklaExportRequestAsync reads. A refresh must therefore finish before an export can
 * list any slots. The export posts a form-encoded JSON order and opens the URL the server sends
 * back, in the applet context or the desktop browser.
 */
package pl.solletec.Libra.LibraPC.panels.administration.pbxinformation;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PBXInformationController {

    /**
     * Snapshot handed to the view: the name, description, firmware and serial are copied from the
     * exchange information when the object is built. The public misc fields stay null unless the
     * controller fills them from the misc JSON.
     */
    public static class PBXInformationData {

        private String name;
        private String description;
        private String versionFirmware;
        private String dateFirmware;
        private String serial;
        private String ip;
        private String port;
        private Integer racks;
        public String miscMode;
        public String miscVoipProcChannelsLimitLicense;
        public String miscCl;
        public String miscVoipProcChannels;
        public String miscRacks;
        public String miscCpuClk;
        public String miscVersionConfig;
        public String miscDateFirmware;
        public String miscMac;

        public PBXInformationData(IPBXInformation pbxi, String ip, String port, Integer racks) {
            name = pbxi.getName();
            description = pbxi.getDescription();
            versionFirmware = pbxi.getVersionFirmware();
            dateFirmware = pbxi.getDateFirmware();
            serial = pbxi.getSerial();
            this.ip = ip;
            this.port = port;
            this.racks = racks;
        }

        public String getDateFirmware() {
            return dateFirmware;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getSerial() {
            return serial;
        }

        public String getVersionFirmware() {
            return versionFirmware;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        public Integer getRacks() {
            return racks;
        }

        /**
         * Looks up the "version" key in the LibraPC resource bundle on every call. Any failure,
         * such as a missing bundle or key, yields "-" instead of an exception.
         */
        public String getVersionSoftware() {
            try {
                return ResourceBundle.getBundle("LibraPC").getString("version");
            } catch (Exception e) {
                return "-";
            }
        }
    }

    /**
     * Does nothing when the platform has no Desktop support or cannot browse. A browse IOException
     * is logged, not rethrown.
     */
    public static void openWebpage(URI uri) {
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                desktop.browse(uri);
            } catch (IOException e) {
                Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * A URL that cannot be turned into a URI is logged, and no browser is opened.
     */
    public static void openWebpage(URL url) {

        try {
            openWebpage(url.toURI());
        } catch (URISyntaxException e) {
            Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    private static URL toWebUrl(String spec) throws MalformedURLException {
        URL url = new URL(spec);
        String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new MalformedURLException("Unsupported protocol: " + protocol);
        }
        return url;
    }

    /**
     * Callbacks the controller drives from both the calling thread and SwingWorker.done(); a null
     * passed to updateModules or updateLicenses marks a failed fetch.
     */
    public interface IPBXInformationView extends IPTab {

        void updateView(PBXInformationData pbxData);
        
        /**
         * Each row is {location "rack.slot", card JSON key or "-", serial or ""}.
         */
        void updateModules(List<String[]> modules);

        /**
         * Always 15 rows of {count, limit}; a limit of -1 means it is not shown or not present.
         */
        void updateLicenses(int[][] licenses);

        void setTableVisible(boolean state);

        void setRefreshMessage(boolean state);

        void setNoConnectionMessage(boolean state);
    }
    /**
     * Order server address (manufacturing mode); the setting libra.orderServer (e.g.
     * http://127.0.0.1:8080) sends the orders elsewhere.
     */
    static final String ORDER_SERVER = System.getProperty("libra.orderServer", "http://intranet.example");

    /**
     * Singleton model; pbx information is read from it, while network settings come from
     * getOriginalPbxModel().
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IPBXInformationView view;
    /**
     * Written by the background worker on each connected refresh and read by the export; it stays
     * null until the first refresh succeeds in parsing cards.
     */
    private Racks racks = null;

    public PBXInformationController(IPBXInformationView view) {
        this.view = view;
    }

    public void updateViewRequest() {
        // First pass uses the configured IP and WWW port, so the view shows something before any
        // exchange round trip.
        PBXInformationData data = new PBXInformationData(model.getpBXInformation(), PbxModel.getOriginalPbxModel().getNetwork().getIpAddress(), PbxModel.getOriginalPbxModel().getNetwork().getWWWPort().toString(), PbxLimits.getMAX_RACKS_LIC());
        // Misc details are fetched only when connected and at this one user level; otherwise the
        // misc fields stay null. A caught failure only logs a warning and the view is still
        // updated.
        if (LibraPC.getController().isPbxConnected() && LibraPC.getController().getUserLevel() == UserLevelController.UserLevel.SOLLETEC_4) {
            try {
                JSONObject jsonRoot = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxMisc());
                JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");
                data.miscMode = jsonMisc.get("mode").toString();
                data.miscVoipProcChannelsLimitLicense = jsonMisc.get("voipProcChannelsLimitLicense").toString();
                data.miscCl = jsonMisc.get("cl").toString();
                data.miscVoipProcChannels = jsonMisc.get("voipProcChannels").toString();
                data.miscRacks = jsonMisc.get("racks").toString();
                data.miscCpuClk = jsonMisc.get("cpuClk").toString();
                data.miscVersionConfig = jsonMisc.get("versionConfig").toString();
                data.miscDateFirmware = jsonMisc.get("dateFirmware").toString();
                data.miscMac = jsonMisc.get("mac").toString();
            } catch (NumberFormatException | PbxNoConnectionException | PbxOperationException ex) {
                PLogger.get().warning(ex.getMessage());
            }

        }
        view.updateView(data);
        // Without a connection only the no-connection message is shown; modules and licenses keep
        // whatever the view last had.
        if (!LibraPC.getController().isPbxConnected()) {
            view.setNoConnectionMessage(true);
        } else {
            view.setNoConnectionMessage(false);
            view.setRefreshMessage(true);
            SwingWorker<Boolean, Object> swingWorker = new SwingWorker<Boolean, Object>() {
                // Starts as the configured IP, read when the worker is built on the calling
                // thread; the background step may replace it with the DHCP address.
                String ipAddress = PbxModel.getOriginalPbxModel().getNetwork().getIpAddress();

                List<String[]> modules = new ArrayList<String[]>();

                // Fixed at 15 license rows whatever the exchange reports.
                int[][] licenses = new int[15][2];

                @Override
                protected Boolean doInBackground() {

                    try {
                        String jsonStr = LibraPC.getController().getPbxDhcp();
                        JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                        JSONObject dhcp = (JSONObject) root.get("dhcp");
                        // When DHCP is enabled, the shown address becomes the reported ip followed
                        // by " (DHCP)".
                        if ((Boolean) dhcp.get("enabled")) {
                            ipAddress = dhcp.get("ip").toString() + " (DHCP)";
                        }

                        jsonStr = LibraPC.getController().getPbxCards();
                        root = (JSONObject) JSONValue.parse(jsonStr);
                        // Stored in the shared field so a later export sees the same card layout
                        // the view shows.
                        racks = new Racks((JSONArray) root.get("racks"), true, false);
                        for (int irack = 0; irack < racks.size(); irack++) {
                            IRack rack = racks.get(irack);
                            if (rack != null) {
                                for (int icard = 0; icard < rack.getCards().size(); icard++) {
                                    ICard card = rack.get(icard);
                                    // One-based location, e.g. irack 0 and icard 1 give "1.2".
                                    String loc = String.valueOf(irack + 1) + "." + String.valueOf(icard + 1);
                                    if (card != null){
                                        Card.CardType cardType = card.getCardType();
                                        String cardName = cardType.getJsonKey();
                                        // Serials of zero or below are shown as an empty cell.
                                        String cardSerial = card.getSerial()>0 ? card.getSerial().toString() : "";
                                        modules.add(new String[]{loc,cardName,cardSerial});
                                    }
                                    else
                                        modules.add(new String[]{loc,"-",""});
                                }
                            }
                        }

                        jsonStr = LibraPC.getController().getPbxLicenses();
                        root = (JSONObject) JSONValue.parse(jsonStr);
                        JSONArray license = (JSONArray) root.get("license");
                        // Reads exactly 15 entries: a shorter array raises
                        // IndexOutOfBoundsException for the missing rows, which become count 0 and
                        // limit -1. Column 0 takes the larger of count and tmpCodeCount, e.g.
                        // count 2 and tmpCodeCount 5 give 5.
                        for (int i = 0; i < 15; i++) {
                            try {
                                licenses[i][0] = Math.max(((Number) ((JSONObject) license.get(i)).get("count")).intValue(), ((Number) ((JSONObject) license.get(i)).get("tmpCodeCount")).intValue());
                                if (LibraPC.getController().getUserLevel() == UserLevelController.UserLevel.SOLLETEC_4)
                                    licenses[i][1] = ((Number) ((JSONObject) license.get(i)).get("limit")).intValue();
                                else
                                    licenses[i][1] = -1;
                            } catch (IndexOutOfBoundsException ex) {
                                licenses[i][0] = 0;
                                licenses[i][1] = -1;
                            }
                        }

                    } catch (PbxNoConnectionException | PbxOperationException ex) {
                        PLogger.get().log(Level.SEVERE, null, ex);
                        // Any exchange failure abandons the whole fetch; modules gathered so far
                        // are discarded because done() then passes null.
                        return Boolean.FALSE;
                    }

                    return Boolean.TRUE;

                }

                @Override
                protected void done() {
                    // Cleared first so the refresh message goes away on success and on failure
                    // alike.
                    view.setRefreshMessage(false);

                    try {
                        // get() returns at once here because done() runs only after doInBackground
                        // has finished.
                        Boolean ret = get();
                        if (ret) {
                            // Rebuilt rather than reused so the view gets the possibly DHCP-based
                            // address, and the misc block below is repeated for this second pass.
                            PBXInformationData data = new PBXInformationData(model.getpBXInformation(), ipAddress, PbxModel.getOriginalPbxModel().getNetwork().getWWWPort().toString(), PbxLimits.getMAX_RACKS_LIC());
                            if (LibraPC.getController().isPbxConnected() && LibraPC.getController().getUserLevel() == UserLevelController.UserLevel.SOLLETEC_4) {
                                try {
                                    JSONObject jsonRoot = (JSONObject) JSONValue.parse(LibraPC.getController().getPbxMisc());
                                    JSONObject jsonMisc = (JSONObject) jsonRoot.get("misc");
                                    data.miscMode = jsonMisc.get("mode").toString();
                                    data.miscVoipProcChannelsLimitLicense = jsonMisc.get("voipProcChannelsLimitLicense").toString();
                                    data.miscCl = jsonMisc.get("cl").toString();
                                    data.miscVoipProcChannels = jsonMisc.get("voipProcChannels").toString();
                                    data.miscRacks = jsonMisc.get("racks").toString();
                                    data.miscCpuClk = jsonMisc.get("cpuClk").toString();
                                    data.miscVersionConfig = jsonMisc.get("versionConfig").toString();
                                    data.miscDateFirmware = jsonMisc.get("dateFirmware").toString();
                                    data.miscMac = jsonMisc.get("mac").toString();
                                } catch (NumberFormatException | PbxNoConnectionException | PbxOperationException ex) {
                                    PLogger.get().warning(ex.getMessage());
                                }
                            }
                            view.updateView(data);
                            view.updateModules(modules);
                            view.updateLicenses(licenses);
                        } else {
                            // The cast picks the int[][] overload explicitly for the null
                            // argument.
                            view.updateModules(null);
                            view.updateLicenses((int[][])null);
                        }
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, ex);
                        // Only modules are reset on this path; licenses keep their previous view
                        // state.
                        view.updateModules(null);
                    }
                }
            };
            swingWorker.execute();
        }
    }

    /**
     * Runs entirely on the calling thread, including the HTTP round trip and the browser launch.
     * It relies on racks from an earlier refresh; with racks still null, the order is sent with
     * empty slots.
     */
    void teklaExportRequestAsync() {

        // These two exchange types use the array slot format and their own order endpoint; every
        // other type takes the else branch.
        if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
            try {
                String licensesJsonStr = LibraPC.getController().getPbxLicenses();
                JSONObject rootLicenses = (JSONObject) JSONValue.parse(licensesJsonStr);
                                    
                JSONObject root = new JSONObject();

                // The temporary token is copied unchanged from a fresh license query.
                root.put("licenseTmpToken", rootLicenses.get("licenseTmpToken"));
                root.put("serial", model.getpBXInformation().getSerial());
                root.put("firmware", model.getpBXInformation().getVersionFirmware());

                JSONArray slotsArray = new JSONArray();
                if (racks != null) {
                    IRack rack = racks.get(0);
                    // Only rack 0 and its first 7 slots are sent, as a positional array; an empty
                    // slot is added as null so later slots keep their index.
                    for (int i = 0; i < 7; i++) {
                        JSONObject slotObject = null;
                        if (rack.get(i) != null) {
                            slotObject = new JSONObject();
                            slotObject.put("serial", (Object) rack.get(i).getSerial());
                        }

                        slotsArray.add(slotObject);
                    }
                }
                root.put("slots", slotsArray);

                String jsonStr = root.toJSONString();
                System.out.println(jsonStr);

                String type = "application/x-www-form-urlencoded";
                // The whole JSON is sent as one form field named json, URL-encoded as UTF-8, so
                // the character count equals the byte count used for Content-Length.
                String encodedData = "json=" + URLEncoder.encode(jsonStr, "UTF-8");
                URL u = new URL(ORDER_SERVER + "/tekla/prox_do_order.php");

                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", type);
                conn.setRequestProperty("Content-Length", String.valueOf(encodedData.length()));
                OutputStream os = conn.getOutputStream();

                os.write(encodedData.getBytes());
                os.close();

                // The response body is joined without line breaks and is expected to be a single
                // URL.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String jsonRespStr = "";

                while ((line = rd.readLine()) != null) {
                    jsonRespStr += line;
                }
                rd.close();
                PLogger.get().log(Level.INFO, "jsonRespStr: {0}", jsonRespStr);
                // An empty reply is replaced with a fixed text. That text has no protocol, so
                // toWebUrl rejects it and the failure is only logged.
                if (StringToolbox.isEmptyOrNull(jsonRespStr))
                        jsonRespStr = "brak odpowiedzi";
                System.out.println(jsonRespStr);
                try {
                    // Inside an applet the page opens through the applet context in a new window;
                    // otherwise it goes to the desktop browser.
                    if (LibraPC.applet != null)
                        LibraPC.applet.getAppletContext().showDocument(toWebUrl(jsonRespStr), "_blank");
                    else
                        openWebpage(toWebUrl(jsonRespStr));
                } catch (MalformedURLException ex) {
                    Logger.getLogger(PBXInformationViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (IOException ex) {
                if (ex.getMessage().startsWith("Server returned HTTP response code: 405")) {
                    
                }
                // HttpURLConnection raises IOException for error status codes when the response is
                // read, so server-side rejections end up here as a log entry.
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:IOException.getMessage(): {0}", ex.getMessage());
            } catch (PbxNoConnectionException | PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:Exception.getMessage(): {0}", ex.getMessage());
            }
        } else {
            // Other exchange types send every rack, up to 15 slots each, as an object keyed by
            // global slot number, with the card type key and serial.
            try {
                String licensesJsonStr = LibraPC.getController().getPbxLicenses();
                JSONObject rootLicenses = (JSONObject) JSONValue.parse(licensesJsonStr);
                JSONObject root = new JSONObject();
                root.put("licenseTmpToken", rootLicenses.get("licenseTmpToken"));
                root.put("serial", model.getpBXInformation().getSerial());
                root.put("firmware", model.getpBXInformation().getVersionFirmware());
                JSONObject slotsObject = new JSONObject();

                if (racks != null) {
                    for (int i = 0; i < racks.size(); i++) {
                        IRack rack = racks.get(i);

                        // For example, rack index 1 and slot index 3 give key "18".
                        for (int j = 0; j < 15; j++) {
                            if (rack.get(j) != null) {
                                JSONObject slotObject = new JSONObject();
                                slotObject.put("cty", rack.get(j).getCardType().getJsonKey());
                                // A serial of -1 is sent as JSON null; any other value is sent as
                                // a string.
                                slotObject.put("serial", (Object) ((rack.get(j).getSerial().intValue() == -1) ? null : rack.get(j).getSerial().toString()));
                                // slot number counted across all racks, 15 slots per rack
                                slotsObject.put(Integer.toString(i * 15 + j), slotObject);
                            }
                        }
                    }
                }
                root.put("slots", slotsObject);

                String jsonStr = root.toJSONString();
                System.out.println(jsonStr);
                String type = "application/x-www-form-urlencoded";
                String encodedData = "json=" + URLEncoder.encode(jsonStr, "UTF-8");
                URL u = new URL(ORDER_SERVER + "/tekla/libra_do_order.php");

                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", type);
                conn.setRequestProperty("Content-Length", String.valueOf(encodedData.length()));
                OutputStream os = conn.getOutputStream();

                os.write(encodedData.getBytes());
                os.close();

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String jsonRespStr = "";

                while ((line = rd.readLine()) != null) {
                    jsonRespStr += line;
                }
                rd.close();
                PLogger.get().log(Level.INFO, "jsonRespStr: {0}", jsonRespStr);
                if (StringToolbox.isEmptyOrNull(jsonRespStr))
                        jsonRespStr = "brak odpowiedzi";
                System.out.println(jsonRespStr);
                try {
                    if (LibraPC.applet != null)
                        LibraPC.applet.getAppletContext().showDocument(toWebUrl(jsonRespStr), "_blank");
                    else
                        openWebpage(toWebUrl(jsonRespStr));
                } catch (MalformedURLException ex) {
                    Logger.getLogger(PBXInformationViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            } catch (IOException ex) {
                if (ex.getMessage().startsWith("Server returned HTTP response code: 405")) {
                    
                }
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:IOException.getMessage(): {0}", ex.getMessage());
            } catch (PbxNoConnectionException | PbxOperationException ex) {
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:Exception.getMessage(): {0}", ex.getMessage());
            }
        }

    }

    /**
     * Writes straight into the shared model's information object; nothing here sends it to the
     * exchange or refreshes the view.
     */
    public void setDescriptionRequest(String description) {
        model.getpBXInformation().setDescription(description);
    }

    /**
     * Same as the description setter: only the in-memory model changes.
     */
    public void setNameRequest(String name) {
        model.getpBXInformation().setName(name);
    }
}
