/*
 * An ordered list of LCR entries; removeBunchAssign passes a removed bunch key to each entry so it
 * can clear or renumber its references.
 */
package pl.solletec.Libra.LibraPC.modelTo21.pbx.lcr;

import java.util.ArrayList;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.lcr.ILCREntries;

public class LCREntries extends ArrayList<LCREntry> implements ILCREntries {

    void removeBunchAssign(Integer bunchKey) {
        for(int i = 0; i < size(); ++i) {
            get(i).removeBunchAssign(bunchKey);
        }
    }

}
