/*
 * Lets a view of privilege classes add, remove, rename, duplicate and inspect entries in the
 * shared PBX model's list of extension service classes. After a successful change, a private
 * refresh rebuilds one name-and-usage-count row per class and pushes the rows to the view. Classes
 * are identified by their position in that list, because each extension stores a class index and
 * each linked remote system stores a class id that is compared with the same index. Each refresh
 * calls the view directly, so the view given to the constructor must be able to receive updates
 * from the first change on.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionServicesClass;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Kontroler widoku z klasami uprawnień.
 *
 */
public class PrivilegesServiceClassesController {

    /**
     * One row sent to the view: a class name and how many extensions currently point at that
     * class's index.
     */
    public static class ExtensionServiceData {
        private String name = null;
        private Integer count = null;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ExtensionServiceData(String name, Integer count) {
            this.name = name;
            this.count = count;
        }

    }


    /**
     * Interfejs widoku z klasami uprawnień.
     */
    public interface IPrivilegesServiceClassesView {
        public void updateExtensionServiceClasses(ArrayList<ExtensionServiceData> data);
    }

    private IPrivilegesServiceClassesView view = null;
    private final IPbxModel model;


    /**
     * Żądanie usunięcia klasy z listy.
     * @param name  nazwa klasy do usunięcia
     * @return true, jeśli udało się usunąć klasę
     */
    public boolean removeServiceRequest(String name) {
        // The model decides whether the lookup result can be removed; the view is refreshed only
        // on success, so a failed removal leaves the displayed list as it was.
        final ExtensionServicesClass servicesClass = model.getExtensionServicesClasses().getByClassName(name);

        boolean rVal = model.removeExtensionServicesClass(servicesClass);
        if (rVal) {
            refreshServiceClasses();
        }

        return rVal;
    }

    /**
     * Żądanie dodania nowej do listy.
     * @param name nazwa nowej klasy
     * @return  true, jeśli udało się dodać nową klasę
     */
    public boolean addServiceRequest(String name) {
        // Whether the list accepts the new class is decided by its add method, and the view is
        // refreshed only when that returns true; the 64-class limit from canAddRequest is not
        // checked here.
        boolean rVal = model.getExtensionServicesClasses().add(new ExtensionServicesClass(name));
        if (rVal) {
            refreshServiceClasses();
        }

        return rVal;
    }

    /**
     * Żądanie zmiany nazwy klasy uprawnień.
     * @param oldname   stara nazwa klasy
     * @param newname   nowa nazwa klasy
     * @return  true, jeśli udało się zmienić nazwę klasy
     */
    public boolean changeServiceNameRequest(String oldname, String newname) {

        // Both classes are found by name, so the check below works on names, not on list
        // positions.
        IExtensionServicesClass newextensionServicesClass = model.getExtensionServicesClasses().getByClassName(newname);
        IExtensionServicesClass oldextensionServicesClass = model.getExtensionServicesClasses().getByClassName(oldname);


        // If no class already has the new name, the old class is renamed in place without a
        // refresh. On a clash nothing is changed and the refresh sends the model's current names
        // back to the view, replacing whatever the view shows for that row.
        if (newextensionServicesClass == null ) {
            oldextensionServicesClass.setName(newname.trim());
            return true;
        }
        refreshServiceClasses();
        return false;
    }

    /**
     * Żądanie odświeżenia widoku listy klas uprawnień.
     * @return    true, jeśli odświeżono
     */
    public boolean refreshServiceClassesRequest() {
        refreshServiceClasses();

        return true;
    }

    /**
     * Żądanie powielenia klasy uprawnień.
     * @return  true, jeśli powielono
     */
    public boolean duplicateServiceClassRequest(String name, int classid) {
        boolean rVal;


        try {
            // Skracaj nazwę, aż zmieści się w 31 bajtach UTF-8
            while (name.getBytes("UTF-8").length > 31) {
                    String s = name;
                    name = s.substring(0, s.length() - 1).trim();
            }
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset that every Java platform must support, so this branch is reached
            // only if getBytes still throws; it logs the error and reports failure without adding
            // anything.
            Logger.getLogger(PrivilegesServiceClassesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        // The copy below assumes that a successful add appends the new class at the end of the
        // list, which is why its index is taken as size minus one.
        rVal = model.getExtensionServicesClasses().add(new ExtensionServicesClass(name));
        if (rVal) {
            // Kopiuj wartości
            final int index = model.getExtensionServicesClasses().size() - 1;
            // Copies all six sets of settings (indices 0 to 5) from the class at position classid,
            // one field at a time. A ServicesData field that is not listed here keeps whatever
            // value the new class was created with.
            for (int i = 0; i <= 5; i++) {
                model.getExtensionServicesClasses().get(index).getServicesData(i).setBookConnect(model.getExtensionServicesClasses().get(classid).getServicesData(i).getBookConnect());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setBreakByOntryOnThird(model.getExtensionServicesClasses().get(classid).getServicesData(i).getBreakByOntryOnThird());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setCallToSpeakerUp(model.getExtensionServicesClasses().get(classid).getServicesData(i).getCallToSpeakerUp());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setChangeMode(model.getExtensionServicesClasses().get(classid).getServicesData(i).getChangeMode());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setEntryOnThird(model.getExtensionServicesClasses().get(classid).getServicesData(i).getEntryOnThird());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setGetDuringRinging(model.getExtensionServicesClasses().get(classid).getServicesData(i).getGetDuringRinging());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setGetRing(model.getExtensionServicesClasses().get(classid).getServicesData(i).getGetRing());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setHold(model.getExtensionServicesClasses().get(classid).getServicesData(i).getHold());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setMakeConnect(model.getExtensionServicesClasses().get(classid).getServicesData(i).getMakeConnect());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setMoveRing(model.getExtensionServicesClasses().get(classid).getServicesData(i).getMoveRing());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setNotOffering(model.getExtensionServicesClasses().get(classid).getServicesData(i).getNotOffering());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferExternal(model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferExternal());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferIncoming(model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferIncoming());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferInternal(model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferInternal());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferOutgoing(model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferOutgoing());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransitNumber(model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransitNumber());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setWakeUp(model.getExtensionServicesClasses().get(classid).getServicesData(i).getWakeUp());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setControlIO(model.getExtensionServicesClasses().get(classid).getServicesData(i).getControlIO());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingModeCoIn( model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingModeCoIn());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingModeCoOut(model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingModeCoOut());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingModeInt(model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingModeInt());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setConfRoomReservation(model.getExtensionServicesClasses().get(classid).getServicesData(i).getConfRoomReservation());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setConfRoomHandoff(model.getExtensionServicesClasses().get(classid).getServicesData(i).getConfRoomHandoff());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingForbidden(model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingForbidden());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setPabxPrgMode(model.getExtensionServicesClasses().get(classid).getServicesData(i).getPabxPrgMode());
            }

            // Refresh

            refreshServiceClasses();

        }

        return rVal;
    }

    /**
     * Żądanie stworzenia komunikatu o tym gdzie używana jest klasa.
     * @return tekst komunikatu.
     */
    public String usageClassRequest(int classid) {
        // Builds the usage message in two groups: first the extensions whose class index equals
        // classid, then the linked remote systems whose service class id matches. Each line ends
        // with a comma and a newline.
        String ans = "";
        final ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < model.getExtensions().size(); i++) {
            if (model.getExtensions().get(i).getExtensionServicesClassIdx().intValue() == classid) {
                list.add(I18UIManager.getString("EXT_IN_USE", "Abonent") + " " + model.getExtensions().get(i).getNumber());
            }
        }
        // Sorting is by string, so "Abonent 12" comes before "Abonent 7"; the two groups are
        // sorted separately, so extensions always come before PBX entries.
        Collections.sort(list);
        for (String str : list) {
            ans += str + ",\n";
        }

        list.clear();

        for (int i = 0; i < model.getLinking().remoteSystems.size(); i++) {
            if (model.getLinking().remoteSystems.get(i).subscribersServiceClass_id == classid) {
                // Remote systems are labelled by their 1-based position in the list, not by any
                // stored number.
                list.add(I18UIManager.getString("PBX_IN_USE", "PBX") + " " + String.valueOf(i+1));
            }
        }
        Collections.sort(list);
        for (String str : list) {
            ans += str + ",\n";
        }

        // Strips the trailing comma and newline from the last line. When the class is unused, ans
        // stays empty and the method returns an empty string.
        if (!StringToolbox.isEmptyOrNull(ans)) {
            ans = ans.substring(0, ans.length() - 2);
        }

        return ans;
    }

    public boolean canAddRequest() {
        // Caps the list at 64 classes. The add and duplicate requests do not check this limit
        // themselves, so callers are expected to ask here first.
        return model.getExtensionServicesClasses().size() < 64;
    }

    /**
     * Metoda prywatna do odświeżenia listy klas uprawnień.
     */
    private void refreshServiceClasses() {
        // For each class index i, counts the extensions whose class index equals i, which takes
        // classes times extensions steps. Rows are built in list order, so view row i corresponds
        // to class i.
        final ArrayList<ExtensionServiceData> data = new ArrayList<>();
        for (int i = 0; i < model.getExtensionServicesClasses().size(); i++) {
            int count = 0;
            for (int j = 0; j < model.getExtensions().size(); j++){
                if (i == model.getExtensions().get(j).getExtensionServicesClassIdx().intValue()) {
                    count++;
                }
            }
            data.add(new ExtensionServiceData(model.getExtensionServicesClasses().get(i).getName(), count));
        }

        view.updateExtensionServiceClasses(data);
    }

    /**
     * Konstruktor kontrolera widoku klas uprawnień.
     * @param view  widok
     */
    public PrivilegesServiceClassesController(IPrivilegesServiceClassesView view) {
        // The model is the process-wide singleton, so changes made here are seen by every other
        // controller that uses it.
        this.model = PbxModel.Instance();

        this.view = view;
    }

}
