/*
 * Mutable row holding the display values of one VoIP device as built by the status controller. The
 * extension number (internal) serves as the key both for table rows and for the controller's map.
 * The nested enum supplies localised labels for the auto-provisioning column, and its toString
 * returns that label so it can be shown directly.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class VoipExtensionsStatusData {

    private String userAgent;
    /**
     * Extension number used as the controller's map key; changing it after the row is stored
     * leaves the map entry under the old number.
     */
    private String internal;
    private String desc;
    /**
     * Already display text: a localised label or "text (code)".
     */
    private String status;
    /**
     * Device address with any ":port" part removed.
     */
    private String ip;
    private String mac;
    private AutoProvisioningStatus autoprovisioning;
    /**
     * Buttons-set name, empty when the extension has none.
     */
    private String buttonsSet;
    /**
     * True when the extension's global phone book index is zero or more.
     */
    private boolean globalBook;

    /**
     * Labels are looked up when the enum is initialised, so they keep the language active at that
     * moment.
     */
    public static enum AutoProvisioningStatus {

        ENABLED(I18UIManager.getString("AutoProvisioningStatus.ON", "Tak")), 
        ABSENCE(I18UIManager.getString("AutoProvisioningStatus.ABSENCE", "Brak")),
        ERROR(I18UIManager.getString("AutoProvisioningStatus.ERROR", "Błąd"));
        private String text;

        AutoProvisioningStatus(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the label, so anything that renders the value through toString shows the
         * localised text.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Argument order matches the controller's publish call, where internal is the extension
     * number.
     */
    public VoipExtensionsStatusData(String userAgent, String internal, String desc, String status,
                                    String ip, String mac, AutoProvisioningStatus autoprovisioning,
                                    String buttonsSet, boolean globalBook) {
        this.userAgent = userAgent;
        this.internal = internal;
        this.desc = desc;
        this.status = status;
        this.ip = ip;
        this.mac = mac;
        this.autoprovisioning = autoprovisioning;
        this.buttonsSet = buttonsSet;
        this.globalBook = globalBook;
    }

    public AutoProvisioningStatus getAutoprovisioning() {
        return autoprovisioning;
    }

    public void setAutoprovisioning(AutoProvisioningStatus autoprovisioning) {
        this.autoprovisioning = autoprovisioning;
    }

    public String getButtonsSet() {
        return buttonsSet;
    }

    public void setButtonsSet(String buttonsSet) {
        this.buttonsSet = buttonsSet;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isGlobalBook() {
        return globalBook;
    }

    public void setGlobalBook(boolean globalBook) {
        this.globalBook = globalBook;
    }

    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
