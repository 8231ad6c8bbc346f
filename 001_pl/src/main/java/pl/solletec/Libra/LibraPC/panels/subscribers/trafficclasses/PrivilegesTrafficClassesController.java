/*
 * Connects a traffic-class editing view to the shared PBX model. Rename, add, duplicate and remove
 * requests change the model's list of extension traffic classes, and most of them then rebuild a
 * list of class names with usage counts and push it to the view. Extensions point at their traffic
 * class by its position in that list, so removing a class also shifts the stored positions of the
 * extensions. The view passed to the constructor is what every refresh writes to.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;

public class PrivilegesTrafficClassesController {

    /**
     * Set only by the constructor; refreshTrafficClasses calls it on each refresh, so it must not
     * be null by then.
     */
    private IPrivilegesTrafficClassesView view=null;
    /**
     * The model singleton is fetched when the controller is created and is shared with the rest of
     * the program, so changes made here are seen everywhere.
     */
    private IPbxModel model=PbxModel.Instance();

    /**
     * One row for the view: a class name and how many extensions have a class index equal to that
     * class's position in the list.
     */
    public static class ExtensionTrafficData {
        private String name=null;
        private Integer count;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count=count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name=name;
        }

        public ExtensionTrafficData(String name, Integer count) {
            this.name=name;
            this.count=count;
        }
    }

    /**
     * Receives the whole rebuilt list on each refresh, in the same order as the model's class
     * list.
     */
    public interface IPrivilegesTrafficClassesView {
        public void updateExtensionTrafficClasses(ArrayList<ExtensionTrafficData> data);
    }

    /**
     * Renames only when no class is already found under newname; the stored name is trimmed, but
     * the lookup uses newname as given. On a name clash it refreshes the view so the edited name
     * is replaced by the model's, and returns false. The success path does not refresh.
     */
    public boolean changeTrafficClassNameRequest(String oldname, String newname) {
        IExtensionTrafficClass newclass=model.getExtensionTrafficClasses().getByClassName(newname);
        IExtensionTrafficClass oldclass=model.getExtensionTrafficClasses().getByClassName(oldname);

        if(newclass==null) {
            oldclass.setName(newname.trim());
            return true;
        }
        refreshTrafficClasses();
        return false;
    }

    /**
     * Returns whether the model accepted the new class; the view is refreshed only when it did.
     */
    public boolean addTrafficClassRequest(String name) {
        boolean rVal=model.getExtensionTrafficClasses().add(new ExtensionTrafficClass(name));
        if(rVal)
            refreshTrafficClasses();
        return rVal;
    }

    /**
     * Creates a copy of the class at position classid under a new name. The name is shortened
     * first, then the new class is added, and the six traffic-data slots of the source are copied
     * field by field into it.
     */
    public boolean duplicateTrafficClassRequest(String name, int classid) {

        int index;
        try {

            // Counts UTF-8 bytes, not characters. A 33-letter ASCII name loses two characters to
            // reach 31 bytes, while a character such as "ł" counts as two bytes. Trimming after
            // each cut also drops trailing spaces left behind.
            while(name.getBytes("UTF-8").length>31) {
                name=name.substring(0, name.length()-1).trim();
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(PrivilegesTrafficClassesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        boolean rVal=model.getExtensionTrafficClasses().add(new ExtensionTrafficClass(name));
        if(rVal) {
            // The new class is taken to be the last entry, so size minus one is its position. This
            // relies on add appending at the end.
            index=model.getExtensionTrafficClasses().size()-1;

            // Slots 0 to 5 are copied one by one; each setter receives the source class's value
            // for the same slot.
            for (int i = 0; i < 6; ++i) {
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setAcm_announcement_id(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getAcm_announcement_id());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setAcm_id(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getAcm_id());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setAcm_number(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getAcm_number());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setAcm_time(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getAcm_time());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setAdtable_id(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getAdtable_id());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setAutocolock(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getAutocolock());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setClip_fsk_datatime(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getClip_fsk_datatime());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setClip_fsk_desc(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getClip_fsk_desc());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setClip_fsk_number(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getClip_fsk_number());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setClip_prefix(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getClip_prefix());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setConcreteCO(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getConcreteCO());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroupCO0(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroupCO0());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroupCO1(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroupCO1());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroupCO2(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroupCO2());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroupCO3(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroupCO3());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroupCO4(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroupCO4());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLcrConcreteCO(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLcrConcreteCO());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLcrGroupCO0(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLcrGroupCO0());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLcrGroupCO1(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLcrGroupCO1());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLcrGroupCO2(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLcrGroupCO2());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLcrGroupCO3(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLcrGroupCO3());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLcrGroupCO4(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLcrGroupCO4());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setInterceptgww_id(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getInterceptgww_id());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLimittimein(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLimittimein());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setLimittimeout(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getLimittimeout());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setTarrif_incoming(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getTarrif_incoming());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setTarrif_internal(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getTarrif_internal());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setTarrif_outgoing(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getTarrif_outgoing());
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setTrunkRoundRobin(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getTrunkRoundRobin());
                // The source group list is copied element by element into a new array. When the
                // list is empty, setGroups_id is not called and the new class keeps whatever
                // groups it was created with.
                Integer[] groups = new Integer[model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().size()];
                if(model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().size()>0) {
                    for (int j = 0; j < model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().size(); ++j) {
                        groups[j] = (Integer) model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().get(j);
                    }
                    model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroups_id(groups);
                }

            }
            // A single refresh after all slots are copied, so the view sees the finished
            // duplicate.
            refreshTrafficClasses();
        }

        return rVal;
    }

    /**
     * The class and its position are both looked up before removal, because the position is needed
     * afterwards to renumber extensions.
     */
    public boolean removeTrafficClassRequest(String name) {
        ExtensionTrafficClass extensionTrafficClass=model.getExtensionTrafficClasses().getByClassName(name);
        int id=model.getExtensionTrafficClasses().getIdxByClassName(name);
        boolean rVal=model.getExtensionTrafficClasses().remove(extensionTrafficClass);

        if(rVal) {
            IExtensions extensions=model.getExtensions();
            for(int i=0;i<extensions.size();i++) {
                // Every extension at or above the removed position moves down by one. Example,
                // removing position 2: an extension on 3 becomes 2, and one that was on 2 itself
                // becomes 1.
                if(extensions.get(i).getExtensionTrafficClassIdx()>=id) {
                    int idx=extensions.get(i).getExtensionTrafficClassIdx()-1;
                    extensions.get(i).setExtensionTrafficClassIdx(idx);
                }
            }
            refreshTrafficClasses();
        }
        return rVal;
    }

    public boolean refreshTrafficClassesRequest() {
        refreshTrafficClasses();
        return true;
    }

    /**
     * Builds a comma-and-newline separated list of the numbers of the extensions assigned to class
     * position classid.
     */
    public String usageClassRequest(int classid) {
        String ans="";

        ArrayList<String> list=new ArrayList<String>();

        for(int i=0;i<model.getExtensions().size();i++) {
            if(model.getExtensions().get(i).getExtensionTrafficClassIdx()==classid)
                list.add(model.getExtensions().get(i).getNumber());
        }
        // This is a string sort, so "101" comes before "12".
        Collections.sort(list);
        for(String str : list) {
            ans+=str+",\n";
        }

        // With no matching extensions the empty string is returned as is.
        if(ans.isEmpty())
            return ans;
        // Removes the final ",\n". Example: "101,\n12,\n" becomes "101,\n12".
        return ans.substring(0, ans.length()-2);
    }

    /**
     * Limits the list to 64 classes. addTrafficClassRequest and duplicateTrafficClassRequest do
     * not check this themselves, so callers are expected to ask first.
     */
    public boolean canAddRequest() {
        return model.getExtensionTrafficClasses().size()<64;
    }

    /**
     * Counts, for each class position i, the extensions whose class index equals i; this takes
     * classes times extensions steps. An extension whose index matches no position is not counted
     * anywhere.
     */
    private void refreshTrafficClasses() {

        IExtensions extensions=model.getExtensions();
        IExtensionsTrafficClasses extensionsTrafficClasses=model.getExtensionTrafficClasses();

        ArrayList<ExtensionTrafficData> data=new ArrayList<ExtensionTrafficData>();

        for(int i=0;i<extensionsTrafficClasses.size();i++) {
            int count=0;
            for(int j=0;j<extensions.size();j++) {
                if(i==extensions.get(j).getExtensionTrafficClassIdx())
                    count++;
            }
            data.add(new ExtensionTrafficData(extensionsTrafficClasses.get(i).getName(), count));
        }
        view.updateExtensionTrafficClasses(data);
    }

    /**
     * The view must be the component that will receive updateExtensionTrafficClasses calls.
     */
    public PrivilegesTrafficClassesController(IPrivilegesTrafficClassesView view) {
        this.view=view;
    }
}
