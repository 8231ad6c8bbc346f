/*
 * Checked PBX error whose fixed message says a restart is needed.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class PbxFatalErrorException extends PbxOperationException {

	public PbxFatalErrorException() {
		super("fatal error, restart needed.");
	}
}
