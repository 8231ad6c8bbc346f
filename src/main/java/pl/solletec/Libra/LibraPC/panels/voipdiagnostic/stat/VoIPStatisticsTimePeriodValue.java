/*
 * One float value tied to a time range whose two dates are fixed at construction.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

import java.util.Date;

public class VoIPStatisticsTimePeriodValue {

	private Date from;
	private Date to;
	private float value;

	public VoIPStatisticsTimePeriodValue(Date from, Date to, float value) {
		this.from = from;
		this.to = to;
		this.value = value;
	}

	public Date getFrom() {
		return from;
	}

	public Date getTo() {
		return to;
	}

	public float getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Prints as "from -> to => value"; a null date throws NullPointerException.
		return from.toString() + " -> " + to.toString() + " => " + value;
	}
}
