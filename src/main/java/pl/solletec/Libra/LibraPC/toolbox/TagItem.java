/*
 * Pairs a displayed item with a changeable tag. toString shows only the item, equals and hashCode
 * use both the item and the tag, and compareTo orders by the item alone. Because of that, two
 * items with different tags can compare as 0 while not being equal.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import java.util.Objects;

public class TagItem implements Comparable<TagItem> {
    
    private Object tag;
    private final Object item;
    
    public TagItem(Object item, Object tag) {
        this.item = item;
        this.tag = tag;
    }

    /**
     * Get the tag
     * @return the tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Set the tag
     * @param tag the tag to set
     */
    public void setTag(Object tag) {
        // The tag is part of hashCode, so changing it while the object is in a hash-based
        // collection makes it unfindable there.
        this.tag = tag;
    }

    @Override 
    public String toString() {
        return item.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TagItem) {
            TagItem ti = (TagItem)obj;
            // The item is dereferenced, so the other object's item must be non-null.
            if (ti.item.equals(this.item) && Objects.equals(ti.tag, this.tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 47 * hash + (this.tag != null ? this.tag.hashCode() : 0);
        hash = 47 * hash + (this.item != null ? this.item.hashCode() : 0);
        return hash;
    }

    @Override
    public int compareTo(TagItem o) {
        
        try {
            // When both items parse as integers, they are ordered by number, so "9" comes before
            // "10". If either one fails to parse, both are ordered as strings, where "10" comes
            // before "9".
            Integer i1 = Integer.valueOf(this.item.toString());
            Integer i2 = Integer.valueOf(o.item.toString());
            return i1.compareTo(i2);
        } catch (NumberFormatException ex) {
            return this.item.toString().compareTo(o.item.toString());
        }
        
    }

}
