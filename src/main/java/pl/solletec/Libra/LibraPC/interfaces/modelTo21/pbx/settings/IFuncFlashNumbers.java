/*
 * Gives indexed access, bounded by size(), to FuncFlashNumbers.FuncFlashNumber entries and loads
 * settings from a json-simple JSONArray through setSettings.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.settings;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.settings.FuncFlashNumbers;

public interface IFuncFlashNumbers {
    int size();
    FuncFlashNumbers.FuncFlashNumber get(int idx);
    void setSettings(JSONArray settings);
}
