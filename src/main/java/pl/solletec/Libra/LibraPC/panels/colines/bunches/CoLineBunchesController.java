/*
 * Keeps a view of CO line bunches in step with the shared PBX model singleton. Requests that add,
 * remove or rename a bunch change the model and then rebuild full snapshots of every CO line and
 * bunch, which are pushed to the view together with whether another bunch may be added. Selection
 * changes go to the model but are not pushed back to the view. A separate query collects every
 * place that refers to a bunch index into one multi-line text.
 */
package pl.solletec.Libra.LibraPC.panels.colines.bunches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.ports.LinkColinePort;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class CoLineBunchesController {

    /**
     * Snapshot of one bunch for the view; position i in the selection array matches CO line i in
     * the list sent with it, and the constructor clones the array so later writes to the caller's
     * array do not change this snapshot.
     */
    public static class CoLineBunchData {
        public CoLineBunchData(String name, Boolean[] coLinesSelections) {
            this.name = name;
            this.coLinesSelections = coLinesSelections.clone();
        }

        public String name;
        public Boolean[] coLinesSelections;
    }

    /**
     * Display pair for one CO line: the location as the user sees it, and a description that link
     * ports replace with the remote system's generated one.
     */
    public static class CoLineData {
        CoLineData(String location, String name) {
            this.location = location;
            this.name = name;
        }
        public String location;
        public String name;
    }

    /**
     * Always receives whole lists, never deltas, so an implementation can redraw from scratch on
     * every call.
     */
    public interface ICoLineBunchesView {
        void updateView(ArrayList<CoLineBunchData> bunches, ArrayList<CoLineData> coLines, boolean canAddBunch);
    }

    private final ICoLineBunchesView view;
    /**
     * Fetched once when the controller is built, so every request reads and writes the same
     * singleton model.
     */
    private final IPbxModel model = PbxModel.Instance();

    public CoLineBunchesController(ICoLineBunchesView view) {
        super();
        this.view = view;
        // The view gets its first snapshot before the constructor returns, so it must already be
        // able to render when it is passed in.
        updateView();
    }

    /**
     * Reads everything from the model on each call, so the view always reflects the model after
     * any change, including changes made elsewhere.
     */
    private void updateView() {

        ICoLines coLines = model.getCoLines();
        ArrayList<CoLineData> coLineData = new ArrayList<CoLineData>();

        for (int i = 0; i < coLines.size(); i++) {
            ICoLine coLine = coLines.get(i);
            coLineData.add(createCoLineData((coLine)));
        }


        ICoLineBunches bunches = model.getCoLineBunches();
        ArrayList<CoLineBunchData> bunchData = new ArrayList<CoLineBunchData>();

        for (int i = 0; i < bunches.size(); i++) {
            ICoLineBunch bunch = bunches.get(i);
            bunchData.add(createCoLineBunchData(bunch));
        }

        // Caps bunches at 32: with 31 existing the view may offer "add", with 32 it may not; the
        // add request itself does not check this limit.
        boolean canAddBunch = (model.getCoLineBunches().size() < 32);

        this.view.updateView(bunchData, coLineData, canAddBunch);
    }

    /**
     * Always reports success; any checks on the name or the bunch count are left to the model and
     * the view.
     */
    public boolean bunchAddRequest(String bunchName) {
        model.getCoLineBunches().createAndAddBunch(bunchName);
        updateView();
        return true;
    }

    public boolean bunchRemoveRequest(int bunchId) {
        // Removal goes through the model rather than the bunches collection, then the view is
        // rebuilt so the indices of later bunches shift down by one.
        model.removeBunch(bunchId);
        updateView();
        return true;
    }

    public boolean bunchNameChangeRequest(int bunchId, String newBunchName) {
        ICoLineBunches bunches = model.getCoLineBunches();
        ICoLineBunch coLineBunch = bunches.get(bunchId);
        coLineBunch.setName(newBunchName);
        updateView();
        return true;
    }

    /**
     * Does not rebuild the view, so the checkbox state the view already shows is treated as
     * current; the values are also printed to standard output.
     */
    public boolean bunchCoLineSelectionChangeRequest(int bunchIdx, int coLineIdx, boolean selected) {
        System.out.println("bunchKey:" + bunchIdx + " coLineKey:" + coLineIdx + " selected:" + selected);
        this.model.getCoLineBunches().get(bunchIdx).setCoLineSelection(coLineIdx, selected);
        return true;
    }

    /**
     * Returns an empty string when no part of the model refers to the bunch, otherwise one line or
     * block per kind of use, each ending in a line separator.
     */
    public String getBunchUsageInfo(int bunchIndex) {
        StringBuilder feedbackBuilder = new StringBuilder();

        //LCR tabs
        ILCRTabs lcrTabs = model.getLCRTabs();
        List<Integer> bunchUsage = lcrTabs.getBunchUsage(bunchIndex);

        if (!bunchUsage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("USEDBYLCR", "Wiązka jest używana przez tablice LCR: "));
            // Tab indices are zero-based in the model and shown one-based, so usage [0, 3] prints
            // as "1, 4".
            feedbackBuilder.append(String.valueOf(bunchUsage.get(0) + 1));
            for (int i = 1; i < bunchUsage.size(); i++) {
                feedbackBuilder.append(", ").append(String.valueOf(bunchUsage.get(i) + 1));
            }
            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
        }

        // Traffic class
        IExtensionsTrafficClasses extTrafficClasses = model.getExtensionTrafficClasses();
        Map<Integer, List<Integer>> usedTrafficClassesList = extTrafficClasses.getBunchUsage(bunchIndex);
        if (!usedTrafficClassesList.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("USEDBYTRAFFICCLASSES", "Wiązka jest używana przez klasy ruchu:"));
            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
            for (Map.Entry<Integer, List<Integer>> entry : usedTrafficClassesList.entrySet()) {
                String className = extTrafficClasses.get(entry.getKey()).getName(); ///< Key of map is traffic class index
                // Operating mode indices become letters by offset from 'A': mode 0 prints as A and
                // mode 2 as C.
                final int codeA = String.valueOf('A').codePointAt(0);

                List<Integer> opModesList = entry.getValue();
                // A class whose mode list is empty adds only the line separator below, giving a
                // blank line.
                if (opModesList.size() > 0) {
                    feedbackBuilder.append(" - \"").append(className);
                    // Picks the singular or plural label depending on whether exactly one mode
                    // uses the bunch.
                    if (opModesList.size() == 1) {
                        feedbackBuilder.append(I18UIManager.getString("INMODE", "\" w trybie:")).append(' ');
                    } else {
                        feedbackBuilder.append(I18UIManager.getString("INMODES", "\" w trybach:")).append(' ');
                    }
                    StringBuilder opModesBuilder = new StringBuilder();
                    opModesBuilder.appendCodePoint(codeA + opModesList.get(0));
                    for (int i = 1; i < opModesList.size(); i++) {
                        opModesBuilder.append(", ").appendCodePoint(codeA + opModesList.get(i));
                    }
                    feedbackBuilder.append(opModesBuilder);
                }
                feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
            }
        }

        // Call Through
        ICallThroughEntries callThroughEntries = model.getCallThroughEntries();
        List<Integer> usedCallThroughList = callThroughEntries.getBunchUsage(bunchIndex);
        if (!usedCallThroughList.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("INCALLTHROUGH", "Wiązka jest używana w Call Through.")).append(StringToolbox.LINE_SEPARATOR);
        }

        // Connections
        if (model.getConnectionsSettings().getOutBunchIdx() == bunchIndex) {
            feedbackBuilder.append(I18UIManager.getString("INCONNECTIONS", "Wiązka jest używana w Połączeniach.")).append(StringToolbox.LINE_SEPARATOR);
        }

        // Emergency numbers
        IEmergencyNumbers emergencyNumbers = model.getEmergencyNumbers();
        for (int i = 0; i < emergencyNumbers.size(); i++) {
            // The message is appended once for each matching emergency number, so two matches
            // produce two identical lines.
            if (emergencyNumbers.get(i).getBunch() == bunchIndex ) {
                feedbackBuilder.append(I18UIManager.getString("INEMERGENCYNUMBERS", "Wiązka jest używana w numerach alarmowych.")).append(StringToolbox.LINE_SEPARATOR);
            }
        }

        //I/O
        if (model.getIO().getDialer().getBunch() == bunchIndex) {
            feedbackBuilder.append(I18UIManager.getString("INIO", "Wiązka jest używana w Sterowaniu urządzeniami zewnętrznymi (I/O).")).append(StringToolbox.LINE_SEPARATOR);
        }

        return feedbackBuilder.toString();
    }

    public void updateViewRequest() {
        updateView();
    }

    /**
     * Every CO line index starts unselected, then the indices stored in the bunch are set; those
     * indices must be below the current CO line count or the array write throws.
     */
    private CoLineBunchData createCoLineBunchData(ICoLineBunch bunch) {
        Boolean[] coLinesSelections = new Boolean[model.getCoLines().size()];
        for (int i = 0; i < coLinesSelections.length; i++) {
            coLinesSelections[i] = false;
        }

        for (Integer idx : bunch.cloneCoLinesIdxs()) {
            coLinesSelections[idx] = true;
        }

        return new CoLineBunchData(bunch.getName(), coLinesSelections);

    }

    private CoLineData createCoLineData(ICoLine coLine) {
        // Get user visible port location from coline object
        String location = coLine.getLocation();

        // Get user visible name
        String desc = coLine.getDescription();

        // Check if port location is CardPortLocation format - if so, parse it to show location with non-zero-based index
        try {
            // A location that does not parse as a card port throws and is shown unchanged; one
            // that parses is rewritten with one-based numbering.
            CardPortLocation portLocation = new CardPortLocation(location, true);
            location = portLocation.toNonZeroBasedIndexStringOrVoipOrLink();
        } catch (InvalidCardPortLocationException e) {
            // Not a card port location - keep the raw location.
        }

        // Uses the raw location, not the rewritten one, to find the port; for link ports the
        // description is replaced by the one generated for the remote system, whose index is the
        // third element of the split location.
        if (model.getCoLinePortByLocation(coLine.getLocation(), true) instanceof LinkColinePort) {
            Integer[] splitLocation = LocationToolbox.splitLocation(coLine.getLocation());
            Integer remoteSystemIdx = splitLocation[2];
            desc =  model.getLinking().remoteSystems.get(remoteSystemIdx).getGeneratedDescription();
        }

        return new CoLineData(location, desc);
    }

}
