/*
 * Models a named user services class as six ServicesData slots, each a full set of service flags
 * and recording modes. The constructor fills every slot with defaults. setServicesData replaces a
 * slot with a clone of its argument, while getServicesData returns the stored instance itself. So
 * edits made through a returned object change this class directly, but later edits to an object
 * passed in do not. Slots are addressed by index 0 to 5, and any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package pl.solletec.Libra.LibraPC.model.pbx.extensions;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionServicesClass;

/**
 * Klasa usług użytkownika
 */
public class ExtensionServicesClass implements IExtensionServicesClass {
    
    
    /**
     * An inner, non-static class, so each instance is created through an ExtensionServicesClass
     * instance. All of its fields are immutable Boolean and Integer objects, which is why the
     * shallow clone gives an independent copy.
     */
    public class ServicesData implements Cloneable {
        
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
        private Boolean notOffering;

        /**
         * The three recording modes are kept as integers starting at 0; the code shown sets no
         * upper bound on them.
         */
        private Integer recordingModeCoIn;
        private Integer recordingModeCoOut;
        private Integer recordingModeInt;
        private Boolean controlIO;        
        private Boolean recordedExternal;
        private Boolean recordingForbidden;
        private Boolean beWiretapped;
        private Boolean beWiretapper;

        private Boolean confRoomHandoff;
        private Boolean confRoomReservation;
        private Boolean pabxPrgMode;


        /**
         * Defaults are false for every flag except pabxPrgMode, which starts true, and 0 for the
         * three recording modes.
         */
        public ServicesData() {

            transferInternal = false;
            transferOutgoing= false;
            transferIncoming= false;
            transferExternal= false;
            entryOnThird= false;
            breakByOntryOnThird = false;
            moveRing= false;
            getRing= false;
            getDuringRinging = false;
            hold= false;
            callToSpeakerUp= false;
            makeConnect= false;
            bookConnect= false;                
            changeMode= false;
            transitNumber= false;            
            wakeUp = false;
            notOffering= false;

            recordingModeCoIn = 0;
            recordingModeCoOut = 0;
            recordingModeInt = 0;
            controlIO = false;
            recordedExternal = false;
            recordingForbidden = false;
            beWiretapped = false;
            beWiretapper = false;
            confRoomHandoff = false;        
            confRoomReservation = false;
            pabxPrgMode = true;
            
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

        public Boolean getNotOffering() {
            return notOffering;
        }

        public void setNotOffering(Boolean notOffering) {
            this.notOffering = notOffering;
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

        public void setRecordingModeCoIn(Integer recordingMode) {
            this.recordingModeCoIn = recordingMode;
        }

        public void setRecordingModeCoOut(Integer recordingMode) {
            this.recordingModeCoOut = recordingMode;
        }

        public void setRecordingModeInt(Integer recordingMode) {
            this.recordingModeInt = recordingMode;
        }

        /**
         * Widened only by being reachable from the enclosing class. Object.clone copies field
         * references, which is enough here because Boolean and Integer cannot be changed in place.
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

    }    
    
    private String name;
    /**
     * The array has a fixed length of six, and callers choose a slot by its position.
     */
    private final ServicesData[] servicesData = new ServicesData[6];
    


    public ExtensionServicesClass(String name) {
        
        this.name = name;
        // Fills every slot, so getServicesData does not return null for a valid index.
        for (int i=0; i<servicesData.length; i++) servicesData[i] = new ServicesData();    

    }
    
    
    @Override
    public String getName() {
        return this.name;
    }
    
    
    @Override
    public void setName(String name) {
        // Assigns only when the new name differs by equals. A null current name throws
        // NullPointerException, and a null argument is stored.
        if (!this.name.equals(name)) {
            String oldName = this.name;
            this.name = name;
        }
    }        
    
    
    @Override
    public void setServicesData(int index, ServicesData data) {
        // Storing a clone detaches the slot from the caller's object. A null data argument throws
        // NullPointerException outside the try. CloneNotSupportedException is caught with no
        // action, and then the slot keeps its old value.
        try {
            servicesData[index] = (ServicesData) data.clone();
        } catch (CloneNotSupportedException ex) {
        }
    }    
    
    
    @Override
    public ServicesData getServicesData(int index) {
        // Returns the live stored object, not a copy, so setters called on it change this services
        // class at once.
        return servicesData[index];
    }
    
}
