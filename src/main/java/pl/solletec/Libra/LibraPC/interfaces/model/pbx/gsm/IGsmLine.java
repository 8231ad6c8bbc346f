/*
 * Contract for one GSM line's settings: a location string, two Integer counters and a
 * block-at-zero flag, a dial plan, and microphone and speaker gains kept in separate fields for
 * three module variants. Every value uses a boxed type, so an implementation can hold null for an
 * unset field.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm;

public interface IGsmLine {
	
	public String getLocation();
	
	public Integer getAll();
	public Integer getDayZero();
	public Boolean getIsBlockedWhenZero();
	
	/**
	 * These setters are written without public but are still public, as every interface method is.
	 */
	void setLocation(String loc);
	void setAll(Integer all);
	void setDayZero(Integer day0);
	void setIsBlockedWhenZero(Boolean isBlockWhenZero);
	
	public String getDialPlan();
	public void setDialPlan(String arg);
	
	public Integer getGainMicrophoneOther();
	public void setGainMicrophoneOther(Integer arg);
	
	public Integer getGainMicrophoneSim800f();
	public void setGainMicrophoneSim800f(Integer arg);
	
	public Integer getGainMicrophoneSim900();
	public void setGainMicrophoneSim900(Integer arg);
	
	public Integer getGainSpeakerOther();
	public void setGainSpeakerOther(Integer arg);
	
	public Integer getGainSpeakerSim800f();
	public void setGainSpeakerSim800f(Integer arg);
	
	public Integer getGainSpeakerSim900();
	public void setGainSpeakerSim900(Integer arg);
	
	/**
	 * Takes no arguments and sits beside the six gain accessors; which fields it changes, and to
	 * what values, is left to implementations.
	 */
	public void setGainDefaults();

}
