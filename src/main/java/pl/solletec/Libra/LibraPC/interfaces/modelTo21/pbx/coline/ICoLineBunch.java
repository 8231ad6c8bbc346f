package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

/**
 * A named group of colines, kept by index, with a total in/out limit and a per-coline in limit.
 */
public interface ICoLineBunch {

	/**
	 * @return the name
	 */
	public abstract String getName();

	/**
	 * @param name
	 *            the name to set
	 */
	public abstract void setName(String name);


	/**
	 * Copy of the selected coline indexes as an array.
	 */
	public abstract Integer[] cloneCoLinesIdxs();

	public abstract void setCoLineSelection(Integer colineIdx, boolean select);
	
	/**
	 * Drops a coline and shifts the higher indexes down so they keep matching the coline list.
	 */
	public abstract void removeAndReorderCoLine( Integer colineIdx );

	public abstract boolean isCoLineSelected( Integer colineIdx );

	/**
	 * Per-coline in limits, set one at a time through setItsLimitIn.
	 */
	public abstract Integer[] getItsLimitsIn();

	/**
	 * @return the limit_in
	 */
	public abstract Integer getLimitIn();

	/**
	 * @return the limit_out
	 */
	public abstract Integer getLimitOut();

	public abstract void setItsLimitIn(Integer index, Integer limit);

	/**
	 * @param limit_in
	 *            the limit_in to set
	 */
	public abstract void setLimitIn(Integer limit_in);

	/**
	 * @param limit_out
	 *            the limit_out to set
	 */
	public abstract void setLimitOut(Integer limit_out);

}
