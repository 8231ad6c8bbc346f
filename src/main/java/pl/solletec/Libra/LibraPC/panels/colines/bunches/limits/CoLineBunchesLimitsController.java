/*
 * Supplies a bunch limits table with data from the shared PbxModel and writes single limit edits
 * back to it. updateViewRequest gathers the traffic scheme names and, for each bunch, its name,
 * outgoing limit, total incoming limit and per-scheme incoming limits, then hands both lists to
 * the view. The constructor does not do this, so the view has to request the first fill itself.
 * The setters address bunches and schemes by the same list positions used in that snapshot.
 */
package pl.solletec.Libra.LibraPC.panels.colines.bunches.limits;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class CoLineBunchesLimitsController {

    private final ICoLineBunchesLimitsView view;

    /**
     * itsLimitsIn holds one incoming limit per traffic scheme, indexed like the scheme list; the
     * view shows a limit of -1 as an empty cell.
     */
    public static class CoLineBunchLimitsData {

        public String name;
        public Integer limitOut;
        public Integer limitIn;
        public Integer[] itsLimitsIn;

        public CoLineBunchLimitsData(String name, Integer limitOut, Integer limitIn, Integer[] itsLimitsIn) {
            this.name = name;
            this.limitOut = limitOut;
            this.limitIn = limitIn;
            this.itsLimitsIn = itsLimitsIn;
        }
    }

    public static class CoLineClassData {

        public String name;

        public CoLineClassData(String name) {
            this.name = name;
        }
    }
    private final IPbxModel model = PbxModel.Instance();

    public CoLineBunchesLimitsController(ICoLineBunchesLimitsView view) {
        this.view = view;
    }

    public void updateViewRequest() {
        ArrayList<CoLineClassData> coLineClassDatas = new ArrayList<CoLineClassData>();
        ITrafficSchemes coLinesClasses = model.getTrafficSchemes();
        for (int i = 0; i < coLinesClasses.size(); ++i) {
            coLineClassDatas.add(new CoLineClassData(coLinesClasses.get(i).getName()));
        }

        ArrayList<CoLineBunchLimitsData> bunchLimitsDatas = new ArrayList<CoLineBunchLimitsData>();
        ICoLineBunches bunches = model.getCoLineBunches();
        for (int i = 0; i < bunches.size(); ++i) {
            ICoLineBunch bunch = bunches.get(i);
            bunchLimitsDatas.add(new CoLineBunchLimitsData(bunch.getName(), bunch.getLimitOut(), bunch.getLimitIn(), bunch.getItsLimitsIn()));
        }
        view.updateView(bunchLimitsDatas, coLineClassDatas);
    }

    /**
     * Package-private setters called from the view panel's table listener; bunchId is the bunch's
     * position in the model list, and the view passes -1 for an emptied cell.
     */
    void setLimitOut(int bunchId, Integer value) {
        model.getCoLineBunches().get(bunchId).setLimitOut(value);
    }

    void setLimitIn(int bunchId, Integer value) {
        model.getCoLineBunches().get(bunchId).setLimitIn(value);
    }

    /**
     * The scheme index comes first and the bunch index second; the value is set on the bunch,
     * keyed by the scheme index.
     */
    void setItsLimitIn(int classId, int bunchId, Integer value) {
        model.getCoLineBunches().get(bunchId).setItsLimitIn(classId, value);
    }

    public interface ICoLineBunchesLimitsView extends IPTab {

        void updateView(ArrayList<CoLineBunchLimitsData> bunchLimitsDatas, ArrayList<CoLineClassData> coLineClassDatas);
    }
}
