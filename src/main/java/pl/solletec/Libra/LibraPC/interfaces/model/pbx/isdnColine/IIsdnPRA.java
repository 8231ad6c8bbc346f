/*
 * Contract for one PRA co-line keyed by a location string. It holds channels, CRC sync and net
 * side flags, monitor options, a sync priority, in and out dial plans with enable flags, called
 * and calling number type indexes, master mode and protocol flags.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine;

public interface IIsdnPRA {

    public Integer getChannels();

    public Boolean getIsCrcSyncEnabled();

    public Boolean isNetSideEnabled();

    public void setChannels(Integer channels);

    public void setIsCrcSyncEnabled(Boolean isCrcSyncEnabled);

    public void setNetSideEnabled(Boolean netSideEnabled);

    /**
     * Monitor options are a priority, a counter, a work mode with its own enable flag and id, and
     * MsnDdi with an enable flag and before and after ids.
     */
    public Integer getMonitorPriority();

    public void setMonitorPriority(Integer monitorPriority);

    public Integer getMonitorCounter();

    public void setMonitorCounter(Integer monitorCounter);

    public Boolean isMonitorWorkModeEnabled();

    public void setMonitorWorkModeEnabled(Boolean monitorWorkModeEnabled);

    public Integer getMonitorWorkMode_id();

    public void setMonitorWorkMode_id(Integer monitorWorkMode_id);

    public Boolean isMonitorMsnDdiEnabled();

    public void setMonitorMsnDdiEnabled(Boolean MonitorMsnDdiEnabled);

    public Integer getMonitorMsnDdiBefore_id();

    public void setMonitorMsnDdiBefore_id(Integer MonitorMsnDdiBefore_id);

    public Integer getMonitorMsnDdiAfter_id();

    public void setMonitorMsnDdiAfter_id(Integer MonitorMsnDdiAfter_id);

    public String getLocation();

    public void setLocation(String location);

    public Integer getSyncPriority();

    public void setSyncPriority(Integer syncPriority);

    public void setDialplanOut(String dialplanOut);

    public String getDialplanOut();

    /**
     * Takes a primitive boolean while the getter returns Boolean, so a Boolean argument must not
     * be null, or unboxing throws NullPointerException.
     */
    public void setDialplanOutEnabled(boolean dialplanOutEnabled);

    public Boolean isDialplanOutEnabled();

    public Integer getTypeCalledNumberIdx();

    public void setTypeCalledNumberIdx(Integer typeCalledNumberIdx);

    public Integer getTypeCallingNumberIdx();

    public void setTypeCallingNumberIdx(Integer typeCallingNumberIdx);

    public Boolean isMasterMode();

    /**
     * Same split as the dial plan flags: Boolean getter, primitive boolean setter.
     */
    public void setMasterMode(boolean masterMode);

    public void setDialplanIn(String dialplanIn);

    public String getDialplanIn();

    /**
     * Primitive boolean parameter again, so a null Boolean passed in throws when unboxed.
     */
    public void setDialplanInEnabled(boolean dialplanInEnabled);

    public Boolean isDialplanInEnabled();

    public Boolean getIsConnectAckEnabled();

    public Boolean getIsRedirectingNumberEnabled();

    public void setIsConnectAckEnabled(Boolean isConnectAckEnabled);

    public void setIsRedirectingNumberEnabled(Boolean isRedirectingNumberEnabled);
}
