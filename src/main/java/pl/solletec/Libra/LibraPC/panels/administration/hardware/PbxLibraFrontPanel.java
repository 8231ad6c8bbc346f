/*
 * Draws a PBX front panel as one fixed-size image and turns mouse input on it into port and
 * power-button events. setSlots copies a 16 by 8 grid of ItemType values, and updateImage paints
 * the empty-rack picture plus one small image per cell into an off-screen buffer that both paint
 * methods copy to the screen. Mouse movement and double clicks are mapped back to slot and port
 * indices by createPortEvent, using the same geometry constants as the drawing, and delivered to
 * each registered PbxFrontPanelListener. A single click inside the power-button rectangle fires
 * powerButtonClicked; single clicks elsewhere do nothing.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class PbxLibraFrontPanel extends JPanel {

    /**
     * Empty implementation of all three listener methods, so a subclass overrides only those it
     * needs.
     */
    public class PbxFrontPanelAdpater implements PbxFrontPanelListener
    {

        @Override
        public void selectionChanged( PortEvent evt )
        {
        }

        @Override
        public void portDoubleClicked( PortEvent evt )
        {
        }

        @Override
        public void powerButtonClicked()
        {
        }
    }

    /**
     * Slot and port indices under the mouse; either one is -1 when the pointer is outside a slot
     * column or a port row.
     */
    public class PortEvent extends EventObject
    {
        private static final long serialVersionUID = 1L;

        private int slotIdx;
        private int portIdx;

        public PortEvent( Object source, int slotIdx, int portIdx )
        {
            super( source );

            this.slotIdx = slotIdx;
            this.portIdx = portIdx;
        }

        public int getSlotIdx()
        {
            return slotIdx;
        }

        public int getPortIdx()
        {
            return portIdx;
        }
    }

    private void fireSelectionChange( PortEvent evt )
    {
        // Listeners run in registration order on the thread that delivered the mouse event.
        for ( PbxFrontPanelListener listener : listeners )
        {
            listener.selectionChanged( evt );
        }
    }

    private void firePortDoubleClick( PortEvent evt )
    {
        for ( PbxFrontPanelListener listener : listeners )
        {
            listener.portDoubleClicked( evt );
        }
    }

    private void firePowerButtonClicked()
    {
        for ( PbxFrontPanelListener listener : listeners )
        {
            listener.powerButtonClicked();
        }
    }

    /**
     * add and remove check contains first, so a listener is registered at most once and is
     * notified once per event.
     */
    private final ArrayList<PbxFrontPanelListener> listeners = new ArrayList<PbxFrontPanelListener>();

    public void addPbxFrontPanelListener( PbxFrontPanelListener listener )
    {
        if ( !listeners.contains(listener))
        {
            listeners.add( listener );
        }
    }

    public void removePbxFrontPanelListener( PbxFrontPanelListener listener )
    {
        if (listeners.contains( listener ))
        {
            listeners.remove( listener );
        }
    }

    //--------------------------------------------------------------------------

    public static enum ItemType
    {
        NONE,
        PORT_ENABLED,
        PORT_NOT_CONFIGURED,
        PORT_DISABLED,
        PORT_GSM,
        PORT_GSM_NOT_CONFIGURED,
        PORT_ETH,
        LED_GSM,
        LED_PRA_VOIP,
        PORT_IO_JACK,
        PORT_IO_JACK_NOT_CONFIGURED,
    };

    /**
     * Off-screen composite drawn by updateImage and copied to the screen by both paint methods; it
     * stays null if loading the pictures throws IOException.
     */
    private BufferedImage img = null;

    private BufferedImage imgRackEmpty                  = null;
    private BufferedImage imgPortEnabled                = null;
    private BufferedImage imgPortNotConfigured          = null;
    private BufferedImage imgPortDisabled               = null;
    private BufferedImage imgPortGsm                    = null;
    private BufferedImage imgPortGsmNotConfigured       = null;
    private BufferedImage imgPortGsmLed                 = null;
    private BufferedImage imgPortPraVoipLed             = null;
    private BufferedImage imgPortIOJack                 = null;
    private BufferedImage imgPortIOJackNotConfigured    = null;

    /**
     * Grid size: 16 slots across, 8 ports per slot; items and setSlots depend on these.
     */
    public static final int SLOTS_NUM = 16;
    public static final int PORTS_NUM = 8;

    /**
     * Slot i starts at x = 70 + 29 * i and is 19 pixels wide, so slot 0 covers x 70 to 89 and slot
     * 15 starts at 505. SLOT_BORDER only offsets drawing inside a slot.
     */
    private static final int SLOT_LEFT   = 70;
    private static final int SLOT_BORDER = 3;
    private static final int SLOT_WIDTH  = 19;
    private static final int SLOT_SPACE  = 10;

    /**
     * Port rows count up from the bottom edge: row j spans 48 + 18 * j to 17 pixels above that, so
     * row 0 is 48 to 65 and row 7 is 174 to 191.
     */
    private static final int PORT_BOTTOM = 48;
    private static final int PORT_HEIGHT = 17;
    private static final int PORT_SPACE  = 1;

    /**
     * Power-button hit box, inclusive on both edges: x 578 to 592 and y 85 to 106, measured from
     * the top-left corner.
     */
    private static final int POWER_BUTTON_X      = 578;
    private static final int POWER_BUTTON_Y      = 85;
    private static final int POWER_BUTTON_WIDTH  = 14;
    private static final int POWER_BUTTON_HEIGHT = 21;

    /**
     * Cell contents indexed [slot][port]; null cells are skipped when drawing, the same as NONE.
     */
    private final ItemType[][] items = new ItemType[SLOTS_NUM][PORTS_NUM];

    public PbxLibraFrontPanel()
    {
        this.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                // A click count of 1 reacts only inside the power button.
                if ( e.getClickCount() == 1 ) // "single click"
                {
                    if (( e.getX() >= POWER_BUTTON_X )
                    &&  ( e.getX() <= POWER_BUTTON_X + POWER_BUTTON_WIDTH )
                    &&  ( e.getY() >= POWER_BUTTON_Y  )
                    &&  ( e.getY() <= POWER_BUTTON_Y  + POWER_BUTTON_HEIGHT ))

                    {
                        firePowerButtonClicked();
                    }
                }

                else if ( e.getClickCount() >= 2 ) // "double click"
                {
                    // Double clicks anywhere produce a port event, possibly with -1 indices, so
                    // listeners must check them.
                    PortEvent portEvent = createPortEvent( e );
                    firePortDoubleClick( portEvent );
                }
            }
        });

        this.addMouseMotionListener( new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved( MouseEvent e )

            {
                // Fires on every move, even while the pointer stays on the same port or sits
                // outside all ports with indices -1.
                PortEvent portEvent = createPortEvent( e );
                fireSelectionChange( portEvent );
            }
        });

        // Size used only if loading throws IOException; otherwise replaced by the empty rack's
        // dimensions.
        int w = 50;
        int h = 10;

        try
        {
            imgRackEmpty                 = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_pusty_nowy.png"        ));
            imgPortEnabled               = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_gniazdo_czarne.png"       ));
            imgPortNotConfigured         = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_gniazdo_czerwone.png"     ));
            imgPortDisabled              = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_gniazdo_szare.png"        ));
            imgPortGsm                   = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_antena_GSM.png"         ));
            imgPortGsmNotConfigured      = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_antena_GSM_czerwona.png" ));
            imgPortGsmLed                = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_led_6.png"                ));
            imgPortPraVoipLed            = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_led_4.png"                ));
            imgPortIOJack                = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_MPR_jack.png"             ));
            imgPortIOJackNotConfigured   = ImageIO.read( getClass().getResource( "/pl/solletec/Libra/LibraPC/gui/libra_przod_MPR_jack_czerwony.png"    ));

            // The buffer and the panel take the exact size of the rack picture, so all coordinates
            // in this class are image pixels.
            w = imgRackEmpty.getWidth();
            h = imgRackEmpty.getHeight();

            img = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
            updateImage();
        }

        catch ( IOException e )
        {
        }

        // Minimum, maximum and preferred sizes are equal, so layouts that honour them keep the
        // panel at image size.
        Dimension d = new Dimension( w, h );
        
        setMinimumSize( d );
        setMaximumSize( d );
        setPreferredSize( d );
        setSize( d );
    }

    /**
     * Integer division picks the candidate slot, then the range test rejects the 10-pixel gap
     * after it, points past slot 15, and points left of 70, whose negative offset Java truncates
     * to 0. For example, x = 110 gives (110 - 70) / 29 = 1, and slot 1 spans 99 to 118, so slot 1;
     * x = 95 gives 0, but 95 > 89, so -1.
     */
    private PortEvent createPortEvent( MouseEvent e )
    {
        int x = e.getX();
        x -= SLOT_LEFT;
        x /= SLOT_WIDTH + SLOT_SPACE;

        if ( SLOT_LEFT + x * ( SLOT_WIDTH + SLOT_SPACE ) + SLOT_WIDTH < e.getX()
        ||   SLOT_LEFT + x * ( SLOT_WIDTH + SLOT_SPACE ) > e.getX()
        ||  x >= SLOTS_NUM )

        {
            x = -1;
        }

        // Y is flipped so rows count upward from the bottom edge as in updateImage; an inverted y
        // of 67 gives (67 - 48) / 18 = 1, inside row 1's span of 66 to 83.
        int invertedMouseY = img.getHeight() - e.getY();

        int y = invertedMouseY;
        y -= PORT_BOTTOM;
        y /= PORT_HEIGHT + PORT_SPACE;

        if ( PORT_BOTTOM + y * ( PORT_HEIGHT + PORT_SPACE ) + PORT_HEIGHT < invertedMouseY
        ||   PORT_BOTTOM + y * ( PORT_HEIGHT + PORT_SPACE ) > invertedMouseY
        ||  y >= PORTS_NUM )
        {
            y = -1;
        }

        PortEvent portEvent = new PortEvent( this, x, y );
        return portEvent;
    }

    /**
     * Copies the caller's rows, so later changes to that array are not seen; every row is copied
     * with the width of ports[0]. Rows beyond ports.length keep their previous contents, and the
     * new image appears on the next repaint because nothing here requests one.
     */
    public void setSlots( ItemType[][] ports )
    {
        for ( int i = 0; i < ports.length; i++ )
        {
            System.arraycopy( ports[i], 0, items[i], 0, ports[0].length );
        }

        updateImage();
    }

    @Override
    public void paint( Graphics g )
    {
        // super.paint calls paintComponent and paints children, and the buffer is then drawn once
        // more on top.
        super.paint(g);
        g.drawImage(img, 0, 0, null );
    }
    
    @Override
    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        g.drawImage( img, 0, 0, null );
    }

    /**
     * Redraws from scratch: the empty rack first, then each non-null cell at x = 70 + 29 * i + 3
     * and y = height - (48 + 18 * j + 17), the top of row j measured from the bottom. LED images
     * are shifted 4 more pixels right and jack images 1 pixel.
     */
    private void updateImage()
    {
        Graphics g = img.getGraphics();
        g.drawImage( imgRackEmpty, 0, 0, null );

        for ( int i = 0; i < items.length; i++ )
        {
            int left = SLOT_LEFT + i * ( SLOT_WIDTH + SLOT_SPACE ) + SLOT_BORDER;

            for ( int j = 0; j < items[0].length; j++ )
            {
                int top = img.getHeight() - ( PORT_BOTTOM + j * ( PORT_HEIGHT + PORT_SPACE ) + PORT_HEIGHT );
                ItemType portType = items[i][j];

                if ( portType != null )
                {
                    switch ( portType )
                    {
                        case PORT_ENABLED:
                            g.drawImage( imgPortEnabled, left, top, null );
                            break;

                        case PORT_DISABLED:
                            g.drawImage( imgPortDisabled, left, top, null );
                            break;

                        case PORT_NOT_CONFIGURED:
                            g.drawImage( imgPortNotConfigured, left, top, null );
                            break;

                        case PORT_GSM:
                            g.drawImage( imgPortGsm, left, top, null );
                            break;
                            
                        case PORT_GSM_NOT_CONFIGURED:
                            g.drawImage( imgPortGsmNotConfigured, left, top, null );
                            break;

                        case LED_GSM:
                            g.drawImage( imgPortGsmLed, left+4, top, null );
                            break;

                        case LED_PRA_VOIP:
                            g.drawImage( imgPortPraVoipLed, left+4, top, null );
                            break;
                            
                        case PORT_IO_JACK:
                            g.drawImage( imgPortIOJack, left+1, top, null );
                            break;
                            
                        case PORT_IO_JACK_NOT_CONFIGURED:
                            g.drawImage( imgPortIOJackNotConfigured, left+1, top, null );
                            break;
                            
                        case NONE:
                        default:
                            break;
                    }
                }
            }
        }

        // Releases the Graphics taken from the buffer on each redraw.
        g.dispose();
    }

    /**
     * Callbacks fired from the mouse listeners installed in the constructor.
     */
    public interface PbxFrontPanelListener
    {
        void selectionChanged( PortEvent evt );
        void portDoubleClicked( PortEvent evt );
        void powerButtonClicked();
    }

    //--------------------------------------------------------------------------

    private static final long serialVersionUID = 1L;
}
