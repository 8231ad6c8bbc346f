/*
 * Carries one extension's position in the model's extension list, its number and its description
 * for the groups view.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

public class ExtensionData
{
    public int idx;
    public String number;
    public String desc;

    public ExtensionData(int idx, String number, String desc) {
        this.idx = idx;
        this.number = number;
        this.desc = desc;
    }
}
