/*
 * Authentication subtype; inherits the parent's no-argument constructor and fixed message.
 */
package pl.solletec.Libra.LibraPC.pbx;

public class PbxModemPrivilegesException extends PbxAuthenticationException {
}
