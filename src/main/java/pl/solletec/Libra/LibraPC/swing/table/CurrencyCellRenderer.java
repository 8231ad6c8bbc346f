/*
 * Renders money values in one reused, right-aligned label. Float, Double and BigDecimal values are
 * formatted through CurrencyToolbox.format. Any other type, null, a barred negative value or a
 * formatting exception shows the fixed replacement string instead. Colours then follow the table's
 * selection state.
 */
package pl.solletec.Libra.LibraPC.swing.table;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import pl.solletec.Libra.LibraPC.toolbox.CurrencyToolbox;

public class CurrencyCellRenderer implements TableCellRenderer{
	private final JLabel renderer;
	private final String onErrorReplacementString;
	private final boolean allowNegativeValue;

	public CurrencyCellRenderer(String onErrorReplacementString, boolean allowNegativeValue){
		this.renderer = new JLabel("", SwingConstants.RIGHT);
		this.onErrorReplacementString = onErrorReplacementString;
		this.allowNegativeValue = allowNegativeValue;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		try{
			BigDecimal bigDecVal = null;

			if(value instanceof Float){
				// new BigDecimal from a float or double keeps its exact binary value, so 0.1f
				// becomes 0.100000001490116119384765625 before formatting.
				bigDecVal = new BigDecimal((Float)value);
			}else if (value instanceof Double){
				bigDecVal = new BigDecimal((Double)value);
			}else if (value instanceof BigDecimal){
				bigDecVal = (BigDecimal) value;
			}
			// Only values below zero are replaced when negatives are barred; zero is still shown.
			if(bigDecVal != null && !allowNegativeValue && bigDecVal.compareTo(new BigDecimal(0)) < 0){
				bigDecVal = null;
			}

			if(bigDecVal != null){
				renderer.setText(CurrencyToolbox.format(bigDecVal));
			}else{
				renderer.setText(onErrorReplacementString);
			}

		}catch(Exception ex){
			// Any exception from conversion or formatting falls back to the replacement string, so
			// rendering never throws from this block.
			renderer.setText(onErrorReplacementString);
		}

		if(isSelected){
			renderer.setBackground(table.getSelectionBackground());
			renderer.setForeground(table.getSelectionForeground());
		}else{
			renderer.setBackground(table.getBackground());
			renderer.setForeground(table.getForeground());
		}
		return renderer;
	}

}
