/*
 * Accessors for one level of a calling strategy: its ringing, queue and dialing parts as
 * StrategyLevel nested types, a description, an ACD MSN table, announcement and recording-mode
 * ids, and an external-recording flag, all as boxed values. Validation reads the dialing part's
 * numbers to find prefix clashes inside a level.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution;

import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;

public interface IStrategyLevel {

	public StrategyLevel.Ringing getRinging();

	public StrategyLevel.Queue getQueue();

	public StrategyLevel.Dialing getDialing();

	public String getDesc();

	public Integer getAcdMsnTable();

	public Integer getForwardAnnouncement_id();

	public Integer getRecordingMode_id();

	public void setDesc(String desc);

	public void setAcdMsnTable(Integer acdMsnTable);

	public void setForwardAnnouncement_id(Integer forwardAnnouncement_id);

	public void setRecordingMode_id(Integer recordingMode_id);

	public Boolean getRecordedExternal();

	public void setRecordedExternal(Boolean state);

}
