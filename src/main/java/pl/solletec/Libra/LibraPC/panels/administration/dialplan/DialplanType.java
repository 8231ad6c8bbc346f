/*
 * Dialplan row categories, each with a label that starts as the constructor string. After
 * registerI18UIManagerListener has run, every locale event makes updateLocale look up each
 * constant again and store the new label.
 */
package pl.solletec.Libra.LibraPC.panels.administration.dialplan;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum DialplanType {
	EXTENSIONS("abonent wewnętrzny"),
	GWW_GROUPS("grupa wspólnego wywołania GWW"),
	VM_LOCAL_ACCESS("lokalny poczty głosowej"),
	VM_REMOTE_ACCESS("zdalny poczty głosowej"),
	EMERGENCY("numer alarmowy"),
	MODEM("modem wewnętrzny"),
	TRANSIT("funkcja tranzytowa"),
	IO_ANALOG("sterujący wyjściem analogowym karty I/O"),
	IO_DIGITAL("sterujący wyjściem cyfrowym karty I/O"),
	ABBREVIATED("skrócony"),
	FUNC_DIAL("wybierczy funkcji"),
	TRAFFIC_SCHEME("schemat ruchu"),
	EXTRA_VM("dodatkowa skrzynka poczty głosowej");

	private String name;

	DialplanType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}

	private static void updateLocale() {
		for(DialplanType type : DialplanType.values()) {
			// The lookup key is the constant's name, such as EXTENSIONS. The fallback is the label
			// stored now, so after the first update it is the previous translation.
			String value = I18UIManager.getString(type.toString(), type.name, false);
			type.setName(value);
		}
	}

	public static void registerI18UIManagerListener() {
		// Each call adds another listener, so two calls run updateLocale twice per locale change.
		I18UIManager.Instance().addI18UIManagerListener((evt) -> updateLocale());
	}
}
