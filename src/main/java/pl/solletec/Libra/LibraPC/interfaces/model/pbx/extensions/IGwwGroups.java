/*
 * A java.util.List of GwwGroup objects that adds no methods of its own.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.extensions;

import java.util.List;

import pl.solletec.Libra.LibraPC.model.pbx.extensions.GwwGroup;

public interface IGwwGroups extends List<GwwGroup> {

}
