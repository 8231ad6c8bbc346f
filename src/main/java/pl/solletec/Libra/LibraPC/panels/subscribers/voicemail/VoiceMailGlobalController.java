/*
 * Bridges the PBX model's global voice mail settings and a view that shows them. Each change
 * request writes one value to the model's voice mail global settings object and returns true,
 * except the local access number, which is set through the model itself and returns the model's
 * answer. Nothing is pushed to the view until refreshVoiceMailRequest is called, since the
 * constructor only stores the view.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.util.List;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class VoiceMailGlobalController {

    public static interface IVoiceMailGlobalView {

        public void updateLocalAccessNumber(String localAccessNumber);

        public void updateRemoteAccessNumber(String remoteAccessNumber);

        public void updateRemoveMessageByDefault(Boolean removeMessageByDefault);

        public void updateMaxVboxMessages(Integer maxVboxMessages);

        public void updateMaxVboxExtraMessages(Integer maxVboxExtraMessages);

        public void updateMaxMessageTime(Integer maxMessageTime);

        public void updateMaxMessageNewDays(Integer maxMessageNewDays);

        public void updateMaxMessageOldDays(Integer maxMessageOldDays);

        public void updateMaxWelcomeMessageTime(Integer maxWelcomeMessageTime);

        public void updateMaxPersonalMessageLimit(Integer maxPersonalMessageLimit);

        public void updateOrderFromNews(Boolean orderFromNews);

        public void updateLangList(List<String> langs);

        public void updateLang(Integer langId);

        /**
         * Bracket for a full refresh: set true before the individual update calls and false after
         * them.
         */
        public void setUpdatingViewInProgress(boolean value);
    }

    private IVoiceMailGlobalView view = null;
    private final IPbxModel model = PbxModel.Instance();

    /**
     * Goes through the model rather than the settings object, so its result can be false; the
     * remaining setters always report true.
     */
    public boolean changeLocalAccessNumberRequest(String number) {
        return model.setVoiceMailGlobalLocalAccessNumber(number);
    }

    public boolean changeRemoteAccessNumberRequest(String number) {
        model.getVoiceMailGlobal().setRemoteAccessNumber(number);
        return true;
    }

    public boolean changeRemoveMessageByDefaultRequest(Boolean value) {
        model.getVoiceMailGlobal().setRemoveMessageByDefault(value);
        return true;
    }

    public boolean changeMaxVboxMessagesRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxVboxMessages(value);
        return true;
    }

    public boolean changeMaxVboxExtraMessagesRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxVboxExtraMessages(value);
        return true;
    }

    public boolean changeMaxMessageTimeRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxMessageTime(value);
        return true;
    }

    public boolean changeMaxMessageNewDaysRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxMessageNewDays(value);
        return true;
    }

    public boolean changeMaxMessageOldDaysRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxMessageOldDays(value);
        return true;
    }

    public boolean changeMaxWelcomeMessageTimeRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxWelcomeMessageTime(value);
        return true;
    }

    public boolean changeMaxPersonalMessageLimitRequest(Integer value) {
        model.getVoiceMailGlobal().setMaxPersonalMessageLimit(value);
        return true;
    }

    public boolean changeOrderFromNewsRequest(Boolean value) {
        model.getVoiceMailGlobal().setOrderFromNews(value);
        return true;
    }

    public boolean refreshVoiceMailRequest() {
        refreshVoiceMail();
        return true;
    }

    /**
     * Stores only the id; the list of languages is read back from the model on the next refresh.
     */
    public boolean changeLangRequest(Integer langId) {
        model.getVoiceMailGlobal().setLangId(langId);
        return true;
    }

    /**
     * Reads the settings object once and pushes every value with the in-progress flag raised. The
     * language list is pushed before the language id, so the selection is applied against the
     * current list.
     */
    private void refreshVoiceMail() {
        IVoiceMailGlobal voiceMailGlobal = model.getVoiceMailGlobal();
        view.setUpdatingViewInProgress(true);
        view.updateLocalAccessNumber(voiceMailGlobal.getLocalAccessNumber());
        view.updateMaxVboxMessages(voiceMailGlobal.getMaxVboxMessages());
        view.updateMaxVboxExtraMessages(voiceMailGlobal.getMaxVboxExtraMessages());
        view.updateMaxMessageNewDays(voiceMailGlobal.getMaxMessageNewDays());
        view.updateMaxMessageOldDays(voiceMailGlobal.getMaxMessageOldDays());
        view.updateMaxMessageTime(voiceMailGlobal.getMaxMessageTime());
        view.updateMaxPersonalMessageLimit(voiceMailGlobal.getMaxPersonalMessageLimit());
        view.updateMaxWelcomeMessageTime(voiceMailGlobal.getMaxWelcomeMessageTime());
        view.updateOrderFromNews(voiceMailGlobal.getOrderFromNews());
        view.updateRemoteAccessNumber(voiceMailGlobal.getRemoteAccessNumber());
        view.updateRemoveMessageByDefault(voiceMailGlobal.getRemoveMessageByDefault());
        view.updateLangList(voiceMailGlobal.getLangs());
        view.updateLang(voiceMailGlobal.getLangId());
        view.setUpdatingViewInProgress(false);
    }

    /**
     * Unlike the extra mailbox controller, no refresh happens here; callers must request one
     * before the view shows any values.
     */
    public VoiceMailGlobalController(IVoiceMailGlobalView view) {
        this.view = view;
    }
}
