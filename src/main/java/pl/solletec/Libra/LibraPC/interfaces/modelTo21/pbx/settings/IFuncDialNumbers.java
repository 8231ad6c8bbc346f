/*
 * Gives indexed access, bounded by size(), to FuncDialNumbers.FuncDialNumber entries and loads
 * settings from a json-simple JSONArray through setSettings.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.FuncDialNumbers;

public interface IFuncDialNumbers {
    int size();
    FuncDialNumbers.FuncDialNumber get(int idx);
    void setSettings(JSONArray settings);
}
