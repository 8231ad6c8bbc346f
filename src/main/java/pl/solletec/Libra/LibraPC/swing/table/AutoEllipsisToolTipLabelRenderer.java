package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTable;

/**
 * Renderer that shows the full cell text in a tooltip when the text does not fit the
 * column width (and is cut with an ellipsis).
 */
public class AutoEllipsisToolTipLabelRenderer extends CustomDefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = value == null ? "" : value.toString().trim();
        Insets insets = getInsets();
        int availableWidth = table.getColumnModel().getColumn(column).getWidth() - insets.left - insets.right;
        FontMetrics fm = getFontMetrics(getFont());
        setToolTipText(fm.stringWidth(text) > availableWidth ? text : null);
        return this;
    }
}
