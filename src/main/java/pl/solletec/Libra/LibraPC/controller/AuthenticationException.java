/*
 * Checked exception that carries only a message text for its caller.
 */
package pl.solletec.Libra.LibraPC.controller;

public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}
