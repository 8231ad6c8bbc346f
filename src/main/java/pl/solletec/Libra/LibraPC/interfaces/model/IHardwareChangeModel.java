/*
 * Declares a per-slot hardware change plan addressed by rack index and card index. For each slot
 * it holds a HardwareChangeModel.OPERATION, an extension start number and a virtual-number flag,
 * and console strings keyed by card, port and number, with getMaxRacks and getMaxCards bounding
 * the rack and card indices.
 */
package pl.solletec.Libra.LibraPC.interfaces.model;

import pl.solletec.Libra.LibraPC.model.HardwareChangeModel;

public interface IHardwareChangeModel {

    HardwareChangeModel.OPERATION getOperation(int rackIndex, int cardIndex);

    boolean setOperation(int rackIndex, int cardIndex, HardwareChangeModel.OPERATION operation);

    /**
     * The number and its virtual flag are always set together here, while getExtensionStartNumber
     * and getExtensionUseVirtual read them back separately; the boxed Integer result lets a getter
     * return null.
     */
    boolean setExtensionStartNumber(int rackIndex, int cardIndex, int number, boolean virtualNumber);

    Integer getExtensionStartNumber(int rackIndex, int cardIndex);

    boolean getExtensionUseVirtual(int rackIndex, int cardIndex);

    int getMaxRacks();

    int getMaxCards();

    void resetOperations();

    /**
     * Console entries take no rack index, only card, port and number, unlike the rack-and-card
     * methods above.
     */
    boolean setConsole(int cardIndex, int portIndex, int number, String input);

    String getConsole(int cardIndex, int portIndex, int number);
}
