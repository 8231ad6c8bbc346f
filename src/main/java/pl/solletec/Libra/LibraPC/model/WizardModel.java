/*
 * Collects numbering-plan inputs (a starting extension number, a virtual extension count and an
 * optional DDI range) together with lists of extensions, consoles and location strings. The int
 * and long counters start at -1 to mark them as unset. validateData is the only place ranges are
 * checked. Getters return the live lists, so callers that add to or remove from them change this
 * model directly.
 */
package pl.solletec.Libra.LibraPC.model;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.Console;
import pl.solletec.Libra.LibraPC.model.pbx.extensions.Extension;

public class WizardModel {
	/**
	 * Built from text through WizardNumber; validateData compares the getNumber() values of the
	 * two start numbers.
	 */
	private WizardNumber startExtensionsNumber = new WizardNumber(null);
	private int virtualExtensionsCount = -1;
	/**
	 * Stored separately from startDDINumber; validateData does not read it.
	 */
	private long DDINumber = -1;
	private WizardNumber startDDINumber = new WizardNumber(null);
	private int countDDINumber = -1;
	private boolean ddi = false;
	/**
	 * These lists are final, so their getters always return the same list objects.
	 */
	private final ArrayList<String> dsysLocations = new ArrayList<>();
	private final ArrayList<String> extLocations = new ArrayList<>();
	private final ArrayList<Extension> extensions = new ArrayList<>();
	/**
	 * Not final: setConsoles swaps in the caller's list, which getConsole() and getConsoles() then
	 * both return.
	 */
	private ArrayList<Console> consoles = new ArrayList<>();
	private boolean restoreNetwork = false;
	private boolean remoteAccess = false;

	public long getDDINumber() {
		return DDINumber;
	}

	public void setDDINumber(long DDINumber) {
		this.DDINumber = DDINumber;
	}

	public int getCountDDINumber() {
		return countDDINumber;
	}

	public void setCountDDINumber(int DDICount) {
		this.countDDINumber = DDICount;
	}

	public int getVirtualExtensionsCount() {
		return virtualExtensionsCount;
	}

	public void setVirtualExtensionsCount(int virtualExtensionsCount) {
		this.virtualExtensionsCount = virtualExtensionsCount;
	}

	public WizardNumber getStartDDINumber() {
		return startDDINumber;
	}

	public void setStartDDINumber(String startDDINumber) {
		this.startDDINumber = new WizardNumber(startDDINumber);
	}

	public WizardNumber getStartExtensionsNumber() {
		return startExtensionsNumber;
	}

	public void setStartExtensionsNumber(String startExtensionsNumber) {
		this.startExtensionsNumber = new WizardNumber(startExtensionsNumber);
	}

	public void addExtension(Extension ext) {
		extensions.add(ext);
	}

	/**
	 * id is the list position; an index out of range throws IndexOutOfBoundsException.
	 */
	public Extension getExtension(int id) {
		return extensions.get(id);
	}

	/**
	 * Removes only the first element equal to ext; removeExtension(int) removes by position
	 * instead.
	 */
	public void removeExtension(Extension ext) {
		extensions.remove(ext);
	}

	public void removeExtension(int idx) {
		extensions.remove(idx);
	}

	public void clearExtensions() {
		extensions.clear();
	}

	public ArrayList<Extension> getExtensions() {
		return extensions;
	}

	public void addDsysLocation(String location) {
		dsysLocations.add(location);
	}

	public void removeDsysLocation(String location) {
		// Removes only the first equal string, so duplicates stay in the list.
		dsysLocations.remove(location);
	}

	public void removeDsysLocation(int idx) {
		dsysLocations.remove(idx);
	}

	public ArrayList<String> getDsysLocations() {
		return dsysLocations;
	}

	public void addExtLocation(String location) {
		extLocations.add(location);
	}

	public void removeExtLocation(String location) {
		extLocations.remove(location);
	}

	public void removeExtLocation(int idx) {
		extLocations.remove(idx);
	}

	public ArrayList<String> getExtLocations() {
		return extLocations;
	}

	public void addConsole(Console console) {
		consoles.add(console);
	}

	public void removeConsole(Console console) {
		consoles.remove(console);
	}

	public void removeConsole(int idx) {
		consoles.remove(idx);
	}

	/**
	 * Returns the same list as getConsoles().
	 */
	public ArrayList<Console> getConsole() {
		return consoles;
	}

	public boolean isDdi() {
		return ddi;
	}

	public void setDdi(boolean ddi) {
		this.ddi = ddi;
	}

	public ArrayList<Console> getConsoles() {
		return consoles;
	}

	public void setConsoles(ArrayList<Console> consoles) {
		this.consoles = consoles;
	}

	public boolean isRestoreNetwork() {
		return restoreNetwork;
	}

	public void setRestoreNetwork(boolean network) {
		this.restoreNetwork = network;
	}

	public boolean isRemoteAccess() {
		return remoteAccess;
	}

	public void setRemoteAccess(boolean remoteAccess) {
		this.remoteAccess = remoteAccess;
	}

	/**
	 * Scans in list order and returns the index of the first extension whose locations include a
	 * string equal to location, or -1 if none does. With extensions [A{"1","2"}, B{"2"}], "2"
	 * gives 0.
	 */
	public int getExtensionIdByLocation(String location){
		int id;
		for(id=0;id<extensions.size();id++){
			for(String l : extensions.get(id).getLocations())
				if(l.equals(location))
					return id;
		}
		return -1;
	}
	public Console getConsole(int id) {
		return consoles.get(id);
	}
	
	/**
	 * When ddi is set, the start DDI must be non-negative, the DDI count must be at least 1, and
	 * the start DDI must not be below the start extension. For example, start extension 100 with
	 * start DDI 50 fails. The start extension and the virtual extension count must always be
	 * non-negative, so the -1 default count fails until it is set.
	 */
	public boolean validateData(){
		if(ddi){
			if(startDDINumber.getNumber()<0)
				return false;
			if(countDDINumber<1)
				return false;
			if(startDDINumber.getNumber()<startExtensionsNumber.getNumber())
				return false;
		}
		
		if(startExtensionsNumber.getNumber()<0)
			return false;
		
		if(virtualExtensionsCount<0)
			return false;
		
		return true;
		
	}

}
