package pl.solletec.Libra.LibraPC.panels.administration.licenses;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.gui.IPTab;

/**
 * Administration view for license codes: each feature has a permanent field and a "Tmp" field, and
 * each field's button forwards its text unchanged to the matching controller request. Adding a
 * feature means adding both fields, both handlers and both controller calls.
 */
public class LicensesViewPanel extends javax.swing.JPanel implements IPTab, LicensesController.ILicensesView {

    /**
     * Starts as null, so any button handler that fires before a controller is assigned throws a
     * NullPointerException.
     */
    private LicensesController controller = null;
    /**
     * Not initialised here; hideLevelImposedComponents dereferences it, so it must be set before
     * that call.
     */
    private UserLevelController ulc;
    
    /**
     * The text is sent as typed, including an empty string; no trimming or validation happens in
     * this panel.
     */
    private void jbtnVoipAccountsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipAccountsCodeRequest(jftfVoipAccounts.getText());
    }

    private void jbtnVoipChannelsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipChannelsCodeRequest(jftfVoipChannels.getText());
    }

    private void jbtnRecordingChannelsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setRecChannelsCodeRequest(jftfRecordingChannels.getText());
    }

    private void jbtnVoipVideoActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipVideoCodeRequest(jftfVoipVideo.getText());
    }

    private void jbtnQueueActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setQueueCodeRequest(jftfQueue.getText());
    }

    private void jbtnT38ActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setT38CodeRequest(jftfT38.getText());
    }

    private void jbtnConfRoomActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setConfRoomCodeRequest(jftfConfRoom.getText());
    }

    /**
     * The Tmp handlers mirror the permanent ones but call the controller's separate Tmp request,
     * so the two codes of one feature are never submitted together.
     */
    private void jbtnVoipAccountsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipAccountsTmpCodeRequest(jftfVoipAccountsTmp.getText());
    }

    private void jbtnVoipVideoTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipVideoTmpCodeRequest(jftfVoipVideoTmp.getText());
    }

    private void jbtnVoipChannelsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setVoipChannelsTmpCodeRequest(jftfVoipChannelsTmp.getText());
    }

    private void jbtnRecordingChannelsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setRecChannelsTmpCodeRequest(jftfRecordingChannelsTmp.getText());
    }

    private void jbtnQueueTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setQueueTmpCodeRequest(jftfQueueTmp.getText());
    }

    private void jbtnT38TmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setT38TmpCodeRequest(jftfT38Tmp.getText());
    }

    private void jbtnConfRoomTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setConfRoomTmpCodeRequest(jftfConfRoomTmp.getText());
    }

    private void jbtnTapiActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setTapiCodeRequest(jftfTapi.getText());
    }

    private void jbtnTapiTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setTapiTmpCodeRequest(jftfTapiTmp.getText());
    }

    private void jbtnG729ActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setG729CodeRequest(jftfG729.getText());
    }

    private void jbtnG729TmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setG729TmpCodeRequest(jftfG729Tmp.getText());
    }

    private void jbtnSubscrExternalActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setSubscrExternalCodeRequest(jftfSubscrExternal.getText());
    }

    private void jbtnSubscrExternalTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setSubscrExternalTmpCodeRequest(jftfSubscrExternalTmp.getText());
    }

    private void jbtnLinkChannelsActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setLinkChannelsCodeRequest(jftfLinkChannels.getText());
    }

    private void jbtnLinkChannelsTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setLinkChannelsTmpCodeRequest(jftfLinkChannelsTmp.getText());
    }

    /**
     * The controller method spelling "Addidional" and "Extensions" differs from the field name
     * "Subscribers"; searches for either name alone miss the other side of this pair.
     */
    private void jbtnAdditionalVirtualSubscribersActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setAddidionalVirtualExtensionsCodeRequest(jftfAdditionalVirtualSubscribers.getText());
    }

    private void jbtnAdditionalVirtualSubscribersTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setAddidionalVirtualExtensionsTmpCodeRequest(jftfAdditionalVirtualSubscribersTmp.getText());
    }

    private void jbtnArchiverAccessEnabledActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setArchiverAccessEnabledCodeRequest(jftfArchiverAccessEnabled.getText());
    }

    private void jbtnArchiverAccessEnabledTmpActionPerformed(java.awt.event.ActionEvent evt) {
        controller.setArchiverAccessEnabledTmpCodeRequest(jftfArchiverAccessEnabledTmp.getText());
    }

    /**
     * Intentionally does nothing: the panel holds no resources of its own to release when the tab
     * closes.
     */
    public void disposeView() {}

    /**
     * Does nothing; field contents are not refreshed from the controller when the tab is updated.
     */
    public void updateView() {}

    /**
     * Delegates to updateLocale so translated texts are reapplied whenever the application locale
     * switches.
     */
    public void localeChanged() {
        updateLocale();
    }

    /**
     * Visibility rules by user level are decided entirely by the UserLevelController, not by this
     * panel.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Each feature has a pair of fields, the plain one and its Tmp twin; keep the pairs together
     * when editing.
     */
    private javax.swing.JFormattedTextField jftfAdditionalVirtualSubscribers;
    private javax.swing.JFormattedTextField jftfAdditionalVirtualSubscribersTmp;
    private javax.swing.JFormattedTextField jftfArchiverAccessEnabled;
    private javax.swing.JFormattedTextField jftfArchiverAccessEnabledTmp;
    private javax.swing.JFormattedTextField jftfConfRoom;
    private javax.swing.JFormattedTextField jftfConfRoomTmp;
    private javax.swing.JFormattedTextField jftfG729;
    private javax.swing.JFormattedTextField jftfG729Tmp;
    private javax.swing.JFormattedTextField jftfLinkChannels;
    private javax.swing.JFormattedTextField jftfLinkChannelsTmp;
    private javax.swing.JFormattedTextField jftfQueue;
    private javax.swing.JFormattedTextField jftfQueueTmp;
    private javax.swing.JFormattedTextField jftfRecordingChannels;
    private javax.swing.JFormattedTextField jftfRecordingChannelsTmp;
    private javax.swing.JFormattedTextField jftfSubscrExternal;
    private javax.swing.JFormattedTextField jftfSubscrExternalTmp;
    private javax.swing.JFormattedTextField jftfT38;
    private javax.swing.JFormattedTextField jftfT38Tmp;
    private javax.swing.JFormattedTextField jftfTapi;
    private javax.swing.JFormattedTextField jftfTapiTmp;
    private javax.swing.JFormattedTextField jftfVoipAccounts;
    private javax.swing.JFormattedTextField jftfVoipAccountsTmp;
    private javax.swing.JFormattedTextField jftfVoipChannels;
    private javax.swing.JFormattedTextField jftfVoipChannelsTmp;
    private javax.swing.JFormattedTextField jftfVoipVideo;
    private javax.swing.JFormattedTextField jftfVoipVideoTmp;

}
