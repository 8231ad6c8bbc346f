/*
 * Base class for cards that carry a fixed number of ports, stored in an array sized once in the
 * constructor and never resized. Subclasses fill the array slots with their own port objects.
 * getPort reads a slot by zero-based key, and getLocationAsString reports where a given port sits,
 * counting from one.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.cards;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.cards.IPortsCard;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.ILocalizablePort;

public abstract class PortsCard<E extends ILocalizablePort> extends Card implements IPortsCard<E> {

    protected final int PORTS_NUM;
    protected final ILocalizablePort[] ports;

    protected PortsCard(CardType cardType, int cardNumber, int portsNum) {
        super(cardType, cardNumber);
        this.PORTS_NUM = portsNum;
        ports = new ILocalizablePort[PORTS_NUM];
    }

    @Override
    public E getPort(int portKey) {
        try {
            // Keys out of range, whether negative or at least the port count, land in the catch
            // and yield null. The cast to E is unchecked, so a port of another type only fails
            // later, where the caller uses it.
            return (E) ports[portKey];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    @Override
    public int getPortsNum() {
        return ports.length;
    }

    @Override
    public String getLocationAsString(ILocalizablePort port) {
        for(int i = 0; i < this.ports.length; i++) {
            ILocalizablePort p = ports[i];
            // Matches by reference, so the port at index 0 yields "1". A port that is not on this
            // card, or a null argument, gives null.
            if (p != null && p == port) {
                return String.valueOf(i + 1);
            }
        }
        return null;
    }

}
