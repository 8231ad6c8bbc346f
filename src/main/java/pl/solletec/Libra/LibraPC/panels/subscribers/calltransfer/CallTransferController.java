package pl.solletec.Libra.LibraPC.panels.subscribers.calltransfer;

import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;

/**
 * kontroler widoku transferu wywołań
 *
 */
public class CallTransferController {

    /**
     * interfejs komunikacji z widokiem transferu wywołań
     *
     */
    public interface ICallTransferView extends IPTab {

        public void updateView(ArrayList<CallTransferData> list);
    }

    /**
     * paczka danych dotyczących transferu wywołań
     *
     */
    public static class CallTransferData {

        private String[] locations;
        private String number;
        private String description;
        private String fwdAllCalls;
        private String fwdBusy;
        private String fwdNoAnwser;
        private Integer fwdTimeToAnwser;
        private String fwdUnavailable;
        private Integer fwdTimeUnavailable;

        /**
         * Snapshot of one extension's forwarding settings, built when the view is refreshed.
         */
        public CallTransferData(IExtension ie, IPbxModel model) {
            // przemapowanie urządzeń wewnętrznych na lokalizacje    
            List<AbstractDevice> devices = ie.getDevices();
            ArrayList<String> locsList = new ArrayList<String>();
            for (AbstractDevice dev : devices) {
                // Devices without an extension port at their location are skipped, so there can be
                // fewer locations than devices.
                IPort p = model.getExtensionPortByLocation(dev.getLocation(), true);
                if (p != null) {
                    locsList.add(model.getLocationAsString(p));
                }
            }

            locations = new String[locsList.size()];
            locations = locsList.toArray(locations);
            number = ie.getNumber();
            description = ie.getName();
            fwdAllCalls = ie.getFwdAllCalls();
            fwdBusy = ie.getFwdBusy();
            fwdNoAnwser = ie.getFwdNoAnwser();
            fwdTimeToAnwser = ie.getFwdTimeToAnwser();
            fwdUnavailable = ie.getFwdUnavailable();
            fwdTimeUnavailable = ie.getFwdTimeUnavailable();
        }

        public String getDescription() {
            return description;
        }

        public String[] getLocations() {
            return locations;
        }

        public String getFwdAllCalls() {
            return fwdAllCalls;
        }

        public Integer getFwdTimeToAnwser() {
            return fwdTimeToAnwser;
        }

        public Integer getFwdTimeUnavailable() {
            return fwdTimeUnavailable;
        }

        public String getFwdBusy() {
            return fwdBusy;
        }

        public String getFwdNoAnwser() {
            return fwdNoAnwser;
        }

        public String getFwdUnavailable() {
            return fwdUnavailable;
        }

        public String getNumber() {
            return number;
        }
    }
    private final IPbxModel model = PbxModel.Instance();
    private final ICallTransferView view;

    public CallTransferController(ICallTransferView view) {
        this.view = view;
    }

    /**
     * zgłoszenie do kontrolera widoku do aktualizacji widoku
     *
     */
    public void updateViewRequest() {
        view.updateView(getCallTransferDataList());
    }

    /**
     * zwraca listę obiektów z danymi nt. transferu wywołań
     *
     * @return wynik
     */
    private ArrayList<CallTransferData> getCallTransferDataList() {
        IExtensions ie = model.getExtensions();
        ArrayList<CallTransferData> list = new ArrayList<CallTransferData>();
        for (int i = 0; i < ie.size(); ++i) {
            IExtension get = ie.get(i);
            // Extensions with an empty number are left out here and in the reset below.
            if (!get.getNumber().isEmpty()) {
                list.add(new CallTransferData(get, model));
            }
        }
        return list;
    }

    /**
     * zgłoszenie do modelu nowego parametru 'Przekazuj zawsze do' dla dzwonka
     * abonenta
     *
     * @param extNum numer abonenta
     * @param fwdAllCalls nowy parametr 'przekazuj zawsze do'
     */
    public void setFwdAllCalls(String extNum, String fwdAllCalls) {
        // The extension is looked up by its number; every setter below relies on extNum matching
        // an existing extension.
        model.getExtensions().getByNumber(extNum).setFwdAllCalls(fwdAllCalls);
    }

    /**
     * zgłoszenie do modelu nowego parametru 'Przekazuj gdy zajęty do' dla
     * dzwonka abonenta
     *
     * @param extNum numer abonenta
     * @param fwdBusy nowy parametr 'przekazuj gdy zajęty do'
     */
    public void setFwdBusy(String extNum, String fwdBusy) {
        model.getExtensions().getByNumber(extNum).setFwdBusy(fwdBusy);
    }

    /**
     * zgłoszenie do modelu nowego parametru 'Przekazuj bez odpowiedzi do' dla
     * dzwonka abonenta
     *
     * @param extNum numer abonenta
     * @param fwdNoAnswer nowy parametr 'przekazuj bez odpowiedzi do'
     */
    public void setFwdNoAnwser(String extNum, String fwdNoAnswer) {
        model.getExtensions().getByNumber(extNum).setFwdNoAnwser(fwdNoAnswer);
    }

    /**
     * zgłoszenie do modelu nowego parametru 'Przekazuj po' dla dzwonka abonenta
     *
     * @param extNum numer abonenta
     * @param timeToAnwser nowy parametr 'Przekazuj po'
     */
    public void setFwdTimeToAnwser(String extNum, Integer timeToAnwser) {
        model.getExtensions().getByNumber(extNum).setFwdTimeToAnwser(timeToAnwser);
    }

    /**
     * zgłoszenie do modelu nowego parametru 'Przekazuj nieosiągalny do' dla
     * dzwonka abonenta
     *
     * @param extNum numer abonenta
     * @param fwdUnavailable nowy parametr 'przekazuj nieosiągalny do'
     */
    public void setFwdUnavailable(String extNum, String fwdUnavailable) {
        model.getExtensions().getByNumber(extNum).setFwdUnavailable(fwdUnavailable);
    }

    /**
     * zgłoszenie do modelu nowego parametru 'Przekazuj po' dla dzwonka abonenta
     * gdy niedostępny
     *
     * @param extNum numer abonenta
     * @param timeUnavailable nowy parametr 'przekazuj po' gdy niedostępny
     */
    public void setFwdTimeUnavailable(String extNum, Integer timeUnavailable) {
        model.getExtensions().getByNumber(extNum).setFwdTimeUnavailable(timeUnavailable);
    }

    /**
     * zgłoszenie do modelu prośby resetu transferu wywołań dla wszystkich
     * dzwonków abonenckich
     *
     */
    public void resetCallTransfersRequest() {
        // Clears all forwarding targets and sets both forwarding delays to 5, then refreshes the
        // view.
        IExtensions ie = model.getExtensions();
        for (int i = 0; i < ie.size(); ++i) {
            IExtension get = ie.get(i);
            if (!get.getNumber().isEmpty()) {
                get.setFwdAllCalls("");
                get.setFwdTimeToAnwser(5);
                get.setFwdBusy("");
                get.setFwdNoAnwser("");
                get.setFwdUnavailable("");
                get.setFwdTimeUnavailable(5);
            }
        }
        updateViewRequest();
    }

    /**
     * zwraca numer skrzynki globalnej
     *
     * @return numer skrzynki globalnej
     */
    public String getVoiceMailNumber() {
        return model.getVoiceMailGlobal().getLocalAccessNumber();
    }

    /**
     * All four forwarding kinds use the same number validation rule.
     */
    boolean isValidFwdAllCalls(String number) {
        return model.isValidExtMoveNumber(number);
    }

    boolean isValidFwdBusy(String number) {
        return model.isValidExtMoveNumber(number);
    }

    boolean isValidFwdNoAnwser(String number) {
        return model.isValidExtMoveNumber(number);
    }

    boolean isValidFwdUnavailable(String number) {
        return model.isValidExtMoveNumber(number);
    }
}
