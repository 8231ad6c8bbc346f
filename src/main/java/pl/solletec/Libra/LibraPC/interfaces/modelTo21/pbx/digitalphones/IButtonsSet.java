/*
 * Contract for a named set of Button entries whose ButtonType and number are written one slot at a
 * time by int index. The whole set is read back either as a Button array or as another IButtonsSet
 * under a given name.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.digitalphones;

import pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.modelTo21.pbx.digitalphones.ButtonType;

public interface IButtonsSet {

	public String getName();

	public Button[] cloneButtons();

	public void setButtonType(int index, ButtonType buttonType);

	public void setName(String name);

	public void setNumber(int index, String number);

	public IButtonsSet cloneButtonSet(String name);
}
