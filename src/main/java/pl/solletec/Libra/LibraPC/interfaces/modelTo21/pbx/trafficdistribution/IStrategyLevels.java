/*
 * A list of StrategyLevel elements as its own type, adding no methods.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.trafficdistribution;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.trafficdistribution.StrategyLevel;

public interface IStrategyLevels extends List<StrategyLevel> {	
	

}
