/*
 * A List of Console that adds a lookup by subscriber location string, returning the result as
 * IConsole.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.Console;

public interface IConsoles extends List<Console> {

	public IConsole getConsoleByLocation(String subscriberLocation);
}
