package pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication;

/**
 * An internal API interface for CDR.
 */
public interface ICDR {

	//get if cdr is enabled
	boolean isActive();
	//set cdr activity
	void setActive(boolean state);
	//get to which port cdr is binded
	int getPort();
	//set a port to bind cdr to
	void setPort(int cdrport);
	//set default values for cdr settings
	void setDefault();
}
