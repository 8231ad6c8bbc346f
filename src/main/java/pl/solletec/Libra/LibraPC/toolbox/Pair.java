/*
 * Key–value holder whose equality and hash use both fields, while toString shows only the value;
 * KeyComparator orders pairs by key alone.
 */
package pl.solletec.Libra.LibraPC.toolbox;

import java.util.Comparator;
import java.util.Objects;

/**
 * Key - value pair. Lists (e.g. JComboBox) show the value.
 */
public class Pair<K, V> {

    public K key;
    public V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Ordered by key (the keys must be Comparable).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Comparator<Pair> KeyComparator = new Comparator<Pair>() {
        @Override
        public int compare(Pair o1, Pair o2) {
            // The key of o1 must be non-null and Comparable with the key of o2, or compare throws.
            return ((Comparable) o1.key).compareTo(o2.key);
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so a Pair subclass with equal fields also counts as equal.
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        // For example, new Pair<>(3, "Trzy") equals another new Pair<>(3, "Trzy").
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
