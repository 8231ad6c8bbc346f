/*
 * Declares one ISDN PRA trunk as getter/setter pairs. It covers channel count, CRC sync, network
 * side and master mode, location, sync priority, dial plans with enable flags, number-type
 * indices, and connect-ack and redirecting-number flags. A separate monitor group holds a
 * priority, a counter, a work-mode flag with its id, and an MSN/DDI flag with before and after
 * ids.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine;

public interface IIsdnPRA{
    
    public Integer getChannels() ;
    
    public Boolean getIsCrcSyncEnabled() ;

    public Boolean isNetSideEnabled();

    public void setChannels(Integer channels);

    public void setIsCrcSyncEnabled(Boolean isCrcSyncEnabled) ;

    public void setNetSideEnabled(Boolean netSideEnabled);
        
    public Integer getMonitorPriority();
    public void setMonitorPriority(Integer priority);
    public Integer getMonitorCounter();
    public void setMonitorCounter(Integer counter);
    public Boolean isMonitorWorkModeEnabled() ;
    public void setMonitorWorkModeEnabled(Boolean msnDdiEnabled);
    public Integer getMonitorWorkMode_id() ;
    public void setMonitorWorkMode_id(Integer msnBefore_id);
    public Boolean isMonitorMsnDdiEnabled() ;
    public void setMonitorMsnDdiEnabled(Boolean msnDdiEnabled);
    
    public Integer getMonitorMsnDdiBefore_id();
    public void setMonitorMsnDdiBefore_id(Integer msnBefore_id);
    public Integer getMonitorMsnDdiAfter_id();
    public void setMonitorMsnDdiAfter_id(Integer msnAfter_id);
    
    public String getLocation() ;
    public void setLocation(String s);
    public Integer getSyncPriority();

    public void setSyncPriority(Integer syncPriority);
    public void setDialplanOut(String dialplanOut);
    public String getDialplanOut();
    /**
     * Unlike the BRA interface, these enable setters and setMasterMode take a primitive boolean,
     * so null cannot be passed, while the matching getters return Boolean.
     */
    public void setDialplanOutEnabled(boolean dialplanOutEnabled);
    public Boolean isDialplanOutEnabled();
    public Integer getTypeCalledNumberIdx();
    public void setTypeCalledNumberIdx(Integer typeCalledNumberIdx);
    public Integer getTypeCallingNumberIdx();
    public void setTypeCallingNumberIdx(Integer typeCallingNumberIdx);
    public Boolean isMasterMode();
    public void setMasterMode(boolean masterMode);
    public void setDialplanIn(String dialplanIn);
    public String getDialplanIn();
    public void setDialplanInEnabled(boolean dialplanInEnabled);
    public Boolean isDialplanInEnabled();
    public Boolean getIsConnectAckEnabled();
    public Boolean getIsRedirectingNumberEnabled();
    public void setIsConnectAckEnabled(Boolean isConnectAckEnabled);
    public void setIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled);

}
