/*
 * Checked PBX error for a cancelled operation, fixed lowercase message.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class PbxCancelException extends PbxOperationException {

	public PbxCancelException() {
		super("operation cancelled.");
	}
}
