/*
 * Contract for a named set of digital phone buttons, where each button's type and number is set by
 * column or index.
 */
package pl.solletec.Libra.LibraPC.interfaces.model.pbx.digitalphones;

import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.Button;
import pl.solletec.Libra.LibraPC.model.pbx.digitalphones.ButtonType;

public interface IButtonsSet {

    String getName();

    /**
     * Returns an array of Button objects rather than exposing the stored buttons directly.
     */
    Button[] cloneButtons();

    void setButtonType(int _colineIdx, ButtonType _type);

    void setName(String _name);

    void setNumber(int _col, String _number);

    /**
     * Builds another buttons set from this one under the given name.
     */
    IButtonsSet cloneButtonSet(String _name);
}
