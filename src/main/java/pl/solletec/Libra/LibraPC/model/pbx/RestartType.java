package pl.solletec.Libra.LibraPC.model.pbx;

/**
 * Whether and how a restart was performed.
 */
public enum RestartType {
	NO_RESTART,				// nie był wykonywany restart
	RESTART_IMMEDIATE,		// restart natychmiastowy
	RESTART_DELAYED			// restart opóźniony
}
