/*
 * Feeds the boss view: lists traffic scheme names and splits extensions into those without a
 * scheme (-1) and those with one, then pushes both to the IBossView. Extensions are identified by
 * their position in the model's extension list (extKey), which the view sends back in add, delete
 * and scheme-change requests. Add and delete refresh the view afterwards; scheme changes do not.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.boss;

import java.util.ArrayList;
import java.util.List;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.swing.table.IContainsTable;
import pl.solletec.Libra.LibraPC.toolbox.TagItem;

public class BossController {

    public interface IBossView extends IPTab, IContainsTable {

        public void updateTrafficSchemes(List<String> schemeNames);

        public void updateView(List<TagItem> noTrafficItems,
                List<AssignData> trafficItems, boolean noTrafficSchemes);
    }

    /**
     * One extension that has a scheme: extKey is its index in the extension list, and
     * trafficSchemeIdx is an index into the scheme names sent by updateTrafficSchemes.
     */
    public static class AssignData {

        public int extKey;
        public String number;
        public int trafficSchemeIdx;

        public AssignData(int extKey, String number, int trafficSchemeIdx) {
            this.extKey = extKey;
            this.number = number;
            this.trafficSchemeIdx = trafficSchemeIdx;
        }
    }
    private final IBossView view;
    private final IPbxModel model = PbxModel.Instance();

    public BossController(IBossView view) {
        this.view = view;
    }

    void updateViewRequest() {
        
        // schemes list
        List<String> trafficSchemes = new ArrayList<String>();
        ITrafficSchemes ts = model.getTrafficSchemes();
        for (int i = 0; i < ts.size(); ++i) {
            TrafficScheme get = ts.get(i);
            trafficSchemes.add(get.getName());
        }
        view.updateTrafficSchemes(trafficSchemes);

        // available or no traffic lists
        List<TagItem> dataNoTraffic = new ArrayList<TagItem>();
        List<AssignData> dataYesTraffic = new ArrayList<AssignData>();
        IExtensions extensions = model.getExtensions();
        for (int i = 0; i < extensions.size(); ++i) {
            IExtension get = extensions.get(i);
            // -1 marks no scheme; such extensions go out as TagItem(number, index), all others as
            // AssignData.
            if (get.getTrafficScheme() == -1) {
                dataNoTraffic.add(new TagItem(get.getNumber(), i));
            } else {
                dataYesTraffic.add(new AssignData(i, get.getNumber(), get.getTrafficScheme()));
            }
        }
        // The flag is true when no traffic scheme exists.
        view.updateView(dataNoTraffic, dataYesTraffic, model.getTrafficSchemes().isEmpty());
    }

    void addBossRequest(int extKey) {
        // Assigns the first scheme (index 0) by default.
        model.getExtensions().get(extKey).setTrafficScheme(0);
        updateViewRequest();
    }

    void deleteBossRequest(int extKey) {
        model.getExtensions().get(extKey).setTrafficScheme(-1);
        updateViewRequest();
    }

    /**
     * Changes only the model and always returns true; the view is not refreshed here.
     */
    boolean updateTrafficSchemeIdxRequest(int extKey, int idx) {
        model.getExtensions().get(extKey).setTrafficScheme(idx);
        return true;
    }
}
