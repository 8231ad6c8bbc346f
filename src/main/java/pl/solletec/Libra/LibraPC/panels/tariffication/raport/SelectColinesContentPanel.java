package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import java.util.Map;

import pl.solletec.Libra.LibraPC.panels.tariffication.prints.SelectionContentPanel;

/**
 * CO lines for the connections report filter: a list of check boxes, selected lines are
 * true.
 */
public class SelectColinesContentPanel extends SelectionContentPanel {

    /**
     * Hands the map to setList; getColines gives back the check box states keyed the same way.
     */
    public void setColines(Map<String, Boolean> colines) {
        setList(colines);
    }

    public Map<String, Boolean> getColines() {
        return getSelectedMap();
    }
}
