/*
 * Raised by VoipConnection when the server answers HTTP 504.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class BusyAsiException extends PbxOperationException {

	public BusyAsiException() {
		super("Busy ASI exception occured.");
	}
}
