/*
 * Maps mode ids to display texts, which are refreshed in place on locale changes once
 * registerI18UIManagerListener has run.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum MODETYPES {
    NONE(""),
    AUTO("automatyczny"),
    MANUAL("manualny"),
    BOTH("automatyczny i manualny");
    
    private String desc;
    
    MODETYPES(String desc)
    {
        this.desc = desc;
    }
    
    /**
     * Unlike the sibling lookups, an out-of-range id falls back to NONE instead of null. So
     * getById(7) or getById(-1) returns NONE, and callers always get a constant.
     */
    public static MODETYPES getById(int id)
    {
        if (id >= 0 && id < values().length)
            return values()[id];
        else
            return NONE;
    }
    
    @Override
    public String toString()
    {
        return desc;
    }
    
    private static void updateLocale()
    {
        for (MODETYPES item : values())
        {
            // Keyed by the constant name, for example "BOTH".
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
