/*
 * Contract for a strategy that owns a level collection, with an add that returns the new
 * StrategyLevel and get and remove by index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution;

import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;

/**
 * Interfejs schematów alternatywnych.
 */
public interface IStrategy {
    public IStrategyLevels getStrategyLevels();
    public StrategyLevel addLevel();
    public StrategyLevel getLevel(int index);
    public void removeLevel(int index);
}
