/*
 * Holds a fixed class-wide table of six virtual subscriber entries, each with a Polish description
 * and a number loaded from a JSON array by position. Descriptions are replaced by localised
 * "numDesc_<index>" strings whenever a registered locale listener fires.
 */
package pl.solletec.Libra.LibraPC.model.pbx.settings;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IVirtualSubscriberNumbers;

public class VirtualSubscriberNumbers implements IVirtualSubscriberNumbers {

    public static class VirtualSubscriberNumber {

        public String desc;
        public String num = null;

        public VirtualSubscriberNumber(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Array position is both the JSON index and the localisation key suffix.
     */
    private static VirtualSubscriberNumber[] nums = {
        new VirtualSubscriberNumber("wychodząca wykonano poprzez wcześniejsze zalogowanie się do centrali (funkcja tranzytowa)"),
        new VirtualSubscriberNumber("rozmowę przychodzącą odebrała strategia dzwonienia"),
        new VirtualSubscriberNumber("rozmowę zainicjował DIALER ALARMOWY"),
        new VirtualSubscriberNumber("rozmowę wychodząca wykonano poprzez wybranie funkcji Call Through"),
        new VirtualSubscriberNumber("połączenie odrzucone"),
        new VirtualSubscriberNumber("połączenie konferencyjne")
    };

    /**
     * Each call registers another listener.
     */
    public static void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                updateLocale();
            }
        });
    }

    private static void updateLocale() {
        for (int i = 0; i < nums.length; i++) {
            // The current desc is passed as the second argument.
            nums[i].desc = I18UIManager.getString("numDesc_" + String.valueOf(i), nums[i].desc);
        }
    }

    public VirtualSubscriberNumbers(JSONArray funcNumArr) {
        // Loops over the JSON array's size, not the table's. The array must have at most six
        // entries. With fewer, the remaining entries keep whatever num they already had in the
        // shared static table.
        for (int i = 0; i < funcNumArr.size(); i++) {
            JSONObject funcNumObj = (JSONObject) funcNumArr.get(i);
            nums[i].num = funcNumObj.get("number").toString();
        }
    }

    public JSONArray getJSONArray() {
        JSONArray jsona = new JSONArray();

        // Always emits six objects, writing "number" as null for any entry never loaded.
        for (int i = 0; i < nums.length; i++) {
            JSONObject funcNumObj = new JSONObject();

            funcNumObj.put("number", nums[i].num);

            jsona.add(funcNumObj);
        }

        return jsona;
    }

    @Override
    public int size() {
        return nums.length;
    }

    @Override
    public VirtualSubscriberNumber get(int i) {
        return nums[i];
    }

}
