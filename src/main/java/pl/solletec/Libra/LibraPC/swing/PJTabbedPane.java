/*
 * Lets users rename a tab by double-clicking it, using a JTextField floated over the selected tab
 * in the window's layered pane. editedTabIndex is the shared state: it holds the tab being edited,
 * or -1 when none is. Enter passes the typed text to the abstract tabTitleChanged and shows its
 * return value as the title, while Escape discards it; both hide the field. An application-wide
 * mouse listener hides the field when the user presses anywhere outside it or a popup menu.
 */
package pl.solletec.Libra.LibraPC.swing;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import pl.solletec.Libra.LibraPC.LibraPC;
import pl.solletec.Libra.LibraPC.gui.PDocument;

/**
 * This class extends JTabbedPane with a possibility to edit tab names, with a popup with a JTextField.
 */
public abstract class PJTabbedPane extends JTabbedPane {

    /**
     * A JTabbedPane.
     */
    private final JTabbedPane thisTabbedPane = this;

    /**
     * A JTextField for editing TabName.
     */
    private final JTextField jtxfTabName = new JTextField();

    /**
     * Layered pane for the tab name editor to appear in.
     */
    private final JLayeredPane jLayeredPane;

    /**
     * Mouse Event Listener Instance.
     */
    private final AWTEventListener mouseListener;

    /**
     * The index of the last tab we renamed.
     */
    private int editedTabIndex = -1;

    /**
     * Constructor.
     */
    public PJTabbedPane() {

        super();

        // Create the visual interface.
        jtxfTabName.setVisible(false);
        jtxfTabName.setDocument(new PDocument(32));

        // Automatically changed the tabName when user presses ENTER.
        jtxfTabName.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The subclass's return value, not the raw text, becomes the title, so it can
                    // adjust or replace the entered name.
                    String tabTitleChanged = tabTitleChanged(editedTabIndex, jtxfTabName.getText());
                    setTitleAt(editedTabIndex, tabTitleChanged);
                    // Reset before hiding so the focusLost that may follow sees -1 and does not
                    // commit a second time.
                    editedTabIndex = -1;
                    jtxfTabName.setVisible(false);
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape discards the edit and hides the editor field.
                    editedTabIndex = -1;
                    jtxfTabName.setVisible(false);
                }
            }
        });

        jtxfTabName.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                // Temporary focus losses are ignored; a permanent loss commits the text but leaves
                // the field visible and editedTabIndex set.
                if (!e.isTemporary() && editedTabIndex >= 0) {
                    String tabTitleChanged = tabTitleChanged(editedTabIndex, jtxfTabName.getText());
                    setTitleAt(editedTabIndex, tabTitleChanged);
                }
            }
        });

        // Either LibraPC.applet or LibraPC.mainFrame must be set before this constructor runs, or
        // getLayeredPane throws NullPointerException.
        if (LibraPC.applet != null) {
            jLayeredPane = LibraPC.applet.getLayeredPane();
        } else {
            jLayeredPane = LibraPC.mainFrame.getLayeredPane();
        }

        // POPUP_LAYER keeps the editor drawn above the window's normal content.
        jLayeredPane.add(jtxfTabName, JLayeredPane.POPUP_LAYER);
        jLayeredPane.validate();

        // Registered with the Toolkit, so it sees mouse presses anywhere in the application, not
        // only on this pane.
        mouseListener = new AWTEventListener() {

            @Override
            public void eventDispatched(final AWTEvent e) {
                if (e instanceof MouseEvent) {
                    MouseEvent me = (MouseEvent) e;
                    if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                        Container parent = me.getComponent().getParent();
                        // Presses inside popup menus or on the editor itself keep it open; other
                        // presses only hide it and leave editedTabIndex unchanged.
                        if (!(parent instanceof JPopupMenu)
                                && jtxfTabName != me.getComponent()) {
                            if (jtxfTabName.isVisible()) {
                                jtxfTabName.setVisible(false);
                            }
                        }
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Subclasses can override canEdit to turn renaming off.
                if (canEdit()) {
                    if (e.getClickCount() >= 2) {
                        // Edits the selected tab; the first click of the double-click has already
                        // selected the tab under the mouse.
                        editedTabIndex = getSelectedIndex();
                        if (editedTabIndex >= 0) {
                            jtxfTabName.setText(processTabTitleBeforeEditing(getTitleAt(editedTabIndex)));
                            Point p = SwingUtilities.convertPoint(thisTabbedPane, getBoundsAt(editedTabIndex).x,
                                    getBoundsAt(editedTabIndex).y, jLayeredPane);
                            int w1 = jLayeredPane.getWidth();
                            int w2 = jtxfTabName.getPreferredSize().width;
                            // Shifts the field left so it stays inside the layered pane, e.g. w1 =
                            // 800, w2 = 100, p.x = 720 gives 830 > 800, so p.x becomes 720 + (800
                            // - 820) - 15 = 685.
                            if ((p.x + w2 + 10) > w1) {
                                p.x += (w1 - (p.x + w2)) - 15;
                            }
                            jtxfTabName.setBounds(p.x, p.y, jtxfTabName.getPreferredSize().width, jtxfTabName
                                    .getPreferredSize().height);
                            jtxfTabName.setVisible(true);
                            jtxfTabName.requestFocus();
                        }
                    }
                }
            }
        });
    }

    /**
     * Hook for turning the displayed title into the editable text; by default returns it
     * unchanged.
     */
    protected String processTabTitleBeforeEditing(String titleAt) {
        return titleAt;
    }

    protected boolean canEdit() {
        return true;
    }

    /**
     * Called with the edited tab's index and the typed text; the returned string is set as that
     * tab's title.
     */
    public abstract String tabTitleChanged(int idx, String newName);
}
