/*
 * Serves the LCR tables panel from the shared PBX model. Each LCR table in the model is one tab,
 * and updateViewRequest copies every table's entries into plain data objects and sends them all to
 * the view at once. The view's requests name an entry by table index and row index. Adds and
 * removes refresh the view; field setters and removeAllEntriesRequest change only the model.
 */
package pl.solletec.Libra.LibraPC.panels.trafficdistribution.lcr;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCREntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCREntry;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCREntry;

public class LCRTablesController {
    public interface ILCRTablesView extends IPTab {

        public void updateView(LCREntriesData[] data);
    }
    private final IPbxModel model;
    private final ILCRTablesView view;

    public static class LCREntriesData {

        /**
         * Snapshot of one entry: the incoming prefix, the primary number and bunch, and the
         * alternate number and bunch.
         */
        public static class LCREntryData {

            public String numberIn;
            public String numberOut;
            public Integer coLinesBunch_idOut;
            public String numberOutAlter;
            public Integer coLinesBunch_idOutAlter;

            public LCREntryData(ILCREntry entry) {
                numberIn = entry.getNumberIn();
                numberOut = entry.getNumberOut();
                coLinesBunch_idOut = entry.getCoLinesBunch_idOut();
                numberOutAlter = entry.getNumberOutAlter();
                coLinesBunch_idOutAlter = entry.getCoLinesBunch_idOutAlter();
            }
        }
        public ArrayList<LCREntryData> list = new ArrayList<LCREntryData>();

        public LCREntriesData(ILCREntries entries) {
            for (int i = 0; i < entries.size(); i++) {
                list.add(new LCREntryData(entries.get(i)));
            }
        }
    }

    public LCRTablesController(ILCRTablesView view) {
        this.model = PbxModel.Instance();
        this.view = view;
    }

    public void updateViewRequest() {
        // Position i holds table i, which matches tab i in the panel because both come from the
        // same table list in order.
        LCREntriesData[] data = new LCREntriesData[model.getLCRTabs().size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = new LCREntriesData(model.getLCRTabs().get(i));
        }
        this.view.updateView(data);
    }

    public ArrayList<String> getCoLineBunches() {
        ICoLineBunches iclb = model.getCoLineBunches();
        // Names come in model order, so position i holds bunch i's name.
        ArrayList<String> bunches = new ArrayList<String>(iclb.size());
        for (int i = 0; i < iclb.size(); i++) {
            bunches.add(iclb.get(i).getName());
        }
        return bunches;
    }

    public ArrayList<String> getLcrTabs() {
        ArrayList<String> tabs = new ArrayList<String>();
        for (int i = 0; i < model.getLCRTabs().size(); i++) {
            // Each label is a localized word plus a one-based number; table index 0 gives a label
            // ending in 1.
            tabs.add(I18UIManager.getString("LCR_TAB", "Tablica") + " " + Integer.toString(i + 1));
        }
        return tabs;
    }

    /**
     * Exact match on numberIn within one table only; other tables may hold the same prefix.
     */
    public boolean existsPrefix(int tabIdx, String prefix) {
        for (ILCREntry ilcre : model.getLCRTabs().get(tabIdx)) {
            if (ilcre.getNumberIn().equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    public void addEntryRequest(int tabIdx, String prefix) {
        // A new entry starts with empty output numbers, bunch 0 for the primary route and 32 for
        // the alternate.
        LCREntry lcre = new LCREntry();
        lcre.setNumberIn(prefix);
        lcre.setNumberOut("");
        lcre.setCoLinesBunch_idOut(0);
        lcre.setNumberOutAlter("");
        lcre.setCoLinesBunch_idOutAlter(32);
        model.getLCRTabs().get(tabIdx).add(lcre);
        updateViewRequest();
    }

    public void removeEntryRequest(int tabIdx, int index) {
        model.getLCRTabs().get(tabIdx).remove(index);
        updateViewRequest();
    }

    public void removeAllEntriesRequest(int tabIdx) {
        // Unlike removeEntryRequest, no view refresh follows.
        model.getLCRTabs().get(tabIdx).clear();
    }

    public void setNumberInRequest(int tabIdx, int index, String s) {
        model.getLCRTabs().get(tabIdx).get(index).setNumberIn(s);
    }

    public void setNumberOutRequest(int tabIdx, int index, String s) {
        model.getLCRTabs().get(tabIdx).get(index).setNumberOut(s);
    }

    public void setNumberOutAlterRequest(int tabIdx, int index, String s) {
        model.getLCRTabs().get(tabIdx).get(index).setNumberOutAlter(s);
    }

    public void setCoLinesBunch_idOutRequest(int tabIdx, int index, Integer i) {
        model.getLCRTabs().get(tabIdx).get(index).setCoLinesBunch_idOut(i);
    }

    public void setCoLinesBunch_idOutAlterRequest(int tabIdx, int index, Integer i) {
        model.getLCRTabs().get(tabIdx).get(index).setCoLinesBunch_idOutAlter(i);
    }

    public boolean canAddMoreEntriesRequest() {
        // Compares 2048 with the count returned by the table list's getLCREntries, not with the
        // size of one tab.
        return model.getLCRTabs().getLCREntries() < 2048;
    }
}
