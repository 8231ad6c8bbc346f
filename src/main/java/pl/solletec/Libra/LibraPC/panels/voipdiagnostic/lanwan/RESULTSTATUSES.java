/*
 * Lists the possible outcomes of network checks such as ICMP, DNS, ARP, port forwarding and
 * test-server contact, each with a display text and a REPORTLEVEL severity. The texts are resolved
 * through I18UIManager once, when the enum is initialized, with Polish defaults; OK uses a fixed
 * string. getById maps an integer to a constant by its position in the declaration, so the order
 * of the constants is the mapping, and inserting or reordering them changes what each id means.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.lanwan;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report.REPORTLEVEL;

public enum RESULTSTATUSES
{
   /**
    * NONE marks the states that are not failures: not started, pending and OK.
    */
   NOT_STARTED                         (I18UIManager.getString("NOT_STARTED", "Nie uruchomiono"), REPORTLEVEL.NONE),
   PENDING                             (I18UIManager.getString("PENDING", "Trwa"), REPORTLEVEL.NONE),
   OK                                  ("OK", REPORTLEVEL.NONE),
   /**
    * HOST_UNKNOWN through NO_ARP_REPLAY, and the port forwarding and blocking results, are ERROR
    * severity.
    */
   HOST_UNKNOWN                        (I18UIManager.getString("HOST_UNKNOWN", "Nieznany host"), REPORTLEVEL.ERROR),
   UNKNOWN_ERROR                       (I18UIManager.getString("UNKNOWN_ERROR", "Nieznany błąd"), REPORTLEVEL.ERROR),
   NO_MEMORY                           (I18UIManager.getString("NO_MEMORY", "Brak pamięci"), REPORTLEVEL.ERROR),
   SOCKET_ERROR                        (I18UIManager.getString("SOCKET_ERROR", "Błąd gniazda"), REPORTLEVEL.ERROR),
   NO_ICMP_REP                         (I18UIManager.getString("NO_ICMP_REP", "Brak odpowiedzi ICMP"), REPORTLEVEL.ERROR),
   DNS_FORMAT_ERROR                    (I18UIManager.getString("DNS_FORMAT_ERROR", "Błąd formatu DNS"), REPORTLEVEL.ERROR),
   DNS_SERVER_FAILURE                  (I18UIManager.getString("DNS_SERVER_FAILURE", "Awaria serwera DNS"), REPORTLEVEL.ERROR),
   DNS_NOT_EXIST                       (I18UIManager.getString("DNS_NOT_EXIST", "Nie istniejąca domena DNS"), REPORTLEVEL.ERROR),
   DNS_FEATURE_NOT_IMPL                (I18UIManager.getString("DNS_FEATURE_NOT_IMPL", "Funkcjonalność DNS nie zaimplementowana"), REPORTLEVEL.ERROR),
   DNS_REFUSED                         (I18UIManager.getString("DNS_REFUSED", "DNS odrzucony"), REPORTLEVEL.ERROR),
   DNS_NO_REPLAY                       (I18UIManager.getString("DNS_NO_REPLAY", "Brak odpowiedzi DNS"), REPORTLEVEL.ERROR),
   NO_ARP_REPLAY                       (I18UIManager.getString("NO_ARP_REPLAY", "Brak odpowiedzi ARP"), REPORTLEVEL.ERROR),
   /**
    * Problems reaching or using the test server, and an unavailable test, are only WARNING
    * severity.
    */
   NO_CONNECTION                       (I18UIManager.getString("NO_CONNECTION", "Brak połączenia z serwerem testowym"), REPORTLEVEL.WARNING),
   TEST_ERROR                          (I18UIManager.getString("TEST_ERROR", "Błąd serwera testowego"), REPORTLEVEL.WARNING),
   PORT_NOT_FWD                        (I18UIManager.getString("PORT_NOT_FWD", "Port nie jest przekazywany"), REPORTLEVEL.ERROR),
   TEST_SERVER_BUSY                    (I18UIManager.getString("TEST_SERVER_BUSY", "Serwer testowy jest zajęty"), REPORTLEVEL.WARNING),
   TEST_SERVER_PORT_BUSY               (I18UIManager.getString("TEST_SERVER_PORT_BUSY", "Porty serwera testowego są zajęte"), REPORTLEVEL.WARNING),
   PORT_BLOCKED                        (I18UIManager.getString("PORT_BLOCKED", "Port zablokowany"), REPORTLEVEL.ERROR),
   UNAVAILABLE                         (I18UIManager.getString("UNAVAILABLE", "Test niedostępny"), REPORTLEVEL.WARNING);

   /**
    * Fixed when the enum class initializes; toString returns it, so wherever a constant is shown
    * as a string it appears as this localized text.
    */
   private String desc;
   private REPORTLEVEL level;

   private RESULTSTATUSES(String desc, REPORTLEVEL level)
   {
      this.desc = desc;
      this.level = level;
   }

   /**
    * Returns null instead of throwing for ids outside 0 to 21 (22 constants); for example, id 3
    * gives HOST_UNKNOWN and id 22 gives null.
    */
   public static RESULTSTATUSES getById(int id)
   {
      if (id < 0 || id >= values().length)
      {
         return null;
      }
      else
      {
         return values()[id];
      }
   }

   public REPORTLEVEL getLevel()
   {
      return level;
   }

   /**
    * Gives the display text rather than the constant's identifier; name() still returns the
    * identifier.
    */
   @Override
   public String toString()
   {
      return desc;
   }

}
