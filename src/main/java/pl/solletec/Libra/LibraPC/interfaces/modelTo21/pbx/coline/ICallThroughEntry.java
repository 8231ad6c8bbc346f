package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.coline;

/**
 * One call-through entry: a dialed number routed to a bunch by its index.
 */
public interface ICallThroughEntry {

	/**
	 * @return the number
	 */
	public abstract String getNumber();

	/**
	 * @param number
	 *            the number to set
	 */
	public abstract void setNumber( String number );

	/**
	 * @return the buch_idx
	 */
	public abstract Integer getBunchIdx();

	/**
	 * @param buch_idx
	 *            the buch_idx to set
	 */
	public abstract void setBunchIdx( Integer buch_idx );

}
