/*
 * Manages the list of tariff sets in the tariffication model and keeps the numbers that refer to
 * them consistent. Each change goes straight to the shared model, after which refresh sends the
 * names to the view in model order. A set's position in that list is the number that assignments
 * and preselections store. isTariffUsed reports where a set is referenced. removeTariffRequest
 * stops table editing, removes the set and renumbers every reference so each one still points at
 * the same set.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.tariffs;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IAssignments;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPreselections;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffs;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariff;

/**
 * Controller of the tariff sets list: adds, removes and renames tariff sets.
 * Tariff set numbers in assignments and preselection count from 0, -1 means none.
 */
public class TariffsSetsController {

    /**
     * Where the tariff set to be removed is used.
     */
    public enum TariffUsage {
        /**
         * Result of isTariffUsed: no use, assignments only, preselections only, or both.
         */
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
    /**
     * The tariffication model from PbxModel.Instance(), the same one TariffsSetController edits.
     */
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
        // A name's index in this array is the tariff number used in assignments and preselections.
        view.updateSets(names);
    }

    /**
     * A name that already exists is not added a second time.
     */
    public void addTariffRequest(String name) {
        // A null from getByName means the name is free. The view is refreshed even when nothing
        // was added.
        if (model.getTariffs().getByName(name) == null) {
            model.getTariffs().add(new Tariff(name));
        }
        refresh();
    }

    /**
     * Renaming to the name of another tariff set is refused.
     */
    public boolean changeTariffNameRequest(int idx, String name) {
        ITariffs tariffs = model.getTariffs();
        // Null or blank names and numbers outside the list are refused.
        if (name == null || name.trim().isEmpty() || idx < 0 || idx >= tariffs.size()) {
            return false;
        }
        for (int i = 0; i < tariffs.size(); i++) {
            // Names are compared case-sensitively. Keeping the set's own name passes, since its
            // own index is skipped.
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
        // Null entries are skipped; the unboxed comparison needs a value.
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
     * Removes a tariff set; assignments and preselections that used it get -1 (none),
     * and the numbers of the later tariff sets drop by one.
     */
    public void removeTariffRequest(int idx) {
        ITariffs tariffs = model.getTariffs();
        if (idx < 0 || idx >= tariffs.size()) {
            return;
        }
        // An open cell edit is finished while the rows still have their old numbers.
        view.stopTableEditing();
        tariffs.remove(tariffs.get(idx));

        IAssignments assignments = model.getAssigments();
        for (int i = 0; i < assignments.getAssignmentsTable().size(); i++) {
            Integer a = assignments.getAssignment(i);
            if (a == null) {
                continue;
            }
            // Example: removing set 1 from sets 0, 1, 2 turns references to 1 into -1 and
            // references to 2 into 1, while references to 0 and -1 stay.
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
