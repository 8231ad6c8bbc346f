/*
 * Stores one named group of subscriber ids as a sorted set. The default group is kept under a
 * fixed internal key, which getName translates on read and setName maps back on write.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.TreeSet;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroup;

public class ExtensionsGroup implements IExtensionsGroup{
    
    public final static String WSZYSCY_PL = "Wszyscy";
    
//klasa przechowująca pojedynczą grupę numerów abonentów
    
	private String name;
	/**
	 * Sorted and free of duplicates. The constructors and setSubscribersId copy into this set
	 * instead of adopting the caller's set.
	 */
	private TreeSet<Integer> subscribersId;  
	
	@Override
	public String getName()
	{
		if(name.equals(WSZYSCY_PL))
			return I18UIManager.getString(WSZYSCY_PL, WSZYSCY_PL);
		
		return name;
	}

	@Override
	public TreeSet<Integer> getSubscribersId(){
            return subscribersId;
        }

	@Override
	public void setName(String name){
	    if(name.equals(I18UIManager.getString(WSZYSCY_PL, WSZYSCY_PL)))
	    {
	    	this.name = WSZYSCY_PL;
	    }
	    else
	    {
	    	this.name = name;
	    }
	}
        
	@Override
	public void setSubscribersId(TreeSet<Integer> data)
	{
	    if(!subscribersId.equals(data))
	    {
	    	subscribersId.clear();
	    	subscribersId.addAll(data);
	    }
	}
	
	@Override
	public void decreaseSubscribersId(int extNo)
	{
		// Ids at or above extNo drop by one, so {1, 3, 5} with extNo 3 becomes {1, 2, 4}. The list
		// copy is needed because set elements can't be changed in place, and ids that collide
		// after shifting collapse into one.
		ArrayList<Integer> subIds = new ArrayList<Integer>(subscribersId);
		
		for(int i = 0; i < subIds.size(); i++)
			if(subIds.get(i) >= extNo)
			{
				int no = subIds.get(i) - 1;
				subIds.set(i, no);	
			}
			
		subscribersId.clear();
		subscribersId.addAll(subIds);
	}
	
	public ExtensionsGroup(String name)
	{
		this.name = name;
		subscribersId = new TreeSet<Integer>();
	}
	
	public ExtensionsGroup(String name, TreeSet<Integer> subscribersId)
	{
		this.name = name;
		this.subscribersId = new TreeSet<Integer>();
		this.subscribersId.addAll(subscribersId);
	}
}
