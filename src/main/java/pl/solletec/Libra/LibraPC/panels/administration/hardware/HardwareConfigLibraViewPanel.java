/*
 * Shows and edits the card layout and power of up to six PBX racks. Each rack has a tab with its
 * front panel, a power button and two one-row tables assigning cards to slots 1-8 and 9-16. Above
 * the tabs sit a strip of per-rack on/off radio buttons and a save button.
 * HardwareConfigLibraController pushes data in through the view callbacks and receives table
 * edits, port clicks, power toggles and saves back. A one-second Swing Timer asks it for fresh
 * power states, and racks_statuses is shared with the power-button handler under lock. updateRacks
 * installs the table models, editors and listeners that later reads rely on.
 */
package pl.solletec.Libra.LibraPC.panels.administration.hardware;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import pl.solletec.Libra.LibraPC.controller.UserLevelController;
import pl.solletec.Libra.LibraPC.dialogs.internal.InternalDialog;
import pl.solletec.Libra.LibraPC.gui.IPTab;
import pl.solletec.Libra.LibraPC.i18n.I18UIManager;
import pl.solletec.Libra.LibraPC.model.pbx.PbxLimits;
import pl.solletec.Libra.LibraPC.model.pbx.RackPowerState;
import pl.solletec.Libra.LibraPC.model.pbx.cards.Card;
import pl.solletec.Libra.LibraPC.view.Stacker;

public class HardwareConfigLibraViewPanel extends javax.swing.JPanel implements IHardwareConfigViewPanel,HardwareConfigLibraController.IHardwareConfigLibraView,IPTab  {
    private static final long serialVersionUID = 1L;

    /**
     * Monitor for racks_statuses: updateRacksPowerStates writes the array under it and
     * buttonEnableDisablePowerClicked reads it under it, so the click handler decides on one
     * consistent snapshot of the states.
     */
    private final Object lock = new Object();

    /**
     * Message texts for the front-panel overlay. NOCONNECTION and NOTACTIVE are reassigned in
     * updateLocale and so follow a language switch; INSERVICE and OVERLOADED keep the value they
     * get here.
     */
    private String NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
    private String NOTACTIVE = I18UIManager.getString("notactive", "Jednostka nieaktywna");
    private String INSERVICE = I18UIManager.getString("INSERVICE", "Jednostka w serwisie");
    private String OVERLOADED = "Jednostka przeciążona";
    /**
     * Power button captions and transition messages, looked up once when the panel is built;
     * updateRacksPowerStates picks among them by rack state on every refresh.
     */
    private final String ENABLE  = I18UIManager.getString("ENABLE",  "Włącz");
    private final String ENABLING = I18UIManager.getString("ENABLING", "Trwa włączanie");
    private final String DISABLE = I18UIManager.getString("DISABLE", "Wyłącz");
    private final String DISABLING = I18UIManager.getString("DISABLING", "Trwa wyłączanie");
    private final String DISABLED = I18UIManager.getString("DISABLED", "Zasilanie wyłączone");

    /**
     * Tab status icons set per rack by updateRacksPowerStates: red for UNKNOWN and DISABLED, green
     * for ACTIVATED, yellow for the two WAITING states and for every tab freshly added by
     * updateRacks before any state has arrived.
     */
    private final ImageIcon LED_RED = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/led-red.png"));
    private final ImageIcon LED_GREEN = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/led-green.png"));
    private final ImageIcon LED_YELLOW = new ImageIcon(getClass().getResource("/pl/solletec/Libra/LibraPC/gui/icons/led-yellow.png"));

    /**
     * Fires every 1000 ms on the Swing event thread; each tick asks the controller to update the
     * power states shown in this view. It is started at the end of the constructor and stopped by
     * stopRefreshThread or disposeView.
     */
    private Timer refreshTimer = new Timer(1000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The field initializer runs before the constructor assigns controller, so the
            // listener tolerates a null controller instead of relying on construction order.
            if (controller != null) {
                controller.updateViewRackPowerStates();
            }
        }
    });

    /**
     * Latest power state per zero-based rack index, as passed to updateRacksPowerStates; null
     * until the first call. Written and read under lock; volatile also makes the reference visible
     * to a thread reading it without the lock.
     */
    private volatile RackPowerState[] racks_statuses = null;

    /**
     * Per-rack enabled flags from updateRacksStatus, indexed 0-5. updateRacksPowerStates uses them
     * to show INSERVICE instead of NOTACTIVE or DISABLED for a rack configured off; while the
     * field is still null those racks get the plain message.
     */
    private ArrayList<Boolean> enabledList = null;

    /**
     * One listener per slot table, each forwarding UPDATE events to tableModelListenersMethod with
     * the zero-based rack index and a flag that is true for the 9-16 table and false for the 1-8
     * table. Insert and delete events are ignored. The instances live in fields so
     * setTableModelListeners can remove and re-add the same object.
     */
    private TableModelListener jtblRack1_1Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(0, jtblRack1_1, false);
            }
        }
    };
    /**
     * Second table of rack 1, so inc is true and its column 1 maps to slot index 8.
     */
    private TableModelListener jtblRack1_2Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(0, jtblRack1_2, true);
            }
        }
    };
    /**
     * Rack 2 pair, rack index 1; the listeners for racks 3-6 below follow the same pattern with
     * indices 2-5.
     */
    private TableModelListener jtblRack2_1Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(1, jtblRack2_1, false);
            }
        }
    };
    private TableModelListener jtblRack2_2Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(1, jtblRack2_2, true);
            }
        }
    };
    private TableModelListener jtblRack3_1Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(2, jtblRack3_1, false);
            }
        }
    };
    private TableModelListener jtblRack3_2Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(2, jtblRack3_2, true);
            }
        }
    };
    private TableModelListener jtblRack4_1Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(3, jtblRack4_1, false);
            }
        }
    };
    private TableModelListener jtblRack4_2Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(3, jtblRack4_2, true);
            }
        }
    };
    private TableModelListener jtblRack5_1Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(4, jtblRack5_1, false);
            }
        }
    };
    private TableModelListener jtblRack5_2Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(4, jtblRack5_2, true);
            }
        }
    };
    private TableModelListener jtblRack6_1Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(5, jtblRack6_1, false);
            }
        }
    };
    private TableModelListener jtblRack6_2Listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            if(e.getType()==TableModelEvent.UPDATE) {
                tableModelListenersMethod(5, jtblRack6_2, true);
            }
        }
    };

    /**
     * Created in the constructor with this view and not reassigned afterwards; user actions,
     * validation and refreshes all go through it.
     */
    private HardwareConfigLibraController controller;

    /**
     * Anonymous subclass built in the constructor that defines what the lower user levels disable;
     * it is also queried for the current level, which decides who may edit the slot tables of
     * unpowered racks.
     */
    private final UserLevelController ulc;
    /**
     * Taken once in the constructor from ulc; it gates the power buttons, the editability of
     * active racks' tables and the power toggle itself. jrbnRacksItemStateChanged asks ulc again
     * instead of using this copy.
     */
    private final boolean isPanelEditable;

    // lista zawierająca identyfikatory kart dla kolumn nieparzystych
    private ArrayList<String> cardsListOdd = new ArrayList<String>();
    // lista zawierająca identyfikatory kart dla kolumn parzystych
    private ArrayList<String> cardsListEven = new ArrayList<String>();

    // komponenty widoku do rysowania frontpanela
    private Stacker stacker1;
    private Stacker stacker2;
    private Stacker stacker3;
    private Stacker stacker4;
    private Stacker stacker5;
    private Stacker stacker6;

    /**
     * Each group pairs one rack's On and Off radio buttons (joined in initComponents), so
     * selecting one deselects the other.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private ButtonGroup buttonGroup4;
    private ButtonGroup buttonGroup5;
    private ButtonGroup buttonGroup6;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane10;
    private JScrollPane jScrollPane11;
    private JScrollPane jScrollPane12;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JButton jbtnEnableDisablePower1;
    private JButton jbtnEnableDisablePower2;
    private JButton jbtnEnableDisablePower3;
    private JButton jbtnEnableDisablePower4;
    private JButton jbtnEnableDisablePower5;
    private JButton jbtnEnableDisablePower6;
    private JButton jbtnSave;
    private JLabel jlblHintFrontPanel1;
    private JLabel jlblHintFrontPanel2;
    private JLabel jlblHintFrontPanel3;
    private JLabel jlblHintFrontPanel4;
    private JLabel jlblHintFrontPanel5;
    private JLabel jlblHintFrontPanel6;
    private JLabel jlblRack1;
    private JLabel jlblRack2;
    private JLabel jlblRack3;
    private JLabel jlblRack4;
    private JLabel jlblRack5;
    private JLabel jlblRack6;
    private JPanel jpnlControl;
    private JPanel jpnlControlLabels;
    private JPanel jpnlControlProp;
    private JPanel jpnlPower1;
    private JPanel jpnlPower2;
    private JPanel jpnlPower3;
    private JPanel jpnlPower4;
    private JPanel jpnlPower5;
    private JPanel jpnlPower6;
    private JPanel jpnlPowerInt1;
    private JPanel jpnlPowerInt2;
    private JPanel jpnlPowerInt3;
    private JPanel jpnlPowerInt4;
    private JPanel jpnlPowerInt5;
    private JPanel jpnlPowerInt6;
    private JPanel jpnlRack1;
    private JPanel jpnlRack1Front;
    private JPanel jpnlRack1Slots;
    private JPanel jpnlRack2;
    private JPanel jpnlRack2Front;
    private JPanel jpnlRack2Slots;
    private JPanel jpnlRack3;
    private JPanel jpnlRack3Front;
    private JPanel jpnlRack3Slots;
    private JPanel jpnlRack4;
    private JPanel jpnlRack4Front;
    private JPanel jpnlRack4Slots;
    private JPanel jpnlRack5;
    private JPanel jpnlRack5Front;
    private JPanel jpnlRack5Slots;
    private JPanel jpnlRack6;
    private JPanel jpnlRack6Front;
    private JPanel jpnlRack6Slots;
    private JPanel jpnlTop;
    private JRadioButton jrbnOffRack1;
    private JRadioButton jrbnOffRack2;
    private JRadioButton jrbnOffRack3;
    private JRadioButton jrbnOffRack4;
    private JRadioButton jrbnOffRack5;
    private JRadioButton jrbnOffRack6;
    private JRadioButton jrbnOnRack1;
    private JRadioButton jrbnOnRack2;
    private JRadioButton jrbnOnRack3;
    private JRadioButton jrbnOnRack4;
    private JRadioButton jrbnOnRack5;
    private JRadioButton jrbnOnRack6;
    /**
     * Each rack has two one-row slot tables: _1 for slots 1-8 and _2 for slots 9-16. They start
     * with JTable's default model; updateRacks replaces it with a HardwareConfigTableModel, always
     * for racks 1 and 2, for racks 3-6 only when six-rack data arrives.
     */
    private JTable jtblRack1_1;
    private JTable jtblRack1_2;
    private JTable jtblRack2_1;
    private JTable jtblRack2_2;
    private JTable jtblRack3_1;
    private JTable jtblRack3_2;
    private JTable jtblRack4_1;
    private JTable jtblRack4_2;
    private JTable jtblRack5_1;
    private JTable jtblRack5_2;
    private JTable jtblRack6_1;
    private JTable jtblRack6_2;
    /**
     * Holds one tab per shown rack in rack order; the licence checks in updateRacks add tabs as a
     * contiguous run from rack 1, so tab index equals zero-based rack index. All tabs are rebuilt
     * on each updateRacks call.
     */
    private JTabbedPane jtbpRacks;
    /**
     * Front panel drawings, one per rack; each is passed to the Stacker of the same number in
     * initFrontPanel, and overlay messages for it are set through that Stacker.
     */
    private pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel pbxFrontPanel1;
    private pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel pbxFrontPanel2;
    private pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel pbxFrontPanel3;
    private pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel pbxFrontPanel4;
    private pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel pbxFrontPanel5;
    private pl.solletec.Libra.LibraPC.panels.administration.hardware.PbxLibraFrontPanel pbxFrontPanel6;

    /**
     * updates racks power states displayed in view
    */
    @Override
    public synchronized void updateRacksPowerStates(RackPowerState[] racks_statuses) {
        // The method is already synchronized on this panel, but buttonEnableDisablePowerClicked
        // reads under lock, not under this, so the write must take lock as well.
        synchronized(lock) {
            this.racks_statuses=racks_statuses;
        }

        // Parallel arrays indexed by zero-based rack number, so the loop below can address rack
        // i's button, overlay, front panel and tables uniformly.
        JButton[] jbtnEnableDisablePower = {
                jbtnEnableDisablePower1,
                jbtnEnableDisablePower2,
                jbtnEnableDisablePower3,
                jbtnEnableDisablePower4,
                jbtnEnableDisablePower5,
                jbtnEnableDisablePower6
                };


        Stacker[] stackers = {
                stacker1,
                stacker2,
                stacker3,
                stacker4,
                stacker5,
                stacker6
                };

        JPanel[] frontPanels = {
                pbxFrontPanel1,
                pbxFrontPanel2,
                pbxFrontPanel3,
                pbxFrontPanel4,
                pbxFrontPanel5,
                pbxFrontPanel6
                };

        // Racks 1 and 2 always hold a HardwareConfigTableModel, installed in updateRacks. Racks 3-6
        // hold one only after six-rack data, otherwise their entries are null and are skipped.
        HardwareConfigTableModel models[][] = {
                {(HardwareConfigTableModel) jtblRack1_1.getModel(),
                 (HardwareConfigTableModel) jtblRack1_2.getModel()},
                {(HardwareConfigTableModel) jtblRack2_1.getModel(),
                 (HardwareConfigTableModel) jtblRack2_2.getModel()},
                {slotModel(jtblRack3_1),
                 slotModel(jtblRack3_2)},
                {slotModel(jtblRack4_1),
                 slotModel(jtblRack4_2)},
                {slotModel(jtblRack5_1),
                 slotModel(jtblRack5_2)},
                {slotModel(jtblRack6_1),
                 slotModel(jtblRack6_2)},
        };


        // Stops at the shorter of the states array and the licensed rack count. Example: six
        // states with a licence for 3 touch racks 0-2 only, so the tabs of racks 4-6 shown to a
        // SOLLETEC_4 user keep the yellow icon from updateRacks. Each index reached needs an
        // existing tab, because setIconAt and setToolTipTextAt address tab i.
        for(int i=0;i<racks_statuses.length && i<PbxLimits.getMAX_RACKS_LIC();i++) {
            // A null entry means that rack's tables still carry JTable's default model, so the
            // rack is left untouched, front panel repaint included.
            if (models[i][0] == null || models[i][1] == null) {
                continue;
            }

            // Every case sets the same things for rack i: button enabled state and caption,
            // overlay message and visibility, table editability, and tab icon with tooltip. Only
            // ACTIVATED hides the overlay; the two WAITING states also lock the button and the
            // tables, so no edit or second toggle lands during a transition.
            switch(racks_statuses[i]) {
                // UNKNOWN: power cannot be toggled, and the caption offers ENABLE.
                case UNKNOWN: {
                    jbtnEnableDisablePower[i].setEnabled(false);
                    jbtnEnableDisablePower[i].setText(ENABLE);
                    // The text depends on the configured flag: with enabledList = [true, false,
                    // ...] rack index 1 shows INSERVICE, while rack 0, or any rack before
                    // updateRacksStatus has run, shows NOTACTIVE.
                    stackers[i].setMessage(enabledList!=null && !enabledList.get(i) ? INSERVICE : NOTACTIVE);
                    stackers[i].showMessageLayer();


                     // SOLLETEC-4 tylko moze zmieniac obsade
                     if (ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4) {
                         // While a rack is unpowered or unknown, only the SOLLETEC_4 level may edit
                         // its slot tables. isPanelEditable is deliberately not consulted here.
                         models[i][0].setIsEditable(true);
                         models[i][1].setIsEditable(true);
                     }
                     else {
                         models[i][0].setIsEditable(false);
                         models[i][1].setIsEditable(false);
                     }

                    // Red icon with tooltip "OFF", the same marking as DISABLED.
                    jtbpRacks.setIconAt(i,LED_RED);
                    jtbpRacks.setToolTipTextAt(i,"OFF");


                    break;
                }
                // ACTIVATED: the only state that hides the overlay. The button, captioned DISABLE,
                // and both tables follow isPanelEditable, so a read-only user sees the live front
                // panel but can change nothing.
                case ACTIVATED: {
                    jbtnEnableDisablePower[i].setEnabled(isPanelEditable);
                    jbtnEnableDisablePower[i].setText(DISABLE);
                    stackers[i].hideMessageLayer();

                    models[i][0].setIsEditable(isPanelEditable);
                    models[i][1].setIsEditable(isPanelEditable);

                    jtbpRacks.setIconAt(i,LED_GREEN);
                    jtbpRacks.setToolTipTextAt(i,"ON");

                    break;
                }
                // WAITING_FOR_OFF: button and tables locked, caption and overlay both read
                // DISABLING, yellow icon and an empty tooltip.
                case WAITING_FOR_OFF: {

                    jbtnEnableDisablePower[i].setEnabled(false);
                    jbtnEnableDisablePower[i].setText(DISABLING);
                    stackers[i].setMessage(DISABLING);
                    stackers[i].showMessageLayer();

                    models[i][0].setIsEditable(false);
                    models[i][1].setIsEditable(false);


                    jtbpRacks.setIconAt(i,LED_YELLOW);
                    jtbpRacks.setToolTipTextAt(i,"");

                    break;
                }
                // DISABLED: the button stays usable on editable panels so power can be switched
                // back on.
                case DISABLED: {
                    jbtnEnableDisablePower[i].setEnabled(isPanelEditable);
                    jbtnEnableDisablePower[i].setText(ENABLE);
                    // INSERVICE takes precedence over DISABLED as the overlay text whenever
                    // enabledList marks this rack off.
                    stackers[i].setMessage(enabledList!=null && !enabledList.get(i) ? INSERVICE : DISABLED);
                    stackers[i].showMessageLayer();

                    // SOLLETEC-4 tylko moze zmieniac obsade
                    if (ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4) {
                        models[i][0].setIsEditable(true);
                        models[i][1].setIsEditable(true);
                    }
                    else {
                        models[i][0].setIsEditable(false);
                        models[i][1].setIsEditable(false);
                    }

                    // Red icon with tooltip "OFF", matching UNKNOWN.
                    jtbpRacks.setIconAt(i,LED_RED);
                    jtbpRacks.setToolTipTextAt(i,"OFF");

                    break;
                }
                // WAITING_FOR_ON: mirror of WAITING_FOR_OFF, with ENABLING as caption and message.
                case WAITING_FOR_ON: {
                    jbtnEnableDisablePower[i].setEnabled(false);
                    jbtnEnableDisablePower[i].setText(ENABLING);
                    stackers[i].setMessage(ENABLING);
                    stackers[i].showMessageLayer();

                    models[i][0].setIsEditable(false);
                    models[i][1].setIsEditable(false);

                    jtbpRacks.setIconAt(i,LED_YELLOW);
                    jtbpRacks.setToolTipTextAt(i,"");

                    break;
                }
            }

            // Runs once per rack handled by the switch, after its overlay and icon have changed,
            // so the drawing matches the new state.
            frontPanels[i].repaint();
        }


    }


    /**
     * reacts on action to enable/disable power on rack
     * @param rackId
     */
    private void buttonEnableDisablePowerClicked(final int rackId) {

        // Button of each rack by zero-based index, so rackId 0-5 picks jbtnEnableDisablePower1-6.
        // Clicks on a front panel's drawn power button arrive here with the same indices.
        JButton[] buttons = {
                jbtnEnableDisablePower1,
                jbtnEnableDisablePower2,
                jbtnEnableDisablePower3,
                jbtnEnableDisablePower4,
                jbtnEnableDisablePower5,
                jbtnEnableDisablePower6
                };

        final RackPowerState rackPowerState;

        // Snapshot of the state under lock; the check and the deferred controller call below both
        // use this snapshot, not whatever a later refresh stores.
        synchronized(lock) {
            rackPowerState=racks_statuses[rackId];
        }
        // Only the two settled states can be toggled; UNKNOWN and both WAITING states are ignored.
        // This also guards clicks from a front panel's drawn power button, which the Swing
        // button's enabled state does not cover.
        if(isPanelEditable && (rackPowerState == RackPowerState.ACTIVATED || rackPowerState == RackPowerState.DISABLED)) {
            // Disabled at once so a second click cannot queue another toggle before the next
            // power-state update sets the button again.
            buttons[rackId].setEnabled(false);
            // Deferred to a later turn of the event queue, so the click handler returns first; the
            // controller call still runs on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The flag asks for power on when the snapshot was DISABLED and for power off
                    // when it was ACTIVATED. Example: rack index 2 shown as DISABLED leads to
                    // changeRackPowerState(2, true).
                    controller.changeRackPowerState(rackId,rackPowerState==RackPowerState.DISABLED);
                    // Requests fresh power states right after the toggle, so the rack's controls
                    // are refreshed without waiting for the next timer tick.
                    controller.updateViewRackPowerStates();
                }
            });

        }

    }

    /**
     * Locale change hook; every localized text of the panel is re-read through updateLocale.
     */
    public void localeChanged() {
        updateLocale();
    }


    /**
     *
     * updates elements i18n strings
     */
    private void updateLocale() {
        // The current caption is the fallback, so a missing key leaves the text as it is instead
        // of resetting it to a built-in string.
        jbtnSave.setText(I18UIManager.getString("jbtnSave2.text", jbtnSave.getText()));
        // setTitleAt needs the tab to exist. Tab 0 always exists after updateRacks. Later tabs are
        // renamed only when they were added (a one-rack configuration has no tab 2).
        jtbpRacks.setTitleAt(0,I18UIManager.getString("jtbpRacks.item1", "Jednostka 1"));

        // Rack 2's tab exists only if updateRacks added it, which depends on both the licence and
        // the data, hence the check on the licence and on the tab count.
        if (PbxLimits.getMAX_RACKS_LIC() >= 2 && jtbpRacks.getTabCount() > 1) {
            jtbpRacks.setTitleAt(1,I18UIManager.getString("jtbpRacks.item2", "Jednostka 2"));
        }
        // More than two tabs only come from six-rack data, so titles for tabs 3-6 are set only
        // then, each still limited by the licence. With SOLLETEC_4 and a licence for 3, tabs 4-6
        // exist but keep the titles updateRacks gave them.
        if (jtbpRacks.getTabCount()>2) {
            if (PbxLimits.getMAX_RACKS_LIC() >= 3) {
                jtbpRacks.setTitleAt(2,I18UIManager.getString("jtbpRacks.item3", "Jednostka 3"));
            }
            if (PbxLimits.getMAX_RACKS_LIC() >= 4) {
                jtbpRacks.setTitleAt(3,I18UIManager.getString("jtbpRacks.item4", "Jednostka 4"));
            }
            if (PbxLimits.getMAX_RACKS_LIC() >= 5) {
                jtbpRacks.setTitleAt(4,I18UIManager.getString("jtbpRacks.item5", "Jednostka 5"));
            }
            if (PbxLimits.getMAX_RACKS_LIC() >= 6) {
                jtbpRacks.setTitleAt(5,I18UIManager.getString("jtbpRacks.item6", "Jednostka 6"));
            }
        }
        ((TitledBorder) jpnlRack1Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack1Slots.title", "Obsada logiczna"));
        ((TitledBorder) jpnlRack2Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack2Slots.title", "Obsada logiczna"));
        // Slot borders of racks 3-6 are retitled only when more than two tabs exist, which means
        // six-rack data has been loaded.
        if (jtbpRacks.getTabCount()>2) {
            ((TitledBorder) jpnlRack3Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack3Slots.title", "Obsada logiczna"));
            ((TitledBorder) jpnlRack4Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Slots.title", "Obsada logiczna"));
            ((TitledBorder) jpnlRack5Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Slots.title", "Obsada logiczna"));
            ((TitledBorder) jpnlRack6Slots.getBorder()).setTitle(I18UIManager.getString("jpnlRack4Slots.title", "Obsada logiczna"));
        }
        ((TitledBorder) jpnlRack1Front.getBorder()).setTitle(
        I18UIManager.getString("jpnlRack1Front.title", "Obsada fizyczna"));
        ((TitledBorder) jpnlRack2Front.getBorder()).setTitle(
        I18UIManager.getString("jpnlRack2Front.title", "Obsada fizyczna"));
        if (jtbpRacks.getTabCount()>2) {
            ((TitledBorder) jpnlRack3Front.getBorder()).setTitle(
            I18UIManager.getString("jpnlRack3Front.title", "Obsada fizyczna"));
            ((TitledBorder) jpnlRack4Front.getBorder()).setTitle(
            I18UIManager.getString("jpnlRack4Front.title", "Obsada fizyczna"));
            ((TitledBorder) jpnlRack5Front.getBorder()).setTitle(
            I18UIManager.getString("jpnlRack4Front.title", "Obsada fizyczna"));
            ((TitledBorder) jpnlRack6Front.getBorder()).setTitle(
            I18UIManager.getString("jpnlRack4Front.title", "Obsada fizyczna"));
        }
        // Column 0 header of each table carries the slot range text; a new header value alone does
        // not relayout the header, hence the resizeAndRepaint calls that follow.
        jtblRack1_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_1.title", "Sloty 1-8"));
        jtblRack1_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack1_2.title", "Sloty 9-16"));
        jtblRack2_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack2_1.title", "Sloty 1-8"));
        jtblRack2_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                I18UIManager.getString("jtblRack2_2.title", "Sloty 9-16"));
        // resizeAndRepaint revalidates and repaints each header so the new header text is measured
        // and shown.
        jtblRack1_1.getTableHeader().resizeAndRepaint();
        jtblRack1_2.getTableHeader().resizeAndRepaint();
        jtblRack2_1.getTableHeader().resizeAndRepaint();
        jtblRack2_2.getTableHeader().resizeAndRepaint();
        if (jtbpRacks.getTabCount()>2) {
            jtblRack3_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack3_1.title", "Sloty 1-8"));
            jtblRack3_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack3_2.title", "Sloty 9-16"));
            jtblRack4_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack4_1.title", "Sloty 1-8"));
            jtblRack4_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack4_2.title", "Sloty 9-16"));
            jtblRack5_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack5_1.title", "Sloty 1-8"));
            jtblRack5_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack5_2.title", "Sloty 9-16"));
            jtblRack6_1.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack6_1.title", "Sloty 1-8"));
            jtblRack6_2.getTableHeader().getColumnModel().getColumn(0).setHeaderValue(
                    I18UIManager.getString("jtblRack6_2.title", "Sloty 9-16"));
            jtblRack3_1.getTableHeader().resizeAndRepaint();
            jtblRack3_2.getTableHeader().resizeAndRepaint();
            jtblRack4_1.getTableHeader().resizeAndRepaint();
            jtblRack4_2.getTableHeader().resizeAndRepaint();
            jtblRack5_1.getTableHeader().resizeAndRepaint();
            jtblRack5_2.getTableHeader().resizeAndRepaint();
            jtblRack6_1.getTableHeader().resizeAndRepaint();
            jtblRack6_2.getTableHeader().resizeAndRepaint();
        }
        // Only these two overlay texts are refreshed; a message already on screen keeps its old
        // text until the next setMessage call.
        NOCONNECTION = I18UIManager.getString("noconnection", "Brak połączenia z serwerem");
        NOTACTIVE = I18UIManager.getString("notactive", "Jednostka nieaktywna");
        // Same pattern as the save button: each label's current text serves as fallback for a
        // missing key.
        jLabel1.setText(I18UIManager.getString("jLabel1", jLabel1.getText()));
        jLabel5.setText(I18UIManager.getString("jLabel5", jLabel5.getText()));
        jLabel7.setText(I18UIManager.getString("jLabel7", jLabel7.getText()));
        ((TitledBorder) jpnlPowerInt1.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt1.title", "Zasilanie kart w jednostce"));
        ((TitledBorder) jpnlPowerInt2.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt2.title", "Zasilanie kart w jednostce"));
        ((TitledBorder) jpnlPowerInt3.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt3.title", "Zasilanie kart w jednostce"));
        ((TitledBorder) jpnlPowerInt4.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt4.title", "Zasilanie kart w jednostce"));
        ((TitledBorder) jpnlPowerInt5.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt5.title", "Zasilanie kart w jednostce"));
        ((TitledBorder) jpnlPowerInt6.getBorder()).setTitle(I18UIManager.getString("jpnlPowerInt6.title", "Zasilanie kart w jednostce"));

        // updateUI reinstalls this panel's look-and-feel delegate, which revalidates and repaints
        // the panel after the border titles and texts have changed.
        updateUI();


    }

    /**
     * Hides controls of unlicensed racks for users below SOLLETEC_4, then enforces that at least one
     * rack stays enabled.
     */
    private void updateRackRadioButtonsEnabledState() {
        // Only users below SOLLETEC_4 lose the controls of unlicensed racks; a SOLLETEC_4 user
        // keeps all six columns visible.
        if (ulc.getCurrentUserLevel() != UserLevelController.UserLevel.SOLLETEC_4) {
            // Cases fall through from the licensed count upward, hiding every rack above it.
            // Example: a licence for 3 enters at case 3, hides rack 4, falls into case 4, hides
            // racks 5 and 6, then breaks. A count of 6, or any value without a case, hides
            // nothing.
            switch(PbxLimits.getMAX_RACKS_LIC()) {
                // With one licensed rack the whole strip goes: the row captions and the controls
                // of racks 1 and 2 are hidden here before falling through to hide racks 3-6.
                case 1:
                    jLabel1.setVisible(false);
                    jLabel5.setVisible(false);
                    jLabel7.setVisible(false);

                    jlblRack1.setVisible(false);
                    jrbnOffRack1.setVisible(false);
                    jrbnOnRack1.setVisible(false);

                     jlblRack2.setVisible(false);
                     jrbnOffRack2.setVisible(false);
                     jrbnOnRack2.setVisible(false);

                case 2:
                    jlblRack3.setVisible(false);
                    jrbnOffRack3.setVisible(false);
                    jrbnOnRack3.setVisible(false);
                case 3:
                    jlblRack4.setVisible(false);
                    jrbnOffRack4.setVisible(false);
                    jrbnOnRack4.setVisible(false);
                case 4:
                    jlblRack5.setVisible(false);
                    jrbnOffRack5.setVisible(false);
                    jrbnOnRack5.setVisible(false);

                    jlblRack6.setVisible(false);
                    jrbnOffRack6.setVisible(false);
                    jrbnOnRack6.setVisible(false);
                    break;
                // Case 4 ends with break, so case 5 stands alone and hides only rack 6.
                case 5:
                    jlblRack6.setVisible(false);
                    jrbnOffRack6.setVisible(false);
                    jrbnOnRack6.setVisible(false);
                    break;
            }
        }

        // Keeps at least one rack On: for each rack currently On, its Off button is disabled when
        // all five others are Off and re-enabled otherwise. Example: rack 1 On and racks 2-6 Off
        // disables jrbnOffRack1; switching rack 3 On then re-enables jrbnOffRack1 and
        // jrbnOffRack3. Off buttons of racks that are Off are left as they are.
        if(jrbnOnRack1.isSelected()) {
            if(jrbnOffRack2.isSelected()&&jrbnOffRack3.isSelected()&&
                    jrbnOffRack4.isSelected()&&jrbnOffRack5.isSelected()&&jrbnOffRack6.isSelected()) {
                jrbnOffRack1.setEnabled(false);
            }else {
                jrbnOffRack1.setEnabled(true);
            }
        }
        if(jrbnOnRack2.isSelected()) {
            if(jrbnOffRack1.isSelected()&&jrbnOffRack3.isSelected()&&
                    jrbnOffRack4.isSelected()&&jrbnOffRack5.isSelected()&&jrbnOffRack6.isSelected()) {
                jrbnOffRack2.setEnabled(false);
            }else {
                jrbnOffRack2.setEnabled(true);
            }
        }
        if(jrbnOnRack3.isSelected()) {
            if(jrbnOffRack1.isSelected()&&jrbnOffRack2.isSelected()&&
                    jrbnOffRack4.isSelected()&&jrbnOffRack5.isSelected()&&jrbnOffRack6.isSelected()) {
                jrbnOffRack3.setEnabled(false);
            }else {
                jrbnOffRack3.setEnabled(true);
            }
        }
        if(jrbnOnRack4.isSelected()) {
            if(jrbnOffRack1.isSelected()&&jrbnOffRack2.isSelected()&&
                    jrbnOffRack3.isSelected()&&jrbnOffRack5.isSelected()&&jrbnOffRack6.isSelected()) {
                jrbnOffRack4.setEnabled(false);
            }else {
                jrbnOffRack4.setEnabled(true);
            }
        }
        if(jrbnOnRack5.isSelected()) {
            if(jrbnOffRack1.isSelected()&&jrbnOffRack2.isSelected()&&
                    jrbnOffRack3.isSelected()&&jrbnOffRack4.isSelected()&&jrbnOffRack6.isSelected()) {
                jrbnOffRack5.setEnabled(false);
            }else {
                jrbnOffRack5.setEnabled(true);
            }
        }
        if(jrbnOnRack6.isSelected()) {
            if(jrbnOffRack1.isSelected()&&jrbnOffRack2.isSelected()&&
                    jrbnOffRack3.isSelected()&&jrbnOffRack4.isSelected()&&jrbnOffRack5.isSelected()) {
                jrbnOffRack6.setEnabled(false);
            }else {
                jrbnOffRack6.setEnabled(true);
            }
        }

    }

    /**
     * Gathers the slot values of all six racks, each as the 1-8 table's data followed by the 9-16
     * table's data, and lets the controller check the whole layout. Racks whose tables still carry
     * the default model contribute empty lists.
     */
    private void validateCards() {
        List<Object> list_rack1 = new ArrayList<Object>();
        // Racks 1 and 2 are cast directly because updateRacks installs their models in every
        // branch.
        list_rack1.addAll(((HardwareConfigTableModel)jtblRack1_1.getModel()).getData());
        list_rack1.addAll(((HardwareConfigTableModel)jtblRack1_2.getModel()).getData());
        List<Object> list_rack2 = new ArrayList<Object>();
        list_rack2.addAll(((HardwareConfigTableModel)jtblRack2_1.getModel()).getData());
        list_rack2.addAll(((HardwareConfigTableModel)jtblRack2_2.getModel()).getData());
        List<Object> list_rack3 = new ArrayList<Object>();
        list_rack3.addAll(slotData(jtblRack3_1));
        list_rack3.addAll(slotData(jtblRack3_2));
        List<Object> list_rack4 = new ArrayList<Object>();
        list_rack4.addAll(slotData(jtblRack4_1));
        list_rack4.addAll(slotData(jtblRack4_2));
        List<Object> list_rack5 = new ArrayList<Object>();
        list_rack5.addAll(slotData(jtblRack5_1));
        list_rack5.addAll(slotData(jtblRack5_2));
        List<Object> list_rack6 = new ArrayList<Object>();
        list_rack6.addAll(slotData(jtblRack6_1));
        list_rack6.addAll(slotData(jtblRack6_2));

        // The return value is read as an error text: null or empty means the layout passed,
        // anything else is shown in an error dialog.
        String rVal = controller.validateCardsRequest(list_rack1,list_rack2,list_rack3,list_rack4,list_rack5,list_rack6);
        if(rVal!=null && rVal.length()>0)
            InternalDialog.showError(rVal);

    }

    /**
     * Delegates to ulc, whose anonymous subclass in the constructor overrides the level hooks.
     */
    public void hideLevelImposedComponents() {
        ulc.hideLevelImposedComponents();
    }

    /**
     * Returns null instead of throwing when the table still has JTable's default model, which is
     * the case for racks 3-6 until six-rack data arrives.
     */
    private HardwareConfigTableModel slotModel(JTable table) {
        TableModel model = table.getModel();
        return model instanceof HardwareConfigTableModel ? (HardwareConfigTableModel) model : null;
    }

    /**
     * Empty list for a table without a slot model, so validateCards can always add both halves of
     * every rack.
     */
    private Collection<?> slotData(JTable table) {
        HardwareConfigTableModel model = slotModel(table);
        if (model != null) {
            return model.getData();
        }
        return new ArrayList<Object>();
    }



    /**
     * Reads the slot values straight from the table models, so the result carries the user's
     * edits, not the last data received. Column 0 of each table is the label column and is
     * skipped.
     */
    @Override
    public HardwareConfigBaseController.HardwareData createHardwareData() {

        // The racks array is sized by the rack count the controller reports, not by the number of
        // tabs.
        HardwareConfigBaseController.HardwareData hwData = new HardwareConfigBaseController.HardwareData(controller.getRacksCountRequest());
        int i;
        TableModel model1_1 = jtblRack1_1.getModel();
        TableModel model1_2 = jtblRack1_2.getModel();
        // Both label columns are dropped from the length. With nine columns per table (label plus
        // eight slots), the array holds 9 + 9 - 2 = 16 slots.
        hwData.racks[0] = new String[(model1_1.getColumnCount() + model1_2.getColumnCount()) - 2];
        for (i = 1; i < model1_1.getColumnCount(); i++) {
            // First table: column c lands at index c - 1, so columns 1-8 fill slots 0-7.
            hwData.racks[0][i - 1] = model1_1.getValueAt(0, i).toString().trim();
        }
        for (i = 1; i < model1_2.getColumnCount(); i++) {
            // Second table: column c lands at index c + 7, so column 1 is slot 8 and column 8 is
            // slot 15, the same offset tableModelListenersMethod uses.
            hwData.racks[0][i + 7] = model1_2.getValueAt(0, i).toString().trim();
        }

        TableModel model2_1 = jtblRack2_1.getModel();
        TableModel model2_2 = jtblRack2_2.getModel();
        hwData.racks[1] = new String[(model2_1.getColumnCount() + model2_2.getColumnCount()) - 2];
        for (i = 1; i < model2_1.getColumnCount(); i++) {
            hwData.racks[1][i - 1] = model2_1.getValueAt(0, i).toString().trim();
        }
        for (i = 1; i < model2_2.getColumnCount(); i++) {
            hwData.racks[1][i + 7] = model2_2.getValueAt(0, i).toString().trim();
        }

        // More than two tabs only exist after six-rack data, which is also when racks 3-6 have
        // slot models to read; racks[2] to racks[5] then need a racks array of at least six
        // entries.
        if (jtbpRacks.getTabCount()>2) {
            TableModel model3_1 = jtblRack3_1.getModel();
            TableModel model3_2 = jtblRack3_2.getModel();
            hwData.racks[2] = new String[ (model3_1.getColumnCount() + model3_2.getColumnCount())-2 ];
            for (i = 1; i < model3_1.getColumnCount(); i++) {
                hwData.racks[2][i - 1] = model3_1.getValueAt(0, i).toString().trim();
            }
            for (i = 1; i < model3_2.getColumnCount(); i++) {
                hwData.racks[2][i + 7] = model3_2.getValueAt(0, i).toString().trim();
            }

            TableModel model4_1 = jtblRack4_1.getModel();
            TableModel model4_2 = jtblRack4_2.getModel();
            hwData.racks[3] = new String[ (model4_1.getColumnCount() + model4_2.getColumnCount())-2 ];
            for (i = 1; i < model4_1.getColumnCount(); i++) {
                hwData.racks[3][i - 1] = model4_1.getValueAt(0, i).toString().trim();
            }
            for (i = 1; i < model4_2.getColumnCount(); i++) {
                hwData.racks[3][i + 7] = model4_2.getValueAt(0, i).toString().trim();
            }

            TableModel model5_1 = jtblRack5_1.getModel();
            TableModel model5_2 = jtblRack5_2.getModel();
            hwData.racks[4] = new String[ (model5_1.getColumnCount() + model5_2.getColumnCount())-2 ];
            for (i = 1; i < model5_1.getColumnCount(); i++) {
                hwData.racks[4][i - 1] = model5_1.getValueAt(0, i).toString().trim();
            }
            for (i = 1; i < model5_2.getColumnCount(); i++) {
                hwData.racks[4][i + 7] = model5_2.getValueAt(0, i).toString().trim();
            }

            TableModel model6_1 = jtblRack6_1.getModel();
            TableModel model6_2 = jtblRack6_2.getModel();
            hwData.racks[5] = new String[ (model6_1.getColumnCount() + model6_2.getColumnCount())-2 ];
            for (i = 1; i < model6_1.getColumnCount(); i++) {
                hwData.racks[5][i - 1] = model6_1.getValueAt(0, i).toString().trim();
            }
            for (i = 1; i < model6_2.getColumnCount(); i++) {
                hwData.racks[5][i + 7] = model6_2.getValueAt(0, i).toString().trim();
            }
        }

        return hwData;
    }

    /**
     * Same as createHardwareData; every call builds a fresh snapshot from the tables.
     */
    @Override
    public HardwareConfigBaseController.HardwareData getHardwareData() {

            return  createHardwareData();

    }

    /**
     * Puts the NOTACTIVE overlay on every rack after visibleCount by falling through the cases.
     * Example: 2 starts at case 2 and covers racks 3-6; 5 covers rack 6 only; 6, or a value
     * without a case, changes nothing. Racks within the count are not touched, so their overlays
     * stay as they were.
     */
    @Override
    public void updateVisibleRacks(int visibleCount) {

        // ustawiamy jako nieaktywne elementy frontpanela dla jednostek ponad widoczną ilość

        switch(visibleCount) {
            case 1:
                stacker2.setMessage(NOTACTIVE);
                stacker2.showMessageLayer();
            case 2:
                stacker3.setMessage(NOTACTIVE);
                stacker3.showMessageLayer();
            case 3:
                stacker4.setMessage(NOTACTIVE);
                stacker4.showMessageLayer();
            case 4:
                stacker5.setMessage(NOTACTIVE);
                stacker5.showMessageLayer();
            case 5:
                stacker6.setMessage(NOTACTIVE);
                stacker6.showMessageLayer();
                break;
        }
    }

    /**
     * Marks overloaded racks in red. The list is read by tab index, so it must not be longer than
     * the number of tabs, or setBackgroundAt throws IndexOutOfBoundsException, nor longer than the
     * six stackers.
     */
    @Override
    public void updateRacksOverloadStatus(ArrayList<Boolean> overloadedList) {

        Stacker[] stackers = {
             stacker1,
             stacker2,
             stacker3,
             stacker4,
             stacker5,
             stacker6
             };

        for(int i=0;i<overloadedList.size();i++) {
                // Overloaded: red tab, light red tab content, and a red overlay showing the
                // OVERLOADED message.
                if(overloadedList.get(i)) {
                    jtbpRacks.setBackgroundAt(i, Color.RED);
                    jtbpRacks.getComponentAt(i).setBackground(new Color(250, 125, 125));

                    stackers[i].setBackground(Color.red);
                    stackers[i].setMessage(OVERLOADED);
                    stackers[i].showMessageLayer();
                }else {
                    // A null background makes each component use its parent's colour again; the
                    // overlay is not hidden here, so its message stays until another update
                    // replaces or hides it.
                    jtbpRacks.setBackgroundAt(i, null);
                    jtbpRacks.getComponentAt(i).setBackground(null);

                    stackers[i].setBackground(null);
                }
            }

    }

    /**
     * Exposes the level controller built in the constructor.
     */
    @Override
    public UserLevelController getUlc() {
        return ulc;
    }

    /**
     * The ChangeListener registered in initComponents passes each new enabled state of the button
     * on to the controller.
     */
    @Override
    public void updateBtnSave(boolean b) {
       jbtnSave.setEnabled(b);
    }

    /**
     * The comparison itself is done by the controller.
     */
    @Override
    public boolean isHardwareConfigChanged(HardwareConfigBaseController.HardwareData hwData) {
        return controller.isHardwareConfigChanged(hwData);
    }

    /**
     * Passes the six On selections in rack order, racks 1 through 6.
     */
    @Override
    public boolean isRackEnabledChanged() {
        return controller.isRackEnabledChanged(
                jrbnOnRack1.isSelected(),
                jrbnOnRack2.isSelected(),
                jrbnOnRack3.isSelected(),
                jrbnOnRack4.isSelected(),
                jrbnOnRack5.isSelected(),
                jrbnOnRack6.isSelected());
    }

    /** Creates new form HardwareConfigLibraViewPanel */
    public HardwareConfigLibraViewPanel() {
        // Must run first: every later step, including the ulc overrides and initFrontPanel, uses
        // the components it creates.
        initComponents();
        // Struktura formularza to: TabbedPane - zakladki, FrontPanel - stackera + PBX front panel, Sloty1-8 + 9-16

        ulc = new UserLevelController() {
            // Lowest level: switches off all radio buttons, the save button, all power buttons and
            // editing in all twelve slot tables. The casts need a HardwareConfigTableModel on
            // every table, which holds for racks 3-6 only after six-rack data.
            @Override
            protected void level1_User1() {
                jrbnOffRack1.setEnabled(false);
                jrbnOffRack2.setEnabled(false);
                jrbnOffRack3.setEnabled(false);
                jrbnOffRack4.setEnabled(false);
                jrbnOffRack5.setEnabled(false);
                jrbnOffRack6.setEnabled(false);
                jrbnOnRack1.setEnabled(false);
                jrbnOnRack2.setEnabled(false);
                jrbnOnRack3.setEnabled(false);
                jrbnOnRack4.setEnabled(false);
                jrbnOnRack5.setEnabled(false);
                jrbnOnRack6.setEnabled(false);
                jbtnSave.setEnabled(false);

                jbtnEnableDisablePower1.setEnabled(false);
                jbtnEnableDisablePower2.setEnabled(false);
                jbtnEnableDisablePower3.setEnabled(false);
                jbtnEnableDisablePower4.setEnabled(false);
                jbtnEnableDisablePower5.setEnabled(false);
                jbtnEnableDisablePower6.setEnabled(false);

                HardwareConfigTableModel tableModel = (HardwareConfigTableModel)jtblRack1_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack1_2.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack2_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack2_2.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack3_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack3_2.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack4_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack4_2.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack5_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack5_2.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack6_1.getModel();
                tableModel.setIsEditable(false);
                tableModel = (HardwareConfigTableModel)jtblRack6_2.getModel();
                tableModel.setIsEditable(false);

            }

            // Level 2 gets the level-1 restrictions only when the HardwareConfig panel is not
            // editable for it.
            @Override
            protected void level2_User2() {
                if(!this.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
                    level1_User1();
                }
            }
        };

        // Read once after ulc exists; a later change of level does not update it.
        isPanelEditable = ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig);

        // inicjalizacja controllera
        controller = new HardwareConfigLibraController(this);


        // initFrontPanel asks the controller whether the PBX is connected, so it must follow the
        // controller's creation.
        initFrontPanel();

        // Asks the controller to fill the view; updateLocale below sets the title of tab 0, which
        // needs the tab that updateRacks adds.
        controller.updateViewRequest(true);


        // ustawienie stringow i18n
        updateLocale();

        // Cells are edited one at a time; row selection would highlight the whole one-row table on
        // each click.
        jtblRack1_1.setRowSelectionAllowed(false);
        jtblRack1_2.setRowSelectionAllowed(false);
        jtblRack2_1.setRowSelectionAllowed(false);
        jtblRack2_2.setRowSelectionAllowed(false);
        jtblRack3_1.setRowSelectionAllowed(false);
        jtblRack3_2.setRowSelectionAllowed(false);
        jtblRack4_1.setRowSelectionAllowed(false);
        jtblRack4_2.setRowSelectionAllowed(false);
        jtblRack5_1.setRowSelectionAllowed(false);
        jtblRack5_2.setRowSelectionAllowed(false);
        jtblRack6_1.setRowSelectionAllowed(false);
        jtblRack6_2.setRowSelectionAllowed(false);

        // Applies licence-based hiding and the last-enabled-rack rule to the radio buttons as they
        // stand after loading.
        updateRackRadioButtonsEnabledState();

        // First tick one second after construction, then every second until stopped.
        refreshTimer.setInitialDelay(1000);
        refreshTimer.setRepeats(true);
        refreshTimer.start();



    }


    /**
     * Reacts to a committed slot edit: reports the new card with its slot index to the controller,
     * then revalidates all racks. rackIdx is zero-based and inc selects the 9-16 table.
     */
    private void tableModelListenersMethod(int rackIdx, JTable table ,boolean inc) {
        // JTable.editingStopped writes the editor value through setValueAt before removing the
        // editor, so during that UPDATE event the editing row and column are still set. Model
        // updates made from code arrive with both at -1 and are ignored.
        int col = table.getEditingColumn();
        int row = table.getEditingRow();

        // Each table has a single row, and a negative column means no edit is running.
        if(col >=0 && row==0)
        {
            // The model's getOldValue must be non-null for the card change to be reported; a null
            // skips the controller update but not the validation below.
            Object obj =((HardwareConfigTableModel) table.getModel()).getOldValue();
            if(obj!=null)
            {
                // Read back from the model, so it is the value the editor has just written.
                String newCard = table.getModel().getValueAt(row, col).toString();
                // Maps the column to a slot index 0-15. Example: column 3 of the 1-8 table gives 3
                // - 1 = 2; column 3 of the 9-16 table gives 3 + 7 = 10. Column reordering is
                // disabled in initComponents, which keeps view and model columns equal for this
                // arithmetic.
                int slotIdx = (inc ? col + 7 : col - 1);
                controller.updateCard(newCard, slotIdx, table, row, col, rackIdx);
            }


            // Runs after every edit of row 0, so an invalid layout is reported at once.
            validateCards();

        }

    }

    /**
     * initializes front panel components
     */
    private void initFrontPanel() {

        // Components are visible by default, so panels 5 and 6 need no call here; updateView sets
        // visibility again when data arrives.
        pbxFrontPanel1.setVisible(true);
        pbxFrontPanel2.setVisible(true);
        pbxFrontPanel3.setVisible(true);
        pbxFrontPanel4.setVisible(true);

        // Each Stacker is built around one front panel and carries the message overlay for it;
        // onHideAction is left empty.
        stacker1 = new Stacker(pbxFrontPanel1) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onHideAction() {
            }
        };

        stacker2 = new Stacker(pbxFrontPanel2) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onHideAction() {
            }
        };
        stacker3 = new Stacker(pbxFrontPanel3) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onHideAction() {
            }
        };

        stacker4 = new Stacker(pbxFrontPanel4) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onHideAction() {
            }
        };
        stacker5 = new Stacker(pbxFrontPanel5) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onHideAction() {
            }
        };
        stacker6 = new Stacker(pbxFrontPanel6) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void onHideAction() {
            }
        };

        // Each Stacker goes into its rack's front container with default GridBag constraints and
        // starts with the overlay hidden.
        jpnlRack1Front.add(stacker1);
        stacker1.hideMessageLayer();
        jpnlRack2Front.add(stacker2);
        stacker2.hideMessageLayer();
        jpnlRack3Front.add(stacker3);
        stacker3.hideMessageLayer();
        jpnlRack4Front.add(stacker4);
        stacker4.hideMessageLayer();
        jpnlRack5Front.add(stacker5);
        stacker5.hideMessageLayer();
        jpnlRack6Front.add(stacker6);
        stacker6.hideMessageLayer();

        // initFrontPanel runs once, from the constructor, so port and power listeners are
        // registered only if the controller reports a PBX connection at that moment.
        if(controller.isPbxConnectedRequest()) {
            pbxFrontPanel1.addPbxFrontPanelListener(new PbxLibraFrontPanel.PbxFrontPanelListener() {
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt) {
                    // Rack index is fixed per listener, so rackIdx >= 0 always holds and the check
                    // really filters the slot and port indices.
                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    // A negative slot or port means no port is selected, and the hint is reset.
                    if(rackIdx>=0 && slotIdx>=0 && portIdx>=0) {
                        jlblHintFrontPanel1.setText(controller.getPortHintRequest(rackIdx,slotIdx,portIdx));
                    }else {
                        // A single space rather than an empty string keeps the label's text
                        // height, so the layout does not jump when the hint disappears.
                        jlblHintFrontPanel1.setText(" ");
                    }
                }

                // Double-clicking a port hands its rack, slot and port indices to the controller.
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 0;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                // Routes the drawn power button into the same handler as rack 1's Swing power
                // button, so both obey the same state checks.
                @Override
                public void powerButtonClicked() {
                    //domyslnie syncronizujemy z wyswietlanym statusem.
                    buttonEnableDisablePowerClicked(0);
                }
            });

            // Rack 2: identical wiring with rack index 1 and jlblHintFrontPanel2.
            pbxFrontPanel2.addPbxFrontPanelListener(new PbxLibraFrontPanel.PbxFrontPanelListener() {
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 1;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if(rackIdx>=0 && slotIdx>=0 && portIdx>=0) {
                        jlblHintFrontPanel2.setText(controller.getPortHintRequest(rackIdx,slotIdx,portIdx));
                    }else {
                        jlblHintFrontPanel2.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 1;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();
                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                @Override
                public void powerButtonClicked() {
                    //domyslnie syncronizujemy z wyswietlanym statusem.
                    buttonEnableDisablePowerClicked(1);
                }
            });

            // Rack 3: identical wiring with rack index 2.
            pbxFrontPanel3.addPbxFrontPanelListener(new PbxLibraFrontPanel.PbxFrontPanelListener() {
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 2;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if(rackIdx>=0 && slotIdx>=0 && portIdx>=0) {
                        jlblHintFrontPanel3.setText(controller.getPortHintRequest(rackIdx,slotIdx,portIdx));
                    }else {
                        jlblHintFrontPanel3.setText(" ");
                    }
                }

                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 2;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                @Override
                public void powerButtonClicked() {
                    //domyslnie syncronizujemy z wyswietlanym statusem.
                    buttonEnableDisablePowerClicked(2);
                }
            });

            // Rack 4: identical wiring with rack index 3.
            pbxFrontPanel4.addPbxFrontPanelListener(new PbxLibraFrontPanel.PbxFrontPanelListener() {
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 3;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if(rackIdx>=0 && slotIdx>=0 && portIdx>=0) {
                        jlblHintFrontPanel4.setText(controller.getPortHintRequest(rackIdx,slotIdx,portIdx));
                    }else {
                        jlblHintFrontPanel4.setText(" ");
                    }
                }
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 3;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                @Override
                public void powerButtonClicked() {
                    //domyslnie syncronizujemy z wyswietlanym statusem.
                    buttonEnableDisablePowerClicked(3);
                }
            });

            // Rack 5: identical wiring with rack index 4.
            pbxFrontPanel5.addPbxFrontPanelListener(new PbxLibraFrontPanel.PbxFrontPanelListener() {
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 4;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if(rackIdx>=0 && slotIdx>=0 && portIdx>=0) {
                        jlblHintFrontPanel5.setText(controller.getPortHintRequest(rackIdx,slotIdx,portIdx));
                    }else {
                        jlblHintFrontPanel5.setText(" ");
                    }
                }
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 4;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                @Override
                public void powerButtonClicked() {
                    //domyslnie syncronizujemy z wyswietlanym statusem.
                    buttonEnableDisablePowerClicked(4);
                }
            });

            // Rack 6: identical wiring with rack index 5.
            pbxFrontPanel6.addPbxFrontPanelListener(new PbxLibraFrontPanel.PbxFrontPanelListener() {
                @Override
                public void selectionChanged(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 5;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if(rackIdx>=0 && slotIdx>=0 && portIdx>=0) {
                        jlblHintFrontPanel6.setText(controller.getPortHintRequest(rackIdx,slotIdx,portIdx));
                    }else {
                        jlblHintFrontPanel6.setText(" ");
                    }
                }
                @Override
                public void portDoubleClicked(PbxLibraFrontPanel.PortEvent evt) {
                    int rackIdx = 5;
                    int slotIdx = evt.getSlotIdx();
                    int portIdx = evt.getPortIdx();

                    if (rackIdx >= 0 && slotIdx >= 0 && portIdx >= 0) {
                        controller.portClickRequest(rackIdx, slotIdx, portIdx);
                    }
                }

                @Override
                public void powerButtonClicked() {
                    //domyslnie syncronizujemy z wyswietlanym statusem.
                    buttonEnableDisablePowerClicked(5);
                }
            });
        }
    }

    /**
     * method sets all table model listeners.
     * Each listener is removed first, so it is never registered twice on the same model
     */

    private void setTableModelListeners() {
        // Needed after each updateRacks because the listeners sit on the model objects it
        // replaces; racks 3-6 get listeners even while their tables still hold JTable's default
        // models.
        jtblRack1_1.getModel().removeTableModelListener(jtblRack1_1Listener);
        jtblRack1_1.getModel().addTableModelListener(jtblRack1_1Listener);
        jtblRack1_2.getModel().removeTableModelListener(jtblRack1_2Listener);
        jtblRack1_2.getModel().addTableModelListener(jtblRack1_2Listener);
        jtblRack2_1.getModel().removeTableModelListener(jtblRack2_1Listener);
        jtblRack2_1.getModel().addTableModelListener(jtblRack2_1Listener);
        jtblRack2_2.getModel().removeTableModelListener(jtblRack2_2Listener);
        jtblRack2_2.getModel().addTableModelListener(jtblRack2_2Listener);
        jtblRack3_1.getModel().removeTableModelListener(jtblRack3_1Listener);
        jtblRack3_1.getModel().addTableModelListener(jtblRack3_1Listener);
        jtblRack3_2.getModel().removeTableModelListener(jtblRack3_2Listener);
        jtblRack3_2.getModel().addTableModelListener(jtblRack3_2Listener);
        jtblRack4_1.getModel().removeTableModelListener(jtblRack4_1Listener);
        jtblRack4_1.getModel().addTableModelListener(jtblRack4_1Listener);
        jtblRack4_2.getModel().removeTableModelListener(jtblRack4_2Listener);
        jtblRack4_2.getModel().addTableModelListener(jtblRack4_2Listener);
        jtblRack5_1.getModel().removeTableModelListener(jtblRack5_1Listener);
        jtblRack5_1.getModel().addTableModelListener(jtblRack5_1Listener);
        jtblRack5_2.getModel().removeTableModelListener(jtblRack5_2Listener);
        jtblRack5_2.getModel().addTableModelListener(jtblRack5_2Listener);
        jtblRack6_1.getModel().removeTableModelListener(jtblRack6_1Listener);
        jtblRack6_1.getModel().addTableModelListener(jtblRack6_1Listener);
        jtblRack6_2.getModel().removeTableModelListener(jtblRack6_2Listener);
        jtblRack6_2.getModel().addTableModelListener(jtblRack6_2Listener);
    }

    /**
     * Assigns editors by absolute column parity: even columns take the cardsListEven items, odd
     * ones cardsListOdd. Example: start 1, count 8 covers columns 1-8, giving odd editors to 1, 3,
     * 5, 7 and even editors to 2, 4, 6, 8; count 7 stops at column 7 and leaves column 8 with the
     * table's default editor.
     */
    private void setCardsColumnsEditors(TableColumnModel model, int startColumnIndex, int cardsColumnsNum) {
        // kolumny parzyste - lista Even, nieparzyste - lista Odd
        for (int i=startColumnIndex; i<startColumnIndex+cardsColumnsNum; i++) {
           // i & 1 is the lowest bit of i, 0 for even columns.
           if ((i&1) == 0 )
               setCardsColumnEditorEven(model.getColumn(i));
           else
               setCardsColumnEditorOdd(model.getColumn(i));
        }
    }

    /**
     * The list is copied into a new array, so the editor keeps the card ids as they are now; a
     * later updateCardsColumnEditorOdd reaches only editors built after it, on the next
     * updateRacks.
     */
    void setCardsColumnEditorOdd(TableColumn column) {
        column.setCellEditor(new ComboBoxCellEditor(cardsListOdd.toArray()));
    }

    /**
     * Same copy rule for the even-column list.
     */
    void setCardsColumnEditorEven(TableColumn column) {
        column.setCellEditor(new ComboBoxCellEditor(cardsListEven.toArray()));
    }

    /**
     * metoda aktualizuje liste kart dostepnych w comboboxie dla kolumn nieparzystych
     * @param data - lista identyfikatorow kart
     */
    void updateCardsColumnEditorOdd(ArrayList<String> data) {

        // Replaces the contents in place; existing editors are unaffected because they hold their
        // own arrays.
        cardsListOdd.clear();
        for(String s : data)
            cardsListOdd.add(s);
    }

    /**
     * metoda aktualizuje liste kart dostepnych w comboboxie dla kolumn parzystych
     * @param data - lista identyfikatorow kart
     */
    void updateCardsColumnEditorEven(ArrayList<String> data) {

        // Same in-place replacement for the even list.
        cardsListEven.clear();
        for(String s : data)
            cardsListEven.add(s);
    }


    /**
     * updates rack's cards data in view
     * @param data
     */
    @Override
    public void updateRacks(HardwareConfigBaseController.HardwareData data) {


        // Every call starts from an empty tab set, so the tabs and their order reflect only this
        // data and the current licence.
        while(jtbpRacks.getTabCount()>0) {
            jtbpRacks.removeTabAt(0);
        }

        // jednostka 1 - zawsze

        Object[] rowData1_1 = new Object[]{"",
                                            data.racks[0][0],
                                            data.racks[0][1],
                                            data.racks[0][2],
                                            data.racks[0][3],
                                            data.racks[0][4],
                                            data.racks[0][5],
                                            data.racks[0][6],
                                            data.racks[0][7]};

        // A new model replaces the old one and drops any listener attached to it, which is why
        // setTableModelListeners runs again at the end.
        jtblRack1_1.setModel(new HardwareConfigTableModel(
                this, 0, 8,rowData1_1));

        // Columns 1-8 get combo box editors built from the current card id lists, so
        // updateAvailableCardsIdsOdd and Even must have run before for the combos to offer current
        // choices.
        setCardsColumnsEditors(jtblRack1_1.getColumnModel(),1,8);

        Object[] rowData1_2 = new Object[]{"",
                                            data.racks[0][8],
                                            data.racks[0][9],
                                            data.racks[0][10],
                                            data.racks[0][11],
                                            data.racks[0][12],
                                            data.racks[0][13],
                                            data.racks[0][14],
                                            data.racks[0][15]};

        // Slots 8-15 of rack 1; only columns 1-7 of this table get combo editors below, and column
        // 8 keeps the default editor.
        jtblRack1_2.setModel(new HardwareConfigTableModel(

                this, 8, 8,rowData1_2));

        //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
        setCardsColumnsEditors(jtblRack1_2.getColumnModel(),1,7);

        // The tab for rack 1 is always added, with the yellow icon until power states arrive.
        jtbpRacks.addTab(
                I18UIManager.getString("jtbpRacks.item1", "Jednostka 1"),
                LED_YELLOW,
                jpnlRack1);

        // Two-rack data: rack 2 gets its real slots, and racks 3-6 keep whatever models they had.
        if(data.racks.length==2) {

            Object[] rowData2_1 = new Object[]{"",
                                               data.racks[1][0],
                                               data.racks[1][1],
                                               data.racks[1][2],
                                               data.racks[1][3],
                                               data.racks[1][4],
                                               data.racks[1][5],
                                               data.racks[1][6],
                                               data.racks[1][7]};


            jtblRack2_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData2_1));

            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami
            setCardsColumnsEditors(jtblRack2_1.getColumnModel(),1,8);

            Object[] rowData2_2 = new Object[]{"",
                                            data.racks[1][8],
                                            data.racks[1][9],
                                            data.racks[1][10],
                                            data.racks[1][11],
                                            data.racks[1][12],
                                            data.racks[1][13],
                                            data.racks[1][14],
                                            data.racks[1][15]};

            jtblRack2_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData2_2));


            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack2_2.getColumnModel(),1,7);

            // Rack 2's tables are filled even when its tab is left out because the licence covers
            // only one rack.
            if(PbxLimits.getMAX_RACKS_LIC()>=2) {
                jtbpRacks.addTab(
                        I18UIManager.getString("jtbpRacks.item2", "Jednostka 2"),
                        LED_YELLOW,
                        jpnlRack2);
            }

        }
        else if(data.racks.length==6) {
            //2 jednostka

            Object[] rowData2_1 = new Object[]{"",
                                               data.racks[1][0],
                                               data.racks[1][1],
                                               data.racks[1][2],
                                               data.racks[1][3],
                                               data.racks[1][4],
                                               data.racks[1][5],
                                               data.racks[1][6],
                                               data.racks[1][7]};


            // Six-rack data: all twelve tables receive fresh models and editors.
            jtblRack2_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData2_1));
            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami

            setCardsColumnsEditors(jtblRack2_1.getColumnModel(),1,8);

            Object[] rowData2_2 = new Object[]{"",
                                            data.racks[1][8],
                                            data.racks[1][9],
                                            data.racks[1][10],
                                            data.racks[1][11],
                                            data.racks[1][12],
                                            data.racks[1][13],
                                            data.racks[1][14],
                                            data.racks[1][15]};


            jtblRack2_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData2_2));

            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack2_2.getColumnModel(),1,7);

            //3 jednostka

            Object[] rowData3_1 = new Object[]{"",
                                               data.racks[2][0],
                                               data.racks[2][1],
                                               data.racks[2][2],
                                               data.racks[2][3],
                                               data.racks[2][4],
                                               data.racks[2][5],
                                               data.racks[2][6],
                                               data.racks[2][7]};


            jtblRack3_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData3_1));

            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami
            setCardsColumnsEditors(jtblRack3_1.getColumnModel(),1,8);

            Object[] rowData3_2 = new Object[]{"",
                                            data.racks[2][8],
                                            data.racks[2][9],
                                            data.racks[2][10],
                                            data.racks[2][11],
                                            data.racks[2][12],
                                            data.racks[2][13],
                                            data.racks[2][14],
                                            data.racks[2][15]};


            jtblRack3_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData3_2));
            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack3_2.getColumnModel(),1,7);

            //4 jednostka

            Object[] rowData4_1 = new Object[]{"",
                                               data.racks[3][0],
                                               data.racks[3][1],
                                               data.racks[3][2],
                                               data.racks[3][3],
                                               data.racks[3][4],
                                               data.racks[3][5],
                                               data.racks[3][6],
                                               data.racks[3][7]};


            jtblRack4_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData4_1));

            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami
            setCardsColumnsEditors(jtblRack4_1.getColumnModel(),1,8);

            Object[] rowData4_2 = new Object[]{"",
                                            data.racks[3][8],
                                            data.racks[3][9],
                                            data.racks[3][10],
                                            data.racks[3][11],
                                            data.racks[3][12],
                                            data.racks[3][13],
                                            data.racks[3][14],
                                            data.racks[3][15]};


            jtblRack4_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData4_2));
            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack4_2.getColumnModel(),1,7);

            //5 jednostka

            Object[] rowData5_1 = new Object[]{"",
                                               data.racks[4][0],
                                               data.racks[4][1],
                                               data.racks[4][2],
                                               data.racks[4][3],
                                               data.racks[4][4],
                                               data.racks[4][5],
                                               data.racks[4][6],
                                               data.racks[4][7]};


            jtblRack5_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData5_1));

            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami
            setCardsColumnsEditors(jtblRack5_1.getColumnModel(),1,8);

            Object[] rowData5_2 = new Object[]{"",
                                                data.racks[4][8],
                                                data.racks[4][9],
                                                data.racks[4][10],
                                                data.racks[4][11],
                                                data.racks[4][12],
                                                data.racks[4][13],
                                                data.racks[4][14],
                                                data.racks[4][15]};


            jtblRack5_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData5_2));
            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack5_2.getColumnModel(),1,7);

            //6 jednostka

            Object[] rowData6_1 = new Object[]{"",
                                               data.racks[5][0],
                                               data.racks[5][1],
                                               data.racks[5][2],
                                               data.racks[5][3],
                                               data.racks[5][4],
                                               data.racks[5][5],
                                               data.racks[5][6],
                                               data.racks[5][7]};


            jtblRack6_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData6_1));

            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami
            setCardsColumnsEditors(jtblRack6_1.getColumnModel(),1,8);

            Object[] rowData6_2 = new Object[]{"",
                                                data.racks[5][8],
                                                data.racks[5][9],
                                                data.racks[5][10],
                                                data.racks[5][11],
                                                data.racks[5][12],
                                                data.racks[5][13],
                                                data.racks[5][14],
                                                data.racks[5][15]};


            jtblRack6_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData6_2));
            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack6_2.getColumnModel(),1,7);


            // Tabs 2-6 are added in order, each when the user is SOLLETEC_4 or the licence covers
            // that rack. Example: a licence for 3 and a lower level gives tabs for racks 1-3; a
            // SOLLETEC_4 user gets all six.
            if(ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4 || PbxLimits.getMAX_RACKS_LIC()>=2) {
                jtbpRacks.addTab(
                        I18UIManager.getString("jtbpRacks.item2", "Jednostka 2"),
                        LED_YELLOW,
                        jpnlRack2);
            }

            if(ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4 || PbxLimits.getMAX_RACKS_LIC()>=3) {
                jtbpRacks.addTab(
                        I18UIManager.getString("jtbpRacks.item3", "Jednostka 3"),
                        LED_YELLOW,
                        jpnlRack3);
            }
            if(ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4 || PbxLimits.getMAX_RACKS_LIC()>=4) {
                jtbpRacks.addTab(
                        I18UIManager.getString("jtbpRacks.item4", "Jednostka 4"),
                        LED_YELLOW,
                        jpnlRack4);
            }
            if(ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4 || PbxLimits.getMAX_RACKS_LIC()>=5) {
                jtbpRacks.addTab(
                        I18UIManager.getString("jtbpRacks.item5", "Jednostka 5"),
                        LED_YELLOW,
                        jpnlRack5);
            }
            if(ulc.getCurrentUserLevel() == UserLevelController.UserLevel.SOLLETEC_4 || PbxLimits.getMAX_RACKS_LIC()>=6) {
                jtbpRacks.addTab(
                        I18UIManager.getString("jtbpRacks.item6", "Jednostka 6"),
                        LED_YELLOW,
                        jpnlRack6);
            }
        }
        else
        {
            // Neither two- nor six-rack data: rack 2 is filled with placeholder rows built from
            // the first odd-column card id, so cardsListOdd must hold at least one entry here; no
            // tab for rack 2 is added.
            String emptySlotStr = cardsListOdd.get(0);

            // Seven copies of that first id, then the PROC card type's text in the eighth slot
            // cell.
            Object[] rowData2_1 = new Object[]{"",emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,Card.CardType.PROC.toString()};

            jtblRack2_1.setModel(new HardwareConfigTableModel(
                    this, 0, 8,rowData2_1));
            //kolumna 1-wsza jest zarezerwowana na oznaczenia licznikami
            setCardsColumnsEditors(jtblRack2_1.getColumnModel(),1,8);

            Object[] rowData2_2 = new Object[]{"",emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,emptySlotStr,Card.CardType.PROC.toString()};

            jtblRack2_2.setModel(new HardwareConfigTableModel(
                    this, 8, 8,rowData2_2));

            //ostatnia ostatnia kolumna - pierwszy jest port nr hardware
            setCardsColumnsEditors(jtblRack2_2.getColumnModel(),1,7);
        }

        // update table listeners
        setTableModelListeners();

    }


    /**
     * updates editor cards Combo Boxes of ODD cards
     * @param data - String datas of editable table
     */
    @Override
    public void updateAvailableCardsIdsOdd(ArrayList<String> data) {
        // Stores the ids; they reach the combo boxes the next time updateRacks builds editors.
        updateCardsColumnEditorOdd(data);
    }

    /**
     * updates editor cards Combo Boxes of EVEN cards
     * @param data - String datas of editable table
     */
    @Override
    public void updateAvailableCardsIdsEven(ArrayList<String> data) {
        // Same for even columns.
        updateCardsColumnEditorEven(data);
    }

    /**
     * updates front panels slots
     * @param data - array list of racks physical cards data
     */
    @Override
    public void updateView(ArrayList<PbxLibraFrontPanel.ItemType[][]> data) {

            // Data for racks 1 and 2 is always read, so the list needs at least two entries;
            // panels 3-6 are filled only when exactly six arrive.
            pbxFrontPanel1.setVisible(true);
            pbxFrontPanel2.setVisible(true);
            pbxFrontPanel1.setSlots(data.get(0));
            pbxFrontPanel2.setSlots(data.get(1));

            if (data.size() == 6) {
                pbxFrontPanel3.setVisible(true);
                pbxFrontPanel4.setVisible(true);
                pbxFrontPanel5.setVisible(true);
                pbxFrontPanel6.setVisible(true);
                pbxFrontPanel3.setSlots(data.get(2));
                pbxFrontPanel4.setSlots(data.get(3));
                pbxFrontPanel5.setSlots(data.get(4));
                pbxFrontPanel6.setSlots(data.get(5));

            }

    }

    /**
     * updates connection status in panel view
     * @param status true if connected to server, otherwise false
     */
    @Override
    public void connectionStatus(boolean status) {
        // With a PBX connection the overlays follow status; without one every rack shows
        // NOCONNECTION whatever status says.
        if (controller.isPbxConnectedRequest()) { // there is connection at all
            if (!status) { // if connection with server not works - status=false
                stacker1.setMessage(NOCONNECTION);
                stacker2.setMessage(NOCONNECTION);
                stacker3.setMessage(NOCONNECTION);
                stacker4.setMessage(NOCONNECTION);
                stacker5.setMessage(NOCONNECTION);
                stacker6.setMessage(NOCONNECTION);

                stacker1.showMessageLayer();
                stacker2.showMessageLayer();
                stacker3.showMessageLayer();
                stacker4.showMessageLayer();
                stacker5.showMessageLayer();
                stacker6.showMessageLayer();
            }
            else { // we have a connection with server
                // Hides all six overlays, including INSERVICE, DISABLED or overload messages set
                // elsewhere; they reappear only when a later update shows them again.
                stacker1.hideMessageLayer();
                stacker2.hideMessageLayer();
                stacker3.hideMessageLayer();
                stacker4.hideMessageLayer();
                stacker5.hideMessageLayer();
                stacker6.hideMessageLayer();
            }
        }
        else {
            // The NOCONNECTION text in use is the one last set by updateLocale.
            stacker1.setMessage(NOCONNECTION);
            stacker2.setMessage(NOCONNECTION);
            stacker3.setMessage(NOCONNECTION);
            stacker4.setMessage(NOCONNECTION);
            stacker5.setMessage(NOCONNECTION);
            stacker6.setMessage(NOCONNECTION);

            stacker1.showMessageLayer();
            stacker2.showMessageLayer();
            stacker3.showMessageLayer();
            stacker4.showMessageLayer();
            stacker5.showMessageLayer();
            stacker6.showMessageLayer();
        }
    }


    /**
     * Sets a rack's On/Off pair without firing jrbnRacksItemStateChanged: item listeners of both
     * buttons are detached, the selection is set, and the same listeners are re-attached in their
     * original order.
     */
    private void changeRadioSelection(JRadioButton radioButton1, JRadioButton radioButton2,boolean selected) {

        ItemListener[] ils1 = radioButton1.getItemListeners();
        for(ItemListener il:ils1) {
            radioButton1.removeItemListener(il);
        }

        ItemListener[] ils2 = radioButton2.getItemListeners();
        for(ItemListener il:ils2) {
            radioButton2.removeItemListener(il);
        }


        // Inside a ButtonGroup setSelected(false) has no effect, so the pair is decided by
        // whichever call passes true, and selecting that button clears the other.
        radioButton1.setSelected(selected);
        radioButton2.setSelected(!selected);

        for(ItemListener il:ils1) {
            radioButton1.addItemListener(il);
        }
        for(ItemListener il:ils2) {
            radioButton2.addItemListener(il);
        }

    }


    /**
     * updates radiobuttons
     * @param enabledList
     */
    @Override
    public void updateRacksStatus(ArrayList<Boolean> enabledList) {
        // Expects six entries, index 0-5 for racks 1-6; kept for the overlay texts chosen in
        // updateRacksPowerStates.
        this.enabledList = enabledList;

        // Selections change with listeners detached, so loading state from the controller does not
        // count as a user change and does not enable the save button.
        changeRadioSelection(jrbnOnRack1,jrbnOffRack1,enabledList.get(0));
        changeRadioSelection(jrbnOnRack2,jrbnOffRack2,enabledList.get(1));
        changeRadioSelection(jrbnOnRack3,jrbnOffRack3,enabledList.get(2));
        changeRadioSelection(jrbnOnRack4,jrbnOffRack4,enabledList.get(3));
        changeRadioSelection(jrbnOnRack5,jrbnOffRack5,enabledList.get(4));
        changeRadioSelection(jrbnOnRack6,jrbnOffRack6,enabledList.get(5));


        // A rack configured off gets its power button disabled; for configured racks the button
        // also depends on isPanelEditable, and the next power-state update may set it again.
        jbtnEnableDisablePower1.setEnabled(enabledList.get(0) && isPanelEditable);
        jbtnEnableDisablePower2.setEnabled(enabledList.get(1) && isPanelEditable);
        jbtnEnableDisablePower3.setEnabled(enabledList.get(2) && isPanelEditable);
        jbtnEnableDisablePower4.setEnabled(enabledList.get(3) && isPanelEditable);
        jbtnEnableDisablePower5.setEnabled(enabledList.get(4) && isPanelEditable);
        jbtnEnableDisablePower6.setEnabled(enabledList.get(5) && isPanelEditable);


    }



    /**
     * Final shutdown: the timer is stopped and dropped, so neither stopRefreshThread nor
     * updateView can restart it afterwards; then the controller is notified through
     * disposeViewRequest.
     */
    public void disposeView() {

        if(refreshTimer!=null) {
            refreshTimer.stop();
            refreshTimer = null;
        }

        controller.disposeViewRequest();
    }

    /**
     * Pauses polling but keeps the timer, so updateView can resume it.
     */
    public void stopRefreshThread() {
        if (refreshTimer != null) {
            if (refreshTimer.isRunning()) {
                refreshTimer.stop();
            }
        }
    }

    /**
     * restart resets the delay, so the next poll comes one second from now; then the controller is
     * asked to refresh the front panels.
     */
    public void updateView() {
        if (refreshTimer != null) {
            refreshTimer.restart();
        }
        if (controller != null) {
            controller.refreshPbxFrontPanelsRequest();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds all components and layouts of the form. The six jpnlRack containers are not added
        // anywhere in this method; updateRacks places them into jtbpRacks as tabs.
        jpnlRack1 = new javax.swing.JPanel();
        jpnlRack1Front = new javax.swing.JPanel();
        pbxFrontPanel1 = new PbxLibraFrontPanel();
        jlblHintFrontPanel1 = new javax.swing.JLabel();
        jpnlPower1 = new javax.swing.JPanel();
        jpnlPowerInt1 = new javax.swing.JPanel();
        jbtnEnableDisablePower1 = new javax.swing.JButton();
        jpnlRack1Slots = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jtblRack1_1 = new javax.swing.JTable();
        jScrollPane4 = new javax.swing.JScrollPane();
        jtblRack1_2 = new javax.swing.JTable();
        jpnlRack2 = new javax.swing.JPanel();
        jpnlRack2Slots = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtblRack2_1 = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtblRack2_2 = new javax.swing.JTable();
        jpnlRack2Front = new javax.swing.JPanel();
        pbxFrontPanel2 = new PbxLibraFrontPanel();
        jlblHintFrontPanel2 = new javax.swing.JLabel();
        jpnlPower2 = new javax.swing.JPanel();
        jpnlPowerInt2 = new javax.swing.JPanel();
        jbtnEnableDisablePower2 = new javax.swing.JButton();
        jpnlRack3 = new javax.swing.JPanel();
        jpnlRack3Slots = new javax.swing.JPanel();
        jScrollPane5 = new javax.swing.JScrollPane();
        jtblRack3_1 = new javax.swing.JTable();
        jScrollPane6 = new javax.swing.JScrollPane();
        jtblRack3_2 = new javax.swing.JTable();
        jpnlRack3Front = new javax.swing.JPanel();
        pbxFrontPanel3 = new PbxLibraFrontPanel();
        jlblHintFrontPanel3 = new javax.swing.JLabel();
        jpnlPower3 = new javax.swing.JPanel();
        jpnlPowerInt3 = new javax.swing.JPanel();
        jbtnEnableDisablePower3 = new javax.swing.JButton();
        jpnlRack4 = new javax.swing.JPanel();
        jpnlRack4Slots = new javax.swing.JPanel();
        jScrollPane7 = new javax.swing.JScrollPane();
        jtblRack4_1 = new javax.swing.JTable();
        jScrollPane8 = new javax.swing.JScrollPane();
        jtblRack4_2 = new javax.swing.JTable();
        jpnlRack4Front = new javax.swing.JPanel();
        pbxFrontPanel4 = new PbxLibraFrontPanel();
        jlblHintFrontPanel4 = new javax.swing.JLabel();
        jpnlPower4 = new javax.swing.JPanel();
        jpnlPowerInt4 = new javax.swing.JPanel();
        jbtnEnableDisablePower4 = new javax.swing.JButton();
        jpnlRack5 = new javax.swing.JPanel();
        jpnlRack5Slots = new javax.swing.JPanel();
        jScrollPane9 = new javax.swing.JScrollPane();
        jtblRack5_1 = new javax.swing.JTable();
        jScrollPane10 = new javax.swing.JScrollPane();
        jtblRack5_2 = new javax.swing.JTable();
        jpnlRack5Front = new javax.swing.JPanel();
        pbxFrontPanel5 = new PbxLibraFrontPanel();
        jlblHintFrontPanel5 = new javax.swing.JLabel();
        jpnlPower5 = new javax.swing.JPanel();
        jpnlPowerInt5 = new javax.swing.JPanel();
        jbtnEnableDisablePower5 = new javax.swing.JButton();
        jpnlRack6 = new javax.swing.JPanel();
        jpnlRack6Slots = new javax.swing.JPanel();
        jScrollPane11 = new javax.swing.JScrollPane();
        jtblRack6_1 = new javax.swing.JTable();
        jScrollPane12 = new javax.swing.JScrollPane();
        jtblRack6_2 = new javax.swing.JTable();
        jpnlRack6Front = new javax.swing.JPanel();
        pbxFrontPanel6 = new PbxLibraFrontPanel();
        jlblHintFrontPanel6 = new javax.swing.JLabel();
        jpnlPower6 = new javax.swing.JPanel();
        jpnlPowerInt6 = new javax.swing.JPanel();
        jbtnEnableDisablePower6 = new javax.swing.JButton();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
        buttonGroup5 = new javax.swing.ButtonGroup();
        buttonGroup6 = new javax.swing.ButtonGroup();
        jpnlTop = new javax.swing.JPanel();
        jbtnSave = new javax.swing.JButton();
        jpnlControl = new javax.swing.JPanel();
        jpnlControlLabels = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jpnlControlProp = new javax.swing.JPanel();
        jlblRack1 = new javax.swing.JLabel();
        jlblRack2 = new javax.swing.JLabel();
        jlblRack3 = new javax.swing.JLabel();
        jlblRack4 = new javax.swing.JLabel();
        jlblRack5 = new javax.swing.JLabel();
        jlblRack6 = new javax.swing.JLabel();
        jrbnOnRack1 = new javax.swing.JRadioButton();
        jrbnOnRack2 = new javax.swing.JRadioButton();
        jrbnOnRack3 = new javax.swing.JRadioButton();
        jrbnOnRack4 = new javax.swing.JRadioButton();
        jrbnOnRack5 = new javax.swing.JRadioButton();
        jrbnOnRack6 = new javax.swing.JRadioButton();
        jrbnOffRack1 = new javax.swing.JRadioButton();
        jrbnOffRack2 = new javax.swing.JRadioButton();
        jrbnOffRack3 = new javax.swing.JRadioButton();
        jrbnOffRack4 = new javax.swing.JRadioButton();
        jrbnOffRack5 = new javax.swing.JRadioButton();
        jrbnOffRack6 = new javax.swing.JRadioButton();
        jtbpRacks = new javax.swing.JTabbedPane();

        // Each rack container uses a BorderLayout with the front area NORTH and the slot tables
        // CENTER.
        jpnlRack1.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack1.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack1.setLayout(new java.awt.BorderLayout());

        jpnlRack1Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack1Front.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout pbxFrontPanel1Layout = new javax.swing.GroupLayout(pbxFrontPanel1);
        pbxFrontPanel1.setLayout(pbxFrontPanel1Layout);
        pbxFrontPanel1Layout.setHorizontalGroup(
            pbxFrontPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pbxFrontPanel1Layout.setVerticalGroup(
            pbxFrontPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack1Front.add(pbxFrontPanel1, gridBagConstraints);

        // Bold hint line under the front panel, started with a single space to reserve its height;
        // selectionChanged fills it with the port hint.
        jlblHintFrontPanel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jlblHintFrontPanel1.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack1Front.add(jlblHintFrontPanel1, gridBagConstraints);

        jpnlPower1.setLayout(new java.awt.GridBagLayout());

        jpnlPowerInt1.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt1.setPreferredSize(new java.awt.Dimension(180, 50));

        // Initial caption only; updateRacksPowerStates replaces it with the localized caption for
        // the rack's state.
        jbtnEnableDisablePower1.setText("Wyłącz");
        jbtnEnableDisablePower1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEnableDisablePower1ActionPerformed(evt);
            }
        });
        jpnlPowerInt1.add(jbtnEnableDisablePower1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jpnlPower1.add(jpnlPowerInt1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack1Front.add(jpnlPower1, gridBagConstraints);

        jpnlRack1.add(jpnlRack1Front, java.awt.BorderLayout.NORTH);

        jpnlRack1Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane3.setPreferredSize(new java.awt.Dimension(452, 40));

        // Column reordering stays off because tableModelListenersMethod takes the view column from
        // getEditingColumn and uses it as a model column and slot position.
        jtblRack1_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane3.setViewportView(jtblRack1_1);

        jScrollPane4.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack1_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane4.setViewportView(jtblRack1_2);

        javax.swing.GroupLayout jpnlRack1SlotsLayout = new javax.swing.GroupLayout(jpnlRack1Slots);
        jpnlRack1Slots.setLayout(jpnlRack1SlotsLayout);
        jpnlRack1SlotsLayout.setHorizontalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jpnlRack1SlotsLayout.setVerticalGroup(
            jpnlRack1SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack1SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jpnlRack1.add(jpnlRack1Slots, java.awt.BorderLayout.CENTER);

        jpnlRack2.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack2.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack2.setLayout(new java.awt.BorderLayout());

        jpnlRack2Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack2_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblRack2_1);

        jScrollPane2.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack2_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(jtblRack2_2);

        javax.swing.GroupLayout jpnlRack2SlotsLayout = new javax.swing.GroupLayout(jpnlRack2Slots);
        jpnlRack2Slots.setLayout(jpnlRack2SlotsLayout);
        jpnlRack2SlotsLayout.setHorizontalGroup(
            jpnlRack2SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jpnlRack2SlotsLayout.setVerticalGroup(
            jpnlRack2SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack2SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack2.add(jpnlRack2Slots, java.awt.BorderLayout.CENTER);

        jpnlRack2Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack2Front.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout pbxFrontPanel2Layout = new javax.swing.GroupLayout(pbxFrontPanel2);
        pbxFrontPanel2.setLayout(pbxFrontPanel2Layout);
        pbxFrontPanel2Layout.setHorizontalGroup(
            pbxFrontPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel2Layout.setVerticalGroup(
            pbxFrontPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack2Front.add(pbxFrontPanel2, gridBagConstraints);

        jlblHintFrontPanel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jlblHintFrontPanel2.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack2Front.add(jlblHintFrontPanel2, gridBagConstraints);

        jpnlPower2.setLayout(new java.awt.GridBagLayout());

        jpnlPowerInt2.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt2.setPreferredSize(new java.awt.Dimension(180, 50));

        jbtnEnableDisablePower2.setText("Wyłącz");
        jbtnEnableDisablePower2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEnableDisablePower2ActionPerformed(evt);
            }
        });
        jpnlPowerInt2.add(jbtnEnableDisablePower2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jpnlPower2.add(jpnlPowerInt2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack2Front.add(jpnlPower2, gridBagConstraints);

        jpnlRack2.add(jpnlRack2Front, java.awt.BorderLayout.NORTH);

        jpnlRack3.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack3.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack3.setLayout(new java.awt.BorderLayout());

        jpnlRack3Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane5.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack3_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane5.setViewportView(jtblRack3_1);

        jScrollPane6.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack3_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane6.setViewportView(jtblRack3_2);

        javax.swing.GroupLayout jpnlRack3SlotsLayout = new javax.swing.GroupLayout(jpnlRack3Slots);
        jpnlRack3Slots.setLayout(jpnlRack3SlotsLayout);
        jpnlRack3SlotsLayout.setHorizontalGroup(
            jpnlRack3SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane6, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack3SlotsLayout.setVerticalGroup(
            jpnlRack3SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack3SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack3.add(jpnlRack3Slots, java.awt.BorderLayout.CENTER);

        jpnlRack3Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack3Front.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout pbxFrontPanel3Layout = new javax.swing.GroupLayout(pbxFrontPanel3);
        pbxFrontPanel3.setLayout(pbxFrontPanel3Layout);
        pbxFrontPanel3Layout.setHorizontalGroup(
            pbxFrontPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel3Layout.setVerticalGroup(
            pbxFrontPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack3Front.add(pbxFrontPanel3, gridBagConstraints);

        jlblHintFrontPanel3.setFont(new java.awt.Font("Tahoma", 1, 11));
        jlblHintFrontPanel3.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack3Front.add(jlblHintFrontPanel3, gridBagConstraints);

        jpnlPower3.setLayout(new java.awt.GridBagLayout());

        jpnlPowerInt3.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt3.setPreferredSize(new java.awt.Dimension(180, 50));

        jbtnEnableDisablePower3.setText("Wyłącz");
        jbtnEnableDisablePower3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEnableDisablePower3ActionPerformed(evt);
            }
        });
        jpnlPowerInt3.add(jbtnEnableDisablePower3);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jpnlPower3.add(jpnlPowerInt3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack3Front.add(jpnlPower3, gridBagConstraints);

        jpnlRack3.add(jpnlRack3Front, java.awt.BorderLayout.NORTH);

        jpnlRack4.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack4.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack4.setLayout(new java.awt.BorderLayout());

        jpnlRack4Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane7.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack4_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane7.setViewportView(jtblRack4_1);

        jScrollPane8.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack4_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane8.setViewportView(jtblRack4_2);

        javax.swing.GroupLayout jpnlRack4SlotsLayout = new javax.swing.GroupLayout(jpnlRack4Slots);
        jpnlRack4Slots.setLayout(jpnlRack4SlotsLayout);
        jpnlRack4SlotsLayout.setHorizontalGroup(
            jpnlRack4SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane7, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane8, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack4SlotsLayout.setVerticalGroup(
            jpnlRack4SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack4SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack4.add(jpnlRack4Slots, java.awt.BorderLayout.CENTER);

        jpnlRack4Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack4Front.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout pbxFrontPanel4Layout = new javax.swing.GroupLayout(pbxFrontPanel4);
        pbxFrontPanel4.setLayout(pbxFrontPanel4Layout);
        pbxFrontPanel4Layout.setHorizontalGroup(
            pbxFrontPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel4Layout.setVerticalGroup(
            pbxFrontPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack4Front.add(pbxFrontPanel4, gridBagConstraints);

        jlblHintFrontPanel4.setFont(new java.awt.Font("Tahoma", 1, 11));
        jlblHintFrontPanel4.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack4Front.add(jlblHintFrontPanel4, gridBagConstraints);

        jpnlPower4.setLayout(new java.awt.GridBagLayout());

        jpnlPowerInt4.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt4.setPreferredSize(new java.awt.Dimension(180, 50));

        jbtnEnableDisablePower4.setText("Wyłącz");
        jbtnEnableDisablePower4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEnableDisablePower4ActionPerformed(evt);
            }
        });
        jpnlPowerInt4.add(jbtnEnableDisablePower4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jpnlPower4.add(jpnlPowerInt4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack4Front.add(jpnlPower4, gridBagConstraints);

        jpnlRack4.add(jpnlRack4Front, java.awt.BorderLayout.NORTH);

        jpnlRack5.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack5.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack5.setLayout(new java.awt.BorderLayout());

        jpnlRack5Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane9.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack5_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane9.setViewportView(jtblRack5_1);

        jScrollPane10.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack5_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane10.setViewportView(jtblRack5_2);

        javax.swing.GroupLayout jpnlRack5SlotsLayout = new javax.swing.GroupLayout(jpnlRack5Slots);
        jpnlRack5Slots.setLayout(jpnlRack5SlotsLayout);
        jpnlRack5SlotsLayout.setHorizontalGroup(
            jpnlRack5SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane9, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane10, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack5SlotsLayout.setVerticalGroup(
            jpnlRack5SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack5SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane10, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack5.add(jpnlRack5Slots, java.awt.BorderLayout.CENTER);

        jpnlRack5Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack5Front.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout pbxFrontPanel5Layout = new javax.swing.GroupLayout(pbxFrontPanel5);
        pbxFrontPanel5.setLayout(pbxFrontPanel5Layout);
        pbxFrontPanel5Layout.setHorizontalGroup(
            pbxFrontPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel5Layout.setVerticalGroup(
            pbxFrontPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack5Front.add(pbxFrontPanel5, gridBagConstraints);

        jlblHintFrontPanel5.setFont(new java.awt.Font("Tahoma", 1, 11));
        jlblHintFrontPanel5.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack5Front.add(jlblHintFrontPanel5, gridBagConstraints);

        jpnlPower5.setLayout(new java.awt.GridBagLayout());

        jpnlPowerInt5.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt5.setPreferredSize(new java.awt.Dimension(180, 50));

        jbtnEnableDisablePower5.setText("Wyłącz");
        jbtnEnableDisablePower5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEnableDisablePower5ActionPerformed(evt);
            }
        });
        jpnlPowerInt5.add(jbtnEnableDisablePower5);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jpnlPower5.add(jpnlPowerInt5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack5Front.add(jpnlPower5, gridBagConstraints);

        jpnlRack5.add(jpnlRack5Front, java.awt.BorderLayout.NORTH);

        jpnlRack6.setMinimumSize(new java.awt.Dimension(651, 400));
        jpnlRack6.setPreferredSize(new java.awt.Dimension(651, 400));
        jpnlRack6.setLayout(new java.awt.BorderLayout());

        jpnlRack6Slots.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada logiczna"));

        jScrollPane11.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack6_1.getTableHeader().setReorderingAllowed(false);
        jScrollPane11.setViewportView(jtblRack6_1);

        jScrollPane12.setPreferredSize(new java.awt.Dimension(452, 40));

        jtblRack6_2.getTableHeader().setReorderingAllowed(false);
        jScrollPane12.setViewportView(jtblRack6_2);

        javax.swing.GroupLayout jpnlRack6SlotsLayout = new javax.swing.GroupLayout(jpnlRack6Slots);
        jpnlRack6Slots.setLayout(jpnlRack6SlotsLayout);
        jpnlRack6SlotsLayout.setHorizontalGroup(
            jpnlRack6SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane11, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
            .addComponent(jScrollPane12, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
        );
        jpnlRack6SlotsLayout.setVerticalGroup(
            jpnlRack6SlotsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlRack6SlotsLayout.createSequentialGroup()
                .addComponent(jScrollPane11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jScrollPane12, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jpnlRack6.add(jpnlRack6Slots, java.awt.BorderLayout.CENTER);

        jpnlRack6Front.setBorder(javax.swing.BorderFactory.createTitledBorder("Obsada fizyczna"));
        jpnlRack6Front.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout pbxFrontPanel6Layout = new javax.swing.GroupLayout(pbxFrontPanel6);
        pbxFrontPanel6.setLayout(pbxFrontPanel6Layout);
        pbxFrontPanel6Layout.setHorizontalGroup(
            pbxFrontPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 635, Short.MAX_VALUE)
        );
        pbxFrontPanel6Layout.setVerticalGroup(
            pbxFrontPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 233, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack6Front.add(pbxFrontPanel6, gridBagConstraints);

        jlblHintFrontPanel6.setFont(new java.awt.Font("Tahoma", 1, 11));
        jlblHintFrontPanel6.setText(" ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack6Front.add(jlblHintFrontPanel6, gridBagConstraints);

        jpnlPower6.setLayout(new java.awt.GridBagLayout());

        jpnlPowerInt6.setBorder(javax.swing.BorderFactory.createTitledBorder("Zasilanie kart w jednostce"));
        jpnlPowerInt6.setPreferredSize(new java.awt.Dimension(180, 50));

        jbtnEnableDisablePower6.setText("Wyłącz");
        jbtnEnableDisablePower6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnEnableDisablePower6ActionPerformed(evt);
            }
        });
        jpnlPowerInt6.add(jbtnEnableDisablePower6);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jpnlPower6.add(jpnlPowerInt6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jpnlRack6Front.add(jpnlPower6, gridBagConstraints);

        jpnlRack6.add(jpnlRack6Front, java.awt.BorderLayout.NORTH);

        // Outer frame: a 12-pixel margin on top, left and right, none at the bottom.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 0, 12));
        setMinimumSize(new java.awt.Dimension(680, 570));
        setPreferredSize(new java.awt.Dimension(680, 570));

        jpnlTop.setMaximumSize(new java.awt.Dimension(480, 80));
        jpnlTop.setPreferredSize(new java.awt.Dimension(480, 60));

        // Bold text 5 points larger than the default font; the button starts disabled and is
        // enabled through updateBtnSave or when a radio change makes the layout differ.
        jbtnSave.setFont(jbtnSave.getFont().deriveFont(jbtnSave.getFont().getStyle() | java.awt.Font.BOLD, jbtnSave.getFont().getSize()+5));
        jbtnSave.setText("Akceptuj zmiany obsady");
        jbtnSave.setEnabled(false);
        // A ChangeListener fires on every model change of the button (rollover, press, enable),
        // and each time the handler forwards the current enabled state to the controller.
        jbtnSave.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jbtnSaveStateChanged(evt);
            }
        });
        jbtnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnSaveActionPerformed(evt);
            }
        });

        jpnlControl.setPreferredSize(new java.awt.Dimension(276, 70));

        // Three row captions: rack number row, On row and Off row.
        jpnlControlLabels.setLayout(new java.awt.GridLayout(3, 1));

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getStyle() | java.awt.Font.BOLD));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Jednostka:");
        jLabel1.setPreferredSize(new java.awt.Dimension(49, 20));
        jpnlControlLabels.add(jLabel1);

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getStyle() | java.awt.Font.BOLD));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Włączona:");
        jpnlControlLabels.add(jLabel5);

        jLabel7.setFont(jLabel7.getFont().deriveFont(jLabel7.getFont().getStyle() | java.awt.Font.BOLD));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Wyłączona:");
        jpnlControlLabels.add(jLabel7);

        // With a non-zero row count GridLayout ignores the column argument, so the 18 components
        // added below form 3 rows of 18 / 3 = 6 columns: rack numbers, then On buttons, then Off
        // buttons, filled row by row in add order.
        jpnlControlProp.setLayout(new java.awt.GridLayout(3, 4, 5, 0));

        jlblRack1.setFont(jlblRack1.getFont().deriveFont(jlblRack1.getFont().getStyle() | java.awt.Font.BOLD));
        jlblRack1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlblRack1.setText("1");
        jpnlControlProp.add(jlblRack1);

        jlblRack2.setFont(jlblRack2.getFont().deriveFont(jlblRack2.getFont().getStyle() | java.awt.Font.BOLD));
        jlblRack2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlblRack2.setText("2");
        jpnlControlProp.add(jlblRack2);

        jlblRack3.setFont(jlblRack3.getFont().deriveFont(jlblRack3.getFont().getStyle() | java.awt.Font.BOLD));
        jlblRack3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlblRack3.setText("3");
        jpnlControlProp.add(jlblRack3);

        jlblRack4.setFont(jlblRack4.getFont().deriveFont(jlblRack4.getFont().getStyle() | java.awt.Font.BOLD));
        jlblRack4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlblRack4.setText("4");
        jpnlControlProp.add(jlblRack4);

        jlblRack5.setFont(jlblRack5.getFont().deriveFont(jlblRack5.getFont().getStyle() | java.awt.Font.BOLD));
        jlblRack5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlblRack5.setText("5");
        jpnlControlProp.add(jlblRack5);

        jlblRack6.setFont(jlblRack6.getFont().deriveFont(jlblRack6.getFont().getStyle() | java.awt.Font.BOLD));
        jlblRack6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jlblRack6.setText("6");
        jpnlControlProp.add(jlblRack6);

        // Each On button joins its rack's group and starts selected, so all six racks appear
        // enabled until updateRacksStatus loads the real flags.
        buttonGroup1.add(jrbnOnRack1);
        jrbnOnRack1.setSelected(true);
        jrbnOnRack1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Every radio button shares jrbnRacksItemStateChanged, which recomputes the save button
        // and the last-enabled-rack rule.
        jrbnOnRack1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack1);

        buttonGroup2.add(jrbnOnRack2);
        jrbnOnRack2.setSelected(true);
        jrbnOnRack2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack2);

        buttonGroup3.add(jrbnOnRack3);
        jrbnOnRack3.setSelected(true);
        jrbnOnRack3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack3);

        buttonGroup4.add(jrbnOnRack4);
        jrbnOnRack4.setSelected(true);
        jrbnOnRack4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack4);

        buttonGroup5.add(jrbnOnRack5);
        jrbnOnRack5.setSelected(true);
        jrbnOnRack5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack5.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack5);

        buttonGroup6.add(jrbnOnRack6);
        jrbnOnRack6.setSelected(true);
        jrbnOnRack6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOnRack6.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOnRack6);

        // Off buttons join the same per-rack groups, completing each On/Off pair.
        buttonGroup1.add(jrbnOffRack1);
        jrbnOffRack1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack1);

        buttonGroup2.add(jrbnOffRack2);
        jrbnOffRack2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack2);

        buttonGroup3.add(jrbnOffRack3);
        jrbnOffRack3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack3);

        buttonGroup4.add(jrbnOffRack4);
        jrbnOffRack4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack4);

        buttonGroup5.add(jrbnOffRack5);
        jrbnOffRack5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack5.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack5);

        buttonGroup6.add(jrbnOffRack6);
        jrbnOffRack6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jrbnOffRack6.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jrbnRacksItemStateChanged(evt);
            }
        });
        jpnlControlProp.add(jrbnOffRack6);

        javax.swing.GroupLayout jpnlControlLayout = new javax.swing.GroupLayout(jpnlControl);
        jpnlControl.setLayout(jpnlControlLayout);
        jpnlControlLayout.setHorizontalGroup(
            jpnlControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlControlLayout.createSequentialGroup()
                .addComponent(jpnlControlLabels, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jpnlControlProp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(88, Short.MAX_VALUE))
        );
        jpnlControlLayout.setVerticalGroup(
            jpnlControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlControlLayout.createSequentialGroup()
                .addGroup(jpnlControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jpnlControlLabels, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jpnlControlProp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // linkSize gives the caption column and the radio grid the same height, keeping each
        // caption level with its row.
        jpnlControlLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jpnlControlLabels, jpnlControlProp});

        javax.swing.GroupLayout jpnlTopLayout = new javax.swing.GroupLayout(jpnlTop);
        jpnlTop.setLayout(jpnlTopLayout);
        jpnlTopLayout.setHorizontalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jpnlTopLayout.createSequentialGroup()
                .addComponent(jpnlControl, javax.swing.GroupLayout.PREFERRED_SIZE, 371, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jbtnSave))
        );
        jpnlTopLayout.setVerticalGroup(
            jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jpnlTopLayout.createSequentialGroup()
                .addGroup(jpnlTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jbtnSave)
                    .addComponent(jpnlControl, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The top strip has a fixed 63-pixel height; the tab pane below takes the remaining height
        // after an 18-pixel gap.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jpnlTop, javax.swing.GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
            .addComponent(jtbpRacks, javax.swing.GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jpnlTop, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jtbpRacks, javax.swing.GroupLayout.DEFAULT_SIZE, 477, Short.MAX_VALUE))
        );
    }

    /**
     * Commits the edited layout in a fixed order: slot contents, then the On/Off flags, then a
     * full view refresh, then the save button goes back to disabled.
     */
    private void jbtnSaveActionPerformed(ActionEvent evt) {

        // zapamietujemy liste "wybranych" kart potem updatejemy je powrotem do GUI

        HardwareConfigBaseController.HardwareData hwData = createHardwareData();

        // The slot snapshot is taken before updateViewRequest below, which may rebuild the table
        // models through updateRacks.
        if(!controller.updateRackRequestGlobal(hwData)) {
            // wynik aktualizacji nie jest obecnie obslugiwany
        }


        // ustawiamy stan wlaczonych jednostek
        ArrayList<Boolean> enabledStatus = new ArrayList<Boolean>();
        // Flags in rack order 1-6, the same order updateRacksStatus reads back.
        enabledStatus.add(jrbnOnRack1.isSelected());
        enabledStatus.add(jrbnOnRack2.isSelected());
        enabledStatus.add(jrbnOnRack3.isSelected());
        enabledStatus.add(jrbnOnRack4.isSelected());
        enabledStatus.add(jrbnOnRack5.isSelected());
        enabledStatus.add(jrbnOnRack6.isSelected());

        controller.setRacksEnabledStatusRequestGlobal(enabledStatus);

        // Same full refresh the constructor requests, so radio buttons and tables show what the
        // controller now holds.
        controller.updateViewRequest(true);

        // Disabling fires the ChangeListener, which reports the new state to the controller.
        jbtnSave.setEnabled(false);
    }

    /**
     * Runs twice per toggle, once for the deselected and once for the selected button of a pair;
     * both runs compute the same result.
     */
    private void jrbnRacksItemStateChanged(java.awt.event.ItemEvent evt) {

        // Asks ulc live rather than using isPanelEditable; for read-only users the save button is
        // left as it is.
        if(ulc.isPanelEditable(UserLevelController.RestrictedPanel.HardwareConfig)) {
            // sprawdz czy wprowadzono zmiane i zadecyduj o wlaczeniu/wylaczeniu przycisku
            boolean rackEnabledChanged = controller.isRackEnabledChanged(
                    jrbnOnRack1.isSelected(),
                    jrbnOnRack2.isSelected(),
                    jrbnOnRack3.isSelected(),
                    jrbnOnRack4.isSelected(),
                    jrbnOnRack5.isSelected(),
                    jrbnOnRack6.isSelected());

            HardwareConfigBaseController.HardwareData hwData = createHardwareData();

            boolean configChanged = controller.isHardwareConfigChanged(hwData);

            // Save is offered when either the On/Off flags or the slot contents differ from what
            // the controller holds.
            jbtnSave.setEnabled((rackEnabledChanged || configChanged));

        }

        // Runs for every user level, after the save decision.
        updateRackRadioButtonsEnabledState();


    }


    /**
     * Mirrors the save button's enabled state into the controller on every button change.
     */
    private void jbtnSaveStateChanged(javax.swing.event.ChangeEvent evt) {

        controller.setSaveStateRequest(jbtnSave.isEnabled());
    }

    /**
     * Buttons 1-6 map to rack indices 0-5.
     */
    private void jbtnEnableDisablePower1ActionPerformed(java.awt.event.ActionEvent evt) {

       buttonEnableDisablePowerClicked(0);

    }

    private void jbtnEnableDisablePower2ActionPerformed(java.awt.event.ActionEvent evt) {

        buttonEnableDisablePowerClicked(1);

    }

    private void jbtnEnableDisablePower3ActionPerformed(java.awt.event.ActionEvent evt) {

        buttonEnableDisablePowerClicked(2);

    }

    private void jbtnEnableDisablePower4ActionPerformed(java.awt.event.ActionEvent evt) {

        buttonEnableDisablePowerClicked(3);

    }

    private void jbtnEnableDisablePower5ActionPerformed(java.awt.event.ActionEvent evt) {

        buttonEnableDisablePowerClicked(4);

    }

    private void jbtnEnableDisablePower6ActionPerformed(java.awt.event.ActionEvent evt) {

        buttonEnableDisablePowerClicked(5);

    }



    /**
     * Combo box cell editor for slot columns; one instance per column serves every edit in it, and
     * its items are fixed when it is built.
     */
    private class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 1L;
        private final JComboBox combo;
        private final JPanel panel;

        public ComboBoxCellEditor(Object[] items) {
        // Items come from the card id array copied at construction; JComboBox is not editable by
        // default, so only listed ids can be chosen.
        combo = new JComboBox(items);

            combo.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    // Closing the popup ends the edit; invokeLater lets the event that closed it
                    // finish first, then fireEditingStopped makes the table read
                    // getCellEditorValue and write it to the model.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            fireEditingStopped();
                        }
                    });
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                    // A cancelled popup drops the edit, leaving the cell's model value unchanged.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            fireEditingCanceled();
                        }
                    });
                }
            });

            // The combo box sits in an opaque one-cell GridLayout panel that fills the whole table
            // cell.
            panel = new JPanel(new GridLayout(1, 1));
            panel.setOpaque(true);
            panel.add(combo);
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the selected item as it is; JTable passes it to the model's setValueAt.
            return combo.getSelectedItem();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // For a non-editable JComboBox, setSelectedItem ignores a value not in the list, so
            // the previous selection stays; any exception thrown here is swallowed and the editor
            // is still returned.
            try {
                combo.setSelectedItem(value);

            } catch (Exception e)   {
            }


            // The panel, not the combo box itself, becomes the editor component.
            return panel;
        }
    }
}
