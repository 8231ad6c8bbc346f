/*
 * Keeps the GSM lines as an ordered list that is built from a JSON array, serialized back in the
 * same order, and searched by location. addDefault uses getByLocation to keep locations unique
 * before appending a line built from GsmLine's class defaults.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.gsm;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsmLine;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.gsm.IGsmLines;

public class GsmLines extends ArrayList<GsmLine> implements IGsmLines<GsmLine>
{

    public GsmLines() {
        super();
    }
    public GsmLines(JSONArray linesArray) {
        for (int i = 0; i < linesArray.size(); i++) {
            // Each element must be a JSON object; any other type throws ClassCastException.
            super.add(new GsmLine((JSONObject)linesArray.get(i)));
        }
    }

    public JSONArray getJsonArray() {
        JSONArray linesArray = new JSONArray();
        for (int i = 0; i < this.size(); i++) {
            linesArray.add(this.get(i).getJsonObject());
        }
        return linesArray;
    }
    @Override
    public boolean remove(GsmLine e)
    {
        // GsmLine defines no equals, so this removes the first entry that is the same instance.
        return super.remove(e);
    }
    @Override
    public boolean addDefault(String location)
    {
        // Rejects a location that is already present; because getByLocation logs a warning when
        // nothing is found, each successful add also logs one.
        if(getByLocation(location)!=null)
            return false;
        return super.add(new GsmLine(location));
    }
    @Override
    public IGsmLine getByLocation(String location)
    {
        // Linear scan that returns the first line whose location matches exactly, case-sensitive.
        for (IGsmLine gsm:this)
        {
            if(gsm.getLocation().equals(location))
                return gsm;
        }
        PLogger.get().log(Level.WARNING, "Brak Gsm o lokalizacji: {0}", location);
        return null;
    }

}
