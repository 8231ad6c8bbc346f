/*
 * Exposes the shared PBX model's ISDN PRA records to a view and writes the view's edits back into
 * them. getCurrentData copies every PRA, in model order, into an IsdnPRAsData row, taking each
 * row's description from the CO line at the same location, and updateViewRequest pushes that list
 * to the view. Each setter writes to the PRA at a list index, so the view's row index must match
 * the record's position in model.getIsdnPRAs(). getId turns a displayed location back into that
 * index, and the option-list methods build combo contents from operation modes, MSN/DDI tables and
 * NumberType.
 */
package pl.solletec.Libra.LibraPC.panels.isdn.pra;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationMode;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRA;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.NumberType;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class IsdnPRAsController {

    /**
     * The view is refreshed by replacing its whole list of rows, not by updating single rows.
     */
    public static interface IIsdnPRAView extends IPTab {

        void updateView(ArrayList<IsdnPRAsController.IsdnPRAsData> data);
    }

    /**
     * A read-only snapshot of one PRA: every field is set once in the constructor and there are no
     * setters, so later model edits show up only in a freshly built row.
     */
    public static class IsdnPRAsData {

        private String location;
        private String description;
        private Integer channels;
        private Integer monitorPriority;
        private Integer monitorCounter;
        private Boolean isMonitorWorkModeEnabled;
        private Integer monitorWorkMode_id;
        private Boolean isMonitorMsnDdiEnabled;
        private Integer monitorMsnDdiBefore_id;
        private Integer monitorMsnDdiAfter_id;
        private Integer syncPriority;
        private Boolean isCrcSyncEnabled;
        private Boolean isNetSideEnabled;
        private Boolean dialPlanOutEnabled;
        private String dialPlanOut;
        private Boolean dialPlanInEnabled;
        private String dialPlanIn;
        private Integer typeCalledNumberIdx;
        private Integer typeCallingNumberIdx;
        private Boolean isMasterMode;
        private Boolean isConnectAckEnabled;
        private Boolean isRedirectingNumberEnabled;

        public IsdnPRAsData(IsdnPRA ipra, IPbxModel model) {
            // Converts the model's location for display; getId applies toZeroBasedIndexString
            // before comparing with model locations, so the two conversions must stay inverse for
            // lookups by location to work.
            this.location = LocationToolbox.toNonZeroBasedIndexString(ipra.getLocation(), "");
            // A missing CO line anywhere in this chain raises NullPointerException, which leaves
            // the description empty instead of aborting the whole list.
            try {
                this.description = model.getCoLines().getByLocation(ipra.getLocation()).getDescription();
            } catch (NullPointerException npe) {
                this.description = "";
            }
            this.channels = ipra.getChannels();
            this.monitorPriority = ipra.getMonitorPriority();
            this.monitorCounter = ipra.getMonitorCounter();
            this.isMonitorWorkModeEnabled = ipra.isMonitorWorkModeEnabled();
            this.monitorWorkMode_id = ipra.getMonitorWorkMode_id();
            this.isMonitorMsnDdiEnabled = ipra.isMonitorMsnDdiEnabled();
            this.monitorMsnDdiBefore_id = ipra.getMonitorMsnDdiBefore_id();
            this.monitorMsnDdiAfter_id = ipra.getMonitorMsnDdiAfter_id();

            this.isCrcSyncEnabled = ipra.getIsCrcSyncEnabled();
            this.isNetSideEnabled = ipra.isNetSideEnabled();
            this.syncPriority = ipra.getSyncPriority();

            this.dialPlanOut = ipra.getDialplanOut();
            this.dialPlanOutEnabled = ipra.isDialplanOutEnabled();

            this.dialPlanIn = ipra.getDialplanIn();
            this.dialPlanInEnabled = ipra.isDialplanInEnabled();

            this.typeCalledNumberIdx = ipra.getTypeCalledNumberIdx();
            this.typeCallingNumberIdx = ipra.getTypeCallingNumberIdx();

            this.isMasterMode = ipra.isMasterMode();

            this.isConnectAckEnabled = ipra.getIsConnectAckEnabled();
            this.isRedirectingNumberEnabled = ipra.getIsRedirectingNumberEnabled();

        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }

        public Integer getChannels() {
            return channels;
        }

        public Boolean getIsCrcSyncEnabled() {
            return isCrcSyncEnabled;
        }

        public Boolean isNetSideEnabled() {
            return isNetSideEnabled;
        }

        public Integer getMonitorPriority() {
            return monitorPriority;
        }

        public Integer getMonitorCounter() {
            return monitorCounter;
        }

        public Boolean isMonitorWorkModeEnabled() {
            return isMonitorWorkModeEnabled;
        }

        public Integer getMonitorWorkMode_id() {
            return monitorWorkMode_id;
        }

        public Boolean isMonitorMsnDdiEnabled() {
            return isMonitorMsnDdiEnabled;
        }

        public Integer getMonitorMsnDdiBefore_id() {
            return monitorMsnDdiBefore_id;
        }

        public Integer getMonitorMsnDdiAfter_id() {
            return monitorMsnDdiAfter_id;
        }

        public Integer getSyncPriority() {
            return syncPriority;
        }

        public String getDialplanOut() {
            return dialPlanOut;
        }

        public Boolean isDialplanOutEnabled() {
            return dialPlanOutEnabled;
        }

        public Integer getTypeCalledNumberIdx() {
            return typeCalledNumberIdx;
        }

        public Integer getTypeCallingNumberIdx() {
            return typeCallingNumberIdx;
        }

        public Boolean getIsMasterMode() {
            return isMasterMode;
        }

        public String getDialplanIn() {
            return dialPlanIn;
        }

        public Boolean isDialplanInEnabled() {
            return dialPlanInEnabled;
        }

        public Boolean getIsConnectAckEnabled() {
            return isConnectAckEnabled;
        }

        public Boolean getIsRedirectingNumberEnabled() {
            return isRedirectingNumberEnabled;
        }
    }
    /**
     * Fetched from PbxModel.Instance() when the controller is created, so every read and write
     * here goes to that one shared model object.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IIsdnPRAView view;

    public IsdnPRAsController(IIsdnPRAView view) {
        this.view = view;
    }

    /**
     * Builds a new snapshot on each call, so calling it after a setter is how an edit becomes
     * visible in the view.
     */
    public void updateViewRequest() {
        view.updateView(getCurrentData());
    }

    /**
     * Builds one row per PRA in index order, so row i corresponds to model index i as the setters
     * expect; an empty PRA list yields an empty list.
     */
    public ArrayList<IsdnPRAsData> getCurrentData() {
        ArrayList<IsdnPRAsData> data = new ArrayList<>();
        IIsdnPRAs iipras = model.getIsdnPRAs();
        for (int i = 0; i < iipras.size(); i++) {
            data.add(new IsdnPRAsData(iipras.get(i), model));
        }
        return data;
    }

    /**
     * Entry 0 is the localized NONE label, followed by exactly six modes labelled by letter: 65 +
     * i gives 'A' to 'F', so i = 2 yields "C: " plus that mode's name. The result always has seven
     * entries, and getOperationMode is called for indexes 0 to 5.
     */
    public String[] getOpModeNames() {
        ArrayList<String> modeNames = new ArrayList<>();
        modeNames.add(I18UIManager.getString("NONE", "Brak"));
        for (int i = 0; i < 6; i++) {
            IOperationMode mode = model.getOperationModes().getOperationMode(i);
            modeNames.add(((char) (65 + i)) + ": " + mode.getName());
        }
        return modeNames.toArray(new String[modeNames.size()]);
    }

    /**
     * Entry 0 is the localized NONE label, followed by each table name in model order, so the
     * array is one longer than the table list.
     */
    public String[] getMsnDdiTables() {
        ArrayList<String> tables = new ArrayList<>();
        tables.add(I18UIManager.getString("NONE", "Brak"));
        for (int i = 0; i < model.getMsnDdiTables().size(); i++) {
            String name = model.getMsnDdiTables().get(i).getName();
            tables.add(name);
        }
        String[] tablesArr = new String[tables.size()];
        return tables.toArray(tablesArr);
    }

    /**
     * The description is stored on the CO line, not on the PRA, so the PRA's location is looked up
     * first and used to find the CO line. Unlike the row constructor, this path does not catch a
     * missing CO line.
     */
    public void setDescription(Integer index, String description) {
        String location = model.getIsdnPRAs().get(index).getLocation();
        model.getCoLines().getByLocation(location).setDescription(description);
    }

    /**
     * This and the following setters write the value straight into the PRA at the given index,
     * without checking the value or the index, and do not refresh the view.
     */
    public void setChannels(Integer index, Integer channels) {
        model.getIsdnPRAs().get(index).setChannels(channels);
    }

    public void setIsCrcSyncEnabled(Integer index, Boolean isCrcSyncEnabled) {
        model.getIsdnPRAs().get(index).setIsCrcSyncEnabled(isCrcSyncEnabled);
    }

    public void setNetSideEnabled(Integer index, Boolean isNetSideEnabled) {
        model.getIsdnPRAs().get(index).setNetSideEnabled(isNetSideEnabled);
    }

    public void setMonitorPriority(Integer index, Integer monitorPriority) {
        model.getIsdnPRAs().get(index).setMonitorPriority(monitorPriority);
    }

    public void setMonitorCounter(Integer index, Integer monitorCounter) {
        model.getIsdnPRAs().get(index).setMonitorCounter(monitorCounter);
    }

    public void setMonitorWorkModeEnabled(Integer index, Boolean isMonitorWorkModeEnabled) {
        model.getIsdnPRAs().get(index).setMonitorWorkModeEnabled(isMonitorWorkModeEnabled);
    }

    public void setMonitorWorkMode_id(Integer index, Integer monitorWorkMode_id) {
        model.getIsdnPRAs().get(index).setMonitorWorkMode_id(monitorWorkMode_id);
    }

    public void setMonitorMsnDdiEnabled(Integer index, Boolean isMonitorMsnDdiEnabled) {
        model.getIsdnPRAs().get(index).setMonitorMsnDdiEnabled(isMonitorMsnDdiEnabled);
    }

    public void setMonitorMsnDdiBefore_id(Integer index, Integer monitorMsnDdiBefore_id) {
        model.getIsdnPRAs().get(index).setMonitorMsnDdiBefore_id(monitorMsnDdiBefore_id);
    }

    public void setMonitorMsnDdiAfter_id(Integer index, Integer monitorMsnDdiAfter_id) {
        model.getIsdnPRAs().get(index).setMonitorMsnDdiAfter_id(monitorMsnDdiAfter_id);
    }

    public void setSyncPriority(Integer index, Integer syncPriority) {
        model.getIsdnPRAs().get(index).setSyncPriority(syncPriority);
    }

    public void setDialplanOutRequest(Integer index, String dialplan) {
        model.getIsdnPRAs().get(index).setDialplanOut(dialplan);
    }

    public void setDialplanInRequest(Integer index, String dialplan) {
        model.getIsdnPRAs().get(index).setDialplanIn(dialplan);
    }

    public void setDialplanOutEnabledRequest(Integer index, Boolean enabled) {
        model.getIsdnPRAs().get(index).setDialplanOutEnabled(enabled);
    }

    public void setDialplanInEnabledRequest(Integer index, Boolean enabled) {
        model.getIsdnPRAs().get(index).setDialplanInEnabled(enabled);
    }

    /**
     * Stores the int index as given; getNumberingPlanTypesRequest supplies the matching name list.
     */
    public void changeTypeCalledNumberIdxRequest(int index, int type) {
        model.getIsdnPRAs().get(index).setTypeCalledNumberIdx(type);
    }

    public void changeTypeCallingNumberIdxRequest(int index, int type) {
        model.getIsdnPRAs().get(index).setTypeCallingNumberIdx(type);
    }

    /**
     * Lists one name per NumberType constant in values() order and has no NONE entry, unlike the
     * other option lists.
     */
    public String[] getNumberingPlanTypesRequest() {
        ArrayList<String> typesStr = new ArrayList<>();
        for (NumberType type : NumberType.values()) {
            typesStr.add(type.getName());
        }
        String[] numberingTypes = new String[typesStr.size()];
        typesStr.toArray(numberingTypes);
        return numberingTypes;
    }

    /**
     * Takes primitives, unlike most setters here, so a null Boolean from a caller fails on
     * unboxing before this method runs.
     */
    public void setMasterModeRequest(int index, boolean enabled) {
        model.getIsdnPRAs().get(index).setMasterMode(enabled);
    }

    public void setIsConnectAckEnabled(Integer index, Boolean enabled) {
        model.getIsdnPRAs().get(index).setIsConnectAckEnabled(enabled);
    }

    public void setIsRedirectingNumberEnabled(Integer index, Boolean enabled) {
        model.getIsdnPRAs().get(index).setIsRedirectingNumberEnabled(enabled);
    }

    /**
     * Converts the displayed location back to the model's form, then does a linear search; it
     * returns the first matching index, or -1 when no PRA has that location.
     */
    public int getId(String location) {
        location = LocationToolbox.toZeroBasedIndexString(location, "ERR");
        for (int i = 0; i < model.getIsdnPRAs().size(); i++) {
            if (location.equals(model.getIsdnPRAs().get(i).getLocation())) {
                return i;
            }
        }
        return -1;
    }
}
