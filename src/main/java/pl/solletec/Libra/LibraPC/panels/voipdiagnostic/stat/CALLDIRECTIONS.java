/*
 * Two call directions, each with a display label that toString returns instead of the constant
 * name.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

/**
 * Kierunek połączenia przychodzące/wychodzące
 */
public enum CALLDIRECTIONS {

	INCOMING("Przychodz\u0105ce"),
	OUTGOING("Wychodz\u0105ce");
	private String description;

	CALLDIRECTIONS(String description) {
		this.description = description;
	}

	public String toString() {
		return this.description;
	}
}
