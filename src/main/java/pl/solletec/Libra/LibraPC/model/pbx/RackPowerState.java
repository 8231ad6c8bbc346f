/*
 * Enumerates the power states a rack can be in, including two waiting states.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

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
