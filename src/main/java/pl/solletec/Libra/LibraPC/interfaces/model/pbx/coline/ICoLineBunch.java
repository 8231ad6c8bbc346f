/*
 * Contract for a named group of colines, picked by coline index, with limits for the whole bunch
 * and per coline.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline;

/** Represents coLine bunch. */
public interface ICoLineBunch {
    String getName();

    /**
     * Returns the selected coline indexes as an Integer array.
     */
    Integer[] cloneCoLinesIdxs();

    void setName(String _name);

    void setCoLineSelection(Integer _coLineIdx, boolean _selected);

    /**
     * Removing a coline also reorders the remaining ones, which keeps stored indexes in step once
     * one is gone.
     */
    void removeAndReorderCoLine(Integer _coLineIdx);

    boolean isCoLineSelected(Integer _coLineIdx);

    Integer[] getItsLimitsIn();

    Integer getLimitIn();

    Integer getLimitOut();

    /**
     * Sets the inbound limit for one coline, read back through the getItsLimitsIn array.
     */
    void setItsLimitIn(Integer _coLineId, Integer _limit);

    void setLimitIn(Integer _limit);

    void setLimitOut(Integer _limit);
}
