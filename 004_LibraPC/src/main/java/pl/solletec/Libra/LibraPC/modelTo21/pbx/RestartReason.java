package pl.solletec.Libra.LibraPC.modelTo21.pbx;

/**
 * Reason the exchange was restarted.
 */
public enum RestartReason {
	UNKNOWN,
	CONFIGURATION,
	LICENSE,
	BUTTON_SOFTWARE
}
