/*
 * Unchecked exception with no message, so throwing it needs no throws clause.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

public class ModelNotExistsException extends RuntimeException {

}
