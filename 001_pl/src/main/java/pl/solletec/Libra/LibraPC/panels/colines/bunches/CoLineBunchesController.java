/*
 * Feeds a co-line bunch editing view with snapshots of the PBX model's co-lines and bunches, and
 * applies the view's add, remove, rename and membership requests to the shared PbxModel singleton.
 * Each snapshot pairs one display record per co-line, holding its location and description, with
 * one record per bunch, holding its name and a boolean per co-line marking membership. After an
 * add, remove or rename, updateView rebuilds the whole snapshot and pushes it to the view, while a
 * membership change is only written to the model. getBunchUsageInfo collects localized text lines
 * naming the configuration areas that refer to a given bunch index.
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
import pl.solletec.Libra.LibraPC.model.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class CoLineBunchesController
{
    /**
     * Receives every snapshot; it is set once, and the first snapshot is pushed from the
     * constructor.
     */
    private final ICoLineBunchesView view;

    /**
     * One bunch as shown to the view: coLinesSelections has one entry per co-line in model order,
     * true where that co-line belongs to the bunch.
     */
    static public class CoLineBunchData
    {
        public String name;
        public Boolean[] coLinesSelections;

        public CoLineBunchData(String name, Boolean[] coLinesSelections)
        {
            this.name = name;
            // The array is cloned, so later writes to the caller's array do not change this
            // record.
            this.coLinesSelections = coLinesSelections.clone();
        }
    }

    /**
     * Display record for one co-line; location is the one-based card/port string when the model's
     * location parses, otherwise the raw model text.
     */
    static public class CoLineData
    {
        public String location;
        public String name;

        CoLineData(String location, String name)
        {
            this.location = location;
            this.name = name;
        }
    }

    /**
     * Every read and write goes to the process-wide model returned by PbxModel.Instance().
     */
    private final IPbxModel model = PbxModel.Instance();

    public CoLineBunchesController(ICoLineBunchesView view)
    {
        this.view = view;
        // The view is filled during construction, so it must already be able to accept updateView
        // calls.
        updateView();
    }

    /**
     * Builds a fresh snapshot on each call, listing co-lines and bunches in model index order, so
     * list positions match the keys that later requests pass back.
     */
    private void updateView()
    {
        ICoLines coLines = model.getCoLines();
        ArrayList<CoLineData> coLineData = new ArrayList<CoLineData>();

        for (int i = 0; i < coLines.size(); ++i)
        {
            ICoLine coLine = coLines.get(i);
            coLineData.add(createCoLineData(coLine));
        }

        ICoLineBunches bunches = model.getCoLineBunches();
        ArrayList<CoLineBunchData> bunchData = new ArrayList<CoLineBunchData>();

        for (int i = 0; i < bunches.size(); ++i)
        {
            ICoLineBunch bunch = bunches.get(i);
            bunchData.add(createCoLineBunchData(bunch));
        }

        // Adding stays allowed while fewer than 32 bunches exist: with 31 the flag is true, with
        // 32 it is false.
        boolean canAddBunch = model.getCoLineBunches().size() < 32;
        view.updateView(bunchData, coLineData, canAddBunch);
    }

    public boolean bunchAddRequest(String name)
    {
        model.getCoLineBunches().createAndAddBunch(name);
        updateView();
        return true;
    }

    public boolean bunchRemoveRequest(int bunchKey)
    {
        // Removal goes through the model rather than the bunch list, and the refresh then lists
        // the remaining bunches by their current positions.
        model.removeBunch(bunchKey);
        updateView();
        return true;
    }
    
    public boolean bunchNameChangeRequest(int bunchKey, String name)
    {
        ICoLineBunch bunch = model.getCoLineBunches().get(bunchKey);
        bunch.setName(name);
        updateView();
        return true;
    }

    /**
     * Unlike the other requests, this one does not rebuild the view, so the view's checkbox keeps
     * the state the user set.
     */
    public boolean bunchCoLineSelectionChangeRequest(int bunchKey, int coLineKey, boolean selected)
    {
        System.out.println("bunchKey:" + bunchKey + " coLineKey:" + coLineKey + " selected:" + selected);
        model.getCoLineBunches().get(bunchKey).setCoLineSelection(coLineKey, selected);
        return true;
    }

    /**
     * Returns an empty string when nothing refers to bunchKey, otherwise lines each ended by the
     * line separator, in this order: LCR tables, traffic classes, call through, connections,
     * emergency numbers, networking PABX entries, I/O dialer.
     */
    public String getBunchUsageInfo(int bunchKey) {
        StringBuilder feedbackBuilder = new StringBuilder();

        ILCRTabs lcrTabs = model.getLCRTabs();
        List<Integer> bunchUsage = lcrTabs.getBunchUsage(bunchKey);
        if (!bunchUsage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("USEDBYLCR", "Wiązka jest używana przez tablice LCR: "));

            // LCR table indexes are shown one-based: usage [0, 3] is written as "1, 4".
            feedbackBuilder.append(String.valueOf(bunchUsage.get(0) + 1));
            for (int i = 1; i < bunchUsage.size(); ++i)
                feedbackBuilder.append(", ").append(String.valueOf(bunchUsage.get(i) + 1));

            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
        }

        IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
        // The map key is a traffic class index, and its value lists the operating mode indexes of
        // that class that use the bunch.
        Map<Integer, List<Integer>> usedTrafficClassesList = trafficClasses.getBunchUsage(bunchKey);
        if (!usedTrafficClassesList.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("USEDBYTRAFFICCLASSES", "Wiązka jest używana przez klasy ruchu:"));
            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
            for (Map.Entry<Integer, List<Integer>> entry : usedTrafficClassesList.entrySet()) {
                String className = trafficClasses.get(entry.getKey()).getName();
                // Modes are shown as letters counted from 'A': mode 0 becomes A, and modes [1, 2]
                // become "B, C".
                final int codeA = String.valueOf('A').codePointAt(0);
                List<Integer> opModesList = entry.getValue();
                if (opModesList.size() > 0) {
                    feedbackBuilder.append(" - \"");
                    feedbackBuilder.append(className);
                    if(opModesList.size() == 1) {
                        feedbackBuilder.append(I18UIManager.getString("INMODE", "\" w trybie:")).append(' ');
                    } else {
                        feedbackBuilder.append(I18UIManager.getString("INMODES", "\" w trybach:")).append(' ');
                    }
                    StringBuilder opModesBuilder = new StringBuilder();
                    opModesBuilder.appendCodePoint(codeA + opModesList.get(0));
                    for (int i = 1; i < opModesList.size(); ++i) {
                        opModesBuilder.append(", ");
                        opModesBuilder.appendCodePoint(codeA + opModesList.get(i));
                    }
                    feedbackBuilder.append(opModesBuilder);
                }
                // The separator is appended even for a class whose mode list is empty, which
                // leaves a blank line.
                feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
            }
        }

        ICallThroughEntries callThroughEntries = model.getCallThroughEntries();
        List<Integer> usedCallThroughList = callThroughEntries.getBunchUsage(bunchKey);
        if (!usedCallThroughList.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("INCALLTHROUGH", "Wiązka jest używana w Call Through."));
            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
        }

        if (model.getConnectionsSettings().getOutBunchIdx() == bunchKey) {
            feedbackBuilder.append(I18UIManager.getString("INCONNECTIONS", "Wiązka jest używana w Połączeniach."));
            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
        }

        IEmergencyNumbers emergencyNumbers = model.getEmergencyNumbers();
        // The message is appended once per matching emergency number, so two matches produce it
        // twice.
        for (int i = 0; i < emergencyNumbers.size(); ++i) {
            if (emergencyNumbers.get(i).getBunch() == bunchKey) {
                feedbackBuilder.append(I18UIManager.getString("INEMERGENCYNUMBERS", "Wiązka jest używana w numerach alarmowych."));
                feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
            }
        }

        ArrayList<PIN.PABX> pabxs = model.getPin().getPabxs();
        // As with emergency numbers, each matching PABX entry appends its own line.
        for (PIN.PABX pabx : pabxs) {
            if (bunchKey == pabx.getBunch()) {
                feedbackBuilder.append(I18UIManager.getString("INPIN", "Wiązka jest używana w Solletec Intelligent Networking."));
                feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);
            }
        }

        if (model.getIO().getDialer().getBunch() == bunchKey) {
            feedbackBuilder.append(I18UIManager.getString("INIO", "Wiązka jest używana w Sterowaniu urządzeniami zewnętrznymi (I/O)."));
            feedbackBuilder.append(StringToolbox.LINE_SEPARATOR);

        }

        return feedbackBuilder.toString();
    }
    
    public void updateViewRequest()
    {
        updateView();
    }

    /**
     * Builds the membership flags from the bunch's co-line index list; each listed index must be
     * below the current co-line count, and unlisted co-lines stay false.
     */
    private CoLineBunchData createCoLineBunchData(ICoLineBunch bunch)
    {
        Boolean[] coLinesSelections = new Boolean[model.getCoLines().size()];

        // Boolean array elements start as null, so every slot is set to false before the listed
        // ones are set to true.
        for (int i = 0; i < coLinesSelections.length; ++i)
            coLinesSelections[i] = false;

        for (Integer idx : bunch.cloneCoLinesIdxs())
            coLinesSelections[idx] = true;

        return new CoLineBunchData(bunch.getName(), coLinesSelections);
    }

    /**
     * Parses the stored location as a card/port location and, on success, replaces it with the
     * string from toNonZeroBasedIndexString; if parsing throws, the exception is ignored and the
     * raw location is kept.
     */
    private CoLineData createCoLineData(ICoLine coLine)
    {
        String location = coLine.getLocation();
        try
        {
            CardPortLocation portLocation = new CardPortLocation(location, true);
            location = portLocation.toNonZeroBasedIndexString();
        }
        catch (InvalidCardPortLocationException e)
        {
        }

        return new CoLineData(location, coLine.getDescription());
    }

    /**
     * Implemented by the panel that shows the bunches; updateView replaces its whole content with
     * the given lists.
     */
    public interface ICoLineBunchesView
    {
        void updateView(ArrayList<CoLineBunchData> bunchData, ArrayList<CoLineData> coLineData, boolean canAddBunch);
    }
}
