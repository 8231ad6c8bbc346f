package pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports;

/**
 * The interface to the raw aggregator of voip extensions' ports.
 */
public interface IVoipExtensionsPorts<E extends IVoipExtensionPort> {

	/**
	 * Appends the specified element to the end of this aggregator.
     * @param e element to be appended to this aggregator.
     * @return <tt>true</tt> (as specified by {@link java.util.Collection#add}).
     */
	boolean add(E e);
}
