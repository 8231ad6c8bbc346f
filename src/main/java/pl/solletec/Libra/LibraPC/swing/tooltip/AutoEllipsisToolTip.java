package pl.solletec.Libra.LibraPC.swing.tooltip;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Metody autoustawiające tooltipy dla komponentów. Jak tekst inputa lub labela
 * nie mieści się w szerokości komponentu to ustawiamy tooltip o treści całego
 * tekstu. Jeśli mieści się to kasujemy tooltip.
 */
public class AutoEllipsisToolTip {

    /**
     * The width is measured from the current size, so calling this before layout (width 0) always
     * sets a tooltip for non-empty text.
     */
    public static void update(JTextField component) {
        int availableWidth = component.getWidth();
        Insets borderInsets = component.getInsets();
        availableWidth -= (borderInsets.left + borderInsets.right);

        FontMetrics fm = component.getFontMetrics(component.getFont());
        // Leading and trailing spaces are trimmed so they never force a tooltip. The tooltip shows
        // the trimmed text.
        String cellText = component.getText().toString().trim();

        if (fm.stringWidth(cellText) > availableWidth) {
            component.setToolTipText(cellText);
        } else {
            component.setToolTipText(null);
        }
    }

    /**
     * Same rule as for text fields: a tooltip is set only when the trimmed text is wider than the
     * space inside the insets.
     */
    public static void update(JLabel component) {
        int availableWidth = component.getWidth();
        Insets borderInsets = component.getInsets();
        availableWidth -= (borderInsets.left + borderInsets.right);

        FontMetrics fm = component.getFontMetrics(component.getFont());
        String cellText = component.getText().toString().trim();

        if (fm.stringWidth(cellText) > availableWidth) {
            component.setToolTipText(cellText);
        } else {
            component.setToolTipText(null);
        }
    }
}
