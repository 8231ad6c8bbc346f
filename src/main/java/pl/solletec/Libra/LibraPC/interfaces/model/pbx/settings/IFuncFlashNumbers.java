/*
 * Count and indexed access to function flash numbers, plus setSettings, which takes them as a JSON
 * array. Elements are the nested FuncFlashNumbers.FuncFlashNumber type.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncFlashNumbers;

public interface IFuncFlashNumbers {
	int size();
	FuncFlashNumbers.FuncFlashNumber get(final int index);
	void setSettings(final JSONArray funcFlashNumbers);
}
