package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

import java.util.Date;

/**
 * One point of a statistics series (jitter, loss): a value at an instant. The period variant is
 * VoIPStatisticsTimePeriodValue.
 */
public class VoIPStatisticsTimeValue {

	private Date date;
	private float value;

	public VoIPStatisticsTimeValue(Date date, float value) {
		this.date = date;
		this.value = value;
	}

	public Date getDate() {
		return date;
	}

	public float getValue() {
		return value;
	}

	@Override
	public String toString() {
		// A null date makes this throw NullPointerException; the float prints in Java form, e.g.
		// 0.5.
		return date.toString() + " => " + value;
	}
}
