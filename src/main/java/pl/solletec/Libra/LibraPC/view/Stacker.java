/*
 * Overlays a centered message box, with an optional busy spinner, on top of a wrapped component.
 * The wrapped component and a transparent full-size panel sit on two layers of this pane, and
 * every layout pass stretches both to the pane's size. The message text is stored separately from
 * the label, and showing the layer copies it in again. Subclasses must supply a hide action.
 */
package pl.solletec.Libra.LibraPC.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXBusyLabel;

abstract public class Stacker extends JLayeredPane {

    private final Component masterComponent;
    private final JPanel messageLayerPanel;
    private final JPanel messageAlphaPanel;
    private final JLabel messageLabel;
    private final JXBusyLabel busyLabel;
    private String message;
    /**
     * Tracks only the calls to showMessageLayer and hideMessageLayer, so isShow reports that and
     * not the panel's actual visibility.
     */
    private boolean show = false;

    abstract protected void onHideAction();

    public Stacker(Component master) {
        masterComponent = master;
        // With no layout manager, the doLayout override alone sets the children's bounds.
        setLayout(null);
        add(master, JLayeredPane.DEFAULT_LAYER);

        messageLabel = new JLabel();
        messageLabel.setFont(messageLabel.getFont().deriveFont(24f));
        messageLabel.setHorizontalAlignment(JLabel.CENTER);

        busyLabel = new JXBusyLabel(new Dimension(36,36));
        busyLabel.setBusy(true);
        busyLabel.setText("");
        busyLabel.setVisible(false);

        messageLayerPanel = new JPanel();
        messageLayerPanel.setOpaque(false);
        messageLayerPanel.setVisible(false);

        GridBagLayout gridbag = new GridBagLayout();
        messageLayerPanel.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;

        messageAlphaPanel = new JPanel();
        messageAlphaPanel.setBackground(Color.LIGHT_GRAY);
        messageAlphaPanel.setBorder(new CompoundBorder(new TitledBorder(""), new EmptyBorder(10, 10, 10, 10)));
        // Registering the CENTER constraints here works because the plain add below passes null
        // constraints, which GridBagLayout ignores, so these stay in effect.
        gridbag.addLayoutComponent(messageAlphaPanel, c);

        messageAlphaPanel.add(busyLabel);
        messageAlphaPanel.add(messageLabel);
        messageLayerPanel.add(messageAlphaPanel);
        // POPUP_LAYER sits above DEFAULT_LAYER, so the transparent panel and its box paint over
        // the wrapped component.
        add(messageLayerPanel, JLayeredPane.POPUP_LAYER);
    }

    @Override
    public void setBackground(Color c) {
        // Recolors only the message box, so a caller's background colour never reaches this pane
        // itself.
        messageAlphaPanel.setBackground(c);
    }

    @Override
    public Dimension getPreferredSize() {
        // Sizes to the wrapped component, so adding the overlay doesn't change how parents lay
        // this pane out.
        return masterComponent.getPreferredSize();
    }

    @Override
    public void doLayout() {
        Dimension size = getSize();
        Component[] layers = getComponents();
        for (Component layer : layers) {
            // Both layers get the same full bounds, so the overlay always covers the whole wrapped
            // component.
            layer.setBounds(0, 0, size.width, size.height);
        }
    }

    public void showMessageLayer() {
        messageLabel.setText(message);
        show = true;
        messageLayerPanel.setVisible(true);
        // Asks Swing to lay out and repaint now that the panel is visible and the label text may
        // have changed.
        revalidate();
    }

    public void hideMessageLayer() {
        messageLayerPanel.setVisible(false);
        show = false;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        message = msg;
        messageLabel.setText(message);
    }

    public boolean isShow() {
        return show;
    }

    public void setBusyVisible(boolean state) {
        busyLabel.setVisible(state);
    }

    public void disposeStacker() {

    }
}
