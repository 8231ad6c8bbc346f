/*
 * Holds the PBX extensions as an ordered list and converts between the PBX JSON form and model
 * objects. The constructor builds one Extension per entry of the extensions array. getJsonArray
 * and the two flattening getters write the list back, and getJsonArray renumbers device ids by
 * type in list order. Lookups scan in list order and return the first match, or null or -1. The
 * remaining helpers keep forwarding targets and services-class indexes consistent after another
 * part of the model changes.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AnalogDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.DigitalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.ExternalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.IsdnDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;

public class Extensions extends ArrayList<Extension> implements IExtensions<Extension>
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each element of extsArray must be a JSONObject, or the cast throws ClassCastException. Every
	 * Extension receives the full dsys, ISDN and VoIP arrays, not a per-extension slice.
	 */
	public Extensions(JSONArray extsArray, JSONArray dsysArray, JSONArray isdnArray, JSONArray voipSubscribersArray)
	{
	    for(Object obj : extsArray)
	      super.add(new Extension((JSONObject)obj, dsysArray, isdnArray, voipSubscribersArray));
	}
	
	/**
	 * Digital and VoIP devices get consecutive ids counted across all extensions in list order,
	 * while ISDN ids are given out per distinct location. Example: extension A has a digital
	 * device and an ISDN device at L1, then B has ISDN devices at L1 and L2. This gives digital id
	 * 0 and ISDN ids 0, 0 and 1. Other types keep the id the extension wrote.
	 */
	public JSONArray getJsonArray()
	{
	    int digitalIdx = 0, isdnIdx = 0, voipIdx = 0;
	    HashMap<String, Integer> isdnMap = new HashMap<String, Integer>();
	    JSONArray jsonArray = new JSONArray();
	    
	    for(Extension ext : this)
	    {
	    	JSONObject jsonObject = ext.getJsonObject();
	    	// Position i in this types array must match ext.getDevice(i), because the ISDN case
	    	// reads the location through that index.
	    	JSONArray devArray = (JSONArray) ((JSONObject) jsonObject.get("devices")).get("types");
	    	
	    	for(int i = 0; i < devArray.size(); i++)
	    	{
	    		JSONObject devObject = (JSONObject) devArray.get(i);
	    		// Reading via toString lets numeric and string JSON values both parse. A null
	    		// result from getByPbxIdx leaves the entry untouched.
	    		Integer typeIdx = Integer.valueOf(devObject.get("type").toString());
	    		AbstractDevice.DeviceType devType = AbstractDevice.DeviceType.getByPbxIdx(typeIdx);
	    		
	    		if(null != devType)
	    			switch (devType)
	    			{
		    			case DIGITAL:
			    		{
				    		devObject.put("id", digitalIdx);
				    		digitalIdx++;
				    		break;
			    		}
		    			
		    			case ISDN:
			    		{
				    		// devices sharing a location share one ISDN id
				    		if( isdnMap.containsKey( ext.getDevice(i).getLocation() ) )
				    			devObject.put("id", isdnMap.get( ext.getDevice(i).getLocation() ) );
				    		else
				    		{
				    			// isdnMap spans all extensions, so a location first seen here
				    			// gives its id to later devices at that location, even in other
				    			// extensions.
				    			isdnMap.put(ext.getDevice(i).getLocation(), isdnIdx);
				    			devObject.put("id", isdnIdx);
				    			isdnIdx++;
				    		}
				    		
				    		break;
				    	}
		    			
		    			case VOIP:
			    		{
				    		devObject.put("id", voipIdx);
							voipIdx++;
							break;
			    		}
		    			
						default:
							break;
	    			}
	    	}
	    	
	    	jsonArray.add(jsonObject);
	    }
	    
	    return jsonArray;
	}
	
	/**
	 * Concatenates every extension's dsys entries in list order. An empty list yields an empty
	 * array.
	 */
	public JSONArray getDsysJsonArray()
	{
		JSONArray jsonArray = new JSONArray();
		
		for(Extension ext : this)
		{
			JSONArray extDsysJsonArray = ext.getDsysJsonArray();
			
			for(int i = 0; i < extDsysJsonArray.size(); i++)
				jsonArray.add(extDsysJsonArray.get(i));
		}
		
		return jsonArray;
	}
	
	public JSONArray getVoipSubscribersJsonArray()
	{
		JSONArray jsonArray = new JSONArray();
		
		for(Extension ext : this)
		{
			JSONArray extVoipJsonArray = ext.getVoipSubscribersJsonArray();
			
			for(int i = 0; i < extVoipJsonArray.size(); i++)
				jsonArray.add(extVoipJsonArray.get(i));
		}
		
		return jsonArray;
	}
	
    /**
     * Rejects a number that is a prefix of an existing number or has one as its prefix. Example:
     * with existing number 12, the candidates 1, 12 and 123 are rejected and 13 is accepted. An
     * empty list accepts any number.
     */
    @Override
	public boolean isValidToAssignExtNum(int extNum)
	{
	    boolean rVal 				= true;
		String extNumStr 			= String.valueOf(extNum);
		String compareStr;
		
		for(IExtension ext : this)
		{
			compareStr = ext.getNumber();
			
			if(extNumStr.startsWith(compareStr) || compareStr.startsWith(extNumStr))
			{
			    rVal = false;
				break;
			}
		}
		
		return rVal;
	}
    
    @Override
    public IExtension getByNumber(String extNum)
    {
        for(IExtension ext : this)
            if(ext.getNumber().equals(extNum))
                return ext;
        
        return null;
    }
    
	/**
	 * Checks every location of each extension and returns the first owner in list order, or null.
	 */
	@Override
	public IExtension getByLocation(String location)
	{
	    for(IExtension ext : this)
			for(String l : ext.getLocations())
				if(l.equals(location))
					return ext;

		return null;
	}
	
    public boolean remove(Extension ext)
    {
	return super.remove(ext);
    }
    
    public void removeButtonsSetAssign(int buttonsSetKey)
    {
	for(int i = 0; i < size(); i++)
	    get(i).removeButtonsSetAssign(buttonsSetKey);
    }
    
    @Override
    public void removeExtensionsPhoneBook(int key)
    {
	for(int i = 0; i < size(); i++)
	    get(i).removeExtensionsPhoneBook(key);
    }
    
    /**
     * extKey is a list position, and get throws IndexOutOfBoundsException when it is out of range.
     * Every other extension whose all-calls, busy, no-answer or unavailable forward equals the
     * source number has that field cleared. The source must still be in the list when this runs.
     */
    public void removeExtensionAssign(int extKey)
    {
	Extension srcExt = get(extKey);
	
	for(int i = 0; i < size(); i++)
	    if(i != extKey)
	    {
		Extension dstExt = get(i);
		
		if(dstExt.getFwdAllCalls().equals(srcExt.getNumber()))
		    dstExt.setFwdAllCalls("");
		
		if(dstExt.getFwdBusy().equals(srcExt.getNumber()))
		    dstExt.setFwdBusy("");
		
		if(dstExt.getFwdNoAnwser().equals(srcExt.getNumber()))
		    dstExt.setFwdNoAnwser("");
		
		if(dstExt.getFwdUnavailable().equals(srcExt.getNumber()))
		    dstExt.setFwdUnavailable("");
	    }
    }
    
    /**
     * Indexes above fromServiceClassIdx shift down by one. With fromServiceClassIdx 2, the values
     * 3 and 4 become 2 and 3, and values of 2 or below are left unchanged.
     */
    public void reindexServiceClassesUsages(int fromServiceClassIdx)
    {
		for(Extension ext : this)
    	{
			int extServiceClassIdx = ext.getExtensionServicesClassIdx();
    		
    		if(extServiceClassIdx > fromServiceClassIdx)
    			ext.setExtensionServicesClassIdx(extServiceClassIdx - 1);
    	}
    }

    @Override
    public int indexOf(IExtension ie)
    {
    	return super.indexOf(ie);
    }

    @Override
    public int indexOf(String number){
	for (int i = 0; i < this.size(); i++) {
	    if(this.get(i).getNumber().equals(number)){
		return i;
	    }
	}
	return -1;
    }

    /**
     * External devices are matched by number, with null matching null. Every other type is matched
     * by id, so deviceNumber matters only for external devices and deviceId only for the others.
     * An unmatched type index returns null.
     */
    @Override
    public AbstractDevice getExtensionDev(int deviceType, int deviceId, String deviceNumber){
	for (Extension ext : this) {
	    if(AbstractDevice.DeviceType.ANALOG.getPbxIdx() == deviceType) {
		for(AnalogDevice aDev : ext.getAnalogDevices()) {
		    if(aDev.getId() == deviceId) {
			return aDev;
		    }
		}
	    } else if(AbstractDevice.DeviceType.DIGITAL.getPbxIdx() == deviceType) {
		for(DigitalDevice dDev : ext.getDigitalDevices()) {
		    if(dDev.getId() == deviceId) {
			return dDev;
		    }
		}
	    } else if(AbstractDevice.DeviceType.EXTERNAL.getPbxIdx() == deviceType) {
		for(ExternalDevice eDev : ext.getExternalDevices()) {
		    if(eDev.getNumber() == null ? deviceNumber == null : eDev.getNumber().equals(deviceNumber)) {
			return eDev;
		    }
		}
	    } else if(AbstractDevice.DeviceType.ISDN.getPbxIdx() == deviceType) {
		for(IsdnDevice iDev : ext.getIsdnDevices()) {
		    if(iDev.getId() == deviceId) {
			return iDev;
		    }
		}
	    } else if(AbstractDevice.DeviceType.VOIP.getPbxIdx() == deviceType) {
		for(VoipDevice vDev : ext.getVoipDevices()) {
		    if(vDev.getId() == deviceId) {
			return vDev;
		    }
		}
	    }
	}
	return null;
    }

    /**
     * Uses the same matching as getExtensionDev but returns the extension that owns the device.
     */
    @Override
    public IExtension getByDevice(int deviceType, int deviceId, String deviceNumber){
	for (Extension ext : this) {
	    if(AbstractDevice.DeviceType.ANALOG.getPbxIdx() == deviceType) {
		for(AnalogDevice aDev : ext.getAnalogDevices()) {
		    if(aDev.getId() == deviceId) {
			return ext;
		    }
		}
	    } else if(AbstractDevice.DeviceType.DIGITAL.getPbxIdx() == deviceType) {
		for(DigitalDevice dDev : ext.getDigitalDevices()) {
		    if(dDev.getId() == deviceId) {
			return ext;
		    }
		}
	    } else if(AbstractDevice.DeviceType.EXTERNAL.getPbxIdx() == deviceType) {
		for(ExternalDevice eDev : ext.getExternalDevices()) {
		    if(eDev.getNumber() == null ? deviceNumber == null : eDev.getNumber().equals(deviceNumber)) {
			return ext;
		    }
		}
	    } else if(AbstractDevice.DeviceType.ISDN.getPbxIdx() == deviceType) {
		for(IsdnDevice iDev : ext.getIsdnDevices()) {
		    if(iDev.getId() == deviceId) {
			return ext;
		    }
		}
	    } else if(AbstractDevice.DeviceType.VOIP.getPbxIdx() == deviceType) {
		for(VoipDevice vDev : ext.getVoipDevices()) {
		    if(vDev.getId() == deviceId) {
			return ext;
		    }
		}
	    }
	}
	return null;
    }

    @Override
    public IExtension getByVoipDeviceId(int id){
	for (Extension ext : this) {
	    for(VoipDevice vDev : ext.getVoipDevices()) {
		if(vDev.getId() == id) {
		    return ext;
		}
	    }
	}
	return null;
    }

    /**
     * Counts VoIP devices across all extensions in list order and compares by reference, not
     * equals. Example: if the first extension has two VoIP devices, the second extension's first
     * device gives 2.
     */
    @Override
    public int getVoipDeviceIdx(VoipDevice vDev){
	int idx = 0;
	for (Extension ext : this) {
	    for(VoipDevice get : ext.getVoipDevices()) {
		if(vDev == get) {
		    return idx;
		}
		idx++;
	    }
	}
	return -1;
    }

    /**
     * prevNumber must not be null, because equals is called on it. All four forward fields are
     * checked independently.
     */
    public void updateFwdNumbers(String prevNumber, String currNumber){
	for(int i = 0; i < this.size(); i++){
	    if(prevNumber.equals(this.get(i).getFwdAllCalls())){
		System.out.println("i="+i+" prevNumber="+prevNumber+" currNumber="+currNumber);
		this.get(i).setFwdAllCalls(currNumber);
	    }
	    if(prevNumber.equals(this.get(i).getFwdBusy())){
		this.get(i).setFwdBusy(currNumber);
	    }
	    if(prevNumber.equals(this.get(i).getFwdNoAnwser())){
		this.get(i).setFwdNoAnwser(currNumber);
	    }
	    if(prevNumber.equals(this.get(i).getFwdUnavailable())){
		this.get(i).setFwdUnavailable(currNumber);
	    }
	}
    }
}
