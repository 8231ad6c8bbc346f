package pl.solletec.Libra.LibraPC.model;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;

/**
 * Model for wizard
 */
public class WizardModel {

    // objects
    private WizardNumber startExtensionsNumber = new WizardNumber(null);

    /**
     * The value -1 means not set, and validateData rejects it.
     */
    private int virtualExtensionsCount = -1;

    /**
     * -1 until set; validateData does not check this field.
     */
    private long DDINumber = -1;

    private WizardNumber startDDINumber = new WizardNumber(null);

    /**
     * -1 until set. When DDI is enabled, validateData requires at least 1.
     */
    private int countDDINumber = -1;

    private boolean ddi = false;

    private ArrayList<String> dsysLocations = new ArrayList<>();

    private ArrayList<String> extLocations = new ArrayList<>();

    private ArrayList<Extension> extensions = new ArrayList<>();

    private ArrayList<Console> consoles = new ArrayList<>();
    
    /**
     * Wizard flags start disabled.
     */
    private boolean restoreNetwork = false;
    
    private boolean remoteAccess = false;

    /**
     * Returns longest free DDI number available
     *
     * @return Longest free DDI number
     */
    public long getDDINumber() {
        return DDINumber;
    }

    /**
     * Sets longest free DDI number available
     *
     * @param DDINumber Longest free DDI number
     */
    public void setDDINumber(long DDINumber) {
        this.DDINumber = DDINumber;
    }

    /**
     * Returns count of available DDI numbers
     *
     * @return DDI numbers count
     */
    public int getCountDDINumber() {
        return countDDINumber;
    }

    /**
     * Sets count of available DDI numbers
     *
     * @param DDICount DDI numbers count
     */
    public void setCountDDINumber(int DDICount) {
        this.countDDINumber = DDICount;
    }

    /**
     * Gets virtual extensions count
     *
     * @return virtual extensions count
     */
    public int getVirtualExtensionsCount() {
        return virtualExtensionsCount;
    }

    /**
     * Sets virtual extensions count
     *
     * @param virtualExtensionsCount Virtual extensions count
     */
    public void setVirtualExtensionsCount(int virtualExtensionsCount) {
        this.virtualExtensionsCount = virtualExtensionsCount;
    }

    /**
     * Returns first DDI number
     *
     * @return First DDI number
     */
    public WizardNumber getStartDDINumber() {
        return startDDINumber;
    }

    /**
     * Sets first available DDI number
     *
     * @param startDDINumberStr First available DDI number
     */
    public void setStartDDINumber(String startDDINumberStr) {
        this.startDDINumber = new WizardNumber(startDDINumberStr);
    }

    /**
     * Gets first available extension number
     *
     * @return first available extension number
     */
    public WizardNumber getStartExtensionsNumber() {
        return startExtensionsNumber;
    }

    /**
     * Sets first available extension number
     *
     * @param startExtensionsNumberStr First available extension number
     */
    public void setStartExtensionsNumber(String startExtensionsNumberStr) {
        this.startExtensionsNumber = new WizardNumber(startExtensionsNumberStr);
    }

    /**
     * Adds created extension to list
     *
     * @param ext Created extension
     */
    public void addExtension(Extension ext) {
        extensions.add(ext);
    }

    public Extension getExtension(int id) {
        // Throws IndexOutOfBoundsException for an id outside 0..size-1.
        return extensions.get(id);
    }

    /**
     * Remove extension from list
     *
     * @param ext
     */
    public void removeExtension(Extension ext) {
        // Removes only the first element equal to ext and does nothing if none is found.
        extensions.remove(ext);
    }

    /**
     * Remove extension from list by index
     *
     * @param idx
     */
    public void removeExtension(int idx) {
        // This int overload removes by position. Passing an Integer selects the object overload
        // instead.
        extensions.remove(idx);
    }

    /**
     * Clear extension list
     *
     */
    public void clearExtensions() {
        extensions.clear();
    }

    /**
     * Returns extensions list
     *
     * @return extensions list
     */
    public ArrayList<Extension> getExtensions() {
        // Returns the live list, so changes made by callers affect the model directly.
        return extensions;
    }

    /**
     * Adds DSys location to list
     *
     * @param location location code
     */
    public void addDsysLocation(String location) {
        dsysLocations.add(location);
    }

    /**
     * Remove DSys location from list
     *
     * @param location location code
     */
    public void removeDsysLocation(String location) {
        // Removes only the first matching location string.
        dsysLocations.remove(location);
    }

    /**
     * Remove DSys location from list by index
     *
     * @param idx
     */
    public void removeDsysLocation(int idx) {
        // Removes by position and throws for an index outside the list.
        dsysLocations.remove(idx);
    }

    /**
     * Returns DSys locations list
     *
     * @return DSys locations list
     */
    public ArrayList<String> getDsysLocations() {
        return dsysLocations;
    }

    /**
     * Adds extension location to list
     *
     * @param location location code
     */
    public void addExtLocation(String location) {
        extLocations.add(location);
    }

    /**
     * Remove extension location from list
     *
     * @param location location code
     */
    public void removeExtLocation(String location) {
        extLocations.remove(location);
    }

    /**
     * Remove extension location from list by index
     *
     * @param idx
     */
    public void removeExtLocation(int idx) {
        extLocations.remove(idx);
    }

    /**
     * Returns extension locations list
     *
     * @return extension locations list
     */
    public ArrayList<String> getExtLocations() {
        return extLocations;
    }

    /**
     * Adds created console to list
     *
     * @param console Created console
     */
    public void addConsole(Console console) {
        consoles.add(console);
    }

    /**
     * Remove console from list
     *
     * @param console
     */
    public void removeConsole(Console console) {
        consoles.remove(console);
    }

    /**
     * Remove console from list by index
     *
     * @param idx
     */
    public void removeConsole(int idx) {
        consoles.remove(idx);
    }


    /**
     * Returns console list
     *
     * @return console list
     */
    public ArrayList<Console> getConsole() {
        // Returns the same list as getConsoles.
        return consoles;
    }

    /**
     * Gets DDI enabled
     *
     * @return DDI enabled
     */
    public boolean isDdi() {
        return ddi;
    }

    public void setDdi(boolean ddi) {
        this.ddi = ddi;
    }

    /**
     * Returns consoles list
     *
     * @return consoles list
     */
    public ArrayList<Console> getConsoles() {
        return consoles;
    }

    /**
     * Sets consoles list
     *
     * @param consoles consoles list
     */
    public void setConsoles(ArrayList<Console> consoles) {
        // Stores the reference as given, so later changes through the caller's list show up here.
        // A null argument makes later console calls throw.
        this.consoles = consoles;
    }

    /**
     * Gets network restore status
     *
     * @return status
     */
    public boolean isRestoreNetwork() {
        return restoreNetwork;
    }

    /**
     * Sets network restore status
     *
     * @param network enable status
     */
    public void setRestoreNetwork(boolean network) {
        this.restoreNetwork = network;
    }

    /**
     * Gets remote access status
     * @return
     */
    public boolean isRemoteAccess() {
        return remoteAccess;
    }

    /**
     * Sets remote access status
     * @param remoteAccess
     */
    public void setRemoteAccess(boolean remoteAccess) {
        this.remoteAccess = remoteAccess;
    }

    /**
     * Returns index of extension, uses location as key
     *
     * @param location Location of extension
     *
     * @return Index of extension in array list or -1 if not found
     */
    public int getExtensionIdByLocation(String location) {
        // Returns the first matching index when several extensions share a location. An extension
        // with a null location throws NullPointerException.
        for (int i = 0; i < extensions.size(); i++) {
            if (extensions.get(i).getLocation().equals(location)) {
                return i;
            }
        }

        return -1;
    }

    public Console getConsole(int id) {
        return consoles.get(id);
    }

    /**
     * Returns false at the first failed rule. The DDI checks run only when DDI is enabled.
     */
    public boolean validateData() {
        if (this.ddi) {
            // A negative number means the start DDI was never set or was blank, since WizardNumber
            // keeps -1 in that case.
            if (startDDINumber.getNumber() < 0) {
                return false;
            }

            if (countDDINumber < 1) {
                return false;
            }

            // The DDI range may not start below the first extension number. For example, DDI start
            // 200 with extensions starting at 100 passes, while DDI start 50 fails.
            if (startDDINumber.getNumber() < startExtensionsNumber.getNumber()) {
                return false;
            }
        }

        // These checks apply whether or not DDI is enabled.
        if (startExtensionsNumber.getNumber() < 0) {
            return false;
        }
        if (virtualExtensionsCount < 0) {
            return false;
        }

        return true;
    }

}
