/*
 * A List of Strategy objects that adds level copying between strategies, removal of a traffic
 * scheme assignment, and an add that returns the new position.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;

/**
 * Interfejs zbioru strategii.
 */
public interface IStrategies extends List<Strategy>{
    /**
     * Strategies are addressed by list index and levels by id, so source and destination need both
     * values.
     */
    public boolean copyStrategyLevel(int srcStrategyIdx, int srcLevelId, 
                                     int dstStrategyIdx, int dstLevelId);
    public void removeTrafficSchemeAssign(Integer trIdx);
    public int addAndGetIndex(Strategy element);
}
