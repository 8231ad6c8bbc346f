/*
 * Keeps the extension list as an ArrayList of Extension and builds it from a JSON array of
 * extension objects. A second JSON array is passed unchanged to every Extension constructor.
 * getJsonArray writes the list back in the same order. Lookups by number or location return the
 * first match. The other methods repair references held by extensions after something else is
 * deleted or renumbered: forwarding targets, phone book indexes, service class indexes and button
 * set assignments.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensions;

public class Extensions extends ArrayList<Extension>
	implements IExtensions<Extension> {

    private static final long serialVersionUID = 1L;

    /**
     * Each element is cast to JSONObject, so an element that is not an object throws
     * ClassCastException.
     */
    public Extensions(JSONArray extsArray, JSONArray braArray) {

	for (Object obj : extsArray) {
	    super.add(new Extension((JSONObject) obj, braArray));
	}
    }

    public JSONArray getJsonArray() {
	JSONArray jsonArray = new JSONArray();
	for (Extension ext : this) {
	    jsonArray.add(ext.getJsonObject());
	}
	return jsonArray;
    }

    /**
     * Rejects a number that equals an existing number, is a prefix of one, or has one as its
     * prefix. With 12 present, 123 and 1 are refused and 23 is allowed; an empty list allows any
     * number.
     */
    @Override
    public boolean isValidToAssignExtNum(int extNum) {
	boolean rVal = true;
	String extNumStr = String.valueOf(extNum);
	for (IExtension ext : this) {
	    String compareStr = ext.getNumber();
	    if (extNumStr.startsWith(compareStr) || compareStr.startsWith(extNumStr)) {
		rVal = false;
		break;
	    }
	}

	return rVal;
    }

    @Override
    public IExtension getByNumber(String extNum) {
	for (IExtension ext : this) {
	    if (ext.getNumber().equals(extNum)) {
		return ext;
	    }
	}
	return null;
    }

    @Override
    public IExtension getByLocation(String location) {
	for (IExtension ext : this) {
	    if (ext.getLocation().equals(location)) {
		return ext;
	    }
	}
	return null;
    }

    public boolean remove(Extension ext) {
	return super.remove(ext);
    }

    public void removeButtonsSetAssign(int buttonsSetKey) {
	for (int i = 0; i < this.size(); i++) {
	    get(i).removeButtonsSetAssign(buttonsSetKey);
	}
    }

    @Override
    public void removeExtensionsPhoneBook(int key) {
	for (int i = 0; i < this.size(); i++) {
	    // A book index equal to key becomes -1, and a greater one is decremented.
	    if (get(i).getBookIdx() == key) {
		get(i).setBookIdx(-1);
	    } else if (get(i).getBookIdx() > key) {
		get(i).setBookIdx(get(i).getBookIdx() - 1);
	    }
	}
    }

    /**
     * extKey is a list position, and the extension there is read by position, so call this while
     * it is still in the list. Each other extension that forwards to its number gets that forward
     * set to an empty string.
     */
    public void removeExtensionAssign(int extKey) {
	Extension srcExt = get(extKey);
	for (int i = 0; i < this.size(); i++) {
	    if (i != extKey) {
		Extension dstExt = get(i);
		if (dstExt.getFwdAllCalls().equals(srcExt.getNumber())) {
		    dstExt.setFwdAllCalls("");
		}
		if (dstExt.getFwdBusy().equals(srcExt.getNumber())) {
		    dstExt.setFwdBusy("");
		}
		if (dstExt.getFwdNoAnwser().equals(srcExt.getNumber())) {
		    dstExt.setFwdNoAnwser("");
		}
		if (dstExt.getFwdUnavailable().equals(srcExt.getNumber())) {
		    dstExt.setFwdUnavailable("");
		}
	    }
	}
    }

    /**
     * Only indexes greater than fromServiceClassIdx are decremented; an equal index is left
     * unchanged.
     */
    public void reindexServiceClassesUsages(int fromServiceClassIdx) {
	for (Extension ext : this) {
	    int extServiceClassIdx = ext.getExtensionServicesClassIdx();
	    if (extServiceClassIdx > fromServiceClassIdx) {
		ext.setExtensionServicesClassIdx(extServiceClassIdx - 1);
	    }
	}
    }

    @Override
    public int indexOf(IExtension ie) {
	return super.indexOf(ie);
    }

    @Override
    public int indexOf(String number) {
	for (int i = 0; i < this.size(); i++) {
	    if (get(i).getNumber().equals(number)) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Checks all four forwarding kinds on every extension. prevNumber is the receiver of equals,
     * so it must be non-null, while null stored forwards compare as false.
     */
    public void updateFwdNumbers(String prevNumber, String currNumber) {
	for (int i = 0; i < this.size(); i++) {
	    if (prevNumber.equals(get(i).getFwdAllCalls())) {
		System.out.println("i=" + i + " prevNumber=" + prevNumber + " currNumber=" + currNumber);
		get(i).setFwdAllCalls(currNumber);
	    }
	    if (prevNumber.equals(get(i).getFwdBusy())) {
		get(i).setFwdBusy(currNumber);
	    }
	    if (prevNumber.equals(get(i).getFwdNoAnwser())) {
		get(i).setFwdNoAnwser(currNumber);
	    }
	    if (prevNumber.equals(get(i).getFwdUnavailable())) {
		get(i).setFwdUnavailable(currNumber);
	    }
	}
    }

}
