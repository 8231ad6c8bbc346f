/*
 * Keeps the extra USER_ST BRA links of a PBX and builds the JSON section listing all BRA links.
 * The constructor reads only the USER_ST rows from a stored section. getJSONObject rebuilds the
 * NET_ST rows from extensions whose port is a BRA port and places them before the kept USER_ST
 * rows, which is the order the constructor expects when reading the section back. Links are added,
 * found and removed by location.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.isdnColine;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pl.solletec.Libra.LibraPC.PLogger;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.IRacks;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtension;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions.IExtensions;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnBra;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.isdnColine.IIsdnBras;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IBraColinePort;
import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.ports.IPort;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.PbxModel;

/**
 * Kolekcja łączy BRA ISDN
 */
public class IsdnBras implements IIsdnBras {
    
    /**
     * Only USER_ST links live here; NET_ST rows are never stored and are rebuilt on each save.
     */
    private ArrayList<IsdnBra> colineBras = new ArrayList<IsdnBra>();

    public IsdnBras(JSONObject pbxJSON) {
        // parsowanie linii <rows>
        JSONArray rowsArray = (JSONArray) pbxJSON.get("rows");
        int i;
        // Skips the leading NET_ST rows. i stays at the first row of another direction, or reaches
        // the size when every row is NET_ST or the array is empty.
        for (i = 0; i < rowsArray.size(); i++) {
            JSONObject rowObject = (JSONObject) rowsArray.get(i);
            int dirId = Integer.valueOf(rowObject.get("direction_id").toString());
            if(dirId != IsdnBra.Direction.NET_ST.ordinal()) {
                break;
            }
        }
        //wczytywane są tylko DODATKOWE łącza BRA czyli "USER_ST"
        // wiersze NET_ST na początku są pomijane
        for (; i < rowsArray.size(); i++) {
            JSONObject rowObject = (JSONObject) rowsArray.get(i);
            int dirId = Integer.valueOf(rowObject.get("direction_id").toString());
            // Reading stops at the first row that is not USER_ST, and rows after it are ignored:
            // direction ids 1, 1, 0, 0, 2, 0 load only the rows at positions 2 and 3.
            if(dirId != IsdnBra.Direction.USER_ST.ordinal()) {
                break;
            } 
            colineBras.add(new IsdnBra(rowObject));
        }
    }

    public JSONObject getJSONObject(IExtensions extensions, IRacks racks) {
        JSONObject jSONObject = new JSONObject();
        JSONArray tmpArray = new JSONArray();
        //kolumny
        for (int i = 0; i < IsdnBra.Direction.values().length; i++) {
            tmpArray.add(IsdnBra.Direction.values()[i].getJsonKey());
        }
        jSONObject.put("directions", tmpArray);

        // parsowanie linii <rows>
        tmpArray = new JSONArray(); 

        // tworzy wiersze NET_ST dla wewnętrznych podłączonych do portów BRA
        ArrayList<String> addedLocations = new ArrayList<String>();
        for(int i = 0 ; i < extensions.size() ; i++) {
            IExtension extension = extensions.get(i);
            IPort isdn_sx2 = PbxModel.getExtensionPortByLocation(racks, extension.getLocation(), true);
            if(isdn_sx2 != null) {
                if(isdn_sx2 instanceof IBraColinePort) {
                    IsdnBra bra = new IsdnBra(
                            extension.getLocation(),
                            IsdnBra.Direction.NET_ST.ordinal());
                    bra.setMultipointMode(extension.isBraMultipointMode());
                    bra.setTerms(extension.getBraTerms());
                    bra.setTei(extension.getBraTei());
                    bra.setSyncPriority(extension.getBraSyncPriority());
                    bra.setDialplanOut(extension.getBraDialplanOut());
                    bra.setDialplanOutEnabled(extension.isBraDialplanOutEnabled());
                    bra.setDialplanIn(extension.getBraDialplanIn());
                    bra.setDialplanInEnabled(extension.isBraDialplanInEnabled());
                    bra.setTypeCalledNumberIdx(extension.getBraTypeCalledNumberIdx());
                    bra.setTypeCallingNumberIdx(extension.getBraTypeCallingNumberIdx());
                    bra.setIsConnectAckEnabled(extension.getBraIsConnectAckEnabled());
                    bra.setIsRedirectingNumberEnabled(extension.getBraIsRedirectingNumberEnabled());
                    bra.setPermanentMode(extension.getBraPermanentMode());
                    //sprawdza czy dla tej lokalizacji dodano juz bra NET ST
                    if(!addedLocations.contains(bra.getLocation())) {
                        tmpArray.add(bra.getJSONObject());
                        addedLocations.add(bra.getLocation());
                    }
                }
            }
        }
        // USER_ST rows follow all NET_ST rows, keeping the order the constructor reads.
        for(int i = 0 ; i < colineBras.size() ; i++) {
            //USER ST dodatkowe BRA
            tmpArray.add(colineBras.get(i).getJSONObject());
        }
        jSONObject.put("rows", tmpArray);

        return jSONObject;
    }

    /**
     * Returns the internal list itself, so changes made through it change this collection.
     */
    @Override
    public List<IsdnBra> getColinesBras() {
        return  colineBras;
    }

    /**
     * Returns false and adds nothing when the location already has a link. For a new location, the
     * lookup logs a not-found warning before the link is added with default settings.
     */
    @Override
    public boolean addDefaultColine(String location) {
        if(getColineByLocation(location) != null) {
            return  false;
        }
        return colineBras.add(new IsdnBra(location, IsdnBra.Direction.USER_ST.ordinal()));
    }

    /**
     * Linear search that returns the first link with an equal location, or null after logging a
     * warning.
     */
    @Override
    public IIsdnBra getColineByLocation(String location) {
        for(IIsdnBra bra: colineBras) {
            if(bra.getLocation().equals(location)) {
                return bra;
            }
        }
        PLogger.get().log(Level.WARNING, "Brak Bra o lokalizacji: {0}", location);
        return null;
    }

    /**
     * When no link matches, the lookup returns null and nothing is removed.
     */
    @Override
    public void remove(String location) {
        colineBras.remove(getColineByLocation(location));
    }
}
