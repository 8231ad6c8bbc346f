/*
 * Immutable row holding one VoIP extension's status for the status table, set once in the
 * constructor and read back only through getters. It also defines the auto-provisioning states,
 * whose display labels can be relabelled when the locale changes.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.voipextenstionstatus;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public class VoipExtensionsStatusData {

  /**
   * Each constant starts with a built-in label that updateLocale can replace; toString returns the
   * label, so table cells render it.
   */
  public enum AutoProvisioningStatus {
    ENABLED("Tak"),
    ABSENCE("Brak"),
    ERROR("Błąd");

    private String text;

    private AutoProvisioningStatus(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }

    @Override
    public String toString() {
      return text;
    }

    /**
     * Looks each constant up by its name, with its current label as the default, and overwrites
     * the label; enum constants are shared, so every row shows the new text at once.
     */
    private static void updateLocale() {
      for (final AutoProvisioningStatus item : AutoProvisioningStatus.values()) {
        String value = I18UIManager.getString(item.name(), item.text);
        item.text = value;
      }
    }

    /**
     * Until this is called, labels stay as they are; each call registers one more listener.
     */
    public static void registerI18UIManagerListener() {
      I18UIManager.Instance().addI18UIManagerListener(evt -> updateLocale());
    }

  }
  private final String userAgent;
  /**
   * Holds the extension number.
   */
  private final String internal;
  private final String login;
  private final String desc;
  private final String status;
  private final String ip;
  private final String mac;
  private final AutoProvisioningStatus autoprovisioning;
  private final String buttonsSet;
  private final boolean globalBook;

  public VoipExtensionsStatusData(String userAgent, String internal,
          String login, String desc, String status,
          String ip, String mac, AutoProvisioningStatus autoprovisioning,
          String buttonsSet, boolean globalBook) {
    this.userAgent = userAgent;
    this.internal = internal;
    this.login = login;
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

  public String getButtonsSet() {
    return buttonsSet;
  }

  public String getDesc() {
    return desc;
  }

  public boolean isGlobalBook() {
    return globalBook;
  }

  public String getInternal() {
    return internal;
  }

  public String getLogin() {
    return login;
  }

  public String getIp() {
    return ip;
  }

  public String getMac() {
    return mac;
  }

  public String getStatus() {
    return status;
  }

  public String getUserAgent() {
    return userAgent;
  }

}
