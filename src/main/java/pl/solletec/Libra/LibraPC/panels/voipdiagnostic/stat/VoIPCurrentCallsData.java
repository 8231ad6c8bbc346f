/*
 * Snapshot of one current call: id, state, direction, source, destination, remote party and date
 * text. All fields are set once in the constructor and only read afterwards.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.stat;

/**
 * Dane o aktualnych połączeniach
 */
public class VoIPCurrentCallsData {

	private int uid; // Unikalne id połączenia
	private CALLSTATES state;
	private CALLDIRECTIONS dir; // Przychodzące/wychodzące połączenie
	private String src;
	private String dst;
	private String remote;
	/**
	 * Kept as a String; nothing here parses or checks it.
	 */
	private String date;

	public VoIPCurrentCallsData(int uid, CALLSTATES state, CALLDIRECTIONS dir, String src, String dst, String remote, String date) {
		this.uid = uid;
		this.state = state;
		this.dir = dir;
		this.src = src;
		this.dst = dst;
		this.remote = remote;
		this.date = date;
	}

	public String getDate() {
		return this.date;
	}

	public CALLDIRECTIONS getDir() {
		return this.dir;
	}

	public String getDst() {
		return this.dst;
	}

	public String getRemote() {
		return this.remote;
	}

	public String getSrc() {
		return this.src;
	}

	public CALLSTATES getState() {
		return this.state;
	}

	public int getUid() {
		return this.uid;
	}
}
