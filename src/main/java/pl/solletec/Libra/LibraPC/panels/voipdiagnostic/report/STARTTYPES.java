/*
 * Maps the two start kinds, BOOT and RELOAD, to display texts by position. The texts are localized
 * in place after registerI18UIManagerListener runs.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum STARTTYPES {
    BOOT("centrali/karty VoIP"),
    RELOAD("stosu VoIP");
    
    private String desc;
    
    STARTTYPES(String desc)
    {
        this.desc = desc;
    }
    
    /**
     * Only 0 (BOOT) and 1 (RELOAD) are valid; any other id, including negative ones, gives null.
     */
    public static STARTTYPES getById(int id)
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
        for (STARTTYPES item : values())
        {
            // Keyed by the constant name, with the current and possibly already localized text
            // passed along.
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
