/*
 * Keeps the coline BRA interfaces and builds the JSON document that lists them after the BRA
 * interfaces derived from extensions' ISDN devices. getJSONObject writes device rows with
 * direction index 1 (NET_ST) before coline rows with index 0 (USER_ST). The JSON constructor reads
 * only the coline rows back and depends on that order. Coline entries are found, added and removed
 * by location through getColineByLocation.
 */
package pl.solletec.Libra.LibraPC.model.pbx.isdnColine;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBra;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnBras;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.IsdnDevice;

public class IsdnBras implements IIsdnBras {
	
	private ArrayList<IsdnBra> colineBras = new ArrayList<>();

	/**
	 * Device rows are rebuilt from the extensions on each write, so only coline rows are kept
	 * here.
	 */
	public IsdnBras(JSONObject json) {
		JSONArray rowsArray = (JSONArray)json.get("interfaces");
		int i;
		// Skips the leading run of direction 1 rows. For directionType values [1,1,0,0,1] this
		// loop stops at i=2, the next loop adds rows 2 and 3 and stops at row 4. If the first row
		// is any value other than 1 or 0, both loops stop at once and nothing is added.
		for(i = 0; i < rowsArray.size(); ++i){ 
			JSONObject rowObject = (JSONObject)rowsArray.get(i);
			int dirId = Integer.valueOf(rowObject.get("directionType").toString()).intValue();
			if(dirId != 1) {
				break;
			}
		}
		
		for(; i < rowsArray.size(); ++i){ 
			JSONObject rowObject = (JSONObject)rowsArray.get(i);
			int dirId = Integer.valueOf(rowObject.get("directionType").toString()).intValue();
			if(dirId != 0) {
				break;
			}
			colineBras.add(new IsdnBra(rowObject));
		}
	}
	
	@SuppressWarnings("unchecked")
	public JSONObject getJSONObject(IExtensions extensions, IRacks racks) {
		JSONObject json = new JSONObject();
    	
    	JSONArray directions = new JSONArray();
    	// Names are written in ordinal order, so the position of each name equals the
    	// directionType index used in the rows.
    	for(int i = 0; i < IsdnBra.Direction.values().length; ++i) {
    		directions.add(IsdnBra.Direction.values()[i].getJsonKey());
    	}
    	json.put("directionsTypesText", directions);
    	
    	JSONArray rows = new JSONArray();
    	ArrayList<String> addedLocations = new ArrayList<>();
    	
    	//add ext bras
    	for(int i = 0; i < extensions.size(); ++i) {
    		IExtension ext = extensions.get(i);
    		List<AbstractDevice> devices = ext.getDevices();
    		for(AbstractDevice dev : devices) {
    			if(dev instanceof IsdnDevice) {
    				IsdnDevice isdnDev = (IsdnDevice)dev;
    				// Each ISDN device becomes a NET_ST row built over the class-wide defaults,
    				// with its own BRA values copied over them.
    				IsdnBra bra = new IsdnBra(isdnDev.getLocation(), IsdnBra.Direction.NET_ST.ordinal());
    				bra.setMultipointMode(isdnDev.isBraMultipointMode());
		    		bra.setTerms(isdnDev.getBraTerms());
		    		bra.setTei(isdnDev.getBraTei());
		    		bra.setSyncPriority(isdnDev.getBraSyncPriority());			
		    		bra.setDialplanOut(isdnDev.getBraDialplanOut());
		    		bra.setDialplanOutEnabled(isdnDev.isBraDialplanOutEnabled());
		    		bra.setDialplanIn(isdnDev.getBraDialplanIn());
		    		bra.setDialplanInEnabled(isdnDev.isBraDialplanInEnabled());
		    		bra.setTypeCalledNumberIdx(isdnDev.getBraTypeCalledNumberIdx());
		    		bra.setTypeCallingNumberIdx(isdnDev.getBraTypeCallingNumberIdx());
		    		bra.setIsConnectAckEnabled(isdnDev.getBraIsConnectAckEnabled());
		    		bra.setIsRedirectingNumberEnabled(isdnDev.getBraIsRedirectingNumberEnabled());
		    		bra.setPermanentMode(isdnDev.getBraPermanentMode());
		    		
    				// Only the first device met at a location produces a row; later devices at the
    				// same location are built but dropped. Coline rows below are not checked
    				// against these locations.
    				if(!addedLocations.contains(isdnDev.getLocation())) {
    					rows.add(bra.getJSONObject());
    					addedLocations.add(isdnDev.getLocation());
    				}
    			}
    		}
    	}
    	
    	//add custom bras
    	for(int i = 0; i < colineBras.size(); ++i) {
    		rows.add(colineBras.get(i).getJSONObject());
    	}
    	json.put("interfaces", rows);
    	
		return json;
	}
	
	@Override
	public List<IsdnBra> getColinesBras() {
		// Returns the internal list itself, so changes made by the caller change this object.
		return colineBras;
	}

	@Override
	public boolean addDefaultColine(String location) {
		// The lookup logs a warning whenever the location is absent, so a successful add also logs
		// one.
		if(getColineByLocation(location) != null)
			return false;
		
		return colineBras.add(new IsdnBra(location, IsdnBra.Direction.USER_ST.ordinal()));
	}

	@Override
	public IIsdnBra getColineByLocation(String location) {
		// Linear search that returns the first match by location.
		for(IIsdnBra bra : colineBras) {
			if(bra.getLocation().equals(location)) {
				return bra;
			}
		}
		PLogger.get().log(Level.WARNING, "Brak Bra o lokalizacji: {0}", location);
		return null;
	}

	@Override
	public void remove(String location) {
		// When no match exists, the lookup logs its warning and the list is asked to remove null.
		colineBras.remove(getColineByLocation(location));		
	}


}
