package pl.solletec.Libra.LibraPC.modelTo21.pbx.settings;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings.IVirtualSubscriberNumbers;

/**
 * Wirtualni abonenci centrali.
 */
public class VirtualSubscriberNumbers implements IVirtualSubscriberNumbers {
	/*
	 * Inner class
	 */

	/**
	 * Pojedynczy numer wirtualnego abonenta.
	 */
	public static class VirtualSubscriberNumber {
		public VirtualSubscriberNumber(String desc) {
			this.desc = desc;
		}

		public String desc;
		public String num = null;
	}

	/*
	 * Static fields.
	 */

	/**
	 * tablica numerów wirtualnych abonentów centrali
	 */
	private static VirtualSubscriberNumber[] nums = {
			new VirtualSubscriberNumber("wychodząca wykonano poprzez wcześniejsze zalogowanie się do centrali (funkcja tranzytowa)"),
			new VirtualSubscriberNumber("rozmowę przychodzącą odebrała strategia dzwonienia"),
			new VirtualSubscriberNumber("rozmowę zainicjował DIALER ALARMOWY"),
			new VirtualSubscriberNumber("rozmowę wychodząca wykonano poprzez wybranie funkcji Call Through"),
			new VirtualSubscriberNumber("rozmowę wychodząca wykonano poprzez wybranie numeru PIN"),
			new VirtualSubscriberNumber("połączenie odrzucone"), };

	/*
	 * Static methods.
	 */

	/**
	 * Rozpoczyna nasłuchiwanie zmiany locale i tłumaczenie.
	 */
	public static void registerI18UIManagerListener() {
		// Each registration adds a separate listener; repeated calls translate once more per
		// locale change.
		I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
			@Override
			public void localeChanged(I18UIManager.LocaleEvent evt) {
				updateLocale();
			}
		});
	}

	/**
	 * Metoda służąca do uaktualniania tekstów po zmianie locale. Nie dotyczy
	 * numerów, uaktualniane są jedynie opisy. Teksty uaktualniane są zgodnie z
	 * indeksem w tablicy.
	 */
	private static void updateLocale() {
		// Keys are numDesc_<index>, so reordering nums changes which translation each entry gets.
		// The current description is the fallback.
		for (int i = 0; i < nums.length; i++)
			nums[i].desc = I18UIManager.getString("numDesc_" + String.valueOf(i), nums[i].desc);
	}

	/*
	 * Constructors.
	 */

	@SuppressWarnings("unchecked")
	public VirtualSubscriberNumbers(JSONArray funcNumArr) {
		// Follows the input size: more than six objects throws an ArrayIndexOutOfBoundsException,
		// and fewer leave the remaining numbers untouched. nums is static, so this overwrites the
		// values for every instance. Each element needs a non-null "number".
		for (int i = 0; i < funcNumArr.size(); i++) {
			JSONObject funcNumObj = (JSONObject) funcNumArr.get(i);
			nums[i].num = funcNumObj.get("number").toString();
		}
	}

	/*
	 * Dynamic methods.
	 */

	/**
	 * Zwraca tablicę numerów wirtualnych abonentów centrali.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray getJSONArray() {
		// One object per table entry in index order, matching what the constructor reads; unset
		// numbers are written as null.
		JSONArray jsona = new JSONArray();

		for (int i = 0; i < nums.length; i++) {
			JSONObject funcNumObj = new JSONObject();
			funcNumObj.put("number", nums[i].num);

			jsona.add(funcNumObj);
		}

		return jsona;
	}

	/**
	 * Zwraca liczbę wirtualnych abonentów centrali.
	 */
	@Override
	public int size() {
		return nums.length;
	}

	/**
	 * Zwraca wirtualnego abonenta centrali.
	 */
	@Override
	public VirtualSubscriberNumber get(int i) {
		// Returns the shared static entry, not a copy.
		return nums[i];
	}
}
