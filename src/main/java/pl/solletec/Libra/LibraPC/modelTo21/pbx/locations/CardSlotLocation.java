/*
 * Turns a packed slot number into a one-based rack and slot, with 16 slots per rack: 35 gives rack
 * 3, slot 4, printed as "3.4.0".
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.locations;

public class CardSlotLocation {

  private Integer rackIdx = -1, slotIdx = -1;
  
  public CardSlotLocation(int locationIdx){
    int maxSlots = 16;
    Math.floor(locationIdx/maxSlots);
    rackIdx = locationIdx/maxSlots + 1;
    slotIdx = locationIdx%maxSlots + 1; 
  }
  
  @Override
  public String toString() {
    return String.format("%d.%d.0", rackIdx, slotIdx);
  }

}
