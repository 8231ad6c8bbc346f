/*
 * Maps numeric blocking-event ids to display labels, starting from built-in Polish text and
 * swapping in translations when the locale listener fires.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;

public enum BLOCKINGTYPES {
    
    REGS_NOUSER("autoryzacje do nieistniejących kont"),
    REGS_AUTH("błędne hasła do kont"),
    SYNTAX("ramki z błędem składni");

    private String desc;

    private BLOCKINGTYPES(String desc) {
        this.desc = desc;
    }

    /**
     * The id is the declaration order: 0 gives REGS_NOUSER, 2 gives SYNTAX, and any id outside
     * 0..2 gives null.
     */
    public static BLOCKINGTYPES getById(int id) {
        if (id >= 0 && id < BLOCKINGTYPES.values().length) {
            return BLOCKINGTYPES.values()[id];
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return desc;
    }
    
    /**
     * Looks each constant up by its name with the current label as the default, so a missing key
     * keeps whatever label was shown before.
     */
    private static void updateLocale() {
        for (BLOCKINGTYPES item : BLOCKINGTYPES.values()) {
            String value = I18UIManager.getString(item.name(), item.desc);
            item.desc = value;
        }
    }
    
    /**
     * Labels stay in their built-in text until this has been called and the manager notifies its
     * listeners.
     */
    public static void registerI18UIManagerListener() {
        I18UIManager.Instance().addI18UIManagerListener(evt -> BLOCKINGTYPES.updateLocale());
    }
}
