package pl.solletec.Libra.LibraPC.panels.tariffication.raport;

import java.util.Map;

import pl.solletec.Libra.LibraPC.panels.tariffication.prints.SelectionContentPanel;

/**
 * Billing groups for the connections report filter: a list of check boxes, selected groups are
 * true.
 */
public class SelectBillingGroupsContentPanel extends SelectionContentPanel {

    /**
     * Passes the whole map to setList; getBillingGroups returns the check box states in the same
     * key to boolean form.
     */
    public void setBillingGroups(Map<String, Boolean> billingGroups) {
        setList(billingGroups);
    }

    public Map<String, Boolean> getBillingGroups() {
        return getSelectedMap();
    }
}
