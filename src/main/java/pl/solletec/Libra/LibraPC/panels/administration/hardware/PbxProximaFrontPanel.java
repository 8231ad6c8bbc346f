/*
 * Draws the front of a rack with eight slots of four ports as one cached image and turns mouse
 * positions into slot and port indexes. setSlots copies the per-port ItemType grid into items and
 * calls updateImage, which paints the empty-rack background and then a sprite per port onto img;
 * paint only copies img to the screen. Mouse moves fire selectionChanged and double clicks fire
 * portDoubleClicked on every registered listener, each with the PortEvent built by
 * createPortEvent. updateImage draws onto img, which is created in the constructor, so it relies
 * on the images having loaded.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class PbxProximaFrontPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public static enum ItemType {
        NONE, PORT_ENABLED, PORT_NOT_CONFIGURED, PORT_DISABLED, PORT_GSM, PORT_GSM_NOT_CONFIGURED, LED_GSM, LED_PRA;
    }

    /**
     * No-op listener, so a caller can override only the event it needs; as an inner class it needs
     * an enclosing panel instance.
     */
    public class PbxFrontPanelAdpater implements PbxFrontPanelListener {

        @Override
        public void selectionChanged(PortEvent evt) {

        }

        @Override
        public void portDoubleClicked(PortEvent evt) {

        }
    }

    /**
     * Carries the slot and port under the pointer; both are -1 when the pointer is over no port.
     */
    public class PortEvent extends EventObject {

		private static final long serialVersionUID = 1L;
		
		private int slotIdx;
        private int portIdx;

        public PortEvent(Object source, int slotIdx, int portIdx) {
            super(source);
            this.slotIdx = slotIdx;
            this.portIdx = portIdx;
        }

        public int getSlotIdx() {
            return this.slotIdx;
        }

        public int getPortIdx() {
            return this.portIdx;
        }

    }

    public interface PbxFrontPanelListener {

        public void selectionChanged(PortEvent evt);

        public void portDoubleClicked(PortEvent evt);
    }

    /**
     * Listeners are called in registration order on the event dispatch thread, since only the
     * mouse handlers call this.
     */
    private void fireSelectionChange(PortEvent evt) {
        for (PbxFrontPanelListener listener : this.listeners) {
            listener.selectionChanged(evt);
        }
    }
    
    private void firePortDoubleClick(PortEvent evt) {
        for (PbxFrontPanelListener listener : this.listeners) {
            listener.portDoubleClicked(evt);
        }
    }

    private final ArrayList<PbxFrontPanelListener> listeners = new ArrayList<>();

    /**
     * Adding an already registered listener does nothing, so each listener gets an event once.
     */
    public void addPbxFrontPanelListener(PbxFrontPanelListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removePbxFrontPanelListener(PbxFrontPanelListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Composite image that paint draws; the other images are sprites that updateImage layers onto
     * it.
     */
    private BufferedImage img = null;
    private BufferedImage imgRackEmpty = null;
    private BufferedImage imgPortEnabled = null;
    private BufferedImage imgPortNotConfigured = null;
    private BufferedImage imgPortDisabled = null;
    private BufferedImage imgPortGsm = null;
    private BufferedImage imgPortGsmNotConfigured = null;
    private BufferedImage imgPortGsmLed = null;
    private BufferedImage imgPortPraLed = null;

	public static final int SLOTS_NUM = 8;
	public static final int PORTS_NUM = 4;

    /**
     * Pixel geometry of the background: slot 0 starts at x 22, y 14, and each slot is 46 wide plus
     * a 28 gap, so slot i starts at 22 + 74 * i; each slot is a 2x2 grid of 23x19 ports.
     */
    private static final int SLOT_LEFT = 22;
    private static final int SLOT_TOP = 14;
    private static final int SLOT_WIDTH = 46;
    private static final int SLOT_HEIGHT = 38;
    private static final int SLOT_SPACE = 28;
    private static final int PORT_WIDTH = 23;
    private static final int PORT_HEIGHT = 19;

    /**
     * Indexed [slot][port]; null and NONE entries draw nothing and leave the background visible.
     */
    private final ItemType[][] items = new ItemType[SLOTS_NUM][PORTS_NUM];

    public PbxProximaFrontPanel() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            	// Single clicks are ignored; only the second and later clicks of a sequence report
            	// a port.
            	if (e.getClickCount() >= 2) {
	                PortEvent portEvent = createPortEvent(e);
	                firePortDoubleClick(portEvent);
            	}
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Fires on every move, including with -1 indexes, so listeners can clear a
                // selection when the pointer leaves a port.
                PortEvent portEvent = createPortEvent(e);

                fireSelectionChange(portEvent);
            }
        });

        // Fallback size used if reading an image throws IOException; img then stays null and
        // nothing is composed.
        int w = 50;
        int h = 10;
        try {
            imgRackEmpty = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_pusty.png"));
            imgPortEnabled = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_gniazdo_czarne.png"));
            imgPortNotConfigured = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_gniazdo_czerwone.png"));
            imgPortDisabled = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_gniazdo_szare.png"));
            imgPortGsm = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_antena_GSM.png"));
            imgPortGsmNotConfigured = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_antena_GSM_czerwona.png"));
            imgPortGsmLed = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_led_gsm.png"));
            imgPortPraLed = ImageIO.read(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/proxima_przod_led_pra.png"));

            // The panel is fixed to the background image's size, so the pixel constants line up
            // with it.
            w = imgRackEmpty.getWidth();
            h = imgRackEmpty.getHeight();

            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

            updateImage();
        } catch (IOException ex) {
        }

        Dimension d = new Dimension(w, h);
        setMinimumSize(d);
        setMaximumSize(d);
        setPreferredSize(d);
        setSize(d);
    }

    private PortEvent createPortEvent(MouseEvent e) {
        int slotIdx;
        int portIdx;

        int x = e.getX();
        // x becomes the offset from the first slot; integer division truncates toward zero, so a
        // point left of the slots (x 10, offset -12) still gives slot 0, and the slotX > 0 test
        // below rejects it.
        int slotX = x -= SLOT_LEFT;
        slotIdx = slotX / (SLOT_WIDTH + SLOT_SPACE);

        // Slots 0 to 6 share the 2x2 grid; the last slot uses the fixed rectangles in the else
        // branch.
        if (slotIdx < 7) {
            // E.g. x 120, y 40: offset 98 gives slot 1 and slotX 24, which is at least 23, so
            // column 1; slotY 26 is at least 19, so row 1, giving port 3.
            slotX = x - slotIdx * (SLOT_WIDTH + SLOT_SPACE);

            int slotIdxX = -1;
            if ((slotX > 0) && (slotX < SLOT_WIDTH)) {
                if (slotX < PORT_WIDTH) {
                    slotIdxX = 0;
                } else {
                    slotIdxX = 1;
                }
            }

            int y = e.getY();
            int slotY = y -= SLOT_TOP;
            int slotIdxY = -1;
            if ((slotY > 0) && (slotY < SLOT_HEIGHT)) {
                if (slotY < PORT_HEIGHT) {
                    slotIdxY = 0;
                } else {
                    slotIdxY = 1;
                }
            }

            // Row-major numbering: top-left 0, top-right 1, bottom-left 2, bottom-right 3,
            // matching the placement in updateImage.
            if ((slotIdxX == 0) && (slotIdxY == 0)) {
                portIdx = 0;
            } else if ((slotIdxX == 1) && (slotIdxY == 0)) {
                portIdx = 1;
            } else if ((slotIdxX == 0) && (slotIdxY == 1)) {
                portIdx = 2;
            } else if ((slotIdxX == 1) && (slotIdxY == 1)) {
                portIdx = 3;
            } else {
                slotIdx = portIdx = -1;
            }
        } else {
            // Absolute coordinates of the last slot's two items; e.g. x 580, y 20 gives offset
            // 558, slot 7 and port 1, and any other point here yields -1 for both.
            x = e.getX();
            int y = e.getY();
            if ((x > 537) && (x < 559) && (y > 15) && (y < 34)) {
                portIdx = 0;
            } else if ((x > 571) && (x < 593) && (y > 15) && (y < 34)) {
                portIdx = 1;
            } else {
                slotIdx = portIdx = -1;
            }
        }

        return new PortEvent(this, slotIdx, portIdx);
    }

    public void setSlots(ItemType[][] ports) {
        for (int i = 0; i < ports.length; i++) {
            // Copies ports[0].length entries per row, so ports may have at most SLOTS_NUM rows of
            // at most PORTS_NUM entries; slots beyond ports.length keep their previous types.
            System.arraycopy(ports[i], 0, this.items[i], 0, ports[0].length);
        }

        updateImage();
    }

    @Override
    public void paint(Graphics g) {
        // Draws only the cached composite; the composite is rebuilt by updateImage, not here.
        g.drawImage(img, 0, 0, null);
    }

    private void updateImage() {
        Graphics g = this.img.getGraphics();

        // Drawing the background first erases the sprites of the previous state.
        g.drawImage(imgRackEmpty, 0, 0, null);

        for (int i = 0; i < this.items.length; i++) {
            int left, top;
            int slotLeft = SLOT_LEFT + i * (SLOT_WIDTH + SLOT_SPACE);

            for (int j = 0; j < this.items[0].length; j++) {
                ItemType portType = this.items[i][j];

                if (portType != null) {
                    // Places port j in the 2x2 grid; e.g. slot 2 port 3 lands at x 22 + 148 + 23 =
                    // 193, y 14 + 19 = 33.
                    switch (j) {
                        case 0: {
                            left = slotLeft;
                            top = SLOT_TOP;
                            break;
                        }
                        case 1: {
                            left = slotLeft + PORT_WIDTH;
                            top = SLOT_TOP;
                            break;
                        }
                        case 2: {
                            left = slotLeft;
                            top = SLOT_TOP + PORT_HEIGHT;
                            break;
                        }
                        default: {
                            left = slotLeft + PORT_WIDTH;
                            top = SLOT_TOP + PORT_HEIGHT;
                            break;
                        }
                    }

                    FlipType flipType = FlipType.NONE;
                    // This local shadows the img field; drawing still goes to the composite
                    // through g.
                    BufferedImage img = null;
                    switch (portType) {
                        case PORT_ENABLED: {
                            // Bottom-row sockets are mirrored vertically so they face the opposite
                            // way from the top row.
                            if ((j == 2) || (j == 3)) {
                                flipType = FlipType.VERTICAL;
                            }
                            img = imgPortEnabled;
                            break;
                        }
                        case PORT_DISABLED: {
                            if ((j == 2) || (j == 3)) {
                                flipType = FlipType.VERTICAL;
                            }
                            img = imgPortDisabled;
                            break;
                        }
                        case PORT_NOT_CONFIGURED: {
                            if ((j == 2) || (j == 3)) {
                                flipType = FlipType.VERTICAL;
                            }
                            img = imgPortNotConfigured;
                            break;
                        }
                        case PORT_GSM: {
                            img = imgPortGsm;
                            break;
                        }
                        case PORT_GSM_NOT_CONFIGURED: {
                            img = imgPortGsmNotConfigured;
                            break;
                        }
                        case LED_GSM: {
                            // A GSM LED in the right column is mirrored horizontally.
                            if (j == 1) {
                                flipType = FlipType.HORIZONTAL;
                            }
                            img = imgPortGsmLed;
                            break;
                        }
                        case LED_PRA: {
                            img = imgPortPraLed;
                            break;
                        }
                    }

                    // NONE has no case in the switch above, so it leaves img null and is skipped.
                    if (img != null) {
                        AffineTransform tx;
                        AffineTransformOp op;
                        switch (flipType) {
                            case HORIZONTAL: {
                                // Flip the image horizontally
                                tx = AffineTransform.getScaleInstance(-1, 1);
                                tx.translate(-imgPortEnabled.getWidth(null), 0);
                                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                                img = op.filter(img, null);
                                break;
                            }

                            case VERTICAL: {
                                // Flip the image vertically
                                tx = AffineTransform.getScaleInstance(1, -1);
                                // Scaling by -1 maps pixels to negative y, and translating by the
                                // height moves them back into view.
                                tx.translate(0, -img.getHeight(null));
                                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                                img = op.filter(img, null);
                                break;
                            }

                            case BOTH: {
                                // Flip the image horizontally and vertically
                                tx = AffineTransform.getScaleInstance(-1, -1);
                                tx.translate(-img.getWidth(null), -img.getHeight(null));
                                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                                img = op.filter(img, null);
                                break;
                            }
                        }
                        g.drawImage(img, left, top, null);
                    }
                }
            }
        }

        // Releases the graphics context taken from img before asking for a redraw.
        g.dispose();

        this.invalidate();
        this.repaint();
    }

    private enum FlipType {
        NONE, VERTICAL, HORIZONTAL, BOTH;
    }

}
