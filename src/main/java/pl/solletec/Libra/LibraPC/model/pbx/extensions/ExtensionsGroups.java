/*
 * Builds the list of extension groups from a JSON array and writes it back. Position 0 is always
 * the default group under the internal key, whatever name its JSON entry carries. Removing an
 * extension updates each group's membership and renumbers the remaining ids.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;

public class ExtensionsGroups extends ArrayList<ExtensionsGroup> implements IExtensionsGroups<ExtensionsGroup>
{
	private static final long serialVersionUID = 1L;
	
	private void updateFromJson(JSONArray array)
	{
	    ExtensionsGroup extensionsGroup;
	    JSONObject ext;
	    JSONArray subs;
	    // One set is reused for every group, which works because the ExtensionsGroup constructor
	    // copies it.
	    TreeSet<Integer> subscribersList = new TreeSet<Integer>();
	    clear();

	    for(int i = 0; i < array.size(); i++)
	    {
	    	ext = (JSONObject)array.get(i);
	    	subscribersList.clear();
	    	
	    	subs = (JSONArray)ext.get("subscribersAccounts");
	    	
	    	for(int j = 0; j < subs.size(); j++)
	    		subscribersList.add(Integer.valueOf(subs.get(j).toString())); 
	    	
	    	/* Wpisz domyślną grupę */
	    	if(i == 0)
	    	{
	    		extensionsGroup = new ExtensionsGroup("Wszyscy", subscribersList);
		    	this.add(extensionsGroup);
	    	}
	    	else
	    	{
				extensionsGroup = new ExtensionsGroup( ext.get("name").toString(), subscribersList );
		    	this.add(extensionsGroup);
	    	}
	    }
	}
	
	public String getJsonString()
	{
	    JSONArray array = new JSONArray();
	    JSONObject root;
	    JSONArray ids;
	    	    
	    for(int i = 0; i < size(); i++)
	    {
	    	ExtensionsGroup group = get(i);
	    	root = new JSONObject();
	    	
	    	// Index 0 is written with the untranslated key, because getName would return the
	    	// localized text.
	    	if(i == 0)
		    	root.put("name", "Wszyscy");
	    	else
	    		root.put("name", group.getName());
	    		
	    	ids = new JSONArray();
		    for(Integer id : group.getSubscribersId())
	    		ids.add(id);
	    	
	    	root.put("subscribersAccounts", ids);
	    	array.add(root);
	    }
	    
	    return array.toJSONString();
	}
	
	@Override
	public boolean remove(ExtensionsGroup e)
	{
		return super.remove(e);
	}
	
    @Override
    public ExtensionsGroup getByName(String name)
    {
        for(ExtensionsGroup group : this)
            if(group.getName().equals(name))
                return group;

        return null;
    }
    
    @Override
    public ExtensionsGroup getById(int id)
    {
	// Any out-of-range or negative id yields null instead of throwing.
	try
	{
	    return super.get(id);
	}
	catch(Exception e)
	{
	    return null;
	}
    }
    
    @Override
    public void removeExtensionAssign(int extKey)
    {
	for(IExtensionsGroup ext : this)
	{
	    // Removal has to come before the shift. With members {2, 3} and extKey 2 the result is
	    // {2}, whereas shifting first would give {1}.
	    ext.getSubscribersId().remove(extKey);
	    ext.decreaseSubscribersId(extKey);
	}
	
    }
    
    public ExtensionsGroups(JSONArray json)
    {
	updateFromJson(json);
    }
}
