package pl.solletec.Libra.LibraPC.toolbox;

/**
 * Mutable text holder: a called method can replace the text the caller passed.
 */
public class StringWrapper {

    private String string;

    public StringWrapper(String string) {
        // Shared by reference: the caller keeps this object and reads getString after the call.
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
