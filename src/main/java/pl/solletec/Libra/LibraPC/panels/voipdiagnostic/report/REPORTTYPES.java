/*
 * Lists the kinds of diagnostic report entries with their display texts. Entries are chosen by
 * position through getById and localized in place once registerI18UIManagerListener has run.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum REPORTTYPES
{
    START("Restart"),
    ACC_STATUS("Status konta"),
    MAC_COLLISION("Kolizja adresu MAC"),
    IP_COLLISION("Kolizja adresu IP"),
    /**
     * Several texts hold format specifiers, so toString returns a pattern. GATEWAY, DNS,
     * PUBLIC_IP, PORT_FORWARDING and PORT_BLOCKING take one %s, LINK_SPEED takes two %d values,
     * and CALLS_TEST takes a %s followed by a %d.
     */
    GATEWAY("Test %s poprawności adresu bramki sieciowej"),
    DNS("Test %s dostępności adresu DNS"),
    BLOCKING("Blokowanie adresu IP"),
    CALL_ERROR("Nieudane połączenie dla konta"),
    PUBLIC_IP("Test %s publicznego adresu IP"),
    PORT_FORWARDING("Test przekierowania portu %s"),
    LINK_SPEED("Test szybkości łącza internetowego: odbieranie %d kB/s, wysyłanie %d kB/s"),
    PORT_BLOCKING("Test zablokowania portu %s"),
    CALLS_TEST("Test gwarantowania zestawienia połączenia %s: %d"),
    LINK_MODE("Link mode: ");
    
    private String desc;
    
    REPORTTYPES(String desc)
    {
        this.desc = desc;
    }
    
    /**
     * Ids follow declaration order: getById(0) is START, getById(13) is LINK_MODE, and 14 gives
     * null.
     */
    public static REPORTTYPES getById(int id)
    {
        if (id >= 0 && id < values().length)
            return values()[id];
        else
            return null;
    }
    
    @Override
    public String toString()
    {
        return desc;
    }

    private static void updateLocale()
    {
        for (REPORTTYPES item : values())
        {
            // The localized text replaces the whole pattern, specifiers included.
            String value = I18UIManager.getString(item.name(), item.desc);
            item.desc = value;
        }
    }
    
    public static void registerI18UIManagerListener()
    {
        I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener() {

            @Override
            public void localeChanged(I18UIManager.LocaleEvent evt) {
                updateLocale();
            }
        });            
    }
    
}
