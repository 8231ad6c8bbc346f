package pl.solletec.Libra.LibraPC.model.pbx.locations;

/**
 * Unchecked, so the location constructors can throw it without declaring it.
 */
public class InvalidCardPortLocationException extends RuntimeException {
  
}
