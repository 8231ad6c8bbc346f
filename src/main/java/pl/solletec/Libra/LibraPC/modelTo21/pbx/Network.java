/*
 * Holds network settings parsed from a json-simple JSONObject and writes them back under the same
 * keys. The constructor reads six required keys and fills defaults for the web port and four
 * optional keys. As a result, an object built here yields a JSON from getJsonObject with all
 * eleven keys, which the constructor can read again. The setters required by INetwork overwrite
 * fields without any checks.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.INetwork;

public class Network implements INetwork {

    private String macAddress;
    private String ipAddress;
    private String gatewayAddress;
    private String netMask;
    private String dnsServerAddress;
    private Boolean dhcpEnabled;

    private Integer wwwPort;
    private Boolean remoteAccess;
    private Boolean accessSolletecService;
    private String addressMojaCentrala;
    private String addressDiagVoip;

    /**
     * The keys mac, ip, gate, mask, dns and dhcp are required: a missing key makes get return null
     * and toString throw NullPointerException. Any value type is stored as its string form.
     */
    public Network(JSONObject ethObject) {
        this.macAddress = ethObject.get("mac").toString();
        this.ipAddress = ethObject.get("ip").toString();
        this.gatewayAddress = ethObject.get("gate").toString();
        this.netMask = ethObject.get("mask").toString();
        this.dnsServerAddress = ethObject.get("dns").toString();
        // Boolean.valueOf yields true only for the text "true" in any case; anything else, such as
        // "1" or "yes", gives false.
        this.dhcpEnabled = Boolean.valueOf(ethObject.get("dhcp").toString());

        // A missing port key makes toString throw NullPointerException, which the catch turns into
        // 80. Non-numeric text such as "abc" throws NumberFormatException, which is not caught
        // here.
        try {
            wwwPort = Integer.valueOf(ethObject.get("port").toString());
        } catch (NullPointerException e) {
            wwwPort = new Integer(80);
        }
        // A present value must already be a Boolean, or the cast throws ClassCastException; a
        // present key holding JSON null gives null, not false. The next block follows the same
        // rule.
        if (ethObject.containsKey("remoteAccess"))
            remoteAccess = (Boolean) ethObject.get("remoteAccess");
        else
            remoteAccess = false;

        if (ethObject.containsKey("accessSolletecService"))
            accessSolletecService = (Boolean) ethObject.get("accessSolletecService");
        else
            accessSolletecService = false;

        // An absent key falls back to a fixed host name; a present key holding JSON null throws
        // NullPointerException on toString.
        if (ethObject.containsKey("addressMojaCentrala"))
            addressMojaCentrala = ethObject.get("addressMojaCentrala").toString();
        else
            addressMojaCentrala = "www.pbx-service.example";

        // The JSON key reads addressVoipDiag while the field says DiagVoip; getJsonObject writes
        // this same key, so the value survives a round trip.
        if (ethObject.containsKey("addressVoipDiag"))
            addressDiagVoip = ethObject.get("addressVoipDiag").toString();
        else
            addressDiagVoip = "www.pbx-service.example";

    }

    /**
     * Builds a new object on each call from the current fields. If a setter has stored null in a
     * required field, that key is written as null, and feeding the result back to the constructor
     * would throw.
     */
    public JSONObject getJsonObject() {
        JSONObject ethObject = new JSONObject();
        ethObject.put("mac", macAddress);
        ethObject.put("ip", ipAddress);
        ethObject.put("gate", gatewayAddress);
        ethObject.put("mask", netMask);
        ethObject.put("dns", dnsServerAddress);
        // The Boolean and the Integer below are written as objects, not text; the constructor
        // still reads them, because it parses their toString form.
        ethObject.put("dhcp", dhcpEnabled);
        ethObject.put("port", wwwPort);
        ethObject.put("remoteAccess", remoteAccess);
        ethObject.put("accessSolletecService", accessSolletecService);
        ethObject.put("addressMojaCentrala", addressMojaCentrala);
        ethObject.put("addressVoipDiag", addressDiagVoip);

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
        wwwPort = port;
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
    public void setRemoteAccess(Boolean remoteAccess) {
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
