/*
 * Declares a named strategy that owns a collection of levels, with levels added, fetched and
 * removed by integer index.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.StrategyLevel;

public interface IStrategy {

	public IStrategyLevels getStrategyLevels();

	public String getName();

	public void setName(String name);

	public StrategyLevel addLevel();

	public StrategyLevel getLevel(int index);

	public void removeLevel(int index);

}
