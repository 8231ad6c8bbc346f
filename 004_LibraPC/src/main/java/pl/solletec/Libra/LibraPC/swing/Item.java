package pl.solletec.Libra.LibraPC.swing;

/**
 * Element listy (np. JComboBox) z nazwą do wyświetlenia i identyfikatorem.
 */
public class Item {

    private final String name;
    private final Integer id;

    public Item(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
