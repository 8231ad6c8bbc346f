/*
 * Raised by VoipConnection when the server answers HTTP 405.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class PbxAuthenticationException extends PbxOperationException {

	public PbxAuthenticationException() {
		super("Authentication exception occured.");
	}
}
