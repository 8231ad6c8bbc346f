/*
 * A list-like collection of IExtension elements that does not extend java.util.List. Besides
 * positional access and iteration, it finds extensions by number string, by location, by card and
 * port with a location number, and by VoIP device id. It also checks whether an extension number
 * can be assigned and clears phone book references.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;
import java.util.ListIterator;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;

public interface IExtensions<E extends IExtension> {

    /**
     * get takes an int, while getByNumber takes the extension number as a String; the two are
     * separate lookups.
     */
    public E get(int number);

    public ListIterator<E> listIterator();

    public ListIterator<E> listIterator(int i);

    public List<E> subList(int fromIndex, int toIndex);

    boolean isValidToAssignExtNum(int extNumber);

    public IExtension getByNumber(String extensionNumber);

    public IExtension getByLocation(String location);

    public void removeExtensionsPhoneBook(int phoneBookIdx);

    public int size();


    /**
     * indexOf is overloaded to take either an extension object or its number string.
     */
    public int indexOf(IExtension extension);

    public int indexOf(String extensionNumber);

    /**
     * Device lookups take two ints identifying the card and the port or record, plus a location
     * number string.
     */
    public IExtension getByDevice(int cardId, int portId, String locationNo);

    public AbstractDevice getExtensionDev(int cardIdx, int recordOfCard, String locationNo);

    public IExtension getByVoipDeviceId(int voipDeviceId);

    public int getVoipDeviceIdx(VoipDevice voipDevice);

}
