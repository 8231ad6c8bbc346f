package pl.solletec.Libra.LibraPC.modelTo21.pbx;

/**
 * Stan zasilania szafy.
 */
public enum RackPowerState {
	UNKNOWN,
	ACTIVATED,
	WAITING_FOR_OFF,
	DISABLED,
	WAITING_FOR_ON;
}
