/*
 * Holds one card's slot, RTP port start and count, and its Ethernet IP address and DHCP setting.
 * The values are read from and written back to a JSON object with keys slot, portRtp and
 * portRtpCnt and a nested eth object holding ip and dhcp. Either constructor fills every field,
 * and getJSONObject rebuilds the same layout, so a parsed and re-serialised card keeps its shape.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.voip;

import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard;

public class Card implements ICard{
  /**
   * Starts false and becomes true only in setDhcpEnabled; the other setters leave it unchanged, so
   * isModified reflects DHCP changes alone.
   */
  private Boolean modified = false;
  private Integer slotIdx;
  private Integer rtpStart;
  private Integer rtpRange;
  private String ipAddress;
  private Boolean dhcpEnabled;
  
  public Card(JSONObject cardObject){
    // Each value is read through toString and then parsed, so a missing key throws
    // NullPointerException and non-numeric text throws NumberFormatException.
    slotIdx = Integer.valueOf(cardObject.get("slot").toString());
    rtpStart = Integer.valueOf(cardObject.get("portRtp").toString());
    rtpRange = Integer.valueOf(cardObject.get("portRtpCnt").toString());
    JSONObject ethObject = (JSONObject)cardObject.get("eth");
    ipAddress = ethObject.get("ip").toString();
    dhcpEnabled = Boolean.valueOf(ethObject.get("dhcp").toString());
  }
  
  public Card(int slotIdx, int rtpStart, String ipAddress, boolean dhcpEnabled){
    this.slotIdx = slotIdx;
    this.rtpStart = rtpStart;
    // Cards built from plain values always get a port count of 128, and no setter changes it.
    rtpRange = 128;
    this.ipAddress = ipAddress;
    this.dhcpEnabled = dhcpEnabled;
  }
  
  public JSONObject getJSONObject() {
    JSONObject cardObject = new JSONObject();
    cardObject.put("slot", slotIdx);
    cardObject.put("portRtp", rtpStart);
    cardObject.put("portRtpCnt", rtpRange);
    JSONObject ethObject = new JSONObject();
    ethObject.put("ip", ipAddress);
    ethObject.put("dhcp", dhcpEnabled);
    cardObject.put("eth", ethObject);
    return cardObject;
  }
  
  public Boolean isModified(){
    return modified;
  }

  @Override
  public Integer getSlotIdx() {
    return slotIdx;
  }

  @Override
  public void setSlotIdx(Integer slotIdx) {
    this.slotIdx = slotIdx;
  }

  @Override
  public Integer getRtpStart() {
    return rtpStart;
  }

  @Override
  public void setRtpStart(Integer rtpStart) {
    this.rtpStart = rtpStart;
  }

  @Override
  public Integer getRtpRange() {
    return rtpRange;
  }

  @Override
  public String getIpAddress() {
    return ipAddress;
  }

  @Override
  public Boolean getDhcpEnabled() {
    return dhcpEnabled;
  }

  @Override
  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  @Override
  public void setDhcpEnabled(Boolean dhcpEnabled) {
    modified = true;
    this.dhcpEnabled = dhcpEnabled;
  }
    
}
