/*
 * Contract for network settings: MAC and IP address, gateway, mask, a single DNS server, a DHCP
 * flag, a web port, and remote-access and service-address options. Values are boxed Strings,
 * Booleans and an Integer, so unset fields can be null.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx;

public interface INetwork {
	public String getMacAddress();
	public String getIpAddress();
	public String getGatewayAddress();
	public String getNetMask();
	public String getDnsServerAddress();
	/**
	 * No rule here ties the DHCP flag to the static address fields; whether both are kept is up to
	 * implementations.
	 */
	public Boolean getDhcpEnabled();
	public Integer getWWWPort();
	public Boolean getAccessSolletecService();
	public String getAddressMojaCentrala();
	public Boolean getRemoteAccess();
	public void setMacAddress(String arg);
	public void setIpAddress(String arg);
	public void setGatewayAddress(final String arg);
	public void setNetMask(String arg);
	public void setDnsServerAddress(String arg);
	public void setDhcpEnabled(Boolean arg);
	public void setWWWPort(Integer arg);
	public void setAccessSolletecService(Boolean arg);
	public void setAddressMojaCentrala(String arg);
	public void setRemoteAccess(Boolean arg);
	public String getAddressDiagVoip();
	public void setAddressDiagVoip(String arg);
}
