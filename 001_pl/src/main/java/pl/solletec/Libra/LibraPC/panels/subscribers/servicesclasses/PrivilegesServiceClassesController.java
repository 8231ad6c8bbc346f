/*
 * Backs the panel that lists extension service classes, editing the class list held by the model
 * from PbxModel.Instance(). The add, remove and duplicate requests report success by returning
 * true, and on success they rebuild a list of names with usage counts and push it to the view.
 * Usage is found by matching each extension's service-class index against a class's position in
 * the list, so a class's position doubles as its id. The view is only set by the constructor, and
 * refreshServiceClasses calls it directly, so it must be non-null before any request that
 * refreshes.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionServicesClass;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.ExtensionServicesClass;

/**
 * Controller of Subscriber Service Classes panel
 */
public class PrivilegesServiceClassesController
{
    /**
     * Receives every rebuilt name and count list; it stays null if the constructor is given null.
     */
    private IPrivilegesServiceClassesView view = null;
    /**
     * Taken from PbxModel.Instance(), the same call the mode and class controllers use, so changes
     * here go to whatever model that call returns.
     */
    private IPbxModel model = PbxModel.Instance();

    /**
     * Operations on Extension services class quantity
     */
    public static class ExtensionServiceData
    {
        /**
         * The class name as it stood in the model when the list was rebuilt; later renames do not
         * reach this object.
         */
        private String name = null;
        /**
         * Number of extensions whose service-class index equals this entry's position in the list
         * at rebuild time, for example 3 when three extensions hold index 2 and this is entry 2.
         */
        private Integer count;

        public Integer getCount()
        {
            return count;
        }

        public void setCount(Integer count)
        {
            this.count = count;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ExtensionServiceData(String name, Integer count)
        {
            this.name = name;
            this.count = count;
        }
    }

    /**
     * Remove service class repuaest
     * 
     * @param changeClassName - class name
     * @return - true if removed
     */
    public boolean removeServiceRequest(String changeClassName)
    {
        // The class is looked up by name and the result goes straight to the model's removal call,
        // whose boolean alone decides whether the view is rebuilt.
        ExtensionServicesClass extensionServicesClass = model.getExtensionServicesClasses()
                                                             .getByClassName(changeClassName);
        boolean rVal = model.removeExtensionServicesClass(extensionServicesClass);

        if (rVal)
        {
            // Counts are keyed by list position, so they are recomputed from scratch rather than
            // adjusted.
            refreshServiceClasses();
        }

        return rVal;
    }

    /**
     * Service class addition
     * 
     * @param newName - New Class name
     * @return true if successfull
     */
    public boolean addServiceRequest(String newName)
    {
        // Whether the add succeeds, for example with a name already in use, is up to the class
        // collection; only its boolean is used here.
        boolean rVal = model.getExtensionServicesClasses().add(new ExtensionServicesClass(newName));

        if (rVal)
        {
            refreshServiceClasses();
        }

        return rVal;
    }

    /**
     * Request service class name change
     * 
     * @param oldName - old name
     * @param newName - new name
     * @return success
     */
    public boolean changeServiceNameRequest(String oldName, String newName)
    {
        // Both lookups use the names exactly as given; the new name is trimmed only when it is
        // stored.
        IExtensionServicesClass newextensionServicesClass = model.getExtensionServicesClasses()
                                                                 .getByClassName(newName);
        IExtensionServicesClass oldextensionServicesClass = model.getExtensionServicesClasses()
                                                                 .getByClassName(oldName);

        // The rename goes ahead only when no class already holds the new name. On success the view
        // is not rebuilt, because the panel already shows the typed name.
        if (newextensionServicesClass == null)
        {
            oldextensionServicesClass.setName(newName.trim());
            return true;
        }

        // On rejection the list is rebuilt so the view drops the name it was showing and returns
        // to the model's names.
        refreshServiceClasses();
        return false;
    }

    /**
     * Refresh request
     * 
     * @return true if OK
     */
    public boolean refreshServiceClassesRequest()
    {
        refreshServiceClasses();
        return true;
    }

    /**
     * Duplicate service request
     * 
     * @param title
     * @param classid
     * @return true if OK
     */
    public boolean duplicateServiceClassRequest(String title, int classid)
    {
        // remove last character until byte length <= 31

        try
        {
            // Characters are cut from the end until the UTF-8 form fits in 31 bytes, and trailing
            // spaces are trimmed after each cut. For example, a title of 20 two-byte characters
            // (40 bytes) loses 5 characters and ends at 15 characters, or 30 bytes.
            while (title.getBytes("UTF-8").length > 31)
            {
                title = title.substring(0, title.length() - 1).trim();
            }
        }
        catch (UnsupportedEncodingException ex)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // does, nothing is added and false is returned.
            Logger.getLogger(PrivilegesServiceClassesController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

        // The copy is created under the shortened title, so its name can differ from what the
        // caller passed.
        boolean rVal = model.getExtensionServicesClasses().add(new ExtensionServicesClass(title));

        if (rVal)
        {
            // The new class is taken to be the last entry, which holds only if add appends to the
            // end.
            int index = model.getExtensionServicesClasses().size() - 1;

            // Each of the 6 operation modes is copied value by value from the class at position
            // classid. Only the settings named below are carried over; any other setting of
            // ServicesData keeps whatever the new class starts with.
            for (int i = 0; i < 6; i++)
            {
                model.getExtensionServicesClasses().get(index).getServicesData(i).setBookConnect(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getBookConnect());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setBreakByOntryOnThird(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getBreakByOntryOnThird());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setCallToSpeakerUp(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getCallToSpeakerUp());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setChangeMode(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getChangeMode());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setEntryOnThird(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getEntryOnThird());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setGetDuringRinging(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getGetDuringRinging());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setGetRing(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getGetRing());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setHold(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getHold());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setMakeConnect(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getMakeConnect());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setMoveRing(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getMoveRing());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setOffering(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getOffering());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferExternal(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferExternal());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferIncoming(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferIncoming());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferInternal(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferInternal());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransferOutgoing(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransferOutgoing());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setTransitNumber(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getTransitNumber());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setWakeUp(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getWakeUp());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setControlIO(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getControlIO());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingModeCoIn(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingModeCoIn());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingModeCoOut(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingModeCoOut());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingModeInt(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingModeInt());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setConfRoomReservation(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getConfRoomReservation());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setConfRoomHandoff(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getConfRoomHandoff());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setRecordingForbidden(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getRecordingForbidden());
                model.getExtensionServicesClasses().get(index).getServicesData(i).setPabxPrgMode(
                        model.getExtensionServicesClasses().get(classid).getServicesData(i).getPabxPrgMode());
            }

            // The list is rebuilt only after every mode has been copied, so the view never shows a
            // half-filled copy.
            refreshServiceClasses();
        }

        return rVal;
    }

    /**
     * Find Extensions that uses given class
     * @param classid - id of the class
     * @return information about assigned extensions
     */
    public String usageClassRequest(int classid)
    {
        // Returns an empty string when no extension uses the class.
        String ans = "";
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < model.getExtensions().size(); i++)
        {
            // classid is a position in the class list, the same value each extension stores as its
            // service-class index.
            if (model.getExtensions().get(i).getExtensionServicesClassIdx() == classid)
            {
                list.add(model.getExtensions().get(i).getNumber());
            }
        }

        // The sort compares strings, not numbers, so "100" comes before "20".
        Collections.sort(list);

        for (String str : list)
        {
            // Each number is followed by a comma and a newline. For extensions 20 and 100 this
            // builds "100,\n20,\n".
            ans += str + ",\n";
        }

        if (ans.isEmpty())
        {
            return ans;
        }

        // The last two characters, the trailing ",\n", are dropped, so the example above becomes
        // "100,\n20".
        return ans.substring(0, ans.length() - 2);
    }

    /**
     * Can add service class (size < 64)
     * @return true if can
     */
    public boolean canAddRequest()
    {
        // The limit is 64 classes. The add and duplicate requests do not call this method, so the
        // limit holds only where a caller checks it first.
        return model.getExtensionServicesClasses().size() < 64;
    }

    /**
     * Services class refresh
     */
    private void refreshServiceClasses()
    {
        // Rebuilt from scratch on every call, so the view never keeps entries from an earlier
        // list.
        ArrayList<ExtensionServiceData> data = new ArrayList<ExtensionServiceData>();

        // Each class position is compared against every extension, so the work grows with classes
        // times extensions.
        for (int i = 0; i < model.getExtensionServicesClasses().size(); i++)
        {
            int count = 0;

            for (int j = 0; j < model.getExtensions().size(); j++)
            {
                // Position i is the id being matched. With 3 classes and extensions holding
                // indexes 0, 2 and 2, the counts come out as 1, 0 and 2.
                if (i == model.getExtensions().get(j).getExtensionServicesClassIdx())
                {
                    count++;
                }
            }

            data.add(new ExtensionServiceData(model.getExtensionServicesClasses().get(i).getName(), count));
        }

        // The view receives a new list every time.
        view.updateExtensionServiceClasses(data);
    }

    /**
     * Constructor
     * @param view - view that controller refers
     */
    public PrivilegesServiceClassesController(IPrivilegesServiceClassesView view)
    {
        // Nothing is pushed here, so the panel must call refreshServiceClassesRequest to get its
        // first list.
        this.view = view;
    }

    /**
     * Interface of the Controlled view
     */
    public interface IPrivilegesServiceClassesView
    {
        /**
         * Service class name updated
         * 
         * @param classData - name + number of extensions
         */
        public void updateExtensionServiceClasses(ArrayList<ExtensionServiceData> classData);
    }
}
