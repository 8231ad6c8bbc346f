/*
 * Lets a view inspect and edit the button sets of digital phones kept in the shared PBX model
 * singleton, and keeps that view in step with the model. The view first receives every selection
 * list and the rows of one set through initView, then sends requests that change the model and
 * push fresh rows back through changeButtonsSet. Each button row carries an action type, a target
 * index or number, and a dial number. When the type or target changes, that dial number is
 * rewritten to a default built for the new target. This happens only if the user had left it empty
 * or at the old target's default.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.buttonssets;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType.ActionType;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard.DigitalOutput;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ButtonsSetsController {

    /**
     * Row data sent to the view for one button; ledTypeIdx is the 0 to 5 type index from
     * createButtonData, not a position in the view's type list.
     */
    public class ButtonData {

        public Integer ledTypeIdx;
        public Integer ledIdx;
        public String ledNumber;
        public String number;

        public ButtonData(String number, Integer ledTypeIdx, Integer ledIdx, String ledNumber) {
            this.number = number;
            this.ledTypeIdx = ledTypeIdx;
            this.ledIdx = ledIdx;
            this.ledNumber = ledNumber;
        }
    }

    /**
     * Callback surface the controller drives; every list handed to initView is indexed the same
     * way as the model collection it was built from.
     */
    public interface IButtonsSetsView {

        void initView(ArrayList<String> buttonsSetsNames, ArrayList<String> buttonTypes, ArrayList<String> coLinesDescriptions,
                ArrayList<String> subscribersNumbers, ArrayList<String> mprDoutsDescriptions, ArrayList<String> gwwNumbers);

        void updateButtonsSet(ArrayList<ButtonData> buttonsData, boolean selectFirstRow);
    }

    private final IPbxModel model;
    private final IButtonsSetsView view;

    /**
     * The constructor already calls back into the view through initView, so the view must be ready
     * to accept initView and updateButtonsSet before it passes itself in.
     */
    public ButtonsSetsController(IButtonsSetsView view) {
        this.model = PbxModel.Instance();
        this.view = view;
        initView(0);
    }

    /**
     * Rebuilds every selection list, then shows the set at buttonsSetIdx; the guard skips loading
     * rows when there are no sets, since get(idx) needs an existing set.
     */
    private void initView(int buttonsSetIdx) {
        view.initView(getButtonsSetsNames(), getButtonTypesAsStrings(), getCoLinesDescriptions(),
                getSubscribersNumbers(), getMprDoutsDescriptions(), getGwwNumbers());
        if (model.getButtonsSets().size() > 0) {
            changeButtonsSet(buttonsSetIdx, false);
        }
    }

    /**
     * Builds rows from a cloned array of the set's buttons, so nothing done here to the rows
     * reaches the model; changes go through the set's setButtonType and setNumber instead.
     */
    private void changeButtonsSet(int idx, boolean selectFirstRow) {
        IButtonsSet buttonSet = model.getButtonsSets().get(idx);
        Button buttons[] = buttonSet.cloneButtons();
        ArrayList<ButtonData> data = new ArrayList<ButtonData>();
        for (Button button : buttons) {
            data.add(createButtonData(button));
        }
        view.updateButtonsSet(data, selectFirstRow);
    }

    // ---- view requests ----
    public boolean changeButtonsSetRequest(int idx, boolean selectFirstRow) {
        changeButtonsSet(idx, selectFirstRow);
        return true;
    }

    /**
     * Renames the set in place, then rebuilds the lists so the new name shows while the same set
     * stays selected.
     */
    public boolean changeButtonsSetNameRequest(String name, int idx) {
        model.getButtonsSets().get(idx).setName(name);
        initView(idx);
        return true;
    }

    /**
     * Name comparison is exact and case-sensitive through equals; on a clash the method returns
     * false before touching the model or the view.
     */
    public boolean addButtonsSetRequest(String name) {
        for (int i = 0; i < model.getButtonsSets().size(); i++) {
            if (model.getButtonsSets().get(i).getName().equals(name)) {
                return false;
            }
        }
        // After adding, the view is rebuilt on the first set (index 0), not on the new one.
        model.getButtonsSets().createAndAddButtonsSet(name);
        initView(0);
        return true;
    }

    /**
     * The view is rebuilt at index 0 whatever the model reports, and the model's boolean is passed
     * back unchanged.
     */
    public boolean removeButtonsSetRequest(int idx) {
        boolean rVal = model.removeButtonsSet(idx);
        initView(0);
        return rVal;
    }

    /**
     * Package-private; like remove, it returns the model's result and always reselects the first
     * set.
     */
    boolean duplicateButtonsSetRequest(int selectedIndex) {
        boolean rVal = model.getButtonsSets().duplicateButtonSet(selectedIndex);
        initView(0);
        return rVal;
    }

    public boolean changeButtonTypeRequest(int buttonsSetIdx, int buttonIdx, int typeIdx) {
        Button button = model.getButtonsSets().get(buttonsSetIdx).cloneButtons()[buttonIdx];
        // The view's list index is first mapped to the type index, which is compared with the
        // ActionType ordinal, so this early return treats the type index and the enum order as the
        // same numbering.
        typeIdx = toTypeIdx(typeIdx);
        // If the mapped type already matches, nothing in the model changes and the view is not
        // refreshed.
        if (button.getButtonType().getActionType().ordinal() == typeIdx) {
            return true;
        }
        ActionType prevLedAction = button.getButtonType().getActionType();
        ActionType ledAction = ActionType.NONE;
        int ledId = -1;
        String ledNumber = "";
        String number = null;
        // Each new type starts on target 0 (the first extension, CO line, output or GWW group),
        // and LINK_SUBSCRIBER starts on an empty link number. The stored dial number is replaced
        // only if it is empty or still equals the default for the old type and target. Otherwise
        // number stays null and the user's own number is kept. Example: a SUBSCRIBER button on
        // extension "101" holding ",101", switched to GWW whose group 0 number is "500", gets
        // ",500".
        switch (typeIdx) {
            // Switching to unused always clears the dial number, whatever it held.
            case 0:
                ledAction = ActionType.NONE;
                ledId = -1;
                ledNumber = "";
                number = "";
                break;
            // The previous default is rebuilt from the old type and target so it can be compared
            // with the stored number; each later case repeats this same check and differs only in
            // the default it writes.
            case 1: {
                ledAction = ActionType.SUBSCRIBER;
                ledId = 0;
                ledNumber = "";
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevLedAction == ActionType.SUBSCRIBER) {
                    prevNumber = ("," + model.getExtensions().get(button.getButtonType().getId()).getNumber());
                }
                if (prevLedAction == ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.GWW) {
                    prevNumber = getDefaultGwwNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.LINK_SUBSCRIBER) {
                    prevNumber = getDefaultLinkSubscriberNumber(button.getButtonType().getNumber());
                }

                // For a subscriber the new default is a comma followed by the first extension's
                // number, with no empty check, unlike the other defaults.
                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber)) {
                    number = ("," + model.getExtensions().get(ledId).getNumber());
                }
                break;
            }
            case 2: {
                ledAction = ActionType.CO_LINE;
                ledId = 0;
                ledNumber = "";
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevLedAction == ActionType.SUBSCRIBER) {
                    prevNumber = ("," + model.getExtensions().get(button.getButtonType().getId()).getNumber());
                }
                if (prevLedAction == ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.GWW) {
                    prevNumber = getDefaultGwwNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.LINK_SUBSCRIBER) {
                    prevNumber = getDefaultLinkSubscriberNumber(button.getButtonType().getNumber());
                }

                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber)) {
                    number = getDefaultCoLineNumber(ledId);
                }
                break;
            }
            case 3: {
                ledAction = ActionType.MPR_DOUT;
                ledId = 0;
                ledNumber = "";
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevLedAction == ActionType.SUBSCRIBER) {
                    prevNumber = ("," + model.getExtensions().get(button.getButtonType().getId()).getNumber());
                }
                if (prevLedAction == ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.GWW) {
                    prevNumber = getDefaultGwwNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.LINK_SUBSCRIBER) {
                    prevNumber = getDefaultLinkSubscriberNumber(button.getButtonType().getNumber());
                }

                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber)) {
                    number = getDefaultMprDoutNumber(ledId);
                }
                break;
            }
            case 4: {
                ledAction = ActionType.GWW;
                ledId = 0;
                ledNumber = "";
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevLedAction == ActionType.SUBSCRIBER) {
                    prevNumber = ("," + model.getExtensions().get(button.getButtonType().getId()).getNumber());
                }
                if (prevLedAction == ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.GWW) {
                    prevNumber = getDefaultGwwNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.LINK_SUBSCRIBER) {
                    prevNumber = getDefaultLinkSubscriberNumber(button.getButtonType().getNumber());
                }

                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber)) {
                    number = getDefaultGwwNumber(ledId);
                }
                break;
            }
            case 5: {
                ledAction = ActionType.LINK_SUBSCRIBER;
                ledId = 0;
                ledNumber = "";
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevLedAction == ActionType.SUBSCRIBER) {
                    prevNumber = ("," + model.getExtensions().get(button.getButtonType().getId()).getNumber());
                }
                if (prevLedAction == ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.GWW) {
                    prevNumber = getDefaultGwwNumber(button.getButtonType().getId());
                }
                if (prevLedAction == ActionType.LINK_SUBSCRIBER) {
                    prevNumber = getDefaultLinkSubscriberNumber(button.getButtonType().getNumber());
                }

                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber)) {
                    // With ledNumber still empty, getDefaultLinkSubscriberNumber returns "", so a
                    // matching number is cleared until a link number is chosen.
                    number = getDefaultLinkSubscriberNumber(ledNumber);
                }
                break;
            }
        }
        // A typeIdx outside 0 to 5 matches no case, so the button becomes NONE with id -1 and,
        // with number still null, its dial number is left as it was.
        ButtonType buttonType = new ButtonType(ledAction, ledId, ledNumber);
        model.getButtonsSets().get(buttonsSetIdx).setButtonType(buttonIdx, buttonType);
        if (number != null) {
            model.getButtonsSets().get(buttonsSetIdx).setNumber(buttonIdx, number);
        }
        // Rows are reloaded without reselecting the first row, so the view's selection can stay
        // where it was.
        changeButtonsSet(buttonsSetIdx, false);
        return true;
    }

    /**
     * Changes only the target of a button and keeps its current type. For LINK_SUBSCRIBER
     * actionStr is the link number itself; for every other type it must be an integer index, or
     * Integer.parseInt throws NumberFormatException.
     */
    public boolean changeButtonActionRequest(int buttonsSetIdx, int buttonIdx, String actionStr) {

        Button button = model.getButtonsSets().get(buttonsSetIdx).cloneButtons()[buttonIdx];
        ActionType action = button.getButtonType().getActionType();
        int actionIdx = -1;
        String actionNumber = "";
        if (action == ActionType.LINK_SUBSCRIBER) {
            actionNumber = actionStr;
            if (actionNumber.equals(button.getButtonType().getNumber())) {
                return true;
            }
        } else {
            // For NONE an index is parsed and stored as well. No default number is produced for
            // it, so the number is set to an empty string if it matched.
            actionIdx = Integer.parseInt(actionStr);
            if (button.getButtonType().getId() == actionIdx) {
                return true;
            }
        }
        // The previous default is computed from the button as it was before setButtonType, because
        // the clone taken above still holds the old target.
        String prevButtonNumber = button.getNumber();
        String prevNumber = null;
        if (button.getButtonType().getActionType() == ActionType.SUBSCRIBER) {
            prevNumber = ("," + model.getExtensions().get(button.getButtonType().getId()).getNumber());
        }
        if (button.getButtonType().getActionType() == ActionType.CO_LINE) {
            // Same number as getDefaultCoLineNumber: entry 45 of the function dial numbers, then
            // the CO line's location in non-zero-based form with dots turned into '*', then '#'.
            // Example: if the location string comes out as "2.3", the number is that entry
            // followed by "2*3#".
            String locStr = model.getCoLines().get(button.getButtonType().getId()).getLocation();
            CardPortLocation cpl = new CardPortLocation(locStr, true);
            prevNumber = (model.getFuncDialNumbers().get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + "#");
        }
        if (button.getButtonType().getActionType() == ActionType.MPR_DOUT) {
            prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
        }
        if (button.getButtonType().getActionType() == ActionType.GWW) {
            prevNumber = getDefaultGwwNumber(button.getButtonType().getId());
        }
        if (button.getButtonType().getActionType() == ActionType.LINK_SUBSCRIBER) {
            prevNumber = getDefaultLinkSubscriberNumber(button.getButtonType().getNumber());
        }

        // For LINK_SUBSCRIBER actionIdx stays -1 and the number carries the target; for the other
        // types actionNumber stays "".
        ButtonType buttonType = new ButtonType(action, actionIdx, actionNumber);
        model.getButtonsSets().get(buttonsSetIdx).setButtonType(buttonIdx, buttonType);
        // The new default is written only when the user had not typed a number of their own, using
        // the same rule as changeButtonTypeRequest.
        if ("".equals(prevButtonNumber) || prevButtonNumber.equals(prevNumber)) {
            String number = "";
            if (buttonType.getActionType() == ActionType.SUBSCRIBER) {
                number = ("," + model.getExtensions().get(actionIdx).getNumber());
            }
            if (buttonType.getActionType() == ActionType.CO_LINE) {
                String locStr = model.getCoLines().get(actionIdx).getLocation();
                CardPortLocation cpl = new CardPortLocation(locStr, true);
                number = (model.getFuncDialNumbers().get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + "#");
            }
            if (buttonType.getActionType() == ActionType.MPR_DOUT) {
                number = getDefaultMprDoutNumber(actionIdx);
            }
            if (buttonType.getActionType() == ActionType.GWW) {
                number = getDefaultGwwNumber(actionIdx);
            }
            if (buttonType.getActionType() == ActionType.LINK_SUBSCRIBER) {
                number = getDefaultLinkSubscriberNumber(actionNumber);
            }

            // This runs even when number is "" (type NONE), which clears the stored number.
            model.getButtonsSets().get(buttonsSetIdx).setNumber(buttonIdx, number);
        }
        changeButtonsSet(buttonsSetIdx, false);
        return true;
    }

    /**
     * Stores the text exactly as typed and does not refresh the view, so the dial-number defaults
     * are not applied here.
     */
    public boolean changeNumberRequest(int buttonsSetIdx, int selectedRowId, String dataStr) {
        model.getButtonsSets().get(buttonsSetIdx).setNumber(selectedRowId, dataStr);
        return true;
    }

    public void disposeViewRequest() {
    }

    /**
     * Reloads every list, for example after extensions, CO lines or outputs have changed elsewhere
     * in the model.
     */
    public void updateViewRequest(int buttonsSetIdx) {
        initView(buttonsSetIdx);
    }

    // ---- methods used in View (to provide data) ----
    public ArrayList<String> getButtonsSetsNames() {
        ArrayList<String> data = new ArrayList<String>();
        IButtonsSets buttonsSets = model.getButtonsSets();
        for (int i = 0; i < buttonsSets.size(); i++) {
            data.add(buttonsSets.get(i).getName());
        }
        return data;
    }

    /**
     * The subscriber and CO-line entries are left out when their lists are empty. Positions in
     * this list then no longer match the ordinal-based type indices used by createButtonData;
     * changeButtonTypeRequest maps them back with toTypeIdx.
     */
    private ArrayList<String> getButtonTypesAsStrings() {
        ArrayList<String> data = new ArrayList<String>();
        data.add(I18UIManager.getString("ButtonTypes.notused", "Nie używane"));
        if (model.getExtensions().size() > 0) {
            data.add(I18UIManager.getString("ButtonTypes.subscr", "Abonent wew."));
        }
        if (model.getCoLines().size() > 0) {
            data.add(I18UIManager.getString("ButtonTypes.coline", "Linia miejska"));
        }
        data.add(I18UIManager.getString("ButtonTypes.mprDout", "Wyjście cyfrowe"));
        data.add(I18UIManager.getString("ButtonTypes.gww", "GWW"));
        data.add(I18UIManager.getString("ButtonTypes.linkSubscriber", "Abonent sieciowany"));
        return data;
    }

    /**
     * Turns a position in the shortened type list back into the 0 to 5 type index. The checks run
     * in order, so a shift from the first can push the index into range for the second. Example:
     * with no extensions and no CO lines, view position 1 (digital output) becomes 2 and then 3,
     * which is MPR_DOUT.
     */
    private int toTypeIdx(int viewIdx) {
        int typeIdx = viewIdx;
        if (model.getExtensions().size() == 0 && typeIdx >= 1) {
            typeIdx++;
        }
        if (model.getCoLines().size() == 0 && typeIdx >= 2) {
            typeIdx++;
        }
        return typeIdx;
    }

    /**
     * One number per extension in model order, so a row's ledIdx for a subscriber points straight
     * into this list.
     */
    private ArrayList<String> getSubscribersNumbers() {
        ArrayList<String> data = new ArrayList<String>();
        IExtensions exts = model.getExtensions();
        for (int i = 0; i < exts.size(); i++) {
            IExtension ext = exts.get(i);
            data.add(ext.getNumber());
        }
        return data;
    }

    /**
     * One number per GWW group in model order, matching the indices passed to getDefaultGwwNumber.
     */
    private ArrayList<String> getGwwNumbers() {
        ArrayList<String> data = new ArrayList<String>();
        IGwwGroups gwwGroups = model.getGwwGroups();
        for (int i = 0; i < gwwGroups.size(); i++) {
            GwwGroup gww = gwwGroups.get(i);
            data.add(gww.getNumber());
        }
        return data;
    }

    private ArrayList<String> getCoLinesDescriptions() {
        ArrayList<String> data = new ArrayList<String>();
        ICoLines lines = model.getCoLines();
        for (int i = 0; i < lines.size(); i++) {
            data.add(lines.get(i).getDescription());
        }
        return data;
    }

    /**
     * Adds exactly one entry per digital output so positions match output indices; an output with
     * an empty description gets a localized label and its 1-based position, for example "Wyjście
     * 3" for index 2.
     */
    private ArrayList<String> getMprDoutsDescriptions() {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<DigitalOutput> digitalOutputs = model.getIO().getDigitalOutputs();
        for (int i = 0; i < digitalOutputs.size(); i++) {
            DigitalOutput digitalOutput = digitalOutputs.get(i);
            if (!digitalOutput.getDescription().isEmpty()) {
                data.add(digitalOutput.getDescription());
            } else {
                data.add(I18UIManager.getString("DigitalOutput", "Wyjście") + ' ' + (i + 1));
            }
        }
        return data;
    }

    /**
     * Caps the number of button sets at 192; the view asks this before offering to add another.
     */
    public boolean canAddMoreButtonsSetsRequest() {
        return (model.getButtonsSets().size() < 192);
    }

    /**
     * The order here, NONE through LINK_SUBSCRIBER as 0 to 5, must agree with the cases in
     * changeButtonTypeRequest and with toTypeIdx.
     */
    private ButtonData createButtonData(Button button) {
        String number = button.getNumber();
        Integer ledIdx = button.getButtonType().getId();
        String ledNumber = button.getButtonType().getNumber();

        ActionType action = button.getButtonType().getActionType();
        Integer ledTypeIdx = -1;

        switch (action) {
            case NONE:
                ledTypeIdx = 0;
                break;
            case SUBSCRIBER:
                ledTypeIdx = 1;
                break;
            case CO_LINE:
                ledTypeIdx = 2;
                break;
            case MPR_DOUT:
                ledTypeIdx = 3;
                break;
            case GWW:
                ledTypeIdx = 4;
                break;
            case LINK_SUBSCRIBER:
                ledTypeIdx = 5;
                break;
        }
        return new ButtonData(number, ledTypeIdx, ledIdx, ledNumber);
    }

    /**
     * Default dial number for the CO line at index id; throws if the index is past the end of the
     * CO line list.
     */
    private String getDefaultCoLineNumber(int id) {
        String locStr = model.getCoLines().get(id).getLocation();
        CardPortLocation cpl = new CardPortLocation(locStr, true);
        String prevNumber = (model.getFuncDialNumbers().get(45).num
                + cpl.toNonZeroBasedIndexString().replace('.', '*') + "#");
        return prevNumber;
    }

    /**
     * The output's change number prefixed with a comma, for example "123" gives ",123"; an empty
     * change number gives "" rather than a lone comma.
     */
    private String getDefaultMprDoutNumber(int id) {
        String numberChange = model.getIO().getDigitalOutputs().get(id).getNumberChange();
        return (!numberChange.isEmpty() ? ("," + numberChange) : "");
    }

    /**
     * Same comma rule as the digital-output default, applied to the GWW group's number.
     */
    private String getDefaultGwwNumber(int id) {
        String numberChange = model.getGwwGroups().get(id).getNumber();
        return (!numberChange.isEmpty() ? ("," + numberChange) : "");
    }

    private String getDefaultLinkSubscriberNumber(String number) {
        return (!number.isEmpty() ? ("," + number) : "");
    }

    /**
     * Builds a text report of which extensions and consoles use the set at index. Each part gets
     * its heading only when it has entries, and lines are indented by two spaces. The
     * LinkedHashSet drops duplicate lines but keeps the order they were first found in. If nothing
     * uses the set, the result is an empty string.
     */
    String getUsageInfo(int index) {
        StringBuilder feedbackBuilder = new StringBuilder();
        IExtension ext;
        Console con;
        Set<String> usage = new LinkedHashSet<String>();
        for (int i = 0; i < model.getExtensions().size(); i++) {
            ext = model.getExtensions().get(i);
            if (ext.getLedsButtonsSetIdx() == index) {
                usage.add("  " + ext.getNumber());
            }
        }
        if (!usage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("in_subscribers", "uprawnieniach abonentów:"))
                    .append("\n");
        }
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        // The same set is reused for the console part, so it has to be emptied first or extension
        // lines would be printed again.
        usage.clear();
        for (int i = 0; i < model.getConsoles().size(); i++) {
            con = model.getConsoles().get(i);
            if (con.getButtonSet_id() == index) {
                usage.add("  " + LocationToolbox.toNonZeroBasedIndexString(con.getLocation(), "") + " "
                        + con.getDescription());
            }
        }
        if (!usage.isEmpty()) {
            feedbackBuilder.append(I18UIManager.getString("in_consoles", "konsolach:"))
                    .append("\n");
        }
        for (String line : usage) {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();
        return feedbackBuilder.toString();
    }
}
