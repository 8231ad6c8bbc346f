/*
 * Handles requests from a traffic-class view by editing the shared PBX model (renaming, adding,
 * duplicating and removing extension traffic classes) and by reporting which extensions and remote
 * systems use a class. Extensions refer to a class by its position in the model's class list, not
 * by name, so list order matters and removal has to shift those positions. After each successful
 * change, refreshTrafficClasses rebuilds one row per class with its name and the number of
 * extensions pointing at it, and pushes the whole list to the view.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.trafficclasses;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.toolbox.StringToolbox;

public class PrivilegesTrafficClassesController {
    
    /**
     * One row handed to the view: a class name and how many extensions currently hold that class's
     * list index.
     */
    public static class ExtensionTrafficData {
        private String name = null;
        private Integer count;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ExtensionTrafficData(String name, Integer count) {
            this.name = name;
            this.count = count;
        }
    }
    
    /**
     * Receives the complete rebuilt list on every refresh, never a partial update.
     */
    public interface IPrivilegesTrafficClassesView {
        public void updateExtensionTrafficClasses( 
            ArrayList<ExtensionTrafficData> data );
    }
    
    private IPrivilegesTrafficClassesView view = null;    
    /**
     * Every method reads and writes the model obtained here from PbxModel.Instance().
     */
    private final IPbxModel model = PbxModel.Instance();
    
    public PrivilegesTrafficClassesController(IPrivilegesTrafficClassesView view) {
        this.view = view;
    }
    
    /**
     * Renames only when no class already carries newname, and oldname must name an existing class.
     * The clash check uses newname as given, but the stored name is trimmed. On a clash nothing
     * changes; the refresh resends the model's names so the view drops the rejected edit, and
     * false is returned.
     */
    public boolean changeTrafficClassNameRequest(String oldname, String newname) {        
        
        IExtensionTrafficClass newclass = model.getExtensionTrafficClasses().getByClassName(newname);
        IExtensionTrafficClass oldclass = model.getExtensionTrafficClasses().getByClassName(oldname);
        if( newclass == null ) {
            oldclass.setName(newname.trim());     
            return true;
        }
        else {
            refreshTrafficClasses();
            return false;
        }
    }
    
    /**
     * The view is refreshed only when the model's add reports success. Any limit or duplicate
     * check is left to that add, not to this method.
     */
    public boolean addTrafficClassRequest(String name) {
        boolean rVal = 
            model.getExtensionTrafficClasses(). 
                add(new ExtensionTrafficClass(name));
        if( rVal ) {
            refreshTrafficClasses();
        }
        
        return rVal;
    }
    
    public boolean duplicateTrafficClassRequest(String name, int classid) {
        // Each pass drops the last character and then trims, so one pass can remove several bytes.
        // For example, a 32-character ASCII name (32 bytes) loses one character and ends at 31
        // bytes, while a name ending in a two-byte character loses two bytes in one pass.
        try {
            // shorten the name until its UTF-8 form fits in 31 bytes
            while(name.getBytes("UTF-8").length > 31)
             name = name.substring(0, name.length() - 1).trim();
        } catch (UnsupportedEncodingException ex) {
            // Every Java platform must support UTF-8, so this branch is only a formal requirement
            // of getBytes. It returns false without adding anything.
            Logger.getLogger(PrivilegesTrafficClassesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        
        boolean rVal =model.getExtensionTrafficClasses().
                add(new ExtensionTrafficClass(name));
        if(rVal)
        {
            // This relies on add appending the new class at the end of the list, so the copy
            // target is the last index. classid must be a valid index into the same list.
            int index = model.getExtensionTrafficClasses().size() - 1;
            
            // Each class holds six traffic-data entries, indices 0 to 5. Every listed field is
            // copied from the same slot of the source class into the matching slot of the new
            // class.
            for(int i=0; i<6; i++)
            {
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
                
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setInterceptGroup_id(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getInterceptGroup_id());
                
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
                
                model.getExtensionTrafficClasses().get(index).getTrafficData(i).setSubscribersTrafficClassType(
                        model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getSubscribersTrafficClassType());
                
                // Group ids are copied element by element into a fresh Integer array rather than
                // handed over as the source's list. When the source slot has no groups,
                // setGroups_id is not called and the new class keeps whatever its constructor set.
                Integer[] groups = new Integer[model.getExtensionTrafficClasses().get(classid).
                        getTrafficData(i).getGroups_id().size()];
                
                if(model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().size() > 0)
                {
                    for(int j=0; j<model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().size();j++)
                    {
                       groups[j] = model.getExtensionTrafficClasses().get(classid).getTrafficData(i).getGroups_id().get(j);
                    }
                
                    model.getExtensionTrafficClasses().get(index).getTrafficData(i).setGroups_id(groups);
                }    
            }
            
            // The refresh runs once, after all six slots are copied, so the view sees the finished
            // duplicate, normally with a count of 0.
            refreshTrafficClasses();
        }
        return rVal;
    }
    
    /**
     * Removes a class by name and then renumbers every extension whose stored class index is at or
     * above the removed position. With id 2, an extension at index 5 moves to 4, and one at 2
     * moves to 1.
     */
    public boolean removeTrafficClassRequest(String name) {
        ExtensionTrafficClass extensionTrafficClass = 
            model.getExtensionTrafficClasses().getByClassName(name);
        // The index must be read before remove, because afterwards the name no longer resolves to
        // this position.
        int id = model.getExtensionTrafficClasses().getIdxByClassName(name);
        boolean rVal = 
            model.getExtensionTrafficClasses().remove(extensionTrafficClass);
        
        if( rVal ) {
            IExtensions extensions = model.getExtensions();
            for( int i = 0; i < extensions.size(); i++ ) {
                // The comparison is >=, so extensions that used the removed class are decremented
                // as well, not only those above it.
                if( extensions.get(i).getExtensionTrafficClassIdx() >= id ) 
                {
                    int idx = 
                            extensions.get(i).getExtensionTrafficClassIdx() - 1;
                    extensions.get(i).setExtensionTrafficClassIdx(idx);
                }
            }
            refreshTrafficClasses();
        }
        return rVal;
    }
    
    /**
     * Lets the view ask for a fresh snapshot without changing the model. It always returns true.
     */
    public boolean refreshTrafficClassesRequest() {
        refreshTrafficClasses();
        return true;
    }
    
    /**
     * Builds a human-readable usage list for the class at index classid. Extensions holding that
     * index come first, then remote systems that name it in any of their four class slots. Entries
     * are joined with ",\n", and an empty string means nothing uses the class.
     */
    public String usageClassRequest(int classid)
    {
        String ans = "";
        
        
        ArrayList<String> list= new ArrayList<String>();
        
        for(int i = 0 ; i < model.getExtensions().size(); i++)
        {
            if(model.getExtensions().get(i).getExtensionTrafficClassIdx()==classid)
            {
                // The label comes from the UI resources, with "Abonent" as the fallback, followed
                // by the extension number.
                list.add( I18UIManager.getString("EXT_IN_USE", "Abonent") + " " + model.getExtensions().get(i).getNumber());
                
            }
        }
        // The sort is plain string order, so "Abonent 101" comes before "Abonent 20". Extensions
        // and PBX entries are sorted separately and never mixed.
        Collections.sort(list);
        for( String str : list )
        {
            ans += str + ",\n";
        }
        
        // The list is reused for remote systems, so it must be cleared before the second pass to
        // avoid listing extensions twice.
        list.clear();
        
        for(int i = 0 ; i < model.getLinking().remoteSystems.size(); i++)
        {
            if(model.getLinking().remoteSystems.get(i).subscribersTrafficClassType1_id == classid ||
               model.getLinking().remoteSystems.get(i).subscribersTrafficClassType2_id == classid||
               model.getLinking().remoteSystems.get(i).subscribersTrafficClassType3_id == classid||
               model.getLinking().remoteSystems.get(i).subscribersTrafficClassType4_id == classid )
            {
                // Remote systems are numbered from 1 by their list position, so the system at
                // position 0 shows as "PBX 1" with the fallback label.
                list.add( I18UIManager.getString("PBX_IN_USE", "PBX") + " " + String.valueOf((i+1)));
            } 
        }
        Collections.sort(list);
        for( String str : list )
        {
            ans += str + ",\n";
        }
        
        if( !StringToolbox.isEmptyOrNull(ans) )
        {
            // Removes the final ",\n" separator (two characters) left by the loops. For example,
            // "Abonent 20,\n" becomes "Abonent 20".
            ans = ans.substring(0, ans.length() - 2);
        }
                      
        return ans;
    }
    
    /**
     * Allows new classes only while fewer than 64 exist. With 63 classes it returns true, and with
     * 64 it returns false.
     */
    public boolean canAddRequest() {
        return model.getExtensionTrafficClasses().size() < 64;
    }
    
    /**
     * Produces one row per class in list order, so row i matches class index i. Each class is
     * counted with a full scan of all extensions, which costs classes × extensions comparisons.
     * For example, if three extensions hold index 0, row 0 gets count 3.
     */
    private void refreshTrafficClasses() {
        IExtensions extensions = model.getExtensions();
        IExtensionsTrafficClasses extensionsTrafficClasses = 
                model.getExtensionTrafficClasses();
        ArrayList<ExtensionTrafficData> data = new ArrayList<ExtensionTrafficData>();
        
        for( int i = 0 ; i < extensionsTrafficClasses.size(); i++ ) {
            int count = 0;
            for( int j = 0 ; j < extensions.size(); j++ ) {
                if( i == extensions.get(j).getExtensionTrafficClassIdx() ) {
                    count++;
                }
            }
            data.add(new ExtensionTrafficData(
                extensionsTrafficClasses.get(i).getName(), count));
        }
        
        // The view gets a new list on each call, so it can replace its previous rows outright.
        view.updateExtensionTrafficClasses(data);
    }
}
