/*
 * Declares one ISDN BRA trunk line as getter/setter pairs. It covers activity, direction,
 * multipoint mode, terms, TEI, sync priority, location, incoming and outgoing dial plans with
 * their enable flags, number-type indices, connect-ack and redirecting-number flags, and a
 * permanent mode. Boolean getters are named either is* or getIs*, so callers must use the exact
 * name declared for each flag.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

public interface IIsdnBra {
        
    
    public Boolean isActive();


    public Integer getDirectionIdx();


    public Boolean isMultipointMode();


    public Integer getTerms();


    public Integer getTei();


    public void setActive(Boolean active);


    public void setDirectionIdx(Integer idx);


    public void setMultipointMode(Boolean multipointMode);


    public void setTerms(Integer terms);


    public void setTei(Integer tei);
    public Integer getSyncPriority();

    public void setSyncPriority(Integer syncPriority);


    public String getLocation() ;
    public void setLocation(String s);
    /**
     * Each dial plan string has a separate enable flag, and the two are set by distinct calls.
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
    public Boolean getIsConnectAckEnabled();
    public Boolean getIsRedirectingNumberEnabled();
    public void setIsConnectAckEnabled(Boolean isConnectAckEnabled);
    public void setIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled);
    public Integer getPermanentMode();
    public void setPermanentMode(Integer permanentMode);
	
}
