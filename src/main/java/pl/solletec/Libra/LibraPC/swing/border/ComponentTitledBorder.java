package pl.solletec.Libra.LibraPC.swing.border;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Border with a component (e.g. a check box) drawn in place of the title. Clicks in the
 * title area are passed to the component.
 */
public class ComponentTitledBorder implements Border, MouseListener {

    private static final int OFFSET = 5;

    private final JComponent comp;
    private final JComponent container;
    private final Border border;
    private Rectangle rect;

    /**
     * @param comp component drawn in place of the title.
     * @param container panel the border is set on.
     * @param border border drawn under the title.
     */
    public ComponentTitledBorder(JComponent comp, JComponent container, Border border) {
        this.comp = comp;
        this.container = container;
        this.border = border;
        container.addMouseListener(this);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border.getBorderInsets(c);
        Insets insets = getBorderInsets(c);
        int temp = (insets.top - borderInsets.top) / 2;
        border.paintBorder(c, g, x, y + temp, width, height - temp);
        Dimension size = comp.getPreferredSize();
        rect = new Rectangle(OFFSET, 0, size.width, size.height);
        SwingUtilities.paintComponent(g, comp, (java.awt.Container) c, rect);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Dimension size = comp.getPreferredSize();
        Insets insets = border.getBorderInsets(c);
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }

    public String getTitle() {
        if (comp instanceof AbstractButton) {
            return ((AbstractButton) comp).getText();
        }
        if (comp instanceof JLabel) {
            return ((JLabel) comp).getText();
        }
        return null;
    }

    public void setTitle(String title) {
        if (comp instanceof AbstractButton) {
            ((AbstractButton) comp).setText(title);
        } else if (comp instanceof JLabel) {
            ((JLabel) comp).setText(title);
        }
        container.revalidate();
        container.repaint();
    }

    public void setEnabled(boolean enabled) {
        comp.setEnabled(enabled);
        container.repaint();
    }

    private void dispatchEvent(MouseEvent me) {
        if (rect != null && rect.contains(me.getX(), me.getY())) {
            Point p = me.getPoint();
            p.translate(-OFFSET, 0);
            comp.setBounds(rect);
            comp.dispatchEvent(new MouseEvent(comp, me.getID(), me.getWhen(), me.getModifiersEx(),
                    p.x, p.y, me.getClickCount(), me.isPopupTrigger(), me.getButton()));
            if (!comp.isValid()) {
                container.repaint();
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        dispatchEvent(me);
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        dispatchEvent(me);
    }

    @Override
    public void mouseExited(MouseEvent me) {
        dispatchEvent(me);
    }

    @Override
    public void mousePressed(MouseEvent me) {
        dispatchEvent(me);
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        dispatchEvent(me);
    }
}
