/*
 * Feeds the tariff-assignment view with the tariff names for its choice list and one row per CO
 * line whose location does not start with 0.31., giving its location, description and assigned
 * tariff. rowLines maps view rows back to CO line indexes and is rebuilt on every refresh. Choices
 * in the view are one-based against the model's zero-based assignment, so view 0 stands for an
 * unassigned line.
 */
package pl.solletec.Libra.LibraPC.panels.tariffication.assignments;

import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class TariffsAssignmentController {

    public interface ITariffsAssignmentView {
        
        public void updateAssignments(List<String> locations, List<String> descriptions, List<Integer> assignments);
        
        public void updateTariffs(String[] tariffNames);
        
    }
    private ITariffsAssignmentView view = null;
    /**
     * Both are taken from PbxModel.Instance() when the controller is created.
     */
    private final ITariffication model = PbxModel.Instance().getTariffication(); 
    private final IPbxModel pbxmodel = PbxModel.Instance(); 
    private final List<Integer> rowLines = new ArrayList<Integer>();
    
    public boolean refreshRequest() {
        refreshAssignment();
        return true;
    }
    
    /**
     * id is a view row, mapped through the last refresh's rowLines; type 1 stores tariff 0 and
     * type 0 stores -1.
     */
    public boolean changeTariffRequest(int id, int type) {
        model.getAssigments().setAssignment(rowLines.get(id), type-1);
        return true;
    }

    /**
     * Rebuilding picks up the translated label for unassigned lines.
     */
    protected void localeChangeRequest() {
        refreshAssignment();
    }
    
    
    private void refreshAssignment() {
        int size = model.getTariffs().size();
        String [] tariffs = new String[size];
        for(int i=0; i < size; i++)
            tariffs[i] = model.getTariffs().get(i).getName();
        
        view.updateTariffs(tariffs);
        size = pbxmodel.getCoLines().size();
        
        List<String> loc = new ArrayList<String>();
        List<String> desc = new ArrayList<String>();
        List<Integer> tar = new ArrayList<Integer>();
        rowLines.clear();
        String nieprzypisanyStr = I18UIManager.getString("NIEPRZYPISANY", "Nieprzypisany");
        for(int i=0; i < size; i++) {
            String _loc = pbxmodel.getCoLines().get(i).getLocation();
            // Skipped lines get no row; rowLines keeps the line index of each view row.
            if(!_loc.startsWith("0.31.")) // lines at location 0.31.* are skipped
            {
                rowLines.add(i);
                loc.add(LocationToolbox.toNonZeroBasedIndexStringOrVoip(_loc, nieprzypisanyStr));
                desc.add(pbxmodel.getCoLines().get(i).getDescription());

                // A NullPointerException from the lookup counts as no assignment: -1 is appended
                // to the model's assignments and the row shows 0, the same as -1 + 1.
                try {
                    tar.add(1 + model.getAssigments().getAssignment(i));
                } catch(NullPointerException e) {
                    model.getAssigments().addAssignment(-1);
                    tar.add(0); // zero odpowiada pierwszej (w kolei) opcji z listy
                }
            }
        }
        view.updateAssignments(loc, desc, tar);
    }

    /**
     * The view must be set before refreshAssignment, which calls it straight away.
     */
    public TariffsAssignmentController(TariffsAssignmentController.ITariffsAssignmentView view) {
        this.view = view;
        refreshAssignment();
    }
}
