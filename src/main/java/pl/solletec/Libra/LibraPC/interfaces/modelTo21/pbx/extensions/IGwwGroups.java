/*
 * A List of GwwGroup that declares nothing beyond java.util.List.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.extensions;

import java.util.List;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.extensions.GwwGroup;

public interface IGwwGroups extends List<GwwGroup> {

}
