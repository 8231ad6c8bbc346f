/*
 * A list type for StrategyLevel entries that adds no methods of its own.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;

public interface IStrategyLevels extends List<StrategyLevel> {	
	

}
