/*
 * Unchecked error raised when a card port location string or index cannot be accepted.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.locations;

public class InvalidCardPortLocationException extends RuntimeException {
  
}
