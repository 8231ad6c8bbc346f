/*
 * Checked exception with no fields or message, so callers must declare or catch it.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

public class InvalidJsonException extends Exception {

}
