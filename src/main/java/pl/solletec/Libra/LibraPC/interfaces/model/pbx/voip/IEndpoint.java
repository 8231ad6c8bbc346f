/*
 * Contract for a VoIP endpoint's configuration: its cards and master card index, SIP port, public
 * IP and STUN server, five codec slots, provisioning and auto-test options, a set of Integer
 * settings such as block period and count time, a list of user-agent strings, and network
 * addressing. Getters return boxed types, so any of them may return null.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICards;

public interface IEndpoint {

	/**
	 * ICards comes from the modelTo21 package, so this model uses that card collection type.
	 */
	public ICards getCards();
	public Integer getMasterCardIdx();
	public Integer getSipPort();
	public String getPublicIp();
	public String getStunServer();
	public Boolean getAllowRtpSourceAddressSwitching();
	public Integer getDisconnectIdleCallsTimeout();
	/**
	 * Five separate codec slots rather than a list; the Integer values are codes whose meaning
	 * this interface does not define.
	 */
	public Integer getCodec1();
	public Integer getCodec2();
	public Integer getCodec3();
	public Integer getCodec4();
	public Integer getCodec5();
	public String getRegsRealm();
	public void setMasterCardIdx(Integer arg);
	public void setSipPort(Integer arg);
	public void setPublicIp(String arg);
	public void setStunServer(String arg);
	public void setAllowRtpSourceAddressSwitching(Boolean arg);
	public void setDisconnectIdleCallsTimeout(Integer arg);
	public void setCodec1(Integer arg);
	public void setCodec2(Integer arg);
	public void setCodec3(Integer arg);
	public void setCodec4(Integer arg);
	public void setCodec5(Integer arg);
	public void setRegsRealm(String arg);
	
	public Boolean getPnpProvisioning();
	/**
	 * Takes a primitive boolean while getPnpProvisioning returns Boolean, so passing a null
	 * Boolean here throws NullPointerException on unboxing.
	 */
	public void setPnpProvisioning(final boolean arg);
	public Integer getProvisioningInterval();
	public void setProvisioningInterval(final int arg);
	
	
	/**
	 * From here the setters take primitive int or boolean while the getters return boxed values;
	 * copying a null getter result straight into a setter throws NullPointerException.
	 */
	public Integer getBlockPeriod();
	public void setBlockPeriod(int arg);
	public Integer getCountTime();
	public void setCountTime(int arg);
	public Integer getRegsAuthFailed();
	public void setRegsAuthFailed(int arg);
	public Integer getRegsNoUser();
	public void setRegsNoUser(int arg);
	public Integer getSyntaxException();
	public void setSyntaxException(int arg);
	public Integer getMaliciousUaCnt();
	public void setMaliciousUaCnt(int arg);
	public Integer getCallNoAccountCnt();
	public void setCallNoAccountCnt(int arg);
	/**
	 * Paired with get and set by int position; the interface fixes neither the array length nor
	 * the valid index range.
	 */
	public String[] getMaliciousUas();
	public String getMaliciousUa(int arg);
	public void setMaliciousUa(int argnum, String arg);
	public Boolean getAutoTest();
	public void setAutoTest(boolean arg);
	public Integer getAutoTestInterval();
	public void setAutoTestInterval(int arg);
	public Integer getChanG729();
	public void setChanG729(int arg);



	/**
	 * Addresses and mask are plain Strings, and the interface imposes no format on them.
	 */
	public String getGatewayAddress();
	public String getNetMask();
	public String getDnsServerAddress1();
	public String getDnsServerAddress2();

	public void setGatewayAddress(final String arg);
	public void setNetMask(String arg);
	public void setDnsServerAddress1(String arg);
	public void setDnsServerAddress2(String arg);

	public Integer getHttpPort();
	public void setHttpPort(Integer arg);

	public Boolean getResetEchoCancellerState();
	public void setResetEchoCancellerState(Boolean arg);
}
