/*
 * Backs a password-change panel: it fills the view with the phone password, and it checks and
 * sends new passwords for server user levels, the recording agent, the modem and the phone. Each
 * validate method first needs a live PBX connection, then runs its own checks in a fixed order and
 * hands the value to setPassword. setPassword wraps the value in a {"pwd":{type:value}} JSON
 * request and maps the server's reply to a ChangePasswordErrorCode. The current user level, read
 * through the shared UserLevelController, decides whether the phone password is shown and whether
 * some checks apply.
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

    /**
     * The panel that receives the result of updateViewRequest; it is set once in the constructor.
     */
    private final IChangePasswordView view;
    /**
     * Its current level is queried anew in each method rather than cached in this class.
     */
    private final UserLevelController ulc; // user level controller

    /**
     * Contract for the panel: updateView takes the offline flag and the phone password text to
     * display, which is the real password only for ADMIN_3 and SOLLETEC_4 users.
     */
    public interface IChangePasswordView extends IPTab {

        /**
         * Update view
         *
         * @param appOffline - if app is not connected to a server
         * @param phonePass
         */
        public void updateView(boolean appOffline, String phonePass);
    }

    /**
     * Outcome of the validate methods: OK only when the server replied with error=false,
     * NO_CONNECTION whenever the PBX is not connected, and GENERAL_ERROR for any server error
     * other than an already-used password or any exception while talking to the server.
     */
    enum ChangePasswordErrorCode {

        OK,
        NO_CONNECTION,
        BAD_PASSWORD,
        PASSWORDS_DONT_MATCH,
        TOO_SHORT_PASSWORD,
        RULES_ERROR,
        PASSWORD_ALREADY_USED,
        GENERAL_ERROR
    }

    public ChangePasswordController(IChangePasswordView view) {
        this.view = view;
        ulc = new UserLevelController();
    }

    /**
     * Works out the phone password to show, pushes it to the view and always returns true. A
     * one-element array is used because the anonymous worker below can only capture effectively
     * final locals, yet it must write the result back.
     */
    public boolean updateViewRequest() {
        final String[] phonePass = {""};

        /* The phone password is fetched from the box only for admin (3) and SOLLETEC (4) level users.
            For other - just put in the textbox stars to let know there is some password there,
            but just don't let see what it is.
         */
        if (ulc.getCurrentUserLevel() != UserLevelController.UserLevel.ADMIN_3
                && ulc.getCurrentUserLevel() != UserLevelController.UserLevel.SOLLETEC_4) {
            // Any level other than ADMIN_3 or SOLLETEC_4 gets eight asterisks instead of the
            // stored value, so no PBX access happens for them.
            phonePass[0] = "********";
        } else {
            // Without a PBX connection the password comes from the locally held PBX settings; with
            // one, it is read live from the PBX while a progress dialog is shown.
            if (!LibraPC.getController().isPbxConnected()) {
                phonePass[0] = PbxModel.Instance().getPbxSettings().getPhonePass();
            } else {
                final ProgressContentPanel content = new ProgressContentPanel(I18UIManager.getString("content.getPhonePass", "Proszę czekać...\nTrwa odczyt hasła telefonu."));
                InternalDialog.Worker worker = new InternalDialog.Worker(content, false, 0L) {
                    @Override
                    public void done() {
                        // Runs when the background read finishes: it closes the progress panel,
                        // then takes pwd.phone from the JSON reply. If get() failed or the reply
                        // is null or empty, phonePass[0] keeps its initial "".
                        content.close(InternalDialog.ModalResult.OK);
                        Object rVal = null;
                        String jsonResp;
                        try {
                            rVal = get();
                        } catch (InterruptedException ex) {
                            Logger.getLogger(ChangePasswordController.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (ExecutionException ex) {
                            Logger.getLogger(ChangePasswordController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        jsonResp = rVal == null ? null : rVal.toString();
                        if (!StringToolbox.isEmptyOrNull(jsonResp)) {
                            JSONObject root = (JSONObject) JSONValue.parse(jsonResp);
                            JSONObject pwd = (JSONObject) root.get("pwd");
                            phonePass[0] = pwd.get("phone").toString();
                        }
                    }

                    @Override
                    public Object doInBackground() {
                        String jsonRet = null;
                        try {
                            try {
                                jsonRet = LibraPC.getController().getPbxPwd();
                            } catch (PbxOperationException ex) {
                                Logger.getLogger(ChangePasswordController.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (PbxNoConnectionException ex) {
                                Logger.getLogger(ChangePasswordController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            Thread.sleep(250);
                            return jsonRet;
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }; // worker

                // Shows the progress panel modally over the main window and runs the worker; the
                // view update below passes whatever phonePass[0] holds at that moment.
                InternalDialog.showModal(LibraPC.mainPanel.getRootPane().getContentPane(), content, true, "LibraWeb", worker);

            }

        }

        // appOffline is true for any app type other than ONLINE. This runs on every branch,
        // passing "********", the stored settings value, the value read from the PBX, or "".
        view.updateView(LibraPC.getController().getAppType() != LibraPCModel.AppType.ONLINE, phonePass[0]);
        return true;
    }

    /**
     * Validate the form and save set password on the server itself.
     *
     * @param level - user-level to update
     * @param currentPass
     * @param newPass
     * @param repPass
     * @param currentLevel
     * @return ChangePasswordErrorCode
     */
    ChangePasswordErrorCode validateAndSetServerPassword(UserLevelController.UserLevel level, String currentPass,
            String newPass, String repPass,
            UserLevelController.UserLevel currentLevel) {
        // Checks run in this order: connection, current password, password rules, repeat match;
        // the first failure is returned.
        if (LibraPC.getController().isPbxConnected()) {
            // The current password is compared with the one the app holds only when one was given
            // and the logged-in user is not SOLLETEC_4; a null currentPass skips the check.
            if (null != currentPass && ulc.getCurrentUserLevel() != UserLevelController.UserLevel.SOLLETEC_4) {
                if (!currentPass.equals(LibraPC.getController().getUserPass())) {

                    return ChangePasswordErrorCode.BAD_PASSWORD;

                }
            }
            // The rule check is skipped when the currentLevel argument is SOLLETEC_4, whereas the
            // check above uses the level from ulc. For example, a SOLLETEC_4 caller may set a
            // password the validator rejects, as long as it matches repPass.
            if (!ServerPasswordValidator.checkString(newPass) && currentLevel != UserLevelController.UserLevel.SOLLETEC_4) {
                return ChangePasswordErrorCode.RULES_ERROR;
            } else if (!newPass.equals(repPass)) {
                return ChangePasswordErrorCode.PASSWORDS_DONT_MATCH;
            } else {
                // The target level's key becomes the field name inside the pwd object.
                return setPassword(level.getKey(), newPass);
            }
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }

    /**
     * Validate the form and save set password on the server itself.
     *
     * @param newPass
     * @param repeatPass
     * @return ChangePasswordErrorCode
     */
    ChangePasswordErrorCode validateAndSetAgentPassword(String newPass,
            String repeatPass) {

        // Same rule and match checks as for server passwords, but with no current-password check,
        // and the value always goes under the "recording" key.
        if (LibraPC.getController().isPbxConnected()) {
            if (!ServerPasswordValidator.checkString(newPass)) {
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
     * Validate the form and save set password on the server itself.
     *
     * @param newPass
     * @param repeatPass
     * @return ChangePasswordErrorCode
     */
    ChangePasswordErrorCode validateAndSetModemPassword(String newPass,
            String repeatPass) {

        // Identical to the agent variant, except that the value is sent under the "modem" key.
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
     * Validate the form and try to save password on the server itself.
     *
     * @param newPass
     * @return ChangePasswordErrorCode
     */
    ChangePasswordErrorCode validateAndSetPhonePassword(String newPass) {

        if (LibraPC.getController().isPbxConnected()) {
            // Phone passwords skip the rules validator and the repeat match; the only check is a
            // minimum of 8 characters, so "abc1234" (7) gives TOO_SHORT_PASSWORD while "abc12345"
            // is sent.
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
     * Send password to a server by JSONObject
     *
     * @param type - user-level to distinguish a command
     * @param password
     * @return ChangePasswordErrorCode
     */
    private ChangePasswordErrorCode setPassword(String type, String password) {
        // The connection is checked again here, so a call without a PBX still returns
        // NO_CONNECTION.
        if (LibraPC.getController().isPbxConnected()) {
            try {
                JSONObject pwd, root;
                pwd = new JSONObject();
                String pwdVal = password;
                // Every type except "phone" is sent as an MD5 digest, and the phone password goes
                // as typed. For example, type "modem" yields {"pwd":{"modem":<digest>}}, while
                // "phone" yields {"pwd":{"phone":"abc12345"}}.
                if (!type.equals("phone")) {
                    pwdVal = MD5Toolbox.getMD5Digest(password);
                }
                pwd.put(type, pwdVal);

                root = new JSONObject();
                root.put("pwd", pwd);

                String jsonStr = root.toJSONString();
                String ansStr = LibraPC.getController().updatePbxData(jsonStr);

                JSONObject ansJson = (JSONObject) JSONValue.parse(ansStr);
                // The reply must parse to a JSON object with a Boolean "error". A failed parse, a
                // non-object reply or a missing field throws, and ends in GENERAL_ERROR through
                // the catch below.
                Boolean rVal = (Boolean) ansJson.get("error");
                if (rVal == false) {
                    // After the "main" password is changed successfully by an ADMIN_3 user, the
                    // plain-text password the app holds is replaced, so later current-password
                    // checks compare against the new one.
                    if (type.equals("main") && 
                            ulc.getCurrentUserLevel() == UserLevelController.UserLevel.ADMIN_3) {
                        LibraPC.getController().setUserPass(password);
                    }
                    return ChangePasswordErrorCode.OK;
                } else {
                    String msg = ansJson.get("message").toString();
                    // Only a message containing "already_used" gets its own code; any other server
                    // error is turned into an exception, so it is logged and ends as
                    // GENERAL_ERROR.
                    if (msg.contains("already_used")) {
                        return ChangePasswordErrorCode.PASSWORD_ALREADY_USED;
                    } else {
                        throw new Exception("Serwer zwrócił błąd.");
                    }
                }
            } catch (Exception ex) {
                // Logs and swallows every failure; the caller sees only GENERAL_ERROR.
                PLogger.get().severe(ex.toString());

            }

            return ChangePasswordErrorCode.GENERAL_ERROR;
        } else {
            return ChangePasswordErrorCode.NO_CONNECTION;
        }
    }
}
