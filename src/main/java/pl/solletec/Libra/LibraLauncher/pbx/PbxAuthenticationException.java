package pl.solletec.Libra.LibraLauncher.pbx;

/**
 * Definicja wyjątku związanego z operacjami de/autoryzacyi na centrali telefonicznej
 */
public class PbxAuthenticationException extends PbxOperationException {

    /**
     * Uses a fixed message, so callers tell authentication failures apart by type, not by text.
     */
    public PbxAuthenticationException() {
        super("Authentication exception occured.");
    }

}
