/*
 * Holds a fixed, class-wide table of phone-dialled function codes, each with a description, a
 * group, a display value and an optional usage pattern, and fills in each entry's dialled number
 * from a JSON array. The table is static, so every instance reads and writes the same entries, and
 * constructing a new instance overwrites the numbers seen through all earlier ones. setSettings
 * reads numbers by array position and getJSONArray writes them back by array position, so the
 * table order is also the order of the JSON data. Descriptions and usage texts are translated only
 * when the locale changes after registerI18UIManagerListener has been called.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.settings;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Funkcje uruchamiane kodem nadanym z aparatu telefonicznego.
 */
public final class FuncDialNumbers implements IFuncDialNumbers {

	/*
	 * Inner class
	 */

	/**
	 * Pojedynczy numer funkcyjny.
	 */
	public static class FuncDialNumber {
		/**
		 * Shown description; updateLocale replaces it in place, so after a locale change it holds
		 * the translated text.
		 */
		public String desc;
		/**
		 * Dialled code; stays null until setSettings fills it, and a null here is written out as a
		 * null "number" by getJSONArray.
		 */
		public String num = null;
		/**
		 * In the table this is -1 or a value from 0 to 5, and several entries share each
		 * non-negative value.
		 */
		public int group;
		/**
		 * In the table these values run from 0 to 66, each used once, in a different order from
		 * the array index; translation keys use the array index, not this value.
		 */
		public int display;
		/**
		 * Pattern containing %s, or null for entries that take no further input; null or empty
		 * patterns are never translated.
		 */
		public String usage;

		/**
		 * num is not set here; it remains null until setSettings runs.
		 */
		public FuncDialNumber(String desc, int group, int display, String usage) {
			this.desc = desc;
			this.group = group;
			this.display = display;
			this.usage = usage;
		}
	}

	/*
	 * Static fields.
	 */

	/**
	 * tablica funkcji uruchamianych kodem nadawanym z aparatu
	 * telefonicznego
	 */
	private static FuncDialNumber[] funcs = {
			new FuncDialNumber("odsłuchanie nagranej przez użytkownika zapowiedzi słownej o podanym numerze", -1, 24,
					"%s xx"),
			new FuncDialNumber("wejście w tryb programowania centrali", -1, 25, null),
			new FuncDialNumber("oddzwonienie na nieodebrane połączenie wewnętrzne", 0, 26, "%s \"mójTEL\""),
			new FuncDialNumber("przechwycenie dzwonienia do abonenta wewnętrznego", 0, 27, "%s \"TEL\""),
			new FuncDialNumber("przechwycenie dzwonienia z linii miejskiej", 0, 28, null),
			new FuncDialNumber("przechwycenie dzwonienia do grupy wspólnego wywołania GWW", 0, 29, null),
			new FuncDialNumber("tworzenie konferencji 'OKÓLNIK'", -1, 30, "%s \"TEL\""),
			new FuncDialNumber("wylogowanie abonenta wewnętrznego z grupy wspólnego wywołania GWW", 1, 31, "%s xxx 0"),
			new FuncDialNumber("zalogowanie abonenta wewnętrznego do grupy wspólnego wywołania GWW", 1, 32, "%s xxx 1"),
			new FuncDialNumber("wylogowanie abonenta wewnętrznego ze wszystkich grup wspólnego wywołania GWW", 1, 33,
					null),
			new FuncDialNumber("zalogowanie abonenta wewnętrznego do wszystkich grup wspólnego wywołania GWW", 1, 34,
					null),
			new FuncDialNumber("ustawienie budzenia jednokrotnego", -1, 35, "%s \"T\" \"hh\" \"mm\""),
			new FuncDialNumber("ustawienie budzenia wielokrotnego", -1, 36, "%s \"T\" \"hh\" \"mm\""),
			new FuncDialNumber("odwołanie zamówionych przez abonenta wewnętrznego budzeń", -1, 37, null),
			new FuncDialNumber("ustawienie przekierowania 'Bezwarunkowego' (JESTEM TAM)", 2, 6, "%s \"TEL\""),
			new FuncDialNumber("odwołanie ustawienia przekierowania 'Bezwarunkowego'", 2, 7, null),
			new FuncDialNumber("ustawienie przekierowania 'Bezwarunkowego' (JESTEM TU)", -1, 8, "%s \"TEL\""),
			new FuncDialNumber("ustawienie przekierowania 'Gdy zajęty'", 3, 9, "%s \"TEL\""),
			new FuncDialNumber("odwołanie ustawienia przekierowania 'Gdy zajęty'", 3, 10, null),
			new FuncDialNumber("ustawienie przekierowania 'Gdy nie odbiera' przez 20 sekund", 3, 11, "%s \"TEL\""),
			new FuncDialNumber("ustawienie przekierowania 'Gdy nie odbiera' przez zadany czas", 3, 12, "%s \"TEL\" # \"tt\""),
			new FuncDialNumber("odwołanie ustawienia przekierowania 'Gdy nie odbiera'", 3, 13, null),
			new FuncDialNumber("włączenie usługi 'NIAŃKA'", -1, 38, null),
			new FuncDialNumber("zamówienie odsłuchania nagranej przez użytkownika zapowiedzi słownej lub melodii o podanym numerze", -1,
					39, "%s xxx"),
			new FuncDialNumber("włączenie trybu pracy A", -1, 40, null), new FuncDialNumber("włączenie trybu pracy B", -1, 41, null),
			new FuncDialNumber("włączenie trybu pracy C", -1, 42, null), new FuncDialNumber("włączenie trybu pracy D", -1, 43, null),
			new FuncDialNumber("włączenie trybu pracy E", -1, 44, null), new FuncDialNumber("włączenie trybu pracy F", -1, 45, null),
			new FuncDialNumber("odsłuchanie numeru seryjnego sterownika", -1, 46, null),
			new FuncDialNumber("odsłuchanie numeru IP centrali", -1, 47, null),
			new FuncDialNumber("włączenie usługi 'NIE PRZESZKADZAĆ'", -1, 48, null),
			new FuncDialNumber("wyłączenie usługi 'NIE PRZESZKADZAĆ'", -1, 49, null),
			new FuncDialNumber("włączenie zestawu słuchawkowego aparatu systemowego", -1, 50, null),
			new FuncDialNumber("wyłączenie zestawu słuchawkowego aparatu systemowego", -1, 51, null),
			new FuncDialNumber("obsługa statusów pokoi w systemie hotelowym", -1, 52, null),
			new FuncDialNumber("zajęcie linii miejskiej z pominięciem blokady", -1, 53, "%s \"TEL\" \"kod\""),
			new FuncDialNumber("odblokowanie aparatu telefonicznego dla połączeń miejskich", -1, 54, "%s \"kod\""),
			new FuncDialNumber("zablokowanie aparatu telefonicznego dla połączeń miejskich", -1, 55, "%s \"kod\""),
			new FuncDialNumber("zalogowanie abonenta wewnętrznego na określonym koncie do odwołania", -1, 56,
					"%s \"TEL\" \"kod\""),
			new FuncDialNumber("odwołanie zalogowania abonenta wewnętrznego na określonym koncie", -1, 57, "%s \"kod\""),
			new FuncDialNumber("zalogowanie abonenta wewnętrznego na określonym koncie na określony w konfiguracji czas", -1, 58,
					"%s \"TEL\" \"kod\""),
			new FuncDialNumber("zmiana indywidualnego kodu używanego do blokowania aparatu telefonicznego", -1, 59,
					"%s xxxx yyyy #"),
			new FuncDialNumber("komunikat na głośnik aparatu telefonicznego", -1, 60, "%s \"TEL\""),
			new FuncDialNumber("wyjście na miasto przez konkretną linię miejską", -1, 61, "%s a*b*c#"),
			new FuncDialNumber("wyjście na miasto przez główną (zerową) wiązkę ustawioną w konfiguracji", -1, 0, null),
			new FuncDialNumber("wyjście na miasto przez pierwszą wiązkę ustawioną w konfiguracji", -1, 1, null),
			new FuncDialNumber("wyjście na miasto przez drugą wiązkę ustawioną w konfiguracji", -1, 2, null),
			new FuncDialNumber("wyjście na miasto przez trzecią wiązkę ustawioną w konfiguracji", -1, 3, null),
			new FuncDialNumber("wyjście na miasto przez czwartą wiązkę ustawioną w konfiguracji", -1, 4, null),
			new FuncDialNumber("definiowanie indywidualnego numeru skróconego", -1, 5, "%s x \"TEL\""),
			new FuncDialNumber("powtórzenie ostatnio wybranego numeru miejskiego (REDIAL)", -1, 17, null),
			new FuncDialNumber("wybranie indywidualnego numeru skróconego", -1, 18, "%s x"),
			new FuncDialNumber("zamówienie połączenia z ostatnio wybranym numerem miejskim", -1, 19, null),
			new FuncDialNumber("zamówienie połączenia z dowolnym numerem miejskim", 5, 20, "%s xxxxx"),
			new FuncDialNumber("odwołanie usług związanych z zamawianiem połączenia z numerem miejskim", 5, 21, null),
			new FuncDialNumber("zamówienie połączenia z dowolnym numerem miejskim o wybranej godzinie", -1, 22,
					"%s \"hh\" \"mm\" \"TEL\""),
			new FuncDialNumber("zestawienie połączenia z dowolnym numerem miejskim bez prezentacji numeru (CLIR)", -1, 23, null),
			new FuncDialNumber("podsłuchiwanie abonenta wewnętrznego", -1, 62, "%s \"TEL\""),
			new FuncDialNumber("rezerwacja pokoju konferencyjnego", -1, 63, null),
			new FuncDialNumber("wejście do pokoju konferencyjnego", -1, 64, null),
			new FuncDialNumber("wyłączenie automatycznej zmiany trybów pracy serwera", -1, 65, null),
			new FuncDialNumber("włączenie automatycznej zmiany trybów pracy serwera", -1, 66, null),
			new FuncDialNumber("ustawienie przekierowania 'Gdy niedostępny'", 4, 14, "%s \"TEL\""),
			new FuncDialNumber("ustawienie przekierowania 'Gdy niedostępny' przez zadany czas", 4, 15, "%s \"TEL\" # \"tt\""),
			new FuncDialNumber("odwołanie ustawienia przekierowania 'Gdy niedostępny'", 4, 16, null), };

	/*
	 * Static methods.
	 */

	/**
	 * Rozpoczyna nasłuchiwanie zmiany locale i tłumaczenie.
	 */
	public static void registerI18UIManagerListener() {
		// Each call adds another listener, and nothing is translated until the first locale change
		// after registration.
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
		// Keys are built from the array index, e.g. entry 3 reads funcDesc_3 and funcUsage_3, so
		// inserting or reordering entries shifts every later translation onto a different
		// function.
		for (int i = 0; i < funcs.length; i++) {
			// The current text is passed as the fallback, so a missing key keeps whatever was
			// shown before, which after an earlier change may already be a translation.
			funcs[i].desc = I18UIManager.getString("funcDesc_" + String.valueOf(i), funcs[i].desc);

			// Entries whose usage is null or empty are skipped, so they stay that way in every
			// locale.
			if (!StringToolbox.isEmptyOrNull(funcs[i].usage))
				funcs[i].usage = I18UIManager.getString("funcUsage_" + String.valueOf(i), funcs[i].usage);
		}
	}

	/*
	 * Constructors.
	 */

	@SuppressWarnings("unchecked")
	public FuncDialNumbers(JSONArray funcNumArr) {
		// Numbers go into the shared static table, not into per-instance state.
		setSettings(funcNumArr);
	}

	/*
	 * Dynamic methods.
	 */

	@SuppressWarnings("unchecked")
	@Override
	public void setSettings(JSONArray funcNumArr) {
		// Loops over the table length, not the input size: the JSON array must hold at least as
		// many elements as the table or get(i) throws, and extra elements are ignored.
		for (int i = 0; i < funcs.length; i++) {
			// Each element must be a JSON object; any other type fails the cast with a
			// ClassCastException.
			JSONObject funcNumObj = (JSONObject) funcNumArr.get(i);
			// toString turns any JSON value into text, e.g. a parsed number 21 becomes "21"; an
			// element without a "number" key makes get return null and toString throw a
			// NullPointerException, leaving earlier entries already updated.
			funcs[i].num = funcNumObj.get("number").toString();
		}
	}

	/**
	 * The suppression covers put and add on the raw-typed JSON-simple collections.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray getJSONArray() {
		JSONArray jsona = new JSONArray();

		// Builds one object per table entry in index order, so the output has the length and order
		// that setSettings expects back.
		for (int i = 0; i < funcs.length; i++) {
			JSONObject funcNumObj = new JSONObject();
			// Only the number is written; description, group, display and usage are not part of
			// the JSON.
			funcNumObj.put("number", funcs[i].num);

			jsona.add(funcNumObj);
		}

		return jsona;
	}

	@Override
	public int size() {
		// Fixed table length, independent of how many elements the JSON input had.
		return funcs.length;
	}

	@Override
	public FuncDialNumber get(int idx) {
		// Returns the shared entry itself, so changes made through it are seen by every instance;
		// an index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
		return funcs[idx];
	}
}
