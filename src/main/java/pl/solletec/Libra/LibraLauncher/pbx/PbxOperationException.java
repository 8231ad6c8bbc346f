package pl.solletec.Libra.LibraLauncher.pbx;

/**
 * Definicja wyjątku związanego z operacjami na centrali telefonicznej
 */
public class PbxOperationException extends Exception {
    /**
     * Base of all exceptions raised by operations on the telephone exchange.
     */
    public PbxOperationException(String msg) {
        super(msg);
    }
}
