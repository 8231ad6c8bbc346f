/*
 * Unchecked exception with no message, so callers need not declare it.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class PbxNoConnectionException extends RuntimeException {
}
