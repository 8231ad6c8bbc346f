/*
 * A full java.util.List of Console objects, plus a lookup by location that returns IConsole.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;

public interface IConsoles extends List<Console> {

	IConsole getConsoleByLocation(String location);
}
