package pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses.trafficclass;

import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.PbxMiscController;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Controller for one traffic class edit tab; TrafficID indexes the extension traffic class list
 * and the view is notified of every refresh.
 */
public class PrivilegesTrafficClassController {

    private IPrivilegesTrafficClassView view = null;
    private IPbxModel model = PbxModel.Instance();
    private int TrafficID;

    public boolean refreshOperationModesRequest() {
        refreshOperationModes();
        return true;
    }

    public boolean removeAllListenersRequest() {
        return true;
    }


    /**
     * Outside ONLINE mode the first operation mode (index 0) is reported as current.
     */
    public static int getOpModeRequest() {
        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE)
            return PbxMiscController.getCurrentOpMode();
        else
            return 0;
    }

    /**
     * Keeps TrafficID pointing at the same class after a removal before it shifts the list down;
     * for example, removing 2 while showing 5 leaves index 4. When id equals TrafficID the view is
     * closed, later, since the caller is still walking the open tabs.
     */
    public boolean classIdRemovedRequest(int id) {
       if(id==TrafficID) {
           SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                   view.closeView();
               }
           });
           return false;
       }
       if(id<TrafficID) {TrafficID--; return true;} else return false;
    }

    /**
     * Zmiana nazwy klasy
     * @param name - nowa nazwa
     * @return true jezeli nowa nazwa zmieniona
     */
    public boolean changeClassNameRequest(String name) {
        // Renaming to the current name, even with a different case, succeeds without touching the
        // model.
        if(model.getExtensionTrafficClasses().get(TrafficID).getName().equalsIgnoreCase(name))
            return true;
        // On a clash the view is reset to the stored name so the rejected text does not stay in
        // the field.
        if(model.getExtensionTrafficClasses().getByClassName(name)!=null) {
            view.updateTrafficClassName(model.getExtensionTrafficClasses().get(TrafficID).getName());
            return false;
        } else {
            model.getExtensionTrafficClasses().get(TrafficID).setName(name);
            return true;                    
        }
    }

    /**
     * Odswiezenie nazwy klasy
     */
    public void refreshClassNameRequest() {
        view.updateTrafficClassName(model.getExtensionTrafficClasses().get(TrafficID).getName());
    }

    /**
     * Pobranie nazw trybow operacyjncy
     * @return Tablica z wszystkimi nazwami trybow operacyjnych
     */
    public String[] getOperationModesRequest() {
        // Operation modes are always read as exactly six entries, indices 0 to 5.
        String[] opmodes = new String[6];
        for(int i=0;i<6;i++)
            opmodes[i]=model.getOperationModes().getOperationMode(i).getName();
        return opmodes;
    }

    /**
     * Kopiowanie ustawien trybu operacyjnego
     * @param idOpModeFrom - id trybu z ktorego bedzie kopiowane (0-5)
     * @param idOpModeTo - id trybu do ktorego ma byc kopiowane (0-5 lub opcja wszystkie)
     * @return true jesli kopiowanie odbylo sie pomyslnie
     */
    public boolean copyOperationModeRequest(int idOpModeFrom, int idOpModeTo) {
        // Copying a mode onto itself is rejected, and the caller then skips the refresh.
        if(idOpModeFrom!=idOpModeTo) {
            // A target of 6 or more means all modes. The source mode is skipped, so only the other
            // five receive its data.
            if(idOpModeTo<6) {
                model.getExtensionTrafficClasses().get(TrafficID).setTrafficData(idOpModeTo,
                        model.getExtensionTrafficClasses().get(TrafficID).getTrafficData(idOpModeFrom));
            } else for(int i=0;i<6;i++) if(i!=idOpModeFrom)
                    model.getExtensionTrafficClasses().get(TrafficID).setTrafficData(i, model.getExtensionTrafficClasses().get(TrafficID).getTrafficData(idOpModeFrom));
            return true;
        } else return false;
    }

    private void refreshOperationModes() {
        String[] list = new String[6];
        for (int i = 0; i < 6; i++)
            list[i] = model.getOperationModes().getOperationMode(i).getName();
        // Mode names are pushed before the class name; the panel's updateOperationMode relies on
        // the tabs already existing.
        view.updateOperationMode(list, TrafficID);
        view.updateTrafficClassName(model.getExtensionTrafficClasses().get(TrafficID).getName());
    }


    public PrivilegesTrafficClassController(IPrivilegesTrafficClassView view, int classid) {
        this.view = view;
        this.TrafficID = classid;
        // The view must be fully built with its six tabs before this constructor runs, because it
        // calls back into the view immediately.
        refreshOperationModes();
    }

    public interface IPrivilegesTrafficClassView {

        void updateOperationMode(String[] list, int classid);
        void updateTrafficClassName(String name);
        void closeView();

    }
}
