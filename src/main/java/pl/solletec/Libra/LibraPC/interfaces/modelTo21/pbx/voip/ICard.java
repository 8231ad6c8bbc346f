/*
 * Declares one card's slot index, RTP start, IP address and DHCP flag; the RTP range can only be
 * read, because no setter is declared for it.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip;

public interface ICard {

	public Integer getSlotIdx();

	public void setSlotIdx(Integer value);

	public Integer getRtpStart();

	public void setRtpStart(Integer value);

	public Integer getRtpRange();

	public String getIpAddress();

	public Boolean getDhcpEnabled();

	public void setIpAddress(String value);

	public void setDhcpEnabled(Boolean value);

}
