/*
 * Keeps the extension service classes, each a name plus per-index service flags and recording
 * modes, and converts them between this list and a JSON array. updateFromJson replaces the
 * contents from objects holding name and services entries. getJsonString emits the same keys for
 * service indices 0 to 5 of every class. Lookups by class name ignore case, and getIdxByClassName
 * builds on getByClassName to turn a name into a list position.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionServicesClass;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionsServicesClasses;

public final class ExtensionsServicesClasses extends ArrayList<ExtensionServicesClass> implements IExtensionsServicesClasses<ExtensionServicesClass>{
	private static final long serialVersionUID = 1L;

	public ExtensionsServicesClasses(JSONArray json) {
		updateFromJson(json);
	}
	
	/**
	 * Replaces the whole list. A class is added only after all its services are read, so a parse
	 * failure part-way through leaves the list holding just the classes completed before it.
	 */
	public void updateFromJson(JSONArray array) {
		this.clear();
		for(int i = 0; i < array.size(); i++){
			JSONObject servclass = (JSONObject)array.get(i);
			// The JSON service entry at position j updates the service data at the same index j of
			// the new class, so the order of the services array matters.
			ExtensionServicesClass extensionServicesClass = new ExtensionServicesClass(servclass.get("name").toString());
			JSONArray services = (JSONArray)servclass.get("services");
			
			for(int j = 0; j < services.size(); j++){
				JSONObject service = (JSONObject)services.get(j);
				
				// Flags are cast straight to Boolean, so a flag given as a string or number throws
				// ClassCastException.
				extensionServicesClass.getServicesData(j).setBookConnect((Boolean)service.get("bookConnect"));
				extensionServicesClass.getServicesData(j).setCallToSpeakerUp((Boolean)service.get("callToSpeakerUp"));
				extensionServicesClass.getServicesData(j).setBreakByOntryOnThird((Boolean)service.get("breakByOntryOnThird"));
				extensionServicesClass.getServicesData(j).setChangeMode((Boolean)service.get("changeMode"));
				extensionServicesClass.getServicesData(j).setEntryOnThird((Boolean)service.get("entryOnThird"));
				extensionServicesClass.getServicesData(j).setGetDuringRinging((Boolean)service.get("getDuringRinging"));
				extensionServicesClass.getServicesData(j).setGetRing((Boolean)service.get("getRing"));
				extensionServicesClass.getServicesData(j).setHold((Boolean)service.get("hold"));
				extensionServicesClass.getServicesData(j).setMakeConnect((Boolean)service.get("makeConnect"));
				extensionServicesClass.getServicesData(j).setMoveRing((Boolean)service.get("moveRing"));
				extensionServicesClass.getServicesData(j).setOffering((Boolean)service.get("offering"));
				extensionServicesClass.getServicesData(j).setTransferExternal((Boolean)service.get("transferExternal"));
				extensionServicesClass.getServicesData(j).setTransferIncoming((Boolean)service.get("transferIncoming"));
				extensionServicesClass.getServicesData(j).setTransferInternal((Boolean)service.get("transferInternal"));
				extensionServicesClass.getServicesData(j).setTransferOutgoing((Boolean)service.get("transferOutgoing"));
				extensionServicesClass.getServicesData(j).setTransitNumber((Boolean)service.get("transitNumber"));
				extensionServicesClass.getServicesData(j).setWakeUp((Boolean)service.get("wakeUp"));
				// Recording modes are parsed through toString, which accepts a JSON number or a
				// numeric string. Anything else throws NumberFormatException, and a missing key
				// throws NullPointerException.
				extensionServicesClass.getServicesData(j).setRecordingModeCoIn(Integer.valueOf(service.get("recordingModeCoIn_id").toString()));
				extensionServicesClass.getServicesData(j).setRecordingModeCoOut(Integer.valueOf(service.get("recordingModeCoOut_id").toString()));
				extensionServicesClass.getServicesData(j).setRecordingModeInt(Integer.valueOf(service.get("recordingModeInt_id").toString()));

				// optional keys, absent in older data
				if(service.containsKey("controlIO")) extensionServicesClass.getServicesData(j).setControlIO((Boolean)service.get("controlIO"));
				// When one of these keys is absent, its setter is skipped and the slot keeps
				// whatever value the new class was created with.
				if(service.containsKey("recordedExternal")) extensionServicesClass.getServicesData(j).setRecordedExternal((Boolean)service.get("recordedExternal"));
				if(service.containsKey("recordingForbidden")) extensionServicesClass.getServicesData(j).setRecordingForbidden((Boolean)service.get("recordingForbidden"));
				if(service.containsKey("beWiretapped")) extensionServicesClass.getServicesData(j).setBeWiretapped((Boolean)service.get("beWiretapped"));
				if(service.containsKey("beWiretapper")) extensionServicesClass.getServicesData(j).setBeWiretapper((Boolean)service.get("beWiretapper"));
				if(service.containsKey("confRoomHandoff")) extensionServicesClass.getServicesData(j).setConfRoomHandoff((Boolean)service.get("confRoomHandoff"));
				if(service.containsKey("confRoomReservation")) extensionServicesClass.getServicesData(j).setConfRoomReservation((Boolean)service.get("confRoomReservation"));
				if(service.containsKey("pabxPrgMode")) extensionServicesClass.getServicesData(j).setPabxPrgMode((Boolean)service.get("pabxPrgMode"));
			}
			this.add(extensionServicesClass);
		}
	}
	
	/**
	 * Always writes six service objects per class, whatever count was read. It also always
	 * includes the optional keys, so output read back goes through every containsKey branch.
	 */
	@SuppressWarnings("unchecked")
	public String getJsonString() {
		JSONArray array = new JSONArray();
		for(IExtensionServicesClass ex: this){
			JSONObject root = new JSONObject();
			root.put("name", ex.getName());
			JSONArray services = new JSONArray();
			// Six is the fixed number of service slots written; getServicesData must accept each
			// index from 0 to 5.
			for(int i = 0; i < 6; i++){
				JSONObject service = new JSONObject();
				service.put("transferInternal", ex.getServicesData(i).getTransferInternal());
				service.put("transferOutgoing", ex.getServicesData(i).getTransferOutgoing());
				service.put("transferIncoming", ex.getServicesData(i).getTransferIncoming());
				service.put("transferExternal", ex.getServicesData(i).getTransferExternal());
				service.put("entryOnThird", ex.getServicesData(i).getEntryOnThird());
				service.put("moveRing", ex.getServicesData(i).getMoveRing());
				service.put("getRing", ex.getServicesData(i).getGetRing());
				service.put("getDuringRinging", ex.getServicesData(i).getGetDuringRinging());
				service.put("hold", ex.getServicesData(i).getHold());
				service.put("callToSpeakerUp", ex.getServicesData(i).getCallToSpeakerUp());
				service.put("makeConnect", ex.getServicesData(i).getMakeConnect());
				service.put("bookConnect", ex.getServicesData(i).getBookConnect());
				service.put("changeMode", ex.getServicesData(i).getChangeMode());
				service.put("transitNumber", ex.getServicesData(i).getTransitNumber());
				service.put("wakeUp", ex.getServicesData(i).getWakeUp());
				service.put("offering", ex.getServicesData(i).getOffering());
				service.put("breakByOntryOnThird", ex.getServicesData(i).getBreakByOntryOnThird());
				// Recording modes go out under the _id keys that updateFromJson parses, so a write
				// followed by a read keeps them.
				service.put("recordingModeCoIn_id", ex.getServicesData(i).getRecordingModeCoIn());
				service.put("recordingModeCoOut_id", ex.getServicesData(i).getRecordingModeCoOut());
				service.put("recordingModeInt_id", ex.getServicesData(i).getRecordingModeInt());
				service.put("controlIO", ex.getServicesData(i).getControlIO());
				service.put("recordedExternal", ex.getServicesData(i).getRecordedExternal());
				service.put("recordingForbidden", ex.getServicesData(i).getRecordingForbidden());
				service.put("beWiretapped", ex.getServicesData(i).getBeWiretapped());
				service.put("beWiretapper", ex.getServicesData(i).getBeWiretapper());
				service.put("confRoomHandoff", ex.getServicesData(i).getConfRoomHandoff());
				service.put("confRoomReservation", ex.getServicesData(i).getConfRoomReservation());
				service.put("pabxPrgMode", ex.getServicesData(i).getPabxPrgMode());
				services.add(service);
			}
			root.put("services", services);
			array.add(root);
		}
		return array.toJSONString();
	}

	/**
	 * Uses equalsIgnoreCase, so "abc" matches a class named "ABC". Returns the first match, or
	 * null.
	 */
	@Override
	public ExtensionServicesClass getByClassName(String name) {
		for(ExtensionServicesClass servicesClass: this){
			if(servicesClass.getName().equalsIgnoreCase(name)) return servicesClass;
		}
		return null;
	}

	/**
	 * When no name matches, indexOf(null) gives -1, provided the list holds no null element.
	 */
	@Override
	public Integer getIdxByClassName(String extensionServicesClassName) {
		return this.indexOf(getByClassName(extensionServicesClassName));
	}

	/**
	 * Delegates to ArrayList.remove(Object), which removes the first element equal to ext and
	 * reports whether one was found.
	 */
	@Override
	public boolean remove(ExtensionServicesClass ext) {
		return super.remove(ext);
	}
}
