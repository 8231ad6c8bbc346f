/*
 * Declares the PBX network settings as getter and setter pairs over addresses, net mask, DNS
 * server, DHCP and remote access flags and a web port. Addresses are plain Strings with no format
 * fixed here, and the flags and port are boxed types, so null is representable.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx;

public interface INetwork {
	
	public String getMacAddress();

	public String getIpAddress();
	
	public String getGatewayAddress();

	public String getNetMask();

	public String getDnsServerAddress();
	
	public Boolean getDhcpEnabled();
	
	public Integer getWWWPort();
	
	public Boolean getAccessSolletecService();

	public String getAddressMojaCentrala();

	public Boolean getRemoteAccess();

	public void setMacAddress(String mac);
	
	public void setIpAddress(String ip);

	public void setGatewayAddress(String gatewayAddress);

	public void setNetMask(String mask);

	public void setDnsServerAddress(String ip);

	public void setDhcpEnabled(Boolean b);

	public void setWWWPort(Integer port);

	public void setAccessSolletecService(Boolean b);

	public void setAddressMojaCentrala(String address);

	public void setRemoteAccess(Boolean b);

	public String getAddressDiagVoip();
	public void setAddressDiagVoip(String address);

}
