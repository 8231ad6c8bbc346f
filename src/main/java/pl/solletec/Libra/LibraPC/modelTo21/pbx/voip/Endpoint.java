/*
 * Models one VoIP endpoint's settings: SIP and HTTP ports, public address, STUN host, network
 * addresses, codec order, registration-blocking thresholds, and test and provisioning options,
 * along with its Cards. The constructor parses a JSON object and fills optional keys with
 * defaults. getJSONObject writes the fields back in the same layout, padding the codec list and
 * delegating the card array to Cards. isModified looks only at the cards, so changes made through
 * this class's own setters are not reported by it.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.voip;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.IEndpoint;

public class Endpoint implements IEndpoint{
  /**
   * Serves both as the exclusive upper bound for a codec value in getCodecValue and as the length
   * of the codecsOrder array written by getJSONObject.
   */
  public static int CODESS_NUM = 16;
  private Integer sipPort, codec1, codec2, codec3, codec4, codec5,
          disconnectIdleCallsTimeout, masterCardIdx;
  /**
   * Each of these gets a value in the constructor, either from the input or from a default.
   */
  private Integer httpPort, provisioningInterval, blockPeriod, countTime,
          regsAuthFailed, regsNoUser, syntaxException, autoTestInterval, chanG729;
  private String publicIp, stunServer, regsRealm, gatewayAddress,
          netMask, dnsServerAddress1, dnsServerAddress2;
  private Boolean allowRtpSourceAddressSwitching, autoTest, resetEchoCancellerState;
  private Boolean pnpProvisioning;
  /**
   * Built from the cards array in the constructor; its state is the only one isModified reports.
   */
  private Cards cards;
    
  public Endpoint(JSONObject endpointObject) {
    // Keys read with get(...).toString() and no containsKey check are required, and a missing one
    // throws NullPointerException. codecsOrder must have at least five entries and eth.dns at
    // least two.
    JSONArray codecsOrder = (JSONArray)endpointObject.get("codecsOrder");
    sipPort = Integer.valueOf(endpointObject.get("portSip").toString());
    publicIp = endpointObject.get("publicIp").toString();
    stunServer = endpointObject.get("stunHost").toString();
    allowRtpSourceAddressSwitching = Boolean.valueOf(endpointObject.get("allowRtpSourceAddressSwitching").toString());
    // Optional keys are checked with containsKey and take a default when absent.
    if (endpointObject.containsKey("resetEchoCancellerState")) {
      resetEchoCancellerState = Boolean.valueOf(endpointObject.get("resetEchoCancellerState").toString());
    }
    else{
      resetEchoCancellerState = false;
    }
    disconnectIdleCallsTimeout = Integer.valueOf(endpointObject.get("disconnectIdleCallsTimeout").toString());
    // A timeout below 1, such as 0 or -5, is replaced by 75.
    if(disconnectIdleCallsTimeout < 1) disconnectIdleCallsTimeout = 75;
    // Only the first five entries of codecsOrder are kept, and each passes through getCodecValue,
    // which turns out-of-range values into 0.
    codec1 = getCodecValue(codecsOrder.get(0).toString());
    codec2 = getCodecValue(codecsOrder.get(1).toString());
    codec3 = getCodecValue(codecsOrder.get(2).toString());
    codec4 = getCodecValue(codecsOrder.get(3).toString());
    codec5 = getCodecValue(codecsOrder.get(4).toString());
    regsRealm = endpointObject.get("regsRealm").toString();

    JSONObject ethObject = (JSONObject)endpointObject.get("eth");
    gatewayAddress = ethObject.get("gate").toString();
    netMask = ethObject.get("mask").toString();
    JSONArray dnsArray = (JSONArray)ethObject.get("dns");
    dnsServerAddress1 = dnsArray.get(0).toString();
    dnsServerAddress2 = dnsArray.get(1).toString();
    if(ethObject.containsKey("httpPort")){
      httpPort = Integer.valueOf(ethObject.get("httpPort").toString());
      // A port below 1 is treated like an absent one and becomes 80.
      if(httpPort < 1) httpPort = 80;
    }
    else{
      httpPort = 80;
    }
    
    if(endpointObject.containsKey("autoTest")){
      // The value is cast directly rather than parsed from text, so it must already be a JSON
      // boolean; the string "true" would throw ClassCastException.
      autoTest = (Boolean)endpointObject.get("autoTest");
    }
    else{
      autoTest = false;
    }
    if(endpointObject.containsKey("autoTestInterval")){
      // Numeric values go through Number.intValue, which accepts the Long that json-simple
      // produces for integers and truncates a fractional value.
      autoTestInterval = ((Number)endpointObject.get("autoTestInterval")).intValue();
    }
    else{
      autoTestInterval = 10;
    }
    if(endpointObject.containsKey("chanG729")){
      chanG729 = ((Number)endpointObject.get("chanG729")).intValue();
    }
    else{
      chanG729 = 0;
    }
    
    if(endpointObject.containsKey("pnpProvisioning")){
      pnpProvisioning = Boolean.valueOf(endpointObject.get("pnpProvisioning").toString());
    }
    else{
      pnpProvisioning = false;
    }
    
    if(endpointObject.containsKey("provisioningInterval")){
      provisioningInterval = Integer.valueOf(endpointObject.get("provisioningInterval").toString());
    }
    else{
      provisioningInterval = 60;
    }
    
    // When present, the blocking object must carry all five counters. When it is absent, all five
    // take defaults: period 15, count time 5, and 300 for each of the three failure counts.
    if(endpointObject.containsKey("blocking")){
      JSONObject jsonBlock = (JSONObject)endpointObject.get("blocking");
      blockPeriod = ((Number)jsonBlock.get("blockPeriod")).intValue();
      countTime = ((Number)jsonBlock.get("countTime")).intValue();
      regsAuthFailed = ((Number)jsonBlock.get("regsAuthFailedCnt")).intValue();
      regsNoUser = ((Number)jsonBlock.get("regsNoUserCnt")).intValue();
      syntaxException = ((Number)jsonBlock.get("syntaxExceptionCnt")).intValue();
    }
    else{
      blockPeriod = 15;
      countTime = 5;
      regsAuthFailed = 300;
      regsNoUser = 300;
      syntaxException = 300;
    }
    
    masterCardIdx = Integer.valueOf(endpointObject.get("masterCardId").toString());
    // The cards key is required; without it Cards receives null and its loop throws
    // NullPointerException.
    cards = new Cards((JSONArray)endpointObject.get("cards"));  
  }
  
  /**
   * Writes every field back, including defaults filled in by the constructor, so keys absent from
   * the input appear in the output. The eth object here carries only gate, mask, dns and httpPort.
   */
  public JSONObject getJSONObject() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("portSip", sipPort);
    jsonObject.put("publicIp", publicIp);
    jsonObject.put("stunHost", stunServer);
    jsonObject.put("allowRtpSourceAddressSwitching", allowRtpSourceAddressSwitching);
    jsonObject.put("pnpProvisioning", pnpProvisioning);
    jsonObject.put("provisioningInterval", provisioningInterval);
    jsonObject.put("resetEchoCancellerState", resetEchoCancellerState);    
    jsonObject.put("disconnectIdleCallsTimeout", disconnectIdleCallsTimeout);
    jsonObject.put("regsRealm", regsRealm);
    jsonObject.put("autoTest", autoTest);
    jsonObject.put("autoTestInterval", autoTestInterval);
    jsonObject.put("chanG729", chanG729);
    JSONObject blockingObject = new JSONObject();
    blockingObject.put("blockPeriod", blockPeriod);
    blockingObject.put("countTime", countTime);
    blockingObject.put("regsNoUserCnt", regsNoUser);
    blockingObject.put("regsAuthFailedCnt", regsAuthFailed);
    blockingObject.put("syntaxExceptionCnt", syntaxException);
    jsonObject.put("blocking", blockingObject);
    JSONObject ethObject = new JSONObject();
    ethObject.put("gate", gatewayAddress);
    ethObject.put("mask", netMask);
    JSONArray dnsArray = new JSONArray();
    dnsArray.add(dnsServerAddress1);
    dnsArray.add(dnsServerAddress2);
    ethObject.put("dns", dnsArray);
    ethObject.put("httpPort", httpPort);
    jsonObject.put("eth", ethObject);
    //codecs
    JSONArray codecsOrderArray = new JSONArray();
    // Builds a list of CODESS_NUM zeros and overwrites the first five. Codecs 8, 0, 3, 4, 9 become
    // [8, 0, 3, 4, 9, 0, 0, ...] with sixteen entries in all, so any input entries beyond the
    // fifth come back as 0.
    ArrayList<Integer> codecsArray = new ArrayList();
    for (int i = 0; i < CODESS_NUM; i++) {
      codecsArray.add(0);
    }
    codecsArray.set(0, codec1);
    codecsArray.set(1, codec2);
    codecsArray.set(2, codec3);
    codecsArray.set(3, codec4);
    codecsArray.set(4, codec5);
    codecsOrderArray.addAll(codecsArray);
    jsonObject.put("codecsOrder", codecsOrderArray);
    
    jsonObject.put("masterCardId", masterCardIdx);
    jsonObject.put("cards", cards.getJSONArray());
    return jsonObject;
  }
  
  /**
   * Delegates to the cards only; the endpoint's own setters do not affect the result.
   */
  public Boolean isModified(){
    return cards.isModified();
  }

  @Override
  public Integer getMasterCardIdx() {
    return masterCardIdx;
  }

  @Override
  public ICards getCards() {
    return cards;
  }

  @Override
  public Integer getSipPort() {
    return sipPort;
  }

  @Override
  public String getPublicIp() {
    return publicIp;
  }

  @Override
  public String getStunServer() {
    return stunServer;
  }

  @Override
  public Boolean getAllowRtpSourceAddressSwitching() {
    return allowRtpSourceAddressSwitching;
  }

  @Override
  public Integer getDisconnectIdleCallsTimeout() {
    return disconnectIdleCallsTimeout;
  }

  @Override
  public Integer getCodec1() {
    return codec1;
  }

  @Override
  public Integer getCodec2() {
    return codec2;
  }

  @Override
  public Integer getCodec3() {
    return codec3;
  }

  @Override
  public Integer getCodec4() {
    return codec4;
  }

  @Override
  public Integer getCodec5() {
    return codec5;
  }

  @Override
  public String getRegsRealm() {
    return regsRealm;
  }

  @Override
  public void setMasterCardIdx(Integer cardIdx) {
    masterCardIdx = cardIdx;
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

  @Override
  public void setDisconnectIdleCallsTimeout(Integer disconnectIdleCallsTimeout) {
    this.disconnectIdleCallsTimeout = disconnectIdleCallsTimeout;
  }

  @Override
  public void setCodec1(Integer codec1) {
    this.codec1 = codec1;
  }

  @Override
  public void setCodec2(Integer codec2) {
    this.codec2 = codec2;
  }

  @Override
  public void setCodec3(Integer codec3) {
    this.codec3 = codec3;
  }

  @Override
  public void setCodec4(Integer codec4) {
    this.codec4 = codec4;
  }

  @Override
  public void setCodec5(Integer codec5) {
    this.codec5 = codec5;
  }

  @Override
  public void setRegsRealm(String regsRealm) {
    this.regsRealm = regsRealm;
  }
  
  /**
   * Parses a codec value and keeps it only when it is below CODESS_NUM: "3" gives 3, while "16" or
   * "40" give 0 and log a warning. Negative values pass through unchanged, and non-numeric text
   * throws NumberFormatException.
   */
  private Integer getCodecValue(String _jsonValue){
    Integer _value = Integer.valueOf(_jsonValue);
    if(_value >= Endpoint.CODESS_NUM){
      _value = 0;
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
    this.httpPort = port;
  }

  @Override
  public Boolean getPnpProvisioning() {
    return pnpProvisioning;
  }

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
    this.resetEchoCancellerState = resetEchoCancellerState;
  }

  
}
