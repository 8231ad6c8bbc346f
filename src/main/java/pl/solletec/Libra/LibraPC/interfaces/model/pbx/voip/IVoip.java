/*
 * VoIP settings: option tables for MSN types, codecs and dial formats, the endpoint and operator
 * collections with add and remove-by-index helpers, and a flag telling whether anything was
 * modified.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip;

import pl.solletec.Libra.LibraPC.model.pbx.voip.Endpoint;
import pl.solletec.Libra.LibraPC.model.pbx.voip.VoipOperator;

public interface IVoip {

	public String[] getMsnTypes();
	public String[] getCodecs();
	public String[] getDialFmts();	

	public IEndpoints getEndpoints();

	public void addEndpoint(Endpoint endpoint);

	public void removeEndpoint(int idx);

	public IVoipOperators getVoipOperators();

	public void addVoipOperator(VoipOperator obj);

	public void removeVoidOperator(int idx);

	public boolean isModified();
}
