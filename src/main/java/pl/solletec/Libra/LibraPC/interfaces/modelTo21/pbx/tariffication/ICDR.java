/*
 * Holds an active flag and an integer port, and offers setDefault with no arguments.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication;

public interface ICDR {

	boolean isActive();
	void setActive(boolean active);
	
	int getPort();
	void setPort(int port);
	
	void setDefault();
	
}
