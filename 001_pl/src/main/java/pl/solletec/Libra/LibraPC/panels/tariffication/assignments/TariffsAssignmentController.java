/*
 * Fills the tariff assignment view from the PBX model: the tariff names and, for each CO line, its
 * location label, description and assigned tariff. The model stores assignments zero-based with -1
 * for none, while the view works one-based with 0 for none, and the controller converts in both
 * directions. The view is refreshed on construction, on explicit request and on locale change.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.assignments;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class TariffsAssignmentController {

    private ITariffsAssignmentView view =null;    
    /**
     * Both models are captured once, when the controller is created.
     */
    private ITariffication model = PbxModel.Instance().getTariffication();
    private IPbxModel pbxmodel = PbxModel.Instance();

    /**
     * Always reports success.
     */
    public boolean refreshRequest() {
        refreshAssignment();
        return true;
    }

    /**
     * id is the CO line index read back by refreshAssignment; view type 3 stores 2 and type 0
     * stores -1.
     */
    public boolean changeTariffRequest(int id, int type) {
        model.getAssigments().setAssignment(id, type-1);
        return true;
    }

    protected void localeChangeRequest() {
        refreshAssignment();        
    }

    private void refreshAssignment() {
        int size = model.getTariffs().size();
        String[] tariffs = new String[size];

        for (int i = 0; i < size; i++) {
            tariffs[i] = model.getTariffs().get(i).getName();
        }
        view.updateTariffs(tariffs);

        // The following arrays are parallel, one slot per CO line in model order.
        size = pbxmodel.getCoLines().size();
        String[] loc = new String[size];
        String[] desc = new String[size];
        int[] tar = new int[size];

        String nieprzypisanyStr = I18UIManager.getString("NIEPRZYPISANY", "Nieprzypisany");

        for (int i = 0; i < size; i++) {
            String location = pbxmodel.getCoLines().get(i).getLocation();
            // The port is found by the line's location; when its string form is null the
            // unassigned label is shown.
            IColinePort icp = pbxmodel.getCoLinePortByLocation(location, true);
            loc[i] = pbxmodel.getLocationAsString( icp )==null? nieprzypisanyStr : pbxmodel.getLocationAsString( icp );
            desc[i] = pbxmodel.getCoLines().get(i).getDescription();
            try {
                // Stored 2 is shown as 3, stored -1 as 0.
                tar[i] = model.getAssigments().getAssignment(i)+1;
            } catch (NullPointerException e) {
                // A NullPointerException is treated as a missing assignment: -1 is appended to the
                // model and 0 shown.
                model.getAssigments().addAssignment(-1);
                tar[i] = 0;
            }
        }

        view.updateAssignments(loc, desc, tar);
    }

    /**
     * Tworzenie nowego obiektu kontrolera TariffsAssignmentController z ustawieniem tworzonego widoku
     * @param view widok tworzonego obiektu
     */
    public TariffsAssignmentController(ITariffsAssignmentView view){
        // The view must be set before refreshAssignment, which pushes data to it straight away.
        this.view = view;
        refreshAssignment();
    }


    public static interface ITariffsAssignmentView{

        /**
         * All three arrays share the same length and index, one entry per CO line.
         */
        void updateAssignments(String[] locations, String[] descriptions, int[] tariffs);

        void updateTariffs(String[] tariffNames);

    }
}
