/*
 * Checked PBX error carrying a fixed message about changed configuration.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class ConfigChangedException extends PbxOperationException {

	public ConfigChangedException() {
		super("PBX configuration was changed exception occured.");
	}
}
