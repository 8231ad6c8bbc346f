package pl.solletec.Libra.LibraPC.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXPanel;
import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallbackAdapter;

/**
 * Abstract class for stacker components.
 * Class is used to show information about current application status.
 */
public abstract class Stacker extends JLayeredPane {

    /**
     * Abstract method to define on hide action.
     */
    protected abstract void onHideAction();
    private final Component masterComponent;
    private final JPanel messageLayerPanel;
    private final JXPanel messageAlphaPanel;
    private final JLabel messageLabel;
    private final JXBusyLabel busyLabel;
    private final Timeline timeline;
    private final boolean timelineEnabled;
    private String message;
    private boolean show;

    /**
     * Creates a new instance of Stacker. Do not use
     * timeline visual effects. Method is used by custom Stacker component.
     *
     * @param master container to 'stack'
     */
    public Stacker(Component master) {
        show = false;
        masterComponent = master;
        // With no layout manager, doLayout below is the only thing sizing the children.
        setLayout(null);
        setDoubleBuffered(true);
        add(master, JLayeredPane.DEFAULT_LAYER);

        // Do not use timeline.
        timelineEnabled = false;
        messageLabel = new JLabel();
        messageLabel.setFont(messageLabel.getFont().deriveFont(24f));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setDoubleBuffered(true);

        busyLabel = new JXBusyLabel(new Dimension(36, 36));
        busyLabel.setBusy(true);
        busyLabel.setText("");
        busyLabel.setVisible(false);

        messageLayerPanel = new JPanel();
        messageLayerPanel.setOpaque(false);
        messageLayerPanel.setDoubleBuffered(true);
        GridBagLayout gridbag = new GridBagLayout();
        messageLayerPanel.setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;


        messageAlphaPanel = new JXPanel();
        messageAlphaPanel.setOpaque(false);
        // Starts fully transparent, so the message layer is hidden until shown.
        messageAlphaPanel.setAlpha(0.0f);
        messageAlphaPanel.setDoubleBuffered(true);
        messageAlphaPanel.setBorder(new CompoundBorder(new TitledBorder(""), new EmptyBorder(10, 10, 10, 10)));
        // The constraints are registered with the layout directly; the later add without
        // constraints keeps them, so the panel stays centred.
        gridbag.addLayoutComponent(messageAlphaPanel, constraints);
        messageAlphaPanel.add(busyLabel);
        messageAlphaPanel.add(messageLabel);
        messageLayerPanel.add(messageAlphaPanel);

        // Assign null value to timeline.
        timeline = null;

        add(messageLayerPanel, JLayeredPane.POPUP_LAYER);
    }

    /**
     * Creates a new instance of Stacker.
     *
     * @param master container to 'stack'
     * @param timelineEnabled sets if use timeline
     */
    public Stacker(Component master, boolean timelineEnabled) {
        show = false;
        masterComponent = master;
        setLayout(null);
        setDoubleBuffered(true);
        add(master, JLayeredPane.DEFAULT_LAYER);


        this.timelineEnabled = timelineEnabled;
        messageLabel = new JLabel();
        messageLabel.setFont(messageLabel.getFont().deriveFont(24f));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setDoubleBuffered(true);

        busyLabel = new JXBusyLabel(new Dimension(36, 36));
        busyLabel.setBusy(true);
        busyLabel.setText("");
        busyLabel.setVisible(false);

        messageLayerPanel = new JPanel();
        messageLayerPanel.setOpaque(false);
        messageLayerPanel.setDoubleBuffered(true);
        GridBagLayout gridbag = new GridBagLayout();
        messageLayerPanel.setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;

        messageAlphaPanel = new JXPanel();
        messageAlphaPanel.setOpaque(false);
        messageAlphaPanel.setAlpha(0.0f);
        messageAlphaPanel.setDoubleBuffered(true);
        messageAlphaPanel.setBorder(new CompoundBorder(new TitledBorder(""), new EmptyBorder(10, 10, 10, 10)));
        gridbag.addLayoutComponent(messageAlphaPanel, constraints);
        messageAlphaPanel.add(busyLabel);
        messageAlphaPanel.add(messageLabel);
        messageLayerPanel.add(messageAlphaPanel);

        // Initialize timeline
        timeline = new Timeline(messageAlphaPanel);
        // Fades up to 0.75, the same alpha showMessageLayer sets without animation; hiding plays
        // this in reverse over 500 ms.
        timeline.addPropertyToInterpolate("Alpha", 0.0f, 0.75f);
        timeline.setDuration(500);

        timeline.addCallback(new TimelineCallbackAdapter() {

            @Override
            public void onTimelineStateChanged(Timeline.TimelineState oldState, Timeline.TimelineState newState, float durationFraction, float timelinePosition) {
                // Fires both when the timeline enters DONE and when it leaves DONE, so
                // onHideAction can run twice across a hide followed by another play. show is
                // cleared only after onHideAction returns.
                if (newState == Timeline.TimelineState.DONE || oldState == Timeline.TimelineState.DONE) {
                    onHideAction();
                    show = false;
                }
                super.onTimelineStateChanged(oldState, newState, durationFraction, timelinePosition);
            }
        });

        add(messageLayerPanel, JLayeredPane.POPUP_LAYER);
    }

    /**
     * Sets the background color of this component.
     *
     * @param color the desired color
     * @see #getBackground
     */
    @Override
    public void setBackground(Color color) {
        messageAlphaPanel.setBackground(color);
    }

    /**
     * Gets the preferred size of Stacker.
     *
     * @return An Dimension object
     */
    @Override
    public Dimension getPreferredSize() {
        // Sizes itself from the wrapped component, so the stacker adds no space of its own.
        return masterComponent.getPreferredSize();
    }

    /** Layout properly all components. */
    @Override
    public void doLayout() {
        Dimension size = getSize();
        Component[] components = getComponents();
        for (Component c : components) {
            // Every child, the master component and the message layer alike, gets the full bounds,
            // so the message layer overlays the whole master.
            c.setBounds(0, 0, size.width, size.height);
        }
    }

    /** Shows the message layer. */
    public void showMessageLayer() {
        // Cancels a reverse fade still in progress so it cannot drive the alpha back down after
        // the message is shown.
        if (timelineEnabled && timeline != null) {
            timeline.cancel();
        }
        // Shows the stored message, which is null until setMessage is called.
        messageLabel.setText(message);
        messageAlphaPanel.setAlpha(0.75f);
        show = true;
        revalidate();
    }

    /** Hides the message layer. */
    public void hideMessageLayer() {
        if (messageLayerPanel != null) {
            if (timelineEnabled && timeline != null) {
                // With the timeline, the panel fades out over 500 ms while show is already false;
                // without it, the panel vanishes at once.
                timeline.playReverse();
            } else {
                messageAlphaPanel.setAlpha(0.0f);
            }
        }
        show = false;
    }

    /**
     * Gets stacker's dim message.
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets stacker's dim message.
     *
     * @param msg message to set
     */
    public void setMessage(String msg) {
        message = msg;
        messageLabel.setText(message);
    }

    /** Returns whether the stacker is visible. */
    public boolean isShow() {
        return show;
    }

    /**
     * Sets the busy label visibility.
     *
     * @param state state of label
     */
    public void setBusyVisible(boolean state) {
        busyLabel.setVisible(state);
    }

    /** Cleans up timer when component isn't needed by application. */
    public void disposeStacker() {
        // Only the constructor taking a timeline flag creates a timeline, and only while that flag
        // is true does anything here need stopping.
        if (timeline != null && timelineEnabled) {
            timeline.abort();
            timeline.cancel();
        }
    }
}
