/*
 * Declares a list of TrafficScheme objects that also looks a scheme up by a string key, creates
 * and appends a scheme from two strings, and removes a scheme with a success result. It also
 * exposes two string arrays and reports whether any scheme uses a given strategy id.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.TrafficScheme;

public interface ITrafficSchemes extends List<TrafficScheme> {	

	public TrafficScheme getByName(String number);

	/**
	 * @param name no
	 * @param fax  number
	 */
	public TrafficScheme createAndAddScheme(String name, String fax);

	public String[] getCriterionsTimeStart();

	public String[] getDialTypes();
	
    /**
     * @param trafficScheme
     * @return true on success
     */
    public boolean removeTrafficScheme(TrafficScheme trafficScheme);

	public boolean isStrategyUsed(Integer id);

}
