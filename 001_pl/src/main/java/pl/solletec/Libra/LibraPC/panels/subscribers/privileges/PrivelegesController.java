/*
 * Connects a subscriber-privileges view to the singleton PBX model. It turns racks, traffic and
 * service classes, phone books, button sets, ACD tables and VoIP endpoints into name lists for the
 * view's combo boxes, and turns each extension into a flat ExtensionData row. It then applies
 * single-field edits coming back from the view. The constructor and every locale change run
 * updateView, which pushes the combo lists first and the extension rows second. Edit requests look
 * up the extension by key, change it in place and report whether it was found. Renumbering and the
 * usage report also walk groups, button sets, line tables, billing rows and call forwarding that
 * refer to an extension.
 */
package pl.solletec.Libra.LibraPC.panels.subscribers.privileges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.i18n.I18Controller;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IPbxModel;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.IRack;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.cards.IExtensionsCard;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.coline.IACDTable;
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
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiEntry;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.isdnColine.IMsnDdiTable;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IAnalogExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IBraColinePort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IDigitalExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.ports.IVoipExtensionPort;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroup;
import pl.solletec.Libra.LibraPC.interfaces.model.pbx.tariffication.IBillingGroups;
import pl.solletec.Libra.LibraPC.model.pbx.PbxModel;
import pl.solletec.Libra.LibraPC.model.pbx.ReceiverTypes;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;
import pl.solletec.Libra.LibraPC.model.pbx.locations.CardPortLocation;
import pl.solletec.Libra.LibraPC.model.pbx.tariffication.BillingGroup;
import pl.solletec.Libra.LibraPC.swing.InputVerifiers.CardPortLocationValidator;
import pl.solletec.Libra.LibraPC.toolbox.LocationToolbox;
import pl.solletec.Libra.LibraPC.toolbox.RandomizeToolbox;

/**
 * Inherits locale-listener handling from I18Controller: localeChanged is overridden below, and
 * disposeViewRequest calls the inherited removeI18Listener to stop receiving locale events.
 */
public class PrivelegesController extends I18Controller
{

    /**
     * Says where an extension sits: NONE when it has no port, VOIP, or PORT for a card-port
     * address. Each constant carries a display label, and convert matches text against that label.
     */
    public enum LocationType
    {
        
        /**
         * These Polish labels stay in use until the listener added by registerI18UIManagerListener
         * receives a locale change.
         */
        NONE("Wirtualny"), 
        VOIP("VoIP"), 
        /**
         * PORT keeps an empty label, because the locale listener relabels only NONE and VOIP. An
         * empty string that the validator rejects therefore still matches here in convert's loop
         * and yields PORT.
         */
        PORT("");
        
        
        /**
         * Mutable, and enum constants are single shared instances, so a relabel is seen by every
         * user of the enum at once.
         */
        private String locationName;
        
        private LocationType(String locationName)
        {
            this.locationName = locationName;
        }

        public String getLocationName()
        {
            return locationName;
        }
        
        
        /**
         * Private, so only the enum's own locale listener can rename a constant.
         */
        private void setLocationName(String locationName)
        {
            this.locationName = locationName;
        }
        
        /**
         * Checks for a card-port address first: any string the validator accepts becomes PORT,
         * whatever the labels are. Otherwise the string is compared with each constant's current
         * label, so after a locale change the input must use the new language's label. For
         * example, a string equal to VOIP's current label returns VOIP, provided the validator
         * rejects it. Text that matches no label falls back to NONE.
         */
        public static LocationType convert(String locationName)
        {
            if(CardPortLocationValidator.checkString(locationName))
            {
                return LocationType.PORT;
            }
            
           for(LocationType portType : LocationType.values())
           {
               if(locationName.equals(portType.locationName))
               {
                   return portType;
               }
           }
           return NONE;
        }
        
        /**
         * Each call adds a new listener to the I18UIManager singleton. The labels follow the
         * locale only from the first locale event after registration.
         */
        public static void registerI18UIManagerListener()
        {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener()
                    {
                        // Full keys are this prefix plus the constant name, e.g. the prefix
                        // followed by NONE.
                        private final String commonLocalePath = "controller.extension.PrivilegesController.LocationType.";
                        
                        @Override
                        public void localeChanged(I18UIManager.LocaleEvent evt)
                        {
                            ResourceBundle i18n = I18UIManager.Instance().getCommonResourceBundle();
                            
                            // ResourceBundle.getString throws MissingResourceException when a key
                            // is absent, so both keys must exist in the common bundle of every
                            // locale.
                            NONE.setLocationName(i18n.getString(commonLocalePath + "NONE"));
                            VOIP.setLocationName(i18n.getString(commonLocalePath + "VOIP"));
                        }
                    });
        }
        
    }
    
    /**
     * Kind of port an extension's location resolves to. locationChangeRequest and
     * createExtensionData pick the constant from the runtime class of the resolved port. Labels
     * start in Polish and are replaced by the locale listener.
     */
    public enum PortType
    {
        
        NONE("Nieprzypisany"),
        ANALOG("Analogowy"),
        DIGITAL("Systemowy"),
        BRA("ISDN BRA"),
        VOIP("VoIP")
        ;
        
        private String portName;
        
        private PortType(String portName)
        {
            this.portName = portName;
        }

        public String getPortName()
        {
            return portName;
        }
        
        private void setPortName(String portName)
        {
            this.portName = portName;
        }
        
        /**
         * Matches only by current label, with no validator step. An unknown name yields NONE, and
         * a null name throws NullPointerException from name.equals.
         */
        public static PortType convert(String name)
        {
            for(PortType portType : values())
            {
                if(name.equals(portType.portName))
                {
                    return portType;
                }
            }
            return NONE;
        }
        
        /**
         * Unlike LocationType, relabels every constant, including NONE.
         */
        public static void registerI18UIManagerListener()
        {
            I18UIManager.Instance().addI18UIManagerListener(new I18UIManager.I18UIManagerListener()
                    {
                        private final String commonLocalePath = "controller.extension.PrivilegesController.PortType.";
                        
                        @Override
                        public void localeChanged(I18UIManager.LocaleEvent evt)
                        {
                            ResourceBundle i18n = I18UIManager.Instance().getCommonResourceBundle();
                            
                            for(PortType type : PortType.values())
                            {
                                // toString is not overridden, so it returns the constant name,
                                // giving keys such as the prefix followed by ANALOG. Each of the
                                // five keys must exist, or getString throws.
                                String portName = i18n.getString(commonLocalePath + type.toString());
                                type.setPortName(portName);
                            }
                        }
                    });
        }
        
    }
    
    /**
     * Mutable pair passed between view and controller. For PORT, location holds the card-port
     * text. createExtensionData leaves it empty for VOIP and NONE, and locationChangeRequest
     * ignores it except for PORT.
     */
    public static class Location
    {
        public LocationType locationType;
        public String location;

        public Location(LocationType locationType, String location)
        {
            this.locationType = locationType;
            this.location = location;
        }
    }
    
    /**
     * Callbacks the controller pushes data into. updateView calls updateCombos and then
     * updateExtensions. extensionAddRequest calls updateCostsView and then updateExtensions.
     */
    public interface IPrivelegesView
    {
        void updateCombos(
                ArrayList<String> trafficClassesNames, 
                ArrayList<String> serviceClassesNames, 
                ArrayList<String> locations,
                ArrayList<String> braLocations,
                ArrayList<String> dtmfs,
                ArrayList<String> booksNames,
                ArrayList<String> buttonsSetsNames, 
                ArrayList<String> globalBooksNames, 
                ArrayList<String> acdTables,
                ArrayList<String> endpointsNames);
        
        void updateExtensions(ArrayList<ExtensionData> extensions);
        
        void updateCostsView();

    }
    private final String commonLocalePath = "controller.extension.PrivilegesController.";
    /**
     * Set once in the constructor; every refresh goes to this single view.
     */
    private final IPrivelegesView view;
    /**
     * Taken from the singleton when the controller is built; all reads and edits in this class go
     * through it.
     */
    private final IPbxModel model = PbxModel.Instance();

    /**
     * updateView runs before the constructor returns, so the view passed in must already accept
     * updateCombos and updateExtensions calls.
     */
    public PrivelegesController(IPrivelegesView view)
    {
        this.view = view;
        
        updateView();
    }

    /**
     * Rebuilds everything because several combo lists contain localized entries, such as the
     * "none" choices and the numbered stack labels.
     */
    @Override
    public void localeChanged(I18UIManager.LocaleEvent evt)
    {
        updateView();
    }
    
    /**
     * Gathers every combo list before a single updateCombos call, then rebuilds and sends all
     * extension rows. Nothing is cached, so each call reflects the current model state.
     */
    private void updateView()
    {
        ArrayList<String> extensionTrafficClassesNames = getTrafficClasses();
        ArrayList<String> extensionServicesClassesNames = getServiceClasses();
        ArrayList<String> dtmfs = new ArrayList<>();
        // Arrays.asList gives a fixed-size view of the array, so its items are copied into a new
        // ArrayList to match the view's parameter type.
        dtmfs.addAll(Arrays.asList(model.getVoip().getDialFmts()));
        ArrayList<String> locations = getLocations();
        ArrayList<String> braLocations = getBraLocations();
        ArrayList<String> booksNames = getBooksNames();
        ArrayList<String> buttonsSetsNames = getButtonsSetsNames();
        ArrayList<String> globalBooksNames = getGlobalBooksNames();
        ArrayList<String> acdTables = getAcdTables();
        ArrayList<String> endpointsNames = getEndpointsNames();
        
        view.updateCombos(
                extensionTrafficClassesNames, 
                extensionServicesClassesNames, 
                locations, 
                braLocations, 
                dtmfs,
                booksNames,
                buttonsSetsNames,
                globalBooksNames,
                acdTables,
                endpointsNames);
        
        ArrayList<ExtensionData> data = getExtensionsData();
        view.updateExtensions(data);
    }

    /**
     * Keeps model order, so position i in the list is phone book i in the model. getPhoneBooks is
     * called again for size and element on every pass.
     */
    private ArrayList<String> getBooksNames()
    {
        ArrayList<String> booksNames = new ArrayList<String>();
        for (int i = 0; i < model.getPhoneBooks().size(); i++)
        {

            booksNames.add(model.getPhoneBooks().get(i).getName());
        }
        return booksNames;
    }

    /**
     * Two fixed localized entries at positions 0 and 1, with no model lookup.
     * globalPhoneBookChangeRequest stores whatever index it receives.
     */
    private ArrayList<String> getGlobalBooksNames()
    {
        ArrayList<String> booksNames = new ArrayList<String>();
        booksNames.add(I18UIManager.getString("GlobalBooks.NONE", "Brak"));
        booksNames.add(I18UIManager.getString("GlobalBooks.DEFAULT", "Domyślna"));

        return booksNames;
    }

    /**
     * Position i is button set i in the model, the same indexing that buttonsSetChangeRequest
     * stores and priviligesCopyRequest copies.
     */
    private ArrayList<String> getButtonsSetsNames()
    {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < model.getButtonsSets().size(); i++)
        {
            IButtonsSet buttonsSet = model.getButtonsSets().get(i);
            data.add(buttonsSet.getName());
        }

        return data;
    }

    /**
     * One row per extension in model order, each built by createExtensionData. The view therefore
     * receives exactly as many rows as the model holds.
     */
    private ArrayList<ExtensionData> getExtensionsData()
    {
        ArrayList<ExtensionData> data = new ArrayList<>();
        IExtensions extensions = model.getExtensions();

        for (int i = 0; i < extensions.size(); i++)
        {
            IExtension ext = extensions.get(i);
            data.add(createExtensionData(ext));
        }
        return data;
    }

    /**
     * Lists every port of every extension card as "rack.card.port", with rack and port numbered
     * from 1. Cards whose rack location string is null are skipped. Console locations are then
     * removed, so they cannot be offered for an extension.
     */
    private ArrayList<String> getLocations()
    {
        ArrayList<String> locations = new ArrayList<>();

        for (int i = 0; i < model.getRacks().size(); i++)
        {
            IRack rack = model.getRacks().get(i);
            List<IExtensionsCard> cards = rack.getExtensionCards();

            for (int j = 0; j < cards.size(); j++)
            {
                IExtensionsCard card = cards.get(j);

                String racklocStr = rack.getLocationAsString(card, false);
                if (racklocStr != null)
                {
                    for (int k = 0; k < card.getPortsNum(); k++)
                    {
                        // Example: a card in the first rack whose location string is "3" and that
                        // has 4 ports adds "1.3.1", "1.3.2", "1.3.3" and "1.3.4".
                        locations.add(String.valueOf(i + 1) + "." + racklocStr + "." + String.valueOf(k + 1));
                    }
                }
            }
        }

        //Remove consoles locations from locations list
        for (IConsole console : model.getConsoles())
        {
            // The console location is converted to the same 1-based text so it can match.
            // ArrayList.remove(Object) drops only the first equal entry and does nothing when none
            // matches. A console without a convertible location yields "0.0.0", which the loop
            // above never builds, because every rack and port number starts at 1.
            locations.remove(LocationToolbox.toNonZeroBasedIndexString(console.getLocation(), "0.0.0"));
        }
        return locations;
    }

    /**
     * Converts each location from the model's BRA list to 1-based display text. Order and count
     * are kept, and any entry that cannot be converted shows as "?".
     */
    private ArrayList<String> getBraLocations()
    {
        ArrayList<String> locations = model.getBraNonCoLineLocations();
        ArrayList<String> locationsNonZeroBased = new ArrayList<>(locations.size());
        for(String location : locations)
        {
            locationsNonZeroBased.add(LocationToolbox.toNonZeroBasedIndexString(location, "?"));
        }
        return locationsNonZeroBased;
    }

    /**
     * Names in model order, so a list position is the services-class index that
     * createExtensionData later resolves back to a name with get(idx).
     */
    private ArrayList<String> getServiceClasses()
    {
        IExtensionsServicesClasses serviceClasses = model.getExtensionServicesClasses();
        ArrayList<String> extensionServicesClassesNames = new ArrayList<>();

        for (int i = 0; i < serviceClasses.size(); i++)
        {
            IExtensionServicesClass extClass = serviceClasses.get(i);

            extensionServicesClassesNames.add(extClass.getName());
        }
        return extensionServicesClassesNames;
    }

    /**
     * Same index-to-name mapping for traffic classes. extensionTrafficClassChangeRequest stores
     * such an index, and createExtensionData reads the name back by it.
     */
    private ArrayList<String> getTrafficClasses()
    {
        IExtensionsTrafficClasses trafficClasses = model.getExtensionTrafficClasses();
        ArrayList<String> extensionTrafficClassesNames = new ArrayList<>();
        for (int i = 0; i < trafficClasses.size(); i++)
        {
            IExtensionTrafficClass extClass = trafficClasses.get(i);

            extensionTrafficClassesNames.add(extClass.getName());
        }
        return extensionTrafficClassesNames;
    }

    /**
     * A localized "none" entry sits at position 0, so ACD table i appears at position i + 1.
     * acdTableChangeRequest stores the id it is given, with no offset applied in this class.
     */
    private ArrayList<String> getAcdTables()
    {
        ArrayList<String> acdTables = new ArrayList<String>();
        acdTables.add(I18UIManager.getString("acdTables.none", "Brak"));
        for (int i = 0; i < model.getACDTables().size(); i++)
        {
            acdTables.add(model.getACDTables().get(i).getName());
        }

        return acdTables;
    }

    /**
     * Only numbered labels are built; the endpoints themselves are not read apart from the count.
     * With three endpoints and the default text the list is "Stos 1", "Stos 2", "Stos 3".
     */
    private ArrayList<String> getEndpointsNames()
    {
        ArrayList<String> endpointsNames = new ArrayList<>();
        for (int i = 0; i < model.getVoip().getEndpoints().size(); i++)
        {
            endpointsNames.add(I18UIManager.getString("stack", "Stos") + " " + String.valueOf(i + 1));
        }
        return endpointsNames;
    }

    /**
     * Creates the extension on the given endpoint, passing two values, each from its own
     * generateDefaultVoipPass call. It then finds the new extension by number and gives it a
     * default name of the localized prefix plus the number. It refreshes costs and extension rows
     * but not the combo lists. The return value is always true.
     */
    public boolean extensionAddRequest(String extNum, int endpointIdx)
    {
        model.createAndAddExtension(extNum, endpointIdx, RandomizeToolbox.generateDefaultVoipPass(), RandomizeToolbox.generateDefaultVoipPass());
        model.getExtensions().getByNumber(extNum).setName(I18UIManager.getString("ext.name", "Nr wew:") + " " + extNum);

        view.updateCostsView();
        view.updateExtensions(getExtensionsData());

        return true;
    }

    /**
     * Builds a text report of where an extension is referenced, in five sections: groups, button
     * sets, CO lines, ACD tables and MSN/DDI tables. A section's header appears only if it has
     * entries. One LinkedHashSet drops duplicate lines while keeping first-seen order, and it is
     * cleared between sections. The result is an empty string when nothing refers to the
     * extension. Example: membership in group "A" twice and group "B" once gives the header, then
     * "  A", then "  B".
     */
    String getExtensionUsageInfo(int extKey)
    {
        StringBuilder feedbackBuilder = new StringBuilder();
        LinkedHashSet<String> usage = new LinkedHashSet<>();

        // The group section matches members by this number string, while every later section
        // matches by extKey.
        String number = model.getExtensions().get(extKey).getNumber();
        for (IGwwGroup group : model.getGwwGroups())
        {
            for (GwwGroup.GwwMember member : group.getSubscribers())
            {
                if (member.getNumber().equals(number))
                {
                    usage.add("  " + group.getDescription());
                }
            }
        }
        if (!usage.isEmpty())
        {
            feedbackBuilder.append(I18UIManager.getString("in_gww", "grupach GWW:")).append("\n");
        }
        for (String line : usage)
        {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        // Clearing here lets the next section reuse the set without repeating lines from this one.
        usage.clear();

        for (int i = 0; i < model.getButtonsSets().size(); i++)
        {
            IButtonsSet set = model.getButtonsSets().get(i);
            for (Button button : set.cloneButtons())
            {
                ButtonType buttonType = button.getButtonType();
                // A button counts only when its type acts on a subscriber and that type's id
                // equals the extension key.
                if ((buttonType.getActionType() == ButtonType.ActionType.SUBSCRIBER) && (buttonType.getId() == extKey))
                {
                    usage.add("  " + set.getName());
                }
            }
        }
        if (!usage.isEmpty())
        {
            feedbackBuilder.append(I18UIManager.getString("in_buttonsets", "zestawach przycisków:")).append("\n");
        }
        for (String line : usage)
        {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();

        // Lines are matched on a receiver type of 1 and a receiver id equal to the key. The raw
        // location is stored, and the indent and 1-based conversion are added when printing, with
        // "-.-.-" when conversion fails.
        for (int i = 0; i < model.getCoLines().size(); i++)
        {
            ICoLine coLine = model.getCoLines().get(i);
            if ((coLine.getReceiverType_id() == 1) && (coLine.getReceiver_id() == extKey))
            {
                usage.add(coLine.getLocation());
            }
        }
        if (!usage.isEmpty())
        {
            feedbackBuilder.append(I18UIManager.getString("in_coline", "liniach miejskich:")).append("\n");
        }
        for (String line : usage)
        {
            feedbackBuilder.append("  ").append(LocationToolbox.toNonZeroBasedIndexString(line, "-.-.-"));
            feedbackBuilder.append("\n");
        }
        usage.clear();

        for (IACDTable table : model.getACDTables())
        {
            for (IACDEntry entry : table)
            {
                // Stored receiver types are compared with the ordinal of SUBSCRIBER, so this
                // depends on the declaration order of ReceiverTypes.ReceiverType.
                if ((entry.getReceiverType_id() == ReceiverTypes.ReceiverType.SUBSCRIBER.ordinal()) && (entry.getReceiver_id() == extKey))
                {
                    // Adding the entry number keeps several entries of one table as separate
                    // lines. Identical table and number pairs collapse into one line.
                    usage.add("  ".concat(table.getName()).concat(" (").concat(entry.getNumber()).concat(")"));
                }
            }
        }
        if (!usage.isEmpty())
        {
            feedbackBuilder.append(I18UIManager.getString("in_acd", "tablicach ACD:")).append("\n");
        }
        for (String line : usage)
        {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();

        for (IMsnDdiTable table : model.getMsnDdiTables())
        {
            for (IMsnDdiEntry entry : table)
            {
                // Same SUBSCRIBER-ordinal comparison as the ACD section, applied to MSN/DDI
                // entries.
                if ((entry.getReceiverType_id() == ReceiverTypes.ReceiverType.SUBSCRIBER.ordinal()) && (entry.getReceiver_id() == extKey))
                {
                    usage.add("  ".concat(table.getName()).concat(" (").concat(entry.getNumber()).concat(")"));
                }
            }
        }
        if (!usage.isEmpty())
        {
            feedbackBuilder.append(I18UIManager.getString("in_msn", "tablicach MSN/DDI:")).append("\n");
        }
        for (String line : usage)
        {
            feedbackBuilder.append(line);
            feedbackBuilder.append("\n");
        }
        usage.clear();

        return feedbackBuilder.toString();
    }

    /**
     * Passes the removal to the model and always returns true. The view is not refreshed here.
     */
    public boolean extensionRemoveRequest(int extKey)
    {
        model.removeExtension(extKey);
        return true;
    }

    /**
     * Before renumbering, rewrites every place that stores the old number as text: group members,
     * billing-group rows, and the four forwarding targets of every extension, this one included.
     * Example: changing "201" to "301" also turns a busy forward to "201" on another extension
     * into "301". The return value is true even when the key is not found.
     */
    public boolean numberChangeRequest(int extKey, String newNumber)
    {
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            // Skipped for an empty old number; otherwise every empty forwarding field and member
            // number would equal "" and be overwritten with the new number.
            if (ext.getNumber().length() > 0)
            {
                for (IGwwGroup group : model.getGwwGroups())
                {
                    for (GwwGroup.GwwMember member : group.getSubscribers())
                    {
                        if (member.getNumber().equals(ext.getNumber()))
                        {
                            member.setNumber(newNumber);
                        }
                    }
                }
                IBillingGroups billingGroups = model.getTariffication().getBillingGroups();
                for (int i = 0; i < billingGroups.size(); i++)
                {
                    IBillingGroup billingGroup = billingGroups.get(i);
                    ArrayList<BillingGroup.RowEntry> entries = billingGroup.getRowEntries();
                    for (int j = 0; j < entries.size(); j++)
                    {
                        BillingGroup.RowEntry entry = entries.get(j);
                        if (entry.getNumber().equals(ext.getNumber()))
                        {
                            // Updated through the group by row index j rather than on the entry
                            // object the loop holds.
                            billingGroup.setRowEntryNumber(j, newNumber);
                        }
                    }
                }

                // The loop includes the extension itself, so its own forwarding to its old number
                // is rewritten as well.
                for (int i = 0; i < model.getExtensions().size(); i++)
                {
                    IExtension trans = model.getExtensions().get(i);
                    if (trans.getFwdAllCalls().equals(ext.getNumber()))
                    {
                        trans.setFwdAllCalls(newNumber);
                    }
                    if (trans.getFwdBusy().equals(ext.getNumber()))
                    {
                        trans.setFwdBusy(newNumber);
                    }
                    if (trans.getFwdNoAnwser().equals(ext.getNumber()))
                    {
                        trans.setFwdNoAnwser(newNumber);
                    }
                    if (trans.getFwdUnavailable().equals(ext.getNumber()))
                    {
                        trans.setFwdUnavailable(newNumber);
                    }
                }
            }
            // Must stay last: the loops above compare against ext.getNumber(), which would already
            // return the new number if this ran earlier.
            ext.setNumber(newNumber);
        }
        return true;
    }

    /**
     * Like the setters below: looks the extension up by key, changes one field and returns false
     * only when no extension was found. The view is not refreshed; the caller already shows the
     * new value.
     */
    public boolean autoAnswerChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setAutoAnswer(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Copied to other extensions by priviligesCopyRequest as part of its analog group.
     */
    public boolean doorphoneChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDoorphone(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Reads back into rows through getHasHeadset in createExtensionData.
     */
    public boolean headsetChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setHeadset(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Takes a boxed Boolean and passes it on unchanged, null included. The next five methods
     * handle the other receive and transmit dial formats the same way.
     */
    public boolean dtmfRx0ChangeRequest(int extKey, Boolean value)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDialFmtRx0(value);
            rVal = true;
        }
        return rVal;
    }

    public boolean dtmfRx1ChangeRequest(int extKey, Boolean value)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDialFmtRx1(value);
            rVal = true;
        }
        return rVal;
    }

    public boolean dtmfRx2ChangeRequest(int extKey, Boolean value)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDialFmtRx2(value);
            rVal = true;
        }
        return rVal;
    }

    public boolean dtmfTx0ChangeRequest(int extKey, Boolean value)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDialFmtTx0(value);
            rVal = true;
        }
        return rVal;
    }

    public boolean dtmfTx1ChangeRequest(int extKey, Boolean value)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDialFmtTx1(value);
            rVal = true;
        }
        return rVal;
    }

    public boolean dtmfTx2ChangeRequest(int extKey, Boolean value)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setDialFmtTx2(value);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores the password as given. New extensions instead get generated values in
     * extensionAddRequest.
     */
    public boolean voipPassChangeRequest(int extKey, String voipPass)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipPass(voipPass);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Replaces the default name that extensionAddRequest assigned.
     */
    public boolean nameChangeRequest(int extKey, String name)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setName(name);
            rVal = true;
        }
        return rVal;
    }

    /**
     * The value is stored exactly as typed, with no format check in this method.
     */
    public boolean msnDdiChangeRequest(int extKey, String msnDdi)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setMsnDdi(msnDdi);
            rVal = true;
        }

        return rVal;
    }

    /**
     * Also copied onto other extensions by priviligesCopyRequest when its clir flag is set.
     */
    public boolean clirChangeRequest(int extKey, boolean clir)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setClir(clir);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores the traffic-class index unless it is -1. createExtensionData later resolves the
     * stored index with get(idx), so any other value must be a valid class position.
     */
    public boolean extensionTrafficClassChangeRequest(int extKey, int classIdx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {

            // java.util.logging fills {0} and {1} from the parameter array, giving the extension
            // number and the requested index.
            PLogger.get().log(Level.INFO, "extensionTrafficClassChangeRequest: extNum={0}, classId={1}", new Object[]
                    {
                        ext.getNumber(), classIdx
            });
            // Index -1 means the view's selection did not match any class name. The available
            // names are dumped to stderr to help diagnose this, and -1 is not stored.
            if (classIdx == -1)
            {
                for (int ii = 0; ii < model.getExtensionTrafficClasses().size(); ii++)
                {
                    System.err.println("TrafficClass[" + ii + "].name=\"" + model.getExtensionTrafficClasses().get(ii).getName() + "\"");
                }
                return rVal;
            }
            ext.setExtensionTrafficClassIdx(classIdx);

            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores the index and returns true whenever the extension exists. For -1 the class names are
     * first printed to stderr.
     */
    public boolean extensionServicesClassChangeRequest(int extKey, int classIdx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            if (classIdx == -1)
            {
                for (int ii = 0; ii < model.getExtensionServicesClasses().size(); ii++)
                {
                    System.err.println("TrafficClass[" + ii + "].name=\"" + model.getExtensionServicesClasses().get(ii).getName() + "\"");
                }
            }
            ext.setExtensionServicesClassIdx(classIdx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Turns the view's Location into the model's location text, stores it and reports the kind of
     * port it now resolves to. The result is null when the key is unknown, when no port matches,
     * or when the port is none of the four known kinds, so callers must handle null.
     */
    public PortType locationChangeRequest(int extKey, Location location)
    {
        PortType rVal = null;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            String locationStr = "";
            switch (location.locationType)
            {
                case PORT:
                    // Trimmed and uppercased first. Only text the validator accepts is converted
                    // with toZeroBasedIndexString; other text is stored as it stands.
                    locationStr = location.location.trim().toUpperCase();
                    if (CardPortLocationValidator.checkString(locationStr))
                    {
                        CardPortLocation cardPortLocation = new CardPortLocation(locationStr, false);
                        locationStr = cardPortLocation.toZeroBasedIndexString();
                    }
                    break;
                case VOIP:
                    // VOIP is stored as this fixed marker; NONE falls to default and stores an
                    // empty string.
                    locationStr = "VOIP";
                    break;
                default:
                    break;
            }
            ext.setLocation(locationStr);

            // Reads the location back from the extension rather than using locationStr, so the
            // lookup sees exactly what the model stored.
            IPort port = model.getExtensionPortByLocation(ext.getLocation(), true);
            if (port != null)
            {
                if (port instanceof IAnalogExtensionPort)
                {
                    rVal = PortType.ANALOG;
                } else if (port instanceof IVoipExtensionPort)
                {
                    rVal = PortType.VOIP;
                } else if (port instanceof IDigitalExtensionPort)
                {
                    rVal = PortType.DIGITAL;
                } else if (port instanceof IBraColinePort)
                {
                    rVal = PortType.BRA;
                }
            }
        }
        return rVal;
    }

    /**
     * Stores the phone-book index unchecked; getBooksNames lists books in the same model order.
     */
    public boolean phoneBookChangeRequest(int extKey, int id)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBookIdx(id);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stored as given. getAcdTables places its "none" entry at position 0, and no offset is
     * applied here.
     */
    public boolean acdTableChangeRequest(int extKey, int id)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setAcdTable(id);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Copied by both the digital and the VoIP groups of priviligesCopyRequest.
     */
    public boolean buttonsSetChangeRequest(int extKey, int buttonsSetIdx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setButtonsSetIdx(buttonsSetIdx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Must address an existing endpoint, because createExtensionData looks up
     * endpoints.get(voipEndpointIdx) for every row.
     */
    boolean endpointChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipEndpointIdx(idx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Copied with the digital group in priviligesCopyRequest.
     */
    public boolean canEditGlobalPhoneBookChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setCanEditPhoneGlobal(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Index into the two fixed entries listed by getGlobalBooksNames.
     */
    public boolean globalPhoneBookChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setGlobalBookIdx(idx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stored as given; priviligesCopyRequest does not copy this value.
     */
    public boolean voipAdminPassChangeRequest(int extKey, String pass)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipAdminPass(pass);
            rVal = true;
        }
        return rVal;
    }

    /**
     * The text is passed on exactly as received, with no format check in this method.
     */
    public boolean voipMacChangeRequest(int extKey, String mac)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipMac(mac);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Shown in rows as voipPnpDisabled; not copied by priviligesCopyRequest.
     */
    public boolean voipPnpDisabledChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipDisablePnP(selected);
            rVal = true;
        }
        return rVal;
    }

    public boolean voipMwiChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipMwi(selected);
            rVal = true;
        }
        return rVal;
    }

    public boolean voipVideoChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipVideo(selected);
            rVal = true;
        }
        return rVal;
    }

    public boolean voipPvsipPnPChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipPvsipPnP(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores an index whose meaning is defined by the extension model.
     */
    public boolean voipFlashCharIdxChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipFlashCharIdx(idx);
            rVal = true;
        }
        return rVal;
    }

    public boolean voipT38ChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipT38(selected);
            rVal = true;
        }
        return rVal;
    }

    public boolean voipT38ReinviteChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setVoipT38Reinvite(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Copies selected groups of settings from the source extension to each destination, all found
     * by number. Nothing happens when the source is missing, and missing destinations are skipped.
     * The view is not refreshed here. Global book and button-set indexes belong to both the
     * digital and VoIP groups, so either flag copies them.
     */
    public void priviligesCopyRequest(String srcNumber, ArrayList<String> dstNumbers, boolean clir, boolean trafficClass, boolean serviceClass, boolean acd, boolean analogSettings, boolean dsysSettings, boolean voipSettings, boolean isdnSettings)
    {
        IExtension srcExt = model.getExtensions().getByNumber(srcNumber);
        if (srcExt != null)
        {
            for (String dstNumber : dstNumbers)
            {
                IExtension dstExt = model.getExtensions().getByNumber(dstNumber);
                if (dstExt != null)
                {
                    if (clir)
                    {
                        dstExt.setClir(srcExt.getClir());
                    }
                    if (trafficClass)
                    {
                        dstExt.setExtensionTrafficClassIdx(srcExt.getExtensionTrafficClassIdx());
                    }
                    if (serviceClass)
                    {
                        dstExt.setExtensionServicesClassIdx(srcExt.getExtensionServicesClassIdx());
                    }
                    if (acd)
                    {
                        dstExt.setAcdTable(srcExt.getAcdTable());
                    }
                    if (analogSettings)
                    {
                        dstExt.setDoorphone(srcExt.getDoorphone());
                    }
                    if (dsysSettings)
                    {
                        dstExt.setAutoAnswer(srcExt.getAutoAnswer());
                        dstExt.setHeadset(srcExt.getHasHeadset());
                        dstExt.setBookIdx(srcExt.getBookIdx());
                        dstExt.setButtonsSetIdx(srcExt.getButtonsSetIdx());
                        dstExt.setCanEditPhoneGlobal(srcExt.getCanEditPhoneGlobal());
                        dstExt.setGlobalBookIdx(srcExt.getGlobalBookIdx());
                    }
                    // Copies the VoIP password and endpoint, but not the admin password or MAC.
                    if (voipSettings)
                    {
                        dstExt.setDialFmtRx0(srcExt.getDialFmtRx0());
                        dstExt.setDialFmtRx1(srcExt.getDialFmtRx1());
                        dstExt.setDialFmtRx2(srcExt.getDialFmtRx2());
                        dstExt.setDialFmtTx0(srcExt.getDialFmtTx0());
                        dstExt.setDialFmtTx1(srcExt.getDialFmtTx1());
                        dstExt.setDialFmtTx2(srcExt.getDialFmtTx2());
                        dstExt.setVoipPass(srcExt.getVoipPass());
                        dstExt.setVoipVideo(srcExt.getVoipVideo());
                        dstExt.setVoipPvsipPnP(srcExt.getVoipPvsipPnP());
                        dstExt.setVoipT38(srcExt.getVoipT38());
                        dstExt.setVoipT38Reinvite(srcExt.getVoipT38Reinvite());
                        dstExt.setVoipFlashCharIdx(srcExt.getVoipFlashCharIdx());
                        dstExt.setVoipMwi(srcExt.getVoipMwi());
                        dstExt.setGlobalBookIdx(srcExt.getGlobalBookIdx());
                        dstExt.setButtonsSetIdx(srcExt.getButtonsSetIdx());
                        dstExt.setVoipEndpointIdx(srcExt.getVoipEndpointIdx());
                    }
                    // Copies the multipoint flag and TEI only; the terminal count set together
                    // with the flag by braMultipointModeChangeRequest is not copied.
                    if (isdnSettings)
                    {
                        dstExt.setBraMultipointMode(srcExt.getBramultipointMode());
                        dstExt.setBraTei(srcExt.getBraTei());
                    }

                }
            }

        }
    }

    /**
     * After this, locale changes no longer trigger updateView for this controller.
     */
    public void disposeViewRequest()
    {
        removeI18Listener();
    }

    /**
     * Lets callers run the same full rebuild that the constructor and locale changes perform.
     */
    public void updateViewRequest()
    {
        updateView();
    }

    /**
     * Resolves the extension's stored location to a port and chooses both Location and PortType
     * from the port's class. Analog, digital and BRA ports give PORT with the model's location
     * text. A VoIP port gives VOIP with empty text. No port keeps NONE and an empty string. The
     * stored class and endpoint indexes must be valid, since they are looked up directly.
     */
    private ExtensionData createExtensionData(IExtension ext)
    {
        I18UIManager.Instance().getCommonResourceBundle();

        Location location = new Location(LocationType.NONE, "");
        PortType portType = PortType.NONE;

        // Same lookup, with the same true argument, as locationChangeRequest.
        IPort port = model.getExtensionPortByLocation(ext.getLocation(), true);
        if (port != null)
        {
            if (port instanceof IAnalogExtensionPort)
            {
                location.locationType = LocationType.PORT;
                location.location = model.getLocationAsString(port);

                portType = PortType.ANALOG;

            } else if (port instanceof IVoipExtensionPort)
            {
                portType = PortType.VOIP;
                location.locationType = LocationType.VOIP;
            } else if (port instanceof IDigitalExtensionPort)
            {
                portType = PortType.DIGITAL;
                location.locationType = LocationType.PORT;
                location.location = model.getLocationAsString(port);

            } else if (port instanceof IBraColinePort)
            {
                portType = PortType.BRA;
                location.locationType = LocationType.PORT;
                location.location = model.getLocationAsString(port);

            }
        }

        // Traffic and service classes are sent as names, resolved by stored index. The
        // auto-provisioning value comes from the extension's VoIP endpoint, not from the extension
        // itself.
        return new ExtensionData(
                location,
                ext.getNumber(),
                ext.getName(),
                ext.getMsnDdi(),
                ext.getClir(),
                portType,
                model.getExtensionTrafficClasses().get(ext.getExtensionTrafficClassIdx()).getName(),
                model.getExtensionServicesClasses().get(ext.getExtensionServicesClassIdx()).getName(),
                ext.getAutoAnswer(),
                ext.getHasHeadset(),
                ext.getButtonsSetIdx(),
                ext.getDialFmtRx0(),
                ext.getDialFmtRx1(),
                ext.getDialFmtRx2(),
                ext.getDialFmtTx0(),
                ext.getDialFmtTx1(),
                ext.getDialFmtTx2(),
                ext.getBookIdx(),
                ext.getVoipPass(),
                ext.getDoorphone(),
                ext.getCanEditPhone(),
                ext.getCanEditPhoneGlobal(),
                ext.getGlobalBookIdx(),
                ext.getVoipEndpointIdx(),
                ext.getVoipAdminPass(),
                ext.getVoipMac(),
                ext.getVoipDisablePnP(),
                ext.getVoipMwi(),
                ext.getVoipVideo(),
                ext.getVoipPvsipPnP(),
                ext.getVoipFlashCharIdx(),
                ext.getVoipT38(),
                ext.getVoipT38Reinvite(),
                ext.getAcdTable(),
                model.getVoip().getEndpoints().get(ext.getVoipEndpointIdx()).getPnpProvisioning(),
                ext.isBraMultipointMode(),
                ext.getBraSyncPriority(),
                ext.getBraTerms(),
                ext.getBraTei(),
                ext.getBraDialplanOut(),
                ext.getBraDialplanIn(),
                ext.isBraDialplanOutEnabled(),
                ext.isBraDialplanInEnabled(),
                ext.getBraTypeCalledNumberIdx(),
                ext.getBraTypeCallingNumberIdx(),
                ext.getBraIsConnectAckEnabled(),
                ext.getBraIsRedirectingNumberEnabled(),
                ext.getBraPermanentMode(),
                ext.getCostsLimitIsBlockedOutgoingCallsWhenLimitReached(),
                ext.getCostsLimitLimit(),
                ext.getCostsLimitResetDay());

    }
    
    
    /**
     * Flat snapshot of one extension for a table row, with public mutable fields. Values are read
     * when the row is built, and the model changes only through the ChangeRequest methods. Boxed
     * types allow null.
     */
    public static class ExtensionData
    {


        /**
         * A new Location instance per row, so editing it does not touch other rows.
         */
        public Location location;
        public String number;
        public String name;
        public String msnDdi;
        public Boolean clir;
        public PortType portType;
        /**
         * Holds the class name, not the index that the change request stores.
         */
        public String trafficClass;
        public String serviceClass;
        public Boolean autoAnswer;
        public Boolean headset;
        public Integer buttonsSetIdx;
        public Boolean dialFmtRx0;
        public Boolean dialFmtRx1;
        public Boolean dialFmtRx2;
        public Boolean dialFmtTx0;
        public Boolean dialFmtTx1;
        public Boolean dialFmtTx2;
        /**
         * Index of the phone book, matching positions in getBooksNames.
         */
        public Integer phoneBook;
        public String voipPass;
        public Boolean isDoorphone;
        public Boolean canEditPhoneBook;
        public Boolean canEditGlobalPhoneBook;
        /**
         * Index into the two fixed entries of getGlobalBooksNames.
         */
        public Integer globalPhoneBook;
        public Integer voipEndpointIdx;
        public String voipAdminPass;
        public String voipMac;
        public Boolean voipPnpDisabled;
        public Boolean voipMwi;
        public Boolean voipVideo;
        public Boolean voipPvsipPnP;
        public Integer voipFlashCharIdx;
        public Boolean voipT38;
        public Boolean voipT38Reinvite;
        public Integer acdTable;
        /**
         * Taken from the endpoint's PnP provisioning at voipEndpointIdx.
         */
        public Boolean autoProvisioningEnabled;
        public Boolean bramultipointMode;
        public Integer brasyncPriority;
        /**
         * Set to 1 or 2 by braMultipointModeChangeRequest.
         */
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
        public Boolean costsLimitIsBlockedOutgoingCallsWhenLimitReached;
        public Integer costsLimitLimit;
        public Integer costsLimitResetDay;
    
        /**
         * The argument order must match createExtensionData exactly. Many neighbouring parameters
         * share a type, such as the six dial-format Booleans, so a swap would still compile and
         * mislabel the data.
         */
        public ExtensionData(
                Location location,
                String number,
                String name,
                String msnDdi,
                Boolean clir,
                PortType portType,
                String trafficClass,
                String serviceClass,
                Boolean autoAnswer,
                Boolean headset,
                Integer buttonsSetIdx,
                Boolean dialFmtRx0,
                Boolean dialFmtRx1,
                Boolean dialFmtRx2,
                Boolean dialFmtTx0,
                Boolean dialFmtTx1,
                Boolean dialFmtTx2,
                Integer phoneBook,
                String voipPass,
                Boolean isDoorphone,
                Boolean canEditPhoneBook,
                Boolean canEditGlobalPhoneBook,
                Integer globalPhoneBook,
                Integer voipEndpointIdx,
                String voipAdminPass,
                String voipMac,
                Boolean voipPnpDisabled,
                Boolean voipMwi,
                Boolean voipVideo,
                Boolean voipPvsipPnP,
                Integer voipFlashCharIdx,
                Boolean voipT38,
                Boolean voipT38Reinvite,
                Integer acdTable,
                Boolean autoProvisioningEnabled,
                Boolean bramultipointMode,
                Integer brasyncPriority,
                Integer braterms,
                Integer bratei,
                String bradialPlanOut,
                String bradialPlanIn,
                Boolean bradialPlanOutEnabled,
                Boolean bradialPlanInEnabled,
                Integer bratypeCalledNumberIdx,
                Integer bratypeCallingNumberIdx,
                Boolean braisConnectAckEnabled,
                Boolean braisRedirectingNumberEnabled,
                Integer brapermanentMode,
                Boolean costsLimitIsBlockedOutgoingCallsWhenLimitReached,
                Integer costsLimitLimit,
                Integer costsLimitResetDay)
        {

        this.location = location;
        this.number = number;
        this.name = name;
        this.msnDdi = msnDdi;
        this.clir = clir;
        this.portType = portType;
        this.trafficClass = trafficClass;
        this.serviceClass = serviceClass;
        this.autoAnswer = autoAnswer;
        this.headset = headset;
        this.buttonsSetIdx = buttonsSetIdx;
        this.dialFmtRx0 = dialFmtRx0;
        this.dialFmtRx1 = dialFmtRx1;
        this.dialFmtRx2 = dialFmtRx2;
        this.dialFmtTx0 = dialFmtTx0;
        this.dialFmtTx1 = dialFmtTx1;
        this.dialFmtTx2 = dialFmtTx2;
        this.phoneBook = phoneBook;
        this.voipPass = voipPass;
        this.isDoorphone = isDoorphone;
        this.canEditPhoneBook = canEditPhoneBook;
        this.canEditGlobalPhoneBook = canEditGlobalPhoneBook;
        this.globalPhoneBook = globalPhoneBook;
        this.voipEndpointIdx = voipEndpointIdx;
        this.voipAdminPass = voipAdminPass;
        this.voipMac = voipMac;
        this.voipPnpDisabled = voipPnpDisabled;
        this.voipMwi = voipMwi;
        this.voipVideo = voipVideo;
        this.voipPvsipPnP = voipPvsipPnP;
        this.voipFlashCharIdx = voipFlashCharIdx;
        this.voipT38 = voipT38;
        this.voipT38Reinvite = voipT38Reinvite;
        this.acdTable = acdTable;
        this.autoProvisioningEnabled = autoProvisioningEnabled;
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
        this.costsLimitIsBlockedOutgoingCallsWhenLimitReached = costsLimitIsBlockedOutgoingCallsWhenLimitReached;
        this.costsLimitLimit = costsLimitLimit;
        this.costsLimitResetDay = costsLimitResetDay;
    }

        
    }

    /**
     * Package-private, like the other BRA setters below; same lookup-and-set pattern.
     */
    boolean braConnectAckEnabledChangeRequest(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBraIsConnectAckEnabled(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Same pattern for the redirecting-number flag.
     */
    boolean braRedirectingNumberEnabled(int extKey, boolean selected)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBraIsRedirectingNumberEnabled(selected);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Index 0 turns multipoint off and sets one terminal; any other index turns it on and sets
     * two. Example: idx 1 gives multipoint true and terms 2.
     */
    boolean braMultipointModeChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBraMultipointMode(!(idx == 0));
            ext.setBraTerms(idx == 0 ? 1 : 2);
            rVal = true;
        }
        return rVal;
    }

    /**
     * Stores the combo index directly as the sync priority.
     */
    boolean braSyncPriorityChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBraSyncPriority(idx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * The TEI is stored as the raw index; priviligesCopyRequest copies it with the ISDN group.
     */
    boolean braTeiChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBraTei(idx);
            rVal = true;
        }
        return rVal;
    }

    /**
     * The permanent mode is stored as the raw index, and rows show it unchanged.
     */
    boolean braPermanentModeChangeRequest(int extKey, int idx)
    {
        boolean rVal = false;
        IExtension ext = null;
        ext = model.getExtensions().get(extKey);
        if (ext != null)
        {
            ext.setBraPermanentMode(idx);
            rVal = true;
        }
        return rVal;
    }

}
