/*
 * Declares a console with a speaker flag, button set id, description and subscriber location. Its
 * own location has a getter but no setter.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

public interface IConsole {

	Boolean getAutoSpeaker();
	Integer getButtonSet_id();
	String getDescription();
	String getLocation();
	String getSubscriberLocation();
	void setAutoSpeaker(Boolean autoSpeaker);
	void setButtonSet_id(Integer buttonSet_id);
	void setDescription(String description);
	void setSubscriberLocation(String subscriberLocation);
}
