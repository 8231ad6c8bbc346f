/*
 * Contract for a console record in which the auto-speaker flag, buttons-set id, description and
 * subscriber location can be read and written. Location has only a getter, and the
 * subscriber-location setter names its parameter hostPort.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

public interface IConsole {

	public Boolean getAutoSpeaker();

	public Integer getButtonSet_id();

	public String getDescription();

	public String getLocation();

	public String getSubscriberLocation();

	public void setAutoSpeaker(Boolean autoSpeaker);

	public void setButtonSet_id(Integer buttonSet_id);

	public void setDescription(String description);

	public void setSubscriberLocation(String hostPort);
}
