/*
 * Base for RxFrame and TxFrame; RxFrame adds OVERHEAD_LEN to its data size.
 */
package pl.solletec.Libra.LibraLauncher.pbx.modem;

public abstract class Frame {

    public static final int OVERHEAD_LEN = 12;
}
