/*
 * Declares one VoIP operator's account and routing settings as get/set pairs: dialplan, display
 * name, credentials, realm, registrar, proxy, location and several media and dialing flags. It
 * refers to an endpoint by an Integer index, and to the msn type and clip source by Integer ids.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip;

public interface IVoipOperator {

	public String getDialplan();

	public String getDisplayName();

	/**
	 * An Integer index rather than an Endpoint reference.
	 */
	public Integer getEndpointIdx();

	public Integer getChannels();

	/**
	 * The id is a String, unlike the Integer _id values elsewhere in this type.
	 */
	public String getId();

	public String getPassw();

	public String getRealm();

	public Integer getRegTimeout();

	public String getRegistrar();

	public String getUsername();

	public void setDialplan(String value);

	public void setDisplayName(String value);

	public void setEndpointIdx(Integer Value);

	public void setChannels(Integer value);

	public void setId(String value);

	public void setPassw(String value);

	public void setRealm(String value);

	public void setRegTimeout(Integer value);

	public void setRegistrar(String value);

	public void setUsername(String value);

	public String getLocation();

	public void setLocation(String value);

	public Integer getMsnType_id();

	public void setMsnType_id(Integer value);

	public String getProxy();

	public void setProxy(String value);

	public Boolean getUseHashAsSend();

	public void setUseHashAsSend(Boolean value);

	public Integer getClipSource_id();

	public void setClipSource_id(Integer value);

	/**
	 * Three receive and three transmit flags, numbered 0 to 2, each with its own accessor pair
	 * rather than an indexed one.
	 */
	public Boolean getDialFmtRx0();

	public Boolean getDialFmtRx1();
	
	public Boolean getDialFmtRx2();

	public Boolean getDialFmtTx0();

	public Boolean getDialFmtTx1();

	public Boolean getDialFmtTx2();

	public void setDialFmtRx0(Boolean value);

	public void setDialFmtRx1(Boolean value);

	public void setDialFmtRx2(Boolean value);

	public void setDialFmtTx0(Boolean value);

	public void setDialFmtTx1(Boolean value);

	public void setDialFmtTx2(Boolean value);

	/**
	 * Each remaining flag is a Boolean wrapper with a setter that also takes a wrapper, so null
	 * can be passed to it.
	 */
	public Boolean getNatKeepAlive();

	public void setNatKeepAlive(Boolean value);

	public Boolean getVideo();

	public void setVideo(Boolean value);

	public Boolean getT38();

	public void setT38(Boolean value);
	
	public Boolean getT38Reinvite();

	public void setT38Reinvite(Boolean value);

	public Boolean getSdpNegAllowMediaChange();

	public void setSdpNegAllowMediaChange(Boolean value);
	
}
