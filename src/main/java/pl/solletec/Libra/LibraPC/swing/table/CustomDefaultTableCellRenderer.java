package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default cell renderer with the focused cell's background in COLOR, as in the application's other
 * renderers.
 */
public class CustomDefaultTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Background colour of the focused cell.
     */
    public static final Color COLOR = new Color(169, 169, 245);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (hasFocus) {
            setBackground(COLOR);
            setForeground(table.getSelectionForeground());
        } else if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
        return this;
    }
}
