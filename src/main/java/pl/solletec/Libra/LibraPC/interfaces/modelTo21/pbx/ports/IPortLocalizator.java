package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports;

/**
 * Turns a localizable port into a location text; VoIP ports are not ILocalizablePort and so cannot
 * be passed here.
 */
public interface IPortLocalizator {
	/**
	 * Get port location as a string.
	 * 
	 * @param port
	 * @return port location
	 */
	String getLocationAsString(pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizablePort port);
}
