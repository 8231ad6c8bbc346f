package pl.solletec.Libra.LibraPC.panels.tariffication.tariffs;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IAssignments;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPreselections;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffs;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariff;

/**
 * Kontroler listy taryfikatorów: dodaje, usuwa i zmienia nazwy taryfikatorów.
 * Numery taryfikatorów w przypisaniach i preselekcji liczone są od 0, -1 oznacza brak.
 */
public class TariffsSetsController {

    /**
     * Gdzie jest używany taryfikator, który ma zostać usunięty.
     */
    public enum TariffUsage {
        NONE,
        ASSIGN,
        PRESELECTION,
        BOTH
    }

    public interface ITariffsSetsView {

        void updateSets(String[] list);

        void stopTableEditing();
    }

    private final ITariffsSetsView view;
    private final ITariffication model = PbxModel.Instance().getTariffication();

    public TariffsSetsController(ITariffsSetsView view) {
        this.view = view;
        refresh();
    }

    public void refreshRequest() {
        refresh();
    }

    private void refresh() {
        ITariffs tariffs = model.getTariffs();
        String[] names = new String[tariffs.size()];
        for (int i = 0; i < tariffs.size(); i++) {
            names[i] = tariffs.get(i).getName();
        }
        view.updateSets(names);
    }

    /**
     * Nazwa już istniejąca nie jest dodawana drugi raz.
     */
    public void addTariffRequest(String name) {
        if (model.getTariffs().getByName(name) == null) {
            model.getTariffs().add(new Tariff(name));
        }
        refresh();
    }

    /**
     * Zmiana nazwy na nazwę innego taryfikatora jest odrzucana.
     */
    public boolean changeTariffNameRequest(int idx, String name) {
        ITariffs tariffs = model.getTariffs();
        if (name == null || name.trim().isEmpty() || idx < 0 || idx >= tariffs.size()) {
            return false;
        }
        for (int i = 0; i < tariffs.size(); i++) {
            if (i != idx && tariffs.get(i).getName().equals(name)) {
                return false;
            }
        }
        tariffs.get(idx).setName(name);
        return true;
    }

    public TariffUsage isTariffUsed(int idx) {
        boolean assign = false;
        boolean preselection = false;

        IAssignments assignments = model.getAssigments();
        for (Integer a : assignments.getAssignmentsTable()) {
            if (a != null && a == idx) {
                assign = true;
                break;
            }
        }
        IPreselections preselections = model.getPreselections();
        for (int i = 0; i < preselections.size(); i++) {
            Integer t = preselections.get(i).getTariffId();
            if (t != null && t == idx) {
                preselection = true;
                break;
            }
        }
        if (assign && preselection) {
            return TariffUsage.BOTH;
        } else if (assign) {
            return TariffUsage.ASSIGN;
        } else if (preselection) {
            return TariffUsage.PRESELECTION;
        }
        return TariffUsage.NONE;
    }

    /**
     * Usuwa taryfikator; przypisania i preselekcje, które go używały, dostają -1 (brak),
     * a numery dalszych taryfikatorów zmniejszają się o jeden.
     */
    public void removeTariffRequest(int idx) {
        ITariffs tariffs = model.getTariffs();
        if (idx < 0 || idx >= tariffs.size()) {
            return;
        }
        view.stopTableEditing();
        tariffs.remove(tariffs.get(idx));

        IAssignments assignments = model.getAssigments();
        for (int i = 0; i < assignments.getAssignmentsTable().size(); i++) {
            Integer a = assignments.getAssignment(i);
            if (a == null) {
                continue;
            }
            if (a == idx) {
                assignments.setAssignment(i, -1);
            } else if (a > idx) {
                assignments.setAssignment(i, a - 1);
            }
        }
        IPreselections preselections = model.getPreselections();
        for (int i = 0; i < preselections.size(); i++) {
            Integer t = preselections.get(i).getTariffId();
            if (t == null) {
                continue;
            }
            if (t == idx) {
                preselections.get(i).setTariffId(-1);
            } else if (t > idx) {
                preselections.get(i).setTariffId(t - 1);
            }
        }
        refresh();
    }
}
