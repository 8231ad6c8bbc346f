/*
 * Closes an RXTX serial port after clearing its IOLocked counter first.
 */
package gnu.io;

/**
 * RXTX close port fix
 * 
 */
public final class RXTXHack {
	
	private RXTXHack() {
	
	}

	public static void closeRxtxPort(RXTXPort port) {
		if (port.IOLocked > 0) {
			port.IOLocked = 0;
		}
		port.close();
	}
}
