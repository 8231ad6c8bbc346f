/*
 * Call states, each with a display label; toString returns that label, so on-screen text comes
 * from the constructor argument rather than the constant name.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

/**
 * Stany połączenia
 */
public enum CALLSTATES {

	DISCONNECTED("Roz\u0142\u0105czony"),
	DIALSTART("Rozpocz\u0119to po\u0142\u0105czenie"),
	DIALING("Dzwonienie"),
	CONNECTING("\u0141\u0105czenie"),
	/**
	 * The label is a single space, so this state shows as blank text.
	 */
	RINGBACK(" "),
	CONNECTED("Po\u0142\u0105czony"),
	HOLD("Wstrzymany"),
	DISCONNECTING("Roz\u0142\u0105czanie"),
	INCOMING("Przychodz\u0105ce"),
	FAILED("Nieudane"),
	FAILED_BUSY("Zaj\u0119ty");
	private String description;

	CALLSTATES(String description) {
		this.description = description;
	}

	public String toString() {
		return this.description;
	}
}
