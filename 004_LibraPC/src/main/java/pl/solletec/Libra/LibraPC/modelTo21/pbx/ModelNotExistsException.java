package pl.solletec.Libra.LibraPC.modelTo21.pbx;

/**
 * Unchecked, so callers are not forced to declare it.
 */
public class ModelNotExistsException extends RuntimeException {

}
