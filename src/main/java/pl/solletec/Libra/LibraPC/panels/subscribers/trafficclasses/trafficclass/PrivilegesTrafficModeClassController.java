package pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Class used to manange model for PrivilegesTrafficModeClassController
 * 
 */
public class PrivilegesTrafficModeClassController{
	
	/**
	 * Pairs an announcement id with its display label; toString gives the label so list widgets
	 * show the name.
	 */
	public static class AnnouncementData {
		
		public int id;
		public String name;
		
		AnnouncementData(int id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
		
		
	}
	
	public interface IPrivilegesTrafficModeClassView {
		public void setCLIPprefix(String prefix);
		public void setCLIPfskNumber(boolean selected);
		public void setCLIPfskDatatime(boolean selected);
		public void setCLIPfskDesc(boolean selected);
		public void setTariffIncoming(boolean selected);
		public void setTariffOutgoing(boolean selected);
		public void setTariffInternal(boolean selected);
		public void setSubscribersGroupState(int index, boolean state);
		public void setAnnouncementList(AnnouncementData [] list);
		public void setAnnouncement(int index);
		public void setACMTime(int index);
		public void setACMNumber(String number);
		public void setACMType(int index);
		public void setAutoCoLock(Boolean b);
		public void setTrunkRoundRobin(int value);
		public void setSubscriberTrafficClassType(int value);
		public void setLimitTimeIn(int value);
		public void setLimitTimeOut(int value);
		public void setBunchesList(String [] list);
		public void setLCRList(String [] list);
		public void setConcreteCO(String Dn, int index);
		public void setGroupCO0(String Dn, int index);
		public void setGroupCO1(String Dn, int index);
		public void setGroupCO2(String Dn, int index);
		public void setGroupCO3(String Dn, int index);
		public void setGroupCO4(String Dn, int index);
		public void setLcrGroupCO0(String Dn, int index);
		public void setLcrGroupCO1(String Dn, int index);
		public void setLcrGroupCO2(String Dn, int index);
		public void setLcrGroupCO3(String Dn, int index);
		public void setLcrGroupCO4(String Dn, int index);
		public void setInterceptList(String [] gNames, String [] pNames);
		public void setInterceptGroup(int index);
		public void setADList(String[] names);
		public void setAD(int index);
		public void setExtensionsGroupsList(String[] names);
	}

	// view for manage by controller
	private IPrivilegesTrafficModeClassView view = null;
	// model to manage
	private final IPbxModel model = PbxModel.Instance();
	// model index
	private int TrafficClassId;
	private int OpModeId;

	/**
	 * Method request for reread subscriber group list
	 */
	private void refreshExtensionsGroupsList() {
		
		// Any exception while building or sending the groups list is swallowed, so the view keeps
		// its previous list. The group state loop below still runs afterwards.
		try {
		// get list of extensions groups
		String [] extgroups = new String[model.getExtensionsGroups().size()];
		
		// The model list is read again on every iteration. If its size changes between the array
		// allocation and the loop, an index error is thrown and caught by the handler below.
		for( int i = 0; i < model.getExtensionsGroups().size(); ++i) {
			extgroups[i] = model.getExtensionsGroups().get(i).getName();
		}
		
		view.setExtensionsGroupsList(extgroups);
		}
		catch (Exception ex) {
			// groups list stays unchanged on failure
		}
		
		// This loop runs outside the try block, so a failure while reading the class or mode data
		// propagates to the caller. It only sets selected groups to true and never clears groups
		// that are no longer listed.
		for( int i = 0; i < model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).getGroups_id().size(); ++i) {
			// Each element is cast to Integer and used directly as the view index of a group, so
			// the stored ids must match positions in the list set above.
			view.setSubscribersGroupState(model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).getGroups_id().get(i),true);
		}
	}
		
	/**
	 * Method request change clip prefix
	 * @param prefix
	 * @return result
	 */
	public boolean changeCLIPprefixRequest(String prefix) {
		// All change requests write straight to the model entry for the current class and mode,
		// with no validation, and return true. Any failure in the model surfaces as an exception,
		// not as a false result.
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setClip_prefix(prefix);
		return true;
	}
		
	/**
	 * Method request enable or disable clip fsk number
	 * @param state
	 * @return result
	 */
	public boolean changeCLIPfskNumberRequest(boolean state) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setClip_fsk_number(state);
		return true;
	}
	
	/**
	 * Method request enable or disable clip fsk datetime
	 * @param state
	 * @return result
	 */
	public boolean changeCLIPfskDatatimeRequest(boolean state) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setClip_fsk_datatime(state);
		return true;
	}
	
	/**
	 * Method request enable or disable clip fsk description
	 * @param state
	 * @return result
	 */
	public boolean changeCLIPfskDescRequest(boolean state) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setClip_fsk_desc(state);
		return true;
	}
		
	/**
	 * Method request enable or disable tariff during incoming call 
	 * @param state
	 * @return result
	 */
	public boolean changeTariffIncomingRequest(boolean state) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setTarrif_incoming(state);
		return true;
	}
		
	/**
	 * Method request enable or disable tariff during outgoing call
	 * @param state
	 * @return result
	 */
	public boolean changeTariffOutgoingRequest(boolean state) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setTarrif_outgoing(state);
		return true;
	}
		
	/**
	 * Method request enable or disable tariff during internal call
	 * @param state
	 * @return result
	 */
	public boolean changeTariffInternalRequest(boolean state) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setTarrif_internal(state);
		return true;
	}
	
	/**
	 * Method request set subscribers groups
	 * @param indexes
	 * @return result
	 */
	public boolean changeSubscribersGroupRequest(Integer[] indexes) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setGroups_id(indexes);
		return true;
	}
		
	/**
	 * Method request change acm annoucement
	 * @param index
	 * @return result
	 */
	public boolean changeACMAnnouncementRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setAcm_announcement_id(index);
		return true;
	}
		
	/**
	 * Method request change acm time
	 * @param index
	 * @return result
	 */
	public boolean changeACMTimeRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setAcm_time(index);
		return true;
	}
	
	/**
	 * Method request change acm number
	 * @param number
	 * @return result
	 */
	public boolean changeACMNumberRequest(String number) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setAcm_number(number);
		return true;
	}
	
	/**
	 * Method request change acm type
	 * @param index
	 * @return result
	 */
	public boolean changeACMTypeRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setAcm_id(index);
		return true;
	}
	
	/**
	 * Method get acm number
	 * @return result
	 */
	public String getACMNumberRequest() {
		return model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).getAcm_number();
	}
	
	/**
	 * Method request change autocolock
	 * @param Enable
	 * @return result
	 */
	public boolean changeAutoCoLockRequest(Boolean Enable) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setAutocolock(Enable);
		return true;
	}
	
	/**
	 * Method request change trunk round robin
	 * @param index
	 * @return result
	 */
	public boolean changeTrunkRoundRobinRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setTrunkRoundRobin(index);
		return true;
	}
	
	/**
	 * Method request change subscriber traffic class type
	 * @param index
	 * @return result
	 */
	public boolean changeSubscriberTrafficClassTypeRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setSubscribersTrafficClassType(index);
		return true;
	}
	
	/**
	 * Method request change limit time in 
	 * @param time
	 * @return result
	 */
	public boolean changeLimitTimeInRequest(int time) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLimittimein(time);	
		return true;
	}
	
	/**
	 * Method request change limit time out
	 * @param time
	 * @return result
	 */
	public boolean changeLimitTimeOutRequest(int time) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLimittimeout(time);	
		return true;
	}
	
	/**
	 * Method requst change concrete co
	 * @param id
	 * @return result
	 */
	public boolean changeConcreteCORequest (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setConcreteCO(id);	
		return true;
	}
	
	/**
	 * Method requst change any co group 0
	 * @param id
	 * @return result
	 */
	public boolean changeGroupCO0Request (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setGroupCO0(id);	
		return true;
	}
	
	/**
	 * Method requst change any co group 1
	 * @param id
	 * @return result
	 */
	public boolean changeGroupCO1Request (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setGroupCO1(id);	
		return true;
	}
	
	/**
	 * Method requst change any co group 2
	 * @param id
	 * @return result
	 */
	public boolean changeGroupCO2Request (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setGroupCO2(id);	
		return true;
	}
	
	/**
	 * Method requst change any co group 3
	 * @param id
	 * @return result
	 */
	public boolean changeGroupCO3Request(int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setGroupCO3(id);	
		return true;
	}
	
	/**
	 * Method requst change any co group 4
	 * @param id
	 * @return result
	 */
	public boolean changeGroupCO4Request(int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setGroupCO4(id);	
		return true;
	}
	
	/**
	 * Method requst change lcr concrete co
	 * @param id
	 * @return result
	 */
	public boolean changeLcrConcreteCORequest (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLcrConcreteCO(id);
		return true;
	}
	
	/**
	 * Method requst change any lcr co group 0
	 * @param id
	 * @return result
	 */
	public boolean changeLcrGroupCO0Request (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLcrGroupCO0(id);
		return true;
	}
	
	/**
	 * Method requst change any lcr co group 1
	 * @param id
	 * @return result
	 */
	public boolean changeLcrGroupCO1Request (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLcrGroupCO1(id);
		return true;
	}
	
	/**
	 * Method requst change any lcr co group 2
	 * @param id
	 * @return result
	 */
	public boolean changeLcrGroupCO2Request (int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLcrGroupCO2(id);
		return true;
	}
	
	/**
	 * Method requst change any lcr co group 3
	 * @param id
	 * @return result
	 */
	public boolean changeLcrGroupCO3Request(int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLcrGroupCO3(id);
		return true;
	}
	
	/**
	 * Method requst change any lcr co group 4
	 * @param id
	 * @return result
	 */
	public boolean changeLcrGroupCO4Request(int id) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setLcrGroupCO4(id);
		return true;
	}
	
	/**
	 * Method request change intercept group
	 * @param index
	 * @return result
	 */
	public boolean changeInterceptGroupRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setInterceptGroup_id(index);	
		return true;
	}
	
	/**
	 * Method request change ad group
	 * @param index
	 * @return result
	 */
	public boolean changeADRequest(int index) {
		model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).setAdtable_id(index);
		return true;
	}
	
	/**
	 * Method request for refresh view of this traffic mode
	 */
	public boolean refreshTrafficModeRequest() {
		this.refreshTrafficMode();
		return true;
	}
	
	/**
	 * Method request refresh list of intercept groups
	 */
	public void refreshInterceptListRequest() {
		String[] gname = new String[model.getGwwGroups().size()];
		
		for( int i = 0; i < model.getGwwGroups().size(); ++i) {
			gname[i] = model.getGwwGroups().get(i).getDescription();
		}
		
		String[] pname = new String[model.getPickupGroups().size()];
		
		for( int i = 0; i < model.getPickupGroups().size(); ++i) {
			pname[i] = model.getPickupGroups().get(i).getName();
		}
		
		view.setInterceptList(gname, pname);
		// The intercept group is shifted up by one for the view, as in the full refresh. The
		// combined list holds the gateway group names first, then the pickup group names.
		view.setInterceptGroup(model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId).getInterceptGroup_id()+1);
	}
	
	/**
	 * Method request for reread subscriber group list
	 */
	public void refreshExtensionsGroupsListRequest() {
		refreshExtensionsGroupsList();
	}
	
	/**
	 * Method for change operation mode
	 * @param opmode
	 */
	public void changeOpModeRequest (int opmode) {
		// The view is not refreshed here. Call refreshTrafficModeRequest afterwards so the view
		// shows the new mode.
		OpModeId = opmode;
	}
	
	/**
	 * Method for change traffic class id
	 * @param id
	 */
	public void changeTrafficClassIdRequest (int id) {
		// The view is not refreshed here. Call refreshTrafficModeRequest afterwards so the view
		// shows the new class.
		TrafficClassId = id;
	}
	
	/**
	 * Method where refresh view and prepare data
	 */
	private void refreshTrafficMode() {		
		
		// Every field below is read from a single snapshot of the class and mode currently
		// selected. TrafficClassId and OpModeId must be valid for the model lists at this point.
		ExtensionTrafficClass.TrafficData rTdata = model.getExtensionTrafficClasses().get(TrafficClassId).getTrafficData(OpModeId);
		
		view.setCLIPprefix(rTdata.getClip_prefix());
		
		view.setCLIPfskNumber(rTdata.getClip_fsk_number());
		view.setCLIPfskDatatime(rTdata.getClip_fsk_datatime());
		view.setCLIPfskDesc(rTdata.getClip_fsk_desc());
		view.setTariffIncoming(rTdata.getTarrif_incoming());
		view.setTariffInternal(rTdata.getTarrif_internal());
		view.setTariffOutgoing(rTdata.getTarrif_outgoing());
		
		//refresh acm announcement
				
		
		AnnouncementData [] aname = new AnnouncementData[model.getAnnouncements().size()];
		String name;
		String desc;
		
		for(int i=0; i < model.getAnnouncements().size(); ++i) {
			name = model.getAnnouncements().get(i).getName();
			// The description is trimmed before it is tested, so a description made only of
			// whitespace adds no suffix. A null description throws here before the empty check can
			// see it.
			desc = model.getAnnouncements().get(i).getDescription().trim();
			
			
			if(!StringToolbox.isEmptyOrNull(desc))
				name += ": " + desc;
			
			// The model announcement id is kept next to its display name, so the view can map a
			// selection back to the id. The current selection is still set through setAnnouncement
			// with the stored id.
			aname[i] = new AnnouncementData(model.getAnnouncements().get(i).getId(), name);
		}
		
		view.setAnnouncementList(aname);
		// The stored announcement id is passed as the selection index, so it is treated as a
		// position in the list built above.
		view.setAnnouncement(rTdata.getAcm_announcement_id());

		// refresh acm time
		view.setACMTime(rTdata.getAcm_time()/5 - 1);
		
		// refresh acm number
		view.setACMNumber(rTdata.getAcm_number());
		
		// refresh acm type
		view.setACMType(rTdata.getAcm_id());
		
		// refresh autocolock
		view.setAutoCoLock(rTdata.getAutocolock());
		
		view.setTrunkRoundRobin(rTdata.getTrunkRoundRobin());
		
		view.setSubscriberTrafficClassType(rTdata.getSubscribersTrafficClassType());
		
		// Stored limits are converted to whole minutes by integer division, e.g. 150 becomes 2.
		// The change methods store the given time as is, so the caller must pass the value in the
		// stored unit rather than in minutes.
		view.setLimitTimeIn(rTdata.getLimittimein()/60);
		view.setLimitTimeOut(rTdata.getLimittimeout()/60);
		
		String [] bname = new String[model.getCoLineBunches().size()];
		
		for(int i=0; i < model.getCoLineBunches().size(); ++i) {
			bname[i] = model.getCoLineBunches().get(i).getName();
		}
		
		view.setBunchesList(bname);
		
		String [] lname = new String[model.getLCRTabs().size()];
		
		for(int i=0; i < model.getLCRTabs().size(); ++i) {
			// LCR tables are labelled by their 1-based position, e.g. the third table is shown as
			// the localized table word followed by 3. The value in quotes is the fallback text
			// used for that key.
			lname[i] = I18UIManager.getString("LCR_TAB","Tablica") + " " + Integer.toString(i+1);
		}
		
		view.setLCRList(lname);
		// Indices 45 to 50 of the function dial numbers supply the labels for the concrete CO and
		// CO groups 0 to 4; the same indices 46 to 50 are reused for the LCR groups below. The
		// list must hold at least 51 entries or get throws.
		view.setConcreteCO("(" + model.getFuncDialNumbers().get(45).num + ")",rTdata.getConcreteCO() + 1);
		view.setGroupCO0("(" + model.getFuncDialNumbers().get(46).num + ")", rTdata.getGroupCO0() + 1);
		view.setGroupCO1("(" + model.getFuncDialNumbers().get(47).num + ")", rTdata.getGroupCO1() + 1);
		view.setGroupCO2("(" + model.getFuncDialNumbers().get(48).num + ")", rTdata.getGroupCO2() + 1);
		view.setGroupCO3("(" + model.getFuncDialNumbers().get(49).num + ")", rTdata.getGroupCO3() + 1);
		view.setGroupCO4("(" + model.getFuncDialNumbers().get(50).num + ")", rTdata.getGroupCO4() + 1);
		
		view.setLcrGroupCO0("(" + model.getFuncDialNumbers().get(46).num + ")", rTdata.getLcrGroupCO0());
		view.setLcrGroupCO1("(" + model.getFuncDialNumbers().get(47).num + ")", rTdata.getLcrGroupCO1());
		view.setLcrGroupCO2("(" + model.getFuncDialNumbers().get(48).num + ")", rTdata.getLcrGroupCO2());
		view.setLcrGroupCO3("(" + model.getFuncDialNumbers().get(49).num + ")", rTdata.getLcrGroupCO3());
		view.setLcrGroupCO4("(" + model.getFuncDialNumbers().get(50).num + ")", rTdata.getLcrGroupCO4());
		
		// This builds the same intercept list as refreshInterceptListRequest, so a change to one
		// should be made in both places.
		String[] gname = new String[model.getGwwGroups().size()];
		
		for( int i = 0; i < model.getGwwGroups().size(); ++i) {
			gname[i] = model.getGwwGroups().get(i).getDescription();
		}
		
		String[] pname = new String[model.getPickupGroups().size()];
		
		for( int i = 0; i < model.getPickupGroups().size(); ++i) {
			pname[i] = model.getPickupGroups().get(i).getName();
		}
		
		view.setInterceptList(gname, pname);
		view.setInterceptGroup(rTdata.getInterceptGroup_id()+1);
		
		String [] adname = new String[model.getADTableEntries().size()];
		
		for( int i = 0; i < model.getADTableEntries().size(); ++i) {
			adname[i] = model.getADTableEntries().get(i).getName();
		}
		
		view.setADList(adname);
		// The AD table id is shifted up by one for the view, the same way as the intercept group.
		view.setAD(rTdata.getAdtable_id()+1);
		
		// The extension groups are refreshed last, so a failure there does not stop the fields
		// above from updating.
		refreshExtensionsGroupsList();
	}

	
	public PrivilegesTrafficModeClassController(IPrivilegesTrafficModeClassView view, int classid, int opModeId) {
		this.view = view;
		TrafficClassId = classid;
		OpModeId = opModeId;
		
		// The view is filled as soon as the controller is built, so the view must be able to
		// accept setter calls before this constructor returns.
		refreshTrafficMode();
	}

}
