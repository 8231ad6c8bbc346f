/*
 * Connects the global voice-mail settings screen to the shared PBX model. Each change*Request
 * method writes one value straight into the model's voice-mail global object.
 * refreshVoiceMailRequest pushes every value back out to the view through the nested
 * IVoiceMailGlobalView callback interface. The view is supplied once in the constructor, and
 * nothing is pushed to it until a refresh is requested.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voicemail;

import java.util.List;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class VoiceMailGlobalController {

    private IVoiceMailGlobalView view = null;
    /**
     * The model comes from the static PbxModel.Instance() accessor, so this controller reads and
     * writes the same object as any other code that uses that accessor.
     */
    private IPbxModel model = PbxModel.Instance();
    
    /**
     * Unlike the other change methods, this one returns whatever the model's setter returns, so a
     * false reply comes from the model rather than always being true.
     */
    public boolean changeLocalAccessNumberRequest(String number)
    {
        return model.setVoiceMailGlobalLocalAccessNumber(number);
    }
    
    /**
     * Writes directly to the global object and reports true whatever the value. The remaining
     * change methods follow the same pattern, so this class does no validation.
     */
    public boolean changeRemoteAccessNumberRequest(String number)
    {
        model.getVoiceMailGlobal().setRemoteAccessNumber(number);
        return true;
    }
    
    public boolean changeRemoveMessageByDefaultRequest(Boolean removeByDefault)
    {
        model.getVoiceMailGlobal().setRemoveMessageByDefault(removeByDefault);
        return true;
    }
    
    public boolean changeMaxMessageLimitRequest(Integer maxMessageLimit)
    {
        model.getVoiceMailGlobal().setMaxMessageLimit(maxMessageLimit);
        return true;
    }
    
    public boolean changeMaxMessageTimeRequest(Integer maxMessageTime)
    {
        model.getVoiceMailGlobal().setMaxMessageTime(maxMessageTime);
        return true;
    }
    
    public boolean changeMaxMessageNewDaysRequest(Integer maxMessageNewDays)
    {
        model.getVoiceMailGlobal().setMaxMessageNewDays(maxMessageNewDays);
        return true;
    }
    
    public boolean changeMaxMessageOldDaysRequest(Integer maxMessageOldDays)
    {
        model.getVoiceMailGlobal().setMaxMessageOldDays(maxMessageOldDays);
        return true;
    }
    
    public boolean changeMaxWelcomeMessageTimeRequest(Integer maxWelcomeMessageTime)
    {
        model.getVoiceMailGlobal().setMaxWelcomeMessageTime(maxWelcomeMessageTime);
        return true;
    }
    
    public boolean changeMaxPersonalMessageLimitRequest(Integer maxPersonalMessageLimit)
    {
        model.getVoiceMailGlobal().setMaxPersonalMessageLimit(maxPersonalMessageLimit);
        return true;
    }
    
    public boolean changeOrderFromNewsRequest(Boolean orderFromNews)
    {
        model.getVoiceMailGlobal().setOrderFromNews(orderFromNews);
        return true;
    }
    
    /**
     * The view is only filled through this call; the constructor does not push any values to it.
     */
    public boolean refreshVoiceMailRequest()
    {
        refreshVoiceMail();
        return true;
    }
    
    public boolean changeLangRequest(Integer langId)
    {
        model.getVoiceMailGlobal().setLangId(langId);
        return true;
    }
    
    
    /**
     * The in-progress flag is raised before the first update and lowered after the last, so the
     * view can tell model-driven updates from user edits. The language list is sent before the
     * selected language id so the id is applied to a filled list.
     */
    private void refreshVoiceMail(){
        IVoiceMailGlobal iVoiceMailGlobal = model.getVoiceMailGlobal();
        view.setUpdatingViewInProgress(true);
        view.updateLocalAccessNumber(iVoiceMailGlobal.getLocalAccessNumber());
        view.updateMaxMessageLimit(iVoiceMailGlobal.getMaxMessageLimit());
        view.updateMaxMessageNewDays(iVoiceMailGlobal.getMaxMessageNewDays());
        view.updateMaxMessageOldDays(iVoiceMailGlobal.getMaxMessageOldDays());
        view.updateMaxMessageTime(iVoiceMailGlobal.getMaxMessageTime());
        view.updateMaxPersonalMessageLimit(iVoiceMailGlobal.getMaxPersonalMessageLimit());
        view.updateMaxWelcomeMessageTime(iVoiceMailGlobal.getMaxWelcomeMessageTime());
        view.updateOrderFromNews(iVoiceMailGlobal.getOrderFromNews());
        view.updateRemoteAccessNumber(iVoiceMailGlobal.getRemoteAccessNumber());
        view.updateRemoveMessageByDefault(iVoiceMailGlobal.getRemoveMessageByDefault());

        view.updateLangList(iVoiceMailGlobal.getLangs());
        view.updateLang(iVoiceMailGlobal.getLangId());
        view.setUpdatingViewInProgress(false);
    }
    
    /**
     * Only stores the view. A null view is accepted here, but refreshVoiceMail would then fail on
     * its first view call.
     */
    public VoiceMailGlobalController(IVoiceMailGlobalView view)
    {
        this.view = view;
    }
    
    /**
     * Callbacks the controller uses to push each global setting into the screen;
     * setUpdatingViewInProgress brackets a full refresh.
     */
    public static interface IVoiceMailGlobalView {
        void updateLocalAccessNumber(String localAccessNumber);
        void updateRemoteAccessNumber(String remoteAccessNumber);
        void updateRemoveMessageByDefault(Boolean removeByDefault);
        void updateMaxMessageLimit(Integer maxMessageLimit);
        void updateMaxMessageTime(Integer maxMessageTime);
        void updateMaxMessageNewDays(Integer maxMessageNewDays);
        void updateMaxMessageOldDays(Integer maxMessageOldDays);
        void updateMaxWelcomeMessageTime(Integer maxWelcomeMessageTime);
        void updateMaxPersonalMessageLimit(Integer maxPersonalMessageLimit);
        void updateOrderFromNews(Boolean orderFromNews);
        void updateLangList(List<String> langs);
        void updateLang(Integer langId);
        void setUpdatingViewInProgress(boolean inProgress);
    }
}
