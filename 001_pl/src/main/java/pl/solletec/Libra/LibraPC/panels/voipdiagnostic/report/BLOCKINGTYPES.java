/*
 * Turns numeric blocking-reason ids into display texts: getById picks a constant by its position,
 * and toString returns a text that is rewritten in place on each locale change once
 * registerI18UIManagerListener has run.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum BLOCKINGTYPES {
    REGS_NOUSER("autoryzacje do nieistniejących kont"),
    REGS_AUTH("błędne hasła do kont"),
    SYNTAX("ramki z błędem składni");

    private String desc;

    BLOCKINGTYPES(String desc) {
        this.desc = desc;
    }

    /**
     * Example: getById(1) gives REGS_AUTH, while 3 or -1 gives null, so reordering the constants
     * changes what each id means.
     */
    public static BLOCKINGTYPES getById(int id)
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
        for (BLOCKINGTYPES item : values())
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
