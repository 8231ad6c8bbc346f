/*
 * Keeps the GSM lines as an ordered list, built with one line per element of a JSON array and
 * written back in the same order.
 */
package pl.solletec.Libra.LibraPC.model.pbx.gsm;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsmLines;

/**
 * Kolekcja linii GSM.
 * <p>
 *
 */
public class GsmLines extends ArrayList<GsmLine> implements IGsmLines<GsmLine> {

    public GsmLines(JSONArray linesArray) {
        for (int i = 0; i < linesArray.size(); i++) {
                // Each array element must be a JSON object; any other type throws
                // ClassCastException.
                super.add(new GsmLine((JSONObject) linesArray.get(i)));
        }
    }

    /**
     * Zwraca tablice json'a.
     *
     * @return - tablica json.
     */
    public JSONArray getJsonArray() {
        JSONArray linesArray = new JSONArray();
        this.forEach((line) -> {
            linesArray.add(line.getJsonObject());
        });
        return linesArray;
    }

    /**
     * Usuwanie linii.
     *
     * @param e linia do usunięcia.
     * @return
     */
    @Override
    public boolean remove(GsmLine e) {
        // Removes the first matching element; GsmLine does not override equals, so only the same
        // instance matches.
        return super.remove(e);
    }

    /**
     * Dodawanie domyśnych.
     *
     * @param location linia.
     * @return
     */
    @Override
    public boolean addDefault(String location) {
        // Duplicate locations are refused by a lookup first; since getByLocation logs a warning
        // whenever nothing matches, every successful add also logs one.
        if (getByLocation(location) != null) {
            return false;
        }
        return add(new GsmLine(location));
    }

    /**
     * Pobiera linie.
     *
     * @param location
     * @return
     */
    @Override
    public IGsmLine getByLocation(String location) {
        // A linear scan returns the first case-sensitive match; a null argument matches nothing.
        for (IGsmLine gsm : this) {
            if (gsm.getLocation().equals(location)) {
                return gsm;
            }
        }
        PLogger.get().log(Level.WARNING, "Brak Gsm o lokalizacji: {0}", location);
        return null;
    }

}
