/*
 * Keeps the numbers that start FLASH-code functions in one static table of five entries, shared by
 * every instance. The constructor and setSettings write the "number" fields in, and getJSONArray
 * writes them out. Index i ties together a JSON position, a table row and the i18n keys. Once
 * registerI18UIManagerListener has been called, descriptions and usage texts are refreshed from
 * I18UIManager on each locale change.
 */
package pl.solletec.Libra.LibraPC.model.pbx.settings;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Funkcje uruchamiane kodem FLASH.
 */
public final class FuncFlashNumbers implements IFuncFlashNumbers {

	/*
	 * Inner class
	 */

	/**
	 * Pojedynczy numer funkcyjny.
	 */
	public static class FuncFlashNumber {
		public String desc;
		/**
		 * Stays null until setSettings covers this index, and getJSONArray then writes null for
		 * it.
		 */
		public String num = null;
		/**
		 * Usage template with a %s slot, or null when the function takes no argument; a null or
		 * empty value also skips translation in updateLocale.
		 */
		public String usage;

		public FuncFlashNumber(String desc, String usage) {
			this.desc = desc;
			this.usage = usage;
		}
	}

	/*
	 * Static fields.
	 */

	/**
	 * tablica funkcji uruchamianych kodem FLASH
	 */
	private static FuncFlashNumber[] funcs = {
			new FuncFlashNumber("dodanie do konferencji", "\"TEL\" %s"),
			new FuncFlashNumber("wygenerowanie analogowego FLASH na linii miejskiej", null),
			new FuncFlashNumber("rejestracja numerów złośliwych MCID", null),
			new FuncFlashNumber("oferowanie rozmowy miejskiej zajętemu abonentowi wewnętrznemu", "\"TEL\" %s"),
			new FuncFlashNumber("powrót do przekazywanej rozmowy", null), };

	/*
	 * Static methods.
	 */

	/**
	 * Rozpoczyna nasłuchiwanie zmiany locale i tłumaczenie.
	 */
	public static void registerI18UIManagerListener() {
		I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
			@Override
			public void localeChanged(I18UIManager.LocaleEvent evt) {
				updateLocale();
			}
		});
	}

	/**
	 * Metoda służąca do uaktualniania tekstów po zmianie locale. Nie dotyczy
	 * numerów, uaktualniane są jedynie opisy oraz sposób użycia. Teksty
	 * uaktualniane są zgodnie z indeksem w tablicy.
	 */
	private static void updateLocale() {
		for (int i = 0; i < funcs.length; i++) {
			// Key is funcDesc_ plus the index, e.g. funcDesc_3 for the fourth entry; the current
			// text goes in as the second argument.
			funcs[i].desc = I18UIManager.getString("funcDesc_" + String.valueOf(i), funcs[i].desc);

			if (!StringToolbox.isEmptyOrNull(funcs[i].usage))
				funcs[i].usage = I18UIManager.getString("funcUsage_" + String.valueOf(i), funcs[i].usage);
		}
	}

	/*
	 * Constructors.
	 */

	@SuppressWarnings("unchecked")
	public FuncFlashNumbers(JSONArray funcNumArr) {
		setSettings(funcNumArr);
	}

	/*
	 * Dynamic methods.
	 */

	@SuppressWarnings("unchecked")
	@Override
	public void setSettings(JSONArray funcNumArr) {
		// Writes entries by position, so the array may hold at most five elements; table entries
		// past its end keep their previous numbers.
		for (int i = 0; i < funcNumArr.size(); i++) {
			JSONObject funcNumObj = (JSONObject) funcNumArr.get(i);
			// toString keeps a numeric value as its digits; a missing "number" key throws
			// NullPointerException.
			funcs[i].num = funcNumObj.get("number").toString();
		}
	}

	@SuppressWarnings("unchecked")
	public JSONArray getJSONArray() {
		JSONArray jsona = new JSONArray();

		for (int i = 0; i < funcs.length; i++) {
			JSONObject funcNumObj = new JSONObject();
			funcNumObj.put("number", funcs[i].num);

			jsona.add(funcNumObj);
		}

		return jsona;
	}

	@Override
	public int size() {
		return funcs.length;
	}

	@Override
	public FuncFlashNumber get(int idx) {
		return funcs[idx];
	}
}
