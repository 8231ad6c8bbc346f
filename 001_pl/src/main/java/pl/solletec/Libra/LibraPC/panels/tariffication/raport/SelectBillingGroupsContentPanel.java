package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import java.util.Map;

import pl.solletec.Libra.LibraPC.panels.tariffication.prints.SelectionContentPanel;

/**
 * Wybór grup rozliczeniowych do filtra raportu połączeń: lista z polami wyboru, zaznaczone grupy
 * mają wartość true.
 */
public class SelectBillingGroupsContentPanel extends SelectionContentPanel {

    public void setBillingGroups(Map<String, Boolean> billingGroups) {
        setList(billingGroups);
    }

    public Map<String, Boolean> getBillingGroups() {
        return getSelectedMap();
    }
}
