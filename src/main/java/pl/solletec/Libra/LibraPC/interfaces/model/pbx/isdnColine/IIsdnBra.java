/*
 * Contract for one ISDN co-line keyed by a location string. It holds activity, direction,
 * multipoint, terms and tei settings, a sync priority, in and out dial plans that each have their
 * own enable flag, called and calling number type indexes, and protocol flags.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

public interface IIsdnBra {

    public Boolean isActive();

    public Integer getDirectionIdx();

    public Boolean isMultipointMode();

    public Integer getTerms();

    public Integer getTei();

    public void setActive(Boolean active);

    public void setDirectionIdx(Integer directionIdx);

    public void setMultipointMode(Boolean multipointMode);

    public void setTerms(Integer terms);

    public void setTei(Integer tei);

    public Integer getSyncPriority();

    public void setSyncPriority(Integer syncPriority);

    public String getLocation();

    public void setLocation(String location);

    /**
     * The outgoing dial plan text and its enable flag are set separately.
     */
    public void setDialplanOut(String dialplanOut);

    public String getDialplanOut();

    public void setDialplanOutEnabled(Boolean dialplanOutEnabled);

    public Boolean isDialplanOutEnabled();

    public Integer getTypeCalledNumberIdx();

    public void setTypeCalledNumberIdx(Integer typeCalledNumberIdx);

    public Integer getTypeCallingNumberIdx();

    public void setTypeCallingNumberIdx(Integer typeCallingNumberIdx);

    public String getDialplanIn();

    public void setDialplanIn(String dialplanIn);

    public Boolean isDialplanInEnabled();

    public void setDialplanInEnabled(Boolean dialplanInEnabled);

    /**
     * These two flags use getIs naming rather than the is prefix of the other Boolean accessors.
     */
    public Boolean getIsConnectAckEnabled();

    public Boolean getIsRedirectingNumberEnabled();

    public void setIsConnectAckEnabled(Boolean isConnectAckEnabled);

    public void setIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled);

    /**
     * permanentMode is an Integer value rather than a Boolean flag.
     */
    public Integer getPermanentMode();

    public void setPermanentMode(Integer permanentMode);
}
