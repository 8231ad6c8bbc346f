/*
 * Sits between a network-settings view and the shared PBX model singleton. Each change-request
 * method writes a single value straight into model.getNetwork(), while updateViewRequest reads
 * that network object plus DHCP data fetched live from the PBX into a NetworkData snapshot and
 * pushes it to the view. pbxMypbxPingRequestAsync sends a ping and shows a modal progress dialog
 * while a worker waits and reads the last-ping timestamp. It then compares that timestamp with the
 * PBX clock and reports the result. Every JSON request to the PBX is made only while the
 * application controller reports a connection, and otherwise yields null.
 */
package pl.solletec.Libra.LibraPC.panels.administration.network;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class NetworkController {

    /**
     * Addresses the PBX reports for its DHCP lease. dns holds all server addresses from the JSON
     * array, in order.
     */
    public static class DhcpData {
        public String   ipAddress;
        public String   mask;
        public String   gate;
        public String[] dns;

        public DhcpData(String ipAddress, String mask, String gate, String[] dns) {
            this.ipAddress = ipAddress;
            this.mask      = mask;
            this.gate      = gate;
            this.dns       = dns;
        }
    }
    /**
     * Widok.
     */
    private final INetworkView view;

    /**
     * A flat snapshot handed to the view. Boxed types let fields be null, and dhcpData is null
     * whenever DHCP is off, the PBX is disconnected or the fetch failed.
     */
    public static class NetworkData {

        public String      ipAddress;
        public String      gatewayAddress;
        public String      netMask;
        public String      dnsServerAddress;
        public String      macAddress;
        public Boolean     dhcpEnabled;
        public DhcpData    dhcpData;
        public Integer     wwwPort;
        public Boolean     remoteAccess;
        public Boolean     accessSolletecService;
        public String      addressMojaCentrala;
        public String      addressDiagVoip;

        public NetworkData(String ipAddress, String gatewayAddress, String netMask, String dnsServerAddress,
                String macAddress, Boolean dhcpEnabled, DhcpData dhcpData, Integer wwwPort, Boolean remoteAccess,
                Boolean accessSolletecService, String addressMojaCentrala, String addressDiagVoip) {
            this.ipAddress            = ipAddress;
            this.gatewayAddress       = gatewayAddress;
            this.netMask              = netMask;
            this.dnsServerAddress     = dnsServerAddress;
            this.macAddress           = macAddress;
            this.dhcpEnabled          = dhcpEnabled;
            this.dhcpData             = dhcpData;
            this.wwwPort              = wwwPort;
            this.remoteAccess         = remoteAccess;
            this.accessSolletecService  = accessSolletecService;
            this.addressMojaCentrala  = addressMojaCentrala;
            this.addressDiagVoip      = addressDiagVoip;
        }
    }
    /**
     * Model centrali.
     */
    private final IPbxModel model = PbxModel.Instance();

    /**
     * Konstruktor.
     *
     * @param view
     */
    public NetworkController(INetworkView view) {
        // The view is only called from updateView, and only when a refresh is requested.
        this.view = view;
    }

    /**
     * Zaktualizuj dane w widoku
     */
    private void updateView() {
        // The network object is read fresh on each refresh, so values written by the change
        // requests show up here.
        INetwork network = model.getNetwork();
        view.updateView(createNetworkData(network));
    }

    /**
     * Zmiana adresu ip.
     *
     * @param ipAddress
     * @return
     */
    public boolean ipAddressChangeRequest(String ipAddress) {
        // Like the other change requests below, this only writes into the model's network object,
        // does not refresh the view, and returns true in every case.
        model.getNetwork().setIpAddress(ipAddress);
        return true;
    }

    /**
     * Zmiana adresu bramy.
     *
     * @param ipAddress
     * @return
     */
    public boolean gatewayAddressChangeRequest(String ipAddress) {
        model.getNetwork().setGatewayAddress(ipAddress);
        return true;
    }

    /**
     * Zmiana maski sieci
     *
     * @param ipAddress
     * @return
     */
    public boolean netMaskChangeRequest(String ipAddress) {
        model.getNetwork().setNetMask(ipAddress);
        return true;
    }

    /**
     * Zmiana adressu serwera dns
     *
     * @param ipAddress
     * @return
     */
    public boolean dnsServerAddressChangeRequest(String ipAddress) {
        model.getNetwork().setDnsServerAddress(ipAddress);
        return true;
    }

    /**
     * Zmiana adresu mac.
     *
     * @param macAddress
     * @return
     */
    public boolean macAddressChangeRequest(String macAddress) {
        model.getNetwork().setMacAddress(macAddress);
        return true;
    }

    /**
     * Zmiana stanu trybu dhcp.
     *
     * @param selected
     * @return
     */
    public boolean dhcpEnabledChangeRequest(boolean selected) {
        // Does not refetch DHCP data. The next updateViewRequest fetches it from the PBX again.
        model.getNetwork().setDhcpEnabled(selected);
        return true;
    }

    /**
     * Zmiana portu www.
     *
     * @param port
     * @return
     */
    public boolean wwwPortChangeRequest(Integer port) {
        // A null port is passed through to the model as it is.
        model.getNetwork().setWWWPort(port);
        return true;
    }

    /**
     * Czy coliduje adress ip.
     * @param ipAddr adres ip
     * @return true gdy coliduje
     */
    public boolean isIPAddressConflictRequest(String ipAddr) {
        return false;
    }

    /**
     * Czy coliduje adress mac.
     *
     * @param macAddress adres mac
     * @return true gdy coliduje
     */
    boolean isMacAddressVoipConflict(String macAddress) {
        return false;
    }

    /**
     * Czy coliduje port www.
     *
     * @param port port www
     * @return true gdy coliduje
     */
    boolean isWwwPortVoipConflict(Integer port) {
        return false;
    }

    /**
     * Zmiana stanu dostępu zdalnego.
     * @param remoteAccess
     */
    public void remoteAccessChangeRequest(Boolean remoteAccess) {
        // Unlike the address setters above, this and the following setters return nothing.
        model.getNetwork().setRemoteAccess(remoteAccess);
    }

    /**
     * Zmiana stanu dostępu serwer solletec
     * @param accessSolletecService
     */
    public void accessSolletecServiceChangeRequest(Boolean accessSolletecService) {
        model.getNetwork().setAccessSolletecService(accessSolletecService);
    }

    /**
     * Zmiana adresu mojacentrala
     * @param addressMojaCentrala
     */
    public void addressMojaCentralaChangeRequest(String addressMojaCentrala) {
        model.getNetwork().setAddressMojaCentrala(addressMojaCentrala);
    }

    /**
     * Zmiana adresu diagnostyki voip
     * @param address
     */
    public void addressDiagVoipChangeRequest(String address) {
        model.getNetwork().setAddressDiagVoip(address);
    }

    /**
     * Implemented by the panel that displays the settings. It receives a complete NetworkData on
     * every refresh.
     */
    public interface INetworkView {

        void updateView(NetworkData networkData);
    }

    public void disposeViewRequest() {
    }

    /**
     * Zaktualizuj widok.
     */
    public void updateViewRequest() {
        updateView();
    }

    public void pbxMypbxPingRequestAsync() {
        // Without a connection nothing happens, and no dialog or message is shown.
        if (LibraPC.getController().isPbxConnected()) {
            try {
                // The ping is sent before the dialog is built. A PbxOperationException here skips
                // the whole dialog and is only logged at the outer catch.
                LibraPC.getController().doMypbxPing();
                ProgressContentPanel content = new ProgressContentPanel(String.format(I18UIManager.getString("content.mypbx",
                        "Proszę czekać...\nTrwa łączenie z serwerem mojacentrala.pl")));
                InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0L) {

                    @Override
                    public Object doInBackground() {
                        {
                            try {
                                //odczekaj 5 sek. na pong
                                try {
                                    // A fixed 5 s wait on the worker thread gives the reply time
                                    // to arrive before the last-ping time is read. An interrupt is
                                    // logged and the read goes ahead anyway.
                                    Thread.sleep(5 * 1000);
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                //pobierz date ostatniego zgłoszenia
                                String jsonStr = LibraPC.getController().getPbxMypbxInfo();
                                // Expects {"mypbx":{"lastping":...}}. A missing key or wrong type
                                // throws here and reaches done() as an ExecutionException, while
                                // PBX exceptions are logged and return null.
                                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                                JSONObject mypbx = (JSONObject) root.get("mypbx");
                                return (String) mypbx.get("lastping");
                            } catch (PbxOperationException ex) {
                                Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (PbxNoConnectionException ex) {
                                Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            return null;
                        }
                    }

                    @Override
                    public void done() {
                        // The progress dialog is closed before any result message is shown.
                        content.close(InternalDialog.ModalResult.OK);
                        //obsłuż zakończenie
                        Object rVal = null;
                        try {
                            // get() rethrows a failure from doInBackground as ExecutionException.
                            // It is logged, and rVal stays null, which leads to the no-connection
                            // message.
                            rVal = this.get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // A null or empty last-ping string is reported as no connection.
                        if (StringToolbox.isEmptyOrNull((String)rVal)) {
                            InternalDialog.showMessage(I18UIManager.getString("NO_CONNECTION", "Brak połączenia."));
                        } else {
                            //pobierz daty
                            Date pbxDate = getPbxDate();
                            Date lastPingDate = getMypbxLastPingDate((String)rVal);
                            //dodaj 2 x 65 sek do daty lastPingDate
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(lastPingDate);
                            // The server is counted as answering if its last ping is at most 130 s
                            // older than the PBX clock. For example, a last ping at 12:00:00
                            // becomes 12:02:10, so a PBX time of 12:02:11 means no response, while
                            // 12:02:10 exactly still counts as a response, because compareTo gives
                            // 0.
                            cal.add(Calendar.SECOND, 65 * 2);
                            Date lastPingDateAfterAdd = cal.getTime();
                            //porównaj datę. Interwał odpowiedzi wynosi 2 x 65 sek.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            // Diagnostic output goes to standard output only and does not affect
                            // the result.
                            System.out.println("pbxDate: "+sdf.format(pbxDate));
                            System.out.println("lastPingDate: "+sdf.format(lastPingDate));
                            System.out.println("lastPingDateAfterAdd: "+sdf.format(lastPingDateAfterAdd));
                            if (lastPingDateAfterAdd.compareTo(pbxDate) < 0) {//jeśli data ostatniego zgłoszenia + 2 x 65 sek. jest mniejsza od pbxDate
                                InternalDialog.showMessage(I18UIManager.getString("NO_RESPONSE_FROM_SERVER", "Brak odpowiedzi z serwera mojacentrala.pl."));//nie otrzymano odpowiedzi serwera
                            } else {
                                InternalDialog.showMessage(I18UIManager.getString("SERVER_RESPONDED", "Otrzymano odpowiedź z serwera mojacentrala.pl."));//otrzymano odpowiedź serwera
                            }
                        }
                    }
                };
                // The content panel listens to the worker's property changes while the modal
                // dialog is up, and the listener is detached afterwards.
                worker.addPropertyChangeListener(content);
                InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
                worker.removePropertyChangeListener(content);
            } catch (PbxOperationException ex) {
                Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Pobierz datę z pbx
     * @return
     */
    public Date getPbxDate() {
        // Expects {"datetime":{"date":"dd-MM-yyyy","time":"HH:mm:ss"}} and joins the two parts
        // with a space before parsing. Any failure, such as a parse error, a missing key or a bad
        // cast, is logged and returns null, and so does a missing connection.
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String jsonStr = LibraPC.getController().getPbxDateTime();
                JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
                JSONObject datetime = (JSONObject) root.get("datetime");
                String date = (String) datetime.get("date");
                String time = (String) datetime.get("time");

                String format = "dd-MM-yyyy HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(format);

                // The day-first format here differs from the year-first format of the last-ping
                // string. Both are parsed in the default time zone, so the two results can be
                // compared.
                return sdf.parse(date + " " + time);
            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Pobiera datę MypbxLastPingDate.
     * @return
     */
    public Date getMypbxLastPingDate(String date) {
        // Null or empty input returns null without logging.
        if (!StringToolbox.isEmptyOrNull(date)) {
            try {System.out.println("getMypbxLastPingDate:"+date);
                String format = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(format);

                // Expects, for example, "yyyy-MM-dd HH:mm:ss" text such as a year-first date
                // followed by a 24-hour time. Text that does not match throws ParseException,
                // which is logged, and null is returned.
                return sdf.parse(date);
            } catch (Exception ex) {
                PLogger.get().log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return null;
    }

    private NetworkData createNetworkData(INetwork net) {
        // Every refresh triggers a new DHCP request to the PBX through fetchDhcpData, while every
        // other field comes from the model.
        return new NetworkData(
                net.getIpAddress(),
                net.getGatewayAddress(),
                net.getNetMask(),
                net.getDnsServerAddress(),
                net.getMacAddress(),
                net.getDhcpEnabled(),
                fetchDhcpData(),
                net.getWWWPort(),
                net.getRemoteAccess(),
                net.getAccessSolletecService(),
                net.getAddressMojaCentrala(),
                net.getAddressDiagVoip());
    }

    public DhcpData fetchDhcpData() {
        // Expects {"dhcp":{"enabled":bool,"ip":...,"mask":...,"gate":...,"dns":[...]}}. It returns
        // null when DHCP is disabled, the PBX is disconnected or a PbxOperationException is
        // caught.
        if (LibraPC.getController().isPbxConnected()) {
            try {
                String json = LibraPC.getController().getPbxDhcp();
                System.out.println(json);
                JSONObject root = (JSONObject) JSONValue.parse(json);
                JSONObject dhcp = (JSONObject) root.get("dhcp");
                // The enabled value is unboxed from a Boolean, so it must be present and a JSON
                // boolean.
                if (!(Boolean)dhcp.get("enabled")) {
                    return null; 
                }
                JSONArray jsonArray = (JSONArray) dhcp.get("dns");
                // ip, mask and gate are converted with toString, so any JSON type is accepted. The
                // dns entries are copied into a String array, so each one must already be a
                // String.
                return new DhcpData(dhcp.get("ip").toString(), dhcp.get("mask").toString(), dhcp.get("gate").toString(), (String[])jsonArray.toArray(new String[jsonArray.size()]));
            } catch (PbxOperationException ex) {
                Logger.getLogger(NetworkController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }
}
