/*
 * Connects a pickup-groups view with the shared PBX model singleton. Request methods edit pickup
 * groups and their subscriber lists in the model and report success as booleans.
 * refreshGroupsRequest rebuilds the extension list and the group data from the model and pushes
 * both to the view given to the constructor.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroups;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.PickupGroup;
import pl.solletec.Libra.LibraPC.toolbox.Pair;

public class PickupGroupsController
{
	private IGroupsView view = null;
	private final IPbxModel model = PbxModel.Instance();
	
	
	public boolean addGroupRequest(String name)
	{
		// New groups are refused once the model holds 32, so a full list returns false without
		// touching the model.
		if(canAddNewGroupRequest())
		{
			return model.getPickupGroups().add(new PickupGroup(name));
		}
		else
		{
			return false;
		}	
	}
	
	public boolean removeGroupRequest(int gid)
	{
		return model.removePickupGroup(gid);
	}
	
	public boolean changeGroupRequest(int gid, String name)
	{
		// gid is used as a list position here, while changeGroupState looks the group up with
		// getById.
		model.getPickupGroups().get(gid).setName(name);
		
		return true;
	}
	
	public boolean changeGroupState(Integer extensionid, Integer gid, Boolean state) 
	{
		IPickupGroup group = model.getPickupGroups().getById(gid);
		
        if(state)
        {
        	// The contains check keeps each extension at most once in a group's subscriber list.
        	if(!group.getSubscribersId().contains(extensionid))
        		group.getSubscribersId().add(extensionid);
        }
        else
        {
        	group.getSubscribersId().remove(extensionid);
        }
		return true;
	}
	
	
	
	public boolean refreshGroupsRequest()
	{
		refreshGroups();
		return true;
	}
	
	
	public boolean canAddNewGroupRequest()
	{
		return model.getPickupGroups().size()<32;
	}
	
	public boolean existsGroupNameRequest(String name, int gid)
	{
		IPickupGroups groups =  model.getPickupGroups();
		for(int i = 0 ; i < groups.size() ; i++)
		{
			// Names match case-insensitively, and position gid is skipped, so renaming group 2 to
			// its own name "Sales" with gid 2 is not reported as a clash.
			if(groups.get(i).getName().equalsIgnoreCase(name) && gid!=i)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isGroupEmptyRequest(int gid)
	{
		return model.getPickupGroups().get(gid).getSubscribersId().size()<=0;
	}
	
	
	private void refreshGroups() {
		/* w tej metodzie model nie jest zmieniany, aktualizowany jest tylko view. */
		
		ArrayList<Pair<String, ExtensionData>> extensions = new ArrayList<Pair<String, ExtensionData>>();
		for(int i=0 ; i<model.getExtensions().size() ; i++)
		{
			
			// Each entry keys the extension number to its list index, number and name, so sorting
			// by key orders the view's list by number while the index still points back into the
			// model.
			extensions.add( new Pair<String, ExtensionData>(model.getExtensions().get(i).getNumber(), new ExtensionData(i,model.getExtensions().get(i).getNumber(),model.getExtensions().get(i).getName()) ));
			
		}
		extensions.sort(Pair.KeyComparator);				
		
		view.updateExtensions(extensions);		
	
		ArrayList<GroupData> data = new ArrayList<GroupData>();		
		for(int i=0 ; i<model.getPickupGroups().size() ; i++)
		{
			String name = model.getPickupGroups().get(i).getName();
			PickupGroup pickupGroup = model.getPickupGroups().get(i);
			// Subscriber ids are copied into a plain int array for GroupData.
			int[] subscribersIdxsBelongsToGroup = new int[pickupGroup.getSubscribersId().size()];
			
			int subsidIdx=0;
			for(Integer idx : pickupGroup.getSubscribersId())
				subscribersIdxsBelongsToGroup[subsidIdx++] = idx;				
			
			data.add(new GroupData(name, subscribersIdxsBelongsToGroup));			
		}
		
	    view.updateGroupsView(data);
	}

	public PickupGroupsController(IGroupsView view) 
	{
		this.view = view;
	}

	public String[] trafficClassesUsedListRequest(int gid) {
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0; i < model.getExtensionTrafficClasses().size() ; i++)
		{			
			IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
			
			// Six slots of each traffic class are checked, and a slot matches when its intercept
			// group id equals 64 plus gid, so gid 3 matches 67; the break adds each class name at
			// most once.
			for(int j=0 ; j < 6 ; j++)
				if(	traffic.getTrafficData(j).getInterceptGroup_id().intValue()==(64+gid))
				{
					list.add(traffic.getName());
					break;
				}
			
		}
			
		String[] rVal = new String[list.size()];
		return list.toArray(rVal);
	}
	
}
