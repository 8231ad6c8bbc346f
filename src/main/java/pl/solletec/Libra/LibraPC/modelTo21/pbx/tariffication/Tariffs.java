/*
 * An ordered, name-searchable list of Tariff objects, loaded from and exported to a JSON array.
 * Importing clears and rebuilds the contents. Tariffs refer to sets by index, so the set-related
 * methods spread a set removal or usage query across every tariff.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariff;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariffs;

public class Tariffs extends ArrayList<Tariff> implements ITariffs<Tariff>{

    /**
     * Overload typed to Tariff that removes the first equal element and reports whether one
     * existed.
     */
    public boolean remove(Tariff e) {
        return super.remove(e);
    }

    /**
     * Linear search that returns the first exact name match, or null.
     */
    public Tariff getByName(String name) {
        for (Tariff t : this) {
            if(t.getName().equals(name)) return t;
        }
        return null;
    }
    
    /**
     * Carries the affected tariff and an optional index; with the two-argument constructor the
     * index is -1.
     */
    public class TariffEvent extends EventObject {
        private ITariff tariff;
        private int index = -1;

        public TariffEvent(Object source, ITariff t) {
            super(source);
            tariff = t;
        }

        public TariffEvent(Object source, ITariff t, int idx) {
            super(source);
            tariff = t;
            index = idx;
        }

        public ITariff getTariff() {
            return tariff;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Clears first, so an import replaces the contents; if an element fails to parse, only the
     * tariffs parsed before it remain.
     */
    private void updateFromJson(JSONArray array) {
        clear();
        for (int i = 0; i < array.size(); ++i) {
            JSONObject json = (JSONObject) array.get(i);
            add(new Tariff(json));
        }
    }

    public JSONArray getJSONArray() {
        JSONArray jsona = new JSONArray();
        for (int i = 0; i < this.size(); ++i) {
            jsona.add(this.get(i).getJSONObject());
        }
        return jsona;
    }

    public Tariffs(JSONArray array) {
        updateFromJson(array);
    }


    /**
     * Each tariff resets the activities that use setId to placeholders and shifts higher set
     * indexes down by one.
     */
    @Override
    public void removeIfUseSetId(int setId)
    {
        for(Tariff tariff : this)
        {
            tariff.removeIfUseSetId(setId);
        }
    }

    /**
     * Returns matching tariffs in list order, without duplicates.
     */
    @Override
    public List<ITariff> getTariffsThatUseSet(int setId)
    {
        List<ITariff> list = new ArrayList<>();
        for(Tariff tariff : this)
        {
            if(tariff.isTariffUsesSetId(setId))
            {
                list.add(tariff);
            }
        }
        return list;
    }

    @Override
    public JSONArray exportToJson()
    {
        return getJSONArray();
    }

    @Override
    public void importFromJson(JSONArray tariffsJson)
    {
        updateFromJson(tariffsJson);
    }
    
}
