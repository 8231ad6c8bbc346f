/*
 * Settings of one coline: text fields for description, location, MsnDdi and prefix; boxed flags
 * for CLIR and transfer calling; Integer codes for the criterion time start, recording mode and
 * dial type; a receiver given by a type id and an id; an MsnDdi table reference; and a group of
 * international prefix settings.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

public interface ICoLine {

    public abstract String getDescription();

    public abstract String getLocation();

    public abstract String getMsnDdi();

    public abstract String getPrefix();

	public abstract Boolean getClir();

	public abstract Boolean getTransferCalling();

    public abstract void setDescription( String description );

    public abstract void setLocation( String location );

    public abstract void setMsnDdi( String msnDdi );

    public abstract void setPrefix( String prefix );

	public abstract void setClir( Boolean clir );

	public abstract void setTransferCalling( Boolean transferCalling );

	/**
	 * These three setters take a primitive int, so they cannot store null, while the getters below
	 * return Integer.
	 */
	public abstract void setCriterionsTimeStart(int criterionsTimeStart);

	public abstract void setRecordingModeId(int recordingModeId);

	public abstract void setDialType(int dialType);

	public abstract Integer getCriterionsTimeStart();

	public abstract Integer getRecordingModeId();

	public abstract Integer getDialType();

    
	/**
	 * The receiver is identified by two separate Integers, a type id and a receiver id, which are
	 * read and set independently.
	 */
	public abstract Integer getReceiverType_id();

    
	public abstract Integer getReceiver_id();

    
	public abstract void setReceiverType_id(Integer receiverType_id);

    
	public abstract void setReceiver_id(Integer receiver_id);

    
	public abstract Integer getMsnDdiTable();

    
	public abstract void setMsnDdiTable(Integer msnDdiTable);
	
	/**
	 * International prefix group: an enable flag plus three strings for the incoming, view and
	 * view-plus forms.
	 */
	public abstract Boolean getPrefixIntlEnabled();
	
	public abstract void setPrefixIntlEnabled(Boolean enabled);
	
	public abstract void setPrefixIntlIncoming(String incoming);

	public abstract String getPrefixIntlIncoming();
	
	public abstract void setPrefixIntlView(String view);
	
	public abstract String getPrefixIntlView();
	
	public abstract String getPrefixIntlViewPlus();
	
	public abstract void setPrefixIntlViewPlus(String view);

}
