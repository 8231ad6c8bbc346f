/*
 * Declares the settings of one endpoint: its cards, SIP and HTTP ports, public address and STUN
 * server, five codec slots, provisioning, registration counters, auto-test and static IP
 * addressing. Every getter returns an object type, while the setters from setPnpProvisioning to
 * setChanG729 take primitives.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip;

public interface IEndpoint {

	/**
	 * Returns the cards as the list-like ICards type, whose get returns ICard views.
	 */
	public ICards getCards();

	public Integer getMasterCardIdx();

	public Integer getSipPort();

	public String getPublicIp();

	public String getStunServer();

	public Boolean getAllowRtpSourceAddressSwitching();

	public Integer getDisconnectIdleCallsTimeout();

	/**
	 * Codecs are five separate Integer slots rather than a list, so each position has its own
	 * getter and setter.
	 */
	public Integer getCodec1();

	public Integer getCodec2();

	public Integer getCodec3();

	public Integer getCodec4();

	public Integer getCodec5();

	public String getRegsRealm();

	public void setMasterCardIdx(Integer value);

	public void setSipPort(Integer value);

	public void setPublicIp(String value);

	public void setStunServer(String value);

	public void setAllowRtpSourceAddressSwitching(Boolean value);

	public void setDisconnectIdleCallsTimeout(Integer value);

	public void setCodec1(Integer value);

	public void setCodec2(Integer value);

	public void setCodec3(Integer value);

	public void setCodec4(Integer value);

	public void setCodec5(Integer value);

	public void setRegsRealm(String value);

	/**
	 * From here to setChanG729 each setter takes a primitive int or boolean while its getter
	 * returns a wrapper, so a null cannot be written back through these setters.
	 */
	public Boolean getPnpProvisioning();

	public void setPnpProvisioning(boolean val);

	public Integer getProvisioningInterval();

	public void setProvisioningInterval(int val);

	public Integer getBlockPeriod();

	public void setBlockPeriod(int val);

	public Integer getCountTime();

	public void setCountTime(int val);

	public Integer getRegsAuthFailed();

	public void setRegsAuthFailed(int val);

	public Integer getRegsNoUser();

	public void setRegsNoUser(int val);

	public Integer getSyntaxException();

	public void setSyntaxException(int val);

	public Boolean getAutoTest();

	public void setAutoTest(boolean val);

	public Integer getAutoTestInterval();

	public void setAutoTestInterval(int val);

	public Integer getChanG729();

	public void setChanG729(int val);

	/**
	 * Gateway, netmask and both DNS servers are plain strings with paired setters.
	 */
	public String getGatewayAddress();
	public String getNetMask();
	public String getDnsServerAddress1();
	public String getDnsServerAddress2();
	public void setGatewayAddress(String value);
	public void setNetMask(String value);
	public void setDnsServerAddress1(String value);
	public void setDnsServerAddress2(String value);
	public Integer getHttpPort();
	public void setHttpPort(Integer value);
	public Boolean getResetEchoCancellerState();
	public void setResetEchoCancellerState(Boolean value);
}
