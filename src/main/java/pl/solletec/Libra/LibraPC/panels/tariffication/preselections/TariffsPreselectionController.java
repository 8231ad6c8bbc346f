/*
 * Carries the view's edit requests into the tariffication part of the PBX model singleton. After
 * each request, refreshPreselection sends all tariff names and preselections back to the view.
 * Tariff ids are shifted by one in each direction because the view's list has an extra entry at
 * index 0, which stands for id -1.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.preselections;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class TariffsPreselectionController {

    private ITariffsPreselectionView view = null;
    private ITariffication model = PbxModel.Instance().getTariffication();

    public boolean refreshPreselectionRequest() {
        refreshPreselection();
        return true;
    }

    /**
     * Rejects a name already used by any preselection, the edited one included. A rejection still
     * refreshes, so the view drops the edit.
     */
    public boolean changeNameRequest(int id, String name) {

        for (int i = 0; i < model.getPreselections().size(); i++) {

            if (name.equals(model.getPreselections().get(i).getName())) {

                refreshPreselection();
                return false;
            }
        }

        model.getPreselections().get(id).setName(name);

        refreshPreselection();
        return true;
    }

    /**
     * Applies the same duplicate rule to prefixes.
     */
    public boolean changePrefixRequest(int id, String no) {

        for (int i = 0; i < model.getPreselections().size(); i++) {


            if (no.equals(model.getPreselections().get(i).getPrefix())) {

                refreshPreselection();
                return false;
            }
        }

        model.getPreselections().get(id).setPrefix(no);

        refreshPreselection();
        return true;
    }

    public boolean changeTariffRequest(int id, int type) {

        // Index 0 ("BRAK") becomes id -1; index 3 becomes id 2. The index is not checked.
        model.getPreselections().get(id).setTariffId(type - 1);

        refreshPreselection();
        return true;
    }

    private void refreshPreselection() {
        int size = this.model.getTariffs().size();
        String[] tariffs = new String[size];
        for (int i = 0; i < size; i++) {
            tariffs[i] = this.model.getTariffs().get(i).getName();
        }
        // Tariffs are sent first because updatePreselection looks up each tariff name by index in
        // this list.
        this.view.updateTariffs(tariffs);

        size = this.model.getPreselections().size();
        String[] name = new String[size];
        String[] no = new String[size];
        int[] tariff = new int[size];

        for (int i = 0; i < size; i++) {
            name[i] = this.model.getPreselections().get(i).getName();
            no[i] = this.model.getPreselections().get(i).getPrefix();
            tariff[i] = this.model.getPreselections().get(i).getTariffId() + 1;
        }

        this.view.updatePreselection(name, no, tariff);
    }

    public interface ITariffsPreselectionView {

        void updatePreselection(String[] name, String no[], int tariff[]);

        void updateTariffs(String[] list);
    }

    public TariffsPreselectionController(ITariffsPreselectionView view) {
        this.view = view;
        // The view must already be able to accept both updates when it builds the controller.
        refreshPreselection();
    }
}
