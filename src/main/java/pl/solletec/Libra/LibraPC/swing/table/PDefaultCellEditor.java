package pl.solletec.Libra.LibraPC.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor with a drop-down list. For an editable list the edit value is the text typed in
 * the editor field, also when Enter has not confirmed it.
 */
public class PDefaultCellEditor extends DefaultCellEditor {

    public PDefaultCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    @Override
    public Object getCellEditorValue() {
        JComboBox comboBox = (JComboBox) getComponent();
        if (comboBox.isEditable()) {
            return comboBox.getEditor().getItem();
        }
        return super.getCellEditorValue();
    }
}
