/*
 * Maps link-mode ids to fixed English texts by constant position. Unlike the sibling enums it has
 * no locale listener, so its texts never change.
 */
package pl.solletec.Libra.LibraPC.panels.voipdiagnostic.report;

public enum LINKMODES
{
    NO_LINK("No Link"),
    HD_10("10Mb/s Half Duplex"),
    FD_10("10Mb/s Full Duplex"),
    HD_100("100Mb/s Half Duplex"),
    FD_100("100Mb/s Full Duplex");
    
    private String desc;
    
    LINKMODES(String desc)
    {
        this.desc = desc;
    }
    
    /**
     * Example: getById(4) gives FD_100, while 5 or -1 gives null.
     */
    public static LINKMODES getById(int id)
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
    
}
