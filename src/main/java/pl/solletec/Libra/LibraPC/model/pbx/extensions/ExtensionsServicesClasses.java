/*
 * Loads and saves the extension services classes, each a name plus per-work-mode permission flags
 * and recording modes. updateFromJson replaces the whole list from the PBX JSON, and getJsonString
 * writes every class back with all flag keys. Lookups by name ignore case and return the first
 * match.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionServicesClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsServicesClasses;

public final class ExtensionsServicesClasses extends ArrayList<ExtensionServicesClass> implements IExtensionsServicesClasses<ExtensionServicesClass>
{
    private static final long serialVersionUID = 1L;
    
    public ExtensionsServicesClasses(JSONArray json)
    {
	updateFromJson(json);
    }
    
    public void updateFromJson(JSONArray array)
    {
	// Clearing first makes repeated loads replace the list instead of appending to it.
	clear();

	for(int i = 0; i < array.size(); i++)
	{
	    ExtensionServicesClass extensionServicesClass;
	    JSONObject servclass = (JSONObject)array.get(i);
	    // Each class is created from its name alone, and its work-mode slots are filled by index
	    // j, so the JSON order of workModes decides which slot each entry fills.
	    extensionServicesClass = new ExtensionServicesClass( servclass.get("name").toString() );
	    JSONObject service;
	    JSONArray services = (JSONArray)servclass.get("workModes");

	    for(int j = 0; j < services.size(); j++)
	    {
		service = (JSONObject)services.get(j);
		// Flags up to recordingModeInternal are read unconditionally, and an absent key gives null
		// from get, which the cast passes on.
		extensionServicesClass.getServicesData(j).setBookConnect( (Boolean)service.get("bookConnect") );
		extensionServicesClass.getServicesData(j).setCallToSpeakerUp( (Boolean)service.get("callToSpeakerUp") );
		extensionServicesClass.getServicesData(j).setBreakByOntryOnThird( (Boolean)service.get("breakByEntryOnThird") );
		extensionServicesClass.getServicesData(j).setChangeMode( (Boolean)service.get("changeWorkMode") );
		extensionServicesClass.getServicesData(j).setEntryOnThird( (Boolean)service.get("entryOnThird") );
		extensionServicesClass.getServicesData(j).setGetDuringRinging( (Boolean)service.get("getDuringRinging") );
		extensionServicesClass.getServicesData(j).setGetRing( (Boolean)service.get("getRing") );
		extensionServicesClass.getServicesData(j).setHold( (Boolean)service.get("hold") );
		extensionServicesClass.getServicesData(j).setMakeConnect( (Boolean)service.get("makeConnect") );
		extensionServicesClass.getServicesData(j).setMoveRing( (Boolean)service.get("moveRing") );
		extensionServicesClass.getServicesData(j).setNotOffering( (Boolean)service.get("notOffering") );

		extensionServicesClass.getServicesData(j).setTransferExternal( (Boolean)service.get("transferExternal") );
		extensionServicesClass.getServicesData(j).setTransferIncoming( (Boolean)service.get("transferIncoming") );
		extensionServicesClass.getServicesData(j).setTransferInternal( (Boolean)service.get("transferInternal") );
		extensionServicesClass.getServicesData(j).setTransferOutgoing( (Boolean)service.get("transferOutgoing") );
		extensionServicesClass.getServicesData(j).setTransitNumber( (Boolean)service.get("transitNumber") );

		extensionServicesClass.getServicesData(j).setWakeUp( (Boolean)service.get("wakeUp") );
		// Parsing via toString accepts numeric or string JSON values, and an absent key throws
		// NullPointerException.
		extensionServicesClass.getServicesData(j).setRecordingModeCoIn( Integer.valueOf(service.get("recordingModeExternalIncoming").toString()) );
		extensionServicesClass.getServicesData(j).setRecordingModeCoOut( Integer.valueOf(service.get("recordingModeExternalOutgoing").toString()) );
		extensionServicesClass.getServicesData(j).setRecordingModeInt( Integer.valueOf(service.get("recordingModeInternal").toString()) );

		// These keys are optional. When a key is absent, the slot keeps its current value for that
		// field.
		if(service.containsKey("controlMpr"))
		    extensionServicesClass.getServicesData(j).setControlIO( (Boolean)service.get("controlMpr") );
		if(service.containsKey("recordedExternal"))
		    extensionServicesClass.getServicesData(j).setRecordedExternal( (Boolean)service.get("recordedExternal") );
		if(service.containsKey("recordingForbidden"))
		    extensionServicesClass.getServicesData(j).setRecordingForbidden( (Boolean)service.get("recordingForbidden")) ;
		if(service.containsKey("beWiretapped"))
		    extensionServicesClass.getServicesData(j).setBeWiretapped( (Boolean)service.get("beWiretapped") );
		if(service.containsKey("beWiretapper"))
		    extensionServicesClass.getServicesData(j).setBeWiretapper( (Boolean)service.get("beWiretapper") );
		
		if(service.containsKey("conferenceRoomHandoffs"))
		    extensionServicesClass.getServicesData(j).setConfRoomHandoff( (Boolean)service.get("conferenceRoomHandoffs") );
		if(service.containsKey("conferenceRoomReservation"))
		    extensionServicesClass.getServicesData(j).setConfRoomReservation( (Boolean)service.get("conferenceRoomReservation") );
		if(service.containsKey("pabxProgrammingMode"))
		    extensionServicesClass.getServicesData(j).setPabxPrgMode( (Boolean)service.get("pabxProgrammingMode") );
	    }

	    add(extensionServicesClass );
	}
    }
	
    /**
     * Always writes six work modes per class, so getServicesData must accept indexes 0 to 5,
     * whatever count the loaded JSON had.
     */
    public String getJsonString()
    {
	JSONArray array = new JSONArray();
	
	for(IExtensionServicesClass ex : this)
	{
	    JSONObject root = new JSONObject();
	    root.put("name", ex.getName());
	    JSONArray services = new JSONArray();
	    
	    for(int i = 0; i < 6; i++)
	    {
		JSONObject service = new JSONObject();
		service.put("transferInternal", ex.getServicesData(i).getTransferInternal());
	    	service.put("transferOutgoing", ex.getServicesData(i).getTransferOutgoing());
	    	service.put("transferIncoming", ex.getServicesData(i).getTransferIncoming());
	    	service.put("transferExternal", ex.getServicesData(i).getTransferExternal());
	    	service.put("entryOnThird", ex.getServicesData(i).getEntryOnThird());
	    	service.put("breakByEntryOnThird", ex.getServicesData(i).getBreakByOntryOnThird());
	    	service.put("moveRing", ex.getServicesData(i).getMoveRing());
	    	service.put("getRing", ex.getServicesData(i).getGetRing());
	    	service.put("getDuringRinging", ex.getServicesData(i).getGetDuringRinging());
	    	service.put("hold", ex.getServicesData(i).getHold());
	    	service.put("callToSpeakerUp", ex.getServicesData(i).getCallToSpeakerUp());
	    	service.put("makeConnect", ex.getServicesData(i).getMakeConnect());
	    	service.put("bookConnect", ex.getServicesData(i).getBookConnect());
	    	service.put("changeWorkMode", ex.getServicesData(i).getChangeMode());
	    	service.put("transitNumber", ex.getServicesData(i).getTransitNumber());
	    	service.put("wakeUp", ex.getServicesData(i).getWakeUp());
	    	service.put("notOffering", ex.getServicesData(i).getNotOffering());
	    	// Carries the same value as breakByEntryOnThird; only breakByEntryOnThird is read back
	    	// by updateFromJson.
	    	service.put("breakByOntryOnThird", ex.getServicesData(i).getBreakByOntryOnThird());
	    	service.put("recordingModeExternalIncoming", ex.getServicesData(i).getRecordingModeCoIn());
	    	service.put("recordingModeExternalOutgoing", ex.getServicesData(i).getRecordingModeCoOut());
	    	service.put("recordingModeInternal", ex.getServicesData(i).getRecordingModeInt());
	    	// Keys that are optional on load are always written, so a saved class includes them
	    	// even if the loaded JSON did not.
	    	service.put("controlMpr", ex.getServicesData(i).getControlIO());
	    	service.put("recordedExternal", ex.getServicesData(i).getRecordedExternal());
	    	service.put("recordingForbidden", ex.getServicesData(i).getRecordingForbidden());
	    	service.put("beWiretapped", ex.getServicesData(i).getBeWiretapped());
	    	service.put("beWiretapper", ex.getServicesData(i).getBeWiretapper());
	    	
	    	service.put("conferenceRoomHandoffs", ex.getServicesData(i).getConfRoomHandoff());
	    	service.put("conferenceRoomReservation", ex.getServicesData(i).getConfRoomReservation());
	    	service.put("pabxProgrammingMode", ex.getServicesData(i).getPabxPrgMode());

	    	services.add(service);
	    }
	    
	    root.put("workModes", services);
	    array.add(root);
	}
	
	return array.toJSONString();
    }
	
	@Override
	public ExtensionServicesClass getByClassName(String name)
	{
	    for(ExtensionServicesClass servicesClass : this)
	    	if(servicesClass.getName().equalsIgnoreCase(name))
	    		return servicesClass;
	    
	    return null;
	}
	
	@Override
	public Integer getIdxByClassName(String extensionServicesClassName)
	{
		// When no class matches, indexOf receives null and returns -1 unless the list holds a null
		// element.
		return indexOf(getByClassName(extensionServicesClassName));
	}
	
	@Override
	public boolean remove(ExtensionServicesClass ext)
	{
		return super.remove(ext);
	}
}
