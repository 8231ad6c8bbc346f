/*
 * Loads the PBX tariffication settings from one JSON object and writes them back in the same
 * shape. The constructor reads the enabled flag and six section arrays, and hands each array to
 * its own collection object. It also passes the calculation type texts to Set.CalculationType
 * through a static call rather than keeping them in this object. getJSONObject asks each
 * collection for its array again under the same keys. Removal calls go straight to the collection
 * that holds the matching assignments.
 */
package pl.solletec.Libra.LibraPC.model.pbx.tariffication;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IAssignments;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPreselections;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ISets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffs;

public class Tariffication implements ITariffication {
    private Boolean enabled;


    
    private Tariffs tariffs;
    private Sets sets;
    private Preselections  preselections;
    private Assignments  assignments;
    private PrefixTables prefixTables;
    private BillingGroups  billingGroups;


    /**
     * Each value is cast straight to its expected type, so a value of another JSON type throws
     * ClassCastException, while a missing key passes null on to the section constructor. The
     * calculation types are updated before any section is built, and prefix tables are built
     * first.
     */
    public Tariffication (JSONObject root) {
        enabled = (Boolean)root.get("enabled");
        Set.CalculationType.updateCalculationTypesFromJson((JSONArray)root.get("calculationTypeText"));

        prefixTables = new PrefixTables((JSONArray)root.get("prefixTables"));
        
        tariffs = new Tariffs((JSONArray)root.get("tariffs"));
        
        sets = new Sets((JSONArray)root.get("sets"));
        
        preselections = new Preselections((JSONArray)root.get("preselections"));
        
        assignments = new Assignments((JSONArray)root.get("assignments"));
        
        billingGroups = new BillingGroups((JSONArray)root.get("billingGroups"));
        
    }
    
    @Override
    public ITariffs getTariffs() {
        return tariffs;
    }

    @Override
    public IPreselections getPreselections() {
        return preselections;
    }

    @Override
    public ISets getSets() {
        return sets;
    }

    @Override
    public IAssignments getAssigments() {
        return assignments;
    }

    @Override
    public IPrefixTables getPrefixTables() {
        return prefixTables;
    }

    @Override
    public IBillingGroups getBillingGroups() {
        return billingGroups;
    }


    public JSONObject getJSONObject() {
        JSONObject root = new JSONObject();
        // The stored flag is overwritten with true here, so the written object always carries
        // enabled true whatever was loaded.
        enabled = true;
        root.put("enabled", enabled);
        root.put("tariffs", tariffs.getJSONArray());
        root.put("prefixTables", prefixTables.getJSONArray());
        // These texts come from the static state on Set.CalculationType, not from a field of this
        // object.
        root.put("calculationTypeText", Set.CalculationType.getJsonArray());
        root.put("sets", sets.getJSONArray());
        root.put("preselections", preselections.getJSONArray());
        root.put("assignments", assignments.getJSONArray());
        root.put("billingGroups",  billingGroups.getJSONArray());

        return root;
    }
    
    @Override
    public void removeCoLineAssign(int coColineId) {
        assignments.removeCoLineAssign(coColineId);
    }
    
    public void removeExtensionAssign(String extensionNumber) {
        billingGroups.removeExtensionAssign(extensionNumber);
    }
}
