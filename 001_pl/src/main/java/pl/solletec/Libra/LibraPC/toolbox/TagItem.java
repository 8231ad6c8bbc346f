package pl.solletec.Libra.LibraPC.toolbox;

/**
 * Element listy zawierający obiekt przypiety oraz tag skojarzony. Obiekty tej
 * klasy wkłada się typowo do JCombo.
 */
public class TagItem implements Comparable<TagItem> {

    private Object tag;
    private Object item;

    /**
     * Konstruktor elementu ze skojarzonym dowolnym obiektem.
     *
     * @param item obiekt do przypięcia.
     * @param tag obiekt komplementarny.
     */
    public TagItem(Object item, Object tag) {
        this.item = item;
        this.tag = tag;
    }

    /**
     * Funkcja pobiera tag skojarzony z przypiętym obiektem.
     *
     * @return referencja do obiektu skojarzonego.
     */
    public Object getTag() {
        return this.tag;
    }

    /**
     * Ustawia obiekt komplementarny przypięty do obiektu.
     *
     * @param tag referencja.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Zwraca ciąg reprezentujący przyczepiony obiekt.
     *
     * @return ciąg zrzucony z obiektu skojarzonego.
     */
    @Override
    public String toString() {
        return item.toString();
    }

    /**
     * Porównanie na podstawie przyczepionego obiektu i sprzężonego taga.
     *
     * @param obj inny obiekt.
     * @return true = oba obiekty są zgodne.
     */
    @Override
    public boolean equals(Object obj) {
        // Null item or tag values are compared as equal only to null, in line with hashCode.
        if (obj instanceof TagItem) {
            TagItem tagItem = (TagItem) obj;
            if (java.util.Objects.equals(tagItem.item, this.item) && java.util.Objects.equals(tagItem.tag, this.tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zgodnie z implementacją metody equals implementacja haszcodu również
     * operuje na dwóch obejktach.
     *
     * @return haszcode obiektu.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 47 * hash + (this.tag != null ? this.tag.hashCode() : 0);
        hash = 47 * hash + (this.item != null ? this.item.hashCode() : 0);
        return hash;
    }

    /**
     * Porównanie z innym obiektem tu opiera się na podstawie przyczepionego
     * obiektu.
     *
     * @param other inny obiekt.
     * @return 0 - jeśli są oba jednakowe.
     */
    @Override
    public int compareTo(TagItem other) {
        // Items whose text is an integer sort numerically, so "2" comes before "10". Otherwise the
        // text is compared.
        try {
            Integer thisNumber = Integer.valueOf(item.toString());
            Integer otherNumber = Integer.valueOf(other.item.toString());
            return thisNumber.compareTo(otherNumber);
        } catch (Exception ex) {
            // When only one item is numeric, ordering falls back to text comparison. Mixed lists
            // may therefore order inconsistently.
            return item.toString().compareTo(other.item.toString());
        }
    }
}
