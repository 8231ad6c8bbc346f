package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Multi-line renderer: the text wraps at spaces to the column width; the table sets
 * the row height.
 */
public class MultiLineLabelCellRenderer extends JTextArea implements TableCellRenderer {

    public MultiLineLabelCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setFont(table.getFont());
        if (hasFocus) {
            setBackground(CustomDefaultTableCellRenderer.COLOR);
            setForeground(table.getSelectionForeground());
        } else if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
        setText(value == null ? "" : value.toString());
        setSize(table.getColumnModel().getColumn(column).getWidth(), getPreferredSize().height);
        return this;
    }
}
