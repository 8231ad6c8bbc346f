/*
 * Checked exception that carries only a message text for its caller.
 */
package pl.solletec.Libra.LibraPC.controller;

public class ConfigVersionException extends Exception {

    public ConfigVersionException(String message) {
        super(message);
    }
}
