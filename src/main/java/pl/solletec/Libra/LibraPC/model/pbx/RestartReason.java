/*
 * Enumerates the causes a restart can be attributed to, UNKNOWN included.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

public enum RestartReason {
	UNKNOWN,
	CONFIGURATION,
	LICENSE,
	BUTTON_SOFTWARE
}
