/*
 * Connects a buttons-sets view to the shared PBX model singleton and handles the view's requests.
 * Each request changes the model first and then refreshes the view, either with initView, which
 * resends every list and then the shown set's rows, or with changeButtonsSet, which resends only
 * the rows. Buttons become ButtonData rows whose typeIdx runs 0 to 3. When a button's type or
 * target changes, its number is replaced by the default for the new target only if the old number
 * was empty or still equal to the default of the old target, so numbers the user typed are kept.
 */
package pl.solletec.Libra.LibraPC.panels.digitalphones.buttonssets;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;

public class ButtonsSetsController {
    /**
     * One table row: the button's stored number, its type as 0 to 3 (set by createButtonData), and
     * idx, the ButtonType id, which is an index into the extensions, CO lines or digital outputs
     * list, or -1 for NONE.
     */
    public class ButtonData {
        public Integer typeIdx;
        public Integer idx;
        public String number;

        public ButtonData(String number, Integer typeIdx, Integer idx) {
            this.typeIdx = typeIdx;
            this.idx = idx;
            this.number = number;
        }
    }

    /**
     * Builds the default number as function dial number 45, then the CO line's location as a
     * 1-based index string with '.' replaced by '*', then '#'; a location rendered as "1.2" gives
     * that prefix plus "1*2#".
     */
    private String getDefaultCoLineNumber(int id) {
        String locStr = model.getCoLines().get(id).getLocation();
        CardPortLocation cpl = new CardPortLocation(locStr, true);
        String prevNumber =
                model.getFuncDialNumbers().get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + '#';
        return prevNumber;
    }

    /**
     * Uses the same ",<number>" form as the subscriber default, and returns "" when the output has
     * no number change set.
     */
    private String getDefaultMprDoutNumber(int id) {
        String numberChange = model.getIO().getDigitalOutputs().get(id).getNumberChange();
        return (!numberChange.isEmpty()) ? "," + numberChange : "";
    }

    /**
     * The model is capped at 192 sets; the view asks here before offering to add one.
     */
    public boolean canAddMoreButtonsSetsRequest() {
        return model.getButtonsSets().size() < 192;
    }

    /**
     * initView receives every list the editor needs; updateButtonsSet then fills the rows of one
     * set.
     */
    public interface IButtonsSetsView {
        void initView(ArrayList<String> buttonsSetsNames, ArrayList<String> buttonTypes, ArrayList<String> coLines,
                      ArrayList<String> subscribers, ArrayList<String> mprDouts);

        void updateButtonsSet(ArrayList<ButtonData> data, boolean selectFirstRow);
    }

    /**
     * Every controller reads and writes this one shared model instance.
     */
    private final IPbxModel model = PbxModel.Instance();
    private final IButtonsSetsView view;

    /**
     * The view receives initView calls while this constructor is still running, so it must be
     * ready before it is passed in.
     */
    public ButtonsSetsController(IButtonsSetsView view) {
        this.view = view;
        initView(0);
    }

    /**
     * The row refresh is skipped when there are no sets, because get(buttonsSetIdx) would then
     * have nothing to return.
     */
    private void initView(int buttonsSetIdx) {
        view.initView(getButtonsSetsNames(), getButtonTypesAsStrings(), getCoLinesDescriptions(),
                getSubscribersNumbers(), getMprDoutsDescriptions());
        if (model.getButtonsSets().size() > 0) {
            changeButtonsSet(buttonsSetIdx, false);
        }
    }

    /**
     * The rows follow the order of the array returned by cloneButtons, so row position equals the
     * buttonIdx used by the change requests.
     */
    private void changeButtonsSet(int idx, boolean selectFirstRow) {
        IButtonsSet buttonSet = model.getButtonsSets().get(idx);
        Button[] buttons = buttonSet.cloneButtons();
        ArrayList<ButtonData> data = new ArrayList<>();
        for (Button button : buttons) {
            data.add(createButtonData(button));
        }
        view.updateButtonsSet(data, selectFirstRow);
    }

    public boolean changeButtonsSetRequest(int idx, boolean selectFirstRow) {
        changeButtonsSet(idx, selectFirstRow);
        return true;
    }

    /**
     * Calls initView(idx) and not changeButtonsSet, so the names list is rebuilt and the renamed
     * set stays selected.
     */
    public boolean changeButtonsSetNameRequest(String name, int idx) {
        model.getButtonsSets().get(idx).setName(name);
        initView(idx);
        return true;
    }

    /**
     * Names are compared exactly with equals, case included; a duplicate returns false and leaves
     * the model and the view as they were.
     */
    public boolean addButtonsSetRequest(String name) {
        for (int i = 0; i < model.getButtonsSets().size(); ++i) {
            if (model.getButtonsSets().get(i).getName().equals(name)) {
                return false;
            }
        }

        // The view is reset to set 0 after the add, not to the new set.
        model.getButtonsSets().createAndAddButtonsSet(name);
        initView(0);
        return true;
    }

    /**
     * The view is rebuilt and reset to set 0 whatever the model returns; initView skips the rows
     * if no set is left.
     */
    public boolean removeButtonsSetRequest(int idx) {
        boolean rVal = model.removeButtonsSet(idx);
        initView(0);
        return rVal;
    }

    boolean duplicateButtonsSetRequest(int selectedIndex) {
        boolean rVal = model.getButtonsSets().duplicateButtonSet(selectedIndex);
        initView(0);
        return rVal;
    }

    public boolean changeButtonTypeRequest(int buttonsSetIdx, int buttonIdx, int typeIdx) {
        Button button = model.getButtonsSets().get(buttonsSetIdx).cloneButtons()[buttonIdx];
        // The view's list index is first mapped to the type index. typeIdx is compared with the
        // ActionType ordinal, so the ordinals must stay NONE, SUBSCRIBER, CO_LINE, MPR_DOUT to
        // match cases 0 to 3 below and createButtonData.
        typeIdx = toTypeIdx(typeIdx);
        // Choosing the type the button already has returns at once without touching the model.
        if (button.getButtonType().getActionType().ordinal() == typeIdx) {
            return true;
        }
        ButtonType.ActionType prevAction = button.getButtonType().getActionType();
        ButtonType.ActionType action = ButtonType.ActionType.NONE;
        // If typeIdx matches no case, these defaults set the button to NONE with id -1 and keep
        // its number, since number stays null.
        int id = -1;
        String number = null;
        switch (typeIdx) {
            case 0:
                action = ButtonType.ActionType.NONE;
                id = -1;
                number = "";
                break;
            case 1: {
                action = ButtonType.ActionType.SUBSCRIBER;
                // A new type always points at entry 0 of its list.
                id = 0;
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                // prevNumber is the default the old target would have produced; when the old type
                // is NONE it stays null, so only an empty number is replaced.
                if (prevAction == ButtonType.ActionType.SUBSCRIBER)
                    prevNumber = ',' + model.getExtensions().get(button.getButtonType().getId()).getNumber();
                if (prevAction == ButtonType.ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevAction == ButtonType.ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }

                // Example: a SUBSCRIBER button on extension 3, numbered "103", storing ",103",
                // gets ",<number of extension 0>"; had the user typed "555", number stays null and
                // "555" is kept.
                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber))
                    number = "," + model.getExtensions().get(id).getNumber();
                else
                    number = null;
            }
            break;
            case 2: {
                action = ButtonType.ActionType.CO_LINE;
                id = 0;
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevAction == ButtonType.ActionType.SUBSCRIBER)
                    prevNumber = ',' + model.getExtensions().get(button.getButtonType().getId()).getNumber();
                if (prevAction == ButtonType.ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevAction == ButtonType.ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }

                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber))
                    number = getDefaultCoLineNumber(id);
                else
                    number = null;
            }
            break;
            case 3: {
                action = ButtonType.ActionType.MPR_DOUT;
                id = 0;
                String buttonNumber = button.getNumber();
                String prevNumber = null;
                if (prevAction == ButtonType.ActionType.SUBSCRIBER)
                    prevNumber = ',' + model.getExtensions().get(button.getButtonType().getId()).getNumber();
                if (prevAction == ButtonType.ActionType.CO_LINE) {
                    prevNumber = getDefaultCoLineNumber(button.getButtonType().getId());
                }
                if (prevAction == ButtonType.ActionType.MPR_DOUT) {
                    prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
                }

                // The default for digital output 0 may be "", which clears the number.
                if ("".equals(buttonNumber) || buttonNumber.equals(prevNumber))
                    number = getDefaultMprDoutNumber(id);
                else
                    number = null;
            }
            break;
            default:
                break;
        }
        // The type is always written; the number only when a default was chosen above.
        ButtonType buttonType = new ButtonType(action, id);
        model.getButtonsSets().get(buttonsSetIdx).setButtonType(buttonIdx, buttonType);
        if (number != null)
            model.getButtonsSets().get(buttonsSetIdx).setNumber(buttonIdx, number);
        changeButtonsSet(buttonsSetIdx, false);
        return true;
    }

    /**
     * Keeps the button's action type and changes only its target, where actionIdx indexes the list
     * for that type; selecting the current target does nothing.
     */
    public boolean changeButtonActionRequest(int buttonsSetIdx, int buttonIdx, int actionIdx) {
        Button button = model.getButtonsSets().get(buttonsSetIdx).cloneButtons()[buttonIdx];
        ButtonType.ActionType action = button.getButtonType().getActionType();
        if (button.getButtonType().getId() == actionIdx) {
            return true;
        }
        String prevButtonNumber = button.getNumber();
        String prevNumber = null;
        if (button.getButtonType().getActionType() == ButtonType.ActionType.SUBSCRIBER)
            prevNumber = ',' + model.getExtensions().get(button.getButtonType().getId()).getNumber();
        if (button.getButtonType().getActionType() == ButtonType.ActionType.CO_LINE) {
            // Same rule as getDefaultCoLineNumber, written out here.
            String locStr = model.getCoLines().get(button.getButtonType().getId()).getLocation();
            CardPortLocation cpl = new CardPortLocation(locStr, true);
            prevNumber =
                    model.getFuncDialNumbers().get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + '#';
        }
        if (button.getButtonType().getActionType() == ButtonType.ActionType.MPR_DOUT) {
            prevNumber = getDefaultMprDoutNumber(button.getButtonType().getId());
        }

        // The new type is stored before the number check, so it applies even when the user's own
        // number is kept.
        ButtonType buttonType = new ButtonType(action, actionIdx);
        model.getButtonsSets().get(buttonsSetIdx).setButtonType(buttonIdx, buttonType);
        // For a NONE button number stays "" here, so the stored number is cleared.
        if ("".equals(prevButtonNumber) || prevButtonNumber.equals(prevNumber)) {
            String number = "";
            if (buttonType.getActionType() == ButtonType.ActionType.SUBSCRIBER)
                number = ',' + model.getExtensions().get(actionIdx).getNumber();
            if (buttonType.getActionType() == ButtonType.ActionType.CO_LINE) {
                String locStr = model.getCoLines().get(actionIdx).getLocation();
                CardPortLocation cpl = new CardPortLocation(locStr, true);
                number = model.getFuncDialNumbers().get(45).num + cpl.toNonZeroBasedIndexString().replace('.', '*') + '#';
            }
            if (buttonType.getActionType() == ButtonType.ActionType.MPR_DOUT) {
                number = getDefaultMprDoutNumber(actionIdx);
            }
            // The number is written only inside this branch, so a number the user typed stays as
            // it was.
            model.getButtonsSets().get(buttonsSetIdx).setNumber(buttonIdx, number);
        }
        changeButtonsSet(buttonsSetIdx, false);
        return true;
    }

    /**
     * The text is stored as given, with no check and no view refresh, since the view already shows
     * what was typed.
     */
    public boolean changeNumberRequest(int buttonsSetIdx, int selectedRowId, String dataStr) {
        model.getButtonsSets().get(buttonsSetIdx).setNumber(selectedRowId, dataStr);
        return true;
    }

    /**
     * Nothing to release; the method only exists for the view to call.
     */
    public void disposeViewRequest() {
    }

    /**
     * A full rebuild that keeps the given set selected.
     */
    public void updateViewRequest(int buttonsSetIdx) {
        initView(buttonsSetIdx);
    }

    /**
     * Names are listed in model order, so a position in this list is the set index the other
     * requests take.
     */
    public ArrayList<String> getButtonsSetsNames() {
        ArrayList<String> data = new ArrayList<>();
        IButtonsSets buttonsSets = model.getButtonsSets();
        for (int i = 0; i < buttonsSets.size(); ++i) {
            data.add(buttonsSets.get(i).getName());
        }
        return data;
    }

    /**
     * The subscriber and CO line entries are left out when those lists are empty, so positions in
     * this list need not match typeIdx values once either list is empty; toTypeIdx maps them back.
     */
    private ArrayList<String> getButtonTypesAsStrings() {
        ArrayList<String> data = new ArrayList<>();
        data.add(I18UIManager.getString("ButtonTypes.notused", "Nie używane"));
        if (model.getExtensions().size() > 0)
            data.add(I18UIManager.getString("ButtonTypes.subscr", "Abonent wew."));
        if (model.getCoLines().size() > 0)
            data.add(I18UIManager.getString("ButtonTypes.coline", "Linia miejska"));
        data.add(I18UIManager.getString("ButtonTypes.mprDout", "Wyjście cyfrowe"));
        return data;
    }

    /**
     * Maps a position in getButtonTypesAsStrings back to a typeIdx by stepping over the entries
     * left out. With no extensions but some CO lines, 1 gives 2 and 2 gives 3; with both lists
     * empty, 1 gives 2 and then 3.
     */
    private int toTypeIdx(int viewIdx) {
        int typeIdx = viewIdx;
        if (model.getExtensions().size() == 0 && typeIdx >= 1)
            typeIdx++;
        if (model.getCoLines().size() == 0 && typeIdx >= 2)
            typeIdx++;
        return typeIdx;
    }

    /**
     * One entry per extension in model order, so a selected position equals the SUBSCRIBER id.
     */
    private ArrayList<String> getSubscribersNumbers() {
        ArrayList<String> data = new ArrayList<>();
        IExtensions exts = model.getExtensions();
        for (int i = 0; i < exts.size(); ++i) {
            IExtension ext = exts.get(i);
            data.add(ext.getNumber());
        }
        return data;
    }

    /**
     * One entry per CO line in model order, so a selected position equals the CO_LINE id.
     */
    private ArrayList<String> getCoLinesDescriptions() {
        ArrayList<String> data = new ArrayList<>();
        ICoLines lines = model.getCoLines();
        for (int i = 0; i < lines.size(); ++i) {
            data.add(lines.get(i).getDescription());
        }
        return data;
    }

    /**
     * Every output gets an entry, even one without a description, so positions stay equal to
     * MPR_DOUT ids.
     */
    private ArrayList<String> getMprDoutsDescriptions() {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<IOCard.DigitalOutput> digitalOutputs = model.getIO().getDigitalOutputs();
        for (int i = 0; i < digitalOutputs.size(); ++i) {
            IOCard.DigitalOutput digitalOutput = digitalOutputs.get(i);
            if (!digitalOutput.getDescription().isEmpty())
                data.add(digitalOutput.getDescription());
            else
                data.add(I18UIManager.getString("DigitalOutput", "Wyjście") + ' ' + (i + 1));
        }
        return data;
    }

    private ButtonData createButtonData(Button button) {
        String number = button.getNumber();
        Integer idx = button.getButtonType().getId();
        ButtonType.ActionType action = button.getButtonType().getActionType();
        // Stays -1 only for an action outside the four handled here.
        Integer typeIdx = -1;
        switch (action) {
            case NONE:
                typeIdx = 0;
                break;
            case SUBSCRIBER:
                typeIdx = 1;
                break;
            case CO_LINE:
                typeIdx = 2;
                break;
            case MPR_DOUT:
                typeIdx = 3;
                break;
        }

        return new ButtonData(number, typeIdx, idx);
    }

    /**
     * Lists the extensions and then the consoles whose buttons set is index, each part under a
     * heading that is added only if that part has entries. The LinkedHashSet keeps the found order
     * and drops repeated lines, and it is cleared so the next part can reuse it. The result is ""
     * when nothing uses the set.
     */
    String getUsageInfo(int index){
        StringBuilder feedbackBuilder =new StringBuilder();
        LinkedHashSet<String> usage = new LinkedHashSet<>();
        //sprawdzenie subskrybentów
        for(int i =0;i<model.getExtensions().size();i++){
            IExtension ext = model.getExtensions().get(i);
            if(ext.getButtonsSetIdx() == index){
                usage.add("  "+ext.getNumber());
            }
        }
        if(!usage.isEmpty()){
            feedbackBuilder.append(I18UIManager.getString("in_subscribers","uprawnieniach abonentów:")).append("\n");
        }
        for(String line : usage){
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();
        
        
        //sprawdzenie konsoli
        for(int i =0;i<model.getConsoles().size();i++){
              Console con = model.getConsoles().get(i);
              if(con.getButtonSet_id() == index){
                  // A console line is its location as a 1-based index string, then its
                  // description.
                  usage.add("  "+LocationToolbox.toNonZeroBasedIndexString(con.getLocation(),"")+" "+con.getDescription());
              }
        }
        if(!usage.isEmpty()){
            feedbackBuilder.append(I18UIManager.getString("in_consoles","konsolach:")).append("\n");
        }
        for(String line : usage){
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();
        
        return feedbackBuilder.toString();
        
    }
}
