/*
 * Holds an immutable rack, slot and port triple, stored zero-based, built from a packed integer,
 * from three numbers or from dotted text. Every constructor funnels into the string one, so all
 * instances pass the same validator and parse. The packed form keeps the port in bits 0-2, the
 * slot in bits 3-6 and the rack from bit 7 up.
 */
package pl.solletec.Libra.LibraPC.model.pbx.locations;

import pl.solletec.Libra.LibraPC.swing.InputVerifiers.CardPortLocationValidator;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.InvalidCardPortLocationException;

public final class CardPortLocation {
    public final int rackIdx;
    public final int slotIdx;
    public final int portIdx;

    public CardPortLocation(int locationIdx) {
        // For example, 138 unpacks to rack (138>>7)&15 = 1, slot (138>>3)&15 = 1 and port 138&7 =
        // 2, and getLocationIdx packs it back to 2+8+128 = 138.
        this((locationIdx >> 7) & 0x0F, (locationIdx >> 3) & 0x0F, locationIdx & 0x07, true);
    }

    public CardPortLocation(int rack, int card, int port, boolean zeroIndexBased) {
        this(rack+"."+card+"."+port, zeroIndexBased);
    }

    public CardPortLocation(String locationStr, boolean zeroIndexBased) {
        if(!CardPortLocationValidator.checkString(locationStr))
            throw new InvalidCardPortLocationException();
        String[] parts = locationStr.split("\\.");
        int tmpRackIdx = -1;
        int tmpSlotIdx = -1;
        int tmpPortIdx = -1;
        try {
            tmpRackIdx = Integer.parseInt(parts[0]);
            tmpSlotIdx = Integer.parseInt(parts[1]);
            tmpPortIdx = Integer.parseInt(parts[2]);
        } catch(NumberFormatException ex) {
            throw new InvalidCardPortLocationException();
        }
        // One-based input is shifted down by one and validated again in zero-based form, so it
        // must pass both checks; "2.3.4" becomes rack 1, slot 2, port 3.
        if(!zeroIndexBased) {
            tmpRackIdx -= 1;
            tmpSlotIdx -= 1;
            tmpPortIdx -= 1;
            if(!CardPortLocationValidator.checkString(toZeroBasedIndexString(tmpRackIdx, tmpSlotIdx, tmpPortIdx)))
                throw new InvalidCardPortLocationException();
        }
        rackIdx = tmpRackIdx;
        slotIdx = tmpSlotIdx;
        portIdx = tmpPortIdx;
    }

    @Override
    public String toString() {
        // Implicit string conversion, such as concatenation, throws here, so callers must choose
        // one of the explicit formats.
        throw new UnsupportedOperationException("Not supported, use toZeroBasedIndexString or toNonZeroBasedIndexString instead.");
    }

    /**
     * Reads only its arguments, so the constructor can call it before the fields are assigned.
     */
    public String toZeroBasedIndexString(int rackIdx, int slotIdx, int portIdx) {
        return String.format("%d.%d.%d", rackIdx, slotIdx, portIdx);
    }

    public String toZeroBasedIndexString() {
        return toZeroBasedIndexString(rackIdx, slotIdx, portIdx);
    }

    public String toNonZeroBasedIndexStringOrVoipOrLink() {
        // Rack 0 with slot 15 or 31 goes to LocationToolbox with the one-based port, so 0.15.3
        // passes 4; every other location prints as a one-based triple.
        if (rackIdx == 0 && slotIdx == 15)
            return LocationToolbox.getVoipLocStr(portIdx + 1);
        else if (rackIdx == 0 && slotIdx == 31)
            return LocationToolbox.getLinkLocStr(portIdx + 1);
        else
            return String.format("%d.%d.%d", rackIdx + 1, slotIdx + 1, portIdx + 1);
    }

    public String toNonZeroBasedIndexString() {
        return String.format("%d.%d.%d", rackIdx + 1, slotIdx + 1, portIdx + 1);
    }

    public int getLocationIdx() {
        return portIdx + (slotIdx << 3) + (rackIdx << 7);
    }
}
