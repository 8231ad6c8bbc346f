/*
 * getValidationMessages runs every check over a whole PBX configuration in one synchronized call.
 * It returns messages in the order added, with equal ones dropped. Each error normally clears
 * valid, which isValid reports until the next call; warnings and info messages leave it alone, and
 * a final user-level test can force it back to true. Number-plan checks first fill a TreeMap from
 * a number to a 21-slot flag array, one slot per kind of clash, and a single later pass turns each
 * entry into one combined message. The remaining checks count cards and ports per rack against
 * PbxLimits and examine VoIP endpoints and operators, consoles, strategies, tariffication and
 * other sections. The texts come from ValidationMessages, whose formats can be replaced with the
 * current locale's strings.
 */
package pl.solletec.Libra.LibraPC.model.pbx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICallThroughEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategyLevels;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IEndpoint;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.voip.IVoipOperator;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.abbreviatednumbers.AbbreviatedNumber;
import pl.solletec.Libra.LibraPC.model.pbx.abbreviatednumbers.AbbreviatedNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.administration.CtiCpr;
import pl.solletec.Libra.LibraPC.model.pbx.administration.DateTimeSettings;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.administration.Level2AllowedTabs;
import pl.solletec.Libra.LibraPC.model.pbx.administration.PbxSettings;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.cards.PortsCard;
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
import pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers.EmergencyNumber;
import pl.solletec.Libra.LibraPC.model.pbx.emergencynumbers.EmergencyNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Consoles;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extensions;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtraVoiceMailboxes;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroups;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.VoiceMailGlobal;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;
import pl.solletec.Libra.LibraPC.model.pbx.gsm.Gsm;
import pl.solletec.Libra.LibraPC.model.pbx.io.IOCard;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRA;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.IsdnPRAs;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiEntry;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTable;
import pl.solletec.Libra.LibraPC.model.pbx.isdnColine.MsnDdiTables;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCREntry;
import pl.solletec.Libra.LibraPC.model.pbx.lcr.LCRTabs;
import pl.solletec.Libra.LibraPC.model.pbx.linking.Linking;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationMode;
import pl.solletec.Libra.LibraPC.model.pbx.opmodes.OperationModes;
import pl.solletec.Libra.LibraPC.model.pbx.settings.ConnectionsSettings;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncDialNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.FuncFlashNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.settings.VirtualSubscriberNumbers;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.CDR;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.Tariffication;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategies;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.Strategy;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficScheme;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.TrafficSchemes;
import pl.solletec.Libra.LibraPC.model.pbx.voip.Voip;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.GsmNumberValidator;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.VoipPasswordValidator;
import pl.solletec.Libra.LibraPC.toolbox.IntToolbox;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

/**
 * Checks of the whole configuration before it is sent: number conflicts, card and port limits,
 * VoIP settings and the other rules the screens rest on. isValid() tells whether the last
 * getValidationMessages() found an error.
 */
public class Validation {

    /**
     * A message body paired with a severity. equals and hashCode use both, so the LinkedHashSet in
     * getValidationMessages keeps a single copy of a text reported twice with the same type. The
     * same text with another type stays a separate entry.
     */
    public static class Message {

        public enum MessageType {

            MSG_INFO,
            MSG_QUESTION,
            MSG_WARNING,
            MSG_ERROR
        };

        public Message(String msg, MessageType msgType) {
            this.msgBody = msg;
            this.msgType = msgType;
        }
        private String msgBody;
        private MessageType msgType;

        public String getMsgBody() {
            return msgBody;
        }

        public MessageType getMsgType() {
            return msgType;
        }

        @Override
        public String toString() {
            return msgBody;
        }

        @Override
        public boolean equals(Object obj) {
            // Bodies are compared with equals and types by identity, which is exact for enum
            // constants.
            if (obj instanceof Message) {
                Message m = (Message) obj;
                if (msgBody.equals(m.getMsgBody()) && msgType == m.getMsgType()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields equals compares, so equal messages always hash alike
            // and collapse in the set.
            int hash = 3;
            hash = 89 * hash + (this.msgBody != null ? this.msgBody.hashCode() : 0);
            hash = 89 * hash + (this.msgType != null ? this.msgType.hashCode() : 0);
            return hash;
        }
    }

    /**
     * Each constant carries the text used to build messages. Most are fragments joined with spaces
     * by the caller. Those with %s or %d are passed through String.format: for example
     * MSG_ErrorLCR takes a table number and an entry number, both 1-based. The text is mutable so
     * that updateLocale can replace it.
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

        private ValidationMessages(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
        /**
         * Not final: updateLocale overwrites it each time the locale changes.
         */
        private String format;

        /**
         * Looks each constant up by its name, using the current text as the fallback. Because that
         * fallback may already be a translation, a key missing for the new locale keeps the
         * previous language's text, not the built-in one.
         */
        private static void updateLocale() {
            for (ValidationMessages rt : values()) {
                String value = I18UIManager.getString(rt.toString(), rt.format);
                rt.format = value;
            }
        }

        /**
         * Until this is called, messages keep their built-in texts. Each call registers one more
         * listener, so every locale change then runs updateLocale once per registration.
         */
        public static void registerI18UIManagerListener() {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {
                public void localeChanged(I18UIManager.LocaleEvent evt) {
                    Validation.ValidationMessages.updateLocale();
                }
            });
        }
    }

    private final PbxModel model;
    /**
     * Set from outside. While true, every run adds an info message and marks the configuration
     * invalid, even though the message is only informational.
     */
    private boolean hardwareNotSaved = false;
    /**
     * While true, each run adds an info message about print filtering. It does not affect valid.
     */
    private boolean printsChanged = false;
    /**
     * Reset to true at the start of each run and cleared by any error. It is read through isValid.
     */
    private boolean valid = true;
    /**
     * Written only when the controller returns rack power states. If it returns none, the value
     * from an earlier run remains.
     */
    private boolean isAnyRackPoweredOff = false;

    public Validation(PbxModel model) {
        this.model = model;
    }

    public boolean isHardwareNotSaved() {
        return hardwareNotSaved;
    }

    public void setHardwareNotSaved(boolean b) {
        this.hardwareNotSaved = b;
    }

    public void setPrintsChanged(boolean b) {
        this.printsChanged = b;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The parameters are the model's sections, passed in separately. network supplies the WWW port
     * for the CDR check, and lanNetwork supplies the DHCP flag used for slot 15 VoIP masters.
     * synchronized keeps two runs from interleaving their writes to valid and the other fields.
     */
    public synchronized Collection<Message> getValidationMessages(Network network,
            Racks racks,
            Voip voip,
            Extensions extensions,
            ExtensionsServicesClasses extensionsServicesClasses,
            CoLines coLines,
            TrafficSchemes trafficSchemes,
            Strategies strategies,
            IOCard mpr,
            GwwGroups gwwGroups,
            EmergencyNumbers emergencyNumbers,
            VoiceMailGlobal voiceMailGlobal,
            ConnectionsSettings connectionsSettings,
            PbxSettings pbxSettings,
            FuncDialNumbers funcDialNumbers,
            AbbreviatedNumbers abbreviatedNumbers,
            IsdnPRAs isdnPRAs,
            Network lanNetwork,
            VirtualSubscriberNumbers virtualSubscriberNumbers,
            DateTimeSettings dateTime,
            Gsm gsm,
            OperationModes operationModes,
            LCRTabs lcrTabs,
            CoLineBunches coLineBunches,
            ACDTables acdTables,
            ExtensionsTrafficClasses extensionsTrafficClasses,
            Consoles consoles,
            FuncFlashNumbers funcFlashNumbers,
            CallThroughEntries callThroughEntries,
            GlobalPhoneBooks globalPhoneBooks,
            MsnDdiTables msnDdiTables,
            ButtonsSets buttonsSets,
            CDR cdr,
            Tariffication tariffication,
            ExtraVoiceMailboxes extraVoiceMailboxes,
            Linking linking,
            Level2AllowedTabs level2AllowedTabs,
            Level2AllowedTabs level2_2AllowedTabs,
            CtiCpr ctiCpr) {
        valid = true;
        boolean loop;
        // A LinkedHashSet keeps insertion order for display and drops messages equal by text and
        // type. For example, the same ACD or phonebook error raised for several entries shows only
        // once.
        LinkedHashSet<Message> messages = new LinkedHashSet<>();
        if (printsChanged) {
            messages.add(new Message(ValidationMessages.MSG_filter_prints.getFormat(), Message.MessageType.MSG_INFO));
        }
        if (hardwareNotSaved) {
            messages.add(new Message(ValidationMessages.MSG_ErrorHardwareSaved.getFormat(), Message.MessageType.MSG_INFO));
            valid = false;
        }
        // The controller returns the equipment actually detected, or null when it is not known.
        // When it is null, the equipment comparison and the VoIP MAC check are skipped, and every
        // rack is later treated as PWR_OFFLINE.
        Racks physicalEquipment = LibraPC.getController().getPhysicalEquipment(true);
        if (physicalEquipment != null) {
            //Ensure same equipment
            TreeSet<String> differentCards = new TreeSet<>(new Comparator() {

                @Override
                public int compare(final Object o1, final Object o2) {
                    String s1 = o1.toString();
                    String s2 = o2.toString();
                    int v1, v2;
                    try {
                        StringTokenizer st1 = new StringTokenizer(s1, ".");
                        StringTokenizer st2 = new StringTokenizer(s2, ".");
                        v1 = v2 = 0;
                        int div = 100000;
                        while (st1.hasMoreTokens()) {
                            v1 += (Integer.parseInt(st1.nextToken()) * div);
                            div /= 100;
                        }
                        div = 100000;
                        while (st2.hasMoreTokens()) {
                            v2 += (Integer.parseInt(st2.nextToken()) * div);
                            div /= 100;
                        }
                    } catch (Exception e) {
                        return s1.compareTo(s2);
                    }
                    return v1 - v2;
                }

            });
            // Locations present in one set of equipment but not in the other, collected in both
            // directions and sorted by the comparator. The result is reported as a single warning
            // and leaves valid untouched.
            differentCards.addAll(physicalEquipment.subtractEquipment(racks, false));
            differentCards.addAll(racks.subtractEquipment(physicalEquipment, false));
            if (!differentCards.isEmpty()) {
                messages.add(new Message(ValidationMessages.MSG_different_equipment.getFormat() + " " + differentCards.toString(), Message.MessageType.MSG_WARNING));
            }

            // Runs only for the LIBRA PBX type. The first VOIP card whose MAC is null or all zeros
            // adds one error, and break l1 leaves both loops, so at most one such message appears.
            l1:
            if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.LIBRA) {
                for (int i = 0; i < racks.size(); i++) {
                    Rack rack = racks.get(i);
                    List<ICard> rack_cards = rack.getCards();
                    for (int j = 0; j < rack_cards.size(); j++) {
                        ICard card = rack_cards.get(j);
                        if (card == null) {
                            continue;
                        }
                        if (card.getCardType() == Card.CardType.VOIP) {
                            if (rack.getMac(j) == null || "00-00-00-00-00-00".equals(rack.getMac(j))) {
                                messages.add(new Message(ValidationMessages.MSG_voip_invalid_macs.getFormat(), Message.MessageType.MSG_ERROR));
                                valid = false;
                                break l1;
                            }
                        }
                    }
                }
            }
        }
        // Looks at slots in pairs (j, j+1) starting at even j, while j is below size minus 3. With
        // 16 slots the last pair checked is 12 and 13. A VOIP or VOIP64 card with an occupied
        // right-hand neighbour gives one warning per rack, because of the break, naming the rack
        // 1-based.
        for (int i = 0; i < racks.size(); i++) {
            List<ICard> cards = racks.get(i).getCards();
            for (int j = 0; j < cards.size() - 3; j += 2) {
                ICard card1 = cards.get(j);
                ICard card2 = cards.get(j + 1);
                if (card1 != null) {
                    if ((card1.getCardType() == Card.CardType.VOIP) || (card1.getCardType() == Card.CardType.VOIP64)) {
                        if (card2 != null) {
                            messages.add(new Message(ValidationMessages.MSG_card_after_voip.getFormat() + " " + (i + 1) + ".", Message.MessageType.MSG_WARNING));
                            break;
                        }
                    }
                }
            }
        }
        // This warning applies only when more than 10 recording channels are requested, the VoIP
        // processor channel limit is zero, and no VOIP or VOIP64 card is fitted.
        // The number of recording channels is known only after it has been read from the PBX.
        Integer recordingChannels = LibraPC.getController().getRecordingChannels();
        if (recordingChannels != null && recordingChannels > 10 && PbxLimits.getMAX_VOIP_PROC_CHANNELS() == 0) {
            boolean isVoipCardPresent = false;
            // racks.getCards() yields the cards of every rack; null entries are empty slots. The
            // loop stops at the first VOIP or VOIP64 card found.
            for (ICard card : racks.getCards()) {
                if (card != null) {
                    if (card.getCardType() == Card.CardType.VOIP || card.getCardType() == Card.CardType.VOIP64) {
                        isVoipCardPresent = true;
                        break;
                    }
                }
            }
            if (!isVoipCardPresent) {
                messages.add(new Message(ValidationMessages.MSG_voip_disabled_recording_channels.getFormat(), Message.MessageType.MSG_WARNING));
            }
        }
        // MAX_RACKS_LIC
        if (PbxLimits.getMAX_RACKS_LIC() >= 0) {
            if (PbxLimits.getMAX_RACKS_LIC() < racks.size()) {
                for (int i = PbxLimits.getMAX_RACKS_LIC(); i < racks.size(); i++) {
                    List<ICard> cards = racks.get(i).getCards();
                    l2:
                    {
                        // break l2 ends the scan of a rack at its first non-PROC card, so each
                        // rack is reported at most once.
                        for (ICard card : cards) {
                            if (card != null) {
                                if (card.getCardType() != Card.CardType.PROC) {
                                    messages.add(new Message(ValidationMessages.MSG_limit_racks.getFormat() + " " + (i + 1) + ".", Message.MessageType.MSG_ERROR));
                                    valid = false;
                                    break l2;
                                }
                            }
                        }
                    }
                }
            }
        }
        //WARNING
        if (PbxLimits.getMAX_VOIP_CHANNELS() >= 0) {
            // Adds up only positive channel counts of the VoIP operators. Going over the limit
            // gives a warning only, and a negative limit skips the check.
            int lic = 0;
            for (IVoipOperator operator : voip.getVoipOperators()) {
                if (operator.getChannels() > 0) {
                    lic += operator.getChannels();
                }
            }
            if (lic > PbxLimits.getMAX_VOIP_CHANNELS()) {
                messages.add(new Message(ValidationMessages.MSG_limit_voip_channels.getFormat(), Message.MessageType.MSG_WARNING));
            }
        }
        // Every VoIP device of every extension counts against accounts plus video together. For
        // example, with limits 10 and 2, a 13th device is an error. The check runs only when both
        // limits are non-negative.
        if ((PbxLimits.getMAX_VOIP_ACCOUNTS() >= 0) && (PbxLimits.getMAX_VOIP_VIDEO() >= 0)) {
            int lic = 0;
            for (IExtension ext : extensions) {
                lic += ext.getVoipDevices().length;
            }
            if (lic > PbxLimits.getMAX_VOIP_ACCOUNTS() + PbxLimits.getMAX_VOIP_VIDEO()) {
                messages.add(new Message(ValidationMessages.MSG_limit_voip_accounts.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }
        // Counts video-enabled devices alone. When the video limit is 0, the message says there is
        // no licence rather than that the limit was exceeded.
        if (PbxLimits.getMAX_VOIP_VIDEO() >= 0) {
            int lic = 0;
            for (IExtension ext : extensions) {
                for (VoipDevice device : ext.getVoipDevices()) {
                    if (device.getVoipVideo()) {
                        lic++;
                    }
                }
            }
            if (lic > PbxLimits.getMAX_VOIP_VIDEO()) {
                String msgStr;
                if (PbxLimits.getMAX_VOIP_VIDEO() == 0) {
                    msgStr = ValidationMessages.MSG_no_voip_video.getFormat();
                } else {
                    msgStr = ValidationMessages.MSG_limit_voip_video.getFormat();
                }
                messages.add(new Message(msgStr, Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }

        // Numbers used on the I/O card, fetched once and compared against by several clash checks
        // below.
        Set<String> numbersUsedInMpr = mpr.getNumbersUsed();

        // whole model numbers verification
        final int VAL_TAB_SIZE = 21;

        // Keys are compared as strings, so "100" sorts before "20". The clash messages follow that
        // order.
        Map<String, boolean[]> map = new TreeMap<>(); // TreeMap ensures numbers sorting
        // Each numbered extension is compared with every other kind of number. Two numbers clash
        // when either one starts with the other, because dialling the shorter would be ambiguous.
        // For example, extension "12" and hunt group "123" clash and are filed under the key "12".
        for (int i = 0; i < extensions.size(); i++) {
            String extNumber1 = extensions.get(i).getNumber();
            if (!StringToolbox.isEmptyOrNull(extNumber1)) {
                for (int j = 0; j < extensions.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    String extNumber2 = extensions.get(j).getNumber();
                    // Only one direction is tested here. Between "12" and "123", the pass for "12"
                    // flags it, and the pass for "123" does not, so the key is the shorter number.
                    // Equal numbers are flagged from both sides under the same key. The break
                    // stops the scan after the first other extension that matches.
                    if (extNumber2.startsWith(extNumber1)) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[0] = true;
                        map.get(extNumber1)[13] = true;
                        valid = false;
                        break;
                    }
                }
                // The break stops at the first clashing hunt group, since one hit is enough to set
                // the slot.
                for (GwwGroup gww : gwwGroups) {
                    String gwwNumber = gww.getNumber();
                    if (!StringToolbox.isEmptyOrNull(gwwNumber)) {
                        if (extNumber1.startsWith(gwwNumber)
                                || gwwNumber.startsWith(extNumber1)) {
                            if (map.get(extNumber1) == null) {
                                map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(extNumber1)[0] = true;
                            map.get(extNumber1)[1] = true;
                            valid = false;
                            break;
                        }
                    }
                }
                for (EmergencyNumber en : emergencyNumbers) {
                    String prefix = en.getPrefix();
                    if (!StringToolbox.isEmptyOrNull(prefix)) {
                        if (extNumber1.startsWith(prefix)
                                || prefix.startsWith(extNumber1)) {
                            if (map.get(extNumber1) == null) {
                                map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(extNumber1)[0] = true;
                            map.get(extNumber1)[7] = true;
                            valid = false;
                            break;
                        }
                    }
                }
                // A single setting, so there is nothing to break out of. The same pattern is used
                // for the remote voicemail, callback access and modem numbers below.
                if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
                    if (extNumber1.startsWith(voiceMailGlobal.getLocalAccessNumber())
                            || voiceMailGlobal.getLocalAccessNumber().startsWith(extNumber1)) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[0] = true;
                        map.get(extNumber1)[2] = true;
                        valid = false;
                    }
                }
                if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
                    if (extNumber1.startsWith(voiceMailGlobal.getRemoteAccessNumber())
                            || voiceMailGlobal.getRemoteAccessNumber().startsWith(extNumber1)) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[0] = true;
                        map.get(extNumber1)[3] = true;
                        valid = false;
                    }
                }
                if (!StringToolbox.isEmptyOrNull(connectionsSettings.getAccessNumber())) {
                    if (extNumber1.startsWith(connectionsSettings.getAccessNumber())
                            || connectionsSettings.getAccessNumber().startsWith(extNumber1)) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[0] = true;
                        map.get(extNumber1)[4] = true;
                        valid = false;
                    }
                }
                // Every I/O card number is tested without a break; further hits only set the same
                // slots again.
                for (String mprNumber : numbersUsedInMpr) {
                    if (extNumber1.startsWith(mprNumber)
                            || mprNumber.startsWith(extNumber1)) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[0] = true;
                        map.get(extNumber1)[5] = true;
                        valid = false;
                    }
                }
                if (!pbxSettings.getModemNumber().isEmpty()) {
                    if (extNumber1.startsWith(pbxSettings.getModemNumber())
                            || pbxSettings.getModemNumber().startsWith(extNumber1)) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[0] = true;
                        map.get(extNumber1)[6] = true;
                        valid = false;
                    }
                }
                // Function dial numbers with an empty number are skipped. Each remaining entry is
                // tested in both directions against the extension number.
                for (int j = 0; j < funcDialNumbers.size(); j++) {
                    if (j == 46 && StringToolbox.isEmptyOrNull(funcDialNumbers.get(j).num)) {
                        continue;
                    }
                    String funcNumber = funcDialNumbers.get(j).num;
                    if (!StringToolbox.isEmptyOrNull(funcNumber)) {
                        if (extNumber1.startsWith(funcNumber)
                                || funcNumber.startsWith(extNumber1)) {
                            if (map.get(extNumber1) == null) {
                                map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(extNumber1)[0] = true;
                            map.get(extNumber1)[11] = true;
                            valid = false;
                        }
                    }
                }
                // Only the incoming side (numberIn) of an abbreviated number takes part in the
                // number plan.
                for (int j = 0; j < abbreviatedNumbers.size(); j++) {
                    String number = abbreviatedNumbers.get(j).getNumberIn();
                    if (!StringToolbox.isEmptyOrNull(number)) {
                        if (extNumber1.startsWith(number)
                                || number.startsWith(extNumber1)) {
                            if (map.get(extNumber1) == null) {
                                map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(extNumber1)[0] = true;
                            map.get(extNumber1)[14] = true;
                            valid = false;
                        }
                    }
                }
                for (int j = 0; j < trafficSchemes.size(); j++) {
                    String number = trafficSchemes.get(j).getNumber();
                    if (!StringToolbox.isEmptyOrNull(number)) {
                        if (extNumber1.startsWith(number)
                                || number.startsWith(extNumber1)) {
                            if (map.get(extNumber1) == null) {
                                map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(extNumber1)[0] = true;
                            map.get(extNumber1)[16] = true;
                            valid = false;
                        }
                    }
                }
            }
            // Compares each VoIP device MAC of this extension with the device MACs of every other
            // extension. A MAC equal to another, or the start of one, is a clash. The clash is
            // filed under the extension number in slot 8, and the scan stops at the first other
            // extension that matches.
            for (VoipDevice device1 : extensions.get(i).getVoipDevices()) {
            String extVoipMac1 = device1.getVoipMac();
            if (!StringToolbox.isEmptyOrNull(extVoipMac1)) {
                for (int j = 0; j < extensions.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    boolean macConflict = false;
                    for (VoipDevice device2 : extensions.get(j).getVoipDevices()) {
                        String extVoipMac2 = device2.getVoipMac();
                        if (extVoipMac2.startsWith(extVoipMac1)) {
                            macConflict = true;
                        }
                    }
                    if (macConflict) {
                        if (map.get(extNumber1) == null) {
                            map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(extNumber1)[8] = true;
                        valid = false;
                        break;
                    }
                }
            }
            }

            // BRA locations that do not carry a CO line, keyed by location id. Devices there may
            // be shared, so they skip the uniqueness checks below.
            HashMap<Integer, CardLocItem> braNonCoLineLocations = model.getBraNonCoLineLocations();
            for (AbstractDevice device : extensions.get(i).getDevices()) {
            String extLocation1 = device.getLocation();
            if (!StringToolbox.isEmptyOrNull(extLocation1)) {
                // VOIP and EXTERNAL devices and BRA locations without a CO line may be shared by
                // several extensions, so only other locations must be unique.
                if (!"VOIP".equals(extLocation1) && !"EXTERNAL".equals(extLocation1)) {
                    if (!braNonCoLineLocations.containsKey(device.getLocationId())) {
                        for (int j = 0; j < extensions.size(); j++) {
                            if (i == j) {
                                continue;
                            }
                            // The extension's location is also used by another extension, so slot
                            // 19 is set. The break stops at the first such extension.
                            if (extensions.get(j).hasLocation(extLocation1)) {
                                if (map.get(extNumber1) == null) {
                                    map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                                }
                                map.get(extNumber1)[19] = true;
                                valid = false;
                                break;
                            }
                        }
                        for (int j = 0; j < consoles.size(); j++) {
                            String consoleLocation = consoles.get(j).getLocation();
                            // A console on the same location as one of the extension's devices.
                            // This sets slot 20, once per device because of the break.
                            if (consoleLocation.equals(extLocation1)) {
                                if (map.get(extNumber1) == null) {
                                    map.put(extNumber1, new boolean[VAL_TAB_SIZE]);
                                }
                                map.get(extNumber1)[20] = true;
                                valid = false;
                                break;
                            }
                        }
                    }
                }
            }
            }
        }
        // Traffic scheme numbers get the same treatment as extensions. Slot 16 marks every clash
        // that involves a scheme, next to the slot of the other side. A scheme number that starts
        // another scheme number sets slot 17 instead. Extensions and hunt groups compare
        // themselves against schemes in their own loops.
        for (int i = 0; i < trafficSchemes.size(); i++) {
            String tsNumber = trafficSchemes.get(i).getNumber();
            if (StringToolbox.isEmptyOrNull(tsNumber)) {
                continue;
            }
            for (int j = 0; j < trafficSchemes.size(); j++) {
                if (i == j) {
                    continue;
                }
                String tsNumber2 = trafficSchemes.get(j).getNumber();
                if (tsNumber2.startsWith(tsNumber)) {
                    if (map.get(tsNumber) == null) {
                        map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(tsNumber)[17] = true;
                    valid = false;
                    break;
                }
            }
            // loop serves as the break for the emergency scan: it stops after the first clashing
            // emergency prefix.
            loop = true;
            for (int j = 0; j < emergencyNumbers.size() && loop; j++) {
                String prefix = emergencyNumbers.get(j).getPrefix();
                if (!StringToolbox.isEmptyOrNull(prefix)) {
                    if (tsNumber.startsWith(prefix)
                            || prefix.startsWith(tsNumber)) {
                        if (map.get(tsNumber) == null) {
                            map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(tsNumber)[16] = true;
                        map.get(tsNumber)[7] = true;
                        valid = false;
                        loop = false;
                    }
                }
            }
            if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
                if (tsNumber.startsWith(voiceMailGlobal.getLocalAccessNumber())
                        || voiceMailGlobal.getLocalAccessNumber().startsWith(tsNumber)) {
                    if (map.get(tsNumber) == null) {
                        map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(tsNumber)[16] = true;
                    map.get(tsNumber)[2] = true;
                    valid = false;
                }
            }
            if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
                if (tsNumber.startsWith(voiceMailGlobal.getRemoteAccessNumber())
                        || voiceMailGlobal.getRemoteAccessNumber().startsWith(tsNumber)) {
                    if (map.get(tsNumber) == null) {
                        map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(tsNumber)[16] = true;
                    map.get(tsNumber)[3] = true;
                    valid = false;
                }
            }
            if (!StringToolbox.isEmptyOrNull(connectionsSettings.getAccessNumber())) {
                if (tsNumber.startsWith(connectionsSettings.getAccessNumber())
                        || connectionsSettings.getAccessNumber().startsWith(tsNumber)) {
                    if (map.get(tsNumber) == null) {
                        map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(tsNumber)[16] = true;
                    map.get(tsNumber)[4] = true;
                    valid = false;
                }
            }
            for (String mprNumber : numbersUsedInMpr) {
                if (tsNumber.startsWith(mprNumber)
                        || mprNumber.startsWith(tsNumber)) {
                    if (map.get(tsNumber) == null) {
                        map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(tsNumber)[16] = true;
                    map.get(tsNumber)[5] = true;
                    valid = false;
                }
            }
            if (!pbxSettings.getModemNumber().isEmpty()) {
                if (tsNumber.startsWith(pbxSettings.getModemNumber())
                        || pbxSettings.getModemNumber().startsWith(tsNumber)) {
                    if (map.get(tsNumber) == null) {
                        map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(tsNumber)[16] = true;
                    map.get(tsNumber)[6] = true;
                    valid = false;
                }
            }
            for (int j = 0; j < funcDialNumbers.size(); j++) {
                if (j == 46 && StringToolbox.isEmptyOrNull(funcDialNumbers.get(j).num)) {
                    continue;
                }
                String funcNumber = funcDialNumbers.get(j).num;
                if (!StringToolbox.isEmptyOrNull(funcNumber)) {
                    if (tsNumber.startsWith(funcNumber)
                            || funcNumber.startsWith(tsNumber)) {
                        if (map.get(tsNumber) == null) {
                            map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(tsNumber)[16] = true;
                        map.get(tsNumber)[11] = true;
                        valid = false;
                    }
                }
            }
            for (int j = 0; j < abbreviatedNumbers.size(); j++) {
                String number = abbreviatedNumbers.get(j).getNumberIn();
                if (!StringToolbox.isEmptyOrNull(number)) {
                    if (tsNumber.startsWith(number)
                            || number.startsWith(tsNumber)) {
                        if (map.get(tsNumber) == null) {
                            map.put(tsNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(tsNumber)[16] = true;
                        map.get(tsNumber)[14] = true;
                        valid = false;
                    }
                }
            }
        }
        // Hunt group numbers are checked against voicemail, callback, I/O card, modem and function
        // dial numbers. Clashes with extensions were recorded in the extension loop and with
        // emergency prefixes in the emergency loop. The abbreviated and scheme scans that follow
        // set slot 1 together with 14 or 16.
        for (int i = 0; i < gwwGroups.size(); i++) {
            String gwwNumber = gwwGroups.get(i).getNumber();
            if (!StringToolbox.isEmptyOrNull(gwwNumber)) {
                if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
                    if (gwwNumber.startsWith(voiceMailGlobal.getLocalAccessNumber())
                            || voiceMailGlobal.getLocalAccessNumber().startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[2] = true;
                        valid = false;
                    }
                }
                if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
                    if (gwwNumber.startsWith(voiceMailGlobal.getRemoteAccessNumber())
                            || voiceMailGlobal.getRemoteAccessNumber().startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[3] = true;
                        valid = false;
                    }
                }
                if (!StringToolbox.isEmptyOrNull(connectionsSettings.getAccessNumber())) {
                    if (gwwNumber.startsWith(connectionsSettings.getAccessNumber())
                            || connectionsSettings.getAccessNumber().startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[4] = true;
                        valid = false;
                    }
                }
                for (String mprNumber : numbersUsedInMpr) {
                    if (gwwNumber.startsWith(mprNumber)
                            || mprNumber.startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[5] = true;
                        valid = false;
                    }
                }
                if (!pbxSettings.getModemNumber().isEmpty()) {
                    if (gwwNumber.startsWith(pbxSettings.getModemNumber())
                            || pbxSettings.getModemNumber().startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[6] = true;
                        valid = false;
                    }
                }
                for (int j = 0; j < funcDialNumbers.size(); j++) {
                    if (j == 46 && StringToolbox.isEmptyOrNull(funcDialNumbers.get(j).num)) {
                        continue;
                    }
                    String funcNumber = funcDialNumbers.get(j).num;
                    if (!StringToolbox.isEmptyOrNull(funcNumber)) {
                        if (gwwNumber.startsWith(funcNumber)
                                || funcNumber.startsWith(gwwNumber)) {
                            if (map.get(gwwNumber) == null) {
                                map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(gwwNumber)[1] = true;
                            map.get(gwwNumber)[11] = true;
                            valid = false;
                        }
                    }
                }
            }
            for (int j = 0; j < abbreviatedNumbers.size(); j++) {
                String number = abbreviatedNumbers.get(j).getNumberIn();
                if (!StringToolbox.isEmptyOrNull(number)) {
                    if (gwwNumber.startsWith(number)
                            || number.startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[14] = true;
                        valid = false;
                    }
                }
            }
            for (int j = 0; j < trafficSchemes.size(); j++) {
                String number = trafficSchemes.get(j).getNumber();
                if (!StringToolbox.isEmptyOrNull(number)) {
                    if (gwwNumber.startsWith(number)
                            || number.startsWith(gwwNumber)) {
                        if (map.get(gwwNumber) == null) {
                            map.put(gwwNumber, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(gwwNumber)[1] = true;
                        map.get(gwwNumber)[16] = true;
                        valid = false;
                    }
                }
            }
        }
        // Compares each number of every digital output with each number of every output, the same
        // output included. Only the entry compared with itself is skipped. For example, "50" on
        // one output and "501" on another flag key "50" with slots 5 and 18. The break ends only
        // the scan of the inner output's numbers.
        for (int i = 0; i < mpr.getDigitalOutputs().size(); i++) {
            IOCard.DigitalOutput do1 = mpr.getDigitalOutputs().get(i);
            List<String> numbers1 = do1.getNumbers();
            for (int k = 0; k < mpr.getDigitalOutputs().size(); k++) {
                IOCard.DigitalOutput do2 = mpr.getDigitalOutputs().get(k);
                List<String> numbers2 = do2.getNumbers();
                for (int j = 0; j < numbers1.size(); j++) {
                    if (StringToolbox.isEmptyOrNull(numbers1.get(j))) {
                        continue;
                    }
                    for (int l = 0; l < numbers2.size(); l++) {
                        if (StringToolbox.isEmptyOrNull(numbers2.get(l))) {
                            continue;
                        }
                        if ((i == k) && (j == l)) {
                            continue;
                        }
                        if (numbers2.get(l).startsWith(numbers1.get(j))) {
                            if (map.get(numbers1.get(j)) == null) {
                                map.put(numbers1.get(j), new boolean[VAL_TAB_SIZE]);
                            }
                            map.get(numbers1.get(j))[5] = true;
                            map.get(numbers1.get(j))[18] = true;
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }
        // Function dial numbers against voicemail, callback, I/O card, modem and abbreviated
        // numbers. Clashes among function numbers themselves are reported separately further down,
        // with the group rule.
        for (int i = 0; i < funcDialNumbers.size(); i++) {
            String fdn = funcDialNumbers.get(i).num;
            if (StringToolbox.isEmptyOrNull(fdn)) {
                continue;
            }
            if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
                if (fdn.startsWith(voiceMailGlobal.getLocalAccessNumber())
                        || voiceMailGlobal.getLocalAccessNumber().startsWith(fdn)) {
                    if (map.get(fdn) == null) {
                        map.put(fdn, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(fdn)[11] = true;
                    map.get(fdn)[2] = true;
                    valid = false;
                }
            }
            if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
                if (fdn.startsWith(voiceMailGlobal.getRemoteAccessNumber())
                        || voiceMailGlobal.getRemoteAccessNumber().startsWith(fdn)) {
                    if (map.get(fdn) == null) {
                        map.put(fdn, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(fdn)[11] = true;
                    map.get(fdn)[3] = true;
                    valid = false;
                }
            }
            if (!StringToolbox.isEmptyOrNull(connectionsSettings.getAccessNumber())) {
                if (fdn.startsWith(connectionsSettings.getAccessNumber())
                        || connectionsSettings.getAccessNumber().startsWith(fdn)) {
                    if (map.get(fdn) == null) {
                        map.put(fdn, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(fdn)[11] = true;
                    map.get(fdn)[4] = true;
                    valid = false;
                }
            }
            for (String mprNumber : numbersUsedInMpr) {
                if (fdn.startsWith(mprNumber)
                        || mprNumber.startsWith(fdn)) {
                    if (map.get(fdn) == null) {
                        map.put(fdn, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(fdn)[11] = true;
                    map.get(fdn)[5] = true;
                    valid = false;
                }
            }
            if (!pbxSettings.getModemNumber().isEmpty()) {
                if (fdn.startsWith(pbxSettings.getModemNumber())
                        || pbxSettings.getModemNumber().startsWith(fdn)) {
                    if (map.get(fdn) == null) {
                        map.put(fdn, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(fdn)[11] = true;
                    map.get(fdn)[6] = true;
                    valid = false;
                }
            }
            for (int j = 0; j < abbreviatedNumbers.size(); j++) {
                String number = abbreviatedNumbers.get(j).getNumberIn();
                if (!StringToolbox.isEmptyOrNull(number)) {
                    if (fdn.startsWith(number)
                            || number.startsWith(fdn)) {
                        if (map.get(fdn) == null) {
                            map.put(fdn, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(fdn)[11] = true;
                        map.get(fdn)[14] = true;
                        valid = false;
                    }
                }
            }
        }
        // Emergency prefixes against hunt groups, I/O card, modem, function dial and scheme
        // numbers. Extension clashes were recorded earlier under the extension number.
        for (int i = 0; i < emergencyNumbers.size(); i++) {
            String prefix = emergencyNumbers.get(i).getPrefix();
            if (StringToolbox.isEmptyOrNull(prefix)) {
                continue;
            }
            for (GwwGroup gww : gwwGroups) {
                String gwwNumber = gww.getNumber();
                if (!StringToolbox.isEmptyOrNull(gwwNumber)) {
                    if (prefix.startsWith(gwwNumber)
                            || gwwNumber.startsWith(prefix)) {
                        if (map.get(prefix) == null) {
                            map.put(prefix, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(prefix)[1] = true;
                        map.get(prefix)[7] = true;
                        valid = false;
                    }
                }
            }
            for (String mprNumber : numbersUsedInMpr) {
                if (prefix.startsWith(mprNumber)
                        || mprNumber.startsWith(prefix)) {
                    if (map.get(prefix) == null) {
                        map.put(prefix, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(prefix)[5] = true;
                    map.get(prefix)[7] = true;
                    valid = false;
                }
            }
            if (!pbxSettings.getModemNumber().isEmpty()) {
                if (prefix.startsWith(pbxSettings.getModemNumber())
                        || pbxSettings.getModemNumber().startsWith(prefix)) {
                    if (map.get(prefix) == null) {
                        map.put(prefix, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(prefix)[6] = true;
                    map.get(prefix)[7] = true;
                    valid = false;
                }
            }
            for (int j = 0; j < funcDialNumbers.size(); j++) {
                if (j == 46 && StringToolbox.isEmptyOrNull(funcDialNumbers.get(j).num)) {
                    continue;
                }
                String funcNumber = funcDialNumbers.get(j).num;
                if (!StringToolbox.isEmptyOrNull(funcNumber)) {
                    if (prefix.startsWith(funcNumber)
                            || funcNumber.startsWith(prefix)) {
                        if (map.get(prefix) == null) {
                            map.put(prefix, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(prefix)[7] = true;
                        map.get(prefix)[11] = true;
                        valid = false;
                    }
                }
            }
            for (int j = 0; j < trafficSchemes.size(); j++) {
                String number = trafficSchemes.get(j).getNumber();
                if (!StringToolbox.isEmptyOrNull(number)) {
                    if (prefix.startsWith(number)
                            || number.startsWith(prefix)) {
                        if (map.get(prefix) == null) {
                            map.put(prefix, new boolean[VAL_TAB_SIZE]);
                        }
                        map.get(prefix)[7] = true;
                        map.get(prefix)[16] = true;
                        valid = false;
                    }
                }
            }
        }
        // The three service access numbers are compared pairwise. The clash is filed under the
        // local voicemail number for the first two pairs and under the remote one for the third.
        if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())
                && !StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
            if (voiceMailGlobal.getLocalAccessNumber().startsWith(voiceMailGlobal.getRemoteAccessNumber())
                    || voiceMailGlobal.getRemoteAccessNumber().startsWith(voiceMailGlobal.getLocalAccessNumber())) {
                if (map.get(voiceMailGlobal.getLocalAccessNumber()) == null) {
                    map.put(voiceMailGlobal.getLocalAccessNumber(), new boolean[VAL_TAB_SIZE]);
                }
                map.get(voiceMailGlobal.getLocalAccessNumber())[2] = true;
                map.get(voiceMailGlobal.getLocalAccessNumber())[3] = true;
                valid = false;
            }
        }
        if (!StringToolbox.isEmptyOrNull(connectionsSettings.getAccessNumber())
                && !StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
            if (voiceMailGlobal.getLocalAccessNumber().startsWith(connectionsSettings.getAccessNumber())
                    || connectionsSettings.getAccessNumber().startsWith(voiceMailGlobal.getLocalAccessNumber())) {
                if (map.get(voiceMailGlobal.getLocalAccessNumber()) == null) {
                    map.put(voiceMailGlobal.getLocalAccessNumber(), new boolean[VAL_TAB_SIZE]);
                }
                map.get(voiceMailGlobal.getLocalAccessNumber())[2] = true;
                map.get(voiceMailGlobal.getLocalAccessNumber())[4] = true;
                valid = false;
            }
        }
        if (!StringToolbox.isEmptyOrNull(connectionsSettings.getAccessNumber())
                && !StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
            if (voiceMailGlobal.getRemoteAccessNumber().startsWith(connectionsSettings.getAccessNumber())
                    || connectionsSettings.getAccessNumber().startsWith(voiceMailGlobal.getRemoteAccessNumber())) {
                if (map.get(voiceMailGlobal.getRemoteAccessNumber()) == null) {
                    map.put(voiceMailGlobal.getRemoteAccessNumber(), new boolean[VAL_TAB_SIZE]);
                }
                map.get(voiceMailGlobal.getRemoteAccessNumber())[3] = true;
                map.get(voiceMailGlobal.getRemoteAccessNumber())[4] = true;
                valid = false;
            }
        }
        // I/O card numbers against the callback access number and both voicemail numbers, filed
        // under the I/O number.
        String accessNumber = connectionsSettings.getAccessNumber();
        for (String mprNumber : numbersUsedInMpr) {
            if (!StringToolbox.isEmptyOrNull(accessNumber)) {
                if (accessNumber.startsWith(mprNumber) || mprNumber.startsWith(accessNumber)) {
                    if (map.get(mprNumber) == null) {
                        map.put(mprNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(mprNumber)[5] = true;
                    map.get(mprNumber)[4] = true;
                    valid = false;
                }
            }
            if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
                if (mprNumber.startsWith(voiceMailGlobal.getLocalAccessNumber())
                        || voiceMailGlobal.getLocalAccessNumber().startsWith(mprNumber)) {
                    if (map.get(mprNumber) == null) {
                        map.put(mprNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(mprNumber)[5] = true;
                    map.get(mprNumber)[2] = true;
                    valid = false;
                }
            }
            if (!StringToolbox.isEmptyOrNull(voiceMailGlobal.getRemoteAccessNumber())) {
                if (mprNumber.startsWith(voiceMailGlobal.getRemoteAccessNumber())
                        || voiceMailGlobal.getRemoteAccessNumber().startsWith(mprNumber)) {
                    if (map.get(mprNumber) == null) {
                        map.put(mprNumber, new boolean[VAL_TAB_SIZE]);
                    }
                    map.get(mprNumber)[5] = true;
                    map.get(mprNumber)[3] = true;
                    valid = false;
                }
            }
        }
        // packing numbers clashes info into messages
        for (String key : map.keySet()) {
            // A clash filed under an empty number produces no message. valid was already cleared
            // when that clash was recorded.
            if ("".equals(key)) {
                continue;
            }
            boolean vals[] = map.get(key);
            if (vals[0] || vals[1] || vals[2] || vals[3] || vals[4] || vals[5] || vals[6] || vals[7] || vals[8] || vals[9] || vals[10] || vals[11] || vals[12] || vals[13] || vals[14] || vals[16] || vals[17] || vals[18] || vals[19] || vals[20]) {
                String msg = ValidationMessages.MSG_ErrorConflict.getFormat() + ' ';
                msg += key + ' ' + ValidationMessages.MSG_ErrorIn.getFormat();
                boolean isFirst = true;
                if (vals[0]) {
                    isFirst = false;
                    msg += (' ' + ValidationMessages.MSG_ErrorPrivileges.getFormat());
                    if (vals[13]) {
                        msg += (' ' + ValidationMessages.MSG_ErrorDuplicate.getFormat());
                    }
                }
                if (vals[1]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' ' + ValidationMessages.MSG_ErrorGWW.getFormat());
                }
                if (vals[2]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorVoicemailLocal.getFormat());
                }
                if (vals[3]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorVoicemailRemote.getFormat());
                }
                if (vals[4]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' ' + ValidationMessages.MSG_ErrorCallback.getFormat());
                }
                if (vals[5]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' ' + ValidationMessages.MSG_ErrorMPR.getFormat());
                    if (vals[18]) {
                        msg += (' ' + ValidationMessages.MSG_ErrorDuplicateMPR.getFormat());
                    }
                }
                if (vals[6]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' ' + ValidationMessages.MSG_ErrorModem.getFormat());
                }
                if (vals[7]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorEmergencyNumbers.getFormat());
                }
                if (vals[8]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorPrivilegesVoipMacConflict.getFormat());
                }
                if (vals[9]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorExtAndVoipMacConflict.getFormat());
                }
                if (vals[10]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorExtAndLanMacConflict.getFormat());
                }
                if (vals[11]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorFuncDialNumber.getFormat());
                }
                if (vals[12]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' ' + ValidationMessages.MSG_ErrorInfolines.getFormat());
                }
                if (vals[14]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorAbbrNumbers.getFormat());
                }
                if (vals[16]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorCallSchemeNumbers.getFormat());
                }
                if (vals[17]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorDuplicateTrafficSchemesNumbers.getFormat());
                }
                if (vals[19]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorPrivilegesLocationConflict.getFormat());
                }
                if (vals[20]) {
                    if (!isFirst) {
                        msg += ",";
                    } else {
                        isFirst = false;
                    }
                    msg += (' '
                            + ValidationMessages.MSG_ErrorConsoleLocationConflict.getFormat());
                }
                messages.add(new Message(msg + ".", Message.MessageType.MSG_ERROR));
            }
        }

        // A PRA monitor is wrong when work-mode monitoring is on with mode id -1, or MSN/DDI
        // monitoring is on with either table id -1 or both ids equal. For example, before 2 and
        // after 2 is rejected. Both faults go into one message per PRA, with its location shown
        // 1-based or "???".
        for (int i = 0; i < isdnPRAs.size(); i++) {
            IsdnPRA pra = isdnPRAs.get(i);
            boolean invWorkMode = pra.isMonitorWorkModeEnabled() && (pra.getMonitorWorkMode_id() == -1);
            boolean invMsnDdi = false;

            if (pra.isMonitorMsnDdiEnabled()) {
                if ((pra.getMonitorMsnDdiBefore_id() == -1)
                        || (pra.getMonitorMsnDdiAfter_id() == -1)
                        || (pra.getMonitorMsnDdiBefore_id().intValue() == pra.getMonitorMsnDdiAfter_id().intValue())) {
                    invMsnDdi = true;
                }
            }

            if (invWorkMode || invMsnDdi) {
                String msg = I18UIManager.getString("ISDNPRAMONITOR", "monitor ISDN PRA") + " [" + LocationToolbox.toNonZeroBasedIndexString(pra.getLocation(), "???") + "]: ";
                if (invWorkMode) {
                    msg += I18UIManager.getString("ISDNPRAMONITORBADMODE", "nieprawidłowy tryb pracy");
                }
                if (invMsnDdi) {
                    if (invWorkMode) {
                        msg += ", ";
                    }
                    msg += I18UIManager.getString("ISDNPRAMONITORBADMSNDDITABLE", "nieprawidłowa tablica MSN/DDI po awarii");
                }
                msg += ".";
                messages.add(new Message(msg, Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }
        // Endpoint numbers are collected 1-based into three lists, each turned into a single
        // message. An endpoint with cards needs a master index inside its card list. An endpoint
        // with no cards gives only a warning.
        ArrayList<String> dhcpPnpProvisionings = new ArrayList<>();
        ArrayList<String> noMasterCardEps = new ArrayList<>();
        ArrayList<String> noCardsEps = new ArrayList<>();
        for (int i = 0; i < voip.getEndpoints().size(); i++) {
            IEndpoint ep = voip.getEndpoints().get(i);
            if (ep.getCards().size() > 0) {
                if ((ep.getMasterCardIdx() >= 0) && (ep.getMasterCardIdx() < ep.getCards().size())) {
                    // With PnP provisioning on, the master must have a fixed address. A master in
                    // slot 15 is judged by lanNetwork's DHCP flag, and any other slot by the
                    // card's own DHCP flag.
                    if (ep.getPnpProvisioning()) {
                        if (ep.getCards().get(ep.getMasterCardIdx()).getSlotIdx() == 15) {
                            if (lanNetwork.getDhcpEnabled()) {
                                dhcpPnpProvisionings.add(String.valueOf(i + 1));
                            }
                        } else if (ep.getCards().get(ep.getMasterCardIdx()).getDhcpEnabled()) {
                            dhcpPnpProvisionings.add(String.valueOf(i + 1));
                        }
                    }
                } else {
                    noMasterCardEps.add(String.valueOf(i + 1));
                }
            } else {
                noCardsEps.add(String.valueOf(i + 1));
            }
        }
        if (dhcpPnpProvisionings.size() > 0) {
            // Joins the endpoint numbers after the text, for example "…: 1, 3.". The two lists
            // below are joined the same way.
            StringBuilder sb = new StringBuilder(ValidationMessages.MSG_ErrorVoipEndpointsDhcpProvisioning.getFormat());
            for (int i = 0; i < dhcpPnpProvisionings.size(); i++) {
                if (i == 0) {
                    sb.append(" ");
                } else {
                    sb.append(", ");
                }
                sb.append(dhcpPnpProvisionings.get(i));
            }
            sb.append(".");
            messages.add(new Message(sb.toString(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (noMasterCardEps.size() > 0) {
            StringBuilder sb = new StringBuilder(ValidationMessages.MSG_ErrorVoipEndpointsNoMasterCard.getFormat());
            for (int i = 0; i < noMasterCardEps.size(); i++) {
                if (i == 0) {
                    sb.append(" ");
                } else {
                    sb.append(", ");
                }
                sb.append(noMasterCardEps.get(i));
            }
            sb.append(".");
            messages.add(new Message(sb.toString(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (noCardsEps.size() > 0) {
            StringBuilder sb = new StringBuilder(ValidationMessages.MSG_ErrorVoipEndpointsNoCards.getFormat());
            for (int i = 0; i < noCardsEps.size(); i++) {
                if (i == 0) {
                    sb.append(" ");
                } else {
                    sb.append(", ");
                }
                sb.append(noCardsEps.get(i));
            }
            sb.append(".");
            messages.add(new Message(sb.toString(), Message.MessageType.MSG_WARNING));
        }
        // An empty virtual subscriber number gives a single error, however many are empty. A
        // non-empty number that clashes by prefix with any extension number is listed once,
        // because continue l19 moves on to the next number. Those clashes are only a warning.
        ArrayList<String> vsConflictedNums = new ArrayList<>();
        boolean isEmptyVSNum = false;
        l19:
        for (int i = 0; i < virtualSubscriberNumbers.size(); i++) {
            String vsNum = virtualSubscriberNumbers.get(i).num;
            if (StringToolbox.isEmptyOrNull(vsNum)) {
                isEmptyVSNum = true;
            } else {
                for (Extension ext : extensions) {
                    String extNumber = ext.getNumber();
                    if (!StringToolbox.isEmptyOrNull(extNumber)) {
                        if (extNumber.startsWith(vsNum)
                                || vsNum.startsWith(extNumber)) {
                            vsConflictedNums.add(vsNum);
                            continue l19;
                        }
                    }
                }
            }
        }
        if (isEmptyVSNum) {
            messages.add(new Message(ValidationMessages.MSG_EmptyVirtualSubscribers.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (vsConflictedNums.size() > 0) {
            StringBuilder sb = new StringBuilder(ValidationMessages.MSG_ErrorVirtualSubscribers.getFormat());
            for (int i = 0; i < vsConflictedNums.size(); i++) {
                if (i == 0) {
                    sb.append(" ");
                } else {
                    sb.append(", ");
                }
                sb.append(vsConflictedNums.get(i));
            }
            sb.append(".");
            messages.add(new Message(sb.toString(), Message.MessageType.MSG_WARNING));
        }
        // An analog input with a recording mode above 0 needs an agent number. One error covers
        // all such inputs.
        boolean emptyMprAgentNumber = false;
        for (IOCard.AnalogInput input : mpr.getAnalogInputs()) {
            if ((input.getRecordingModeId() > 0) && input.getNumber().isEmpty()) {
                emptyMprAgentNumber = true;
                break;
            }
        }
        if (emptyMprAgentNumber) {
            messages.add(new Message(ValidationMessages.MSG_EmptyMPRAgentNumber.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        // Time synchronisation without an SNTP server address is only a warning.
        if (dateTime.getIsSyncEnabled()) {
            if (StringToolbox.isEmptyOrNull(dateTime.getSntpServer())) {
                messages.add(new Message(ValidationMessages.MSG_EmptySntpServer.getFormat(), Message.MessageType.MSG_WARNING));
            }
        }
        // The local voicemail access number is required. It also takes part in every number-plan
        // check above whenever it is set.
        if (StringToolbox.isEmptyOrNull(voiceMailGlobal.getLocalAccessNumber())) {
            messages.add(new Message(ValidationMessages.MSG_ErrorVM.getFormat() + " " + ValidationMessages.MSG_EmptyLocalAccessNum.getFormat() + ".", Message.MessageType.MSG_ERROR));
            valid = false;
        }
        // "filled, but without numbers" checks
        for (int i = 0; i < gwwGroups.size(); i++) {
            GwwGroup gg1 = gwwGroups.get(i);
            if (StringToolbox.isEmptyOrNull(gg1.getNumber())) {
                messages.add(new Message(ValidationMessages.MSG_ErrorGWW2.getFormat() + String.valueOf(i + 1) + "] " + "\""
                        + gg1.getDescription() + "\" " + ValidationMessages.MSG_ErrorGWWNoNumber.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            } else {
                for (int j = 0; j < gwwGroups.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    GwwGroup gg2 = gwwGroups.get(j);
                    if (gg2.getNumber().startsWith(gg1.getNumber())) {
                        messages.add(new Message(ValidationMessages.MSG_ErrorGWW2.getFormat() + String.valueOf(i + 1) + "] " + "\""
                                + gg1.getDescription() + "\" "
                                + ValidationMessages.MSG_ErrorGWWNumberConflict.getFormat(), Message.MessageType.MSG_ERROR));
                        valid = false;
                        break;
                    }
                }
            }
        }
        // Only extensions with digital devices need a phonebook and a button set. The two loops
        // put all phonebook warnings before all button-set warnings.
        for (Extension ext : extensions) {
            {
                if (ext.getDigitalDevices().length > 0) {
                    if (ext.getPhoneBookLocalIdx() == -1) {
                        messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\""
                                + ext.getNumber() + "\" "
                                + ValidationMessages.MSG_ErrorNoPhonebook.getFormat(), Message.MessageType.MSG_WARNING));
                    }
                }
            }
        }
        for (Extension ext : extensions) {
            {
                if (ext.getDigitalDevices().length > 0) {
                    if (ext.getLedsButtonsSetIdx() == -1) {
                        messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\""
                                + ext.getNumber() + "\" "
                                + ValidationMessages.MSG_ErrorNoButtonset.getFormat(), Message.MessageType.MSG_WARNING));
                    }
                }
            }
        }
        // The model judges each of the four forwarding targets. Each invalid target adds its own
        // error for the extension.
        for (Extension ext : extensions) {
            if (!model.isValidExtMoveNumber(ext.getFwdAllCalls())) {
                messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\""
                        + ext.getNumber() + "\" "
                        + ValidationMessages.MSG_ErrorFwdAllCalls.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            if (!model.isValidExtMoveNumber(ext.getFwdBusy())) {
                messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\""
                        + ext.getNumber() + "\" "
                        + ValidationMessages.MSG_ErrorFwdBusy.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            if (!model.isValidExtMoveNumber(ext.getFwdNoAnwser())) {
                messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\""
                        + ext.getNumber() + "\" "
                        + ValidationMessages.MSG_ErrorFwdNoAnwser.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            if (!model.isValidExtMoveNumber(ext.getFwdUnavailable())) {
                messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\""
                        + ext.getNumber() + "\" "
                        + ValidationMessages.MSG_ErrorFwdUnavailable.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }
        // Only the first extension with an empty lock code is reported. break l24 ends the scan,
        // so one error covers them all.
        l24:
        {
            for (Extension ext : extensions) {
                if (StringToolbox.isEmptyOrNull(ext.getLockCode())) {
                    messages.add(new Message(ValidationMessages.MSG_ErrorEmptyLockcode.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    break l24;
                }
            }
        }
        // Only VoIP devices are checked. An empty password is only a warning, and the
        // strength check is skipped for it.
        for (Extension ext : extensions) {
            for (VoipDevice device : ext.getVoipDevices()) {
                {
                    String voipPassStr = device.getVoipPass();
                    if (StringToolbox.isEmptyOrNull(voipPassStr)) {
                        // The text names only the extension, so two passwordless devices on one
                        // extension give equal messages that the set keeps once. The same holds
                        // for weak passwords.
                        messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\"" + ext.getNumber() + "\" " + ValidationMessages.MSG_WarningEmptyVoipPass.getFormat(), Message.MessageType.MSG_WARNING));
                        continue;
                    }
                    if (!VoipPasswordValidator.checkString(voipPassStr)) {
                        messages.add(new Message(ValidationMessages.MSG_ErrorExt.getFormat() + " " + "\"" + ext.getNumber() + "\" " + ValidationMessages.MSG_ErrorWeakVoipPass.getFormat(), Message.MessageType.MSG_ERROR));
                        valid = false;
                    }
                }
            }
        }
        // A scheme's fax number, when set, must equal the number of some extension exactly; an
        // empty fax is accepted. break l26 stops at the first match.
        for (TrafficScheme coClass : trafficSchemes) {
            String faxNum = coClass.getFax();
            boolean isValid = false;

            l26:
            {
                if (!StringToolbox.isEmptyOrNull(faxNum)) {
                    for (Extension ext : extensions) {
                        String extNum = ext.getNumber();
                        if (faxNum.equals(extNum)) {
                            isValid = true;
                            break l26;
                        }
                    }
                } else {
                    isValid = true;
                }
            }
            if (!isValid) {
                messages.add(new Message(ValidationMessages.MSG_ErrorFAXBadNumber.getFormat() + " '" + coClass.getName() + "'", Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }

        // SMS numbers are checked one by one with GsmNumberValidator. Each failing number adds its
        // own error, and empty entries are ignored.
        for (String number : gsm.getGsmSms().numbers) {
            if (!StringToolbox.isEmptyOrNull(number)) {
                if (!GsmNumberValidator.checkString(number)) {
                    messages.add(new Message(ValidationMessages.MSG_ErrorGSMBadNumber.getFormat() + ' ' + number, Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
        }

        // A non-empty result from isAnyModeActive adds one error for each day type it contains, in
        // the enum's order, and marks the configuration invalid once.
        List<OperationMode.DayType> anyModeActive = operationModes.isAnyModeActive();
        if (!anyModeActive.isEmpty()) {
            for (OperationMode.DayType dt : OperationMode.DayType.values()) {
                if (anyModeActive.contains(dt)) {
                    messages.add(new Message(ValidationMessages.MSG_ErrorNoWorkmodesActive.getFormat() + ' ' + dt.getName(), Message.MessageType.MSG_ERROR));
                }
            }
            valid = false;
        }

        // Each LCR entry names a base bunch and an optional alternative bunch. Indexes below 32
        // are looked up in coLineBunches, and the alternative one must also be non-negative. A
        // bunch with no lines gives a warning with the 1-based table and entry, for example
        // "LCR[2]:5".
        for (int i = 0; i < lcrTabs.size(); i++) {
            int lcrIdx = 0;
            for (LCREntry entry : lcrTabs.get(i)) {
                int priBunchIdx = entry.getCoLinesBunch_idOut();
                if (priBunchIdx < 32) {
                    CoLineBunch priBunch = coLineBunches.get(priBunchIdx);
                    if (priBunch.cloneCoLinesIdxs().length == 0) {
                        messages.add(new Message(String.format(ValidationMessages.MSG_ErrorLCR.getFormat(), (i + 1), (lcrIdx + 1)) + " " + ValidationMessages.MSG_ErrorEmptyBaseBunch.getFormat(), Message.MessageType.MSG_WARNING));
                    }
                }

                int secBunchIdx = entry.getCoLinesBunch_idOutAlter();
                if (secBunchIdx < 32 && secBunchIdx >= 0) {
                    CoLineBunch secBunch = coLineBunches.get(secBunchIdx);
                    if (secBunch.cloneCoLinesIdxs().length == 0) {
                        messages.add(new Message(String.format(ValidationMessages.MSG_ErrorLCR.getFormat(), (i + 1), (lcrIdx + 1)) + " " + ValidationMessages.MSG_ErrorEmptyAltBunch.getFormat(), Message.MessageType.MSG_WARNING));
                    }
                }
                lcrIdx++;
            }
        }

        // For every scheme and each of its six modes that has a strategy, the dialing numbers of
        // every level of that strategy are compared pairwise. A number that starts with another
        // non-empty number of the same level is listed once. Mode letters run from A for mode 0,
        // and levels are 1-based. These are warnings, yet they still clear valid.
        int infolineIdx = 0;
        for (TrafficScheme ts : trafficSchemes) {
            for (int mode = 0; mode < 6; mode++) {
                Integer strategyId = ts.getOperationModeCallingStrategy(mode);
                // -1: no strategy assigned in this mode; reported below with the other strategy checks.
                if (strategyId < 0) {
                    continue;
                }
                // The strategy id is used directly as an index into strategies.
                Strategy infoline = strategies.get(strategyId);
                IStrategyLevels levels = infoline.getStrategyLevels();
                for (int i = 0; i < levels.size(); i++) {
                    ArrayList<String> conflictedNumbers = new ArrayList<>();
                    IStrategyLevel level = levels.get(i);
                    StrategyLevel.Number[] numbers = level.getDialing().cloneNumbers();
                    for (int j = 0; j < numbers.length; j++) {
                        StrategyLevel.Number jNumber = numbers[j];
                        if (!StringToolbox.isEmptyOrNull(jNumber.getNumber())) {
                            for (int k = 0; k < numbers.length; k++) {
                                if (j != k) {
                                    StrategyLevel.Number kNumber = numbers[k];
                                    if (!StringToolbox.isEmptyOrNull(kNumber.getNumber())) {
                                        // For example, "20" and "201" list "201". Two equal
                                        // numbers list that number once, thanks to the contains
                                        // check.
                                        if (jNumber.getNumber().startsWith(kNumber.getNumber())) {
                                            if (!conflictedNumbers.contains(jNumber.getNumber())) {
                                                conflictedNumbers.add(jNumber.getNumber());
                                                valid = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String levelName = ValidationMessages.MSG_ErrorLevel.getFormat() + ' ' + String.valueOf(i + 1);
                    for (String number : conflictedNumbers) {
                        messages.add(new Message(ValidationMessages.MSG_ErrorInfoline.getFormat() + " \"" + ts.getName() + "\", "
                                + ValidationMessages.MSG_Mode.getFormat() + ' ' + ((char) ('A' + mode)) + ", " + levelName + ": " + ValidationMessages.MSG_ErrorInfolineConflict.getFormat() + ' ' + number, Message.MessageType.MSG_WARNING));
                    }
                }
                infolineIdx++;
            }
        }

        // Records whether any abbreviated number lacks its incoming or its outgoing side, and
        // stops scanning once both are found. Both facts go into a single error.
        boolean emptyAbbrNumIn = false, emptyAbbrNumOut = false;
        for (AbbreviatedNumber abbrNum : abbreviatedNumbers) {
            if (StringToolbox.isEmptyOrNull(abbrNum.getNumberIn())) {
                emptyAbbrNumIn = true;
            }
            if (StringToolbox.isEmptyOrNull(abbrNum.getNumberOut())) {
                emptyAbbrNumOut = true;
            }
            if (emptyAbbrNumIn && emptyAbbrNumOut) {
                break;
            }
        }
        if (emptyAbbrNumIn || emptyAbbrNumOut) {
            StringBuilder sb = new StringBuilder();
            sb.append(ValidationMessages.MSG_ErrorAbbrNums.getFormat());
            sb.append(" ");
            if (emptyAbbrNumIn) {
                sb.append(ValidationMessages.MSG_EmptyAbbrNumIn.getFormat());
            }
            if (emptyAbbrNumOut) {
                if (emptyAbbrNumIn) {
                    sb.append(", ");
                }
                sb.append(ValidationMessages.MSG_EmptyAbbrNumOut.getFormat());
            }
            sb.append(".");
            messages.add(new Message(sb.toString(), Message.MessageType.MSG_ERROR));
            valid = false;
        }

        // The limits are 100 ACD tables and 1000 entries over all tables together.
        if (acdTables.size() > 100) {
            messages.add(new Message(String.format(ValidationMessages.MSG_ErrorACDTooManyTables.getFormat(), 100), Message.MessageType.MSG_ERROR));
            valid = false;
        }

        int totalAcdEntries = 0;
        for (ACDTable acdTable : acdTables) {
            totalAcdEntries += acdTable.size();
        }
        if (totalAcdEntries > 1000) {
            messages.add(new Message(String.format(ValidationMessages.MSG_ErrorACDTooManyEntries.getFormat(), 1000), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        // An empty prefix adds an error for each table that has one; the break leaves only that
        // table's loop. The texts are equal, so the set shows them once.
        for (ACDTable acdTable : acdTables) {
            for (ACDEntry acde : acdTable) {
                if (StringToolbox.isEmptyOrNull(acde.getNumber())) {
                    messages.add(new Message(ValidationMessages.MSG_ErrorACD.getFormat() + ValidationMessages.MSG_EmptyACD.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    break;
                }
            }
        }
        // A console's subscriber location must belong to some extension, though an empty location
        // is accepted. Its button set id must not be negative. Either fault gives one combined
        // warning naming the console's description.
        for (Console console : consoles) {
            String extLocation = console.getSubscriberLocation();
            boolean extLocationUndefined = true;
            boolean buttonSetUndefined = false;
            l29:
            {
                if (!StringToolbox.isEmptyOrNull(extLocation)) {
                    for (Extension ext : extensions) {
                        if (ext.hasLocation(extLocation)) {
                            extLocationUndefined = false;
                            break l29;
                        }
                    }
                } else {
                    extLocationUndefined = false;
                }
            }
            if (console.getButtonSet_id() < 0) {
                buttonSetUndefined = true;
            }
            if (extLocationUndefined || buttonSetUndefined) {
                StringBuilder sb = new StringBuilder(ValidationMessages.MSG_ErrorConsoles.getFormat() + " \"" + console.getDescription() + "\"");
                if (extLocationUndefined) {
                    sb.append(" ");
                    sb.append(ValidationMessages.MSG_ConsoleUndefinedExt.getFormat());
                }
                if (buttonSetUndefined) {
                    if (extLocationUndefined) {
                        sb.append(",");
                    }
                    sb.append(" ");
                    sb.append(ValidationMessages.MSG_ButtonSetConsoles.getFormat());
                }
                sb.append(".");
                messages.add(new Message(sb.toString(), Message.MessageType.MSG_WARNING));
            }
        }
        // verification of names of extension's traffic classes
        loop = true;
        for (int i = 0; (i < extensionsTrafficClasses.size()) && loop; i++) {
            int uses = 0;
            for (int j = i + 1; j < extensionsTrafficClasses.size(); j++) {
                if (extensionsTrafficClasses.get(i).getName().equals(extensionsTrafficClasses.get(j).getName())) {
                    messages.add(new Message(ValidationMessages.MSG_trafficClassesNamesConflict.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    loop = false;
                    break;
                }
            }
        }
        // verification of empty ACM numbers
        for (int i = 0; i < extensionsTrafficClasses.size(); ++i) {
            ExtensionTrafficClass etc = extensionsTrafficClasses.get(i);
            String msg = "";
            for (int j = 0; j < 6; ++j) {
                ExtensionTrafficClass.TrafficData td = etc.getTrafficData(j);
                if ((td.getAcm_id() > 0) && (td.getAcm_id() < 3)) {
                    if (StringToolbox.isEmptyOrNull(td.getAcm_number())) {
                        if (!StringToolbox.isEmptyOrNull(msg)) {
                            msg += ", ";
                        }
                        msg += PbxModel.idxToOpModeLetter(j);
                    }
                }
            }
            if (!StringToolbox.isEmptyOrNull(msg)) {
                messages.add(new Message(String.format(ValidationMessages.MSG_trafficClassesEmptyAcmNumber.getFormat(), etc.getName(), msg), Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }
        // verification of names of extension's services classes
        loop = true;
        for (int i = 0; (i < extensionsServicesClasses.size()) && loop; i++) {
            int uses = 0;
            for (int j = i + 1; j < extensionsServicesClasses.size(); j++) {
                if (extensionsServicesClasses.get(i).getName().equals(extensionsServicesClasses.get(j).getName())) {
                    messages.add(new Message(ValidationMessages.MSG_servicesClassesNamesConflict.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    loop = false;
                    break;
                }
            }
        }
        // verification of names of desc gww groups
        loop = true;
        for (int i = 0; (i < gwwGroups.size()) && loop; i++) {
            int uses = 0;
            for (int j = i + 1; j < gwwGroups.size(); j++) {
                if (gwwGroups.get(i).getDescription().equals(gwwGroups.get(j).getDescription())) {
                    messages.add(new Message(ValidationMessages.MSG_gwwGroupsNamesConflict.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    loop = false;
                    break;
                }
            }
        }
        // verification of names of colines traffic classes
        loop = true;
        for (int i = 0; (i < trafficSchemes.size()) && loop; i++) {
            int uses = 0;
            for (int j = i + 1; j < trafficSchemes.size(); j++) {
                if (trafficSchemes.get(i).getName().equals(trafficSchemes.get(j).getName())) {
                    messages.add(new Message(ValidationMessages.MSG_colineClassesNamesConflict.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    loop = false;
                    break;
                }
            }
        }
        // Function numbers may share a prefix only within the same group. A number with group -1
        // clashes with any other number it starts. For example, "*7" and "*71" in group 2 pass,
        // while "*71" in group 3 is reported. The break gives at most one message per starting
        // number.
        for (int i = 0; i < funcDialNumbers.size(); i++) {
            FuncDialNumbers.FuncDialNumber fdn1 = funcDialNumbers.get(i);
            if (!StringToolbox.isEmptyOrNull(fdn1.num)) {
                for (int j = 0; j < funcDialNumbers.size(); j++) {
                    if (i != j) {
                        FuncDialNumbers.FuncDialNumber fdn2 = funcDialNumbers.get(j);
                        if ((fdn1.group == -1) || (fdn2.group != fdn1.group)) {
                            if (fdn2.num.startsWith(fdn1.num)) {
                                messages.add(new Message(String.format(ValidationMessages.MSG_FuncDialNumbersConflict.getFormat(), fdn1.num, fdn2.num), Message.MessageType.MSG_ERROR));
                                valid = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Flash function numbers have no groups. Any other number starting with one of them is
        // reported, once per starting number.
        for (int i = 0; i < funcFlashNumbers.size(); ++i) {
            FuncFlashNumbers.FuncFlashNumber ffn1 = funcFlashNumbers.get(i);
            if (!StringToolbox.isEmptyOrNull(ffn1.num)) {
                for (int j = 0; j < funcFlashNumbers.size(); ++j) {
                    if (i != j) {
                        FuncFlashNumbers.FuncFlashNumber ffn2 = funcFlashNumbers.get(j);
                        if (ffn2.num.startsWith(ffn1.num)) {
                            messages.add(new Message(String.format(ValidationMessages.MSG_FuncFlashNumbersConflict.getFormat(), ffn1.num, ffn2.num), Message.MessageType.MSG_ERROR));
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }

        //model content verification 
        int[] bra_count = new int[racks.size()];
        int[] bra_cards_count = new int[racks.size()];
        int[] pra_count = new int[racks.size()];
        int[] pra_cards_count = new int[racks.size()];
        int[] gsm_count = new int[racks.size()];
        int[] gsm_cards_count = new int[racks.size()];
        int[] gsm4_cards_count = new int[racks.size()];
        int[] gsmh_cards_count = new int[racks.size()];
        int[] gsmh4_cards_count = new int[racks.size()];
        int[] non_gsm_count = new int[racks.size()];
        int[] dsys_count = new int[racks.size()];
        int[] dsys_cards_count = new int[racks.size()];
        int[] lin_count = new int[racks.size()];
        int[] lin_cards_count = new int[racks.size()];
        int[] loc_count = new int[racks.size()];
        int[] loc_cards_count = new int[racks.size()];
        int[] io_card_count = new int[racks.size()];
        int[] voip_card_count = new int[racks.size()];
        int[] voip64_card_count = new int[racks.size()];

        for (int i = 0; i < racks.size(); i++) {
            IRack rack = racks.get(i);
            for (ICard card : rack.getCards()) {
                if (card == null) {
                    continue;
                }
                // If createCardInstance throws, the exception comes before any counter is updated.
                // The card is logged and then left out of every count.
                try {
                    switch (card.getCardType()) {
                        case BRA1:
                        case BRA2:
                        case BRA4:
                        case BRA6:
                        case BRA8:
                            bra_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            non_gsm_count[i]++;
                            bra_cards_count[i]++;
                            break;
                        case PRA1:
                            pra_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            non_gsm_count[i]++;
                            pra_cards_count[i]++;
                            break;
                        case GSM2:
                            gsm_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            gsm_cards_count[i]++;
                            break;
                        case GSM4:
                            gsm_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            gsm_cards_count[i]++;
                            gsm4_cards_count[i]++;
                            break;
                        case GSMH2:
                            gsm_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            gsmh_cards_count[i]++;
                            break;
                        case GSMH4:
                            gsm_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            gsmh_cards_count[i]++;
                            gsmh4_cards_count[i]++;
                            break;
                        case IO:
                            io_card_count[i]++;
                            non_gsm_count[i]++;
                            break;
                        case VOIP:
                            voip_card_count[i]++;
                            non_gsm_count[i]++;
                            break;
                        case VOIP64:
                            voip64_card_count[i]++;
                            non_gsm_count[i]++;
                            break;
                        case DSYS2:
                        case DSYS4:
                        case DSYS8:
                            dsys_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            non_gsm_count[i]++;
                            dsys_cards_count[i]++;
                            break;
                        case LIN2:
                        case LIN4:
                        case LIND4:
                        case LIN6:
                            lin_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            non_gsm_count[i]++;
                            lin_cards_count[i]++;
                            break;
                        case LOC4:
                        case LOC8:
                            loc_count[i] += ((PortsCard) PortsCard.createCardInstance(card.getCardType())).getPortsNum();
                            non_gsm_count[i]++;
                            loc_cards_count[i]++;
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    PLogger.get().log(Level.WARNING, "", ex);
                }
            }
        }
        //verify for double use of console location as subscriber location
        for (Console console : consoles) {
            for (Console subscribers : consoles) {
                if ((console.getLocation().length() > 1) && (subscribers.getSubscriberLocation().length() > 1)) {
                    if (console.getLocation().equals(subscribers.getSubscriberLocation())) {
                        messages.add(new Message((ValidationMessages.MSG_consoles_assign1.getFormat() + " " + LocationToolbox.toNonZeroBasedIndexString(console.getLocation(), "0.0.0") + " " + ValidationMessages.MSG_consoles_assign2.getFormat()), Message.MessageType.MSG_ERROR));
                        valid = false;
                        break;
                    }
                }
            }
        }

        // Without detected equipment the rack counts as PWR_OFFLINE for the limit lookups. Card
        // counts of PROXIMA types have fixed caps of 7, or 4 for BRA. Every type allows at most
        // one GSM4 or GSMH4 card per rack. The unit number is appended to the label without a
        // space.
        for (int i = 0; i < racks.size(); i++) {
            pl.solletec.Libra.LibraPC.model.pbx.Rack.PwrType rackPwrType = pl.solletec.Libra.LibraPC.model.pbx.Rack.PwrType.PWR_OFFLINE;
            if (physicalEquipment != null) {
                rackPwrType = physicalEquipment.get(i).getPwrType();
            }
            if (LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA || LibraPC.getController().getPbxType() == LibraPCModel.PbxType.PROXIMA_PLUS) {
                if (loc_cards_count[i] > 7) {
                    messages.add(new Message(ValidationMessages.MSG_limit_loc_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
                if (dsys_cards_count[i] > 7) {
                    messages.add(new Message(ValidationMessages.MSG_limit_dsys_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
                if (lin_cards_count[i] > 7) {
                    messages.add(new Message(ValidationMessages.MSG_limit_lin_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
                if (bra_cards_count[i] > 4) {
                    messages.add(new Message(ValidationMessages.MSG_limit_bra_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
                if ((gsm_cards_count[i] + gsmh_cards_count[i]) > 7) {
                    messages.add(new Message(ValidationMessages.MSG_limit_gsm_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
            if (gsm4_cards_count[i] + gsmh4_cards_count[i] > 1) {
                messages.add(new Message(ValidationMessages.MSG_limit_gsm4_gsmh4_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            // The VoIP card cap depends on the rack's power type and on how many GSM4 cards it
            // holds.
            if (voip_card_count[i] + voip64_card_count[i] > PbxLimits.getMAX_VOIP_VOIP64_CARDS(rackPwrType, gsm4_cards_count[i])) {
                messages.add(new Message(ValidationMessages.MSG_limit_voip_voip64_cards.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            if (loc_count[i] > PbxLimits.getMAX_LOC_PORTS()) {
                messages.add(new Message(ValidationMessages.MSG_limit_loc.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            if (dsys_count[i] > PbxLimits.getMAX_DSYS_PORTS()) {
                messages.add(new Message(ValidationMessages.MSG_limit_dsys.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                valid = false;
            }

            // A rack holding only GSM cards has its own GSM port limit. Any other card switches to
            // the general limit, which also depends on power type and GSM card count.
            if (non_gsm_count[i] > 0) {
                if (gsm_count[i] > PbxLimits.getMAX_GSM_PORTS(rackPwrType, gsm_cards_count[i])) {
                    messages.add(new Message(ValidationMessages.MSG_limit_gsm.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            } else {
                if (gsm_count[i] > PbxLimits.getMAX_GSM_PORTS_ONLY_GSM(rackPwrType, gsm_cards_count[i])) {
                    messages.add(new Message(ValidationMessages.MSG_limit_gsm.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
            if (bra_count[i] > PbxLimits.getMAX_BRA_PORTS()) {
                messages.add(new Message(ValidationMessages.MSG_limit_bra.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            // PRA port limits are checked for every type except the two PROXIMA types.
            if (LibraPC.getController().getPbxType() != LibraPCModel.PbxType.PROXIMA && LibraPC.getController().getPbxType() != LibraPCModel.PbxType.PROXIMA_PLUS) {
                if (pra_count[i] > PbxLimits.getMAX_PRA_PORTS()) {
                    messages.add(new Message(ValidationMessages.MSG_limit_pra.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
            if (lin_count[i] > PbxLimits.getMAX_LIN_PORTS()) {
                messages.add(new Message(ValidationMessages.MSG_limit_lin.getFormat() + " - " + ValidationMessages.MSG_limit_unit.getFormat() + String.valueOf(i + 1), Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }
        if (extensions.size() > 1000) {
            messages.add(new Message(ValidationMessages.MSG_limit_ext.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        // One error covers all empty call-through numbers. Duplicates are gathered in a sorted set
        // and listed in a single message.
        for (ICallThroughEntry ct : callThroughEntries) {
            if (ct.getNumber().length() < 1) {
                messages.add(new Message(ValidationMessages.MSG_callthrough_no_number.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
                break;
            }
        }
        Set<String> callThroughNumbers = new HashSet<>();
        Set<String> callThroughNumbersDuplicated = new TreeSet<>();
        for (ICallThroughEntry ct : callThroughEntries) {
            String number = ct.getNumber();
            if (!number.isEmpty()) {
                if (!callThroughNumbers.contains(number)) {
                    callThroughNumbers.add(number);
                } else {
                    callThroughNumbersDuplicated.add(number);
                }
            }
        }
        if (!callThroughNumbersDuplicated.isEmpty()) {
            messages.add(new Message(String.format(ValidationMessages.MSG_call_through_numbers_duplicated.getFormat(), callThroughNumbersDuplicated.toString()), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        // The global limits compare per-rack sums. They can fail even when every rack stays within
        // its own limit.
        if (IntToolbox.sumOfArray(dsys_count) > PbxLimits.getMAX_DSYS_PORTS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_dsys.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (IntToolbox.sumOfArray(gsm_count) > PbxLimits.getMAX_GSM_PORTS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_gsm.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (IntToolbox.sumOfArray(bra_count) > PbxLimits.getMAX_BRA_PORTS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_bra.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (IntToolbox.sumOfArray(pra_count) > PbxLimits.getMAX_PRA_PORTS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_pra.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (IntToolbox.sumOfArray(lin_count) > PbxLimits.getMAX_LIN_PORTS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_lin.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (IntToolbox.sumOfArray(loc_count) > PbxLimits.getMAX_LOC_PORTS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_loc.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if ((IntToolbox.sumOfArray(voip_card_count) + IntToolbox.sumOfArray(voip64_card_count)) > PbxLimits.getMAX_VOIP_VOIP64_CARDS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_voip_voip64.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        if (IntToolbox.sumOfArray(io_card_count) > PbxLimits.getMAX_IO_CARDS_GLOBAL()) {
            messages.add(new Message(ValidationMessages.MSG_globallimit_io.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }

        // Three rules for each VoIP operator. With no registrar but a username, an id equal to the
        // username plus "@" is rejected: for example username "abc" with id "abc@". A registrar
        // without a username is rejected. If either of them is set, the id must not be empty. The
        // location is shown 1-based, or as stored when it cannot be converted.
        for (IVoipOperator operator : voip.getVoipOperators()) {
            String location = LocationToolbox.toNonZeroBasedIndexString(operator.getLocation(), operator.getLocation());
            if (operator.getRegistrar().isEmpty() && !operator.getUsername().isEmpty()) {
                if (operator.getId().equals(operator.getUsername() + "@")) {
                    messages.add(new Message(String.format(ValidationMessages.MSG_voip_bad_id.getFormat(), location), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
            if (!operator.getRegistrar().isEmpty() && operator.getUsername().isEmpty()) {
                messages.add(new Message(String.format(ValidationMessages.MSG_voip_no_user.getFormat(), location), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            if (!operator.getRegistrar().isEmpty() || !operator.getUsername().isEmpty()) {
                if (operator.getId().isEmpty()) {
                    messages.add(new Message(String.format(ValidationMessages.MSG_voip_no_id.getFormat(), location), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
        }
        // One id set per endpoint, indexed by the operator's endpoint index, so the same id under
        // different endpoints is allowed. Every repeat adds a message with the endpoint 1-based;
        // repeats of one id collapse in the set. Empty ids repeated get their own text.
        List<HashSet<String>> voipOperatorIdsList = new ArrayList<>();
        for (int i = 0; i < voip.getEndpoints().size(); i++) {
            voipOperatorIdsList.add(new HashSet());
        }
        for (IVoipOperator operator : voip.getVoipOperators()) {
            int epIdx = operator.getEndpointIdx();
            HashSet<String> voipOperatorIds = voipOperatorIdsList.get(epIdx);
            String id = operator.getId();
            if (!voipOperatorIds.contains(id)) {
                voipOperatorIds.add(id);
            } else {
                if (!id.isEmpty()) {
                    messages.add(new Message(String.format(ValidationMessages.MSG_voip_duplicated_ids.getFormat(), epIdx + 1, id), Message.MessageType.MSG_ERROR));
                } else {
                    messages.add(new Message(String.format(ValidationMessages.MSG_voip_duplicated_empty_id.getFormat(), epIdx + 1), Message.MessageType.MSG_ERROR));
                }
                valid = false;
            }
        }
        // An emergency prefix that another prefix starts with is reported once. Equal prefixes
        // report both entries, which give the same text and so show once.
        for (int i = 0; i < emergencyNumbers.size(); i++) {
            String prefix1 = emergencyNumbers.get(i).getPrefix();
            if (!StringToolbox.isEmptyOrNull(prefix1)) {
                for (int j = 0; j < emergencyNumbers.size(); j++) {
                    if (i != j) {
                        String prefix2 = emergencyNumbers.get(j).getPrefix();
                        if (prefix2.startsWith(prefix1)) {
                            messages.add(new Message(String.format(ValidationMessages.MSG_emergency_numbers_duplicated.getFormat(), prefix1), Message.MessageType.MSG_ERROR));
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }
        // Only the first global phonebook is checked. Every number without a description adds the
        // same error, which the set keeps once.
        if (!globalPhoneBooks.isEmpty()) {
            for (int i = 0; i < globalPhoneBooks.get(0).getNo().length; i++) {
                String no = globalPhoneBooks.get(0).getNo(i);
                String desc = globalPhoneBooks.get(0).getDesc(i);
                if (no != null && (!no.isEmpty()) && (desc == null || desc.isEmpty())) {
                    messages.add(new Message(ValidationMessages.MSG_global_phonebook_no_desc_for_number.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                }
            }
        }
        // Duplicates are found inside each MSN/DDI table only. The TreeMap orders the messages by
        // table index, and each names its table and its sorted duplicates. The size check that
        // follows compares the number of tables with 1000.
        Map<Integer, Set<String>> msnDdiNumbersDuplicated = new TreeMap<>();
        for (int i = 0; i < msnDdiTables.size(); i++) {
            msnDdiNumbersDuplicated.put(i, new TreeSet<String>());
            MsnDdiTable msnDdiTable = msnDdiTables.get(i);
            Set<String> msnDdiNumbers = new HashSet<>();
            for (MsnDdiEntry entry : msnDdiTable) {
                String number = entry.getNumber();
                if (!number.isEmpty()) {
                    if (!msnDdiNumbers.contains(number)) {
                        msnDdiNumbers.add(number);
                    } else {
                        msnDdiNumbersDuplicated.get(i).add(number);
                    }
                }
            }

        }
        for (Integer key : msnDdiNumbersDuplicated.keySet()) {
            Set<String> duplicated = msnDdiNumbersDuplicated.get(key);
            if (!duplicated.isEmpty()) {
                messages.add(new Message(String.format(ValidationMessages.MSG_msn_ddi_numbers_duplicated_2.getFormat(), msnDdiTables.get(key).getName(), duplicated.toString()), Message.MessageType.MSG_ERROR));
                valid = false;
            }
        }
        if (msnDdiTables.size() > 1000) {
            messages.add(new Message(ValidationMessages.MSG_msn_ddi_too_many_entries.getFormat(), Message.MessageType.MSG_ERROR));
            valid = false;
        }

        // Port 8 mode 0 is the case the messages call an inactive output 8. Time controls on
        // output 8 are reported once. The digital output at index 7, output 8, in mode 4 is
        // reported as a school ring. Any buttons set with an MPR_DOUT button of id 7 is reported
        // once per set.
        if (mpr.getPort8Mode() == 0) {
            for (IOCard.TimeControl tc : mpr.getTimeControls()) {
                if (tc.getOutput() == 8) {
                    messages.add(new Message(ValidationMessages.MSG_mpr_inactive_dout8_in_time_control.getFormat(), Message.MessageType.MSG_ERROR));
                    valid = false;
                    break;
                }
            }
            if (mpr.getDigitalOutputs().get(7).getMode() == 4) {
                messages.add(new Message(ValidationMessages.MSG_mpr_inactive_dout8_in_school_rings.getFormat(), Message.MessageType.MSG_ERROR));
                valid = false;
            }
            for (int i = 0; i < buttonsSets.size(); i++) {
                IButtonsSet bs = buttonsSets.get(i);
                for (Button button : bs.cloneButtons()) {
                    ButtonType buttonType = button.getButtonType();
                    if (buttonType.getActionType() == ButtonType.ActionType.MPR_DOUT) {
                        if (buttonType.getId() == 7) {
                            messages.add(new Message(String.format(ValidationMessages.MSG_mpr_inactive_dout8_in_buttons_set.getFormat(), bs.getName()), Message.MessageType.MSG_ERROR));
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }
        boolean invalidCdrPort = false;
        // The CDR port may not be the WWW port of network, nor 5002 or 5003. Only when it passes
        // that does the loop test each endpoint's SIP and HTTP ports and each card's RTP range
        // [start, start + range). For example, start 10000 with range 200 rejects ports 10000 to
        // 10199.
        if (cdr.getPort() != network.getWWWPort()
                && (cdr.getPort() != 5002)
                && (cdr.getPort() != 5003)) {
            l49:
            {
                for (int i = 0; i < voip.getEndpoints().size(); i++) {
                    IEndpoint ep = voip.getEndpoints().get(i);
                    {
                        if (cdr.getPort() == ep.getSipPort() || cdr.getPort() == ep.getHttpPort()) {
                            invalidCdrPort = true;
                            break l49;
                        }
                        for (int j = 0; j < ep.getCards().size(); j++) {
                            pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.voip.ICard c = ep.getCards().get(j);
                            if (cdr.getPort() >= c.getRtpStart() && cdr.getPort() < c.getRtpStart() + c.getRtpRange()) {
                                invalidCdrPort = true;
                                break l49;
                            }
                        }
                    }
                }
            }
        } else {
            invalidCdrPort = true;
        }
        if (invalidCdrPort) {
            messages.add(new Message(String.format(ValidationMessages.MSG_cdrport_conflict.getFormat(), cdr.getPort()), Message.MessageType.MSG_ERROR));
            valid = false;
        }
        // Maps strategy id to scheme index to the set of modes that use it. Key -1 collects the
        // schemes with an unassigned mode. Lists of scheme indexes print as stored, from 0, while
        // single strategy and scheme ids are shown plus one.
        TreeMap<Integer, TreeMap<Integer, TreeSet<Integer>>> strategiesMap = new TreeMap<>();
        for (TrafficScheme ts : trafficSchemes) {
            for (int modeId = 0; modeId < 6; modeId++) {
                Integer trafficSchemeId = trafficSchemes.indexOf(ts);
                Integer callingStrategyId = ts.getOperationModeCallingStrategy(modeId);
                if (!strategiesMap.containsKey(callingStrategyId)) {
                    strategiesMap.put(callingStrategyId, new TreeMap<Integer, TreeSet<Integer>>());
                }
                if (!strategiesMap.get(callingStrategyId).containsKey(trafficSchemeId)) {
                    strategiesMap.get(callingStrategyId).put(trafficSchemeId, new TreeSet<Integer>());
                }
                strategiesMap.get(callingStrategyId).get(trafficSchemeId).add(modeId);
            }
        }
        for (Integer callingStrategyId : strategiesMap.keySet()) {
            TreeMap<Integer, TreeSet<Integer>> trafficSchemesMap = strategiesMap.get(callingStrategyId);
            if (callingStrategyId == -1) {
                messages.add(new Message(String.format(ValidationMessages.MSG_callingstrategy_no_assign.getFormat(), trafficSchemesMap.keySet().toString()), Message.MessageType.MSG_WARNING));
            } else {
                // A strategy used by more than one scheme, or in more than one mode of a scheme,
                // gives warnings only.
                if (trafficSchemesMap.size() > 1) {
                    messages.add(new Message(String.format(ValidationMessages.MSG_callingstrategy_multi_use.getFormat(), Integer.valueOf(callingStrategyId + 1).toString(), trafficSchemesMap.keySet().toString()), Message.MessageType.MSG_WARNING));
                }
                for (Integer trafficSchemeId : trafficSchemesMap.keySet()) {
                    TreeSet<Integer> modesSet = trafficSchemesMap.get(trafficSchemeId);
                    if (modesSet.size() > 1) {
                        messages.add(new Message(String.format(ValidationMessages.MSG_callingstrategy_multi_use_workmode.getFormat(), Integer.valueOf(callingStrategyId + 1).toString(), Integer.valueOf(trafficSchemeId + 1).toString()), Message.MessageType.MSG_WARNING));
                    }
                }
            }
        }
        // For each traffic class, the extensions with a cost limit above 0 are gathered first. In
        // each of the six modes, an error is raised if outgoing calls are not recorded. Another
        // error is raised if any CO line selected by one of the mode's bunches has tariff
        // assignment -1. The CO line set grows across modes, so an earlier hit repeats in later
        // modes, where the set collapses it.
        for (int itrafficclass = 0; itrafficclass < extensionsTrafficClasses.size(); itrafficclass++) {
            Set<String> extensionsWithCostLimitInThisTrafficClass = new TreeSet<>();
            Set<String> coLinesWithoutAssignementInThisTrafficClass = new TreeSet<>();

            for (IExtension e : extensions) {
                if (e.getCostsLimitLimit() > 0 && e.getExtensionTrafficClassIdx() == itrafficclass) {
                    extensionsWithCostLimitInThisTrafficClass.add(e.getNumber());
                }
            }
            ExtensionTrafficClass trafficClass = extensionsTrafficClasses.get(itrafficclass);
            for (int imode = 0; imode < 6; imode++) {
                ExtensionTrafficClass.TrafficData trafficData = trafficClass.getTrafficData(imode);

                if (!trafficData.getTarrif_outgoing() && !extensionsWithCostLimitInThisTrafficClass.isEmpty()) {
                    messages.add(new Message(String.format(ValidationMessages.MSG_ErrorExtensionWithLimitAndDisabledTariffication3.getFormat(), trafficClass.getName()), Message.MessageType.MSG_ERROR));
                    this.valid = false;
                }
                for (int icoline = 0; icoline < coLines.size(); icoline++) {

                    for (Integer icolinebunch : new Integer[]{trafficData.getGroupCO0(), trafficData.getGroupCO1(), trafficData.getGroupCO2(), trafficData.getGroupCO3(), trafficData.getGroupCO4(), trafficData.getConcreteCO()}) {
                        // Each of the five group bunches and the concrete CO index counts only
                        // when non-negative. The CO line must be selected in that bunch and have
                        // no tariff assignment.
                        if (icolinebunch >= 0 && coLineBunches.get(icolinebunch).isCoLineSelected(icoline) && tariffication.getAssigments().getAssignment(icoline) == -1) {
                            coLinesWithoutAssignementInThisTrafficClass.add(coLines.get(icoline).getDescription());
                        }
                    }
                }
                if (!extensionsWithCostLimitInThisTrafficClass.isEmpty() && !coLinesWithoutAssignementInThisTrafficClass.isEmpty()) {
                    messages.add(new Message(String.format(ValidationMessages.MSG_ErrorExtensionWithLimitAndDisabledTarifficationColine3.getFormat(), trafficClass.getName()), Message.MessageType.MSG_ERROR));
                    this.valid = false;
                }
            }
        }
        // Racks that are disabled or waiting to switch off or on are each reported as errors,
        // 1-based. They also set isAnyRackPoweredOff, which is reset only when the controller
        // returns states.
        RackPowerState[] racksPowerStates = LibraPC.getController().getRacksPowerStates(true);
        if (racksPowerStates != null) {
            this.isAnyRackPoweredOff = false;
            for (int irack = 0; irack < racksPowerStates.length; irack++) {
                switch (racksPowerStates[irack]) {
                    case DISABLED:
                    case WAITING_FOR_OFF:
                    case WAITING_FOR_ON:
                        messages.add(new Message(String.format(ValidationMessages.MSG_RackPowerDisabled.getFormat(), String.valueOf(irack + 1)), Message.MessageType.MSG_ERROR));
                        this.isAnyRackPoweredOff = true;
                        this.valid = false;
                        break;
                    default:
                        break;
                }
            }
        }
        for (CoLine c : coLines) {
            // A CO line that shows international numbers with a prefix must also have an incoming
            // prefix.
            if (!c.getPrefixIntlView().isEmpty() && c.getPrefixIntlIncoming().isEmpty()) {
                messages.add(new Message(String.format(ValidationMessages.MSG_CoLineNoPrefix.getFormat(), c.getDescription()), Message.MessageType.MSG_ERROR));
                this.valid = false;
            }
        }
        // Levels are summed over all strategies. Above 600 the total comes as a warning, otherwise
        // as info, so the returned set always holds at least this one message.
        int totalLevelCount = 0;
        for (Strategy s : strategies) {
            totalLevelCount += s.getStrategyLevels().size();
        }
        if (totalLevelCount > 600) {
            messages.add(new Message(String.format(I18UIManager.getString("LEVELS_SUM_1", "Sumaryczna liczba poziomów w schematach dzwonienia przekracza %d (jest %d)"), 600, totalLevelCount), Message.MessageType.MSG_WARNING));
        } else {
            messages.add(new Message(String.format(I18UIManager.getString("LEVELS_SUM_2", "Sumaryczna liczba poziomów w schematach dzwonienia: %d"), totalLevelCount), Message.MessageType.MSG_INFO));
        }

        // At this one user level, all checks still run and every message is returned, but valid is
        // forced back to true.
        if (LibraPC.getController().getUserLevel() == UserLevelController.UserLevel.SOLLETEC_4) {
            this.valid = true;
        }
        // Returns the set built during this run, not a copy.
        return messages;
    }
}
