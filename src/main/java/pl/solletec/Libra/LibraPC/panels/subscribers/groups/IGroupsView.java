/*
 * Callbacks a groups panel implements to receive number-keyed extension pairs and the current
 * groups.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.toolbox.Pair;

public interface IGroupsView
{
    public void updateExtensions( ArrayList<Pair<String, ExtensionData>> extensions );
    public void updateGroupsView( ArrayList<GroupData> groups );
}
