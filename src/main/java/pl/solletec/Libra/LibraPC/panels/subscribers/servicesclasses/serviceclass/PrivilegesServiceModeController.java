/*
 * Edits the settings of one service class for one operating mode in the shared PBX model. The
 * constructor stores a class index and a mode index and immediately sends that ServicesData object
 * to the view. Every change method then writes one setting through the same index pair. Nothing is
 * cached between calls: each call looks the class up by position again, so if the class list
 * changes after construction, the calls act on whatever class now holds that position. The public
 * change methods return a fixed true, while the package-private ones return nothing.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.serviceclass;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

/**
 * Kontroler widoku uprawnień klasy w wybranym trybie pracy.
 *
 */
public class PrivilegesServiceModeController {

    /**
     * Interfejs widoku uprawnień klasy w wybranym trybie pracy.
     */
    public interface IPrivilegesServiceModeView {
        public void updateServiceData(ExtensionServicesClass.ServicesData data);
    }

    private IPrivilegesServiceModeView view = null;
    private final IPbxModel model;

    /**
     * Position of the class in the model's class list, and which of its ServicesData sets (0 to 5,
     * as copied when a class is duplicated) is being edited; neither can change after
     * construction.
     */
    private final int ServiceId;
    private final int OpModeId;

    /**
     * Like every change method here, this writes straight to the model and does not notify the
     * view, because the view already shows the value it sent. The returned true does not mean the
     * value was checked.
     */
    public boolean changeBookConnectRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setBookConnect(newvalue);
        return true;
    }

    public boolean changeCallToSpeakerUpRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setCallToSpeakerUp(newvalue);
        return true;
    }

    public boolean changeChangeModeRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setChangeMode(newvalue);
        return true;
    }

    public boolean changeEntryOnThirdRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setEntryOnThird(newvalue);
        return true;
    }

    public boolean changeGetDuringRingingRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setGetDuringRinging(newvalue);
        return true;
    }

    public boolean changeConfRoomHandoffRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setConfRoomHandoff(newvalue);
        return true;
    }

    public boolean changeConfRoomReservationRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setConfRoomReservation(newvalue);
        return true;
    }

    public boolean changeGetRingRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setGetRing(newvalue);
        return true;
    }

    public boolean changeHoldRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setHold(newvalue);
        return true;
    }

    public boolean changeMakeConnectRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setMakeConnect(newvalue);
        return true;
    }

    public boolean changeMoveRingRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setMoveRing(newvalue);
        return true;
    }

    public boolean changeNotOfferingRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setNotOffering(newvalue);
        return true;
    }

    public boolean changeBreakByOntryOnThirdRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setBreakByOntryOnThird(newvalue);
        return true;
    }

    public boolean changeTransferExternalRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setTransferExternal(newvalue);
        return true;
    }

    public boolean changeTransferIncomingRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setTransferIncoming(newvalue);
        return true;
    }

    public boolean changeTransferInternalRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setTransferInternal(newvalue);
        return true;
    }

    public boolean changeTransferOutgoingRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setTransferOutgoing(newvalue);
        return true;
    }

    /**
     * The transit-number setting is treated here as an on/off flag, not a number.
     */
    public boolean changeTransitNumberRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setTransitNumber(newvalue);
        return true;
    }

    public boolean changeWakeUpRequest(Boolean newvalue) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setWakeUp(newvalue);
        return true;
    }


    /**
     * Reads the ServicesData object again, so the view picks up changes made elsewhere, for
     * example by another controller working on the same singleton.
     */
    public boolean refreshServiceModeRequest() {
        view.updateServiceData(model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId));
        return true;
    }

    /**
     * The caller's selection index is stored directly as the recording mode; no range check is
     * done here, so list positions in the view must match the model's mode values.
     */
    void changeRecordingModeCoIn(int selectedIndex) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setRecordingModeCoIn(selectedIndex);
    }

    void changeRecordingModeCoOut(int selectedIndex) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setRecordingModeCoOut(selectedIndex);
    }

    void changeRecordingModeInt(int selectedIndex) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setRecordingModeInt(selectedIndex);
    }

    void changeControlIO(Boolean value) {
       model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setControlIO(value);
    }


    void changeRecordedExternal(Boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setRecordedExternal(value);
    }

    /**
     * Unlike its neighbours, this takes a primitive boolean, so a null cannot be passed for this
     * setting.
     */
    void changeRecordingForbidden(boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setRecordingForbidden(value);
    }

    void changeBeWiretapped(Boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setBeWiretapped(value);
    }

    void changeBeWiretapper(Boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setBeWiretapper(value);
    }

    /**
     * Writes the same setting as changeConfRoomReservationRequest but returns nothing; the same
     * pairing exists for conference room handoff below.
     */
    void changeConfRoomReservation(Boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setConfRoomReservation(value);
    }

    void changeConfRoomHandoff(Boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setConfRoomHandoff(value);
    }

    void changePabxPrgMode(Boolean value) {
        model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId).setPabxPrgMode(value);
    }

    /**
     * Static, so it can be called without a controller; it reads the singleton directly instead of
     * the model field.
     */
    static boolean isExternalRecordingEnabled() {
        return PbxModel.Instance().getExternalRecorder().getEnabled();
    }

    /**
     * The constructor calls the view before returning, so the view passed in must already be able
     * to handle updateServiceData. classid and opMode are not checked against the model here; the
     * first lookup does that.
     */
    public PrivilegesServiceModeController(IPrivilegesServiceModeView view, int classid, int opMode) {
        this.model = PbxModel.Instance();

        this.view = view;

        this.ServiceId = classid;
        this.OpModeId = opMode;

        // Odśwież

        view.updateServiceData(model.getExtensionServicesClasses().get(ServiceId).getServicesData(OpModeId));

    }

}
