/*
 * Connects the subscriber privileges view to the shared PBX model singleton, moving data in both
 * directions. On construction, and again on each locale change or explicit refresh, it builds the
 * combo-box name lists and one ExtensionData snapshot per extension, then pushes both to the view
 * in that order. Edits come back through many small change requests that look an extension up by
 * its index (extKey), change it or one of its devices, and return whether anything was changed.
 * extensionUpdateRequest instead rebuilds an extension's whole device list from a snapshot.
 * getAvailableLocations works out which card ports an extension may still be placed on.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.controller.CSVExportController;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.ICard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.ICoLine;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones.IButtonsSet;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IConsole;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionServicesClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionTrafficClass;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsServicesClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IExtensionsTrafficClasses;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions.IGwwGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtension;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.statistics.ILoggedVirtualExtensions;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.model.pbx.CardLocItem;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AnalogDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.DigitalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.ExternalDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.IsdnDevice;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.VoipDevice;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.locations.InvalidCardPortLocationException;
import pl.solletec.Libra.LibraPC.model.pbx.statistics.LoggedVirtualExtensions;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.pbx.PbxOperationException;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;

/**
 * The view it is given must already be able to receive updateCombos and updateExtensions, because
 * the constructor sends data before it returns. The superclass calls localeChanged while the
 * locale listener is registered, and disposeViewRequest removes that listener.
 */
public class PrivilegesController extends I18Controller
{
    /**
     * The view side of the controller. Every list it receives is a fresh ArrayList built for that
     * call, so the view may keep or change it without touching the model.
     */
    public interface IPrivelegesView extends CSVExportController.ICSVExportableView
    {
        /**
         * The eight lists arrive in a fixed positional order, so callers and implementers must
         * keep the argument order in step.
         */
        void updateCombos(ArrayList<String> trafficClassesNames,
                          ArrayList<String> servicesClassesNames,
                          ArrayList<String> dtmfs,
                          ArrayList<String> booksNames,
                          ArrayList<String> buttonsSetsNames,
                          ArrayList<String> globalBooksNames,
                          ArrayList<String> acdTables,
                          ArrayList<String> endpointsNames);
        
        /**
         * Element i of the snapshot list describes extension i of exts, because getExtensionsData
         * walks the extensions from index 0 up. That position i is the extKey the change requests
         * expect.
         */
        void updateExtensions(ArrayList<PrivilegesController.ExtensionData> extensions, IExtensions exts);
    }
    
    /**
     * Set once in the constructor. Every refresh and most change requests that rebuild the list
     * send their results here.
     */
    private final IPrivelegesView view;
    /**
     * Fetched from the PbxModel singleton, so every controller using PbxModel.Instance() works on
     * the same extensions, classes and devices and sees the changes made here.
     */
    private final IPbxModel model = PbxModel.Instance();
    
    /**
     * Sixteen delay choices from 0 to 75 in steps of 5, so entry i holds 5*i; for example, entry 3
     * is 15.
     */
    public final static int[] delays = new int[]{0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75};

    public PrivilegesController(IPrivelegesView view)
    {
        // The view must be assigned before updateView runs, since updateView sends its results
        // straight to it.
        this.view = view;
        updateView();
    }
    
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt)
    {
        // Translated entries (the "none" items, the endpoint labels and the global book names) are
        // looked up at build time, so all lists are rebuilt to pick up the new locale.
        updateView();
    }
    
    /**
     * Maps a device location tag to its label through I18UIManager. The tag strings are the same
     * ones the snapshot classes and setDeviceRequest use. The equals calls are made on the
     * constants, so a null tag does not throw and falls through to the last branch, giving
     * "?<null>?". Any other unknown tag is wrapped the same way, so "FOO" becomes "?<FOO>?".
     */
    public static String getPortTypeStrByTag(String value)
    {
        if ("ANALOG".equals(value))
            value = I18UIManager.getString("ANALOG", "Analogowy");
        else if ("DIGITAL".equals(value))
            value = I18UIManager.getString("DIGITAL", "Systemowy");
        else if ("ISDN".equals(value))
            value = I18UIManager.getString("ISDN", "ISDN");
        else if ("EXTERNAL".equals(value))
            value = I18UIManager.getString("EXTERNAL", "Zewnętrzny");
        else if ("VOIP".equals(value))
            value = I18UIManager.getString("VOIP", "VoIP");
        else if ("MULTI".equals(value))
            value = I18UIManager.getString("MULTI", "Multi");
        else if ("VIRTUAL".equals(value))
            value = I18UIManager.getString("VIRTUAL", "Wirtualny");
        else
            value = "?<" + value + ">?";
        return value;
    }
    
    /**
     * A serializable, plain-field copy of one extension, used to send extension rows to the view
     * and to bring whole rows back in extensionUpdateRequest. The fields are public and mutable,
     * and nothing here keeps them in sync with the model once the snapshot is built.
     */
    public static class ExtensionData implements Serializable
    {
        /**
         * Holds the fields every device kind shares. Subclasses fill these inherited fields
         * directly in their constructors, since this base class has only the default constructor.
         */
        public static class AbstractDevice implements Serializable
        {
            /**
             * For card-based devices, this is the location string copied from the model device.
             * VoIP and external snapshots put the fixed tags "VOIP" and "EXTERNAL" here instead.
             */
            public String location;
            /**
             * A boxed value, so it may be null. extensionUpdateRequest overwrites it with 0 when
             * an extension has a single device.
             */
            public Integer delay;
            public String desc;
        }
        
        /**
         * Snapshot of an analog device: only the shared location, delay and description.
         */
        public static class AnalogDevice1 extends AbstractDevice
        {
            public AnalogDevice1(String location, Integer delay, String desc)
            {
                this.location = location;
                this.delay = delay;
                this.desc = desc;
            }
        }
        
        /**
         * Snapshot of a digital device, adding the auto-answer, headset and intercom options that
         * DigitalDevice exposes.
         */
        public static class DigitalDevice1 extends AbstractDevice
        {
            public Boolean autoAnswer;
            public Boolean hasHeadset;
            /**
             * Passed unchanged to DigitalDevice.setIntercomFunctionIdx, both when the snapshot is
             * read back and through intercomFunctionIdxChangeRequest.
             */
            public Integer intercomFunctionIdx;

            public DigitalDevice1(String location, Integer delay, String desc, Boolean autoAnswer, Boolean hasHeadset, Integer intercomFunctionIdx)
            {
                this.location = location;
                this.delay = delay;
                this.desc = desc;
                this.autoAnswer = autoAnswer;
                this.hasHeadset = hasHeadset;
                this.intercomFunctionIdx = intercomFunctionIdx;
            }            
        }
        
        /**
         * Snapshot of an ISDN device on a BRA port. Each field maps one-to-one onto an IsdnDevice
         * getter in createExtensionData and onto a setter in extensionUpdateRequest.
         */
        public static class IsdnDevice1 extends AbstractDevice
        {
            public Boolean bramultipointMode;
            public Integer brasyncPriority;
            public Integer braterms;
            public Integer bratei;
            public String bradialPlanOut;
            public String bradialPlanIn;
            public Boolean bradialPlanOutEnabled;
            public Boolean bradialPlanInEnabled;
            public Integer bratypeCalledNumberIdx;
            public Integer bratypeCallingNumberIdx;
            public Boolean braisConnectAckEnabled;
            public Boolean braisRedirectingNumberEnabled;
            public Integer brapermanentMode;

            /**
             * The parameter order matches the getter order in createExtensionData. Adding a field
             * means changing both places and the setter block in extensionUpdateRequest.
             */
            public IsdnDevice1(String location, Integer delay, String desc, Boolean bramultipointMode, 
                    Integer brasyncPriority, Integer braterms, Integer bratei, String bradialPlanOut, 
                    String bradialPlanIn, Boolean bradialPlanOutEnabled, Boolean bradialPlanInEnabled,
                    Integer bratypeCalledNumberIdx, Integer bratypeCallingNumberIdx,
                    Boolean braisConnectAckEnabled, Boolean braisRedirectingNumberEnabled,
                    Integer brapermanentMode)
            {
                this.location = location;
                this.delay = delay;
                this.desc = desc;
                this.bramultipointMode = bramultipointMode;
                this.brasyncPriority = brasyncPriority;
                this.braterms = braterms;
                this.bratei = bratei;
                this.bradialPlanOut = bradialPlanOut;
                this.bradialPlanIn = bradialPlanIn;
                this.bradialPlanOutEnabled = bradialPlanOutEnabled;
                this.bradialPlanInEnabled = bradialPlanInEnabled;
                this.bratypeCalledNumberIdx = bratypeCalledNumberIdx;
                this.bratypeCallingNumberIdx = bratypeCallingNumberIdx;
                this.braisConnectAckEnabled = braisConnectAckEnabled;
                this.braisRedirectingNumberEnabled = braisRedirectingNumberEnabled;
                this.brapermanentMode = brapermanentMode;
            }
            
        }
        
        /**
         * Snapshot of a VoIP device. It carries no real port location, only the fixed "VOIP" tag.
         */
        public static class VoipDevice1 extends AbstractDevice
        {
            /**
             * Filled from model.getExtensions().getVoipDeviceIdx. extensionUpdateRequest does not
             * read it back.
             */
            public int idx;
            public String userName;
            
            public Boolean dialFmtRx0;
            public Boolean dialFmtRx1;
            public Boolean dialFmtRx2;
            public Boolean dialFmtTx0;
            public Boolean dialFmtTx1;
            public Boolean dialFmtTx2;
            /**
             * A position in model.getVoip().getEndpoints(). The value -1 is treated as invalid by
             * createExtensionData, which then logs it and leaves auto-provisioning off.
             */
            public Integer  voipEndpointIdx;
            public String voipPass;
            public String voipMac;
            public String voipAdminPass;
            public Boolean voipDisablePnP;
            public Boolean voipMwi;
            public Boolean voipVideo;
            public Boolean voipPvsipPnP;
            public Integer voipFlashCharIdx;
            public Boolean voipT38;
            public Boolean voipT38Reinvite;
            /**
             * Not a device setting: it is derived from the PnP provisioning flag of the chosen
             * endpoint when the snapshot is built. extensionUpdateRequest does not apply it.
             */
            public Boolean voipAutoProvisioningEnabled;

            public VoipDevice1(int idx, String userName, Integer delay, String desc,
                    Boolean dialFmtRx0, Boolean dialFmtRx1, Boolean dialFmtRx2,
                    Boolean dialFmtTx0, Boolean dialFmtTx1, Boolean dialFmtTx2,
                    Integer voipEndpointIdx, String voipPass, String voipMac,
                    String voipAdminPass, Boolean voipDisablePnP, Boolean voipMwi,
                    Boolean voipVideo, Boolean voipPvsipPnP, Integer voipFlashCharIdx,
                    Boolean voipT38, Boolean voipT38Reinvite, Boolean voipAutoProvisioningEnabled)
            {
                // A fixed tag, so the location shown for VoIP devices never depends on any port.
                this.location = "VOIP";
                this.idx = idx;
                this.userName = userName;
                this.delay = delay;
                this.desc = desc;
                this.dialFmtRx0 = dialFmtRx0;
                this.dialFmtRx1 = dialFmtRx1;
                this.dialFmtRx2 = dialFmtRx2;
                this.dialFmtTx0 = dialFmtTx0;
                this.dialFmtTx1 = dialFmtTx1;
                this.dialFmtTx2 = dialFmtTx2;
                this.voipEndpointIdx = voipEndpointIdx;
                this.voipPass = voipPass;
                this.voipMac = voipMac;
                this.voipAdminPass = voipAdminPass;
                this.voipDisablePnP = voipDisablePnP;
                this.voipMwi = voipMwi;
                this.voipVideo = voipVideo;
                this.voipPvsipPnP = voipPvsipPnP;
                this.voipFlashCharIdx = voipFlashCharIdx;
                this.voipT38 = voipT38;
                this.voipT38Reinvite = voipT38Reinvite;
                this.voipAutoProvisioningEnabled = voipAutoProvisioningEnabled;
            }
        }
        
        /**
         * Snapshot of an external device. Its target lives in number, not location.
         */
        public static class ExternalDevice1 extends AbstractDevice
        {
            /**
             * A plain int index, passed directly to ExternalDevice.setFlashChar.
             */
            public int flashChar;
            public boolean isSms;
            public String number;

            public ExternalDevice1(int flashChar, boolean isSms, String number, Integer delay, String desc)
            {
                // The "EXTERNAL" tag fills location. extensionUpdateRequest builds the model
                // device from number, so this tag never reaches the model.
                this.location = "EXTERNAL";
                this.delay = delay;
                this.desc = desc;
                this.flashChar = flashChar;
                this.isSms = isSms;
                this.number = number;  
            }
        }
        
        /**
         * The extension's own number as text. numberChangeRequest, not extensionUpdateRequest, is
         * the route for changing it.
         */
        public String number;
        public String name;
        public String msnDdi;
        public Boolean clir;
        /**
         * The class name looked up from the extension's class index when the snapshot was built.
         * It matches an entry of the traffic class combo list.
         */
        public String trafficClass;
        /**
         * Like trafficClass, this is the services class name resolved from its index at snapshot
         * time.
         */
        public String serviceClass;
        /**
         * Read from getDoorphone and written back through doorphoneChangeRequest. It is a separate
         * flag from doorPhone below, which uses getDoorPhone and setDoorPhoneRequest.
         */
        public Boolean isDoorphone;
        /**
         * The stored ACD table value as the model returns it, copied unchanged.
         */
        public Integer acdTable;
        public Boolean ringingType;
        public Boolean doorPhone;
        public Boolean canEditPhoneBookGlobal;
        public Boolean canEditPhoneBookLocal;
        public Integer ledsButtonsSetIdx;
        public Integer phoneBookGlobalIdx;
        public Integer phoneBookLocalIdx;
        
        /**
         * Devices appear in the order of ext.getDevices(), limited to the five known kinds. A
         * device of any other class gets no entry, which would shift later positions.
         */
        public List<AbstractDevice> devices;

        /**
         * The devices list is stored by reference, not copied, so later changes to the caller's
         * list show through this snapshot.
         */
        public ExtensionData(String number, String name, String msnDdi, Boolean clir, 
                String trafficClass, String serviceClass, Boolean isDoorphone, 
                Integer acdTable, Boolean ringingType, Boolean doorPhone, Boolean canEditPhoneBookGlobal, 
                Boolean canEditPhoneBookLocal, Integer ledsButtonsSetIdx, 
                Integer phoneBookGlobalIdx, Integer phoneBookLocalIdx,
                List devices)
        {
            this.number = number;
            this.name = name;
            this.msnDdi = msnDdi;
            this.clir = clir;
            this.trafficClass = trafficClass;
            this.serviceClass = serviceClass;
            this.isDoorphone = isDoorphone;
            this.acdTable = acdTable;
            this.ringingType = ringingType;
            this.doorPhone = doorPhone;
            this.canEditPhoneBookGlobal = canEditPhoneBookGlobal;
            this.canEditPhoneBookLocal = canEditPhoneBookLocal;
            this.ledsButtonsSetIdx = ledsButtonsSetIdx;
            this.phoneBookGlobalIdx = phoneBookGlobalIdx;
            this.phoneBookLocalIdx = phoneBookLocalIdx;
            this.devices = devices;
        }        
    }
    
    /**
     * Combos are sent before the extension rows, so the view already holds the class, book and
     * endpoint lists when rows that refer to them arrive.
     */
    private void updateView()
    {
        final ArrayList<String> extensionTrafficClassesNames = getTrafficClasses();
        final ArrayList<String> extensionServicesClassesNames = getServiceClasses();
        final ArrayList<String> dtmfs = new ArrayList<>();
        // The dial format array is copied into a new ArrayList, so the view gets a list it can
        // change.
        dtmfs.addAll(Arrays.asList(model.getVoip().getDialFmts()));
        final ArrayList<String> booksNames = getBooksNames();
        final ArrayList<String> buttonsSetsNames = getButtonsSetsNames();
        final ArrayList<String> globalBooksNames = getGlobalBooksNames();
        final ArrayList<String> acdTables = getAcdTables();
        final ArrayList<String> endpointsNames = getEndpointsNames();

        view.updateCombos(extensionTrafficClassesNames, extensionServicesClassesNames, dtmfs, 
                booksNames, buttonsSetsNames, globalBooksNames, acdTables, endpointsNames);

        // A full snapshot of every extension, rebuilt from the model on each refresh.
        final ArrayList<ExtensionData> data = getExtensionsData();
        view.updateExtensions(data, model.getExtensions());   
    }
    
    /**
     * Writes a whole snapshot back to extension extKey. Only the doorphone flag, the ringing type
     * and the device list are taken from it. Name, number, classes, books and the other fields go
     * through their own change requests. The device list is emptied and rebuilt from the
     * snapshot's devices, so model devices lose any state the snapshot classes do not carry.
     */
    public void extensionUpdateRequest(int extKey, ExtensionData data)
    {
        // A lone device never keeps a nonzero delay. This changes the caller's snapshot too. With
        // an empty device list nothing is forced, and the extension ends up with no devices.
        if (data.devices.size() == 1)
            data.devices.get(0).delay = 0;

        final IExtension ext = model.getExtensions().get(extKey);
        // The list returned by getDevices is cleared and refilled below, rather than replaced with
        // a new one.
        List<pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice> devices = ext.getDevices();
        
        
        // isDoorphone and ringingType are unboxed into boolean parameters here, so both must be
        // non-null.
        doorphoneChangeRequest(extKey, data.isDoorphone);
        setRingingTypeRequest(extKey, data.ringingType);
        
        // Clearing first keeps the rebuilt list from holding the old devices plus the new ones.
        devices.clear();
        
        // Each snapshot device becomes a new model device of the matching kind, in snapshot order.
        // A snapshot subclass outside these five is skipped.
        for (int i = 0; i < data.devices.size(); ++i)
        {
            ExtensionData.AbstractDevice dev = data.devices.get(i);
            if (dev instanceof ExtensionData.AnalogDevice1)
            {
                ExtensionData.AnalogDevice1 sDev = (ExtensionData.AnalogDevice1)dev;
                // The analog device is constructed from its location, then given its description
                // and delay.
                AnalogDevice aDev = new AnalogDevice(sDev.location);
                aDev.setDescription(sDev.desc);
                aDev.setDelay(sDev.delay);
                devices.add(aDev);
            }
            else if (dev instanceof ExtensionData.DigitalDevice1)
            {
                ExtensionData.DigitalDevice1 sDev = (ExtensionData.DigitalDevice1)dev;
                // The location goes into the constructor, and the three digital options are then
                // copied field by field.
                DigitalDevice dDev = new DigitalDevice(sDev.location);
                dDev.setDescription(sDev.desc);
                dDev.setDelay(sDev.delay);
                dDev.setAutoAnswer(sDev.autoAnswer);
                dDev.setHeadset(sDev.hasHeadset);
                dDev.setIntercomFunctionIdx(sDev.intercomFunctionIdx);
                devices.add(dDev);
            }
            else if (dev instanceof ExtensionData.IsdnDevice1)
            {
                ExtensionData.IsdnDevice1 sDev = (ExtensionData.IsdnDevice1)dev;
                // Every BRA field is copied with its matching setter. A null boxed value is passed
                // on as it is.
                IsdnDevice iDev = new IsdnDevice(sDev.location);
                iDev.setDelay(sDev.delay);
                iDev.setDescription(sDev.desc);
                iDev.setBraMultipointMode(sDev.bramultipointMode);
                iDev.setBraSyncPriority(sDev.brasyncPriority);
                iDev.setBraTerms(sDev.braterms);
                iDev.setBraTei(sDev.bratei);
                iDev.setBraDialplanOut(sDev.bradialPlanOut);
                iDev.setBraDialplanIn(sDev.bradialPlanIn);
                iDev.setBraDialplanOutEnabled(sDev.bradialPlanOutEnabled);
                iDev.setBraDialplanInEnabled(sDev.bradialPlanInEnabled);
                iDev.setBraTypeCalledNumberIdx(sDev.bratypeCalledNumberIdx);
                iDev.setBraTypeCallingNumberIdx(sDev.bratypeCallingNumberIdx);
                iDev.setBraIsConnectAckEnabled(sDev.braisConnectAckEnabled);
                iDev.setBraIsRedirectingNumberEnabled(sDev.braisRedirectingNumberEnabled);
                iDev.setBraPermanentMode(sDev.brapermanentMode);
                devices.add(iDev);
            }
            else if (dev instanceof ExtensionData.ExternalDevice1)
            {
                ExtensionData.ExternalDevice1 sDev = (ExtensionData.ExternalDevice1)dev;
                // The external device is constructed from the target number, not from the
                // "EXTERNAL" location tag.
                ExternalDevice eDev = new ExternalDevice(sDev.number);
                eDev.setFlashChar(sDev.flashChar);
                eDev.setIsSms(sDev.isSms);
                eDev.setDescription(sDev.desc);
                eDev.setDelay(sDev.delay);
                devices.add(eDev);
            }
            else if (dev instanceof ExtensionData.VoipDevice1)
            {
                ExtensionData.VoipDevice1 sDev = (ExtensionData.VoipDevice1)dev;
                // The VoIP device is built without a location. The snapshot's idx and
                // auto-provisioning flag are not applied.
                VoipDevice vDev = new VoipDevice();
                vDev.setDescription(sDev.desc);
                vDev.setDelay(sDev.delay);
                vDev.setVoipUserName(sDev.userName);
                vDev.setDialFmtRx0(sDev.dialFmtRx0);
                vDev.setDialFmtRx1(sDev.dialFmtRx1);
                vDev.setDialFmtRx2(sDev.dialFmtRx2);
                vDev.setDialFmtTx0(sDev.dialFmtTx0);
                vDev.setDialFmtTx1(sDev.dialFmtTx1);
                vDev.setDialFmtTx2(sDev.dialFmtTx2);
                vDev.setVoipEndpointIdx(sDev.voipEndpointIdx);
                vDev.setVoipPass(sDev.voipPass);
                vDev.setVoipMac(sDev.voipMac);
                vDev.setVoipAdminPass(sDev.voipAdminPass);
                vDev.setVoipDisablePnP(sDev.voipDisablePnP);
                vDev.setVoipMwi(sDev.voipMwi);
                vDev.setVoipVideo(sDev.voipVideo);
                vDev.setVoipPvsipPnP(sDev.voipPvsipPnP);
                vDev.setVoipFlashCharIdx(sDev.voipFlashCharIdx);
                vDev.setVoipT38(sDev.voipT38);
                vDev.setVoipT38Reinvite(sDev.voipT38Reinvite);
                devices.add(vDev);
            }
        }
    }

    /**
     * Replaces all devices of extension extKey with one default device for the chosen key. "VOIP"
     * gives a VoIP device whose user name is the extension number and whose password comes from
     * RandomizeToolbox. "EXTERNAL" gives an external device with an empty number. "VIRTUAL" leaves
     * the extension with no device. Any other key is a port location, and its device kind follows
     * the port's class. Only the extension rows are resent to the view; the combos are not.
     */
    void setDeviceRequest(int extKey, String devKey)
    {
        final IExtension ext = model.getExtensions().get(extKey);
        ext.removeAllDevices();
        if ("VOIP".equals(devKey))
        {
            VoipDevice vDev = ext.addVoipDevice();
            vDev.setVoipUserName(ext.getNumber());
            vDev.setVoipPass(RandomizeToolbox.generateDefaultVoipPass());
        }
        else if ("EXTERNAL".equals(devKey))
            ext.addExternalDevice("");
        else if (!"VIRTUAL".equals(devKey))
        {
            // A digital extension port gives a digital device and a BRA port gives an ISDN device.
            // Anything else, including a lookup that yields null, falls back to an analog device.
            IPort p = model.getExtensionPortByLocation(devKey, true);
            if (p instanceof IDigitalExtensionPort)
                ext.addDigitalDevice(devKey);
            else if (p instanceof IBraPort)
                ext.addIsdnDevice(devKey);
            else
                ext.addAnalogDevice(devKey);
        }
        // The view gets a fresh snapshot of all extensions so the replaced device list shows up.
        final ArrayList<ExtensionData> data = getExtensionsData();
        view.updateExtensions(data, model.getExtensions());        
    }
    
    /**
     * Phone book names in model order, so position i of the result holds phone book i.
     */
    private ArrayList<String> getBooksNames()
    {
        final ArrayList<String> booksNames = new ArrayList<>();
        
        for (int i = 0; i < model.getPhoneBooks().size(); ++i)
            booksNames.add(model.getPhoneBooks().get(i).getName());
        
        return booksNames;
    }
    
    /**
     * A fixed two-entry list: the "none" entry at 0 and the "default" entry at 1. It does not
     * depend on the model.
     */
    private ArrayList<String> getGlobalBooksNames()
    {
        final ArrayList<String> booksNames = new ArrayList<>();
        
        booksNames.add(I18UIManager.getString("GlobalBooks.NONE", "Brak"));
        booksNames.add(I18UIManager.getString("GlobalBooks.DEFAULT", "Domyślna"));
        
        return booksNames;
    }
    
    /**
     * Button set names in model order, so position i holds button set i.
     */
    private ArrayList<String> getButtonsSetsNames()
    {
        final ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < model.getButtonsSets().size(); ++i)
        {
            final IButtonsSet buttonsSet = model.getButtonsSets().get(i);
            data.add(buttonsSet.getName());
        }
        return data;
    }
    
    /**
     * Builds one snapshot per extension. Because the walk runs from index 0 up, a row's position
     * equals its extKey.
     */
    private ArrayList<ExtensionData> getExtensionsData()
    {
        final ArrayList<ExtensionData> data = new ArrayList<>();
        final IExtensions extensions = model.getExtensions();

        for (int i = 0; i < extensions.size(); ++i)
        {
            final IExtension ext = extensions.get(i);
            data.add(createExtensionData(ext));
        }
        return data;
    }
    
    /**
     * Maps the location id of every port on every extensions card to a CardLocItem with count 1,
     * meaning one extension may occupy it. Every rack is scanned over slots 0 to 15 and every port
     * of each such card. Locations used by consoles are then removed. BRA locations are not
     * produced here; getAvailableLocations adds them separately.
     */
    private HashMap<Integer, CardLocItem> getNonBraExtLocations()
    {
        HashMap<Integer, CardLocItem> locations = new HashMap<>();
        for (int i = 0; i < model.getRacks().size(); ++i)
        {
            final IRack rack = model.getRacks().get(i);
            // Sixteen card slots are read from each rack, whatever the rack holds.
            for (int j = 0; j < 16; ++j)
            {
                final ICard card = rack.get(j);
                if (card instanceof IExtensionsCard)
                {
                    final IExtensionsCard extCard = (IExtensionsCard)card;
                    for (int k = 0; k < extCard.getPortsNum(); ++k)
                    {
                        // Rack index, slot index and port index make up the location. Its index is
                        // the map key, so a repeated id overwrites the earlier entry.
                        final CardPortLocation cpl = new CardPortLocation(i, j, k, true);
                        final int id = cpl.getLocationIdx();
                        locations.put(id, new CardLocItem(id, card.getCardType(), 1));
                    }
                }
            }
        }    
        
        // Locations taken by consoles are not offered to extensions
        for (IConsole console : model.getConsoles())
        {
            try
            {
                // The console's location string is turned into the same id form used as the map
                // key.
                int fromZeroBasedIndexStringToId = LocationToolbox.fromZeroBasedIndexStringToId(console.getLocation());
                locations.remove(fromZeroBasedIndexStringToId);
                
            }
            catch (InvalidCardPortLocationException e)
            {
                
            }
        }
        
        return locations;
    }
    
    /**
     * Returns the locations extension extKey may use, as a new map keyed by location id. It starts
     * from the card-port locations plus the model's BRA locations not used by CO lines, then
     * spends each location used by every other extension. If an item's count is above 1, the count
     * drops by one. Otherwise the item is removed, unless extKey itself also uses that location.
     * Example: a BRA location with count 2, used by extensions 3 and 5. Asked for extension 1, the
     * first use lowers the count to 1 and the second removes it. Asked for extension 3, only
     * extension 5's use counts, and the item stays with count 1.
     */
    public HashMap<Integer, CardLocItem> getAvailableLocations(int extKey)
    {
        HashMap<Integer, CardLocItem> availableLocations = getNonBraExtLocations();
        // putAll overwrites any card-port entry that has the same id with the BRA entry.
        availableLocations.putAll(model.getBraNonCoLineLocations());
        
        final IExtension currExt = model.getExtensions().get(extKey);
        
        for (int i = 0; i < model.getExtensions().size(); ++i)
        {
            // The current extension's own uses are not subtracted, so the locations it already
            // holds stay selectable.
            if (i != extKey)
            {
                final IExtension ext = model.getExtensions().get(i);
                for (Integer locId : ext.getLocationsId())
                {
                    final CardLocItem li = availableLocations.get(locId);
                    if (li != null)
                    {
                        if (li.getCnt() > 1)
                        {
                            // The count is changed on the CardLocItem object in the map, so
                            // callers see the reduced count in the returned items.
                            li.setCnt(li.getCnt() - 1);
                        }
                        else if (!currExt.getLocationsId().contains(locId))
                        {
                           availableLocations.remove(locId);
                        }
                    }
                }
            }
        }
        
        return availableLocations;
    }
    
    /**
     * Services class names in model order, so position i holds the class whose index is i.
     * extensionServicesClassChangeRequest maps a name back to its index.
     */
    private ArrayList<String> getServiceClasses()
    {
        final IExtensionsServicesClasses serviceClasses = model.getExtensionServicesClasses();
        ArrayList<String> extensionServicesClassesNames = new ArrayList<>();
        for (int i = 0; i < serviceClasses.size(); ++i)
        {
            final IExtensionServicesClass extClass = serviceClasses.get(i);
            extensionServicesClassesNames.add(extClass.getName());
        }
        return extensionServicesClassesNames;
    }
    
    /**
     * Traffic class names in model order. extensionTrafficClassChangeRequest turns the chosen name
     * back into an index.
     */
    private ArrayList<String> getTrafficClasses()
    {
        final IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
        ArrayList<String> extensionTrafficClassesNames = new ArrayList<>();
        for (int i = 0; i < trafficClasses.size(); ++i)
        {
            final IExtensionTrafficClass extClass = trafficClasses.get(i);
            extensionTrafficClassesNames.add(extClass.getName());
        }
        return extensionTrafficClassesNames;
    }
    
    /**
     * The "none" entry comes first, so model table k sits at position k + 1 of the list.
     */
    private ArrayList<String> getAcdTables()
    {
        final ArrayList<String> acdTables = new ArrayList<>();
        acdTables.add(I18UIManager.getString("acdTables.none", "Brak"));
        for (int i = 0; i < model.getACDTables().size(); ++i)
            acdTables.add(model.getACDTables().get(i).getName());
        
        return acdTables;
    }
    
    /**
     * Endpoint labels are not read from the endpoints. Each is the translated word plus a
     * one-based number, so three endpoints give labels numbered 1, 2 and 3.
     */
    private ArrayList<String> getEndpointsNames()
    {
        final ArrayList<String> endpointsNames = new ArrayList<>();
        for (int i = 0; i < model.getVoip().getEndpoints().size(); ++i)
            endpointsNames.add(I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1));

        return endpointsNames;
    }
        
    /**
     * Builds an HTML tooltip with one line per device of extension extKey. Each line is the text
     * of a ComboLocItem for the device's kind, followed by a line break. Card devices are wrapped
     * in a CardLocItem with a fixed card type per kind (DSYS2, BRA1 or LOC4) and count 0, not the
     * actual card's type. A device of any other class adds only the line break.
     */
    String getToolTip(int extKey)
    {
        String str = "<html>";
        final IExtension ext = model.getExtensions().get(extKey);
        List<pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice> devices = ext.getDevices();
        for (pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev : devices)
        {
            if (dev instanceof VoipDevice)
                str += new ComboLocItem(ComboLocItem.LocType.VOIP, null, false).toString();
            else if (dev instanceof ExternalDevice)
                str += new ComboLocItem(ComboLocItem.LocType.EXTERNAL, null, false).toString();
            else if (dev instanceof DigitalDevice)
            {
                DigitalDevice dDev = (DigitalDevice)dev;
                // The CardLocItem is built from the device's location, with a fixed card type and
                // count 0.
                str += new ComboLocItem(ComboLocItem.LocType.DIGITAL, new CardLocItem(dDev.getLocation(), Card.CardType.DSYS2, 0), false).toString();
            }
            else if (dev instanceof IsdnDevice)
            {
                IsdnDevice iDev = (IsdnDevice)dev;
                str += new ComboLocItem(ComboLocItem.LocType.ISDN, new CardLocItem(iDev.getLocation(), Card.CardType.BRA1, 0), false).toString();
            }
            else if (dev instanceof AnalogDevice)
            {
                AnalogDevice aDev = (AnalogDevice)dev;
                str += new ComboLocItem(ComboLocItem.LocType.ANALOG, new CardLocItem(aDev.getLocation(), Card.CardType.LOC4, 0), false).toString();
            }
            
            str += "<br>";            
        }
        str += "<html>";
        return str;
    }

    /**
     * Creates an extension with the given number and names it from a translated prefix plus that
     * number. It then resends the extension rows and always returns true.
     */
    public boolean extensionAddRequest(String extNum)
    {
        model.createAndAddExtension(extNum);
        // The new extension is the last one; a number already in use is left to the validation.
        model.getExtensions().get(model.getExtensions().size() - 1).setName(I18UIManager.getString("ext.name", "Nr wew:") + " " + extNum);
        final ArrayList<ExtensionData> data = getExtensionsData();
        view.updateExtensions(data, model.getExtensions());
        return true;
    }

    /**
     * Builds a text report of where extension extKey is in use; an empty string means nothing was
     * found. First it lists each CO line whose receiver is this subscriber, with one indented line
     * per CO line and a heading placed in front only if there is at least one. Then, while the PBX
     * is connected, it asks the PBX for logged-in virtual extensions and adds one note if any
     * entry names this extension.
     */
    String getExtensionUsageInfo(int extKey)
    {
        StringBuilder feedbackBuilder = new StringBuilder();

        final ArrayList<String> coLinesUsage = new ArrayList<>();
        for (int i = 0; i < model.getCoLines().size(); ++i)
        {
            final ICoLine coLine = model.getCoLines().get(i);
            // Both tests are needed. The receiver key is compared with extKey only when the
            // receiver type is SUBSCRIBER, since keys of other receiver types refer to other
            // things.
            if (coLine.getReceiverType() == ReceiverTypes.ReceiverType.SUBSCRIBER)
                if (coLine.getReceiverValue().key == extKey)
                    coLinesUsage.add(coLine.getLocation());
        }

        for (String line : coLinesUsage)
        {
            feedbackBuilder.append("   " + I18UIManager.getString("ext_usage_info.coline", "-linia miejska") + " ");
            // The CO line location is shown in its one-based display form through LocationToolbox.
            feedbackBuilder.append(LocationToolbox.toNonZeroBasedIndexString(line, "-.-.-"));
            feedbackBuilder.append("\n");
        }

        // The heading is inserted at position 0 only after the lines exist, so an unused extension
        // gets no heading.
        if (feedbackBuilder.length() > 0)
            feedbackBuilder.insert(0, I18UIManager.getString("ext_usage_info.is_used_in", "Abonent jest używany w:") + "\n");

        if (LibraPC.getController().isPbxConnected())
        {
            try
            {
                String jsonStr = LibraPC.getController().getPbxLoggedInVirtual();
                JSONObject root = (JSONObject)JSONValue.parse(jsonStr);
                // The PBX reply must be a JSON object holding a "subscribersVirtual" array. That
                // array is handed to LoggedVirtualExtensions for parsing.
                JSONArray subscribersVirtualArray = (JSONArray)root.get("subscribersVirtual");
                ILoggedVirtualExtensions loggedExts = new LoggedVirtualExtensions(subscribersVirtualArray);
                for (int i = 0; i < loggedExts.size(); ++i)
                {
                    ILoggedVirtualExtension loggedExt = loggedExts.get(i);
                    if (loggedExt.getExtensionWhoIdx() == extKey)
                    {
                        // A blank line separates the note from any CO-line text already in the
                        // report.
                        if (feedbackBuilder.length() > 0)
                            feedbackBuilder.append("\n");
                        feedbackBuilder.append(I18UIManager.getString("ext_usage_info.logged_as_virtual", "Jest zalogowany jako Virtualny.") + "\n");
                        // The loop stops at the first match, so the note appears once even if the
                        // extension is logged in more than once.
                        break;
                    }
                }
            }
            catch(PbxOperationException ex)
            {
                // A failed PBX query is logged, and the report built so far is still returned.
                Logger.getLogger(PrivilegesViewPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return feedbackBuilder.toString();
    }

    /**
     * Removes the extension at extKey. It does not refresh the view and always returns true.
     */
    public boolean extensionRemoveRequest(int extKey)
    {
        model.removeExtension(extKey);
        return true;
    }

    /**
     * Changes the number of extension extKey and rewrites references to the old number. Button
     * sets are always updated. When the old number is not empty, GWW group members, billing group
     * rows and the four forwarding targets of every extension (the extension itself included) are
     * also rewritten. Example: old "201", new "301": a group member "201" and a fwdBusy of "201"
     * both become "301". The method returns true even when no extension is found.
     */
    public boolean numberChangeRequest(int extKey, String newNumber)
    {
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            for (int i = 0; i < model.getButtonsSets().size(); ++i)
            {
                final IButtonsSet set = model.getButtonsSets().get(i);
                set.updateExtensionsNumber(extKey, ext.getNumber(), newNumber);
            }
            // An empty old number would otherwise match every empty member number, billing entry
            // and forwarding field.
            if (ext.getNumber().length() > 0)
            {
                for (IGwwGroup group : model.getGwwGroups())
                    for (GwwGroup.GwwMember member : group.getSubscribers())
                        if (member.getNumber().equals(ext.getNumber()))
                            member.setNumber(newNumber);

                final IBillingGroups billingGroups = model.getTariffication().getBillingGroups();
                for (int i = 0; i < billingGroups.size(); ++i)
                {
                    final IBillingGroup billingGroup = billingGroups.get(i);
                    ArrayList<BillingGroup.RowEntry> entries = billingGroup.getRowEntries();
                    for (int j = 0; j < entries.size(); ++j)
                    {
                        BillingGroup.RowEntry entry = entries.get(j);
                        // Rows are changed through setRowEntryNumber by their position j, not
                        // through the entry object.
                        if (entry.getNumber().equals(ext.getNumber()))
                            billingGroup.setRowEntryNumber(j, newNumber);
                    }
                }

                for (int i = 0; i < model.getExtensions().size(); ++i)
                {
                    final IExtension trans = model.getExtensions().get(i);
                    if (trans.getFwdAllCalls().equals(ext.getNumber()))
                        trans.setFwdAllCalls(newNumber);

                    if (trans.getFwdBusy().equals(ext.getNumber()))
                        trans.setFwdBusy(newNumber);

                    if (trans.getFwdNoAnwser().equals(ext.getNumber()))
                        trans.setFwdNoAnwser(newNumber);

                    if (trans.getFwdUnavailable().equals(ext.getNumber()))
                        trans.setFwdUnavailable(newNumber);
                }
            }
            // The new number is stored last, because every comparison above reads the old value
            // through ext.getNumber().
            ext.setNumber(newNumber);
        }
        return true;
    }

    /**
     * Like the other per-device requests below, it fetches device devIdx of extension extKey and
     * changes it only if the device is of the expected kind. It returns false when the extension
     * is missing or the kind differs.
     */
    public boolean autoAnswerChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof DigitalDevice)
            {
                ((DigitalDevice)dev).setAutoAnswer(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Sets the flag read by getDoorphone. extensionUpdateRequest also calls this to apply
     * isDoorphone.
     */
    public boolean doorphoneChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;

        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDoorphone(selected);
            rVal = true;
        }

        return rVal;
    }

    /**
     * Changes the headset option, and only on a digital device.
     */
    public boolean headsetChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof DigitalDevice)
            {
                ((DigitalDevice)dev).setHeadset(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Stores the intercom function index on a digital device, unchanged.
     */
    public boolean intercomFunctionIdxChangeRequest(int extKey, int devIdx, int selectedIdx)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof DigitalDevice)
            {
                ((DigitalDevice)dev).setIntercomFunctionIdx(selectedIdx);
                rVal = true;
            }
        }
        return rVal;
    }

    /**
     * The first receive dial-format flag, applied only to a VoIP device. The other five
     * dial-format requests below differ only in which flag they set.
     */
    public boolean dtmfRx0ChangeRequest(int extKey, int devIdx, Boolean value)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setDialFmtRx0(value);
                rVal = true;
            }
        }
        return rVal;
    }

    public boolean dtmfRx1ChangeRequest(int extKey, int devIdx, Boolean value)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setDialFmtRx1(value);
                rVal = true;
            }
        }
        return rVal;
    }

    public boolean dtmfRx2ChangeRequest(int extKey, int devIdx, Boolean value)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setDialFmtRx2(value);
                rVal = true;
            }
        }
        return rVal;
    }

    public boolean dtmfTx0ChangeRequest(int extKey, int devIdx, Boolean value)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setDialFmtTx0(value);
                rVal = true;
            }
        }
        return rVal;
    }

    public boolean dtmfTx1ChangeRequest(int extKey, int devIdx, Boolean value)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setDialFmtTx1(value);
                rVal = true;
            }
        }
        return rVal;
    }

    public boolean dtmfTx2ChangeRequest(int extKey, int devIdx, Boolean value)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setDialFmtTx2(value);
                rVal = true;
            }
        }
        return rVal;
    }

    /**
     * Replaces the VoIP password. setDeviceRequest generates the first one when the device is
     * created.
     */
    public boolean voipPassChangeRequest(int extKey, int devIdx, String voipPass)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipPass(voipPass);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Stores the flash character index on an external device.
     */
    public boolean externalFlashCharIdxChangeRequest(int extKey, int devIdx, int idx)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof ExternalDevice)
            {
                ((ExternalDevice)dev).setFlashChar(idx);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Sets the SMS flag on an external device.
     */
    public boolean externalIsSmsChangeRequest(int extKey, int devIdx, boolean isSms)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof ExternalDevice)
            {
                ((ExternalDevice)dev).setIsSms(isSms);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Changes the target number of an external device. setDeviceRequest creates it with an empty
     * number.
     */
    public boolean externalNumberChangeRequest(int extKey, int devIdx, String number)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof ExternalDevice)
            {
                ((ExternalDevice)dev).setNumber(number);
                rVal = true;
            }
        }
        return rVal;
    }

    /**
     * Sets the display name. extensionAddRequest gives new extensions a default name.
     */
    public boolean nameChangeRequest(int extKey, String name)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setName(name);
            rVal = true;
        }
        return rVal;
    }

    public boolean msnDdiChangeRequest(int extKey, String msnDdi)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setMsnDdi(msnDdi);
            rVal = true;
        }
        return rVal;
    }

    public boolean clirChangeRequest(int extKey, boolean clir)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setClir(clir);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Sets the flag read by getDoorPhone, which is distinct from the one doorphoneChangeRequest
     * sets.
     */
    boolean setDoorPhoneRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDoorPhone(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Applies the ringing type flag. extensionUpdateRequest also calls it with the snapshot's
     * value.
     */
    boolean setRingingTypeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setRingingType(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Turns the chosen class name back into an index, using the same name list the combos show.
     */
    public boolean extensionTrafficClassChangeRequest(int extKey, String extensionTrafficClassName)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            final Integer classIdx = model.getExtensionTrafficClasses().getIdxByClassName(extensionTrafficClassName);
            // A name that matches no class gives -1, which is not stored.
            if (classIdx < 0)
                return rVal;
            ext.setExtensionTrafficClassIdx(classIdx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores whatever index getIdxByClassName returns for the given name.
     */
    public boolean extensionServicesClassChangeRequest(int extKey, String extensionServicesClassName)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            final Integer classIdx = model.getExtensionServicesClasses().getIdxByClassName(extensionServicesClassName);
            ext.setExtensionServicesClassIdx(classIdx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Setting a local book also grants edit rights whenever the id is not negative. For example,
     * id 0 sets the flag to true and id -1 sets it to false.
     */
    public boolean phoneBookChangeRequest(int extKey, int id)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setPhoneBookLocalIdx(id);
            
            ext.setCanEditPhoneBookLocal(id > -1);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores the id as given.
     */
    public boolean acdTableChangeRequest(int extKey, int id)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setAcdTable(id);
            rVal = true;
        }
        return rVal;
    }
    
    /**
     * Stores the button set index as given.
     */
    public boolean buttonsSetChangeRequest(int extKey, int buttonsSetIdx)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setLedsButtonsSetIdx(buttonsSetIdx);
            rVal = true;
        }
        return rVal;
    }
    
    /**
     * Sets multipoint mode on ISDN device devIdx and on every other device, in any extension, that
     * has the same location. All subscribers on one BRA port therefore end up with the same mode.
     * The other devices are cast to IsdnDevice, so each device that shares a BRA location must be
     * an ISDN device. Example: extensions 4 and 7 each have an ISDN device on the same port, and
     * changing extension 4's device changes both.
     */
    public boolean braMultipointModeChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext1 = model.getExtensions().get(extKey);
        if (ext1 != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev1 = ext1.getDevice(devIdx);
            if (dev1 instanceof IsdnDevice)
            {
                for (int i = 0; i < model.getExtensions().size(); ++i)
                {
                    final IExtension ext2 = model.getExtensions().get(i);
                    for (pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev2 : ext2.getDevices())
                    {
                        // Devices are compared with equals, so the chosen device is skipped while
                        // the others at its location are matched.
                        if (!dev1.equals(dev2) && dev2.getLocation().equals(dev1.getLocation()))
                        {
                            System.out.println("braMultipointModeChangeRequest: second");
                            ((IsdnDevice)dev2).setBraMultipointMode(selected);
                        }
                    }
                }            
                ((IsdnDevice)dev1).setBraMultipointMode(selected);
                // Writes the request to standard output.
                System.out.println("braMultipointModeChangeRequest: extKey=" + extKey + " devIdx=" + devIdx + " selected=" + selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Spreads the TEI value across all devices at the same BRA location, the same way
     * braMultipointModeChangeRequest spreads the mode.
     */
    public boolean braTeiChangeRequest(int extKey, int devIdx, int tei)
    {
        boolean rVal = false;
        final IExtension ext1 = model.getExtensions().get(extKey);
        if (ext1 != null)
        {
            final pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev1 = ext1.getDevice(devIdx);
            if (dev1 instanceof IsdnDevice)
            {
                for (int i = 0; i < model.getExtensions().size(); ++i)
                {
                    final IExtension ext2 = model.getExtensions().get(i);
                    for (pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev2 : ext2.getDevices())
                    {
                        if (!dev1.equals(dev2) && dev2.getLocation().equals(dev1.getLocation()))
                        {
                            System.out.println("braTeiChangeRequest: second");
                            ((IsdnDevice)dev2).setBraTei(tei);
                        }
                    }
                }
                ((IsdnDevice)dev1).setBraTei(tei);
                System.out.println("braTeiChangeRequest: extKey=" + extKey + " devIdx=" + devIdx + " tei=" + tei);     
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Stores an endpoint index on a VoIP device. createExtensionData reads that endpoint's PnP
     * flag when it builds a snapshot.
     */
    public boolean endpointChangeRequest(int extKey, int devIdx, int idx)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipEndpointIdx(idx);
                rVal = true;
            }
        }
        return rVal;
    }

    /**
     * Sets the edit right for the global phone book, on its own from the global book index.
     */
    public boolean canEditGlobalPhoneBookChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setCanEditPhoneBookGlobal(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores the global book index, a position in the fixed two-entry list built by
     * getGlobalBooksNames.
     */
    public boolean globalPhoneBookChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setPhoneBookGlobalIdx(idx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Changes the VoIP user name. setDeviceRequest first sets it to the extension number.
     */
    public boolean voipUserNameChangeRequest(int extKey, int devIdx, String text)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipUserName(text);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Replaces the VoIP admin password on a VoIP device.
     */
    public boolean voipAdminPassChangeRequest(int extKey, int devIdx, String pass)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipAdminPass(pass);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Stores the MAC text as given.
     */
    public boolean voipMacChangeRequest(int extKey, int devIdx, String mac)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipMac(mac);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Applies the PnP-disabled flag, only on a VoIP device.
     */
    public boolean voipPnpDisabledChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipDisablePnP(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Applies the MWI flag, only on a VoIP device.
     */
    public boolean voipMwiChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipMwi(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Applies the video flag, only on a VoIP device.
     */
    public boolean voipVideoChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipVideo(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Applies the PVSIP PnP flag, only on a VoIP device.
     */
    public boolean voipPvsipPnPChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipPvsipPnP(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Stores the VoIP flash character index as given.
     */
    public boolean voipFlashCharIdxChangeRequest(int extKey, int devIdx, int idx)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipFlashCharIdx(idx);
                rVal = true;
            }
        }
        return rVal;
    }
        
    /**
     * Applies the T38 flag on a VoIP device. The reinvite flag below has its own request.
     */
    public boolean voipT38ChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipT38(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    public boolean voipT38ReinviteChangeRequest(int extKey, int devIdx, boolean selected)
    {
        boolean rVal = false;
        final IExtension ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev = ext.getDevice(devIdx);
            if (dev instanceof VoipDevice)
            {
                ((VoipDevice)dev).setVoipT38Reinvite(selected);
                rVal = true;
            }
        }
        return rVal;
    }
    
    /**
     * Copies the chosen settings from the extension numbered srcNumber to each extension in
     * dstNumbers. Both ends are found by number, not by index. If the source is missing, nothing
     * changes. A destination number with no extension is skipped, and a source listed as a
     * destination is copied onto itself. The view is not refreshed.
     */
    public void priviligesCopyRequest(String srcNumber, ArrayList<String> dstNumbers, 
            boolean clir, boolean trafficClass, boolean serviceClass, boolean acdSettings, 
            boolean globalPhoneBookSettings, boolean globalPhoneBookEditSettings, 
            boolean localPhoneBookSettings, boolean buttonsSetSettings, 
            boolean systemSettings, boolean voipSettings, boolean analogSettings, 
            boolean isdnSettings)
    {
        final IExtension srcExt = model.getExtensions().getByNumber(srcNumber);
        if (srcExt != null)
        {
            for (String dstNumber : dstNumbers)
            {
                final IExtension dstExt = model.getExtensions().getByNumber(dstNumber);
                if (dstExt != null)
                {
                    // Each of the eight settings below is copied only when its own flag is true,
                    // as stored raw values such as class indexes.
                    if (clir)
                        dstExt.setClir(srcExt.getClir());
                    
                    if (trafficClass)
                        dstExt.setExtensionTrafficClassIdx(srcExt.getExtensionTrafficClassIdx());
                    
                    if (serviceClass)
                        dstExt.setExtensionServicesClassIdx(srcExt.getExtensionServicesClassIdx());
                    
                    if (acdSettings)
                        dstExt.setAcdTable(srcExt.getAcdTable());
                    
                    if (globalPhoneBookSettings)
                        dstExt.setPhoneBookGlobalIdx(srcExt.getPhoneBookGlobalIdx());

                    if (globalPhoneBookEditSettings)
                        dstExt.setCanEditPhoneBookGlobal(srcExt.getCanEditPhoneBookGlobal());

                    if (localPhoneBookSettings)
                        dstExt.setPhoneBookLocalIdx(srcExt.getPhoneBookLocalIdx());
                    
                    if (buttonsSetSettings)
                        dstExt.setLedsButtonsSetIdx(srcExt.getLedsButtonsSetIdx());
                }
            }
        }
    }

    /**
     * After this, locale changes no longer trigger updateView. The view should call it when it
     * closes.
     */
    public void disposeViewRequest()
    {
        removeI18Listener();
    }

    /**
     * The public way for the view to rebuild and resend all combos and extension rows.
     */
    public void updateViewRequest()
    {
        updateView();
    }
    
    /**
     * Builds one snapshot from a model extension. Each known device kind is copied into its
     * snapshot class, and the class indexes are turned into names. The extension's traffic and
     * services class indexes must be valid positions in their class lists, because they are used
     * directly as list positions.
     */
    private ExtensionData createExtensionData(IExtension ext)
    {
        List<ExtensionData.AbstractDevice> devices = new ArrayList<>();
        
        for (pl.solletec.Libra.LibraPC.model.pbx.extensions.devices.AbstractDevice dev : ext.getDevices())
        {
            if (dev instanceof AnalogDevice)
            {
                final AnalogDevice aDev = (AnalogDevice)dev;
                devices.add(new ExtensionData.AnalogDevice1(aDev.getLocation(), aDev.getDelay(), aDev.getDescription()));
            }
            else if (dev instanceof DigitalDevice)
            {
                final DigitalDevice dDev = (DigitalDevice)dev;
                devices.add(new ExtensionData.DigitalDevice1(dDev.getLocation(), dDev.getDelay(), 
                        dDev.getDescription(), dDev.getAutoAnswer(), dDev.getHasHeadset(), 
                        dDev.getintercomFunctionIdx()));
            }
            else if (dev instanceof IsdnDevice)
            {
                final IsdnDevice iDev  = (IsdnDevice)dev;
                devices.add(new ExtensionData.IsdnDevice1(iDev.getLocation(), iDev.getDelay(), 
                        iDev.getDescription(), iDev.getBramultipointMode(), iDev.getBraSyncPriority(), 
                        iDev.getBraTerms(), iDev.getBraTei(), iDev.getBraDialplanOut(), iDev.getBraDialplanIn(), 
                        iDev.isBraDialplanOutEnabled(), iDev.isBraDialplanInEnabled(),                         
                        iDev.getBraTypeCalledNumberIdx(), iDev.getBraTypeCallingNumberIdx(),
                        iDev.getBraIsConnectAckEnabled(), iDev.getBraIsRedirectingNumberEnabled(),
                        iDev.getBraPermanentMode()));
            }
            else if (dev  instanceof VoipDevice)
            {
                boolean autoProvisioningEnabled = false;
                final VoipDevice vDev = (VoipDevice)dev;
                // An endpoint index of -1 is logged and leaves auto-provisioning off, so the
                // endpoint list is never read at position -1.
                if (vDev.getVoipEndpointIdx() == -1)
                {
                    Logger.getLogger(PrivilegesController.class.getName()).log(Level.SEVERE, null, "PrivelegesController: VoipDevice invalid epIdx=" + vDev.getVoipEndpointIdx());
                }               
                else if (model.getVoip().getEndpoints().get(vDev.getVoipEndpointIdx()).getPnpProvisioning())
                {
                    autoProvisioningEnabled = true;
                }
                    
                // The idx comes from the extensions container's own VoIP device numbering, not
                // from this extension's device position.
                devices.add(new ExtensionData.VoipDevice1(                
                model.getExtensions().getVoipDeviceIdx(vDev), vDev.getVoipUserName(), 
                vDev.getDelay(), vDev.getDescription(), vDev.getDialFmtRx0(), 
                vDev.getDialFmtRx1(), vDev.getDialFmtRx2(), vDev.getDialFmtTx0(), 
                vDev.getDialFmtTx1(), vDev.getDialFmtTx2(), vDev.getVoipEndpointIdx(),
                vDev.getVoipPass(), vDev.getVoipMac(), vDev.getVoipAdminPass(), 
                vDev.getVoipDisablePnP(), vDev.getVoipMwi(), vDev.getVoipVideo(), 
                vDev.getVoipPvsipPnP(), vDev.getVoipFlashCharIdx(), vDev.getVoipT38(),
                vDev.getVoipT38Reinvite(), autoProvisioningEnabled));
            }
            else if (dev instanceof ExternalDevice)
            {
                ExternalDevice eDev = (ExternalDevice)dev;
                // The flash character, SMS flag and number are copied, and location becomes the
                // fixed "EXTERNAL" tag.
                devices.add(new ExtensionData.ExternalDevice1(eDev.getFlashChar(), 
                        eDev.getIsSms(), eDev.getNumber(), eDev.getDelay(), eDev.getDescription()));
            }
        }

        // Class names are resolved here from the current indexes, so a snapshot shows the names in
        // force when it was built.
        return new ExtensionData(
                ext.getNumber(), ext.getName(), ext.getMsnDdi(), ext.getClir(), 
                model.getExtensionTrafficClasses().get(ext.getExtensionTrafficClassIdx()).getName(),
                model.getExtensionServicesClasses().get(ext.getExtensionServicesClassIdx()).getName(),
                ext.getDoorphone(), ext.getAcdTable(), ext.getringingType(), ext.getDoorPhone(),
                ext.getCanEditPhoneBookGlobal(), ext.getCanEditPhoneBookLocal(), 
                ext.getLedsButtonsSetIdx(), ext.getPhoneBookGlobalIdx(), 
                ext.getPhoneBookLocalIdx(), devices);
        }
}
