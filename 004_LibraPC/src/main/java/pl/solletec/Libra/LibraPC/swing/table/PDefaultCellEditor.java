package pl.solletec.Libra.LibraPC.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Edytor komórki z listą rozwijaną. Dla listy edytowalnej wartością edycji jest tekst wpisany w
 * polu edytora, także gdy nie został zatwierdzony klawiszem Enter.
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
