package pl.solletec.Libra.LibraPC.modelTo21.pbx;

/**
 * Checked exception for JSON input that cannot be used.
 */
public class InvalidJsonException extends Exception {

}
