/*
 * Count and indexed access to function dial numbers, plus setSettings, which takes them as a JSON
 * array. Elements are the nested FuncDialNumbers.FuncDialNumber type.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings;

import org.json.simple.JSONArray;

import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;

public interface IFuncDialNumbers {
	int size();
	FuncDialNumbers.FuncDialNumber get(final int index);
	void setSettings(final JSONArray funcDialNumbers);
}
