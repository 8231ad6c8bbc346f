/*
 * Turns a restart-reason id into a display text by constant position. The texts are replaced in
 * place on each locale change after registerI18UIManagerListener has been called.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum RESTARTREASONS
{
    /**
     * Each built-in text starts with the constant's own ordinal, so for example getById(5) gives
     * PUBLIC_IP, whose text begins with 5. A localized text keeps this prefix only if the lookup
     * returns it.
     */
    BOOT("0 Uruchomienie"),
    CONFIG_RELOAD("1 Zmiana konfiguracji"),
    NO_SPI_COMM("2 Brak komunikacji po SPI"),
    TEST("3 Wywołanie testu diagnostycznego"),
    DHCP("4 Zmiana parametrów DHCP"),
    PUBLIC_IP("5 Zmiana adresu publicznego"),
    CONSOLE("6 Ręczny restart z konsoli"),
    NO_MEMORY("7 Brak pamięci");
    
    private String desc;
    
    RESTARTREASONS(String desc)
    {
        this.desc = desc;
    }
    
    /**
     * Ids outside 0 to 7 give null.
     */
    public static RESTARTREASONS getById(int id)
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
        for (RESTARTREASONS item : values())
        {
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
