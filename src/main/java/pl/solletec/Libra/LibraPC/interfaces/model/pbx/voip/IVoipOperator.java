/*
 * Contract for a VoIP operator account: id, username and password, registrar, realm and proxy, an
 * endpoint index, channel count, dial plan and location, plus Boolean switches for dial formats,
 * hash handling, prefix rewriting, NAT keep-alive, video, T.38 and SDP negotiation. Every value is
 * boxed, so any getter may return null and every setter accepts null without unboxing.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip;

public interface IVoipOperator {
    public String getDialplan();
    public String getDisplayName();
    /**
     * An Integer index rather than an object reference, so the endpoint it names is resolved
     * elsewhere.
     */
    public Integer getEndpointIdx();
    public Integer getChannels();
    public String getId();
    public String getPassw();
    public String getRealm();
    public Integer getRegTimeout();
    public String getRegistrar();
    public String getUsername();
    
    public void setDialplan(String arg);
    public void setDisplayName(String arg);
    public void setEndpointIdx(Integer arg);
    public void setChannels(Integer arg);
    public void setId(String arg);
    public void setPassw(String arg);
    public void setRealm(String arg);
    public void setRegTimeout(Integer arg);
    public void setRegistrar(String arg);
    public void setUsername(String arg);
    
    public String getLocation();
    public void setLocation(final String location);
    
    public String getProxy();
    public void setProxy(final String proxy);
    
    /**
     * The _id suffix marks an Integer code rather than an object; the set of valid values is not
     * defined here.
     */
    public Integer getMsnType_id();
    public void setMsnType_id(final Integer id);
    
    public Boolean getUseHashAsSend();
    public void setUseHashAsSend(final Boolean v);

    public Boolean getChangePrefixTwoZerosToPlus();
    public void setChangePrefixTwoZerosToPlus(final Boolean v);

    public Integer getClipSource_id();
    public void setClipSource_id(final Integer id);
    
    /**
     * Three receive and three transmit flags numbered 0 to 2, exposed as six separate accessors
     * rather than an array, so code that loops over them must name each one.
     */
    public Boolean getDialFmtRx0();
    public Boolean getDialFmtRx1();
    public Boolean getDialFmtRx2();
    public Boolean getDialFmtTx0();
    public Boolean getDialFmtTx1();
    public Boolean getDialFmtTx2();
    
    public void setDialFmtRx0(final Boolean v);
    public void setDialFmtRx1(final Boolean v);
    public void setDialFmtRx2(final Boolean v);
    public void setDialFmtTx0(final Boolean v);
    public void setDialFmtTx1(final Boolean v);
    public void setDialFmtTx2(final Boolean v);

    public Boolean getNatKeepAlive();
    public void setNatKeepAlive(final Boolean v);

    public Boolean getVideo();
    public void setVideo(final Boolean v);
    
    public Boolean getT38();
    public void setT38(final Boolean v);

    public Boolean getT38Reinvite();
    public void setT38Reinvite(final Boolean v);
    
    /**
     * The three SDP negotiation flags are independent Booleans; setting one does not imply
     * anything about the other two in this contract.
     */
    public Boolean getSdpNegAllowMediaChange();
    public Boolean getSdpNegSkipInactiveMedia();
    public Boolean getSdpNegSkipTelephoneEvent();
    
    public void setSdpNegAllowMediaChange(final Boolean v);
    public void setSdpNegSkipInactiveMedia(final Boolean v);
    public void setSdpNegSkipTelephoneEvent(final Boolean v);
}
