package pl.solletec.Libra.LibraPC.modelTo21.pbx.locations;

import pl.solletec.Libra.LibraPC.swing.InputVerifiers.CardPortLocationValidator;

/**
 * Instances of this class are immutable.
 */
public class CardPortLocation {
  public final int rackIdx, slotIdx, portIdx; // all indices are zero-based
  
  /**
   * @param locationIdx - a number where bits 7 and up denote the rack idx, bits 3-6 the card idx and bits 0-2 the port idx.
   */
  public CardPortLocation(int locationIdx) {
    // Splits a packed index into rack, slot and port, e.g. 0x9A (154) gives rack 1, slot 3, port
    // 2; the string is then checked like any other input.
    this(locationIdx >> 7, (locationIdx >> 3) & 0xF, locationIdx & 7, true);
  }
  
  /**
   * Values are formatted as "rack.card.port" and sent through the string constructor, so the same
   * validation applies to both forms.
   */
  public CardPortLocation(int rack, int card, int port, boolean zeroIndexBased) {
    this(rack + "." + card + "." + port, zeroIndexBased);
  }
  
  /**
   * Throws InvalidCardPortLocationException when the string fails the validator or a part is not
   * an integer.
   */
  public CardPortLocation(String locationStr, boolean zeroIndexBased) {
    if(! CardPortLocationValidator.checkString(locationStr)) {
      throw new InvalidCardPortLocationException();
    }
    
    String[] parts = locationStr.split("\\.");
    int tmpRackIdx = -1, tmpSlotIdx = -1, tmpPortIdx = -1;
    
    try {
      tmpRackIdx = Integer.parseInt(parts[0]);
      tmpSlotIdx = Integer.parseInt(parts[1]);
      tmpPortIdx = Integer.parseInt(parts[2]);
    } catch(NumberFormatException numberFormatException) {
      throw new InvalidCardPortLocationException();
    }
    
    // One-based input is shifted down and validated again, so a part of 0 in one-based form fails.
    if(! zeroIndexBased) {
      --tmpRackIdx;
      --tmpSlotIdx;
      --tmpPortIdx;
      if(! CardPortLocationValidator.checkString(tmpRackIdx + "." + tmpSlotIdx + "." + tmpPortIdx)) {
        throw new InvalidCardPortLocationException();
      }
    }
    
    rackIdx = tmpRackIdx;
    slotIdx = tmpSlotIdx;
    portIdx = tmpPortIdx;
  }
  
  @Override
  public String toString() {
    // Throws on purpose so callers must choose between zero-based and one-based output.
    throw new UnsupportedOperationException("Not supported, use toZeroBasedIndexString or toNonZeroBasedIndexString instead.");
  }
  
  public String toZeroBasedIndexString() {
    return String.format("%d.%d.%d", rackIdx, slotIdx, portIdx);
  }
  
  public String toNonZeroBasedIndexString() {
    return String.format("%d.%d.%d", rackIdx + 1, slotIdx + 1, portIdx + 1);
  }
  
  /**
   * @return a number where bits 7 and up denote the rack idx, bits 3-6 the card idx and bits 0-2 the port idx.
   */
  public int getLocationIdx() {
    // Inverse of the int constructor; slot must fit in 4 bits and port in 3 bits, or they overlap
    // the neighbouring fields.
    return (rackIdx << 7) | (slotIdx << 3) | portIdx;
  }
  
}
