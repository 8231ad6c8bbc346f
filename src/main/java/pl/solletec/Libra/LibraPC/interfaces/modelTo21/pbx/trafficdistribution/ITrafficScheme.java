/*
 * Declares a traffic scheme with name, fax and number strings, a strategy id stored per integer
 * mode, and a check whether a given strategy id is referenced.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution;

public interface ITrafficScheme {

	public String getName();

	public String getFax();

	public Integer getOperationModeCallingStrategy(int mode);

	public void setName(String name);

	public void setFax(String fax);

	public void setOperationModeCallingStrategy(int mode, Integer strategy);

	public String getNumber();

	public void setNumber(String number);

	public boolean isStrategyUsed(Integer id);

}
