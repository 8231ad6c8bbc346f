/*
 * Voice codecs, each with a prefix matched against codec text, a per-frame number and a display
 * name; getByEncoding maps free text to a constant.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

public enum ENCODING {

	PCMA("PCMA", 160, "G.711a"),
	PCMU("PCMU", 160, "G.711u"),
	GSM("GSM", 33, "GSM"),
	G726("G726", 80, "G.726"),
	G729("G729", 20, "G.729"),
	NONE("", 0, "");
	private String encoding;
	private String name;
	private int brate;

	ENCODING(String encoding, int brate, String name) {
		this.encoding = encoding;
		this.brate = brate;
		this.name = name;
	}

	public int getBrate() {
		return brate;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the first constant, in declaration order, whose prefix starts the upper-cased input,
	 * so "pcmu/8000" gives PCMU. NONE is last and its empty prefix matches any string, so unknown
	 * text also ends at NONE through the loop; null input throws NullPointerException.
	 */
	public static ENCODING getByEncoding(String enc) {

		for (ENCODING encoding : ENCODING.values()) {
			if (enc.toUpperCase().startsWith(encoding.getEncoding())) {
				return encoding;
			}
		}
		return ENCODING.NONE;
	}

	@Override
	public String toString() {
		return "ENCODING{" + "encoding=" + encoding + "brate=" + brate + '}';
	}
}
