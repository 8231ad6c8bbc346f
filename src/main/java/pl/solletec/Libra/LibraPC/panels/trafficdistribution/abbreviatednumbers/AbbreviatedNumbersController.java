package pl.solletec.Libra.LibraPC.panels.trafficdistribution.abbreviatednumbers;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.abbreviatednumbers.AbbreviatedNumber;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class AbbreviatedNumbersController {
    public static class AbbrNumbersData {
        public Boolean          nonRestrictive;
        public String[]         numbersIn;
        public String[]         numbersOut;
        
        AbbrNumbersData(  Boolean nonRestrictive, 
                                String[] numbersIn, 
                                String[] numbersOut) {
            this.nonRestrictive = nonRestrictive;
            // The arrays are cloned so that later changes by the caller do not alter the data the
            // view received.
            this.numbersIn      = numbersIn.clone();
            this.numbersOut     = numbersOut.clone();
        }
    }

    public enum CheckNumberStatus {OK, EMPTY, EXISTS, SIMILAR};


    private final IPbxModel                 model   = PbxModel.Instance();
    private final IAbbreviatedNumbersView   view;

    
    /**
     * Interfejs o metodach wywo³ywanych przez kontroler abrewiatur
     */
    public interface IAbbreviatedNumbersView {
        void updateView(AbbrNumbersData data);
    }
    
    
    /**
     * Konstruktor klasy
     * @param view Widok klasy implementuj¹cej interfejs IAbbreviatedNumbersView
     */
    public AbbreviatedNumbersController(IAbbreviatedNumbersView view) {
        this.view = view;
        // The view gets its first snapshot during construction, so it must be ready to accept
        // updateView before this constructor returns.
        updateView();
    }
    
    
    /**
     * Metoda tworzy AbbrNumbersData i wysyla go do widoku
     */
    private void updateView() {
        view.updateView(createAbbrNumbersData(model.getAbbreviatedNumbers()));
    }
    
    
    /**
     * Metoda wywolywana przy zmianie numeru wchodzacego
     * @param idx       - indeks abrewiatury
     * @param number    - nowy numer
     */
    public void numberInChangeRequest(int idx, String number) {
        // Like the other change requests except removal, this does not refresh the view, because
        // the caller's edit already shows the new value. An idx outside the list fails in get.
        model.getAbbreviatedNumbers().get(idx).setNumberIn(number);
    }

    
    /**
     * Metoda wywolywana przy zmianie numeru wychdzacego
     * @param idx       - indeks abrewiatury
     * @param number    - nowy numer
     */
    public boolean numberOutChangeRequest(int idx, String number) {
        model.getAbbreviatedNumbers().get(idx).setNumberOut(number);
        return true;
    }    

    
    /**
     * Metoda wywolywana przy zmianie opcji restrykcyjnej
     * @param selected  - nowy stan restrykcji
     */
    public boolean nonRestrictiveChangeRequest(boolean selected) {
        model.getAbbreviatedNumbers().setNonRestrictive(selected);
        return true;
    }
        
    
    /**
     * Metoda wywolywana na zadanie kasowania tablicy abrewiatur
     */
    public boolean numbersRemoveAllRequest() {
        model.getAbbreviatedNumbers().clear();
        return true;
    }


    /**
     * Metoda wywolywana na zadanie usuwania wiersza
     */
    public boolean removeEntryRequest(int row) {
        // The view is refreshed after removal because the rows below the removed one shift up and
        // take new indices.
        model.getAbbreviatedNumbers().remove(row);
        updateView();
        return true;
    }
    
    
    /**
     * Metoda zwraca informacj¹ czy mozna dodac kolejny wiersz tablicy
     * @return  - jesli true to mozna
     */
    boolean canAddMoreEntriesRequest() {
        // The table is capped at 1000 entries, so indices 0..999 are the only valid rows.
        if (model.getAbbreviatedNumbers().size() < 1000)
            return true;
        return false;
    }
    

    /**
     * Metoda wywolywana na zadanie sprawdzenia czy istnieje abrewiatura o zadanej nazwie 
     * @param rowIdx - indeks w wierszu w tabela - do tego wiersza nie jest liczone - mozna pozostawiac tamten numer
     */
    CheckNumberStatus numberInCheckRequest(int rowIdx, String number) {
        // An empty or null number is rejected before the loop. Otherwise an empty string would
        // prefix-match every entry and come back as SIMILAR.
        if (StringToolbox.isEmptyOrNull(number)) {
            return CheckNumberStatus.EMPTY;
        }

        for(int i = 0; i < model.getAbbreviatedNumbers().size(); i++) {
            // Skipping the edited row lets a row keep its own number while it is re-checked,
            // without reporting itself as EXISTS.
            if (i == rowIdx) {
                continue;
            }
            
            String numberIn = model.getAbbreviatedNumbers().get(i).getNumberIn();
            if (numberIn.equals(number)) {
                return CheckNumberStatus.EXISTS;
            } else if (numberIn.startsWith(number) || number.startsWith(numberIn)) {
                return CheckNumberStatus.SIMILAR;
            }
        }
        return CheckNumberStatus.OK;
    }
    
    
    /**
     * Metoda wywolywana w celu dodania kolejnego wiersza do tablicy abrewiatur
     * @param numberIn  - numer wchodzacy do tablicy
     */
    void addEntryRequest(String numberIn) {
        AbbreviatedNumber entry = new AbbreviatedNumber(numberIn);
        model.getAbbreviatedNumbers().add(entry);
        updateViewRequest();
    }
    
    
    /**
     * Metoda wywolywana w celu zamkniecia okna dialogowego
     */
    public void disposeViewRequest() {
    }

    
    /**
     * Metoda wywolywana w celu wymuszenia aktualizacji zawartosci widoku
     */
    public void updateViewRequest() {
        updateView();
    }
    
    
    /**
     * Metoda tworzy AbbrNumbersData
     */
    private AbbrNumbersData createAbbrNumbersData(IAbbreviatedNumbers abbrNumbers) {
        // Both arrays have the model's size and are filled by index, so numbersIn[i] and
        // numbersOut[i] always describe the same entry.
        String[] numbersIn  = new String[abbrNumbers.size()];
        String[] numbersOut = new String[abbrNumbers.size()];

        
        for (int i = 0; i < abbrNumbers.size(); i++) {
            numbersIn[i]    = abbrNumbers.get(i).getNumberIn();
            numbersOut[i]   = abbrNumbers.get(i).getNumberOut();
        }

        return new AbbrNumbersData( abbrNumbers.isNonRestrictive(), 
                                    numbersIn, 
                                    numbersOut);
    }    
}
