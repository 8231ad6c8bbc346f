/*
 * Contract for PBX HTTP transports: subclasses fetch a nonce and run page queries that return raw
 * response bytes.
 */
package pl.solletec.Libra.LibraPC.pbx;

import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;

public abstract class BaseConnection {

	protected abstract String getNonce() throws PbxOperationException;

	public abstract byte[] queryPbx(String page, String params, boolean useNonce, boolean useLevel, InternalDialog.Worker worker) throws PbxOperationException;
}
