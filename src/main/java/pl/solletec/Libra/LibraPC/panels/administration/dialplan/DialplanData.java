/*
 * An immutable dialplan table row that holds a number, its description and its DialplanType
 * category.
 */
package pl.solletec.Libra.LibraPC.panels.administration.dialplan;

public class DialplanData {
	public final String number;
	public final String desc;
	public final DialplanType type;

	public DialplanData(String number, String desc, DialplanType type) {
		this.number = number;
		this.desc = desc;
		this.type = type;
	}
}
