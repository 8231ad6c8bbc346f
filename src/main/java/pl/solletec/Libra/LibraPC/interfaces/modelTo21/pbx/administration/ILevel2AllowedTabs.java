/*
 * Gives a set of strings its own type and adds no methods, so duplicate entries collapse under the
 * Set contract.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

import java.util.Set;

public interface ILevel2AllowedTabs extends Set<String> {

}
