package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import java.util.Map;

import pl.solletec.Libra.LibraPC.panels.tariffication.prints.SelectionContentPanel;

/**
 * Wybór linii miejskich do filtra raportu połączeń: lista z polami wyboru, zaznaczone linie
 * mają wartość true.
 */
public class SelectColinesContentPanel extends SelectionContentPanel {

    public void setColines(Map<String, Boolean> colines) {
        setList(colines);
    }

    public Map<String, Boolean> getColines() {
        return getSelectedMap();
    }
}
