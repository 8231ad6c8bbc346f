/*
 * Ties together the tariffication sections of the PBX configuration, building each collection from
 * its key in one JSON object and writing them back under the same keys. Construction order
 * matters: the calculation-type positions are global state that Set rows look up while being
 * parsed, so they are loaded before the sets. Removal of line or extension assignments is passed
 * on to the collection that holds them.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.tariffication;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IAssignments;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IPrefixTables;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.IPreselections;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ISets;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.tariffication.ITariffs;

public class Tariffication implements ITariffication
{
    private Boolean enabled;
    private Tariffs tariffs;
    private Sets sets;
    private Preselections preselections;
    private Assignments assignments;
    private PrefixTables prefixTables;
    private BillingGroups billingGroups;
    
    /**
     * The calculationTypes array must be present, since its size is read directly. It is loaded
     * before new Sets(...) because each row looks up its type by PBX index.
     */
    public Tariffication(JSONObject json)
    {
        enabled = (Boolean)json.get("enabled");
        Set.CalculationType.updateCalculationTypesFromJson((JSONArray)json.get("calculationTypes"));
        prefixTables = new PrefixTables((JSONArray)json.get("prefixTables"));
        tariffs = new Tariffs((JSONArray)json.get("tariffs"));
        sets = new Sets((JSONArray)json.get("sets"));
        preselections = new Preselections((JSONArray)json.get("preselections"));
        assignments = new Assignments((JSONArray)json.get("assignments"));
        billingGroups = new BillingGroups((JSONArray)json.get("billingGroups"));
    }

    @Override
    public ITariffs getTariffs()
    {
        return tariffs;
    }

    @Override
    public IPreselections getPreselections()
    {
        return preselections;
    }

    @Override
    public ISets getSets()
    {
        return sets;
    }

    @Override
    public IAssignments getAssigments()
    {
        return assignments;
    }

    @Override
    public IPrefixTables getPrefixTables()
    {
        return prefixTables;
    }    

    @Override
    public IBillingGroups getBillingGroups()
    {
        return billingGroups;
    }

    /**
     * Sets the stored enabled flag to true before writing it, so every export reports enabled true
     * and the field keeps that value afterwards. calculationTypes is regenerated from the current
     * global mapping, not copied from the input.
     */
    public JSONObject getJSONObject()
    {
        JSONObject json = new JSONObject();
        
        enabled = true;        
        json.put("enabled", enabled);
        json.put("tariffs", tariffs.getJSONArray());
        json.put("prefixTables", prefixTables.getJSONArray());
        json.put("calculationTypes", Set.CalculationType.getJsonArray());
        json.put("sets", sets.getJSONArray());
        json.put("preselections", preselections.getJSONArray());
        json.put("assignments", assignments.getJSONArray());
        json.put("billingGroups", billingGroups.getJSONArray());
        
        return json;
    }
    
    @Override
    public void removeCoLineAssign(int coLineId)
    {
        assignments.removeCoLineAssign(coLineId);
    }    

    /**
     * Extension removal goes to the billing groups, not to the assignments.
     */
    public void removeExtensionAssign(String number)
    {
        billingGroups.removeExtensionAssign(number);
    }
}
