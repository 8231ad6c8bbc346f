package pl.solletec.Libra.LibraPC.panels.subscribers.servicesclasses.serviceclass;

import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.PbxMiscController;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.model.LibraPCModel;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;

/**
 * Controller of Subscriber Service Class panel view
 */
public class PrivilegesServiceClassController
{
    /**
     * Assigned only by the constructor, which also runs a first refresh through it.
     */
    private IPrivilegesServiceClassView view = null;
    private IPbxModel model = PbxModel.Instance();
    /**
     * Index of the class in the model list; it has to be moved down when a class before it is
     * removed.
     */
    private int ServiceID;

    /**
     * Request for refresh of OperationModes
     * 
     * @return success
     */
    public boolean refreshOperationModesRequest()
    {
        refreshOperationModes();
        return true;
    }

    /**
     * Remove listeners (none are registered)
     * 
     * @return true if success
     */
    public boolean removeAllListenersRequest()
    {
        return true;
    }

    /**
     * Request about operational mode
     * 
     * @return operational mode
     */
    public int getOpModeRequest()
    {
        // Only an online session reports the live operation mode; in any other app type mode 0 is
        // returned.
        if (LibraPC.getController().getAppType() == LibraPCModel.AppType.ONLINE)
        {
            return PbxMiscController.getCurrentOpMode();
        }

        return 0;
    }

    /**
     * Class id removed - check and update
     * @param id - id of removed class
     * @return true if refresh needed
     */
    public boolean classIdRemovedRequest(int id)
    {
        // Removing an earlier class shifts this one down by one position. If id equals ServiceID,
        // this class itself was removed and the view is closed, later, since the caller is still
        // walking the open tabs.
        if (id == ServiceID)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    view.closeView();
                }
            });
            return false;
        }

        if (id < ServiceID)
        {
            ServiceID--;
            return true;
        }

        return false;
    }

    /**
     * Change class name request
     * 
     * @param name - new class name
     * @return Ok
     */
    public boolean changeClassNameRequest(String name)
    {
        // A change of letter case only is ignored, so "Main" cannot be renamed to "MAIN".
        if (model.getExtensionServicesClasses().get(ServiceID).getName().equalsIgnoreCase(name))
        {
            return true; // No error
        }

        // If name already exist, don't change name and refresh view
        if (model.getExtensionServicesClasses().getByClassName(name) != null)
        {
            // The view is reset to the stored name so it no longer shows the rejected text.
            view.updateServiceClassName(model.getExtensionServicesClasses().get(ServiceID).getName());
            return false;
        }

        // Unlike the rename in the class list controller, the name is stored without trimming.
        model.getExtensionServicesClasses().get(ServiceID).setName(name);
        return true;
    }

    /**
     * Refresh class name request
     */
    public void refreshClassNameRequest()
    {
        view.updateServiceClassName(model.getExtensionServicesClasses().get(ServiceID).getName());
    }

    /**
     * Get Operation modes names from controller
     * 
     * @return array of operation names
     */
    public String[] getOperationModesRequest()
    {
        String[] opmodes = new String[6];

        for (int i = 0; i < 6; i++)
        {
            opmodes[i] = model.getOperationModes().getOperationMode(i).getName();
        }

        return opmodes;
    }

    /**
     * Copy operation mode request from one mode to another
     * 
     * @param idOpModeFrom - from
     * @param idOpModeTo - to
     * @return true if success
     */
    public boolean copyOperationModeRequest(int idOpModeFrom, int idOpModeTo)
    {
        if (idOpModeFrom != idOpModeTo)
        {
            // Any target index of 6 or more means copy to every mode except the source.
            if (idOpModeTo < 6)
            {
                // The same ServicesData object is stored in the target slot, not a copy, unless
                // setServicesData makes one; if it does not, later edits to either mode would
                // change both.
                model.getExtensionServicesClasses().get(ServiceID).setServicesData(idOpModeTo,
                        model.getExtensionServicesClasses().get(ServiceID).getServicesData(idOpModeFrom));
            }
            else
            {
                for (int i = 0; i < 6; i++)
                {
                    if (i != idOpModeFrom)
                    {
                        model.getExtensionServicesClasses().get(ServiceID).setServicesData(i,
                                model.getExtensionServicesClasses().get(ServiceID).getServicesData(idOpModeFrom));
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Forces view to refresh operation modes
     */
    private void refreshOperationModes()
    {
        String[] list = new String[6];

        for (int i = 0; i < 6; i++)
        {
            list[i] = model.getOperationModes().getOperationMode(i).getName();
        }

        view.updateOperationMode(list, ServiceID);
        // Sent with the mode names so the view shows the class name and the tabs together.
        view.updateServiceClassName(model.getExtensionServicesClasses().get(ServiceID).getName());
    }

    /**
     * Constructor
     * 
     * @param view - view that controller correlates with
     * @param classid - service class id
     */
    public PrivilegesServiceClassController(IPrivilegesServiceClassView view, int classid)
    {
        this.view = view;
        this.ServiceID = classid;
        // The view is filled in during construction, so it has to be ready to take updates before
        // this constructor is called.
        refreshOperationModes();
    }

    /**
     * ServiceClassView interface
     * 
     * To support view managemend from controller
     */
    public interface IPrivilegesServiceClassView
    {
        /**
         * Updates tab modes
         * 
         * @param opModes - String array with changed op modes names
         * @param classId - class id
         */
        public void updateOperationMode(String[] opModes, int classId);

        /**
         * Update service name
         * 
         * @param name - service class name to reset view
         */
        public void updateServiceClassName(String name);

        public void closeView();
    }
}
