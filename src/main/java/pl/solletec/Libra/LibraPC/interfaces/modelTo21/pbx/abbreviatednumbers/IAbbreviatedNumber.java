/*
 * Declares a readable and writable pair of strings: an incoming number and an outgoing number.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.abbreviatednumbers;

public interface IAbbreviatedNumber {
	public void setNumberIn(String numberIn);

	public void setNumberOut(String numberOut);

	public String getNumberIn();

	public String getNumberOut();
}
