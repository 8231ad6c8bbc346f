/*
 * Abstract PBX connection that adds file upload and update calls to BaseConnection. Subclasses
 * share a request counter and the current nonce. resetNonce sets the counter back to 1 and then
 * fetches a fresh nonce through getNonce. MAX_TIMEOUT is the millisecond limit that VoipConnection
 * also uses for connect and read.
 */
package pl.solletec.Libra.LibraPC.pbx;

import java.io.File;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

public abstract class PbxConnection extends BaseConnection {

	// timeout w ms
	public static final int MAX_TIMEOUT = 45000;

	public class PbxResponse {

		public int code;
		public String message;
		public String html;

		public PbxResponse(int code, String message, String html) {
			this.code = code;
			this.message = message;
			this.html = html;
		}
	}
	protected int count = 0;
	protected String nonce = null;

	protected PbxConnection() {
	}

	protected final void resetNonce() throws PbxOperationException {
		count = 1;
		this.nonce = getNonce();
		System.out.println("resetNonce: nonce=" + this.nonce);
	}

	public abstract PbxResponse uploadFile(String page, String params, File file, InternalDialog.Worker worker) throws PbxOperationException;

	public abstract String updatePbx(String page, String params, String payload) throws PbxOperationException;
}
