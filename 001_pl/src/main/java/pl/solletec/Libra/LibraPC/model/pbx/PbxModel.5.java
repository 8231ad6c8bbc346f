package pl.solletec.Libra.LibraPC.model.pbx;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Model of PBX configuration that checks whether a number may be used in a given role by comparing
 * it with the extension, GWW group, voicemail, function dial and PIN numbers it holds.
 */
public class PbxModel implements IPbxModel {

    /**
     * User-facing validation texts, with Polish defaults. Some are printf-style templates with %s
     * or %d placeholders, so callers must format them with arguments of matching type and order.
     */
    public static enum ValidationMessages {

        MSG_ErrorHardwareSaved("Aby potwierdzić zmiany obsady pakietów kliknij \"Zapisz zmiany\"."),
        MSG_ErrorConflict("BŁĄD: Konflikt nr"),
        MSG_ErrorIn("w:"),
        MSG_ErrorPrivileges("uprawnieniach"),
        MSG_ErrorDuplicate("(zdublowane numery wew.)"),
        MSG_ErrorDuplicateMPR("(zdublowane wyjścia)"),
        MSG_ErrorGWW("grupach GWW"),
        MSG_ErrorAbbreviated("numerach skróconych"),
        MSG_ErrorVoicemailLocal("lokalnym numerze dostępowym poczty głosowej"),
        MSG_ErrorVoicemailRemote("zdalnym numerze dostępowym poczty głosowej"),
        MSG_ErrorCallback("numerze dostępowym w połączeniach zwrotnych"),
        MSG_ErrorMPR("numerze przypisanym do karty Sterowania I/O"),
        MSG_ErrorFuncDialNumber("numerze wybierczym usługi"),
        MSG_ErrorInfolines("infoliniach"),
        MSG_ErrorAbbrNumbers("numerach skróconych"),
        MSG_ErrorModem("numerze przypisanym do modemu"),
        MSG_ErrorGWW2("GWW ["),
        MSG_ErrorGWWNoNumber("nie posiada numeru."),
        MSG_ErrorGWWNumberConflict("konflikt numeru z inną GWW."),
        MSG_ErrorExt("Abonent"),
        MSG_ErrorNoPhonebook("nie posiada książki telefonicznej."),
        MSG_ErrorNoButtonset("nie posiada zestawu przycisków."),
        MSG_ErrorFwdAllCalls("posiada nieprawidłowy numer dla przeniesienia bezwarunkowego"),
        MSG_ErrorFwdBusy("posiada nieprawidłowy numer dla przeniesienia 'gdy zajęty'"),
        MSG_ErrorFwdNoAnwser("posiada nieprawidłowy numer dla przeniesienia 'gdy nie odbiera'"),
        MSG_ErrorFwdUnavailable("posiada nieprawidłowy numer dla przeniesienia 'gdy niedostępny'"),
        MSG_ErrorWeakVoipPass(": hasło VoIP nie spełnia wymagań bezpieczeństwa."),
        MSG_WarningEmptyVoipPass(": port VoIP bez hasła."),
        MSG_ErrorGSMBadNumber("Ustawienia GSM: nieprawidłowy numer:"),
        MSG_ErrorVM("Poczta głosowa:"),
        MSG_ErrorVirtualSubscribers("Konflikt między numerami wirtualnymi abonenta a numerem wybierczym abonenta w:"),
        MSG_EmptyVirtualSubscribers("Specjalne numery billingowe: pusty numer."),
        MSG_ErrorVoipEndpointsDhcpProvisioning("Wymagany stały adres IP karty Master przy włączonym Auto Privisioningu dla Stosów VoIP:"),
        MSG_ErrorVoipEndpointsNoMasterCard("Nie wybrano karty Master dla Stosów VoIP:"),
        MSG_ErrorVoipEndpointsNoCards("Brak kart dla Stosów VoIP:"),
        MSG_EmptySntpServer("Data i czas: nie podano adresu serwera SNTP."),
        MSG_EmptyMPRAgentNumber("Karta IO: pusty numer nagrywania dla Agenta."),
        MSG_EmptyLocalAccessNum("pusty lokalny numer dostępowy"),
        MSG_ErrorFAXBadNumber("Klasa LM: nieprawidłowy numer FAX w:"),
        MSG_ErrorEmptyLockcode("Blokady aparatu: pusty kod blokady."),
        MSG_ErrorNoWorkmodesActive("Przynajmniej jeden tryb pracy musi być aktywny"),
        MSG_ErrorLCR("LCR[%d]:%d"),
        MSG_ErrorEmptyBaseBunch("używa pustej wiązki linii miejskich we wpisie podstawowym"),
        MSG_ErrorEmptyAltBunch("używa pustej wiązki linii miejskich we wpisie alternatywnym"),
        MSG_ErrorStartLevel("poziom startowy"),
        MSG_ErrorLevel("poziom"),
        MSG_ErrorInfoline("Infolinia"),
        MSG_ErrorInfolineConflict("konflikt w numerze:"),
        MSG_ErrorACD("Tablica ACD:"),
        MSG_EmptyACD("pusty prefiks z miasta"),
        MSG_ErrorAbbrNums("Numery skrócone:"),
        MSG_EmptyAbbrNumIn("pusty numer skrócony"),
        MSG_EmptyAbbrNumOut("pusty numer rzeczywisty"),
        MSG_ErrorConsoles("Konsole:"),
        MSG_ConsoleUndefinedExt("jest przypisana do niezdefiniowanego zacisku"),
        MSG_ButtonSetConsoles("nie posiada przypisanego zestawu przycisków"),
        MSG_extensionEmergencyConflict("Konflikt abonenta %s z numerem alarmowym (%s)."),
        MSG_huntGroupEmergencyConflict("Konflikt numeru GWW %s z numerem alarmowym (%s)."),
        MSG_trafficClassesNamesConflict("Konflikt nazw w klasach ruchu."),
        MSG_trafficClassesEmptyAcmNumber("Klasa ruchu %s nie posiada numeru gorącej linii w trybach: %s"),
        MSG_servicesClassesNamesConflict("Konflikt nazw w klasach usług."),
        MSG_gwwGroupsNamesConflict("Konflikt nazw w grupach GWW."),
        MSG_colineClassesNamesConflict("Konflikt nazw w klasach linii miejskich."),
        MSG_FuncDialNumbersConflict("Konflikt miedzy numerami wybierczymi funkcji: %s a %s"),
        MSG_FuncFlashNumbersConflict("Konflikt miedzy funkcjami po FLASH: %s a %s"),
        MSG_consoles_assign1("Błąd: konsola z zacisku"),
        MSG_consoles_assign2("nie może być przypisana do innej konsoli."),
        MSG_limit_unit("jednostka"),
        MSG_limit_loc("Przekroczono dopuszczalną ilość portów abonenckich"),
        MSG_limit_dsys("Przekroczono dopuszczalną ilość systemowych portów abonenckich"),
        MSG_limit_gsm("Przekroczono dopuszczalną ilość wyposażeń linii miejskich GSM"),
        MSG_limit_bra("Przekroczono dopuszczalną ilość wyposażeń linii miejskich BRA"),
        MSG_limit_pra("Przekroczono dopuszczalną ilość wyposażeń linii miejskich PRA"),
        MSG_limit_lin("Przekroczono dopuszczalną ilość wyposażeń linii miejskich analogowych"),
        MSG_limit_loc_cards("Przekroczono dopuszczalną ilość modułów wyposażeń abonenckich (LOC)"),
        MSG_limit_dsys_cards("Przekroczono dopuszczalną ilość modułów wyposażeń abonenckich cyfrowych (DSYS)"),
        MSG_limit_gsm_cards("Przekroczono dopuszczalną ilość modułów linii miejskich GSM"),
        MSG_limit_bra_cards("Przekroczono dopuszczalną ilość modułów linii miejskich BRA"),
        MSG_limit_pra_cards("Przekroczono dopuszczalną ilość modułów linii miejskich PRA"),
        MSG_limit_lin_cards("Przekroczono dopuszczalną ilość modułów linii miejskich analogowych"),
        MSG_limit_gsm4_gsmh4_cards("Przekroczono dopuszczalną liczbę kart GSM4 i GSMH4"),
        MSG_limit_voip_voip64_cards("Przekroczono dopuszczalną ilość modułów VoIP i VoIP64"),
        MSG_globallimit_dsys("Przekroczono globalny limit systemowych portów abonenckich"),
        MSG_globallimit_gsm("Przekroczono globalny limit wyposażeń linii miejskich GSM"),
        MSG_globallimit_bra("Przekroczono globalny limit wyposażeń linii miejskich BRA"),
        MSG_globallimit_pra("Przekroczono globalny limit wyposażeń linii miejskich PRA"),
        MSG_globallimit_lin("Przekroczono globalny limit wyposażeń linii miejskich analogowych"),
        MSG_globallimit_voip("Przekroczono globalny limit wyposażeń VoIP"),
        MSG_globallimit_voip_voip64("Przekroczono globalny limit wyposażeń VoIP i VoIP64"),
        MSG_globallimit_io("Przekroczono globalny limit wyposażeń IO"),
        MSG_globallimit_loc("Przekroczono globalny limit portów abonenckich"),
        MSG_limit_voip_accounts("Przekroczono dopuszczalną ilość portów VoIP."),
        MSG_limit_voip_video("Przekroczono dopuszczalną ilość portów video VoIP."),
        MSG_limit_voip_channels("Przekroczono limit kanałów VoIP."),
        MSG_no_voip_video("Brak licencji na porty video VoIP."),
        MSG_card_after_voip("Slot za kartą VoIP powinien zostać nieobsadzony w jednostkach nr"),
        MSG_limit_racks("Proszę usunąć karty z nieaktywnej jednostki nr"),
        MSG_limit_ext("Przekroczono dopuszczalną ilość abonentów"),
        MSG_pin_extension_conflict("PIN: Konflikt numeru %s z numerem abonenta"),
        MSG_pin_gww_group_conflict("PIN: Konflikt numeru %s z numerem grupy GWW"),
        MSG_pin_abrnum_conflict("PIN: Konflikt numeru %s z numerem skróconym"),
        MSG_pin_funcsdial_conflict("PIN: Konflikt numeru %s z numerem wybierczym funkcji"),
        MSG_pin_no_voip_or_not_only_voip("PIN: Wiązka wybrana w zakładce %s nie zawiera linii VoIP, lub oprócz linii VoiP zawiera również inne linie"),
        MSG_pin_voip_conflict("PIN: Konflikt linii VoIP %s w wiązkach wybranych w zakładkach %s i %s"),
        MSG_pin_voip_bad_msn("PIN: Typ numeru MSN linii VoIP %s powinien zostać zmieniony na Remote-Party-ID"),
        MSG_pin_too_many_entries("PIN: Liczba wpisów nie może przekraczać 1000"),
        MSG_pin_no_bunch("PIN: brak przypisania wiązki dla %s"),
        MSG_voip_no_user("Porty zewnętrzne VoIP: nie podano nazwy użytkownika dla portu %s"),
        MSG_voip_no_registrar("Porty zewnętrzne VoIP: nie podano serwera rejestracyjnego dla portu %s"),
        MSG_voip_no_id("Porty zewnętrzne VoIP: nie podano Id dla portu %s"),
        MSG_voip_bad_id("Porty zewnętrzne VoIP: niepoprawny Id dla portu %s"),
        MSG_voip_duplicated_ids("Porty zewnętrzne VoIP [Stos %d]: istnieje więcej niż jeden port o ID \"%s\""),
        MSG_voip_duplicated_empty_id("Porty zewnętrzne VoIP [Stos %d]: istnieje więcej niż jeden port o pustym ID"),
        MSG_macaddress_conflict("Ustawienia VoIP używają tego samego adresu MAC co ustawienia sieci"),
        MSG_wwwport_conflict("Ustawienia VoIP używają tego samego numeru portu co ustawienia sieci"),
        MSG_callthrough_no_number("Call Through: Numer nie może być pusty"),
        MSG_eth_voip_ip_address_conflict("Konflikt adresu IP serwera Libra oraz karty VoIP"),
        MSG_different_equipment("Niezgodność obsady fizycznej z obsadą logiczną"),
        MSG_voip_invalid_macs("Karty VoIP: nieprawidłowe adresy MAC"),
        MSG_voip_disabled_recording_channels("Liczba kanałów nagrywania > 10, VoIP nie został uruchomiony (wymagana karta VoIP)."),
        MSG_mpr_inactive_dout8_in_time_control("MPR: Sterowanie czasowe posiada przypisania do nieaktywnego wyjścia nr 8"),
        MSG_mpr_inactive_dout8_in_school_rings("MPR: Dzwonek szkolny przypisano do nieaktywnego wyjścia nr 8"),
        MSG_mpr_inactive_dout8_in_buttons_set("Zestaw przycisków \"%s\" posiada przypisania do nieaktywnego wyjścia cyfrowego MPR nr 8"),
        MSG_filter_prints("Aby wydrukować zestawienie należy potwierdzić zmiany filtracji przez wciśnięcie przycisku \"Filtruj\"."),
        MSG_emergency_numbers_duplicated("Zdublowany numer alarmowy: %s"),
        MSG_msn_ddi_numbers_duplicated_2("Zdublowane numery MSN/DDI w tablicy \"%s\": %s"),
        MSG_call_through_numbers_duplicated("Zdublowane numery Call Through: %s"),
        MSG_msn_ddi_too_many_entries("MSN/DDI: Liczba wpisów nie może przekraczać 1000"),
        MSG_global_phonebook_no_desc_for_number("Globalna książka telefoniczna zawiera numery bez opisu"),
        MSG_cdrport_conflict("Ustawienia CDR używają zabronionego numeru portu %d"),
        MSG_ErrorEmergencyNumbers("numerach alarmowych"),
        MSG_Autoprovisioning_and_VoIP_DHCP_mutually_exclusive("Jednoczesne włączenie PnP Auto provisioningu oraz DHCP (automatycznego adresu IP) na karcie VoIP nie jest możliwe"),
        MSG_Autoprovisioning_and_PROC_DHCP_mutually_exclusive("Jednoczesne włączenie PnP Auto provisioningu oraz DHCP (automatycznego adresu IP) na karcie PROC (VoIP) nie jest możliwe"),
        MSG_ErrorPrivilegesVoipMacConflict("uprawnienieniach (zdublowane adresy MAC)"),
        MSG_ErrorPrivilegesLocationConflict("uprawnienieniach (zdublowane Lokalizacje)"),
        MSG_ErrorConsoleLocationConflict("z lokalizacją konsoli"),
        MSG_ErrorExtAndVoipMacConflict("z adresem MAC karty VoIP"),
        MSG_ErrorExtAndLanMacConflict("z adresem MAC karty LAN"),
        MSG_ErrorACDTooManyTables("Przekroczono dopuszczalną ilość tablic ACD (%d)"),
        MSG_ErrorACDTooManyEntries("Przekroczono dopuszczalną łączną ilość wpisów w tablicach ACD (%d)"),
        MSG_ErrorCallSchemeNumbers("schematach dzwonienia"),
        MSG_ErrorDuplicateTrafficSchemesNumbers("schematach dzwonienia (zdublowane)"),
        MSG_callingstrategy_no_assign("Nie przypisano żadnej strategii w niektórych trybach pracy w schemacie/schematach dzwonienia: %s."),
        MSG_callingstrategy_multi_use("Strategia: %s jest użyta w więcej niż jednym schemacie dzwonienia: %s."),
        MSG_callingstrategy_multi_use_workmode("Strategia: %s jest użyta w więcej niż jednym trybie pracy w schemacie dzwonienia: %s."),
        MSG_ErrorExtensionWithLimitAndDisabledTariffication3("W klasie ruchu %s przypisanej do abonentów z włączonym limitowaniem kosztów została wyłączona rejestracja połączeń wychodzących. Włącz rejestrację połączeń wychodzących we wszystkich trybach pracy."),
        MSG_ErrorExtensionWithLimitAndDisabledTarifficationColine3("W klasie ruchu %s przypisanej do abonentów z włączonym limitowaniem kosztów znajdują się linie miejskie bez przypisanego taryfikatora. Przypisz taryfikatory do linii miejskich w menu Taryfikacja-Grosik."),
        MSG_ErrorExtensionWithNoMsnDdiInServicesClass2("W klasie usług %s włączono opcję \"Użyj numeru MSN/DDI abonenta wewnętrznego do tworzenia nagrań\" abonentom bez zdefiniowanego numeru MSN/DDI. Uzupełnij konfigurację abonentów o te numery."),
        MSG_RackPowerDisabled("Wyłączono zasilanie jednostki %s"),
        MSG_CoLineNoPrefix("Linia miejska %s, wykrywanie międzynarodowej prezentacji numeru: brak prefiksu przychodzącego"),
        MSG_Mode("tryb");

        /**
         * The default text passed here is the Polish one; it stays in force until updateLocale
         * replaces it.
         */
        private ValidationMessages(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
        private String format;

        /**
         * Replaces each constant's text with the translation stored under the constant's name for
         * the current locale.
         */
        private static void updateLocale() {
            for (ValidationMessages rt : values()) {
                // The current format is passed as the fallback, so a key the resource set lacks
                // keeps whatever text the constant held before, not necessarily the built-in
                // Polish default.
                String value = I18UIManager.getString(rt.toString(), rt.format);
                // Enum constants are shared by the whole application, so this assignment changes
                // the message text everywhere at once; a caller holding an earlier getFormat()
                // result keeps the old text.
                rt.format = value;
            }
        }

        /**
         * Each call adds another listener, so calling this more than once makes every locale
         * change re-translate the messages once per listener.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    PbxModel.ValidationMessages.updateLocale();
                }
            });
        }
    }
    
    private final Extensions extensions;
    private final GwwGroups gwwGroups;
    private final VoiceMailGlobal voiceMailGlobal;
    private final FuncDialNumbers funcDialNumbers;
    private final PIN pin;

    @Override
    public boolean isValidExtMoveNumber(String number) {

        // An empty or null move number means no move target is set, which is always accepted.
        if (StringToolbox.isEmptyOrNull(number)) {
            return true;
        }

        // Numer wybierczy funkcji nr 46 (wiązka główna); pusty - każdy numer jest poprawny
        String mainBunchNum = funcDialNumbers.get(46).num;
        // While the main bunch number is not configured, any move number is accepted, because
        // there is nothing to check against.
        if (StringToolbox.isEmptyOrNull(mainBunchNum)) {
            return true;
        }

        // Zaczyna się od numeru wiązki głównej i ma po nim więcej niż jedną cyfrę
        if (number.startsWith(mainBunchNum) && number.length() > mainBunchNum.length() + 1) {
            return true;
        }
        

        // Zgodny z lokalnym numerem dostępowym poczty głosowej
        if (number.equals(voiceMailGlobal.getLocalAccessNumber())) {
            return true;
        }


        // Zgodny z numerem abonenta
        for (int i = 0; i < extensions.size(); i++) {
            // Exact matches only: unlike the voicemail access check below, a number that is merely
            // a prefix of an extension number does not pass.
            if (number.equals(extensions.get(i).getNumber())) {
                return true;
            }
        }

        // Zgodny z numerem grupy GWW
        for (int i = 0; i < gwwGroups.size(); i++) {
            if (number.equals(gwwGroups.get(i).getNumber())) {
                return true;
            }
        }
        
        // Zgodny z numerem w PIN
        for (PIN.Extension ext : pin.getExtensions()) {
            if (number.equals(ext.getNumber())) {
                return true;
            }
        }

        // Reached when the number is non-empty, does not extend the main bunch number and matches
        // none of the known targets.
        return false;
    }

    @Override
    public boolean isValidVoiceMailGlobalLocalAccessNumber(String number) {

        // An empty local access number is always rejected, so this field must be set before it is
        // accepted.
        if (StringToolbox.isEmptyOrNull(number)) {
            return false;
        }

        // Konflikt z numerem abonenta: żaden z numerów nie może być
        // prefiksem drugiego
        for (int i = 0; i < extensions.size(); i++) {
            String extNumber = extensions.get(i).getNumber();
            // The check is two-way: a number that begins with an extension number, or is a prefix
            // of one, would leave the dialled digits ambiguous, so both count as conflicts. An
            // extension number equal to the candidate is a prefix in both directions and is
            // rejected too.
            if (extNumber.startsWith(number) || number.startsWith(extNumber)) {
                return false;
            }
        }

        // Konflikt z numerem GWW: żaden z numerów nie może być
        // prefiksem drugiego
        for (int i = 0; i < gwwGroups.size(); i++) {
            String gwwNumber = gwwGroups.get(i).getNumber();
            // The empty-number test on the candidate is always false here, because an empty
            // candidate already returned false above; only a GWW group without a number is really
            // skipped.
            if (StringToolbox.isEmptyOrNull(gwwNumber) || StringToolbox.isEmptyOrNull(number)) {
                // Skip conflict checking while one of these numbers is not set
            }
            else if (gwwNumber.startsWith(number) || number.startsWith(gwwNumber)) {
                return false;
            }
        }

        // Konflikt ze zdalnym numerem dostępowym: żaden z numerów nie może być
        // prefiksem drugiego
        if (StringToolbox.isEmptyOrNull(number) || StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
            // Skip conflict checking while one of these numbers is not set
        }
        else if(number.startsWith(voiceMailGlobal.getRemoteAccessNumber()) || voiceMailGlobal.getRemoteAccessNumber().startsWith(number)) {
            return false;
        }

        // Valid only when the number clashes with no extension, no numbered GWW group and no
        // remote access number set; other number tables are not consulted here.
        return true;
    }

    

}
