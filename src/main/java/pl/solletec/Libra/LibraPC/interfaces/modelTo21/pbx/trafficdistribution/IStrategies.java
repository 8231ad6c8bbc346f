package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.Strategy;

/**
 * List of strategies with extra operations for copying levels and removing by name or by traffic
 * scheme assignment.
 */
public interface IStrategies extends List<Strategy> {

	
	/**
	 * @param fromRow
	 * @param fromCol
	 * @param toRow
	 * @param toCol
	 * @return true = success, false = not allowed operation
	 */
	public boolean copyStrategyLevel(int fromRow, int fromCol, int toRow, int toCol);
	
	public void removeStrategy(String name);

	public void removeTrafficSchemeAssign(Integer id);

	/**
	 * add strategy and return index of added element
	 * @param element - strategy to add
	 * @return index of added element
	 */
	public int addAndGetIndex(Strategy element);
}
