package pl.solletec.Libra.LibraPC.swing;

/**
 * List item (e.g. JComboBox) with a display name and an id.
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
        // JComboBox and JList show this text, so the list displays the name and not the id.
        return name;
    }
}
