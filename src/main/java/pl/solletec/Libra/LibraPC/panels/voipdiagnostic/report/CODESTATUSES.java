/*
 * Catalogs SIP response codes, with each constant pairing a numeric code, a status text and a
 * REPORTLEVEL. getStatus finds the text for a number by scanning the constants, getLevel grades an
 * entry, and toString yields the text. Once registerI18UIManagerListener has been called, the
 * texts are replaced in place on every locale change. Before that call, the built-in texts are
 * returned unchanged.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum CODESTATUSES
{
// 1xx: Odpowiedzi informacyjne
    CS000(0, "Unknown/Not Logged In", REPORTLEVEL.NONE),
    CS100(100, "Trying (Informacja: Sprawdzenie dostępności)", REPORTLEVEL.NONE),
    CS180(180, "Ringing (Informacja: Dzwonienie)", REPORTLEVEL.NONE),
    CS181(181, "Call Is Being Forwarded (Informacja: Połączenie jest przełączone)", REPORTLEVEL.NONE),
    CS182(182, "Queued (Informacja: Kolejkownie)", REPORTLEVEL.NONE),
    CS183(183, "Session Progress (Informacja: Przebieg sesji)", REPORTLEVEL.NONE),

// 2xx: Sukces
    CS200(200, "OK", REPORTLEVEL.NONE),
    CS202(202, "Accepted (Powodzenie: Przyjęto - zapytanie zostało przyjęte do obsłużenia, lecz jego zrealizowanie jeszcze się nie skończyło)", REPORTLEVEL.NONE),

// 3xx: Przekierowanie
    CS300(300, "Multiple Choices (Przekierowanie: Wiele możliwości – istnieje więcej niż jeden sposób obsłużenia danego zapytania, serwer może podać adres zasobu, który pozwala na wybór jednoznacznego zapytania spośród możliwych)", REPORTLEVEL.WARNING),
    CS301(301, "Moved Permanently (Przekierowanie: Przeniesiony na stałe – żądany zasób zmienił swój URI i w przyszłości zasób powinien być szukany pod wskazanym nowym adresem)", REPORTLEVEL.WARNING),
    CD302(302, "Moved Temporarily (Przekierowanie: Przeniesiony tymczasowo - żądany zasób jest chwilowo dostępny pod innym adresem a przyszłe odwołania do zasobu powinny być kierowane pod adres pierwotny)", REPORTLEVEL.WARNING),
    CS305(305, "Use Proxy (Przekierowanie: Użyj serwera proxy – do żądanego zasobu trzeba odwołać się przez serwer proxy podany w nagłówku odpowiedzi)", REPORTLEVEL.WARNING),
    CS380(380, "Alternative Service (Przekierowanie: Usługa zastępcza)", REPORTLEVEL.WARNING),

// 4xx: Błąd zapytania
    CS400(400, "Bad Request (Nieprawidłowe żądanie: Nieprawidłowe zapytanie – żądanie nie może być obsłużone przez serwer z powodu błędnej składni zapytania)", REPORTLEVEL.WARNING),
    CS401(401, "Unauthorized (Nieprawidłowe żądanie: Nieautoryzowany dostęp – żądanie zasobu, który wymaga uwierzytelnienia)", REPORTLEVEL.WARNING),
    CS402(402, "Payment Required (Nieprawidłowe żądanie: Wymagana opłata - zarezerwowane do użycia w przyszłości)", REPORTLEVEL.WARNING),
    CS403(403, "Forbidden (Nieprawidłowe żądanie: Zabroniony – serwer zrozumiał zapytanie lecz konfiguracja bezpieczeństwa zabrania mu zwrócić żądany zasób)", REPORTLEVEL.WARNING),
    CS404(404, "Not Found (Nieprawidłowe żądanie: Nie znaleziono - użytkownik nie znaleziony)", REPORTLEVEL.WARNING),
    CS405(405, "Method Not Allowed (Nieprawidłowe żądanie: Niedozwolona metoda – metoda zawarta w żądaniu nie jest dozwolona dla wskazanego zasobu, odpowiedź zawiera też listę dozwolonych metod)", REPORTLEVEL.WARNING),
    CS406(406, "Not Acceptable (Nieprawidłowe żądanie: Niedozwolone – zażądany zasób nie jest w stanie zwrócić odpowiedzi mogącej być obsłużonej przez klienta według informacji podanych w zapytaniu)", REPORTLEVEL.WARNING),
    CS407(407, "Proxy Authentication Required (Nieprawidłowe żądanie: Wymagane uwierzytelnienie do serwera proxy)", REPORTLEVEL.WARNING),
    CS408(408, "Request Timeout (Nieprawidłowe żądanie: Żądanie przekroczyło limit czasu - użytkownik nie został znaleziony w wymaganym czasie)", REPORTLEVEL.WARNING),
    CS410(410, "Gone (Nieprawidłowe żądanie: Nieobecny - użytkownik istniał w przeszłości, ale nie jest już tutaj dostępny)", REPORTLEVEL.WARNING),
    CS413(413, "Request Entity Too Large (Nieprawidłowe żądanie: Encja zapytania zbyt długa – całkowita długość zapytania jest zbyt długa dla serwera)", REPORTLEVEL.WARNING),
    CS414(414, "Request-URI Too Long (Nieprawidłowe żądanie: Adres URI zapytania zbyt długi – długość zażądanego URI jest większa niż maksymalna oczekiwana przez serwer)", REPORTLEVEL.WARNING),
    CS415(415, "Unsupported Media Type (Nieprawidłowe żądanie: Nieznany sposób żądania – serwer odmawia przyjęcia zapytania, ponieważ jego składnia jest niezrozumiała dla serwera)", REPORTLEVEL.WARNING),
    CS416(416, "Unsupported URI Scheme (Nieprawidłowe żądanie: Nie obsługiwany schemat URI)", REPORTLEVEL.WARNING),
    CD420(420, "Bad Extension (Nieprawidłowe żądanie: Niewłaściwe rozszerzenie - użyte błędne rozszerzenie protokołu SIP, nie rozpoznane przez serwer)", REPORTLEVEL.WARNING),
    CS421(421, "Extension Required (Nieprawidłowe żądanie: Rozszerzenie konieczne)", REPORTLEVEL.WARNING),
    CS423(423, "Interval Too Brief (Nieprawidłowe żądanie: Przerwa zbyt krótka)", REPORTLEVEL.WARNING),
    CS480(480, "Temporarily Unavailable (Nieprawidłowe żądanie: Czasowo niedostępny)", REPORTLEVEL.WARNING),
    CS481(481, "Call/Transaction Does Not Exist (Nieprawidłowe żądanie: Połączenie/transakcja nie istnieje)", REPORTLEVEL.WARNING),
    CS482(482, "Loop Detected (Nieprawidłowe żądanie: Wykryta pętla)", REPORTLEVEL.WARNING),
    CS483(483, "Too Many Hops (Nieprawidłowe żądanie: Zbyt wiele przeskoków)", REPORTLEVEL.WARNING),
    CS484(484, "Address Incomplete (Nieprawidłowe żądanie: Niekompletny adres)", REPORTLEVEL.WARNING),
    CS485(485, "Ambiguous (Nieprawidłowe żądanie: Niejasne)", REPORTLEVEL.WARNING),
    CS486(486, "Busy Here (Nieprawidłowe żądanie: Zajęte)", REPORTLEVEL.WARNING),
    CS487(487, "Request Terminated (Nieprawidłowe żądanie: Żądanie sfinalizowane)", REPORTLEVEL.WARNING),
    CS488(488, "Not Acceptable Here (Nieprawidłowe żądanie: Nie do przyjęcia tutaj)", REPORTLEVEL.WARNING),
    CS491(491, "Request Pending (Nieprawidłowe żądanie: Żądanie oczekujące na obsługę)", REPORTLEVEL.WARNING),
    CS493(493, "Undecipherable (Nieprawidłowe żądanie: Nie do rozszyfrowania - nie można rozszyfrować treści S/MiME)", REPORTLEVEL.WARNING),

// 5xx: Błąd serwera
    CS500(500, "Server Internal Error (Błąd serwera: Wewnętrzny błąd serwera)", REPORTLEVEL.ERROR),
    CS501(501, "Not Implemented (Błąd serwera: Nie zrealizowane - metoda żądania SIP nie jest tutaj realizowana)", REPORTLEVEL.ERROR),
    CS502(502, "Bad Gateway (Błąd serwera: Niewłaściwa bramka)", REPORTLEVEL.ERROR),
    CS503(503, "Service Unavailable (Błąd serwera: Usługa nie jest dostępna)", REPORTLEVEL.ERROR),
    CS504(504, "Server Time-out (Błąd serwera: Przeterminowanie serwera)", REPORTLEVEL.ERROR),
    CS505(505, "Version Not Supported (Błąd serwera: Wersja nie obsługiwana - serwer nie współpracuje z tą wersją protokołu SIP)", REPORTLEVEL.ERROR),
    CS513(513, "Message Too Large (Błąd serwera: Zbyt duża wiadomość)", REPORTLEVEL.ERROR),

// 6xx: Błąd globalny
    CS600(600, "Busy Everywhere (Błąd globalny: Zajęte wszędzie)", REPORTLEVEL.ERROR),
    CS603(603, "Decline (Błąd globalny: Odrzuć)", REPORTLEVEL.ERROR),
    CS604(604, "Does Not Exist Anywhere (Błąd globalny: Nigdzie nie istnieje)", REPORTLEVEL.ERROR),
    CS606(606, "Not Acceptable (Błąd globalny: Nie do przyjęcia)", REPORTLEVEL.ERROR);

    /**
     * Matched by getStatus. Each code in the list is distinct, so at most one constant matches a
     * given number.
     */
    private int code;
    /**
     * Not final: updateLocale overwrites it, so toString and getStatus return the text from the
     * last locale change.
     */
    private String status;
    /**
     * Fixed at construction and never localized, unlike the status text.
     */
    private REPORTLEVEL level;

    CODESTATUSES(int code, String status, REPORTLEVEL level) {
        this.code = code;
        this.status = status;
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public REPORTLEVEL getLevel() {
        return level;
    }

    /**
     * Linear scan over values() that returns the first constant whose code equals the argument.
     * For example, getStatus(486) returns CS486's text, while a code with no constant, such as
     * 499, returns an empty string rather than null.
     */
    public static String getStatus(int code)
    {
        for (CODESTATUSES item : values())
            if (item.getCode() == code)
                return item.toString();

        return "";
    }

    @Override
    public String toString()
    {
        return status;
    }

    /**
     * Looks each constant up by its name, for example "CS404", and stores whatever
     * I18UIManager.getString returns. The second argument is the current text, which after the
     * first change is already a localized one, not the built-in text.
     */
    private static void updateLocale()
    {
        for (CODESTATUSES item : values())
        {
            String value = I18UIManager.getString(item.name(), item.status);
            item.status = value;
        }
    }
    
    /**
     * Each call adds a separate listener object. Until the first call, no lookup is made and the
     * built-in texts stay in use.
     */
    public static void registerI18UIManagerListener()
    {
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                // Refreshes every status text on each locale event.
                updateLocale();
            }
        });            
    }
    
}
