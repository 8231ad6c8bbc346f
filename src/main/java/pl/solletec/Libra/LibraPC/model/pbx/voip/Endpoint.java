/*
 * Maps the configuration of one SIP endpoint between a JSON object and typed fields. The
 * constructor reads each key and fills defaults for the optional resetEchoCancellerState and
 * callNoAccountCnt. It also replaces a non-positive idle timeout and codec indexes that are too
 * large. getJSONObject writes the same keys back, with nested blocking and eth objects and a
 * padded codecsOrder. The card list is delegated to Cards, and isModified reports only its state,
 * so changes made through this class's setters are not counted.
 */
package pl.solletec.Libra.LibraPC.model.pbx.voip;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;

/**
 * Sygnatura konfiguracji proxy SIP (Endpoint)
 */

public class Endpoint implements IEndpoint {

    /**
     * Length of the codecsOrder array written by getJSONObject and the bound for codec indexes:
     * getCodecValue replaces any index at or above it with 0.
     */
    public static int CODESS_NUM = 16;

    private Integer sipPort;
    private String publicIp;
    private String stunServer;
    private Boolean allowRtpSourceAddressSwitching;
    private Boolean resetEchoCancellerState;
    private Integer disconnectIdleCallsTimeout;
    /**
     * The fields codec1 to codec5 hold only the first five positions of codecsOrder; any later
     * positions in the input are not kept.
     */
    private Integer codec1;
    private Integer codec2;
    private Integer codec3;
    private Integer codec4;
    private Integer codec5;
    private String regsRealm;

    private Boolean pnpProvisioning;
    private Integer provisioningInterval;
       
    private Integer blockPeriod;
    private Integer countTime;
    private Integer regsAuthFailed;
    private Integer regsNoUser;
    private Integer syntaxException;
    /**
     * Built with exactly five entries by the constructor. setMaliciousUa only replaces elements,
     * and getMaliciousUas returns this same array, so callers can change it in place.
     */
    private String[] maliciousUas;
    private Integer maliciousUaCnt;
    private Integer callNoAccountCnt;
    
    private Boolean autoTest;
    private Integer autoTestInterval;
    
    private Integer chanG729;
    
    private String gatewayAddress;
    private String netMask;
    private String dnsServerAddress1;
    private String dnsServerAddress2;
    private Integer httpPort;

    private Cards cards;
    private Integer masterCardIdx;
    
    /**
     * Konstruktor wymaga podania obiektu JSON
     */
    public Endpoint(JSONObject endpointObject) {
        // codecsOrder must hold at least five elements, or the reads below throw
        // IndexOutOfBoundsException.
        JSONArray codecsOrder = (JSONArray)endpointObject.get("codecsOrder");
        
        // Each required key is read with get(...).toString() and then parsed, so a missing key
        // throws NullPointerException and a non-numeric port throws NumberFormatException.
        this.sipPort = Integer.valueOf(endpointObject.get("portSip").toString());   
        this.publicIp = endpointObject.get("publicIp").toString();    
        this.stunServer = endpointObject.get("stunHost").toString();
        // Boolean.valueOf on the text gives true only for "true" in any letter case; any other
        // value becomes false.
        this.allowRtpSourceAddressSwitching = Boolean.valueOf(endpointObject.get("allowRtpSourceAddressSwitching").toString());
        
         // Parametr opcjonalny, domyślnie wyłączony
        if (endpointObject.containsKey("resetEchoCancellerState") == true) {
            this.resetEchoCancellerState = Boolean.valueOf(endpointObject.get("resetEchoCancellerState").toString());
        } else {
            this.resetEchoCancellerState = false;
        }
        
        this.disconnectIdleCallsTimeout = Integer.valueOf(endpointObject.get("disconnectIdleCallsTimeout").toString());
        // A timeout below 1 is replaced by 75, so 0 or -5 becomes 75; the setter applies no such
        // check.
        if (disconnectIdleCallsTimeout < 1) {
             disconnectIdleCallsTimeout = 75;
        }
        
        // Each position goes through getCodecValue, so an index such as 20 becomes 0 and a warning
        // is logged.
        this.codec1 =  getCodecValue(codecsOrder.get(0).toString());
        this.codec2 =  getCodecValue(codecsOrder.get(1).toString());
        this.codec3 =  getCodecValue(codecsOrder.get(2).toString());
        this.codec4 =  getCodecValue(codecsOrder.get(3).toString());
        this.codec5 =  getCodecValue(codecsOrder.get(4).toString());
         
          
        this.regsRealm = endpointObject.get("regsRealm").toString();       

        // The eth object must contain gate, mask, a dns array of at least two entries, and
        // httpPort.
        JSONObject ethObject = (JSONObject)endpointObject.get("eth");
        this.gatewayAddress = ethObject.get("gate").toString();
        this.netMask = ethObject.get("mask").toString();
        JSONArray dnsArray = (JSONArray)ethObject.get("dns");
        this.dnsServerAddress1 = dnsArray.get(0).toString();
        this.dnsServerAddress2 = dnsArray.get(1).toString();                
        this.httpPort = Integer.valueOf(ethObject.get("httpPort").toString());

        // autoTest is cast, not parsed, so the JSON value must be a boolean and not the text
        // "true". The numeric fields are cast to Number, so an integer or a decimal is accepted,
        // and intValue drops any fraction: 2.9 gives 2.
        this.autoTest = (Boolean)endpointObject.get("autoTest");
        this.autoTestInterval = ((Number)endpointObject.get("autoTestInterval")).intValue();
        
        this.chanG729 = ((Number)endpointObject.get("chanG729")).intValue();
        
        // pnpProvisioning is parsed from text like allowRtpSourceAddressSwitching, so it accepts
        // both a boolean and the string "true", unlike autoTest.
        this.pnpProvisioning = Boolean.valueOf(endpointObject.get("pnpProvisioning").toString());
        this.provisioningInterval = Integer.valueOf(endpointObject.get("provisioningInterval").toString());
                
        // The blocking object must exist and carry every counter read below, except the optional
        // callNoAccountCnt.
        JSONObject jsonBlock     = (JSONObject)endpointObject.get("blocking");
        this.blockPeriod         = ((Number)jsonBlock.get("blockPeriod")).intValue();
        this.countTime           = ((Number)jsonBlock.get("countTime")).intValue();
        this.regsAuthFailed      = ((Number)jsonBlock.get("regsAuthFailedCnt")).intValue();
        this.regsNoUser          = ((Number)jsonBlock.get("regsNoUserCnt")).intValue();
        this.syntaxException     = ((Number)jsonBlock.get("syntaxExceptionCnt")).intValue();
        JSONArray maliciousUasArr = (JSONArray)jsonBlock.get("maliciousUas");
        // Only the first five entries are kept; a longer array loses the rest and a shorter one
        // throws IndexOutOfBoundsException.
        maliciousUas = new String[] {
                maliciousUasArr.get(0).toString(), maliciousUasArr.get(1).toString(),
                maliciousUasArr.get(2).toString(), maliciousUasArr.get(3).toString(),
                maliciousUasArr.get(4).toString()};
        this.maliciousUaCnt      = ((Number)jsonBlock.get("maliciousUaCnt")).intValue();
        if (jsonBlock.containsKey("callNoAccountCnt") == true) {
            this.callNoAccountCnt     = ((Number)jsonBlock.get("callNoAccountCnt")).intValue();
        } else {
            // An absent key gives 50, which getJSONObject then writes out, so the next save always
            // contains the key.
            this.callNoAccountCnt = 50;
        }
        // The master card is read from the key masterCardId and is not checked against the cards
        // parsed next.
        this.masterCardIdx = Integer.valueOf(endpointObject.get("masterCardId").toString());
        // Cards are parsed last; the Cards constructor stops at the first entry with a negative
        // slot.
        this.cards = new Cards((JSONArray)endpointObject.get("cards"));                
    }
    
    /**
     * Builds a new JSON object in the shape the constructor reads. Optional keys are always
     * written, carrying the defaults if they were absent from the input.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("portSip", this.sipPort);
        jsonObject.put("publicIp", this.publicIp);
        jsonObject.put("stunHost", this.stunServer);
        jsonObject.put("allowRtpSourceAddressSwitching", this.allowRtpSourceAddressSwitching);
        
        jsonObject.put("pnpProvisioning", this.pnpProvisioning);
        jsonObject.put("provisioningInterval", this.provisioningInterval);
        jsonObject.put("resetEchoCancellerState", this.resetEchoCancellerState);
        jsonObject.put("disconnectIdleCallsTimeout", this.disconnectIdleCallsTimeout);
                
        jsonObject.put("regsRealm", this.regsRealm);
        
        jsonObject.put("autoTest", this.autoTest);
        jsonObject.put("autoTestInterval", this.autoTestInterval);
        
        jsonObject.put("chanG729", this.chanG729);
        
        JSONObject blockingObject = new JSONObject();
        blockingObject.put("blockPeriod", this.blockPeriod);
        blockingObject.put("countTime", this.countTime);
        blockingObject.put("regsNoUserCnt", this.regsNoUser);
        blockingObject.put("regsAuthFailedCnt", this.regsAuthFailed);
        blockingObject.put("syntaxExceptionCnt", this.syntaxException);
        blockingObject.put("maliciousUaCnt", this.maliciousUaCnt);
        blockingObject.put("callNoAccountCnt", this.callNoAccountCnt);
        JSONArray maliciousUasArr = new JSONArray();
        // Writes every element of maliciousUas, which holds five as built by the constructor.
        for (String s: this.maliciousUas) {
            maliciousUasArr.add(s);
        }
        blockingObject.put("maliciousUas", maliciousUasArr);
        jsonObject.put("blocking", blockingObject);
        
        JSONObject ethObject = new JSONObject();
        ethObject.put("gate", this.gatewayAddress);
        ethObject.put("mask", this.netMask);
        JSONArray dnsArray = new JSONArray();
        dnsArray.add(this.dnsServerAddress1);
        dnsArray.add(this.dnsServerAddress2);
        ethObject.put("dns", dnsArray);
        ethObject.put("httpPort", this.httpPort);
        jsonObject.put("eth", ethObject);

        JSONArray codecsOrderArray = new JSONArray();
        ArrayList<Integer> codecsArray = new ArrayList<Integer>();
        // codecsOrder is written with CODESS_NUM slots: all are set to 0, then the first five are
        // filled from codec1 to codec5. For example, codecs 1, 2, 5, 0, 0 give [1, 2, 5, 0, 0, 0,
        // ... 0], 16 values in all.
        for (int i = 0; i < Endpoint.CODESS_NUM; i++) {
            codecsArray.add(0);
        }
        codecsArray.set(0, this.codec1);
        codecsArray.set(1, this.codec2);
        codecsArray.set(2, this.codec3);
        codecsArray.set(3, this.codec4);
        codecsArray.set(4, this.codec5);
        codecsOrderArray.addAll(codecsArray);
        jsonObject.put("codecsOrder", codecsOrderArray);
        // masterCardId and cards are written last, with the cards padded by Cards.getJSONArray to
        // its fixed count.
        jsonObject.put("masterCardId", this.masterCardIdx);
        jsonObject.put("cards", this.cards.getJSONArray());
        return jsonObject;
    }
    
    /**
     * Czy jeden z obiektów został modyfkiowany
     */
    public Boolean isModified() {
        // Only the card list is checked; this object's own fields have no modified flag.
        return cards.isModified();
    }
    
    // Region getery i setery
    
    @Override
    public Integer getMasterCardIdx() {
        return masterCardIdx;
    }
    
    
    @Override
    public ICards getCards() {        
        return this.cards;
    }
    
    @Override
    public Integer getSipPort() {
        return this.sipPort;
    }

    @Override
    public String getPublicIp() {
        return this.publicIp;
    }

    @Override    
    public String getStunServer() {
        return this.stunServer;
    }

    @Override    
    public Boolean getAllowRtpSourceAddressSwitching() {
        return this.allowRtpSourceAddressSwitching;
    }
    
    @Override    
    public Integer getDisconnectIdleCallsTimeout() {
        return this.disconnectIdleCallsTimeout;
    }

    @Override
    public Integer getCodec1() {
        return this.codec1;
    }

    @Override    
    public Integer getCodec2() {
        return this.codec2;
    }

    @Override
    public Integer getCodec3() {
        return this.codec3;
    }

    @Override    
    public Integer getCodec4() {
        return this.codec4;
    }

    @Override
    public Integer getCodec5() {
        return this.codec5;
    }

    @Override    
    public String getRegsRealm() {
        return this.regsRealm;
    }

    /**
     * No check against the card list; the value is written out as given.
     */
    @Override
    public void setMasterCardIdx(Integer cardIdx) {
        this.masterCardIdx = cardIdx;
    }
    
    
    @Override
    public void setSipPort(Integer sipPort) {
        this.sipPort = sipPort;
    }

    @Override
    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    @Override
    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    @Override
    public void setAllowRtpSourceAddressSwitching(Boolean allowRtpSourceAddressSwitching) {
        this.allowRtpSourceAddressSwitching = allowRtpSourceAddressSwitching;
    }
    
    /**
     * Stored as given: a value below 1 is written out by getJSONObject and only turned into 75
     * when the object is next read.
     */
    @Override
    public void setDisconnectIdleCallsTimeout(Integer disconnectIdleCallsTimeout) {
        this.disconnectIdleCallsTimeout = disconnectIdleCallsTimeout;
    }

    /**
     * The codec setters take any value; only getCodecValue, used when reading JSON, limits the
     * range.
     */
    @Override
    public void setCodec1(Integer codec) {
        this.codec1 = codec;
    }

    @Override
    public void setCodec2(Integer codec) {
        this.codec2 = codec;
    }

    @Override    
    public void setCodec3(Integer codec) {
        this.codec3 = codec;
    }

    @Override
    public void setCodec4(Integer codec) {
        this.codec4 = codec;
    }

    @Override
    public void setCodec5(Integer codec) {
        this.codec5 = codec;
    }

    @Override
    public void setRegsRealm(String name) {
        this.regsRealm = name;
    }
    
    /**
     * Pobiera indeks kodeka VOIP
     * @param _jsonValue wartość indeksu pobrana z JSON
     */
    private Integer getCodecValue(String _jsonValue) {
        // Parses the text, so a non-numeric value throws NumberFormatException. Negative values
        // pass unchanged, while 16 or above become 0: 16 gives 0 and a warning with the original
        // text.
        Integer _value = Integer.valueOf(_jsonValue);
        if (_value >= Endpoint.CODESS_NUM) {
            _value =0;
            PLogger.get().log(Level.WARNING, "Brak kodeka VOIP dla indeksu: {0}. Ustawiono brak.", _jsonValue);
        }
        return _value;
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
    public String getDnsServerAddress1() {
        return dnsServerAddress1;
    }

    @Override
    public String getDnsServerAddress2() {
        return dnsServerAddress2;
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
    public void setDnsServerAddress1(String dnsServerAddress) {
        this.dnsServerAddress1 = dnsServerAddress;
    }

    @Override
    public void setDnsServerAddress2(String dnsServerAddress) {
        this.dnsServerAddress2 = dnsServerAddress;
    }

    @Override
    public Integer getHttpPort() {
        return httpPort;
    }

    @Override
    public void setHttpPort(Integer port) {
        httpPort = port;
    }

    @Override
    public Boolean getPnpProvisioning() {
        return pnpProvisioning;
    }

    /**
     * Takes a primitive boolean, unlike the Boolean setters, so null cannot be passed.
     */
    @Override
    public void setPnpProvisioning(boolean pnpProvisioning) {
        this.pnpProvisioning = pnpProvisioning;
    }

    @Override
    public Integer getProvisioningInterval() {
        return provisioningInterval;
    }

    @Override
    public void setProvisioningInterval(int provisioningInterval) {
        this.provisioningInterval = provisioningInterval;
    }

    @Override
    public Integer getBlockPeriod() {
        return blockPeriod;
    }

    @Override
    public void setBlockPeriod(int blockPeriod) {
        this.blockPeriod = blockPeriod;
    }

    @Override
    public Integer getCountTime() {
        return countTime;
    }

    @Override
    public void setCountTime(int countTime) {
        this.countTime = countTime;
    }

    @Override
    public Integer getRegsAuthFailed() {
        return regsAuthFailed;
    }

    @Override
    public void setRegsAuthFailed(int regsAuthFailed) {
        this.regsAuthFailed = regsAuthFailed;
    }

    @Override
    public Integer getRegsNoUser() {
        return regsNoUser;
    }

    @Override
    public void setRegsNoUser(int regsNoUser) {
        this.regsNoUser = regsNoUser;
    }

    @Override
    public Integer getSyntaxException() {
        return syntaxException;
    }

    @Override
    public void setSyntaxException(int syntaxException) {
        this.syntaxException = syntaxException;
    }

    @Override
    public Integer getMaliciousUaCnt() {
        return maliciousUaCnt;
    }

    @Override
    public void setMaliciousUaCnt(int maliciousUaCnt) {
        this.maliciousUaCnt = maliciousUaCnt;
    }

    @Override
    public Integer getCallNoAccountCnt() {
        return callNoAccountCnt;
    }

    @Override
    public void setCallNoAccountCnt(int callNoAccountCnt) {
        this.callNoAccountCnt = callNoAccountCnt;
    }

    @Override
    public String[] getMaliciousUas() {
        return maliciousUas;
    }

    @Override
    public String getMaliciousUa(int idx) {
        // idx must be 0 to 4; other values throw ArrayIndexOutOfBoundsException.
        return maliciousUas[idx];
    }

    @Override
    public void setMaliciousUa(int idx, String value) {
        // Writes into the array returned by getMaliciousUas, so the change is visible to anyone
        // holding it and is written out by getJSONObject.
        maliciousUas[idx] = value;
    }

    @Override
    public Boolean getAutoTest() {
        return autoTest;
    }

    @Override
    public void setAutoTest(boolean autoTest) {
        this.autoTest = autoTest;
    }

    @Override
    public Integer getAutoTestInterval() {
        return autoTestInterval;
    }

    @Override
    public void setAutoTestInterval(int autoTestInterval) {
        this.autoTestInterval = autoTestInterval;
    }

    @Override
    public Integer getChanG729() {
        return chanG729;
    }

    @Override
    public void setChanG729(int chanG729) {
        this.chanG729 = chanG729;
    }

    @Override
    public Boolean getResetEchoCancellerState() {
        return resetEchoCancellerState;
    }

    @Override
    public void setResetEchoCancellerState(Boolean resetEchoCancellerState) {
        // Null is stored as given; only the constructor supplies the false default, when the key
        // is absent.
        this.resetEchoCancellerState = resetEchoCancellerState;
    }
    
}
