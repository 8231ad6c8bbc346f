/*
 * Holds an Ethernet configuration read from a JSON object and writes it back out through
 * getJsonObject under the same key names, so a parsed object can be edited through the INetwork
 * setters and then serialized again. The core address fields and dhcp are required. The port, the
 * two access flags and the two remote addresses fall back to defaults when their keys are absent.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;

public class Network implements INetwork {
    private String macAddress;
    private String ipAddress;
    private String gatewayAddress;
    private String netMask;
    private String dnsServerAddress;
    private Boolean dhcpEnabled;
    private Integer wwwPort;
    private Boolean remoteAccess;

    /**
     * These three fields are optional in the input JSON; the constructor fills in their defaults.
     */
    private Boolean accessSolletecService;
    private String addressMojaCentrala;
    private String addressDiagVoip;

    /**
     * The keys mac, ip, gate, mask, dns and dhcp must be present: a missing one makes get return
     * null, and the toString call then throws NullPointerException.
     */
    public Network(JSONObject ethObject) {
        macAddress = ethObject.get("mac").toString();
        ipAddress = ethObject.get("ip").toString();
        gatewayAddress = ethObject.get("gate").toString();
        netMask = ethObject.get("mask").toString();
        dnsServerAddress = ethObject.get("dns").toString();
        // Boolean.valueOf on the text yields true only for "true" in any letter case, so any other
        // text, such as "1", becomes false.
        dhcpEnabled = Boolean.valueOf(ethObject.get("dhcp").toString());
        // A missing port key throws NullPointerException, which is caught here so the port
        // defaults to 80; a present but non-numeric value throws NumberFormatException, which is
        // not caught.
        try {
            wwwPort = Integer.valueOf(ethObject.get("port").toString());
        }
        catch(NullPointerException e){
            wwwPort = 80;
        }

        if(ethObject.containsKey("remoteAccess")) {
            // The value is cast, not parsed, so it must already be a JSON boolean; a string such
            // as "true" would throw ClassCastException.
            remoteAccess = (Boolean) ethObject.get("remoteAccess");
        }
        else {
            remoteAccess = false;
        }

        if(ethObject.containsKey("accessSolletecService")) {
            accessSolletecService = (Boolean) ethObject.get("accessSolletecService");
        }
        else {
            accessSolletecService = false;
        }

        if(ethObject.containsKey("addressMojaCentrala")) {
            addressMojaCentrala = ethObject.get("addressMojaCentrala").toString();
        }
        else {
            // An absent key gives a fixed default host name, the same one the diagnostics address
            // falls back to below.
            addressMojaCentrala = "www.remote-panel.example";
        }

        // The JSON key is addressVoipDiagnostics while the field is addressDiagVoip; getJsonObject
        // writes the field back under this same key.
        if(ethObject.containsKey("addressVoipDiagnostics")) {
            addressDiagVoip = ethObject.get("addressVoipDiagnostics").toString();
        }
        else {
            addressDiagVoip = "www.remote-panel.example";
        }
    }

    /**
     * Builds a new object on each call and puts every field, including the defaults the
     * constructor filled in, so the output always has all eleven keys even when the input had
     * fewer.
     */
    public JSONObject getJsonObject() {
        JSONObject ethObject = new JSONObject();
        ethObject.put("mac", macAddress);
        ethObject.put("ip", ipAddress);
        ethObject.put("gate", gatewayAddress);
        ethObject.put("mask", netMask);
        ethObject.put("dns", dnsServerAddress);
        ethObject.put("dhcp", dhcpEnabled);
        // The port is written as a number and dhcp as a boolean, and the constructor reads both
        // through toString, so either form parses again on the way back in.
        ethObject.put("port", wwwPort);
        ethObject.put("remoteAccess", remoteAccess);

        ethObject.put("accessSolletecService", accessSolletecService);
        ethObject.put("addressMojaCentrala", addressMojaCentrala);
        ethObject.put("addressVoipDiagnostics", addressDiagVoip);

        return ethObject;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String getGatewayAddress() {
        return gatewayAddress;
    }

    @Override
    public String getNetMask() {
        return netMask;
    }

    @Override
    public String getDnsServerAddress() {
        return dnsServerAddress;
    }

    @Override
    public Boolean getDhcpEnabled() {
        return dhcpEnabled;
    }



    @Override
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    @Override
    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }

    @Override
    public void setDnsServerAddress(String dnsServerAddress) {
        this.dnsServerAddress = dnsServerAddress;
    }

    @Override
    public void setDhcpEnabled(Boolean dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    @Override
    public Integer getWWWPort() {
        return wwwPort;
    }
    @Override
    public void setWWWPort(Integer port) {
        this.wwwPort = port;
    }

    @Override
    public Boolean getAccessSolletecService() {
        return accessSolletecService;
    }

    @Override
    public void setAccessSolletecService(Boolean accessSolletecService) {
        this.accessSolletecService = accessSolletecService;
    }

    @Override
    public String getAddressMojaCentrala() {
        return addressMojaCentrala;
    }

    @Override
    public void setAddressMojaCentrala(String addressMojaCentrala) {
        this.addressMojaCentrala = addressMojaCentrala;
    }

    @Override
    public Boolean getRemoteAccess() {
        return remoteAccess;
    }

    @Override
    public void setRemoteAccess (Boolean remoteAccess) {
        this.remoteAccess = remoteAccess;
    }

    @Override
    public String getAddressDiagVoip() {
        return addressDiagVoip;
    }

    @Override
    public void setAddressDiagVoip(String addressDiagVoip) {
        this.addressDiagVoip = addressDiagVoip;
    }
}
