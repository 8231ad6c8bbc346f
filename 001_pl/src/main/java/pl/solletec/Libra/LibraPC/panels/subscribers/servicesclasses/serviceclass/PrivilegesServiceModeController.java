/*
 * Edits the settings of one operation mode within one extension service class, which both stay
 * fixed for the life of the controller. Each change method writes one value straight into that
 * mode's ServicesData in the model and does not refresh the view. The view gets data only from the
 * constructor and from refreshServiceModeRequest. The public Request methods always return true,
 * and the package-level change methods return nothing.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.serviceclass;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

/**
 * Controller for Operation mode of Service Class
 */
public class PrivilegesServiceModeController
{
    /**
     * Set once in the constructor; every later refresh goes to this same view.
     */
    private IPrivilegesServiceModeView view = null;
    /**
     * Obtained the same way as in the class-list controller, so edits made here are seen through
     * that call as well.
     */
    private IPbxModel model = PbxModel.Instance();
    /**
     * A position in the class list, not a lasting id, and it is never updated after construction.
     */
    private int ServiceId;
    /**
     * Index of the operation mode inside the class; the class controller handles modes 0 to 5.
     */
    private int OpModeId;

    /**
     * Every request of this shape finds the class by position and the mode by index on each call,
     * then writes one value.
     */
    public boolean changeBookConnectRequest(Boolean bookConnect)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setBookConnect(bookConnect);
        return true;
    }

    public boolean changeCallToSpeakerUpRequest(Boolean callToSpeakerUp)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setCallToSpeakerUp(callToSpeakerUp);
        return true;
    }

    public boolean changeChangeModeRequest(Boolean changeMode)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setChangeMode(changeMode);
        return true;
    }

    public boolean changeEntryOnThirdRequest(Boolean entryOnThird)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setEntryOnThird(entryOnThird);
        return true;
    }

    public boolean changeGetDuringRingingRequest(Boolean getDuringRinging)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setGetDuringRinging(getDuringRinging);
        return true;
    }

    /**
     * This method and changeConfRoomHandoff further down call the same setter, so either one can
     * be used.
     */
    public boolean changeConfRoomHandoffRequest(Boolean confRoomHandoff)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setConfRoomHandoff(confRoomHandoff);
        return true;
    }

    /**
     * This method and changeConfRoomReservation further down call the same setter.
     */
    public boolean changeConfRoomReservationRequest(Boolean confRoomReservation)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setConfRoomReservation(confRoomReservation);
        return true;
    }

    public boolean changeGetRingRequest(Boolean getRing)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setGetRing(getRing);
        return true;
    }

    public boolean changeHoldRequest(Boolean hold)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setHold(hold);
        return true;
    }

    public boolean changeMakeConnectRequest(Boolean makeConnect)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setMakeConnect(makeConnect);
        return true;
    }

    public boolean changeMoveRingRequest(Boolean moveRing)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setMoveRing(moveRing);
        return true;
    }

    public boolean changeOfferingRequest(Boolean offering)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setOffering(offering);
        return true;
    }

    /**
     * The name is passed to the model setter exactly as spelled.
     */
    public boolean changeBreakByOntryOnThirdRequest(Boolean third)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setBreakByOntryOnThird(third);
        return true;
    }

    public boolean changeTransferExternalRequest(Boolean transferExternal)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setTransferExternal(transferExternal);
        return true;
    }

    public boolean changeTransferIncomingRequest(Boolean transferIncoming)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setTransferIncoming(transferIncoming);
        return true;
    }

    public boolean changeTransferInternalRequest(Boolean transferInternal)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setTransferInternal(transferInternal);
        return true;
    }

    public boolean changeTransferOutgoingRequest(Boolean transferOutgoing)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setTransferOutgoing(transferOutgoing);
        return true;
    }

    public boolean changeTransitNumberRequest(Boolean transitNumber)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setTransitNumber(transitNumber);
        return true;
    }

    public boolean changeWakeUpRequest(Boolean wakeUp)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setWakeUp(wakeUp);
        return true;
    }

    /**
     * Sends the current ServicesData object for this class and mode, the same thing the
     * constructor sends.
     */
    public boolean refreshServiceModeRequest()
    {
        view.updateServiceData(model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId));
        return true;
    }

    /**
     * Static, and it fetches the model itself instead of using the field, so it can be called
     * without a controller.
     */
    static boolean isExternalRecordingEnabled()
    {
        IPbxModel pbx = PbxModel.Instance();

        return pbx.getExternalRecorder().getEnabled();
    }

    /**
     * The selected index is stored unchanged, so its meaning depends on the order of the choices
     * the view offers.
     */
    void changeRecordingModeCoIn(int selectedIndex)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setRecordingModeCoIn(selectedIndex);
    }

    void changeRecordingModeCoOut(int selectedIndex)
    {
        model.getExtensionServicesClasses().get(ServiceId)
             .getServicesData(this.OpModeId)
             .setRecordingModeCoOut(selectedIndex);
    }

    void changeRecordingModeInt(int selectedIndex)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setRecordingModeInt(selectedIndex);
    }

    void changeControlIO(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setControlIO(value);
    }

    /**
     * A package-level setter with no Request form; the class-list duplicate request does not copy
     * this value.
     */
    void changeRecordedExternal(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setRecordedExternal(value);
    }

    /**
     * Takes a primitive boolean, unlike its neighbours, so a null value cannot reach the setter
     * through it.
     */
    void changeRecordingForbidden(boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setRecordingForbidden(value);
    }

    /**
     * Neither this value nor the one set by changeBeWiretapper is copied by the class-list
     * duplicate request.
     */
    void changeBeWiretapped(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setBeWiretapped(value);
    }

    void changeBeWiretapper(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setBeWiretapper(value);
    }

    void changeConfRoomReservation(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setConfRoomReservation(value);
    }

    void changeConfRoomHandoff(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setConfRoomHandoff(value);
    }

    void changePabxPrgMode(Boolean value)
    {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(this.OpModeId).setPabxPrgMode(value);
    }

    /**
     * Constructor
     * 
     * @param view - view that believes in the controller
     * @param classid - class associated with mode
     * @param modeid - mode associated with class
     */
    public PrivilegesServiceModeController(IPrivilegesServiceModeView view, int classid, int modeid)
    {
        // The view is stored before the first push, so the view must be ready to take an update
        // before the constructor returns.
        this.view = view;
        this.ServiceId = classid;
        this.OpModeId = modeid;
        // Uses the modeid argument directly; it holds the same value just stored in OpModeId.
        view.updateServiceData(model.getExtensionServicesClasses().get(ServiceId).getServicesData(modeid));
    }

    /**
     * Interface for controlled view
     */
    public interface IPrivilegesServiceModeView
    {
        /**
         * service class data change
         * 
         * @param serviceData - operation class data
         */
        public void updateServiceData(ExtensionServicesClass.ServicesData serviceData);
    }
}
