/*
 * Manages the PBX model's subscriber groups for the groups panel. View requests add, rename and
 * remove groups and toggle membership, and query methods report whether a group is referenced by
 * infoline strategy levels or by traffic classes. refreshGroups pushes the extension list and the
 * group membership to the view. Local extensions and PIN extensions share one combined index
 * space, with local extensions first and PIN extensions offset by the local count.
 * changeExtensionGroupState and refreshGroups both depend on this layout. Groups are addressed by
 * their position in the model's group list, with at most 32 allowed.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.groups;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsGroups;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.trafficdistribution.IStrategy;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionsGroup;
import pl.solletec.Libra.LibraPC.model.pbx.networking.PIN;
import pl.solletec.Libra.LibraPC.model.pbx.trafficdistribution.StrategyLevel;

public class GroupsController {

    /**
     * Row data for the view. subscribers_names actually holds combined indexes into the extension
     * list sent by updateExtensions, not names.
     */
    public class GroupData {
        private String name = null;
        private int[] subscribers_names = null;
        public GroupData(String name) {
            this.name = name;
            this.subscribers_names = null;
        }
        public GroupData(String name, int[] subscribers_names) {
            this.name = name;
            this.subscribers_names = subscribers_names;
        }

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int[] getSubscribers_names() {
            return subscribers_names;
        }
        public void setSubscribers_names(int[] subscribers_names) {
            this.subscribers_names = subscribers_names;
        }
    }

    private IGroupsView view = null;
    private IPbxModel model = PbxModel.Instance();

    public interface IGroupsView {
        public void updateExtensions(ArrayList<String[]> extensions);
        public void updateGroupsView(ArrayList<GroupData> data);
    }

    /**
     * Returns false once 32 groups exist. Otherwise it returns the result of the collection add.
     */
    public boolean addGroupRequest(String name) {

        if (canAddNewGroupRequest()) {
            return model.getExtensionsGroups().add(new ExtensionsGroup(name));
        } else {
            return false;
        }

    }

    /**
     * Only after the model has removed the group are its id references cleared from every traffic
     * class. The (Integer) cast makes List.remove remove that value rather than the element at
     * position gid.
     */
    public boolean removeGroupRequest(int gid) {

        boolean rVal = model.removeExtensionsGroup(gid);
        if (rVal) {
            IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
            for (int i = 0; i < trafficClasses.size(); ++i) {
                for (int j = 0; j < 6; ++j) {
                    trafficClasses.get(i).getTrafficData(j).getGroups_id().remove((Integer) gid);
                }
                trafficClasses.get(i).reIndexTrafficGroupsId(gid);
            }
        }
        return rVal;

    }

    /**
     * No duplicate-name check happens here, because existsGroupNameRequest is the separate check.
     * The method always returns true.
     */
    public boolean changeGroupRequest(int gid, String name) {

        model.getExtensionsGroups().get(gid).setName(name);
        return true;

    }

    /**
     * With 50 local extensions, extensionid 12 maps to subscriber 12 and extensionid 53 maps to
     * PIN subscriber 3. Adding checks for the id first, so membership never holds duplicates.
     */
    public boolean changeExtensionGroupState(Integer extensionid, Integer gid, Boolean state) {

        int EXTCOUNT = model.getExtensions().size();
        IExtensionsGroup group = model.getExtensionsGroups().getById(gid);

        if (state) {
            if (extensionid < EXTCOUNT) {
                if (!group.getSubscribersId().contains(extensionid)) {
                    group.getSubscribersId().add(extensionid);
                }
            } else {
                if (!group.getPinSubscribersId().contains((extensionid - EXTCOUNT))) {
                    group.getPinSubscribersId().add((extensionid - EXTCOUNT));
                }
            }
        } else {
            if (extensionid < EXTCOUNT) {
                // extensionid is an Integer, so this calls remove(Object) and removes the value.
                // The next branch boxes explicitly with Integer.valueOf for the same reason.
                group.getSubscribersId().remove(extensionid);
            } else {
                group.getPinSubscribersId().remove(Integer.valueOf(extensionid - EXTCOUNT));
            }
        }
        return true;

    }

    public boolean refreshGroupsRequest() {

        refreshGroups();
        return true;

    }

    public boolean canAddNewGroupRequest() {

        return (model.getExtensionsGroups().size() < 32);

    }

    /**
     * The comparison ignores case. The group at position gid is excluded so it can keep its own
     * name, and a gid matching no position checks against every group.
     */
    public boolean existsGroupNameRequest(String name, int gid) {

        IExtensionsGroups groups = model.getExtensionsGroups();
        for (int i = 0; i < groups.size(); ++i) {
            if (groups.get(i).getName().equalsIgnoreCase(name) && gid != i) {
                return true;
            }
        }

        return false;

    }

    /**
     * Only local subscribers are counted, so a group with only PIN members is reported as empty.
     */
    public boolean isGroupEmptyRequest(int gid) {

        return !(model.getExtensionsGroups().get(gid).getSubscribersId().size() > 0);

    }

    public boolean isGroupUsedInInfolinesRequest(int gid) {

        for (int i = 0; i < model.getStrategies().size(); ++i) {
            IStrategy infoline = model.getStrategies().get(i);
            for (int j = 0; j < infoline.getStrategyLevels().size(); ++j) {
                StrategyLevel.Dialing dialing = infoline.getStrategyLevels().get(j).getDialing();
                for (Integer id : dialing.cloneExtensionsGroupsIdxs()) {
                    if (gid == id) {
                        return true;
                    }
                }
            }
        }

        return false;

    }

    /**
     * Each match yields "name - label". For example, a group used at levels 0 and 2 of infoline
     * "Support" gives "Support - Poziom startowy" and "Support - Poziom 2" with the default texts.
     * A group repeated within one level is listed once per occurrence.
     */
    public String[] infolinesUsedListRequest(int gid) {

        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < model.getStrategies().size(); ++i) {
            IStrategy infoline = model.getStrategies().get(i);
            for (int j = 0; j < infoline.getStrategyLevels().size(); ++j) {
                for (Integer id : infoline.getStrategyLevels().get(j).getDialing().cloneExtensionsGroupsIdxs()) {
                    if (gid == id) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(infoline.getName()).append(" - ");
                        if (j > 0) {
                            sb.append(I18UIManager.getString("infoline.level", "Poziom")).append(" ");
                            sb.append(j);
                        } else {
                            sb.append(I18UIManager.getString("infoline.startlevel", "Poziom startowy"));
                        }
                        list.add(sb.toString());
                    }
                }
            }
        }

        String[] rVal = new String[list.size()];

        return list.toArray(rVal);

    }

    /**
     * Each traffic class has six traffic data slots, and the group counts as used if any slot
     * lists it.
     */
    public boolean isGroupUsedTrafficClassesRequest(int gid) {

        for (int i = 0; i < model.getExtensionTrafficClasses().size(); ++i) {
            IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
            for (int j = 0; j < 6; ++j) {
                if (traffic.getTrafficData(j).getGroups_id().contains((Integer) gid)) {
                    return true;
                }
            }
        }

        return false;

    }

    public String[] trafficClassesUsedListRequest(int gid) {

        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < model.getExtensionTrafficClasses().size(); ++i) {
            IExtensionTrafficClass traffic = model.getExtensionTrafficClasses().get(i);
            for (int j = 0; j < 6; ++j) {
                if (traffic.getTrafficData(j).getGroups_id().contains((Integer) gid)) {
                    list.add(traffic.getName());
                    // The break lists each traffic class once, even when the group appears in
                    // several of its slots.
                    break;
                }
            }
        }

        String[] rVal = new String[list.size()];

        return list.toArray(rVal);

    }

    /**
     * The extensions are pushed before the groups, because the group rows hold indexes into that
     * list. Local extensions come first, followed by PIN extensions.
     */
    private void refreshGroups() {

        ArrayList<String[]> extensions = new ArrayList<>();
        for (int i = 0; i < model.getExtensions().size(); ++i) {
            extensions.add(new String[]{model.getExtensions().get(i).getNumber(), model.getExtensions().get(i).getName()});
        }
        for (PIN.Extension e : model.getPin().getExtensions()) {
            extensions.add(new String[]{e.getNumber(), e.getDescription()});
        }
        view.updateExtensions(extensions);

        ArrayList<GroupData> data = new ArrayList<>();
        for (int i = 0; i < model.getExtensionsGroups().size(); ++i) {
            String name = model.getExtensionsGroups().get(i).getName();
            // The array is sized to hold local and PIN members together, so both loops fill it
            // exactly.
            int[] subsid = new int[model.getExtensionsGroups().get(i).getSubscribersId().size() + model.getExtensionsGroups().get(i).getPinSubscribersId().size()];
            int subsidIdx = 0;
            for (Integer idx : model.getExtensionsGroups().get(i).getSubscribersId()) {
                subsid[subsidIdx++] = idx;
            }
            // abonenci PIN sa indeksowani za abonentami lokalnymi
            for (Integer idx : model.getExtensionsGroups().get(i).getPinSubscribersId()) {
                subsid[subsidIdx++] = model.getExtensions().size() + idx;
            }
            data.add(new GroupData(name, subsid));
        }
        view.updateGroupsView(data);

    }

    public GroupsController(IGroupsView view) {
        this.view = view;
    }

}
