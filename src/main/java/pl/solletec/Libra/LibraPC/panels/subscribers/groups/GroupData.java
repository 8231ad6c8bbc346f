/*
 * Holds one group's name and its member extension ids, copied into a plain array for the groups
 * view.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

public class GroupData
{
    public String name;
    public int[] subscribersIdxs;

    public GroupData( String name, int[] subscribersIdxs ) {
        this.name = name;
        this.subscribersIdxs = subscribersIdxs;
    }
}
