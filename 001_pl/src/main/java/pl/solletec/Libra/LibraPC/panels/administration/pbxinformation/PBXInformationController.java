/*
 * Controller for a PBX information panel. It first fills the view from the local model, then, if
 * the PBX is connected, fetches DHCP, card and license JSON on a SwingWorker background thread and
 * hands module rows and license counts to the view from done() on the Swing event thread. The
 * racks parsed during that fetch are kept in a field and reused by teklaExportRequestAsync. That
 * method serialises serial, firmware and slot data to JSON, POSTs it form-encoded and opens the
 * returned text as a web page. So slots are exported only after a refresh has reached card
 * parsing; before that the slots part is empty.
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
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.Racks;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PBXInformationController{
    /**
     * Opens the URI in the system browser only when the desktop and its BROWSE action are
     * supported; otherwise it returns without doing anything, and browse failures are logged
     * rather than thrown.
     */
    public static void openWebpage(URI uri) {
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try {
                desktop.browse(uri);
            } catch (Exception e) {
                Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * A URL that is not valid URI syntax is logged and nothing is opened.
     */
    public static void openWebpage(URL url) {
        try {
            openWebpage(url.toURI());
        } catch (URISyntaxException e) {
            Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Accepts only http and https, case-insensitively. Any other scheme, or a string with no
     * protocol at all (the URL constructor throws then), surfaces as MalformedURLException, so a
     * caller's single catch handles both.
     */
    private static URL orderPageUrl(String spec) throws MalformedURLException {
        URL url = new URL(spec);
        String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new MalformedURLException("Unsupported protocol: " + protocol);
        }
        return url;
    }
    
    /**
     * Snapshot of the values shown by the view, copied once in the constructor; later model
     * changes appear only when a new instance is built.
     */
    public static class PBXInformationData{

        private String name;
        private String description;
        private String versionFirmware;
        private String dateFirmware;
        
        private String serial;
        private String ip;
        private String port;
        
        /**
         * Licensed maximum number of racks, taken from PbxLimits by the callers.
         */
        private Integer racks;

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
         * Read from the LibraPC resource bundle on every call; a missing bundle or key yields "-".
         */
        public String getVersionSoftware() {
            try{
                return ResourceBundle.getBundle("LibraPC").getString("version");
            }catch(Exception e){
                return "-";
            }
        }
    }
    private final IPbxModel model = PbxModel.Instance();

    /**
     * updateModules and updateLicenses receive null when the background fetch fails.
     */
    public interface IPBXInformationView extends IPTab{
        void updateView(PBXInformationData pbxi);
        void updateModules(List<String[]> modules);
        void updateLicenses(int[] licenses);
        void setTableVisible(boolean visible);
        void setRefreshMessage(boolean refresh);
        void setNoConnectionMessage(boolean noConnection);
    }
    private final IPBXInformationView view;
    
    public PBXInformationController(IPBXInformationView view){
        this.view = view;
    }
    
    /**
     * Written by the background worker and read by the export; stays null until a fetch gets as
     * far as parsing the cards.
     */
    private Racks racks = null;
    
    public void updateViewRequest(){
        // First paint uses the configured IP without DHCP information, so the panel has content
        // before any network call returns.
        view.updateView(new PBXInformationData(
                model.getpBXInformation(), 
                PbxModel.getOriginalPbxModel().getNetwork().getIpAddress(), 
                PbxModel.getOriginalPbxModel().getNetwork().getWWWPort().toString(),
                PbxLimits.getMAX_RACKS_LIC()));

        // When disconnected only the message is set; no worker runs and modules and licenses are
        // left as they were.
        if(!LibraPC.getController().isPbxConnected()){
            view.setNoConnectionMessage(true);
        }
        else{
            view.setNoConnectionMessage(false);
        
            // Stays shown until done() clears it.
            view.setRefreshMessage(true);
            SwingWorker<Boolean, Object> swingWorker=new SwingWorker<Boolean,Object>(){
                // Starts as the configured address and is replaced only when DHCP is enabled.
                String ipAddress = PbxModel.getOriginalPbxModel().getNetwork().getIpAddress();
                List<String[]> modules = new ArrayList<>();
                // Ten license slots, matching the fixed loop below.
                int[] licensesCount = new int[10];

                @Override
                protected Boolean doInBackground(){
                    JSONObject root;
                    try{
                        String jsonStr;

                        jsonStr = LibraPC.getController().getPbxDhcp();

                        root=(JSONObject)JSONValue.parse(jsonStr);

                        JSONObject dhcp = (JSONObject)root.get("dhcp");
                        if((Boolean)dhcp.get("enabled")){
                            ipAddress = dhcp.get("ip").toString() + " (DHCP)";
                        }
                        
                        jsonStr = LibraPC.getController().getPbxCards();

                        root=(JSONObject)JSONValue.parse(jsonStr);

                        // The field is replaced here even if license parsing later fails.
                        racks = new Racks((JSONArray)root.get("racks"),true);
                        for(int irack=0; irack < racks.size(); irack++){
                            IRack rack = racks.get(irack);
                            // A null rack contributes no rows.
                            if(rack!=null){
                                for(int icard=0; icard < rack.getCards().size(); icard++){
                                    ICard card = rack.get(icard);
                                    // Location is 1-based rack.card; irack 0 and icard 2 give
                                    // "1.3".
                                    String loc = String.valueOf(irack+1)+"."+String.valueOf(icard+1);
                                    if(card!=null){
                                        Card.CardType cardType = card.getCardType();
                                        String cardName = cardType.getJsonKey();
                                        // A serial of zero or less is shown as an empty string.
                                        String cardSerial = card.getSerial().intValue() > 0?card.getSerial().toString():"";
                                        modules.add(new String[]{loc, cardName, cardSerial});
                                    }
                                    else{
                                        // An empty slot still gets a row, with a dash as its card
                                        // name.
                                        modules.add(new String[]{loc, "-", ""});                                    
                                    }
                                }
                            }
                        }

                        jsonStr = LibraPC.getController().getPbxLicenses();

                        root=(JSONObject)JSONValue.parse(jsonStr);

                        JSONArray license = (JSONArray)root.get("license");

                        // Each license count is the larger of count and tmpCodeCount, e.g. 4 and 8
                        // give 8. If the array has fewer than ten entries, the index exception
                        // fills the remaining slots with 0.
                        for(int i=0; i < 10; i++){
                            try{
                                licensesCount[i] = Math.max(((Number)(((JSONObject)license.get(i))).get("count")).intValue(), 
                                                            ((Number)(((JSONObject)license.get(i))).get("tmpCodeCount")).intValue());
                            }
                            catch(IndexOutOfBoundsException ex){
                                licensesCount[i] = 0;
                            }
                        }
                    }
                    catch(Exception ex){
                        PLogger.get().log(Level.SEVERE, null, ex);
                        return false;
                    }

                    return true;
                }

                @Override
                protected void done() {
                    // Cleared first, whatever the outcome.
                    view.setRefreshMessage(false);
                    try{
                        Boolean ret = get();
                        if(ret){
                            // Second updateView, now with the DHCP-adjusted address.
                            view.updateView(new PBXInformationData(model.getpBXInformation(), ipAddress, PbxModel.getOriginalPbxModel().getNetwork().getWWWPort().toString(), PbxLimits.getMAX_RACKS_LIC()));
                            view.updateModules(modules);
                            view.updateLicenses(licensesCount);
                        }
                        else{
                            // Null tells the view that the fetch failed.
                            view.updateModules(null);
                            view.updateLicenses(null);
                        }
                    } catch (InterruptedException ex) {
                        // Here only the modules are cleared; the licenses are left as they were.
                        Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, ex);
                        view.updateModules(null);
                    } catch (ExecutionException ex) {
                        Logger.getLogger(PBXInformationController.class.getName()).log(Level.SEVERE, null, ex);
                        view.updateModules(null);
                    }
                }
            };
            // Returns at once; the work continues on a background thread.
            swingWorker.execute();
        }
    }
    
    public void setDescriptionRequest(String description){
        // Writes into the model's information object; the view is not refreshed here.
        model.getpBXInformation().setDescription(description);
    }
    
    public void setNameRequest(String name){
        model.getpBXInformation().setName(name);
    }

    @SuppressWarnings("unchecked")
    void teklaExportRequestAsync() {
        // These two PBX types use a fixed seven-entry slot array on the first rack; every other
        // type uses a map keyed by absolute slot index.
        if((LibraPC.getController().getPbxType()==LibraPCModel.PbxType.PROXIMA)||(LibraPC.getController().getPbxType()==LibraPCModel.PbxType.PROXIMA_PLUS)){
            try {
                
                // root
                JSONObject root = new JSONObject();
                root.put("serial", model.getpBXInformation().getSerial());
                root.put("firmware", model.getpBXInformation().getVersionFirmware());

                // slots
                JSONArray slotsArray = new JSONArray();
                // Without a prior successful card fetch, "slots" is an empty array.
                if(racks!=null){
                    // Only the first rack is read. The array always has seven entries, with JSON
                    // null for empty slots to keep positions; a single card in slot 2 gives
                    // [null,null,{"serial":...},null,null,null,null].
                    IRack rack = racks.get(0);
                    for(int i=0;i<7;i++){
                        JSONObject slotObject = null;
                        if(rack.get(i)!=null){
                            slotObject = new JSONObject();
                            slotObject.put("serial", rack.get(i).getSerial());
                        }
                        slotsArray.add(slotObject);
                    }
                }
                root.put("slots", slotsArray);
                
                String jsonStr = root.toJSONString();
                System.out.println(jsonStr);
                String type = "application/x-www-form-urlencoded";
                // The body is one form field named json, holding the JSON URL-encoded as UTF-8.
                String encodedData = "json=" + URLEncoder.encode(jsonStr, "UTF-8");
                URL u = new URL("http://orders.example/tekla/prox_do_order.php");
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", type );
                conn.setRequestProperty("Content-Length", String.valueOf(encodedData.length()));
                OutputStream os = conn.getOutputStream();
                os.write(encodedData.getBytes());
                os.close();

                // Lines are joined without separators; the result is treated as the page address
                // to open.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String jsonRespStr = "";
                while ((line = rd.readLine()) != null) {
                    jsonRespStr += line;

                }
                rd.close();
                PLogger.get().log(Level.INFO, "jsonRespStr: {0}", jsonRespStr);

                // The placeholder is not a valid URL, so orderPageUrl rejects it, nothing is
                // opened and the error is logged.
                if(StringToolbox.isEmptyOrNull(jsonRespStr)){
                    jsonRespStr = "brak odpowiedzi";
                }

                System.out.println(jsonRespStr);

                try {
                    // Inside an applet the page opens through the applet context in a new window;
                    // otherwise it opens in the desktop browser.
                    if(LibraPC.applet != null){
                        LibraPC.applet.getAppletContext().showDocument(orderPageUrl(jsonRespStr), "_blank");
                    }
                    else{
                        PBXInformationController.openWebpage(orderPageUrl(jsonRespStr));
                    }
                } catch (MalformedURLException ex) {
                    Logger.getLogger(PBXInformationViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                }

            } catch(IOException ex){
                if(ex.getMessage().startsWith("Server returned HTTP response code: 405")){

                }

                // Only the message is logged; no stack trace, and nothing is reported to the view.
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:IOException.getMessage(): {0}", ex.getMessage());
            }
            catch(Exception ex) {
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:Exception.getMessage(): {0}", ex.getMessage());
            }
            
        }
        else{
            try {
                
                // root
                JSONObject root = new JSONObject();
                root.put("serial", model.getpBXInformation().getSerial());
                root.put("firmware", model.getpBXInformation().getVersionFirmware());

                // slots, keyed by the absolute slot index (15 slots per rack)
                JSONObject slotsObject = new JSONObject();
                // Keys are the absolute slot index ri*15+i as a string; rack index 1, slot 3 gives
                // "18". Empty slots are left out.
                if(racks!=null){
                    for(int ri=0; ri < racks.size(); ri++){
                        IRack rack = racks.get(ri);
                        for(int i=0;i<15;i++){
                            if(rack.get(i)!=null){
                                JSONObject slotObject = new JSONObject();
                                slotObject.put("cty", rack.get(i).getCardType().getJsonKey());
                                // A serial of -1 is sent as JSON null, any other value as its
                                // decimal string.
                                slotObject.put("serial", rack.get(i).getSerial().intValue()==-1?null:rack.get(i).getSerial().toString());
                                slotsObject.put(Integer.toString(ri*15+i), slotObject);
                            }
                        }
                    }
                }
                root.put("slots", slotsObject);
                
                String jsonStr = root.toJSONString();
                System.out.println(jsonStr);
                String type = "application/x-www-form-urlencoded";
                String encodedData = "json=" + URLEncoder.encode(jsonStr, "UTF-8");
                // Same request and response handling as the first branch, sent to a different
                // endpoint.
                URL u = new URL("http://orders.example/tekla/libra_do_order.php");
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", type );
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

                if(StringToolbox.isEmptyOrNull(jsonRespStr)){
                    jsonRespStr = "brak odpowiedzi";
                }

                System.out.println(jsonRespStr);

                try {
                    if(LibraPC.applet != null){
                        LibraPC.applet.getAppletContext().showDocument(orderPageUrl(jsonRespStr), "_blank");
                    }
                    else{
                        PBXInformationController.openWebpage(orderPageUrl(jsonRespStr));
                    }
                } catch (MalformedURLException ex) {
                    Logger.getLogger(PBXInformationViewPanel.class.getName()).log(Level.SEVERE, null, ex);
                }

            } catch(IOException ex){
                if(ex.getMessage().startsWith("Server returned HTTP response code: 405")){

                }

                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:IOException.getMessage(): {0}", ex.getMessage());
            }
            catch(Exception ex) {
                PLogger.get().log(Level.SEVERE, "PBXInformationController:teklaExportRequestAsync:Exception.getMessage(): {0}", ex.getMessage());
            }
        }
    }
}
