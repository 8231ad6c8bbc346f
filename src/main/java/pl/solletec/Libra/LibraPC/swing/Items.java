package pl.solletec.Libra.LibraPC.swing;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends ArrayList with search methods.
 */
public class Items extends ArrayList<Item> {

    /**
     * Finds an Item with specified id in current ArrayList.
     *
     * @param id item's id.
     * @return returned Item.
     */
    public Item findById(Integer id) {
        for (Iterator<Item> iterator = this.iterator(); iterator.hasNext(); ) {
            Item next = iterator.next();
            // Linear scan that returns the first match, so later duplicates are never found. A
            // null id throws NullPointerException once the list is non-empty, and items with a
            // null id never match.
            if (id.equals(next.getId()))
                return next;
        }
        // Returns null, not an exception, when nothing matches.
        return null;
    }

    /**
     * Finds an Item with specified name in current ArrayList.
     *
     * @param name item's name.
     * @return returned Item.
     */
    public Item findByName(String name) {
        for (Iterator<Item> iterator = this.iterator(); iterator.hasNext(); ) {
            Item next = iterator.next();
            // Same rules as findById: first match wins, and a null name throws on a non-empty
            // list.
            if (name.equals(next.getName()))
                return next;
        }
        return null;
    }

    /**
     * Returns an array of Items, so can be used for e.g. JComboBox content.
     *
     * @return Items as an array.
     */
    public Item[] getItems() {
        return this.toArray(new Item[this.size()]);
    }

    /**
     * Returns an array of Names based on each Item's name.
     *
     * @return Names as an array.
     */
    public String[] getNames() {
        ArrayList<String> al = new ArrayList<>(this.size());
        for (Iterator<Item> iterator = this.iterator(); iterator.hasNext(); ) {
            // Keeps list order, and null names stay as null entries.
            al.add(iterator.next().getName());
        }
        return al.toArray(new String[al.size()]);
    }
}
