package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/** 
 * Provides methods used to localize ports and translate this information into user language. In focus are cases, 
 * when port should know where exactly in his station it is. 
 */
public interface IPortLocalizator {
	/**
	 * Method returns full location description of passed port. 
	 * @param port an ILocalizablePort item which location should be returned as String
	 * @return A String representing location of passed port in STS
	 */
	String getLocationAsString(ILocalizablePort port);
}
