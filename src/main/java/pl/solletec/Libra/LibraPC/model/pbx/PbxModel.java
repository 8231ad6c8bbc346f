/*
 * Keeps the whole PBX configuration in memory as one object graph built from a JSON document, and
 * writes it back as JSON text. The static methods load JSON from a string, a file or the bundled
 * defaults. Configurations with versionConfig below 21 are first loaded into the modelTo21 model
 * and re-serialized, and then everything passes through PbxModelConverter. The result replaces the
 * shared instance and, when asked, an "original" copy plus a saved serial, network and per-slot
 * MAC list. The constructor hands each JSON section to its own class, with later sections
 * receiving earlier ones. Instance methods keep index references consistent when items are
 * removed, validate numbers, compare against another JSON root, and report or repair fatal errors.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.INetwork;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.abbreviatednumbers.IAbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IAnnouncements;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ICtiCpr;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IDateTimeSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.ILevel2AllowedTabs;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IPBXInformation;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.IPbxSettings;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IRingTonePatterns;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.administration.ITimesAndLevels;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.adtables.IADTableEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IBraCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntries;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunch;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLineBunches;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLines;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSets;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IPhoneBooks;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.emergencynumbers.IEmergencyNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsoles;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IPickupGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IVoiceMailGlobal;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.gsm.IGsm;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.io.IIOCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IIsdnPRAs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTables;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.lcr.ILCRTabs;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IHolidays;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.opmodes.IOperationModes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.ILocalizablePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.recording.IExternalRecorder;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IConnectionsSettings;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncDialNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IFuncFlashNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.settings.IVirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ICDR;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IPrefixTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.ITariffication;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategies;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.ITrafficSchemes;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoip;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.abbreviatednumbers.AbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.administration.Announcements;
import pl.solletec.Libra.LibraPC.model.pbx.administration.CtiCpr;
import pl.solletec.Libra.LibraPC.model.pbx.administration.DateTimeSettings;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.Level2AllowedTabs;
import pl.solletec.Libra.LibraPC.model.pbx.administration.PBXInformation;
import pl.solletec.Libra.LibraPC.model.pbx.administration.PbxSettings;
import pl.solletec.Libra.LibraPC.model.pbx.administration.RingTonePatterns;
import pl.solletec.Libra.LibraPC.model.pbx.administration.TimesAndLevels;
import pl.solletec.Libra.LibraPC.model.pbx.adtables.ADTableEntries;
import pl.solletec.Libra.LibraPC.model.pbx.adtables.ADTableEntry;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDEntry;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTable;
import pl.solletec.Libra.LibraPC.model.pbx.coline.ACDTables;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CallThroughEntries;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLine;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLineBunch;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLineBunches;
import pl.solletec.Libra.LibraPC.model.pbx.coline.CoLines;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonsSets;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.GlobalPhoneBooks;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.PhoneBooks;
import pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers.EmergencyNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Consoles;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroup;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailboxes;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.PickupGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;
import pl.solletec.Libra.LibraPC.model.pbx.gsm.Gsm;
import pl.solletec.Libra.LibraPC.model.pbx.gsm.GsmLine;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBra;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnBras;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRA;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRAs;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTables;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine.NumberType;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCREntries;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCRTabs;
import pl.solletec.Libra.LibraPC.model.pbx.linking.Linking;
import pl.solletec.Libra.LibraPC.model.pbx.linking.PabxType;
import pl.solletec.Libra.LibraPC.model.pbx.linking.RemoteSystem;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.Holidays;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationModes;
import pl.solletec.Libra.LibraPC.model.pbx.ports.LinkColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.VoipColinePort;
import pl.solletec.Libra.LibraPC.model.pbx.ports.VoipExtensionPort;
import pl.solletec.Libra.LibraPC.model.pbx.recording.ExternalRecorder;
import pl.solletec.Libra.LibraPC.model.pbx.settings.ConnectionsSettings;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncFlashNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.VirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.CDR;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariffication;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevelAction;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Voip;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.CardPortLocationValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.VoipPasswordValidator;
import pl.solletec.Libra.LibraPC.swing.Item;
import pl.solletec.Libra.LibraPC.swing.Items;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.MacAddressToolbox;
import pl.solletec.Libra.LibraPC.toolbox.Pair;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * The static state (instance, originalPbxModel, originalNetwork, originalVoipNetwork,
 * originalSerial) is shared by the whole application. It is read and replaced in the synchronized
 * static methods, which lock on the class. The instance fields hold the sections of one
 * configuration. The constructor is private, so the factory methods, clonePbxModel and the trial
 * build in createFromJson are the only places that create objects.
 */
public class PbxModel implements IPbxModel {

  /**
   * The MAC string of every slot of every rack, in rack-major order as filled by
   * saveImportantOriginalSettings. With the first rack's slot count as the stride, 2 racks of 16
   * slots give 32 entries, and rack 1 slot 3 sits at index 1*16+3 = 19.
   */
  public static class OriginalVoipNetwork {
    public String[] macs;

    public OriginalVoipNetwork(String[] macs) {
      this.macs = macs;
    }
  }

  /**
   * Listeners are notified from Create, after the new shared instance has been stored, so a
   * listener that calls Instance() already receives the new model.
   */
  public interface PbxModelActionListener {

    public enum PbxModelAction {

      MODEL_INSTANTIATED;
    }

    void actionPerformed(PbxModelAction action);
  }
  /**
   * Message templates used by fixFatalErrors in report mode; each %s or %d is filled with
   * String.format from the extension number, entry position or names shown at the call site. The
   * Polish text is the built-in value until updateLocale replaces it.
   */
  public static enum FixFatalErrorsMsgType {
    MSG_01("Abonent %s nie posiada przypisanej klasy ruchu, zostanie przypisana klasa domyślna"),
    MSG_02("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejącej wiązki, zostanie przypisana opcja Brak"),
    MSG_03("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejacej tablicy w polu 'Ograniczenia', zostanie przypisana opcja Brak"),
    MSG_04("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejącej grupy abonenckiej, przypisanie zostanie usunięte"),
    MSG_05("Klasa ruchu '%s' w trybie '%s' posiada przypisanie do nieistniejącej GWW w polu 'Przechwytywanie', zostanie przypisana opcja Brak"),
    MSG_06("Z powodu braku wiązek zostanie wyczyszczona tablica LCR"),
    MSG_07("Wpis nr %d w tablicy LCR dla prefiksu serwera posiada przypisanie do nieistniejącej wiązki, przypisana zostanie wiązka domyślna"),
    MSG_08("Wpis nr %d w tablicy LCR dla prefiksu alternatywnego posiada przypisanie do nieistniejącej wiązki, przypisana zostanie opcja Brak"),
    MSG_09("Wpis dla numeru '%s' w tablicy Call Through posiada przypisanie do nieistniejącej wiązki, wpis zostanie usunięty."),
    MSG_10("W GWW o numerze wybierczym %s zostanie usunięty wpis z nieistniejącym abonentem o numerze %s."),
    MSG_11("Z powodu braku klasy, w uprawnieniach linii mieskich dla lokalizacji '%s' zostanie przypisana klasa domyślna."),
    MSG_12("Schemat dzwonienia '%s' w trybie '%s' posiada w stanowisku operatorskim przypisanie do nieistniejącej GWW, zostanie przypisana opcja Brak"),
    MSG_13("Wpis nr %d w tablicy ACD posiada przypisanie do nieistniejącego abonenta, w polu 'Odbiorca' przypisana zostanie opcja Brak"),
    MSG_14("Wpis nr %d w tablicy ACD posiada przypisanie do nieistniejącej GWW, w polu 'Odbiorca' przypisana zostanie opcja Brak"),
    MSG_15("Wpis nr %d w tablicy ACD posiada przypisanie do nieistniejącej klasy linii miejskich, w polu 'Odbiorca' przypisana zostanie opcja Brak"),
    MSG_16("Infolinia '%s' na poziomie '%s' posiada przypisanie do nieistniejącej GWW, w polu 'W tym czasie dzwoń do' przypisana zostanie opcja Brak"),
    MSG_17("Hasło Voip abonenta %s nie spełnia wymagań, zostanie wygenerowane nowe hasło"),
    MSG_18("Wpis nr %d w tablicy ACD nie posiada prefixu, wpis zostanie usuniety"),
    MSG_19("pierwszy kodek VoIP nie posiada poprawnej wartości, zostanie przypisany kodek G.711a"),
    MSG_20("Abonent '%s' posiada nieprawidłowe przeniesienie bazwarunkowe, przeniesienie zostanie skasowane"),
    MSG_21("Abonent '%s' posiada nieprawidłowe przeniesienie 'gdy zajęty', przeniesienie zostanie skasowane"),
    MSG_22("Abonent '%s' posiada nieprawidłowe przeniesienie 'gdy nie odbiera', przeniesienie zostanie skasowane"),
    MSG_23("Abonent '%s' posiada nieprawidłowe przeniesienie 'gdy niedostępny', przeniesienie zostanie skasowane"),
    MSG_24("Nieprawidłowy adres MAC karty PROC, zostanie przypisany adres domyślny"),
    MSG_25("Nieprawidłowe adresy MAC kart VoIP, zostaną przypisane adresy domyślne");

    /**
     * Not final because updateLocale overwrites it on every constant when the locale changes;
     * fixFatalErrors reads this field directly for MSG_24 and MSG_25 and through getFormat for the
     * others.
     */
    private String format;

    private FixFatalErrorsMsgType(String format) {
      this.format = format;
    }

    /**
     * Declares a checked Exception although it only returns the field, which is why every call in
     * fixFatalErrors sits in its own try/catch that logs and skips the message.
     */
    public String getFormat() throws Exception {
      return format;
    }

    /**
     * Looks up each constant by its enum name (for example "MSG_01"), passes the current text as
     * the second argument, and stores whatever comes back as the new template.
     */
    private static void updateLocale() {
      for (FixFatalErrorsMsgType mt : FixFatalErrorsMsgType.values()) {
        String value = I18UIManager.getString(mt.toString(), mt.format);
        mt.format = value;
      }
    }
    /**
     * Must be called for the templates to follow locale changes at all; each call registers one
     * more listener, so calling it twice makes updateLocale run twice per change.
     */
    public static void registerI18UIManagerListener() {
      I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
        @Override
        public void localeChanged(I18UIManager.LocaleEvent evt) {
          updateLocale();
        }
      });
    }
  }
  /**
   * Static, so registrations outlive any single model and are notified for every later Create. A
   * listener must not add or remove listeners inside its callback, because the for-each in
   * actionPerformed would then fail with ConcurrentModificationException.
   */
  private static ArrayList<PbxModelActionListener> pbxModelActionListeners = new ArrayList<>();
  public static void addActionListener(PbxModelActionListener pmal) {
    pbxModelActionListeners.add(pmal);
  }
  public static void removeActionListener(PbxModelActionListener pmal) {
    pbxModelActionListeners.remove(pmal);
  }
  private static void actionPerformed(PbxModelActionListener.PbxModelAction action) {
    PLogger.get().info("PbxModel action performed");
    for (PbxModelActionListener pmal : pbxModelActionListeners) {
      pmal.actionPerformed(action);
    }
  }

  /**
   * Throws instead of returning null; callers that only need to know whether a model exists use
   * isInstanced.
   */
  public static synchronized IPbxModel Instance() throws ModelNotExistsException {
    if (instance == null) {
      throw new ModelNotExistsException();
    }
    return instance;
  }

  public static synchronized boolean isInstanced() {
    return (instance != null);
  }

  /**
   * Set only by createFromJson with updateOriginal true or by reCreateOriginal, and cleared
   * together with the other static fields when createFromJson or loadDefaultInstance fails.
   */
  public static synchronized IPbxModel getOriginalPbxModel() throws ModelNotExistsException {
    if (originalPbxModel == null) {
      throw new ModelNotExistsException();
    }
    return originalPbxModel;
  }

  /**
   * The getter has no throws clause, so ModelNotExistsException must be unchecked. originalNetwork
   * is set by saveImportantOriginalSettings and is later read by skipNetwork loading and
   * restoreNetworkAndVoipNetwork.
   */
  public static synchronized INetwork getOriginalNetwork() {
    if (originalNetwork == null) {
      throw new ModelNotExistsException();
    }
    return originalNetwork;
  }

  public static synchronized OriginalVoipNetwork getOriginalVoipNetwork() {
    if (originalVoipNetwork == null) {
      throw new ModelNotExistsException();
    }
    return originalVoipNetwork;
  }

  /**
   * fixFatalErrors in fix mode calls this to derive MAC addresses, so running the fix before any
   * original settings were saved ends in this exception.
   */
  public static synchronized String getOriginalSerial() {
    if (originalSerial == null) {
      throw new ModelNotExistsException();
    }
    return originalSerial;
  }

  /**
   * Makes an independent copy by serializing the shared instance and building a new model from the
   * parsed text. The copy is not stored in instance and no listener is notified. Its constructor
   * still refreshes the static type lists from the serialized JSON.
   */
  public static synchronized IPbxModel clonePbxModel() throws ModelNotExistsException {
    if (instance == null) {
      throw new ModelNotExistsException();
    }
      String jsonStr = instance.getConfigurationAsJsonString();
      JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
      return new PbxModel(root);
  }

  /**
   * Uses the bundled defaults, keeps the file's network section (skipNetwork false) and marks the
   * model as a new configuration (isNew true).
   */
  public static synchronized boolean createDefault(boolean updateOriginal) {
    return createFromJson(getDefaultJSONObject(), updateOriginal, false, true);
  }

  /**
   * Parses the text and delegates, so an unparsable string ends in the same InvalidJsonException
   * as a missing pbxInfo.
   */
  public static Integer getConfigVersion(String jsonStr) throws InvalidJsonException {
    JSONObject root = (JSONObject) JSONValue.parse(jsonStr);
    return getVersionConfig(root);
  }

  /**
   * A missing versionConfig counts as version 1. A missing root (text that is not JSON) or
   * "pbxInfo" throws InvalidJsonException.
   */
  public static Integer getVersionConfig(JSONObject root) throws InvalidJsonException {
    try {
      JSONObject pbxInfo = (JSONObject) root.get("pbxInfo");
      Object configObj = pbxInfo.get("versionConfig");
      // The value is read through toString, so a number 20 and a string "20" both give 20. A value
      // such as "20.5" raises NumberFormatException, which becomes InvalidJsonException.
      Integer config = 1;
      if (configObj != null) {
        config = Integer.valueOf(configObj.toString());
      }
      return config;
    } catch (NumberFormatException | NullPointerException e) {
      throw new InvalidJsonException();
    }
  }

  /**
   * Overwrites versionConfig in place; root must contain a pbxInfo object, otherwise the put fails
   * with NullPointerException.
   */
  public static void setVersionConfig(JSONObject root, Integer version) {
    JSONObject pbxInfo = (JSONObject) root.get("pbxInfo");
    pbxInfo.put("versionConfig", version);
  }

  /**
   * String overload; the parsed object is cast to JSONObject and passed on unchanged, with all
   * four flags forwarded.
   */
  public static synchronized boolean createFromJson(String jsonStr, boolean updateOriginal, boolean skipNetwork, boolean isNew) {
    return createFromJson((JSONObject) JSONValue.parse(jsonStr), updateOriginal, skipNetwork, isNew);
  }

  /**
   * Runs in three phases. Conversion and version checks come first; a cancel, too-high version or
   * conversion error shows or logs a message and returns false while the previous shared instance
   * stays in place. A trial construction follows, which also returns false without touching shared
   * state. Only Create and CreateOriginal replace shared state. If they throw or return null,
   * every static field is cleared, so after that failure no model exists at all.
   */
  public static synchronized boolean createFromJson(JSONObject root, boolean updateOriginal, boolean skipNetwork, boolean isNew) {
    try {
      try {
        // The version is read with the modelTo21 parser. For example version 18 is loaded into
        // that older model, serialized back, stamped 21 and then converted further by
        // PbxModelConverter.convert. Any exception in this block is logged and rethrown as
        // ConversionEception.
        int versionConfig = pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel.getVersionConfig(root);
        if (versionConfig < 21) {
          pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel.createFromJson(root, updateOriginal, isNew);
          String modelTo21Str = pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel.Instance().getConfigurationAsJsonString();
          root = (JSONObject) JSONValue.parse(modelTo21Str);
          pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel.setVersionConfig(root, 21);
        }
      } catch (Exception ex) {
        Logger.getLogger(PbxModelConverter.class.getName()).log(Level.SEVERE, null, ex);
        throw new PbxModelConverter.ConversionEception(ex.getMessage());
      }
      // Works on the same root object that is used afterwards, so the conversion must change root
      // itself for the later steps to see it.
      PbxModelConverter.convert(root);
      // Replaces the file's network section with the saved original network, so loading keeps the
      // device's current addressing. originalNetwork must already be set, for example by
      // createFromFile with its save flag, since it is dereferenced here without a check.
      if (skipNetwork) {
        root.put("eth", originalNetwork.getJsonObject());
      }
      // Captures serial, network and slot MACs from the converted root before any model is built,
      // so later restore and MAC generation use these values.
      if (updateOriginal) {
        saveImportantOriginalSettings(root);
      }
    } catch (PbxModelConverter.ConversionCancelledEception ex) {
      InternalDialog.showError(I18UIManager.getString("CONVERSION_CANCELLED", "Konwersja anulowana przez użytkownika."));
      return false;
    } catch (PbxModelConverter.ConfigTooHighEception ex) {
      InternalDialog.showError(I18UIManager.getString("TOO_HIGH_VERSION", "Zbyt wysoka wersja konfiguracji."));
      return false;
    } catch (PbxModelConverter.ConversionEception ex) {
      Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
      return false;
    }
    try {
      // Throwaway construction: exceptions from any section class surface here and return false
      // before the shared instance is replaced. The printed version is for console tracing only.
      PbxModel pbxModel = new PbxModel(root);
      System.out.println("createFromJson: versionConfig=" + pbxModel.getpBXInformation().getVersionConfig());
    } catch (Exception ex) {
      Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
      return false;
    }
    try {
      // Create replaces the shared instance and notifies listeners. With updateOriginal,
      // CreateOriginal then builds a second, separate model from the same root, so editing the
      // instance does not change the original.
      if (Create(root, isNew) != null) {
        if (!updateOriginal) {
          return true;
        } else if (CreateOriginal(root) != null) {
          return true;
        }
      }
    } catch (Exception ex) {
      Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
    }
    // Reached when Create or CreateOriginal fails. Create may already have stored a new instance;
    // clearing everything here leaves isInstanced() false rather than a half-loaded state.
    instance = null;
    originalPbxModel = null;
    originalNetwork = null;
    originalVoipNetwork = null;
    originalSerial = null;
    return false;
  }

  /**
   * Builds from the bundled defaults with isNew true. It does no version conversion and does not
   * touch the original model or the saved network settings on success.
   */
  public static synchronized boolean loadDefaultInstance() {
    try {
      JSONObject root = getDefaultJSONObject();
      if (Create(root, true) != null) {
        return true;
      }
    } catch (Exception ex) {
      Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
    }
    instance = null;
    originalPbxModel = null;
    originalNetwork = null;
    originalVoipNetwork = null;
    originalSerial = null;
    return false;
  }

  /**
   * Reads the whole file into one buffer sized from file.length(), cast to int, and decodes it as
   * UTF-8.
   */
  public static String readFile(File file) throws UnsupportedEncodingException, IOException, FileNotFoundException {
    FileInputStream fis = new FileInputStream(file);
    int fileLen = (int) file.length();
    byte[] data = new byte[fileLen];
    fis.read(data, 0, fileLen);
    return new String(data, "UTF-8");
  }

  /**
   * With saveImportantOriginalSettings true it first snapshots serial, network and MACs from the
   * current shared instance, which must exist; Instance() otherwise throws, and only IOException
   * is caught here. An empty file returns false. Loading always passes isNew false.
   */
  public static boolean createFromFile(File file, boolean updateOriginal, boolean skipNetwork, boolean saveImportantOriginalSettings) {
    try {
      if (saveImportantOriginalSettings) {
        saveImportantOriginalSettings((JSONObject) JSONValue.parse(Instance().getConfigurationAsJsonString()));
      }
      String jsonStr = readFile(file);
      if (StringToolbox.isEmptyOrNull(jsonStr)) {
        return false;
      }
      return createFromJson(jsonStr, updateOriginal, skipNetwork, false);
    } catch (IOException ex) {
      Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
    }
    return false;
  }

  /**
   * Reads pbxInfo.serial, the "eth" object and each slot's "mac". The array is sized with the
   * first rack's slot count for every rack, e.g. 2 racks × 16 slots = 32 entries. Any exception is
   * only logged, and fields assigned before the failure keep their new values while later ones
   * keep their old ones.
   */
  private static void saveImportantOriginalSettings(JSONObject root) {
    try {
      originalSerial = ((JSONObject) root.get("pbxInfo")).get("serial").toString();
      originalNetwork = new Network((JSONObject) root.get("eth"));
      JSONArray racksArr = (JSONArray) root.get("racks");
      JSONObject rackObj = (JSONObject) racksArr.get(0);
      JSONArray slotsArr = (JSONArray) rackObj.get("slots");
      String[] macs = new String[racksArr.size() * slotsArr.size()];
      int idx = 0;
      for (int i = 0; i < racksArr.size(); i++) {
        rackObj = (JSONObject) racksArr.get(i);
        slotsArr = (JSONArray) rackObj.get("slots");
        for (int j = 0; j < slotsArr.size(); j++) {
          JSONObject slotObject = (JSONObject) slotsArr.get(j);
          macs[idx] = slotObject.get("mac").toString();
          idx++;
        }
      }
      originalVoipNetwork = new OriginalVoipNetwork(macs);
    } catch (Exception e) {
      PLogger.get().log(Level.WARNING, "Error while saving original network settings.", e);
    }
  }

  /**
   * The flag is set before listeners are notified, so isNewConfigFlag() already reflects this load
   * inside a listener callback.
   */
  private static IPbxModel Create(JSONObject root, boolean isNew) {
    instance = new PbxModel(root);
    instance.newConfigFlag = isNew;
    actionPerformed(PbxModelActionListener.PbxModelAction.MODEL_INSTANTIATED);
    return instance;
  }

  /**
   * Stores a separate model built from the given root; it does not notify listeners and does not
   * change the saved serial, network or MACs.
   */
  private static IPbxModel CreateOriginal(JSONObject root) {
    originalPbxModel = new PbxModel(root);
    return originalPbxModel;
  }

  /**
   * Refreshes both the saved settings and the original model from root without touching the shared
   * instance. Unlike the create methods it is not synchronized.
   */
  public static boolean reCreateOriginal(JSONObject root) {
    saveImportantOriginalSettings(root);
    return (CreateOriginal(root) != null);
  }

  /**
   * Parses default.json anew on every call, so callers may change the returned object freely. For
   * the two PROXIMA-named PbxType values the VoIP "regsRealm" is overwritten. The controller from
   * LibraPC.getController() must already exist.
   */
  public static JSONObject getDefaultJSONObject() {
    JSONObject root = (JSONObject) JSONValue.parse(getJsonFromResource("/default.json"));
    if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA
            || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
      JSONObject voipObject = (JSONObject) root.get("voip");
      voipObject.put("regsRealm", "solletec.proxima");
    }
    return root;
  }

  /**
   * Lines are concatenated without line breaks, which JSON does not need between tokens. An
   * IOException is logged and gives null, which callers then pass to JSONValue.parse.
   */
  public static String getJsonFromResource(String resource) {
    try {
      URL url = PbxModel.class.getResource(resource);
      InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8");
      BufferedReader br = new BufferedReader(isr);
      StringBuilder sb = new StringBuilder();
      String inputLine;
      while ((inputLine = br.readLine()) != null) {
        sb.append(inputLine);
      }
      return sb.toString();
    } catch (IOException ex) {
      PLogger.get().log(Level.SEVERE, null, ex);
    }
    return null;
  }
  /**
   * One object per configuration section, each built from its JSON part in the constructor and
   * written back by getConfigurationAsJsonString under the same key.
   */
  private final Racks racks;
  private final Extensions extensions;
  private final ExtraVoiceMailboxes extraVoiceMailboxes;
  private final ADTableEntries adTableEntries;
  private final ExtensionsTrafficClasses extensionsTrafficClasses;
  private final ExtensionsServicesClasses extensionsServicesClasses;
  private final ExtensionsGroups extensionsGroups;
  private final PickupGroups pickupGroups;
  private final Network network;
  private final Linking linking;
  private final DateTimeSettings dateTime;
  private final ButtonsSets buttonsSets;
  private final Voip voip;
  private final AbbreviatedNumbers abbreviatedNumbers;
  private final OperationModes operationModes;
  private final Holidays holidays;
  private final GwwGroups gwwGroups;
  private final ReceiverTypes receiverTypes;
  private final CoLines coLines;
  private TrafficSchemes trafficSchemes;
  private CoLineBunches coLineBunches;
  private final CallThroughEntries callThroughEntries;
  private final LCRTabs lcrTabs;
  private ACDTables acdTables;
  private MsnDdiTables msnDdiTables;
  private final Announcements announcements;
  private final VoiceMailGlobal voiceMailGlobal;
  private Strategies strategies;
  private final PhoneBooks phoneBooks;
  private final GlobalPhoneBooks globalPhoneBooks;
  private final FuncDialNumbers funcDialNumbers;
  private final FuncFlashNumbers funcFlashNumbers;
  private final VirtualSubscriberNumbers virtualSubscriberNumbers;
  private final Gsm gsm;
  private IOCard mpr;
  private final IsdnBras isdnBras;
  private final IsdnPRAs isdnPRAs;
  private final PBXInformation pBXInformation;
  private final RingTonePatterns ringTonePatterns;
  private final CtiCpr ctiCpr;
  private final TimesAndLevels timesAndLevels;
  private final PbxSettings pbxSettings;
  private final ConnectionsSettings connectionsSettings;
  private final Consoles consoles;
  private final Tariffication tariffication;
  /**
   * Holds the "defaults" part of the bundled default.json, not of the loaded configuration. It is
   * written unchanged into every serialized configuration.
   */
  private final JSONObject defaults;
  private final EmergencyNumbers emergencyNumbers;
  private final Level2AllowedTabs level2AllowedTabs;
  private final Level2AllowedTabs level2_2AllowedTabs;
  private final ExternalRecorder externalRecorder;
  private final CDR cdr;
  private final SmartCallback smartCallback;
  /**
   * The last local access number that passed validation, used by
   * setVoiceMailGlobalLocalAccessNumber as the old value when rewriting forwarding numbers.
   */
  private String voiceMailPrevLocalAccessNumber;

  private PbxModel(JSONObject root) {
    // Passes type lists from root to static methods of the type classes. Being static, their
    // effect is shared by every PbxModel object, so building a clone or the trial model in
    // createFromJson also runs them.
    AbstractDevice.DeviceType.updateDeviceTypesFromJson((JSONArray) root.get("subscribersDevicesTypesText"));

    Card.CardType.updateCardsTypesFromJson((JSONArray) root.get("cardTypes"));
    StrategyLevelAction.ActionType.updateActionTypesFromJson((JSONArray) root.get("callingStrategiesActionTypesText"));
    // Per-line defaults for co-lines, PRA, BRA and GSM are set statically from the bundled
    // defaults before the sections that may use them are built below.
    defaults = getDefaultsJsonValues();
    CoLine.setDefaultSettings((JSONObject) defaults.get("coLine"));
    IsdnPRA.setDefaultSettings((JSONObject) defaults.get("isdnPra"));
    IsdnBra.setDefaultSettings((JSONObject) defaults.get("isdnBra"));
    GsmLine.setDefaultSettings((JSONObject) defaults.get("gsm"));
    // Announcements are built from the bundled default list plus the descriptions stored in the
    // configuration.
    announcements = new Announcements((JSONArray) defaults.get("announcements"), (JSONArray) ((JSONObject) root.get("announcements")).get("descriptions"));
    racks = new Racks((JSONArray) root.get("racks"), true, false);
    network = new Network((JSONObject) root.get("eth"));
    JSONObject linkingObject = (JSONObject) root.get("linking");
    // PabxType is updated here, before Linking is created further down.
    PabxType.updatePabxTypeFromJson((JSONArray) linkingObject.get("pabxTypesText"));
    pBXInformation = new PBXInformation((JSONObject) root.get("pbxInfo"));
    dateTime = new DateTimeSettings((JSONObject) root.get("syncDateTime"));
    JSONObject voipObject = (JSONObject) root.get("voip");
    voip = new Voip(voipObject);
    abbreviatedNumbers = new AbbreviatedNumbers((JSONObject) root.get("abbreviates"));
    operationModes = new OperationModes((JSONObject) root.get("workModes"));
    holidays = new Holidays((JSONArray) ((JSONObject) root.get("holidays")).get("days"));
    gwwGroups = new GwwGroups((JSONArray) ((JSONObject) root.get("gww")).get("groups"));

    // Traffic and service classes are built before the extensions. Extensions merge four arrays:
    // subscriber accounts, phones from "dsysPhones", BRA interfaces and VoIP subscribers.
    // Serialization splits them back out through extensions, voip and isdnBras.
    extensionsTrafficClasses = new ExtensionsTrafficClasses((JSONArray) root.get("subscribersTrafficClasses"));
    extensionsServicesClasses = new ExtensionsServicesClasses((JSONArray) root.get("subscribersServicesClasses"));
    extensions = new Extensions(
            (JSONArray) root.get("subscribersAccounts"),
            (JSONArray) ((JSONObject) root.get("dsysPhones")).get("phones"),
            (JSONArray) ((JSONObject) root.get("isdnBra")).get("interfaces"),
            (JSONArray) voipObject.get("subscribers")
    );

    extraVoiceMailboxes = new ExtraVoiceMailboxes((JSONArray) ((JSONObject) root.get("extraVoiceMail")).get("accounts"));

    receiverTypes = new ReceiverTypes((JSONArray) root.get("receiverTypesText"));
    coLines = new CoLines((JSONArray) root.get("coLinesAccounts"),
            (JSONArray) root.get("criterionsTimeStartTypesText"),
            (JSONArray) root.get("dialTypesText"));
    // Linking receives the already built CoLines, so co-lines must be constructed first.
    linking = new Linking(linkingObject,coLines);

    trafficSchemes = new TrafficSchemes((JSONArray) root.get("trafficSchemes"),
          (JSONArray) root.get("criterionsTimeStartTypesText"),
          (JSONArray) root.get("dialTypesText"));
    coLineBunches = new CoLineBunches((JSONArray) root.get("coLinesGroups"));

    // Passes the number of traffic schemes, so trafficSchemes must be built before this call.
    coLineBunches.updateColineClassesCount(trafficSchemes.size());
    callThroughEntries = new CallThroughEntries((JSONArray) ((JSONObject) root.get("callThrough")).get("numbers"));
    adTableEntries = new ADTableEntries((JSONArray) ((JSONObject) root.get("allowedDenied")).get("tables"));
    acdTables = new ACDTables((JSONObject) root.get("acd"));
    // ACD tables are sorted as soon as they are loaded, so the order seen by the editor and by
    // fixFatalErrors is the sorted one.
    acdTables.sort();
    lcrTabs = new LCRTabs((JSONObject) root.get("lcr"));
    msnDdiTables = new MsnDdiTables((JSONObject) root.get("msnDdi"));
    extensionsGroups = new ExtensionsGroups((JSONArray) root.get("subscribersGroups"));
    pickupGroups = new PickupGroups((JSONArray) root.get("pickupGroups"));
    voiceMailGlobal = new VoiceMailGlobal((JSONObject) root.get("voiceMailGlobal"));
    strategies = new Strategies((JSONArray) root.get("callingStrategies"));
    phoneBooks = new PhoneBooks((JSONArray) root.get("phoneBooksLocals"));
    globalPhoneBooks = new GlobalPhoneBooks((JSONArray) root.get("phoneBooksGlobals"));

    buttonsSets = new ButtonsSets((JSONArray) ((JSONObject) root.get("ledsButtonsSets")).get("sets"));
    funcDialNumbers = new FuncDialNumbers((JSONArray) ((JSONObject) root.get("functions")).get("numbers"));
    funcFlashNumbers = new FuncFlashNumbers((JSONArray) ((JSONObject) root.get("functionsFlash")).get("numbers"));
    
    virtualSubscriberNumbers = new VirtualSubscriberNumbers((JSONArray) ((JSONObject) root.get("specialTariffication")).get("numbers"));
    gsm = new Gsm((JSONObject) root.get("gsm"));
    mpr = new IOCard((JSONObject) root.get("mpr"));
    isdnBras = new IsdnBras((JSONObject) root.get("isdnBra"));
    isdnPRAs = new IsdnPRAs((JSONArray) ((JSONObject) root.get("isdnPra")).get("interfaces"));
    JSONObject ringsObj = (JSONObject) root.get("rings");
    ringTonePatterns = new RingTonePatterns((JSONObject) ringsObj.get("types"));
    timesAndLevels = new TimesAndLevels((JSONObject) ringsObj.get("times"), (JSONObject) root.get("pbxTimes"));
    ctiCpr = new CtiCpr((JSONObject) root.get("ctiCommands"), (JSONObject) root.get("cprCommands"));
    pbxSettings = new PbxSettings((JSONObject) root.get("pbxSettings"));
    connectionsSettings = new ConnectionsSettings((JSONObject) root.get("connections"));
    consoles = new Consoles((JSONArray) root.get("dsysConsoles"));
    tariffication = new Tariffication((JSONObject) root.get("tariffication"));
    NumberType.updateNumberTypeFromJson((JSONArray) root.get("isdnNumbersTypesText"));
    emergencyNumbers = new EmergencyNumbers((JSONObject) root.get("emergency"));
    level2AllowedTabs = new Level2AllowedTabs((JSONArray) root.get("level2AllowedTabs1"));
    level2_2AllowedTabs = new Level2AllowedTabs((JSONArray) root.get("level2AllowedTabs2"));
    externalRecorder = new ExternalRecorder((JSONObject) root.get("recorderExternal"));
    cdr = new CDR((JSONObject) root.get("cdr"));
    smartCallback = new SmartCallback((JSONObject) root.get("smartCallBack"));
    // Starts the tracking of the local access number from the loaded value, before any edit.
    voiceMailPrevLocalAccessNumber = voiceMailGlobal.getLocalAccessNumber();

    // Runs last because it remaps co-line indexes stored in bunches, co-lines, ACD, MSN/DDI
    // tables, button sets and tariff assignments, all of which must exist by now.
    reorderColines();
  }
  
  @Override
  public String getConfigurationAsJsonString() {
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    sb.append("\"announcements\": {");
    sb.append("\"descriptions\": ");
    sb.append(announcements.getJsonString());
    sb.append("},");

    sb.append("\"subscribersDevicesTypesText\": ");
    sb.append(AbstractDevice.DeviceType.getJsonArray().toJSONString());
    sb.append(",");

    sb.append("\"receiverTypesText\": ");
    sb.append(receiverTypes.getJsonObject().toJSONString());
    sb.append(",");
    sb.append("\"defaults\": ");
    sb.append(defaults.toJSONString());
    sb.append(",");
    sb.append("\"eth\": ");
    sb.append(network.getJsonObject().toJSONString());
    sb.append(",");
    sb.append("\"linking\": ");
    sb.append(linking.getJsonObject().toJSONString());
    sb.append(",");
    sb.append("\"voip\": ");
    // The VoIP section is built from voip plus the VoIP subscriber array taken from extensions,
    // which hold those subscribers after loading.
    sb.append(voip.getJsonString(extensions.getVoipSubscribersJsonArray()));
    sb.append(",");
    sb.append("\"ledsButtonsSets\": {");
    // The LED type names are written as a fixed list, whatever the loaded file contained.
    sb.append("\"ledTypesText\": [\"none\", \"subscriber\", \"coLine\", \"mprDout\"],");
    sb.append("\"sets\": ");
    sb.append(buttonsSets.getJsonString());
    sb.append("},");
    sb.append("\"workModes\": ");
    sb.append(operationModes.getJSONOBject().toJSONString());
    sb.append(",");

    sb.append("\"holidays\": { \"days\": ");
    sb.append(holidays.getJSONObject().toJSONString());
    sb.append("},");

    sb.append("\"dsysPhones\": {");
    sb.append("\"phones\": ");
    sb.append(extensions.getDsysJsonArray().toJSONString());
    sb.append("},");

    sb.append("\"subscribersAccounts\": ");
    sb.append(extensions.getJsonArray().toJSONString());
    sb.append(",");

    sb.append("\"extraVoiceMail\": { \"accounts\": ");
    sb.append(extraVoiceMailboxes.getJSONObject().toJSONString());
    sb.append("},");

    sb.append("\"subscribersGroups\": ");
    sb.append(extensionsGroups.getJsonString());
    sb.append(",");

    sb.append("\"pickupGroups\": ");
    sb.append(pickupGroups.getJsonString());
    sb.append(",");

    // Always written as an empty array; the constructor does not read this key.
    sb.append("\"acmTypes\": ");
    sb.append("[]");
    sb.append(",");

    sb.append("\"subscribersTrafficClasses\": ");
    sb.append(extensionsTrafficClasses.getJsonString());
    sb.append(",");

    sb.append("\"subscribersServicesClasses\": ");
    sb.append(extensionsServicesClasses.getJsonString());
    sb.append(",");

    sb.append("\"gww\": {");
    sb.append("\"groups\": ");
    sb.append(gwwGroups.getJSONObject().toJSONString());
    sb.append("},");

    sb.append("\"coLinesAccounts\": ");
    // CoLines receive the whole model here rather than a single section.
    sb.append(coLines.getJsonString(this));
    sb.append(",");

    sb.append("\"isdnBra\": ");
    // BRA JSON is produced from the BRA section together with extensions and racks, since BRA
    // subscriber data is stored inside extensions.
    sb.append(isdnBras.getJSONObject(extensions, racks).toJSONString());
    sb.append(",");

    sb.append("\"isdnPra\": {");
    sb.append("\"interfaces\": ");
    sb.append(isdnPRAs.getJSONArray().toJSONString());
    sb.append("},");

    sb.append("\"criterionsTimeStartTypesText\": ");
    sb.append(trafficSchemes.getCriterionsTimeStartJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"dialTypesText\": ");
    sb.append(trafficSchemes.getDialTypesJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"trafficSchemes\": ");
    sb.append(trafficSchemes.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"callingStrategiesActionTypesText\": ");
    sb.append(StrategyLevelAction.ActionType.getJsonArray().toJSONString());
    sb.append(",");

    sb.append("\"callingStrategies\": ");
    sb.append(strategies.getJsonArray().toJSONString());
    sb.append(",");

    sb.append("\"coLinesGroups\": ");
    sb.append(coLineBunches.getJsonString());
    sb.append(",");

    sb.append("\"lcr\": ");
    sb.append(lcrTabs.getJsonString());
    sb.append(",");

    sb.append("\"acd\": ");
    sb.append(acdTables.getJsonString());
    sb.append(",");

    sb.append("\"abbreviates\": ");
    sb.append(abbreviatedNumbers.getJsonString());
    sb.append(",");

    sb.append("\"cardTypes\": ");
    sb.append(Card.CardType.getJsonArray().toJSONString());
    sb.append(",");

    sb.append("\"racks\": ");
    sb.append(racks.getJsonString());
    sb.append(",");

    sb.append("\"allowedDenied\": {");
    sb.append("\"tables\": ");
    sb.append(adTableEntries.getJsonString());
    sb.append("},");

    sb.append("\"msnDdi\": ");
    sb.append(msnDdiTables.getJsonString());
    sb.append(",");


    sb.append("\"syncDateTime\": ");
    sb.append(dateTime.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"callThrough\": {");
    sb.append("\"numbers\": ");
    sb.append(callThroughEntries.getJSONArray().toJSONString());
    sb.append("},");

    sb.append("\"voiceMailGlobal\": ");
    sb.append(voiceMailGlobal.getJsonString());
    sb.append(",");

    // Always written as an empty array; the constructor does not read "callsRegistry".
    sb.append("\"callsRegistry\": ");
    sb.append("[]");
    sb.append(",");

    sb.append("\"phoneBooksLocals\": ");
    sb.append(phoneBooks.getJsonString());
    sb.append(",");

    sb.append("\"phoneBooksGlobals\": ");
    sb.append(globalPhoneBooks.getJsonString());
    sb.append(",");

    sb.append("\"functions\": {");
    sb.append("\"numbers\": ");
    sb.append(funcDialNumbers.getJSONArray().toJSONString());
    sb.append("},");
    
    sb.append("\"functionsFlash\": {");
    sb.append("\"numbers\": ");
    sb.append(funcFlashNumbers.getJSONArray().toJSONString());
    sb.append("},");

    sb.append("\"specialTariffication\": {");
    sb.append("\"numbers\": ");
    sb.append(virtualSubscriberNumbers.getJSONArray().toJSONString());
    sb.append("},");

    sb.append("\"gsm\": ");
    sb.append(gsm.getJsonObject().toJSONString());
    sb.append(",");

    sb.append("\"mpr\": ");
    sb.append(mpr.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"pbxSettings\": ");
    sb.append(pbxSettings.getJSONObject().toJSONString());
    sb.append(",");

    // The ring tone patterns and the ring times of timesAndLevels share one "rings" object; the
    // PBX times of the same section go under "pbxTimes".
    sb.append("\"rings\": {");
    sb.append("\"types\": ");
    sb.append(ringTonePatterns.getJSONObject().toJSONString());
    sb.append(",");
    sb.append("\"times\": ");
    sb.append(timesAndLevels.getJSONObjectRingTimes().toJSONString());
    sb.append("},");

    sb.append("\"ctiCommands\": ");
    sb.append(ctiCpr.getCtiJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"cprCommands\": ");
    sb.append(ctiCpr.getCprJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"pbxTimes\": ");
    sb.append(timesAndLevels.getJSONObjectPBXTimes().toJSONString());
    sb.append(",");

    sb.append("\"connections\": ");
    sb.append(connectionsSettings.getJsonObject().toJSONString());
    sb.append(",");

    sb.append("\"pbxInfo\": ");
    sb.append(pBXInformation.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"dsysConsoles\": ");
    sb.append(consoles.getJSONArray().toJSONString());
    sb.append(",");

    sb.append("\"tariffication\": ");
    sb.append(tariffication.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"isdnNumbersTypesText\": ");
    sb.append(NumberType.getJsonArray().toJSONString());
    sb.append(",");

    sb.append("\"emergency\": ");
    sb.append(emergencyNumbers.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"level2AllowedTabs1\": ");
    sb.append(level2AllowedTabs.getJSONArray().toJSONString());
    sb.append(",");

    sb.append("\"level2AllowedTabs2\": ");
    sb.append(level2_2AllowedTabs.getJSONArray().toJSONString());
    sb.append(",");

    sb.append("\"recorderExternal\": ");
    sb.append(this.externalRecorder.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"cdr\": ");
    sb.append(this.cdr.getJSONObject().toJSONString());
    sb.append(",");

    sb.append("\"smartCallBack\": ");
    sb.append(this.smartCallback.getJsonObject().toJSONString());
    sb.append(",");
    
    // Closing pair that follows the trailing comma of the previous entry so the text stays valid
    // JSON.
    sb.append("\"zzz\": \"last element\"");
    sb.append("}");

    return sb.toString();
  }
    
  @Override
  public INetwork getNetwork() {
    return network;
  }
  
  @Override
  public Linking getLinking() {
    return linking;
  }  

  @Override
  public IVoip getVoip() {
    return voip;
  }  
  
  @Override
  public IRacks getRacks() {
    return this.racks;
  }

  @Override
  public IExtensions getExtensions() {
    return extensions;
  }
  
  @Override
  public ExtraVoiceMailboxes getExtraVoiceMailboxes() {
    return extraVoiceMailboxes;
  }

  @Override
  public IADTableEntries getADTableEntries() {
    return adTableEntries;
  }

  @Override
  public IExtensionsTrafficClasses getExtensionTrafficClasses() {
    return extensionsTrafficClasses;
  }

  @Override
  public IExtensionsServicesClasses getExtensionServicesClasses() {
    return extensionsServicesClasses;
  }

  @Override
  public IAbbreviatedNumbers getAbbreviatedNumbers() {
    return abbreviatedNumbers;
  }

  @Override
  public IEmergencyNumbers getEmergencyNumbers() {
    return emergencyNumbers;
  }
  
  @Override
  public ILevel2AllowedTabs getLevel2AllowedTabs() {
    return level2AllowedTabs;
  }

  @Override
  public ILevel2AllowedTabs getLevel2_2AllowedTabs() {
    return level2_2AllowedTabs;
  }

  @Override
  public IOperationModes getOperationModes() {
    return operationModes;
  }
  
  @Override
  public Boolean getWorkModesSwitchingDisable() {
    return operationModes.getWorkModesSwitchingDisable();
  }
  
  @Override
  public void setWorkModesSwitchingDisable(Boolean workModesSwitchingDisable) {
    operationModes.setWorkModesSwitchingDisable(workModesSwitchingDisable);
  }

  @Override
  public IHolidays getHolidays() {
    return holidays;
  }

  @Override
  public IGwwGroups getGwwGroups() {
    return gwwGroups;
  }

  @Override
  public ReceiverTypes getReceiverTypes() {
    return receiverTypes;
  }

  @Override
  public CoLines getCoLines() {
    return coLines;
  }

  @Override
  public ITrafficSchemes getTrafficSchemes() {
    return trafficSchemes;
  }

  @Override
  public ICoLineBunches getCoLineBunches() {
    return coLineBunches;
  }

  @Override
  public ICallThroughEntries getCallThroughEntries() {
    return callThroughEntries;
  }

  @Override
  public IACDTables getACDTables() {
    return acdTables;
  }

  @Override
  public ILCRTabs getLCRTabs() {
    return lcrTabs;
  }

  @Override
  public IMsnDdiTables getMsnDdiTables() {
    return msnDdiTables;
  }

  @Override
  public IAnnouncements getAnnouncements() {
    return announcements;
  }

  @Override
  public IExtensionsGroups getExtensionsGroups() {
    return extensionsGroups;
  }

  @Override
  public IPickupGroups getPickupGroups() {
    return pickupGroups;
  }

  @Override
  public IVoiceMailGlobal getVoiceMailGlobal() {
    return voiceMailGlobal;
  }

  @Override
  public IStrategies getStrategies() {
    return strategies;
  }

  @Override
  public IPhoneBooks getPhoneBooks() {
    return phoneBooks;
  }

  @Override
  public IPhoneBooks getGlobalPhoneBooks() {
    return globalPhoneBooks;
  }
  
  @Override
  public IButtonsSets getButtonsSets() {
    return buttonsSets;
  }

  @Override
  public IFuncDialNumbers getFuncDialNumbers() {
    return funcDialNumbers;
  }

  @Override
  public IFuncFlashNumbers getFuncFlashNumbers() {
    return funcFlashNumbers;
  }
  
  @Override
  public IVirtualSubscriberNumbers getVirtualSubscriberNumbers() {
    return virtualSubscriberNumbers;
  }

  @Override
  public IGsm getGsm() {
    return gsm;
  }

  @Override
  public IIOCard getIO() {
    return mpr;
  }

  @Override
  public IsdnBras getIsdnBras() {
    return isdnBras;
  }

  @Override
  public IIsdnPRAs getIsdnPRAs() {
    return isdnPRAs;
  }

  @Override
  public IPBXInformation getpBXInformation() {
    return pBXInformation;
  }

  @Override
  public IRingTonePatterns getRingTonePatterns() {
    return ringTonePatterns;
  }

  @Override
  public ICtiCpr getCtiCpr() {
    return ctiCpr;
  }

  @Override
  public ITimesAndLevels getTimesAndLevels() {
    return timesAndLevels;
  }

  @Override
  public IPbxSettings getPbxSettings() {
    return pbxSettings;
  }

  @Override
  public IConnectionsSettings getConnectionsSettings() {
    return connectionsSettings;
  }

  @Override
  public IConsoles getConsoles() {
    return consoles;
  }

  @Override
  public ITariffication getTariffication() {
    return tariffication;
  }

  @Override
  public IDateTimeSettings getDateTime() {
    return dateTime;
  }

  @Override
  public IExternalRecorder getExternalRecorder() {
    return externalRecorder;
  }

  @Override
  public ICDR getCDR() {
    return cdr;
  }

  @Override
  public SmartCallback getSmartCallback() {
    return smartCallback;
  }

  @Override
  public String getLocationAsString(IPort port) {
    if (port != null) {
      if (port instanceof IVoipExtensionPort) {
        return "VoIP";
      } else if (port instanceof IVoipColinePort) {
        return "VoIP";
      } else if (port instanceof ILocalizablePort) {
        ILocalizablePort localizablePort = (ILocalizablePort) port;
        return racks.getLocationAsString(localizablePort);
      }
    }
    return null;
  }

  @Override
  public boolean removeRackRequest(int rackId) {
    boolean rVal = true;

    getRacks().get(rackId);

    return rVal;
  }

  @Override
  public boolean isValidToAssignExtTrafficName(String name) {
    for (int i = 0; i < extensionsTrafficClasses.size(); i++) {
      if (extensionsTrafficClasses.get(i).getName().equals(name)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean createAndAddDefaultCoLine(String location, String desc) {
    System.out.println("createAndAddDefaultCoLine: ...");
    boolean added = this.coLines.addDefault(location, desc);
    if (added) {
      if (tariffication.getTariffs().size() > 0) {
        tariffication.getAssigments().addAssignment(0);
      } else {
        tariffication.getAssigments().addAssignment(-1);
      }
      reorderColines();
    }
    System.out.println("done.");
    return added;
  }

  private void reorderColines() {
    // Splits lines by location: "0.15." (VoIP lines, as getCoLinePortByLocation shows), "0.31."
    // (link lines) and card lines. Each group is sorted by the numeric id from LocationToolbox and
    // the groups are joined as card, VoIP, link. Example: old order [VoIP, cardA, cardB] with
    // cardB's id below cardA's becomes [cardB, cardA, VoIP], giving the map {2→0, 1→1, 0→2}.
    ArrayList<Pair<String, Integer>> locLines = new ArrayList<>();
    ArrayList<Pair<String, Integer>> voipLines = new ArrayList<>();
    ArrayList<Pair<String, Integer>> linkLines = new ArrayList<>();
    for (int i = 0; i < this.coLines.size(); i++) {
      String locStr = this.coLines.get(i).getLocation();
      if (locStr.startsWith("0.15.")) {
        voipLines.add(new Pair(locStr, i));
      } else if (locStr.startsWith("0.31.")) {
        linkLines.add(new Pair(locStr, i));
      } else {
        locLines.add(new Pair(locStr, i));
      }
    }
    Collections.sort(locLines, (o1, o2) -> {
      int id1 = LocationToolbox.fromZeroBasedIndexStringToId(o1.key);
      int id2 = LocationToolbox.fromZeroBasedIndexStringToId(o2.key);
      return id1 - id2;
    });
    Collections.sort(voipLines, (o1, o2) -> {
      int id1 = LocationToolbox.fromZeroBasedIndexStringToId(o1.key);
      int id2 = LocationToolbox.fromZeroBasedIndexStringToId(o2.key);
      return id1 - id2;
    });
    Collections.sort(linkLines, (o1, o2) -> {
      int id1 = LocationToolbox.fromZeroBasedIndexStringToId(o1.key);
      int id2 = LocationToolbox.fromZeroBasedIndexStringToId(o2.key);
      return id1 - id2;
    });
    ArrayList<Pair<String, Integer>> lines = new ArrayList<>();
    lines.addAll(locLines);
    lines.addAll(voipLines);
    lines.addAll(linkLines);
    // Maps each old index to its new one; every section holding co-line indexes is remapped with
    // this same map below.
    Map<Integer, Integer> oldNewIdxs = new HashMap<>();
    for (int i = 0; i < lines.size(); i++) {
      oldNewIdxs.put(lines.get(i).value, i);
    }
    // Entries are read from clones taken before any set call. The loop relies on those clones
    // keeping the old order while this.coLines and the assignment table are overwritten position
    // by position.
    CoLines shadowCopy = (CoLines) this.coLines.clone();
    ArrayList<Integer> assignmentsTableShadowCopy = (ArrayList<Integer>) tariffication.getAssigments().getAssignmentsTable().clone();
    for (int newIdx = 0; newIdx < lines.size(); newIdx++) {
      int oldIdx = lines.get(newIdx).value;
      this.coLines.set(newIdx, shadowCopy.get(oldIdx));

      // Assignments are rewritten only where the position changed; unchanged positions already
      // hold the right value.
      if (newIdx != oldIdx) {
        this.tariffication.getAssigments().setAssignment(newIdx, assignmentsTableShadowCopy.get(oldIdx));
      }
    }
    // Any further section that stores co-line indexes has to be remapped here as well, or its
    // references would point at other lines after a reorder.
    coLineBunches.updateCoLinesIdxs(oldNewIdxs);
    this.coLines.updateTransitAssignementsCoLinesIdxs(oldNewIdxs);
    this.acdTables.updateTransitAssignementsCoLinesIdxs(oldNewIdxs);
    this.msnDdiTables.updateTransitAssignementsCoLinesIdxs(oldNewIdxs);
    this.buttonsSets.updateTransitAssignementsCoLinesIdxs(oldNewIdxs,coLines, funcDialNumbers);
  }

  @Override
  public boolean createAndAddExtension(String extNum) {
    Extension ext = new Extension(extNum);
    boolean rVal = extensions.add(ext);
    if (rVal) {
      ExtensionsGroup extGrp = extensionsGroups.get(0);
      TreeSet<Integer> subscribersId = extGrp.getSubscribersId();
      subscribersId.add(extensions.indexOf(ext));
      extGrp.setSubscribersId(subscribersId);
      ext.setName(I18UIManager.getString("EXT_NUM", "Nr wew: ") + extNum);
    }
    return rVal;
  }

  @Override
  public boolean addExtension(Extension ext) {
    if (extensions.add(ext)) {
      ExtensionsGroup extGrp = extensionsGroups.get(0);
      TreeSet<Integer> subscribersId = extGrp.getSubscribersId();
      subscribersId.add(extensions.indexOf(ext));
      extGrp.setSubscribersId(subscribersId);
      return true;
    }
    return false;
  }

  @Override
  public IPort getExtensionPortByLocation(String location, boolean zeroBasedIndex) {
    if ("VOIP".equals(location)) {
      return new VoipExtensionPort();
    } else if (CardPortLocationValidator.checkString(location)) {
      try {
        return racks.getExtensionPortByLocation(location, zeroBasedIndex);
      } catch (Exception e) {
        PLogger.get().log(Level.SEVERE, "NIEPOPRAWNA LOKALIZACJA DLA ABONENTA {0}", location);
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Same lookup as the instance method, but against the racks passed in, for example those of the
   * original model.
   */
  public static IPort getExtensionPortByLocation(IRacks orgRacks, String location, boolean zeroBasedIndex) {
    if ("VOIP".equals(location)) {
      return new VoipExtensionPort();
    } else if (CardPortLocationValidator.checkString(location)) {
      try {
        return orgRacks.getExtensionPortByLocation(location, zeroBasedIndex);
      } catch (Exception e) {
        PLogger.get().log(Level.SEVERE, "NIEPOPRAWNA LOKALIZACJA DLA ABONENTA {0}", location);
        return null;
      }
    } else {
      return null;
    }
  }

  @Override
  public IExtension getVoipExtensionById(int id) {
    int extId = 0;
    for (IExtension ext : extensions) {
      if (ext.hasVoipDevice()) {
        if (extId == id) {
          return ext;
        }
        extId++;
      }
    }
    return null;
  }

  @Override
  public IPort getCoLinePortByLocation(String location, boolean zeroBasedIndex) {
    CardPortLocation cpl;
    try {
      cpl = new CardPortLocation(location, zeroBasedIndex);
    } catch (InvalidCardPortLocationException ex) {
      return null;
    }
    if (cpl.toZeroBasedIndexString().startsWith("0.15.")) {
      return new VoipColinePort();
    }
    if (cpl.toZeroBasedIndexString().startsWith("0.31.")) {
      return new LinkColinePort();
    }
    if (CardPortLocationValidator.checkString(location)) {
      return racks.getColinePortByLocation(location, zeroBasedIndex);
    } else {
      return null;
    }
  }

  @Override
  public boolean removeBunch(int bunchKey) {
    boolean rVal = false;

    lcrTabs.removeBunchAssign(bunchKey);
    callThroughEntries.removeBunchAssign(bunchKey);
    extensionsTrafficClasses.removeBunchAssign(bunchKey);
    emergencyNumbers.removeBunchAssign(bunchKey);
    connectionsSettings.removeBunchAssign(bunchKey);

    if (getIO().getDialer().getBunch() > bunchKey) {
      getIO().getDialer().setBunch(getIO().getDialer().getBunch() - 1);
    }
    
    if (this.coLineBunches.remove(bunchKey) != null) {
      rVal = true;
    }

    return rVal;
  }

  @Override
  public boolean removeExtension(int extKey) {
    boolean rVal = true;

    buttonsSets.removeExtensionAssign(extKey);
    extensionsGroups.removeExtensionAssign(extKey);
    pickupGroups.removeExtensionAssign(extKey);
    gwwGroups.removeExtensionAssign(extKey);
    extensions.removeExtensionAssign(extKey);
    msnDdiTables.removeExtensionAssign(extKey);
    acdTables.removeExtensionAssign(extKey);
    consoles.removeExtensionAssign(extKey);
    coLines.removeExtensionAssign(extKey);
    tariffication.removeExtensionAssign(extensions.get(extKey).getNumber());

    if (extensions.remove(extKey) == null) {
      rVal = false;
    }
    return rVal;
  }

  @Override
  public boolean removeExtensionsGroup(int id) {
    extensionsTrafficClasses.removeExtensionsGroupAssign(id);    
    strategies.removeExtensionsGroupAssign(id);

    return extensionsGroups.remove(extensionsGroups.getById(id));
  }

  @Override
  public boolean removePickupGroup(int id) {
    return pickupGroups.remove(pickupGroups.getById(id));
  }  
  
  @Override
  public boolean removePhoneBook(int id) {
    extensions.removeExtensionsPhoneBook(id);
    return phoneBooks.remove(phoneBooks.get(id));
  }

  @Override
  public boolean removeADTableEntry(int entryKey) {
    boolean rVal = false;
    ADTableEntry entry = adTableEntries.get(entryKey);
    if (entry != null) {
      extensionsTrafficClasses.removeADTableAssign(entryKey);
      rVal = adTableEntries.remove(entry);
    }
    return rVal;
  }

  @Override
  public boolean removeButtonsSet(int buttonsSetKey) {
    extensions.removeButtonsSetAssign(buttonsSetKey);
    consoles.removeButtonsSetAssign(buttonsSetKey);
    try {
      buttonsSets.remove(buttonsSetKey);
    } catch (IndexOutOfBoundsException ex) {
      return false;
    }
    return true;
  }

  @Override
  public boolean isValidExtMoveNumber(String number) {
    if (StringToolbox.isEmptyOrNull(number)) {
      return true;
    }

    // Entry 46 of the function dial numbers is used as a prefix. When it is empty every number
    // passes. Otherwise a number that starts with it and has at least two more characters passes:
    // with "0", "012" passes here, while "01" goes on to the pattern test.
    String mainBunchNum = funcDialNumbers.get(46).num;
    if (StringToolbox.isEmptyOrNull(mainBunchNum)) {
      return true;
    }
    if (number.startsWith(mainBunchNum) && number.length() > (mainBunchNum.length() + 1)) {
      return true;
    }

    // Any string of 1 to 16 digits, '#' or '*' passes, so the lookups below decide only for longer
    // strings or those with other characters.
    if (number.matches("^([0-9]|#|\\*){1,16}$")) {
      return true;
    }

    if (number.equals(voiceMailGlobal.getLocalAccessNumber())) {
      return true;
    }

    for (int i = 0; i < extensions.size(); i++) {
      if (number.equals(extensions.get(i).getNumber())) {
        return true;
      }
    }
    for (int i = 0; i < gwwGroups.size(); i++) {
      if (number.equals(gwwGroups.get(i).getNumber())) {
        return true;
      }
    }
    // A mailbox number counts when written as the remote access number followed by the mailbox's
    // own number.
    for (int i = 0; i < extraVoiceMailboxes.size(); i++) {
      if (number.equals(voiceMailGlobal.getRemoteAccessNumber() + extraVoiceMailboxes.get(i).number)) {
        return true;
      }
    }
    for (int i = 0; i < trafficSchemes.size(); i++) {
      if (number.equals(trafficSchemes.get(i).getNumber())) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isValidVoiceMailGlobalLocalAccessNumber(String number) {
    if (StringToolbox.isEmptyOrNull(number)) {
      return false;
    }

    for (int i = 0; i < extensions.size(); i++) {
      String extNumber = extensions.get(i).getNumber();
      if (extNumber.startsWith(number) || number.startsWith(extNumber)) {
        return false;
      }      
    }
    for (int i = 0; i < gwwGroups.size(); i++) {
      String gwwNumber = gwwGroups.get(i).getNumber();
      if (StringToolbox.isEmptyOrNull(gwwNumber) || StringToolbox.isEmptyOrNull(number)) {
        continue;
      }
      if (gwwNumber.startsWith(number) || number.startsWith(gwwNumber)) {
        return false;
      }      
    }
    // The remote access number is compared only when it is set, and a null or empty number has
    // already returned false at 1500.
    if (!StringToolbox.isEmptyOrNull(number) && !StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
      if (number.startsWith(voiceMailGlobal.getRemoteAccessNumber()) || voiceMailGlobal.getRemoteAccessNumber().startsWith(number)) {
        return false;
      }      
    }
    return true;
  }

  @Override
  public synchronized Collection<Validation.Message> getValidationMessages() {
    return validation.getValidationMessages(this.network,
            this.racks,
            this.voip,            
            this.extensions,
            this.extensionsServicesClasses,
            this.coLines,
            this.trafficSchemes,
            this.strategies,
            this.mpr,
            this.gwwGroups,
            this.emergencyNumbers,
            this.voiceMailGlobal,
            this.connectionsSettings,
            this.pbxSettings,
            this.funcDialNumbers,
            this.abbreviatedNumbers,
            this.isdnPRAs,
            this.network,
            this.virtualSubscriberNumbers,
            this.dateTime,
            this.gsm,
            this.operationModes,
            this.lcrTabs,
            this.coLineBunches,
            this.acdTables,
            this.extensionsTrafficClasses,
            this.consoles,
            this.funcFlashNumbers,
            this.callThroughEntries,
            this.globalPhoneBooks,
            this.msnDdiTables,
            this.buttonsSets,
            this.cdr,
            this.tariffication,
            this.extraVoiceMailboxes,
            this.linking,
            this.level2AllowedTabs,
            this.level2_2AllowedTabs,
            this.ctiCpr
    );
  }

  @Override
  public String isCoLineUsedInBunches(int coLineIndex) {
    String result = "";
    for (int i = 0; i < coLineBunches.size(); i++) {
      ICoLineBunch iclb = coLineBunches.get(i);
      if (iclb.isCoLineSelected(coLineIndex)) {
        result += "\n  " + iclb.getName();
      }
    }
    return result;
  }

  @Override
  public String isColineUsedInButtonSets(int coLineIndex) {
    StringBuilder feedbackBuilder = new StringBuilder();
    LinkedHashSet<String> usage = new LinkedHashSet<>();
    for (int i = 0; i < this.buttonsSets.size(); i++) {
      IButtonsSet set = buttonsSets.get(i);
      for (Button button : set.cloneButtons()) {
        ButtonType buttonType = button.getButtonType();
        if (buttonType.getActionType() == ButtonType.ActionType.CO_LINE && buttonType.getId() == coLineIndex) {
          usage.add("  " + set.getName());
        }
      }
    }
    for (String line : usage) {
      feedbackBuilder.append(line);
      feedbackBuilder.append("\n");
    }
    return feedbackBuilder.toString();
  }

  private Set<String> getAllCoLinesInBunch(Integer bunch) {
    Set<String> set = new LinkedHashSet<>();
    CoLineBunch coLineBunch = coLineBunches.get(bunch);
    
    
    for(CoLine coLine : coLines){
      if(coLineBunch.isCoLineSelected(coLines.indexOf(coLine))){
        set.add(coLine.getLocation());
      }
    }
    
    return set;
  }

  private Set<String> getVoipCoLinesInBunch(Integer bunch) {
    Set<String> set = new LinkedHashSet<>();
    CoLineBunch coLineBunch = coLineBunches.get(bunch);
    
    for(IVoipOperator operator : voip.getVoipOperators()){
      String location = operator.getLocation();
      if(coLineBunch.isCoLineSelected(coLines.indexOf(coLines.getByLocation(location)))){
        set.add(location);
      }
    }
    
    return set;
  }

  private Set<String> getSetIntersection(Set<String> setA, Set<String> setB) {
    Set<String> setACopy = new LinkedHashSet<>(setA);
    setACopy.retainAll(setB);
    return setACopy;
  }

  @Override
  public Items getCoLinesPraAndVoipOnly() {
    ICoLines ico = getCoLines();
    Items colines = new Items();
    CardPortLocation portLocation;
    for (int i = 0; i < ico.size(); i++) {
      try {
        portLocation = new CardPortLocation(ico.get(i).getLocation(), true);
        String coLineType;
        final String location = portLocation.toNonZeroBasedIndexStringOrVoipOrLink();
        // The line's own location is re-rendered as a VoIP location from its one-based port
        // number; a match means the line is a VoIP line, and the link check works the same way.
        if (LocationToolbox.getVoipLocStr(portLocation.portIdx + 1).equals(location)) {
          coLineType = "VOIP";
        } else if (LocationToolbox.getLinkLocStr(portLocation.portIdx + 1).equals(location)) {
           coLineType = "LINK";
        } else {
          ICard card = getRacks().get(portLocation.rackIdx).get(portLocation.slotIdx);
          // A slot with no card gives an empty type, so the line is left out.
          coLineType = card != null ? card.getCardType().name() : "";
        }
        if (coLineType.toUpperCase().startsWith("VOIP") || coLineType.toUpperCase().startsWith("PRA")) {
          colines.add(new Item(I18UIManager.getString("COLINE", "LM")+" "
                  + LocationToolbox.toNonZeroBasedIndexStringOrVoip(ico.get(i).getLocation(), "???"), i));
        }
      } catch (InvalidCardPortLocationException ex) {
        Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    return colines;
  }

  @Override
  public JSONObject getDefaultJSON() {
    return defaults;
  }

  @Override
  public JSONObject getDefaultCoLineJSON() {
    return (JSONObject) defaults.get("coLine");
  }

  @Override
  public JSONObject getDefaultIsdnBraJSON() {
    return (JSONObject) defaults.get("isdnBra");
  }

  @Override
  public JSONObject getDefaultIsdnPraJSON() {
    return (JSONObject) defaults.get("isdnPra");
  }

  @Override
  public JSONObject getDefaultGsmJSON() {
    return (JSONObject) defaults.get("gsm");
  }

  @Override
  public void setHardwareNotSaved(boolean b) {
    this.validation.setHardwareNotSaved(b);
  }

  @Override
  public boolean removeExtensionServicesClass(ExtensionServicesClass servicesClass) {
    int serviceClassIdx = this.extensionsServicesClasses.indexOf(servicesClass);
    this.extensions.reindexServiceClassesUsages(serviceClassIdx);
    return this.extensionsServicesClasses.remove(servicesClass);
  }

  @Override
  public boolean isValid() {
    return validation.isValid();
  }

  @Override
  public boolean isPbxDefault() {
     if(this.getExtensionTrafficClasses().size() < 1 || this.getExtensionServicesClasses().size() < 1 || this.getTrafficSchemes().size() < 1) {
      PLogger.get().warning("Niepoprawna konfiguracja: Brak klas ruchu i/lub klas usług i/lub klas linii miejskich!");
      return true;
    }    
    return false;
  }

  @Override
  public ArrayList<String> hasFatalErrors() {
    return fixFatalErrors(true);
  }

  @Override
  public void fixFatalErrors() {
    fixFatalErrors(false);
  }
  /*
    different fix modes:
  1. showMsgs MODE - search for fatal errors
  2. fix MODE      - fix fatal errors
  */
  private ArrayList<String> fixFatalErrors(boolean showMsgsMode) {
    // Each check has two branches: in report mode a formatted message is collected; in fix mode
    // the value is corrected without a message. Several adjustments further down have only the fix
    // branch and run in both modes.
    ArrayList<String> fixMsgs = new ArrayList<>();
    // A missing firmware version is filled in whatever the mode.
    if(StringToolbox.isEmptyOrNull(pBXInformation.getVersionFirmware())){
      pBXInformation.fixVersionFirmware();
    }
    // Report mode flags a null or all-zero Ethernet MAC. Fix mode regenerates the MAC from the
    // original serial whether or not it was flagged, and throws when no original serial was saved.
    if(showMsgsMode){
      if (this.network.getMacAddress() == null || "00-00-00-00-00-00".equals(network.getMacAddress())) {
        fixMsgs.add(FixFatalErrorsMsgType.MSG_24.format);
      }
    } else {
      String serial = getOriginalSerial();
      String macStr = MacAddressToolbox.generateEthMacAddressFromSerial(serial);
      this.network.setMacAddress(macStr);
    }
    // Only for the LIBRA type. Report mode stops at the first slot with a null or all-zero MAC, so
    // at most one MSG_25 is added. Fix mode generates one MAC per slot and advances macIdx for
    // every slot, so each slot uses the address at its own position: with 16 slots, rack 1 slot 3
    // receives macs[19].
    if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.LIBRA) {
      if (showMsgsMode) {
        int racksNum = this.racks.size();
        int slotsNum = this.racks.get(0).getCards().size();
        mainLoop: for (int i = 0; i < racksNum; i++) {
          for (int j = 0; j < slotsNum; j++) {
            if (racks.get(i).getMac(j) == null || "00-00-00-00-00-00".equals(racks.get(i).getMac(j))) {
              fixMsgs.add(FixFatalErrorsMsgType.MSG_25.format);
              break mainLoop;
            }
          }
        }
      } else {
        int racksNum = this.racks.size();
        int slotsNum = this.racks.get(0).getCards().size();
        String serial = getOriginalSerial();
        String[] macs = MacAddressToolbox.generateVoipMacAddressesFromSerial(serial, racksNum * slotsNum);
        int macIdx = 0;
        for (int i = 0; i < racksNum; i++) {
          for (int j = 0; j < slotsNum; j++) {
            if (this.racks.get(i).getMac(j) == null || "00-00-00-00-00-00".equals(this.racks.get(i).getMac(j))) {
              this.racks.get(i).setMac(j, macs[macIdx]);
            }
            macIdx++;
          }
        }
      }
    }
    for (Extension ext : extensions) {
      // An extension with traffic class index -1 is reported, or fixed by the extension itself.
      if(ext.getExtensionTrafficClassIdx() == -1)
      {
        if(showMsgsMode)
        {
          try{
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_01.getFormat(), ext.getNumber()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        } else {
          ext.fixExtensionTrafficClassIdx();
        }
      }
      // A non-empty VoIP password that fails VoipPasswordValidator is replaced by a generated one.
      // In report mode the break gives at most one message per extension, even with several
      // failing devices.
      for (VoipDevice device : ext.getVoipDevices()) {
        String voipPassStr = device.getVoipPass();
        if (!StringToolbox.isEmptyOrNull(voipPassStr) && !VoipPasswordValidator.checkString(voipPassStr)) {
          if (!showMsgsMode)  {
            device.setVoipPass(RandomizeToolbox.generateDefaultVoipPass());
          } else {
            try {
              fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_17.getFormat(), ext.getNumber()));
            } catch (Exception ex) {
              Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            }
            break;
          }
        }
      }
      // Removes VoIP operators whose location matches no co-line. It walks backwards so a removal
      // does not shift entries that are still to be visited, and it runs in both modes without a
      // message.
      for (int i = voip.getVoipOperators().size() - 1; i >= 0; i--) {
        IVoipOperator voipOperator = voip.getVoipOperators().get(i);
        String location = voipOperator.getLocation();
        ICoLine byLocation = coLines.getByLocation(location);
        if (byLocation == null) {
          voip.getVoipOperators().remove(i);
        }
      }

      // The four forwarding numbers are checked with isValidExtMoveNumber; in fix mode each
      // invalid one is cleared to an empty string.
      if (!isValidExtMoveNumber(ext.getFwdAllCalls())) {
        if (!showMsgsMode) {
          ext.setFwdAllCalls("");
        } else {
          try {
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_20.getFormat(), ext.getNumber()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }

      if (!isValidExtMoveNumber(ext.getFwdBusy())) {
        if (!showMsgsMode) {
          ext.setFwdBusy("");
        } else {
          try {
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_21.getFormat(), ext.getNumber()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }

      if (!isValidExtMoveNumber(ext.getFwdNoAnwser())) {
        if (!showMsgsMode) {
          ext.setFwdNoAnwser("");
        } else {
          try {
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_22.getFormat(), ext.getNumber()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }

      if (!isValidExtMoveNumber(ext.getFwdUnavailable())) {
        if (!showMsgsMode) {
          ext.setFwdUnavailable("");
        } else {
          try {
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_23.getFormat(), ext.getNumber()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }
    }
    // Each traffic class checks its own indexes against the current counts of bunches,
    // allowed/denied tables, groups, GWW and pickup groups. The returned messages are collected in
    // report mode and ignored in fix mode.
    for (ExtensionTrafficClass ext : extensionsTrafficClasses) {
      if(showMsgsMode){
        ArrayList<String> msgs = ext.fixCoLineBunchesIdxs(showMsgsMode, this.coLineBunches.size());
        for (String msg : msgs) {
          fixMsgs.add(msg);
        }
      } else {
        ext.fixCoLineBunchesIdxs(showMsgsMode, this.coLineBunches.size());
      }
      if(showMsgsMode){
        ArrayList<String> msgs = ext.fixAdTableIdx(showMsgsMode, this.adTableEntries.size());
        for (String msg : msgs) {
          fixMsgs.add(msg);
        }
      } else {
        ext.fixAdTableIdx(showMsgsMode, this.adTableEntries.size());
      }
      if(showMsgsMode){
        ArrayList<String> msgs = ext.fixGroupsIdxs(showMsgsMode, this.extensionsGroups.size());
        for (String msg : msgs) {
          fixMsgs.add(msg);
        }
      } else {
        ext.fixGroupsIdxs(showMsgsMode, this.extensionsGroups.size());
      }
      if(showMsgsMode){
        ArrayList<String> msgs = ext.fixGwwIdxs(showMsgsMode, this.gwwGroups.size(), this.pickupGroups.size());
        for (String msg : msgs) {
          fixMsgs.add(msg);
        }
      } else {
        ext.fixGwwIdxs(showMsgsMode, this.gwwGroups.size(), this.pickupGroups.size());
      }
    }
    for (int i = 0; i < this.lcrTabs.size(); i++) {
      LCREntries lcrEntries = this.lcrTabs.get(i);
      // A table with entries but no bunches at all is either reported or emptied.
      if (lcrEntries.size() > 0 && this.coLineBunches.size() < 1) {
        if (showMsgsMode) {
          try {
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_06.getFormat()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        } else {
          lcrEntries.clear();
        }
      } else {
        for (int j = 0; j < lcrEntries.size(); j++) {
          // Entries number from one in the messages (index 4 shows as 5). A main bunch outside the
          // bunch range, and other than 32, is set to 0; the alternative bunch is set to 32
          // instead.
          if (lcrEntries.get(j).getCoLinesBunch_idOut() != 32 && lcrEntries.get(j).getCoLinesBunch_idOut() >= this.coLineBunches.size()) {
            if (showMsgsMode) {
              try {
                fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_07.getFormat(), j + 1));
              } catch (Exception ex) {
                Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
              }
            } else {
              lcrEntries.get(j).setCoLinesBunch_idOut(0);
            }
          }

          if (lcrEntries.get(j).getCoLinesBunch_idOutAlter() != 32 && lcrEntries.get(j).getCoLinesBunch_idOutAlter() >= this.coLineBunches.size()) {
            if (showMsgsMode) {
              try {
                fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_08.getFormat(), j + 1));
              } catch (Exception ex) {
                Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
              }
            } else {
              lcrEntries.get(j).setCoLinesBunch_idOutAlter(32);
            }
          }
        }
      }
    }
    for (int i = 0; i < this.callThroughEntries.size(); i++) {
      if (this.callThroughEntries.get(i).getBunchIdx() >= this.coLineBunches.size()) {
        if (showMsgsMode) {
          try {
            fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_09.getFormat(), this.callThroughEntries.get(i).getNumber()));
          } catch (Exception ex) {
            Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
          }
        } else {
          // The index steps back after removal so the entry moved into this position is checked
          // too.
          this.callThroughEntries.remove(i);
          i--;
        }
      }
    }
    for (ACDTable acdTable : this.acdTables) {
      for (int i = 0; i < acdTable.size(); i++) {
        ACDEntry acd = acdTable.get(i);
        // Entries without a number are removed, with the same step back as above; for the others,
        // the receiver index is range-checked against extensions, GWW groups or traffic schemes
        // according to its type, and fixEntry repairs it. Other receiver types are not checked.
        if (StringToolbox.isEmptyOrNull(acd.getNumber())) {
          if (showMsgsMode) {
            try {
              fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_18.getFormat(), i + 1));
            } catch (Exception ex) {
              Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            }
          } else {
            acdTable.remove(i);
            i--;
          }
        } else {
          switch (acd.getReceiverType()) {
            case SUBSCRIBER:
              if (acd.getReceiverValue().key >= this.extensions.size()) {
                if (showMsgsMode) {
                  try {
                    fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_13.getFormat(), i + 1));
                  } catch (Exception ex) {
                    Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
                  }
                } else {
                  acd.fixEntry();
                }
              }
              break;

            case GWWGROUP:
              if (acd.getReceiverValue().key >= this.gwwGroups.size()) {
                if (showMsgsMode) {
                  try {
                    fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_14.getFormat(), i + 1));
                  } catch (Exception ex) {
                    Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
                  }
                } else {
                  acd.fixEntry();
                }
              }
              break;

            case TRAFFICSCHEME:
              if (acd.getReceiverValue().key >= this.trafficSchemes.size()) {
                if (showMsgsMode) {
                  try {
                    fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_15.getFormat(), i + 1));
                  } catch (Exception ex) {
                    Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
                  }
                } else {
                  acd.fixEntry();
                }
              }
              break;
          }
        }
      }
    }
    for (Strategy infoline : this.strategies) {
      for (int i = 0; i < infoline.getStrategyLevels().size(); i++) {
        IStrategyLevel level = infoline.getStrategyLevels().get(i);
        // A GWW index outside the current groups is set to -1 in fix mode; the message uses "???"
        // for the name and the one-based level number.
        if (level.getRinging().getGwwGroupIdx() >= this.gwwGroups.size()) {
          if (showMsgsMode) {
            try {
              fixMsgs.add(String.format(FixFatalErrorsMsgType.MSG_16.getFormat(), "???", String.valueOf(i + 1)));
            } catch (Exception ex) {
              Logger.getLogger(PbxModel.class.getName()).log(Level.SEVERE, null, ex);
            }
          } else {
            level.getRinging().setGwwGroupIdx(-1);
          }
        }
        // Announcement ids 103 to 106 in the first and next queue announcements are set to -2 in
        // both modes, with no message.
        if (level.getQueue().getFirstAnnouncementId() == 103 || level.getQueue().getFirstAnnouncementId() == 104 || level.getQueue().getFirstAnnouncementId() == 105 || level.getQueue().getFirstAnnouncementId() == 106) {
          level.getQueue().setFirstAnnouncementId(-2);
        }
        if (level.getQueue().getNextAnnouncementId() == 103 || level.getQueue().getNextAnnouncementId() == 104 || level.getQueue().getNextAnnouncementId() == 105 || level.getQueue().getNextAnnouncementId() == 106) {
          level.getQueue().setNextAnnouncementId(-2);
        }
        // When queuing is off and no announcement is set (-1), dialing is turned off too, in both
        // modes.
        if (level.getRinging().getQueueEnabled() == false && level.getRinging().getAnnouncementIdx() == -1) {
          level.getRinging().setDialingEnabled(false);
        }
      }
    }

    for (int i = 0; i < lcrTabs.size(); i++) {
      for (int j = 0; j < lcrTabs.get(i).size(); j++) {
        // Every comma after the first character is replaced by 'p' and the first character is
        // kept, in both modes: ",1,2" becomes ",1p2".
        if (lcrTabs.get(i).get(j).getNumberOut().length() > 1) {
          lcrTabs.get(i).get(j).setNumberOut(lcrTabs.get(i).get(j).getNumberOut().substring(0, 1) + lcrTabs.get(i).get(j).getNumberOut().substring(1).replace(',', 'p'));
        }
        if (lcrTabs.get(i).get(j).getNumberOutAlter().length() > 1) {
          lcrTabs.get(i).get(j).setNumberOutAlter(lcrTabs.get(i).get(j).getNumberOutAlter().substring(0, 1) + lcrTabs.get(i).get(j).getNumberOutAlter().substring(1).replace(',', 'p'));
        }
      }
    }

    for (int i = 0; i < buttonsSets.size(); i++) {
      Button[] buttons = buttonsSets.get(i).cloneButtons();
      // Same rewrite for the button numbers. 64 buttons are read from the cloned array, so every
      // set must hold at least 64; the result is written through setNumber on the set itself.
      for (int j = 0; j < 64; j++)
      {
        String number = buttons[j].getNumber();
        if (number.length() > 1)
        {
          buttonsSets.get(i).setNumber(j, number.substring(0, 1) + number.substring(1).replace(',', 'p'));
        }
      }
    }

    // The "VoipDiagLogging" tab name is removed from both level-2 tab lists in both modes.
    this.level2AllowedTabs.remove("VoipDiagLogging");
    this.level2_2AllowedTabs.remove("VoipDiagLogging");
    
    // A linking slot of 15 is set to -1 in both modes.
    if (linking.slot == 15) {
      linking.slot = -1;
    }


    // Every tariffication prefix table drops its empty prefix, in both modes.
    for (int i = 0; i < tariffication.getPrefixTables().size(); i++) {
      IPrefixTable pt = tariffication.getPrefixTables().get(i);
      pt.removePrefix("");
    }

    return fixMsgs;
  }

  @Override
  public void restoreNetworkAndVoipNetwork(Boolean bRemoteAccess) {
    System.out.println("restoreNetworkAndVoipNetwork: 1 network.getIpAddress()=" + network.getIpAddress());
    network.setDhcpEnabled(originalNetwork.getDhcpEnabled());
    network.setDnsServerAddress(originalNetwork.getDnsServerAddress());
    network.setGatewayAddress(originalNetwork.getGatewayAddress());
    network.setIpAddress(originalNetwork.getIpAddress());
    network.setNetMask(originalNetwork.getNetMask());
    network.setWWWPort(originalNetwork.getWWWPort());
    if (bRemoteAccess == null) {
      network.setRemoteAccess(originalNetwork.getRemoteAccess());
      network.setAccessSolletecService(originalNetwork.getAccessSolletecService());
    } else {
      network.setRemoteAccess(bRemoteAccess);
      network.setAccessSolletecService(false);
    }
    network.setAddressMojaCentrala(originalNetwork.getAddressMojaCentrala());
    network.setAddressDiagVoip(originalNetwork.getAddressDiagVoip());
    System.out.println("restoreNetworkAndVoipNetwork: 2 network.getIpAddress()=" + network.getIpAddress());
  }

  /**
   * Maps 0–7 to "A"–"H", e.g. 3 gives "D"; any other index gives an empty string.
   */
  public static String idxToOpModeLetter(int idx) {
    switch (idx) {
      case 0:
        return "A";
      case 1:
        return "B";
      case 2:
        return "C";
      case 3:
        return "D";
      case 4:
        return "E";
      case 5:
        return "F";
      case 6:
        return "G";
      case 7:
        return "H";
    }
    return "";
  }
  /**
   * Shared state behind the static factory and getter methods; see createFromJson for when each
   * field is set or cleared.
   */
  private static PbxModel instance = null;
  private static PbxModel originalPbxModel = null;
  private static Network originalNetwork = null;
  private static OriginalVoipNetwork originalVoipNetwork = null;
  private static String originalSerial = null;
  /**
   * Set only by Create, from its isNew argument.
   */
  private boolean newConfigFlag = false;

  /**
   * Field initializers run before the constructor body, so Validation receives this while no
   * section has been assigned yet; its constructor must not read sections.
   */
  private Validation validation = new Validation(this);

  private JSONObject getDefaultsJsonValues() {
    // The defaults come from the bundled resource, parsed anew through getDefaultJSONObject.
    JSONObject default_root = getDefaultJSONObject();
    return (JSONObject) default_root.get("defaults");
  }

  @Override
  public boolean isHardwareConfigChanged(JSONObject root) {
    Racks r = new Racks((JSONArray) root.get("racks"), true, false);
    int racksNum = this.racks.size();
    int slotsNum = this.racks.get(0).getCards().size();
    for (int i = 0; i < racksNum; i++) {
      if(this.racks.get(i).getStatus().intValue() != r.get(i).getStatus().intValue())
      {
        return true;
      }

      for (int j = 0; j < slotsNum; j++) {
        ICard rCard = r.get(i).get(j);
        ICard racksCard = this.racks.get(i).get(j);
        if(racksCard != null) {
          if(rCard == null){
            return true;
          }
          if(racksCard.getCardType() != rCard.getCardType())
          {
            return true;
          }
          if(racksCard.getCardType()==Card.CardType.VOIP)
          {
            if (!this.racks.get(i).getMac(j).equals(r.get(i).getMac(j)))
            {
              return true;
            }
          }
        } else {
          if (rCard != null)
          {
            return true;
          }
        }
      }
    }

    return false;
  }

  @Override
  public boolean isVoiceMailLangChanged(JSONObject root) {
    VoiceMailGlobal vmg = new VoiceMailGlobal((JSONObject) root.get("voiceMailGlobal"));
    return !Objects.equals(vmg.getLangId(), voiceMailGlobal.getLangId());
  }

  @Override
  public boolean isNetworkChanged(JSONObject root) {
    JSONObject ethObj1 = new JSONObject();
    JSONObject ethObj2 = new JSONObject();
    ethObj1.putAll((JSONObject) root.get("eth"));
    ethObj2.putAll(network.getJsonObject());
    ethObj1.put("remoteAccess", ethObj2.get("remoteAccess"));
    ethObj1.put("accessSolletecService", ethObj2.get("accessSolletecService"));
    ethObj1.put("addressMojaCentrala", ethObj2.get("addressMojaCentrala"));
    ethObj1.put("addressVoipDiagnostics", ethObj2.get("addressVoipDiagnostics"));
    return !ethObj1.toJSONString().equals(ethObj2.toJSONString());
  }

  @Override
  public HashMap<Integer, CardLocItem> getBraNonCoLineLocations() {
    HashMap<Integer, CardLocItem> locations = new HashMap<Integer, CardLocItem>();

    for (int i = 0; i < getRacks().size(); i++) {
      IRack rack = getRacks().get(i);

      for (int j = 0; j < 16; j++) {
        ICard card = rack.get(j);

        if (card instanceof IBraCard) {
          IBraCard braCard = (IBraCard) card;

          for (int k = 0; k < braCard.getPortsNum(); k++) {
            CardPortLocation cpl = new CardPortLocation(i, j, k, true);
            int id = cpl.getLocationIdx();
            locations.put(id, new CardLocItem(id, card.getCardType(), 2));
          }
        }
      }
    }

    for (int i = 0; i < getIsdnBras().getColinesBras().size(); i++) {
      String locStr = getIsdnBras().getColinesBras().get(i).getLocation();
      CardPortLocation cpl = new CardPortLocation(locStr, true);
      int id = cpl.getLocationIdx();
      locations.remove(id, new CardLocItem(id, Card.CardType.UNKNOWN, 0));
    }

    return locations;
  }

  @Override
  public boolean isIsdnChanged(JSONObject root) {
    IsdnBras bra = new IsdnBras((JSONObject) root.get("isdnBra"));
    if (
            !bra.getJSONObject(
                    new Extensions(
                            (JSONArray) root.get("subscribersAccounts"),
                            (JSONArray) ((JSONObject) root.get("dsysPhones")).get("phones"),
                            (JSONArray) ((JSONObject) root.get("isdnBra")).get("interfaces"),
                            (JSONArray) ((JSONObject) root.get("voip")).get("subscribers")
                    ),
                    new Racks((JSONArray) root.get("racks"), true, false)
            ).toJSONString().equals(
                isdnBras.getJSONObject(extensions, racks)
                    .toJSONString()
            )
    ) {
      return true;
    }

    IsdnPRAs pra = new IsdnPRAs((JSONArray) ((JSONObject) root.get("isdnPra")).get("interfaces"));
    return !pra.getJSONArray().toJSONString().equals(isdnPRAs.getJSONArray().toJSONString());
  }

  @Override
  public boolean isLinkingChanged(JSONObject root) {
    JSONObject origLinkingObject = (JSONObject) root.get("linking");
    CoLines origCoLines = new CoLines(
            (JSONArray) root.get("coLinesAccounts"),
            (JSONArray) root.get("criterionsTimeStartTypesText"),
            (JSONArray) root.get("dialTypesText")
    );
    Linking origLinking = new Linking(origLinkingObject, origCoLines);
    if (
            origLinking.enabled != linking.enabled ||
            origLinking.slot != linking.slot ||
            !origLinking.portAsString.equals(linking.portAsString) ||
            origLinking.remoteSystems.size() != linking.remoteSystems.size()
            ) {
      return true;
    }
    for (int i = 0; i < linking.remoteSystems.size(); i++) {
      RemoteSystem ors = origLinking.remoteSystems.get(i);
      RemoteSystem rs = linking.remoteSystems.get(i);
      if (ors.enabled != rs.enabled) {
        return true;
      }
      if (rs.enabled && (
              ors.directorySync != rs.directorySync ||
              ors.phonebookSync != rs.phonebookSync ||
              ors.dynamicAddr != rs.dynamicAddr ||
              ors.pabxType != rs.pabxType ||
              !ors.pwd.equals(rs.pwd) ||
              !ors.portAsString.equals(rs.portAsString) ||
              !ors.address.equals(rs.address) ||
              !ors.pabxSerial.equals(rs.pabxSerial)
      )) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean areIsdnSubscribersChanged(JSONObject root) {
    return false;
  }

  @Override
  public boolean isCDRChanged(JSONObject root) {
    CDR c = new CDR((JSONObject) root.get("cdr"));
    return !c.getJSONObject().toJSONString().equals(cdr.getJSONObject().toJSONString());
  }

  @Override
  public boolean isVoipChanged(JSONObject root) {
    JSONObject voipObj = (JSONObject) root.get("voip");
    JSONArray epArr = (JSONArray) voipObj.get("endpoint");
    return voip.isModified();
  }

  @Override
  public boolean isCtiCprChanged(JSONObject root) {
    JSONObject pctiObj = (JSONObject) root.get("ctiCommands");
    boolean serverEnabled = Boolean.valueOf(pctiObj.get("serverEnabled").toString());
    return !ctiCpr.getCtiserverEnabled().equals(serverEnabled);
  }

  @Override
  public void setPrintsChanged(boolean b) {
    this.validation.setPrintsChanged(b);
  }
  
  @Override
  public boolean setVoiceMailGlobalLocalAccessNumber(String number) {
    voiceMailGlobal.setLocalAccessNumber(number);
    if (isValidVoiceMailGlobalLocalAccessNumber(number)) {
      extensions.updateFwdNumbers(voiceMailPrevLocalAccessNumber, number);
      voiceMailPrevLocalAccessNumber = number;
    }
    return true;
  }

  @Override
  public boolean isNewConfigFlag() {
    return newConfigFlag;
  }
}
