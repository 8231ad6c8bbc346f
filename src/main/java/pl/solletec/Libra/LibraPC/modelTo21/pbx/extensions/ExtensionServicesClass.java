/*
 * Holds a named services class for extensions: six ServicesData records, each a set of feature
 * flags and three recording-mode numbers. The constructor gives every slot its own default record,
 * so getServicesData never returns null for indices 0 to 5. setServicesData stores a copy of the
 * record it is given, while getServicesData hands out the stored record itself.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensionServicesClass;

public class ExtensionServicesClass implements IExtensionServicesClass
{
	/**
	 * The record is cloned, and all of its fields are immutable Boolean and Integer values, so the
	 * shallow copy is independent of data. Any exception, such as an index outside 0 to 5 or a
	 * null data, is caught and leaves the array as it was.
	 */
	@Override
	public void setServicesData(int index, ServicesData data)
	{
		try {
			servicesData[index] = (ServicesData)data.clone();
		} catch (Exception e) {}
	}
	
	/**
	 * This is an inner, non-static class, so each instance needs an enclosing
	 * ExtensionServicesClass, as in outer.new ServicesData(). Its fields are boxed types, so a
	 * record built with the long constructor or through setters can hold nulls.
	 */
	public class ServicesData implements Cloneable {
		
		/**
		 * Default record: every feature flag is false and all three recording modes are 0.
		 * pabxPrgMode is set true, the only flag on by default.
		 */
		public ServicesData(){
			transferInternal=false;
			transferOutgoing=false;
			transferIncoming=false;
			transferExternal=false;
			entryOnThird=false;
			moveRing=false;
			getRing=false;
			getDuringRinging=false;
			hold=false;
			callToSpeakerUp=false;
			makeConnect=false;
			bookConnect=false;
			changeMode=false;
			transitNumber=false;
			wakeUp=false;
			offering=false;
			breakByOntryOnThird=false;
			recordingModeCoIn=0;
			recordingModeCoOut=0;
			recordingModeInt=0;
			controlIO=false;
			recordedExternal=false;
			recordingForbidden=false;
			beWiretapped=false;
			beWiretapper=false;
			confRoomHandoff=false;
			confRoomReservation=false;
			pabxPrgMode=true;
		}
		/**
		 * Arguments are not in field order: breakByOntryOnThird comes right after entryOnThird,
		 * and the three recording modes sit between offering and controlIO. Positional calls must
		 * follow this parameter list.
		 */
		public ServicesData(Boolean transferInternal,
				Boolean transferOutgoing,
				Boolean transferIncoming,
				Boolean transferExternal,
				Boolean entryOnThird,
				Boolean breakByOntryOnThird,
				Boolean moveRing,
				Boolean getRing,
				Boolean getDuringRinging,
				Boolean hold,
				Boolean callToSpeakerUp,
				Boolean makeConnect,
				Boolean bookConnect,
				Boolean changeMode,
				Boolean transitNumber,
				Boolean wakeUp,
				Boolean offering,
				Integer recordingModeCoIn,
				Integer recordingModeCoOut,
				Integer recordingModeInt,
				Boolean controlIO,
				Boolean recordedExternal,
				Boolean recordingForbidden,
				Boolean beWiretapped,
				Boolean beWiretapper,
				Boolean confRoomHandoff,
				Boolean confRoomReservation,
				Boolean PabxPrgMode) {
			this.transferInternal = transferInternal;
			this.transferOutgoing = transferOutgoing;
			this.transferIncoming = transferIncoming;
			this.transferExternal = transferExternal;
			this.entryOnThird = entryOnThird;
			this.moveRing = moveRing;
			this.getRing = getRing;
			this.getDuringRinging = getDuringRinging;
			this.hold = hold;
			this.callToSpeakerUp = callToSpeakerUp;
			this.makeConnect = makeConnect;
			this.bookConnect = bookConnect;
			this.changeMode = changeMode;
			this.transitNumber = transitNumber;
			this.wakeUp = wakeUp;
			this.offering = offering;
			this.breakByOntryOnThird = breakByOntryOnThird;
			this.recordingModeCoIn = recordingModeCoIn;
			this.recordingModeCoOut = recordingModeCoOut;
			this.recordingModeInt = recordingModeInt;
			this.controlIO = controlIO;
			this.recordedExternal = recordedExternal;
			this.recordingForbidden = recordingForbidden;
			this.beWiretapped = beWiretapped;
			this.beWiretapper = beWiretapper;
			this.confRoomHandoff = confRoomHandoff;
			this.confRoomReservation = confRoomReservation;
			this.pabxPrgMode = PabxPrgMode;
		}
		public Boolean getBookConnect() {
			return bookConnect;
		}
		public void setBookConnect(Boolean bookConnect) {
			this.bookConnect = bookConnect;
		}
		public Boolean getCallToSpeakerUp() {
			return callToSpeakerUp;
		}
		public void setCallToSpeakerUp(Boolean callToSpeakerUp) {
			this.callToSpeakerUp = callToSpeakerUp;
		}
		public Boolean getChangeMode() {
			return changeMode;
		}
		public void setChangeMode(Boolean changeMode) {
			this.changeMode = changeMode;
		}
		public Boolean getEntryOnThird() {
			return entryOnThird;
		}
		public void setEntryOnThird(Boolean entryOnThird) {
			this.entryOnThird = entryOnThird;
		}
		public Boolean getGetDuringRinging() {
			return getDuringRinging;
		}
		public void setGetDuringRinging(Boolean getDuringRinging) {
			this.getDuringRinging = getDuringRinging;
		}
		public Boolean getConfRoomHandoff() {
			return confRoomHandoff;
		}
		public void setConfRoomHandoff(Boolean confRoomHandoff) {
			this.confRoomHandoff = confRoomHandoff;
		}
		public Boolean getConfRoomReservation() {
			return confRoomReservation;
		}
		public void setConfRoomReservation(Boolean confRoomReservation) {
			this.confRoomReservation = confRoomReservation;
		}
		public Boolean getGetRing() {
			return getRing;
		}
		public void setGetRing(Boolean getRing) {
			this.getRing = getRing;
		}
		public Boolean getHold() {
			return hold;
		}
		public void setHold(Boolean hold) {
			this.hold = hold;
		}
		public Boolean getMakeConnect() {
			return makeConnect;
		}
		public void setMakeConnect(Boolean makeConnect) {
			this.makeConnect = makeConnect;
		}
		public Boolean getMoveRing() {
			return moveRing;
		}
		public void setMoveRing(Boolean moveRing) {
			this.moveRing = moveRing;
		}
		public Boolean getOffering() {
			return offering;
		}
		public void setOffering(Boolean offering) {
			this.offering = offering;
		}
		public Boolean getTransferExternal() {
			return transferExternal;
		}
		public void setTransferExternal(Boolean transferExternal) {
			this.transferExternal = transferExternal;
		}
		public Boolean getTransferIncoming() {
			return transferIncoming;
		}
		public void setTransferIncoming(Boolean transferIncoming) {
			this.transferIncoming = transferIncoming;
		}
		public Boolean getTransferInternal() {
			return transferInternal;
		}
		public void setTransferInternal(Boolean transferInternal) {
			this.transferInternal = transferInternal;
		}
		public Boolean getTransferOutgoing() {
			return transferOutgoing;
		}
		public void setTransferOutgoing(Boolean transferOutgoing) {
			this.transferOutgoing = transferOutgoing;
		}
		public Boolean getTransitNumber() {
			return transitNumber;
		}
		public void setTransitNumber(Boolean transitNumber) {
			this.transitNumber = transitNumber;
		}
		public Boolean getWakeUp() {
			return wakeUp;
		}
		public void setWakeUp(Boolean wakeUp) {
			this.wakeUp = wakeUp;
		}
		public Boolean getBreakByOntryOnThird() {
			return breakByOntryOnThird;
		}
		public void setBreakByOntryOnThird(Boolean breakByOntryOnThird) {
			this.breakByOntryOnThird = breakByOntryOnThird;
		}
		public Integer getRecordingModeCoIn() {
			return recordingModeCoIn;
		}
		public Integer getRecordingModeCoOut() {
			return recordingModeCoOut;
		}
		public Integer getRecordingModeInt() {
			return recordingModeInt;
		}
		public void setRecordingModeCoIn(Integer recordingModeCoIn) {
			this.recordingModeCoIn = recordingModeCoIn;
		}
		public void setRecordingModeCoOut(Integer recordingModeCoOut) {
			this.recordingModeCoOut = recordingModeCoOut;
		}
		public void setRecordingModeInt(Integer recordingModeInt) {
			this.recordingModeInt = recordingModeInt;
		}
		
		/**
		 * Stays protected, yet setServicesData can call it because the enclosing class shares
		 * access with its inner class. Object's field-by-field copy is enough here, because every
		 * field holds an immutable wrapper.
		 */
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		public Boolean getControlIO() {
			return controlIO;
		}
		public void setControlIO(Boolean controlIO) {
			this.controlIO = controlIO;
		}
		public Boolean getRecordedExternal() {
			return recordedExternal;
		}
		public Boolean getRecordingForbidden() {
			return recordingForbidden;
		}
		public void setRecordedExternal(Boolean recordedExternal) {
			this.recordedExternal = recordedExternal;
		}
		public void setRecordingForbidden(Boolean recordingForbidden) {
			this.recordingForbidden = recordingForbidden;
		}
		public Boolean getBeWiretapped() {
			return beWiretapped;
		}
		public void setBeWiretapped(Boolean beWiretapped) {
			this.beWiretapped = beWiretapped;
		}
		public Boolean getBeWiretapper() {
			return beWiretapper;
		}
		public void setBeWiretapper(Boolean beWiretapper) {
			this.beWiretapper = beWiretapper;
		}
		public Boolean getPabxPrgMode() {
			return pabxPrgMode;
		}
		public void setPabxPrgMode(Boolean pabxPrgMode) {
			this.pabxPrgMode = pabxPrgMode;
		}
		/**
		 * Feature flags are copied as they are by the long constructor and the setters, with no
		 * check for null.
		 */
		private Boolean transferInternal;
		private Boolean transferOutgoing;
		private Boolean transferIncoming;
		private Boolean transferExternal;
		private Boolean entryOnThird;
		private Boolean breakByOntryOnThird;
		private Boolean moveRing;
		private Boolean getRing;
		private Boolean getDuringRinging;
		private Boolean hold;
		private Boolean callToSpeakerUp;
		private Boolean makeConnect;
		private Boolean bookConnect;
		private Boolean changeMode;
		private Boolean transitNumber;
		private Boolean wakeUp;
		private Boolean offering;
		private Boolean controlIO;
		private Boolean recordedExternal;
		private Boolean recordingForbidden;
		private Boolean beWiretapped;
		private Boolean beWiretapper;
		private Boolean confRoomHandoff;
		private Boolean confRoomReservation;
		private Boolean pabxPrgMode;
		/**
		 * Recording modes are plain numbers, 0 in the default record. No range is checked anywhere
		 * in this class.
		 */
		private Integer recordingModeCoIn;
		private Integer recordingModeCoOut;
		private Integer recordingModeInt;
	}

	@Override
	public String getName() {
		return name;
	}
	/**
	 * The name is assigned only when it differs. this.name must be non-null, since equals is
	 * called on it, and the constructor guarantees that only when it is given a non-null name.
	 */
	@Override
	public void setName(String name) {
		if (!this.name.equals(name))
		{
			String oldName = this.name;
			this.name = name;
		}
	}
	
	private String name;

	/**
	 * Returns the stored record itself, so changes made to it apply to this class directly. An
	 * index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public ServicesData getServicesData(int index) {
		return servicesData[index];
	}
	
	/**
	 * Fixed at six slots, so every index passed to the getter and setter must be 0 to 5.
	 */
	private ServicesData[] servicesData = new ServicesData[6]; 

	/**
	 * Each slot gets a separate default record, so changing one slot's record never affects
	 * another.
	 */
	public ExtensionServicesClass(String name) {
		this.name = name;
		for (int i = 0; i < servicesData.length; i++)
			servicesData[i] = new ServicesData();
	}
}
