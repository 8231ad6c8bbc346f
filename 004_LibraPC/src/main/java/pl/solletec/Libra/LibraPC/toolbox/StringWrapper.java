package pl.solletec.Libra.LibraPC.toolbox;

/**
 * Zmienny pojemnik na tekst: wywołana metoda może podmienić tekst przekazany przez wywołującego.
 */
public class StringWrapper {

    private String string;

    public StringWrapper(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
