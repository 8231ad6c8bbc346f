/*
 * Records pending hardware changes per rack and card slot: a fixed rack-by-card grid of OPERATION
 * values, plus growable lists of extension start numbers with a virtual flag and of console
 * locations keyed by rack, card and port. The grid is sized once in the constructor and prefilled
 * with NOTHING; out-of-range grid access is caught and turned into NOTHING or false rather than
 * thrown. Both lists are searched linearly, and because their setters update a matching entry
 * before appending, each keeps at most one entry per key. resetOperations sets the grid back to
 * NOTHING and clears the lists.
 */
package pl.solletec.Libra.LibraPC.model;

import java.util.ArrayList;
import java.util.Iterator;

import pl.solletec.Libra.LibraPC.interfaces.model.IHardwareChangeModel;

public class HardwareChangeModel implements IHardwareChangeModel {

    /**
     * Kind of change planned for one card slot; NOTHING is the value every grid cell starts with
     * and the fallback for out-of-range reads.
     */
    public enum OPERATION {
        NOTHING,
        REMOVE_CARD,
        REMOVE_LOCATION,
        ADD_CARD,
        EXTEND_CARD

    }

    /**
     * Extension start number and virtual flag for one rack and card; setExtensionStartNumber keeps
     * one entry per rack/card pair.
     */
    private class ExtensionsCardStartNumber {
        public ExtensionsCardStartNumber(int rack, int card, int number, boolean useVirtual) {
            this.card = card;
            this.rack = rack;
            this.number = number;
            this.useVirtual = useVirtual;
        }

        private int card;
        private int rack;
        private int number;
        private boolean useVirtual;



        public int getCard() {
            return card;
        }

        public void setCard(int card) {
            this.card = card;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isUseVirtual() {
            return useVirtual;
        }

        public void setUseVirtual(boolean useVirtual) {
            this.useVirtual = useVirtual;
        }

        public int getRack() {
            return rack;
        }

        public void setRack(int rack) {
            this.rack = rack;
        }
    }

    /**
     * Location string for one rack, card and port triple; setConsole keeps one entry per triple.
     */
    private class ConsolesLocations {
        public ConsolesLocations(int rack, int card, int port, String location) {
            this.rack = rack;
            this.card = card;
            this.port = port;
            this.location = location;
        }

        private int rack;
        private int card;
        private int port;
        private String location;

        public int getCard() {
            return card;
        }

        public void setCard(int card) {
            this.card = card;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getRack() {
            return rack;
        }

        public void setRack(int rack) {
            this.rack = rack;
        }
    }

    /**
     * Indexed as [rack][card]; its dimensions are fixed in the constructor and never resized.
     */
    private OPERATION[][] RemoveOperations;
    private ArrayList<ExtensionsCardStartNumber> extensionsCardStartNumbers;
    private ArrayList<ConsolesLocations> consolesLocationses;
    /**
     * The defaults of 2 and 15 are always overwritten by the constructor; the no-argument
     * constructor passes these same values.
     */
    private int MAX_RACKS = 2;
    private int MAX_CARDS = 15;

    /**
     * Fills each cell with NOTHING because a new enum array holds nulls, and getOperation would
     * otherwise return null for untouched slots. Negative sizes make the array creation throw;
     * zero sizes give an empty grid on which every setOperation returns false.
     */
    public HardwareChangeModel(int max_racks, int max_slots) {
        MAX_RACKS = max_racks;
        MAX_CARDS = max_slots;
        RemoveOperations = new OPERATION[MAX_RACKS][MAX_CARDS];
        extensionsCardStartNumbers = new ArrayList<ExtensionsCardStartNumber>();
        consolesLocationses = new ArrayList<ConsolesLocations>();
        for (int i = 0; i < MAX_RACKS; i++) {
            for (int j = 0; j < MAX_CARDS; j++) {
                RemoveOperations[i][j] = OPERATION.NOTHING;
            }
        }
    }

    public HardwareChangeModel() {
        this(2, 15);
    }

    /**
     * An index outside the grid raises ArrayIndexOutOfBoundsException, which is caught so the
     * caller gets NOTHING; for example, getOperation(2, 0) on the default 2x15 grid returns
     * NOTHING.
     */
    @Override
    public OPERATION getOperation(int rack, int card) {
        try {
            return RemoveOperations[rack][card];
        } catch (Exception ex) {
            return OPERATION.NOTHING;
        }
    }


    /**
     * Returns false only when an index falls outside the grid; a null op is stored as given, and
     * getOperation then returns null for that slot.
     */
    @Override
    public boolean setOperation(int rack, int card, OPERATION op) {
        try {
            RemoveOperations[rack][card] = op;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Updates the number and virtual flag of an existing entry for the same rack and card,
     * otherwise adds a new one; no range check is made.
     */
    @Override
    public boolean setExtensionStartNumber(int rack, int card, int number, boolean useVirtual) {
        // The first entry matching both rack and card is updated in place: after (0, 3, 100,
        // false) and then (0, 3, 200, true), the list holds one entry with 200 and true.
        try {
            Iterator<ExtensionsCardStartNumber> iterator = extensionsCardStartNumbers.iterator();
            while (iterator.hasNext()) {
                ExtensionsCardStartNumber ext = iterator.next();
                if (ext.getRack() == rack) {
                    if (ext.getCard() == card) {
                        ext.setNumber(number);
                        ext.setUseVirtual(useVirtual);
                        return true;
                    }
                }
            }
            // Rack and card are not checked against the grid size, so entries can exist for slots
            // the grid cannot hold.
            extensionsCardStartNumbers.add(new ExtensionsCardStartNumber(rack, card, number, useVirtual));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns -1 when no entry exists for the pair, the same value as a stored start number of -1.
     */
    @Override
    public Integer getExtensionStartNumber(int rack, int card) {
        try {
            for (ExtensionsCardStartNumber ext : extensionsCardStartNumbers) {
                if (ext.getRack() == rack) {
                    if (ext.getCard() == card)
                        return ext.getNumber();
                }
            }
            return -1;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Returns false when the pair has no entry, the same as a stored false.
     */
    @Override
    public boolean getExtensionUseVirtual(int rack, int card) {
        try {
            for (ExtensionsCardStartNumber ext : extensionsCardStartNumbers) {
                if (ext.getRack() == rack) {
                    if (ext.getCard() == card)
                        return ext.isUseVirtual();
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Uses the same find-or-append scheme keyed on rack, card and port, with no range check; a
     * null loc is stored and later returned as null.
     */
    @Override
    public boolean setConsole(int rack, int card, int port, String loc) {
        try {
            for (ConsolesLocations con : consolesLocationses) {
                if (con.getRack() == rack) {
                    if (con.getCard() == card) {
                        if (con.getPort() == port) {
                            con.setLocation(loc);
                            return true;
                        }
                    }
                }
            }
            consolesLocationses.add(new ConsolesLocations(rack, card, port, loc));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns null both when nothing is stored for the triple and when null was stored for it.
     */
    @Override
    public String getConsole(int rack, int card, int port) {
        try {
            for (ConsolesLocations con : consolesLocationses) {
                if (con.getRack() == rack) {
                    if (con.getCard() == card) {
                        if (con.getPort() == port) {
                            return con.getLocation();
                        }
                    }
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the constructor argument, so callers can bound their loops to the real grid size.
     */
    @Override
    public int getMaxRacks() {
        return MAX_RACKS;
    }

    @Override
    public int getMaxCards() {
        return MAX_CARDS;
    }

    /**
     * Resets every grid cell to NOTHING; the array keeps its original dimensions.
     */
    @Override
    public void resetOperations() {
        for (int i = 0; i < MAX_RACKS; i++) {
            for (int j = 0; j < MAX_CARDS; j++) {
                RemoveOperations[i][j] = OPERATION.NOTHING;
                // The lists are cleared inside the loop, so they are emptied only when the grid
                // has at least one cell; every clear after the first finds them already empty.
                extensionsCardStartNumbers.clear();
                consolesLocationses.clear();
            }
        }
    }

}
