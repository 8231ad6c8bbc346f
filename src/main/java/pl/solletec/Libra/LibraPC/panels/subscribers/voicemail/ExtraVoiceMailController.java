/*
 * Keeps the PBX model's list of extra voice mailboxes in step with a view: the constructor pushes
 * a snapshot of every mailbox plus the sorted extension numbers, and later edits arrive as change,
 * add or remove requests carrying the mailbox's position in the model list. Positions in the
 * snapshot match positions in the model list because getData copies the list in order, so the view
 * can pass its row index straight back. Plain setters write to the model without refreshing the
 * view, while add and remove refresh it themselves. isUsed reports where a mailbox is referenced
 * by calling strategies inside traffic schemes.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevels;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailbox;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringWrapper;

public class ExtraVoiceMailController {

    /**
     * Detached copy of one mailbox's settings, handed to the view so it never holds the model
     * objects themselves.
     */
    public static class VoiceMailData {

        public String Supervisor;
        public String Description;
        public String Number;
        public Boolean Active;
        public Boolean RegisteringNewMessages;
        public Boolean RecordingEnabled;
        public Boolean InformAboutConnect;
        public Boolean StandardProfile;
        public Boolean StandardWelcomeMessage;
        public String Password;

        public VoiceMailData(String Supervisor, String Description, String Number,
                             Boolean Active, Boolean RegisteringNewMessages, Boolean RecordingEnabled,
                             Boolean InformAboutConnect, Boolean StandardProfile,
                             Boolean StandardWelcomeMessage, String Password) {
            this.Supervisor = Supervisor;
            this.Description = Description;
            this.Number = Number;
            this.Active = Active;
            this.RegisteringNewMessages = RegisteringNewMessages;
            this.RecordingEnabled = RecordingEnabled;
            this.InformAboutConnect = InformAboutConnect;
            this.StandardProfile = StandardProfile;
            this.StandardWelcomeMessage = StandardWelcomeMessage;
            this.Password = Password;
        }

        /**
         * Blank entry: text fields empty and every flag false except StandardWelcomeMessage, which
         * starts true.
         */
        public VoiceMailData() {
            this.Supervisor = "";
            this.Description = "";
            this.Number = "";
            this.Active = false;
            this.RegisteringNewMessages = false;
            this.RecordingEnabled = false;
            this.InformAboutConnect = false;
            this.StandardProfile = false;
            this.StandardWelcomeMessage = true;
            this.Password = "";
        }
    }

    /**
     * Result of a description edit: EMPTY for null or empty text, IN_USE when another mailbox
     * already has it.
     */
    public enum DescriptionChangeStatus {

        OK, IN_USE, EMPTY
    };

    public enum NumberChangeStatus {

        OK, IN_USE, EMPTY
    };

    /**
     * NUMBER_IN_USE when another mailbox already has the number; SUBSCRIBER_NOT_AVAILABLE when the
     * model has no extensions to assign.
     */
    public enum EntryAddStatus {

        OK, NUMBER_IN_USE, SUBSCRIBER_NOT_AVAILABLE
    }
    /**
     * Set once in the constructor; every refresh goes through it, so it must not be null.
     */
    private IExtraVoiceMailView view = null;
    private IPbxModel model = PbxModel.Instance();

    public static interface IExtraVoiceMailView {

        public void updateVoiceMailData(VoiceMailData[] data, String[] extensions);
    }

    /**
     * Writes straight to the model and does not refresh the view; this and the other flag setters
     * always return true.
     */
    public boolean changeRegisteringNewMessagesRequest(int idx, Boolean registeringNewMessages) {
        model.getExtraVoiceMailboxes().get(idx).registeringNewMessages = registeringNewMessages;
        return true;
    }

    void changeSupervisorRequest(int idx, String supervisor) {
        model.getExtraVoiceMailboxes().get(idx).supervisor = supervisor;
    }

    /**
     * The wrapper is in-out: on EMPTY or IN_USE it is rewritten with the mailbox's current
     * description so the caller can revert its field. The emptiness check runs first, so an empty
     * value reports EMPTY even when another mailbox has an empty description too.
     */
    DescriptionChangeStatus changeDescriptionRequest(int idx, StringWrapper description) {
        if (StringToolbox.isEmptyOrNull(description.getString())) {
            description.setString(model.getExtraVoiceMailboxes().get(idx).description);
            return DescriptionChangeStatus.EMPTY;
        }

        for (int i = 0; i < model.getExtraVoiceMailboxes().size(); i++) {
            // Skipping the edited mailbox itself means saving an unchanged description returns OK,
            // not IN_USE.
            if (i != idx) {
                if (description.getString().equals(model.getExtraVoiceMailboxes().get(i).description)) {
                    description.setString(model.getExtraVoiceMailboxes().get(idx).description);
                    return DescriptionChangeStatus.IN_USE;
                }
            }
        }

        model.getExtraVoiceMailboxes().get(idx).description = description.getString();
        return DescriptionChangeStatus.OK;
    }

    /**
     * Same pattern as the description check: EMPTY or IN_USE restores the current number into the
     * wrapper, and the edited mailbox is left out of the duplicate search.
     */
    NumberChangeStatus changeNumberRequest(int idx, StringWrapper number) {
        if (StringToolbox.isEmptyOrNull(number.getString())) {
            number.setString(model.getExtraVoiceMailboxes().get(idx).number);
            return NumberChangeStatus.EMPTY;
        }

        for (int i = 0; i < model.getExtraVoiceMailboxes().size(); i++) {
            if (i != idx) {
                if (number.getString().equals(model.getExtraVoiceMailboxes().get(i).number)) {
                    number.setString(model.getExtraVoiceMailboxes().get(idx).number);
                    return NumberChangeStatus.IN_USE;
                }
            }
        }

        model.getExtraVoiceMailboxes().get(idx).number = number.getString();
        return NumberChangeStatus.OK;
    }

    public boolean changeRecordingEnabledRequest(int idx, Boolean recordingEnabled) {
        model.getExtraVoiceMailboxes().get(idx).recordingEnabled = recordingEnabled;
        return true;
    }

    public boolean changeInformAboutConnectRequest(int idx, Boolean informAboutConnect) {
        model.getExtraVoiceMailboxes().get(idx).informAboutConnect = informAboutConnect;
        return true;
    }

    public boolean changePasswordRequest(int idx, String password) {
        model.getExtraVoiceMailboxes().get(idx).password = password;
        return true;
    }

    public boolean changeActiveRequest(int idx, Boolean active) {
        model.getExtraVoiceMailboxes().get(idx).active = active;
        return true;
    }

    public boolean changeStandardProfileRequest(int idx, Boolean standardProfile) {
        model.getExtraVoiceMailboxes().get(idx).standardProfile = standardProfile;
        return true;
    }

    public boolean changeStandardWelcomeMessageRequest(int idx, Boolean standardWelcomeMessage) {
        model.getExtraVoiceMailboxes().get(idx).standardWelcomeMessage = standardWelcomeMessage;
        return true;
    }

    public boolean refreshVoiceMailRequest() {
        updateView();
        return true;
    }

    private void updateView() {
        view.updateVoiceMailData(getData(), getExtensions());
    }

    /**
     * Numbers are trimmed, then sorted as strings, so "100" comes before "20"; the first entry is
     * what addEntryRequest assigns to a new mailbox.
     */
    public String[] getExtensions() {
        IExtensions extensionList = model.getExtensions();
        String[] extensions = new String[extensionList.size()];
        for (int i = 0; i < extensionList.size(); i++) {
            extensions[i] = extensionList.get(i).getNumber().trim();
        }
        Arrays.sort(extensions);
        return extensions;
    }

    /**
     * One VoiceMailData per mailbox in model order; an empty model gives an empty array, not null.
     */
    VoiceMailData[] getData() {
        ArrayList<VoiceMailData> data = new ArrayList<VoiceMailData>();
        for (int i = 0; i < model.getExtraVoiceMailboxes().size(); i++) {
            ExtraVoiceMailbox vm = model.getExtraVoiceMailboxes().get(i);
            data.add(new VoiceMailData(vm.supervisor, vm.description, vm.number,
                                       vm.active,
                                       vm.registeringNewMessages,
                                       vm.recordingEnabled,
                                       vm.informAboutConnect,
                                       vm.standardProfile,
                                       vm.standardWelcomeMessage,
                                       vm.password));
        }
        VoiceMailData[] vmdata = new VoiceMailData[data.size()];
        for (int i = 0; i < data.size(); i++) {
            vmdata[i] = data.get(i);
        }
        return vmdata;
    }

    /**
     * Pushes the first snapshot at once, so the view must already be able to receive
     * updateVoiceMailData.
     */
    public ExtraVoiceMailController(IExtraVoiceMailView view) {
        this.view = view;
        updateView();
    }

    /**
     * The duplicate-number check runs before the extension check, so a taken number reports
     * NUMBER_IN_USE even when no extensions exist.
     */
    public EntryAddStatus addEntryRequest(String number) {
        for (int i = 0; i < model.getExtraVoiceMailboxes().size(); i++) {
            if (number.equals(model.getExtraVoiceMailboxes().get(i).number)) {
                return EntryAddStatus.NUMBER_IN_USE;
            }
        }
        String[] extensions = getExtensions();
        if (extensions.length > 0) {
            String description = "";
            int i = 1;
            // pick the first numbered default description not used by another mailbox
            while (true) {
                // The counter fills the %s of the localized pattern; with descriptions numbered 1
                // and 2 already taken, the new mailbox gets number 3. The loop always ends,
                // because only finitely many mailboxes can hold the earlier numbers.
                description = String.format(I18UIManager.getString("EXTRA_VM_NEW_MAME", "Poczta extra %s"),
                                            String.valueOf(i));
                boolean canUse = true;
                for (int j = 0; j < model.getExtraVoiceMailboxes().size(); j++) {
                    if (description.equals(model.getExtraVoiceMailboxes().get(j).description)) {
                        canUse = false;
                        break;
                    }
                }
                if (canUse) {
                    // The lowest sorted extension number is passed as the second constructor
                    // argument; the view is refreshed only on this success path.
                    model.getExtraVoiceMailboxes().add(new ExtraVoiceMailbox(number, extensions[0], description, "1234"));
                    updateView();
                    return EntryAddStatus.OK;
                }
                i++;
            }
        }
        return EntryAddStatus.SUBSCRIBER_NOT_AVAILABLE;
    }

    /**
     * Returns one text line per traffic scheme and mode whose calling strategy has a level that
     * uses this mailbox, or an empty string when none does. Levels are collected 1-based, so a
     * match at levels 0 and 2 prints "1,3".
     */
    public String isUsed(int index) {
        StringBuilder sb = new StringBuilder();
        Map<Integer, List<Integer>> gwwStrategies = new HashMap<Integer, List<Integer>>();
        IStrategies strategies = model.getStrategies();
        for (int i = 0; i < strategies.size(); i++) {
            List<Integer> gwwLevels = new ArrayList<Integer>();
            IStrategyLevels levels = strategies.get(i).getStrategyLevels();
            for (int ilev = 0; ilev < levels.size(); ilev++) {
                IStrategyLevel level = levels.get(ilev);
                if (StrategyLevel.IsGwwUsedInInfolineLevel(level, StrategyLevelAction.ActionType.MAILBOX, index)) {
                    gwwLevels.add(ilev + 1);
                }
            }
            if (!gwwLevels.isEmpty()) {
                // Keyed by the strategy's position in the strategies list; the scheme lookup below
                // compares that key with the id returned by getOperationModeCallingStrategy.
                gwwStrategies.put(i, gwwLevels);
            }
        }
        for (int i = 0; i < model.getTrafficSchemes().size(); i++) {
            for (int j = 0; j < 6; j++) { // 6 trybów
                Integer strategyId = model.getTrafficSchemes().get(i).getOperationModeCallingStrategy(j);
                if (gwwStrategies.containsKey(strategyId)) {
                    sb.append(I18UIManager.getString("TRAFFIC_SCHEME", "- schemat dzwonienia "));
                    sb.append("\"").append(model.getTrafficSchemes().get(i).getName()).append("\", ");
                    // Mode index 0..5 becomes a letter A..F, e.g. j = 2 gives 'C'.
                    sb.append(I18UIManager.getString("MODE_TRAFFIC_SCHEME", "tryb ")).append( (char) (65+j) ).append(", ");
                    sb.append(I18UIManager.getString("LEVELS", "poziom(y): "));
                    sb.append(StringToolbox.arrayToString(gwwStrategies.get(strategyId).toArray(), ",", false));
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Removing by position shifts every later mailbox down by one, so the view is refreshed at
     * once to keep its row indices matching the model.
     */
    public void removeEntryRequest(int index) {
        model.getExtraVoiceMailboxes().remove(index);
        updateView();
    }
}
