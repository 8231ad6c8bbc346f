/*
 * Checked base of the PBX errors, built from a message text.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class PbxOperationException extends Exception {

	public PbxOperationException(String message) {
		super(message);
	}
}
