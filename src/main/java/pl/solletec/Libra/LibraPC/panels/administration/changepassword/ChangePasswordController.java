/*
 * Lets the administration panel show the phone password and change several kinds of device
 * password over the PBX connection. updateViewRequest picks what to show from the user level and
 * the connection state, reads the value from the PBX inside a modal progress dialog when it can,
 * and then pushes it to the view. Each validateAndSet method checks the connection and then its
 * own input rules in a fixed order, returning the first failing code, and otherwise hands the
 * value to setPassword. setPassword sends one JSON object of the form {"pwd":{type:value}} and
 * maps the reply to a ChangePasswordErrorCode. The UserLevelController created in the constructor
 * supplies every user-level check.
 */
package pl.solletec.Libra.LibraPC.panels.administration.changepassword;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.dialogs.internal.ProgressContentPanel;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.pbx.PbxNoConnectionException;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.ServerPasswordValidator;
import pl.solletec.Libra.LibraPC.toolbox.MD5Toolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class ChangePasswordController {
    private final IChangePasswordView view;
    private final UserLevelController ulc;
    
    /**
     * The view receives whether the application is not in ONLINE mode and the phone password text
     * to display, which may be a mask or empty.
     */
    public interface IChangePasswordView extends IPTab {
        void updateView(boolean isOffline, String phonePass);
    }
    
    /*
     * 0 - ok
     * 1 - no connection
     * 2 - bad password
     * 3 - passwords do not match
     * 4 - too short password
     * 5 - doesn't match server rules
     * 6 - password already used
     * 7 - general error
     */
    enum ChangePasswordErrorCode { OK, NO_CONNECTION, BAD_PASSWORD, PASSWORDS_DONT_MATCH,
        TOO_SHORT_PASSWORD, RULES_ERROR, PASSWORD_ALREADY_USED, GENERAL_ERROR }

    public ChangePasswordController(IChangePasswordView view) {
        this.view = view;
        ulc = new UserLevelController();
    }
    
    /**
     * Always returns true. The one-element array lets the anonymous worker's done() write into a
     * local that this method then reads when it calls the view.
     */
    public boolean updateViewRequest() {
        final String[] phonePass = { "" };
        // Only ADMIN_3 and SOLLETEC_4 users get a real password. Every other level sees the fixed
        // mask, and no PBX request is made.
        if (ulc.getCurrentUserLevel() != UserLevelController.UserLevel.ADMIN_3 &&
                ulc.getCurrentUserLevel() != UserLevelController.UserLevel.SOLLETEC_4) {
            phonePass[0] = "********";
        } else if (!LibraPC.getController().isPbxConnected()) {
            // Without a PBX connection, the value comes from the locally held PBX settings instead
            // of a live read.
            phonePass[0] = PbxModel.Instance().getPbxSettings().getPhonePass();
        } else {
            ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString(
                    "content.getPhonePass", "Proszę czekać...\nTrwa odczyt hasła telefonu."));
            InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0) {
                @Override
                public Object doInBackground() {
                    String jsonRet = null;
                    try {
                        try {
                            // A PBX failure is logged and leaves jsonRet null, so done() keeps the
                            // password as the empty string.
                            jsonRet = LibraPC.getController().getPbxPwd();
                        } catch (PbxOperationException | PbxNoConnectionException ex) {
                            Logger.getLogger(ChangePasswordController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Waits 250 ms before handing over the result. An interrupt during this
                        // wait returns null, the same as a failed read.
                        Thread.sleep(250);
                        return jsonRet;
                    } catch (InterruptedException e) {
                    }
                    return null;
                }

                @Override
                public void done() {
                    content.close(InternalDialog.ModalResult.OK);
                    try {
                        Object result = get();
                        // Expects a reply shaped {"pwd":{"phone":...}}. A null or empty reply
                        // leaves phonePass[0] as "".
                        String jsonResp = result != null ? result.toString() : null;
                        if (!StringToolbox.isEmptyOrNull(jsonResp)) {
                            JSONObject root = (JSONObject)JSONValue.parse(jsonResp);
                            JSONObject pwd = (JSONObject)root.get( "pwd" );
                            phonePass[0] = pwd.get( "phone" ).toString();
                        }
                    } catch (InterruptedException | ExecutionException ex) {
                        Logger.getLogger(ChangePasswordController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            };
            InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);
        }
        // isOffline is true for every application type other than ONLINE.
        view.updateView(LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE, phonePass[0]);
        return true;
    }
    
    /**
     * The checks run in order: connection, current password, server rules, then repeat match. The
     * first one that fails decides the code, so a wrong current password gives BAD_PASSWORD even
     * when the new passwords also differ. A null currentPass skips the current-password check. The
     * SOLLETEC_4 exemption for the current password uses the logged-in level from ulc, while the
     * rule exemption uses the currentLevel argument. level.getKey() becomes the JSON key in
     * setPassword.
     */
    ChangePasswordErrorCode validateAndSetServerPassword(UserLevelController.UserLevel level, String currentPass, String newPass, String repPass, UserLevelController.UserLevel currentLevel) {
        if (LibraPC.getController().isPbxConnected()) {
            if (currentPass != null &&
                ulc.getCurrentUserLevel() != UserLevelController.UserLevel.SOLLETEC_4 &&
                !currentPass.equals(LibraPC.getController().getUserPass())) {
                return ChangePasswordErrorCode.BAD_PASSWORD;
            } else if (!ServerPasswordValidator.checkString(newPass) && currentLevel != UserLevelController.UserLevel.SOLLETEC_4) {
                return ChangePasswordErrorCode.RULES_ERROR;
            } else if (!newPass.equals(repPass)) {
                return ChangePasswordErrorCode.PASSWORDS_DONT_MATCH;
            } else {
                return setPassword(level.getKey(), newPass);
            }
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }
    
    /**
     * Stores the agent password under the type "recording". Only SOLLETEC_4 users skip the server
     * rule check.
     */
    ChangePasswordErrorCode validateAndSetAgentPassword(String newPass, String repeatPass) {
        if (LibraPC.getController().isPbxConnected()) {
            if (ulc.getCurrentUserLevel() != UserLevelController.UserLevel.SOLLETEC_4 &&
                !ServerPasswordValidator.checkString(newPass)) {
                return ChangePasswordErrorCode.RULES_ERROR;
            } else if (!newPass.equals(repeatPass)) {
                return ChangePasswordErrorCode.PASSWORDS_DONT_MATCH;
            } else {
                return setPassword("recording", newPass);
            }
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }
    
    /**
     * The modem password must pass the server rules at every user level.
     */
    ChangePasswordErrorCode validateAndSetModemPassword(String newPass, String repeatPass) {
        if (LibraPC.getController().isPbxConnected()) {
            if (!ServerPasswordValidator.checkString(newPass)) {
                return ChangePasswordErrorCode.RULES_ERROR;
            } else if (!newPass.equals(repeatPass)) {
                return ChangePasswordErrorCode.PASSWORDS_DONT_MATCH;
            } else {
                return setPassword("modem", newPass);
            }
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }
    
    /**
     * The phone password has no repeat field and no rule check, only a minimum length. For
     * example, a 7-character value returns TOO_SHORT_PASSWORD, and an 8-character value is sent.
     */
    ChangePasswordErrorCode validateAndSetPhonePassword(String newPass) {
        if (LibraPC.getController().isPbxConnected()) {
            if (newPass.length() < 8) {
                return ChangePasswordErrorCode.TOO_SHORT_PASSWORD;
            } else {
                return setPassword("phone", newPass);
            }
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }
    
    /**
     * Rechecks the connection itself. The reply must be JSON with a Boolean "error". A missing
     * key, a reply that cannot be parsed, or a failed cast throws inside the try, so it ends as
     * GENERAL_ERROR.
     */
    private ChangePasswordErrorCode setPassword(String type, String password) {
        if (LibraPC.getController().isPbxConnected()) {
            try {
                JSONObject pwd = new JSONObject();
                String pwdVal = password;
                // "phone" is the only type sent as given. Every other type is replaced by its MD5
                // digest from MD5Toolbox.
                if (!type.equals("phone")) {
                    pwdVal = MD5Toolbox.getMD5Digest(password);
                }
                pwd.put(type, pwdVal);
                JSONObject root = new JSONObject();
                root.put("pwd", pwd);
                String jsonStr = root.toJSONString();
                // log only the password type, never its value
                PLogger.get().info("pwd: " + type);
                String ansStr = LibraPC.getController().updatePbxData(jsonStr);
                JSONObject ansJson = (JSONObject)JSONValue.parse(ansStr);
                // The unboxing in the next test throws if "error" is absent, which also leads to
                // GENERAL_ERROR.
                Boolean rVal = (Boolean)ansJson.get("error");
                if (!rVal) {
                    // After a successful change of the "main" password by an ADMIN_3 user, the
                    // plain new password replaces the stored user password. Later current-password
                    // checks in validateAndSetServerPassword then compare against it.
                    if (type.equals("main")) {
                        if (ulc.getCurrentUserLevel() == UserLevelController.UserLevel.ADMIN_3) {
                            LibraPC.getController().setUserPass(password);
                        }
                    }
                    return ChangePasswordErrorCode.OK;
                } else {
                    String msg = ansJson.get("message").toString();
                    if (msg.contains("already_used")) {
                        return ChangePasswordErrorCode.PASSWORD_ALREADY_USED;
                    } else {
                        // Thrown only to reach the shared catch, which logs it and returns
                        // GENERAL_ERROR.
                        throw new Exception("Serwer zwrócił błąd.");
                    }
                }
            } catch (Exception ex) {
                PLogger.get().severe(ex.toString());
                return ChangePasswordErrorCode.GENERAL_ERROR;
            }
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }
}
