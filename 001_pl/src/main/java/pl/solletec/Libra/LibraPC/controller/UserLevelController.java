/*
 * Defines the user permission levels and the restrictable configuration panels, and gives
 * subclasses hook methods for hiding components by level. The current level, application type and
 * configuration type all come from the controller held in lpcc. A subclass overrides the empty
 * level and virtual-level hooks. hideLevelImposedComponents then, for online sessions only, calls
 * the hook for the configuration type followed by a chain of level hooks. isPanelEditable answers
 * per RestrictedPanel and, for the two manual levels, consults the PBX model's allowed-tab key
 * lists.
 */
package pl.solletec.Libra.LibraPC.controller;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

public class UserLevelController {

    /**
     * Constant order matters: convert maps an integer to the constant at that ordinal, so
     * reordering or inserting constants changes which level a stored number means.
     */
    public static enum UserLevel {

        TARRIFF_0("level0", "Taryfikacja"),
        USER_1("level1", "Użytkownik"),
        USER_2("level2", "Manualny 2a"),
        ADMIN_3("main", "Instalator"),
        /**
         * SOLLETEC_4 and AGENT have no key, so getKey throws a RuntimeException for them.
         */
        SOLLETEC_4(null, "Solletec"),
        AGENT(null, "Agent"),
        USER_2_2("level2_2", "Manualny 2b");
        private String key;
        private String desc;

        UserLevel(String key, String desc) {
            this.key = key;
            this.desc = desc;
        }

        public String getKey() {
            if (key == null) {
                throw new RuntimeException("Wywołano getKey() dla " + name());
            }
            return key;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Out-of-range numbers fall back to the lowest level. For example, convert(3) gives
         * ADMIN_3, convert(6) gives USER_2_2, and convert(7) or convert(-1) gives TARRIFF_0.
         */
        public static UserLevel convert(Integer level) {
            if ((level >= 0) && (level < values().length)) {
                return values()[level];
            } else {
                return TARRIFF_0;
            }
        }

        /**
         * Replaces each desc with the translation looked up by the constant name. The current desc
         * is the fallback, so a missing key keeps the last shown text rather than going back to
         * the Polish default.
         */
        private static void updateLocale() {
            String value;

            for (UserLevel item : values()) {
                value = I18UIManager.getString(item.name(), item.desc);
                item.desc = value;
            }
        }

        /**
         * Each call adds another listener, and every registered listener reruns updateLocale when
         * the locale changes.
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
     * Each key equals the constant name and is the string matched against the PBX model's
     * allowed-tab lists in isPanelEditable. The titles are Polish display names prefixed by their
     * menu section.
     */
    public static enum RestrictedPanel {

        Privileges("Privileges", "Abonenci: Uprawnienia"),
        Consoles("Consoles", "Abonenci: Konsole"),
        PrivilegesTrafficClasses("PrivilegesTrafficClasses", "Abonenci: Klasy ruchu"),
        PrivilegesServicesClasses("PrivilegesServicesClasses", "Abonenci: Klasy usług"),
        Groups("Groups", "Abonenci: Grupy"),
        CallTransfer("CallTransfer", "Abonenci: Przenoszenie wywołań"),
        GwwGroups("GwwGroups", "Abonenci: Grupy Wspólnego Wywołania"),
        VoiceMail("VoiceMail", "Abonenci: Poczta głosowa"),
        Locks("Locks", "Abonenci: Blokady aparatu"),
        LoggedVirtualExtensions("LoggedVirtualExtensions", "Abonenci: Zalogowani abonenci wirtualni"),
        VoipExtensionsStatus("VoipExtensionsStatus", "Abonenci: Status portów wewnętrznych VoIP"),
        CostsLimits("CostsLimits", "Abonenci: Limity kosztów"),

        PhoneBooks("PhoneBooks", "Aparaty systemowe: Książki telefoniczne"),
        ButtonsSets("ButtonsSets", "Aparaty systemowe: Zestawy przycisków"),
        GlobalPhonebooks("GlobalPhonebooks", "Aparaty systemowe: Globalna książka telefoniczna"),

        CoLinesPriviledges("CoLinesPriviledges", "Linie miejskie: Uprawnienia"),
        CoLineBunches("CoLineBunches", "Linie miejskie: Wiązki"),
        CoLineBunchesLimits("CoLineBunchesLimits", "Linie miejskie: Limity kanałów"),

        CallingSchemes("CallingSchemes", "Dystrybucja ruchu: Schematy dzwonienia"),
        MsnDdiTables("MsnDdiTables", "Dystrybucja ruchu: Tablice MSN/DDI"),
        ACDTables("ACDTables", "Dystrybucja ruchu: Tablice ACD"),
        LCRTables("LCRTables", "Dystrybucja ruchu: Tablice LCR"),
        CallThrough("CallThrough", "Dystrybucja ruchu: Call Through"),
        ADTable("ADTable", "Dystrybucja ruchu: Numery dozwolone / zabronione"),
        AbbreviatedNumbers("AbbreviatedNumbers", "Dystrybucja ruchu: Numery skrócone"),
        EmergencyNumbers("EmergencyNumbers", "Dystrybucja ruchu: Numery alarmowe"),

        OperationModes("OperationModes", "Ustawienia wspólne: Tryby pracy"),
        Announcements("Announcements", "Ustawienia wspólne: Zapowiedzi"),
        GlobalSettings("GlobalSettings", "Ustawienia wspólne: Ustawienia globalne"),
        RingTonePatterns("RingTonePatterns", "Ustawienia wspólne: Rytmy"),
        TimesAndLevels("TimesAndLevels", "Ustawienia wspólne: Czasy dzwonków i serwera"),
        CtiCpr("CtiCpr", "Ustawienia wspólne: CTI i CPR"),
        CallSettings("CallSettings", "Ustawienia wspólne: Połączenia"),
        MPRCard("MPRCard", "Ustawienia wspólne: Sterowanie urządzeniami zewnętrznymi (I/O)"),
        FuncsDialNumbers("FuncsDialNumbers", "Ustawienia wspólne: Numery wybiercze funkcji"),
        ExtVirtualNumbers("ExtVirtualNumbers", "Ustawienia wspólne: Numery wirtualne Abonenta"),
        GsmSettings("GsmSettings", "Ustawienia wspólne: Ustawienia GSM"),
        VoipSettings("VoipSettings", "Ustawienia wspólne: Ustawienia VoIP"),

        HardwareConfig("HardwareConfig", "Administracja: Obsada"),
        Network("Network", "Administracja: Sieć"),
        Licenses("Licenses", "Administracja: Licencje"),
        Manage("Manage", "Administracja: Zarządzaj"),
        DateTime("DateTime", "Administracja: Czas i Data"),
        PBXInformation("PBXInformation", "Administracja: Informacje o serwerze"),

        PIN("PIN", "Solletec Intelligent Networking: PIN"),

        Directions("Directions", "Taryfikacja - Grosik: Kierunki"),
        PrefixSets("PrefixSets", "Taryfikacja - Grosik: Zestawy prefiksów"),
        TariffsSets("TariffsSets", "Taryfikacja - Grosik: Taryfikator"),
        TariffsAssignment("TariffsAssignment", "Taryfikacja - Grosik: Przypisania"),
        TariffsPreselection("TariffsPreselection", "Taryfikacja - Grosik: Preselekcja"),
        Connections("Connections", "Taryfikacja - Grosik: Raport połączeń"),
        TariffsBackup("TariffsBackup", "Taryfikacja - Grosik: Eksport / Import"),
        BillingGroups("BillingGroups", "Taryfikacja - Grosik: Grupy rozliczeniowe"),
        CallStatistics("CallStatistics", "Taryfikacja - Grosik:  Statystyka połączeń"),
        CallStatisticsCharts("CallStatisticsCharts", "Taryfikacja - Grosik: Statystyka - wykresy"),

        RecordingStatus("RecordingStatus", "Nagrywanie: Status nagrywania użytkowników"),
        CoLinesRecordingStatus("CoLinesRecordingStatus", "Nagrywanie: Status nagrywania linii miejskich"),
        SDCardStatus("SDCardStatus", "Nagrywanie: Status karty SD"),

        MonitorSubscribers("MonitorSubscribers", "Monitor: Abonenci"),
        MonitorCOLines("MonitorCOLines", "Monitor: Linie miejskie"),
        MonitorCOLinesPreview("MonitorCOLinesPreview", "Monitor: Linie miejskie - podgląd"),
        MonitorISDN("MonitorISDN", "Monitor: ISDN"),
        MonitorServer("MonitorServer", "Monitor: Serwer"),
        MonitorPing("MonitorPing", "Monitor: Ping"),
        ReportOfWork("ReportOfWork", "Monitor: Raport z pracy serwera"),
        GsmVoipStatus("GsmVoipStatus", "Monitor: Stan linii GSM i VoIP");
        private String key;
        private String title;

        RestrictedPanel(String key, String title) {
            this.key = key;
            this.title = title;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }
    /**
     * Fetched once when the instance is created; every level, application-type and
     * configuration-type query goes through it.
     */
    private final LibraPCController lpcc = LibraPC.getController();

    // ------------------------------------------------------------------------
    // ------------------   Warstwa uprawnień poziomów (1:1)  -----------------
    // ------------------------------------------------------------------------
    protected void level0_Tariff() {
    }

    /**
     * The level hooks do nothing here. A subclass overrides the ones it needs, and
     * hideLevelImposedComponents decides which of them run.
     */
    protected void level1_User1() {
    }

    protected void level2_User2() {
    }

    protected void level3_Admin() {
    }

    protected void level4_Solletec() {
    }

    // ------------------------------------------------------------------------
    // -------------- Warstwa uprawnień sztucznie stworzonych ----------------
    // ------------------------------------------------------------------------
    protected void virtualLevelMainConfig() {
    }

    /**
     * Called instead of virtualLevelMainConfig whenever the configuration type is anything other
     * than MAIN.
     */
    protected void virtualLevelTempConfig() {
    }

    public final void hideLevelImposedComponents() {

        // For any application type other than ONLINE, no hiding is done at all, neither
        // virtual-level nor level hooks.
        if (lpcc.getAppType() != LibraPCModel.AppType.ONLINE) {
            return;
        }

        if (lpcc.getConfigType() == ConfigType.MAIN) {
            virtualLevelMainConfig();
        } else { // TEMP
            virtualLevelTempConfig();
        }

        // Niższe poziomy wywołują także ograniczenia wszystkich wyższych
        // poziomów aż do Instalatora; Solletec ma tylko własne.
        switch (lpcc.getUserLevel()) {
            // The cases fall through. TARRIFF_0 and AGENT land in default and run level0 through
            // level3. USER_1 runs level1 through level3, both manual levels run level2 and level3,
            // and ADMIN_3 runs only level3.
            default:
                level0_Tariff();
            case USER_1:
                level1_User1();
            case USER_2_2:
            case USER_2:
                level2_User2();
            case ADMIN_3:
                level3_Admin();
                break;
            case SOLLETEC_4:
                level4_Solletec();
                break;
        }
    }

    public final UserLevel getCurrentUserLevel() {
        return lpcc.getUserLevel();
    }

    public final boolean isPanelEditable(RestrictedPanel rp) {
        // AGENT reaches default, so it may edit every panel, as may ADMIN_3 and SOLLETEC_4.
        switch (getCurrentUserLevel()) {
            case SOLLETEC_4:
            case ADMIN_3:
            default:
                return true;
            case USER_2:
                // Without a PbxModel instance, the manual levels are allowed. Otherwise the
                // panel's key must appear in that level's list; for example, Network is editable
                // for USER_2 only if "Network" is listed.
                return PbxModel.isInstanced() ? PbxModel.Instance().getLevel2AllowedTabs().contains(rp.getKey()) : true;
            case USER_2_2:
                return PbxModel.isInstanced() ? PbxModel.Instance().getLevel2_2AllowedTabs().contains(rp.getKey()) : true;
            case USER_1:
            case TARRIFF_0:
                return false;
        }
    }

    /**
     * True only for TEMP, while hideLevelImposedComponents tests for MAIN and treats every other
     * type as temporary.
     */
    public final boolean isVirtualLevelTempConfig() {
        return lpcc.getConfigType() == ConfigType.TEMP;
    }
}
