package pl.solletec.Libra.LibraPC.controller;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.ConfigType;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Kontroler do obsługi widoczności i blokad elementów nawigacji ze względu na poziom użytkownika i wybrane tryby
 * edycji.
 *
 */
public class UserLevelController {

	/**
	 * convert() maps numbers to levels by declaration position, so reordering or inserting
	 * constants changes which level a stored number means; USER_2_2 is last at index 6.
	 */
	public enum UserLevel {
		TARRIFF_0("level0", "Taryfikacja"),
		USER_1("level1", "Użytkownik"),
		USER_2("level2", "Manualny 2a"),
		ADMIN_3("main", "Instalator"),
		SOLLETEC_4(null, "Solletec"),
		AGENT(null, "Agent"),
		USER_2_2("level2_2", "Manualny 2b");

		private String key;
		private String desc;

		private UserLevel(String key, String desc) {
			this.key = key;
			this.desc = desc;
		}

		public String getKey() {
			// SOLLETEC_4 and AGENT have no key, and asking for one is treated as a programming
			// error.
			if (key == null) {
				throw new RuntimeException("Wywołano getKey() dla " + name());
			}
			return key;
		}

		public String getDesc() {
			return desc;
		}

		/**
		 * Konwersja numeru poziomu na UserLevel
		 * @return poziom o podanym indeksie lub TARRIFF_0 dla wartości spoza zakresu
		 */
		public static UserLevel convert(Integer level) {
			// A null level throws NullPointerException on unboxing; negative or too-large values
			// fall back to TARRIFF_0, the lowest level.
			return (level >= 0 && level < UserLevel.values().length) ? UserLevel.values()[level] : TARRIFF_0;
		}

		/**
		 * Aktualizacja opisów poziomów użytkownika zgodnie z bieżącym językiem
		 */
		private static void updateLocale() {
			for (UserLevel item : UserLevel.values()) {
				// The current description is passed as the fallback, so a missing translation
				// keeps the previous language's text.
				String value = I18UIManager.getString(item.name(), item.desc);
				item.desc = value;
			}
		}

		static public void registerI18UIManagerListener() {
			// Each call adds another listener; it should be registered once.
			I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
				@Override
				public void localeChanged(I18UIManager.LocaleEvent evt) {
					updateLocale();
				}
			});
		}

	}
	

	/**
	 * Lista zakładek, których edycja zależy od poziomu użytkownika
	 */
	public enum RestrictedPanel {
		
		Privileges("Privileges" , "Abonenci: Uprawnienia"),
		Consoles("Consoles", "Abonenci: Konsole"),
		PrivilegesTrafficClasses("PrivilegesTrafficClasses", "Abonenci: Klasy ruchu"),
		PrivilegesServicesClasses("PrivilegesServicesClasses", "Abonenci: Klasy usług"),
		ExtGroups("ExtGroups", "Abonenci: Grupy abonentów"),
		PickupGroups("PickupGroups", "Abonenci: Grupy Pickup"),
		CallTransfer("CallTransfer", "Abonenci: Przenoszenie wywołań"),
		GwwGroups("GwwGroups", "Abonenci: Grupy Wspólnego Wywołania"),
		VoiceMail("VoiceMail", "Abonenci: Poczta głosowa"),
		Locks("Locks", "Abonenci: Blokady aparatu"),
		LoggedVirtualExtensions("LoggedVirtualExtensions", "Abonenci: Zalogowani abonenci wirtualni"),
		VoipExtensionsStatus("VoipExtensionsStatus", "Abonenci: Status portów wewnętrznych VoIP"),
		CostsLimits("CostsLimits", "Abonenci: Limity kosztów"),
		Boss("Boss", "Abonenci: Układ sekretarsko-dyrektorski"),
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
		SmartCallback("SmartCallback", "Dystrybucja ruchu: Smart Callback"),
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
		Dialplan("Dialplan", "Administracja: Plan numeracyjny"),
		LinkingServers("LinkingServers", "Sieciowanie: Serwery"),
		LinkingStatus("LinkingStatus", "Sieciowanie: Statusy"),
		LinkingDirectory("LinkingDirectory", "Sieciowanie: Numery"),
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
		GsmVoipStatus("GsmVoipStatus", "Monitor: Stan linii GSM i VoIP"),
		VoipDiagLanWan("VoipDiagLanWan", "Diagnostyka VoIP: Testy łącza LAN/WAN"),
		VoipDiagConnections("VoipDiagConnections", "Diagnostyka VoIP: Testy wydajnościowe VoIP"),
		VoipDiagStatistics("VoipDiagStatistics", "Diagnostyka VoIP: Statystyka połączeń VoIP"),
		VoipDiagReport("VoipDiagReport", "Diagnostyka VoIP: Raport z pracy VoIP"), 
		VoipDiagLogging("VoipDiagLogging", "Diagnostyka VoIP: Logowanie sygnalizacji VoIP");
		
		private String key;
		private String title;

		private RestrictedPanel(String key, String title) {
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
	

	final private LibraPCController lpcc = LibraPC.getController();
	

	/**
	 * Metody nadpisywane w klasach pochodnych do ukrywania komponentów danego poziomu
	 */
	protected void level0_Tariff() {
	}

	protected void level1_User1() {
	}

	protected void level2_User2() {
	}

	protected void level3_Admin() {
	}

	protected void level4_Solletec() {
	}

	protected void virtualLevelMainConfig() {
	}

	protected void virtualLevelTempConfig() {
	}
	

	/**
	 * Ukrywanie komponent narzuconych przez poziom użytkownika
	 */
	final public void hideLevelImposedComponents() {

		// Eliminacja paneli dla skróconej wersji online
		if (lpcc.getAppType() == LibraPCModel.AppType.ONLINE) {

			// Eliminacja metod w zależności od poziomu obsługi centrali
			if (lpcc.getConfigType() == ConfigType.MAIN) {
				// The config-type hook runs before the level hooks, for every user level.
				virtualLevelMainConfig();
			} else {
				virtualLevelTempConfig();
			}

			// Eliminacja metod w zależności od poziomu użytkownika
			switch (lpcc.getUserLevel()) {
			// Cases fall through on purpose: a lower level also runs every hook for the levels
			// above it, up to level3_Admin. Unknown levels such as AGENT get the full tariff-level
			// hiding. SOLLETEC_4 runs only its own hook.
			default:
			case TARRIFF_0:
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
			}
		}
	}
	

	/**
	 * Pobranie aktualnego poziomu użytkownika LibraPCController
	 * @return aktualny poziom użytkownika
	 */
	final public UserLevel getCurrentUserLevel() {
		return lpcc.getUserLevel();
	}
	

	/**
	 * Sprawdzenie, czy w danym panelu można edytować dane
	 * @param rp sprawdzany panel
	 * @return true, gdy edycja jest dozwolona
	 */
	final public boolean isPanelEditable(RestrictedPanel rp) {
		boolean bVisible = false;
		// Levels not listed, including ADMIN_3, SOLLETEC_4 and AGENT, may edit every panel.
		switch (getCurrentUserLevel()) {
		case TARRIFF_0:
		case USER_1:
			bVisible = false;
			break;
		case USER_2:
			// Bez załadowanego modelu centrali edycja jest dozwolona
			if (PbxModel.isInstanced()) {
				// The allowed-tab lists hold RestrictedPanel keys, so renaming a key withdraws
				// edit rights until the server's list matches.
				bVisible = PbxModel.Instance().getLevel2AllowedTabs().contains(rp.getKey());
			} else {
				bVisible = true;
			}
			break;
		case USER_2_2:
			if (PbxModel.isInstanced()) {
				bVisible = PbxModel.Instance().getLevel2_2AllowedTabs().contains(rp.getKey());
			} else {
				bVisible = true;
			}
			break;
		default:
			bVisible = true;
		}
		return bVisible;
	}
	

	/**
	 * Sprawdzenie, czy flaga TEMP
	 * @return true dla konfiguracji TEMP
	 */
	final public boolean isVirtualLevelTempConfig() {
		return lpcc.getConfigType() == ConfigType.TEMP;
	}

}
