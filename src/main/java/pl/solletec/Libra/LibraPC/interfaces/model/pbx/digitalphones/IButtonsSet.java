/*
 * A named set of Button objects whose buttons are addressed by int index when changing type or
 * number. The whole set can be copied as an array with cloneButtons, or as a new named set with
 * cloneButtonSet.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones;

import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;

public interface IButtonsSet {

    String getName();

    Button[] cloneButtons();

    void setButtonType(int buttonIndex, ButtonType buttonType);

    void setName(String newName);

    void setNumber(int buttonIndex, String number);

    IButtonsSet cloneButtonSet(String newName);

    /**
     * Takes both the old and the new extension number together with the button index.
     */
    void updateExtensionsNumber(int buttonIndex, String oldExtensionNumber, String newExtensionNumber);

}
