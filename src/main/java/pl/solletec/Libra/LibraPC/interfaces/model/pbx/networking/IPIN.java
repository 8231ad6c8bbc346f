package pl.solletec.Libra.LibraPC.interfaces.model.pbx.networking;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.networking.PIN;

public interface IPIN {

    /**
     * Returned as ArrayList, so callers may change the list in place.
     */
    public ArrayList<PIN.Extension> getExtensions();

    public ArrayList<PIN.PABX> getPabxs();

    /**
     * Check canAddExtension first; this method alone does not show that it rejects duplicates.
     */
    void addExtension(String number, String description, Integer bunchIdx);

    /**Zwraca index PINu o podanym numerze z listy extensionow
     * 
     * @return index, lub -1 jesli taki numer nie istnieje
     */
    public int indexOfExtension(String number);

    /**
     * Sprawdza czy mozna dodac podany numer
     * jesli istnieje juz numer, lub nie jest to liczba - nie mozna
     */
    public boolean canAddExtension(String number);

    /**
     * Extensions are found by their number string, not by index.
     */
    public void removeExtension(String number);

    public void setExtensionDescription(String number, String description);

    /**
     * The PABX entry is chosen by index, while extensions are chosen by number.
     */
    public void setPABXBunch(Integer pabxIdx, Integer bunchIdx);

    public void setPABXDescription(String description, Integer pabxIdx);
}
